/*
 * Wires the activity's toolbar, frame layout, swipe-to-refresh layout and bottom navigation fields
 * to views in its layout, and clears them again on unbind. The one-argument constructor searches
 * the activity window's decor view, while the two-argument one accepts any root view, so either
 * must run after the content view is set. Each lookup throws an exception naming the field if the
 * id is absent or the view has another type.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

public class DashSiteVisitListingPosterActivity_ViewBinding implements Unbinder {
  private DashSiteVisitListingPosterActivity target;

  public DashSiteVisitListingPosterActivity_ViewBinding(DashSiteVisitListingPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DashSiteVisitListingPosterActivity_ViewBinding(DashSiteVisitListingPosterActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    DashSiteVisitListingPosterActivity target = this.target;
    // unbind may run only once: the first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.frameLayout = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
  }
}
