/*
 * Feeds the manifest's broadcast receivers the broadcasts a device would send. One test sends an
 * install-referrer broadcast and expects the campaign tracking service to start with the same
 * referrer. The other registers a local receiver for "message_receiver" and sends two SMS
 * broadcasts built as raw GSM PDUs by sms() and pack(). Only the one from the portal's sender may
 * be relayed.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.google.android.gms.analytics.CampaignTrackingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The manifest receivers, fed the broadcasts a device sends. */
public class ReceiversTest extends AppTestCase {

    /**
     * JUnit makes a new instance for each test, so this is read afresh each time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installReferrerReachesCampaignTracking() {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=google&utm_campaign=launch"));
        // The condition never holds, so the call only serves as a bounded wait that lets the
        // broadcast be delivered and the service start.
        idleUntil(() -> false, 200);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CampaignTrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("utm_source=google&utm_campaign=launch", service.getStringExtra("referrer"));
    }

    @Test
    public void portalSmsIsRelayedToTheOtpScreens() {
        List<String> relayed = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records each message text the app relays, in the order received.
                relayed.add(intent.getStringExtra("smsMessage"));
            }
        }, new IntentFilter("message_receiver"), Context.RECEIVER_NOT_EXPORTED);

        // This sender is not the portal's, so its message must not be relayed.
        app.sendBroadcast(sms("BANKSMS", "Your OTP is 9999"));
        app.sendBroadcast(sms("VM-HOMEON", "4821 is your Home Seeker OTP"));
        idleUntil(() -> !relayed.isEmpty(), 2_000);

        // Exactly one entry proves the bank message was dropped and the portal message passed
        // through unchanged.
        assertEquals(List.of("4821 is your Home Seeker OTP"), relayed);
    }

    /** An SMS_RECEIVED broadcast holding one GSM SMS-DELIVER PDU from an alphanumeric sender. */
    private static Intent sms(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                // no SMSC
        pdu.write(0x04);                                // SMS-DELIVER
        byte[] address = pack(sender);
        // The count is in 4-bit nibbles of 7-bit characters, rounded up. "BANKSMS" has 7
        // characters: (49 + 3) / 4 = 13 nibbles.
        pdu.write((sender.length() * 7 + 3) / 4);       // address length in semi-octets
        pdu.write(0xD0);                                // alphanumeric address
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                                // protocol id
        pdu.write(0x00);                                // GSM 7-bit alphabet
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7); // time stamp
        byte[] body = pack(text);
        // The user data length counts 7-bit characters, not the packed bytes that follow.
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        // The "format" extra tells the platform's SMS parsing to read the PDUs as 3GPP (GSM)
        // messages.
        return new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    /** GSM 7-bit packing (letters, digits and spaces have their ASCII codes in the GSM alphabet). */
    private static byte[] pack(String s) {
        // Rounds 7 bits per character up to whole bytes: 10 characters need 70 bits, so (70 + 7) /
        // 8 = 9 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7;
            // Only the low 7 bits of each character are kept.
            int c = s.charAt(i) & 0x7f;
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A character at bit offset 0 or 1 within a byte fits in that byte. From offset 2 on,
            // its high bits spill into the next byte. At i = 1 (bit 7), the low bit lands in
            // out[0] and c >> 1 fills the rest of out[1].
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }
}
