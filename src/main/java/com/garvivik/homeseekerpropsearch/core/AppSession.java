/*
 * Shares one SessionManager across screens, built on the application context.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;

/**
 * The app's session, shared by the screens that ask for it.
 */
public class AppSession extends SessionManager {

    private static AppSession mInstance;

    private final Context appContext;

    private AppSession(Context appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    public static synchronized AppSession getmInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilt only when a different application context arrives; otherwise every caller gets
        // the same instance.
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new AppSession(appContext);
        }
        return mInstance;
    }
}
