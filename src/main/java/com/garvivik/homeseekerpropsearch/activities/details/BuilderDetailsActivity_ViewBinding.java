/*
 * Binds the views of a builder details screen to fields of BuilderDetailsActivity and later
 * releases them. A constructor looks up each view by its resource id under a source view, which
 * defaults to the activity window's decor view. It casts the view to the declared widget type and
 * stores it straight into the activity's field. unbind() sets the same fields back to null and
 * drops the link to the activity. The lookups need the layout to be inflated first, and unbind()
 * may run only once per instance.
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
 * Implements Butter Knife's Unbinder, so a caller can hold this object as an Unbinder and release
 * every binding through unbind().
 */
public class BuilderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It is null after unbind(), which is how a second
   * unbind() call is detected.
   */
  private BuilderDetailsActivity target;

  /**
   * Searches the whole window's decor view, so setContentView must have run before this, or the
   * required lookups below fail.
   */
  public BuilderDetailsActivity_ViewBinding(BuilderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the activity's fields from views found under source. The fields are written directly
   * from this class, so they cannot be private in BuilderDetailsActivity.
   */
  public BuilderDetailsActivity_ViewBinding(BuilderDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text names the field in that message. For example, a layout
    // without toolbar makes the error point at field 'toolbar'. Every lookup below follows the
    // same rule, so one missing id aborts the binding and leaves the later fields unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", ImageView.class);
    target.layout_wrapper = Utils.findRequiredViewAsType(source, R.id.layout_wrapper, "field 'layout_wrapper'", LinearLayout.class);
    target.profile_name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profile_name'", TextView.class);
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
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing this.target, so the fields can still be reset
    // after the instance is marked unbound.
    BuilderDetailsActivity target = this.target;
    // A second call finds target null and fails fast rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, in the same order, so the activity keeps no
    // references to the released views.
    target.toolbar = null;
    target.app_bar_layout = null;
    target.profile_image = null;
    target.layout_wrapper = null;
    target.profile_name = null;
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
  }
}
