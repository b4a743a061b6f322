package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;

import org.junit.Test;

public class ProjectDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheProjectOfTheKey() {
        ProjectDetailsActivity screen = open(ProjectDetailsActivity.class, "project_key", "asha-green-valley");
        // the answer shows the project's RERA badge; the app does not print the number
        idleUntil(() -> visibleText(screen).contains("RERA registered"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("Asha Green Valley"));
        assertTrue(text, text.contains("by Asha Builders"));
        assertTrue(text, text.contains("Other Projects by Asha Builders\nAsha Avinash County"));
        assertTrue(text, text.contains("Buildup Area: 1050 Sq. Ft"));
        // the unit type's bedrooms, not "23 BHK Flat"
        assertTrue(text, text.contains("Availability\n2,3 BHK Flat\n"));
        // a unit card reads its bedrooms and type, not "2 BHK 2 Bhk Flat"
        assertTrue(text, text.contains("\n2 BHK Flat\n"));
        assertEquals("Shankar Nagar, Raipur", ((TextView) screen.findViewById(R.id.propd_address)).getText().toString());
    }
}
