/*
 * Ties the view fields of a DashboardPropertyPosterActivity to widgets in its layout, found by
 * resource id under the window's decor view or a given root, and nulls them again in unbind. A
 * missing or wrongly typed view stops construction with an exception naming the field.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashboardPropertyPosterActivity_ViewBinding implements Unbinder {
  private DashboardPropertyPosterActivity target;

  public DashboardPropertyPosterActivity_ViewBinding(DashboardPropertyPosterActivity target) {
    // Searches from the decor view, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardPropertyPosterActivity_ViewBinding(DashboardPropertyPosterActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    // Two separate AHBottomNavigation widgets are bound from distinct ids, so the layout must
    // contain both of them.
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashboardPropertyPosterActivity target = this.target;
    // Throws on a repeated call, since a null target means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field that was bound above releases the views; any reads after this point
    // return null.
    target.toolbar = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
    target.ah_bottom_nav = null;
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
    target.no_property_wrapper = null;
  }
}
