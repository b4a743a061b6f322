/*
 * Holds the views of one popular-builder row: its name, image, completed and ongoing project
 * counts, their wrapper layouts and a verified icon. All nine references are resolved once in the
 * constructor from the row passed in, so binding code that runs on each recycle only reads fields.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class PopularBuilderRecyclerViewHolder extends RecyclerView.ViewHolder {

    public TextView completed_proj_count;
    public TextView ongoing_proj_count;
    public TextView builder_name;
    public ImageView builder_image;
    public LinearLayout popular_builder_recycler_item_id;
    public LinearLayout stats_wrapper;
    public RelativeLayout completed_proj_count_wrapper;
    public RelativeLayout ongoing_proj_count_wrapper;
    public ImageView verified_agent_icon;

    public PopularBuilderRecyclerViewHolder(View view) {
        super(view);

        completed_proj_count = view.findViewById(R.id.completed_proj_count);
        ongoing_proj_count = view.findViewById(R.id.ongoing_proj_count);
        builder_name = view.findViewById(R.id.builder_name);
        builder_image = view.findViewById(R.id.builder_image);
        popular_builder_recycler_item_id = view.findViewById(R.id.popular_builder_recycler_item_id);

        // The wrappers are cached apart from the count text views, so a whole stat block can be
        // shown or hidden rather than only its text.
        stats_wrapper = view.findViewById(R.id.stats_wrapper);
        completed_proj_count_wrapper = view.findViewById(R.id.completed_proj_count_wrapper);
        ongoing_proj_count_wrapper = view.findViewById(R.id.ongoing_proj_count_wrapper);
        verified_agent_icon = view.findViewById(R.id.verified_agent_icon);
    }
}
