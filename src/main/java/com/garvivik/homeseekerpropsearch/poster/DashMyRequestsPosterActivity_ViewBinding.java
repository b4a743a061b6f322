/*
 * Connects the four view fields of DashMyRequestsPosterActivity to views found by id and sets them
 * back to null on unbind. The one-argument constructor searches the activity window's decor view,
 * while the two-argument one searches any given root. A lookup fails if an id is missing or its
 * view has the wrong type, and the quoted field name appears in that error. unbind works once; a
 * second call throws because target has already been cleared.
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

public class DashMyRequestsPosterActivity_ViewBinding implements Unbinder {
  private DashMyRequestsPosterActivity target;

  public DashMyRequestsPosterActivity_ViewBinding(DashMyRequestsPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DashMyRequestsPosterActivity_ViewBinding(DashMyRequestsPosterActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    DashMyRequestsPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.frameLayout = null;
    target.swipeToRefresh = null;
    target.action_panel = null;
  }
}
