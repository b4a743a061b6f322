/*
 * Screen that reads a deep-link URL passed in the "hol_deep_link" intent extra, parses it into a
 * Uri, and logs its host, path, segments, query, scheme and port. It does not navigate or act on
 * the link.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.garvivik.homeseekerpropsearch.R;

public class DeepLinkActivity extends AppCompatActivity {

    private static final String TAG = "DeepLinkActivity";
    private Context mContext = DeepLinkActivity.this;
    Uri deepLink = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        parseIntentURI();
    }

    private void parseIntentURI() {
        Bundle data = getIntent().getExtras();
        // hasExtra guards the read, so data is non-null here. Without the extra, deepLink stays
        // null and nothing is logged.
        if (getIntent().hasExtra("hol_deep_link")) {
            String holDeepLink = data.getString("hol_deep_link");
            deepLink = Uri.parse(holDeepLink);
            Log.d(TAG, "deepLink: " + deepLink);
            Log.d(TAG, "deepLink_getHost:" + deepLink.getHost());
            Log.d(TAG, "deepLink_getLastPathSegment:" + deepLink.getLastPathSegment());
            Log.d(TAG, "deepLink_getQuery:" + deepLink.getQuery());
            Log.d(TAG, "deepLink_getScheme:" + deepLink.getScheme());
            Log.d(TAG, "deepLink_:getPath" + deepLink.getPath());
            Log.d(TAG, "deepLink_:getPathSegments" + deepLink.getPathSegments());
            Log.d(TAG, "deepLink_:getQueryParameterNames" + deepLink.getQueryParameterNames());
            Log.d(TAG, "deepLink_:getPort" + deepLink.getPort());
        }
    }
}
