/*
 * Binds a list of JSON listing records to dashboard cards in a RecyclerView, one card per record,
 * with image, price, title, location, dates, counters, a status overlay and action buttons.
 * onCreateViewHolder inflates the layout id given to the constructor, and the holder looks up
 * every child view once. onBindViewHolder reads the record at the position, turns its string
 * fields into text and its flag fields into booleans, then shows, hides or fills each view from
 * them. Most taps are passed to the host's ActivityIntentInterface with a string tag and the whole
 * record; the statistics tap starts DashPropertyStatsPosterActivity directly. Binding the last row
 * calls the OnBottomReachedListener, and addJObject appends the next page to the same list.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

/**
 * Every view in a row is set again on each bind, because a recycled holder keeps whatever
 * visibility and listeners the previous record left.
 */
public class DashActivePropertyListingRecyclerAdapter extends RecyclerView.Adapter<DashActivePropertyListingRecyclerAdapter.DashVerticalListViewHolder> {

    private Context mContext;
    /**
     * Layout resource id inflated for every row; it must contain every id looked up in
     * DashVerticalListViewHolder, since each view is used at bind time without a null check.
     */
    int recyclerItemLayout;
    /**
     * Backing list, held by reference and not copied, so appends through addJObject also change
     * the list the caller passed in; its size is the item count.
     */
    List<JSONObject> rvJObjectList;

    /**
     * Null until setOnBottomReachedListener is called; onBindViewHolder calls it without a check
     * when the last position is bound.
     */
    OnBottomReachedListener onBottomReachedListener;

    /**
     * Helper used for the string checks (sanatizeString), capitalisation and title cleanup
     * throughout binding.
     */
    BasicValidations basicValidations = new BasicValidations();

    /**
     * Receives the tag and record for each action tap, so the host decides what each action does.
     */
    ActivityIntentInterface activityIntentInterface;

