/*
 * Callback for a project unit image click, passing unit JSON and name.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface ProjUnitImageClickInterface {
    void onProjUnitImageClick(JSONObject unitData, String unitName);
}
