/*
 * Clicks through the welcome slides. The next button must read "Start" after two taps, and the
 * third tap must open login and close the welcome screen.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void slidesLeadToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Button next = welcome.findViewById(R.id.id_welcome_btn_next);
        assertTrue(visibleText(welcome).contains("Find your home"));

        // Two taps move past the first two slides, after which the button label changes.
        next.performClick();
        next.performClick();
        assertEquals("Start", next.getText().toString());

        // On the last slide the same button opens login instead of another slide.
        next.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
