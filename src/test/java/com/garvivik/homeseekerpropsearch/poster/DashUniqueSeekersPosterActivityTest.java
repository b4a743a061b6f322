package com.garvivik.homeseekerpropsearch.poster;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** P9: unique seekers by tab, a seeker's profile and their responses. */
public class DashUniqueSeekersPosterActivityTest extends PosterTestCase {

    @Test
    public void seekersByTabProfileAndResponses() throws Exception {
        signIn();
        DashUniqueSeekersPosterActivity activity = Robolectric.buildActivity(DashUniqueSeekersPosterActivity.class).setup().get();
        waitFor(activity, "Ravi Kumar", "Meena Sahu", "Arjun Verma");
        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(2);
        waitFor(activity, "Arjun Verma");
        assertFalse(visibleText(activity).contains("Ravi Kumar"));
        ((AHBottomNavigation) activity.findViewById(R.id.action_panel)).setCurrentItem(0);
        waitFor(activity, "Ravi Kumar");

        RecyclerView list = activity.findViewById(R.id.listing_recycler_view);
        int pos = textOf(row(list, 0)).contains("Ravi Kumar") ? 0 : textOf(row(list, 1)).contains("Ravi Kumar") ? 1 : 2;
        row(list, pos).findViewById(R.id.view_profile).performClick();
        Intent profileIntent = shadowOf(activity).getNextStartedActivity();
        DashUniqueSeekerProfilePosterActivity profile = Robolectric.buildActivity(DashUniqueSeekerProfilePosterActivity.class, profileIntent).setup().get();
        waitFor(profile, "Ravi Kumar", "Shankar Nagar", "30 L");

        row(list, pos).findViewById(R.id.view_responses).performClick();
        Intent responsesIntent = shadowOf(activity).getNextStartedActivity();
        DashViewResponseSeekerPosterActivity responses = Robolectric.buildActivity(DashViewResponseSeekerPosterActivity.class, responsesIntent).setup().get();
        waitFor(responses, "3 BHK Villa in Naya Raipur", "Asha Green Valley");
    }
}
