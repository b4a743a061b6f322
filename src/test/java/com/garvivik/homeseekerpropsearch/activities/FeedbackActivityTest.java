/*
 * Robolectric tests of the feedback form. A filled form reaches the backend store with the
 * signed-in mobile number and closes with a thank-you toast. A three-character comment disables
 * submit and shows the length error. On a narrow screen each rating radio keeps its natural width.
 * Every test goes through open(), which prepares city "1" and signs a user in before building the
 * activity, so the form has a session from its first onCreate.
 */
package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestCase {

    private FeedbackActivity open() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        SeekerTestSupport.signIn(RuntimeEnvironment.getApplication(), backend.store());
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void feedbackIsStoredAndThanked() throws Exception {
        FeedbackActivity activity = open();
        ((RadioButton) activity.findViewById(R.id.radio_post_your_prop)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.good)).setChecked(true);
        ((EditText) activity.findViewById(R.id.request_message)).setText("Easy to find rentals");
        activity.findViewById(R.id.feedback_submit).performClick();
        // Waits for both the stored row and finishing, since the write and the close come with the
        // response; checking only one could pass too early.
        idleUntil(() -> backend.store().list("feedback").length() > 0 && activity.isFinishing(), 10_000);

        JSONObject saved = backend.store().list("feedback").getJSONObject(0);
        // The checked radio is stored as a code, not its label: the post-your-property choice
        // becomes "posting_property".
        assertEquals("posting_property", saved.getString("requirement"));
        assertEquals("good", saved.getString("experience"));
        assertEquals("Easy to find rentals", saved.getString("comments"));
        // The mobile number comes from the session set up by signIn, not from anything typed on
        // the form.
        assertEquals("9876543210", saved.getString("seeker_mobile"));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCommentOfThreeCharactersIsRefused() throws Exception {
        FeedbackActivity activity = open();
        ((EditText) activity.findViewById(R.id.request_message)).setText("bad");
        Button submit = activity.findViewById(R.id.feedback_submit);
        // Validation runs as the text changes, with no click needed: three characters is below the
        // minimum of four.
        assertFalse(submit.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exceed_limit_error).getVisibility());
        assertTrue(visibleText(activity).contains("Please write between 4 and 500 characters"));
        // The counter shows characters left, not typed: 500 - 3 = 497.
        assertTrue(visibleText(activity).contains("497 / 500"));
        // No click was made, so nothing may reach the store.
        assertEquals(0, backend.store().list("feedback").length());
    }

    @Test
    @Config(qualifiers = "w240dp-h480dp")
    public void ratingChoicesKeepTheirWidthOnASmallScreen() throws Exception {
        FeedbackActivity activity = open();
        // A condition that never holds just runs the main looper for 100 ms, letting the layout
        // settle.
        idleUntil(() -> false, 100);
        ViewGroup ratings = activity.findViewById(R.id.flex_rg_experience);
        for (int i = 0; i < ratings.getChildCount(); i++) {
            View choice = ratings.getChildAt(i);
            int shown = choice.getWidth();
            // Re-measuring without constraints gives each choice its natural width; matching the
            // laid-out width means the 240dp row did not squeeze it.
            choice.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The message names the choice whose width differs.
            assertEquals(((RadioButton) choice).getText().toString(), choice.getMeasuredWidth(), shown);
        }
    }
}
