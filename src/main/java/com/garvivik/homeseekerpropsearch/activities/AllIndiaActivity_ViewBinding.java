/*
 * Connects an AllIndiaActivity to its views. The constructor looks up each view by its resource id
 * under one root view and stores it in the matching field of the activity. unbind() later sets
 * every one of those fields back to null. Each field appears once in the constructor and once in
 * unbind(), so a field added to one list must be added to the other as well. A binding can be
 * unbound only once, and a second call fails.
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

public class AllIndiaActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled in. unbind() sets it to null, and that null is how
   * a binding that has already been cleared is recognised.
   */
  private AllIndiaActivity target;

  /**
   * Uses the window's decor view as the root for every lookup. The activity's layout must already
   * be in place when this runs, because each view below is required and a missing one makes the
   * lookup throw.
   */
  public AllIndiaActivity_ViewBinding(AllIndiaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches only the subtree under source. The activity reference is stored first so
   * that unbind() can reach the same fields later.
   */
  public AllIndiaActivity_ViewBinding(AllIndiaActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType finds the view with the given id and checks that it is an
    // instance of the given class. If the view is missing or has the wrong type, it throws, and
    // the quoted text names the field in the error message.
    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The drawer and navigation view are found under the same root as the toolbar. Both must
    // therefore be part of the layout's hierarchy, or this constructor throws.
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
    target.home_page_label = Utils.findRequiredViewAsType(source, R.id.home_page_label, "field 'home_page_label'", TextView.class);
    // The purpose RadioGroup and each of its RadioButtons are bound to separate fields. The group
    // and the buttons are all looked up under source, so the group holds no special place in the
    // lookup.
    target.filter_radio_purpose = Utils.findRequiredViewAsType(source, R.id.filter_radio_purpose, "field 'filter_radio_purpose'", RadioGroup.class);
    target.filter_radio_sell = Utils.findRequiredViewAsType(source, R.id.filter_radio_sell, "field 'filter_radio_sell'", RadioButton.class);
    target.filter_radio_rent = Utils.findRequiredViewAsType(source, R.id.filter_radio_rent, "field 'filter_radio_rent'", RadioButton.class);
    target.search_framelayout = Utils.findRequiredViewAsType(source, R.id.search_framelayout, "field 'search_framelayout'", FrameLayout.class);
    target.project_of_the_month_wrapper = Utils.findRequiredViewAsType(source, R.id.project_of_the_month_wrapper, "field 'project_of_the_month_wrapper'", LinearLayout.class);
    target.dash_project_of_the_month_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_project_of_the_month_recycler_view, "field 'dash_project_of_the_month_recycler_view'", RecyclerView.class);
    target.project_gallery_wrapper = Utils.findRequiredViewAsType(source, R.id.project_gallery_wrapper, "field 'project_gallery_wrapper'", LinearLayout.class);
    target.dash_gallery_proj_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_gallery_proj_recycler_view, "field 'dash_gallery_proj_recycler_view'", RecyclerView.class);
    target.trending_localities_wrapper = Utils.findRequiredViewAsType(source, R.id.trending_localities_wrapper, "field 'trending_localities_wrapper'", LinearLayout.class);
    target.dash_trending_localities_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_trending_localities_recycler_view, "field 'dash_trending_localities_recycler_view'", RecyclerView.class);
    target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", TextView.class);
    // The shimmer placeholders are bound in the same way as the content views they sit next to, so
    // each must also be present in the layout.
    target.shimmer_project_month = Utils.findRequiredViewAsType(source, R.id.shimmer_project_month, "field 'shimmer_project_month'", ShimmerFrameLayout.class);
    target.shimmer_project_gallery = Utils.findRequiredViewAsType(source, R.id.shimmer_project_gallery, "field 'shimmer_project_gallery'", ShimmerFrameLayout.class);
    // The id is ah_bottom_nav while the field is called bottomNav. The quoted text names the
    // field, so an error points at bottomNav and not at the id.
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'bottomNav'", AHBottomNavigation.class);
    // A second AHBottomNavigation is bound from its own id. The two fields refer to different
    // views, and both must exist in the layout.
    target.menu_bottom_nav = Utils.findRequiredViewAsType(source, R.id.menu_bottom_nav, "field 'menu_bottom_nav'", AHBottomNavigation.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.welcome_user = Utils.findRequiredViewAsType(source, R.id.welcome_user, "field 'welcome_user'", TextView.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.dashboard_search_wrapper = Utils.findRequiredViewAsType(source, R.id.dashboard_search_wrapper, "field 'dashboard_search_wrapper'", LinearLayout.class);
    target.search_in_toolbar_wrapper = Utils.findRequiredViewAsType(source, R.id.search_in_toolbar_wrapper, "field 'search_in_toolbar_wrapper'", FrameLayout.class);
    target.dash_pyp = Utils.findRequiredViewAsType(source, R.id.dash_pyp, "field 'dash_pyp'", TextView.class);
    target.logo_image_wrapper = Utils.findRequiredViewAsType(source, R.id.logo_image_wrapper, "field 'logo_image_wrapper'", FrameLayout.class);
    target.trending_loc_label = Utils.findRequiredViewAsType(source, R.id.trending_loc_label, "field 'trending_loc_label'", TextView.class);
    target.listing_indicator_trending_loc = Utils.findRequiredViewAsType(source, R.id.listing_indicator_trending_loc, "field 'listing_indicator_trending_loc'", ImageView.class);
    // The four banner sections each pair a FrameLayout container with an ImageView inside it. All
    // eight views are required, so removing any banner from the layout means removing both of its
    // fields here and in unbind().
    target.banner_section_1 = Utils.findRequiredViewAsType(source, R.id.banner_section_1, "field 'banner_section_1'", FrameLayout.class);
    target.banner_section_1_image = Utils.findRequiredViewAsType(source, R.id.banner_section_1_image, "field 'banner_section_1_image'", ImageView.class);
    target.banner_section_2 = Utils.findRequiredViewAsType(source, R.id.banner_section_2, "field 'banner_section_2'", FrameLayout.class);
    target.banner_section_2_image = Utils.findRequiredViewAsType(source, R.id.banner_section_2_image, "field 'banner_section_2_image'", ImageView.class);
    target.banner_section_3 = Utils.findRequiredViewAsType(source, R.id.banner_section_3, "field 'banner_section_3'", FrameLayout.class);
    target.banner_section_3_image = Utils.findRequiredViewAsType(source, R.id.banner_section_3_image, "field 'banner_section_3_image'", ImageView.class);
    target.banner_section_4 = Utils.findRequiredViewAsType(source, R.id.banner_section_4, "field 'banner_section_4'", FrameLayout.class);
    target.banner_section_4_image = Utils.findRequiredViewAsType(source, R.id.banner_section_4_image, "field 'banner_section_4_image'", ImageView.class);
    target.shimmer_banner_2 = Utils.findRequiredViewAsType(source, R.id.shimmer_banner_2, "field 'shimmer_banner_2'", ShimmerFrameLayout.class);
    target.filter_radio_commercial = Utils.findRequiredViewAsType(source, R.id.filter_radio_commercial, "field 'filter_radio_commercial'", RadioButton.class);
    target.filter_radio_pg = Utils.findRequiredViewAsType(source, R.id.filter_radio_pg, "field 'filter_radio_pg'", RadioButton.class);
    target.filter_radio_nri_luxury = Utils.findRequiredViewAsType(source, R.id.filter_radio_nri_luxury, "field 'filter_radio_nri_luxury'", RadioButton.class);
    // The type check passes for any TextView subclass, such as an EditText. A layout that uses an
    // EditText for this id still binds, and the field receives it as a TextView.
    target.toolbar_search_edittext = Utils.findRequiredViewAsType(source, R.id.toolbar_search_edittext, "field 'toolbar_search_edittext'", TextView.class);
    target.dash_search_edittext = Utils.findRequiredViewAsType(source, R.id.dash_search_edittext, "field 'dash_search_edittext'", TextView.class);
    target.about_hol_wrapper = Utils.findRequiredViewAsType(source, R.id.about_hol_wrapper, "field 'about_hol_wrapper'", LinearLayout.class);
    target.about_hol_title = Utils.findRequiredViewAsType(source, R.id.about_hol_title, "field 'about_hol_title'", TextView.class);
    target.about_hol_content = Utils.findRequiredViewAsType(source, R.id.about_hol_content, "field 'about_hol_content'", TextView.class);
    // The read-more control is checked as a CheckBox. A plain TextView at this id would fail the
    // type check and throw.
    target.read_more_hol = Utils.findRequiredViewAsType(source, R.id.read_more_hol, "field 'read_more_hol'", CheckBox.class);
    target.pyp_banner_button = Utils.findRequiredViewAsType(source, R.id.pyp_banner_button, "field 'pyp_banner_button'", TextView.class);
    target.buy_package_banner_button = Utils.findRequiredViewAsType(source, R.id.buy_package_banner_button, "field 'buy_package_banner_button'", TextView.class);
    target.luxury_banner_button = Utils.findRequiredViewAsType(source, R.id.luxury_banner_button, "field 'luxury_banner_button'", TextView.class);
    target.hso_banner_button = Utils.findRequiredViewAsType(source, R.id.hso_banner_button, "field 'hso_banner_button'", TextView.class);
    target.curated_collection_horizontal_scroll_wrapper = Utils.findRequiredViewAsType(source, R.id.curated_collection_horizontal_scroll_wrapper, "field 'curated_collection_horizontal_scroll_wrapper'", HorizontalScrollView.class);
    target.shimmer_curated_collection = Utils.findRequiredViewAsType(source, R.id.shimmer_curated_collection, "field 'shimmer_curated_collection'", ShimmerFrameLayout.class);
    // The three curated cards are each bound together with a count view and a label view further
    // down. That makes three groups of three views, each group matched by name: sale, rent and
    // project.
    target.curated_sale_card = Utils.findRequiredViewAsType(source, R.id.curated_sale_card, "field 'curated_sale_card'", CardView.class);
    target.curated_rent_card = Utils.findRequiredViewAsType(source, R.id.curated_rent_card, "field 'curated_rent_card'", CardView.class);
    target.curated_project_card = Utils.findRequiredViewAsType(source, R.id.curated_project_card, "field 'curated_project_card'", CardView.class);
    target.curated_sale_count = Utils.findRequiredViewAsType(source, R.id.curated_sale_count, "field 'curated_sale_count'", TextView.class);
    target.curated_rent_count = Utils.findRequiredViewAsType(source, R.id.curated_rent_count, "field 'curated_rent_count'", TextView.class);
    target.curated_project_count = Utils.findRequiredViewAsType(source, R.id.curated_project_count, "field 'curated_project_count'", TextView.class);
    target.curated_sale_label = Utils.findRequiredViewAsType(source, R.id.curated_sale_label, "field 'curated_sale_label'", TextView.class);
    target.curated_rent_label = Utils.findRequiredViewAsType(source, R.id.curated_rent_label, "field 'curated_rent_label'", TextView.class);
    // This is the last lookup. If any earlier lookup throws, the ones after it never run, and the
    // activity is left with some fields set and others not.
    target.curated_project_label = Utils.findRequiredViewAsType(source, R.id.curated_project_label, "field 'curated_project_label'", TextView.class);
  }

  /**
   * Releases the views that the constructor stored in the activity. After this call, code in the
   * activity that reads these fields gets null.
   */
  @Override
  public void unbind() {
    // The target is copied into a local variable before the field is cleared. The local copy is
    // then used to reach the activity's fields below.
    AllIndiaActivity target = this.target;
    // A second unbind() finds target already null and throws here, without touching the activity.
    // For example, a second call made from an activity teardown path throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released. If the nulling below were interrupted, a
    // repeated call would still be rejected by the check above.
    this.target = null;

    // Fields are cleared in the same order as they were bound. That keeps the two lists easy to
    // compare when a view is added or removed.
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
    target.trending_localities_wrapper = null;
    target.dash_trending_localities_recycler_view = null;
    target.post_your_req = null;
    target.shimmer_project_month = null;
    target.shimmer_project_gallery = null;
    // Both bottom navigation fields are cleared, matching the two separate lookups in the
    // constructor.
    target.bottomNav = null;
    target.menu_bottom_nav = null;
    target.swipeToRefresh = null;
    target.welcome_user = null;
    target.nested_scroll_view = null;
    target.dashboard_search_wrapper = null;
    target.search_in_toolbar_wrapper = null;
    target.dash_pyp = null;
    target.logo_image_wrapper = null;
    target.trending_loc_label = null;
    target.listing_indicator_trending_loc = null;
    // Each banner container and its image are cleared as a pair, in the same order as they were
    // bound.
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
    target.about_hol_wrapper = null;
    target.about_hol_title = null;
    target.about_hol_content = null;
    target.read_more_hol = null;
    target.pyp_banner_button = null;
    target.buy_package_banner_button = null;
    target.luxury_banner_button = null;
    target.hso_banner_button = null;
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
    // After this last assignment, none of the fields this binding set still points to a view.
    target.curated_project_label = null;
  }
}
