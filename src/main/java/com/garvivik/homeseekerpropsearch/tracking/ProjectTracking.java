/*
 * Records a project as an analytics event whose value joins the project name and the city key
 * taken from the project JSON with the day and time stamped at construction. The constructor sets
 * up TrackingConfiguration first and then copies the two JSON fields. toString uses only the day
 * and time from that configuration, not its session city. doTrack sends the value only while it
 * fits within TRACKING_VALUE_LENGTH.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ProjectTracking {

    private static final String TAG = "ProjectTracking";

    private final String EVENT_NAME = "project_tracking";
    private final String BUNDLE_PARAM_KEY = "project_details";

    private String projectName = "NA";
    private String citySelected = "NA";

    private JSONObject dataJson;
    TrackingConfiguration trackingConfiguration;

    public ProjectTracking(JSONObject project, SessionManager sessionManager){

        this.dataJson = project;
        this.trackingConfiguration = new TrackingConfiguration(sessionManager);
        this.trackingConfiguration.getTimeTracker();
        this.trackingConfiguration.setSessionTrackers();

        setObjectDetails();
    }

    /**
     * The keys are read in order. If "projectName" is missing, the JSONException skips the city
     * read as well and both fields stay "NA". If only "cityKeyID" is missing, the name already
     * read is kept. The exception is printed and not rethrown, so construction still succeeds.
     */
    private void setObjectDetails() {

        try{

            this.projectName = this.dataJson.get("projectName").toString().trim();
            this.citySelected = this.dataJson.get("cityKeyID").toString().trim();


        }catch (JSONException e){

            e.printStackTrace();
        }
    }

    public void doTrack(){

        if (TrackingConfiguration.isProdInstance()) {

            // Day, time and three separators fix 21 characters, which leaves 79 for the project
            // name and city key together.
            if (toString().length() <= TrackingConfiguration.TRACKING_VALUE_LENGTH) {

                Bundle params = new Bundle();

                Timber.d("ProjectTracking:" + "(" + toString().length() + ")=> " + toString());

                params.putString(BUNDLE_PARAM_KEY, toString());
                MyApplication.getmFirebaseAnalytics().logEvent(EVENT_NAME, params);
            }
        }
    }

    @Override
    public String toString() {

        return  projectName + "#" +
                citySelected + "#" +
                trackingConfiguration.getDay() + "#" +
                trackingConfiguration.getTime();
    }
}
