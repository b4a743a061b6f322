/*
 * Binds the luxury listing screen's views to its activity by resource id and releases them on
 * unbind. The screen has an app bar with pull-to-refresh and a scroll view around one result list.
 * It also has an empty-results container, two shimmer placeholders for loading, a result-count
 * label, and filter and sort controls. Binding happens in one constructor pass, and unbind may be
 * called at most once.
 */
package com.garvivik.homeseekerpropsearch.activities.luxury;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class LuxuryListing_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value makes any further unbind call throw.
     */
    private LuxuryListing target;

    /**
     * Uses the window's decor view as root, so this form needs the activity's layout already set.
     */
    public LuxuryListing_ViewBinding(LuxuryListing target) {
        this(target, target.getWindow().getDecorView());
    }

    public LuxuryListing_ViewBinding(LuxuryListing target, View source) {
        this.target = target;

        // A missing id or a view of another class throws immediately, leaving earlier fields in
        // this constructor assigned and later ones unset.
        target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);

        target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);

        target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);

        // Both shimmer placeholders are cast to ShimmerFrameLayout, so the layout must use that
        // class for each id.
        target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
        target.shimmer_journey_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_journey_scroll_listing, "field 'shimmer_journey_scroll_listing'", ShimmerFrameLayout.class);

        target.list_count_label = Utils.findRequiredViewAsType(source, R.id.list_count_label, "field 'list_count_label'", TextView.class);

        // Filter and sort are bound as plain LinearLayouts, and the label for the applied sort is
        // a separate TextView.
        target.filter_wrapper = Utils.findRequiredViewAsType(source, R.id.filter_wrapper, "field 'filter_wrapper'", LinearLayout.class);
        target.sort_wrapper = Utils.findRequiredViewAsType(source, R.id.sort_wrapper, "field 'sort_wrapper'", LinearLayout.class);
        target.sort_applied = Utils.findRequiredViewAsType(source, R.id.sort_applied, "field 'sort_applied'", TextView.class);
    }

    @Override
    public void unbind() {
        LuxuryListing target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound above is nulled, so the activity holds no view references after
        // unbind.
        target.coordinate_layout = null;
        target.app_bar_layout = null;
        target.toolbar = null;
        target.swipeToRefresh = null;
        target.nested_scroll_view = null;

        target.listing_recycler_view = null;

        target.no_property_wrapper = null;

        target.shimmer_listing = null;
        target.shimmer_journey_scroll_listing = null;

        target.list_count_label = null;

        target.filter_wrapper = null;
        target.sort_wrapper = null;
        target.sort_applied = null;
    }
}
