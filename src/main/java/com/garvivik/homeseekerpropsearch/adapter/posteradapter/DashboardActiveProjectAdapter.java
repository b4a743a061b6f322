/*
 * Binds a list of project JSON objects to RecyclerView cards that show a cover image, a price, a
 * name, a location and a site-visit link. DashViewHolder looks up each card's views once per
 * inflated layout. onBindViewHolder then reads the row's keys, loads the image through Glide, and
 * shows or hides each field. The list is shared with the caller and grows through addJObject.
 * Binding the last row notifies the listener set by setOnBottomReachedListener. Tapping the
 * site-visit wrapper passes the row's identifiers to the ViewSiteVisitsListInterface given to the
 * constructor.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ViewSiteVisitsListInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActiveProjectAdapter extends RecyclerView.Adapter<DashboardActiveProjectAdapter.DashViewHolder> {
    Context mContext;
    /**
     * Held by reference, not copied. addJObject appends to the caller's own list, and getItemCount
     * and onBindViewHolder read it live, so any outside change to it needs a RecyclerView notify
     * call.
     */
    List<JSONObject> rvJObjectList;
    /**
     * Null until setOnBottomReachedListener runs, and onBindViewHolder calls it without a check
     * for the last row, so it has to be set before the list is first bound.
     */
    OnBottomReachedListener onBottomReachedListener;
    ViewSiteVisitsListInterface viewSiteVisitsListInterface;
    /**
     * Currency.getSymbol() follows the default display locale, so the prefix is a rupee sign or,
     * where that locale has no symbol, the code INR.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Layout resource inflated for every row. It must contain every id that DashViewHolder looks
     * up, because findViewById returns null for an id it cannot find.
     */
    int recyclerItemLayout;

    public class DashViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout response_card_wrapper;
        public ImageView image;
        public TextView price, name, location, site_visit_count_label;
        public LinearLayout view_site_visit_list_wrapper;

        public DashViewHolder(View view) {
            super(view);
            response_card_wrapper = view.findViewById(R.id.response_card_wrapper);
            image = view.findViewById(R.id.image);
            price = view.findViewById(R.id.price);
            name = view.findViewById(R.id.name);
            location = view.findViewById(R.id.location);
            site_visit_count_label = view.findViewById(R.id.site_visit_count_label);
            view_site_visit_list_wrapper = view.findViewById(R.id.view_site_visit_list_wrapper);
        }
    }
    /**
     * Takes only the context, row layout, list and click interface; the bottom-reached listener is
     * supplied separately.
     */
    public DashboardActiveProjectAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, ViewSiteVisitsListInterface v){
        this.mContext= mContext;
        this.recyclerItemLayout= recyclerItemLayout;
        this.rvJObjectList= rvJObjectList;
        this.viewSiteVisitsListInterface = v;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's params resolve against it.
        View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, int position) {
        // Fires each time the final index is bound. With 10 items, binding position 9 calls
        // onBottomReached(9); after addJObject appends 10 more, only position 19 triggers it.
        if(position == (rvJObjectList.size() - 1)){
            onBottomReachedListener.onBottomReached(position);
        }
        JSONObject jsonObject = rvJObjectList.get(position);
        // All keys are read before any view changes. A missing key throws JSONException, and the
        // handler hides this row's fields so a recycled holder shows nothing of the previous row.
        // A JSON null reads as the text "null".
        try{
            String rawProjectPrice = jsonObject.getJSONObject("price").get("output_price").toString().trim();
            String googleLocName = jsonObject.get("googleLocName").toString().trim();
            String projectName = jsonObject.get("projectName").toString().trim();
            String projectCoverImage = jsonObject.get("proj_cov_img").toString().trim();
            String site_visit_count = jsonObject.get("site_visit_count").toString().trim();
            String objInfo = jsonObject.get("objInfo").toString().trim();
            String objectID = jsonObject.get("objectID").toString().trim();
            String projectKey = jsonObject.get("projectKey").toString().trim();

            // The placeholder shows while loading and the error image after a failed load, and the
            // fallback is used for a null model. ALL caches both the source data and the resized
            // result on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            // into() on the same ImageView cancels any request still pending from the row this
            // holder showed before, so a slow earlier load cannot replace this cover.
            Glide.with(holder.image.getContext())
                    .load(projectCoverImage)
                    .apply(requestOptions)
                    .into(holder.image);

            // Both branches set visibility, because a holder reused from a row whose price was
            // hidden would otherwise stay hidden.
            if (basicValidations.sanatizeString(rawProjectPrice)) {
                holder.price.setVisibility(View.VISIBLE);
                // If the symbol is ₹, an output_price of 5000000 becomes "₹ 5000000". fromHtml
                // then renders any markup inside the value.
                String projectPrice = this.rupeeSymbol + " " + rawProjectPrice;
                holder.price.setText(Html.fromHtml(projectPrice));
            } else {
                holder.price.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(projectName)) {
                holder.name.setVisibility(View.VISIBLE);
                // The formatted name is set as plain text. The price and location go through
                // fromHtml.
                String formattedProjectName = basicValidations.formatRKBHKTitle(projectName);
                holder.name.setText(formattedProjectName);
            } else {
                holder.name.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(googleLocName)) {
                holder.location.setVisibility(View.VISIBLE);
                // The first letter is capitalized before HTML parsing, so markup in the location
                // is rendered rather than shown literally.
                holder.location.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(googleLocName)));
            } else {
                holder.location.setVisibility(View.GONE);
            }
            String site_visit_count_label = "";
            // site_visit_count is read as a number. For example, "3" gives "View 3 Site Visits",
            // while "0" or a negative leaves the label empty and hides the wrapper. A JSON null or
            // non-numeric text counts as 0, and a decimal such as 3.0 is truncated.
            int site_visit_count_num = jsonObject.optInt("site_visit_count", 0);
            if (site_visit_count_num > 0) {
                site_visit_count_label = "View " + site_visit_count_num + " Site Visits";
            }
            if (basicValidations.sanatizeString(site_visit_count_label)) {
                holder.view_site_visit_list_wrapper.setVisibility(View.VISIBLE);
                holder.site_visit_count_label.setText(Html.fromHtml(site_visit_count_label));
                // A new listener replaces the one left by any earlier row. The five strings are
                // captured at bind time, and the receiver reads them by position: objectID,
                // objInfo, name, location, key.
                holder.view_site_visit_list_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] viewSiteVisit = new String[]{objectID, objInfo, projectName, googleLocName, projectKey};
                        viewSiteVisitsListInterface.viewSiteVisitsClick(viewSiteVisit);
                    }
                });
            } else {
                // A GONE view takes no taps, so a listener left on the wrapper by an earlier row
                // cannot fire here.
                holder.view_site_visit_list_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing first cancels any pending Glide load for this view, so a request from the
            // previous row cannot land after the default image is set.
            Glide.with(holder.image.getContext()).clear(holder.image);
            holder.image.setImageResource(R.drawable.property_default_bg_no_text);
            holder.price.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.location.setVisibility(View.GONE);
            holder.view_site_visit_list_wrapper.setVisibility(View.GONE);
            holder.view_site_visit_list_wrapper.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }
    /**
     * Appends each object to the shared list and then redraws every row. An empty input still
     * causes a full rebind. If the new last row is on screen, binding it calls the bottom-reached
     * listener again.
     */
    public void addJObject(List<JSONObject> jsonObjects){
        for(JSONObject jsonObject: jsonObjects){
            this.rvJObjectList.add(jsonObject);
        }
        notifyDataSetChanged();
    }
    /**
     * Call this before binding starts. A later call replaces the previous listener.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

}
