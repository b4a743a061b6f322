/*
 * Binds the OTP screen's views into fields of a VerifyOTPActivity and clears them again. A
 * constructor looks up each view by resource id under a root view and assigns it to the matching
 * field, and unbind nulls the same fields. One binding object serves one target, and it can be
 * unbound only once.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class VerifyOTPActivity_ViewBinding implements Unbinder {
  private VerifyOTPActivity target;

  /**
   * Uses the activity window's decor view as the root, so the activity's content view must be set
   * before this runs or the lookups fail.
   */
  public VerifyOTPActivity_ViewBinding(VerifyOTPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent under source or the view is not of the named class. The
   * quoted string names the field in that error message.
   */
  public VerifyOTPActivity_ViewBinding(VerifyOTPActivity target, View source) {
    this.target = target;

    target.rl_edit_mobile = Utils.findRequiredViewAsType(source, R.id.rl_edit_mobile, "field 'rl_edit_mobile'", RelativeLayout.class);
    target.label_mobile = Utils.findRequiredViewAsType(source, R.id.label_mobile, "field 'label_mobile'", TextView.class);
    target.id_label_timer = Utils.findRequiredViewAsType(source, R.id.id_label_timer, "field 'id_label_timer'", TextView.class);
    target.id_login_otp_resend = Utils.findRequiredViewAsType(source, R.id.id_login_otp_resend, "field 'id_login_otp_resend'", TextView.class);
    target.id_login_submit = Utils.findRequiredViewAsType(source, R.id.id_login_submit, "field 'id_login_submit'", Button.class);
    target.otp_digit_1 = Utils.findRequiredViewAsType(source, R.id.otp_digit_1, "field 'otp_digit_1'", EditText.class);
    target.otp_digit_2 = Utils.findRequiredViewAsType(source, R.id.otp_digit_2, "field 'otp_digit_2'", EditText.class);
    target.otp_digit_3 = Utils.findRequiredViewAsType(source, R.id.otp_digit_3, "field 'otp_digit_3'", EditText.class);
    target.otp_digit_4 = Utils.findRequiredViewAsType(source, R.id.otp_digit_4, "field 'otp_digit_4'", EditText.class);
  }

  @Override
  public void unbind() {
    VerifyOTPActivity target = this.target;
    // Clearing this.target first means a second unbind call fails here instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_edit_mobile = null;
    target.label_mobile = null;
    target.id_label_timer = null;
    target.id_login_otp_resend = null;
    target.id_login_submit = null;
    target.otp_digit_1 = null;
    target.otp_digit_2 = null;
    target.otp_digit_3 = null;
    target.otp_digit_4 = null;
  }
}
