package com.garvivik.homeseekerpropsearch.poster.core;

import org.json.JSONObject;

/**
 * Callback passing a unique-seeker action type together with its JSON data.
 */
public interface UniqueSeekerActionInterface {
    void uniqueSeekerActionClicked(String uniqueSeekerActionType,JSONObject jsonObject);
}
