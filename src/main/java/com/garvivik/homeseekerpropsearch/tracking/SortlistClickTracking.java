/*
 * Records a shortlist-style click on a listing. The listing JSON is classified as a property, a
 * project or a unit, and its name and ID are sent with the given sort type, the session city and
 * the day and time. The constructor stores both inputs and prepares the configuration before
 * setObjectDetails reads the JSON, because that method needs dataJson set. Anything it cannot
 * classify or read leaves the object fields at "NA", and doTrack sends the result only under the
 * length cap.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SortlistClickTracking {

    private static final String TAG = "SortlistClickTracking";

    private final String EVENT_NAME = "sortlist_click_tracking";
    private final String BUNDLE_PARAM_KEY = "sortlist_click_details";

    private String sortType = "NA";
    private String objectType = "NA";
    private String objectName = "NA";
    private String objectID = "NA";

    private JSONObject dataJson;
    TrackingConfiguration trackingConfiguration;

    /**
     * data must be non-null: setObjectDetails calls has on it, and only JSONException is caught.
     */
    public SortlistClickTracking( String sortType, JSONObject data, SessionManager sessionManager){
        this.sortType = sortType;
        this.dataJson = data;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

        setObjectDetails();
    }

    private void setObjectDetails() {

        try{

            // Without a "type" key, objectType, objectName and objectID all stay "NA".
            if(this.dataJson.has("type")) {

                String type = this.dataJson.get("type").toString().trim();

                // The match ignores case but stores the trimmed text as written, so "PROPERTY" is
                // reported as "PROPERTY". A type that matches neither branch, such as "builder",
                // leaves all three fields at "NA".
                if(type.equalsIgnoreCase("property")) {

                    this.objectType = type;
                    this.objectName = this.dataJson.get("propertyName").toString().trim();
                    this.objectID = this.dataJson.get("propertyID").toString().trim();

                }else if(type.equalsIgnoreCase("project")){

                    // a project entry carrying unit data is tracked as a unit
                    if(this.dataJson.has("is_unit_detail") || this.dataJson.has("unit_title")) {

                        // Either key only has to be present, whatever its value. Only objectType
                        // differs from the plain project branch, which also reads "projectName"
                        // and "projectID".
                        this.objectType = "Unit";
                        this.objectName = this.dataJson.get("projectName").toString().trim();
                        this.objectID = this.dataJson.get("projectID").toString().trim();

                    }else {

                        this.objectType = type;
                        this.objectName = this.dataJson.get("projectName").toString().trim();
                        this.objectID = this.dataJson.get("projectID").toString().trim();
                    }
                }
            }

        }catch (JSONException e){

            e.printStackTrace();
        }
    }

    public void doTrack(){

        if (TrackingConfiguration.isProdInstance()) {

            // Six separators plus 18 fixed characters leave 76 characters for the sort type, the
            // three object fields and the city.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("SortlistClickTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        return sortType + "#" +objectType + "#" +
                objectName + "#" +  objectID + "#" +
                trackingConfiguration.getCitySelected() + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
