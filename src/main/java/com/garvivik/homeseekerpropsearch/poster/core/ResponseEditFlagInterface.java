package com.garvivik.homeseekerpropsearch.poster.core;

import org.json.JSONObject;

/**
 * Callback for an edit-flag click: project key, response JSON, response count, action type and
 * field.
 */
public interface ResponseEditFlagInterface {
    void onEditFlagClick(String projectKey, JSONObject responseObj, int responseCount, String actionType, String actionField);
}
