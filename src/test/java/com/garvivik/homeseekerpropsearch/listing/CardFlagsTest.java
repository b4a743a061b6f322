/*
 * Checks the per-caller flags and the shown values on result cards, with seeker 101 signed in
 * before each test. The cards come from the sale results opened by ListingTestData, and flags are
 * set through the real detail, contact, visit and site-visit screens. Each check then reads a
 * freshly found card. One test signs out and back in to show that a site-visit flag follows the
 * session user. Another swipes a recycler row to check that a card coming into view does not take
 * another home's labels.
 */
package com.garvivik.homeseekerpropsearch.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.RecommendationActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivityTest;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.details.UnitDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.NewSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.db.DBUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Results cards show the caller's own flags: a site visit until it is cancelled, a unit's shortlist apart from its project's; their poster's badge and their price as on the listing's page. */
public class CardFlagsTest extends AppTestCase {

    /**
     * The Robolectric application serves as the context for the session, the database helpers and
     * the activity intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Seeker 101's record from the backend store; it is kept so the test can sign the same user in
     * again after signing out.
     */
    private JSONObject ravi;

    /**
     * Runs before each test: it sets the session on city 1 with its tables filled, then signs in
     * user 101.
     */
    @Before
    public void signedIn() throws Exception {
        ListingTestData.city(backend, "1");
        ravi = backend.store().find("users", "userID", "101");
        Sessions.signIn(app, ravi);
    }

    /**
     * Each call opens a new project results screen and waits for the Mohan Residency row, so the
     * card reflects the stored state at that moment.
     */
    private android.view.View mohanResidencyCard() throws Exception {
        return ListingTestData.row(ListingTestData.results(backend, "project"), "Mohan Residency");
    }

    /**
     * Reads the visit label text from a freshly opened card, so each call sees the flags as they
     * stand at that moment.
     */
    private String siteVisitLabel() throws Exception {
        return ((TextView) mohanResidencyCard().findViewById(R.id.request_site_visit_label)).getText().toString();
    }

