/*
 * Connects the inventory fragment's five @BindView fields to views in its inflated layout. The
 * constructor looks each id up inside source, and unbind sets the same fields back to null.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class InventoryCampaignDetailsDashFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private InventoryCampaignDetailsDashFragment target;

  @UiThread
  public InventoryCampaignDetailsDashFragment_ViewBinding(
      InventoryCampaignDetailsDashFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a RecyclerView, naming the
    // field in the message.
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    target.no_listing_icon = Utils.findRequiredViewAsType(source, R.id.no_listing_icon, "field 'no_listing_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryCampaignDetailsDashFragment target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above trips on any later call.
    this.target = null;

    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
    target.no_listing_icon = null;
  }
}
