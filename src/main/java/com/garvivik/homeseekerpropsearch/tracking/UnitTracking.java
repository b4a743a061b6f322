/*
 * Tracks a unit listing by sending its bedroom count, property type key, project key and city key,
 * all read from the passed JSON, together with the day and time. The constructor stamps the time
 * but does not call setSessionTrackers, so everything except day and time comes from the JSON.
 * Nested unit values are used only when BasicValidations accepts them. Otherwise they stay "NA".
 * doTrack sends the joined value under the usual prod flag and length cap.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UnitTracking {

    private static final String TAG = "UnitTracking";

    private final String EVENT_NAME = "unit_tracking";
    private final String BUNDLE_PARAM_KEY = "unit_details";


    private String bhk = "NA";
    private String propertyUnitKey = "NA";
    private String projectKey = "NA";
    private String citySelected = "NA";

    private JSONObject dataJson;
    TrackingConfiguration trackingConfiguration;
    /**
     * Decides whether each nested unit value may replace its "NA" default.
     */
    BasicValidations basicValidations;

    public UnitTracking(JSONObject data, SessionManager sessionManager){

        this.dataJson = data;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.basicValidations = new BasicValidations();

        setObjectDetails();
    }

    /**
     * Reads in order "projectKey", "cityKeyID", the "units_details" object, then its two fields. A
     * JSONException at any step skips the rest and keeps what was already read; the exception is
     * only printed.
     */
    private void setObjectDetails() {

        try{

            this.projectKey = this.dataJson.get("projectKey").toString().trim();

            this.citySelected = this.dataJson.get("cityKeyID").toString().trim();

            // getJSONObject throws JSONException when the key is missing or is not an object. The
            // catch then leaves bhk and propertyUnitKey at "NA".
            JSONObject unit_details = this.dataJson.getJSONObject("units_details");

            if(unit_details != null ){

                String temp = unit_details.get("propertyUnitBedRooms").toString().trim();

                // bhk takes the trimmed text only when sanatizeString returns true for it.
                // Otherwise it stays "NA".
                if(basicValidations.sanatizeString(temp)){
                    this.bhk = temp;

                }

                String temp1 = unit_details.get("propertyTypeKey").toString().trim();

                if(basicValidations.sanatizeString(temp1)){
                    this.propertyUnitKey = temp1;

                }
            }

        }catch (JSONException e){

            e.printStackTrace();
        }
    }


    public void doTrack() {

        if (TrackingConfiguration.isProdInstance()) {

            // Five separators, the "BHK" suffix and 18 characters of day and time fix 26
            // characters, which leaves 74 for the four values.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("UnitTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        // "BHK" is appended directly to the value, so "2" gives "2BHK" and an unread default gives
        // "NABHK".
        return  bhk + "BHK" + "#" +
                propertyUnitKey + "#" +
                projectKey + "#" +
                citySelected  + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
