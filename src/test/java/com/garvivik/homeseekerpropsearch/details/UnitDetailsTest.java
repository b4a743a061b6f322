/*
 * Checks the unit details screen, which is opened by project key, bedroom count and property type
 * id. One test checks that the screen shows the unit heading and built-up area once the project's
 * answer arrives. The other checks that a signed-in user's chat contact runs through the contact
 * builder screen, and that feeding the builder's result back makes the unit screen finish.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.details.UnitDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.google.android.flexbox.FlexboxLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UnitDetailsTest extends DetailsTestCase {

    @Test
    public void showsTheUnitOfTheProject() {
        UnitDetailsActivity screen = open(UnitDetailsActivity.class, "project_key", "asha-green-valley", "bedroom", "3", "property_type_id", "57");
        // the answer shows the project's RERA badge; the app does not print the number
        idleUntil(() -> visibleText(screen).contains("RERA registered"), 10_000);
        String text = visibleText(screen);
        assertTrue(text, text.contains("3 BHK Flat for Sale in Asha Green Valley"));
        assertTrue(text, text.contains("Buildup Area: 1450 Sq. Ft"));
    }

    @Test
    public void aWhatsAppContactReopensTheUnitWithoutLeavingTheOldOneBehind() throws Exception {
        // Signs in the backend's user 101 and installs a package named com.whatsapp, so the screen
        // offers its chat contact button once the answer arrives.
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        UnitDetailsActivity unit = open(UnitDetailsActivity.class, "project_key", "asha-green-valley", "bedroom", "3", "property_type_id", "57");
        idleUntil(() -> unit.findViewById(R.id.get_contacted_whatsapp).isShown(), 10_000);
        unit.findViewById(R.id.get_contacted_whatsapp).performClick();
        // The contact button starts the builder for a result. That same intent builds the builder
        // screen here and later delivers its answer back to the unit screen.
        Intent toChat = shadowOf(unit).getNextStartedActivityForResult().intent;
        Activity chat = Robolectric.buildActivity(ContactBuilderActivity.class, toChat).setup().get();
        FlexboxLayout bhk = chat.findViewById(R.id.wrapper_bed_room);
        idleUntil(() -> bhk.getChildCount() > 0, 10_000);
        // Picks the first bedroom choice, which the builder fills from its own answer, then
        // submits and waits for the builder to finish.
        bhk.getChildAt(0).performClick();
        chat.findViewById(R.id.submit_bottom).performClick();
        idleUntil(chat::isFinishing, 10_000);
        // The builder is expected to finish with result code 1800.
        assertEquals(1800, shadowOf(chat).getResultCode());

        // Hands the builder's code and result intent back to the unit screen, which must then be
        // finishing, so no second copy of it stays open.
        shadowOf(unit).receiveResult(toChat, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        assertTrue(unit.isFinishing());
    }
}
