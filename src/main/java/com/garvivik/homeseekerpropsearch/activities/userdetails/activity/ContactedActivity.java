/*
 * Shows the logged-in seeker's contacted properties and projects as a paged, scrollable list, and
 * handles the actions offered on each card. On creation the view is bound and, when a user is
 * logged in, getSeekerList loads the first page; each time the scroll view reaches its bottom,
 * getSeekerListPagination fetches the next one. pageCount, isPageLoading and shouldSendRequest are
 * shared by both loaders and control which offset is requested and whether another request may
 * start. Shortlist toggles, site-visit and contact results refresh the seeker's action counts,
 * which relaunch this screen. A delayed rating/feedback dialog may also be shown once per session
 * flag.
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
import android.view.ViewGroup;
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

import com.android.volley.Request;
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
 * Acts as its own listener for card actions, shortlist checks, advertiser taps and
 * bottom-navigation clicks, so the list adapter receives this activity three times as its
 * callbacks.
 */
public class ContactedActivity extends BaseUserDetailsActivity implements NavigationInterface, ActionClickInterface,
        ShortlistClickInterface, AdvertiserDialogInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_journey_scroll_listing)
    ShimmerFrameLayout shimmer_journey_scroll_listing;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation bottomNav;

    private static final String TITLE = "Contacted Properties";
    /**
     * Points at this activity; it is set at construction, so it is non-null wherever the null
     * checks below test it.
     */
    private Context mContext = this;
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;
    /**
     * Backing list given to the adapter on the first page; later pages are passed to the adapter
     * through addJObject instead of being added here.
     */
    List<JSONObject> rvJList = new ArrayList<>();
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Zero-based index of the page being requested; it is advanced before a further page is
     * requested and stepped back when that request fails, so the next bottom reach asks for the
     * same page again.
     */
    int pageCount = 0;
    /**
     * Page size kept as a string because it is sent as-is; it is parsed to an int only to compute
     * the offset.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Written by sortPropertyAction's getParams each time a shortlist request body is built; it
     * holds that day's date in yyyy-MM-dd form.
     */
    String shortlistDate;
    /**
     * Cleared when a further page comes back empty, which stops later bottom reaches from sending
     * requests; a non-empty page sets it back to true.
     */
    boolean shouldSendRequest = true;
    /**
     * True while a further page request is in flight. Reaching the bottom meanwhile does nothing.
     */
    boolean isPageLoading = false;
    /**
     * Current rating/feedback dialog, or null until openGooglePlayRatingDialog first runs;
     * hideFeedbackDialog checks both null and isShowing before dismissing.
     */
    Dialog feedbackDialog;

    /**
     * Helper that sets up the bottom bar; getSeekerStatsOnLogin also uses it to reload the
     * logged-in seeker's counts.
     */
    BottomNavigation bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run right after setContentView, because initConfig and the loaders
        // use the bound views such as shimmer_listing and the recycler view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewed_properties);
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        mFirebaseScreenTracking();
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking() {
        // Reads the screen key from string resources and records a screen view with the session
        // manager.
        String screenKey = mContext.getResources().getString(R.string.ContactedActivityKey);
        new ScreenTracking(screenKey, sessionManager).doTrack();
    }

    private void initConfig() {
        // The bottom bar is built and its click listener attached before the list is requested, so
        // navigation works while the first page is still loading.
        bottomNavigation = new BottomNavigation(mContext);
        bottomNavigation.setupAHBottomNavigationView(bottomNav);
        bottomNavClick(bottomNav);
        // Without a logged-in user no list request is made at all; the login dialog is shown
        // instead and the list stays empty.
        if (this.loginUser != null) {
            getSeekerList();
        } else {
            this.showLoginDialog("Login to view your contacted properties");
        }
    }

    /**
     * Loads the first page: shows the full-screen shimmer, posts offset and limit with the login
     * headers, and hands a successful body to getJsonResonse. Any other reply leaves the list
     * untouched and shows a dialog.
     */
    public void getSeekerList() {
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.estateportal.example/apis/v1/enquiry/contacted_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The shimmer is hidden first on every reply, so it disappears even when parsing
                // fails below.
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("CONTACTED_RESPONSE " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    // Three cases: "200" fills the list, "453" opens the login dialog with the
                    // server's description, and any other code shows response_desc, or a fixed
                    // message when that key is absent.
                    if (response_code.equals("200")) {
                        getJsonResonse(jsonObject);
                    } else if(response_code.equals("453")){

                        String response_description = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_description);

                    }else {
                        if (jsonObject.has("response_desc")) {
                            String response_description = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_description);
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
            protected Map<String, String> getParams()
            {
                Map<String,String> params = new HashMap<>();
                // getParams runs when Volley builds the body, so the current pageCount is used;
                // with pageCount 0 and limit "10" the offset is "0".
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("CONTACTED_PROP_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders(){
                return getLoginRequestHeader();
            }
        };
        // Caching is turned off so every refresh and page request goes to the server.
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Turns the first page's data.list into cards: each item is added to rvJList, the adapter and
     * layout manager are created, and the scroll listener that drives paging is attached. A
     * missing "data" key does nothing, and a JSON error is only printed.
     */
    private void getJsonResonse(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                JSONArray listing_array = jsonObject
                        .getJSONObject("data").getJSONArray("list");
                // A non-empty list hides the empty-state view; an empty one shows it only when
                // this is page 0.
                if (listing_array.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < listing_array.length(); i++) {
                        JSONObject objects = (JSONObject) listing_array.get(i);
                        rvJList.add(objects);
                    }
                    // Stable ids are set before the adapter is attached to the recycler view,
                    // where they take effect.
                    masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJList, this, this, this);
                    masterVerticalRecyclerAdapter.setHasStableIds(true);
                    mLayoutManager = new LinearLayoutManager(mContext,
                            LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                    // Signals the insertion at the last index; with 10 items that is position 9.
                    masterVerticalRecyclerAdapter.notifyItemInserted(rvJList.size() - 1);
                    if (nested_scroll_view != null) {
                        // Paging hangs off the outer NestedScrollView rather than the
                        // RecyclerView, since the list scrolls inside it.
                        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // Bottom is reached when scrollY equals the child's height minus
                                // the viewport's; with a 3000px child and a 1200px viewport that
                                // is scrollY 1800. isPageLoading stops a second request while one
                                // is in flight.
                                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !isPageLoading) {
                                    // bottom of the NestedScrollView reached
                                    // Do pagination
                                    Timber.d("BOTTOM SCROLL: " + scrollY);
                                    // pageCount rises before the request is built, so its
                                    // getParams sends the next offset: from page 0 this becomes 1
                                    // and the offset becomes 10.
                                    pageCount++;
                                    performPagination();
                                }
                            }
                        });
                    }
                } else {
                    // An empty page 0 means nothing was contacted, so the empty-state view is
                    // shown; on later pages it stays hidden.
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
     * Only sends a further page request while shouldSendRequest is true; once an empty page has
     * been seen, bottom reaches just keep raising pageCount without contacting the server.
     */
    private void performPagination() {
        if (this.shouldSendRequest) {
            getSeekerListPagination();
        }
    }

    /**
     * Fetches one further page with the same endpoint and headers as getSeekerList, appending
     * results to the existing adapter. Every failure path steps pageCount back by one so the same
     * offset is retried later.
     */
    public void getSeekerListPagination() {

        shimmer_journey_scroll_listing.setVisibility(View.VISIBLE);
        // Set before the request is queued so the scroll listener ignores further bottom reaches
        // until a reply or error clears it.
        isPageLoading = true;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.estateportal.example/apis/v1/enquiry/contacted_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_journey_scroll_listing.setVisibility(View.GONE);
                // Cleared on every reply, including error codes, so paging can resume.
                isPageLoading = false;
                Timber.d("VIEWED_RESPONSE " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        // Unlike the first-page path there is no "data" key check here; a missing
                        // key goes to the JSONException branch, which also steps pageCount back.
                        JSONArray responseArray = jsonObject
                                .getJSONObject("data").getJSONArray("list");
                        if (responseArray.length() > 0) {
                            shouldSendRequest = true;
                            // A local list shadows the field; only these new items are passed to
                            // addJObject, which relies on masterVerticalRecyclerAdapter having
                            // been created by getJsonResonse.
                            List<JSONObject> rvJList = new ArrayList<>();
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject objects = (JSONObject) responseArray.get(i);
                                rvJList.add(objects);
                            }
                            masterVerticalRecyclerAdapter.addJObject(rvJList);
                        } else {
                            // An empty page marks the end of the results and blocks further paging
                            // requests.
                            shouldSendRequest = false;
                        }
                    } else if(response_code.equals("453")){

                        String response_description = jsonObject.get("response_desc").toString().trim();
                        // Steps back the page raised by the scroll listener, since this page was
                        // not loaded.
                        pageCount--;
                        showLoginDialog(response_description);

                    } else {
                        pageCount--;
                        if (jsonObject.has("response_desc")) {
                            String response_description = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_description);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    pageCount--;
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_journey_scroll_listing.setVisibility(View.GONE);
                isPageLoading = false;
                // A network error also clears the loading flag and steps back the page, so a later
                // bottom reach requests the same offset again.
                pageCount--;
                showVolleyErrorResponse(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String,String> params = new HashMap<>();
                // With pageCount 2 and limit 10 this sends offset 20, the third page.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("VIEWED_PROP_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders(){
                return  getLoginRequestHeader();
            }
        };
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    //Action Click Interface callback
    @Override
    public void onActionItemClick(JSONObject data, String tag) {
        // Handles the two card buttons. "requestSiteVisit" and "getContacted" each check their own
        // flag in the item: a value of "1" means the action was already done, so the poster's
        // details are fetched and shown; otherwise the matching form activity is started for a
        // result. Other tags are ignored, and a null tag is only logged.
        Timber.d("onActionItemClick: " + data.toString());
        if (tag != null) {
            if (tag.equals("requestSiteVisit")) {
                //Request Site Visit
                try {
                    // A missing isSiteVisited key throws and is only printed, so the tap does
                    // nothing.
                    String site_visited = data.get("isSiteVisited").toString().trim();
                    if (site_visited.equals("1")) {
                        // Poster details are fetched only for a logged-in user, since
                        // getPosterDetails sends the user's mobile number.
                        if (loginUser != null) {
                            getPosterDetails(data, "https://www.estateportal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);

                        }
                    } else {
                        if (data != null) {
                            // The whole item is passed as a JSON string; REQUEST_CODE_SITE_VISIT
                            // lets onActivityResult know which form returned.
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", data.toString());
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("getContacted")) {
                //Get Contacted
                try {
                    // Same flow as the site-visit branch, using isContacted, the enquiry poster
                    // endpoint and the contact-builder form.
                    String enquiry = data.get("isContacted").toString().trim();
                    if (enquiry.equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(data, "https://www.estateportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (data != null) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", data.toString());
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Timber.d("onActionItemClick: tag" + tag);
        }
    }

    /**
     * Posts the object type, the seeker's mobile and the object key to reqUrl, then on "200" shows
     * the returned data in a success dialog together with the item's userTypeName. isSiteVisitTag
     * is passed through unchanged to showSuccessDialog.
     */
    public void getPosterDetails(JSONObject objectData, String reqUrl, boolean isSiteVisitTag) {
        StringRequest strReq = new StringRequest(Request.Method.POST, reqUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // userTypeName is read from the original item, not from the reply;
                                // if it is missing, the JSONException branch shows the
                                // invalid-response dialog instead of the success dialog.
                                String type = objectData.get("userTypeName").toString().trim();
                                showSuccessDialog(dataObject, isSiteVisitTag, type);

                            } else if(response_code.equals("453")){

                                String response_description = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(response_description);

                            }else {
                                if (jsonObject.has("response_desc")) {
                                    String response_description = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_description);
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
                // Both start as null; if reading "type" throws, both null values are still put in
                // the request body.
                String objectType = null;
                String objectKey = null;
                try {
                    objectType = objectData.get("type").toString().trim();
                    // "property" in any case selects propertyKey; every other type, such as
                    // "project", selects projectKey.
                    if (objectType.equalsIgnoreCase("property")) {
                        objectKey = objectData.get("propertyKey").toString().trim();
                    } else {
                        objectKey = objectData.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                // loginUser is dereferenced here; both callers in onActionItemClick check it for
                // null before calling.
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objectKey);
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // These calls use getRequestHeader, while the list loaders and stats refresh use
                // getLoginRequestHeader.
                return getRequestHeader();
            }
        };
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                if (this.loginUser != null) {
                    getSeekerStatsOnLogin();
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                if (this.loginUser != null) {
                    getSeekerStatsOnLogin();
                }
            }
        }
    }

    @Override
    public void onShortlistItemCheck(JSONObject dataJson, boolean isChecked) {
        // A checked box posts to the shortlist endpoint and an unchecked one to the remove
        // endpoint; the flag tells sortPropertyAction which toast to show and whether to send
        // shortlist_status.
        if (isChecked) {
            sortPropertyAction(dataJson, "https://www.estateportal.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(dataJson, "https://www.estateportal.example/apis/v1/journey/unsort_element", false);
        }
    }

    /**
     * Sends one shortlist add or remove request for a card. On "200" it shows a toast worded for a
     * project or a property, then refreshes the counts through getSeekerStatsOnLogin; other codes
     * follow the same login and error handling as the list loaders.
     */
    private void sortPropertyAction(JSONObject dataJson, String reqUrl, boolean isSort) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                reqUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("SHORT UNSHORT RESPONSE" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        // Without a "type" key no toast is shown, but the counts are still
                        // refreshed.
                        if (dataJson.has("type")) {
                            String type = dataJson.get("type").toString().trim();
                            if (type.equalsIgnoreCase("project")) {
                                if (isSort) {
                                    Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (isSort) {
                                    Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                        // The refresh runs on every successful toggle, and a successful refresh
                        // relaunches the activity, so the list is reloaded from page 0.
                        getSeekerStatsOnLogin();
                    } else if(response_code.equals("453")){

                        String response_description = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_description);

                    } else {
                        if (jsonObject.has("response_desc")) {
                            String response_description = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_description);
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
                String object_id = null;
                String title = null;
                String url = null;
                String object_type = null;

                try {
                    // Each field prefers its property key and falls back to the project key; an
                    // item with neither makes get throw, and the fields not yet read stay null.
                    object_id = dataJson.has("propertyID") ? dataJson.get("propertyID").toString().trim() : dataJson.get("projectID").toString().trim();
                    title = dataJson.has("propertyName") ? dataJson.get("propertyName").toString().trim() : dataJson.get("projectName").toString().trim();
                    url = dataJson.has("propertyURL") ? dataJson.get("propertyURL").toString().trim() : dataJson.get("link").toString().trim();
                    if (dataJson.has("type")) {
                        object_type = dataJson.get("type").toString().trim();
                        // "project" in any case becomes "Proj", and every other type becomes
                        // "Prop". A missing type leaves object_type null, and it is not sent.
                        if (object_type.equalsIgnoreCase("project")) {
                            object_type = "Proj";
                        } else {
                            object_type = "Prop";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The date is taken from the device clock when the body is built, as in 2024 month
                // and day form yyyy-MM-dd, and also stored in shortlistDate.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = sdf.format(date);

                Map<String, String> params = new HashMap<>();
                params.put("obj_id", object_id);
                params.put("title", title);
                // The stored URL is a relative path, so it is joined to the site base; a null url
                // would send the text "null" after the base.
                params.put("url", "https://www.estateportal.example/" + url);
                params.put("dated", shortlistDate);
                if (object_type != null) {
                    params.put("object_type", object_type);
                }
                params.put("client_id", sessionManager.getSessionGoogleClientID());

                // Only an add sends shortlist_status "1"; a remove request leaves the key out.
                if (isSort) {
                    params.put("shortlist_status", "1");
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
     * Reloads the seeker's action counts when a session manager exists and its Mongo status is
     * "on", in any case; otherwise nothing is sent. A successful reply replaces the stored stats
     * and relaunches this activity.
     */
    public void getSeekerStatsOnLogin() {

        if (sessionManager != null) {
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {

                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://www.estateportal.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("seeker_action_count_on_login %s", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONObject countsObject = dataObject.getJSONObject("counts");

                                // All five counts must be present; any missing one throws and the
                                // invalid-response dialog is shown without touching the stored
                                // stats.
                                String viewed = countsObject.get("viewed").toString().trim();
                                String searched = countsObject.get("searched").toString().trim();
                                String shortlisted = countsObject.get("shortlisted").toString().trim();
                                String enquiry = countsObject.get("contacted").toString().trim();
                                String sitevisits = countsObject.get("site_visit").toString().trim();

                                // loginUser is dereferenced here; the callers in onActivityResult
                                // check it, while sortPropertyAction calls this without a check.
                                SeekerStatsModel seekerStatsObject = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewed, searched, shortlisted, enquiry, sitevisits);
                                // flushSeekerStatsTable is called before insertStats, so the stats
                                // table is cleared before the new row goes in.
                                dbSeekerStats.flushSeekerStatsTable();
                                long status = dbSeekerStats.insertStats(seekerStatsObject);
                                // Only a positive status from insertStats reloads the bottom bar's
                                // counts and relaunches the screen; otherwise the old screen
                                // stays.
                                if (status > 0) {
                                    bottomNavigation.getLoggedSeekerStats(loginUser);
                                    // Restarts this activity from its own intent with CLEAR_TOP
                                    // and NEW_TASK, and the zero transition makes the reload look
                                    // instant; the new instance fetches page 0 again.
                                    Intent intent = getIntent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                }
                            } else {

                                if (jsonObject.has("response_desc")) {
                                    String response_description = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_description);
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
    public void bottomNavClick(AHBottomNavigation bottomNav) {
        bottomNav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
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
        // Resuming also dismisses a feedback dialog still showing, for example after returning
        // from the store page, which sets the session flag so it is not offered again.
        super.onResume();
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject dataJson) {
        try {
            if (dataJson.has("projectID")) {
                String projectID = dataJson.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectID)) {
                    Intent intent = new Intent(mContext, AdvertiserActivity.class);
                    intent.putExtra("project_id", projectID);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setFirebaseAnalyticsTracker() {
        // Sets the current screen name from string resources each time the activity resumes.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.ContactedActivity), null);
    }

    private void showFeedbackDialog() {
        // The dialog is scheduled only when the server flag is "1" and the session flag is still
        // "0"; hideFeedbackDialog sets the session flag to "1" once the dialog has been dismissed.
        if (sessionManager != null
                && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")
                && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
            feedbackDialogHandler();
        }
    }

    /**
     * Posts the rating dialog to run after the delay constant FEED_BACK_DIALOG_DELAY_TIME_90SEC on
     * the main thread's handler.
     */
    private void feedbackDialogHandler() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity is finishing or destroyed, so no dialog is opened over
                // a closing or dead window.
                if (!ContactedActivity.this.isFinishing() && !ContactedActivity.this.isDestroyed()) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    @Override
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            // The dialog cannot be cancelled with back or outside taps, so the three controls are
            // the only ways to close it.
            feedbackDialog.setCancelable(false);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView goto_google_play = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback = feedbackDialog.findViewById(R.id.goto_feedback);

            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    try {
                        // Tries the store app's market link first; if no app handles it,
                        // ActivityNotFoundException falls back to the web store page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));

                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }

                }
            });

            goto_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });

            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackDialog();
                }
            });

            // Width is set to MATCH_PARENT after setContentView, so the dialog spans the screen
            // width.
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();

        } else {
            // Only reached when mContext is null, which the constructor-time assignment does not
            // allow in practice.
            finish();
        }
    }

    @Override
    public void openFeedBackForm() {
        if (mContext != null) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        }
    }

    private void hideFeedbackDialog() {
        // The session flag is written only when a dialog is actually showing, so a dialog that was
        // never shown does not mark feedback as handled.
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }


    private void mFirebaseGotoFeedbackButtonClickTracking() {
        // Records a tap on the feedback button before the feedback form opens.
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        // Records a tap on the rate button before the store page opens.
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }
}
