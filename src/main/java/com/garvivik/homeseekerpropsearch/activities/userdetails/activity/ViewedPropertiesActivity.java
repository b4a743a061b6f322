/*
 * Shows the signed-in user's viewed properties as a paged list, loading ten rows per POST and
 * appending another page whenever the scroll view reaches its bottom. pageCount, shouldSendRequest
 * and isPageLoading are the shared paging state: the first load reads pageCount, later loads ask
 * for the slot after it and advance it only when rows arrive. Each list card calls back here to
 * request a site visit, contact an advertiser, toggle a shortlist or open an advertiser page.
 * Shortlist changes and successful site-visit or contact forms refresh the stored seeker counts
 * behind the bottom navigation. A feedback dialog may be scheduled on create and is dismissed on
 * resume.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterVerticalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.BottomNavigation;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.NavigationInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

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
 * Implements the navigation, card action, shortlist and advertiser callbacks so the adapter built
 * in getJsonResonse can send card events back to this screen.
 */
public class ViewedPropertiesActivity extends BaseUserDetailsActivity implements NavigationInterface,
        ActionClickInterface, ShortlistClickInterface,AdvertiserDialogInterface {

    /**
     * The activity itself, used as the Context for views, requests and intents, including inside
     * anonymous listeners where this would refer to the listener.
     */
    private Context mContext = this;

    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_journey_scroll_listing)
    ShimmerFrameLayout shimmer_journey_scroll_listing;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation bottomNav;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Wraps the bound bottom bar; it is created in initConfig and later asked to reload the stored
     * seeker counts after a stats refresh.
     */
    BottomNavigation bottomNavigation;

    /**
     * Rows from the first-page load in server order; getJsonResonse appends to it and hands it to
     * a new adapter, while later pages reach the adapter through addJObject.
     */
    List<JSONObject> rvJList = new ArrayList<>();
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;
    /**
     * Number of pages loaded after the first. Multiplied by RESULT_LIMIT it gives the offset of
     * the last loaded page, so pageCount 2 means the page at offset 20 is the last one shown.
     */
    int pageCount = 0;
    /**
     * Page size kept as text because it is sent as a form value; it is parsed to an int each time
     * an offset is computed.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Cleared once a later page comes back empty, which stops further scroll-triggered requests; a
     * non-200 reply leaves it set, so the next bottom scroll tries again.
     */
    boolean shouldSendRequest = true;
    /**
     * Today's date as year-month-day, rewritten each time shortlist parameters are built.
     */
    String shortlistDate;
    private  static final String TITLE="Viewed Properties";
    Dialog feedbackDialog;
    /**
     * The handler and runnable are kept so onDestroy can cancel the delayed feedback dialog if it
     * has not run yet.
     */
    Handler feedbackHandler;
    Runnable feedbackRunnable;
    /**
     * True from sending a later-page request until its response or error arrives, so repeated
     * bottom-scroll events during that time send nothing.
     */
    boolean isPageLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initConfig and setupToolbar because initConfig may start the
        // first list request, which needs the shimmer and recycler already bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewed_properties);
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        setupToolbar(toolbar,TITLE);
        refreshActivity(swipeToRefresh);
        mFirebaseScreenTracking();
        // Only schedules the rating dialog when the server and session flags allow it; nothing is
        // shown at this point.
        showFeedbackDialog();
    }

    /**
     * Reports this screen once per creation, using the screen key from string resources and the
     * session.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.ViewedPropertiesActivityKey),sessionManager);
        screenTracking.doTrack();
    }
    /**
     * Sets up the bottom bar and its tab listener, then loads the first page only for a signed-in
     * user; otherwise the login prompt is shown and the list stays empty.
     */
    private void initConfig() {
        bottomNavigation = new BottomNavigation(mContext);
        bottomNavigation.setupAHBottomNavigationView(bottomNav);
        bottomNavClick(bottomNav);
        if (loginUser != null)
            getSeekerList();
        else
            showLoginDialog("Login to view your viewed properties");
    }

    /**
     * Loads the first page. Code 200 goes to getJsonResonse, 453 asks the user to sign in again
     * with the server's message, and any other code, an unparsable body or a network error shows
     * an error dialog. The shimmer is hidden in every outcome.
     */
    public void getSeekerList() {
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                "https://www.propertyportal.example/apis/v1/journey/viewed_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("VIEWED_RESPONSE %s", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // response_code is compared as trimmed text, so a numeric 200 and the string
                    // "200" are treated alike; a body without the key ends in the invalid-response
                    // dialog.
                    String responseCode = jObj.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        getJsonResonse(jObj);

                    } else if (responseCode.equals("453")) {
                        String responseDesc = jObj.get("response_desc").toString().trim();
                        showLoginDialog(responseDesc);
                    } else {
                        if (jObj.has("response_desc")) {
                            String responseDesc = jObj.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The offset is read from pageCount when Volley builds the body: with pageCount 0
                // this asks for offset 0 and limit 10, the first ten rows.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("VIEWED_PROP_PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Uses the signed-in header set, unlike sortPropertyAction, which sends
                // getRequestHeader.
                return getLoginRequestHeader();
            }
        };

        // Caching is off so each visit fetches the current viewing history.
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);

    }

    /**
     * Turns a 200 body into list rows. A body without data does nothing, and a malformed data
     * object or list only prints the stack trace, leaving the screen as it was. Otherwise rows are
     * appended, an adapter and layout manager are attached, and the scroll listener that drives
     * paging is installed.
     */
    private void getJsonResonse(JSONObject jObj) {
        if (jObj.has("data")) {
            try {
                JSONObject jsonObjectInfo = jObj.getJSONObject("data");
                JSONArray jsonArray = jsonObjectInfo.getJSONArray("list");

                if (jsonArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        rvJList.add(jsonObject);
                    }
                    // A new adapter is built on each call over the whole rvJList, with this
                    // activity passed for all three callback parameters.
                    masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJList,
                            this, this, this);
                    // Stable ids must be set before setAdapter, because RecyclerView rejects the
                    // change once the adapter has observers.
                    masterVerticalRecyclerAdapter.setHasStableIds(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                    // notify adapter when new item is added
                    masterVerticalRecyclerAdapter.notifyItemInserted(rvJList.size() - 1);

                    // The paging listener is only registered after a non-empty first page, so a
                    // user whose first page is empty never triggers later loads.
                    if (nested_scroll_view != null) {
                        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                // if scroll is updated to bottom then load more items in list
                                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                    // The match is exact: with a 3000-pixel child in an 1800-pixel
                                    // view it fires only when scrollY is 1200.
                                    Timber.d("BOTTOM SCROLL: " + scrollY);
                                    // The page number advances only when a requested page
                                    // returns rows.
                                    // fetch data from server
                                    performPagination();
                                }
                            }
                        });
                    }
                } else {
                    // An empty first page shows the empty-state view; an empty list after that
                    // keeps it hidden.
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
     * Both flags must allow the request: shouldSendRequest false means an empty page was already
     * returned, and isPageLoading true means a page is still in flight.
     */
    private void performPagination() {
        if (shouldSendRequest && !isPageLoading) {
            getSeekerListPagination();
        }
    }

    /**
     * Fetches the page after pageCount and appends it. Non-200 codes show the same dialogs as
     * the first load.
     */
    public void getSeekerListPagination() {

        // Set before the request is queued so scroll events during the round trip are ignored;
        // both the response and the error path clear it.
        isPageLoading = true;
        // The offset is fixed when the request is made, not when the body is built: with pageCount
        // 1 it is (1 + 1) * 10 = 20, the slot after the last loaded page.
        final String pageOffset = String.valueOf((pageCount + 1) * Integer.parseInt(RESULT_LIMIT));
        shimmer_journey_scroll_listing.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                "https://www.propertyportal.example/apis/v1/journey/viewed_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_journey_scroll_listing.setVisibility(View.GONE);
                // Cleared before parsing, so a malformed body that ends in the catch still lets
                // the next bottom scroll retry.
                isPageLoading = false;
                Timber.d("VIEWED_RESPONSE %s", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String responseCode = jObj.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject jsonObjectInfo = jObj.getJSONObject("data");
                        JSONArray jsonArray = jsonObjectInfo.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            shouldSendRequest = true;
                            List<JSONObject> rList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                rList.add(jsonObject);
                            }
                            // Rows go to the adapter built by the first-page load, and pageCount
                            // advances only after they are handed over, so the next offset moves
                            // on by exactly one page.
                            masterVerticalRecyclerAdapter.addJObject(rList);
                            pageCount++;
                        } else {
                            // shouldSendRequest is used to stop data request
                            shouldSendRequest = false;
                        }

                    } else if (responseCode.equals("453")) {
                        String responseDesc = jObj.get("response_desc").toString().trim();
                        showLoginDialog(responseDesc);
                    } else {
                        if (jObj.has("response_desc")) {
                            String responseDesc = jObj.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
                shimmer_journey_scroll_listing.setVisibility(View.GONE);
                isPageLoading = false;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("offset", pageOffset);
                params.put("limit", RESULT_LIMIT);
                Timber.d("VIEWED_PROP_PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Routes card buttons by tag, either requestSiteVisit or getContacted. If the card's flag says
     * the visit or contact already happened ("1"), a signed-in user sees the advertiser's details
     * instead. Otherwise the matching form opens for a result, which onActivityResult uses to
     * refresh the counts. Any other tag is ignored, and a card missing the flag key only prints
     * the stack trace.
     */
    @Override
    public void onActionItemClick(JSONObject jsonObject, String tag) {

        Timber.d("onActionItemClick: %s",jsonObject.toString());
        if (tag != null) {
            if (tag.equals("requestSiteVisit")) {
                try {
                    // isSiteVisited is compared as trimmed text, so a numeric 1 and the string "1"
                    // both count as already visited.
                    if (jsonObject.get("isSiteVisited").toString().trim().equals("1")) {
                        if (loginUser != null)
                            getPosterDetails(jsonObject, "https://www.propertyportal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                    } else {
                        if (jsonObject != null) {
                            Intent i = new Intent(mContext, RequestSiteVisitActivity.class);
                            // The whole card is passed on as JSON text, with page_name set to
                            // listing, for the form screen to read.
                            i.putExtra("object_details", jsonObject.toString());
                            i.putExtra("page_name", "listing");
                            startActivityForResult(i, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("getContacted")) {
                try {
                    // Same rule as the site-visit branch, using the isContacted flag and the
                    // enquiry poster endpoint, with isFromSiteVisit false.
                    if (jsonObject.get("isContacted").toString().trim().equals("1")) {
                        if (loginUser != null)
                            getPosterDetails(jsonObject, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                    } else {
                        if (jsonObject != null) {
                            Intent i = new Intent(mContext, ContactBuilderActivity.class);
                            i.putExtra("object_details", jsonObject.toString());
                            i.putExtra("page_name", "listing");
                            startActivityForResult(i, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null tag is only logged; no action runs.
            Timber.d("onActionItemClick: tag%s", tag);
        }
    }

    /**
     * Fetches the advertiser's details for an item the user already visited or contacted, posting
     * the item type, the user's mobile and the item key to the given url. On 200 the returned data
     * and the card's userTypeName go to showSuccessDialog, and isFromSiteVisit tells it which
     * action led here. Other codes show the login or error dialogs.
     */
    public void getPosterDetails(final JSONObject jsonObject, final String url, final boolean isFromSiteVisit) {
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: %s", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String responseCode = jObj.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject data = jObj.getJSONObject("data");
                        String userTypeName = jsonObject.get("userTypeName").toString().trim();
                        showSuccessDialog(data, isFromSiteVisit, userTypeName);
                    } else if (responseCode.equals("453")) {
                        String responseDesc = jObj.get("response_desc").toString().trim();
                        showLoginDialog(responseDesc);
                    } else {
                        if (jObj.has("response_desc")) {
                            String responseDesc = jObj.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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

                String type = null;
                String key = null;
                try {
                    // The type picks the key: "property" in any letter case sends propertyKey, and
                    // every other value sends projectKey. For example, type Property posts object
                    // Property with the card's propertyKey as obj_key.
                    type = jsonObject.get("type").toString().trim();
                    if (type.equalsIgnoreCase("property")) {
                        key = jsonObject.get("propertyKey").toString().trim();
                    } else {
                        key = jsonObject.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("object", type);
                // loginUser is read when Volley builds the body; both calls from onActionItemClick
                // check it is non-null first.
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", key);
                Timber.d("get_enquiry_poster_details: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the stored counts only when the site-visit or contact form returns its own
        // success code for a signed-in user; cancelled or other results change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                if (loginUser != null)
                    getSeekerStatsOnLogin();
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                if (loginUser != null)
                    getSeekerStatsOnLogin();
            }
        }
    }

    @Override
    public void onShortlistItemCheck(JSONObject jsonObject, boolean tag) {
        if (tag) {
            sortPropertyAction(jsonObject, "https://www.propertyportal.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(jsonObject, "https://www.propertyportal.example/apis/v1/journey/unsort_element", false);
        }

    }

    /**
     * Posts a shortlist change built from the card's fields. On 200 a toast names the item as a
     * project or a property, and the stored counts are refreshed; a card with no type gets no
     * toast but still triggers the refresh. Code 453 shows the login prompt and other codes the
     * error dialog.
     */
    private void sortPropertyAction(final JSONObject jsonObject, String url, final boolean isAdd) {
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("SHORT UNSHORT RESPONSE%s", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String responseCode = jObj.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        if (jsonObject.has("type")) {
                            if (jsonObject.get("type").toString().trim().equalsIgnoreCase("project")) {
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
                        getSeekerStatsOnLogin();
                    } else if (responseCode.equals("453")) {
                        String responseDesc = jObj.get("response_desc").toString().trim();
                        showLoginDialog(responseDesc);
                    } else {
                        if (jObj.has("response_desc")) {
                            String responseDesc = jObj.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
                String projectId = null;
                String title = null;
                String propUrl = null;
                String type = null;
                // uId and unitDetails are only filled for unit rows, and unit_details is sent only
                // when isUnitFromHistory is true.
                String uId = "", unitDetails = "";
                boolean isUnitFromHistory = false;
                try {
                    // is_unit_detail is read as text and compared ignoring case, so a boolean true
                    // and the string "TRUE" both mark a unit row.
                    if (jsonObject.has("is_unit_detail")) {
                        String isUnitDetail = jsonObject.get("is_unit_detail").toString().trim();
                        if (isUnitDetail.equalsIgnoreCase("true")) {
                            isUnitFromHistory = true;
                            // unit details are sent as unitTypeId-bedRooms, with "0" bedrooms for type 64
                            uId = jsonObject.get("unitTypeIDs").toString().trim();
                            // For example, unitTypeIDs 12 with unitBedRooms 3 gives 12-3, while
                            // unitTypeIDs 64 gives 64-0 without reading unitBedRooms.
                            String unitBedRoomTypeId = "0";
                            if (!uId.equalsIgnoreCase("64")) {
                                unitBedRoomTypeId = jsonObject.get("unitBedRooms").toString().trim();
                            }
                            unitDetails = uId + "-" + unitBedRoomTypeId;
                        }
                    }
                    // The server type maps to a short code: "project" in any case becomes "Unit"
                    // or "Proj", and any other value becomes "Prop". Without a type key,
                    // object_type is not sent.
                    if (jsonObject.has("type")) {
                        type = jsonObject.get("type").toString().trim();
                        if (type.equalsIgnoreCase("project")) {
                            // For example, a project card from unit history becomes Unit, a plain
                            // project card becomes Proj, and a type of property becomes Prop.
                            if (isUnitFromHistory) {
                                type = "Unit";
                            } else {
                                type = "Proj";
                            }
                        } else {
                            type = "Prop";
                        }
                    }

                    if (jsonObject.has("propertyID")) {
                        // without a property id the project id is sent
                        projectId = jsonObject.get("propertyID").toString().trim();
                    } else {
                        projectId = jsonObject.get("projectID").toString().trim();
                    }
                    // Title and link fall back to the project fields in the same way as the id; a
                    // card missing both keys throws, and every value not yet read stays null.
                    if (jsonObject.has("propertyName")) {
                        title = jsonObject.get("propertyName").toString().trim();
                    } else {
                        title = jsonObject.get("projectName").toString().trim();
                    }
                    if (jsonObject.has("propertyURL")) {
                        propUrl = jsonObject.get("propertyURL").toString().trim();
                    } else {
                        propUrl = jsonObject.get("link").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The shortlist date is the device's current date, formatted as year-month-day
                // with zero-padded month and day.
                SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = dtFormat.format(date);
                Map<String, String> params = new HashMap<String, String>();
                params.put("obj_id", projectId);
                params.put("title", title);
                // propUrl is appended to the site root, so the card's link or propertyURL becomes
                // a full address only when it is a path relative to that root.
                params.put("url", "https://www.propertyportal.example/" + propUrl);
                params.put("dated", shortlistDate);
                if (type != null) {
                    params.put("object_type", type);
                }
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // shortlist_status is sent only when adding; removals omit it.
                if (isAdd) {
                    params.put("shortlist_status", "1");
                }
                if (isUnitFromHistory) {
                    params.put("unit_details", unitDetails);
                }
                Timber.d("SHORT UNSHORT PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Refreshes the five counters shown in the bottom navigation. It runs only when a session
     * exists and its mongo status is "on" in any letter case. On 200 the local stats table is
     * flushed and the new counts inserted, and the bottom bar reloads them only when the insert
     * returns a positive value. Unlike the other calls, a 453 code is not turned into a login
     * prompt and shows the error dialog.
     */
    public void getSeekerStatsOnLogin() {
        if (sessionManager != null) {
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                        "https://www.propertyportal.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("seeker_action_count_on_login %s", response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                JSONObject dataObject = jObj.getJSONObject("data");
                                JSONObject score = dataObject.getJSONObject("counts");
                                // Each counter is read as text; a missing counter throws before
                                // the table is touched, so nothing is stored and the
                                // invalid-response dialog appears.
                                String viewedC = score.get("viewed").toString().trim();
                                String searchedC = score.get("searched").toString().trim();
                                String shortlistedC = score.get("shortlisted").toString().trim();
                                String contactedC = score.get("contacted").toString().trim();
                                String siteVisitV = score.get("site_visit").toString().trim();
                                SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(),
                                        loginUser.getUserID(), viewedC, searchedC, shortlistedC,
                                        contactedC, siteVisitV);
                                dbSeekerStats.flushSeekerStatsTable();
                                long insertedCount = dbSeekerStats.insertStats(seekerStatsModel);
                                if (insertedCount > 0) {
                                    bottomNavigation.getLoggedSeekerStats(loginUser);
                                }
                            } else {
                                if (jObj.has("response_desc")) {
                                    String responseDesc = jObj.get("response_desc").toString().trim();
                                    showErrorDialog(responseDesc);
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

                strReq.setShouldCache(false);
                AppController.getmInstance(mContext).addToRequestQueue(strReq);
            }
        }
    }

    @Override
    public void bottomNavClick(AHBottomNavigation bottomNavigation) {
        // Every tab tap, including a repeat tap on the selected tab, goes to userActivityActions
        // with its position; returning true lets the bar mark the tab selected.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if (mContext != null) {
                    userActivityActions(mContext, position);
                }
                return true;
            }
        });
    }

      @Override
    protected void onResume() {
        // Sets the analytics screen on every resume and dismisses a showing feedback dialog, which
        // also records it as seen.
        super.onResume();
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending feedback runnable so the dialog cannot be built after the activity
        // is gone; the runnable's isFinishing check covers the time while the activity is closing.
        if (feedbackHandler != null && feedbackRunnable != null) {
            feedbackHandler.removeCallbacks(feedbackRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject data) {
        try{
            if(data.has("projectID")) {
                String projectId = data.get("projectID").toString().trim();
                if(basicValidations.sanatizeString(projectId))
                {
                    Intent i = new Intent(mContext, AdvertiserActivity.class);
                    i.putExtra("project_id",projectId);
                    startActivity(i);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    private void setFirebaseAnalyticsTracker() {
        // Names the current screen for analytics from a string resource on each resume.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.ViewedPropertiesActivity), null);
    }

    /**
     * Schedules the dialog only when the server flag is "1" and the session flag is still "0";
     * hideFeedbackDialog sets the session flag to "1" once a showing dialog is dismissed.
     */
    private void showFeedbackDialog(){

        if(sessionManager != null){
            if(sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")){
                if(sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")){
                    feedbackDialogHandler();
                }
            }
        }
    }
    /**
     * The Handler is created on the thread running onCreate, so the runnable builds the dialog on
     * that thread after the delay from AppConstants.
     */
    private void feedbackDialogHandler() {

        feedbackHandler = new Handler();
        feedbackRunnable = new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        };
        feedbackHandler.postDelayed(feedbackRunnable, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    @Override
    public void openGooglePlayRatingDialog() {
        if(mContext!=null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView gotoGooglePlay = (TextView) feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIcon = (ImageView) feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = (TextView) feedbackDialog.findViewById(R.id.goto_feedback);

            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // The market scheme opens the store app; when no activity handles it, the same
                    // listing opens through its web address instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });

            gotoFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // The dialog is dismissed before the form opens, so returning to this screen
                    // does not show it again.
                    openFeedBackForm();

                }
            });

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackDialog();
                }
            });

            // Size is set after setContentView so the dialog spans the screen width and wraps its
            // content height.
            feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void openFeedBackForm() {
        if(mContext!=null)
        {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only a dialog that is currently showing updates the session flag, so a dialog that was never
     * built, or was already dismissed, leaves the flag as it was.
     */
    private void hideFeedbackDialog(){
        if(feedbackDialog != null){
            if(feedbackDialog.isShowing()){
                sessionManager.setFeedbackDialogSession("1");
                Timber.d("listing_page_feedback_onPause dialog_showing");
                feedbackDialog.dismiss();
            }
        }
    }

    /**
     * Records a tap on the feedback-form button before the form opens.
     */
    private void mFirebaseGotoFeedbackButtonClickTracking() {
        GotoFeedBackButtonClickTracking gotoFeedBackButtonClickTracking = new GotoFeedBackButtonClickTracking(sessionManager);
        gotoFeedBackButtonClickTracking.doTrack();
    }

    /**
     * Records a tap on the rate-us button before the store listing opens.
     */
    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        RateUsFeedBackButtonClickTracking rateUsFeedBackButtonClickTracking = new RateUsFeedBackButtonClickTracking(sessionManager);
        rateUsFeedBackButtonClickTracking.doTrack();
    }
}
