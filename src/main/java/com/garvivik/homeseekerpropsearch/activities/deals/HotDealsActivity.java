/*
 * Shows a screen of property deals: a horizontal strip of inventory cards for the chosen city
 * above a vertical, paged list of deal projects fetched with filters and a sort order. onCreate
 * seeds filterMap with defaults, then queues the listing, inventory, deal-city and filter-option
 * requests, whose responses fill the two recycler views, the count header and the state the filter
 * tab needs later. The filter screen returns a new filterMap through onActivityResult, and the
 * sort bottom sheet rewrites the sort key; both reload the listing from page 0. Reaching the
 * bottom of the nested scroll view loads further pages of 10 rows, coordinated by listRequest,
 * pageCount and shouldSendRequest. Card callbacks handle shortlisting, builder contact, site
 * visits, offers, microsites and advertiser pages.
 */
package com.garvivik.homeseekerpropsearch.activities.deals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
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
import com.garvivik.homeseekerpropsearch.activities.BaseSeekerActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.adapter.homepage.InventoryAdapter;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterVerticalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MicrositeClickInterface;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The activity passes itself as the listener to both adapters it builds, so every card action in
 * either list comes back to one of the six callback interfaces implemented here. All network work
 * goes through Volley StringRequests queued on the AppController queue. The response listeners
 * touch views and fields directly, and the order in which they arrive decides what the screen
 * shows.
 */
