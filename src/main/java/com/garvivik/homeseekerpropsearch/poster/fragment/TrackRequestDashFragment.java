/*
 * Lists the poster's tracked requests in a paged list and sends resolved or not-resolved feedback
 * for one request. initClassFields parses the "dataJObject" argument to get user_access.
 * getTrackRequestList then resets the paging state and loads the first page, and getJsonResonse
 * builds the adapter with a bottom-reached listener. Each bottom event calls performPagination,
 * which loads the next offset and appends rows through the adapter. pageCount, isLoadingPage and
 * stopScroll are shared by these calls and keep one page request in flight at a time. The adapter
 * reports ticket actions through trackTicketAction, which posts feedback; on success a bottom
 * sheet is shown, and dismissing it asks the host activity to swap fragments.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardTrackRequestAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.poster.DashMyRequestsPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.RefreshActivityInterface;
import com.garvivik.homeseekerpropsearch.poster.core.TrackRequestTicketActionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the ticket-action callback so that the adapter built below can pass this fragment to
 * report a user's answer on a request.
 */
public class TrackRequestDashFragment extends BaseFragment implements TrackRequestTicketActionInterface {
    private static final String TAG = "TrackRequestDashFragment";

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;

    DashboardTrackRequestAdapter dashboardTrackRequestAdapter;
    /**
     * This same list object is handed to the adapter, so clearing it in resetRecyclerViews also
     * empties the adapter's data.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    JSONObject settingDataJObject = null;
    /**
     * Read once from the argument JSON and sent with every list request.
     */
    String user_access = "";
    LinearLayoutManager mLayoutManager;
    RefreshActivityInterface refreshActivityInterface;
    BottomSheetDialog ticketRequestBottomSheetDialog;
    View ticketRequestBottomSheetView;

    /**
     * Zero-based page index. The offset sent is pageCount × 10; for example, page 2 asks from row
     * 20.
     */
    int pageCount = 0;
    /**
     * Used only to turn the page index into an offset; it is never sent as a request field itself.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Set when a page comes back empty, and cleared only by resetRecyclerViews. While it is set,
     * bottom events do nothing.
     */
    boolean stopScroll = false;
    /**
     * True from a bottom event until the page request answers, either way. It blocks duplicate
     * page loads while the user keeps scrolling.
     */
    boolean isLoadingPage = false;

