/*
 * Connects the luxury screen's layout to its activity: each view the activity drives is found by
 * resource id under one root and stored in the activity's field of the same name. The layout holds
 * a scrolling app frame with pull-to-refresh, then several content sections that each pair a list
 * with a loading placeholder and an indicator image, plus header, search, map and navigation
 * controls. Binding happens once, in a constructor, and must follow the activity setting its
 * content view. Unbind reverses it by nulling each field and the held activity, and can run only
 * once.
 */
package com.garvivik.homeseekerpropsearch.activities.luxury;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class LuxuryActivity_ViewBinding implements Unbinder {
    /**
     * Held only so its fields can be cleared later; it becomes null once unbind has run, which is
     * how a repeated unbind is detected.
     */
    private LuxuryActivity target;

    /**
     * Roots the lookup at the window's decor view, which contains the toolbar and the whole
     * content layout, so any id from the activity's layout resolves.
     */
    public LuxuryActivity_ViewBinding(LuxuryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * This form accepts any root view, so the same fields can be bound from a view other than the
     * window.
     */
    public LuxuryActivity_ViewBinding(LuxuryActivity target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class throws at once and
        // names the field from the quoted text. Fields assigned before the failure stay set, and
        // the rest remain unset.
        target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);

        target.luxury_intro_wrapper = Utils.findRequiredViewAsType(source, R.id.luxury_intro_wrapper, "field 'luxury_intro_wrapper'", LinearLayout.class);

        // Each list section needs a wrapper, a RecyclerView, a shimmer placeholder and an
        // indicator image in the layout, and removing any one of these ids makes construction
        // throw.
        target.luxury_pom_wrapper = Utils.findRequiredViewAsType(source, R.id.luxury_pom_wrapper, "field 'luxury_pom_wrapper'", LinearLayout.class);
        target.luxury_pom_recycler_view = Utils.findRequiredViewAsType(source, R.id.luxury_pom_recycler_view, "field 'luxury_pom_recycler_view'", RecyclerView.class);
        target.shimmer_luxury_pom = Utils.findRequiredViewAsType(source, R.id.shimmer_luxury_pom, "field 'shimmer_luxury_pom'", ShimmerFrameLayout.class);
        target.listing_indicator_luxury_pom = Utils.findRequiredViewAsType(source, R.id.listing_indicator_luxury_pom, "field 'listing_indicator_luxury_pom'", ImageView.class);

        target.luxury_header_wrapper = Utils.findRequiredViewAsType(source, R.id.luxury_header_wrapper, "field 'luxury_header_wrapper'", LinearLayout.class);
        target.luxury_header_label = Utils.findRequiredViewAsType(source, R.id.luxury_header_label, "field 'luxury_header_label'", TextView.class);

        target.search_framelayout = Utils.findRequiredViewAsType(source, R.id.search_framelayout, "field 'search_framelayout'", FrameLayout.class);

        target.shimmer_project_gallery = Utils.findRequiredViewAsType(source, R.id.shimmer_project_gallery, "field 'shimmer_project_gallery'", ShimmerFrameLayout.class);
        target.project_gallery_wrapper = Utils.findRequiredViewAsType(source, R.id.project_gallery_wrapper, "field 'project_gallery_wrapper'", LinearLayout.class);
        target.listing_indicator_project_gallery = Utils.findRequiredViewAsType(source, R.id.listing_indicator_project_gallery, "field 'listing_indicator_project_gallery'", ImageView.class);
        target.dash_gallery_proj_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_gallery_proj_recycler_view, "field 'dash_gallery_proj_recycler_view'", RecyclerView.class);

        target.shimmer_luxury_guild = Utils.findRequiredViewAsType(source, R.id.shimmer_luxury_guild, "field 'shimmer_luxury_guild'", ShimmerFrameLayout.class);
        target.luxury_guild_wrapper = Utils.findRequiredViewAsType(source, R.id.luxury_guild_wrapper, "field 'luxury_guild_wrapper'", LinearLayout.class);
        target.listing_indicator_luxury_guild = Utils.findRequiredViewAsType(source, R.id.listing_indicator_luxury_guild, "field 'listing_indicator_luxury_guild'", ImageView.class);
        target.luxury_guild_recycler_view = Utils.findRequiredViewAsType(source, R.id.luxury_guild_recycler_view, "field 'luxury_guild_recycler_view'", RecyclerView.class);

        // Unlike the three sections above, locality insight binds no shimmer placeholder.
        target.locality_insight_wrapper = Utils.findRequiredViewAsType(source, R.id.locality_insight_wrapper, "field 'locality_insight_wrapper'", LinearLayout.class);
        target.listing_indicator_locality_insight = Utils.findRequiredViewAsType(source, R.id.listing_indicator_locality_insight, "field 'listing_indicator_locality_insight'", ImageView.class);
        target.locality_insight_recycler_view = Utils.findRequiredViewAsType(source, R.id.locality_insight_recycler_view, "field 'locality_insight_recycler_view'", RecyclerView.class);

        target.city_map_anchor = Utils.findRequiredViewAsType(source, R.id.city_map_anchor, "field 'city_map_anchor'", ImageView.class);

        target.nav_back_img = Utils.findRequiredViewAsType(source, R.id.nav_back_img, "field 'nav_back_img'", ImageView.class);
        target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", TextView.class);
    }

    @Override
    public void unbind() {
        // The held activity is copied to a local before this.target is cleared, so the fields
        // below can still be reached afterwards.
        LuxuryActivity target = this.target;
        // A second unbind finds the target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views, and any use of these
        // fields after unbind sees null.
        target.coordinate_layout = null;
        target.app_bar_layout = null;
        target.toolbar = null;
        target.swipeToRefresh = null;
        target.nested_scroll_view = null;

        target.luxury_intro_wrapper = null;

        target.luxury_pom_wrapper = null;
        target.luxury_pom_recycler_view = null;
        target.shimmer_luxury_pom = null;
        target.listing_indicator_luxury_pom = null;

        target.luxury_header_wrapper = null;
        target.luxury_header_label = null;

        target.search_framelayout = null;

        target.shimmer_project_gallery = null;
        target.project_gallery_wrapper = null;
        target.listing_indicator_project_gallery = null;
        target.dash_gallery_proj_recycler_view = null;

        target.shimmer_luxury_guild = null;
        target.luxury_guild_wrapper = null;
        target.listing_indicator_luxury_guild = null;
        target.luxury_guild_recycler_view = null;

        target.locality_insight_wrapper = null;
        target.listing_indicator_locality_insight = null;
        target.locality_insight_recycler_view = null;

        target.city_map_anchor = null;

        target.nav_back_img = null;
        target.post_your_req = null;
    }
}
