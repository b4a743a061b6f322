package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;

import org.junit.Test;

public class AgentDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheAgentAndItsListings() throws Exception {
        NewAgentDetailsActivity screen = open(NewAgentDetailsActivity.class, "userUrlKey", "sunil-realty");
        // the page opens on Properties: the agent's details and its first sale listing
        idleUntil(() -> visibleText(screen).contains("sunil@realty.example") && visibleText(screen).contains("BHK Flat In Shankar Nagar"), 10_000);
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
        assertEquals(text, 1, ((RecyclerView) screen.findViewById(R.id.list_recycler_view)).getAdapter().getItemCount());
    }
}
