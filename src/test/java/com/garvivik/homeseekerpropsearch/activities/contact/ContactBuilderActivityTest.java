/*
 * Covers contacting a project's builder. It opens the contact form from a results card or a
 * project page tab, has a guest fill it in and verify the mobile by OTP, picks a profile type, and
 * checks the enquiry and user records the backend keeps. The static helpers are shared at package
 * level: projectPageTab, openWithUnits, fillGuestForm, verifyMobile and dialogText. Every test
 * starts from the session state that Sessions.afterSplash leaves, and a signed-in seeker is added
 * only where a test signs in.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.listing.ListingTestData;
import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/** C1, C5: a guest contacts the builder of a project from its results card, signing up on the way, then contacts again. */
public class ContactBuilderActivityTest extends AppTestCase {

    @Before
    public void started() {
        // Each test begins with the session as the splash leaves it, since the contact screens
        // read those session values.
        Sessions.afterSplash(RuntimeEnvironment.getApplication());
    }

    /** Opens a project page as a results card does, taps a tab of its bottom bar and gives the screen it starts. */
    static Intent projectPageTab(String projectKey, int tab) {
        // Set before the page is built, so the project page starts in the same map mode it would
        // after a real splash.
        AppSession.getmInstance(RuntimeEnvironment.getApplication()).setGoogleMapFlag("0"); // as the splash stores it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class).putExtra("project_key", projectKey);
        ProjectDetailsActivity page = Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
        AHBottomNavigation tabs = page.findViewById(R.id.detail_activity_bottom_navigation);
        // Tabs are added after the page's data arrives; calling setCurrentItem earlier would point
        // at a tab that does not exist yet.
        idleUntil(() -> tabs.getItemsCount() > tab, 10_000);
        tabs.setCurrentItem(tab);
        // Taking the next started activity returns the intent of the screen the tab opened, ready
        // to be built by the caller.
        return shadowOf(page).getNextStartedActivity();
    }

    static Activity openWithUnits(Intent intent) {
        Activity contact = Robolectric.buildActivity(ContactBuilderActivity.class, intent).setup().get();
        FlexboxLayout bhk = contact.findViewById(R.id.wrapper_bed_room);
        // The bedroom chips are filled from the loaded units, so at least one child means the form
        // can be used; a project without units never gets past this wait.
        idleUntil(() -> bhk.getChildCount() > 0, 10_000);
        return contact;
    }

    static void fillGuestForm(Activity contact, String name, String email, String mobile) {
        ((EditText) contact.findViewById(R.id.user_name)).setText(name);
        ((EditText) contact.findViewById(R.id.user_email)).setText(email);
        ((EditText) contact.findViewById(R.id.user_mobile)).setText(mobile);
    }

