/*
 * Checks the luxury screens: the all-India home counts and the city sheet, a locality's listings,
 * a card opening its project page, and the filter's paged results. Before each test, Raipur and
 * Bhopal are put in the city meta table. The helpers wait on text or row counts, because each
 * screen loads after setup() returns. Several tests act twice in quick succession, or drop the
 * backend, then wait on to check that only the latest answer shows.
 */
package com.garvivik.homeseekerpropsearch.luxury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.luxury.LuxuryActivity;
import com.garvivik.homeseekerpropsearch.activities.luxury.LuxuryFilterActivity;
import com.garvivik.homeseekerpropsearch.activities.luxury.LuxuryListing;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;

/** G2: luxury homes across India, switched to a city, a locality's listings, and the filter's paged results. */
public class LuxuryActivityTest extends AppTestCase {

    /**
     * Raipur and Bhopal go into the city meta table only, with both flags set to true. The map
     * flag is stored as the splash screen does.
     */
    @Before
    public void cities() {
        Context context = RuntimeEnvironment.getApplication();
        new DBCityMeta(context).insertCity(new CityMetaModel("1", "Raipur", "raipur", "true", "true"));
        new DBCityMeta(context).insertCity(new CityMetaModel("2", "Bhopal", "bhopal", "true", "true"));
        AppSession.getmInstance(context).setGoogleMapFlag("0");
    }

    /**
     * The header text, for example "14+ luxury homes in India".
     */
    private static String header(LuxuryActivity activity) {
        return ((TextView) activity.findViewById(R.id.luxury_header_label)).getText().toString();
    }

    /**
     * The header gains a "+" once the counts have arrived, so the wait marks a loaded screen.
     */
    private static LuxuryActivity open() {
        LuxuryActivity activity = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        idleUntil(() -> header(activity).contains("+"), 10_000);
        return activity;
    }

