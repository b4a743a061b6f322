/*
 * Signs in user 101 and opens the account screen, then checks the name's first letter, the
 * minimum-length message under the new password and a change with the old, new and confirmed
 * passwords, which the backend writes into the same user object.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A5 and A4: my account shows the signed-in user and hosts the password tab, where the password is changed. */
public class ManageAccountTest extends AppTestCase {

    @Test
    public void myAccountShowsTheUserAndChangesThePassword() throws Exception {
        JSONObject ravi = backend.store().find("users", "userID", "101");
        Sessions.signIn(RuntimeEnvironment.getApplication(), ravi);
        Activity account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The password tab's views are waited for before any are used.
        idleUntil(() -> account.findViewById(R.id.update_password_btn) != null, 5_000);
        // The avatar shows only the first letter of the signed-in user's name.
        assertEquals("R", ((TextView) account.findViewById(R.id.first_letter_name)).getText().toString());

        ((EditText) account.findViewById(R.id.old_password)).setText("secret1");
        ((EditText) account.findViewById(R.id.new_password)).setText("abc");
        // "abc" has three characters, under the six required; the message appears as soon as it is
        // typed.
        assertEquals("Minimum 6 characters required.", ((TextView) account.findViewById(R.id.new_password_error)).getText().toString());
        ((EditText) account.findViewById(R.id.new_password)).setText("secret77");
        ((EditText) account.findViewById(R.id.confirm_new_password)).setText("secret77");
        account.findViewById(R.id.update_password_btn).performClick();
        // The wait needs both the changed stored password and a toast, so a toast alone cannot end
        // it early.
        idleUntil(() -> "secret77".equals(ravi.optString("password")) && ShadowToast.getLatestToast() != null, 10_000);
        assertEquals("Password successfully updated", ShadowToast.getTextOfLatestToast());
        // The update form still shows afterwards, so the screen stays on the password tab.
        assertTrue(visibleText(account).contains("Update Password"));
    }
}
