/*
 * Checks the viewed, shortlisted and contacted list screens against records that did() puts
 * straight into the backend store, after signIn() has stored user 101 locally and in the session.
 * open() builds a screen and waits until every expected string shows. area() builds the expected
 * area text from the same property data the backend serves. Further tests remove a shortlist, show
 * an empty contacted list, and fail the shortlist load with a 503, after which the loading
 * placeholder must still be hidden.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Answers;

/** U2: the viewed, shortlisted and contacted lists show what the user did; un-shortlisting removes one. */
public class JourneyListsTest extends MyListsTestCase {

    /**
     * Each string must appear somewhere in the screen's text; the second check repeats the wait's
     * test with the whole visible text as its message, so a failure shows what was on screen.
     */
    private <T extends Activity> T open(Class<T> screen, String... expected) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idleUntil(() -> Arrays.stream(expected).allMatch(visibleText(activity)::contains), 10_000);
        assertTrue(visibleText(activity), Arrays.stream(expected).allMatch(visibleText(activity)::contains));
        return activity;
    }

    /** The built-up area of a listing of the data set as its row shows it. */
    private String area(String propertyKey) {
        // A builtUpArea of 1200, for instance, is expected as "1200 sq. ft".
        return backend.store().find("properties", "propertyKey", propertyKey).optString("builtUpArea") + " sq. ft";
    }

    @Test
    public void viewedShortlistedAndContactedListingsAreListed() throws Exception {
        signIn();
        // One view names a unit by numeric id with its unit_details, the other a property by its
        // key, so both kinds of record are listed.
        did("views", "{\"userID\":\"101\",\"obj_id\":\"1001\",\"obj_type\":\"Unit\",\"unit_details\":\"57-3\",\"dated\":\"2026-12-16\"}");
        did("views", "{\"userID\":\"101\",\"obj_id\":\"2-bhk-flat-shankar-nagar\",\"obj_type\":\"propDet\",\"dated\":\"2026-12-16\"}");
        did("shortlists", "{\"userID\":\"101\",\"client_id\":\"client-101\",\"obj_id\":\"2004\",\"object_type\":\"Prop\",\"dated\":\"2026-12-16\"}");
        // a luxury home (listings.json "luxury_projects") as its Luxury Homes card shortlists it
        did("shortlists", "{\"userID\":\"101\",\"client_id\":\"client-101\",\"obj_id\":\"3001\",\"object_type\":\"Proj\",\"unit_details\":\"\","
                + "\"title\":\"Aurum Heights\",\"url\":\"aurum-heights-pdet\",\"dated\":\"2026-12-16\"}");
        // The contacted list is keyed by obj_key, and site_visit "0" marks an enquiry made without
        // a visit request.
        did("enquiries", "{\"enquiryID\":\"9101\",\"userID\":\"101\",\"object\":\"Property\",\"obj_key\":\"2-bhk-flat-arera-colony\","
                + "\"site_visit\":\"0\",\"dated\":\"2026-12-16\"}");
        // a property of a project is shown "in" the project, its price as its page shows it; a unit shows its own price
        open(ViewedPropertiesActivity.class, "Flat In Shankar Nagar", area("2-bhk-flat-shankar-nagar"), "in Asha Green Valley", "\u20B9 42 L",
                "\u20B9 62 L");
        // The plain property is matched by title and area, and the luxury project by the
        // projectName stored for id 3001.
        open(ShortlistedActivity.class, "Flat For Rent In Telibandha", area("2-bhk-flat-rent-telibandha"),
                backend.store().find("luxury_projects", "projectID", "3001").optString("projectName"));
        open(ContactedActivity.class, "Flat In Arera Colony", area("2-bhk-flat-arera-colony"));
    }

    @Test
    public void unShortlistingRemovesTheListing() throws Exception {
        signIn();
        did("shortlists", "{\"userID\":\"101\",\"client_id\":\"client-101\",\"obj_id\":\"2004\",\"object_type\":\"Prop\",\"dated\":\"2026-12-16\"}");
        ShortlistedActivity activity = open(ShortlistedActivity.class, "Flat For Rent In Telibandha");
        CheckBox heart = activity.findViewById(R.id.checkbox_shortlisted);
        assertTrue(heart.isChecked());
        // The heart is marked pressed before the click, as a real tap would leave it.
        heart.setPressed(true);
        heart.performClick();
        idleUntil(() -> "Property removed from your shortlisted list".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("Property removed from your shortlisted list", ShadowToast.getTextOfLatestToast());
        // Searches the serialized list for the quoted id, so any entry that still holds "2004"
        // fails the test.
        assertFalse(backend.store().list("shortlists").toString().contains("\"2004\""));
    }

    @Test
    public void emptyContactedListShowsTheEmptyState() {
        signIn();
        // All enquiries are removed, so the contacted list comes back empty.
        clear("enquiries");
        ContactedActivity activity = Robolectric.buildActivity(ContactedActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.no_property_wrapper).getVisibility() == View.VISIBLE, 10_000);
        assertTrue(visibleText(activity).contains("No properties in this list yet"));
    }

    @Test
    public void aFailedShortlistLoadTakesAwayTheLoadingPlaceholder() {
        signIn();
        // Every request to the shortlist path now gets HTTP 503 with a failure body.
        backend.on("/apis/v1/journey/shortlisted_list", ex -> new Answers.HttpError(503, Answers.fail("503", "Try again later")));
        ShortlistedActivity activity = Robolectric.buildActivity(ShortlistedActivity.class).setup().get();
        // The placeholder is found once up front, and the wait then polls its visibility.
        View placeholder = activity.findViewById(R.id.shimmer_listing);
        idleUntil(() -> placeholder.getVisibility() == View.GONE, 10_000);
        assertEquals(View.GONE, placeholder.getVisibility());
    }
}
