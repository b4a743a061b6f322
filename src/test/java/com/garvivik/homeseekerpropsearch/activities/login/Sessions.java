package com.garvivik.homeseekerpropsearch.activities.login;

import android.content.Context;

import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import org.json.JSONObject;

/** Session state the app's start leaves behind, and a signed-in user as the login screens store it. */
public final class Sessions {

    private Sessions() {
    }

    /** What SplashActivity stores: the SMS-retriever hash and the analytics client id. */
    public static SessionManager afterSplash(Context context) {
        SessionManager session = AppSession.getmInstance(context);
        session.setAppSignature("hsAppHash01");
        session.setSessionGoogleClientID("cid-test-1");
        session.setCitySession("1");
        return session;
    }

    /** Signs in a user of shared.json "users" the way LoginVerifyOtpActivity does on "success". */
    public static AppUser signIn(Context context, JSONObject user) throws Exception {
        AppUser appUser = new AppUser("0", "1", "1", "0", user.getString("userID"), user.getString("userName"),
                user.getString("mobile"), user.getString("email"), user.getString("token"), user.optString("profileImgUrl"));
        new DBUser(context).insertUser(appUser);
        afterSplash(context).setSessionUserID(user.getString("userID"));
        return appUser;
    }
}
