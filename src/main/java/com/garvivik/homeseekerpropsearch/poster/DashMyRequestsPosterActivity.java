/*
 * Shows the poster's request dashboard: a toolbar, a two-tab bottom bar that swaps a raise-request
 * fragment and a track-request fragment into one frame, and a pull-to-refresh that rebuilds the
 * current tab. On create it POSTs for settings. A 200 reply is kept in dataJObject, and its
 * user_access value drives a second POST that puts the request count on the track tab as a badge
 * before the default tab is shown. Every fragment swap passes dataJObject as a string argument,
 * and the activity finishes if the settings have not arrived yet. Separately, a rating dialog is
 * scheduled after a delay when the server flag is "1" and the session flag is still "0".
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.core.RefreshActivityInterface;
import com.garvivik.homeseekerpropsearch.poster.fragment.RaiseRequestDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.TrackRequestDashFragment;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DashMyRequestsPosterActivity extends BasePosterActivity implements RefreshActivityInterface {


    /**
     * Holds this activity as the Context used for requests, intents and the rating dialog.
     */
    private final Context mContext = this;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    /**
     * Toolbar title handed to setupToolbar in onCreate.
     */
    private String TITLE = "My Request";
    AHBottomNavigationItem raiseRequestAction;
    AHBottomNavigationItem trackRequestActionn;
    /**
     * Tag of the tab currently shown. It starts on the raise-request tab, changes on tab
     * selection, and is what a swipe and onActivityRefresh rebuild; it must match
     * replaceFragment's names, ignoring case.
     */
    String fragmentTag = "raiseRequestFragment";
    /**
     * Last fragment built by replaceFragment; each swap creates a fresh instance rather than
     * reusing this one.
     */
    Fragment fragment = null;
    FragmentManager fragmentManager;
    Dialog feedbackDialog;
    /**
     * Runs the delayed rating-dialog runnable; onDestroy clears it so the runnable cannot fire
     * after destruction.
     */
    private final Handler feedbackHandler = new Handler();

    /**
     * Sent as limit_from in the load-content request; nothing in this class changes it, so it
     * stays 0 here.
     */
    int pageCount = 0;

    /**
     * Request count from the load_content reply, shown as the badge on the track tab.
     */
    String reqCount = "";
    /**
     * The settings "data" object from a 200 settings reply. It is null until then, and
     * replaceFragment finishes the activity while it is still null.
     */
    JSONObject dataJObject=null;

    /**
     * Order matters here: views must be bound before setupToolbar, refreshActivity and
     * setupActionPanel use them, and both panel items must exist before the asynchronous
     * load-content reply sets a badge on index 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_my_requests);
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar,TITLE);
        refreshActivity(swipeToRefresh);
        setupActionPanel();
        getRequestSetting();
        mFirebaseScreenTracking();
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.DashMyRequestsPosterActivityKey),sessionManager).doTrack();
    }

    /**
     * POSTs with no form fields and with login headers from the base class. When response_code
     * trims to "200" (numeric 200 or the string " 200 " both match), it stores data, reads
     * user_access, starts getLoadContent and shows the current tab. Any other code shows
     * response_desc, or a generic message if that key is absent. A body that is not JSON, or that
     * lacks response_code, data or user_access, lands in the JSONException branch. Network
     * failures go to showVolleyErrorResponse.
     */
    private void getRequestSetting() {
        StringRequest addNewLeadStringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_myrequests/settings", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("poster_setting_list-"+response);
                try {
                    JSONObject res = new JSONObject(response);
                    // if valid response
                    if (res.get("response_code").toString().trim().equals("200")) {


                        // Must be set before setDefaultFragment runs, because replaceFragment
                        // closes the activity while this field is null.
                        dataJObject = res.getJSONObject("data");
                        String userAccess = dataJObject.get("user_access").toString().trim();
                        getLoadContent(userAccess);
                        setDefaultFragment(fragmentTag);
                    }  else {
                        if(res.has("response_desc")){
                            showErrorDialog(res.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

        };
        // Each attempt times out after 10,000 ms, with Volley's default retry count and backoff
        // multiplier; caching is off so each open fetches fresh settings.
        addNewLeadStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addNewLeadStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(addNewLeadStringRequest);
    }

    /**
     * Handles replies the same way as getRequestSetting. On 200 it only reads data.req_count and
     * sets it as the badge on bottom-bar index 1, the track-request item that setupActionPanel
     * adds second. It leaves dataJObject and the fragments alone.
     */
    private void getLoadContent(String userAccess) {
        StringRequest addNewLeadStringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_myrequests/load_content", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    // if valid response
                    if (res.get("response_code").toString().trim().equals("200")) {
                        JSONObject data = res.getJSONObject("data");
                        reqCount = data.get("req_count").toString().trim();
                        action_panel.setNotification(reqCount,1);
                    }  else {
                        if(res.has("response_desc")){
                            showErrorDialog(res.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_access", userAccess);
                // With pageCount at 0, the server receives limit_from "0".
                params.put("limit_from",String.valueOf(pageCount));
                return params;
            }

        };
        addNewLeadStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addNewLeadStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(addNewLeadStringRequest);
    }

    /**
     * Items are added raise first (index 0), then track (index 1), and the listener maps those
     * positions to tags that replaceFragment understands. Any other position leaves fragmentTag
     * unchanged. wasSelected is ignored, so tapping the current tab rebuilds its fragment.
     */
    private void setupActionPanel() {
        configAHNavPanel(action_panel);
        raiseRequestAction = new AHBottomNavigationItem(R.string.raise_requests, R.drawable.ic_raise_request, R.color.colorAccent);
        trackRequestActionn = new AHBottomNavigationItem(R.string.track_request, R.drawable.ic_ticket, R.color.colorAccent);
        action_panel.addItem(raiseRequestAction);
        action_panel.addItem(trackRequestActionn);
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        fragmentTag = "raiseRequestFragment";
                        break;
                    case 1:
                        fragmentTag = "trackRequestFragment";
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
     * Matches the tag ignoring case, so "raiseRequestFragment" builds RaiseRequestDashFragment and
     * "trackRequestFragment" builds TrackRequestDashFragment, a new instance each call. The
     * settings go in as a JSON string under the "dataJObject" key. The transaction replaces
     * whatever frameLayout holds and tags the new fragment with fragTag.
     */
    public void replaceFragment(String fragTag) {
        if (fragTag.equalsIgnoreCase("raiserequestfragment")) {
            fragment = new RaiseRequestDashFragment();
        } else if (fragTag.equalsIgnoreCase("trackrequestfragment")) {
            fragment = new TrackRequestDashFragment();
        }
        if (dataJObject != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dataJObject", dataJObject.toString());
            fragment.setArguments(bundle);
            if (fragmentManager != null) {
                fragmentManager = null;
            }
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frameLayout, fragment, fragTag);
            // Allowing state loss keeps a commit that arrives from a network reply or refresh
            // after onSaveInstanceState from throwing; that swap may then not survive a state
            // restore.
            transaction.commitAllowingStateLoss();
        }
        else{
            // Reached when a tab tap, swipe or refresh callback comes before a successful settings
            // reply: the activity closes instead of showing a tab.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_poster_dashboard, menu);
        return true;
    }

    /**
     * Returns true for every item, so all menu clicks count as handled; only the home item acts,
     * starting DashboardActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tBar_dash_home) {
            startActivity(new Intent(mContext, DashboardActivity.class));
        }
        return true;
    }

    /**
     * Turns the spinner off at once and rebuilds the current tab from the stored dataJObject. It
     * does not request the settings or the badge count again.
     */
    @Override
    public void refreshActivity(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                overridePendingTransition(0, 0);
                replaceFragment(fragmentTag);
            }
        });
    }

    /**
     * Ignores dataChanged and rebuilds the current tab, just as a swipe does.
     */
    @Override
    public void onActivityRefresh(String[] dataChanged) {
        replaceFragment(fragmentTag);
    }

    /**
     * Exceptions thrown by the superclass's post-resume work are printed and swallowed instead of
     * propagating.
     */
    @Override
    protected void onPostResume() {
        try{
            super.onPostResume();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reports the screen to Firebase Analytics on each resume. It also dismisses a rating dialog
     * that is still open, for example after returning from the store or feedback screen, which
     * marks it as seen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    /**
     * Drops the pending rating runnable so it cannot run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setFirebaseAnalyticsTracker(){
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.DashMyRequestsPosterActivity), null);
    }

    /**
     * Schedules the dialog only when the server flag is "1" and the session flag is "0".
     * hideFeedbackDialog writes "1" when it dismisses a shown dialog, so after that the dialog is
     * not scheduled on later creates.
     */
    private void showFeedbackDialog() {
        if (sessionManager != null) {
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                    feedbackDialogHandler();
                }
            }
        }
    }

    /**
     * Waits AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC before showing; the isFinishing check
     * skips the dialog if the activity is closing by then.
     */
    private void feedbackDialogHandler() {
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps leave it open. Only its three
     * controls close it, each through hideFeedbackDialog, which sets the session flag before any
     * navigation.
     */
    public void openGooglePlayRatingDialog() {
        if (mContext!=null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView goto_google_play = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback = feedbackDialog.findViewById(R.id.goto_feedback);
            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // Tries the store app's market: URI first, and opens the web store page if no
                    // activity handles that URI.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });
            goto_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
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
            // Sets the size after setContentView, so the dialog spans the screen width and its
            // height wraps the layout.
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        }else{
            finish();
        }
    }

    public void openFeedBackForm() {
        if (mContext!=null) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        }
    }

    /**
     * Acts only when the dialog exists and is showing, so the repeated calls from onResume and the
     * click handlers do nothing extra; only in that case is the session flag set to "1".
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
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
