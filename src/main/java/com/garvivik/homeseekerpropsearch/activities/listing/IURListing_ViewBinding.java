/*
 * Looks up every view the IURListing activity uses by resource id, stores each one in the matching
 * field of that activity, and clears those fields again on request. The constructor does all the
 * lookups at once against a root view, which by default is the activity window's decor view, so
 * the activity's layout must already be set when the binding is built. The binding keeps a single
 * reference to its target. unbind nulls that reference first and then nulls each view field, so a
 * second unbind fails instead of quietly repeating.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;

/**
 * Implements Butterknife's Unbinder so the activity can keep this object and call unbind when its
 * views should be released.
 */
public class IURListing_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs, then becomes null. unbind tests this null to detect a
   * repeated call.
   */
  private IURListing target;

  /**
   * Activity form: binds against getWindow().getDecorView(). The decor view only holds the
   * layout's views after setContentView, so if this runs earlier the required lookups below fail.
   */
  public IURListing_ViewBinding(IURListing target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Each lookup searches the subtree of source, so source must
   * contain every id listed below.
   */
  public IURListing_ViewBinding(IURListing target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view by id and casts it to the given class. The
    // quoted string names the field in the exception thrown when the id is missing or the view has
    // another type. Lookups run in order, so a failure stops binding partway, with the earlier
    // fields already assigned.
    target.content_iurlisting = Utils.findRequiredViewAsType(source, R.id.content_iurlisting, "field 'content_iurlisting'", LinearLayout.class);
    // The field name and the id differ here: toolbar is filled from R.id.iur_toolbar. Renaming
    // that layout id means changing this line, not the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.iur_toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
    target.postYourReq = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'postYourReq'", Button.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.search_count = Utils.findRequiredViewAsType(source, R.id.search_count, "field 'search_count'", TextView.class);
    target.iur_recycler_view_1 = Utils.findRequiredViewAsType(source, R.id.iur_recycler_view_1, "field 'iur_recycler_view_1'", RecyclerView.class);
    target.iur_recycler_view_2 = Utils.findRequiredViewAsType(source, R.id.iur_recycler_view_2, "field 'iur_recycler_view_2'", RecyclerView.class);
    target.iur_recycler_view_3 = Utils.findRequiredViewAsType(source, R.id.iur_recycler_view_3, "field 'iur_recycler_view_3'", RecyclerView.class);
    target.iur_recycler_view_4 = Utils.findRequiredViewAsType(source, R.id.iur_recycler_view_4, "field 'iur_recycler_view_4'", RecyclerView.class);
    target.iur_recycler_view_5 = Utils.findRequiredViewAsType(source, R.id.iur_recycler_view_5, "field 'iur_recycler_view_5'", RecyclerView.class);
    target.featured_project_wrapper = Utils.findRequiredViewAsType(source, R.id.featured_project_wrapper, "field 'featured_project_wrapper'", LinearLayout.class);
    target.featured_proj_recycler_view = Utils.findRequiredViewAsType(source, R.id.featured_proj_recycler_view, "field 'featured_proj_recycler_view'", RecyclerView.class);
    target.add_trending_locality_search = Utils.findRequiredViewAsType(source, R.id.add_trending_locality_search, "field 'add_trending_locality_search'", TextView.class);
    target.add_nearby_locality_search = Utils.findRequiredViewAsType(source, R.id.add_nearby_locality_search, "field 'add_nearby_locality_search'", TextView.class);
    target.trending_localities_wrapper = Utils.findRequiredViewAsType(source, R.id.trending_localities_wrapper, "field 'trending_localities_wrapper'", LinearLayout.class);
    target.trending_localities_recycler_view = Utils.findRequiredViewAsType(source, R.id.trending_localities_recycler_view, "field 'trending_localities_recycler_view'", RecyclerView.class);
    target.nearby_localities_wrapper = Utils.findRequiredViewAsType(source, R.id.nearby_localities_wrapper, "field 'nearby_localities_wrapper'", LinearLayout.class);
    target.nearby_localities_recycler_view = Utils.findRequiredViewAsType(source, R.id.nearby_localities_recycler_view, "field 'nearby_localities_recycler_view'", RecyclerView.class);
    target.exclusive_bundle_wrapper = Utils.findRequiredViewAsType(source, R.id.exclusive_bundle_wrapper, "field 'exclusive_bundle_wrapper'", LinearLayout.class);
    target.dash_exclusive_bundle_recycler_view = Utils.findRequiredViewAsType(source, R.id.dash_exclusive_bundle_recycler_view, "field 'dash_exclusive_bundle_recycler_view'", RecyclerView.class);
    // Three fields share the AHBottomNavigation type but come from distinct ids: filter_panel,
    // ah_bottom_nav and menu_bottom_nav. Swapping two of the ids would still type-check and would
    // quietly bind the wrong bar.
    target.filterPanel = Utils.findRequiredViewAsType(source, R.id.filter_panel, "field 'filterPanel'", AHBottomNavigation.class);
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.ah_bottom_nav, "field 'bottomNav'", AHBottomNavigation.class);
    target.menu_bottom_nav = Utils.findRequiredViewAsType(source, R.id.menu_bottom_nav, "field 'menu_bottom_nav'", AHBottomNavigation.class);
    target.search_label = Utils.findRequiredViewAsType(source, R.id.search_label, "field 'search_label'", TextView.class);
    // The spinner type comes from the app's own spinkit package. The layout must declare that
    // exact class at this id, or the cast fails.
    target.onload_spin_kit = Utils.findRequiredViewAsType(source, R.id.onload_spin_kit, "field 'onload_spin_kit'", SpinKitView.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
    target.shimmer_view_container_onscroll = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_onscroll, "field 'shimmer_view_container_onscroll'", ShimmerFrameLayout.class);
    target.filter_wrapper = Utils.findRequiredViewAsType(source, R.id.filter_wrapper, "field 'filter_wrapper'", LinearLayout.class);
    target.sort_wrapper = Utils.findRequiredViewAsType(source, R.id.sort_wrapper, "field 'sort_wrapper'", LinearLayout.class);
    target.sort_applied = Utils.findRequiredViewAsType(source, R.id.sort_applied, "field 'sort_applied'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    // Banner containers and their images are bound in pairs for sections 1 to 4, each FrameLayout
    // followed by its ImageView. Both ids of every pair must exist in the layout, whatever the
    // banner's visibility.
    target.banner_section_1 = Utils.findRequiredViewAsType(source, R.id.banner_section_1, "field 'banner_section_1'", FrameLayout.class);
    target.banner_section_1_image = Utils.findRequiredViewAsType(source, R.id.banner_section_1_image, "field 'banner_section_1_image'", ImageView.class);
    target.banner_section_2 = Utils.findRequiredViewAsType(source, R.id.banner_section_2, "field 'banner_section_2'", FrameLayout.class);
    target.banner_section_2_image = Utils.findRequiredViewAsType(source, R.id.banner_section_2_image, "field 'banner_section_2_image'", ImageView.class);
    target.banner_section_3 = Utils.findRequiredViewAsType(source, R.id.banner_section_3, "field 'banner_section_3'", FrameLayout.class);
    target.banner_section_3_image = Utils.findRequiredViewAsType(source, R.id.banner_section_3_image, "field 'banner_section_3_image'", ImageView.class);
    target.banner_section_4 = Utils.findRequiredViewAsType(source, R.id.banner_section_4, "field 'banner_section_4'", FrameLayout.class);
    target.banner_section_4_image = Utils.findRequiredViewAsType(source, R.id.banner_section_4_image, "field 'banner_section_4_image'", ImageView.class);
  }

  /**
   * Releases the activity's references to its views so they no longer keep the view tree reachable
   * through the activity. It may run at most once per binding.
   */
  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the field can be nulled first while
    // the lines below still reach the activity.
    IURListing target = this.target;
    // A second call sees the null left by the first and throws IllegalStateException instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field. A field added to the constructor without a matching
    // line here keeps its view referenced after unbind.
    target.content_iurlisting = null;
    target.toolbar = null;
    target.drawer_layout = null;
    target.navigation_view = null;
    target.postYourReq = null;
    target.nested_scroll_view = null;
    target.search_count = null;
    target.iur_recycler_view_1 = null;
    target.iur_recycler_view_2 = null;
    target.iur_recycler_view_3 = null;
    target.iur_recycler_view_4 = null;
    target.iur_recycler_view_5 = null;
    target.featured_project_wrapper = null;
    target.featured_proj_recycler_view = null;
    target.add_trending_locality_search = null;
    target.add_nearby_locality_search = null;
    target.trending_localities_wrapper = null;
    target.trending_localities_recycler_view = null;
    target.nearby_localities_wrapper = null;
    target.nearby_localities_recycler_view = null;
    target.exclusive_bundle_wrapper = null;
    target.dash_exclusive_bundle_recycler_view = null;
    target.filterPanel = null;
    target.bottomNav = null;
    target.menu_bottom_nav = null;
    target.search_label = null;
    target.onload_spin_kit = null;
    target.shimmer_view_container = null;
    target.shimmer_view_container_onscroll = null;
    target.filter_wrapper = null;
    target.sort_wrapper = null;
    target.sort_applied = null;
    target.swipeToRefresh = null;
    target.banner_section_1 = null;
    target.banner_section_1_image = null;
    target.banner_section_2 = null;
    target.banner_section_2_image = null;
    target.banner_section_3 = null;
    target.banner_section_3_image = null;
    target.banner_section_4 = null;
    target.banner_section_4_image = null;
  }
}
