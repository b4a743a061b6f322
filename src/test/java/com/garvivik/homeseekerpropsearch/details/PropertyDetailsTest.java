/*
 * Opens the property details screen for one property key, waits until the backend's answer is
 * drawn, and checks the heading, the agent block, the description and the address. It uses the
 * shared details test case to open the screen, wait for a condition and read all shown text.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import org.junit.Test;

public class PropertyDetailsTest extends DetailsTestCase {

    @Test
    public void showsThePropertyOfTheKey() {
        PropertyDetailsActivity screen = open(PropertyDetailsActivity.class, "property_key", "2-bhk-flat-shankar-nagar");
        idleUntil(() -> visibleText(screen).contains("Sunil Realty"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("2 BHK Flat for Sale"));
        // Sunil Realty are verified: the badge as on their cards, and no "by" before the name
        assertTrue(text, text.contains("Verified Agent") && !text.contains("by Sunil Realty"));
        assertTrue(text, text.contains("East facing 2 BHK flat"));
        // The address is read from its own view rather than from the whole screen text, so the
        // exact string is checked with nothing before or after it.
        assertEquals("Shankar Nagar, Raipur", ((TextView) screen.findViewById(R.id.propd_address)).getText().toString());
    }
}
