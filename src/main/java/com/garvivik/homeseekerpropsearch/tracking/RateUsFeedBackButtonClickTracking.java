/*
 * Sends a "rate_us_feedback_btn_tracking" analytics event whose value holds only the session city
 * and the day and time captured in the constructor. No arguments besides the session are taken, so
 * every instance differs only in city and timestamp. doTrack checks the prod flag and the length
 * cap before logging and sending.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class RateUsFeedBackButtonClickTracking {

    private static final String TAG = "RateUsFeedBackButtonTracking";

    private final String EVENT_NAME = "rate_us_feedback_btn_tracking";
    private final String BUNDLE_PARAM_KEY = "rate_us_feedback_btn_click_details";

    

    private TrackingConfiguration trackingConfiguration;

    public RateUsFeedBackButtonClickTracking(SessionManager sessionManager){


        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

    }

    public void doTrack() {

        if (TrackingConfiguration.isProdInstance()) {

            // The value is the city plus 20 fixed characters (10-character day, 8-character time,
            // two separators). A city of "NA" gives 22 characters, and any city up to 80
            // characters passes.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("RateUsFeedBackButtonTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {


        // Each part is read from the configuration as it was filled in the constructor.
        return  trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
