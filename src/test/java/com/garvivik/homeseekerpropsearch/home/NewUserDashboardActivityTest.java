/*
 * Drives the city home page for city 1 (Raipur) against the test backend. It covers the lists and
 * counts the page shows, the residential/commercial switch, a drawer menu link and a footer link,
 * the two bottom bars, shortlisting by a guest and by a signed-in user, and the expired-session
 * dialog. Before each test, chooseCity writes the city tables and the session values the splash
 * would store, so every screen opens on the same city. Most expected text is read back from the
 * backend's own lists rather than written out. The helpers find a city-1 project by inventory id,
 * a list's top card, a card's two counts, and a shown login dialog.
 */
package com.garvivik.homeseekerpropsearch.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FilterActivity;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ShortlistedActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/** H2-H7: the home page of a city, as the app opens it once a city with a home page is chosen. */
public class NewUserDashboardActivityTest extends AppTestCase {

    /**
     * Stored as the session's client id. A guest's shortlist is expected to reach the backend
     * under this id.
     */
    private static final String CLIENT_ID = "client-home-7";
    private Application app;
    private SessionManager session;

    @Before
    public void chooseCity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HomeTestData.storeCities(app, backend);
        // The map flag, client id and city 1 are set on the session before any screen is built, so
        // the screen reads them from its start.
        session = AppSession.getmInstance(app);
        // what the splash stores from the settings and the client-id calls, then the chosen city
        session.setGoogleMapFlag("0");
        session.setSessionGoogleClientID(CLIENT_ID);
        session.setCitySession("1");
    }

    /**
     * Builds and starts the screen with this intent, then waits until shownText appears anywhere
     * in its text. An empty shownText is met at once, because every string contains it.
     */
    private NewUserDashboardActivity open(Intent intent, String shownText) {
        NewUserDashboardActivity activity = Robolectric.buildActivity(NewUserDashboardActivity.class, intent).setup().get();
        idleUntil(() -> visibleText(activity).contains(shownText), 10_000);
        return activity;
    }

    private NewUserDashboardActivity open(String shownText) {
        return open(new Intent(app, NewUserDashboardActivity.class), shownText);
    }

    /**
     * Scans all cities' home inventories for the one of city 1 with this inventory id, and returns
     * the backend project listed first in its projectIDs. If none matches, the test fails with an
     * AssertionError naming the id.
     */
    private JSONObject project(String inventoryID) throws Exception {
        JSONArray inventories = backend.store().list("home_inventories");
        for (int i = 0; i < inventories.length(); i++) {
            JSONObject inventory = inventories.getJSONObject(i);
            if (inventory.getString("cityID").equals("1") && inventory.getString("inventoryID").equals(inventoryID)) {
                return backend.store().find("projects", "projectID", inventory.getJSONArray("projectIDs").getString(0));
            }
        }
        throw new AssertionError("no inventory " + inventoryID);
    }

    /**
     * Waits until the list has bound at least one card, then returns the top one.
     */
    private static View firstCard(NewUserDashboardActivity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        idleUntil(() -> list.getChildCount() > 0, 5_000);
        return list.getChildAt(0);
    }

    @Test
    public void showsWhatTheBackendHoldsForTheCity() throws Exception {
        // The first city-1 locality in the backend is the text waited for before anything else,
        // followed by the about section.
        String locality = backend.store().find("localities", "cityID", "1").getString("cityLocName");
        NewUserDashboardActivity activity = open(locality);
        idleUntil(() -> visibleText(activity).contains("About Raipur"), 5_000);
        // inventory, trending localities, featured agents and popular builders each come with their own answer
        for (int listId : new int[] {R.id.dash_project_of_the_month_recycler_view, R.id.dash_trending_localities_recycler_view,
                R.id.dash_featured_agent_recycler_view, R.id.dash_popular_builder_recycler_view}) {
            // Each of the four lists must bind a card within 10 s before the page text is read.
            RecyclerView list = activity.findViewById(listId);
            idleUntil(() -> list.getChildCount() > 0, 10_000);
        }
        String shown = visibleText(activity);
        assertTrue(shown, shown.contains("Properties to buy in Raipur today"));
        // The count and the city name sit on separate lines in the shown text, so the newlines are
        // part of the expected strings.
        assertTrue(shown, shown.contains("3+\nProperties for Sale in \nRaipur"));
        assertTrue(shown, shown.contains("2+\nProperties for Rent in \nRaipur"));
        // The project behind inventory 2 must be on the page. Lakeview Towers, checked below, must
        // not be.
        assertTrue(shown, shown.contains(project("2").getString("projectName")));
        assertTrue(shown, shown.contains(backend.store().find("agents", "cityID", "1").getString("userCompanyName")));
        assertTrue(shown, shown.contains(backend.store().find("builders", "cityID", "1").getString("userCompanyName")));
        assertTrue(shown, !shown.contains("Lakeview Towers"));
        // sale and rent counts are those of the properties: one each in Shankar Nagar, two and one by Sunil Realty
        assertEquals("1 + / 1 +", counts(activity, R.id.dash_trending_localities_recycler_view, R.id.location_name, "Shankar Nagar",
                R.id.buy_count, R.id.rent_count));
        assertEquals("2 + / 1 +", counts(activity, R.id.dash_featured_agent_recycler_view, R.id.agent_name, "Sunil Realty",
                R.id.buy_count, R.id.rent_count));
        // ongoing and completed projects by their status: Asha Builders' one under construction and two ready to move
        assertEquals("1 / 2", counts(activity, R.id.dash_popular_builder_recycler_view, R.id.builder_name, "Asha Builders",
                R.id.ongoing_proj_count, R.id.completed_proj_count));
        // recently posted by agents, once the builders' answer is in: the newest card's price as its page shows it
        RecyclerView posted = activity.findViewById(R.id.dash_latest_properties_recycler_view);
        idleUntil(() -> posted.getChildCount() > 0, 10_000);
        // the builders' answer holds builders' projects alone, not the agent Sunil Realty's
        assertTrue(!visibleText(activity).contains("Sunil Heights"));
        // Choosing the agents' option refills the same list. The wait therefore also needs the top
        // card's price view before its text is read.
        activity.findViewById(R.id.posted_agent_radio).performClick();
        idleUntil(() -> posted.getChildCount() > 0 && posted.getChildAt(0).findViewById(R.id.prop_price) != null, 10_000);
        assertEquals("\u20B9 75 L", ((TextView) posted.getChildAt(0).findViewById(R.id.prop_price)).getText().toString());
    }

    /** "sale / rent" (or "ongoing / completed") as the card of the named locality, agent or builder shows them. */
    private static String counts(NewUserDashboardActivity activity, int listId, int nameId, String name, int firstId, int secondId) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (((TextView) card.findViewById(nameId)).getText().toString().equals(name)) {
                return ((TextView) card.findViewById(firstId)).getText() + " / " + ((TextView) card.findViewById(secondId)).getText();
            }
        }
        // Reached when no bound card shows the exact name, so the caller's comparison fails
        // against null.
        return null;
    }

    @Test
    public void switchingToCommercialShowsTheCommercialLists() throws Exception {
        // Opens the residential page by waiting for the project behind inventory 2.
        NewUserDashboardActivity activity = open(project("2").getString("projectName"));
        // The commercial choice is stored in the session and the screen starts a new copy of
        // itself. The test opens that started intent as a fresh screen.
        activity.findViewById(R.id.filter_radio_commercial).performClick();
        assertEquals("commercial", session.getParentPurposeSession());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUserDashboardActivity.class.getName(), restart.getComponent().getClassName());

        // The commercial page is waited for through the project behind inventory 20, then through
        // its new-projects count.
        NewUserDashboardActivity commercial = open(restart, project("20").getString("projectName"));
        idleUntil(() -> visibleText(commercial).contains("1+\nNew Projects in \nRaipur"), 10_000);
        String shown = visibleText(commercial);
        assertTrue(shown, shown.contains("Find a commercial property in Raipur today"));
        assertTrue(shown, shown.contains("1+\nNew Projects in \nRaipur"));
        assertTrue(shown, !shown.contains(project("2").getString("projectName")));
    }

    @Test
    public void aServerMenuLinkOfTheDrawerOpensItsScreen() {
        // Built without open, because the closed drawer's rows never count as shown text.
        NewUserDashboardActivity activity = Robolectric.buildActivity(NewUserDashboardActivity.class, new Intent(app, NewUserDashboardActivity.class)).setup().get();
        RecyclerView menu = activity.findViewById(R.id.dynamic_menu_recycler_view);
        // the drawer is closed (invisible), so its menu is never shown text: the menu answer fills the list with all its rows at once
        idleUntil(() -> menu.getChildCount() > 0, 10_000);
        // Clicks the row named "Properties for sale"; rows without a name view are skipped.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView name = menu.getChildAt(i).findViewById(R.id.menu_item_name);
            if (name != null && name.getText().toString().equals("Properties for sale")) {
                menu.getChildAt(i).findViewById(R.id.menu_item_wrapper).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IURListing.class.getName(), next.getComponent().getClassName());
        // The listing screen receives its filters as a serialized HashMap, here purpose Sell for
        // city 1.
        HashMap<?, ?> filters = (HashMap<?, ?>) next.getSerializableExtra("extra_search_filters");
        assertEquals("Sell", filters.get("property_purpose"));
        assertEquals("1", filters.get("city_id"));
    }

    @Test
    public void aFooterLinkOfTheDrawerOpensItsPage() {
        // the footer links come with their own answer, which the screen logs as it takes it (the drawer is closed: no shown text)
        List<String> log = new CopyOnWriteArrayList<>();
        // A Timber tree planted here records every logged message. The list is copy-on-write so it
        // can be read while messages are still being added.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        });
        NewUserDashboardActivity activity = Robolectric.buildActivity(NewUserDashboardActivity.class, new Intent(app, NewUserDashboardActivity.class)).setup().get();
        // A message starting with GET_FOOTER_LINK marks that the footer answer has been taken, so
        // the about link can be clicked.
        idleUntil(() -> log.stream().anyMatch(m -> m.startsWith("GET_FOOTER_LINK")), 10_000);
        activity.findViewById(R.id.navD_about_us).performClick();
        assertEquals("https://www.propertyportal.example/about-us/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBottomBarsOpenTheirScreensAndShowTheBackendCounts() throws Exception {
        // Signs in user 101 and adds one more shortlist for them in the backend. The expected
        // badge is therefore the backend's total for 101, not a fixed number.
        HomeTestData.signIn(app, backend, "tok-seeker-101");
        backend.store().list("shortlists").put(new JSONObject().put("userID", "101").put("obj_id", "2002").put("object_type", "Prop"));
        String shortlisted = String.valueOf(shortlistsOf("101"));
        NewUserDashboardActivity activity = open("Welcome, Ravi Kumar");
        AHBottomNavigation activityBar = activity.findViewById(R.id.ah_bottom_nav);
        // The badge is the bottom-navigation library's notification view inside the third item of
        // the activity bar.
        TextView shortlistBadge = activityBar.getViewAtPosition(2).findViewById(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification);
        idleUntil(() -> shortlistBadge.getText().toString().equals(shortlisted), 5_000);
        assertEquals(shortlisted, shortlistBadge.getText().toString());

        // The third item of each bar is clicked: the activity bar's opens the shortlist screen,
        // and the menu bar's opens the filter screen.
        activityBar.getViewAtPosition(2).performClick();
        assertEquals(ShortlistedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AHBottomNavigation menuBar = activity.findViewById(R.id.menu_bottom_nav);
        menuBar.getViewAtPosition(2).performClick();
        assertEquals(FilterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private int shortlistsOf(String userID) throws Exception {
        int count = 0;
        JSONArray all = backend.store().list("shortlists");
        for (int i = 0; i < all.length(); i++) {
            // Counts backend shortlists whose userID equals the given id. Entries without a userID
            // never match.
            count += userID.equals(all.getJSONObject(i).optString("userID")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aGuestShortlistsAndUnshortlistsACard() throws Exception {
        JSONObject project = project("2");
        NewUserDashboardActivity activity = open(project.getString("projectName"));
        // The heart checkbox on the top project-of-the-month card. The checks below expect that
        // card to be the project behind inventory 2.
        CheckBox heart = firstCard(activity, R.id.dash_project_of_the_month_recycler_view).findViewById(R.id.checkbox_shortlisted);
        DBShortlist shortlist = new DBShortlist(app);

        heart.setPressed(true); // a tap
        // A guest's shortlist is kept both in the local DBShortlist table and in the backend under
        // the session's client id.
        heart.performClick();
        idleUntil(() -> "Project added to your shortlisted list".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("Project added to your shortlisted list", ShadowToast.getTextOfLatestToast());
        assertNotNull(shortlist.getShortlistByObjectID(project.getString("projectID")));
        JSONObject kept = backend.store().find("shortlists", "obj_id", project.getString("projectID"));
        assertEquals(CLIENT_ID, kept.getString("client_id"));

        // A second click removes the shortlist from both places, so both lookups then find
        // nothing.
        heart.performClick();
        idleUntil(() -> "Project removed from your shortlisted list".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertNull(shortlist.getShortlistByObjectID(project.getString("projectID")));
        assertNull(backend.store().find("shortlists", "obj_id", project.getString("projectID")));
    }

    @Test
    public void aSignedInUserShortlistsACardAndTheCountFollows() throws Exception {
        HomeTestData.signIn(app, backend, "tok-seeker-101");
        JSONObject project = project("2");
        // The expected count is the backend's count for user 101 plus the one this click adds,
        // compared as text.
        String expected = String.valueOf(shortlistsOf("101") + 1);
        NewUserDashboardActivity activity = open(project.getString("projectName"));
        CheckBox heart = firstCard(activity, R.id.dash_project_of_the_month_recycler_view).findViewById(R.id.checkbox_shortlisted);
        heart.setPressed(true); // a tap
        heart.performClick();
        DBSeekerStats stats = new DBSeekerStats(app);
        // The stats row is read locally. The wait covers both the row appearing and its count
        // changing.
        idleUntil(() -> stats.getStatsByUserID("101") != null && expected.equals(stats.getStatsByUserID("101").getShortlistedCount()), 10_000);
        assertEquals(expected, stats.getStatsByUserID("101").getShortlistedCount());
        assertEquals("101", backend.store().find("shortlists", "obj_id", project.getString("projectID")).getString("userID"));
        // A signed-in user's shortlist is kept in the backend under their user id, and not in the
        // local shortlist table.
        assertNull(new DBShortlist(app).getShortlistByObjectID(project.getString("projectID")));
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogin() throws Exception {
        HomeTestData.signIn(app, backend, "tok-seeker-101");
        // Changing the user's token in the backend leaves the signed-in token stale, so the
        // screen's calls are expected to come back as an expired session.
        backend.store().find("users", "userID", "101").put("token", "tok-renewed-elsewhere");
        // An empty text lets open return as soon as the screen is set up.
        NewUserDashboardActivity activity = open("");
        Dialog[] login = new Dialog[1];
        // The one-element array lets the lambda hand out the dialog it finds, since a lambda can
        // only write into an effectively final holder.
        idleUntil(() -> (login[0] = loginDialog()) != null, 10_000);
        TextView message = login[0].findViewById(R.id.error_message);
        assertEquals("Your session has expired. Please login again.", message.getText().toString());
        // Closing the dialog must start the login screen, remove user 101 from the local user
        // table, and finish the home page.
        login[0].findViewById(R.id.close_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(new DBUser(app).getUserById("101"));
        assertTrue(activity.isFinishing());
    }

    /** The shown dialog whose button says "Login" (showLoginDialog), if any. */
    private static Dialog loginDialog() {
        // Only a dialog that is still showing and whose close_dialog view reads Login counts.
        // Dialogs shown earlier, or without that view, are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView button = dialog.findViewById(R.id.close_dialog);
            if (dialog.isShowing() && button != null && button.getText().toString().equals("Login")) {
                return dialog;
            }
        }
        return null;
    }
}
