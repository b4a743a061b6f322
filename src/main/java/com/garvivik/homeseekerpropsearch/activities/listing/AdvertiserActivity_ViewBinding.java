/*
 * Binds and clears AdvertiserActivity's view fields: the constructors look up each id in a root
 * view and assign the view to the matching field, and unbind sets the same fields back to null,
 * once.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class AdvertiserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null to mark the bindings as
   * cleared.
   */
  private AdvertiserActivity target;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * layout.
   */
  public AdvertiserActivity_ViewBinding(AdvertiserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvertiserActivity_ViewBinding(AdvertiserActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException naming the quoted field when the
    // id is missing or the view has a different type, so a layout mismatch fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.list_recycler_view = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'list_recycler_view'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.propd_unit_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_unit_wrapper, "field 'propd_unit_wrapper'", LinearLayout.class);
    target.advertiser_main_layout = Utils.findRequiredViewAsType(source, R.id.advertiser_main_layout, "field 'advertiser_main_layout'", LinearLayout.class);
    target.advertiser_unit_wrapper = Utils.findRequiredViewAsType(source, R.id.advertiser_unit_wrapper, "field 'advertiser_unit_wrapper'", LinearLayout.class);
    target.spinner_advertiser_unit_label = Utils.findRequiredViewAsType(source, R.id.spinner_advertiser_unit_label, "field 'spinner_advertiser_unit_label'", Spinner.class);
    target.spinner_advertiser_unit = Utils.findRequiredViewAsType(source, R.id.spinner_advertiser_unit, "field 'spinner_advertiser_unit'", Spinner.class);
  }

  @Override
  public void unbind() {
    AdvertiserActivity target = this.target;
    // A second unbind call fails here rather than clearing an activity that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views.
    target.toolbar = null;
    target.app_bar_layout = null;
    target.shimmer_listing = null;
    target.list_recycler_view = null;
    target.swipeToRefresh = null;
    target.propd_unit_wrapper = null;
    target.advertiser_main_layout = null;
    target.advertiser_unit_wrapper = null;
    target.spinner_advertiser_unit_label = null;
    target.spinner_advertiser_unit = null;
  }
}
