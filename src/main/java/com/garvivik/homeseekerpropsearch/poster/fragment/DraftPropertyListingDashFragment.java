/*
 * Shows a poster's property listings for one status as a paged list. onActivityCreated reads the
 * arguments and calls getPropertyList, which resets the paging state and posts to the
 * property_list endpoint. getJsonResonse then fills rvJObjectList and builds the adapter. When the
 * adapter reports the bottom, pageCount goes up and getPropertyPagination sends the same request
 * with a larger offset, appending the rows through addJObject. Both requests read the shared
 * fields listingType, sortOrder, subUserID, filterMap and pageCount, while row actions come back
 * through sendToActivity.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashDraftPropertyListingRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;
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
 * Implements ActivityIntentInterface so the adapter, which receives this fragment as its last
 * constructor argument, can forward row actions to sendToActivity.
 */
public class DraftPropertyListingDashFragment extends BaseFragment implements ActivityIntentInterface {
    private static final String TAG = DraftPropertyListingDashFragment.class.getSimpleName();
    /**
     * These three fields are filled by DraftPropertyListingDashFragment_ViewBinding from the
     * inflated layout, so the layout must contain all three IDs.
     */
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    // UI Components for RecyclerView
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * A new adapter is built on each first-page response; pagination appends to whichever instance
     * was built last.
     */
    DashDraftPropertyListingRecyclerAdapter dashDraftPropertyListingRecyclerAdapter;
    LinearLayoutManager mLayoutManager;

    // Arguments & Filters
    String listingType = "Draft";
    /**
     * listingType, sortOrder and subUserID are overwritten from the arguments in
     * onActivityCreated; imageSize is never overwritten, so every request sends 512X512.
     */
    String sortOrder = "date_desc";
    String imageSize = "512X512";
    String subUserID = "";
    /**
     * Only the nine filter keys checked in getParams are forwarded to the server; any other key in
     * this map is ignored.
     */
    HashMap<String, String> filterMap;