public class HotDealsActivity extends BaseSeekerActivity implements RecyclerItemClickInterface, ActionClickInterface, ShortlistClickInterface,
        OfferClickInterface, MicrositeClickInterface, AdvertiserDialogInterface {

    /**
     * These names serve as keys in filterMap and as POST parameter names. A map returned by the
     * filter screen is therefore read with exactly these strings, and any rename has to match both
     * the filter screen and the request bodies.
     */
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_ITEM_TYPE = "item_type";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_MAX_PRICE = "max_price";
    private static final String KEY_MIN_PRICE = "min_price";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_POSSESSION = "possession";
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_id";
    private static final String KEY_REGION = "region";
    private static final String KEY_SORT_BY = "sort_by";

    /**
     * Set at field initialisation to the activity itself. Every request, adapter, dialog and
     * intent in this screen uses it as its Context.
     */
    private Context mContext = HotDealsActivity.this;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    /**
     * Toolbar title shown while the intro block is scrolled out of view. It starts empty,
     * listCountDisplay fills it from the deal count, and the scroll listener switches the toolbar
     * between it and an empty title.
     */
    private String TITLE = "";

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;

    @BindView(R.id.hot_deals_wrapper)
    LinearLayout hot_deals_wrapper;

    @BindView(R.id.hot_deals_intro_wrapper)
    LinearLayout hot_deals_intro_wrapper;

    @BindView(R.id.dash_hot_deals_recycler_view)
    RecyclerView dash_hot_deals_recycler_view;

    @BindView(R.id.listing_indicator_hot_deals)
    ImageView listing_indicator_hot_deals;

    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    @BindView(R.id.shimmer_hot_deals)
    ShimmerFrameLayout shimmer_hot_deals;

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    @BindView(R.id.shimmer_journey_scroll_listing)
    ShimmerFrameLayout shimmer_journey_scroll_listing;


    @BindView(R.id.deals_header_label)
    TextView deals_header_label;


    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;

    /**
     * A new instance is created on every first-page response in getJsonResonse. Later pages are
     * appended to whatever instance is current through addJObject, so pagination needs a first
     * page to have arrived.
     */
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;


    @BindView(R.id.deal_list_count_label)
    TextView deal_list_count_label;

    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;

    /**
     * Added in this order in setupFilterPanel, so the filter action is tab position 0 and the sort
     * action is position 1. The tab listener and the setNotification calls depend on these
     * positions.
     */
    AHBottomNavigationItem filterAction, sortAction;
    BottomSheetDialog sortBottomSheetDialog;
    View sortBottomSheetView;

    FlexRadioGroup sort_radio_group;
    ImageView sort_sheet_close;

    /**
     * Current filter and sort state, read by both listing requests when they build their
     * parameters. initPage fills four required keys. onActivityResult replaces the whole map with
     * the filter screen's result, so possession, property type, region and price keys only appear
     * when that screen supplies them.
     */
    HashMap<String, String> filterMap = new HashMap<>();

    /**
     * Request code for the filter screen, used to pick out its result in onActivityResult.
     */
    private int GET_FILTER_REQUEST = 9884;

    /**
     * cityID holds the city whose inventory strip is on screen, and onActivityResult compares a
     * newly chosen city against it. The value "all" stands for every city: loadInventories picks a
     * different inventory id for it, and listCountDisplay labels it "All India".
     */
    String cityID = "all";
    String itemType = "project";
    String propertyPurpose = "Sell";
    /**
     * The sort value is a field, the word orderby, and a direction, joined by slashes. The sort
     * sheet listener builds the same shape, for example "price/orderby/asc" for price low to high.
     */
    String sortOrder = "featured/orderby/desc";

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_deals);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        initMain(mContext);
        changeStatusBarBg(true);
        setupToolbar(toolbar, TITLE);
        refreshActivity();
        // initPage must run before getHotDealList and loadInventories, since both read filterMap.
        // Without it the city lookup would return null, and loadInventories would fail on
        // cityId.equalsIgnoreCase.
        initPage();
        mFirebaseScreenTracking();
        getHotDealList(filterMap, "oncreate");
        loadInventories(filterMap.get(KEY_CITY_ID));
        // setupFilterPanel adds the two tabs before initSortBottomSheet puts the "Featured" badge
        // on tab 1, so this order must be kept.
        setupFilterPanel();
        initSortBottomSheet();
        // The cities response arrives later, and until then the filter tab does nothing, because
        // hasHotDealcities is still false.
        getHotDealCities();
        getFilterOptions();
    }


    /**
     * Pull-to-refresh relaunches this activity with its own intent and CLEAR_TOP, so every list,
     * filter and page counter starts again from onCreate rather than being reset in place. The
     * spinner is stopped at once, and the zero transition keeps the relaunch from animating.
     */
    public void refreshActivity() {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
            }
        });
    }


    /**
     * Seeds filterMap from the default field values. With no changes the first listing asks for
     * city "all", item type "project", purpose "Sell" and the featured sort.
     */
    private void initPage() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        filterMap.put(KEY_CITY_ID, cityID);
        filterMap.put(KEY_ITEM_TYPE, itemType);
        filterMap.put(KEY_PROPERTY_PURPOSE, propertyPurpose);
        filterMap.put(KEY_SORT_BY, sortOrder);
    }

    /**
     * Reports this screen to the app's ScreenTracking helper under the HotDealsActivityKey string,
     * along with the session manager.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(
                mContext.getResources().getString(R.string.HotDealsActivityKey),
                sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Clears the inventory strip, then requests inventory id "43" for a specific city and "42"
     * when the city is "all", with a limit of 50. For example, cityId "all" sends inventory_id 42.
     * The comparison ignores case, so "ALL" takes the same branch.
     */
    private void loadInventories(String cityId) {
        resetHotDealInventory();
        if (!cityId.equalsIgnoreCase("all")) {
            getInventory(cityId, "43", INVENTORY_LIMIT);
        } else {
            getInventory(cityId, "42", INVENTORY_LIMIT);
        }
    }

    /*get inventory details*/
    private void getInventory(final String cityID, final String inventoryTypeID, final String limit) {
        // The shimmer placeholder covers the strip until the response listener hides it.
        shimmer_hot_deals.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.garvivik.com/apis/v1/home/get_inventories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_hot_deals.setVisibility(View.GONE);
                        Timber.d("get_inventory: " + inventoryTypeID + "==>" + response);
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            // A response without response_code throws JSONException at this point,
                            // which the catch below turns into the generic error dialog.
                            String response_code = jsonObjectResponse.get("response_code").toString().trim();
                            // Only code 200 fills the strip. Any other code shows response_desc
                            // when the body has it, or the generic message otherwise.
                            if (response_code.equals("200")) {
                                showHotDeals(jsonObjectResponse);
                            } else if (jsonObjectResponse.has("response_desc")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("onResponse:json response error");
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
                // Always asks for the first slice: offset is fixed at "0" and limit is
                // INVENTORY_LIMIT. The strip has no pagination of its own.
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                params.put("inventory_id", inventoryTypeID);
                params.put(KEY_LIMIT, limit);
                params.put(KEY_OFFSET, "0");
                Timber.d("inventory_params: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        stringRequest.setShouldCache(false);
        // Volley's retry policy takes a 10000 ms timeout, one retry and a backoff multiplier of
        // 1.0, so a retry waits the same 10 seconds again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // Kept so that resetHotDealInventory can cancel this request if the city changes before it
        // answers.
        inventoryRequest = stringRequest;
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Appends every object in data to hotDealsList and rebuilds the horizontal strip with a fresh
     * InventoryAdapter, a horizontal LinearLayoutManager and the card layout, passing this
     * activity as the listener three times. The swipe indicator shows only when there are two or
     * more items. For example, 3 items show the strip and the indicator, 1 item shows the strip
     * without the indicator, and 0 items hide the strip. When data is absent or not an array,
     * nothing on screen changes.
     */
    private void showHotDeals(JSONObject jsonObjectResponse) {
        if (jsonObjectResponse.has("data")) {
            try {
                if (jsonObjectResponse.get("data") instanceof JSONArray) {
                    JSONArray data_array = jsonObjectResponse.getJSONArray("data");
                    JSONObject dataJson;
                    if (data_array.length() > 0) {
                        hot_deals_wrapper.setVisibility(View.VISIBLE);
                        for (int r_i = 0; r_i < data_array.length(); r_i++) {
                            dataJson = (JSONObject) data_array.get(r_i);
                            hotDealsList.add(dataJson);
                        }

                        InventoryAdapter inventoryAdapter = new InventoryAdapter(mContext, hotDealsList,
                                R.layout.recycler_item_project_of_the_month, "43", this, this, this);
                        RecyclerView.LayoutManager horizontalLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        dash_hot_deals_recycler_view.setLayoutManager(horizontalLayout);
                        dash_hot_deals_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        // The strip's own size is fixed, so item changes need not re-measure it
                        // inside the nested scroll view.
                        dash_hot_deals_recycler_view.setHasFixedSize(true);
                        dash_hot_deals_recycler_view.setAdapter(inventoryAdapter);
                        // Notifying after setAdapter has no further effect on a new adapter, which
                        // reads the whole list when it is first attached.
                        inventoryAdapter.notifyItemInserted(hotDealsList.size() - 1);

                    } else {
                        hot_deals_wrapper.setVisibility(View.GONE);
                    }

                    if (data_array.length() > 1) {
                        listing_indicator_hot_deals.setVisibility(View.VISIBLE);
                    } else {
                        listing_indicator_hot_deals.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*Reset recycler view*/
    private void resetHotDealInventory() {
        // showHotDeals appends to hotDealsList, so the list is cleared before each inventory load.
        // Otherwise a city change would show the old city's deals next to the new ones. For the
        // same reason the inventory request still out for the old city is cancelled.
        if (inventoryRequest != null) {
            inventoryRequest.cancel();
        }
        hotDealsList.clear();
        if (dash_hot_deals_recycler_view.getAdapter() != null) {
            dash_hot_deals_recycler_view.getAdapter().notifyDataSetChanged();
        }
        // Removing the child views as well keeps stale cards from staying on screen between the
        // clear and the next response.
        dash_hot_deals_recycler_view.removeAllViews();
    }


    /**
     * Backing list of the inventory strip. It is shared between showHotDeals, which appends, and
     * resetHotDealInventory, which clears it.
     */
    List<JSONObject> hotDealsList = new ArrayList<>();
    StringRequest inventoryRequest;
    /**
     * Both limits are strings because they go straight into the request parameters. RESULT_LIMIT
     * is also parsed to an int to compute offsets, so it must stay a number.
     */
    final String INVENTORY_LIMIT = "50", RESULT_LIMIT = "10";

    /**
     * Rows of the listing's first page, handed to each new MasterVerticalRecyclerAdapter.
     * resetRecyclerViews clears it before every first-page load.
     */
    List<JSONObject> rvJList = new ArrayList<>();


    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Counts how many pages after the first have loaded rows. It is 0 right after
     * resetRecyclerViews and goes up only in the pagination response handler.
     */
    int pageCount = 0;

    /**
     * Loads page 0 of the listing for the given filters. It first resets the listing, which also
     * cancels any listing request still out, then queues a POST whose response goes to
     * getJsonResonse on code 200, to the login dialog on 453, or to an error dialog. Because the
     * reset sets pageCount to 0, the offset sent is 0 * 10 = 0. call_from is used only in logging.
     */
    public void getHotDealList(final HashMap<String, String> filterMap, final String call_from) {

        resetRecyclerViews();

        /*Show shimmer effect before api call*/
        shimmer_listing.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.garvivik.com/apis/v2/property_deals/get_projects_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing the pending marker lets performPagination send the next page
                        // once this one has answered.
                        listRequest = null;
                        shimmer_listing.setVisibility(View.GONE);
                        Log.d("HotDealActivity", "hotdeal_response: "+response);
                        Timber.d("getHotDealList_RESPONSE_ %s", response );
                        Timber.d("getHotDealList_call_from %s", call_from );
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            String response_code = jsonObjectResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                getJsonResonse(jsonObjectResponse, filterMap);
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObjectResponse.has("response_desc")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                // Also cleared on failure, so a later scroll to the bottom can try again.
                listRequest = null;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The three required keys are always sent. The five optional ones are added only
                // when the filter screen put them in the map, so unset filters are left out
                // instead of being sent empty.
                params.put(KEY_CITY_ID, filterMap.get(KEY_CITY_ID));
                params.put(KEY_ITEM_TYPE, filterMap.get(KEY_ITEM_TYPE));
                params.put(KEY_PROPERTY_PURPOSE, filterMap.get(KEY_PROPERTY_PURPOSE));

                if (filterMap.containsKey(KEY_POSSESSION)) {
                    params.put(KEY_POSSESSION, filterMap.get(KEY_POSSESSION));
                }
                if (filterMap.containsKey(KEY_PROPERTY_TYPE_ID)) {
                    params.put(KEY_PROPERTY_TYPE_ID, filterMap.get(KEY_PROPERTY_TYPE_ID));
                }
                if (filterMap.containsKey(KEY_REGION)) {
                    params.put(KEY_REGION, filterMap.get(KEY_REGION));
                }
                if (filterMap.containsKey(KEY_MIN_PRICE)) {
                    params.put(KEY_MIN_PRICE, filterMap.get(KEY_MIN_PRICE));
                }
                if (filterMap.containsKey(KEY_MAX_PRICE)) {
                    params.put(KEY_MAX_PRICE, filterMap.get(KEY_MAX_PRICE));
                }
                params.put(KEY_SORT_BY, filterMap.get(KEY_SORT_BY));
                params.put(KEY_OFFSET, String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put(KEY_LIMIT, RESULT_LIMIT);
                Timber.d("getHotDealList_PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);

        // Stored before queuing, so a reset or a bottom scroll that comes while the request is in
        // flight sees it as pending.
        listRequest = stringRequest;
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    @SuppressLint("SetTextI18n")
    private void getJsonResonse(JSONObject jsonObjectResponse, HashMap<String, String> filterMap) {
        if (jsonObjectResponse.has("data")) {
            JSONObject data_json = null;
            try {
                data_json = jsonObjectResponse.getJSONObject("data");
                JSONArray property_list_array;
                JSONObject vpJson;
                // A property_list that is missing or not an array is treated like an empty one and
                // falls through to the empty-state branch below.
                if (basicValidations.isJSONArray(data_json, "property_list")) {
                    property_list_array = data_json.getJSONArray("property_list");

                    if (property_list_array.length() > 0) {

                        no_property_wrapper.setVisibility(View.GONE);

                        for (int pl_i = 0; pl_i < property_list_array.length(); pl_i++) {
                            vpJson = (JSONObject) property_list_array.get(pl_i);
                            rvJList.add(vpJson);
                        }

                        Log.d("HotDealActivity", "rvJList: "+rvJList);

                        masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJList, this,
                                this, this);
                        // Stable ids let RecyclerView keep item views matched to their rows while
                        // rows are appended.
                        masterVerticalRecyclerAdapter.setHasStableIds(true);

                        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                        listing_recycler_view.setLayoutManager(mLayoutManager);
                        listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        listing_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                        masterVerticalRecyclerAdapter.notifyItemInserted(rvJList.size() - 1);

                        /*handle pagination*/
                        if (nested_scroll_view != null) {
                            // NestedScrollView keeps one scroll listener, so each first-page
                            // response replaces the listener set by the previous one instead of
                            // adding another.
                            nested_scroll_view
                                    .setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                        @Override
                                        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                            // The bottom is reached when scrollY equals the
                                            // content height minus the viewport height. For
                                            // example, 3000 px of content in an 1800 px viewport
                                            // triggers at scrollY 1200. The test is exact
                                            // equality, so a fling that stops short of the end
                                            // does not load a page.
                                            if (scrollY == ((v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))) {
                                                Timber.d("BOTTOM SCROLL: " + scrollY);
                                                // performPagination decides whether a request is
                                                // sent. For example, with RESULT_LIMIT "10" the
                                                // first bottom hit asks for offset 10.
                                                performPagination();
                                            }

                                            // While any part of the intro block is on screen the
                                            // toolbar title is blanked; once it scrolls away,
                                            // TITLE from the count header takes its place.
                                            boolean is_visible = isViewVisible(hot_deals_intro_wrapper);
                                            Timber.d("is_visible %s", is_visible);
                                            if (is_visible) {
                                                setupToolbar(toolbar, "");
                                            } else {
                                                setupToolbar(toolbar, TITLE);
                                            }

                                        }
                                    });
                        }
                    } else {
                        // The empty state is shown only when no later page has been loaded;
                        // otherwise it stays hidden.
                        if (pageCount == 0) {
                            no_property_wrapper.setVisibility(View.VISIBLE);
                        } else {
                            no_property_wrapper.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (pageCount == 0) {
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    } else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                }

                listCountDisplay(jsonObjectResponse, filterMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pagination switch. It goes false when a later page comes back with no rows, which stops
     * further requests, and true again on a non-empty page or in resetRecyclerViews.
     */
    boolean shouldSendRequest = true;

    /**
     * The listing request still out, for the first page or a later one; null once it has
     * answered. No further page is asked for while one is out.
     */
    StringRequest listRequest;

    /**
     * Sends the next page only while pagination is on and no listing request is out. Repeated
     * bottom-scroll events during a load therefore send only one request.
     */
    private void performPagination() {
        if (shouldSendRequest && listRequest == null) {
            getHotDealListPagination();
        }
    }


    /*get api for pagination*/
    public void getHotDealListPagination() {

        // A separate shimmer at the end of the list shows progress without hiding the rows already
        // loaded.
        shimmer_journey_scroll_listing.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.garvivik.com/apis/v2/property_deals/get_projects_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listRequest = null;
                        shimmer_journey_scroll_listing.setVisibility(View.GONE);
                        Timber.d("VIEWED_RESPONSE %s", response );
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            String response_code = jsonObjectResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                // Unlike the first-page handler, data and property_list are read
                                // directly here. A response without them raises JSONException and
                                // shows the "Invalid Response" dialog instead of being treated as
                                // empty.
                                JSONObject data_json = jsonObjectResponse.getJSONObject("data");
                                JSONArray property_list_array = data_json.getJSONArray("property_list");

                                if (property_list_array.length() > 0) {
                                    shouldSendRequest = true;
                                    ++pageCount;

                                    // The new rows are collected into their own list and handed to
                                    // addJObject, so rvJList is not touched by this handler.
                                    List<JSONObject> rvJListTemp = new ArrayList<>();

                                    for (int pl_i = 0; pl_i < property_list_array.length(); pl_i++) {
                                        JSONObject vpJson = (JSONObject) property_list_array.get(pl_i);
                                        rvJListTemp.add(vpJson);
                                    }
                                    // The adapter must already exist. Its first-page build is also
                                    // what installs the scroll listener that leads here.
                                    masterVerticalRecyclerAdapter.addJObject(rvJListTemp);

                                } else {
                                    shouldSendRequest = false;
                                }
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObjectResponse.has("response_desc")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                listRequest = null;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, filterMap.get(KEY_CITY_ID));
                params.put(KEY_ITEM_TYPE, filterMap.get(KEY_ITEM_TYPE));
                params.put(KEY_PROPERTY_PURPOSE, filterMap.get(KEY_PROPERTY_PURPOSE));

                if (filterMap.containsKey(KEY_POSSESSION)) {
                    params.put(KEY_POSSESSION, filterMap.get(KEY_POSSESSION));
                }
                if (filterMap.containsKey(KEY_PROPERTY_TYPE_ID)) {
                    params.put(KEY_PROPERTY_TYPE_ID, filterMap.get(KEY_PROPERTY_TYPE_ID));
                }
                if (filterMap.containsKey(KEY_REGION)) {
                    params.put(KEY_REGION, filterMap.get(KEY_REGION));
                }
                if (filterMap.containsKey(KEY_MIN_PRICE)) {
                    params.put(KEY_MIN_PRICE, filterMap.get(KEY_MIN_PRICE));
                }
                if (filterMap.containsKey(KEY_MAX_PRICE)) {
                    params.put(KEY_MAX_PRICE, filterMap.get(KEY_MAX_PRICE));
                }
                params.put(KEY_SORT_BY, filterMap.get(KEY_SORT_BY));
                // This asks for the page after the last one shown; pageCount goes up only when a
                // page comes back with rows, so a page that failed is asked for again.
                params.put(KEY_OFFSET, String.valueOf((pageCount + 1) * Integer.parseInt(RESULT_LIMIT)));
                params.put(KEY_LIMIT, RESULT_LIMIT);
                Timber.d("getHotDealList_PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);

        listRequest = stringRequest;
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    @SuppressLint("SetTextI18n")
    private void listCountDisplay(JSONObject jsonObjectResponse, HashMap<String, String> filterMap) {
        // The placeholder is always replaced in one of the two branches below before it is used.
        String city_name = "city_name";
        try {
            if (!filterMap.get(KEY_CITY_ID).toLowerCase().equalsIgnoreCase("all")) {
                city_name = dbCityMeta.getCity(filterMap.get(KEY_CITY_ID)).getName();
            } else {
                city_name = "All India";
            }

            if (jsonObjectResponse.has("data")) {
                JSONObject data_json = jsonObjectResponse.getJSONObject("data");

                String count = "";
                if (data_json.has("count")) {
                    count = data_json.get("count").toString().trim();
                }

                if (basicValidations.sanatizeString(count)) {
                    if (!count.equalsIgnoreCase("0")) {
                        String count_label = count + "+ " + "Deals and Offers " + city_name;
                        deals_header_label.setText(Html.fromHtml(count_label));
                        // TITLE is only read by the scroll listener, so the toolbar shows the new
                        // text on the next scroll event.
                        TITLE = count_label;
                        deal_list_count_label.setVisibility(View.VISIBLE);
                        String deal_label = "Showing " + count + " deals and offers" + " in " + city_name;
                        deal_list_count_label.setText(Html.fromHtml(deal_label));
                    } else {
                        deals_header_label.setText(Html.fromHtml("Deals and Offers"));
                        TITLE = "Deals and Offers";
                        deal_list_count_label.setVisibility(View.GONE);
                    }
                } else {
                    deals_header_label.setText(Html.fromHtml("Deals and Offers"));
                    TITLE = "Deals and Offers";
                    deal_list_count_label.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*setup bottom action panel for sort and filter*/
    private void setupFilterPanel() {
        configAHNavPanel(ah_bottom_nav);
        filterAction = new AHBottomNavigationItem(R.string.filter_action, R.drawable.ic_filter, R.color.colorAccent);
        sortAction = new AHBottomNavigationItem(R.string.sort_by_action, R.drawable.ic_sort_by, R.color.colorAccent);
        ah_bottom_nav.addItem(filterAction);
        ah_bottom_nav.addItem(sortAction);

        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {


            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                switch (position) {
                    case 0:
                        if (hasHotDealcities) {
                            Intent filterIntent = new Intent(mContext, HotDealsFilterActivity.class);
                            filterIntent.putExtra("hot_deals_city_response", hotDealCitiesResponse);
                            filterIntent.putExtra("sort_by", filterMap.get(KEY_SORT_BY));
                            startActivityForResult(filterIntent, GET_FILTER_REQUEST);
                        }
                        break;
                    case 1:
                        showSortBottomSheet();
                        break;
                }
                return true;
            }
        });
    }

    /*setup and sort by bottom sheet*/
    private void initSortBottomSheet() {

        sortBottomSheetDialog = new BottomSheetDialog(mContext);
        sortBottomSheetView = getLayoutInflater().inflate(R.layout.frag_bottom_sheet_sort, null);
        sortBottomSheetDialog.setContentView(sortBottomSheetView);

        sort_sheet_close = sortBottomSheetView.findViewById(R.id.sort_sheet_close);
        sort_radio_group = sortBottomSheetView.findViewById(R.id.sort_radio_group);

        sort_sheet_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBottomSheetDialog.cancel();
            }
        });

        // Tab index 1 is the sort tab, so its badge always names the active sort order.
        ah_bottom_nav.setNotification("Featured", 1);

        sort_radio_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // Only the button that became checked triggers the reload.
                if (rb.isChecked()) {
                    String value = rb.getText().toString().toLowerCase();
                    ah_bottom_nav.setNotification(value, 1);
                    sortBottomSheetDialog.cancel();
                    // The labels are matched ignoring case, for example "Price Low to High"
                    // becomes "price/orderby/asc". A label outside these six keeps the previous
                    // sortOrder but still reloads the list.
                    if (value.equalsIgnoreCase("featured")) {
                        sortOrder = "featured/orderby/desc";
                    } else if (value.equalsIgnoreCase("popular")) {
                        sortOrder = "popular/orderby/desc";
                    } else if (value.equalsIgnoreCase("newest listing")) {
                        sortOrder = "date/orderby/desc";
                    } else if (value.equalsIgnoreCase("oldest listing")) {
                        sortOrder = "date/orderby/asc";
                    } else if (value.equalsIgnoreCase("price high to low")) {
                        sortOrder = "price/orderby/desc";
                    } else if (value.equalsIgnoreCase("price low to high")) {
                        sortOrder = "price/orderby/asc";
                    }
                    filterMap.put(KEY_SORT_BY, sortOrder);
                    getHotDealList(filterMap, "sorting");
                }
            }
        });
    }

    /**
     * Shows the dialog built once in initSortBottomSheet; it must have run before this is called.
     */
    private void showSortBottomSheet() {
        sortBottomSheetDialog.show();
    }


    /**
     * This drops the listing request still out and puts the listing back to page 0 with no rows
     * and pagination enabled.
     */
    private void resetRecyclerViews() {
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        pageCount = 0;
        rvJList.clear();
        if (masterVerticalRecyclerAdapter != null) {
            masterVerticalRecyclerAdapter.notifyDataSetChanged();
        }
        // The rows are removed directly so the old list does not stay visible before the next
        // response arrives.
        listing_recycler_view.removeAllViews();
        shouldSendRequest = true;
    }

    /**
     * Raw text of the last successful deal-cities response, passed whole to the filter screen. It
     * and hasHotDealcities are set together, and only when the response holds a non-empty
     * hot_deal_cities array.
     */
    String hotDealCitiesResponse = "";
    boolean hasHotDealcities = false;
    /*get hot deal cities*/
    public void getHotDealCities() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.garvivik.com/apis/v2/property_deals/hot_deals_cities",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String hotDealCitiesResponse) {
                        Timber.d("getHotDealCitiesApi_RESPONSE %s", hotDealCitiesResponse);
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(hotDealCitiesResponse);
                            String response_code = jsonObjectResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {

                                if (jsonObjectResponse.has("data")) {

                                    try {
                                        JSONObject data_json = jsonObjectResponse.getJSONObject("data");
                                        if (basicValidations.isJSONArray(data_json, "hot_deal_cities")) {
                                            JSONArray cities = data_json.getJSONArray("hot_deal_cities");
                                            if (cities.length() > 0) {
                                                hasHotDealcities = true;
                                                // The listener parameter has the same name as the
                                                // field, so the field must be qualified with the
                                                // activity.
                                                HotDealsActivity.this.hotDealCitiesResponse = hotDealCitiesResponse;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObjectResponse.has("response_desc")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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

                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /*get hot deals filter options*/
    public void getFilterOptions() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.garvivik.com/apis/v2/property_deals/filter_options",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getHotDealFilterOptions_RESPONSE %s" , response);
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            String response_code = jsonObjectResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {

                                if (sessionManager.getSessionHotDealLuxuryFilterOption() != null) {
                                    sessionManager.setSessionHotDealLuxuryFilterOption(null);
                                }
                                sessionManager.setSessionHotDealLuxuryFilterOption(response);

                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObjectResponse.has("response_desc")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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

                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * getLocalVisibleRect overwrites the rect it is given and returns whether any part of the view
     * is visible. The scroll view's hit rect only initialises that rect.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        nested_scroll_view.getHitRect(scrollBounds);
        return view.getLocalVisibleRect(scrollBounds);
    }


    @Override
    public void onRecyclerItemClick(String propertyDetailsJson) {
    }

    @Override
    public void onShortlistItemCheck(JSONObject propertyDetailsJson, boolean flag) {
        if (flag) {
            sortPropertyAction(propertyDetailsJson, "https://www.garvivik.com/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(propertyDetailsJson, "https://www.garvivik.com/apis/v1/journey/unsort_element", false);
        }
    }


    /**
     * Set in getParams when a shortlist request is built, then reused by offlineShortlistAction
     * after the response. The local guest row therefore carries the same day that was sent to the
     * server.
     */
    String shortlistDate;

    /**
     * Sends one shortlist add or remove. On code 200 it shows a toast worded by the item's type
     * and direction. A logged-in user's stats are then refetched without restarting the screen,
     * while a guest's change is mirrored in the local SQLite table through offlineShortlistAction.
     * An item without a type key gets no toast but still gets the follow-up.
     */
    private void sortPropertyAction(JSONObject propertyDetailsJson, String URL, boolean flag) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE" +
                                "%s", response);
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            String response_code = jsonObjectResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {


                                if (propertyDetailsJson.has("type")) {
                                    String type = propertyDetailsJson.get("type").toString().trim();
                                    if (type.equalsIgnoreCase("project")) {
                                        if (flag) {
                                            Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (flag) {
                                            Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }


                                if (loginUser != null) {
                                    getSeekerStatsOnLogin(false);

                                } else {
                                    offlineShortlistAction(propertyDetailsJson, flag);
                                }


                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObjectResponse.has("response_desc")) {
                                String response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                showVolleyErrorResponse(error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                String obj_id = null;
                String title = null;
                String url = null;
                String object_type = null;
                try {

                    // Property fields take priority: propertyID, propertyName and propertyURL are
                    // used when present, otherwise projectID, projectName and link. If a fallback
                    // key is missing, the JSONException leaves that field and the later ones null;
                    // a null id, title or type is sent as an empty string.
                    if (propertyDetailsJson.has("propertyID")) {
                        obj_id = propertyDetailsJson.get("propertyID").toString().trim();
                    } else {
                        obj_id = propertyDetailsJson.get("projectID").toString().trim();
                    }

                    if (propertyDetailsJson.has("propertyName")) {
                        title = propertyDetailsJson.get("propertyName").toString().trim();
                    } else {
                        title = propertyDetailsJson.get("projectName").toString().trim();
                    }

                    if (propertyDetailsJson.has("propertyURL")) {
                        url = propertyDetailsJson.get("propertyURL").toString().trim();
                    } else {
                        url = propertyDetailsJson.get("link").toString().trim();
                    }
                    if (propertyDetailsJson.has("type")) {
                        String type = propertyDetailsJson.get("type").toString().trim();
                        object_type = type.equalsIgnoreCase("project") ? "Proj" : "Prop";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the day is kept, as year-month-day in the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = simpleDateFormat.format(date);
                Map<String, String> params = new HashMap<>();
                params.put("obj_id", obj_id != null ? obj_id : "");
                params.put("title", title != null ? title : "");
                // The item's relative link is joined onto the site root to form the full page
                // address.
                params.put("url", "https://www.garvivik.com/" + url);
                params.put("dated", shortlistDate);
                params.put("object_type", object_type != null ? object_type : "");
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // On removal no shortlist_status is sent. A guest's local SQLite row is deleted
                // only after the server has answered.
                if (flag) {
                    params.put("shortlist_status", "1");
                } else if (loginUser != null) {
                    removeSqliteShortlistDetails(obj_id);
                }


                Timber.d("SHORT UNSHORT PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Mirrors a guest's shortlist change in the local table, using the same field fallbacks as the
     * request: property keys first, then project keys. Adding saves a row with the shortlist date
     * sent in the request and status "1"; removing deletes the row for the same object id.
     */
    private void offlineShortlistAction(JSONObject propertyDetailsJson, boolean flag) {
        String obj_id = null;
        String title = null;
        String url = null;
        String object_type = null;
        try {

            if (propertyDetailsJson.has("propertyID")) {
                obj_id = propertyDetailsJson.get("propertyID").toString().trim();
            } else {
                obj_id = propertyDetailsJson.get("projectID").toString().trim();
            }

            if (propertyDetailsJson.has("propertyName")) {
                title = propertyDetailsJson.get("propertyName").toString().trim();
            } else {
                title = propertyDetailsJson.get("projectName").toString().trim();
            }

            if (propertyDetailsJson.has("propertyURL")) {
                url = propertyDetailsJson.get("propertyURL").toString().trim();
            } else {
                url = propertyDetailsJson.get("link").toString().trim();
            }
            if (propertyDetailsJson.has("type")) {
                String type = propertyDetailsJson.get("type").toString().trim();
                object_type = type.equalsIgnoreCase("project") ? "Proj" : "Prop";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (flag) {

            // The server call alone keeps a logged-in user's shortlist; only guests get a local
            // row.
            if (loginUser == null) {
                saveSqliteShortlistDetails(obj_id, title, url, shortlistDate, object_type, sessionManager.getSessionGoogleClientID(),
                        "1");

            }

        } else {

            removeSqliteShortlistDetails(obj_id);
        }
    }

    /**
     * Wraps the fields in a ShortlistModel and inserts it through dbShortlist. Values are stored
     * as given, including nulls from a partly missing item.
     */
    public void saveSqliteShortlistDetails(String obj_id, String title, String url, String dated, String object_type, String client_id, String shortlist_status) {

        ShortlistModel shortlistModel = new ShortlistModel(obj_id, title, url, dated, object_type, client_id, shortlist_status);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }


    /**
     * The lookup comes first so a delete is attempted only for an object id that is actually
     * stored.
     */
    public void removeSqliteShortlistDetails(String obj_id) {
        if (dbShortlist.getShortlistByObjectID(obj_id) != null) {
            dbShortlist.deleteShortlistByID(obj_id);
        }
    }


    /**
     * Handles the two card buttons by tag. For "requestSiteVisit" and "getContacted", an item
     * already marked "1" fetches the poster's details for a logged-in user and does nothing for a
     * guest. Otherwise it opens the site-visit form for a result or the contact-builder screen,
     * passing the item JSON and page name "listing". A missing isSiteVisited or isContacted key
     * raises JSONException, which is logged, and nothing opens.
     */
    @Override
    public void onActionItemClick(JSONObject propertyObjectJson, String tag) {
        Timber.d("onActionItemClick: %s", propertyObjectJson.toString());
        if (tag != null) {
            if (tag.equals("requestSiteVisit")) {

                try {
                    if (propertyObjectJson.get("isSiteVisited").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            String getPosterDetailsUrl = "https://www.garvivik.com/apis/v1/enquiry/get_sitevisit_poster_detail";
                            getPosterDetails(propertyObjectJson, getPosterDetailsUrl, true);
                        }

                    } else {
                        if (propertyObjectJson != null) {
                            Intent requestSiteVisitIntent = new Intent(mContext, RequestSiteVisitActivity.class);
                            requestSiteVisitIntent.putExtra("object_details", propertyObjectJson.toString());
                            requestSiteVisitIntent.putExtra("page_name", "listing");
                            // Started for a result so a completed visit request can refresh the
                            // seeker stats in onActivityResult.
                            startActivityForResult(requestSiteVisitIntent, AppConstants.REQUEST_CODE_SITE_VISIT);


                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (tag.equals("getContacted")) {

                try {
                    String isContactedStatus = propertyObjectJson.get("isContacted").toString().trim();
                    if (isContactedStatus.equals("1")) {
                        String getPosterDetailsUrl = "https://www.garvivik.com/apis/v1/enquiry/get_enquiry_poster_detail";
                        if (loginUser != null) {

                            getPosterDetails(propertyObjectJson, getPosterDetailsUrl, false);

                        }
                    } else {
                        if (propertyObjectJson != null) {

                            /*show poster contact builder page*/
                            Intent contactBulderIntent = new Intent(mContext, ContactBuilderActivity.class);
                            contactBulderIntent.putExtra("object_details", propertyObjectJson.toString());
                            contactBulderIntent.putExtra("page_name", "listing");
                            startActivity(contactBulderIntent);

                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null tag is only logged.
            Timber.d("onActionItemClick: tag%s", tag );
        }
    }


    /**
     * Fetches the poster's contact details for an item the user has already contacted or asked to
     * visit. The request body carries the item type, the logged-in user's mobile and the matching
     * item key, and uses the login headers. On code 200 it shows the success dialog with the
     * returned data, the poster's userTypeName and the site-visit flag. Callers call it only when
     * loginUser is set, since the parameters read the user's mobile.
     */
    public void getPosterDetails(final JSONObject propertyJson, String getPosterDetailsUrl, boolean isFromSiteVisit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getPosterDetailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails: %s", response);
                        String response_desc = "";
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            String response_code = jsonObjectResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {

                                JSONObject data_json = jsonObjectResponse.getJSONObject("data");
                                String type = propertyJson.get("userTypeName").toString().trim();
                                showSuccessDialog(data_json, isFromSiteVisit, type);


                            } else if (response_code.equals("453")) {
                                response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObjectResponse.has("response_desc")) {
                                response_desc = jsonObjectResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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

                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                String object = null;
                String obj_key = null;
                try {
                    object = propertyJson.get("type").toString().trim();
                    // The type "property", matched ignoring case, selects propertyKey; any other
                    // type selects projectKey.
                    if (object.equalsIgnoreCase("property")) {
                        obj_key = propertyJson.get("propertyKey").toString().trim();
                    } else {
                        obj_key = propertyJson.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                params.put("object", object);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", obj_key);

                Timber.d("get_enquiry_poster_details: %s", params);
                return params;
            }


            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {

                if (loginUser != null) {
                    getSeekerStatsOnLogin(true);
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                if (loginUser != null) {
                    getSeekerStatsOnLogin(true);
                }
            }
        } else if (requestCode == GET_FILTER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned map replaces the defaults from initPage completely, so city, item
                // type, purpose and sort must all come from the filter screen. The sort value is
                // passed to that screen when it opens.
                filterMap = (HashMap<String, String>) data.getSerializableExtra("filterMap");
                Timber.d("filter_map_applied" + filterMap);
                // A single-space badge marks the filter tab whenever the returned map has any key;
                // an empty string clears the badge.
                if (filterMap.size() > 0) {
                    ah_bottom_nav.setNotification(" ", 0);
                } else {
                    ah_bottom_nav.setNotification("", 0);
                }

                // Inventories reload only when the chosen city differs from cityID, the city
                // whose inventories are shown.
                if (!filterMap.get(KEY_CITY_ID).toLowerCase().equalsIgnoreCase(cityID)) {
                    // Updating cityID first lets the next filter result compare against the city
                    // that is now on screen.
                    cityID = filterMap.get(KEY_CITY_ID);
                    loadInventories(filterMap.get(KEY_CITY_ID));
                }
                // The listing reloads even when the filters are unchanged.
                getHotDealList(filterMap, "onActivityResult");
            }
        }
    }

    @Override
    public void onOfferClick(JSONObject propertyJson) {

        if (mContext != null) {
            showOfferDialog(propertyJson);
        }
    }


    /**
     * Refreshes the user's activity counts for the logged-in user, and only when the session's
     * mongo status is "on". It POSTs the client id with the login headers. On code 200 it reads
     * the viewed, searched, shortlisted, contacted and site-visit counts, flushes the stats table
     * and inserts a row with them. When refresh is true and the insert returns a row id above 0,
     * it restarts the screen with its own intent; shortlist changes pass false, completed site
     * visits and contacts pass true.
     */
    public void getSeekerStatsOnLogin(final boolean refresh) {
        if (loginUser != null) {
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.garvivik.com/apis/v1/analytics/get_snippet_count",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Timber.d("seeker_action_count_on_login %s", response);
                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    String response_code = jsonResponse.get("response_code").toString().trim();
                                    if (response_code.equals("200")) {
                                        JSONObject data_json = jsonResponse.getJSONObject("data");
                                        // All five count keys must be present. Any missing one
                                        // raises JSONException, which shows the "Invalid Response"
                                        // dialog, and nothing is saved.
                                        JSONObject counts_json = data_json.getJSONObject("counts");

                                        String viewed_count = counts_json.get("viewed").toString().trim();
                                        String searched_count = counts_json.get("searched").toString().trim();
                                        String shortlist_count = counts_json.get("shortlisted").toString().trim();
                                        String contacted_count = counts_json.get("contacted").toString().trim();
                                        String site_visit_count = counts_json.get("site_visit").toString().trim();


                                        /*save seeker stats to the local database*/

                                        SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(),
                                                loginUser.getUserID(),
                                                viewed_count,
                                                searched_count,
                                                shortlist_count,
                                                contacted_count,
                                                site_visit_count);

                                        dbSeekerStats.flushSeekerStatsTable();
                                        if (dbSeekerStats.insertStats(seekerStatsModel) > 0) {
                                            if (refresh) {
                                                // Restarted without clear flags, unlike
                                                // pull-to-refresh, so the new screen starts with its
                                                // own fresh state.
                                                startActivity(getIntent());
                                            }

                                        }
                                    } else if (jsonResponse.has("response_desc")) {
                                        String response_desc = jsonResponse.get("response_desc").toString().trim();
                                        showErrorDialog(response_desc);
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

                        showVolleyErrorResponse(error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("client_id", sessionManager.getSessionGoogleClientID());
                        Timber.d("CLIENT_ID_PARAM: %s", params);

                        return params;
                    }


                    @Override
                    public Map<String, String> getHeaders() {
                        return getLoginRequestHeader();
                    }
                };

                stringRequest.setShouldCache(false);

                AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    @Override
    public void onViewMicrositeClick(JSONObject project_json) {
        if (project_json.has("projectKey")) {
            try {
                String projectKey = project_json.get("projectKey").toString().trim();
                if (basicValidations.sanatizeString(projectKey)) {
                    getMicrositeDetails(projectKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setFirebaseAnalyticsTracker() {
        // Sets the current screen on the application-wide FirebaseAnalytics instance, using the
        // HotDealsActivity string as the name and no class override.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.HotDealsActivity), null);
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject project_json) {
        try {
            if (project_json.has("projectID")) {
                String project_id = project_json.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(project_id)) {
                    Intent advertiserIntent = new Intent(mContext, AdvertiserActivity.class);
                    advertiserIntent.putExtra("project_id", project_id);
                    startActivity(advertiserIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
