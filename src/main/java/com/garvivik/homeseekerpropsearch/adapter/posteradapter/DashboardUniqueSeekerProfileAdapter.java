/*
 * Fills one recycler row per JSONObject in a list with a home seeker's saved requirement: purpose,
 * property type, BHK, a price range, the preferred city and locality, and a button giving the
 * number of matching properties. onCreateViewHolder inflates the layout id passed to the
 * constructor, DashViewHolder looks each view up once, and onBindViewHolder reads the keys of the
 * object at that position, then shows or hides each view by whether
 * BasicValidations.sanatizeString accepts its text. When the count is above zero, a tap on the
 * button opens DashPropertyListingPosterActivity with the whole row object as a JSON string extra.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.DashPropertyListingPosterActivity;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardUniqueSeekerProfileAdapter extends RecyclerView.Adapter<DashboardUniqueSeekerProfileAdapter.DashViewHolder> {
    Context mContext;
    int recyclerItemLayout;
    /**
     * The list is kept by reference, not copied, so getItemCount and onBindViewHolder see later
     * changes to it; after changing it, the caller must tell the adapter through RecyclerView's
     * notify methods.
     */
    List<JSONObject> rvJObjectList;

    /**
     * Symbol of the Indian rupee in the device's default locale, computed once per adapter and put
     * before each price.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    boolean hasFlag;

    /**
     * sanatizeString is the show or hide test for each text below, and capitalizeFirstAlpha
     * formats most of the values shown.
     */
    BasicValidations basicValidations = new BasicValidations();

    public DashboardUniqueSeekerProfileAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DashViewHolder holder, final int position) {
        // Every key below is read with get(), so one missing key throws JSONException. The catch
        // then hides the row's fields and shows the button in its grey "NA" look.
        final JSONObject listObj = rvJObjectList.get(position);
        try {
            String purpose = listObj.get("purpose").toString().trim();
            String localities_id = listObj.get("localities_id").toString().trim();
            String city_id = listObj.get("city_id").toString().trim();
            String prop_type_id = listObj.get("prop_type_id").toString().trim();
            String prop_type_name = listObj.get("prop_type_name").toString().trim();
            String bhk = listObj.get("bhk").toString().trim();
            String disp_min_price = listObj.get("disp_min_price").toString().trim();
            String min_price = listObj.get("min_price").toString().trim();
            String disp_max_price = listObj.get("disp_max_price").toString().trim();
            String max_price = listObj.get("max_price").toString().trim();
            String city_name = listObj.get("city_name").toString().trim();
            String locality = listObj.get("locality").toString().trim();
            String obj_count = listObj.get("obj_count").toString().trim();

            // Each view is set VISIBLE as well as GONE because holders are recycled, and a view
            // hidden for one object must not stay hidden for the next object bound there.
            if(basicValidations.sanatizeString(purpose)) {
                holder.purpose_value.setVisibility(View.VISIBLE);
                holder.purpose_value.setText(basicValidations.capitalizeFirstAlpha(purpose));
            } else {
                holder.purpose_value.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(prop_type_name)) {
                holder.property_type.setVisibility(View.VISIBLE);
                holder.property_type.setText(basicValidations.capitalizeFirstAlpha(prop_type_name));
            } else {
                holder.property_type.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(bhk)) {
                holder.bhk_value.setVisibility(View.VISIBLE);
                holder.bhk_value.setText(bhk);
            } else {
                holder.bhk_value.setVisibility(View.GONE);
            }

            // The price text is picked from the two display prices. With symbol S, min "20 L" and
            // max "40 L" give "S 20 L - S 40 L". Only max "40 L" gives "S 40 L", and only min
            // gives "S 20 L". With neither, the text stays empty, which hides the view below.
            String price_val = "";
            if(basicValidations.sanatizeString(disp_min_price) && basicValidations.sanatizeString(disp_max_price)){
                price_val = rupeeSymbol + " " + disp_min_price + " - " + rupeeSymbol + " " + disp_max_price;
            } else if(!basicValidations.sanatizeString(disp_min_price) && basicValidations.sanatizeString(disp_max_price)) {
                price_val = rupeeSymbol + " " + disp_max_price;
            } else if(basicValidations.sanatizeString(disp_min_price) && !basicValidations.sanatizeString(disp_max_price)) {
                price_val = rupeeSymbol + " " + disp_min_price;
            } else {
                price_val = "";
            }

            if(basicValidations.sanatizeString(price_val)) {
                holder.price_value.setVisibility(View.VISIBLE);
                holder.price_value.setText(basicValidations.capitalizeFirstAlpha(price_val));
            } else {
                holder.price_value.setVisibility(View.GONE);
            }

            // City and locality are joined the same way: "Pune" and "Baner" become "Pune : Baner",
            // and a lone locality stands alone. The empty middle branch keeps city_name as it is,
            // and with neither value the view is hidden.
            if(basicValidations.sanatizeString(city_name) && basicValidations.sanatizeString(locality)) {
                city_name = city_name + " : " + locality;
            } else if(!basicValidations.sanatizeString(city_name) && basicValidations.sanatizeString(locality)) {
                city_name = locality;
            } else if(basicValidations.sanatizeString(city_name) && !basicValidations.sanatizeString(locality)) {
                // only the city name is shown
            } else {
                city_name = "";
            }

            if(basicValidations.sanatizeString(city_name)) {
                holder.preferred_locality.setVisibility(View.VISIBLE);
                holder.preferred_locality.setText(basicValidations.capitalizeFirstAlpha(city_name));
            } else {
                holder.preferred_locality.setVisibility(View.GONE);
            }

            /*Enable the matching property button only when the count is above zero*/
            if(basicValidations.sanatizeString(obj_count)) {
                // The enabled accent look is set before the count test, and the zero branch below
                // overwrites text, state and look with the grey NA style, so each case ends with
                // its own look.
                holder.matching_property.setEnabled(true);
                holder.matching_property.setBackground(holder.matching_property.getContext().getResources().getDrawable(R.drawable.ripple_solid_circular_accent));
                holder.matching_property.setTextColor(holder.matching_property.getContext().getResources().getColor(R.color.colorWhite));
                holder.matching_property.setVisibility(View.VISIBLE);
                // obj_count must be a whole number in decimal for Integer.parseInt. For example,
                // "3" gives the button text "3 matching properties".
                if(Integer.parseInt(obj_count)>0) {
                    obj_count = obj_count + " matching properties";
                    holder.matching_property.setText(Html.fromHtml(obj_count));
                    // The listener is set only here. A recycled holder may keep an earlier row's
                    // listener, but the disabled button in the NA cases does not deliver clicks.
                    holder.matching_property.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent dashPropertyListingPosterIntent = new Intent(holder.matching_property.getContext(), DashPropertyListingPosterActivity.class);
                            // The receiving activity gets the full row, not only its ids, under
                            // the key "fromUniqueSeekerProfileMatchingProperty", as text it has to
                            // parse back into a JSONObject.
                            dashPropertyListingPosterIntent.putExtra("fromUniqueSeekerProfileMatchingProperty", listObj.toString());
                            holder.matching_property.getContext().startActivity(dashPropertyListingPosterIntent);
                        }
                    });
                } else {
                    holder.matching_property.setText("NA");
                    holder.matching_property.setEnabled(false);
                    holder.matching_property.setBackground(holder.matching_property.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
                    holder.matching_property.setTextColor(holder.matching_property.getContext().getResources().getColor(R.color.title_grey));
                }
            } else {
                // A count rejected by sanatizeString gives the same grey NA state as a zero count.
                holder.matching_property.setText("NA");
                holder.matching_property.setEnabled(false);
                holder.matching_property.setBackground(holder.matching_property.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
                holder.matching_property.setTextColor(holder.matching_property.getContext().getResources().getColor(R.color.title_grey));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            holder.purpose_value.setVisibility(View.GONE);
            holder.property_type.setVisibility(View.GONE);
            holder.bhk_value.setVisibility(View.GONE);
            holder.price_value.setVisibility(View.GONE);
            holder.preferred_locality.setVisibility(View.GONE);
            holder.matching_property.setText("NA");
            holder.matching_property.setEnabled(false);
            holder.matching_property.setBackground(holder.matching_property.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
            holder.matching_property.setTextColor(holder.matching_property.getContext().getResources().getColor(R.color.title_grey));
        }
    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }


    /**
     * Holds the six row views, found once per inflated layout so that each bind reuses them. The
     * casts require the layout ids to name TextViews and a Button.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView purpose_value, property_type, bhk_value, price_value, preferred_locality;
        public Button matching_property;

        public DashViewHolder(@NonNull View itemView) {
            super(itemView);
            purpose_value = (TextView) itemView.findViewById(R.id.purpose_value);
            property_type = (TextView) itemView.findViewById(R.id.property_type);
            bhk_value = (TextView) itemView.findViewById(R.id.bhk_value);
            price_value = (TextView) itemView.findViewById(R.id.price_value);
            preferred_locality = (TextView) itemView.findViewById(R.id.preferred_locality);
            matching_property = (Button) itemView.findViewById(R.id.matching_property);
        }
    }
}
