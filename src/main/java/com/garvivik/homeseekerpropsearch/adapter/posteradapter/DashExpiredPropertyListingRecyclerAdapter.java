/*
 * Renders a list of JSON property records as dashboard cards for a poster's expired or inactive
 * listings, with one JSONObject per row. onCreateViewHolder inflates the row layout id given to
 * the constructor, and the holder keeps references to the child views. onBindViewHolder reads the
 * record at a position and fills in the price, key, name and location. It then shows or hides
 * status labels and action links according to string boolean flags in the record. Each click
 * passes a fixed action name and the row's record to the ActivityIntentInterface. Binding the last
 * row calls the bottom-reached listener, so setOnBottomReachedListener must be called before the
 * list is shown.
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

public class DashExpiredPropertyListingRecyclerAdapter extends RecyclerView.Adapter<DashExpiredPropertyListingRecyclerAdapter.DashVerticalListViewHolder> {

    /**
     * Shared helper; its sanatizeString result decides whether each field or flag below is used,
     * and it also formats names and locations.
     */
    BasicValidations basicValidations = new BasicValidations();

    /**
     * The rupee symbol is resolved once per adapter through java.util.Currency for the default
     * locale, and it prefixes every displayed price.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    /**
     * Layout resource inflated for every row; it comes from the constructor, so the caller picks
     * the row layout.
     */
    int recyclerItemLayout;
    /**
     * Receives each click as an action name together with the row's JSONObject, so the host
     * handles the actual action.
     */
    ActivityIntentInterface activityIntentInterface;

    private Context mContext;

    /**
     * Backing list, stored by reference: addJObject appends to the caller's own list, and
     * getItemCount reads its size.
     */
    List<JSONObject> rvJObjectList;

    /**
     * Assigned only through setOnBottomReachedListener and called when the last position is bound.
     */
    OnBottomReachedListener onBottomReachedListener;

    /**
     * Stores the arguments as given without copying them; the list and the interface are used by
     * every later bind and click.
     */
    public DashExpiredPropertyListingRecyclerAdapter(Context mContext, int layoutId, List<JSONObject> rvJObjectList, ActivityIntentInterface activityIntentInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = layoutId;
        this.rvJObjectList = rvJObjectList;
        this.activityIntentInterface = activityIntentInterface;
    }

    @Override
    public DashVerticalListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent is still
        // passed so the layout params of the XML root apply.
        View holderView = LayoutInflater.from(viewGroup.getContext()).inflate(recyclerItemLayout, viewGroup, false);
        return new DashVerticalListViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(DashVerticalListViewHolder holder, int position) {

        // Binding the last index tells the host to load more; with 10 records, binding position 9
        // calls onBottomReached(9). It fires again each time that row is rebound, and it also
        // fires when the list holds a single record.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        JSONObject listObj = rvJObjectList.get(position);
        try {

            // Each of these get calls throws JSONException if the key is absent, which jumps to
            // the catch and skips all binding after that point.
            final String propertyID = listObj.get("propertyID").toString().trim();
            String userID = listObj.get("userID").toString().trim();
            String formattedPrice = listObj.get("formattedPrice").toString().trim();
            String isNegotiable = listObj.get("isNegotiable").toString().trim();
            String projectName = listObj.get("projectName").toString().trim();
            String propertyName = listObj.get("propertyName").toString().trim();
            String propNamePrefix = listObj.get("prop_name_prefix").toString().trim();
            String googleLocName = listObj.get("googleLocName").toString().trim();
            String locationArea = listObj.get("prop_area").toString().trim();
            String propertyKey = listObj.get("propertyKey").toString().trim();
            String coverImage = listObj.get("propCoverImage").toString().trim();

            // Optional key; when absent it stays empty, so the status text and the "Mark as" label
            // then carry no purpose word.
            String purposeStatus = "";
            if (listObj.has("propertyPurposeStatus")) {
                purposeStatus = listObj.get("propertyPurposeStatus").toString().trim();
            }

            // One drawable serves as placeholder while loading, on error and for a null model;
            // DiskCacheStrategy.ALL caches both the source and the transformed image.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            // Loading into holder.image replaces any earlier Glide request on the recycled
            // ImageView, so an image from a previous record cannot land on this row.
            Glide.with(holder.image.getContext())
                    .load(coverImage)
                    .apply(options)
                    .into(holder.image);

            // INVISIBLE keeps the price's space in the layout. For example, formattedPrice "45
            // Lac" with isNegotiable "Yes" renders rupeeSymbol + " 45 Lac" followed by a small
            // grey "(negotiable)".
            if (basicValidations.sanatizeString(formattedPrice)) {
                holder.price.setVisibility(View.VISIBLE);
                String priceHtmlStr = "";
                // equalsIgnoreCase accepts "Yes", "YES" or "yes"; any other value, including an
                // empty one, shows the plain price.
                if (isNegotiable.equalsIgnoreCase("yes")) {
                    priceHtmlStr = rupeeSymbol + " " + formattedPrice + " <small><font color='#747474'>(negotiable)</font></small>";
                } else {
                    priceHtmlStr = rupeeSymbol + " " + formattedPrice;
                }
                holder.price.setText(Html.fromHtml(priceHtmlStr));
            } else {
                holder.price.setVisibility(View.INVISIBLE);
            }

            // Unlike the price, a missing key uses GONE, so the line takes up no space.
            if (basicValidations.sanatizeString(propertyKey)) {
                holder.property_id.setVisibility(View.VISIBLE);
                String propIdHtml = "Property ID: <b>" + propertyKey + "</b>";
                holder.property_id.setText(Html.fromHtml(propIdHtml));
            } else {
                holder.property_id.setVisibility(View.GONE);
            }

            // prop_name_prefix takes priority over propertyName, and whichever is chosen passes
            // through removeIndividualBHK before display.
            if (basicValidations.sanatizeString(propNamePrefix)) {
                holder.property_name.setVisibility(View.VISIBLE);
                String propName = basicValidations.removeIndividualBHK(propNamePrefix);
                holder.property_name.setText(propName);
            } else {
                if (basicValidations.sanatizeString(propertyName)) {
                    holder.property_name.setVisibility(View.VISIBLE);
                    String propName = basicValidations.removeIndividualBHK(propertyName);
                    holder.property_name.setText(propName);
                } else {
                    holder.property_name.setVisibility(View.GONE);
                }
            }

            // There are four cases. With both values, e.g. googleLocName "whitefield" and
            // prop_area "1200 sq.ft", the result is capitalizeFirstAlpha("whitefield") + " / 1200
            // sq.ft". With only the Google name, it is capitalized alone. With only the area, the
            // area is kept. With neither, the result is empty.
            if (basicValidations.sanatizeString(googleLocName) && basicValidations.sanatizeString(locationArea)) {
                locationArea = basicValidations.capitalizeFirstAlpha(googleLocName) + " / " + locationArea;
            } else if (basicValidations.sanatizeString(googleLocName) && !basicValidations.sanatizeString(locationArea)) {
                locationArea = basicValidations.capitalizeFirstAlpha(googleLocName);
            } else if (!basicValidations.sanatizeString(googleLocName) && basicValidations.sanatizeString(locationArea)) {
                // keep the area as it is
            } else {
                locationArea = "";
            }

            // An empty string here comes only from the last case above, and it hides the view;
            // otherwise the text is rendered as HTML.
            if (!TextUtils.isEmpty(locationArea)) {
                holder.location_total_area.setVisibility(View.VISIBLE);
                holder.location_total_area.setText(Html.fromHtml(locationArea));
            } else {
                holder.location_total_area.setVisibility(View.GONE);
            }

            // Cleared before the flag checks because holders are recycled; without this, a row
            // could keep the status text or a visible link from an earlier record.
            holder.prop_sold_out_status.setText("");
            holder.give_feedback.setVisibility(View.GONE);
            holder.mark_sold.setVisibility(View.GONE);
            // Boolean.parseBoolean treats only "true", in any letter case, as true, so a missing
            // flag or any other text leaves the cleared state.
            if (listObj.has("disable_flag")) {
                String is_disabled = listObj.get("disable_flag").toString().trim();
                if (basicValidations.sanatizeString(is_disabled)) {
                    boolean isDisabled = Boolean.parseBoolean(is_disabled);

                    if (isDisabled) {
                        // A sold or rented listing gets feedback in place of mark-sold only while
                        // is_expiry_processed is false. If that flag is missing or not "false",
                        // the status text and both links stay as cleared above.
                        if (listObj.has("is_expiry_processed")) {
                            String is_expiry_processed = listObj.get("is_expiry_processed").toString().trim();
                            if (basicValidations.sanatizeString(is_expiry_processed)) {
                                boolean isExpiryProcessed = Boolean.parseBoolean(is_expiry_processed);
                                if (!isExpiryProcessed) {
                                    if (listObj.has("sold_rent_flag")) {
                                        String sold_rent_flag = listObj.get("sold_rent_flag").toString().trim();
                                        if (basicValidations.sanatizeString(sold_rent_flag)) {
                                            boolean isSoldRentFlag = Boolean.parseBoolean(sold_rent_flag);
                                            if (isSoldRentFlag) {
                                                holder.prop_sold_out_status.setText(basicValidations.capitalizeFirstAlpha(purposeStatus));
                                                holder.give_feedback.setVisibility(View.VISIBLE);
                                                holder.mark_sold.setVisibility(View.GONE);
                                                String give_feedback_html = "<u>Give Feedback</u>";
                                                holder.give_feedback.setText(Html.fromHtml(give_feedback_html));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The second branch covers disabled listings whose sold_rent_flag is
                        // false, so it never overlaps the feedback branch. Example: disable_flag
                        // "true", sold_rent_flag "false", propertyStatusExpiry "true",
                        // is_expiry_processed "false" and purposeStatus "Sold" give
                        // capitalizeFirstAlpha("Expired") as the status and an underlined "Mark as
                        // Sold" link.
                        if (listObj.has("sold_rent_flag")) {
                            String sold_rent_flag = listObj.get("sold_rent_flag").toString().trim();
                            if (basicValidations.sanatizeString(sold_rent_flag)) {
                                boolean isSoldRentFlag = Boolean.parseBoolean(sold_rent_flag);
                                if (!isSoldRentFlag) {
                                    if (listObj.has("propertyStatusExpiry")) {
                                        String propertyStatusExpiry = listObj.get("propertyStatusExpiry").toString().trim();
                                        if (basicValidations.sanatizeString(propertyStatusExpiry)) {
                                            boolean isPropertyStatusExpiry = Boolean.parseBoolean(propertyStatusExpiry);
                                            if (isPropertyStatusExpiry) {
                                                holder.prop_sold_out_status.setText(basicValidations.capitalizeFirstAlpha("Expired"));

                                                if (listObj.has("is_expiry_processed")) {
                                                    String is_expiry_processed = listObj.get("is_expiry_processed").toString().trim();
                                                    if (basicValidations.sanatizeString(is_expiry_processed)) {
                                                        boolean isExpiryProcessed = Boolean.parseBoolean(is_expiry_processed);
                                                        if (!isExpiryProcessed) {
                                                            holder.give_feedback.setVisibility(View.GONE);
                                                            holder.mark_sold.setVisibility(View.VISIBLE);
                                                            // purposeStatus is used raw here, while the status
                                                            // text in the feedback branch passes it through
                                                            // capitalizeFirstAlpha.
                                                            String mark_sold_html = "<u>Mark as " + purposeStatus + "</u>";
                                                            holder.mark_sold.setText(Html.fromHtml(mark_sold_html));
                                                        }
                                                    }
                                                }


                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }

            // Set on every bind whether or not the link is visible; each bind replaces the
            // listener, so a click reports the record currently bound to this holder.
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

            // These labels are hidden first and then made visible only by their flags.
            holder.can_evaluate.setVisibility(View.GONE);
            holder.inactive_reschedules.setVisibility(View.GONE);
            holder.is_expiry_processed.setVisibility(View.GONE);
            // The same property_can_evaluate flag also reveals request_update_wrapper further
            // down.
            if (listObj.has("property_can_evaluate")) {
                String property_can_evaluate = listObj.get("property_can_evaluate").toString().trim();
                if (basicValidations.sanatizeString(property_can_evaluate)) {
                    boolean propertyCanEvaluate = Boolean.parseBoolean(property_can_evaluate);
                    if (propertyCanEvaluate) {
                        holder.can_evaluate.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (listObj.has("inactive_reschedules")) {
                String inactive_reschedules = listObj.get("inactive_reschedules").toString().trim();
                if (basicValidations.sanatizeString(inactive_reschedules)) {
                    boolean inactiveReschedules = Boolean.parseBoolean(inactive_reschedules);
                    if (inactiveReschedules) {
                        holder.inactive_reschedules.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The label appears only when this flag parses to true, while the feedback and
            // mark-sold links above need it to parse to false, so the label and those links never
            // show together.
            if (listObj.has("is_expiry_processed")) {
                String is_expiry_processed = listObj.get("is_expiry_processed").toString().trim();
                if (basicValidations.sanatizeString(is_expiry_processed)) {
                    boolean isExpiryProcessed = Boolean.parseBoolean(is_expiry_processed);
                    if (isExpiryProcessed) {
                        holder.is_expiry_processed.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Every action wrapper is hidden before the checks so a recycled row shows only the
            // actions its own record enables.
            holder.live_preview_wrapper.setVisibility(View.GONE);
            holder.request_reactivate.setVisibility(View.GONE);
            holder.request_to_reactive.setVisibility(View.GONE);
            holder.inactive_wrapper.setVisibility(View.GONE);
            holder.refresh_wrapper.setVisibility(View.GONE);
            holder.request_update_wrapper.setVisibility(View.GONE);
            // The view_action flag shows the live preview and sends the event "view_action".
            if (listObj.has("view_action")) {
                String preview_action = listObj.get("view_action").toString().trim();
                if (basicValidations.sanatizeString(preview_action)) {
                    boolean isPreviewAction = Boolean.parseBoolean(preview_action);
                    if (isPreviewAction) {
                        holder.live_preview_wrapper.setVisibility(View.VISIBLE);

                        holder.live_preview_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activityIntentInterface.sendToActivity("view_action", listObj);
                            }
                        });

                    }
                }
            }

            // The request_to_reactive key reveals the request_reactivate view and sends
            // "reactivate_property", while active_action below reveals the request_to_reactive
            // view and sends "request_reactivate_action".
            if (listObj.has("request_to_reactive")) {
                String request_to_reactive = listObj.get("request_to_reactive").toString().trim();
                if (basicValidations.sanatizeString(request_to_reactive)) {
                    boolean isRequestToReactive = Boolean.parseBoolean(request_to_reactive);
                    if (isRequestToReactive) {
                        holder.request_reactivate.setVisibility(View.VISIBLE);

                        holder.request_reactivate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activityIntentInterface.sendToActivity("reactivate_property", listObj);
                            }
                        });
                    }
                }
            }

            if (listObj.has("active_action")) {
                String active_action = listObj.get("active_action").toString().trim();
                if (basicValidations.sanatizeString(active_action)) {
                    boolean isActiveAction = Boolean.parseBoolean(active_action);
                    if (isActiveAction) {
                        holder.request_to_reactive.setVisibility(View.VISIBLE);

                        holder.request_to_reactive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activityIntentInterface.sendToActivity("request_reactivate_action", listObj);
                            }
                        });
                    }
                }
            }

            // The inactive_action flag reveals inactive_wrapper and sends the event
            // "inactive_action".
            if (listObj.has("inactive_action")) {
                String inactive_action = listObj.get("inactive_action").toString().trim();
                if (basicValidations.sanatizeString(inactive_action)) {
                    boolean isInActiveAction = Boolean.parseBoolean(inactive_action);
                    if (isInActiveAction) {

                        holder.inactive_wrapper.setVisibility(View.VISIBLE);

                        holder.inactive_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activityIntentInterface.sendToActivity("inactive_action", listObj);
                            }
                        });
                    }
                }
            }

            // The refresh_action flag reveals refresh_wrapper and sends the event
            // "refresh_action".
            if (listObj.has("refresh_action")) {
                String refresh_action = listObj.get("refresh_action").toString().trim();
                if (basicValidations.sanatizeString(refresh_action)) {
                    boolean isActiveAction = Boolean.parseBoolean(refresh_action);
                    if (isActiveAction) {
                        holder.refresh_wrapper.setVisibility(View.VISIBLE);

                        holder.refresh_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activityIntentInterface.sendToActivity("refresh_action", listObj);
                            }
                        });

                    }
                }
            }

            // property_can_evaluate and edit_action both reveal request_update_wrapper and both
            // send "edit_action", so either flag being true is enough. When both are true, the
            // second listener replaces the first with the same behaviour.
            if (listObj.has("property_can_evaluate")) {
                String can_evaluate_action = listObj.get("property_can_evaluate").toString().trim();
                if (basicValidations.sanatizeString(can_evaluate_action)) {
                    boolean isCanEvaluateAction = Boolean.parseBoolean(can_evaluate_action);
                    if (isCanEvaluateAction) {
                        holder.request_update_wrapper.setVisibility(View.VISIBLE);

                        holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activityIntentInterface.sendToActivity("edit_action", listObj);
                            }
                        });
                    }
                }
            }

            if (listObj.has("edit_action")) {
                String edit_action = listObj.get("edit_action").toString().trim();
                if (basicValidations.sanatizeString(edit_action)) {
                    boolean isEditAction = Boolean.parseBoolean(edit_action);
                    if (isEditAction) {
                        holder.request_update_wrapper.setVisibility(View.VISIBLE);
                        holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activityIntentInterface.sendToActivity("edit_action", listObj);
                            }
                        });
                    }
                }
            }


        } catch (JSONException e) {
            // Reached when any required key is missing; the stack trace is printed and the row
            // keeps whatever was set before the failing get.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so records that addJObject appends are included at once.
        return rvJObjectList.size();
    }

    /**
     * Appends the records in order, then notifyDataSetChanged rebinds every visible row. An empty
     * list still triggers that refresh.
     */
    public void addJObject(List<JSONObject> jObject) {
        for (JSONObject jObj : jObject) {
            rvJObjectList.add(jObj);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; onBindViewHolder calls it whenever the last position binds.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Looks up each child view once when the holder is created, so repeated binds reuse those
     * references instead of searching the view tree again.
     */
    public class DashVerticalListViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout viewed_wrapper;
        public ImageView image;
        public TextView price, property_id, property_name, location_total_area, created_date, updated_date,
                expired_date, prop_sold_out_status, give_feedback, mark_sold, can_evaluate, inactive_reschedules,
                is_expiry_processed;

        public LinearLayout live_preview_wrapper, request_reactivate, request_update_wrapper, refresh_wrapper,
                inactive_wrapper, request_to_reactive;

        /**
         * Each cast assumes the row layout declares that id with a matching view type; a missing
         * id leaves the field null, and a different view type throws ClassCastException.
         */
        public DashVerticalListViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            price = (TextView) view.findViewById(R.id.price);
            property_id = (TextView) view.findViewById(R.id.property_id);
            property_name = (TextView) view.findViewById(R.id.property_name);
            location_total_area = (TextView) view.findViewById(R.id.location_total_area);
            created_date = (TextView) view.findViewById(R.id.created_date);
            updated_date = (TextView) view.findViewById(R.id.updated_date);
            expired_date = (TextView) view.findViewById(R.id.expired_date);
            prop_sold_out_status = (TextView) view.findViewById(R.id.prop_sold_out_status);
            give_feedback = (TextView) view.findViewById(R.id.give_feedback);
            mark_sold = (TextView) view.findViewById(R.id.mark_sold);
            can_evaluate = (TextView) view.findViewById(R.id.can_evaluate);
            inactive_reschedules = (TextView) view.findViewById(R.id.inactive_reschedules);
            is_expiry_processed = (TextView) view.findViewById(R.id.is_expiry_processed);

            live_preview_wrapper = (LinearLayout) view.findViewById(R.id.live_preview_wrapper);
            request_reactivate = (LinearLayout) view.findViewById(R.id.request_reactivate);
            request_update_wrapper = (LinearLayout) view.findViewById(R.id.request_update_wrapper);
            refresh_wrapper = (LinearLayout) view.findViewById(R.id.refresh_wrapper);
            inactive_wrapper = (LinearLayout) view.findViewById(R.id.inactive_wrapper);
            request_to_reactive = (LinearLayout) view.findViewById(R.id.request_to_reactive);

        }
    }
}
