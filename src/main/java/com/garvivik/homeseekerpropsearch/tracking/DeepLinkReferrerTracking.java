/*
 * Reports the deep-link referrer to Firebase Analytics as one string parameter, adding the day and
 * time from its own TrackingConfiguration, which the constructor primes with getTimeTracker().
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class DeepLinkReferrerTracking {
    private final static String TAG = "DeepLinkReferrerTracking";
    private final String EVENT_NAME = "deeplink_referrer_tracking";
    private final String BUNDLE_PARAM_KEY = "deeplink_referrer_details";
    TrackingConfiguration trackingConfiguration;

    private String referrer;

    public DeepLinkReferrerTracking(String referrer, SessionManager sessionManager) {
        this.referrer = referrer;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // Both guards must pass before anything is logged; an over-length summary is dropped
            // silently rather than cut short.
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
        // Example: referrer "mail" yields "mail#<day>#<time>". The referrer is passed through
        // unaltered, so its full length counts against the limit.
        return referrer + "#" + trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
