/*
 * Creates a new Google Analytics receiver for every broadcast and passes it the same context and
 * intent, with no filtering.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Forwards campaign tracking broadcasts to the Google Analytics CampaignTrackingReceiver.
 */
public class HOLCampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
