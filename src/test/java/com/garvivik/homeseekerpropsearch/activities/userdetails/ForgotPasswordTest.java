/*
 * Covers changing the password through a code instead of the old password. Both tests sign in user
 * 101, open the account screen, tap forgot-password and use the intent started for a result to
 * build the OTP screen. The right code is read from the backend's reset_otps object. The first
 * test enters that code, passes the OTP screen's result back and sets a new password without the
 * old one. The second enters a wrong code, resends, and enters the new code, which the backend
 * keeps under the mobile number in login_otps.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.ResetPasswordOtpActivity;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A4: forgot password while signed in: the code sent to the user opens the form without the old password. */
public class ForgotPasswordTest extends AppTestCase {

    @Test
    public void forgotPasswordResetsThroughTheCodeSent() throws Exception {
        JSONObject ravi = backend.store().find("users", "userID", "101");
        Sessions.signIn(RuntimeEnvironment.getApplication(), ravi);
        Activity account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The code waits for the forgot-password view rather than finding it at once, as the
        // account screen may add it only after setup.
        idleUntil(() -> account.findViewById(R.id.forgot_password) != null, 5_000);
        account.findViewById(R.id.forgot_password).performClick();
        // The OTP screen is started only after an asynchronous step, so the test waits; peek
        // leaves the intent queued for the get on the next line.
        idleUntil(() -> shadowOf(account).peekNextStartedActivityForResult() != null, 10_000);
        Intent toOtp = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordOtpActivity.class.getName(), toOtp.getComponent().getClassName());

        Activity otp = Robolectric.buildActivity(ResetPasswordOtpActivity.class, toOtp).setup().get();
        // The code is taken from the store, so the test does not depend on how the backend makes
        // it.
        String code = backend.store().object("reset_otps").getString("101");
        typeCode(otp, code);
        otp.findViewById(R.id.id_login_submit).performClick();
        // The OTP screen finishes once the code is accepted, and only then are its result code and
        // intent ready.
        idleUntil(otp::isFinishing, 10_000);
        // The result is passed back by hand with the original request intent, so it matches the
        // account screen's pending request.
        shadowOf(account).receiveResult(toOtp, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertEquals("Verification done,proceed to change your password.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_message)).getText().toString());
        // After verification the old-password field is hidden, so the update must succeed with
        // only the new and confirmed passwords.
        assertEquals(View.GONE, account.findViewById(R.id.old_password_wrapper).getVisibility());

        ((EditText) account.findViewById(R.id.new_password)).setText("fresh123");
        ((EditText) account.findViewById(R.id.confirm_new_password)).setText("fresh123");
        account.findViewById(R.id.update_password_btn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null, 10_000);
        assertEquals("Password successfully updated", ShadowToast.getTextOfLatestToast());
        // ravi is the stored backend object, so the backend has to write the new password into it
        // in place.
        assertEquals("fresh123", ravi.getString("password"));
    }

    @Test
    public void wrongResetCodeCanBeResentAfterTheCountdown() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        Activity account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idleUntil(() -> account.findViewById(R.id.forgot_password) != null, 5_000);
        account.findViewById(R.id.forgot_password).performClick();
        idleUntil(() -> shadowOf(account).peekNextStartedActivityForResult() != null, 10_000);
        Intent toOtp = shadowOf(account).getNextStartedActivityForResult().intent;

        Activity otp = Robolectric.buildActivity(ResetPasswordOtpActivity.class, toOtp).setup().get();
        String code = backend.store().object("reset_otps").getString("101");
        // Picks a code that always differs from the real one: 2222 when the real code is 1111,
        // otherwise 1111.
        String wrong = code.equals("1111") ? "2222" : "1111";
        assertResendAfterWrongCode(otp, wrong, "Invalid OTP. Please try again");
        otp.findViewById(R.id.id_login_otp_resend).performClick();
        // The resent code lands under the mobile number in login_otps, not in reset_otps, so the
        // wait polls for that key.
        idleUntil(() -> backend.store().object("login_otps").has("9876543210"), 10_000);
        typeCode(otp, backend.store().object("login_otps").getString("9876543210"));
        otp.findViewById(R.id.id_login_submit).performClick();
        idleUntil(otp::isFinishing, 10_000);
        // The backend has to mark the user as verified for the reset after the resent code is
        // accepted.
        assertEquals("1", backend.store().find("users", "userID", "101").getString("passwordResetVerified"));
    }
}
