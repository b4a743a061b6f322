/*
 * Tests email verification for local user 101. The email screen sends a code and starts the code
 * screen for a result, which the test delivers back itself. A correct code marks the user verified
 * both in the backend and in the local database. A wrong code leads to the shared resend check. A
 * token the backend does not know brings a session-expired dialog that leads to login, and no code
 * is issued.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** A3: a signed-in user whose email is not verified verifies it with the emailed code. */
public class EmailVerifyActivityTest extends AppTestCase {

    @Test
    public void emailIsVerifiedWithItsCode() throws Exception {
        JSONObject ravi = backend.store().find("users", "userID", "101");
        // The backend row is marked unverified, so the later "1" shows that the verification
        // itself changed it.
        ravi.put("isEmailVerified", "0");
        // A local user row with id 101 and the token tok-seeker-101 is inserted, plus the session
        // user id, so the screen knows whose email to verify.
        new DBUser(RuntimeEnvironment.getApplication()).insertUser(new AppUser("0", "1", "0", "0", "101", "Ravi Kumar",
                "9876543210", "ravi@mail.example", "tok-seeker-101", ""));
        Sessions.afterSplash(RuntimeEnvironment.getApplication()).setSessionUserID("101");

        Activity email = Robolectric.buildActivity(EmailVerifyActivity.class).setup().get();
        // The email field comes prefilled with the local user's address.
        assertEquals("ravi@mail.example", ((EditText) email.findViewById(R.id.id_email)).getText().toString());
        email.findViewById(R.id.btn_verify_email).performClick();
        // The code screen is started for a result, so its intent is read from the pending
        // for-result starts.
        idleUntil(() -> shadowOf(email).peekNextStartedActivityForResult() != null, 10_000);
        Intent toOtp = shadowOf(email).getNextStartedActivityForResult().intent;
        assertEquals(EmailVerifyOtpActivity.class.getName(), toOtp.getComponent().getClassName());

        Activity otp = Robolectric.buildActivity(EmailVerifyOtpActivity.class, toOtp).setup().get();
        // The issued code is read from the backend's "email_otps" object, keyed by the email
        // address.
        String code = backend.store().object("email_otps").getString("ravi@mail.example");
        typeCode(otp, code);
        otp.findViewById(R.id.id_login_submit).performClick();
        idleUntil(otp::isFinishing, 10_000);
        // Result code 500 is what the code screen returns after a successful verification.
        assertEquals(500, shadowOf(otp).getResultCode());
        assertEquals("1", ravi.getString("isEmailVerified"));
        // Robolectric does not deliver results between separately built activities, so the code
        // screen's result is handed to the email screen by hand.
        shadowOf(email).receiveResult(toOtp, 500, shadowOf(otp).getResultIntent());
        // The local database now also shows the user as verified, after the result was delivered.
        assertEquals("1", new DBUser(otp).getUserById("101").getIsEmailVerified());
    }

    @Test
    public void aWrongCodeCanBeResentAfterTheCountdown() throws Exception {
        new DBUser(RuntimeEnvironment.getApplication()).insertUser(new AppUser("0", "1", "0", "0", "101", "Ravi Kumar",
                "9876543210", "ravi@mail.example", "tok-seeker-101", ""));
        Sessions.afterSplash(RuntimeEnvironment.getApplication()).setSessionUserID("101");

        Activity email = Robolectric.buildActivity(EmailVerifyActivity.class).setup().get();
        email.findViewById(R.id.btn_verify_email).performClick();
        idleUntil(() -> shadowOf(email).peekNextStartedActivityForResult() != null, 10_000);
        Activity otp = Robolectric.buildActivity(EmailVerifyOtpActivity.class, shadowOf(email).getNextStartedActivityForResult().intent).setup().get();
        String code = backend.store().object("email_otps").getString("ravi@mail.example");
        // The wrong code is chosen to differ from the issued one: "2222" when the issued code
        // happens to be "1111", otherwise "1111".
        String wrong = code.equals("1111") ? "2222" : "1111";
        assertResendAfterWrongCode(otp, wrong, "Invalid OTP. Please try again");
    }

    @Test
    public void anUnknownTokenSendsTheUserToLogin() throws Exception {
        new DBUser(RuntimeEnvironment.getApplication()).insertUser(new AppUser("0", "1", "0", "0", "101", "Ravi Kumar",
                "9876543210", "ravi@mail.example", "tok-gone", ""));
        Sessions.afterSplash(RuntimeEnvironment.getApplication()).setSessionUserID("101");

        Activity email = Robolectric.buildActivity(EmailVerifyActivity.class).setup().get();
        email.findViewById(R.id.btn_verify_email).performClick();
        // The wait is for a dialog with an error_message view, which tells the error dialog apart
        // from other dialogs.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_message) != null, 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please login again.", ((TextView) dialog.findViewById(R.id.error_message)).getText().toString());
        dialog.findViewById(R.id.close_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
        // A refused request issues no email code.
        assertEquals(0, backend.store().object("email_otps").length());
    }
}
