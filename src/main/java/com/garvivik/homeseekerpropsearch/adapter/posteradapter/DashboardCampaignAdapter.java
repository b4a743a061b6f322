/*
 * Binds campaign JSON objects to cards showing a campaign ID, a start date, an expiry date and a
 * created date. Each value sits in a wrapper that is hidden when sanatizeString rejects its text.
 * DashViewHolder finds the views once per inflated card. onBindViewHolder fills them and wires the
 * card's button to ViewCampaignInterface.viewCampaign with that row's campaign ID. The list and
 * row layout come from the constructor, and the adapter itself never changes the list.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.ViewCampaignInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardCampaignAdapter extends RecyclerView.Adapter<DashboardCampaignAdapter.DashViewHolder> {
    Context mContext;
    /**
     * The caller's list, held by reference. getItemCount and onBindViewHolder read it live, so
     * outside edits need a notify call.
     */
    List<JSONObject> rvJObjectList;
    /**
     * Row layout resource. It must contain the button, the four text views and their four
     * wrappers, since findViewById returns null for a missing id.
     */
    int recyclerItemLayout;
    BasicValidations basicValidations = new BasicValidations();

    /**
     * Looks up the button, text views and wrappers once per inflated card, so rebinding a recycled
     * card reuses them.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder{
        public Button view_campaign_btn;
        public TextView campaign_id,start_date,expiry_date;
        public TextView created_date;
        public LinearLayout campaign_id_wrapper,start_date_wrapper,expiry_date_wrapper,created_date_wrapper;

        public DashViewHolder(View view) {
            super(view);
            view_campaign_btn = view.findViewById(R.id.view_campaign_btn);
            campaign_id = view.findViewById(R.id.campaign_id);
            start_date = view.findViewById(R.id.start_date);
            expiry_date = view.findViewById(R.id.expiry_date);
            created_date = view.findViewById(R.id.created_date);
            campaign_id_wrapper = view.findViewById(R.id.campaign_id_wrapper);
            start_date_wrapper = view.findViewById(R.id.start_date_wrapper);
            expiry_date_wrapper = view.findViewById(R.id.expiry_date_wrapper);
            created_date_wrapper = view.findViewById(R.id.created_date_wrapper);
        }
    }
    /**
     * Set once in the constructor. Each row's button calls it.
     */
    ViewCampaignInterface viewCampaignInterface;
    /**
     * responseCardResID becomes recyclerItemLayout, and responseRvJObjList is stored without
     * copying.
     */
    public DashboardCampaignAdapter(Context mContext, int responseCardResID, List<JSONObject> responseRvJObjList, ViewCampaignInterface v){
        this.mContext= mContext;
        this.recyclerItemLayout= responseCardResID;
        this.rvJObjectList= responseRvJObjList;
        this.viewCampaignInterface = v;
    }
    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent still
        // supplies layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, int position) {
        JSONObject jsonObject = rvJObjectList.get(position);

        // All four keys are read first. A missing one throws JSONException, so the catch hides
        // every field and clears the click listener, leaving nothing of a reused holder's
        // previous campaign.
        try {
            String campaignID = jsonObject.get("campaignID").toString().trim();
            String startDate = jsonObject.get("startDate").toString().trim();
            String expiryDate = jsonObject.get("expiry_date_campaign").toString().trim();
            String createdDate = jsonObject.get("created").toString().trim();

            // Each wrapper is set to VISIBLE or GONE in both branches, so a recycled card never
            // keeps a wrapper the previous campaign hid.
            if (basicValidations.sanatizeString(campaignID)) {
                holder.campaign_id_wrapper.setVisibility(View.VISIBLE);
                // A campaignID of 42 is shown as "# 42" after fromHtml parses it.
                String campaignIDLabel = "# " + campaignID;
                holder.campaign_id.setText(Html.fromHtml(campaignIDLabel));
            } else {
                holder.campaign_id_wrapper.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(startDate)) {
                holder.start_date_wrapper.setVisibility(View.VISIBLE);
                // Dates are shown exactly as the JSON holds them, without parsing or reformatting.
                // Only HTML markup in them is interpreted.
                holder.start_date.setText(Html.fromHtml(startDate));
            } else {
                holder.start_date_wrapper.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(expiryDate)) {
                holder.expiry_date_wrapper.setVisibility(View.VISIBLE);
                holder.expiry_date.setText(Html.fromHtml(expiryDate));
            } else {
                holder.expiry_date_wrapper.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(createdDate)) {
                holder.created_date_wrapper.setVisibility(View.VISIBLE);
                holder.created_date.setText(Html.fromHtml(createdDate));
            } else {
                holder.created_date_wrapper.setVisibility(View.GONE);
            }
            // The listener is attached whether or not the ID wrapper is visible, so the button
            // passes the trimmed campaignID text either way.
            holder.view_campaign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // campaignID is captured at bind time, so a tap reports this row's ID even
                    // after the holder has been rebound elsewhere.
                    viewCampaignInterface.viewCampaign(campaignID);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            holder.campaign_id_wrapper.setVisibility(View.GONE);
            holder.start_date_wrapper.setVisibility(View.GONE);
            holder.expiry_date_wrapper.setVisibility(View.GONE);
            holder.created_date_wrapper.setVisibility(View.GONE);
            // The button itself stays visible. Dropping its listener makes a tap on a failed row
            // do nothing, rather than opening the campaign the holder showed before.
            holder.view_campaign_btn.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list as it stands now, so the row count follows any change the caller
        // makes to it.
        return rvJObjectList.size();
    }

}
