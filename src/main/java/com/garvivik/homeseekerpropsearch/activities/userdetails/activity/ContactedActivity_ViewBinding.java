/*
 * Binds eight views of the contacted-listings screen into the activity: the toolbar, recycler
 * list, nested scroll view, bottom navigation, empty-state wrapper, two shimmer placeholders and
 * the swipe-refresh layout. unbind clears them again. The single-argument constructor searches the
 * window's decor view, so binding must follow setContentView.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ContactedActivity_ViewBinding implements Unbinder {
    private ContactedActivity target;

    @UiThread
    public ContactedActivity_ViewBinding(ContactedActivity target) {
        // Defaults the search root to the whole window, so callers need to pass only the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactedActivity_ViewBinding(ContactedActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
        // The field name differs from the id: bottomNav is filled from R.id.ah_bottom_nav, so
        // renaming either side means keeping the other in step.
        target.bottomNav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'bottomNav'", AHBottomNavigation.class);

        target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
        // The two ShimmerFrameLayout fields come from different ids; they are separate views, and
        // each must exist in the layout.
        target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
        target.shimmer_journey_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_journey_scroll_listing, "field 'shimmer_journey_scroll_listing'", ShimmerFrameLayout.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactedActivity target = this.target;
        // Guards against a second unbind, which would otherwise null already-null fields without
        // notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.listing_recycler_view = null;
        target.nested_scroll_view = null;
        target.bottomNav = null;
        target.no_property_wrapper = null;
        target.shimmer_listing = null;
        target.shimmer_journey_scroll_listing = null;
        target.swipeToRefresh = null;
    }
}
