/*
 * Callback for a luxury city click, passing that city's JSON data.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface LuxuryCityClickInterface {
    void onLuxuryCityClick(JSONObject luxuryCityData);
}
