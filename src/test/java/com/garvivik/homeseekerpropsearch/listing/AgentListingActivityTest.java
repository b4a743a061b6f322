/*
 * Opens the agent listing for city 1 and checks the toolbar count and which agents are shown. It
 * then types a one-letter query and expects only the matching company in the separate search
 * results list.
 */
package com.garvivik.homeseekerpropsearch.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.AgentListingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** L2: the agents of the session city, and a search by company name. */
public class AgentListingActivityTest extends AppTestCase {

    @Test
    public void listsTheCitysAgentsAndFindsOneByCompanyName() throws Exception {
        // City 1 must be set in the session before the activity is built, because the listing is
        // for the session city.
        ListingTestData.city(backend, "1");
        AgentListingActivity activity = Robolectric.buildActivity(AgentListingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        // getChildCount counts the rows laid out on screen, so the wait lasts until both agents
        // are actually drawn, not just loaded.
        idleUntil(() -> list.getChildCount() == 2, 10_000);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("2 Agents", String.valueOf(toolbar.getSubtitle()));
        String shown = visibleText(activity);
        // Imran is checked as absent, so the assertion fails if anyone beyond the city's two
        // agents is listed.
        assertTrue(shown, shown.contains("Sunil Realty") && shown.contains("Neha Properties") && !shown.contains("Imran"));

        // The search box is the toolbar menu item's action view. setIconified(false) opens it so
        // that the query below takes effect.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.tBar_searchView).getActionView();
        search.setIconified(false);
        // The submit flag is false, so this types the letter without submitting, much as a user
        // typing would.
        search.setQuery("n", false);
        // Search matches go to their own recycler view, apart from the main list checked above.
        RecyclerView results = activity.findViewById(R.id.search_list_recycler_view);
        idleUntil(() -> results.getChildCount() == 1, 10_000);
        shown = ListingTestData.rows(results);
        assertTrue(shown, shown.contains("Neha Properties"));
        assertFalse(shown, shown.contains("Sunil Realty"));
    }
}
