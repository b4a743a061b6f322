/*
 * Shows a logged-in seeker a two-column grid of five journey cards (searches, viewed, shortlisted,
 * contacted, site visits), each with a count read from the local seeker-stats store. Pulling to
 * refresh posts the session's client id to a stats endpoint, replaces the stored stats with the
 * returned counts and rebuilds the grid. Tapping the searches, viewed or shortlisted card, or the
 * second bottom-bar tab, first fetches the server's mongo status and opens the matching screen
 * only when the stored status is "on"; the contacted and site-visit cards open their screens
 * directly. Without a login user the page shows only a login dialog. Two back presses within two
 * seconds leave for the home screen.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ContactedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.NewSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ShortlistedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserSearchActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ViewedPropertiesActivity;
import com.garvivik.homeseekerpropsearch.adapter.UserJourneyAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.UserJourneyCardClickInterface;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.poster.DashboardActivity;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Receives card taps through UserJourneyCardClickInterface; setUpJourneyCards hands this activity
 * to the adapter as its listener.
 */
public class UserJourneyActivity extends BaseSeekerActivity implements UserJourneyCardClickInterface {
    /**
     * Holds the activity itself and is never reassigned here; it serves as the Context for
     * intents, requests and resources throughout.
     */
    private Context mContext = this;
    private String TITLE = "My Journey";
    /**
     * Set by the first back press and cleared by a delayed runnable after 2000 ms; a second press
     * while it is true leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    @BindView(R.id.user_journey_recycler_view)
    RecyclerView user_journey_recycler_view;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.navigation_view)
    NavigationView navigation_view;
    @BindView(R.id.welcome_label)
    TextView welcome_label;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipe_to_refresh;
    @BindView(R.id.menu_bottom_nav)
    AHBottomNavigation menu_bottom_nav;
    UserJourneyAdapter userJourneyAdapter;
    /**
     * Counts for the five cards, filled by setUpJourneyCards; index i lines up with index i of the
     * label, icon and synopsis arrays below, so all four arrays must keep the same order and
     * length.
     */
    int[] journeyCountArr = new int[5];
    /**
     * These strings are also what onJourneyCardClick matches against, ignoring case, so renaming a
     * label changes which screen its card opens or makes it open nothing.
     */
    String journeyLabelArr[] = {"Searches", "Viewed", "Shortlisted", "Contacted", "Site Visit"};
    int journeyIconArr[] = {R.drawable.nav_search, R.drawable.nav_viewed, R.drawable.nav_heart, R.drawable.nav_contact_wave, R.drawable.nav_site_visit};
    String journeySynopsisArr[] = {"Your property search feeds", "Your viewed properties",
            "Your sortlisted properties", "Your contacted properties", "Your property site visits"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_user_journey);
        // Binding must happen before setupToolbar and initPage, which read the annotated view
        // fields.
        ButterKnife.bind(this);
        initMain(mContext);
        changeStatusBarBg(true);
        setupToolbar(toolbar, TITLE);
        initPage();
        setNavigationDrawer(mContext, drawer_layout, toolbar, navigation_view);
        mFirebaseScreenTracking();

    }

    /**
     * Reports this screen once per creation through ScreenTracking, keyed by a string resource;
     * onResume separately sets the Firebase current screen on every resume.
     */
    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.UserJourneyActivityKey), sessionManager).doTrack();
    }

    /**
     * The welcome text, cards, refresh gesture and bottom bar are set up only when loginUser
     * exists; otherwise only the login dialog appears and neither the swipe listener nor the tab
     * listener is attached.
     */
    private void initPage() {
        if (loginUser != null) {
            welcome_label.setText("Welcome, " + basicValidations.capitalizeFirstAlpha(loginUser.getUserName()));
            setUpJourneyCards();
            // Only installs the swipe listener; the first network refresh happens when the user
            // pulls down.
            refreshActivity();
            configAHNavPanel(menu_bottom_nav);
            setupMenuBottomNavPanel(mContext, menu_bottom_nav);
            setMenuBottomClickListener(mContext, menu_bottom_nav);
        } else {
            showLoginDialog("Login to view your journery");
        }
    }

    /**
     * Builds the grid from the stats row stored for the login user's ID; if no row exists nothing
     * is built, and the grid stays empty until a refresh stores one.
     */
    private void setUpJourneyCards() {
        SeekerStatsModel seekerStatsModel = dbSeekerStats.getStatsByUserID(loginUser.getUserID());
        if (seekerStatsModel != null) {
            // Each count is stored as a string and parsed only when sanatizeString accepts it,
            // otherwise its slot becomes 0; e.g. if searchCount "12" is accepted and viewedCount
            // is rejected, the array starts [12, 0, ...].
            if (basicValidations.sanatizeString(seekerStatsModel.getSearchCount())) {
                journeyCountArr[0] = Integer.parseInt(seekerStatsModel.getSearchCount());
            } else {
                journeyCountArr[0] = 0;
            }
            if (basicValidations.sanatizeString(seekerStatsModel.getViewedCount())) {
                journeyCountArr[1] = Integer.parseInt(seekerStatsModel.getViewedCount());
            } else {
                journeyCountArr[1] = 0;
            }
            if (basicValidations.sanatizeString(seekerStatsModel.getShortlistedCount())) {
                journeyCountArr[2] = Integer.parseInt(seekerStatsModel.getShortlistedCount());
            } else {
                journeyCountArr[2] = 0;
            }
            if (basicValidations.sanatizeString(seekerStatsModel.getContactedCount())) {
                journeyCountArr[3] = Integer.parseInt(seekerStatsModel.getContactedCount());
            } else {
                journeyCountArr[3] = 0;
            }
            if (basicValidations.sanatizeString(seekerStatsModel.getSiteVisitCount())) {
                journeyCountArr[4] = Integer.parseInt(seekerStatsModel.getSiteVisitCount());
            } else {
                journeyCountArr[4] = 0;
            }

            // A new adapter over the shared arrays is created on every call, so a refresh replaces
            // the previous adapter instead of updating it; the activity is passed as the click
            // listener.
            userJourneyAdapter = new UserJourneyAdapter(mContext, R.layout.recycler_item_user_journey_card, journeyCountArr, journeyLabelArr,
                    journeyIconArr, journeySynopsisArr, this);
            // Two columns, so the five cards lay out as rows of 2, 2 and 1.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            user_journey_recycler_view.setFocusable(false);
            user_journey_recycler_view.setLayoutManager(layoutManager);
            user_journey_recycler_view.setItemAnimator(new DefaultItemAnimator());
            user_journey_recycler_view.setAdapter(userJourneyAdapter);
            userJourneyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Configures the pull-to-refresh gesture; each pull queues one stats request.
     */
    private void refreshActivity() {
        swipe_to_refresh.setColorSchemeResources(R.color.colorAccent);
        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSeekerStatsOnLogin();
                // The spinner stops right after the request is queued, not when the response
                // arrives; the cards change later, in the response callback.
                swipe_to_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches fresh journey counts for the session's client ID and, on success, replaces the
     * stored stats and redraws the cards. Nothing is sent unless sessionManager exists and its
     * mongo status equals "on" ignoring case, so with any other status a refresh does nothing.
     */
    public void getSeekerStatsOnLogin() {

        if (sessionManager != null) {
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.homes-portal.example/apis/v1/analytics/get_snippet_count",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Timber.d("seeker_action_count_on_login %s", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // response_code is compared as a trimmed string, so a numeric
                                    // 200 and the text "200" both count as success.
                                    String response_code = jsonObject.get("response_code").toString().trim();
                                    if (response_code.equals("200")) {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        // On success the reply must hold data.counts with viewed,
                                        // searched, shortlisted, contacted and site_visit keys; a
                                        // missing key throws JSONException and ends in the Invalid
                                        // Response dialog.
                                        JSONObject categoryObj = dataObj.getJSONObject("counts");
                                        String viewedCount = categoryObj.get("viewed").toString().trim();
                                        String searchCount = categoryObj.get("searched").toString().trim();
                                        String shortlistCount = categoryObj.get("shortlisted").toString().trim();
                                        String contactedCount = categoryObj.get("contacted").toString().trim();
                                        String siteVisitCount = categoryObj.get("site_visit").toString().trim();

                                        // Viewed comes before searched here, unlike the card
                                        // order, so the argument positions must follow
                                        // SeekerStatsModel's constructor rather than the arrays.
                                        SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewedCount, searchCount, shortlistCount, contactedCount, siteVisitCount);
                                        dbSeekerStats.flushSeekerStatsTable(); //flush the old values from local db
                                        long statsID = dbSeekerStats.insertStats(seekerStatsModel);
                                        // Cards are rebuilt only when the insert returns a
                                        // positive row id; otherwise the grid built earlier stays
                                        // on screen.
                                        if (statsID > 0) {
                                            setUpJourneyCards();
                                        }

                                    } else {
                                        // A non-200 reply shows the server's response_desc when
                                        // present, else a generic message.
                                        if (jsonObject.has("response_desc")) {
                                            String response_desc = jsonObject.get("response_desc").toString().trim();
                                            showErrorDialog(response_desc);
                                        } else {
                                            showErrorDialog("Server is not responding.Please try again");
                                        }
                                    }


                                } catch (JSONException e) {
                                    showErrorDialog("Invalid Response.Please try again");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network and HTTP failures go to the base class's
                                // showVolleyErrorResponse.
                                showVolleyErrorResponse(error);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> MyData = new HashMap<String, String>();
                        MyData.put("client_id", sessionManager.getSessionGoogleClientID());

                        Timber.d("CLIENT_ID_PARAM: %s", MyData);
                        return MyData;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("source", "api");
                        params.put("from", "hs_app");
                        params.put("authorization", loginUser.getToken());
                        Timber.d("HEADER_PARAM: %s", params.keySet());
                        return params;
                    }


                };

                stringRequest.setShouldCache(false);//If ShouldCache sets false the this request skips the cache
                // Queued on the app-wide request queue from AppController; the callbacks run
                // later, after this method returns.
                AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
            }
        }


    }
    //=================Menu Bottom Nav Panel===============================

    private void setMenuBottomClickListener(Context context, AHBottomNavigation menu_bottom_nav) {
        // Tab 3 is this screen; it is selected before the listener is attached, so this call does
        // not pass through the switch below.
        menu_bottom_nav.setCurrentItem(3);
        menu_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        Intent gotoPosterHome = new Intent(mContext, NewUserDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(gotoPosterHome);
                        break;
                    case 1:
                        // Goes through getMongoStatus(int), which opens ShortlistedActivity only
                        // when the returned status is on.
                        getMongoStatus(position);
                        break;
                    case 2:
                        Intent gotoFilterSearch = new Intent(mContext, FilterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(gotoFilterSearch);
                        break;
                    // Selecting this screen's own tab starts UserJourneyActivity again rather than
                    // ignoring the tap.
                    case 3:
                        Intent gotoUserJourney = new Intent(mContext, UserJourneyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(gotoUserJourney);
                        break;
                    case 4:
                        Intent gotoPosterDashboard = new Intent(mContext, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(gotoPosterDashboard);
                        break;
                }
                // Returns true for every position, marking each tab selection as accepted.
                return true;
            }
        });
    }


    /**
     * Asks the server for its mongo status, stores a non-empty value in the session, then acts on
     * the tab position; only position 1 is handled, opening ShortlistedActivity when the stored
     * status is on.
     */
    private void getMongoStatus(int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.homes-portal.example/apis/v1/analytics/get_mongo_server_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getMongoStatus %s", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {

                                JSONObject mongo_obj = jsonObject.getJSONObject("data");
                                String mongo_server_status = mongo_obj.get("mongo_server_status").toString().trim();
                                // An empty status leaves the previously stored value in place, and
                                // the check below then uses that older value.
                                if (!TextUtils.isEmpty(mongo_server_status)) {
                                    sessionManager.setSessionMongoStatus(mongo_server_status);
                                }

                                switch (position) {
                                    case 1:
                                        if (sessionManager != null) {
                                            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                                                Intent gotoSortlisted = new Intent(mContext, ShortlistedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(gotoSortlisted);
                                            }
                                        }

                                        break;
                                }

                            } else {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }


                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // GET request, so the params map is empty.
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("from", "hs_app");
                // Unlike the stats call, this request sends no authorization header, only source,
                // from and Referer.
                params.put("Referer", "com.garvivik.homeseekerpropsearch");

                return params;
            }


        };
        // 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);//If ShouldCache sets false the this request skips the cache
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * The first press arms the flag and shows a toast; a second press within 2000 ms runs the
     * default back handling and then launches the home screen. E.g. presses at 0 ms and 1500 ms
     * exit, while presses at 0 ms and 2500 ms only re-arm the flag.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // A MAIN intent with the HOME category brings up the launcher; NEW_TASK starts it in
            // its own task.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The no-argument Handler uses the calling thread's looper, here the UI thread that runs
        // onBackPressed; the runnable clears the flag after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_basic_menu_dark, menu);
        return true;
    }

    /**
     * Only tBar_search acts, opening FilterActivity without the NEW_TASK | CLEAR_TOP flags the
     * bottom bar uses; true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.tBar_search) {
            Intent gotoFilter = new Intent(mContext, FilterActivity.class);
            startActivity(gotoFilter);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a detail screen reports this screen to Firebase
        // again.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        FirebaseAnalytics mFirebaseAnalytics = MyApplication.getmFirebaseAnalytics();
        mFirebaseAnalytics.setCurrentScreen(this, getString(R.string.UserJourneyActivity), null);
    }

    /**
     * Routes a card tap by its label: Searches, Viewed and Shortlisted wait for a status check,
     * Contacted and Site Visit open at once, and any other label does nothing.
     */
    @Override
    public void onJourneyCardClick(String journey_label) {
        if (journey_label.equalsIgnoreCase("Searches")) {
            getMongoStatus(journey_label);
        } else if (journey_label.equalsIgnoreCase("Viewed")) {
            getMongoStatus(journey_label);
        } else if (journey_label.equalsIgnoreCase("Shortlisted")) {
            getMongoStatus(journey_label);
        } else if (journey_label.equalsIgnoreCase("Contacted")) {
            Intent gotoContacted = new Intent(mContext, ContactedActivity.class);
            mContext.startActivity(gotoContacted);
        } else if (journey_label.equalsIgnoreCase("Site Visit")) {
            Intent gotoSiteVisit = new Intent(mContext, NewSiteVisitActivity.class);
            mContext.startActivity(gotoSiteVisit);
        }

    }


    /**
     * Sends the same status request as getMongoStatus(int) but routes by card label; the three
     * screens open only while the stored status is on, so with it off a tap does nothing visible.
     */
    private void getMongoStatus(String journey) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.homes-portal.example/apis/v1/analytics/get_mongo_server_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getMongoStatus %s", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {

                                JSONObject mongo_obj = jsonObject.getJSONObject("data");
                                String mongo_server_status = mongo_obj.get("mongo_server_status").toString().trim();
                                if (!TextUtils.isEmpty(mongo_server_status)) {
                                    sessionManager.setSessionMongoStatus(mongo_server_status);
                                }

                                if (mContext != null && sessionManager != null) {
                                    if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                                        // Matches the "Searches" label from journeyLabelArr, since
                                        // the comparison ignores case.
                                        if (journey.equalsIgnoreCase("searches")) {
                                            Intent gotoUserSearch = new Intent(mContext, UserSearchActivity.class);
                                            mContext.startActivity(gotoUserSearch);
                                        } else if (journey.equalsIgnoreCase("Viewed")) {
                                            Intent gotoViewedProperties = new Intent(mContext, ViewedPropertiesActivity.class);
                                            mContext.startActivity(gotoViewedProperties);
                                        } else if (journey.equalsIgnoreCase("Shortlisted")) {
                                            Intent gotoUserShortlisted = new Intent(mContext, ShortlistedActivity.class);
                                            mContext.startActivity(gotoUserShortlisted);
                                        }
                                    }
                                }

                            } else {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }


                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");

                return params;
            }


        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);//If ShouldCache sets false the this request skips the cache
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

}
