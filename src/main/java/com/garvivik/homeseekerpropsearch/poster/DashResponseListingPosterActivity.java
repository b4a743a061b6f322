package com.garvivik.homeseekerpropsearch.poster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardResponseAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
import com.garvivik.homeseekerpropsearch.poster.core.UniqueSeekerActionInterface;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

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
 * The class is its own callback for every row and sheet adapter: SubUserActionInterface for the
 * sub user sheet, ResponseEditFlagInterface for the edit, context, mail and call taps on a row,
 * UniqueSeekerActionInterface for block and unblock, and ActivityIntentInterface for opening the
 * detail screens. The helpers it calls without defining them here, such as showErrorDialog,
 * showProgressDialog, getLoginRequestHeader, sessionManager, basicValidations, dbSubUser and
 * subUserList, come from BasePosterActivity.
 */
public class DashResponseListingPosterActivity extends BasePosterActivity implements SubUserActionInterface, ResponseEditFlagInterface, UniqueSeekerActionInterface, ActivityIntentInterface {
    private static final String TAG = "DashResponseListingPosterActivity";
    private final Context mContext = this;
    /**
     * Toolbar title handed to setupToolbar in onCreate.
     */
    private String TITLE = "My Responses";

    //get day, month and year
    int day, month, year;
    /**
     * Holds the last date string built by any of the date pickers, in day-month-year form with the
     * month padded to two digits and the day left unpadded; day 5 with month index 2 gives "5-03-"
     * followed by the year. The from, to and site visit pickers all write this field and the three
     * int fields above it, so the value always comes from whichever picker ran last.
     */
    String dateString;

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.response_count_today)
    TextView response_count_today;
    @BindView(R.id.response_count_7_days)
    TextView response_count_7_days;
    @BindView(R.id.response_count_30_days)
    TextView response_count_30_days;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    /**
     * Export button; getJsonResonse shows it only when the first page has at least one row and
     * hides it when the page is empty.
     */
    @BindView(R.id.export_responses)
    FloatingActionButton export_responses;

    //filter bottom sheet
    BottomSheetDialog filterBottomSheetDialog;
    View filterBottomSheetView;
    /**
     * Bottom nav tab at position 0, which opens the filter sheet; its badge index 0 is set to a
     * blank notification while filters are applied.
     */
    AHBottomNavigationItem filterAction;
    /**
     * Keys into filterMap. A null value under any of the four list filter keys is sent to the
     * server as an empty string, which the list request treats as filter off.
     */
    private static final String KEY_SELECT_FROM = "date_select_from", KEY_SELECT_TO = "date_select_to";
    private static final String KEY_USER_FLAG = "user_flag";
    private static final String KEY_RESPONSE_TYPE = "purpose_filter";
    private static final String KEY_SEEKER_STATUS = "property_type_filter";
    Button date_from, date_to, apply_filters;
    TextView date_error, reset_filters;
    /**
     * Radio groups filled at runtime from the get_response_form_fields reply; each selection
     * writes or clears one filterMap key until Apply sends it.
     */
    FlexRadioGroup wrapper_flag_type, wrapper_response_type, wrapper_seeker_status;
    /**
     * Bottom nav tab at position 1. setupFilterPanel adds it only when the inherited subUserList
     * has entries, so without sub users only position 0 exists.
     */
    AHBottomNavigationItem subUserAction;

    //sub user bottom sheet
    BottomSheetDialog subUserBottomSheetDialog;
    View subUserBottomSheetView;
    TextView reset_sub_user;
    RecyclerView sub_user_recycler_view;
    /**
     * Rebuilt each time the sub user sheet opens, so the list reflects the current contents of the
     * local sub user store.
     */
    DashboardSubUserAdapter dashboardSubUserAdapter;

    //response flag edit bottom sheet
    BottomSheetDialog responseFlagBottomSheetDialog;
    TextView label_bottom_sheet;
    View responseFlagBottomSheetView;
    /**
     * Shared by three sheets (flag edit, block edit and row actions); each init method inflates a
     * new layout and reassigns this field before filling it.
     */
    FlexRadioGroup flag_radio_wrapper;

    //_timepicker_bottpomsheet
    BottomSheetDialog dateTimeBottomSheetDialog;
    View dateTimeBottomSheetView;
    LinearLayout wrapper_date_time;
    TextView select_date, time_error;
    Spinner spinner_select_time;
    Button date_time_submit;
    /**
     * Site visit keys live in filterMap beside the list filters, but the list request reads only
     * the four filter keys, so these values never reach the list query.
     */
    private static final String KEY_SITE_VISIT_DATE = "site_visit_date", KEY_SITE_VISIT_TIME = "site_visit_time";
    private static final String KEY_CANCELLED_FILTER = "cancelled_filter";
    private static final String KEY_COMPLETED_FILTER = "completed filter";

    //report issue bottom sheet
    BottomSheetDialog reportFlagBottomSheetDialog;
    View reportFlagBottomSheetView;
    TextView report_flag_label, error_finalize;
    LinearLayout finalise_wrapper;
    EditText report_message;
    Button report_flag_submit;
    /**
     * Key for the Yes or No choice in the feedback sheet; submitFeedbackFlagVisitDialog sends it
     * as finalise_status.
     */
    private static final String KEY_FEEDBACK_FINALISE = "finalise_status";
    RadioGroup rg_finalise;

    /**
     * Layout manager for the main list; replaced with the adapter on every first-page load.
     */
    LinearLayoutManager mLayoutManager;
    DashboardResponseAdapter dashboardResponseAdapter;

    //time_string
    String[] timeArray = {"Select time", "07:00 AM", "08:00 AM", "09:00 AM", "10:00 AM", "11:00 AM",
            "12:00 PM", "01:00 PM", "02:00 PM", "03:00 PM", "04:00 PM", "05:00 PM", "06:00 PM", "07:00 PM"};
    /**
     * Built from timeArray in loadMain. Index 0 is the "Select time" placeholder and the slots run
     * hourly from 07:00 AM at index 1 to 07:00 PM at index 13, so list position follows time of
     * day, which the same-day reschedule check depends on.
     */
    ArrayList< String > timeArrList = null;

    /**
     * Backing list for the response adapter; cleared by resetRecyclerViews and refilled by
     * getJsonResonse. Row positions reported by the adapter are used as indexes into this list.
     */
    List< JSONObject > rvJObjectList = new ArrayList<>();
    /**
     * Shared mutable state for all sheets in this screen. Volley reads it only when a request is
     * dispatched, so the list request sends whatever the map holds at that moment.
     */
    HashMap< String, String > filterMap = new HashMap<>();

    //export data
    BottomSheetDialog exportBottomSheetDialog;
    View exportBottomSheetView;
    AHBottomNavigationItem exportExcelAction;
    FlexRadioGroup export_radio_wrapper;
    /**
     * Key for the text sent as msg by both the report and the feedback submits.
     */
    private static final String KEY_REPORT_MESSAGE = "report_message";

    /**
     * Sent as subUserID with every list request; empty until a sub user is picked and set back to
     * empty by the sub user reset.
     */
    String subUserID = "";
    /**
     * Sent as templated_loaded with every list request; this class does not change it.
     */
    String templateLoaded = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and ButterKnife bound before any bound view is
        // touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_response_listing);
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        // Runs the inherited setup with this context before the toolbar, refresh and list code use
        // any inherited state.
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        // timeArrList has to exist before the reschedule sheet's spinner adapter is built from it.
        loadMain();
        // Queues the first page. getParams runs later at dispatch, so any filterMap values set
        // before then are still picked up; when none are set every filter goes out empty.
        getResponseList(filterMap, templateLoaded, subUserID);
        // Builds the bottom nav, deciding from subUserList whether the sub user tab is added.
        setupFilterPanel();
        // Seeds the filter keys with null and sends the request that fills the filter options and
        // the flag lists reused by the flag edit sheet.
        initFilterBottomSheet();
        initSubUserBottomSheet();
        // Fills the block id, reason and label lists reused by the block edit sheet; until this
        // reply arrives that sheet has no options.
        getBlockFormFields();
        exportAction();
        // Sends a screen tracking event keyed by a string resource together with the session
        // manager.
        mFirebaseScreenTracking();
        // Schedules the delayed rating dialog only when the session flags allow it; onDestroy
        // cancels a pending run.
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking(){
        // Builds a ScreenTracking event from the screen key resource and the session manager and
        // sends it at once.
        new ScreenTracking(
                mContext.getResources().getString(R.string.DashResponseListingPosterActivityKey), sessionManager)
                .doTrack();
    }

    private void loadMain() {
        // Copies timeArray into a list so indexOf can give the slot position of a time string, for
        // example "10:00 AM" at index 4.
        timeArrList = new ArrayList< String >(Arrays.asList(timeArray));
    }

    /**
     * Loads the first page for the current filters and sub user. The shimmer shows until a
     * response or an error arrives.
     */
    private void getResponseList(HashMap< String, String > filterMap, String templateLoaded, String subUserID) {
        // Starts every first-page load from pageCount 0 with an empty list, so limit_from goes out
        // as "0" and old rows are gone before the new ones are added.
        resetRecyclerViews();
        //show_shimmer_view
        shimmer_listing.setVisibility(View.VISIBLE);
        // First-page request. The reply fills the counters and the list, or shows an error; both
        // paths hide the shimmer first.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/get_responses_list",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("response_list-=>" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // The status is compared as text, so a numeric 200 and a string "200"
                            // in the JSON are both accepted once toString and trim are applied.
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                //correct response
                                JSONObject dataObject = jObject.getJSONObject("data");
                                // Hands the data object to the parser that sets the counters and
                                // rebuilds the adapter; a missing "data" key throws and ends in
                                // the invalid response dialog.
                                getJsonResonse(dataObject);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    // The server's own description is preferred; the generic text
                                    // is used only when response_desc is absent.
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing response_code ends here, with the
                            // shimmer already hidden.
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures such as timeouts after retries also hide the shimmer before
                // the inherited error handler runs.
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                // Dates go out only as a pair; with one end missing both are sent empty, which
                // matches the Apply button rule that clears a half-set range.
                if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) != null) {
                    params.put("from_date_filter", filterMap.get(KEY_SELECT_FROM));
                    params.put("to_date_filter", filterMap.get(KEY_SELECT_TO));
                } else {
                    params.put("from_date_filter", "");
                    params.put("to_date_filter", "");
                }
                // Each optional filter maps a null value to an empty string, because the form body
                // cannot carry a null.
                if (filterMap.get(KEY_USER_FLAG) != null) {
                    params.put("by_flags_filter", filterMap.get(KEY_USER_FLAG));
                } else {
                    params.put("by_flags_filter", "");
                }
                if (filterMap.get(KEY_RESPONSE_TYPE) != null) {
                    params.put("by_response_type_filter", filterMap.get(KEY_RESPONSE_TYPE));
                } else {
                    params.put("by_response_type_filter", "");
                }
                if (filterMap.get(KEY_SEEKER_STATUS) != null) {
                    params.put("active_seekers_filter", filterMap.get(KEY_SEEKER_STATUS));
                } else {
                    params.put("active_seekers_filter", "");
                }
                // Runs on Volley's dispatch, so templateLoaded and subUserID are the values
                // captured when this method was called, while pageCount is read from the field at
                // dispatch time.
                params.put("templated_loaded", templateLoaded);
                params.put("subUserID", subUserID);
                // Offset equals page number times page size; after getResponseList resets
                // pageCount it is 0 * 10 = "0".
                params.put("limit_from", String.valueOf((pageCount * Integer.parseInt(RESULT_LIMIT))));
                Timber.d("reponse_list_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                // Every call in this screen uses the same inherited login header, so all endpoints
                // see the same session.
                return getLoginRequestHeader();
            }
        };
        // Ten second initial timeout with Volley's default retry count and backoff; every request
        // in this class uses this policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Caching is off so a reload after a filter change or an update always goes to the server.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    //response_value_listing
    private void getJsonResonse(JSONObject dataObject) {
        // Counters are set before the list so they show even when the enquiries array is empty or
        // absent.
        setResponseDayStats(dataObject);
        if (dataObject.has("enquiries")) {
            try {
                JSONArray jsonArray = dataObject.getJSONArray("enquiries");
                // An empty array on the first page shows the no-listing panel; this method is only
                // reached from the first-page path, where pageCount was reset to 0.
                if (jsonArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    export_responses.show();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = (JSONObject) jsonArray.get(i);
                        // Rows are appended to the shared list that resetRecyclerViews cleared,
                        // and the adapter below is built on this same list.
                        rvJObjectList.add(jObject);
                    }
                    // A new adapter is created for each first-page load; the three this arguments
                    // register this activity for flag edits, seeker actions and detail intents.
                    dashboardResponseAdapter = new DashboardResponseAdapter(
                            mContext, R.layout.recycler_item_dash_response_listing, rvJObjectList,
                            this, this, this);
                    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardResponseAdapter);
                    // The adapter is already attached with the full list, so this notify only
                    // signals the last index; the list is drawn from the new adapter either way.
                    dashboardResponseAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                    //setOnBottomReachListener
                    dashboardResponseAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    //no_listing_wrapper
                    if (pageCount == 0) {
                        // After the first page an empty reply keeps the panel hidden, so rows
                        // already on screen stay visible.
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    } else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                    // The export button follows the empty state so it is hidden whenever no rows
                    // come back.
                    export_responses.hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //response_days_stats
    private void setResponseDayStats(JSONObject dataObject) {
        try {
            // All five values are read before any text is set, so one missing key throws, the
            // catch swallows it, and all three counters keep their previous text.
            String totalCount = dataObject.get("total_count").toString().trim();
            String todayCount = dataObject.get("today_count").toString().trim();
            String sevenDayCount = dataObject.get("seven_day_count").toString().trim();
            String thirtyDayCount = dataObject.get("thirty_day_count").toString().trim();
            String ninety_day_count = dataObject.get("ninety_day_count").toString().trim();

            // A value the inherited check rejects is shown as "0" rather than raw; only today, 7
            // day and 30 day counts are displayed.
            if (basicValidations.sanatizeString(todayCount)) {
                response_count_today.setText(todayCount);
            } else {
                response_count_today.setText("0");
            }

            if (basicValidations.sanatizeString(sevenDayCount)) {
                response_count_7_days.setText(sevenDayCount);
            } else {
                response_count_7_days.setText("0");
            }

            if (basicValidations.sanatizeString(thirtyDayCount)) {
                response_count_30_days.setText(thirtyDayCount);
            } else {
                response_count_30_days.setText("0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //performPagination
    private void performPagination() {
        // Reuses the current filters, template flag and sub user, so later pages match the first
        // page's query.
        getResponsePagination(filterMap, templateLoaded, subUserID);
    }

    //responsePagination
    private void getResponsePagination(HashMap< String, String > filterMap, String templateLoaded, String subUserID) {
        //response_page_pagination
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/get_responses_list",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("response_list_pagination-=>" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                JSONObject dataObject = jObject.getJSONObject("data");
                                // Unlike the first page, the counters are not refreshed here and a
                                // missing enquiries key throws into the invalid response dialog.
                                JSONArray jsonArray = dataObject.getJSONArray("enquiries");
                                // An empty page appends nothing and shows no message, so scrolling
                                // past the last page simply stops adding rows.
                                if (jsonArray.length() > 0) {
                                    List< JSONObject > objectList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObject1 = (JSONObject) jsonArray.get(i);
                                        objectList.add(jObject1);
                                    }
                                    // Appends through the adapter that getJsonResonse created;
                                    // this path never builds a new adapter.
                                    dashboardResponseAdapter.addJObject(objectList);
                                }
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) != null) {
                    params.put("from_date_filter", filterMap.get(KEY_SELECT_FROM));
                    params.put("to_date_filter", filterMap.get(KEY_SELECT_TO));
                } else {
                    params.put("from_date_filter", "");
                    params.put("to_date_filter", "");
                }
                if (filterMap.get(KEY_USER_FLAG) != null) {
                    params.put("by_flags_filter", filterMap.get(KEY_USER_FLAG));
                } else {
                    params.put("by_flags_filter", "");
                }
                if (filterMap.get(KEY_RESPONSE_TYPE) != null) {
                    params.put("by_response_type_filter", filterMap.get(KEY_RESPONSE_TYPE));
                } else {
                    params.put("by_response_type_filter", "");
                }
                if (filterMap.get(KEY_SEEKER_STATUS) != null) {
                    params.put("active_seekers_filter", filterMap.get(KEY_SEEKER_STATUS));
                } else {
                    params.put("active_seekers_filter", "");
                }
                params.put("templated_loaded", templateLoaded);
                params.put("subUserID", subUserID);
                params.put("limit_from", String.valueOf((pageCount * Integer.parseInt(RESULT_LIMIT))));
                Timber.d("response_list_pagination_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    //setFilter
    private void setupFilterPanel() {
        // Light grey bar with white as the second colour passed to the inherited nav setup helper.
        configAHNavPanel(ah_bottom_nav, R.color.grey_200, Color.WHITE);
        filterAction = new AHBottomNavigationItem(R.string.filter_action, R.drawable.ic_filter, R.color.colorAccent);
        subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);
        ah_bottom_nav.addItem(filterAction);
        // Without sub users only tab 0 exists, so the switch case for position 1 cannot fire.
        if (subUserList != null && subUserList.size() > 0) {
            ah_bottom_nav.addItem(subUserAction);
        }
        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Position maps to tab order: 0 is filters, 1 is sub users; there is no default
                // branch.
                switch (position) {
                    case 0:
                        showFilterBottomSheet();
                        break;
                    case 1:
                        showSubUserBottomSheet();
                }
                // Returning true lets the bar mark the tapped tab as selected.
                return true;
            }
        });
    }

    //initFilter
    private void initFilterBottomSheet() {
        //put all filters to filter_map
        filterMap.put(KEY_SELECT_FROM, null);
        // Explicit nulls for every list filter key, so each check in getParams and on Apply sees
        // null until a choice is made.
        filterMap.put(KEY_SELECT_TO, null);
        filterMap.put(KEY_USER_FLAG, null);
        filterMap.put(KEY_RESPONSE_TYPE, null);
        filterMap.put(KEY_SEEKER_STATUS, null);
        //init_view
        filterBottomSheetDialog = new BottomSheetDialog(mContext);
        // The sheet view is inflated once here and reused every time the filter tab is tapped, so
        // choices persist between openings.
        filterBottomSheetView = getLayoutInflater().inflate(R.layout.layout_dash_response_filter_bottom_sheet, null);
        filterBottomSheetDialog.setContentView(filterBottomSheetView);
        date_from = filterBottomSheetView.findViewById(R.id.date_from);
        date_to = filterBottomSheetView.findViewById(R.id.date_to);
        wrapper_flag_type = filterBottomSheetView.findViewById(R.id.wrapper_flag_type);
        wrapper_response_type = filterBottomSheetView.findViewById(R.id.wrapper_response_type);
        wrapper_seeker_status = filterBottomSheetView.findViewById(R.id.wrapper_seeker_status);
        apply_filters = filterBottomSheetView.findViewById(R.id.apply_filters);
        date_error = filterBottomSheetView.findViewById(R.id.date_error);
        reset_filters = filterBottomSheetView.findViewById(R.id.reset_filters);
        // Opening the from picker also sets today's date as the from value straight away, before
        // any day is picked.
        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open_date_picker_dialog
                openFromDateDialog();
            }
        });
        date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open_date_picker_dialog
                openToDateDialog();
            }
        });

        // The options request is sent before the Apply and Reset handlers are attached; the radio
        // groups stay empty until it replies.
        getResponseFormFields();
        applyFilterAction();
        resetFilterAction();
    }

    //_get_response_form_fields
    private void getResponseFormFields() {
        // Loads the flag, response type and seeker status options; the reply fills both the filter
        // radio groups and the flag lists used by the flag edit sheet.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/get_response_form_fields",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_response_form_field-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                //correct response
                                getResponseFormFieldJson(jObject);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                // The body is empty; the server identifies the user through the login headers
                // alone.
                Map< String, String > params = new HashMap<>();
                Timber.d("poster_response_form_field_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void getResponseFormFieldJson(JSONObject jObject) {

        // Without "data" nothing is inflated and the three filter groups stay empty.
        if (jObject.has("data")) {
            try {
                JSONObject dataObject = jObject.getJSONObject("data");
                // All three objects are required; a missing one throws before any group is built,
                // so the flag lists also stay empty.
                JSONObject user_flags = dataObject.getJSONObject("user_flags");
                JSONObject response_type = dataObject.getJSONObject("response_type");
                JSONObject seekers_status = dataObject.getJSONObject("seekers_status");

                //consumer_ flag layout
                inflateFlagTypeLayout(user_flags);

                //set responseType
                inflateResponseTypeLayout(response_type);

                //seeker_status
                inflateSeekerTypeLayout(seekers_status);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    //_inflate_flag_layout
    final List< String > flagIDList = new ArrayList<>();
    final List< String > flagNameList = new ArrayList<>();

    private void inflateFlagTypeLayout(JSONObject user_flags) {
        // Here each key is the flag label and its value the numeric id, the reverse of the
        // response type and seeker objects.
        Iterator< String > flags = user_flags.keys();
        while (flags.hasNext()) {
            String key = flags.next();
            // The label is added before its id is read, keeping the two lists aligned by index as
            // long as each value is a string.
            flagNameList.add(key);
            try {
                String value = (String) user_flags.get(key);
                flagIDList.add(value);
            } catch (JSONException e) {
            }
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < flagNameList.size(); i++) {
            // Inflated with the group as parent for layout params only; the radio button is added
            // to the group by hand after its id is set.
            @SuppressLint("InflateParams")
            View dynamicView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_flag_type, false);
            RadioButton rb_default = dynamicView.findViewById(R.id.custom_filter_radio);
            rb_default.setText(flagNameList.get(i));
            // The server id becomes the view id, which is how the checked listener recovers it;
            // this parse needs a decimal value such as "3".
            rb_default.setId(Integer.valueOf(flagIDList.get(i)));

            // The listener is set again on every pass; each copy is identical, so the last one set
            // is the one that runs.
            wrapper_flag_type.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                    RadioButton rb = group.findViewById(radioButtonCheckedId);
                    if (rb.isChecked()) {
                        // The checked view id is the server flag id, so it goes into the filter
                        // directly as text.
                        filterMap.put(KEY_USER_FLAG, String.valueOf(radioButtonCheckedId));
                    } else {
                        filterMap.put(KEY_USER_FLAG, null);
                    }
                }
            });

            wrapper_flag_type.addView(rb_default);
        }

    }


    final List< String > responseID = new ArrayList<>();
    final List< String > responseName = new ArrayList<>();

    private void inflateResponseTypeLayout(JSONObject response_type) {
        // For response types the key is the id and the value the label; only the label is used to
        // build the buttons.
        Iterator< String > flags = response_type.keys();
        while (flags.hasNext()) {
            String key = flags.next();
            responseID.add(key);
            try {
                String value = (String) response_type.get(key);
                responseName.add(value);
            } catch (JSONException e) {
            }

        }

        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < responseName.size(); i++) {
            @SuppressLint("InflateParams")
            View dynamicView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_response_type, false);
            RadioButton rb_default = dynamicView.findViewById(R.id.custom_filter_radio);
            rb_default.setText(responseName.get(i));
            // Ids are synthesised as i * 488 + 1, giving 1, 489, 977 for the first three, so each
            // button gets a distinct positive id.
            rb_default.setId(i * 488 + 1);

            wrapper_response_type.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                    RadioButton rb = group.findViewById(radioButtonCheckedId);
                    String buttonName = rb.getText().toString().toLowerCase();
                    if (rb.isChecked()) {
                        // The filter value is chosen by label text: four known labels map to fixed
                        // server values, and any other label leaves the filter unchanged.
                        if (buttonName.equalsIgnoreCase("viewed contact")) {
                            filterMap.put(KEY_RESPONSE_TYPE, "viewed_contact");
                        } else if (buttonName.equalsIgnoreCase("site visit request")) {
                            filterMap.put(KEY_RESPONSE_TYPE, "site_visit");
                        } else if (buttonName.equalsIgnoreCase("potential seeker")) {
                            filterMap.put(KEY_RESPONSE_TYPE, "potential");
                        } else if (buttonName.equalsIgnoreCase("showed interest")) {
                            filterMap.put(KEY_RESPONSE_TYPE, "showed_interest");
                        }
                    } else {
                        filterMap.put(KEY_RESPONSE_TYPE, null);
                    }
                }
            });

            wrapper_response_type.addView(rb_default);
        }

    }

    //_inflate_seeker_type
    private void inflateSeekerTypeLayout(JSONObject seekers_status) {
        // Local lists, unlike the flag and response lists, since nothing else reads the seeker
        // options.
        List< String > sourceIDList = new ArrayList<>();
        List< String > sourceNameList = new ArrayList<>();

        Iterator< String > flags = seekers_status.keys();
        while (flags.hasNext()) {
            String key = flags.next();
            sourceIDList.add(key);
            try {
                String value = (String) seekers_status.get(key);
                sourceNameList.add(value);
            }
            catch (JSONException e) {
            }

        }

        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < sourceNameList.size(); i++) {
            @SuppressLint("InflateParams")
            View dynamicView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_seeker_status, false);
            RadioButton rb_default = dynamicView.findViewById(R.id.custom_filter_radio);
            rb_default.setText(sourceNameList.get(i));
            // Same scheme with step 588, giving ids 1, 589, 1177 for the first three buttons.
            rb_default.setId(i * 588 + 1);

            wrapper_seeker_status.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                    RadioButton rb = group.findViewById(radioButtonCheckedId);
                    String buttonName = rb.getText().toString().toLowerCase();
                    if (rb.isChecked()) {
                        if (buttonName.equalsIgnoreCase("active seekers")) {
                            // Only the two known labels set a value; a checked button with another
                            // label keeps the previous seeker filter.
                            filterMap.put(KEY_SEEKER_STATUS, "active");
                        } else if (buttonName.equalsIgnoreCase("blocked seekers")) {
                            filterMap.put(KEY_SEEKER_STATUS, "blocked");
                        }
                    } else {
                        filterMap.put(KEY_SEEKER_STATUS, null);
                    }
                }
            });

            wrapper_seeker_status.addView(rb_default);
        }

    }

    private void openFromDateDialog() {
        // mContext is this activity, so the dialog uses the activity theme and window.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_calendar_view);

            //get day, month and year
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Today's date is read from three separate Calendar instances; each field comes from
            // the moment it is read.
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
            //check_with_current_date
            if (String.valueOf(month + 1).length() < 2) {
                dateString = day + "-0" + (month + 1) + "-" + year;
            } else {
                dateString = day + "-" + (month + 1) + "-" + year;
            }
            // The button shows the date and the filter is set to it before the dialog opens, so
            // closing without picking keeps today as the from date.
            date_from.setText(Html.fromHtml(dateString));
            filterMap.put(KEY_SELECT_FROM, dateString);
            CalendarView calendarView = dialog.findViewById(R.id.calendar);
            // Each day change overwrites both the button text and the filter; the last tap wins.
            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    if (String.valueOf(month + 1).length() < 2) {
                        dateString = dayOfMonth + "-0" + (month + 1) + "-" + year;
                    } else {
                        dateString = dayOfMonth + "-" + (month + 1) + "-" + year;
                    }
                    date_from.setText(Html.fromHtml(dateString));
                    filterMap.put(KEY_SELECT_FROM, dateString);
                }
            });
            // Close only dismisses; whatever date was last set, today by default, stays in the
            // filter.
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Cancel is the only path that clears the from date, restoring the prompt text and a
            // null filter.
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            cancel_dialog.setVisibility(View.VISIBLE);
            cancel_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //set select_view
                    date_from.setText(Html.fromHtml("Select From Date"));
                    filterMap.put(KEY_SELECT_FROM, null);
                    dialog.dismiss();
                }
            });

            // The window is resized after setContentView so the calendar dialog spans the screen
            // width.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

    }

    /**
     * Mirror of openFromDateDialog for the end of the range; it writes KEY_SELECT_TO and the to
     * button in the same way.
     */
    private void openToDateDialog() {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_calendar_view);
            //get day, month and year
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
            //check_with_current_date
            if (String.valueOf(month + 1).length() < 2) {
                dateString = day + "-0" + (month + 1) + "-" + year;
            } else {
                dateString = day + "-" + (month + 1) + "-" + year;
            }
            date_to.setText(Html.fromHtml(dateString));
            // As with the from date, opening the picker alone sets today as the to date.
            filterMap.put(KEY_SELECT_TO, dateString);

            CalendarView calendarView = dialog.findViewById(R.id.calendar);
            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    if (String.valueOf(month + 1).length() < 2) {
                        dateString = dayOfMonth + "-0" + (month + 1) + "-" + year;
                    } else {
                        dateString = dayOfMonth + "-" + (month + 1) + "-" + year;
                    }
                    date_to.setText(Html.fromHtml(dateString));
                    filterMap.put(KEY_SELECT_TO, dateString);
                }
            });
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            cancel_dialog.setVisibility(View.VISIBLE);
            cancel_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //set select_view
                    date_to.setText(Html.fromHtml("Select To Date"));
                    // Clears only the to date; a from date left set makes Apply show the date
                    // error and clear both.
                    filterMap.put(KEY_SELECT_TO, null);
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

    }


    private void showFilterBottomSheet() {
        // Shows the sheet built once in initFilterBottomSheet, so earlier choices are still in
        // place.
        filterBottomSheetDialog.show();
    }


    private void applyFilterAction() {
        apply_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //apply filters
                Timber.d("filter_applied_bottom_sheet " + filterMap);
                // Both dates set: the range is checked before anything is sent.
                if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) != null) {
                    try {
                        // The picker strings have an unpadded day, which SimpleDateFormat with dd
                        // still parses, so "5-03-Y" reads as the 5th of March.
                        Date formDate = new SimpleDateFormat("dd-MM-yyyy").parse(filterMap.get(KEY_SELECT_FROM));
                        Date toDate = new SimpleDateFormat("dd-MM-yyyy").parse(filterMap.get(KEY_SELECT_TO));
                        // The to date must be strictly later than the from date; picking the same
                        // day for both counts as an error.
                        if (toDate.compareTo(formDate) > 0) {
                            date_error.setVisibility(View.GONE);
                            filterBottomSheetDialog.dismiss();
                            // A blank badge on tab 0 marks that filters are active; Reset clears
                            // it by relaunching.
                            ah_bottom_nav.setNotification(" ", 0);
                            //get_response
                            getResponseList(filterMap, templateLoaded, subUserID);
                        } else {
                            // On an invalid range both dates are cleared and the sheet stays open
                            // so the user picks again; the other filters are kept.
                            date_error.setVisibility(View.VISIBLE);
                            //reset_date_filters
                            date_from.setText("Select From Date");
                            date_to.setText("Select To Date");
                            filterMap.put(KEY_SELECT_FROM, null);
                            filterMap.put(KEY_SELECT_TO, null);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (filterMap.get(KEY_SELECT_FROM) == null && filterMap.get(KEY_SELECT_TO) != null) {
                    // Only a to date: treated as invalid and both ends are cleared.
                    date_error.setVisibility(View.VISIBLE);
                    //reset_date_filters
                    date_from.setText("Select From Date");
                    date_to.setText("Select To Date");
                    filterMap.put(KEY_SELECT_FROM, null);
                    filterMap.put(KEY_SELECT_TO, null);
                } else if (filterMap.get(KEY_SELECT_FROM) != null && filterMap.get(KEY_SELECT_TO) == null) {
                    date_error.setVisibility(View.VISIBLE);
                    //reset_date_filters
                    date_from.setText("Select From Date");
                    date_to.setText("Select To Date");
                    filterMap.put(KEY_SELECT_FROM, null);
                    filterMap.put(KEY_SELECT_TO, null);
                } else if (filterMap.get(KEY_SELECT_FROM) == null && filterMap.get(KEY_SELECT_TO) == null) {
                    // No dates at all is valid: the sheet closes and the list reloads with the
                    // remaining filters.
                    date_error.setVisibility(View.GONE);
                    //reset_date_filters
                    date_from.setText("Select From Date");
                    date_to.setText("Select To Date");
                    filterMap.put(KEY_SELECT_FROM, null);
                    filterMap.put(KEY_SELECT_TO, null);
                    // The date labels and keys are reset here too, which leaves them as they
                    // already were.
                    filterBottomSheetDialog.dismiss();

                    // The badge appears only when some non-date filter is set, so an empty Apply
                    // leaves tab 0 unmarked.
                    if (filterMap.get(KEY_USER_FLAG) != null || filterMap.get(KEY_RESPONSE_TYPE) != null || filterMap.get(KEY_SEEKER_STATUS) != null) {
                        ah_bottom_nav.setNotification(" ", 0);
                    }
                    //get_response
                    getResponseList(filterMap, templateLoaded, subUserID);
                }
            }
        });
    }


    private void resetFilterAction() {
        reset_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //reset_navigation
                ah_bottom_nav.setNotification("", 0);
                // Reset relaunches this screen with its original intent and finishes the old one,
                // so every filter, the sub user choice and the list start over.
                startActivity(getIntent());
                finish();
            }
        });
    }

    //su_user_bottom_sheet
    private void initSubUserBottomSheet() {
        //init_view
        subUserBottomSheetDialog = new BottomSheetDialog(mContext);
        // Built once; the adapter and rows are attached later in setSubUserListing each time the
        // sheet opens.
        subUserBottomSheetView = getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort, null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);
        reset_sub_user = subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view = subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);
    }

    private void setSubUserListing() {
        // Reads all sub users from the inherited local store; nothing is shown if the store or
        // list is missing or empty.
        if (dbSubUser != null) {
            List< SubUserModel > subUserModelList = dbSubUser.getAllSubUser();
            if (subUserModelList != null) {
                // A "Self" entry built from the logged-in user is put at index 0 so the poster can
                // switch back to their own view.
                if (subUserModelList.size() > 0) {
                    //add_one_more_user_for_self
                    subUserModelList.add(0, new SubUserModel(
                            "self", "Self", loginUser.getEmail(), "Active", loginUser.getMobile()));
                    dashboardSubUserAdapter = new DashboardSubUserAdapter(mContext,
                            R.layout.recycler_item_dash_sub_user_list,
                            subUserModelList, this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    sub_user_recycler_view.setFocusable(false);
                    sub_user_recycler_view.setLayoutManager(mLayoutManager);
                    sub_user_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    sub_user_recycler_view.setAdapter(dashboardSubUserAdapter);
                    dashboardSubUserAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    private void showSubUserBottomSheet() {
        // The reset handler and list are rebuilt on every opening before the sheet is shown.
        resetSubUserList();
        setSubUserListing();
        subUserBottomSheetDialog.show();
    }

    private void resetSubUserList() {
        // Replaces any earlier click listener, so repeated openings do not stack handlers.
        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear_selected items
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();
                setSubUserListing();
                //reset_navigation
                ah_bottom_nav.setCurrentItem(-1);
                // Deselects the tabs and clears the name badge on tab 1.
                ah_bottom_nav.setNotification("", 1);
                // An empty subUserID sends the list request without a sub user, the same state as
                // at start.
                subUserID = "";
                //refresh_listing
                getResponseList(filterMap, templateLoaded, subUserID);

            }
        });
    }

    @Override
    public void onSubUserTabClick(SubUserModel subuser_model) {
        // The chosen id is stored in the field so later pages and filter reloads keep the same sub
        // user.
        subUserID = subuser_model.getUserID();
        //set_tab_notification
        ah_bottom_nav.setNotification(subuser_model.getUserFirstName(), 1);
        // The name badge on tab 1 shows who is selected; the sheet closes before the reload
        // starts.
        subUserBottomSheetDialog.cancel();
        //refresh_listing
        getResponseList(filterMap, templateLoaded, subUserID);
    }

    //export_data
    private void exportAction() {
        // Each tap builds a new export sheet through exportExcel.
        export_responses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportExcel();

            }
        });
    }

    //_block_bottom_sheet
    final List< String > blockIDList = new ArrayList<>();
    /**
     * Parallel to blockIDList and blockNameList: the same index holds one block option's id,
     * reason id and label.
     */
    final List< String > blockReasonIDList = new ArrayList<>();
    final List< String > blockNameList = new ArrayList<>();
    /**
     * Last choice in the block edit sheet, kept in fields so the listener can compare it with the
     * row's current state.
     */
    String checkedBlockID = "", checkedBlockReasonID = "", checkedBlockName = "";

    ///get_block_lead_det
    private void getBlockFormFields() {
        // Loads the block options once in onCreate; getBlockOptions calls the same endpoint later
        // with a lead id for a single seeker.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/get_block_lead_det",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_response_form_field-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                //correct response
                                getResponseBlockFormFieldsJson(jObject);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                Timber.d("poster_response_form_field_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void getResponseBlockFormFieldsJson(JSONObject jObject) {

        if (jObject.has("data")) {
            try {
                JSONObject dataObject = jObject.getJSONObject("data");
                JSONObject details = dataObject.getJSONObject("details");
                // Each entry must have id, reason_id and label; a missing key throws and stops the
                // loop, leaving the lists with the entries read so far.
                JSONArray blocked_reasons = details.getJSONArray("blocked_reasons");
                for (int i = 0; i < blocked_reasons.length(); i++) {
                    JSONObject blocked_object = (JSONObject) blocked_reasons.get(i);
                    String id = blocked_object.get("id").toString().trim();
                    String reason_id = blocked_object.get("reason_id").toString().trim();
                    String label = blocked_object.get("label").toString().trim();

                    // All three lists are appended in the same pass, so an index picks one option
                    // across them.
                    blockIDList.add(id);
                    blockReasonIDList.add(reason_id);
                    blockNameList.add(label);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    //*************** Menu Parts ********************//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the dashboard toolbar menu but hides its sub user button, since sub users are
        // handled from the bottom nav here.
        getMenuInflater().inflate(R.menu.toolbar_dashboard_home, menu);
        MenuItem sub_user_button = menu.findItem(R.id.tBar_sub_user);
        sub_user_button.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the dashboard home item starts another screen; every other item is consumed without
        // action because true is returned.
        if (id == R.id.tBar_dash_home) {
            Intent dash_home = new Intent(mContext, DashboardActivity.class);
            startActivity(dash_home);
        }
        return true;
    }


    /**
     * Page size as text; it is parsed to int for each offset, so page 3 sends 3 * 10 = 30 as
     * limit_from.
     */
    final String RESULT_LIMIT = "10";
    /**
     * Zero-based index of the last requested page; raised by the bottom-reached callback and reset
     * to 0 by resetRecyclerViews.
     */
    int pageCount = 0;//total_page_count

    /**
     * Shared reset for a full reload: the offset goes back to page 0, the backing list is emptied
     * and the recycler's child views are removed. Called before every first-page request and
     * after a successful block update.
     */
    private void resetRecyclerViews() {
        // Offset is reset before the list is cleared so the next request asks for the first rows.
        pageCount = 0;
        rvJObjectList.clear();
        if (dashboardResponseAdapter != null) {
            dashboardResponseAdapter.notifyDataSetChanged();
        }
        // Removes child views too, so no stale rows remain drawn while the next first-page request
        // is in flight.
        listing_recycler_view.removeAllViews();
    }


    //interface_implementation_onEditFlagClick
    @Override
    public void onEditFlagClick(String edtAction, JSONObject jObject, int position, String leadID, String enqID) {
        // The adapter position is used as an index into rvJObjectList, so it has to refer to a row
        // of the current list.
        JSONObject rvJObject = rvJObjectList.get(position);
        // The action string picks the sheet; the leadID and enqID arguments carry different things
        // per action, such as a flag id, a mail address or a phone number.
        if (edtAction.equalsIgnoreCase("edit_flag_action")) {
            initResponseFlagBottomSheet(leadID, enqID, rvJObject, position);
            responseFlagBottomSheetDialog.show();
        }

        //block.unblock
        if (edtAction.equalsIgnoreCase("edit_block_action")) {
            // The block branch starts a new if chain, so an edit_flag_action tap is also tested
            // against the block, context, mail and call strings, none of which match it.
            initBlockActionBottomSheet(leadID, enqID, rvJObject, position);
            responseFlagBottomSheetDialog.show();
        }

        //CONTEXT_ACTION
        else if (edtAction.equalsIgnoreCase("context_action")) {
            //set layout
            initContextBottomSheet(jObject);
            responseFlagBottomSheetDialog.show();
        }
        //mail_to
        else if (edtAction.equalsIgnoreCase("send_mail_action")) {
            //send_mail
            Intent mail_intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + leadID));
            // leadID carries the address here; the chooser lets the user pick a mail app for the
            // mailto URI.
            startActivity(Intent.createChooser(mail_intent, "Mail to " + leadID));

        }
        //call_phone
        else if (edtAction.equalsIgnoreCase("call_phone_action")) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed.
            Intent call_intent = new Intent(Intent.ACTION_DIAL);
            call_intent.setData(Uri.parse("tel:" + leadID));
            startActivity(call_intent);
        }
    }

    //response_flag_initialization
    private void initResponseFlagBottomSheet(String leadFlag, String leadFlagID, JSONObject rvJObject, int position) {
        //init_view
        responseFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        // A new sheet is built on each tap, replacing the shared flag dialog field, so the flag
        // choices always match the tapped row.
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        LayoutInflater layoutInflater = getLayoutInflater();
        //set_radio_flag
        Timber.d("fragNameList" + flagNameList);
        // Options come from the flag lists filled by the filter options reply; before it arrives
        // the sheet is empty.
        for (int i = 0; i < flagNameList.size(); i++) {
            @SuppressLint("InflateParams")
            View dynamicView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false);
            RadioButton rb_default = dynamicView.findViewById(R.id.custom_filter_radio);
            rb_default.setText(flagNameList.get(i));
            // View ids are the server flag ids, so the row's current flag can be found by id
            // below.
            rb_default.setId(Integer.valueOf(flagIDList.get(i)));
            flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                    RadioButton rb = group.findViewById(radioButtonCheckedId);
                    checkedFlagName = rb.getText().toString();
                    checkedFlagID = String.valueOf(rb.getId());

                    //update_response_status_request
                    if (!checkedFlagID.equals(leadFlagID)) {
                        // Only a flag different from the row's current one triggers an update;
                        // re-picking the current flag, or a pre-check that fires the listener,
                        // sends nothing.
                        responseFlagBottomSheetDialog.dismiss();
                        updateLeadStatus(checkedFlagID, rvJObject, position);
                    }
                }
            });
            flag_radio_wrapper.addView(rb_default);

        }

        // Marks the row's current flag; if its id has no matching button nothing is checked.
        RadioButton flagCheckedButton = flag_radio_wrapper.findViewById(Integer.valueOf(leadFlagID));
        if (flagCheckedButton != null) {
            flagCheckedButton.setChecked(true);
        }

    }


    //update_lead_status
    private void updateLeadStatus(String checkedFlagID, JSONObject rvJObject, int position) {
        // A progress dialog covers the request; it is hidden when any reply arrives, and the error
        // path leaves it to the inherited handler.
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/update_lead_status",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_response_update_lead_status-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // On success the screen relaunches itself so the list and counters
                            // reload with the new flag.
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                //correct response
                                startActivity(getIntent());
                                finish();
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                // The chosen flag id is sent as status alongside the encrypted object, type and
                // lead ids of the row.
                params.put("status", checkedFlagID);
                try {
                    // Missing row keys are swallowed, so the request may go out with only status
                    // and whichever ids were read before the failure.
                    String encrypt_object_id = rvJObject.get("encrypt_object_id").toString().trim();
                    String encrypt_object_type = rvJObject.get("encrypt_object_type").toString().trim();
                    String encrypt_lead_id = rvJObject.get("encrypt_lead_id").toString().trim();
                    params.put("object_id", encrypt_object_id);
                    params.put("object_type", encrypt_object_type);
                    params.put("lead_id", encrypt_lead_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_response_update_lead_status_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    //response_flag_initialization
    private void initBlockActionBottomSheet(String leadBlockReg, String leadBlockID, JSONObject rvJObject, int position) {
        //init_view
        responseFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        label_bottom_sheet = responseFlagBottomSheetView.findViewById(R.id.label_bottom_sheet);
        // Reuses the flag sheet layout with a different title for block edits.
        label_bottom_sheet.setText("Edit Response By");
        LayoutInflater layoutInflater = getLayoutInflater();
        //set_radio_flag
        Timber.d("fragNameList" + blockNameList);
        for (int i = 0; i < blockNameList.size(); i++) {
            @SuppressLint("InflateParams")
            View dynamicView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false);
            RadioButton rb_default = dynamicView.findViewById(R.id.custom_filter_radio);
            rb_default.setText(blockNameList.get(i));
            // View ids are the block option ids from get_block_lead_det, so the row's current
            // block state can be pre-checked by id.
            rb_default.setId(Integer.valueOf(blockIDList.get(i)));
            flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                    RadioButton rb = group.findViewById(radioButtonCheckedId);
                    checkedBlockName = rb.getText().toString();
                    checkedBlockID = String.valueOf(rb.getId());

                    //update_response_status_request
                    if (!checkedBlockID.equals(leadBlockID)) {
                        //get_block_reason
                        String blockReasonID = blockReasonIDList.get(blockIDList.indexOf(checkedBlockID));
                        // The reason id is found by the option id's position in blockIDList; this
                        // works when the server id text equals its int form, such as "4", because
                        // checkedBlockID is built with String.valueOf.
                        responseFlagBottomSheetDialog.dismiss();
                        updateLeadBlock(checkedBlockID, blockReasonID, rvJObject, position);
                    }
                }
            });
            flag_radio_wrapper.addView(rb_default);

        }

        // Pre-checks the row's current block option; the equality test above stops this from
        // sending an update.
        RadioButton flagCheckedButton = flag_radio_wrapper.findViewById(Integer.valueOf(leadBlockID));
        if (flagCheckedButton != null) {
            flagCheckedButton.setChecked(true);
        }

    }

    //update_lead_blocked
    private void updateLeadBlock(String checkedBlockID, String checkedBlockReasonID, JSONObject rvJObject, int cPosition) {
        // The current rows are cleared only once the update succeeds. Then the screen is relaunched
        // and the list reloads from page 0.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/update_lead_blocked",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_block_update_lead_status-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                //correct response
                                resetRecyclerViews();
                                startActivity(getIntent());
                                finish();
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                // status is put twice with the same value; the reason and encrypted lead id are
                // added only when the row has encrypt_lead_id.
                params.put("status", checkedBlockID);
                try {
                    String encrypt_lead_id = rvJObject.get("encrypt_lead_id").toString().trim();
                    params.put("status", checkedBlockID);
                    params.put("reason_id", checkedBlockReasonID);
                    params.put("lead_id", encrypt_lead_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_block_update_lead_status_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Last choice in the flag edit sheet, kept in fields for the checked listener.
     */
    String checkedFlagID = "", checkedFlagName = "";

    /*
    *
    * 1 -> Accept
    * 2 -> Cancel
    * 3 -> Re-Schedule
    * 4 -> Report Issue
    * 5 -> Share Feedback
    * 6 -> Mark
    *
    * */
    private void initContextBottomSheet(JSONObject jsonObject) {
        //inti_container
        responseFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        // Context action sheet for one row, built fresh on each tap from that row's links object.
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        label_bottom_sheet = responseFlagBottomSheetView.findViewById(R.id.label_bottom_sheet);
        label_bottom_sheet.setText("Perform Actions");
        //self_hashmap.fill_out the data
        HashMap< String, String > hashMap = new HashMap<>();
        try {
            // links may be any JSON type; only a JSONObject produces actions, otherwise the sheet
            // opens empty.
            Object links_object = jsonObject.get("links");
            //links_object
            //_1. 1 -> Accept action
            if (links_object instanceof JSONObject) {
                JSONObject linksObject = (JSONObject) links_object;
                if (linksObject.has("accept")) {
                    JSONObject acceptObject = linksObject.getJSONObject("accept");
                    String acceptActionName = acceptObject.get("label").toString().trim();
                    String acceptActionCallFrom = acceptObject.get("call_from").toString().trim();
                    // Each action is keyed by its code from the comment above with the server
                    // label as text; the call_from values read here are read again when the
                    // request is sent.
                    hashMap.put("1", acceptActionName);
                }

                //_1. 2. Cancel_action
                if (linksObject.has("cancel")) {
                    JSONObject cancelObject = linksObject.getJSONObject("cancel");
                    String cancelActionName = cancelObject.get("label").toString().trim();
                    String cancelActionCallFrom = cancelObject.get("call_from").toString().trim();
                    hashMap.put("2", cancelActionName);
                }

                //3. Re-schedule task
                if (linksObject.has("reschedule")) {
                    JSONObject reScheduleObject = linksObject.getJSONObject("reschedule");
                    String rescheduleActionName = reScheduleObject.get("label").toString().trim();
                    String rescheduleActionCallFrom = reScheduleObject.get("call_from").toString().trim();

                    hashMap.put("3", rescheduleActionName);
                }

                //4. report_issue
                if (jsonObject.has("log_det")) {
                    // The report option depends on log_det: yes_report shows a fixed "Reported"
                    // entry, while no_report plus a report link shows the server label.
                    Object logObject = jsonObject.get("log_det");
                    if (logObject instanceof JSONObject) {
                        JSONObject logJObject = (JSONObject) logObject;
                        if (logJObject.has("yes_report")) {
                            hashMap.put("4", "Reported");
                        } else {
                            if (logJObject.has("no_report")) {
                                if (linksObject.has("report")) {
                                    JSONObject reportObject = linksObject.getJSONObject("report");
                                    String reportActionName = reportObject.get("label").toString().trim();
                                    String reportActionCallFrom = reportObject.get("call_from").toString().trim();
                                    String reportEmailWhose = reportObject.get("whose").toString().trim();

                                    // If log_det has neither key, or no report link exists, option
                                    // 4 is left out.
                                    hashMap.put("4", reportActionName);
                                }
                            }
                        }
                    }
                }

                //5. feedback
                if (linksObject.has("feedback")) {
                    JSONObject feedbackObject = linksObject.getJSONObject("feedback");
                    String feedbackActionName = feedbackObject.get("label").toString().trim();
                    String feedbackActionCallFrom = feedbackObject.get("call_from").toString().trim();

                    hashMap.put("5", feedbackActionName);
                }

                if (linksObject.has("mark")) {
                    JSONObject markJObject = linksObject.getJSONObject("mark");
                    String markActionName = markJObject.get("label").toString().trim();
                    String markActionCallFrom = markJObject.get("call_from").toString().trim();
                    // Mark uses code 6; the listener below handles codes 1 to 5.
                    hashMap.put("6", markActionName);
                }

                LayoutInflater layoutInflater = getLayoutInflater();
                //set_radio_flag
                Timber.d("fragNameList" + hashMap);

                //get_all_keys
                Set< String > keys = hashMap.keySet();
                // Options follow the HashMap key iteration order, which is not tied to the order
                // the keys were put.
                final List< String > responseActionIDList = new ArrayList<>();
                final List< String > responseActionNameList = new ArrayList<>();
                for (String key : keys) {
                    responseActionIDList.add(key);
                    responseActionNameList.add(hashMap.get(key));
                }

                for (int i = 0; i < responseActionNameList.size(); i++) {
                    @SuppressLint("InflateParams")
                    View dynamicView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false);
                    RadioButton rb_default = dynamicView.findViewById(R.id.custom_filter_radio);
                    rb_default.setText(responseActionNameList.get(i));
                    // The view id is the action code, so the listener can branch on rb.getId().
                    rb_default.setId(Integer.valueOf(responseActionIDList.get(i)));
                    // As in the other sheets, the listener is reset each pass and the last copy
                    // runs.
                    flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                            //bottom_sheet_dismiss
                            responseFlagBottomSheetDialog.dismiss();
                            // The sheet is dismissed before the action starts, so each choice
                            // leaves this sheet and opens its own dialog or sheet.
                            RadioButton rb = group.findViewById(radioButtonCheckedId);
                            String actionName = rb.getText().toString();
                            int actionID = rb.getId();

                            //"1 -> Accept";
                            if (actionID == 1) {
                                showConfirmationDialog(jsonObject, actionID, "Are you sure you want to Accept site visit request?");
                            }

                            //"2 -> Cancel";
                            if (actionID == 2) {
                                showConfirmationDialog(jsonObject, actionID, "Are you sure you want to cancel the visit?");
                            }

                            //"3 -> Reschedule";
                            if (actionID == 3) {
                                initDateTimeBottomSheet(jsonObject);
                            }

                            //"4 -> Report";
                            if (actionID == 4) {
                                // The fixed "Reported" label does nothing when picked, so a report
                                // already made cannot be sent again from here.
                                if (!actionName.equalsIgnoreCase("reported")) {
                                    initReportFlagBottomSheet(jsonObject);
                                }
                            }

                            //"5 -> Feedback";
                            if (actionID == 5) {
                                initFeedbackBottomSheet(jsonObject);
                            }

                        }
                    });
                    flag_radio_wrapper.addView(rb_default);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void showConfirmationDialog(JSONObject jsonObject, int actionID, String confMsg) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Generic confirm layout; the message text is the only per-action content.
            dialog.setContentView(R.layout.layout_confirm_dialog);
            TextView error_message = dialog.findViewById(R.id.error_message);
            error_message.setText(confMsg);
            Button yes_btn = dialog.findViewById(R.id.yes_btn);
            Button close_dialog = dialog.findViewById(R.id.close_dialog);

            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only codes 1 and 2 reach this dialog; Yes dismisses first and then sends the
                    // matching request.
                    dialog.dismiss();
                    if (actionID == 1) {
                        submitAcceptSiteVisit(jsonObject);
                    }

                    if (actionID == 2) {
                        submitCancelSiteVisitDialog(jsonObject);
                    }

                }
            });
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();

        }
    }


    //___accept_site_visit
    private void submitAcceptSiteVisit(JSONObject jsonObject) {
        // Accepts a site visit request for the row; on success the message dialog's close
        // relaunches the screen.
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/submit_acceptvisit",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_accept_site_visit-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                String res_msg = "Thank you.Your request was successfully submitted and move to scheduled.";
                                showDialogMessage(res_msg);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                try {
                    // call_from is read from links.accept at dispatch; if it or encrypt_enq_id is
                    // missing, the request goes out without both.
                    String call_from = jsonObject.getJSONObject("links").getJSONObject("accept").get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    params.put("call_from", call_from);
                    // user_type is fixed to Owner for every site visit, report and feedback submit
                    // in this class.
                    params.put("user_type", "Owner");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_accept_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    ///__cancel_sie_visit
    private void submitCancelSiteVisitDialog(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/submit_cancelvisit",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_cancel_site_visit-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                // Same success flow as accept, with its own message text.
                                String res_msg = "Thank you.Your request was successfully submitted and the visit is cancelled.";
                                showDialogMessage(res_msg);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                try {
                    String call_from = jsonObject.getJSONObject("links").getJSONObject("cancel").get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    params.put("user_type", "Owner");
                    params.put("call_from", call_from);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_cancel_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    //initDateTimeBottomSheet
    private void initDateTimeBottomSheet(JSONObject jsonObject) {
        // A new reschedule sheet each time, holding a date label, a time spinner, an error label
        // and a submit button.
        dateTimeBottomSheetDialog = new BottomSheetDialog(mContext);
        dateTimeBottomSheetView = getLayoutInflater().inflate(R.layout.layout_date_time_bottom_sheet, null);
        dateTimeBottomSheetDialog.setContentView(dateTimeBottomSheetView);
        wrapper_date_time = dateTimeBottomSheetView.findViewById(R.id.wrapper_date_time);
        select_date = dateTimeBottomSheetView.findViewById(R.id.select_date);
        spinner_select_time = dateTimeBottomSheetView.findViewById(R.id.spinner_select_time);
        time_error = dateTimeBottomSheetView.findViewById(R.id.time_error);
        date_time_submit = dateTimeBottomSheetView.findViewById(R.id.date_time_submit);

        // The sheet is shown before its listeners and spinner are set up; they are attached right
        // after within the same call.
        dateTimeBottomSheetDialog.show();

        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open
                Calendar calendar = Calendar.getInstance();
                //get day, month and year
                day = calendar.get(Calendar.DAY_OF_MONTH);
                // Tapping the date label first sets today as the visit date, then opens the
                // calendar to change it.
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);
                //check_with_current_date
                if (String.valueOf(month + 1).length() < 2) {
                    dateString = day + "-0" + (month + 1) + "-" + year;
                } else {
                    dateString = day + "-" + (month + 1) + "-" + year;
                }
                select_date.setText(dateString);
                filterMap.put(KEY_SITE_VISIT_DATE, dateString);
                // Today is written before the calendar opens, so closing without a pick keeps
                // today as the date.
                openDateDialg();
            }
        });

        //set_time
        setTime();
        //submit_data
        date_time_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check_data
                if (filterMap.get(KEY_SITE_VISIT_DATE) != null && filterMap.get(KEY_SITE_VISIT_TIME) != null) {
                    // Both a date and a non-placeholder time are needed; the time key is null for
                    // the placeholder and after every date change.
                    Timber.d("date_time_submit: " + filterMap);
                    //date_check
                    try {
                        // The chosen date parses at midnight, the same as the today string built
                        // below, so the comparison is by day only.
                        Date newDate = new SimpleDateFormat("dd-MM-yyyy").parse(filterMap.get(KEY_SITE_VISIT_DATE));
                        Calendar calendar = Calendar.getInstance();
                        // Local day, month, year and dateString shadow the fields, so this check
                        // leaves the pickers' shared values untouched.
                        int day, month, year;
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                        month = calendar.get(Calendar.MONTH);
                        year = calendar.get(Calendar.YEAR);
                        //check_with_current_date
                        String dateString;
                        if (String.valueOf(month + 1).length() < 2) {
                            dateString = day + "-0" + (month + 1) + "-" + year;
                        } else {
                            dateString = day + "-" + (month + 1) + "-" + year;
                        }
                        // Today rebuilt in the picker's format and parsed back, so both sides of
                        // the compare go through the same format.
                        Date currentDate = new SimpleDateFormat("dd-MM-yyyy").parse(dateString);
                        //set_flag_respect_current_date
                        if (newDate.compareTo(currentDate) > 0) {
                            //date_is_future_date
                            Timber.d("filter_map_in@>:" + filterMap);
                            time_error.setVisibility(View.GONE);
                            //service_over here
                            submitRescheduleSiteVisit(jsonObject);
                        } else if (newDate.compareTo(currentDate) == 0) {
                            //select today
                            //check_for_hours
                            Timber.d("filter_map_in=:" + filterMap);
                            // Formats the current hour as a slot string, e.g. 10:37 becomes "10:00
                            // AM", which is index 4 in timeArrList.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:00 a", Locale.US);
                            Date now = new Date();
                            String timeString = dateFormat.format(now);
                            //check_current_time
                            int timePos = timeArrList.indexOf(timeString);
                            // The current hour is not a slot before 07:00 AM or after 07:00 PM;
                            // the early case gives 0 and the late case gives the list size 14.
                            if (timePos == -1) {
                                // Before the first slot every slot is later; after the last, none is.
                                timePos = calendar.get(Calendar.HOUR_OF_DAY) < 7 ? 0 : timeArrList.size();
                            }
                            //_service_over_here
                            int selectedTimePos = timeArrList.indexOf(filterMap.get(KEY_SITE_VISIT_TIME));
                            // The slot must be strictly after the current hour's slot; at 10:37
                            // index 4, so 11:00 AM (index 5) or later passes, and after 07:59 PM
                            // nothing does.
                            if (selectedTimePos > timePos) {
                                time_error.setVisibility(View.GONE);
                                //service_over here
                                submitRescheduleSiteVisit(jsonObject);
                            } else {
                                // Same day with a past or current slot: the sheet stays open with
                                // an error.
                                time_error.setVisibility(View.VISIBLE);
                                time_error.setText("Select a valid time");
                            }

                        } else {
                            //invalid_date_currently_selected
                            time_error.setVisibility(View.VISIBLE);
                            // A date before today is rejected here, though the calendar's minimum
                            // date already blocks picking one.
                            time_error.setText("Select a valid date and time");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Reached when either the date or time key is null.
                    time_error.setVisibility(View.VISIBLE);
                    time_error.setText("Select a valid date and time");
                }
            }
        });
    }

    private void openDateDialg() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_calendar_view);
        // The minimum date is now minus one second so today stays selectable while earlier days
        // are not.
        CalendarView calendarView = dialog.findViewById(R.id.calendar);
        //current_date_constraint
        calendarView.setMinDate(System.currentTimeMillis() - 1000);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (String.valueOf(month + 1).length() < 2) {
                    dateString = dayOfMonth + "-0" + (month + 1) + "-" + year;
                } else {
                    dateString = dayOfMonth + "-" + (month + 1) + "-" + year;
                }

                select_date.setText(dateString);
                filterMap.put(KEY_SITE_VISIT_DATE, dateString);
                // Changing the day hides the error and resets the spinner to the placeholder, so a
                // time must be chosen again for the new date.
                time_error.setVisibility(View.GONE);
                //reset_time string_and filters
                spinner_select_time.setSelection(0);
                filterMap.put(KEY_SITE_VISIT_TIME, null);
                Timber.d("Date_string: " + dateString);
            }
        });

        TextView close_dialog = dialog.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close saves the last built date string, which is today if no day was tapped.
                select_date.setText(dateString);
                filterMap.put(KEY_SITE_VISIT_DATE, dateString);
                dialog.dismiss();
            }
        });

        TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
        cancel_dialog.setVisibility(View.VISIBLE);
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set select_view
                select_date.setText(Html.fromHtml("Select a date"));
                // Cancel clears the date; submit then reports a missing date.
                filterMap.put(KEY_SITE_VISIT_DATE, null);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void setTime() {
        // The spinner shows timeArrList directly, so spinner positions equal list indexes used by
        // the submit check.
        ArrayAdapter< String > adapter = new ArrayAdapter<String>
                (mContext, android.R.layout.simple_spinner_item, timeArrList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_select_time.setAdapter(adapter);
        spinner_select_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
                // Position 0 is the placeholder and clears the time; any other position stores its
                // slot string, e.g. 5 stores "11:00 AM".
                if (position != 0) {
                    filterMap.put(KEY_SITE_VISIT_TIME, timeArrList.get(position));
                } else {
                    filterMap.put(KEY_SITE_VISIT_TIME, null);
                }
                Timber.d("filter map: " + filterMap);
            }

            @Override
            public void onNothingSelected(AdapterView< ? > parent) {
                // Clears the time so submit cannot pass with no selection.
                filterMap.put(KEY_SITE_VISIT_TIME, null);
            }
        });
    }

    //re-schedule_site_visit
    private void submitRescheduleSiteVisit(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/submit_reschedule",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_reschedule_site_visit-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                String res_msg = "Thank you.Your request was successfully submitted";
                                showDialogMessage(res_msg);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                try {
                    String call_from = jsonObject.getJSONObject("links").getJSONObject("reschedule").get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    params.put("call_from", call_from);
                    // The visit date and time are taken from filterMap at dispatch; the submit
                    // check has already required both to be set.
                    params.put("user_type", "Owner");

                    //submit_param
                    params.put("visit_date", filterMap.get(KEY_SITE_VISIT_DATE));
                    params.put("visit_time", filterMap.get(KEY_SITE_VISIT_TIME));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_reschedule_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    //init_report_bottom_sheet
    private void initReportFlagBottomSheet(JSONObject jsonObject) {
        reportFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        reportFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_dash_report_flag_bottom_sheet, null);
        reportFlagBottomSheetDialog.setContentView(reportFlagBottomSheetView);
        finalise_wrapper = reportFlagBottomSheetView.findViewById(R.id.finalise_wrapper);
        // The finalise choice is hidden because a report has only a message.
        finalise_wrapper.setVisibility(View.GONE);
        report_message = reportFlagBottomSheetView.findViewById(R.id.report_message);
        report_flag_submit = reportFlagBottomSheetView.findViewById(R.id.report_flag_submit);

        try {
            JSONObject linksObject = jsonObject.getJSONObject("links");
            JSONObject reportJObject = linksObject.getJSONObject("report");
            String reportEmailWhose = reportJObject.get("whose").toString().trim();
            String reportActionCallFrom = reportJObject.get("call_from").toString().trim();

            // The field is prefilled with the report link's whose value, rendered as HTML, and
            // that same value is the initial message.
            report_message.setText(Html.fromHtml(reportEmailWhose));
            //initial_load_message
            filterMap.put(KEY_REPORT_MESSAGE, reportEmailWhose);
            // The listener keeps the stored message in step with the text field on every edit.
            report_message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String reportTypedMsg = String.valueOf(s).trim();
                    // Typed text, trimmed, replaces the message; an emptied field falls back to
                    // the whose value.
                    if (!TextUtils.isEmpty(reportTypedMsg)) {
                        filterMap.put(KEY_REPORT_MESSAGE, reportTypedMsg);
                    } else {
                        // With an empty whose value as well, the message becomes null and submit
                        // does nothing.
                        if (!TextUtils.isEmpty(reportEmailWhose)) {
                            filterMap.put(KEY_REPORT_MESSAGE, reportEmailWhose);
                        } else {
                            filterMap.put(KEY_REPORT_MESSAGE, null);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            report_flag_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report is sent only with a non-empty message; otherwise the click just
                    // keeps the key null and the sheet stays open.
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

    //submit_report
    private void submitReportFlagVisitDialog(JSONObject jsonObject) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/submit_report",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_report_site_visit-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                String res_msg = "Thank you.Your request was reported successfully.";
                                showDialogMessage(res_msg);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                try {
                    // call_from comes from links.report; msg is the current message from
                    // filterMap.
                    String call_from = jsonObject.getJSONObject("links").getJSONObject("report").get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    params.put("msg", filterMap.get(KEY_REPORT_MESSAGE));
                    params.put("user_type", "Owner");
                    params.put("call_from", call_from);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_report_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    //init_feedback_bottom_sheet
    private void initFeedbackBottomSheet(JSONObject jsonObject) {
        // Clears any message left from an earlier report or feedback sheet before this one opens.
        filterMap.put(KEY_REPORT_MESSAGE, null);
        reportFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        reportFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_dash_report_flag_bottom_sheet, null);
        reportFlagBottomSheetDialog.setContentView(reportFlagBottomSheetView);
        report_flag_label = reportFlagBottomSheetView.findViewById(R.id.report_flag_label);
        report_flag_label.setText("Share your feedback");
        error_finalize = reportFlagBottomSheetView.findViewById(R.id.error_finalize);
        finalise_wrapper = reportFlagBottomSheetView.findViewById(R.id.finalise_wrapper);
        // Unlike the report sheet, feedback shows the Yes or No finalise choice.
        finalise_wrapper.setVisibility(View.VISIBLE);
        rg_finalise = reportFlagBottomSheetView.findViewById(R.id.rg_finalise);
        report_message = reportFlagBottomSheetView.findViewById(R.id.report_message);
        report_flag_submit = reportFlagBottomSheetView.findViewById(R.id.report_flag_submit);

        rg_finalise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    // Any checked label other than yes, in any case, is stored as No.
                    if (radioButton.getText().toString().toLowerCase().equalsIgnoreCase("yes")) {
                        filterMap.put(KEY_FEEDBACK_FINALISE, "Yes");
                    } else {
                        filterMap.put(KEY_FEEDBACK_FINALISE, "No");
                    }

                }
            }
        });

        //initial_load_message
        report_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String reportTypedMsg = String.valueOf(s).trim();
                // Feedback text is optional: an empty field leaves the message null and it is
                // later sent as empty.
                if (!TextUtils.isEmpty(reportTypedMsg)) {
                    filterMap.put(KEY_REPORT_MESSAGE, reportTypedMsg);
                } else {
                    filterMap.put(KEY_REPORT_MESSAGE, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        report_flag_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback is sent only when a finalise value is present; otherwise an error label
                // appears under the choice.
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

    //submit_feedback
    private void submitFeedbackFlagVisitDialog(JSONObject jsonObject) {
        showProgressDialog();
        // Feedback uses the same submit_report endpoint as reports; the call_from from
        // links.feedback and the finalise_status field set it apart.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/submit_report",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_feedback_site_visit-" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                String res_msg = "Thank you.Your feedback was successfully submitted.";
                                showDialogMessage(res_msg);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                try {
                    String call_from = jsonObject.getJSONObject("links").getJSONObject("feedback").get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    // A null message is sent as an empty msg.
                    if (filterMap.get(KEY_REPORT_MESSAGE) != null) {
                        params.put("msg", filterMap.get(KEY_REPORT_MESSAGE));
                    } else {
                        params.put("msg", "");
                    }
                    // The stored Yes or No is sent back normalised to exactly "Yes" or "No".
                    if (filterMap.get(KEY_FEEDBACK_FINALISE).equalsIgnoreCase("yes")) {
                        params.put("finalise_status", "Yes");
                    } else {
                        params.put("finalise_status", "No");
                    }
                    params.put("user_type", "Owner");
                    params.put("call_from", call_from);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("poster_feedback_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    //export data
    private void exportExcel() {
        // The export button leads here; the actual request starts only after a period is chosen in
        // the sheet.
        initExportBottomSheet();
    }

    private void initExportBottomSheet() {
        //init_view
        exportBottomSheetDialog = new BottomSheetDialog(mContext);
        exportBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_export_bottom_sheet, null);
        exportBottomSheetDialog.setContentView(exportBottomSheetView);
        export_radio_wrapper = exportBottomSheetView.findViewById(R.id.export_radio_wrapper);
        // A new sheet per tap, so no radio stays checked from an earlier export.
        exportBottomSheetDialog.show();
        export_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                exportBottomSheetDialog.dismiss();
                RadioButton rb = group.findViewById(radioButtonCheckedId);
                // The period is chosen by button label; labels other than the three known ones
                // send nothing.
                String checkedID = rb.getText().toString();
                //days
                if (checkedID.equalsIgnoreCase("last 7 days")) {
                    // The day count goes out as text in Records_of_days.
                    getExportResponse("7");
                } else if (checkedID.equalsIgnoreCase("last 30 days")) {
                    getExportResponse("30");
                } else if (checkedID.equalsIgnoreCase("last 90 days")) {
                    getExportResponse("90");
                }

            }
        });


    }

    private void getExportResponse(String options_msg) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/get_export_responses_list",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("export_response_list-=>" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                //correct response
                                JSONObject dataObject = jObject.getJSONObject("data");
                                // The reply gives the path of a generated file; permissions are
                                // requested before the download is queued.
                                String file_path = dataObject.get("file_path").toString().trim();
                                //getFile_path
                                requestStoragePermission(file_path);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                // Only the period is sent; the export does not carry the list's current filters or
                // sub user.
                params.put("Records_of_days", options_msg);
                Timber.d("export_reponse_list_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    //request permission from user before saving file
    private void requestStoragePermission(final String file_path) {
        // Dexter asks for read and write external storage together.
        Dexter.withActivity(DashResponseListingPosterActivity.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // The download starts only when both are granted; a permanent denial
                            // leads to the settings prompt instead.
                            saveCsv(file_path);
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List< PermissionRequest > permissions,
                                                                   PermissionToken token) {
                        // Continues straight to the system prompt without showing an explanation.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Dexter errors are shown as a short toast with the error text.
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void showSettingsDialog() {
        if (mContext != null) {
            // Uses the AppCompat builder so the dialog follows the app theme.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    openSettings();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        }

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings, where the user can grant the denied
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    //save CSV file
    private void saveCsv(String file_path) {
        // The file name is the last path segment after removing the https prefix, so a path ending
        // in /exports/r.csv gives r.csv.
        String host_path = file_path.replace("https://", "");
        String[] path_parts = host_path.split("/");
        String file_name = path_parts[path_parts.length - 1];
        Uri uri = Uri.parse(file_path);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Download");   //appears the same in Notification bar while downloading
        request.setTitle(file_name);
        // Lets the media scanner pick up the file once it is saved.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // Saves into the public Downloads folder under the name from the path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager does the transfer in the background and shows a notification when it
        // finishes.
        manager.enqueue(request);

    }


    @Override
    public void uniqueSeekerActionClicked(String blockAction, JSONObject listObj) {
        //block
        if (blockAction.equalsIgnoreCase("block")) {
            // Block fetches this seeker's options from the server before showing the choice sheet;
            // unblock is sent at once.
            getBlockOptions(listObj);
        }
        //unblock
        else if (blockAction.equalsIgnoreCase("unblock")) {
            unBlockUser(listObj);
        }

    }

    ///get_block_rec
    private void getBlockOptions(JSONObject listObj) {
        //check_block_options
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/get_block_lead_det",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("blocke_options-=>" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                //correct response
                                JSONObject dataJObject = jObject.getJSONObject("data");
                                JSONObject detailJObject = dataJObject.getJSONObject("details");
                                //init_dialog
                                blockSeekerBottomSheet(detailJObject);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                try {
                    // The seeker's encrypted lead id restricts the reply to details for that lead.
                    params.put("lead_id", listObj.get("encrypt_lead_id").toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("blocke_options_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    //seeker_details
    TextView seeker_details;

    //block_user_bottom_sheet
    BottomSheetDialog blockUserBottomSheetDialog;
    View blockUserBottomSheet;
    FlexRadioGroup wrapper_seeker_block_options;

    ///block_seeker_details
    private void blockSeekerBottomSheet(JSONObject detailJObject) {
        blockUserBottomSheetDialog = new BottomSheetDialog(mContext);
        blockUserBottomSheet = getLayoutInflater().inflate(R.layout.dash_block_seeker_bottom_sheet, null);
        blockUserBottomSheetDialog.setContentView(blockUserBottomSheet);
        // leadID stays empty when the details lack lead_id; the reasons array is read in the same
        // try.
        String leadID = "";
        JSONArray blockedReasons = null;
        try {
            leadID = detailJObject.get("lead_id").toString().trim();
            String name = detailJObject.get("name").toString().trim();
            String mobileNumber = detailJObject.get("mobileNumber").toString().trim();
            blockedReasons = detailJObject.getJSONArray("blocked_reasons");

            // Name in large text and mobile in grey on the next line, rendered with Html.fromHtml.
            String seekerDetails = "<big>" + name + "</big>" + " " + "<br><font color='#747474'>" + mobileNumber + "</font>";
            seeker_details = blockUserBottomSheet.findViewById(R.id.seeker_details);
            seeker_details.setText(Html.fromHtml(seekerDetails));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //init_hashmap_for_options
        final HashMap< Integer, String > blockHashMap = new HashMap<>();
        // Each option id maps to its reason id so the listener can look up the reason from the
        // checked view id.
        wrapper_seeker_block_options = blockUserBottomSheet.findViewById(R.id.wrapper_seeker_block_options);
        LayoutInflater layoutInflater = getLayoutInflater();
        //set_block_option_waiting
        for (int i = 0; i < blockedReasons.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = (JSONObject) blockedReasons.get(i);
                String optLabel = jsonObject.get("label").toString().trim();
                String optID = jsonObject.get("id").toString().trim();
                String optReasonID = jsonObject.get("reason_id").toString().trim();
                // The option id must be an integer in decimal text, as it is parsed both as a map
                // key and as a view id.
                blockHashMap.put(Integer.parseInt(optID), optReasonID);
                @SuppressLint("InflateParams")
                View dynamicView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_seeker_block_options, false);
                RadioButton rb_default = dynamicView.findViewById(R.id.custom_filter_radio);
                rb_default.setText(optLabel);
                rb_default.setId(Integer.parseInt(optID));

                // A final copy lets the listener capture the lead id.
                final String finalLeadID = leadID;
                wrapper_seeker_block_options.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup group, @IdRes int radioButtonCheckedId) {
                        RadioButton rb = group.findViewById(radioButtonCheckedId);
                        boolean isChecked = rb.isChecked();
                        String buttonName = rb.getText().toString().toLowerCase();
                        int buttonID = rb.getId();
                        if (isChecked) {
                            String reasonID = blockHashMap.get(buttonID);
                            // Checking an option sends the block at once and closes the sheet;
                            // there is no confirmation step.
                            updateLeadBlocked(finalLeadID, reasonID, String.valueOf(buttonID));
                            blockUserBottomSheetDialog.dismiss();
                        }
                    }
                });

                wrapper_seeker_block_options.addView(rb_default);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        // The sheet shows even if parts of the details failed to parse.
        blockUserBottomSheetDialog.show();
    }

    //Update Lead Blocked
    private void updateLeadBlocked(String encrypt_lead_id, String reason_id, String id) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/update_lead_blocked",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("update_block_lead-=>" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                String res_msg = "User blocked successfully";
                                showDialogMessage(res_msg);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                params.put("lead_id", encrypt_lead_id);
                params.put("reason_id", reason_id);
                // Block always sends status "1"; the option id passed in is not part of the body.
                params.put("status", "1");
                Timber.d("update_block_lead_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    ///unblock_user
    private void unBlockUser(JSONObject listObj) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_responses/update_lead_unblocked",
                new Response.Listener< String >() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("unblock_lead-=>" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.get("response_code").toString().trim().equals("200")) {
                                String res_msg = "User unblocked successfully";
                                showDialogMessage(res_msg);
                            } else {
                                //error_message
                                if (jObject.has("response_desc")) {
                                    String response_msg = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(response_msg);
                                } else {
                                    String error_msg = "Server is not responding.Please try again";
                                    showErrorDialog(error_msg);
                                }
                            }
                        } catch (JSONException e) {
                            String error_msg = "Invalid Response.Please try again";
                            showErrorDialog(error_msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap<>();
                try {
                    params.put("lead_id", listObj.get("encrypt_lead_id").toString().trim());
                    // Unblock sends status "false" with the seeker's encrypted lead id.
                    params.put("status", "false");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("unblock_lead_param-" + params);
                return params;
            }

            @Override
            public Map< String, String > getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    //dialog_on_success
    @Override
    public void showDialogMessage(final String message) {
        // Success dialog for the site visit, report, feedback and block actions; it cannot be
        // dismissed without the close button.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_message_dialog);
            TextView error_message = dialog.findViewById(R.id.error_message);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            error_message.setText(message);

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closing relaunches this screen with CLEAR_TOP and NEW_TASK so the list and
                    // counters reload with the change applied.
                    startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });


            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();

        }
    }

    //activity_intent_interface
    @Override
    public void sendToActivity(String interfaceName, JSONObject valJSONObject) {
        // Only view_action is handled; other interface names are ignored.
        if (interfaceName.equalsIgnoreCase("view_action")) {
            try {
                if (valJSONObject.has("key") && valJSONObject.has("enq_type")) {
                    String encrypt_key = valJSONObject.get("key").toString().trim();
                    String encrypt_enq_type = valJSONObject.get("enq_type").toString().trim();
                    // Both values must pass the inherited check; the enq type then picks a
                    // property or a project details screen.
                    if (basicValidations.sanatizeString(encrypt_key) && basicValidations.sanatizeString(encrypt_enq_type)) {
                        // The encrypted key is passed on as property_key or project_key; any other
                        // enq_type opens nothing.
                        if (encrypt_enq_type.equalsIgnoreCase("property")) {
                            Intent i = new Intent(mContext, PropertyDetailsActivity.class);
                            i.putExtra("property_key", encrypt_key);
                            startActivity(i);
                        } else if (encrypt_enq_type.equalsIgnoreCase("project")) {
                            Intent i = new Intent(mContext, ProjectDetailsActivity.class);
                            i.putExtra("project_key", encrypt_key);
                            startActivity(i);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the screen name each time the activity comes to the front.
        setFirebaseAnalyticsTracker();
        // If the rating dialog is up when the screen resumes, it is dismissed and the session
        // marked so it is not shown again.
        hideFeedbackDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending rating dialog so it cannot run after the activity is gone.
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setFirebaseAnalyticsTracker() {
        //set_screen_recorder
        MyApplication
                .getmFirebaseAnalytics()
                .setCurrentScreen(DashResponseListingPosterActivity.this,
                        getString(R.string.DashResponseListingPosterActivity), null);
    }

    ////_feedback_dialog
    Dialog feedbackDialog;
    /**
     * Tied to the thread that creates the activity, so the delayed run happens on the main thread.
     */
    private final Handler feedbackHandler = new Handler();

    private void showFeedbackDialog() {
        if (sessionManager != null) {
            // The dialog is scheduled only when the server flag is "1" and this session has not
            // shown it, with the session value "0".
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                    feedbackDialogHandler();
                }
            }
        }
    }

    private void feedbackDialogHandler() {
        // Posts the dialog after the delay set in AppConstants.
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog if the activity is already finishing when the delay ends.
                if (!isFinishing()) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            // Not cancelable, so the user leaves it through one of its three buttons.
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView goto_google_play = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback = feedbackDialog.findViewById(R.id.goto_feedback);


            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();

                    try {
                        // Tries the store app through the market scheme first and falls back to
                        // the store's web page when no app handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });

            goto_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracks the tap, closes the dialog and opens the in-app feedback form.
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


            feedbackDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        }
        else {
            //not_possible
            finish();
        }
    }

    public void openFeedBackForm() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    private void hideFeedbackDialog() {
        if (feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                // The session is marked as shown only if the dialog was actually showing, which
                // stops it from being scheduled again.
                sessionManager.setFeedbackDialogSession("1");
                Timber.d("listing_page_feedback_onPause dialog_showing");
                feedbackDialog.dismiss();
            }
        }
    }

    private void mFirebaseGotoFeedbackButtonClickTracking(){
        // Sends the tap event for the feedback button through its tracking class.
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }
    private void mFirebaseRateUsFeedbackButtonClickTracking(){
        // Sends the tap event for the rate button through its tracking class.
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }
}
