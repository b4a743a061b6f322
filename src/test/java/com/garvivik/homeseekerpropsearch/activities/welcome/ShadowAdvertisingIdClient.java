/*
 * Stand-in for the device's ad service: Play services (which answers AdvertisingIdClient on a phone)
 * is absent under Robolectric, so this shadow hands out one fixed advertising id.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {

    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(AD_ID, false);
    }
}
