/*
 * Checks the saved-searches screen against the backend store, using the sign-in, store-clearing,
 * waiting and text helpers inherited from MyListsTestCase. The main test opens a listing with
 * filters, which saves a search. It then reaches the searches screen from another list's bottom
 * bar and taps the saved row, which must start the listing again with the same filters and the
 * same result count. The other two tests cover an empty searches list and a signed-in user whose
 * token the backend no longer holds.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** U1: saved searches are listed and one re-runs into the listing screen. */
public class UserSearchActivityTest extends MyListsTestCase {

    @Test
    public void savedSearchIsListedAndReRuns() throws Exception {
        signIn();
        // Emptying the searches list first means the one row found later can only be the search
        // this test saves.
        clear("searches");
        // a search for 3 BHK projects as the filter screen sends it ("1~" and the ids): Mohan Residency (1, 2 BHK) is not one
        HashMap<String, String> sent = new HashMap<>();
        sent.put("city_id", "1");
        sent.put("item_type", "project");
        sent.put("property_purpose", "Sell");
        sent.put("bedroom", "1~3");
        IURListing searched = Robolectric.buildActivity(IURListing.class,
                new Intent(RuntimeEnvironment.getApplication(), IURListing.class).putExtra("extra_search_filters", sent)).setup().get();
        // Opening the listing is what saves the search, so this waits until the backend's searches
        // list holds an entry before going on.
        idleUntil(() -> backend.store().list("searches").length() > 0, 10_000);
        assertEquals("2 Projects", ((TextView) searched.findViewById(R.id.search_count)).getText().toString());

        // from the bottom bar of another list: tab 0 opens the searches once the server status is "on"
        ContactedActivity contacted = Robolectric.buildActivity(ContactedActivity.class).setup().get();
        contacted.bottomNav.setCurrentItem(0);
        // A one-element array lets the lambda below store the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] opened = new Intent[1];
        // next() discards every queued start that is not the searches screen, so other screens the
        // list may open don't end the wait.
        idleUntil(() -> (opened[0] = next(contacted, UserSearchActivity.class)) != null, 10_000);
        UserSearchActivity activity = Robolectric.buildActivity(UserSearchActivity.class, opened[0]).setup().get();
        idleUntil(() -> visibleText(activity).contains("Raipur"), 10_000);
        // Runs of spaces are collapsed so the match doesn't depend on spacing in the row. The full
        // text is the failure message, which shows what the row held.
        assertTrue(visibleText(activity), visibleText(activity).replaceAll(" +", " ").contains("3 BHK"));

        // findViewById returns the first matching row, which is the only saved search after the
        // earlier clear.
        View row = activity.findViewById(R.id.layout_user_search_item);
        row.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call would
        // not return it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IURListing.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        HashMap<String, String> filters = (HashMap<String, String>) next.getSerializableExtra("extra_search_filters");
        // The bedroom range must come back exactly as the listing first sent it.
        assertEquals("1~3", filters.get("bedroom"));
        IURListing results = Robolectric.buildActivity(IURListing.class, next).setup().get();
        TextView count = results.findViewById(R.id.search_count);
        // The count is filled in only once the results have loaded, so it is empty until then.
        idleUntil(() -> count.getText().length() > 0, 10_000);
        assertEquals("2 Projects", count.getText().toString());
    }

    /**
     * Pops started intents one at a time and returns the first whose component class is screen.
     * Non-matching intents are consumed and lost. Returns null once the queue is empty, which lets
     * the caller's wait poll again.
     */
    private static Intent next(android.app.Activity from, Class<?> screen) {
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(screen.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void noSearchesShowsTheEmptyState() {
        signIn();
        clear("searches");
        UserSearchActivity activity = Robolectric.buildActivity(UserSearchActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.no_property_wrapper).getVisibility() == View.VISIBLE, 10_000);
        assertTrue(visibleText(activity).contains("You have no saved searches yet"));
    }

    @Test
    public void unknownTokenAsksToLogInAgain() {
        signIn();
        // With the token gone from the users record whose userID is 101, the token the app sends
        // matches no user.
        backend.store().find("users", "userID", "101").remove("token");
        UserSearchActivity activity = Robolectric.buildActivity(UserSearchActivity.class).setup().get();
        idleUntil(() -> dialogWithButton("Login") != null, 10_000);
        // Tapping the dialog's close_dialog view is expected to start the login screen.
        dialogWithButton("Login").findViewById(R.id.close_dialog).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
