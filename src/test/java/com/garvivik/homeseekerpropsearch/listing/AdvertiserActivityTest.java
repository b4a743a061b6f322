/*
 * Checks the advertiser screen for one project against the test backend. The screen is opened with
 * the project id, the test waits for the full list, then it narrows the list first by property
 * type and then by BHK. Row counts and names are checked after each pick.
 */
package com.garvivik.homeseekerpropsearch.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** L4: who advertises a project, all of them and per property type and BHK. */
public class AdvertiserActivityTest extends AppTestCase {

    @Test
    public void showsAllAdvertisersThenThoseOfOneTypeAndBhk() throws Exception {
        // Fills the city tables and puts the session on city 1 before the screen is built, so the
        // screen starts with that state already set.
        ListingTestData.city(backend, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertiserActivity.class).putExtra("project_id", "1001");
        // setup() takes the activity through create, start and resume, so its load has begun but
        // may not be done; the adapter can still be null, which is why the wait below checks for
        // null.
        AdvertiserActivity activity = Robolectric.buildActivity(AdvertiserActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        // the builder for its two units and the agent who lists a flat in the project
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10_000);
        assertEquals(3, list.getAdapter().getItemCount());

        Spinner type = activity.findViewById(R.id.spinner_advertiser_unit_label);
        assertEquals("Flat", type.getItemAtPosition(1));
        // Position 1 is asserted to be Flat just above. Picking it drops the list from three rows
        // to two, Sunil and Asha.
        type.setSelection(1);
        idleUntil(() -> list.getAdapter().getItemCount() == 2, 5_000);
        String shown = ListingTestData.rows(list);
        assertTrue(shown, shown.contains("Sunil") && shown.contains("Asha"));
        Spinner bhk = activity.findViewById(R.id.spinner_advertiser_unit);
        assertEquals("2 BHK", bhk.getItemAtPosition(0));
        assertEquals("3 BHK", bhk.getItemAtPosition(1));
        // Position 1 is 3 BHK, as asserted above. Only Asha's row should remain after it.
        bhk.setSelection(1);
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 5_000);
        shown = ListingTestData.rows(list);
        assertTrue(shown, shown.contains("Asha") && !shown.contains("Sunil"));
    }
}
