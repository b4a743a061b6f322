/*
 * Stand-in for com.google.firebase.inappmessaging.FirebaseInAppMessaging (not served by any registry):
 * the suppression flag and the trigger events the app sends; there is no campaign to show.
 */
package com.google.firebase.inappmessaging;

import android.util.Log;

public class FirebaseInAppMessaging {

    private static FirebaseInAppMessaging instance;

    private boolean messagesSuppressed;

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public boolean areMessagesSuppressed() {
        return messagesSuppressed;
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        messagesSuppressed = suppressed != null && suppressed;
    }

    public void triggerEvent(String eventName) {
        if (!messagesSuppressed) {
            Log.i("FIAM", "trigger event " + eventName + ": no campaign here");
        }
    }
}
