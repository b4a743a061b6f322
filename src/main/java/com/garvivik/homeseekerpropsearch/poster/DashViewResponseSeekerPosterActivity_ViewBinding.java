/*
 * Connects each of the eleven @BindView fields of DashViewResponseSeekerPosterActivity to its view
 * by id, and sets them all back to null on unbind.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashViewResponseSeekerPosterActivity_ViewBinding implements Unbinder {
  private DashViewResponseSeekerPosterActivity target;

  /**
   * Uses the activity window's decor view as the root for every id lookup.
   */
  public DashViewResponseSeekerPosterActivity_ViewBinding(DashViewResponseSeekerPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field is assigned by id and type. The quoted field description is used in the error
   * raised when the id is not found or the view has a different type.
   */
  public DashViewResponseSeekerPosterActivity_ViewBinding(DashViewResponseSeekerPosterActivity target,
      View source) {
    this.target = target;

    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.name_label = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'name_label'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.mobile_label = Utils.findRequiredViewAsType(source, R.id.mobile_label, "field 'mobile_label'", TextView.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
  }

  @Override
  public void unbind() {
    DashViewResponseSeekerPosterActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind fails at the check
    // above.
    this.target = null;

    target.coordinate_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.swipeToRefresh = null;
    target.shimmer_listing = null;
    target.listing_recycler_view = null;
    target.name_label = null;
    target.email = null;
    target.mobile_label = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
  }
}
