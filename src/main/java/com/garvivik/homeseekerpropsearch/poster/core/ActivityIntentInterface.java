/*
 * Callback asking the implementer to open the named activity with JSON data.
 */
package com.garvivik.homeseekerpropsearch.poster.core;

import org.json.JSONObject;

public interface ActivityIntentInterface {
    void sendToActivity(String activityName, JSONObject object);
}
