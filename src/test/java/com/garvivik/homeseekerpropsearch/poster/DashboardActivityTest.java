/*
 * Checks the poster dashboard home under Robolectric. A signed-in poster must see the profile name
 * and type, the tab labels, recent responses and upcoming visits. Tapping the Properties tab must
 * start DashboardPropertyPosterActivity, which is checked through the next started intent. Without
 * signIn, the coordinate_layout must end up hidden.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** P1: the poster dashboard home. */
public class DashboardActivityTest extends PosterTestCase {

    @Test
    public void signedInPosterSeesCountsRecentResponsesAndUpcomingVisits() throws Exception {
        signIn();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits for every expected text. The same list is then asserted, so a failure prints the
        // whole visible text as its message.
        waitFor(activity, "Asha Builders", "Builder", "Projects", "Properties", "Responses", "Site Visits", "Ravi Kumar", "Area: 1955 sqft", "Naya Raipur, Raipur");
        String text = visibleText(activity);
        assertTrue(text, shows(activity, "Asha Builders", "Builder", "Projects", "Properties", "Responses", "Site Visits", "Ravi Kumar", "Area: 1955 sqft", "Naya Raipur, Raipur"));
        // Either project name passes, so the check does not depend on which of the two the screen
        // shows.
        assertTrue(text, text.contains("Asha Avinash County") || text.contains("3 BHK Villa in Naya Raipur"));
        // the Properties tab opens my properties
        activity.findViewById(R.id.dash_tabs_recyclerview).requestLayout();
        android.widget.TextView label = null;
        androidx.recyclerview.widget.RecyclerView tabs = activity.findViewById(R.id.dash_tabs_recyclerview);
        // Only tab views already attached as children are scanned here, unlike the row() helper,
        // which lays out any position.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (((android.widget.TextView) tab.findViewById(R.id.tab_response_label)).getText().toString().equals("Properties")) {
                tab.findViewById(R.id.recycler_item_dash_tab).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardPropertyPosterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guestGetsTheLoginPrompt() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Runs only the tasks queued on the main looper. With no sign-in, the session holds no
        // user id.
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.coordinate_layout).getVisibility());
    }
}
