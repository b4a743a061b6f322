/*
 * Binds a list of request tickets, each a JSONObject, into RecyclerView rows showing the ticket
 * number, date, status, category, query text and remark status. onBindViewHolder reads the object
 * at each position and hides any field that BasicValidations.sanatizeString rejects. For a closed
 * ticket whose resolution is still "none", it shows yes/no buttons that pass the answer and the
 * request ID to a TrackRequestTicketActionInterface. Binding the last row notifies an
 * OnBottomReachedListener so the caller can fetch another page and append it through addJObject,
 * which grows the same list the constructor received.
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
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.TrackRequestTicketActionInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardTrackRequestAdapter extends RecyclerView.Adapter<DashboardTrackRequestAdapter.DashViewHolder> {

    /**
     * Backing list shared with the caller: the constructor stores the passed reference itself, and
     * addJObject appends to that same list.
     */
    List<JSONObject> rvJObjectList;
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    Context mContext;
    int recyclerItemLayout;
    /**
     * Set only through setOnBottomReachedListener, which must happen before the last row is bound,
     * because onBindViewHolder calls it without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;
    BasicValidations basicValidations = new BasicValidations();
    TrackRequestTicketActionInterface trackRequestTicketActionInterface;

    /**
     * recyclerItemLayout is the layout resource inflated for every row, so it must contain the ids
     * that DashViewHolder looks up and onBindViewHolder writes to.
     */
    public DashboardTrackRequestAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, TrackRequestTicketActionInterface trackRequestTicketActionInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.trackRequestTicketActionInterface = trackRequestTicketActionInterface;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DashViewHolder holder, int position) {

        // Reaching the final position is the paging trigger: with 10 items, binding position 9
        // fires onBottomReached(9), and it fires again whenever that row is rebound.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
        final JSONObject requestObj = rvJObjectList.get(position);
        try {

            // get throws JSONException if any of these eight keys is missing. The catch below only
            // prints it, so the row keeps whatever the recycled holder last showed.
            final String ticket_no_str = requestObj.get("ticketNumber").toString().trim();
            final String raiseRequestID = requestObj.get("raiseRequestID").toString().trim();
            final String categoryName = requestObj.get("name").toString().trim();
            final String createdDate = requestObj.get("createdDate").toString().trim();
            final String comment = requestObj.get("comment").toString().trim();
            final String status = requestObj.get("status").toString().trim();
            final String isClosed = requestObj.get("isClosed").toString().trim();
            final String isResolved = requestObj.get("isResolved").toString().trim();

            if (basicValidations.sanatizeString(ticket_no_str)) {
                holder.ticket_id.setVisibility(View.VISIBLE);
                holder.ticket_id.setText(Html.fromHtml(ticket_no_str));
            } else {
                holder.ticket_id.setVisibility(View.GONE);
            }

            // The created date and the status each fill two views (date_time with
            // date_time_inside, ticket_status with status_inside), and each pair is shown or
            // hidden together.
            if (basicValidations.sanatizeString(createdDate)) {
                holder.date_time.setVisibility(View.VISIBLE);
                holder.date_time.setText(Html.fromHtml(createdDate));

                holder.date_time_inside.setVisibility(View.VISIBLE);
                holder.date_time_inside.setText(Html.fromHtml(createdDate));
            } else {
                holder.date_time.setVisibility(View.GONE);
                holder.date_time_inside.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(status)) {
                holder.ticket_status.setVisibility(View.VISIBLE);
                holder.ticket_status.setText(Html.fromHtml(status));

                holder.status_inside.setVisibility(View.VISIBLE);
                holder.status_inside.setText(Html.fromHtml(status));
            } else {
                holder.ticket_status.setVisibility(View.GONE);

                holder.status_inside.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(categoryName)) {
                holder.category_name.setVisibility(View.VISIBLE);
                holder.category_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(categoryName)));
            } else {
                holder.category_name.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(comment)) {
                holder.query.setVisibility(View.VISIBLE);
                holder.query.setText(Html.fromHtml(comment));
            } else {
                holder.query.setVisibility(View.GONE);
            }


            // remarkStatus is optional; when it is absent or rejected, the view is given the text
            // "NA" instead of being hidden.
            if (requestObj.has("remarkStatus")) {
                final String remarkStatus = requestObj.get("remarkStatus").toString().trim();
                if (basicValidations.sanatizeString(remarkStatus)) {
                    holder.remark_status.setVisibility(View.VISIBLE);
                    holder.remark_status.setText(Html.fromHtml(remarkStatus));
                } else {
                    holder.remark_status.setText("NA");
                }
            } else {
                holder.remark_status.setText("NA");
            }


            // Answer buttons appear only when isClosed is "1" and isResolved is "none", both
            // compared ignoring case; for example, isClosed "1" with isResolved "yes" hides the
            // wrapper. Listeners are replaced on every such bind so each button carries this row's
            // raiseRequestID.
            if (basicValidations.sanatizeString(isClosed)) {
                if (isClosed.equalsIgnoreCase("1") && isResolved.equalsIgnoreCase("none")) {
                    holder.query_resolved_action_wrapper.setVisibility(View.VISIBLE);

                    holder.query_resolved_no_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackRequestTicketActionInterface.trackTicketAction("no", raiseRequestID);
                        }
                    });

                    holder.query_resolved_yes_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackRequestTicketActionInterface.trackTicketAction("yes", raiseRequestID);
                        }
                    });

                } else {
                    holder.query_resolved_action_wrapper.setVisibility(View.GONE);
                }
            } else {
                holder.query_resolved_action_wrapper.setVisibility(View.GONE);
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
     * Appends every object from the new page to the shared list, then notifyDataSetChanged rebinds
     * all rows. The parameter shadows the field, so this. selects the adapter's list.
     */
    public void addJObject(List<JSONObject> rvJObjectList) {
        for (JSONObject jo : rvJObjectList) {
            this.rvJObjectList.add(jo);
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the row's views, looked up once when the row is inflated so that each bind only
     * updates them.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        TextView ticket_id, date_time, ticket_status, category_name, query, date_time_inside, status_inside,
                remark_status;
        LinearLayout remark_wrapper, query_resolved_action_wrapper;
        Button query_resolved_yes_btn, query_resolved_no_btn;


        public DashViewHolder(View itemView) {
            super(itemView);

            query_resolved_yes_btn = (Button) itemView.findViewById(R.id.query_resolved_yes_btn);
            query_resolved_no_btn = (Button) itemView.findViewById(R.id.query_resolved_no_btn);

            ticket_id = (TextView) itemView.findViewById(R.id.ticket_id);
            date_time = (TextView) itemView.findViewById(R.id.date_time);
            ticket_status = (TextView) itemView.findViewById(R.id.ticket_status);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
            query = (TextView) itemView.findViewById(R.id.query);
            date_time_inside = (TextView) itemView.findViewById(R.id.date_time_inside);
            status_inside = (TextView) itemView.findViewById(R.id.status_inside);
            remark_status = (TextView) itemView.findViewById(R.id.remark_status);

            remark_wrapper = (LinearLayout) itemView.findViewById(R.id.remark_wrapper);
            query_resolved_action_wrapper = (LinearLayout) itemView.findViewById(R.id.query_resolved_action_wrapper);

        }

    }

    /**
     * Must be called before the adapter's last row is bound, since onBindViewHolder invokes this
     * listener directly.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {

        this.onBottomReachedListener = onBottomReachedListener;
    }

    
}
