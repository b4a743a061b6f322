/*
 * Looks up the views of the property details screen by resource ID and stores each one in a field
 * of a PropertyDetailsActivity, then clears those fields on request. The two constructors differ
 * only in the view root that is searched; the one-argument form uses the activity's window decor
 * view. Every lookup is required, so building the binding fails at once if the layout lacks an ID
 * or holds a view of another type. The unbind method, from the ButterKnife Unbinder interface,
 * nulls the same fields and drops the activity reference, and it works only once per instance.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garvivik.homeseekerpropsearch.R;

/**
 * Writes straight into the activity's fields, so those fields must be non-private and visible from
 * this package for these assignments to compile.
 */
public class PropertyDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; it is non-null from construction until unbind
   * runs, and unbind uses a null value here to detect a second call.
   */
  private PropertyDetailsActivity target;

  /**
   * Binds against the whole window, which requires the activity's content view to be set already;
   * otherwise the required lookups below find nothing and throw.
   */
  public PropertyDetailsActivity_ViewBinding(PropertyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches the given root for each ID and assigns the result, cast to the declared type, to the
   * matching activity field. ButterKnife's findRequiredViewAsType throws IllegalStateException
   * when an ID is absent from the root or the found view cannot be cast. The quoted text such as
   * "field 'toolbar'" only names the field in that error message. Any such failure stops the
   * constructor partway, leaving earlier fields set and later ones untouched.
   */
  public PropertyDetailsActivity_ViewBinding(PropertyDetailsActivity target, View source) {
    this.target = target;

    // Toolbar, collapsing toolbar and app bar are bound first; the order of these calls has no
    // effect on the result, since each lookup is independent.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    // The shortlist control is bound as a CheckBox, so its checked state can carry the shortlisted
    // flag.
    target.checkbox_shortlisted = Utils.findRequiredViewAsType(source, R.id.checkbox_shortlisted, "field 'checkbox_shortlisted'", CheckBox.class);
    // Despite its name, this field is bound as an ImageView, not a CheckBox; changing the layout
    // view to a CheckBox still passes the cast, but changing the field type here must match the
    // activity's declaration.
    target.checkbox_share = Utils.findRequiredViewAsType(source, R.id.checkbox_share, "field 'checkbox_share'", ImageView.class);
    target.cover_image = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'cover_image'", ImageView.class);
    target.propd_price = Utils.findRequiredViewAsType(source, R.id.propd_price, "field 'propd_price'", TextView.class);
    target.propd_posted_by = Utils.findRequiredViewAsType(source, R.id.propd_posted_by, "field 'propd_posted_by'", TextView.class);
    target.propd_name = Utils.findRequiredViewAsType(source, R.id.propd_name, "field 'propd_name'", TextView.class);
    target.propd_user_company_name = Utils.findRequiredViewAsType(source, R.id.propd_user_company_name, "field 'propd_user_company_name'", TextView.class);
    target.propd_address = Utils.findRequiredViewAsType(source, R.id.propd_address, "field 'propd_address'", TextView.class);
    // The gallery count wrapper is a FrameLayout, and the count text below sits in it as a
    // separate TextView.
    target.gallery_count_wrapper = Utils.findRequiredViewAsType(source, R.id.gallery_count_wrapper, "field 'gallery_count_wrapper'", FrameLayout.class);
    target.slider_image_count = Utils.findRequiredViewAsType(source, R.id.slider_image_count, "field 'slider_image_count'", TextView.class);
    target.propd_about_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_about_wrapper, "field 'propd_about_wrapper'", LinearLayout.class);
    target.prop_under_proj_title = Utils.findRequiredViewAsType(source, R.id.prop_under_proj_title, "field 'prop_under_proj_title'", TextView.class);
    target.propd_avail_unit_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_avail_unit_wrapper, "field 'propd_avail_unit_wrapper'", LinearLayout.class);
    target.propd_about_text = Utils.findRequiredViewAsType(source, R.id.propd_about_text, "field 'propd_about_text'", TextView.class);
    // The show-more control for the about text is a CheckBox, so its checked state rather than a
    // click handler is what this binding exposes.
    target.show_more_about_us = Utils.findRequiredViewAsType(source, R.id.show_more_about_us, "field 'show_more_about_us'", CheckBox.class);
    target.propd_other_proj_label = Utils.findRequiredViewAsType(source, R.id.propd_other_proj_label, "field 'propd_other_proj_label'", TextView.class);
    target.propd_overview_card = Utils.findRequiredViewAsType(source, R.id.propd_overview_card, "field 'propd_overview_card'", LinearLayout.class);
    target.overview_label = Utils.findRequiredViewAsType(source, R.id.overview_label, "field 'overview_label'", TextView.class);
    // Several sections pair a wrapper layout, a label TextView and a RecyclerView; each of the
    // three is looked up separately, so renaming one ID in the layout breaks only that field's
    // lookup.
    target.propd_overview_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_overview_recycler_view, "field 'propd_overview_recycler_view'", RecyclerView.class);
    target.propd_attribute_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_attribute_wrapper, "field 'propd_attribute_wrapper'", LinearLayout.class);
    target.propd_details_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_details_wrapper, "field 'propd_details_wrapper'", LinearLayout.class);
    // The specification card is bound as a CardView while other section wrappers here are
    // LinearLayouts; the layout must use a CardView or a subclass for the cast to succeed.
    target.propd_specification_card = Utils.findRequiredViewAsType(source, R.id.propd_specification_card, "field 'propd_specification_card'", CardView.class);
    target.pd_label_specification = Utils.findRequiredViewAsType(source, R.id.pd_label_specification, "field 'pd_label_specification'", TextView.class);
    target.propd_details_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_details_recycler_view, "field 'propd_details_recycler_view'", RecyclerView.class);
    target.propd_avail_unit_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_avail_unit_recycler_view, "field 'propd_avail_unit_recycler_view'", RecyclerView.class);
    target.propd_ameneties_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_ameneties_wrapper, "field 'propd_ameneties_wrapper'", LinearLayout.class);
    target.ameneties_label = Utils.findRequiredViewAsType(source, R.id.ameneties_label, "field 'ameneties_label'", TextView.class);
    target.propd_ameneties_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_ameneties_recycler_view, "field 'propd_ameneties_recycler_view'", RecyclerView.class);
    target.propd_location_highlight_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_location_highlight_wrapper, "field 'propd_location_highlight_wrapper'", LinearLayout.class);
    target.explore_locality_wrapper = Utils.findRequiredViewAsType(source, R.id.explore_locality_wrapper, "field 'explore_locality_wrapper'", LinearLayout.class);
    target.location_highlight_label = Utils.findRequiredViewAsType(source, R.id.location_highlight_label, "field 'location_highlight_label'", TextView.class);
    target.propd_locality_stats_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_locality_stats_wrapper, "field 'propd_locality_stats_wrapper'", LinearLayout.class);
    target.propd_loc_avg_price = Utils.findRequiredViewAsType(source, R.id.propd_loc_avg_price, "field 'propd_loc_avg_price'", TextView.class);
    target.propd_loc_rental_yield_price = Utils.findRequiredViewAsType(source, R.id.propd_loc_rental_yield_price, "field 'propd_loc_rental_yield_price'", TextView.class);
    // The spinner is bound as a plain Spinner; its adapter and selection handling are left to the
    // activity.
    target.propd_bhk_dropdown = Utils.findRequiredViewAsType(source, R.id.propd_bhk_dropdown, "field 'propd_bhk_dropdown'", Spinner.class);
    target.propd_nearby_listing_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_nearby_listing_wrapper, "field 'propd_nearby_listing_wrapper'", LinearLayout.class);
    target.propd_nearby_listing_label = Utils.findRequiredViewAsType(source, R.id.propd_nearby_listing_label, "field 'propd_nearby_listing_label'", TextView.class);
    target.hso_verified_project_wrapper = Utils.findRequiredViewAsType(source, R.id.hso_verified_project_wrapper, "field 'hso_verified_project_wrapper'", LinearLayout.class);
    target.hso_verified_project_label = Utils.findRequiredViewAsType(source, R.id.hso_verified_project_label, "field 'hso_verified_project_label'", TextView.class);
    target.hso_verified_projects_recycler_view = Utils.findRequiredViewAsType(source, R.id.hso_verified_projects_recycler_view, "field 'hso_verified_projects_recycler_view'", RecyclerView.class);
    target.loc_based_property_recycler_view = Utils.findRequiredViewAsType(source, R.id.loc_based_property_recycler_view, "field 'loc_based_property_recycler_view'", RecyclerView.class);
    // This is the one field whose name differs from its layout ID, so the ID
    // detail_activity_bottom_navigation, not detailsBottomNavView, must exist in the layout.
    target.detailsBottomNavView = Utils.findRequiredViewAsType(source, R.id.detail_activity_bottom_navigation, "field 'detailsBottomNavView'", AHBottomNavigation.class);
    target.report_detail_error = Utils.findRequiredViewAsType(source, R.id.report_detail_error, "field 'report_detail_error'", LinearLayout.class);
    target.propd_get_direction_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_get_direction_wrapper, "field 'propd_get_direction_wrapper'", LinearLayout.class);
    // The two shimmer layouts are bound like any other view; whether they show or hide is up to
    // the activity.
    target.shimmer_cover_image = Utils.findRequiredViewAsType(source, R.id.shimmer_cover_image, "field 'shimmer_cover_image'", ShimmerFrameLayout.class);
    target.shimmer_details_card = Utils.findRequiredViewAsType(source, R.id.shimmer_details_card, "field 'shimmer_details_card'", ShimmerFrameLayout.class);
    target.details_container = Utils.findRequiredViewAsType(source, R.id.details_container, "field 'details_container'", LinearLayout.class);
    target.propd_key = Utils.findRequiredViewAsType(source, R.id.propd_key, "field 'propd_key'", TextView.class);
    target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", Button.class);
    target.propd_furnishing_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_furnishing_wrapper, "field 'propd_furnishing_wrapper'", LinearLayout.class);
    target.propd_furnishing_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_furnishing_recycler_view, "field 'propd_furnishing_recycler_view'", RecyclerView.class);
    target.furnishing_label = Utils.findRequiredViewAsType(source, R.id.furnishing_label, "field 'furnishing_label'", TextView.class);
    // The swipe-to-refresh layout is required as well, so a layout without it fails here even
    // though its listener is attached elsewhere.
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.verified_badge_wrapper = Utils.findRequiredViewAsType(source, R.id.verified_badge_wrapper, "field 'verified_badge_wrapper'", FrameLayout.class);
    target.verified_badge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verified_badge'", TextView.class);
    // The three banner sections each bind a FrameLayout and an ImageView inside it, numbered 1 to
    // 3; adding a fourth needs both a new field and a new lookup here and a new null assignment in
    // unbind.
    target.banner_section_1 = Utils.findRequiredViewAsType(source, R.id.banner_section_1, "field 'banner_section_1'", FrameLayout.class);
    target.banner_section_1_image = Utils.findRequiredViewAsType(source, R.id.banner_section_1_image, "field 'banner_section_1_image'", ImageView.class);
    target.banner_section_2 = Utils.findRequiredViewAsType(source, R.id.banner_section_2, "field 'banner_section_2'", FrameLayout.class);
    target.banner_section_2_image = Utils.findRequiredViewAsType(source, R.id.banner_section_2_image, "field 'banner_section_2_image'", ImageView.class);
    target.banner_section_3 = Utils.findRequiredViewAsType(source, R.id.banner_section_3, "field 'banner_section_3'", FrameLayout.class);
    target.banner_section_3_image = Utils.findRequiredViewAsType(source, R.id.banner_section_3_image, "field 'banner_section_3_image'", ImageView.class);
    // The contact card is a CardView, so the layout view with this ID must be one for the cast to
    // pass.
    target.get_contacted_whatsapp = Utils.findRequiredViewAsType(source, R.id.get_contacted_whatsapp, "field 'get_contacted_whatsapp'", CardView.class);
    target.nearby_localities_wrapper = Utils.findRequiredViewAsType(source, R.id.nearby_localities_wrapper, "field 'nearby_localities_wrapper'", LinearLayout.class);
    target.nearby_loc_label = Utils.findRequiredViewAsType(source, R.id.nearby_loc_label, "field 'nearby_loc_label'", TextView.class);
    // Last required lookup; only when it succeeds does the constructor return, with every field in
    // the list above set.
    target.detail_page_nearby_localities_recycler_view = Utils.findRequiredViewAsType(source, R.id.detail_page_nearby_localities_recycler_view, "field 'detail_page_nearby_localities_recycler_view'", RecyclerView.class);
  }

  /**
   * Releases the view references so the activity no longer holds the old view tree, for example
   * once its views are destroyed.
   */
  @Override
  public void unbind() {
    // Copies the field to a local first so the activity can still be reached after this.target is
    // cleared below.
    PropertyDetailsActivity target = this.target;
    // A second call finds the target already null and throws, so callers must call unbind at most
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the views means a later call fails at once, even if
    // the view clearing below were to stop partway.
    this.target = null;

    // Each field assigned in the constructor is set back to null here, in the same order; a field
    // added to the constructor also needs a line in this list, or it keeps its view.
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.app_bar_layout = null;
    target.checkbox_shortlisted = null;
    target.checkbox_share = null;
    target.cover_image = null;
    target.propd_price = null;
    target.propd_posted_by = null;
    target.propd_name = null;
    target.propd_user_company_name = null;
    target.propd_address = null;
    target.gallery_count_wrapper = null;
    target.slider_image_count = null;
    target.propd_about_wrapper = null;
    target.prop_under_proj_title = null;
    target.propd_avail_unit_wrapper = null;
    target.propd_about_text = null;
    target.show_more_about_us = null;
    target.propd_other_proj_label = null;
    target.propd_overview_card = null;
    target.overview_label = null;
    target.propd_overview_recycler_view = null;
    target.propd_attribute_wrapper = null;
    target.propd_details_wrapper = null;
    target.propd_specification_card = null;
    target.pd_label_specification = null;
    target.propd_details_recycler_view = null;
    target.propd_avail_unit_recycler_view = null;
    target.propd_ameneties_wrapper = null;
    target.ameneties_label = null;
    target.propd_ameneties_recycler_view = null;
    target.propd_location_highlight_wrapper = null;
    target.explore_locality_wrapper = null;
    target.location_highlight_label = null;
    target.propd_locality_stats_wrapper = null;
    target.propd_loc_avg_price = null;
    target.propd_loc_rental_yield_price = null;
    target.propd_bhk_dropdown = null;
    target.propd_nearby_listing_wrapper = null;
    target.propd_nearby_listing_label = null;
    target.hso_verified_project_wrapper = null;
    target.hso_verified_project_label = null;
    target.hso_verified_projects_recycler_view = null;
    target.loc_based_property_recycler_view = null;
    target.detailsBottomNavView = null;
    target.report_detail_error = null;
    target.propd_get_direction_wrapper = null;
    target.shimmer_cover_image = null;
    target.shimmer_details_card = null;
    target.details_container = null;
    target.propd_key = null;
    target.post_your_req = null;
    target.propd_furnishing_wrapper = null;
    target.propd_furnishing_recycler_view = null;
    target.furnishing_label = null;
    target.swipeToRefresh = null;
    target.verified_badge_wrapper = null;
    target.verified_badge = null;
    target.banner_section_1 = null;
    target.banner_section_1_image = null;
    target.banner_section_2 = null;
    target.banner_section_2_image = null;
    target.banner_section_3 = null;
    target.banner_section_3_image = null;
    target.get_contacted_whatsapp = null;
    target.nearby_localities_wrapper = null;
    target.nearby_loc_label = null;
    // After this line the activity holds no bound views, so any later use of these fields will
    // find null until a new binding is made.
    target.detail_page_nearby_localities_recycler_view = null;
  }
}
