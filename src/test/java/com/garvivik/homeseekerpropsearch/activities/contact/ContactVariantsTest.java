package com.garvivik.homeseekerpropsearch.activities.contact;

import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.contactIntent;
import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.dialogText;
import static com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivityTest.openWithUnits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C2: video call and WhatsApp enquiries, and contacting an advertiser, by a signed-in seeker. */
public class ContactVariantsTest extends AppTestCase {

    @Before
    public void signedIn() throws Exception {
        Sessions.signIn(RuntimeEnvironment.getApplication(), backend.store().find("users", "userID", "101"));
    }

    private JSONObject lastEnquiry() throws Exception {
        return backend.store().list("enquiries").getJSONObject(backend.store().list("enquiries").length() - 1);
    }

    @Test
    public void videoCallAndWhatsAppEnquiriesAreStored() throws Exception {
        Activity video = openWithUnits(contactIntent("video_call", "1"));
        ((FlexboxLayout) video.findViewById(R.id.wrapper_bed_room)).getChildAt(1).performClick();
        video.findViewById(R.id.submit_bottom).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("video call"), 10_000);
        assertEquals("1", lastEnquiry().getString("video_call"));
        assertEquals("[3]", lastEnquiry().getString("obj_bhk"));

        // with WhatsApp on the phone the screen hands the poster's number back to its caller
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Activity chat = openWithUnits(contactIntent("whatsapp", "1"));
        ((FlexboxLayout) chat.findViewById(R.id.wrapper_bed_room)).getChildAt(0).performClick();
        chat.findViewById(R.id.submit_bottom).performClick();
        idleUntil(chat::isFinishing, 10_000);
        assertEquals(1800, shadowOf(chat).getResultCode());
        assertEquals("9123456780", shadowOf(chat).getResultIntent().getStringExtra("userMobile"));
        assertEquals("1", lastEnquiry().getString("whatsapp"));
        assertEquals(2, backend.store().list("enquiries").length());
    }

    @Test
    public void advertiserIsContactedFromTheAdvertiserPage() throws Exception {
        JSONObject row = new JSONObject().put("type", "property").put("objName", "2 BHK Flat in Shankar Nagar")
                .put("userTypeName", "Agent").put("purpose", "Sell").put("parentPropertyType", "Residential")
                .put("objTypeId", "1").put("propertyUnitTypeNames", "Flat").put("bhk", "2")
                .put("formattedPrice", "42 L").put("objKey", "2-bhk-flat-shankar-nagar");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactBuilderActivity.class)
                .putExtra("page_name", "listing").putExtra("action_contact", "contact")
                .putExtra("whatsapp", "1").putExtra("object_details", row.toString());
        Activity contact = Robolectric.buildActivity(ContactBuilderActivity.class, intent).setup().get();
        assertTrue(visibleText(contact).contains("2 BHK Flat in Shankar Nagar"));
        contact.findViewById(R.id.submit_bottom).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("Thank you"), 10_000);
        JSONObject enquiry = lastEnquiry();
        assertEquals("2-bhk-flat-shankar-nagar", enquiry.getString("obj_key"));
        assertEquals("1", enquiry.getString("whatsapp"));
        assertEquals("[2]", enquiry.getString("obj_bhk"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("9300000301"));
    }
}
