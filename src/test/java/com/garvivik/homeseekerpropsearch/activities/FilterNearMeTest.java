/*
 * Drives the filter screen's "near me" path end to end under Robolectric. It seeds the city tables
 * and sessions through SeekerTestSupport, then puts a GPS fix in the shadow LocationManager, where
 * the fused client handed out by ShadowLocationServices reads it back. The test opens
 * FilterActivity, grants the permissions through Dexter's own screen and waits for the geocoded
 * locality to appear. It then checks the city session that results, the filter map handed to the
 * results screen and the count that IURListing shows for those filters.
 */
package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.core.AppSession;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The shadow replaces getFusedLocationProviderClient, so the screen's last-location lookup answers
 * from the LocationManager fix set below instead of needing Play services.
 */
@Config(shadows = ShadowLocationServices.class)
public class FilterNearMeTest extends AppTestCase {

    /** The user taps the location button and allows it: the device's fix is geocoded, the locality chip shown and the count limited to 2 km. */
    @Test
    public void nearMeFillsTheLocalityAndCountsAroundIt() throws Exception {
        Application device = RuntimeEnvironment.getApplication();
        // The session starts on city "2"; the check further down expects "1", so it shows that the
        // geocoded fix moved the city session.
        SeekerTestSupport.prepare(device, backend.store(), "2");
        // the device's GPS fix, near Telibandha in Raipur
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.2452);
        fix.setLongitude(81.6702);
        // The fix has to be in place before the button is clicked, because the shadow client reads
        // getLastKnownLocation(GPS_PROVIDER) at the moment getLastLocation is called.
        shadowOf(device.getSystemService(LocationManager.class)).simulateLocation(fix);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        Button button = activity.findViewById(R.id.bottom_sticky_button);
        // The button reading "View Properties" serves as the sign that the first load has
        // finished; clicking earlier could race that request.
        idleUntil(() -> button.getText().toString().equals("View Properties"), 10_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.current_location_wrapper).getVisibility());

        // Dexter starts its own activity, which Robolectric does not launch by itself, so the test
        // builds it from the next started intent.
        activity.findViewById(R.id.current_location_button).performClick();
        // Dexter asks through its own screen; the user allows both location permissions
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        // Granting in the shadow application makes later permission checks pass, but Dexter learns
        // of the answer only through onRequestPermissionsResult, so both steps are needed.
        shadowOf(device).grantPermissions(asked.requestedPermissions);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Waiting for both conditions makes sure the screen has settled after the locality change,
        // not just drawn the chip.
        idleUntil(() -> visibleText(activity).contains("Telibandha") && button.getText().toString().equals("View Properties"), 10_000);

        assertEquals("1", AppSession.getmInstance(activity).getCitySession());
        assertTrue(visibleText(activity).contains("Raipur"));
        assertTrue(visibleText(activity).contains("Telibandha"));
        button.performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        // The filters travel as a Serializable map, and only their string values are compared, so
        // a wildcard map cast is enough.
        java.util.Map<?, ?> filters = (java.util.Map<?, ?>) results.getSerializableExtra("extra_search_filters");
        assertEquals("current_location", filters.get("search_type"));
        assertEquals("2", filters.get("radius"));
        // the results are the homes the count found: those of Telibandha and Shankar Nagar, within 2 km
        IURListing listing = Robolectric.buildActivity(IURListing.class, results).setup().get();
        TextView count = listing.findViewById(R.id.search_count);
        idleUntil(() -> count.getText().length() > 0, 10_000);
        assertEquals("2 Properties", count.getText().toString());
    }
}