    public TrackRequestDashFragment() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClassFields();
    }

    private void initClassFields() {
        // If the argument is not valid JSON or lacks "user_access", the exception is logged and no
        // list is loaded.
        String dataJObjectString = getArguments().getString("dataJObject");
        try {
            settingDataJObject = new JSONObject(dataJObjectString);
            user_access = settingDataJObject.get("user_access").toString().trim();
            getTrackRequestList(user_access);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getTrackRequestList(final String user_access) {
        // The paging state must be reset before the request is queued. getParams reads pageCount
        // when Volley sends the request, so the first load must see 0.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_myrequests/load_content", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                shimmer_listing.setVisibility(View.GONE);

                Timber.d("poster_track_list-" + user_access + "=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        getJsonResonse(jsonObject1);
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
                params.put("user_access", user_access);
                // This offset is computed at send time from the current pageCount, not when the
                // request object is built.
                params.put("limit_from", String.valueOf((pageCount * Integer.parseInt(RESULT_LIMIT))));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    private void getJsonResonse(JSONObject jsonObject) {

        // If "req_data" is missing, nothing changes, and the no-data wrapper is not shown either.
        if (jsonObject.has("req_data")) {
            try {
                JSONArray lJObjectArray = jsonObject.getJSONArray("req_data");
                if (lJObjectArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < lJObjectArray.length(); i++) {
                        JSONObject hcJObject = (JSONObject) lJObjectArray.get(i);
                        rvJObjectList.add(hcJObject);
                    }
                    // A fresh adapter and layout manager are built on every first-page load,
                    // wrapping the shared rvJObjectList.
                    dashboardTrackRequestAdapter = new DashboardTrackRequestAdapter(getContext(), R.layout.recycler_item_track_request_ticket, rvJObjectList, TrackRequestDashFragment.this);
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardTrackRequestAdapter);

                    dashboardTrackRequestAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                    dashboardTrackRequestAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(final int position) {
                            // pageCount advances before the request, so a bottom-reached event asks
                            // for the next 10 rows unless a page is loading or the data has ended.
                            if (isLoadingPage || stopScroll) {
                                return;
                            }
                            isLoadingPage = true;
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    // This method is only reached from the first-page load after a reset. An empty
                    // first page therefore shows the no-data wrapper.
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
     * Kept as a separate step so the bottom-reached listener only triggers the load and does not
     * build the request.
     */
    private void performPagination() {
        getTrackRequestPagination(user_access);
    }

    /**
     * Uses the same endpoint as the first page, but shows no shimmer. New rows are appended
     * through adapter.addJObject instead of rebuilding the list.
     */
    private void getTrackRequestPagination(final String user_access) {
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_myrequests/load_content", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The loading flag is cleared before parsing, so the next bottom event is allowed
                // whatever this response contains.
                isLoadingPage = false;
                Timber.d("poster_track_list_pagination-" + user_access + "=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // A missing "req_data" throws here and lands in the catch below, which
                        // rolls back the page index.
                        JSONArray lJObjectArray = jsonObject1.getJSONArray("req_data");
                        if (lJObjectArray.length() > 0) {
                            List<JSONObject> pjJObjects = new ArrayList<>();
                            for (int i = 0; i < lJObjectArray.length(); i++) {
                                JSONObject hcJObject = (JSONObject) lJObjectArray.get(i);
                                pjJObjects.add(hcJObject);
                            }
                            dashboardTrackRequestAdapter.addJObject(pjJObjects);
                        } else {
                            // An empty page ends paging. pageCount stays at the empty page's
                            // index, and only a full reset starts over.
                            stopScroll = true;
                        }
                    } else {
                        // On failure the index rolls back so the next bottom event asks for the
                        // same offset again. For example, pageCount 3 fails, drops to 2, and the
                        // next event requests offset 30 again.
                        pageCount--;
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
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
                // A network error clears the flag and rolls back the page index, just as a failed
                // response does.
                isLoadingPage = false;
                pageCount--;
                showVolleyErrorResponse(error);

            }

        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_access", user_access);
                params.put("limit_from", String.valueOf((pageCount * Integer.parseInt(RESULT_LIMIT))));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_track_request_dash_layout;
    }

    @Override
    public void trackTicketAction(String action_type, String raiseRequestID) {
        showTicketRequestBottomSheet(action_type, raiseRequestID);
    }

    private void showTicketRequestBottomSheet(String action_type, String raiseRequestID) {
        getFeedbackResponse(action_type, raiseRequestID);
    }

    /**
     * Posts "req_id" and "isResolved". The modal progress dialog is shown before the request is
     * queued and is hidden when the response arrives.
     */
    private void getFeedbackResponse(final String action_type, final String raiseRequestID) {
        showProgressDialog();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_myrequests/feedback", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();

                Timber.d("poster_request_feedback-" + user_access + "=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String response_type = jsonObject1.get("type").toString().trim();
                        // Only a "success" type, in any letter case, opens the bottom sheet. Any
                        // other type closes the progress dialog and shows nothing.
                        if (response_type.equalsIgnoreCase("success")) {
                            bottomSheetActionOnResponse(action_type);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);

            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("req_id", raiseRequestID);
                params.put("isResolved", action_type);
                Timber.d("poster_request_feedback_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds a new dialog on every successful feedback. The layout depends on the answer: "yes"
     * gives the resolved sheet and "no" gives the request sheet, in any letter case.
     */
    private void bottomSheetActionOnResponse(String action_type) {
        ticketRequestBottomSheetDialog = new BottomSheetDialog(getContext());
        if (action_type.equalsIgnoreCase("yes")) {
            ticketRequestBottomSheetView = getLayoutInflater().inflate(R.layout.dash_ticket_resolved_bottom_sheet, null);
        } else if (action_type.equalsIgnoreCase("no")) {
            ticketRequestBottomSheetView = getLayoutInflater().inflate(R.layout.dash_ticket_request_bottom_sheet, null);
        }
        ticketRequestBottomSheetDialog.setContentView(ticketRequestBottomSheetView);
        ticketRequestBottomSheetDialog.show();
        // On dismiss, the host activity is cast to DashMyRequestsPosterActivity and asked to show
        // "trackRequestFragment". The fragment must be hosted by that activity type for the cast
        // to succeed.
        ticketRequestBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((DashMyRequestsPosterActivity) getActivity()).replaceFragment("trackRequestFragment");
            }
        });
    }

    /**
     * Returns the paging state to its start and empties the shared list. removeAllViews also drops
     * any rows already attached to the list view.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        stopScroll = false;
        isLoadingPage = false;
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }

}
