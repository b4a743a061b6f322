/*
 * Binds the five annotated views of ResponsePropertyStatsDashFragment by id from a source view
 * when constructed, and clears those fields again in unbind.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garvivik.homeseekerpropsearch.R;

public class ResponsePropertyStatsDashFragment_ViewBinding implements Unbinder {
    private ResponsePropertyStatsDashFragment target;

    /**
     * Each lookup is required: findRequiredViewAsType throws if source lacks the id or the view
     * has another type, and it names the field in the message.
     */
    public ResponsePropertyStatsDashFragment_ViewBinding(ResponsePropertyStatsDashFragment target, View source) {
        this.target = target;

        target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
        target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
        target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
        target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
        target.export_responses = Utils.findRequiredViewAsType(source, R.id.export_responses, "field 'export_responses'", FloatingActionButton.class);
    }

    /**
     * Can run only once, because a second call finds target null and throws IllegalStateException;
     * nulling the fields drops the fragment's references to the views.
     */
    @Override
    public void unbind() {
        ResponsePropertyStatsDashFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listing_recycler_view = null;
        target.no_property_wrapper = null;
        target.shimmer_listing = null;
        target.ah_bottom_nav = null;
        target.export_responses = null;
    }
}
