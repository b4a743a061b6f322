/*
 * Binds city locality JSON records to rows showing the locality name and its project, sale and
 * rent counts, with a tap that opens locality details by cityLocID. It follows the same paging
 * pattern as the agent adapter: binding the last position notifies the bottom-reached listener,
 * and addJObject appends the next page to the caller's list and refreshes every row. Each counter
 * appears only when it parses above zero, and a record missing any required key blanks the row.
 */
package com.garvivik.homeseekerpropsearch.adapter.listing;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.LocalityDetailsActivity;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLocalitiesRecyclerAdapter extends RecyclerView.Adapter<CityLocalitiesRecyclerAdapter.LocationListViewHolder> {

    Context context;
    /**
     * The caller's list is stored by reference, so appends through addJObject and caller edits
     * both change the item count.
     */
    private List<JSONObject> rvJObjectList;
    int recycleItemLayout;
    String rupeeSymbol;
    BasicValidations basicValidations;

    /**
     * Holds the row's views, looked up once per inflated row and reused on every rebind.
     */
    public class LocationListViewHolder extends RecyclerView.ViewHolder {
        public TextView location_name;
        public TextView project_count;
        public TextView buy_count;
        public TextView rent_count;
        public RelativeLayout recycler_item_location_list;

        public LocationListViewHolder(View itemView) {
            super(itemView);

            location_name = (TextView) itemView.findViewById(R.id.location_name);
            project_count = (TextView) itemView.findViewById(R.id.project_count);
            buy_count = (TextView) itemView.findViewById(R.id.buy_count);
            rent_count = (TextView) itemView.findViewById(R.id.rent_count);

            recycler_item_location_list = (RelativeLayout) itemView.findViewById(R.id.recycler_item_location_list);
        }
    }

    public CityLocalitiesRecyclerAdapter(Context context, List<JSONObject> rvJObjectList, int recycleItemLayout) {
        this.context = context;
        this.rvJObjectList = rvJObjectList;
        this.recycleItemLayout = recycleItemLayout;
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
        basicValidations = new BasicValidations(context);
    }

    @Override
    public LocationListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(recycleItemLayout, viewGroup, false);
        return new LocationListViewHolder(view);
    }

    /**
     * Has to be set before the last row binds; onBindViewHolder calls it without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;

    @Override
    public void onBindViewHolder(LocationListViewHolder holder, int position) {

        // With 15 items, binding position 14 asks for more; a rebind of that row asks again.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        JSONObject rvJObject = rvJObjectList.get(position);

        try {
            // Every one of these keys has to be present; get throws JSONException on a missing
            // one, which skips the rest of the bind and runs the catch.
            final String cityLocID = rvJObject.get("cityLocID").toString().trim();
            final String cityLocName = rvJObject.get("cityLocName").toString().trim();
            final String regionID = rvJObject.get("regionID").toString().trim();
            final String sellCount = rvJObject.get("sellCount").toString().trim();
            final String rentCount = rvJObject.get("rentCount").toString().trim();
            final String psfSell = rvJObject.get("psfSell").toString().trim();
            final String projectCount = rvJObject.get("projectCount").toString().trim();

            // The listener is set before any field check, so a row with an empty name is still
            // tappable; it is replaced on each bind, so a recycled row opens its new locality.
            holder.recycler_item_location_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the agent adapter, no FLAG_ACTIVITY_NEW_TASK is set on this intent.
                    Intent i = new Intent(holder.recycler_item_location_list.getContext(), LocalityDetailsActivity.class);
                    i.putExtra("cityLocID", cityLocID);
                    context.startActivity(i);
                }
            });

            if(basicValidations.sanatizeString(cityLocName)){
                holder.location_name.setVisibility(View.VISIBLE);
                holder.location_name.setText(basicValidations.capitalizeFirstAlpha(cityLocName));
            }
            else{
                holder.location_name.setVisibility(View.GONE);
            }

            // A count is shown only when sanatizeString accepts it and it parses above zero; "0"
            // hides the line.
            if(basicValidations.sanatizeString(projectCount)){
                if(Integer.parseInt(projectCount) > 0){
                    holder.project_count.setVisibility(View.VISIBLE);
                    // For projectCount "12" this renders "12+ Projects" with "12+" enlarged and
                    // bold; the sale and rent lines below follow the same pattern.
                    String projectCountText = "<big><b>"+projectCount+"+</b></big> Projects";
                    holder.project_count.setText(Html.fromHtml(projectCountText));
                }
                else{
                    holder.project_count.setVisibility(View.GONE);
                }
            }
            else{
                holder.project_count.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(sellCount)){
                if(Integer.parseInt(sellCount) > 0){
                    holder.buy_count.setVisibility(View.VISIBLE);
                    String buyCountText = "<big><b>"+sellCount+"+</b></big> for Sale";
                    holder.buy_count.setText(Html.fromHtml(buyCountText));
                }
                else{
                    holder.buy_count.setVisibility(View.GONE);
                }
            }
            else{
                holder.buy_count.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(rentCount)){
                if(Integer.parseInt(rentCount) > 0){
                    holder.rent_count.setVisibility(View.VISIBLE);
                    String rentCountText = "<big><b>"+rentCount+"+</b></big> for Rent";
                    holder.rent_count.setText(Html.fromHtml(rentCountText));
                }
                else{
                    holder.rent_count.setVisibility(View.GONE);
                }
            }
            else{
                holder.rent_count.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the click listener and hides every line, so a record missing a key shows blank
            // rather than a recycled row's old data.
            holder.recycler_item_location_list.setOnClickListener(null);
            holder.location_name.setVisibility(View.GONE);
            holder.project_count.setVisibility(View.GONE);
            holder.buy_count.setVisibility(View.GONE);
            holder.rent_count.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    /**
     * Appends in order to the shared list and refreshes all rows, rebinding every visible one.
     */
    public void addJObject(List<JSONObject> listItemInfo) {
        for (JSONObject obj : listItemInfo) {
            rvJObjectList.add(obj);
        }
        this.notifyDataSetChanged();
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
