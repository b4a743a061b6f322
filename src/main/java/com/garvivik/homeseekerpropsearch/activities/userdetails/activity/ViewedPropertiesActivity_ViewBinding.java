/*
 * Binds eight views of a ViewedPropertiesActivity to its fields by id, and nulls them again on
 * unbind. The one-argument constructor uses the window's decor view as the search root, so it must
 * run after the layout is set. The two-argument constructor looks up each id and checks the view's
 * type through Utils.findRequiredViewAsType, which fails with the field's name when an id is
 * absent. unbind clears its own target before the fields, so calling it again throws.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ViewedPropertiesActivity_ViewBinding implements Unbinder {
  private ViewedPropertiesActivity target;

  public ViewedPropertiesActivity_ViewBinding(ViewedPropertiesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewedPropertiesActivity_ViewBinding(ViewedPropertiesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    // Every lookup here is required, including the scroll container and both shimmer views, so a
    // layout without any one of them fails as soon as binding runs.
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'bottomNav'", AHBottomNavigation.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.shimmer_journey_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_journey_scroll_listing, "field 'shimmer_journey_scroll_listing'", ShimmerFrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ViewedPropertiesActivity target = this.target;
    // A null target means the bindings were already cleared; the exception turns a repeat unbind
    // into a visible error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set back to null so the activity no longer holds these views once unbind
    // returns.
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
