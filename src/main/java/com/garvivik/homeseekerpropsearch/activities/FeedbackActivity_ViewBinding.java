/*
 * Connects FeedbackActivity's annotated view fields to the views in its layout and releases them
 * again. The constructor looks up each view by its ID under the given root and assigns it to the
 * matching field. unbind sets all those fields to null and drops the activity. Binding has to
 * happen after the layout is set and before the activity reads the fields, and after unbind they
 * are null again.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set while the bindings are live; null means unbind has already run.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that ID and of the given type; a missing view or a wrong type
    // throws, and the quoted field name goes into the error message.
    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.nav_back_img = Utils.findRequiredViewAsType(source, R.id.nav_back_img, "field 'nav_back_img'", ImageView.class);
    target.luxury_header_wrapper = Utils.findRequiredViewAsType(source, R.id.luxury_header_wrapper, "field 'luxury_header_wrapper'", LinearLayout.class);
    target.rg_requirement = Utils.findRequiredViewAsType(source, R.id.rg_requirement, "field 'rg_requirement'", RadioGroup.class);
    target.radio_search_for_prop = Utils.findRequiredViewAsType(source, R.id.radio_search_for_prop, "field 'radio_search_for_prop'", RadioButton.class);
    target.radio_post_your_prop = Utils.findRequiredViewAsType(source, R.id.radio_post_your_prop, "field 'radio_post_your_prop'", RadioButton.class);
    target.flex_rg_experience = Utils.findRequiredViewAsType(source, R.id.flex_rg_experience, "field 'flex_rg_experience'", FlexRadioGroup.class);
    target.excellent = Utils.findRequiredViewAsType(source, R.id.excellent, "field 'excellent'", RadioButton.class);
    target.good = Utils.findRequiredViewAsType(source, R.id.good, "field 'good'", RadioButton.class);
    target.fair = Utils.findRequiredViewAsType(source, R.id.fair, "field 'fair'", RadioButton.class);
    target.not_good = Utils.findRequiredViewAsType(source, R.id.not_good, "field 'not_good'", RadioButton.class);
    target.worst = Utils.findRequiredViewAsType(source, R.id.worst, "field 'worst'", RadioButton.class);
    target.request_message = Utils.findRequiredViewAsType(source, R.id.request_message, "field 'request_message'", EditText.class);
    target.exceed_limit_error = Utils.findRequiredViewAsType(source, R.id.exceed_limit_error, "field 'exceed_limit_error'", TextView.class);
    target.message_count = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'message_count'", TextView.class);
    target.feedback_submit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'feedback_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    // From here on the activity's view fields are null, so code that uses them, such as
    // FeedbackActivity's listeners, must not run afterwards.
    target.coordinate_layout = null;
    target.nested_scroll_view = null;
    target.nav_back_img = null;
    target.luxury_header_wrapper = null;
    target.rg_requirement = null;
    target.radio_search_for_prop = null;
    target.radio_post_your_prop = null;
    target.flex_rg_experience = null;
    target.excellent = null;
    target.good = null;
    target.fair = null;
    target.not_good = null;
    target.worst = null;
    target.request_message = null;
    target.exceed_limit_error = null;
    target.message_count = null;
    target.feedback_submit = null;
  }
}
