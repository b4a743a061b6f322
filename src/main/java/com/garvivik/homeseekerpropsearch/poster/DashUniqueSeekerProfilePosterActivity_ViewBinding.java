/*
 * Connects the seeker profile activity's fields to the views of its layout and releases them on
 * unbind. Fifteen fields are bound, one lookup each, by id under a root view: the one-argument
 * constructor uses the activity window's decor view and the other any given view, so either must
 * run after the content view is set. Each lookup throws with a message naming the field if the id
 * is missing or the view has another type, so a layout lacking any of these ids fails at bind
 * time. unbind sets every bound field to null so the activity stops referencing its views.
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

public class DashUniqueSeekerProfilePosterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as released.
   */
  private DashUniqueSeekerProfilePosterActivity target;

  public DashUniqueSeekerProfilePosterActivity_ViewBinding(
      DashUniqueSeekerProfilePosterActivity target) {
    // Delegates with the window's decor view as the search root, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DashUniqueSeekerProfilePosterActivity_ViewBinding(
      DashUniqueSeekerProfilePosterActivity target, View source) {
    this.target = target;

    // The lookups do not depend on one another, so their order carries no meaning.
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
    target.contacted_count = Utils.findRequiredViewAsType(source, R.id.contacted_count, "field 'contacted_count'", TextView.class);
    target.site_visit_count = Utils.findRequiredViewAsType(source, R.id.site_visit_count, "field 'site_visit_count'", TextView.class);
    target.last_active_status = Utils.findRequiredViewAsType(source, R.id.last_active_status, "field 'last_active_status'", TextView.class);
    target.seeker_looking_for_wrapper = Utils.findRequiredViewAsType(source, R.id.seeker_looking_for_wrapper, "field 'seeker_looking_for_wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashUniqueSeekerProfilePosterActivity target = this.target;
    // A second unbind throws here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself drops its reference to the activity.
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
    target.contacted_count = null;
    target.site_visit_count = null;
    target.last_active_status = null;
    target.seeker_looking_for_wrapper = null;
  }
}
