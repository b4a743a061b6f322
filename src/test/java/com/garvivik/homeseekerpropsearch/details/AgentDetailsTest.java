package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;

import org.junit.Test;

public class AgentDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheAgentAndItsProperties() {
        NewAgentDetailsActivity screen = open(NewAgentDetailsActivity.class, "userUrlKey", "sunil-realty");
        // the first listing too, so that the wait below needs the click's own answer
        idleUntil(() -> visibleText(screen).contains("sunil@realty.example") && visibleText(screen).contains("BHK Flat In Shankar Nagar"), 10_000);
        screen.findViewById(R.id.property_radio).performClick();
        idleUntil(() -> visibleText(screen).contains("BHK Flat In Shankar Nagar"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("Sunil Realty"));
        assertTrue(text, text.contains("9988776655"));
        assertTrue(text, text.contains("Rent / Lease(1)"));
        assertTrue(text, text.contains("BHK Flat In Shankar Nagar"));
    }
}
