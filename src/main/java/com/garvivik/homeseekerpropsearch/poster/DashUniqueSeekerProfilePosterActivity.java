/*
 * Shows a property poster the profile of one seeker. The name, email and mobile come from the
 * launching intent, and activity stats plus a list of entries come from the server. onCreate binds
 * views, reads the intent extras into fields, fills the contact labels from those fields and posts
 * one request carrying the ids and phone. The reply callback parses the data object, filling the
 * stats labels first and then the recycler view from rvJObjectList, which is emptied before each
 * request. The toolbar menu leads to the dashboard, and screen tracking is recorded on create and
 * again on every resume.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardUniqueSeekerProfileAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DashUniqueSeekerProfilePosterActivity extends BasePosterActivity {
    /**
     * Kept as a field so anonymous listeners and request callbacks can pass the activity wherever
     * a Context is needed.
     */
    private final Context mContext = this;
    private String TITLE = "Seeker Profile";

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.name_label)
    TextView name_label;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.mobile_label)
    TextView mobile_label;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    @BindView(R.id.contacted_count)
    TextView contacted_count;
    @BindView(R.id.site_visit_count)
    TextView site_visit_count;
    @BindView(R.id.last_active_status)
    TextView last_active_status;
    @BindView(R.id.seeker_looking_for_wrapper)
    LinearLayout seeker_looking_for_wrapper;

    DashboardUniqueSeekerProfileAdapter dashboardUniqueSeekerProfileAdapter;

    LinearLayoutManager mLayoutManager;
    /**
     * Backing rows for the recycler view; cleared at the start of each load and refilled from the
     * reply's array.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();

    /**
     * These empty-string defaults remain when the intent lacks the matching extra, so later code
     * receives "" rather than null in that case.
     */
    String seeker_name = "";
    String seeker_email = "";
    String seeker_mobile = "";
    String encrypt_lead_id = "";
    String encrypt_seeker_id = "";
    String encrypt_owner_id = "";

    int pageCount = 0;
    final String RESULT_LIMIT = "10";

    boolean stopScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_unique_seeker_profile);
        // Views must be bound before setupToolbar, refreshActivity and setProfileDetails touch
        // them.
        ButterKnife.bind(this);

        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);

        refreshActivity(swipeToRefresh);

        // Extras are read before the two calls below, which take the fields it fills as arguments.
        getIntentExtra();

        setProfileDetails(seeker_name, seeker_email, seeker_mobile);

        getResponseList(encrypt_lead_id, encrypt_seeker_id, encrypt_owner_id, seeker_mobile);

        //Setting Activity Tracker
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.DashUniqueSeekerProfilePosterActivityKey), sessionManager).doTrack();
    }

    private void getIntentExtra() {
        // When the intent has no extras this is null, but then every hasExtra check below is
        // false, so the bundle is never dereferenced.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("seeker_name")) {
            seeker_name = bundle.getString("seeker_name");
        }
        if (getIntent().hasExtra("seeker_email")) {
            seeker_email = bundle.getString("seeker_email");
        }
        if (getIntent().hasExtra("seeker_mobile")) {
            seeker_mobile = bundle.getString("seeker_mobile");
        }
        if (getIntent().hasExtra("encrypt_lead_id")) {
            encrypt_lead_id = bundle.getString("encrypt_lead_id");
        }
        if (getIntent().hasExtra("encrypt_seeker_id")) {
            encrypt_seeker_id = bundle.getString("encrypt_seeker_id");
        }
        if (getIntent().hasExtra("encrypt_owner_id")) {
            encrypt_owner_id = bundle.getString("encrypt_owner_id");
        }
    }

    /**
     * Each of the three values is shown only if basicValidations accepts it; otherwise its label
     * is hidden. A value containing "xxxx" in any letter case is treated as masked and shown as
     * plain text with no click action, while an unmasked value is underlined and opens a mail or
     * dialer app. The parameters shadow the fields of the same name.
     */
    private void setProfileDetails(String seeker_name, String seeker_email, String seeker_mobile) {
        //Set Seekr Name
        if (basicValidations.sanatizeString(seeker_name)) {
            name_label.setVisibility(View.VISIBLE);
            name_label.setText(basicValidations.capitalizeFirstAlpha(seeker_name));
        } else {
            name_label.setVisibility(View.GONE);
        }

        //Set Seeker Email
        if (basicValidations.sanatizeString(seeker_email)) {
            email.setVisibility(View.VISIBLE);
            if (!seeker_email.toLowerCase().contains("xxxx")) {
                String underlinedEmail = "<u>" + seeker_email + "</u>";
                email.setText(Html.fromHtml(underlinedEmail.toLowerCase()));
                email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                        // that scheme.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + seeker_email));
                        startActivity(Intent.createChooser(emailIntent, "Mail to " + seeker_email));
                    }
                });
            } else {
                // Masked values still pass through Html.fromHtml, so any markup in them is
                // rendered rather than shown literally.
                email.setText(Html.fromHtml(seeker_email));
            }
        } else {
            email.setVisibility(View.GONE);
        }

        //Set Seeker Mobile
        if (basicValidations.sanatizeString(seeker_mobile)) {
            mobile_label.setVisibility(View.VISIBLE);

            if (!seeker_mobile.toLowerCase().contains("xxxx")) {
                String underlinedMobile = "<u>" + seeker_mobile + "</u>";

                // Unlike the email, the mobile markup is not lowercased.
                mobile_label.setText(Html.fromHtml(underlinedMobile));
                mobile_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent call_intent = new Intent(Intent.ACTION_DIAL);
                        call_intent.setData(Uri.parse("tel:" + seeker_mobile));
                        startActivity(call_intent);
                    }
                });
            } else {
                mobile_label.setText(Html.fromHtml(seeker_mobile));
            }
        } else {
            mobile_label.setVisibility(View.GONE);
        }
    }

    /**
     * Earlier rows are cleared before each load. The shimmer placeholder stays visible until a
     * reply or an error arrives.
     */
    private void getResponseList(String lead_id, String seeker_id, String owner_id, String seeker_phone) {
        // Clearing first keeps a repeated load from appending to the rows of an earlier reply.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        // Volley delivers both callbacks below on the main thread, which lets them change views
        // directly.
        StringRequest dashboardRequest = new StringRequest(Request.Method.POST,
                "https://www.propertyportal.example/apis/v1/poster_responses/get_seeker_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The placeholder is hidden on every reply path, including error codes and
                        // unparsable bodies.
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("poster_seeker_profile_+list-"+lead_id+"=>"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // get(...).toString() accepts the code as a number or a string, so 200
                            // and "200" both pass; a missing response_code throws and lands in the
                            // catch below.
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                JSONObject resultJsonObj = jsonObject.getJSONObject("data");
                                getJsonResonse(resultJsonObj);
                            } else if (jsonObject.has("response_desc")) {
                                showErrorDialog(jsonObject.get("response_desc").toString().trim());
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException ex) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_listing.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("lead_id", lead_id);
                params.put("seeker_id", seeker_id);
                params.put("owner_id", owner_id);
                params.put("seeker_phone", seeker_phone);
                Timber.d("poster_seeker_profile_param-"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // A 10000 ms initial timeout, one retry and backoff multiplier 1: the retry's timeout
        // grows to 10000 + 10000 × 1 = 20000 ms.
        dashboardRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        // Caching is off so every load, such as a refresh, reaches the server.
        dashboardRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(dashboardRequest);
    }

    /**
     * Stats are filled first and independently: a parse failure there is caught inside
     * setSeekerStats and does not stop the list below.
     */
    private void getJsonResonse(JSONObject jsonResp) {
        setSeekerStats(jsonResp);
        try {
            // If the key is absent, neither the list wrapper nor the empty-state wrapper changes
            // visibility.
            if (jsonResp.has("seeker_intpt_det")) {
                JSONArray jsonArray = jsonResp.getJSONArray("seeker_intpt_det");
                if (jsonArray.length() > 0) {
                    seeker_looking_for_wrapper.setVisibility(View.VISIBLE);
                    no_property_wrapper.setVisibility(View.GONE);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is expected to be a JSON object; the cast fails for
                        // any other type.
                        JSONObject children = (JSONObject) jsonArray.get(i);
                        rvJObjectList.add(children);
                    }

                    // A new adapter and layout manager are built for each reply, replacing
                    // whatever the recycler view held before.
                    dashboardUniqueSeekerProfileAdapter = new DashboardUniqueSeekerProfileAdapter(mContext, R.layout.recycler_item_unique_seeker_profile, rvJObjectList);
                    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardUniqueSeekerProfileAdapter);
                    dashboardUniqueSeekerProfileAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                } else {
                    seeker_looking_for_wrapper.setVisibility(View.GONE);
                    no_property_wrapper.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException ex) {
            // Parse errors here are only printed, leaving views with whatever visibility they
            // already had.
            ex.printStackTrace();
        }
    }

    private void setSeekerStats(JSONObject jsonResp) {
        try {
            // All three keys must be present: if any is missing, get throws and none of the stats
            // views below are updated.
            String lastActive = jsonResp.get("last_active_days").toString().trim();
            String contactedCount = jsonResp.get("seeker_enq_count_contacted").toString().trim();
            String siteVisitCount = jsonResp.get("seeker_enq_count_sitevisits").toString().trim();

            // Only the last-active label hides on an empty value; the two counts are set even when
            // empty. For example, last_active_days "5 days" gives "Last Active: 5 days".
            if (!TextUtils.isEmpty(lastActive)) {
                last_active_status.setVisibility(View.VISIBLE);
                last_active_status.setText("Last Active: " + lastActive);
            } else {
                last_active_status.setVisibility(View.GONE);
            }
            contacted_count.setText(contactedCount);
            site_visit_count.setText(siteVisitCount);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_poster_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dashboard item starts DashboardActivity on top of this screen without finishing this
        // activity.
        if (item.getItemId() == R.id.tBar_dash_home) {
            startActivity(new Intent(mContext, DashboardActivity.class));
        }
        // Returns true for every item, so all menu selections are consumed here, not only the
        // dashboard action.
        return true;
    }

    /**
     * Removes the row views directly as well as clearing the backing list, so stale rows vanish
     * even before a new adapter is set.
     */
    private void resetRecyclerViews() {
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on creation, so returning to this screen is counted
        // again.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashUniqueSeekerProfilePosterActivity), null /* class override */);
    }
}
