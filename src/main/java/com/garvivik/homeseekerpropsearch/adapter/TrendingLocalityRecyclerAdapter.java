/*
 * Shows a list of locality JSON objects followed by one extra "view all" row that opens the city
 * localities screen. Each locality row shows a name and buy and rent counts, and opens the
 * locality details screen when tapped. Unless the adapter's context is exactly
 * NewUserDashboardActivity, each row also gets a checkbox. Checked rows are tracked in two
 * parallel string lists, one of region IDs and one of adapter positions, which all rows share.
 * Every toggle sends both lists to the click interface as "positions#trendingLocality#regionIds".
 * getItemCount and getItemViewType both treat the index equal to the list size as the end row.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.details.LocalityDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.CityLocalitiesActivity;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw RecyclerView.Adapter type because it creates two unrelated holder classes, so
 * onBindViewHolder casts by view type.
 */
public class TrendingLocalityRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Row i binds element i, and the list's size sets where the end row sits, so changes to this
     * list move the "view all" row with it.
     */
    private List<JSONObject> trendingLocalityList;
    Context context;
    int recycleItemLayout;
    RecyclerItemClickInterface recyclerItemClickInterface;

    /**
     * sanatizeString decides whether each value is shown at all, and capitalizeFirstAlpha formats
     * the locality name.
     */
    BasicValidations basicValidations = new BasicValidations();

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder; ITEM_ADD marks the trailing "view all" row.
     */
    private static final int ITEM_LAYOUT = 1;
    private static final int ITEM_ADD = 0;

    /**
     * Overwritten on every onCreateViewHolder call and returned straight away, so it only ever
     * refers to the most recently created holder.
     */
    RecyclerView.ViewHolder viewHolder;

    private int position;

    public TrendingLocalityRecyclerAdapter(Context context, List<JSONObject> trendingLocalityList,
                                           int recycleItemLayout,
                                           RecyclerItemClickInterface recyclerItemClickInterface){
        this.trendingLocalityList = trendingLocalityList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        this.recyclerItemClickInterface = recyclerItemClickInterface;

        // Both selection lists start empty for each adapter instance and are shared by every row's
        // checkbox listener.
        regionIdList = new ArrayList<>();
        positionList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // create a new view
        if (viewType == ITEM_LAYOUT) {

            View trendingLocalityLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(recycleItemLayout, parent, false);
            viewHolder = new TrendingLocalityRecyclerViewHolder(trendingLocalityLayoutView);

        } else {

            View recyclerEndActionLayoutView = inflater.inflate(R.layout.add_action_recycler_end, parent, false);
            viewHolder = new TrendingLocalityRecyclerAdapter.EndActionRecyclerViewHolder(recyclerEndActionLayoutView);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // Each cast below is valid because each view type is paired with one holder class in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case ITEM_LAYOUT:
                setUpTrendingLocalityList((TrendingLocalityRecyclerViewHolder) holder, i);
                break;
            default:
                setupRecyclerEndAction((EndActionRecyclerViewHolder) holder, i);
                break;
        }
    }

    /**
     * Builds the intent with the view's context but starts it with the adapter's context, and
     * passes no extras.
     */
    private void setupRecyclerEndAction(EndActionRecyclerViewHolder holder, int i) {
        holder.view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.view_all.getContext(), CityLocalitiesActivity.class);
                context.startActivity(intent);
            }
        });
    }


    private class EndActionRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView view_all;
        public EndActionRecyclerViewHolder(View itemView) {
            super(itemView);
            view_all = itemView.findViewById(R.id.view_all);
        }
    }

    public class TrendingLocalityRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView location_name;
        public LinearLayout stats_wrapper;
        public RelativeLayout buy_wrapper;
        public TextView buy_count;
        public RelativeLayout rent_wrapper;
        public TextView rent_count;
        public LinearLayout  trending_locality_recycler_item_id;
        public CheckBox filter_add_trending_locality;

        public TrendingLocalityRecyclerViewHolder(View view) {
            super(view);
            location_name = (TextView)view.findViewById(R.id.location_name);
            stats_wrapper = (LinearLayout)view.findViewById(R.id.stats_wrapper);
            buy_wrapper = (RelativeLayout)view.findViewById(R.id.buy_wrapper);
            buy_count = (TextView)view.findViewById(R.id.buy_count);
            rent_wrapper = (RelativeLayout)view.findViewById(R.id.rent_wrapper);
            rent_count = (TextView)view.findViewById(R.id.rent_count);
            trending_locality_recycler_item_id =
                    (LinearLayout)view.findViewById(R.id.trending_locality_recycler_item_id);
            filter_add_trending_locality =
                    (CheckBox)view.findViewById(R.id.filter_add_trending_locality);
        }
    }

    private void setUpTrendingLocalityList(TrendingLocalityRecyclerViewHolder holder, int i) {
        // get(i) stays in range because only indexes below the list size are typed ITEM_LAYOUT.
        JSONObject json = trendingLocalityList.get(i);
        // Captured by the checkbox listener, so each toggle records the position the row had when
        // it was bound.
        int position = i;
        try {
            // Each of the five keys must be present, because get throws JSONException on a missing
            // key. The catch only prints the trace, so no later view update for that row runs.
            final String cityLocID = json.get("cityLocID").toString().trim();
            final String regionID = json.get("regionID").toString().trim();
            String cityLocName = json.get("cityLocName").toString().trim();
            String sellCount = json.get("sellCount").toString().trim();
            String rentCount = json.get("rentCount").toString().trim();

            if (basicValidations.sanatizeString(cityLocName)) {
                holder.location_name.setVisibility(View.VISIBLE);
                holder.location_name.setText(basicValidations.capitalizeFirstAlpha(cityLocName));
            } else {
                holder.location_name.setVisibility(View.GONE);
            }

            // A non-zero count gets a " +" suffix, so "12" shows as "12 +" while "0" shows as "0".
            // If sanatizeString rejects the value, the whole buy block is hidden.
            if (basicValidations.sanatizeString(sellCount)){
                holder.buy_wrapper.setVisibility(View.VISIBLE);
                holder.buy_count.setVisibility(View.VISIBLE);

                if (!sellCount.equalsIgnoreCase("0")){
                    holder.buy_count.setText(sellCount + " +");
                } else {
                    holder.buy_count.setText(sellCount);
                }
            } else {
                holder.buy_wrapper.setVisibility(View.GONE);
                holder.buy_count.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(rentCount)) {
                holder.rent_wrapper.setVisibility(View.VISIBLE);
                holder.rent_count.setVisibility(View.VISIBLE);

                if (!rentCount.equalsIgnoreCase("0")){
                    holder.rent_count.setText(rentCount + " +");
                } else {
                    holder.rent_count.setText(rentCount);
                }
            } else {
                holder.rent_wrapper.setVisibility(View.GONE);
                holder.rent_count.setVisibility(View.GONE);
            }

            // Tapping the row opens the details screen with the trimmed cityLocID under the extra
            // key "cityLocID".
            holder.trending_locality_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.trending_locality_recycler_item_id.getContext(),
                            LocalityDetailsActivity.class);
                    intent.putExtra("cityLocID", cityLocID);
                    context.startActivity(intent);
                }
            });

            // Compares exact classes, so a subclass of NewUserDashboardActivity would still show
            // the checkbox.
            if (context.getClass() != NewUserDashboardActivity.class) {
                holder.filter_add_trending_locality.setVisibility(View.VISIBLE);
                // Detaches the old listener before setChecked so that restoring a recycled view's
                // state does not fire the previous row's listener and change the selection lists.
                holder.filter_add_trending_locality.setOnCheckedChangeListener(null);
                // Checked state is rebuilt from positionList, which stores positions as strings
                // such as "3".
                holder.filter_add_trending_locality.setChecked(positionList.contains(String.valueOf(position)));
                holder.filter_add_trending_locality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Passing Strings makes remove use equality, not a list index, and remove
                        // drops only the first matching entry from each list.
                        if (isChecked) {
                            regionIdList.add(regionID);
                            positionList.add(String.valueOf(position));
                        } else {
                            regionIdList.remove(regionID);
                            positionList.remove(String.valueOf(position));
                        }

                        // For example, positions ["0","2"] and regions ["r1","r5"] give
                        // "0,2#trendingLocality#r1,r5". Unchecking the last box sends
                        // "#trendingLocality#".
                        String regionIds = TextUtils.join(",", regionIdList);
                        String positions = TextUtils.join(",", positionList);

                        recyclerItemClickInterface.onRecyclerItemClick(positions + "#trendingLocality#" + regionIds);
                    }
                });
            } else {
                holder.filter_add_trending_locality.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled in the constructor; entries are added and removed in pairs by the checkbox listener.
     */
    List<String> regionIdList;
    List<String> positionList;

    @Override
    public int getItemCount() {
        // The extra 1 is the "view all" row, so an empty list still shows one row.
        return this.trendingLocalityList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With 4 localities, positions 0 to 3 get ITEM_LAYOUT and position 4 gets ITEM_ADD.
        return position == this.trendingLocalityList.size() ? ITEM_ADD : ITEM_LAYOUT;
    }
}
