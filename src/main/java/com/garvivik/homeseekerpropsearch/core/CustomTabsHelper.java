/*
 * Chooses which installed browser should open custom tabs. It lists every activity that handles a
 * web URL and keeps those whose package also offers the custom tabs service.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

/**
 * Picks the browser package that opens custom tabs: the default browser when it supports them,
 * else the first one that does; null when none does.
 */
public class CustomTabsHelper {

    public static String getPackageNameToUse(Context context) {
        PackageManager pm = context.getPackageManager();
        // Any http URL would do; it only serves to find the activities that view web pages.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultViewHandler = pm.resolveActivity(activityIntent, 0);
        // Null when no single default handler resolves.
        String defaultPackage = defaultViewHandler == null ? null : defaultViewHandler.activityInfo.packageName;

        String firstSupporting = null;
        List<ResolveInfo> handlers = pm.queryIntentActivities(activityIntent, 0);
        for (ResolveInfo info : handlers) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            // A handler counts only when its package resolves the custom tabs connection service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                if (info.activityInfo.packageName.equals(defaultPackage)) {
                    // The default browser wins as soon as it is found to qualify; otherwise the
                    // first qualifying handler in query order is returned, or null.
                    return defaultPackage;
                }
                if (firstSupporting == null) {
                    firstSupporting = info.activityInfo.packageName;
                }
            }
        }
        return firstSupporting;
    }
}
