package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.BuilderDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;

import org.junit.Test;

import java.util.Set;

import com.android.volley.Request;

public class BuilderDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheBuilderAndItsListings() throws Exception {
        BuilderDetailsActivity screen = open(BuilderDetailsActivity.class, "userUrlKey", "asha-builders");
        // the listing and the builder's details (address, counts, the tabs' listeners) answer separately
        idleUntil(() -> visibleText(screen).contains("Asha Green Valley") && visibleText(screen).contains("Past (2)"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("12 Civil Lines, Raipur"));
        // Asha Builders are verified: the badge as on their listings' pages and cards
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.verified_badge_wrapper).getVisibility());
        assertTrue(text, text.contains("Ongoing (1)"));
        // ready to move: the villas of Asha Avinash County and the offices of Asha Trade Centre
        assertTrue(text, text.contains("Past (2)"));
        screen.findViewById(R.id.past_proj_radio).performClick();
        idleUntil(() -> visibleText(screen).contains("Asha Avinash County"), 10_000);
        assertTrue(visibleText(screen).contains("Asha Trade Centre"));
        // every listing request the tab sends is answered before the rows are counted
        text = tapTab(screen, R.id.property_radio, "Villa In Naya Raipur");
        // property 2005, the builder's one sale listing, shows once
        RecyclerView list = screen.findViewById(R.id.list_recycler_view);
        assertTrue(text, text.contains("Sale (1)"));
        assertEquals(text, 1, list.getAdapter().getItemCount());
        // back on Projects after Past, the ongoing tab loads once too
        text = tapTab(screen, R.id.project_radio, "Asha Green Valley");
        assertTrue(text, text.contains("Ongoing (1)"));
        assertEquals(text, 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aQuickSwitchOfTabsShowsOnlyTheLastTabsListings() throws Exception {
        BuilderDetailsActivity screen = open(BuilderDetailsActivity.class, "userUrlKey", "asha-builders");
        idleUntil(() -> visibleText(screen).contains("Asha Green Valley") && visibleText(screen).contains("Past (2)"), 10_000);
        Set<Request<?>> pending = pendingRequests();
        // Past, then Properties before Past's listing has answered
        screen.findViewById(R.id.past_proj_radio).performClick();
        screen.findViewById(R.id.property_radio).performClick();
        idleUntil(() -> visibleText(screen).contains("Villa In Naya Raipur") && pending.isEmpty(), 10_000);
        String text = visibleText(screen);
        // only the builder's one sale listing, none of the past projects
        assertEquals(text, 1, ((RecyclerView) screen.findViewById(R.id.list_recycler_view)).getAdapter().getItemCount());
        assertTrue(text, !text.contains("Asha Avinash County"));
    }

    @Test
    public void searchFindsBuildersOfTheCityByName() {
        BuilderDetailsActivity screen = open(BuilderDetailsActivity.class, "userUrlKey", "asha-builders");
        idleUntil(() -> visibleText(screen).contains("Ongoing (1)"), 10_000);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.tBar_searchView).getActionView();
        search.setQuery("m", false);
        idleUntil(() -> visibleText(screen).contains("Mohan Estates"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("Mohan Estates"));
        assertTrue(text, !text.contains("Lakeview Homes"));
    }
}
