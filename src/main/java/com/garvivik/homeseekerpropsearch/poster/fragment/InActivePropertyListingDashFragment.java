/*
 * Shows a poster's inactive property listings in a paged list and handles the actions tapped on
 * each row. On creation it reads the listing type, sort order, sub-user and filters from its
 * arguments and posts them to the property list service, filling the shared row list and building
 * the adapter from the first page. Reaching the bottom of the list bumps the page counter and
 * posts the same query with a larger offset, appending the new rows through the adapter. Row
 * actions come back through sendToActivity and open the details or web editor screens, the
 * feedback mail screen, a plan refresh bottom sheet that first loads the user's plans, or a
 * reactivation confirm dialog. A successful refresh or reactivation hands control to the hosting
 * dashboard activity, which replaces this fragment.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashInActivePropertyListingRecyclerAdapter;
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
 * Holds the list state and every network call of the inactive tab; the adapter calls back into
 * sendToActivity with an action name and the row's JSON, which is why it implements
 * ActivityIntentInterface.
 */
public class InActivePropertyListingDashFragment extends BaseFragment implements ActivityIntentInterface {

    private static final String TAG = "InActivePropertyListingDashFragment";

    /**
     * Built anew each time a first page arrives; pagination appends through this instance, so it
     * must exist before any page request is made.
     */
    DashInActivePropertyListingRecyclerAdapter dashInActivePropertyListingRecyclerAdapter;


    //recylerview variable
    List<JSONObject> rvJObjectList = new ArrayList<>();

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    //pagination variables

    String listingType="Inactive",sortOrder="date_desc",imageSize="512X512",subUserID="";
    /**
     * Optional filter values keyed by the server's parameter names; only keys present in this map
     * are sent with a list request.
     */
    HashMap<String, String> filterMap;

    /**
     * Zero-based page index; each list request sends offset = pageCount × 10, so page 0 asks for
     * rows 0–9 and page 3 for rows 30–39.
     */
    int pageCount=0;
    /**
     * Kept as text because it is sent as the limit parameter as is, and parsed only to compute the
     * offset.
     */
    final String RESULT_LIMIT="10";

    LinearLayoutManager mLayoutManager;

    //recyclerview
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;


    boolean stopScroll=false;

    /**
     * Holds the property IDs for one plan refresh submission; replaced by a one-element list on
     * every submit click.
     */
    ArrayList<String> propertyIDList=new ArrayList<>();

    /**
     * REFRESH SECTION
     */

    BottomSheetDialog refreshBottomSheetDialog;
    /**
     * Sheet views are looked up again each time the sheet is rebuilt, so they belong to the latest
     * refreshBottomSheetDialog.
     */
    View refreshBottomSheetView;
    Spinner spinner_plan_names;
    Button plan_refresh_submit;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments overwrite the field defaults, and a missing key yields null here; imageSize is
        // not read from arguments and stays 512X512.
        listingType=getArguments().getString("listingType");
        sortOrder=getArguments().getString("sortOrder");
        subUserID=getArguments().getString("subUserID");
        // Unchecked cast of the serialized filter map; getParams calls containsKey on it, so a
        // map, possibly empty, has to be passed.
        filterMap=(HashMap)getArguments().getSerializable("filterMap");

        Timber.d("sortOrder_active: "+sortOrder);

