/*
 * Shows a poster's property visits in three tabs (by date and time, by active property, by active
 * project), picked from a bottom navigation panel; each tab is a new fragment in the frame layout.
 * Pull-to-refresh rebuilds the current tab from fragmentTag. The screen may also offer a feedback
 * dialog: when the session manager's server flag is "1" and its session flag is "0", a delayed
 * task opens a dialog with store-rating, feedback-form and close actions. Closing that dialog
 * through any of its actions, or resuming while it shows, sets the session flag to "1". Pending
 * delayed tasks are dropped in onDestroy.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.fragment.ActiveProjectSiteVisitDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.ActivePropertySiteVisitDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.DateTimeSiteVisitDashFragment;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import timber.log.Timber;

public class DashSiteVisitListingPosterActivity extends BasePosterActivity {
    /**
     * The activity itself, used as the Context for the dialog, resources and intents.
     */
    private final Context mContext = this;
    private String TITLE = "Property Visit";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    FragmentManager fragmentManager;

    AHBottomNavigationItem dateTimeAction;
    AHBottomNavigationItem activePropAction;
    AHBottomNavigationItem activeProjAction;

    /**
     * Tag of the tab currently shown; pull-to-refresh rebuilds the tab it names.
     */
    String fragmentTag = "";
    Fragment fragment = null;
    /**
     * Created only when the delayed task fires and null until then, which hideFeedbackDialog
     * checks for.
     */
    Dialog feedbackDialog;
    /**
     * Created while the activity is constructed on the main thread, so the delayed task runs on
     * the UI thread and can build the dialog there.
     */
    private final Handler feedbackHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_site_visit_listing);
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        // Set before the first tab is shown so that a refresh before any tab tap rebuilds the date
        // and time tab.
        fragmentTag = "date_time_fragment";
        // The first fragment is committed before the panel exists; the panel only drives later tab
        // switches.
        setDefaultFragment("date_time_fragment");
        setupActionPanel();
        mFirebaseScreenTracking();
        // Only schedules the dialog, which appears after the delay unless the activity is
        // finishing.
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.DashSiteVisitListingPosterActivityKey), sessionManager).doTrack();
    }

    private void setupActionPanel() {
        configAHNavPanel(action_panel);
        dateTimeAction = new AHBottomNavigationItem(R.string.date_time_tab, R.drawable.ic_scheduled_primary_dark, R.color.colorAccent);
        activePropAction = new AHBottomNavigationItem(R.string.active_prop_tab, R.drawable.ic_home, R.color.colorAccent);
        activeProjAction = new AHBottomNavigationItem(R.string.active_proj_tab, R.drawable.ic_project, R.color.colorAccent);

        action_panel.addItem(dateTimeAction);
        action_panel.addItem(activePropAction);
        action_panel.addItem(activeProjAction);
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0: {
                        fragmentTag = "date_time_fragment";
                        break;
                    }
                    case 1: {
                        fragmentTag = "active_property_fragment";
                        break;
                    }
                    case 2: {
                        fragmentTag = "active_project_fragment";
                        break;
                    }
                }
                replaceFragment(fragmentTag);
                return true;
            }
        });
    }

    private void setDefaultFragment(String fragName) {
        replaceFragment(fragName);
    }

    /**
     * Creates a fresh fragment for the tag on each call and replaces the frame layout's content
     * under that tag. commit throws IllegalStateException if the activity state has already been
     * saved, so this must run before that point.
     */
    private void replaceFragment(String fragName) {

        if (fragName.equalsIgnoreCase("date_time_fragment")) {
            fragment = new DateTimeSiteVisitDashFragment();
        } else if (fragName.equalsIgnoreCase("active_property_fragment")) {
            fragment = new ActivePropertySiteVisitDashFragment();
        } else if (fragName.equalsIgnoreCase("active_project_fragment")) {
            fragment = new ActiveProjectSiteVisitDashFragment();
        }

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragName);
        fragmentTransaction.commit();
    }

    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped immediately; the refresh itself is the rebuilt fragment.
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
                replaceFragment(fragmentTag);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_poster_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.tBar_dash_home) {
            startActivity(new Intent(mContext,DashboardActivity.class));
        }

        // Every menu item counts as handled, not only the home item.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
        // If the dialog is showing when the activity resumes, for example after returning from
        // another screen, it is dismissed and the session flag is set to "1".
        hideFeedbackDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending dialog task so it cannot run after the activity is destroyed.
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.DashSiteVisitListingPosterActivity),null);

    }
    private void showFeedbackDialog() {
        if ( null != sessionManager ) {
            // The dialog is scheduled only when the server flag is "1" and the session flag is
            // "0", compared ignoring case. Any other pair of values, or a null sessionManager,
            // schedules nothing.
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1") && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0") ) {
                feedbackDialogHandler();
            }
        }
    }
    private void feedbackDialogHandler() {

        // show the rating dialog after 90 seconds
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay may end while the activity is closing, and in that case no dialog is
                // opened.
                if (!isFinishing()) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }


    /**
     * Builds a dialog that cannot be cancelled, so the back key and outside taps do not close it.
     * It closes only through its three buttons or onResume, and each of these goes through
     * hideFeedbackDialog.
     */
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {

            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);

            TextView goto_google_play = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback = feedbackDialog.findViewById(R.id.goto_feedback);

            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // Tries the store app link first. If no app handles it,
                    // ActivityNotFoundException leads to the same listing opened as a web page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });

            goto_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    // The dialog is hidden and the session flag is set before the feedback form
                    // opens.
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });

            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackDialog();
                }
            });

            // The dialog spans the full screen width, and its height wraps its content.
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            finish();
        }
    }

    public void openFeedBackForm() {
        if (mContext != null) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        }
    }

    private void hideFeedbackDialog() {
        // The session flag is written only when a dialog is actually showing, so resuming before
        // the delayed task fires leaves the flag at "0".
        if (null != feedbackDialog && feedbackDialog.isShowing()) {
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }
}
