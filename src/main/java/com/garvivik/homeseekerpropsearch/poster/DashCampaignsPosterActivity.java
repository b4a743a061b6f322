/*
 * Shows the poster's campaigns by sending a POST to the campaign list endpoint with the headers
 * from getLoginRequestHeader when the activity is created. A shimmer placeholder shows while the
 * request runs, and the returned campaign objects become either a vertical list or an empty-state
 * panel. The adapter calls back through viewCampaign, which opens the detail screen with the
 * campaign id. Separately, when the server and session flags allow, a rating dialog is scheduled
 * after a delay. Closing it by any route sets the session flag to "1", so the check in
 * showFeedbackDialog no longer passes; the pending callback is cleared in onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardCampaignAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.core.ViewCampaignInterface;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DashCampaignsPosterActivity extends BasePosterActivity implements ViewCampaignInterface {

    /**
     * Context alias for the activity itself, used for requests, dialogs and intents.
     */
    private final Context mContext = this;
    private String TITLE = "My Campaigns";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    DashboardCampaignAdapter dashboardCampaignAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Holds the campaign objects parsed from the response; the adapter is given this same list.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    Dialog feedbackDialog;
    /**
     * Stays null unless the feedback dialog gets scheduled, which is why onDestroy checks it
     * before use.
     */
    private Handler feedbackHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, since each bound view is required and
        // the lookup throws if the layout lacks it.
        setContentView(R.layout.activity_dash_campaigns);
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        // The list request is sent once per creation; Volley delivers its callbacks later on the
        // main thread, where they fill the list.
        getCampaignList();
        mFirebaseScreenTracking();
        // Only schedules the dialog here; it does not appear until the delay has passed.
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking() {
        // The screen key comes from string resources and is tracked once per onCreate.
        new ScreenTracking(mContext.getResources().getString(R.string.DashCampaignsPosterActivityKey), sessionManager).doTrack();
    }

    private void getCampaignList() {
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/poster_campaign/campaign_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden when a response arrives; the error listener below hides it too.
                        shimmer_listing.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Calling get(...).toString() makes a numeric 200 and the string "200"
                            // both match; any other code falls through to response_desc or to the
                            // generic message.
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                // A success response without a "data" object throws JSONException
                                // here and ends in the invalid-response dialog.
                                JSONObject jObject = jsonObject.getJSONObject("data");
                                getJsonResponse(jObject);
                            } else if (jsonObject.has("response_desc")) {
                                showErrorDialog(jsonObject.get("response_desc").toString().trim());
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The POST body is empty; only the headers from getLoginRequestHeader go with it.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each call fetches a fresh list rather than reusing a stored response.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void getJsonResponse(JSONObject jObject) {
        // Without a camp_data key nothing changes, so the list and the empty-state panel keep
        // whatever visibility they already had.
        if (jObject.has("camp_data")) {
            try {
                JSONArray jArray = jObject.getJSONArray("camp_data");
                // An empty array shows the empty-state panel instead of building the list.
                if (jArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each array element is expected to be a JSON object; elements are
                        // appended in the order the server sent them.
                        JSONObject view = (JSONObject) jArray.get(i);
                        rvJObjectList.add(view);
                    }
                    // The adapter receives this activity as its ViewCampaignInterface, so it can
                    // call viewCampaign below.
                    dashboardCampaignAdapter = new DashboardCampaignAdapter(mContext, R.layout.recycler_item_my_campaign, rvJObjectList, DashCampaignsPosterActivity.this);
                    mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setHasFixedSize(true);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardCampaignAdapter);
                    dashboardCampaignAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                } else {
                    no_property_wrapper.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // A parse failure is only printed to the stack trace; no dialog is shown to the
                // user.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void viewCampaign(String camp_id) {
        // Opens the details screen, passing the campaign id under the "camp_id" extra key.
        Intent intent = new Intent(mContext, DashCampaignDetailsPosterActivity.class);
        intent.putExtra("camp_id", camp_id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_poster_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the dashboard-home item starts DashboardActivity; returning true for every item
        // keeps all selections from reaching the superclass handler.
        if (item.getItemId() == R.id.tBar_dash_home) {
            Intent i = new Intent(mContext, DashboardActivity.class);
            startActivity(i);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Callback for Firebase Event Logger
        setFirebaseAnalyticsTracker();
        // Dismissing here, through hideFeedbackDialog, also records the session flag as shown if
        // the dialog was still open.
        hideFeedbackDialog();
    }

    @Override
    protected void onDestroy() {
        if (feedbackHandler != null) {
            // Removes the delayed rating callback so it cannot fire after the activity is gone.
            feedbackHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashCampaignsPosterActivity), null);
    }
    private void showFeedbackDialog() {
        if (sessionManager != null) {
            // Both checks compare strings: the server flag must be "1" and the session flag "0";
            // any other value skips scheduling.
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                    feedbackDialogHandler();
                }
            }
        }
    }
    private void feedbackDialogHandler() {
        feedbackHandler = new Handler();
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlast the activity, so the dialog is built only when the
                // activity is not finishing.
                if (!DashCampaignsPosterActivity.this.isFinishing()) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            // Not cancelable, so back presses and outside touches do not close it; only the
            // controls below and onResume dismiss it.
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView goToGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIcon = feedbackDialog.findViewById(R.id.close_icon);
            TextView goToFeedback = feedbackDialog.findViewById(R.id.goto_feedback);
            goToGooglePlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The click is tracked before the dialog closes and the store listing opens.
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    try {
                        // Tries the Play Store app first; if no app handles the market URI, the
                        // same listing opens through the web address.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });
            goToFeedback.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });
            closeIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closing only dismisses, but that still sets the session flag, so it counts
                    // the same as the other two buttons.
                    hideFeedbackDialog();
                }
            });
            // Makes the dialog span the full screen width while its height wraps the content.
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            finish();
        }
    }
    public void openFeedBackForm() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }
    private void hideFeedbackDialog() {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            // The flag is set only when a showing dialog is dismissed, so a dialog that never
            // appeared leaves the session flag at "0".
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
