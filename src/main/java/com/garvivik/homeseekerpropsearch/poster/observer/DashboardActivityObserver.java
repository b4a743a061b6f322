/*
 * Lifecycle observer that writes an info log line when its owner reaches ON_CREATE; it does
 * nothing until it is registered with a Lifecycle through addObserver.
 */
package com.garvivik.homeseekerpropsearch.poster.observer;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class DashboardActivityObserver implements LifecycleObserver {

    private static String TAG = DashboardActivityObserver.class.getSimpleName();

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreateEvent() {
        Log.i(TAG, "FROM ON CREATE EVENT");
    }

}
