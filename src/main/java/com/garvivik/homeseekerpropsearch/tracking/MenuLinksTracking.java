/*
 * Records which menu link was used. menuName plus the selected city, day and time form one
 * '#'-separated string, sent as the menu_link_details parameter of a menu_links_tracking event.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import timber.log.Timber;

public class MenuLinksTracking {
    private final static String TAG = "MenuLinksTracking";
    private final String EVENT_NAME = "menu_links_tracking";
    private final String BUNDLE_PARAM_KEY = "menu_link_details";
    TrackingConfiguration trackingConfiguration;

    private String menuName;

    public MenuLinksTracking(String menuName, SessionManager sessionManager) {
        this.menuName = menuName;
        // Each event gets a fresh TrackingConfiguration, which receives getTimeTracker() and then
        // setSessionTrackers() before doTrack or toString can read it.
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // Anything longer than TRACKING_VALUE_LENGTH is dropped rather than truncated.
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
        // Example: "Help" gives "Help#<city>#<day>#<time>".
        return menuName + "#" + trackingConfiguration.getCitySelected() + "#" + trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
