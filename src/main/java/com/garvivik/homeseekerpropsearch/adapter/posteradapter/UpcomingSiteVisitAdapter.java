/*
 * Shows one card per element of a JSONArray of upcoming site visits: a "date / time / status" line
 * with the status in orange, the property name, an optional project name and area, and a
 * "locality, city" line. Six keys are read with get() and throw JSONException when absent, which
 * the catch only logs. prop_project_name and area are optional, and their views are hidden when
 * the key is missing or sanatizeString rejects the value. The count is the array's current length.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingSiteVisitAdapter extends RecyclerView.Adapter<UpcomingSiteVisitAdapter.UpcomingSiteVisitViewHolder> {
    Context mContext;
    int recyclerItemLayout;
    JSONArray upcomingVisitJArray;

    BasicValidations basicValidations = new BasicValidations();

    public UpcomingSiteVisitAdapter(Context mContext, int recyclerItemLayout, JSONArray upcomingVisitJArray) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.upcomingVisitJArray = upcomingVisitJArray;
    }

    @Override
    public UpcomingSiteVisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(recyclerItemLayout, parent, false);
        UpcomingSiteVisitViewHolder upcomingSiteVisitViewHolder;
        upcomingSiteVisitViewHolder = new UpcomingSiteVisitViewHolder(v);
        return upcomingSiteVisitViewHolder;
    }

    @Override
    public void onBindViewHolder(UpcomingSiteVisitViewHolder holder, int position) {
        // A new builder is made for each bind, so no text carries over between recycled cards.
        StringBuilder sbSiteVisitDetails;
        sbSiteVisitDetails = new StringBuilder();
        try {
            String siteVistDetails = "";

            JSONObject jsonObject = (JSONObject) upcomingVisitJArray.get(position);
            String visit_date = jsonObject.get("visit_date").toString().trim();
            String visit_time = jsonObject.get("visit_time").toString().trim();
            String visit_status_str = jsonObject.get("visit_status_str").toString().trim();
            String prop_proj_name = jsonObject.get("prop_proj_name").toString().trim();
            String prop_proj_loc_name = jsonObject.get("prop_proj_loc_name").toString().trim();
            String prop_proj_city_name = jsonObject.get("prop_proj_city_name").toString().trim();

            if(basicValidations.sanatizeString(visit_date)) {
                sbSiteVisitDetails.append(visit_date);
            }

            // Date "D", time "T" and status "S" render as "D / T / S". Without a time, the status
            // follows the date after a separator, as "D / S".
            if(basicValidations.sanatizeString(visit_time)) {
                sbSiteVisitDetails.append(" / ");
                sbSiteVisitDetails.append(visit_time);
                sbSiteVisitDetails.append(" / ");
            } else if(basicValidations.sanatizeString(visit_date)) {
                sbSiteVisitDetails.append(" / ");
            }

            // The status is added with no sanatizeString check, inside an HTML font tag with a
            // fixed colour. For example, date "D", no time and status "S" give "D / <font
            // color='#FF8F00'>S</font>", and an empty status leaves a trailing " / ".
            siteVistDetails = sbSiteVisitDetails.toString() + "<font color='#FF8F00'>" +  visit_status_str + "</font>";

            holder.site_visit_details.setText(Html.fromHtml(siteVistDetails));
            // prop_proj_name passes through removeIndividualBHK and is then rendered as HTML, so
            // any markup in it takes effect.
            prop_proj_name = basicValidations.removeIndividualBHK(prop_proj_name);
            holder.visit_prop_name.setText(Html.fromHtml(prop_proj_name));

            String prop_project_name = "";
            // The absent and rejected cases both set GONE, so a recycled card does not keep the
            // previous visit's project name.
            if(jsonObject.has("prop_project_name")) {
                prop_project_name = jsonObject.get("prop_project_name").toString().trim();
                if(basicValidations.sanatizeString(prop_project_name)) {
                    holder.visit_prop_project_name.setVisibility(View.VISIBLE);
                    holder.visit_prop_project_name.setText(Html.fromHtml(basicValidations.formatRKBHKTitle(prop_project_name)));
                } else {
                    holder.visit_prop_project_name.setVisibility(View.GONE);
                }
            } else {
                holder.visit_prop_project_name.setVisibility(View.GONE);
            }

            if(jsonObject.has("area")) {
                String area = jsonObject.get("area").toString().trim();
                if(basicValidations.sanatizeString(area)) {
                    // For area "1200" the text becomes "Area: 1200 sqft".
                    area = "Area: " + area + " sqft";
                    holder.visit_area.setVisibility(View.VISIBLE);
                    holder.visit_area.setText(area);
                } else {
                    holder.visit_area.setVisibility(View.GONE);
                }
            } else {
                holder.visit_area.setVisibility(View.GONE);
            }

            // Locality and city are joined without checks: "L" and "C" give "L, C", and an empty
            // locality gives ", C".
            prop_proj_loc_name = prop_proj_loc_name + ", " + prop_proj_city_name;
            holder.visit_location.setText(basicValidations.capitalizeFirstAlpha(prop_proj_loc_name));
        } catch (JSONException e) {
            // Views not yet set before the failing read keep whatever they showed for an earlier
            // visit.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return upcomingVisitJArray.length();
    }

    /**
     * Holds the five card views, found once per inflated layout so that each bind reuses them.
     */
    public class UpcomingSiteVisitViewHolder extends RecyclerView.ViewHolder {
        public TextView site_visit_details, visit_prop_name, visit_prop_project_name, visit_location, visit_area;

        public UpcomingSiteVisitViewHolder(@NonNull View itemView) {
            super(itemView);
            site_visit_details = itemView.findViewById(R.id.site_visit_details);
            visit_prop_name = itemView.findViewById(R.id.visit_prop_name);
            visit_location = itemView.findViewById(R.id.visit_location);
            visit_area = itemView.findViewById(R.id.visit_area);
            visit_prop_project_name = itemView.findViewById(R.id.visit_prop_project_name);
        }
    }
}
