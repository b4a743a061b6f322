/*
 * Checks the trending localities of a session city and the two-step name search. It also checks
 * the locality grid of another city and the toast for a city with no localities. Each test picks
 * its city through ListingTestData.city before building the activity, because the screens read the
 * city from the session.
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
import com.garvivik.homeseekerpropsearch.activities.listing.CityLocalitiesActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.LocalityListingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** L3: the trending localities of the session city, a search by name, and the locality grid. */
public class CityLocalitiesActivityTest extends AppTestCase {

    @Test
    public void listsTheCitysLocalitiesAndFindsOneByName() throws Exception {
        // City 1 is the one whose trending list holds three localities.
        ListingTestData.city(backend, "1");
        CityLocalitiesActivity activity = Robolectric.buildActivity(CityLocalitiesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        // Waits for three rows to be laid out, not just loaded, before the toolbar and the text
        // are read.
        idleUntil(() -> list.getChildCount() == 3, 10_000);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Raipur - Trending Localities", String.valueOf(toolbar.getTitle()));
        assertEquals("3 Localities", String.valueOf(toolbar.getSubtitle()));
        String shown = visibleText(activity);
        // Arera Colony belongs to city 2, as the grid test shows, so it must not appear among city
        // 1's localities.
        assertTrue(shown, shown.contains("Shankar Nagar") && shown.contains("Naya Raipur") && !shown.contains("Arera Colony"));

        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.tBar_searchView).getActionView();
        // setIconified(false) opens the search view so that the queries below take effect.
        search.setIconified(false);
        // the first letter asks the server, the next ones narrow its answer
        search.setQuery("t", false);
        // Matches go to the search recycler view, kept apart from the trending list.
        RecyclerView results = activity.findViewById(R.id.search_list_recycler_view);
        idleUntil(() -> results.getChildCount() == 1, 10_000);
        // The second letter narrows the answer already fetched for "t".
        search.setQuery("te", false);
        // The condition never holds, so this only lets the loopers run for 200 ms, giving the
        // narrowed list time to show.
        idleUntil(() -> false, 200);
        shown = ListingTestData.rows(results);
        assertTrue(shown, shown.contains("Telibandha"));
        // Naya Raipur is checked as absent, so the assertion fails if the narrowing did not hold.
        assertFalse(shown, shown.contains("Naya Raipur"));
    }

    @Test
    public void gridShowsTheLocalitiesOfTheCity() throws Exception {
        // City 2 has a single locality, Arera Colony.
        ListingTestData.city(backend, "2");
        LocalityListingActivity activity = Robolectric.buildActivity(LocalityListingActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.list_recycler_view);
        idleUntil(() -> grid.getChildCount() == 1, 10_000);
        assertTrue(visibleText(activity), visibleText(activity).contains("Arera Colony"));
    }

    @Test
    public void cityWithoutLocalitiesSaysSo() throws Exception {
        // City 3 has no localities, so the screen reports it with a toast instead of a list.
        ListingTestData.city(backend, "3");
        Robolectric.buildActivity(CityLocalitiesActivity.class).setup();
        // The wait lasts until any toast has been shown; the assertion below then checks its text.
        idleUntil(() -> ShadowToast.getLatestToast() != null, 10_000);
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
    }
}
