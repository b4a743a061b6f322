/*
 * Exercises the support-request screen: its topic and FAQ lists, the 500-character limit on the
 * message, submitting a request, and marking an existing ticket resolved from the second tab. Each
 * test signs in first. Each then checks the result either in the views or in the backend store's
 * poster_requests list. The last test counts finished requests whose URL ends in load_faq, so it
 * knows when two quick topic taps have both been answered.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

/** P10: raise a support request (over 500 characters refused), then track and answer one. */
public class DashMyRequestsPosterActivityTest extends PosterTestCase {

    @Test
    public void raiseThenTrackAndAnswer() throws Exception {
        signIn();
        DashMyRequestsPosterActivity activity = Robolectric.buildActivity(DashMyRequestsPosterActivity.class).setup().get();
        waitFor(activity, "Listing", "Payment", "How Do I Edit My Listing?");
        assertTrue(visibleText(activity), shows(activity, "Listing", "Payment", "How Do I Edit My Listing?"));
        assertEquals("You can alternatively call us at 1800000000", ((TextView) activity.findViewById(R.id.tollfree_msg)).getText().toString());
        EditText message = activity.findViewById(R.id.request_message);
        // new char[501] holds 501 NUL characters, and replacing them with 'a' gives a message one
        // character over the limit.
        message.setText(new String(new char[501]).replace('\0', 'a'));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exceed_limit_error).getVisibility());
        // The text is brought back under the limit before submitting, so this submit is expected
        // to go through.
        message.setText("Please update the price of my villa listing");
        activity.findViewById(R.id.request_submit).performClick();
        // A length of 2 means one new request on top of the one already stored, and index 1 is the
        // new one.
        idleUntil(() -> backend.store().list("poster_requests").length() == 2, 10_000);
        assertEquals("Please update the price of my villa listing",
                backend.store().list("poster_requests").getJSONObject(1).getString("comment"));

        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(1);
        waitFor(activity, "HS-1061");
        RecyclerView tickets = activity.findViewById(R.id.listing_recycler_view);
        // The rows are scanned rather than indexed because HS-1061's position is not fixed, and
        // only that row's yes button is clicked.
        for (int i = 0; i < tickets.getAdapter().getItemCount(); i++) {
            if (textOf(row(tickets, i)).contains("HS-1061")) {
                row(tickets, i).findViewById(R.id.query_resolved_yes_btn).performClick();
            }
        }
        // The resolved flag is written after the request finishes, so the stored record is polled
        // before the assert.
        idleUntil(() -> stored("poster_requests", "raiseRequestID", "61").optString("isResolved").equals("yes"), 10_000);
        assertEquals("yes", stored("poster_requests", "raiseRequestID", "61").optString("isResolved"));
    }

    @Test
    public void messageTypedPastTheLimitCannotBeSent() throws Exception {
        signIn();
        DashMyRequestsPosterActivity activity = Robolectric.buildActivity(DashMyRequestsPosterActivity.class).setup().get();
        waitFor(activity, "How Do I Edit My Listing?");
        EditText message = activity.findViewById(R.id.request_message);
        message.setText("Please update the price of my villa listing");
        // append adds to the text instead of replacing it: the 43-character sentence plus 480 'a's
        // makes 523 characters. So the limit must also catch a message that grows past 500 while
        // typing.
        message.append(new String(new char[480]).replace('\0', 'a'));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exceed_limit_error).getVisibility());
        assertFalse(activity.findViewById(R.id.request_submit).isEnabled());
    }

    @Test
    public void twoTopicsTappedQuicklyShowOnlyTheSecondTopicsFaqs() throws Exception {
        signIn();
        AtomicInteger faqLoads = new AtomicInteger();
        // The listener is registered before the screen is built, so the loads the screen makes
        // itself are counted too; the test then waits for three finished loads.
        requestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("load_faq")) {
                faqLoads.incrementAndGet();
            }
        });
        DashMyRequestsPosterActivity activity = Robolectric.buildActivity(DashMyRequestsPosterActivity.class).setup().get();
        waitFor(activity, "How Do I Edit My Listing?");
        RecyclerView topics = activity.findViewById(R.id.request_topic_recycler_view);
        row(topics, 0).findViewById(R.id.layout_collection).performClick();
        // The second tap comes straight after the first, before either reply is handled, so the
        // checks below expect the later topic's FAQs to win.
        row(topics, 1).findViewById(R.id.layout_collection).performClick();
        idleUntil(() -> faqLoads.get() == 3, 10_000);
        assertTrue(visibleText(activity), shows(activity, "FAQs regarding Payment", "How Do I Get My Invoice?"));
        // The first topic's FAQ must be gone: a reply to the first tap must not replace the second
        // topic's list.
        assertFalse(visibleText(activity), shows(activity, "How Do I Edit My Listing?"));
    }
}
