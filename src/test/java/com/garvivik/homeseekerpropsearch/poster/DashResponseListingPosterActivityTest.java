/*
 * Covers the responses screen, and what a new seeker enquiry shows across three poster screens.
 * Tests sign in and build the activity. Then they check the views, the records in poster_responses
 * and poster_leads, or the next activity started. One test posts a form-encoded enquiry straight
 * to the backend's save_enquiry endpoint before signing in. It then builds the responses,
 * site-visits and unique-seekers screens in turn and waits for the new name in each list; listed
 * is the row scan these screens share.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** P7: responses with day counts, a flag change, block / unblock of a seeker, export; seekers' enquiries; 453. */
public class DashResponseListingPosterActivityTest extends PosterTestCase {

    @Test
    public void responsesWithCountsFlagAndBlock() throws Exception {
        signIn();
        DashResponseListingPosterActivity activity = Robolectric.buildActivity(DashResponseListingPosterActivity.class).setup().get();
        waitForList(activity, "Ravi Kumar", "Meena Sahu", "Arjun Verma");
        assertTrue(listShows(activity, "Ravi Kumar", "Meena Sahu", "Arjun Verma"));
        // flagNameList is read straight from the activity, and waiting for it to be non-empty
        // means the flags have loaded before row 0's flag editor is opened.
        idleUntil(() -> !activity.flagNameList.isEmpty(), 10_000);
        // The today, 7-day and 30-day counters are compared as shown text, so a change in how they
        // are formatted would break these string matches.
        assertEquals("1", ((TextView) activity.findViewById(R.id.response_count_today)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.response_count_7_days)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.response_count_30_days)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        row(list, 0).findViewById(R.id.edit_flag_wrapper).performClick();
        // Choosing Interested is expected to store flagID 2 on enquiry 901, and the store is
        // polled because that write happens after the request returns.
        check(dialogView(), "Interested");
        idleUntil(() -> stored("poster_responses", "enqID", "901").optString("flagID").equals("2"), 10_000);
        assertEquals("2", stored("poster_responses", "enqID", "901").optString("flagID"));

        row(list, 0).findViewById(R.id.block_user_wrapper).performClick();
        // The block reasons appear only after the dialog opens, so Spam enquiry is waited for
        // before it is chosen.
        idleUntil(() -> textOf(dialogView()).contains("Spam enquiry"), 10_000);
        check(dialogView(), "Spam enquiry");
        idleUntil(() -> stored("poster_leads", "leadID", "801").optBoolean("blocked"), 10_000);
        assertTrue(stored("poster_leads", "leadID", "801").optBoolean("blocked"));
    }

    @Test
    public void unblockASeekerAndExportTheLastSevenDays() throws Exception {
        signIn();
        // Lead 801 is marked blocked in the store before the screen loads, so row 0 offers the
        // unblock control clicked below.
        stored("poster_leads", "leadID", "801").put("blocked", true).put("reasonID", "1");
        // The storage permissions are granted up front so the export is not held at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashResponseListingPosterActivity activity = Robolectric.buildActivity(DashResponseListingPosterActivity.class).setup().get();
        waitFor(activity, "Ravi Kumar");
        row(activity.findViewById(R.id.listing_recycler_view), 0).findViewById(R.id.unblock_user_wrapper).performClick();
        idleUntil(() -> textOf(dialogView()).contains("User unblocked successfully"), 10_000);
        assertFalse(stored("poster_leads", "leadID", "801").optBoolean("blocked"));

        activity.findViewById(R.id.export_responses).performClick();
        check(dialogView(), "Last 7 days");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        idleUntil(() -> shadowOf(downloads).getRequestCount() == 1, 10_000);
        URL file = new URL(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        String csv = new String(file.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // split drops trailing empty strings, so a final newline does not add a line to this count
        // of 4.
        assertEquals(csv, 4, csv.split("\n").length);
        // Every field is quoted and separated by commas, in the column order name, email, mobile,
        // enquiry type and property, and this match depends on that order.
        assertTrue(csv, csv.contains("\"Meena Sahu\",\"meena@mail.example\",\"9811122233\",\"Site Visit Request\",\"2 BHK Flat for rent in Telibandha\""));
        // Arjun Verma's response is expected to fall outside the last 7 days, so it must not be
        // exported.
        assertFalse(csv, csv.contains("Arjun Verma"));
    }

    @Test
    public void resetFiltersReplacesTheScreenInsteadOfStackingACopy() throws Exception {
        signIn();
        DashResponseListingPosterActivity activity = Robolectric.buildActivity(DashResponseListingPosterActivity.class).setup().get();
        waitForList(activity, "Ravi Kumar");
        ((AHBottomNavigation) activity.findViewById(R.id.ah_bottom_nav)).setCurrentItem(0);
        dialogView().findViewById(R.id.reset_filters).performClick();
        // Together, the two checks show that the same screen is started and the current one
        // finishes, so only one copy stays on the back stack.
        assertEquals(DashResponseListingPosterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownTokenSendsThePosterToLogin() throws Exception {
        signIn();
        // Changing the stored token after signIn leaves the token the app holds unknown to the
        // backend.
        stored("users", "userID", POSTER_ID).put("token", "tok-renewed");
        DashResponseListingPosterActivity activity = Robolectric.buildActivity(DashResponseListingPosterActivity.class).setup().get();
        // The screen is expected to finish on its own, so the wait ends when isFinishing turns
        // true.
        idleUntil(activity::isFinishing, 10_000);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A guest asks, through the stand-in's save_enquiry as the contact screen does, for a visit to the poster's project. */
    @Test
    public void aSeekersEnquiryShowsInResponsesSiteVisitsAndSeekers() throws Exception {
        // Two days ahead keeps the requested visit date in the future.
        LocalDate day = LocalDate.now().plusDays(2);
        HttpURLConnection post = (HttpURLConnection) new URL(backend.url() + "/apis/v1/enquiry/save_enquiry").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The body is form URL-encoded: + stands for a space, %40 for @, %3A for a colon and
            // %2F for a slash. The date is day/month/year with the month padded to two digits, so
            // day 5 of month 3 gives 5%2F03%2F followed by the year.
            out.write(("object=Project&obj_key=asha-green-valley&seeker_name=Kiran+Das&seeker_email=kiran%40mail.example"
                    + "&seeker_mobile=9000011111&site_visit=1&site_visit_time=11%3A00+AM&site_visit_date="
                    + day.getDayOfMonth() + "%2F" + String.format("%02d", day.getMonthValue()) + "%2F" + day.getYear()).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and checks that the reply carries a quoted "200".
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"200\""));
        // signIn comes after the post because the enquiry is sent as a guest.
        signIn();
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(DashResponseListingPosterActivity.class,
                DashSiteVisitListingPosterActivity.class, DashUniqueSeekersPosterActivity.class)) {
            android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
            idleUntil(() -> listed(activity, "Kiran Das"), 10_000);
            // The assert message is the screen's simple class name, so a failure shows which of
            // the three screens did not list the seeker.
            assertTrue(screen.getSimpleName(), listed(activity, "Kiran Das"));
        }
    }

    private static boolean listed(android.app.Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        // The null checks make the scan return false while the list or its adapter does not exist
        // yet, so idleUntil keeps polling.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (textOf(row(list, i)).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
