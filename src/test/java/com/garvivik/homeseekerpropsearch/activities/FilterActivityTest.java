/*
 * Robolectric tests of the property filter screen. Changing a filter triggers a recount that
 * relabels the bottom button, and View Properties opens the results listing with the chosen
 * filters. Clearing forgets the last search and restarts the screen. A locality chip picked twice
 * and then removed does not block a later project pick. open() installs a Timber tree that counts
 * log lines starting with "filterMap: " as requests and "GET_PROP_COUNT " as answers. It then
 * waits until both counts match and the button reads View Properties, and every test starts from
 * that settled state.
 */
package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.core.AppSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class FilterActivityTest extends AppTestCase {

    private FilterActivity open() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        // each section counts once as it is built: the screen logs every count it asks and every answer
        AtomicInteger asked = new AtomicInteger();
        // Atomic counters let both the anonymous tree and the wait lambda change and read them; a
        // plain int captured by a lambda cannot be reassigned.
        AtomicInteger answered = new AtomicInteger();
        // Planted before the activity is built so counts asked during onCreate are seen;
        // AppTestCase uproots every tree after the test.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("filterMap: ")) {
                    asked.incrementAndGet();
                } else if (message.startsWith("GET_PROP_COUNT ")) {
                    answered.incrementAndGet();
                }
            }
        });
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // asked > 0 stops the wait from passing before any request is made, as equality alone
        // already holds at 0 = 0.
        idleUntil(() -> asked.get() > 0 && answered.get() == asked.get() && label(activity).equals("View Properties"), 10_000);
        // If the wait timed out instead, this names the unanswered counts.
        assertEquals("every opening count is answered", asked.get(), answered.get());
        return activity;
    }

    private static String label(FilterActivity activity) {
        return ((Button) activity.findViewById(R.id.bottom_sticky_button)).getText().toString();
    }

    /**
     * Finds a bedroom box by its label and fails the test if none matches. Every child of
     * wrapper_bed_room is cast to CheckBox, so any other view type there would throw.
     */
    private static CheckBox bedroom(FilterActivity activity, String name) {
        ViewGroup rooms = activity.findViewById(R.id.wrapper_bed_room);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            CheckBox box = (CheckBox) rooms.getChildAt(i);
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError("no bedroom box " + name);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void filterChangesRecountAndViewPropertiesOpensTheResults() throws Exception {
        FilterActivity activity = open();
        assertEquals("View Properties", label(activity));

        // Raipur has no 1 BHK for sale
        bedroom(activity, "1 RK / BHK").setChecked(true);
        idleUntil(() -> label(activity).equals("No Properties"), 10_000);
        assertEquals("No Properties", label(activity));
        // With no match the button also becomes disabled, not just relabelled.
        assertFalse(activity.findViewById(R.id.bottom_sticky_button).isEnabled());

        // but two 3 BHK homes
        bedroom(activity, "3 BHK").setChecked(true);
        idleUntil(() -> label(activity).equals("View Properties"), 10_000);
        activity.findViewById(R.id.bottom_sticky_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IURListing.class.getName(), next.getComponent().getClassName());
        HashMap<String, String> filters = (HashMap<String, String>) next.getSerializableExtra("extra_search_filters");
        // Both ticked options, 1 and 3, appear after the "1~" prefix, joined by a comma.
        assertEquals("1~1,3", filters.get("bedroom"));
        assertEquals("1", filters.get("city_id"));
        // the first entrance-facing option, ticked by default, filters nothing
        assertFalse(filters.containsKey("entrance_facing"));
        // The same bedroom string is also kept as the last search.
        assertTrue(AppSession.getmInstance(activity).getLastSearch().contains("1~1,3"));
    }

    @Test
    public void clearFiltersForgetsTheLastSearchAndRestarts() throws Exception {
        FilterActivity activity = open();
        bedroom(activity, "3 BHK").setChecked(true);
        idleUntil(() -> label(activity).equals("View Properties"), 10_000);
        activity.findViewById(R.id.bottom_sticky_button).performClick();
        // Pops the listing intent, so the next read sees only the restart.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(activity).clickMenuItem(R.id.id_clear_filter);
        // Clearing leaves the stored search null, not empty.
        assertNull(AppSession.getmInstance(activity).getLastSearch());
        assertEquals(FilterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The screen is restarted rather than reset in place: a new FilterActivity starts and this
        // one finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLocalityPickedTwiceThenRemovedLeavesNoTypeBehind() throws Exception {
        FilterActivity activity = open();
        activity.findViewById(R.id.filter_add_more).performClick();
        // The picker request is captured so its intent can carry the picked region back as a
        // result.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent telibandha = new Intent(asked.intent).putExtra("regionID", "12-1").putExtra("regionName", "Telibandha").putExtra("type", "location");
        shadowOf(activity).receiveResult(asked.intent, 4885, telibandha);
        // Delivering the same locality twice must still leave one chip.
        shadowOf(activity).receiveResult(asked.intent, 4885, telibandha);
        ViewGroup chips = activity.findViewById(R.id.wrapper_add_more);
        assertEquals(1, chips.getChildCount());
        ((CheckBox) chips.getChildAt(0)).setChecked(false);
        idleUntil(() -> label(activity).equals("View Properties"), 10_000);

        // a project alone afterwards is no mix of types
        Intent mohan = new Intent(asked.intent).putExtra("regionID", "proj-1003").putExtra("regionName", "Mohan Residency").putExtra("type", "Project");
        shadowOf(activity).receiveResult(asked.intent, 4885, mohan);
        idleUntil(() -> visibleText(activity).contains("Mohan Residency"), 10_000);
        // The alert must stay hidden, as the removed location must not count toward a mix with the
        // project.
        assertEquals(View.GONE, activity.findViewById(R.id.locality_alert).getVisibility());
        assertTrue(visibleText(activity), visibleText(activity).contains("Mohan Residency"));
    }
}
