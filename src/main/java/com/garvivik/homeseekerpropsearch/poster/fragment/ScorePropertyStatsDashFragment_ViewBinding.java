/*
 * Binds and clears the score fragment's views. The constructor finds each required view by id
 * under the given root view, casts it, and stores it in the matching fragment field. unbind then
 * sets every one of those fields, and the stored target, back to null. The target reference also
 * acts as the bound state, so unbind may succeed only once.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class ScorePropertyStatsDashFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while it is bound; null means the bindings have already been cleared.
   */
  private ScorePropertyStatsDashFragment target;

  public ScorePropertyStatsDashFragment_ViewBinding(ScorePropertyStatsDashFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of a different class. The
    // quoted field description appears in the error message.
    target.score_progress_bar = Utils.findRequiredViewAsType(source, R.id.score_progress_bar, "field 'score_progress_bar'", ProgressBar.class);
    target.score_label = Utils.findRequiredViewAsType(source, R.id.score_label, "field 'score_label'", TextView.class);
    target.show_improve_section = Utils.findRequiredViewAsType(source, R.id.show_improve_section, "field 'show_improve_section'", LinearLayout.class);
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
    target.upload_image_wrapper = Utils.findRequiredViewAsType(source, R.id.upload_image_wrapper, "field 'upload_image_wrapper'", CardView.class);
    target.upload_image_click_wrapper = Utils.findRequiredViewAsType(source, R.id.upload_image_click_wrapper, "field 'upload_image_click_wrapper'", LinearLayout.class);
    target.additional_info_wrapper = Utils.findRequiredViewAsType(source, R.id.additional_info_wrapper, "field 'additional_info_wrapper'", CardView.class);
    target.additional_click_wrapper = Utils.findRequiredViewAsType(source, R.id.additional_click_wrapper, "field 'additional_click_wrapper'", LinearLayout.class);
    target.upload_image_text = Utils.findRequiredViewAsType(source, R.id.upload_image_text, "field 'upload_image_text'", TextView.class);
    target.additional_score_text = Utils.findRequiredViewAsType(source, R.id.additional_score_text, "field 'additional_score_text'", TextView.class);
  }

  @Override
  public void unbind() {
    ScorePropertyStatsDashFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to views from a layout that is being torn
    // down.
    target.score_progress_bar = null;
    target.score_label = null;
    target.show_improve_section = null;
    target.shimmer_listing = null;
    target.upload_image_wrapper = null;
    target.upload_image_click_wrapper = null;
    target.additional_info_wrapper = null;
    target.additional_click_wrapper = null;
    target.upload_image_text = null;
    target.additional_score_text = null;
  }
}