    /** The guest verifies the mobile on VerifyOTPActivity with the code the backend issued. */
    static void verifyMobile(backend.Store store, Activity contact, String mobile) throws Exception {
        // the results card's own start of this form is on the same list: wait for the one the form makes
        idleUntil(() -> shadowOf(contact).peekNextStartedActivityForResult() != null
                && !ContactBuilderActivity.class.getName().equals(
                        shadowOf(contact).peekNextStartedActivityForResult().intent.getComponent().getClassName()), 10_000);
        // The earlier wait skips the ContactBuilderActivity start on the list, so the intent taken
        // here is the form's own one to VerifyOTPActivity.
        Intent toOtp = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(VerifyOTPActivity.class.getName(), toOtp.getComponent().getClassName());
        Activity otp = Robolectric.buildActivity(VerifyOTPActivity.class, toOtp).setup().get();
        // The code is read from the backend's login_otps map under the mobile number, so the
        // request that issues it must have reached the backend before this point.
        String code = store.object("login_otps").getString(mobile);
        typeCode(otp, code);
        otp.findViewById(R.id.id_login_submit).performClick();
        idleUntil(otp::isFinishing, 10_000);
        // The OTP screen's result is fed back by hand with its request intent, which is how the
        // contact form learns that the mobile is verified.
        shadowOf(contact).receiveResult(toOtp, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
    }

    static String dialogText(Dialog dialog) {
        // The dialog's whole decor view is read, so text anywhere in the dialog counts.
        return ListingTestData.rows(dialog.getWindow().getDecorView());
    }

    @Test
    public void guestContactsFromAResultsCardSignsUpAndContactsAgain() throws Exception {
        IURListing results = ListingTestData.results(backend, "project");
        // The builder line is taken from the card so it can be compared with the name the
        // thank-you dialog shows.
        String poster = ((TextView) ListingTestData.row(results, "Mohan Residency").findViewById(R.id.proj_builder)).getText().toString();
        Activity contact = openWithUnits(ListingTestData.tap(results, "Mohan Residency", R.id.get_contacted_wrapper));
        fillGuestForm(contact, "Meera Shah", "meera@mail.example", "9000000011");
        ((FlexboxLayout) contact.findViewById(R.id.wrapper_bed_room)).getChildAt(0).performClick();
        contact.findViewById(R.id.submit_bottom).performClick();
        verifyMobile(backend.store(), contact, "9000000011");
        // a new user has not said yet whether they seek or are an agent: the screen asks, then sends
        idleUntil(() -> contact.findViewById(R.id.user_profile_type_wrapper).isShown(), 10_000);
        contact.findViewById(R.id.user_profile_type_seeker_radio).performClick();
        contact.findViewById(R.id.submit_bottom).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("Thank you"), 10_000);

        JSONArray enquiries = backend.store().list("enquiries");
        // Exactly one enquiry proves that the second submit sent it once, and that the first
        // submit, which stopped at the OTP step, sent none.
        assertEquals(1, enquiries.length());
        JSONObject enquiry = enquiries.getJSONObject(0);
        assertEquals("mohan-residency", enquiry.getString("obj_key"));
        assertEquals("Meera Shah", enquiry.getString("seeker_name"));
        assertEquals("[1]", enquiry.getString("obj_bhk"));
        // the user type is sent alongside the enquiry, and its answer may come after the thanks
        idleUntil(() -> "seeker".equals(backend.store().find("users", "mobile", "9000000011").optString("userType")), 10_000);
        assertEquals("seeker", backend.store().find("users", "mobile", "9000000011").getString("userType"));
        String shown = dialogText(ShadowDialog.getLatestDialog());
        assertTrue(shown, shown.contains("9300000202"));
        // The dialog name lacks the "by " prefix that the card shows, so the prefix is added
        // before comparing.
        assertEquals(poster, "by " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_name)).getText());

        // the home page's account sync keeps the name and email she gave, so the next contact form opens with them
        List<String> log = new ArrayList<>();
        // A Timber tree records log messages so the test can tell when the dashboard's account
        // sync has logged ACCOUNT_USER_DETAILS.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        });
        Robolectric.buildActivity(NewUserDashboardActivity.class).setup();
        idleUntil(() -> log.stream().anyMatch(m -> m.startsWith("ACCOUNT_USER_DETAILS")), 10_000);
        // The second form must open without finishing and already show the name that the sync
        // kept.
        Activity again = openWithUnits(ListingTestData.tap(results, "Asha Avinash County", R.id.get_contacted_wrapper));
        assertFalse(again.isFinishing());
        assertTrue(visibleText(again).contains("Meera Shah"));
    }

    @Test
    public void aSignedInSeekerContactsAProjectWithoutUnits() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        // Tab 1 of this project's page opens the contact form; that project has no units to choose
        // from.
        Activity contact = Robolectric.buildActivity(ContactBuilderActivity.class, projectPageTab("kiran-business-park", 1)).setup().get();
        // no type or bedroom to pick: the signed-in contact details are enough
        assertTrue(contact.findViewById(R.id.submit_bottom).isEnabled());
        contact.findViewById(R.id.submit_bottom).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("Thank you"), 10_000);

        JSONObject enquiry = backend.store().list("enquiries").getJSONObject(0);
        assertEquals("kiran-business-park", enquiry.getString("obj_key"));
        // With no bedroom chosen, obj_bhk is stored as an empty list.
        assertEquals("[]", enquiry.getString("obj_bhk"));
    }

    /** A wrong code on VerifyOTPActivity lets the guest ask for a new one. */
    @Test
    public void aWrongCodeLetsTheGuestAskForANewOne() {
        // The intent gives VerifyOTPActivity the from_activity and extra_mobile extras that the
        // contact form would pass.
        Intent toOtp = new Intent(RuntimeEnvironment.getApplication(), VerifyOTPActivity.class)
                .putExtra("from_activity", ContactBuilderActivity.class).putExtra("extra_mobile", "9000000011");
        Activity otp = Robolectric.buildActivity(VerifyOTPActivity.class, toOtp).setup().get();
        typeCode(otp, "0000");
        otp.findViewById(R.id.id_login_submit).performClick();
        TextView resend = otp.findViewById(R.id.id_login_otp_resend);
        // Resend becomes clickable only after the wrong code has been rejected, so waiting for it
        // marks the end of that round trip.
        idleUntil(resend::isClickable, 10_000);
        resend.performClick();
        // A new entry for the mobile in login_otps shows that the resend reached the backend.
        idleUntil(() -> backend.store().object("login_otps").has("9000000011"), 10_000);
        assertTrue(backend.store().object("login_otps").has("9000000011"));
    }
}
