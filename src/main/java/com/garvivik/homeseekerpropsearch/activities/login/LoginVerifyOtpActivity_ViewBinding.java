/*
 * Attaches LoginVerifyOtpActivity's ten view fields to the views found by id under a root view,
 * and sets them back to null on unbind. The fields are a RelativeLayout, three TextViews, a
 * Button, a FrameLayout and the four otp_digit EditTexts. Passing only the activity searches its
 * decor view, so the layout has to be set before binding.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class LoginVerifyOtpActivity_ViewBinding implements Unbinder {
  private LoginVerifyOtpActivity target;

  public LoginVerifyOtpActivity_ViewBinding(LoginVerifyOtpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginVerifyOtpActivity_ViewBinding(LoginVerifyOtpActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, and the quoted
    // field name appears in that message.
    target.rl_edit_mobile = Utils.findRequiredViewAsType(source, R.id.rl_edit_mobile, "field 'rl_edit_mobile'", RelativeLayout.class);
    target.label_mobile = Utils.findRequiredViewAsType(source, R.id.label_mobile, "field 'label_mobile'", TextView.class);
    target.id_label_timer = Utils.findRequiredViewAsType(source, R.id.id_label_timer, "field 'id_label_timer'", TextView.class);
    target.id_login_otp_resend = Utils.findRequiredViewAsType(source, R.id.id_login_otp_resend, "field 'id_login_otp_resend'", TextView.class);
    target.id_login_submit = Utils.findRequiredViewAsType(source, R.id.id_login_submit, "field 'id_login_submit'", Button.class);
    target.resend_wrapper = Utils.findRequiredViewAsType(source, R.id.resend_wrapper, "field 'resend_wrapper'", FrameLayout.class);
    // The four otp_digit boxes are bound as separate EditText fields, one per id, so each can be
    // read or focused on its own.
    target.otp_digit_1 = Utils.findRequiredViewAsType(source, R.id.otp_digit_1, "field 'otp_digit_1'", EditText.class);
    target.otp_digit_2 = Utils.findRequiredViewAsType(source, R.id.otp_digit_2, "field 'otp_digit_2'", EditText.class);
    target.otp_digit_3 = Utils.findRequiredViewAsType(source, R.id.otp_digit_3, "field 'otp_digit_3'", EditText.class);
    target.otp_digit_4 = Utils.findRequiredViewAsType(source, R.id.otp_digit_4, "field 'otp_digit_4'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginVerifyOtpActivity target = this.target;
    // target doubles as the bound flag, so unbind succeeds once and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once bindings are cleared.
    target.rl_edit_mobile = null;
    target.label_mobile = null;
    target.id_label_timer = null;
    target.id_login_otp_resend = null;
    target.id_login_submit = null;
    target.resend_wrapper = null;
    target.otp_digit_1 = null;
    target.otp_digit_2 = null;
    target.otp_digit_3 = null;
    target.otp_digit_4 = null;
  }
}
