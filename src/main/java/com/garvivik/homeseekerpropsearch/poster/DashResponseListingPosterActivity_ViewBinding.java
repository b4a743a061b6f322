/*
 * Links eleven view fields of DashResponseListingPosterActivity to the views with matching ids,
 * and clears them in unbind. The fields are the toolbar, the refresh layout, the list, the shimmer
 * placeholder, the bottom panel, the empty-state wrapper and label, the export button and three
 * response-count labels. They are assigned directly, so none of them can be private in the
 * activity. Each lookup requires the view to be present with the stated type. A missing or wrongly
 * typed view fails at binding time with a message naming the field, rather than later as a null
 * reference.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garvivik.homeseekerpropsearch.R;

public class DashResponseListingPosterActivity_ViewBinding implements Unbinder {
  private DashResponseListingPosterActivity target;

  public DashResponseListingPosterActivity_ViewBinding(DashResponseListingPosterActivity target) {
    // Searches from the window's decor view, which contains every view inflated into the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public DashResponseListingPosterActivity_ViewBinding(DashResponseListingPosterActivity target,
      View source) {
    // Stored so that unbind reaches the same activity; whether it is null also shows whether the
    // bindings are still live.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    target.export_responses = Utils.findRequiredViewAsType(source, R.id.export_responses, "field 'export_responses'", FloatingActionButton.class);
    target.response_count_today = Utils.findRequiredViewAsType(source, R.id.response_count_today, "field 'response_count_today'", TextView.class);
    target.response_count_7_days = Utils.findRequiredViewAsType(source, R.id.response_count_7_days, "field 'response_count_7_days'", TextView.class);
    target.response_count_30_days = Utils.findRequiredViewAsType(source, R.id.response_count_30_days, "field 'response_count_30_days'", TextView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a repeated call throws. Otherwise target is
    // cleared before the fields, and the activity no longer holds its views through these fields.
    DashResponseListingPosterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.swipeToRefresh = null;
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.ah_bottom_nav = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
    target.export_responses = null;
    target.response_count_today = null;
    target.response_count_7_days = null;
    target.response_count_30_days = null;
  }
}
