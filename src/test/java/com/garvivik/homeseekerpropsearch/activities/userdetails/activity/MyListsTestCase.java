package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garvivik.homeseekerpropsearch.R;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The seeker of shared.json "users" (101) signed in the way the OTP login screen stores him. */
abstract class MyListsTestCase extends AppTestCase {

    static final String TOKEN = "tok-seeker-101";

    void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        new DBUser(context).insertUser(new AppUser("0", "1", "1", "0", "101", "Ravi Kumar",
                "9876543210", "ravi@mail.example", TOKEN, ""));
        SessionManager session = AppSession.getmInstance(context);
        session.setSessionUserID("101");
        session.setSessionMongoStatus("on");
        session.setSessionGoogleClientID("client-101");
        session.setCitySession("1");
        session.setGoogleMapFlag("2");
    }

    /** A record that another part keeps for what the user did (a search, a view, a shortlist, an enquiry). */
    void did(String list, String json) throws Exception {
        backend.store().list(list).put(new JSONObject(json));
    }

    void clear(String list) {
        while (backend.store().list(list).length() > 0) {
            backend.store().list(list).remove(0);
        }
    }

    /** The shown dialog (layout_error_dialog / layout_message_dialog) whose button says this, or null. */
    static Dialog dialogWithButton(String button) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView close = dialog.isShowing() ? dialog.findViewById(R.id.close_dialog) : null;
            if (close != null && button.contentEquals(close.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
