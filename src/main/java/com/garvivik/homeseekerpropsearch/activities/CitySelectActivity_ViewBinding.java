/*
 * Binds the view fields of CitySelectActivity to the views with matching ids under a root view,
 * and clears them again on unbind. The constructor fills every annotated field at once, and unbind
 * nulls them all. A second unbind is rejected.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set before
   * this runs.
   */
  public CitySelectActivity_ViewBinding(CitySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has a different type. The quoted
    // field name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.search_list_container = Utils.findRequiredViewAsType(source, R.id.search_list_container, "field 'search_list_container'", LinearLayout.class);
    target.popular_city_container = Utils.findRequiredViewAsType(source, R.id.popular_city_container, "field 'popular_city_container'", LinearLayout.class);
    target.explorer_city_recycler_view = Utils.findRequiredViewAsType(source, R.id.explorer_city_recycler_view, "field 'explorer_city_recycler_view'", RecyclerView.class);
    target.all_city_recycler_view = Utils.findRequiredViewAsType(source, R.id.all_city_recycler_view, "field 'all_city_recycler_view'", RecyclerView.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
  }

  @Override
  public void unbind() {
    CitySelectActivity target = this.target;
    // Guards against a second unbind once the target reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.toolbar = null;
    target.app_bar_layout = null;
    target.listing_recycler_view = null;
    target.search_list_container = null;
    target.popular_city_container = null;
    target.explorer_city_recycler_view = null;
    target.all_city_recycler_view = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
  }
}
