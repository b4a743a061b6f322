/*
 * Connects the fields of CommonVerifyOtpActivity to views found by id in its layout. These are the
 * mobile-number row and label, a timer label, a resend control, a submit button and four separate
 * one-digit OTP inputs. The fields are filled once at construction and nulled by unbind, which can
 * run only once.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class CommonVerifyOtpActivity_ViewBinding implements Unbinder {
  private CommonVerifyOtpActivity target;

  public CommonVerifyOtpActivity_ViewBinding(CommonVerifyOtpActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CommonVerifyOtpActivity_ViewBinding(CommonVerifyOtpActivity target, View source) {
    this.target = target;

    target.rl_edit_mobile = Utils.findRequiredViewAsType(source, R.id.rl_edit_mobile, "field 'rl_edit_mobile'", RelativeLayout.class);
    target.label_mobile = Utils.findRequiredViewAsType(source, R.id.label_mobile, "field 'label_mobile'", TextView.class);
    target.id_label_timer = Utils.findRequiredViewAsType(source, R.id.id_label_timer, "field 'id_label_timer'", TextView.class);
    target.id_login_otp_resend = Utils.findRequiredViewAsType(source, R.id.id_login_otp_resend, "field 'id_login_otp_resend'", TextView.class);
    target.id_login_submit = Utils.findRequiredViewAsType(source, R.id.id_login_submit, "field 'id_login_submit'", Button.class);
    // Each OTP digit has its own EditText, numbered 1 to 4, so the full code is held across four
    // fields rather than one.
    target.otp_digit_1 = Utils.findRequiredViewAsType(source, R.id.otp_digit_1, "field 'otp_digit_1'", EditText.class);
    target.otp_digit_2 = Utils.findRequiredViewAsType(source, R.id.otp_digit_2, "field 'otp_digit_2'", EditText.class);
    target.otp_digit_3 = Utils.findRequiredViewAsType(source, R.id.otp_digit_3, "field 'otp_digit_3'", EditText.class);
    target.otp_digit_4 = Utils.findRequiredViewAsType(source, R.id.otp_digit_4, "field 'otp_digit_4'", EditText.class);
  }

  @Override
  public void unbind() {
    CommonVerifyOtpActivity target = this.target;
    // Reading target into a local first lets the method both null this.target and still clear the
    // activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field is null, so any later use of these views in the activity
    // would fail.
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
