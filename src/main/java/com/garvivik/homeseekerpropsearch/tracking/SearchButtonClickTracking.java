/*
 * Tracks a search press by parsing the filter options JSON string and pulling out the item type
 * and property purpose. These are sent with the session city and the day and time as one analytics
 * value. The constructor must store the string before calling setObjectDetails, which parses it.
 * The configuration is prepared first, so toString has all its parts once construction ends.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SearchButtonClickTracking {

    private static final String TAG = "SearchButtonClickTracking";

    private final String EVENT_NAME = "search_button_click_tracking";
    private final String BUNDLE_PARAM_KEY = "search_button_click_details";

    private String objectType = "NA";
    private String purpose = "NA";
    /**
     * Has no default because it is only parsed, never printed.
     */
    private String filterOptions;

    private JSONObject dataJson;
    TrackingConfiguration trackingConfiguration;

    public SearchButtonClickTracking(String filterOptions, SessionManager sessionManager){

        this.filterOptions = filterOptions;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

        setObjectDetails();
    }

    /**
     * If the string is not valid JSON, dataJson stays null and both fields stay "NA". If
     * "item_type" is missing, "property_purpose" is never read. For example, {"item_type":"Flat"}
     * yields objectType "Flat" and purpose "NA". Exceptions are printed, not rethrown.
     */
    private void setObjectDetails() {

        try{

            this.dataJson = new JSONObject(filterOptions);

            this.objectType = this.dataJson.get("item_type").toString().trim();
            this.purpose = this.dataJson.get("property_purpose").toString().trim();

        }catch (JSONException e){

            e.printStackTrace();
        }
    }

    public void doTrack(){

        if (TrackingConfiguration.isProdInstance()) {

            // Four separators plus 18 fixed characters leave 78 for type, purpose and city.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("SearchButtonClickTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        // The two parsed filter values come first, then the session city.
        return  objectType + "#" +
                purpose + "#" +
                trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
