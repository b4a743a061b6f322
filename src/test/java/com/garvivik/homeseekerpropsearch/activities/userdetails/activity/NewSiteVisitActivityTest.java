/*
 * Takes one site visit through the visit screen. openWithVisitOn seeds a single scheduled enquiry
 * on a given day and waits until the screen lists it. The first test reschedules the visit through
 * the dialog's calendar and time spinner, then cancels it with a reason and finds it on the
 * cancelled page. The second checks that a slot picked in a dialog closed without submitting is
 * not sent by the next dialog. Days are counted from today, so the visit always lies ahead, and
 * pickDay calls the calendar's date listener through reflection to act as a tap on a day.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

/** U3: a requested site visit is listed as scheduled, rescheduled, then cancelled and listed as cancelled. */
public class NewSiteVisitActivityTest extends MyListsTestCase {

    /**
     * Moves the given Calendar forward in place and formats it as day/month/year, padding only the
     * month: day 5 of month 3 becomes "5/03/" followed by the year.
     */
    private static String inDays(int days, Calendar day) {
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.get(Calendar.DAY_OF_MONTH) + "/" + String.format("%02d", day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }

    /** Picks a day in the reschedule dialog's calendar as a tap on it would. */
    private static void pickDay(CalendarView calendar, Calendar day) throws Exception {
        // The listener is held by the calendar's delegate object, not by the CalendarView itself,
        // so it is read in two steps.
        Object delegate = field(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = (CalendarView.OnDateChangeListener) field(delegate, "mOnDateChangeListener");
        // The month is passed zero-based, as Calendar keeps it and the listener takes it.
        listener.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only one class, so each superclass is tried in turn until one
        // declares the name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    /** The user requested a visit (as enquiry/save_enquiry keeps it) and opens the site-visit screen. */
    private NewSiteVisitActivity openWithVisitOn(String firstDay) throws Exception {
        // Enquiries are cleared first, so 9201 is the only visit the screen can list.
        signIn();
        clear("enquiries");
        did("enquiries", "{\"enquiryID\":\"9201\",\"userID\":\"101\",\"object\":\"Property\",\"obj_key\":\"2-bhk-flat-arera-colony\","
                + "\"site_visit\":\"1\",\"siteVisitStatus\":\"scheduled\",\"site_visit_date\":\"" + firstDay + "\",\"site_visit_time\":\"11:00 AM\",\"dated\":\"2026-12-16\"}");
        NewSiteVisitActivity activity = Robolectric.buildActivity(NewSiteVisitActivity.class).setup().get();
        // The wait text joins the day and the slot, so it also confirms the date format inDays
        // produces.
        idleUntil(() -> visibleText(activity).contains("Scheduled visit on " + firstDay + " 11:00 AM"), 10_000);
        return activity;
    }

    @Test
    public void visitIsScheduledRescheduledThenCancelled() throws Exception {
        String firstDay = inDays(3, Calendar.getInstance());
        NewSiteVisitActivity activity = openWithVisitOn(firstDay);
        // Exactly one scheduled visit must be counted.
        assertTrue(visibleText(activity), visibleText(activity).contains("You have 1 scheduled site visit"));

        // reschedule to a later day and slot
        activity.findViewById(R.id.reschedule_action).performClick();
        Dialog reschedule = ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        // The same Calendar, now moved 10 days on, is what pickDay selects, so newDay and the
        // picked day match.
        String newDay = inDays(10, later);
        pickDay(reschedule.findViewById(R.id.calendar), later);
        Spinner slots = reschedule.findViewById(R.id.spinner_select_time);
        // A spinner selection is delivered through the message queue, so idling with a condition
        // that is never true lets it arrive before the slot is read.
        slots.setSelection(5);
        idleUntil(() -> false, 200);
        String slot = slots.getSelectedItem().toString();
        reschedule.findViewById(R.id.submit_action).performClick();
        // The stored backend object is read after submit; the asserts below come after the wait,
        // once the screen shows the new date.
        JSONObject visit = backend.store().find("enquiries", "enquiryID", "9201");
        idleUntil(() -> visibleText(activity).contains("Scheduled visit on " + newDay + " " + slot), 10_000);
        assertEquals(newDay, visit.optString("site_visit_date"));
        assertEquals(slot, visit.optString("site_visit_time"));

        // cancel with a reason: the visit leaves the scheduled list for the cancelled one
        activity.findViewById(R.id.cancel_action).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.report_message)).setText("Plans changed");
        cancel.findViewById(R.id.submit_action).performClick();
        // The empty-state wrapper shows once the scheduled list holds no visit.
        idleUntil(() -> activity.findViewById(R.id.no_property_wrapper).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("cancelled", visit.optString("siteVisitStatus"));
        assertEquals("Plans changed", visit.optString("cancel_message"));
        // Page 3 holds the cancelled visits, as the text checked below shows.
        activity.action_panel.setCurrentItem(3);
        idleUntil(() -> visibleText(activity).contains("Flat In Arera Colony"), 10_000);
        assertTrue(visibleText(activity), visibleText(activity).contains("You have 1 cancelled site visit"));
    }

    @Test
    public void aSlotPickedInAnEarlierDialogIsNotSentAgain() throws Exception {
        String firstDay = inDays(3, Calendar.getInstance());
        NewSiteVisitActivity activity = openWithVisitOn(firstDay);
        activity.findViewById(R.id.reschedule_action).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        // Only the side effect is needed: later moves 10 days on, and the returned text is not
        // used.
        inDays(10, later);
        pickDay(first.findViewById(R.id.calendar), later);
        ((Spinner) first.findViewById(R.id.spinner_select_time)).setSelection(5);
        idleUntil(() -> false, 200);
        // Closing discards the first dialog without sending anything.
        first.findViewById(R.id.close_action).performClick();

        activity.findViewById(R.id.reschedule_action).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Submitting the second dialog without picking a slot must be refused.
        second.findViewById(R.id.submit_action).performClick();
        TextView error = second.findViewById(R.id.time_error);
        // The slot chosen in the first dialog is not carried over, so the time error appears.
        assertEquals("Select a valid time", error.getText().toString());
        // The idle gives any request that did go out time to reach the backend before the date is
        // checked.
        idleUntil(() -> false, 300);
        // The visit must still be on the first day.
        assertEquals(firstDay, backend.store().find("enquiries", "enquiryID", "9201").optString("site_visit_date"));
    }
}
