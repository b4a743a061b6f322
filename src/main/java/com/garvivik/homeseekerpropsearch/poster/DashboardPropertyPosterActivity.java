/*
 * Shows a poster's own property listings in a paged list split by status tabs, and carries out the
 * per-listing actions chosen from that list. Every full reload goes through getPropertyList, which
 * resets paging, tags the call with a request id so stale replies are dropped, and posts the
 * current status tab, sort order, sub-user id and filter map. Reaching the bottom of the list then
 * fetches further pages of 10 rows with the same fields. The status tabs, sort sheet, sub-user
 * sheet, filter screen result and swipe-to-refresh each change one of those shared fields and call
 * getPropertyList again. Row actions arrive through sendToActivity and lead to detail or edit
 * screens, a plan-refresh sheet, an inactivation-reason sheet or a reactivation request; each
 * request's success dialog reloads the list when closed. Tab counts from list replies are saved in
 * the session and shown as badges, and a delayed rate-us dialog may open when the session flags
 * allow it.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardPropertyRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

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
 * Implements SubUserActionInterface so the sub-user adapter can report a tapped user through
 * onSubUserTabClick, and ActivityIntentInterface so the property adapter can report row actions
 * through sendToActivity; both adapters are given this activity when they are built.
 * sessionManager, subUserList, loginUser, dbSubUser, the progress and error dialogs and
 * getLoginRequestHeader come from BasePosterActivity.
 */
public class DashboardPropertyPosterActivity extends BasePosterActivity implements SubUserActionInterface, ActivityIntentInterface {
    private static final String TAG = "DashboardPropertyPosterActivity";
    /**
     * Held as a Context because the dialogs, adapters, intents and the request queue all take one;
     * it is the activity itself.
     */
    private final Context mContext=this;
    /**
     * Title handed to setupToolbar in onCreate.
     */
    private String TITLE="My Properties";

    //bottom sheet
    BottomSheetDialog sortBottomSheetDialog, subUserBottomSheetDialog,inActivateBottomSheetDialog;
    /**
     * Content views of the three bottom sheets declared above, inflated once in the init methods
     * and kept for the activity's lifetime.
     */
    View sortBottomSheetView,subUserBottomSheetView,inActivateBottomSheetView;
    /**
     * Both are looked up inside the sub-user sheet's view in initSubUserBottomSheet, so they stay
     * null until that method runs.
     */
    RecyclerView sub_user_recycler_view;
    TextView reset_sub_user;

    //recycler view pagination
    List<JSONObject> rvJObjectList=new ArrayList<>();

    //define pagination
    int pageCount=0;
    /**
     * Incremented by every getPropertyList call; each reply compares the id it captured against
     * this field so only the newest list request updates the screen. Example: tapping Active then
     * Draft quickly sends ids 1 and 2, and if reply 1 lands after id 2 was issued it returns
     * early. pageCount above restarts at 0 for each such request.
     */
    int propertyListRequestId=0;
    /**
     * Page size sent as limit; offset is pageCount times this value, so pageCount 0, 1 and 2 ask
     * for offsets 0, 10 and 20. Kept as a String because it is posted as-is and parsed only for
     * the offset product.
     */
    final String RESULT_LIMIT="10";

    /**
     * The fields marked with BindView are set by ButterKnife.bind in onCreate; they are null
     * before that call, so nothing that touches them may run earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Loading placeholder, made visible when a list request starts and hidden when its reply or
     * error arrives.
     */
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    /**
     * Empty-state panel, shown only when the first page of a load comes back with no rows.
     */
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    /**
     * Five status tabs; positions 0 to 4 map to listingType values in setupActionPanel and to the
     * badge indexes used in setActionPanelNotification.
     */
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;

    /**
     * Tool tabs: filter at 0, sort at 1 and, only when sub-users exist, sub-user at 2; badges on
     * these indexes show the filter marker, the sort label and the chosen sub-user's first name.
     */
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;

    /**
     * Swipe gesture wired in refreshActivity to drop filters and reload.
     */
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;

    /**
     * Both are recreated on every non-empty first page in getJsonResonse; later pages append
     * through the adapter held here, which exists by then because the bottom-reached listener is
     * registered only after it was built.
     */
    LinearLayoutManager mLayoutManager;
    DashboardPropertyRecyclerAdapter dashboardPropertyRecyclerAdapter;
    /**
     * Built in setSubUserListing only when a sub-user list exists.
     */
    DashboardSubUserAdapter dashboardSubUserAdapter;

    /**
     * Their order of addition in setupActionPanel defines tab positions 0 to 4.
     */
    AHBottomNavigationItem
            activeAction,
            inactiveAction,
            draftAction,
            requestedAction,
            expireAction;

    AHBottomNavigationItem filterAction, sortAction,subUserAction;

    /**
     * Badge texts read from the session's saved tab counts; each is the count string stored under
     * one of the count_* keys.
     */
    String activePropCount;
    String inactivePropCount;
    String draftPropCount;
    String requestedPropCount;
    String expiredPropCount="";

    //other parameter
    String listingType="Active",
            sortOrder="date_desc",
            imageSize="512X512",
            subUserID="";

    /**
     * Current filters, keyed by the nine *_filter names that getParams copies into requests; any
     * other key is ignored there. Filled from the launching intent, replaced by the filter
     * screen's result, cleared on swipe refresh, and cleared on a tab change when it came from the
     * intent.
     */
    HashMap<String, String> filterMap = new HashMap<>();

    //variables
    FlexRadioGroup sort_radio_group;
    /**
     * Request code matched in onActivityResult to pick out the filter screen's result.
     */
    private int GET_FILTER_REQUEST = 6884;

    /**
     * Non-null only while the filters came from the launch intent; the status-tab listener uses
     * that to drop those filters on the first tab change, while a filter screen result sets this
     * back to null so its filters survive tab changes.
     */
    JSONObject matchingPropJObject = null;

    //request-refresh
    BottomSheetDialog refreshBottomSheetDialog;
    View refreshBottomSheetView;
    Spinner spinner_plan_names;
    /**
     * Its click listener is replaced on each spinner selection so it always submits the plan
     * currently chosen.
     */
    Button plan_refresh_submit;
    /**
     * Ids posted to refresh_property_plan; setRefreshButtonSubmit clears it and adds one id per
     * submit, so the joined request value carries a single id.
     */
    ArrayList<String> propertyIDList=new ArrayList<>();


