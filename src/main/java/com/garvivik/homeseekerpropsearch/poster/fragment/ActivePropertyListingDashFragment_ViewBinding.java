/*
 * Assigns the three views that ActivePropertyListingDashFragment uses, found by id in the given
 * root view, and clears them again in unbind. Each lookup is required, so a layout that lacks one
 * of the ids fails during construction rather than later.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ActivePropertyListingDashFragment_ViewBinding implements Unbinder {
  private ActivePropertyListingDashFragment target;

  public ActivePropertyListingDashFragment_ViewBinding(ActivePropertyListingDashFragment target,
      View source) {
    this.target = target;

    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivePropertyListingDashFragment target = this.target;
    // Clearing target below makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
  }
}
