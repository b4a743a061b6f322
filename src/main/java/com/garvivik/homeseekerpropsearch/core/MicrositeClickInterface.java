/*
 * Callback for a microsite view click, carrying the microsite's JSON data.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface MicrositeClickInterface {
    void onViewMicrositeClick(JSONObject micrositeData);
}
