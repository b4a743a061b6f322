/*
 * Shows a list of JSON topic objects as selectable rows in a RecyclerView, each labelled with its
 * "name" value. row_index holds the single selected position and starts at 0, so the first row is
 * highlighted before any tap. A tap scrolls the host RecyclerView to that row, stores its position
 * as the new selection and reports the row's name and raiseCategoryID through
 * RequestTopicClickInterface. It then rebinds every row, so the old selection turns grey and the
 * new one gets the accent background with white text.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.RequestTopicClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashRequestTopicAdapter extends RecyclerView.Adapter<DashRequestTopicAdapter.DashViewHolder> {
    List<JSONObject> requestTopicJOjectList;
    Context mContext;
    int recyclerItemLayout;
    BasicValidations basicValidations=new BasicValidations();
    RequestTopicClickInterface requestTopicClickInterface;
    /**
     * Position of the highlighted row; each bind compares its position against this value, so only
     * one row at a time has the active style.
     */
    int row_index=0;
    /**
     * Only the second constructor sets this; the click handler scrolls it to the tapped row.
     */
    RecyclerView request_topic_recycler_view;
    public DashRequestTopicAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> requestTopicJOjectList, final RequestTopicClickInterface requestTopicClickInterface){
        this.mContext=mContext;
        this.recyclerItemLayout=recyclerItemLayout;
        this.requestTopicJOjectList=requestTopicJOjectList;
        this.requestTopicClickInterface=requestTopicClickInterface;
    }
    public DashRequestTopicAdapter(Context mContext, RecyclerView request_topic_recycler_view, int recyclerItemLayout, List<JSONObject> requestTopicJOjectList, final RequestTopicClickInterface requestTopicClickInterface){
        this.mContext=mContext;
        this.recyclerItemLayout=recyclerItemLayout;
        this.requestTopicJOjectList=requestTopicJOjectList;
        this.requestTopicClickInterface=requestTopicClickInterface;
        this.request_topic_recycler_view=request_topic_recycler_view;
    }
    @NonNull
    @Override
    public DashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,parent,false);
        return new DashRequestTopicAdapter.DashViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull final DashViewHolder holder, int position) {
        // Copied into a final local so the click listener created below captures the position this
        // holder was bound for.
        final int position_indx=position;
        final JSONObject rvJObj=requestTopicJOjectList.get(position);
        try {
            // JSONObject.get throws JSONException when a key is missing, and the row's name and
            // click action are then cleared.
            final String raiseCategoryID=rvJObj.get("raiseCategoryID").toString().trim();
            final String name=rvJObj.get("name").toString().trim();
            // When the name fails sanatizeString, only the label is hidden; the row keeps its
            // click listener and selection styling.
            if (basicValidations.sanatizeString(name)){
                holder.tv_collection.setVisibility(View.VISIBLE);
                holder.tv_collection.setText(basicValidations.capitalizeFirstAlpha(name));
            }
            else{
                holder.tv_collection.setVisibility(View.GONE);
            }
            // Both branches are needed because holders are recycled: a view last bound as the
            // selected row must be reset to grey.
            if (position==row_index){
                activateCollectionUI(true,holder);
            }else{
                activateCollectionUI(false,holder);
            }
            holder.layout_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request_topic_recycler_view.smoothScrollToPosition(position_indx);
                    row_index = position_indx;
                    requestTopicClickInterface.requestTopicClick(name, raiseCategoryID);
                    // Rebinding all rows is what moves the highlight; for example, tapping row 3
                    // while row_index is 0 repaints row 0 grey and row 3 with the accent.
                    notifyDataSetChanged();
                }
            });
        }
        catch (JSONException jsonException){
            holder.tv_collection.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from firing the click of a row it
            // showed earlier.
            holder.layout_collection.setOnClickListener(null);
        }
    }

    private void activateCollectionUI(boolean activate, DashViewHolder holder){
        if (activate){
            // Alpha is set to 0 and then animated to 1, so the selected row fades in on every
            // bind, and translationY 0 keeps it in place.
            holder.layout_collection.setAlpha(0);
            holder.layout_collection.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setListener(null);
            holder.layout_collection.setBackground(mContext.getDrawable(R.drawable.ripple_solid_circular_accent));
            holder.tv_collection.setTextColor(Color.parseColor("#ffffff"));
        }
        else {
            holder.layout_collection.setBackground(mContext.getDrawable(R.drawable.ripple_solid_circular_grey));
            holder.tv_collection.setTextColor(Color.parseColor("#000000"));
        }
    }
    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so later changes to it appear only after a notify
        // call.
        return requestTopicJOjectList.size();
    }
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_collection;
        public LinearLayout layout_collection;
        public DashViewHolder(View view){
            super(view);
            this.layout_collection=(LinearLayout)view.findViewById(R.id.layout_collection);
            this.tv_collection=(TextView) view.findViewById(R.id.tv_collection);
        }
    }
}
