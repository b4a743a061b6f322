/*
 * Runs the splash as the launcher starts it, against the backend's store, on a device prepared by
 * StartTestCase. A fresh start must end on the welcome screen. By then it must have stored the
 * city tables and the session values, including the Google client id recorded for the shadow's
 * advertising id. A forced-update setting must stop it at a non-cancelable dialog before any city
 * is stored. A failing city answer must leave it on screen with the server's message as a toast.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBcities;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Answers;

public class SplashActivityTest extends StartTestCase {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
    }

    @Test
    public void freshStartReachesWelcomeWithCitiesAndSession() {
        SplashActivity splash = launch();
        idleUntil(splash::isFinishing, 10_000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        // The stored city meta must hold city keys, home-page flags and the "all" entry, while
        // DBcities holds city names.
        DBCityMeta meta = new DBCityMeta(splash);
        assertEquals("2", meta.getCityByKey("bhopal").getCityID());
        assertFalse(meta.cityHasHomePage("3"));
        assertEquals("All India", meta.getCity("all").getName());
        assertEquals("Raipur", new DBcities(splash).getCity("1").getName());

        SessionManager session = AppSession.getmInstance(splash);
        // The analytics client is looked up by the fixed advertising id the shadow hands out, so
        // the session's client id must be the one issued for that id.
        JSONObject client = backend.store().find("analytics_clients", "analytics_id", ShadowAdvertisingIdClient.AD_ID);
        assertEquals(client.optString("client_id"), session.getSessionGoogleClientID());
        // The same client id must also be the gcl_id of the first logged-in tracking record.
        assertEquals(client.optString("client_id"), backend.store().list("logged_in_tracking").optJSONObject(0).optString("gcl_id"));
        assertEquals("on", session.getSessionMongoStatus());
        assertTrue(session.getSessionFilterOption().contains("buy_price_range"));
        assertEquals("1", session.getPgMenuFlag());
    }

    @Test
    public void outdatedVersionShowsUpdateDialogAndStops() throws Exception {
        // Setting the force_update record's version to 39 makes this build count as outdated for
        // the update check.
        backend.store().find("app_settings", "title", "force_update").put("version", "39");
        SplashActivity splash = launch();
        // Waits for the dialog's message view as well, so a dialog without it does not end the
        // wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 10_000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(splash.getString(R.string.force_update_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // No city was stored, so the splash stopped at the update check before loading cities.
        assertEquals(0, new DBCityMeta(splash).getCityCount());

        dialog.findViewById(R.id.goto_google_play).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.garvivik.homeseekerpropsearch", store.getDataString());
        // Opening the store also closes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failingAnswerKeepsSplashWithItsMessage() {
        // Replaces the active-cities answer with a failure that carries code 500 and a message,
        // for this test only.
        backend.on("/apis/v1/search/active_cities", ex -> Answers.fail("500", "Cities are being updated. Please try again"));
        SplashActivity splash = launch();
        idleUntil(() -> ShadowToast.getLatestToast() != null, 10_000);

        assertEquals("Cities are being updated. Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // Nothing was started, so the splash did not move on after the failure.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
