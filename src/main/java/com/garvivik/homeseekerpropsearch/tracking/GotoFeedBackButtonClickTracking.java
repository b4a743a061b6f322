/*
 * Logs a click on the go-to-feedback button. The event carries no caller data, only the selected
 * city, day and time from a TrackingConfiguration built and primed in the constructor.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class GotoFeedBackButtonClickTracking {
    /**
     * The debug tag differs from the class name, so log searches must use this text.
     */
    private final static String TAG = "GotoFeedBackButtonTracking";
    private final String EVENT_NAME = "goto_feedback_btn_tracking";
    private final String BUNDLE_PARAM_KEY = "goto_feedback_btn_click_details";
    private TrackingConfiguration trackingConfiguration;

    public GotoFeedBackButtonClickTracking(SessionManager sessionManager) {
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // The event is skipped entirely outside production, or when the text is longer than
            // TRACKING_VALUE_LENGTH.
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
        // Example: "<city>#<day>#<time>", with only three fields.
        return trackingConfiguration.getCitySelected() + "#" + trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
