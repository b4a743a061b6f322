/*
 * Logs where a button was pressed, identified by a ButtonEnum constant, as a pyp_button_tracking
 * event. Its text adds the selected city, mobile, day and time from a TrackingConfiguration.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class PYPButtonTracking {
    private final static String TAG = "PYPButtonTracking";
    private final String EVENT_NAME = "pyp_button_tracking";
    private final String BUNDLE_PARAM_KEY = "pyp_details";
    TrackingConfiguration trackingConfiguration;

    private String screenClickedFrom = "NA";

    /**
     * The constant's name, lowercased, becomes the first field, so renaming a constant changes the
     * reported value.
     */
    public enum ButtonEnum {
        FROM_CITY_LANDING, FROM_DASHBOARD, FROM_RHS_MENU, FROM_PYP_PREVIEW, FROM_PYP_PAYMENT, FROM_PYP_DASHBOARD,
        FROM_PYP_INITIAL_REQUIREMENT_PAGE, FROM_ALL_INDIA_PAGE
    }

    public PYPButtonTracking(ButtonEnum screenClickedFrom, SessionManager sessionManager) {
        // This overwrites the "NA" default; for example, FROM_RHS_MENU becomes "from_rhs_menu". A
        // null argument throws here, before the configuration is created.
        this.screenClickedFrom = screenClickedFrom.toString().toLowerCase();
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // The event is sent only on a production instance and only when the text fits within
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
        // Example: "from_dashboard#<city>#<mobile>#<day>#<time>".
        return screenClickedFrom + "#" + trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getMobile() + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
