/*
 * Drives the hot-deals screen, its filter and its location picker as separate Robolectric
 * activities. Each screen is built from the intent the previous one started. Results travel back
 * by hand with receiveResult. openDeals seeds Raipur into both city tables and the session before
 * the deals screen opens. startFilter, filterToCity and applyCity then open and apply the filter,
 * reaching it through bottom tab 0. The tests cover sorting, filtering by city, budget and
 * location, a location search with no match, and two sorts or two city picks made before earlier
 * answers arrive. Those last tests must not leave duplicated or mixed deals.
 */
package com.garvivik.homeseekerpropsearch.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.deals.HotDealsActivity;
import com.garvivik.homeseekerpropsearch.activities.deals.HotDealsFilterActivity;
import com.garvivik.homeseekerpropsearch.activities.deals.HotDealsLocationFilterActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** G1: property deals, sorted, then filtered by city, budget and a picked location. */
public class HotDealsActivityTest extends AppTestCase {

    /**
     * Waits for at least one row, then reads the project name of the first child view, which is
     * the top row on screen.
     */
    private static String firstDeal(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        idleUntil(() -> list.getChildCount() > 0, 5_000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.proj_name)).getText().toString();
    }

    private static String label(Activity activity) {
        // Read straight from the view, so it may still be empty or stale before loading finishes.
        return ((TextView) activity.findViewById(R.id.deal_list_count_label)).getText().toString();
    }

    /** Hot deals for a Raipur session, as the home screen opens them. */
    private static HotDealsActivity openDeals() {
        // The deal cities come from these tables, so Raipur must be in both before the screen
        // opens.
        new DBCityMeta(RuntimeEnvironment.getApplication()).insertCity(new CityMetaModel("1", "Raipur", "raipur", "true", "true"));
        new DBcities(RuntimeEnvironment.getApplication()).insertCity(new CityModel("1", "Raipur", "raipur"));
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setCitySession("1");
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setGoogleMapFlag("0");
        // setup() runs create, start and resume, so loading begins here.
        return Robolectric.buildActivity(HotDealsActivity.class).setup().get();
    }

    @Test
    public void browsesSortsAndFiltersDeals() throws Exception {
        HotDealsActivity deals = openDeals();
        // The label starts with "Showing" only once the first deals have arrived.
        idleUntil(() -> label(deals).startsWith("Showing"), 10_000);
        assertEquals("Showing 4 deals and offers in All India", label(deals));

        AHBottomNavigation panel = deals.findViewById(R.id.ah_bottom_nav);
        // Tab 1 opens the sort dialog, which is then the latest dialog.
        panel.setCurrentItem(1);
        RadioButton lowToHigh = ShadowDialog.getLatestDialog().findViewById(R.id.sort_price_low_to_high);
        // Checking the radio button is what applies the sort and reloads the list.
        lowToHigh.setChecked(true);
        idleUntil(() -> firstDeal(deals).equals("Mohan Residency"), 10_000);
        assertEquals("Mohan Residency", firstDeal(deals));

        // the filter: Raipur, at most 50 Lac, in Telibandha
        Intent toFilter = startFilter(deals);
        // with the filter options the deals screen stored, the filter sets up its budget bar as it opens
        idleUntil(() -> AppSession.getmInstance(RuntimeEnvironment.getApplication()).getSessionHotDealLuxuryFilterOption() != null, 10_000);
        HotDealsFilterActivity filter = Robolectric.buildActivity(HotDealsFilterActivity.class, toFilter).setup().get();
        Spinner city = filter.findViewById(R.id.spinner_city_names);
        // Position 0 is the all-cities entry, and the seeded Raipur follows at position 1.
        assertEquals("All Cities", city.getItemAtPosition(0));
        assertEquals("Raipur", city.getItemAtPosition(1));
        city.setSelection(1);
        View locationSection = filter.findViewById(R.id.location_main_wrapper);
        // The location section appears only after a city is picked, so the picker can't be reached
        // before this.
        idleUntil(() -> locationSection.getVisibility() == View.VISIBLE, 10_000);
        CrystalRangeSeekbar budget = filter.findViewById(R.id.range_bar);
        // The bar's values are in rupees. A maximum of 5000000 is shown as 50 Lac, at 100000 per
        // Lac.
        budget.setMinStartValue(500000).setMaxStartValue(5000000).apply();
        // "Rs." is mapped to the rupee sign so either form of the label passes.
        assertEquals("\u20b9 50 Lac", ((TextView) filter.findViewById(R.id.max_budget)).getText().toString().replace("Rs.", "\u20b9"));

        // Add-more opens the location picker, whose start is queued on the filter.
        filter.findViewById(R.id.filter_add_more).performClick();
        Intent toLocations = shadowOf(filter).getNextStartedActivity();
        HotDealsLocationFilterActivity locations = Robolectric.buildActivity(HotDealsLocationFilterActivity.class, toLocations).setup().get();
        RecyclerView popular = locations.findViewById(R.id.location_recycler_view);
        // Waits for exactly three popular locations, the rows the loop below searches.
        idleUntil(() -> popular.getChildCount() == 3, 10_000);
        for (int i = 0; i < popular.getChildCount(); i++) {
            View row = popular.getChildAt(i);
            if (ListingRows.text(row).contains("Telibandha")) {
                row.performClick();
            }
        }
        // Picking a location ends the picker at once.
        assertTrue(locations.isFinishing());
        // The picker and the filter were built separately, so the picker's result is handed to the
        // filter by hand.
        shadowOf(filter).receiveResult(toLocations, shadowOf(locations).getResultCode(), shadowOf(locations).getResultIntent());

        // The sticky button applies the filter and sets its result, which the deals screen then
        // receives.
        filter.findViewById(R.id.bottom_sticky_button).performClick();
        shadowOf(deals).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idleUntil(() -> label(deals).contains("Raipur"), 10_000);
        // Only one deal is left after city, budget and location are applied.
        assertEquals("Showing 1 deals and offers in Raipur", label(deals));
        assertEquals("Mohan Residency", firstDeal(deals));
    }

    @Test
    public void aSortPickedRightAfterAnotherListsEachDealOnce() throws Exception {
        HotDealsActivity deals = openDeals();
        RecyclerView list = deals.findViewById(R.id.listing_recycler_view);
        // Waits for all four deals, so both sort picks below come after the first load.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10_000);
        AHBottomNavigation panel = deals.findViewById(R.id.ah_bottom_nav);
        panel.setCurrentItem(1);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.sort_price_low_to_high)).setChecked(true);
        // the second pick comes before the first one's deals are in
        panel.setCurrentItem(1);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.sort_price_hight_to_low)).setChecked(true);
        // First waits for any rows, then waits 500 ms more, so a late answer to the first sort
        // would have time to add rows. The count must still be four.
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 10_000);
        idleUntil(() -> false, 500);
        assertEquals(4, list.getAdapter().getItemCount());
        // Asha Avinash County is the first deal only when the later high-to-low pick wins.
        assertEquals("Asha Avinash County", firstDeal(deals));
    }

    @Test
    public void aLocationSearchWithoutMatchSaysSo() throws Exception {
        // Only the city table and session are seeded, since the picker is opened directly with the
        // city id.
        new DBcities(RuntimeEnvironment.getApplication()).insertCity(new CityModel("1", "Raipur", "raipur"));
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setCitySession("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotDealsLocationFilterActivity.class)
                .putExtra("from_activity", HotDealsFilterActivity.class).putExtra("city_id", "1");
        HotDealsLocationFilterActivity locations = Robolectric.buildActivity(HotDealsLocationFilterActivity.class, intent).setup().get();
        Toolbar toolbar = locations.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.tBar_searchView).getActionView()).setQuery("Zzz", false);
        // isShown also needs every ancestor to be visible, not just the container.
        idleUntil(() -> locations.findViewById(R.id.res_404_container).isShown(), 10_000);
        assertTrue(visibleText(locations).contains("We couldn't find \"Zzz\""));
    }

    /** Taps Filter until the filter screen starts; the tab does nothing until the deal cities have answered. */
    private static Intent startFilter(HotDealsActivity deals) {
        AHBottomNavigation panel = deals.findViewById(R.id.ah_bottom_nav);
        ComponentName filterScreen = new ComponentName(deals, HotDealsFilterActivity.class);
        // A one-element array lets the polling lambda keep the matching intent.
        Intent[] started = new Intent[1];
        // an older start that nobody took is not the filter's
        idleUntil(() -> {
            // Each poll taps the tab again and pops one queued start. Starts for other screens are
            // dropped until the filter's start appears or the wait times out.
            panel.setCurrentItem(0);
            return (started[0] = shadowOf(deals).getNextStartedActivity()) != null && filterScreen.equals(started[0].getComponent());
        }, 10_000);
        return started[0];
    }

    /** Picks the city at position of the filter's city list and applies the filter. */
    private static void filterToCity(HotDealsActivity deals, int position) {
        Intent toFilter = startFilter(deals);
        HotDealsFilterActivity filter = Robolectric.buildActivity(HotDealsFilterActivity.class, toFilter).setup().get();
        // These fixed waits let the filter load its cities before the pick, and react to the pick
        // before it is applied.
        idleUntil(() -> false, 300);
        ((Spinner) filter.findViewById(R.id.spinner_city_names)).setSelection(position);
        idleUntil(() -> false, 200);
        filter.findViewById(R.id.bottom_sticky_button).performClick();
        // Handing the filter's result back is what makes the deals screen reload for the picked
        // city.
        shadowOf(deals).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /**
     * Checks that the top-deals strip follows the city: Lakeview Towers shows for all cities, is
     * gone for Raipur, and comes back when all cities is picked again.
     */
    @Test
    public void topDealsFollowTheCityBackToAllCities() throws Exception {
        HotDealsActivity deals = openDeals();
        // This strip is a separate list from the main deals list.
        RecyclerView top = deals.findViewById(R.id.dash_hot_deals_recycler_view);
        idleUntil(() -> ListingRows.text(top).contains("Lakeview Towers"), 10_000);
        filterToCity(deals, 1);
        idleUntil(() -> ListingRows.text(top).contains("Asha Green Valley"), 10_000);
        assertFalse(ListingRows.text(top).contains("Lakeview Towers"));
        filterToCity(deals, 0);
        idleUntil(() -> ListingRows.text(top).contains("Lakeview Towers"), 10_000);
        assertTrue(ListingRows.text(top).contains("Lakeview Towers"));
    }

    /** Opens the filter the deals screen started, picks the city at position and applies it. */
    private static HotDealsFilterActivity applyCity(Intent toFilter, int position) {
        // Same steps as filterToCity, except that the result is not delivered, so the caller
        // chooses when the deals screen receives it.
        HotDealsFilterActivity filter = Robolectric.buildActivity(HotDealsFilterActivity.class, toFilter).setup().get();
        idleUntil(() -> false, 300);
        ((Spinner) filter.findViewById(R.id.spinner_city_names)).setSelection(position);
        idleUntil(() -> false, 200);
        filter.findViewById(R.id.bottom_sticky_button).performClick();
        return filter;
    }

    @Test
    public void topDealsOfTwoCitiesPickedInARowAreNotMixed() throws Exception {
        HotDealsActivity deals = openDeals();
        RecyclerView top = deals.findViewById(R.id.dash_hot_deals_recycler_view);
        idleUntil(() -> ListingRows.text(top).contains("Lakeview Towers"), 10_000);
        // The all-cities count is kept to compare against after the two picks.
        int allCities = top.getAdapter().getItemCount();
        Intent toRaipur = startFilter(deals);
        HotDealsFilterActivity raipur = applyCity(toRaipur, 1);
        Intent toAll = startFilter(deals);
        HotDealsFilterActivity all = applyCity(toAll, 0);
        // the second city comes before the first one's top deals are in
        shadowOf(deals).receiveResult(toRaipur, shadowOf(raipur).getResultCode(), shadowOf(raipur).getResultIntent());
        shadowOf(deals).receiveResult(toAll, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        idleUntil(() -> ListingRows.text(top).contains("Lakeview Towers"), 10_000);
        // The extra 500 ms gives a late Raipur answer time to land. The count must still equal the
        // all-cities count.
        idleUntil(() -> false, 500);
        assertEquals(allCities, top.getAdapter().getItemCount());
    }
}
