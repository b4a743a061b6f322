/*
 * Tests the home-loan bank offer that follows an enquiry for signed-in user 101. The first enquiry
 * brings a thank-you dialog and fetches bank options into the session. The second enquiry then
 * shows a "preferred bank" dialog. Picking banks stores one row in "bank_leads" and, after OK on
 * the thank-you dialog, leads through the rating prompt to the feedback form. Skipping stores the
 * session's skip flag and no lead. contactProperty opens and submits a contact screen, and
 * awaitDialog waits for a dialog's text; the tests call them in this order because the bank dialog
 * depends on options the earlier enquiry left in the session.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.listing.ListingTestData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C4: home-loan banks offered after an enquiry (picked, or skipped), then the rate-the-app prompt. */
public class HomeLoanBanksTest extends AppTestCase {

    /** Contacts the seller of a property from its card in the results. */
    private static Activity contactProperty(IURListing results, String property) {
        // The intent is the one the card's contact button produces for the named property.
        Intent intent = ListingTestData.tap(results, property, R.id.get_contacted_wrapper);
        Activity contact = Robolectric.buildActivity(ContactBuilderActivity.class, intent).setup().get();
        // The submit button is enabled only once the screen has loaded, so clicking earlier could
        // do nothing.
        idleUntil(() -> contact.findViewById(R.id.submit_bottom).isEnabled(), 10_000);
        contact.findViewById(R.id.submit_bottom).performClick();
        // The helper returns right after the click; callers wait for the resulting dialog
        // themselves.
        return contact;
    }

    /**
     * Null is checked first because no dialog may have been shown yet. The wait matches any latest
     * dialog whose text contains the phrase.
     */
    private static Dialog awaitDialog(String text) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains(text), 10_000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void banksPickedAfterAnEnquiryAreStoredThenTheRatingPrompt() throws Exception {
        JSONObject ravi = backend.store().find("users", "userID", "101");
        Sessions.signIn(RuntimeEnvironment.getApplication(), ravi);
        SessionManager session = Sessions.afterSplash(RuntimeEnvironment.getApplication());
        // The server feedback flag is set to "1" before any enquiry; the test ends by expecting
        // the rate-the-app prompt and its feedback button.
        session.setFeedbackDialogServerFlag("1");

        // the first enquiry fetches (and keeps) the bank offer
        IURListing results = ListingTestData.results(backend, "property");
        contactProperty(results, "2 BHK Flat In Shankar Nagar");
        awaitDialog("Thank you");
        // Without this wait, the second enquiry could run before the bank options exist and would
        // not show the bank dialog.
        idleUntil(() -> session.getBankListOptions() != null, 10_000);

        // the next one offers the banks: two are picked
        Activity second = contactProperty(results, "3 BHK House In Telibandha");
        Dialog banks = awaitDialog("preferred bank");
        RecyclerView list = banks.findViewById(R.id.bank_loan_recycler_view);
        // The dialog's list is measured at exactly 1000 by 200 and laid out inside each poll, so
        // the adapter binds rows; the loop ends once at least two rows exist.
        idleUntil(() -> {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 200);
            return list.getChildCount() > 1;
        }, 5_000);
        ((ViewGroup) list.getChildAt(0)).findViewById(R.id.bank_checkbox).performClick();
        ((ViewGroup) list.getChildAt(1)).findViewById(R.id.bank_checkbox).performClick();
        // This is pressed after ticking the checkboxes of the first two rows.
        banks.findViewById(R.id.dialog_submit_bank).performClick();
        Dialog thanks = awaitDialog("Thank you");
        JSONObject lead = backend.store().list("bank_leads").getJSONObject(0);
        // The lead stores the ids of the two ticked banks as a list string, in the order the test
        // expects: row 0's id first, then row 1's.
        assertEquals("[12, 7]", lead.getString("bank_id"));
        // The lead carries the signed-in seeker's mobile.
        assertEquals("9876543210", lead.getString("seeker_mobile"));

        // OK on the thank-you dialog brings the rate-the-app prompt; feedback opens the form
        thanks.findViewById(R.id.dialog_button_ok).performClick();
        // After OK, the latest dialog is the rating prompt, and its feedback button starts the
        // form.
        ShadowDialog.getLatestDialog().findViewById(R.id.goto_feedback).performClick();
        // The started activity is read from the second contact screen, the one that hosts these
        // dialogs.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingTheBanksIsRemembered() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        IURListing results = ListingTestData.results(backend, "property");
        contactProperty(results, "2 BHK Flat In Shankar Nagar");
        awaitDialog("Thank you");
        // The session is fetched only after the first enquiry; it is used here to wait for the
        // bank options and to read the skip flag.
        SessionManager session = Sessions.afterSplash(RuntimeEnvironment.getApplication());
        idleUntil(() -> session.getBankListOptions() != null, 10_000);
        contactProperty(results, "3 BHK House In Telibandha");
        awaitDialog("preferred bank").findViewById(R.id.dialog_skip_bank).performClick();
        // The skip flag is already "1" right after the click, before the thank-you dialog appears.
        assertEquals("1", session.getSkipBankDialog());
        awaitDialog("Thank you");
        // Skipping stores no bank lead, while both enquiries are still stored.
        assertEquals(0, backend.store().list("bank_leads").length());
        assertEquals(2, backend.store().list("enquiries").length());
    }
}