    //inactivate reason
    FlexRadioGroup flag_inactivate_radio_wrapper;
    /**
     * Free-text box shown only when reason id 3 is checked; its trimmed text is stored in
     * inActiveMap.
     */
    EditText inactivate_reason_message;
    /**
     * Keys into inActiveMap for the chosen reason id and the typed other-reason text.
     */
    private static String KEY_REASON_ID="reason_id";
    private static String KEY_OTHER_REASON_MESSAGE="other_reason_message";
    /**
     * Passed as ACTION_TYPE to the update screen for both the mark-sold and the give-feedback row
     * actions.
     */
    static final int REQUEST_TYPE_FEED_BACK = 505;
    TextView inActivate_error_message;
    Button inactivate_submit;
    /**
     * Selection state of the inactivate sheet, written by its radio and text listeners and read on
     * submit; being a field, it keeps the last choice across openings of the sheet.
     */
    HashMap<String,String> inActiveMap = new HashMap<>();

    /**
     * feedback/ rate us dialog
     **/
    Dialog feedbackDialog;
    /**
     * Posts the delayed rate-us dialog; onDestroy removes its pending callbacks so the dialog is
     * not opened after the activity is destroyed.
     */
    private final Handler feedbackHandler = new Handler();

    /**
     * Order matters here: ButterKnife.bind must come before any view use, the sheets are built
     * before the first list request so later replies and row actions find them ready, and
     * getIntentExtra fills filterMap before the first getPropertyList so that first load already
     * applies any matching filters. setupFilterPanel reads subUserList and
     * setActionPanelNotification reads sessionManager, both from the base class, after initMain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_property);
        ButterKnife.bind(this);

        changeStatusBarBg(true);
        initMain(mContext);

        setupToolbar(toolbar,TITLE);

        refreshActivity(swipeToRefresh);

        getIntentExtra();

        setupActionPanel();
        setActionPanelNotification();

        setupFilterPanel();
        initSortBottomSheet();
        initSubUserBottomSheet();
        initRefreshBottomSheet();
        initInactivateBottomSheet();

        // The first load asks for Active listings, matching tab 0 of the status panel.
        listingType="Active";
        getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);

        mFirebaseScreenTracking();
        // Only schedules the rate-us dialog; it opens after the delay if the session flags allow
        // it.
        showFeedbackDialog();
    }

    /**
     * Logs this screen once per creation under its screen key.
     */
    private void mFirebaseScreenTracking() {
        //firebase dashboard property tracking
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.DashboardPropertyPosterActivityKey),sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Turns a matching-property JSON string extra into filters: purpose, localities_id,
     * prop_type_id, bhk, min_price and max_price become purpose_filter, city_filter,
     * property_type_filter, bedroom_filter, budget_min_price_filter and budget_max_price_filter.
     * Absent fields add nothing. Example: {"bhk":2} yields only bedroom_filter=2. A JSONException
     * is printed and keeps whatever entries were already put.
     */
    private void getIntentExtra() {
        Bundle bundle=getIntent().getExtras();


        // Without this extra the method does nothing and filterMap stays empty.
        if(getIntent().hasExtra("fromUniqueSeekerProfileMatchingProperty")){
            String propData=(String)bundle.get("fromUniqueSeekerProfileMatchingProperty");

            try {
                // Keeping the parsed object marks the filters below as intent-derived for the
                // status-tab listener.
                matchingPropJObject=new JSONObject(propData);
                Timber.d("matching filterMap "+matchingPropJObject);

                if(matchingPropJObject.has("purpose")){
                    filterMap.put("purpose_filter",(matchingPropJObject.get("purpose").toString().trim()));
                }

                if(matchingPropJObject.has("localities_id")){
                    filterMap.put("city_filter",(matchingPropJObject.get("localities_id").toString().trim()));
                }

                if(matchingPropJObject.has("prop_type_id")){
                    filterMap.put("property_type_filter",(matchingPropJObject.get("prop_type_id").toString().trim()));
                }

                if(matchingPropJObject.has("bhk")){
                    filterMap.put("bedroom_filter",(matchingPropJObject.get("bhk").toString().trim()));
                }

                if(matchingPropJObject.has("min_price")){
                    filterMap.put("budget_min_price_filter",(matchingPropJObject.get("min_price").toString().trim()));
                }

                if(matchingPropJObject.has("max_price")){
                    filterMap.put("budget_max_price_filter",(matchingPropJObject.get("max_price").toString().trim()));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Loads the first page for the given state and replaces the list. It clears paging and rows,
     * shows the shimmer, then queues a form POST whose body the request builds later through
     * getParams. A response_code of 200 goes to getJsonResonse; any other code shows response_desc
     * or a generic message, an unparsable body shows an invalid-response message, and transport
     * errors go to showVolleyErrorResponse. Callers pass the current fields, so the arguments
     * mirror the activity's state.
     */
    private void getPropertyList(final String listingType,final String imageSize,final String sortOrder,final String subUserID,final HashMap<String,String> filterMapParam) {

        //before each hit reset Layouts
        resetRecyclerViews();

        //before hit
        shimmer_listing.setVisibility(View.VISIBLE);
        // The id is captured per request and checked when its reply arrives; see
        // propertyListRequestId.
        final int requestId=++propertyListRequestId;

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.listings.example/apis/v1/poster_property/property_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops replies from superseded requests and leaves the shimmer to the
                        // newer one.
                        if(requestId!=propertyListRequestId){
                            return;
                        }

                        //after hit
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("poster_property_list-"+listingType+"=>"+ response);

                        try {
                        JSONObject responseJObject=new JSONObject(response);
                        // The code is compared as trimmed text, so a numeric 200 and the string
                        // "200" both pass.
                        if (responseJObject.get("response_code").toString().trim().equals("200")){
                            getJsonResonse(responseJObject);
                        }else {
                            if(responseJObject.has("response_desc")) {
                                showErrorDialog(responseJObject.get("response_desc").toString().trim());
                            }else {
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
                        // The error path has no request-id check, so a late failure of an older
                        // request also hides the shimmer and shows its error.
                        shimmer_listing.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Filters are copied key by key, so only these nine names reach the server and an
                // absent key is left out rather than sent empty.
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("status_filter", listingType);
                postParam.put("sort_by_dd", sortOrder);
                postParam.put("subUserID", subUserID);
                postParam.put("imagesize", imageSize);

                //filter
                if(filterMapParam.containsKey("purpose_filter")){
                    postParam.put("purpose_filter", filterMapParam.get("purpose_filter"));
                }

                if(filterMapParam.containsKey("city_filter")){
                    postParam.put("city_filter",filterMapParam.get("city_filter"));
                }

                if(filterMapParam.containsKey("property_type_filter")){
                    postParam.put("property_type_filter",filterMapParam.get("property_type_filter"));
                }

                if(filterMapParam.containsKey("bedroom_filter")){
                    postParam.put("bedroom_filter",filterMapParam.get("bedroom_filter"));
                }

                if(filterMapParam.containsKey("budget_min_price_filter")){
                    postParam.put("budget_min_price_filter",filterMapParam.get("budget_min_price_filter"));
                }

                if(filterMapParam.containsKey("budget_max_price_filter")){
                    postParam.put("budget_max_price_filter",filterMapParam.get("budget_max_price_filter"));
                }

                if(filterMapParam.containsKey("date_posted_filter")){
                    postParam.put("date_posted_filter",filterMapParam.get("date_posted_filter"));
                }

                if(filterMapParam.containsKey("date_updated_filter")){
                    postParam.put("date_updated_filter",filterMapParam.get("date_updated_filter"));
                }

                if(filterMapParam.containsKey("search_by_id_filter")){
                    postParam.put("search_by_id_filter",filterMapParam.get("search_by_id_filter"));
                }

                //pagination
                postParam.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                // The offset set just above reads pageCount when the body is built, which is 0
                // here because resetRecyclerViews ran first.
                postParam.put("limit", RESULT_LIMIT);

                Timber.d("poster_property_list_param-"+postParam);

                return postParam;
            }


            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Ten-second timeout with Volley's default retry count and backoff multiplier; caching is
        // turned off so each reload asks the server again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        // AppController.getmInstance supplies the shared queue; the listeners above run once the
        // reply is delivered.
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }
    /**
     * Handles a 200 list reply in two independent parts, the data rows and properties_count. A
     * non-empty data array is appended to rvJObjectList, then a new adapter and layout manager are
     * attached and a bottom-reached listener is registered that bumps pageCount and fetches the
     * next page. An empty array shows the empty panel only on page 0. A JSONException in one part
     * is printed and does not stop the other.
     */
    private void getJsonResonse(JSONObject responseJObject) {

        if(responseJObject.has("data")){
            try {
                JSONArray propDataArray = responseJObject.getJSONArray("data");
                if(propDataArray!=null&&propDataArray.length()>0){

                    no_property_wrapper.setVisibility(View.GONE);

                    // Rows are added in server order to the list the new adapter will show.
                    for(int i=0;i<propDataArray.length();i++){
                        JSONObject propertyJson = (JSONObject) propDataArray.get(i);
                        rvJObjectList.add(propertyJson);
                    }

                    // A fresh adapter is built over rvJObjectList, which resetRecyclerViews
                    // emptied before the request, so rows from an earlier status or filter do not
                    // appear.
                    dashboardPropertyRecyclerAdapter = new DashboardPropertyRecyclerAdapter(mContext,R.layout.recycler_item_dash_property_list_match_parent,rvJObjectList,this);
                    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardPropertyRecyclerAdapter);
                    dashboardPropertyRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    // Each bottom hit advances pageCount before requesting, so the first hit asks
                    // for offset 10, the next for 20, and so on.
                    dashboardPropertyRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount++;
                            performPagination();

                        }
                    });

                }else {
                    // An empty page 0 means no matches at all; on later pages an empty reply just
                    // keeps the panel hidden.
                    if(pageCount==0){
                        //show no result message
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    }else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //session property count
        if(responseJObject.has("properties_count")){

            // Counts are gathered under count_active, count_inactive, count_draft, count_request
            // and count_expiry; statuses match case-insensitively and any other status is skipped.
            // Example: {"propertyStatus":"Draft","count":"4"} stores count_draft=4.
            HashMap<String,String> propCountMap=new HashMap<>();

            try {
                //session property count active
                JSONArray propertiesCountArray = responseJObject.getJSONArray("properties_count");
                if(propertiesCountArray!=null&&propertiesCountArray.length()>0){

                    for(int i=0;i<propertiesCountArray.length();i++){

                        JSONObject propCountJObject=(JSONObject)propertiesCountArray.get(i);
                        String propertyStatus=propCountJObject.get("propertyStatus").toString().trim();
                        String propCount=propCountJObject.get("count").toString().trim();

                        if(propertyStatus.equalsIgnoreCase("active")){
                            propCountMap.put("count_active",propCount);
                        }else if(propertyStatus.equalsIgnoreCase("inactive")){
                            propCountMap.put("count_inactive",propCount);
                        }else if(propertyStatus.equalsIgnoreCase("draft")){
                            propCountMap.put("count_draft",propCount);
                        }else if(propertyStatus.equalsIgnoreCase("request")){
                            propCountMap.put("count_request",propCount);
                        }else if(propertyStatus.equalsIgnoreCase("expiry")){
                            propCountMap.put("count_expiry",propCount);
                        }
                    }
                }

                // The stored counts replace the previous ones, but the tab badges change only when
                // setActionPanelNotification runs again, which happens on swipe refresh and in
                // onCreate.
                if(sessionManager!=null){
                    if(sessionManager.getSessionDashTabCount()!=null){
                        sessionManager.setSessionDashTabCount(null);
                    }
                    sessionManager.setSessionDashTabCount(propCountMap);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reuses the current fields, so the next page continues the status, sort, sub-user and filters
     * in effect now.
     */
    private void performPagination(){
        getPropertyPagination(listingType,imageSize,sortOrder,subUserID,filterMap);
    }


    /**
     * Fetches a further page and appends it through the adapter's addJObject without touching the
     * shimmer, the empty panel or earlier rows. Its body matches getPropertyList's, including the
     * offset taken from pageCount. An empty data array appends nothing, while a missing data key
     * throws JSONException and shows the invalid-response message.
     */
    private void getPropertyPagination(final String listingType,final String imageSize,final String sortOrder,final String subUserID,final HashMap<String,String> filterMapParam) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.listings.example/apis/v1/poster_property/property_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_property_list_pagination-"+listingType+"=>"+ response);
                        try {
                            JSONObject responseJObject=new JSONObject(response);
                            if (responseJObject.get("response_code").toString().trim().equals("200")){
                                JSONArray propDataArray = responseJObject.getJSONArray("data");
                                if(propDataArray!=null&&propDataArray.length()>0){

                                    List<JSONObject> propDataList=new ArrayList<>();
                                    for(int i=0;i<propDataArray.length();i++){
                                        JSONObject propertyJson = (JSONObject) propDataArray.get(i);
                                        propDataList.add(propertyJson);
                                    }
                                    // New rows go straight to the adapter instead of through
                                    // rvJObjectList.
                                    dashboardPropertyRecyclerAdapter.addJObject(propDataList);
                                }

                            }else {
                                if(responseJObject.has("response_desc")){
                                    String error_message = responseJObject.get("response_desc").toString().trim();
                                    showErrorDialog(error_message);
                                }else {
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
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("status_filter", listingType);
                postParam.put("sort_by_dd", sortOrder);
                postParam.put("subUserID", subUserID);
                postParam.put("imagesize", imageSize);

                //filter
                if(filterMapParam.containsKey("purpose_filter")){
                    postParam.put("purpose_filter", filterMapParam.get("purpose_filter"));
                }

                if(filterMapParam.containsKey("city_filter")){
                    postParam.put("city_filter",filterMapParam.get("city_filter"));
                }

                if(filterMapParam.containsKey("property_type_filter")){
                    postParam.put("property_type_filter",filterMapParam.get("property_type_filter"));
                }

                if(filterMapParam.containsKey("bedroom_filter")){
                    postParam.put("bedroom_filter",filterMapParam.get("bedroom_filter"));
                }

                if(filterMapParam.containsKey("budget_min_price_filter")){
                    postParam.put("budget_min_price_filter",filterMapParam.get("budget_min_price_filter"));
                }

                if(filterMapParam.containsKey("budget_max_price_filter")){
                    postParam.put("budget_max_price_filter",filterMapParam.get("budget_max_price_filter"));
                }

                if(filterMapParam.containsKey("date_posted_filter")){
                    postParam.put("date_posted_filter",filterMapParam.get("date_posted_filter"));
                }

                if(filterMapParam.containsKey("date_updated_filter")){
                    postParam.put("date_updated_filter",filterMapParam.get("date_updated_filter"));
                }

                if(filterMapParam.containsKey("search_by_id_filter")){
                    postParam.put("search_by_id_filter",filterMapParam.get("search_by_id_filter"));
                }

                postParam.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                postParam.put("limit", RESULT_LIMIT);

                Timber.d("poster_property_list_pagination_param-"+postParam);

                return postParam;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Puts paging back to page 0 and empties the rows before a fresh load. rvJObjectList is the
     * list passed to the adapter's constructor, so after clearing it the adapter is told its data
     * changed; removeAllViews drops the visible children until the next adapter is set.
     */
    private void resetRecyclerViews(){
        pageCount=0;
        rvJObjectList.clear();
        if(dashboardPropertyRecyclerAdapter!=null){
            dashboardPropertyRecyclerAdapter.notifyDataSetChanged();
        }
        listing_recycler_view.removeAllViews();
    }


    //action panel bottom

    private void setupActionPanel(){


        configAHNavPanel(action_panel);

        activeAction = new AHBottomNavigationItem(R.string.active, R.drawable.ic_active, R.color.colorAccent);
        inactiveAction = new AHBottomNavigationItem(R.string.inactive, R.drawable.ic_inactive, R.color.colorAccent);
        draftAction = new AHBottomNavigationItem(R.string.draft, R.drawable.ic_draft, R.color.colorAccent);
        requestedAction = new AHBottomNavigationItem(R.string.requested, R.drawable.ic_responses, R.color.colorAccent);
        expireAction = new AHBottomNavigationItem(R.string.expired, R.drawable.ic_close, R.color.colorAccent);


        // The order of addition fixes the positions: 0 Active, 1 Inactive, 2 Draft, 3 Requested, 4
        // Expired.
        action_panel.addItem(activeAction);
        action_panel.addItem(inactiveAction);
        action_panel.addItem(draftAction);
        action_panel.addItem(requestedAction);
        action_panel.addItem(expireAction);



        action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // The position picks the status_filter value sent to the server; a position
                // outside 0 to 4 leaves listingType unchanged. wasSelected is ignored, so tapping
                // the current tab also reloads.
                switch (position){

                    case 0:
                        listingType="Active";
                        break;
                    case 1:
                        listingType="Inactive";
                        break;

                    case 2:
                        listingType="Draft";
                        break;
                    case 3:
                        listingType="Request";
                        break;
                    case 4:
                        listingType="Expiry";
                        break;
                }

                // Filters from the launching intent apply only to the first view and are cleared
                // on the first tab change; filters set through the filter screen leave
                // matchingPropJObject null and stay.
                if(matchingPropJObject!=null){
                    matchingPropJObject=null;
                    filterMap.clear();
                }

                getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);
                return true;
            }
        });


    }
    /**
     * Reads the five saved counts from the session as JSON and shows them as badges on tabs 0 to
     * 4, in the same order as the tabs were added. All five values are read before any badge is
     * set.
     */
    private void setActionPanelNotification(){
        try {
            String sessionTabCount = sessionManager.getSessionDashTabCount();
            Timber.d("session_count"+sessionTabCount);


            // A malformed session string, or any missing count key below, throws JSONException
            // before any setNotification call, so no badge changes in that case.
            JSONObject sessionJObject = new JSONObject(sessionTabCount);
            activePropCount = sessionJObject.get("count_active").toString().trim();
            inactivePropCount = sessionJObject.get("count_inactive").toString().trim();
            draftPropCount = sessionJObject.get("count_draft").toString().trim();
            requestedPropCount = sessionJObject.get("count_request").toString().trim();
            expiredPropCount = sessionJObject.get("count_expiry").toString().trim();

            action_panel.setNotification(activePropCount,0);
            action_panel.setNotification(inactivePropCount,1);
            action_panel.setNotification(draftPropCount,2);
            action_panel.setNotification(requestedPropCount,3);
            action_panel.setNotification(expiredPropCount,4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //filter panel bottom

    private void setupFilterPanel(){

        configAHNavPanel(ah_bottom_nav,R.color.grey_200, Color.WHITE);


        filterAction = new AHBottomNavigationItem(R.string.filter_action, R.drawable.ic_filter, R.color.colorAccent);
        sortAction = new AHBottomNavigationItem(R.string.sort_by_action, R.drawable.ic_sort_by, R.color.colorAccent);
        subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);

        ah_bottom_nav.addItem(filterAction);
        ah_bottom_nav.addItem(sortAction);

        // The sub-user tab is added only when the base class holds sub-users, so position 2 is
        // reachable only then.
        if(subUserList!=null&&subUserList.size()>0){
            ah_bottom_nav.addItem(subUserAction);
        }

        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // These tabs act as buttons: 0 opens the filter screen for a result, 1 and 2 open
                // the sort and sub-user sheets, and none reloads the list by itself.
                switch (position){
                    case 0:
                        // The chosen filters come back through onActivityResult under
                        // GET_FILTER_REQUEST.
                        Intent intent=new Intent(mContext, DashFilterMyPropertyPosterActivity.class);
                        startActivityForResult(intent, GET_FILTER_REQUEST);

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


    }

    //sort by bottom sheet
    private void initSortBottomSheet(){

        // Builds the sort sheet once; choosing an option updates the sort badge, closes the sheet,
        // sets sortOrder and reloads from page 0.
        sortBottomSheetDialog = new BottomSheetDialog(mContext);
        sortBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_prop_bottom_sheet_sort, null);
        sortBottomSheetDialog.setContentView(sortBottomSheetView);

        sort_radio_group = sortBottomSheetView.findViewById(R.id.sort_radio_group);
        sort_radio_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // Acts only for the button that became checked.
                if (radioButton.isChecked()) {

                    // Labels are matched in lower case. Example: "Price High to Low" becomes
                    // "price high to low", appears as the badge on tab 1 and maps to price_desc.
                    String sortValue = radioButton.getText().toString().toLowerCase();
                    ah_bottom_nav.setNotification(sortValue,1);

                    sortBottomSheetDialog.cancel();


                    // A label matching none of the four keeps the previous sortOrder, but the list
                    // still reloads.
                    if (sortValue.equalsIgnoreCase("newest listing")) {
                        sortOrder = "date_desc";
                    } else if (sortValue.equalsIgnoreCase("oldest listing")) {
                        sortOrder = "date_asc";
                    } else if (sortValue.equalsIgnoreCase("price high to low")) {
                        sortOrder = "price_desc";
                    } else if (sortValue.equalsIgnoreCase("price low to high")) {
                        sortOrder = "price_asc";
                    }

                    getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);


                }

            }
        });

    }
    private void showSortBottomSheet() {
        sortBottomSheetDialog.show();
    }

    //sub-user
    private void initSubUserBottomSheet(){

        // Builds the sub-user sheet once; the reset link and list are wired right away, and the
        // list is filled only when sub-users exist.
        subUserBottomSheetDialog = new BottomSheetDialog(mContext);
        subUserBottomSheetView = getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort, null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);

        reset_sub_user=subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view=subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);

        resetSubUserList();
        setSubUserListing();

    }

    /**
     * Shows the login user plus the sub-users; a tapped row reports back through
     * onSubUserTabClick. A synthetic entry with id "self" and the login user's email and mobile is
     * inserted at index 0 of the shared subUserList. Nothing happens when dbSubUser is null or the
     * list is empty.
     */
    private void setSubUserListing(){

        if(dbSubUser!=null&&subUserList!=null&&subUserList.size()>0){

            // Checking index 0 for the "self" id keeps repeat calls, such as the one from the
            // reset link, from inserting a second self entry.
            if(!"self".equals(subUserList.get(0).getUserID())){
                SubUserModel selfModel=new SubUserModel("self","Self",loginUser.getEmail(),"Active",loginUser.getMobile());
                subUserList.add(0,selfModel);
            }

            dashboardSubUserAdapter = new DashboardSubUserAdapter(mContext,R.layout.recycler_item_dash_sub_user_list,subUserList,this);
            LinearLayoutManager subUserLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            sub_user_recycler_view.setFocusable(false);
            sub_user_recycler_view.setLayoutManager(subUserLayoutManager);
            sub_user_recycler_view.setItemAnimator(new DefaultItemAnimator());
            sub_user_recycler_view.setAdapter(dashboardSubUserAdapter);
            dashboardSubUserAdapter.notifyDataSetChanged();

        }
    }

    private void showSubUserBottomSheet() {
        subUserBottomSheetDialog.show();
    }

    /**
     * Filters by the tapped user: its id becomes subUserID, so the self row sends "self", its
     * first name shows as the badge on tab 2, and the list reloads from page 0.
     */
    @Override
    public void onSubUserTabClick(SubUserModel subUser) {

        subUserID=subUser.getUserID();

        ah_bottom_nav.setNotification(subUser.getUserFirstName(),2);
        subUserBottomSheetDialog.cancel();


        getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);

    }


    /**
     * Wires the reset link: it closes the sheet, rebuilds the sub-user list, clears the sub-user
     * badge and reloads with subUserID set to the empty string, a different value from the "self"
     * the self row sends.
     */
    private void resetSubUserList() {

        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();

                //reset sub-user and set menu
                setSubUserListing();
                ah_bottom_nav.setCurrentItem(-1);
                ah_bottom_nav.setNotification("", 2);

                subUserID="";
                getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);

            }
        });

    }

    /**
     * Pull-to-refresh removes any filters and the filter badge, redraws the tab count badges from
     * the session and reloads page 0 with the current tab, sort and sub-user.
     */
    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner right away; the shimmer shown by getPropertyList marks
                // loading from here on.
                swipeRefreshLayout.setRefreshing(false);
                overridePendingTransition(0, 0);

                //remove filter if exist
                if(filterMap.size()>0){
                    filterMap.clear();
                    ah_bottom_nav.setNotification("",0);                }

                setActionPanelNotification();
                getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);
            }
        });
    }

    /**
     * Hides the sub-user toolbar item; on this screen sub-users are picked from the tool tab
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_dashboard_home, menu);
        menu.findItem(R.id.tBar_sub_user).setVisible(false);
        return true;
    }

    /**
     * Only the dashboard-home item starts an activity; every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.tBar_dash_home){
            startActivity(new Intent(mContext, DashboardActivity.class));
        }

        return true;
    }

    /**
     * Accepts the filter screen's result only for GET_FILTER_REQUEST with RESULT_OK; a cancelled
     * return keeps the current filters. Intent-derived state is dropped so these filters survive
     * tab changes, a single-space badge on tab 0 marks that filters are set while an empty one
     * clears it, and the list reloads from page 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_FILTER_REQUEST && resultCode == RESULT_OK) {

            // The returned map replaces the old one rather than being merged into it.
            filterMap = (HashMap<String, String>) data.getSerializableExtra("filterMap");
            matchingPropJObject=null;

            if(filterMap.size()>0){
                ah_bottom_nav.setNotification(" ",0);
            }else {
                ah_bottom_nav.setNotification("",0);
            }

            Timber.d("filter_map_applied"+filterMap);
            getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);


        }
    }


    /**
     * Entry point for row actions from the property adapter. propertyKey, propertyID and
     * propertyName are read before any action is checked, so a row missing one of them only prints
     * a JSONException. Action strings are distinct and matched case-insensitively, so at most one
     * branch runs; an unknown action does nothing.
     */
    @Override
    public void sendToActivity(String action,JSONObject propJObject) {

        try {
            String propKey = propJObject.get("propertyKey").toString().trim();
            final String propertyID = propJObject.get("propertyID").toString().trim();
            String propertyName = propJObject.get("propertyName").toString().trim();

            if (action.equalsIgnoreCase("view_action")){
                Intent intent=new Intent(mContext, PropertyDetailsActivity.class);
                intent.putExtra("intent_from","poster");
                intent.putExtra("property_key",propKey);
                startActivity(intent);
            }

            if(action.equalsIgnoreCase("edit_action")){
                // An empty or missing web session id skips the edit screen without any message.
                String pypSession=sessionManager.getPYPWebViewSessionID();
                if(!TextUtils.isEmpty(pypSession)){
                    String url= AppUrl.getEditPYPUrl(propertyID,pypSession);
                    Intent intent=new Intent(mContext, PYPPosterActivity.class);
                    intent.putExtra("pyp_url",url);
                    startActivity(intent);

                }
            }

            //refresh
            if(action.equalsIgnoreCase("refresh_action")){
                showRefreshBottomSheet(propertyID);
            }



            //inactivate
            if(action.equalsIgnoreCase("inactive_action")){
                showInactivateBottomSheet(propertyID);
            }
            //reactivate
            if(action.equalsIgnoreCase("reactivate_property")){
                // Reactivation uses the same plan-selection flow as a refresh.
                showRefreshBottomSheet(propertyID);
            }
            if(action.equalsIgnoreCase("request_reactivate_action")){
                showReactivateDialog(propertyID);
            }

            //mark sold
            if(action.equalsIgnoreCase("mark_sold_action")){
                // The mark-sold and give-feedback actions send identical extras to the update
                // screen.
                sendToUpdateActivity(REQUEST_TYPE_FEED_BACK,
                        "Your feedback for "+propertyName,propertyName,propKey);
            }

            //give feedback
            if(action.equalsIgnoreCase("give_feedback_action")){
                sendToUpdateActivity(REQUEST_TYPE_FEED_BACK,
                        "Your feedback for "+propertyName,propertyName,propKey);
            }

            //edit pyp
            if(action.equalsIgnoreCase("property_can_evaluate")){
                String pypSession=sessionManager.getPYPWebViewSessionID();
                if(!TextUtils.isEmpty(pypSession)){
                    String url= AppUrl.getEditPYPUrl(propertyID,pypSession);
                    Intent intent=new Intent(mContext, PYPPosterActivity.class);
                    intent.putExtra("pyp_url",url);
                    startActivity(intent);

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Builds the plan sheet once; its spinner and submit button are filled per property later by
     * getUserPlanJsonResonse and setRefreshButtonSubmit.
     */
    private void initRefreshBottomSheet(){
        refreshBottomSheetDialog = new BottomSheetDialog(mContext);
        refreshBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_prop_refresh_bottom_sheet_sort, null);
        refreshBottomSheetDialog.setContentView(refreshBottomSheetView);

        spinner_plan_names=refreshBottomSheetView.findViewById(R.id.spinner_plan_names);
        plan_refresh_submit=refreshBottomSheetView.findViewById(R.id.plan_refresh_submit);

    }
    /**
     * The sheet opens only after plans load, so this starts with the plan request.
     */
    private void showRefreshBottomSheet(String propertyID){
        getPropertyUserPlan(propertyID);
    }




    /**
     * Asks for the plans that can be applied to one property, behind a progress dialog. A 200
     * reply must hold a plans array inside its data object, otherwise a JSONException shows the
     * invalid-response message; other codes show response_desc or a generic message.
     */
    private void getPropertyUserPlan(final String propertyID) {

        showProgressDialog();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.listings.example/apis/v1/poster_property/get_user_plans",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //after hit
                        hideProgressDialog();

                        Timber.d("poster_property_user_plan-"+listingType+"=>"+ response);
                        try {
                            JSONObject responseJObject=new JSONObject(response);

                            if (responseJObject.get("response_code").toString().trim().equals("200")){
                                // plans sits inside the data object, not at the top level of the
                                // reply.
                                JSONArray dataJSONArray=(responseJObject.getJSONObject("data")).getJSONArray("plans");
                                getUserPlanJsonResonse(dataJSONArray,propertyID);

                            }else {
                                if(responseJObject.has("response_desc")) {
                                    showErrorDialog(responseJObject.get("response_desc").toString().trim());
                                }else {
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
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("propertyID", propertyID);
                Timber.d("poster_property_user_plan_param-"+postParam);

                return postParam;
            }


            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Fills the spinner with plan titles and keeps plan ids in a parallel list, so spinner
     * position i selects planIDList entry i. Example: plans [title A with id 7, title B with id
     * 9]; picking the second title binds the submit button to plan 9 for this property. An empty
     * plans array hides the sheet and shows nothing else.
     */
    private void getUserPlanJsonResonse(JSONArray dataJSONArray,final String propertyID) {

        List<JSONObject> planJsonList = new ArrayList<>();
        final List<String> planIDList=new ArrayList<>();
        List<String> planTitleList=new ArrayList<>();

        try {
            if(dataJSONArray.length()>0){
                // The sheet is shown only when at least one plan exists.
                refreshBottomSheetDialog.show();

                for(int i=0;i<dataJSONArray.length();i++){
                    JSONObject planJsonObject = (JSONObject) dataJSONArray.get(i);
                    planJsonList.add(planJsonObject);
                }

                for(int i=0;i<planJsonList.size();i++){
                    // A JSONException for one plan is printed and the loop continues with the next
                    // plan.
                    try {
                        JSONObject planJObject=planJsonList.get(i);
                        planIDList.add(planJObject.get("planID").toString().trim());
                        planTitleList.add(planJObject.get("planTitle").toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ArrayAdapter<String> propURLDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, planTitleList);
                propURLDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_plan_names.setAdapter(propURLDataAdapter);
                // Each selection replaces the submit listener, so the plan selected last is the
                // one submitted.
                spinner_plan_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                        String selectedPlanID = planIDList.get(position);

                        setRefreshButtonSubmit(selectedPlanID,propertyID);

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            }else {
                // With no plans the sheet is hidden and no message is shown.
                refreshBottomSheetDialog.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the submit button to one plan and property. On click the sheet closes and the request
     * carries exactly this property id.
     */
    private void setRefreshButtonSubmit(final String selectedPlanID,final String propertyID) {


        plan_refresh_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshBottomSheetDialog.dismiss();
                //only the property chosen in this sheet is refreshed
                propertyIDList.clear();
                propertyIDList.add(propertyID);
                refreshPropertyPlan(selectedPlanID,propertyIDList);

            }
        });

    }

    /**
     * Posts the plan and the comma-joined property ids behind a progress dialog; a list holding
     * only "42" is sent as "42", while two ids would be sent as "42,43". Success shows a message
     * dialog whose close reloads the list; failures show the server's description or a generic
     * message.
     */
    private void refreshPropertyPlan(final String selectedPlanID, final ArrayList<String> propertyIDList) {
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.listings.example/apis/v1/poster_property/refresh_property_plan",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //after hit
                        hideProgressDialog();

                        Timber.d("poster_property_refresh_plan-"+listingType+"=>"+ response);
                        try {
                            JSONObject responseJObject=new JSONObject(response);

                            if (responseJObject.get("response_code").toString().trim().equals("200")){
                                showDialogMessage("Your plan has been refreshed successfully.");

                            }else {
                                if(responseJObject.has("response_desc")) {
                                    showErrorDialog(responseJObject.get("response_desc").toString().trim());
                                }else {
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
                Map<String, String> postParam = new HashMap<String, String>();

                //comma separated propertyIDs
                postParam.put("propertyID", TextUtils.join(",",propertyIDList));
                postParam.put("plan", selectedPlanID);
                Timber.d("poster_property_refresh_plan_param-"+postParam);

                return postParam;
            }


            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Builds the inactivate sheet once from reasons cached in the session as JSON with a data
     * array of reasonID and reasonName entries. Each reason becomes a radio button whose view id
     * is the numeric reasonID, so the checked id is the reason id itself. Unparsable or empty
     * session data leaves the group empty and the text watcher unset.
     */
    private void initInactivateBottomSheet(){
        inActivateBottomSheetDialog = new BottomSheetDialog(mContext);
        inActivateBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_prop_inactivate_bottom_sheet_sort, null);
        inActivateBottomSheetDialog.setContentView(inActivateBottomSheetView);

        flag_inactivate_radio_wrapper = inActivateBottomSheetView.findViewById(R.id.flag_inactivate_radio_wrapper);
        inactivate_reason_message=inActivateBottomSheetView.findViewById(R.id.inactivate_reason_message);
        inactivate_submit=inActivateBottomSheetView.findViewById(R.id.inactivate_submit);
        inActivate_error_message=inActivateBottomSheetView.findViewById(R.id.inActivate_error_message);

        //set radio button from session string
        LayoutInflater layoutInflater = getLayoutInflater();
        // The reasons come from the session, not from a request, so this sheet needs no network
        // call.
        String inactivateSession=sessionManager.getInactivatePropReasonSession();
        try {
            JSONObject jsonObject=new JSONObject(inactivateSession);
            final JSONArray inactivate_reason_array = jsonObject.getJSONArray("data");
            if (inactivate_reason_array!=null&&inactivate_reason_array.length()>0){

                for(int i=0;i<inactivate_reason_array.length();i++){

                    View inflate= layoutInflater.inflate(R.layout.inflate_layout_filter_radio, flag_inactivate_radio_wrapper,false);
                    RadioButton radioButton=inflate.findViewById(R.id.custom_filter_radio);

                    JSONObject reasonJObject = (JSONObject) inactivate_reason_array.get(i);
                    String reason_id=reasonJObject.get("reasonID").toString().trim();
                    radioButton.setText(reasonJObject.get("reasonName").toString().trim());
                    // The reason id doubles as the view id, which FlexRadioGroup then reports as
                    // checkedId.
                    radioButton.setId(Integer.valueOf(reason_id));



                    // Set on the group inside the loop, each pass replaces the previous identical
                    // listener, so one listener handles every button.
                    flag_inactivate_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                            RadioButton radioButton = group.findViewById(checkedId);
                            int id=radioButton.getId();
                            if (radioButton.isChecked()){

                                // Reason id 3 is the only one that needs the free-text message, so
                                // only it reveals the box.
                                if(id==3){
                                    inactivate_reason_message.setVisibility(View.VISIBLE);
                                }else {
                                    inactivate_reason_message.setVisibility(View.GONE);
                                }

                                inActiveMap.put(KEY_REASON_ID, String.valueOf(id));
                            }else {
                                inActiveMap.remove(KEY_REASON_ID);
                            }
                        }
                    });

                    flag_inactivate_radio_wrapper.addView(radioButton);

                }

                inactivate_reason_message.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Whitespace-only text counts as empty and removes the stored message.
                        String message=String.valueOf(s).trim();
                        if(!TextUtils.isEmpty(message)){
                            inActiveMap.put(KEY_OTHER_REASON_MESSAGE,message);
                        }else {
                            inActiveMap.remove(KEY_OTHER_REASON_MESSAGE);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }

        }catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Opens the reason sheet for one property and rebinds submit to it. Submit needs a reason, and
     * reason 3 also needs the text message; otherwise an error line is shown and the sheet stays
     * open. Because inActiveMap is a field, a reason chosen in an earlier opening still counts.
     */
    private void showInactivateBottomSheet(final String propertyID){

        inActivateBottomSheetDialog.show();

        inactivate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reasonID 3 goes on only when a message is stored; every other reason goes
                // straight to the request.
                if(inActiveMap.containsKey(KEY_REASON_ID)){
                    String reasonID=inActiveMap.get(KEY_REASON_ID);

                    if(reasonID.equals("3")){
                        if(inActiveMap.containsKey(KEY_OTHER_REASON_MESSAGE)){
                            inActivate_error_message.setVisibility(View.GONE);
                            changePropertyStatus("3",inActiveMap,propertyID);
                        }else {
                            inActivate_error_message.setVisibility(View.VISIBLE);
                            inActivate_error_message.setText("Please enter other reason");
                        }

                    }else {
                        inActivate_error_message.setVisibility(View.GONE);
                        changePropertyStatus(reasonID,inActiveMap,propertyID);
                    }


                }else {
                    inActivate_error_message.setVisibility(View.VISIBLE);
                    inActivate_error_message.setText("Please select a reason");

                }

            }
        });
    }

    /**
     * Closes the sheet and posts status Inactive with reason_id and other_reason, behind a
     * progress dialog. A 200 reply counts as done only if data.status equals "success" in any
     * case; success shows a message dialog whose close reloads the list.
     */
    private void changePropertyStatus(final String reasonID,final HashMap<String, String> inActiveMap, final String propertyID) {

        inActivateBottomSheetDialog.dismiss();
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.listings.example/apis/v1/poster_property/change_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //after hit
                        hideProgressDialog();

                        Timber.d("change_status_inactivate-=>"+ response);

                        try {
                            JSONObject responseJObject=new JSONObject(response);
                            if (responseJObject.get("response_code").toString().trim().equals("200")){
                                JSONObject statusJObject=responseJObject.getJSONObject("data");
                                String status = statusJObject.get("status").toString().trim();
                                if(status.equalsIgnoreCase("success")){
                                    showDialogMessage("Property is successfully scheduled for inactivation.");
                                }else {
                                    showErrorDialog("Invalid Request");
                                }

                            }else {
                                if(responseJObject.has("response_desc")) {
                                    showErrorDialog(responseJObject.get("response_desc").toString().trim());
                                }else {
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
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("propertyID", propertyID);
                postParam.put("status", "Inactive");
                postParam.put("reason_id", reasonID);

                // The stored message is sent whenever present, even when the chosen reason is not
                // 3; without one, other_reason is sent empty.
                if(inActiveMap.containsKey(KEY_OTHER_REASON_MESSAGE)){
                    postParam.put("other_reason",inActiveMap.get(KEY_OTHER_REASON_MESSAGE));
                }else {
                    postParam.put("other_reason","");
                }

                Timber.d("change_status_inactivate_param-"+postParam);
                return postParam;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }



    //send data to activity
    private void sendToUpdateActivity(final int ACTION_TYPE,final String SUBJECT_LINE,final String PROJECT_TITLE,final String PROJECT_KEY){
        // Opens the update screen with the action type, subject line, property name and key as
        // extras named ACTION_TYPE, SUBJECT_LINE, PROJECT_TITLE and PROJECT_KEY.
        Intent intent=new Intent(mContext,UpdateRequestMailPosterActivity.class);
        intent.putExtra("ACTION_TYPE",ACTION_TYPE);
        intent.putExtra("SUBJECT_LINE",SUBJECT_LINE);
        intent.putExtra("PROJECT_TITLE",PROJECT_TITLE);
        intent.putExtra("PROJECT_KEY",PROJECT_KEY);
        startActivity(intent);
    }

    //reactivate dialog
    public void showReactivateDialog(final String property_id) {
        // Asks for confirmation in a non-cancelable dialog; only the yes button sends the request,
        // while the close button just dismisses.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_confirm_dialog);

            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            Button dialog_yes_button = (Button) dialog.findViewById(R.id.yes_btn);
            Button dialog_close_button = (Button) dialog.findViewById(R.id.close_dialog);
            error_message.setText("Are you sure you want to send request to reactivate this property?");

            dialog_yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    changePropertyStatus(property_id);

                }
            });
            dialog_close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

            dialog.show();

        }
    }

    /**
     * Overload that requests reactivation by posting status Request for one property, with no
     * reason and no progress dialog. A 200 reply shows a message dialog whose close reloads the
     * list.
     */
    private void changePropertyStatus(final String property_id) {

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.listings.example/apis/v1/poster_property/change_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //after hit
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("poster_property_change_status-"+listingType+"=>"+ response);

                        try {
                            JSONObject responseJObject=new JSONObject(response);
                            if (responseJObject.get("response_code").toString().trim().equals("200")){

                                showDialogMessage("Your request has been submitted");

                            }else {
                                if(responseJObject.has("response_desc")) {
                                    showErrorDialog(responseJObject.get("response_desc").toString().trim());
                                }else {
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
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("propertyID", property_id);
                postParam.put("status", "Request");
                Timber.d("poster_property_change_status_param-"+postParam);

                return postParam;
            }


            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }




    //show message dialog, reloads the listing on close
    @Override
    public void showDialogMessage(final String error) {
        // The success paths of the plan refresh, inactivation and reactivation requests all end
        // here, so the reload on close shows each property's new status. setCancelable(false)
        // makes the close button the only way out.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_message_dialog);

            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);
            error_message.setText(error);

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getPropertyList(listingType,imageSize,sortOrder,subUserID,filterMap);
                }
            });

            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

            dialog.show();

        }
    }



    /**
     * Dismisses a rate-us dialog still showing when the activity returns to the foreground, which
     * also marks it as seen in the session.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //firebase analytics tracking
        setFirebaseAnalyticsTracker();

        hideFeedbackDialog();
    }

    /**
     * Removing every pending callback keeps the delayed rate-us runnable from firing after
     * destroy.
     */
    @Override
    protected void onDestroy() {
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reports this activity under its screen name on each resume.
     */
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(DashboardPropertyPosterActivity.this,getString(R.string.DashboardPropertyPosterActivity), null);
    }

    //rating dialog

    private void showFeedbackDialog(){
        // Schedules the rate-us dialog only when the server flag is "1" and the session flag is
        // still "0"; hideFeedbackDialog sets the session flag to "1" when a shown dialog is
        // dismissed, so later creations skip it while that value holds.
        if(sessionManager!=null){
            if(sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")){

                //feedback dialog switch
                if(sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")){
                    feedbackDialogHandler();
                }

            }
        }
    }

    /**
     * Waits AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC before opening; the isFinishing check
     * skips the dialog when the activity is closing.
     */
    private void feedbackDialogHandler(){
        //dialog timer 1 min 30 sec=90 * 1000 ms
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }

            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    /**
     * Shows the non-cancelable rate-us dialog with three exits, all going through
     * hideFeedbackDialog so the session flag is set: rate opens the store page, feedback opens the
     * feedback form, and the close icon only dismisses. The dialog is kept in a field so onResume
     * can find and dismiss it.
     */
    public void openGooglePlayRatingDialog() {
        if(mContext!=null){
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);


            //button
            TextView goto_google_play=feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon=feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback=feedbackDialog.findViewById(R.id.goto_feedback);

            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();

                    String googlePlayLink = "market://details?id=com.garvivik.homeseekerpropsearch";

                    try {
                        // Tries the store app's market URI first; if no app handles it, the
                        // ActivityNotFoundException branch opens the web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayLink)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }

                }
            });

            goto_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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


            feedbackDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

            feedbackDialog.show();
        }else {
            finish();
        }

    }

    public void openFeedBackForm() {
        if(mContext!=null){
            Intent intent=new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Acts only on a dialog that is currently showing: it records "1" in the session before
     * dismissing, so a dialog that never appeared leaves the flag at "0".
     */
    private void hideFeedbackDialog(){
        if(feedbackDialog!=null){
            if(feedbackDialog.isShowing()){
                sessionManager.setFeedbackDialogSession("1");
                Timber.d("listing_page_feedback_onPause dialog_showing");
                feedbackDialog.dismiss();

            }
        }
    }

    //firebase rate us dialog
    private void mFirebaseGotoFeedbackButtonClickTracking() {
        //firebase goto feed back button click tracking
        GotoFeedBackButtonClickTracking gotoFeedBackButtonClickTracking = new GotoFeedBackButtonClickTracking(sessionManager);
        gotoFeedBackButtonClickTracking.doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        //firebase rate us button click tracking
        RateUsFeedBackButtonClickTracking rateUsFeedBackButtonClickTracking = new RateUsFeedBackButtonClickTracking(sessionManager);
        rateUsFeedBackButtonClickTracking.doTrack();
    }


}
