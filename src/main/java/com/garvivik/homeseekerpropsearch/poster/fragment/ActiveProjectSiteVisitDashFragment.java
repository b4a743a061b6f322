/*
 * Shows a paged list of active projects, optionally narrowed to one sub-user, and opens a
 * site-visit listing for a chosen project. onActivityCreated loads page zero through
 * getObjectList, which resets the list state and posts a request; getJsonResonse then places the
 * parsed projects in a fresh adapter. When that adapter reports its bottom, pageCount is bumped
 * and getObjectPagination appends the next page. Picking a sub-user in the bottom sheet, or
 * resetting it, stores subUserID and reloads from page zero, while listGeneration lets late
 * pagination replies from a replaced list be dropped.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardActiveProjectAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.DashObjectSiteVisitListingPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
import com.garvivik.homeseekerpropsearch.poster.core.ViewSiteVisitsListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This fragment is passed to both adapters as their listener, and the two interface methods at the
 * end handle project clicks and sub-user picks.
 */
public class ActiveProjectSiteVisitDashFragment extends BaseFragment implements ViewSiteVisitsListInterface, SubUserActionInterface {
    private static final String TAG = ActiveProjectSiteVisitDashFragment.class.getSimpleName();
    /**
     * Rows for the project list, filled by getJsonResonse, cleared by resetRecyclerViews and
     * handed to the adapter on each first-page load.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    /**
     * Sub-user filter sent with every request; it is empty at start-up and after a reset, meaning
     * no sub-user was chosen.
     */
    String subUserID = "";
    /**
     * Zero-based page index; the request offset is pageCount times RESULT_LIMIT, so page 2 asks
     * for limit_from 20.
     */
    int pageCount = 0;
    /**
     * Bumped on every reset; a pagination request captures it and applies its reply only if it
     * still matches, so rows from a replaced list are never appended.
     */
    int listGeneration = 0;
    /**
     * Page size kept as a string and parsed each time an offset is built.
     */
    final String RESULT_LIMIT = "10";
    boolean stopScroll = false;
    DashboardActiveProjectAdapter dashboardActiveProjectAdapter;
    LinearLayoutManager mLayoutManager;
    AHBottomNavigationItem subUserAction;
    BottomSheetDialog subUserBottomSheetDialog;
    View subUserBottomSheetView;
    TextView reset_sub_user;
    RecyclerView sub_user_recycler_view;
    DashboardSubUserAdapter dashboardSubUserAdapter;
    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_active_project_site_visit_dash_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts at once, and the bottom sheet must be built before any tab
        // selection calls showSubUserBottomSheet.
        getObjectList(subUserID);
        setupFilterPanel();
        initSubUserBottomSheet();
    }

    /**
     * Loads the first page for the given sub-user and discards whatever was shown; the parameter
     * shadows the field, and every caller passes the field's value.
     */
    private void getObjectList(String subUserID) {
        // The reset runs before the request so the offset is computed from page zero and any
        // pagination still in flight is invalidated.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.propsite.example/apis/v1/poster_property_visit/active_projects",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment is detached; returning early
                        // avoids touching its views and context.
                        if (getActivity() == null) {
                            return;
                        }
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("poster_active_projects_-=>" + response);

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            // The code is compared as text, so both a numeric 200 and the string
                            // "200" pass after toString.
                            String response_code = jsonRootObject.get("response_code").toString().trim();

                            if (response_code.equals("200")) {
                                JSONObject dataObj = jsonRootObject.getJSONObject("data");
                                getJsonResonse(dataObj);
                            } else {
                                if (jsonRootObject.has("response_desc")) {
                                    String response_desc = jsonRootObject.get("response_desc").toString().trim();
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
                        // Network failures and timeouts also hide the shimmer before the error is
                        // reported.
                        shimmer_listing.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("subUserID", subUserID);
                params.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_active_projects__param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        // Ten-second initial timeout, at most one retry, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // Caching is off, so a reload after changing the sub-user always reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Builds the list for the first page: a new adapter over rvJObjectList, a vertical layout
     * manager and a bottom-reached hook that drives pagination. If data has no projects key,
     * nothing on screen changes.
     */
    private void getJsonResonse(JSONObject response) {
        if (response.has("projects")) {
            try {
                JSONArray objectArray = response.getJSONArray("projects");
                if (objectArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < objectArray.length(); i++) {
                        JSONObject objectJO = (JSONObject) objectArray.get(i);
                        rvJObjectList.add(objectJO);
                    }

                    dashboardActiveProjectAdapter = new DashboardActiveProjectAdapter(getContext(),
                            R.layout.recycler_item_dash_active_object_list_match_parent, rvJObjectList, this);

                    mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardActiveProjectAdapter);

                    // With 10 rows, end is 9; the adapter was just attached, so this only signals
                    // the last row.
                    int end = rvJObjectList.size() - 1;

                    dashboardActiveProjectAdapter.notifyItemInserted(end);
                    // Each time the adapter reports its bottom, the page index advances before the
                    // next request so the offset points past the rows already loaded: after page 0
                    // the request sends limit_from 10.
                    dashboardActiveProjectAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    // An empty first page shows the placeholder; an empty page at any later index
                    // hides it.
                    if (pageCount == 0) {
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    } else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                // A malformed projects array only prints the stack trace; the shimmer is already
                // hidden and no rows appear.
                e.printStackTrace();
            }
        }
    }

    private void performPagination() {
        getObjectPagination(subUserID);
    }

    /**
     * Appends the next page to the existing adapter; unlike the first load, it does not reset
     * state, toggle the shimmer or show the placeholder, so an empty page simply adds nothing.
     */
    private void getObjectPagination(String subUserID) {
        // Captured when the request is built and compared with listGeneration when the reply
        // arrives.
        final int requestGeneration = listGeneration;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.propsite.example/apis/v1/poster_property_visit/active_projects",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_active_projects_pagination-=>" + response);

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            String response_code = jsonRootObject.get("response_code").toString().trim();

                            if (response_code.equals("200")) {
                                JSONObject dataObj = jsonRootObject.getJSONObject("data");

                                JSONArray objectArray = dataObj.getJSONArray("projects");
                                // Rows are appended only when the page is non-empty and no reset
                                // has happened since this request was made.
                                if (objectArray.length() > 0 && requestGeneration == listGeneration) {
                                    List<JSONObject> dashboardActiveProjectJOBJ = new ArrayList<>();
                                    for (int i = 0; i < objectArray.length(); i++) {
                                        JSONObject objectJO = (JSONObject) objectArray.get(i);
                                        dashboardActiveProjectJOBJ.add(objectJO);
                                    }
                                    // New rows go through the adapter's addJObject rather than
                                    // into rvJObjectList directly.
                                    dashboardActiveProjectAdapter.addJObject(dashboardActiveProjectJOBJ);
                                }
                            } else {
                                if (jsonRootObject.has("response_desc")) {
                                    String response_desc = jsonRootObject.get("response_desc").toString().trim();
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
                Map<String, String> params = new HashMap<>();
                params.put("subUserID", subUserID);
                // Same offset rule as the first load; the bottom-reached hook has already
                // incremented pageCount before this request.
                params.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_active_projects_pagination_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Returns paging to page zero, invalidates in-flight pagination replies through
     * listGeneration, empties the row list and refreshes the old adapter if one exists.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        listGeneration++;
        rvJObjectList.clear();
        if (dashboardActiveProjectAdapter != null) {
            dashboardActiveProjectAdapter.notifyDataSetChanged();
        }
        // Also drops the child views still attached to the recycler.
        listing_recycler_view.removeAllViews();
    }

    /**
     * Adds the sub-user tab only when the inherited subUserList has entries; otherwise no item is
     * added here and the sheet can't be opened from this bar.
     */
    private void setupFilterPanel() {
        if (subUserList != null) {
            if (subUserList.size() > 0) {
                configAHNavPanel(ah_bottom_nav, R.color.grey_200, Color.WHITE);

                subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);
                ah_bottom_nav.addItem(subUserAction);

                ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                    @Override
                    public boolean onTabSelected(int position, boolean wasSelected) {
                        // Position 0 opens the sub-user sheet; returning true marks the selection
                        // as handled.
                        if (position == 0) {
                            showSubUserBottomSheet();
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Builds the sub-user sheet once; resetSubUserList needs reset_sub_user looked up first, and
     * setSubUserListing fills the recycler found just above.
     */
    private void initSubUserBottomSheet() {
        subUserBottomSheetDialog = new BottomSheetDialog(getContext());
        subUserBottomSheetView = getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort, null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);

        reset_sub_user = (TextView) subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view = (RecyclerView) subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);
        resetSubUserList();
        setSubUserListing();
    }

    /**
     * Fills the sheet with every stored sub-user plus a leading "Self" entry with ID "self", built
     * from the logged-in user's email and mobile. With no stored sub-users nothing is shown, so
     * Self appears only alongside at least one other entry.
     */
    private void setSubUserListing() {
        if (dbSubUser != null){
            List<SubUserModel> unfilteredSubUserList = dbSubUser.getAllSubUser();
            if (unfilteredSubUserList != null){
                if (unfilteredSubUserList.size() > 0){
                    // Inserted at index 0 so Self heads the list.
                    unfilteredSubUserList.add(0, new SubUserModel("self", "Self",
                            loginUser.getEmail(), "Active", loginUser.getMobile()));
                    dashboardSubUserAdapter = new DashboardSubUserAdapter(getContext(), R.layout.recycler_item_dash_sub_user_list, unfilteredSubUserList, this);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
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
        subUserBottomSheetDialog.show();
    }

    @Override
    public void onSubUserTabClick(SubUserModel subUserModel) {
        subUserID = subUserModel.getUserID();
        ah_bottom_nav.setNotification(subUserModel.getUserFirstName(), 0);
        subUserBottomSheetDialog.cancel();

        getObjectList(subUserID);
    }

    private void resetSubUserList() {
        // Reset clears the filter: the sheet list is rebuilt, the tab is deselected and its badge
        // cleared, and the list reloads with an empty subUserID.
        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();
                setSubUserListing();
                ah_bottom_nav.setCurrentItem(AHBottomNavigation.CURRENT_ITEM_NONE);
                ah_bottom_nav.setNotification("", 0);
                subUserID = "";

                getObjectList(subUserID);
            }
        });
    }

    @Override
    public void viewSiteVisitsClick(String[] objectBundle) {
        if (objectBundle.length > 0) {
            String object_id = objectBundle[0];
            String object_info = objectBundle[1];
            String object_posted_for = objectBundle[2];
            String object_loc = objectBundle[3];
            String object_key = objectBundle[4];

            Intent dashObjectDetailPosterActivity = new Intent(getContext(), DashObjectSiteVisitListingPosterActivity.class);
            dashObjectDetailPosterActivity.putExtra("SITE_VISIT_FOR", object_posted_for);
            dashObjectDetailPosterActivity.putExtra("OBJECT_ID", object_id);
            dashObjectDetailPosterActivity.putExtra("OBJECT_INFO", object_info);
            dashObjectDetailPosterActivity.putExtra("OBJECT_TYPE", "Project");
            dashObjectDetailPosterActivity.putExtra("OBJECT_LOC", object_loc);
            dashObjectDetailPosterActivity.putExtra("OBJECT_KEY", object_key);

            startActivity(dashObjectDetailPosterActivity);
        }
    }
}
