/*
 * Callback for contacting an advertiser, with action and selection-type strings.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface AdvertiserContactInterface {
    void onAdvertiserContact(JSONObject advertiser, String action, String selectionType);
}
