/*
 * Connects each view field of ReportDetailsError to its view in the layout and clears them again.
 * The constructors look up every bound id under a root view, by default the window's decor view,
 * and ButterKnife's helper raises an error if one is missing or of the wrong type. unbind nulls
 * the same fields and may run only once per binding.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class ReportDetailsError_ViewBinding implements Unbinder {
  private ReportDetailsError target;

  public ReportDetailsError_ViewBinding(ReportDetailsError target) {
    // Uses the decor view as the root, so every id must exist in the content view set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ReportDetailsError_ViewBinding(ReportDetailsError target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when that view is missing or of the wrong
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.spinner_error_radio = Utils.findRequiredViewAsType(source, R.id.spinner_error_radio, "field 'spinner_error_radio'", Spinner.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", EditText.class);
    target.user_email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'user_email'", EditText.class);
    target.report_message = Utils.findRequiredViewAsType(source, R.id.report_message, "field 'report_message'", EditText.class);
    target.user_name_error = Utils.findRequiredViewAsType(source, R.id.user_name_error, "field 'user_name_error'", TextView.class);
    target.user_email_error = Utils.findRequiredViewAsType(source, R.id.user_email_error, "field 'user_email_error'", TextView.class);
    target.report_message_error = Utils.findRequiredViewAsType(source, R.id.report_message_error, "field 'report_message_error'", TextView.class);
    target.msg_count = Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'msg_count'", TextView.class);
    target.submit_error_report = Utils.findRequiredViewAsType(source, R.id.submit_error_report, "field 'submit_error_report'", Button.class);
    target.all_error = Utils.findRequiredViewAsType(source, R.id.all_error, "field 'all_error'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportDetailsError target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves no view held by the activity after unbinding.
    target.toolbar = null;
    target.spinner_error_radio = null;
    target.user_name = null;
    target.user_email = null;
    target.report_message = null;
    target.user_name_error = null;
    target.user_email_error = null;
    target.report_message_error = null;
    target.msg_count = null;
    target.submit_error_report = null;
    target.all_error = null;
  }
}
