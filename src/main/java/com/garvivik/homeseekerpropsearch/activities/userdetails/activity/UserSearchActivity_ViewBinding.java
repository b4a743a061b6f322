/*
 * Binds the seven views that UserSearchActivity uses to its fields by id, and clears them again on
 * unbind. The one-argument constructor passes the window's decor view as the root, so the layout
 * must already be set. The two-argument constructor finds each id under that root and checks the
 * view's type, failing with the field's name when an id is missing. unbind drops its target first,
 * so a second call throws rather than clearing twice.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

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

public class UserSearchActivity_ViewBinding implements Unbinder {
  private UserSearchActivity target;

  public UserSearchActivity_ViewBinding(UserSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserSearchActivity_ViewBinding(UserSearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'bottomNav'", AHBottomNavigation.class);
    target.userSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_search_recycler_view, "field 'userSearchRecyclerView'", RecyclerView.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    // Both shimmer views are required, so a layout lacking either one fails here at bind time and
    // not later, when a page starts loading.
    target.shimmer_user_search_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_user_search_listing, "field 'shimmer_user_search_listing'", ShimmerFrameLayout.class);
    target.shimmer_user_search_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_user_search_scroll_listing, "field 'shimmer_user_search_scroll_listing'", ShimmerFrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references after unbind.
    target.toolbar = null;
    target.bottomNav = null;
    target.userSearchRecyclerView = null;
    target.no_property_wrapper = null;
    target.shimmer_user_search_listing = null;
    target.shimmer_user_search_scroll_listing = null;
    target.swipeToRefresh = null;
  }
}
