/*
 * Shows one status of a poster's property listings as a paged list and lets the poster act on each
 * listing: view it, edit it, refresh it with a plan, inactivate it with a reason, or send
 * feedback. The status, sort order, sub-user ID and filter map come from the fragment arguments.
 * getPropertyList loads the first page, and getPropertyPagination appends a page each time the
 * adapter reports the bottom; both work out the offset from the shared pageCount field. Row
 * actions come back from the adapter through sendToActivity, which opens other screens or one of
 * two bottom sheets built once at startup. A successful refresh or inactivation ends in
 * showDialogMessage, which hands the current arguments back to the host activity's
 * replaceFragment.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashActivePropertyListingRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.poster.DashPropertyListingPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.UpdateRequestMailPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements ActivityIntentInterface so the adapter, which receives this fragment as its last
 * constructor argument, can report row actions back through sendToActivity.
 */
public class ActivePropertyListingDashFragment extends BaseFragment implements ActivityIntentInterface {
    private static final String TAG = "ActivePropertyListingDashFragment";
    /**
     * Rows of the first page, which are handed to the adapter when it is built. resetRecyclerViews
     * clears this list before each first-page load. Later pages go to the adapter through
     * addJObject rather than being added here.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Default values; onActivityCreated overwrites listingType, sortOrder and subUserID from the
     * arguments, while imageSize keeps its value and is sent as "imagesize" on every list request.
     */
    String listingType = "Active";
    String sortOrder = "date_desc";
    String imageSize = "512X512";
    String subUserID = "";
    /**
     * Zero-based page index that all list requests share. resetRecyclerViews sets it to 0 and each
     * bottom-reached event adds 1; the offset sent is pageCount times RESULT_LIMIT.
     */
    int pageCount = 0;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    /**
     * Kept as a string because it goes straight into the form parameters; the offset arithmetic
     * parses it to the int 10.
     */
    final String RESULT_LIMIT = "10";
    DashActivePropertyListingRecyclerAdapter dashActivePropertyListingRecyclerAdapter;
    LinearLayoutManager mLayoutManager;
    boolean stopScroll = false;
    /**
     * Taken from the arguments. Every list request calls containsKey on it while building
     * parameters, so it must be non-null by the time a request is sent.
     */
    HashMap<String, String> filterMap;
    //refresh
    BottomSheetDialog refreshBottomSheetDialog;
    View refreshBottomSheetView;
    Spinner spinner_plan_names;
    Button plan_refresh_submit;
    /**
     * Reused on each refresh submit. It is cleared first, so it holds exactly one property ID when
     * passed to refreshPropertyPlan.
     */
    ArrayList<String> propertyIDList = new ArrayList<>();
    //inactivate
    BottomSheetDialog inActivateBottomSheetDialog;
    View inActivateBottomSheetView;
    FlexRadioGroup flag_inactivate_radio_wrapper;
    EditText inactivate_reason_message;
    Button inactivate_submit;
    TextView inActivate_error_message;
    /**
     * Keys into inActiveMap, shared by the radio listener, the text watcher, the submit check and
     * the request parameters.
     */
    private static String KEY_REASON_ID = "reason_id";
    private static String KEY_OTHER_REASON_MESSAGE = "other_reason_message";
    /**
     * Holds the inactivation choices as they are made. It lives on the fragment, so a reason or
     * message entered on one opening of the sheet is still there on the next.
     */
    HashMap<String, String> inActiveMap = new HashMap<>();
    /**
     * Passed as the ACTION_TYPE extra for both the mark-sold and the give-feedback actions.
     */
    static final int REQUEST_TYPE_FEED_BACK = 505;


