/*
 * Connects one dashboard activity to the views of its inflated layout: the constructor looks up
 * each view by resource id, checks it against the expected widget class and stores it straight
 * into a field of the activity, and unbind later sets every one of those fields back to null. The
 * two constructors form a chain, with the one-argument form choosing the window's decor view as
 * the search root and delegating to the two-argument form, which does all lookups. The binding
 * holds the activity in its own field until unbind, which may run only once.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.garvivik.homeseekerpropsearch.R;

/**
 * Implements the library's Unbinder contract so the activity can keep this object and call unbind
 * when its views should be released; the activity's fields must be accessible from this class for
 * the direct assignments below to compile.
 */
public class NewUserDashboardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set from construction until unbind and null
   * afterwards, which is how unbind detects a second call.
   */
  private NewUserDashboardActivity target;

  /**
   * Convenience form for binding an activity to its own window, used when no separate root view is
   * at hand.
   */
  public NewUserDashboardActivity_ViewBinding(NewUserDashboardActivity target) {
    // The decor view is the root of the whole window, so every id below is searched for across the
    // full hierarchy; the views are only found once the activity's content has been set, otherwise
    // the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs every lookup against source; a caller may pass any root view, as long as each id
   * listed below exists under it with a compatible type.
   */
  public NewUserDashboardActivity_ViewBinding(NewUserDashboardActivity target, View source) {
    // Stored before the lookups so unbind later has the activity to clear; if a lookup throws, the
    // constructor never returns and no usable binding exists.
    this.target = target;

    // Each call finds the view with the given id under source and casts it to the given class; if
    // the id is absent or the view has another type it throws IllegalStateException, and the
    // quoted field description appears in that message. Lookups run in order, so a failure at one
    // line leaves earlier fields assigned and later ones untouched.
    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
    target.home_page_label = Utils.findRequiredViewAsType(source, R.id.home_page_label, "field 'home_page_label'", TextView.class);
    // The radio group and the radio buttons after it are bound as separate fields, so the activity
    // can read the group's checked state and also address each button itself; the commercial, pg
    // and nri_luxury buttons further down are likewise bound as independent fields.
    target.filter_radio_purpose = Utils.findRequiredViewAsType(source, R.id.filter_radio_purpose, "field 'filter_radio_purpose'", RadioGroup.class);
    target.filter_radio_sell = Utils.findRequiredViewAsType(source, R.id.filter_radio_sell, "field 'filter_radio_sell'", RadioButton.class);
    target.filter_radio_rent = Utils.findRequiredViewAsType(source, R.id.filter_radio_rent, "field 'filter_radio_rent'", RadioButton.class);
    target.search_framelayout = Utils.findRequiredViewAsType(source, R.id.search_framelayout, "field 'search_framelayout'", FrameLayout.class);
    target.project_of_the_month_wrapper = Utils.findRequiredViewAsType(source, R.id.project_of_the_month_wrapper, "field 'project_of_the_month_wrapper'", LinearLayout.class);
    // Several sections are bound as a wrapper LinearLayout plus a RecyclerView, giving separate
    // handles for the container and the list; the same pairing repeats for gallery, hot deals,
    // trending localities, featured agents, popular builders, recommendations and property deals.
    target.dash_project_of_the_month_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_project_of_the_month_recycler_view, "field 'dash_project_of_the_month_recycler_view'", RecyclerView.class);
    target.project_gallery_wrapper = Utils.findRequiredViewAsType(source, R.id.project_gallery_wrapper, "field 'project_gallery_wrapper'", LinearLayout.class);
    target.dash_gallery_proj_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_gallery_proj_recycler_view, "field 'dash_gallery_proj_recycler_view'", RecyclerView.class);
    target.hot_deals_wrapper = Utils.findRequiredViewAsType(source, R.id.hot_deals_wrapper, "field 'hot_deals_wrapper'", LinearLayout.class);
    target.dash_hot_deals_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_hot_deals_recycler_view, "field 'dash_hot_deals_recycler_view'", RecyclerView.class);
    // Five posted-by buttons and their group are each bound as fields; the group is looked up
    // after its buttons, which does not matter because every lookup searches from source
    // independently.
    target.posted_builder_radio = Utils.findRequiredViewAsType(source, R.id.posted_builder_radio, "field 'posted_builder_radio'", RadioButton.class);
    target.posted_agent_radio = Utils.findRequiredViewAsType(source, R.id.posted_agent_radio, "field 'posted_agent_radio'", RadioButton.class);
    target.posted_rent_agent_radio = Utils.findRequiredViewAsType(source, R.id.posted_rent_agent_radio, "field 'posted_rent_agent_radio'", RadioButton.class);
    target.posted_owner_radio = Utils.findRequiredViewAsType(source, R.id.posted_owner_radio, "field 'posted_owner_radio'", RadioButton.class);
    target.posted_rent_owner_radio = Utils.findRequiredViewAsType(source, R.id.posted_rent_owner_radio, "field 'posted_rent_owner_radio'", RadioButton.class);
    target.posted_by_radio_group = Utils.findRequiredViewAsType(source, R.id.posted_by_radio_group, "field 'posted_by_radio_group'", RadioGroup.class);
    target.posted_by_message = Utils.findRequiredViewAsType(source, R.id.posted_by_message, "field 'posted_by_message'", TextView.class);
    target.dash_latest_properties_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_latest_properties_recycler_view, "field 'dash_latest_properties_recycler_view'", RecyclerView.class);
    target.trending_localities_wrapper = Utils.findRequiredViewAsType(source, R.id.trending_localities_wrapper, "field 'trending_localities_wrapper'", LinearLayout.class);
    target.dash_trending_localities_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_trending_localities_recycler_view, "field 'dash_trending_localities_recycler_view'", RecyclerView.class);
    target.featured_agent_wrapper = Utils.findRequiredViewAsType(source, R.id.featured_agent_wrapper, "field 'featured_agent_wrapper'", LinearLayout.class);
    target.dash_featured_agent_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_featured_agent_recycler_view, "field 'dash_featured_agent_recycler_view'", RecyclerView.class);
    target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", TextView.class);
    target.popular_builder_wrapper = Utils.findRequiredViewAsType(source, R.id.popular_builder_wrapper, "field 'popular_builder_wrapper'", LinearLayout.class);
    target.dash_popular_builder_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_popular_builder_recycler_view, "field 'dash_popular_builder_recycler_view'", RecyclerView.class);
    // Shimmer layouts are bound as distinct fields, one per section name, so each can be
    // controlled without touching the others; the class check requires ShimmerFrameLayout or a
    // subclass.
    target.shimmer_project_month = Utils.findRequiredViewAsType(source, R.id.shimmer_project_month, "field 'shimmer_project_month'", ShimmerFrameLayout.class);
    target.shimmer_project_gallery = Utils.findRequiredViewAsType(source, R.id.shimmer_project_gallery, "field 'shimmer_project_gallery'", ShimmerFrameLayout.class);
    target.shimmer_hot_deals = Utils.findRequiredViewAsType(source, R.id.shimmer_hot_deals, "field 'shimmer_hot_deals'", ShimmerFrameLayout.class);
    target.shimmer_posted_by = Utils.findRequiredViewAsType(source, R.id.shimmer_posted_by, "field 'shimmer_posted_by'", ShimmerFrameLayout.class);
    // The field name and the resource id differ here; the description string names the field, so
    // an error message shows bottomNav while the id to look for in the layout is ah_bottom_nav.
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'bottomNav'", AHBottomNavigation.class);
    // A second, separate AHBottomNavigation view; renaming either id in the layout requires
    // changing the matching line here or the constructor throws.
    target.menu_bottom_nav = Utils.findRequiredViewAsType(source, R.id.menu_bottom_nav, "field 'menu_bottom_nav'", AHBottomNavigation.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.welcome_user = Utils.findRequiredViewAsType(source, R.id.welcome_user, "field 'welcome_user'", TextView.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.dashboard_search_wrapper = Utils.findRequiredViewAsType(source, R.id.dashboard_search_wrapper, "field 'dashboard_search_wrapper'", LinearLayout.class);
    target.search_in_toolbar_wrapper = Utils.findRequiredViewAsType(source, R.id.search_in_toolbar_wrapper, "field 'search_in_toolbar_wrapper'", FrameLayout.class);
    target.dash_pyp = Utils.findRequiredViewAsType(source, R.id.dash_pyp, "field 'dash_pyp'", TextView.class);
    target.logo_image_wrapper = Utils.findRequiredViewAsType(source, R.id.logo_image_wrapper, "field 'logo_image_wrapper'", FrameLayout.class);
    target.home_recommendation_wrapper = Utils.findRequiredViewAsType(source, R.id.home_recommendation_wrapper, "field 'home_recommendation_wrapper'", LinearLayout.class);
    target.shimmer_home_rec_properties = Utils.findRequiredViewAsType(source, R.id.shimmer_home_rec_properties, "field 'shimmer_home_rec_properties'", ShimmerFrameLayout.class);
    target.home_recommeded_prop_recycler_view = Utils.findRequiredViewAsType(source, R.id.home_recommeded_prop_recycler_view, "field 'home_recommeded_prop_recycler_view'", RecyclerView.class);
    target.home_view_all_recommendation = Utils.findRequiredViewAsType(source, R.id.home_view_all_recommendation, "field 'home_view_all_recommendation'", TextView.class);
    target.trending_loc_label = Utils.findRequiredViewAsType(source, R.id.trending_loc_label, "field 'trending_loc_label'", TextView.class);
    target.featured_agent_label = Utils.findRequiredViewAsType(source, R.id.featured_agent_label, "field 'featured_agent_label'", TextView.class);
    target.popular_builder_label = Utils.findRequiredViewAsType(source, R.id.popular_builder_label, "field 'popular_builder_label'", TextView.class);
    target.listing_indicator_trending_loc = Utils.findRequiredViewAsType(source, R.id.listing_indicator_trending_loc, "field 'listing_indicator_trending_loc'", ImageView.class);
    target.listing_indicator_feature_agent = Utils.findRequiredViewAsType(source, R.id.listing_indicator_feature_agent, "field 'listing_indicator_feature_agent'", ImageView.class);
    target.listing_indicator_popular_builder = Utils.findRequiredViewAsType(source, R.id.listing_indicator_popular_builder, "field 'listing_indicator_popular_builder'", ImageView.class);
    // Banner sections come in pairs of a FrameLayout container and an ImageView, numbered one to
    // four; renumbering them in the layout must be matched both here and in unbind.
    target.banner_section_1 = Utils.findRequiredViewAsType(source, R.id.banner_section_1, "field 'banner_section_1'", FrameLayout.class);
    target.banner_section_1_image = Utils.findRequiredViewAsType(source, R.id.banner_section_1_image, "field 'banner_section_1_image'", ImageView.class);
    target.banner_section_2 = Utils.findRequiredViewAsType(source, R.id.banner_section_2, "field 'banner_section_2'", FrameLayout.class);
    target.banner_section_2_image = Utils.findRequiredViewAsType(source, R.id.banner_section_2_image, "field 'banner_section_2_image'", ImageView.class);
    target.banner_section_3 = Utils.findRequiredViewAsType(source, R.id.banner_section_3, "field 'banner_section_3'", FrameLayout.class);
    target.banner_section_3_image = Utils.findRequiredViewAsType(source, R.id.banner_section_3_image, "field 'banner_section_3_image'", ImageView.class);
    target.banner_section_4 = Utils.findRequiredViewAsType(source, R.id.banner_section_4, "field 'banner_section_4'", FrameLayout.class);
    target.banner_section_4_image = Utils.findRequiredViewAsType(source, R.id.banner_section_4_image, "field 'banner_section_4_image'", ImageView.class);
    // Only the second banner has its own shimmer layout bound in this class.
    target.shimmer_banner_2 = Utils.findRequiredViewAsType(source, R.id.shimmer_banner_2, "field 'shimmer_banner_2'", ShimmerFrameLayout.class);
    target.filter_radio_commercial = Utils.findRequiredViewAsType(source, R.id.filter_radio_commercial, "field 'filter_radio_commercial'", RadioButton.class);
    target.filter_radio_pg = Utils.findRequiredViewAsType(source, R.id.filter_radio_pg, "field 'filter_radio_pg'", RadioButton.class);
    target.filter_radio_nri_luxury = Utils.findRequiredViewAsType(source, R.id.filter_radio_nri_luxury, "field 'filter_radio_nri_luxury'", RadioButton.class);
    // Both search fields are typed as TextView; the cast accepts any TextView subclass, so the
    // layout may use an editable view, but the activity sees only TextView methods through these
    // fields.
    target.toolbar_search_edittext = Utils.findRequiredViewAsType(source, R.id.toolbar_search_edittext, "field 'toolbar_search_edittext'", TextView.class);
    target.dash_search_edittext = Utils.findRequiredViewAsType(source, R.id.dash_search_edittext, "field 'dash_search_edittext'", TextView.class);
    target.pyp_banner_button = Utils.findRequiredViewAsType(source, R.id.pyp_banner_button, "field 'pyp_banner_button'", TextView.class);
    target.buy_package_banner_button = Utils.findRequiredViewAsType(source, R.id.buy_package_banner_button, "field 'buy_package_banner_button'", TextView.class);
    target.luxury_banner_button = Utils.findRequiredViewAsType(source, R.id.luxury_banner_button, "field 'luxury_banner_button'", TextView.class);
    target.hso_banner_button = Utils.findRequiredViewAsType(source, R.id.hso_banner_button, "field 'hso_banner_button'", TextView.class);
    target.go_virtual_banner_button = Utils.findRequiredViewAsType(source, R.id.go_virtual_banner_button, "field 'go_virtual_banner_button'", TextView.class);
    // Scroll container for the curated cards; the cards, counts and labels after it are bound as
    // parallel sale, rent and project triples.
    target.curated_collection_horizontal_scroll_wrapper = Utils.findRequiredViewAsType(source, R.id.curated_collection_horizontal_scroll_wrapper, "field 'curated_collection_horizontal_scroll_wrapper'", HorizontalScrollView.class);
    target.shimmer_curated_collection = Utils.findRequiredViewAsType(source, R.id.shimmer_curated_collection, "field 'shimmer_curated_collection'", ShimmerFrameLayout.class);
    target.curated_sale_card = Utils.findRequiredViewAsType(source, R.id.curated_sale_card, "field 'curated_sale_card'", CardView.class);
    target.curated_rent_card = Utils.findRequiredViewAsType(source, R.id.curated_rent_card, "field 'curated_rent_card'", CardView.class);
    target.curated_project_card = Utils.findRequiredViewAsType(source, R.id.curated_project_card, "field 'curated_project_card'", CardView.class);
    target.curated_sale_count = Utils.findRequiredViewAsType(source, R.id.curated_sale_count, "field 'curated_sale_count'", TextView.class);
    target.curated_rent_count = Utils.findRequiredViewAsType(source, R.id.curated_rent_count, "field 'curated_rent_count'", TextView.class);
    target.curated_project_count = Utils.findRequiredViewAsType(source, R.id.curated_project_count, "field 'curated_project_count'", TextView.class);
    target.curated_sale_label = Utils.findRequiredViewAsType(source, R.id.curated_sale_label, "field 'curated_sale_label'", TextView.class);
    target.curated_rent_label = Utils.findRequiredViewAsType(source, R.id.curated_rent_label, "field 'curated_rent_label'", TextView.class);
    target.curated_project_label = Utils.findRequiredViewAsType(source, R.id.curated_project_label, "field 'curated_project_label'", TextView.class);
    target.about_hol_wrapper = Utils.findRequiredViewAsType(source, R.id.about_hol_wrapper, "field 'about_hol_wrapper'", LinearLayout.class);
    target.about_hol_title = Utils.findRequiredViewAsType(source, R.id.about_hol_title, "field 'about_hol_title'", TextView.class);
    target.about_hol_content = Utils.findRequiredViewAsType(source, R.id.about_hol_content, "field 'about_hol_content'", TextView.class);
    // Typed as CheckBox, so its checked state is available to the activity; a plain TextView at
    // this id would fail the type check.
    target.read_more_hol = Utils.findRequiredViewAsType(source, R.id.read_more_hol, "field 'read_more_hol'", CheckBox.class);
    target.dash_property_deals_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_property_deals_recycler_view, "field 'dash_property_deals_recycler_view'", RecyclerView.class);
    target.property_deals_wrapper = Utils.findRequiredViewAsType(source, R.id.property_deals_wrapper, "field 'property_deals_wrapper'", LinearLayout.class);
    target.view_all_property_deals = Utils.findRequiredViewAsType(source, R.id.view_all_property_deals, "field 'view_all_property_deals'", TextView.class);
    // Last lookup; any field added to the activity for binding needs a line here and a matching
    // null assignment in unbind, or it stays unset or keeps its view after unbinding.
    target.shimmer_property_deals = Utils.findRequiredViewAsType(source, R.id.shimmer_property_deals, "field 'shimmer_property_deals'", ShimmerFrameLayout.class);
  }

  /**
   * Releases the activity's view references; calling it a second time throws instead of silently
   * doing nothing.
   */
  @Override
  public void unbind() {
    // Copied into a local so the binding's own field can be cleared first while the activity's
    // fields stay reachable through the local.
    NewUserDashboardActivity target = this.target;
    // The field is null only after a previous unbind, since a completed constructor always leaves
    // it set from its argument.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so this binding no longer refers to the activity once unbind
    // returns.
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so the activity no
    // longer keeps its views through these fields; code in the activity that reads them afterwards
    // gets null.
    target.coordinate_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.drawer_layout = null;
    target.navigation_view = null;
    target.home_page_label = null;
    target.filter_radio_purpose = null;
    target.filter_radio_sell = null;
    target.filter_radio_rent = null;
    target.search_framelayout = null;
    target.project_of_the_month_wrapper = null;
    target.dash_project_of_the_month_recycler_view = null;
    target.project_gallery_wrapper = null;
    target.dash_gallery_proj_recycler_view = null;
    target.hot_deals_wrapper = null;
    target.dash_hot_deals_recycler_view = null;
    target.posted_builder_radio = null;
    target.posted_agent_radio = null;
    target.posted_rent_agent_radio = null;
    target.posted_owner_radio = null;
    target.posted_rent_owner_radio = null;
    target.posted_by_radio_group = null;
    target.posted_by_message = null;
    target.dash_latest_properties_recycler_view = null;
    target.trending_localities_wrapper = null;
    target.dash_trending_localities_recycler_view = null;
    target.featured_agent_wrapper = null;
    target.dash_featured_agent_recycler_view = null;
    target.post_your_req = null;
    target.popular_builder_wrapper = null;
    target.dash_popular_builder_recycler_view = null;
    target.shimmer_project_month = null;
    target.shimmer_project_gallery = null;
    target.shimmer_hot_deals = null;
    target.shimmer_posted_by = null;
    // Nulls the field bound from ah_bottom_nav; the field name, not the id, is what appears here.
    target.bottomNav = null;
    target.menu_bottom_nav = null;
    target.swipeToRefresh = null;
    target.welcome_user = null;
    target.nested_scroll_view = null;
    target.dashboard_search_wrapper = null;
    target.search_in_toolbar_wrapper = null;
    target.dash_pyp = null;
    target.logo_image_wrapper = null;
    target.home_recommendation_wrapper = null;
    target.shimmer_home_rec_properties = null;
    target.home_recommeded_prop_recycler_view = null;
    target.home_view_all_recommendation = null;
    target.trending_loc_label = null;
    target.featured_agent_label = null;
    target.popular_builder_label = null;
    target.listing_indicator_trending_loc = null;
    target.listing_indicator_feature_agent = null;
    target.listing_indicator_popular_builder = null;
    target.banner_section_1 = null;
    target.banner_section_1_image = null;
    target.banner_section_2 = null;
    target.banner_section_2_image = null;
    target.banner_section_3 = null;
    target.banner_section_3_image = null;
    target.banner_section_4 = null;
    target.banner_section_4_image = null;
    target.shimmer_banner_2 = null;
    target.filter_radio_commercial = null;
    target.filter_radio_pg = null;
    target.filter_radio_nri_luxury = null;
    target.toolbar_search_edittext = null;
    target.dash_search_edittext = null;
    target.pyp_banner_button = null;
    target.buy_package_banner_button = null;
    target.luxury_banner_button = null;
    target.hso_banner_button = null;
    target.go_virtual_banner_button = null;
    target.curated_collection_horizontal_scroll_wrapper = null;
    target.shimmer_curated_collection = null;
    target.curated_sale_card = null;
    target.curated_rent_card = null;
    target.curated_project_card = null;
    target.curated_sale_count = null;
    target.curated_rent_count = null;
    target.curated_project_count = null;
    target.curated_sale_label = null;
    target.curated_rent_label = null;
    target.curated_project_label = null;
    target.about_hol_wrapper = null;
    target.about_hol_title = null;
    target.about_hol_content = null;
    target.read_more_hol = null;
    target.dash_property_deals_recycler_view = null;
    target.property_deals_wrapper = null;
    target.view_all_property_deals = null;
    // Final field; after this every view field the constructor assigned is null, and the binding
    // holds no reference to the activity.
    target.shimmer_property_deals = null;
  }
}
