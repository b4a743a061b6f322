/*
 * Connects ExploreLocalityActivity's toolbar, tabLayout and viewPager fields to views found by id
 * in a layout, and clears them again on unbind. Each lookup fails when the id is absent or the
 * view has a different type.
 */
package com.garvivik.homeseekerpropsearch.activities.location;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ExploreLocalityActivity_ViewBinding implements Unbinder {
  private ExploreLocalityActivity target;

  public ExploreLocalityActivity_ViewBinding(ExploreLocalityActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ExploreLocalityActivity_ViewBinding(ExploreLocalityActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExploreLocalityActivity target = this.target;
    // A second unbind call is rejected, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
