/*
 * Opens the search results for a filter set the way the filter screen does, after setting up the
 * session. It then checks the count text, the first card and the search saved in the backend.
 * Other tests sort through the dialog, narrow by trending and nearby localities, and open a
 * bundle, each waiting for the count text or the first card to change. The open overloads default
 * to city 1 and property results. firstCard waits for a laid-out row.
 */
package com.garvivik.homeseekerpropsearch.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.core.AppSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** L1: search results for a filter set, sorted, narrowed to a locality, a bundle, and the search kept. */
public class IURListingTest extends AppTestCase {

    /**
     * Shortest form: property results in city 1 for the given purpose.
     */
    private IURListing open(String purpose) throws Exception {
        return open(purpose, "property");
    }

    /**
     * Default city is 1.
     */
    private IURListing open(String purpose, String itemType) throws Exception {
        return open("1", purpose, itemType);
    }

    /**
     * Sets the session up first: the city tables and city, Mongo status on, a Google client id,
     * and the purpose. It then passes the filters in the extra_search_filters map and waits until
     * the count text is filled in.
     */
    private IURListing open(String cityID, String purpose, String itemType) throws Exception {
        AppSession session = AppSession.getmInstance(ListingTestData.city(backend, cityID));
        session.setSessionMongoStatus("on");
        // client-7 is later checked as the client_id of the saved search.
        session.setSessionGoogleClientID("client-7");
        session.setPurposeSession(purpose);
        HashMap<String, String> filters = new HashMap<>();
        filters.put("city_id", cityID);
        filters.put("item_type", itemType);
        filters.put("property_purpose", purpose);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IURListing.class).putExtra("extra_search_filters", filters);
        IURListing activity = Robolectric.buildActivity(IURListing.class, intent).setup().get();
        idleUntil(() -> count(activity).length() > 0, 10_000);
        return activity;
    }

    /**
     * The count text, for example "4 Properties"; it is empty until results arrive.
     */
    private static String count(IURListing activity) {
        return ((TextView) activity.findViewById(R.id.search_count)).getText().toString();
    }

    /**
     * Waits for at least one row, then returns the first card's name with every run of whitespace
     * made a single space. A name split over lines then compares as one line.
     */
    private static String firstCard(IURListing activity) {
        RecyclerView list = activity.findViewById(R.id.iur_recycler_view_1);
        idleUntil(() -> list.getChildCount() > 0, 5_000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.prop_name)).getText().toString().replaceAll("\\s+", " ");
    }

    @Test
    public void showsTheMatchesSortsThemAndKeepsTheSearch() throws Exception {
        // The number of saved searches before this test, so the new entry is the one at this
        // index.
        int kept = backend.store().list("searches").length();
        IURListing activity = open("Sell");
        assertEquals("4 Properties", count(activity));
        assertEquals("2 BHK Flat In Shankar Nagar", firstCard(activity));
        assertTrue(visibleText(activity), visibleText(activity).contains("1100 sq. ft"));
        JSONArray searches = backend.store().list("searches");
        // The search is saved apart from the results, so its arrival is awaited separately.
        idleUntil(() -> searches.length() > kept, 5_000);
        JSONObject saved = searches.getJSONObject(kept);
        assertEquals("client-7", saved.getString("client_id"));
        assertEquals("Sell", saved.getString("property_purpose"));
        // The saved count matches the 4 results shown and is stored as a string.
        assertEquals("4", saved.getString("search_count"));

        activity.findViewById(R.id.sort_wrapper).performClick();
        // The sort button opens a dialog. Checking the radio button picks the sort, and nothing
        // further is tapped.
        RadioButton highToLow = ShadowDialog.getLatestDialog().findViewById(R.id.sort_price_hight_to_low);
        highToLow.setChecked(true);
        // Waits on the prefix, so it ends as soon as the re-sorted first card is in place.
        idleUntil(() -> firstCard(activity).startsWith("3 BHK Villa"), 10_000);
        assertEquals("3 BHK Villa In Naya Raipur", firstCard(activity));
        assertEquals("price high to low", ((TextView) activity.findViewById(R.id.sort_applied)).getText().toString());
    }

    @Test
    public void aFractionalBuiltUpAreaIsShownOnItsCard() throws Exception {
        // City 3's only listing to check is a shop whose built-up area has a fractional part.
        IURListing activity = open("3", "Sell", "property");
        assertEquals("Shop In Sitabuldi", firstCard(activity));
        // The area is shown as 412.5, with its fraction kept.
        assertTrue(visibleText(activity), visibleText(activity).contains("412.5 sq. ft"));
    }

    @Test
    public void projectsShowACardEach() throws Exception {
        IURListing activity = open("Sell", "project");
        // Five projects are counted, but only three names are checked. The wait ensures the last
        // of the three has been laid out.
        assertEquals("5 Projects", count(activity));
        idleUntil(() -> visibleText(activity).contains("Asha Trade Centre"), 5_000);
        String shown = visibleText(activity);
        assertTrue(shown, shown.contains("Asha Green Valley") && shown.contains("Mohan Residency") && shown.contains("Asha Trade Centre"));
    }

    @Test
    public void aTrendingLocalityNarrowsTheResults() throws Exception {
        IURListing activity = open("Sell");
        RecyclerView trending = activity.findViewById(R.id.trending_localities_recycler_view);
        // At least two rows must be laid out before the loop looks for Telibandha among them.
        idleUntil(() -> trending.getChildCount() > 1, 10_000);
        for (int i = 0; i < trending.getChildCount(); i++) {
            View row = trending.getChildAt(i);
            TextView name = row.findViewById(R.id.location_name);
            // Rows without a location_name view are skipped. Telibandha's checkbox is ticked, and
            // the search button below applies the pick.
            if (name != null && name.getText().toString().equals("Telibandha")) {
                ((CheckBox) row.findViewById(R.id.filter_add_trending_locality)).performClick();
            }
        }
        activity.findViewById(R.id.add_trending_locality_search).performClick();
        // Narrowing to Telibandha leaves 2 of the 4 sale properties, a house there being first.
        idleUntil(() -> count(activity).equals("2 Properties"), 10_000);
        assertEquals("2 Properties", count(activity));
        assertEquals("3 BHK House In Telibandha", firstCard(activity));
    }

    @Test
    public void twoNearbyLocalitiesBothWidenTheResults() throws Exception {
        IURListing activity = open("Sell");
        RecyclerView trending = activity.findViewById(R.id.trending_localities_recycler_view);
        idleUntil(() -> trending.getChildCount() > 1, 10_000);
        for (int i = 0; i < trending.getChildCount(); i++) {
            TextView name = trending.getChildAt(i).findViewById(R.id.location_name);
            if (name != null && name.getText().toString().equals("Telibandha")) {
                ((CheckBox) trending.getChildAt(i).findViewById(R.id.filter_add_trending_locality)).performClick();
            }
        }
        activity.findViewById(R.id.add_trending_locality_search).performClick();
        idleUntil(() -> count(activity).equals("2 Properties"), 10_000);
        // Shankar Nagar and Naya Raipur are offered nearby; both are picked
        RecyclerView nearby = activity.findViewById(R.id.nearby_localities_recycler_view);
        // Nearby localities appear only after a locality has been applied. The two rows are
        // Shankar Nagar and Naya Raipur.
        idleUntil(() -> nearby.getChildCount() == 2, 10_000);
        // Each nearby row's checkbox is ticked, so both localities are added.
        for (int i = 0; i < nearby.getChildCount(); i++) {
            ((CheckBox) nearby.getChildAt(i).findViewById(R.id.filter_add_trending_locality)).performClick();
        }
        activity.findViewById(R.id.add_nearby_locality_search).performClick();
        // Adding both nearby localities widens the results from Telibandha's 2 back to 4, the full
        // count from the first test.
        idleUntil(() -> count(activity).equals("4 Properties"), 10_000);
        assertEquals("4 Properties", count(activity));
    }

    @Test
    public void aBundleOpensItsListings() throws Exception {
        IURListing activity = open("Sell");
        RecyclerView bundles = activity.findViewById(R.id.dash_exclusive_bundle_recycler_view);
        // At least two bundle rows must be laid out before the loop looks for the one priced under
        // 50 Lac.
        idleUntil(() -> bundles.getChildCount() > 1, 10_000);
        for (int i = 0; i < bundles.getChildCount(); i++) {
            View row = bundles.getChildAt(i);
            // The bundle is found by its text, and its row item is clicked to apply it.
            if (((TextView) row.findViewById(R.id.exclusive_bundle)).getText().toString().contains("under 50 Lac")) {
                row.findViewById(R.id.exclusive_bundle_recycler_item_id).performClick();
            }
        }
        // The bundle narrows the results to one property, the Shankar Nagar flat.
        idleUntil(() -> count(activity).equals("1 Property"), 10_000);
        assertEquals("2 BHK Flat In Shankar Nagar", firstCard(activity));
    }
}
