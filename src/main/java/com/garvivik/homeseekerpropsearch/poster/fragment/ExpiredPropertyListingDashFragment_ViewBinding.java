/*
 * Connects ExpiredPropertyListingDashFragment's list, shimmer and empty-state fields to views in
 * an inflated layout, and clears them on unbind.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ExpiredPropertyListingDashFragment_ViewBinding implements Unbinder {
  private ExpiredPropertyListingDashFragment target;

  /**
   * Every view must be present in source with a matching type; the quoted field name in each
   * lookup names the view that failed.
   */
  public ExpiredPropertyListingDashFragment_ViewBinding(ExpiredPropertyListingDashFragment target,
      View source) {
    this.target = target;

    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiredPropertyListingDashFragment target = this.target;
    // Allows only one unbind per binding: once target is null, any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references drops the fragment's hold on the views.
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
  }
}
