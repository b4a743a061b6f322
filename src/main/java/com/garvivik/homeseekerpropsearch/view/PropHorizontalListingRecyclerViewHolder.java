/*
 * Caches the image, price, name and location views of a compact horizontal property card and its
 * outer layout. Each is found once under the row given to the constructor, so recycled binds skip
 * tree searches.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class PropHorizontalListingRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView prop_image;
    public TextView prop_price;
    public TextView prop_name;
    public TextView prop_location;
    public LinearLayout prop_rv_match_parent_layout;

    public PropHorizontalListingRecyclerViewHolder(View view) {
        super(view);

        prop_image = view.findViewById(R.id.prop_image);
        prop_price = view.findViewById(R.id.prop_price);
        prop_name = view.findViewById(R.id.prop_name);
        prop_location = view.findViewById(R.id.prop_location);

        // findViewById also matches the row view itself, so this works whether the id sits on the
        // row root or on a child.
        prop_rv_match_parent_layout = view.findViewById(R.id.prop_rv_match_parent_layout);
    }
}
