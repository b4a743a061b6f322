/*
 * Shows the responses received for one property as a paged list, filtered by response type, and
 * lets the user export them as a downloaded file. onActivityCreated reads the property id, key and
 * title from the arguments, loads the first page, wires the export button and builds a three-tab
 * filter bar. Choosing a tab stores the filter in responseType, resets paging state and reloads
 * page one. When the adapter reports the list bottom, pageCount and stopScroll gate a request for
 * the next page, whose rows are appended through the adapter. Export posts the current filter,
 * gets a file path back and hands it to the system DownloadManager, while row actions from the
 * adapter come back through onEditFlagClick to open a mail or dialer app.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardPropertyResponseAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements ResponseEditFlagInterface so that the adapter built in getJsonResonse, which receives
 * this fragment as its listener, can pass row actions back through onEditFlagClick.
 */
public class ResponsePropertyStatsDashFragment extends BaseFragment implements ResponseEditFlagInterface {
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;

    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    /**
     * The three tab items are built in setupFilterPanel, and the order in which they are added
     * fixes the positions 0, 1 and 2 that onTabSelected maps to response types.
     */
    AHBottomNavigationItem allResponseAction, viewedContactAction, sitevisitRequestAction, exportExcelAction;

    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;

    @BindView(R.id.export_responses)
    FloatingActionButton export_responses;

    /**
     * Recreated on every non-empty first-page reply in getJsonResonse; getResponsePagination
     * appends through it, so paging only works after a first page has arrived.
     */
    DashboardPropertyResponseAdapter dashboardPropertyResponseAdapter;

    LinearLayoutManager mLayoutManager;

    /**
     * Holds the rows of the current filter's first page; the adapter is built over this list, and
     * resetRecyclerViews empties it before each first-page load.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Sent as optionSlctd by both list requests and the export; tab selection overwrites it, and
     * it starts as the value mapped to the first tab.
     */
    String responseType = "all_responses";
    /**
     * objectID, objectKey and objectName are filled from the fragment arguments in
     * onActivityCreated, while object keeps the same value for every request.
     */
    String objectID = "", objectKey = "", object = "Property", objectName = "";

    private static final String TAG = "ResponsePropertyStatsDashFragment";

    /**
     * Index of the last requested page; the offset sent is pageCount × RESULT_LIMIT, so pageCount
     * 2 requests rows from offset 20.
     */
    int pageCount = 0;
    /**
     * Kept as a string because it goes straight into the request params; it is parsed to an int
     * for the offset and the short-page checks.
     */
    final String RESULT_LIMIT = "10";

    public ResponsePropertyStatsDashFragment() {
        stopScroll = false;
    }

