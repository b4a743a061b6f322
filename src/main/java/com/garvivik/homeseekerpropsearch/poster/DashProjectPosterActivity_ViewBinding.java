/*
 * Connects eleven view fields of DashProjectPosterActivity to views found by id. These cover the
 * coordinator and app bar, the toolbar and refresh layout, the list with two loading placeholders,
 * two bottom bars, and the empty-state views. unbind sets them back to null. All lookups run in
 * the constructor, so the activity's layout must be inflated before the binding is made.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashProjectPosterActivity_ViewBinding implements Unbinder {
  private DashProjectPosterActivity target;

  /**
   * Uses the window's decor view as the search root, so any view inside the content layout can be
   * found.
   */
  public DashProjectPosterActivity_ViewBinding(DashProjectPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the quoted field name if its id is missing under source or the view has
   * another type. A single missing id therefore stops the whole binding.
   */
  public DashProjectPosterActivity_ViewBinding(DashProjectPosterActivity target, View source) {
    this.target = target;

    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.shimmer_journey_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_journey_scroll_listing, "field 'shimmer_journey_scroll_listing'", ShimmerFrameLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
    // action_panel and ah_bottom_nav are both AHBottomNavigation bars bound from different ids, so
    // the layout must contain two such bars.
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
  }

  @Override
  public void unbind() {
    DashProjectPosterActivity target = this.target;
    // The first unbind clears target, so calling unbind again throws rather than nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinate_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.swipeToRefresh = null;
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.shimmer_journey_scroll_listing = null;
    target.action_panel = null;
    target.ah_bottom_nav = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
  }
}
