/*
 * Handles incoming SMS broadcasts and passes on each message part whose sender contains a fixed
 * substring. The body goes to a single listener held in a static field, so every receiver instance
 * shares it. The two static methods set and clear that listener.
 */
package com.garvivik.homeseekerpropsearch.activities.login.autoread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

    final String TAG = "SMS_RECEIVER";
    private static SmsListener mListener;
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();
        // Each entry is one raw PDU, so a multipart SMS arrives as several entries and each part
        // is forwarded separately.
        Object[] pdus = (Object[]) data.get("pdus");
        for(int i=0;i<pdus.length;i++){
            SmsMessage sms = SmsMessage.createFromPdu((byte[])pdus[i]);
            Log.d(TAG, "SMS_RECEIVER: " + sms);

            String sender = sms.getDisplayOriginatingAddress();
            //You must check here if the sender is your provider and not another one with same text.
            if(sender.toLowerCase().contains("homeon")) {
                String messageBody = sms.getMessageBody();
                //Pass on the text to our listener.
                if (mListener != null) {
                    mListener.messageReceived(messageBody);
                }
            }
        }
    }
    public static void bindListener(SmsListener listener){
        mListener = listener;
    }

    public static void unbindListener(){
        mListener = null;
    }
}