    /** Opens the city sheet, which each visit builds from its own luxury_cities answer (which also shows the anchor), once it holds the cities. */
    private static RecyclerView citySheet(LuxuryActivity activity) {
        // The anchor is only shown once the luxury cities have loaded, so clicking it earlier
        // would open no sheet.
        View anchor = activity.findViewById(R.id.city_map_anchor);
        idleUntil(() -> anchor.getVisibility() == View.VISIBLE, 10_000);
        anchor.performClick();
        RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.luxury_cities_recycler_view);
        // Three rows are expected: the first is All India, as the last test checks.
        idleUntil(() -> cities.getChildCount() == 3, 5_000);
        return cities;
    }

    @Test
    public void switchesCityAndOpensALocalitysListings() throws Exception {
        // The first visit shows the all-India count. A second activity is then opened for the
        // switch, so each visit's city sheet is built from its own answer.
        assertEquals("14+ luxury homes in India", header(open()));
        LuxuryActivity activity = open();
        RecyclerView cities = citySheet(activity);
        for (int i = 0; i < cities.getChildCount(); i++) {
            View row = cities.getChildAt(i);
            if (((TextView) row.findViewById(R.id.city_name)).getText().toString().equals("Raipur")) {
                row.findViewById(R.id.luxury_city_recycler_item).performClick();
            }
        }
        // Waits for the header to name Raipur, that city's count replacing the all-India one.
        idleUntil(() -> header(activity).endsWith("Raipur"), 10_000);
        assertEquals("12+ luxury homes in Raipur", header(activity));

        RecyclerView insights = activity.findViewById(R.id.locality_insight_recycler_view);
        // Raipur's two locality insights must be laid out before the first one's image is tapped.
        idleUntil(() -> insights.getChildCount() == 2, 10_000);
        insights.getChildAt(0).findViewById(R.id.location_image).performClick();
        // getNextStartedActivity takes the intent started by the tap off the queue, so later
        // checks do not see it again.
        Intent toListing = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuxuryListing.class.getName(), toListing.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        HashMap<String, String> filters = (HashMap<String, String>) toListing.getSerializableExtra("filterMap");
        // The tapped locality is carried in the filter map under region.
        assertEquals("11", filters.get("region"));
        LuxuryListing listing = Robolectric.buildActivity(LuxuryListing.class, toListing).setup().get();
        Toolbar toolbar = listing.findViewById(R.id.toolbar);
        // The title gains a "+" once the count has loaded.
        idleUntil(() -> String.valueOf(toolbar.getTitle()).contains("+"), 10_000);
        assertEquals("4+ Luxury Properties In Raipur", String.valueOf(toolbar.getTitle()));
    }

    /**
     * Clicks every row whose city name matches exactly. If no row matches, nothing is clicked.
     */
    private static void pickCity(RecyclerView cities, String name) {
        for (int i = 0; i < cities.getChildCount(); i++) {
            View row = cities.getChildAt(i);
            if (((TextView) row.findViewById(R.id.city_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.luxury_city_recycler_item).performClick();
            }
        }
    }

    @Test
    public void aCityPickedRightAfterAnotherShowsOnlyItsOwnHomes() throws Exception {
        LuxuryActivity activity = open();
        RecyclerView cities = citySheet(activity);
        pickCity(cities, "Raipur");
        // the sheet again, and Bhopal, before Raipur's sections are in
        activity.findViewById(R.id.city_map_anchor).performClick();
        pickCity(cities, "Bhopal");
        RecyclerView cards = activity.findViewById(R.id.luxury_pom_recycler_view);
        // Waits until the header names Bhopal and some cards are bound, then idles 500 ms more.
        // Any late answer for Raipur would have landed by then.
        idleUntil(() -> header(activity).endsWith("Bhopal") && cards.getAdapter().getItemCount() > 0, 10_000);
        idleUntil(() -> false, 500);
        assertEquals("2+ luxury homes in Bhopal", header(activity));
        // One card, Bhopal's own; Raipur's homes must not have been added to it.
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    @Test
    public void aLuxuryCardOpensItsProjectPage() throws Exception {
        LuxuryActivity activity = open();
        RecyclerView cards = activity.findViewById(R.id.luxury_pom_recycler_view);
        idleUntil(() -> cards.getChildCount() > 0, 10_000);
        // The card's project name is kept to look for it on the project page.
        String name = ((TextView) cards.getChildAt(0).findViewById(R.id.proj_name)).getText().toString();
        cards.getChildAt(0).findViewById(R.id.proj_image).performClick();
        // A one-element array lets the lambda store the intent it took off the queue.
        Intent[] page = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the loop stops on the first
        // started screen.
        idleUntil(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null, 10_000);
        assertEquals(ProjectDetailsActivity.class.getName(), page[0].getComponent().getClassName());
        ProjectDetailsActivity project = Robolectric.buildActivity(ProjectDetailsActivity.class, page[0]).setup().get();
        // the page shows a registration number as its badge, not the number itself
        idleUntil(() -> visibleText(project).contains("RERA registered"), 10_000);
        // The name from the card appears on the page it opened.
        assertTrue(visibleText(project), visibleText(project).contains(name));
    }

    @Test
    public void filterOpensResultsThatPage() throws Exception {
        // The filter screen starts on the luxury session city, here Raipur.
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setLuxuryCitySession("1");
        LuxuryFilterActivity filter = Robolectric.buildActivity(LuxuryFilterActivity.class).setup().get();
        // the city's locations arrive after the city spinner has put the city id into the filter
        Spinner locations = filter.findViewById(R.id.spinner_city_location);
        // The location spinner gets an adapter once the city's locations have loaded. Pressing the
        // button earlier would send a filter missing its city.
        idleUntil(() -> locations.getAdapter() != null, 10_000);
        filter.findViewById(R.id.bottom_sticky_button).performClick();
        Intent toListing = shadowOf(filter).getNextStartedActivity();
        LuxuryListing listing = Robolectric.buildActivity(LuxuryListing.class, toListing).setup().get();
        RecyclerView list = listing.findViewById(R.id.listing_recycler_view);
        // The first page brings 10 rows out of the 12 counted in the title.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 10_000);
        assertEquals("12+ Luxury Properties In Raipur", String.valueOf(((Toolbar) listing.findViewById(R.id.toolbar)).getTitle()));

        NestedScrollView scroll = listing.findViewById(R.id.nested_scroll_view);
        // the first page's rows are laid out, so the bottom is below them
        idleUntil(() -> list.getChildCount() == 10, 10_000);
        // The child's height minus the viewport's height is the largest scroll offset, the very
        // bottom. For example, 2000 minus 800 is 1200.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // Reaching the bottom loads the second page, and 10 + 2 gives all 12.
        idleUntil(() -> list.getAdapter().getItemCount() == 12, 10_000);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** The filter's results for the session city, Raipur, with their first page in. */
    private static LuxuryListing openResults() {
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setLuxuryCitySession("1");
        LuxuryFilterActivity filter = Robolectric.buildActivity(LuxuryFilterActivity.class).setup().get();
        Spinner locations = filter.findViewById(R.id.spinner_city_location);
        idleUntil(() -> locations.getAdapter() != null, 10_000);
        filter.findViewById(R.id.bottom_sticky_button).performClick();
        LuxuryListing listing = Robolectric.buildActivity(LuxuryListing.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView list = listing.findViewById(R.id.listing_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 10_000);
        return listing;
    }

    @Test
    public void aResultsPageThatFailedIsAskedForAgain() throws Exception {
        LuxuryListing listing = openResults();
        RecyclerView list = listing.findViewById(R.id.listing_recycler_view);
        NestedScrollView scroll = listing.findViewById(R.id.nested_scroll_view);
        // The rows must be laid out so that the content is tall enough for the bottom to lie below
        // them.
        idleUntil(() -> list.getChildCount() == 10, 10_000);
        // the connection drops as the end of the list is reached, and is back for the next try
        backend.stop();
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // The expected text is the app's network timeout message, read from the listing's
        // resources.
        String noConnection = listing.getString(R.string.error_network_timeout);
        idleUntil(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // A new server is started and its url is set in the system property again, so the retry
        // reaches a live backend rather than the stopped one.
        backend = BackendServer.start();
        System.setProperty(AppController.BACKEND_URL_SETTING, backend.url());
        // Scrolling to the top first makes the next move to the bottom a real change; calling
        // scrollTo again at the same offset would not move the view.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // The failed second page is asked for again, and 10 + 2 gives 12.
        idleUntil(() -> list.getAdapter().getItemCount() == 12, 10_000);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aSortPickedRightAfterAnotherListsEachResultOnce() throws Exception {
        LuxuryListing listing = openResults();
        RecyclerView list = listing.findViewById(R.id.listing_recycler_view);
        listing.findViewById(R.id.sort_wrapper).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.sort_price_low_to_high)).setChecked(true);
        // the second pick comes before the first one's results are in
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.sort_most_recent)).setChecked(true);
        // Waits for any rows, then idles 500 ms more so that both sort answers have landed.
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 10_000);
        idleUntil(() -> false, 500);
        // Exactly 10: one first page, with no rows added a second time from the earlier sort's
        // answer.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void switchingCityDropsTheOldCitysLocalityAndBudget() throws Exception {
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setLuxuryCitySession("1");
        LuxuryFilterActivity filter = Robolectric.buildActivity(LuxuryFilterActivity.class).setup().get();
        Spinner locations = filter.findViewById(R.id.spinner_city_location);
        // Raipur's location spinner holds 4 entries once loaded.
        idleUntil(() -> locations.getAdapter() != null && locations.getAdapter().getCount() == 4, 10_000);
        // A locality and a budget are picked. The 200 ms idle lets both picks settle before the
        // city is switched.
        locations.setSelection(1);
        ((Spinner) filter.findViewById(R.id.spinner_budget)).setSelection(1);
        idleUntil(() -> false, 200);
        ((Spinner) filter.findViewById(R.id.spinner_city_names)).setSelection(1);
        idleUntil(() -> locations.getAdapter().getCount() == 2, 10_000);
        filter.findViewById(R.id.bottom_sticky_button).performClick();
        LuxuryListing listing = Robolectric.buildActivity(LuxuryListing.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView list = listing.findViewById(R.id.listing_recycler_view);
        // Only the new city's 2 results are expected, with the old locality and budget no longer
        // in the filter.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        // The null check lets the assertion report 0 rather than throw if no adapter was ever set.
        assertEquals(2, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
    }

    @Test
    public void theFirstVisitsCitySheetHoldsTheLuxuryCities() throws Exception {
        RecyclerView cities = citySheet(open());
        assertEquals(3, cities.getChildCount());
        // The first row of the sheet is the All India entry.
        assertEquals("All India", ((TextView) cities.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
    }
}
