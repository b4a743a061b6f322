/*
 * Turns a list of locality search results, each a flat JSONObject, into RecyclerView rows with a
 * locality name and project, sale and rent counts, and opens the locality details screen when a
 * row is tapped. The constructor keeps the caller's list by reference, the row layout id and a
 * context, and builds the BasicValidations helper that checks each value. onCreateViewHolder
 * inflates the layout and the holder caches the views. onBindViewHolder reads every key first,
 * then sets the click listener, then shows each count only when it parses to more than zero; on a
 * JSONException it removes the listener and hides all four texts.
 */
package com.garvivik.homeseekerpropsearch.adapter.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.LocalityDetailsActivity;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalitySearchRecyclerAdapter extends RecyclerView.Adapter<LocalitySearchRecyclerAdapter.SearchListViewHolder> {

    //JSON variables
    private List<JSONObject> searchList;

    //OTHER INSTANTIATION
    @SuppressLint("StaticFieldLeak")
    Context context;
    /**
     * Holds the INR currency symbol for the default locale; the constructor sets it.
     */
    String rupeeSymbol = null;
    /**
     * Layout inflated for each row; it must contain the ids that SearchListViewHolder looks up.
     */
    int recycleItemLayout;


    //UTILS INSTANTIATION
    BasicValidations basicValidations;

    public LocalitySearchRecyclerAdapter(Context context, List<JSONObject> searchList, int recycleItemLayout) {
        this.context = context;
        this.searchList = searchList;
        this.recycleItemLayout = recycleItemLayout;
        //GETTING CURRENCY
        Currency currency = Currency.getInstance("INR");
        rupeeSymbol = currency.getSymbol();

        // Shared helper whose sanatizeString result decides whether each field is shown.
        basicValidations = new BasicValidations(context);
    }

    @NonNull
    @Override
    public SearchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new SearchListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchListViewHolder holder, int position) {
        JSONObject jsonObject = searchList.get(position);
        try {
            // All six keys must exist. A missing key throws JSONException before the click
            // listener below is set, and the catch clears the row and its old listener.
            final String cityLocID = jsonObject.get("cityLocID").toString().trim();
            String cityLocName = jsonObject.get("cityLocName").toString().trim();
            String projectCount = jsonObject.get("projectCount").toString().trim();

            // Unlike the agent and builder results, the sale and rent counts are top-level keys
            // here.
            String sellCount = jsonObject.get("sellCount").toString().trim();
            String rentCount = jsonObject.get("rentCount").toString().trim();
            String psfSell = jsonObject.get("psfSell").toString().trim();

            //opening locality details on item click
            holder.recycler_item_location_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built with the row view's context, but the adapter's stored
                    // context starts it, and no flags are added.
                    Intent intent = new Intent(holder.recycler_item_location_list.getContext(), LocalityDetailsActivity.class);
                    // The details screen receives only the trimmed cityLocID, under the extra name
                    // "cityLocID".
                    intent.putExtra("cityLocID", cityLocID);
                    context.startActivity(intent);
                }
            });

            //SETTING LOCALITY NAME
            if (basicValidations.sanatizeString(cityLocName)) {
                holder.location_name.setVisibility(View.VISIBLE);
                String locationName = cityLocName;
                locationName = basicValidations.capitalizeFirstAlpha(locationName);
                // Html.fromHtml interprets markup in the locality name, so "&amp;" shows as "&".
                holder.location_name.setText(Html.fromHtml(locationName));
            }else{
                holder.location_name.setVisibility(View.GONE);
            }

            //SETTING LOCALITY PROJECT COUNT
            if(basicValidations.sanatizeString(projectCount)){
                // A count of zero hides the view. For example projectCount "8" shows "8+ Projects"
                // with "8+" large and bold.
                if(Integer.parseInt(projectCount) > 0){
                    holder.project_count.setVisibility(View.VISIBLE);
                    String numProjects = "<big><b>"+projectCount+"+</b></big> Projects";
                    holder.project_count.setText(Html.fromHtml(numProjects));
                }else{
                    holder.project_count.setVisibility(View.GONE);
                }
            }else{
                holder.project_count.setVisibility(View.GONE);
            }

            //SETTING LOCALITY FOR SALE COUNT
            if(basicValidations.sanatizeString(sellCount)){
                if(Integer.parseInt(sellCount) > 0){
                    holder.buy_count.setVisibility(View.VISIBLE);
                    // For example sellCount "40" shows "40+ for Sale"; zero or a value failing the
                    // check hides the view.
                    String sale = "<big><b>"+sellCount+"+</b></big> for Sale";
                    holder.buy_count.setText(Html.fromHtml(sale));
                }else{
                    holder.buy_count.setVisibility(View.GONE);
                }
            }else{
                holder.buy_count.setVisibility(View.GONE);
            }

            //SETTING LOCALITY FOR RENT COUNT
            if(basicValidations.sanatizeString(rentCount)){
                if(Integer.parseInt(rentCount) > 0){
                    holder.rent_count.setVisibility(View.VISIBLE);
                    // For example rentCount "15" shows "15+ for Rent"; zero hides the view.
                    String rent = "<big><b>"+rentCount+"+</b></big> for Rent";
                    holder.rent_count.setText(Html.fromHtml(rent));
                }else{
                    holder.rent_count.setVisibility(View.GONE);
                }
            }else{
                holder.rent_count.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing the listener stops a recycled row from opening the locality it showed
            // before.
            holder.recycler_item_location_list.setOnClickListener(null);
            holder.location_name.setVisibility(View.GONE);
            holder.project_count.setVisibility(View.GONE);
            holder.buy_count.setVisibility(View.GONE);
            holder.rent_count.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Follows the size of the caller's list, which the adapter does not copy.
        return searchList.size();
    }

    /**
     * Caches the four text views and the clickable container for one locality row.
     */
    public class SearchListViewHolder extends RecyclerView.ViewHolder {

        public TextView location_name, project_count, buy_count, rent_count;
        public RelativeLayout recycler_item_location_list;

        public SearchListViewHolder(View view) {
            super(view);

            location_name = view.findViewById(R.id.location_name);
            project_count = view.findViewById(R.id.project_count);
            buy_count = view.findViewById(R.id.buy_count);
            rent_count = view.findViewById(R.id.rent_count);

            recycler_item_location_list = view.findViewById(R.id.recycler_item_location_list);
        }

    }

}
