/*
 * Shows statistics for one posted property in three tabs (score, responses, price trends), which
 * the user picks from a bottom navigation panel; each tab is a new fragment placed in the frame
 * layout. onCreate reads the property fields from the launching intent, then sets up the toolbar,
 * the refresh handler and the panel, and shows the score tab. The fields fragmentTag and
 * listingType record the current tab. The tab listener and the pull-to-refresh handler both pass
 * fragmentTag to replaceFragment, which rebuilds the fragment with an arguments bundle of the
 * property fields. Analytics reports the screen once per creation and again on each resume.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.fragment.PriceTrendsPropertyStatsDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.ResponsePropertyStatsDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.ScorePropertyStatsDashFragment;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

public class DashPropertyStatsPosterActivity extends BasePosterActivity {
    /**
     * The activity itself, kept as the Context for resources, tracking and intents.
     */
    private final Context mContext = this;
    /**
     * Toolbar title. It is replaced by the PROPERTY_TITLE extra unless that extra is null or
     * empty.
     */
    private String TITLE = "Property Details";
    private static final String TAG = "DashPropertyStatsPosterActivity";
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    FragmentManager fragmentManager;

    AHBottomNavigationItem scoreAction;
    AHBottomNavigationItem responseAction;
    AHBottomNavigationItem viewAction;
    AHBottomNavigationItem priceTrendsAction;

    /**
     * Sent to each fragment as listing_type. It starts as "score" to match the tab shown first,
     * and the tab listener changes it together with fragmentTag.
     */
    String listingType = "score";
    String propertyID = "";
    String propertyKey = "";
    String propertyLocation = "";
    String propertyPurpose = "";
    /**
     * Tag of the tab currently shown; pull-to-refresh uses it to rebuild the same tab.
     */
    String fragmentTag = "";
    Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_property_listing);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and every later step uses the bound fields.
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        // Runs before setupToolbar so the toolbar gets the title from the intent rather than the
        // default.
        getIntentExtra();
        setupToolbar(toolbar, TITLE,false);
        refreshActivity(swipeToRefresh);
        setupActionPanel();

        // Set before the first tab is shown so that a refresh before any tab tap rebuilds the
        // score tab.
        fragmentTag = "scoreFragment";
        setDefaultFragment("scoreFragment");
        mFirebaseScreenTracking();

    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.DashPropertyStatsPosterActivityKey), sessionManager).doTrack();
    }

    /**
     * When the intent has no extras, hasExtra is false for every key, so the possibly null bundle
     * is never read. Any absent extra leaves its empty-string default in place.
     */
    private void getIntentExtra () {
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("PROPERTY_TITLE")) {
            TITLE = bundle.getString("PROPERTY_TITLE");
            if (TextUtils.isEmpty(TITLE)) {
                TITLE = "Property Details";
            }
        }

        if (getIntent().hasExtra("PROPERTY_ID")) {
            propertyID = bundle.getString("PROPERTY_ID");
        }

        if (getIntent().hasExtra("PROPERTY_KEY")) {
            propertyKey = bundle.getString("PROPERTY_KEY");
        }

        if (getIntent().hasExtra("PROPERTY_LOCATION")) {
            propertyLocation = bundle.getString("PROPERTY_LOCATION");
        }

        if (getIntent().hasExtra("PROPERTY_PURPOSE")) {
            propertyPurpose = bundle.getString("PROPERTY_PURPOSE");
        }
    }

    private void setupActionPanel() {
        configAHNavPanel(action_panel);
        scoreAction = new AHBottomNavigationItem(R.string.prop_score, R.drawable.ic_score, R.color.colorAccent);
        responseAction = new AHBottomNavigationItem(R.string.prop_response, R.drawable.ic_responses, R.color.colorAccent);
        // created but not added to the panel
        viewAction = new AHBottomNavigationItem(R.string.prop_views, R.drawable.ic_viewed, R.color.colorAccent);
        priceTrendsAction = new AHBottomNavigationItem(R.string.prop_price_trends, R.drawable.icon_rupee, R.color.colorAccent);


        action_panel.addItem(scoreAction);
        action_panel.addItem(responseAction);
        action_panel.addItem(priceTrendsAction);

        // Maps a panel position to a tag and a listing type; for example, position 2 gives tag
        // priceTrendsFragments and type "price trends". wasSelected is not checked, so tapping the
        // current tab again rebuilds it. A position outside 0 to 2 leaves both fields unchanged,
        // which also rebuilds the current tab.
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0: {
                        fragmentTag = "scoreFragment";
                        listingType = "score";
                        break;
                    }
                    case 1: {
                        fragmentTag = "responseFragment";
                        listingType = "response";
                        break;
                    }
                    case 2: {
                        fragmentTag = "priceTrendsFragments";
                        listingType = "price trends";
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
     * Creates a new fragment instance for the tag on every call, so a tab switch or refresh never
     * reuses the previous fragment. The new fragment gets every property field plus the current
     * listing type as arguments and replaces whatever fills the frame layout, under the tag
     * fragName.
     */
    private void replaceFragment(String fragName) {

        if (fragName.equalsIgnoreCase("scoreFragment")) {
            fragment = new ScorePropertyStatsDashFragment();
        } else if (fragName.equalsIgnoreCase("responseFragment")) {
            fragment = new ResponsePropertyStatsDashFragment();
        } else if (fragName.equalsIgnoreCase("priceTrendsFragments")) {
            fragment = new PriceTrendsPropertyStatsDashFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString("listing_type", listingType);
        bundle.putString("property_id", propertyID);
        bundle.putString("property_title", TITLE);
        bundle.putString("property_key", propertyKey);
        bundle.putString("property_purpose", propertyPurpose);
        bundle.putString("property_location", propertyLocation);
        fragment.setArguments(bundle);

        if (fragmentManager != null) {
            fragmentManager = null;
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragName);

        // Allowing state loss lets the replace go through even after the activity state has been
        // saved. A change committed that late may be missing once the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
                // Passing 0 for both animations suppresses any transition animation.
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

        // Every menu item is reported as handled, not only the home item.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen is reported again each time the user returns to it.
        setFirebaseAnalyticsTracker();
    }
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.DashPropertyStatsPosterActivity),null);

    }
}
