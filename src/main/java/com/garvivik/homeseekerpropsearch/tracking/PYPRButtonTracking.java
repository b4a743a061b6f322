/*
 * Builds one "#"-joined value from a user's mobile number, the session city, a property purpose
 * and the current day and time, and sends it as a single analytics event. The constructor does all
 * the gathering: it reads the two maps, then has its own TrackingConfiguration stamp the day and
 * time and load the session values. After that, toString only reads stored fields, so calling
 * doTrack later still reports the moment of construction.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import java.util.HashMap;

import timber.log.Timber;

public class PYPRButtonTracking  {

    private static final String TAG = "PYPRButtonTracking";

    static final String USER_MOBILE_HASH_KEY = "user_mobile";

    private final String EVENT_NAME = "pypr_button_tracking";
    private final String BUNDLE_PARAM_KEY = "pypr_details";

    /**
     * Keeps "NA" when the map has no such key or maps it to null. Both maps must be non-null, or
     * get throws NullPointerException.
     */
    private String mobile = "NA";
    private String purpose = "NA";

    TrackingConfiguration trackingConfiguration;

    public PYPRButtonTracking(HashMap<String, String> user_details_map, HashMap<String, String> prop_details_map, SessionManager sessionManager){

        if(user_details_map.get(USER_MOBILE_HASH_KEY)!=null){
            mobile = user_details_map.get(USER_MOBILE_HASH_KEY);
        }

        if(prop_details_map.get("property_purpose")!=null){
            purpose = prop_details_map.get("property_purpose");
        }

        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

    }

    public void doTrack() {

        if (TrackingConfiguration.isProdInstance()) {

            // The day takes 10 characters, the time 8, and there are four separators, so mobile,
            // city and purpose together may hold at most 78 characters. A longer value is dropped
            // without being logged or sent.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("PYPRButtonTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        return  mobile + "#" +
                trackingConfiguration.getCitySelected() + "#" +
                purpose + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
