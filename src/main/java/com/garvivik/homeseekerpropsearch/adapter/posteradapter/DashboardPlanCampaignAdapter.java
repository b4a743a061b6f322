/*
 * Binds plan usage records, one JSONObject per row, into RecyclerView rows built from a layout the
 * caller supplies. DashViewHolder looks up six text views and six wrapper layouts once per
 * inflated row. onBindViewHolder reads six string fields and sets each wrapper's visibility from
 * its field: the wrapper is shown with the text when the value passes sanatizeString and hidden
 * otherwise. The adapter keeps no state of its own beyond the list given to the constructor, which
 * it indexes directly by position.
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
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardPlanCampaignAdapter extends RecyclerView.Adapter<DashboardPlanCampaignAdapter.DashViewHolder> {

    Context mContext;
    int recyclerItemLayout;
    /**
     * Kept by reference, not copied, so getItemCount reports the caller's current list size.
     */
    List<JSONObject> rvJObjectList;

    BasicValidations basicValidations = new BasicValidations();

    public DashboardPlanCampaignAdapter(Context context,
                            int recyclerItemLayout,
                            List<JSONObject> rvJObjectList) {
        this.mContext = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
    }

    /**
     * Inflates without attaching to the parent because RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public DashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,
                        parent, false);

        return  new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DashViewHolder holder, int position) {
        JSONObject jsonObject = rvJObjectList.get(position);

        // A missing key throws JSONException before any view changes, and the row then hides all
        // six wrappers.
        try {
            // Keys are case-sensitive and mixed in style: Quantity is capitalised and
            // plan_unitconsumed uses underscores, so the JSON must use exactly these names.
            String planTitle = jsonObject.get("planTitle").toString().trim();
            String quantity = jsonObject.get("Quantity").toString().trim();
            String planUnitConsumed = jsonObject.get("plan_unitconsumed").toString().trim();
            String remainQty = jsonObject.get("remainQty").toString().trim();
            String currentExpiry = jsonObject.get("currentExpiry").toString().trim();
            String status = jsonObject.get("status").toString().trim();

            //Plan Title
            if (basicValidations.sanatizeString(planTitle)) {
                holder.plain_id_wrapper.setVisibility(View.VISIBLE);
                // A planTitle of X shows as # X.
                String title = "# " + planTitle;
                holder.plan_id.setText(Html.fromHtml(title));
            } else {
                holder.plain_id_wrapper.setVisibility(View.GONE);
            }

            //Total Qty
            if (basicValidations.sanatizeString(quantity)) {
                holder.total_plan_wrapper.setVisibility(View.VISIBLE);
                holder.total_plan_quantity.setText(Html.fromHtml(quantity));
            } else {
                holder.total_plan_wrapper.setVisibility(View.GONE);
            }

            //Used Qty
            if (basicValidations.sanatizeString(planUnitConsumed)) {
                holder.plan_used_wrapper.setVisibility(View.VISIBLE);
                // Used quantity is set as plain text, while the other five values go through
                // Html.fromHtml, which renders any markup they contain.
                holder.plan_used_quantity.setText(planUnitConsumed);
            } else {
                holder.plan_used_wrapper.setVisibility(View.GONE);
            }

            //Remaining Qty
            if (basicValidations.sanatizeString(remainQty)) {
                holder.remain_plan_wrapper.setVisibility(View.VISIBLE);
                holder.remain_plan_quantity.setText(Html.fromHtml(remainQty));
            } else {
                holder.remain_plan_wrapper.setVisibility(View.GONE);
            }

            //Curr Exp Date
            if (basicValidations.sanatizeString(currentExpiry)) {
                holder.curr_exp_date_wrapper.setVisibility(View.VISIBLE);
                holder.plan_curr_exp_date.setText(Html.fromHtml(currentExpiry));
            } else {
                holder.curr_exp_date_wrapper.setVisibility(View.GONE);
            }

            //Status
            if (basicValidations.sanatizeString(status)) {
                holder.plan_status_wrapper.setVisibility(View.VISIBLE);
                // capitalizeFirstAlpha is applied to the status before its text is parsed as HTML.
                holder.plan_status.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(status)));
            } else {
                holder.plan_status_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            holder.plain_id_wrapper.setVisibility(View.GONE);
            holder.total_plan_wrapper.setVisibility(View.GONE);
            holder.plan_used_wrapper.setVisibility(View.GONE);
            holder.remain_plan_wrapper.setVisibility(View.GONE);
            holder.curr_exp_date_wrapper.setVisibility(View.GONE);
            holder.plan_status_wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    /**
     * Each wrapper's visibility and its text view's content are set separately, so the bind code
     * updates both for every field.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView plan_id, total_plan_quantity, plan_used_quantity, remain_plan_quantity,
        plan_curr_exp_date, plan_status;

        public LinearLayout plain_id_wrapper, total_plan_wrapper, plan_used_wrapper,
                remain_plan_wrapper, curr_exp_date_wrapper, plan_status_wrapper;
        /**
         * Looks up all twelve views once per inflated row; each id must exist in the row layout,
         * or the matching field is null.
         */
        public DashViewHolder(@NonNull View itemView) {
            super(itemView);
            plan_id = itemView.findViewById(R.id.plan_id);
            total_plan_quantity = itemView.findViewById(R.id.total_plan_quantity);
            plan_used_quantity = itemView.findViewById(R.id.plan_used_quantity);
            remain_plan_quantity = itemView.findViewById(R.id.remain_plan_quantity);
            plan_curr_exp_date = itemView.findViewById(R.id.plan_curr_exp_date);
            plan_status = itemView.findViewById(R.id.plan_status);

            plain_id_wrapper = itemView.findViewById(R.id.plain_id_wrapper);
            total_plan_wrapper = itemView.findViewById(R.id.total_plan_wrapper);
            plan_used_wrapper = itemView.findViewById(R.id.plan_used_wrapper);
            remain_plan_wrapper = itemView.findViewById(R.id.remain_plan_wrapper);
            curr_exp_date_wrapper = itemView.findViewById(R.id.curr_exp_date_wrapper);
            plan_status_wrapper = itemView.findViewById(R.id.plan_status_wrapper);
        }
    }
}
