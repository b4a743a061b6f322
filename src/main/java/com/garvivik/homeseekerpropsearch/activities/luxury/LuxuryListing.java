/*
 * Shows a paged list of luxury listings from a POST search endpoint, with sort and filter controls
 * and per-row actions. A search starts from the filter map in the launching intent or from a sort
 * choice. getLuxuryListing resets the list and loads offset 0. Each time the nested scroll view
 * reaches its bottom, getLuxuryListingPagination asks for the next ten rows, gated by listRequest
 * and shouldSendRequest. Both request paths share the filterMap field, pageCount, rvJList and the
 * adapter. Row callbacks shortlist or unshortlist a listing on the server and mirror it in a local
 * shortlist store, open enquiry or site-visit screens, fetch poster details for logged-in users,
 * and refresh the seeker's stats.
 */
package com.garvivik.homeseekerpropsearch.activities.luxury;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.BaseSeekerActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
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
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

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
 * The activity passes itself three times to the MasterVerticalRecyclerAdapter constructor, and the
 * callback methods near the end of the class handle the row actions that reach it.
 */
public class LuxuryListing extends BaseSeekerActivity implements RecyclerItemClickInterface, ActionClickInterface, ShortlistClickInterface, OfferClickInterface, MicrositeClickInterface, AdvertiserDialogInterface {
    /**
     * ButterKnife.bind in onCreate fills these bound views, so they are null until that call and
     * must not be touched before it.
     */
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_journey_scroll_listing)
    ShimmerFrameLayout shimmer_journey_scroll_listing;
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.list_count_label)
    TextView list_count_label;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.sort_wrapper)
    LinearLayout sort_wrapper;
    @BindView(R.id.sort_applied)
    TextView sort_applied;
    @BindView(R.id.filter_wrapper)
    LinearLayout filter_wrapper;
    /**
     * These four sort-sheet members are not bound by ButterKnife; initSortBottomSheet creates and
     * looks them up from the inflated sheet layout.
     */
    ImageView sort_sheet_close;
    FlexRadioGroup sort_radio_group;
    View sortBottomSheetView;
    BottomSheetDialog sortBottomSheetDialog;
    /**
     * Replaced with a fresh vertical LinearLayoutManager each time a first page with rows is
     * handled.
     */
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Null until the first non-empty first page arrives. Pagination calls addJObject on it, which
     * is reachable only after the scroll listener is set, and that happens after this adapter is
     * created.
     */
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;
    /**
     * Written inside sortPropertyAction's getParams as today's date in yyyy-MM-dd form, and later
     * read by offlineShortlistAction when it saves a local shortlist row.
     */
    String shortlistDate;
    /**
     * The activity itself, used as the Context for views, requests, intents and toasts.
     */
    private Context mContext = this;
    /**
     * Default toolbar title, used until a count arrives and whenever the count is empty.
     */
    private String TITLE = "Luxury properties";
    /**
     * Search filters for the current search. Pagination reads this field directly, so it must hold
     * the filters of whatever search filled the list.
     */
    HashMap<String, String> filterMap = new HashMap<String, String>();
    /**
     * Form keys, used both in filterMap and as the POST parameter names sent to the search
     * endpoint.
     */
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_REGION = "region";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_id";
    private static final String KEY_POSSESSION = "possession";
    private static final String KEY_MIN_PRICE = "min_price";
    private static final String KEY_MAX_PRICE = "max_price";
    private static final String KEY_SORT_BY = "sort_by";
    /**
     * Server sort key sent as sort_by. It starts as the featured order and changes only when a
     * known label is picked in the sort sheet.
     */
    String sortOrder = "featured/orderby/desc";
    /**
     * Accumulated rows of the current search; resetRecyclerViews clears it and getJsonResonse
     * appends first-page rows to it.
     */
    List<JSONObject> rvJList = new ArrayList<JSONObject>();
    /**
     * Zero-based index of the last page shown; each new search resets it to 0.
     */
    int pageCount = 0;
    /**
     * Page size kept as a String because it is sent as the limit parameter; it is parsed to the
     * int 10 for offset arithmetic.
     */
    final String RESULT_LIMIT = "10";
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Cleared when a later page comes back empty, which stops further page requests until a new
     * search resets it.
     */
    boolean shouldSendRequest = true;
    /**
     * The search request still out, for the first page or a later one; null once it has
     * answered. No further page is asked for while one is out.
     */
    StringRequest listRequest;

    /**
     * Views must be bound before any setup step touches them, and the search fires last, from
     * checkExtra, once the toolbar, filters and sort sheet exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luxury_listing);
        // Binding fills every @BindView field; initPage below already writes to sort_applied.
        ButterKnife.bind(this);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        initPage();
        mFirebaseScreenTracking();
        setupFilterPanel();
        initSortBottomSheet();
        // Runs last because it may start a search that resets the recycler view and reads the
        // filter map seeded above.
        checkExtra();
    }

    /**
     * Sets up analytics and seeds the filter map with empty values so a later sort choice has a
     * complete map to send.
     */
    private void initPage() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // Empty strings keep each key present, so the containsKey checks in both getParams methods
        // send these keys with empty values.
        filterMap.put(KEY_CITY_ID, "");
        filterMap.put(KEY_REGION, "");
        filterMap.put(KEY_PROPERTY_TYPE_ID, "");
        filterMap.put(KEY_MIN_PRICE, "");
        filterMap.put(KEY_MAX_PRICE, "");
        filterMap.put(KEY_POSSESSION, "");
        // Matches the default sortOrder, which is the featured descending order.
        sort_applied.setText("Featured");
    }

    /**
     * Records a screen view for this activity through ScreenTracking, using the screen key from
     * resources and the shared session manager.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.LuxuryListingActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Starts the first search only when the launching intent carries a non-empty filter map;
     * otherwise nothing is requested here and the list stays empty.
     */
    private void checkExtra() {
        if (getIntent().hasExtra("filterMap")) {
            // Replaces the seeded map entirely, so any key missing from the extra is also missing
            // from the request, except city_id and sort_by, which are sent regardless.
            filterMap = (HashMap<String, String>) getIntent().getSerializableExtra("filterMap");
            if (filterMap.size() > 0) {
                pageCount = 0;
                // The extra may not carry a sort key, so the current sortOrder (featured by
                // default) is added before searching.
                filterMap.put(KEY_SORT_BY, sortOrder);
                Timber.d("filterMap_hasExtra" + filterMap);
                getLuxuryListing(filterMap, "from:extra");
            }
        }
    }

    /**
     * Starts a new search from offset 0: it clears the list, shows the loading shimmer and posts
     * the filters. The response handler fills the toolbar count and the first page of rows.
     */
    public void getLuxuryListing(final HashMap<String, String> filterMap, final String callFrom) {
        // Cancels any outstanding request and zeroes pageCount, so the offset computed in
        // getParams below is 0.
        resetRecyclerViews();

        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v2/luxury/search",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing this lets performPagination send the next page once the first
                        // page has been handled.
                        listRequest = null;
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("getLuxuryListing_RESPONSE %s", response);
                        try {
                            JSONObject responseJSON = new JSONObject(response);
                            // The status is read from the JSON body and compared as a string; a
                            // body without response_code throws and ends in the invalid-response
                            // dialog.
                            String response_code = responseJSON.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                // The count title is set before rows are added; both read the same
                                // parsed response.
                                listCountDisplay(responseJSON, filterMap);
                                getJsonResonse(responseJSON, filterMap);

                            } else if (response_code.equals("453")) {
                                // Code 453 leads to the login dialog with the server's message
                                // instead of an error dialog.
                                String responseMsg = responseJSON.get("response_desc").toString().trim();
                                showLoginDialog(responseMsg);
                            } else {
                                if (responseJSON.has("response_desc")) {
                                    String responseMsg = responseJSON.get("response_desc").toString().trim();
                                    showErrorDialog(responseMsg);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (final JSONException e) {
                            // Covers both unparsable bodies and missing fields such as
                            // response_desc on a 453 reply.
                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listRequest = null;
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // city_id is put unconditionally, so a map without that key sends a null value
                // here.
                params.put(KEY_CITY_ID, filterMap.get(KEY_CITY_ID));
                if (filterMap.containsKey(KEY_REGION)) {
                    params.put(KEY_REGION, filterMap.get(KEY_REGION));
                }
                if (filterMap.containsKey(KEY_PROPERTY_TYPE_ID)) {
                    params.put(KEY_PROPERTY_TYPE_ID, filterMap.get(KEY_PROPERTY_TYPE_ID));
                }
                if (filterMap.containsKey(KEY_POSSESSION)) {
                    params.put(KEY_POSSESSION, filterMap.get(KEY_POSSESSION));
                }
                if (filterMap.containsKey(KEY_MIN_PRICE)) {
                    params.put(KEY_MIN_PRICE, filterMap.get(KEY_MIN_PRICE));
                }
                if (filterMap.containsKey(KEY_MAX_PRICE)) {
                    params.put(KEY_MAX_PRICE, filterMap.get(KEY_MAX_PRICE));
                }
                // sort_by is put unconditionally; both callers add it to the map before calling.
                params.put(KEY_SORT_BY, filterMap.get(KEY_SORT_BY));
                // After the reset pageCount is 0, so offset is 0 x 10 = 0 and the first ten rows
                // are asked for.
                int offset = pageCount * (Integer.parseInt(RESULT_LIMIT));
                params.put("offset", String.valueOf(offset));
                params.put("limit", RESULT_LIMIT);
                Timber.d("getLuxuryListing_PARAM: %s", params);
                Timber.d("getLuxuryListing_callFrom: %s", callFrom);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is off so every search returns current server data.
        stringRequest.setShouldCache(false);
        // Stored before queueing so performPagination sees a request in flight and sends no page
        // until this one answers.
        listRequest = stringRequest;
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Appends first-page rows to rvJList, rebuilds the adapter and layout on the recycler view,
     * and installs the bottom-of-scroll listener that drives pagination. It shows the empty-state
     * view when a first page has no rows.
     */
    private void getJsonResonse(JSONObject responseJSON, HashMap<String, String> filterMap) {
        if (responseJSON.has("data")) {
            try {
                JSONObject responseData = responseJSON.getJSONObject("data");
                // The list is read only when BasicValidations.isJSONArray accepts property_list;
                // otherwise the empty-state branch below runs.
                if (BasicValidations.isJSONArray(responseData, "property_list")) {
                    JSONArray responseArray = responseData.getJSONArray("property_list");
                    if (responseArray.length() > 0) {
                        no_property_wrapper.setVisibility(View.GONE);
                        // The cast assumes every element of property_list is a JSON object; any
                        // other element throws ClassCastException, which the JSONException catch
                        // does not handle.
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject propertyJson = (JSONObject) responseArray.get(i);
                            rvJList.add(propertyJson);
                        }

                        // A new adapter is made on every first page; it receives rvJList and the
                        // activity for its callbacks.
                        masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJList, this, this, this);
                        // Stable ids let the RecyclerView keep item views matched to rows across
                        // changes.
                        masterVerticalRecyclerAdapter.setHasStableIds(true);
                        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                        listing_recycler_view.setLayoutManager(mLayoutManager);
                        listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        listing_recycler_view.setAdapter(masterVerticalRecyclerAdapter);

                        // Notifies only the last index, on an adapter that was just attached.
                        masterVerticalRecyclerAdapter.notifyItemInserted(rvJList.size() - 1);

                        // The listener is set on the nested scroll view because the list scrolls
                        // inside it, so the RecyclerView's own scroll callbacks are not used to
                        // detect the end.
                        if (nested_scroll_view != null) {
                            nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    // Scrolled to the bottom: load the next page
                                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                                        // Example: a child 2400 px tall in a view 1800 px tall
                                        // hits this when scrollY is exactly 600; any other scrollY
                                        // is ignored.
                                        Timber.d("BOTTOM SCROLL: " + scrollY);
                                        // This listener is replaced each time a first-page
                                        // response with rows is handled.
                                        performPagination();
                                    }
                                }
                            });
                        }
                    } else {
                        // resetRecyclerViews has zeroed pageCount, so an empty first page normally
                        // shows the no-property view.
                        if (pageCount == 0) {
                            no_property_wrapper.setVisibility(View.VISIBLE);
                        } else {
                            no_property_wrapper.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Same empty-state rule when property_list is missing or is not an array.
                    if (pageCount == 0) {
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

    /**
     * Sets the toolbar title from the response's count and the city chosen in the filters. The
     * toolbar is left as it was when the response has no data object.
     */
    private void listCountDisplay(JSONObject responseJSON, HashMap<String, String> filterMap) {
        String listCount = "";
        String cityName = "";
        // The city name is looked up only when sanatizeString accepts the city id; otherwise
        // cityName stays an empty string.
        boolean citySanatized = basicValidations.sanatizeString(filterMap.get(KEY_CITY_ID));
        if (citySanatized) {
            // Looks up the city name by id in dbCityMeta.
            cityName = dbCityMeta.getCity(filterMap.get(KEY_CITY_ID)).getName();
        }
        try {
            if (responseJSON.has("data")) {
                JSONObject responseData = responseJSON.getJSONObject("data");
                if (responseData.has("count")) {
                    // count is read as text, so a number or a string from the server both end up
                    // as a string here.
                    listCount = responseData.get("count").toString().trim();
                }

                if (basicValidations.sanatizeString(listCount)) {
                    // Example: count 25 with city name Pune gives the title "25+ Luxury properties
                    // in Pune"; with no usable city id it ends with "in ".
                    String listCountText = listCount + "+ Luxury properties in " + cityName;
                    setupToolbar(toolbar, listCountText);
                } else {
                    // An empty or rejected count falls back to the default title.
                    setupToolbar(toolbar, TITLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the scroll listener every time the view sits exactly at its bottom, which can
     * repeat while the user stays there.
     */
    private void performPagination() {
        // shouldSendRequest is cleared when a page comes back empty and set again when one comes
        // back with rows or a new search resets the list, so once the end of the list is reached
        // no further page requests are sent. No page is asked for while another request is out.
        if (shouldSendRequest && listRequest == null) {
            getLuxuryListingPagination();
        }
    }

    /**
     * Fetches the page after the last one shown and appends it to the existing adapter. The page
     * count advances only when rows come back; an empty page stops further requests.
     */
    public void getLuxuryListingPagination() {
        // A separate shimmer at the bottom of the list signals that a next page is loading.
        shimmer_journey_scroll_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v2/luxury/search",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing this re-opens performPagination after the page, or its error,
                        // has been handled.
                        listRequest = null;
                        shimmer_journey_scroll_listing.setVisibility(View.GONE);
                        Timber.d("VIEWED_RESPONSE %s", response);
                        try {
                            JSONObject responseJSON = new JSONObject(response);
                            String response_code = responseJSON.get("response_code").toString().trim();
                            if (response_code.equals("200")) {

                                // Unlike the first-page path, data and property_list are required
                                // here; if either is missing, JSONException leads to the
                                // invalid-response dialog.
                                JSONObject responseData = responseJSON.getJSONObject("data");
                                JSONArray responseArray = responseData.getJSONArray("property_list");
                                if (responseArray.length() > 0) {
                                    shouldSendRequest = true;
                                    // Example: after the first page pageCount is 0; a second page
                                    // with rows makes it 1, so the next request asks for offset (1
                                    // + 1) x 10 = 20.
                                    pageCount++;
                                    List<JSONObject> pagination_Jlist = new ArrayList<JSONObject>();
                                    for (int i = 0; i < responseArray.length(); i++) {
                                        JSONObject propertyJson = (JSONObject) responseArray.get(i);
                                        pagination_Jlist.add(propertyJson);
                                    }
                                    // Rows go through addJObject on the current adapter rather
                                    // than through rvJList.
                                    masterVerticalRecyclerAdapter.addJObject(pagination_Jlist);

                                } else {
                                    // An empty page marks the end of the results; this stays off
                                    // until resetRecyclerViews turns it back on.
                                    shouldSendRequest = false;
                                }

                            } else if (response_code.equals("453")) {
                                // Same 453 and error handling as the first-page request.
                                String responseMsg = responseJSON.get("response_desc").toString().trim();
                                showLoginDialog(responseMsg);
                            } else {
                                if (responseJSON.has("response_desc")) {
                                    String responseMsg = responseJSON.get("response_desc").toString().trim();
                                    showErrorDialog(responseMsg);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (final JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listRequest = null;
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Pagination reads the filterMap field, not the map passed to getLuxuryListing, so
                // the field must hold the filters of the current search.
                params.put(KEY_CITY_ID, filterMap.get(KEY_CITY_ID));
                if (filterMap.containsKey(KEY_REGION)) {
                    params.put(KEY_REGION, filterMap.get(KEY_REGION));
                }
                if (filterMap.containsKey(KEY_PROPERTY_TYPE_ID)) {
                    params.put(KEY_PROPERTY_TYPE_ID, filterMap.get(KEY_PROPERTY_TYPE_ID));
                }

                if (filterMap.containsKey(KEY_POSSESSION)) {
                    params.put(KEY_POSSESSION, filterMap.get(KEY_POSSESSION));
                }
                if (filterMap.containsKey(KEY_MIN_PRICE)) {
                    params.put(KEY_MIN_PRICE, filterMap.get(KEY_MIN_PRICE));
                }
                if (filterMap.containsKey(KEY_MAX_PRICE)) {
                    params.put(KEY_MAX_PRICE, filterMap.get(KEY_MAX_PRICE));
                }
                // Carries the sort chosen for the current search, so later pages keep its order.
                params.put(KEY_SORT_BY, filterMap.get(KEY_SORT_BY));

                // This asks for the page after the last one shown; pageCount goes up only when a
                // page comes back with rows, so the second page asks for offset 10, the third for
                // offset 20, and a page that failed is asked for again.
                int offset = (pageCount + 1) * (Integer.parseInt(RESULT_LIMIT));
                params.put("offset", String.valueOf(offset));
                // Every page asks for the same 10 rows.
                params.put("limit", RESULT_LIMIT);
                Timber.d("getLuxuryListing_PARAM: %s", params);
                Timber.d("filterMap_LuxuryListingPagination: %s", filterMap);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Cached responses would repeat old pages, so caching is off here too.
        stringRequest.setShouldCache(false);
        // Set before queueing so a second bottom-scroll event sends nothing while this page is in
        // flight.
        listRequest = stringRequest;
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Wires the filter and sort bars at the top of the list.
     */
    private void setupFilterPanel() {
        filter_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter screen is opened with no extras; checkExtra reads any filterMap extra
                // on the intent that started this activity.
                Intent intent = new Intent(mContext, LuxuryFilterActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the sort bar opens the sort bottom sheet built in initSortBottomSheet.
        sort_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortBottomSheet();
            }
        });
    }

    /**
     * Builds the sort sheet once, at start-up. Picking an option maps its label to a server sort
     * key and starts a fresh search.
     */
    private void initSortBottomSheet() {
        sortBottomSheetDialog = new BottomSheetDialog(mContext);
        // Inflated with no parent because the dialog owns the view once setContentView attaches
        // it.
        sortBottomSheetView = getLayoutInflater().inflate(R.layout.frag_bottom_sheet_sort, null);
        sortBottomSheetDialog.setContentView(sortBottomSheetView);

        sort_sheet_close = (ImageView) sortBottomSheetView.findViewById(R.id.sort_sheet_close);
        sort_radio_group = (FlexRadioGroup) sortBottomSheetView.findViewById(R.id.sort_radio_group);

        sort_sheet_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet changes neither the sort order nor the list.
                sortBottomSheetDialog.cancel();
            }
        });

        // FlexRadioGroup also reports changes for buttons being unchecked, so only the newly
        // checked button acts.
        sort_radio_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    // The label is lowercased before matching, and the lowercased text is also
                    // what the sort bar shows.
                    String sortByText = radioButton.getText().toString().toLowerCase();
                    sortBottomSheetDialog.cancel();
                    // Example: the label "Price Low To High" becomes "price low to high" and maps
                    // to price/orderby/asc.
                    if (sortByText.equalsIgnoreCase("featured")) {
                        sortOrder = "featured/orderby/desc";
                    } else if (sortByText.equalsIgnoreCase("popular")) {
                        sortOrder = "popular/orderby/desc";
                    } else if (sortByText.equalsIgnoreCase("newest listing")) {
                        sortOrder = "date/orderby/desc";
                    } else if (sortByText.equalsIgnoreCase("oldest listing")) {
                        sortOrder = "date/orderby/asc";
                    } else if (sortByText.equalsIgnoreCase("price high to low")) {
                        sortOrder = "price/orderby/desc";
                    } else if (sortByText.equalsIgnoreCase("price low to high")) {
                        sortOrder = "price/orderby/asc";
                    }
                    sort_applied.setText(sortByText);
                    // Writes into the shared field map, so later pages of this search use the same
                    // order.
                    filterMap.put(KEY_SORT_BY, sortOrder);
                    Timber.d("filterMap_sort: %s", filterMap);
                    // Sorting restarts the list from offset 0 with the current filters.
                    getLuxuryListing(filterMap, "from:sort");
                }
            }
        });
    }

    /**
     * The dialog is reused for every showing; it is built once in initSortBottomSheet.
     */
    private void showSortBottomSheet() {
        sortBottomSheetDialog.show();
    }

    /**
     * Drops the state of the previous search so a new one starts clean at page 0.
     */
    private void resetRecyclerViews() {
        if (listRequest != null) {
            // Cancelling the outstanding request keeps its response from being delivered and
            // adding stale rows to the new list.
            listRequest.cancel();
            listRequest = null;
        }
        pageCount = 0;
        // Re-enables paging that an empty page may have switched off.
        shouldSendRequest = true;
        // The list is cleared first and the adapter is notified afterwards, so it redraws from the
        // current contents of rvJList.
        rvJList.clear();
        if (masterVerticalRecyclerAdapter != null) {
            masterVerticalRecyclerAdapter.notifyDataSetChanged();
        }
        // Also removes the recycler view's child views.
        listing_recycler_view.removeAllViews();
    }

    @Override
    public void onRecyclerItemClick(String phoneNumber) {
    }

    /**
     * A checked box calls the shortlist endpoint; an unchecked box calls the unshortlist endpoint
     * with isAdd false.
     */
    @Override
    public void onShortlistItemCheck(JSONObject shortlistJson, boolean isChecked) {
        if (isChecked) {
            final String URL = "https://www.listings-portal.example/apis/v1/journey/sort_element";
            sortPropertyAction(shortlistJson, URL, true);
        } else {
            final String URL = "https://www.listings-portal.example/apis/v1/journey/unsort_element";
            sortPropertyAction(shortlistJson, URL, false);
        }
    }

    /**
     * Posts a shortlist add or remove for one row. On success it shows a toast and refreshes the
     * seeker's stats when logged in, or updates the local shortlist store when not.
     */
    private void sortPropertyAction(final JSONObject dataJson, String URL, boolean isAdd) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE%s", response);
                        try {
                            JSONObject responseJSON = new JSONObject(response);
                            String responseCode = responseJSON.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                // The toast wording depends on type; a row with no type key shows
                                // no toast.
                                if (dataJson.has("type")) {
                                    String type = dataJson.get("type").toString().trim();
                                    if (type.equalsIgnoreCase("project")) {
                                        if (isAdd) {
                                            Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (isAdd) {
                                            Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                // Logged-in users get their stats refreshed without a reload;
                                // guests have the change recorded locally instead.
                                if (loginUser != null) {
                                    getSeekerStatsOnLogin(false);
                                } else {
                                    offlineShortlistAction(dataJson, isAdd);
                                }
                            } else if (responseCode.equals("453")) {
                                String responseMsg = responseJSON.get("response_desc").toString().trim();
                                showLoginDialog(responseMsg);
                            } else {
                                if (responseJSON.has("response_desc")) {
                                    String responseMsg = responseJSON.get("response_desc").toString().trim();
                                    showErrorDialog(responseMsg);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (final JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the request body, which happens before any
                // response arrives.
                String objId = null, title = null, link = null, type = null;
                try {
                    // Each field prefers the property key and falls back to the project key; if
                    // the fallback key is missing too, the exception leaves that field and the
                    // ones after it null.
                    if (dataJson.has("propertyID")) {
                        objId = dataJson.get("propertyID").toString().trim();
                    } else {
                        objId = dataJson.get("projectID").toString().trim();
                    }
                    if (dataJson.has("propertyName")) {
                        title = dataJson.get("propertyName").toString().trim();
                    } else {
                        title = dataJson.get("projectName").toString().trim();
                    }
                    if (dataJson.has("propertyURL")) {
                        link = dataJson.get("propertyURL").toString().trim();
                    } else {
                        link = dataJson.get("link").toString().trim();
                    }
                    // The type is shortened to Proj for projects and Prop for everything else;
                    // with no type key it stays null.
                    if (dataJson.has("type")) {
                        type = dataJson.get("type").toString().trim();
                        if (type.equalsIgnoreCase("project")) {
                            type = "Proj";
                        } else {
                            type = "Prop";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row's link is appended to this site prefix to form the url parameter.
                String site_url = "https://www.listings-portal.example/";
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // Sets the shared date field that offlineShortlistAction uses later, after the
                // server answers.
                shortlistDate = dateFormat.format(date);
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("obj_id", objId);
                stringMap.put("title", title);
                stringMap.put("url", site_url + link);
                stringMap.put("dated", shortlistDate);
                stringMap.put("object_type", type);
                stringMap.put("client_id", sessionManager.getSessionGoogleClientID());
                // Only an add sends shortlist_status. A remove deletes the local row here, while
                // the body is being built, before the server has answered.
                if (isAdd) {
                    stringMap.put("shortlist_status", "1");
                } else {
                    removeSqliteShortlistDetails(objId);
                }
                Timber.d("SHORT UNSHORT PARAM: %s", stringMap);
                return stringMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is off so every shortlist change reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Repeats the same field extraction as sortPropertyAction, then records the change in the
     * local shortlist store.
     */
    private void offlineShortlistAction(JSONObject dataJson, boolean isAdd) {
        String obj_id = null, title = null, link = null, type = null;
        try {
            if (dataJson.has("propertyID")) {
                obj_id = dataJson.get("propertyID").toString().trim();
            } else {
                obj_id = dataJson.get("projectID").toString().trim();
            }
            if (dataJson.has("propertyName")) {
                title = dataJson.get("propertyName").toString().trim();
            } else {
                title = dataJson.get("projectName").toString().trim();
            }
            if (dataJson.has("propertyURL")) {
                link = dataJson.get("propertyURL").toString().trim();
            } else {
                link = dataJson.get("link").toString().trim();
            }
            if (dataJson.has("type")) {
                type = dataJson.get("type").toString().trim();
                if (type.equalsIgnoreCase("project")) {
                    type = "Proj";
                } else {
                    type = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isAdd) {
            // The caller reaches this only when loginUser is null, so on an add this check passes;
            // shortlistDate was set in getParams.
            if (loginUser == null) {
                saveSqliteShortlistDetails(obj_id, title, link, shortlistDate, type, sessionManager.getSessionGoogleClientID(), "1");
            }
        } else {
            // A second removal for the same id is harmless, because removeSqliteShortlistDetails
            // checks that the row exists before deleting it.
            removeSqliteShortlistDetails(obj_id);
        }
    }

    /**
     * Wraps the fields in a ShortlistModel and inserts it through dbShortlist.
     */
    public void saveSqliteShortlistDetails(String obj_id, String title, String link, String dated, String type, String client_id, String shortlist_status) {
        ShortlistModel shortlistModel = new ShortlistModel(obj_id, title, link, dated, type, client_id, shortlist_status);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    public void removeSqliteShortlistDetails(String obj_id) {
        // Deletes only when a row with this object id is found, so removing an id that is not
        // stored does nothing.
        if (dbShortlist.getShortlistByObjectID(obj_id) != null) {
            dbShortlist.deleteShortlistByID(obj_id);
        }
    }

    /**
     * Handles the row's site-visit and contact actions. If the seeker already enquired (flag 1), a
     * logged-in user sees the poster's details; otherwise the enquiry form opens.
     */
    @Override
    public void onActionItemClick(JSONObject dataJson, String tag) {
        Timber.d("onActionItemClick: %s", dataJson.toString());
        if (tag != null) {
            if (tag.equals("requestSiteVisit")) {
                try {
                    // The flag is read as text and compared with 1; a row without isSiteVisited
                    // throws and the action is dropped after the stack trace.
                    String is_posted_enquiry = dataJson.get("isSiteVisited").toString().trim();
                    if (is_posted_enquiry.equals("1")) {
                        // Already-enquired rows do nothing for guests.
                        if (loginUser != null) {
                            String viewPosterDetailsUrl = "https://www.listings-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail";
                            getPosterDetails(dataJson, viewPosterDetailsUrl, true);
                        }
                    } else {
                        if (dataJson != null) {
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", dataJson.toString());
                            intent.putExtra("page_name", "listing");
                            // Started for a result so onActivityResult can refresh stats after a
                            // completed site-visit request.
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("getContacted")) {
                try {
                    // Same flow for contact requests, using the isContacted flag.
                    String is_posted_enquiry = dataJson.get("isContacted").toString().trim();
                    if (is_posted_enquiry.equals("1")) {
                        if (loginUser != null) {
                            String viewPosterDetailsUrl = "https://www.listings-portal.example/apis/v1/enquiry/get_enquiry_poster_detail";
                            getPosterDetails(dataJson, viewPosterDetailsUrl, false);
                        }
                    } else {
                        if (dataJson != null) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", dataJson.toString());
                            intent.putExtra("page_name", "listing");
                            // Started without a request code, so onActivityResult does not receive
                            // a result from this screen.
                            startActivity(intent);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Timber.d("onActionItemClick: tag%s", tag);
        }
    }

    /**
     * Fetches the contact details of a listing's poster for a logged-in user and shows them in the
     * success dialog, flagged as site visit or contact.
     */
    public void getPosterDetails(JSONObject detailsData, String url, boolean isFromSiteVisit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails: %s", response);
                        try {
                            JSONObject responseJSON = new JSONObject(response);
                            String responseCode = responseJSON.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                JSONObject data = responseJSON.getJSONObject("data");
                                // The poster's user type comes from the listing row, not from the
                                // response.
                                String userTypeName = detailsData.get("userTypeName").toString().trim();
                                showSuccessDialog(data, isFromSiteVisit, userTypeName);
                            } else if (responseCode.equals("453")) {
                                String responseMsg = responseJSON.get("response_desc").toString().trim();
                                showLoginDialog(responseMsg);
                            } else {
                                if (responseJSON.has("response_desc")) {
                                    String responseMsg = responseJSON.get("response_desc").toString().trim();
                                    showErrorDialog(responseMsg);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (final JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // A type of property sends propertyKey; any other type sends projectKey. If type
                // is missing, both values stay null.
                String object_type = null;
                String objKey = null;
                try {
                    object_type = detailsData.get("type").toString().trim();
                    if (object_type.equalsIgnoreCase("property")) {
                        objKey = detailsData.get("propertyKey").toString().trim();
                    } else {
                        objKey = detailsData.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("object", object_type);
                // Reads loginUser, which the callers check is set before they send this request.
                stringMap.put("seeker_mobile", loginUser.getMobile());
                stringMap.put("obj_key", objKey);
                Timber.d("get_enquiry_poster_details: %s", stringMap);


                return stringMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Uses the login headers rather than the plain request headers used by the search.
                return getLoginRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * A completed site-visit request with the expected result code triggers a stats refresh that
     * reloads this screen for a logged-in user.
     */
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
        }
    }

    @Override
    public void onOfferClick(JSONObject jsonObject) {
        // mContext is set to this when the activity is built, so the offer dialog opens for any
        // offer click.
        if (mContext != null) {
            showOfferDialog(jsonObject);
        }
    }

    /**
     * Reloads the seeker's action counts into the local stats table and, if asked, restarts this
     * screen so it shows them.
     */
    public void getSeekerStatsOnLogin(boolean shouldRefresh) {
        // Nothing is sent unless a user is logged in and the session's mongo status is on.
        if (loginUser != null && sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://www.listings-portal.example/apis/v1/analytics/get_snippet_count",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Timber.d("seeker_action_count_on_login %s", response);
                            try {
                                JSONObject responseJSON = new JSONObject(response);
                                String response_code = responseJSON.get("response_code").toString().trim();
                                if (response_code.equals("200")) {

                                    JSONObject data = responseJSON.getJSONObject("data");
                                    // All five counts are required; a missing one throws and leads
                                    // to the invalid-response dialog, leaving the table as it was.
                                    JSONObject countJs = data.getJSONObject("counts");
                                    String viewed = countJs.get("viewed").toString().trim();
                                    String searched = countJs.get("searched").toString().trim();
                                    String shortlisted = countJs.get("shortlisted").toString().trim();
                                    String contacted = countJs.get("contacted").toString().trim();
                                    String site_visit = countJs.get("site_visit").toString().trim();
                                    SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewed, searched, shortlisted, contacted, site_visit);
                                    // The table is emptied before the insert, so it holds one row
                                    // per refresh.
                                    dbSeekerStats.flushSeekerStatsTable();
                                    long stats_id = dbSeekerStats.insertStats(seekerStatsModel);
                                    // A positive row id means the insert succeeded; only then may
                                    // the screen restart.
                                    if (stats_id > 0) {
                                        if (shouldRefresh) {
                                            // Starts this activity again with its original intent,
                                            // so the same filter extra gives a new search with
                                            // fresh stats.
                                            startActivity(getIntent());
                                        }
                                    }


                                } else {
                                    // No 453 branch here; every non-200 code goes to the error
                                    // dialog.
                                    if (responseJSON.has("response_desc")) {
                                        String responseMsg = responseJSON.get("response_desc").toString().trim();
                                        showErrorDialog(responseMsg);
                                    } else {
                                        showErrorDialog("Server is not responding.Please try again");
                                    }
                                }

                            } catch (final JSONException e) {
                                showErrorDialog("Invalid Response.Please try again");
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showVolleyErrorResponse(error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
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

    @Override
    protected void onResume() {
        // The screen name is reported on every resume, not only on create.
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        // Sets the current screen on the application's FirebaseAnalytics instance, using the
        // LuxuryListingActivity string resource.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.LuxuryListingActivity), null);
    }

    @Override
    public void onViewMicrositeClick(JSONObject jsonObject) {
        // Only project rows carry projectKey; other rows leave the click without effect.
        if (jsonObject.has("projectKey")) {
            try {
                String project_key = jsonObject.get("projectKey").toString().trim();
                // The key must pass sanatizeString before getMicrositeDetails is asked for the
                // project's microsite.
                if (basicValidations.sanatizeString(project_key)) {
                    getMicrositeDetails(project_key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject jsonObject) {
        try {
            // Opens the advertiser screen for project rows with a project id that passes
            // sanatizeString; other rows are ignored.
            if (jsonObject.has("projectID")) {
                String project_id = jsonObject.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(project_id)) {
                    Intent intent = new Intent(mContext, AdvertiserActivity.class);
                    intent.putExtra("project_id", project_id);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
