/*
 * Shows a paged list of responses to one project, filtered by a bottom tab bar, and lets the user
 * export the current filter as a file that the system download manager saves. onActivityCreated
 * reads the project's ID, key and name from the arguments, loads the first page, then wires the
 * export button and the tabs. Each tab change resets the shared list, page counter and scroll
 * guard, then reloads page 0 through getProjectResponse, whose success path builds the adapter in
 * getJsonResonse. The adapter's bottom-reached callback then drives getResponsePagination, which
 * uses pageCount and stopScroll to request one further page of 10 at a time.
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
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardProjectResponseAdapter;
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

public class ResponseProjectStatsDashFragment extends BaseFragment implements ResponseEditFlagInterface {
    private static final String TAG = ResponseProjectStatsDashFragment.class.getSimpleName();
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    @BindView(R.id.export_responses)
    FloatingActionButton export_responses;
    /**
     * Rebuilt on each page-0 load; pagination appends to whichever instance is current at that
     * moment.
     */
    DashboardProjectResponseAdapter dashboardProjectResponseAdapter;
    /**
     * allResponseAction through sitevisitRequestAction become tabs 0 to 3 in setupFilterPanel, in
     * that order, and that order decides which responseType string is sent.
     */
    AHBottomNavigationItem allResponseAction, viewedContactAction, showedInterestAction, sitevisitRequestAction, exportExcelAction;
    LinearLayoutManager mLayoutManager;
    /**
     * Rows from the page-0 response; cleared by resetRecyclerViews before every reload and handed
     * to each newly built adapter.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * responseType starts as all_responses to match tab 0; object is fixed to Project for every
     * request, while objectKey and objectName are sent only with the export.
     */
    String responseType = "all_responses", objectID = "", objectKey = "", object = "Project", objectName = "";
    /**
     * Zero-based page index; the offset sent is pageCount times RESULT_LIMIT, so page 2 asks for
     * rows from offset 20.
     */
    int pageCount = 0;
    /**
     * Page size kept as a string because it goes straight into the request parameters; it is
     * parsed to int for the offset and full-page checks.
     */
    final String RESULT_LIMIT = "10";
    /**
     * True while a page request is pending or after a page came back short; blocks further
     * bottom-reached requests until a reset or a full page arrives.
     */
    boolean stopScroll = false;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_response_project_stats_dash_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must return a Bundle here, or this line throws; the first load starts
        // before the tabs exist and uses the default responseType.
        objectID = getArguments().getString("objectID");
        objectKey = getArguments().getString("objectKey");
        objectName = getArguments().getString("objectName");
        getProjectResponse(responseType, objectID, object);
        exportAction();
        setupFilterPanel();
    }

    /**
     * Static checks of shared external storage: this one is true only for a read-only mount, the
     * next only for a writable mount.
     */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * Adds the four filter tabs and maps the selected position to the responseType used by both
     * list requests and the export.
     */
    private void setupFilterPanel() {
        configAHNavPanel(ah_bottom_nav, R.color.grey_200);
        allResponseAction = new AHBottomNavigationItem(R.string.response_all, R.drawable.ic_all, R.color.colorAccent);
        viewedContactAction = new AHBottomNavigationItem(R.string.response_viewed_contact, R.drawable.ic_contacted, R.color.colorAccent);
        showedInterestAction = new AHBottomNavigationItem(R.string.response_showed_interest, R.drawable.ic_thumbs_up, R.color.colorAccent);
        sitevisitRequestAction = new AHBottomNavigationItem(R.string.response_site_visit_request, R.drawable.ic_sitevisit_primary_dark, R.color.colorAccent);

        ah_bottom_nav.addItem(allResponseAction);
        ah_bottom_nav.addItem(viewedContactAction);
        ah_bottom_nav.addItem(showedInterestAction);
        ah_bottom_nav.addItem(sitevisitRequestAction);

        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Positions outside 0 to 3 leave responseType unchanged; reselecting the current
                // tab still reloads, since wasSelected is not checked.
                switch (position) {
                    case 0:
                        responseType = "all_responses";
                        break;
                    case 1:
                        responseType = "viewed_contact";
                        break;
                    case 2:
                        responseType = "showed_interest";
                        break;
                    case 3:
                        responseType = "site_visit_requests";
                        break;
                }
                // Hides the empty placeholder before the reload so a previous filter's empty state
                // does not remain while the shimmer shows.
                no_property_wrapper.setVisibility(View.GONE);
                getProjectResponse(responseType, objectID, object);
                // Returning true lets the bar mark the tapped tab as selected.
                return true;
            }
        });
    }

    /**
     * The click reads responseType at click time, so the export follows whichever tab is selected
     * then.
     */
    private void exportAction() {
        export_responses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportExcel(responseType, objectID, object, objectKey, objectName);
            }
        });
    }

    /**
     * Asks the server to build an export file for the given filter and, on a 200 code, passes the
     * returned file_path URL to saveCsv. Other codes show response_desc when present, otherwise a
     * generic message; a body that is not JSON or lacks response_code shows the invalid-response
     * message.
     */
    private void exportExcel(String option_slected, String objectID, String object, String objectKey, String objectName) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propportal.example/apis/v1/poster_property/export_responses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("export_response_list-=>" + response);
                        try {
                            JSONObject json_response = new JSONObject(response);
                            // Comparing the string form accepts response_code as either the number
                            // 200 or the text "200".
                            if (String.valueOf(json_response.get("response_code")).trim().equals("200")) {
                                String file_path = String.valueOf(json_response.getJSONObject("data").get("file_path")).trim();
                                saveCsv(file_path);
                            } else if (json_response.has("response_desc")) {
                                String response_desc = json_response.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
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
                params.put("optionSlctd", option_slected);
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
        // Ten-second timeout with one retry; with the 1.0 multiplier Volley doubles the timeout to
        // 20 seconds for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Caching is off so each export or reload reaches the server instead of replaying an
        // earlier response.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Loads page 0 for the given filter: resets paging state and the list first, shows the shimmer
     * until a response or error arrives, and hands a 200 response to getJsonResonse.
     */
    private void getProjectResponse(final String listingType, String objectID, String object) {
        // Must run before the request is queued so that getParams, which reads the pageCount
        // field, sends offset 0.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propportal.example/apis/v1/poster_project/property_responses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("property_response_list-" + listingType + "=>" + response);
                        try {
                            JSONObject json_response = new JSONObject(response);
                            if (String.valueOf(json_response.get("response_code")).trim().equals("200")) {
                                getJsonResonse(json_response);
                            } else if (json_response.has("response_desc")) {
                                String response_desc = json_response.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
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
                params.put("optionSlctd", listingType);
                params.put("objectID", objectID);
                params.put("object", object);
                // Built from the field when Volley asks for the body; after the reset pageCount is
                // 0, so 0 times 10 gives offset 0.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("property_response_list_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fills rvJObjectList from the data array and attaches a fresh adapter, layout manager and
     * animator to the list. A non-empty page shows the export button; an empty one hides it and
     * shows the no-data placeholder when it is the first page. A response without data changes
     * nothing, and a JSON error is only printed.
     */
    private void getJsonResonse(JSONObject json_response) {
        if (json_response.has("data")) {
            try {
                JSONArray dataArray = json_response.getJSONArray("data");
                if (dataArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    export_responses.show();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = (JSONObject) dataArray.get(i);
                        rvJObjectList.add(dataObject);
                    }
                    // The fragment itself is passed as the ResponseEditFlagInterface callback, so
                    // row actions arrive in onEditFlagClick.
                    dashboardProjectResponseAdapter = new DashboardProjectResponseAdapter(getContext(), R.layout.recycler_item_response_listing, rvJObjectList, ResponseProjectStatsDashFragment.this);
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardProjectResponseAdapter);
                    dashboardProjectResponseAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    dashboardProjectResponseAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // Another page is requested only when the first response filled a
                            // whole page (10 items), no page request is pending and no later page
                            // has come back short: stopScroll covers the last two.
                            if (!stopScroll && dataArray.length() >= Integer.parseInt(RESULT_LIMIT)) {
                                // Set before the request so repeated bottom-reached calls while
                                // scrolling cannot queue the same page twice; pageCount rises
                                // first so getParams asks for the next offset, for example 1 gives
                                // offset 10.
                                stopScroll = true;
                                pageCount++;
                                performPagination();
                            }
                        }
                    });

                } else {
                    // With pageCount at 0 an empty array means this filter has no responses, so
                    // the placeholder is shown.
                    if (pageCount == 0) {
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    } else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                    export_responses.hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the next page with the filter and object values current at the time of the call.
     */
    private void performPagination() {
        getResponsePagination(responseType, objectID, object);
    }

    /**
     * Appends one page to the current adapter. On 200 it sets stopScroll from the page size, so 10
     * rows allow another request and 7 rows end paging; any other outcome rolls pageCount back by
     * one and clears stopScroll so the next bottom-reached call retries the same offset.
     */
    private void getResponsePagination(final String listingType, String objectID, String object) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propportal.example/apis/v1/poster_project/property_responses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("property_response_list_pagination-" + listingType + "=>" + response);
                        try {
                            JSONObject json_response = new JSONObject(response);
                            if (String.valueOf(json_response.get("response_code")).trim().equals("200")) {
                                // getJSONArray throws when data is missing, which lands in the
                                // catch below and rolls the page back.
                                JSONArray dataArray = json_response.getJSONArray("data");
                                stopScroll = dataArray.length() < Integer.parseInt(RESULT_LIMIT);
                                if (dataArray.length() > 0) {
                                    // A local list holding only this page's rows; it shadows the
                                    // field, and the rows reach the adapter through addJObject.
                                    List<JSONObject> rvJObjectList = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) dataArray.get(i);
                                        rvJObjectList.add(jsonObject);
                                    }
                                    dashboardProjectResponseAdapter.addJObject(rvJObjectList);
                                }
                            } else if (json_response.has("response_desc")) {
                                pageCount--;
                                stopScroll = false;
                                String response_desc = json_response.get("response_desc").toString().trim();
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pageCount--;
                        stopScroll = false;
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("optionSlctd", listingType);
                params.put("objectID", objectID);
                params.put("object", object);
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("property_response_list_pagination_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Returns paging to page 0 and empties the shared list; called only from getProjectResponse
     * before a fresh load.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        stopScroll = false;
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }

    private void saveCsv(String filepath) {

        String urlname = filepath.replace("https://", "");
        String[] separated = urlname.split("/");
        String finalname = separated[separated.length - 1];
        Uri mDownloadUri = Uri.parse(filepath);
        DownloadManager.Request mRequest = new DownloadManager.Request(mDownloadUri);
        mRequest.setDescription("Download");
        mRequest.setTitle(finalname);
        mRequest.allowScanningByMediaScanner();
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Allows both Wi-Fi and mobile data, so the download does not wait for Wi-Fi.
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, finalname);
        DownloadManager mDownloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadManager.enqueue(mRequest);
    }

    @Override
    public void onEditFlagClick(String type, JSONObject json, int position, String value1, String value2) {
        JSONObject response = rvJObjectList.get(position);
        if (type.equalsIgnoreCase("send_mail_action")) {
            Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
            sendEmail.setData(Uri.parse("mailto:" + value1));
            startActivity(Intent.createChooser(sendEmail, "Mail to " + value1));
        } else if (type.equalsIgnoreCase("call_phone_action")) {

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + value1));
            startActivity(callIntent);
        }
    }
}
