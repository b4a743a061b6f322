/*
 * Sends a locality_tracking event that names a locality read from a JSON object, followed by an id
 * field and the selected city, day and time from the instance's own TrackingConfiguration.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LocalityTracking {
    private final static String TAG = "LocalityTracking";
    private final String EVENT_NAME = "locality_tracking";
    private final String BUNDLE_PARAM_KEY = "locality_details";
    TrackingConfiguration trackingConfiguration;

    private JSONObject dataJson;
    private String locationName = "NA";
    private String locationID = "NA";

    /**
     * The configuration gets getTimeTracker() and then setSessionTrackers() before
     * setObjectDetails runs.
     */
    public LocalityTracking(JSONObject jsonObject, SessionManager sessionManager) {
        this.dataJson = jsonObject;
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
        setObjectDetails();
    }

    private void setObjectDetails() {
        try {
            // Only cityLocName is read. If that key is missing, JSONObject.get throws, the stack
            // trace is printed and locationName keeps "NA".
            locationName = dataJson.get("cityLocName").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // An event whose text exceeds TRACKING_VALUE_LENGTH is not sent at all.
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
        // Example: locality "Baner" gives "Baner#NA#<city>#<day>#<time>", since nothing here
        // assigns locationID.
        return locationName + "#" + locationID + "#" + trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
