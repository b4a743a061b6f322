/*
 * Binds and releases the eight views that HotDealsLocationFilterActivity reads through fields: the
 * list, its wrappers, the loading shimmer, the not-found panel and the toolbar. The constructor
 * fills these fields from the layout by resource id, and unbind nulls them; unbind may be called
 * only once.
 */
package com.garvivik.homeseekerpropsearch.activities.deals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class HotDealsLocationFilterActivity_ViewBinding implements Unbinder {
  private HotDealsLocationFilterActivity target;

  public HotDealsLocationFilterActivity_ViewBinding(HotDealsLocationFilterActivity target) {
    // Searching from the decor view covers the whole window, so views in the app bar and in the
    // content are found alike.
    this(target, target.getWindow().getDecorView());
  }

  public HotDealsLocationFilterActivity_ViewBinding(HotDealsLocationFilterActivity target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view throws at once, with the quoted field name in the message,
    // rather than leaving a null field for the activity's search callbacks to hit later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.location_recycler_view = Utils.findRequiredViewAsType(source, R.id.location_recycler_view, "field 'location_recycler_view'", RecyclerView.class);
    target.location_list_layout = Utils.findRequiredViewAsType(source, R.id.location_list_layout, "field 'location_list_layout'", LinearLayout.class);
    target.shimmer_featured_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_featured_listing, "field 'shimmer_featured_listing'", ShimmerFrameLayout.class);
    target.search_list_container = Utils.findRequiredViewAsType(source, R.id.search_list_container, "field 'search_list_container'", LinearLayout.class);
    target.res_404_container = Utils.findRequiredViewAsType(source, R.id.res_404_container, "field 'res_404_container'", LinearLayout.class);
    target.res_404_keyword = Utils.findRequiredViewAsType(source, R.id.res_404_keyword, "field 'res_404_keyword'", TextView.class);
  }

  @Override
  public void unbind() {
    HotDealsLocationFilterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.app_bar_layout = null;
    target.location_recycler_view = null;
    target.location_list_layout = null;
    target.shimmer_featured_listing = null;
    target.search_list_container = null;
    target.res_404_container = null;
    target.res_404_keyword = null;
  }
}
