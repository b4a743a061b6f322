/*
 * Binds the campaign list screen's six views (toolbar, swipe-to-refresh layout, shimmer
 * placeholder, list, empty-state wrapper and its label) to the activity's fields and nulls them on
 * unbind, so the activity must set its content view before binding.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashCampaignsPosterActivity_ViewBinding implements Unbinder {
  private DashCampaignsPosterActivity target;

  public DashCampaignsPosterActivity_ViewBinding(DashCampaignsPosterActivity target) {
    // Searching from the decor view means any view in the activity's content layout can be found
    // by its id.
    this(target, target.getWindow().getDecorView());
  }

  public DashCampaignsPosterActivity_ViewBinding(DashCampaignsPosterActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    // The third argument is only a description used in the exception when the view is absent or
    // not of the given type.
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
  }

  @Override
  public void unbind() {
    DashCampaignsPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.toolbar = null;
    target.swipeToRefresh = null;
    target.shimmer_listing = null;
    target.listing_recycler_view = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
  }
}
