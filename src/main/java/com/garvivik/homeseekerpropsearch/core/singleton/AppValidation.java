/*
 * Hands out one BasicValidations tied to the application context.
 */
package com.garvivik.homeseekerpropsearch.core.singleton;

import android.content.Context;

import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

/**
 * The app's shared BasicValidations.
 */
public class AppValidation {

    private static BasicValidations mInstance;
    private static Context appContext;

    public static synchronized BasicValidations getmInstance(Context context) {
        Context current = context.getApplicationContext();
        // A new application context replaces both the cached context and the instance; otherwise
        // the same instance is returned.
        if (mInstance == null || appContext != current) {
            appContext = current;
            mInstance = new BasicValidations(current);
        }
        return mInstance;
    }
}
