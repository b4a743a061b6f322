/*
 * Runs a property search results screen. A filter map from the launching intent is turned into
 * JSON and posted as the first page request. Each reply's id list is then turned into full records
 * by a second detail request. Records fill up to five vertical recycler sections, and reaching the
 * bottom of the scroll view loads further pages. The fields filterHashMap, filterOptions,
 * pageCount, batchID and sortByMap carry the search state between requests; screen actions that
 * change the search call resetRecyclerViews and then getInitialSearchList again. Banners, featured
 * projects, localities and bundles load alongside, and card actions drive enquiries, shortlisting
 * and saved-search records.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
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
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.AllIndiaActivity;
import com.garvivik.homeseekerpropsearch.activities.BaseSeekerActivity;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.FilterActivity;
import com.garvivik.homeseekerpropsearch.activities.FilterSearchList;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.UserJourneyActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PostYourRequirementActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ContactedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.NewSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ShortlistedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserSearchActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ViewedPropertiesActivity;
import com.garvivik.homeseekerpropsearch.adapter.ExclusiveBundleRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.NearByLocalityRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.TrendingLocalityRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterHorizontalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterVerticalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.BottomNavigation;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.core.MicrositeClickInterface;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.NavigationInterface;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.core.SearchCollectionClickListener;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.VolleyCallback;
import com.garvivik.homeseekerpropsearch.core.VolleyUtils;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.SaveSearchModel;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.poster.DashboardActivity;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;
import com.garvivik.homeseekerpropsearch.tracking.FeaturedSearchTracking;
import com.garvivik.homeseekerpropsearch.tracking.FilterPageTriggerTracking;
import com.garvivik.homeseekerpropsearch.tracking.FlashSaleClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.tracking.SortFilterClickTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the click and navigation callbacks that it hands to its adapters as this, so taps on
 * cards, localities, bundles, offers and shortlist toggles come back here as plain method calls.
 */
