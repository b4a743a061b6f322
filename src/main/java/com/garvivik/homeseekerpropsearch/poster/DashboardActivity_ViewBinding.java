/*
 * Ties the view fields of a DashboardActivity to widgets in its layout, and later releases them.
 * The one-argument constructor uses the activity window's decor view as the search root and passes
 * it to the two-argument constructor. That constructor looks up each view by resource id, checks
 * its type and assigns it to the matching field. unbind then nulls every field the constructor
 * filled, so the expected order is one construction followed by at most one unbind.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled; it stays non-null until unbind, which uses null to
   * mark that the bindings are already released.
   */
  private DashboardActivity target;

  /**
   * Uses the decor view, the top of the window's view hierarchy, so any view in the activity's
   * content can be found; the activity's content view must already be set, otherwise the required
   * lookups below fail.
   */
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so a caller can bind against a hierarchy other than the whole window,
   * as long as every id below exists inside it.
   */
  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // string is only used in the error message. A missing or wrongly typed view throws
    // IllegalStateException, which leaves fields earlier in this list assigned and later ones
    // untouched.
    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.dash_profile_image = Utils.findRequiredViewAsType(source, R.id.dash_profile_image, "field 'dash_profile_image'", CircleImageView.class);
    target.dash_profile_name = Utils.findRequiredViewAsType(source, R.id.dash_profile_name, "field 'dash_profile_name'", TextView.class);
    target.dash_profile_type_name = Utils.findRequiredViewAsType(source, R.id.dash_profile_type_name, "field 'dash_profile_type_name'", TextView.class);
    target.dash_edit_profile = Utils.findRequiredViewAsType(source, R.id.dash_edit_profile, "field 'dash_edit_profile'", ImageView.class);
    target.dash_tabs_recyclerview = Utils.findRequiredViewAsType(source, R.id.dash_tabs_recyclerview, "field 'dash_tabs_recyclerview'", RecyclerView.class);
    // The two shimmer layouts are bound as separate fields, so the tabs area and the profile area
    // can each be shown or hidden on its own.
    target.shimmer_dash_tabs = Utils.findRequiredViewAsType(source, R.id.shimmer_dash_tabs, "field 'shimmer_dash_tabs'", ShimmerFrameLayout.class);
    target.shimmer_dash_profile = Utils.findRequiredViewAsType(source, R.id.shimmer_dash_profile, "field 'shimmer_dash_profile'", ShimmerFrameLayout.class);
    target.dash_recent_response_wrapper = Utils.findRequiredViewAsType(source, R.id.dash_recent_response_wrapper, "field 'dash_recent_response_wrapper'", LinearLayout.class);
    target.dash_recent_response_recyclerview = Utils.findRequiredViewAsType(source, R.id.dash_recent_response_recyclerview, "field 'dash_recent_response_recyclerview'", RecyclerView.class);
    target.view_all_recent_responses = Utils.findRequiredViewAsType(source, R.id.view_all_recent_responses, "field 'view_all_recent_responses'", TextView.class);
    target.no_recent_response_wrapper = Utils.findRequiredViewAsType(source, R.id.no_recent_response_wrapper, "field 'no_recent_response_wrapper'", LinearLayout.class);
    target.dash_upcoming_sitevisit_wrapper = Utils.findRequiredViewAsType(source, R.id.dash_upcoming_sitevisit_wrapper, "field 'dash_upcoming_sitevisit_wrapper'", LinearLayout.class);
    target.no_upcoming_site_visit_wrapper = Utils.findRequiredViewAsType(source, R.id.no_upcoming_site_visit_wrapper, "field 'no_upcoming_site_visit_wrapper'", LinearLayout.class);
    target.dash_upcoming_sitevisit_recyclerview = Utils.findRequiredViewAsType(source, R.id.dash_upcoming_sitevisit_recyclerview, "field 'dash_upcoming_sitevisit_recyclerview'", RecyclerView.class);
    target.view_all_upcoming_site_visit = Utils.findRequiredViewAsType(source, R.id.view_all_upcoming_site_visit, "field 'view_all_upcoming_site_visit'", TextView.class);
    target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", Button.class);
    // The four tab cards are bound as CardView, so their layout entries must be CardView or a
    // subclass for the cast check to pass.
    target.tab_unqiue_seekers = Utils.findRequiredViewAsType(source, R.id.tab_unqiue_seekers, "field 'tab_unqiue_seekers'", CardView.class);
    target.tab_my_requests = Utils.findRequiredViewAsType(source, R.id.tab_my_requests, "field 'tab_my_requests'", CardView.class);
    target.tab_my_campaigns = Utils.findRequiredViewAsType(source, R.id.tab_my_campaigns, "field 'tab_my_campaigns'", CardView.class);
    target.tab_my_payments = Utils.findRequiredViewAsType(source, R.id.tab_my_payments, "field 'tab_my_payments'", CardView.class);
    target.horizontal_tab_scrollview = Utils.findRequiredViewAsType(source, R.id.horizontal_tab_scrollview, "field 'horizontal_tab_scrollview'", HorizontalScrollView.class);
    target.horizontal_tab_wrapper = Utils.findRequiredViewAsType(source, R.id.horizontal_tab_wrapper, "field 'horizontal_tab_wrapper'", LinearLayout.class);
    // This is the last lookup, so a layout without this id fails only after every field above has
    // been set.
    target.menu_bottom_nav = Utils.findRequiredViewAsType(source, R.id.menu_bottom_nav, "field 'menu_bottom_nav'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the stored target be cleared before the fields are nulled. Any
    // later call then sees null straight away.
    DashboardActivity target = this.target;
    // A second unbind throws rather than doing nothing, so callers must make sure it runs only
    // once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so the hierarchy is not
    // kept alive through them; code that reads these fields after unbind gets null.
    target.coordinate_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.drawer_layout = null;
    target.navigation_view = null;
    target.swipeToRefresh = null;
    target.dash_profile_image = null;
    target.dash_profile_name = null;
    target.dash_profile_type_name = null;
    target.dash_edit_profile = null;
    target.dash_tabs_recyclerview = null;
    target.shimmer_dash_tabs = null;
    target.shimmer_dash_profile = null;
    target.dash_recent_response_wrapper = null;
    target.dash_recent_response_recyclerview = null;
    target.view_all_recent_responses = null;
    target.no_recent_response_wrapper = null;
    target.dash_upcoming_sitevisit_wrapper = null;
    target.no_upcoming_site_visit_wrapper = null;
    target.dash_upcoming_sitevisit_recyclerview = null;
    target.view_all_upcoming_site_visit = null;
    target.post_your_req = null;
    target.tab_unqiue_seekers = null;
    target.tab_my_requests = null;
    target.tab_my_campaigns = null;
    target.tab_my_payments = null;
    target.horizontal_tab_scrollview = null;
    target.horizontal_tab_wrapper = null;
    target.menu_bottom_nav = null;
  }
}
