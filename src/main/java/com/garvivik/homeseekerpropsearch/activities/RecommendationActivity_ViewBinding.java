/*
 * Connects a RecommendationActivity to the widgets in its layout, and later lets go of them. The
 * two-argument constructor looks up each required view by id under a root view, casts it to the
 * declared widget class and stores it in the matching field of the activity. The one-argument
 * constructor passes the window's decor view as that root. unbind sets every one of those fields
 * and the stored activity to null, so the intended order is to construct once and then unbind
 * once; a second unbind throws.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

public class RecommendationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled in. It is set to null once unbind has run, which
   * is how a repeated unbind is caught.
   */
  private RecommendationActivity target;

  /**
   * Searches the whole window content, so the activity's layout must already be in place;
   * otherwise the first required lookup fails.
   */
  public RecommendationActivity_ViewBinding(RecommendationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when its id is not found under source or the view is
   * not of the requested class, and the quoted text names the field in that message. The
   * assignments run in order, so a failure partway leaves the earlier fields set and the later
   * ones untouched.
   */
  public RecommendationActivity_ViewBinding(RecommendationActivity target, View source) {
    this.target = target;

    // Lookups only search source and its descendants, so all 32 ids below must exist in that tree,
    // not just somewhere in the app.
    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
    target.content_wrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'content_wrapper'", LinearLayout.class);
    // The three kinds of list in this layout each get their own RecyclerView field. Binding only
    // finds and casts them; nothing here sets an adapter or layout manager.
    target.collection_recycler_view = Utils.findRequiredViewAsType(source, R.id.collection_recycler_view, "field 'collection_recycler_view'", RecyclerView.class);
    target.recommeded_prop_recycler_view = Utils.findRequiredViewAsType(source, R.id.recommeded_prop_recycler_view, "field 'recommeded_prop_recycler_view'", RecyclerView.class);
    target.interested_property_wrapper = Utils.findRequiredViewAsType(source, R.id.interested_property_wrapper, "field 'interested_property_wrapper'", FrameLayout.class);
    target.may_be_instrested_prop_container = Utils.findRequiredViewAsType(source, R.id.may_be_instrested_prop_container, "field 'may_be_instrested_prop_container'", LinearLayout.class);
    target.interested_prop_recycler_view = Utils.findRequiredViewAsType(source, R.id.interested_prop_recycler_view, "field 'interested_prop_recycler_view'", RecyclerView.class);
    target.label_suggested_prop = Utils.findRequiredViewAsType(source, R.id.label_suggested_prop, "field 'label_suggested_prop'", TextView.class);
    target.label_may_be_prop_list = Utils.findRequiredViewAsType(source, R.id.label_may_be_prop_list, "field 'label_may_be_prop_list'", TextView.class);
    target.post_your_req = Utils.findRequiredViewAsType(source, R.id.post_your_req, "field 'post_your_req'", TextView.class);
    // The shimmer containers are bound like any other view. Their class must be ShimmerFrameLayout
    // in the layout, or the cast check fails here.
    target.shimmer_recommended_properties = Utils.findRequiredViewAsType(source, R.id.shimmer_recommended_properties, "field 'shimmer_recommended_properties'", ShimmerFrameLayout.class);
    target.shimmer_recommended_maybe_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_recommended_maybe_listing, "field 'shimmer_recommended_maybe_listing'", ShimmerFrameLayout.class);
    target.shimmer_collection_tag = Utils.findRequiredViewAsType(source, R.id.shimmer_collection_tag, "field 'shimmer_collection_tag'", ShimmerFrameLayout.class);
    target.requirement_main_wrapper = Utils.findRequiredViewAsType(source, R.id.requirement_main_wrapper, "field 'requirement_main_wrapper'", LinearLayout.class);
    target.shimmer_requirement_tag = Utils.findRequiredViewAsType(source, R.id.shimmer_requirement_tag, "field 'shimmer_requirement_tag'", ShimmerFrameLayout.class);
    target.requirement_tag_recycler_view = Utils.findRequiredViewAsType(source, R.id.requirement_tag_recycler_view, "field 'requirement_tag_recycler_view'", RecyclerView.class);
    target.shimmer_requirement_properties = Utils.findRequiredViewAsType(source, R.id.shimmer_requirement_properties, "field 'shimmer_requirement_properties'", ShimmerFrameLayout.class);
    target.requirement_prop_recycler_view = Utils.findRequiredViewAsType(source, R.id.requirement_prop_recycler_view, "field 'requirement_prop_recycler_view'", RecyclerView.class);
    target.shortlist_main_wrapper = Utils.findRequiredViewAsType(source, R.id.shortlist_main_wrapper, "field 'shortlist_main_wrapper'", LinearLayout.class);
    target.shimmer_shortlist_tag = Utils.findRequiredViewAsType(source, R.id.shimmer_shortlist_tag, "field 'shimmer_shortlist_tag'", ShimmerFrameLayout.class);
    target.shortlist_tag_recycler_view = Utils.findRequiredViewAsType(source, R.id.shortlist_tag_recycler_view, "field 'shortlist_tag_recycler_view'", RecyclerView.class);
    target.shimmer_shortlist_properties = Utils.findRequiredViewAsType(source, R.id.shimmer_shortlist_properties, "field 'shimmer_shortlist_properties'", ShimmerFrameLayout.class);
    target.shortlist_prop_recycler_view = Utils.findRequiredViewAsType(source, R.id.shortlist_prop_recycler_view, "field 'shortlist_prop_recycler_view'", RecyclerView.class);
    target.no_recommendation = Utils.findRequiredViewAsType(source, R.id.no_recommendation, "field 'no_recommendation'", TextView.class);
    target.no_requirement = Utils.findRequiredViewAsType(source, R.id.no_requirement, "field 'no_requirement'", TextView.class);
    target.no_shortlist = Utils.findRequiredViewAsType(source, R.id.no_shortlist, "field 'no_shortlist'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    // The bottom navigation comes from a third-party widget library. The layout must declare it as
    // AHBottomNavigation, or binding stops here after every earlier field is already assigned.
    target.menu_bottom_nav = Utils.findRequiredViewAsType(source, R.id.menu_bottom_nav, "field 'menu_bottom_nav'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the null check and the clearing below work on the same
    // reference.
    RecommendationActivity target = this.target;
    // Reached on a second call, since the first call nulls the stored activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored activity before the view fields marks this binding as spent, so only the
    // first call gets past the check above.
    this.target = null;

    // Each field is set back to null, so the activity no longer refers to its views. Code that
    // reads these fields after unbind sees null, so unbind belongs after the activity's last use
    // of them.
    target.coordinate_layout = null;
    target.toolbar = null;
    target.app_bar_layout = null;
    target.drawer_layout = null;
    target.navigation_view = null;
    target.content_wrapper = null;
    target.collection_recycler_view = null;
    target.recommeded_prop_recycler_view = null;
    target.interested_property_wrapper = null;
    target.may_be_instrested_prop_container = null;
    target.interested_prop_recycler_view = null;
    target.label_suggested_prop = null;
    target.label_may_be_prop_list = null;
    target.post_your_req = null;
    target.shimmer_recommended_properties = null;
    target.shimmer_recommended_maybe_listing = null;
    target.shimmer_collection_tag = null;
    target.requirement_main_wrapper = null;
    target.shimmer_requirement_tag = null;
    target.requirement_tag_recycler_view = null;
    target.shimmer_requirement_properties = null;
    target.requirement_prop_recycler_view = null;
    target.shortlist_main_wrapper = null;
    target.shimmer_shortlist_tag = null;
    target.shortlist_tag_recycler_view = null;
    target.shimmer_shortlist_properties = null;
    target.shortlist_prop_recycler_view = null;
    target.no_recommendation = null;
    target.no_requirement = null;
    target.no_shortlist = null;
    target.swipeToRefresh = null;
    // The 32 fields cleared here match the 32 assigned in the constructor. A field added to one
    // list without the other is either never bound or never released.
    target.menu_bottom_nav = null;
  }
}
