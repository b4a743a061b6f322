/*
 * Caches the views of a horizontal project card that adds a builder line, a shortlist checkbox and
 * two image actions, for locality and enquiry. The constructor resolves all nine fields once under
 * the passed row, so later binds for recycled positions do no view lookups.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class ProjectMasterListingHorizontalRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView proj_image;
    public TextView proj_price;
    public TextView proj_name;
    public TextView proj_builder;
    public TextView proj_location;
    public CheckBox checkbox_shortlisted;
    public ImageView explore_locality;
    public LinearLayout recycler_item_proj_wrapper;
    public ImageView contact_enquiry;

    public ProjectMasterListingHorizontalRecyclerViewHolder(View view) {
        super(view);

        proj_image = view.findViewById(R.id.proj_image);
        proj_price = view.findViewById(R.id.proj_price);
        proj_name = view.findViewById(R.id.proj_name);
        proj_builder = view.findViewById(R.id.proj_builder);
        proj_location = view.findViewById(R.id.proj_location);
        // Because the row is recycled, any checked state this CheckBox holds carries over to the
        // next item bound into it unless binding code sets it on each bind.
        checkbox_shortlisted = view.findViewById(R.id.checkbox_shortlisted);
        explore_locality = view.findViewById(R.id.explore_locality);
        recycler_item_proj_wrapper = view.findViewById(R.id.recycler_item_proj_wrapper);
        contact_enquiry = view.findViewById(R.id.contact_enquiry);

    }
}
