/*
 * Lists the logged-in user's saved searches page by page, and turns a tapped search into a filter
 * map that opens the listing screen. onCreate binds the views, then initConfig sets up the bottom
 * navigation and either requests the first page or shows a login prompt when no user is logged in.
 * A non-empty first page builds the adapter and registers a bottom-reached listener. Each later
 * page then comes from a separate request and is appended through the adapter. pageCount,
 * isPageLoading and shouldSendRequest are shared by these callbacks, which Volley delivers on the
 * main thread.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.adapter.UserSearchRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.BottomNavigation;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.NavigationInterface;
import com.garvivik.homeseekerpropsearch.core.UserSearchListClickInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UserSearchActivity extends BaseUserDetailsActivity implements NavigationInterface, UserSearchListClickInterface {
    private Context mContext = this;
    private static final String TITLE = "Your Searches";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_search_recycler_view)
    RecyclerView userSearchRecyclerView;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation bottomNav;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.shimmer_user_search_listing)
    ShimmerFrameLayout shimmer_user_search_listing;
    @BindView(R.id.shimmer_user_search_scroll_listing)
    ShimmerFrameLayout shimmer_user_search_scroll_listing;
    /**
     * Built anew whenever a non-empty first page arrives; the pagination reply appends to it, and
     * pagination is started only from the listener this adapter carries.
     */
    private UserSearchRecyclerAdapter userSearchRecyclerAdapter;

    /**
     * Holds the first page's items, handed to the adapter when it is built; the pagination reply
     * collects into its own local list and never adds to this one.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Zero-based index of the page asked for last; the offset sent is pageCount times
     * RESULT_LIMIT, so page 2 starts at item 20.
     */
    int pageCount = 0;
    /**
     * Kept as a string because it is sent as the limit parameter unchanged; it is parsed to an int
     * only to compute the offset.
     */
    final String RESULT_LIMIT = "10";

    BottomNavigation bottomNavigation;
    /**
     * Starts true and is set false when a later page comes back as an empty list;
     * performPagination then sends no more requests.
     */
    boolean shouldSendRequest = true;
    /**
     * True while a further page request is in flight. Reaching the bottom meanwhile does nothing.
     */
    private boolean isPageLoading = false;
    /**
     * Filters for the tapped search; reused across taps, cleared at the start of each, and passed
     * whole to the listing screen.
     */
    HashMap<String,String> filterMap = new HashMap<>();
    /**
     * Field names read from a tapped search's JSON and used as keys in filterMap.
     */
    private static final String KEY_CUR_LAT         = "cur_lat";
    private static final String KEY_CUR_LNG         = "cur_lng";
    private static final String KEY_RADIUS          = "radius";
    private static final String KEY_CITY_ID         = "city_id";
    private static final String KEY_ITEM_TYPE       = "item_type";
    private static final String KEY_PROPERTY_PURPOSE= "property_purpose";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        // Views must be bound before initConfig, which can start a request whose callbacks touch
        // the shimmer, empty-state and list views.
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        setupToolbar(toolbar,TITLE);
        refreshActivity(swipeToRefresh);
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.UserSearchActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    private void initConfig() {
        bottomNavigation = new BottomNavigation(mContext);
        bottomNavigation.setupAHBottomNavigationView(bottomNav);
        bottomNavClick(bottomNav);
        // With no logged-in user no request is sent; the login dialog appears and the list stays
        // empty.
        if (loginUser!=null){
            getSeekerSearchList();
        }else {
            showLoginDialog("Login to view your searches");
        }

    }
    public void getSeekerSearchList() {
        // The full shimmer shows while the first page loads and is hidden on success and on error
        // alike.
        shimmer_user_search_listing.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings-portal.example/apis/v1/journey/searched_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_user_search_listing.setVisibility(View.GONE);
                Timber.d("seeker_search_response " + response);
                try {
                    JSONObject res_obj = new JSONObject(response);
                    // get throws when response_code is missing; that lands in the catch below and
                    // shows the invalid-response dialog.
                    String response_code = res_obj.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        getJsonResonse(res_obj);
                    } else if (response_code.equals("453")) {
                        String response_desc = res_obj.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if(res_obj.has("response_desc")) {
                        String response_desc = res_obj.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    }else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_user_search_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The offset counts items, not pages: with pageCount 0 the request asks for the
                // first 10 items.
                params.put("offset", String.valueOf(pageCount*Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("USER_SEARCH_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Caching is off, so a repeat request is never answered from Volley's cache.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void getJsonResonse(JSONObject res_obj) {
        // A reply without data does nothing here: no list and no empty-state view.
        if (res_obj.has("data")) {
            try {
                JSONObject data_obj = res_obj.getJSONObject("data");
                JSONArray list_array = data_obj.getJSONArray("list");
                if (list_array.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < list_array.length(); i++) {
                        JSONObject jobj = (JSONObject) list_array.get(i);
                        rvJObjectList.add(jobj);
                    }
                    // The adapter, layout manager and listener are set up again on each call,
                    // replacing any adapter set before.
                    userSearchRecyclerAdapter = new UserSearchRecyclerAdapter(mContext, rvJObjectList, R.layout.recycler_item_user_search, this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    userSearchRecyclerView.setLayoutManager(mLayoutManager);
                    userSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    userSearchRecyclerView.setAdapter(userSearchRecyclerAdapter);
                    userSearchRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                    // This listener is the only trigger for later pages; it moves pageCount
                    // forward first, so the request asks for the next offset, for example from
                    // page 0 to 1, offset 10.
                    userSearchRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // Bottom events that arrive while a page request is in flight are
                            // dropped, so pageCount isn't moved forward twice for one page.
                            if (isPageLoading) {
                                return;
                            }
                            pageCount += 1;
                            performPagination();
                        }
                    });
                } else {
                    // The empty-state view appears only when the very first page is empty; an
                    // empty later result leaves the loaded list showing.
                    if (pageCount == 0){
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

    private void performPagination() {
        if (shouldSendRequest){
            getSeekerSearchListPagination();
        }
    }

    private void getSeekerSearchListPagination() {
        // Set before the request goes out and cleared in both callbacks, so a failed reply does
        // not leave later pages blocked.
        isPageLoading = true;
        shimmer_user_search_scroll_listing.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings-portal.example/apis/v1/journey/searched_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_user_search_scroll_listing.setVisibility(View.GONE);
                isPageLoading = false;
                // The page count goes back here and moves forward again only once a 200 page
                // has been read.
                pageCount -= 1;
                Timber.d("search_scroll_response " + response);
                try {
                    JSONObject res_obj = new JSONObject(response);
                    String response_code = res_obj.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data_obj = res_obj.getJSONObject("data");
                        JSONArray list_arr = data_obj.getJSONArray("list");
                        if (list_arr.length() > 0) {
                            shouldSendRequest = true;
                            // This local list hides the field of the same name, so later pages
                            // reach the screen only through addJObject.
                            List<JSONObject> rvJObjectList = new ArrayList<>();
                            for (int i = 0; i < list_arr.length(); i++) {
                                JSONObject jsonObject = (JSONObject) list_arr.get(i);
                                rvJObjectList.add(jsonObject);
                            }
                            userSearchRecyclerAdapter.addJObject(rvJObjectList);
                        } else {
                            /* Initialized with false to end the API call on pagination  */
                            shouldSendRequest = false;
                        }
                        // Trace: reaching the bottom on page 0 makes pageCount 1, the reply first
                        // sets it back to 0, and this step brings it to 1 again. Any other code, a
                        // parse failure or a network error leaves it at 0, so the next bottom
                        // event asks for offset 10 again.
                        pageCount += 1;
                    } else if (response_code.equals("453")) {
                        String response_desc = res_obj.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if(res_obj.has("response_desc")) {
                        String response_desc = res_obj.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    }else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_user_search_scroll_listing.setVisibility(View.GONE);
                isPageLoading = false;
                // Takes back the forward step made in onBottomReached, so a retry asks for the
                // same offset.
                pageCount -= 1;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("offset", String.valueOf(pageCount*Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("USER_SEARCH_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }


    @Override
    public void onUserSearchItemClick(JSONObject josn_obj) {
        Timber.d("onUserSearchItemClick: "+josn_obj.toString());
        try {
            // Start from an empty filter set so values from an earlier click don't carry over
            filterMap.clear();
            // A search without a city uses the city stored in the session; a search with one also
            // makes it the session's current city.
            if (!josn_obj.has(KEY_CITY_ID)){
                filterMap.put(KEY_CITY_ID,sessionManager.getCitySession());
            }else {
                String cityId = josn_obj.get(KEY_CITY_ID).toString().trim();
                sessionManager.setCitySession(cityId);
                filterMap.put(KEY_CITY_ID,cityId);
            }
            // item_type and property_purpose fall back to Property and Sell when the search lacks
            // them.
            if (!josn_obj.has(KEY_ITEM_TYPE)){
                filterMap.put(KEY_ITEM_TYPE,"Property");
            }else {
                filterMap.put(KEY_ITEM_TYPE,josn_obj.get(KEY_ITEM_TYPE).toString().trim());
            }
            if (!josn_obj.has(KEY_PROPERTY_PURPOSE)){
                filterMap.put(KEY_PROPERTY_PURPOSE,"Sell");
            }else {
                filterMap.put(KEY_PROPERTY_PURPOSE,josn_obj.get(KEY_PROPERTY_PURPOSE).toString().trim());
            }
            // Every other field is copied except search_tags, and empty or "any" values (in any
            // case) are skipped. Skipping only avoids adding a value, so city_id, item_type and
            // property_purpose stay in the map even when their value is empty or "Any".
            Iterator<String> iterator = josn_obj.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                if (!key.equalsIgnoreCase("search_tags")) {
                    String value = josn_obj.get(key).toString().trim();
                    if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("any")) {
                        filterMap.put(key, value);
                    }
                }
            }
            // Duplicate regions are dropped through a HashSet, which keeps no order: "A,B,A"
            // becomes "A,B" or "B,A". Pieces are not trimmed, so "A, A" keeps both "A" and " A".
            if (filterMap.containsKey("region")){
                String region = filterMap.get("region");
                if (region.contains(",")){
                    List<String> iList = Arrays.asList(region.split(","));
                    HashSet<String> hs = new HashSet<>(iList);
                    List<String> regionList = new ArrayList<>(hs);
                    // Each region is prefixed with a comma and substring(1) drops the first one,
                    // giving a plain comma-separated list.
                    StringBuilder dupRegion = new StringBuilder();
                    for (int i=0;i<regionList.size();i++){
                        dupRegion.append(",").append(regionList.get(i));
                    }
                    filterMap.put("region",dupRegion.substring(1));
                }
            }
            // A bedroom count becomes a range starting at one: "3" turns into "1~3".
            if (filterMap.containsKey("bedroom")){
                String bedrooms = filterMap.get("bedroom");
                if (!TextUtils.isEmpty(bedrooms)){
                    String minBedroom = "1~"+bedrooms;
                    filterMap.put("bedroom",minBedroom);
                }
            }
            // With both coordinates set and non-empty, a fixed radius of 2 is added, replacing any
            // radius the search carried; when only one coordinate is present, neither branch runs
            // and it stays in the map.
            if (filterMap.containsKey(KEY_CUR_LAT) && filterMap.containsKey(KEY_CUR_LNG)){
                String curLat = filterMap.get(KEY_CUR_LAT);
                String curLng = filterMap.get(KEY_CUR_LNG);
                if (!TextUtils.isEmpty(curLat) && !TextUtils.isEmpty(curLng)){
                    filterMap.put(KEY_RADIUS,"2");
                }else {
                    filterMap.remove(KEY_CUR_LAT);
                    filterMap.remove(KEY_CUR_LNG);
                    filterMap.remove(KEY_RADIUS);
                }
            }
            Intent intent = new Intent(mContext, IURListing.class);
            // HashMap is Serializable, so the whole map travels as a single extra under
            // extra_search_filters.
            intent.putExtra("extra_search_filters",filterMap);
            startActivity(intent);
        } catch (JSONException e) {
            // On a JSON error only a log line is written and the listing screen is not opened.
            Timber.d(e.getMessage());
        }

    }

    @Override
    public void bottomNavClick(AHBottomNavigation ah_bottom_nav) {
        // Each tab tap is passed with its position to userActivityActions.
        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if (mContext!=null){
                    userActivityActions(mContext,position);
                }
                return true;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics on every resume, not only when the activity is
        // first created.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.UserSearchActivity),null);
    }
}
