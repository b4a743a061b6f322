/*
 * Connects the fragment's three view fields to views found by ID under a source view, and
 * disconnects them again. The constructor looks up the recycler view, the shimmer layout and the
 * empty-state wrapper, each of which must exist with the expected type. unbind clears those
 * fields.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class RequestedPropertyListingDashFragment_ViewBinding implements Unbinder {
  private RequestedPropertyListingDashFragment target;

  @UiThread
  public RequestedPropertyListingDashFragment_ViewBinding(RequestedPropertyListingDashFragment target,
      View source) {
    this.target = target;

    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestedPropertyListingDashFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
  }
}
