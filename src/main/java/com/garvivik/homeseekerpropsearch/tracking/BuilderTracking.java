/*
 * Builds and sends a builder analytics event. The builder name and city come from the given JSON
 * object and the key comes from the caller. toString joins them with '#', adding the day and time
 * from a per-instance TrackingConfiguration.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BuilderTracking {
    private final static String TAG = "BuilderTracking";
    private final String EVENT_NAME = "builder_tracking";
    private final String BUNDLE_PARAM_KEY = "builder_details";
    TrackingConfiguration trackingConfiguration;

    private JSONObject dataJson;
    private String builderName = "NA";
    private String cityName = "NA";
    private String builderKey;

    public BuilderTracking(JSONObject jsonObject, SessionManager sessionManager, String builderKey) {
        this.dataJson = jsonObject;
        this.builderKey = builderKey;
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        setObjectDetails();
    }

    private void setObjectDetails() {
        try {
            builderName = dataJson.get("projectBuilderName").toString().trim();
            cityName = dataJson.get("cityName").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
            // The event is sent only on a production instance and only when the summary fits
            // within TRACKING_VALUE_LENGTH; a longer summary is dropped without any log line.
            // toString is rebuilt for the check, the log and the bundle.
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
        // Example: name N, key 7 and city Pune give "N#7#Pune#<day>#<time>".
        return builderName + "#" + builderKey + "#" + cityName + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
