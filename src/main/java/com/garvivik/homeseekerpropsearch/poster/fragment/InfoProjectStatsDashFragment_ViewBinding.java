/*
 * Binds and releases the fragment's view fields. The constructor looks up each id in the given
 * root view and stores the typed view on the target, and unbind sets every one of those fields
 * back to null so the fragment stops holding the views. The lists in both methods must stay in
 * step with the fragment's @BindView fields.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class InfoProjectStatsDashFragment_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind, and null afterwards marks the bindings as cleared.
   */
  private InfoProjectStatsDashFragment target;

  /**
   * Utils.findRequiredViewAsType fails with an exception naming the field when the id is absent
   * from source or the view has another type, so a layout missing any of these ids fails here
   * rather than later.
   */
  public InfoProjectStatsDashFragment_ViewBinding(InfoProjectStatsDashFragment target,
      View source) {
    this.target = target;

    // Each line pairs one fragment field with its layout id and class; a @BindView field added to
    // the fragment without a matching line here stays null.
    target.info_main_wrapper = Utils.findRequiredViewAsType(source, R.id.info_main_wrapper, "field 'info_main_wrapper'", LinearLayout.class);
    target.construction_status_wrapper = Utils.findRequiredViewAsType(source, R.id.construction_status_wrapper, "field 'construction_status_wrapper'", LinearLayout.class);
    target.pricing_wrapper = Utils.findRequiredViewAsType(source, R.id.pricing_wrapper, "field 'pricing_wrapper'", LinearLayout.class);
    target.gallery_wrapper = Utils.findRequiredViewAsType(source, R.id.gallery_wrapper, "field 'gallery_wrapper'", LinearLayout.class);
    target.brochure_wrapper = Utils.findRequiredViewAsType(source, R.id.brochure_wrapper, "field 'brochure_wrapper'", LinearLayout.class);
    target.proj_const_status = Utils.findRequiredViewAsType(source, R.id.proj_const_status, "field 'proj_const_status'", TextView.class);
    target.update_request_const_status = Utils.findRequiredViewAsType(source, R.id.update_request_const_status, "field 'update_request_const_status'", ImageView.class);
    target.proj_price_details = Utils.findRequiredViewAsType(source, R.id.proj_price_details, "field 'proj_price_details'", TextView.class);
    target.update_request_price_details = Utils.findRequiredViewAsType(source, R.id.update_request_price_details, "field 'update_request_price_details'", ImageView.class);
    target.gallery_image_count = Utils.findRequiredViewAsType(source, R.id.gallery_image_count, "field 'gallery_image_count'", TextView.class);
    target.update_request_gallery = Utils.findRequiredViewAsType(source, R.id.update_request_gallery, "field 'update_request_gallery'", ImageView.class);
    target.brochure_status = Utils.findRequiredViewAsType(source, R.id.brochure_status, "field 'brochure_status'", TextView.class);
    target.update_request_brochure = Utils.findRequiredViewAsType(source, R.id.update_request_brochure, "field 'update_request_brochure'", ImageView.class);
    target.prop_proj_wrapper = Utils.findRequiredViewAsType(source, R.id.prop_proj_wrapper, "field 'prop_proj_wrapper'", LinearLayout.class);
    target.prop_under_proj_recycler_view = Utils.findRequiredViewAsType(source, R.id.prop_under_proj_recycler_view, "field 'prop_under_proj_recycler_view'", RecyclerView.class);
    target.mobile_number = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobile_number'", TextView.class);
    target.change_phone_number = Utils.findRequiredViewAsType(source, R.id.change_phone_number, "field 'change_phone_number'", ImageView.class);
    target.units_under_label = Utils.findRequiredViewAsType(source, R.id.units_under_label, "field 'units_under_label'", TextView.class);
    target.user_email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'user_email'", TextView.class);
    target.change_email = Utils.findRequiredViewAsType(source, R.id.change_email, "field 'change_email'", ImageView.class);
    target.verified_email = Utils.findRequiredViewAsType(source, R.id.verified_email, "field 'verified_email'", TextView.class);
    target.listing_recycler_view = Utils.findRequiredViewAsType(source, R.id.listing_recycler_view, "field 'listing_recycler_view'", RecyclerView.class);
    // The shimmer placeholder is bound last, and getProjectInfo relies on it being set before the
    // request starts.
    target.shimmer_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_listing, "field 'shimmer_listing'", ShimmerFrameLayout.class);
  }

  /**
   * A second call throws IllegalStateException, so unbind may run only once per binding.
   */
  @Override
  public void unbind() {
    InfoProjectStatsDashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call fails at the check above
    // instead of nulling twice.
    this.target = null;

    // After these assignments any code in the fragment that touches a view, such as a late network
    // callback hiding shimmer_listing, would throw NullPointerException.
    target.info_main_wrapper = null;
    target.construction_status_wrapper = null;
    target.pricing_wrapper = null;
    target.gallery_wrapper = null;
    target.brochure_wrapper = null;
    target.proj_const_status = null;
    target.update_request_const_status = null;
    target.proj_price_details = null;
    target.update_request_price_details = null;
    target.gallery_image_count = null;
    target.update_request_gallery = null;
    target.brochure_status = null;
    target.update_request_brochure = null;
    target.prop_proj_wrapper = null;
    target.prop_under_proj_recycler_view = null;
    target.mobile_number = null;
    target.change_phone_number = null;
    target.units_under_label = null;
    target.user_email = null;
    target.change_email = null;
    target.verified_email = null;
    target.listing_recycler_view = null;
    target.shimmer_listing = null;
  }
}
