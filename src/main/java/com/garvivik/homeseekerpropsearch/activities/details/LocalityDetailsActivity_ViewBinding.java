/*
 * Binds LocalityDetailsActivity's view fields for a locality details screen: toolbar and app bar,
 * location name, radio groups and buttons, two RecyclerViews, shimmer placeholders and a
 * swipe-to-refresh layout. Views are found by resource id under a source view and assigned
 * straight into the activity's fields. unbind() sets them back to null and forgets the activity.
 * Construction must follow layout inflation, and unbind() can be used only once.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

/**
 * Held by the caller as an Unbinder; unbind() is the only way it releases the activity.
 */
public class LocalityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null state marks the binding as cleared.
   */
  private LocalityDetailsActivity target;

  /**
   * Uses the decor view as the lookup root, so every id below must be present in the window's
   * current content.
   */
  public LocalityDetailsActivity_ViewBinding(LocalityDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Unlike the builder and agent bindings, this one binds no profile image, about text, nested
   * scroll view or badge. Those ids therefore need not exist in this layout.
   */
  public LocalityDetailsActivity_ViewBinding(LocalityDetailsActivity target, View source) {
    this.target = target;

    // Each call throws IllegalStateException if its id is missing or the view is not the requested
    // class, and the quoted field name identifies which binding failed. The first failure stops
    // the constructor, so later fields stay unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.layout_wrapper = Utils.findRequiredViewAsType(source, R.id.layout_wrapper, "field 'layout_wrapper'", LinearLayout.class);
    target.location_name = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'location_name'", TextView.class);
    target.type_radio_group = Utils.findRequiredViewAsType(source, R.id.type_radio_group, "field 'type_radio_group'", RadioGroup.class);
    target.project_radio = Utils.findRequiredViewAsType(source, R.id.project_radio, "field 'project_radio'", RadioButton.class);
    target.property_radio = Utils.findRequiredViewAsType(source, R.id.property_radio, "field 'property_radio'", RadioButton.class);
    target.ongoing_proj_radio = Utils.findRequiredViewAsType(source, R.id.ongoing_proj_radio, "field 'ongoing_proj_radio'", RadioButton.class);
    target.past_proj_radio = Utils.findRequiredViewAsType(source, R.id.past_proj_radio, "field 'past_proj_radio'", RadioButton.class);
    target.project_type_radio_group = Utils.findRequiredViewAsType(source, R.id.project_type_radio_group, "field 'project_type_radio_group'", RadioGroup.class);
    target.property_type_radio_group = Utils.findRequiredViewAsType(source, R.id.property_type_radio_group, "field 'property_type_radio_group'", RadioGroup.class);
    target.sell_prop_radio = Utils.findRequiredViewAsType(source, R.id.sell_prop_radio, "field 'sell_prop_radio'", RadioButton.class);
    target.rent_prop_radio = Utils.findRequiredViewAsType(source, R.id.rent_prop_radio, "field 'rent_prop_radio'", RadioButton.class);
    target.list_recycler_view = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'list_recycler_view'", RecyclerView.class);
    target.search_framelayout_wrapper = Utils.findRequiredViewAsType(source, R.id.search_framelayout_wrapper, "field 'search_framelayout_wrapper'", FrameLayout.class);
    target.search_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.search_list_recycler_view, "field 'search_list_recycler_view'", RecyclerView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.shimmer_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_scroll_listing, "field 'shimmer_scroll_listing'", ShimmerFrameLayout.class);
    target.shimmer_details_name_search = Utils.findRequiredViewAsType(source, R.id.shimmer_details_name_search, "field 'shimmer_details_name_search'", ShimmerFrameLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so this.target can be nulled before the fields are cleared.
    LocalityDetailsActivity target = this.target;
    // Fails on a repeat call, since the first unbind() already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor filled, in the same order, so no view references outlive
    // the binding.
    target.toolbar = null;
    target.app_bar_layout = null;
    target.layout_wrapper = null;
    target.location_name = null;
    target.type_radio_group = null;
    target.project_radio = null;
    target.property_radio = null;
    target.ongoing_proj_radio = null;
    target.past_proj_radio = null;
    target.project_type_radio_group = null;
    target.property_type_radio_group = null;
    target.sell_prop_radio = null;
    target.rent_prop_radio = null;
    target.list_recycler_view = null;
    target.search_framelayout_wrapper = null;
    target.search_list_recycler_view = null;
    target.shimmer_listing = null;
    target.shimmer_scroll_listing = null;
    target.shimmer_details_name_search = null;
    target.swipeToRefresh = null;
  }
}
