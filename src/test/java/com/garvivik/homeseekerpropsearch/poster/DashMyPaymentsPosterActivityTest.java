/*
 * Signs in, opens the payments screen and checks that tapping the invoice button on order 5001's
 * row records exactly one invoice mail for that order in the backend store.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** P12: orders and payments, and an invoice mailed. */
public class DashMyPaymentsPosterActivityTest extends PosterTestCase {

    @Test
    public void paymentsListedAndInvoiceMailed() throws Exception {
        signIn();
        DashMyPaymentsPosterActivity activity = Robolectric.buildActivity(DashMyPaymentsPosterActivity.class).setup().get();
        waitFor(activity, "Gold Listing Plan", "Featured Project Slot", "Received", "Pending");
        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        // The test does not rely on row order: it uses row 0 if that row holds "# 5001", and
        // otherwise takes row 1.
        int pos = textOf(row(list, 0)).contains("# 5001") ? 0 : 1;
        row(list, pos).findViewById(R.id.get_email_invoice).performClick();
        idleUntil(() -> backend.store().list("poster_invoice_mails").length() == 1, 10_000);
        assertEquals("5001", backend.store().list("poster_invoice_mails").getJSONObject(0).getString("orderID"));
    }
}
