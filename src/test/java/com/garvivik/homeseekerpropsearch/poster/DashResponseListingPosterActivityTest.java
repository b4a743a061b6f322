package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** P7: responses with day counts, a flag change and a block / unblock of a seeker. */
public class DashResponseListingPosterActivityTest extends PosterTestCase {

    @Test
    public void responsesWithCountsFlagAndBlock() throws Exception {
        signIn();
        DashResponseListingPosterActivity activity = Robolectric.buildActivity(DashResponseListingPosterActivity.class).setup().get();
        waitFor(activity, "Ravi Kumar", "Meena Sahu", "Arjun Verma");
        assertEquals("1", ((TextView) activity.findViewById(R.id.response_count_today)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.response_count_7_days)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.response_count_30_days)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        row(list, 0).findViewById(R.id.edit_flag_wrapper).performClick();
        check(dialogView(), "Interested");
        idleUntil(() -> stored("poster_responses", "enqID", "901").optString("flagID").equals("2"), 10_000);
        assertEquals("2", stored("poster_responses", "enqID", "901").optString("flagID"));

        row(list, 0).findViewById(R.id.block_user_wrapper).performClick();
        idleUntil(() -> textOf(dialogView()).contains("Spam enquiry"), 10_000);
        check(dialogView(), "Spam enquiry");
        idleUntil(() -> stored("poster_leads", "leadID", "801").optBoolean("blocked"), 10_000);
        assertTrue(stored("poster_leads", "leadID", "801").optBoolean("blocked"));
    }
}
