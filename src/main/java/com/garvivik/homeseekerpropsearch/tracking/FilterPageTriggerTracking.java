/*
 * Sends a filter_page_trigger_tracking event that records which page type and section opened the
 * filter page, joined with the selected city, day and time from a TrackingConfiguration.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class FilterPageTriggerTracking {
    private final static String TAG = "FilterPageTriggerTracking";
    private final String EVENT_NAME = "filter_page_trigger_tracking";
    private final String BUNDLE_PARAM_KEY = "filter_page_trigger_details";
    TrackingConfiguration trackingConfiguration;

    private String pageType, pageSection;

    public FilterPageTriggerTracking(String pageType, String pageSection, SessionManager sessionManager) {
        this.pageType = pageType;
        this.pageSection = pageSection;
        // The configuration gets getTimeTracker() and then setSessionTrackers(), in that order,
        // before toString uses any of its getters.
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // An event from a non-production instance, or one longer than TRACKING_VALUE_LENGTH,
            // is skipped with no fallback.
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
        // Example: "list" and "top" give "list#top#<city>#<day>#<time>".
        return pageType + "#" + pageSection + "#" + trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
