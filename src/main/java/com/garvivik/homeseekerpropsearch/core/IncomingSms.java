/*
 * Receives SMS broadcasts and decodes each PDU in the "pdus" extra into an SmsMessage. Message
 * bodies from matching senders are relayed within the app. Each part of a multi-part message is
 * handled on its own. An error while relaying one message is caught inside the loop, so later
 * parts still go through. An error while decoding a PDU or reading the extras ends the whole
 * batch.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import timber.log.Timber;

public class IncomingSms extends BroadcastReceiver {
    private final String TAG = "IncomingSms";

    public IncomingSms() {
        super();
    }

    private final String SMS_BUNDLE = "pdus";
    @Override
    public void onReceive(Context context, Intent intent) {
        //retrieve the SMS message received
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                Object[] pdu = (Object[]) bundle.get(SMS_BUNDLE);
                if (pdu != null) {    //SMS Message contents
                    for(Object message : pdu){
                        // The one-argument createFromPdu call has no format parameter.
                        SmsMessage msg = SmsMessage.createFromPdu((byte[]) message);
                        String senderNumber = msg.getDisplayOriginatingAddress();
                        String senderMessage = msg.getDisplayMessageBody();
                        if (senderNumber!=null){
                            try {
                                Timber.d("senderNumber: " + senderNumber);
                                // The match ignores case. For example, a sender shown as
                                // "AD-HomeOn" becomes "ad-homeon" and matches.
                                if (senderNumber.toLowerCase().contains("homeon") && senderMessage!=null) {
                                    Timber.d("senderMessage: " + senderMessage);
                                    Intent smsMessengerIntent = new Intent("message_receiver");
                                    // Pinning the package delivers the "message_receiver"
                                    // broadcast only to this app's receivers; the body travels
                                    // under "smsMessage".
                                    smsMessengerIntent.setPackage(context.getPackageName());
                                    smsMessengerIntent.putExtra("smsMessage", senderMessage);
                                    context.sendBroadcast(smsMessengerIntent);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } //end for loop
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
