/*
 * Dashboard fragment whose only contribution is the layout id it returns to BaseFragment through
 * getLayoutResourceID; onActivityCreated only passes the saved state to the superclass.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garvivik.homeseekerpropsearch.R;

public class ViewPropertyStatsDashFragment extends BaseFragment {

    private static final String TAG = ViewPropertyStatsDashFragment.class.getSimpleName();

    /**
     * Android re-creates fragments through this no-argument constructor, so it must stay public
     * and empty.
     */
    public ViewPropertyStatsDashFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_view_property_stats_dash_layout;
    }
}
