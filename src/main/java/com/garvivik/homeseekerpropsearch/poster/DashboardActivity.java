/*
 * Runs the poster's dashboard screen. onCreate sets up the layout, toolbar, drawer and bottom
 * navigation, then checkLogin either shows a login prompt or queues several Volley requests. Their
 * responses fill the profile header, the tab grid, the recent-response list and the upcoming
 * site-visit list. The same responses also write values into sessionManager that the screens
 * opened from here read later. Taps on the tab grid come back through onDashTabClick, which the
 * tab adapter calls with the tapped tab and the dashboard data. A feedback dialog is posted on
 * feedbackHandler after a delay, dismissed in onResume, and its pending callbacks are dropped in
 * onDestroy.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.BaseSeekerActivity;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.FilterActivity;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.UserJourneyActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ShortlistedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserInfoActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardTabsAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.RecentResponsesAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.UpcomingSiteVisitAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.db.DBSubUser;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.DashTabsActionInterface;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.PYPButtonTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements DashTabsActionInterface so DashboardTabsAdapter can hand tab taps back to
 * onDashTabClick, and so the feedback dialog methods below can be reached through that interface.
 */
public class DashboardActivity extends BaseSeekerActivity implements DashTabsActionInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.menu_bottom_nav)
    AHBottomNavigation menu_bottom_nav;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;

    @BindView(R.id.navigation_view)
    NavigationView navigation_view;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.shimmer_dash_profile)
    ShimmerFrameLayout shimmer_dash_profile;

    @BindView(R.id.dash_profile_image)
    CircleImageView dash_profile_image;

    @BindView(R.id.dash_profile_name)
    TextView dash_profile_name;

    @BindView(R.id.dash_profile_type_name)
    TextView dash_profile_type_name;

    @BindView(R.id.dash_edit_profile)
    ImageView dash_edit_profile;

    @BindView(R.id.shimmer_dash_tabs)
    ShimmerFrameLayout shimmer_dash_tabs;

    @BindView(R.id.dash_tabs_recyclerview)
    RecyclerView dash_tabs_recyclerview;

    /**
     * This card and the three below get their click listeners in setHorizontalTabs; until
     * checkLogin calls it, tapping them does nothing.
     */
    @BindView(R.id.tab_unqiue_seekers)
    CardView tab_unqiue_seekers;

    @BindView(R.id.tab_my_requests)
    CardView tab_my_requests;

    @BindView(R.id.tab_my_campaigns)
    CardView tab_my_campaigns;

    @BindView(R.id.tab_my_payments)
    CardView tab_my_payments;

    /**
     * The response wrapper, its empty-state wrapper and the view-all link are shown or hidden
     * together by setRecentResponses, depending on whether the array is empty.
     */
    @BindView(R.id.dash_recent_response_wrapper)
    LinearLayout dash_recent_response_wrapper;

    @BindView(R.id.no_recent_response_wrapper)
    LinearLayout no_recent_response_wrapper;

    @BindView(R.id.view_all_recent_responses)
    TextView view_all_recent_responses;

    @BindView(R.id.dash_recent_response_recyclerview)
    RecyclerView dash_recent_response_recyclerview;

    /**
     * The site-visit wrappers and link are toggled as a set by setUpcomingSiteVisits, in the same
     * way as the recent-response views.
     */
    @BindView(R.id.dash_upcoming_sitevisit_wrapper)
    LinearLayout dash_upcoming_sitevisit_wrapper;

    @BindView(R.id.no_upcoming_site_visit_wrapper)
    LinearLayout no_upcoming_site_visit_wrapper;

    @BindView(R.id.view_all_upcoming_site_visit)
    TextView view_all_upcoming_site_visit;

    @BindView(R.id.dash_upcoming_sitevisit_recyclerview)
    RecyclerView dash_upcoming_sitevisit_recyclerview;

    @BindView(R.id.post_your_req)
    Button post_your_req;

    @BindView(R.id.horizontal_tab_wrapper)
    LinearLayout horizontal_tab_wrapper;

    @BindView(R.id.horizontal_tab_scrollview)
    HorizontalScrollView horizontal_tab_scrollview;

    /**
     * Refers to this activity itself and serves as the Context for intents, adapters, dialogs and
     * the shared request queue.
     */
    private final Context mContext = this;
    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * A single space is passed to setupToolbar as the toolbar title.
     */
    private String TITLE = " ";
    /**
     * The first back press sets this to true and a posted Runnable resets it after 2000 ms; only a
     * second press inside that window leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created only in the logged-in branch of checkLogin, before getUserDetails queues its
     * request, because that request's response writes sub-users through it.
     */
    DBSubUser dbSubUser;

    DashboardTabsAdapter dashboardTabsAdapter;
    RecentResponsesAdapter recentResponsesAdapter;
    UpcomingSiteVisitAdapter upcomingSiteVisitAdapter;

    /**
     * LinkedHashMap keeps insertion order, so the tab grid lists Projects (when shown) first, then
     * Properties, Responses and Site Visits, in the order setDashboardTabs puts them.
     */
    LinkedHashMap<String, String> dashTabMap = new LinkedHashMap<>();
    /**
     * Reused on each setDashTabCount call; the same five keys are overwritten and the map is then
     * handed to sessionManager.
     */
    HashMap<String, String> countMap = new HashMap<>();
    /**
     * Stays null until openGooglePlayRatingDialog builds one. The 90-second runnable checks for
     * null so it does not open a second dialog after one has already been built.
     */
    Dialog feedbackDialog;
    /**
     * Holds both delayed feedback runnables so that onDestroy can cancel them together with one
     * removeCallbacksAndMessages(null) call.
     */
    private final Handler feedbackHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must come before every later step, because those
        // steps read the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_dashboard);
        ButterKnife.bind(this);
        initMain(mContext);
        changeStatusBarBg(true);
        setupToolbar(toolbar, TITLE);

        refreshActivity(swipeToRefresh);

        setNavigationDrawer(mContext, drawer_layout, toolbar, navigation_view);

        // Queues the network requests before the bottom navigation is configured. Volley delivers
        // the responses later on the main thread, in whatever order they finish.
        checkLogin();

        /** Configure bottom menu panel */
        configAHNavPanel(menu_bottom_nav);
        // Builds the bottom panel first, so the item at position 4 exists when
        // setMenuBottomClickListener selects it.
        setupMenuBottomNavPanel(mContext, menu_bottom_nav);
        setMenuBottomClickListener(mContext, menu_bottom_nav);


        // Runs once per creation of this screen.
        triggerInAppMessage();

        /** Firebase Analytics Tracking for SCREEN */
        mFirebaseScreenTracking();


        /** Show Feedback Dialog */
        showFeedbackDialog();
    }

    /** Firebase Analytics Tracking for SCREEN */
    private void mFirebaseScreenTracking() {
        // Logs the screen view under the key read from the string resource.
        new ScreenTracking(mContext.getResources().getString(R.string.DashboardActivityKey), sessionManager).doTrack();
    }

    /**
     * Only when in-app messages are currently suppressed are they unsuppressed and the dashboard
     * event fired. If they are already unsuppressed, no event is triggered here.
     */
    private void triggerInAppMessage() {
        if (FirebaseInAppMessaging.getInstance().areMessagesSuppressed()) {
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            FirebaseInAppMessaging.getInstance().triggerEvent("dashboard_inapp_msg");
        }
    }

    /**
     * Marks position 4 as current for this screen. That call comes before the listener is
     * attached, so it cannot reach the navigation switch below.
     */
    private void setMenuBottomClickListener(Context mContext, AHBottomNavigation menuBottom) {
        menuBottom.setCurrentItem(4);
        menuBottom.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Positions 0, 2 and 3 open their screens directly with NEW_TASK|CLEAR_TOP.
                // Position 1 goes through a server status check first, and position 4 relaunches
                // this activity. Any other position does nothing but still returns true.
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext, NewUserDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;

                    case 1:
                        getMongoStatus(position);
                        break;

                    case 2:
                        startActivity(new Intent(mContext, FilterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;

                    case 3:
                        startActivity(new Intent(mContext, UserJourneyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;

                    case 4:
                        // Starting this same class with FLAG_ACTIVITY_CLEAR_TOP clears any
                        // activities above an existing instance in the task.
                        startActivity(new Intent(mContext, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                }
                // Returning true tells AHBottomNavigation to accept the selection and show the
                // tapped tab as current.
                return true;
            }
        });
    }


    /**
     * GETs the server status and stores a non-empty value in the session. Only for position 1, and
     * only when the stored value equals "on" ignoring case, does it open ShortlistedActivity. For
     * example, a value of "OFF" is stored and the tap leads nowhere.
     */
    private void getMongoStatus(int position) {
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.api-listings.example/apis/v1/analytics/get_mongo_server_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getMongoStatus %s", response);
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // response_code is compared as a trimmed string, so both a numeric 200 and the
                    // text "200" pass. A missing key throws JSONException and ends in the "Invalid
                    // Response" dialog.
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String value = dataObject.get("mongo_server_status").toString().trim();
                        // An empty status leaves the previously stored session value in place, and
                        // the check below then decides using that older value.
                        if (!TextUtils.isEmpty(value)) {
                            sessionManager.setSessionMongoStatus(value);
                        }
                        // The check reads the session value back rather than the local one, so a
                        // tap still navigates if an earlier call stored "on" and this response's
                        // status was empty.
                        if (position == 1 && sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                            startActivity(new Intent(mContext, ShortlistedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    } else {
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException ex) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            // Unlike the other requests in this screen, this one sends fixed source, from and
            // Referer headers instead of getLoginRequestHeader.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.example.listingsapp");
                return params;
            }

        };

        // 10000 ms first timeout with Volley's default retry count of one and backoff multiplier
        // of 1, so the single retry waits 10000 + 10000 × 1 = 20000 ms before failing.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each tap fetches a fresh status instead of a stored copy.
        request.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * In the logged-in branch, dbSubUser is created first and the three request methods run
     * alongside listener setup for the edit icon, the horizontal cards and the post button.
     * Without a login user, the dashboard content is hidden, no request is sent and dbSubUser
     * stays null.
     */
    private void checkLogin() {
        if (loginUser != null) {
            dbSubUser = new DBSubUser(mContext);
            getUserDetails();
            editProfile();
            getDashboardDetails();
            setHorizontalTabs();
            getPropertyFilterData();
            getInactivatePropReasons();
            pypwebview();
        } else {
            coordinate_layout.setVisibility(View.GONE);
            showLoginDialog("Login to visit your dashboard");
        }
    }

    private void getUserDetails() {
        // The profile shimmer shows while the request is in flight; the success listener hides it
        // before parsing.
        shimmer_dash_profile.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.api-listings.example/apis/v1/poster_dashboard/get_user_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_dash_profile.setVisibility(View.GONE);

                Timber.d("get_user_details-" + response);

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The profile header, the sub-user table and the PYP session id are filled
                        // in that order. Each of the three catches its own JSONException, so a
                        // missing field in one does not stop the others.
                        setProfileInfo(dataObject);
                        setSubUserDatabase(dataObject);
                        setPYPSessionID(dataObject);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException ex) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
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
                // Unlike getMongoStatus, this call sends the login headers from the base activity.
                return getLoginRequestHeader();
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(request);

    }

    /**
     * The table is flushed before parsing, so it ends up mirroring only the latest list; a missing
     * or empty sub_users_list leaves it empty. A JSONException on one entry ends the loop, keeping
     * the rows already inserted: with three entries where the second lacks userEmail, only the
     * first is stored.
     */
    private void setSubUserDatabase(JSONObject dataObject) {
        dbSubUser.flushSubUserTable();

        try {
            if (dataObject.has("sub_users_list")) {
                JSONArray jsonArray = dataObject.getJSONArray("sub_users_list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        String id = obj.get("userID").toString().trim();
                        String name = obj.get("userFirstName").toString().trim();
                        String email = obj.get("userEmail").toString().trim();
                        String isActive = obj.get("userStatus").toString().trim();
                        String mobile = obj.get("userPhone").toString().trim();

                        // Constructor arguments go in the order id, name, email, status, phone,
                        // matching the keys read above.
                        SubUserModel userModel = new SubUserModel(id, name, email, isActive, mobile);

                        dbSubUser.insertSubUser(userModel);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The displayed name comes from loginUser, not from the response. The type label is set only
     * when user_type_name exists and passes sanatizeString; otherwise it keeps whatever text it
     * had before.
     */
    private void setProfileInfo(final JSONObject jsonObject) {
        String name = loginUser.getUserName();
        dash_profile_name.setText(basicValidations.capitalizeFirstAlpha(name));
        try {
            if (jsonObject.has("user_type_name")) {
                String user_type_name = jsonObject.get("user_type_name").toString().trim();
                if (basicValidations.sanatizeString(user_type_name)) {
                    dash_profile_type_name.setText(basicValidations.capitalizeFirstAlpha(user_type_name));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the URL is null, Glide shows the fallback drawable; a load error shows the error
        // drawable, which here is the same image.
        String userImage = loginUser.getProfileImgURL();

        if (mContext != null) {
            /** Fade-in animation for the profile image */
            RequestOptions requestOptions = new RequestOptions().fitCenter().
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            // Glide is given the application context, so this load is not paused or cleared with
            // this activity's lifecycle.
            Glide.with(getApplicationContext())
                    .load(userImage)
                    .apply(requestOptions)
                    .into(dash_profile_image);

            // The image starts fully transparent and fades to full opacity over 1000 ms.
            // translationY(0) keeps it in its laid-out position.
            dash_profile_image.setAlpha(0f);
            dash_profile_image.animate().setDuration(1000).translationY(0).alpha(1f).setListener(null);
        }
    }

    /**
     * The stored id is cleared before the new one is written, so an id that fails sanatizeString
     * leaves the session empty and the post-requirement button in pypwebview then ignores taps. If
     * the key is absent, the session is not touched.
     */
    private void setPYPSessionID(JSONObject dataObject) {
        if (dataObject.has("pyp_webview_id")) {
            try {
                String pyp_webview_id = dataObject.get("pyp_webview_id").toString().trim();
                if (sessionManager != null) {
                    if (sessionManager.getPYPWebViewSessionID() != null) {
                        sessionManager.setPYPWebViewSessionID(null);
                    }
                    if (basicValidations.sanatizeString(pyp_webview_id)) {
                        sessionManager.setPYPWebViewSessionID(pyp_webview_id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void editProfile() {
        dash_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, UserInfoActivity.class));
            }
        });
    }

    /**
     * Both arrays are read before any view is filled, so if either key is missing a JSONException
     * skips the tabs, the lists and the counts together and shows the "Invalid Response" dialog.
     * Otherwise tabs, recent responses and site visits are filled in that order.
     */
    private void getDashboardDetails() {
        shimmer_dash_tabs.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.api-listings.example/apis/v1/poster_dashboard/my_prop_res", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_dash_tabs.setVisibility(View.GONE);

                Timber.d("get_dashboard_response-" + response);

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray recentResponseArray = dataObject.getJSONArray("recent_response");
                        JSONArray seekersVisitDataArray = dataObject.getJSONArray("seekers_visit_data");
                        setDashboardTabs(dataObject);
                        setRecentResponses(recentResponseArray);
                        setUpcomingSiteVisits(seekersVisitDataArray);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException ex) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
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
                return getLoginRequestHeader();
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(request);

    }

    private void setDashboardTabs(JSONObject dataObject) {
        // The layout manager starts with 3 columns. With show_proj "true" there are four tabs
        // (Projects, Properties, Responses, Site Visits) in 2 columns, giving two rows of two.
        // Otherwise there are three tabs in 3 columns, giving one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

        // All four counts are read before show_proj. If any of them is missing, the map is not
        // filled and no counts are stored, but the adapter below is still built with whatever
        // dashTabMap already holds.
        try {
            String total_proj_count = dataObject.get("total_proj_count").toString().trim();
            String total_prop_count = dataObject.get("total_prop_count").toString().trim();
            String total_count = dataObject.get("total_count").toString().trim();
            String site_count = dataObject.get("site_count").toString().trim();

            // When show_proj is missing or fails sanatizeString, the grid keeps its three columns
            // and no Projects tab is added.
            if (dataObject.has("show_proj")) {
                String show_proj = dataObject.get("show_proj").toString().trim();
                if (basicValidations.sanatizeString(show_proj)) {
                    if (Boolean.parseBoolean(show_proj)) {
                        dashTabMap.put("Projects", total_proj_count);
                        gridLayoutManager = new GridLayoutManager(mContext, 2);
                    } else {
                        gridLayoutManager = new GridLayoutManager(mContext, 3);
                    }
                }
            }
            dashTabMap.put("Properties", total_prop_count);
            dashTabMap.put("Responses", total_count);
            dashTabMap.put("Site Visits", site_count);
            // stored as soon as they arrive: the property lists read them for their badges
            setDashTabCount(dataObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter receives the whole dataObject and this activity as its callback, and it
        // passes that object back to onDashTabClick when a tab is tapped.
        dashboardTabsAdapter = new DashboardTabsAdapter(mContext, R.layout.recycler_item_dash_tab_card, dataObject, dashTabMap, this);
        dash_tabs_recyclerview.setFocusable(false);
        dash_tabs_recyclerview.setLayoutManager(gridLayoutManager);
        dash_tabs_recyclerview.setItemAnimator(new DefaultItemAnimator());
        dash_tabs_recyclerview.setAdapter(dashboardTabsAdapter);
        dashboardTabsAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches click listeners only; each card opens its own poster screen with no extras.
     */
    private void setHorizontalTabs() {
        /** My Unique Seekers */
        tab_unqiue_seekers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DashUniqueSeekersPosterActivity.class));
            }
        });

        /** My Requests */
        tab_my_requests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DashMyRequestsPosterActivity.class));
            }
        });

        /** My Campaigns */
        tab_my_campaigns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DashCampaignsPosterActivity.class));
            }
        });

        /** My Payments */
        tab_my_payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DashMyPaymentsPosterActivity.class));
            }
        });

    }

    /**
     * tab[0] is matched ignoring case against the map's keys. The Projects branch reads
     * new_proj_count and past_proj_count; if either is missing, a JSONException skips both the
     * launch and setDashTabCount. The other three tabs are checked outside the try, so they still
     * open when that happens.
     */
    @Override
    public void onDashTabClick(String[] tab, JSONObject dataObject) {
        String tabName = tab[0];
        try {
            /** my Projects */
            if (tabName.equalsIgnoreCase("projects")) {
                String new_proj_count = dataObject.get("new_proj_count").toString().trim();
                String past_proj_count = dataObject.get("past_proj_count").toString().trim();
                Intent intent = new Intent(mContext, DashProjectPosterActivity.class);
                intent.putExtra("new_proj_count", new_proj_count);
                intent.putExtra("past_proj_count", past_proj_count);

                // promoted_proj_count is optional, so when it is absent the project screen gets
                // only the new and past counts.
                if (dataObject.has("promoted_proj_count")) {
                    String promoted_proj_count = dataObject.get("promoted_proj_count").toString().trim();
                    intent.putExtra("promoted_proj_count", promoted_proj_count);
                }

                startActivity(intent);
            }
            // Runs for every tapped tab before the Properties, Responses or Site Visits screen is
            // started, so the session counts are refreshed from dataObject by the time those
            // screens open.
            setDashTabCount(dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        /** my Properties */
        if (tabName.equalsIgnoreCase("properties")) {
            startActivity(new Intent(mContext, DashboardPropertyPosterActivity.class));
        }

        /** my Responses */
        if (tabName.equalsIgnoreCase("responses")) {
            startActivity(new Intent(mContext, DashResponseListingPosterActivity.class));
        }

        /** my Site Visits */
        if (tabName.equalsIgnoreCase("site visits")) {
            startActivity(new Intent(mContext, DashSiteVisitListingPosterActivity.class));
        }
    }

    /**
     * All five counts are read first. If any one is missing, the method throws before the session
     * is touched, so the previously stored map stays in place.
     */
    private void setDashTabCount(JSONObject dataObject) throws JSONException {
        /** Count Parameter for Dash Properties Shred Pereferences */
        String active_prop_count = dataObject.get("active_prop_count").toString().trim();
        String inact_prop_count = dataObject.get("inact_prop_count").toString().trim();
        String draft_prop_count = dataObject.get("draft_prop_count").toString().trim();
        String request_prop_count = dataObject.get("request_prop_count").toString().trim();
        String expired_prop_count = dataObject.get("expired_prop_count").toString().trim();

        /** Storing Values to Session */
        if (sessionManager != null && dataObject != null) {
            // The stored map is cleared before the new one is written. countMap keys are
            // count_active, count_inactive, count_draft, count_request and count_expiry.
            if (sessionManager.getSessionDashTabCount() != null) {
                sessionManager.setSessionDashTabCount(null);
            }
            countMap.put("count_active", active_prop_count);
            countMap.put("count_inactive", inact_prop_count);
            countMap.put("count_draft", draft_prop_count);
            countMap.put("count_request", request_prop_count);
            countMap.put("count_expiry", expired_prop_count);
            sessionManager.setSessionDashTabCount(countMap);
        }
    }


    /**
     * An empty array shows the empty-state wrapper and hides the view-all link. A non-empty one
     * builds a new vertical adapter on each call and wires the view-all link.
     */
    private void setRecentResponses(JSONArray recentResponseArray) {
        if (recentResponseArray.length() > 0) {
            dash_recent_response_wrapper.setVisibility(View.VISIBLE);
            no_recent_response_wrapper.setVisibility(View.GONE);
            view_all_recent_responses.setVisibility(View.VISIBLE);
            viewAllResponses();

            recentResponsesAdapter = new RecentResponsesAdapter(mContext, R.layout.recycler_item_recent_response, recentResponseArray);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            dash_recent_response_recyclerview.setFocusable(false);
            dash_recent_response_recyclerview.setLayoutManager(layoutManager);
            dash_recent_response_recyclerview.setItemAnimator(new DefaultItemAnimator());
            // setHasFixedSize(true) tells RecyclerView that item changes do not alter its own
            // size, so it can skip relayout of the list container.
            dash_recent_response_recyclerview.setHasFixedSize(true);
            dash_recent_response_recyclerview.setAdapter(recentResponsesAdapter);
            recentResponsesAdapter.notifyDataSetChanged();
        } else {
            dash_recent_response_wrapper.setVisibility(View.GONE);
            no_recent_response_wrapper.setVisibility(View.VISIBLE);
            view_all_recent_responses.setVisibility(View.GONE);
        }
    }

    private void viewAllResponses() {
        view_all_recent_responses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DashResponseListingPosterActivity.class));
            }
        });
    }

    /**
     * Works like setRecentResponses: an empty array shows the placeholder, otherwise a new
     * vertical list is built from the array and the view-all link is wired.
     */
    private void setUpcomingSiteVisits(JSONArray seekersVisitDataArray) {
        if (seekersVisitDataArray.length() > 0) {
            dash_upcoming_sitevisit_wrapper.setVisibility(View.VISIBLE);
            no_upcoming_site_visit_wrapper.setVisibility(View.GONE);
            view_all_upcoming_site_visit.setVisibility(View.VISIBLE);
            viewAllSiteVisits();

            upcomingSiteVisitAdapter = new UpcomingSiteVisitAdapter(mContext, R.layout.recycler_item_upcoming_site_visit, seekersVisitDataArray);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            dash_upcoming_sitevisit_recyclerview.setFocusable(false);
            dash_upcoming_sitevisit_recyclerview.setLayoutManager(layoutManager);
            dash_upcoming_sitevisit_recyclerview.setItemAnimator(new DefaultItemAnimator());
            dash_upcoming_sitevisit_recyclerview.setHasFixedSize(true);
            dash_upcoming_sitevisit_recyclerview.setAdapter(upcomingSiteVisitAdapter);
            upcomingSiteVisitAdapter.notifyDataSetChanged();

        } else {
            dash_upcoming_sitevisit_wrapper.setVisibility(View.GONE);
            no_upcoming_site_visit_wrapper.setVisibility(View.VISIBLE);
            view_all_upcoming_site_visit.setVisibility(View.GONE);
        }
    }

    private void viewAllSiteVisits() {
        view_all_upcoming_site_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DashSiteVisitListingPosterActivity.class));
            }
        });
    }

    /**
     * The session id is read when the button is tapped, not when the listener is attached. An id
     * stored later by the getUserDetails response is therefore still used, and a null or empty id
     * makes the tap do nothing.
     */
    private void pypwebview() {
        post_your_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pypWebViewSessionID = sessionManager.getPYPWebViewSessionID();
                if (!TextUtils.isEmpty(pypWebViewSessionID)) {
                    /** Firebase Analytics Tracking for PYP BUTTON CLICK FROM DASHBOARD SCREEN */
                    mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_DASHBOARD);
                    // The URL built from the session id is passed to PYPPosterActivity in the
                    // "pyp_url" extra.
                    String url = AppUrl.getAddPYPUrl(pypWebViewSessionID);
                    Intent intent = new Intent(mContext, PYPPosterActivity.class);
                    intent.putExtra("pyp_url", url);
                    startActivity(intent);

                }
            }
        });
    }

    /** Firebase Analytics Tracking for PYP BUTTON CLICK */
    private void mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum buttonEnum) {
        new PYPButtonTracking(buttonEnum, sessionManager).doTrack();
    }

    /**
     * Returns true without inflating anything, so this activity adds no items of its own to the
     * options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: a press at 0 s shows the toast, a press at 1.5 s exits, and a press at 2.5 s would
     * instead show the toast again because the flag was reset at 2 s. On exit, super.onBackPressed
     * runs first and then the home screen intent is started.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();


            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }


        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // A new Handler is used here rather than feedbackHandler, so the removal in onDestroy does
        // not cancel this reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * On a 200 response the whole raw response string is stored in the session. Nothing from it is
     * shown on this screen.
     */
    private void getPropertyFilterData() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.api-listings.example/apis/v1/poster_dashboard/properties_filter_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("filter_data" + response);

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        sessionManager.setSessionDashPropFilterData(response);
                        Timber.d("session filter: " + sessionManager.getSessionFilterOption());

                    } else {
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException ex) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                Timber.d("filter_data_param-" + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * On a 200 response the raw response string replaces the stored inactivation reasons, and the
     * old value is cleared first.
     */
    private void getInactivatePropReasons() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.api-listings.example/apis/v1/Poster_property/inactivate_property_region", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.d("get_inactivate_prop_reason-" + response);

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        if (sessionManager != null) {
                            if (sessionManager.getInactivatePropReasonSession() != null) {
                                sessionManager.setInactivatePropReasonSession(null);
                            }
                            sessionManager.setInactivatePropReasonSession(response);
                        }
                    } else {
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException ex) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(request);

    }


    @Override
    protected void onResume() {
        super.onResume();

        /** Set Current Screen to FirebaseAnalytics */
        setFirebaseAnalyticsTracker();

        // A dialog that is still showing when the screen resumes is dismissed here, which also
        // marks the feedback session flag as "1".
        hideFeedbackDialog();

    }

    @Override
    protected void onDestroy() {
        // Drops both pending feedback runnables so that neither tries to open a dialog after this
        // activity is destroyed.
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Set Current Screen to FirebaseAnalytics */
    private void setFirebaseAnalyticsTracker() {
        // Passes null as the screen class override, so Firebase records this activity's own class
        // name.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashboardActivity), null);
    }

    /** Show Feedback Dialog */
    private void showFeedbackDialog() {
        // The dialog is scheduled only when the server flag is "1" and the session flag is "0".
        // hideFeedbackDialog sets the session flag to "1", so once a dialog has been dismissed,
        // later creations of this screen skip this block.
        if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")
                && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
            feedbackDialogHandler();

            checkExtraForFeedbackDialog();
        }
    }

    /** Opens the feedback dialog after a delay */
    private void feedbackDialogHandler() {
        // The dialog opens 90000 ms (90 seconds) after creation. The isFinishing check stops it
        // from being shown on a screen that is closing, and none opens if the 8-second one did.
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips opening when the activity is finishing, or when the 8-second runnable has
                // already built a dialog.
                if (!isFinishing() && feedbackDialog == null) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }

            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    /** Show Feedback Dialog */
    @Override
    public void openGooglePlayRatingDialog() {
        // A new Dialog is built on each call and replaces the field. Because it is not cancelable,
        // back presses and outside taps do not close it; only its three controls do.
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            // A transparent window background lets the shape drawn by layout_feedback_dialog show
            // through instead of the default dialog frame.
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);

            TextView goto_google_play = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback = feedbackDialog.findViewById(R.id.goto_feedback);

            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** Firebase Analytics Tracking for RateUs FeedBack ButtonClick */
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    // The dialog is dismissed before the store is opened, so the session flag is
                    // set to "1" whether or not the store launch succeeds.
                    hideFeedbackDialog();

                    try {
                        // The market scheme opens the store app. ActivityNotFoundException means
                        // nothing on the device handles it, and the web store page is opened
                        // instead.
                        Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.listingsapp"));
                        startActivity(rateUsIntent);
                    } catch (ActivityNotFoundException e)  //if google play is not installed, it will open using this link
                    {
                        Intent rateUsIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.listingsapp"));
                        startActivity(rateUsIntent1);
                    }
                }
            });

            goto_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** Firebase Analytics Tracking for GoTo FeedBack Form Screen */
                    mFirebaseGotoFeedbackButtonClickTracking();

                    // Dismisses the dialog, setting the session flag, before FeedbackActivity is
                    // started.
                    hideFeedbackDialog();

                    openFeedBackForm();
                }
            });

            // if close button is clicked, close the custom dialog
            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    hideFeedbackDialog();
                }
            });

            // The width is set after setContentView and before show, so the dialog spans the
            // screen width while its height wraps the content.
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void openFeedBackForm() {
        if (mContext != null) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        }
    }

    /**
     * Acts only while the dialog is showing. It writes "1" to the session flag and dismisses the
     * dialog but leaves the field set, so the 90-second runnable, seeing a non-null dialog, does
     * not reopen it.
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }

    /** Firebase Analytics Tracking for GoTo FeedBack Form Screen */
    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    /** Firebase Analytics Tracking for RateUs FeedBack ButtonClick */
    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    /** Shows the feedback dialog sooner when returning from posting a requirement */
    private void checkExtraForFeedbackDialog() {
        // The extra must be present and equal "value_feedback_pyp_return" ignoring case. Only then
        // is the shorter 8-second delay posted, in addition to the 90-second one.
        if (getIntent().hasExtra("key_feedback_pyp_return") &&
                getIntent().getStringExtra("key_feedback_pyp_return").equalsIgnoreCase("value_feedback_pyp_return")) {
            feedbackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only finishing is checked here. This shorter runnable normally runs first,
                    // and its dialog then makes the 90-second runnable skip.
                    if (!isFinishing()) {
                        Timber.d("listing_page_feedback: run");
                        openGooglePlayRatingDialog();
                    }

                }
            }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_8SEC);
        }
    }

}
