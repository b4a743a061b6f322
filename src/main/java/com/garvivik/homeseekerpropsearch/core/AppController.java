/*
 * Keeps one Volley request queue per application context and can redirect every request to another
 * backend. getmInstance builds or replaces the instance, and the queue passes each URL through
 * rewriteUrl before connecting.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the app's one Volley request queue.
 */
public class AppController {

    /**
     * Names the base URL (for example http://127.0.0.1:8080) that every request's path is sent to;
     * unset, each request goes to the URL the code gives.
     */
    public static final String BACKEND_URL_SETTING = "homeseeker.backend.url";

    private static AppController mInstance;

    private final Context appContext;

    private final RequestQueue requestQueue;

    private AppController(Context appContext) {
        this.appContext = appContext;
        this.requestQueue = Volley.newRequestQueue(appContext, new HurlStack(AppController::rewriteUrl));
    }

    public static synchronized AppController getmInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, and the old queue is stopped so
        // it no longer dispatches.
        if (mInstance == null || mInstance.appContext != appContext) {
            if (mInstance != null) {
                mInstance.requestQueue.stop();
            }
            mInstance = new AppController(appContext);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    static String rewriteUrl(String url) {
        // Read on every request, so changing the property redirects later requests without
        // rebuilding the queue.
        String base = System.getProperty(BACKEND_URL_SETTING, "");
        if (base.isEmpty()) {
            return url;
        }
        try {
            URL original = new URL(url);
            return base.replaceAll("/+$", "") + original.getFile();
        } catch (MalformedURLException e) {
            // An unparsable URL passes through unchanged.
            return url;
        }
    }
}
