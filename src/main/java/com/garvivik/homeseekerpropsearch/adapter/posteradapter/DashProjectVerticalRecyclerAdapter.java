/*
 * Binds a list of project JSON records to dashboard rows, one row per record, filling in the cover
 * image, price, ID, name, location, area range, possession and dates, and wiring taps. The caller
 * supplies the row layout, the shared record list, a listing type and a ProjectActionInterface.
 * Taps on the cover, preview, update and activate controls pass an action string and the row's
 * JSON object to that interface. The stats control starts DashProjectStatsPosterActivity with the
 * project's id, name and key. Binding the last position calls the OnBottomReachedListener, so
 * setOnBottomReachedListener must be called before the last row binds; addJObject then appends
 * further records to the same list and refreshes.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.DashProjectStatsPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ProjectActionInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashProjectVerticalRecyclerAdapter extends RecyclerView.Adapter<DashProjectVerticalRecyclerAdapter.DashboardVerticalListViewHolder> {

    private Context mContext;
    /**
     * Layout resource inflated for every row; it must contain every id the holder looks up,
     * because onBindViewHolder calls methods on each found view.
     */
    int recyclerItemLayout;
    OnBottomReachedListener onBottomReachedListener;
    /**
     * Held by reference, not copied, so addJObject grows the caller's list too, and that list must
     * accept add().
     */
    List<JSONObject> rvJObjectList;
    /**
     * Currency symbol for INR, placed before the price text; getSymbol() follows the default
     * locale, so the exact symbol text can vary by device.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Compared case-insensitively with "archival" when binding; any other value shows the stats
     * block and the status options.
     */
    String listingType;

    /**
     * Receives one of "live_preview", "request_update" or "request_activate" together with the
     * tapped row's JSON object.
     */
    ProjectActionInterface projectActionInterface;

    public DashProjectVerticalRecyclerAdapter(Context context, int item_layout, List<JSONObject> rvJObject, String listingType, ProjectActionInterface projectActionInterface){
        this.mContext=context;
        this.recyclerItemLayout=item_layout;
        this.rvJObjectList=rvJObject;
        this.listingType = listingType;
        this.projectActionInterface = projectActionInterface;
    }

    @Override
    public DashboardVerticalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflating against
        // parent still applies its layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,parent,false);
        return new DashboardVerticalListViewHolder(view);
    }

    /**
     * Reads the record at position and sets every view on each path, because holders are reused
     * and would otherwise keep values from an earlier row. Required keys are read with get(),
     * which throws JSONException when a key is absent. That exception is only logged, so the views
     * set before the failure show the new record and the rest keep what a previous binding left.
     */
    @Override public void onBindViewHolder(final DashboardVerticalListViewHolder holder, final int position) {

        //notify when the last item of the list is bound
        if(position==this.rvJObjectList.size()-1){
            // For a list of 10 records this fires when position 9 binds, before the row's fields
            // are read. It fires again whenever that last row is rebound, for example after
            // scrolling back or after addJObject refreshes.
            onBottomReachedListener.onBottomReached(position);
        }
        // Final so that the click listeners created below capture this row's object.
        final JSONObject listObj = this.rvJObjectList.get(position);
        try {
            // toString() turns numbers into text, and it turns a JSON null into the text "null",
            // which is then passed to sanatizeString like any other value.
            final String projectID = listObj.get("projectID").toString().trim();
            // required field: throws if missing
            listObj.get("userID").toString().trim();
            final String projectName = listObj.get("projectName").toString().trim();

            // area must be a nested object; getJSONObject throws if it is absent or of another
            // type, and min_area and max_area are both required inside it.
            JSONObject areaObj = listObj.getJSONObject("area");
            String minArea = areaObj.get("min_area").toString().trim();
            String maxArea = areaObj.get("max_area").toString().trim();
            final String projectKey = listObj.get("projectKey").toString().trim();
            final String projectAddedDate = listObj.get("projectAddedDate").toString().trim();
            final String projectUpdateDate = listObj.get("projectUpdateDate").toString().trim();
            final String possession = listObj.get("possession").toString().trim();

            // The counts are read for every listing type, so an archival record without them still
            // fails here even though they are not shown.
            final String ttl_resp_count = listObj.get("ttl_resp_count").toString().trim();
            final String viewed_count = listObj.get("viewed_count").toString().trim();
            final String searched_count = listObj.get("searched_count").toString().trim();

            // planName is optional. If it is absent or not accepted by sanatizeString, the
            // campaign label is removed from layout with GONE.
            if(listObj.has("planName")){
                String planName = listObj.get("planName").toString().trim();
                if(basicValidations.sanatizeString(planName)){
                      holder.campaign_type.setVisibility(View.VISIBLE);
                      holder.campaign_type.setText(basicValidations.capitalizeFirstAlpha(planName));
                }else{
                    holder.campaign_type.setVisibility(View.GONE);
                }
            }else {
                holder.campaign_type.setVisibility(View.GONE);
            }

            // proj_cov_img is required but may be empty. A value that is rejected here still goes
            // to Glide, and the placeholder, error and fallback below all use the same default
            // drawable.
            String proj_cov_img = listObj.get("proj_cov_img").toString().trim();

            if(basicValidations.sanatizeString(proj_cov_img)){
                //Cover image opens the live preview
                holder.proj_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        projectActionInterface.onProjectActionClick("live_preview",listObj);
                    }
                });
            }else{
                // Clears any listener left by an earlier binding of this holder, so a row without
                // a cover image does not open a preview.
                holder.proj_image.setOnClickListener(null);
            }

            //Glide Image Loading
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            // DiskCacheStrategy.ALL caches both the fetched source and the resized result, so
            // rebinding the same URL usually avoids a new download.
            Glide.with(holder.proj_image.getContext())
                    .load(proj_cov_img)
                    .apply(options)
                    .into(holder.proj_image);

            //Set Price
            if(listObj.has("price")){
                // price and output_price are both optional. Their absence uses INVISIBLE rather
                // than GONE, so the price slot keeps its space and the row layout does not shift.
                JSONObject priceObj = listObj.getJSONObject("price");
                if(priceObj.has("output_price")){
                    String output_price = priceObj.get("output_price").toString().trim();
                    if(basicValidations.sanatizeString(output_price)){
                        holder.proj_price.setVisibility(View.VISIBLE);
                        // For example, an output_price of "45 Lac" is shown as the rupee symbol, a
                        // space, and then "45 Lac".
                        String out_price = rupeeSymbol+" "+output_price;
                        holder.proj_price.setText(out_price);
                    }else{
                        holder.proj_price.setVisibility(View.INVISIBLE);
                    }
                }else{
                    holder.proj_price.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.proj_price.setVisibility(View.INVISIBLE);
            }
            //Set Project ID
            if(basicValidations.sanatizeString(projectKey)){
                holder.proj_id.setVisibility(View.VISIBLE);
                // Html.fromHtml renders the key in bold after a plain "Project ID:" label.
                String p_id = "Project ID: <b>"+projectKey+"</b>";
                holder.proj_id.setText(Html.fromHtml(p_id));
            }else{
                holder.proj_id.setVisibility(View.GONE);
            }

            //Set Project Name
            if(basicValidations.sanatizeString(projectName)){
                holder.proj_name.setVisibility(View.VISIBLE);
                holder.proj_name.setText(basicValidations.capitalizeFirstAlpha(projectName));
            }else{
                holder.proj_name.setVisibility(View.GONE);
            }
            //Set Project Location
            if(listObj.has("googleLocName")){
                // googleLocName is optional. It is capitalised when shown and hidden with GONE
                // when absent or rejected.
                String googleLocName = listObj.get("googleLocName").toString().trim();
                if(basicValidations.sanatizeString(googleLocName)){
                    holder.proj_location.setVisibility(View.VISIBLE);
                    holder.proj_location.setText(basicValidations.capitalizeFirstAlpha(googleLocName));
                }else{
                    holder.proj_location.setVisibility(View.GONE);
                }
            }else{
                holder.proj_location.setVisibility(View.GONE);
            }
            //Set Project Area range
            String finalAreaStr = "";
            // Builds the area text from whichever bounds are accepted: "1200" and "1800" give
            // "1200 sqft - 1800 sqft", and "1200" and "1200" give "1200 sqft". A single accepted
            // bound gives just that value. Neither leaves the text empty, and the view is hidden.
            // Equality is a text comparison, so "1200" and "1200.0" still show as a range.
            if(basicValidations.sanatizeString(minArea) && basicValidations.sanatizeString(maxArea)){
                if(minArea.equalsIgnoreCase(maxArea)){
                    finalAreaStr = minArea+" sqft";
                }else{
                    finalAreaStr = minArea+" sqft - "+maxArea+" sqft";
                }
            }else if(!basicValidations.sanatizeString(minArea) && basicValidations.sanatizeString(maxArea)){
                finalAreaStr = maxArea+" sqft";
            }else if(basicValidations.sanatizeString(minArea) && !basicValidations.sanatizeString(maxArea)){
                finalAreaStr = minArea+" sqft";
            }

            if(basicValidations.sanatizeString(finalAreaStr)){
                holder.proj_total_area.setVisibility(View.VISIBLE);
                holder.proj_total_area.setText(Html.fromHtml(finalAreaStr));
            }else{
                holder.proj_total_area.setVisibility(View.GONE);
            }

            //Set Possession Date
            if(basicValidations.sanatizeString(possession)){
                holder.proj_curr_status.setVisibility(View.VISIBLE);
                String proj_curr_status = "Availability from <b>"+possession+"</b>";
                // possession is inserted as bold text after a fixed label, for example
                // "Availability from" followed by a bold "Dec 2025".
                holder.proj_curr_status.setText(Html.fromHtml(proj_curr_status));
            }else{
                holder.proj_curr_status.setVisibility(View.GONE);
            }

            //Created DATE
            if(basicValidations.sanatizeString(projectAddedDate)){
                holder.created_date.setVisibility(View.VISIBLE);
                // The <br> puts the label and the date on separate lines inside one TextView; the
                // updated date below uses the same pattern.
                String addedDt = "Created<br><b>"+projectAddedDate+"</b>";
                holder.created_date.setText(Html.fromHtml(addedDt));
            }else{
                holder.created_date.setVisibility(View.GONE);
            }

            //Updated DATE
            if(basicValidations.sanatizeString(projectUpdateDate)){
                holder.updated_date.setVisibility(View.VISIBLE);
                String updatedDt = "Updated<br><b>"+projectUpdateDate+"</b>";
                holder.updated_date.setText(Html.fromHtml(updatedDt));
            }else{
                holder.updated_date.setVisibility(View.GONE);
            }

            //EXTRAS: FOR NEW & ARCHIVED DISTINCTION
            if(listingType.equalsIgnoreCase("archival")){
                // archived listings hide the new-listing wrapper
                holder.for_new_proj_wrapper.setVisibility(View.GONE);
            }else {
                //re-show in case a recycled view had it hidden
                holder.for_new_proj_wrapper.setVisibility(View.VISIBLE);
                //for new projects

                //Set Response Count
                if(basicValidations.sanatizeString(ttl_resp_count)){
                    // Each count uses INVISIBLE rather than GONE when empty, so the three count
                    // slots keep their positions.
                    holder.response_count_view.setVisibility(View.VISIBLE);
                    holder.response_count_view.setText(ttl_resp_count);
                }else{
                    holder.response_count_view.setVisibility(View.INVISIBLE);
                }
                //Set Detail View Count
                if(basicValidations.sanatizeString(viewed_count)){
                    holder.detail_view_count.setVisibility(View.VISIBLE);
                    holder.detail_view_count.setText(viewed_count);
                }else{
                    holder.detail_view_count.setVisibility(View.INVISIBLE);
                }
                //Set Listing View Count
                if(basicValidations.sanatizeString(searched_count)){
                    holder.listing_view_count.setVisibility(View.VISIBLE);
                    holder.listing_view_count.setText(searched_count);
                }else{
                    holder.listing_view_count.setVisibility(View.INVISIBLE);
                }

                //View More Stats
                holder.view_stats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the view's own context to start the activity and passes projectID,
                        // projectName and projectKey as the OBJECT_ID, PROJECT_NAME and
                        // PROJECT_KEY extras.
                        Intent intent = new Intent(holder.view_stats.getContext(), DashProjectStatsPosterActivity.class);
                        intent.putExtra("OBJECT_ID",projectID);
                        intent.putExtra("PROJECT_NAME",projectName);
                        intent.putExtra("PROJECT_KEY",projectKey);
                        holder.view_stats.getContext().startActivity(intent);
                    }
                });
