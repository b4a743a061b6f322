/*
 * Connects the six @BindView fields of DashMyPaymentsPosterActivity to their views: the
 * constructor looks up each id under a root view and assigns it to the field. unbind nulls the
 * same fields and forgets the target, so each binding can be cleared once.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class DashMyPaymentsPosterActivity_ViewBinding implements Unbinder {
  private DashMyPaymentsPosterActivity target;

  public DashMyPaymentsPosterActivity_ViewBinding(DashMyPaymentsPosterActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DashMyPaymentsPosterActivity_ViewBinding(DashMyPaymentsPosterActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type; the quoted field
    // name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
  }

  @Override
  public void unbind() {
    DashMyPaymentsPosterActivity target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shimmer_listing = null;
    target.listing_recycler_view = null;
    target.swipeToRefresh = null;
    target.no_property_wrapper = null;
    target.no_listing_label = null;
  }
}
