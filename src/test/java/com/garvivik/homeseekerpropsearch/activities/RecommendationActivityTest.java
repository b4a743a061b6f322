/*
 * Checks two screens for a signed-in seeker against the test backend. RecommendationActivity must
 * list, in each of its sections, the homes and projects the backend computes for user 101, with
 * project cards showing the badge, price range, name and builder in that order.
 * WhyRecommendActivity shows the reasons behind one interpretation; switching a reason off and
 * pressing the bottom-bar action must raise the confirmation dialog and change the stored activity
 * status. Both tests seed the app's state with prepare and then signIn, and the screens read from
 * that state.
 */
package com.garvivik.homeseekerpropsearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.AppTestCase;
import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RecommendationActivityTest extends AppTestCase {

    @Test
    public void eachTabListsWhatTheBackendComputesForTheUser() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        SeekerTestSupport.signIn(RuntimeEnvironment.getApplication(), backend.store());
        RecommendationActivity activity = Robolectric.buildActivity(RecommendationActivity.class).setup().get();
        // The sections load independently, so the wait needs one string from each: the rent
        // listing and the two project headers.
        idleUntil(() -> shown(activity).contains("1 bhk flat for rent in shankar nagar")
                && shown(activity).contains("near naya raipur\nshortlist\nverified")
                && shown(activity).contains("you may also be interested in\nshortlist\nverified"), 15_000);

        // The full screen text is passed as the assertion message, so a failure shows what was
        // actually drawn.
        String text = shown(activity);
        // for me: the 2 BHK homes of Raipur, and its projects as "may be interested"
        assertTrue(text, text.contains("2 bhk in raipur"));
        assertTrue(text, text.contains("2 bhk flat in shankar nagar"));
        assertTrue(text, text.contains("2 bhk flat for rent in telibandha"));
        // project cards are drawn as projects: the verified builder's badge, price range, name, builder
        assertTrue(text, text.contains("you may also be interested in\nshortlist\nverified\n₹ 35 l - 62 l\nasha green valley\nby asha builders"));
        // by requirement: flats for rent in Raipur (an unverified owner's, no badge); by shortlist: the shortlisted project's locality
        assertTrue(text, text.contains("flats for rent in raipur\nshortlist\n₹ 9,000\n1 bhk flat for rent in shankar nagar"));
        assertTrue(text, text.contains("near naya raipur\nshortlist\nverified\n₹ 48 l - 90 l\nasha avinash county\nby asha builders"));
    }

    private static String shown(RecommendationActivity activity) {
        // Lowercasing and collapsing runs of spaces make the checks ignore capitalisation and
        // layout padding, while the line breaks between views stay significant.
        return visibleText(activity).toLowerCase().replaceAll(" +", " ");
    }

    @Test
    public void whyRecommendedConfirmsAChange() throws Exception {
        SeekerTestSupport.prepare(RuntimeEnvironment.getApplication(), backend.store(), "1");
        SeekerTestSupport.signIn(RuntimeEnvironment.getApplication(), backend.store());
        // The ip_id extra chooses which interpretation's reasons the screen loads; the data set
        // gives 701 two rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhyRecommendActivity.class).putExtra("ip_id", "701");
        WhyRecommendActivity activity = Robolectric.buildActivity(WhyRecommendActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.why_recommend_recycler_view);
        // Two laid-out rows mean the reasons have arrived, so getChildAt(0) below refers to a real
        // reason.
        idleUntil(() -> rows.getChildCount() == 2, 10_000);
        assertTrue(visibleText(activity).contains("You searched for"));

        ((SwitchCompat) rows.getChildAt(0).findViewById(R.id.use_recommendation)).performClick();
        ((com.aurelhubert.ahbottomnavigation.AHBottomNavigation) activity.findViewById(R.id.detail_activity_bottom_navigation)).setCurrentItem(0);
        // The wait also requires the error_message view, so it only passes once the confirmation's
        // content is present, not on some other dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.error_message) != null, 10_000);

        assertEquals("Your recommendations have been updated.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_message)).getText().toString());
        // After the change, the backend stores "0" as the first activity's status, which shows the
        // switch was sent and not only shown.
        assertEquals("0", backend.store().list("interpretations").getJSONObject(0)
                .getJSONArray("activities").getJSONObject(0).getString("activity_process_status"));
    }
}
