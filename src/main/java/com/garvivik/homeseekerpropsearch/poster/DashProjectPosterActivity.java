/*
 * Shows the signed-in poster's projects as a paged, filterable list, fetched by POST from the
 * projects_list endpoint ten items at a time. Each filter (status tab, sort sheet, sub-user sheet,
 * swipe refresh) updates one of the fields listingType, sortOrder or subUserID and calls
 * getProjectList. That call clears the list, resets pageCount and bumps projectListRequestId so
 * that late replies to older calls are dropped. A first-page reply builds a new adapter whose
 * bottom-reached callback raises pageCount and appends the next page through getProjectPagination.
 * Separately, a feedback/rating dialog is scheduled after a delay when the session flags allow it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashProjectVerticalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ProjectActionInterface;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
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

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Implements the adapter callbacks for project row actions and sub-user picks, so the adapters can
 * hand those clicks back to this screen.
 */
public class DashProjectPosterActivity extends BasePosterActivity implements SubUserActionInterface, ProjectActionInterface {
    private static final String TAG = "DashProjectPosterActivity";
    /**
     * The activity itself, used as the Context for adapters, dialogs, intents and the request
     * queue.
     */
    private final Context mContext = this;

    // Declare the Views
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    /**
     * Recreated on every non-empty first-page reply and null until then, so code that pages or
     * notifies it must check or follow that reply.
     */
    DashProjectVerticalRecyclerAdapter dashProjectVerticalRecyclerAdapter;
    LinearLayoutManager mLayoutManager;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_journey_scroll_listing)
    ShimmerFrameLayout shimmer_journey_scroll_listing;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    /**
     * Title passed to setupToolbar in onCreate.
     */
    private String TITLE = "My Projects";

    /**
     * Status tabs of the action panel; their add order fixes positions 0, 1 and 2 used for badges
     * and tab selection.
     */
    AHBottomNavigationItem newProjAction;
    AHBottomNavigationItem pastProjAction;
    AHBottomNavigationItem promotedProjAction;
    /**
     * Filter panel tabs: sort is always position 0, sub-user is position 1 and is added only when
     * sub-users exist.
     */
    AHBottomNavigationItem sortAction;
    AHBottomNavigationItem subUserAction;

    BottomSheetDialog sortBottomSheetDialog;
    View sortBottomSheetView;
    BottomSheetDialog subUserBottomSheetDialog;
    View subUserBottomSheetView;

    DashboardSubUserAdapter dashboardSubUserAdapter;


    /**
     * Backing list handed to the adapter; it is cleared by resetRecyclerViews before each fresh
     * fetch and filled from the first page of data.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();

    FlexRadioGroup sort_radio_group;
    TextView reset_sub_user;
    RecyclerView sub_user_recycler_view;


    /**
     * Badge counts read from intent extras; the first two stay null when their extras are absent,
     * the promoted count falls back to an empty string.
     */
    String newProjCount;
    String pastProjCount;
    String promotedProjCount = "";
    /**
     * Sent as sort_by_dd; the sort sheet sets it to date_desc, date_asc or updated_desc.
     */
    String sortOrder = "date_desc";
    String imageSize = "512X512";
    /**
     * Empty string means no sub-user filter; otherwise holds the picked sub-user's id, "self" for
     * the prepended Self entry.
     */
    String subUserID = "";
    /**
     * Sent as status; the action panel sets it to New, Archival or Promoted.
     */
    String listingType = "New";

    // Handle Paginations;
    int pageCount = 0;
    /**
     * Incremented by each getProjectList call; a reply is applied only if its captured id still
     * equals this field, so only the newest full fetch updates the screen.
     */
    int projectListRequestId = 0;
    /**
     * Kept as a String because it is sent as a form parameter; it is parsed to compute the offset.
     */
    final String RESULT_LIMIT = "10";

    /**
     * Kept as fields so onResume can dismiss the dialog and onDestroy can cancel the pending
     * delayed show.
     */
    Dialog feedbackDialog;
    Handler feedbackHandler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_project);
        ButterKnife.bind(this);

        changeStatusBarBg(true);

        initMain(mContext);

        setupToolbar(toolbar, TITLE);

        refreshActivity(swipeToRefresh);

        // Must run before setupActionPanel, which puts these counts on the tab badges.
        getIntentExtra();
        setupActionPanel();

        // Call WebService
        getProjectList(listingType, sortOrder, imageSize, subUserID);

        // Both sheets are built before setupFilterPanel installs the tab listener that shows them.
        initSortBottomSheet();
        initSubUserBottomSheet();
        setupFilterPanel();

        mFirebaseScreenTracking();

        showFeedbackDialog();


    }

    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.DashProjectPosterActivityKey), sessionManager);
        screenTracking.doTrack();
    }


    private void getIntentExtra() {

        // getExtras may return null, but each getString is reached only after hasExtra confirms
        // the key, which is false when there are no extras.
        Bundle bundle = getIntent().getExtras();

        if(getIntent().hasExtra("new_proj_count")) {
            newProjCount = bundle.getString("new_proj_count");
        }

        if(getIntent().hasExtra("past_proj_count")) {
            pastProjCount = bundle.getString("past_proj_count");
        }

        if(getIntent().hasExtra("promoted_proj_count")) {
            promotedProjCount = bundle.getString("promoted_proj_count");
        }

    }


    private void setupActionPanel() {

        configAHNavPanel(action_panel);

        newProjAction = new AHBottomNavigationItem(R.string.new_project, R.drawable.ic_done_all_black_32dp, R.color.colorAccent);
        pastProjAction = new AHBottomNavigationItem(R.string.past_project, R.drawable.ic_past_proj_32dp, R.color.colorAccent);
        promotedProjAction = new AHBottomNavigationItem(R.string.promoted_project, R.drawable.ic_active, R.color.colorAccent);

        action_panel.addItem(newProjAction);
        action_panel.addItem(pastProjAction);
        action_panel.addItem(promotedProjAction);

        // Badge positions 0, 1 and 2 match the order the three items were added above.
        action_panel.setNotification(newProjCount, 0);
        action_panel.setNotification(pastProjCount, 1);
        action_panel.setNotification(promotedProjCount, 2);

        // Any tab press, including re-pressing the current tab, hides the empty message, resets
        // paging and refetches for the mapped status.
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                no_property_wrapper.setVisibility(View.GONE);
                pageCount = 0;
                switch(position) {
                    case 0:
                        listingType = "New";
                        break;
                    case 1:
                        listingType = "Archival";
                        break;
                    case 2:
                        listingType = "Promoted";
                        break;
                }
                getProjectList(listingType, sortOrder, imageSize, subUserID);
                return true;
            }
        });

    }

    /**
     * Full reload: clears the current list, shows the shimmer and requests page 0 with the given
     * filters.
     */
    private void getProjectList(final String listingType, final String sortOrder, final String imageSize,  final String subUserID) {

        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        // Example: switching tab issues id 1 and then changing sort issues id 2; when the reply
        // for id 1 arrives it is ignored because the field is now 2.
        final int requestId = ++projectListRequestId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.api-host.example/apis/v1/poster_project/projects_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (requestId != projectListRequestId) {
                            return;
                        }
                        // The shimmer is hidden only for the current request, so a stale reply
                        // cannot hide it while the newest request is still loading.
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("poster_project_list-"+listingType+"=>"+response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as trimmed text, so both a numeric 200 and the
                            // string "200" pass.
                            String response_code = jsonObject.get("response_code").toString().trim();

                            if(response_code.equals("200")) {
                                getJsonResonse(jsonObject);
                            } else if(jsonObject.has("response_desc")) {
                                showErrorDialog(jsonObject.get("response_desc").toString().trim());
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }

                        } catch (JSONException e) {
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
                }
        )
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("status", listingType);
                params.put("sort_by_dd", sortOrder);
                params.put("subUserID", subUserID);
                params.put("imagesize", imageSize);

                // offset = pageCount × 10, e.g. pageCount 0 gives offset 0 and pageCount 3 gives
                // offset 30.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("poster_project_list_param-"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Auth headers come from the base class so the server can identify the poster.
                return  getLoginRequestHeader();
            }

        };

        // 10-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is off so each filter change or refresh reaches the server.
        stringRequest.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Applies a successful first-page reply. A reply without a data key changes nothing on screen;
     * a parse error is only logged.
     */
    private void getJsonResonse(JSONObject jsonObject) {

        if(jsonObject.has("data")) {
            try {
                JSONArray dataArr = jsonObject.getJSONArray("data");

                // Each element of data must be a JSON object; the cast below relies on it.
                if(dataArr.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject subJSONData = (JSONObject) dataArr.get(i);
                        rvJObjectList.add(subJSONData);

                    }

                    // A new adapter and layout manager are built per reply, bound to the shared
                    // list and the current listingType, with this activity receiving row action
                    // clicks.
                    dashProjectVerticalRecyclerAdapter = new DashProjectVerticalRecyclerAdapter(mContext, R.layout.recycler_item_dash_project_list_match_parent, rvJObjectList, listingType, this );

                    mLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setHasFixedSize(true);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashProjectVerticalRecyclerAdapter);
                    dashProjectVerticalRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    // When the user reaches the last row, pageCount is raised before the request
                    // so getParams sends the next offset, e.g. after the first page it becomes 1
                    // and offset 10 is requested.
                    dashProjectVerticalRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount++;
                            performPagination();
                        }
                    });

                } else {
                    // An empty page 0 means the filter has no projects, so the empty message
                    // shows; an empty later page hides it instead.
                    if(pageCount == 0) {
                        no_property_wrapper.setVisibility(View.VISIBLE);

                    } else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setCountNotificationOnFilter(JSONObject jsonObject) {
        try {
            String count = jsonObject.get("ttl_count").toString().trim();

            if(basicValidations.sanatizeString(count)) {
                if(listingType.equalsIgnoreCase("new")) {
                    action_panel.setNotification(count, 0);
                } else {
                    action_panel.setNotification(count, 1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pages with the current field values, so the next page uses the same filters as the list on
     * screen.
     */
    private void performPagination() {
        getProjectPagination(listingType, sortOrder, imageSize, subUserID);

    }

    /**
     * Fetches the next page and appends it to the existing adapter without clearing the list or
     * showing the shimmer.
     */
    private void getProjectPagination(final String listingType, final String sortOrder, final String imageSize, final String subUserID) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.api-host.example/apis/v1/poster_project/projects_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_project_list_pagination-"+listingType+"=>"+response);

                        try {
                            // This For Fetching Listing
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();

                            if(response_code.equals("200")) {
                                // A missing data key throws here and is reported as an invalid
                                // response.
                                JSONArray dataArr = jsonObject.getJSONArray("data");
                                // An empty array adds nothing, which ends the visible list.
                                if (dataArr.length() > 0) {
                                    List<JSONObject> rvJObjectListSub = new ArrayList<>();
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        JSONObject subJSONData = (JSONObject) dataArr.get(i);
                                        rvJObjectListSub .add(subJSONData);

                                    }
                                    // New rows are passed to the adapter as a separate list rather
                                    // than appended to rvJObjectList here.
                                    dashProjectVerticalRecyclerAdapter.addJObject(rvJObjectListSub);

                                }
                            } else if(jsonObject.has("response_desc")) {
                                showErrorDialog(jsonObject.get("response_desc").toString().trim());
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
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
                }
        )
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("status", listingType);
                params.put("sort_by_dd", sortOrder);
                params.put("subUserID", subUserID);
                params.put("imagesize", imageSize);

                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("poster_project_list_pagination_param-"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return  getLoginRequestHeader();
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }



    /**
     * Puts the list back to its empty first-page state; notifying the old adapter removes stale
     * rows at once instead of leaving them until the new reply.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        rvJObjectList.clear();
        if (dashProjectVerticalRecyclerAdapter != null) {
            dashProjectVerticalRecyclerAdapter.notifyDataSetChanged();
        }
        listing_recycler_view.removeAllViews();

    }


    @Override
    public void onProjectActionClick(String action, JSONObject jsonObject) {
        if(action.equalsIgnoreCase("live_preview")) {

            try {
                // A row without projectKey throws here; the error is logged and no screen opens.
                String projectKey = jsonObject.get("projectKey").toString().trim();

                Intent detail_intent = new Intent(mContext, ProjectDetailsActivity.class);
                detail_intent.putExtra("intent_from", "poster");
                detail_intent.putExtra("project_key", projectKey);
                startActivity(detail_intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(action.equalsIgnoreCase("request_update")) {

            // Update and activate requests open the same screen, which receives the whole project
            // JSON and the action name to tell them apart.
            Intent update_intent = new Intent(mContext, UpdateRequestMailPosterActivity.class);
            update_intent.putExtra("JSON_RESPONSE", jsonObject.toString());
            update_intent.putExtra("ACTION_TYPE", action);
            startActivity(update_intent);
        } else if(action.equalsIgnoreCase("request_activate")) {

            Intent update_intent = new Intent(mContext, UpdateRequestMailPosterActivity.class);
            update_intent.putExtra("JSON_RESPONSE", jsonObject.toString());
            update_intent.putExtra("ACTION_TYPE", action);
            startActivity(update_intent);
        }
    }


    private void setupFilterPanel() {

        // Grey background and white accent passed to the base class's panel setup.
        configAHNavPanel(ah_bottom_nav, R.color.grey_200, Color.WHITE);

        sortAction = new AHBottomNavigationItem(R.string.sort_by_action, R.drawable.ic_sort_by, R.color.colorAccent);
        subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);

        ah_bottom_nav.addItem(sortAction);

        // Reads the base class's subUserList field, so the sub-user tab and its position 1 exist
        // only when that list is non-empty.
        if(subUserList!= null && subUserList.size() > 0) {
            ah_bottom_nav.addItem(subUserAction);
        }

        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch(position) {
                    case 0:
                        showSortBottomSheet();
                        break;
                    case 1:
                        showSubUserBottomSheet();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Builds the sort sheet once; each new checked option maps its label to a sort key, shows the
     * label as the sort tab badge, closes the sheet and refetches.
     */
    private void initSortBottomSheet() {

        sortBottomSheetDialog = new BottomSheetDialog(mContext);
        sortBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_proj_bottom_sheet_sort,null);
        sortBottomSheetDialog.setContentView(sortBottomSheetView);

        sort_radio_group = sortBottomSheetView.findViewById(R.id.sort_radio_group);

        sort_radio_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // Only a button that is now checked triggers the change and the refetch.
                if(radioButton.isChecked()) {
                    // Matching is on the lowercased label text; a label not listed below keeps the
                    // previous sortOrder but still refetches.
                    String selection = radioButton.getText().toString().toLowerCase();

                    ah_bottom_nav.setNotification(selection, 0);
                    sortBottomSheetDialog.cancel();
                    if(selection.equalsIgnoreCase("newest")) {
                        sortOrder = "date_desc";
                    } else if(selection.equalsIgnoreCase("oldest")) {
                        sortOrder = "date_asc";
                    } else if(selection.equalsIgnoreCase("last updated")) {
                        sortOrder = "updated_desc";
                    }

                    getProjectList(listingType, sortOrder, imageSize, subUserID);
                }
            }
        });


    }

    private void showSortBottomSheet() {
        sortBottomSheetDialog.show();
    }

    /**
     * Views must be found before resetSubUserList attaches its click listener to reset_sub_user.
     */
    private void initSubUserBottomSheet() {

        subUserBottomSheetDialog = new BottomSheetDialog(mContext);
        subUserBottomSheetView = getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort,null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);

        reset_sub_user = subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view = subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);


        resetSubUserList();
        setSubUserListing();


    }

    /**
     * Builds the sub-user list from the local store; when it is null or empty the recycler is left
     * as it was. The local subUserList here hides the base-class field of the same name.
     */
    private void setSubUserListing() {
        if(dbSubUser != null) {
            List<SubUserModel> subUserList = dbSubUser.getAllSubUser();
            if (subUserList != null && subUserList.size() > 0) {
                // Prepends a Self entry with id "self" and the login user's email and mobile, so
                // picking it sends subUserID "self".
                subUserList.add(0, new SubUserModel("self", "Self", loginUser.getEmail(), "Active",loginUser.getMobile()));
                dashboardSubUserAdapter = new DashboardSubUserAdapter(mContext, R.layout.recycler_item_dash_sub_user_list, subUserList, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                sub_user_recycler_view.setFocusable(false);
                sub_user_recycler_view.setLayoutManager(mLayoutManager);
                sub_user_recycler_view.setItemAnimator(new DefaultItemAnimator());
                sub_user_recycler_view.setAdapter(dashboardSubUserAdapter);
                dashboardSubUserAdapter.notifyDataSetChanged();
            }
        }
    }


    private void showSubUserBottomSheet() {
        subUserBottomSheetDialog.show();
    }


    /**
     * The reset link clears the sub-user filter: rebuilds the list, clears the tab badge, empties
     * subUserID and reloads.
     */
    private void resetSubUserList() {
        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();
                setSubUserListing();
                ah_bottom_nav.setCurrentItem(-1);
                ah_bottom_nav.setNotification("", 1);
                subUserID = "";
                getProjectList(listingType, sortOrder, imageSize, subUserID);
            }
        });
    }

    @Override
    public void onSubUserTabClick(SubUserModel subUserModel) {
        subUserID = subUserModel.getUserID();
        ah_bottom_nav.setNotification(subUserModel.getUserFirstName(), 1);
        subUserBottomSheetDialog.cancel();
        getProjectList(listingType, sortOrder, imageSize, subUserID);
    }


    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(          new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);

                getProjectList(listingType, sortOrder, imageSize, subUserID);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_dashboard_home, menu);
        MenuItem subUserItem = menu.findItem(R.id.tBar_sub_user);
        subUserItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.tBar_dash_home) {
            Intent dashIntent = new Intent(mContext, DashboardActivity.class);
            startActivity(dashIntent);
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }



    @Override
    protected void onDestroy() {
        if (feedbackHandler != null) {
            feedbackHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(DashProjectPosterActivity.this, getString(R.string.DashProjectPosterActivity), null);
    }

    /**
     * The dialog is scheduled only when the server flag is "1" and this session has not yet marked
     * it seen ("0").
     */
    private void showFeedbackDialog() {

        if(sessionManager != null) {
            if(sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")
                    && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                feedbackDialogHandler();
            }
        }


    }

    /**
     * Shows the rating dialog after AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC, skipping it if
     * the activity is finishing by then.
     */
    private void feedbackDialogHandler() {

        final Handler handler = new Handler();
        feedbackHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!DashProjectPosterActivity.this.isFinishing()) {

                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);


    }

    /**
     * The dialog is not cancelable, so back press and outside taps do not close it; each of its
     * three controls closes it through hideFeedbackDialog, which records it as seen.
     */
    public void openGooglePlayRatingDialog() {

        if(mContext != null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);

            TextView gotoGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIcon = feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = feedbackDialog.findViewById(R.id.goto_feedback);

            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // Opens the store app first and falls back to the Play Store web page when no
                    // app handles the market URI.
                    try{
                        // open the app page in the Play Store app
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + "com.garvivik.homeseekerpropsearch")));

                    }catch(ActivityNotFoundException e){
                        //for some reason if there is no Google Play  store
                        //app in the device then go to google play in web view
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + "com.garvivik.homeseekerpropsearch")));
                    }
                }
            });
            gotoFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackDialog();
                }
            });

            feedbackDialog.getWindow().setLayout(MATCH_PARENT,WRAP_CONTENT);
            feedbackDialog.show();

        } else {
            finish();
        }
    }

    /**
     * Opens the in-app feedback form from the dialog's feedback button.
     */
    public void openFeedBackForm() {

        if(mContext != null) {
            Intent register_intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(register_intent);
        }

    }

    /**
     * The seen flag is set only when a dialog is actually showing, so later calls with no open
     * dialog leave the session unchanged.
     */
    private void hideFeedbackDialog() {

        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }



    /**
     * Logs the feedback button click before the form opens.
     */
    private void mFirebaseGotoFeedbackButtonClickTracking() {
        // Perform LogEvent Process
        GotoFeedBackButtonClickTracking goToFeedbackBtnClickTracking = new GotoFeedBackButtonClickTracking(sessionManager);
        goToFeedbackBtnClickTracking.doTrack();
    }

    /**
     * Logs the rate button click before the store page opens.
     */
    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        // Perform LogEvent Process
        RateUsFeedBackButtonClickTracking rateUsFeedBackButtonClickTracking = new RateUsFeedBackButtonClickTracking(sessionManager);
        rateUsFeedBackButtonClickTracking.doTrack();
    }



}
