/*
 * Caches the views of a horizontal property card with a builder line, a shortlist checkbox and
 * image actions for locality and enquiry. All nine fields are resolved once under the row passed
 * to the constructor. Binding code then reads these fields for each position the recycled holder
 * is given.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class PropertyMasterListingHorizontalRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView prop_image;
    public TextView prop_price;
    public TextView prop_name;
    public TextView proj_builder;
    public TextView prop_location;
    public CheckBox checkbox_shortlisted;
    public ImageView explore_locality;
    public LinearLayout prop_rv_match_parent_layout;
    public ImageView contact_enquiry;

    public PropertyMasterListingHorizontalRecyclerViewHolder(View view) {
        super(view);

        prop_image = view.findViewById(R.id.prop_image);
        prop_price = view.findViewById(R.id.prop_price);
        prop_name = view.findViewById(R.id.prop_name);
        // The builder field keeps the proj_builder id, so the property layout must define a view
        // under that id or this field stays null.
        proj_builder = view.findViewById(R.id.proj_builder);
        prop_location = view.findViewById(R.id.prop_location);
        checkbox_shortlisted = view.findViewById(R.id.checkbox_shortlisted);
        explore_locality = view.findViewById(R.id.explore_locality);
        prop_rv_match_parent_layout = view.findViewById(R.id.prop_rv_match_parent_layout);
        contact_enquiry = view.findViewById(R.id.contact_enquiry);
    }
}
