/*
 * Binds the views of ActiveProjectSiteVisitDashFragment and releases them again. The constructor
 * looks up each required id in the given root view and assigns it to the matching fragment field;
 * the quoted field name is used in the error if the view is absent or of another type. unbind
 * clears the same five fields so the fragment no longer holds its views.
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

public class ActiveProjectSiteVisitDashFragment_ViewBinding implements Unbinder {
  private ActiveProjectSiteVisitDashFragment target;

  public ActiveProjectSiteVisitDashFragment_ViewBinding(ActiveProjectSiteVisitDashFragment target,
      View source) {
    this.target = target;

    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    ActiveProjectSiteVisitDashFragment target = this.target;
    // target is nulled just below, so a second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
    target.ah_bottom_nav = null;
  }
}
