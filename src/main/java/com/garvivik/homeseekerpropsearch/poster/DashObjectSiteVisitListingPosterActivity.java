/*
 * Fetches the site visits booked on one property or project and lets the owner act on each visit.
 * onCreate reads the object from the intent extras and posts for the first page of visits. The
 * adapter shows the rows, and its bottom-reached callback loads later pages ten rows further on
 * each time. Row taps come back through onEditFlagClick and sendToActivity. The action sheet
 * offers what the row's links object allows, and each action leads to a confirmation dialog or a
 * form sheet that posts the row's encrypted enquiry id to its own endpoint, with form choices held
 * in the shared filterMap. A successful action shows a message whose close button relaunches the
 * screen, which reloads the list from page zero.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashObjectSiteVistsAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements both row callback interfaces, and getJsonResonse passes this activity to the adapter
 * for each of them, so row taps arrive in onEditFlagClick and sendToActivity below.
 */
public class DashObjectSiteVisitListingPosterActivity extends BasePosterActivity implements ResponseEditFlagInterface, ActivityIntentInterface {
    private static final String TAG = "DashObjectSiteVisitListingPosterActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    /**
     * The activity itself, captured when the instance is built. Every dialog, bottom sheet,
     * adapter and request-queue lookup in this class uses it as its Context.
     */
    private final Context mContext = DashObjectSiteVisitListingPosterActivity.this;
    DashObjectSiteVistsAdapter dashObjectSiteVisitsAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Toolbar title. After a successful first load it becomes, for example, "Site Visit (7)" when
     * the server reports a sitevisit_count of 7.
     */
    private String TITLE = "Site Visit";
    /**
     * Each sheet is rebuilt from scratch whenever it opens. The report and feedback sheets share
     * the third dialog and view pair, so only the sheet opened most recently is held there.
     */
    BottomSheetDialog responseFlagBottomSheetDialog, dateTimeBottomSheetDialog, reportFlagBottomSheetDialog;
    View responseFlagBottomSheetView, dateTimeBottomSheetView, reportFlagBottomSheetView;
    /**
     * Radio container that initContextBottomSheet fills with one button per action the row allows.
     */
    FlexRadioGroup flag_radio_wrapper;
    /**
     * These views belong to whichever sheet was inflated last, so listeners that read them act on
     * the sheet that is open now.
     */
    TextView label_bottom_sheet, select_date, report_flag_label,error_finalize, time_error;
    LinearLayout wrapper_date_time, finalise_wrapper;
    RadioGroup rg_finalise;
    /**
     * Today's date, read when the date field is tapped. The month is zero-based, as Calendar
     * returns it.
     */
    int year, month, day;
    /**
     * Last chosen date in d-MM-yyyy form. The month is padded to two digits but the day is not, so
     * day 5 of Calendar month 2 gives "5-03-" followed by the year.
     */
    String dateString;
    Spinner spinner_select_time;
    Button date_time_submit, report_flag_submit;
    /**
     * Keys into filterMap for the values the sheets collect and the requests post. A null value
     * means nothing has been chosen yet.
     */
    private static final String KEY_SITE_VISIT_DATE = "site_visit_date";
    private static final String KEY_SITE_VISIT_TIME = "site_visit_time";
    private static final String KEY_REPORT_MESSAGE = "report_message";
    private static final String KEY_FEEDBACK_FINALISE = "finalise_status";
    /**
     * Index 0 is the spinner prompt and stands for no time. Indices 1 to 13 are hourly slots in
     * time order, so comparing indices compares times. The entries have the same "hh:00 a" shape
     * that the same-day check formats the current hour into.
     */
    String[] timeArray = {"Select time", "07:00 AM", "08:00 AM", "09:00 AM", "10:00 AM", "11:00 AM",
            "12:00 PM", "01:00 PM", "02:00 PM", "03:00 PM", "04:00 PM", "05:00 PM", "06:00 PM",
            "07:00 PM"};
    /**
     * List copy of timeArray, built in onCreate. It backs the spinner and serves the indexOf
     * lookups in the reschedule check.
     */
    ArrayList<String> timeArrList = null;
    /**
     * Shared between the sheet listeners and the requests' getParams. It is never cleared, so
     * values last across sheets until a successful action relaunches the activity and a new
     * instance starts with an empty map.
     */
    HashMap<String, String> filterMap = new HashMap<>();
    /**
     * Rows of the first page, handed to the adapter. Later pages reach the adapter through
     * addJObject instead of this list.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Values from the intent extras. Each one stays an empty string when the intent does not carry
     * it.
     */
    String objectName = "", objectID = "", objectInfo = "", objectType = "", objectLoc = "", objectKey = "";
    /**
     * Zero-based page index. The request offset is pageCount times 10, so page 2 asks for rows
     * from offset 20.
     */
    int pageCount = 0;
    /**
     * Page size, used only to compute limit_from. It is not posted itself.
     */
    final String RESULT_LIMIT = "10";
    EditText report_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_object_site_visit_listing);
        // Binding has to come before any use of the annotated fields, including the toolbar and
        // refresh layout on the next lines.
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        // Built before any sheet can open, because setTime and the same-day time check both read
        // it.
        timeArrList = new ArrayList<>(Arrays.asList(timeArray));
        action_panel.setVisibility(View.GONE);
        // Extras are read before the first request because its parameters and the adapter use
        // objectID, objectType, objectName, objectLoc and objectKey.
        getIntentData();
        getObjectSiteVistList(objectID, objectType, objectInfo);
    }

    private void getIntentData() {
        // Each extra replaces its empty default only when present. If the intent has no extras at
        // all, bundle is null, but every hasExtra check is then false, so bundle is never
        // dereferenced.
        final Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("SITE_VISIT_FOR")) {
            objectName = bundle.getString("SITE_VISIT_FOR");
        }
        if (getIntent().hasExtra("OBJECT_ID")) {
            objectID = bundle.getString("OBJECT_ID");
        }
        if (getIntent().hasExtra("OBJECT_INFO")) {
            objectInfo = bundle.getString("OBJECT_INFO");
        }
        if (getIntent().hasExtra("OBJECT_TYPE")) {
            objectType = bundle.getString("OBJECT_TYPE");
        }
        if (getIntent().hasExtra("OBJECT_LOC")) {
            objectLoc = bundle.getString("OBJECT_LOC");
        }
        if (getIntent().hasExtra("OBJECT_KEY")) {
            objectKey = bundle.getString("OBJECT_KEY");
        }
    }

    private void getObjectSiteVistList(final String objectID, final String objType, final String objInfo) {
        // Resets the page index and the row list, so this request starts from offset 0 and the new
        // adapter holds only the rows it returns.
        resetRecyclerViews();
        // The shimmer placeholder stays visible until either callback hides it. The pagination
        // request does not use it.
        shimmer_listing.setVisibility(View.VISIBLE);
        // Posts the object id and type with an offset. A response_code of 200 comes with a data
        // object holding the total count and the rows; any other code may carry a response_desc,
        // which is shown as an error.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property_visit/view_site_visits", response -> {
            shimmer_listing.setVisibility(View.GONE);
            Timber.d("poster_active_object_site_visit=>" + objectType + "=>" + response);
            try {
                final JSONObject jsonObject = new JSONObject(response);
                // The code is compared as trimmed text, so a numeric 200 and a string "200" in the
                // JSON both pass.
                final String response_code = jsonObject.get("response_code").toString().trim();
                if (response_code.equals("200")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String sitevisit_count = data.get("sitevisit_count").toString().trim();
                    // The count is the server's total, not the number of rows received, so it can
                    // be larger than the ten rows on the first page.
                    TITLE = "Site Visit (" + sitevisit_count + ")";
                    setupToolbar(toolbar, TITLE);
                    getJsonResonse(data);
                } else {
                    if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                }
            } catch (JSONException jsonException) {
                // Lands here for a body that is not JSON, or for a 200 reply without data or
                // sitevisit_count.
                showErrorDialog("Invalid Response.Please try again");
            }
        }, error -> {
            /* Only Volley Error Response Here */
            shimmer_listing.setVisibility(View.GONE);
            // Network and HTTP failures go to the base class handler instead of the JSON checks
            // above.
            showVolleyErrorResponse(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("object_id", objectID);
                params.put("object_type", objType);
                params.put("objInfo", "");
                // Read when Volley builds the request body, which gives offset 0 on the first
                // page, 10 on the second, and so on.
                params.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_active_object_site_visit__param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Login headers come from the base activity. Each request in this class uses the
                // same call.
                return getLoginRequestHeader();
            }
        };
        // A 10-second timeout with one retry. The backoff multiplier of 1.0 makes Volley double
        // the timeout to 20 seconds for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // Caching is off, so a reload, including the relaunch after an action, asks the server
        // instead of replaying a stored response.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void getJsonResonse(JSONObject data) {
        // A data object without sitevisit_resp leaves the screen as it is, with no list and no
        // placeholder.
        if (data.has("sitevisit_resp")) {
            try {
                JSONArray resultArray = data.getJSONArray("sitevisit_resp");
                if (resultArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject rvJsonObject = (JSONObject) resultArray.get(i);
                        // Rows are appended to rvJObjectList, which resetRecyclerViews emptied
                        // before the request, so the adapter gets only this page.
                        rvJObjectList.add(rvJsonObject);
                    }
                    // A new adapter is built for each first-page load. The activity is passed
                    // twice, once for each callback interface it implements, and the object name,
                    // location and key from the intent go along for all rows.
                    dashObjectSiteVisitsAdapter = new DashObjectSiteVistsAdapter(mContext, R.layout.recycler_item_dash_object_site_visit_listing, rvJObjectList, objectType, objectName, objectLoc, objectKey, this, this);
                    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashObjectSiteVisitsAdapter);
                    dashObjectSiteVisitsAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                    dashObjectSiteVisitsAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // The page index moves forward before the request so getParams
                            // computes the next offset. The first bottom-reached event moves from
                            // offset 0 to 10.
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    /* Empty results: show the placeholder only on the first page */
                    if (pageCount == 0) {
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    } else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

    }

    private void performPagination() {
        // Fetches the page chosen by the current pageCount, with the same object parameters as the
        // first load.
        getObjectSiteVistPagination(objectID, objectType, objectInfo);
    }

    private void getObjectSiteVistPagination(String objectID, String objType, String objInfo) {
        // Same endpoint and parameters as the first load, but with no shimmer and no list reset.
        // New rows are added to the adapter that already exists.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property_visit/view_site_visits", response -> {
            Timber.d("poster_active_object_site_visit_pagination=>" + objectType + "=>" + response);
            try {
                final JSONObject jsonObject = new JSONObject(response);
                final String response_code = jsonObject.get("response_code").toString().trim();
                if (response_code.equals("200")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Unlike the first load, a reply without sitevisit_resp throws here and is
                    // reported as an invalid response.
                    JSONArray resultArray = data.getJSONArray("sitevisit_resp");
                    // An empty page adds nothing and leaves the placeholder as it is.
                    if (resultArray.length() > 0) {
                        List<JSONObject> recentJObjectList = new ArrayList<>();
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject rvJsonObject = (JSONObject) resultArray.get(i);
                            recentJObjectList.add(rvJsonObject);
                        }
                        // addJObject receives this page's rows in a new list. rvJObjectList is not
                        // touched.
                        dashObjectSiteVisitsAdapter.addJObject(recentJObjectList);
                    }

                } else {
                    if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                }
            } catch (JSONException jsonException) {
                showErrorDialog("Invalid Response.Please try again");
            }
        }, error -> {
            /* Only Volley Error Response Here */
            showVolleyErrorResponse(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("object_id", objectID);
                params.put("object_type", objType);
                params.put("objInfo", "");
                params.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_active_object_site_visit_pagination__param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void resetRecyclerViews() {
        // Going back to page 0 gives the next request offset 0 and makes the empty-result check in
        // getJsonResonse treat the result as the first page.
        pageCount = 0;
        rvJObjectList.clear();
        // Detaches the current row views while the first page loads again.
        listing_recycler_view.removeAllViews();
    }


    @Override
    public void onEditFlagClick(String keyCallback, JSONObject jsonObject, int position, String phone_num, String phone_num_type) {
        // keyCallback is matched case-insensitively. The two keys differ, so at most one branch
        // runs, and any other key does nothing.
        if (keyCallback.equalsIgnoreCase("context_action")) {
            // The sheet is rebuilt from this row's JSON on every tap, so its actions follow the
            // row's current links.
            initContextBottomSheet(jsonObject);
            responseFlagBottomSheetDialog.show();
        }
        if (keyCallback.equalsIgnoreCase("call_phone_action")) {
            /* Open the dialer with the number */
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + phone_num));
            startActivity(i);
        }
    }

    private void initContextBottomSheet(JSONObject jsonObject) {
        /* Bottom Sheet Setup for site visit actions */
        responseFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        label_bottom_sheet = responseFlagBottomSheetView.findViewById(R.id.label_bottom_sheet);
        label_bottom_sheet.setText("Perform Actions");
        // Maps a fixed action id to the label the server sent for it: 1 accept, 2 cancel, 3
        // reschedule, 4 report, 5 feedback, 6 mark. The ids later become radio button ids, and the
        // checked-change listener dispatches on them.
        Map<String, String> actionMap = new HashMap<String, String>();
        try {
            // get throws when the row has no links key; the catch then leaves the sheet without
            // buttons, and the caller still shows it. A links value that is not an object also
            // adds no buttons.
            Object callLinks = jsonObject.get("links");
            if (callLinks instanceof JSONObject) {
                JSONObject callLinksObj = (JSONObject) callLinks;
                // An action appears only when its key is present in links. Its label and call_from
                // must also exist, or the JSONException stops the building, and because buttons
                // are added only after the map is complete, no buttons appear at all.
                if (callLinksObj.has("accept")) {
                    JSONObject acceptObj = callLinksObj.getJSONObject("accept");
                    String acceptLabel = acceptObj.get("label").toString().trim();
                    String acceptFrom = acceptObj.get("call_from").toString().trim();
                    actionMap.put("1", acceptLabel);
                }
                if (callLinksObj.has("cancel")) {
                    JSONObject cancelObj = callLinksObj.getJSONObject("cancel");
                    String cancelLabel = cancelObj.get("label").toString().trim();
                    String cancelFrom = cancelObj.get("call_from").toString().trim();
                    actionMap.put("2", cancelLabel);
                }
                if (callLinksObj.has("reschedule")) {
                    JSONObject rescheduleObj = callLinksObj.getJSONObject("reschedule");
                    String rescheduleLabel = rescheduleObj.get("label").toString().trim();
                    String rescheduleFrom = rescheduleObj.get("call_from").toString().trim();
                    actionMap.put("3", rescheduleLabel);
                }
                // Slot 4 depends on log_det. yes_report shows the fixed label "Reported";
                // no_report shows the server's report label, but only when a report link exists.
                // With neither key, or with no log_det, no report action appears.
                if (jsonObject.has("log_det")) {
                    /* Log Details Object */
                    Object log_det = jsonObject.get("log_det");
                    if (log_det instanceof JSONObject) {
                        JSONObject logDetsObj = (JSONObject) log_det;
                        if (logDetsObj.has("yes_report")) {
                            actionMap.put("4", "Reported");
                        } else if (logDetsObj.has("no_report")) {
                            if (callLinksObj.has("report")) {
                                JSONObject reportObj = callLinksObj.getJSONObject("report");
                                String reportLabel = reportObj.get("label").toString().trim();
                                String reportFrom = reportObj.get("call_from").toString().trim();
                                String report_whose = reportObj.get("whose").toString().trim();
                                actionMap.put("4", reportLabel);
                            }
                        }

                    }
                }
                if (callLinksObj.has("feedback")) {
                    JSONObject feedbackObj = callLinksObj.getJSONObject("feedback");
                    String feedbackLabel = feedbackObj.get("label").toString().trim();
                    String feedbackFrom = feedbackObj.get("call_from").toString().trim();
                    actionMap.put("5", feedbackLabel);
                }

                if (callLinksObj.has("mark")) {
                    JSONObject markObj = callLinksObj.getJSONObject("mark");
                    String markLabel = markObj.get("label").toString().trim();
                    String markFrom = markObj.get("call_from").toString().trim();
                    actionMap.put("6", markLabel);
                }

                final LayoutInflater inflater = getLayoutInflater();
                Timber.d("fragNameList" + actionMap);
                // Keys and labels are copied into two parallel lists so that index i pairs a label
                // with its id. HashMap iteration order is unspecified, so the buttons need not
                // appear in id order.
                Set<String> nameSets = actionMap.keySet();
                List<String> nameKeys = new ArrayList<>();
                List<String> nameValues = new ArrayList<>();
                for (String key : nameSets) {
                /* Map Output Key and Values */
                    nameKeys.add(key);
                    nameValues.add(actionMap.get(key));
                }

           /* One radio button per available action */
                for (int i = 0; i < nameValues.size(); i++) {
                    // Inflating with the group as parent but attachToRoot set to false gives the
                    // button the group's layout params without adding it. addView below attaches
                    // it.
                    RadioButton customRadio = (RadioButton) inflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false).findViewById(R.id.custom_filter_radio);
                    customRadio.setText(nameValues.get(i));
                    // The radio id is the action number. For example, key "3" becomes id 3, which
                    // the listener maps back to reschedule.
                    customRadio.setId(Integer.valueOf(nameKeys.get(i)));
                    // Each pass installs an equivalent listener on the group and replaces the
                    // previous one, so a single listener, holding this row's JSON, serves all the
                    // buttons.
                    flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                            // The action sheet closes before the next dialog or sheet opens, so
                            // only one of them is on screen.
                            responseFlagBottomSheetDialog.dismiss();
                /* Check which radio button has been selected */
                            RadioButton selectRadio = group.findViewById(checkedId);
                            String radioSelectedText = selectRadio.getText().toString();
                            int radioSelectedID = selectRadio.getId();
                            /* Check cases for selected Radio*/
                            if (radioSelectedID == 1) {
                                showConfirmationDialog(jsonObject, radioSelectedID, "Are you sure you want to Accept site visit request?");
                            } else if (radioSelectedID == 2) {
                                showConfirmationDialog(jsonObject, radioSelectedID, "Are you sure you want to cancel the visit?");
                            } else if (radioSelectedID == 3) {
                                initDateTimeBottomSheet(jsonObject);
                            } else if (radioSelectedID == 4) {
                                // A label of "Reported", in any case, marks a visit that was
                                // already reported, so no report form opens for it.
                                if (!radioSelectedText.equalsIgnoreCase("reported")) {
                                    initReportFlagBottomSheet(jsonObject);
                                }
                            } else if (radioSelectedID == 5) {
                                initFeedbackBottomSheet(jsonObject);
                            }
                        }
                    });
                    flag_radio_wrapper.addView(customRadio);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /* Call Radio Dialogs Here */
    public void showConfirmationDialog(JSONObject jsonObject, int radioSelectedID, String message) {
        // Confirmation that cannot be dismissed by tapping outside; only its two buttons close it.
        // Yes sends the request that radioSelectedID selects, and close only dismisses.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            // The transparent window background lets the layout's own background show. The window
            // is widened to full width further down.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_confirm_dialog);
            TextView error_message = dialog.findViewById(R.id.error_message);
            error_message.setText(message);
            Button yes_btn = dialog.findViewById(R.id.yes_btn);
            Button close_dialog = dialog.findViewById(R.id.close_dialog);
            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only ids 1 and 2 are passed to this dialog within this class, and each maps
                    // to exactly one submit method.
                    if (radioSelectedID == 1) {
                        /* call accept api */
                        submitAcceptSiteVisit(jsonObject);
                    }
                    if (radioSelectedID == 2) {
                        /* call cancel submit api*/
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
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            /* Show the dialog */
            dialog.show();
        }
    }

    /* Submit Site Visit for Accept */
    private void submitAcceptSiteVisit(final JSONObject jsonObject) {
        // The progress dialog is hidden once a response arrives, whatever its code. A 200 leads to
        // showDialogMessage, which relaunches the screen when closed.
        showProgressDialog();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_responses/submit_acceptvisit", response -> {
                    hideProgressDialog();
                    Timber.d("poster_accept_site_visit-" + response);
                    try {
                        final JSONObject object = new JSONObject(response);
                        final String response_code = object.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            showDialogMessage("Thank you.Your request was successfully submitted and move to scheduled.");
                        } else {
                            if (object.has("response_desc")) {
                                String response_desc = object.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    } catch (JSONException jsonException) {
                        showErrorDialog("Invalid Response.Please try again");
                    }

                },
                error -> {
                /* Only Volley Error Response Here */
                    showVolleyErrorResponse(error);

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Every lookup comes before the first put. A row without links.accept.call_from or
                // encrypt_enq_id therefore posts no parameters at all, rather than a partial set.
                try {
                    JSONObject callLinksObj = jsonObject.getJSONObject("links");
                    JSONObject acceptObj = callLinksObj.getJSONObject("accept");
                    String acceptFrom = acceptObj.get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    params.put("call_from", acceptFrom);
                    // user_type is fixed to Owner in each action request posted from this class.
                    params.put("user_type", "Owner");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                Timber.d("poster_accept_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        loginRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(loginRequest);
    }


    /**
     * Opens the date and time form for rescheduling one row. The chosen values live in filterMap,
     * and the submit button checks them against the current date and hour before it calls
     * submitRescheduleSiteVisit.
     */
    private void initDateTimeBottomSheet(final JSONObject jsonObject) {
        /* Bottom Sheet Setup for rescheduling date and time */
        dateTimeBottomSheetDialog = new BottomSheetDialog(mContext);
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
            public void onClick(View view) {
                // Tapping the date field first stores today's date and then opens the calendar. A
                // date is therefore stored even if the calendar is closed without a pick.
                Calendar calendar = Calendar.getInstance();
                day = calendar.get(Calendar.DATE);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);
                // month + 1 turns the zero-based month into a calendar month. Values below 10 have
                // one digit and get the leading zero.
                if (String.valueOf(month + 1).length() < 2) {
                    dateString = day + "-0" + (month + 1) + "-" + year;
                } else {
                    dateString = day + "-" + (month + 1) + "-" + year;
                }
                select_date.setText(dateString);
                filterMap.put(KEY_SITE_VISIT_DATE, dateString);
                openDateDialg();
            }
        });
        // The spinner is bound to this sheet's view. Its listener keeps KEY_SITE_VISIT_TIME in
        // step with the selection.
        setTime();
        date_time_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a date and a real slot are needed. Choosing the spinner prompt stores null,
                // which fails this check.
                if (filterMap.get(KEY_SITE_VISIT_DATE) != null && filterMap.get(KEY_SITE_VISIT_TIME) != null) {
                    Timber.d("date_time_submit: " + filterMap);
                    try {
                        // SimpleDateFormat also accepts the unpadded day, because dashes separate
                        // the fields. The result is midnight of the chosen day.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = dateFormat.parse(filterMap.get(KEY_SITE_VISIT_DATE));
                        Calendar calendar = Calendar.getInstance();
                        int day = calendar.get(Calendar.DATE);
                        int month = calendar.get(Calendar.MONTH);
                        int year = calendar.get(Calendar.YEAR);
                        // Today's date is formatted and parsed the same way, so both sides of the
                        // comparison are midnights and compareTo works on whole days: tomorrow
                        // gives a positive result, today zero and yesterday a negative one.
                        String currentdate = "0";
                        if (String.valueOf(month + 1).length() < 2) {
                            currentdate = day + "-0" + (month + 1) + "-" + year;
                        } else {
                            currentdate = day + "-" + (month + 1) + "-" + year;
                        }
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Date currentDate = simpleDateFormat2.parse(currentdate);
                        // Any later day accepts every slot without checking the time.
                        if (date.compareTo(currentDate) > 0) {
                            Timber.d("filter_map_in@>:" + filterMap);
                            time_error.setVisibility(View.GONE);
                            submitRescheduleSiteVisit(jsonObject);
                        } else if (date.compareTo(currentDate) == 0) {
                            Timber.d("filter_map_in=:" + filterMap);
                            // On the same day the chosen slot must come after the current hour's
                            // slot in timeArrList. At 14:35 the stamp is "02:00 PM" (index 8), so
                            // only "03:00 PM" (index 9) and later pass, and the current hour
                            // itself is refused.
                            String timeStamp = new SimpleDateFormat("hh:00 a", Locale.US).format(new Date());
                            int indexOfCurrentTime = timeArrList.indexOf(timeStamp);
                            if (indexOfCurrentTime == -1) {
                                // Before the first slot every slot is later; after the last, none is.
                                indexOfCurrentTime = calendar.get(Calendar.HOUR_OF_DAY) < 7 ? 0 : timeArrList.size();
                            }
                            // indexOf matches the stored label exactly, so a slot taken from
                            // timeArrList finds its own index.
                            int indexOfSelectedTime = timeArrList.indexOf(filterMap.get(KEY_SITE_VISIT_TIME));
                            // The selected index is at least 1 here, because position 0 is stored
                            // as null and stopped by the check above.
                            if (indexOfSelectedTime > indexOfCurrentTime) {
                                time_error.setVisibility(View.GONE);
                                submitRescheduleSiteVisit(jsonObject);
                            } else {
                                time_error.setVisibility(View.VISIBLE);
                                time_error.setText("Select a valid time");
                            }
                        } else {
                            // Earlier days are refused with the same message as a missing date or
                            // time.
                            time_error.setVisibility(View.VISIBLE);
                            time_error.setText("Select a valid date and time");
                        }
                    } catch (ParseException pe) {
                        // A date string that does not parse is only logged. The sheet stays open
                        // with no message.
                        pe.printStackTrace();
                    }
                } else {
                    time_error.setVisibility(View.VISIBLE);
                    time_error.setText("Select a valid date and time");
                }
            }
        });
    }

    /**
     * Calendar picker for the reschedule date. It cannot be dismissed by tapping outside; close
     * keeps the date already stored and cancel clears it.
     */
    private void openDateDialg() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_calendar_view);
        CalendarView calendar = dialog.findViewById(R.id.calendar);
        // The minimum is one second before now. Today stays selectable and earlier days cannot be
        // picked.
        calendar.setMinDate((System.currentTimeMillis() - 1000));
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView also reports a zero-based month, so the same padding rule gives the
                // same d-MM-yyyy shape as the prefilled date.
                if (String.valueOf(month + 1).length() < 2) {
                    dateString = dayOfMonth + "-0" + (month + 1) + "-" + year;
                } else {
                    dateString = dayOfMonth + "-" + (month + 1) + "-" + year;
                }
                select_date.setText(dateString);
                filterMap.put(KEY_SITE_VISIT_DATE, dateString);
                time_error.setVisibility(View.GONE);
                // Changing the date clears the time, because a slot that is valid on a later day
                // may already be past today. The user has to choose the time again.
                spinner_select_time.setSelection(0);
                filterMap.put(KEY_SITE_VISIT_TIME, null);
                Timber.d("Date_string: " + dateString);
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
                // Cancel clears the stored date, so the submit check reports a missing date until
                // another one is picked.
                select_date.setText(Html.fromHtml("Select a date"));
                filterMap.put(KEY_SITE_VISIT_DATE, null);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Binds the slot list to the spinner and mirrors its selection into filterMap. It stores null
     * for the prompt at position 0 and when nothing is selected.
     */
    private void setTime() {
        /* Spinner Setup */
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, timeArrList);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_select_time.setAdapter(timeAdapter);
        spinner_select_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    /* Other position Items */
                    filterMap.put(KEY_SITE_VISIT_TIME, timeArrList.get(position));
                } else {
                    /* first position item */
                    filterMap.put(KEY_SITE_VISIT_TIME, null);
                }
                Timber.d("filter map: " + filterMap);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                /* Default Selections first position item */
                filterMap.put(KEY_SITE_VISIT_TIME, null);
            }
        });
    }


    /* Bottom Sheet Reschedule Site Visit Date time */
    private void submitRescheduleSiteVisit(final JSONObject jsonObject) {
        // Posts the new slot for the row. The progress dialog closes when a response arrives.
        showProgressDialog();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_responses/submit_reschedule", response -> {
                    hideProgressDialog();
                    Timber.d("poster_reschedule_site_visit-" + response);
                    try {
                        final JSONObject object = new JSONObject(response);
                        final String response_code = object.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            showDialogMessage("Thank you.Your request was successfully submitted");
                        } else {
                            if (object.has("response_desc")) {
                                String response_desc = object.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    } catch (JSONException jsonException) {
                        showErrorDialog("Invalid Response.Please try again");
                    }

                },
                error -> {
                /* Only Volley Error Response Here */
                    showVolleyErrorResponse(error);

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject callLinksObj = jsonObject.getJSONObject("links");
                    JSONObject rescheduleObj = callLinksObj.getJSONObject("reschedule");
                    String rescheduleFrom = rescheduleObj.get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    params.put("call_from", rescheduleFrom);
                    params.put("user_type", "Owner");
                    // The date goes as d-MM-yyyy and the time as a slot label such as "03:00 PM",
                    // exactly as the sheet stored them.
                    params.put("visit_date", filterMap.get(KEY_SITE_VISIT_DATE));
                    params.put("visit_time", filterMap.get(KEY_SITE_VISIT_TIME));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                Timber.d("poster_reschedule_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        loginRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(loginRequest);
    }


    /* Cancel site vist dialog */
    private void submitCancelSiteVisitDialog(final JSONObject jsonObject) {
        // Posts the cancellation that the user confirmed in showConfirmationDialog. The call_from
        // value comes from links.cancel.
        showProgressDialog();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_responses/submit_cancelvisit", response -> {
                    hideProgressDialog();
                    Timber.d("poster_cancel_site_visit-" + response);
                    try {
                        final JSONObject object = new JSONObject(response);
                        final String response_code = object.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            showDialogMessage("Thank you.Your request was successfully submitted and the visit is cancelled.");
                        } else {
                            if (object.has("response_desc")) {
                                String response_desc = object.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    } catch (JSONException jsonException) {
                        showErrorDialog("Invalid Response.Please try again");
                    }

                },
                error -> {
                /* Only Volley Error Response Here */
                    showVolleyErrorResponse(error);

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject callLinksObj = jsonObject.getJSONObject("links");
                    JSONObject cancelObj = callLinksObj.getJSONObject("cancel");
                    String cancelFrom = cancelObj.get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    params.put("user_type", "Owner");
                    params.put("call_from", cancelFrom);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                Timber.d("poster_cancel_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        loginRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(loginRequest);
    }


    /* Report Flag Dialog */
    private void initReportFlagBottomSheet(final JSONObject jsonObject) {
        // The report and feedback sheets share one layout. Here the finalise yes/no section is
        // hidden, because a report carries only a message.
        reportFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        reportFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_dash_report_flag_bottom_sheet, null);
        reportFlagBottomSheetDialog.setContentView(reportFlagBottomSheetView);
        finalise_wrapper = reportFlagBottomSheetView.findViewById(R.id.finalise_wrapper);
        finalise_wrapper.setVisibility(View.GONE);
        report_message = reportFlagBottomSheetView.findViewById(R.id.report_message);
        report_flag_submit = reportFlagBottomSheetView.findViewById(R.id.report_flag_submit);
        try {
            JSONObject callLinksObj = jsonObject.getJSONObject("links");
            JSONObject reportObj = callLinksObj.getJSONObject("report");
            String report_whose = reportObj.get("whose").toString().trim();
            String reportFrom = reportObj.get("call_from").toString().trim();
            // The prefill renders links.report.whose as HTML text, while filterMap keeps the raw
            // string. Until the user types, the raw string is what gets posted.
            report_message.setText(Html.fromHtml(report_whose));
            filterMap.put(KEY_REPORT_MESSAGE, report_whose);
            // The watcher is attached after setText, so the prefill does not trigger it. Clearing
            // the field falls back to the whose text, and the message becomes null only when that
            // text is also empty.
            report_message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String user_message = String.valueOf(s).trim();
                    if (!TextUtils.isEmpty(user_message)) {
                        filterMap.put(KEY_REPORT_MESSAGE, user_message);
                    } else {
                        if (!TextUtils.isEmpty(report_whose)) {
                            filterMap.put(KEY_REPORT_MESSAGE, report_whose);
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
                    // Submit needs a non-empty message. Otherwise it only stores null, and the
                    // sheet stays open with no visible message.
                    if (!TextUtils.isEmpty(filterMap.get(KEY_REPORT_MESSAGE))) {
                        Timber.d("poster_report_site_visit-" + filterMap);
                        /* submit report flag visit */
                        submitReportFlagVisitDialog(jsonObject);
                    } else {
                        filterMap.put(KEY_REPORT_MESSAGE, null);
                    }
                }
            });
        } catch (JSONException jsonException) {
            // If links.report, its whose or its call_from is absent, neither the watcher nor the
            // submit listener is attached, yet the sheet below still opens.
            jsonException.printStackTrace();
        }
        reportFlagBottomSheetDialog.show();
    }

    /* Submit Report Site Visit */
    private void submitReportFlagVisitDialog(JSONObject jsonObject) {
        // Posts the report message with the call_from value from the report link. A 200 shows a
        // message whose close relaunches the screen.
        showProgressDialog();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_responses/submit_report", response -> {
                    hideProgressDialog();
                    Timber.d("poster_report_site_visit-" + response);
                    try {
                        final JSONObject object = new JSONObject(response);
                        final String response_code = object.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            showDialogMessage("Thank you.Your request was reported successfully.");
                        } else {
                            if (object.has("response_desc")) {
                                String response_desc = object.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    } catch (JSONException jsonException) {
                        showErrorDialog("Invalid Response.Please try again");
                    }

                },
                error -> {
                /* Only Volley Error Response Here */
                    showVolleyErrorResponse(error);

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject callLinksObj = jsonObject.getJSONObject("links");
                    JSONObject reportObj = callLinksObj.getJSONObject("report");
                    String reportFrom = reportObj.get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    // msg is the text kept by the report sheet's watcher, or the whose default
                    // stored when the sheet opened.
                    params.put("msg", filterMap.get(KEY_REPORT_MESSAGE));
                    params.put("user_type", "Owner");
                    params.put("call_from", reportFrom);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                Timber.d("poster_report_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        loginRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(loginRequest);
    }


    /* Feedback Flag Dialog */
    private void initFeedbackBottomSheet(final JSONObject jsonObject) {
        // Reuses the report sheet's dialog fields and layout under a new title, with the finalise
        // yes/no group shown. The finalise answer is required and the message is optional.
        reportFlagBottomSheetDialog = new BottomSheetDialog(mContext);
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
                /* Finalise Status */
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The checked button's text alone decides the status: "yes" in any case stores
                // Yes, and any other button stores No.
                if (rb.isChecked()) {
                    if (rb.getText().toString().toLowerCase().equalsIgnoreCase("yes")) {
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
                String user_message = String.valueOf(s).trim();
                // Unlike the report sheet, an empty message here has no default and is stored as
                // null. The request then sends an empty msg.
                if (!TextUtils.isEmpty(user_message)) {
                    filterMap.put(KEY_REPORT_MESSAGE, user_message);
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
                // Submitting needs a finalise answer. Without one, the inline error shows and
                // nothing is posted.
                if (!TextUtils.isEmpty(filterMap.get(KEY_FEEDBACK_FINALISE))) {
                    Timber.d("poster_report_site_visit-" + filterMap);
                    error_finalize.setVisibility(View.GONE);
                    /* submit feedback */
                    submitFeedbackFlagVisitDialog(jsonObject);
                } else {
                    error_finalize.setVisibility(View.VISIBLE);
                    filterMap.put(KEY_FEEDBACK_FINALISE, null);
                }
            }
        });
        reportFlagBottomSheetDialog.show();
    }

    /* Submit Feedback Site Visit */
    private void submitFeedbackFlagVisitDialog(JSONObject jsonObject) {
        showProgressDialog();
        // Feedback posts to the same endpoint as a report. It adds finalise_status and uses the
        // call_from value from the feedback link.
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_responses/submit_report", response -> {
                    hideProgressDialog();
                    Timber.d("poster_feedback_site_visit-" + response);
                    try {
                        final JSONObject object = new JSONObject(response);
                        final String response_code = object.get("response_code").toString().trim();
                        if (response_code.equals("200")) {
                            showDialogMessage("Thank you.Your feedback was successfully submitted.");
                        } else {
                            if (object.has("response_desc")) {
                                String response_desc = object.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    } catch (JSONException jsonException) {
                        showErrorDialog("Invalid Response.Please try again");
                    }

                },
                error -> {
                /* Only Volley Error Response Here */
                    showVolleyErrorResponse(error);

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject callLinksObj = jsonObject.getJSONObject("links");
                    JSONObject feedbackObj = callLinksObj.getJSONObject("feedback");
                    String feedbackFrom = feedbackObj.get("call_from").toString().trim();
                    params.put("enq_id", jsonObject.get("encrypt_enq_id").toString().trim());
                    if (filterMap.get(KEY_REPORT_MESSAGE) != null) {
                        params.put("msg", filterMap.get(KEY_REPORT_MESSAGE));
                    } else {
                        params.put("msg", "");
                    }
                    // Submit is reached only after a finalise answer is stored, so the value here
                    // is Yes or No. It is posted in that capitalised form.
                    if (filterMap.get(KEY_FEEDBACK_FINALISE).equalsIgnoreCase("yes")) {
                        params.put("finalise_status", "Yes");
                    } else {
                        params.put("finalise_status", "No");
                    }
                    params.put("user_type", "Owner");
                    params.put("call_from", feedbackFrom);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                Timber.d("poster_feedback_site_visit_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        loginRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(loginRequest);
    }

    /*
   Show message Dialog
    */
    @Override
    public void showDialogMessage(String error_msg) {
        // Overrides the base message dialog so that closing it relaunches this screen with the
        // same intent. The new instance starts with an empty filterMap and row list and reloads
        // page 0.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_message_dialog);
            TextView error_message = dialog.findViewById(R.id.error_message);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            error_message.setText(error_msg);
            /* Handle dismiss */
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    /* Relaunch this screen to reload the list */
                    startActivity(getIntent());
                    // Finishing after starting the copy takes this instance off the back stack, so
                    // pressing back does not return to the old list.
                    finish();
                }
            });
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            /* Show the dialog */
            dialog.show();
        }
    }

    @Override
    public void sendToActivity(String keyCallback, JSONObject jsonObject) {
        // Only view_action_object_details is handled. The row's object_type selects the details
        // screen, but the key passed on is objectKey from this screen's intent, not a value from
        // the row; other object types open nothing.
        if (keyCallback.equalsIgnoreCase("view_action_object_details")) {
            try {
                // A row without object_type throws here, and the catch only logs it, so nothing
                // opens.
                String object_type = jsonObject.get("object_type").toString().trim();
                if (object_type.equalsIgnoreCase("property")) {
                    Intent i = new Intent(mContext, PropertyDetailsActivity.class);
                    i.putExtra("property_key", objectKey);
                    startActivity(i);
                } else if (object_type.equalsIgnoreCase("project")) {
                    Intent i = new Intent(mContext, ProjectDetailsActivity.class);
                    i.putExtra("project_key", objectKey);
                    startActivity(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