    @Override
    protected int getLayoutResourceID() {
        // Layout that holds the recycler view, the empty-state wrapper and the shimmer placeholder
        // that the bound fields refer to.
        return R.layout.frag_type_property_listing_dash_layout_common;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getArguments is dereferenced without a check, so this fragment needs its arguments set
        // before it is attached. The list request is queued first, but it completes
        // asynchronously, so both bottom sheets are built before any response is handled.
        super.onActivityCreated(savedInstanceState);
        listingType = getArguments().getString("listingType");
        sortOrder = getArguments().getString("sortOrder");
        subUserID = getArguments().getString("subUserID");
        // Unchecked cast of the serialized filter map; if the argument is absent this stays null.
        filterMap = (HashMap<String, String>) getArguments().getSerializable("filterMap");
        getPropertyList(listingType, imageSize, sortOrder, subUserID, filterMap);

        initRefreshBottomSheet();
        initInactivateBottomSheet();
    }

    /**
     * Loads page zero for the given status and filters and replaces whatever list was shown. The
     * shimmer stays visible until the response or the error arrives.
     */
    private void getPropertyList(String listingType, String imageSize, String sortOrder, String subUserID, HashMap<String, String> filterMap) {
        // Resetting first makes the request that follows send offset 0, because getParams reads
        // pageCount only when Volley sends it.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/property_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("poster_property_list-%s=>%s", listingType, response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // response_code is compared as trimmed text, so both a numeric 200 and
                            // the string "200" count as success.
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                getJsonResonse(jsonObject);
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    // The server's own description is shown when present;
                                    // otherwise a generic message is used.
                                    showErrorDialog(jsonObject.get("response_desc").toString().trim());
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (JSONException e) {
                            // Covers a body that is not JSON and a body that lacks response_code,
                            // because get throws JSONException for a missing key.
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_listing.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("status_filter", listingType);
                params.put("sort_by_dd", sortOrder);
                params.put("subUserID", subUserID);
                params.put("imagesize", imageSize);
                // Each filter is copied only when the map holds its key, so the server sees only
                // the filters the caller set.
                if (filterMap.containsKey("purpose_filter")) {
                    params.put("purpose_filter", filterMap.get("purpose_filter"));
                }
                if (filterMap.containsKey("city_filter")) {
                    params.put("city_filter", filterMap.get("city_filter"));
                }
                if (filterMap.containsKey("property_type_filter")) {
                    params.put("property_type_filter", filterMap.get("property_type_filter"));
                }
                if (filterMap.containsKey("bedroom_filter")) {
                    params.put("bedroom_filter", filterMap.get("bedroom_filter"));
                }
                if (filterMap.containsKey("budget_min_price_filter")) {
                    params.put("budget_min_price_filter", filterMap.get("budget_min_price_filter"));
                }
                if (filterMap.containsKey("budget_max_price_filter")) {
                    params.put("budget_max_price_filter", filterMap.get("budget_max_price_filter"));
                }

                if (filterMap.containsKey("date_posted_filter")) {
                    params.put("date_posted_filter", filterMap.get("date_posted_filter"));
                }

                if (filterMap.containsKey("date_updated_filter")) {
                    params.put("date_updated_filter", filterMap.get("date_updated_filter"));
                }
                if (filterMap.containsKey("search_by_id_filter")) {
                    params.put("search_by_id_filter", filterMap.get("search_by_id_filter"));
                }

                // Volley builds the POST body by calling getParams when it sends the request, so
                // this reads the pageCount field at send time, not when the request was built.
                // Example: pageCount 2 gives offset "20" with limit "10", so rows 20 to 29 are
                // fetched.
                int ipageCount = pageCount * Integer.parseInt(RESULT_LIMIT);
                params.put("offset", String.valueOf(ipageCount));
                params.put("limit", RESULT_LIMIT);
                Timber.d("poster_property_list_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Ten-second initial timeout with one retry. With a backoff multiplier of 1.0, Volley
        // doubles the timeout for that retry, to 20 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1.0f));
        // Turns off Volley's response cache, so every load fetches fresh listings and counts.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fills the first page from "data" and stores per-status counts from "properties_count";
     * either key may be missing, and each block is skipped on its own.
     */
    private void getJsonResonse(JSONObject jsonObject) {

        if (jsonObject.has("data")) {
            try {
                JSONArray contactJsonArray = jsonObject.getJSONArray("data");
                // A non-empty page builds a new adapter and layout manager each time, which
                // replaces any earlier adapter on the recycler view.
                if (contactJsonArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < contactJsonArray.length(); i++) {
                        JSONObject contactObject;
                        contactObject = (JSONObject) contactJsonArray.get(i);
                        rvJObjectList.add(contactObject);
                    }

                    dashActivePropertyListingRecyclerAdapter = new DashActivePropertyListingRecyclerAdapter(getContext(), R.layout.recycler_item_dash_property_list_match_parent, rvJObjectList, this);
                    mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashActivePropertyListingRecyclerAdapter);
                    // Signals an insertion at the last index after the adapter has been set with
                    // the full list.
                    dashActivePropertyListingRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                    // The listener moves pageCount forward before the next request is queued, so
                    // the pagination request reads the new page number when its parameters are
                    // built.
                    dashActivePropertyListingRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount += 1;
                            performPagination();
                        }
                    });
                } else {
                    // An empty first page shows the no-property placeholder. An empty later page
                    // keeps it hidden, because rows are already on screen.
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

        // Maps each status name, ignoring case, to a tab count key; unknown statuses are dropped.
        // Example: an entry {"propertyStatus":"Draft","count":"4"} stores count_draft = "4".
        if (jsonObject.has("properties_count")) {
            HashMap<String, String> tabMap = new HashMap<>();
            try {
                JSONArray contactJsonObject = jsonObject.getJSONArray("properties_count");
                for (int i = 0; i < contactJsonObject.length(); i++) {
                    JSONObject json = (JSONObject) contactJsonObject.get(i);
                    String propertyStatus = json.get("propertyStatus").toString().trim();
                    String propertyCount = json.get("count").toString().trim();
                    if (propertyStatus.equalsIgnoreCase("active")) {
                        tabMap.put("count_active", propertyCount);
                    } else if (propertyStatus.equalsIgnoreCase("inactive")) {
                        tabMap.put("count_inactive", propertyCount);
                    } else if (propertyStatus.equalsIgnoreCase("draft")) {
                        tabMap.put("count_draft", propertyCount);
                    } else if (propertyStatus.equalsIgnoreCase("request")) {
                        tabMap.put("count_request", propertyCount);
                    } else if (propertyStatus.equalsIgnoreCase("expiry")) {
                        tabMap.put("count_expiry", propertyCount);
                    }
                }
                // The earlier map is cleared before the new one is stored, so the session keeps
                // counts only from the latest response.
                if (sessionManager != null) {
                    if (sessionManager.getSessionDashTabCount() != null) {
                        sessionManager.setSessionDashTabCount(null);
                    }
                    sessionManager.setSessionDashTabCount(tabMap);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reuses the fields set in onActivityCreated, so every later page is requested with the same
     * status, sort order, sub-user ID and filters as the first page.
     */
    private void performPagination() {
        getPropertyPagination(listingType, imageSize, sortOrder, subUserID, filterMap);
    }


    /**
     * Fetches one more page and appends it through the adapter's addJObject. There is no reset and
     * no shimmer, and an empty page leaves the list as it is. This relies on an adapter already
     * built by getJsonResonse.
     */
    private void getPropertyPagination(String listingType, String imageSize, String sortOrder, String subUserID, HashMap<String, String> filterMap) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/property_list",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_property_list_pagination-%s=>%s", listingType, response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                // getJSONArray throws when "data" is absent, and that ends up in
                                // the invalid-response dialog.
                                JSONArray contactJsonObject = jsonObject.getJSONArray("data");
                                if (contactJsonObject.length() > 0) {
                                    List<JSONObject> rvJObject = new ArrayList<>();
                                    for (int i = 0; i < contactJsonObject.length(); i++) {
                                        JSONObject contactObject;
                                        contactObject = (JSONObject) contactJsonObject.get(i);
                                        rvJObject.add(contactObject);
                                    }
                                    dashActivePropertyListingRecyclerAdapter.addJObject(rvJObject);
                                }

                            } else {
                                if (jsonObject.has("response_desc")) {
                                    showErrorDialog(jsonObject.get("response_desc").toString().trim());
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("status_filter", listingType);
                params.put("sort_by_dd", sortOrder);
                params.put("subUserID", subUserID);
                params.put("imagesize", imageSize);

                if (filterMap.containsKey("purpose_filter")) {
                    params.put("purpose_filter", filterMap.get("purpose_filter"));
                }

                if (filterMap.containsKey("city_filter")) {
                    params.put("city_filter", filterMap.get("city_filter"));
                }
                if (filterMap.containsKey("property_type_filter")) {
                    params.put("property_type_filter", filterMap.get("property_type_filter"));
                }

                if (filterMap.containsKey("bedroom_filter")) {
                    params.put("bedroom_filter", filterMap.get("bedroom_filter"));
                }
                if (filterMap.containsKey("budget_min_price_filter")) {
                    params.put("budget_min_price_filter", filterMap.get("budget_min_price_filter"));
                }
                if (filterMap.containsKey("budget_max_price_filter")) {
                    params.put("budget_max_price_filter", filterMap.get("budget_max_price_filter"));
                }

                if (filterMap.containsKey("date_posted_filter")) {
                    params.put("date_posted_filter", filterMap.get("date_posted_filter"));
                }

                if (filterMap.containsKey("date_updated_filter")) {
                    params.put("date_updated_filter", filterMap.get("date_updated_filter"));
                }
                if (filterMap.containsKey("search_by_id_filter")) {
                    params.put("search_by_id_filter", filterMap.get("search_by_id_filter"));
                }

                // Same offset rule as the first page. onBottomReached has already incremented
                // pageCount, so the first pagination call sends offset "10", the next "20", and so
                // on.
                int cPageCount = pageCount * Integer.parseInt(RESULT_LIMIT);
                params.put("offset", String.valueOf(cPageCount));
                params.put("limit", RESULT_LIMIT);
                Timber.d("poster_property_list_pagination_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Returns the list to its first-page state: page index 0, an empty backing list and no child
     * views left in the recycler view.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }

    @Override
    public void sendToActivity(String actionType, JSONObject jsonObject) {
        try {
            String propertyKey = jsonObject.get("propertyKey").toString().trim();
            String propertyID = jsonObject.get("propertyID").toString().trim();
            String projectTitle = jsonObject.get("propertyName").toString().trim();

            if (actionType.equalsIgnoreCase("view_action")) {
                Intent intent = new Intent(getContext(), PropertyDetailsActivity.class);
                intent.putExtra("property_key", propertyKey);
                startActivity(intent);
            }

            if (actionType.equalsIgnoreCase("edit_action")) {
                // Editing needs a web-view session ID from the session manager; if it is empty,
                // the tap does nothing.
                String sessionID = sessionManager.getPYPWebViewSessionID();
                if (!TextUtils.isEmpty(sessionID)) {
                    String url = AppUrl.getEditPYPUrl(propertyID, sessionID);
                    Intent intent = new Intent(getContext(), PYPPosterActivity.class);
                    intent.putExtra("pyp_url", url);
                    startActivity(intent);
                }

            }

            if (actionType.equalsIgnoreCase("refresh_action")) {
                // Does not open the sheet yet; the sheet appears only once the plan request
                // returns a non-empty list.
                showRefreshBottomSheet(propertyID);
            }

            if (actionType.equalsIgnoreCase("inactive_action")) {
                showInactivateBottomSheet(propertyID);
            }

            // Marking a listing sold and giving feedback open the same mail screen with the same
            // request type and subject line.
            if (actionType.equalsIgnoreCase("mark_sold_action")) {
                sendToUpdateActivity(REQUEST_TYPE_FEED_BACK, "Your feedback for " + projectTitle, projectTitle, propertyKey);
            }

            if (actionType.equalsIgnoreCase("give_feedback_action")) {
                sendToUpdateActivity(REQUEST_TYPE_FEED_BACK, "Your feedback for " + projectTitle, projectTitle, propertyKey);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initRefreshBottomSheet() {
        // Built once and reused for every refresh. The view is inflated with no parent because the
        // dialog provides its container.
        refreshBottomSheetDialog = new BottomSheetDialog(getContext());
        refreshBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_prop_refresh_bottom_sheet_sort, null);
        refreshBottomSheetDialog.setContentView(refreshBottomSheetView);
        spinner_plan_names = refreshBottomSheetView.findViewById(R.id.spinner_plan_names);
        plan_refresh_submit = refreshBottomSheetView.findViewById(R.id.plan_refresh_submit);
    }

    private void showRefreshBottomSheet(String propertyID) {
        getPropertyUserPlan(propertyID);
    }

    /**
     * Asks the server which plans can refresh this property, with a progress dialog shown while
     * the request runs. The plans arrive under data.plans, and a missing level throws
     * JSONException, which shows the invalid-response dialog.
     */
    private void getPropertyUserPlan(String propertyID) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/get_user_plans",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_property_user_plan-%s=>%s", listingType, response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                JSONArray planJsonArray = json.getJSONArray("plans");
                                getUserPlanJsonResonse(planJsonArray, propertyID);
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    showErrorDialog(jsonObject.get("response_desc").toString().trim());
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("propertyID", propertyID);
                Timber.d("poster_property_user_plan_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the refresh sheet, then fills its spinner with plan titles. planIDList runs parallel
     * to the titles, so a spinner position indexes the matching plan ID.
     */
    private void getUserPlanJsonResonse(JSONArray planJsonArray, String propertyID) {
        List<JSONObject> planJObj = new ArrayList<>();
        List<String> spinnerTitle = new ArrayList<>();
        List<String> planIDList = new ArrayList<>();
        try {
            if (planJsonArray.length() > 0) {
                // The sheet is shown before the spinner is filled, and this happens only when at
                // least one plan exists.
                refreshBottomSheetDialog.show();
                for (int j = 0; j < planJsonArray.length(); j++) {
                    JSONObject planObject;
                    planObject = (JSONObject) planJsonArray.get(j);
                    planJObj.add(planObject);
                }
                //set name list with plan name
                for (int i = 0; i < planJObj.size(); i++) {
                    try {
                        JSONObject planObject;
                        planObject = planJObj.get(i);
                        // Both values are read before either is added. A plan missing either key
                        // is skipped in both lists, which keeps the title and ID positions
                        // aligned.
                        String planID = planObject.get("planID").toString().trim();
                        String planTitle = planObject.get("planTitle").toString().trim();
                        planIDList.add(planID);
                        spinnerTitle.add(planTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //set list into adapter
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerTitle);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_plan_names.setAdapter(dataAdapter);
                // Each selection maps the spinner position to a plan ID. Example: choosing
                // position 1 binds the submit button to planIDList.get(1) together with this
                // property ID.
                spinner_plan_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String planID = planIDList.get(i);
                        setRefreshButtonSubmit(planID, propertyID);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } else {
                // No plans means the sheet is hidden and no spinner data is set.
                refreshBottomSheetDialog.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the submit button's click listener on every selection, so the plan chosen last is
     * the one refreshed.
     */
    private void setRefreshButtonSubmit(String planID, String propertyID) {
        plan_refresh_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                propertyIDList.clear();
                propertyIDList.add(propertyID);
                refreshPropertyPlan(planID, propertyIDList);
            }
        });

    }

    /**
     * Applies the chosen plan to the listed properties. On success, showDialogMessage closes the
     * sheet and asks the host activity to reload the listing.
     */
    private void refreshPropertyPlan(String planID, ArrayList<String> propertyIDList) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/refresh_property_plan",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_property_refresh_plan-%s=>%s", listingType, response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                showDialogMessage("Your plan has been refreshed successfully.");
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    showErrorDialog(jsonObject.get("response_desc").toString().trim());
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The IDs are joined with commas. Example: ["57"] is sent as "57", and ["57","58"]
                // would be sent as "57,58".
                params.put("propertyID", TextUtils.join(",", propertyIDList));
                params.put("plan", planID);
                Timber.d("poster_property_refresh_plan_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    private void initInactivateBottomSheet() {
        // Built once, with one radio button per inactivation reason stored in the session.
        // Malformed reason JSON is caught, and the group is left without buttons.
        inActivateBottomSheetDialog = new BottomSheetDialog(getContext());
        inActivateBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_prop_inactivate_bottom_sheet_sort, null);
        inActivateBottomSheetDialog.setContentView(inActivateBottomSheetView);
        flag_inactivate_radio_wrapper = inActivateBottomSheetView.findViewById(R.id.flag_inactivate_radio_wrapper);
        inactivate_reason_message = inActivateBottomSheetView.findViewById(R.id.inactivate_reason_message);
        inactivate_submit = inActivateBottomSheetView.findViewById(R.id.inactivate_submit);
        inActivate_error_message = inActivateBottomSheetView.findViewById(R.id.inActivate_error_message);
        LayoutInflater inflater = getLayoutInflater();
        String inActivateReason = sessionManager.getInactivatePropReasonSession();

        try {
            // Expects an object whose "data" array holds entries with reasonID and reasonName.
            JSONObject inActivateReasonJson = new JSONObject(inActivateReason);
            JSONArray inActivateReasonJsonArray = inActivateReasonJson.getJSONArray("data");
            if (inActivateReasonJsonArray.length() > 0) {
                for (int i = 0; i < inActivateReasonJsonArray.length(); i++) {
                    // The row is inflated against the group for layout parameters but not
                    // attached; only the RadioButton found inside it is added to the group.
                    View flagInactivateRadioButton = inflater.inflate(R.layout.inflate_layout_filter_radio, flag_inactivate_radio_wrapper, false);
                    RadioButton v = flagInactivateRadioButton.findViewById(R.id.custom_filter_radio);
                    JSONObject reasonObj = (JSONObject) inActivateReasonJsonArray.get(i);
                    String reasonID = reasonObj.get("reasonID").toString().trim();
                    String reasonName = reasonObj.get("reasonName").toString().trim();
                    v.setText(reasonName);
                    // The reason ID becomes the button's view ID, so the checked ID the group
                    // reports is the reason ID itself. reasonID must therefore be an integer
                    // string.
                    v.setId(Integer.valueOf(reasonID));
                    //reason selection listener
                    flag_inactivate_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(FlexRadioGroup group, @IdRes int checkedId) {
                            RadioButton radioButton = group.findViewById(checkedId);
                            int reasonID = radioButton.getId();
                            if (radioButton.isChecked()) {
                                // Reason 3 is the one that needs free text, so only that reason
                                // shows the message field; any other reason hides it again.
                                if (reasonID == 3) {
                                    inactivate_reason_message.setVisibility(View.VISIBLE);

                                } else {
                                    inactivate_reason_message.setVisibility(View.GONE);
                                }
                                // The checked reason is stored as a string, matching the string
                                // comparison with "3" that the submit check makes.
                                inActiveMap.put(KEY_REASON_ID, String.valueOf(reasonID));
                            } else {
                                inActiveMap.remove(KEY_REASON_ID);
                            }
                        }
                    });
                    flag_inactivate_radio_wrapper.addView(v);
                }
                //other reason name
                inactivate_reason_message.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String reasonMsg = String.valueOf(s).trim();
                        if (!TextUtils.isEmpty(reasonMsg)) {
                            inActiveMap.put(KEY_OTHER_REASON_MESSAGE, reasonMsg);
                        } else {
                            inActiveMap.remove(KEY_OTHER_REASON_MESSAGE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the sheet and rebinds submit to this property ID, so the sheet always acts on the row
     * tapped last. Submit needs a reason, and reason 3 also needs a non-blank message; otherwise
     * the error text names what is missing.
     */
    private void showInactivateBottomSheet(String propertyID) {
        inActivateBottomSheetDialog.show();
        inactivate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inActiveMap.containsKey(KEY_REASON_ID)) {
                    String reasonID = inActiveMap.get(KEY_REASON_ID);
                    if(reasonID.equals("3")){
                        if (inActiveMap.containsKey(KEY_OTHER_REASON_MESSAGE)) {
                            inActivate_error_message.setVisibility(View.GONE);
                            changePropertyStatus("3", inActiveMap, propertyID);
                        } else {
                            inActivate_error_message.setVisibility(View.VISIBLE);
                            inActivate_error_message.setText("Please enter other reason");
                        }
                    } else {
                        inActivate_error_message.setVisibility(View.GONE);
                        changePropertyStatus(reasonID, inActiveMap, propertyID);
                    }
                } else {
                    inActivate_error_message.setVisibility(View.VISIBLE);
                    inActivate_error_message.setText("Please select a reason");
                }
            }
        });
    }

    /**
     * Closes the sheet before the request so the progress dialog is not hidden behind it. The
     * status sent is fixed as "Inactive".
     */
    private void changePropertyStatus(String reasonID, HashMap<String, String> inActiveMap, String propertyID) {
        inActivateBottomSheetDialog.dismiss();
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/change_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("change_status_inactivate-=>%s", response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                String status = dataObj.get("status").toString().trim();
                                // Success needs both response_code 200 and data.status equal to
                                // "success", ignoring case. A 200 with any other status shows
                                // "Invalid Request".
                                if (status.equalsIgnoreCase("success")) {
                                    showDialogMessage("Property is successfully scheduled for inactivation.");
                                } else {
                                    showErrorDialog("Invalid Request");
                                }
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    showErrorDialog(jsonObject.get("response_desc").toString().trim());
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }

                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("propertyID", propertyID);
                params.put("status", "Inactive");
                params.put("reason_id", reasonID);
                // other_reason is sent whenever the map holds a message, whatever reason was
                // chosen; with no message it is sent as an empty string.
                if (inActiveMap.containsKey(KEY_OTHER_REASON_MESSAGE)) {
                    params.put("other_reason", inActiveMap.get(KEY_OTHER_REASON_MESSAGE));
                } else {
                    params.put("other_reason", "");
                }

                Timber.d("change_status_inactivate_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Opens the mail screen. The extras carry the request type, the prefilled subject, the listing
     * title and its property key, which is passed as PROJECT_KEY.
     */
    private void sendToUpdateActivity(int requestType, String subjectText, String title, String projectKey) {
        Intent updateIntent = new Intent(getContext(), UpdateRequestMailPosterActivity.class);
        updateIntent.putExtra("ACTION_TYPE", requestType);
        updateIntent.putExtra("SUBJECT_LINE", subjectText);
        updateIntent.putExtra("PROJECT_TITLE", title);
        updateIntent.putExtra("PROJECT_KEY", projectKey);
        startActivity(updateIntent);
    }


    //dialog message
    public void showDialogMessage(String message) {
        // With no context, because the fragment is detached, no dialog is shown. The dialog cannot
        // be cancelled, so its button is the only way to close it.
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            // A transparent window background lets the custom layout's own background shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_message_dialog);

            TextView errorMessage = dialog.findViewById(R.id.error_message);
            TextView okPositiveBtn = dialog.findViewById(R.id.close_dialog);
            errorMessage.setText(message);
            okPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the message dialog and the refresh sheet, which is still open after a
                    // plan refresh. It then hands "active" and the current listing arguments to
                    // the host activity's replaceFragment; the cast needs the host to be
                    // DashPropertyListingPosterActivity.
                    dialog.dismiss();
                    refreshBottomSheetDialog.dismiss();
                    SwipeRefreshLayout swipeToRefresh = getActivity().findViewById(R.id.swipeToRefresh);
                    ((DashPropertyListingPosterActivity) getActivity()).replaceFragment("active", listingType, sortOrder, subUserID, filterMap);
                }
            });
            // Applied after setContentView so the dialog spans the full width and wraps its
            // height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }
}
