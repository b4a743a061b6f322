/*
 * Binds a list of site-visit records, each a JSONObject, into RecyclerView rows. Each row shows
 * the visit date and time, status, enquirer name, phone, project and location, a description, a
 * blocked marker and a lead flag. Each bind reads the row's JSON fields and shows or hides every
 * view depending on whether sanatizeString accepts its value. It also wires click listeners that
 * hand the row object and position to ResponseEditFlagInterface or ActivityIntentInterface under
 * an action string. Binding the last row calls the OnBottomReachedListener, and addJObject appends
 * further records to the same list and refreshes every row.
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
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DashboardSiteVisitAdapter extends RecyclerView.Adapter<DashboardSiteVisitAdapter.DashViewHolder>{

    Context mContext;
    int recyclerItemLayout;
    /**
     * Held by reference, not copied: addJObject appends to this same list object the caller passed
     * in, and getItemCount reads its size.
     */
    List<JSONObject> rvJObjectList;
    ResponseEditFlagInterface responseEditFlagInterface;
    ActivityIntentInterface activityIntentInterface;

    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();


    public DashboardSiteVisitAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> list, ResponseEditFlagInterface responseEditFlagInterface, ActivityIntentInterface activityIntentInterface){
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = list;
        this.responseEditFlagInterface = responseEditFlagInterface;
        this.activityIntentInterface = activityIntentInterface;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, final int position) {
        // Binding the final position tells onBottomReachedListener that the end of the list is on
        // screen. With three records this fires when position 2 binds, and again every time that
        // row is rebound.
        if (position == rvJObjectList.size() - 1){
            onBottomReachedListener.onBottomReached(position);
        }
        final JSONObject listObj          = rvJObjectList.get(position);

        // JSONObject.get throws JSONException for an absent key, so a record missing any key read
        // with get stops the bind at that point. The catch only prints the trace, and the holder's
        // remaining views keep whatever an earlier row bound into them.
        try {
            String visit_date_str       = listObj.get("site_visit_date").toString().trim();
            String visit_time_str       = listObj.get("visit_time").toString().trim();
            String visit_status_str     = listObj.get("visit_status_str").toString().trim();
            // read for its JSONException only, the value is not shown
            listObj.get("usr_screen_str").toString().trim();
            String enq_name_str         = listObj.get("enq_name").toString().trim();
            String enq_mobile_str;
            String prop_proj_name_str   = listObj.get("prop_proj_name").toString().trim();
            String prop_proj_loc_name   = listObj.get("prop_proj_loc_name").toString().trim();
            String proj_text            = listObj.get("proj_text").toString().trim();
            String blocked_status       = listObj.get("blocked_status").toString().trim();

            // Reset first because holders are recycled. Boolean.parseBoolean returns true only for
            // the string "true" in any letter case, so only that value shows the blocked marker.
            holder.block_status_wrapper.setVisibility(View.GONE);
            if (basicValidations.sanatizeString(blocked_status)){
                boolean b_s = Boolean.parseBoolean(blocked_status);
                if (b_s) {
                    holder.block_status_wrapper.setVisibility(View.VISIBLE);
                }
            }

            // Date and time are joined with a comma, so date D and time T read "D, T".
            StringBuilder sb_date_time  = new StringBuilder();
            if (basicValidations.sanatizeString(visit_date_str)){
                sb_date_time.append(visit_date_str);
            }else {
                sb_date_time.append("");
            }

            if (basicValidations.sanatizeString(visit_time_str)){
                sb_date_time.append(", ");
                sb_date_time.append(visit_time_str);
            }else {
                sb_date_time.append("");
            }

            if (basicValidations.sanatizeString(sb_date_time.toString())){
                holder.data_label.setVisibility(View.VISIBLE);
                // Html.fromHtml renders any markup in the stored text instead of showing the tags.
                holder.data_label.setText(Html.fromHtml(sb_date_time.toString()));
            }else {
                holder.data_label.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(visit_status_str)){
                holder.site_visit_type.setVisibility(View.VISIBLE);
                holder.site_visit_type.setText(Html.fromHtml(visit_status_str));
            }else {
                holder.site_visit_type.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(enq_name_str)){
                holder.name_label.setVisibility(View.VISIBLE);
                holder.name_label.setText(basicValidations.capitalizeFirstAlpha(enq_name_str));
            }else {
                holder.name_label.setVisibility(View.GONE);
            }

            // enq_phone is the one field checked with has first, so it may be absent without
            // aborting the bind. An absent key and a value sanatizeString rejects both end as the
            // empty string.
            if (listObj.has("enq_phone")) {
                enq_mobile_str          = listObj.get("enq_phone").toString().trim();
                if (!basicValidations.sanatizeString(enq_mobile_str)){
                    enq_mobile_str      = "";
                }
            }else {
                enq_mobile_str          = "";
            }

            if (basicValidations.sanatizeString(enq_mobile_str)){
                holder.mobile_label.setVisibility(View.VISIBLE);
                // masked numbers are shown as they are, without the link underline
                if (enq_mobile_str.toLowerCase().contains("xxx")){
                    holder.mobile_label.setText(Html.fromHtml(enq_mobile_str));
                }else {
                    // Unmasked numbers are underlined to mark them as tappable. The whole markup
                    // string is lowercased, which leaves the digits unchanged.
                    String str = "<u>" + enq_mobile_str + "</u>";
                    holder.mobile_label.setText(Html.fromHtml(str.toLowerCase()));
                }
            }else {
                holder.mobile_label.setVisibility(View.GONE);
            }

            // The listener is replaced or cleared on every bind so a recycled holder never keeps a
            // previous row's call action. An empty number still gets the listener, but the label
            // is GONE in that case.
            if (!enq_mobile_str.toLowerCase().contains("xxx")) {
                // Copied to a final local because the anonymous listener can only capture
                // effectively final variables, and enq_mobile_str is assigned in several branches.
                final String finalEnq_mobile_str = enq_mobile_str;
                holder.mobile_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseEditFlagInterface.onEditFlagClick("call_phone_action", listObj, position, finalEnq_mobile_str, "");
                    }
                });
            }else {
                holder.mobile_label.setOnClickListener(null);
            }
            // Name and location are combined according to which of them pass. Both give "Name,
            // Loc", a single one gives just that one capitalised, and neither leaves the empty
            // string, which hides the view.
            String proj_loc_text     = "";
            if (basicValidations.sanatizeString(prop_proj_name_str) && basicValidations.sanatizeString(prop_proj_loc_name)){
                proj_loc_text = basicValidations.capitalizeFirstAlpha(prop_proj_name_str) + ", " + basicValidations.capitalizeFirstAlpha(prop_proj_loc_name);
            }else if (!basicValidations.sanatizeString(prop_proj_name_str) && basicValidations.sanatizeString(prop_proj_loc_name)){
                proj_loc_text = basicValidations.capitalizeFirstAlpha(prop_proj_loc_name);
            }else if (basicValidations.sanatizeString(prop_proj_name_str) && !basicValidations.sanatizeString(prop_proj_loc_name)){
                proj_loc_text = basicValidations.capitalizeFirstAlpha(prop_proj_name_str);
            }

            if (basicValidations.sanatizeString(proj_loc_text)) {
                // formatRKBHKTitle reshapes the text before it is underlined as a link to the
                // record's details.
                String str = "<u>" + basicValidations.formatRKBHKTitle(proj_loc_text) + "</u>";
                holder.proj_location.setVisibility(View.VISIBLE);
                holder.proj_location.setText(Html.fromHtml( str));
            }else {
                holder.proj_location.setVisibility(View.GONE);
            }

            // Set even when the view is hidden; tapping sends the whole row object with
            // "view_action_object_details".
            holder.proj_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityIntentInterface.sendToActivity("view_action_object_details", listObj);
                }
            });

            if (basicValidations.sanatizeString(proj_text)){
                holder.proj_text.setVisibility(View.VISIBLE);
                holder.proj_text.setText(Html.fromHtml(proj_text));
            }else {
                holder.proj_text.setVisibility(View.GONE);
            }

            // prop_proj_det must exist because get throws otherwise, but it may be any type. Only
            // a JSONObject carrying lead_flag_status_name supplies a flag, and then
            // lead_flag_status_id is required too. Every other case falls back to flag name "New"
            // with ID "1".
            Object objProj = listObj.get("prop_proj_det");
            final String finalFlagName;
            final String finalFlagID;
            if (objProj instanceof JSONObject) {
                JSONObject jObj = (JSONObject) objProj;
                String flagName, flagID;
                if (jObj.has("lead_flag_status_name")) {
                    flagName = jObj.get("lead_flag_status_name").toString().trim();
                    flagID = jObj.get("lead_flag_status_id").toString().trim();
                    Timber.d("Inside adapter flagName===:" + flagName);
                }else {
                    flagName = "New";
                    flagID = "1";
                    Timber.d("Inside adapter flagName___:" + "New");
                }
                // Each branch assigns these finals once, so the two click listeners below capture
                // the same flag name and ID.
                finalFlagName = flagName;
                finalFlagID = flagID;
            }else {
                finalFlagName = "New";
                finalFlagID = "1";
                Timber.d("Inside adapter flagName+++:" + "New");
            }
            holder.selected_flag.setText(basicValidations.capitalizeFirstAlpha(finalFlagName));
            // Both listeners pass the row object, its bound position and the current flag. Only
            // the action string lets the receiver tell an edit-flag tap from a context-menu tap.
            holder.edit_flag_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("Inside adapter flagName:" + finalFlagName);
                    Timber.d("Inside adapter flagID:" + finalFlagID);
                    responseEditFlagInterface.onEditFlagClick("edit_flag_action", listObj, position, finalFlagName, finalFlagID);
                }
            });

            holder.context_menu_site_visit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    responseEditFlagInterface.onEditFlagClick("context_action", listObj, position, finalFlagName, finalFlagID);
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
     * Looks up every child view once when the holder is created, so binds only set text,
     * visibility and listeners.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder{
        public TextView data_label, time_label, site_visit_type, name_label, mobile_label, proj_location, proj_text, selected_flag;
        public LinearLayout edit_flag_wrapper, response_card_wrapper, context_menu_site_visit, block_status_wrapper;

        public DashViewHolder(View itemView) {
            super(itemView);
            data_label = (TextView) itemView.findViewById(R.id.data_label);
            time_label = (TextView) itemView.findViewById(R.id.time_label);
            site_visit_type = (TextView) itemView.findViewById(R.id.site_visit_type);
            name_label = (TextView) itemView.findViewById(R.id.name_label);
            mobile_label = (TextView) itemView.findViewById(R.id.mobile_label);
            proj_location = (TextView) itemView.findViewById(R.id.proj_location);
            proj_text = (TextView) itemView.findViewById(R.id.proj_text);
            edit_flag_wrapper = (LinearLayout) itemView.findViewById(R.id.edit_flag_wrapper);
            selected_flag = (TextView) itemView.findViewById(R.id.selected_flag);

            response_card_wrapper = (LinearLayout) itemView.findViewById(R.id.response_card_wrapper);
            context_menu_site_visit = (LinearLayout) itemView.findViewById(R.id.context_menu_site_visit);
            block_status_wrapper    = (LinearLayout) itemView.findViewById(R.id.block_status_wrapper);
        }
    }

    /**
     * Appends to the list shared with the constructor's caller, so that list grows too. Then it
     * redraws all rows instead of notifying just the inserted range.
     */
    public void addJObject(List<JSONObject> list){
        for(JSONObject obj:list){
            rvJObjectList.add(obj);
        }
        notifyDataSetChanged();
    }

    /**
     * onBindViewHolder calls this directly when the last row binds, so it is expected to be set
     * before then.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
