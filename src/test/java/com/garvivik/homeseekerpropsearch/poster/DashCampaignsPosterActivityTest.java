/*
 * Drives the poster's campaigns list and one campaign's screen after signing in, and checks that a
 * delayed rating prompt shows only once across a rotation. The first test takes the intent that a
 * list row's button starts and builds the details activity from it. It then switches that screen's
 * bottom navigation to its second tab, which loads the plans. The second test sets the session's
 * feedback flag before building the screen, then recreates the screen and advances the main looper
 * past the prompt's delay.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** P11: campaigns and one campaign's inventory and plans. */
public class DashCampaignsPosterActivityTest extends PosterTestCase {

    @Test
    public void campaignsAndDetails() throws Exception {
        signIn();
        DashCampaignsPosterActivity activity = Robolectric.buildActivity(DashCampaignsPosterActivity.class).setup().get();
        // Row 0 is only clicked once these texts are shown, so by then the list has been filled.
        waitFor(activity, "# 401", "# 402", "31 Jan 2027");
        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        row(list, 0).findViewById(R.id.view_campaign_btn).performClick();
        // getNextStartedActivity returns the intent that the click started without launching it,
        // and building the details screen from that same intent carries over whatever extras the
        // row put on it.
        Intent details = shadowOf(activity).getNextStartedActivity();
        DashCampaignDetailsPosterActivity campaign = Robolectric.buildActivity(DashCampaignDetailsPosterActivity.class, details).setup().get();
        waitFor(campaign, "Home page banner", "Featured project");
        assertTrue(visibleText(campaign), shows(campaign, "Home page banner", "Featured project"));
        ((AHBottomNavigation) campaign.findViewById(R.id.action_panel)).setCurrentItem(1);
        waitFor(campaign, "Gold listing plan");
        assertTrue(visibleText(campaign), shows(campaign, "Gold listing plan"));
    }

    /** A rotation before the 90-second rating prompt: only the new screen shows it, not the destroyed one. */
    @Test
    public void aRotationLeavesTheRatingPromptToTheNewScreen() throws Exception {
        signIn();
        // as the splash stores it from the stand-in's start data ("feedback", status 1)
        new SessionManager(RuntimeEnvironment.getApplication()).setFeedbackDialogServerFlag("1");
        ActivityController<DashCampaignsPosterActivity> controller = Robolectric.buildActivity(DashCampaignsPosterActivity.class).setup();
        waitFor(controller.get(), "# 401");
        // recreate destroys the first instance and builds a new one, so if both instances
        // scheduled the prompt it would show twice.
        controller.recreate();
        // Idling for 91 seconds runs the main looper just past the 90-second delay and fires any
        // prompt callbacks that were posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        // Rating dialogs are told apart from other dialogs by their goto_google_play view, and a
        // count of exactly 1 means only one instance showed the prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.goto_google_play) != null).count());
    }
}
