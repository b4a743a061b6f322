/*
 * Lists the units of a project from a JSONArray, one row per element. Each row shows the property
 * type, the bedroom count, the built-up area in sqft, and either the unit price or a
 * price-on-request label. If any of the five keys is missing, all four text views in that row are
 * hidden.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashPropUnderProjAdapter  extends RecyclerView.Adapter<DashPropUnderProjAdapter.DashViewHolder> {

    Context mContext;
    int recyclerItemLayout;
    /**
     * Held by reference; getItemCount reads length() on each call, so changes to the array show
     * after the adapter is notified.
     */
    JSONArray unitJArray;
    BasicValidations basicValidations = new BasicValidations();

    public DashPropUnderProjAdapter(Context context, int item_layout, JSONArray jArray){
        this.mContext=context;
        this.recyclerItemLayout=item_layout;
        this.unitJArray = jArray;
    }

    @Override
    public DashPropUnderProjAdapter.DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,parent,false);
        return new DashPropUnderProjAdapter.DashViewHolder(view);
    }

    @Override public void onBindViewHolder(final DashPropUnderProjAdapter.DashViewHolder holder, final int position) {

        for(int i=0;i<this.unitJArray.length();i++){
            try {
                // Each element must be a JSON object. Any other value makes the cast throw
                // ClassCastException, which the JSONException catch below does not handle.
                JSONObject unitObj = (JSONObject) this.unitJArray.get(position);
                // bedroom, propertyTypeName, priceOnReq, price and builtUpArea are all required,
                // even when the price is not shown.
                final String bedroom = unitObj.get("bedroom").toString().trim();
                final String propertyTypeName = unitObj.get("propertyTypeName").toString().trim();
                final String priceOnReq = unitObj.get("priceOnReq").toString().trim();
                final String price = unitObj.get("price").toString().trim();
                final String builtUpArea = unitObj.get("builtUpArea").toString().trim();

                // SET UNIT DETAILS
                if(basicValidations.sanatizeString(propertyTypeName)){
                    holder.prop_type_value.setVisibility(View.VISIBLE);
                    String r_prop_type = basicValidations.removeIndividualBHK(propertyTypeName);
                    holder.prop_type_value.setText(r_prop_type);
                }else{
                    holder.prop_type_value.setVisibility(View.INVISIBLE);
                }
                if(basicValidations.sanatizeString(bedroom)){
                    holder.bhk_value.setVisibility(View.VISIBLE);
                    holder.bhk_value.setText(bedroom);
                }else{
                    holder.bhk_value.setVisibility(View.INVISIBLE);
                }
                if(basicValidations.sanatizeString(builtUpArea)){
                    holder.unit_size_value.setVisibility(View.VISIBLE);
                    // A builtUpArea of "1050" is shown as "1050 sqft".
                    holder.unit_size_value.setText(builtUpArea+" sqft");
                }else{
                    holder.unit_size_value.setVisibility(View.INVISIBLE);
                }
                // SET PRICE
                if(priceOnReq.equalsIgnoreCase("no")){
                    if(basicValidations.sanatizeString(price)){
                        holder.price_value.setVisibility(View.VISIBLE);
                        holder.price_value.setText(basicValidations.capitalizeFirstAlpha(price));
                    }else{
                        // INVISIBLE keeps the price column's width, so the row stays aligned with
                        // its neighbours.
                        holder.price_value.setVisibility(View.INVISIBLE);
                    }
                }else{
                    // price on request
                    holder.price_value.setVisibility(View.VISIBLE);
                    holder.price_value.setText(basicValidations.capitalizeFirstAlpha("price on request"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Every field view is hidden on failure, so a reused holder shows a blank row
                // rather than stale values.
                holder.prop_type_value.setVisibility(View.INVISIBLE);
                holder.bhk_value.setVisibility(View.INVISIBLE);
                holder.unit_size_value.setVisibility(View.INVISIBLE);
                holder.price_value.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.unitJArray.length();
    }

    /**
     * Caches the four value views once per inflated row.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView prop_type_value;
        public TextView bhk_value;
        public TextView unit_size_value;
        public TextView price_value;

        public DashViewHolder(View itemView) {
            super(itemView);
            prop_type_value = itemView.findViewById(R.id.prop_type_value);
            bhk_value = itemView.findViewById(R.id.bhk_value);
            unit_size_value = itemView.findViewById(R.id.unit_size_value);
            price_value = itemView.findViewById(R.id.price_value);
        }
    }
}
