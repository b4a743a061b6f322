/*
 * Binds a list of JSON objects to recycler rows that each show an image, a status sentence and a
 * use/don't-use switch. onBindViewHolder reads each object's fields and loads the image with
 * Glide. It builds the sentence from the "status" text with key terms wrapped in bold tags, and
 * sets the switch from "activity_process_status". Toggling the switch updates its label and colour
 * and, when a WhyRecClickInterface was supplied, reports the row's activity_id with "checked" or
 * "unchecked". A JSONException from a missing or mistyped key ends that row's binding early and is
 * only printed.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.WhyRecClickInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhyRecommendRecyclerAdapter extends RecyclerView.Adapter<WhyRecommendRecyclerAdapter.WhyRecommendRecyclerViewHolder> {
    /**
     * Held by reference and read on every bind and count, so changes to the caller's list appear
     * once the adapter is notified.
     */
    private List<JSONObject> whyRecList;
    private Context context;
    /**
     * Layout inflated for every row. It must contain the four view ids the holder looks up, and
     * property_image must be a CircleImageView.
     */
    int recyclerItemLayout;
    /**
     * Stays null with the three-argument constructor, and toggles then change only the switch's
     * own label and colour.
     */
    WhyRecClickInterface whyRecClickInterface;

    public WhyRecommendRecyclerAdapter(Context context, List<JSONObject> whyRecList, int layoutResourceId) {
        this.whyRecList = whyRecList;
        this.context = context;
        recyclerItemLayout = layoutResourceId;
    }

    public WhyRecommendRecyclerAdapter(Context context, List<JSONObject> whyRecList, int layoutResourceId, WhyRecClickInterface whyRecClickInterface) {
        this.whyRecList = whyRecList;
        this.context = context;
        recyclerItemLayout = layoutResourceId;
        this.whyRecClickInterface = whyRecClickInterface;
    }

    @NonNull
    @Override
    public WhyRecommendRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout params resolve.
        View layout_properties = inflater.inflate(recyclerItemLayout, parent, false);
        return new WhyRecommendRecyclerAdapter.WhyRecommendRecyclerViewHolder(layout_properties);
    }

    @Override
    public void onBindViewHolder(@NonNull WhyRecommendRecyclerViewHolder holder, int position) {
        JSONObject whyRecommendProperty = whyRecList.get(position);
        try {
            // get throws JSONException when intpt_id, activity_id or image_path is absent, which
            // skips everything below, including the switch setup.
            String proposal_sub_id = whyRecommendProperty.get("intpt_id").toString().trim();
            // Captured by the switch listener below so each row reports its own activity id.
            String activity_id = whyRecommendProperty.get("activity_id").toString().trim();
            String property_image = whyRecommendProperty.get("image_path").toString().trim();

            // One bundled drawable serves as the placeholder while loading, the error image on
            // failure and the fallback for a null model.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            // With a null context no load starts, and a recycled ImageView keeps whatever image it
            // showed before.
            if (context != null) {
                // Paths containing "default-img" show the bundled drawable instead of fetching
                // that URL.
                if (property_image.contains("default-img")) {
                    Glide.with(context)
                            .load(R.drawable.property_default_bg_no_text)
                            .apply(requestOptions)
                            .into(holder.property_image);
                }
                else {
                    Glide.with(context)
                            .load(property_image)
                            .apply(requestOptions)
                            .into(holder.property_image);
                }
            }

            // Without sub_status, nothing is written to why_recommend_details for this row.
            if(whyRecommendProperty.has("sub_status")){
                JSONObject sub_status = whyRecommendProperty.getJSONObject("sub_status");

                // Each array stays null when its key is absent; getJSONArray throws JSONException
                // if the key holds something other than an array.
                JSONArray req_objects = null;
                if(sub_status.has("req")){
                    req_objects = sub_status.getJSONArray("req");
                }
                JSONArray cont_proj_objects = null;
                if(sub_status.has("cont_proj")){
                    cont_proj_objects = sub_status.getJSONArray("cont_proj");
                }
                JSONArray cont_prop_objects = null;
                if(sub_status.has("cont_prop")){
                    cont_prop_objects = sub_status.getJSONArray("cont_prop");
                }

                // Only one branch runs, tried in the order req, cont_proj, cont_prop; it takes the
                // first non-empty array and uses only its element 0.
                if(req_objects != null && req_objects.length() > 0){
                    String desc = whyRecommendProperty.get("status").toString().trim();
                    // Element 0 must be a JSON object; a failed cast raises ClassCastException,
                    // which the catch below does not cover.
                    JSONObject req_object = (JSONObject) req_objects.get(0);
                    if(req_object.has("property_name")){
                        String propertyCategory = req_object.get("property_name").toString().trim();
                        String property_category = "<b>" + propertyCategory + "</b>";
                        // String.replace bolds every occurrence. For example, status "Matches your
                        // 2 BHK search" with property_name "2 BHK" gives "Matches your <b>2
                        // BHK</b> search"; a name absent from the text leaves it unchanged.
                        if (desc.contains(propertyCategory)) {
                            desc = desc.replace(propertyCategory, property_category);
                        }
                    }
                    if(req_object.has("budget")){
                        String budget = req_object.get("budget").toString().trim();
                        String budget_value = "<b>" + budget + "</b>";
                        // Runs on the text already tagged for the name. For example, budget "50
                        // Lakh" turns "under 50 Lakh" into "under <b>50 Lakh</b>".
                        if (desc.contains(budget)) {
                            desc = desc.replace(budget, budget_value);
                        }
                    }

                    // Html.fromHtml turns the <b> tags into bold spans, and any other HTML in
                    // status is interpreted as well.
                    holder.why_recommend_details.setText(Html.fromHtml(desc));
                }
                else if(cont_proj_objects != null && cont_proj_objects.length() > 0){
                    String desc = whyRecommendProperty.get("status").toString().trim();
                    JSONObject proj_object = (JSONObject) cont_proj_objects.get(0);
                    // Project entries bold company_name, where the other two branches bold
                    // property_name.
                    if(proj_object.has("company_name")){
                        String propertyCategory = proj_object.get("company_name").toString().trim();
                        String property_category = "<b>" + propertyCategory + "</b>";
                        if (desc.contains(propertyCategory)) {
                            desc = desc.replace(propertyCategory, property_category);
                        }
                    }
                    if(proj_object.has("budget")){
                        String budget = proj_object.get("budget").toString().trim();
                        String budget_value = "<b>" + budget + "</b>";
                        if (desc.contains(budget)) {
                            desc = desc.replace(budget, budget_value);
                        }
                    }

                    holder.why_recommend_details.setText(Html.fromHtml(desc));
                }
                else if(cont_prop_objects != null && cont_prop_objects.length() > 0){
                    String desc = whyRecommendProperty.get("status").toString().trim();
                    JSONObject prop_object = (JSONObject) cont_prop_objects.get(0);
                    if(prop_object.has("property_name")){
                        String propertyCategory = prop_object.get("property_name").toString().trim();
                        String property_category = "<b>" + propertyCategory + "</b>";
                        if (desc.contains(propertyCategory)) {
                            desc = desc.replace(propertyCategory, property_category);
                        }
                    }
                    if(prop_object.has("budget")){
                        String budget = prop_object.get("budget").toString().trim();
                        String budget_value = "<b>" + budget + "</b>";
                        if (desc.contains(budget)) {
                            desc = desc.replace(budget, budget_value);
                        }
                    }

                    holder.why_recommend_details.setText(Html.fromHtml(desc));
                }
            }

            // get throws when the key is missing. Only the exact value "1" counts as in use; any
            // other value, including empty, gives the unchecked state.
            String activity_process_status = whyRecommendProperty.get("activity_process_status").toString().toLowerCase();
            // Removing the old listener first keeps the setChecked calls below from firing a
            // recycled row's listener and reporting a toggle the user never made.
            holder.use_recommendation.setOnCheckedChangeListener(null);
            if (!TextUtils.isEmpty(activity_process_status)) {
                if (activity_process_status.equals("1")) {
                    holder.use_recommendation.setChecked(true);
                    holder.use_recommendation.setTextColor(holder.use_recommendation.getContext().getResources().getColor(R.color.colorAccent));
                    holder.use_recommendation.setText("Use this");
                } else {
                    holder.use_recommendation.setChecked(false);
                    holder.use_recommendation.setTextColor(holder.use_recommendation.getContext().getResources().getColor(R.color.blueGrey_700));
                    holder.use_recommendation.setText("Dont use");
                }
            } else {
                holder.use_recommendation.setChecked(false);
                holder.use_recommendation.setTextColor(holder.use_recommendation.getContext().getResources().getColor(R.color.blueGrey_700));
                holder.use_recommendation.setText("Dont use");
            }

            // A fresh listener on each bind ties the switch to this row's activity_id. The JSON
            // object is not updated, so a later rebind restores the switch from the stored
            // activity_process_status.
            holder.use_recommendation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Label and colour are set here directly, so the row changes without waiting
                    // for a rebind.
                    if(isChecked){
                        holder.use_recommendation.setText("Use this");
                        holder.use_recommendation.setTextColor(holder.use_recommendation.getContext().getResources().getColor(R.color.colorAccent));

                        if (whyRecClickInterface != null) {
                            // Reports the toggle with the fixed strings "checked" or "unchecked";
                            // with no callback the change stays local to the view.
                            whyRecClickInterface.onWhyRecItemClick(activity_id,"checked");
                        }
                    }
                    else{
                        holder.use_recommendation.setText("Dont use");
                        holder.use_recommendation.setTextColor(holder.use_recommendation.getContext().getResources().getColor(R.color.blueGrey_700));

                        if (whyRecClickInterface != null) {
                            whyRecClickInterface.onWhyRecItemClick(activity_id,"unchecked");
                        }
                    }
                }
            });

        } catch (JSONException e) {
            // After printing, the row is only partly bound: fields set before the failing key keep
            // their new values, and the rest keep a recycled row's values.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return whyRecList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that later binds reuse them.
     */
    public class WhyRecommendRecyclerViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView property_image;
        public TextView why_recommend_details;
        public TextView use_case_label;
        public SwitchCompat use_recommendation;

        public WhyRecommendRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            property_image = (CircleImageView) itemView.findViewById(R.id.property_image);
            why_recommend_details = itemView.findViewById(R.id.why_recommend_details);
            use_case_label = itemView.findViewById(R.id.use_case_label);
            use_recommendation = itemView.findViewById(R.id.use_recommendation);
        }

    }
}