    @Test
    public void siteVisitedIsTheCallersOwnAndGoesWhenTheVisitIsCancelled() throws Exception {
        // The tap opens the visit screen from the Mohan Residency card, and requestVisit completes
        // the request on it.
        RequestSiteVisitActivityTest.requestVisit(ListingTestData.tap(ListingTestData.results(backend, "project"),
                "Mohan Residency", R.id.request_site_visit_wrapper));
        // The label text switches once the signed-in caller has a visit for the project.
        assertEquals("SiteVisited", siteVisitLabel());

        // Flushing the user table and clearing the session user id signs the seeker out. The card
        // then shows the plain label, so the flag belongs to the caller and not to the project.
        new DBUser(app).flushUserTable();
        AppSession.getmInstance(app).setSessionUserID(null);
        assertEquals("Site Visit", siteVisitLabel());

        // signed in again, the seeker cancels the visit on the site-visit list
        Sessions.signIn(app, ravi);
        // The site-visit list loads the caller's visits. The wait below lasts until a scheduled
        // visit is shown and has a cancel button to press.
        NewSiteVisitActivity visits = Robolectric.buildActivity(NewSiteVisitActivity.class).setup().get();
        idleUntil(() -> visibleText(visits).contains("Scheduled visit on"), 10_000);
        visits.findViewById(R.id.cancel_action).performClick();
        // The cancel button opens a dialog asking for a reason. The latest dialog is the one that
        // click just opened.
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.report_message)).setText("Plans changed");
        cancel.findViewById(R.id.submit_action).performClick();
        // At this point the store holds one enquiry: the visit this test requested. The wait below
        // polls that entry until its status reads cancelled.
        JSONObject visit = backend.store().list("enquiries").getJSONObject(0);
        idleUntil(() -> visit.optString("siteVisitStatus").equals("cancelled"), 10_000);
        // With the visit cancelled, the label goes back to the plain one even while the seeker is
        // signed in.
        assertEquals("Site Visit", siteVisitLabel());
    }

    @Test
    public void aUnitShortlistMarksTheUnitNotItsProject() throws Exception {
        // The unit is named by project key, bedroom count and property type id, which is how the
        // unit page looks it up.
        Intent toUnit = new Intent(app, UnitDetailsActivity.class).putExtra("project_key", "mohan-residency")
                .putExtra("bedroom", "2").putExtra("property_type_id", "57");
        UnitDetailsActivity unit = Robolectric.buildActivity(UnitDetailsActivity.class, toUnit).setup().get();
        // The heading text shows that the unit's details have loaded before the checkbox is used.
        idleUntil(() -> visibleText(unit).contains("for Sale in Mohan Residency"), 10_000);
        CheckBox shortlist = unit.findViewById(R.id.checkbox_shortlisted);
        // Counting the shortlists before the tap makes the wait below depend only on the new
        // entry, not on how many the seeded data holds.
        int kept = backend.store().list("shortlists").length();
        shortlist.performClick();
        idleUntil(() -> backend.store().list("shortlists").length() > kept, 10_000);

        // A second unit screen built from the same intent reloads the flag, so the tick has to
        // come from stored state and not from the first screen's checkbox.
        CheckBox again = Robolectric.buildActivity(UnitDetailsActivity.class, toUnit).setup().get().findViewById(R.id.checkbox_shortlisted);
        idleUntil(again::isChecked, 10_000);
        assertTrue(again.isChecked());
        // The project card for the same project stays unticked, since the shortlist was saved for
        // the unit only.
        assertFalse(((CheckBox) mohanResidencyCard().findViewById(R.id.checkbox_shortlisted)).isChecked());
    }

    @Test
    public void aPropertyCardShowsItsPostersBadgeAndItsPagesPrice() throws Exception {
        // The villa's card is taken from the property results, not from the project results.
        android.view.View villa = ListingTestData.row(ListingTestData.results(backend, "property"), "Villa In Naya Raipur");
        // posted by Asha Builders, who are verified; 9000000 as its page shows it
        assertEquals(android.view.View.VISIBLE, villa.findViewById(R.id.verified_badge_wrapper).getVisibility());
        // The character before the amount is the rupee sign. 9000000 is shown as 90 L, because one
        // lakh is 100000 and 9000000 / 100000 = 90.
        assertEquals("\u20B9 90 L", ((TextView) villa.findViewById(R.id.prop_price)).getText().toString());
    }

    @Test
    public void aUnitTheSheetLacksLeavesHectareFreeToPick() throws Exception {
        // on a project's page the seeker shows areas in marla, which the cards' unit sheet has no button for
        Intent toProject = new Intent(app, ProjectDetailsActivity.class).putExtra("project_key", "mohan-residency");
        ProjectDetailsActivity project = Robolectric.buildActivity(ProjectDetailsActivity.class, toProject).setup().get();
        // The area unit spinner on the project page is filled once the page has loaded, so the
        // wait is for its adapter.
        Spinner units = project.findViewById(R.id.spinner_area_unit_types);
        idleUntil(() -> units.getAdapter() != null, 10_000);
        // Marla is found by its label, not by a fixed position, and is selected when it is met.
        for (int i = 0; i < units.getAdapter().getCount(); i++) {
            if (units.getAdapter().getItem(i).toString().equals("Marla")) units.setSelection(i);
        }
        // The pick is saved in the session as the lowercase detail-page unit. Waiting for it
        // ensures it is stored before the results open.
        idleUntil(() -> AppSession.getmInstance(app).getSessionAreaUnitTypeSelectedDetailPage().equals("marla"), 10_000);

        IURListing results = ListingTestData.results(backend, "project");
        android.view.View card = ListingTestData.row(results, "Mohan Residency");
        // The card opened after the pick already shows areas in marla, carried over from the
        // session.
        assertTrue(ListingTestData.rows(card), ListingTestData.rows(card).contains("marla"));
        card.findViewById(R.id.area_layout_wrapper).performClick();
        // Clicking the area wrapper opens the unit sheet. Hectare is picked there, although the
        // sheet has no marla button.
        ShadowDialog.getLatestDialog().findViewById(R.id.area_hectare).performClick();
        // The wait scans the whole window, because the switch may rebind the rows rather than
        // change the old card in place.
        idleUntil(() -> ListingTestData.rows(results.getWindow().getDecorView()).contains("hectare"), 10_000);
        // The row is looked up again so the check is made on the card as it now is; the failure
        // message prints the earlier card.
        assertTrue(ListingTestData.rows(card), ListingTestData.rows(ListingTestData.row(results, "Mohan Residency")).contains("hectare"));
    }

    @Test
    public void aCardSwipedIntoViewDoesNotTakeTheContactAndVisitLookOfAnother() throws Exception {
        IURListing results = ListingTestData.results(backend, "property");
        // tap returns the intent the contact button started. The contact screen is built from it
        // directly, as the app would start it.
        Activity contact = Robolectric.buildActivity(ContactBuilderActivity.class,
                ListingTestData.tap(results, "2 BHK Flat In Shankar Nagar", R.id.get_contacted_wrapper)).setup().get();
        // The submit is pressed only once the screen has enabled it.
        idleUntil(() -> contact.findViewById(R.id.submit_bottom).isEnabled(), 10_000);
        contact.findViewById(R.id.submit_bottom).performClick();
        Activity visit = Robolectric.buildActivity(RequestSiteVisitActivity.class,
                ListingTestData.tap(results, "2 BHK Flat In Shankar Nagar", R.id.request_site_visit_wrapper)).setup().get();
        ((Spinner) visit.findViewById(R.id.spinner_select_time)).setSelection(4);
        idleUntil(() -> visit.findViewById(R.id.submit_bottom).isEnabled(), 10_000);
        visit.findViewById(R.id.submit_bottom).performClick();
        // Two enquiries are expected: the contact request and the visit request, both for the
        // Shankar Nagar flat.
        idleUntil(() -> backend.store().list("enquiries").length() == 2, 10_000);

        // the seeker's other interest lists Raipur's homes, that flat first; the row is swiped to its last card
        RecommendationActivity recommended = Robolectric.buildActivity(RecommendationActivity.class).setup().get();
        // Tapping this collection's entry fills the row of the seeker's recommended homes.
        ListingTestData.row(recommended, "Projects in Raipur").findViewById(R.id.layout_collection).performClick();
        RecyclerView homes = recommended.findViewById(R.id.interested_prop_recycler_view);
        // Six homes in the row are expected. The child count check ensures some cards are laid out
        // before any swipe.
        idleUntil(() -> homes.getAdapter() != null && homes.getAdapter().getItemCount() == 6 && homes.getChildCount() > 0, 10_000);
        View office = null;
        // Swipes up to six times, 300 pixels each, and idles the main looper after each so newly
        // shown cards are bound. It stops once a card showing the Telibandha office is found.
        for (int swipe = 0; office == null && swipe < 6; swipe++) {
            homes.scrollBy(300, 0);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < homes.getChildCount(); i++) {
                if (ListingTestData.rows(homes.getChildAt(i)).contains("Office Space In Telibandha")) office = homes.getChildAt(i);
            }
        }
        // The primary colour is the plain look that the test expects on an untouched card.
        int plain = app.getResources().getColor(R.color.colorPrimary);
        TextView visitLabel = office.findViewById(R.id.request_site_visit_label);
        TextView contactLabel = office.findViewById(R.id.get_contacted_label);
        assertEquals("Request Site Visit", visitLabel.getText().toString());
        assertEquals("Get Contact", contactLabel.getText().toString());
        // The colour is checked as well as the text, so a card keeping only another home's tint
        // still fails.
        assertEquals(plain, visitLabel.getCurrentTextColor());
        assertEquals(plain, contactLabel.getCurrentTextColor());
    }
}
