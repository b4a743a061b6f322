/*
 * Connects UnitDetailsActivity's view fields to widgets in its inflated layout, and later clears
 * them again, following ButterKnife's Unbinder contract. The two-argument constructor does all the
 * work: it stores the activity, then resolves each layout id under a root view and assigns the
 * result, cast to the declared widget type, straight into the matching activity field. The
 * one-argument constructor just uses the activity window's decor view as that root. unbind()
 * reverses the process by nulling the same fields in the same order and forgetting the activity,
 * so the object allows exactly one bind followed by exactly one unbind.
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
 * Holds the activity whose fields were filled in. Besides the constructors, only unbind() reads or
 * writes this, and it uses null to mean the bindings are gone.
 */
public class UnitDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs. After that it stays null, which is how a
   * second unbind() call is detected and rejected.
   */
  private UnitDetailsActivity target;

  /**
   * Convenience form for binding inside the activity itself. The decor view wraps the window's
   * content, so it only holds the layout widgets once the activity has set its content view.
   * Constructing this earlier makes the first lookup fail.
   */
  public UnitDetailsActivity_ViewBinding(UnitDetailsActivity target) {
    // getWindow() is called on the activity here, so target must not be null. The decor view
    // becomes the root for every id lookup below.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each call to Utils.findRequiredViewAsType looks up an id under source and casts the view to
   * the class given. Both checks come from the well-known ButterKnife helper. If the id is missing
   * or the view is of another class, it throws an IllegalStateException whose message includes the
   * quoted "field '...'" text. Nothing is caught, so the first failure ends construction.
   */
  public UnitDetailsActivity_ViewBinding(UnitDetailsActivity target, View source) {
    // This assignment comes before any lookup. If a later lookup throws, the fields bound above
    // the failing line stay set on the activity, and the ones below it keep their previous values.
    this.target = target;

    // Header widgets come first: the toolbar, its collapsing container, the app bar, and then the
    // shortlist and share controls. Each lookup is independent, so reordering these lines changes
    // only which missing view gets reported first.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.checkbox_shortlisted = Utils.findRequiredViewAsType(source, R.id.checkbox_shortlisted, "field 'checkbox_shortlisted'", CheckBox.class);
    // The class argument is what the cast is checked against. The view with this id is accepted as
    // an ImageView, so the layout element must be an ImageView or a subclass of it.
    target.checkbox_share = Utils.findRequiredViewAsType(source, R.id.checkbox_share, "field 'checkbox_share'", ImageView.class);
    target.cover_image = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'cover_image'", ImageView.class);
    // The price, posted-by, name, company and address fields are all TextViews. Text set on them
    // through the activity fields goes directly to the widgets found here, because no copy is
    // made.
    target.propd_price = Utils.findRequiredViewAsType(source, R.id.propd_price, "field 'propd_price'", TextView.class);
    target.propd_posted_by = Utils.findRequiredViewAsType(source, R.id.propd_posted_by, "field 'propd_posted_by'", TextView.class);
    target.rera_badge_wrapper = Utils.findRequiredViewAsType(source, R.id.rera_badge_wrapper, "field 'rera_badge_wrapper'", LinearLayout.class);
    target.propd_name = Utils.findRequiredViewAsType(source, R.id.propd_name, "field 'propd_name'", TextView.class);
    target.propd_user_company_name = Utils.findRequiredViewAsType(source, R.id.propd_user_company_name, "field 'propd_user_company_name'", TextView.class);
    target.propd_address = Utils.findRequiredViewAsType(source, R.id.propd_address, "field 'propd_address'", TextView.class);
    // A FrameLayout wrapper and the TextView inside it are bound as separate fields. The activity
    // can then hide the whole block or change only the count text.
    target.gallery_count_wrapper = Utils.findRequiredViewAsType(source, R.id.gallery_count_wrapper, "field 'gallery_count_wrapper'", FrameLayout.class);
    target.slider_image_count = Utils.findRequiredViewAsType(source, R.id.slider_image_count, "field 'slider_image_count'", TextView.class);
    target.propd_about_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_about_wrapper, "field 'propd_about_wrapper'", LinearLayout.class);
    target.prop_under_proj_title = Utils.findRequiredViewAsType(source, R.id.prop_under_proj_title, "field 'prop_under_proj_title'", TextView.class);
    target.propd_about_text = Utils.findRequiredViewAsType(source, R.id.propd_about_text, "field 'propd_about_text'", TextView.class);
    target.propd_other_proj_label = Utils.findRequiredViewAsType(source, R.id.propd_other_proj_label, "field 'propd_other_proj_label'", TextView.class);
    // Several sections, like this one, bind a container, a label TextView and a RecyclerView. The
    // container lets the activity hide a whole section, and the list content is supplied
    // separately by whatever adapter the activity sets.
    target.propd_overview_card = Utils.findRequiredViewAsType(source, R.id.propd_overview_card, "field 'propd_overview_card'", LinearLayout.class);
    target.overview_label = Utils.findRequiredViewAsType(source, R.id.overview_label, "field 'overview_label'", TextView.class);
    target.propd_overview_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_overview_recycler_view, "field 'propd_overview_recycler_view'", RecyclerView.class);
    // Units section: a LinearLayout container, a label, two Spinners with a wrapper around the
    // second, and a RecyclerView for the unit list.
    target.propd_units = Utils.findRequiredViewAsType(source, R.id.propd_units, "field 'propd_units'", LinearLayout.class);
    target.details_unit_type_label = Utils.findRequiredViewAsType(source, R.id.details_unit_type_label, "field 'details_unit_type_label'", TextView.class);
    // Spinners are bound by id only. No listeners or adapters are attached here, so selection
    // handling has to be set up by the activity after construction.
    target.spinner_units_prop_type = Utils.findRequiredViewAsType(source, R.id.spinner_units_prop_type, "field 'spinner_units_prop_type'", Spinner.class);
    target.spinner_units_bhk_wrapper = Utils.findRequiredViewAsType(source, R.id.spinner_units_bhk_wrapper, "field 'spinner_units_bhk_wrapper'", LinearLayout.class);
    target.spinner_units_prop_type_types = Utils.findRequiredViewAsType(source, R.id.spinner_units_prop_type_types, "field 'spinner_units_prop_type_types'", Spinner.class);
    target.propd_unit_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_unit_recycler_view, "field 'propd_unit_recycler_view'", RecyclerView.class);
    // The attribute and details wrappers are bound as plain LinearLayouts. Any child views they
    // contain that are not listed here are not reachable through activity fields.
    target.propd_attribute_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_attribute_wrapper, "field 'propd_attribute_wrapper'", LinearLayout.class);
    target.propd_details_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_details_wrapper, "field 'propd_details_wrapper'", LinearLayout.class);
    // Specification, wall finish, flooring and fittings each come as a CardView paired with a
    // RecyclerView. A card and its list are separate fields, so hiding the card does not clear the
    // list.
    target.propd_specification_card = Utils.findRequiredViewAsType(source, R.id.propd_specification_card, "field 'propd_specification_card'", CardView.class);
    target.pd_label_specification = Utils.findRequiredViewAsType(source, R.id.pd_label_specification, "field 'pd_label_specification'", TextView.class);
    target.propd_details_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_details_recycler_view, "field 'propd_details_recycler_view'", RecyclerView.class);
    target.propd_wall_finish_card = Utils.findRequiredViewAsType(source, R.id.propd_wall_finish_card, "field 'propd_wall_finish_card'", CardView.class);
    target.propd_wall_finishes_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_wall_finishes_recycler_view, "field 'propd_wall_finishes_recycler_view'", RecyclerView.class);
    target.propd_flooring_card = Utils.findRequiredViewAsType(source, R.id.propd_flooring_card, "field 'propd_flooring_card'", CardView.class);
    target.propd_flooring_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_flooring_recycler_view, "field 'propd_flooring_recycler_view'", RecyclerView.class);
    // The id and field name use the spelling propd_fitings_card, while the next line's
    // RecyclerView uses "fitting". Both spellings must match the layout ids exactly, or lookup
    // fails.
    target.propd_fitings_card = Utils.findRequiredViewAsType(source, R.id.propd_fitings_card, "field 'propd_fitings_card'", CardView.class);
    target.propd_fitting_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_fitting_recycler_view, "field 'propd_fitting_recycler_view'", RecyclerView.class);
    // Amenities and banks follow the same wrapper-plus-list arrangement as the sections above. The
    // amenities section also has its own label TextView.
    target.propd_ameneties_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_ameneties_wrapper, "field 'propd_ameneties_wrapper'", LinearLayout.class);
    target.ameneties_label = Utils.findRequiredViewAsType(source, R.id.ameneties_label, "field 'ameneties_label'", TextView.class);
    target.propd_ameneties_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_ameneties_recycler_view, "field 'propd_ameneties_recycler_view'", RecyclerView.class);
    target.propd_banks_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_banks_wrapper, "field 'propd_banks_wrapper'", LinearLayout.class);
    target.banks_recycler_view = Utils.findRequiredViewAsType(source, R.id.banks_recycler_view, "field 'banks_recycler_view'", RecyclerView.class);
    target.propd_other_proj_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_other_proj_wrapper, "field 'propd_other_proj_wrapper'", LinearLayout.class);
    // Location block: the wrappers for highlights, explore-locality and locality stats, a label,
    // two price TextViews, and a Spinner.
    target.propd_location_highlight_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_location_highlight_wrapper, "field 'propd_location_highlight_wrapper'", LinearLayout.class);
    target.explore_locality_wrapper = Utils.findRequiredViewAsType(source, R.id.explore_locality_wrapper, "field 'explore_locality_wrapper'", LinearLayout.class);
    target.location_highlight_label = Utils.findRequiredViewAsType(source, R.id.location_highlight_label, "field 'location_highlight_label'", TextView.class);
    target.propd_locality_stats_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_locality_stats_wrapper, "field 'propd_locality_stats_wrapper'", LinearLayout.class);
    target.propd_loc_avg_price = Utils.findRequiredViewAsType(source, R.id.propd_loc_avg_price, "field 'propd_loc_avg_price'", TextView.class);
    target.propd_loc_rental_yield_price = Utils.findRequiredViewAsType(source, R.id.propd_loc_rental_yield_price, "field 'propd_loc_rental_yield_price'", TextView.class);
    // This Spinner is bound here, between the locality price views and the other-projects list.
    // Its position in the layout is independent of its position in this list.
    target.propd_bhk_dropdown = Utils.findRequiredViewAsType(source, R.id.propd_bhk_dropdown, "field 'propd_bhk_dropdown'", Spinner.class);
    target.propd_other_proj_recycler_view = Utils.findRequiredViewAsType(source, R.id.propd_other_proj_recycler_view, "field 'propd_other_proj_recycler_view'", RecyclerView.class);
    // The nearby-listing and hso_verified_project groups each bind a wrapper, a label and a
    // RecyclerView. Their lines are interleaved by kind rather than grouped by section.
    target.propd_nearby_listing_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_nearby_listing_wrapper, "field 'propd_nearby_listing_wrapper'", LinearLayout.class);
    target.hso_verified_project_wrapper = Utils.findRequiredViewAsType(source, R.id.hso_verified_project_wrapper, "field 'hso_verified_project_wrapper'", LinearLayout.class);
    target.propd_nearby_listing_label = Utils.findRequiredViewAsType(source, R.id.propd_nearby_listing_label, "field 'propd_nearby_listing_label'", TextView.class);
    target.hso_verified_project_label = Utils.findRequiredViewAsType(source, R.id.hso_verified_project_label, "field 'hso_verified_project_label'", TextView.class);
    target.loc_based_property_recycler_view = Utils.findRequiredViewAsType(source, R.id.loc_based_property_recycler_view, "field 'loc_based_property_recycler_view'", RecyclerView.class);
    target.hso_verified_projects_recycler_view = Utils.findRequiredViewAsType(source, R.id.hso_verified_projects_recycler_view, "field 'hso_verified_projects_recycler_view'", RecyclerView.class);
    // Unlike the other lookups, the field name differs from the layout id here. The failure
    // message quotes the field name detailsBottomNavView, so search for
    // detail_activity_bottom_navigation when a layout lookup fails. The view must be an
    // AHBottomNavigation.
    target.detailsBottomNavView = Utils.findRequiredViewAsType(source, R.id.detail_activity_bottom_navigation, "field 'detailsBottomNavView'", AHBottomNavigation.class);
    target.report_detail_error = Utils.findRequiredViewAsType(source, R.id.report_detail_error, "field 'report_detail_error'", LinearLayout.class);
    target.propd_get_direction_wrapper = Utils.findRequiredViewAsType(source, R.id.propd_get_direction_wrapper, "field 'propd_get_direction_wrapper'", LinearLayout.class);
    // Two ShimmerFrameLayouts for the cover image and the details card, plus the details_container
    // LinearLayout. Switching visibility between them is left to the activity.
    target.shimmer_cover_image = Utils.findRequiredViewAsType(source, R.id.shimmer_cover_image, "field 'shimmer_cover_image'", ShimmerFrameLayout.class);
    target.shimmer_details_card = Utils.findRequiredViewAsType(source, R.id.shimmer_details_card, "field 'shimmer_details_card'", ShimmerFrameLayout.class);
    target.details_container = Utils.findRequiredViewAsType(source, R.id.details_container, "field 'details_container'", LinearLayout.class);
    target.propd_key = Utils.findRequiredViewAsType(source, R.id.propd_key, "field 'propd_key'", TextView.class);
    // post_your_req is bound as a Button, but no click listener is attached in this file.
    target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", Button.class);
    target.about_builder_wrapper = Utils.findRequiredViewAsType(source, R.id.about_builder_wrapper, "field 'about_builder_wrapper'", LinearLayout.class);
    target.about_builder_label = Utils.findRequiredViewAsType(source, R.id.about_builder_label, "field 'about_builder_label'", TextView.class);
    target.about_builder_info = Utils.findRequiredViewAsType(source, R.id.about_builder_info, "field 'about_builder_info'", TextView.class);
    // Three CheckBoxes, read_more_builder_info, read_more_specification and show_more_about_us,
    // are bound as plain widgets. Their checked state carries no behaviour unless the activity
    // attaches a listener.
    target.read_more_builder_info = Utils.findRequiredViewAsType(source, R.id.read_more_builder_info, "field 'read_more_builder_info'", CheckBox.class);
    target.read_more_specification = Utils.findRequiredViewAsType(source, R.id.read_more_specification, "field 'read_more_specification'", CheckBox.class);
    target.specification_wrapper = Utils.findRequiredViewAsType(source, R.id.specification_wrapper, "field 'specification_wrapper'", LinearLayout.class);
    // The SwipeRefreshLayout is only located here. Refresh callbacks have to be registered on the
    // activity field after binding.
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    // The offer block is a FrameLayout card with a TextView inside it, followed by the multiseller
    // RecyclerView.
    target.offer_cardview = Utils.findRequiredViewAsType(source, R.id.offer_cardview, "field 'offer_cardview'", FrameLayout.class);
    target.offer_text = Utils.findRequiredViewAsType(source, R.id.offer_text, "field 'offer_text'", TextView.class);
    target.multiseller_recycler_view = Utils.findRequiredViewAsType(source, R.id.multiseller_recycler_view, "field 'multiseller_recycler_view'", RecyclerView.class);
    // Advertiser block: a container, a label, two Spinners (the first named as a label but bound
    // as a Spinner), and a unit wrapper.
    target.advertiser_layout = Utils.findRequiredViewAsType(source, R.id.advertiser_layout, "field 'advertiser_layout'", LinearLayout.class);
    target.advertiser_label = Utils.findRequiredViewAsType(source, R.id.advertiser_label, "field 'advertiser_label'", TextView.class);
    target.spinner_advertiser_unit_label = Utils.findRequiredViewAsType(source, R.id.spinner_advertiser_unit_label, "field 'spinner_advertiser_unit_label'", Spinner.class);
    target.spinner_advertiser_unit = Utils.findRequiredViewAsType(source, R.id.spinner_advertiser_unit, "field 'spinner_advertiser_unit'", Spinner.class);
    target.advertiser_unit_wrapper = Utils.findRequiredViewAsType(source, R.id.advertiser_unit_wrapper, "field 'advertiser_unit_wrapper'", LinearLayout.class);
    // Builder image: a wrapper LinearLayout and an ImageView, bound separately so the activity can
    // hide the block when there is no image.
    target.show_more_about_us = Utils.findRequiredViewAsType(source, R.id.show_more_about_us, "field 'show_more_about_us'", CheckBox.class);
    target.builder_image_wrapper = Utils.findRequiredViewAsType(source, R.id.builder_image_wrapper, "field 'builder_image_wrapper'", LinearLayout.class);
    target.builder_image = Utils.findRequiredViewAsType(source, R.id.builder_image, "field 'builder_image'", ImageView.class);
    // There are three banner sections, each a FrameLayout paired with an ImageView. The numbering
    // in the ids must match the layout exactly.
    target.banner_section_1 = Utils.findRequiredViewAsType(source, R.id.banner_section_1, "field 'banner_section_1'", FrameLayout.class);
    target.banner_section_1_image = Utils.findRequiredViewAsType(source, R.id.banner_section_1_image, "field 'banner_section_1_image'", ImageView.class);
    target.banner_section_2 = Utils.findRequiredViewAsType(source, R.id.banner_section_2, "field 'banner_section_2'", FrameLayout.class);
    target.banner_section_2_image = Utils.findRequiredViewAsType(source, R.id.banner_section_2_image, "field 'banner_section_2_image'", ImageView.class);
    target.banner_section_3 = Utils.findRequiredViewAsType(source, R.id.banner_section_3, "field 'banner_section_3'", FrameLayout.class);
    target.banner_section_3_image = Utils.findRequiredViewAsType(source, R.id.banner_section_3_image, "field 'banner_section_3_image'", ImageView.class);
    // The verified badge is a FrameLayout wrapper with a TextView inside. The WhatsApp contact
    // entry is bound as a CardView.
    target.verified_badge_wrapper = Utils.findRequiredViewAsType(source, R.id.verified_badge_wrapper, "field 'verified_badge_wrapper'", FrameLayout.class);
    target.verified_badge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verified_badge'", TextView.class);
    target.get_contacted_whatsapp = Utils.findRequiredViewAsType(source, R.id.get_contacted_whatsapp, "field 'get_contacted_whatsapp'", CardView.class);
    // The nearby localities section uses the same wrapper, label and RecyclerView arrangement as
    // the other list sections.
    target.nearby_localities_wrapper = Utils.findRequiredViewAsType(source, R.id.nearby_localities_wrapper, "field 'nearby_localities_wrapper'", LinearLayout.class);
    target.nearby_loc_label = Utils.findRequiredViewAsType(source, R.id.nearby_loc_label, "field 'nearby_loc_label'", TextView.class);
    target.detail_page_nearby_localities_recycler_view = Utils.findRequiredViewAsType(source, R.id.detail_page_nearby_localities_recycler_view, "field 'detail_page_nearby_localities_recycler_view'", RecyclerView.class);
    // This last group binds the proj_usp, sample flat and brochure wrappers, then the proj_usp
    // label and list. home_loan_wrapper is the only view bound as a RelativeLayout.
    target.proj_usp_wrapper = Utils.findRequiredViewAsType(source, R.id.proj_usp_wrapper, "field 'proj_usp_wrapper'", LinearLayout.class);
    target.proj_pd_sample_flat_wrapper = Utils.findRequiredViewAsType(source, R.id.proj_pd_sample_flat_wrapper, "field 'proj_pd_sample_flat_wrapper'", LinearLayout.class);
    target.download_brochure_wrapper = Utils.findRequiredViewAsType(source, R.id.download_brochure_wrapper, "field 'download_brochure_wrapper'", LinearLayout.class);
    target.proj_usp_label = Utils.findRequiredViewAsType(source, R.id.proj_usp_label, "field 'proj_usp_label'", TextView.class);
    target.proj_usp_recycler_view = Utils.findRequiredViewAsType(source, R.id.proj_usp_recycler_view, "field 'proj_usp_recycler_view'", RecyclerView.class);
    // This is the final lookup. If every id above resolves, construction returns with all fields
    // on the activity non-null.
    target.home_loan_wrapper = Utils.findRequiredViewAsType(source, R.id.home_loan_wrapper, "field 'home_loan_wrapper'", RelativeLayout.class);
  }

  /**
   * Releases every view reference that the constructor stored, so the activity stops holding its
   * widgets once this runs.
   */
  @Override
  public void unbind() {
    // The field is copied to a local first, so the field itself can be cleared before the
    // activity's fields are nulled through the local copy.
    UnitDetailsActivity target = this.target;
    // A second call finds the field already null and throws. Callers must call unbind() exactly
    // once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the binding forgets the activity even though the field
    // resets below cannot throw.
    this.target = null;

    // From here on, every field bound in the constructor is set to null, in the same order.
    // Activity code that reads these fields after unbind() gets null and will throw
    // NullPointerException on use.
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
    // Clearing the unit Spinners and lists only drops the activity's references. It does not
    // remove adapters or listeners from the widgets themselves.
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
    // The field is cleared by its field name, detailsBottomNavView, regardless of the different
    // layout id used when binding.
    target.detailsBottomNavView = null;
    target.report_detail_error = null;
    target.propd_get_direction_wrapper = null;
    // The shimmer layouts are nulled like any other view. If a shimmer animation is still running,
    // stopping it is not handled here.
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
    // Nulling the refresh layout does not cancel a refresh that is in progress. Any callback still
    // pending must avoid reading these fields afterwards.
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
    // The three banner FrameLayouts and their ImageViews are cleared in pairs, matching the order
    // in which they were bound.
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
    // This is the last reset. Any field added to the constructor needs a matching line in this
    // method, or the activity keeps that reference after unbinding.
    target.home_loan_wrapper = null;
  }
}
