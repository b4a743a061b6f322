/*
 * Callback for a dashboard tab click with an action array and JSON data.
 */
package com.garvivik.homeseekerpropsearch.poster.core;

import org.json.JSONObject;

public interface DashTabsActionInterface {
    void onDashTabClick(String[] actionArray, JSONObject jsonObject);
}
