/*
 * Connects a TrackRequestDashFragment's view fields to views in its inflated layout and later
 * releases them. The constructor looks up a recycler list, a shimmer placeholder, an empty-state
 * wrapper and its label. unbind must then be called exactly once, and it nulls those same four
 * fields.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class TrackRequestDashFragment_ViewBinding implements Unbinder {
    private TrackRequestDashFragment target;

    public TrackRequestDashFragment_ViewBinding(TrackRequestDashFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, so the
        // layout must contain all four ids with these view classes.
        target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
        target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
        target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
        target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    }

    @Override
    public void unbind() {
        TrackRequestDashFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the check above instead of nulling
        // the fields again.
        this.target = null;

        target.listing_recycler_view = null;
        target.shimmer_listing = null;
        target.no_property_wrapper = null;
        target.no_listing_label = null;
    }
}
