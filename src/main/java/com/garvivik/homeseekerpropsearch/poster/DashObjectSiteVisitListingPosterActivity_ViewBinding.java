/*
 * Connects the toolbar, refresh layout, bottom bar, list, loading placeholder and empty-state
 * views of DashObjectSiteVisitListingPosterActivity to views found by id. unbind sets the same
 * fields back to null. Lookups run in the constructor, so the target's layout must already be
 * inflated when the binding is created.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashObjectSiteVisitListingPosterActivity_ViewBinding implements Unbinder {
  private DashObjectSiteVisitListingPosterActivity target;

  /**
   * Searches the whole window through its decor view, so setContentView must have run before this
   * constructor.
   */
  public DashObjectSiteVisitListingPosterActivity_ViewBinding(DashObjectSiteVisitListingPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails, naming the quoted field, if its id is absent under source or the view found
   * is of another type, so the layout must hold all seven ids.
   */
  public DashObjectSiteVisitListingPosterActivity_ViewBinding(DashObjectSiteVisitListingPosterActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
  }

  @Override
  public void unbind() {
    DashObjectSiteVisitListingPosterActivity target = this.target;
    // A binding clears only once: the first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
  }
}
