/*
 * Opens the gallery for a project with the details JSON the project page would pass. It checks
 * that the category tabs appear in order, the counter starts at 1/5, and no Exterior category
 * shows.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garvivik.homeseekerpropsearch.activities.details.GalleryActivity;
import org.junit.Test;

public class GalleryTest extends DetailsTestCase {

    @Test
    public void showsThePhotosByCategory() {
        GalleryActivity screen = open(GalleryActivity.class, "project_key", "asha-green-valley", "posted_by", "Builder", "is_contacted", "0",
                "object_details", "{\"response_code\":\"200\",\"data\":{\"type\":\"project\",\"projectKey\":\"asha-green-valley\",\"projectID\":\"1001\",\"userTypeName\":\"Builder\",\"isPromotedProject\":\"0\"}}");
        idleUntil(() -> visibleText(screen).contains("Elevation"), 10_000);
        String text = visibleText(screen);
        // Matching one string with a newline between names checks the tabs' order, not just that
        // they are present.
        assertTrue(text, text.contains("All\nElevation\nInterior\nMaster\n2D\n"));
        assertTrue(text, text.contains("1/5"));
        assertTrue(text, !text.contains("Exterior"));
    }
}
