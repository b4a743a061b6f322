/*
 * Binds the hot-deals screen's views into fields of a HotDealsActivity and releases them again.
 * The constructor resolves each listed id under a root view and assigns the typed view to the
 * matching field. These cover the layout containers, the toolbar, two recycler views, the shimmer
 * placeholders, the swipe-to-refresh layout and the bottom navigation. unbind sets all those
 * fields back to null. One instance binds one target, and unbind may be called only once.
 */
package com.garvivik.homeseekerpropsearch.activities.deals;

import android.view.View;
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

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class HotDealsActivity_ViewBinding implements Unbinder {
  private HotDealsActivity target;

  /**
   * Resolves against the window's decor view, so the activity must have set its content view
   * first. If this runs earlier, the first required lookup fails.
   */
  public HotDealsActivity_ViewBinding(HotDealsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups run in order and stop at the first failure. A missing id or a view of another
   * class throws an error that names the field from the quoted description. Fields bound before
   * that point stay assigned, and later ones stay unassigned.
   */
  public HotDealsActivity_ViewBinding(HotDealsActivity target, View source) {
    this.target = target;

    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.hot_deals_wrapper = Utils.findRequiredViewAsType(source, R.id.hot_deals_wrapper, "field 'hot_deals_wrapper'", LinearLayout.class);
    target.hot_deals_intro_wrapper = Utils.findRequiredViewAsType(source, R.id.hot_deals_intro_wrapper, "field 'hot_deals_intro_wrapper'", LinearLayout.class);
    // Two distinct RecyclerView ids are bound, here and for listing_recycler_view, so the layout
    // must contain both lists.
    target.dash_hot_deals_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_hot_deals_recycler_view, "field 'dash_hot_deals_recycler_view'", RecyclerView.class);
    // Each shimmer placeholder has its own id and field, so the layout must declare all three
    // ShimmerFrameLayout views.
    target.shimmer_hot_deals = Utils.findRequiredViewAsType(source, R.id.shimmer_hot_deals, "field 'shimmer_hot_deals'", ShimmerFrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.listing_indicator_hot_deals = Utils.findRequiredViewAsType(source, R.id.listing_indicator_hot_deals, "field 'listing_indicator_hot_deals'", ImageView.class);
    target.deals_header_label = Utils.findRequiredViewAsType(source, R.id.deals_header_label, "field 'deals_header_label'", TextView.class);
    target.deal_list_count_label = Utils.findRequiredViewAsType(source, R.id.deal_list_count_label, "field 'deal_list_count_label'", TextView.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.shimmer_journey_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_journey_scroll_listing, "field 'shimmer_journey_scroll_listing'", ShimmerFrameLayout.class);
    // The bottom bar is bound as the AHBottomNavigation library class, so the layout must declare
    // that view type at this id.
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    HotDealsActivity target = this.target;
    // Nulling this.target before clearing the fields marks the binding as spent, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected with the layout even while the
    // activity object itself is still referenced.
    target.coordinate_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.hot_deals_wrapper = null;
    target.hot_deals_intro_wrapper = null;
    target.dash_hot_deals_recycler_view = null;
    target.shimmer_hot_deals = null;
    target.swipeToRefresh = null;
    target.nested_scroll_view = null;
    target.listing_indicator_hot_deals = null;
    target.deals_header_label = null;
    target.deal_list_count_label = null;
    target.listing_recycler_view = null;
    target.no_property_wrapper = null;
    target.shimmer_listing = null;
    target.shimmer_journey_scroll_listing = null;
    target.ah_bottom_nav = null;
  }
}
