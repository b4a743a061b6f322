/*
 * Pairs a success callback taking the response string with a Volley error callback.
 */
package com.garvivik.homeseekerpropsearch.core;

import com.android.volley.VolleyError;

public interface VolleyCallback {
    void onSuccessResponse(String result);
    void onErrorResponse(VolleyError error);
}
