/*
 * Loads a poster's property listings for one status from a remote list endpoint and shows them in
 * a RecyclerView with paging. onActivityCreated reads the status, sort order, sub-user ID and
 * filter map from the fragment arguments and calls getPropertyList, which resets paging state and
 * posts the first page. getJsonResonse then fills rvJObjectList and installs the adapter, whose
 * bottom-reached callback drives getPropertyPagination to append later pages. pageCount,
 * pageLoading and stopScroll are shared by these paths and decide which offset is requested and
 * whether another page may be fetched. Row clicks return through sendToActivity, which opens a
 * details screen or an edit web screen.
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
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashRequestedPropertyListingRecyclerAdapter;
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

public class RequestedPropertyListingDashFragment extends BaseFragment implements ActivityIntentInterface {

    private static final String TAG = RequestedPropertyListingDashFragment.class.getSimpleName();
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    DashRequestedPropertyListingRecyclerAdapter dashRequestedPropertyListingRecyclerAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Rows shown by the adapter. The same list object is passed to the adapter in getJsonResonse
     * and is cleared by resetRecyclerViews before each first-page load.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    String listingType = "Request";
    String sortOrder = "date_desc";
    String imageSize = "512X512";
    String subUserID = "";
    /**
     * Index of the last page whose rows were added, with 0 as the first page. It only advances
     * when a later page returns rows, so the next request's offset is (pageCount + 1) * 10.
     */
    int pageCount = 0;
    /**
     * Page size sent as limit. It is kept as a string and parsed to int for the offset arithmetic.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Set once a later page comes back empty, so the bottom-reached callback stops requesting. It
     * is reset for each new first-page load.
     */
    boolean stopScroll = false;
    /**
     * True while a later-page request is in flight, so repeated bottom-reached callbacks don't
     * send duplicate requests. It is cleared in both the success and the error listener.
     */
    boolean pageLoading = false;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    /**
     * Optional extra filters. Only the nine keys checked in getParams are forwarded; any other
     * entries are ignored.
     */
    HashMap<String, String> filterMap;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The argument values replace the field defaults; a key missing from the arguments yields
        // null here.
        listingType = getArguments().getString("listingType");
        sortOrder = getArguments().getString("sortOrder");
        subUserID = getArguments().getString("subUserID");
        filterMap = (HashMap<String, String>) getArguments().getSerializable("filterMap");

        Timber.d("sortOrder_active: " + sortOrder);
        getPropertyList(listingType, imageSize, sortOrder, subUserID, filterMap);
    }

    /**
     * Starts a fresh listing: it clears rows and paging state, shows the shimmer placeholder, then
     * posts the first page. The listener hides the shimmer in both outcomes. A response_code of
     * 200 is handed to getJsonResonse; otherwise the server's response_desc or a generic message
     * is shown, and unparseable JSON shows an invalid-response message.
     */
    private void getPropertyList(String listingType, String imageSize, String sortOrder, String subUserID, HashMap<String, String> filterMap) {
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest str2 = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_property_list-" + listingType + "=>" + response);
                try {
                    JSONObject latest_Prop_Json_Obj = new JSONObject(response);
                    if (latest_Prop_Json_Obj.get("response_code").toString().trim().equals("200")) {
                        getJsonResonse(latest_Prop_Json_Obj);
                    } else if (latest_Prop_Json_Obj.has("response_desc"))
                        showErrorDialog(latest_Prop_Json_Obj.get("response_desc").toString().trim());
                    else
                        showErrorDialog("Server is not responding.Please try again");

                } catch (JSONException e1) {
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
            // Volley calls this when it builds the form body, so the values are read at send time.
            // The four base keys are always sent, and each filter key is sent only if it is
            // present in filterMap.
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

                // Right after resetRecyclerViews pageCount is 0, so the first page asks for offset
                // 0 with limit 10, i.e. rows 0 to 9.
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

        // 10 second initial timeout with Volley's default retry count and backoff multiplier.
        // Caching is off, so each load goes to the server.
        str2.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        str2.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(str2);
    }

    /**
     * Builds the list from a 200 response, and does nothing if the data key is absent. A non-empty
     * array is appended to rvJObjectList, and a new adapter and layout manager are installed over
     * that list. A JSONException from a malformed item is only printed, and it stops before the
     * adapter is installed.
     */
    private void getJsonResonse(JSONObject latest_Prop_Json_Obj) {
        if (latest_Prop_Json_Obj.has("data")) {
            try {
                JSONArray jsonArray = latest_Prop_Json_Obj.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int jsonCount = 0; jsonCount < jsonArray.length(); jsonCount++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(jsonCount);
                        rvJObjectList.add(jsonObject);
                    }

                    dashRequestedPropertyListingRecyclerAdapter = new DashRequestedPropertyListingRecyclerAdapter(getContext(), R.layout.recycler_item_dash_requested_property_listing, rvJObjectList, this);
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashRequestedPropertyListingRecyclerAdapter);
                    dashRequestedPropertyListingRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    //Enable paging here.
                    dashRequestedPropertyListingRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // A request already in flight or an earlier empty page blocks further
                            // loads. Otherwise pageLoading is set before the request is sent, so
                            // later callbacks are ignored until a reply arrives.
                            if (pageLoading || stopScroll)
                                return;
                            pageLoading = true;
                            performPagination();
                        }
                    });
                } else {

                    // getPropertyList resets pageCount to 0 before its request, so an empty data
                    // array from that load shows the no-property placeholder.
                    if (pageCount == 0)
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    else
                        no_property_wrapper.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the fields read in onActivityCreated, so later pages keep the same status, sort order
     * and filters as the first page.
     */
    private void performPagination() {
        getPropertyPagination(listingType, imageSize, sortOrder, subUserID, filterMap);
    }

    /**
     * Next-page load for the page after pageCount. Rows are appended to the existing adapter, and
     * there is no shimmer or reset.
     */
    private void getPropertyPagination(String listingType, String imageSize, String sortOrder, String subUserID, HashMap<String, String> filterMap) {
        // Captured once so that the offset sent and the value pageCount takes on success refer to
        // the same page. For example, with pageCount 2 this requests page 3 at offset 30, and
        // pageCount becomes 3 only if rows come back.
        final int requestedPage = pageCount + 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/property_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing so that a later bottom-reached callback can retry after a
                // failed or non-200 reply. pageCount is unchanged in those cases, so the retry
                // asks for the same offset.
                pageLoading = false;
                Timber.d("poster_property_list_pagination-" + listingType + "=>" + response);
                try {
                    JSONObject latest_Prop_Json_Obj_Pagination = new JSONObject(response);
                    if (latest_Prop_Json_Obj_Pagination.get("response_code").toString().trim().equals("200")) {

                        // Unlike the first-page path, a missing data key throws here and is
                        // reported as an invalid response.
                        JSONArray jsonArray = latest_Prop_Json_Obj_Pagination.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            List<JSONObject> rvJObjectListPagination = new ArrayList<>();

                            for (int jsonCount = 0; jsonCount < jsonArray.length(); jsonCount++) {

                                JSONObject jsonObject = (JSONObject) jsonArray.get(jsonCount);
                                rvJObjectListPagination.add(jsonObject);
                            }
                            // Appends through the existing adapter instead of building a new one,
                            // unlike the first-page path.
                            dashRequestedPropertyListingRecyclerAdapter.addJObject(rvJObjectListPagination);
                            pageCount = requestedPage;
                        } else {
                            // An empty page marks the end of results. No further pages are
                            // requested until the next getPropertyList call resets stopScroll.
                            stopScroll = true;
                        }
                    } else if (latest_Prop_Json_Obj_Pagination.has("response_desc"))
                        showErrorDialog(latest_Prop_Json_Obj_Pagination.get("response_desc").toString().trim());
                    else
                        showErrorDialog("Server is not responding.Please try again");

                } catch (JSONException e1) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pageLoading = false;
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

                // Offset of the page this request was created for: requestedPage * 10.
                params.put("offset", String.valueOf(requestedPage * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);

                Timber.d("poster_property_list_pagination_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        // Same 10 second timeout, default retries and disabled caching as the first-page request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Returns the paging flags to their initial state and empties the shared row list before a new
     * first-page load. The previous adapter still refers to this list until getJsonResonse
     * replaces it.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        stopScroll = false;
        pageLoading = false;
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }

    /**
     * The layout resource reported to BaseFragment. The binding class looks up the three bound
     * views by ID in the view it is given.
     */
    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_type_property_listing_dash_layout_common;
    }

    @Override
    public void sendToActivity(String click_string, JSONObject jsonObject) {
        // Both IDs start as empty strings. If a key is missing, the error is printed and the
        // action goes ahead with empty values. propertyKey is read first, so when it is missing
        // propertyID also stays empty.
        String property_key = "";
        String propertyID = "";
        try {
            property_key = jsonObject.get("propertyKey").toString().trim();
            propertyID = jsonObject.get("propertyID").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // view_action opens the property details screen keyed by propertyKey.
        if (click_string.equalsIgnoreCase("view_action")) {
            Intent message = new Intent(getContext(), PropertyDetailsActivity.class);
            message.putExtra("property_key", property_key);
            startActivity(message);
        }
        // edit_action opens the poster web screen for propertyID only when a web-view session ID
        // is stored; with none, the click does nothing. Click strings other than these two are
        // ignored.
        if (click_string.equalsIgnoreCase("edit_action")) {
            String pypWebViewSessionID = sessionManager.getPYPWebViewSessionID();
            if (!TextUtils.isEmpty(pypWebViewSessionID)) {
                String pypUrl = AppUrl.getEditPYPUrl(propertyID, pypWebViewSessionID);
                Intent pypEditIntent = new Intent(getContext(), PYPPosterActivity.class);
                pypEditIntent.putExtra("pyp_url", pypUrl);
                startActivity(pypEditIntent);
            }
        }
    }
}
