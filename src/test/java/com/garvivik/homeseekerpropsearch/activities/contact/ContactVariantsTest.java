/*
 * Robolectric tests of the contact screens reached from a results card with WhatsApp, a project
 * page's video-call tab, a project's advertiser list and a luxury locality listing, all against
 * the in-memory backend. Before each test, user 101 is signed in. Each scenario opens a contact
 * screen from the intent a tap produces, usually picks a bedroom chip, submits, and checks the
 * newest row of the backend's "enquiries" list. The backend store and the app session persist
 * across the steps of one test, so an earlier enquiry can change what a later one shows, such as
 * the bank dialog after the bank options are fetched.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.dialogText;
import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.openWithUnits;
import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.projectPageTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.activities.luxury.LuxuryListing;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.listing.ListingTestData;
import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** C2: WhatsApp from a results card, a video call from a project page, the advertisers of a project, and a luxury home's card, by a signed-in seeker. */
public class ContactVariantsTest extends AppTestCase {

    /**
     * Runs before every test, so each scenario starts with user 101's backend row as the signed-in
     * seeker.
     */
    @Before
    public void signedIn() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
    }

    /**
     * Reads the enquiries list twice and takes index length - 1, the newest row; with an empty
     * list the index is -1 and JSONArray.getJSONObject throws a JSONException.
     */
    private JSONObject lastEnquiry() throws Exception {
        return backend.store().list("enquiries").getJSONObject(backend.store().list("enquiries").length() - 1);
    }

    /**
     * Waits up to ten seconds for the submit button to enable before clicking, then waits for a
     * dialog whose text contains the given phrase.
     */
    private static void submitted(Activity contact, String thanks) {
        idleUntil(() -> contact.findViewById(R.id.submit_bottom).isEnabled(), 10_000);
        // The dialog that is latest before the click is kept so that a dialog left over from an
        // earlier enquiry, possibly with the same phrase, cannot satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.submit_bottom).performClick();
        // Both conditions must hold: the latest dialog is a different object from the one before
        // the click, and its text contains the phrase.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && dialogText(ShadowDialog.getLatestDialog()).contains(thanks), 10_000);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("no new dialog after the submit", shown != before);
        assertTrue(dialogText(shown), dialogText(shown).contains(thanks));
    }

    @Test
    public void whatsAppFromAResultsCardAndVideoCallFromAProjectPage() throws Exception {
        // with WhatsApp on the phone the screen hands the poster's number back to the results
        PackageInfo whatsapp = new PackageInfo();
        // Registering a package under this name in the shadow package manager makes the phone
        // report WhatsApp as installed, which the screen checks before handing the number back.
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        IURListing results = ListingTestData.results(backend, "project");
        // openWithUnits builds the contact screen from the intent the card's WhatsApp button
        // starts.
        Activity chat = openWithUnits(ListingTestData.tap(results, "Mohan Residency", R.id.get_contacted_whatsapp));
        ((FlexboxLayout) chat.findViewById(R.id.wrapper_bed_room)).getChildAt(0).performClick();
        chat.findViewById(R.id.submit_bottom).performClick();
        // With WhatsApp present, the screen finishes after submit instead of showing a thank-you
        // dialog, so the wait is on isFinishing.
        idleUntil(chat::isFinishing, 10_000);
        // Result code 1800 and the poster's mobile in the "userMobile" extra are what the results
        // screen receives.
        assertEquals(1800, shadowOf(chat).getResultCode());
        assertEquals("9300000202", shadowOf(chat).getResultIntent().getStringExtra("userMobile"));
        assertEquals("1", lastEnquiry().getString("whatsapp"));

        // The project page tab at index 2 supplies the intent for the video-call request.
        Activity video = openWithUnits(projectPageTab("mohan-residency", 2));
        ((FlexboxLayout) video.findViewById(R.id.wrapper_bed_room)).getChildAt(1).performClick();
        submitted(video, "video call");
        assertEquals("1", lastEnquiry().getString("video_call"));
        assertEquals("[2]", lastEnquiry().getString("obj_bhk"));
        // Two enquiries in total: one from the WhatsApp card and one from the video call.
        assertEquals(2, backend.store().list("enquiries").length());
    }

    @Test
    public void advertisersOfAProjectAreContactedFromItsResultsCard() throws Exception {
        // a project that others advertise in opens its advertisers; the flats of 2 BHK are the agent's and the builder's
        IURListing results = ListingTestData.results(backend, "project");
        // The advertiser screen is built from the intent that tapping the project's contact button
        // produces.
        AdvertiserActivity advertisers = Robolectric.buildActivity(AdvertiserActivity.class,
                ListingTestData.tap(results, "Asha Green Valley", R.id.get_contacted_wrapper)).setup().get();
        Spinner type = advertisers.findViewById(R.id.spinner_advertiser_unit_label);
        // The type spinner is filled asynchronously; more than one entry means at least one type
        // has been added after the first.
        idleUntil(() -> type.getCount() > 1, 10_000);
        // the "All" list is replaced by the type's list only after the selection's posted callbacks
        RecyclerView list = advertisers.findViewById(R.id.list_recycler_view);
        // The current adapter is kept so that the wait below can detect its replacement by object
        // identity, not just by a child count that the old list would also pass.
        RecyclerView.Adapter<?> all = list.getAdapter();
        // Index 1 is the first type after the spinner's opening entry.
        type.setSelection(1);
        idleUntil(() -> advertisers.findViewById(R.id.advertiser_unit_wrapper).getVisibility() == View.VISIBLE
                && list.getAdapter() != all && list.getChildCount() > 0, 10_000);
        // Tapping Sunil's row opens the agent's contact screen for that listing.
        Activity agent = Robolectric.buildActivity(ContactBuilderActivity.class,
                ListingTestData.tap(advertisers, "Sunil", R.id.contact_advertiser_button_wrapper)).setup().get();
        assertTrue(visibleText(agent).contains("2 BHK Flat in Shankar Nagar"));
        submitted(agent, "Thank you");
        assertEquals("2-bhk-flat-shankar-nagar", lastEnquiry().getString("obj_key"));
        assertEquals("[2]", lastEnquiry().getString("obj_bhk"));
        // The thank-you dialog after the agent's enquiry includes this contact number.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("9300000301"));
        // the agent's enquiry fetches the bank offer the builder's then shows
        idleUntil(() -> AppSession.getmInstance(RuntimeEnvironment.getApplication()).getBankListOptions() != null, 10_000);

        // The builder's row is in the same advertiser list, tapped by the name Asha.
        Activity builder = openWithUnits(ListingTestData.tap(advertisers, "Asha", R.id.contact_advertiser_button_wrapper));
        ((FlexboxLayout) builder.findViewById(R.id.wrapper_bed_room)).getChildAt(0).performClick();
        // (the home-loan banks are offered first this time)
        submitted(builder, "preferred bank");
        // The builder's enquiry is keyed by the project, not by the agent's flat.
        assertEquals("asha-green-valley", lastEnquiry().getString("obj_key"));
        assertEquals("[2]", lastEnquiry().getString("obj_bhk"));
        // the builder's row offers the unit under its own type, the one its unit page knows it by
        assertEquals("57", lastEnquiry().getString("obj_type_id"));

        // a project whose units name no type of their own offers them under the project's type
        AdvertiserActivity offices = Robolectric.buildActivity(AdvertiserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AdvertiserActivity.class).putExtra("project_id", "1005")).setup().get();
        // Project 1005 is opened directly by its project_id extra rather than from a results card.
        Activity office = Robolectric.buildActivity(ContactBuilderActivity.class,
                ListingTestData.tap(offices, "Asha", R.id.contact_advertiser_button_wrapper)).setup().get();
        Spinner unitType = office.findViewById(R.id.spinner_property_type);
        // The property-type spinner gets its adapter asynchronously; without this wait
        // getSelectedItem could be read too early.
        idleUntil(() -> unitType.getAdapter() != null, 10_000);
        assertEquals("Office Space", unitType.getSelectedItem());
        // The bank options fetched earlier in this test are still in the session, so this enquiry
        // also brings the bank dialog.
        submitted(office, "preferred bank");
        assertEquals("71", lastEnquiry().getString("obj_type_id"));
    }

    @Test
    public void aLuxuryHomeIsContactedFromItsLocalitysCard() throws Exception {
        // Luxury Homes, Raipur, Shankar Nagar: the locality's listing, whose homes are kept apart from the shared projects
        HashMap<String, String> filters = new HashMap<>();
        // city_id 1 and region 11 pick the locality whose luxury listing holds Aurum Heights.
        filters.put("city_id", "1");
        filters.put("region", "11");
        // The intent's context comes from ListingTestData.city, and the filters are passed under
        // "filterMap".
        LuxuryListing luxury = Robolectric.buildActivity(LuxuryListing.class,
                new Intent(ListingTestData.city(backend, "1"), LuxuryListing.class).putExtra("filterMap", filters)).setup().get();
        Activity contact = openWithUnits(ListingTestData.tap(luxury, "Aurum Heights", R.id.get_contacted_wrapper));
        ((FlexboxLayout) contact.findViewById(R.id.wrapper_bed_room)).getChildAt(0).performClick();
        submitted(contact, "Thank you");
        assertEquals("aurum-heights", lastEnquiry().getString("obj_key"));
        assertEquals("[4]", lastEnquiry().getString("obj_bhk"));
        // objectID carries the luxury home's own id, stored as the string "3001".
        assertEquals("3001", lastEnquiry().getString("objectID"));
    }
}
