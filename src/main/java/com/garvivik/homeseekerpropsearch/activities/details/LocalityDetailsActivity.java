/*
 * Shows one locality, picked by the "cityLocID" intent extra, with its name, the number of
 * listings in each category, and a paged list of properties or projects. At start-up it sends two
 * POSTs to the same locality endpoint. One uses type "all" and limit 1 to fill the name, counts
 * and radio tabs; the other loads the first page for the current type and subType fields. Tab
 * changes, pull-to-refresh and reaching the list's bottom reload through getLocalityDetails or
 * getListPagination, which share pageCount, rvJObjectList and listRequestSeq so late responses for
 * an older tab are dropped. List items call back here to shortlist, contact, request a site visit
 * or open an advertiser, and the toolbar offers a typed or spoken locality search shown in a
 * separate list.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterVerticalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.search.LocalitySearchRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.tracking.LocalityTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The adapter built in getJsonResonse receives this activity three times as constructor arguments,
 * matching the three callback interfaces implemented here: shortlist toggles, action buttons and
 * the advertiser link.
 */
public class LocalityDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface,
        ShortlistClickInterface, AdvertiserDialogInterface {

    // UI Components
    private Context mContext=this;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_list_recycler_view)
    RecyclerView search_list_recycler_view;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.layout_wrapper)
    LinearLayout layout_wrapper;
    /**
     * Top-level tab pair: property_radio and project_radio. Its listener is attached only after
     * the counts response, in setRadioTypeListener.
     */
    @BindView(R.id.type_radio_group)
    RadioGroup type_radio_group;
    @BindView(R.id.property_radio)
    RadioButton property_radio;
    @BindView(R.id.project_radio)
    RadioButton project_radio;
    @BindView(R.id.location_name)
    TextView location_name;
    /**
     * Placeholder shown while a first page loads. getLocalityDetails makes it visible and its
     * success callback hides it.
     */
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    /**
     * Placeholder shown in place of the list while a further page loads in getListPagination.
     */
    @BindView(R.id.shimmer_scroll_listing)
    ShimmerFrameLayout shimmer_scroll_listing;
    /**
     * Placeholder inside the search results panel, shown while the locality summary search is in
     * flight.
     */
    @BindView(R.id.shimmer_details_name_search)
    ShimmerFrameLayout shimmer_details_name_search;
    /**
     * Container for the search results list. getSearchList shows it, and an empty query or an
     * empty result hides it.
     */
    @BindView(R.id.search_framelayout_wrapper)
    FrameLayout search_framelayout_wrapper;
    /**
     * Sub-tabs for projects, Ongoing and Past. Only one of this group and
     * property_type_radio_group is visible at a time.
     */
    @BindView(R.id.project_type_radio_group)
    RadioGroup project_type_radio_group;
    @BindView(R.id.ongoing_proj_radio)
    RadioButton ongoing_proj_radio;
    @BindView(R.id.past_proj_radio)
    RadioButton past_proj_radio;
    /**
     * Sub-tabs for properties, Sale and Rent / Lease. Their labels get the counts from the counts
     * response.
     */
    @BindView(R.id.property_type_radio_group)
    RadioGroup property_type_radio_group;
    @BindView(R.id.sell_prop_radio)
    RadioButton sell_prop_radio;
    @BindView(R.id.rent_prop_radio)
    RadioButton rent_prop_radio;
    /**
     * Main listing list. It receives a fresh adapter on every first-page load and appended rows on
     * each further page.
     */
    @BindView(R.id.list_recycler_view)
    RecyclerView list_recycler_view;

    /**
     * Toolbar title used before the locality name arrives, and as the fallback when the returned
     * name is empty.
     */
    private String TITLE="Locality Details";
    /**
     * Taken from the "cityLocID" extra. When it is null, initConfig sends no request at all.
     */
    String locationID;
    /**
     * Sent only with the counts request, which asks for every category at once with limit 1.
     */
    String allType="all";
    /**
     * Counts as the server's text. The totals are sums computed in setLocalityInfo, and the tab
     * listeners read these strings to choose which sub-tab to open.
     */
    String sellCount,rentCount,propTotalCount,ongoingCount,pastCount,projTotalCount;
    /**
     * The currently selected category, sent as the request's "type" and used to pick "properties"
     * or "projects" from the response. Its default makes the first request ask for properties.
     */
    String type="property";
    /**
     * The currently selected sub-category, used as the name of the array read from the response,
     * for example "sell" or "rent". Its default makes the first request ask for sale listings.
     */
    String subType="sell";
    /**
     * Zero-based page index. The offset sent is pageCount * 20, so page 3 asks for offset 60.
     * resetRecyclerViews sets it back to 0 before each first-page load.
     */
    int pageCount=0;
    /**
     * Incremented for every first-page listing request. Responses whose number no longer matches
     * are dropped.
     */
    int listRequestSeq=0;
    /**
     * Kept as text because it is sent as a form parameter. It is parsed back to 20 when computing
     * the offset.
     */
    final String RESULT_LIMIT="20";
    /**
     * Replaced on every first-page load. Pagination appends to whichever instance is current, and
     * the null check in getListPagination covers the case where no first page has produced one
     * yet.
     */
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;
    /**
     * Rows of the current first page, cleared in resetRecyclerViews and refilled in
     * getJsonResonse.
     */
    List<JSONObject> rvJObjectList=new ArrayList<>();
    /**
     * Result of the last locality search fetch. setSearchListener clears it before each fetch and
     * filters it locally on later keystrokes.
     */
    List<JSONObject> summaryList=new ArrayList<>();
    /**
     * Subset of summaryList whose names start with the current query. It is rebuilt on every call
     * to setSearchListener.
     */
    List<JSONObject> filteredList=new ArrayList<>();
    /**
     * Holds the raw "data" array of the latest successful search response.
     */
    JSONArray searchDataJsonArray;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been created.
     */
    SearchView searchView;
    /**
     * Stored when the menu is created. Clicks on it are matched by id in onOptionsItemSelected.
     */
    MenuItem micMenuItem;
    /**
     * Request code that lets onActivityResult tell the speech recogniser's result apart from the
     * site visit and contact form results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set after a speech result so the next setSearchListener call fetches from the server
     * whatever the text length. That call resets it.
     */
    boolean voiceInput=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and binding must come first, because initConfig starts requests whose code
        // touches bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locality_details);
        ButterKnife.bind(this);// BindView Library

        // The response callbacks run later on the main thread, so the toolbar set up below is in
        // place before displayName changes its title.
        this.initMain(mContext);
        this.initConfig();
        this.setupToolbar(toolbar, TITLE);
        // Attaches the pull-to-refresh handler. Without a locationID it reloads with null, because
        // initConfig has sent nothing.
        this.refreshActivity(swipeToRefresh);
        // Screen tracking here runs once per creation. setFirebaseAnalyticsTracker in onResume
        // runs on every resume.
        this.mFirebaseScreenTracking();
    }

    /**
     * Firebase Screen Tracking
     */
    private void mFirebaseScreenTracking() {
        // The tracking key comes from string resources, so it can change without touching this
        // code.
        final String KEY = mContext.getResources().getString(R.string.LocalityDetailsActivityKey);
        new ScreenTracking(KEY, sessionManager).doTrack();
    }

    /**
     * Checks From extra Bundle Value
     */
    private String checkExtra() {
        // Returns null when the extra is absent, which makes initConfig skip both start-up
        // requests.
        String objectID = null;
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("cityLocID")) {
            objectID = bundle.getString("cityLocID");
        }
        return objectID;
    }

    /**
     * Check Null From BundleExtra And Initiating Config According
     */
    private void initConfig() {
        // Both requests are queued together and may answer in either order. The listing response
        // does not depend on the counts response.
        this.locationID = this.checkExtra();
        if (locationID != null) {

            this.getLocalityCount(locationID,allType);
            // Uses the field defaults, property and sell. If the counts later show no sale
            // listings, setLocalityInfo sends a replacement request for rent.
            this.getLocalityDetails(locationID,type,subType);

        }
    }

    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once. The list's own shimmer shows progress instead.
                swipeToRefresh.setRefreshing(false);
                getLocalityDetails(locationID,type,subType);
            }
        });
    }

    /**
     * Fetches the header data: name, sell/rent and ongoing/past counts. limit 1 and offset 0 keep
     * the listing part of this response small, because only the counts are read from it.
     */
    public void getLocalityCount(String locationID,final String allType) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/localities/get_locality_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Reading the code through toString means a numeric 200 and a text "200" both
                    // match.
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {

                        // Order matters. setLocalityInfo may call setChecked on sub-tabs, and the
                        // tab listeners are attached only after it, so those setChecked calls do
                        // not fire the listeners on this response.
                        displayName(jsonObject);

                        setLocalityInfo(jsonObject);
                        setRadioTypeListener(jsonObject);
                        setProjectTypeRadioListener();
                        setPropertyTypeRadioListener();


                    } else if(responseCode.equals("453") ) {
                        // If "response_desc" is missing here, get throws and the catch below shows
                        // the invalid-response dialog instead of the login dialog.
                        String desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(desc);
                        Timber.d("response_code: " + responseCode);

                    } else {
                        if (jsonObject.has("response_desc")) {
                            String desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(desc);
                            Timber.d("response_code: " + responseCode);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + responseCode);

                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Also clears any progress dialog held by the base activity before the Volley
                // error is shown.
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> getLocality_count_param = new HashMap<>();
                // Form body for the counts call. Volley calls getParams when it builds the request
                // body.
                getLocality_count_param.put("location_id", locationID);
                getLocality_count_param.put("type", allType);
                getLocality_count_param.put("limit", "1");
                getLocality_count_param.put("offset", "0");
                Timber.d("getLocality_count_param: " + getLocality_count_param);
                return getLocality_count_param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // 10 second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * A missing "data" or "cityLocName" throws JSONException back to the caller's catch, which
     * shows the invalid-response dialog.
     */
    private void displayName(JSONObject jsonObject) throws JSONException {
        String localityName=jsonObject.getJSONObject("data").get("cityLocName").toString().trim();
        String capName=basicValidations.capitalizeFirstAlpha(localityName);
        // Html.fromHtml renders any markup or character entities in the name instead of showing
        // them literally.
        location_name.setText(Html.fromHtml(capName));

        // The check uses the raw name, so an empty name keeps the fixed TITLE in the toolbar while
        // location_name is set to the empty text.
        if(!TextUtils.isEmpty(localityName)) {
            getSupportActionBar().setTitle(Html.fromHtml(capName));
        }
        else {
            getSupportActionBar().setTitle(TITLE);
        }
    }

    /**
     * Fills the count fields and turns each tab on or off. Counts must be integer text, because
     * Integer.parseInt is applied to them. For example sell "12" and rent "3" give propTotalCount
     * "15", enable Sale (12) and Rent (3), and select Sale.
     */
    private void setLocalityInfo(JSONObject jsonObject) throws JSONException {

        //for PROPERTY RADIO BUTTON
        JSONObject dataObject=jsonObject.getJSONObject("data");
        JSONObject propObject=dataObject.getJSONObject("property_counts");
        sellCount=propObject.get("sell").toString().trim();
        rentCount=propObject.get("rent").toString().trim();
        propTotalCount=String.valueOf(Integer.parseInt(sellCount)+Integer.parseInt(rentCount));


        //for PROJECT RADIO BUTTON
        JSONObject projObject=dataObject.getJSONObject("project_counts");
        ongoingCount=projObject.get("ongoing").toString().trim();
        pastCount=projObject.get("past").toString().trim();
        // For example ongoing "0" and past "4" give projTotalCount "4". The Projects tab is
        // enabled, Ongoing (0) is disabled and Past (4) stays enabled.
        projTotalCount=String.valueOf(Integer.parseInt(ongoingCount)+Integer.parseInt(pastCount));


        // Comparing text works because the total was produced by String.valueOf, so a zero total
        // is exactly "0".
        if(projTotalCount.equals("0")) {
            //DISABLE IT
            project_radio.setEnabled(false);
            // Disabled tabs are also drawn at half opacity. Enabled ones are reset to full
            // opacity, so a state from earlier does not carry over.
            project_radio.setAlpha(0.5f);
        }
        else {
            //ENABLE HERE
            project_radio.setEnabled(true);
            project_radio.setAlpha(1f);
            // Sub-tab labels get counts only when the total is non-zero. Otherwise they keep their
            // layout text.
            ongoing_proj_radio.setText("Ongoing ("+ongoingCount+")");
            past_proj_radio.setText("Past ("+pastCount+")");

            if(ongoingCount.equals("0")) {
                //disable ongoing radio
                ongoing_proj_radio.setEnabled(false);
                ongoing_proj_radio.setAlpha(0.5f);
            }
            else {
                //enable it
                ongoing_proj_radio.setEnabled(true);
                ongoing_proj_radio.setAlpha(1f);
            }

            if(pastCount.equals("0")) {
                //disable past radio
                past_proj_radio.setEnabled(false);
                past_proj_radio.setAlpha(0.5f);
            }
            else {
                //enable it
                past_proj_radio.setEnabled(true);
                past_proj_radio.setAlpha(1f);

            }
        }

        // Same enable and label logic as projects, applied to the property tabs and the Sale and
        // Rent sub-tabs.
        if(propTotalCount.equals("0")) {
            //DISABLE IT
            property_radio.setEnabled(false);
            property_radio.setAlpha(0.5f);
        }
        else {
            //ENABLE HERE
            property_radio.setEnabled(true);
            property_radio.setAlpha(1f);
            sell_prop_radio.setText("Sale (" +sellCount+")");
            rent_prop_radio.setText("Rent  / Lease(" +rentCount+")");

            if(sellCount.equals("0")) {
                //disable sell radio
                sell_prop_radio.setEnabled(false);
                sell_prop_radio.setAlpha(0.5f);
            }
            else {
                //enable it
                sell_prop_radio.setEnabled(true);
                sell_prop_radio.setAlpha(1f);
            }

            if(rentCount.equals("0")) {
                //disable rent radio
                rent_prop_radio.setEnabled(false);
                rent_prop_radio.setAlpha(0.5f);
            }
            else {
                //enable it
                rent_prop_radio.setEnabled(true);
                rent_prop_radio.setAlpha(1f);
            }

        }


        // Sale is preferred. No request is sent for it, because initConfig already asked for sell.
        // When both counts are zero nothing is checked and subType stays as it was.
        if(Integer.parseInt(sellCount)>0) {
            //sell  is selected
            sell_prop_radio.setChecked(true);
            subType="sell";
        }
        else if(Integer.parseInt(rentCount)>0) {
            //rent is selected
            rent_prop_radio.setChecked(true);
            subType="rent";
            // initConfig's first request asked for sell, so rent needs its own request. This
            // raises listRequestSeq, so a late sell response is discarded.
            getLocalityDetails(locationID,type,subType);
        }

    }

    /**
     * Loads page 0 of the given category and replaces the list's rows. Every tab change and
     * refresh comes through here, and the response is parsed with the type and subType passed in,
     * not the fields.
     */
    public void getLocalityDetails(final String locationID, final String type, final String subType) {
        // Clears rows and sets pageCount to 0 before the request, so its getParams sends offset 0.
        this.resetRecyclerViews();
        // For example, a tab switch sends request 2 while request 1 is still in flight. Response 1
        // then arrives, 1 != 2, and it is ignored, leaving the shimmer up until response 2.
        final int requestSeq=++listRequestSeq;
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/localities/get_locality_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Returns before hiding the shimmer, so only the latest request's response ends
                // the loading state.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("getLocalityDetails: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        // Uses the type and subType captured for this request rather than the
                        // fields, so the response is parsed against the category it was asked for.
                        // Responses to superseded requests are dropped above.
                        getJsonResonse(jsonObject,type,subType);
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        // Entity tracking gets the "data" object of every successful first-page
                        // load, including those from tab changes and refreshes.
                        mFirebaseEntityTracking(jsonObjectData, sessionManager);


                    } else if(responseCode.equals("453") ) {
                        String desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(desc);
                        Timber.d("response_code: " + responseCode);

                    } else {
                        if (jsonObject.has("response_desc")) {
                            String desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(desc);
                            Timber.d("response_code: " + responseCode);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + responseCode);

                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list shimmer made visible above is not changed here. Only the base
                // activity's progress dialog is cleared.
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> getLocationDetails_param = new HashMap<>();
                getLocationDetails_param.put("location_id", locationID);
                getLocationDetails_param.put("type", type);
                getLocationDetails_param.put("limit", RESULT_LIMIT);
                // Evaluated when Volley builds the body. pageCount was just reset, so this is 0 *
                // 20 = 0.
                getLocationDetails_param.put("offset", String.valueOf(pageCount*Integer.parseInt(RESULT_LIMIT)));
                Timber.d("request_param: "+type+":"+subType+"::"+getLocationDetails_param);
                return getLocationDetails_param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Reads data.properties[subType] or data.projects[subType], for example data.projects.past. It
     * appends the items to rvJObjectList and installs a new adapter, layout manager and animator.
     * Parse failures are only printed, which leaves the list empty with the shimmer already
     * hidden.
     */
    private void getJsonResonse(JSONObject jsonObject,String paramType,String subType) {
        JSONArray data = null;
        if (jsonObject.has("data")) {
            try {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONObject mainArrayObj=null;
                if(paramType.equalsIgnoreCase("property")) {
                    mainArrayObj=dataObj.getJSONObject("properties");
                }
                else if(paramType.equalsIgnoreCase("project")) {
                    mainArrayObj=dataObj.getJSONObject("projects");
                }

                data = mainArrayObj.getJSONArray(subType);
                // An empty array on page 0 shows "No records found". On later pages an empty array
                // shows nothing.
                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonDataObject = (JSONObject) data.get(i);
                        rvJObjectList.add(jsonDataObject);
                    }
                    // A new adapter per first page means the bottom-reached listener below is tied
                    // to this page's type and subType.
                    masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJObjectList,this,this,this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    list_recycler_view.setLayoutManager(mLayoutManager);
                    list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    list_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                    masterVerticalRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                    // Reaching the bottom requests the next page of the same category that
                    // produced this adapter.
                    masterVerticalRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // Incremented before the request, so its getParams sees the new page.
                            // After the first page, pageCount becomes 1 and offset 20 is sent.
                            pageCount++;
                            performPagination(paramType,subType);
                        }
                    });
                } else {
                    if (pageCount == 0) {
                        this.showErrorDialog("No records found");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thin wrapper that keeps the bottom-reached callback independent of the request method.
     */
    private void performPagination(String paramType,String subType) {
        this.getListPagination(paramType,subType);
    }

    public void getListPagination(final String paramtype, final String subType) {
        // INVISIBLE keeps the list's layout space while the scroll shimmer shows. The response and
        // error paths restore both views.
        final int requestSeq=listRequestSeq;
        list_recycler_view.setVisibility(View.INVISIBLE);
        shimmer_scroll_listing.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/localities/get_locality_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Views are restored before the staleness check, so even a dropped response brings
                // the list back into view.
                shimmer_scroll_listing.setVisibility(View.GONE);
                list_recycler_view.setVisibility(View.VISIBLE);
                if (requestSeq != listRequestSeq) {
                    return;
                }
                Timber.d("getPaginationLocationDetails: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {

                        JSONArray data = null;
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        JSONObject mainArrayObj=null;
                        if(paramtype.equalsIgnoreCase("property")) {
                            mainArrayObj=dataObj.getJSONObject("properties");
                        }
                        else if(paramtype.equalsIgnoreCase("project")) {
                            mainArrayObj=dataObj.getJSONObject("projects");
                        }

                        data = mainArrayObj.getJSONArray(subType);

                        // An empty page appends nothing. pageCount keeps its advanced value, so
                        // the next bottom-reached event asks for the page after it.
                        if(data.length()>0) {
                            List<JSONObject> loadMoreJObjectList = new ArrayList<>();
                            for(int i=0;i<data.length();i++){
                                loadMoreJObjectList.add((JSONObject) data.get(i));

                            }
                            // Further rows go through the adapter's addJObject, not into
                            // rvJObjectList directly.
                            if(masterVerticalRecyclerAdapter!=null) {
                                masterVerticalRecyclerAdapter.addJObject(loadMoreJObjectList);
                            }
                        }

                    } else if(responseCode.equals("453") ) {
                        String desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(desc);
                        Timber.d("response_code: " + responseCode);

                    } else {
                        if (jsonObject.has("response_desc")) {
                            String desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(desc);
                            Timber.d("response_code: " + responseCode);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + responseCode);

                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                shimmer_scroll_listing.setVisibility(View.GONE);
                list_recycler_view.setVisibility(View.VISIBLE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pagination_param = new HashMap<>();
                pagination_param.put("location_id", locationID);
                pagination_param.put("type", paramtype);
                pagination_param.put("limit", RESULT_LIMIT);
                // Volley builds the body from the field at send time. With pageCount 2 this sends
                // 2 * 20 = 40.
                pagination_param.put("offset", String.valueOf(pageCount*Integer.parseInt(RESULT_LIMIT)));
                Timber.d("request_param: "+paramtype+":"+subType+"::"+pagination_param);

                return pagination_param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Handles switching between the Properties and Projects tabs. The preferred non-empty sub-tab
     * is chosen, and the list is hidden when the chosen category has no items at all.
     */
    private void setRadioTypeListener(JSONObject jsonObject) {
        type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the newly checked button in this group. Looking it up in
                // the group returns that RadioButton.
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                int id = checkedRadioButton.getId();
                if (isChecked) {
                    if(id==R.id.project_radio) {
                        project_type_radio_group.setVisibility(View.VISIBLE);
                        property_type_radio_group.setVisibility(View.GONE);
                        // Setting type before choosing a sub-tab keeps the field consistent even
                        // when neither sub-tab has items and no request is sent.
                        type="project";

                        // Ongoing is preferred over past. A sub-tab not checked yet loads its list
                        // from project_type_radio_group's listener when checked; only one already
                        // checked is loaded here.
                        if(Integer.parseInt(ongoingCount)>0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType="ongoing";
                            if(ongoing_proj_radio.isChecked()) {
                                // setChecked(true) on a button that is already checked is not a
                                // change, so the sub-group listener would not fire. That is why
                                // the load happens explicitly in this case.
                                getLocalityDetails(locationID,type,subType);
                            }
                            // When Ongoing was not checked, this check fires
                            // project_type_radio_group's listener, which sends the request.
                            ongoing_proj_radio.setChecked(true);
                        }

                        else if(Integer.parseInt(pastCount)>0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType="past";
                            if(past_proj_radio.isChecked()) {
                                getLocalityDetails(locationID,type,subType);
                            }
                            past_proj_radio.setChecked(true);
                        }
                        else {
                            // Both project counts are zero. The list is hidden and no request is
                            // sent, so rows from the previous tab stay in the adapter but are not
                            // visible.
                            list_recycler_view.setVisibility(View.GONE);
                        }

                    }
                    else if(id==R.id.property_radio) {
                        property_type_radio_group.setVisibility(View.VISIBLE);
                        project_type_radio_group.setVisibility(View.GONE);
                        // From here on, the property side mirrors the project side with sell and
                        // rent in place of ongoing and past.
                        type="property";

                        // Same rule as projects: sell is preferred over rent, and a sub-tab not
                        // checked yet loads from property_type_radio_group's listener.
                        if(Integer.parseInt(sellCount)>0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType="sell";
                            if(sell_prop_radio.isChecked()) {
                                getLocalityDetails(locationID,type,subType);
                            }
                            sell_prop_radio.setChecked(true);
                        }

                        else if(Integer.parseInt(rentCount)>0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType="rent";
                            if(rent_prop_radio.isChecked()) {
                                getLocalityDetails(locationID,type,subType);
                            }
                            rent_prop_radio.setChecked(true);
                        }
                        else {
                            // Both property counts are zero. The list is hidden without a request.
                            list_recycler_view.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
    }

    /**
     * Any check in the project sub-tabs sets type to "project" and reloads page 0 for the chosen
     * sub-category.
     */
    private void setProjectTypeRadioListener() {
        project_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                int id = checkedRadioButton.getId();
                if (isChecked) {
                    if(id==R.id.ongoing_proj_radio) {
                        // An id other than the two known buttons leaves subType unchanged, and the
                        // reload below still runs with it.
                        subType="ongoing";

                    }
                    else if(id==R.id.past_proj_radio) {
                        subType="past";
                    }
                    type="project";
                    getLocalityDetails(locationID,type,subType);
                }
            }
        });
    }

    /**
     * Property counterpart of setProjectTypeRadioListener: any check sets type to "property" and
     * reloads page 0.
     */
    private void setPropertyTypeRadioListener() {
        property_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                int id = checkedRadioButton.getId();
                if (isChecked) {
                    if(id==R.id.sell_prop_radio) {
                        subType="sell";

                    }
                    else if(id==R.id.rent_prop_radio) {
                        subType="rent";
                    }
                    type="property";
                    getLocalityDetails(locationID,type,subType);
                }
            }
        });
    }

    /**
     * Called at the start of each first-page load. Zeroing pageCount makes the next offset 0, and
     * clearing rvJObjectList stops the new page from appending to the old rows.
     */
    private void resetRecyclerViews() {
        pageCount=0;
        rvJObjectList.clear();
        list_recycler_view.removeAllViews();
    }

    /**
     * Written in sortPropertyAction's getParams when the request body is built and read by
     * offlineShortlistAction in the response. It holds the date of the most recently built
     * shortlist request.
     */
    String shortlistDate;

    /**
     * Setting Shortlist Items Onclick Item Clicks
     * @param jsonObject
     * @param isChecked
     */
    @Override
    public void onShortlistItemCheck(JSONObject jsonObject, boolean isChecked) {
        if (isChecked) {
            //Adding URL to Shortlist
            String URL = "https://www.propertyportal.example/apis/v1/journey/sort_element";
            this.sortPropertyAction(jsonObject, URL,true);
        } else {
            //Removing URL from shortlist
            String URL = "https://www.propertyportal.example/apis/v1/journey/unsort_element";
            this.sortPropertyAction(jsonObject, URL,false);
        }
    }

    /**
     * Shortlist/ Remove & Property Shortlist Response IF success- Setting Response On User Verification and Sqlite Db For Un Verified User..
     *
     * @param dataJson
     */
    private void sortPropertyAction(final JSONObject dataJson, String URL, final boolean isFlag) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("SHORT UNSHORT RESPONSE" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        // Without a "type" key no toast is shown, but the shortlist update below
                        // still runs.
                        if(dataJson.has("type")) {
                            String proptype=dataJson.get("type").toString().trim();
                            if(proptype.equalsIgnoreCase("project")) {
                                if (isFlag) {
                                    Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{

                                if (isFlag) {
                                    Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        // A logged-in user's stats are refreshed from the server, and a removal
                        // also clears any local row. Without a loginUser, the change is mirrored
                        // in the local SQLite shortlist.
                        if (loginUser != null) {
                            getSeekerStatsOnLogin(); //for user verified
                            if (!isFlag) {
                                offlineShortlistAction(dataJson, false);
                            }
                        } else {
                            offlineShortlistAction(dataJson, isFlag); //for user not verified
                        }

                    } else if(responseCode.equals("453") ) {
                        String desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(desc);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            String desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(desc);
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

                // Each field falls back from the property key to the project key. If neither is
                // present, the JSONException is printed and the later fields stay null in the
                // body.
                String object_id = null, shortlist_title = null, object_url = null, object_type = null;
                try {
                    if(dataJson.has("propertyID")) {
                        object_id = dataJson.get("propertyID").toString().trim();
                    }
                    else {
                        object_id = dataJson.get("projectID").toString().trim();
                    }
                    if(dataJson.has("propertyName")) {
                        shortlist_title = dataJson.get("propertyName").toString().trim();
                    }
                    else {
                        shortlist_title = dataJson.get("projectName").toString().trim();
                    }
                    if(dataJson.has("propertyURL")) {
                        object_url = dataJson.get("propertyURL").toString().trim();
                    }
                    else {
                        object_url = dataJson.get("link").toString().trim();
                    }

                    if (dataJson.has("type")) {
                        object_type = dataJson.get("type").toString().trim();
                        // The item's type is sent as "Proj" for projects and "Prop" for any other
                        // value. Without a "type" key, object_type stays null.
                        if (object_type.equalsIgnoreCase("project")) {
                            object_type = "Proj";
                        } else {
                            object_type = "Prop";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Four-digit year, two-digit month and two-digit day, taken from the device clock
                // in its default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = simpleDateFormat.format(date);
                Map<String, String> sort = new HashMap<>();
                sort.put("obj_id", object_id);
                sort.put("title", shortlist_title);
                // object_url is taken as a path and appended to the site root.
                sort.put("url", "https://www.propertyportal.example/" + object_url);
                sort.put("dated", shortlistDate);
                sort.put("object_type", object_type);
                // Sent for both adding and removing, so the server can match the entry for a user
                // who is not logged in.
                sort.put("client_id", sessionManager.getSessionGoogleClientID());
                // shortlist_status is sent only when adding. When removing, the local row is
                // deleted only after the server has confirmed the removal.
                if (isFlag) {
                    sort.put("shortlist_status", "1");
                }
                Timber.d("SHORT UNSHORT PARAM: "+sort);
                return sort;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        //NO CACHING
        stringRequest.setShouldCache(false);
        //Adding Request To Volley
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Sqlite Storing Details- When User Not Verified
     * @param shortlistDetailsJson
     * @param isFlag
     */
    private void offlineShortlistAction(JSONObject shortlistDetailsJson, boolean isFlag) {
        String object_id = null, object_title = null, object_url = null, object_type = null;
        try {
            if(shortlistDetailsJson.has("propertyID")){
                object_id = shortlistDetailsJson.get("propertyID").toString().trim();
            }
            else {
                object_id = shortlistDetailsJson.get("projectID").toString().trim();
            }
            if(shortlistDetailsJson.has("propertyName")) {
                object_title = shortlistDetailsJson.get("propertyName").toString().trim();
            }
            else {
                object_title = shortlistDetailsJson.get("projectName").toString().trim();
            }
            if(shortlistDetailsJson.has("propertyURL")) {
                object_url = shortlistDetailsJson.get("propertyURL").toString().trim();
            }
            else {
                object_url = shortlistDetailsJson.get("link").toString().trim();             }

            if (shortlistDetailsJson.has("type")) {
                object_type = shortlistDetailsJson.get("type").toString().trim();
                if (object_type.equalsIgnoreCase("project")) {
                    object_type = "Proj";
                } else {
                    object_type = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Local rows are always stored with status "1". Removal deletes the row instead of
        // changing the status.
        String shortlistStatus = "1";
        if (isFlag) {
            // A logged-in caller passes false here anyway, so this check keeps inserts to guests
            // even if another caller passes true.
            if (loginUser == null) {
                //SQLite DB Storage
                saveSqliteShortlistDetails(object_id, object_title, object_url, shortlistDate, object_type, sessionManager.getSessionGoogleClientID(), shortlistStatus);
            }
        } else {
            //removing from sqlite db
            removeSqliteShortlistDetails(object_id);
        }
    }

    /**
     * Wraps the values in a ShortlistModel and inserts one row through dbShortlist.
     */
    public void saveSqliteShortlistDetails(String objectId, String objectTitle, String objectUrl, String shortlistDate, String objectType, String clientID, String shortlistStatus) {
        ShortlistModel shortlistModel = new ShortlistModel(objectId, objectTitle, objectUrl, shortlistDate, objectType, clientID, shortlistStatus);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    /**
     * Looks the id up first, so removing an item that was never stored locally does nothing.
     */
    public void removeSqliteShortlistDetails(String objectId) {
        if (dbShortlist.getShortlistByObjectID(objectId) != null) {
            dbShortlist.deleteShortlistByID(objectId);
        }
    }

    @Override
    public void onActionItemClick(final JSONObject jsonObject, String tag) {
        Timber.d("onActionItemClick: "+jsonObject.toString());
        if(tag!=null) {
            if(tag.equals("requestSiteVisit")) {

                try {
                    // "1" means the visit was already requested. Only a logged-in user then gets
                    // the poster details, and a guest gets no response. A missing key is printed
                    // and nothing happens.
                    String isSiteVisited = jsonObject.get("isSiteVisited").toString().trim();
                    if(isSiteVisited.equals("1")) {
                        //showPosterDetails...Seeker logged in
                        if(loginUser!=null) {
                            getPosterDetails(jsonObject, "https://www.propertyportal.example/apis/v1/enquiry/get_sitevisit_poster_detail",true);
                        }
                    }
                    else {

                        //start fill form dialog here
                        if(jsonObject!=null) {
                            //starting site visit from here
                            Intent intent = new Intent(mContext,RequestSiteVisitActivity.class);
                            // The whole item goes to the form as JSON text, with "listing" as the
                            // calling page name.
                            intent.putExtra("object_details",jsonObject.toString());
                            intent.putExtra("page_name","listing");
                            // The result comes back in onActivityResult under
                            // REQUEST_CODE_SITE_VISIT.
                            startActivityForResult(intent,AppConstants.REQUEST_CODE_SITE_VISIT);
                        }
                        else
                        {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else if(tag.equals("getContacted")) {

                try {
                    // Same rule as the site visit branch, using "isContacted" and the enquiry
                    // poster endpoint.
                    String isContacted = jsonObject.get("isContacted").toString().trim();
                    if(isContacted.equals("1")) {
                        //showPosterDetails...Seeker logged in
                        if(loginUser!=null) {
                            getPosterDetails(jsonObject, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                        }
                    }
                    else {

                        //start fill form dialog here
                        if(jsonObject!=null) {
                            //starting contact builder form
                            Intent intent = new Intent(mContext,ContactBuilderActivity.class);
                            intent.putExtra("object_details",jsonObject.toString());
                            intent.putExtra("page_name","listing");
                            // The result comes back in onActivityResult under
                            // REQUEST_CODE_CONTACT_BUILDER.
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        }
                        else
                        {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        else
        {
            Timber.d("onActionItemClick: tag"+tag);
        }
    }

    /**
     * Fetches the poster's contact details for an item the user already acted on and shows them in
     * the base activity's success dialog. loginUser must be non-null, because its mobile number
     * goes into the body, and both callers check this.
     */
    public void getPosterDetails(final JSONObject detailsData, String posterDetailsUrl, final boolean isSiteVisit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, posterDetailsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");

                        // The dialog shows the item's "userTypeName" from the list data, not a
                        // field of this response.
                        String propertyName=detailsData.get("userTypeName").toString().trim();
                        showSuccessDialog(dataJson,isSiteVisit,propertyName);



                    } else if(responseCode.equals("453") ) {
                        String desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(desc);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            String desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(desc);

                        } else {
                            showErrorDialog("Server is not responding.Please try again");

                        }
                    }
                } catch (JSONException e)
                {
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
            protected Map<String, String> getParams()
            {
                String objectType=null;
                String propertyKey=null;
                try {
                    // A "property" type sends the item's "propertyKey", and any other type sends
                    // "projectKey".
                    objectType = detailsData.get("type").toString().trim();
                    if(objectType.equalsIgnoreCase("property")) {
                        propertyKey=detailsData.get("propertyKey").toString().trim();
                    }
                    else
                    {
                        propertyKey=detailsData.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> viewDetails = new HashMap<>();
                viewDetails.put("object", objectType);
                viewDetails.put("seeker_mobile",loginUser.getMobile());
                viewDetails.put("obj_key", propertyKey);
                Timber.d("get_enquiry_poster_details: "+viewDetails);
                return viewDetails;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Uses the login header set instead of getRequestHeader, unlike the other requests
                // here.
                return getLoginRequestHeader();
            }

        };
        stringRequest.setShouldCache(false);
        //Adding Request To Volley
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_voice_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchItem.getActionView();
        // Configure the search info and add any event listeners...
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // cityModel comes from the base activity. The hint names the city the search is limited
        // to.
        String name=cityModel.getName();
        searchView.setQueryHint("Search Locality in "+name);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning true marks submit as handled. Searching is driven entirely by
                // onQueryTextChange.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Timber.d("onQueryTextChange: "+newText);
                setSearchListener(newText);
                return true;
            }
        });
        micMenuItem=menu.findItem(R.id.tBar_mic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedId = item.getItemId();
        if (selectedId == R.id.tBar_mic) {
            // Collapses an open search box before the speech prompt. The recognised text reopens
            // it in onActivityResult.
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            promptSpeechInput();
        }
        return true;
    }

    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the device's current language.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext, "Speech not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if(resultCode == AppConstants.RESULT_CODE_SITE_VISIT && loginUser!=null) {
                // Starts this screen again with the intent it was opened with, so the same
                // cityLocID reloads, then refreshes the seeker's stats.
                Intent intent=getIntent();
                startActivity(intent);
                getSeekerStatsOnLogin();
            }
        }
        else if(requestCode==AppConstants.REQUEST_CODE_CONTACT_BUILDER) {

            if(resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER && loginUser!=null) {
                Intent intent=getIntent();
                startActivity(intent);
                getSeekerStatsOnLogin();
            }
        }
        else if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && null != data) {

                // Only the first, most likely recognition result is used.
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Timber.d("speech input result.: "+result);
                searchView.setIconified(false);
                // setQuery changes the text, which reaches onQueryTextChange while voiceInput is
                // still false. The forced fetch therefore happens only in the explicit call below.
                searchView.setQuery(result.get(0), false);
                voiceInput=true;
                setSearchListener(result.get(0));
            }
        }
    }


    /**
     * Search list data display according to search query..
     * @param searchLocality
     */
    private void setSearchListener(String searchLocality) {

        String newText = searchLocality.trim();

        // Filtering always starts fresh. The panel is rebuilt from scratch on every call that has
        // data.
        filteredList.clear();
        if (newText.length() == 0) {
            //hide searchlist if lenght is 0
            search_framelayout_wrapper.setVisibility(View.GONE);
            summaryList.clear();
        }
        //call search api when length is only 2
        else if (newText.length() == 2) {
            summaryList.clear();
            getSearchList(newText, sessionManager.getCitySession(), "0", "1000000", summaryList);
        }
        if(voiceInput==true) {
            //call search api after getiing result from speech input
            summaryList.clear();
            voiceInput=false;
            getSearchList(newText, sessionManager.getCitySession(), "0", "1000000", summaryList);
        }
        // Nothing is redrawn when summaryList is empty, so the panel keeps whatever getSearchList
        // last showed.
        if (summaryList.size() > 0) {
            Timber.d("setSearchListener: "+summaryList);
            for (int i = 0; i < summaryList.size(); i++) {
                JSONObject jsonClassObj = summaryList.get(i);
                try {
                    String searchedString = jsonClassObj.get("cityLocName").toString().trim();
                    // Both sides are lower-cased, so "And" matches "andheri". Names that contain
                    // the query elsewhere are not matched.
                    if (searchedString.toLowerCase().startsWith(newText.toLowerCase())) {
                        filteredList.add(jsonClassObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //filtered list set here...
            LocalitySearchRecyclerAdapter mListAdapter = new LocalitySearchRecyclerAdapter(mContext, filteredList, R.layout.recycler_item_locality_summary);
            LinearLayoutManager mListLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            search_list_recycler_view.setLayoutManager(mListLayoutManager);
            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
            search_list_recycler_view.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();

        }
    }


    /**
     * locality name search for auto suggestion..
     * @param localitySearchName
     * @param citySession
     * @param offset
     * @param limit
     */
    public void getSearchList(final String localitySearchName, final String citySession, final String offset, final String limit, final List<JSONObject> summaryList) {
        // Fills the given list in place from the locality summary endpoint and shows it
        // unfiltered. The caller passes summaryList, so the prefix filter in setSearchListener
        // works on these rows.
        search_framelayout_wrapper.setVisibility(View.VISIBLE);
        // The panel and its shimmer appear as soon as the request is queued.
        shimmer_details_name_search.setVisibility(View.VISIBLE);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/localities/get_localities_summary", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_details_name_search.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                     String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        searchDataJsonArray = jsonObject.getJSONArray("data");

                        if (searchDataJsonArray.length() > 0) {

                            for (int i=0;i<searchDataJsonArray.length();i++){
                                JSONObject jsonDataObject = (JSONObject) searchDataJsonArray.get(i);
                                // Appends to the list the caller cleared, so results from one
                                // fetch are not mixed with an earlier one.
                                summaryList.add(jsonDataObject);
                            }
                            //set searched List Data here....
                            LocalitySearchRecyclerAdapter mListAdapter = new LocalitySearchRecyclerAdapter(mContext, summaryList, R.layout.recycler_item_locality_summary);
                            LinearLayoutManager mListLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                            search_list_recycler_view.setLayoutManager(mListLayoutManager);
                            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            search_list_recycler_view.setAdapter(mListAdapter);
                            mListAdapter.notifyDataSetChanged();

                        } else {

                            // An empty result hides the panel and reports "No records found".
                            search_framelayout_wrapper.setVisibility(View.GONE);
                            showErrorDialog("No records found");
                        }

                    } else if(responseCode.equals("453") ) {
                        String desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(desc);
                        Timber.d("response_code: " + responseCode);

                    } else {
                        if (jsonObject.has("response_desc")) {
                            String desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(desc);
                            Timber.d("response_code: " + responseCode);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + responseCode);

                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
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
                Map<String, String> getsearchLocality_param = new HashMap<>();
                // Searches within the city from the session. limit arrives as the "1000000" passed
                // by setSearchListener.
                getsearchLocality_param.put("city_id", citySession);
                getsearchLocality_param.put("search_locality", localitySearchName);
                getsearchLocality_param.put("limit", limit);
                Timber.d("getLocalitySummary_param: " + getsearchLocality_param);

                return getsearchLocality_param;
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
    public void onShowAdvertiserDialogInterface(JSONObject jsonObject) {
        try {
            if (jsonObject.has("projectID")) {
                String projectId = jsonObject.get("projectID").toString().trim();
                if(basicValidations.sanatizeString(projectId)) {

                    Intent intent = new Intent(mContext, AdvertiserActivity.class);
                    intent.putExtra("project_id", projectId);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setFirebaseAnalyticsTracker();
    }

    /**
     * Attaching Firebase analytics screen tracker
     */
    private void setFirebaseAnalyticsTracker() {
        // Uses the activity instance and a screen name from string resources. The class override
        // argument is null.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(LocalityDetailsActivity.this,
                getString(R.string.LocalityDetailsActivity), null);

    }

    /**
     * Firebase Entity Tracking
     */
    private void mFirebaseEntityTracking(JSONObject jsonObject, SessionManager mSession) {
        new LocalityTracking(jsonObject, mSession).doTrack();
    }

}