    // RecyclerView Pagination
    int pageCount = 0;
    /**
     * Page size, kept as a string because it goes straight into the form params; the offset is
     * pageCount times its parsed value, so pageCount 3 gives offset 30.
     */
    final String RESULT_LIMIT = "10";
    boolean stopScroll = false;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_type_property_listing_dash_layout_common;
    }

    /**
     * The arguments bundle must carry listingType, sortOrder, subUserID and a serializable
     * filterMap; the first page load starts as soon as they are read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listingType = this.getArguments().getString("listingType");
        this.sortOrder = this.getArguments().getString("sortOrder");
        this.subUserID = this.getArguments().getString("subUserID");
        filterMap = (HashMap<String, String>) this.getArguments().getSerializable("filterMap");
        Timber.d("sortOrder_active: " + sortOrder);
        getPropertyList(listingType, imageSize, sortOrder, subUserID, filterMap);
    }

    /**
     * Loads the first page: it clears the earlier results, shows the shimmer placeholder and
     * queues a POST whose outcome is handled asynchronously on the Volley callbacks.
     */
    private void getPropertyList(String listingType, String imageSize, String sortOrder, String subUserID, HashMap<String, String> filterMap) {

        // The reset runs before the request is queued, so the response always starts from an empty
        // list with pageCount 0.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);

        /**
         * Method call to get Poster Property List
         */
        StringRequest req = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_property_list-" + listingType + "=>" + response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // response_code is compared as trimmed text, so a JSON number 200 and the
                    // string "200" both count as success.
                    if (jsonResponse.get("response_code").toString().trim().equals("200")) {
                        getJsonResonse(jsonResponse);
                    } else if (jsonResponse.has("response_desc")) {
                        showErrorDialog(jsonResponse.get("response_desc").toString().trim());
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    // Also reached when response_code is missing or the body is not a JSON object,
                    // because get and the JSONObject constructor throw JSONException.
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The shimmer is hidden on the error path as well, so the placeholder does not
                // stay visible after a failed request.
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            // Volley calls this when it builds the request body, so pageCount is read at send time
            // rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("status_filter", listingType);
                params.put("sort_by_dd", sortOrder);
                params.put("subUserID", subUserID);
                params.put("imagesize", imageSize);

                // Each filter is added only when its key is present, and a value stored under a
                // present key is sent as it is.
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

                // After the reset, pageCount is 0 here, so the first load asks for offset 0 and
                // limit 10.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);

                Timber.d("poster_property_list_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Sets a 10-second timeout and keeps Volley's default retry count and backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off, every list request goes to the network instead of being answered from
        // Volley's cache.
        req.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(req);
    }

    /**
     * If the response has no data key, nothing changes, so neither the list nor the empty-state
     * view is shown.
     */
    private void getJsonResonse(JSONObject apiResponse) {
        if (apiResponse.has("data")) {
            try {
                JSONArray jsonArray = apiResponse.getJSONArray("data");
                // A non-empty first page hides the empty-state view, copies every row into
                // rvJObjectList, and then wires up a fresh adapter and layout manager.
                if (jsonArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        rvJObjectList.add(obj);
                    }
                    // The adapter gets rvJObjectList, the row layout, and this fragment as the
                    // receiver for row actions.
                    dashDraftPropertyListingRecyclerAdapter = new DashDraftPropertyListingRecyclerAdapter(
                            getContext(), R.layout.recycler_item_dash_draft_property_listing, rvJObjectList, this);
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashDraftPropertyListingRecyclerAdapter);
                    dashDraftPropertyListingRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                    // RecyclerView Pagination
                    dashDraftPropertyListingRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    // An empty array shows the no-property view only on the first page; an empty
                    // later page keeps the view hidden.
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
     * Passes the current field values, which are the same values the first load used.
     */
    private void performPagination() {
        getPropertyPagination(listingType, imageSize, sortOrder, subUserID, filterMap);
    }

    /**
     * Loads a later page: unlike getPropertyList it neither resets the list nor shows the shimmer,
     * and it appends the rows to the existing adapter.
     */
    private void getPropertyPagination(String listingType, String imageSize, String sortOrder, String subUserID, HashMap<String, String> filterMap) {
        /**
         * Method call to get Poster Property List
         */
        StringRequest req = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("poster_property_list_pagination-" + listingType + "=>" + response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.get("response_code").toString().trim().equals("200")) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("data");
                        // An empty page appends nothing and shows no message, so reaching the end
                        // of the data is silent.
                        if (jsonArray.length() > 0) {
                            List<JSONObject> loadMoreList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                loadMoreList.add(obj);
                            }
                            // The rows arrive as one batch, so the adapter can add the whole page
                            // at once.
                            dashDraftPropertyListingRecyclerAdapter.addJObject(loadMoreList);
                        }
                    } else if (jsonResponse.has("response_desc")) {
                        showErrorDialog(jsonResponse.get("response_desc").toString().trim());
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
                Map<String, String> params = new HashMap<String, String>();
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

                // If the bottom is reached twice, pageCount is 2 and the request asks for offset
                // 20 with limit 10.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);

                Timber.d("poster_property_list_pagination_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to request queue
        req.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(req);
    }

    /**
     * Puts paging back to page zero and empties the shared row list before a fresh first load.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        rvJObjectList.clear();
        // Removes the child views the RecyclerView currently holds, so old rows are not left
        // visible while the new request runs.
        listing_recycler_view.removeAllViews();
    }

    /**
     * Communication between Fragment to Activity.
     */
    @Override
    public void sendToActivity(String eventName, JSONObject data) {
        // If propertyKey is missing, the exception skips the propertyID read too, and both stay
        // empty strings.
        String propertyID = "", propertyKey = "";
        try {
            propertyKey = data.get("propertyKey").toString().trim();
            propertyID = data.get("propertyID").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Event names are matched without regard to case; the details screen receives only the
        // property key.
        if (eventName.equalsIgnoreCase("view_action")) {
            Intent i = new Intent(getContext(), PropertyDetailsActivity.class);
            i.putExtra("property_key", propertyKey);
            startActivity(i);
        }
        // The edit screen opens only when a PYP web-view session ID exists; without one the event
        // is ignored. The URL is built from the property ID and that session ID.
        if (eventName.equalsIgnoreCase("edit_action")) {
            String sessionID = sessionManager.getPYPWebViewSessionID();
            if (!TextUtils.isEmpty(sessionID)) {
                String editPYPUrl = AppUrl.getEditPYPUrl(propertyID, sessionID);
                Intent i = new Intent(getContext(), PYPPosterActivity.class);
                i.putExtra("pyp_url", editPYPUrl);
                startActivity(i);
            }
        }
    }
}
