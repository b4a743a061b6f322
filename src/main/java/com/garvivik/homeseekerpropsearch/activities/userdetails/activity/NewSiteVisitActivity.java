/*
 * Shows the signed-in user's site visits in four tabs of a bottom bar and loads each tab's list
 * from the server with paged POST requests into a vertical list. Tab selection, pull-to-refresh
 * and adapter refresh events all go through getList, which clears the shared list and paging state
 * and then fetches page zero. Reaching the bottom of the scroll view asks getSeekerListPagination
 * for the next page, which is appended to the current adapter. Item actions either open request or
 * contact screens or fetch poster details. Shortlist toggles post to the server and then reload
 * the seeker stats, which restart the activity once they are stored. A rating and feedback dialog
 * may be scheduled 90 seconds after creation.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.View;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterVerticalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdapterLoaderInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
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
 * Passes itself as four of the list adapter's constructor arguments, so the adapter's item,
 * shortlist, loader and advertiser events come back to the interface methods below.
 */
public class NewSiteVisitActivity extends BaseUserDetailsActivity implements ActionClickInterface, ShortlistClickInterface, AdapterLoaderInterface, AdvertiserDialogInterface {

    private static final String TITLE = "Site Visits";
    /**
     * The activity itself, used as the context for requests, intents, toasts and dialogs.
     */
    private Context mContext=this;
    /**
     * Used only as a prefix in the feedback dialog's log lines.
     */
    private static final String SCREEN_LABEL = "listing_page";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_journey_scroll_listing)
    ShimmerFrameLayout shimmer_journey_scroll_listing;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;

    /**
     * Rebuilt on every first-page load and set to null by resetRecyclerViews. Scroll-page
     * responses compare against it by identity to tell whether their list is still the current
     * one.
     */
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;

    /**
     * Holds the first page's items. It is cleared on every reset and filled in getJsonResonse,
     * while later pages go to the adapter through addJObject instead.
     */
    List<JSONObject> rvJList = new ArrayList<>();
    AHBottomNavigationItem scheduledAction,pendingAction,completedAction,cancelledAction;

    /**
     * Key of the current tab, paired with urlAction. Pull-to-refresh reloads these two values.
     */
    String tabName = "scheduled";
    String urlAction= null;
    /**
     * Zero-based index of the last page requested, so the offset is pageCount * 10. It is raised
     * before a scroll request, lowered again when that request fails, and reset to 0 on every list
     * reload.
     */
    int pageCount = 0;
    /**
     * Kept as a string because it is sent as the limit parameter unchanged; it is parsed only for
     * the offset arithmetic.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Turned off when a scroll page comes back empty, so later bottom-of-scroll events send
     * nothing. It is turned on again by each reload and by each non-empty page.
     */
    boolean shouldSendRequest = true;
    /**
     * This is true while a scroll page request is in flight, so further bottom events wait for it.
     */
    boolean isPageLoading = false;
    /**
     * A new dialog is built each time the rating dialog opens; hideFeedbackDialog checks this
     * reference.
     */
    Dialog feedbackDialog;
    /**
     * Created with the activity on the main thread. It holds the delayed rating-dialog task, and
     * onDestroy clears it.
     */
    private final Handler feedbackHandler = new Handler();

    /**
     * Content view and ButterKnife binding come first because initConfig may start a list load
     * that touches the bound shimmer, list and empty-state views. The refresh listener is
     * installed afterwards and reloads whichever tab is current when the user pulls.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_site_visit);
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        setupToolbar(toolbar,TITLE);
        refreshActivity(swipeToRefresh);

        mFirebaseScreenTracking();
        // Schedules the rating dialog only when the session flags allow it; see
        // showFeedbackDialog.
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking()
    {
        new ScreenTracking(mContext.getResources().getString(R.string.NewSiteVisitActivityKey),sessionManager).doTrack();
    }

    /**
     * Without a logged-in user, the action panel is never built and no list request is made; only
     * the login dialog appears.
     */
    private void initConfig(){
        if(loginUser!=null){
           // Requests the scheduled list first; setupActionPanel then selects item 0, which is the
           // matching tab.
           loadDefaultActionPanel();
           setupActionPanel();
        }else {
            showLoginDialog("Login to view your site visits");
        }
    }

    @Override
    public void refreshActivity(SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once, and getList's shimmer shows
                        // progress instead. The reload uses the fields tabName and urlAction and
                        // starts again from page zero.
                        swipeToRefresh.setRefreshing(false);
                        overridePendingTransition(0, 0);
                        getList(tabName,urlAction);
                    }
                }
        );
    }

    /**
     * Sets the tab fields to the same values as position 0 in the tab listener.
     */
    private void loadDefaultActionPanel(){
        tabName = "scheduled";
        urlAction = "https://www.property-portal.example/apis/v1/enquiry/scheduled_list";
        getList(tabName,urlAction);
    }

    /**
     * Adds the four tabs in a fixed order; the listener's positions 0 to 3 map to scheduled,
     * pending, completed and cancelled. Reordering or adding items means changing that switch to
     * match.
     */
    private void setupActionPanel(){

        action_panel.setUseElevation(false);

        scheduledAction = new AHBottomNavigationItem(R.string.scheduled, R.drawable.ic_sitevisit_primary_dark, R.color.colorAccent);
        pendingAction = new AHBottomNavigationItem(R.string.pending, R.drawable.ic_scheduled_primary_dark, R.color.colorAccent);
        completedAction = new AHBottomNavigationItem(R.string.completed, R.drawable.ic_completed_primary_dark, R.color.colorAccent);
        cancelledAction = new AHBottomNavigationItem(R.string.cancelled, R.drawable.ic_close, R.color.colorAccent);


        action_panel.addItem(scheduledAction);
        action_panel.addItem(pendingAction);
        action_panel.addItem(completedAction);
        action_panel.addItem(cancelledAction);

        // Change colors
        action_panel.setAccentColor(getResources().getColor(R.color.colorAccent));
        action_panel.setInactiveColor(Color.parseColor("#747474"));
        action_panel.setForceTint(true);
        action_panel.setTranslucentNavigationEnabled(true);
        action_panel.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // Item 0 matches the scheduled list that loadDefaultActionPanel has already requested.
        action_panel.setCurrentItem(0);


        // Set notification background color
        action_panel.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

        // Every selection reloads from page zero, including reselecting the tab that is already
        // current (wasSelected true). The listener returns true for every position.
        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position){
                    case 0:
                        // scheduled
                        tabName = "scheduled";
                        urlAction= "https://www.property-portal.example/apis/v1/enquiry/scheduled_list";
                        getList(tabName,urlAction);
                        break;
                    case 1:
                        // pending
                        tabName = "pending";
                        urlAction= "https://www.property-portal.example/apis/v1/enquiry/pending_list";
                        getList(tabName,urlAction);
                        break;
                    case 2:
                        // completed
                        tabName = "completed";
                        urlAction= "https://www.property-portal.example/apis/v1/enquiry/completed_list";
                        getList(tabName,urlAction);
                        break;
                    case 3:
                        // cancelled
                        tabName = "cancelled";
                        urlAction= "https://www.property-portal.example/apis/v1/enquiry/cancelled_list";
                        getList(tabName,urlAction);
                        break;

                }
                return true;
            }
        });
    }

    /**
     * Shows the shimmer, resets paging, then posts offset and limit with the login headers. On
     * code 200 it sets the subtitle from the tab's count field and hands the response to
     * getJsonResonse. Code 453 opens the login dialog; any other code shows the server's
     * response_desc or a generic message. A body that does not parse shows the invalid-response
     * dialog. The tabName parameter shadows the field.
     */
    private void getList(String tabName,String action_url){

        shimmer_listing.setVisibility(View.VISIBLE);
        // Resetting before the request makes getParams read pageCount 0, so the offset is 0.
        // Setting the adapter to null also marks any scroll page still in flight as stale.
        resetRecyclerViews();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, action_url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d(tabName+"_listing "+response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String code = jObject.get("response_code").toString().trim();
                            if(code.equals("200")){

                                JSONObject data = jObject.getJSONObject("data");
                                String count = null;
                                    // Picks the count field by tab name, for example "pending"
                                    // reads pending_count. A name matching none of the four leaves
                                    // count null, which setCountLabel treats as empty and clears
                                    // the subtitle.
                                    if(tabName.equalsIgnoreCase("scheduled")){
                                        count = data.get("scheduled_count").toString().trim();
                                    }else if(tabName.equalsIgnoreCase("pending")){
                                        count = data.get("pending_count").toString().trim();
                                    }else if(tabName.equalsIgnoreCase("completed")){
                                        count = data.get("completed_count").toString().trim();
                                    }else if(tabName.equalsIgnoreCase("cancelled")){
                                        count = data.get("cancelled_count").toString().trim();
                                    }
                                setCountLabel(tabName,count);
                                getJsonResonse(jObject,tabName,action_url);

                            }else if(code.equals("453")){
                                String msg = jObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            } else if(jObject.has("response_desc")){
                                String msg = jObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_listing.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){

                Map<String,String> params = new HashMap<>();
                // Offset is the page index times the limit: page 0 gives offset 0, page 2 gives
                // offset 20.
                params.put("offset", String.valueOf(pageCount *Integer.parseInt(RESULT_LIMIT)));
                params.put("limit",RESULT_LIMIT);
                Timber.d("NEW_SITE_VISIT_PARAM: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // Sets a 10-second timeout, one retry and the default backoff multiplier. Caching is off,
        // so every reload reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * For tabName "pending" and count "3" the subtitle reads "You have 3 pending site visit". A
     * null, empty or zero count clears the subtitle. A non-empty count must parse as an int.
     */
    private void setCountLabel(String tabName, String count) {
        if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
            String s = "You have " + count + " " +
                    tabName + " site visit";
            getSupportActionBar().setSubtitle(Html.fromHtml(s));
        } else {
            getSupportActionBar().setSubtitle("");
        }
    }

    /**
     * Reads data.list from the response. A non-empty list is appended to rvJList and shown through
     * a new adapter and layout manager, and a bottom-of-scroll listener is attached. An empty list
     * shows the empty-state view on the first page. JSON errors are only printed, which leaves the
     * view as resetRecyclerViews left it.
     */
    private void getJsonResonse(JSONObject jObject,String tabName,String action_url){
        if(jObject.has("data")){
            JSONArray jArray= null;
            try {
                JSONObject dataObject = jObject.getJSONObject("data");
                jArray = dataObject.getJSONArray("list");

                if(jArray.length() > 0){
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = (JSONObject) jArray.get(i);
                        rvJList.add(object);
                    }
                    // The tab tag has the form "pending_fragment"; onAdapterLoadAction splits an
                    // action string at "_" to get a tab name back out.
                    masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext,rvJList,this,this,tabName + "_fragment",this,this);
                    masterVerticalRecyclerAdapter.setHasStableIds(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                            LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setLayoutManager(linearLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                    // Notified after the adapter is attached, for the last index of the list just
                    // filled.
                    masterVerticalRecyclerAdapter.notifyItemInserted(rvJList.size() - 1);

                    if(nested_scroll_view!=null){
                        // Replaced on every first-page load. It captures this load's tabName and
                        // action_url, so scroll pages always go to the tab that was loaded last.
                        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                                // Fires only when scrollY equals the content height minus the
                                // viewport height, that is, exactly at the bottom. With content of
                                // 2400 px and a viewport of 1600 px, it fires at scrollY 800.
                                // isPageLoading blocks further triggers while a page is in flight.
                                if (i1 == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) && !isPageLoading){
                                    Timber.d("BOTTOM SCROLL: "+i1);
                                    // Raised before the request so getParams reads the new page:
                                    // moving from page 0 to page 1 asks for offset 10.
                                    pageCount++;
                                    performPagination(tabName,action_url);
                                }
                            }
                        });
                    }

                }else{
                    // An empty list on the first page shows the "no property" view; otherwise that
                    // view stays hidden.
                    if(pageCount==0){
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    }else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends nothing once shouldSendRequest is off. In that case pageCount, already raised by the
     * scroll listener, stays raised until the next reload resets it.
     */
    private void performPagination(String tabName,String action_url){
        if(shouldSendRequest) {
            getSeekerListPagination(tabName,action_url);
        }
    }

    /**
     * Fetches the next page with the same parameters and headers as getList. It shows the bottom
     * shimmer and sets isPageLoading until a response or error arrives.
     */
    private void getSeekerListPagination(String tabName,String action_url) {
        shimmer_journey_scroll_listing.setVisibility(View.VISIBLE);
        isPageLoading = true;
        // Records which adapter this page belongs to, so a reload that happens in the meantime can
        // be detected.
        final MasterVerticalRecyclerAdapter requestAdapter = masterVerticalRecyclerAdapter;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, action_url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        shimmer_journey_scroll_listing.setVisibility(View.GONE);
                        // Cleared before the staleness check, so even a dropped response frees the
                        // scroll trigger for the new list.
                        isPageLoading = false;
                        // A tab switch or refresh has replaced the list while this page was in
                        // flight; such a page is dropped and leaves the new list's paging alone.
                        if(masterVerticalRecyclerAdapter!=requestAdapter){
                            return;
                        }
                        Timber.d("response_SCROLL "+response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String code = jObject.get("response_code").toString().trim();
                            if(code.equals("200")){

                                JSONObject data = jObject.getJSONObject("data");
                                JSONArray jArray = data.getJSONArray("list");

                                // A non-empty page is appended through addJObject. An empty page
                                // ends paging for this list until the next reload.
                                if(jArray.length() > 0){
                                    shouldSendRequest = true;
                                    List<JSONObject> rvPagerList = new ArrayList<>();
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject object = (JSONObject) jArray.get(i);
                                        rvPagerList.add(object);
                                    }
                                    masterVerticalRecyclerAdapter.addJObject(rvPagerList);

                                }else {
                                    shouldSendRequest = false;
                                }

                            }else if(code.equals("453")){
                                String msg = jObject.get("response_desc").toString().trim();
                                // Undoes the increment so the next bottom event asks for the same
                                // offset again: pageCount 2 drops back to 1, and the next scroll
                                // requests offset 20 once more.
                                pageCount--;
                                showLoginDialog(msg);
                            }else if(jObject.has("response_desc")){
                                pageCount--;
                                String msg = jObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            } else {
                                pageCount--;
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            pageCount--;
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_journey_scroll_listing.setVisibility(View.GONE);
                        isPageLoading = false;
                        // Only the current list's counter is rolled back. The new list's pageCount
                        // was reset to 0, and lowering it for a stale request would take it to -1,
                        // so the next scroll would ask for offset 0 again.
                        if(masterVerticalRecyclerAdapter==requestAdapter){
                            pageCount--;
                        }
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){

                Map<String,String> params = new HashMap<>();
                // Read when the queue sends the request, so it uses pageCount as already raised by
                // the scroll listener.
                params.put("offset", String.valueOf(pageCount *Integer.parseInt(RESULT_LIMIT)));
                params.put("limit",RESULT_LIMIT);
                Timber.d("NEW_SITE_VISIT_SCROLL_PARAM: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Clearing the adapter reference is what lets in-flight scroll pages see that their list was
     * replaced. rvJList is emptied and the list's child views are removed; a new adapter is set
     * only when the next first page arrives with items.
     */
    private void resetRecyclerViews(){
        no_property_wrapper.setVisibility(View.GONE);
        pageCount = 0;
        if(masterVerticalRecyclerAdapter!=null){
            masterVerticalRecyclerAdapter = null;
        }
        shouldSendRequest = true;
        rvJList.clear();
        listing_recycler_view.removeAllViews();

    }


    @Override
    public void onActionItemClick(JSONObject object, String actionKey) {
        Timber.d("onActionItemClick: "+object.toString());
        // Flags are compared by their string form, so a JSON number 1 and a string "1" both match.
        String flagFormat = "1";
        if(actionKey!=null){
            if(actionKey.equals("requestSiteVisit")){
                try {
                    String isSiteVisited = object.get("isSiteVisited").toString().trim();
                    if(isSiteVisited.equals(flagFormat)){
                        // With no logged-in user, an item whose action is already recorded gets no
                        // response to the click.
                        if(loginUser!=null){
                            // The boolean true tells showSuccessDialog this came from the
                            // site-visit action; the enquiry branch below passes false.
                            getPosterDetails(object, "https://www.property-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail",true);
                        }
                    }else {
                        // request for site visit action
                        if(object!=null){
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", object.toString());
                            intent.putExtra("page_name", "listing");
                            // The result is handled in onActivityResult, where the success code
                            // triggers a reload of the seeker stats.
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        }else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(actionKey.equals("getContacted")){
                try {
                    String isContacted = object.get("isContacted").toString().trim();
                    if(isContacted.equals(flagFormat)){
                        if(loginUser!=null){
                            getPosterDetails(object, "https://www.property-portal.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                        }
                    }else {
                        // make enquiry action
                        if(object!=null){
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", object.toString());
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        }else{
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else {
            Timber.d("onActionItemClick: tag"+actionKey);
        }

    }

    /**
     * Posts the item type, the seeker's mobile number and the item key, using getRequestHeader and
     * the queue's default retry policy. On code 200 it passes the response data, the message flag
     * and the item's userTypeName to showSuccessDialog. A missing userTypeName makes it show the
     * invalid-response dialog instead.
     */
    public void getPosterDetails(JSONObject detailsObject, String action_url, boolean show_isSiteVisit_message) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, action_url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails: "+response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String code = jObject.get("response_code").toString().trim();
                            if(code.equals("200")){
                                JSONObject data = jObject.getJSONObject("data");
                                String object_type = detailsObject.get("userTypeName").toString().trim();
                                showSuccessDialog(data,show_isSiteVisit_message,object_type);

                            }else if(code.equals("453")){
                                String msg = jObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            } else if(jObject.has("response_desc")){
                                String msg = jObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){
                String obj_key=null;
                String type=null;
                try {
                    // A type of "property" (in any case) sends propertyKey; every other type sends
                    // projectKey.
                    type = detailsObject.get("type").toString().trim();
                    if(type.equalsIgnoreCase("property")){
                        obj_key = detailsObject.get("propertyKey").toString().trim();
                    }else {
                        obj_key = detailsObject.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String,String> params = new HashMap<String,String>();
                params.put("object",type);
                // Needs loginUser; both callers in this class check it before calling.
                params.put("seeker_mobile",loginUser.getMobile());
                params.put("obj_key",obj_key);
                Timber.d("get_enquiry_poster_details: "+params);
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

        if(requestCode== AppConstants.REQUEST_CODE_SITE_VISIT){
            if(resultCode==AppConstants.RESULT_CODE_SITE_VISIT){
                if(loginUser!=null){
                    getSeekerStatsOnLogin();
                }
            }
        }else if(requestCode== AppConstants.REQUEST_CODE_CONTACT_BUILDER){
            if(resultCode==AppConstants.RESULT_CODE_CONTACT_BUILDER){
                if(loginUser!=null){
                    getSeekerStatsOnLogin();
                }
            }
        }
    }

    @Override
    public void onShortlistItemCheck(JSONObject jsonObject, boolean isChecked) {
        if(isChecked){
            // shortlist item
            sortPropertyAction(jsonObject, "https://www.property-portal.example/apis/v1/journey/sort_element",true);
        }else {
            // unshortlist item
            sortPropertyAction(jsonObject, "https://www.property-portal.example/apis/v1/journey/unsort_element",false);
        }
    }

    /**
     * On code 200 it shows a toast that depends on the item type, then calls
     * getSeekerStatsOnLogin, which may restart the activity. No toast appears when the item has no
     * type field.
     */
    private void sortPropertyAction(JSONObject dataJson,String actionURL,boolean shortlist_flag) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, actionURL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE"+response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String code = jObject.get("response_code").toString().trim();
                            if(code.equals("200")){

                                if(dataJson.has("type")){
                                    String type = dataJson.get("type").toString().trim();
                                    // A type of "project" gets the project wording; any other type
                                    // gets the property wording.
                                    if(type.equalsIgnoreCase("project")){
                                        if(shortlist_flag){
                                            Toast.makeText(mContext,"Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }else {
                                            Toast.makeText(mContext,"Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        if(shortlist_flag){
                                            Toast.makeText(mContext,"Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }else {
                                            Toast.makeText(mContext,"Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                getSeekerStatsOnLogin();
                            }else if(code.equals("453")){
                                String msg = jObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            } else if(jObject.has("response_desc")){
                                String msg = jObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){
                // Each value falls back to a second key: propertyID then projectID, propertyName
                // then projectName, propertyURL then link.
                String object_id=null,userTypeName=null,url=null;
                String title=null;

                try {
                    if(dataJson.has("propertyID")){
                        object_id = dataJson.get("propertyID").toString().trim();
                    }else {
                        object_id = dataJson.get("projectID").toString().trim();
                    }

                    if(dataJson.has("propertyName")){
                        title = dataJson.get("propertyName").toString().trim();
                    }else {
                        title = dataJson.get("projectName").toString().trim();
                    }

                    if(dataJson.has("propertyURL")){
                        url = dataJson.get("propertyURL").toString().trim();
                    }else {
                        url = dataJson.get("link").toString().trim();
                    }

                    if(dataJson.has("type")){
                        String user = dataJson.get("type").toString().trim();
                        // "project" maps to "Proj" and any other type to "Prop". A missing type
                        // leaves object_type null, and it is not sent.
                        userTypeName = user.equalsIgnoreCase("project")?"Proj":"Prop";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Formats today's date as a four-digit year, month and day joined by hyphens, at
                // the moment the request builds its parameters.
                SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
                Date todayDate = new Date();
                shortlistDate = currentDate.format(todayDate);

                Map<String,String> params = new HashMap<String,String>();
                params.put("obj_id",object_id);
                params.put("title",title);
                // The item's relative link is appended to the site's base address.
                params.put("url","https://www.property-portal.example/"+url);
                params.put("dated",shortlistDate);
                if(userTypeName!=null){
                    params.put("object_type",userTypeName);
                }
                params.put("client_id",sessionManager.getSessionGoogleClientID());

                if(shortlist_flag){
                    // Unshortlisting sends no status field; only the endpoint differs.
                    params.put("shortlist_status","1");
                }
                Timber.d("SHORT UNSHORT PARAM: "+params);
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
     * Written by each shortlist request's getParams, so it holds the date last sent.
     */
    String shortlistDate;

    /**
     * Runs only when the session's mongo status is "on" (in any case); otherwise no request is
     * made. It fetches five counters, replaces the stored stats row and restarts the activity.
     */
    public void getSeekerStatsOnLogin(){
        if((sessionManager!=null)&&sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")){
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/analytics/get_snippet_count",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Timber.d("seeker_action_count_on_login "+response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                String code = jObject.get("response_code").toString().trim();
                                if(code.equals("200")) {
                                    JSONObject data = jObject.getJSONObject("data");
                                    JSONObject countObject = data.getJSONObject("counts");
                                    String viewed = countObject.get("viewed").toString().trim();
                                    String searched = countObject.get("searched").toString().trim();
                                    String shortlisted = countObject.get("shortlisted").toString().trim();
                                    String contacted = countObject.get("contacted").toString().trim();
                                    String site_visit = countObject.get("site_visit").toString().trim();

                                    // Builds one stats row from the client id, the user id and the
                                    // five counts, all kept as strings.
                                    SeekerStatsModel seekerStat = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewed, searched, shortlisted, contacted, site_visit);
                                    // The table is flushed first so it keeps only this latest row.
                                    dbSeekerStats.flushSeekerStatsTable();

                                    if(dbSeekerStats.insertStats(seekerStat)>0){
                                        // Only when the insert returns a value above zero does the
                                        // activity start its own launch intent with CLEAR_TOP and
                                        // NO_ANIMATION, so the screen is rebuilt without a
                                        // transition animation. A result of zero or less leaves
                                        // the screen as it is.
                                        startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                        overridePendingTransition(0, 0);
                                    }
                                } else if(jObject.has("response_desc")){
                                    String msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(msg);
                                }else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            } catch (JSONException e) {
                                showErrorDialog("Invalid Response.Please try again");
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showVolleyErrorResponse(error);
                        }
                    })
            {
                @Override
                protected Map<String,String> getParams(){
                    Map<String,String> params = new HashMap<String,String>();
                    params.put("client_id",sessionManager.getSessionGoogleClientID());
                    Timber.d("CLIENT_ID_PARAM: "+params);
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
    public void onAdapterLoadAction(String action) {
        if(action.equalsIgnoreCase("start")){
            showProgressDialog();
        }else  if(action.equalsIgnoreCase("stop")){
            hideProgressDialog();
        }else if(action.contains("refresh")){
            String tabName = action.split("@")[1].split("_")[0];
            String urlAction = "";
            if(tabName.equalsIgnoreCase("scheduled")){
                urlAction= "https://www.property-portal.example/apis/v1/enquiry/scheduled_list";
            }else if(tabName.equalsIgnoreCase("pending")){
                urlAction = "https://www.property-portal.example/apis/v1/enquiry/pending_list";
            }else if(tabName.equalsIgnoreCase("completed")){
                urlAction = "https://www.property-portal.example/apis/v1/enquiry/completed_list";
            }else if(tabName.equalsIgnoreCase("cancelled")){
                urlAction = "https://www.property-portal.example/apis/v1/enquiry/cancelled_list";
            }
            getList(tabName,urlAction);
        }
    }


    @Override
    public void onShowAdvertiserDialogInterface(JSONObject jsonObject) {
        try {
            if (jsonObject.has("projectID")) {
                String projectId = jsonObject.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectId)) {
                    Intent i = new Intent(mContext, AdvertiserActivity.class);
                    i.putExtra("project_id", projectId);
                    startActivity(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    @Override
    protected void onResume() {
        // Sets the analytics screen on every resume. It also dismisses a rating dialog left
        // showing, which marks the dialog as seen for the session.
        super.onResume();

        //mFirebase Analytics
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending rating-dialog task so it cannot run after the activity is destroyed.
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //method used to set the firebase tracker
    private void setFirebaseAnalyticsTracker()
    {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.NewSiteVisitActivity), null);
    }



    private void showFeedbackDialog(){
        // Schedules the dialog only when the server flag is "1" and the session flag is still "0".
        // The session flag becomes "1" once a shown dialog is dismissed.
        if((sessionManager!=null)&&sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")&&sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")){
            feedbackDialogHandler();
        }
    }


    /**
     * Posts to the main thread after 1 * 90 * 1000 ms, which is 90 seconds.
     */
    private void feedbackDialogHandler() {
        // The Handler is bound to the main thread, where the activity is created. 1 * 90 * 1000
        // ms is a 90-second delay.
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog if the activity is already finishing when the delay ends.
                if(!isFinishing()){
                    Timber.d(SCREEN_LABEL + "_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, 1*90*1000);
    }




    /**
     * Builds a new dialog that cannot be cancelled. Each of its three buttons calls
     * hideFeedbackDialog first, which sets the session flag so the dialog is not scheduled again.
     */
    @Override
    public void openGooglePlayRatingDialog() {

        if(mContext!=null){
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            // A transparent window background, so only the layout's own background shows.
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView goto_google_play = (TextView) feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = (ImageView) feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback =  (TextView) feedbackDialog.findViewById(R.id.goto_feedback);

            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    final String appPackageName = "com.garvivik.homeseekerpropsearch";
                    try {
                        // Tries the store app's market scheme first. If no activity handles it,
                        // ActivityNotFoundException makes it open the store's web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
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

            // Sets the dialog to full width and the height of its content.
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            feedbackDialog.getWindow().setLayout(width, height);
            feedbackDialog.show();

        }else{
            finish();
        }

    }

    @Override
    public void openFeedBackForm() {

        if(mContext!=null)
        {
            Intent feedbackActivity = new Intent(mContext, FeedbackActivity.class);
            startActivity(feedbackActivity);
        }
    }

    /**
     * Sets the session flag to "1" only if the dialog is showing at that moment. A dialog that
     * never appeared leaves the flag at "0", so a later creation schedules it again.
     */
    private void hideFeedbackDialog(){
        if((feedbackDialog != null) && feedbackDialog.isShowing()){
            sessionManager.setFeedbackDialogSession("1");
            Timber.d(SCREEN_LABEL + "_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }


    /**
     * Records a click on the feedback-form button.
     */
    private void  mFirebaseGotoFeedbackButtonClickTracking()
    {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();

    }

    /**
     * Records a click on the rate-us button.
     */
    private void  mFirebaseRateUsFeedbackButtonClickTracking()
    {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }


}
