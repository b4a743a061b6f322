/*
 * Links DashPropertyStatsPosterActivity's five bound view fields to the views with matching ids,
 * and clears them again in unbind. Each lookup requires the view to exist with the given type;
 * otherwise it fails with a message that names the field. unbind nulls the same fields and may run
 * only once.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashPropertyStatsPosterActivity_ViewBinding implements Unbinder {
  private DashPropertyStatsPosterActivity target;

  public DashPropertyStatsPosterActivity_ViewBinding(DashPropertyStatsPosterActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DashPropertyStatsPosterActivity_ViewBinding(DashPropertyStatsPosterActivity target,
      View source) {
    this.target = target;

    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    DashPropertyStatsPosterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.coordinate_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
  }
}
