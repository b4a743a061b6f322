/*
 * Walks from the projects list to one project's stats screen and its responses, then exports the
 * responses. The list screen is built from an intent that carries new and past project counts. The
 * row for Asha Green Valley starts the stats screen, and that intent is checked for OBJECT_ID 1001
 * and then reused to build the screen. On the stats screen, one bottom navigation switches to the
 * responses tab and a second one selects its fourth item. The export then queues a DownloadManager
 * request, whose URI is read back as CSV.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** P5: my projects and a project's stats (info, responses). */
public class DashProjectPosterActivityTest extends PosterTestCase {

    @Test
    public void projectsListAndProjectStats() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashProjectPosterActivity.class)
                .putExtra("new_proj_count", "2").putExtra("past_proj_count", "1");
        DashProjectPosterActivity projects = Robolectric.buildActivity(DashProjectPosterActivity.class, intent).setup().get();
        waitForList(projects, "Asha Green Valley", "Asha Avinash County");
        assertTrue(listShows(projects, "Asha Green Valley", "Asha Avinash County"));
        RecyclerView list = projects.findViewById(R.id.listing_recycler_view);
        // Row order is not assumed: if row 0 is not Asha Green Valley, row 1 is used.
        int pos = textOf(row(list, 0)).contains("Asha Green Valley") ? 0 : 1;
        row(list, pos).findViewById(R.id.view_stats).performClick();
        Intent stats = shadowOf(projects).getNextStartedActivity();
        // The intent is only recorded, not launched, so its extras can be checked before it is
        // handed to buildActivity.
        assertEquals("1001", stats.getStringExtra("OBJECT_ID"));

        DashProjectStatsPosterActivity activity = Robolectric.buildActivity(DashProjectStatsPosterActivity.class, stats).setup().get();
        waitFor(activity, "Under Construction", "2 BHK Flat", "1050 sqft", "asha@builders.example");
        assertTrue(visibleText(activity), shows(activity, "1050 sqft"));
        assertEquals("Verified", ((TextView) activity.findViewById(R.id.verified_email)).getText().toString());
        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(1);
        waitForList(activity, "Ravi Kumar", "Meena Sahu");
        assertTrue(listShows(activity, "Ravi Kumar", "Meena Sahu"));
        ((AHBottomNavigation) activity.findViewById(R.id.ah_bottom_nav)).setCurrentItem(3);
        activity.findViewById(R.id.export_responses).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        idleUntil(() -> shadowOf(downloads).getRequestCount() == 1, 10_000);
        // The shadow request's URI is opened as a URL, read in full and decoded as UTF-8.
        String csv = new String(new URL(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Names are quoted in the CSV, so the quotes are part of the match.
        assertTrue(csv, csv.contains("\"Meena Sahu\""));
        assertFalse(csv, csv.contains("Ravi Kumar"));
    }
}
