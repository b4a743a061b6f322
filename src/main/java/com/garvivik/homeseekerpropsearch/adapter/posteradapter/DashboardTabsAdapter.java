/*
 * Shows one dashboard tab per entry of a LinkedHashMap from tab name to count string, in the map's
 * insertion order. Each bind sets the name and animates the count up from zero. On click, the row
 * passes the name and count as a two-element array, together with the shared dataObject, to
 * DashTabsActionInterface.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.DashTabsActionInterface;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class DashboardTabsAdapter extends RecyclerView.Adapter <DashboardTabsAdapter.DashTabsViewHolder>{

    Context mContext;
    int recyclerItemLayout;
    JSONObject dataObject;
    /**
     * Keys are tab labels and values are integer counts stored as strings; the map's size sets the
     * number of rows.
     */
    LinkedHashMap<String, String> dashTabMap;
    DashTabsActionInterface dashTabsActionInterface;

    public DashboardTabsAdapter(Context mContext, int recyclerItemLayout, JSONObject dataObject, LinkedHashMap<String, String> dashTabMap, DashTabsActionInterface dashTabsActionInterface){
        this.mContext               = mContext;
        this.recyclerItemLayout     = recyclerItemLayout;
        this.dataObject             = dataObject;
        this.dashTabMap             = dashTabMap;
        this.dashTabsActionInterface= dashTabsActionInterface;
    }

    @Override
    public DashTabsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashTabsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DashTabsViewHolder holder, int position) {
            // LinkedHashMap keeps insertion order, so converting its keys to an array maps
            // position 0 to the first inserted tab. The array is rebuilt on every bind.
            String tabName      = (String) dashTabMap.keySet().toArray()[position];
            final String tabCount    = dashTabMap.get(tabName);

            holder.tab_response_label.setText(tabName);
            // The count string must parse as an int, or Integer.parseInt throws
            // NumberFormatException. A count of "25" shows 0 rising to 25 on every bind, including
            // rebinds after scrolling.
            animateTextView(0, Integer.parseInt(tabCount), holder.tab_response_count);
            holder.recycler_item_dash_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Array order is fixed: index 0 holds the tab name and index 1 its count as
                    // the original string.
                    final String[] tabInfo = new String[]{tabName, tabCount};
                    dashTabsActionInterface.onDashTabClick(tabInfo, dataObject);
                }
            });

    }

    /**
     * Animates integer values over 1500 ms and writes each one as the TextView's text, so the
     * number visibly counts up.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }

    @Override
    public int getItemCount() {
        return dashTabMap.size();
    }

    public class DashTabsViewHolder extends RecyclerView.ViewHolder{
        public TextView tab_response_count, tab_response_label;
        public LinearLayout recycler_item_dash_tab;
        public DashTabsViewHolder(View itemView){
            super(itemView);
            recycler_item_dash_tab = (LinearLayout) itemView.findViewById(R.id.recycler_item_dash_tab);
            tab_response_count = (TextView) itemView.findViewById(R.id.tab_response_count);
            tab_response_label = (TextView) itemView.findViewById(R.id.tab_response_label);
        }
    }
}
