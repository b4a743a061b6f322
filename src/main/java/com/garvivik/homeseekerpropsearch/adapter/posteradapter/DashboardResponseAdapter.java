/*
 * Renders a RecyclerView of enquiry responses, with one org.json JSONObject per row, into a
 * caller-chosen item layout whose views DashViewHolder caches. onBindViewHolder reads each row's
 * keys and shows or hides its sections: site visit, viewed contact, potential seeker, and the flag
 * and block controls. It also wires clicks that report an action string plus the row object back
 * through the three callback interfaces given to the constructor. Binding the last row fires
 * OnBottomReachedListener, which the caller can answer by passing more rows to addJObject; that
 * appends to the same list and rebinds everything.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.poster.core.UniqueSeekerActionInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardResponseAdapter extends RecyclerView.Adapter<DashboardResponseAdapter.DashViewHolder> {
    /**
     * Layout resource inflated for every row; it must hold every view id DashViewHolder looks up.
     */
    int recyclerItemLayout;
    Context mContext;
    OnBottomReachedListener onBottomReachedListener;
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    /**
     * Backing rows, held by reference: addJObject appends to this same list object the caller
     * passed in, and getItemCount reads its size.
     */
    List<JSONObject> rvJObjectList;

    /**
     * Its sanatizeString check decides, for each optional string below, whether the value is used
     * or treated as empty.
     */
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Receives the send_mail_action, call_phone_action, edit_block_action, edit_flag_action and
     * context_action clicks; block and unblock go to uniqueSeekerActionInterface and
     * property-detail clicks to activityIntentInterface.
     */
    ResponseEditFlagInterface responseEditFlagInterface;
    UniqueSeekerActionInterface uniqueSeekerActionInterface;
    ActivityIntentInterface activityIntentInterface;

    /**
     * Stores references only; no view work happens until RecyclerView asks for holders.
     */
    public DashboardResponseAdapter(Context context, int layoutId, List<JSONObject> rvJObjectList, ResponseEditFlagInterface responseEditFlagInterface, UniqueSeekerActionInterface uniqueSeekerActionInterface, ActivityIntentInterface activityIntentInterface) {
        this.mContext = context;
        this.recyclerItemLayout = layoutId;
        this.rvJObjectList = rvJObjectList;
        this.responseEditFlagInterface = responseEditFlagInterface;
        this.uniqueSeekerActionInterface = uniqueSeekerActionInterface;
        this.activityIntentInterface = activityIntentInterface;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating with attachToRoot false lets RecyclerView attach the view itself, while
        // passing the parent still resolves the item root's layout params against it.
        view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, int position) {
        // Fires on every bind of the final index, so scrolling back to the end fires it again;
        // with 20 rows, binding position 19 triggers it. onBottomReachedListener must already be
        // set, because it is called without a null check.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
        // The whole bind runs inside one try: a missing required key makes get throw
        // JSONException, the stack trace is printed, and every view not yet updated keeps what the
        // recycled holder showed before.
        final JSONObject listObj = rvJObjectList.get(position);
        try {
            // A one-element array lets the anonymous edit-flag listener read the value, since a
            // local that is reassigned after declaration cannot be captured.
            final boolean[] blockStatus = new boolean[1];
            blockStatus[0] = false;
            boolean showContact = false;
            // These three keys are read with get, so a row lacking any of them stops the bind
            // here.
            String responseDate = listObj.get("enq_posted_date").toString().trim();
            String responseTime = listObj.get("enq_posted_time").toString().trim();
            String responseName = listObj.get("enq_name").toString().trim();
            if (listObj.has("blocked_status")) {
                String blockedStatusString = listObj.get("blocked_status").toString().trim();
                // Only values accepted by sanatizeString are parsed; Boolean.parseBoolean yields
                // true solely for "true" in any letter case, so anything else leaves the flag
                // false.
                if (basicValidations.sanatizeString(blockedStatusString)) {
                    blockStatus[0] = Boolean.parseBoolean(blockedStatusString);
                }
            }

            // show_send_mail gates both the clickable contact links and the flag and block
            // controls further down.
            if (listObj.has("show_send_mail")) {
                String showContactFlag = listObj.get("show_send_mail").toString().trim();
                if (basicValidations.sanatizeString(showContactFlag)) {
                    showContact = Boolean.parseBoolean(showContactFlag);
                }
            }

            // Builds "date, time": date "D" and time "T" give "D, T"; no date gives ", T", and no
            // time gives just "D". The empty appends add nothing.
            StringBuilder responseDetails = new StringBuilder();
            if (basicValidations.sanatizeString(responseDate)) {
                responseDetails.append(responseDate);
            } else {
                responseDetails.append("");
            }

            if (basicValidations.sanatizeString(responseTime)) {
                responseDetails.append(", ");
                responseDetails.append(responseTime);
            } else {
                responseDetails.append("");
            }

            // The label is hidden when both parts were rejected; otherwise the text goes through
            // Html.fromHtml, so markup in the values is rendered.
            if (basicValidations.sanatizeString(responseDetails.toString())) {
                holder.data_label.setVisibility(View.VISIBLE);
                holder.data_label.setText(Html.fromHtml(responseDetails.toString()));
            } else {
                holder.data_label.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(responseName)) {
                holder.name_label.setVisibility(View.VISIBLE);
                holder.name_label.setText(basicValidations.capitalizeFirstAlpha(responseName));
            } else {
                holder.name_label.setVisibility(View.GONE);
            }

            // Starts empty so that, when the key is absent or rejected, the later "xxx" checks run
            // against "" and the email view is hidden.
            String enqMail = "";
            if (listObj.has("enq_mail")) {
                enqMail = listObj.get("enq_mail").toString().trim();
                if (!basicValidations.sanatizeString(enqMail)) {
                    enqMail = "";
                }
            }

            // Masked contacts (containing "xxx") are shown as plain text, others underlined
            if (basicValidations.sanatizeString(enqMail)) {
                holder.email.setVisibility(View.VISIBLE);
                if (!enqMail.toLowerCase().contains("xxx")) {
                    String underlinedMail = "<u>" + enqMail + "</u>";
                    holder.email.setText(Html.fromHtml(underlinedMail.toLowerCase()));
                } else {
                    holder.email.setText(Html.fromHtml(enqMail));
                }
            } else {
                holder.email.setVisibility(View.GONE);
            }

            // Same rules as the email: a missing or rejected phone becomes "" and hides the label.
            String enqPhone = "";
            if (listObj.has("enq_phone")) {
                enqPhone = listObj.get("enq_phone").toString().trim();
                if (!basicValidations.sanatizeString(enqPhone)) {
                    enqPhone = "";
                }
            }

            if (basicValidations.sanatizeString(enqPhone)) {
                holder.mobile_label.setVisibility(View.VISIBLE);
                if (!enqPhone.toLowerCase().contains("xxx")) {
                    String underlinedPhone = "<u>" + enqPhone + "</u>";
                    holder.mobile_label.setText(Html.fromHtml(underlinedPhone.toLowerCase()));
                } else {
                    holder.mobile_label.setText(Html.fromHtml(enqPhone));
                }
            } else {
                holder.mobile_label.setVisibility(View.GONE);
            }

            // Listeners are cleared first because holders are reused; otherwise a row without
            // showContact would keep the previous row's mail or call action.
            holder.email.setOnClickListener(null);
            holder.mobile_label.setOnClickListener(null);
            if (showContact) {
                if (!enqMail.toLowerCase().contains("xxx")) {
                    // Copied into a final local for capture; the click passes the unmasked contact
                    // together with the bind-time position.
                    final String finalEnqMail = enqMail;
                    holder.email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            responseEditFlagInterface.onEditFlagClick("send_mail_action", listObj, position, finalEnqMail, "");
                        }
                    });
                }

                if (!enqPhone.toLowerCase().contains("xxx")) {
                    final String finalEnqPhone = enqPhone;
                    holder.mobile_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            responseEditFlagInterface.onEditFlagClick("call_phone_action", listObj, position, finalEnqPhone, "");
                        }
                    });
                }
            }

            // visit_display "true" switches the row to the site-visit section; a blank value
            // counts as false here.
            if (listObj.has("visit_display")) {
                String displayVisitString = listObj.get("visit_display").toString().trim();
                boolean displayVisitFlag = false;
                if (basicValidations.sanatizeString(displayVisitString)) {
                    displayVisitFlag = Boolean.parseBoolean(displayVisitString);
                }

                if (displayVisitFlag) {
                    // Once the flag is true, these keys and the prop_proj_loc_name, prop_proj_name
                    // and proj_text read below are all required; any missing one aborts the rest
                    // of the bind.
                    String visitedDate = listObj.get("visit_date").toString().trim();
                    String visitedTime = listObj.get("visit_time").toString().trim();
                    String visitStatusTxt = listObj.get("visit_status_txt").toString().trim();

                    // Example: status "Scheduled", date "D" and time "T" give "Scheduled site
                    // visit on D T".
                    String visitedTxtString = visitStatusTxt + " site visit on " + visitedDate + " " + visitedTime;
                    holder.viewed_contact_wrapper.setVisibility(View.GONE);
                    holder.visit_type_wrapper.setVisibility(View.VISIBLE);
                    holder.response_type_visit.setText(Html.fromHtml(visitedTxtString));

                    String visitedPropLoc = listObj.get("prop_proj_loc_name").toString().trim();
                    String proj_name = listObj.get("prop_proj_name").toString().trim();
                    // Here the property line is always underlined and clickable, unlike the
                    // viewed-contact case below, which depends on prop_proj_url.
                    String propDetailsHtml = "<u>" + basicValidations.removeIndividualBHK(proj_name) + " in " + visitedPropLoc + "</u>";

                    holder.response_prop_details_visit.setText(Html.fromHtml(propDetailsHtml));
                    holder.response_prop_details_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityIntentInterface.sendToActivity("view_action", listObj);
                        }
                    });

                    String proj_text = listObj.get("proj_text").toString().trim();
                    if (basicValidations.sanatizeString(proj_text)) {
                        holder.response_text_visit.setVisibility(View.VISIBLE);
                        holder.response_text_visit.setText(Html.fromHtml(proj_text));
                    } else {
                        holder.response_text_visit.setVisibility(View.GONE);
                    }
                    holder.context_menu_site_visit.setVisibility(View.VISIBLE);
                }
            }

            // The viewed-contact section runs only when prop_proj_name is accepted and
            // visit_display is present and parses to false.
            if (listObj.has("prop_proj_name")) {
                String prop_proj_name = listObj.get("prop_proj_name").toString().trim();

                if (basicValidations.sanatizeString(prop_proj_name)) {
                    if (listObj.has("visit_display")) {
                        String displayVisitString = listObj.get("visit_display").toString().trim();
                        // Defaults to true, the opposite of the default above, so a blank
                        // visit_display changes neither section. The wrappers then keep their
                        // visibility from the layout or from the row this holder showed before.
                        boolean displayVisitFlag = true;
                        if (basicValidations.sanatizeString(displayVisitString)) {
                            displayVisitFlag = Boolean.parseBoolean(displayVisitString);
                        }
                        if (!displayVisitFlag) {
                            holder.visit_type_wrapper.setVisibility(View.GONE);
                            holder.context_menu_site_visit.setVisibility(View.GONE);
                            holder.viewed_contact_wrapper.setVisibility(View.VISIBLE);

                            String propLoc = listObj.get("prop_proj_loc_name").toString().trim();
                            String detailsUrl = listObj.get("prop_proj_url").toString().trim();

                            // With a URL, the project text is underlined and opens via
                            // view_action; without one, it is plain and its click listener is
                            // removed. setEnabled(true) is called only in the first branch.
                            if (basicValidations.sanatizeString(detailsUrl)) {
                                String propDetailsHtml = "<b>Viewed Contact on:</b><br/><u>" + basicValidations.removeIndividualBHK(prop_proj_name) + " in " + propLoc + "</u>";
                                holder.response_type_prop_details.setText(Html.fromHtml(propDetailsHtml));
                                holder.response_type_prop_details.setEnabled(true);
                                holder.response_type_prop_details.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activityIntentInterface.sendToActivity("view_action", listObj);
                                    }
                                });
                            } else {
                                String propDetailsHtml = "<b>Viewed Contact on:</b><br/>" + basicValidations.removeIndividualBHK(prop_proj_name) + " in " + propLoc;
                                holder.response_type_prop_details.setOnClickListener(null);
                                holder.response_type_prop_details.setText(Html.fromHtml(propDetailsHtml));
                            }

                            String proj_text = listObj.get("proj_text").toString().trim();
                            if (basicValidations.sanatizeString(proj_text)) {
                                holder.response_type_text.setVisibility(View.VISIBLE);
                                holder.response_type_text.setText(Html.fromHtml(proj_text));
                            } else {
                                holder.response_type_text.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // Reset first so a recycled holder does not keep an earlier row's potential section.
            holder.potential_seeker_wrapper.setVisibility(View.GONE);
            if (listObj.has("potential_text")) {
                String potentialTxt = listObj.get("potential_text").toString().trim();
                // A non-empty potential_text takes precedence: it hides the visit and
                // viewed-contact sections and the site-visit menu, whatever the earlier steps set.
                if (basicValidations.sanatizeString(potentialTxt)) {
                    holder.visit_type_wrapper.setVisibility(View.GONE);
                    holder.viewed_contact_wrapper.setVisibility(View.GONE);
                    holder.context_menu_site_visit.setVisibility(View.GONE);
                    holder.potential_seeker_wrapper.setVisibility(View.VISIBLE);
                    holder.potential_text.setText(Html.fromHtml(potentialTxt));
                    if (listObj.has("filter_proj_name")) {
                        String filterName = listObj.get("filter_proj_name").toString().trim();
                        if (basicValidations.sanatizeString(filterName)) {
                            holder.potential_text_object_details.setVisibility(View.VISIBLE);
                            String visitedPropLoc = listObj.get("prop_proj_loc_name").toString().trim();
                            // Example: filter "F" and location "L" give "which matches your F, L
                            // Project". This step only ever makes the details view visible; when
                            // skipped, the view keeps its prior state.
                            String filterTxt = "which matches your " + filterName + ", " + visitedPropLoc + " Project";
                            holder.potential_text_object_details.setText(Html.fromHtml(filterTxt));
                        }
                    }
                }
            }

            // Without showContact, the whole flag and block area is hidden; with it, exactly one
            // of block or unblock is shown, chosen by blockStatus.
            if (showContact) {
                holder.edit_flag_wrapper.setVisibility(View.VISIBLE);
                if (blockStatus[0]) {
                    holder.unblock_user_wrapper.setVisibility(View.VISIBLE);
                    holder.block_user_wrapper.setVisibility(View.GONE);
                } else {
                    holder.unblock_user_wrapper.setVisibility(View.GONE);
                    holder.block_user_wrapper.setVisibility(View.VISIBLE);
                }
            } else {
                holder.edit_flag_wrapper.setVisibility(View.GONE);
                holder.block_user_wrapper.setVisibility(View.GONE);
                holder.unblock_user_wrapper.setVisibility(View.GONE);
            }

            final String finalFlagName;
            final String finalFlagID;

            // A blocked row shows its block reason as the flag and requires reason_name and
            // blocked_reason_id.
            if (blockStatus[0]) {
                holder.block_status_wrapper.setVisibility(View.VISIBLE);
                finalFlagName = listObj.get("reason_name").toString().trim();
                finalFlagID = listObj.get("blocked_reason_id").toString().trim();
                holder.selected_flag.setText(basicValidations.capitalizeFirstAlpha(finalFlagName));
            } else {
                holder.block_status_wrapper.setVisibility(View.GONE);
                // Unblocked rows default to flag "New" with id "1" unless prop_proj_det is a
                // JSONObject carrying lead_flag_status_name, in which case lead_flag_status_id is
                // also required. prop_proj_det itself is read with get, so the key must exist even
                // when it is not an object.
                String flagName = "New";
                String flagID = "1";
                Object prop_proj_det = listObj.get("prop_proj_det");
                if (prop_proj_det instanceof JSONObject) {
                    JSONObject propProjDetObj = (JSONObject) prop_proj_det;
                    if (propProjDetObj.has("lead_flag_status_name")) {
                        flagName = propProjDetObj.get("lead_flag_status_name").toString().trim();
                        flagID = propProjDetObj.get("lead_flag_status_id").toString().trim();
                    }
                }
                finalFlagName = flagName;
                finalFlagID = flagID;
                holder.selected_flag.setText(basicValidations.capitalizeFirstAlpha(finalFlagName));
            }

            // The click sends the name and id chosen above, with edit_block_action for blocked
            // rows and edit_flag_action otherwise.
            holder.edit_flag_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (blockStatus[0]) {
                        responseEditFlagInterface.onEditFlagClick("edit_block_action", listObj, position, finalFlagName, finalFlagID);
                    } else {
                        responseEditFlagInterface.onEditFlagClick("edit_flag_action", listObj, position, finalFlagName, finalFlagID);
                    }
                }
            });

            holder.context_menu_site_visit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context_action passes the flag id in both the fourth and the fifth argument.
                    responseEditFlagInterface.onEditFlagClick("context_action", listObj, position, finalFlagID, finalFlagID);
                }
            });

            // Both listeners are set on every bind; only the visibility decided above controls
            // which one can be tapped.
            holder.block_user_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uniqueSeekerActionInterface.uniqueSeekerActionClicked("block", listObj);
                }
            });

            holder.unblock_user_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uniqueSeekerActionInterface.uniqueSeekerActionClicked("unblock", listObj);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    /**
     * Appends every given row to the backing list in order, then notifyDataSetChanged rebinds all
     * visible rows; an empty list still triggers the full refresh.
     */
    public void addJObject(List<JSONObject> additionalList) {
        for (JSONObject jObject : additionalList) {
            rvJObjectList.add(jObject);
        }
        notifyDataSetChanged();
    }

    /**
     * Must be set before the last row is bound, since onBindViewHolder calls it without a null
     * check.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Holds view references looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView data_label, name_label, email, mobile_label, response_type_visit, response_prop_details_visit,
                response_text_visit, response_type_viewed, response_type_prop_details, response_type_text,
                potential_text, potential_text_object_details, selected_flag;
        public LinearLayout response_card_wrapper, visit_type_wrapper, viewed_contact_wrapper, edit_flag_wrapper,
                potential_seeker_wrapper, context_menu_site_visit, block_status_wrapper, block_user_wrapper,
                unblock_user_wrapper;

        public DashViewHolder(View itemView) {
            super(itemView);
            // Each lookup relies on the inflated layout containing the id; a missing one leaves
            // the field null, and binding would then fail when it touches that view.
            edit_flag_wrapper = (LinearLayout) itemView.findViewById(R.id.edit_flag_wrapper);
            selected_flag = (TextView) itemView.findViewById(R.id.selected_flag);

            data_label = (TextView) itemView.findViewById(R.id.data_label);
            name_label = (TextView) itemView.findViewById(R.id.name_label);
            email = (TextView) itemView.findViewById(R.id.email);
            mobile_label = (TextView) itemView.findViewById(R.id.mobile_label);
            response_type_visit = (TextView) itemView.findViewById(R.id.response_type_visit);
            response_card_wrapper = (LinearLayout) itemView.findViewById(R.id.response_card_wrapper);
            block_user_wrapper = (LinearLayout) itemView.findViewById(R.id.block_user_wrapper);
            unblock_user_wrapper = (LinearLayout) itemView.findViewById(R.id.unblock_user_wrapper);
            block_status_wrapper = (LinearLayout) itemView.findViewById(R.id.block_status_wrapper);

            response_prop_details_visit = (TextView) itemView.findViewById(R.id.response_prop_details_visit);
            response_text_visit = (TextView) itemView.findViewById(R.id.response_text_visit);
            visit_type_wrapper = (LinearLayout) itemView.findViewById(R.id.visit_type_wrapper);
            viewed_contact_wrapper = (LinearLayout) itemView.findViewById(R.id.viewed_contact_wrapper);
            response_type_viewed = (TextView) itemView.findViewById(R.id.response_type_viewed);
            response_type_prop_details = (TextView) itemView.findViewById(R.id.response_type_prop_details);

            response_type_text = (TextView) itemView.findViewById(R.id.response_type_text);
            potential_text = (TextView) itemView.findViewById(R.id.potential_text);
            potential_text_object_details = (TextView) itemView.findViewById(R.id.potential_text_object_details);

            potential_seeker_wrapper = (LinearLayout) itemView.findViewById(R.id.potential_seeker_wrapper);
            context_menu_site_visit = (LinearLayout) itemView.findViewById(R.id.context_menu_site_visit);

        }

    }
}
