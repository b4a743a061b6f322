/*
 * Turns a list of builder search results, each a JSONObject, into RecyclerView rows with a builder
 * name and project, sale and rent counts, and opens the builder details screen when a row is
 * tapped. The constructor keeps the caller's list by reference, the row layout id and a context,
 * and builds the BasicValidations helper used to check each value. onCreateViewHolder inflates the
 * layout and the holder looks up four text views and the clickable container once.
 * onBindViewHolder reads the JSON for the position, shows a count only when it parses to more than
 * zero, and on a JSONException hides every text view and removes the click listener.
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
import com.garvivik.homeseekerpropsearch.activities.details.BuilderDetailsActivity;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuilderSearchRecyclerAdapter extends RecyclerView.Adapter<BuilderSearchRecyclerAdapter.SearchListViewHolder> {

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
     * Layout resource inflated for each row; it must contain the ids that SearchListViewHolder
     * looks up.
     */
    int recycleItemLayout;


    //UTILS INSTANTIATION
    BasicValidations basicValidations;

    public BuilderSearchRecyclerAdapter(Context context, List<JSONObject> searchList, int recycleItemLayout) {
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
        // attachToRoot is false because RecyclerView adds the row itself; parent supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new SearchListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchListViewHolder holder, int position) {
        JSONObject jsonObject = searchList.get(position);
        try {
            // Every key read here must be present, including both name keys and the nested
            // "properties". A missing key throws JSONException, and the row hides its texts and
            // clears its click listener.
            final String userUrlKey = jsonObject.get("userUrlKey").toString().trim();
            // The builder's name comes from "projectBuilderName", not from the user name fields.
            String projectBuilderName = jsonObject.get("projectBuilderName").toString().trim();
            String userFirstName = jsonObject.get("userFirstName").toString().trim();
            String userLastName = jsonObject.get("userLastName").toString().trim();
            String projectCount = jsonObject.get("projects").toString().trim();
            // "sell" and "rent" are read from the nested "properties" object.
            String sellCount = jsonObject.getJSONObject("properties").get("sell").toString().trim();
            String rentCount = jsonObject.getJSONObject("properties").get("rent").toString().trim();

            //SETTING BUILDER NAME
            if (basicValidations.sanatizeString(projectBuilderName)) {
                // The builder name is shown in the view with id location_name.
                holder.location_name.setVisibility(View.VISIBLE);
                String builderName =  projectBuilderName;
                builderName = basicValidations.capitalizeFirstAlpha(builderName);
                // Html.fromHtml interprets markup in the builder name, so "&amp;" shows as "&".
                holder.location_name.setText(Html.fromHtml(builderName));
            }else{
                holder.location_name.setVisibility(View.GONE);
            }

            //SETTING BUILDER PROJECT COUNT
            if(basicValidations.sanatizeString(projectCount)){
                // Integer.parseInt runs only after the sanatizeString check. For example "12"
                // shows "Project: 12" with the number large and bold, while "0" hides the view.
                if(Integer.parseInt(projectCount) > 0){
                    String project = "Project: <big><b>"+projectCount+"</b></big>";
                    holder.project_count.setVisibility(View.VISIBLE);
                    holder.project_count.setText(Html.fromHtml(project));
                }else{
                    holder.project_count.setVisibility(View.GONE);
                }
            }else{
                holder.project_count.setVisibility(View.GONE);
            }

            //SETTING BUILDER FOR SALE COUNT
            if(basicValidations.sanatizeString(sellCount)){
                if(Integer.parseInt(sellCount) > 0){
                    holder.buy_count.setVisibility(View.VISIBLE);
                    // Same rule as the project count: for example sell "5" shows "Properties for
                    // sale: 5", and zero hides the view.
                    String sale = "Properties for sale: <big><b>"+sellCount+"</b></big>";
                    holder.buy_count.setText(Html.fromHtml(sale));
                }else{
                    holder.buy_count.setVisibility(View.GONE);
                }
            }else{
                holder.buy_count.setVisibility(View.GONE);
            }

            //SETTING BUILDER FOR RENT COUNT
            if(basicValidations.sanatizeString(rentCount)){
                // Rent follows the sale rule: a count above zero shows "Properties for rent: n",
                // anything else hides the view.
                if(Integer.parseInt(rentCount) > 0){
                    String rent = "Properties for rent: <big><b>"+rentCount+"</b></big>";
                    holder.rent_count.setVisibility(View.VISIBLE);
                    holder.rent_count.setText(Html.fromHtml(rent));
                }else{
                    holder.rent_count.setVisibility(View.GONE);
                }
            }else{
                holder.rent_count.setVisibility(View.GONE);
            }

            //opening builder details on item click
            holder.recycler_item_location_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                    // Activity.
                    Intent intent = new Intent(context, BuilderDetailsActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The details screen receives the trimmed userUrlKey under the extra name
                    // "userUrlKey".
                    intent.putExtra("userUrlKey", userUrlKey);
                    context.startActivity(intent);
                }
            });

        } catch (JSONException e) {
            // Hiding every text view and clearing the listener keeps a recycled row from showing
            // or opening the previous builder.
            e.printStackTrace();
            holder.location_name.setVisibility(View.GONE);
            holder.project_count.setVisibility(View.GONE);
            holder.buy_count.setVisibility(View.GONE);
            holder.rent_count.setVisibility(View.GONE);
            holder.recycler_item_location_list.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Follows the size of the caller's list, which the adapter does not copy.
        return searchList.size();
    }

    /**
     * Looks up the row's views once so later binds can reuse them.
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
