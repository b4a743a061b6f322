/*
 * Logs a map click as a map_click_tracking event. It joins the clicked object's name and id and a
 * city from the caller with the day and time from a per-instance TrackingConfiguration.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class MapClickTracking {
    private final static String TAG = "MapClickTracking";
    private final String EVENT_NAME = "map_click_tracking";
    private final String BUNDLE_PARAM_KEY = "map_click_details";
    TrackingConfiguration trackingConfiguration;

    private String objectName;
    private String objectID;
    /**
     * The city comes from the caller, not from the configuration's selected city, so it is
     * whatever the caller passes.
     */
    private String cityName;

    public MapClickTracking(String objectName, String objectID, String cityName, SessionManager sessionManager) {
        this.objectName = objectName;
        this.objectID = objectID;
        this.cityName = cityName;
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // Both conditions gate the debug log as well, so an oversized summary leaves no trace.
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
        // Example: "Tower A", "88" and "Pune" give "Tower A#88#Pune#<day>#<time>".
        return objectName + "#" + objectID + "#" + cityName + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
