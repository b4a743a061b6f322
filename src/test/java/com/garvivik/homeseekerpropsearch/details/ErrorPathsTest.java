/*
 * Checks how the details screens show failures: a server message as a toast for an unknown project
 * key, an expired-token dialog that logs the user out and leads to login, and a toast when a
 * toolbar search finds nothing. Each test waits for the toast or dialog text before asserting. The
 * expired-session test first stores a user and sets the session's user ID, so the contact tap runs
 * as that user.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.BuilderDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.GalleryActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ErrorPathsTest extends DetailsTestCase {

    /**
     * Returns the error text of the first still-showing dialog that has an error_message view.
     * Without one it returns an empty string, so callers can call contains with no null check.
     */
    private static String dialogMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list also keeps dialogs already dismissed, so isShowing filters
            // them out before the lookup.
            TextView message = dialog.isShowing() ? dialog.findViewById(R.id.error_message) : null;
            if (message != null) {
                return message.getText().toString();
            }
        }
        return "";
    }

    @Test
    public void anUnknownProjectShowsTheServersMessage() {
        open(ProjectDetailsActivity.class, "project_key", "no-such-project");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("No project found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionAsksToLogin() {
        // Stored user 101 is the one the last assertion expects to be deleted once the dialog is
        // closed.
        new DBUser(RuntimeEnvironment.getApplication()).insertUser(new AppUser("0", "1", "1", "0", "101", "Ravi Kumar",
                "9876543210", "ravi@mail.example", "tok-expired", ""));
        session.setSessionUserID("101");
        GalleryActivity screen = open(GalleryActivity.class, "project_key", "asha-green-valley", "posted_by", "Builder", "is_contacted", "1",
                "object_details", "{\"response_code\":\"200\",\"data\":{\"type\":\"project\",\"projectKey\":\"asha-green-valley\",\"projectID\":\"1001\",\"userTypeName\":\"Builder\",\"isPromotedProject\":\"0\"}}");
        // The gallery must finish loading before the contact button is tapped.
        idleUntil(() -> visibleText(screen).contains("1/5"), 10_000);
        screen.findViewById(R.id.contact_button).performClick();
        idleUntil(() -> dialogMessage().contains("expired"), 10_000);
        assertTrue(dialogMessage(), dialogMessage().contains("Your session has expired"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_dialog).performClick();
        // getNextStartedActivity returns the next intent the screen started. Closing the dialog
        // must have launched LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, new DBUser(RuntimeEnvironment.getApplication()).getUserById("101"));
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() {
        BuilderDetailsActivity screen = open(BuilderDetailsActivity.class, "userUrlKey", "asha-builders");
        idleUntil(() -> visibleText(screen).contains("Ongoing (1)"), 10_000);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.tBar_searchView).getActionView()).setQuery("z", false);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
    }
}
