/*
 * Shows statistics for one project in a tabbed screen. onCreate reads the OBJECT_ID, PROJECT_NAME
 * and PROJECT_KEY extras, titles the toolbar, shows the info fragment and builds the bottom
 * navigation. replaceFragment makes a new fragment for a tag and gives it the id, key and name as
 * arguments. It then swaps that fragment into frameLayout. The fragmentTag field is the shared
 * state: onCreate and the tab listener write it, and swipe-to-refresh reads it to rebuild the
 * fragment on screen.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.fragment.InfoProjectStatsDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.ResponseProjectStatsDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.ViewPropertyStatsDashFragment;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

public class DashProjectStatsPosterActivity extends BasePosterActivity {

    private static final String TAG = DashProjectStatsPosterActivity.class.getSimpleName();

    /**
     * Holds the activity itself; it is passed to initMain and used for resource lookups.
     */
    private final Context mContext = this;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;

    /**
     * Default title, replaced by the PROJECT_NAME extra when present; it also reaches the
     * fragments as objectName.
     */
    String TITLE = "Project Details";
    /**
     * These stay empty strings when their extras are missing.
     */
    String objectID = "";
    String objectKey = "";
    /**
     * Tag of the fragment shown now; a refresh rebuilds whatever this names.
     */
    String fragmentTag = "";

    FragmentManager fragmentManager;
    Fragment fragment = null;

    AHBottomNavigationItem infoAction, responseAction, viewAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_project_stats);

        // Binding must come before any use of toolbar, swipeToRefresh or action_panel, which are
        // null until then.
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);

        // Extras are read before setupToolbar, so the toolbar shows the project name rather than
        // the default title.
        getIntentExtra();

        setupToolbar(toolbar, TITLE);

        refreshActivity(swipeToRefresh);

        // The info fragment is the default screen; setting the field here makes an early refresh
        // reload it.
        fragmentTag = "info_project_stats_fragment";
        setDefaultFragment("info_project_stats_fragment");

        setupActionPanel();

        mFirebaseScreenTracking();

    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.DashProjectStatsPosterActivityKey), sessionManager).doTrack();
    }

    private void getIntentExtra() {
        Bundle bundle = getIntent().getExtras();

        // Each key is checked on its own, so a missing extra leaves only that field at its
        // default.
        if (getIntent().hasExtra("OBJECT_ID")) {
            objectID = bundle.getString("OBJECT_ID");
        }

        if (getIntent().hasExtra("PROJECT_NAME")) {
            TITLE = bundle.getString("PROJECT_NAME");

        }

        if (getIntent().hasExtra("PROJECT_KEY")) {
            objectKey = bundle.getString("PROJECT_KEY");

        }
    }

    private void setupActionPanel() {

        configAHNavPanel(action_panel);
        infoAction = new AHBottomNavigationItem(R.string.proj_info, R.drawable.ic_request, R.color.colorAccent);
        responseAction = new AHBottomNavigationItem(R.string.proj_responses, R.drawable.ic_fly, R.color.colorAccent);
        viewAction = new AHBottomNavigationItem(R.string.proj_views, R.drawable.ic_viewed_dark, R.color.colorAccent);

        // Tab positions follow the order items are added: info is 0 and responses is 1.
        action_panel.addItem(infoAction);
        action_panel.addItem(responseAction);

        // Set listeners
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                // A position matching no case leaves fragmentTag unchanged, so the current
                // fragment is simply reloaded.
                switch (position){

                    case 0:
                        fragmentTag = "info_project_stats_fragment";
                        break;

                    case 1:
                        fragmentTag = "response_project_stats_fragment";
                        break;

                    case 2:
                        fragmentTag = "view_project_stats_fragment";
                        break;

                }

                replaceFragment(fragmentTag);

                // Returning true accepts the selection.
                return true;
            }
        });

    }

    private void setDefaultFragment(String fragmentTag) {
        replaceFragment(fragmentTag);
    }

    private void replaceFragment(String fragmentTag) {


        // Tags are compared ignoring case, and each call builds a new instance, so the fragment
        // starts from its arguments alone.
        if (fragmentTag.equalsIgnoreCase("info_project_stats_fragment"))
            fragment = new InfoProjectStatsDashFragment();
        else if (fragmentTag.equalsIgnoreCase("response_project_stats_fragment"))
            fragment = new ResponseProjectStatsDashFragment();
        else if (fragmentTag.equalsIgnoreCase("view_project_stats_fragment"))
            fragment = new ViewPropertyStatsDashFragment();

        // Fragments read the project through the keys objectID, objectKey and objectName.
        Bundle bundle = new Bundle();
        bundle.putString("objectID", objectID);
        bundle.putString("objectKey", objectKey);
        bundle.putString("objectName", TITLE);
        fragment.setArguments(bundle);

        if (fragmentManager != null) {
            fragmentManager = null;
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragmentTag);
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, at
        // the cost that the swap may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
            /* reload the current fragment on refresh */
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once because the reload is only a fragment replace with no
                // wait.
                swipeToRefresh.setRefreshing(false);
                // Passing 0 for both animations turns off the activity transition animation.
                overridePendingTransition(0, 0);
                replaceFragment(fragmentTag);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is reported on every resume, not just on first creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashProjectStatsPosterActivity), null);
    }
}
