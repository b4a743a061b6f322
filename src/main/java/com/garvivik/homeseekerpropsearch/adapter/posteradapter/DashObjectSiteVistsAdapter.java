/*
 * Shows site-visit entries for one project or property as rows with visit date and time, status,
 * visitor name, phone and the object's name and location. The object's type, name, location and
 * key come from the constructor and are the same for every row, while each JSONObject in the
 * shared list supplies the per-visit fields. Phone and context-menu clicks go to
 * ResponseEditFlagInterface.onEditFlagClick with the row position, and the location link goes to
 * ActivityIntentInterface.sendToActivity. Binding the last row calls the OnBottomReachedListener,
 * which must already be set.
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashObjectSiteVistsAdapter extends RecyclerView.Adapter<DashObjectSiteVistsAdapter.DashViewHolder> {
    Context mContext;
    int recyclerItemLayout;
    List<JSONObject> rvJObjectList;
    OnBottomReachedListener onBottomReachedListener;
    BasicValidations basicValidations = new BasicValidations();
    ResponseEditFlagInterface responseEditFlagInterface;
    /**
     * Describe the one object every row belongs to; objectType must be non-null because binding
     * compares it with "project".
     */
    String objectType, objectName, objectLoc, objectKey;
    boolean hasFlag;
    ActivityIntentInterface activityIntentInterface;

    /**
     * Caches the row's child views once per inflated layout for reuse across recycled rows.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView data_label, site_visit_type, name_label, mobile_label,
                proj_location, proj_text;
        public LinearLayout response_card_wrapper, context_menu_site_visit;

        public DashViewHolder(View v) {
            super(v);
            data_label = (TextView) v.findViewById(R.id.data_label);
            site_visit_type = (TextView) v.findViewById(R.id.site_visit_type);
            name_label = (TextView) v.findViewById(R.id.name_label);
            mobile_label = (TextView) v.findViewById(R.id.mobile_label);
            proj_location = (TextView) v.findViewById(R.id.proj_location);
            proj_text = (TextView) v.findViewById(R.id.proj_text);
            response_card_wrapper = (LinearLayout) v.findViewById(R.id.response_card_wrapper);
            context_menu_site_visit = (LinearLayout) v.findViewById(R.id.context_menu_site_visit);
        }
    }

    public DashObjectSiteVistsAdapter(Context context, int recyclerItemLayout, List<JSONObject> rvJObjectList,
                                      String objectType, String objectName, String objectLoc, String objectKey,
                                      ResponseEditFlagInterface responseEditFlagInterface,
                                      ActivityIntentInterface activityIntentInterface) {
        mContext = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.responseEditFlagInterface = responseEditFlagInterface;
        this.objectType = objectType;
        this.objectName = objectName;
        this.objectLoc = objectLoc;
        this.objectKey = objectKey;
        this.activityIntentInterface = activityIntentInterface;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, final int position) {
        // Pagination trigger when position equals size - 1; the listener must be set beforehand.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        final JSONObject listObj = rvJObjectList.get(position);

        try {
            // visit_date, visit_time, visit_status_str and enquiryName are required keys; a
            // missing one throws JSONException into the catch, skipping the rest of the row.
            // proj_text_str starts as objectName but is replaced before it is ever shown.
            String data_label_str = listObj.get("visit_date").toString().trim(),
                    visitTimeStr = listObj.get("visit_time").toString().trim(),
                    site_visit_type_str = listObj.get("visit_status_str").toString().trim(),
                    name_label_str = listObj.get("enquiryName").toString().trim(),
                    mobileStr = "",
                    proj_location_str = "",
                    proj_text_str = objectName;

            // Date D and time T become "D, T"; time alone gives T, date alone stays D, and neither
            // gives "", which hides the label.
            if (basicValidations.sanatizeString(data_label_str) && basicValidations.sanatizeString(visitTimeStr)) {
                data_label_str += ", " + visitTimeStr;
            } else if (!basicValidations.sanatizeString(data_label_str) && basicValidations.sanatizeString(visitTimeStr)) {
                data_label_str = visitTimeStr;
            } else if (basicValidations.sanatizeString(data_label_str) && !basicValidations.sanatizeString(visitTimeStr)) {
                // only the date is known: it is shown as is
            } else {
                data_label_str = "";
            }

            if (basicValidations.sanatizeString(data_label_str)) {
                holder.data_label.setVisibility(View.VISIBLE);
                holder.data_label.setText(Html.fromHtml(data_label_str));
            } else {
                holder.data_label.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(site_visit_type_str)) {
                holder.site_visit_type.setVisibility(View.VISIBLE);
                site_visit_type_str = basicValidations.capitalizeFirstAlpha(site_visit_type_str);
                holder.site_visit_type.setText(site_visit_type_str);
            } else {
                holder.site_visit_type.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(name_label_str)) {
                holder.name_label.setVisibility(View.VISIBLE);
                name_label_str = basicValidations.capitalizeFirstAlpha(name_label_str);
                holder.name_label.setText(name_label_str);
            } else {
                holder.name_label.setVisibility(View.GONE);
            }

            // enquiryPhone is optional; when absent or failing the check, mobileStr stays "" and
            // the phone label is hidden.
            if (listObj.has("enquiryPhone")) {
                mobileStr = listObj.get("enquiryPhone").toString().trim();
                if (!basicValidations.sanatizeString(mobileStr)) {
                    mobileStr = "";
                }
            }

            if (basicValidations.sanatizeString(mobileStr)) {
                holder.mobile_label.setVisibility(View.VISIBLE);
                // A number containing "xxx" in any case is shown without an underline. Any other
                // number is underlined, and the whole markup is lowercased, which leaves the
                // digits unchanged.
                if (mobileStr.toLowerCase().contains("xxx")) {
                    // masked number: shown without underline
                    holder.mobile_label.setText(Html.fromHtml(mobileStr));
                } else {
                    String pLabel = "<u>" + mobileStr + "</u>";
                    holder.mobile_label.setText(Html.fromHtml(pLabel.toLowerCase()));
                }
            } else {
                holder.mobile_label.setVisibility(View.GONE);
            }

            // A final copy is needed because mobileStr is reassigned and the anonymous listener
            // can only capture final locals.
            final String finalMobileStr = mobileStr;

            // Masked numbers get their listener removed so a recycled row cannot keep a call
            // handler from an earlier unmasked number. Other numbers report "call_phone_action"
            // with the number as the fourth argument; an empty number also gets a listener, but
            // its view is GONE.
            if (!mobileStr.toLowerCase().contains("xxx")) {
                holder.mobile_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseEditFlagInterface.onEditFlagClick("call_phone_action", listObj, position,
                                finalMobileStr, "");
                    }
                });
            } else {
                holder.mobile_label.setOnClickListener(null);
            }

            proj_location_str = "";

            // Built from constructor fields, so every row shows the same line: name N and location
            // L give "N, L", either alone is used as is, and neither leaves "" so the link is
            // hidden.
            if (basicValidations.sanatizeString(objectName) && basicValidations.sanatizeString(objectLoc)) {
                proj_location_str = objectName + ", " + objectLoc;
            } else if (!basicValidations.sanatizeString(objectName) && basicValidations.sanatizeString(objectLoc)) {
                proj_location_str = objectLoc;
            } else if (basicValidations.sanatizeString(objectName) && !basicValidations.sanatizeString(objectLoc)) {
                proj_location_str = objectName;
            }

            if (basicValidations.sanatizeString(proj_location_str)) {
                String pLabel = "<u>" + basicValidations.capitalizeFirstAlpha(proj_location_str) + "</u>";
                holder.proj_location.setVisibility(View.VISIBLE);
                holder.proj_location.setText(Html.fromHtml(pLabel));
            } else {
                holder.proj_location.setVisibility(View.GONE);
            }

            // The click always sends "view_action_object_details" with this row's object, even
            // though the text comes from the adapter-wide fields.
            holder.proj_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityIntentInterface.sendToActivity("view_action_object_details", listObj);
                }
            });

            // Only for projects, where proj_text becomes a required key; reading it when missing
            // throws into the catch.
            if (objectType.equalsIgnoreCase("project")) {
                proj_text_str = listObj.get("proj_text").toString().trim();
                if (basicValidations.sanatizeString(proj_text_str)) {
                    holder.proj_text.setVisibility(View.VISIBLE);
                    holder.proj_text.setText(Html.fromHtml(proj_text_str));
                } else {
                    holder.proj_text.setVisibility(View.GONE);
                }
            }

            // The context menu shows only when isLeadShareFlagYes equals "yes" ignoring case; any
            // other value or a missing key hides it. Its click passes "context_action" and the
            // bind-time position.
            if (listObj.has("isLeadShareFlagYes")) {
                if (listObj.get("isLeadShareFlagYes").toString().trim().equalsIgnoreCase("yes")) {
                    holder.context_menu_site_visit.setVisibility(View.VISIBLE);

                    holder.context_menu_site_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            responseEditFlagInterface.onEditFlagClick("context_action",
                                    listObj, position, "", "");
                        }
                    });
                } else {
                    holder.context_menu_site_visit.setVisibility(View.GONE);
                }
            } else {
                holder.context_menu_site_visit.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A failure is only logged; views after the failing key keep whatever state they
            // already had.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared list, so appended items count at once.
        return rvJObjectList.size();
    }

    // Add a list of items
    public void addJObject(List<JSONObject> list) {
        // Appends to the constructor's list, then rebinds every row.
        for (JSONObject istColor : list) {
            rvJObjectList.add(istColor);
        }
        notifyDataSetChanged();
    }

    /**
     * Must be called before the last row binds.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
