/*
 * Tests accepting and then cancelling one site visit for a property, through the row's context
 * menu and a confirm dialog. open builds the screen with the property's extras and waits for the
 * visitor's row. visit reads enquiry 901's visitStatus from the backend store. Each step is
 * checked both in the store and in the message shown in the dialog afterwards. The cancel runs on
 * a newly opened screen rather than on the first one.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** P8: the site visits of one property: accept, then cancel. */
public class DashObjectSiteVisitListingPosterActivityTest extends PosterTestCase {

    private DashObjectSiteVisitListingPosterActivity open() {
        // Every extra is a string; they include the property's id 2005 and its key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashObjectSiteVisitListingPosterActivity.class)
                .putExtra("SITE_VISIT_FOR", "3 BHK Villa").putExtra("OBJECT_ID", "2005").putExtra("OBJECT_INFO", "property-2005")
                .putExtra("OBJECT_TYPE", "Property").putExtra("OBJECT_LOC", "Naya Raipur").putExtra("OBJECT_KEY", "3-bhk-villa-naya-raipur");
        DashObjectSiteVisitListingPosterActivity activity = Robolectric.buildActivity(DashObjectSiteVisitListingPosterActivity.class, intent).setup().get();
        // The method returns only once the visitor's row shows, so callers can click row 0
        // straight away.
        waitFor(activity, "Ravi Kumar");
        return activity;
    }

    private String visit() {
        return stored("poster_responses", "enqID", "901").optString("visitStatus");
    }

    @Test
    public void acceptThenCancelAVisit() throws Exception {
        signIn();
        DashObjectSiteVisitListingPosterActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        row(list, 0).findViewById(R.id.context_menu_site_visit).performClick();
        check(dialogView(), "Accept");
        // The confirm button is waited for and clicked only if it is found; if it never appears,
        // the status wait below fails on its own.
        idleUntil(() -> dialogView().findViewById(R.id.yes_btn) != null, 5_000);
        if (dialogView().findViewById(R.id.yes_btn) != null) {
            dialogView().findViewById(R.id.yes_btn).performClick();
        }
        // Both the stored status and the success message are waited for, because each comes only
        // after the request completes.
        idleUntil(() -> visit().equals("scheduled"), 10_000);
        assertEquals("scheduled", visit());
        idleUntil(() -> textOf(dialogView()).contains("move to scheduled"), 10_000);
        assertEquals(true, textOf(dialogView()).contains("move to scheduled"));

        // A new instance is built for the cancel instead of reusing the first one.
        DashObjectSiteVisitListingPosterActivity again = open();
        row(again.findViewById(R.id.listing_recycler_view), 0).findViewById(R.id.context_menu_site_visit).performClick();
        check(dialogView(), "Cancel");
        idleUntil(() -> dialogView().findViewById(R.id.yes_btn) != null, 5_000);
        if (dialogView().findViewById(R.id.yes_btn) != null) {
            dialogView().findViewById(R.id.yes_btn).performClick();
        }
        idleUntil(() -> visit().equals("cancelled"), 10_000);
        assertEquals("cancelled", visit());
        idleUntil(() -> textOf(dialogView()).contains("visit is cancelled"), 5_000);
        assertEquals(true, textOf(dialogView()).contains("visit is cancelled"));
    }
}
