/*
 * Records a property as an analytics event whose value joins its name, its key and its city key,
 * read from the property JSON, with the day and time stamped when the object is built. The
 * constructor prepares TrackingConfiguration and then copies the JSON fields into strings that
 * default to "NA". toString only reads those stored strings, and doTrack sends the result once it
 * passes the prod check and the length cap.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PropertyTracking {

    private static final String TAG = "PropertyTracking";

    private final String EVENT_NAME = "property_tracking";
    private final String BUNDLE_PARAM_KEY = "property_details";

    private String propertyName = "NA";
    private String propertyKey = "NA";
    private String citySelected = "NA";

    private JSONObject dataJson;
    TrackingConfiguration trackingConfiguration;

    public PropertyTracking(JSONObject property, SessionManager sessionManager){

        this.dataJson = property;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

        setObjectDetails();
    }

    /**
     * Reads "propertyKey", then "propertyName", then "cityKeyId". The city key is spelled with a
     * lowercase d here, and org.json lookups are case-sensitive. A JSONException at any step
     * leaves that field and every later one at "NA" but keeps the earlier ones; the exception is
     * only printed.
     */
    private void setObjectDetails() {

        try{

            this.propertyKey = this.dataJson.get("propertyKey").toString().trim();
            this.propertyName = this.dataJson.get("propertyName").toString().trim();
            this.citySelected = this.dataJson.get("cityKeyId").toString().trim();


        }catch (JSONException e){

            e.printStackTrace();
        }
    }

    public void doTrack(){

        if (TrackingConfiguration.isProdInstance()) {

            // Four separators plus the 18 characters of day and time leave 78 characters for the
            // name, key and city. For example, a 70-character name with "NA" for key and city
            // gives 96 and is sent.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("PropertyTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        // The output order differs from the read order: the name comes before the key.
        return  propertyName + "#" +
                propertyKey + "#" +
                citySelected + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
