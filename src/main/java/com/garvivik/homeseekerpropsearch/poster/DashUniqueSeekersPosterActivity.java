/*
 * Shows a poster's seeker leads as a paged list that can be filtered by status tab and by
 * sub-user, and lets the poster contact, block or unblock each seeker. onCreate binds the views,
 * builds both bottom panels and the sub-user sheet, then calls getSeekerList for the first page.
 * getSeekerList clears the list and pages, and its response goes through getJsonResonse, which
 * fills the list, sets the tab badges and arms bottom-reached paging through getSeekerPagination.
 * The fields listingType, subUserID and pageCount are shared by every request, and
 * seekerListRequestId makes sure only the latest first-page request updates the screen. Blocking
 * fetches reasons, shows them as radio options and posts the chosen reason. A success dialog then
 * restarts the activity.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardUniqueSeekerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
import com.garvivik.homeseekerpropsearch.poster.core.UniqueSeekerActionInterface;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The adapter calls back through the implemented interfaces. Block and unblock come through
 * uniqueSeekerActionClicked, mail and call through onEditFlagClick, and the sub-user adapter
 * reports a pick through onSubUserTabClick.
 */
public class DashUniqueSeekersPosterActivity extends BasePosterActivity implements UniqueSeekerActionInterface, SubUserActionInterface, ResponseEditFlagInterface {
    /**
     * ButterKnife.bind in onCreate injects all bound views, so they are null until setContentView
     * and bind have run.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.no_listing_icon)
    ImageView no_listing_icon;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    /**
     * action_panel holds the four status tabs. ah_bottom_nav holds only the sub-user filter tab,
     * and only when sub-users exist.
     */
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    /**
     * The context is the activity itself and is fixed at construction, so it is never null inside
     * this class.
     */
    private final Context mContext = this;
    private String TITLE = "Unique Seekers";
    DashboardUniqueSeekerAdapter dashboardUniqueSeekerAdapter;
    DashboardSubUserAdapter dashboardSubUserAdapter;
    LinearLayoutManager mLayoutManager;
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Holds the status value sent as the "status" parameter: "Total", "Active", "InActive" or
     * "Blocked", set by the action panel tab.
     */
    String listingType = "Total";
    /**
     * An empty string means no sub-user filter. onSubUserTabClick sets it to the chosen user's id
     * and the reset button clears it again.
     */
    String subUserID = "";
    String templateLoaded = "false";
    BottomSheetDialog subUserBottomSheetDialog;
    BottomSheetDialog blockUserBottomSheetDialog;
    /**
     * The tabs keep these item references. The action panel tab positions 0 to 3 follow the order
     * in which the items are added in setupActionPanel.
     */
    AHBottomNavigationItem totalAction, activeAction, inactiveAction, blockedAction, subUserAction;
    View subUserBottomSheetView;
    TextView reset_sub_user;
    View blockUserBottomSheet;
    TextView seeker_details;
    FlexRadioGroup wrapper_seeker_block_options;
    RecyclerView sub_user_recycler_view;

