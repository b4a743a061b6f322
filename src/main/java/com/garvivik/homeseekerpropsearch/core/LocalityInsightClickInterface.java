/*
 * Callback for a locality insight click, passing insight JSON and its name.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface LocalityInsightClickInterface {
    void onLocalityInsightClick(JSONObject laInsightData, String insightName);
}
