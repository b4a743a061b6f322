package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FilterNearMeTest extends AppTestCase {

    /** The device location (set for the test) is geocoded, the locality chip shown and the count limited to 2 km. */
    @Test
    public void nearMeFillsTheLocalityAndCountsAroundIt() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "2");
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        Button button = activity.findViewById(R.id.bottom_sticky_button);
        idleUntil(() -> button.getText().toString().equals("View Properties"), 10_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.current_location_wrapper).getVisibility());

        // the fused provider's fix, near Telibandha in Raipur
        activity.getWebAddress(21.2452, 81.6702);
        idleUntil(() -> visibleText(activity).contains("Telibandha") && button.getText().toString().equals("View Properties"), 10_000);

        assertEquals("1", AppSession.getmInstance(activity).getCitySession());
        assertTrue(visibleText(activity).contains("Raipur"));
        assertTrue(visibleText(activity).contains("Telibandha"));
        button.performClick();
        java.util.Map<?, ?> filters = (java.util.Map<?, ?>) org.robolectric.Shadows.shadowOf(activity)
                .getNextStartedActivity().getSerializableExtra("extra_search_filters");
        assertEquals("current_location", filters.get("search_type"));
        assertEquals("2", filters.get("radius"));
    }
}
