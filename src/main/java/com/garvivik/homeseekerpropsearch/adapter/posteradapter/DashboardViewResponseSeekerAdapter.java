/*
 * Shows one card per enquiry row. The dated messages in its "prop_proj_enq_det" array form one
 * HTML block, the name in "prop_proj_det" becomes an underlined link, and a lead flag label is
 * chosen from the lead_status_1 to lead_status_5 values. The adapter handles no tap itself: a name
 * tap goes to ActivityIntentInterface.sendToActivity, and a tap on the flag wrapper goes to
 * ResponseEditFlagInterface.onEditFlagClick with the row, its position and the flag shown. Both
 * callbacks come from the constructor. The list is held by reference, so its size and contents are
 * read fresh at each count and bind.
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
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardViewResponseSeekerAdapter extends RecyclerView.Adapter<DashboardViewResponseSeekerAdapter.DashViewHolder>{
    Context mContext;
    int recyclerItemLayout;
    List<JSONObject> rvJObjectList;
    ResponseEditFlagInterface responseEditFlagInterface;
    ActivityIntentInterface activityIntentInterface;

    BasicValidations basicValidations =  new BasicValidations();

    /**
     * Both callbacks are called directly from click handlers, so they need to be non-null by the
     * time a row is tapped.
     */
    public DashboardViewResponseSeekerAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, ResponseEditFlagInterface responseEditFlagInterface, ActivityIntentInterface activityIntentInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.responseEditFlagInterface = responseEditFlagInterface;
        this.activityIntentInterface = activityIntentInterface;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, final int position) {
        final JSONObject listObj = rvJObjectList.get(position);
        try {
            JSONArray prop_proj_enq_det = listObj.getJSONArray("prop_proj_enq_det");
            // An empty array clears response_text so a recycled row shows no stale text.
            if (prop_proj_enq_det.length() > 0) {
                String response_detail_text = "";
                // Messages are joined in array order, each as a bold date, a line break, the
                // content and a blank line. Two entries (D1, C1) and (D2, C2) give
                // "<b>D1</b><br/>C1<br/><br/><b>D2</b><br/>C2<br/><br/>". Content goes in
                // unescaped, so any markup inside it is rendered.
                for (int i = 0; i < prop_proj_enq_det.length(); i++) {
                    JSONObject json_obj_prop_proj_enq_det = prop_proj_enq_det.getJSONObject(i);
                    String date = json_obj_prop_proj_enq_det.get("date").toString().trim();
                    String content = json_obj_prop_proj_enq_det.get("content").toString().trim();

                    response_detail_text = response_detail_text + "<b>" + date + "</b>" + "<br/>" + content + "<br/><br/>";
                }

                holder.response_text.setText(Html.fromHtml(response_detail_text));
            } else {
                holder.response_text.setText("");
            }

            // getJSONArray above and getJSONObject here both throw when their key is missing. The
            // catch only logs, so views not yet set in this bind keep what they showed before.
            JSONObject json_obj_prop_proj_det = listObj.getJSONObject("prop_proj_det");
            String prop_proj_name = json_obj_prop_proj_det.get("prop_proj_name").toString().trim();
            if(basicValidations.sanatizeString(prop_proj_name)) {
                holder.name_label.setVisibility(View.VISIBLE);
                // The name is wrapped in <u> so it reads as a link, and the click handler passes
                // the whole row with the action "view_action_from_seeker_response".
                String propName = "<u>" + basicValidations.removeIndividualBHK(prop_proj_name) + "</u>";
                holder.name_label.setText(Html.fromHtml(propName));
                holder.name_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityIntentInterface.sendToActivity("view_action_from_seeker_response", listObj);
                    }
                });
            } else {
                // A hidden name may keep a listener from an earlier bind, but a GONE view receives
                // no taps.
                holder.name_label.setVisibility(View.GONE);
            }
            boolean lead_status_1 = false;
            boolean lead_status_2 = false;
            boolean lead_status_3 = false;
            boolean lead_status_4 = false;
            boolean lead_status_5 = false;

            // The first lead status key that is present and set decides the flag
            String flagId = "";
            String flagName = "";
            // Boolean.parseBoolean is true only for "true" in any letter case, so values such as
            // "1" or "yes" count as not set.
            if(json_obj_prop_proj_det.has("lead_status_1")) {
                lead_status_1 = Boolean.parseBoolean(json_obj_prop_proj_det.get("lead_status_1").toString().trim());
                if(lead_status_1) {
                    flagName = "New";
                    flagId = "1";
                }
            }
            if(flagId.isEmpty() && json_obj_prop_proj_det.has("lead_status_2")) {
                lead_status_2 = Boolean.parseBoolean(json_obj_prop_proj_det.get("lead_status_2").toString().trim());
                if(lead_status_2) {
                    flagName = "Follow Up";
                    flagId = "2";
                }
            }
            // For example, lead_status_1 "false", lead_status_2 absent and lead_status_3 "true"
            // give "Mark for Site Visit" with id "3", and lead_status_4 and lead_status_5 are then
            // not read.
            if(flagId.isEmpty() && json_obj_prop_proj_det.has("lead_status_3")) {
                lead_status_3 = Boolean.parseBoolean(json_obj_prop_proj_det.get("lead_status_3").toString().trim());
                if(lead_status_3) {
                    flagName = "Mark for Site Visit";
                    flagId = "3";
                }
            }
            if(flagId.isEmpty() && json_obj_prop_proj_det.has("lead_status_4")) {
                lead_status_4 = Boolean.parseBoolean(json_obj_prop_proj_det.get("lead_status_4").toString().trim());
                if(lead_status_4) {
                    flagName = "Requirements Differ";
                    flagId = "4";
                }
            }
            if(flagId.isEmpty() && json_obj_prop_proj_det.has("lead_status_5")) {
                lead_status_5 = Boolean.parseBoolean(json_obj_prop_proj_det.get("lead_status_5").toString().trim());
                if(lead_status_5) {
                    flagName = "Closed";
                    flagId = "5";
                }
            }
            if(!json_obj_prop_proj_det.has("lead_status_1") && !json_obj_prop_proj_det.has("lead_status_2")
                    && !json_obj_prop_proj_det.has("lead_status_3") && !json_obj_prop_proj_det.has("lead_status_4")
                    && !json_obj_prop_proj_det.has("lead_status_5")) {
                // The New/1 default applies only when none of the five keys exist. If no key
                // present is true, flagName and flagId stay empty and the label is blank.
                flagName = "New";
                flagId = "1";
            }

            // capitalizeFirstAlpha gets an empty string here when keys exist but none is true.
            holder.selected_flag.setText(basicValidations.capitalizeFirstAlpha(flagName));

            // The handler is an anonymous class, which may capture only effectively final locals.
            // flagName and flagId are reassigned above, so final copies are taken.
            final String finalFlagName = flagName;
            final String finalFlagId = flagId;
            holder.edit_flag_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and flag are the ones captured at bind time, and each rebind
                    // replaces the listener with fresh values.
                    responseEditFlagInterface.onEditFlagClick("edit_flag_action", listObj, position, finalFlagName, finalFlagId);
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
     * Looks up each card view once by id; findViewById returns null for any id the layout lacks.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout edit_flag_wrapper, response_card_wrapper, block_user_wrapper;
        public TextView data_label, time_label, name_label, mobile_label, email, response_type, proj_name_location, response_text, selected_flag;

        public DashViewHolder(@NonNull View itemView) {
            super(itemView);
            block_user_wrapper = itemView.findViewById(R.id.block_user_wrapper);
            edit_flag_wrapper = itemView.findViewById(R.id.edit_flag_wrapper);
            selected_flag = itemView.findViewById(R.id.selected_flag);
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
}
