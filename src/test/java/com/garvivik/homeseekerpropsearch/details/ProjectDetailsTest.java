package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertTrue;

import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;

import org.junit.Test;

public class ProjectDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheProjectOfTheKey() {
        ProjectDetailsActivity screen = open(ProjectDetailsActivity.class, "project_key", "asha-green-valley");
        idleUntil(() -> visibleText(screen).contains("RERA-P-1001"), 10_000);
        String text = visibleText(screen);
        System.out.println(text);
        assertTrue(text, text.contains("Asha Green Valley"));
        assertTrue(text, text.contains("Asha Builders"));
    }
}
