/*
 * Binds a list of property listings, each held as a JSONObject, into RecyclerView rows.
 * onCreateViewHolder inflates the layout id given to the constructor, and the view holder looks up
 * its child views once. onBindViewHolder reads fixed keys from the row's JSONObject to fill in
 * text, load the cover image with Glide, and show or hide status labels and action buttons. Each
 * action button that is shown passes a fixed action key and the row's JSONObject to the
 * ActivityIntentInterface. Binding the last position calls the OnBottomReachedListener, so the
 * caller can fetch more rows and append them through addJObject, which grows the same list the
 * adapter reads.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashDraftPropertyListingRecyclerAdapter extends RecyclerView.Adapter<DashDraftPropertyListingRecyclerAdapter.DashVerticalListViewHolder> {
    private Context mContext;
    /**
     * Layout resource id that onCreateViewHolder inflates for every row. It must contain every
     * view id that the view holder looks up.
     */
    int recyclerItemLayout;
    /**
     * Backing rows, indexed directly by adapter position. This is the list passed to the
     * constructor, not a copy, so addJObject changes the caller's list as well.
     */
    List<JSONObject> rvJObjectList;
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Currency.getSymbol() with no argument uses the device's default locale. The prefix put in
     * front of the price can therefore differ between devices, as either a symbol or a currency
     * code.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    /**
     * Receives an action key and the row's JSONObject whenever an action button in a row is
     * clicked.
     */
    ActivityIntentInterface activityIntentInterface;

    /**
     * Caches the row's child views so binding does not search the view tree again each time a
     * holder is reused. findViewById returns null for any id the inflated layout lacks, and the
     * later setVisibility calls on that view would then throw.
     */
    public class DashVerticalListViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, upload_image;
        public LinearLayout live_preview_wrapper, refresh_wrapper, request_to_reactive, request_reactivate, request_update_wrapper, inactive_wrapper;
        public TextView campaign_type, price, property_id, property_name, location_total_area, created_date, updated_date, expired_date, can_evaluate, inactive_reschedules, is_expiry_processed;
        public FrameLayout viewed_wrapper;
        public DashVerticalListViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);

            campaign_type = view.findViewById(R.id.campaign_type);
            upload_image = view.findViewById(R.id.upload_image);

            price = view.findViewById(R.id.price);
            property_id = view.findViewById(R.id.property_id);
            property_name = view.findViewById(R.id.property_name);
            location_total_area = view.findViewById(R.id.location_total_area);
            created_date = view.findViewById(R.id.created_date);
            updated_date = view.findViewById(R.id.updated_date);
            expired_date = view.findViewById(R.id.expired_date);
            can_evaluate = view.findViewById(R.id.can_evaluate);
            inactive_reschedules = view.findViewById(R.id.inactive_reschedules);
            is_expiry_processed = view.findViewById(R.id.is_expiry_processed);
            live_preview_wrapper = view.findViewById(R.id.live_preview_wrapper);
            request_reactivate = view.findViewById(R.id.request_reactivate);
            request_update_wrapper = view.findViewById(R.id.request_update_wrapper);
            refresh_wrapper = view.findViewById(R.id.refresh_wrapper);
            inactive_wrapper = view.findViewById(R.id.inactive_wrapper);
            request_to_reactive = view.findViewById(R.id.request_to_reactive);
        }
    }
    public DashDraftPropertyListingRecyclerAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, ActivityIntentInterface activityIntentInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.activityIntentInterface = activityIntentInterface;
    }
    @Override
    public DashVerticalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent so its layout params resolve, but attachToRoot
        // is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashVerticalListViewHolder(view);
    }
    @Override
    public void onBindViewHolder(DashVerticalListViewHolder holder, int position) {
        // set activity listener to load more items
        if (position == rvJObjectList.size() - 1) {
            // This fires every time the last position is bound, including rebinds after
            // notifyDataSetChanged, so the listener can be called more than once for the same
            // position. It is called without a null check, so setOnBottomReachedListener must run
            // before the last row is bound.
            onBottomReachedListener.onBottomReached(position);
        }

        JSONObject listObj = rvJObjectList.get(position);
        try {

            // JSONObject.get throws JSONException for a missing key, so each of these keys must
            // exist in every row. If one is missing, control jumps to the catch at the end and the
            // rest of the row is not bound. A JSON null value comes back as JSONObject.NULL, whose
            // toString gives the text "null" rather than a null reference.
            String listing_ID = listObj.get("propertyID").toString().trim();
            String user_ID = listObj.get("userID").toString().trim();
            String formatted_Price = listObj.get("formattedPrice").toString().trim();
            String is_negotiable = listObj.get("isNegotiable").toString().trim();
            String project_Name = listObj.get("projectName").toString().trim();
            String property_Name = listObj.get("propertyName").toString().trim();
            String prop_Name_Prefix = listObj.get("prop_name_prefix").toString().trim();
            String google_Loc_Name = listObj.get("googleLocName").toString().trim();
            String prop_Area = listObj.get("prop_area").toString().trim();
            String property_Key = listObj.get("propertyKey").toString().trim();
            final String prop_CoverImage = listObj.get("propCoverImage").toString().trim();
            String formatted_Added_Date = listObj.get("formattedAddedDate").toString().trim();
            String formatted_Update_Date = listObj.get("formattedUpdateDate").toString().trim();
            String formatted_prop_ExpiryDate = listObj.get("formattedPropertyExpiryDate").toString().trim();
            String plan_Name = listObj.get("planName").toString().trim();
            String prop_Possession = listObj.get("possession").toString().trim();

            // set default image first
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            // Glide shows the placeholder while loading and the error drawable if the load fails.
            // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on disk,
            // so scrolling back to a row reuses the cached image.
            Glide.with(holder.image.getContext()).load(prop_CoverImage).apply(options).into(holder.image);

            // plan name
            if (basicValidations.sanatizeString(plan_Name)) {
                String planDisplayName = basicValidations.capitalizeFirstAlpha(plan_Name);
                holder.campaign_type.setVisibility(View.VISIBLE);
                holder.campaign_type.setText(planDisplayName);
            } else {
                holder.campaign_type.setVisibility(View.GONE);
            }

            // price
            if (basicValidations.sanatizeString(formatted_Price)) {
                holder.price.setVisibility(View.VISIBLE);
                String price;
                // The match ignores letter case, so "Yes" and "YES" also add the grey
                // "(negotiable)" suffix. Any other value, such as "no" or "true", gives the plain
                // price only.
                if (is_negotiable.equalsIgnoreCase("yes")) {
                    price = rupeeSymbol+" " +formatted_Price + " <small><font color='#747474'>(negotiable)</font></small>";
                } else {
                    price = rupeeSymbol+" " +formatted_Price;
                }
                holder.price.setText(Html.fromHtml(price));
            } else {
                // INVISIBLE, unlike GONE, keeps the price's space in the layout, so the rows
                // around it do not shift when there is no price.
                holder.price.setVisibility(View.INVISIBLE);
            }

            // property ID
            if (basicValidations.sanatizeString(property_Key)) {
                holder.property_id.setVisibility(View.VISIBLE);
                String propertyID = "Property ID: <b>"+property_Key+"</b>";
                holder.property_id.setText(Html.fromHtml(propertyID));
            } else {
                holder.property_id.setVisibility(View.GONE);
            }

            // project or property name
            if (basicValidations.sanatizeString(prop_Name_Prefix)) {
                holder.property_name.setVisibility(View.VISIBLE);
                String propertyNamePrefix = basicValidations.removeIndividualBHK(prop_Name_Prefix);
                holder.property_name.setText(propertyNamePrefix);
            } else if (basicValidations.sanatizeString(property_Name)) {
                holder.property_name.setVisibility(View.VISIBLE);
                String propertyName = basicValidations.removeIndividualBHK(property_Name);
                holder.property_name.setText(propertyName);
            } else {
                holder.property_name.setVisibility(View.GONE);
            }

            // location / total area
            String googleLoc_totalArea = "";
            // The result depends on which of the two values pass the check: with both, the text is
            // the location, then " / ", then the area (for example "<location> / 1200 sq.ft");
            // with only one, it is that value alone; with neither, it stays empty and the view is
            // hidden below.
            if (basicValidations.sanatizeString(google_Loc_Name) && basicValidations.sanatizeString(prop_Area)) {
                googleLoc_totalArea = basicValidations.capitalizeFirstAlpha(google_Loc_Name) + " / " + prop_Area;
            } else if (basicValidations.sanatizeString(google_Loc_Name) && !basicValidations.sanatizeString(prop_Area)) {
                googleLoc_totalArea = basicValidations.capitalizeFirstAlpha(google_Loc_Name);
            } else if (!basicValidations.sanatizeString(google_Loc_Name) && basicValidations.sanatizeString(prop_Area)) {
                googleLoc_totalArea = prop_Area;

            }if (!TextUtils.isEmpty(googleLoc_totalArea)) {
                holder.location_total_area.setVisibility(View.VISIBLE);
                // The joined text goes through Html.fromHtml, so any markup in the location or
                // area values is rendered as styled text rather than shown literally.
                holder.location_total_area.setText(Html.fromHtml(googleLoc_totalArea));
            } else {
                holder.location_total_area.setVisibility(View.GONE);
            }
            // added date
            if (basicValidations.sanatizeString(formatted_Added_Date)) {
                holder.created_date.setVisibility(View.VISIBLE);
                // <br> splits the label and the bold date onto two lines inside one TextView. The
                // updated date below uses the same layout.
                String addedDate = "Created<br><b>"+formatted_Added_Date+"</b>";
                holder.created_date.setText(Html.fromHtml(addedDate));
            } else {
                holder.created_date.setVisibility(View.GONE);
            }

            // updated date
            if (basicValidations.sanatizeString(formatted_Update_Date)) {
                holder.updated_date.setVisibility(View.VISIBLE);
                String updatedDate = "Updated<br><b>"+formatted_Update_Date+"</b>";
                holder.updated_date.setText(Html.fromHtml(updatedDate));
            } else {
                holder.updated_date.setVisibility(View.GONE);
            }

            // property expiry date is always hidden
            holder.expired_date.setVisibility(View.GONE);

            // The optional flags below are checked with has first, so their absence only leaves
            // the related view hidden.
            holder.can_evaluate.setVisibility(View.GONE);
            holder.inactive_reschedules.setVisibility(View.GONE);
            holder.is_expiry_processed.setVisibility(View.GONE);
            if (listObj.has("property_can_evaluate")) {
                String property_can_evaluate = listObj.get("property_can_evaluate").toString().trim();
                if (basicValidations.sanatizeString(property_can_evaluate)) {

                    // Boolean.parseBoolean is true only for "true" in any letter case. Values such
                    // as "1" or "yes" leave the view hidden.
                    if (Boolean.parseBoolean(property_can_evaluate)) {
                        holder.can_evaluate.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (listObj.has("inactive_reschedules")) {
                String inactive_reschedules = listObj.get("inactive_reschedules").toString().trim();
                if (basicValidations.sanatizeString(inactive_reschedules)) {

                    if (Boolean.parseBoolean(inactive_reschedules)) {
                        holder.inactive_reschedules.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (listObj.has("is_expiry_processed")) {
                String is_expiry_processed = listObj.get("is_expiry_processed").toString().trim();
                if (basicValidations.sanatizeString(is_expiry_processed)) {

                    if (Boolean.parseBoolean(is_expiry_processed)) {
                        holder.is_expiry_processed.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Every action button is hidden first for the same reuse reason as the labels. Each
            // block below can then only turn its own button on. A click listener set for an
            // earlier row stays on a hidden view, but it cannot be clicked while the view is GONE.
            holder.live_preview_wrapper.setVisibility(View.GONE);
            holder.request_reactivate.setVisibility(View.GONE);
            holder.request_to_reactive.setVisibility(View.GONE);
            holder.inactive_wrapper.setVisibility(View.GONE);
            holder.refresh_wrapper.setVisibility(View.GONE);
            holder.request_update_wrapper.setVisibility(View.GONE);

            // live property
            if (listObj.has("view_action")) {
                String view_action = listObj.get("view_action").toString().trim();
                if (basicValidations.sanatizeString(view_action)) {

                    if (Boolean.parseBoolean(view_action)) {
                        holder.live_preview_wrapper.setVisibility(View.VISIBLE);
                        holder.live_preview_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener holds this row's own listObj, so a click reports
                                // the row that was bound, not whichever row the holder shows
                                // later.
                                activityIntentInterface.sendToActivity("view_action", listObj);
                            }
                        });
                    }
                }
            }

            // request to reactive property
            if (listObj.has("request_to_reactive")) {
                String request_to_reactive = listObj.get("request_to_reactive").toString().trim();
                if (basicValidations.sanatizeString(request_to_reactive)) {

                    if (Boolean.parseBoolean(request_to_reactive)) {
                        holder.request_reactivate.setVisibility(View.VISIBLE);
                        holder.request_reactivate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityIntentInterface.sendToActivity("reactivate_property", listObj);
                            }
                        });
                    }

                }
            }

            // active_action must parse as boolean true for the request_to_reactive view to appear.
            // Any other value leaves it hidden from the reset above.
            if (listObj.has("active_action")) {
                String active_action = listObj.get("active_action").toString().trim();
                if (basicValidations.sanatizeString(active_action)) {

                    if (Boolean.parseBoolean(active_action)) {
                        holder.request_to_reactive.setVisibility(View.VISIBLE);
                        holder.request_to_reactive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityIntentInterface.sendToActivity("request_reactivate_action", listObj);
                            }
                        });
                    }

                }
            }

            // inactive_action works like the other actions: a true value shows inactive_wrapper,
            // and a click sends "inactive_action" with the row.
            if (listObj.has("inactive_action")) {
                String inactive_action = listObj.get("inactive_action").toString().trim();
                if (basicValidations.sanatizeString(inactive_action)) {

                    if (Boolean.parseBoolean(inactive_action)) {
                        holder.inactive_wrapper.setVisibility(View.VISIBLE);
                        holder.inactive_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityIntentInterface.sendToActivity("inactive_action", listObj);
                            }
                        });
                    }

                }
            }

            // refresh_action works the same way: a true value shows refresh_wrapper, and a click
            // sends "refresh_action" with the row.
            if (listObj.has("refresh_action")) {
                String refresh_action = listObj.get("refresh_action").toString().trim();
                if (basicValidations.sanatizeString(refresh_action)) {

                    if (Boolean.parseBoolean(refresh_action)) {
                        holder.refresh_wrapper.setVisibility(View.VISIBLE);
                        holder.refresh_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityIntentInterface.sendToActivity("refresh_action", listObj);
                            }
                        });
                    }

                }
            }

            // request_update_wrapper is shown when either property_can_evaluate or edit_action is
            // true. Both blocks set a listener that sends the same "edit_action" key, so when both
            // are true the second block replaces the listener with an equivalent one.
            if (listObj.has("property_can_evaluate")) {
                String edit_action = listObj.get("property_can_evaluate").toString().trim();
                if (basicValidations.sanatizeString(edit_action)) {

                    if (Boolean.parseBoolean(edit_action)) {
                        holder.request_update_wrapper.setVisibility(View.VISIBLE);
                        holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityIntentInterface.sendToActivity("edit_action", listObj);
                            }
                        });
                    }

                }
            }

            // The button stays hidden only if both property_can_evaluate and edit_action are
            // absent or not true, because neither block ever hides it again.
            if (listObj.has("edit_action")) {
                String edit_action = listObj.get("edit_action").toString().trim();
                if (basicValidations.sanatizeString(edit_action)) {

                    if (Boolean.parseBoolean(edit_action)) {
                        holder.request_update_wrapper.setVisibility(View.VISIBLE);
                        holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityIntentInterface.sendToActivity("edit_action", listObj);
                            }
                        });
                    }

                }
            }



        } catch (JSONException e) {
            // The exception is only logged. Views after the failing read keep the state left by
            // the holder's previous row.
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so rows added to it through
        // addJObject are counted from then on.
        return rvJObjectList.size();
    }
    /**
     * Appends each incoming row to the end of the backing list, in order. notifyDataSetChanged
     * then rebinds every visible row, and that rebind calls the bottom-reached listener again if
     * the new last position is on screen. An empty input list changes nothing but still triggers
     * the full refresh.
     */
    public void addJObject(List<JSONObject> verticalJObjectList) {
        for (JSONObject jobj: verticalJObjectList) {
            rvJObjectList.add(jobj);
        }
        notifyDataSetChanged();
    }
    // RecyclerView_OnBottomReached interface
    OnBottomReachedListener onBottomReachedListener;

    /**
     * Replaces any earlier listener. onBindViewHolder calls whichever listener is set when the
     * last position is bound.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
