/*
 * Callback asking the implementer to show a dialog for given JSON.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface AdvertiserDialogInterface {
    void onShowAdvertiserDialogInterface(JSONObject jsonObject);
}
