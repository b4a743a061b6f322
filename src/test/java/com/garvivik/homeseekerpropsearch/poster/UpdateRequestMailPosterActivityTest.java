package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.garvivik.homeseekerpropsearch.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** P4: mail the portal admin (feedback on a listing, as the property list sends it). */
public class UpdateRequestMailPosterActivityTest extends PosterTestCase {

    @Test
    public void theMailIsSentOnlyWithAMessageAndKept() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateRequestMailPosterActivity.class)
                .putExtra("ACTION_TYPE", 505).putExtra("SUBJECT_LINE", "Your feedback for 3 BHK Villa")
                .putExtra("PROJECT_TITLE", "3 BHK Villa").putExtra("PROJECT_KEY", "3-bhk-villa-naya-raipur");
        UpdateRequestMailPosterActivity activity = Robolectric.buildActivity(UpdateRequestMailPosterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mail_message)).setText("   ");
        assertFalse(activity.findViewById(R.id.submit_message).isEnabled());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.message_error).getVisibility());
        ((EditText) activity.findViewById(R.id.mail_message)).setText("Sold through your portal, thanks");
        activity.findViewById(R.id.submit_message).performClick();
        // The record is awaited with idleUntil rather than checked right after the click, so the
        // test does not depend on when the request completes.
        idleUntil(() -> backend.store().list("poster_admin_mails").length() == 1, 10_000);
        JSONObject mail = backend.store().list("poster_admin_mails").getJSONObject(0);
        // The stored mail_subject and obj_key come from the SUBJECT_LINE and PROJECT_KEY extras
        // passed to the screen.
        assertEquals("Your feedback for 3 BHK Villa", mail.getString("mail_subject"));
        assertEquals("3-bhk-villa-naya-raipur", mail.getString("obj_key"));
        idleUntil(() -> textOf(dialogView()).contains("e-mail sent successfully"), 10_000);
        assertTrue(textOf(dialogView()).contains("e-mail sent successfully"));
    }
}
