/*
 * Sends a city_tracking analytics event whose single string parameter joins the city name given by
 * the caller with the mobile, client id, day and time taken from a TrackingConfiguration built
 * from the session manager.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class CityTracking {
    private final static String TAG = "CityTracking";
    private final String EVENT_NAME = "city_tracking";
    private final String BUNDLE_PARAM_KEY = "city_details";
    TrackingConfiguration trackingConfiguration;

    private String cityName;

    public CityTracking(String cityName, SessionManager sessionManager) {
        this.cityName = cityName;
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // Nothing is sent, not even the debug log, when the joined text exceeds
            // TRACKING_VALUE_LENGTH or the instance is not production.
            if (this.toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {
                Bundle bundle = new Bundle();
                Timber.d(TAG + ":(" + this.toString().length() + ")=> " + this.toString());
                bundle.putString(BUNDLE_PARAM_KEY, this.toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, bundle);
            }
        }
    }

    @Override
    public String toString() {
        // A null cityName prints as "null" rather than failing, because string concatenation
        // converts it.
        return cityName + "#" + trackingConfiguration.getMobile() + "#" +
                trackingConfiguration.getGoogleClientId() + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
