/*
 * Callback for an offer click, carrying that offer's JSON data.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface OfferClickInterface {
    void onOfferClick(JSONObject offerData);
}
