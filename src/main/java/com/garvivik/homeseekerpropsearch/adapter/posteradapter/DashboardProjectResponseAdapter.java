/*
 * Binds a list of JSON response records about projects into RecyclerView rows, each showing who
 * responded, when, how to reach them, the response type, the project name and location, and a text
 * body. onBindViewHolder reads one record per position, sets each view's text and visibility, and
 * wires the email and phone labels to the ResponseEditFlagInterface callback. Binding the last
 * position calls the OnBottomReachedListener, and the caller is expected to answer by passing the
 * next page to addJObject. That listener must be registered before the last row is bound, since it
 * is called without a check.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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

public class DashboardProjectResponseAdapter extends RecyclerView.Adapter<DashboardProjectResponseAdapter.DashViewHolder> {
    private Context mContext;
    int recyclerItemLayout;
    /**
     * Held by reference rather than copied, so addJObject appends to the caller's own list and
     * getItemCount reads that same list.
     */
    List<JSONObject> rvJObjectList;
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();
    ResponseEditFlagInterface responseEditFlagInterface;

    OnBottomReachedListener onBottomReachedListener;

    public DashboardProjectResponseAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, ResponseEditFlagInterface responseEditFlagInterface) {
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
        // Pagination trigger: with 20 records, binding position 19 reports 19 to the listener. It
        // fires each time that row is bound, including when it is rebound after scrolling.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        // Set only when the record says so. It blocks the call action but still lets the number be
        // shown.
        boolean userPhoneHide = false;

        JSONObject listObj = rvJObjectList.get(position);
        try {
            // get throws JSONException for a missing key. The catch then ends binding, so
            // postedDate, postedTime and userName are required keys.
            String postedDate = listObj.get("postedDate").toString().trim();
            String postedTime = listObj.get("postedTime").toString().trim();
            String userName = listObj.get("userName").toString().trim();
            if (listObj.has("userPhoneHide")) {
                final String enqHidePhone = listObj.get("userPhoneHide").toString().trim();
                // Boolean.parseBoolean is true only for "true" in any case, so values such as "1"
                // or "yes" leave the phone callable.
                if (basicValidations.sanatizeString(enqHidePhone) && Boolean.parseBoolean(enqHidePhone)) {
                    userPhoneHide = true;
                }
            }
            String enqEmail = "";
            if (listObj.has("userEmail")) {
                enqEmail = listObj.get("userEmail").toString().trim();

                // A value that fails sanatizeString is reset to "", so every later check treats it
                // the same as a missing key.
                if (!basicValidations.sanatizeString(enqEmail)) {
                    enqEmail = "";
                }
            }

            if (basicValidations.sanatizeString(enqEmail)) {
                holder.email.setVisibility(View.VISIBLE);

                // Real addresses are underlined and lowercased to look like links. Masked ones,
                // which contain "xxx", are shown as they are.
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
                // An empty address also gets a listener here. The view is GONE in that case, so it
                // cannot be tapped.
                final String finalEnqMail = enqEmail;
                holder.email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseEditFlagInterface.onEditFlagClick("send_mail_action", listObj, position, finalEnqMail, "");
                    }
                });
            } else {
                // Holders are recycled, so a listener left over from an earlier row must be
                // cleared or a masked row would act on another record's address.
                holder.email.setOnClickListener(null);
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

                // The same link styling as the email. Lowercasing does not change digits.
                if (!enqPhone.toLowerCase().contains("xxx")) {
                    String phoneFormat = "<u>" + enqPhone + "</u>";
                    holder.mobile_label.setText(Html.fromHtml(phoneFormat.toLowerCase()));
                } else {
                    holder.mobile_label.setText(Html.fromHtml(enqPhone));
                }
            } else {
                holder.mobile_label.setVisibility(View.GONE);
            }

            // Either the hide flag or a masked number is enough to make the label inert. For
            // example, "98xxx12" with the flag false still gets no listener.
            if (!userPhoneHide && !enqPhone.toLowerCase().contains("xxx")) {
                final String finalEnqPhone = enqPhone;
                holder.mobile_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseEditFlagInterface.onEditFlagClick("call_phone_action", listObj, position, finalEnqPhone, "");
                    }
                });
            } else {
                // This also clears any listener a recycled holder still carries from an earlier
                // row.
                holder.mobile_label.setOnClickListener(null);
            }

            // These keys are also required. Because they are read after the contact views are set,
            // a record missing one of them still updates email and phone before the catch ends
            // binding.
            String responseType = listObj.get("responseType").toString().trim();
            String prop_proj_name = listObj.get("prop_proj_name").toString().trim();
            String prop_proj_loc_name = listObj.get("prop_proj_loc_name").toString().trim();
            String projText = listObj.get("proj_text").toString().trim();
            String visitStatusText = listObj.get("visit_status_txt").toString().trim();
            String visitDate = listObj.get("visit_date").toString().trim();
            String visitTime = listObj.get("visit_time").toString().trim();

            // A blank responseType hides the whole card, whatever the other fields hold.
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

                // The match ignores case. Any other value sets no text here.
                if (responseType.equalsIgnoreCase("viewed contact")) {
                    holder.response_type.setText("Viewed Contact on:");
                } else if (responseType.equalsIgnoreCase("Site Visit Request")) {
                    // For example, status "Confirmed", date "12 Jan" and time "4 PM" render as a
                    // bold, coloured "Confirmed" followed by " Site Vist on 12 Jan, 4 PM".
                    String responseTypeText = "<font color='#ffcc00'><b>" + visitStatusText + "</b></font> Site Vist on " + visitDate + ", " + visitTime;
                    holder.response_type.setText(Html.fromHtml(responseTypeText));
                }

                String projectLocName = "";
                // Name "green park" with location "pune" gives "<name> in <location>". A name
                // alone gives just the name, and a location alone gives "In <location>". With
                // neither, the result stays "" and the view below is hidden.
                if (basicValidations.sanatizeString(prop_proj_name) && basicValidations.sanatizeString(prop_proj_loc_name)) {
                    projectLocName = basicValidations.capitalizeFirstAlpha(prop_proj_name) + " in " + basicValidations.capitalizeFirstAlpha(prop_proj_loc_name);
                } else if (basicValidations.sanatizeString(prop_proj_name) && !basicValidations.sanatizeString(prop_proj_loc_name)) {
                    projectLocName = basicValidations.capitalizeFirstAlpha(prop_proj_name);
                } else if (!basicValidations.sanatizeString(prop_proj_name) && basicValidations.sanatizeString(prop_proj_loc_name)) {
                    projectLocName = "In " + basicValidations.capitalizeFirstAlpha(prop_proj_loc_name);
                }

                if (!TextUtils.isEmpty(projectLocName)) {
                    holder.proj_name_location.setVisibility(View.VISIBLE);
                    // Passed through Html.fromHtml, so any markup in the name or location strings
                    // is rendered, not shown literally.
                    holder.proj_name_location.setText(Html.fromHtml(projectLocName));
                } else {
                    holder.proj_name_location.setVisibility(View.GONE);
                }

                if (basicValidations.sanatizeString(projText)) {
                    holder.response_text.setVisibility(View.VISIBLE);
                    // proj_text is treated as HTML and rendered as rich text.
                    holder.response_text.setText(Html.fromHtml(projText));
                } else {
                    holder.response_text.setVisibility(View.GONE);
                }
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

    /**
     * Looks up every view once per inflated row so binding does not repeat the findViewById calls.
     */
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
     * Appends the next page and then redraws every row with notifyDataSetChanged. An empty list
     * still triggers the redraw.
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
