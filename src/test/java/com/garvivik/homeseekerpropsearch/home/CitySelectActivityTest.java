/*
 * Checks the city picker, both from its list of cities with a home page and through the toolbar
 * search. open writes the city tables, builds the screen and lets it settle. pick clicks the row
 * whose city name matches and reads the city the screen returns as its result. The search tests
 * put a query into the toolbar's SearchView and check the single result, the no-match message, or
 * that the search icon opens and focuses the search list.
 */
package com.garvivik.homeseekerpropsearch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.CitySelectActivity;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** H1: pick a city, from the list and by search. */
public class CitySelectActivityTest extends AppTestCase {

    /**
     * The city tables are written before the screen is built, so it finds them from its first
     * read.
     */
    private CitySelectActivity open() throws Exception {
        HomeTestData.storeCities(RuntimeEnvironment.getApplication(), backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
        ActivityController<CitySelectActivity> controller = Robolectric.buildActivity(CitySelectActivity.class, intent).setup();
        // The condition is never met, so this only lets pending work run for the full 100 ms
        // instead of waiting for a particular view.
        idleUntil(() -> false, 100);
        return controller.get();
    }

    /**
     * The search box is the action view of the toolbar's search menu item, not a view in the
     * layout.
     */
    private SearchView searchView(CitySelectActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.tBar_searchView).getActionView();
    }

    /**
     * Waits for rows, then clicks every bound row whose city name equals name exactly (case
     * matters). The screen must then be finishing with result code 8586, and the city is read from
     * the result's key_city_details extra. If no row matches, the finishing check fails.
     */
    private CityMetaModel pick(CitySelectActivity activity, int recyclerId, String name) {
        RecyclerView list = activity.findViewById(recyclerId);
        idleUntil(() -> list.getChildCount() > 0, 5_000);
        // Only rows the list has bound so far are scanned, and the loop does not stop after a
        // match.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.city_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.city_list_wrapper).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(8586, shadowOf(activity).getResultCode());
        return (CityMetaModel) shadowOf(activity).getResultIntent().getSerializableExtra("key_city_details");
    }

    @Test
    public void picksACityFromTheListOfCitiesWithAHomePage() throws Exception {
        CitySelectActivity activity = open();
        String shown = visibleText(activity);
        // Raipur and Bhopal have a home page (isExplore "true"); Nagpur only stands in the full list.
        assertTrue(shown, shown.indexOf("Nagpur") > shown.indexOf("All cities"));
        // Bhopal coming before the All cities heading, and Nagpur after it, shows which list each
        // city sits in.
        assertTrue(shown, shown.indexOf("Bhopal") < shown.indexOf("All cities"));
        // Picking Raipur from the home-page list must return city id 1.
        assertEquals("1", pick(activity, R.id.explorer_city_recycler_view, "Raipur").getCityID());
    }

    @Test
    public void findsACityBySearch() throws Exception {
        CitySelectActivity activity = open();
        SearchView search = searchView(activity);
        search.setIconified(false);
        // The query is set without submitting, and the list is expected to narrow to one row as
        // the text changes. For "nag" that row is Nagpur, whose key comes back in lowercase.
        search.setQuery("nag", false);
        RecyclerView results = activity.findViewById(R.id.listing_recycler_view);
        idleUntil(() -> results.getChildCount() == 1, 5_000);
        assertEquals("nagpur", pick(activity, R.id.listing_recycler_view, "Nagpur").getKey());
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        CitySelectActivity activity = open();
        SearchView search = searchView(activity);
        search.setIconified(false);
        // This time the query is submitted. The message quotes it lowercased, so "Goa" appears as
        // 'goa'.
        search.setQuery("Goa", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_property_wrapper).getVisibility());
        assertTrue(visibleText(activity).contains(
                "Oops! No matches are found. Maybe we are currently not available in 'goa' but will soon be operational."));
    }

    @Test
    public void theToolbarSearchIconOpensTheCitySearch() throws Exception {
        CitySelectActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks the appcompat SearchView's own search button inside the toolbar. The search
        // container must become visible, its list must fill, and the box must take focus.
        toolbar.findViewById(androidx.appcompat.R.id.search_button).performClick();
        RecyclerView results = activity.findViewById(R.id.listing_recycler_view);
        idleUntil(() -> results.getChildCount() > 0, 5_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_list_container).getVisibility());
        assertTrue(searchView(activity).hasFocus());
    }
}
