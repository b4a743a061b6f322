/*
 * Exercises posting a requirement from the seeker side. Setup copies the backend's cities into
 * both local city tables, signs in user 101, stores the filter options in the session and builds
 * the activity last. The main test picks a locality in FilterSearchList and hands the result back
 * by hand. It drags the budget bar, taps the type and bedroom chips, continues to the contact step
 * and submits. It then checks each field of the record the backend stored. Helpers send raw touch
 * events, find a child view by its exact text and flatten a view tree into text.
 */
package com.garvivik.homeseekerpropsearch.activities.postyourrequirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FilterSearchList;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** C5: a signed-in seeker posts a requirement (city, purpose, locality, budget, type, bedrooms, contact). */
public class PostYourRequirementActivityTest extends AppTestCase {

    /**
     * Rebuilt in setup before each test, only after the city tables and session have been filled.
     */
    private PostYourRequirementActivity activity;

    @Before
    public void signedInSeekerInRaipur() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONArray cities = backend.store().list("cities");
        // Each backend city goes into both tables with its id, name and key; the meta table also
        // gets its explore and popular flags.
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            new DBcities(app).insertCity(new CityModel(c.getString("id"), c.getString("name"), c.getString("key")));
            new DBCityMeta(app).insertCity(new CityMetaModel(c.getString("id"), c.getString("name"),
                    c.getString("key"), c.getString("isExplore"), c.getString("isPopular")));
        }
        // Signs in backend user 101 the way the OTP login stores a user; its mobile and name are
        // what the contact step must later show and send.
        Sessions.signIn(app, backend.store().find("users", "userID", "101"));
        SessionManager session = Sessions.afterSplash(app);
        // the filter options as the splash keeps them (its answer to search/filter_options)
        JSONObject options = backend.store().object("filter_options");
        // The session keeps the options wrapped in a data object: an object that already has a
        // data key is stored as it is, any other object {…} is stored as {"data":{…}}.
        session.setSessionFilterOption(options.has("data") ? options.toString() : new JSONObject().put("data", options).toString());
        activity = Robolectric.buildActivity(PostYourRequirementActivity.class).setup().get();
    }

    @Test
    public void aRequirementIsStoredAndThanked() throws Exception {
        // City "1" comes from afterSplash, and the stored requirement is later checked to carry
        // city_id "1".
        assertTrue(visibleText(activity).contains("Raipur"));
        // Sell starts checked, and the test never changes the purpose, so the stored obj_purpose
        // must come out as Sell.
        assertTrue(((CompoundButton) activity.findViewById(R.id.sell)).isChecked());

        // a locality picked in the search list
        activity.findViewById(R.id.filter_add_more).performClick();
        // The add-more click starts the picker for a result; its intent is reused to build the
        // picker so it gets the same extras.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        FilterSearchList picker = Robolectric.buildActivity(FilterSearchList.class, asked.intent).setup().get();
        RecyclerView localities = picker.findViewById(R.id.location_recycler_view);
        // Localities load asynchronously, so the rows are scanned only once the wanted name is on
        // screen.
        idleUntil(() -> visibleText(picker).contains("Telibandha"), 10_000);
        for (int i = 0; i < localities.getChildCount(); i++) {
            if (visibleTextOf(localities.getChildAt(i)).contains("Telibandha")) {
                localities.getChildAt(i).performClick();
            }
        }
        // The picker's result is delivered by hand, paired with the original request intent so it
        // matches the pending request.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only the part before the first hyphen is stored: an id such as "a-b" must come back as
        // city_loc_id "[a]".
        String localityId = shadowOf(picker).getResultIntent().getStringExtra("regionID");

        // budget: the upper thumb dragged down to 50 Lac
        View bar = activity.findViewById(R.id.range_bar);
        // The bar has no size until it is measured and laid out; a fixed 2000 × 60 px box gives
        // the touch x positions a known scale.
        bar.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 2000, 60);
        // The press at x=1999 catches the upper thumb at the right end, and the move to x=370
        // drops it to 50 Lac; both positions depend on the 2000 px width.
        drag(bar, 1999, 370);
        assertEquals("\u20b9 50 Lac", ((TextView) activity.findViewById(R.id.max_budget)).getText().toString());

        // Kept in a variable because the stored obj_type_id must equal this chip's view id.
        View flat = child(activity.findViewById(R.id.wrapper_property_type), "Flat");
        flat.performClick();
        child(activity.findViewById(R.id.wrapper_bed_room), "2 BHK").performClick();
        activity.findViewById(R.id.pyr_btn_continue).performClick();
        // Continue shows the contact step, so the wait lasts until its submit button exists.
        idleUntil(() -> activity.findViewById(R.id.pyr_submit) != null, 5_000);

        // the contact details come from the signed-in user
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        activity.findViewById(R.id.pyr_submit).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("Thank You"), 10_000);

        // Index 0 is taken to be the requirement just posted, so the check relies on the list
        // holding no earlier entries.
        JSONObject stored = backend.store().list("requirements").getJSONObject(0);
        assertEquals("101", stored.getString("userID"));
        assertEquals("Sell", stored.getString("obj_purpose"));
        assertEquals("1", stored.getString("city_id"));
        assertEquals("[" + localityId.split("-")[0] + "]", stored.getString("city_loc_id"));
        // The lower thumb was never moved, so 500000 is the bar's own minimum; the maximum is 50
        // Lac written out as 50 × 100000 = 5000000.
        assertEquals("500000", stored.getString("obj_min_price"));
        assertEquals("5000000", stored.getString("obj_max_price"));
        assertEquals(String.valueOf(flat.getId()), stored.getString("obj_type_id"));
        // The one chosen 2 BHK chip is sent as a one-element list.
        assertEquals("[2]", stored.getString("obj_bhk"));
        assertEquals("9876543210", stored.getString("seeker_mobile"));

        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
        // Closing the thank-you dialog has to finish the screen as well.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueWithoutALocalityAsksForIt() {
        activity.findViewById(R.id.pyr_btn_continue).performClick();
        // With no locality chosen, continue relabels the field as required and does not add the
        // personal-details fragment.
        assertEquals("Locality or Project (*required)", ((TextView) activity.findViewById(R.id.locality_label)).getText().toString());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(PropertyRequirementFragment.tagPYRPersonalDetails));
    }

    private static void drag(View bar, float fromX, float toX) {
        // Down, move and up are sent at y=30, the middle of the 60 px bar, 50 ms apart, the same
        // sequence a finger drag produces.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 30, 0));
    }

    private static View child(ViewGroup group, String text) {
        // Only direct children are searched, and the text must match exactly, so "2 BHK" does not
        // match a longer label.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        // Failing with AssertionError names the missing chip and its group in the test report.
        throw new AssertionError("no " + text + " in " + group);
    }

    private static String visibleTextOf(View view) {
        // Walks the tree depth first and adds one line per TextView; a TextView's own text ends
        // the branch, and other non-group views add nothing.
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView) {
            s.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(visibleTextOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    private static String dialogText(Dialog dialog) {
        // Dialog views sit in the dialog's own window and not in the activity's tree, so its decor
        // view is walked instead.
        return visibleTextOf(dialog.getWindow().getDecorView());
    }
}
