/*
 * Binds the activity's five view fields by id from a root view and sets them back to null on
 * unbind.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

public class DashPropertyListingPosterActivity_ViewBinding implements Unbinder {
  private DashPropertyListingPosterActivity target;

  @UiThread
  public DashPropertyListingPosterActivity_ViewBinding(DashPropertyListingPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashPropertyListingPosterActivity_ViewBinding(DashPropertyListingPosterActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
    target.ah_bottom_nav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'ah_bottom_nav'", AHBottomNavigation.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashPropertyListingPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
    target.ah_bottom_nav = null;
    target.frameLayout = null;
  }
}
