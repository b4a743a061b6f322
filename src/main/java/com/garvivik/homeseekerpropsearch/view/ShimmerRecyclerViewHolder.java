/*
 * Holds the ShimmerFrameLayout of a loading placeholder row, the handle through which the shimmer
 * library's animation can be started or stopped for that row.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ShimmerRecyclerViewHolder extends RecyclerView.ViewHolder {
    public ShimmerFrameLayout shimmer_listing;

    public ShimmerRecyclerViewHolder(View view) {
        super(view);

        shimmer_listing = view.findViewById(R.id.shimmer_listing);

    }
}
