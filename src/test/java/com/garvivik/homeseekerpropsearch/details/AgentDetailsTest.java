/*
 * Drives the agent profile screen, opened by its userUrlKey, for the agents keyed sunil-realty and
 * kiran-rentals. Each test waits until the expected text is on screen, then checks the header, the
 * tab counts and how many rows the listing adapter holds. Two tests fire a second action before
 * the first one's requests are answered. They register pendingRequests before the clicks or query
 * changes, so the wait covers every request sent. The row counts then show that only the last
 * action's results remain.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;

import org.junit.Test;

import java.util.Set;

public class AgentDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheAgentAndItsListings() throws Exception {
        NewAgentDetailsActivity screen = open(NewAgentDetailsActivity.class, "userUrlKey", "sunil-realty");
        // the page opens on Properties: the agent's details and its first sale listing
        idleUntil(() -> visibleText(screen).contains("sunil@realty.example") && visibleText(screen).contains("BHK Flat In Shankar Nagar"), 10_000);
        // The text is read once after the wait, so every assertion and its failure message see the
        // same snapshot.
        String text = visibleText(screen);
        assertTrue(text, text.contains("Sunil Realty"));
        assertTrue(text, text.contains("9988776655"));
        assertTrue(text, text.contains("Rent / Lease(1)"));
        // Sunil Realty are verified: the badge as on their listings' pages and cards
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.verified_badge_wrapper).getVisibility());
        // every listing request the tab sends is answered before the rows are counted
        text = tapTab(screen, R.id.project_radio, "Sunil Heights");
        // the agent's one ongoing project shows once
        assertTrue(text, text.contains("Ongoing (1)"));
        // Counting adapter items, not matching text, catches a project added twice by overlapping
        // responses: two copies would give 2, not 1.
        assertEquals(text, 1, ((RecyclerView) screen.findViewById(R.id.list_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void saleTappedBeforeTheRentListAnswersListsTheSalesOnly() throws Exception {
        NewAgentDetailsActivity screen = open(NewAgentDetailsActivity.class, "userUrlKey", "sunil-realty");
        idleUntil(() -> visibleText(screen).contains("Rent / Lease(1)") && visibleText(screen).contains("BHK Flat In Shankar Nagar"), 10_000);
        // The listener is registered before the clicks, so both tab requests are tracked from the
        // moment they are queued. An empty set afterwards means each has finished.
        Set<Request<?>> pending = pendingRequests();
        // Rent and then Sale are tapped with no wait between them. The rent answer must not
        // replace or join the sale list.
        screen.findViewById(R.id.rent_prop_radio).performClick();
        screen.findViewById(R.id.sell_prop_radio).performClick();
        idleUntil(pending::isEmpty, 10_000);
        // the agent's two sales, without the rental asked for just before
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.list_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anAgentWithRentalsOnlyListsThemAndHidesAnEmailFlaggedNo() throws Exception {
        // The listener is set before open, because the screen's first requests are sent during
        // setup and would otherwise never be tracked.
        Set<Request<?>> pending = pendingRequests();
        NewAgentDetailsActivity screen = open(NewAgentDetailsActivity.class, "userUrlKey", "kiran-rentals");
        // The name alone could show before the listing answers, so the wait also needs every
        // tracked request to have finished.
        idleUntil(() -> visibleText(screen).contains("Kiran Rentals") && pending.isEmpty(), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("9988000033"));
        // GONE rather than empty text means the email row is taken out of the layout.
        assertEquals(View.GONE, screen.findViewById(R.id.profile_email).getVisibility());
        assertTrue(text, text.contains("Rent / Lease(1)"));
        RecyclerView.Adapter<?> rentals = ((RecyclerView) screen.findViewById(R.id.list_recycler_view)).getAdapter();
        assertNotNull(rentals);
        assertEquals(1, rentals.getItemCount());
    }

    @Test
    public void aNewFirstLetterListsOnlyTheAgentsStartingWithIt() throws Exception {
        NewAgentDetailsActivity screen = open(NewAgentDetailsActivity.class, "userUrlKey", "sunil-realty");
        idleUntil(() -> visibleText(screen).contains("Rent / Lease(1)"), 10_000);
        // The search box is the toolbar menu item's action view, so it is reached through the
        // menu.
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.tBar_searchView).getActionView();
        Set<Request<?>> pending = pendingRequests();
        // With submit false, setQuery only changes the text. Typing s, clearing it and typing n
        // must leave only the n results, with the answer for s dropped.
        search.setQuery("s", false);
        search.setQuery("", false);
        search.setQuery("n", false);
        idleUntil(pending::isEmpty, 10_000);
        // Neha Properties alone, without Sunil Realty found for the letter typed first
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.search_list_recycler_view)).getAdapter().getItemCount());
    }
}