    /**
     * Symbol for the Indian rupee, resolved once per adapter; Currency.getSymbol() uses the
     * default locale, so its text can differ from one device locale to another.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();


    /**
     * Stores references only, with no copying or checks, so a null list fails later at
     * getItemCount or binding.
     */
    public DashActivePropertyListingRecyclerAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, ActivityIntentInterface activityIntentInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.activityIntentInterface = activityIntentInterface;
    }

    /**
     * Holds one card's child views, looked up once when the holder is created so that binding does
     * not search the view tree again.
     */
    public class DashVerticalListViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public FrameLayout viewed_wrapper;
        public CheckBox checkbox_viewed;
        public TextView campaign_type;
        public ImageView upload_image;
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


        /**
         * Looks up every child by id in the inflated row; an id missing from the layout leaves
         * that field null.
         */
        public DashVerticalListViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            viewed_wrapper = view.findViewById(R.id.viewed_wrapper);
            checkbox_viewed = view.findViewById(R.id.checkbox_viewed);
            campaign_type = view.findViewById(R.id.campaign_type);
            upload_image = view.findViewById(R.id.upload_image);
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

    /**
     * Inflates with the parent so the row gets the parent's layout params, but with attachToRoot
     * false because RecyclerView attaches the view itself.
     */
    @Override
    public DashVerticalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashVerticalListViewHolder(view);
    }

    /**
     * Binds in a fixed order: paging callback, field reads, flag parsing, overlay state, then the
     * visible fields and buttons. Later steps can overwrite earlier ones, as with
     * view_stats_wrapper, which the disabled check sets and the active check sets again.
     */
    @Override
    public void onBindViewHolder(DashVerticalListViewHolder holder, int position) {
        // Fires on every bind of the last index, so scrolling back and forth over the final row
        // can call the listener several times for the same position; an empty list never triggers
        // it.
        if(position == rvJObjectList.size()-1){
            onBottomReachedListener.onBottomReached(position);
        }

        final JSONObject listObj = rvJObjectList.get(position);

        try{
            // Each of these keys is read with get, which throws JSONException when the key is
            // absent; the catch then skips every later step, leaving the card with what the
            // recycled holder last displayed. toString turns numbers and JSON null into text
            // before trimming.
            final String propertyID = listObj.get("propertyID").toString().trim();
            final String propertyPurpose = listObj.get("propertyPurpose").toString().trim();
            final String userID = listObj.get("userID").toString().trim();
            final String formattedPrice = listObj.get("formattedPrice").toString().trim();
            final String isNegotiable = listObj.get("isNegotiable").toString().trim();
            final String projectName = listObj.get("projectName").toString().trim();
            final String propertyName = listObj.get("propertyName").toString().trim();
            final String propNamePrefix = listObj.get("prop_name_prefix").toString().trim();
            final String googleLocName = listObj.get("googleLocName").toString().trim();
            String propArea = listObj.get("prop_area").toString().trim();
            final String propertyKey = listObj.get("propertyKey").toString().trim();
            String propCoverImage = listObj.get("propCoverImage").toString().trim();
            String formattedAddedDate = listObj.get("formattedAddedDate").toString().trim();
            String formattedUpdateDate = listObj.get("formattedUpdateDate").toString().trim();
            String formattedPropertyExpiryDate = listObj.get("formattedPropertyExpiryDate").toString().trim();
            String planName = listObj.get("planName").toString().trim();
            String possession = listObj.get("possession").toString().trim();
            String ttl_resp_count = listObj.get("ttl_resp_count").toString().trim();
            String viewed_count = listObj.get("viewed_count").toString().trim();
            String searched_count = listObj.get("searched_count").toString().trim();
            // Optional key: an absent status becomes an empty string instead of aborting the bind.
            String propertyPurposeStatus = (listObj.has("propertyPurposeStatus")) ? listObj.get("propertyPurposeStatus").toString().trim() : "";

            // Each flag is true only when the key exists, its trimmed text passes sanatizeString
            // and Boolean.parseBoolean accepts it, which means the text "true" in any case; for
            // example "TRUE" gives true while "1" or "yes" gives false. A missing key gives false.
            final boolean propertyStatusActive = (listObj.has("propertyStatusActive")) ?
                    (basicValidations.sanatizeString(listObj.get("propertyStatusActive").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("propertyStatusActive").toString().trim())) : false;

            final boolean can_evaluate = listObj.has("property_can_evaluate") ?
                    (basicValidations.sanatizeString(listObj.get("property_can_evaluate").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("property_can_evaluate").toString().trim())) : false;

            final boolean inactive_reschedules = listObj.has("inactive_reschedules") ?
                    (basicValidations.sanatizeString(listObj.get("inactive_reschedules").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("inactive_reschedules").toString().trim())) : false;

            final boolean is_expiry_processed = listObj.has("is_expiry_processed") ?
                    (basicValidations.sanatizeString(listObj.get("is_expiry_processed").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("is_expiry_processed").toString().trim())) : false;

            final boolean view_action = listObj.has("view_action") ?
                    (basicValidations.sanatizeString(listObj.get("view_action").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("view_action").toString().trim())) : false;

            final boolean request_to_reactive = listObj.has("request_to_reactive") ?
                    (basicValidations.sanatizeString(listObj.get("request_to_reactive").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("request_to_reactive").toString().trim())) : false;

            final boolean active_action = listObj.has("active_action") ?
                    (basicValidations.sanatizeString(listObj.get("active_action").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("active_action").toString().trim())) : false;

            final boolean inactive_action = listObj.has("inactive_action") ?
                    (basicValidations.sanatizeString(listObj.get("inactive_action").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("inactive_action").toString().trim())) : false;

            final boolean refresh_action = listObj.has("refresh_action") ?
                    (basicValidations.sanatizeString(listObj.get("refresh_action").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("refresh_action").toString().trim())) : false;

            final boolean edit_action = listObj.has("edit_action") ?
                    (basicValidations.sanatizeString(listObj.get("edit_action").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("edit_action").toString().trim())) : false;

            // disable_flag chooses between the statistics area and the full overlay below.
            final boolean is_disabled = listObj.has("disable_flag") ?
                    (basicValidations.sanatizeString(listObj.get("disable_flag").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("disable_flag").toString().trim())) : false;

            // sold_rent_flag and propertyStatusExpiry only matter for a disabled listing, where
            // sold or rented takes priority over expired.
            final boolean is_sold_rent = listObj.has("sold_rent_flag") ?
                    (basicValidations.sanatizeString(listObj.get("sold_rent_flag").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("sold_rent_flag").toString().trim())) : false;

            final boolean is_expired = listObj.has("propertyStatusExpiry") ?
                    (basicValidations.sanatizeString(listObj.get("propertyStatusExpiry").toString().trim()) &&
                            Boolean.parseBoolean(listObj.get("propertyStatusExpiry").toString().trim())) : false;

            // A disabled card hides the statistics and shows the overlay; what the overlay holds
            // depends on the sold and expired flags.
            if(!is_disabled){
                holder.view_stats_wrapper.setVisibility(View.VISIBLE);
                holder.overlay_wrapper.setVisibility(View.GONE);
            } else {
                holder.view_stats_wrapper.setVisibility(View.GONE);
                holder.overlay_wrapper.setVisibility(View.VISIBLE);
                // Sold or rented shows propertyPurposeStatus as the overlay label and offers only
                // the feedback button.
                if(is_sold_rent){
                    holder.overlay_content_wrapper.setVisibility(View.VISIBLE);
                    holder.prop_sold_out_status.setText(basicValidations.capitalizeFirstAlpha(propertyPurposeStatus));
                    holder.give_feedback.setVisibility(View.VISIBLE);
                    holder.mark_sold.setVisibility(View.GONE);
                } else if(is_expired){
                    holder.overlay_content_wrapper.setVisibility(View.VISIBLE);
                    holder.prop_sold_out_status.setText(basicValidations.capitalizeFirstAlpha("Expired"));
                    // When the expiry is already processed, give_feedback and mark_sold are both
                    // hidden.
                    if(!is_expiry_processed){
                        holder.mark_sold.setVisibility(View.VISIBLE);
                        holder.give_feedback.setVisibility(View.GONE);
                    } else {
                        holder.mark_sold.setVisibility(View.GONE);
                        holder.give_feedback.setVisibility(View.GONE);
                    }
                } else {
                    // Disabled but neither sold nor expired: the overlay is shown with its content
                    // hidden.
                    holder.overlay_content_wrapper.setVisibility(View.GONE);
                }
            }

            // These two listeners are set on every bind whatever the overlay state, so a tap
            // always reports the record bound last to this holder.
            holder.give_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityIntentInterface.sendToActivity("give_feedback_action", listObj);
                }
            });

            holder.mark_sold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityIntentInterface.sendToActivity("mark_sold_action", listObj);
                }
            });

            // The same default drawable serves while loading, on load error and when the model is
            // null; DiskCacheStrategy.ALL caches both the source and the transformed image.
            final RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text) // resource or drawable
                    .error(R.drawable.property_default_bg_no_text) // resource or drawable
                    .fallback(R.drawable.property_default_bg_no_text); // resource or drawable
            // Glide is tied to the image view's context, and loading into the view replaces any
            // earlier request for that view, so a recycled card does not end up with the previous
            // record's image.
            Glide.with(holder.image.getContext())
                    .load(propCoverImage)
                    .apply(options)
                    .into(holder.image);


            // Plan name becomes a badge only when sanatizeString accepts it; otherwise the badge
            // takes no space.
            if(basicValidations.sanatizeString(planName)){
                holder.campaign_type.setVisibility(View.VISIBLE);
                holder.campaign_type.setText(basicValidations.capitalizeFirstAlpha(planName));
            } else holder.campaign_type.setVisibility(View.GONE);

            // Price text is HTML: for example formattedPrice "45 Lac" with isNegotiable "Yes"
            // (compared ignoring case) becomes the rupee symbol, "45 Lac" and a small grey
            // "(negotiable)"; any other isNegotiable value drops the suffix.
            if(basicValidations.sanatizeString(formattedPrice)){
                holder.price.setVisibility(View.VISIBLE);
                String price = (isNegotiable.equalsIgnoreCase("yes")) ? rupeeSymbol + " " + formattedPrice + " <small><font color='#747474'>(negotiable)</font></small>" : rupeeSymbol + " " + formattedPrice;
                holder.price.setText(Html.fromHtml(price));
            } else {
                // INVISIBLE rather than GONE, so the row keeps the price's space and neighbouring
                // views do not shift.
                holder.price.setVisibility(View.INVISIBLE);
            }
            // The displayed ID is propertyKey, not propertyID; propertyID is only passed on to the
            // statistics screen.
            if(basicValidations.sanatizeString(propertyKey)){
                holder.property_id.setVisibility(View.VISIBLE);
                String prop_id = "Property ID: <b>" + propertyKey + "</b>";
                holder.property_id.setText(Html.fromHtml(prop_id));
            } else{
                holder.property_id.setVisibility(View.GONE);
            }

            // Final so the statistics click listener can capture it; the prefix wins over
            // propertyName, either is passed through removeIndividualBHK, and the title is empty
            // when neither is accepted.
            final String PROPERTY_TITLE;
            if(basicValidations.sanatizeString(propNamePrefix)){
                holder.property_name.setVisibility(View.VISIBLE);
                PROPERTY_TITLE = basicValidations.removeIndividualBHK(propNamePrefix);
                holder.property_name.setText(PROPERTY_TITLE);
            }  else if(basicValidations.sanatizeString(propertyName)){
                holder.property_name.setVisibility(View.VISIBLE);
                PROPERTY_TITLE = basicValidations.removeIndividualBHK(propertyName);
                holder.property_name.setText(PROPERTY_TITLE);
            } else {
                PROPERTY_TITLE = "";
                holder.property_name.setVisibility(View.GONE);
            }

            // Location and area are combined; with no location the area alone is shown
            if(basicValidations.sanatizeString(googleLocName) && basicValidations.sanatizeString(propArea)){
                // For example location "andheri" and area "850 sq ft" give capitalizeFirstAlpha
                // applied to "andheri", then " / 850 sq ft".
                propArea = basicValidations.capitalizeFirstAlpha(googleLocName) + " / " + propArea;
            } else if(basicValidations.sanatizeString(googleLocName) && !basicValidations.sanatizeString(propArea)) {
                propArea = basicValidations.capitalizeFirstAlpha(googleLocName);
            } else if(!basicValidations.sanatizeString(googleLocName) && !basicValidations.sanatizeString(propArea)) {
                // Both rejected clears the text so the view is hidden below, even if the raw area
                // held something sanatizeString refused.
                propArea = "";
            }

            // The combined text is parsed as HTML, so tags inside the location or area strings are
            // rendered, not shown literally.
            if(!TextUtils.isEmpty(propArea)){
                holder.location_total_area.setVisibility(View.VISIBLE);
                holder.location_total_area.setText(Html.fromHtml(propArea));
            } else {
                holder.location_total_area.setVisibility(View.GONE);
            }

            // Each date is shown as a plain label, a line break and the bold date; a rejected date
            // hides its whole view.
            if(basicValidations.sanatizeString(formattedAddedDate)){
                holder.created_date.setVisibility(View.VISIBLE);
                String fd_adddate = "Created<br><b>" + formattedAddedDate + "</b>";
                holder.created_date.setText(Html.fromHtml(fd_adddate));
            } else {
                holder.created_date.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(formattedUpdateDate)){
                holder.updated_date.setVisibility(View.VISIBLE);
                String fd_updateddate = "Updated<br><b>" + formattedUpdateDate + "</b>";
                holder.updated_date.setText(Html.fromHtml(fd_updateddate));
            } else {
                holder.updated_date.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(formattedPropertyExpiryDate)){
                holder.expired_date.setVisibility(View.VISIBLE);
                String exp_date = "Expired on<br><b>" + formattedPropertyExpiryDate + "</b>";
                holder.expired_date.setText(Html.fromHtml(exp_date));
            } else {
                holder.expired_date.setVisibility(View.GONE);
            }

            // propertyStatusActive decides the statistics area last, overriding what the disabled
            // check set earlier; a disabled but active listing shows both the overlay and the
            // statistics.
            if(propertyStatusActive){
                holder.view_stats_wrapper.setVisibility(View.VISIBLE);

                // Empty counters stay INVISIBLE so the counter columns keep their positions.
                if(basicValidations.sanatizeString(ttl_resp_count)){
                    holder.response_count_view.setVisibility(View.VISIBLE);
                    holder.response_count_view.setText(ttl_resp_count);
                } else {
                    holder.response_count_view.setVisibility(View.INVISIBLE);
                }

                if(basicValidations.sanatizeString(viewed_count)){
                    holder.detail_view_count.setVisibility(View.VISIBLE);
                    holder.detail_view_count.setText(viewed_count);
                } else {
                    holder.detail_view_count.setVisibility(View.INVISIBLE);
                }

                if(basicValidations.sanatizeString(searched_count)){
                    holder.listing_view_count.setVisibility(View.VISIBLE);
                    holder.listing_view_count.setText(searched_count);
                } else {
                    holder.listing_view_count.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.view_stats_wrapper.setVisibility(View.GONE);
            }

            // Set on every bind and started from the view's context rather than mContext; the
            // extras carry the title, both identifiers, the location and the purpose.
            holder.view_stats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.view_stats.getContext(), DashPropertyStatsPosterActivity.class);
                    // PROPERTY_TITLE is never null here, so both branches put a string, the empty
                    // string when no title was found.
                    if(!TextUtils.isEmpty(PROPERTY_TITLE)){
                        intent.putExtra("PROPERTY_TITLE", PROPERTY_TITLE);
                    } else {
                        intent.putExtra("PROPERTY_TITLE", "");
                    }
                    intent.putExtra("PROPERTY_ID", propertyID);
                    intent.putExtra("PROPERTY_KEY", propertyKey);
                    intent.putExtra("PROPERTY_LOCATION", googleLocName);
                    intent.putExtra("PROPERTY_PURPOSE", propertyPurpose);
                    holder.view_stats.getContext().startActivity(intent);
                }
            });


            // can_evaluate drives two views: this label and, further down,
            // request_evaluate_wrapper.
            if(can_evaluate){
                holder.can_evaluate.setVisibility(View.VISIBLE);
            } else {
                holder.can_evaluate.setVisibility(View.GONE);
            }


            if(inactive_reschedules){
                holder.inactive_reschedules.setVisibility(View.VISIBLE);
            } else {
                holder.inactive_reschedules.setVisibility(View.GONE);
            }


            if(is_expiry_processed){
                holder.is_expiry_processed.setVisibility(View.VISIBLE);
            } else {
                holder.is_expiry_processed.setVisibility(View.GONE);
            }


            // The optional action buttons share one pattern: a true flag shows the button and sets
            // its listener with a fixed tag; a false flag only hides it, leaving any earlier
            // listener attached but unreachable while hidden.
            if(view_action){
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


            // Flag, view and tag names differ here: request_to_reactive shows the
            // request_reactivate view, which sends "reactivate_property".
            if(request_to_reactive){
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


            // active_action shows the view named request_to_reactive, which sends
            // "request_reactivate_action".
            if(active_action){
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


            // inactive_action and refresh_action each send a tag equal to the flag's own name.
            if(inactive_action){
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


            if(refresh_action){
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


            // The evaluate button is gated by can_evaluate but sends "edit_action", the same tag
            // as the update button, so the host receives one action for both.
            if(can_evaluate){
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


            // edit_action gates only the update button.
            if(edit_action){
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

        } catch (JSONException je){
            // A JSON error is printed and swallowed, so one malformed record leaves its card
            // partly bound without stopping the list.
            je.printStackTrace();
        }
    }

    /**
     * Counts the shared list directly, so items added by addJObject count as soon as it returns.
     */
    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    /**
     * Appends in order to the existing list, keeping earlier rows; an empty page adds nothing but
     * still notifies.
     */
    public void addJObject(List<JSONObject> rvJObjects){
        for(JSONObject jObject : rvJObjects){
            rvJObjectList.add(jObject);
        }
        // notifyDataSetChanged rebinds every visible row rather than only the new ones, which also
        // reruns the bottom-reached check for the last row.
        notifyDataSetChanged();
    }

    /**
     * Must be called before any bind of the last position; a later call replaces the earlier
     * listener.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){

        this.onBottomReachedListener = onBottomReachedListener;

    }
}