        // Loads the first page with the values just read from the arguments.
        getPropertyList(listingType, imageSize, sortOrder, subUserID, filterMap);

    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_type_property_listing_dash_layout_common;
    }

    private void getPropertyList(final String listingType, final String imageSize, final String sortOrder, final String subUserID,
                                 final HashMap<String,String> filterMap) {
        // Resets paging and clears rows first, so a reload starts at offset 0 without duplicating
        // rows.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest postRequest=new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached; without a context the
                // views and dialogs below are left alone.
                if(getContext()==null){
                    return;
                }
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_property_list-"+listingType+"=>"+response);
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    // The code is compared as trimmed text, so both a numeric 200 and the string
                    // "200" count as success.
                    if(jsonObject.get("response_code").toString().trim().equals("200")){
                        getJsonResonse(jsonObject);
                    }else{
                        if(jsonObject.has("response_desc")){
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                }catch (JSONException e){
                    // Unparseable text, a missing response_code or a malformed data array inside
                    // getJsonResonse all end in this dialog.
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_listing.setVisibility(View.GONE);
                // Network failures and timeouts after the retry are reported by the base
                // fragment's helper; the list stays cleared.
                showVolleyErrorResponse(error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the offset uses pageCount as
                // it stands at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("status_filter", listingType);
                params.put("sort_by_dd", sortOrder);
                params.put("subUserID", subUserID);
                params.put("imagesize", imageSize);
                // Each filter is copied only when its key exists, so absent filters are left out
                // of the body instead of being sent empty.
                if(filterMap.containsKey("purpose_filter")){
                    params.put("purpose_filter", filterMap.get("purpose_filter"));
                }
                if(filterMap.containsKey("city_filter")){
                    params.put("city_filter", filterMap.get("city_filter"));
                }
                if(filterMap.containsKey("property_type_filter")){
                    params.put("property_type_filter", filterMap.get("property_type_filter"));
                }
                if(filterMap.containsKey("bedroom_filter")){
                    params.put("bedroom_filter", filterMap.get("bedroom_filter"));
                }
                if(filterMap.containsKey("budget_min_price_filter")){
                    params.put("budget_min_price_filter", filterMap.get("budget_min_price_filter"));
                }
                if(filterMap.containsKey("budget_max_price_filter")){
                    params.put("budget_max_price_filter", filterMap.get("budget_max_price_filter"));
                }
                if(filterMap.containsKey("date_posted_filter")){
                    params.put("date_posted_filter", filterMap.get("date_posted_filter"));
                }
                if(filterMap.containsKey("date_updated_filter")){
                    params.put("date_updated_filter", filterMap.get("date_updated_filter"));
                }
                if(filterMap.containsKey("search_by_id_filter")){
                    params.put("search_by_id_filter", filterMap.get("search_by_id_filter"));
                }
                // Offset example: pageCount 0 gives 0, pageCount 2 gives 2 × 10 = 20.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);


                Timber.d("poster_property_list_param-"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Every call in this fragment sends the base fragment's login headers.
                return getLoginRequestHeader();
            }
        };

        // 10 s timeout with one retry; with a backoff multiplier of 1.0 Volley adds the timeout to
        // itself, so the retry waits up to 20 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                (float) 1.0
        ));

        // Caching is off so each page request goes to the server and reflects current listing
        // states.
        postRequest.setShouldCache(false);
        // Queued on the app-wide request queue; Volley delivers the callbacks on the main thread,
        // where the views are updated.
        AppController.getmInstance(getContext()).addToRequestQueue(postRequest);

    }

    private void getJsonResonse(JSONObject jsonObject) {
        // A body without data does nothing, leaving the list empty and the empty-state view as it
        // was.
        if(jsonObject.has("data")){
            try {
                int i;
                JSONArray dataArray=jsonObject.getJSONArray("data");
                // Non-empty page: hide the empty state, copy rows into the shared list, then build
                // a fresh adapter and layout manager over it.
                if(dataArray.length()>0){
                    no_property_wrapper.setVisibility(View.GONE);
                    for (i=0;i<dataArray.length();i++){
                        JSONObject jObject = (JSONObject) dataArray.get(i);
                        rvJObjectList.add(jObject);
                    }
                    // The adapter receives this fragment as its ActivityIntentInterface, which
                    // routes row taps to sendToActivity.
                    dashInActivePropertyListingRecyclerAdapter=new DashInActivePropertyListingRecyclerAdapter(getContext(),
                            R.layout.recycler_item_dash_inactive_property_listing,rvJObjectList, InActivePropertyListingDashFragment.this);
                    mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext(), RecyclerView.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    // Fixed size tells the RecyclerView that item changes do not alter its own
                    // size, so it can skip re-measuring itself.
                    listing_recycler_view.setHasFixedSize(true);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashInActivePropertyListingRecyclerAdapter);
                    dashInActivePropertyListingRecyclerAdapter.notifyItemInserted(rvJObjectList.size()-1);

                    /*
                        Pagination
                     */
                    dashInActivePropertyListingRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // The page advances before the request reads it, so the next offset
                            // skips the rows already shown, e.g. from 0 to 10.
                            pageCount++;
                            performPagination();
                        }
                    });

                }else {
                    // An empty first page shows the no-property view; an empty later page keeps it
                    // hidden so earlier rows stay visible.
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
    }

    private void performPagination() {
        // Reuses the fragment's current query fields so later pages match the first page's filters
        // and sort.
        getPropertyPagination(listingType, imageSize, sortOrder, subUserID, filterMap);
    }

    private void getPropertyPagination(final String listingType, final String imageSize, final String sortOrder, final String subUserID,
                                       final HashMap<String,String> filterMap) {

        // Unlike the first load there is no reset, no shimmer and no detached check, and rows are
        // appended to the existing adapter instead of rebuilding it.
        StringRequest postRequest=new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("poster_property_list_pagination-"+listingType+"=>"+response);
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.get("response_code").toString().trim().equals("200")){
                        // getJSONArray throws when data is missing, which lands in the Invalid
                        // Response dialog below.
                        JSONArray dataArray=jsonObject.getJSONArray("data");
                        // An empty page adds nothing to the adapter.
                        if(dataArray.length()>0) {
                            int i;
                            List<JSONObject> rvJObjectList;
                            // A local list, separate from the field, so only the new rows are
                            // handed to addJObject.
                            rvJObjectList = new ArrayList<>();
                            for (i = 0; i < dataArray.length(); i++) {
                                JSONObject jObject = (JSONObject) dataArray.get(i);
                                rvJObjectList.add(jObject);
                            }
                            dashInActivePropertyListingRecyclerAdapter.addJObject(rvJObjectList);
                        }

                    }else{
                        if(jsonObject.has("response_desc")){
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                }catch (JSONException e){
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("status_filter", listingType);
                params.put("sort_by_dd", sortOrder);
                params.put("subUserID", subUserID);
                params.put("imagesize", imageSize);
                if(filterMap.containsKey("purpose_filter")){
                    params.put("purpose_filter", filterMap.get("purpose_filter"));
                }
                if(filterMap.containsKey("city_filter")){
                    params.put("city_filter", filterMap.get("city_filter"));
                }
                if(filterMap.containsKey("property_type_filter")){
                    params.put("property_type_filter", filterMap.get("property_type_filter"));
                }
                if(filterMap.containsKey("bedroom_filter")){
                    params.put("bedroom_filter", filterMap.get("bedroom_filter"));
                }
                if(filterMap.containsKey("budget_min_price_filter")){
                    params.put("budget_min_price_filter", filterMap.get("budget_min_price_filter"));
                }
                if(filterMap.containsKey("budget_max_price_filter")){
                    params.put("budget_max_price_filter", filterMap.get("budget_max_price_filter"));
                }
                if(filterMap.containsKey("date_posted_filter")){
                    params.put("date_posted_filter", filterMap.get("date_posted_filter"));
                }
                if(filterMap.containsKey("date_updated_filter")){
                    params.put("date_updated_filter", filterMap.get("date_updated_filter"));
                }
                if(filterMap.containsKey("search_by_id_filter")){
                    params.put("search_by_id_filter", filterMap.get("search_by_id_filter"));
                }
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("poster_property_list_pagination_param-"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                (float) 1.0
        ));

        postRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(postRequest);

    }

    private void resetRecyclerViews(){
        // Page 0 so the next request starts at offset 0.
        pageCount=0;
        // Cleared in place; this is the same list the previous adapter was built over.
        rvJObjectList.clear();
        // Drops child views left from an earlier load before the new adapter is set.
        listing_recycler_view.removeAllViews();
    }

    @Override
    public void sendToActivity(String action, JSONObject jsonObject) {
        // Empty defaults: the reads stop at the first missing key in the order key, ID, name, so
        // that field and any after it stay empty.
        String propertyKey="";
        String propertyID="";
        String propertyName="";
        try{
            propertyKey=jsonObject.get("propertyKey").toString().trim();
            propertyID=jsonObject.get("propertyID").toString().trim();
            propertyName=jsonObject.get("propertyName").toString().trim();
        }catch (JSONException e){
            e.printStackTrace();
        }

        /**
         * View Property
         */
        if(action.equalsIgnoreCase("view_action")){
            // Actions are matched case-insensitively and each check below is independent; an
            // action that matches none does nothing. The details screen is keyed by propertyKey,
            // not propertyID.
            Intent intent=new Intent(getContext(), PropertyDetailsActivity.class);
            intent.putExtra("property_key", propertyKey);
            startActivity(intent);
        }

        /**
         * EDIT PROPERTY
         */
        if(action.equalsIgnoreCase("edit_action")){

            /*
                PYP EDIT POST WEBVIEW
             */
            String sessionID=sessionManager.getPYPWebViewSessionID();

            // The web editor opens only when a web view session exists; with an empty session ID
            // the edit action does nothing.
            if(!TextUtils.isEmpty(sessionID)){
                String scrUrl= AppUrl.getEditPYPUrl(propertyID,sessionID);
                Intent intent=new Intent(getContext(), PYPPosterActivity.class);
                intent.putExtra("pyp_url", scrUrl);
                startActivity(intent);
            }
        }

        /**
         * PROPERTY CAN EVALUATE
         */
        if(action.equalsIgnoreCase("property_can_evaluate")){

            /*
                PYP EDIT POST WEBVIEW
             */
            String sessionID=sessionManager.getPYPWebViewSessionID();

            // Evaluation opens the same edit URL as edit_action, under the same session check.
            if(!TextUtils.isEmpty(sessionID)){
                String scrUrl= AppUrl.getEditPYPUrl(propertyID,sessionID);
                Intent intent=new Intent(getContext(), PYPPosterActivity.class);
                intent.putExtra("pyp_url", scrUrl);
                startActivity(intent);
            }
        }

        /**
         * REFRESH PROPERTY
         */
        if(action.equalsIgnoreCase("refresh_action")){
            // Refresh and reactivate both go through the plan sheet, which applies a chosen plan
            // to this one property.
            showSortBottomSheet(propertyID);
        }

        /**
         * REACTIVATE PROPERTY
         */
        if(action.equalsIgnoreCase("reactivate_property")){
            showSortBottomSheet(propertyID);
        }

        /**
         * MARK AS SOLD
         */
        if(action.equalsIgnoreCase("mark_sold_action")){
            // Opens the mail screen with the feedback request type and a subject such as "Your
            // feedback for Sea View Flat".
            sendToUpdateActivity(InActivePropertyListingDashFragment.REQUEST_TYPE_FEED_BACK,"Your feedback for "+propertyName,propertyName,propertyKey);
        }

        /**
         * GIVE FEEDBACK
         */

        if(action.equalsIgnoreCase("give_feedback_action")){
            // Same request as mark_sold_action.
            sendToUpdateActivity(InActivePropertyListingDashFragment.REQUEST_TYPE_FEED_BACK,"Your feedback for "+propertyName,propertyName,propertyKey);
        }

        /**
         * REQUEST REACTIVATE
         */
        if(action.equalsIgnoreCase("request_reactivate_action")){
            // Reactivation is only requested after the user confirms in a dialog.
            showReactivateDialog(propertyID);
        }
    }

    /**
     * REFRESH SECTION
     */

    private void initRefreshBottomSheet(){
        // The old sheet reference is dropped so each open gets a new dialog with fresh spinner and
        // button views.
        if(refreshBottomSheetDialog!=null){
            refreshBottomSheetDialog=null;
        }
        refreshBottomSheetDialog=new BottomSheetDialog(getContext());
        // Inflated without a parent because the dialog supplies the container.
        refreshBottomSheetView= getLayoutInflater().inflate(R.layout.frag_dash_prop_refresh_bottom_sheet_sort,null);
        refreshBottomSheetDialog.setContentView(refreshBottomSheetView);
        spinner_plan_names=refreshBottomSheetView.findViewById(R.id.spinner_plan_names);
        plan_refresh_submit=refreshBottomSheetView.findViewById(R.id.plan_refresh_submit);
    }

    private void showSortBottomSheet(String propertyID){
        // Order matters: the sheet and its views must exist before the plans response calls into
        // them.
        initRefreshBottomSheet();
        getPropertyUserPlan(propertyID);
    }

    private void getPropertyUserPlan(String propertyID){
        StringRequest postRequest=new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/get_user_plans", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_property_user_plan-"+listingType+"=>"+response);
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.get("response_code").toString().trim().equals("200")){
                        // Plans sit under data.plans; a missing object or array falls into the
                        // Invalid Response dialog.
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        JSONArray plansArray=dataObject.getJSONArray("plans");
                        getUserPlanJsonResonse(plansArray,propertyID);
                    }else{
                        if(jsonObject.has("response_desc")){
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                }catch (JSONException e){
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("propertyID", propertyID);
                Timber.d("poster_property_user_plan_param-"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                (float) 1.0
        ));

        postRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(postRequest);

    }

    private void getUserPlanJsonResonse(JSONArray jsonArray, String propertyID) {
        List<JSONObject> planJObjectList=new ArrayList<>();
        List<String> planIDList=new ArrayList<>();
        List<String> planTitleList=new ArrayList<>();
        try {
            if(jsonArray.length()>0){
                // The sheet is shown only when at least one plan exists.
                refreshBottomSheetDialog.show();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jJObject = (JSONObject) jsonArray.get(i);
                    planJObjectList.add(jJObject);
                }
                for (int i = 0; i < planJObjectList.size(); i++) {
                    // a malformed plan is skipped, the rest are still listed
                    try {
                        JSONObject jsonObject = planJObjectList.get(i);
                        String planID=jsonObject.get("planID").toString().trim();
                        String planTitle=jsonObject.get("planTitle").toString().trim();
                        // ID and title are added together only after both reads succeed, so
                        // spinner position n maps to planIDList entry n.
                        planIDList.add(planID);
                        planTitleList.add(planTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Titles feed the spinner while IDs stay in the parallel list for lookup by
                // position.
                ArrayAdapter<String> planDataAdapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, planTitleList);

                planDataAdapter.setDropDownViewResource(android.R.layout.
                        simple_spinner_dropdown_item);

                spinner_plan_names.setAdapter(planDataAdapter);

                // A Spinner reports its starting selection as well, so the first plan is wired to
                // the submit button before the user picks one.
                spinner_plan_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String selectedPlanID=planIDList.get(position);
                        setRefreshButtonSubmit(selectedPlanID,propertyID);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }else {
                // No plans: the sheet stays closed.
                refreshBottomSheetDialog.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setRefreshButtonSubmit(String selectedPlanID,String propertyID){
        // Each selection replaces the click listener, so submit sends the plan picked last.
        plan_refresh_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new one-element list per click, e.g. property 123 gives ["123"].
                propertyIDList=new ArrayList<>();
                propertyIDList.add(propertyID);
                refreshPropertyPlan(selectedPlanID,propertyIDList);
            }
        });
    }

    private void refreshPropertyPlan(String planID,ArrayList<String> propertyIDList ){
        StringRequest postRequest=new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/refresh_property_plan", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_property_refresh_plan-"+listingType+"=>"+response);
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.get("response_code").toString().trim().equals("200")){
                        // Success message; closing it also dismisses the sheet and reloads through
                        // the activity.
                        showDialogMessage("Your plan has been refreshed successfully.");
                    }else{
                        if(jsonObject.has("response_desc")){
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                }catch (JSONException e){
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // IDs are joined with commas, so ["123"] is sent as "123" and ["1","2"] as "1,2".
                String propertyIDValue=TextUtils.join(",",propertyIDList);
                params.put("propertyID", propertyIDValue);
                params.put("plan", planID);
                Timber.d("poster_property_refresh_plan_param-"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                (float) 1.0
        ));

        postRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(postRequest);
    }

    public void showDialogMessage(String errorMessage){
        if(getContext()!=null){
            final Dialog dialog = new Dialog(getContext());
            // Not cancelable, so leaving the dialog goes through the close button and its
            // follow-up.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);
            TextView error_message=dialog.findViewById(R.id.error_message);
            TextView close_dialog=dialog.findViewById(R.id.close_dialog);

            error_message.setText(errorMessage);

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Also closes the plan sheet, then casts the host to the dashboard activity
                    // and asks it to swap in the expiry tab with the current query.
                    refreshBottomSheetDialog.dismiss();
                    ((DashPropertyListingPosterActivity)getActivity()).replaceFragment("expiry",listingType,sortOrder,subUserID,filterMap);

                }
            });

            // Stretches the dialog to screen width with content height over the transparent
            // background set above.
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

    }


    /**
     * MARK AS FEEDBACK SECTION
     */

    static final int REQUEST_TYPE_FEED_BACK = 505;

    private void sendToUpdateActivity(int actionType, String subjectLine,
                                            String projectTitle, String projectKey) {
        // The property name and key travel as PROJECT_TITLE and PROJECT_KEY, next to the request
        // type and subject line.
        Intent intent = new Intent(getContext(), UpdateRequestMailPosterActivity.class);
        intent.putExtra("ACTION_TYPE", actionType);
        intent.putExtra("SUBJECT_LINE", subjectLine);
        intent.putExtra("PROJECT_TITLE", projectTitle);
        intent.putExtra("PROJECT_KEY", projectKey);
        startActivity(intent);
    }


    /**
     *  REACTIVATE PROPERTY SECTION
     */

    public void showReactivateDialog(String property_id){
        if(getContext()!=null){
            final Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_confirm_dialog);
            TextView error_message=dialog.findViewById(R.id.error_message);
            error_message.setText("Are you sure you want to send request to reactivate this property?");
            Button yes_btn=dialog.findViewById(R.id.yes_btn);
            Button close_dialog=dialog.findViewById(R.id.close_dialog);

            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request is queued, so the button cannot be
                    // tapped again while it runs.
                    dialog.dismiss();
                    changePropertyStatus(property_id);
                }
            });

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

    }

    private void changePropertyStatus(String property_id) {
        StringRequest postRequest=new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/change_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Checks the activity because the success path casts it to the dashboard activity.
                if(getActivity()==null){
                    return;
                }
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_property_change_status-"+listingType+"=>"+response);
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.get("response_code").toString().trim().equals("200")){
                        // After the toast the dashboard reloads the inactive tab, so the list is
                        // fetched again with the same query.
                        Toast.makeText(getContext(),"Your request has been submitted",Toast.LENGTH_LONG).show();
                        ((DashPropertyListingPosterActivity)getActivity()).replaceFragment("inactive",listingType,sortOrder,subUserID,filterMap);
                    }else{
                        if(jsonObject.has("response_desc")){
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                }catch (JSONException e){
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the property ID with the fixed status value Request.
                params.put("propertyID", property_id);
                params.put("status", "Request");
                Timber.d("poster_property_change_status_param-"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                (float) 1.0
        ));

        postRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(postRequest);
    }
}
