/*
 * Callback carrying a JSON item and the action name chosen for it.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface ActionClickInterface {
    void onActionItemClick(JSONObject jsonObject, String action);
}
