/*
 * Binds AgentListingActivity's view fields for ButterKnife. The constructor looks up each id under
 * a root view and assigns it to the matching field, failing as soon as a required view is missing
 * or has the wrong type. unbind nulls those fields and can run only once.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class AgentListingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have been cleared.
   */
  private AgentListingActivity target;

  @UiThread
  public AgentListingActivity_ViewBinding(AgentListingActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding,
    // which is why setContentView comes first in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentListingActivity_ViewBinding(AgentListingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.list_recycler_view = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'list_recycler_view'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.agent_list_wrapper = Utils.findRequiredViewAsType(source, R.id.agent_list_wrapper, "field 'agent_list_wrapper'", LinearLayout.class);
    target.search_framelayout_wrapper = Utils.findRequiredViewAsType(source, R.id.search_framelayout_wrapper, "field 'search_framelayout_wrapper'", FrameLayout.class);
    target.search_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.search_list_recycler_view, "field 'search_list_recycler_view'", RecyclerView.class);
    target.shimmer_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_scroll_listing, "field 'shimmer_scroll_listing'", ShimmerFrameLayout.class);
    target.shimmer_details_name_search = Utils.findRequiredViewAsType(source, R.id.shimmer_details_name_search, "field 'shimmer_details_name_search'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentListingActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.toolbar = null;
    target.app_bar_layout = null;
    target.shimmer_listing = null;
    target.list_recycler_view = null;
    target.swipeToRefresh = null;
    target.agent_list_wrapper = null;
    target.search_framelayout_wrapper = null;
    target.search_list_recycler_view = null;
    target.shimmer_scroll_listing = null;
    target.shimmer_details_name_search = null;
  }
}
