package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.LocalityDetailsActivity;

import org.junit.Test;

public class LocalityDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheListingsOfTheLocality() throws Exception {
        LocalityDetailsActivity screen = open(LocalityDetailsActivity.class, "cityLocID", "11");
        // the listing and the name with the counts answer separately
        idleUntil(() -> visibleText(screen).contains("BHK Flat In Shankar Nagar") && visibleText(screen).contains("Sale (1)")
                && visibleText(screen).contains("\u20B9 42 L"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("Shankar Nagar\n"));
        // it opens on its Sale list, so Properties and Sale are ticked and the Ongoing/Past row is hidden
        assertTrue(text, text.contains("Sale (1)") && !text.contains("Ongoing"));
        assertTrue(((RadioButton) screen.findViewById(R.id.property_radio)).isChecked() && ((RadioButton) screen.findViewById(R.id.sell_prop_radio)).isChecked());
        assertTrue(text, text.contains("BHK Flat In Shankar Nagar"));
        assertTrue(text, text.contains("\u20B9 42 L"));
        // every listing request the Projects tab sends is answered before the rows are counted
        text = tapTab(screen, R.id.project_radio, "Asha Green Valley");
        // Shankar Nagar's one ongoing project, Asha Green Valley, shows once
        assertTrue(text, text.contains("Ongoing (1)"));
        assertEquals(text, 1, ((RecyclerView) screen.findViewById(R.id.list_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void searchFindsLocalitiesOfTheCityByName() {
        LocalityDetailsActivity screen = open(LocalityDetailsActivity.class, "cityLocID", "11");
        idleUntil(() -> visibleText(screen).contains("BHK Flat In Shankar Nagar"), 10_000);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.tBar_searchView).getActionView();
        search.setQuery("Te", false);
        idleUntil(() -> visibleText(screen).contains("Telibandha"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("Telibandha"));
        assertTrue(text, !text.contains("Naya Raipur"));
    }
}
