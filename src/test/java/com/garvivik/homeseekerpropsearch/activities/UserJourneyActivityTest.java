package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ContactedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ShortlistedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ViewedPropertiesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class UserJourneyActivityTest extends AppTestCase {

    @Test
    public void refreshShowsTheBackendCountsAndCardsOpenTheLists() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        SeekerTestSupport.signIn(RuntimeEnvironment.getApplication(), backend.store());
        // with the data set's view of 2002, three listings viewed; a second record of 2002 (as a guest's synced at sign-in) adds no row
        for (String id : new String[]{"2001", "1003", "2002"}) {
            backend.store().list("views").put(new JSONObject().put("userID", "101").put("obj_id", id));
        }
        // one project enquired about twice, by its form and by a video call: one Contacted row
        for (String videoCall : new String[]{"0", "1"}) {
            backend.store().list("enquiries").put(new JSONObject().put("userID", "101").put("object", "project")
                    .put("obj_key", "mohan-residency").put("type", "project").put("objectID", "1003").put("video_call", videoCall));
        }
        // opening the listing the data set records as viewed records no second view of it
        JSONArray views = backend.store().list("views");
        String before = views.toString();
        Robolectric.buildActivity(PropertyDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class)
                .putExtra("property_key", backend.store().find("properties", "propertyID", "2002").getString("propertyKey"))).setup();
        // the answer changes nothing on screen: wait for the view it dates today (or for the timeout, on the day it has)
        idleUntil(() -> !views.toString().equals(before), 10_000);
        UserJourneyActivity activity = Robolectric.buildActivity(UserJourneyActivity.class).setup().get();

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_to_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        RecyclerView cards = activity.findViewById(R.id.user_journey_recycler_view);
        // the answer's counts build the five cards (none before it); the two-column grid lays out only
        // the rows that fit the screen, the first four cards, among them the two clicked below
        idleUntil(() -> cards.getChildCount() > 3, 10_000);

        String text = visibleText(activity);
        assertTrue(text, text.contains("Welcome, Ravi Kumar"));
        assertTrue(text, text.contains("3\nViewed"));
        assertTrue(text, text.contains("1\nShortlisted"));
        assertTrue(text, text.contains("1\nContacted"));
        // and the list the Viewed card opens has a row for each
        RecyclerView viewed = Robolectric.buildActivity(ViewedPropertiesActivity.class).setup().get().findViewById(R.id.listing_recycler_view);
        idleUntil(() -> viewed.getAdapter() != null, 10_000);
        assertEquals(3, viewed.getAdapter().getItemCount());

        cards.getChildAt(3).findViewById(R.id.recycler_item_user_journey_id).performClick();
        assertEquals(ContactedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cards.getChildAt(2).findViewById(R.id.recycler_item_user_journey_id).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10_000);
        assertEquals(ShortlistedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        Robolectric.buildActivity(UserJourneyActivity.class).setup();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Login to view your journery", ((android.widget.TextView) dialog.findViewById(R.id.error_message)).getText().toString());
        assertEquals("Login", ((android.widget.TextView) dialog.findViewById(R.id.close_dialog)).getText().toString());
    }
}
