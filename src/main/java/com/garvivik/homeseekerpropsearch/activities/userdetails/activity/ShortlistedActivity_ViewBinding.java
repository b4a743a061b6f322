/*
 * Binds seven views of the shortlisted-listings screen into the activity, searching the window's
 * decor view by default, and nulls them on unbind. Unlike the contacted screen's binding it looks
 * up no nested scroll view, so this activity's layout need not contain one.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ShortlistedActivity_ViewBinding implements Unbinder {
    private ShortlistedActivity target;

    @UiThread
    public ShortlistedActivity_ViewBinding(ShortlistedActivity target) {
        // Delegates with the decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortlistedActivity_ViewBinding(ShortlistedActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
        // The field bottomNav is read from R.id.ah_bottom_nav; the names differ, so a rename must
        // change both.
        target.bottomNav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'bottomNav'", AHBottomNavigation.class);
        target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
        target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
        target.shimmer_journey_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_journey_scroll_listing, "field 'shimmer_journey_scroll_listing'", ShimmerFrameLayout.class);
        // This is the last lookup; if any earlier id is missing, the exception stops binding
        // before this field is set.
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortlistedActivity target = this.target;
        // A repeat call fails fast rather than letting the caller believe it cleared something.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same seven fields the constructor set.
        target.toolbar = null;
        target.listing_recycler_view = null;
        target.bottomNav = null;
        target.no_property_wrapper = null;
        target.shimmer_listing = null;
        target.shimmer_journey_scroll_listing = null;
        target.swipeToRefresh = null;
    }
}
