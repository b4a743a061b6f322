/*
 * Drives the registration screen under Robolectric against the test backend. Each test puts a user
 * without a name into the local user table, points the session at it and builds RegisterActivity.
 * The first test also puts the user into the backend store, then types into the fields and
 * submits. It checks the messages shown while typing, the screen opened next and what the backend
 * and local table hold afterwards. The second gives the local user a token the backend does not
 * know and follows the expired-session dialog back to login.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.InitialUserRequirementActivity;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A2: a new user, signed in by OTP, registers a name, email and password. */
public class RegisterActivityTest extends AppTestCase {

    @Test
    public void newUserRegistersAndANameWithDigitsIsRefused() throws Exception {
        // what verify_login_otp leaves for a new number: a user without name, stored with the new-user flags
        JSONObject fresh = new JSONObject().put("userID", "1500").put("userName", "").put("mobile", "9000000021")
                .put("email", "").put("token", "tok-new-1500").put("isEmailVerified", "0");
        // The later checks read this same JSONObject after submit, so they rely on the backend
        // writing the name and password into the stored object in place.
        backend.store().list("users").put(fresh);
        // The local row carries the same id, mobile and token as the backend record, so the
        // screen's request names a user the backend can match.
        new DBUser(RuntimeEnvironment.getApplication()).insertUser(
                new AppUser("1", "1", "0", "0", "1500", "", "9000000021", "", "tok-new-1500", ""));
        // afterSplash also stores the app hash, the client id and city "1", so the session looks
        // as it does after a normal start.
        Sessions.afterSplash(RuntimeEnvironment.getApplication()).setSessionUserID("1500");

        // setup() runs the create, start and resume steps, so the text watchers are attached
        // before any text is typed.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText name = register.findViewById(R.id.id_register_name);
        name.setText("Meera2");
        // The message is read straight after setText, so validation has to run on the text change
        // itself and not on submit.
        assertEquals("name should be min. 3 characters long", ((TextView) register.findViewById(R.id.name_error)).getText().toString());
        name.setText("Meera Shah");
        ((EditText) register.findViewById(R.id.id_register_email)).setText("meera@mail.example");
        ((EditText) register.findViewById(R.id.id_register_password)).setText("short");
        assertEquals("Minimum 6 characters required.", ((TextView) register.findViewById(R.id.password_error)).getText().toString());
        // A five-character password keeps submit disabled, so a valid password must be typed
        // before the click below can do anything.
        assertFalse(register.findViewById(R.id.id_register_submit).isEnabled());
        ((EditText) register.findViewById(R.id.id_register_password)).setText("secret99");
        register.findViewById(R.id.id_register_submit).performClick();
        // Registration answers asynchronously, so the test idles until a start intent is queued,
        // with a 10_000 limit; peek leaves that intent queued for the check below.
        idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null, 10_000);

        // getNextStartedActivity consumes the intent that peek found above.
        assertEquals(InitialUserRequirementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Meera Shah", fresh.getString("userName"));
        assertEquals("secret99", fresh.getString("password"));
        // The local row is read back through a new DBUser, so the check sees what was written to
        // the database.
        AppUser stored = new DBUser(register).getUserById("1500");
        // Registration has to clear the new-user flag of the local user and copy in the email that
        // was typed.
        assertEquals("0", stored.getIsNewUser());
        assertEquals("meera@mail.example", stored.getEmail());
    }

    @Test
    public void anUnknownTokenSendsTheUserToLogin() throws Exception {
        // the stored sign-in carries a token the backend no longer knows
        new DBUser(RuntimeEnvironment.getApplication()).insertUser(
                new AppUser("1", "1", "0", "0", "1500", "", "9000000021", "", "tok-gone", ""));
        Sessions.afterSplash(RuntimeEnvironment.getApplication()).setSessionUserID("1500");

        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.id_register_name)).setText("Meera Shah");
        ((EditText) register.findViewById(R.id.id_register_email)).setText("meera@mail.example");
        ((EditText) register.findViewById(R.id.id_register_password)).setText("secret99");
        register.findViewById(R.id.id_register_submit).performClick();
        // The condition requires the dialog to hold an error_message view, so the lookup on the
        // next lines cannot return null.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_message) != null, 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please login again.", ((TextView) dialog.findViewById(R.id.error_message)).getText().toString());
        // The login screen is started only by the dialog's close button, so its intent is read
        // straight after this click.
        dialog.findViewById(R.id.close_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The sign-in with the unknown token is also deleted from the local user table.
        assertNull(new DBUser(register).getUserById("1500"));
    }
}
