/*
 * Shows one line per element of a JSONArray of recent responses. The line holds the owner's first
 * name in bold, a phrase chosen by the optional visit_type value and the property or project name
 * in bold, rendered through Html.fromHtml next to an icon that matches the phrase. The count is
 * the array's current length, and each bind reads its element straight from the array, so every
 * index must hold a JSONObject.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentResponsesAdapter extends RecyclerView.Adapter<RecentResponsesAdapter.RecentResponseViewHolder> {
    /**
     * Used only to reach the application context's resources for the three icon drawables.
     */
    private Context mContext;
    int recyclerItemLayout;
    JSONArray recentResponseJArray;

    BasicValidations basicValidations = new BasicValidations();

    public RecentResponsesAdapter(Context mContext, int recyclerItemLayout, JSONArray recentResponseJArray) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.recentResponseJArray = recentResponseJArray;
    }

    @Override
    public RecentResponseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(recyclerItemLayout, parent, false);
        RecentResponseViewHolder recentResponseViewHolder;
        recentResponseViewHolder = new RecentResponseViewHolder(v);
        return recentResponseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecentResponseViewHolder holder, final int position) {
        try {
            // The cast needs a JSONObject at this index. A missing "prop_proj_name",
            // "owner_detail" or "ownerFName" throws JSONException, which is only logged.
            JSONObject jsonObject = (JSONObject) recentResponseJArray.get(position);
            String prop_proj_name = jsonObject.get("prop_proj_name").toString().trim();
            prop_proj_name = basicValidations.formatRKBHKTitle(prop_proj_name);

            JSONObject ownerDetail = jsonObject.getJSONObject("owner_detail");
            String owner_f_name = ownerDetail.get("ownerFName").toString().trim();

            String visit_type_text = "";
            String visit_type = "";
            // visit_type is optional. If it is absent or rejected by sanatizeString,
            // visit_type_text stays empty and the icon is the layout's own ic_viewed.
            holder.icon_recent_response.setImageDrawable(mContext.getApplicationContext().getResources().getDrawable(R.drawable.ic_viewed));
            if(jsonObject.has("visit_type"))
            {
                visit_type = jsonObject.get("visit_type").toString().trim();
                if(basicValidations.sanatizeString(visit_type))
                {
                    // Boolean.parseBoolean turns only "true", in any case, into the site visit
                    // phrase and icon. Any other accepted value, such as "false" or "0", gives
                    // "Viewed contact for" with the contacted icon.
                    if(Boolean.parseBoolean(visit_type)){
                        visit_type_text = "requested site visit for";
                        holder.icon_recent_response.setImageDrawable(mContext.getApplicationContext().getResources().getDrawable(R.drawable.ic_sitevisit));
                    } else {
                        visit_type_text = "Viewed contact for";
                        holder.icon_recent_response.setImageDrawable(mContext.getApplicationContext().getResources().getDrawable(R.drawable.ic_contacted));
                    }
                }
            }

            if(basicValidations.sanatizeString(owner_f_name)) {
                // With name N, visit_type "true" and property P, the HTML is "<b>N</b> requested
                // site visit for <b>P</b>". Without a phrase, the two bold parts are separated by
                // two spaces.
                String messageResponse = "<b>" + basicValidations.capitalizeFirstAlpha(owner_f_name) + "</b> " + visit_type_text + " <b>" + prop_proj_name + "</b>";
                holder.response_details_wrapper.setVisibility(View.VISIBLE);
                holder.recent_response.setText(Html.fromHtml(messageResponse));
            } else {
                // Without an owner name the details wrapper is hidden, and recent_response keeps
                // its earlier text unseen.
                holder.response_details_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return recentResponseJArray.length();
    }

    public class RecentResponseViewHolder extends RecyclerView.ViewHolder {
        public TextView recent_response;
        public ImageView icon_recent_response;
        public LinearLayout response_details_wrapper;

        public RecentResponseViewHolder(@NonNull View itemView) {
            super(itemView);
            recent_response = itemView.findViewById(R.id.recent_response);
            icon_recent_response = itemView.findViewById(R.id.icon_recent_response);
            response_details_wrapper = itemView.findViewById(R.id.response_details_wrapper);
        }
    }
}
