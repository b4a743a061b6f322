/*
 * Callback receiving the clicked web menu entry as a JSONObject.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface WebMenuClickInterface {
    void onWebMenuClick(JSONObject item);
}
