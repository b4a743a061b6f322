/*
 * Follows portal links the way a device delivers them. follow() first checks that the manifest
 * routes a browsable VIEW intent to the splash. It then runs the splash until it finishes and
 * returns the intent the splash started. The tests check that a project link opens project details
 * with the key taken from its path. They also check that a listing link opens the listing with
 * filters parsed from the page name and switches the city session.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.core.AppSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Portal links as the device delivers them: a VIEW intent that the manifest routes to the splash. */
public class DeepLinkTest extends StartTestCase {

    private Intent follow(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with flags 0 matches the intent against the manifest's intent filters, so a
        // missing or wrong filter fails here rather than later.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // The splash finishes only after it has handed over to the next screen, so its started
        // intent is queued by then.
        idleUntil(splash::isFinishing, 10_000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void projectLinkOpensProjectDetails() {
        // The query string is there to show that it does not leak into the project key.
        Intent next = follow("https://www.propertyportal.example/raipur/asha-green-valley/pdet?utm_source=mail");
        assertEquals(ProjectDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("asha-green-valley", next.getStringExtra("project_key"));
    }

    @Test
    public void listingLinkOpensListingWithThePageFilters() {
        Intent next = follow("https://www.propertyportal.example/2-BHK-flats-for-rent-in-bhopal");
        assertEquals(IURListing.class.getName(), next.getComponent().getClassName());

        Map<String, String> expected = new HashMap<>();
        expected.put("city_id", "2");
        expected.put("item_type", "property");
        expected.put("property_purpose", "Rent");
        expected.put("property_type_id", "1");
        expected.put("bedroom", "2");
        expected.put("max_price", "20000");
        // Map equality is exact, so any extra or missing filter key fails the test.
        assertEquals(expected, next.getSerializableExtra("extra_search_filters"));
        // Bhopal has city id "2" in the stored city data, so the link also moves the session to
        // that city.
        assertEquals("2", AppSession.getmInstance(RuntimeEnvironment.getApplication()).getCitySession());
    }
}
