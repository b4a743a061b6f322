/*
 * Callback receiving the clicked saved search as a JSONObject.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface UserSearchListClickInterface {
    void onUserSearchItemClick(JSONObject search);
}
