/*
 * Binds a list of property JSON objects into dashboard rows that show a cover image, price, ID,
 * name, location and status, plus per-row action buttons. onCreateViewHolder inflates the
 * constructor's layout id, and DashVerticalListViewHolder looks up every child view once.
 * onBindViewHolder hides all optional controls, fills the text fields, then re-shows only the
 * actions whose JSON flags parse as true. Each click goes to
 * ActivityIntentInterface.sendToActivity as an action string plus the row's JSONObject. The row
 * list is shared with the caller and grown by addJObject, and binding the last row calls the
 * OnBottomReachedListener, so it must be set first.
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

public class DashInActivePropertyListingRecyclerAdapter extends RecyclerView.Adapter<DashInActivePropertyListingRecyclerAdapter.DashVerticalListViewHolder> {
    private Context mContext;
    /**
     * Layout resource inflated for every row; it must contain every view id that
     * DashVerticalListViewHolder looks up.
     */
    int recyclerItemLayout;

    /**
     * Backing list, the same object the constructor received; addJObject appends to it, so the
     * caller's list grows too.
     */
    List<JSONObject> rvJObjectList;
    /**
     * Null until setOnBottomReachedListener is called, yet onBindViewHolder calls it without a
     * check when the last position is bound.
     */
    OnBottomReachedListener onBottomReachedListener;

    BasicValidations basicValidations = new BasicValidations();
    ActivityIntentInterface activityIntentInterface;
    /**
     * Resolved once per adapter for the default locale; Currency.getSymbol returns the code "INR"
     * itself where no localized symbol exists.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    /**
     * Caches the row's child views so binding does not repeat findViewById; one holder is reused
     * for many properties as rows recycle.
     */
    public class DashVerticalListViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView price, property_id, property_name, location_total_area, created_date,
                updated_date, expired_date, prop_sold_out_status, give_feedback;
        public TextView mark_sold, can_evaluate, inactive_reschedules, is_expiry_processed;
        public LinearLayout live_preview_wrapper, request_reactivate, request_update_wrapper,
                refresh_wrapper, inactive_wrapper, request_to_reactive;
        public FrameLayout viewed_wrapper;

        /**
         * findViewById returns null for an id the layout lacks, and binding then fails on that
         * field.
         */
        public DashVerticalListViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            price = (TextView) v.findViewById(R.id.price);
            property_id = (TextView) v.findViewById(R.id.property_id);
            property_name = (TextView) v.findViewById(R.id.property_name);
            location_total_area = (TextView) v.findViewById(R.id.location_total_area);
            created_date = (TextView) v.findViewById(R.id.created_date);
            updated_date = (TextView) v.findViewById(R.id.updated_date);
            expired_date = (TextView) v.findViewById(R.id.expired_date);
            prop_sold_out_status = (TextView) v.findViewById(R.id.prop_sold_out_status);
            give_feedback = (TextView) v.findViewById(R.id.give_feedback);
            mark_sold = (TextView) v.findViewById(R.id.mark_sold);
            can_evaluate = (TextView) v.findViewById(R.id.can_evaluate);
            inactive_reschedules = (TextView) v.findViewById(R.id.inactive_reschedules);
            is_expiry_processed = (TextView) v.findViewById(R.id.is_expiry_processed);
            live_preview_wrapper = (LinearLayout) v.findViewById(R.id.live_preview_wrapper);
            request_reactivate = (LinearLayout) v.findViewById(R.id.request_reactivate);
            request_update_wrapper = (LinearLayout) v.findViewById(R.id.request_update_wrapper);
            refresh_wrapper = (LinearLayout) v.findViewById(R.id.refresh_wrapper);
            inactive_wrapper = (LinearLayout) v.findViewById(R.id.inactive_wrapper);
            request_to_reactive = (LinearLayout) v.findViewById(R.id.request_to_reactive);
        }
    }

    public DashInActivePropertyListingRecyclerAdapter(Context context, int recyclerItemLayout,
                                                      List<JSONObject> rvJObjectList,
                                                      ActivityIntentInterface activityIntentInterface) {
        mContext = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.activityIntentInterface = activityIntentInterface;
    }

    @Override
    public DashVerticalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets list layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(recyclerItemLayout, parent, false);
        return new DashVerticalListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashVerticalListViewHolder holder, final int position) {
        // Fires when the final row is about to show, e.g. at position 19 of 20 items, letting the
        // listener fetch more rows for addJObject.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        final JSONObject listObj = rvJObjectList.get(position);

        // Rows are recycled, so every optional label and action is hidden first; without this a
        // row would keep buttons turned on for a previously bound property.
        holder.can_evaluate.setVisibility(View.GONE);
        holder.inactive_reschedules.setVisibility(View.GONE);
        holder.is_expiry_processed.setVisibility(View.GONE);
        holder.live_preview_wrapper.setVisibility(View.GONE);
        holder.request_reactivate.setVisibility(View.GONE);
        holder.request_to_reactive.setVisibility(View.GONE);
        holder.inactive_wrapper.setVisibility(View.GONE);
        holder.refresh_wrapper.setVisibility(View.GONE);
        holder.request_update_wrapper.setVisibility(View.GONE);

        try {
            // Each of these keys is required: JSONObject.get throws JSONException for a missing
            // key, which jumps to the catch and leaves the row with only the resets above. A JSON
            // null is stringified as the text "null".
            String propertyId = listObj.get("propertyID").toString().trim(),
                    userId = listObj.get("userID").toString().trim(),
                    priceStr = listObj.get("formattedPrice").toString().trim(),
                    isNegotiable = listObj.get("isNegotiable").toString().trim(),
                    projName = listObj.get("projectName").toString().trim(),
                    propName = listObj.get("propertyName").toString().trim(),
                    propNamePrefix = listObj.get("prop_name_prefix").toString().trim(),
                    propLocName = listObj.get("googleLocName").toString().trim(),
                    propArea = listObj.get("prop_area").toString().trim(),
                    propKey = listObj.get("propertyKey").toString().trim(),
                    propCoverImage = listObj.get("propCoverImage").toString().trim(),
                    activePropertyPurposeStatus = "";
            // Optional key; it stays "" when absent and only feeds the status text in the
            // disable_flag branch.
            if (listObj.has("propertyPurposeStatus")) {
                activePropertyPurposeStatus = listObj.get("propertyPurposeStatus").toString().trim();
            }

            // One drawable serves as placeholder while loading, on a failed load and for a null
            // model; caching all variants on disk lets a re-bound row load quickly.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            Glide.with(holder.image.getContext())
                    .load(propCoverImage)
                    .apply(options)
                    .into(holder.image);

            // Example: "45 Lac" with isNegotiable "Yes" renders the symbol, a space, "45 Lac" and
            // a small grey "(negotiable)"; any other isNegotiable value drops the suffix.
            // INVISIBLE rather than GONE keeps the price's space in the row.
            if (basicValidations.sanatizeString(priceStr)) {
                holder.price.setVisibility(View.VISIBLE);
                String displayPrice = rupeeSymbol + " " + priceStr,
                        negotiableStr = "<small><font color='#747474'>(negotiable)</font></small>";
                if (isNegotiable.equalsIgnoreCase("yes")) displayPrice += " " + negotiableStr;
                holder.price.setText(Html.fromHtml(displayPrice));
            } else {
                holder.price.setVisibility(View.INVISIBLE);
            }

            // Shown as "Property ID:" then propertyKey in bold; propertyID is not what appears
            // here.
            if (basicValidations.sanatizeString(propKey)) {
                holder.property_id.setVisibility(View.VISIBLE);
                String displayPropID = "Property ID: <b>" + propKey + "</b>";
                holder.property_id.setText(Html.fromHtml(displayPropID));
            } else {
                holder.property_id.setVisibility(View.GONE);
            }

            // prop_name_prefix takes precedence over propertyName; whichever is used passes
            // through removeIndividualBHK before display.
            if (basicValidations.sanatizeString(propNamePrefix)) {
                holder.property_name.setVisibility(View.VISIBLE);
                propNamePrefix = basicValidations.removeIndividualBHK(propNamePrefix);
                holder.property_name.setText(propNamePrefix);
            } else if (basicValidations.sanatizeString(propName)) {
                holder.property_name.setVisibility(View.VISIBLE);
                propName = basicValidations.removeIndividualBHK(propName);
                holder.property_name.setText(propName);
            } else {
                holder.property_name.setVisibility(View.GONE);
            }

            // Four cases: location L and area A give L after capitalizeFirstAlpha, then " / ",
            // then A; L alone gives the capitalized L; A alone stays as is; neither gives "",
            // which hides the view below.
            if (basicValidations.sanatizeString(propLocName) && basicValidations.sanatizeString(propArea)) {
                propArea = basicValidations.capitalizeFirstAlpha(propLocName) + " / " + propArea;
            } else if (basicValidations.sanatizeString(propLocName) && !basicValidations.sanatizeString(propArea)) {
                propArea = basicValidations.capitalizeFirstAlpha(propLocName);
            } else if (!basicValidations.sanatizeString(propLocName) && basicValidations.sanatizeString(propArea)) {
                // only the area is known: it is shown as is
            } else {
                propArea = "";
            }

            if (!TextUtils.isEmpty(propArea)) {
                holder.location_total_area.setVisibility(View.VISIBLE);
                holder.location_total_area.setText(Html.fromHtml(propArea));
            } else {
                holder.location_total_area.setVisibility(View.GONE);
            }

            //disable_flag, sold_rent_flag, propertyStatusInactive, propertyPurposeStatus
            holder.prop_sold_out_status.setText("");
            // Status text and feedback link are cleared on each bind, so only the disable_flag
            // branch below can turn them back on.
            holder.give_feedback.setVisibility(View.GONE);
            // With no disable_flag key the status text stays empty and feedback stays hidden.
            if (listObj.has("disable_flag")) {
                String disableFlag = listObj.get("disable_flag").toString().trim();
                // Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes" counts
                // as false. The status text changes only when disable_flag is true. If
                // sold_rent_flag and propertyStatusInactive are both true, it shows the purpose
                // status, offers feedback and hides mark-sold. If sold_rent_flag is false and
                // propertyStatusInactive is true, it shows "Inactive". Any other combination
                // leaves the text empty and the feedback link hidden, as cleared above.
                if (basicValidations.sanatizeString(disableFlag) &&
                        Boolean.parseBoolean(disableFlag)) {
                    if (listObj.has("sold_rent_flag")) {
                        String soldRentFlag = listObj.get("sold_rent_flag").toString().trim();
                        if (basicValidations.sanatizeString(soldRentFlag)) {
                            if (Boolean.parseBoolean(soldRentFlag)) {
                                if (listObj.has("propertyStatusInactive")) {
                                    String propertyStatusInactive = listObj.get("propertyStatusInactive").toString().trim();
                                    if (basicValidations.sanatizeString(propertyStatusInactive)) {
                                        if (Boolean.parseBoolean(propertyStatusInactive)) {
                                            holder.prop_sold_out_status
                                                    .setText(basicValidations.
                                                            capitalizeFirstAlpha(activePropertyPurposeStatus));
                                            holder.give_feedback.setVisibility(View.VISIBLE);
                                            holder.mark_sold.setVisibility(View.GONE);
                                            String feedbackLabel = "<u>Give Feedback</u>";
                                            holder.give_feedback.setText(Html.fromHtml(feedbackLabel));
                                        }
                                    }
                                }
                            } else {
                                if (listObj.has("propertyStatusInactive")) {
                                    String propertyStatusInactive = listObj.get("propertyStatusInactive").toString().trim();
                                    if (basicValidations.sanatizeString(propertyStatusInactive)) {
                                        if (Boolean.parseBoolean(propertyStatusInactive)) {
                                            holder.prop_sold_out_status
                                                    .setText(basicValidations.
                                                            capitalizeFirstAlpha("Inactive"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Feedback and mark-sold listeners are attached on every bind regardless of
            // visibility; each captures this row's listObj, so a click reports the property bound
            // at that moment.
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
            //property_can_evaluate
            if (listObj.has("property_can_evaluate")) {
                // property_can_evaluate is read twice: here it only reveals the can_evaluate
                // label, and further down it also reveals the update action.
                String propCanEvaluate = listObj.get("property_can_evaluate").toString().trim();
                if (basicValidations.sanatizeString(propCanEvaluate) && Boolean.parseBoolean(propCanEvaluate)) {
                    holder.can_evaluate.setVisibility(View.VISIBLE);
                }
            }

            // inactive_reschedules and is_expiry_processed follow the same rule: visible only when
            // the value parses as true, otherwise hidden by the reset.
            if (listObj.has("inactive_reschedules")) {
                String inacReschedules = listObj.get("inactive_reschedules").toString().trim();
                if (basicValidations.sanatizeString(inacReschedules) && Boolean.parseBoolean(inacReschedules)) {
                    holder.inactive_reschedules.setVisibility(View.VISIBLE);
                }
            }

            if (listObj.has("is_expiry_processed")) {
                String isExpiryProc = listObj.get("is_expiry_processed").toString().trim();
                if (basicValidations.sanatizeString(isExpiryProc) && Boolean.parseBoolean(isExpiryProc)) {
                    holder.is_expiry_processed.setVisibility(View.VISIBLE);
                }
            }

            ///View action
            if (listObj.has("view_action")) {
                // A true view_action reveals the live preview, whose click sends "view_action".
                String viewAction = listObj.get("view_action").toString().trim();
                if (basicValidations.sanatizeString(viewAction) && Boolean.parseBoolean(viewAction)) {
                    holder.live_preview_wrapper.setVisibility(View.VISIBLE);

                    holder.live_preview_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("view_action", listObj);
                        }
                    });
                }
            }

            ///Re active
            if (listObj.has("request_to_reactive")) {
                // The key request_to_reactive drives the request_reactivate view and sends
                // "reactivate_property", while the key active_action below drives the
                // request_to_reactive view and sends "request_reactivate_action"; keep each key,
                // view and action string together when editing.
                String reqToReactive = listObj.get("request_to_reactive").toString().trim();
                if (basicValidations.sanatizeString(reqToReactive) && Boolean.parseBoolean(reqToReactive)) {
                    holder.request_reactivate.setVisibility(View.VISIBLE);

                    holder.request_reactivate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("reactivate_property", listObj);
                        }
                    });
                }
            }

            //Active property reactivate
            if (listObj.has("active_action")) {
                String reqToActive = listObj.get("active_action").toString().trim();
                if (basicValidations.sanatizeString(reqToActive) && Boolean.parseBoolean(reqToActive)) {
                    holder.request_to_reactive.setVisibility(View.VISIBLE);

                    holder.request_to_reactive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("request_reactivate_action", listObj);
                        }
                    });
                }
            }

            ///Inactive
            if (listObj.has("inactive_action")) {
                // A true inactive_action reveals the inactive wrapper, whose click sends
                // "inactive_action".
                String inactiveAction = listObj.get("inactive_action").toString().trim();
                if (basicValidations.sanatizeString(inactiveAction) && Boolean.parseBoolean(inactiveAction)) {
                    holder.inactive_wrapper.setVisibility(View.VISIBLE);

                    holder.inactive_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("inactive_action", listObj);
                        }
                    });
                }
            }

            ///Refresh
            if (listObj.has("refresh_action")) {
                // A true refresh_action reveals the refresh wrapper, whose click sends
                // "refresh_action".
                String refreshAction = listObj.get("refresh_action").toString().trim();
                if (basicValidations.sanatizeString(refreshAction) && Boolean.parseBoolean(refreshAction)) {
                    holder.refresh_wrapper.setVisibility(View.VISIBLE);

                    holder.refresh_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("refresh_action", listObj);
                        }
                    });
                }
            }

            ///Update action
            if (listObj.has("property_can_evaluate")) {
                // Either property_can_evaluate or edit_action being true shows the same update
                // wrapper with the same "edit_action" message; when both are true the second
                // listener replaces the first.
                String canEvaluateStr = listObj.get("property_can_evaluate").toString().trim();
                if (basicValidations.sanatizeString(canEvaluateStr) && Boolean.parseBoolean(canEvaluateStr)) {
                    holder.request_update_wrapper.setVisibility(View.VISIBLE);

                    holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("edit_action", listObj);
                        }
                    });
                }
            }

            if (listObj.has("edit_action")) {
                String editAction = listObj.get("edit_action").toString().trim();
                if (basicValidations.sanatizeString(editAction) && Boolean.parseBoolean(editAction)) {
                    holder.request_update_wrapper.setVisibility(View.VISIBLE);

                    holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("edit_action", listObj);
                        }
                    });
                }
            }

        } catch (JSONException e) {
            // A failure is only logged; fields set before the failing key keep their values, and
            // controls after it stay as the reset left them.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared list, so items appended by addJObject count at once.
        return rvJObjectList.size();
    }

    // Add a list of items
    public void addJObject(List<JSONObject> list) {
        // Appends in order, then notifyDataSetChanged rebinds every row rather than only the new
        // range; an empty list still triggers a rebind.
        for (JSONObject istColor : list) {
            rvJObjectList.add(istColor);
        }
        notifyDataSetChanged();
    }

    /**
     * Must be called before the last row binds, or onBindViewHolder has no listener to call.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
