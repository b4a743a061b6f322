/*
 * Binds JSON response records about a property into RecyclerView rows showing the responder, the
 * posting date and time, email and phone links, and the response type. Its flow matches the
 * project adapter. onBindViewHolder fills one row per record and routes email and phone taps to
 * ResponseEditFlagInterface, and binding the last row calls OnBottomReachedListener so the caller
 * can append the next page through addJObject. Rows here never show a project name, location or
 * response text: those views are always hidden.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardPropertyResponseAdapter extends RecyclerView.Adapter<DashboardPropertyResponseAdapter.DashViewHolder> {
    private Context mContext;
    int recyclerItemLayout;
    /**
     * The caller's list, shared by reference. addJObject grows it in place.
     */
    List<JSONObject> rvJObjectList;
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();
    ResponseEditFlagInterface responseEditFlagInterface;

    OnBottomReachedListener onBottomReachedListener;

    public DashboardPropertyResponseAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, ResponseEditFlagInterface responseEditFlagInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.responseEditFlagInterface = responseEditFlagInterface;
    }

    @NonNull
    @Override
    public DashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashViewHolder holder, int position) {
        // Fires on every bind of the last position, for example position 9 when there are 10
        // records. The listener must already be set at that point.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        // Only stops the call action. It does not hide the number.
        boolean userPhoneHide = false;

        JSONObject listObj = rvJObjectList.get(position);
        try {
            // Missing any of these three keys throws JSONException and ends binding for this row.
            String postedDate = listObj.get("postedDate").toString().trim();
            String postedTime = listObj.get("postedTime").toString().trim();
            String userName = listObj.get("userName").toString().trim();
            String enqEmail = "";
            if (listObj.has("userEmail")) {
                enqEmail = listObj.get("userEmail").toString().trim();

                // Values that fail sanatizeString become "", so later checks see them as absent.
                if (!basicValidations.sanatizeString(enqEmail)) {
                    enqEmail = "";
                }
            }

            if (basicValidations.sanatizeString(enqEmail)) {
                holder.email.setVisibility(View.VISIBLE);

                // Unmasked addresses are underlined and lowercased. Those containing "xxx" are
                // shown unstyled.
                if (!enqEmail.toLowerCase().contains("xxx")) {
                    String mailFormat = "<u>" + enqEmail + "</u>";
                    holder.email.setText(Html.fromHtml(mailFormat.toLowerCase()));
                } else {
                    holder.email.setText(Html.fromHtml(enqEmail));
                }

            } else {
                holder.email.setVisibility(View.GONE);
            }

            // masked contacts (containing "xxx") get no click action
            if (!enqEmail.toLowerCase().contains("xxx")) {
                final String finalEnqMail = enqEmail;
                holder.email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseEditFlagInterface.onEditFlagClick("send_mail_action", listObj, position, finalEnqMail, "");
                    }
                });
            } else {
                // Needed because recycled holders keep the listener from whatever row they showed
                // last.
                holder.email.setOnClickListener(null);
            }

            if (listObj.has("userPhoneHide")) {
                final String enqHidePhone = listObj.get("userPhoneHide").toString().trim();
                // Only "true" in any case sets the flag. Any other text, including "1", leaves it
                // false.
                if (basicValidations.sanatizeString(enqHidePhone) && Boolean.parseBoolean(enqHidePhone)) {
                    userPhoneHide = true;
                }
            }

            String enqPhone = "";
            if (listObj.has("userPhone")) {
                enqPhone = listObj.get("userPhone").toString().trim();

                if (!basicValidations.sanatizeString(enqPhone)) {
                    enqPhone = "";
                }
            }

            if (basicValidations.sanatizeString(enqPhone)) {
                holder.mobile_label.setVisibility(View.VISIBLE);

                if (!enqPhone.toLowerCase().contains("xxx")) {
                    String phoneFormat = "<u>" + enqPhone + "</u>";
                    holder.mobile_label.setText(Html.fromHtml(phoneFormat.toLowerCase()));
                } else {
                    holder.mobile_label.setText(Html.fromHtml(enqPhone));
                }
            } else {
                holder.mobile_label.setVisibility(View.GONE);
            }

            // A hidden flag or a masked number each leaves the label without a tap action.
            if (!userPhoneHide && !enqPhone.toLowerCase().contains("xxx")) {
                final String finalEnqPhone = enqPhone;
                holder.mobile_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseEditFlagInterface.onEditFlagClick("call_phone_action", listObj, position, finalEnqPhone, "");
                    }
                });
            } else {
                holder.mobile_label.setOnClickListener(null);
            }

            // Required keys, read after the contact views are already updated. A record missing
            // one still changes email and phone before the catch.
            String responseType = listObj.get("responseType").toString().trim();
            String visitStatusText = listObj.get("visit_status_txt").toString().trim();
            String visitDate = listObj.get("visit_date").toString().trim();
            String visitTime = listObj.get("visit_time").toString().trim();

            // The card is shown only when responseType is non-blank. Otherwise all the fields
            // above are ignored.
            if (basicValidations.sanatizeString(responseType)) {
                holder.response_card_wrapper.setVisibility(View.VISIBLE);

                if (basicValidations.sanatizeString(postedDate)) {
                    holder.data_label.setVisibility(View.VISIBLE);
                    holder.data_label.setText(basicValidations.capitalizeFirstAlpha(postedDate));
                } else {
                    holder.data_label.setVisibility(View.GONE);
                }

                if (basicValidations.sanatizeString(postedTime)) {
                    holder.time_label.setVisibility(View.VISIBLE);
                    holder.time_label.setText(postedTime);
                } else {
                    holder.time_label.setVisibility(View.GONE);
                }

                if (basicValidations.sanatizeString(userName)) {
                    holder.name_label.setVisibility(View.VISIBLE);
                    holder.name_label.setText(basicValidations.capitalizeFirstAlpha(userName));
                } else {
                    holder.name_label.setVisibility(View.GONE);
                }

                if (responseType.equalsIgnoreCase("viewed contact")) {
                    // For this type the label text is set but the view is hidden, so the row shows
                    // no type line.
                    holder.response_type.setVisibility(View.GONE);
                    holder.response_type.setText("Viewed Contact on:");
                } else if (responseType.equalsIgnoreCase("Site Visit Request")) {
                    holder.response_type.setVisibility(View.VISIBLE);

                    // For example, "Pending", "5 Mar" and "11 AM" render as bold "Pending"
                    // followed by " site visit on 5 Mar, 11 AM".
                    String responseTypeText = "<b>" + visitStatusText + "</b>" + " site visit on " + visitDate + ", " + visitTime;
                    holder.response_type.setText(Html.fromHtml(responseTypeText));
                }

                // These two views exist in the shared row layout but stay hidden for property
                // responses.
                holder.proj_name_location.setVisibility(View.GONE);
                holder.response_text.setVisibility(View.GONE);
            } else {
                holder.response_card_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView data_label, time_label, name_label, email, mobile_label, response_type, proj_name_location, response_text;
        public LinearLayout response_card_wrapper;

        public DashViewHolder(View itemView) {
            super(itemView);
            data_label = itemView.findViewById(R.id.data_label);
            time_label = itemView.findViewById(R.id.time_label);
            name_label = itemView.findViewById(R.id.name_label);
            email = itemView.findViewById(R.id.email);
            mobile_label = itemView.findViewById(R.id.mobile_label);
            response_type = itemView.findViewById(R.id.response_type);
            proj_name_location = itemView.findViewById(R.id.proj_name_location);
            response_text = itemView.findViewById(R.id.response_text);
            response_card_wrapper = itemView.findViewById(R.id.response_card_wrapper);
        }
    }

    /**
     * Adds each record to the shared list, then redraws every row.
     */
    public void addJObject(List<JSONObject> arrJObject) {
        for (JSONObject obj : arrJObject) {
            rvJObjectList.add(obj);
        }
        notifyDataSetChanged();
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