    /**
     * This is the zero-based page index. It is reset to 0 by resetRecyclerViews and increased by
     * one each time the list reaches its bottom.
     */
    int pageCount = 0;
    /**
     * Page size kept as a string and parsed wherever the offset is computed. Offset = pageCount ×
     * 10.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Each getSeekerList call raises this counter and captures the new value. A response whose
     * captured id no longer matches came from a request that a newer tab, filter or refresh has
     * replaced.
     */
    int seekerListRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before any helper below touches the bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_unique_seekers);
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        // Only the pull-to-refresh listener is attached here. The first fetch happens further
        // down.
        refreshActivity(swipeToRefresh);
        loadMain();
        setupActionPanel();
        // This reads subUserList, which this class only reads. The sub-user tab appears only if
        // that list is non-empty.
        setupFilterPanel();
        // The sub-user sheet is built once here and reused. showSubUserBottomSheet and
        // resetSubUserList rely on its views being set.
        initSubUserBottomSheet();
        // Loads page 0 for the default "Total" status with no sub-user filter.
        getSeekerList(listingType, subUserID, templateLoaded);
        mFirebaseScreenTracking();
        // This may schedule the rating dialog on feedbackHandler. onDestroy removes that callback.
        showFeedbackDialog();

    }

    private void mFirebaseScreenTracking() {
        // Logs a screen view under the string resource key, using the shared session manager.
        new ScreenTracking(mContext.getResources().getString(R.string.DashUniqueSeekersPosterActivityKey), sessionManager).doTrack();
    }

    private void loadMain() {
        app_bar_layout.setElevation(4.0f);
    }

    private void setupActionPanel() {
        // configAHNavPanel applies the shared look before the status items are added.
        configAHNavPanel(action_panel);
        totalAction = new AHBottomNavigationItem(R.string.total_seeker, R.drawable.ic_all, R.color.colorAccent);
        activeAction = new AHBottomNavigationItem(R.string.active_seeker, R.drawable.ic_active, R.color.colorAccent);
        inactiveAction = new AHBottomNavigationItem(R.string.inactive_seeker, R.drawable.ic_inactive, R.color.colorAccent);
        blockedAction = new AHBottomNavigationItem(R.string.blocked_seeker, R.drawable.ic_blocked, R.color.colorAccent);
        action_panel.addItem(totalAction);
        action_panel.addItem(activeAction);
        action_panel.addItem(inactiveAction);
        action_panel.addItem(blockedAction);
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Maps the tab position to the status string the server expects. Example: tapping
                // the third tab (position 2) sends "InActive".
                switch (position) {
                    case 0:
                        listingType = "Total";
                        break;
                    case 1:
                        listingType = "Active";
                        break;
                    case 2:
                        listingType = "InActive";
                        break;
                    case 3:
                        listingType = "Blocked";
                        break;
                }
                // Hides the no-results panel from the previous tab so it does not linger while the
                // shimmer shows for the new request.
                no_property_wrapper.setVisibility(View.GONE);
                getSeekerList(listingType, subUserID, templateLoaded);
                // Returning true lets the navigation mark the tapped tab as selected.
                return true;
            }
        });
    }

    private void getSeekerList(String listingType, String subUserID, String templateLoaded) {
        // Clears earlier rows and resets paging before loading, so a new filter always starts at
        // offset 0.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        // The pre-incremented id is captured in a final local so each callback can compare it with
        // the field when its response arrives.
        final int requestId = ++seekerListRequestId;
        String POSTER_SEEKER_LIST_URL = "https://api.listings.example/apis/v1/poster_responses/get_seekers_leads";
        final StringRequest request = new StringRequest(Request.Method.POST, POSTER_SEEKER_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stale responses are dropped before they can touch the shimmer or append rows for
                // an outdated filter.
                if (requestId != seekerListRequestId) {
                    return;
                }
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_seeker_list-" + listingType + "=>" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String RESPONSE_CODE = obj.get("response_code").toString().trim();
                    assert RESPONSE_CODE != null;
                    // response_code is compared as trimmed text, so a numeric 200 and a string
                    // "200" both match.
                    if (RESPONSE_CODE.equals("200")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        // Only the "data" object is passed on. A missing "data" key throws
                        // JSONException, which ends in the invalid-response dialog.
                        getJsonResonse(jsonObject);
                    } else {
                        if (obj.has("response_desc")) {
                            String RESPONSE_DESC = obj.get("response_desc").toString().trim();
                            assert RESPONSE_DESC != null;
                            showErrorDialog(RESPONSE_DESC);
                        } else {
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
                // The shimmer is hidden only for the latest request, but the network error below
                // is shown for stale ones too.
                if (requestId == seekerListRequestId) {
                    shimmer_listing.setVisibility(View.GONE);
                }
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The parameters are built when Volley sends the request, so the values are read
                // then. Example: with pageCount 0 and limit 10, limit_from is "0".
                params.put("status", listingType);
                params.put("templated_loaded", "false");
                params.put("subUserID", subUserID);
                // Integer.parseInt("10") × pageCount gives the row offset. Page 3 (pageCount 3)
                // asks from row 30.
                params.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_seeker_list_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Volley's policy here is a 10 s first timeout and one retry. With a multiplier of 1.0 the
        // retry waits 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Caching is turned off so each filter change or refresh reads fresh data from the server.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void getJsonResonse(JSONObject seekerListObject) {
        // The badge counts are updated before the list so they show even when this status has no
        // rows.
        setAHNotification(seekerListObject);
        try {
            JSONArray dataArry = seekerListObject.getJSONArray("unique_leads");
            // An empty array means no rows for this filter. The else branch decides whether to
            // show the no-results panel.
            if (dataArry.length() > 0) {
                no_property_wrapper.setVisibility(View.GONE);
                for (int i = 0; i < dataArry.length(); i++) {
                    JSONObject obj = (JSONObject) dataArry.get(i);
                    // Rows go into the shared field list, which resetRecyclerViews emptied just
                    // before this request.
                    rvJObjectList.add(obj);
                }
                // A new adapter is built for each first-page load. It gets the current listingType
                // and this activity as both the action and the contact callback.
                dashboardUniqueSeekerAdapter = new DashboardUniqueSeekerAdapter(mContext, R.layout.recycler_item_unique_seeker_common, rvJObjectList, listingType, this, this);
                mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                listing_recycler_view.setFocusable(false);
                listing_recycler_view.setLayoutManager(mLayoutManager);
                listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                listing_recycler_view.setAdapter(dashboardUniqueSeekerAdapter);
                // The adapter was just attached with the full list, so this signal only adds to
                // the initial bind.
                dashboardUniqueSeekerAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                dashboardUniqueSeekerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                    @Override
                    public void onBottomReached(int position) {
                        // Raise the page before the request, because getParams reads pageCount
                        // when the pagination request is sent. Example: the first bottom reach
                        // asks for limit_from 10.
                        pageCount += 1;
                        performPagination();
                    }
                });
            } else {
                // pageCount is 0 on a first-page load, so an empty first page shows the no-results
                // panel. On later pages an empty result keeps the list visible.
                if (pageCount == 0) {
                    no_property_wrapper.setVisibility(View.VISIBLE);
                } else {
                    no_property_wrapper.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A missing "unique_leads" array leaves the list empty and the panel unchanged, and
            // only the stack trace is printed.
            e.printStackTrace();
        }
    }

    private void performPagination() {
        // Uses the current filter fields, so a page added later matches whatever tab and sub-user
        // are active then.
        getSeekerPagination(listingType, subUserID, templateLoaded);
    }

    private void getSeekerPagination(String listingType, String subUserID, String templateLoaded) {
        // Same endpoint and parameters as getSeekerList. Only the offset differs, through
        // pageCount, and there is no shimmer or list reset.
        String POSTER_SEEKER_LIST_PAGINATION_URL = "https://api.listings.example/apis/v1/poster_responses/get_seekers_leads";
        final StringRequest request = new StringRequest(Request.Method.POST, POSTER_SEEKER_LIST_PAGINATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("poster_seeker_list_pagination-" + listingType + "=>" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String RESPONSE_CODE = obj.get("response_code").toString().trim();
                    assert RESPONSE_CODE != null;
                    if (RESPONSE_CODE.equals("200")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        JSONArray dataArry = jsonObject.getJSONArray("unique_leads");
                        if (dataArry.length() > 0) {
                            // This local list holds only the new page. It shadows the field and is
                            // handed to the adapter to append.
                            List<JSONObject> rvJObjectList = new ArrayList<>();
                            for (int i = 0; i < dataArry.length(); i++) {
                                JSONObject addObj = (JSONObject) dataArry.get(i);
                                rvJObjectList.add(addObj);
                            }
                            // The new rows are added through the adapter built by the last
                            // first-page load. An empty page adds nothing and raises no dialog.
                            dashboardUniqueSeekerAdapter.addJObject(rvJObjectList);
                        }
                    } else {
                        if (obj.has("response_desc")) {
                            String RESPONSE_DESC = obj.get("response_desc").toString().trim();
                            assert RESPONSE_DESC != null;
                            showErrorDialog(RESPONSE_DESC);
                        } else {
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("status", listingType);
                params.put("templated_loaded", "false");
                params.put("subUserID", subUserID);
                params.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_seeker_list_pagination_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    @Override
    public void refreshActivity(SwipeRefreshLayout swipeRefreshLayout) {
        // Pull-to-refresh reloads the current tab and sub-user from page 0.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once, because getSeekerList shows the shimmer as the
                // loading indicator.
                swipeRefreshLayout.setRefreshing(false);
                overridePendingTransition(0, 0);
                getSeekerList(listingType, subUserID, templateLoaded);
            }
        });
    }

    private void setAHNotification(JSONObject seekerListObject) {
        try {
            // All four counts are read before any badge is set, so one missing key leaves every
            // badge unchanged.
            String totalCount = seekerListObject.get("total_count_rec").toString().trim();
            String activeCount = seekerListObject.get("active_count").toString().trim();
            String inActiveCount = seekerListObject.get("in_active_count_rec").toString().trim();
            String blockedCount = seekerListObject.get("blocked_count_rec").toString().trim();
            // Badge positions 0 to 3 match the tab order set in setupActionPanel.
            action_panel.setNotification(totalCount, 0);
            action_panel.setNotification(activeCount, 1);
            action_panel.setNotification(inActiveCount, 2);
            action_panel.setNotification(blockedCount, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetRecyclerViews() {
        // Paging restarts at 0 so the next request's limit_from is "0".
        pageCount = 0;
        rvJObjectList.clear();
        if (dashboardUniqueSeekerAdapter != null) {
            // The adapter shares the cleared list, so notifying it lets the RecyclerView drop the
            // old rows before the new response arrives.
            dashboardUniqueSeekerAdapter.notifyDataSetChanged();
        }
        listing_recycler_view.removeAllViews();
    }


    @Override
    public void onEditFlagClick(String flagType, JSONObject object, int position, String list, String action) {
        JSONObject obj = rvJObjectList.get(position);
        Intent intent;
        // The adapter passes the email or phone number in the "list" argument. The flag type picks
        // the intent, and any other flag type does nothing.
        if (flagType.equalsIgnoreCase("send_mail_action")) {
            String customeEmail = list;
            assert customeEmail != null;
            // SENDTO with a mailto: URI limits the chooser to email apps, and the address comes
            // from the adapter.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + customeEmail));
            startActivity(Intent.createChooser(intent, "Mail to " + customeEmail));
        }
        if (flagType.equalsIgnoreCase("call_phone_action")) {
            String customeNumber = list;
            assert customeNumber != null;
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + customeNumber));
            startActivity(intent);
        }
    }

    @Override
    public void uniqueSeekerActionClicked(String actionType, JSONObject listObj) {
        // Blocking first fetches the seeker's details and block reasons. Unblocking posts straight
        // away with no confirmation step.
        if (actionType.equalsIgnoreCase("block")) {
            getBlockOptions(listObj);
        } else if (actionType.equalsIgnoreCase("unblock")) {
            unBlockUser(listObj);
        }
    }

    private void getBlockOptions(JSONObject listObj) {
        String blockOptionsURL = "https://api.listings.example/apis/v1/poster_responses/get_block_lead_det";
        final StringRequest request = new StringRequest(Request.Method.POST, blockOptionsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("blocke_options-" + listingType + "=>" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String RESPONSE_CODE = obj.get("response_code").toString().trim();
                    assert RESPONSE_CODE != null;
                    if (RESPONSE_CODE.equals("200")) {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        JSONObject detailsObject = jsonObject.getJSONObject("details");
                        blockSeekerBottomSheet(detailsObject);
                    } else {
                        if (obj.has("response_desc")) {
                            String RESPONSE_DESC = obj.get("response_desc").toString().trim();
                            assert RESPONSE_DESC != null;
                            showErrorDialog(RESPONSE_DESC);
                        } else {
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // The server expects the encrypted lead id. If the key is missing, the request
                    // goes out without lead_id.
                    params.put("lead_id", listObj.get("encrypt_lead_id").toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("blocke_options_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void blockSeekerBottomSheet(JSONObject detailsObject) {
        // A new sheet and view are inflated on every block action, so old options never carry
        // over.
        blockUserBottomSheetDialog = new BottomSheetDialog(mContext);
        LayoutInflater inflater = this.getLayoutInflater();
        blockUserBottomSheet = inflater.inflate(R.layout.dash_block_seeker_bottom_sheet, null);
        blockUserBottomSheetDialog.setContentView(blockUserBottomSheet);
        String leadID = "";
        String seekerDet = "";
        JSONArray blocked_reasons = null;
        try {
            leadID = detailsObject.get("lead_id").toString().trim();
            String name = detailsObject.get("name").toString().trim();
            String mobileNumber = detailsObject.get("mobileNumber").toString().trim();
            blocked_reasons = detailsObject.getJSONArray("blocked_reasons");
            // Builds small HTML with the name enlarged and the mobile number in grey, on two
            // lines, shown through Html.fromHtml.
            seekerDet = "<big>" + name + "</big> " + "<br>" + "<font color='#747474'>" + mobileNumber + "</font>";
            seeker_details = blockUserBottomSheet.findViewById(R.id.seeker_details);
            seeker_details.setText(Html.fromHtml(seekerDet));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Maps each option's numeric id, also used as its RadioButton view id, to the reason_id
        // the server needs for the block update.
        final HashMap<Integer, String> blockHashMap = new HashMap<>();
        wrapper_seeker_block_options = blockUserBottomSheet.findViewById(R.id.wrapper_seeker_block_options);
        final LayoutInflater seekerFlexChipInflater = getLayoutInflater();
        String finalLeadID = leadID;
        for (int i = 0; i < blocked_reasons.length(); i++) {
            try {
                JSONObject obj = (JSONObject) blocked_reasons.get(i);
                String label = obj.get("label").toString().trim();
                String id = obj.get("id").toString().trim();
                String reason_id = obj.get("reason_id").toString().trim();
                // The "id" value must parse as an integer, because it is both the map key and the
                // view id that the checked-change callback gets back.
                blockHashMap.put(Integer.parseInt(id), reason_id);
                final View chipLayoutView = seekerFlexChipInflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_seeker_block_options, false);
                RadioButton filter_radio = chipLayoutView.findViewById(R.id.custom_filter_radio);
                filter_radio.setText(label);
                // Setting the view id to the reason's id lets checkedId in the listener be used
                // directly as the map key.
                filter_radio.setId(Integer.parseInt(id));
                // The listener set on the last loop pass is the one kept. It looks up the reason
                // the same way for every option.
                wrapper_seeker_block_options.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                        RadioButton radio_button = group.findViewById(checkedId);
                        boolean isChecked = radio_button.isChecked();
                        String name = radio_button.getText().toString().toLowerCase();
                        int indexId = radio_button.getId();
                        // Only the option being checked acts, and it blocks right away and closes
                        // the sheet. The lead id comes from the details parsed above.
                        if (isChecked) {
                            String reasonID = blockHashMap.get(indexId);
                            updateLeadBlocked(finalLeadID, reasonID, String.valueOf(indexId));
                            blockUserBottomSheetDialog.dismiss();
                        }
                    }
                });
                wrapper_seeker_block_options.addView(filter_radio);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If details parsing failed, the sheet still shows with empty details.
        blockUserBottomSheetDialog.show();
    }

    private void updateLeadBlocked(String encrypt_lead_id, String reason_id, String id) {
        // The progress dialog stays up until the success listener hides it.
        showProgressDialog();
        String updateBlockLeadURL = "https://api.listings.example/apis/v1/poster_responses/update_lead_blocked";
        final StringRequest request = new StringRequest(Request.Method.POST, updateBlockLeadURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("update_block_lead-" + listingType + "=>" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String RESPONSE_CODE = obj.get("response_code").toString().trim();
                    assert RESPONSE_CODE != null;
                    if (RESPONSE_CODE.equals("200")) {
                        // showDialogMessage restarts the activity when closed, which is how the
                        // list and counts show the new block state.
                        showDialogMessage("User blocked successfully");
                    } else {
                        if (obj.has("response_desc")) {
                            String RESPONSE_DESC = obj.get("response_desc").toString().trim();
                            assert RESPONSE_DESC != null;
                            showErrorDialog(RESPONSE_DESC);
                        } else {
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("lead_id", encrypt_lead_id);
                params.put("reason_id", reason_id);
                // "1" marks the lead as blocked on the update endpoint. Unblocking uses a
                // different endpoint with "false".
                params.put("status", "1");
                Timber.d("update_block_lead_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void unBlockUser(JSONObject listObj) {
        showProgressDialog();
        String unBlockLeadURL = "https://api.listings.example/apis/v1/poster_responses/update_lead_unblocked";
        final StringRequest request = new StringRequest(Request.Method.POST, unBlockLeadURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The success message below also restarts the activity, so the unblocked seeker
                // leaves the Blocked tab after reload.
                hideProgressDialog();
                Timber.d("unblock_lead-" + listingType + "=>" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String RESPONSE_CODE = obj.get("response_code").toString().trim();
                    assert RESPONSE_CODE != null;
                    if (RESPONSE_CODE.equals("200")) {
                        showDialogMessage("User unblocked successfully");
                    } else {
                        if (obj.has("response_desc")) {
                            String RESPONSE_DESC = obj.get("response_desc").toString().trim();
                            assert RESPONSE_DESC != null;
                            showErrorDialog(RESPONSE_DESC);
                        } else {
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("lead_id", listObj.get("encrypt_lead_id").toString().trim());
                    // If encrypt_lead_id is missing, the exception skips this line too, so neither
                    // parameter is sent.
                    params.put("status", "false");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("unblock_lead_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.toolbar_poster_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the dashboard home item starts a screen. The method returns true for every item, so
        // none falls through to the base class.
        switch (item.getItemId()) {
            case R.id.tBar_dash_home:
                startActivity(new Intent(mContext, DashboardActivity.class));
                break;
        }
        return true;
    }

    private void setupFilterPanel() {
        // The sub-user filter tab is added only when the inherited sub-user list exists and is
        // non-empty. Otherwise ah_bottom_nav gets no items.
        if (subUserList != null) {
            if (subUserList.size() > 0) {
                // Uses the grey background, and -1 is passed as the third argument, as in the base
                // helper.
                configAHNavPanel(ah_bottom_nav, R.color.grey_200, -1);
                subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);
                ah_bottom_nav.addItem(subUserAction);
                ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                    @Override
                    public boolean onTabSelected(int position, boolean wasSelected) {
                        // The panel has a single item, so position 0 is the only tab and it opens
                        // the sheet.
                        if (position == 0) {
                            showSubUserBottomSheet();
                        }
                        return true;
                    }
                });
            }
        }
    }


    private void initSubUserBottomSheet() {
        // Built once in onCreate and reused by showSubUserBottomSheet and the reset button. The
        // list inside it is rebuilt on each open.
        subUserBottomSheetDialog = new BottomSheetDialog(mContext);
        subUserBottomSheetView = this.getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort, null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);
        reset_sub_user = subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view = subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);
    }

    private void setSubUserListing() {
        if (dbSubUser != null) {
            // Sub-users come from the local database helper. The sheet list stays empty when the
            // helper is null or it has no rows.
            List<SubUserModel> mList = dbSubUser.getAllSubUser();
            if (mList != null) {
                if (mList.size() > 0) {
                    // A "Self" entry built from the logged-in user's email and mobile is put
                    // first, but only when the database has at least one sub-user.
                    mList.add(0, new SubUserModel("self", "Self", loginUser.getEmail(), "Active", loginUser.getMobile()));
                    dashboardSubUserAdapter = new DashboardSubUserAdapter(mContext, R.layout.recycler_item_dash_sub_user_list, mList, this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    sub_user_recycler_view.setFocusable(false);
                    sub_user_recycler_view.setLayoutManager(mLayoutManager);
                    sub_user_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    sub_user_recycler_view.setAdapter(dashboardSubUserAdapter);
                    dashboardSubUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showSubUserBottomSheet() {
        // Attaches the reset listener before filling and showing the sheet.
        resetSubUserList();
        setSubUserListing();
        subUserBottomSheetDialog.show();
    }

    @Override
    public void onSubUserTabClick(SubUserModel mSubUserObj) {
        // The selected id becomes the filter sent as subUserID on every later list and page
        // request.
        subUserID = mSubUserObj.getUserID();
        // The chosen first name is shown as the badge on the sub-user tab, which is the only sign
        // the filter is active.
        ah_bottom_nav.setNotification(mSubUserObj.getUserFirstName(), 0);
        subUserBottomSheetDialog.cancel();
        // Reloads page 0 for the current status tab under the new sub-user filter.
        getSeekerList(listingType, subUserID, templateLoaded);
    }

    private void resetSubUserList() {
        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old rows are removed and the list is rebuilt, so the sheet is fresh the next
                // time it opens.
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();
                setSubUserListing();
                // Setting the current item to -1 clears the tab selection, and the next line
                // clears the badge text.
                ah_bottom_nav.setCurrentItem(-1);
                ah_bottom_nav.setNotification("", 0);
                // An empty id removes the sub-user filter, so the reload below covers all users
                // for the current status.
                subUserID = "";
                getSeekerList(listingType, subUserID, templateLoaded);
            }
        });
    }

    @Override
    public void showDialogMessage(String message) {
        if (mContext != null) {
            // The dialog cannot be cancelled, so it closes only through its close button, which
            // restarts the activity.
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_message_dialog);
            TextView error_message = dialog.findViewById(R.id.error_message);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            error_message.setText(message);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Restarting through getIntent with CLEAR_TOP makes the platform recreate the
                    // activity, so onCreate refetches page 0 and the badge counts.
                    startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name to Firebase Analytics on each resume, not only on create.
        setFirebaseAnalyticsTracker();
        // If the rating dialog is up when the screen resumes, it is closed and the session is
        // marked as having shown it.
        hideFeedbackDialog();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending rating-dialog callback so it cannot run after the activity is gone.
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setFirebaseAnalyticsTracker() {
        FirebaseAnalytics mFirebaseAnalytics = MyApplication.getmFirebaseAnalytics();
        mFirebaseAnalytics.setCurrentScreen(this, getString(R.string.DashUniqueSeekersPosterActivity), null);
    }

    private void showFeedbackDialog() {
        if (sessionManager != null) {
            // The dialog is scheduled only when the server flag is "1" and this session has not
            // yet shown it ("0"). hideFeedbackDialog sets the session flag to "1".
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1") && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                feedbackDialogHandler();
            }
        }
    }

    private void feedbackDialogHandler() {
        // The delay is AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC in milliseconds, measured
        // from onCreate.
        feedbackHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips the dialog if the activity is finishing when the delay ends.
                if (isFinishing() != true) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }

            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);

    }

    Dialog feedbackDialog;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so the
     * delayed rating callback runs there too.
     */
    private final Handler feedbackHandler = new Handler();

    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            // The dialog is kept in a field so hideFeedbackDialog can find and dismiss it from the
            // buttons and from onResume.
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(true);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView gotoGooglePlayView = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIconView = feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedbackView = feedbackDialog.findViewById(R.id.goto_feedback);
            gotoGooglePlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    // The dialog is hidden before leaving, which also marks this session as shown.
                    hideFeedbackDialog();

                    try {
                        // Tries the store app's market: URI first. If no app can handle it, the
                        // web store page opens in a browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });
            gotoFeedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();

                }
            });
            closeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideFeedbackDialog();

                }
            });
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
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            // The session flag is set only when the dialog is showing, which stops
            // showFeedbackDialog from scheduling it again later.
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        // Records the feedback-button tap through the session-aware tracker before the feedback
        // form opens.
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();

    }

}
