/*
 * Binds a list of property JSON objects to dashboard cards in a RecyclerView. onCreateViewHolder
 * inflates the row layout given to the constructor, and the holder caches its views.
 * onBindViewHolder reads the row's JSONObject, turns string flags into booleans, and sets text,
 * image and visibility for each section of the card. Most taps pass an action key and the row's
 * JSONObject to the ActivityIntentInterface; the stats link instead starts
 * DashPropertyStatsPosterActivity directly. Binding the last row reports its position to the
 * OnBottomReachedListener, which must be set before then, and addJObject appends more objects and
 * redraws.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.DashPropertyStatsPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardPropertyRecyclerAdapter extends RecyclerView.Adapter<DashboardPropertyRecyclerAdapter.DashVerticalListViewHolder> {

    /**
     * Context passed in at construction; binding takes its contexts from the parent and row views
     * instead.
     */
    private Context mContext;

    /**
     * Layout resource inflated for every row; it must contain every view id the holder looks up.
     */
    int recyclerItemLayout;

    /**
     * Stays null until setOnBottomReachedListener is called; onBindViewHolder calls it without a
     * null check when the last row is bound, so it must be set before that row appears.
     */
    OnBottomReachedListener onBottomReachedListener;

    /**
     * One helper instance shared by all binds: its sanatizeString result decides whether each
     * optional value is shown, and capitalizeFirstAlpha and formatRKBHKTitle shape the display
     * text.
     */
    BasicValidations basicValidations = new BasicValidations();

    /**
     * Receives an action key plus the row's JSONObject for each tap handled outside this adapter;
     * the eight keys used are give_feedback_action, mark_sold_action, view_action,
     * reactivate_property, request_reactivate_action, inactive_action, refresh_action and
     * edit_action.
     */
    ActivityIntentInterface activityIntentInterface;

    /**
     * Backing rows, held by the same reference the caller passed in, so addJObject also grows the
     * caller's list and that list must support add.
     */
    List<JSONObject> rvJObjectList;

    /**
     * Computed once per adapter from the INR currency; the symbol text returned depends on the
     * default locale.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    /**
     * Stores its arguments as given without copying; the bottom listener is not among them and
     * needs a separate setOnBottomReachedListener call.
     */
    public DashboardPropertyRecyclerAdapter(Context context, int item_layout, List<JSONObject> rv_jobject_list_data, ActivityIntentInterface activityIntentInterface) {

        this.mContext = context;
        this.recyclerItemLayout = item_layout;
        this.rvJObjectList = rv_jobject_list_data;
        this.activityIntentInterface = activityIntentInterface;

    }

    @Override
    public DashVerticalListViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Inflates against the parent so the row XML's layout params apply, with attachToRoot
        // false because RecyclerView attaches the view itself; the view type i is ignored, so
        // every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashVerticalListViewHolder(view);

    }

    /**
     * Works in three stages: required keys read with get, which throws JSONException when a key is
     * absent; optional flags and dates guarded by has; then the view updates. Most views get their
     * visibility set in both branches of their check, because holders are recycled and would
     * otherwise keep the previous row's state.
     */
    @Override
    public void onBindViewHolder(final DashVerticalListViewHolder holder, int position) {

        // Example: with 20 rows the last index is 19, so binding position 19 calls
        // onBottomReached(19). Rebinding that row, such as after scrolling back, calls it again.
        int totLastIndex = (rvJObjectList.size() - 1);

        if (position == totLastIndex) {

            onBottomReachedListener.onBottomReached(position);

        }

        final JSONObject listObj = rvJObjectList.get(position);

        try {

            // Required keys: toString turns numbers or booleans into text, and trim strips
            // surrounding spaces before the sanatizeString checks below.
            final String propertyID = listObj.get("propertyID").toString().trim();

            final String propertyPurpose = listObj.get("propertyPurpose").toString().trim();

            // Read only to require the key; a missing key aborts binding via JSONException
            listObj.get("userID").toString().trim();

            // formattedPrice is shown as given after the currency symbol; isNegotiable is later
            // compared to yes ignoring case.
            final String price_text = listObj.get("formattedPrice").toString().trim();

            final String isNegotiable = listObj.get("isNegotiable").toString().trim();

            listObj.get("projectName").toString().trim();

            final String propertyName = listObj.get("propertyName").toString().trim();

            final String prop_name_prefix = listObj.get("prop_name_prefix").toString().trim();

            final String locationName = listObj.get("googleLocName").toString().trim();

            final String propArea = listObj.get("prop_area").toString().trim();

            final String propertyKey = listObj.get("propertyKey").toString().trim();

            // Cover image URL is handed straight to Glide without a check here; Glide's error and
            // fallback images cover values it cannot load.
            final String image_url = listObj.get("propCoverImage").toString().trim();

            listObj.get("possession").toString().trim();

            // Response, detail-view and listing-view counts are shown as text without parsing, so
            // whatever string arrives is displayed as is.
            final String ttl_resp_count = listObj.get("ttl_resp_count").toString().trim();

            final String viewed_count = listObj.get("viewed_count").toString().trim();

            final String searched_count = listObj.get("searched_count").toString().trim();

            // Status text used both in the sold/rented overlay and in the Mark as link; stays
            // empty when the key is absent.
            String propertyStatusMessage = "";
            if (listObj.has("propertyPurposeStatus")) {

                propertyStatusMessage = listObj.get("propertyPurposeStatus").toString().trim();

            }

            // Each optional flag below is true only when its key is present, sanatizeString
            // accepts the text and Boolean.parseBoolean reads it as true. parseBoolean accepts
            // only true in any letter case, so values such as 1 or yes, or a missing key, all give
            // false.
            boolean isActiveProp = false;

            if (listObj.has("propertyStatusActive")) {

                String propertyStatusExpiryString = listObj.get("propertyStatusActive").toString().trim();

                if (basicValidations.sanatizeString(propertyStatusExpiryString) && Boolean.parseBoolean(propertyStatusExpiryString)) {
                    isActiveProp = true;
                }

            }

            // Drives both the can_evaluate label and the request_evaluate_wrapper action further
            // down.
            boolean canEvaluateFlag = false;

            if (listObj.has("property_can_evaluate")) {

                String propertyStatusCanEvaluateString = listObj.get("property_can_evaluate").toString().trim();

                if (basicValidations.sanatizeString(propertyStatusCanEvaluateString) && Boolean.parseBoolean(propertyStatusCanEvaluateString)) {
                    canEvaluateFlag = true;
                }

            }

            boolean inactiveReschedulesFlag = false;

            if (listObj.has("inactive_reschedules")) {

                String inactiveReschedulesString = listObj.get("inactive_reschedules").toString().trim();

                if (basicValidations.sanatizeString(inactiveReschedulesString) && Boolean.parseBoolean(inactiveReschedulesString)) {
                    inactiveReschedulesFlag = true;
                }

            }

            boolean isExpiryProcessedFlag = false;

            if (listObj.has("is_expiry_processed")) {

                String isExpiryProcessedString = listObj.get("is_expiry_processed").toString().trim();

                if (basicValidations.sanatizeString(isExpiryProcessedString) && Boolean.parseBoolean(isExpiryProcessedString)) {
                    isExpiryProcessedFlag = true;
                }

            }

            boolean viewActionFlag = false;

            if (listObj.has("view_action")) {

                String viewActionString = listObj.get("view_action").toString().trim();

                if (basicValidations.sanatizeString(viewActionString) && Boolean.parseBoolean(viewActionString)) {
                    viewActionFlag = true;
                }
            }

            boolean requestToReactiveFlag = false;

            if (listObj.has("request_to_reactive")) {

                String requestToReactiveString = listObj.get("request_to_reactive").toString().trim();

                if (basicValidations.sanatizeString(requestToReactiveString) && Boolean.parseBoolean(requestToReactiveString)) {
                    requestToReactiveFlag = true;
                }
            }

            boolean activeActionFlag = false;

            if (listObj.has("active_action")) {

                String activeActionString = listObj.get("active_action").toString().trim();

                if (basicValidations.sanatizeString(activeActionString) && Boolean.parseBoolean(activeActionString)) {
                    activeActionFlag = true;
                }
            }

            boolean inactiveActionFlag = false;

            if (listObj.has("inactive_action")) {

                String inactiveActionString = listObj.get("inactive_action").toString().trim();

                if (basicValidations.sanatizeString(inactiveActionString) && Boolean.parseBoolean(inactiveActionString)) {
                    inactiveActionFlag = true;
                }
            }

            boolean refreshActionFlag = false;

            if (listObj.has("refresh_action")) {

                String refreshActionString = listObj.get("refresh_action").toString().trim();

                if (basicValidations.sanatizeString(refreshActionString) && Boolean.parseBoolean(refreshActionString)) {
                    refreshActionFlag = true;
                }
            }

            boolean editActionFlag = false;

            if (listObj.has("edit_action")) {

                String editActionString = listObj.get("edit_action").toString().trim();

                if (basicValidations.sanatizeString(editActionString) && Boolean.parseBoolean(editActionString)) {
                    editActionFlag = true;
                }
            }

            // disable_flag switches the card to its overlay; sold_rent_flag and
            // propertyStatusExpiry then choose what the overlay shows.
            boolean disableFlag = false;

            if (listObj.has("disable_flag")) {

                String disableFlagString = listObj.get("disable_flag").toString().trim();

                if (basicValidations.sanatizeString(disableFlagString) && Boolean.parseBoolean(disableFlagString)) {
                    disableFlag = true;
                }
            }

            boolean soldRentStatus = false;

            if (listObj.has("sold_rent_flag")) {

                String soldRentString = listObj.get("sold_rent_flag").toString().trim();

                if (basicValidations.sanatizeString(soldRentString) && Boolean.parseBoolean(soldRentString)) {
                    soldRentStatus = true;
                }

            }

            // Used twice: for the overlay text, and for the Expired on caption when the property
            // is not active.
            boolean expiredFlag = false;

            if (listObj.has("propertyStatusExpiry")) {

                String propertyStatusExpiryString = listObj.get("propertyStatusExpiry").toString().trim();

                if (basicValidations.sanatizeString(propertyStatusExpiryString) && Boolean.parseBoolean(propertyStatusExpiryString)) {
                    expiredFlag = true;
                }

            }

            // Dates arrive already formatted; each is kept only when sanatizeString accepts it and
            // is otherwise reset, so its caption is hidden below.
            String formattedAddedDate = "";
            if (listObj.has("formattedAddedDate")) {

                formattedAddedDate = listObj.get("formattedAddedDate").toString().trim();

                if (!basicValidations.sanatizeString(formattedAddedDate)) formattedAddedDate = "";

            }

            String formattedUpdateDate = "";
            if (listObj.has("formattedUpdateDate")) {

                formattedUpdateDate = listObj.get("formattedUpdateDate").toString().trim();

                if (!basicValidations.sanatizeString(formattedUpdateDate)) formattedUpdateDate = "";

            }

            String formattedExpiredDate = "";
            if (listObj.has("formattedPropertyExpiryDate")) {

                formattedExpiredDate = listObj.get("formattedPropertyExpiryDate").toString().trim();

                if (!basicValidations.sanatizeString(formattedExpiredDate)) formattedExpiredDate = "";

            }

            // Plan name shown in the campaign_type label when accepted.
            String getPlanName = "";
            if (listObj.has("planName")) {
                getPlanName = listObj.get("planName").toString().trim();
                if (!basicValidations.sanatizeString(getPlanName)) getPlanName = "";
            }

            // Overlay cases: sold/rented shows the status message and the feedback link; expired
            // shows Expired plus a Mark as link until the expiry is processed. The
            // view_stats_wrapper visibility set in either branch is set again by the isActiveProp
            // block further down, and that later value is the one that stays.
            if (disableFlag) {

                holder.view_stats_wrapper.setVisibility(View.GONE);
                holder.overlay_wrapper.setVisibility(View.VISIBLE);

                if (soldRentStatus) {

                    holder.overlay_content_wrapper.setVisibility(View.VISIBLE);
                    holder.prop_sold_out_status.setText(basicValidations.capitalizeFirstAlpha(propertyStatusMessage));
                    holder.give_feedback.setVisibility(View.VISIBLE);
                    holder.mark_sold.setVisibility(View.GONE);

                } else {

                    if (expiredFlag) {

                        holder.overlay_content_wrapper.setVisibility(View.VISIBLE);
                        holder.prop_sold_out_status.setText(basicValidations.capitalizeFirstAlpha("Expired"));

                        if (!isExpiryProcessedFlag) {

                            // Example: a propertyStatusMessage of Sold gives the link text Mark as
                            // Sold, which Html.fromHtml renders underlined from the u tag.
                            String mark_as_sold_text = "<u>Mark as " + propertyStatusMessage + "</u>";

                            holder.mark_sold.setVisibility(View.VISIBLE);
                            holder.mark_sold.setText(Html.fromHtml(mark_as_sold_text));

                            holder.give_feedback.setVisibility(View.GONE);

                        } else {

                            holder.mark_sold.setVisibility(View.GONE);
                            holder.give_feedback.setVisibility(View.GONE);

                        }

                    } else {

                        // A disabled card that is neither sold/rented nor expired keeps the
                        // overlay backdrop but shows no status text or links.
                        holder.overlay_content_wrapper.setVisibility(View.GONE);

                    }

                }

            } else {

                // Cards that are not disabled hide the whole overlay, so its status text and links
                // need no reset in this branch.
                holder.view_stats_wrapper.setVisibility(View.VISIBLE);
                holder.overlay_wrapper.setVisibility(View.GONE);

            }

            // Both overlay links get listeners on every bind, whatever their visibility. Each
            // anonymous listener captures this row's listObj, so it replaces the listener left by
            // the row the holder showed before.
            holder.give_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    activityIntentInterface.sendToActivity("give_feedback_action", listObj);


                }
            });

            holder.mark_sold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    activityIntentInterface.sendToActivity("mark_sold_action", listObj);


                }
            });

            //Loading property list image thumbnails
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            // The same drawable serves as placeholder, error and fallback, so a URL that is
            // loading, fails or is null all show the default background. Calling into() on a
            // recycled ImageView drops its earlier request, so an old row's image does not arrive
            // late, and DiskCacheStrategy.ALL caches both the original and the resized image.
            Glide.with(holder.image.getContext()).load(image_url).apply(requestOptions).into(holder.image);

            if (basicValidations.sanatizeString(getPlanName)) {

                holder.campaign_type.setVisibility(View.VISIBLE);
                holder.campaign_type.setText(basicValidations.capitalizeFirstAlpha(getPlanName));

            } else {

                holder.campaign_type.setVisibility(View.GONE);

            }

            // Example: price_text 45 Lac with isNegotiable YES gives rupeeSymbol, a space and 45
            // Lac, then a small grey (negotiable). A rejected price uses INVISIBLE rather than
            // GONE, so its space in the layout is kept.
            if (basicValidations.sanatizeString(price_text)) {

                holder.price.setVisibility(View.VISIBLE);

                String full_price_text = rupeeSymbol + " " + price_text;

                if (isNegotiable.equalsIgnoreCase("yes")) {
                    full_price_text = rupeeSymbol + " " + price_text + " <small><font color='#747474'>(negotiable)</font></small>";
                }

                holder.price.setText(Html.fromHtml(full_price_text));

            } else {

                holder.price.setVisibility(View.INVISIBLE);
            }

            // Shows propertyKey in bold after the label; propertyID is not displayed and is only
            // passed to the stats screen.
            if (basicValidations.sanatizeString(propertyKey)) {

                holder.property_id.setVisibility(View.VISIBLE);

                String id_text = "Property ID: <b>" + propertyKey + "</b>";

                holder.property_id.setText(Html.fromHtml(id_text));

            } else {

                holder.property_id.setVisibility(View.GONE);

            }

            // Prefers prop_name_prefix and falls back to propertyName; either one goes through
            // formatRKBHKTitle before display, and with neither the title is hidden.
            if (basicValidations.sanatizeString(prop_name_prefix)) {

                holder.property_name.setVisibility(View.VISIBLE);

                String truncatedPropName = basicValidations.formatRKBHKTitle(prop_name_prefix);

                holder.property_name.setText(truncatedPropName);

            } else if (basicValidations.sanatizeString(propertyName)) {

                holder.property_name.setVisibility(View.VISIBLE);

                String truncatedPropName = basicValidations.formatRKBHKTitle(propertyName);

                holder.property_name.setText(truncatedPropName);

            } else {

                holder.property_name.setVisibility(View.GONE);

            }

            // When both parts pass, they are joined with a slash: location pune and area 850 sq.ft
            // give the capitalized location, then / 850 sq.ft, with the area left uncapitalized.
            // With one part only, that part is used; with neither, the caption stays empty and the
            // view is hidden.
            String totalLocCaption = "";

            if (basicValidations.sanatizeString(locationName) && basicValidations.sanatizeString(propArea)) {

                totalLocCaption = basicValidations.capitalizeFirstAlpha(locationName) + " / " + propArea;

            } else if (basicValidations.sanatizeString(locationName) && !basicValidations.sanatizeString(propArea)) {

                totalLocCaption = basicValidations.capitalizeFirstAlpha(locationName);

            } else if (!basicValidations.sanatizeString(locationName) && basicValidations.sanatizeString(propArea)) {

                totalLocCaption = propArea;

            }

            if (!TextUtils.isEmpty(totalLocCaption)) {

                holder.location_total_area.setVisibility(View.VISIBLE);
                holder.location_total_area.setText(Html.fromHtml(totalLocCaption));

            } else {

                holder.location_total_area.setVisibility(View.GONE);

            }

            // Each date caption puts the label and the bold value on two lines using br.
            if (basicValidations.sanatizeString(formattedAddedDate)) {

                holder.created_date.setVisibility(View.VISIBLE);

                String caption = "Created<br><b>" + formattedAddedDate + "</b>";

                holder.created_date.setText(Html.fromHtml(caption));

            } else {

                holder.created_date.setVisibility(View.GONE);

            }

            if (basicValidations.sanatizeString(formattedUpdateDate)) {

                holder.updated_date.setVisibility(View.VISIBLE);

                String caption = "Updated<br><b>" + formattedUpdateDate + "</b>";

                holder.updated_date.setText(Html.fromHtml(caption));

            } else {

                holder.updated_date.setVisibility(View.GONE);

            }

            // Active takes priority: an active property shows Expire on; otherwise an expired one
            // shows Expired on; any other state hides the date. In both shown cases a rejected
            // date also hides the view.
            if (isActiveProp) {

                if (basicValidations.sanatizeString(formattedExpiredDate)) {

                    holder.expired_date.setVisibility(View.VISIBLE);

                    String caption = "Expire on<br><b>" + formattedExpiredDate + "</b>";

                    holder.expired_date.setText(Html.fromHtml(caption));

                } else {

                    holder.expired_date.setVisibility(View.GONE);

                }

            } else if (expiredFlag) {

                if (basicValidations.sanatizeString(formattedExpiredDate)) {

                    holder.expired_date.setVisibility(View.VISIBLE);

                    String caption = "Expired on<br><b>" + formattedExpiredDate + "</b>";

                    holder.expired_date.setText(Html.fromHtml(caption));

                } else {

                    holder.expired_date.setVisibility(View.GONE);

                }

            } else {

                holder.expired_date.setVisibility(View.GONE);

            }

            // Counts appear only for active properties, and each rejected count uses INVISIBLE so
            // the three stat columns keep their positions.
            if (isActiveProp) {

                holder.view_stats_wrapper.setVisibility(View.VISIBLE);

                if (basicValidations.sanatizeString(ttl_resp_count)) {

                    holder.response_count_view.setVisibility(View.VISIBLE);

                    holder.response_count_view.setText(ttl_resp_count);

                } else {

                    holder.response_count_view.setVisibility(View.INVISIBLE);
                }

                if (basicValidations.sanatizeString(viewed_count)) {

                    holder.detail_view_count.setVisibility(View.VISIBLE);

                    holder.detail_view_count.setText(viewed_count);

                } else {

                    holder.detail_view_count.setVisibility(View.INVISIBLE);
                }

                if (basicValidations.sanatizeString(searched_count)) {

                    holder.listing_view_count.setVisibility(View.VISIBLE);

                    holder.listing_view_count.setText(searched_count);

                } else {

                    holder.listing_view_count.setVisibility(View.INVISIBLE);
                }

            } else {

                holder.view_stats_wrapper.setVisibility(View.GONE);

            }

            // A final copy captured for the click listener; the stats screen receives
            // propertyName, not the prefix that may be used for the card title.
            final String PROPERTY_TITLE = propertyName;

            // Starts the stats activity directly, using the clicked view's context rather than
            // activityIntentInterface. Title, ID and key fall back to an empty extra when empty,
            // while location and purpose are passed as read.
            holder.view_stats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(holder.view_stats.getContext(), DashPropertyStatsPosterActivity.class);

                    if (!TextUtils.isEmpty(PROPERTY_TITLE)) {
                        intent.putExtra("PROPERTY_TITLE", PROPERTY_TITLE);
                    } else intent.putExtra("PROPERTY_TITLE", "");

                    if (!TextUtils.isEmpty(propertyID)) {
                        intent.putExtra("PROPERTY_ID", propertyID);
                    } else intent.putExtra("PROPERTY_ID", "");

                    if (!TextUtils.isEmpty(propertyKey)) {
                        intent.putExtra("PROPERTY_KEY", propertyKey);
                    } else intent.putExtra("PROPERTY_KEY", "");

                    intent.putExtra("PROPERTY_LOCATION", locationName);

                    intent.putExtra("PROPERTY_PURPOSE", propertyPurpose);

                    // The Intent carries only strings, which the stats screen reads back by the
                    // keys set above.
                    holder.view_stats.getContext().startActivity(intent);

                }
            });

            //OTHER OPTIONS

            if (canEvaluateFlag) {

                // These three labels only toggle visibility and carry no listeners.
                holder.can_evaluate.setVisibility(View.VISIBLE);

            } else {
                holder.can_evaluate.setVisibility(View.GONE);
            }

            if (inactiveReschedulesFlag) {

                holder.inactive_reschedules.setVisibility(View.VISIBLE);

            } else {
                holder.inactive_reschedules.setVisibility(View.GONE);
            }

            if (isExpiryProcessedFlag) {

                holder.is_expiry_processed.setVisibility(View.VISIBLE);

            } else {
                holder.is_expiry_processed.setVisibility(View.GONE);
            }

            // Each action view below gets a fresh listener when its flag is true and is hidden
            // otherwise; a hidden view keeps its old listener, but a GONE view receives no taps.
            if (viewActionFlag) {

                holder.live_preview_wrapper.setVisibility(View.VISIBLE);

                holder.live_preview_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activityIntentInterface.sendToActivity("view_action", listObj);

                    }
                });

            } else {
                holder.live_preview_wrapper.setVisibility(View.GONE);
            }

            // The request_to_reactive flag shows the request_reactivate view and sends
            // reactivate_property; the active_action flag below shows the view named
            // request_to_reactive and sends request_reactivate_action.
            if (requestToReactiveFlag) {

                holder.request_reactivate.setVisibility(View.VISIBLE);

                holder.request_reactivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activityIntentInterface.sendToActivity("reactivate_property", listObj);

                    }
                });

            } else {
                holder.request_reactivate.setVisibility(View.GONE);
            }

            if (activeActionFlag) {

                holder.request_to_reactive.setVisibility(View.VISIBLE);

                holder.request_to_reactive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activityIntentInterface.sendToActivity("request_reactivate_action", listObj);

                    }
                });

            } else {
                holder.request_to_reactive.setVisibility(View.GONE);
            }

            if (inactiveActionFlag) {

                holder.inactive_wrapper.setVisibility(View.VISIBLE);

                holder.inactive_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activityIntentInterface.sendToActivity("inactive_action", listObj);

                    }
                });

            } else {
                holder.inactive_wrapper.setVisibility(View.GONE);
            }

            if (refreshActionFlag) {

                holder.refresh_wrapper.setVisibility(View.VISIBLE);

                holder.refresh_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activityIntentInterface.sendToActivity("refresh_action", listObj);

                    }
                });

            } else {
                holder.refresh_wrapper.setVisibility(View.GONE);
            }

            // request_evaluate_wrapper follows canEvaluateFlag, the same flag as the can_evaluate
            // label, and sends edit_action, the same key that request_update_wrapper sends below.
            if (canEvaluateFlag) {

                holder.request_evaluate_wrapper.setVisibility(View.VISIBLE);

                holder.request_evaluate_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activityIntentInterface.sendToActivity("edit_action", listObj);

                    }
                });

            } else {
                holder.request_evaluate_wrapper.setVisibility(View.GONE);
            }

            if (editActionFlag) {

                holder.request_update_wrapper.setVisibility(View.VISIBLE);

                holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activityIntentInterface.sendToActivity("edit_action", listObj);

                    }
                });

            } else {
                holder.request_update_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException je) {

            // Only logs; views not reached before the missing key keep whatever the holder showed
            // for its previous row.
            je.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {

        // Counts the shared list, so the count rises as addJObject appends.
        return rvJObjectList.size();

    }

    /**
     * Appends the given objects to the list and refreshes the adapter
     */

    public void addJObject(List<JSONObject> objList) {
        // Adds in list order at the end. notifyDataSetChanged rebinds all visible rows rather than
        // only the new range, and when the new last row is later bound, onBottomReached fires for
        // its index.
        for (JSONObject obj : objList) {
            rvJObjectList.add(obj);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the listener notified when the last item is bound
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {

        // Replaces any earlier listener; only one is kept.
        this.onBottomReachedListener = onBottomReachedListener;

    }

    /**
     * Holder Inner Class
     */
    public class DashVerticalListViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views looked up once per inflated row, so binds avoid repeated findViewById calls.
         */
        public ImageView image;

        public TextView campaign_type;

        public TextView price;

        public TextView property_id;

        public TextView property_name;

        public TextView location_total_area;

        public TextView created_date;

        public TextView updated_date;

        public TextView expired_date;

        public TextView response_count_view;

        public TextView detail_view_count;

        public TextView listing_view_count;

        public TextView view_stats;

        public TextView can_evaluate;

        public TextView inactive_reschedules;

        public TextView is_expiry_processed;

        public LinearLayout live_preview_wrapper;

        public LinearLayout request_reactivate;

        public LinearLayout request_update_wrapper;

        public LinearLayout request_evaluate_wrapper;

        public LinearLayout refresh_wrapper;

        public LinearLayout inactive_wrapper;

        public LinearLayout request_to_reactive;

        public TextView prop_sold_out_status;

        public TextView give_feedback;

        public TextView mark_sold;

        public LinearLayout view_stats_wrapper;

        public CardView recycler_item;

        public LinearLayout overlay_wrapper;

        public LinearLayout overlay_content_wrapper;

        public DashVerticalListViewHolder(View view) {

            // Every id must exist in the layout given to the adapter, since findViewById returns
            // null for a missing id and onBindViewHolder uses these fields without null checks.
            super(view);

            image = view.findViewById(R.id.image);

            campaign_type = view.findViewById(R.id.campaign_type);

            price = view.findViewById(R.id.price);

            property_id = view.findViewById(R.id.property_id);

            property_name = view.findViewById(R.id.property_name);

            location_total_area = view.findViewById(R.id.location_total_area);

            created_date = view.findViewById(R.id.created_date);

            updated_date = view.findViewById(R.id.updated_date);

            expired_date = view.findViewById(R.id.expired_date);

            response_count_view = view.findViewById(R.id.response_count_view);

            detail_view_count = view.findViewById(R.id.detail_view_count);

            listing_view_count = view.findViewById(R.id.listing_view_count);

            view_stats = view.findViewById(R.id.view_stats);

            can_evaluate = view.findViewById(R.id.can_evaluate);

            inactive_reschedules = view.findViewById(R.id.inactive_reschedules);

            is_expiry_processed = view.findViewById(R.id.is_expiry_processed);

            live_preview_wrapper = view.findViewById(R.id.live_preview_wrapper);

            request_reactivate = view.findViewById(R.id.request_reactivate);

            request_update_wrapper = view.findViewById(R.id.request_update_wrapper);

            request_evaluate_wrapper = view.findViewById(R.id.request_evaluate_wrapper);

            refresh_wrapper = view.findViewById(R.id.refresh_wrapper);

            inactive_wrapper = view.findViewById(R.id.inactive_wrapper);

            request_to_reactive = view.findViewById(R.id.request_to_reactive);

            prop_sold_out_status = view.findViewById(R.id.prop_sold_out_status);

            give_feedback = view.findViewById(R.id.give_feedback);

            mark_sold = view.findViewById(R.id.mark_sold);

            view_stats_wrapper = view.findViewById(R.id.view_stats_wrapper);

            recycler_item = view.findViewById(R.id.recycler_item);

            overlay_wrapper = view.findViewById(R.id.overlay_wrapper);

            overlay_content_wrapper = view.findViewById(R.id.overlay_content_wrapper);
        }

    }

}
