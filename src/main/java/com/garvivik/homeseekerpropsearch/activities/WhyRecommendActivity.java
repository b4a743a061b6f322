/*
 * Fetches the reasons behind recommendations for one item, named by the "ip_id" intent extra, and
 * lets the user choose which listed activities stay active. After views and session are set up, a
 * POST with that id fills whyRecList, which the adapter shares. Each entry's activity_id is also
 * sorted into activeIds or inactiveIds by its activity_process_status. Adapter clicks come back
 * through onWhyRecItemClick and move ids between the two lists. The Confirm tab posts both lists,
 * and the success dialog fetches again. Both requests use the same headers, response-code branches
 * and error dialogs.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.adapter.WhyRecommendRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.WhyRecClickInterface;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Serves as its own response handler and item-click callback, so the adapter and both requests
 * report back to this one instance.
 */
public class WhyRecommendActivity extends AppCompatActivity implements ResponseHandlerInterface, WhyRecClickInterface {

    private static final String TAG = "WhyRecommendActivity";
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<JSONObject> whyRecList = new ArrayList<>();
    AppUser loginUser;
    AHBottomNavigationItem confirmBottomNav, cancelBottomNav;
    /**
     * Ids for activities that will be sent as active or inactive on confirm. After a load, each id
     * sits in exactly one list. Later clicks add ids without checking for existing entries.
     */
    ArrayList<String> activeIds = new ArrayList<>();
    ArrayList<String> inactiveIds = new ArrayList<>();
    WhyRecommendRecyclerAdapter whyRecommendRecyclerAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.why_recommend_recycler_view)
    RecyclerView why_recommend_recycler_view;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.shimmer_why_rec_container)
    ShimmerFrameLayout shimmer_why_rec_container;
    @BindView(R.id.detail_activity_bottom_navigation)
    AHBottomNavigation why_rec_bottom_nav;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    /**
     * The activity itself, used as the context for requests and dialogs.
     */
    private Context mContext = this;
    /**
     * Built once in initMain. showProgressDialog and hideProgressDialog expect it to be non-null.
     */
    ProgressDialog pDialog = null;
    BasicValidations basicValidations;
    SessionManager sessionManager;
    /**
     * Stays null until checkExtra reads the extra. The success dialog's refetch reads it later.
     */
    String ipID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMain must run first, because it binds the view fields that setupToolbar and
        // refreshActivity use. checkExtra queues the request before the adapter exists below.
        // Volley delivers the response on the main thread after onCreate returns, so the adapter
        // is ready by then. Without the extra, finish() is called, but the adapter and tracking
        // lines still run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_recommend);
        initMain();
        setupToolbar();
        refreshActivity();
        checkExtra();
        whyRecommendRecyclerAdapter = new WhyRecommendRecyclerAdapter(mContext, whyRecList, R.layout.recycler_item_why_recommended_item, this);
        mFirebaseScreenTracking();
    }

    /**
     * Sends a screen-view event keyed by a string resource, passing the session manager along.
     */
    private void mFirebaseScreenTracking() {
        //FIREBASE SCREEN TRACKING
        new ScreenTracking(mContext.getResources().getString(R.string.WhyRecommendActivityKey),sessionManager).doTrack();
    }

    private void setupToolbar() {
        // The up arrow in the toolbar calls onBackPressed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Why Recommended ?");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initMain() {
        // Binding has to happen before any @BindView field is touched. The progress dialog and
        // logged-in user are also loaded here, once.
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        basicValidations = new BasicValidations(mContext);
        pDialog = getProgressDialog();
        loginUser = sessionManager.getLoggedInUserById();
    }

    private void checkExtra() {
        // With no id, the activity closes. The bottom navigation is only set up when there is an
        // id to confirm.
        if (getIntent().hasExtra("ip_id")) {
            ipID = getIntent().getStringExtra("ip_id");
            getWhyRecommendList(ipID);
            setupWhyRecBottomNav();
        } else finish();
    }

    public void getWhyRecommendList(String ipID) {
        // Clears the old rows and shows the shimmer placeholder while the request runs. The
        // shimmer is hidden only on the 200 branch.
        clearWhyRecList();
        shimmer_why_rec_container.setVisibility(View.VISIBLE);
        StringRequest WhyRecommendedStringRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/get_why_recommendations_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("why_rec_list: " + response);
                {
                    try {
                        JSONObject whyRecResponse = new JSONObject(response);
                        // get throws JSONException when the key is missing, which leads to the
                        // catch below. Comparing the trimmed string form means a numeric 200 and a
                        // text "200" both match.
                        String response_code = whyRecResponse.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            shimmer_why_rec_container.setVisibility(View.GONE);
                            Object myRecommendData = whyRecResponse.get("data");
                            // When data is not an array, nothing is listed and no message is
                            // shown.
                            if (myRecommendData instanceof JSONArray) {
                                JSONArray data = (JSONArray) myRecommendData;
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject whyRecommendListObject = (JSONObject) data.get(i);
                                        // Example: an entry with activity_process_status "1" and
                                        // activity_id "7" puts "7" into activeIds. Any other
                                        // status, such as "0", puts it into inactiveIds. A missing
                                        // key throws mid-loop, which leaves earlier entries in the
                                        // lists but attaches no adapter.
                                        final String process_status = (whyRecommendListObject.get("activity_process_status")).toString().trim();
                                        // throws when the entry has no intpt_id
                                        (whyRecommendListObject.get("intpt_id")).toString().trim();
                                        final String activity_id = (whyRecommendListObject.get("activity_id")).toString().trim();
                                        if (process_status.equals("1")) {
                                            activeIds.add(activity_id);
                                        } else inactiveIds.add(activity_id);
                                        whyRecList.add(whyRecommendListObject);
                                    }
                                    // The layout manager and adapter are attached after the loop
                                    // on every successful load. This happens again on each
                                    // refetch.
                                    RecyclerView.LayoutManager recycler_layout_manager = new LinearLayoutManager(getApplicationContext());
                                    why_recommend_recycler_view.setLayoutManager(recycler_layout_manager);
                                    why_recommend_recycler_view.setItemAnimator(new DefaultItemAnimator());
                                    why_recommend_recycler_view.setAdapter(whyRecommendRecyclerAdapter);
                                    whyRecommendRecyclerAdapter.notifyItemInserted(whyRecList.size() - 1);
                                } else
                                    showErrorDialog("No recommendations to show.Continue searching..");
                            }

                        } else if (response_code.equals("453")) {
                            // Code 453 shows the server's description in a dialog that leads to
                            // login.
                            showLoginDialog(whyRecResponse.get("response_desc").toString().trim());
                            Timber.d("response_code: " + response_code);
                        }
                        else if (whyRecResponse.has("response_desc")) {
                            // For any other code, the server's response_desc is used if present,
                            // otherwise a fixed message. Both are shown as a toast.
                            showErrorDialog(whyRecResponse.get("response_desc").toString().trim());
                            Timber.d("response_code: " + response_code);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + response_code);
                        }
                    } catch (JSONException e) {
                        // Covers bodies that are not JSON and entries with missing keys.
                        showErrorDialog("Invalid Response.Please try again");
                        Timber.d("Bad json response");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures go to the shared mapping from Volley error type to
                // message.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form body carries one field, intpt_id. The value is the method's ipID
                // argument, which hides the field of the same name.
                Map<String, String> params = new HashMap<>();
                params.put("intpt_id", ipID);
                Timber.d("why_recommended_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("source", "api");
                mHeaders.put("from", "hs_app");
                mHeaders.put("Referer", "com.garvivik.homeseekerpropsearch");
                // The token header is added only when a user is logged in. Only the header names
                // are logged, not their values.
                if (loginUser != null) {
                    mHeaders.put("authorization", loginUser.getToken());
                }
                Timber.d("HEADER_PARAM: " + mHeaders.keySet());
                return mHeaders;
            }
        };
        // Caching is off so that each call reaches the server.
        WhyRecommendedStringRequest.setShouldCache(false);
        // The request goes on the shared queue from AppController, and its callbacks run on the
        // main thread.
        AppController.getmInstance(mContext).addToRequestQueue(WhyRecommendedStringRequest);
    }

    private void clearWhyRecList() {
        if (activeIds.size() > 0) activeIds.clear();
        if (inactiveIds.size() > 0) inactiveIds.clear();
        if (whyRecList.size() > 0) whyRecList.clear();
        // notifyDataSetChanged keeps the RecyclerView from showing rows that were just removed. On
        // the first call from onCreate the adapter is still null.
        if (whyRecommendRecyclerAdapter != null) whyRecommendRecyclerAdapter.notifyDataSetChanged();
    }

    private void setupWhyRecBottomNav() {
        why_rec_bottom_nav.setDefaultBackgroundColor(getResources().getColor(R.color.grey_200));
        why_rec_bottom_nav.setAccentColor(getResources().getColor(R.color.colorAccent));
        why_rec_bottom_nav.setInactiveColor(getResources().getColor(R.color.colorBottomNavigationInactive));
        why_rec_bottom_nav.setForceTint(true);
        why_rec_bottom_nav.setTranslucentNavigationEnabled(true);
        why_rec_bottom_nav.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        why_rec_bottom_nav.setCurrentItem(-1);
        // Tab positions follow the order of addItem: Confirm is 0 and Cancel is 1, which the
        // switch below depends on.
        confirmBottomNav = new AHBottomNavigationItem("Confirm", R.drawable.checked);
        cancelBottomNav = new AHBottomNavigationItem("Cancel", R.drawable.ic_cancelled_primary_dark);
        why_rec_bottom_nav.addItem(confirmBottomNav);
        why_rec_bottom_nav.addItem(cancelBottomNav);
        why_rec_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        // Passes the same list objects that the click callback edits, so the
                        // current selection is what gets sent.
                        confirmRecActivities(ipID, activeIds, inactiveIds);
                        break;
                    case 1:
                        // Cancel closes the screen without sending anything.
                        finish();
                        break;
                }
                return true;
            }
        });
    }

    public void confirmRecActivities(String ipID, ArrayList<String> activeIDs, ArrayList<String> inactiveIDs) {
        // The progress dialog is hidden in both the success and the error listener, so it never
        // stays up after a reply.
        showProgressDialog();
        StringRequest updateRecResponse = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/rec_update_activities", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("update_rec_listing: " + response);
                {
                    try {
                        JSONObject updateResponse = new JSONObject(response);
                        String response_code = updateResponse.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            // On success, data is read as plain message text for the success
                            // dialog.
                            String updateSuccessResponse = updateResponse.get("data").toString().trim();
                            showSuccessDialog(updateSuccessResponse);
                        } else if (response_code.equals("453")) {
                            showLoginDialog(updateResponse.get("response_desc").toString().trim());
                            Timber.d("response_code: " + response_code);
                        }
                        else if (updateResponse.has("response_desc")) {
                            showErrorDialog(updateResponse.get("response_desc").toString().trim());
                            Timber.d("response_code: " + response_code);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + response_code);
                        }
                    } catch (JSONException e) {
                        showErrorDialog("Invalid Response.Please try again");
                        Timber.d("Bad json response");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("intpt_id", ipID);
                // ArrayList.toString is read when Volley builds the body. For example, ["7","9"]
                // is sent as "[7, 9]" and an empty list as "[]".
                params.put("activity_active_ids", activeIDs.toString());
                params.put("activity_inactive_ids", inactiveIDs.toString());
                Timber.d("rec_update_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("source", "api");
                mHeaders.put("from", "hs_app");
                mHeaders.put("Referer", "com.garvivik.homeseekerpropsearch");
                if (loginUser != null) {
                    mHeaders.put("authorization", loginUser.getToken());
                }
                Timber.d("HEADER_PARAM: " + mHeaders.keySet());
                return mHeaders;
            }
        };
        updateRecResponse.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(updateRecResponse);
    }

    private void showSuccessDialog(String message) {
        // The dialog cannot be cancelled, so OK is the only way out. OK fetches the list again,
        // which also rebuilds activeIds and inactiveIds from the server.
        final Dialog UpdateDialog = new Dialog(mContext);
        UpdateDialog.setCancelable(false);
        UpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        UpdateDialog.setContentView(R.layout.layout_error_dialog);
        TextView Tv_errorMessage = UpdateDialog.findViewById(R.id.error_message);
        TextView tv_yes_confirm = UpdateDialog.findViewById(R.id.close_dialog);
        Tv_errorMessage.setText(message);
        tv_yes_confirm.setText("OK");
        tv_yes_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.dismiss();
                getWhyRecommendList(ipID);
            }
        });
        UpdateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UpdateDialog.show();
    }

    @Override
    public void onWhyRecItemClick(String activityID, String status) {
        // "checked" moves the id to active, and any other status moves it to inactive. remove
        // drops only the first match, and add does not check for duplicates.
        if (status.equals("checked")) {
            activeIds.add(activityID);
            inactiveIds.remove(activityID);
        } else {
            activeIds.remove(activityID);
            inactiveIds.add(activityID);
        }
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back handling, which is also what the toolbar's up arrow uses.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_basic_menu_dark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens the filter screen. Returning true marks every item as handled, including
        // ones that are not matched here.
        if (id == R.id.tBar_search) {
            Intent searchIntent = new Intent(mContext, FilterActivity.class);
            startActivity(searchIntent);
        }
        return true;
    }

    private void refreshActivity() {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts with the same intent, so the ip_id extra is kept, then closes this
                // instance. setRefreshing(false) acts on the instance that is closing.
                startActivity(getIntent());
                finish();
                swipeToRefresh.setRefreshing(false);
            }
        });
    }

    private void showVolleyErrorResponse(VolleyError error) {
        // In Volley, NoConnectionError extends NetworkError. Checking it first is what gives it
        // the timeout message. VolleyError types that none of these checks match show no message.
        if (error instanceof TimeoutError || error instanceof NoConnectionError)
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        else if (error instanceof AuthFailureError)
            showErrorDialog(getApplicationContext().getString(R.string.error_auth_failure));
        else if (error instanceof ServerError)
            showErrorDialog(getApplicationContext().getString(R.string.error_server_error));
        else if (error instanceof NetworkError)
            showErrorDialog(getApplicationContext().getString(R.string.error_network_error));
        else if (error instanceof ParseError)
            showErrorDialog(getApplicationContext().getString(R.string.error_parse_error));
    }

    @Override
    public void showErrorDialog(String message) {
        // Only this exact text, compared without regard to case, gets a blocking dialog. Every
        // other message is a short toast.
        if (mContext != null) {
            if (!message.equalsIgnoreCase("No recommendations to show.Continue searching..")) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } else {
                final Dialog UpdateDialog = new Dialog(mContext);
                UpdateDialog.setCancelable(false);
                UpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                UpdateDialog.setContentView(R.layout.layout_error_dialog);
                TextView Tv_errorMessage = UpdateDialog.findViewById(R.id.error_message);
                TextView tv_yes_confirm = UpdateDialog.findViewById(R.id.close_dialog);
                Tv_errorMessage.setText(message);
                tv_yes_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button both closes the activity and dismisses the dialog. It has no
                        // other action.
                        finish();
                        UpdateDialog.dismiss();
                    }
                });
                UpdateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                UpdateDialog.show();
            }
        }
    }

    @Override
    public void showLoginDialog(String message) {
        // The dialog cannot be cancelled. Its button opens LoginActivity and closes this screen.
        final Dialog UpdateDialog = new Dialog(mContext);
        UpdateDialog.setCancelable(false);
        UpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        UpdateDialog.setContentView(R.layout.layout_error_dialog);
        TextView Tv_errorMessage = UpdateDialog.findViewById(R.id.error_message);
        TextView tv_yes_confirm = UpdateDialog.findViewById(R.id.close_dialog);
        Tv_errorMessage.setText(message);
        tv_yes_confirm.setText("Login");
        tv_yes_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.dismiss();
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }
        });
        UpdateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UpdateDialog.show();
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only checks that an active network is connected, not that the server can be reached.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // ProgressDialog.show creates the dialog and displays it, and it is dismissed right away.
        // After that, the transparent background and custom layout are applied so the instance can
        // be reused. Because it was built with cancelable false, the user cannot dismiss it while
        // a request runs.
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Skips show when already visible, so repeated calls do not stack.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only when the dialog is showing, so calls from both listeners are harmless.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the analytics screen is set each time and not
        // only on creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        FirebaseAnalytics instance = MyApplication.getmFirebaseAnalytics();
        // With the class override null, the analytics library records this activity's class name
        // as the screen class.
        instance.setCurrentScreen(this, getString(R.string.WhyRecommendActivity), null /* class override */);
    }
}
