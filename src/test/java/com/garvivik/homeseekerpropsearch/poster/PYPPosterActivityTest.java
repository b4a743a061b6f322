package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        assertEquals("https://www.propertyportal.example/dbho/pyp_app/add/pyp201", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.propertyportal.example/dashboard/index");
        assertEquals(DashboardActivity.class.getName(), shadowOf(pyp).getNextStartedActivity().getComponent().getClassName());
    }
}
