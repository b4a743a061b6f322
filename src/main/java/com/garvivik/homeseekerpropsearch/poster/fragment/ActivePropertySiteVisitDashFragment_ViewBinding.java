/*
 * Looks up the fragment's five bound views by id in the inflated layout, stores them in its
 * fields, and sets those fields back to null on unbind.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ActivePropertySiteVisitDashFragment_ViewBinding implements Unbinder {
  private ActivePropertySiteVisitDashFragment target;

  /**
   * findRequiredViewAsType throws an exception naming the field when a view is absent or of the
   * wrong class, so the layout must contain all five ids.
   */
  public ActivePropertySiteVisitDashFragment_ViewBinding(
      ActivePropertySiteVisitDashFragment target, View source) {
    this.target = target;

    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind call hits the null
    // check and throws instead of running twice.
    ActivePropertySiteVisitDashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
    target.ah_bottom_nav = null;
  }
}
