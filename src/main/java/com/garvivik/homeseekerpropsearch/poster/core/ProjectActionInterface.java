/*
 * Callback reporting a project action name together with its JSON data.
 */
package com.garvivik.homeseekerpropsearch.poster.core;

import org.json.JSONObject;

public interface ProjectActionInterface {
    void onProjectActionClick(String action,JSONObject jsonObject);
}
