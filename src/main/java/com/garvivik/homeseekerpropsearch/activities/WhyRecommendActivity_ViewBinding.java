/*
 * Connects WhyRecommendActivity's view fields to the views with matching ids, and clears them
 * again. findRequiredViewAsType fails when an id is missing or the view has a different type. This
 * way layout mismatches show up as soon as binding runs. unbind nulls every bound field and works
 * once; a second call throws.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class WhyRecommendActivity_ViewBinding implements Unbinder {
    private WhyRecommendActivity target;

    @UiThread
    public WhyRecommendActivity_ViewBinding(WhyRecommendActivity target) {
        // Searches the whole window from its decor view. This means setContentView must have run
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WhyRecommendActivity_ViewBinding(WhyRecommendActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.why_recommend_recycler_view = Utils.findRequiredViewAsType(source, R.id.why_recommend_recycler_view, "field 'why_recommend_recycler_view'", RecyclerView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.shimmer_why_rec_container = Utils.findRequiredViewAsType(source, R.id.shimmer_why_rec_container, "field 'shimmer_why_rec_container'", ShimmerFrameLayout.class);
        target.why_rec_bottom_nav = Utils.findRequiredViewAsType(source, R.id.detail_activity_bottom_navigation, "field 'why_rec_bottom_nav'", AHBottomNavigation.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhyRecommendActivity target = this.target;
        // A null target marks bindings that are already cleared, so a second unbind fails instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.why_recommend_recycler_view = null;
        target.coordinatorLayout = null;
        target.shimmer_why_rec_container = null;
        target.why_rec_bottom_nav = null;
        target.swipeToRefresh = null;
    }
}
