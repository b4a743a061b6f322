/*
 * Dashboard fragment that gives BaseFragment its layout id through getLayoutResourceID and
 * otherwise defers onActivityCreated to the superclass. It also declares package-private session,
 * user, database, dialog and validation fields. This class assigns none of them, so each holds
 * null unless it is set from outside.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

public class ViewsProjectStatsDashFragment extends BaseFragment {

    private static final String TAG = ViewsProjectStatsDashFragment.class.getSimpleName();

    /**
     * Kept public and argument-free so Android can re-create the fragment after a configuration
     * change or process restart.
     */
    public ViewsProjectStatsDashFragment() {
        // Required empty public constructor
    }


    SessionManager sessionManager;
    ProgressDialog pDialog = null;
    AppUser loginUser;
    DBSeekerStats dbSeekerStats;
    BasicValidations basicValidations;
    DBShortlist dbShortlist;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_views_project_stats_dash_layout;
    }
}
