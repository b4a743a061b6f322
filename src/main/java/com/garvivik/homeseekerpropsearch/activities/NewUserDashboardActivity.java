/*
 * Builds the city landing screen of a property search app and fills it from many independent
 * Volley requests started in onCreate. Each section request shows a shimmer placeholder and posts
 * the session city. Several also post a page_type of "commercial" or "residential", taken from the
 * parent purpose in sessionManager. The response's JSON objects are appended to a section list and
 * bound to a horizontal RecyclerView, or the section's wrapper is hidden when the list is empty.
 * Purpose radios, pull-to-refresh, the home tab and some onResume checks rewrite the session and
 * relaunch this activity with getIntent() rather than reloading sections in place. A logged-in
 * user also triggers profile, PYP-session, sync and stats requests, and shortlist toggles post to
 * the server and are mirrored into local SQLite tables.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.deals.HotDealsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.activities.luxury.LuxuryActivity;
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PostYourRequirementActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ContactedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.NewSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ShortlistedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserSearchActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ViewedPropertiesActivity;
import com.garvivik.homeseekerpropsearch.adapter.FeaturedAgentRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.PopularBuilderRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.TrendingLocalityRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.homepage.InventoryAdapter;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterListingHorizontalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSignatureHelper;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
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
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.poster.DashboardActivity;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;
import com.garvivik.homeseekerpropsearch.tracking.FilterPageTriggerTracking;
import com.garvivik.homeseekerpropsearch.tracking.FlashSaleClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.PYPButtonTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
 * Each adapter built in the show* methods receives this activity as its callback target, so clicks
 * inside the horizontal lists land in the interface methods implemented further down: shortlist
 * toggles, contact and site-visit actions, offers, microsites and advertiser details. The helpers
 * read throughout, such as sessionManager, basicValidations, loginUser, cityModel, dbShortlist,
 * dbUser and dbSeekerStats, are not declared here and are inherited from BaseSeekerActivity.
 */
