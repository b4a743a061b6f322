/*
 * Shows nearby localities from JSON records with name, buy count and rent count, and opens
 * LocalityDetailsActivity with the row's locID on tap. Outside NewUserDashboardActivity each row
 * also has a checkbox. Checking or unchecking a row updates two lists held by the adapter, the
 * checked regionIDs and the checked positions as strings, and after every change the whole
 * selection goes to the RecyclerItemClickInterface as one string. The positions list is also what
 * restores checkbox state when a row view is reused for another position.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.details.LocalityDetailsActivity;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByLocalityRecyclerAdapter extends RecyclerView.Adapter<NearByLocalityRecyclerAdapter.NearByLocalityRecyclerViewHolder> {
    BasicValidations basicValidations = new BasicValidations();
    private List<JSONObject> nearByLocalityList;
    Context context;
    int recycleItemLayout;
    RecyclerItemClickInterface recyclerItemClickInterface;
    /**
     * Shared by all rows and kept for the adapter's lifetime, both starting empty; positionList
     * decides which rows show as checked, and regionIdList is what the callback receives.
     */
    List<String> regionIdList,positionList;

    public NearByLocalityRecyclerAdapter(Context context, List<JSONObject> nearByLocalityList, int recycleItemLayout, RecyclerItemClickInterface recyclerItemClickInterface) {
        this.nearByLocalityList = nearByLocalityList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        this.recyclerItemClickInterface = recyclerItemClickInterface;
        regionIdList = new ArrayList<>();
        positionList = new ArrayList<>();
    }

    @NonNull
    @Override
    public NearByLocalityRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new NearByLocalityRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NearByLocalityRecyclerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        JSONObject nearMapLocality = nearByLocalityList.get(position);
        // Every listed key must be present or get throws JSONException; the exception is only
        // printed, so the steps after the failing read are skipped and the row keeps what an
        // earlier binding set there.
        try {
            String locID = nearMapLocality.get("locID").toString().trim();
            final String regionID = nearMapLocality.get("regionID").toString().trim();
            String cityLocUrlKey = nearMapLocality.get("cityLocUrlKey").toString().trim();
            String googleLocName = nearMapLocality.get("googleLocName").toString().trim();
            String distance = nearMapLocality.get("distance").toString().trim();
            final String sellCount = nearMapLocality.get("sellCount").toString().trim();
            final String rentCount = nearMapLocality.get("rentCount").toString().trim();
            // Name, buy count and rent count are each hidden when sanatizeString rejects them, and
            // both branches set visibility so a reused row's earlier state is undone.
            if (basicValidations.sanatizeString(googleLocName)) {
                holder.location_name.setVisibility(View.VISIBLE);
                holder.location_name.setText(googleLocName);
            } else {
                holder.location_name.setVisibility(View.GONE);
            }

            holder.trending_locality_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent LocalityDetailsIntent = new Intent(holder.trending_locality_recycler_item_id.getContext(), LocalityDetailsActivity.class);
                    // The details screen receives the locality's locID under the extra name
                    // cityLocID.
                    LocalityDetailsIntent.putExtra("cityLocID", locID);
                    context.startActivity(LocalityDetailsIntent);
                }
            });

            // Compares the exact runtime class, so the checkbox is hidden only when the context is
            // a NewUserDashboardActivity itself, not a subclass of it.
            if (context.getClass().equals(NewUserDashboardActivity.class)) {
                holder.filter_add_trending_locality.setVisibility(View.GONE);
            } else {
                holder.filter_add_trending_locality.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked restores state; otherwise
                // restoring a reused checkbox would fire the previous row's listener and add or
                // remove entries in the shared lists.
                holder.filter_add_trending_locality.setOnCheckedChangeListener(null);
                // Checked state comes from positionList, matched as the position's decimal string,
                // for example "3" for position 3.
                holder.filter_add_trending_locality.setChecked(positionList.contains(String.valueOf(position)));
                holder.filter_add_trending_locality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // temp is the shared regionIdList, so the last part of the message
                        // holds the regionIDs of all checked rows, in the order checked.
                        List<String> temp = regionIdList;
                        if (isChecked) {
                            temp.add(regionID);
                            // Positions are stored as strings, so remove below takes the Object
                            // overload and drops the matching entry instead of treating the value
                            // as an index.
                            positionList.add(String.valueOf(position));
                        } else {
                            // remove drops only the first equal entry, so if two checked rows
                            // share a regionID, unchecking one leaves the other's copy in the
                            // list.
                            temp.remove(regionID);
                            positionList.remove(String.valueOf(position));
                        }
                        String myStringList = TextUtils.join(",", temp);
                        String positions = TextUtils.join(",", positionList);
                        // Message format is "<positions>#nearByLocality#<regionIDs>". For example,
                        // checking rows 0 and then 3 sends "0,3#nearByLocality#" followed by the
                        // regionIDs of rows 0 and 3.
                        recyclerItemClickInterface.onRecyclerItemClick(positions+"#nearByLocality#"+myStringList);
                    }
                });
            }
            // Each count's wrapper and its text are shown or hidden together.
            if (basicValidations.sanatizeString(sellCount)) {
                holder.buy_wrapper.setVisibility(View.VISIBLE);
                holder.buy_count.setVisibility(View.VISIBLE);
                holder.buy_count.setText(sellCount);
            } else {
                holder.buy_wrapper.setVisibility(View.GONE);
                holder.buy_count.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(rentCount)) {
                holder.rent_wrapper.setVisibility(View.VISIBLE);
                holder.rent_count.setVisibility(View.VISIBLE);
                holder.rent_count.setText(rentCount);
            } else {
                holder.rent_wrapper.setVisibility(View.GONE);
                holder.rent_count.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns the size of the list passed in, read live on each call.
        return nearByLocalityList.size();
    }


    public class NearByLocalityRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView location_name;
        public LinearLayout stats_wrapper;
        public RelativeLayout buy_wrapper;
        public TextView buy_count;
        public RelativeLayout rent_wrapper;
        public TextView rent_count;
        public LinearLayout trending_locality_recycler_item_id;
        public CheckBox filter_add_trending_locality;

        public NearByLocalityRecyclerViewHolder(View view) {
            super(view);
            location_name = (TextView) view.findViewById(R.id.location_name);
            stats_wrapper = (LinearLayout) view.findViewById(R.id.stats_wrapper);
            buy_wrapper = (RelativeLayout) view.findViewById(R.id.buy_wrapper);
            buy_count = (TextView) view.findViewById(R.id.buy_count);
            rent_wrapper = (RelativeLayout) view.findViewById(R.id.rent_wrapper);
            rent_count = (TextView) view.findViewById(R.id.rent_count);
            trending_locality_recycler_item_id = (LinearLayout) view.findViewById(R.id.trending_locality_recycler_item_id);
            filter_add_trending_locality = (CheckBox) view.findViewById(R.id.filter_add_trending_locality);

        }
    }
}
