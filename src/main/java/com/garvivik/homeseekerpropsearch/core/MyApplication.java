/*
 * Application subclass that sets up process-wide services at startup and exposes the analytics
 * handles through static getters. onCreate installs a default VM StrictMode policy and enables
 * Stetho only in debuggable builds. It then plants ReleaseTree for Timber, marks the code cache
 * directory read-only, and creates the Firebase and Google Analytics instances. The static getters
 * return null until onCreate has run.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;

import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

public class MyApplication extends Application {

  private static GoogleAnalytics analytics;
  private static Tracker tracker;
  private static FirebaseAnalytics mFirebaseAnalytics;

  @Override
  public void onCreate() {
    super.onCreate();
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());

    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      Stetho.initializeWithDefaults(this);
    }

    Timber.plant(new ReleaseTree());

    getCodeCacheDir().setReadOnly();

    initFA();
    initGAnTracker();
  }

  private void initFA(){
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
  }

  /**
   * The tracker reports uncaught exceptions, collects the advertising ID and records activity
   * screens automatically.
   */
  private void initGAnTracker(){
    analytics = GoogleAnalytics.getInstance(this);
    tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");
    tracker.enableExceptionReporting(true);
    tracker.enableAdvertisingIdCollection(true);
    tracker.enableAutoActivityTracking(true);
  }

  public static GoogleAnalytics analytics() {
    return analytics;
  }

  public static Tracker tracker() {
    return tracker;
  }

  public static com.google.firebase.analytics.FirebaseAnalytics getmFirebaseAnalytics() {
    return mFirebaseAnalytics;
  }

}