public class NewUserDashboardActivity extends BaseSeekerActivity
        implements NavigationInterface, RecyclerItemClickInterface,
        SearchCollectionClickListener, ActionClickInterface, ShortlistClickInterface,
        OfferClickInterface, MicrositeClickInterface, AdvertiserDialogInterface {

    //region PROPERTY LIST ,BUNDLE LIST
    List<JSONObject> projectOfMonthList = new ArrayList<>();
    /**
     * Each list backs one horizontal RecyclerView. The show* methods append parsed JSON objects to
     * it and hand the same list instance to a new adapter. Only the five posted-by lists are
     * cleared before a re-fetch, in the posted_by_radio_group listener. The others are only
     * appended to, by the requests started from onCreate, so a second response for the same
     * section would add its items after the first set.
     */
    List<JSONObject> projectGalleyList = new ArrayList<>();
    List<JSONObject> hotDealsList = new ArrayList<>();
    List<JSONObject> trendingLocalityList = new ArrayList<>();
    List<JSONObject> featuredAgentList = new ArrayList<>();
    List<JSONObject> popularBuilderList = new ArrayList<>();
    List<JSONObject> recentBuilderPropList = new ArrayList<>();
    List<JSONObject> recentAgentPropList = new ArrayList<>();
    List<JSONObject> rentAgentPostedByList = new ArrayList<>();
    List<JSONObject> recentOwnerPropList = new ArrayList<>();
    List<JSONObject> rentOwnerPostedByList = new ArrayList<>();
    List<JSONObject> homeExclusiveBundleList = new ArrayList<>();
    List<JSONObject> homeRecommendationList = new ArrayList<>();
    List<JSONObject> propertyDealsList = new ArrayList<>();
    //endregion

    //region ANIMATION DECLARATIONS
    Animation fade_splash_animation;
    //endregion

    //region VIEW DECLARATION
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;

    // app_bar_layout
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    /**
     * The toolbar is handed to both setupToolbar and setNavigationDrawer in onCreate, so the
     * drawer toggle attaches to this same bar.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * This tab bar holds the home-level tabs whose five positions are handled in
     * setMenuBottomClickListener. It is a separate view from bottomNav (ah_bottom_nav), whose
     * positions open the user history screens via bottomNavClick.
     */
    @BindView(R.id.menu_bottom_nav)
    AHBottomNavigation menu_bottom_nav;

    // search_in_toolbar_wrapper
    @BindView(R.id.toolbar_search_edittext)
    TextView toolbar_search_edittext;

    // home search bar wrapper
    @BindView(R.id.dashboard_search_wrapper)
    LinearLayout dashboard_search_wrapper;

    /**
     * Its text is only a hint chosen by setHomepageLabel and the purpose radio listener, and
     * toolbar_search_edittext always receives the same string. Tapping the surrounding frame opens
     * FilterActivity, so nothing is typed here.
     */
    @BindView(R.id.dash_search_edittext)
    TextView dash_search_edittext;

    /**
     * Besides opening the filter screen when tapped, this frame's on-screen visibility drives
     * toggleToolbarLayout. While any part of it is visible, the toolbar shows the logo; once it
     * scrolls out, the toolbar search takes its place.
     */
    @BindView(R.id.search_framelayout)
    FrameLayout search_framelayout;

    /**
     * The group's listener in setHomepageLabel matches on the lowercase text of the checked button
     * ("buy", "rent", "commercial", "nri/luxury", "pg"). The button labels in the layout are
     * therefore part of the logic, and renaming one silently disables its branch.
     */
    @BindView(R.id.filter_radio_purpose)
    RadioGroup filter_radio_purpose;

    @BindView(R.id.filter_radio_sell)
    RadioButton filter_radio_sell;

    @BindView(R.id.filter_radio_rent)
    RadioButton filter_radio_rent;

    @BindView(R.id.filter_radio_commercial)
    RadioButton filter_radio_commercial;

    /**
     * Shown only when the session's PG menu flag equals "1", as set by pgMenuOption in onCreate.
     */
    @BindView(R.id.filter_radio_pg)
    RadioButton filter_radio_pg;

    /**
     * onResume relaunches the activity whenever this button is checked. Selecting it opens
     * LuxuryActivity, and returning here then rebuilds the page so the radio state comes from the
     * session again.
     */
    @BindView(R.id.filter_radio_nri_luxury)
    RadioButton filter_radio_nri_luxury;

    //Post your Requirement
    @BindView(R.id.post_your_req)
    TextView post_your_req;

    // pyp box
    @BindView(R.id.dash_pyp)
    TextView dash_pyp;

    /**
     * Each of the four banner frames starts in its layout visibility and is shown or hidden only
     * by parseBannersData through setBannerSection1..4. A section that receives no matching banner
     * in the response is left untouched.
     */
    @BindView(R.id.banner_section_1)
    FrameLayout banner_section_1;

    @BindView(R.id.banner_section_1_image)
    ImageView banner_section_1_image;

    // finds suitable property
    @BindView(R.id.home_page_label)
    TextView home_page_label;

    // navigation view
    @BindView(R.id.navigation_view)
    NavigationView navigation_view;

    // swiperefresh
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    /**
     * The scroll view's change listener, set in toggleToolbarLayout, is the only place the
     * toolbar's logo and search are swapped.
     */
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;

    // curated_collection_horizontal_scroll_wrapper
    @BindView(R.id.curated_collection_horizontal_scroll_wrapper)
    HorizontalScrollView curated_collection_horizontal_scroll_wrapper;

    // about hol
    @BindView(R.id.about_hol_wrapper)
    LinearLayout about_hol_wrapper;

    @BindView(R.id.about_hol_title)
    TextView about_hol_title;

    @BindView(R.id.about_hol_content)
    TextView about_hol_content;

    // Seller
    @BindView(R.id.curated_sale_card)
    CardView curated_sale_card;

    @BindView(R.id.curated_sale_count)
    TextView curated_sale_count;

    @BindView(R.id.curated_sale_label)
    TextView curated_sale_label;

    // Rent
    @BindView(R.id.curated_rent_card)
    CardView curated_rent_card;

    @BindView(R.id.curated_rent_count)
    TextView curated_rent_count;

    @BindView(R.id.curated_rent_label)
    TextView curated_rent_label;

    // Project
    @BindView(R.id.curated_project_card)
    CardView curated_project_card;

    @BindView(R.id.curated_project_count)
    TextView curated_project_count;

    @BindView(R.id.curated_project_label)
    TextView curated_project_label;

    // project_of_the_month_wrapper
    @BindView(R.id.project_of_the_month_wrapper)
    LinearLayout project_of_the_month_wrapper;

    @BindView(R.id.dash_project_of_the_month_recycler_view)
    RecyclerView dash_project_of_the_month_recycler_view;

    // project_gallery_wrapper
    @BindView(R.id.project_gallery_wrapper)
    LinearLayout project_gallery_wrapper;

    @BindView(R.id.dash_gallery_proj_recycler_view)
    RecyclerView dash_gallery_proj_recycler_view;

    // hot_deals_wrapper
    @BindView(R.id.hot_deals_wrapper)
    LinearLayout hot_deals_wrapper;

    @BindView(R.id.dash_hot_deals_recycler_view)
    RecyclerView dash_hot_deals_recycler_view;

    @BindView(R.id.shimmer_hot_deals)
    ShimmerFrameLayout shimmer_hot_deals;

    // property_deals_wrapper
    @BindView(R.id.property_deals_wrapper)
    LinearLayout property_deals_wrapper;

    @BindView(R.id.dash_property_deals_recycler_view)
    RecyclerView dash_property_deals_recycler_view;

    @BindView(R.id.view_all_property_deals)
    TextView view_all_property_deals;

    // banner 2
    @BindView(R.id.banner_section_2)
    FrameLayout banner_section_2;

    @BindView(R.id.banner_section_2_image)
    ImageView banner_section_2_image;

    /**
     * The only banner shimmer. getBanners shows it before the banner request and hides it in the
     * success callback, whichever sections the response fills.
     */
    @BindView(R.id.shimmer_banner_2)
    ShimmerFrameLayout shimmer_banner_2;

    // home recommendations
    @BindView(R.id.home_recommendation_wrapper)
    LinearLayout home_recommendation_wrapper;

    @BindView(R.id.home_view_all_recommendation)
    TextView home_view_all_recommendation;

    @BindView(R.id.home_recommeded_prop_recycler_view)
    RecyclerView home_recommeded_prop_recycler_view;

    // shimmer
    @BindView(R.id.shimmer_curated_collection)
    ShimmerFrameLayout shimmer_curated_collection;

    @BindView(R.id.shimmer_project_month)
    ShimmerFrameLayout shimmer_project_month;

    @BindView(R.id.shimmer_project_gallery)
    ShimmerFrameLayout shimmer_project_gallery;

    @BindView(R.id.shimmer_posted_by)
    ShimmerFrameLayout shimmer_posted_by;

    @BindView(R.id.shimmer_property_deals)
    ShimmerFrameLayout shimmer_property_deals;

    @BindView(R.id.shimmer_home_rec_properties)
    ShimmerFrameLayout shimmer_home_rec_properties;

    // banner 3
    @BindView(R.id.banner_section_3)
    FrameLayout banner_section_3;

    @BindView(R.id.banner_section_3_image)
    ImageView banner_section_3_image;

    // posted_by_radio_group
    @BindView(R.id.posted_by_radio_group)
    RadioGroup posted_by_radio_group;

    /**
     * The builder, agent, owner, rent-agent and rent-owner radios share one RecyclerView
     * (dash_latest_properties_recycler_view) and one shimmer. The group's listener in
     * setPostedByButtons decides which list and request each one maps to.
     */
    @BindView(R.id.posted_builder_radio)
    RadioButton posted_builder_radio;

    @BindView(R.id.posted_agent_radio)
    RadioButton posted_agent_radio;

    @BindView(R.id.posted_owner_radio)
    RadioButton posted_owner_radio;

    @BindView(R.id.posted_rent_agent_radio)
    RadioButton posted_rent_agent_radio;

    @BindView(R.id.posted_rent_owner_radio)
    RadioButton posted_rent_owner_radio;

    // dash_latest_properties_recycler_view
    @BindView(R.id.dash_latest_properties_recycler_view)
    RecyclerView dash_latest_properties_recycler_view;

    /**
     * The same message view is reused by the builder, agent and owner responses, with a different
     * empty-state text for each. A later non-empty response hides it again.
     */
    @BindView(R.id.posted_by_message)
    TextView posted_by_message;

    @BindView(R.id.trending_localities_wrapper)
    LinearLayout trending_localities_wrapper;

    @BindView(R.id.trending_loc_label)
    TextView trending_loc_label;

    // dash_trending_localities_recycler_view
    @BindView(R.id.dash_trending_localities_recycler_view)
    RecyclerView dash_trending_localities_recycler_view;

    // featured_agent_wrapper
    @BindView(R.id.featured_agent_wrapper)
    LinearLayout featured_agent_wrapper;

    @BindView(R.id.featured_agent_label)
    TextView featured_agent_label;

    @BindView(R.id.dash_featured_agent_recycler_view)
    RecyclerView dash_featured_agent_recycler_view;

    // popular_builder_wrapper
    @BindView(R.id.popular_builder_wrapper)
    LinearLayout popular_builder_wrapper;

    @BindView(R.id.popular_builder_label)
    TextView popular_builder_label;

    @BindView(R.id.dash_popular_builder_recycler_view)
    RecyclerView dash_popular_builder_recycler_view;

    // banner 4
    @BindView(R.id.banner_section_4)
    FrameLayout banner_section_4;

    @BindView(R.id.banner_section_4_image)
    ImageView banner_section_4_image;

    // Luxury
    @BindView(R.id.luxury_banner_button)
    TextView luxury_banner_button;

    // PYP
    @BindView(R.id.pyp_banner_button)
    TextView pyp_banner_button;

    // buy_package_banner_button
    @BindView(R.id.buy_package_banner_button)
    TextView buy_package_banner_button;

    /**
     * The logo wrapper and the toolbar search wrapper are kept mutually exclusive by
     * toggleToolbarLayout. One is VISIBLE whenever the other is GONE, after the first scroll
     * event.
     */
    @BindView(R.id.logo_image_wrapper)
    FrameLayout logo_image_wrapper;

    @BindView(R.id.search_in_toolbar_wrapper)
    FrameLayout search_in_toolbar_wrapper;

    // hso_banner_button
    @BindView(R.id.hso_banner_button)
    TextView hso_banner_button;

    // go_virtual_banner_button
    @BindView(R.id.go_virtual_banner_button)
    TextView go_virtual_banner_button;

    @BindView(R.id.listing_indicator_trending_loc)
    ImageView listing_indicator_trending_loc;

    @BindView(R.id.listing_indicator_feature_agent)
    ImageView listing_indicator_feature_agent;

    @BindView(R.id.listing_indicator_popular_builder)
    ImageView listing_indicator_popular_builder;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;

    /**
     * Filled by greetUser only when a logged-in user has a non-empty name; it is hidden otherwise.
     */
    @BindView(R.id.welcome_user)
    TextView welcome_user;

    /**
     * This checkbox serves as the Read More / Read Less toggle for the about-city text. It is made
     * visible by setAboutCity only when the about text exceeds 800 characters.
     */
    @BindView(R.id.read_more_hol)
    CheckBox read_more_hol;

    /**
     * This bar is wired in initPage through the BottomNavigation helper, and bottomNavClick maps
     * its five positions to the search, viewed, shortlisted, contacted and site-visit screens.
     */
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation bottomNav;
    //endregion

    //region HELPER DECLARATIONS
    private final Context mContext = this;
    /**
     * Assigned in initPage. recordScreenView reads it, so that method depends on initPage having
     * run first.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * This helper is created in initPage and used to configure bottomNav before its tab listener
     * is attached.
     */
    BottomNavigation bottomNavigation;
    private final String TITLE = " "; // space on purpose
    /**
     * These keys are shared by the POST bodies and by the extra_search_filters maps handed to
     * IURListing. Changing one string changes both the server parameter name and the filter key
     * the listing screen receives.
     */
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_ITEM_TYPE = "item_type";
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_PAGE_TYPE = "page_type";

    /**
     * A string because the value goes straight into form parameters. It is used for the builder,
     * recommendation and footer requests. The agent and owner requests pass their own literal
     * "10", so changing this constant does not change them.
     */
    final String LIMIT = "10";
    /**
     * The limit sent with each of the three getInventory calls. The offset is fixed at "0", so
     * only the first page of each inventory is ever requested.
     */
    final String INVENTORY_LIMIT = "50";

    /**
     * This flag is set by the first back press and cleared by a Handler 2000 ms later. A second
     * press while it is true leaves the app through the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    //endregion

    //region VALUE DECLARATIONS
    boolean isSection1Taken = false;
    /**
     * Once a banner for the session city claims a section, the matching flag blocks any later city
     * "0" banner for that section. Arrival order still matters: a city "0" banner that comes
     * before the city-specific one is drawn first and then replaced, because both go into the same
     * views. The flags are never reset on this instance.
     */
    boolean isSection2Taken = false;
    boolean isSection3Taken = false;
    boolean isSection4Taken = false;
    /**
     * Written every time sortPropertyAction builds its request body and read later by
     * offlineShortlistAction. A logged-out shortlist is therefore saved with the date of the most
     * recently built shortlist request.
     */
    String shortlistDate;
    //endregion

    //region CONFIGURABLE LAYOUT DECLARATIONS
    Button btn_sign_out;
    //endregion

    //region ONCREATE METHOD
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. setContentView must come before ButterKnife.bind or the
        // @BindView fields stay null. initMain(mContext) runs before any of the inherited helpers
        // are read, and the section loaders that follow depend on the city and purpose held in the
        // session.
        super.onCreate(savedInstanceState);
        // Inflating this layout is what provides every view ID bound above. A layout that lacks
        // one of those IDs makes ButterKnife.bind throw for that required binding.
        setContentView(R.layout.navigation_drawer_new_user_dashboard);
        ButterKnife.bind(this);
        //region INITIALISATION OF HELPERS
        // initiate helpers
        initMain(mContext);
        //endregion

        //change status bar bg
        changeStatusBarBg(true);
        //setup toolbar
        setupToolbar(toolbar, TITLE);
        // The drawer is attached to the same toolbar set up just before. appSignOut later looks up
        // the sign-out button inside this navigation view's first header.
        setNavigationDrawer(mContext, drawer_layout, toolbar, navigation_view);

        //region interface method call functions
        // INITIALISATION
        initPage();

        //refresh activity
        refreshActivity();

        // get key hash of the android application
        getKeyHash();

        //App Sign Out
        appSignOut();

        // show or hide pg menu
        pgMenuOption();

        // set purpose on home page label
        setHomepagePurposeLabel();

        // home page label
        setHomepageLabel();

        // PYP Banner
        setPYPBanner(pyp_banner_button);

        // buy_package_banner_button
        setBuyPackages(buy_package_banner_button);

        // LUXURY BANNER
        setLuxuryBanner(luxury_banner_button);

        // HSO Banner
        setHSOBanner(hso_banner_button);

        // Go Virtual Banner
        setGoVirtualBanner(go_virtual_banner_button);

        // dynamic banner uses Map to send param
        getBanners("app_landing_page", sessionManager.getCitySession(), "512X150");

        // curated collection for the city
        loadCuratedCollection();

        // loads all 3 inventories and, for residential, the property deals
        loadInventories();

        // recent projects posted by builders
        getRecentPostedByBuilder(sessionManager.getCitySession(), LIMIT);

        // when there is user interaction
        setPostedByButtons();

        // loginuser ... home recommendations
        setupRecommendation();

        // trending locality
        getFooterListing("https://www.propertyportal.example/apis/v1/home/get_trending_localities", sessionManager.getCitySession(), LIMIT);

        // featured agents
        getFooterListing("https://www.propertyportal.example/apis/v1/home/get_featured_agents", sessionManager.getCitySession(), LIMIT);

        // popular builders
        getFooterListing("https://www.propertyportal.example/apis/v1/home/get_popular_builders", sessionManager.getCitySession(), LIMIT);

        // POST YOUR REQUIREMENTS DIALOG BOX
        initPostYourRequirement();

        // GREET USER
        greetUser();

        // for a logged-in user: refresh user details, pyp session, sync and stats
        loginBasedAction();


        // show/hide toolbar layout based on search
        toggleToolbarLayout();

        // trigger in-app message when landing page loads
        triggerInAppMessage();

        // track screen with firebase
        mFirebaseScreenTracking();
        //endregion
    }
    //endregion

    private void loadCuratedCollection() {
        // Nothing is requested when the purpose session fails basicValidations.sanatizeString. The
        // curated row then keeps its layout visibility and the shimmer stays in its initial state.
        if (basicValidations.sanatizeString(sessionManager.getPurposeSession())) {
            // Only a parent purpose of "commercial" selects the commercial page type.
            // "residential", "pg" and any other value fall to the residential request.
            if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                // call with commercial as page type
                getCuratedCollection(sessionManager.getCitySession(), "commercial");
            } else {
                // call with residential as page type
                getCuratedCollection(sessionManager.getCitySession(), "residential");
            }
        }
    }

    //region GET CURATED COLLECTION
    private void getCuratedCollection(String cityID, final String pageType) {
        // The row is hidden and its shimmer shown before the request is queued. Only a 200
        // response swaps them back, so a non-200 body, a malformed body or a network error leaves
        // the shimmer showing with an error dialog on top.
        curated_collection_horizontal_scroll_wrapper.setVisibility(View.GONE);
        shimmer_curated_collection.setVisibility(View.VISIBLE);
        // The cityID and pageType parameters are captured by the anonymous request and read when
        // Volley builds the body, not when the request is created.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/home/get_curated_collection", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getCuratedCollection: ==>%s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Reading the code through get(...).toString() accepts either a JSON number or
                    // a JSON string: 200 and "200" both become "200" before the comparison. A
                    // missing response_code throws JSONException, which ends in the catch below.
                    String responseCode = object.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        curated_collection_horizontal_scroll_wrapper.setVisibility(View.VISIBLE);
                        shimmer_curated_collection.setVisibility(View.GONE);
                        showCuratedCollection(object, pageType);
                    } else {
                        // The server's own description is shown when the body has one. Otherwise a
                        // generic message is shown, and the same dialog is used for any non-200
                        // code.
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks response_code, ends here with a
                    // generic dialog. Only the debug log distinguishes this from a server-reported
                    // error.
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Network failures and HTTP error statuses come here. showVolleyErrorResponse is
                // inherited, and nothing in this callback restores the curated row or hides its
                // shimmer.
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and sends the map
                // form-encoded. The values are the captured arguments, for example city_id set to
                // the session city and page_type set to "residential".
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                params.put(KEY_PAGE_TYPE, pageType);
                Timber.d("currated_param: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Disabling the cache makes each launch hit the network, so a relaunch via getIntent()
        // always gets fresh curated counts.
        jsonObjReq.setShouldCache(false);
        // Volley's DefaultRetryPolicy here means a 10 000 ms first timeout and one retry. The
        // backoff multiplier of 1.0 grows the timeout by its own size, so the retry waits 10 000 +
        // 10 000 × 1.0 = 20 000 ms before the error listener fires.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // Queuing is asynchronous and Volley delivers the callbacks on the main thread. That is
        // what allows the listeners above to touch views directly.
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }
    //endregion

    //region SHOW CURATED COLLECTION
    private void showCuratedCollection(JSONObject object, final String pageType) {
        // Only a data value that is a JSONObject is handled. A missing data key, or data sent as
        // an array, leaves all three curated cards and the about section in their layout state.
        if (object.has("data")) {
            JSONObject data_json;
            try {
                if (object.get("data") instanceof JSONObject) {
                    data_json = object.getJSONObject("data");

                    // sale, project, cityName, cityID and about are all read with get(), which
                    // throws JSONException when a key is missing. One absent key abandons the rest
                    // of the method, including the rent card and the about section.
                    String sale = data_json.get("sale").toString().trim();
                    String rent;
                    String lease;
                    String project = data_json.get("project").toString().trim();
                    String cityName = data_json.get("cityName").toString().trim();
                    data_json.get("cityID").toString().trim();
                    String about = data_json.get("about").toString().trim();

                    // shows if data available
                    if (basicValidations.sanatizeString(sale) && Integer.valueOf(sale) > 0) {
                        // A card is shown only for a count that passes sanatizeString and parses
                        // to a number above zero. The number is parsed with Integer.valueOf, so
                        // the count must be sent as plain digits.
                        curated_sale_card.setVisibility(View.VISIBLE);
                        // The displayed count is the server value with a "+" suffix; for example,
                        // a sale value of "1250" renders as "1250+".
                        curated_sale_count.setText(sale + "+");
                        curated_sale_label.setText("Properties for Sale in " + "\n" + basicValidations.capitalizeFirstAlpha(cityName));

                        curated_sale_card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The filter map is built when the card is tapped. It reads the
                                // city from the session at that moment rather than the cityID in
                                // this response, and it is passed to IURListing as a Serializable
                                // HashMap under "extra_search_filters".
                                HashMap<String, String> params = new HashMap<>();
                                params.put(KEY_PROPERTY_PURPOSE, "Sell");
                                params.put(KEY_ITEM_TYPE, "property");
                                params.put(KEY_CITY_ID, sessionManager.getCitySession());
                                params.put(KEY_PAGE_TYPE, pageType);
                                Intent loadMore = new Intent(mContext, IURListing.class);
                                loadMore.putExtra("extra_search_filters", params);
                                startActivity(loadMore);
                            }
                        });
                    } else {
                        curated_sale_card.setVisibility(View.GONE);
                    }

                    // The middle card changes meaning with the page type. Commercial pages read
                    // the "lease" key and label it for lease; residential pages read "rent". Any
                    // other page type hides the card. loadCuratedCollection only ever passes
                    // "commercial" or "residential".
                    if (pageType.equalsIgnoreCase("commercial")) {
                        // Because lease is read only on commercial pages, a residential response
                        // does not need a lease key, and the reverse holds for rent.
                        lease = data_json.get("lease").toString().trim();
                        if (basicValidations.sanatizeString(lease) && Integer.valueOf(lease) > 0) {
                            curated_rent_card.setVisibility(View.VISIBLE);
                            curated_rent_count.setText(lease + "+");
                            curated_rent_label.setText("Properties for Lease in " + "\n" + basicValidations.capitalizeFirstAlpha(cityName));
                        } else {
                            curated_rent_card.setVisibility(View.GONE);
                        }

                    } else if (pageType.equalsIgnoreCase("residential")) {
                        rent = data_json.get("rent").toString().trim();
                        if (basicValidations.sanatizeString(rent) && Integer.valueOf(rent) > 0) {
                            curated_rent_card.setVisibility(View.VISIBLE);
                            curated_rent_count.setText(rent + "+");
                            curated_rent_label.setText("Properties for Rent in " + "\n" + basicValidations.capitalizeFirstAlpha(cityName));
                        } else {
                            curated_rent_card.setVisibility(View.GONE);
                        }
                    } else {
                        // A page type other than the two known ones hides the middle card without
                        // reading either count.
                        curated_rent_card.setVisibility(View.GONE);
                    }
                    // This listener is attached whether or not the card was made visible. The
                    // click sends "Lease" for commercial pages and "Rent" for all others, so it
                    // stays consistent with the count chosen above.
                    curated_rent_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> params = new HashMap<>();
                            if (pageType.equalsIgnoreCase("commercial")) {
                                params.put(KEY_PROPERTY_PURPOSE, "Lease");
                            } else {
                                params.put(KEY_PROPERTY_PURPOSE, "Rent");
                            }
                            params.put(KEY_ITEM_TYPE, "property");
                            params.put(KEY_CITY_ID, sessionManager.getCitySession());
                            params.put(KEY_PAGE_TYPE, pageType);
                            Intent loadMore = new Intent(mContext, IURListing.class);
                            loadMore.putExtra("extra_search_filters", params);
                            startActivity(loadMore);
                        }
                    });

                    // if data available show it
                    if (basicValidations.sanatizeString(project) && Integer.valueOf(project) > 0) {
                        // The project card follows the same rule as the sale card: it is shown
                        // only for a positive count that parses as an integer.
                        curated_project_card.setVisibility(View.VISIBLE);
                        curated_project_count.setText(project + "+");
                        curated_project_label.setText("New Projects in " + "\n" + basicValidations.capitalizeFirstAlpha(cityName));

                        curated_project_card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Projects are requested with item_type "project" and purpose
                                // "Sell". The extra below asks the listing for a descending date
                                // sort, so the newest projects come first.
                                HashMap<String, String> params = new HashMap<>();
                                params.put(KEY_PROPERTY_PURPOSE, "Sell");
                                params.put(KEY_ITEM_TYPE, "project");
                                params.put(KEY_CITY_ID, sessionManager.getCitySession());
                                params.put(KEY_PAGE_TYPE, pageType);
                                Intent loadMore = new Intent(mContext, IURListing.class);
                                loadMore.putExtra("extra_search_filters", params);
                                loadMore.putExtra("extra_sort_new_projects", "date/orderby/desc");
                                startActivity(loadMore);
                            }
                        });
                    } else {
                        curated_project_card.setVisibility(View.GONE);
                    }

                    // The about section is set only when both the text and the city name pass
                    // sanatizeString. Otherwise about_hol_wrapper keeps its current visibility,
                    // because the hiding branch inside setAboutCity is never reached from here.
                    if (basicValidations.sanatizeString(about) && basicValidations.sanatizeString(cityName)) {
                        // finally set about city
                        setAboutCity(about, cityName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The city name is capitalised and placed into the title through Html.fromHtml. The about body
     * goes through setTextViewHTML, so its links open via openWithCustomTabs.
     */
    public void setAboutCity(final String about, String Cityname) {
        if (basicValidations.sanatizeString(about)) {
            about_hol_wrapper.setVisibility(View.VISIBLE);

            //set about
            about_hol_title.setText(Html.fromHtml("About " + basicValidations.capitalizeFirstAlpha(Cityname)));

            String more_string;
            // The 800-character cut is applied to the raw HTML string, before any tags are parsed.
            // For example, a 1 200-character about text shows its first 800 characters plus "..."
            // together with the Read More checkbox, while a 500-character text is shown whole with
            // the checkbox hidden.
            if (about.length() > 800) {

                more_string = about.substring(0, 800) + "...";

                // The checkbox is made visible only on this branch. Its listener is attached once
                // per call and captures both the full text and the truncated more_string.
                read_more_hol.setVisibility(View.VISIBLE);
                setTextViewHTML(about_hol_content, more_string);


                // on user check show all
                read_more_hol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Toggling uses a plain two-pass Html.fromHtml rather than
                        // setTextViewHTML. After the first toggle, links keep their default
                        // URLSpan behaviour instead of the custom-tab spans installed initially,
                        // while the LinkMovementMethod set earlier stays in place.
                        if (b) {
                            read_more_hol.setText("Read Less");
                            about_hol_content.setText(Html.fromHtml(Html.fromHtml(about).toString()));
                        } else {
                            read_more_hol.setText("Read More");
                            about_hol_content.setText(Html.fromHtml(Html.fromHtml(more_string).toString()));
                        }
                    }
                });

            } else {
                // The checkbox is hidden so a short text has no toggle, and its listener is not
                // attached on this path.
                read_more_hol.setVisibility(View.GONE);
                setTextViewHTML(about_hol_content, about);
            }
        } else {
            // Reached only when about fails sanatizeString. The caller already checks that, so
            // from showCuratedCollection this branch is not taken.
            about_hol_wrapper.setVisibility(View.GONE);
        }

    }

    /**
     * Each URLSpan is replaced in place by a ClickableSpan over the same range and with the same
     * flags. The span's start, end and flags are captured before it is removed, because after
     * removeSpan the builder no longer reports them.
     */
    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // open the link in custom tabs
                openWithCustomTabs(span.getURL());
            }
        };
        // The new span is added before the old one is removed, so the text range never lacks a
        // span during the swap.
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the original URLSpan stops LinkMovementMethod from also opening the link in the
        // default way. A tap then triggers only openWithCustomTabs.
        strBuilder.removeSpan(span);
    }

    public void setTextViewHTML(TextView text, String html) {
        // This makes two passes. The inner fromHtml turns escaped markup into literal tags, and
        // its toString() drops any spans; the outer pass then parses those tags. For "&lt;a
        // href='x'&gt;map&lt;/a&gt;", the first pass gives the text "<a href='x'>map</a>" and the
        // second a URLSpan over "map". Unescaped markup in the input is consumed by the first
        // pass, so its formatting does not survive.
        CharSequence sequence = Html.fromHtml(Html.fromHtml(html).toString());
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Searching from 0 to the full length collects every URLSpan produced by the second
        // fromHtml pass. A text with no anchors yields an empty array, and the loop does nothing.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod a TextView does not route taps to ClickableSpans, so the
        // links installed above would display but not respond.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
    //endregion

    //region GET INVENTORY , SHOW INVENTORY
    private void loadInventories() {
        // The purpose session guard matches loadCuratedCollection, so with an empty purpose none
        // of the inventory or property-deal requests run and their shimmers keep their layout
        // state.
        if (basicValidations.sanatizeString(sessionManager.getPurposeSession())) {
            if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                // commercial inventories
                getInventory(sessionManager.getCitySession(), "20", INVENTORY_LIMIT);
                // Each call is independent and lands in its own section. getInventory maps 20 and
                // 2 to project of the month, 19 and 1 to the gallery, and 21 and 3 to hot
                // projects, so the commercial and residential sets fill the same three rows.
                getInventory(sessionManager.getCitySession(), "19", INVENTORY_LIMIT);
                getInventory(sessionManager.getCitySession(), "21", INVENTORY_LIMIT);
            } else {
                // residential inventories
                getInventory(sessionManager.getCitySession(), "2", INVENTORY_LIMIT);
                getInventory(sessionManager.getCitySession(), "1", INVENTORY_LIMIT);
                getInventory(sessionManager.getCitySession(), "3", INVENTORY_LIMIT);

                // gets property for residential purpose
                getPropertyDeals(sessionManager.getCitySession());
            }
        }
    }

    /**
     * The screen name comes from a string resource, and ScreenTracking gets the session manager so
     * it can attach session data when doTrack runs.
     */
    private void mFirebaseScreenTracking() {
        // log screen tracking
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.NewUserDashboardActivityKey),
                sessionManager);
        screenTracking.doTrack();
    }

    /**
     * An event is triggered only when messages were suppressed. Suppression is lifted first so the
     * triggered campaign can actually display. If messages were already unsuppressed, this method
     * sends no trigger event.
     */
    private void triggerInAppMessage() {
        if (FirebaseInAppMessaging.getInstance().areMessagesSuppressed()) {
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            // The event name must match the trigger configured for the in-app campaign, since it
            // is the only trigger this screen fires.
            FirebaseInAppMessaging.getInstance().triggerEvent("landing_inapp_msg");
        }
    }

    /**
     * initPage must run before anything that uses bottomNavigation, fade_splash_animation,
     * appSignatureHelper or mFirebaseAnalytics. onCreate calls it right after the toolbar and
     * drawer are set up.
     */
    private void initPage() {
        // initiate bottom menu options
        bottomNavigation = new BottomNavigation(mContext);
        // The helper populates bottomNav's items. bottomNavClick below then replaces the tab
        // listener with this activity's own position mapping.
        bottomNavigation.setupAHBottomNavigationView(bottomNav);
        // Turning off behaviour translation keeps AHBottomNavigation fixed instead of sliding away
        // as the nested scroll view scrolls.
        bottomNav.setBehaviorTranslationEnabled(false);

        /**
         * FUNCTION CALL ON NAVIGATION PANEL TAP
         */
        bottomNavClick(bottomNav);

        // fade animation
        fade_splash_animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_splash_animation);

        // instantiate appsignaturehelper instance
        appSignatureHelper = new AppSignatureHelper(mContext);

        // configAHNavPanel, setupMenuBottomNavPanel and setMenuBottomClickListener must run in
        // this order. The panel is configured and filled before the current item is set and the
        // listener attached.
        configAHNavPanel(menu_bottom_nav);

        setupMenuBottomNavPanel(mContext, menu_bottom_nav);

        setMenuBottomClickListener(mContext, menu_bottom_nav);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * setCurrentItem(0) runs before the listener is registered, so marking Home as selected on
     * start fires no callback. Reversing the two calls would make the Home branch relaunch the
     * activity on every creation.
     */
    private void setMenuBottomClickListener(final Context context, AHBottomNavigation menu_bottom_nav) {
        menu_bottom_nav.setCurrentItem(0);
        menu_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Positions map to Home (relaunch), Shortlist (checked through getMongoStatus
                // first), Filter, user journey and the poster dashboard. Home reuses getIntent()
                // with the transition removed, so the page rebuilds without visible animation.
                switch (position) {
                    // HOME
                    case 0:
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                        break;
                    // SHORTLIST
                    case 1:
                        // get mongo status
                        getMongoStatus(position);
                        break;
                    // FILTER
                    case 2:
                        // NEW_TASK together with CLEAR_TOP means that if FilterActivity already
                        // sits in the task, the activities above it are cleared and that instance
                        // is reused rather than a copy being stacked.
                        Intent filter = new Intent(context, FilterActivity.class);
                        startActivity(filter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    // JOURNEY TRACKING
                    case 3:
                        Intent userJourney = new Intent(context, UserJourneyActivity.class);
                        startActivity(userJourney.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    // POSTER DASHBOARD
                    case 4:
                        Intent pypDashboard = new Intent(context, DashboardActivity.class);
                        startActivity(pypDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                }
                // Returning true tells AHBottomNavigation to accept the selection, so the tapped
                // tab stays highlighted even for positions the switch does not handle.
                return true;
            }
        });
    }

    /**
     * This request uses GET with its own fixed headers rather than getRequestHeader. Its result is
     * the only place on this screen where the stored mongo status is refreshed, and the shortlist
     * tab waits on it.
     */
    private void getMongoStatus(final int position) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, "https://www.propertyportal.example/apis/v1/analytics/get_mongo_server_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getMongoStatus %s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    // Only a non-empty status replaces the stored value. An empty field keeps
                    // whatever an earlier call saved, and getSeekerStatsOnLogin and
                    // syncBackgroundProcessOnLogin later compare that stored value with "on".
                    if (responseCode.equals("200")) {
                        JSONObject dataJson = object.getJSONObject("data");
                        String mongo_server_status = dataJson.get("mongo_server_status").toString().trim();

                        if (!TextUtils.isEmpty(mongo_server_status)) {
                            sessionManager.setSessionMongoStatus(mongo_server_status);
                        }

                        // do further when mongo is up
                        if (position == 1) {
                            // The shortlist screen opens only when the status is "on", in any
                            // case. Any other value, such as "off", leaves the user on this page
                            // with no message.
                            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                                Intent shortlisted = new Intent(mContext, ShortlistedActivity.class);
                                startActivity(shortlisted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }

                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // For a GET request Volley does not place getParams in the request, so this empty
                // map has no effect on what is sent.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                // These three fixed headers replace the shared request header set for this call.
                // Any header getRequestHeader would normally add is not sent with the status
                // check.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }


        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    /**
     * The listener fires on every scroll step, so the visibility check and both setVisibility
     * calls repeat continuously during a fling. Setting a visibility a view already has is cheap.
     */
    private void toggleToolbarLayout() {
        // compare if view is visible
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // The search frame's visibility is the only input. The four scroll offsets passed
                // in are not read.
                boolean is_visible = false;
                is_visible = isViewVisible(search_framelayout);
                Timber.d("is_visible %s", is_visible);
                if (is_visible) {
                    // hides the toolbar search and shows the logo
                    search_in_toolbar_wrapper.setVisibility(View.GONE);
                    logo_image_wrapper.setVisibility(View.VISIBLE);
                } else {
                    search_in_toolbar_wrapper.setVisibility(View.VISIBLE);
                    logo_image_wrapper.setVisibility(View.GONE);
                }
            }
        });
    }
    //endregion

    //region LOGIN METHOD
    private void loginBasedAction() {
        // All four calls are independent requests queued together. Sync and stats additionally
        // require the stored mongo status to be "on", and that value may have been saved before
        // this launch.
        if (loginUser != null) {
            // get and update latest user details
            getUserDetails();

            // get pyp session for login user only
            getPYPSession();

            // sync user
            syncBackgroundProcessOnLogin(loginUser);

            // getseekerstatsonLogin
            getSeekerStatsOnLogin(false);
        }
    }

    /**
     * The body is empty. The user is identified only by the login headers from
     * getLoginRequestHeader, so this call is useful only once loginUser is set.
     */
    private void getPYPSession() {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_dashboard/get_user_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("get_user_details-%s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    // On success the PYP webview id is copied into the session. dash_pyp's click
                    // handler reads it later to decide whether the poster screen can open.
                    if (responseCode.equals("200")) {
                        setPYPSessionID(object);
                    } else if (object.has("response_desc")) {
                        String responseDesc = object.get("response_desc").toString().trim();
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
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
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
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    /**
     * The nested try blocks are redundant in effect. A missing or non-object data value throws in
     * the outer try, and the inner catch only covers reading pyp_webview_id.
     */
    private void setPYPSessionID(JSONObject object) {
        // now set user data set
        if (object.has("data")) {
            JSONObject dataObject = null;
            try {
                dataObject = object.getJSONObject("data");

                // If the key is absent, the previously stored id stays untouched. Only a present
                // key clears and possibly replaces it.
                if (dataObject.has("pyp_webview_id")) {
                    try {
                        String pyp_webview_id = dataObject.get("pyp_webview_id").toString().trim();
                        if (sessionManager != null) {
                            // The stored id is cleared before the new one is written, so an empty
                            // server value leaves the session with no id. For example, a stored id
                            // followed by a blank pyp_webview_id ends as null, and a later
                            // dash_pyp tap then does nothing.
                            if (sessionManager.getPYPWebViewSessionID() != null) {
                                sessionManager.setPYPWebViewSessionID(null);
                            }
                            // Only a value accepted by sanatizeString is written back.
                            if (basicValidations.sanatizeString(pyp_webview_id)) {
                                // user details
                                sessionManager.setPYPWebViewSessionID(pyp_webview_id);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    //endregion

    //region GREET USER
    private void greetUser() {
        // The greeting depends on both a logged-in user and a non-empty name. A logged-out user
        // and a user with an empty name both hide the view.
        if (loginUser != null) {
            if (!TextUtils.isEmpty(loginUser.getUserName())) {
                welcome_user.setVisibility(View.VISIBLE);
                // The name goes inside <big>, so after Html.fromHtml it renders larger than
                // "Welcome,". Because the name is inserted raw into HTML, any markup characters in
                // it would be parsed as tags.
                String welcomeString = "Welcome, <big>" + basicValidations.capitalizeFirstAlpha(loginUser.getUserName()) + "</big>";
                welcome_user.setText(Html.fromHtml(welcomeString));
            } else {
                welcome_user.setVisibility(View.GONE);
            }
        } else {
            welcome_user.setVisibility(View.GONE);
        }
    }
    //endregion

    // region NOTIFY UPDATE MESSAGE FROM SERVER
    private void shouldShowNotificationDialog() {
        // validate app version
        String update_status = sessionManager.getNotificationUpdateStatus();
        // The dialog path requires the stored status to mean 1: either the literal "1" or a string
        // that Integer.parseInt reads as 1. For example, "0" parses to 0 and skips the version
        // check.
        if (update_status != null && (update_status.equalsIgnoreCase("1") || Integer.parseInt(update_status) == 1)) {
            // compare version
            String server_version = sessionManager.getAppVersion();
            String native_version = sessionManager.getAppNativeVersionCode();
            Timber.d("Native version: %s", native_version);
            // Both versions are compared as integers. A native code of "41" against a server value
            // of "42" shows the dialog, while equal values or a newer native build do not.
            if (server_version != null && (Integer.parseInt(native_version) < Integer.parseInt(server_version))) {
                showNotificationUpdateDialog();
            }
        }
    }

    /**
     * SHOW UPDATE DIALOG
     */
    private void showNotificationUpdateDialog() {
        // mContext is this activity and is never reassigned, so the dialog branch is the one that
        // runs.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            // With cancelable false, back presses and outside taps do not dismiss the dialog. Only
            // the close or store buttons end it.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // The transparent window background lets the rounded or custom background of the
                // dialog layout show instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.setContentView(R.layout.layout_force_update_dialog);

            TextView message = (TextView) dialog.findViewById(R.id.message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);
            TextView goto_google_play = (TextView) dialog.findViewById(R.id.goto_google_play);


            message.setText("A new version of this app is available on Google Play Store.Kindly update.");
            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    try {
                        // The market: URI is handled by the store app. If no activity can handle
                        // it, ActivityNotFoundException falls back to the store's web page in a
                        // browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                    // After sending the user to the store, this activity finishes, so returning
                    // from the store does not land on the dashboard in its old state.
                    finish();
                }
            });
            // The close button is shown explicitly here, so the layout may hide it by default.
            // Closing just dismisses the dialog and keeps the user on the page.
            close_dialog.setVisibility(View.VISIBLE);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //This makes the dialog take up the full width
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

        } else {
            finish();
        }
    }
    //endregion

    //region REFRESH ACTIVITY
    private void refreshActivity() {
        // The swipe only relaunches the activity; no section is re-requested on this instance.
        // Every section reloads in the new instance's onCreate.
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // startActivity is asynchronous, so the new instance is created after this
                // callback returns. Meanwhile the spinner on the current instance is stopped on
                // the next line.
                startActivity(getIntent());
                // Without this call the refresh spinner would keep turning on the old instance,
                // which may remain in the back stack behind the relaunched copy.
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
            }
        });
    }
    //endregion

    //region GENERATE ANDROID APP KEYHASH
    private void getKeyHash() {
        // The package name is fixed, so this logs the signing hashes of this app even when code
        // runs under a different applicationId. Every failure path only logs and the activity
        // continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.garvivik.homeseekerpropsearch", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" requests SHA-1. Each signing certificate's bytes are digested and
                // Base64-encoded, and a fresh MessageDigest is created per signature so no digest
                // state carries over.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a line break to the encoded hash, so the logged value
                // ends with a newline.
                Timber.d("hash key%s", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d("name not found%s", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Timber.d("no such an algorithm%s", e.toString());
        } catch (Exception e) {
            Timber.d("exception%s", e.toString());
        }
    }
    //endregion

    //region TOGGLE PG MENU
    private void pgMenuOption() {
        // add the filter option
        if (sessionManager != null) {
            // pg menu option
            if (sessionManager.getPgMenuFlag().equalsIgnoreCase("1")) {
                // The PG radio is shown only for a flag of exactly "1", in any case. Any other
                // value, including "0", hides it.
                filter_radio_pg.setVisibility(View.VISIBLE);
            } else {
                filter_radio_pg.setVisibility(View.GONE);
            }
        }
    }
    //endregion

    //region SET HOMEPAGE LABEL
    private void setHomepageLabel() {
        // The initial radio state is restored from the session before the change listener is
        // registered below. Checking buttons here therefore does not trigger the listener's
        // relaunches.
        String purposeSession = sessionManager.getPurposeSession();

        // A commercial parent checks the commercial radio whatever the purpose value. Every other
        // parent falls to the purpose check below.
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            // check commercial
            filter_radio_commercial.setChecked(true);

            dash_search_edittext.setText(mContext.getResources().getString(R.string.search_commercial));
            toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_commercial));
        } else {
            // The parent purpose is not consulted here. For example, parent "pg" with purpose
            // "Rent" checks the rent radio and shows the residential-rent hint, not the PG radio.
            // A purpose other than sell or rent leaves every radio unchecked.
            if (purposeSession.equalsIgnoreCase("sell")) {
                // check residential for sale
                filter_radio_sell.setChecked(true);
                dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
                toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
            } else if (purposeSession.equalsIgnoreCase("rent")) {
                // check rent
                filter_radio_rent.setChecked(true);
                dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
                toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
            }
        }

        // add listener on the filter purpose radiogroup

        filter_radio_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The ID passed by the group is resolved to its RadioButton so its visible text
                // can be matched below.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);


                boolean isChecked = radioButton.isChecked();

                if (isChecked) {
                    // Lowercasing the label and then using equalsIgnoreCase makes the match
                    // tolerant of any capitalisation in the layout text.
                    String purpose = radioButton.getText().toString().toLowerCase();

                    // Whether "buy" relaunches depends on the old session. Parent "commercial"
                    // with purpose "Sell" meets the first condition and relaunches. Parent "pg"
                    // with "Rent" meets the third. Parent "residential" with "Rent" meets none and
                    // only swaps the hint and session.
                    if (purpose.equalsIgnoreCase("buy")) {


                        // The relaunch is queued by startActivity and the new instance is created
                        // after this handler returns. It therefore reads the session values
                        // written a few lines below, not the old ones.
                        if (!sessionManager.getParentPurposeSession().equalsIgnoreCase("residential")
                                && !sessionManager.getPurposeSession().equalsIgnoreCase("rent")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);

                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("pg")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }


                        // The hint and the session are updated on every "buy" selection, whether
                        // or not a relaunch was queued above.
                        dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
                        // Writing "residential" and "Sell" here is what makes the relaunched page
                        // request residential sections and show the buy label.
                        sessionManager.setParentPurposeSession("residential");
                        sessionManager.setPurposeSession("Sell");


                    } else if (purpose.equalsIgnoreCase("rent")) {


                        // This mirrors the buy branch. A residential page moving from "Sell" to
                        // "Rent" does not relaunch, because the sections depend on the parent
                        // purpose and it stays "residential".
                        if (!sessionManager.getParentPurposeSession().equalsIgnoreCase("residential")
                                && !sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("pg")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }


                        dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
                        sessionManager.setParentPurposeSession("residential");
                        sessionManager.setPurposeSession("Rent");


                    } else if (purpose.equalsIgnoreCase("commercial")) {

                        // Commercial always relaunches, since the curated, inventory, posted-by
                        // and footer requests all depend on the parent purpose. The session is
                        // written before the relaunch is queued.
                        sessionManager.setParentPurposeSession("commercial");
                        sessionManager.setPurposeSession("Sell");

                        dash_search_edittext.setText(mContext.getResources().getString(R.string.dash_commercial));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.dash_commercial));
                        // The listener only fires when the checked button changes, so re-tapping
                        // an already checked commercial radio does not relaunch.
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);

                    } else if (purpose.equalsIgnoreCase("nri/luxury")) {
                        // No session value is changed for NRI/luxury. The radio stays checked
                        // behind LuxuryActivity, and onResume relaunches this page when the user
                        // returns.
                        if (mContext != null) {
                            Intent nriIntent = new Intent(mContext, LuxuryActivity.class);
                            startActivity(nriIntent);
                        }
                    } else if (purpose.equalsIgnoreCase("pg")) {


                        // PG writes parent "pg" and purpose "Rent" without relaunching. The
                        // sections already loaded stay, and the label below becomes the rent label
                        // because "pg" is not "commercial".
                        dash_search_edittext.setText(mContext.getResources().getString(R.string.search_pg));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_pg));
                        sessionManager.setParentPurposeSession("pg");
                        sessionManager.setPurposeSession("Rent");

                    }

                    // The label is recomputed from the session values just written, after any of
                    // the branches above.
                    setHomepagePurposeLabel();
                }
            }
        });


        // The purpose-search tap is logged to analytics before the filter screen opens, with
        // "purpose_search" as the trigger name.
        search_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Analytics
                mFirebaseFilterPageTriggerTracking(mContext.getResources().getString(R.string.NewUserDashboardActivityKey),
                        "purpose_search");

                Intent openFilter = new Intent(mContext, FilterActivity.class);
                startActivity(openFilter);
            }
        });


        // This toolbar search behaves like the in-page search frame but is logged with a different
        // trigger name, so analytics can tell the two entry points apart.
        search_in_toolbar_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Analytics
                mFirebaseFilterPageTriggerTracking(mContext.getResources().getString(R.string.NewUserDashboardActivityKey),
                        "toolbar_search");

                Intent openFilter = new Intent(mContext, FilterActivity.class);
                startActivity(openFilter);
            }
        });


        // user must be logged in to post a property
        dash_pyp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login and this activity finishes. A logged-in user
                // without a stored PYP webview id gets no response at all, since the branch below
                // needs a non-empty id.
                if (loginUser != null) {

                    String pypWebViewSessionID = sessionManager.getPYPWebViewSessionID();
                    // The id comes from setPYPSessionID, which runs only after the login-based
                    // request returns. A tap before that response arrives finds no id.
                    if (!TextUtils.isEmpty(pypWebViewSessionID)) {

                        //Analytics
                        mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_CITY_LANDING);

                        // The poster URL is built from the stored session id and handed to
                        // PYPPosterActivity as the "pyp_url" extra.
                        String pypWebViewURL = AppUrl.getAddPYPUrl(pypWebViewSessionID);
                        Intent adWebView = new Intent(mContext, PYPPosterActivity.class);
                        adWebView.putExtra("pyp_url", pypWebViewURL);
                        startActivity(adWebView);
                    }

                } else {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivity(login);
                    // Finishing removes the dashboard from the back stack, so the login screen is
                    // responsible for opening a new dashboard afterwards.
                    finish();
                }
            }
        });

    }

    /**
     * The label is built as HTML and set through Html.fromHtml. It depends on cityModel and both
     * purpose session values, and the purpose radio listener calls it again after every change.
     */
    private void setHomepagePurposeLabel() {
        String purposeSession = sessionManager.getPurposeSession();
        String parentPurposeSession = sessionManager.getParentPurposeSession();
        String label = "";
        // Without a cityModel, the generic welcome text is used whatever the purpose.
        if (cityModel != null) {

            // With a cityModel but a parent purpose that fails sanatizeString, the label stays ""
            // and the view is cleared.
            if (basicValidations.sanatizeString(parentPurposeSession)) {

                if (parentPurposeSession.equalsIgnoreCase("commercial")) {
                    // Html.fromHtml honours <font color>, so "commercial" and the city name render
                    // in the accent colour while the surrounding words keep the default colour.
                    label = "Find a <font color='#FFA000'>" + "commercial" + "</font> " + "property in" +
                            " <font color='#FFA000'>" + cityModel.getName() + "</font> today";
                } else {
                    // On a non-commercial page, an empty purpose leaves the label "". Only "rent"
                    // selects the rent wording; any other purpose, including "Sell", gets the buy
                    // wording.
                    if (basicValidations.sanatizeString(purposeSession)) {
                        if (purposeSession.equalsIgnoreCase("rent")) {
                            label = "Properties to <font color='#FFA000'>" + "rent in " + cityModel.getName() + "</font> today";
                        } else {
                            label = "Properties to <font color='#FFA000'>" + "buy in " + cityModel.getName() + "</font> today";
                        }
                    }
                }
            }


        } else {
            label = "Let's find a home you will love";
        }

        // Because label can be "", this call can leave home_page_label empty rather than keep its
        // previous text.
        home_page_label.setText(Html.fromHtml(label));
    }
    //endregion

    private void mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum buttonEnum) {
        // The enum records which button started the post-property flow; this screen only passes
        // FROM_CITY_LANDING.
        PYPButtonTracking pypButtonTracking = new PYPButtonTracking(buttonEnum, sessionManager);
        pypButtonTracking.doTrack();
    }

    //region FIREBASE TRIGGER TRACKING
    private void mFirebaseFilterPageTriggerTracking(String pageName, String triggerName) {
        // The page name and trigger name are passed through unchanged, so each call site picks its
        // own trigger string.
        FilterPageTriggerTracking filterPageTriggerTracking = new FilterPageTriggerTracking(pageName,
                triggerName, sessionManager);
        filterPageTriggerTracking.doTrack();
    }
    //endregion

    //region LOAD INVENTORY
    private void getInventory(String city_id, final String inventory_type_id, String limit) {
        // The shimmer is chosen by inventory id before the request is queued. An id outside the
        // six known values shows no shimmer and its response is dropped.
        toggleInventoryShimmerVisibility(inventory_type_id, true);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/home/get_inventories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The shimmer is hidden at the top of the success callback, so it also clears for
                // a non-200 or malformed body. The error listener does not touch it.
                toggleInventoryShimmerVisibility(inventory_type_id, false);
                Timber.d("get_inventory: " + inventory_type_id + "==>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    // The id captured from the call decides which section receives the response.
                    // Pairs (2, 20), (1, 19) and (3, 21) share a section, so commercial and
                    // residential fill the same three rows.
                    if (responseCode.equals("200")) {
                        // check the inventory_type_id
                        if (inventory_type_id.equals("2") || inventory_type_id.equals("20")) {
                            showProjectOfTheMonth(object);
                        } else if (inventory_type_id.equals("1") || inventory_type_id.equals("19")) {
                            showProjectGallery(object);
                        } else if (inventory_type_id.equals("3") || inventory_type_id.equals("21")) {
                            showHotProjects(object);
                        }
                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only four fields are sent. Unlike the curated and footer requests, no page_type
                // goes with the inventory call, so the inventory id alone separates commercial
                // from residential content.
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, city_id);
                params.put("inventory_id", inventory_type_id);
                params.put("limit", limit);
                params.put("offset", "0");
                Timber.d("inventory_params: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }


    private void showProjectOfTheMonth(JSONObject object) {
        // A missing data key, or data that is not an array, leaves the wrapper in its layout
        // state. Only an empty array explicitly hides it.
        if (object.has("data")) {
            JSONArray data;
            JSONObject data_json;
            try {
                if (object.get("data") instanceof JSONArray) {
                    data = object.getJSONArray("data");
                    if (data.length() > 0) {

                        project_of_the_month_wrapper.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.length(); i++) {
                            data_json = (JSONObject) data.get(i);
                            // Each element is cast to JSONObject and appended, so the list grows
                            // by the array length each time this runs.
                            projectOfMonthList.add(data_json);
                        }
                        // The adapter type argument is "2" for both the residential (2) and
                        // commercial (20) requests, because this method is not given the request
                        // id. The three this arguments make this activity the adapter's listener
                        // for its callbacks.
                        InventoryAdapter adapter = new InventoryAdapter(mContext
                                , projectOfMonthList, R.layout.recycler_item_project_of_the_month, "2"
                                , this, this, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        dash_project_of_the_month_recycler_view.setLayoutManager(layoutManager);
                        dash_project_of_the_month_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not
                        // change its own size, which skips re-measuring the horizontal strip on
                        // updates.
                        dash_project_of_the_month_recycler_view.setHasFixedSize(true);
                        dash_project_of_the_month_recycler_view.setAdapter(adapter);
                        adapter.notifyItemInserted(projectOfMonthList.size() - 1);
                    } else {
                        // Hiding the wrapper also hides the section header, so an empty response
                        // removes the whole row from the page.
                        project_of_the_month_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The gallery follows the same parse-and-bind rules as project of the month, with type "1" for
     * both the residential and commercial requests.
     */
    private void showProjectGallery(JSONObject object) {
        if (object.has("data")) {
            JSONArray data;
            JSONObject data_json;
            try {
                if (object.get("data") instanceof JSONArray) {
                    data = object.getJSONArray("data");
                    if (data.length() > 0) {

                        project_gallery_wrapper.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.length(); i++) {
                            data_json = (JSONObject) data.get(i);
                            projectGalleyList.add(data_json);
                        }
                        InventoryAdapter adapter = new InventoryAdapter(mContext
                                , projectGalleyList, R.layout.recycler_item_project_of_the_month, "1"
                                , this, this, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        dash_gallery_proj_recycler_view.setLayoutManager(layoutManager);
                        dash_gallery_proj_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        dash_gallery_proj_recycler_view.setHasFixedSize(true);
                        dash_gallery_proj_recycler_view.setAdapter(adapter);
                        adapter.notifyItemInserted(projectGalleyList.size() - 1);
                    } else {
                        project_gallery_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hot projects follow the same rules, with type "3" passed whether the request was made with 3
     * or 21.
     */
    private void showHotProjects(JSONObject object) {
        if (object.has("data")) {
            JSONArray data;
            JSONObject data_json;
            try {
                if (object.get("data") instanceof JSONArray) {
                    data = object.getJSONArray("data");
                    if (data.length() > 0) {

                        hot_deals_wrapper.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.length(); i++) {
                            data_json = (JSONObject) data.get(i);
                            hotDealsList.add(data_json);
                        }
                        InventoryAdapter adapter = new InventoryAdapter(mContext
                                , hotDealsList, R.layout.recycler_item_project_of_the_month, "3"
                                , this, this, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        dash_hot_deals_recycler_view.setLayoutManager(layoutManager);
                        dash_hot_deals_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        dash_hot_deals_recycler_view.setHasFixedSize(true);
                        dash_hot_deals_recycler_view.setAdapter(adapter);
                        adapter.notifyItemInserted(hotDealsList.size() - 1);
                    } else {
                        hot_deals_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The same id pairs as the response dispatch decide which shimmer changes, so the placeholder
     * and its section always correspond.
     */
    private void toggleInventoryShimmerVisibility(String inventoryKey, boolean isVisible) {
        if (isVisible) {
            if (inventoryKey.equals("2") || inventoryKey.equals("20")) {
                shimmer_project_month.setVisibility(View.VISIBLE);
            } else if (inventoryKey.equals("1") || inventoryKey.equals("19")) {
                shimmer_project_gallery.setVisibility(View.VISIBLE);
            } else if (inventoryKey.equals("3") || inventoryKey.equals("21")) {
                shimmer_hot_deals.setVisibility(View.VISIBLE);
            }
        } else {
            if (inventoryKey.equals("2") || inventoryKey.equals("20")) {
                shimmer_project_month.setVisibility(View.GONE);
            } else if (inventoryKey.equals("1") || inventoryKey.equals("19")) {
                shimmer_project_gallery.setVisibility(View.GONE);
            } else if (inventoryKey.equals("3") || inventoryKey.equals("21")) {
                shimmer_hot_deals.setVisibility(View.GONE);
            }
        }
    }
    //endregion

    //region GET PROPERTY DEALS
    private void getPropertyDeals(String cityID) {
        // The property-deals shimmer is shown before the request and hidden at the start of the
        // success callback, whatever response code comes back.
        shimmer_property_deals.setVisibility(View.VISIBLE);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/home/get_property_deals", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_property_deals.setVisibility(View.GONE);
                Timber.d("getPropertyDeals: ==>%s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        showPropertyDeals(object);
                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                // This request sends an empty limit instead of LIMIT or INVENTORY_LIMIT, and no
                // offset. Its size is whatever the server returns for that input.
                params.put("limit", "");
                Timber.d("getPropertyDeals_params: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    /**
     * Reached only from residential pages, because loadInventories requests property deals only in
     * its residential branch.
     */
    private void showPropertyDeals(JSONObject object) {
        if (object.has("data")) {
            JSONArray data;
            JSONObject data_json;
            try {
                if (object.get("data") instanceof JSONArray) {
                    data = object.getJSONArray("data");
                    if (data.length() > 0) {

                        property_deals_wrapper.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.length(); i++) {
                            data_json = (JSONObject) data.get(i);
                            propertyDealsList.add(data_json);
                        }
                        // A null type argument separates property deals from the three inventory
                        // rows that use the same adapter class and item layout.
                        InventoryAdapter adapter = new InventoryAdapter(mContext
                                , propertyDealsList, R.layout.recycler_item_project_of_the_month, null
                                , this, this, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        dash_property_deals_recycler_view.setLayoutManager(layoutManager);
                        dash_property_deals_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        dash_property_deals_recycler_view.setHasFixedSize(true);
                        dash_property_deals_recycler_view.setAdapter(adapter);
                        adapter.notifyItemInserted(propertyDealsList.size() - 1);


                        // go to full hot deals page
                        view_all_property_deals.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The view-all handler is attached only when the deals list is
                                // non-empty, so an empty or failed response leaves the link
                                // without an action.
                                Intent hotDeals = new Intent(mContext, HotDealsActivity.class);
                                startActivity(hotDeals);

                            }
                        });
                    } else {
                        property_deals_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    //endregion

    //region GET RECENT POSTED BY PROPERTY
    private void setPostedByButtons() {
        // set recent by buttons
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            // On commercial pages the two rent radios are hidden, leaving the builder, agent and
            // owner choices. Other pages show all five.
            posted_rent_agent_radio.setVisibility(View.GONE);
            posted_rent_owner_radio.setVisibility(View.GONE);
        } else {
            posted_rent_agent_radio.setVisibility(View.VISIBLE);
            posted_rent_owner_radio.setVisibility(View.VISIBLE);
        }

        // The listener also fires when code calls setChecked, as showRecentProjBuilder does. A
        // programmatic check triggers a fetch just as a user tap does.
        posted_by_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                boolean isChecked = radioButton.isChecked();
                if (isChecked) {

                    // Each branch clears its own list before requesting, because the matching
                    // show* method appends. Without the clear, returning to a tab would show its
                    // items twice.
                    if (i == R.id.posted_builder_radio) {
                        if (!recentBuilderPropList.isEmpty()) {
                            recentBuilderPropList.clear();
                        }
                        getRecentPostedByBuilder(sessionManager.getCitySession(), LIMIT);
                    } else if (i == R.id.posted_agent_radio) {
                        if (!recentAgentPropList.isEmpty()) {
                            recentAgentPropList.clear();
                        }
                        // Agent requests pass user_type_id "4" and owner requests pass "1". The
                        // purpose ("sell" or "rent") decides which list the response is stored in.
                        getRecentPostedByAgent(sessionManager.getCitySession(), "sell", "4", "10");
                    } else if (i == R.id.posted_rent_agent_radio) {
                        if (!rentAgentPostedByList.isEmpty()) {
                            rentAgentPostedByList.clear();
                        }
                        getRecentPostedByAgent(sessionManager.getCitySession(), "rent", "4", "10");
                    } else if (i == R.id.posted_owner_radio) {
                        if (!recentOwnerPropList.isEmpty()) {
                            recentOwnerPropList.clear();
                        }
                        getRecentPostedByOwner(sessionManager.getCitySession(), "sell", "1", "10");
                    } else if (i == R.id.posted_rent_owner_radio) {
                        if (!rentOwnerPostedByList.isEmpty()) {
                            rentOwnerPostedByList.clear();
                        }
                        getRecentPostedByOwner(sessionManager.getCitySession(), "rent", "1", "10");
                    }

                }
            }
        });
    }

    /**
     * This is the posted-by loader run from onCreate and from the builder radio. All five
     * posted-by loaders share one RecyclerView and shimmer, so whichever response arrives last
     * sets the adapter.
     */
    private void getRecentPostedByBuilder(String cityID, String limit) {
        // The recycler is hidden and the shared shimmer shown until a response arrives. The
        // success callback hides the shimmer, but only a non-empty list makes the recycler visible
        // again.
        dash_latest_properties_recycler_view.setVisibility(View.GONE);
        shimmer_posted_by.setVisibility(View.VISIBLE);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/home/get_recent_projects", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_posted_by.setVisibility(View.GONE);
                Timber.d("getRecentPostedByBuilder: %s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        showRecentProjBuilder(object);
                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);

                // The page type comes from the parent purpose at the moment the body is built, not
                // when the request was created.
                if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                    // call with commercial as page type
                    params.put(KEY_PAGE_TYPE, "commercial");
                } else {
                    // call with residential as page type
                    params.put(KEY_PAGE_TYPE, "residential");
                }

                params.put("limit", limit);
                params.put("offset", "0");
                Timber.d("getRecentPostedByBuilder: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    /**
     * Unlike the inventory methods, data is read with getJSONArray. A non-array value throws, is
     * caught and logged, and leaves the recycler hidden with no message.
     */
    private void showRecentProjBuilder(JSONObject object) {
        if (object.has("data")) {

            try {
                JSONArray data = object.getJSONArray("data");
                if (data.length() > 0) {
                    posted_by_message.setVisibility(View.GONE);
                    // Checking the builder radio fires the group listener if it was not already
                    // checked, which clears recentBuilderPropList and queues another builder
                    // request. The second response finds the radio already checked, so no further
                    // event follows.
                    posted_builder_radio.setChecked(true);
                    dash_latest_properties_recycler_view.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject data_json = (JSONObject) data.get(i);
                        recentBuilderPropList.add(data_json);
                    }


                    MasterListingHorizontalRecyclerAdapter adapter
                            = new MasterListingHorizontalRecyclerAdapter(mContext, recentBuilderPropList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    dash_latest_properties_recycler_view.setLayoutManager(layoutManager);
                    dash_latest_properties_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    dash_latest_properties_recycler_view.setAdapter(adapter);
                    adapter.notifyItemInserted(recentBuilderPropList.size() - 1);

                } else {
                    // The empty-builder message is shown first. The agent radio is then checked,
                    // so the listener requests agent sale properties and their response hides or
                    // replaces this message.
                    posted_by_message.setVisibility(View.VISIBLE);
                    posted_by_message.setText("No Builder projects for now.");
                    posted_agent_radio.setChecked(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The purpose argument is captured for two uses: it is sent as a parameter, and it chooses the
     * sale or rent agent list when the response is shown.
     */
    private void getRecentPostedByAgent(final String cityID, final String purpose, final String userTypeID,
                                        final String limit) {
        dash_latest_properties_recycler_view.setVisibility(View.GONE);
        shimmer_posted_by.setVisibility(View.VISIBLE);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/home/get_recent_properties", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_posted_by.setVisibility(View.GONE);
                Timber.d("getRecentPostedByAgent: %s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        // data is read with getJSONArray, so a non-array value ends in the catch
                        // with a generic error dialog instead of an empty-state message.
                        JSONArray data = object.getJSONArray("data");
                        if (data.length() > 0) {
                            posted_by_message.setVisibility(View.GONE);
                            dash_latest_properties_recycler_view.setVisibility(View.VISIBLE);
                            // The recycler is made visible before the adapter is built, and a
                            // non-empty array is guaranteed by the check above.
                            showRecentPropertyAgent(data, purpose);
                        } else {
                            // For an empty list, the recycler stays hidden from when the request
                            // began and only the message shows.
                            posted_by_message.setVisibility(View.VISIBLE);
                            posted_by_message.setText("No recent agent property to show");
                        }

                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                params.put("purpose", purpose);
                params.put("user_type_id", userTypeID);

                if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                    // call with commercial as page type
                    params.put(KEY_PAGE_TYPE, "commercial");
                } else {
                    // call with residential as page type
                    params.put(KEY_PAGE_TYPE, "residential");
                }

                params.put("limit", limit);
                params.put("offset", "0");
                Timber.d("getRecentPostedByAgent_param: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    /**
     * Any purpose other than "sell", in any case, is treated as rent and stored in
     * rentAgentPostedByList.
     */
    private void showRecentPropertyAgent(JSONArray data, String purpose) {
        if (purpose.equalsIgnoreCase("sell")) {
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject data_json = null;
                    try {
                        data_json = (JSONObject) data.get(i);
                        recentAgentPropList.add(data_json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            // A new adapter and layout manager replace the previous ones on the shared recycler,
            // so switching tabs discards the old tab's adapter entirely.
            MasterListingHorizontalRecyclerAdapter adapter
                    = new MasterListingHorizontalRecyclerAdapter(mContext, recentAgentPropList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            dash_latest_properties_recycler_view.setLayoutManager(layoutManager);
            dash_latest_properties_recycler_view.setItemAnimator(new DefaultItemAnimator());
            dash_latest_properties_recycler_view.setAdapter(adapter);
            adapter.notifyItemInserted(recentAgentPropList.size() - 1);
        } else {
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject data_json = null;
                    try {
                        data_json = (JSONObject) data.get(i);
                        rentAgentPostedByList.add(data_json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            MasterListingHorizontalRecyclerAdapter adapter
                    = new MasterListingHorizontalRecyclerAdapter(mContext, rentAgentPostedByList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            dash_latest_properties_recycler_view.setLayoutManager(layoutManager);
            dash_latest_properties_recycler_view.setItemAnimator(new DefaultItemAnimator());
            dash_latest_properties_recycler_view.setAdapter(adapter);
            adapter.notifyItemInserted(rentAgentPostedByList.size() - 1);
        }
    }

    /**
     * This uses the same recent-properties endpoint as the agent loader. The caller's user_type_id
     * of "1" is what returns owner listings, and the owner empty-state text is used.
     */
    private void getRecentPostedByOwner(final String cityID, final String purpose, final String userTypeID,
                                        final String limit) {
        dash_latest_properties_recycler_view.setVisibility(View.GONE);
        shimmer_posted_by.setVisibility(View.VISIBLE);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/home/get_recent_properties", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_posted_by.setVisibility(View.GONE);
                Timber.d("getRecentPostedByOwner: %s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        JSONArray data = object.getJSONArray("data");
                        if (data.length() > 0) {
                            posted_by_message.setVisibility(View.GONE);
                            dash_latest_properties_recycler_view.setVisibility(View.VISIBLE);
                            showRecentPropertyOwner(data, purpose);
                        } else {
                            posted_by_message.setVisibility(View.VISIBLE);
                            posted_by_message.setText("No recent owner property to show");
                        }

                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                params.put("purpose", purpose);
                params.put("user_type_id", userTypeID);

                if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                    // call with commercial as page type
                    params.put(KEY_PAGE_TYPE, "commercial");
                } else {
                    // call with residential as page type
                    params.put(KEY_PAGE_TYPE, "residential");
                }

                params.put("limit", limit);
                params.put("offset", "0");
                Timber.d("getRecentPostedByOwner: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    /**
     * The rules match showRecentPropertyAgent, with the sale and rent owner lists in place of the
     * agent lists.
     */
    private void showRecentPropertyOwner(JSONArray data, String purpose) {
        if (purpose.equalsIgnoreCase("sell")) {
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject data_json = null;
                    try {
                        data_json = (JSONObject) data.get(i);
                        recentOwnerPropList.add(data_json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            MasterListingHorizontalRecyclerAdapter adapter
                    = new MasterListingHorizontalRecyclerAdapter(mContext, recentOwnerPropList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            dash_latest_properties_recycler_view.setLayoutManager(layoutManager);
            dash_latest_properties_recycler_view.setItemAnimator(new DefaultItemAnimator());
            dash_latest_properties_recycler_view.setAdapter(adapter);
            adapter.notifyItemInserted(recentOwnerPropList.size() - 1);
        } else {
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject data_json = null;
                    try {
                        data_json = (JSONObject) data.get(i);
                        rentOwnerPostedByList.add(data_json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            MasterListingHorizontalRecyclerAdapter adapter
                    = new MasterListingHorizontalRecyclerAdapter(mContext, rentOwnerPostedByList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            dash_latest_properties_recycler_view.setLayoutManager(layoutManager);
            dash_latest_properties_recycler_view.setItemAnimator(new DefaultItemAnimator());
            dash_latest_properties_recycler_view.setAdapter(adapter);
            adapter.notifyItemInserted(rentOwnerPostedByList.size() - 1);
        }
    }
    //endregion

    //region GET RECOMMEDATION
    private void setupRecommendation() {

        // Recommendations need a logged-in user because the request uses the login headers.
        // Logged-out users get the section hidden without any request.
        if (loginUser != null) {
            getHomeRecommendation(sessionManager.getCitySession(), LIMIT);
        } else {
            home_recommendation_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * No retry policy is set here, so this request runs under Volley's default policy rather than
     * the 10-second policy used by the section loaders.
     */
    private void getHomeRecommendation(final String cityID, final String limit) {

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/recommendations/rec_intpt_home", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("Homepage_recommendation %s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    // 200 fills the section. 117 is silently ignored and leaves the wrapper in its
                    // layout state. 453 opens the login dialog with the server's message. Any
                    // other code shows an error dialog.
                    if (responseCode.equals("200")) {
                        showHomeRecommendation(object);
                    } else if (responseCode.equals("117")) {
                        //No Recommendation Yet
                    } else if (responseCode.equals("453")) {
                        String responseDesc = object.get("response_desc").toString().trim();
                        // For 453, response_desc is read without a has() check, so a 453 body
                        // without it falls into the JSONException catch and shows "Invalid
                        // Response" instead of the login dialog.
                        showLoginDialog(responseDesc);
                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The page type follows the parent purpose, so a "pg" session requests residential
                // recommendations.
                if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                    // call with commercial as page type
                    params.put(KEY_PAGE_TYPE, "commercial");
                } else {
                    // call with residential as page type
                    params.put(KEY_PAGE_TYPE, "residential");
                }
                params.put(KEY_CITY_ID, cityID);
                params.put("limit", limit);
                Timber.d("Homepage_recommendation_param: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    // handle interaction with view_all_rec...bundle
    private void sendToRecommendations() {
        // The listener is reattached each time a non-empty response is shown. Since it only starts
        // RecommendationActivity, attaching it again changes nothing.
        home_view_all_recommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open all recommendations
                Intent intent = new Intent(mContext, RecommendationActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showHomeRecommendation(JSONObject object) {
        // The list sits one level deeper than in the other sections, at data.result. A data value
        // that is not an object, or a missing result key, throws and is only logged.
        if (object.has("data")) {


            try {
                JSONObject dataObject = object.getJSONObject("data");
                JSONArray result = dataObject.getJSONArray("result");
                if (result.length() > 0) {
                    home_recommendation_wrapper.setVisibility(View.VISIBLE);
                    // The view-all link is wired only when there is at least one recommendation,
                    // so it never leads to an empty list from this screen.
                    sendToRecommendations();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject resultobj = (JSONObject) result.get(i);
                        homeRecommendationList.add(resultobj);
                    }

                    MasterListingHorizontalRecyclerAdapter adapter
                            = new MasterListingHorizontalRecyclerAdapter(mContext, homeRecommendationList, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    home_recommeded_prop_recycler_view.setLayoutManager(layoutManager);
                    home_recommeded_prop_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    home_recommeded_prop_recycler_view.setAdapter(adapter);
                    adapter.notifyItemInserted(homeRecommendationList.size() - 1);
                } else {
                    home_recommendation_wrapper.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region GET FOOTER LISTINGS
    private void getFooterListing(final String url, final String cityID, final String limit) {

        // The URL is both the request target and the dispatch key. A response is routed by
        // comparing the URL with the exact trending, agents and builders strings, so any other URL
        // gets a 200 response that shows nothing.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The URL is included in the log because the three footer requests run
                // concurrently and would otherwise be indistinguishable in the log.
                Timber.d("getFooterListing:" + url + " : " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {

                        // The comparison is exact, with no trimming or case folding, so the
                        // strings here must match the ones passed from onCreate character for
                        // character.
                        if (url.equals("https://www.propertyportal.example/apis/v1/home/get_trending_localities")) {
                            showTrendingLocality(object);
                        } else if (url.equals("https://www.propertyportal.example/apis/v1/home/get_featured_agents")) {
                            showFeaturedAgents(object);
                        } else if (url.equals("https://www.propertyportal.example/apis/v1/home/get_popular_builders")) {
                            showPopularBuilder(object);
                        }

                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                // All three footer sections follow the parent purpose for page_type, with the same
                // fixed offset of "0" and the LIMIT passed in.
                if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                    // call with commercial as page type
                    params.put(KEY_PAGE_TYPE, "commercial");
                } else {
                    // call with residential as page type
                    params.put(KEY_PAGE_TYPE, "residential");
                }
                params.put("limit", limit);
                params.put("offset", "0");
                Timber.d("getFooterListing_PARAM: %s : %s", url, params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }
    //endregion

    //region SHOW TRENDING LOCALITY
    private void showTrendingLocality(JSONObject object) {
        // BasicValidations.isJSONArray checks that data is present as an array before anything is
        // read. Any other shape skips the section entirely and leaves its wrapper in the layout
        // state.
        if (BasicValidations.isJSONArray(object, "data")) {
            JSONArray data_array;
            JSONObject data_json;
            try {
                data_array = object.getJSONArray("data");
                if (data_array.length() > 0) {
                    trending_localities_wrapper.setVisibility(View.VISIBLE);

                    for (int i = 0; i < data_array.length(); i++) {
                        data_json = (JSONObject) data_array.get(i);
                        trendingLocalityList.add(data_json);
                    }
                    // Trending localities are the only footer list whose adapter receives this
                    // activity as a listener. The featured-agent and popular-builder adapters get
                    // no callback.
                    TrendingLocalityRecyclerAdapter adapter = new TrendingLocalityRecyclerAdapter(mContext, trendingLocalityList, R.layout.recycler_item_trending_localities, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(NewUserDashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    dash_trending_localities_recycler_view.setLayoutManager(layoutManager);
                    dash_trending_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    dash_trending_localities_recycler_view.setAdapter(adapter);
                    adapter.notifyItemInserted(trendingLocalityList.size() - 1);
                } else {
                    trending_localities_wrapper.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passing true builds the label from cityModel, so cityModel must be non-null in that case.
     * Passing false uses the fixed text.
     */
    private void setTrendingLabel(Boolean isDynamic) {
        if (isDynamic) {
            // The city name is placed inside a <font color> tag and parsed by Html.fromHtml, so it
            // renders in the accent colour.
            String label = "Trending Localities in <font color='#FFA000'>" + cityModel.getName() + "</font>";
            trending_loc_label.setText(Html.fromHtml(label));
        } else {
            trending_loc_label.setText(Html.fromHtml("Trending Localities"));
        }
    }
    //endregion

    //region SHOW FEATURED AGENTS
    private void showFeaturedAgents(JSONObject object) {
        // The featured-agent list follows the same guard and bind steps as trending localities,
        // with its own wrapper and item layout.
        if (BasicValidations.isJSONArray(object, "data")) {
            JSONArray data_array;
            JSONObject data_json;
            try {
                data_array = object.getJSONArray("data");
                if (data_array.length() > 0) {
                    featured_agent_wrapper.setVisibility(View.VISIBLE);

                    for (int i = 0; i < data_array.length(); i++) {
                        data_json = (JSONObject) data_array.get(i);
                        featuredAgentList.add(data_json);
                    }

                    // No listener argument is given, so taps inside this list are handled entirely
                    // by FeaturedAgentRecyclerAdapter.
                    FeaturedAgentRecyclerAdapter adapter = new FeaturedAgentRecyclerAdapter(mContext, featuredAgentList, R.layout.recycler_item_featured_agent);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(NewUserDashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    dash_featured_agent_recycler_view.setLayoutManager(layoutManager);
                    dash_featured_agent_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    dash_featured_agent_recycler_view.setAdapter(adapter);
                    adapter.notifyItemInserted(featuredAgentList.size() - 1);
                } else {
                    featured_agent_wrapper.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This follows the same rule as setTrendingLabel: true needs a non-null cityModel, and false
     * uses the plain title.
     */
    private void setFeaturedAgentLabel(Boolean isDynamic) {
        if (isDynamic) {
            String label = "Featured Agents in <font color='#FFA000'>" + cityModel.getName() + "</font>";
            featured_agent_label.setText(Html.fromHtml(label));
        } else {
            featured_agent_label.setText(Html.fromHtml("Featured Agents"));
        }
    }
    //endregion

    //region SHOW POPULAR BUILDER
    private void showPopularBuilder(JSONObject object) {
        // The popular-builder list follows the same guard, append and bind steps as the other
        // footer sections.
        if (BasicValidations.isJSONArray(object, "data")) {
            JSONArray data_array;
            JSONObject data_json;
            try {
                data_array = object.getJSONArray("data");
                if (data_array.length() > 0) {
                    popular_builder_wrapper.setVisibility(View.VISIBLE);

                    for (int i = 0; i < data_array.length(); i++) {
                        data_json = (JSONObject) data_array.get(i);
                        popularBuilderList.add(data_json);
                    }
                    // Like the featured-agent adapter, this one is built without a callback to the
                    // activity.
                    PopularBuilderRecyclerAdapter adapter = new PopularBuilderRecyclerAdapter(mContext, popularBuilderList, R.layout.recycler_item_popular_builder);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(NewUserDashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    dash_popular_builder_recycler_view.setLayoutManager(layoutManager);
                    dash_popular_builder_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    dash_popular_builder_recycler_view.setAdapter(adapter);
                    adapter.notifyItemInserted(popularBuilderList.size() - 1);
                } else {
                    popular_builder_wrapper.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with the other label setters, the dynamic variant reads cityModel.getName() and colours
     * it through Html.fromHtml.
     */
    private void setPopularBuilderLabel(Boolean isDynamic) {
        if (isDynamic) {
            String label = "Popular Builders in <font color='#FFA000'>" + cityModel.getName() + "</font>";
            popular_builder_label.setText(Html.fromHtml(label));
        } else {
            popular_builder_label.setText(Html.fromHtml("Popular Builders"));
        }
    }
    //endregion

    //region CURATED COLLECTION CLICK LISTENER
    @Override
    public void onCollectionBundleClick(JSONObject dataJson, String key, String title) {
        // move to listing page and fetch data based on key
        HashMap<String, String> params = new HashMap<>();
        // The listing screen receives the collection key and the cltg flag through the same
        // extra_search_filters map that the curated cards use, so IURListing reads both kinds of
        // entry from one extra.
        params.put("collection_key", key);
        params.put("cltg", "1");
        // The map is a HashMap, which is Serializable, so putExtra stores it as a Serializable
        // extra the listing screen can read back.
        Intent loadMore = new Intent(mContext, IURListing.class);
        loadMore.putExtra("extra_search_filters", params);
        startActivity(loadMore);
    }
    //endregion

    private void initPostYourRequirement() {
        // The requirement form opens as a normal activity on top of the dashboard, with no request
        // code, so nothing here reacts to how it closes.
        post_your_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openPYP = new Intent(mContext, PostYourRequirementActivity.class);
                startActivity(openPYP);
            }
        });
    }

    //region LOAD BANNER
    public void getBanners(final String page, final String city_id, final String size) {
        // Unlike the StringRequest loaders, the parameters and headers here are built before the
        // call. The header map is taken from getRequestHeader once, when getBanners runs.
        Map<String, String> requestParams = new HashMap<>();
        Map<String, String> headers = getRequestHeader();
        requestParams.put("page", page);
        requestParams.put(KEY_CITY_ID, city_id);
        requestParams.put("size", size);
        // The section-2 shimmer stands for the whole banner load. It is hidden in the success
        // callback only, so a network error leaves it visible.
        shimmer_banner_2.setVisibility(View.VISIBLE);
        // The request goes through VolleyUtils with a VolleyCallback. Its success and error
        // callbacks are the only two paths out of this call.
        VolleyUtils.getApiResponse(mContext, Request.Method.POST, "https://www.propertyportal.example/apis/v1/banner/get_banner", requestParams, headers, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // The shimmer is hidden before the body is parsed, so a non-200 or malformed body
                // also clears it.
                shimmer_banner_2.setVisibility(View.GONE);
                Timber.d("Banner Response ==>%s", result);
                try {
                    JSONObject bannerRootJson = new JSONObject(result);
                    String responseCode = bannerRootJson.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        getBannerResonse(bannerRootJson);
                    } else {
                        if (bannerRootJson.has("response_desc")) {
                            String responseDesc = bannerRootJson.get("response_desc").toString().trim();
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

    private void getBannerResonse(JSONObject jsonObject) {
        // Banners are filtered twice: the request already names the landing page, and each item
        // must also carry type "app" and page "app_landing_page", in any case, before it is
        // parsed.
        if (jsonObject.has("data")) {
            JSONArray bannerArray = null;
            try {
                bannerArray = jsonObject.getJSONArray("data");
                // The array is walked in server order, and that order decides how city-specific
                // and city "0" banners interact in the setBannerSection methods.
                if (bannerArray.length() > 0) {
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject bannerJsonObj = (JSONObject) bannerArray.get(i);

                        // An item missing type, or with an empty type, is skipped without error,
                        // and the loop goes on to the next banner.
                        if (bannerJsonObj.has("type")) {
                            String type = bannerJsonObj.get("type").toString().trim();
                            if (!TextUtils.isEmpty(type)) {
                                // Only "app" banners reach the page check. Any other type, such as
                                // one for a different platform, is ignored.
                                if (type.equalsIgnoreCase("app")) {
                                    //process data json
                                    if (bannerJsonObj.has("page")) {
                                        String page = bannerJsonObj.get("page").toString().trim();
                                        if (!TextUtils.isEmpty(page)) {
                                            if (page.equalsIgnoreCase("app_landing_page")) {
                                                // further process
                                                parseBannersData(bannerJsonObj);
                                            }
                                        }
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
     * The five fields default to "", so a JSONException part-way through leaves the later ones
     * empty. For example, a banner with no "url" key keeps cityID and status as "", fails the
     * "active" check below, and is not shown.
     */
    private void parseBannersData(JSONObject bannerJsonObj) {

        // Using "" rather than null lets the equals and isEmpty checks below run without null
        // guards when a read fails.
        String bannerUrl = "";
        String bannerImageUrl = "";
        String bannerSection = "";
        String cityID = "";
        String status = "";

        // The reads run in order: section, imagePath, url, cityID, status. One missing key blanks
        // every field after it.
        try {
            bannerSection = bannerJsonObj.get("section").toString().trim();
            bannerImageUrl = bannerJsonObj.get("imagePath").toString().trim();
            bannerUrl = bannerJsonObj.get("url").toString().trim();
            cityID = bannerJsonObj.get("cityID").toString().trim();
            status = bannerJsonObj.get("status").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Only a banner whose status is "active", in any case, is placed. Inactive banners leave
        // their section untouched, even if it was hidden by default.
        if (basicValidations.sanatizeString(status)) {
            if (status.equalsIgnoreCase("active")) {
                // Sections are matched as strings "1" to "4". Any other section value falls
                // through all four checks and is ignored.
                if (bannerSection.equalsIgnoreCase("1")) {
                    setBannerSection1(cityID, bannerImageUrl, bannerUrl, banner_section_1, banner_section_1_image, bannerSection);
                }

                if (bannerSection.equalsIgnoreCase("2")) {
                    setBannerSection2(cityID, bannerImageUrl, bannerUrl, banner_section_2, banner_section_2_image, bannerSection);
                }

                if (bannerSection.equalsIgnoreCase("3")) {
                    setBannerSection3(cityID, bannerImageUrl, bannerUrl, banner_section_3, banner_section_3_image, bannerSection);
                }

                if (bannerSection.equalsIgnoreCase("4")) {
                    setBannerSection4(cityID, bannerImageUrl, bannerUrl, banner_section_4, banner_section_4_image, bannerSection);
                }
            }
        }
    }

    /**
     * A banner is applied when its cityID equals the session city or equals "0". The session-city
     * case always claims the section, even when its image is empty or not an http URL and the
     * section ends up hidden. Banners for any other city are ignored.
     */
    private void setBannerSection1(String cityID, String bannerImageUrl, String bannerUrl, FrameLayout bannerSectionContainer, ImageView bannerSectionImage, String bannerSection) {
        // For example, with session city "12", a section-1 banner for "12" is drawn and sets
        // isSection1Taken. A later section-1 banner for "0" is then skipped. If the "0" banner
        // came first, it would be drawn and then replaced.
        if (cityID.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(bannerImageUrl)) {
                // startsWith("http") accepts both http and https URLs. A relative path or any
                // other scheme hides the section instead of loading it.
                if (bannerImageUrl.startsWith("http")) {
                    Timber.d("imagePath==>%s", bannerImageUrl);
                    bannerSectionContainer.setVisibility(View.VISIBLE);
                    setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            } else {
                bannerSectionContainer.setVisibility(View.GONE);
            }
            // The flag is set after the branch, so a city-specific banner with a bad image still
            // blocks the city "0" fallback for this section.
            isSection1Taken = true;
        } else if (cityID.equals("0")) {

            // The fallback is drawn only while no city-specific banner has claimed the section. It
            // does not set the flag, so a second "0" banner for the same section would replace the
            // first.
            if (!isSection1Taken) {
                if (!TextUtils.isEmpty(bannerImageUrl)) {
                    if (bannerImageUrl.startsWith("http")) {
                        Timber.d("imagePathcity 0==>%s", bannerImageUrl);
                        bannerSectionContainer.setVisibility(View.VISIBLE);
                        setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                    } else {
                        bannerSectionContainer.setVisibility(View.GONE);
                    }
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The rules are the same as for section 1, keyed on isSection2Taken and the section-2 views.
     */
    private void setBannerSection2(String cityID, String bannerImageUrl, String bannerUrl, FrameLayout bannerSectionContainer, ImageView bannerSectionImage, String bannerSection) {
        if (cityID.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(bannerImageUrl)) {
                if (bannerImageUrl.startsWith("http")) {
                    Timber.d("imagePath==>%s", bannerImageUrl);
                    bannerSectionContainer.setVisibility(View.VISIBLE);
                    setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            } else {
                bannerSectionContainer.setVisibility(View.GONE);
            }
            isSection2Taken = true;
        } else if (cityID.equals("0")) {

            if (!isSection2Taken) {
                if (!TextUtils.isEmpty(bannerImageUrl)) {
                    if (bannerImageUrl.startsWith("http")) {
                        Timber.d("imagePathcity 0==>%s", bannerImageUrl);
                        bannerSectionContainer.setVisibility(View.VISIBLE);
                        setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                    } else {
                        bannerSectionContainer.setVisibility(View.GONE);
                    }
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The rules are the same as for section 1, keyed on isSection3Taken and the section-3 views.
     */
    private void setBannerSection3(String cityID, String bannerImageUrl, String bannerUrl, FrameLayout bannerSectionContainer, ImageView bannerSectionImage, String bannerSection) {
        if (cityID.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(bannerImageUrl)) {
                if (bannerImageUrl.startsWith("http")) {
                    Timber.d("imagePath==>%s", bannerImageUrl);
                    bannerSectionContainer.setVisibility(View.VISIBLE);
                    setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            } else {
                bannerSectionContainer.setVisibility(View.GONE);
            }
            isSection3Taken = true;
        } else if (cityID.equals("0")) {

            if (!isSection3Taken) {
                if (!TextUtils.isEmpty(bannerImageUrl)) {
                    if (bannerImageUrl.startsWith("http")) {
                        Timber.d("imagePathcity 0==>%s", bannerImageUrl);
                        bannerSectionContainer.setVisibility(View.VISIBLE);
                        setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                    } else {
                        bannerSectionContainer.setVisibility(View.GONE);
                    }
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The rules are the same as for section 1, keyed on isSection4Taken and the section-4 views.
     */
    private void setBannerSection4(String cityID, String bannerImageUrl, String bannerUrl, FrameLayout bannerSectionContainer, ImageView bannerSectionImage, String bannerSection) {
        if (cityID.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(bannerImageUrl)) {
                if (bannerImageUrl.startsWith("http")) {
                    Timber.d("imagePath==>%s", bannerImageUrl);
                    bannerSectionContainer.setVisibility(View.VISIBLE);
                    setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            } else {
                bannerSectionContainer.setVisibility(View.GONE);
            }
            isSection4Taken = true;
        } else if (cityID.equals("0")) {

            if (!isSection4Taken) {
                if (!TextUtils.isEmpty(bannerImageUrl)) {
                    if (bannerImageUrl.startsWith("http")) {
                        Timber.d("imagePathcity 0==>%s", bannerImageUrl);
                        bannerSectionContainer.setVisibility(View.VISIBLE);
                        setBannerWebView(bannerSectionContainer, bannerSectionImage, bannerImageUrl, bannerUrl, bannerSection);
                    } else {
                        bannerSectionContainer.setVisibility(View.GONE);
                    }
                } else {
                    bannerSectionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * This loads the banner image into the section's ImageView and makes the whole section
     * clickable. The container's visibility has already been set by the caller before this runs.
     */
    private void setBannerWebView(FrameLayout bannerSectionContainer, ImageView bannerSectionImage, String bannerImageUrl, String bannerUrl, String bannerSection) {
        if (mContext != null) {

            // The options ask Glide to decode at most 512 × 512 and fit the image inside the view.
            // The same default drawable stands in while loading, on error, and when the URL is
            // null.
            RequestOptions requestOptions = new RequestOptions();
            // DiskCacheStrategy.ALL keeps both the original download and the resized result on
            // disk, so a relaunch of the page does not download the banner again.
            requestOptions = requestOptions.override(512, 512)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            // Glide is given the application context, so the load is tied to the application's
            // lifecycle rather than to this activity, and it is not cancelled when the activity is
            // destroyed.
            Glide.with(getApplicationContext()).load(bannerImageUrl).apply(requestOptions).into(bannerSectionImage);

            // fade the banner image in
            bannerSectionImage.setAlpha((float) 0.0);
            // The image fades from alpha 0 to 1 over 1000 ms. translationY(0) keeps it in place,
            // and setListener(null) clears any listener left on this view's animator by an earlier
            // banner.
            bannerSectionImage.animate()
                    .setDuration(1000)
                    .translationY(0)
                    .alpha(1)
                    .setListener(null);

            // The click listener captures this banner's URL and section. When a city "0" banner is
            // replaced by a city-specific one, the later call's listener replaces the earlier one.
            bannerSectionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Analytics
                    mFirebaseFlashSaleTracking(mContext.getResources().getString(R.string.NewUserDashboardActivityKey),
                            bannerSection);

                    // Tracking runs first, then MenuBannerUtils decides where the banner URL
                    // leads, using the current user and session.
                    MenuBannerUtils.openWithUrl(mContext, bannerUrl, loginUser, sessionManager);
                }
            });
        }
    }

    //endregion

    private void mFirebaseFlashSaleTracking(String pageName, String section) {
        //Analytics
        FlashSaleClickTracking flashSaleClickTracking = new FlashSaleClickTracking(pageName,
                section, sessionManager);
        // The section number is the tracked value, so analytics can tell the four banner slots
        // apart on the same page.
        flashSaleClickTracking.doTrack();
    }

    //region SHORTLIST INTERFACE
    @Override
    public void onShortlistItemCheck(JSONObject shortlist_data, boolean isChecked) {
        // Checking posts to the sort endpoint and unchecking to the unsort endpoint. The same
        // builder is used for both, and the flag changes the body and the follow-up work.
        if (isChecked) {
            sortPropertyAction(shortlist_data, "https://www.propertyportal.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(shortlist_data, "https://www.propertyportal.example/apis/v1/journey/unsort_element", false);
        }
    }

    private void sortPropertyAction(final JSONObject dataJson, String action_url, final boolean isChecked) {
        // The item JSON and the check flag are captured for two uses: building the body and
        // choosing the toast and offline action after the response.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, action_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("SHORT UNSHORT RESPONSE%s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    // On 200, a toast names a project or a property according to the item's type.
                    // An item with no type gets no toast, but the follow-up below still runs.
                    if (responseCode.equals("200")) {

                        // A type of "project", in any case, selects the project wording; every
                        // other type value uses the property wording.
                        if (dataJson.has("type")) {
                            String action_type = dataJson.get("type").toString().trim();
                            if (action_type.equalsIgnoreCase("project")) {
                                if (isChecked) {
                                    Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (isChecked) {
                                    Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // A logged-in user's stats are refreshed without relaunching the page
                        // (false). A logged-out user has the change mirrored into SQLite through
                        // offlineShortlistAction.
                        if (loginUser != null) {
                            getSeekerStatsOnLogin(false);
                        } else {
                            offlineShortlistAction(dataJson, isChecked);
                        }
                    } else if (responseCode.equals("453")) {
                        // 453 is read as a session problem and opens the login dialog. Its
                        // response_desc is read without a has() check, so its absence ends in the
                        // JSONException catch.
                        String responseDesc = object.get("response_desc").toString().trim();
                        showLoginDialog(responseDesc);
                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Ids, titles and links fall back from the property keys to the project keys. A
                // JSONException stops the reads and leaves later fields null; a null id, title or
                // type is sent as an empty string.
                // object_type stays null when the item has no type.
                String objectID = null;
                String title = null;
                String url_title = null;
                String object_type = null;

                try {
                    if (dataJson.has("propertyID")) {
                        objectID = dataJson.get("propertyID").toString().trim();
                    } else {
                        objectID = dataJson.get("projectID").toString().trim();
                    }

                    if (dataJson.has("propertyName")) {
                        title = dataJson.get("propertyName").toString().trim();
                    } else {
                        title = dataJson.get("projectName").toString().trim();
                    }

                    if (dataJson.has("propertyURL")) {
                        url_title = dataJson.get("propertyURL").toString().trim();
                    } else {
                        url_title = dataJson.get("link").toString().trim();
                    }

                    if (dataJson.has("type")) {
                        String action_type = dataJson.get("type").toString().trim();

                        if (action_type.equalsIgnoreCase("project")) {
                            object_type = "Proj";
                        } else {
                            object_type = "Prop";
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The date uses yyyy-MM-dd in the device's default time zone, so one calendar day
                // maps to one value whatever the time of the request.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // Assigning the field here is what gives offlineShortlistAction its date. It
                // reflects the last time a request body was built, not when the response arrived.
                shortlistDate = dateFormat.format(date);
                Map<String, String> params = new HashMap<>();
                // Missing ids, titles and types become empty strings, so every key is present in
                // the body even when the item's JSON lacked the source fields.
                params.put("obj_id", objectID != null ? objectID : "");

                params.put("title", title != null ? title : "");
                // The page URL is the fixed site prefix followed by url_title, which comes from
                // propertyURL or, for projects, link.
                params.put("url", "https://www.propertyportal.example/" + url_title);
                params.put("dated", shortlistDate);
                params.put("object_type", object_type != null ? object_type : "");
                // The client id ties the shortlist to this device's analytics client, and
                // getSeekerStatsOnLogin sends the same value.
                params.put("client_id", sessionManager.getSessionGoogleClientID());

                // Only a shortlist sends shortlist_status "1". For a logged-in unshortlist, the
                // local SQLite row is removed while the body is being built, before the server has
                // answered.
                if (isChecked) {
                    params.put("shortlist_status", "1");
                } else if (loginUser != null) {
                    // when unsort remove record from sqlite
                    removeSqliteShortlistDetails(objectID);
                }

                Timber.d("SHORT UNSHORT PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // No retry policy is set, so Volley's default applies instead of the 10-second policy used
        // by the section loaders.
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    /**
     * This uses the same field fallbacks as sortPropertyAction. A shortlist is saved only for a
     * logged-out user, dated from the last request body built. An unshortlist removes the record.
     */
    private void offlineShortlistAction(JSONObject data_json, boolean isChecked) {
        String objectID = null;
        String title = null;
        String url_title = null;
        String object_type = null;

        try {
            if (data_json.has("propertyID")) {
                objectID = data_json.get("propertyID").toString().trim();
            } else {
                objectID = data_json.get("projectID").toString().trim();
            }

            if (data_json.has("propertyName")) {
                title = data_json.get("propertyName").toString().trim();
            } else {
                title = data_json.get("projectName").toString().trim();
            }

            if (data_json.has("propertyURL")) {
                url_title = data_json.get("propertyURL").toString().trim();
            } else {
                url_title = data_json.get("link").toString().trim();
            }

            if (data_json.has("type")) {
                String action_type = data_json.get("type").toString().trim();

                if (action_type.equalsIgnoreCase("project")) {
                    object_type = "Proj";
                } else {
                    object_type = "Prop";
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A shortlist is stored only when loginUser is null. The call site already limits this
        // method to logged-out users, so the inner check repeats that condition.
        if (isChecked) {
            // The stored status is "1" and the date is the shortlistDate left by the latest
            // sortPropertyAction body, which was built for this same request.
            if (loginUser == null) {
                // save record in sqlite
                saveSqliteShortlistDetails(objectID, title, url_title, shortlistDate, object_type
                        , sessionManager.getSessionGoogleClientID(), "1");
            }
        } else {
            // when unsort remove record in sqlite
            removeSqliteShortlistDetails(objectID);
        }
    }


    /**
     * The seven values are wrapped into a ShortlistModel in the constructor's order and inserted
     * through dbShortlist. No duplicate check happens here.
     */
    public void saveSqliteShortlistDetails(String objectID, String title, String url_title, String shortlistDate,
                                           String object_type, String client_id, String shortlist_status) {
        ShortlistModel shortlist_data = new ShortlistModel(objectID, title, url_title, shortlistDate,
                object_type, client_id, shortlist_status);
        // Inserting twice for the same object id is left to dbShortlist's own handling, since this
        // method does not look the record up first.
        dbShortlist.insertShortlistDetails(shortlist_data);
    }

    /**
     * The lookup by object id comes first, so a missing row is skipped and deleteShortlistByID
     * runs only for a record that exists.
     */
    public void removeSqliteShortlistDetails(String objectID) {
        // The lookup makes removal a no-op when the record is absent. An unshortlist by a
        // logged-out user calls this from offlineShortlistAction after the 200 response.
        if (dbShortlist.getShortlistByObjectID(objectID) != null) {
            dbShortlist.deleteShortlistByID(objectID);
        }
    }
    //endregion

    //region ACTION CLICK INTERFACE
    @Override
    public void onActionItemClick(JSONObject contacteJson, String method) {
        // The click JSON is logged before any checks. The method string chooses between the
        // site-visit and contact flows; any other non-null value does nothing.
        Timber.d("onActionItemClick: %s", contacteJson.toString());

        // A null method only produces a debug log, and no screen opens.
        if (method != null) {
            if (method.equals("requestSiteVisit")) {
                try {
                    // An item already marked as visited ("1") fetches the poster's details for a
                    // logged-in user instead of opening the form. A logged-out user in that case
                    // gets no response.
                    if (contacteJson.get("isSiteVisited").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            // The true flag tells getPosterDetails and the success dialog that the
                            // details are for a site visit rather than a contact.
                            getPosterDetails(contacteJson, "https://www.propertyportal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (contacteJson != null) {
                            // The form gets the whole item as a JSON string plus the page name
                            // "listing". Its result is handled by the REQUEST_CODE_SITE_VISIT
                            // branch of onActivityResult.
                            Intent requestSiteVisit = new Intent(mContext, RequestSiteVisitActivity.class);
                            requestSiteVisit.putExtra("object_details", contacteJson.toString());
                            requestSiteVisit.putExtra("page_name", "listing");
                            // Starting for a result is what lets a completed visit refresh the
                            // stats and relaunch the page through getSeekerStatsOnLogin(true).
                            startActivityForResult(requestSiteVisit, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equals("getContacted")) {
                try {
                    // Contact follows the same pattern: ContactBuilderActivity opens with request
                    // code 1400, whose result 1500 refreshes the stats.
                    if (contacteJson.get("isContacted").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            // The false flag marks these as enquiry details, so the success dialog
                            // presents them as a contact rather than a visit.
                            getPosterDetails(contacteJson, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (contacteJson != null) {
                            Intent contactBuilder = new Intent(mContext, ContactBuilderActivity.class);
                            contactBuilder.putExtra("object_details", contacteJson.toString());
                            contactBuilder.putExtra("page_name", "listing");
                            // The contact form's result is handled by the second branch of
                            // onActivityResult.
                            startActivityForResult(contactBuilder, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The method value is logged even though it is null here, so the log line shows why no
            // action was taken.
            Timber.d("onActionItemClick: tag%s", method);
        }


    }

    /**
     * Both callers invoke this only for a logged-in user. getParams reads loginUser.getMobile(),
     * so a call while logged out would fail while building the body.
     */
    public void getPosterDetails(final JSONObject contacteJson, String posterDetailURL, final boolean isSiteVisit) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, posterDetailURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: %s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    // On 200, the data object, the isSiteVisit flag and the item's userTypeName
                    // are passed to showSuccessDialog. A missing userTypeName throws and ends in
                    // the "Invalid Response" dialog.
                    if (responseCode.equals("200")) {
                        JSONObject data_json = object.getJSONObject("data");
                        // userTypeName comes from the clicked item, not from the server's
                        // response, so the dialog's poster type reflects the listing data.
                        String userType = contacteJson.get("userTypeName").toString().trim();
                        showSuccessDialog(data_json, isSiteVisit, userType);
                    } else if (responseCode.equals("453")) {
                        String responseDesc = object.get("response_desc").toString().trim();
                        showLoginDialog(responseDesc);
                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // object and obj_key default to null and are put into the body even when the reads
                // fail.
                String object_type = null;
                String object_key = null;

                try {
                    object_type = contacteJson.get("type").toString().trim();
                    // Only a type of exactly "property", in any case, reads propertyKey. Every
                    // other type, including "project", reads projectKey.
                    if (object_type.equalsIgnoreCase("property")) {
                        object_key = contacteJson.get("propertyKey").toString().trim();
                    } else {
                        object_key = contacteJson.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", object_type);
                // The seeker's mobile from the logged-in user identifies who is asking; the server
                // matches it against the enquiry or visit already recorded.
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", object_key);
                Timber.d("get_enquiry_poster_details: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Caching is off and no retry policy is set, so each click makes one fresh attempt under
        // Volley's default policy.
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps any result handling in BaseSeekerActivity ahead of the stats
        // refresh here.
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need the matching result code from the child screen. A cancelled form
        // returns a different code and leaves the stats untouched.
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                // update stats value after successful site visit
                if (loginUser != null) {
                    getSeekerStatsOnLogin(true);
                }
            }
        }

        // A successful contact triggers the same refresh-and-relaunch path as a site visit, so the
        // page rebuilds with updated counts.
        if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                // update stats value after successful booking
                if (loginUser != null) {
                    getSeekerStatsOnLogin(true);
                }
            }
        }
    }
    //endregion

    //region OFFER INTERFACE methods
    @Override
    public void onOfferClick(JSONObject offerJson) {
        //show offers
        if (mContext != null) {
            // mContext is this activity, so the offer dialog is shown for every offer tap that
            // reaches here.
            showOfferDialog(offerJson);
        }
    }
    //endregion

    //region SEEKER STATS METHOD

    public void getSeekerStatsOnLogin(final boolean is_refresh) {
        // Stats need a logged-in user, a session, and a stored mongo status of "on". If any of
        // these fails, no request is made and the existing SQLite stats stay as they are.
        if (loginUser != null && sessionManager != null) {
            // The status compared here is whatever getMongoStatus last stored. This screen
            // refreshes it only when the shortlist tab is tapped.
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("seeker_action_count_on_login %s", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String responseCode = object.get("response_code").toString().trim();

                            // All five counts are read as strings from data.counts. A missing key
                            // throws and produces the "Invalid Response" dialog without changing
                            // the stored stats.
                            if (responseCode.equals("200")) {
                                JSONObject dataJson = object.getJSONObject("data");
                                JSONObject countsJson = dataJson.getJSONObject("counts");
                                String viewed = countsJson.get("viewed").toString().trim();
                                String searched = countsJson.get("searched").toString().trim();
                                String shortlisted = countsJson.get("shortlisted").toString().trim();
                                String contacted = countsJson.get("contacted").toString().trim();
                                String siteVisit = countsJson.get("site_visit").toString().trim();

                                // The model pairs the counts with the device client id and the
                                // user id, so each stored snapshot is tied to both.
                                SeekerStatsModel statsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(),
                                        loginUser.getUserID(), viewed, searched, shortlisted, contacted, siteVisit);

                                // flush stats table first
                                dbSeekerStats.flushSeekerStatsTable();
                                // save stats in the sqlite
                                long insert_id = dbSeekerStats.insertStats(statsModel);

                                // The table is flushed before the insert, so it holds at most the
                                // latest snapshot. A positive insert id with is_refresh true
                                // relaunches the page so views built from the stats read the new
                                // counts.
                                if (insert_id > 0) {
                                    // reload page when a refresh was requested
                                    if (is_refresh) {
                                        startActivity(getIntent());
                                    }
                                }


                            } else {
                                if (object.has("response_desc")) {
                                    String responseDesc = object.get("response_desc").toString().trim();
                                    showErrorDialog(responseDesc);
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
                    public void onErrorResponse(VolleyError e) {
                        showVolleyErrorResponse(e);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The client id is the only body field, and the login headers identify the
                        // user.
                        params.put("client_id", sessionManager.getSessionGoogleClientID());
                        Timber.d("CLIENT_ID_PARAM: %s", params);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return getLoginRequestHeader();
                    }
                };
                jsonObjReq.setShouldCache(false);
                AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
            }
        }
    }

    //endregion

    //region LOGINUSER METHOD
    private void getUserDetails() {
        // GET with empty params, so the user is identified only by the login headers. For a GET,
        // Volley ignores the empty map from getParams.
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, "https://www.propertyportal.example/apis/v1/users/get_user_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("ACCOUNT_USER_DETAILS %s", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responseCode = object.get("response_code").toString().trim();

                    // On 200, all four fields are read with get(), so a missing one throws and
                    // shows "Invalid Response" without updating the user.
                    if (responseCode.equals("200")) {
                        JSONObject dataJSON = object.getJSONObject("data");
                        String full_name = dataJSON.get("full_name").toString().trim();
                        String mobile = dataJSON.get("mobile").toString().trim();
                        String email_id = dataJSON.get("email_id").toString().trim();
                        String profileImgUrl = dataJSON.get("profile_pic").toString().trim();

                        // update user details
                        // if its same user mobile
                        if (loginUser.getMobile().equals(mobile)) {
                            //update other details too
                            loginUser.setUserName(full_name);
                            // The mobile is rewritten with the value just confirmed equal, so only
                            // name, email and picture actually change before dbUser.updateUser
                            // saves the row.
                            loginUser.setMobile(mobile);
                            loginUser.setEmail(email_id);
                            loginUser.setProfileImgURL(profileImgUrl);
                            dbUser.updateUser(loginUser);
                        } else {
                            // A different mobile on the server is treated as a changed account.
                            // The local user is not updated, and the login dialog asks the user to
                            // sign in again.
                            showLoginDialog("Your mobile number has been changed.Kindly login again");
                        }

                    } else if (responseCode.equals("453")) {
                        String responseDesc = object.get("response_desc").toString().trim();
                        showLoginDialog(responseDesc);
                    } else {
                        if (object.has("response_desc")) {
                            String responseDesc = object.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public void onErrorResponse(VolleyError e) {
                showVolleyErrorResponse(e);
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
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }



    //endregion

    //region SYNCBACKGROUND PROCESS ON LOGINUSER
    private void syncBackgroundProcessOnLogin(AppUser loginUser) {
        // Sync runs only with a session and a stored mongo status of "on". The AppUser parameter
        // hides the field of the same name inside this method.
        if (sessionManager != null) {
            // The status is the value last stored in the session, so sync may be skipped on
            // launches where it was saved as off.
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/analytics/sync_process", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("VIEWED_RESPONSE %s", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String responseCode = object.get("response_code").toString().trim();
                            // A 200 needs no handling. Only 453 and other failure codes produce
                            // dialogs.
                            if (responseCode.equals("200")) {

                            } else if (responseCode.equals("453")) {
                                String responseDesc = object.get("response_desc").toString().trim();
                                showLoginDialog(responseDesc);
                            } else {
                                if (object.has("response_desc")) {
                                    String responseDesc = object.get("response_desc").toString().trim();
                                    showErrorDialog(responseDesc);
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
                    public void onErrorResponse(VolleyError e) {
                        showVolleyErrorResponse(e);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The client id is the only body value; the login headers carry the user.
                        params.put("client_id", sessionManager.getSessionGoogleClientID());
                        Timber.d("sync_param: %s", params);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return getLoginRequestHeader();
                    }
                };
                jsonObjReq.setShouldCache(false);
                AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
            }
        }
    }
    //endregion

    //region APPSIGNOUT METHOD
    public void appSignOut() {
        // The button lives in the navigation view's first header, so the header layout must
        // contain R.id.btn_sign_out or the cast and the setVisibility calls below fail.
        btn_sign_out = (Button) navigation_view.getHeaderView(0).findViewById(R.id.btn_sign_out);
        // The sign-out button is shown only to a logged-in user. A logged-out user sees it hidden
        // and it gets no listener.
        if (loginUser != null) {
            btn_sign_out.setVisibility(View.VISIBLE);
            btn_sign_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // trackLogout button
                    trackLogoutBtnClickFirebase();

                    // normal clean up
                    dbUser.flushUserTable();
                    // Besides clearing the local user table, the profile-options flag is set to
                    // "0" so other screens hide user-profile options after sign-out.
                    sessionManager.setSessionShowUserProfileOptions("0");
                    Intent signOut = new Intent(mContext, LoginActivity.class);
                    startActivity(signOut);
                    // Finishing after starting LoginActivity removes the signed-out dashboard from
                    // the back stack.
                    finish();
                }
            });
        } else {
            btn_sign_out.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true while any part of the view is visible on screen, as reported by
     * getLocalVisibleRect. toggleToolbarLayout relies on that result for the search frame.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        nested_scroll_view.getHitRect(scrollBounds);
        // getLocalVisibleRect overwrites the rectangle passed in with the visible part of the
        // view. Its boolean is the whole answer: false once the view has scrolled completely out
        // of sight.
        if (view.getLocalVisibleRect(scrollBounds)) {
            return true;
        } else {
            return false;
        }
    }
    //endregion

    //region BOTTOM MENU NAVIGATION METHODS
    @Override
    public void bottomNavClick(AHBottomNavigation bottomNavigationView) {
        // This replaces any listener set earlier on bottomNav. Each position opens one history
        // screen without flags, so repeated taps stack copies of that screen.
        bottomNavigationView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Positions 0 to 4 map to search history, viewed properties, shortlisted,
                // contacted and site visits. Any other position falls through, and the selection
                // is still accepted.
                switch (position) {
                    case 0:
                        Intent mySearch = new Intent(mContext, UserSearchActivity.class);
                        startActivity(mySearch);
                        break;
                    case 1:
                        Intent viewedProperties = new Intent(mContext, ViewedPropertiesActivity.class);
                        startActivity(viewedProperties);
                        break;
                    case 2:
                        Intent myShortlist = new Intent(mContext, ShortlistedActivity.class);
                        startActivity(myShortlist);
                        break;
                    case 3:
                        Intent contacted = new Intent(mContext, ContactedActivity.class);
                        startActivity(contacted);
                        break;
                    case 4:
                        Intent siteVisit = new Intent(mContext, NewSiteVisitActivity.class);
                        startActivity(siteVisit);
                        break;
                }
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating a menu resource keeps the toolbar free of option items.
        return true;
    }
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection, including the drawer toggle, goes to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This callback is required by RecyclerItemClickInterface but takes no action, so adapters
     * that report queries through it have no effect on this screen.
     */
    @Override
    public void onRecyclerItemClick(String queryString) {
    }

    @Override
    public void onBackPressed() {
        // The first press only arms the flag. A second press within 2000 ms calls
        // super.onBackPressed() and then opens the home screen, and returns without the toast or
        // another reset.
        if (doubleBackToExitPressedOnce) {
            // The superclass handles the back press first, and the explicit home intent then makes
            // sure the launcher is shown.
            super.onBackPressed();
            // ACTION_MAIN with CATEGORY_HOME resolves to the device launcher. NEW_TASK is needed
            // because the launcher runs in its own task.
            Intent restartActivity = new Intent(Intent.ACTION_MAIN);
            restartActivity.addCategory(Intent.CATEGORY_HOME);
            restartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartActivity);
            // Returning here skips the toast and the delayed reset, since the flag no longer
            // matters once the user has left.
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // new Handler() binds to the current thread's looper, which is the main thread in
        // onBackPressed, so the reset runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Clearing the flag ends the double-press window, and the next back press starts
                // the sequence again with a toast.
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        // These checks run on every resume, including the first one right after onCreate. They
        // decide whether this page is still the right one for the session city.
        super.onResume();
        setFirebaseAnalyticsTracker();
        // cityModel is read without a null check here, unlike setHomepagePurposeLabel, so it must
        // be set by the time the first resume runs.
        String selectedCityName = cityModel.getName();
        String offcialCityID = sessionManager.getCitySession();
        // The session city id is looked up in the local cities table to compare its name with
        // cityModel's. A relaunch follows when they differ.
        String officalCityName = dBcities.getCity(offcialCityID).getName();
        boolean hasPageForCity = dbCityMeta.cityHasHomePage(offcialCityID);
        // "all", in any case, means no single city is selected. Every other value is checked
        // against the city metadata for a home page.
        if (!offcialCityID.equalsIgnoreCase("all")) {
            Timber.d("selfRedirect:false %s", offcialCityID);
            // For a city without a home page, a toast asks the user to pick another city and the
            // filter screen opens. A city with a page whose name differs from cityModel triggers a
            // relaunch.
            if (!hasPageForCity) {
                // select a city that has a home page
                Toast.makeText(mContext, "Select a different city", Toast.LENGTH_LONG).show();
                startActivity(new Intent(mContext, FilterActivity.class));
            } else if (!selectedCityName.equals(officalCityName)) {
                // refresh page to load new city
                startActivity(getIntent());
            }
        } else {
            Timber.d("selfRedirect:true %s", offcialCityID);
            // landing on all india
            if (hasPageForCity) {
                // For "all", this page hands over to AllIndiaActivity when the metadata reports a
                // home page for that id; otherwise the user stays here.
                Timber.d("selfRedirect:hashomepage %s", offcialCityID);
                startActivity(new Intent(mContext, AllIndiaActivity.class));
            }
        }

        // refresh if user has interacted
        if (mContext != null) {
            // A checked NRI/luxury radio means the user came back from LuxuryActivity. Relaunching
            // restores the radios from the session, where that choice was never stored.
            if ((filter_radio_nri_luxury).isChecked()) {
                startActivity(getIntent());
            }
        }


    }

    private void setFirebaseAnalyticsTracker() {
        // The screen name comes from a string resource and is set on the shared analytics instance
        // from MyApplication on each resume.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.NewUserDashboardActivity), null);
    }


    /**
     * The event is logged only for a logged-in user. appSignOut calls this before clearing the
     * user table.
     */
    public void trackLogoutBtnClickFirebase() {
        Timber.d("login_success:%s", "alex_logout");
        if (loginUser != null) {
            Timber.d("login_success:%s", "alex_logout_user");
            Bundle bundle = new Bundle();

            // Each profile field is added to the bundle only when it passes sanatizeString, so
            // blank fields are left out of the event instead of being sent as empty values.
            if (basicValidations.sanatizeString(loginUser.getMobile())) {
                bundle.putString("seeker_mobile", loginUser.getMobile());
            }
            if (basicValidations.sanatizeString(loginUser.getUserName())) {
                bundle.putString("seeker_name", loginUser.getUserName());
            }
            if (basicValidations.sanatizeString(loginUser.getEmail())) {
                bundle.putString("seeker_email", loginUser.getEmail());
            }

            // Build.DEVICE and Build.MODEL are joined with "_" to form one identifier for the
            // analytics event.
            String deviceModel = Build.DEVICE + "_" + Build.MODEL;

            if (basicValidations.sanatizeString(deviceModel)) {
                bundle.putString("seeker_device_model", deviceModel);
            }
            // The timestamp uses MM/dd/yyyy HH:mm in the device's default time zone and is sent as
            // a string parameter, even though the event records a logout.
            String datetime = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());
            bundle.putString("login_date_time", datetime);

            // Logs an app event.
            MyApplication.getmFirebaseAnalytics().logEvent("logout_btn_click", bundle);
        }
    }


    @Override
    public void onViewMicrositeClick(JSONObject jsonObject) {
        // The microsite request is made only when the item has a projectKey that passes
        // sanatizeString. Items without one are ignored quietly.
        if (jsonObject.has("projectKey")) {
            try {
                String projectKey = jsonObject.get("projectKey").toString().trim();
                // getMicrositeDetails is inherited, so what it opens and how it reports errors is
                // decided there.
                if (basicValidations.sanatizeString(projectKey)) {
                    getMicrositeDetails(projectKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject jsonObject) {
        // The advertiser screen opens only for an item with a usable projectID, which is passed as
        // the "project_id" extra.
        try {
            if (jsonObject.has("projectID")) {
                String projectID = jsonObject.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectID)) {
                    // The intent carries only the project id, so AdvertiserActivity has to load
                    // the advertiser details itself.
                    Intent intent = new Intent(mContext, AdvertiserActivity.class);
                    intent.putExtra("project_id", projectID);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Screen name and view event use the same fixed label. The method reads mFirebaseAnalytics, so
     * it must run after initPage.
     */
    private void recordScreenView() {
        // setCurrentScreen attributes later events to this activity under the given name until
        // another screen sets its own.
        mFirebaseAnalytics.setCurrentScreen(this, "HOL Landing Page", null);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "HOL Landing Page");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }
}
