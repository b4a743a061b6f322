/*
 * Links the view fields of DateTimeSiteVisitDashFragment to views found by id in the inflated
 * layout, and clears them again on unbind. The constructor must run after the layout exists, and
 * unbind may be called only once per binding.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DateTimeSiteVisitDashFragment_ViewBinding implements Unbinder {
  private DateTimeSiteVisitDashFragment target;

  public DateTimeSiteVisitDashFragment_ViewBinding(DateTimeSiteVisitDashFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, with
    // the quoted field name in the message.
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
    target.ah_top_nav_filter = Utils.findRequiredViewAsType(source, R.id.ah_top_nav_filter, "field 'ah_top_nav_filter'", AHBottomNavigation.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
  }

  @Override
  public void unbind() {
    DateTimeSiteVisitDashFragment target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree once the binding is
    // released.
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.ah_bottom_nav = null;
    target.ah_top_nav_filter = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
  }
}
