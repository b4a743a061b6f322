/*
 * Reports a featured search selection and picks one of three Firebase event names by the type
 * string: location, project or builder. The summary from toString carries the region name, the
 * part of the region id before its first dash, the selected city, the day and the time. All of
 * these are read fresh on each call from a per-instance TrackingConfiguration.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class FeaturedSearchTracking {
    private final static String TAG = "FeaturedSearchTracking";
    TrackingConfiguration trackingConfiguration;

    private String regionID;
    private String regionName;
    private String type;

    public FeaturedSearchTracking(String regionID, String regionName, String type, SessionManager sessionManager) {
        this.regionID = regionID;
        this.regionName = regionName;
        this.type = type;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            if (this.toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {
                // The debug line is written before the type is checked, so an unrecognised type is
                // logged here but sends no event.
                Timber.d(TAG + ":(" + this.toString().length() + ")=> " + this.toString());
                // Matching uses equalsIgnoreCase, so "Location" and "LOCATION" pick the same
                // event. The branches differ only in event name and bundle key.
                if (type.equalsIgnoreCase("location")) {
                    final String EVENT_NAME = "searched_location_tracking";
                    final String BUNDLE_PARAM_KEY = "searched_location_details";
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_PARAM_KEY, this.toString());
                    MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, bundle);
                } else if (type.equalsIgnoreCase("project")) {
                    final String EVENT_NAME = "searched_project_tracking";
                    final String BUNDLE_PARAM_KEY = "searched_project_details";
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_PARAM_KEY, this.toString());
                    MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, bundle);
                } else if (type.equalsIgnoreCase("builder")) {
                    final String EVENT_NAME = "searched_builder_tracking";
                    final String BUNDLE_PARAM_KEY = "searched_builder_details";
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_PARAM_KEY, this.toString());
                    MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, bundle);
                }
            }
        }
    }

    @Override
    public String toString() {
        // split("-") works on a regex: "512-loc" gives "512", an id without a dash is kept whole,
        // and "-5" gives an empty id. regionID must be non-null.
        String[] splitedID = regionID.split("-");
        return regionName + "#ID:" + splitedID[0] + "#" + trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
