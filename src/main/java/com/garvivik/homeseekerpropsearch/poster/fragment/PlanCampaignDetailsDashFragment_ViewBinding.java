/*
 * Assigns the plan fragment's five view fields from its inflated layout in the constructor and
 * sets them back to null in unbind.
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

public class PlanCampaignDetailsDashFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private PlanCampaignDetailsDashFragment target;

  /**
   * Must run on the UI thread; each lookup searches within source.
   */
  @UiThread
  public PlanCampaignDetailsDashFragment_ViewBinding(PlanCampaignDetailsDashFragment target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws at bind time with the field name in the message.
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    target.no_listing_icon = Utils.findRequiredViewAsType(source, R.id.no_listing_icon, "field 'no_listing_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanCampaignDetailsDashFragment target = this.target;
    // Calling unbind twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so any code touching them after unbind
    // would fail.
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
    target.no_listing_icon = null;
  }
}
