/*
 * Connects fourteen views of RaiseRequestDashFragment, including the topic and FAQ lists, the
 * empty-state panel and the message form, to its fields and later releases them. The constructor
 * finds each view by id in source and assigns it to the matching field of target. unbind nulls the
 * same fields and may run only once. The fragment's own methods read these fields, so they are
 * valid only between construction and unbind.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;

public class RaiseRequestDashFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null afterwards, which makes a second unbind throw.
   */
  private RaiseRequestDashFragment target;

  @UiThread
  public RaiseRequestDashFragment_ViewBinding(RaiseRequestDashFragment target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the given class. It fails,
    // naming the quoted field, if the view is absent or has another type, so every one of these
    // fourteen ids must exist in the inflated layout.
    target.request_topic_recycler_view = Utils.findRequiredViewAsType(source, R.id.request_topic_recycler_view, "field 'request_topic_recycler_view'", RecyclerView.class);
    target.question_recycler_view = Utils.findRequiredViewAsType(source, R.id.question_recycler_view, "field 'question_recycler_view'", RecyclerView.class);
    target.shimmer_question_list = Utils.findRequiredViewAsType(source, R.id.shimmer_question_list, "field 'shimmer_question_list'", ShimmerFrameLayout.class);
    target.raise_request_label_head = Utils.findRequiredViewAsType(source, R.id.raise_request_label_head, "field 'raise_request_label_head'", TextView.class);
    target.faq_label_head = Utils.findRequiredViewAsType(source, R.id.faq_label_head, "field 'faq_label_head'", TextView.class);
    target.no_property_wrapper = Utils.findRequiredViewAsType(source, R.id.no_property_wrapper, "field 'no_property_wrapper'", LinearLayout.class);
    target.no_listing_icon = Utils.findRequiredViewAsType(source, R.id.no_listing_icon, "field 'no_listing_icon'", ImageView.class);
    target.no_listing_label = Utils.findRequiredViewAsType(source, R.id.no_listing_label, "field 'no_listing_label'", TextView.class);
    target.request_message = Utils.findRequiredViewAsType(source, R.id.request_message, "field 'request_message'", EditText.class);
    target.exceed_limit_error = Utils.findRequiredViewAsType(source, R.id.exceed_limit_error, "field 'exceed_limit_error'", TextView.class);
    target.message_count = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'message_count'", TextView.class);
    target.request_submit = Utils.findRequiredViewAsType(source, R.id.request_submit, "field 'request_submit'", Button.class);
    target.tollfree_msg = Utils.findRequiredViewAsType(source, R.id.tollfree_msg, "field 'tollfree_msg'", TextView.class);
    target.info_email_msg = Utils.findRequiredViewAsType(source, R.id.info_email_msg, "field 'info_email_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaiseRequestDashFragment target = this.target;
    // Checking and nulling target before the fields keeps the clearing from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any later call in the fragment that touches a view, such as a delayed
    // FAQ response changing the shimmer, fails with a NullPointerException.
    target.request_topic_recycler_view = null;
    target.question_recycler_view = null;
    target.shimmer_question_list = null;
    target.raise_request_label_head = null;
    target.faq_label_head = null;
    target.no_property_wrapper = null;
    target.no_listing_icon = null;
    target.no_listing_label = null;
    target.request_message = null;
    target.exceed_limit_error = null;
    target.message_count = null;
    target.request_submit = null;
    target.tollfree_msg = null;
    target.info_email_msg = null;
  }
}
