/*
 * Tests the type-ahead picker that the filter screen opens for a result. One test follows the full
 * round trip: request code out, suggestions loaded, a query narrowing them to one project, the
 * result code and pick coming back, and the filter screen showing the pick. The other starts the
 * picker directly and checks the not-found view for a name that matches nothing.
 */
package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class FilterSearchListTest extends AppTestCase {

    @Test
    public void typeAheadPickReturnsToTheFilterScreen() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Filter options are set up by prepare; "View Properties" on the button marks the end of
        // the first load, before the add-more control is used.
        idleUntil(() -> ((Button) filter.findViewById(R.id.bottom_sticky_button)).getText().toString().equals("View Properties"), 10_000);
        filter.findViewById(R.id.filter_add_more).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(filter).getNextStartedActivityForResult();
        // The picker answers with 4885 below, and the test hands back that same pair so the filter
        // screen's result handler accepts the pick.
        assertEquals(4886, asked.requestCode);

        FilterSearchList picker = Robolectric.buildActivity(FilterSearchList.class, asked.intent).setup().get();
        idleUntil(() -> visibleText(picker).contains("Telibandha"), 10_000);
        assertTrue(visibleText(picker).contains("Asha Green Valley"));
        assertTrue(visibleText(picker).contains("Asha Builders"));

        picker.searchView.setQuery("mohan", false);
        RecyclerView projects = picker.findViewById(R.id.project_recycler_view);
        // Requiring that the old suggestion is gone and exactly one row is laid out makes
        // getChildAt(0) the filtered row rather than a stale one.
        idleUntil(() -> !visibleText(picker).contains("Asha Green Valley") && projects.getChildCount() == 1, 10_000);
        assertTrue(visibleText(picker).contains("Mohan Residency"));
        View row = projects.getChildAt(0);
        row.performClick();
        assertEquals(4885, shadowOf(picker).getResultCode());
        Intent pick = shadowOf(picker).getResultIntent();
        // The project's ID comes back under the "regionID" extra.
        assertEquals("proj-1003", pick.getStringExtra("regionID"));
        assertTrue(picker.isFinishing());

        // Robolectric does not pass results between activities, so the result is delivered to the
        // filter screen by hand, together with the intent that asked for it.
        shadowOf(filter).receiveResult(asked.intent, 4885, pick);
        idleUntil(() -> visibleText(filter).contains("Mohan Residency"), 10_000);
        assertTrue(visibleText(filter).contains("Mohan Residency"));
    }

    @Test
    public void anUnknownNameShowsNotFound() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        // Builds the intent with the extras the filter screen passes, city_id and from_activity,
        // so the picker can be opened without that screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterSearchList.class)
                .putExtra("city_id", "1").putExtra("from_activity", FilterActivity.class);
        FilterSearchList picker = Robolectric.buildActivity(FilterSearchList.class, intent).setup().get();
        idleUntil(() -> visibleText(picker).contains("Telibandha"), 10_000);
        picker.searchView.setQuery("zzz", false);
        idleUntil(() -> picker.findViewById(R.id.res_404_container).getVisibility() == View.VISIBLE, 10_000);
        // The not-found view repeats the query that was typed.
        assertTrue(visibleText(picker).contains("zzz"));
    }
}
