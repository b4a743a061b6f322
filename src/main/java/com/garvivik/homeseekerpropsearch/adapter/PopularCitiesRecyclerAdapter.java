/*
 * Shows popular cities from JSON objects; each row has a city name and counts of properties for
 * sale and for rent. The name prefers googleCityName and falls back to cityName, and a count other
 * than "0" gets a " +" suffix. A tap stores the city ID in the SessionManager. It then opens
 * NewUserDashboardActivity when isExplore is "yes", or FilterActivity for any other non-empty
 * value. A row with a missing required key is cleared and made untappable, and the rest of the
 * list still binds.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FilterActivity;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The holder type is the inner class declared at the end of this adapter.
 */
public class PopularCitiesRecyclerAdapter extends RecyclerView.Adapter<PopularCitiesRecyclerAdapter.PopularCityRecyclerViewHolder> {

    private List<JSONObject> popularCityList;
    Context context;
    int recycleItemLayout;
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Must be non-null before any row is tapped, because the click handler writes the chosen city
     * into it.
     */
    SessionManager sessionManager;
    RecyclerItemClickInterface recyclerItemClickInterface;

    /**
     * Arguments are stored as given; the list is not copied, so it must stay non-null for
     * getItemCount.
     */
    public PopularCitiesRecyclerAdapter(Context context, List<JSONObject> popularCityList, SessionManager sessionManager,
                                        int recycleItemLayout, RecyclerItemClickInterface recyclerItemClickInterface) {
        this.popularCityList = popularCityList;
        this.context = context;
        this.sessionManager = sessionManager;
        this.recycleItemLayout = recycleItemLayout;
        this.recyclerItemClickInterface = recyclerItemClickInterface;
    }

    @Override
    public PopularCitiesRecyclerAdapter.PopularCityRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);

        return new PopularCitiesRecyclerAdapter.PopularCityRecyclerViewHolder(v);
    }


    @Override
    public void onBindViewHolder(PopularCitiesRecyclerAdapter.PopularCityRecyclerViewHolder holder, final int position) {

        // RecyclerView binds only positions below getItemCount, so this get stays in range.
        JSONObject object = popularCityList.get(position);

        try {
            // cityID is final and assigned once so the click listener can capture it. The other
            // values are plain locals with empty defaults.
            final String cityID;
            String googleCityName = "";
            String cityName = "";
            String sell_count = "";
            String rent_count = "";
            String isExplore = "";

            // These five keys are required. A missing one throws JSONException, the rest of the
            // bind is skipped and the row is cleared, with no click listener.
            cityID = object.get("cityID").toString().trim();
            googleCityName = object.get("googleCityName").toString().trim();
            cityName = object.get("cityName").toString().trim();
            sell_count = object.get("prop_sell_count").toString().trim();
            rent_count = object.get("prop_rent_count").toString().trim();

            // isExplore is optional. When it is absent, the empty default later means a tap saves
            // the city but opens no screen.
            if (object.has("isExplore")) {
                isExplore = object.get("isExplore").toString().trim();
            }

            // googleCityName wins whenever it passes sanatizeString. cityName is tried only when
            // it does not, and the label is hidden if both fail.
            if (basicValidations.sanatizeString(googleCityName)) {
                holder.location_name.setVisibility(View.VISIBLE);
                holder.location_name.setText(basicValidations.capitalizeFirstAlpha(googleCityName));
            } else if (basicValidations.sanatizeString(cityName)) {
                holder.location_name.setVisibility(View.VISIBLE);
                holder.location_name.setText(basicValidations.capitalizeFirstAlpha(cityName));
            } else {
                holder.location_name.setVisibility(View.GONE);
            }

            // A sale count of "12" shows as "12 +", while "0" shows bare as "0". Only the exact
            // string "0" is matched, so "00" also gets the suffix.
            if (basicValidations.sanatizeString(sell_count)) {
                holder.buy_wrapper.setVisibility(View.VISIBLE);
                holder.buy_count.setVisibility(View.VISIBLE);

                if (!sell_count.equalsIgnoreCase("0")) {
                    holder.buy_count.setText(sell_count + " +");
                } else {
                    holder.buy_count.setText(sell_count);
                }

            } else {
                holder.buy_wrapper.setVisibility(View.GONE);
                holder.buy_count.setVisibility(View.GONE);
            }

            // The rent count follows the same rule as the sale count, with its own wrapper toggled
            // alongside.
            if (basicValidations.sanatizeString(rent_count)) {
                holder.rent_wrapper.setVisibility(View.VISIBLE);
                holder.rent_count.setVisibility(View.VISIBLE);

                if (!rent_count.equalsIgnoreCase("0")) {
                    holder.rent_count.setText(rent_count + " +");
                } else {
                    holder.rent_count.setText(rent_count);
                }
            } else {
                holder.rent_wrapper.setVisibility(View.GONE);
                holder.rent_count.setVisibility(View.GONE);
            }


            // Copied into a final local so the anonymous listener can read it, since isExplore is
            // reassigned above.
            final String hasHomePage = isExplore;

            /*Items click - save city ID in session and navigate to city dashboard or filter activity*/
            holder.trending_locality_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With no context the tap does nothing at all, not even saving the city.
                    if (context != null) {

                        // The city is saved before any activity starts, so the next screen finds
                        // it in the session. An empty hasHomePage still saves it but starts
                        // nothing.
                        sessionManager.setCitySession(cityID);
                        if (!TextUtils.isEmpty(hasHomePage)) {
                            if (hasHomePage.equalsIgnoreCase("yes")) {
                                // The intent is built from the row view's context but started
                                // through the adapter's context.
                                Intent intent = new Intent(holder.trending_locality_recycler_item_id.getContext(), NewUserDashboardActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(holder.trending_locality_recycler_item_id.getContext(), FilterActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });

        } catch (JSONException j) {
            // Clears the listener first, so a recycled row cannot carry a previous city's tap into
            // this bad item. It then hides every view the success path could show.
            j.printStackTrace();
            holder.trending_locality_recycler_item_id.setOnClickListener(null);
            holder.location_name.setVisibility(View.GONE);
            holder.buy_wrapper.setVisibility(View.GONE);
            holder.buy_count.setVisibility(View.GONE);
            holder.rent_wrapper.setVisibility(View.GONE);
            holder.rent_count.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size; the list must not be null.
        return this.popularCityList.size();
    }

    /**
     * An inner holder, so each instance holds a reference to its adapter. The layout passed to the
     * adapter must contain these ids with the cast view types. A wrong type fails the cast here,
     * and a missing id leaves a null that fails during binding.
     */
    public class PopularCityRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView location_name, buy_count, rent_count;
        public RelativeLayout buy_wrapper, rent_wrapper;
        public LinearLayout stats_wrapper, trending_locality_recycler_item_id;
        public CheckBox filter_add_trending_locality;

        public PopularCityRecyclerViewHolder(View v) {
            super(v);
            location_name = (TextView) v.findViewById(R.id.location_name);
            stats_wrapper = (LinearLayout) v.findViewById(R.id.stats_wrapper);
            buy_wrapper = (RelativeLayout) v.findViewById(R.id.buy_wrapper);
            buy_count = (TextView) v.findViewById(R.id.buy_count);
            rent_wrapper = (RelativeLayout) v.findViewById(R.id.rent_wrapper);
            rent_count = (TextView) v.findViewById(R.id.rent_count);
            trending_locality_recycler_item_id = (LinearLayout) v.findViewById(R.id.trending_locality_recycler_item_id);
            filter_add_trending_locality = (CheckBox) v.findViewById(R.id.filter_add_trending_locality);
        }
    }
}