/** CONFIGURE STATUS OPTIONS**/

                //Live Preview Option
                holder.live_preview_wrapper.setVisibility(View.GONE);
                // All three option wrappers are hidden first and shown again only when their flag
                // is true. A reused holder therefore never keeps options from a previous row.
                holder.request_update_wrapper.setVisibility(View.GONE);
                holder.request_activate_wrapper.setVisibility(View.GONE);
                if(listObj.has("view_action")){
                    // Boolean.parseBoolean returns true only for "true" in any case. "1", "yes" or
                    // "null" leave the option hidden, as does a missing key.
                    boolean view_action = Boolean.parseBoolean(listObj.get("view_action").toString().trim());
                    if(view_action){
                        holder.live_preview_wrapper.setVisibility(View.VISIBLE);
                    }
                }
                //Update Option
                if(listObj.has("req_upd_action")){
                    boolean req_upd_action = Boolean.parseBoolean(listObj.get("req_upd_action").toString().trim());
                    if(req_upd_action){
                        holder.request_update_wrapper.setVisibility(View.VISIBLE);
                    }
                }
                //Activate Option
                if(listObj.has("req_active_action")){
                    boolean req_active_action = Boolean.parseBoolean(listObj.get("req_active_action").toString().trim());
                    if(req_active_action){
                        holder.request_activate_wrapper.setVisibility(View.VISIBLE);
                    }
                }

                //Click Actions
                holder.live_preview_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        projectActionInterface.onProjectActionClick("live_preview",listObj);
                    }
                });
                // These listeners are attached whether or not their wrapper is shown; a wrapper
                // set to GONE cannot receive taps, so no action fires for a hidden option.
                holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        projectActionInterface.onProjectActionClick("request_update",listObj);
                    }
                });
                holder.request_activate_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        projectActionInterface.onProjectActionClick("request_activate",listObj);
                    }
                });
            }

        } catch (JSONException e) {
            // Only logs the error; the row stays partly bound, and no view is hidden because of
            // the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so records added through addJObject or by the
        // caller are counted.
        return this.rvJObjectList.size();
    }

    /**
     * Looks each child view up once when a row is inflated, so binding does not repeat
     * findViewById.
     */
    public class DashboardVerticalListViewHolder extends RecyclerView.ViewHolder {
        public ImageView proj_image;
        public FrameLayout viewed_wrapper;
        public CheckBox checkbox_viewed;
        public TextView campaign_type;
        public TextView proj_price;
        public TextView proj_id;
        public TextView proj_name;
        public TextView proj_location;
        public TextView proj_total_area;
        public TextView proj_curr_status;
        public TextView created_date;
        public TextView updated_date;
        public TextView response_count_view;
        public TextView detail_view_count;
        public TextView listing_view_count;
        public TextView view_stats;
        public LinearLayout for_new_proj_wrapper;
        public LinearLayout live_preview_wrapper;
        public LinearLayout request_update_wrapper;
        public LinearLayout request_activate_wrapper;

        public DashboardVerticalListViewHolder(View itemView) {
            super(itemView);
            proj_image = itemView.findViewById(R.id.proj_image);
            viewed_wrapper = itemView.findViewById(R.id.viewed_wrapper);
            checkbox_viewed = itemView.findViewById(R.id.checkbox_viewed);
            campaign_type = itemView.findViewById(R.id.campaign_type);
            proj_price = itemView.findViewById(R.id.proj_price);
            proj_id = itemView.findViewById(R.id.proj_id);
            proj_name = itemView.findViewById(R.id.proj_name);
            proj_location = itemView.findViewById(R.id.proj_location);
            proj_total_area = itemView.findViewById(R.id.proj_total_area);
            proj_curr_status = itemView.findViewById(R.id.proj_curr_status);
            created_date = itemView.findViewById(R.id.created_date);
            updated_date = itemView.findViewById(R.id.updated_date);
            response_count_view = itemView.findViewById(R.id.response_count_view);
            detail_view_count = itemView.findViewById(R.id.detail_view_count);
            listing_view_count = itemView.findViewById(R.id.listing_view_count);
            view_stats = itemView.findViewById(R.id.view_stats);
            proj_curr_status = itemView.findViewById(R.id.proj_curr_status);
            for_new_proj_wrapper = itemView.findViewById(R.id.for_new_proj_wrapper);
            live_preview_wrapper = itemView.findViewById(R.id.live_preview_wrapper);
            request_update_wrapper = itemView.findViewById(R.id.request_update_wrapper);
            request_activate_wrapper = itemView.findViewById(R.id.request_activate_wrapper);
        }
    }
    // Appends more items and refreshes the list
public void addJObject(List<JSONObject> jObject) {
    // Appends in the given order to the end of the shared list; an empty input changes nothing but
    // still triggers the refresh.
    for (JSONObject jObj : jObject) {
        this.rvJObjectList.add(jObj);
    }
    // Rebinds all visible rows; when the new last record binds, the bottom-reached callback fires
    // again for the next page.
    notifyDataSetChanged();
}

/**
 * Must be set before the last row is bound, because onBindViewHolder calls this listener without a
 * null check.
 */
public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
    this.onBottomReachedListener = onBottomReachedListener;
}
}
