package com.garvivik.homeseekerpropsearch.poster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A poster signed in the way the login screens do it: the user row in DBUser and the session user id. */
public abstract class PosterTestCase extends AppTestCase {

    protected static final String POSTER_ID = "201";

    protected void signIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject user = backend.store().find("users", "userID", POSTER_ID);
        AppUser appUser = new AppUser();
        appUser.setUserID(POSTER_ID);
        appUser.setUserName(user.getString("userName"));
        appUser.setEmail(user.getString("email"));
        appUser.setMobile(user.getString("mobile"));
        appUser.setToken(user.getString("token"));
        new DBUser(app).insertUser(appUser);
        SessionManager session = new SessionManager(app);
        session.setSessionUserID(POSTER_ID);
    }

    /** Waits until the activity shows text containing every given part. */
    protected static boolean shows(Activity activity, String... parts) {
        String text = visibleText(activity);
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    protected static void waitFor(Activity activity, String... parts) {
        idleUntil(() -> shows(activity, parts), 10_000);
    }

    /** Checks the radio button with this text inside a dialog or sheet root. */
    protected static void check(View root, String label) {
        for (View v : root.getTouchables()) {
            if (v instanceof RadioButton && label.contentEquals(((RadioButton) v).getText())) {
                ((RadioButton) v).performClick();
                return;
            }
        }
        throw new AssertionError("no radio " + label);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
