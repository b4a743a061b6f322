/*
 * Records an agent analytics event: the constructor pulls a name and a city out of a JSON object
 * and pairs them with a key from the caller. doTrack then sends the '#'-joined summary built by
 * toString to Firebase Analytics under one event name. Each instance owns its own
 * TrackingConfiguration, which gets getTimeTracker() before the JSON is read, and toString reads
 * the day and time from it on every call.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AgentTracking {
    private final static String TAG = "AgentTracking";
    private final String EVENT_NAME = "agent_tracking";
    private final String BUNDLE_PARAM_KEY = "agent_details";
    TrackingConfiguration trackingConfiguration;

    private JSONObject dataJson;
    private String agentName = "NA";
    private String cityName = "NA";
    private String agentKey;

    public AgentTracking(JSONObject jsonObject, SessionManager sessionManager, String agentkey) {
        this.dataJson = jsonObject;
        this.agentKey = agentkey;
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        setObjectDetails();
    }

    private void setObjectDetails() {
        try {
            // JSONObject.get throws when a key is absent, so a missing projectBuilderName also
            // skips the cityName read, and both keep "NA". A JSON null becomes the text "null".
            agentName = dataJson.get("projectBuilderName").toString().trim();
            cityName = dataJson.get("cityName").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doTrack() {
        if (TrackingConfiguration.isProdInstance()) {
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
        return agentName + "#" + agentKey + "#" + cityName + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
