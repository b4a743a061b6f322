/*
 * Robolectric tests of the all-India home screen against the backend that AppTestCase starts. Both
 * tests first run SeekerTestSupport.prepare with the "all" city. One then waits until cities,
 * collection counts, project of the month, the about text and the banners have all arrived, and
 * checks them. The other starts in commercial mode, taps buy, and checks that the home restarts
 * exactly once with the purpose stored as residential.
 */
package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AllIndiaActivityTest extends AppTestCase {

    @Test
    public void homeShowsTheBackendsCitiesCollectionsAndBanners() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "all");
        AllIndiaActivity activity = Robolectric.buildActivity(AllIndiaActivity.class).setup().get();
        RecyclerView cities = activity.findViewById(R.id.dash_trending_localities_recycler_view);
        // The wait covers every section, because they fill in from separate responses; asserting
        // as soon as the cities appear would race the rest.
        idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 3 && visibleText(activity).contains("About Home Seeker")
                && activity.findViewById(R.id.banner_section_1).getVisibility() == View.VISIBLE
                // the counts come with the curated collection, the project of the month with the inventories
                && visibleText(activity).contains("5+\nNew Projects") && visibleText(activity).contains("Project of the month\nAsha Green Valley"), 10_000);

        // Snapshot taken once, so each assertion reads the same text, and passing it as the
        // message prints the whole screen on failure.
        String text = visibleText(activity);
        assertEquals(3, cities.getAdapter().getItemCount());
        // visibleText puts each TextView on its own line, so the newline ties the heading to the
        // first city shown under it.
        assertTrue(text, text.contains("Popular cities\nRaipur") && text.contains("Bhopal"));
        assertTrue(text, text.contains("Project of the month\nAsha Green Valley"));
        // four homes for sale, two for rent and five new projects across India
        assertTrue(text, text.contains("4+\nProperties for Sale"));
        assertTrue(text, text.contains("2+\nProperties for Rent"));
        assertTrue(text, text.contains("5+\nNew Projects"));
        assertTrue(text, text.contains("Home Seeker lists new projects, resale homes and rentals across India."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_section_1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_section_2).getVisibility());
        // The third banner section must stay hidden while the first two show.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_section_3).getVisibility());
    }

    @Test
    public void switchingFromCommercialToBuyReopensTheHomeOnce() throws Exception {
        SessionManager session = SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "all");
        // Starting from commercial makes tapping the sell radio a change of purpose.
        session.setParentPurposeSession("commercial");
        AllIndiaActivity activity = Robolectric.buildActivity(AllIndiaActivity.class).setup().get();
        // Drains every intent queued during setup, so the reads below see only what the click
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the opening started
        }

        activity.findViewById(R.id.filter_radio_sell).performClick();

        assertEquals(AllIndiaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A duplicate restart would leave a second intent queued, so this read must be empty.
        assertNull("a second copy of the home", shadowOf(activity).getNextStartedActivity());
        assertEquals("residential", session.getParentPurposeSession());
    }
}
