/*
 * Tests the site-visit request screen for signed-in user 101, opened from a project page tab or a
 * property page's bottom navigation. The form is filled the way a user would fill it: a bedroom
 * chip, a day from the calendar dialog, and a time slot from the spinner. Submitting then stores
 * an enquiry in the backend and shows a thank-you dialog that gives the day apart from the month
 * and year. pickDate reaches the calendar's date-change listener by reflection, and requestVisit
 * is public static so it can run the whole fill-and-send sequence for an intent. The order
 * matters: the slot is chosen after the date because a new date resets it.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.dialogText;
import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.projectPageTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CalendarView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** C3: a signed-in seeker asks for a site visit from a project page, on a date and in a time slot. */
public class RequestSiteVisitActivityTest extends AppTestCase {

    /** Picks a day on the calendar dialog as a tap would (the view's date-change listener). */
    private static void pickDate(CalendarView calendar, Calendar day) throws Exception {
        // Reads CalendarView's private delegate and that delegate's registered date-change
        // listener by reflection. A framework whose fields have other names throws
        // NoSuchFieldException, and with no listener registered the call below throws a
        // NullPointerException.
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(calendar);
        Field listener = d.getClass().getDeclaredField("mOnDateChangeListener");
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(calendar,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /** Fills the site-visit form a screen started (the first BHK, tomorrow at 10:00 AM) and sends it; gives the day. */
    public static Calendar requestVisit(Intent intent) throws Exception {
        // Builds the site-visit screen from the given intent and fills it in order: bedroom, date,
        // slot, then submit.
        Activity visit = Robolectric.buildActivity(RequestSiteVisitActivity.class, intent).setup().get();
        FlexboxLayout bhk = visit.findViewById(R.id.wrapper_bed_room);
        // The bedroom chips arrive asynchronously; clicking child 0 before any exist would throw.
        idleUntil(() -> bhk.getChildCount() > 0, 10_000);
        bhk.getChildAt(0).performClick();

        visit.findViewById(R.id.select_date).performClick();
        // Calendar.add rolls over month and year, so on the last day of a month "tomorrow" is the
        // first of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(ShadowDialog.getLatestDialog().findViewById(R.id.calendar), tomorrow);
        // The calendar dialog must be closed for the chosen date to be applied to the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
        ((Spinner) visit.findViewById(R.id.spinner_select_time)).setSelection(4);
        // The spinner is set to index 4, which the stored enquiry shows as "10:00 AM"; submit
        // enables once name, date and slot are present.
        idleUntil(() -> visit.findViewById(R.id.submit_bottom).isEnabled(), 5_000);
        visit.findViewById(R.id.submit_bottom).performClick();
        // Returns tomorrow's day only after the thank-you dialog appears, so callers can read the
        // stored enquiry and the dialog right away.
        idleUntil(() -> dialogText(ShadowDialog.getLatestDialog()).contains("Thank you"), 10_000);
        return tomorrow;
    }

    @Test
    public void siteVisitFromAProjectPageIsStored() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        Calendar tomorrow = requestVisit(projectPageTab("mohan-residency", 0));

        JSONObject stored = backend.store().list("enquiries").getJSONObject(0);
        assertEquals("mohan-residency", stored.getString("obj_key"));
        assertEquals("1", stored.getString("site_visit"));
        assertEquals("10:00 AM", stored.getString("site_visit_time"));
        // Only the text before the first "/" is compared, against the unpadded day number; a visit
        // on day 5 must be stored as "5/…", not "05/…".
        assertEquals(String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH)), stored.getString("site_visit_date").split("/")[0]);
        String shown = dialogText(ShadowDialog.getLatestDialog());
        // The dialog's text must name calling the builder and the chosen slot.
        assertTrue(shown, shown.contains("calling the Builder") && shown.contains("10:00 AM"));
    }

    @Test
    public void theThankYouDialogShowsTheDayApartFromTheMonthAndYear() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        Calendar tomorrow = requestVisit(projectPageTab("mohan-residency", 0));

        Dialog thanks = ShadowDialog.getLatestDialog();
        // The day number sits in its own view, while the month and year appear together as a
        // three-letter English month name and a four-digit year.
        assertEquals(String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH)),
                ((TextView) thanks.findViewById(R.id.day_date)).getText().toString());
        assertEquals(new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(tomorrow.getTime()),
                ((TextView) thanks.findViewById(R.id.day_month_year)).getText().toString());
    }

    /**
     * Opens the calendar dialog, picks the day through its listener, and closes it so the screen
     * applies the date.
     */
    private static void pickDateOnTheDialog(Activity visit, Calendar day) throws Exception {
        visit.findViewById(R.id.select_date).performClick();
        pickDate(ShadowDialog.getLatestDialog().findViewById(R.id.calendar), day);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
    }

    @Test
    public void aNewDateAsksForTheSlotAgain() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        // The city session, the map flag "0" and a local Raipur row are set up before the property
        // page opens, since the page loads in this city context.
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setCitySession("1");
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setGoogleMapFlag("0");
        new DBcities(RuntimeEnvironment.getApplication()).insertCity(new CityModel("1", "Raipur", "raipur"));
        Intent toProperty = new Intent(RuntimeEnvironment.getApplication(), PropertyDetailsActivity.class)
                .putExtra("property_key", "2-bhk-flat-shankar-nagar");
        PropertyDetailsActivity property = Robolectric.buildActivity(PropertyDetailsActivity.class, toProperty).setup().get();
        // The advertiser's name on the page shows that its details have loaded, so the
        // bottom-navigation item has data to start the visit screen with.
        idleUntil(() -> visibleText(property).contains("Sunil Realty"), 10_000);
        ((AHBottomNavigation) property.findViewById(R.id.detail_activity_bottom_navigation)).setCurrentItem(0);
        // Bottom-navigation item 0 started the site-visit screen; it is built from that started
        // intent.
        Activity visit = Robolectric.buildActivity(RequestSiteVisitActivity.class, shadowOf(property).getNextStartedActivity()).setup().get();
        // The condition never holds, so this just lets queued work run for the full 300 ms before
        // the form is used.
        idleUntil(() -> false, 300);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDateOnTheDialog(visit, day);
        ((Spinner) visit.findViewById(R.id.spinner_select_time)).setSelection(4);
        idleUntil(() -> visit.findViewById(R.id.submit_bottom).isEnabled(), 5_000);
        // Moving the same Calendar one more day gives a different date (the day after tomorrow),
        // which should clear the chosen slot.
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDateOnTheDialog(visit, day);
        idleUntil(() -> false, 100);
        // After the second date, the spinner shows its "Select time" prompt again and submit is
        // disabled until a slot is chosen.
        assertEquals("Select time", ((Spinner) visit.findViewById(R.id.spinner_select_time)).getSelectedItem());
        assertFalse(visit.findViewById(R.id.submit_bottom).isEnabled());
    }

    @Test
    public void aProjectWithoutUnitsCanBeRequested() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        // Kiran Business Park is opened from its project page tab at index 0; it has no units, so
        // no bedroom chip is tapped.
        Activity visit = Robolectric.buildActivity(RequestSiteVisitActivity.class, projectPageTab("kiran-business-park", 0)).setup().get();
        idleUntil(() -> false, 300);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDateOnTheDialog(visit, day);
        ((Spinner) visit.findViewById(R.id.spinner_select_time)).setSelection(4);
        idleUntil(() -> visit.findViewById(R.id.submit_bottom).isEnabled(), 5_000);
        // no type or bedroom to pick: the name, date and slot are enough
        assertTrue(visit.findViewById(R.id.submit_bottom).isEnabled());
        visit.findViewById(R.id.submit_bottom).performClick();
        idleUntil(() -> dialogText(ShadowDialog.getLatestDialog()).contains("Thank you"), 10_000);

        JSONObject stored = backend.store().list("enquiries").getJSONObject(0);
        assertEquals("kiran-business-park", stored.getString("obj_key"));
        // The same spinner index 4 is stored as "10:00 AM" for a project without units too.
        assertEquals("10:00 AM", stored.getString("site_visit_time"));
    }
}
