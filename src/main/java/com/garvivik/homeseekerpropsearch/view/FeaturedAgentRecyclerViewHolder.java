/*
 * Caches the child views of one featured-agent row so binding code reads fields instead of
 * searching the view tree on each bind. The constructor runs once per inflated row and resolves
 * each id under the given item view. RecyclerView then reuses the same holder, with the same
 * references, for other positions.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeaturedAgentRecyclerViewHolder extends RecyclerView.ViewHolder{

    public CircleImageView agent_image;
    public LinearLayout agent_info_wrapper;
    public TextView agent_name;
    public TextView agent_location;
    public RelativeLayout buy_wrapper;
    public TextView buy_count;
    public RelativeLayout rent_wrapper;
    public TextView rent_count;
    public ImageView verified_agent_icon;
    public ImageView gold_verified_badge;
    public LinearLayout stats_wrapper;
    public LinearLayout featured_agent_recycler_item_id;
    /**
     * Each findViewById result is cast to the declared field type, so if the layout has a view of
     * another class under an id, construction fails here with ClassCastException. An id absent
     * from the row leaves its field null.
     */
    public FeaturedAgentRecyclerViewHolder(View itemView) {
        super(itemView);

        agent_image = itemView.findViewById(R.id.agent_image);
        agent_info_wrapper = itemView.findViewById(R.id.agent_info_wrapper);
        agent_name = itemView.findViewById(R.id.agent_name);
        agent_location = itemView.findViewById(R.id.agent_location);
        buy_wrapper = itemView.findViewById(R.id.buy_wrapper);
        buy_count = itemView.findViewById(R.id.buy_count);
        rent_wrapper = itemView.findViewById(R.id.rent_wrapper);
        rent_count = itemView.findViewById(R.id.rent_count);
        verified_agent_icon = itemView.findViewById(R.id.verified_agent_icon);
        gold_verified_badge = itemView.findViewById(R.id.gold_verified_badge);
        featured_agent_recycler_item_id = itemView.findViewById(R.id.featured_agent_recycler_item_id);

    }
}
