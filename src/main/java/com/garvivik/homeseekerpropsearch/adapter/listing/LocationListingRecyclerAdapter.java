/*
 * Binds a list of locality JSON objects to rows, each showing the locality name and project, buy
 * and rent counts, and opens LocalityDetailsActivity with the row's cityLocID when the row is
 * tapped. The caller supplies the row layout, and the ViewHolder looks up the name, count and
 * wrapper views in it once when the row is inflated. onBindViewHolder reads every key up front and
 * then sets each section visible or gone. A JSON error hides the row's content and removes its
 * click handler, so a recycled row cannot keep showing or opening an earlier locality.
 */
package com.garvivik.homeseekerpropsearch.adapter.listing;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.LocalityDetailsActivity;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationListingRecyclerAdapter extends RecyclerView.Adapter<LocationListingRecyclerAdapter.LocationListViewHolder> {

    /**
     * Only the list reference is stored, so getItemCount and binding always read the caller's
     * current list; changes to it must be followed by a notify call on this adapter.
     */
    private List<JSONObject> searchList;
    Context context;
    String rupeeSymbol = null;
    /**
     * Layout resource inflated for every row; it must contain every id that LocationListViewHolder
     * looks up, or those fields end up null.
     */
    int recycleItemLayout;
    BasicValidations basicValidations;


    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    public class LocationListViewHolder extends RecyclerView.ViewHolder {
        public TextView location_name, project_count, buy_count, rent_count;
        public LinearLayout recycler_item_location_list, project_wrapper, buy_wrapper, rent_wrapper;

        public LocationListViewHolder(View view) {
            super(view);
            location_name = (TextView) view.findViewById(R.id.location_name);
            project_count = (TextView) view.findViewById(R.id.project_count);
            buy_count = (TextView) view.findViewById(R.id.buy_count);
            rent_count = (TextView) view.findViewById(R.id.rent_count);
            recycler_item_location_list = (LinearLayout) view.findViewById(R.id.recycler_item_location_list);
            project_wrapper = (LinearLayout) view.findViewById(R.id.project_wrapper);
            buy_wrapper = (LinearLayout) view.findViewById(R.id.buy_wrapper);
            rent_wrapper = (LinearLayout) view.findViewById(R.id.rent_wrapper);

        }
    }


    public LocationListingRecyclerAdapter(Context context, List<JSONObject> searchList, int itemLayout) {
        this.context = context;
        this.searchList = searchList;
        this.recycleItemLayout = itemLayout;
        Currency currency = Currency.getInstance("INR");
        rupeeSymbol = currency.getSymbol();
        basicValidations = new BasicValidations(context);

    }

    @Override
    public LocationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the XML layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(recycleItemLayout, parent, false);
        return new LocationListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LocationListViewHolder holder, int position) {
        JSONObject jsonObject = searchList.get(position);
        try {
            // get() throws JSONException when a key is missing, so all seven keys must exist. If
            // one is absent, the rest of this bind is skipped and the catch clears the row.
            final String cityLocID = jsonObject.get("cityLocID").toString().trim();
            final String cityLocName = jsonObject.get("cityLocName").toString().trim();
            String regionID = jsonObject.get("regionID").toString().trim();
            final String sellCount = jsonObject.get("sellCount").toString().trim();
            final String rentCount = jsonObject.get("rentCount").toString().trim();
            String psfSell = jsonObject.get("psfSell").toString().trim();
            final String projectCount = jsonObject.get("projectCount").toString().trim();


            // The listener is replaced on every bind because holders are reused; it captures this
            // position's cityLocID rather than reading the position when tapped.
            holder.recycler_item_location_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built with the row view's context but started through the
                    // context given to the constructor.
                    Intent intent = new Intent(holder.recycler_item_location_list.getContext(), LocalityDetailsActivity.class);
                    intent.putExtra("cityLocID",cityLocID);
                    context.startActivity(intent);
                }
            });


            // Each section sets visibility in both branches, because a recycled row otherwise
            // keeps whatever state its previous item left.
            if (basicValidations.sanatizeString(cityLocName)) {
                holder.location_name.setVisibility(View.VISIBLE);
                holder.location_name.setText(basicValidations.capitalizeFirstAlpha(cityLocName));
            } else {
                holder.location_name.setVisibility(View.GONE);
            }

            // A JSON null comes back from get() as JSONObject.NULL, whose toString() is "null", so
            // that literal is treated as missing; a value of 12 is shown as "12 +".
            if (basicValidations.sanatizeString(projectCount) && !(projectCount.equalsIgnoreCase("null"))) {
                holder.project_wrapper.setVisibility(View.VISIBLE);
                holder.project_count.setVisibility(View.VISIBLE);
                holder.project_count.setText(projectCount+" +");
            }
            else{
                holder.project_wrapper.setVisibility(View.GONE);
                holder.project_count.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(sellCount) && !(sellCount.equalsIgnoreCase("null"))) {
                holder.buy_wrapper.setVisibility(View.VISIBLE);
                holder.buy_count.setVisibility(View.VISIBLE);
                holder.buy_count.setText(sellCount+" +");
            }
            else{
                holder.buy_wrapper.setVisibility(View.GONE);
                holder.buy_count.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(rentCount) && !(rentCount.equalsIgnoreCase("null"))) {
                holder.rent_wrapper.setVisibility(View.VISIBLE);
                holder.rent_count.setVisibility(View.VISIBLE);
                holder.rent_count.setText(rentCount+" +");
            }
            else{
                holder.rent_wrapper.setVisibility(View.GONE);
                holder.rent_count.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // Only the wrappers and the name are hidden here: hiding a wrapper also hides the
            // count view inside it.
            e.printStackTrace();
            holder.recycler_item_location_list.setOnClickListener(null);
            holder.location_name.setVisibility(View.GONE);
            holder.project_wrapper.setVisibility(View.GONE);
            holder.buy_wrapper.setVisibility(View.GONE);
            holder.rent_wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return searchList.size();
    }
}
