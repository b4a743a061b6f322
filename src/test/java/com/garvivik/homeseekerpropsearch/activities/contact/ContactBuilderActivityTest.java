package com.garvivik.homeseekerpropsearch.activities.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.Sessions;
import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C1: contact the seller of a project from a listing. */
public class ContactBuilderActivityTest extends AppTestCase {

    @Before
    public void started() {
        Sessions.afterSplash(RuntimeEnvironment.getApplication());
    }

    static Intent contactIntent(String extraKey, String extraValue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactBuilderActivity.class)
                .putExtra("page_name", "listing")
                .putExtra("object_details", "{\"projectKey\":\"asha-green-valley\",\"purpose\":\"Sell\",\"parentPropertyType\":\"Residential\"}");
        return extraKey == null ? intent : intent.putExtra(extraKey, extraValue);
    }

    static Activity openWithUnits(Intent intent) {
        Activity contact = Robolectric.buildActivity(ContactBuilderActivity.class, intent).setup().get();
        FlexboxLayout bhk = contact.findViewById(R.id.wrapper_bed_room);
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
        idleUntil(() -> shadowOf(contact).peekNextStartedActivityForResult() != null, 10_000);
        Intent toOtp = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(VerifyOTPActivity.class.getName(), toOtp.getComponent().getClassName());
        Activity otp = Robolectric.buildActivity(VerifyOTPActivity.class, toOtp).setup().get();
        String code = store.object("login_otps").getString(mobile);
        int[] boxes = {R.id.otp_digit_1, R.id.otp_digit_2, R.id.otp_digit_3, R.id.otp_digit_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.id_login_submit).performClick();
        idleUntil(otp::isFinishing, 10_000);
        shadowOf(contact).receiveResult(toOtp, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
    }

    static String dialogText(Dialog dialog) {
        return visibleTextOf(dialog.getWindow().getDecorView());
    }

    private static String visibleTextOf(android.view.View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == android.view.View.VISIBLE) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    text.append(visibleTextOf(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }

    @Test
    public void guestContactsTheSellerOfAProjectAfterVerifyingTheMobile() throws Exception {
        Activity contact = openWithUnits(contactIntent(null, null));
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
        assertEquals(1, enquiries.length());
        JSONObject enquiry = enquiries.getJSONObject(0);
        assertEquals("asha-green-valley", enquiry.getString("obj_key"));
        assertEquals("Meera Shah", enquiry.getString("seeker_name"));
        assertEquals("[2]", enquiry.getString("obj_bhk"));
        assertEquals("seeker", backend.store().find("users", "mobile", "9000000011").getString("userType"));
        String shown = dialogText(ShadowDialog.getLatestDialog());
        assertTrue(shown, shown.contains("Asha Builders") && shown.contains("9123456780"));
    }
}
