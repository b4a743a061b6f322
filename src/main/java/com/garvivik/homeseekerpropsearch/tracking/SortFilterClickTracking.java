/*
 * Sends a sort-filter event whose value joins the chosen sort type with the session city and the
 * day and time taken at construction. The constructor stores the sort type and fills the
 * configuration, so doTrack only rebuilds and checks the string before logging it.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class SortFilterClickTracking {

    private static final String TAG = "SortFilterClickTracking";

    private final String EVENT_NAME = "sort_filter_tracking";
    private final String BUNDLE_PARAM_KEY = "sort_filter_details";

    private String sortType = "NA";

    TrackingConfiguration trackingConfiguration;

    public SortFilterClickTracking(String sortType, SessionManager sessionManager){
        // A null sort type prints as "null" in toString, because the "NA" default is overwritten.
        this.sortType = sortType;

        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

    }

    public void doTrack() {

        if (TrackingConfiguration.isProdInstance()) {

            // Three separators and 18 characters of day and time leave 79 characters for the sort
            // type and city.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("SortFilterClickTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        return sortType + "#" +
                trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
