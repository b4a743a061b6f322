/*
 * Follows one visit to a project's details screen: the view it records in the backend, the link it
 * passes to the share chooser, the page the first banner opens, and the brochure download it
 * queues once storage permission is granted. Each step reads the intent the screen started most
 * recently. The clicks must therefore run in this order, and each started intent must be taken
 * before the next click.
 */
package com.garvivik.homeseekerpropsearch.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;

import com.karumi.dexter.DexterActivity;

import org.json.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ShareBannerViewTest extends DetailsTestCase {

    @Test
    public void aViewIsRecordedTheLinkSharedAndTheBannerShown() throws Exception {
        JSONArray views = backend.store().list("views");
        // The views list is the backend's live array, so its length before opening marks where the
        // new entry will land. The wait needs both that entry and the first banner to be shown.
        int kept = views.length();
        ProjectDetailsActivity screen = open(ProjectDetailsActivity.class, "project_key", "asha-green-valley");
        idleUntil(() -> views.length() == kept + 1 && screen.findViewById(R.id.banner_section_1).isShown(), 10_000);
        assertEquals("1001", views.getJSONObject(kept).getString("obj_id"));
        assertEquals("client-1", views.getJSONObject(kept).getString("client_id"));

        screen.findViewById(R.id.checkbox_share).performClick();
        // Sharing starts a chooser, and the link travels as the text of the intent wrapped inside
        // it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.listings.example/asha-green-valley-pdet", share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.banner_section_1).performClick();
        Intent banner = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.propfinder.example/home-loan", banner.getDataString());
        // Only the first banner section is expected; the third one stays hidden.
        assertTrue(!screen.findViewById(R.id.banner_section_3).isShown());

        // the brochure: the user allows storage and the download is handed to the device
        screen.findViewById(R.id.download_brochure_wrapper).performClick();
        // The download click starts the permission helper's activity. Building that activity from
        // the started intent and answering its request with both permissions granted lets the
        // screen go on and queue the download.
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A single request reaching the shadow download manager shows that the brochure was handed
        // to the device.
        assertEquals(1, shadowOf(screen.getSystemService(DownloadManager.class)).getRequestCount());
    }
}
