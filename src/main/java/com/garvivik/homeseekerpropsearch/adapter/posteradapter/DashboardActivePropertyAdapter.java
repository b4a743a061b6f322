/*
 * Binds a list of property JSON objects to RecyclerView cards that show a cover image, a price, a
 * name, a location and a site-visit link. onCreateViewHolder inflates the caller's layout, and
 * DashViewHolder resolves its views once. onBindViewHolder reads the row's keys, loads the cover
 * with Glide, and sets each field visible or gone. The list is shared with the caller and extended
 * by addJObject. Binding the last index notifies the bottom-reached listener, and the site-visit
 * wrapper forwards the row's identifiers to ViewSiteVisitsListInterface.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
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

public class DashboardActivePropertyAdapter extends RecyclerView.Adapter<DashboardActivePropertyAdapter.DashViewHolder> {
    Context mContext;
    /**
     * The caller's list itself, not a copy. addJObject writes into it, and binding and
     * getItemCount read it directly.
     */
    List<JSONObject> rvJObjectList;
    /**
     * Null until setOnBottomReachedListener is called, and it is invoked without a null check
     * whenever the last row binds, so it must be set before the first layout pass.
     */
    OnBottomReachedListener onBottomReachedListener;
    ViewSiteVisitsListInterface viewSiteVisitsListInterface;
    /**
     * The symbol depends on the default display locale. Where no rupee sign is defined,
     * getSymbol() returns the currency code INR.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Resource id inflated per row. Every id that DashViewHolder reads must exist in it, since
     * findViewById yields null otherwise.
     */
    int recyclerItemLayout;

    /**
     * Finds the card's views once, when the layout is inflated, so rebinding a recycled card needs
     * no further lookups.
     */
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
     * The list is stored as given. The bottom-reached listener is not a parameter and must be set
     * through its own setter.
     */
    public DashboardActivePropertyAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, ViewSiteVisitsListInterface v){
        this.mContext= mContext;
        this.recyclerItemLayout= recyclerItemLayout;
        this.rvJObjectList= rvJObjectList;
        this.viewSiteVisitsListInterface = v;
    }
    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout params resolve while leaving
        // attachment to RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, int position) {
        // With 8 items, binding position 7 calls onBottomReached(7). After more items are
        // appended, the old index 7 no longer triggers it.
        if(position == (rvJObjectList.size() - 1)){
            onBottomReachedListener.onBottomReached(position);
        }
        JSONObject jsonObject = rvJObjectList.get(position);
        // Writes the current list size to the debug log on every bind, including rebinds of
        // recycled rows.
        Log.d("Active_Property_count","count"+rvJObjectList.size());
        // Every key is read before any view is updated. A missing key throws JSONException and the
        // recycled holder is cleared of the prior row's content. A JSON null comes through as the
        // text "null".
        try{
            // Unlike the nested price object that projects use, the price here is the flat string
            // key formattedPrice.
            String rawPropertyPrice = jsonObject.get("formattedPrice").toString().trim();
            String googleLocName = jsonObject.get("googleLocName").toString().trim();
            String propertyName = jsonObject.get("propertyName").toString().trim();
            String propertyCoverImage = jsonObject.get("propCoverImage").toString().trim();
            String site_visit_count = jsonObject.get("site_visit_count").toString().trim();
            String objInfo = jsonObject.get("objInfo").toString().trim();
            String objectID = jsonObject.get("objectID").toString().trim();
            String propertyKey = jsonObject.get("propertyKey").toString().trim();

            // The placeholder covers the loading time, the error image a failed load, and the
            // fallback a null model. DiskCacheStrategy.ALL keeps both the original and the
            // transformed image on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            // Loading into the same ImageView cancels the request started by this holder's
            // previous row, so an old cover cannot arrive late and overwrite this one.
            Glide.with(holder.image.getContext())
                    .load(propertyCoverImage)
                    .apply(requestOptions)
                    .into(holder.image);

            // Visibility is set in both branches because recycled holders keep whatever state the
            // last row left.
            if (basicValidations.sanatizeString(rawPropertyPrice)) {
                holder.price.setVisibility(View.VISIBLE);
                // If the symbol is ₹, a formattedPrice of 75,00,000 is displayed as "₹ 75,00,000"
                // after fromHtml parses it.
                String propertyPrice = this.rupeeSymbol + " " + rawPropertyPrice;
                holder.price.setText(Html.fromHtml(propertyPrice));
            } else {
                holder.price.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(propertyName)) {
                holder.name.setVisibility(View.VISIBLE);
                // The result of formatRKBHKTitle goes in as plain text, unlike the price and
                // location, which go through fromHtml.
                String formattedPropertyName = basicValidations.formatRKBHKTitle(propertyName);
                holder.name.setText(formattedPropertyName);
            } else {
                holder.name.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(googleLocName)) {
                holder.location.setVisibility(View.VISIBLE);
                // The capitalized location is parsed as HTML, so tags in the text are rendered.
                holder.location.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(googleLocName)));
            } else {
                holder.location.setVisibility(View.GONE);
            }
            String site_visit_count_label = "";
            // site_visit_count is read as a number. "5" yields "View 5 Site Visits", and "0"
            // leaves the label empty so the wrapper is hidden. A JSON null or non-numeric text
            // counts as 0, and a decimal is truncated.
            int site_visit_count_num = jsonObject.optInt("site_visit_count", 0);
            if (site_visit_count_num > 0) {
                site_visit_count_label = "View " + site_visit_count_num + " Site Visits";
            }
            if (basicValidations.sanatizeString(site_visit_count_label)) {
                holder.view_site_visit_list_wrapper.setVisibility(View.VISIBLE);
                holder.site_visit_count_label.setText(Html.fromHtml(site_visit_count_label));
                // Each bind installs a new listener. The array order objectID, objInfo, name,
                // location, key is what the receiver indexes by, so reordering it changes what the
                // receiver gets.
                holder.view_site_visit_list_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] viewSiteVisit = new String[]{objectID, objInfo, propertyName, googleLocName, propertyKey};
                        viewSiteVisitsListInterface.viewSiteVisitsClick(viewSiteVisit);
                    }
                });
            } else {
                // The wrapper is GONE, so it receives no taps, even though a listener from an
                // earlier row may still be attached.
                holder.view_site_visit_list_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Cancels any load still running for this view before the default drawable is set, so
            // a late response from the prior row cannot replace it.
            Glide.with(holder.image.getContext()).clear(holder.image);
            holder.image.setImageResource(R.drawable.property_default_bg_no_text);
            holder.price.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.location.setVisibility(View.GONE);
            holder.view_site_visit_list_wrapper.setOnClickListener(null);
            holder.view_site_visit_list_wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }
    /**
     * Adds each object to the shared list in order and then calls notifyDataSetChanged, which
     * rebinds all visible rows. This can notify the bottom-reached listener again if the new last
     * row is visible.
     */
    public void addJObject(List<JSONObject> jsonObjects){
        for(JSONObject jsonObject: jsonObjects){
            this.rvJObjectList.add(jsonObject);
        }
        notifyDataSetChanged();
    }
    /**
     * Replaces any earlier listener. It must run before the adapter is first bound.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