public class IURListing extends BaseSeekerActivity implements NavigationInterface,
        RecyclerItemClickInterface, ActionClickInterface, SearchCollectionClickListener,
        ShortlistClickInterface, OfferClickInterface,MicrositeClickInterface,AdvertiserDialogInterface {

    /**
     * Holds the activity itself, so anonymous listeners below can pass a Context without writing
     * IURListing.this.
     */
    private Context mContext = this;
    /**
     * A single space is passed to setupToolbar as the toolbar title.
     */
    private String TITLE = " ";
    /**
     * The only key stored in sortByMap; its value is sent as the sort_by request parameter.
     */
    private static final String SORT_ORDER = "sort_order";
    private static final String INVENTROY_LIMIT = "10";
    /**
     * Replaced by the full parameter map each time a list request builds its body;
     * showSearchResultCount reads item_type from it when the first-page reply arrives.
     */
    Map<String,String> searchParamHashMap = new HashMap<>();


    /**
     * Featured project records, appended by every featured-projects reply and shared by reference
     * with the horizontal adapter built in showFeaturedProjects.
     */
    List<JSONObject> featuredProjectList = new ArrayList<>();
    /**
     * Trending locality records; getNearByLocality also reads coordinates from it by index.
     */
    List<JSONObject> trendingLocalityList = new ArrayList<>();
    List<JSONObject> exclusiveBundleList = new ArrayList<>();
    List<JSONObject> nearbyLocalityList = new ArrayList<>();
    /**
     * rv1List holds the landing-page records of the first reply. list_1, list_2 and list_3 hold
     * the first detail reply split into blocks of five. list_5 collects detail replies from page
     * two on. The adapters keep references to these lists, so rows appear by adding to a list and
     * notifying its adapter.
     */
    List<JSONObject> rv1List = new ArrayList<>();
    List<JSONObject> list_1 = new ArrayList<>();
    List<JSONObject> list_2 = new ArrayList<>();
    List<JSONObject> list_3 = new ArrayList<>();
    List<JSONObject> list_4 = new ArrayList<>();
    List<JSONObject> list_5 = new ArrayList<>();

    /**
     * Holds the single SORT_ORDER entry in the form field/orderby/direction, for example
     * "price/orderby/asc".
     */
    HashMap<String, String> sortByMap = new HashMap<>();

    /**
     * JSON text of filterHashMap for the current search. It stays null until a search starts,
     * which also keeps scroll paging off because resultCount stays unset.
     */
    String filterOptions = null;
    /**
     * Total result count as text from the first-page reply; scroll paging runs only when it parses
     * above 20.
     */
    String resultCount;
    /**
     * pageCount counts list replies since the last reset and sets the next offset as pageCount
     * times 20; showSearchList also branches on it. filterCount is the size of the launch filter
     * map, shown on the filter badge.
     */
    int pageCount = 0, filterCount;
    /**
     * The three regionIDInclude fields hold the last locality selection from onRecyclerItemClick.
     * batchID comes from each list reply and is sent back with the next page. shortlistDate is
     * written while a shortlist request builds its body and read later by offlineShortlistAction.
     */
    String regionIDIncludeRaw = null,regionIDIncludeType = null,
            includeTypeCheckedPosition = null,batchID,shortlistDate;
    /**
     * Filters of the current search. checkExtra replaces it, while locality adds, bundle clicks,
     * sort changes and the region picker change or reuse it before rebuilding filterOptions.
     */
    HashMap<String, String> filterHashMap = new HashMap<>();

    /**
     * Copy of the last list request's parameters, forwarded as post_params with each detail
     * request.
     */
    Map<String, String> postSearchParams = new HashMap<>();

    /**
     * All five managers are vertical despite their names. A LayoutManager can be attached to only
     * one RecyclerView, so each section needs its own.
     */
    LinearLayoutManager horizontalLayoutManager1,
            horizontalLayoutManager2,
            horizontalLayoutManager3,
            horizontalLayoutManager4,
            recyclerLayout_5;

    /**
     * Adapters 1 to 5 are bound to rv1List, list_1, list_2, list_3 and list_5 in that order, as
     * set up in initListingAdapters.
     */
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter_1,
            masterVerticalRecyclerAdapter_2,
            masterVerticalRecyclerAdapter_3,
            masterVerticalRecyclerAdapter_4,
            masterVerticalRecyclerAdapter_5;
    /**
     * Holds the sort sheet; initPage builds it once and showSortBottomSheet reopens the same
     * instance.
     */
    BottomSheetDialog bottomSheetDialog;
    BottomNavigation bottomNavigation;
    View sortBottomSheetView;
    /**
     * stopScroll ends paging after an empty id list. isScrollLoading keeps to one scroll request
     * at a time. The isSectionNTaken flags record that a banner section already holds a
     * city-specific banner.
     */
    boolean stopScroll=false,doubleBackToExitPressedOnce=false,isScrollLoading=false,
            isSection1Taken=false,isSection2Taken=false,
            isSection3Taken=false,isSection4Taken=false;

    /**
     * Set only when a site-visit form is opened for a non-unit object, to the object sent to that
     * form.
     */
    JSONObject returnJObjectFromSeekerAction;

    /**
     * This and the other BindView fields are filled by ButterKnife.bind in onCreate and are null
     * before that call.
     */
    @BindView(R.id.iur_toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;

    @BindView(R.id.navigation_view)
    NavigationView navigation_view;

    /**
     * Bottom bar with the five activity-history tabs handled in bottomNavClick.
     */
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation bottomNav;

    /**
     * Main menu bar handled in setMenuBottomClickListener; item 2 is highlighted as the current
     * screen.
     */
    @BindView(R.id.menu_bottom_nav)
    AHBottomNavigation menu_bottom_nav;

    /**
     * horizontal Adapters
     */
    @BindView(R.id.featured_proj_recycler_view)
    RecyclerView featured_proj_recycler_view;
    @BindView(R.id.trending_localities_recycler_view)
    RecyclerView trending_localities_recycler_view;
    @BindView(R.id.nearby_localities_recycler_view)
    RecyclerView nearby_localities_recycler_view;
    @BindView(R.id.dash_exclusive_bundle_recycler_view)
    RecyclerView dash_exclusive_bundle_recycler_view;

    @BindView(R.id.featured_project_wrapper)
    LinearLayout featured_project_wrapper;
    @BindView(R.id.trending_localities_wrapper)
    LinearLayout trending_localities_wrapper;
    @BindView(R.id.content_iurlisting)
    LinearLayout content_iurlisting;
    @BindView(R.id.nearby_localities_wrapper)
    LinearLayout nearby_localities_wrapper;
    @BindView(R.id.exclusive_bundle_wrapper)
    LinearLayout exclusive_bundle_wrapper;

    /**
     * Section 1 shows the landing-page records from rv1List.
     */
    @BindView(R.id.iur_recycler_view_1)
    RecyclerView iur_recycler_view_1;

    @BindView(R.id.iur_recycler_view_2)
    RecyclerView iur_recycler_view_2;

    @BindView(R.id.iur_recycler_view_3)
    RecyclerView iur_recycler_view_3;

    @BindView(R.id.iur_recycler_view_4)
    RecyclerView iur_recycler_view_4;

    /**
     * Section 5 grows with each scroll page after the first.
     */
    @BindView(R.id.iur_recycler_view_5)
    RecyclerView iur_recycler_view_5;




    @BindView(R.id.filter_wrapper)
    LinearLayout filter_wrapper;
    @BindView(R.id.sort_wrapper)
    LinearLayout sort_wrapper;

    @BindView(R.id.sort_applied)
    TextView sort_applied;

    /**
     * Two-item bar where index 0 opens filters and index 1 opens the sort sheet; its badges show
     * the filter count and the sort label.
     */
    @BindView(R.id.filter_panel)
    AHBottomNavigation filterPanel;

    AHBottomNavigationItem filter, sortBy;

    /**
     * Both views live in the inflated sort sheet layout rather than the activity layout, so
     * initPage looks them up by hand instead of through ButterKnife.
     */
    FlexRadioGroup sort_radio_group;
    ImageView sort_sheet_close;

    /**
     * Its scroll listener, set in onCreate, starts page loads at the bottom.
     */
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;


    @BindView(R.id.search_count)
    TextView search_count;

    @BindView(R.id.search_label)
    TextView search_label;

    @BindView(R.id.add_trending_locality_search)
    TextView add_trending_locality_search;

    @BindView(R.id.add_nearby_locality_search)
    TextView add_nearby_locality_search;

    @BindView(R.id.post_your_req)
    Button postYourReq;

    /**
     * Shown while the first page loads; hidden only when that reply has response code 200.
     */
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    /**
     * Shown while scroll pages and their details load; hidden when a detail reply succeeds or a
     * list reply returns no ids.
     */
    @BindView(R.id.shimmer_view_container_onscroll)
    ShimmerFrameLayout shimmer_view_container_onscroll;

    @BindView(R.id.onload_spin_kit)
    SpinKitView onload_spin_kit;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    /**
     * A new dialog is created on every openGooglePlayRatingDialog call; hideFeedbackDialog
     * dismisses whichever one is current.
     */
    Dialog feedbackDialog;
    /*------------Banner Section Started---------*/
    @BindView(R.id.banner_section_1)
    FrameLayout banner_section_1;
    @BindView(R.id.banner_section_1_image)
    ImageView banner_section_1_image;
    @BindView(R.id.banner_section_2)
    FrameLayout banner_section_2;
    @BindView(R.id.banner_section_2_image)
    ImageView banner_section_2_image;
    @BindView(R.id.banner_section_3)
    FrameLayout banner_section_3;
    @BindView(R.id.banner_section_3_image)
    ImageView banner_section_3_image;

    @BindView(R.id.banner_section_4)
    FrameLayout banner_section_4;
    @BindView(R.id.banner_section_4_image)
    ImageView banner_section_4_image;


    /**
     * Ordering matters here: views must be bound before anything touches them, initPage must
     * inflate the sort sheet before sort_radio_group is used below, and the default sort must be
     * stored before checkSortExtra may replace it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_iurlisting);
        // Fills every BindView field; all later setup depends on it.
        ButterKnife.bind(this);
        initMain(mContext);
        setupToolbar(toolbar,TITLE);
        initPage();
        setNavigationDrawer(mContext,drawer_layout,toolbar,navigation_view);
        // Wires the filter and sort bar. It reads sortByMap while that map is still empty, so the
        // badge and label it sets are replaced a few lines down.
        setupFilterPanel();
        refreshActivity();

        // Default sort. Because setupFilterPanel has already run, the next two lines overwrite the
        // empty badge and label it set.
        sortByMap.put(SORT_ORDER,"featured/orderby/desc");
        filterPanel.setNotification("Featured",1);
        sort_applied.setText("Featured");

        // Runs after the default so an intent flag can switch the sort to newest first before any
        // request is built.
        checkSortExtra();
        // May enqueue the first search. Volley delivers replies on the main thread after onCreate
        // returns, so the adapters created by initListingAdapters further down exist by the time
        // rows arrive.
        checkExtra();

        // The page key "app_listing_page" must match the page field that getBannerResonse filters
        // on, or no banner is shown.
        getBanners("app_listing_page",sessionManager.getCitySession(),"512X150");
        /*2.Featured Projects  --API */
        getFeaturedProjects(sessionManager.getCitySession(),"RHS","10");
        /*3.Trending Localities  --API */
        getTrendingLocality(sessionManager.getCitySession(),"10");
        /*4. exclusive Bundles  --API*/
        getExclusiveBundle(sessionManager.getCitySession(),
                sessionManager.getPurposeSession(),"10");


        initPostYourRequirement();

        goToFilterSearchList();

        // Must run before any list reply is handled, since showRv1SearchList and showSearchList
        // use these adapters and managers.
        initListingAdapters();

        //Listener: scroll data load
        if (nested_scroll_view != null) {

            nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // True only when the scroll offset equals the content height minus the
                    // viewport height. For example, 3000 px of content in an 1800 px viewport
                    // reaches the bottom at scrollY 1200.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        Timber.d("BOTTOM SCROLL: " + scrollY);

                        // parseInt is reached only after sanatizeString accepts resultCount. A
                        // count of 20 or less means the first page already holds everything,
                        // stopScroll marks the end of results, and isScrollLoading blocks a second
                        // request while one is in flight.
                        if (basicValidations.sanatizeString(resultCount) && Integer.parseInt(resultCount) > 20 && stopScroll==false && !isScrollLoading){
                            Timber.d("Scroll_totalMemory: " + basicValidations.formatMemoryText(Runtime.getRuntime().totalMemory()));
                            Timber.d("Scroll_Allocated Memory: " + basicValidations.formatMemoryText(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
                            Timber.d("Scroll_Max Memory: " + basicValidations.formatMemoryText(Runtime.getRuntime().maxMemory()));
                            // Set before the request so repeated bottom events cannot enqueue
                            // duplicates; both the reply and the error listener of getSearchList
                            // clear it.
                            isScrollLoading = true;
                            // Reuses the filterOptions of the current search, so scroll pages
                            // match the first page's filters.
                            getSearchList(filterOptions,"scroll down");
                        }
                    }
                }
            });
        }

        // Checks the radio button that matches sortByMap. This runs before showSortBottomSheet
        // attaches the change listener, so checking it here does not trigger a reload.
        if (sortByMap.get(SORT_ORDER).equalsIgnoreCase("featured/orderby/desc")){
            sort_radio_group.<RadioButton>findViewById(R.id.sort_relevance).setChecked(true);
        }else  if (sortByMap.get(SORT_ORDER).equalsIgnoreCase("popular/orderby/desc")){
            sort_radio_group.<RadioButton>findViewById(R.id.sort_popular).setChecked(true);
        }else  if (sortByMap.get(SORT_ORDER).equalsIgnoreCase("price/orderby/desc")){
            sort_radio_group.<RadioButton>findViewById(R.id.sort_price_hight_to_low).setChecked(true);
        }else  if (sortByMap.get(SORT_ORDER).equalsIgnoreCase("price/orderby/asc")){
            sort_radio_group.<RadioButton>findViewById(R.id.sort_price_low_to_high).setChecked(true);
        }else  if (sortByMap.get(SORT_ORDER).equalsIgnoreCase("date/orderby/desc")){
            sort_radio_group.<RadioButton>findViewById(R.id.sort_most_recent).setChecked(true);
        }else  if (sortByMap.get(SORT_ORDER).equalsIgnoreCase("date/orderby/asc")){
            sort_radio_group.<RadioButton>findViewById(R.id.sort_oldest).setChecked(true);
        }
        // Records the listing screen view once per onCreate.
        mFirebaseScreenTracking();
        // May schedule the delayed rating dialog, depending on server and session flags.
        showFeedbackDialog();
    }

    private void mFirebaseScreenTracking(){
        new ScreenTracking(mContext.getResources().getString(R.string.IURListingKey),
                sessionManager).doTrack();
    }

    /**
     * Only the presence of the extra is tested; its value is never read.
     */
    private void checkSortExtra() {
        if (getIntent().hasExtra("extra_sort_new_projects")) {
            sortByMap.put(SORT_ORDER,"date/orderby/desc");
            sort_applied.setText("Newest Listing");
        }
    }




    /**
     * Sets up the history bar, the sort sheet and the menu bar. The two locality add buttons stay
     * disabled until onRecyclerItemClick reports a selection.
     */
    private void initPage() {
        bottomNavigation = new BottomNavigation(mContext);
        bottomNavigation.setupAHBottomNavigationView(bottomNav);
        bottomNavClick(bottomNav);
        add_trending_locality_search.setEnabled(false);
        add_nearby_locality_search.setEnabled(false);
        bottomSheetDialog = new BottomSheetDialog(mContext);
        // The sheet is inflated once without a parent; the same view and radio group are reused
        // each time the sheet opens.
        sortBottomSheetView = getLayoutInflater().inflate(R.layout.frag_bottom_sheet_sort, null);
        bottomSheetDialog.setContentView(sortBottomSheetView);
        sort_radio_group = (FlexRadioGroup) sortBottomSheetView.findViewById(R.id.sort_radio_group);
        sort_sheet_close = (ImageView) sortBottomSheetView.findViewById(R.id.sort_sheet_close);

        configAHNavPanel(menu_bottom_nav);
        setupMenuBottomNavPanel(mContext,menu_bottom_nav);
        setMenuBottomClickListener(mContext,menu_bottom_nav);
    }

    /**
     * The highlight is set before the listener is attached, so it does not navigate away. Every
     * tab except 1 opens its screen with CLEAR_TOP and NEW_TASK.
     */
    private void setMenuBottomClickListener(Context mContext, AHBottomNavigation navigation) {
        navigation.setCurrentItem(2);
        navigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext, NewUserDashboardActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 1:
                        // Tab 1 first asks the server for its status; getMongoStatus opens the
                        // shortlist screen only when that status is "on".
                        getMongoStatus(position);
                        break;
                    case 2:
                        startActivity(new Intent(mContext, FilterActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, UserJourneyActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 4:
                        startActivity(new Intent(mContext, DashboardActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Fetches the server status with a GET and stores it in the session, where saveSearch and
     * getSeekerStatsOnLogin read it. For position 1 it then opens the shortlist screen if the
     * status is "on"; other positions only update the session. It uses its own header set instead
     * of getRequestHeader, a 10-second timeout with Volley's default retry count, and no response
     * caching.
     */
    private void getMongoStatus(int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.listings-portal.example/apis/v1/analytics/get_mongo_server_status"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getMongoStatus %s", response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject dataJobject = jObject.getJSONObject("data");
                        String mongoStatus = dataJobject.get("mongo_server_status").toString().trim();
                        // An empty status leaves the stored session value as it was, and the check
                        // below then uses that older value.
                        if (!TextUtils.isEmpty(mongoStatus)) {
                            sessionManager.setSessionMongoStatus(mongoStatus);
                        }
                        switch (position){
                            case 1:
                                if (sessionManager != null &&
                                        sessionManager.getSessionMongoStatus().
                                                equalsIgnoreCase("on")) {
                                    startActivity(new Intent(mContext, ShortlistedActivity.class).
                                            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                                break;
                        }
                    } else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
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
                // A GET carries no body, so no parameters are sent.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }
        };
        // 10-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Starts a search from the filter map passed by the launching screen. It resets paging and
     * replaces filterHashMap with that map.
     */
    private void checkExtra() {

        if (getIntent().hasExtra("extra_search_filters")){
            // An unchecked cast; the extra has to be a serialised HashMap of strings.
            HashMap<String,String> returnIntentHashMap = (HashMap<String, String>) getIntent().getSerializableExtra("extra_search_filters");
            filterHashMap = returnIntentHashMap;
            // The map replaces filterHashMap even when empty, but an empty map starts no search,
            // so filterOptions stays null and scroll paging stays off.
            if (returnIntentHashMap.size()>0) {
                pageCount = 0;
                batchID = null;
                filterCount = filterHashMap.size();
                // The badge shows the entry count with a plus sign; three filters show "3+" on the
                // filter item.
                filterPanel.setNotification(filterCount + "+", 0);
                // Each map entry becomes a string field of the JSON object, which is the form
                // getParams later parses back into request parameters.
                JSONObject jsonOBj = new JSONObject(filterHashMap);
                filterOptions = jsonOBj.toString();
                Timber.d("checkExtra: filterOption: " + filterOptions);
                getInitialSearchList(filterOptions, "extra");
            }

        }
    }
    /**
     * Builds the adapters and managers once. The adapters hold the list fields themselves, so
     * resetRecyclerViews clearing those lists empties the adapters too.
     */
    private void initListingAdapters(){
        //Vertical Recycler Views in odd
        masterVerticalRecyclerAdapter_1 =  new MasterVerticalRecyclerAdapter(mContext, rv1List, this,this,this);
        horizontalLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        masterVerticalRecyclerAdapter_2 =  new MasterVerticalRecyclerAdapter(mContext, list_1, this,this,this);
        horizontalLayoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        masterVerticalRecyclerAdapter_3 =  new MasterVerticalRecyclerAdapter(mContext, list_2, this,this,this);
        horizontalLayoutManager3 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        masterVerticalRecyclerAdapter_4 =  new MasterVerticalRecyclerAdapter(mContext, list_3, this,this,this);
        horizontalLayoutManager4 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        masterVerticalRecyclerAdapter_5 =  new MasterVerticalRecyclerAdapter(mContext, list_5, this,this,this);
        recyclerLayout_5 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /*1.Landing Property List  --API */
    private void getInitialSearchList(String filterOptions, String statusFrom) {
        // Hidden again only on a 200 reply; error replies leave it visible.
        shimmer_view_container.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v2/search/get_property_list"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getInitialSearchList " + statusFrom + ":" + response);

                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        shimmer_view_container.setVisibility(View.GONE);
                        //Show rv1GroupOfVRV
                        pageCount++;
                        JSONObject jDataObject = jObject.getJSONObject("data");
                        // Sent back with the next page request so the server can continue the same
                        // result batch.
                        batchID = jDataObject.get("batch_id").toString().trim();
                        resultCount = jDataObject.get("count").toString().trim();
                        // searchParamHashMap holds this request's parameters here, because
                        // getParams ran while the request was being sent.
                        showSearchResultCount(resultCount, searchParamHashMap);
                        saveSearch(jDataObject, filterOptions);
                        showRv1SearchList(response);

                        // Locality follow-up: after a trending locality was added, the nearby
                        // section is refreshed around it; after a nearby locality was added, both
                        // locality sections are hidden.
                        if (regionIDIncludeType != null){
                            if(regionIDIncludeType.equals("trendingLocality")){
                                if (!TextUtils.isEmpty(regionIDIncludeRaw)){
                                    // Several regions turn off the nearby section. For example
                                    // "120-A,121-B" splits into 2 parts and hides it. "120-A,"
                                    // splits into 1 part because Java drops trailing empty
                                    // strings, so it is handled as a single locality.
                                    if (regionIDIncludeRaw.contains(",")){
                                        if (regionIDIncludeRaw.split(",").length > 1){
                                            nearbyLocalityList.clear();
                                            nearby_localities_wrapper.setVisibility(View.GONE);
                                            nearby_localities_recycler_view.removeAllViews();
                                        }else{
                                            nearbyLocalityList.clear();
                                            nearby_localities_recycler_view.removeAllViews();
                                            nearby_localities_wrapper.setVisibility(View.VISIBLE);
                                            // Takes the text before the first hyphen as the
                                            // locality id to leave out of the nearby results;
                                            // "120-A" gives "120".
                                            String excludeLocalityID = regionIDIncludeRaw.split("-")[0];
                                            getNearByLocality(sessionManager.getCitySession(), includeTypeCheckedPosition, "10",excludeLocalityID);
                                        }
                                    }else{
                                        nearbyLocalityList.clear();
                                        nearby_localities_recycler_view.removeAllViews();
                                        nearby_localities_wrapper.setVisibility(View.VISIBLE);
                                        String excludeLocalityID = regionIDIncludeRaw.split("-")[0];
                                        getNearByLocality(sessionManager.getCitySession(), includeTypeCheckedPosition, "10",excludeLocalityID);
                                    }
                                    // Once a trending locality has been added to the search, the
                                    // trending section is hidden.
                                    trending_localities_wrapper.setVisibility(View.GONE);
                                    trending_localities_recycler_view.removeAllViews();
                                }

                            }else if(regionIDIncludeType.equals("nearByLocality")){
                                if (!TextUtils.isEmpty(regionIDIncludeRaw)){
                                    nearbyLocalityList.clear();
                                    nearby_localities_wrapper.setVisibility(View.GONE);
                                    nearby_localities_recycler_view.removeAllViews();
                                    trendingLocalityList.clear();
                                    trending_localities_wrapper.setVisibility(View.GONE);
                                    trending_localities_recycler_view.removeAllViews();
                                }
                            }
                        }
                    } else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("Error form https://www.listings-portal.example/apis/v2/search/get_property_list");
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Error form https://www.listings-portal.example/apis/v2/search/get_property_list");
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
                // Defaults go in first and every filter key is then copied over them, so a
                // filter's city_id, item_type or property_purpose wins. The paging keys are put
                // last and override any filter keys of the same name.
                Map<String, String> params = new HashMap<>();

                try {
                    JSONObject filterJObj = new JSONObject(filterOptions);
                    if (!filterJObj.has("city_id")){
                        params.put("city_id", sessionManager.getCitySession());
                    }
                    if (!filterJObj.has("item_type")){
                        params.put("item_type","property");
                    }
                    if (!filterJObj.has("property_purpose")){
                        params.put("property_purpose","Sell");
                    }

                    // Every value is sent as text; nested JSON values are sent as their JSON
                    // string.
                    Iterator<?> keys = filterJObj.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = filterJObj.get(key).toString();
                        params.put(key, value);
                    }

                    // batchID is null right after a reset, so page one asks for a fresh batch.
                    if (batchID != null) {
                        params.put("batch_id", batchID);
                    }
                    params.put("sort_by",sortByMap.get(SORT_ORDER));
                    params.put("limit", "20");
                    // The offset is pageCount pages of 20; the first request after a reset sends
                    // 0, and once one page has arrived the next request sends 20.
                    params.put("offset", String.valueOf(pageCount * 20));
                    Timber.d("offset: " + pageCount * 20);
                    searchParamHashMap = params;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("filterOptions: " + filterOptions);
                Timber.d("search_param_initial_list: " + params);
                // Kept so getRestIDDetails can forward the same parameters as post_params.
                postSearchParams = params;
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // 10-second timeout, one retry, and a backoff multiplier of 1 so the retry waits the same
        // 10 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Writes the total with the count in bold and a noun picked from item_type and the number.
     * "42" with item_type "property" gives "<b>42</b> Properties"; "1" or "0" with "project" gives
     * the singular "Project". If item_type matches neither word, only the bold number is shown.
     */
    private void showSearchResultCount(String resultCount, Map<String, String> searchParamHashMap) {
        String item_type = searchParamHashMap.get("item_type");
        String property_purpose = searchParamHashMap.get("property_purpose");

        StringBuilder sb = new StringBuilder();
        sb.append("<b>" + resultCount + "</b> ");
        if (basicValidations.sanatizeString(resultCount)) {
            // Counts above 1 take the plural; 0 and 1 take the singular.
            if (Integer.parseInt(resultCount) > 1) {
                if (item_type.equalsIgnoreCase("property")) {
                    sb.append("Properties");
                }
                if (item_type.equalsIgnoreCase("project")) {
                    sb.append("Projects");
                }

            } else {
                if (item_type.equalsIgnoreCase("property")) {
                    sb.append("Property");
                }
                if (item_type.equalsIgnoreCase("project")) {
                    sb.append("Project");
                }

            }
            // Html.fromHtml turns the b tags into bold text.
            search_count.setText(Html.fromHtml(sb.toString()));
        }
    }

    /*1.Landing Property List  --API(rv1List --initial search)*/
    private void showRv1SearchList(String response ) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONObject jDataObject = jObject.getJSONObject("data");
            JSONArray jProList = jDataObject.getJSONArray("property_list");
            if (jProList.length() > 0) {
                iur_recycler_view_1.setVisibility(View.VISIBLE);

                for (int i = 0; i < jProList.length(); i++) {
                    JSONObject jOj = (JSONObject) jProList.get(i);
                    rv1List.add(jOj);
                }
                // The same manager and adapter are set again on each call; after a reset the lists
                // are empty, so this shows only the new records.
                iur_recycler_view_1.setLayoutManager(horizontalLayoutManager1);
                iur_recycler_view_1.setItemAnimator(new DefaultItemAnimator());
                iur_recycler_view_1.setAdapter(masterVerticalRecyclerAdapter_1);
                // setAdapter just above makes the view read the whole list, so the insert notice
                // on the last position is enough for the first display.
                masterVerticalRecyclerAdapter_1.notifyItemInserted(rv1List.size() - 1);

                //Getting all id for landing numbers
                JSONArray initial_search_list_ids_array = jDataObject.getJSONArray("prop_ids");
                Timber.d("initial_search_list_ids_array: " + initial_search_list_ids_array);
                // With 20 ids, indexes 5 to 19 make 15 ids for the detail request, which
                // showSearchList then splits five per section.
                if (initial_search_list_ids_array.length() > 5) {
                    JSONArray propIDJArray = new JSONArray();
                    for (int i = 0; i < initial_search_list_ids_array.length(); i++) {
                        if (i>4 ){
                            propIDJArray.put(initial_search_list_ids_array.get(i));
                        }
                    }
                    getRestIDDetails(propIDJArray);
                }
            }else{
                iur_recycler_view_1.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*2.Scoll Down Appliction Function --API */
    private synchronized void getSearchList(String filterResponse,String statusFrom) {
        openGooglePlayRatingDialogByPage();
        shimmer_view_container_onscroll.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v2/search/get_property_list"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("IURListing","getSearchList_down "+response);
                // Cleared before parsing so a bad reply still lets the next bottom scroll try
                // again.
                isScrollLoading = false;
                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        // pageCount is raised before the detail reply arrives, so showSearchList
                        // sees 2 or more for every scroll page and appends to section 5.
                        pageCount++;
                        Timber.d("search_list_run_loop: "+pageCount);
                        Timber.d("statusFrom: "+statusFrom);
                        JSONObject jDataObj = jObject.getJSONObject("data");
                        batchID = jDataObj.get("batch_id").toString().trim();
                        JSONArray propIDJArray = jDataObj.getJSONArray("prop_ids");
                        if (propIDJArray.length() > 0) {
                            getRestIDDetails(propIDJArray);
                        }else{
                            // An empty id list ends paging. resetRecyclerViews sets stopScroll
                            // back to false, so bottom-of-scroll loading stays off until a new
                            // search starts.
                            stopScroll=true;
                            shimmer_view_container_onscroll.setVisibility(View.GONE);
                        }
                        Timber.d("stopScroll: "+stopScroll);
                        Timber.d("propIDJArray: "+propIDJArray.toString());
                    }else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
                    }
                    else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("Error form getSearchList: https://www.listings-portal.example/apis/v2/search/get_property_list");
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Error form getSearchList:https://www.listings-portal.example/apis/v2/search/get_property_list");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isScrollLoading = false;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject filterJObj = new JSONObject(filterResponse);
                    // Unlike the first-page request, city_id is always set from the session here.
                    // A city_id in the filters still wins because the filter keys are copied
                    // afterwards.
                    params.put("city_id", sessionManager.getCitySession());
                    if (!filterJObj.has("item_type")) {
                        params.put("item_type", "property");
                    }

                    if (!filterJObj.has("property_purpose")) {
                        params.put("property_purpose", "Sell");
                    }
                    Iterator<?> keys = filterJObj.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = filterJObj.get(key).toString();
                        params.put(key, value);
                    }
                    if (batchID != null) {
                        params.put("batch_id", batchID);
                    }
                    params.put("sort_by",sortByMap.get(SORT_ORDER));
                    params.put("limit", "20");
                    // On the first scroll after page one, pageCount is 1, so the offset is 20.
                    params.put("offset", String.valueOf(pageCount * 20));
                    Timber.d("offset: " + pageCount * 20);
                    searchParamHashMap = params;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("filterResponse: " + filterResponse);
                Timber.d("search_param_get_search_list: " + params);
                postSearchParams = params;
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // 10-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /*3.Getting  All detail Against ID Show all IUR List --API detail*/
    private void getRestIDDetails(JSONArray propIDJArray) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v2/search/get_property_list_detail"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getRestIDDetails " + response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();

                        if (responseCode.equals("200")) {
                            shimmer_view_container_onscroll.setVisibility(View.GONE);
                            iur_recycler_view_5.setVisibility(View.VISIBLE);
                            showSearchList(response, pageCount);
                        }else if (jObject.has("response_desc")) {
                            String responseDesc = jObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        }
                        else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("Error form :https://www.listings-portal.example/apis/v2/search/get_property_list_detail");
                        }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Error form :https://www.listings-portal.example/apis/v2/search/get_property_list_detail");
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
                // The id array is sent as JSON text, together with the last list request's
                // parameters as a JSON object string.
                params.put("prop_ids", propIDJArray.toString());
                params.put("post_params",new JSONObject(postSearchParams).toString());
                Timber.d("prop_ids_param: " + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // 10-second timeout, one retry, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Places detail records by page. On page 1 they are split into the three middle sections; from
     * page 2 on they are appended to section 5. The two branches cannot both run for one
     * pageCount.
     */
    private void showSearchList(String response,int pageCount) {
        Timber.d("total RUN is: "+pageCount);
        try {
            JSONObject jObject = new JSONObject(response);
            JSONObject jDataObj = jObject.getJSONObject("data");
            final JSONArray jProList = jDataObj.getJSONArray("property_list");
            if (jProList.length() > 0) {
                if (pageCount == 1){

                    for (int i = 0; i < jProList.length(); i++) {
                        JSONObject jOj = (JSONObject) jProList.get(i);

                        // Index blocks: 0 to 4 go to list_1, 5 to 9 to list_2, and 10 to 14 to
                        // list_3.
                        if (i < 5) {
                            list_1.add(jOj);
                        }else if (i>=5 && i<10){
                            list_2.add(jOj);
                        }else if (i>=10 && i<15){
                            list_3.add(jOj);
                        }
                    }

                    // Each middle section is shown only when its block received records.
                    if (list_1.size()>0){
                        iur_recycler_view_2.setVisibility(View.VISIBLE);
                        iur_recycler_view_2.setLayoutManager(horizontalLayoutManager2);
                        iur_recycler_view_2.setItemAnimator(new DefaultItemAnimator());
                        iur_recycler_view_2.setAdapter(masterVerticalRecyclerAdapter_2);
                        masterVerticalRecyclerAdapter_2.notifyItemInserted(list_1.size() - 1);
                    }else{
                        iur_recycler_view_2.setVisibility(View.GONE);
                    }
                    if (list_2.size() >0){
                        iur_recycler_view_3.setVisibility(View.VISIBLE);
                        iur_recycler_view_3.setLayoutManager(horizontalLayoutManager3);
                        iur_recycler_view_3.setItemAnimator(new DefaultItemAnimator());
                        iur_recycler_view_3.setAdapter(masterVerticalRecyclerAdapter_3);
                        masterVerticalRecyclerAdapter_3.notifyItemInserted(list_2.size() - 1);
                    }else{
                        iur_recycler_view_3.setVisibility(View.GONE);
                    }
                    if (list_3.size()>0){
                        iur_recycler_view_4.setVisibility(View.VISIBLE);
                        iur_recycler_view_4.setLayoutManager(horizontalLayoutManager4);
                        iur_recycler_view_4.setItemAnimator(new DefaultItemAnimator());
                        iur_recycler_view_4.setAdapter(masterVerticalRecyclerAdapter_4);
                        masterVerticalRecyclerAdapter_4.notifyItemInserted(list_3.size() - 1);
                    }else{
                        iur_recycler_view_4.setVisibility(View.GONE);
                    }
                }
                if (pageCount >= 2){
                    // The manager, animator and adapter are set again on every page.
                    // setHasFixedSize and a view cache of 20 are also set.
                    iur_recycler_view_5.setLayoutManager(recyclerLayout_5);
                    iur_recycler_view_5.setItemAnimator(new DefaultItemAnimator());
                    iur_recycler_view_5.setAdapter(masterVerticalRecyclerAdapter_5);
                    iur_recycler_view_5.setHasFixedSize(true);
                    iur_recycler_view_5.setItemViewCacheSize(20);
                    for (int i = 0; i < jProList.length(); i++) {
                        JSONObject jOj = (JSONObject) jProList.get(i);
                            list_5.add(jOj);
                            // One insert notice per appended record, so existing rows in section 5
                            // are not rebound.
                            masterVerticalRecyclerAdapter_5.notifyItemInserted(list_5.size() - 1);
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The search label opens the region picker for a result. onActivityResult handles
     * REQUEST_CODE_FILTER_ADD_MORE by replacing the region filter and restarting the search.
     */
    private void goToFilterSearchList(){
        search_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goFilterIntent = new Intent(mContext, FilterSearchList.class);
                goFilterIntent.putExtra("from_activity", IURListing.class);
                goFilterIntent.putExtra("city_id", sessionManager.getCitySession());
                startActivityForResult(goFilterIntent, AppConstants.REQUEST_CODE_FILTER_ADD_MORE);

            }
        });
    }

    /**
     * Posts city, page type, position and limit, appends every returned project to
     * featuredProjectList and then shows or hides the section.
     */
    private void getFeaturedProjects(String cityID, String position, String limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v1/projects/get_featured_projects"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        Timber.d("getFeaturedProjects" + response);
                        JSONArray jDataArray = jObject.getJSONArray("data");
                        if (jDataArray.length() > 0) {

                            for (int i = 0; i < jDataArray.length(); i++) {
                                JSONObject jOj = (JSONObject) jDataArray.get(i);
                                    featuredProjectList.add(jOj);

                            }
                        }
                        // Called even for an empty reply, so the wrapper is hidden when there is
                        // nothing to show.
                        showFeaturedProjects(featuredProjectList);

                    } else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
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
                params.put("city_id", cityID);
                // A parent purpose of "commercial" in any letter case selects the commercial page
                // type; any other value selects residential.
                if (sessionManager.getParentPurposeSession().
                        equalsIgnoreCase("commercial")) {
                    params.put("page_type", "commercial");
                } else {
                    params.put("page_type", "residential");
                }
                params.put("position", position);
                params.put("limit", limit);
                Timber.d("inventory_params: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Builds a new adapter over the shared list on each call, showing every record collected so
     * far.
     */
    private void showFeaturedProjects(List<JSONObject> featuredProjectList) {
        if (featuredProjectList.size() > 0) {
            featured_project_wrapper.setVisibility(View.VISIBLE);
            MasterHorizontalRecyclerAdapter horizontalRecyclerAdapter =
                    new MasterHorizontalRecyclerAdapter(mContext, featuredProjectList, this,
                            this,this,
                            this,this,
                            "featured_project_listing");
            LinearLayoutManager horizontalLayoutManager =
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            featured_proj_recycler_view.setLayoutManager(horizontalLayoutManager);
            featured_proj_recycler_view.setItemAnimator(new DefaultItemAnimator());
            featured_proj_recycler_view.setAdapter(horizontalRecyclerAdapter);
            horizontalRecyclerAdapter.notifyDataSetChanged();

        } else {
            featured_project_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the featured request: append each returned locality to trendingLocalityList,
     * then show or hide the section.
     */
    private void getTrendingLocality(String cityID, String limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v1/home/get_trending_localities"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getTrendingLocality: " + response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {

                        JSONArray jDataJObject = jObject.getJSONArray("data");
                        if (jDataJObject.length() > 0) {

                            for (int i = 0; i < jDataJObject.length(); i++) {
                                JSONObject jOj = (JSONObject) jDataJObject.get(i);
                                    trendingLocalityList.add(jOj);

                            }
                        }

                        // Called for an empty reply too, which hides the trending section.
                        showTrendingLocality(trendingLocalityList);

                    } else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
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
                params.put("city_id", cityID);
                if (sessionManager.getParentPurposeSession().
                        equalsIgnoreCase("commercial")) {
                    params.put("page_type", "commercial");
                } else {
                    params.put("page_type", "residential");
                }
                params.put("limit", limit);
                Timber.d("getTrendingLocality_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Gives the adapter this activity as its listener, so taps arrive in onRecyclerItemClick with
     * a position#type#region value.
     */
    private void showTrendingLocality(List<JSONObject> trendingLocalityList) {
        if (trendingLocalityList.size() > 0) {
            trending_localities_wrapper.setVisibility(View.VISIBLE);
            TrendingLocalityRecyclerAdapter recyclerAdapter =
                    new TrendingLocalityRecyclerAdapter(mContext, trendingLocalityList,
                            R.layout.recycler_item_trending_localities,
                            this);
            LinearLayoutManager horizontalLayoutManager =
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            trending_localities_recycler_view.setLayoutManager(horizontalLayoutManager);
            trending_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
            trending_localities_recycler_view.setAdapter(recyclerAdapter);
            recyclerAdapter.notifyDataSetChanged();

        } else {
            trending_localities_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches localities near a selected trending locality, leaving that locality out. Only
     * getInitialSearchList calls it, after it has cleared the nearby list and made the wrapper
     * visible. Records are appended and shown only when the reply is non-empty.
     */
    private void getNearByLocality(String cityID, String position, String limit,String excludeLocalityID) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v1/localities/get_nearby_localities"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getNearByLocality: " + response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {

                        JSONArray jDataJArray = jObject.getJSONArray("data");
                        if (jDataJArray.length() > 0) {

                            for (int i = 0; i < jDataJArray.length(); i++) {
                                JSONObject jOj = (JSONObject) jDataJArray.get(i);
                                    nearbyLocalityList.add(jOj);
                            }
                            // Called only when the reply is non-empty, which is why
                            // showNearByLocality has no empty check.
                            showNearByLocality(nearbyLocalityList);
                        }

                    } else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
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
                params.put("city_id", cityID);
                try {
                    // Parses the filterOptions field, not a parameter; it holds the search just
                    // sent because getInitialSearchList is its caller.
                    JSONObject jObject = new JSONObject(filterOptions);
                    if (!jObject.has("item_type")) {
                        params.put("obj_type", "Property");
                    } else {
                        params.put("obj_type", (String) jObject.get("item_type"));
                    }

                    if (!jObject.has("property_purpose")) {
                        params.put("purpose", "Sell");

                    } else {
                        params.put("purpose", (String) jObject.get("property_purpose"));
                    }
                    // position is an index into trendingLocalityList: "3" reads the coordinates of
                    // the fourth trending locality.
                    if (basicValidations.sanatizeString(position)) {
                        JSONObject jOj = trendingLocalityList.get(Integer.parseInt(position));
                        String latitude = jOj.get("cityLocLat").toString().trim();
                        String longitude = jOj.get("cityLocLng").toString().trim();
                        params.put("location_latitude", latitude);
                        params.put("location_longitude", longitude);
                    }
                    if (sessionManager.getParentPurposeSession().
                            equalsIgnoreCase("commercial")) {
                        params.put("page_type", "commercial");
                    } else {
                        params.put("page_type", "residential");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Put outside the try block, so limit, offset and the excluded id are sent even
                // when the filter JSON fails to parse.
                params.put("limit", limit);
                params.put("offset", "0");
                params.put("loc_id_to_exclude", excludeLocalityID);
                Timber.d("getNearByLocality_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Replaces the nearby adapter with a new one over the shared list.
     */
    private void showNearByLocality(List<JSONObject> nearbyLocalityList) {


        NearByLocalityRecyclerAdapter recyclerAdapter =
                new NearByLocalityRecyclerAdapter(mContext, nearbyLocalityList,
                        R.layout.recycler_item_trending_localities,
                        this);
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        nearby_localities_recycler_view.setLayoutManager(horizontalLayoutManager);
        nearby_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
        nearby_localities_recycler_view.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();

    }

    /**
     * Receives locality selections as "position#type#region". For example
     * "3#trendingLocality#120-A" stores position "3", type "trendingLocality" and region "120-A",
     * then enables only the trending add button. A non-empty value without a hyphen clears the
     * selection, and an empty value disables both buttons.
     */
    @Override
    public void onRecyclerItemClick(String valueCheckbox) {
        Timber.d("onRecyclerItemClick: " + valueCheckbox);
        if (!TextUtils.isEmpty(valueCheckbox)){
            // A hyphen marks a real selection, because region values carry an id-hyphen-name form;
            // other values are treated as a deselection.
            if (valueCheckbox.contains("-")) {
                String[] arClickData = valueCheckbox.split("#");
                includeTypeCheckedPosition = arClickData[0];
                regionIDIncludeType = arClickData[1];
                regionIDIncludeRaw = arClickData[2];
                if (regionIDIncludeType.equals("trendingLocality")) {
                    add_trending_locality_search.setEnabled(true);
                    // Trending selection: the trending button gets the accent style and the nearby
                    // button is disabled.
                    add_trending_locality_search.setBackground(getResources().getDrawable(R.drawable.ripple_solid_circular_accent));
                    add_trending_locality_search.setTextColor(getResources().getColor(R.color.colorWhite));
                    add_nearby_locality_search.setEnabled(false);
                } else {
                    add_trending_locality_search.setBackground(getResources().getDrawable(R.drawable.ripple_solid_circular_grey));
                    add_trending_locality_search.setTextColor(getResources().getColor(R.color.grey));
                    add_trending_locality_search.setEnabled(false);
                    add_nearby_locality_search.setEnabled(true);
                }
            } else {
                includeTypeCheckedPosition = null;
                regionIDIncludeType = null;
                regionIDIncludeRaw = null;
                add_trending_locality_search.setEnabled(false);
                add_nearby_locality_search.setEnabled(false);
            }
            Timber.d("regionIDIncludeRaw: " + regionIDIncludeRaw);
        }else{
            add_trending_locality_search.setEnabled(false);
            add_nearby_locality_search.setEnabled(false);
        }


        // The listeners are replaced on each callback. They read the selection fields at click
        // time, so a tap always uses the latest selection.
        add_trending_locality_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(filterHashMap.containsKey("region")){
                    // Appends to any existing region list; "45-X" plus "120-A" becomes
                    // "45-X,120-A". This comma is what getInitialSearchList later counts when
                    // choosing how to refresh the nearby section.
                    String includeLocalityApplyRegion = filterHashMap.get("region") + "," + regionIDIncludeRaw;
                    filterHashMap.put("region",includeLocalityApplyRegion);
                    JSONObject jsonOBj = new JSONObject(filterHashMap);
                    filterOptions = jsonOBj.toString();
                    // Resetting first sets pageCount to 0 and empties every list, so the new
                    // search starts at offset 0 in clean sections.
                    resetRecyclerViews();
                    getInitialSearchList(filterOptions,"fromLocalityInclude");
                    Timber.d("checkExtra:filteroption_region_with_includeLocality: " + filterOptions);
                }else{
                    filterHashMap.put("region", regionIDIncludeRaw);
                    JSONObject jsonOBj = new JSONObject(filterHashMap);
                    filterOptions = jsonOBj.toString();
                    Timber.d("checkExtra: filteroption_only_with_includeLocality: " + filterOptions);
                    resetRecyclerViews();
                    getInitialSearchList(filterOptions,"fromLocalityInclude");
                }
            }
        });

        add_nearby_locality_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(filterHashMap.containsKey("region")){
                    String includeLocalityApplyRegion = filterHashMap.get("region") + "," + regionIDIncludeRaw;
                    filterHashMap.put("region",includeLocalityApplyRegion);
                    JSONObject jsonOBj = new JSONObject(filterHashMap);
                    filterOptions = jsonOBj.toString();
                    resetRecyclerViews();
                    getInitialSearchList(filterOptions,"fromNearByInclude");
                    Timber.d("checkExtra:filteroption_region_with_NearByLocality: " + filterOptions);
                }else{
                    filterHashMap.put("region", regionIDIncludeRaw);
                    JSONObject jsonOBj = new JSONObject(filterHashMap);
                    filterOptions = jsonOBj.toString();
                    Timber.d("checkExtra: filteroption_only_with_nearByLocality: " + filterOptions);
                    resetRecyclerViews();
                    getInitialSearchList(filterOptions,"fromNearByInclude");
                }
            }
        });
    }

    /**
     * Returns paging to its start and empties every section. Rows come from the lists, so clearing
     * them empties the adapters; removeAllViews clears what is on screen. Clearing batchID makes
     * the next request ask for a new batch; resultCount and the horizontal sections are left as
     * they are.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        stopScroll = false;
        batchID = null;
        rv1List.clear(); list_1.clear();list_2.clear();list_3.clear();list_4.clear();list_5.clear();
        iur_recycler_view_1.removeAllViews();iur_recycler_view_2.removeAllViews();iur_recycler_view_3.removeAllViews();
        iur_recycler_view_4.removeAllViews();iur_recycler_view_5.removeAllViews();
    }

    /**
     * Empties and refetches the featured and bundle sections. The lists are cleared first because
     * both fetches append to them.
     */
    private void resetHorizontalRecycler(){
        featuredProjectList.clear();
        exclusiveBundleList.clear();
        featured_proj_recycler_view.removeAllViews();
        dash_exclusive_bundle_recycler_view.removeAllViews();
        getFeaturedProjects(sessionManager.getCitySession(),"RHS","10");
        getExclusiveBundle(sessionManager.getCitySession(),
                sessionManager.getPurposeSession(),"10");
    }

    /**
     * Same append-then-show flow as the other side sections, posting city, page type, purpose and
     * limit.
     */
    private void getExclusiveBundle(String cityID, String purpose, String limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings-portal.example/apis/v1/collections/get_search_collections_list"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getExclusiveBundle: " + response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONArray jDataJArray = jObject.getJSONArray("data");
                        if (jDataJArray.length() > 0) {

                            for (int i = 0; i < jDataJArray.length(); i++) {
                                JSONObject jOj = (JSONObject) jDataJArray.get(i);
                                exclusiveBundleList.add(jOj);
                            }
                        }
                        // Called for an empty reply too, which hides the bundle section.
                        showExclusiveBundleListing(exclusiveBundleList);
                    } else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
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
                params.put("city_id", cityID);
                if (sessionManager.getParentPurposeSession().
                        equalsIgnoreCase("commercial")) {
                    params.put("page_type", "commercial");
                } else {
                    params.put("page_type", "residential");
                }
                params.put("purpose", purpose);
                params.put("limit", limit);
                Timber.d("getTrendingLocality_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Uses a fixed-size horizontal list with a new adapter over the shared list on each call.
     */
    private void showExclusiveBundleListing(List<JSONObject> collectionsList) {
        if (collectionsList.size() > 0) {
            exclusive_bundle_wrapper.setVisibility(View.VISIBLE);
            ExclusiveBundleRecyclerAdapter recyclerAdapter =
                    new ExclusiveBundleRecyclerAdapter(mContext, collectionsList,
                            R.layout.recycler_item_exclusive_bundles,
                            this);
            LinearLayoutManager horizontalLayoutManager =
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            dash_exclusive_bundle_recycler_view.setLayoutManager(horizontalLayoutManager);
            dash_exclusive_bundle_recycler_view.setItemAnimator(new DefaultItemAnimator());
            dash_exclusive_bundle_recycler_view.setHasFixedSize(true);
            dash_exclusive_bundle_recycler_view.setAdapter(recyclerAdapter);
            recyclerAdapter.notifyDataSetChanged();
        } else {
            exclusive_bundle_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the bundle's collection key and cltg "1" to the current filters and reruns the search
     * from page one. Clicking another bundle overwrites the same two keys.
     */
    @Override
    public void onCollectionBundleClick(JSONObject collectionData,String collection_key ,String bundleName) {
        Timber.d("collectionData: " + collectionData);
        filterHashMap.put("collection_key", collection_key);
        filterHashMap.put("cltg", "1");
        JSONObject jsonOBj = new JSONObject(filterHashMap);
        filterOptions = jsonOBj.toString();
        resetRecyclerViews();
        getInitialSearchList(filterOptions,"fromLocalityInclude");
    }

    /**
     * Adds the two items (filter first, sort second) and wires them. The badge and label set here
     * from sortByMap are replaced in onCreate once the default sort is stored.
     */
    private void setupFilterPanel() {
        filterPanel.setUseElevation(false);
        filter = new AHBottomNavigationItem(R.string.filter, R.drawable.ic_filter_primary_dark, R.color.colorAccent);
        sortBy = new AHBottomNavigationItem(R.string.sort_by, R.drawable.ic_sort_by_primary_dark, R.color.colorAccent);

        filterPanel.addItem(filter);
        filterPanel.addItem(sortBy);

        filterPanel.setAccentColor(getResources().getColor(R.color.colorAccent));
        filterPanel.setInactiveColor(Color.parseColor("#747474"));
        filterPanel.setForceTint(true);
        filterPanel.setTranslucentNavigationEnabled(true);
        filterPanel.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // -1 leaves neither item highlighted.
        filterPanel.setCurrentItem(-1);
        filterPanel.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
        filterPanel.setNotification(sortByMap.get(SORT_ORDER),1);
        sort_applied.setText(sortByMap.get(SORT_ORDER));

        filterPanel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Tab 0 records the trigger and opens the filter screen with a scene transition;
                // the filter_wrapper below opens it without either. Both use plain startActivity,
                // so no result returns here.
                switch (position) {
                    case 0:
                        mFirebaseFilterPageTriggerTracking(mContext.getResources().getString(R.string.IURListingKey),"filter_button");
                        Intent filterActivityIntent = new Intent(IURListing.this, FilterActivity.class);
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(IURListing.this);
                        IURListing.this.startActivity(filterActivityIntent,
                                options.toBundle());
                        break;
                    case 1:
                        showSortBottomSheet();
                        break;
                }
                return true;
            }
        });

        filter_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filterActivityIntent = new Intent(mContext, FilterActivity.class);
                startActivity(filterActivityIntent);
            }
        });

        sort_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortBottomSheet();
            }
        });

    }

    /**
     * Opens the reused sort sheet and attaches fresh close and change listeners, replacing those
     * from earlier openings.
     */
    private void showSortBottomSheet() {
            bottomSheetDialog.show();
            sort_sheet_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.cancel();
                }
            });


            sort_radio_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlexRadioGroup group, int checkedId) {

                    RadioButton sortItem = group.findViewById(checkedId);
                    // Only a button that is now checked starts a reload.
                    if (sortItem.isChecked()) {
                        // The button label, lowercased, picks the sort string; "Price High to Low"
                        // becomes "price high to low" and maps to "price/orderby/desc". Unknown
                        // labels fall back to featured.
                        String sortNameByFirebase = sortItem.getText().toString().toLowerCase();
                        mFirebaseSortFilterClickTracking(sortNameByFirebase);
                        if(sortNameByFirebase.equalsIgnoreCase("featured")){
                            sortByMap.put(SORT_ORDER,"featured/orderby/desc");
                        }else if(sortNameByFirebase.equalsIgnoreCase("popular")){
                            sortByMap.put(SORT_ORDER,"popular/orderby/desc");
                        }else if(sortNameByFirebase.equalsIgnoreCase("price high to low")){
                            sortByMap.put(SORT_ORDER,"price/orderby/desc");
                        }else if(sortNameByFirebase.equalsIgnoreCase("price low to high")){
                            sortByMap.put(SORT_ORDER,"price/orderby/asc");
                        }else if(sortNameByFirebase.equalsIgnoreCase("newest listing")){
                            sortByMap.put(SORT_ORDER,"date/orderby/desc");
                        }else if(sortNameByFirebase.equalsIgnoreCase("oldest listing")){
                            sortByMap.put(SORT_ORDER,"date/orderby/asc");
                        }else{
                            sortByMap.put(SORT_ORDER,"featured/orderby/desc");
                        }

                        // The badge and label show the lowercased button text, while onCreate sets
                        // "Featured" in title case.
                        filterPanel.setNotification(sortNameByFirebase,1);
                        sort_applied.setText(sortNameByFirebase);

                        bottomSheetDialog.cancel();
                        // Resetting before the search makes the new sort start at offset 0 with
                        // empty sections.
                        resetRecyclerViews();
                        // Reloads with the current filters, including any region or bundle added
                        // on this screen.
                        JSONObject jsonOBj = new JSONObject(filterHashMap);
                        filterOptions = jsonOBj.toString();
                        getInitialSearchList(filterOptions, "sort");
                    }
                }
            });
    }

    private void mFirebaseFilterPageTriggerTracking(String screenName,String triggerName){
        new FilterPageTriggerTracking(screenName,triggerName,sessionManager).doTrack();
    }

    private void mFirebaseSortFilterClickTracking(String sortNameByFirebase){
        new SortFilterClickTracking(sortNameByFirebase,sessionManager).doTrack();
    }

    /**
     * Opens the requirement form; no result is expected back.
     */
    private void initPostYourRequirement() {
        postYourReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent postReqIntent = new Intent(mContext, PostYourRequirementActivity.class);
                startActivity(postReqIntent);
            }
        });
    }

    /*Getting Banner*/
    public void getBanners(String page,String city,String size) {
        Map<String, String> volleyParams = new HashMap<>();
        Map<String, String> volleyHeaders = new HashMap<>();
        volleyParams.put("page", page);
        volleyParams.put("city_id", city);
        volleyParams.put("size", size);
        volleyHeaders.put("source", "api");
        volleyHeaders.put("from", "hs_app");
        volleyHeaders.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            volleyHeaders.put("authorization", loginUser.getToken());
        }
        VolleyUtils.getApiResponse(mContext, Request.Method.POST,
                "https://www.listings-portal.example/apis/v1/banner/" +
                        "get_banner", volleyParams, volleyHeaders,
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Timber.d("Banner Response==>%s", result);
                        try {
                            JSONObject jObject = new JSONObject(result);
                            String responseCode = jObject.get("response_code").toString().trim();

                            if (responseCode.equals("200")) {
                                getBannerResonse(jObject);
                            } else {
                                if (jObject.has("response_desc")) {
                                    String responseDesc = jObject.get("response_desc").toString().trim();
                                    showErrorDialog(responseDesc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                });
    }

    /**
     * Keeps only entries whose type is "app" and whose page is "app_listing_page", both compared
     * without regard to case. Each match goes to parseBannersData in array order, which matters
     * for the city-over-global rule in the section methods.
     */
    private void getBannerResonse(JSONObject jObject) {
        if (jObject.has("data")) {
            try {
                JSONArray jsonArray = jObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        if (jsonObject.has("type")) {
                            String bannerType = jsonObject.get("type").toString().trim();
                            if (!TextUtils.isEmpty(bannerType) && bannerType.equalsIgnoreCase("app")) {
                                if (jsonObject.has("page")) {
                                    String bannerPage = jsonObject.get("page").toString().trim();
                                    if (!TextUtils.isEmpty(bannerPage) && bannerPage.equalsIgnoreCase("app_listing_page")) {
                                        parseBannersData(jsonObject);
                                    }
                                }

                            }
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the fields in a fixed order. If one key is missing, the exception skips every read
     * after it, so status keeps its initial value and the banner fails the "active" check below.
     */
    private void parseBannersData(JSONObject jsonObject) {
        String section = "";
        String contentFormat = "";
        String imagePath = "";
        String status = "";
        String url = "";
        String cityId = "";

        try {
            section = jsonObject.get("section").toString().trim();
            contentFormat = jsonObject.get("contentFormat").toString().trim();
            imagePath = jsonObject.get("imagePath").toString().trim();
            url = jsonObject.get("url").toString().trim();
            cityId = jsonObject.get("cityID").toString().trim();
            status = jsonObject.get("status").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (basicValidations.sanatizeString(status) && status.equalsIgnoreCase("active")) {
            // Sections "1" to "4" each have their own frame and image; any other section value is
            // ignored.
            if (section.equalsIgnoreCase("1")) {
                setBannerSection1(cityId, imagePath, url, banner_section_1, banner_section_1_image,
                        section);
            }
            if (section.equalsIgnoreCase("2")) {
                setBannerSection2(cityId, imagePath, url, banner_section_2, banner_section_2_image,
                        section);
            }

            if (section.equalsIgnoreCase("3")) {
                setBannerSection3(cityId, imagePath, url, banner_section_3, banner_section_3_image
                        ,section);
            }
            if (section.equalsIgnoreCase("4")) {
                setBannerSection4(cityId, imagePath, url, banner_section_4, banner_section_4_image,
                        section);
            }
        }
    }

    /**
     * A banner whose city matches the session always applies, sets the section's flag, and hides
     * the section if its image path is not an http address. A global banner, city "0", applies
     * only while that flag is unset. So if a global entry comes first and a city entry follows,
     * the city banner replaces it; if the city entry comes first, the global one is skipped.
     */
    private void setBannerSection1(String cityId, String imagePath, String url, FrameLayout banner_section_1, ImageView banner_section_1_image, String section) {
        if (cityId.equals(sessionManager.getCitySession())) {
            /*only active city wise banner*/
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                Timber.d("imagePath==>%s", imagePath);
                banner_section_1.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_1, banner_section_1_image, imagePath, url, section);
            } else {
                banner_section_1.setVisibility(View.GONE);
            }
            isSection1Taken=true;
        } else if (cityId.equals("0")) {
            /*only global && active banner*/
            /*City specific banner will override on global banner*/
            if (!isSection1Taken) {
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    Timber.d("imagePathcity 0==>%s", imagePath);
                    banner_section_1.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_1, banner_section_1_image, imagePath,
                            url, section);
                } else {
                    banner_section_1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same city-over-global rule as section 1, using isSection2Taken.
     */
    private void setBannerSection2(String cityId, String imagePath, String url, FrameLayout banner_section_2, ImageView banner_section_2_image, String section) {
        if (cityId.equals(sessionManager.getCitySession())) {
            /*only active city wise banner*/
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                Timber.d("imagePath==>%s", imagePath);
                banner_section_2.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_2, banner_section_2_image, imagePath, url, section);
            } else {
                banner_section_2.setVisibility(View.GONE);
            }
            isSection2Taken=true;
        } else if (cityId.equals("0")) {
            /*only global && active banner*/
            /*City specific banner will override on global banner*/
            if (!isSection2Taken) {
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    Timber.d("imagePathcity 0==>%s", imagePath);
                    banner_section_2.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_2, banner_section_2_image, imagePath,
                            url, section);
                } else {
                    banner_section_2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same city-over-global rule as section 1, using isSection3Taken.
     */
    private void setBannerSection3(String cityId, String imagePath, String url, FrameLayout banner_section_3, ImageView banner_section_3_image, String section) {
        if (cityId.equals(sessionManager.getCitySession())) {
            /*only active city wise banner*/
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                Timber.d("imagePath==>%s", imagePath);
                banner_section_3.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_3, banner_section_3_image, imagePath, url, section);
            } else {
                banner_section_3.setVisibility(View.GONE);
            }
            isSection3Taken=true;
        } else if (cityId.equals("0")) {
            /*only global && active banner*/
            /*City specific banner will override on global banner*/
            if (!isSection3Taken) {
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    Timber.d("imagePathcity 0==>%s", imagePath);
                    banner_section_3.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_3, banner_section_3_image, imagePath,
                            url, section);
                } else {
                    banner_section_3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same city-over-global rule as section 1, using isSection4Taken.
     */
    private void setBannerSection4(String cityId, String imagePath, String url, FrameLayout banner_section_4, ImageView banner_section_4_image, String section) {
        if (cityId.equals(sessionManager.getCitySession())) {
            /*only active city wise banner*/
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                Timber.d("imagePath==>%s", imagePath);
                banner_section_4.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_4, banner_section_4_image, imagePath, url, section);
            } else {
                banner_section_4.setVisibility(View.GONE);
            }
            isSection4Taken=true;
        } else if (cityId.equals("0")) {
            /*only global && active banner*/
            /*City specific banner will override on global banner*/
            if (!isSection4Taken) {
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    Timber.d("imagePathcity 0==>%s", imagePath);
                    banner_section_4.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_4, banner_section_4_image, imagePath,
                            url, section);
                } else {
                    banner_section_4.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads the image with Glide at 512 by 512, fit to center, with both source and result kept in
     * the disk cache and the same default drawable shown while loading, on error or for a null
     * path. The image then fades in, and a tap records the section and opens the banner's url.
     */
    private void setBannerWebView(View bannerSection, ImageView bannerWebView, String imagePath, String url, String section) {

        if (mContext != null) {
            RequestOptions options = new RequestOptions()
                    .override(512, 512)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            // Using the application context ties the load to the app's lifecycle rather than this
            // activity's.
            Glide.with(getApplicationContext())
                    .load(imagePath)
                    .apply(options).into(bannerWebView);
            // Starts fully transparent and animates to full opacity over 1000 ms; translationY(0)
            // leaves the position as it is.
            bannerWebView.setAlpha(0f);
            bannerWebView.animate().setDuration(1000).
                    translationY(0).alpha(1).setListener(null);
            bannerSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseFlashSaleTracking(mContext.getResources().getString(R.string.IURListingKey), section);
                    MenuBannerUtils.openWithUrl(mContext, url, loginUser, sessionManager);
                }
            });
        }
    }

    private void mFirebaseFlashSaleTracking(String name, String banner_position) {
        new FlashSaleClickTracking(name, banner_position, sessionManager).doTrack();
    }

    /**
     * Dispatches card actions by name. For site visit and contact, a flag of "1" means the user
     * already acted, so a logged-in user gets the poster details and a logged-out user gets
     * nothing. Otherwise the matching form opens for a result. Unrecognised action names do
     * nothing.
     */
    @Override
    public void onActionItemClick(JSONObject jsonObjectAction, String action) {
        Timber.d("onActionItemClick: " + jsonObjectAction.toString());
        if (action != null) {
            if (action.equals("requestSiteVisit")) {
                try {
                    // A missing isSiteVisited key throws here and ends in the catch below, opening
                    // nothing.
                    if (jsonObjectAction.get("isSiteVisited").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(jsonObjectAction, "https://www.listings-portal." +
                                    "example/apis/v1/enquiry/get_" +
                                    "sitevisit_poster_detail",true);
                        }
                    } else {
                        if (jsonObjectAction != null) {
                            boolean isUnitTypePro = false;
                            // A card counts as a unit only when is_unit_detail is "true" in any
                            // case and unit_data is present; the form is then told through an
                            // extra.
                            if ((jsonObjectAction != null) && jsonObjectAction.has("is_unit_detail") &&
                                    jsonObjectAction.get("is_unit_detail").toString().trim().equalsIgnoreCase("true") &&
                                    jsonObjectAction.has("unit_data")) {
                                isUnitTypePro = true;
                            }
                            if (isUnitTypePro) {
                                Intent showReqSiteVisit = new Intent(mContext, RequestSiteVisitActivity.class);
                                showReqSiteVisit.putExtra("is_object_unit_details", "true");
                                showReqSiteVisit.putExtra("object_details", jsonObjectAction.toString());
                                showReqSiteVisit.putExtra("page_name", "listing");
                                // The result comes back to onActivityResult under
                                // REQUEST_CODE_SITE_VISIT.
                                startActivityForResult(showReqSiteVisit, AppConstants.REQUEST_CODE_SITE_VISIT);
                            } else {
                                returnJObjectFromSeekerAction=jsonObjectAction;
                                Intent showReqSiteVisit = new Intent(mContext, RequestSiteVisitActivity.class);
                                showReqSiteVisit.putExtra("object_details", jsonObjectAction.toString());
                                showReqSiteVisit.putExtra("page_name", "listing");
                                startActivityForResult(showReqSiteVisit, AppConstants.REQUEST_CODE_SITE_VISIT);

                            }
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("getContacted")) {
                try {
                    // Same pattern as the site visit, using isContacted and the contact form.
                    if (jsonObjectAction.get("isContacted").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(jsonObjectAction, "https://www." +
                                    "listings-portal.example/apis/v1/enquiry/" +
                                    "get_enquiry_poster_detail",false);
                        }
                    } else {
                        if (jsonObjectAction != null) {

                            boolean isUnitTypePro = false;
                            if ((jsonObjectAction != null) && jsonObjectAction.has("is_unit_detail") &&
                                    jsonObjectAction.get("is_unit_detail").toString().trim().equalsIgnoreCase("true") &&
                                    jsonObjectAction.has("unit_data")) {
                                isUnitTypePro = true;
                            }
                            if (isUnitTypePro) {
                                Intent showContactSellerIntent = new Intent(mContext, ContactBuilderActivity.class);
                                showContactSellerIntent.putExtra("is_object_unit_details", "true");
                                showContactSellerIntent.putExtra("object_details", jsonObjectAction.toString());
                                showContactSellerIntent.putExtra("page_name", "listing");
                                startActivityForResult(showContactSellerIntent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                            } else {
                                Intent showContactSellerIntent = new Intent(mContext, ContactBuilderActivity.class);
                                showContactSellerIntent.putExtra("object_details", jsonObjectAction.toString());
                                showContactSellerIntent.putExtra("page_name", "listing");
                                startActivityForResult(showContactSellerIntent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                            }
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("videocallenquiry")) {
                // Logged-in users with isVideoCall "1" get the poster details through the video
                // variant. Every other case opens the contact form with video_call set to "1".
                if (loginUser != null) {
                    String videoCallString = "";
                    if (jsonObjectAction.has("isVideoCall")) {
                        try {
                            videoCallString = jsonObjectAction.get("isVideoCall").toString().trim();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (basicValidations.sanatizeString(videoCallString) && videoCallString.equalsIgnoreCase("1")) {
                        getVideoPosterDetails(jsonObjectAction,"https://www.listings-portal." +
                                "example/apis/v1/enquiry/get_enquiry_poster_" +
                                "detail",false);
                    } else {
                        Intent showVideoCallPopupDialogBoxv1 = new Intent(mContext, ContactBuilderActivity.class);
                        showVideoCallPopupDialogBoxv1.putExtra("object_details", jsonObjectAction.toString());
                        showVideoCallPopupDialogBoxv1.putExtra("page_name", "listing");
                        showVideoCallPopupDialogBoxv1.putExtra("video_call", "1");
                        startActivityForResult(showVideoCallPopupDialogBoxv1, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                    }
                } else {
                    if (jsonObjectAction != null) {
                        Intent showContactSellerIntent = new Intent(mContext, ContactBuilderActivity.class);
                        showContactSellerIntent.putExtra("object_details", jsonObjectAction.toString());
                        showContactSellerIntent.putExtra("page_name", "listing");
                        showContactSellerIntent.putExtra("video_call", "1");
                        startActivityForResult(showContactSellerIntent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                    } else {
                        showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                    }

                }
            } else if (action.equals("whatsappenquiry")) {
                // Both keys are read with get, so a card missing either one ends in the catch
                // below with nothing opened. Either flag at "1" leads to the poster details for a
                // logged-in user.
                try {
                    String isContactedString = jsonObjectAction.get("isContacted").toString().trim();
                    String isWhatsAppString = jsonObjectAction.get("isWhatsApp").toString().trim();

                    if (basicValidations.sanatizeString(isWhatsAppString) && isWhatsAppString.equalsIgnoreCase("1")){
                        if (loginUser != null) {
                            getWhatsappPosterDetails(jsonObjectAction,  "https://www." +
                                    "listings-portal.example/apis/v1/enquiry/get_" +
                                    "enquiry_poster_detail",false);
                        }
                    }else if (basicValidations.sanatizeString(isContactedString) && isContactedString.equalsIgnoreCase("1")) {
                        if (loginUser != null) {
                            getWhatsappPosterDetails(jsonObjectAction,  "https://www." +
                                    "listings-portal.example/apis/v1/enquiry/get_" +
                                    "enquiry_poster_detail",false);
                        }
                    }
                    else {
                        Intent showEnquiryPopupDialogBoxv2 = new Intent(mContext, ContactBuilderActivity.class);
                        showEnquiryPopupDialogBoxv2.putExtra("object_details", jsonObjectAction.toString());
                        showEnquiryPopupDialogBoxv2.putExtra("page_name", "listing");
                        showEnquiryPopupDialogBoxv2.putExtra("whatsapp", "1");
                        // A separate request code sends the form's result to the chat branch of
                        // onActivityResult.
                        startActivityForResult(showEnquiryPopupDialogBoxv2, AppConstants.REQUEST_CODE_CONTACT_WHATSAPP);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the object's type, the key that matches it and the user's mobile. Code 200 shows the
     * success dialog with the card's userTypeName, and code 453 shows the login dialog. Callers
     * call it only with a logged-in user, since getParams reads loginUser. No retry policy is set,
     * so Volley's default applies.
     */
    public void getPosterDetails(JSONObject jSonObject,String postURL,boolean isSiteVisitEnquiry) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, postURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.d("getPosterDetails: " + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject jDataObject = jsonObject.getJSONObject("data");
                        String userTypeName = jSonObject.get("userTypeName").toString().trim();
                        showSuccessDialog(jDataObject,isSiteVisitEnquiry,userTypeName);
                    } else if (responseCode.equals("453")) {
                        String msg = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(msg);
                    } else if (jsonObject.has("response_desc")) {
                        String uploadFaildMsg = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(uploadFaildMsg);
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
                String objectType = null,objectKey=null;
                try {
                    objectType = jSonObject.get("type").toString().trim();
                    // "property" in any case picks propertyKey; every other type picks projectKey.
                    if (objectType.equalsIgnoreCase("property")) {
                        objectKey = jSonObject.get("propertyKey").toString().trim();
                    } else{
                        objectKey = jSonObject.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objectKey);
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Same request as getPosterDetails plus video_call "1", showing the video-call dialog on
     * success.
     */
    public void getVideoPosterDetails(JSONObject jSonObject,String postURL,boolean isSiteVisitEnquiry) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, postURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.d("getPosterDetails: " + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject jDataObject = jsonObject.getJSONObject("data");
                        String userTypeName = jSonObject.get("userTypeName").toString().trim();
                        showVideoCallSuccessDialog(jDataObject, isSiteVisitEnquiry, userTypeName);
                    } else if (responseCode.equals("453")) {
                        String msg = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(msg);
                    } else if (jsonObject.has("response_desc")) {
                        String uploadFaildMsg = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(uploadFaildMsg);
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
                String objectType = null,objectKey=null;
                try {
                    objectType = jSonObject.get("type").toString().trim();
                    if (objectType.equalsIgnoreCase("property")) {
                        objectKey = jSonObject.get("propertyKey").toString().trim();
                    } else{
                        objectKey = jSonObject.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objectKey);
                params.put("video_call", "1");
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Same request plus whatsapp "1". On success it opens a chat with the poster's number when the
     * chat app is installed; otherwise it shows a toast and falls back to the normal success
     * dialog.
     */
    public void getWhatsappPosterDetails(JSONObject jSonObject,String postURL,boolean isSiteVisitEnquiry) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, postURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.d("getPosterDetails: " + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject jDataObject = jsonObject.getJSONObject("data");
                        String posterMobile = jDataObject.get("posterMobile").toString().trim();
                        if (isWhatsAppInstalled(mContext)) {
                            openWhatsApp(posterMobile,jSonObject);
                        }else{
                            Toast.makeText(mContext,"WhatsApp is not installed !",Toast.LENGTH_SHORT).show();
                            String userTypeName = jSonObject.get("userTypeName").toString().trim();
                            showSuccessDialog(jDataObject, isSiteVisitEnquiry, userTypeName);
                        }

                    } else if (responseCode.equals("453")) {
                        String msg = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(msg);
                    } else if (jsonObject.has("response_desc")) {
                        String uploadFaildMsg = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(uploadFaildMsg);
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
                String objectType = null,objectKey=null;
                try {
                    objectType = jSonObject.get("type").toString().trim();
                    if (objectType.equalsIgnoreCase("property")) {
                        objectKey = jSonObject.get("propertyKey").toString().trim();
                    } else{
                        objectKey = jSonObject.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objectKey);
                params.put("whatsapp", "1");
                Timber.d("get_enquiry_poster_details_whatsapp: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    private void openWhatsApp(String posterMobile, JSONObject jSonObject) {
        String whatsAppMessage = prepWhatsAppMessage(jSonObject);
        String whatsAppUrl = "http://api.whatsapp.com/send?phone=+" + "91" + posterMobile + "&text=" + Uri.encode(whatsAppMessage);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(whatsAppUrl));
        startActivity(intent);
    }

    /**
     * Picks the name for the greeting. Properties use propertyName. Projects use projectName only
     * when the card has no is_unit_detail key; when is_unit_detail is "true" with unit_data, the
     * unit name after removeBHKOfficeSpace is used. Any other case, or a read failure, keeps the
     * bare greeting.
     */
    private String prepWhatsAppMessage(JSONObject jSonObject) {

        String whatToSay = "Hi,I am interested in ";
        try {
            if (jSonObject.has("propertyKey")) {
                whatToSay = "Hi,I am interested in " +
                        jSonObject.get("propertyName").toString().trim();
            } else if (jSonObject.has("projectKey")) {
                if (jSonObject.has("is_unit_detail")) {
                    if (jSonObject.get("is_unit_detail").toString().trim().equalsIgnoreCase("true") &&
                            jSonObject.has("unit_data")) {
                        JSONObject unitDataObject = jSonObject.getJSONObject("unit_data");
                        String projectName = unitDataObject.get("unit_name").toString().trim();
                        whatToSay = "Hi,I am interested in " +
                                basicValidations.removeBHKOfficeSpace(projectName);
                    }
                } else {
                    whatToSay = "Hi,I am interested in " +
                            jSonObject.get("projectName").toString().trim();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return whatToSay;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is the false
     * case; a null context also gives false.
     */
    public boolean isWhatsAppInstalled(Context context) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles the forms and pickers opened for a result. Only matching result codes act; a
     * cancelled screen returns another code and nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                if (loginUser != null) {
                    // Relaunching this screen's own intent reloads the listing with its launch
                    // extras; the stats request is still sent from this instance.
                    startActivity(getIntent());
                    getSeekerStatsOnLogin();
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                if (loginUser != null) {
                    startActivity(getIntent());
                    getSeekerStatsOnLogin();
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_WHATSAPP) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_WHATSAPP) {
                // The contact form may have logged the user in, so the user is read again from the
                // session.
                if (loginUser == null) {
                    loginUser = sessionManager.getLoggedInUserById();
                }
                if (loginUser != null) {
                    String posterMobileNumber = data.getStringExtra("userMobile");
                    startActivity(getIntent());
                    if (data != null) {
                        JSONObject jSonObject = null;
                        String jobjectString = data.getStringExtra("object_details");
                        try {
                            jSonObject = new JSONObject(jobjectString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Opens the chat with the number returned by the form; if object_details
                        // fails to parse, a null object is passed on.
                        openWhatsApp(posterMobileNumber, jSonObject);
                    }
                }
            }
        }else if (requestCode == AppConstants.REQUEST_CODE_FILTER_ADD_MORE) {
            if (resultCode == AppConstants.RESULT_CODE_FILTER_ADD_MORE) {
                Timber.d("onActivityResult: " + data);
                // The picked region replaces any region filter, unlike the locality buttons, which
                // append to it.
                String selectedRegionID = data.getStringExtra("regionID");
                String regionName = data.getStringExtra("regionName");
                String regionType = data.getStringExtra("type");
                mFirebaseFeaturedSearchTracking(selectedRegionID, regionName, regionType);
                filterHashMap.put("region", selectedRegionID);
                JSONObject jsonOBj = new JSONObject(filterHashMap);
                filterOptions = jsonOBj.toString();
                Timber.d("checkExtra:filterOption only_FilterSearchList: " + filterOptions);
                resetRecyclerViews();
                getInitialSearchList(filterOptions,"only_FilterSearchList");
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CITY_SELECTION) {
            if (resultCode == AppConstants.RESULT_CODE_CITY_SELECTION) {
                // Shows the picked city's name and applies the change through cityChangeAction.
                CityMetaModel cityMetaModel = (CityMetaModel) data.getSerializableExtra("key_city_details");
                city_name.setText(cityMetaModel.getName());
                cityChangeAction(cityMetaModel.getCityID());
            }
        }
    }
    /*---------Adapter click Actions Started ----*/

    /*
     *********offerclick**********
     */
    @Override
    public void onOfferClick(JSONObject projectDetails) {
        if (mContext != null) {
            showOfferDialog(projectDetails);
        }

    }

    /**
     * Checked cards go to the shortlist endpoint and unchecked cards to the removal endpoint; both
     * go through sortPropertyAction.
     */
    @Override
    public void onShortlistItemCheck(JSONObject object, boolean isShortlisted) {

        if (isShortlisted) {
            sortPropertyAction(object,"https://www.listings-portal." +
                    "example/apis/v1/journey/sort_element",true);
        } else {
            /*Unshortliste property*/
            sortPropertyAction(object,"https://www." +
                            "listings-portal.example/apis/v1/journey/unsort_element",
                    false);
        }
    }

    /**
     * Posts a shortlist change. On code 200 it shows a toast by object type, refreshes server
     * counts for a logged-in user and updates the local table through offlineShortlistAction. Code
     * 453 shows the login dialog. The body also sets shortlistDate, which the reply handler
     * reuses.
     */
    private void sortPropertyAction(JSONObject jsonObjectAction, String postURL, boolean isShortListed) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, postURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.d("SHORT UNSHORT RESPONSE" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        if (jsonObjectAction.has("type")) {
                            String objectType = jsonObjectAction.get("type").toString().trim();
                            if (objectType.equalsIgnoreCase("project")) {
                                if (isShortListed) {
                                    Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (isShortListed) {
                                    Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Logged-in users refresh their counts from the server. The local table
                        // follows the change once the server has confirmed it.
                        if (loginUser != null) {
                            getSeekerStatsOnLogin();
                        }
                        offlineShortlistAction(jsonObjectAction, isShortListed);

                    } else if (responseCode.equals("453")) {
                        String msg = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(msg);
                    } else if (jsonObject.has("response_desc")) {
                        String uploadFaildMsg = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(uploadFaildMsg);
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
                // Unit cards add unit_details: unitTypeIDs, a hyphen, then unitBedRooms, or "0"
                // when unitTypeIDs is "64". So "7" with 3 bedrooms sends "7-3", and "64" sends
                // "64-0".
                int apiFlag=0;
                String objKey=null, title=null, url=null,objType=null,unitDetailsIds="";
                try {
                    if ((jsonObjectAction.has("is_unit_detail")) &&
                            jsonObjectAction.get("is_unit_detail").toString().trim().equalsIgnoreCase("true")) {
                        apiFlag = 1;
                        String selectedUnitTypeId = jsonObjectAction.get("unitTypeIDs").toString().trim();
                        String selectedBHKID = "";
                        if (!selectedUnitTypeId.equalsIgnoreCase("64")) {
                            selectedBHKID = jsonObjectAction.get("unitBedRooms").toString().trim();
                        } else {
                            selectedBHKID = "0";
                        }
                        unitDetailsIds = selectedUnitTypeId + "-" + selectedBHKID;
                    }
                    // Server object types: a project without unit detail is "Proj", a project with
                    // unit detail is "Unit", and anything else is "Prop".
                    if (jsonObjectAction.has("type")) {
                        objType = jsonObjectAction.get("type").toString().trim();
                        if (objType.equalsIgnoreCase("project")) {
                            if (apiFlag==0){
                                objType = "Proj";
                            }else{
                                objType = "Unit";
                            }
                        } else {
                            objType = "Prop";
                        }
                    }
                    if (jsonObjectAction.has("propertyID")) {
                        objKey = jsonObjectAction.get("propertyID").toString().trim();
                    } else{
                        objKey = jsonObjectAction.get("projectID").toString().trim();
                    }

                    if (jsonObjectAction.has("propertyName")) {
                        title = jsonObjectAction.get("propertyName").toString().trim();
                    } else{
                        title = jsonObjectAction.get("projectName").toString().trim();
                    }
                    if (jsonObjectAction.has("propertyURL")) {
                        url = jsonObjectAction.get("propertyURL").toString().trim();
                    } else{
                        url = jsonObjectAction.get("link").toString().trim();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Today's date as year-month-day in the device's default time zone; kept in the
                // field so the local save uses the same date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date myDate = new Date();
                shortlistDate = sdf.format(myDate);

                Map<String, String> params = new HashMap<>();
                params.put("obj_id", objKey);
                params.put("title", title);
                // The card holds a relative path, which is sent after the site's base address.
                params.put("url", "https://www.listings-portal.example/" + url);
                params.put("dated", shortlistDate);
                params.put("object_type", objType);
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // On removal, the local row is deleted in the reply handler once the server
                // confirms.
                if (isShortListed) {
                    params.put("shortlist_status", "1");
                }
                if (apiFlag==1){
                    params.put("unit_details", unitDetailsIds);
                }
                Timber.d("SHORT UNSHORT PARAM: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Mirrors a confirmed shortlist change in the local table. A unit's local key adds the unit
     * part to the project id; project "900" with unit "7-3" is stored as "900-7-3", while the
     * server got obj_id "900" plus unit_details.
     */
    private void offlineShortlistAction(JSONObject jsonObjectAction, boolean isShortListed) {

        String objKey = null,  title = null,  url = null, objType=null,unitDetailsIds ="";
        boolean isUnitTypePro = false;
        try {
            if ((jsonObjectAction.has("is_unit_detail")) &&
                    jsonObjectAction.get("is_unit_detail").toString().trim().equalsIgnoreCase("true")) {
                isUnitTypePro = true;
                String selectedUnitTypeId = jsonObjectAction.get("unitTypeIDs").toString().trim();
                String selectedBHKID = "";
                if (!selectedUnitTypeId.equalsIgnoreCase("64")) {
                    selectedBHKID = jsonObjectAction.get("unitBedRooms").toString().trim();
                } else {
                    selectedBHKID = "0";
                }
                unitDetailsIds = selectedUnitTypeId + "-" + selectedBHKID;
            }
            if (jsonObjectAction.has("propertyID")) {
                objKey = jsonObjectAction.get("propertyID").toString().trim();
            } else{
                if (isUnitTypePro) {
                    objKey = jsonObjectAction.get("projectID").toString().trim()+"-"+unitDetailsIds;
                } else {
                    objKey = jsonObjectAction.get("projectID").toString().trim();
                }
            }

            if (jsonObjectAction.has("propertyName")) {
                title = jsonObjectAction.get("propertyName").toString().trim();
            } else{
                title = jsonObjectAction.get("projectName").toString().trim();
            }
            if (jsonObjectAction.has("propertyURL")) {
                url = jsonObjectAction.get("propertyURL").toString().trim();
            } else{
                url = jsonObjectAction.get("link").toString().trim();
            }
            if (jsonObjectAction.has("type")) {
                objType = jsonObjectAction.get("type").toString().trim();
                if (objType.equalsIgnoreCase("project")) {
                    if (!isUnitTypePro){
                        objType = "Proj";
                    }else{
                        objType = "Unit";
                    }
                } else {
                    objType = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // New entries are stored locally only for logged-out users; removal is attempted either
        // way.
        if (isShortListed) {
            if (loginUser == null) {
                saveSqliteShortlistDetails(objKey, title, url, shortlistDate, objType,
                        sessionManager.getSessionGoogleClientID(), "1");
            }

        } else {
            removeSqliteShortlistDetails(objKey);
        }
    }

    /**
     * Inserts the row and refreshes the local counts on the history bar when the insert returns a
     * positive row id.
     */
    public void saveSqliteShortlistDetails(String objID, String objTitle, String objURL, String dateS, String objectTypeS, String clientIdS, String shortStatusS) {

        ShortlistModel shortModel = new ShortlistModel(objID, objTitle, objURL, dateS, objectTypeS, clientIdS, shortStatusS);
        long status = dbShortlist.insertShortlistDetails(shortModel);
        if (status > 0) {
            bottomNavigation.getClientSeekerStats();
        }
    }

    /**
     * Looks the row up first, so counts refresh only when something was actually deleted.
     */
    public void removeSqliteShortlistDetails(String objID) {
        ShortlistModel shortlistModel = dbShortlist.getShortlistByObjectID(objID);
        if (shortlistModel != null) {
            dbShortlist.deleteShortlistByID(objID);
            bottomNavigation.getClientSeekerStats();
        }
    }

    /**
     * Saves a search only when the reply has ids and the stored server status is "on". The count
     * sent is the number of ids in this reply, not the total count field; 20 ids send "20".
     */
    private void saveSearch(JSONObject dataJsonObject, String propertyPostParams) {
        JSONArray propIDArray;
        try {
            propIDArray = dataJsonObject.getJSONArray("prop_ids");
            if (propIDArray.length() > 0) {
                String propertDataS = propIDArray.toString();
                String searchCountS = String.valueOf(propIDArray.length());
                String cityIDS = sessionManager.getCitySession();
                String clientIDS = null;
                if (sessionManager != null &&
                        sessionManager.getSessionMongoStatus().
                                equalsIgnoreCase("on")) {
                    clientIDS = sessionManager.getSessionGoogleClientID();
                    saveSearchToServer(clientIDS, propertyPostParams, propertDataS, searchCountS, cityIDS);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the saved search. On code 200 a logged-in user's counts are refreshed from the server,
     * while a logged-out user's search is also written to the local table.
     */
    private void saveSearchToServer(String client_idS, String search_paramsS, String property_dataS, String search_countS, String city_idS) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings-portal.example/apis/v1/" +
                "analytics/save_search", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("saveSearchToServer " + response);

                try {
                    JSONObject jObject = new JSONObject(response);
                    String responseCode = jObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        if (loginUser != null) {
                            getSeekerStatsOnLogin();
                        } else {
                            saveSearchSqlite(client_idS, search_paramsS, property_dataS, search_countS, city_idS);
                        }

                    } else if (jObject.has("response_desc")) {
                        String responseDesc = jObject.get("response_desc").toString().trim();
                        showErrorDialog(responseDesc);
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
                params.put("client_id", client_idS);
                params.put("search_params", search_paramsS);
                params.put("property_data", property_dataS);
                params.put("search_count", search_countS);
                params.put("city_id", city_idS);
                Timber.d("saveSearchToServer_Params: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // 10-second timeout, one retry, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));

        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Inserts the search and refreshes the local counts when the insert returns a positive row id.
     */
    private void saveSearchSqlite(String clientId, String parms, String pData, String sCount, String cID) {
        SaveSearchModel searchModel = new SaveSearchModel(clientId, parms, pData, sCount, cID);

        long saveStatus = dbSaveSearch.insertSearchDetails(searchModel);
        if (saveStatus > 0){
            bottomNavigation.getClientSeekerStats();
        }

    }

    /**
     * Runs only for a logged-in user while the stored server status is "on". On success it empties
     * the stats table and writes one row of server counts, so the table never holds more than the
     * latest set, then redraws the history bar from it. It uses the login header set.
     */
    public void getSeekerStatsOnLogin() {
        if (loginUser != null && sessionManager != null && sessionManager.getSessionMongoStatus().
                equalsIgnoreCase("on")) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www." +
                    "listings-portal.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Timber.d("seeker_action_count_on_login " + response);
                    try {
                        JSONObject jObject = new JSONObject(response);
                        String responseCode = jObject.get("response_code").toString().trim();
                        if (responseCode.equals("200")) {
                            JSONObject dataObject = jObject.getJSONObject("data");
                            JSONObject countObject = dataObject.getJSONObject("counts");
                            String viewedCount = countObject.get("viewed").toString().trim();
                            String searchedCount = countObject.get("searched").toString().trim();
                            String shortlistedCount = countObject.get("shortlisted").toString().trim();
                            String contactedCount = countObject.get("contacted").toString().trim();
                            String siteVisitCount = countObject.get("site_visit").toString().trim();
                            SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(),
                                    loginUser.getUserID(), viewedCount, searchedCount, shortlistedCount, contactedCount,
                                    siteVisitCount);

                            /*--Delete All table data before the login follow*/
                            dbSeekerStats.flushSeekerStatsTable();
                            long seekerStatsLogin = dbSeekerStats.insertStats(seekerStatsModel);
                            if (seekerStatsLogin > 0) {
                                bottomNavigation.getLoggedSeekerStats(loginUser);
                            }
                        } else if (jObject.has("response_desc")) {
                            String responseDesc = jObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
                    params.put("client_id", sessionManager.getSessionGoogleClientID());
                    Timber.d("CLIENT_ID_PARAM: " + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return getLoginRequestHeader();
                }
            };
            stringRequest.setShouldCache(false);
            AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

        }

    }
    /*---------Adapter click Actions Ended ----*/

    @Override
    public void cityChangeAction( String objChangeCItyId) {
        if (objChangeCItyId.equalsIgnoreCase("all")){
            sessionManager.setCitySession(objChangeCItyId);
            startActivity(new Intent(mContext,AllIndiaActivity.class));
            finish();
        }else	if (objChangeCItyId.equals(sessionManager.getCitySession())){
            //Don't execute any life cycle methods again if selected city is same
        }else {
            sessionManager.setCitySession(objChangeCItyId);
            //1.Close Drwer
            if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.closeDrawer(GravityCompat.START);

                // The reload request is built from a fresh map of city, "Property" and the session
                // purpose. filterHashMap is changed only to carry the new city and lose its region
                // for later searches.
                if (filterHashMap.size() > 0) {
                    resetRecyclerViews();
                    if(filterHashMap.containsKey("city_id")){
                        filterHashMap.put("city_id",sessionManager.getCitySession());
                    }
                    if(filterHashMap.containsKey("region")){
                        filterHashMap.remove("region");
                    }


                    Map<String, String> params = new HashMap<>();
                    params.put("city_id",sessionManager.getCitySession());
                    params.put("item_type","Property");
                    params.put("property_purpose",sessionManager.getPurposeSession());
                    JSONObject jsonOBj = new JSONObject(params);
                    filterOptions = jsonOBj.toString();

                    getInitialSearchList(filterOptions,"from_nav_city_spinner");
                    // Relaunches this screen with its launch intent after the direct search
                    // request has been queued.
                    startActivity(getIntent());
                }
            }
        }
    }

    /**
     * A pull stops the spinner at once and relaunches this screen with no transition animation.
     */
    private void refreshActivity() {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * A second back press within 2000 ms runs the normal back handling and then brings up the home
     * screen. The first press only sets the flag and shows a toast, and a delayed task clears the
     * flag.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // new Handler() uses the main thread's looper here, so the flag is cleared on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.toolbar_basic_menu_dark, menu);
        return true;
    }

    /**
     * The search item opens the region picker for a result, the same way the search label does;
     * the method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.tBar_search:
                Intent goFilterIntent = new Intent(mContext, FilterSearchList.class);
                goFilterIntent.putExtra("from_activity", IURListing.class);
                goFilterIntent.putExtra("city_id", sessionManager.getCitySession());
                startActivityForResult(goFilterIntent, AppConstants.REQUEST_CODE_FILTER_ADD_MORE);
                break;

        }
        return true;
    }

    /**
     * Each history tab opens its list screen with a plain startActivity and no flags.
     */
    @Override
    public void bottomNavClick(AHBottomNavigation bottomNavigation) {
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext, UserSearchActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, ViewedPropertiesActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(mContext, ShortlistedActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, ContactedActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(mContext, NewSiteVisitActivity.class));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * A project key that passes sanatizeString opens the microsite; cards without projectKey are
     * ignored.
     */
    @Override
    public void onViewMicrositeClick(JSONObject jobjData) {
        if (jobjData.has("projectKey")) {
            try {
                String projectKey = jobjData.get("projectKey").toString().trim();
                if (basicValidations.sanatizeString(projectKey)) {
                    getMicrositeDetails(projectKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //##########Advertiser dialog Started##########
    @Override
    public void onShowAdvertiserDialogInterface(JSONObject jobjData) {
        try {
            if (jobjData.has("projectID")) {
                String projectKey = jobjData.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectKey)) {
                    Intent advertiserIntent = new Intent(mContext, AdvertiserActivity.class);
                    advertiserIntent.putExtra("project_id", projectKey);
                    startActivity(advertiserIntent);


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //##########Advertiser dialog ended##########

    /**
     * Firebase Classes
     */
    @Override
    protected void onResume() {
        super.onResume();

        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.IURListing), null /* class override */);
    }

    private void mFirebaseFeaturedSearchTracking(String selectedRegionID, String regionName, String regionType) {
        new FeaturedSearchTracking(selectedRegionID, regionName, regionType, sessionManager).doTrack();
    }

    /**
     * The server flag must be "1" and the session flag "0", meaning the dialog has not been
     * dismissed before; only then is it scheduled.
     */
    private void showFeedbackDialog() {
        if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
            if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                feedbackDialogHandler();
            }
        }
    }

    /**
     * Posts the dialog after AppConstants.FEED_BACK_DIALOG_DELAY_TIME_120SEC. The isFinishing
     * check stops a late post from showing a dialog over a closing activity.
     */
    private void feedbackDialogHandler() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_120SEC);
    }

    /**
     * Builds a non-cancelable dialog with rate, feedback and close actions, each of which
     * dismisses it through hideFeedbackDialog.
     */
    @Override
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView gotoGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIcon = feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedBackSite = feedbackDialog.findViewById(R.id.goto_feedback);
            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    String appPackageName = "com.garvivik.homeseekerpropsearch";
                    try {
                        // Tries the store app's market link first and falls back to the web page
                        // when no activity can handle it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                }
            });
            gotoFeedBackSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideFeedbackDialog();

                }
            });

            feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            feedbackDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Opens the in-app feedback form.
     */
    @Override
    public void openFeedBackForm() {
        if (mContext != null) {
            Intent goFeedbackformIntent = new Intent(mContext, FeedbackActivity.class);
            startActivity(goFeedbackformIntent);
        }
    }

    /**
     * Acts only when a dialog is on screen, and then marks the dialog as seen so
     * showFeedbackDialog and the page check do not open it again.
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }

    /**
     * getSearchList calls this before each scroll request. pageCount is 1 after the first page and
     * 2 after the first scroll page, so it equals 3 at the start of the third scroll load. Any
     * showing dialog is hidden first, which marks it seen, so a dialog already on screen is not
     * opened twice.
     */
    private void openGooglePlayRatingDialogByPage() {
        if (pageCount != 0 && pageCount == 3) {
            hideFeedbackDialog();
            if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1"))
                if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                    openGooglePlayRatingDialog();
                }
        }
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }

}
