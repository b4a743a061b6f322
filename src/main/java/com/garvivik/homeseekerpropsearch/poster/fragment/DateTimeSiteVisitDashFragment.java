/*
 * Shows the poster's site-visit requests as a paged list and lets the poster narrow it by status
 * tab, date range, who cancelled or completed the visit, sort order and sub-user, then act on each
 * row. Every filter change goes through getVisitListing. That method clears the list with
 * resetRecyclerViews and posts the current visitStatus, sortBy, usr_screen, subUserID and the
 * filterMap dates. Later pages come from getVisitPagination when the adapter reports that its
 * bottom was reached. The row adapters call back into onEditFlagClick, sendToActivity and
 * onSubUserTabClick, which open bottom sheets whose choices post lead-status, block, accept,
 * cancel, reschedule, report or feedback requests. filterMap is shared state: it holds both the
 * date-range filter and the inputs of the reschedule, report and feedback sheets.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSiteVisitAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the three callback interfaces so that DashboardSiteVisitAdapter and
 * DashboardSubUserAdapter, which both receive this fragment, can route row taps back here through
 * onEditFlagClick, sendToActivity and onSubUserTabClick.
 */
public class DateTimeSiteVisitDashFragment extends BaseFragment implements SubUserActionInterface,
        ResponseEditFlagInterface, ActivityIntentInterface {
    private static final String TAG = "DateTimeSiteVisitDashFragment";

    @BindView(R.id.ah_top_nav_filter)
    AHBottomNavigation ah_top_nav_filter;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    /**
     * Status tabs of the top bar. The order in which setupTopFilterPanel adds them fixes their
     * positions 0 to 4, and both the tab listener and setVisitSectionCount address tabs by those
     * positions.
     */
    AHBottomNavigationItem allAction, scheduledAction, pendingAction, cancelledAction, completedAction;
    /**
     * Tabs of the bottom bar at positions 0 (filter), 1 (sort) and 2 (sub-user). setNotification
     * calls elsewhere use these positions to show badges.
     */
    AHBottomNavigationItem filterAction, subUserAction, shortAction;
    LinearLayoutManager mLayoutManager;

    /**
     * responseFlagBottomSheetView and responseFlagBottomSheetDialog are rebuilt by three methods:
     * the edit-flag, block and context sheets. reportFlagBottomSheetDialog is shared by the report
     * and feedback sheets, so only the sheet built last is referenced.
     */
    View filterBottomSheetView, dateTimeBottomSheetView, responseFlagBottomSheetView, reportFlagBottomSheetView, sortBottomSheetView, subUserBottomSheetView;
    BottomSheetDialog filterBottomSheetDialog, dateTimeBottomSheetDialog, responseFlagBottomSheetDialog, reportFlagBottomSheetDialog, sortBottomSheetDialog, subUserBottomSheetDialog;

    TextView date_error, time_error, error_finalize, label_bottom_sheet, report_flag_label, reset_sub_user;
    LinearLayout search_date_layout, cancel_filter_wrapper, complete_filter_wrapper, wrapper_date_time, finalise_wrapper;
    Button date_from, date_to, date_time_submit, apply_filters, report_flag_submit;
    TextView reset_filters, select_date;
    FlexRadioGroup cancel_visit_filter, completed_visit_filter, flag_radio_wrapper, sort_radio_group;

    RadioGroup rg_finalise;
    Spinner spinner_select_time;
    EditText report_message;
    DashboardSubUserAdapter dashboardSubUserAdapter;

    /**
     * Current query state, sent by getVisitListing and getVisitPagination. visitStatus follows the
     * selected tab. sortBy is "ASC" or "DESC". usr_screen holds "", "System", "Seeker" or "Owner"
     * from the cancel/complete radios. subUserID is "" until a sub-user row is picked. dateString
     * is scratch text reused by every date dialog.
     */
    String dateString, checkedFlagID = "", checkedFlagName = "", checkedBlockID = "", checkedBlockReasonID = "", checkedBlockName = "", visitStatus = "all", sortBy = "ASC", usr_screen = "", subUserID = "";
    /**
     * Rows of the main list. getJsonResonse appends the first page here and hands this list to the
     * adapter, and onEditFlagClick reads rows from it by adapter position.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    DashboardSiteVisitAdapter dashboardSiteVisitAdapter;
    /**
     * Index 0 is the spinner placeholder, and the real slots run hourly from 07:00 AM to 07:00 PM
     * in ascending order. The same-day check in initDateTimeBottomSheet compares list indexes, so
     * the slots must stay in time order and keep the "hh:00 a" text shape.
     */
    String[] timeArray = {"Select time", "07:00 AM", "08:00 AM",
            "09:00 AM", "10:00 AM", "11:00 AM", "12:00 PM", "01:00 PM", "02:00 PM",
            "03:00 PM", "04:00 PM", "05:00 PM", "06:00 PM", "07:00 PM"};
    /**
     * Built in onActivityCreated. It stays null until then, and setTime and the reschedule
     * validation read it.
     */
    ArrayList<String> timeArrList = null;
    /**
     * Radio labels for the cancelled tab. The check listener maps each label, compared
     * case-insensitively, to a usr_screen value, so changing a label here needs the matching
     * branch changed too.
     */
    String[] cancelledFilterArray = {"Cancelled", "Cancelled (auto)", "Cancelled (by seeker)", "Cancelled (by you)"};
    ArrayList<String> cancelledFilterArrayList = null;
    /**
     * Radio labels for the completed tab. They are mapped to usr_screen by text in the same way as
     * the cancelled labels.
     */
    String[] completedFilterArray = {"Completed", "Completed (auto)", "Completed (by seeker)"};
    ArrayList<String> completedFilterArrayList = null;
    /**
     * String-keyed store for the date filter, the reschedule date and time, the report message and
     * the feedback choice. A null value means "not chosen", and the checks throughout test for
     * null rather than for a missing key.
     */
    HashMap<String, String> filterMap = new HashMap<>();
    /**
     * Parallel lists filled by getResponseFormFieldJson: flagNameList.get(i) is the label whose id
     * is flagIDList.get(i). initResponseFlagBottomSheet reads them by index, so both lists must
     * stay the same length.
     */
    final List<String> flagIDList = new ArrayList<>(), flagNameList = new ArrayList<>();
    /**
     * Parallel lists filled by getResponseBlockFormFieldsJson: index i of each describes the same
     * block reason. initBlockActionBottomSheet finds a reason id through blockIDList.indexOf.
     */
    final List<String> blockIDList = new ArrayList<>(), blockReasonIDList = new ArrayList<>(), blockNameList = new ArrayList<>();
    RecyclerView sub_user_recycler_view;
    /**
     * Scratch fields overwritten each time a date dialog opens. month holds the zero-based
     * Calendar month, so the display code adds 1.
     */
    int day, month, year;

    /**
     * Keys into filterMap. The two date-range keys hold "d-MM-yyyy" text from the dialogs, for
     * example "5-03-" followed by the year, because only the month is zero-padded.
     */
    private static final String KEY_SELECT_FROM = "date_select_from";
    private static final String KEY_SELECT_TO = "date_select_to";
    private static final String KEY_CANCELLED_FILTER = "cancelled_filter";
    private static final String KEY_COMPLETED_FILTER = "completed filter";
    private static final String KEY_SITE_VISIT_DATE = "site_visit_date";
    private static final String KEY_SITE_VISIT_TIME = "site_visit_time";
    private static final String KEY_REPORT_MESSAGE = "report_message";
    private static final String KEY_FEEDBACK_FINALISE = "finalise_status";

    /**
     * pageCount is the index of the page last requested and is reset to 0 by resetRecyclerViews.
     * listGeneration rises on every reset so that a pagination reply can tell whether the list it
     * belonged to has been replaced.
     */
    int pageCount = 0;
    int listGeneration = 0;
    /**
     * Page size as text. getVisitPagination parses it to turn a page index into a row offset, for
     * example page 2 becomes 20.
     */
    final String RESULT_LIMIT = "10";
    private boolean stopScroll = false;

    /**
     * Order matters. The three ArrayList copies must exist before initFilterBottomSheet builds the
     * cancel and complete radios. The first getVisitListing is only queued, so the tab and filter
     * setup that follows runs before its reply arrives. The two form-field requests fill the flag
     * and block lists that the edit sheets read later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        timeArrList = new ArrayList<>(Arrays.asList(timeArray));
        cancelledFilterArrayList = new ArrayList<>(Arrays.asList(cancelledFilterArray));
        completedFilterArrayList = new ArrayList<>(Arrays.asList(completedFilterArray));
        // Sends the default query: status "all", sort "ASC", no usr_screen and no sub-user. With
        // no dates in filterMap this asks for today through one month ahead.
        getVisitListing(visitStatus, sortBy, usr_screen, subUserID);
        setupTopFilterPanel();
        setupFilterPanel();
        initFilterBottomSheet();
        initSortBottomSheet();
        initSubUserBottomSheet();
        getResponseFormFields();
        getBlockFormFields();
    }

    /**
     * Fetches the response-flag choices with an empty POST body and the login headers. On
     * response_code "200" it fills flagNameList and flagIDList. Any other code shows response_desc
     * or a generic message, and an unparsable body shows an invalid-response dialog.
     */
    private void getResponseFormFields() {
        StringRequest getResponseFormFieldRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/get_response_form_fields",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_response_form_field-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // get(...).toString() lets a numeric 200 and a string "200" both match
                            // the check below.
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                getResponseFormFieldJson(jsonObject);
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Volley's DefaultRetryPolicy arguments: a 10 000 ms timeout, one retry, and a backoff
        // multiplier of 1.0, so the retry also waits 10 s. The same policy is used by every
        // request in this class.
        getResponseFormFieldRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Turns off Volley's response cache so every call reaches the server.
        getResponseFormFieldRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(getResponseFormFieldRequest);
    }

    /**
     * Reads data.user_flags as an object whose keys are flag labels and whose values are flag ids.
     * It appends each key to flagNameList and each value to flagIDList, so key order decides the
     * radio order in the edit sheet. A missing "data" leaves both lists unchanged.
     */
    private void getResponseFormFieldJson(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject userObject = dataObject.getJSONObject("user_flags");
                // JSONObject.keys() returns a raw Iterator, hence the String cast on each key and
                // value.
                Iterator flagIterator = userObject.keys();
                while (flagIterator.hasNext()) {
                    String keyObj = (String) flagIterator.next();
                    flagNameList.add(keyObj);
                    try {
                        String valueObj = (String) userObject.get(keyObj);
                        flagIDList.add(valueObj);
                    } catch (org.json.JSONException e) {
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request pattern as getResponseFormFields, against the block-details endpoint. A "200"
     * reply fills the three block lists through getResponseBlockFormFieldsJson.
     */
    private void getBlockFormFields() {
        StringRequest getBlockResponseFormFieldRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/get_block_lead_det",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_response_form_field-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                getResponseBlockFormFieldsJson(jsonObject);
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                Timber.d("poster_response_form_field_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        getBlockResponseFormFieldRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        getBlockResponseFormFieldRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(getBlockResponseFormFieldRequest);
    }

    /**
     * Walks data.details.blocked_reasons and appends id, reason_id and label to their lists at the
     * same index. A JSONException on any entry stops the loop, leaving earlier entries in place.
     */
    private void getResponseBlockFormFieldsJson(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject userObject = dataObject.getJSONObject("details");
                JSONArray blockReasons = userObject.getJSONArray("blocked_reasons");
                for (int i = 0; i < blockReasons.length(); i++) {
                    JSONObject blockObject = (JSONObject) blockReasons.get(i);
                    String id = blockObject.get("id").toString().trim();
                    String reason_id = blockObject.get("reason_id").toString().trim();
                    String label = blockObject.get("label").toString().trim();
                    blockIDList.add(id);
                    blockReasonIDList.add(reason_id);
                    blockNameList.add(label);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a fresh listing: it clears the current rows, shows the shimmer placeholder and posts
     * the filter query. A "200" reply updates the tab badges and builds page zero, and the shimmer
     * is hidden on both a reply and a network error.
     */
    private void getVisitListing(String visit_status, String sort_by, String usr_screen, String subUserID) {
        // Must run before the request is queued. It zeroes pageCount and bumps listGeneration, so
        // pagination replies still in flight for the old list are discarded.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest filterRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_property_visit/filter_sitevisits",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("poster_filter_site_visit_-=>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataValue = jsonObject.getJSONObject("data");
                                setVisitSectionCount(dataValue);
                                getJsonResonse(dataValue);

                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
            // Volley calls getParams when it sends the request, so filterMap and pageCount are
            // read at send time. For "all", both dates set sends them, both null sends today to
            // one month ahead, and exactly one set sends no date keys. Other statuses send empty
            // dates.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("visit_status", visit_status);
                params.put("sort_by", sort_by);
                if (visit_status.equalsIgnoreCase("all")) {
                    if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) != null) {
                        params.put("start_date", filterMap.get(KEY_SELECT_FROM));
                        params.put("end_date", filterMap.get(KEY_SELECT_TO));
                    } else if (filterMap.get(KEY_SELECT_FROM) == null && filterMap.get(KEY_SELECT_TO) == null) {
                        // default range: today until one month ahead
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The default range is formatted as yyyy-MM-dd, whereas dates picked in
                        // the filter sheet are sent in the day-month-year text the dialogs build.
                        String currentDate = sdf.format(new Date());
                        params.put("start_date", currentDate);
                        Calendar c = Calendar.getInstance();
                        // Calendar.add clamps to the end of a shorter month, so from the 31st the
                        // end date becomes the last day of a 30-day next month.
                        c.add(Calendar.MONTH, 1);
                        String nextMonthDate = sdf.format(c.getTime());
                        params.put("end_date", nextMonthDate);
                    }
                } else {
                    params.put("start_date", "");
                    params.put("end_date", "");
                }
                params.put("usr_screen", usr_screen);
                params.put("subUserID", subUserID);
                // getVisitListing always runs after resetRecyclerViews, so this sends 0. Later
                // pages go through getVisitPagination, which sends a row offset instead.
                params.put("limit_from", String.valueOf(pageCount));
                Timber.d("poster_filter_site_visit__param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        filterRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        filterRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(filterRequest);
    }

    /**
     * Copies four counts from the reply into badges on tabs 1 to 4; the "all" tab gets none. Every
     * value is read before any badge is set, so one missing key throws and leaves every badge
     * unchanged.
     */
    private void setVisitSectionCount(JSONObject dataObject) {
        String datetime_count = "", count_scheduled = "", count_pending = "", count_cancelled = "", count_completed = "";
        try {
            datetime_count = dataObject.get("datetime_count").toString().trim();
            count_scheduled = dataObject.get("count_scheduled").toString().trim();
            count_pending = dataObject.get("count_pending").toString().trim();
            count_cancelled = dataObject.get("count_cancelled").toString().trim();
            count_completed = dataObject.get("count_completed").toString().trim();
            ah_top_nav_filter.setNotification(count_scheduled, 1);
            ah_top_nav_filter.setNotification(count_pending, 2);
            ah_top_nav_filter.setNotification(count_cancelled, 3);
            ah_top_nav_filter.setNotification(count_completed, 4);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list from the first page. A non-empty enquiries array is appended to
     * rvJObjectList and a new adapter, layout manager and bottom listener are installed. An empty
     * array shows the empty-state view when pageCount is 0. A reply without "enquiries" changes
     * nothing.
     */
    private void getJsonResonse(JSONObject dataObject) {
        if (dataObject.has("enquiries")) {
            try {
                JSONArray enquiryArray = dataObject.getJSONArray("enquiries");
                if (enquiryArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < enquiryArray.length(); i++) {
                        JSONObject enquiryObject = (JSONObject) enquiryArray.get(i);
                        rvJObjectList.add(enquiryObject);
                    }
                    // The adapter receives this fragment twice, as its ResponseEditFlagInterface
                    // and as its ActivityIntentInterface, which is how row taps reach
                    // onEditFlagClick and sendToActivity.
                    dashboardSiteVisitAdapter = new DashboardSiteVisitAdapter(getContext(), R.layout.recycler_item_dash_site_visit_listing, rvJObjectList,
                            DateTimeSiteVisitDashFragment.this, DateTimeSiteVisitDashFragment.this);
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardSiteVisitAdapter);
                    dashboardSiteVisitAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    // Each bottom-reached event advances pageCount by one before the fetch, so the
                    // next request asks for the following offset, for example pageCount 1 gives
                    // offset 10.
                    dashboardSiteVisitAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {

                        @Override
                        public void onBottomReached(int position) {
                            // load the next page
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    // An empty first page means there are no visits. An empty later page leaves
                    // the rows already shown and keeps the empty-state view hidden.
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
     * Reuses the current field values, so the next page is fetched under the same status, sort,
     * origin and sub-user as the first.
     */
    private void performPagination() {
        getVisitPagination(visitStatus, sortBy, usr_screen, subUserID);
    }

    /**
     * Fetches one more page and appends it through the adapter's addJObject instead of rebuilding
     * the list. requestGeneration captures listGeneration when the request is built; a reply is
     * appended only if no reset happened meanwhile. An empty page appends nothing.
     */
    private void getVisitPagination(String visit_status, String sort_by, String usr_screen, String subUserID) {
        final int requestGeneration = listGeneration;
        StringRequest paginationRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_property_visit/filter_sitevisits",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_filter_site_visit_pagination-=>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray enquiryArray = dataObject.getJSONArray("enquiries");
                                // If the user changed a filter while this page was loading,
                                // listGeneration has moved on and these rows belong to the old
                                // query, so they are dropped.
                                if (enquiryArray.length() > 0 && requestGeneration == listGeneration) {
                                    List<JSONObject> jsonObjectList = new ArrayList<>();
                                    for (int i = 0; i < enquiryArray.length(); i++) {
                                        JSONObject enquiryObject = (JSONObject) enquiryArray.get(i);
                                        jsonObjectList.add(enquiryObject);
                                    }
                                    dashboardSiteVisitAdapter.addJObject(jsonObjectList);
                                }
                            } else {//================================= for error response =================================
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                params.put("visit_status", visit_status);
                params.put("sort_by", sort_by);
                if (visit_status.equalsIgnoreCase("all")) {
                    if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) != null) {
                        params.put("start_date", filterMap.get(KEY_SELECT_FROM));
                        params.put("end_date", filterMap.get(KEY_SELECT_TO));
                    } else if (filterMap.get(KEY_SELECT_FROM) == null && filterMap.get(KEY_SELECT_TO) == null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String currentDate = sdf.format(new Date());
                        params.put("start_date", currentDate);
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.MONTH, 1);
                        String nextMonthDate = sdf.format(c.getTime());
                        params.put("end_date", nextMonthDate);
                    }
                } else {
                    params.put("start_date", "");
                    params.put("end_date", "");
                }
                params.put("usr_screen", usr_screen);
                params.put("subUserID", subUserID);
                // The offset is a row count, pageCount times 10. Page 1 starts at row 10 and page
                // 3 at row 30.
                int limitFrom = pageCount * Integer.parseInt(RESULT_LIMIT);
                params.put("limit_from", String.valueOf(limitFrom));
                Timber.d("poster_filter_site_visit_pagination_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        paginationRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        paginationRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(paginationRequest);
    }

    /**
     * Clears list state before a new query or an update. The adapter is notified after the clear
     * so it does not keep showing rows that were removed from rvJObjectList.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        // Any pagination reply captured under the previous value will now fail its generation
        // check.
        listGeneration++;
        rvJObjectList.clear();
        if (dashboardSiteVisitAdapter != null) dashboardSiteVisitAdapter.notifyDataSetChanged();
        listing_recycler_view.removeAllViews();
    }

    /**
     * Builds the five status tabs. Their insertion order gives them the positions 0 to 4 that the
     * switch below maps to status strings.
     */
    private void setupTopFilterPanel() {
        //=========================== MATERIAL NAV PANEL CONFIG==========================================
        configAHNavPanel(ah_top_nav_filter, R.color.grey_200);
        allAction = new AHBottomNavigationItem(R.string.all_action, R.drawable.ic_all, R.color.colorAccent);
        scheduledAction = new AHBottomNavigationItem(R.string.scheduled, R.drawable.ic_sitevisit_primary_dark, R.color.colorAccent);
        pendingAction = new AHBottomNavigationItem(R.string.pending, R.drawable.ic_pending_primary_dark, R.color.colorAccent);
        cancelledAction = new AHBottomNavigationItem(R.string.cancelled, R.drawable.ic_close, R.color.colorAccent);
        completedAction = new AHBottomNavigationItem(R.string.completed, R.drawable.ic_completed_primary_dark, R.color.colorAccent);
        // Add items
        ah_top_nav_filter.addItem(allAction);
        ah_top_nav_filter.addItem(scheduledAction);
        ah_top_nav_filter.addItem(pendingAction);
        ah_top_nav_filter.addItem(cancelledAction);
        ah_top_nav_filter.addItem(completedAction);

        // Switching tab rebuilds the filter sheet for the new status, which also clears the date
        // range. It rebuilds the bottom bar and clears usr_screen, then resets sort to "ASC" for
        // "all" and "DESC" for the others before reloading. subUserID is kept across tabs.
        ah_top_nav_filter.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        visitStatus = "all";
                        break;
                    case 1:
                        visitStatus = "scheduled";
                        break;
                    case 2:
                        visitStatus = "pending";
                        break;
                    case 3:
                        visitStatus = "cancelled";
                        break;
                    case 4:
                        visitStatus = "completed";
                        break;
                }

                // Has to precede getVisitListing: it nulls the date keys so the reload uses the
                // default range, or no dates for non-"all" tabs.
                initFilterBottomSheet();
                setupFilterPanel();
                usr_screen = "";
                if (visitStatus.equalsIgnoreCase("all")) {
                    sortBy = "ASC";
                } else {
                    sortBy = "DESC";
                }
                getVisitListing(visitStatus, sortBy, usr_screen, subUserID);
                return true;
            }
        });

    }

    /**
     * Rebuilds the bottom bar from scratch each call. removeAllItems stops repeated calls from
     * stacking duplicate tabs. Position 2 is handled as the sub-user tab, but that tab is only
     * added when subUserList has entries.
     */
    private void setupFilterPanel() {
        ah_bottom_nav.removeAllItems();
        configAHNavPanel(ah_bottom_nav, R.color.grey_200);
        filterAction = new AHBottomNavigationItem(R.string.filter_action, R.drawable.ic_filter, R.color.colorAccent);
        subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);
        shortAction = new AHBottomNavigationItem(R.string.sort_by_action, R.drawable.ic_sort_by, R.color.colorAccent);
        //add item
        ah_bottom_nav.addItem(filterAction);
        ah_bottom_nav.addItem(shortAction);
        if (subUserList != null && subUserList.size() > 0) ah_bottom_nav.addItem(subUserAction);
        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        showFilterBottomSheet();
                        break;
                    case 1:
                        showSortBottomSheet();
                        break;
                    case 2:
                        showSubUserBottomSheet();
                        break;
                }
                return true;
            }
        });
        // No tab is marked current, so the first tap on any tab counts as a selection and opens
        // its sheet.
        ah_bottom_nav.setCurrentItem(-1);
    }

    /**
     * Inflates a new filter sheet whose content depends on visitStatus. "all" gets from/to date
     * buttons with apply and reset. "cancelled" and "completed" get origin radios that dismiss the
     * sheet and reload as soon as one is chosen. Other statuses get a disabled reset label.
     */
    private void initFilterBottomSheet() {
        // Clears the four filter keys before the new sheet is built, so a range picked under the
        // previous tab does not carry over.
        filterMap.put(KEY_SELECT_FROM, null);
        filterMap.put(KEY_SELECT_TO, null);
        filterMap.put(KEY_COMPLETED_FILTER, null);
        filterMap.put(KEY_CANCELLED_FILTER, null);
        filterBottomSheetDialog = new BottomSheetDialog(getContext());
        filterBottomSheetView = getLayoutInflater().inflate(R.layout.layout_dash_site_visit_filter_bottom_sheet, null);
        filterBottomSheetDialog.setContentView(filterBottomSheetView);

        search_date_layout = filterBottomSheetView.findViewById(R.id.search_date_layout);
        cancel_filter_wrapper = filterBottomSheetView.findViewById(R.id.cancel_filter_wrapper);
        complete_filter_wrapper = filterBottomSheetView.findViewById(R.id.complete_filter_wrapper);

        date_from = filterBottomSheetView.findViewById(R.id.date_from);
        date_from = filterBottomSheetView.findViewById(R.id.date_from);
        date_from = filterBottomSheetView.findViewById(R.id.date_from);
        date_to = filterBottomSheetView.findViewById(R.id.date_to);
        cancel_visit_filter = filterBottomSheetView.findViewById(R.id.cancel_visit_filter);
        completed_visit_filter = filterBottomSheetView.findViewById(R.id.completed_visit_filter);
        apply_filters = filterBottomSheetView.findViewById(R.id.apply_filters);
        date_error = filterBottomSheetView.findViewById(R.id.date_error);
        reset_filters = filterBottomSheetView.findViewById(R.id.reset_filters);
        if (visitStatus.equalsIgnoreCase("all")) {
            //==================== unhide date filter layout======================
            search_date_layout.setVisibility(View.VISIBLE);
            cancel_filter_wrapper.setVisibility(View.GONE);
            complete_filter_wrapper.setVisibility(View.GONE);
            apply_filters.setVisibility(View.VISIBLE);
            reset_filters.setEnabled(true);
            reset_filters.setText("Reset");
            date_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFromDateDialog();
                }
            });
            date_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openToDateDialog();
                }
            });
            // Both handlers must be attached after the buttons are looked up in this freshly
            // inflated view. Otherwise they would stay on the previous sheet's buttons.
            applyDateFilterAction();
            resetFilterAction();
        } else if (visitStatus.equalsIgnoreCase("cancelled")) {
            search_date_layout.setVisibility(View.GONE);
            cancel_filter_wrapper.setVisibility(View.VISIBLE);
            complete_filter_wrapper.setVisibility(View.GONE);
            apply_filters.setVisibility(View.GONE);
            reset_filters.setEnabled(true);
            reset_filters.setText("Reset");
            LayoutInflater layoutInflater = getLayoutInflater();
            // One radio per cancel label. The same check listener is set on the group in every
            // pass, so the last assignment is the one in effect; all of them behave alike.
            for (int i = 0; i < cancelledFilterArrayList.size(); i++) {
                View item = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, cancel_visit_filter, false);
                final RadioButton customRadio = item.findViewById(R.id.custom_filter_radio);
                customRadio.setText(cancelledFilterArrayList.get(i));
                // Ids 1, 22, 43 and 64 for the four labels give each radio a distinct non-zero id,
                // which FlexRadioGroup needs to pass back the checked button.
                customRadio.setId(1 + 21 * i);
                cancel_visit_filter.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(@NonNull FlexRadioGroup group, @IdRes int checkedId) {
                        RadioButton radioButton = group.findViewById(checkedId);
                        if (radioButton.isChecked()) {
                            // The label text is the only link to usr_screen. "cancelled (auto)"
                            // maps to "System", "(by seeker)" to "Seeker", "(by you)" to "Owner",
                            // and plain "cancelled" clears it.
                            String cancelStatus = radioButton.getText().toString().toLowerCase();
                            if (cancelStatus.equalsIgnoreCase("cancelled")) {
                                usr_screen = "";
                            } else if (cancelStatus.equalsIgnoreCase("cancelled (auto)")) {
                                usr_screen = "System";
                            } else if (cancelStatus.equalsIgnoreCase("cancelled (by seeker)")) {
                                usr_screen = "Seeker";
                            } else if (cancelStatus.equalsIgnoreCase("cancelled (by you)")) {
                                usr_screen = "Owner";
                            }
                            filterBottomSheetDialog.dismiss();
                            getVisitListing(visitStatus, sortBy, usr_screen, subUserID);
                        }
                    }
                });
                cancel_visit_filter.addView(customRadio);
            }
        } else if (visitStatus.equalsIgnoreCase("completed")) {
            search_date_layout.setVisibility(View.GONE);
            cancel_filter_wrapper.setVisibility(View.GONE);
            complete_filter_wrapper.setVisibility(View.VISIBLE);
            apply_filters.setVisibility(View.GONE);
            reset_filters.setEnabled(true);
            reset_filters.setText("Reset");
            LayoutInflater layoutInflater = getLayoutInflater();
            // Same pattern as the cancelled radios, using ids 21, 42 and 63. The three labels map
            // to "", "System" and "Seeker".
            for (int i = 0; i < completedFilterArrayList.size(); i++) {
                View item = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, completed_visit_filter, false);
                final RadioButton customRadio = item.findViewById(R.id.custom_filter_radio);
                customRadio.setText(completedFilterArrayList.get(i));
                customRadio.setId(21 + 21 * i);
                completed_visit_filter.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(@NonNull FlexRadioGroup group, @IdRes int checkedId) {
                        RadioButton radioButton = group.findViewById(checkedId);
                        if (radioButton.isChecked()) {
                            String completedStatus = radioButton.getText().toString().toLowerCase();
                            if (completedStatus.equalsIgnoreCase("completed")) {
                                usr_screen = "";
                            } else if (completedStatus.equalsIgnoreCase("completed (auto)")) {
                                usr_screen = "System";
                            } else if (completedStatus.equalsIgnoreCase("completed (by seeker)")) {
                                usr_screen = "Seeker";
                            }
                            filterBottomSheetDialog.dismiss();
                            getVisitListing(visitStatus, sortBy, usr_screen, subUserID);
                        }
                    }
                });
                completed_visit_filter.addView(customRadio);
            }
        } else {
            search_date_layout.setVisibility(View.GONE);
            cancel_filter_wrapper.setVisibility(View.GONE);
            cancel_filter_wrapper.setVisibility(View.GONE);
            apply_filters.setVisibility(View.GONE);
            reset_filters.setEnabled(false);
            reset_filters.setText("Filters no applicable");
        }

    }

    /**
     * Opens the calendar for the start date. Opening it already stores today in KEY_SELECT_FROM,
     * so closing without a pick keeps today. Picking a day overwrites the value, and Cancel clears
     * it to null and restores the prompt text.
     */
    private void openFromDateDialog() {

        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_calendar_view);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
            int currentdt = month + 1;
            // Only the month is zero-padded. For day 5 and Calendar month 2 this builds "5-03-"
            // plus the year, while for month 9 the value currentdt is 10 and stays "10".
            if (String.valueOf(currentdt).length() < 2) {
                dateString = day + "-" + "0" + (month + 1) + "-" + year;
            } else dateString = day + "-" + (month + 1) + "-" + year;
            // The date text holds no markup, so Html.fromHtml yields the same characters.
            date_from.setText(Html.fromHtml(dateString));
            filterMap.put(KEY_SELECT_FROM, dateString);
            CalendarView calendarView = dialog.findViewById(R.id.calendar);

            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int y, int m, int d) {
                    int dt = m + 1;
                    if (String.valueOf(dt).length() < 2) {
                        dateString = d + "-" + "0" + dt + "-" + y;
                    } else {
                        dateString = d + "-" + dt + "-" + y;
                    }
                    date_from.setText(Html.fromHtml(dateString));
                    filterMap.put(KEY_SELECT_FROM, dateString);
                }

            });
            TextView close = dialog.findViewById(R.id.close_dialog);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView cancel = dialog.findViewById(R.id.cancel_dialog);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the prompt and nulls the key, so applyDateFilterAction sees only an
                    // end date and reports a range error.
                    date_from.setText(Html.fromHtml("Select From Date"));
                    filterMap.put(KEY_SELECT_FROM, null);
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Mirror of openFromDateDialog for the end date. Opening it stores today in KEY_SELECT_TO, and
     * Cancel nulls it again.
     */
    private void openToDateDialog() {

        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_calendar_view);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
            int currentdt = month + 1;
            if (String.valueOf(currentdt).length() < 2) {
                dateString = day + "-" + "0" + (month + 1) + "-" + year;
            } else dateString = day + "-" + (month + 1) + "-" + year;
            date_to.setText(Html.fromHtml(dateString));
            filterMap.put(KEY_SELECT_TO, dateString);
            CalendarView calendarView = dialog.findViewById(R.id.calendar);

            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int y, int m, int d) {
                    int dt = m + 1;
                    if (String.valueOf(dt).length() < 2) {
                        dateString = d + "-" + "0" + dt + "-" + y;
                    } else {
                        dateString = d + "-" + dt + "-" + y;
                    }
                    date_to.setText(Html.fromHtml(dateString));
                    filterMap.put(KEY_SELECT_TO, dateString);
                }

            });
            TextView close = dialog.findViewById(R.id.close_dialog);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView cancel = dialog.findViewById(R.id.cancel_dialog);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    date_to.setText(Html.fromHtml("Select To Date"));
                    filterMap.put(KEY_SELECT_TO, null);
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Validates the range only when Apply is tapped. Both dates must be set and the end must be
     * strictly after the start. For example, opening both dialogs without picking leaves both at
     * today, so compareTo gives 0 and both are reset with the error shown. If neither date is set,
     * no branch runs and nothing happens.
     */
    private void applyDateFilterAction() {
        apply_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("filter_applied_bottom_sheet " + filterMap);
                if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) != null) {
                    try {
                        // "dd-MM-yyyy" still parses the unpadded day the dialogs produce, because
                        // SimpleDateFormat's numeric parsing accepts a single digit there.
                        Date startDate = new SimpleDateFormat("dd-MM-yyyy").parse(filterMap.get(KEY_SELECT_FROM));
                        Date endDate = new SimpleDateFormat("dd-MM-yyyy").parse(filterMap.get(KEY_SELECT_TO));
                        if (endDate.compareTo(startDate) > 0) {
                            date_error.setVisibility(View.GONE);
                            filterBottomSheetDialog.dismiss();
                            // A blank-space badge on the filter tab marks that a date filter is
                            // active.
                            ah_bottom_nav.setNotification(" ", 0);
                            getVisitListing(visitStatus, sortBy, usr_screen, subUserID);
                        } else {
                            date_error.setVisibility(View.VISIBLE);
                            date_from.setText("Select From Date");
                            date_to.setText("Select To Date");
                            filterMap.put(KEY_SELECT_FROM, null);
                            filterMap.put(KEY_SELECT_TO, null);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (filterMap.get(KEY_SELECT_FROM) == null && filterMap.get(KEY_SELECT_TO) != null) {
                    date_error.setVisibility(View.VISIBLE);
                    date_from.setText("Select From Date");
                    date_to.setText("Select To Date");
                    filterMap.put(KEY_SELECT_FROM, null);
                    filterMap.put(KEY_SELECT_TO, null);
                } else if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) == null) {
                    date_error.setVisibility(View.VISIBLE);
                    date_from.setText("Select From Date");
                    date_to.setText("Select To Date");
                    filterMap.put(KEY_SELECT_FROM, null);
                    filterMap.put(KEY_SELECT_TO, null);
                }
            }
        });
    }

    /**
     * Reset clears the filter badge and starts the host activity again from the intent that
     * launched it. filterMap and the other fields of this fragment are not cleared here.
     */
    private void resetFilterAction() {
        reset_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ah_bottom_nav.setNotification("", 0);
                startActivity(getActivity().getIntent());
            }
        });
    }

    private void showFilterBottomSheet() {
        filterBottomSheetDialog.show();
    }

    /**
     * Builds the sort sheet once. Choosing "latest date" sets the field to "DESC" and "earlier
     * date" to "ASC", and any other label keeps the current order. The lower-cased label is shown
     * as the badge on tab 1 before the list reloads.
     */
    private void initSortBottomSheet() {
        sortBottomSheetDialog = new BottomSheetDialog(getContext());
        sortBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_site_visit_bottom_sheet_sort, null);
        sortBottomSheetDialog.setContentView(sortBottomSheetView);
        sort_radio_group = sortBottomSheetView.findViewById(R.id.sort_radio_group);
        sort_radio_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull FlexRadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    // This local shadows the field of the same name, which is why the field is
                    // written through DateTimeSiteVisitDashFragment.this below.
                    String sortBy = radioButton.getText().toString().toLowerCase();
                    ah_bottom_nav.setNotification(sortBy, 1);
                    sortBottomSheetDialog.cancel();
                    if (sortBy.equalsIgnoreCase("latest date")) {
                        DateTimeSiteVisitDashFragment.this.sortBy = "DESC";
                    } else if (sortBy.equalsIgnoreCase("earlier date")) {
                        DateTimeSiteVisitDashFragment.this.sortBy = "ASC";
                    }
                    getVisitListing(visitStatus, DateTimeSiteVisitDashFragment.this.sortBy, usr_screen, subUserID);
                }
            }
        });

    }

    private void showSortBottomSheet() {
        sortBottomSheetDialog.show();
    }

    /**
     * Builds the sub-user sheet once. The reset handler is attached before the list is filled, and
     * both use the views looked up here.
     */
    private void initSubUserBottomSheet() {
        subUserBottomSheetDialog = new BottomSheetDialog(getContext());
        subUserBottomSheetView = getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort, null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);
        reset_sub_user = subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view = subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);

        resetSubUserList();
        setSubUserListing();
    }

    /**
     * Lists the stored sub-users with an extra "Self" row at index 0 built from loginUser. If
     * dbSubUser is null or returns no users, no adapter is set and the sheet stays empty.
     */
    private void setSubUserListing() {
        if (dbSubUser != null) {
            List<SubUserModel> subUserModelList = dbSubUser.getAllSubUser();
            if (subUserModelList != null && subUserModelList.size() > 0) {
                // This row's user id is "self", so choosing it sends subUserID "self" rather than
                // the empty value the reset button restores.
                SubUserModel selfUser = new SubUserModel("self", "Self", loginUser.getEmail(), "Active", loginUser.getMobile());
                subUserModelList.add(0, selfUser);
                dashboardSubUserAdapter = new DashboardSubUserAdapter(getContext(), R.layout.recycler_item_dash_sub_user_list, subUserModelList,
                        DateTimeSiteVisitDashFragment.this);
                LinearLayoutManager mLayoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                sub_user_recycler_view.setFocusable(false);
                sub_user_recycler_view.setLayoutManager(mLayoutManger);
                sub_user_recycler_view.setItemAnimator(new DefaultItemAnimator());
                sub_user_recycler_view.setAdapter(dashboardSubUserAdapter);
                dashboardSubUserAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showSubUserBottomSheet() {
        subUserBottomSheetDialog.show();
    }

    /**
     * Called by DashboardSubUserAdapter on a row tap. It stores the id, shows the first name as
     * the badge on tab 2, closes the sheet and reloads with the other filters unchanged.
     */
    @Override
    public void onSubUserTabClick(SubUserModel subUserModel) {
        subUserID = subUserModel.getUserID();
        ah_bottom_nav.setNotification(subUserModel.getUserFirstName(), 2);
        subUserBottomSheetDialog.cancel();
        getVisitListing(visitStatus, sortBy, usr_screen, subUserID);
    }

    /**
     * Reset clears the sub-user filter. It rebuilds the sheet's list, removes the tab-2 badge,
     * sets subUserID back to "" and reloads.
     */
    private void resetSubUserList() {
        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();
                setSubUserListing();
                ah_bottom_nav.setCurrentItem(-1);
                ah_bottom_nav.setNotification("", 2);
                subUserID = "";
                getVisitListing(visitStatus, sortBy, usr_screen, subUserID);
            }
        });
    }

    /**
     * Dispatches a row action from the adapter by its action string. flagName and flagID are
     * reused per action: for the edit and block actions they are the row's current label and id,
     * and for "call_phone_action" flagName carries the number to dial.
     */
    @Override
    public void onEditFlagClick(String action, JSONObject jsonObject, int positon, String flagName, String flagID) {
        // Read before any action check, so positon must be a valid index into rvJObjectList for
        // every action, including the call action that does not use it.
        JSONObject val = rvJObjectList.get(positon);
        if (action.equalsIgnoreCase("edit_flag_action")) {
            Timber.d("flagName:" + flagName);
            Timber.d("flagID:" + flagID);
            initResponseFlagBottomSheet(flagName, flagID, val, positon);
            responseFlagBottomSheetDialog.show();
        }
        if (action.equalsIgnoreCase("edit_block_action")) {
            initBlockActionBottomSheet(flagName, flagID, val, positon);
            // initBlockActionBottomSheet assigns responseFlagBottomSheetDialog, so this shows the
            // block sheet just built.
            responseFlagBottomSheetDialog.show();
        }

        if (action.equalsIgnoreCase("context_action")) {
            initContextBottomSheet(jsonObject);
            // initContextBottomSheet uses the jsonObject passed by the adapter, not the row looked
            // up by position.
            responseFlagBottomSheetDialog.show();
        }
        if (action.equalsIgnoreCase("call_phone_action")) {
            String posted_by = flagName;
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed.
            Intent in = new Intent(Intent.ACTION_DIAL);
            in.setData(Uri.parse("tel:" + posted_by));
            startActivity(in);
        }
    }

    /**
     * Builds a radio list of response flags, each radio's id being the numeric flag id. The row's
     * current flag is checked at the end, and picking a different flag dismisses the sheet and
     * posts the change. Listener and radios are rebuilt on every call, so the flag lists must
     * already be filled.
     */
    private void initResponseFlagBottomSheet(String flagName, String flagID, JSONObject jsonObject, int position) {
        responseFlagBottomSheetDialog = new BottomSheetDialog(getContext());
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        label_bottom_sheet = responseFlagBottomSheetView.findViewById(R.id.label_bottom_sheet);
        label_bottom_sheet.setText("Edit Response By");

        LayoutInflater layoutInflater = getLayoutInflater();
        Timber.d("fragNameList" + flagNameList);
        for (int i = 0; i < flagNameList.size(); i++) {
            View item = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false);
            final RadioButton customRadio = item.findViewById(R.id.custom_filter_radio);
            customRadio.setText(flagNameList.get(i));
            // Integer.valueOf requires numeric flag ids; a non-numeric id throws
            // NumberFormatException and the sheet is not finished.
            customRadio.setId(Integer.valueOf(flagIDList.get(i)));
            flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(@NonNull FlexRadioGroup group, @IdRes int checkedId) {
                    RadioButton radioButton = group.findViewById(checkedId);
                    checkedFlagName = radioButton.getText().toString();
                    checkedFlagID = String.valueOf(radioButton.getId());
                    // Pre-checking the current flag also fires this listener with that flag's id.
                    // This comparison stops that from posting a redundant update.
                    if (!checkedFlagID.equals(flagID)) {
                        responseFlagBottomSheetDialog.dismiss();
                        updateLeadStatus(checkedFlagID, jsonObject, position);
                    }
                }
            });
            flag_radio_wrapper.addView(customRadio);
        }
        // The row's flagID must match one of the radio ids. Otherwise findViewById returns null
        // and setChecked fails.
        RadioButton checkedButton = flag_radio_wrapper.findViewById(Integer.valueOf(flagID));
        checkedButton.setChecked(true);
    }

    /**
     * Posts the new status with the row's encrypted object, type and lead ids. The list is cleared
     * first, and a "200" reply restarts the host activity from its intent to show fresh data.
     * Missing row keys leave those params out and only print the exception.
     */
    private void updateLeadStatus(String checkedFlagID, JSONObject jsonObject, int position) {
        resetRecyclerViews();
        StringRequest updateLeadRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/update_lead_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_response_update_lead_status-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                startActivity(getActivity().getIntent());
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                params.put("status", checkedFlagID);
                try {
                    String object_id = jsonObject.get("encrypt_object_id").toString().trim();
                    String object_type = jsonObject.get("encrypt_object_type").toString().trim();
                    String lead_id = jsonObject.get("encrypt_lead_id").toString().trim();
                    params.put("object_id", object_id);
                    params.put("object_type", object_type);
                    params.put("lead_id", lead_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_response_update_lead_status_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        updateLeadRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        updateLeadRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(updateLeadRequest);
    }

    /**
     * Block version of the flag sheet: labels from blockNameList and ids from blockIDList. Picking
     * a block other than the current one looks up its reason id and posts it. The pre-check at the
     * end fires the listener with flagID, which the comparison skips.
     */
    private void initBlockActionBottomSheet(String flagName, String flagID, JSONObject jsonObject, int position) {
        responseFlagBottomSheetDialog = new BottomSheetDialog(getContext());
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        label_bottom_sheet = responseFlagBottomSheetView.findViewById(R.id.label_bottom_sheet);
        label_bottom_sheet.setText("Edit Response By");

        LayoutInflater layoutInflater = getLayoutInflater();
        Timber.d("fragNameList" + blockNameList);
        for (int i = 0; i < blockNameList.size(); i++) {
            View item = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false);
            final RadioButton customRadio = item.findViewById(R.id.custom_filter_radio);
            customRadio.setText(blockNameList.get(i));
            customRadio.setId(Integer.valueOf(blockIDList.get(i)));
            flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(@NonNull FlexRadioGroup group, @IdRes int checkedId) {
                    RadioButton radioButton = group.findViewById(checkedId);
                    checkedBlockName = radioButton.getText().toString();
                    checkedBlockID = String.valueOf(radioButton.getId());
                    if (!checkedBlockID.equals(flagID)) {
                        // The three block lists share indexes. For example, with blockIDList
                        // ["3","7"] and blockReasonIDList ["a","b"], checking id 7 gives index 1
                        // and reason "b".
                        String reason_id = blockReasonIDList.get(blockIDList.indexOf(checkedBlockID));
                        responseFlagBottomSheetDialog.dismiss();
                        updateLeadBlock(checkedBlockID, reason_id, jsonObject, position);
                    }
                }
            });
            flag_radio_wrapper.addView(customRadio);
        }
        RadioButton checkedButton = flag_radio_wrapper.findViewById(Integer.valueOf(flagID));
        checkedButton.setChecked(true);
    }

    /**
     * Posts the chosen block id as status, with its reason id and the row's encrypted lead id. On
     * "200" it restarts the host activity the same way updateLeadStatus does.
     */
    private void updateLeadBlock(String checkedFlagID, String reason_id, JSONObject jsonObject, int position) {
        resetRecyclerViews();
        StringRequest updateLeadBlockRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/update_lead_blocked",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_block_update_lead_status-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                startActivity(getActivity().getIntent());
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                params.put("status", checkedFlagID);
                try {
                    String lead_id = jsonObject.get("encrypt_lead_id").toString().trim();
                    params.put("status", checkedFlagID);
                    params.put("reason_id", reason_id);
                    params.put("lead_id", lead_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_block_update_lead_status_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        updateLeadBlockRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        updateLeadBlockRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(updateLeadBlockRequest);
    }

    /**
     * Builds the per-visit action menu from the row's "links" object. Each link present gets a
     * fixed key that becomes its radio id: accept 1, cancel 2, reschedule 3, report 4, feedback 5,
     * mark 6. If "links" is not a JSON object, no radios are added and an empty sheet is shown.
     */
    private void initContextBottomSheet(JSONObject jsonObject) {
        responseFlagBottomSheetDialog = new BottomSheetDialog(getContext());
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        label_bottom_sheet = responseFlagBottomSheetView.findViewById(R.id.label_bottom_sheet);
        label_bottom_sheet.setText("Perform Actions");
        // action id -> label shown on the radio button
        final HashMap<String, String> actionMap = new HashMap<>();

        // A JSONException from any missing label or call_from stops the build here, so no radios
        // are added at all, not only the one at fault.
        try {
            Object linksValue = jsonObject.get("links");
            if (linksValue instanceof JSONObject) {
                JSONObject linksObject = jsonObject.getJSONObject("links");
                if (linksObject.has("accept")) {
                    JSONObject acceptObject = linksObject.getJSONObject("accept");
                    String label = acceptObject.get("label").toString().trim();
                    String call_from = acceptObject.get("call_from").toString().trim();
                    actionMap.put("1", label);
                }
                if (linksObject.has("cancel")) {
                    JSONObject cancelObject = linksObject.getJSONObject("cancel");
                    String label = cancelObject.get("label").toString().trim();
                    String call_from = cancelObject.get("call_from").toString().trim();
                    actionMap.put("2", label);
                }
                if (linksObject.has("reschedule")) {
                    JSONObject rescheduleObject = linksObject.getJSONObject("reschedule");
                    String label = rescheduleObject.get("label").toString().trim();
                    String call_from = rescheduleObject.get("call_from").toString().trim();
                    actionMap.put("3", label);
                }
                // The report entry depends on log_det. With "yes_report" it shows a fixed
                // "Reported" label. With "no_report" it shows the report link's own label, but
                // only when that link exists.
                if (jsonObject.has("log_det")) {
                    Object reportValue = jsonObject.get("log_det");
                    if (reportValue instanceof JSONObject) {
                        JSONObject logDetObject = jsonObject.getJSONObject("log_det");
                        if (logDetObject.has("yes_report")) {
                            actionMap.put("4", "Reported");
                        } else if (logDetObject.has("no_report")) {
                            if (linksObject.has("report")) {
                                JSONObject reportObject = linksObject.getJSONObject("report");
                                String label = reportObject.get("label").toString().trim();
                                String call_from = reportObject.get("call_from").toString().trim();
                                String whose = reportObject.get("whose").toString().trim();
                                actionMap.put("4", label);
                            }
                        }
                    }
                }

                if (linksObject.has("feedback")) {
                    JSONObject feedbackObject = linksObject.getJSONObject("feedback");
                    String label = feedbackObject.get("label").toString().trim();
                    String call_from = feedbackObject.get("call_from").toString().trim();
                    actionMap.put("5", label);
                }
                if (linksObject.has("mark")) {
                    JSONObject markObject = linksObject.getJSONObject("mark");
                    String label = markObject.get("label").toString().trim();
                    String call_from = markObject.get("call_from").toString().trim();
                    actionMap.put("6", label);
                }

                LayoutInflater layoutInflater = getLayoutInflater();
                Timber.d("fragNameList" + actionMap);
                // Buttons follow the HashMap's key iteration, not the order entries were added.
                // keyList and labelList are filled in one pass so index i of each stays paired.
                Set<String> keys = actionMap.keySet();
                List<String> keyList = new ArrayList<>();
                List<String> labelList = new ArrayList<>();
                for (String key : keys) {
                    keyList.add(key);
                    labelList.add(actionMap.get(key));
                }

                for (int i = 0; i < labelList.size(); i++) {
                    View item = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false);
                    final RadioButton customRadio = item.findViewById(R.id.custom_filter_radio);
                    customRadio.setText(labelList.get(i));
                    customRadio.setId(Integer.valueOf(keyList.get(i)));
                    flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(@NonNull FlexRadioGroup group, @IdRes int checkedId) {
                            // The sheet closes before the chosen action runs. Ids 1 and 2 ask for
                            // confirmation, 3 opens the reschedule sheet, 4 opens the report sheet
                            // unless the label is "Reported", and 5 opens feedback.
                            responseFlagBottomSheetDialog.dismiss();
                            RadioButton radioButton = group.findViewById(checkedId);
                            String label = radioButton.getText().toString();
                            int params = radioButton.getId();
                            if (params == 1) {
                                showConfirmationDialog(jsonObject, params, "Are you sure you want to Accept site visit request?");
                            }
                            if (params == 2) {
                                showConfirmationDialog(jsonObject, params, "Are you sure you want to cancel the visit?");
                            }
                            if (params == 3) {
                                initDateTimeBottomSheet(jsonObject);
                            }
                            if (params == 4) {
                                if (!label.equalsIgnoreCase("reported")) {
                                    initReportFlagBottomSheet(jsonObject);
                                }

                            }
                            if (params == 5) {
                                initFeedbackBottomSheet(jsonObject);
                            }
                        }
                    });
                    flag_radio_wrapper.addView(customRadio);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable yes/close dialog. Yes dismisses it and, for params 1 or 2, submits accept or
     * cancel; for any other value Yes only closes it.
     */
    public void showConfirmationDialog(JSONObject object, int params, String message) {

        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_confirm_dialog);

            TextView error = dialog.findViewById(R.id.error_message);
            error.setText(message);

            Button yes = dialog.findViewById(R.id.yes_btn);
            Button close = dialog.findViewById(R.id.close_dialog);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (params == 1) {
                        submitAcceptSiteVisit(object);
                    }
                    if (params == 2) {
                        submitCancelSiteVisitDialog(object);
                    }

                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Accepts the visit: it shows the progress dialog and posts the row's encrypted enquiry id
     * with the accept link's call_from and user_type "Owner". A "200" reply shows a message whose
     * close button restarts the host activity.
     */
    private void submitAcceptSiteVisit(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest acceptVisitRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/submit_acceptvisit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_accept_site_visit-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                String message = "Thank you.Your request was successfully submitted and move to scheduled.";
                                showDialogMessage(message);
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                try {
                    JSONObject linksObject = jsonObject.getJSONObject("links");
                    JSONObject acceptObject = linksObject.getJSONObject("accept");
                    String callFrom = acceptObject.get("call_from").toString().trim();
                    String enquiry_id = jsonObject.get("encrypt_enq_id").toString().trim();
                    params.put("enq_id", enquiry_id);
                    params.put("call_from", callFrom);
                    params.put("user_type", "Owner");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_accept_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        acceptVisitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        acceptVisitRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(acceptVisitRequest);
    }

    /**
     * Builds and shows the reschedule sheet. Tapping the date field stores today, then opens a
     * calendar limited to today onward, and the spinner supplies the hourly slot. Submit requires
     * both; a later date is sent at once, while today's date needs a slot after the current hour.
     */
    private void initDateTimeBottomSheet(JSONObject jsonObject) {
        dateTimeBottomSheetDialog = new BottomSheetDialog(getContext());
        dateTimeBottomSheetView = getLayoutInflater().inflate(R.layout.layout_date_time_bottom_sheet, null);
        dateTimeBottomSheetDialog.setContentView(dateTimeBottomSheetView);

        wrapper_date_time = dateTimeBottomSheetView.findViewById(R.id.wrapper_date_time);
        select_date = dateTimeBottomSheetView.findViewById(R.id.select_date);
        spinner_select_time = dateTimeBottomSheetView.findViewById(R.id.spinner_select_time);
        time_error = dateTimeBottomSheetView.findViewById(R.id.time_error);
        date_time_submit = dateTimeBottomSheetView.findViewById(R.id.date_time_submit);

        dateTimeBottomSheetDialog.show();

        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today is stored before the calendar opens, so closing the calendar without a
                // pick leaves today as the visit date.
                Calendar calendar = Calendar.getInstance();
                day = calendar.get(Calendar.DAY_OF_MONTH);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);
                int currentdt = month + 1;
                if (String.valueOf(currentdt).length() < 2) {
                    dateString = day + "-" + "0" + (month + 1) + "-" + year;
                } else dateString = day + "-" + (month + 1) + "-" + year;
                select_date.setText(dateString);
                filterMap.put(KEY_SITE_VISIT_DATE, dateString);
                openDateDialg();
            }
        });
        setTime();
        date_time_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterMap.get(KEY_SITE_VISIT_DATE) != null && filterMap.get(KEY_SITE_VISIT_TIME) != null) {
                    Timber.d("date_time_submit: " + filterMap);
                    try {
                        Date selectedDate = new SimpleDateFormat("dd-MM-yyyy").parse(filterMap.get(KEY_SITE_VISIT_DATE));
                        Date currentDate;
                        Calendar calendar = Calendar.getInstance();
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int month = calendar.get(Calendar.MONTH);
                        int year = calendar.get(Calendar.YEAR);
                        int currentdt = month + 1;
                        String date;
                        if (String.valueOf(currentdt).length() < 2) {
                            date = day + "-" + "0" + (month + 1) + "-" + year;
                        } else date = day + "-" + (month + 1) + "-" + year;
                        currentDate = new SimpleDateFormat("dd-MM-yyyy").parse(date);
                        // A date after today passes with any slot. A date before today is ruled
                        // out by the calendar's minimum date but still falls through to the last
                        // error branch.
                        if (selectedDate.compareTo(currentDate) > 0) {
                            Timber.d("filter_map_in@>:" + filterMap);
                            time_error.setVisibility(View.GONE);
                            submitRescheduleSiteVisit(jsonObject);
                        } else if (selectedDate.compareTo(currentDate) == 0) {
                            // same day: the selected slot must be later than the current hour
                            Timber.d("filter_map_in=:" + filterMap);
                            Date ct = new Date();
                            // Worked example: at 9:40 the format gives "09:00 AM", index 3, so
                            // "11:00 AM" (5) passes and "09:00 AM" (3) fails. At 05:xx AM the text
                            // is not in the list, so res is -1 and every slot passes. At 8 PM it
                            // is also missing, res becomes 14 and none passes.
                            String s = new SimpleDateFormat("hh:00 a", Locale.US).format(ct);
                            int res = timeArrList.indexOf(s);
                            if (res == -1 && calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                                res = timeArrList.size();
                            }
                            int selectedIndex = timeArrList.indexOf(filterMap.get(KEY_SITE_VISIT_TIME));
                            if (selectedIndex > res) {
                                time_error.setVisibility(View.GONE);
                                submitRescheduleSiteVisit(jsonObject);
                            } else {
                                time_error.setVisibility(View.VISIBLE);
                                time_error.setText("Select a valid time");
                            }
                        } else {
                            time_error.setVisibility(View.VISIBLE);
                            time_error.setText("Select a valid date and time");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    time_error.setVisibility(View.VISIBLE);
                    time_error.setText("Select a valid date and time");
                }
            }
        });
    }

    /**
     * Date picker for the reschedule sheet. Each pick stores the new date and clears the chosen
     * slot and the error, so the time must be picked again for the new day. Cancel nulls the date,
     * which makes submit show the date-and-time error.
     */
    private void openDateDialg() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_calendar_view);
        CalendarView calendarView = dialog.findViewById(R.id.calendar);
        // Subtracting one second keeps today selectable while blocking earlier days.
        calendarView.setMinDate(System.currentTimeMillis() - 1000);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int y, int m, int d) {
                int dt = m + 1;
                if (String.valueOf(dt).length() < 2) {
                    dateString = d + "-" + "0" + dt + "-" + y;
                } else {
                    dateString = d + "-" + dt + "-" + y;
                }
                select_date.setText(dateString);
                filterMap.put(KEY_SITE_VISIT_DATE, dateString);
                time_error.setVisibility(View.GONE);
                // Selecting the placeholder also makes the spinner listener null the time; the
                // explicit put below keeps the key null even if that listener does not fire.
                spinner_select_time.setSelection(0);
                filterMap.put(KEY_SITE_VISIT_TIME, null);
                Timber.d("Date_string: " + dateString);
            }

        });
        TextView close = dialog.findViewById(R.id.close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView cancel = dialog.findViewById(R.id.cancel_dialog);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_date.setText(Html.fromHtml("Select Date"));
                filterMap.put(KEY_SITE_VISIT_DATE, null);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Fills the slot spinner from timeArrList. Position 0 is the placeholder and stores null, and
     * any other position stores the exact list text, so the later indexOf lookup finds it again.
     */
    private void setTime() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, timeArrList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_select_time.setAdapter(adapter);
        spinner_select_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position != 0) {
                    filterMap.put(KEY_SITE_VISIT_TIME, timeArrList.get(position));
                } else filterMap.put(KEY_SITE_VISIT_TIME, null);
                Timber.d("filter map: " + filterMap);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                filterMap.put(KEY_SITE_VISIT_TIME, null);
            }

        });
    }

    /**
     * Posts the reschedule with the row's enquiry id, the reschedule link's call_from, user_type
     * "Owner", and the date and slot from filterMap. The date goes in the "d-MM-yyyy" form the
     * dialogs build, and the slot in the "hh:00 AM/PM" form from timeArray.
     */
    private void submitRescheduleSiteVisit(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest rescheduleVisitRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/submit_reschedule",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_reschedule_site_visit-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                String message = "Thank you.Your request was successfully submitted";
                                showDialogMessage(message);
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                try {
                    JSONObject linksObject = jsonObject.getJSONObject("links");
                    JSONObject rescheduleObject = linksObject.getJSONObject("reschedule");
                    String callFrom = rescheduleObject.get("call_from").toString().trim();
                    String enquiry_id = jsonObject.get("encrypt_enq_id").toString().trim();
                    params.put("enq_id", enquiry_id);
                    params.put("call_from", callFrom);
                    params.put("user_type", "Owner");
                    params.put("visit_date", filterMap.get(KEY_SITE_VISIT_DATE));
                    params.put("visit_time", filterMap.get(KEY_SITE_VISIT_TIME));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_reschedule_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        rescheduleVisitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        rescheduleVisitRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(rescheduleVisitRequest);
    }

    /**
     * Cancels the visit after confirmation. It posts the enquiry id, user_type "Owner" and the
     * cancel link's call_from, and success ends in the same restart-on-close message as accept.
     */
    private void submitCancelSiteVisitDialog(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest cancelVisitRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/submit_cancelvisit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_cancel_site_visit-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                String message = "Thank you.Your request was successfully submitted and the visit is cancelled.";
                                showDialogMessage(message);
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                try {
                    JSONObject linksObject = jsonObject.getJSONObject("links");
                    JSONObject cancelObject = linksObject.getJSONObject("cancel");
                    String callFrom = cancelObject.get("call_from").toString().trim();
                    String enquiry_id = jsonObject.get("encrypt_enq_id").toString().trim();
                    params.put("enq_id", enquiry_id);
                    params.put("user_type", "Owner");
                    params.put("call_from", callFrom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_cancel_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        cancelVisitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        cancelVisitRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(cancelVisitRequest);
    }

    /**
     * Opens the report sheet with the finalise section hidden and the message field prefilled from
     * the report link's "whose" text, which is also stored as the message. If the report link is
     * missing, the sheet is still shown but its submit button has no handler.
     */
    private void initReportFlagBottomSheet(JSONObject jsonObject) {
        reportFlagBottomSheetDialog = new BottomSheetDialog(getContext());
        reportFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_dash_report_flag_bottom_sheet, null);
        reportFlagBottomSheetDialog.setContentView(reportFlagBottomSheetView);
        finalise_wrapper = reportFlagBottomSheetView.findViewById(R.id.finalise_wrapper);
        finalise_wrapper.setVisibility(View.GONE);
        report_message = reportFlagBottomSheetView.findViewById(R.id.report_message);
        report_flag_submit = reportFlagBottomSheetView.findViewById(R.id.report_flag_submit);
        try {
            JSONObject linksObject = jsonObject.getJSONObject("links");

            JSONObject reportObject = linksObject.getJSONObject("report");
            final String whose = reportObject.get("whose").toString().trim();
            String call_from = reportObject.get("call_from").toString().trim();
            report_message.setText(Html.fromHtml(whose));
            filterMap.put(KEY_REPORT_MESSAGE, whose);
            report_message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String message = String.valueOf(s).trim();
                    if (!TextUtils.isEmpty(message)) {
                        filterMap.put(KEY_REPORT_MESSAGE, message);
                    } else if (!TextUtils.isEmpty(whose)) {
                        filterMap.put(KEY_REPORT_MESSAGE, whose);
                    } else filterMap.put(KEY_REPORT_MESSAGE, null);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            report_flag_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty message does nothing visible: the key is nulled and the sheet stays
                    // open.
                    if (!TextUtils.isEmpty(filterMap.get(KEY_REPORT_MESSAGE))) {
                        Timber.d("poster_report_site_visit-" + filterMap);
                        submitReportFlagVisitDialog(jsonObject);
                    } else {
                        filterMap.put(KEY_REPORT_MESSAGE, null);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportFlagBottomSheetDialog.show();
    }

    /**
     * Posts the report message from filterMap with the enquiry id, the report link's call_from and
     * user_type "Owner". It uses the same endpoint as the feedback request, but without
     * finalise_status.
     */
    private void submitReportFlagVisitDialog(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest cancelVisitRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/submit_report",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_report_site_visit-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                String message = "Thank you.Your request was reported successfully.";
                                showDialogMessage(message);
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                try {
                    JSONObject linksObject = jsonObject.getJSONObject("links");
                    JSONObject reportObject = linksObject.getJSONObject("report");
                    String callFrom = reportObject.get("call_from").toString().trim();
                    String enquiry_id = jsonObject.get("encrypt_enq_id").toString().trim();
                    params.put("enq_id", enquiry_id);
                    params.put("msg", filterMap.get(KEY_REPORT_MESSAGE));
                    params.put("user_type", "Owner");
                    params.put("call_from", callFrom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_report_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        cancelVisitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        cancelVisitRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(cancelVisitRequest);
    }

    /**
     * Reuses the report layout for feedback with the finalise yes/no group shown. The message is
     * optional, but submit needs a finalise choice; without one it shows error_finalize and stays
     * open.
     */
    private void initFeedbackBottomSheet(JSONObject jsonObject) {
        reportFlagBottomSheetDialog = new BottomSheetDialog(getContext());
        reportFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_dash_report_flag_bottom_sheet, null);
        reportFlagBottomSheetDialog.setContentView(reportFlagBottomSheetView);
        report_flag_label = reportFlagBottomSheetView.findViewById(R.id.report_flag_label);
        report_flag_label.setText("Share your feedback");
        error_finalize = reportFlagBottomSheetView.findViewById(R.id.error_finalize);
        finalise_wrapper = reportFlagBottomSheetView.findViewById(R.id.finalise_wrapper);
        finalise_wrapper.setVisibility(View.VISIBLE);
        rg_finalise = reportFlagBottomSheetView.findViewById(R.id.rg_finalise);
        report_message = reportFlagBottomSheetView.findViewById(R.id.report_message);
        report_flag_submit = reportFlagBottomSheetView.findViewById(R.id.report_flag_submit);

        rg_finalise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    String sortBy = radioButton.getText().toString().toLowerCase();
                    // Compares the lower-cased label with "yes". Any other label stores "No".
                    if (sortBy.equalsIgnoreCase("yes")) {
                        filterMap.put(KEY_FEEDBACK_FINALISE, "Yes");
                    } else {
                        filterMap.put(KEY_FEEDBACK_FINALISE, "No");
                    }
                }
            }
        });

        report_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String message = String.valueOf(s).trim();
                if (!TextUtils.isEmpty(message)) {
                    filterMap.put(KEY_REPORT_MESSAGE, message);
                } else filterMap.put(KEY_REPORT_MESSAGE, null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        report_flag_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filterMap.get(KEY_FEEDBACK_FINALISE))) {
                    Timber.d("poster_report_site_visit-" + filterMap);
                    error_finalize.setVisibility(View.GONE);
                    submitFeedbackFlagVisitDialog(jsonObject);
                } else {
                    error_finalize.setVisibility(View.VISIBLE);
                    filterMap.put(KEY_FEEDBACK_FINALISE, null);
                }


            }
        });
        reportFlagBottomSheetDialog.show();
    }

    /**
     * Posts feedback to the report endpoint, adding finalise_status. An unset message is sent as
     * "", so the request always carries a msg value.
     */
    private void submitFeedbackFlagVisitDialog(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest cancelVisitRequest = new StringRequest(Request.Method.POST,
                "https://www.homes-portal.example/apis/v1/poster_responses/submit_report",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_feedback_site_visit-" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                String message = "Thank you.Your feedback was successfully submitted.";
                                showDialogMessage(message);
                            } else //================================= for error response =================================
                            {
                                if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            //========for server error =====================================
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
                try {
                    JSONObject linksObject = jsonObject.getJSONObject("links");
                    JSONObject feedbackObject = linksObject.getJSONObject("feedback");
                    String callFrom = feedbackObject.get("call_from").toString().trim();
                    String enquiry_id = jsonObject.get("encrypt_enq_id").toString().trim();
                    params.put("enq_id", enquiry_id);
                    if (filterMap.get(KEY_REPORT_MESSAGE) != null) {
                        params.put("msg", filterMap.get(KEY_REPORT_MESSAGE));
                    } else {
                        params.put("msg", "");
                    }
                    // initFeedbackBottomSheet only calls this after checking that
                    // KEY_FEEDBACK_FINALISE is non-empty, which keeps this dereference from seeing
                    // null.
                    if (filterMap.get(KEY_FEEDBACK_FINALISE).equalsIgnoreCase("yes")) {
                        params.put("finalise_status", "Yes");
                    } else {
                        params.put("finalise_status", "No");
                    }
                    params.put("user_type", "Owner");
                    params.put("call_from", callFrom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_feedback_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        cancelVisitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        cancelVisitRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(cancelVisitRequest);
    }

    /**
     * Success message used by the visit actions. Its close button restarts the host activity with
     * FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP, which brings the list back with fresh
     * data. setFlags changes the activity's own intent object.
     */
    public void showDialogMessage(String message) {
        if (getContext() != null) {
            Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_message_dialog);
            final TextView dialogMessage = dialog.findViewById(R.id.error_message);
            TextView close = dialog.findViewById(R.id.close_dialog);
            dialogMessage.setText(message);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(getActivity()
                            .getIntent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            });

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Opens the details screen for a row. object_type "property" sends propProjKey as the
     * "property_key" extra to PropertyDetailsActivity, and "project" sends it as "project_key" to
     * ProjectDetailsActivity. Other types and other actions do nothing.
     */
    @Override
    public void sendToActivity(String action, JSONObject jsonObject) {
        if (action.equalsIgnoreCase("view_action_object_details")) {
            try {
                String object_type = jsonObject.get("object_type").toString().trim();
                String property_key = jsonObject.get("propProjKey").toString().trim();
                if (object_type.equalsIgnoreCase("property")) {
                    Intent i = new Intent(getContext(), PropertyDetailsActivity.class);
                    i.putExtra("property_key", property_key);
                    startActivity(i);
                } else if (object_type.equalsIgnoreCase("project")) {
                    Intent i = new Intent(getContext(), ProjectDetailsActivity.class);
                    i.putExtra("project_key", property_key);
                    startActivity(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_date_time_site_visit_dash_layout;
    }

}
