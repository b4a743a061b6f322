/*
 * Caches the image, price, name and location views of a compact horizontal project card, plus its
 * outer layout. Each is looked up once under the row given to the constructor, and a missing id
 * leaves that field null.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class ProjHorizontalListingRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView proj_image;
    public TextView proj_price;
    public TextView proj_name;
    public TextView proj_location;
    public LinearLayout details_proj_horizontal_recycler_item_id;

    public ProjHorizontalListingRecyclerViewHolder(View view) {
        super(view);

        proj_image = view.findViewById(R.id.proj_image);
        proj_price = view.findViewById(R.id.proj_price);
        proj_name = view.findViewById(R.id.proj_name);
        proj_location = view.findViewById(R.id.proj_location);

        // The outer layout is kept apart from the content views, so the whole card can be
        // addressed as one view.
        details_proj_horizontal_recycler_item_id = view.findViewById(R.id.details_proj_horizontal_recycler_item_id);
    }
}
