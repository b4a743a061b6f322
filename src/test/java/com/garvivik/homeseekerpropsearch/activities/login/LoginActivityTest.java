/*
 * Tests sign-in with a mobile number and a backend-issued code. requestCode submits a number on
 * the login screen and returns the intent for the code screen. The code is then typed, or
 * delivered as a relayed SMS broadcast. A new number continues to registration, while the known
 * user 101 continues to the requirement screen, each with the backend token kept in the session.
 * Other tests cover a wrong code and the resend countdown on two code screens, an already
 * signed-in user being sent straight to the dashboard, and input checks, edit and skip on the
 * login screen. Before each test, an app-signature hash is stored in the session.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.InitialUserRequirementActivity;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A1: sign in with a mobile number and the code the backend issued. */
public class LoginActivityTest extends AppTestCase {

    @Before
    public void storedBySplash() {
        // SplashActivity stores the SMS-retriever hash (AppSignatureHelper) before login opens
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setAppSignature("hsAppHash01");
    }

    /** Types the number on the login screen, submits, and returns the OTP screen's intent. */
    private Intent requestCode(String mobile) {
        // Builds a fresh login screen, types the number and submits it, then waits up to ten
        // seconds for the code screen to be started.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        login.findViewById(R.id.btn_login_submit).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10_000);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails at once if submitting started anything other than the code screen.
        assertEquals(LoginVerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private String issuedCode(String mobile) throws Exception {
        // Reads the code the backend issued for this number; getString throws if none was issued.
        return backend.store().object("login_otps").getString(mobile);
    }

    @Test
    public void newNumberSignsInWithTheIssuedCodeAndGoesOnToRegister() throws Exception {
        Intent toOtp = requestCode("9000000001");
        Activity otp = Robolectric.buildActivity(LoginVerifyOtpActivity.class, toOtp).setup().get();
        assertTrue(visibleText(otp).contains("9000000001"));
        typeCode(otp, issuedCode("9000000001"));
        otp.findViewById(R.id.id_login_submit).performClick();
        idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null, 10_000);
        // A number unknown to the backend goes on to registration after signing in.
        assertEquals(RegisterActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        JSONObject user = backend.store().find("users", "mobile", "9000000001");
        // The backend created a user for the new number, and its token is the one the session's
        // logged-in user now holds.
        assertEquals(user.getString("token"), AppSession.getmInstance(otp).getLoggedInUserById().getToken());
    }

    @Test
    public void knownVerifiedUserSignsInAndMovesOn() throws Exception {
        Intent toOtp = requestCode("9876543210");
        Activity otp = Robolectric.buildActivity(LoginVerifyOtpActivity.class, toOtp).setup().get();
        // the code arrives by SMS: IncomingSms relays it as a "message_receiver" broadcast
        otp.sendBroadcast(new Intent("message_receiver").setPackage(otp.getPackageName())
                .putExtra("smsMessage", "Your HomeOn login code is " + issuedCode("9876543210")));
        idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null, 10_000);
        // User 101's number goes on to the requirement screen without registering.
        assertEquals(InitialUserRequirementActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("tok-seeker-101", AppSession.getmInstance(otp).getLoggedInUserById().getToken());
    }

    @Test
    public void wrongCodeIsRefusedAndResendWorksAfterTheCountdown() throws Exception {
        Intent toOtp = requestCode("9000000002");
        Activity otp = Robolectric.buildActivity(LoginVerifyOtpActivity.class, toOtp).setup().get();
        String code = issuedCode("9000000002");
        // Any code other than the issued one; "2222" is used only when the issued code is "1111".
        typeCode(otp, code.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.id_login_submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null, 10_000);
        assertEquals("Invalid OTP. Please enter the correct OTP", ShadowToast.getTextOfLatestToast());
        TextView resend = otp.findViewById(R.id.id_login_otp_resend);
        // The resend link shows a countdown label while the timer runs.
        assertEquals("Resend in", resend.getText().toString());
        // Advancing the paused main looper by 61 seconds lets the countdown finish, after which
        // the label becomes "Resend".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("Resend", resend.getText().toString());
        resend.performClick();
        // A resend issues a new code, so the wait is for the stored code to differ from the first
        // one; optString avoids a throw while no value is stored.
        idleUntil(() -> !code.equals(backend.store().object("login_otps").optString("9000000002")), 10_000);
        assertNotNull(issuedCode("9000000002"));
    }

    @Test
    public void wrongCodeOnTheRequirementOtpScreenCanBeResentAfterTheCountdown() {
        // The requirement flow's code screen is built directly, with its number passed in the
        // "extra_mobile" extra.
        Activity otp = Robolectric.buildActivity(CommonVerifyOtpActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonVerifyOtpActivity.class).putExtra("extra_mobile", "9000000004")).setup().get();
        assertResendAfterWrongCode(otp, "1111", "Invalid OTP. Please enter the correct OTP");
    }

    @Test
    public void signedInUserWithAnUnverifiedEmailOnlyGoesToTheDashboard() {
        new DBUser(RuntimeEnvironment.getApplication()).insertUser(new AppUser("0", "1", "0", "1", "101", "Ravi Kumar",
                "9876543210", "ravi@mail.example", "tok-seeker-101", ""));
        Sessions.afterSplash(RuntimeEnvironment.getApplication()).setSessionUserID("101");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An already signed-in user is sent straight to the dashboard when the login screen opens.
        assertEquals(NewUserDashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // No second activity is started after the dashboard.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void editNumberGoesBackAndSkipOpensTheRequirementScreen() {
        Activity otp = Robolectric.buildActivity(LoginVerifyOtpActivity.class, requestCode("9000000003")).setup().get();
        otp.findViewById(R.id.rl_edit_mobile).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText("5123");
        assertEquals(" Enter 10 digit mobile number", ((TextView) login.findViewById(R.id.tv_input_error)).getText().toString());
        assertTrue(!((Button) login.findViewById(R.id.btn_login_submit)).isEnabled());
        // Skip opens the requirement screen without signing in.
        login.findViewById(R.id.id_skip).performClick();
        assertEquals(InitialUserRequirementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
