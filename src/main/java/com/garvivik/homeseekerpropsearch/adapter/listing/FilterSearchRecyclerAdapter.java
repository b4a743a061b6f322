/*
 * Shows region search suggestions, one JSONObject per row, in a fixed layout, and reports a tap to
 * the supplied click interface with the row's region ID, name and type. Rows of type "location" in
 * any letter case also show project and sale counts when those keys exist, pass containsDigit and
 * are above zero; other types hide the detail area. There is no paging hook: the list handed to
 * the constructor is what the adapter shows.
 */
package com.garvivik.homeseekerpropsearch.adapter.listing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.FilterSearchListClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterSearchRecyclerAdapter extends RecyclerView.Adapter<FilterSearchRecyclerAdapter.FilterSearchViewHolder> {

    private static final String TAG = "FilterSearchRecyclerAdapter";
    Context context;
    /**
     * The constructor takes a raw List, so every element has to be a JSONObject; anything else
     * fails only when onBindViewHolder reads it.
     */
    List<JSONObject> objectList;

    BasicValidations basicValidations;

    /**
     * Receives every row tap; the adapter does no navigation of its own.
     */
    FilterSearchListClickInterface filterSearchListClickInterface;

    public class FilterSearchViewHolder extends RecyclerView.ViewHolder{

        TextView search_label;
        LinearLayout id_filter_search_recycler_item;
        LinearLayout search_detail_wrapper;
        TextView project_summary;
        TextView sale_summary;

        public FilterSearchViewHolder(View itemView) {
            super(itemView);

            search_label = (TextView) itemView.findViewById(R.id.search_label);
            id_filter_search_recycler_item = (LinearLayout) itemView.findViewById(R.id.id_filter_search_recycler_item);

            search_detail_wrapper = (LinearLayout) itemView.findViewById(R.id.search_detail_wrapper);
            project_summary = (TextView) itemView.findViewById(R.id.project_summary);
            sale_summary = (TextView) itemView.findViewById(R.id.sale_summary);

            // Hidden by default; onBindViewHolder sets it again on every bind, shown only for
            // location rows.
            search_detail_wrapper.setVisibility(View.GONE);
        }
    }

    public FilterSearchRecyclerAdapter(Context context, List objectList, FilterSearchListClickInterface filterSearchListClickInterface){
        this.objectList = objectList;
        this.context = context;
        this.filterSearchListClickInterface = filterSearchListClickInterface;

        this.basicValidations = new BasicValidations(context);

    }

    @Override
    public FilterSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_filter_search_listing, viewGroup, false);
        return new FilterSearchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public void onBindViewHolder(FilterSearchViewHolder holder, int i) {
        JSONObject rvJObject = this.objectList.get(i);
        try{
            // These three keys are required; a missing one throws JSONException and skips the
            // label and click setup.
            final String regionID = rvJObject.get("regionID").toString().trim();
            final String regionName = rvJObject.get("regionName").toString().trim();
            final String type = rvJObject.get("type").toString().trim();

            // Only location rows read the optional count keys; a missing key hides its summary
            // line instead of throwing.
            if(type.equalsIgnoreCase("location")){
                holder.search_detail_wrapper.setVisibility(View.VISIBLE);

                if(rvJObject.has("projectCount")){
                    String projectCount = rvJObject.get("projectCount").toString().trim();

                    // containsDigit gates parseInt. A count of "5" renders "Project: 5" with the
                    // number bold, while "0" hides the line.
                    if(BasicValidations.containsDigit(projectCount)){
                        int projectCountInt = Integer.parseInt(projectCount);
                        if(projectCountInt > 0){
                            holder.project_summary.setVisibility(View.VISIBLE);

                            String projectSummaryText = "Project: <b>"+projectCountInt+"</b>";

                            holder.project_summary.setText(Html.fromHtml(projectSummaryText));
                        }
                        else{

                            holder.project_summary.setVisibility(View.GONE);

                        }
                    }
                    else{
                        holder.project_summary.setVisibility(View.GONE);

                    }

                }
                else{
                    holder.project_summary.setVisibility(View.GONE);
                }

                if(rvJObject.has("sellCount")){
                    String saleCount = rvJObject.get("sellCount").toString().trim();
                    if(BasicValidations.containsDigit(saleCount)){
                        // Reads sellCount again instead of reusing saleCount; both are the same
                        // trimmed string.
                        int saleCountInt = Integer.parseInt(rvJObject.get("sellCount").toString().trim());
                        if(saleCountInt > 0){

                            holder.sale_summary.setVisibility(View.VISIBLE);

                            String saleSummaryText = "Sale: <b>"+saleCountInt+"</b>";

                            holder.sale_summary.setText(Html.fromHtml(saleSummaryText));

                        }
                        else{
                            holder.sale_summary.setVisibility(View.GONE);
                        }
                    }
                    else{
                        holder.sale_summary.setVisibility(View.GONE);
                    }
                }
                else{
                    holder.sale_summary.setVisibility(View.GONE);
                }
            }
            else{
                // Non-location rows hide the whole detail area, so their count keys are never read
                // and the summary views keep their earlier visibility inside the hidden wrapper.
                holder.search_detail_wrapper.setVisibility(View.GONE);
            }

            // Label and listener are set for every row type; the listener is replaced on each
            // bind, so a recycled row reports its own region.
            holder.search_label.setText(basicValidations.capitalizeFirstAlpha(regionName));
            holder.id_filter_search_recycler_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterSearchListClickInterface.onFilterSearchItemClick(regionID, regionName, type);
                }
            });
        }
        catch (JSONException j){
            // A missing required key only prints the stack trace and leaves the holder's views and
            // listener as they were.
            j.printStackTrace();
        }

    }
}
