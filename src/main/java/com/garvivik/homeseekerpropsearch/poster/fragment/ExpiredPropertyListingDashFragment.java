/*
 * Shows a poster's expired property listings in a paged list and handles the actions a list row
 * can raise. onActivityCreated reads the listing type, sort order, sub-user id and filter map from
 * the fragment arguments. getPropertyList then posts them to the property list endpoint, and
 * getJsonResonse fills the adapter and stores per-status tab counts in the session. When the
 * adapter reports its last row, pageCount rises and getPropertyPagination appends the next page of
 * ten. Row actions come back through sendToActivity, which opens the details, edit or feedback
 * screens, or starts a plan refresh (fetch plans, pick one in a bottom-sheet spinner, post it) or
 * a reactivation request. A successful refresh or reactivation hands control back to the host
 * DashPropertyListingPosterActivity, which swaps in a fresh listing fragment.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashExpiredPropertyListingRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.poster.DashPropertyListingPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.UpdateRequestMailPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * It implements ActivityIntentInterface so the row adapter, which is handed this fragment, can
 * call sendToActivity with an action name and the tapped row's JSON.
 */
public class ExpiredPropertyListingDashFragment extends BaseFragment implements ActivityIntentInterface {

    private static final String TAG =ExpiredPropertyListingDashFragment.class.getSimpleName();

    /**
     * Holds the property rows, filled by getJsonResonse and extended page by page through the
     * adapter.
     */
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;

    /**
     * Empty-state view, shown only when the first page comes back with no rows.
     */
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    /**
     * Loading placeholder made visible by getPropertyList and set GONE by its response and error
     * listeners.
     */
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    /**
     * Backing list for the adapter: getJsonResonse appends each first-page row here and
     * resetRecyclerViews clears it, so a fresh load must clear it first or old rows would stay in
     * front of the new ones.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    DashExpiredPropertyListingRecyclerAdapter dashExpiredPropertyListingRecyclerAdapter;
    /**
     * These defaults are replaced from the fragment arguments in onActivityCreated; listingType is
     * also the tag used in every log line.
     */
    String listingType ="Expiry";
    String sortOrder ="date_desc";
    /**
     * Never taken from the arguments, so list and page requests always ask for this image size.
     */
    String imageSize ="512X512";
    String subUserID ="";
    HashMap<String, String> filterMap;
    /**
     * Zero-based page index; the offset sent to the server is pageCount multiplied by
     * RESULT_LIMIT.
     */
    int pageCount = 0;
    /**
     * Kept as a string because it is sent unchanged as the limit parameter; it is parsed to 10
     * only for the offset arithmetic.
     */
    final String RESULT_LIMIT = "10";
    boolean stopScroll= false;

    /**
     * The bottom sheet, its plan spinner and its submit button are built once by
     * initRefreshBottomSheet and reused for each property whose plan is refreshed.
     */
    View refreshBottomSheetView;
    BottomSheetDialog refreshBottomSheetDialog;
    Button plan_refresh_submit;
    Spinner spinner_plan_names;

    /**
     * Sent comma-joined as the propertyID parameter by refreshPropertyPlan.
     */
    ArrayList<String> propertyIDList = new ArrayList<>();

    /**
     * Passed as ACTION_TYPE to the update mail screen for both the sold and the feedback actions.
     */
    static final int REQUEST_TYPE_FEED_BACK = 505;


    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_type_property_listing_dash_layout_common;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments must be present and filterMap must be non-null, because getArguments() is
        // dereferenced directly and getParams calls containsKey on the map.
        super.onActivityCreated(savedInstanceState);

        listingType = getArguments().getString("listingType");
        sortOrder = getArguments().getString("sortOrder");
        subUserID = getArguments().getString("subUserID");
        filterMap = (HashMap<String, String>) getArguments().getSerializable("filterMap");

        Timber.d("sortOrder_active: "+sortOrder);

