/*
 * Shows campaign details in two bottom-navigation tabs, inventory and plan. Each tab is a fragment
 * that receives the camp_id extra from the launching intent. onCreate runs the base setup first,
 * then reads the intent before loading the default inventory fragment so the first fragment
 * already has the id. Pull-to-refresh rebuilds only the current tab's fragment instead of
 * restarting the activity. The toolbar's home item opens DashboardActivity, and screen views are
 * tracked once on create and again on every resume.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.fragment.InventoryCampaignDetailsDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.PlanCampaignDetailsDashFragment;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

public class DashCampaignDetailsPosterActivity extends BasePosterActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * Shadows the base class's mContext; initMain copies this same activity reference into the
     * base field.
     */
    private final Context mContext = this;
    private String TITLE = "Campaign Details";
    AHBottomNavigationItem inventoryAction, planAction;
    FragmentManager fragmentManager;
    /**
     * Holds the selected tab's tag so that refresh can rebuild the same fragment.
     */
    String fragmentTag = "";
    Fragment fragment = null;
    /**
     * Stays empty when the launching intent has no camp_id extra, and the fragments then receive
     * an empty id.
     */
    String campID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_campaign_details);
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        loadMain();
        // Must run before setDefaultFragment, because replaceFragment copies campID into the new
        // fragment's arguments.
        getIntentExtra();
        fragmentTag = "inventoryFragment";
        setDefaultFragment(fragmentTag);
        // configAHNavPanel selects tab 0 here, which matches the inventory fragment already
        // loaded.
        setupActionPanel();
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        ScreenTracking mScreenTracking = new ScreenTracking(mContext.getResources().getString(R.string.DashCampaignDetailsPosterActivityKey), sessionManager);
        mScreenTracking.doTrack();
    }

    private void loadMain() {
        app_bar_layout.setElevation(4);
    }

    private void getIntentExtra() {
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("camp_id")) {
            campID = bundle.getString("camp_id");
        }
    }

    private void setupActionPanel() {
        configAHNavPanel(action_panel);
        inventoryAction = new AHBottomNavigationItem(R.string.inventory_tab, R.drawable.ic_campaign, R.color.colorAccent);
        planAction = new AHBottomNavigationItem(R.string.plan_tab, R.drawable.ic_start_outline, R.color.colorAccent);
        action_panel.addItem(inventoryAction);
        action_panel.addItem(planAction);
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Positions follow the order the items were added: 0 is inventory and 1 is plan.
                // Any other position keeps the previous tag, which reloads the current tab.
                switch (position) {
                    case 0:
                        fragmentTag = "inventoryFragment";
                        break;
                    case 1:
                        fragmentTag = "planfragment";
                        break;
                }
                replaceFragment(fragmentTag);
                return true;
            }
        });
    }

    private void setDefaultFragment(String fragmentTag) {
        replaceFragment(fragmentTag);
    }

    /**
     * Each call creates a new fragment, gives it camp_id as an argument and replaces the contents
     * of frameLayout, registered under the tag.
     */
    private void replaceFragment(String fragmentTag) {
        if (fragmentTag.equalsIgnoreCase("inventoryFragment")) {
            fragment = new InventoryCampaignDetailsDashFragment();
        } else if (fragmentTag.equalsIgnoreCase("planfragment")) {
            fragment = new PlanCampaignDetailsDashFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("camp_id", campID);
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment, fragmentTag);
        transaction.commit();
    }

    /**
     * Replaces the base behaviour, which relaunches the activity; here only the current tab's
     * fragment is rebuilt.
     */
    @Override
    public void refreshActivity(SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
                replaceFragment(fragmentTag);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_poster_dashboard, menu);
        return true;
    }

    /**
     * Returns true for every item, so any other toolbar items are treated as handled without doing
     * anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tBar_dash_home) {
            startActivity(new Intent(mContext, DashboardActivity.class));
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    /**
     * Runs on each resume, so Firebase records the screen again every time the user returns to it.
     */
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashCampaignDetailsPosterActivity), null);
    }
}
