/*
 * Callback for checking or unchecking a shortlist item given as JSON.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface ShortlistClickInterface {
    void onShortlistItemCheck(JSONObject item, boolean action);
}
