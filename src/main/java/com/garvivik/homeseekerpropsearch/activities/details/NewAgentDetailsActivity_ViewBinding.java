/*
 * Binds NewAgentDetailsActivity's fields to the views of an agent details screen and releases
 * them. It covers every field the builder binding fills, plus agent name, email and mobile text
 * views and a second badge wrapper. The constructor finds each view under a source view, checks
 * its type and stores it in the activity. unbind() clears those fields and drops the activity
 * reference. Create it after the layout is inflated, and call unbind() only once.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

/**
 * Exposed to callers as an Unbinder; keeping this object is what lets them release the views
 * later.
 */
public class NewAgentDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled on unbind(); a null value means the bindings are already
   * cleared.
   */
  private NewAgentDetailsActivity target;

  /**
   * Delegates with the window's decor view as root, so call it only after setContentView has
   * placed the layout in the window.
   */
  public NewAgentDetailsActivity_ViewBinding(NewAgentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Writes into the activity's fields directly, which requires them to be non-private and in this
   * package.
   */
  public NewAgentDetailsActivity_ViewBinding(NewAgentDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType raises IllegalStateException when an id is absent or its view is of
    // another class, and it uses the quoted field text in the message. For example, a layout
    // lacking gold_badge_wrapper fails at the last lookup, after all earlier fields have already
    // been set.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.layout_wrapper = Utils.findRequiredViewAsType(source, R.id.layout_wrapper, "field 'layout_wrapper'", LinearLayout.class);
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", ImageView.class);
    target.profile_name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profile_name'", TextView.class);
    // Unlike the builder binding, this one also requires agent_name, profile_email and
    // profile_mobile, so the agent layout must define all three ids.
    target.agent_name = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agent_name'", TextView.class);
    target.profile_email = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'profile_email'", TextView.class);
    target.profile_mobile = Utils.findRequiredViewAsType(source, R.id.profile_mobile, "field 'profile_mobile'", TextView.class);
    target.profile_address = Utils.findRequiredViewAsType(source, R.id.profile_address, "field 'profile_address'", TextView.class);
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
    target.shimmer_details_name_search = Utils.findRequiredViewAsType(source, R.id.shimmer_details_name_search, "field 'shimmer_details_name_search'", ShimmerFrameLayout.class);
    target.shimmer_scroll_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_scroll_listing, "field 'shimmer_scroll_listing'", ShimmerFrameLayout.class);
    target.profile_about = Utils.findRequiredViewAsType(source, R.id.profile_about, "field 'profile_about'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.verified_badge_wrapper = Utils.findRequiredViewAsType(source, R.id.verified_badge_wrapper, "field 'verified_badge_wrapper'", FrameLayout.class);
    // A second badge container besides verified_badge_wrapper; like every lookup here, it is
    // required, not optional.
    target.gold_badge_wrapper = Utils.findRequiredViewAsType(source, R.id.gold_badge_wrapper, "field 'gold_badge_wrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Takes the target into a local so the instance can be marked unbound before its fields are
    // reset.
    NewAgentDetailsActivity target = this.target;
    // A second unbind() call lands here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fields set in the constructor, including gold_badge_wrapper, so the activity
    // holds no stale views after unbinding.
    target.toolbar = null;
    target.app_bar_layout = null;
    target.layout_wrapper = null;
    target.profile_image = null;
    target.profile_name = null;
    target.agent_name = null;
    target.profile_email = null;
    target.profile_mobile = null;
    target.profile_address = null;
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
    target.shimmer_details_name_search = null;
    target.shimmer_scroll_listing = null;
    target.profile_about = null;
    target.swipeToRefresh = null;
    target.nested_scroll_view = null;
    target.verified_badge_wrapper = null;
    target.gold_badge_wrapper = null;
  }
}
