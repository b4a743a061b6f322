package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garvivik.homeseekerpropsearch.activities.details.UnitDetailsActivity;
import org.junit.Test;

public class UnitDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheUnitOfTheProject() {
        UnitDetailsActivity screen = open(UnitDetailsActivity.class, "project_key", "asha-green-valley", "bedroom", "3", "property_type_id", "57");
        // the answer shows the project's RERA badge; the app does not print the number
        idleUntil(() -> visibleText(screen).contains("RERA registered"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("3 BHK Flat for Sale in Asha Green Valley"));
        assertTrue(text, text.contains("Buildup Area: 1450 Sq. Ft"));
    }
}
