/*
 * Builds a string request whose body parameters and headers come from the given maps, applies a
 * retry policy and queues it on AppController's shared queue. The callback receives the raw
 * response string or the Volley error.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Sends one form request on the app's queue and hands the answer to a VolleyCallback.
 */
public class VolleyUtils {

    public static void getApiResponse(Context context, int method, String url, final Map<String, String> params,
                                      final Map<String, String> headers, final VolleyCallback callback) {
        StringRequest request = new StringRequest(method, url, callback::onSuccessResponse, callback::onErrorResponse) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these as the form body for methods that carry one.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        // Ten-second initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(context).addToRequestQueue(request);
    }
}
