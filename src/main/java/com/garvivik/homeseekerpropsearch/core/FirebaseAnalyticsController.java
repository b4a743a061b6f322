/*
 * Process-wide singleton that holds one FirebaseAnalytics handle and logs screen views.
 * getmInstance builds it with the first context passed and ignores the contexts given on later
 * calls. The constructor fills the handle through the lazy getter, so trackScreenView can use the
 * field directly. Each screen view sets the current screen on the activity, then logs a view-item
 * event with category "screen" and the screen name.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsController {

    private static FirebaseAnalyticsController mInstance;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context context;

    private FirebaseAnalyticsController(Context context){
        this.context = context;
        mFirebaseAnalytics = getmFirebaseAnalytics();
    }

    public static synchronized FirebaseAnalyticsController getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FirebaseAnalyticsController(context);
        }
        return mInstance;
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return mFirebaseAnalytics;
    }

    public void trackScreenView(String screenName, AppCompatActivity activity) {
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

}
