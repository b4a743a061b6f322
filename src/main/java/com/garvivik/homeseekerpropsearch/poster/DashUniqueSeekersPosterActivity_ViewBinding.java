/*
 * Binds ten views of the unique-seekers activity's layout to its fields and sets them back to null
 * on unbind. Lookups go by id under the given root view or, in the one-argument constructor, under
 * the window's decor view, and each throws an exception naming the field if the id is absent or
 * the view has another type. action_panel and ah_bottom_nav are both bottom navigation views,
 * found under two separate ids, so the layout must contain both.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashUniqueSeekersPosterActivity_ViewBinding implements Unbinder {
  private DashUniqueSeekersPosterActivity target;

  public DashUniqueSeekersPosterActivity_ViewBinding(DashUniqueSeekersPosterActivity target) {
    // Must be called after the activity's content view is set, or the decor view will not yet
    // contain these ids.
    this(target, target.getWindow().getDecorView());
  }

  public DashUniqueSeekersPosterActivity_ViewBinding(DashUniqueSeekersPosterActivity target,
      View source) {
    this.target = target;

    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_icon = Utils.findRequiredViewAsType(source, R.id.no_listing_icon, "field 'no_listing_icon'", ImageView.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    DashUniqueSeekersPosterActivity target = this.target;
    // unbind may run only once; a null target means the fields were already cleared, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_bar_layout = null;
    target.toolbar = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
    target.ah_bottom_nav = null;
    target.listing_recycler_view = null;
    target.no_property_wrapper = null;
    target.no_listing_icon = null;
    target.no_listing_label = null;
    target.shimmer_listing = null;
  }
}
