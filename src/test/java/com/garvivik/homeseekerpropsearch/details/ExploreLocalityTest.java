package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;

import org.junit.Test;

public class ExploreLocalityTest extends DetailsTestCase {

    @Test
    public void showsPlacesNearTheProject() {
        String details = "{\"type\":\"project\",\"projectName\":\"asha green valley\",\"googleLocName\":\"Shankar Nagar\","
                + "\"projectLatitude\":\"21.25\",\"projectLongitude\":\"81.63\"}";
        ExploreLocalityActivity screen = open(ExploreLocalityActivity.class, "detailsJson", details);
        idleUntil(() -> visibleText(screen).contains("Holy Cross School"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("Shankar Nagar Public School"));
        assertTrue(text, !text.contains("Telibandha Lake School"));
        screen.findViewById(R.id.get_direction_btn).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=21.25,81.63", map.getDataString());
    }
}
