/*
 * Binds the activity's nine view fields to views found by id under a root view, and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as that root. Each
 * lookup names its field so that a missing view reports which field failed.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class CityLocalitiesActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CityLocalitiesActivity target;

  public CityLocalitiesActivity_ViewBinding(CityLocalitiesActivity target) {
    // Looks up the views under the whole window, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CityLocalitiesActivity_ViewBinding(CityLocalitiesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.list_recycler_view = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'list_recycler_view'", RecyclerView.class);
    target.shimmer_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_scroll_listing, "field 'shimmer_scroll_listing'", ShimmerFrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.search_framelayout_wrapper = Utils.findRequiredViewAsType(source, R.id.search_framelayout_wrapper, "field 'search_framelayout_wrapper'", FrameLayout.class);
    target.search_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.search_list_recycler_view, "field 'search_list_recycler_view'", RecyclerView.class);
    target.shimmer_details_name_search = Utils.findRequiredViewAsType(source, R.id.shimmer_details_name_search, "field 'shimmer_details_name_search'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    CityLocalitiesActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the views.
    target.toolbar = null;
    target.app_bar_layout = null;
    target.shimmer_listing = null;
    target.list_recycler_view = null;
    target.shimmer_scroll_listing = null;
    target.swipeToRefresh = null;
    target.search_framelayout_wrapper = null;
    target.search_list_recycler_view = null;
    target.shimmer_details_name_search = null;
  }
}
