/*
 * Tests the explore-locality screen in two ways: opened directly with a project's details JSON,
 * and opened from a project page's explore button. The first test checks which nearby schools are
 * listed and that the directions button starts a maps intent to the project's coordinates. The
 * second moves the pager to its second tab, finds the commute fragment's list, and checks that
 * tapping the first stop starts a maps intent from the project to that stop.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.location.CommuteLocalityFragment;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExploreLocalityTest extends DetailsTestCase {

    @Test
    public void showsPlacesNearTheProject() {
        // The latitude and longitude here come back as daddr=21.25,81.63 in the directions URL
        // asserted below.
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

    @Test
    public void theCommuteTabGivesDirectionsToTransitNearTheProject() {
        ProjectDetailsActivity project = open(ProjectDetailsActivity.class, "project_key", "asha-green-valley");
        // the answer shows the project's RERA badge; the app does not print the number
        idleUntil(() -> visibleText(project).contains("RERA registered"), 10_000);
        project.findViewById(R.id.explore_locality_wrapper).performClick();
        // The intent the project page started is replayed into a new activity, so the screen gets
        // exactly the extras the app passed.
        ExploreLocalityActivity screen = Robolectric.buildActivity(ExploreLocalityActivity.class,
                shadowOf(project).getNextStartedActivity()).setup().get();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView transit = null;
        // The commute list is found by fragment type among those the manager holds after the pager
        // has moved.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CommuteLocalityFragment) {
                transit = tab.getView().findViewById(R.id.near_by_list_recycler_view);
            }
        }
        // Copied into an effectively final local so the lambda below can read it.
        RecyclerView stops = transit;
        idleUntil(() -> stops.getChildCount() > 0, 10_000);
        assertEquals("Shankar Nagar Bus Stand", ((TextView) stops.getChildAt(0).findViewById(R.id.name)).getText().toString());
        stops.getChildAt(0).findViewById(R.id.near_by_list_item).performClick();
        // saddr is the project's position and daddr the tapped stop's position.
        assertEquals("http://maps.google.com/maps?saddr=21.25,81.63&daddr=21.2519,81.6337",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
