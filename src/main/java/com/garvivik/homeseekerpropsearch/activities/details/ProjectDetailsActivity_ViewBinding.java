/*
 * Looks up each child view that ProjectDetailsActivity's detail screen uses and stores it straight
 * into a field of that activity, then clears those fields again on request. The two-argument
 * constructor does all the lookups against a root view, one resource id per field. The
 * one-argument constructor passes it the activity window's decor view. Binding and unbind() share
 * one piece of state, the target reference: it is set before the first lookup and set to null at
 * the start of unbind(), so unbind() can run only once per binding. The list of lookups and the
 * list of cleared fields must be kept in step by hand.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Implements the Butterknife Unbinder contract, so a caller can hold this object as an Unbinder
 * and call unbind() without knowing the concrete class. Each field it fills is written directly on
 * the activity. That works only because this class is in the activity's package and those fields
 * are not private.
 */
public class ProjectDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding filled. It is non-null from construction until unbind(),
   * and its null value is the only sign that unbind() has already run.
   */
  private ProjectDetailsActivity target;

  /**
   * Entry point for binding from inside the activity itself. It reads the window's decor view, so
   * the activity's content view must be set first; otherwise the lookups below cannot find the
   * layout's ids and the first one throws.
   */
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds every field against source, which may be any ancestor of the layout's views, not only
   * the decor view. Each findRequiredViewAsType call looks the id up under source and casts the
   * result to the given class. If the id is absent or the view is not an instance of that class,
   * the call throws and the constructor stops at that line.
   */
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target, View source) {
    // Stored before any lookup. If a later lookup throws, the fields assigned up to that point
    // stay set on the activity, and this partly built object is never returned to a caller who
    // could unbind them.
    this.target = target;

    // The quoted string only names the field in the exception message when the lookup fails; the
    // id and class arguments select and check the view. For example, if R.id.toolbar were missing
    // from the layout, the failure would mention field 'toolbar'.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.checkbox_shortlisted = Utils.findRequiredViewAsType(source, R.id.checkbox_shortlisted, "field 'checkbox_shortlisted'", CheckBox.class);
    // The type check is against ImageView, so the view with id checkbox_share only has to be an
    // ImageView or one of its subclasses. Changing the field's declared type in the activity means
    // changing this class argument as well.
    target.checkbox_share = Utils.findRequiredViewAsType(source, R.id.checkbox_share, "field 'checkbox_share'", ImageView.class);
    target.cover_image = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'cover_image'", ImageView.class);
    target.propd_price = Utils.findRequiredViewAsType(source, R.id.propd_price, "field 'propd_price'", TextView.class);
    target.propd_posted_by = Utils.findRequiredViewAsType(source, R.id.propd_posted_by, "field 'propd_posted_by'", TextView.class);
    target.rera_badge_wrapper = Utils.findRequiredViewAsType(source, R.id.rera_badge_wrapper, "field 'rera_badge_wrapper'", LinearLayout.class);
    target.propd_name = Utils.findRequiredViewAsType(source, R.id.propd_name, "field 'propd_name'", TextView.class);
    target.propd_user_company_name = Utils.findRequiredViewAsType(source, R.id.propd_user_company_name, "field 'propd_user_company_name'", TextView.class);
    target.propd_address = Utils.findRequiredViewAsType(source, R.id.propd_address, "field 'propd_address'", TextView.class);
    target.gallery_count_wrapper = Utils.findRequiredViewAsType(source, R.id.gallery_count_wrapper, "field 'gallery_count_wrapper'", FrameLayout.class);
    target.slider_image_count = Utils.findRequiredViewAsType(source, R.id.slider_image_count, "field 'slider_image_count'", TextView.class);
    target.propd_about_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_about_wrapper, "field 'propd_about_wrapper'", LinearLayout.class);
    target.prop_under_proj_title = Utils.findRequiredViewAsType(source, R.id.prop_under_proj_title, "field 'prop_under_proj_title'", TextView.class);
    target.propd_about_text = Utils.findRequiredViewAsType(source, R.id.propd_about_text, "field 'propd_about_text'", TextView.class);
    target.propd_other_proj_label = Utils.findRequiredViewAsType(source, R.id.propd_other_proj_label, "field 'propd_other_proj_label'", TextView.class);
    target.propd_overview_card = Utils.findRequiredViewAsType(source, R.id.propd_overview_card, "field 'propd_overview_card'", LinearLayout.class);
    target.overview_label = Utils.findRequiredViewAsType(source, R.id.overview_label, "field 'overview_label'", TextView.class);
    // Only the RecyclerView instance is stored. No adapter or layout manager is attached here, so
    // each list shows nothing until the activity sets one.
    target.propd_overview_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_overview_recycler_view, "field 'propd_overview_recycler_view'", RecyclerView.class);
    target.propd_units = Utils.findRequiredViewAsType(source, R.id.propd_units, "field 'propd_units'", LinearLayout.class);
    target.details_unit_type_label = Utils.findRequiredViewAsType(source, R.id.details_unit_type_label, "field 'details_unit_type_label'", TextView.class);
    // Spinners are assigned with no adapter or selection listener; binding wires no events for any
    // view type.
    target.spinner_units_prop_type = Utils.findRequiredViewAsType(source, R.id.spinner_units_prop_type, "field 'spinner_units_prop_type'", Spinner.class);
    target.spinner_units_bhk_wrapper = Utils.findRequiredViewAsType(source, R.id.spinner_units_bhk_wrapper, "field 'spinner_units_bhk_wrapper'", LinearLayout.class);
    target.spinner_units_prop_type_types = Utils.findRequiredViewAsType(source, R.id.spinner_units_prop_type_types, "field 'spinner_units_prop_type_types'", Spinner.class);
    target.propd_unit_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_unit_recycler_view, "field 'propd_unit_recycler_view'", RecyclerView.class);
    target.propd_attribute_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_attribute_wrapper, "field 'propd_attribute_wrapper'", LinearLayout.class);
    target.propd_details_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_details_wrapper, "field 'propd_details_wrapper'", LinearLayout.class);
    // Specification, wall finish, flooring and fittings each get a CardView field and a
    // RecyclerView field from separate ids, bound one after the other. No lookup checks that a
    // list sits inside its card.
    target.propd_specification_card = Utils.findRequiredViewAsType(source, R.id.propd_specification_card, "field 'propd_specification_card'", CardView.class);
    target.pd_label_specification = Utils.findRequiredViewAsType(source, R.id.pd_label_specification, "field 'pd_label_specification'", TextView.class);
    target.propd_details_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_details_recycler_view, "field 'propd_details_recycler_view'", RecyclerView.class);
    target.propd_wall_finish_card = Utils.findRequiredViewAsType(source, R.id.propd_wall_finish_card, "field 'propd_wall_finish_card'", CardView.class);
    target.propd_wall_finishes_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_wall_finishes_recycler_view, "field 'propd_wall_finishes_recycler_view'", RecyclerView.class);
    target.propd_flooring_card = Utils.findRequiredViewAsType(source, R.id.propd_flooring_card, "field 'propd_flooring_card'", CardView.class);
    target.propd_flooring_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_flooring_recycler_view, "field 'propd_flooring_recycler_view'", RecyclerView.class);
    target.propd_fitings_card = Utils.findRequiredViewAsType(source, R.id.propd_fitings_card, "field 'propd_fitings_card'", CardView.class);
    target.propd_fitting_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_fitting_recycler_view, "field 'propd_fitting_recycler_view'", RecyclerView.class);
    target.propd_ameneties_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_ameneties_wrapper, "field 'propd_ameneties_wrapper'", LinearLayout.class);
    target.ameneties_label = Utils.findRequiredViewAsType(source, R.id.ameneties_label, "field 'ameneties_label'", TextView.class);
    target.propd_ameneties_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_ameneties_recycler_view, "field 'propd_ameneties_recycler_view'", RecyclerView.class);
    target.propd_banks_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_banks_wrapper, "field 'propd_banks_wrapper'", LinearLayout.class);
    target.banks_recycler_view = Utils.findRequiredViewAsType(source, R.id.banks_recycler_view, "field 'banks_recycler_view'", RecyclerView.class);
    target.propd_other_proj_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_other_proj_wrapper, "field 'propd_other_proj_wrapper'", LinearLayout.class);
    target.propd_location_highlight_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_location_highlight_wrapper, "field 'propd_location_highlight_wrapper'", LinearLayout.class);
    target.explore_locality_wrapper = Utils.findRequiredViewAsType(source, R.id.explore_locality_wrapper, "field 'explore_locality_wrapper'", LinearLayout.class);
    target.location_highlight_label = Utils.findRequiredViewAsType(source, R.id.location_highlight_label, "field 'location_highlight_label'", TextView.class);
    target.propd_locality_stats_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_locality_stats_wrapper, "field 'propd_locality_stats_wrapper'", LinearLayout.class);
    target.propd_loc_avg_price = Utils.findRequiredViewAsType(source, R.id.propd_loc_avg_price, "field 'propd_loc_avg_price'", TextView.class);
    target.propd_loc_rental_yield_price = Utils.findRequiredViewAsType(source, R.id.propd_loc_rental_yield_price, "field 'propd_loc_rental_yield_price'", TextView.class);
    target.propd_bhk_dropdown = Utils.findRequiredViewAsType(source, R.id.propd_bhk_dropdown, "field 'propd_bhk_dropdown'", Spinner.class);
    target.propd_other_proj_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_other_proj_recycler_view, "field 'propd_other_proj_recycler_view'", RecyclerView.class);
    target.propd_nearby_listing_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_nearby_listing_wrapper, "field 'propd_nearby_listing_wrapper'", LinearLayout.class);
    target.hso_verified_project_wrapper = Utils.findRequiredViewAsType(source, R.id.hso_verified_project_wrapper, "field 'hso_verified_project_wrapper'", LinearLayout.class);
    target.propd_nearby_listing_label = Utils.findRequiredViewAsType(source, R.id.propd_nearby_listing_label, "field 'propd_nearby_listing_label'", TextView.class);
    target.hso_verified_project_label = Utils.findRequiredViewAsType(source, R.id.hso_verified_project_label, "field 'hso_verified_project_label'", TextView.class);
    target.loc_based_property_recycler_view = Utils.findRequiredViewAsType(source, R.id.loc_based_property_recycler_view, "field 'loc_based_property_recycler_view'", RecyclerView.class);
    target.hso_verified_projects_recycler_view = Utils.findRequiredViewAsType(source, R.id.hso_verified_projects_recycler_view, "field 'hso_verified_projects_recycler_view'", RecyclerView.class);
    // Here the field name and the resource id differ: the view with id
    // detail_activity_bottom_navigation is stored in detailsBottomNavView. Renaming the id in the
    // layout means editing this argument, not the field name.
    target.detailsBottomNavView = Utils.findRequiredViewAsType(source, R.id.detail_activity_bottom_navigation, "field 'detailsBottomNavView'", AHBottomNavigation.class);
    target.report_detail_error = Utils.findRequiredViewAsType(source, R.id.report_detail_error, "field 'report_detail_error'", LinearLayout.class);
    target.propd_get_direction_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_get_direction_wrapper, "field 'propd_get_direction_wrapper'", LinearLayout.class);
    // Both shimmer placeholders are stored like any other view; this class neither starts nor
    // stops their animation.
    target.shimmer_cover_image = Utils.findRequiredViewAsType(source, R.id.shimmer_cover_image, "field 'shimmer_cover_image'", ShimmerFrameLayout.class);
    target.shimmer_details_card = Utils.findRequiredViewAsType(source, R.id.shimmer_details_card, "field 'shimmer_details_card'", ShimmerFrameLayout.class);
    target.details_container = Utils.findRequiredViewAsType(source, R.id.details_container, "field 'details_container'", LinearLayout.class);
    target.propd_key = Utils.findRequiredViewAsType(source, R.id.propd_key, "field 'propd_key'", TextView.class);
    // Although this is a Button, no click handler is attached here. The binding assigns fields
    // only and registers no listeners of any kind.
    target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", Button.class);
    target.about_builder_wrapper = Utils.findRequiredViewAsType(source, R.id.about_builder_wrapper, "field 'about_builder_wrapper'", LinearLayout.class);
    target.about_builder_label = Utils.findRequiredViewAsType(source, R.id.about_builder_label, "field 'about_builder_label'", TextView.class);
    target.about_builder_info = Utils.findRequiredViewAsType(source, R.id.about_builder_info, "field 'about_builder_info'", TextView.class);
    // These CheckBoxes keep whatever checked state the layout gives them; binding neither reads
    // nor changes it.
    target.read_more_builder_info = Utils.findRequiredViewAsType(source, R.id.read_more_builder_info, "field 'read_more_builder_info'", CheckBox.class);
    target.read_more_specification = Utils.findRequiredViewAsType(source, R.id.read_more_specification, "field 'read_more_specification'", CheckBox.class);
    target.specification_wrapper = Utils.findRequiredViewAsType(source, R.id.specification_wrapper, "field 'specification_wrapper'", LinearLayout.class);
    // Stored without a refresh listener, so pulling to refresh has no effect until the activity
    // registers one.
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    // offer_cardview is checked against FrameLayout, not CardView. Since CardView extends
    // FrameLayout, a layout element of either type passes this cast.
    target.offer_cardview = Utils.findRequiredViewAsType(source, R.id.offer_cardview, "field 'offer_cardview'", FrameLayout.class);
    target.offer_text = Utils.findRequiredViewAsType(source, R.id.offer_text, "field 'offer_text'", TextView.class);
    target.multiseller_recycler_view = Utils.findRequiredViewAsType(source, R.id.multiseller_recycler_view, "field 'multiseller_recycler_view'", RecyclerView.class);
    target.advertiser_layout = Utils.findRequiredViewAsType(source, R.id.advertiser_layout, "field 'advertiser_layout'", LinearLayout.class);
    target.advertiser_label = Utils.findRequiredViewAsType(source, R.id.advertiser_label, "field 'advertiser_label'", TextView.class);
    target.spinner_advertiser_unit_label = Utils.findRequiredViewAsType(source, R.id.spinner_advertiser_unit_label, "field 'spinner_advertiser_unit_label'", Spinner.class);
    target.spinner_advertiser_unit = Utils.findRequiredViewAsType(source, R.id.spinner_advertiser_unit, "field 'spinner_advertiser_unit'", Spinner.class);
    target.advertiser_unit_wrapper = Utils.findRequiredViewAsType(source, R.id.advertiser_unit_wrapper, "field 'advertiser_unit_wrapper'", LinearLayout.class);
    target.show_more_about_us = Utils.findRequiredViewAsType(source, R.id.show_more_about_us, "field 'show_more_about_us'", CheckBox.class);
    target.builder_image_wrapper = Utils.findRequiredViewAsType(source, R.id.builder_image_wrapper, "field 'builder_image_wrapper'", LinearLayout.class);
    target.builder_image = Utils.findRequiredViewAsType(source, R.id.builder_image, "field 'builder_image'", ImageView.class);
    // Each of the three banner sections contributes two fields, a FrameLayout and an ImageView,
    // looked up by separate ids. Neither lookup checks that the image sits inside its frame.
    target.banner_section_1 = Utils.findRequiredViewAsType(source, R.id.banner_section_1, "field 'banner_section_1'", FrameLayout.class);
    target.banner_section_1_image = Utils.findRequiredViewAsType(source, R.id.banner_section_1_image, "field 'banner_section_1_image'", ImageView.class);
    target.banner_section_2 = Utils.findRequiredViewAsType(source, R.id.banner_section_2, "field 'banner_section_2'", FrameLayout.class);
    target.banner_section_2_image = Utils.findRequiredViewAsType(source, R.id.banner_section_2_image, "field 'banner_section_2_image'", ImageView.class);
    target.banner_section_3 = Utils.findRequiredViewAsType(source, R.id.banner_section_3, "field 'banner_section_3'", FrameLayout.class);
    target.banner_section_3_image = Utils.findRequiredViewAsType(source, R.id.banner_section_3_image, "field 'banner_section_3_image'", ImageView.class);
    target.verified_badge_wrapper = Utils.findRequiredViewAsType(source, R.id.verified_badge_wrapper, "field 'verified_badge_wrapper'", FrameLayout.class);
    target.verified_badge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verified_badge'", TextView.class);
    target.get_contacted_whatsapp = Utils.findRequiredViewAsType(source, R.id.get_contacted_whatsapp, "field 'get_contacted_whatsapp'", CardView.class);
    target.nearby_localities_wrapper = Utils.findRequiredViewAsType(source, R.id.nearby_localities_wrapper, "field 'nearby_localities_wrapper'", LinearLayout.class);
    target.nearby_loc_label = Utils.findRequiredViewAsType(source, R.id.nearby_loc_label, "field 'nearby_loc_label'", TextView.class);
    target.detail_page_nearby_localities_recycler_view = Utils.findRequiredViewAsType(source, R.id.detail_page_nearby_localities_recycler_view, "field 'detail_page_nearby_localities_recycler_view'", RecyclerView.class);
    target.proj_usp_wrapper = Utils.findRequiredViewAsType(source, R.id.proj_usp_wrapper, "field 'proj_usp_wrapper'", LinearLayout.class);
    target.proj_pd_sample_flat_wrapper = Utils.findRequiredViewAsType(source, R.id.proj_pd_sample_flat_wrapper, "field 'proj_pd_sample_flat_wrapper'", LinearLayout.class);
    target.download_brochure_wrapper = Utils.findRequiredViewAsType(source, R.id.download_brochure_wrapper, "field 'download_brochure_wrapper'", LinearLayout.class);
    target.proj_usp_label = Utils.findRequiredViewAsType(source, R.id.proj_usp_label, "field 'proj_usp_label'", TextView.class);
    target.proj_usp_recycler_view = Utils.findRequiredViewAsType(source, R.id.proj_usp_recycler_view, "field 'proj_usp_recycler_view'", RecyclerView.class);
    // home_loan_wrapper is the only field checked against RelativeLayout. If the layout changed it
    // to another container type, this lookup would throw unless the class argument changed too.
    target.home_loan_wrapper = Utils.findRequiredViewAsType(source, R.id.home_loan_wrapper, "field 'home_loan_wrapper'", RelativeLayout.class);
    target.spinner_area_unit_type_wrapper = Utils.findRequiredViewAsType(source, R.id.spinner_area_unit_type_wrapper, "field 'spinner_area_unit_type_wrapper'", LinearLayout.class);
    // Last lookup. Reaching the end of the constructor means each bound field holds a view of the
    // expected type and none of them is null.
    target.spinner_area_unit_types = Utils.findRequiredViewAsType(source, R.id.spinner_area_unit_types, "field 'spinner_area_unit_types'", Spinner.class);
  }

  /**
   * Releases the activity's references to its views so those fields no longer keep the layout's
   * views reachable. It must be called at most once per binding object.
   */
  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared first, while the copy is still used to null
    // each activity field below.
    ProjectDetailsActivity target = this.target;
    // A second call fails with an exception instead of doing nothing. Code that might unbind
    // twice, such as two teardown paths, must guard against it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled. From here on this binding no longer refers to the
    // activity, and any later unbind() stops at the check above.
    this.target = null;

    // Each field assigned in the constructor is nulled here, in the same order. A field added to
    // the constructor but not to this list would keep its view after unbind(). Activity code that
    // reads these fields after this point gets null and must check for it.
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.app_bar_layout = null;
    target.checkbox_shortlisted = null;
    target.checkbox_share = null;
    target.cover_image = null;
    target.propd_price = null;
    target.propd_posted_by = null;
    target.rera_badge_wrapper = null;
    target.propd_name = null;
    target.propd_user_company_name = null;
    target.propd_address = null;
    target.gallery_count_wrapper = null;
    target.slider_image_count = null;
    target.propd_about_wrapper = null;
    target.prop_under_proj_title = null;
    target.propd_about_text = null;
    target.propd_other_proj_label = null;
    target.propd_overview_card = null;
    target.overview_label = null;
    target.propd_overview_recycler_view = null;
    target.propd_units = null;
    target.details_unit_type_label = null;
    target.spinner_units_prop_type = null;
    target.spinner_units_bhk_wrapper = null;
    target.spinner_units_prop_type_types = null;
    target.propd_unit_recycler_view = null;
    target.propd_attribute_wrapper = null;
    target.propd_details_wrapper = null;
    target.propd_specification_card = null;
    target.pd_label_specification = null;
    target.propd_details_recycler_view = null;
    target.propd_wall_finish_card = null;
    target.propd_wall_finishes_recycler_view = null;
    target.propd_flooring_card = null;
    target.propd_flooring_recycler_view = null;
    target.propd_fitings_card = null;
    target.propd_fitting_recycler_view = null;
    target.propd_ameneties_wrapper = null;
    target.ameneties_label = null;
    target.propd_ameneties_recycler_view = null;
    target.propd_banks_wrapper = null;
    target.banks_recycler_view = null;
    target.propd_other_proj_wrapper = null;
    target.propd_location_highlight_wrapper = null;
    target.explore_locality_wrapper = null;
    target.location_highlight_label = null;
    target.propd_locality_stats_wrapper = null;
    target.propd_loc_avg_price = null;
    target.propd_loc_rental_yield_price = null;
    target.propd_bhk_dropdown = null;
    target.propd_other_proj_recycler_view = null;
    target.propd_nearby_listing_wrapper = null;
    target.hso_verified_project_wrapper = null;
    target.propd_nearby_listing_label = null;
    target.hso_verified_project_label = null;
    target.loc_based_property_recycler_view = null;
    target.hso_verified_projects_recycler_view = null;
    // Cleared under its field name, detailsBottomNavView, not under the resource id used to find
    // it.
    target.detailsBottomNavView = null;
    target.report_detail_error = null;
    target.propd_get_direction_wrapper = null;
    target.shimmer_cover_image = null;
    target.shimmer_details_card = null;
    target.details_container = null;
    target.propd_key = null;
    target.post_your_req = null;
    target.about_builder_wrapper = null;
    target.about_builder_label = null;
    target.about_builder_info = null;
    target.read_more_builder_info = null;
    target.read_more_specification = null;
    target.specification_wrapper = null;
    target.swipeToRefresh = null;
    target.offer_cardview = null;
    target.offer_text = null;
    target.multiseller_recycler_view = null;
    target.advertiser_layout = null;
    target.advertiser_label = null;
    target.spinner_advertiser_unit_label = null;
    target.spinner_advertiser_unit = null;
    target.advertiser_unit_wrapper = null;
    target.show_more_about_us = null;
    target.builder_image_wrapper = null;
    target.builder_image = null;
    target.banner_section_1 = null;
    target.banner_section_1_image = null;
    target.banner_section_2 = null;
    target.banner_section_2_image = null;
    target.banner_section_3 = null;
    target.banner_section_3_image = null;
    target.verified_badge_wrapper = null;
    target.verified_badge = null;
    target.get_contacted_whatsapp = null;
    target.nearby_localities_wrapper = null;
    target.nearby_loc_label = null;
    target.detail_page_nearby_localities_recycler_view = null;
    target.proj_usp_wrapper = null;
    target.proj_pd_sample_flat_wrapper = null;
    target.download_brochure_wrapper = null;
    target.proj_usp_label = null;
    target.proj_usp_recycler_view = null;
    target.home_loan_wrapper = null;
    target.spinner_area_unit_type_wrapper = null;
    // Last cleared field. It matches the final lookup in the constructor, and keeping both lists
    // in the same order makes a missing entry easy to spot.
    target.spinner_area_unit_types = null;
  }
}
