/*
 * Drives the poster's site visit list under Robolectric against the test backend, and reads each
 * result back from the stored poster_responses record whose enqID is 902. Each test signs in
 * first, since the screens read the session user. visitRow builds a new activity and finds the
 * visit's row by its question text, so it is called again after each change instead of reusing an
 * old view. Writes are checked by letting the app run until the stored field changes, then
 * asserting it. The tab test instead watches the Volley queue, so it ends only when every request
 * sent after the switches has finished.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CalendarView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** P8: on the site visits list, a visit's lead status changed and the visit reported; a visit rescheduled. */
public class DashSiteVisitListingPosterActivityTest extends PosterTestCase {

    /** The row of the scheduled visit 902 (Meena Sahu asking about parking) on a freshly opened list. */
    private View visitRow() {
        // A new activity on each call, so every lookup sees a freshly built list instead of rows
        // from an activity used by an earlier dialog.
        DashSiteVisitListingPosterActivity activity = Robolectric.buildActivity(DashSiteVisitListingPosterActivity.class).setup().get();
        waitFor(activity, "Is parking available?");
        Fragment dateTime = activity.getSupportFragmentManager().findFragmentByTag("date_time_fragment");
        // Waits, up to 10,000 ms, until the fragment tagged date_time_fragment has a non-empty
        // flagNameList, read by reflection. The row is returned only after that list has arrived.
        idleUntil(() -> !ReflectionHelpers.<List<String>>getField(dateTime, "flagNameList").isEmpty(), 10_000);
        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        // Scans every adapter position through row(), which lays each row out. The first row whose
        // text contains the question is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (textOf(row(list, i)).contains("Is parking available?")) {
                return row(list, i);
            }
        }
        // Fails the test at once when no row has the question, rather than handing null to a later
        // click.
        throw new AssertionError("visit 902 not listed");
    }

    /**
     * Reads one field of the stored visit record. optString does not throw when the field is still
     * missing, so the polling conditions below can run before the write lands.
     */
    private String visit(String field) {
        return stored("poster_responses", "enqID", "902").optString(field);
    }

    @Test
    public void leadStatusAndReport() throws Exception {
        signIn();
        // Opens the lead status dialog. Picking the radio labelled Follow up is expected to store
        // flagID 4.
        visitRow().findViewById(R.id.edit_flag_wrapper).performClick();
        check(dialogView(), "Follow up");
        idleUntil(() -> visit("flagID").equals("4"), 10_000);
        assertEquals("4", visit("flagID"));

        // A fresh row is looked up for the context menu. Its Report an issue choice leads to a
        // dialog whose submit button sends the report.
        visitRow().findViewById(R.id.context_menu_site_visit).performClick();
        check(dialogView(), "Report an issue");
        dialogView().findViewById(R.id.report_flag_submit).performClick();
        // Only after the success text shows in the latest dialog is the stored reported flag
        // checked.
        idleUntil(() -> textOf(dialogView()).contains("reported successfully"), 10_000);
        assertTrue(stored("poster_responses", "enqID", "902").optBoolean("reported"));
    }

    @Test
    public void rescheduleToAPickedDayAndTime() throws Exception {
        signIn();

        visitRow().findViewById(R.id.context_menu_site_visit).performClick();
        check(dialogView(), "Reschedule");
        // The reschedule sheet is kept here, because dialogView() returns the calendar dialog once
        // the date picker is open.
        View sheet = dialogView();
        sheet.findViewById(R.id.select_date).performClick();
        CalendarView calendar = dialogView().findViewById(R.id.calendar);
        // Three days ahead of today, so the picked day is in the future whenever the test runs.
        LocalDate day = LocalDate.now().plusDays(3);
        // The listener the screen set is read from the calendar's internal delegate by reflection,
        // so it can be invoked as if the user had tapped the day.
        CalendarView.OnDateChangeListener picked = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // CalendarView months count from 0, so the LocalDate month is lowered by one. For example,
        // March is passed as 2.
        picked.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialogView().findViewById(R.id.close_dialog).performClick();
        Spinner time = sheet.findViewById(R.id.spinner_select_time);
        // Calls the screen's selection listener directly with position 4. The expected stored time
        // is read back from the same adapter position.
        time.getOnItemSelectedListener().onItemSelected(time, null, 4, 4);
        sheet.findViewById(R.id.date_time_submit).performClick();
        idleUntil(() -> textOf(dialogView()).contains("successfully submitted"), 10_000);
        // LocalDate.toString gives the ISO year-month-day form, which the stored visitDate must
        // equal.
        assertEquals(day.toString(), visit("visitDate"));
        assertEquals(time.getAdapter().getItem(4), visit("visitTime"));
        assertTrue(textOf(dialogView()).contains("successfully submitted"));
    }

    @Test
    public void leaveTheActiveProjectsTabBeforeItsListArrives() throws Exception {
        signIn();
        DashSiteVisitListingPosterActivity activity = Robolectric.buildActivity(DashSiteVisitListingPosterActivity.class).setup().get();
        waitFor(activity, "Is parking available?");
        // A concurrent set, because the listener may be called from more than one thread.
        Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
        // Registered after the first list has loaded, so only requests started by the tab switches
        // are tracked. Queued requests are added and finished ones are removed.
        requestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
        });
        AHBottomNavigation tabs = activity.findViewById(R.id.action_panel);
        // Switches to tab index 2 and straight back to 0, before tab 2's answer can arrive.
        // executePendingTransactions applies each fragment change at once.
        tabs.setCurrentItem(2);
        activity.getSupportFragmentManager().executePendingTransactions();
        tabs.setCurrentItem(0);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Done only when nothing sent after the switches is still outstanding and the first tab's
        // list shows the visit again. Any late answer for tab 2 has then had its chance to replace
        // the list.
        idleUntil(() -> pending.isEmpty() && listShows(activity, "Is parking available?"), 10_000);
        assertTrue(listShows(activity, "Is parking available?"));
    }
}