    /**
     * True while a next-page request is pending or after a page came back with fewer than
     * RESULT_LIMIT rows; it blocks further onBottomReached paging until a failure or
     * resetRecyclerViews clears it.
     */
    boolean stopScroll;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must already be set when this runs, and each of the three keys is read as
        // a string; a missing key leaves the field null.
        objectID = getArguments().getString("property_id");
        objectKey = getArguments().getString("property_key");
        objectName = getArguments().getString("property_title");
        // The first load uses the default filter and runs before the tab bar is built, so it does
        // not go through onTabSelected.
        getPropertyResponse(responseType, objectID, object);
        exportAction();
        setupFilterPanel();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_response_property_stats_dash_layout;
    }

    private void setupFilterPanel() {
        configAHNavPanel(ah_bottom_nav, R.color.grey_200);
        allResponseAction = new AHBottomNavigationItem(R.string.response_all,
                R.drawable.ic_all, R.color.colorAccent);

        viewedContactAction = new AHBottomNavigationItem(R.string.response_viewed_contact,
                R.drawable.ic_contacted, R.color.colorAccent);

        sitevisitRequestAction = new AHBottomNavigationItem(R.string.response_site_visit_request,
                R.drawable.ic_sitevisit, R.color.colorAccent);

        // The add order sets the tab positions read in onTabSelected.
        ah_bottom_nav.addItem(allResponseAction);
        ah_bottom_nav.addItem(viewedContactAction);
        ah_bottom_nav.addItem(sitevisitRequestAction);
        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A position outside 0 to 2 leaves responseType unchanged, so the reload repeats
                // the current filter; tapping the selected tab again also reloads, since
                // wasSelected is not checked.
                switch (position) {
                    case 0:
                        responseType = "all_responses";
                        break;

                    case 1:
                        responseType = "viewed_contact";
                        break;

                    case 2:
                        responseType = "site_visit_requests";
                        break;
                }
                // Hides the empty-state view before reloading; getJsonResonse shows it again if
                // the new filter returns no rows on page one.
                no_property_wrapper.setVisibility(View.GONE);
                getPropertyResponse(responseType, objectID, object);
                // Returning true lets the tab bar mark the tapped tab as selected.
                return true;
            }
        });
    }

    private void exportAction() {
        export_responses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so the export follows the currently selected
                // tab.
                exportExcel(responseType, objectID, object, objectKey, objectName);
            }
        });
    }

    /**
     * Posts the filter and property details, and on a response_code of 200 passes data.file_path
     * to saveCsv; other codes show response_desc when present, or a generic message. The
     * parameters shadow the fields of the same names, and the progress dialog opened here is
     * hidden at the start of the success listener.
     */
    private void exportExcel(final String responseType, final String objectID, final String object, final String objectKey, final String objectName) {
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.homes.example/apis/v1/poster_property/export_responses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("export_response_list-=>" + response);
                        JSONObject jsonResponse;
                        try {
                            jsonResponse = new JSONObject(response);
                            // The code is compared as trimmed text, so a numeric 200 and the
                            // string "200" both pass.
                            if (jsonResponse.get("response_code").toString().trim().equals("200")) {
                                // getJSONObject throws if data is missing or not an object, and
                                // that JSONException lands in the catch below.
                                String file_path = jsonResponse.getJSONObject("data").get("file_path").toString().trim();
                                saveCsv(file_path);
                            } else if (jsonResponse.has("response_desc")) {
                                String response_desc = jsonResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                Map<String, String> params = new HashMap<>();
                params.put("optionSlctd", responseType);
                params.put("objectID", objectID);
                // The export always starts from the first response, whatever pages have loaded.
                params.put("limitFrom", "0");
                params.put("object", object);
                params.put("objectKey", objectKey);
                params.put("objectName", objectName);
                Timber.d("export_reponse_list_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Allows 10 seconds per attempt with Volley's default retry count and backoff; with
        // caching off, each press reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Uses the last path segment of the URL as the file name, so a path ending in "/exports/r.csv"
     * gives "r.csv". That name becomes both the notification title and the file name in the public
     * Downloads folder.
     */
    private void saveCsv(String file_path) {
        String filePathTokens = file_path.replace("https://", "");
        String[] filePathSplit = filePathTokens.split("/");
        String file_name = filePathSplit[filePathSplit.length - 1];
        String download_path = file_path;
        DownloadManager downloadManager;
        Uri Download_Uri = Uri.parse(download_path);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setDescription("Download");
        request.setTitle(file_name);
        request.allowScanningByMediaScanner();
//after getting file it will show in the notification bar
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //Download manager gives access to these two network types
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
//InitialisedownloadManagerobject
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system service runs the download, and its progress and
        // completion appear in the notification bar.
        downloadManager.enqueue(request);
    }

    /**
     * Loads page one for a filter: it resets paging, clears the list, shows the shimmer
     * placeholder and posts the request. The shimmer is hidden again in both the success and the
     * error listener.
     */
    private void getPropertyResponse(final String responseType, final String objectID, final String object) {
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.homes.example/apis/v1/poster_project/property_responses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("property_response_list-"+responseType+"=>" + response);
                        JSONObject jsonResponse;
                        try {
                            jsonResponse = new JSONObject(response);
                            if (jsonResponse.get("response_code").toString().trim().equals("200")) {
                                // A 200 reply goes to getJsonResonse, which fills the list and
                                // sets up paging.
                                getJsonResonse(jsonResponse);
                            } else if (jsonResponse.has("response_desc")) {
                                String response_desc = jsonResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("optionSlctd", responseType);
                params.put("objectID", objectID);
                params.put("object", object);
                // Volley calls getParams when it builds the body, so the offset uses pageCount at
                // send time; after the reset that is 0 × 10 = 0.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("property_response_list_param-"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Handles a first-page reply: a non-empty data array is appended to rvJObjectList, a new
     * adapter and layout manager are attached and the bottom-reached listener is set. An empty
     * array hides the export button, a reply without data changes nothing, and a JSON error is
     * only printed.
     */
    private void getJsonResonse(JSONObject JObject) {
        JSONArray responseArray;
        if (JObject.has("data")) {
            try {
                responseArray = JObject.getJSONArray("data");
                if (responseArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    export_responses.show();
                    for (int i = 0; i < responseArray.length(); i++) {
                        // Each element must be a JSON object, or the cast fails.
                        JSONObject responseObject = (JSONObject) responseArray.get(i);
                        rvJObjectList.add(responseObject);
                    }
                    dashboardPropertyResponseAdapter = new DashboardPropertyResponseAdapter(getContext(), R.layout.recycler_item_response_listing, rvJObjectList, this);
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardPropertyResponseAdapter);
                    dashboardPropertyResponseAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    dashboardPropertyResponseAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // Paging continues only if this first page returned at least
                            // RESULT_LIMIT (10) items, no page request is pending and no later
                            // page has come back short.
                            if (!stopScroll && responseArray.length() >= Integer.parseInt(RESULT_LIMIT)) {
                                // Set before the request so that bottom events arriving while it
                                // is pending do nothing.
                                stopScroll = true;
                                // Advanced before sending so getParams computes the next offset,
                                // for example 1 × 10 = 10; every failure path in
                                // getResponsePagination steps it back.
                                pageCount++;
                                performPagination();
                            }
                        }
                    });

                } else {
                    // The empty-state view is shown only when pageCount is 0, that is, when page
                    // one itself is empty.
                    if (pageCount == 0)
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    else
                        no_property_wrapper.setVisibility(View.GONE);
                    export_responses.hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the next page using the current filter and property fields.
     */
    private void performPagination() {
        getResponsePagination(responseType, objectID, object);
    }

    /**
     * Fetches the page at pageCount and appends it through the adapter's addJObject; unlike the
     * first-page load, it shows no shimmer and keeps the existing rows.
     */
    private void getResponsePagination(final String responseType, final String objectID, final String object) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.homes.example/apis/v1/poster_project/property_responses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("property_response_list_pagination-"+responseType+"=>" + response);
                        JSONObject jsonResponse;
                        try {
                            jsonResponse = new JSONObject(response);
                            if (jsonResponse.get("response_code").toString().trim().equals("200")) {
                                JSONArray responseArray = jsonResponse.getJSONArray("data");
                                // A short page ends paging: 7 rows (fewer than 10) or an empty
                                // page leave stopScroll true, while a full 10 clears it so the
                                // next bottom event loads more.
                                stopScroll = responseArray.length() < Integer.parseInt(RESULT_LIMIT);
                                if (responseArray.length() > 0) {
                                    List<JSONObject> rvListitem = new ArrayList<JSONObject>();
                                    for (int i = 0; i < responseArray.length(); i++) {
                                        JSONObject responseObject = (JSONObject) responseArray.get(i);
                                        rvListitem.add(responseObject);
                                    }
                                    // The new rows go to the adapter's addJObject rather than
                                    // being added to rvJObjectList here.
                                    dashboardPropertyResponseAdapter.addJObject(rvListitem);
                                }

                            } else if (jsonResponse.has("response_desc")) {
                                // Each failure path undoes the pageCount increment and clears
                                // stopScroll, so the next bottom event retries the same offset.
                                pageCount--;
                                stopScroll = false;
                                String response_desc = jsonResponse.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                pageCount--;
                                stopScroll = false;
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            pageCount--;
                            stopScroll = false;
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures roll back paging the same way as server errors.
                pageCount--;
                stopScroll = false;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("optionSlctd", responseType);
                params.put("objectID", objectID);
                params.put("object", object);
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("property_response_list_pagination_param-"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Returns paging to page one and empties the row list; removeAllViews detaches the current row
     * views until the next first-page reply rebuilds the list.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        stopScroll = false;
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }

    /**
     * Handles row actions from the adapter: for send_mail_action, editType is used as the mail
     * address, and for call_phone_action as the phone number. Flags match case-insensitively, and
     * any other flag does nothing.
     */
    @Override
    public void onEditFlagClick(String flag, JSONObject jsonObject, int position, String editType, String commentField) {
        // position must index into rvJObjectList, or get throws IndexOutOfBoundsException.
        final JSONObject item = rvJObjectList.get(position);
        if(flag.equalsIgnoreCase("send_mail_action")){
            // ACTION_SENDTO with a mailto: URI limits the picker to mail apps, and createChooser
            // shows it with the given title.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+editType)), "Mail to "+editType));
        } else if(flag.equalsIgnoreCase("call_phone_action")){
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
            Intent call_intent=new Intent(Intent.ACTION_DIAL);
            call_intent.setData(Uri.parse("tel:"+editType));
            startActivity(call_intent);
        }
    }
}
