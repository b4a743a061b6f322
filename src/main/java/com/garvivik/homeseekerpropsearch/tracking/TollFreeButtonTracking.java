/*
 * Logs a "toll_free_btn_tracking" analytics event whose value joins the session city, the
 * logged-in user's mobile number, the Google client ID and the day and time. The constructor fills
 * TrackingConfiguration once. doTrack then rebuilds the string from it and sends it if the prod
 * flag and length cap allow.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class TollFreeButtonTracking {

    private static final String TAG = "TollFreeButtonTracking";

    private final String EVENT_NAME = "toll_free_btn_tracking";
    private final String BUNDLE_PARAM_KEY = "toll_free_btn_click_details";


    private TrackingConfiguration trackingConfiguration;

    public TollFreeButtonTracking(SessionManager sessionManager){


        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

    }

    public void doTrack() {

        if (TrackingConfiguration.isProdInstance()) {

            // Four separators plus 18 characters of day and time leave 78 characters for city,
            // mobile and client ID. With all three at "NA", the value is 24 characters long.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("TollFreeButtonTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        // The order differs from ScreenTracking's: the city comes first and there is no screen
        // name.
        return  trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getMobile() + "#" +
                trackingConfiguration.getGoogleClientId() + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
