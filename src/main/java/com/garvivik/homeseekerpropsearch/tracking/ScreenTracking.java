/*
 * Logs which screen was shown, sending the screen name with the session city, the user's mobile
 * number, the Google client ID and the day and time as one "#"-joined analytics value. The
 * constructor stores the name and has TrackingConfiguration capture the timestamp and session
 * values at once. doTrack then rebuilds the value from those stored fields and sends it if it fits
 * the length cap.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class ScreenTracking {

    private static final String TAG = "ScreenTracking";

    private final String EVENT_NAME = "screen_tracking";
    private final String BUNDLE_PARAM_KEY = "screen_details";

    private String screenName = "NA";

    TrackingConfiguration trackingConfiguration;

    public ScreenTracking(String screenName, SessionManager sessionManager){

        // The name is stored as given. A null replaces the "NA" default and then appears as the
        // text "null" in toString, because string concatenation turns null into that text.
        this.screenName = screenName;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

    }

    public void doTrack() {

        if (TrackingConfiguration.isProdInstance()) {

            // Five separators and the 18 characters of day and time leave 77 characters for the
            // screen name, city, mobile and client ID together.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("ScreenTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        return  screenName + "#" +
                trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getMobile() + "#" +
                trackingConfiguration.getGoogleClientId() + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }


}
