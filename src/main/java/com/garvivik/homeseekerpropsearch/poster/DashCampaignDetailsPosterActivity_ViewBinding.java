/*
 * Looks up the five views that the campaign-details screen needs (app bar, toolbar, content frame,
 * swipe-to-refresh layout and bottom navigation) and stores them in the activity's fields, then
 * clears those fields again on unbind. Binding must happen after the layout is set, because each
 * lookup is required and fails if its view is absent.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashCampaignDetailsPosterActivity_ViewBinding implements Unbinder {
  private DashCampaignDetailsPosterActivity target;

  public DashCampaignDetailsPosterActivity_ViewBinding(
      DashCampaignDetailsPosterActivity target) {
    // Uses the window's decor view as the root to search, so any view in the activity's inflated
    // layout can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  public DashCampaignDetailsPosterActivity_ViewBinding(DashCampaignDetailsPosterActivity target,
      View source) {
    this.target = target;

    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    DashCampaignDetailsPosterActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_bar_layout = null;
    target.toolbar = null;
    target.frameLayout = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
  }
}
