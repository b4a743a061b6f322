/*
 * Binds the new-site-visit screen's toolbar, action panel, listing recycler, empty-state wrapper,
 * two shimmer placeholders, swipe-refresh layout and nested scroll view into the activity, and
 * nulls the same eight fields on unbind. Lookups run in order and each throws on a missing id or a
 * wrong type, so a failure leaves the earlier fields already set.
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

public class NewSiteVisitActivity_ViewBinding implements Unbinder {
    private NewSiteVisitActivity target;

    @UiThread
    public NewSiteVisitActivity_ViewBinding(NewSiteVisitActivity target) {
        // Uses the decor view as the root, so the content layout must be in place before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSiteVisitActivity_ViewBinding(NewSiteVisitActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // action_panel is typed AHBottomNavigation, so the view at R.id.action_panel must be that
        // bottom-navigation class, not a plain layout.
        target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
        target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
        target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
        target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
        target.shimmer_journey_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_journey_scroll_listing, "field 'shimmer_journey_scroll_listing'", ShimmerFrameLayout.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSiteVisitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later unbind fail the null check above.
        this.target = null;

        // Every field set in the constructor is nulled here, which leaves the activity with no
        // references to its old views.
        target.toolbar = null;
        target.action_panel = null;
        target.listing_recycler_view = null;
        target.no_property_wrapper = null;
        target.shimmer_listing = null;
        target.shimmer_journey_scroll_listing = null;
        target.swipeToRefresh = null;
        target.nested_scroll_view = null;
    }
}
