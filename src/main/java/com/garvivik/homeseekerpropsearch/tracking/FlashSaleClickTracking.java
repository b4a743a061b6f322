/*
 * Logs a flash sale click as a flash_sale_tracking event. Its one parameter names the page, the
 * clicked position, the selected city, the day and the time, separated by '#'.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class FlashSaleClickTracking {
    private final static String TAG = "FlashSaleClickTracking";
    private final String EVENT_NAME = "flash_sale_tracking";
    private final String BUNDLE_PARAM_KEY = "flash_sale_details";
    TrackingConfiguration trackingConfiguration;

    private String pageName;
    /**
     * The position is held as text, so it is emitted exactly as the caller formatted it.
     */
    private String flashSalePosition;

    public FlashSaleClickTracking(String pageName, String flashSalePosition, SessionManager sessionManager) {
        this.pageName = pageName;
        this.flashSalePosition = flashSalePosition;
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // The summary is rebuilt for the length check, the debug line and the bundle, so all
            // three see the configuration's current values.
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
        // Example: page "home" and position "2" give "home#position:2#<city>#<day>#<time>".
        return pageName + "#position:" + flashSalePosition + "#" + trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
