package com.garvivik.homeseekerpropsearch.activities.location;

import androidx.fragment.app.Fragment;

/**
 * The "Commute" tab of ExploreLocalityActivity.
 */
public class CommuteLocalityFragment extends Fragment {

    public CommuteLocalityFragment() {
    }
}