        // Responses arrive later through Volley listeners, so initRefreshBottomSheet on the next
        // line finishes before any response or row action can use the sheet.
        getPropertyList(listingType, imageSize, sortOrder, subUserID, filterMap);
        initRefreshBottomSheet();
    }

    /**
     * Starts a fresh load: it clears prior rows, shows the shimmer and queues a POST for page
     * zero. Success goes to getJsonResonse, server-side errors to showErrorDialog and transport
     * failures to showVolleyErrorResponse.
     */
    private void getPropertyList(String listingType, String imageSize, String sortOrder, String subUserID,HashMap<String, String> filterMap) {
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached; returning here keeps the
                // view code below from running without a context.
                if (getContext() == null) {
                    return;
                }
                shimmer_listing.setVisibility(View.GONE);

                Timber.d("poster_property_list-" + listingType + "=>" + response);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(response);
                    // The code is compared as a trimmed string, so both a numeric 200 and the text
                    // "200" pass. A missing response_code key throws and lands in the
                    // invalid-response branch.
                    String response_code = jo.get("response_code").toString().trim();
                    if(response_code.equals("200")){
                        getJsonResonse(jo);
                    }else{
                        // The server's own response_desc text is preferred, with a generic message
                        // when it is absent.
                        if(jo.has("response_desc")){
                            String errorMessage = jo.get("response_desc").toString().trim();
                            showErrorDialog(errorMessage);
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("status_filter",listingType);
                params.put("sort_by_dd",sortOrder);
                params.put("subUserID",subUserID);
                params.put("imagesize", imageSize);

                if(filterMap.containsKey("purpose_filter")){
                    params.put("purpose_filter",filterMap.get("purpose_filter"));
                }
                if(filterMap.containsKey("city_filter")){
                    params.put("city_filter",filterMap.get("city_filter"));
                }
                if(filterMap.containsKey("property_type_filter")){
                    params.put("property_type_filter",filterMap.get("property_type_filter"));
                }
                if(filterMap.containsKey("bedroom_filter")){
                    params.put("bedroom_filter",filterMap.get("bedroom_filter"));
                }
                if(filterMap.containsKey("budget_min_price_filter")){
                    params.put("budget_min_price_filter",filterMap.get("budget_min_price_filter"));
                }
                if(filterMap.containsKey("budget_max_price_filter")){
                    params.put("budget_max_price_filter",filterMap.get("budget_max_price_filter"));
                }
                if(filterMap.containsKey("date_posted_filter")){
                    params.put("date_posted_filter",filterMap.get("date_posted_filter"));
                }
                if(filterMap.containsKey("date_updated_filter")){
                    params.put("date_updated_filter",filterMap.get("date_updated_filter"));
                }
                if(filterMap.containsKey("search_by_id_filter")){
                    params.put("search_by_id_filter",filterMap.get("search_by_id_filter"));
                }

                // Example: pageCount 0 gives offset 0 and pageCount 2 gives offset 20, each with
                // limit 10.
                int offsetVal = pageCount * Integer.parseInt(RESULT_LIMIT);
                params.put("offset", String.valueOf(offsetVal));
                params.put("limit", RESULT_LIMIT);

                Timber.d("poster_property_list_param-"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // All five requests in this fragment send the same login headers from
                // getLoginRequestHeader.
                return getLoginRequestHeader();
            }
        };

        // Sets a 10-second initial timeout with the library's default retry count and backoff
        // multiplier; caching is turned off so each call reaches the server.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Handles a successful first-page response. Rows from data are appended to rvJObjectList and a
     * new adapter and layout manager are attached; then properties_count is turned into per-tab
     * counts for the session. Either key may be absent, and each block is skipped on its own.
     */
    private void getJsonResonse(JSONObject response) {

        if (response.has("data")) {
            try {
                JSONArray properties = response.getJSONArray("data");
                // An empty data array leaves the recycler untouched and only decides whether the
                // empty-state view is shown.
                if (properties.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);

                    for (int i = 0; i < properties.length(); i++) {
                        JSONObject jo = (JSONObject) properties.get(i);
                        rvJObjectList.add(jo);
                    }

                    dashExpiredPropertyListingRecyclerAdapter = new DashExpiredPropertyListingRecyclerAdapter(getContext(), R.layout.recycler_item_dash_expired_property_listing, rvJObjectList, this); //this (is to trigger sendToActivity)
                    mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    // A fixed size tells RecyclerView that changes to the adapter do not alter the
                    // size of the view itself.
                    listing_recycler_view.setHasFixedSize(true);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashExpiredPropertyListingRecyclerAdapter);
                    // Notifies the last index, for example 9 for a first page of ten rows.
                    dashExpiredPropertyListingRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    // Each time the adapter reports its last row, the page index moves forward by
                    // one before the next page is requested, so the offset in getParams already
                    // points past the rows shown.
                    dashExpiredPropertyListingRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount = pageCount + 1;
                            performPagination();
                        }
                    });
                }else{
                    // An empty result on page zero means there are no listings for this query, so
                    // the empty-state view shows; on a later page it stays hidden.
                    if(pageCount==0){
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    }else{
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // properties_count is a list of propertyStatus and count pairs. Status matching ignores
        // case, and any status outside the five known ones is dropped. Example: propertyStatus
        // "Expiry" with count 3 becomes count_expiry = "3".
        if (response.has("properties_count")) {
            //get count of all the properties
            HashMap<String, String> sessionDashTabCount = new HashMap<>();
            try {
                JSONArray tabCountArray = response.getJSONArray("properties_count");
                for(int i=0; i<tabCountArray.length(); i++){
                    JSONObject jo = (JSONObject) tabCountArray.get(i);
                    String propertyStatus = jo.get("propertyStatus").toString().trim();
                    String propertyCount = jo.get("count").toString().trim();

                    if(propertyStatus.equalsIgnoreCase("active")){
                        sessionDashTabCount.put("count_active",propertyCount);
                    }else if(propertyStatus.equalsIgnoreCase("inactive")){
                        sessionDashTabCount.put("count_inactive",propertyCount);
                    }else if(propertyStatus.equalsIgnoreCase("draft")){
                        sessionDashTabCount.put("count_draft",propertyCount);
                    }else if(propertyStatus.equalsIgnoreCase("request")){
                        sessionDashTabCount.put("count_request",propertyCount);
                    }else if(propertyStatus.equalsIgnoreCase("expiry")){
                        sessionDashTabCount.put("count_expiry",propertyCount);
                    }
                }

                // The stored map is first set to null and then replaced with the new counts; when
                // there is no sessionManager, the counts are not kept.
                if (sessionManager != null) {
                    if (sessionManager.getSessionDashTabCount() != null) {
                        sessionManager.setSessionDashTabCount(null);
                    }
                    sessionManager.setSessionDashTabCount(sessionDashTabCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reuses the fragment's current query fields, so each page uses the same type, sort, sub-user
     * and filters as the first load.
     */
    private void performPagination() {
        getPropertyPagination(listingType, imageSize, sortOrder, subUserID, filterMap);
    }

    /**
     * Sends the same request as getPropertyList, but it neither resets the list nor shows the
     * shimmer; new rows are appended through the adapter's addJObject. An empty page adds nothing
     * and raises no error.
     */
    private void getPropertyPagination(String listingType, String imageSize, String sortOrder, String subUserID, HashMap<String, String> filterMap) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("poster_property_list_pagination-" + listingType + "=>" + response);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(response);
                    String response_code = jo.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        // A missing data key throws here and is reported as an invalid response,
                        // whereas the first load simply skips that block.
                        JSONArray contact_us_notes = jo.getJSONArray("data");
                        if (contact_us_notes.length() > 0) {
                            List<JSONObject> rvJObjectListPage = new ArrayList<JSONObject>();
                            for (int i = 0; i < contact_us_notes.length(); i++) {
                                JSONObject joPage = (JSONObject) contact_us_notes.get(i);
                                rvJObjectListPage.add(joPage);
                            }

                            dashExpiredPropertyListingRecyclerAdapter.addJObject(rvJObjectListPage);
                        }
                    }else{
                        if(jo.has("response_desc")){
                            String errorMessage = jo.get("response_desc").toString().trim();
                            showErrorDialog(errorMessage);
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                showVolleyErrorResponse(error);
            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("status_filter",listingType);
                params.put("sort_by_dd",sortOrder);
                params.put("subUserID",subUserID);
                params.put("imagesize", imageSize);

                if(filterMap.containsKey("purpose_filter")){
                    params.put("purpose_filter",filterMap.get("purpose_filter"));
                }
                if(filterMap.containsKey("city_filter")){
                    params.put("city_filter",filterMap.get("city_filter"));
                }
                if(filterMap.containsKey("property_type_filter")){
                    params.put("property_type_filter",filterMap.get("property_type_filter"));
                }
                if(filterMap.containsKey("bedroom_filter")){
                    params.put("bedroom_filter",filterMap.get("bedroom_filter"));
                }
                if(filterMap.containsKey("budget_min_price_filter")){
                    params.put("budget_min_price_filter",filterMap.get("budget_min_price_filter"));
                }
                if(filterMap.containsKey("budget_max_price_filter")){
                    params.put("budget_max_price_filter",filterMap.get("budget_max_price_filter"));
                }
                if(filterMap.containsKey("date_posted_filter")){
                    params.put("date_posted_filter",filterMap.get("date_posted_filter"));
                }
                if(filterMap.containsKey("date_updated_filter")){
                    params.put("date_updated_filter",filterMap.get("date_updated_filter"));
                }
                if(filterMap.containsKey("search_by_id_filter")){
                    params.put("search_by_id_filter",filterMap.get("search_by_id_filter"));
                }

                // pageCount has already been incremented by the bottom-reached listener, so after
                // the first scroll to the end this is 1 * 10 = 10.
                int offsetVal = pageCount * Integer.parseInt(RESULT_LIMIT);
                params.put("offset", String.valueOf(offsetVal));
                params.put("limit", RESULT_LIMIT);

                Timber.d("poster_property_list_pagination_param-"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Returns paging to page zero and empties the backing list before a fresh load; removeAllViews
     * drops the recycler's current child views.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }


    /**
     * Called by the adapter with an action name and the tapped row. The three fields are read in
     * order, and if one is missing the catch leaves it and any later ones as empty strings. Action
     * names are compared ignoring case, and each branch tests a different name, so at most one
     * branch runs.
     */
    @Override
    public void sendToActivity(String action, JSONObject recyclerItemJsonObject) {
        String propertyKey = "";
        String propertyId = "";
        String propertyName = "";
        try {
            propertyKey = recyclerItemJsonObject.get("propertyKey").toString().trim();
            propertyId = recyclerItemJsonObject.get("propertyID").toString().trim();
            propertyName = recyclerItemJsonObject.get("propertyName").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The details screen is keyed by propertyKey, not propertyID.
        if (action.equalsIgnoreCase("view_action")) {
            Intent intent = new Intent(getContext(), PropertyDetailsActivity.class);
            intent.putExtra("property_key", propertyKey);
            startActivity(intent);
        }
        if(action.equalsIgnoreCase("edit_action")){
            // Editing needs the stored web-view session id; when it is empty, the tap does
            // nothing.
            String pypWebViewSessionID = sessionManager.getPYPWebViewSessionID();

            if (!(TextUtils.isEmpty(pypWebViewSessionID))) {
                String pyp_url = AppUrl.getEditPYPUrl(propertyId, pypWebViewSessionID);

                Intent intent = new Intent(getContext(), PYPPosterActivity.class);
                intent.putExtra("pyp_url", pyp_url);
                startActivity(intent);
            }
        }
        // property_can_evaluate opens the same edit page as edit_action.
        if(action.equalsIgnoreCase("property_can_evaluate")){
            String pypWebViewSessionID = sessionManager.getPYPWebViewSessionID();

            if (!(TextUtils.isEmpty(pypWebViewSessionID))) {
                String pyp_url = AppUrl.getEditPYPUrl(propertyId, pypWebViewSessionID);

                Intent intent = new Intent(getContext(), PYPPosterActivity.class);
                intent.putExtra("pyp_url", pyp_url);
                startActivity(intent);
            }
        }
        // Both the refresh and the reactivate actions go through the plan picker, and here
        // reactivation is carried out as a plan refresh.
        if(action.equalsIgnoreCase("refresh_action")){
            showReactiveBottomSheet(propertyId);
        }
        if(action.equalsIgnoreCase("reactivate_property")){
            showReactiveBottomSheet(propertyId);
        }
        // Both the sold and the feedback actions open the mail screen with the feedback request
        // type and a subject built from the name, for example "Your feedback for Sea View Flat".
        if(action.equalsIgnoreCase("mark_sold_action")){
            sendToUpdateActivity(REQUEST_TYPE_FEED_BACK, "Your feedback for " + propertyName, propertyName, propertyKey);
        }
        if(action.equalsIgnoreCase("give_feedback_action")){
            sendToUpdateActivity(REQUEST_TYPE_FEED_BACK, "Your feedback for " + propertyName, propertyName, propertyKey);
        }
        // Asks for confirmation before changePropertyStatus sends the request.
        if(action.equalsIgnoreCase("request_reactivate_action")){
            showReactivateDialog(propertyId);
        }
    }

    /**
     * Builds the plan bottom sheet once; the spinner and submit button found here are filled and
     * rewired on every plan fetch. The null assignment only drops any older dialog reference
     * before a new one is created.
     */
    private void initRefreshBottomSheet() {
        if (refreshBottomSheetDialog != null) {
            refreshBottomSheetDialog = null;
        }
        refreshBottomSheetDialog = new BottomSheetDialog(getContext());
        // Inflated without a parent because the dialog takes the view as its content.
        refreshBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_prop_refresh_bottom_sheet_sort, null);
        refreshBottomSheetDialog.setContentView(refreshBottomSheetView);

        spinner_plan_names = (Spinner) refreshBottomSheetView.findViewById(R.id.spinner_plan_names);
        plan_refresh_submit = (Button) refreshBottomSheetView.findViewById(R.id.plan_refresh_submit);
    }

    /**
     * Fetching plans is asynchronous; the sheet opens only when the reply lists at least one plan.
     */
    private void showReactiveBottomSheet(String propertyId) {
        getPropertyUserPlan(propertyId);
    }

    /**
     * Posts the propertyID and expects data.plans in the reply; a missing data object or plans
     * array throws and shows the invalid-response dialog.
     */
    private void getPropertyUserPlan(String propertyId){
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/get_user_plans", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);

                Timber.d("poster_property_user_plan-" + listingType + "=>" + response);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(response);
                    String response_code = jo.get("response_code").toString().trim();
                    if(response_code.equals("200")){
                        JSONObject dataObj = jo.getJSONObject("data");
                        JSONArray dashUserPlanJSONArray = dataObj.getJSONArray("plans");
                        getUserPlanJsonResonse(dashUserPlanJSONArray, propertyId);
                    }else{
                        if(jo.has("response_desc")){
                            String errorMessage = jo.get("response_desc").toString().trim();
                            showErrorDialog(errorMessage);
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                showVolleyErrorResponse(error);
            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("propertyID",propertyId);

                Timber.d("poster_property_user_plan_param-"+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Turns the plan array into two index-aligned lists, one of ids and one of titles, and binds
     * the titles to the spinner. A plan missing either field is skipped entirely, because both
     * fields are read before either list is added to, so each spinner position maps to its own
     * planID.
     */
    private void getUserPlanJsonResonse(JSONArray dashUserPlanJSONArray, String propertyId) {
        List<JSONObject> rvObjectList = new ArrayList<>();
        List<String> planIDList = new ArrayList<>();
        List<String> planTitleList = new ArrayList<>();

        try {
            if (dashUserPlanJSONArray.length() > 0) {
                // The sheet is shown before the spinner is filled; its content updates once the
                // adapter is set below.
                refreshBottomSheetDialog.show();

                for (int i = 0; i < dashUserPlanJSONArray.length(); i++) {
                    JSONObject jo = (JSONObject) dashUserPlanJSONArray.get(i);
                    rvObjectList.add(jo);
                }

                for (int index = 0; index < rvObjectList.size(); index++) {
                    try {
                        JSONObject jsonObject = rvObjectList.get(index);
                        String planID = jsonObject.get("planID").toString().trim();
                        String planTitle = jsonObject.get("planTitle").toString().trim();
                        planIDList.add(planID);
                        planTitleList.add(planTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Titles are displayed, while the ids stay in planIDList for lookup by position.
                ArrayAdapter<String> dataAdapterMail = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_spinner_item, planTitleList);
                dataAdapterMail.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_plan_names.setAdapter(dataAdapterMail);

                // Spinner also reports its initial selection, so the first plan is wired to the
                // submit button before the user chooses. Example: with plans A and B, picking
                // position 1 wires planIDList.get(1).
                spinner_plan_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentMail, View viewMail, int positionMail, long idMail) {
                        String planIDMail = planIDList.get(positionMail);

                        setRefreshButtonSubmit(planIDMail, propertyId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentMail) {

                    }
                });

            } else {
                // With no plans the sheet is hidden and no message appears.
                refreshBottomSheetDialog.hide();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the button's click listener, so a tap submits the most recently selected
     * plan for the property the sheet was opened for.
     */
    private void setRefreshButtonSubmit(String planId, String propertyId) {
        plan_refresh_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // propertyIDList is a fragment field. Each tap starts a new list, so the request
                // carries only the id of the property this sheet was opened for.
                propertyIDList = new ArrayList<>();
                propertyIDList.add(propertyId);
                refreshPropertyPlan(planId, propertyIDList);
            }
        });
    }

    /**
     * Posts the plan id and the comma-joined property ids; on success it shows a message whose
     * close button reloads the expiry list.
     */
    private void refreshPropertyPlan(String planId, ArrayList<String> propertyIDList) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/refresh_property_plan", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);

                Timber.d("poster_property_refresh_plan-" + listingType + "=>" + response);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(response);
                    String response_code = jo.get("response_code").toString().trim();
                    if(response_code.equals("200")){
                        showDialogMessage("Your plan has been refreshed successfully.");
                    }else{
                        if(jo.has("response_desc")){
                            String errorMessage = jo.get("response_desc").toString().trim();
                            showErrorDialog(errorMessage);
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                showVolleyErrorResponse(error);
            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Example: a list holding "101" becomes "101", and one holding "101" and "102"
                // becomes "101,102".
                String joined = TextUtils.join(",", propertyIDList);
                params.put("propertyID",joined);
                params.put("plan",planId);

                Timber.d("poster_property_refresh_plan_param-"+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * A modal message dialog that reuses the error layout. It cannot be cancelled by back or by
     * outside taps, so close is the only way out. Close also drops the plan sheet and asks the
     * host activity to replace this fragment with a reloaded expiry list.
     */
    public void showDialogMessage(String msg) {
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());

            dialog.setCancelable(false);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);

            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);

            error_message.setText(msg);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // This cast succeeds only when the host is DashPropertyListingPosterActivity;
                    // the current type, sort, sub-user and filters are passed on so the new
                    // fragment shows the same query.
                    refreshBottomSheetDialog.dismiss();

                    ((DashPropertyListingPosterActivity) getActivity()).replaceFragment("expiry", listingType, sortOrder, subUserID,filterMap);
                }
            });

            // The dialog fills the screen width, and its height wraps the message.
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Packs the request type, subject line, title and key as extras for the update mail screen.
     */
    private void sendToUpdateActivity(int REQUEST_TYPE, String SUBJECT_LINE, String PROJECT_TITLE, String PROJECT_KEY) {
        Intent intent = new Intent(getContext(), UpdateRequestMailPosterActivity.class);
        intent.putExtra("ACTION_TYPE", REQUEST_TYPE);
        intent.putExtra("SUBJECT_LINE", SUBJECT_LINE);
        intent.putExtra("PROJECT_TITLE", PROJECT_TITLE);
        intent.putExtra("PROJECT_KEY", PROJECT_KEY);
        startActivity(intent);
    }

    /**
     * A confirmation dialog: yes dismisses it before sending the status change, and close only
     * dismisses it. Nothing happens when the fragment has no context.
     */
    public void showReactivateDialog(String propertyId) {
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());

            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_confirm_dialog);

            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            Button yes_btn = (Button) dialog.findViewById(R.id.yes_btn);
            Button close_dialog = (Button) dialog.findViewById(R.id.close_dialog);

            error_message.setText("Are you sure you want to send request to reactivate this property?");
            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    changePropertyStatus(propertyId);
                }
            });
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Asks the server to move the property to the Request status. On success a toast confirms it,
     * and the host activity replaces this fragment with the inactive tab, carrying over the
     * current query.
     */
    private void changePropertyStatus(String propertyId) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/change_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The detached check uses getActivity because the success path casts the activity;
                // once it passes, getContext below is also non-null.
                if (getActivity() == null) {
                    return;
                }
                shimmer_listing.setVisibility(View.GONE);

                Timber.d("poster_property_change_status-" + listingType + "=>" + response);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(response);
                    String response_code = jo.get("response_code").toString().trim();
                    if(response_code.equals("200")){
                        Toast.makeText(getContext(), "Your request has been submitted", Toast.LENGTH_LONG).show();
                        ((DashPropertyListingPosterActivity) getActivity()).replaceFragment("inactive", listingType, sortOrder, subUserID,filterMap);
                    }else{
                        if(jo.has("response_desc")){
                            String errorMessage = jo.get("response_desc").toString().trim();
                            showErrorDialog(errorMessage);
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                showVolleyErrorResponse(error);
            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("propertyID",propertyId);
                // status is the fixed string "Request" for every reactivation request.
                params.put("status","Request");

                Timber.d("poster_property_change_status_param-"+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(request);
    }

}
