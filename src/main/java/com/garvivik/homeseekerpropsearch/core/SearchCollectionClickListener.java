/*
 * Listener for a collection bundle click, passing the bundle JSON, title and button type.
 */
package com.garvivik.homeseekerpropsearch.core;

import org.json.JSONObject;

public interface SearchCollectionClickListener {
    void onCollectionBundleClick(JSONObject collectionData, String bundleTitle, String buttonType);
}
