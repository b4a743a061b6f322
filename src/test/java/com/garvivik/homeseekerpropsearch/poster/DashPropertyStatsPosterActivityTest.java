/*
 * Opens a property's stats screen with the extras a property card would pass and checks its three
 * tabs: the score section with its hint for improving the score, the responses tab, and the price
 * trends tab. Tabs are switched by index on the action_panel bottom navigation. settleCountUp runs
 * after the score tab and again after the price trends tab, so the animated count-up has finished
 * before the screen moves on or the test returns.
 */
package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** P6: a property's stats (score, responses, price trends), as the property card's view-stats opens them. */
public class DashPropertyStatsPosterActivityTest extends PosterTestCase {

    @Test
    public void scoreResponsesAndPriceTrends() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashPropertyStatsPosterActivity.class)
                .putExtra("PROPERTY_TITLE", "2 BHK Flat").putExtra("PROPERTY_ID", "2101")
                .putExtra("PROPERTY_KEY", "2-bhk-flat-asha-green-valley").putExtra("PROPERTY_LOCATION", "Shankar Nagar")
                .putExtra("PROPERTY_PURPOSE", "Sell");
        DashPropertyStatsPosterActivity activity = Robolectric.buildActivity(DashPropertyStatsPosterActivity.class, intent).setup().get();
        // The score hint appears only after loading, so it is waited for before the visibility
        // checks that follow.
        idleUntil(() -> visibleText(activity).contains("to increase your score by 30 %"), 10_000);
        assertTrue(visibleText(activity).contains("to increase your score by 30 %"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_image_wrapper).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_improve_section).getVisibility());
        // The count-up is settled before the tab switch so its background thread is not still
        // updating the score tab.
        settleCountUp(activity);
        AHBottomNavigation tabs = activity.findViewById(R.id.action_panel);
        tabs.setCurrentItem(1);
        waitFor(activity, "Arjun Verma");
        assertTrue(visibleText(activity), shows(activity, "Arjun Verma"));
        tabs.setCurrentItem(2);
        waitFor(activity, "2 BHK", "36 L", "42 L", "100% of seekers in Shankar Nagar are looking to buy");
        assertTrue(visibleText(activity), shows(activity, "2 BHK", "36 L", "42 L", "100% of seekers in Shankar Nagar are looking to buy"));
        assertTrue(visibleText(activity).contains("Shankar Nagar"));
        settleCountUp(activity);
    }

    /** The score and price-trend tabs count up on a background thread, a step about every 8 ms: let it finish here, not in the next test. */
    private void settleCountUp(DashPropertyStatsPosterActivity activity) {
        // Each poll reads the progress, sleeps 100 ms (about twelve 8 ms steps), runs idle, and
        // reads again; the count-up counts as done only when the value is positive and unchanged.
        idleUntil(() -> {
            android.widget.ProgressBar score = activity.findViewById(R.id.score_progress_bar);
            // A missing bar reads as -1, which the final check never treats as settled.
            int before = score == null ? -1 : score.getProgress();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError so the test fails instead of the
                // interrupt being lost.
                throw new AssertionError(e);
            }
            idle();
            // Since before > 0 can only hold when the bar was found, score is never null at this
            // point.
            return before > 0 && score.getProgress() == before;
        }, 5_000);
    }
}
