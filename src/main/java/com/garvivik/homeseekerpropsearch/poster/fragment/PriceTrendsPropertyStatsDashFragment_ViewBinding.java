/*
 * Connects nine views of PriceTrendsPropertyStatsDashFragment to its fields and later releases
 * them. The constructor looks up each view by id in source and stores it in the matching field of
 * target. It keeps target so that unbind can clear the same fragment. unbind may be called only
 * once, because a second call finds target already null and throws.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class PriceTrendsPropertyStatsDashFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Null afterwards, which marks the bindings as cleared.
   */
  private PriceTrendsPropertyStatsDashFragment target;

  @UiThread
  public PriceTrendsPropertyStatsDashFragment_ViewBinding(
      PriceTrendsPropertyStatsDashFragment target, View source) {
    this.target = target;

    // Butter Knife's lookup searches source for the id and casts the result to the given class. If
    // the view is missing or has another type, it fails with the quoted field name in its message,
    // so a layout without any one of these ids stops construction here.
    target.score_progress_bar = Utils.findRequiredViewAsType(source, R.id.score_progress_bar, "field 'score_progress_bar'", ProgressBar.class);
    target.score_label = Utils.findRequiredViewAsType(source, R.id.score_label, "field 'score_label'", TextView.class);
    target.property_scope_text_title = Utils.findRequiredViewAsType(source, R.id.property_scope_text_title, "field 'property_scope_text_title'", TextView.class);
    target.looking_for_buy = Utils.findRequiredViewAsType(source, R.id.looking_for_buy, "field 'looking_for_buy'", TextView.class);
    target.looking_for_rent = Utils.findRequiredViewAsType(source, R.id.looking_for_rent, "field 'looking_for_rent'", TextView.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    target.price_trend_graph_wrapper = Utils.findRequiredViewAsType(source, R.id.price_trend_graph_wrapper, "field 'price_trend_graph_wrapper'", LinearLayout.class);
    target.price_trend_card_wrapper = Utils.findRequiredViewAsType(source, R.id.price_trend_card_wrapper, "field 'price_trend_card_wrapper'", CardView.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceTrendsPropertyStatsDashFragment target = this.target;
    // Reading and nulling target before touching any field means a repeated unbind throws at once
    // instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the fragment with no references to these views after unbinding,
    // so touching any of them afterwards gives a NullPointerException.
    target.score_progress_bar = null;
    target.score_label = null;
    target.property_scope_text_title = null;
    target.looking_for_buy = null;
    target.looking_for_rent = null;
    target.listing_recycler_view = null;
    target.price_trend_graph_wrapper = null;
    target.price_trend_card_wrapper = null;
    target.shimmer_listing = null;
  }
}
