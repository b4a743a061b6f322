/*
 * Records an inventory_tracking event for a project listing. The constructor reads the project
 * key, project name and city from a JSON object and turns the caller's inventory type code into a
 * label. toString joins the label, name, key, city, day and time with '#'. Unlike the trackers
 * that ask TrackingConfiguration for the selected city, this one takes the city from the JSON
 * field googleCityName.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import android.os.Bundle;

import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InventoryTracking {
    private final static String TAG = "InventoryTracking";
    private final String EVENT_NAME = "inventory_tracking";
    private final String BUNDLE_PARAM_KEY = "inventory_details";
    TrackingConfiguration trackingConfiguration;

    private JSONObject dataJson;
    /**
     * Each field keeps its "NA" default when the JSON read in setObjectDetails does not reach it.
     */
    private String projectName = "NA";
    private String projectKey = "NA";
    private String citySelected = "NA";
    private String inventoryTypeName = "NA";
    /**
     * Holds either a numeric code such as "1" or a text code such as "lux_pom". It must be
     * non-null, because setObjectDetails calls methods on it.
     */
    private String inventoryType;

    public InventoryTracking(String inventoryType, JSONObject jsonObject, SessionManager sessionManager) {
        this.dataJson = jsonObject;
        this.inventoryType = inventoryType;
        trackingConfiguration = new TrackingConfiguration(sessionManager);
        trackingConfiguration.getTimeTracker();
        trackingConfiguration.setSessionTrackers();
        setObjectDetails();
    }

    private void setObjectDetails() {
        try {
            // The reads run in a fixed order inside one try block. If projectKey is absent, the
            // exception skips the rest of the block, so the name, the city and the type label all
            // stay "NA", including the label mapping below.
            projectKey = dataJson.get("projectKey").toString().trim();
            projectName = dataJson.get("projectName").toString().trim();
            citySelected = dataJson.get("googleCityName").toString().trim();
            if (inventoryType.equalsIgnoreCase("1")) {
                inventoryTypeName = "RESI_PROJ_GALLERY";
            } else if (inventoryType.equalsIgnoreCase("2")) {
                inventoryTypeName = "RESI_PROJ_MONTH";
            } else if (inventoryType.equalsIgnoreCase("3")) {
                inventoryTypeName = "RESI_HOT_PROJ";
            } else if (inventoryType.equalsIgnoreCase("19")) {
                inventoryTypeName = "COMM_PROJ_GALLERY";
            } else if (inventoryType.equalsIgnoreCase("20")) {
                inventoryTypeName = "COMM_PROJ_MONTH";
            } else if (inventoryType.equalsIgnoreCase("21")) {
                inventoryTypeName = "COMM_HOT_PROJ";
            } else if (inventoryType.equals("featured_project_listing")) {
                inventoryTypeName = "FEATURED_PROJ";
            } else if (inventoryType.equals("43")) {
                inventoryTypeName = "HOT_DEALS_GOLD";
            } else if (inventoryType.equals("lux_pom")) {
                inventoryTypeName = "LUXURY_POM";
            } else if (inventoryType.equals("lux_proj_showcase")) {
                inventoryTypeName = "LUXURY_PROJ_SHOWCASE";
            }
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
        return inventoryTypeName + "#" + projectName + "#" + projectKey + "#" + citySelected + "#" +
                trackingConfiguration.getDay() + "#" + trackingConfiguration.getTime();
    }
}
