/*
 * Follows the poster from the dashboard's unique seekers tab through a seeker's profile to the
 * matching properties list, and then to the seeker's responses. Each screen is built by
 * Robolectric from the intent the previous screen started. appLog captures Timber messages, so the
 * test can wait for paging answers that change nothing on screen. Every tab switch waits for the
 * shown tab's pagination answer first, because the next page request reads its offset when it is
 * sent. The seeker's row position is found once and reused later for the responses button. tabRow
 * applies the same wait before moving the matching list to another status tab.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** P9: unique seekers by tab (from the dashboard), a seeker's profile with its matching properties, and their responses. */
public class DashUniqueSeekersPosterActivityTest extends PosterTestCase {

    @Test
    public void seekersByTabProfileAndResponses() throws Exception {
        // Planted before signIn, so every message the screens log from here on is kept.
        List<String> log = appLog();
        signIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(dashboard, "Properties");
        dashboard.findViewById(R.id.tab_unqiue_seekers).performClick();
        // The started intent is taken from the dashboard and used to build the seekers screen, so
        // it carries the extras the dashboard put on it.
        Intent seekers = shadowOf(dashboard).getNextStartedActivity();
        DashUniqueSeekersPosterActivity activity = Robolectric.buildActivity(DashUniqueSeekersPosterActivity.class, seekers).setup().get();
        // Waits until all three seekers are on the first tab, laying out every row rather than
        // only those that fit.
        waitForList(activity, "Ravi Kumar", "Meena Sahu", "Arjun Verma");
        assertTrue(listShows(activity, "Ravi Kumar", "Meena Sahu", "Arjun Verma"));
        // laying out the last row asks for the next page, which reads its offset when sent: let it answer before the tab changes
        idleUntil(() -> log.stream().anyMatch(m -> m.startsWith("poster_seeker_list_pagination-Total=>")), 10_000);
        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(2);
        // Tab index 2 lists only one of the three seekers. Asserting that another one is absent
        // shows the list was replaced, not appended to.
        waitFor(activity, "Arjun Verma");
        assertTrue(listShows(activity, "Arjun Verma"));
        assertFalse(listShows(activity, "Ravi Kumar"));
        // The same wait for the InActive pagination answer comes before switching back to index 0.
        idleUntil(() -> log.stream().anyMatch(m -> m.startsWith("poster_seeker_list_pagination-InActive=>")), 10_000);
        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(0);
        waitFor(activity, "Ravi Kumar");

        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        // The seeker is checked at position 0, then 1, and any other case falls to 2. pos is
        // reused later on this same activity for the responses button.
        int pos = textOf(row(list, 0)).contains("Ravi Kumar") ? 0 : textOf(row(list, 1)).contains("Ravi Kumar") ? 1 : 2;
        row(list, pos).findViewById(R.id.view_profile).performClick();
        Intent profileIntent = shadowOf(activity).getNextStartedActivity();
        DashUniqueSeekerProfilePosterActivity profile = Robolectric.buildActivity(DashUniqueSeekerProfilePosterActivity.class, profileIntent).setup().get();
        // The profile must show the seeker's name, a locality and a price text before its first
        // row is used.
        waitFor(profile, "Ravi Kumar", "Shankar Nagar", "30 L");
        // The matching_property text of the first profile row is kept. It is clicked, and later
        // compared against both the list size and the tab totals.
        TextView count = row(profile.findViewById(R.id.listing_recycler_view), 0).findViewById(R.id.matching_property);
        count.performClick();
        Intent matchingIntent = shadowOf(profile).getNextStartedActivity();
        DashPropertyListingPosterActivity matching = Robolectric.buildActivity(DashPropertyListingPosterActivity.class, matchingIntent).setup().get();
        waitFor(matching, "2-bhk-flat-asha-green-valley");
        assertTrue(listShows(matching, "2-bhk-flat-asha-green-valley"));
        // A property from the seed data that must not appear among this seeker's matches.
        assertFalse(listShows(matching, "3-bhk-villa-naya-raipur"));
        // The label's number must equal the rows on the matching list's first status tab.
        assertEquals(((RecyclerView) matching.findViewById(R.id.listing_recycler_view)).getAdapter().getItemCount() + " matching properties",
                count.getText().toString());
        // the list's counts per status tab, as its answer gave them
        JSONObject tabs = new JSONObject(new SessionManager(matching).getSessionDashTabCount());
        // Sums the five per-status counts the session holds. For example, counts 2, 1, 0, 0, 1
        // give 4, so the label must read "4 matching properties". Together with the previous
        // assertion, this ties the label to both the shown rows and the all-status total.
        int total = 0;
        for (String tab : new String[] {"count_active", "count_inactive", "count_draft", "count_request", "count_expiry"}) {
            total += tabs.getInt(tab);
        }
        assertEquals(total + " matching properties", count.getText().toString());

        // The first card on status tab 1, reached after the Active tab's next page answers, hides
        // both give_feedback and mark_sold. The first card on tab 4 hides only give_feedback.
        View inactive = tabRow(matching, log, "Active", 1, "3-bhk-flat-shankar-nagar");
        assertEquals(View.GONE, inactive.findViewById(R.id.give_feedback).getVisibility());
        assertEquals(View.GONE, inactive.findViewById(R.id.mark_sold).getVisibility());
        View expired = tabRow(matching, log, "Inactive", 4, "4-bhk-house-naya-raipur");
        assertEquals(View.GONE, expired.findViewById(R.id.give_feedback).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.mark_sold).getVisibility());

        // Back on the seekers activity, which is still alive, the same row position opens the
        // seeker's responses.
        row(list, pos).findViewById(R.id.view_responses).performClick();
        Intent responsesIntent = shadowOf(activity).getNextStartedActivity();
        DashViewResponseSeekerPosterActivity responses = Robolectric.buildActivity(DashViewResponseSeekerPosterActivity.class, responsesIntent).setup().get();
        waitForList(responses, "3 BHK Villa In Naya Raipur", "Asha Green Valley");
        assertTrue(listShows(responses, "3 BHK Villa In Naya Raipur", "Asha Green Valley"));
    }

    /** The first card of a tab of the matching list, after the shown tab's next page (asked for by laying out its last row) has answered. */
    private static View tabRow(DashPropertyListingPosterActivity matching, List<String> log, String shownTab, int tab, String key) {
        // The log tag names the tab shown before the switch. Walking from tab 0 to 1 waits on
        // Active, and then from 1 to 4 waits on Inactive.
        idleUntil(() -> log.stream().anyMatch(m -> m.startsWith("poster_property_list_pagination-" + shownTab + "=>")), 10_000);
        ((AHBottomNavigation) matching.findViewById(R.id.action_panel)).setCurrentItem(tab);
        waitForList(matching, key);
        // Returns the new tab's first card, laid out through row().
        return row(matching.findViewById(R.id.listing_recycler_view), 0);
    }
}
