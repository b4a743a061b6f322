/*
 * Tests the screen that shows the portal's web form for posting a property, opened from the
 * dashboard's post button. The first test checks that the WebView's loaded address carries the
 * signed-in poster id. It also checks that a page-finished callback for the dashboard address
 * starts DashboardActivity. The second test feeds the form's file chooser a capture-enabled image
 * request while StrictMode kills the process on an exposed file URI. It then checks that the
 * screen stays open and shows a toast. A camera activity is registered in the package manager so
 * the capture intent resolves.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** P2: post / edit a property in the portal's web form. */
public class PYPPosterActivityTest extends PosterTestCase {

    @Test
    public void postYourPropertyLoadsTheFormWithTheStoredIdAndReturnsToTheDashboard() throws Exception {
        signIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(dashboard, "Builder");
        dashboard.findViewById(R.id.post_your_req).performClick();
        Intent form = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PYPPosterActivity.class.getName(), form.getComponent().getClassName());

        PYPPosterActivity pyp = Robolectric.buildActivity(PYPPosterActivity.class, form).setup().get();
        WebView web = pyp.findViewById(R.id.web_view);
        // The expected address ends with the poster id 201 that signIn stored.
        assertEquals("https://www.propertyportal.example/dbho/pyp_app/add/pyp201", shadowOf(web).getLastLoadedUrl());

        // The WebViewClient is called directly with a dashboard page address. The screen must
        // answer by starting the native dashboard.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.propertyportal.example/dashboard/index");
        assertEquals(DashboardActivity.class.getName(), shadowOf(pyp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoAskedForByTheFormOnAndroid7OrLaterDoesNotCloseTheScreen() throws Exception {
        signIn();
        // Storage and camera permissions are granted so the screen's permission checks pass under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(dashboard, "Builder");
        dashboard.findViewById(R.id.post_your_req).performClick();
        PYPPosterActivity pyp = Robolectric.buildActivity(PYPPosterActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Registers a camera activity that answers ACTION_IMAGE_CAPTURE in the default category,
        // so the capture intent finds a handler.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(pyp.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pyp.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Creates the public Pictures directory, where a file for the captured image can be made.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // What the platform turns on for an app targeting Android 7 or later.
        StrictMode.enableDeathOnFileUriExposure();
        try {
            WebView web = pyp.findViewById(R.id.web_view);
            // A minimal FileChooserParams asking for images with capture enabled. The callback
            // ignores the chosen URIs, since only the screen's survival is checked.
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
                @Override public int getMode() { return MODE_OPEN; }
                @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                @Override public boolean isCaptureEnabled() { return true; }
                @Override public CharSequence getTitle() { return null; }
                @Override public String getFilenameHint() { return null; }
                @Override public Intent createIntent() { return null; }
            });
        } finally {
            // Turned off in finally so later tests run without it, even if the chooser throws.
            StrictMode.disableDeathOnFileUriExposure();
        }
        // The screen must still be open, and the latest toast must read Cannot Open Camera.
        assertFalse(pyp.isFinishing());
        assertEquals("Cannot Open Camera", ShadowToast.getTextOfLatestToast());
    }
}
