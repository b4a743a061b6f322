/*
 * Opens web pages in a Custom Tab with the app's dark primary toolbar colour, a share menu item
 * and the page title. Both methods pin the tab to the package CustomTabsHelper returns, if any;
 * otherwise the system picks the browser. openWithUrl may append a session token and adds a
 * headers bundle. openWithoutToken does neither, and does nothing when the context is null.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import timber.log.Timber;

public class MenuBannerUtils {

    /**
     * Opens the url in a Custom Tab. The session ID is appended as apptoken only when a user and
     * session manager are given and the ID is non-empty, after "?" or, when the url already has a
     * query string, after "&".
     */
    public static void openWithUrl(Context context, String url,  AppUser loginUser, SessionManager sessionManager) {
        if (loginUser != null && sessionManager != null) {
            String sessionId = sessionManager.getPYPWebViewSessionID();
            if (!TextUtils.isEmpty(sessionId)) {
                // For example, with ID abc, "/list" becomes "/list?apptoken=abc" and "/list?c=2"
                // becomes "/list?c=2&apptoken=abc".
                url = url + (url.contains("?") ? "&" : "?") + "apptoken=" + sessionId;
            }
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.addDefaultShareMenuItem();
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();

        String packageName = CustomTabsHelper.getPackageNameToUse(context);
        if (packageName != null){
            customTabsIntent.intent.setPackage(packageName);
        }
        Bundle bundle = new Bundle();
        bundle.putString("APP_GARVIVIK", "com.garvivik.homeseekerpropsearch");
        // Browsers that honour the "com.android.browser.headers" extra send these entries as extra
        // HTTP request headers.
        customTabsIntent.intent.putExtra("com.android.browser.headers", bundle);
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public static void openWithoutToken(Context context, String url) {
        Timber.d("WebviewUrl:%s", url);
        if (context != null) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            builder.addDefaultShareMenuItem();
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();

            String packageName = CustomTabsHelper.getPackageNameToUse(context);
            if (packageName != null){
                customTabsIntent.intent.setPackage(packageName);
            }
            customTabsIntent.launchUrl(context, Uri.parse(url));
        }

    }
}
