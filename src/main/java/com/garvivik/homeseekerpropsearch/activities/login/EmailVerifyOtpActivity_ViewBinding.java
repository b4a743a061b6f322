/*
 * Fills the activity's nine view fields by looking each one up by id, and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root for the lookups.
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

public class EmailVerifyOtpActivity_ViewBinding implements Unbinder {
    private EmailVerifyOtpActivity target;

    public EmailVerifyOtpActivity_ViewBinding(EmailVerifyOtpActivity target) {
        // Needs setContentView to have run first, since the views are found under the window's
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    public EmailVerifyOtpActivity_ViewBinding(EmailVerifyOtpActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the view is missing or has a
        // different type.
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
        EmailVerifyOtpActivity target = this.target;
        // Calling unbind again after the first call throws, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops the activity reference first, then nulls every bound field.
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
