/*
 * Callback receiving a viewed item as a JSONObject.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface ViewedClickInterface {
    void onViewedItem(JSONObject item);
}
