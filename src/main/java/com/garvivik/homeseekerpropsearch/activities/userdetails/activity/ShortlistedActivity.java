/*
 * Shows the logged-in seeker's shortlisted properties and projects as a paged list, fetched by
 * POST from the journey shortlisted_list endpoint ten rows at a time. onCreate binds the views,
 * sets up the bottom navigation and either loads the first page or asks the user to log in. The
 * first page builds the adapter, and each bottom-reached event then raises pageCount and appends
 * the next page, with pageCount rolled back when a page fails. Card callbacks open the site-visit,
 * contact and advertiser screens or send shortlist changes, and successful changes refresh the
 * seeker counts, which relaunches this activity's own intent. A rating dialog may be scheduled
 * from onCreate, and onResume closes it if it is showing.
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
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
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

public class ShortlistedActivity extends BaseUserDetailsActivity implements NavigationInterface, ActionClickInterface, ShortlistClickInterface, AdvertiserDialogInterface {
    /**
     * The activity itself serves as the context for every request, dialog, toast and intent below.
     */
    private Context mContext = this;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation bottomNav;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_journey_scroll_listing)
    ShimmerFrameLayout shimmer_journey_scroll_listing;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    BottomNavigation bottomNavigation;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    /**
     * Text passed to setupToolbar as the toolbar title.
     */
    private static final String TITLE = "Shortlisted Properties";
    /**
     * Holds the rows of the first page, and the adapter is built on this list; later pages reach
     * the adapter through addJObject instead.
     */
    List<JSONObject> rvJList = new ArrayList<>();
    /**
     * Zero-based page index, turned into the request offset as pageCount times 10, so pageCount 2
     * asks for offset 20. It is raised before a further page is requested and lowered again when
     * that request fails.
     */
    int pageCount = 0;
    /**
     * Kept as a string because it is sent as a form parameter, and parsed to an int only to
     * compute the offset.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Set to false once a further page comes back with an empty list, which stops
     * performPagination from sending more requests. Set back to true whenever a page returns rows.
     */
    boolean shouldSendRequest = true;
    /**
     * True while a further page request is in flight. Reaching the bottom meanwhile does nothing.
     */
    boolean isPageLoading = false;
    /**
     * Day stamp in yyyy-MM-dd form, rewritten each time shortlist request parameters are built.
     */
    String shortlistDate;
    /**
     * Stays null until the rating dialog is first opened, and hideFeedbackDialog checks for that.
     */
    Dialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // initConfig, which touches bottomNav and shimmer_listing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewed_properties);
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        mFirebaseScreenTracking();
        // This only schedules the rating dialog, and then only when the session flags allow it.
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking() {
        // Tracks this screen under the ShortlistedActivityKey string resource, together with the
        // session.
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.ShortlistedActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Wires the bottom navigation, then loads the first page only for a logged-in user. With no
     * user, a login prompt is shown and no list request is sent.
     */
    private void initConfig() {
        bottomNavigation = new BottomNavigation(mContext);
        bottomNavigation.setupAHBottomNavigationView(bottomNav);
        bottomNavClick(bottomNav);
        if (loginUser != null) {
            getSeekerList();
        } else {
            showLoginDialog("Login to view your shortlisted properties");
        }
    }

    /**
     * Requests the first page. The shimmer stays visible until either listener hides it. Response
     * code 200 hands the body to getJsonResonse, and 453 shows a login prompt with the server's
     * text. Any other code shows response_desc, or a generic message when that key is absent.
     */
    public void getSeekerList() {
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propfinder.example/apis/v1/journey/shortlisted_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("SHORTLISTED_RESPONSE %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        getJsonResonse(jsonObject);
                    } else if (response_code.equals("453")) {
                        // With no response_desc key, get throws JSONException here, and the catch
                        // shows the invalid-response dialog instead of the login prompt.
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            String response_desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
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
                Map<String, String> params = new HashMap<>();
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("SHORTLISTED_PROP_PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The list endpoint uses the logged-in header set, while the poster-detail and
                // shortlist calls use getRequestHeader.
                return getLoginRequestHeader();
            }
        };
        // With caching off, every load goes to the server rather than to Volley's response cache.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Does nothing when the body has no "data" key. A missing "list" array throws, gets printed,
     * and leaves the screen unchanged. Each call copies the rows into rvJList and builds a fresh
     * adapter and layout manager, and only the first-page request calls it.
     */
    private void getJsonResonse(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray jsonArray = dataObject.getJSONArray("list");
                if (jsonArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectList = (JSONObject) jsonArray.get(i);
                        rvJList.add(objectList);
                    }
                    masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJList, this, this, this);
                    masterVerticalRecyclerAdapter.setHasStableIds(true);
                    mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                    masterVerticalRecyclerAdapter.notifyItemInserted(rvJList.size() - 1);
                    // Registered only when the first page has rows, so an empty first page never
                    // triggers pagination.
                    masterVerticalRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // While a page request is in flight, further bottom-reached events are
                            // dropped, so one scroll cannot raise pageCount twice.
                            if (isPageLoading) {
                                return;
                            }
                            // The increment comes first because getParams reads pageCount when the
                            // request is built. After the first page, pageCount becomes 1, giving
                            // offset 10.
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    // An empty first page shows the no-property view. An empty list on any later
                    // page hides it.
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
     * When shouldSendRequest is false, no request is sent, even though onBottomReached has already
     * raised pageCount.
     */
    private void performPagination() {
        if (shouldSendRequest) {
            getSeekerListPagination();
        }

    }

    /**
     * Fetches the page for the current pageCount and appends its rows through the adapter's
     * addJObject. Every failure path lowers pageCount, so the next bottom-reached event asks for
     * the same offset again. isPageLoading is set here and cleared in both listeners.
     */
    public void getSeekerListPagination() {
        shimmer_journey_scroll_listing.setVisibility(View.VISIBLE);
        isPageLoading = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propfinder.example/apis/v1/journey/shortlisted_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //remove shimmer loder here
                shimmer_journey_scroll_listing.setVisibility(View.GONE);
                // This is cleared before parsing, so a malformed body still lets later
                // bottom-reached events through.
                isPageLoading = false;
                Timber.d("VIEWED_RESPONSE %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataObject.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            // A page with rows keeps pagination going. An empty page marks the end
                            // of the list, and pageCount is then not rolled back.
                            shouldSendRequest = true;
                            List<JSONObject> objectList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject listObject = (JSONObject) jsonArray.get(i);
                                objectList.add(listObject);
                            }
                            masterVerticalRecyclerAdapter.addJObject(objectList);
                        } else {
                            shouldSendRequest = false;
                        }
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        // The login-expired case also rolls the page back, so that after logging
                        // in the same offset is requested again.
                        pageCount--;
                        showLoginDialog(response_desc);
                    } else {
                        pageCount--;
                        if (jsonObject.has("response_desc")) {
                            String response_desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    // A body with code 200 but no data or list object also ends up here and is
                    // counted as a failed page.
                    pageCount--;
                    showErrorDialog("Invalid Response.Please try again");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_journey_scroll_listing.setVisibility(View.GONE);
                isPageLoading = false;
                // Network and HTTP errors roll the page back just like server-side failures.
                pageCount--;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("SHORTLISTED_PROP_PARAM: %s", params);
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
    public void onActionItemClick(JSONObject jsonObject, String action_name) {
        if (action_name != null) {
            if (action_name.equalsIgnoreCase("requestsitevisit")) {
                //site visit Json Object
                try {
                    // A row without isSiteVisited throws here, and the exception is printed, so
                    // nothing happens.
                    String isSiteVisited = jsonObject.get("isSiteVisited").toString().trim();
                    // Only the exact string "1" counts as already visited. Then the site-visit
                    // poster details are fetched, but only for a logged-in user; otherwise the tap
                    // does nothing.
                    if (isSiteVisited.equals("1")) {
                        //hit get_sitevisit_poster_detail
                        if (loginUser != null) {
                            getPosterDetails(jsonObject, "https://www.propfinder.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (jsonObject != null) {
                            Intent siteVisitIntent = new Intent(mContext, RequestSiteVisitActivity.class);
                            // The row travels to the form as a JSON string, together with the page
                            // name "listing". The result comes back through onActivityResult under
                            // REQUEST_CODE_SITE_VISIT.
                            siteVisitIntent.putExtra("object_details", jsonObject.toString());
                            siteVisitIntent.putExtra("page_name", "listing");
                            startActivityForResult(siteVisitIntent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action_name.equalsIgnoreCase("getcontacted")) {
                try {
                    // Same pattern as the site-visit branch, keyed on isContacted and the enquiry
                    // poster-detail endpoint. It passes false, so the success dialog knows the
                    // call did not come from a site visit.
                    String isContacted = jsonObject.get("isContacted").toString().trim();
                    if (isContacted.equals("1")) {
                        //hit get enquire details
                        if (loginUser != null) {
                            getPosterDetails(jsonObject, "https://www.propfinder.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }

                    } else {
                        if (jsonObject != null) {
                            // Opened for a result under REQUEST_CODE_CONTACT_BUILDER, which
                            // onActivityResult checks.
                            Intent requestCallBack = new Intent(mContext, ContactBuilderActivity.class);
                            requestCallBack.putExtra("object_details", jsonObject.toString());
                            requestCallBack.putExtra("page_name", "listing");
                            startActivityForResult(requestCallBack, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the object type, the seeker's mobile and the object key to the given URL. On code 200
     * it shows the success dialog with the returned data and the row's userTypeName. The caller's
     * loginUser check matters because getParams reads loginUser.getMobile().
     */
    public void getPosterDetails(final JSONObject detailsData, String url, final boolean isFromSiteVisit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The display name comes from the tapped row rather than from the
                        // response, and a row without userTypeName falls through to the
                        // invalid-response dialog.
                        String propertyName = detailsData.get("userTypeName").toString().trim();
                        showSuccessDialog(dataObject, isFromSiteVisit, propertyName);
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            String response_desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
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
                // type "property" (in any case) sends propertyKey, and any other type sends
                // projectKey. If the row has no type, the exception is printed and both values
                // stay null.
                String type = null;
                String object_key = null;
                try {
                    type = detailsData.get("type").toString().trim();
                    if (type.equalsIgnoreCase("property")) {
                        object_key = detailsData.get("propertyKey").toString().trim();
                    } else {
                        object_key = detailsData.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("object", type);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", object_key);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                //site visit
                if (loginUser != null) {
                    getSeekerStatsOnLogin();
                }
            }
        } else {
            if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
                if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                    //contact
                    if (loginUser != null) {
                        getSeekerStatsOnLogin();
                    }
                }
            }
        }
    }

    @Override
    public void onShortlistItemCheck(JSONObject viewedJsonObject, boolean isChecked) {
        //hit api
        if (isChecked) {
            sortPropertyAction(viewedJsonObject, "https://www.propfinder.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(viewedJsonObject, "https://www.propfinder.example/apis/v1/journey/unsort_element", false);
        }
    }

    /**
     * Sends one shortlist or unshortlist change for a card row. On code 200 it shows a toast
     * worded by object type and direction, then refreshes the counts, which can relaunch this
     * activity. A row with no type gets no toast but still triggers the refresh.
     */
    private void sortPropertyAction(final JSONObject dataJsonObj, String url, final boolean currentCheckedStatus) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("SHORT UNSHORT RESPONSE%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        if (dataJsonObj.has("type")) {
                            String object_type = dataJsonObj.get("type").toString().trim();
                            if (object_type.equalsIgnoreCase("project")) {
                                if (currentCheckedStatus) {
                                    Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (currentCheckedStatus) {
                                    Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // The refresh runs after any 200 response, whether or not a toast was
                        // shown.
                        getSeekerStatsOnLogin();
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            String response_desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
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
                // Builds the parameters from the row, preferring property keys and falling back to
                // project keys. If a fallback key is also missing, the exception skips every field
                // after it, and those fields stay null.
                String object_id = null;
                String title = null;
                String object_type = null;
                String projUrl = null;
                boolean is_unit_detail = false;
                String unit_details = "";
                try {
                    String unit_detail = "";
                    if (dataJsonObj.has("is_unit_detail")) {
                        unit_detail = dataJsonObj.get("is_unit_detail").toString().trim();
                        // Only the text "true", in any case, turns unit details on. Any other
                        // value leaves is_unit_detail false and unit_details empty.
                        if (unit_detail.equalsIgnoreCase("true")) {
                            is_unit_detail = true;
                            String unitType = dataJsonObj.get("unitTypeIDs").toString().trim();
                            String unitBHK = "0";
                            // unit_details is the unit type and the bedroom count joined by a
                            // hyphen. For example, unitTypeIDs "3" with unitBedRooms "2" gives
                            // "3-2". For unit type "64" the bedroom key is not read, which gives
                            // "64-0".
                            if (!unitType.equalsIgnoreCase("64")) {
                                unitBHK = dataJsonObj.get("unitBedRooms").toString().trim();
                            }
                            unit_details = unitType + "-" + unitBHK;
                        }
                    }
                    if (dataJsonObj.has("type")) {
                        object_type = dataJsonObj.get("type").toString().trim();
                        // Type mapping: "project" becomes "Unit" when is_unit_detail holds and
                        // "Proj" otherwise. Any other type becomes "Prop". With no "type" key,
                        // object_type stays null and is not sent.
                        if (object_type.equalsIgnoreCase("project")) {
                            if (is_unit_detail) {
                                object_type = "Unit";
                            } else {
                                object_type = "Proj";
                            }
                        } else {
                            object_type = "Prop";
                        }
                    }
                    if (dataJsonObj.has("propertyID")) {
                        object_id = dataJsonObj.get("propertyID").toString().trim();
                    } else {
                        object_id = dataJsonObj.get("projectID").toString().trim();
                    }

                    if (dataJsonObj.has("propertyName")) {
                        title = dataJsonObj.get("propertyName").toString().trim();
                    } else {
                        title = dataJsonObj.get("projectName").toString().trim();
                    }
                    if (dataJsonObj.has("propertyURL")) {
                        projUrl = dataJsonObj.get("propertyURL").toString().trim();
                    } else {
                        projUrl = dataJsonObj.get("link").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // SimpleDateFormat uses the device's default time zone, so dated is the local
                // calendar day on the device.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = formatter.format(date);
                Map<String, String> params = new HashMap<>();
                params.put("obj_id", object_id);
                params.put("title", title);
                // The row's relative URL or link is sent appended to the site root.
                params.put("url", "https://www.propfinder.example/" + projUrl);
                params.put("dated", shortlistDate);
                if (object_type != null) {
                    params.put("object_type", object_type);
                }
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // shortlist_status "1" is sent only when adding. An unshortlist request leaves the
                // key out.
                if (currentCheckedStatus) {
                    params.put("shortlist_status", "1");
                }
                if (is_unit_detail) {
                    params.put("unit_details", unit_details);
                }
                Timber.d("SHORT UNSHORT PARAM: " + params);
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
     * Runs only when a session exists and its mongo status is "on", in any case; otherwise it does
     * nothing. On code 200 it reads five counts from data.counts, stores them in a new
     * SeekerStatsModel, updates the bottom navigation and relaunches this activity. Unlike the
     * other calls, there is no separate 453 branch here.
     */
    public void getSeekerStatsOnLogin() {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propfinder.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Timber.d("seeker_action_count_on_login %s", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String response_code = jsonObject.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONObject countObj = dataObj.getJSONObject("counts");
                            String viewed_count = countObj.get("viewed").toString().trim();
                            String searched_count = countObj.get("searched").toString().trim();
                            String shortlisted_count = countObj.get("shortlisted").toString().trim();
                            String contacted_count = countObj.get("contacted").toString().trim();
                            String siteVisit_count = countObj.get("site_visit").toString().trim();
                            // Calls loginUser.getUserID() here, but the shortlist path calls this
                            // method without checking loginUser.
                            SeekerStatsModel preLoginSeekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewed_count, searched_count, shortlisted_count, contacted_count, siteVisit_count);
                            // The flush runs before the insert, and the rest of the refresh
                            // continues only when insertStats returns a value above zero.
                            dbSeekerStats.flushSeekerStatsTable();
                            long isInserted = dbSeekerStats.insertStats(preLoginSeekerStatsModel);
                            if (isInserted > 0) {
                                bottomNavigation.getLoggedSeekerStats(loginUser);
                                // Reuses the intent that started this screen with CLEAR_TOP and
                                // NEW_TASK, so the screen is started afresh with its original
                                // extras.
                                Intent intent = getIntent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Zero enter and exit animations make the relaunch look like an
                                // in-place reload.
                                overridePendingTransition(0, 0);
                            }
                        } else {
                            if (jsonObject.has("response_desc")) {
                                String response_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                    String clientID = sessionManager.getSessionGoogleClientID();
                    Map<String, String> params = new HashMap<>();
                    params.put("client_id", clientID);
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
    public void bottomNavClick(AHBottomNavigation bottomNavClick) {
        // Every tab tap goes to userActivityActions, including a tap on the tab that is already
        // selected (wasSelected). Returning true lets the navigation mark the tab as selected.
        bottomNavClick.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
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
        // Runs on every resume. On the first resume feedbackDialog is still null, so hiding it
        // does nothing.
        super.onResume();
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject advertiserJsonObj) {
        try {
            if (advertiserJsonObj.has("projectID")) {
                String projectID = advertiserJsonObj.get("projectID").toString().trim();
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
        // Reports this screen to Firebase Analytics under the ShortlistedActivity string resource
        // on every resume.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.ShortlistedActivity), null);
    }

    /**
     * Schedules the rating dialog only when the server flag is "1" and this session's flag is
     * still "0". Since hideFeedbackDialog sets the session flag to "1", a dismissed dialog is not
     * scheduled again by later onCreate calls.
     */
    private void showFeedbackDialog() {
        if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")
                && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
            feedbackDialogHandler();
        }
    }

    private void feedbackDialogHandler() {
        // A no-argument Handler uses the looper of the thread that creates it. Since this is
        // reached from onCreate, that is the main thread, so the dialog is built on the UI thread.
        Handler handler = new Handler();
        // The delay is 90000 ms, or 90 seconds. The isFinishing and isDestroyed checks keep a
        // dialog from being attached to an activity that is closing or already gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    Timber.d("listing_page_feedback: %s", "run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    @Override
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            // A transparent window background lets the layout's own background shape show through.
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView gotoGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = feedbackDialog.findViewById(R.id.goto_feedback);
            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // The market: URI opens the store app. If no activity handles it, the same
                    // listing is opened as a web page instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });

            gotoFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is tracked and the dialog closed before the feedback screen starts.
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

            if (feedbackDialog != null) {
                // The width is set to match parent before show, so the dialog spans the screen and
                // is only as tall as its content.
                feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                feedbackDialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public void openFeedBackForm() {
        if (mContext != null) {
            Intent goToFeedback = new Intent(mContext, FeedbackActivity.class);
            startActivity(goToFeedback);
        }
    }

    /**
     * Acts only on a dialog that is currently showing. The session flag is set to "1" before
     * dismissal, which blocks scheduling in later onCreate calls.
     */
    private void hideFeedbackDialog() {
        if (mContext != null && feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                sessionManager.setFeedbackDialogSession("1");
                Timber.d("listing_page_feedback_onPause %s", "dialog_showing");
                feedbackDialog.dismiss();
            }
        }
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        // Tracks the go-to-feedback button tap against the current session.
        GotoFeedBackButtonClickTracking gotoFeedBackButtonClickTracking = new GotoFeedBackButtonClickTracking(sessionManager);
        gotoFeedBackButtonClickTracking.doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        // Tracks the rate-us button tap against the current session.
        RateUsFeedBackButtonClickTracking rateUsFeedBackButtonClickTracking = new RateUsFeedBackButtonClickTracking(sessionManager);
        rateUsFeedBackButtonClickTracking.doTrack();
    }
}
