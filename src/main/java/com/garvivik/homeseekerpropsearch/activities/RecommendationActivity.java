/*
 * Shows a logged-in seeker three rows of suggested listings, each driven by a strip of tags from
 * the recommendations API: interpretation tags, requirement tags and shortlist tags. initPage
 * starts the three tag requests without waiting between them. Each successful tag response fills
 * its tag list, binds a horizontal tag adapter and loads the listings for the first tag; later tag
 * clicks arrive through the click interfaces and reload that row. The interpretation row also
 * chains a "may be interested" request with the same tag id. Listing cards call back here to
 * shortlist, request a site visit, get contacted, open offers or open an advertiser, which posts
 * to other endpoints, updates a local shortlist table and refreshes seeker stats.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PostYourRequirementActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ShortlistedActivity;
import com.garvivik.homeseekerpropsearch.adapter.CollectionRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.RequirementTagsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.ShortlistTagsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterHorizontalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.core.RequirementTagClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistedTagClickInterface;
import com.garvivik.homeseekerpropsearch.model.CollectionTag;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.poster.DashboardActivity;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements seven listener interfaces so that the tag and listing adapters, which receive this
 * activity as their listener, route every tag tap and card action back into the request methods of
 * this class.
 */
public class RecommendationActivity extends BaseSeekerActivity implements
        RecyclerItemClickInterface, RequirementTagClickInterface, ShortlistedTagClickInterface, ActionClickInterface, ShortlistClickInterface, OfferClickInterface, AdvertiserDialogInterface {
    /**
     * Used only by the two Log.d calls in the requirement and shortlist list responses; the other
     * logging goes through Timber.
     */
    private static final String TAG = RecommendationActivity.class.getSimpleName();
    /**
     * Field initializers run inside the constructor, so this already refers to the activity
     * itself; it is the Context given to every Intent, Toast, adapter and layout manager here, and
     * it is never reassigned.
     */
    private Context mContext = this;
    /**
     * Passed once to setupToolbar in onCreate as the toolbar title.
     */
    private String TITLE = "Recommended Properties";
    /**
     * Written inside sortPropertyAction's getParams and read later by offlineShortlistAction.
     * Volley builds the request body before sending, so by the time the success callback reaches
     * offlineShortlistAction this holds the date of that same request.
     */
    String shortlistDate;
    /**
     * Backing lists for the four listing rows: recommended, may-be-interested, requirement and
     * shortlist. Each is cleared at the start of its response handler and refilled, then handed to
     * a new adapter.
     */
    List<JSONObject> modelList = new ArrayList<>();
    List<JSONObject> userMayBeInterestedList = new ArrayList<>();
    List<JSONObject> requirementList = new ArrayList<>();
    List<JSONObject> shortListedList = new ArrayList<>();
    /**
     * Tag lists are only appended to and never cleared. This works because initPage issues each
     * tag request once per activity instance, so each list is filled by a single response.
     */
    List<CollectionTag> collectionList = new ArrayList<>();
    List<CollectionTag> requirementTagList = new ArrayList<>();
    List<CollectionTag> shortlistTagList = new ArrayList<>();
    /**
     * Reassigned each time the matching setup method runs; they are set only there and are not
     * read elsewhere in this class.
     */
    private RequirementTagsRecyclerAdapter requirementTagsRecyclerAdapter;
    private ShortlistTagsRecyclerAdapter shortlistTagsRecyclerAdapter;
    private CollectionRecyclerAdapter collectionRecyclerAdapter;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navigation_view)
    NavigationView navigation_view;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.content_wrapper)
    LinearLayout content_wrapper;
    /**
     * Horizontal strip of interpretation tags; tapping one reaches onRecyclerItemClick.
     */
    @BindView(R.id.collection_recycler_view)
    RecyclerView collection_recycler_view;
    /**
     * Both labels start INVISIBLE in getInterpretationTags and become VISIBLE only when the
     * interpretation result array is non-empty.
     */
    @BindView(R.id.label_suggested_prop) TextView label_suggested_prop;
    @BindView(R.id.label_may_be_prop_list) TextView label_may_be_prop_list;
    @BindView(R.id.recommeded_prop_recycler_view) RecyclerView recommeded_prop_recycler_view;
    @BindView(R.id.interested_property_wrapper) FrameLayout interested_property_wrapper;
    @BindView(R.id.interested_prop_recycler_view)
    RecyclerView interested_prop_recycler_view;
    /**
     * Hidden when a may-be-interested request starts and shown again only when the response's
     * objDetail array has at least one entry.
     */
    @BindView(R.id.may_be_instrested_prop_container) LinearLayout may_be_instrested_prop_container;
    /**
     * Section wrappers toggled by the tag responses: VISIBLE when the data array has entries, GONE
     * when it is empty.
     */
    @BindView(R.id.requirement_main_wrapper) LinearLayout requirement_main_wrapper;
    @BindView(R.id.requirement_tag_recycler_view)
    RecyclerView requirement_tag_recycler_view;
    @BindView(R.id.requirement_prop_recycler_view)
    RecyclerView requirement_prop_recycler_view;
    @BindView(R.id.shortlist_main_wrapper) LinearLayout shortlist_main_wrapper;
    @BindView(R.id.shortlist_tag_recycler_view) RecyclerView shortlist_tag_recycler_view;
    @BindView(R.id.shortlist_prop_recycler_view) RecyclerView shortlist_prop_recycler_view;
    @BindView(R.id.menu_bottom_nav)
    AHBottomNavigation menu_bottom_nav;
    /**
     * Empty-state labels: hidden when a list request starts and shown when that request returns a
     * zero-length result array.
     */
    @BindView(R.id.no_recommendation) TextView no_recommendation;
    @BindView(R.id.no_requirement) TextView no_requirement;
    @BindView(R.id.no_shortlist) TextView no_shortlist;
    /**
     * Shimmer placeholders: each is made VISIBLE when its request starts and GONE on the first
     * line of both its response and error handlers, so a failure never leaves one spinning.
     */
    @BindView(R.id.shimmer_collection_tag) ShimmerFrameLayout shimmer_collection_tag;
    @BindView(R.id.shimmer_recommended_properties) ShimmerFrameLayout shimmer_recommended_properties;
    @BindView(R.id.shimmer_recommended_maybe_listing) ShimmerFrameLayout shimmer_recommended_maybe_listing;
    @BindView(R.id.shimmer_requirement_tag) ShimmerFrameLayout shimmer_requirement_tag;
    @BindView(R.id.shimmer_requirement_properties) ShimmerFrameLayout shimmer_requirement_properties;
    @BindView(R.id.shimmer_shortlist_tag) ShimmerFrameLayout shimmer_shortlist_tag;
    @BindView(R.id.shimmer_shortlist_properties) ShimmerFrameLayout shimmer_shortlist_properties;
    @BindView(R.id.post_your_req) TextView post_your_req;

    /**
     * Steps run in order: the layout is inflated, views are bound, base setup runs, then the
     * toolbar, page content, drawer, swipe-to-refresh, requirement button, in-app message and
     * screen tracking.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because binding looks up views in the
        // inflated layout and would find nothing before it.
        setContentView(R.layout.navigation_drawer_recommendation);
        ButterKnife.bind(this);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        // initPage needs bound views and the base setup from initMain, so it comes after both.
        initPage();

        setNavigationDrawer(mContext, drawer_layout, toolbar, navigation_view);
        // Only wires the swipe listener; no data is reloaded here.
        refreshActivity();
        setupPYR();

        triggerInAppMessage();

        mFirebaseScreenTracking();

    }

    /**
     * Builds a ScreenTracking for this screen's key string and the session manager, then calls
     * doTrack once per onCreate.
     */
    private void mFirebaseScreenTracking(){
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.RecommendationActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Acts only when in-app messages are suppressed: it lifts the suppression and fires the
     * "recommendation_inapp_msg" event. If messages were already unsuppressed, no event is
     * triggered from this screen.
     */
    private void triggerInAppMessage(){
        if(FirebaseInAppMessaging.getInstance().areMessagesSuppressed()) {
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            FirebaseInAppMessaging.getInstance().triggerEvent("recommendation_inapp_msg");
        }
    }

    /**
     * With a logged-in user, shows the content and starts all loading. With a guest, hides the
     * whole content wrapper and asks for login, so no tag or list request is made and the bottom
     * navigation is not configured.
     */
    private void initPage(){
        if(loginUser!=null){
            content_wrapper.setVisibility(View.VISIBLE);
            setUserNameLabel();
            // The three tag requests go out together and their responses may arrive in any order.
            // Each touches only its own row's views and lists, so the order does not matter.
            getInterpretationTags();
            getRequirementTags();
            getShortlistTags();
            // The tab listener is attached last, after both base-class setup calls on the same
            // navigation view.
            configAHNavPanel(menu_bottom_nav);
            setupMenuBottomNavPanel(mContext, menu_bottom_nav);
            setMenuBottomClickListener(mContext, menu_bottom_nav);
        }
        else{
            content_wrapper.setVisibility(View.GONE);
            showLoginDialog("Login to view your Recommended properties");
        }
    }

    /**
     * Maps bottom-navigation positions to screens. Positions 0, 2, 3 and 4 launch an activity
     * directly with CLEAR_TOP and NEW_TASK. Position 1 first asks the server for its status
     * through getMongoStatus and opens the shortlist screen only if that status is "on".
     */
    private void setMenuBottomClickListener(Context context, AHBottomNavigation menuBottomNav) {
        // -1 is outside the positions 0 to 4 handled below, so no tab is set as current when this
        // screen opens.
        menuBottomNav.setCurrentItem(-1);
        menuBottomNav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext, NewUserDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 1:
                        // The status check passes the position through, and getMongoStatus opens
                        // ShortlistedActivity only when position is 1. For example, tapping tab 1
                        // while the stored status is "off" shows nothing.
                        getMongoStatus(position);
                        break;
                    case 2:
                        startActivity(new Intent(mContext, FilterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, UserJourneyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 4:
                        startActivity(new Intent(mContext, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
                // Returns true for every position, including any not matched by the switch, which
                // then does nothing.
                return true;
            }
        });
    }

    /**
     * Fetches the server status flag with a plain header set and no login token. A non-empty value
     * is saved in the session before anything checks it, so getSeekerStatsOnLogin later reads the
     * same stored value.
     */
    private void getMongoStatus(int position) {
        StringRequest getRequest = new StringRequest(Request.Method.GET, "https://www.property-portal.example/apis/v1/analytics/get_mongo_server_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getMongoStatus %s", response);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")){
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                String mongo_server_status = dataObj.get("mongo_server_status").toString().trim();
                                // An empty status leaves the earlier stored value in place, and
                                // the check below then uses that older value.
                                if(!TextUtils.isEmpty(mongo_server_status)){
                                    sessionManager.setSessionMongoStatus(mongo_server_status);
                                }
                                // Compares the stored session value, not the fresh response,
                                // ignoring case; for example, "ON" and "on" both open the
                                // shortlist screen.
                                if(position == 1 && (sessionManager!=null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on"))){
                                    startActivity(new Intent(mContext, ShortlistedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

                                }
                            }
                            else if(jsonObject.has("response_desc")){
                                showErrorDialog(jsonObject.get("response_desc").toString().trim());
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                })
        {
            // The GET request has no body, so the empty parameter map adds nothing.
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }
        };

        // An initial timeout of 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Disables Volley's response cache so each call reaches the server.
        getRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(getRequest);
    }

    /**
     * A pull-to-refresh relaunches this activity's own intent rather than re-running the requests
     * in place.
     */
    private void refreshActivity(){
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // With FLAG_ACTIVITY_CLEAR_TOP and a standard launch mode, the running
                        // instance is finished and a new one is created, so onCreate and every
                        // request run again.
                        startActivity(getIntent()
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        // The spinner is stopped right away, because the refresh is the relaunch
                        // itself and no request is tracked here.
                        swipeToRefresh.setRefreshing(false);
                        // Passing 0 for both animations makes the relaunch appear in place without
                        // a transition.
                        overridePendingTransition(0, 0);
                    }
                });
    }

    /**
     * Wraps the name, after capitalizeFirstAlpha, in <b> tags, and Html.fromHtml renders it as
     * bold text inside the greeting.
     */
    private void setUserNameLabel(){
        String userName = "Hi, <b>"+basicValidations.capitalizeFirstAlpha(loginUser.getUserName())+"</b>, recommended properties for you, based on your activities";
        label_suggested_prop.setText(Html.fromHtml(userName));
    }

    /**
     * Loads the interpretation tags that head the recommended row. The response is read as
     * data.result; an empty or missing array leaves both labels hidden and makes no listing
     * request.
     */
    private void getInterpretationTags() {
        shimmer_collection_tag.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the labels' space in the layout while loading, so the rows
        // below do not jump when they appear.
        label_suggested_prop.setVisibility(View.INVISIBLE);
        label_may_be_prop_list.setVisibility(View.INVISIBLE);
        StringRequest interpretationTag = new StringRequest(Request.Method.GET, "https://www.property-portal.example/apis/v1/recommendations/user_interpretations",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_collection_tag.setVisibility(View.GONE);
                        Timber.d("INTERPRETATION_TAGS_RESPONSE "+response);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")){
                                if(jsonObject.has("data")){
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    // Goes on only when data.result is a JSON array. Any other
                                    // shape falls through silently: the shimmer is already hidden
                                    // and no error is shown.
                                    if(BasicValidations.isJSONArray(dataObj, "result")) {
                                        JSONArray resultArray = dataObj.getJSONArray("result");
                                        if(resultArray.length()>0){
                                            label_suggested_prop.setVisibility(View.VISIBLE);
                                            label_may_be_prop_list.setVisibility(View.VISIBLE);
                                            for(int r=0; r<resultArray.length();r++){
                                                JSONObject tagObj = (JSONObject) resultArray.get(r);
                                                CollectionTag tag = new CollectionTag();
                                                // Each server entry maps "value" to the tag id and
                                                // "text" to its display name; for example
                                                // {"value":"7","text":"Villas"} gives id "7" and
                                                // name "Villas".
                                                tag.setId(tagObj.get("value").toString().trim());
                                                tag.setName(tagObj.get("text").toString().trim());
                                                collectionList.add(tag);
                                            }
                                            setupUserInterpretationListTags(collectionList);

                                        }
                                    }
                                }
                            }
                            else if(strRescode.equals("117")){
                                showErrorDialog("No Interpretations for you yet.");
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_collection_tag.setVisibility(View.GONE);
                        // The error path also hides the progress dialog, though none is shown by
                        // this request.
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                // Unlike getMongoStatus, this sends the base class's login header set.
                return getLoginRequestHeader();
            }
        };
        interpretationTag.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        interpretationTag.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(interpretationTag);
    }

    /**
     * Precondition: collectionList has at least one entry, which the caller ensures by checking
     * the array length before calling. The first tag is then loaded at once so the row is not
     * empty on first view.
     */
    private void setupUserInterpretationListTags(List<CollectionTag> collectionList) {
        //Recommended Interpretation Tags
        collectionRecyclerAdapter = new CollectionRecyclerAdapter(mContext, collection_recycler_view, collectionList, R.layout.recycler_collection_item, this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        collection_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        collection_recycler_view.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // it can skip a relayout when the adapter is notified.
        collection_recycler_view.setHasFixedSize(true);
        collection_recycler_view.setAdapter(collectionRecyclerAdapter);
        collectionRecyclerAdapter.notifyDataSetChanged();
        String interpretation_id  = collectionList.get(0).getId();
        getListByInterpretationTag(interpretation_id);
    }

    /**
     * Loads requirement tags by POST with headers built inline, including the login token. Unlike
     * interpretation tags, the response's data field is itself the tag array. An empty array hides
     * the whole requirement section.
     */
    private void getRequirementTags() {
        shimmer_requirement_tag.setVisibility(View.VISIBLE);
        StringRequest requirementTag = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/get_recomm_by_requirements_prop_tags",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_requirement_tag.setVisibility(View.GONE);
                        Timber.d("REQUIREMENT TAG_RESPOSNE: "+response);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")){
                                JSONArray resultArray = jsonObject.getJSONArray("data");
                                if(resultArray.length()>0){
                                    requirement_main_wrapper.setVisibility(View.VISIBLE);
                                    for(int r=0; r<resultArray.length();r++){
                                        JSONObject tagObj = (JSONObject) resultArray.get(r);
                                        CollectionTag tag = new CollectionTag();
                                        tag.setId(tagObj.get("value").toString().trim());
                                        tag.setName(tagObj.get("text").toString().trim());
                                        requirementTagList.add(tag);
                                    }
                                    setupRequirementListTags(requirementTagList);
                                }
                                else{
                                    // With zero tags the section wrapper is hidden, so the
                                    // requirement listing request is never made.
                                    requirement_main_wrapper.setVisibility(View.GONE);
                                }
                            }
                            else if(strRescode.equals("117")){
                                // This message differs from "No Recommendations for you yet.", so
                                // showErrorDialog does not clear the recommended row for it.
                                showErrorDialog("No Interpretations for you yet.");
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_requirement_tag.setVisibility(View.GONE);
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // limit is sent as an empty string, not omitted.
                params.put("limit", "");
                Timber.d("recom_tag_param: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("authorization", loginUser.getToken());
                // Log header names only, the token stays out of the log
                Timber.d("HEADER_PARAM: "+params.keySet());
                return params;
            }
        };
        // No retry policy is set here, so this request uses Volley's defaults instead of the 10000
        // ms timeout used by the GET requests.
        requirementTag.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(requirementTag);
    }

    /**
     * Same pattern as the interpretation tags. It needs a non-empty tagList, which the response
     * handler ensures, and it loads the first tag's listings right away.
     */
    private void setupRequirementListTags(List<CollectionTag> tagList) {
        requirementTagsRecyclerAdapter = new RequirementTagsRecyclerAdapter(mContext, requirement_tag_recycler_view, tagList, R.layout.recycler_requirement_tag_item, this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        requirement_tag_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        requirement_tag_recycler_view.setItemAnimator(new DefaultItemAnimator());
        requirement_tag_recycler_view.setHasFixedSize(true);
        requirement_tag_recycler_view.setAdapter(requirementTagsRecyclerAdapter);
        requirementTagsRecyclerAdapter.notifyDataSetChanged();
        String interpretation_id  = tagList.get(0).getId();
        getListByRequirementTag(interpretation_id);
    }

    /**
     * Mirrors getRequirementTags for shortlist tags: same POST shape, headers and response
     * handling, but it fills shortlistTagList and toggles shortlist_main_wrapper.
     */
    private void getShortlistTags() {
        shimmer_shortlist_tag.setVisibility(View.VISIBLE);
        StringRequest requirementTag = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/get_rec_shortlisted_prop_tags",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_shortlist_tag.setVisibility(View.GONE);
                        Timber.d("SHORTLIST TAG_RESPOSNE: "+response);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")){
                                JSONArray resultArray = jsonObject.getJSONArray("data");
                                if(resultArray.length()>0){
                                    shortlist_main_wrapper.setVisibility(View.VISIBLE);
                                    for(int r=0; r<resultArray.length();r++){
                                        JSONObject tagObj = (JSONObject) resultArray.get(r);
                                        CollectionTag tag = new CollectionTag();
                                        tag.setId(tagObj.get("value").toString().trim());
                                        tag.setName(tagObj.get("text").toString().trim());
                                        shortlistTagList.add(tag);
                                    }
                                    setupShortlistTags(shortlistTagList);
                                }
                                else{
                                    shortlist_main_wrapper.setVisibility(View.GONE);
                                }
                            }
                            else if(strRescode.equals("117")){
                                showErrorDialog("No Interpretations for you yet.");
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_shortlist_tag.setVisibility(View.GONE);
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("limit", "");
                Timber.d("shortlist_tag_param: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("authorization", loginUser.getToken());
                // Log header names only, the token stays out of the log
                Timber.d("HEADER_PARAM: "+params.keySet());
                return params;
            }
        };
        requirementTag.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(requirementTag);
    }

    /**
     * The shortlist tag strip reuses the requirement tag item layout. Like the other tag setups,
     * it loads the first tag's listings right after binding.
     */
    private void setupShortlistTags(List<CollectionTag> shortlistTagList) {
        shortlistTagsRecyclerAdapter = new ShortlistTagsRecyclerAdapter(mContext, shortlist_tag_recycler_view, shortlistTagList, R.layout.recycler_requirement_tag_item, this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        shortlist_tag_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        shortlist_tag_recycler_view.setItemAnimator(new DefaultItemAnimator());
        shortlist_tag_recycler_view.setHasFixedSize(true);
        shortlist_tag_recycler_view.setAdapter(shortlistTagsRecyclerAdapter);
        shortlistTagsRecyclerAdapter.notifyDataSetChanged();
        String interpretation_id  = shortlistTagList.get(0).getId();
        getListByShortlistedTag(interpretation_id);
    }

    /**
     * Empty or null ids from a tag tap are ignored, so no request is sent for them.
     */
    @Override
    public void onRecyclerItemClick(String interpretationID) {
        if(!TextUtils.isEmpty(interpretationID))
            getListByInterpretationTag(interpretationID);
    }

    /**
     * Loads the recommended listings for one interpretation tag, with offset 0 and limit 10. On a
     * "200" response it then chains getMayBeInterestedListing with the same id, whether or not the
     * result was empty.
     */
    public void getListByInterpretationTag(final String ipID) {
        no_recommendation.setVisibility(View.GONE);
        shimmer_recommended_properties.setVisibility(View.VISIBLE);
        StringRequest listByTag = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/rec_intpt_prop",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is cleared before parsing, so an error response after a good
                        // one still leaves no old rows in the list.
                        if(!modelList.isEmpty()){
                            modelList.clear();
                        }
                        shimmer_recommended_properties.setVisibility(View.GONE);
                        Timber.d("interpretation list based on tag click "+response);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")) {

                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                JSONArray resultArray = dataObj.getJSONArray("result");
                                // Non-empty: rows are copied and bound. Empty: the "no
                                // recommendation" label is shown and the row's views are removed
                                // and hidden.
                                if(resultArray.length()>0){
                                    recommeded_prop_recycler_view.setVisibility(View.VISIBLE);
                                    no_recommendation.setVisibility(View.GONE);
                                    for(int m=0; m<resultArray.length();m++){
                                        JSONObject propertyObj = (JSONObject) resultArray.get(m);
                                        modelList.add(propertyObj);
                                    }
                                    setupRecInterpretationList(modelList);
                                }else{
                                    no_recommendation.setVisibility(View.VISIBLE);
                                    recommeded_prop_recycler_view.removeAllViews();
                                    recommeded_prop_recycler_view.setVisibility(View.GONE);
                                }
                                // Only the "200" branch reaches here, so an error code or a
                                // malformed response stops the may-be-interested request as well.
                                getMayBeInterestedListing(ipID);
                            }
                            else if(strRescode.equals("117")){
                                showErrorDialog("No Recommendations for you yet.");
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            // A malformed response hides the recommended row and shows an error
                            recommeded_prop_recycler_view.removeAllViews();
                            recommeded_prop_recycler_view.setVisibility(View.GONE);
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_recommended_properties.setVisibility(View.GONE);
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // For example, tapping the tag with id "7" posts ip_id=7, offset=0 and limit=10.
                params.put("ip_id", ipID);
                params.put("offset", "0");
                params.put("limit", "10");
                Timber.d("USER_SEARCH_PARAM: "+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        listByTag.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        listByTag.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(listByTag);
    }

    /**
     * A new adapter is built each time rather than reusing one; this activity fills all four
     * listener roles the adapter takes, so card actions come back here.
     */
    private void setupRecInterpretationList(List<JSONObject> modelList) {
        recommeded_prop_recycler_view.setVisibility(View.VISIBLE);

        MasterHorizontalRecyclerAdapter propertyListAdapter;
        propertyListAdapter = new MasterHorizontalRecyclerAdapter(
                mContext, modelList, this ,this, this, this);

        LinearLayoutManager verticalDataLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recommeded_prop_recycler_view.setLayoutManager(verticalDataLayoutManagaer);
        recommeded_prop_recycler_view.setItemAnimator(new DefaultItemAnimator());
        recommeded_prop_recycler_view.setAdapter(propertyListAdapter);
        propertyListAdapter.notifyDataSetChanged();
    }

    /**
     * Loads "may be interested" listings for the same interpretation id. The response nests the
     * rows as data.result.objDetail, an object holding an array rather than a bare array, and the
     * container stays hidden when that array is empty or result is missing.
     */
    public void getMayBeInterestedListing(final String ipID) {
        shimmer_recommended_maybe_listing.setVisibility(View.VISIBLE);
        may_be_instrested_prop_container.setVisibility(View.GONE);
        StringRequest listByTag = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/rec_user_may_interested",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(!userMayBeInterestedList.isEmpty()){
                            userMayBeInterestedList.clear();
                        }
                        shimmer_recommended_maybe_listing.setVisibility(View.GONE);
                        Timber.d("may_be_interested" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")) {
                                JSONObject resultObj = jsonObject.getJSONObject("data");
                                if(resultObj.has("result")) {
                                    JSONObject objArray = resultObj.getJSONObject("result");
                                    JSONArray projectArray = objArray.getJSONArray("objDetail");
                                    if (projectArray.length() > 0) {
                                        may_be_instrested_prop_container.setVisibility(View.VISIBLE);
                                        for (int pr = 0; pr < projectArray.length(); pr++) {
                                            JSONObject projectObj = (JSONObject) projectArray.get(pr);
                                            userMayBeInterestedList.add(projectObj);

                                        }
                                        setupMayBeInterestedListing(userMayBeInterestedList);
                                    }
                                }
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            showErrorDialog("Invalid Response.Please try again.may be");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_recommended_maybe_listing.setVisibility(View.GONE);
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only ip_id and limit are sent, with no offset.
                params.put("ip_id", ipID);
                params.put("limit", "10");
                Timber.d("USER_SEARCH_PARAM: "+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        listByTag.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        listByTag.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(listByTag);

    }

    /**
     * Binds the may-be-interested rows into their own horizontal list using the same adapter type
     * and listener wiring as the other rows.
     */
    private void setupMayBeInterestedListing(List<JSONObject> modelList) {
        MasterHorizontalRecyclerAdapter maybeListAdapter;
        maybeListAdapter = new MasterHorizontalRecyclerAdapter(
                mContext, modelList, this ,this, this, this);
        LinearLayoutManager verticalDataLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        interested_prop_recycler_view.setLayoutManager(verticalDataLayoutManagaer);
        interested_prop_recycler_view.setItemAnimator(new DefaultItemAnimator());
        interested_prop_recycler_view.setAdapter(maybeListAdapter);
        maybeListAdapter.notifyDataSetChanged();
    }

    /**
     * Empty values from the tag adapter are ignored; otherwise the requirement row reloads for
     * that tag.
     */
    @Override
    public void onRequirementItemClick(String data) {
        if(!TextUtils.isEmpty(data)){
            Timber.d("onRequirementItemClick: "+data);
            getListByRequirementTag(data);
        }
    }

    /**
     * Loads listings for one requirement tag. The row is cleared and hidden before the request,
     * and data.result decides whether the list or the "no requirement" label is shown.
     */
    public void getListByRequirementTag(final String dataValue) {
        requirement_prop_recycler_view.removeAllViews();
        requirement_prop_recycler_view.setVisibility(View.GONE);
        shimmer_requirement_properties.setVisibility(View.VISIBLE);
        no_requirement.setVisibility(View.GONE);
        StringRequest listByTag = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/get_recomm_by_requirements_prop",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing at the start of the response keeps old rows from mixing with
                        // the new tag's rows.
                        if(!requirementList.isEmpty()){
                            requirementList.clear();
                        }
                        Log.d(TAG, "REQUIREMENT_LIST_LOG: "+ response);
                        Timber.d("requirement_list_based_tag_click:"+response);
                        shimmer_requirement_properties.setVisibility(View.GONE);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")){
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                JSONArray resultArray = dataObj.getJSONArray("result");
                                if(resultArray.length()>0){
                                    requirement_prop_recycler_view.setVisibility(View.VISIBLE);
                                    no_requirement.setVisibility(View.GONE);
                                    for(int m=0; m<resultArray.length();m++){
                                        JSONObject propertyObj = (JSONObject) resultArray.get(m);
                                        requirementList.add(propertyObj);
                                    }
                                    setupRequirementList(requirementList);
                                }
                                else{
                                    no_requirement.setVisibility(View.VISIBLE);
                                    requirement_prop_recycler_view.removeAllViews();
                                    requirement_prop_recycler_view.setVisibility(View.GONE);
                                }
                            }
                            else if(strRescode.equals("117")){
                                // This passes the exact text that showErrorDialog matches, so a
                                // 117 here also hides the recommended row.
                                showErrorDialog("No Recommendations for you yet.");
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            // A malformed response shows an error
                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_requirement_properties.setVisibility(View.GONE);
                        // On a network error the requirement list is shown again after the shimmer
                        // is hidden, though its views were removed when the request started.
                        requirement_prop_recycler_view.setVisibility(View.VISIBLE);
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The tag value goes under the key "params", with limit and offset sent as empty
                // strings.
                params.put("params", dataValue);
                params.put("limit", "");
                params.put("offset", "");
                Timber.d("Requirement_list_param: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }

        };
        listByTag.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        listByTag.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(listByTag);
    }

    /**
     * Same binding as the recommended row, but into the requirement list view.
     */
    private void setupRequirementList(List<JSONObject> modelList) {
        requirement_prop_recycler_view.setVisibility(View.VISIBLE);

        MasterHorizontalRecyclerAdapter propertyListAdapter;
        propertyListAdapter = new MasterHorizontalRecyclerAdapter(
                mContext, modelList, this ,this, this, this);

        LinearLayoutManager verticalDataLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        requirement_prop_recycler_view.setLayoutManager(verticalDataLayoutManagaer);
        requirement_prop_recycler_view.setItemAnimator(new DefaultItemAnimator());
        requirement_prop_recycler_view.setAdapter(propertyListAdapter);
        propertyListAdapter.notifyDataSetChanged();
    }

    /**
     * Empty values are ignored; otherwise the shortlist row reloads for the tapped tag.
     */
    @Override
    public void onShortlistedItemClick(String data) {
        if(!TextUtils.isEmpty(data)){
            getListByShortlistedTag(data);
        }

    }

    /**
     * Mirrors getListByRequirementTag for shortlist tags: same reset before the request, same
     * parameters and same response handling, but it fills shortListedList and uses the shortlist
     * views.
     */
    public void getListByShortlistedTag(final String dataValue) {
        shortlist_prop_recycler_view.removeAllViews();
        shortlist_prop_recycler_view.setVisibility(View.GONE);
        shimmer_shortlist_properties.setVisibility(View.VISIBLE);
        no_shortlist.setVisibility(View.GONE);
        StringRequest listByTag = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/recommendations/get_rec_shortlisted_prop",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(!shortListedList.isEmpty()){
                            shortListedList.clear();
                        }
                        Log.d(TAG, "SHORTLIST_LIST_LOG: "+ response);
                        Timber.d("shortlisted list based on tag click "+response);
                        shimmer_shortlist_properties.setVisibility(View.GONE);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")){
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                JSONArray resultArray = dataObj.getJSONArray("result");
                                if(resultArray.length()>0){
                                    shortlist_prop_recycler_view.setVisibility(View.VISIBLE);
                                    no_shortlist.setVisibility(View.GONE);
                                    for(int m=0; m<resultArray.length();m++){
                                        JSONObject propertyObj = (JSONObject) resultArray.get(m);
                                        shortListedList.add(propertyObj);
                                    }
                                    setupShortlistedList(shortListedList);
                                }
                                else{
                                    no_shortlist.setVisibility(View.VISIBLE);
                                    shortlist_prop_recycler_view.removeAllViews();
                                    shortlist_prop_recycler_view.setVisibility(View.GONE);
                                }
                            }
                            else if(strRescode.equals("117")){
                                // The same text as the recommended row's 117 message, so
                                // showErrorDialog also clears the recommended row here.
                                showErrorDialog("No Recommendations for you yet.");
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                        catch (JSONException e){
                            // A malformed response shows an error
                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_shortlist_properties.setVisibility(View.GONE);
                        shortlist_prop_recycler_view.setVisibility(View.VISIBLE);
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", dataValue);
                params.put("limit", "");
                params.put("offset", "");
                Timber.d("shortlist_list_param: "+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        listByTag.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        listByTag.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(listByTag);

    }

    /**
     * Binds the shortlist rows into their own horizontal list with a new adapter.
     */
    private void setupShortlistedList(List<JSONObject> shortlistList) {
        shortlist_prop_recycler_view.setVisibility(View.VISIBLE);
        MasterHorizontalRecyclerAdapter shortlistAdapter;
        shortlistAdapter = new MasterHorizontalRecyclerAdapter(
                mContext, shortlistList, this ,this, this, this);

        LinearLayoutManager verticalDataLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        shortlist_prop_recycler_view.setLayoutManager(verticalDataLayoutManagaer);
        shortlist_prop_recycler_view.setItemAnimator(new DefaultItemAnimator());
        shortlist_prop_recycler_view.setAdapter(shortlistAdapter);
        shortlistAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the endpoint from the check state: checked posts to sort_element with isSorted true,
     * unchecked posts to unsort_element with isSorted false.
     */
    @Override
    public void onShortlistItemCheck(JSONObject item, boolean isCheck) {
        String url;
        if(isCheck){
            url = "https://www.property-portal.example/apis/v1/journey/sort_element";
            sortPropertyAction(item, url, true);
        }else{
            url = "https://www.property-portal.example/apis/v1/journey/unsort_element";
            sortPropertyAction(item, url, false);
        }
    }

    /**
     * Sends a shortlist or unshortlist for one card. On a "200" reply it shows a toast based on
     * type and action. A logged-in user then refreshes seeker stats, while a guest has the change
     * written to the local shortlist table.
     */
    private void sortPropertyAction(final JSONObject dataJson, String url, final boolean isSorted) {
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")) {
                                // A card with no "type" key shows no toast, though the stats or
                                // local-table step below still runs.
                                if(dataJson.has("type")){
                                    if(dataJson.get("type").toString().trim().equalsIgnoreCase("project")){
                                        if(isSorted){
                                            Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }

                                    }else{
                                        if(isSorted){
                                            Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }

                                // Exactly one of these runs on success: the stats refresh for a
                                // logged-in user, or the local-table update for a guest.
                                if(loginUser != null) {
                                    // Get updated seeker stats
                                    getSeekerStatsOnLogin();
                                }else{
                                    offlineShortlistAction(dataJson, isSorted);
                                }
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }

                        }
                        catch (JSONException e){
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Each field prefers the property key and falls back to the project key:
                // propertyID/projectID, propertyName/projectName, propertyURL/link. If a fallback
                // key is missing, the JSONException stops the block, and that field and every
                // later one are sent empty.
                String objectID = null, objectTitle=null, objectURL=null, objectType=null;
                try {
                    if(dataJson.has("propertyID")){
                        objectID = dataJson.get("propertyID").toString().trim();
                    }
                    else{
                        objectID = dataJson.get("projectID").toString().trim();
                    }
                    if(dataJson.has("propertyName")){
                        objectTitle = dataJson.get("propertyName").toString().trim();
                    }
                    else{
                        objectTitle = dataJson.get("projectName").toString().trim();
                    }
                    if(dataJson.has("propertyURL")){
                        objectURL = dataJson.get("propertyURL").toString().trim();
                    }
                    else{
                        objectURL = dataJson.get("link").toString().trim();
                    }
                    // A "type" of "project" in any case maps to "Proj", and any other value maps
                    // to "Prop". With no "type" key, object_type is sent empty.
                    if(dataJson.has("type")){
                        if(dataJson.get("type").toString().trim().equalsIgnoreCase("project")) {
                            objectType = "Proj";
                        } else {
                            objectType = "Prop";
                        }
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The date is formatted as a four-digit year, month and day joined by hyphens, and
                // stored in the shortlistDate field so offlineShortlistAction can reuse it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date resultdate = new Date();
                shortlistDate = sdf.format(resultdate);

                // Missing ID, title or type values are sent as empty strings.
                params.put("obj_id", objectID != null ? objectID : "");
                params.put("title", objectTitle != null ? objectTitle : "");
                // The card's relative URL is appended to a fixed site prefix, so a card with
                // "link" set to "abc" sends that prefix followed by "abc".
                params.put("url", "https://www.property-portal.example/" + objectURL);
                params.put("dated", shortlistDate);
                params.put("object_type", objectType != null ? objectType : "");
                // client_id comes from the session's stored client id for logged-in users and
                // guests alike.
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // shortlist_status is sent only for a shortlist. For an unshortlist by a logged-in
                // user, the local row is removed while this body is built, before the server
                // replies.
                if(isSorted) {
                    params.put("shortlist_status", "1");
                } else if(loginUser != null) {
                    // A guest's row is deleted only after the server answers
                    //Delete from local db
                    removeSqliteShortlistDetails(objectID);
                }
                Timber.d("SHORT UNSHORT PARAM: "+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                // This request uses getRequestHeader, not the getLoginRequestHeader used by the
                // listing requests.
                return getRequestHeader();
            }
        };

        getRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(getRequest);
    }

    /**
     * Runs only from sortPropertyAction's success path when loginUser is null. It re-reads the
     * card fields with the same property-then-project fallbacks, then inserts a row with status
     * "1" for a shortlist or removes the row for an unshortlist.
     */
    private void offlineShortlistAction(JSONObject dataJson, boolean isSortedto) {
        String objectID = null, objectTitle=null, objectURL=null, objectType=null;
        try {
            if(dataJson.has("propertyID")){
                objectID = dataJson.get("propertyID").toString().trim();
            }
            else{
                objectID = dataJson.get("projectID").toString().trim();
            }
            if(dataJson.has("propertyName")){
                objectTitle = dataJson.get("propertyName").toString().trim();
            }
            else{
                objectTitle = dataJson.get("projectName").toString().trim();
            }
            if(dataJson.has("propertyURL")){
                objectURL = dataJson.get("propertyURL").toString().trim();
            }
            else{
                objectURL = dataJson.get("link").toString().trim();
            }
            if(dataJson.has("type")){
                if(dataJson.get("type").toString().trim().equalsIgnoreCase("project")) {
                    objectType = "Proj";
                } else {
                    objectType = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // shortlistDate here is the value set while this request's body was built.
        if(isSortedto){
            if(loginUser == null){
                //Insert into sqlite db
                saveSqliteShortlistDetails(objectID, objectTitle, objectURL, shortlistDate,
                        objectType, sessionManager.getSessionGoogleClientID(), "1");
            }
        }else{
            //Delete from local db
            removeSqliteShortlistDetails(objectID);
        }
    }

    /**
     * Wraps the seven values in a ShortlistModel and passes it to the shortlist table's insert.
     */
    public void saveSqliteShortlistDetails(String objectID, String objectTitle, String objectURL,
                                  String shortlistDate,String objectType,String clientID, String shortlistStatus){
        ShortlistModel model = new ShortlistModel(objectID, objectTitle, objectURL,shortlistDate,
                objectType, clientID, shortlistStatus);
        dbShortlist.insertShortlistDetails(model);
    }

    /**
     * Looks the row up first and deletes it only when found, so a missing id leaves the table
     * unchanged.
     */
    public void removeSqliteShortlistDetails(String id){
        ShortlistModel querymodel = dbShortlist.getShortlistByObjectID(id);
        if(querymodel!=null){
           dbShortlist.deleteShortlistByID(id);
        }
    }

    /**
     * Handles two card actions by tag. For each, a flag value of "1" fetches poster details for a
     * logged-in user. Any other flag value opens the matching form for a result, which
     * onActivityResult uses to refresh stats. Other tag values do nothing.
     */
    @Override
    public void onActionItemClick(JSONObject dataJson, String tag) {
        Timber.d("onActionItemClick: "+ dataJson.toString());
        if(tag!=null){
            if(tag.equals("requestSiteVisit")){
                try {
                    // A card without isSiteVisited throws here, and the catch below only prints
                    // the trace, so nothing opens.
                    String isSiteVisited = dataJson.get("isSiteVisited").toString().trim();
                    if(isSiteVisited.equals("1")){
                        //Already visited: fetch poster details for a logged-in user
                        if(loginUser!=null)
                            getPosterDetails(dataJson, "https://www.property-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                    }
                    else{
                        //Navigate to request site visit screen
                        if(dataJson!=null){
                            Intent i = new Intent(mContext, RequestSiteVisitActivity.class);
                            i.putExtra("object_details", dataJson.toString());
                            i.putExtra("page_name", "listing");
                            // The card JSON is passed as a string extra along with page_name
                            // "listing". The request code is matched in onActivityResult.
                            startActivityForResult(i, AppConstants.REQUEST_CODE_SITE_VISIT);
                        }
                        else{
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                }
                catch (JSONException j){
                    j.printStackTrace();
                }

            }
            else if(tag.equals("getContacted")){
                try {
                    // Same flow as the site-visit case, keyed on isContacted and using the enquiry
                    // poster endpoint with isSiteVisit false.
                    String isContacted = dataJson.get("isContacted").toString().trim();
                    if(isContacted.equals("1")){
                        //Already contacted: fetch poster details for a logged-in user
                        if(loginUser!=null)
                            getPosterDetails(dataJson, "https://www.property-portal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                    }
                    else{
                        //Navigate to contact builder screen
                        if(dataJson!=null){
                            Intent i = new Intent(mContext, ContactBuilderActivity.class);
                            i.putExtra("object_details", dataJson.toString());
                            i.putExtra("page_name", "listing");
                            startActivityForResult(i, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        }
                        else{
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                }
                catch (JSONException j){
                    j.printStackTrace();
                }
            }

        }
        else{
            Timber.d("onActionItemClick: tag"+tag);
        }
    }

    /**
     * Posts the card's type, the user's mobile number and the card's key, then shows a success
     * dialog built from the response data, the isSiteVisit flag and the card's userTypeName.
     */
    public void getPosterDetails(final JSONObject objectData,final String url, final boolean isSiteVisit){
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String strRescode = jsonObject.get("response_code").toString().trim();
                            if(strRescode.equals("200")){
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                String userType;
                                // userTypeName comes from the card, not the response; a card
                                // without it throws and ends in the "Invalid Response" message.
                                userType = objectData.get("userTypeName").toString().trim();
                                showSuccessDialog(dataObj, isSiteVisit, userType);
                            }
                            else if(strRescode.equals("453")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(msg);
                            }
                            else if(jsonObject.has("response_desc")){
                                String msg = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(msg);
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                            }

                        }
                        catch (JSONException e){
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String objectType = null;
                String objectKey = null;

                try {
                    // A type of "property", matched ignoring case, selects propertyKey; any other
                    // type selects projectKey. For example, "Property" sends propertyKey.
                    objectType = objectData.get("type").toString().trim();
                    if(objectType.equalsIgnoreCase("property")){
                        objectKey = objectData.get("propertyKey").toString().trim();
                    }
                    else{
                        objectKey = objectData.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("object", objectType);
                // The mobile number comes from the logged-in user; the callers reach here only
                // when loginUser is set.
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objectKey);
                Timber.d("get_enquiry_poster_details: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The user token is sent under two header names, authorization and extra_enc_otp.
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("authorization", loginUser.getToken());
                if(loginUser!=null){
                    params.put("extra_enc_otp", loginUser.getToken());
                }
                // Log header names only, the token stays out of the log
                Timber.d("HEADER_PARAM: "+params.keySet());
                return params;
            }
        };

        getRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(getRequest);

    }

    /**
     * After a site-visit or contact form returns its own success code, seeker stats are refreshed
     * for a logged-in user. Any other request and result pair is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == AppConstants.REQUEST_CODE_SITE_VISIT && resultCode == AppConstants.RESULT_CODE_SITE_VISIT){
            if(loginUser != null) {
                // Get updated seeker stats
                getSeekerStatsOnLogin();
            }
        }
        else if(requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER && resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER){
            if(loginUser != null) {
                // Get updated seeker stats
                getSeekerStatsOnLogin();
            }
        }
    }

    /**
     * Passes the offer JSON to the base class's offer dialog.
     */
    @Override
    public void onOfferClick(JSONObject offerDetails) {
        if(mContext != null){
            showOfferDialog(offerDetails);
        }
    }

    /**
     * Refreshes the five seeker action counts. It runs only for a logged-in user with a session
     * manager and a stored status of "on" from getMongoStatus; otherwise it sends nothing.
     */
    public void getSeekerStatsOnLogin(){
        if(loginUser!=null && sessionManager!=null && (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on"))){
            StringRequest requirementTag = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/analytics/get_snippet_count",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Timber.d("seeker_action_count_on_login "+response);
                            try{
                                JSONObject jsonObject = new JSONObject(response);
                                String strRescode = jsonObject.get("response_code").toString().trim();
                                if(strRescode.equals("200")){
                                    // The counts are read from data.counts, and each of the five
                                    // keys must be present or the whole update ends in the
                                    // "Invalid Response" message.
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    JSONObject countObj = dataObj.getJSONObject("counts");
                                    String viewed = countObj.get("viewed").toString().trim();
                                    String searched = countObj.get("searched").toString().trim();
                                    String shortlisted = countObj.get("shortlisted").toString().trim();
                                    String contacted = countObj.get("contacted").toString().trim();
                                    String sitevisit = countObj.get("site_visit").toString().trim();

                                    // The model pairs the five counts with the session client id
                                    // and the user id.
                                    SeekerStatsModel model = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(),
                                            viewed, searched, shortlisted, contacted, sitevisit);
                                    // The flush runs before the insert, so the table is written
                                    // fresh from this response rather than adding to earlier rows.
                                    dbSeekerStats.flushSeekerStatsTable();
                                    dbSeekerStats.insertStats(model);
                                }
                                else if(jsonObject.has("response_desc")){
                                    String msg = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(msg);
                                }
                                else{
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                            catch (JSONException e){
                                showErrorDialog("Invalid Response.Please try again");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showVolleyErrorResponse(error);
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the client id is posted; the user is identified through the login
                    // header set.
                    params.put("client_id", sessionManager.getSessionGoogleClientID());
                    Timber.d("CLIENT_ID_PARAM: "+params);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders() {
                    return getLoginRequestHeader();
                }
            };
            requirementTag.setShouldCache(false);
            AppController.getmInstance(mContext).addToRequestQueue(requirementTag);
        }
    }

    /**
     * Opens the post-your-requirement screen with a plain intent and no flags, so this activity
     * stays on the back stack beneath it.
     */
    private void setupPYR(){
        post_your_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PostYourRequirementActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * True only within the 2000 ms after a first back press; a Handler callback resets it.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Exits after two back presses within 2000 ms. For example, pressing at 0 s shows the toast,
     * and pressing again at 1.5 s finishes this activity and opens the home screen. A second press
     * at 2.5 s only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {

            super.onBackPressed();
            // After finishing, the HOME category intent with NEW_TASK sends the user to the
            // launcher.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        this.doubleBackToExitPressedOnce = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is tied to the main looper and clears the flag 2000 ms later, ending the
        // double-press window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Inflates the dark toolbar menu; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_basic_menu_dark, menu);
        return true;
    }

    /**
     * Only the search item does anything, opening FilterActivity. Every item, matched or not,
     * returns true and so counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.tBar_search) {
            Intent intent = new Intent(mContext, FilterActivity.class);
            startActivity(intent);
            return true;
        }
        return true;
    }
    /**
     * Shows every message as a short toast. An exact match, ignoring case, on "No Recommendations
     * for you yet." also removes and hides the recommended row, so any caller passing that text
     * clears the row.
     */
    @Override
    public void showErrorDialog(String errorMsg) {
        if(mContext!=null){
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            if(errorMsg.equalsIgnoreCase("No Recommendations for you yet.")){
                recommeded_prop_recycler_view.removeAllViews();
                recommeded_prop_recycler_view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Opens the advertiser screen only when the card has a projectID that passes sanatizeString;
     * otherwise nothing happens. A read error is only printed.
     */
    @Override
    public void onShowAdvertiserDialogInterface(JSONObject advertisorDetail) {
        String projectId = null;
        try {
            if(advertisorDetail.has("projectID")){
                projectId = advertisorDetail.get("projectID").toString().trim();
                if(basicValidations.sanatizeString(projectId)){
                    Intent i = new Intent(mContext, AdvertiserActivity.class);
                    i.putExtra("project_id", projectId);
                    startActivity(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen analytics are set on every resume, not just on create, so returning to this screen is
     * recorded again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    /**
     * Sets the current screen name on the application's shared FirebaseAnalytics instance, with no
     * class override.
     */
    private void setFirebaseAnalyticsTracker(){
        FirebaseAnalytics firebaseAnalytics = MyApplication.getmFirebaseAnalytics();
        firebaseAnalytics.setCurrentScreen(this, getString(R.string.RecommendationActivity), null /* class override */);
    }
}
