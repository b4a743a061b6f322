/*
 * Builds the all-India landing screen and fills it from several independent Volley requests.
 * onCreate wires the toolbar, drawer, two bottom navigation bars and the purpose radio group, then
 * starts requests for banners, curated counts, two inventory rows, popular cities and an about
 * block. Each callback shows or hides only its own section, so the responses may arrive in any
 * order. The city, parent purpose, purpose and server status stored in sessionManager choose what
 * is requested, and many user actions change that state and then restart the activity with its own
 * intent so the page is rebuilt. For a logged-in user it also refreshes the account, the poster
 * session id, the sync process and the action counts, and shortlist changes go to the server and
 * are mirrored in local tables.
 */
package com.garvivik.homeseekerpropsearch.activities;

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
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.garvivik.homeseekerpropsearch.adapter.PopularCitiesRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.homepage.InventoryAdapter;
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

public class AllIndiaActivity extends BaseSeekerActivity implements
        NavigationInterface,
        RecyclerItemClickInterface,
        SearchCollectionClickListener,
        ActionClickInterface,
        ShortlistClickInterface,
        OfferClickInterface,
        MicrositeClickInterface,
        AdvertiserDialogInterface {

    /**
     * Every BindView field is filled by ButterKnife.bind in onCreate. None of them may be read
     * before that call, and each id must exist in the navigation_drawer_allindia layout or binding
     * fails.
     */
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.navigation_view)
    NavigationView navigation_view;
    /**
     * Each banner section pairs a FrameLayout, which is shown, hidden and made clickable, with the
     * ImageView that Glide loads the picture into. parseBannersData routes a banner to one of
     * these four pairs by its section value.
     */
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
    @BindView(R.id.home_page_label)
    TextView home_page_label;
    @BindView(R.id.pyp_banner_button)
    TextView pyp_banner_button;
    @BindView(R.id.buy_package_banner_button)
    TextView buy_package_banner_button;
    @BindView(R.id.luxury_banner_button)
    TextView luxury_banner_button;
    @BindView(R.id.hso_banner_button)
    TextView hso_banner_button;
    /**
     * The two inventory wrappers are shown when their list has entries and hidden when the server
     * returns an empty array.
     */
    @BindView(R.id.project_of_the_month_wrapper)
    LinearLayout project_of_the_month_wrapper;
    @BindView(R.id.project_gallery_wrapper)
    LinearLayout project_gallery_wrapper;
    @BindView(R.id.post_your_req)
    TextView post_your_req;
    /**
     * The shimmer layouts are loading placeholders. They are made visible just before a request is
     * queued and hidden again in its success callback.
     */
    @BindView(R.id.shimmer_banner_2)
    ShimmerFrameLayout shimmer_banner_2;
    @BindView(R.id.curated_collection_horizontal_scroll_wrapper)
    HorizontalScrollView curated_collection_horizontal_scroll_wrapper;
    /**
     * The three curated cards show counts from the curated collection response. The middle card
     * shows either the lease count or the rent count, chosen by page type.
     */
    @BindView(R.id.curated_sale_card)
    CardView curated_sale_card;
    @BindView(R.id.curated_sale_count)
    TextView curated_sale_count;
    @BindView(R.id.curated_sale_label)
    TextView curated_sale_label;
    @BindView(R.id.curated_rent_card)
    CardView curated_rent_card;
    @BindView(R.id.curated_rent_count)
    TextView curated_rent_count;
    @BindView(R.id.curated_rent_label)
    TextView curated_rent_label;
    @BindView(R.id.curated_project_card)
    CardView curated_project_card;
    @BindView(R.id.curated_project_count)
    TextView curated_project_count;
    @BindView(R.id.curated_project_label)
    TextView curated_project_label;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    /**
     * The logo and the toolbar search box swap places as the page scrolls. toggleToolbarLayout
     * shows exactly one of them depending on whether the in-page search box is still on screen.
     */
    @BindView(R.id.logo_image_wrapper)
    FrameLayout logo_image_wrapper;
    @BindView(R.id.search_in_toolbar_wrapper)
    FrameLayout search_in_toolbar_wrapper;
    @BindView(R.id.search_framelayout)
    FrameLayout search_framelayout;
    @BindView(R.id.toolbar_search_edittext)
    TextView toolbar_search_edittext;
    @BindView(R.id.dashboard_search_wrapper)
    LinearLayout dashboard_search_wrapper;
    @BindView(R.id.dash_search_edittext)
    TextView dash_search_edittext;
    /**
     * The purpose radio group is preset from the session in setHomepageLabel. Its listener then
     * reads each button's label text to decide which session values to store.
     */
    @BindView(R.id.filter_radio_purpose)
    RadioGroup filter_radio_purpose;
    @BindView(R.id.filter_radio_rent)
    RadioButton filter_radio_rent;
    @BindView(R.id.filter_radio_sell)
    RadioButton filter_radio_sell;
    @BindView(R.id.filter_radio_commercial)
    RadioButton filter_radio_commercial;
    @BindView(R.id.filter_radio_pg)
    RadioButton filter_radio_pg;
    @BindView(R.id.filter_radio_nri_luxury)
    RadioButton filter_radio_nri_luxury;
    @BindView(R.id.shimmer_curated_collection)
    ShimmerFrameLayout shimmer_curated_collection;
    @BindView(R.id.dash_pyp)
    TextView dash_pyp;
    @BindView(R.id.shimmer_project_month)
    ShimmerFrameLayout shimmer_project_month;
    @BindView(R.id.shimmer_project_gallery)
    ShimmerFrameLayout shimmer_project_gallery;
    @BindView(R.id.dash_project_of_the_month_recycler_view)
    RecyclerView dash_project_of_the_month_recycler_view;
    @BindView(R.id.dash_gallery_proj_recycler_view)
    RecyclerView dash_gallery_proj_recycler_view;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.welcome_user)
    TextView welcome_user;
    /**
     * bottomNav is the row of journey shortcuts handled by bottomNavClick. menu_bottom_nav is the
     * main menu row handled by setMenuBottomClickListener.
     */
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation bottomNav;
    @BindView(R.id.menu_bottom_nav)
    AHBottomNavigation menu_bottom_nav;
    @BindView(R.id.trending_localities_wrapper)
    LinearLayout trending_localities_wrapper;
    @BindView(R.id.trending_loc_label)
    TextView trending_loc_label;
    @BindView(R.id.listing_indicator_trending_loc)
    ImageView listing_indicator_trending_loc;
    @BindView(R.id.dash_trending_localities_recycler_view)
    RecyclerView dash_trending_localities_recycler_view;
    @BindView(R.id.about_hol_wrapper)
    LinearLayout about_hol_wrapper;
    @BindView(R.id.about_hol_title)
    TextView about_hol_title;
    @BindView(R.id.about_hol_content)
    TextView about_hol_content;
    /**
     * The checkbox acts as a Read More / Read Less toggle. It is shown only when the about content
     * is longer than 800 characters.
     */
    @BindView(R.id.read_more_hol)
    CheckBox read_more_hol;
    /**
     * Not bound by ButterKnife because it lives in the drawer header view. appSignOut looks it up
     * there.
     */
    Button btn_sign_out;
    /**
     * A single space is passed to setupToolbar as the title text.
     */
    private String TITLE = " ";
    /**
     * Refers to the activity itself. It is used as the Context for intents, dialogs, resources and
     * the request queue.
     */
    private Context mContext = this;
    Animation fade_splash_animation;
    /**
     * showProjectShowCase appends each received item to this list and hands it to the
     * project-of-the-month adapter.
     */
    List<JSONObject> projectOfMonthList = new ArrayList<>();
    /**
     * showTrendingProjects fills this list for the gallery adapter in the same way.
     */
    List<JSONObject> projectGalleyList = new ArrayList<>();
    /**
     * showPopularCities fills this list for the popular cities adapter.
     */
    List<JSONObject> popularCityList = new ArrayList<>();
    List<JSONObject> homeRecommendationList = new ArrayList<>();
    final String LIMIT = "10";
    /**
     * Passed as the limit parameter for both inventory requests, so each row asks for up to 50
     * items starting at offset 0.
     */
    final String INVENTORY_LIMIT = "50";
    /**
     * Written inside the params builder of every shortlist request and read later by
     * offlineShortlistAction. Volley builds the params before sending and delivers the response
     * afterwards, so the guest copy saved on success normally carries that request's date.
     */
    String shortlistDate;
    /**
     * True only during the two seconds after a first back press. onBackPressed sets it and a
     * delayed runnable clears it.
     */
    boolean doubleBackToExitPressedOnce = false;
    BottomNavigation bottomNavigation;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Each flag records that a banner targeted at the session city has claimed its section.
     * Fallback banners with city id "0" may fill a section only while its flag is still false.
     */
    boolean isSection1Taken = false;
    boolean isSection2Taken = false;
    boolean isSection3Taken = false;
    boolean isSection4Taken = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before setContentView, and ButterKnife.bind must follow
        // setContentView so the bound views exist when the later setup calls use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_allindia);
        ButterKnife.bind(this);
        initMain(mContext);
        changeStatusBarBg(true);
        setupToolbar(toolbar, TITLE);
        setNavigationDrawer(mContext, drawer_layout, toolbar, navigation_view);
        // initPage creates the bottom navigation helper, the animation and the analytics instance
        // before any request callback or listener can use them.
        initPage();
        refreshActivity();
        getKeyHash();
        // appSignOut and the later login-dependent calls read loginUser. Whether a user is logged
        // in therefore decides, at creation time, whether the sign-out button and the account
        // requests appear.
        appSignOut();
        pgMenuOption();
        // setHomepageLabel presets the purpose radio from the session before it registers its
        // listener. The preset check therefore does not trigger a restart.
        setHomepageLabel();
        setPYPBanner(pyp_banner_button);
        setBuyPackages(buy_package_banner_button);
        setLuxuryBanner(luxury_banner_button);
        setHSOBanner(hso_banner_button);

        // Banners are requested for page "app_all_india_page", the session city and size
        // "512X150". getBannerResonse keeps only entries tagged with the same page name.
        getBanners("app_all_india_page", sessionManager.getCitySession(), "512X150");
        // The curated, inventory, popular cities and about requests are queued back to back. Each
        // updates only its own views, so no call depends on another finishing first.
        loadCuratedCollection();
        loadInventories();
        getPopularCities("https://www.realty-portal.example/apis/v2/Home/get_popular_cities");
        getAboutGarvivik("https://www.realty-portal.example/apis/v2/Home/get_about_garvivik");
        initPostYourRequirement();
        greetUser();
        // Runs the account refresh, poster session, sync and stats requests only when a user is
        // logged in. Guests skip all four.
        loginBasedAction();
        // Registers the scroll listener last, after every section it scrolls over has been set up.
        toggleToolbarLayout();
        triggerInAppMessage();
        mFirebaseScreenTracking();
    }

    private void loadCuratedCollection() {
        // Nothing is requested when the stored purpose fails sanatizeString. A commercial parent
        // purpose asks for commercial counts. Every other parent purpose, pg included, asks for
        // residential counts.
        if(basicValidations.sanatizeString(sessionManager.getPurposeSession())){
            if(sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")){
                getCuratedCollection(sessionManager.getCitySession(), "commercial");
            }else{
                getCuratedCollection(sessionManager.getCitySession(), "residential");
            }
        }
    }

    /**
     * Shows the shimmer in place of the card row until a 200 response arrives. On a non-200 code
     * or unparsable JSON the row stays hidden behind the shimmer and an error dialog appears
     * instead.
     */
    private void getCuratedCollection(String city_id, String page_type) {
        curated_collection_horizontal_scroll_wrapper.setVisibility(View.GONE);
        shimmer_curated_collection.setVisibility(View.VISIBLE);
        final String url = "https://www.realty-portal.example/apis/v1/home/get_curated_collection";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getCuratedCollection: ==>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is read through get and then toString, so both a numeric 200 and
                    // the string "200" match the check below.
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        curated_collection_horizontal_scroll_wrapper.setVisibility(View.VISIBLE);
                        shimmer_curated_collection.setVisibility(View.GONE);
                        showCuratedCollection(jsonObject, page_type);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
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
            // Volley calls getParams when it builds the POST body. The city and page type captured
            // from the method arguments are sent as form fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city_id", city_id);
                params.put("page_type", page_type);
                Timber.d("currated_param: %s", params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is off so each visit fetches fresh counts. The retry policy allows a 10 second
        // timeout with Volley's default retry count and backoff.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void showCuratedCollection(JSONObject jsonObject, String page_type) {
        // Only an object under "data" is handled. Any other shape leaves the cards exactly as the
        // layout had them.
        if (jsonObject.has("data")) {
            try {
                Object data = jsonObject.get("data");
                if (data instanceof JSONObject) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    // A missing sale or project key throws JSONException before any card is
                    // touched. The catch below then only prints the trace.
                    String sale = dataJson.get("sale").toString().trim();
                    String project = dataJson.get("project").toString().trim();
                    // read to make sure the response carries these keys
                    dataJson.get("cityName").toString().trim();
                    dataJson.get("cityID").toString().trim();
                    dataJson.get("about").toString().trim();
                    // A card is shown only for a count above zero. For example, sale "1200"
                    // becomes "1200+" under "Properties for Sale", while "0" hides the sale card.
                    if (basicValidations.sanatizeString(sale) && Integer.valueOf(sale) > 0) {
                        curated_sale_card.setVisibility(View.VISIBLE);
                        sale = sale + "+";
                        curated_sale_count.setText(Html.fromHtml(sale));
                        curated_sale_label.setText("Properties for Sale");
                    } else {
                        curated_sale_card.setVisibility(View.GONE);
                    }
                    // The middle card is reused. Commercial pages fill it from "lease",
                    // residential pages fill it from "rent", and any other page type hides it.
                    if (page_type.equalsIgnoreCase("commercial")) {
                        String lease = dataJson.get("lease").toString().trim();
                        if (basicValidations.sanatizeString(lease) && Integer.valueOf(lease) > 0) {
                            curated_rent_card.setVisibility(View.VISIBLE);
                            lease = lease + "+";
                            curated_rent_count.setText(Html.fromHtml(lease));
                            curated_rent_label.setText("Properties for Lease");
                        } else {
                            curated_rent_card.setVisibility(View.GONE);
                        }
                    } else if (page_type.equalsIgnoreCase("residential")) {
                        String rent = dataJson.get("rent").toString().trim();
                        if (basicValidations.sanatizeString(rent) && Integer.valueOf(rent) > 0) {
                            curated_rent_card.setVisibility(View.VISIBLE);
                            rent = rent + "+";
                            curated_rent_count.setText(Html.fromHtml(rent));
                            curated_rent_label.setText("Properties for Rent");
                        } else {
                            curated_rent_card.setVisibility(View.GONE);
                        }
                    } else {
                        curated_rent_card.setVisibility(View.GONE);
                    }
                    // The project card follows the same rule as the sale card, showing the count
                    // with a trailing plus only when it is above zero.
                    if (basicValidations.sanatizeString(project) && Integer.valueOf(project) > 0) {
                        curated_project_card.setVisibility(View.VISIBLE);
                        project = project + "+";
                        curated_project_count.setText(Html.fromHtml(project));
                        curated_project_label.setText("New Projects");
                    } else {
                        curated_project_card.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void loadInventories() {
        // Each purpose needs two inventory requests, one per row. Commercial uses ids "26" and
        // "27" and every other parent purpose uses "9" and "10". getInventory sends the first of
        // each pair to the project-of-the-month row and the second to the gallery row.
        if(basicValidations.sanatizeString(sessionManager.getPurposeSession())){
            if(sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")){
                getInventory(sessionManager.getCitySession(), "26", INVENTORY_LIMIT);
                getInventory(sessionManager.getCitySession(), "27", INVENTORY_LIMIT);
            }else{
                getInventory(sessionManager.getCitySession(), "9", INVENTORY_LIMIT);
                getInventory(sessionManager.getCitySession(), "10", INVENTORY_LIMIT);
            }
        }
    }

    private void mFirebaseScreenTracking() {
        // Sends a screen event keyed by the AllIndiaActivityKey string resource together with the
        // session manager.
        new ScreenTracking(mContext.getResources().getString(R.string.AllIndiaActivityKey),sessionManager).doTrack();
    }

    private void triggerInAppMessage() {
        // The event is triggered only when messages were suppressed, right after turning
        // suppression off. When messages are not suppressed, this screen triggers no event.
        if (FirebaseInAppMessaging.getInstance().areMessagesSuppressed()) {
            //Messages are currently suppressed
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            FirebaseInAppMessaging.getInstance().triggerEvent("all_india_inapp_msg");
        }
    }

    private void initPage() {
        // The helper configures the journey row. Turning off behaviour translation keeps that row
        // fixed instead of letting it slide away on scroll.
        bottomNavigation = new BottomNavigation(mContext);
        bottomNavigation.setupAHBottomNavigationView(bottomNav);
        bottomNav.setBehaviorTranslationEnabled(false);
        bottomNavClick(bottomNav);
        fade_splash_animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_splash_animation);
        // Assigns the appSignatureHelper field, which is not declared in this class.
        appSignatureHelper = new AppSignatureHelper(mContext);
        // The menu row is configured and filled before its click listener is attached in
        // setMenuBottomClickListener.
        configAHNavPanel(menu_bottom_nav);
        setupMenuBottomNavPanel(mContext,menu_bottom_nav);
        setMenuBottomClickListener(mContext,menu_bottom_nav);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

    }

    private void setMenuBottomClickListener(Context context, AHBottomNavigation menu_bottom_nav) {
        // Selecting item 0 before the listener is attached marks the home tab without firing the
        // listener. Otherwise the home case below would restart the screen.
        menu_bottom_nav.setCurrentItem(0);

        menu_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Home restarts this screen without an animation. Shortlist first checks the
                // server status. Filter needs a concrete city, so city "all" opens city selection
                // first. Journey and dashboard open their screens with CLEAR_TOP and NEW_TASK
                // flags.
                switch (position) {
                    case 0:
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                        break;
                    case 1:
                        getMongoStatus(position);
                        break;
                    case 2://filter
                        if (sessionManager.getCitySession().equalsIgnoreCase("all")) {
                            Intent i = new Intent(context, CitySelectActivity.class);
                            // The city picked there is acted on in onResume, which compares the
                            // session city with the one this screen was built for.
                            startActivityForResult(i, AppConstants.REQUEST_CODE_CITY_SELECTION);
                        } else {
                            startActivity(new Intent(context, FilterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    case 3://user journey
                        startActivity(new Intent(context, UserJourneyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 4://others
                        startActivity(new Intent(context, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
                // Returning true lets the tapped tab be shown as selected.
                return true;
            }
        });
    }

    /**
     * Refreshes the stored server status before acting on a shortlist tap. Only a non-empty status
     * overwrites the session value, and the shortlisted screen opens only when the status reads
     * "on". When it reads anything else, the tap does nothing visible.
     */
    private void getMongoStatus(int position) {
        final String url = "https://www.realty-portal.example/apis/v1/analytics/get_mongo_server_status";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getMongoStatus %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        // A 200 response without a data object, or without mongo_server_status
                        // inside it, throws and ends in the "Invalid Response" dialog.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String mongo_server_status = dataObject.get("mongo_server_status").toString().trim();
                        if (!TextUtils.isEmpty(mongo_server_status)) {
                            sessionManager.setSessionMongoStatus(mongo_server_status);
                        }
                        if (position == 1) {
                            if (sessionManager != null) {
                                if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                                    startActivity(new Intent(mContext, ShortlistedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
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
                return new HashMap<String, String>();
            }

            // Unlike the other requests, this one builds its three headers inline instead of
            // calling getRequestHeader or getLoginRequestHeader.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void toggleToolbarLayout() {
        // The listener runs on every scroll step. While the in-page search box is on screen the
        // toolbar shows the logo, and once it scrolls away the toolbar shows its own search box.
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isViewVisible(search_framelayout)) {
                    search_in_toolbar_wrapper.setVisibility(View.GONE);
                    logo_image_wrapper.setVisibility(View.VISIBLE);
                } else {
                    search_in_toolbar_wrapper.setVisibility(View.VISIBLE);
                    logo_image_wrapper.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loginBasedAction() {
        if (loginUser != null) {
            // getUserDetails, getPYPSession, syncBackgroundProcessOnLogin and
            // getSeekerStatsOnLogin each queue their own request. The last two go ahead only when
            // the stored server status is "on", which is whatever value was last saved in the
            // session.
            getUserDetails();
            getPYPSession();
            syncBackgroundProcessOnLogin(loginUser);
            getSeekerStatsOnLogin(false);
        }
    }

    /**
     * Fetches the poster account detail with the login headers so the posting button has a session
     * id to build its URL from. Error codes other than 200 show the server's description when one
     * is given.
     */
    private void getPYPSession() {
        final String url = "https://www.realty-portal.example/apis/v1/poster_dashboard/get_user_detail";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("get_user_details-%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        setPYPSessionID(jsonObject);
                    }else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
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
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Any stored id is cleared before the new one is written, so a blank id in the response leaves
     * no id at all. For example, a stored "abc" followed by a response id "" leaves the session id
     * null, and the posting button then does nothing for a logged-in user.
     */
    private void setPYPSessionID(JSONObject jsonObject) {
        if(jsonObject.has("data")){
            try{
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // Without a pyp_webview_id key, the stored id is left unchanged.
                if(dataObject.has("pyp_webview_id")){
                    try{
                        String pyp_webview_id = dataObject.get("pyp_webview_id").toString().trim();
                        if(sessionManager != null){
                            if(sessionManager.getPYPWebViewSessionID() != null){
                                sessionManager.setPYPWebViewSessionID(null);
                            }
                            if(basicValidations.sanatizeString(pyp_webview_id)){
                                sessionManager.setPYPWebViewSessionID(pyp_webview_id);
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void greetUser() {
        // The greeting appears only for a logged-in user with a non-empty name. The name is
        // capitalized by capitalizeFirstAlpha and wrapped in big bold markup before Html.fromHtml
        // renders it.
        if (loginUser != null) {
            if (!TextUtils.isEmpty(loginUser.getUserName())) {
                welcome_user.setVisibility(View.VISIBLE);
                String htmlString = "Welcome, <big><b>" + basicValidations.capitalizeFirstAlpha(loginUser.getUserName()) + "</b></big>";
                welcome_user.setText(Html.fromHtml(htmlString));
            } else {
                welcome_user.setVisibility(View.GONE);
            }
        } else {
            welcome_user.setVisibility(View.GONE);
        }
    }

    private void shouldShowNotificationDialog() {
        String update_status_string = sessionManager.getNotificationUpdateStatus();
        if (update_status_string != null) {
            if (update_status_string.equalsIgnoreCase("1") || Integer.parseInt(update_status_string) == 1) {
                String app_version_string = sessionManager.getAppVersion();
                String app_native_version = sessionManager.getAppNativeVersionCode();
                Timber.d("Native version: " + app_native_version);
                if (app_version_string != null) {
                    if (Integer.parseInt(app_native_version) < Integer.parseInt(app_version_string)) {
                        showNotificationUpdateDialog();
                    }
                }
            }
        }
    }

    private void showNotificationUpdateDialog() {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_force_update_dialog);
            final TextView dialog_body = (TextView) dialog.findViewById(R.id.message);
            final TextView dialog_close = (TextView) dialog.findViewById(R.id.close_dialog);
            final TextView btn_ok = (TextView) dialog.findViewById(R.id.goto_google_play);
            String message = "A new version of this app is available on Google Play Store.Kindly update.";
            dialog_body.setText(message);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                    finish();
                }
            });
            dialog_close.setVisibility(View.VISIBLE);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setLayout(-1, -2);
            dialog.show();
        } else {
            finish();
        }

    }

    private void refreshActivity() {
        // A pull restarts this screen with its own intent and no transition animation. The spinner
        // is stopped at once, so it never waits for the new requests.
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startActivity(getIntent());
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Logs the Base64 SHA digest of each signing certificate of the package named here. Every
     * failure is only logged and never stops onCreate.
     */
    private void getKeyHash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.garvivik.homeseekerpropsearch", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Timber.d("hash key%s", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Timber.d("name not found%s", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Timber.d("no such an algorithm%s", e.toString());
        } catch (Exception e) {
            Timber.d("exception%s", e.toString());
        }
    }

    private void pgMenuOption() {
        // The PG radio button is shown only when the stored PG menu flag is exactly "1".
        if (sessionManager != null) {
            if (sessionManager.getPgMenuFlag().equalsIgnoreCase("1")) {
                filter_radio_pg.setVisibility(View.VISIBLE);
            } else {
                filter_radio_pg.setVisibility(View.GONE);
            }
        }
    }


    private void setHomepageLabel() {
        // The heading always names India and highlights it with an inline font colour.
        home_page_label.setText(Html.fromHtml("Explore real estate in <font color='#FFA000'>" + "India" + "</font>"));
        String thisPurpose = sessionManager.getPurposeSession();
        // The radio and both search hints are preset from the session. A commercial parent purpose
        // wins first, then a "sell" or "rent" purpose. A pg session stores purpose "Rent", so it
        // presets the rent button. Any other purpose leaves no button checked.
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            filter_radio_commercial.setChecked(true);
            dash_search_edittext.setText(mContext.getResources().getString(R.string.search_commercial));
            toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_commercial));
        } else if (thisPurpose.equalsIgnoreCase("sell")) {
            filter_radio_sell.setChecked(true);
            dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
            toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
        } else if (thisPurpose.equalsIgnoreCase("rent")) {
            filter_radio_rent.setChecked(true);
            dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
            toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
        }
        // The listener is registered after the preset above, so only user taps, not the preset,
        // reach it.
        filter_radio_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
                if (rb.isChecked()) {
                    // The branch is chosen by the button's visible label in lower case, so the
                    // labels must read buy, rent, commercial, nri/luxury and pg.
                    String selected = rb.getText().toString().toLowerCase();
                    if (selected.equalsIgnoreCase("buy")) {
                        if (!sessionManager.getParentPurposeSession().equalsIgnoreCase("residential") && !sessionManager.getPurposeSession().equalsIgnoreCase("rent")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("pg")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                        // The session is written after the restart call in the same callback. The
                        // restarted screen is created only after this main-thread callback
                        // returns, so it reads the new residential sale values.
                        dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_sale));
                        sessionManager.setParentPurposeSession("residential");
                        sessionManager.setPurposeSession("Sell");
                    } else if (selected.equalsIgnoreCase("rent")) {
                        if (!sessionManager.getParentPurposeSession().equalsIgnoreCase("residential") && !sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("pg")) {
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                        // Same order as the buy branch, but it stores residential and "Rent" and
                        // shows the rental search hint.
                        dash_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_residential_rent));
                        sessionManager.setParentPurposeSession("residential");
                        sessionManager.setPurposeSession("Rent");
                    } else if (selected.equalsIgnoreCase("commercial")) {
                        // Commercial always stores parent purpose commercial with purpose "Sell"
                        // and then restarts, so every section is reloaded for commercial ids and
                        // page types.
                        sessionManager.setParentPurposeSession("commercial");
                        sessionManager.setPurposeSession("Sell");
                        dash_search_edittext.setText(mContext.getResources().getString(R.string.dash_commercial));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.dash_commercial));
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    } else if (selected.equalsIgnoreCase("nri/luxury")) {
                        // The luxury choice opens its own screen without changing the session.
                        // onResume restarts this screen on return while that button is still
                        // checked, which presets the radio from the session again.
                        if (mContext != null) {
                            Intent i = new Intent(mContext, LuxuryActivity.class);
                            startActivity(i);
                        }
                    }else if(selected.equalsIgnoreCase("pg")){
                        // The PG choice only updates the hints and the session, with parent
                        // purpose pg and purpose "Rent". It does not restart the screen.
                        dash_search_edittext.setText(mContext.getResources().getString(R.string.search_pg));
                        toolbar_search_edittext.setText(mContext.getResources().getString(R.string.search_pg));
                        sessionManager.setParentPurposeSession("pg");
                        sessionManager.setPurposeSession("Rent");
                    }
                }
            }
        });
        // Both search boxes open city selection. The chosen city is picked up in onResume rather
        // than in onActivityResult.
        search_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, CitySelectActivity.class);
                startActivityForResult(i, AppConstants.REQUEST_CODE_CITY_SELECTION);
            }
        });
        search_in_toolbar_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, CitySelectActivity.class);
                startActivityForResult(i, AppConstants.REQUEST_CODE_CITY_SELECTION);
            }
        });
        dash_pyp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user with a stored poster session id gets a tracking event and the
                // posting screen with a URL built by AppUrl from that id. A logged-in user without
                // an id gets nothing. A guest is sent to login and this screen finishes.
                if(loginUser != null){
                    String session_id = sessionManager.getPYPWebViewSessionID();
                    if(!TextUtils.isEmpty(session_id)){
                        mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_ALL_INDIA_PAGE);
                        String pyp_url = AppUrl.getAddPYPUrl(session_id);
                        Intent intent = new Intent(mContext,PYPPosterActivity.class);
                        intent.putExtra("pyp_url",pyp_url);
                        startActivity(intent);
                    }
                }else{
                    startActivity(new Intent(mContext,LoginActivity.class));
                    finish();
                }
            }
        });
    }

    private void mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum button_type) {
        // Each tracking helper builds a one-shot tracking object with the session manager and
        // sends it straight away.
        new PYPButtonTracking(button_type,sessionManager).doTrack();
    }

    private void mFirebaseFilterPageTriggerTracking(String button_type,String is_photography_view_clicked) {
        new FilterPageTriggerTracking(button_type,is_photography_view_clicked,sessionManager).doTrack();
    }

    private void mFirebaseFlashSaleTracking(String page_id, String section_name) {
        new FlashSaleClickTracking(page_id,section_name,sessionManager).doTrack();
    }

    private void getInventory(String city_id, final String inventory_id, String limit) {
        // The id picks the row. "9" and "26" belong to the project-of-the-month row and "10" and
        // "27" to the gallery row. Any other id still sends a request but touches no row.
        if (inventory_id == "9" || inventory_id == "26") {
            shimmer_project_month.setVisibility(View.VISIBLE);
        } else if (inventory_id == "10" || inventory_id == "27") {
            shimmer_project_gallery.setVisibility(View.VISIBLE);
        }
        final String url = "https://www.realty-portal.example/apis/v1/home/get_inventories";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The row's shimmer is hidden on every delivered response, before parsing, so a
                // failed parse still removes the placeholder.
                if (inventory_id == "9" || inventory_id == "26") {
                    shimmer_project_month.setVisibility(View.GONE);
                } else if (inventory_id == "10" || inventory_id == "27") {
                    shimmer_project_gallery.setVisibility(View.GONE);
                }
                Timber.d("get_inventory: " + inventory_id + "==>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        if (inventory_id == "9" || inventory_id == "26") {
                            showProjectShowCase(jsonObject);
                        } else if (inventory_id == "10" || inventory_id == "27") {
                            showTrendingProjects(jsonObject);
                        }
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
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
            // Each row asks for the first page only, with offset "0" and the given limit.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city_id", city_id);
                params.put("inventory_id", inventory_id);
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
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void showProjectShowCase(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                Object data = jsonObject.get("data");
                // Only an array under "data" is handled. An object or any other value leaves the
                // row untouched.
                if (data instanceof JSONArray) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray.length() > 0) {
                        project_of_the_month_wrapper.setVisibility(View.VISIBLE);
                        // Items are appended to the shared list, and then a new horizontal adapter
                        // is built over the whole list. The activity is passed as all three
                        // listener arguments.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = (JSONObject) dataArray.get(i);
                            projectOfMonthList.add(object);
                        }
                        InventoryAdapter inventoryAdapter = new InventoryAdapter(mContext, projectOfMonthList, R.layout.recycler_item_project_of_the_month, "2", this, this, this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        dash_project_of_the_month_recycler_view.setLayoutManager(linearLayoutManager);
                        dash_project_of_the_month_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        dash_project_of_the_month_recycler_view.setHasFixedSize(true);
                        dash_project_of_the_month_recycler_view.setAdapter(inventoryAdapter);
                        // The adapter is notified of one insertion at the last index after being
                        // attached. For five items that is position 4.
                        inventoryAdapter.notifyItemInserted(projectOfMonthList.size() - 1);
                    }else{
                        // An empty array hides the whole row, title included.
                        project_of_the_month_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showTrendingProjects(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                Object data = jsonObject.get("data");
                // Mirrors showProjectShowCase for the gallery row, using the gallery list and the
                // adapter variant "1" in place of "2".
                if (data instanceof JSONArray) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray.length() > 0) {
                        project_gallery_wrapper.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = (JSONObject) dataArray.get(i);
                            projectGalleyList.add(object);
                        }
                        InventoryAdapter inventoryAdapter = new InventoryAdapter(mContext, projectGalleyList, R.layout.recycler_item_project_of_the_month, "1", this, this, this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        dash_gallery_proj_recycler_view.setLayoutManager(linearLayoutManager);
                        dash_gallery_proj_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        dash_gallery_proj_recycler_view.setHasFixedSize(true);
                        dash_gallery_proj_recycler_view.setAdapter(inventoryAdapter);
                        inventoryAdapter.notifyItemInserted(projectGalleyList.size() - 1);
                    }else{
                        project_gallery_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getPopularCities(final String url) {
        // A GET whose 200 response must carry an object under "data". Any other shape throws and
        // ends in the error dialog.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPopularCities:" + url + " : " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        showPopularCities(data);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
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
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void showPopularCities(JSONObject data) {
        // The list is filled only when popular_cities is an array. An empty array hides the
        // section and a missing key leaves it as the layout had it.
        if (BasicValidations.isJSONArray(data, "popular_cities")) {
            try {
                JSONArray array = data.getJSONArray("popular_cities");
                if (array.length() > 0) {
                    trending_localities_wrapper.setVisibility(View.VISIBLE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        popularCityList.add(object);
                    }
                    // This adapter also receives the session manager, and the activity as its
                    // click listener.
                    PopularCitiesRecyclerAdapter adapter = new PopularCitiesRecyclerAdapter(mContext, popularCityList, sessionManager, R.layout.recycler_item_popular_city, this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    dash_trending_localities_recycler_view.setLayoutManager(linearLayoutManager);
                    dash_trending_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    dash_trending_localities_recycler_view.setAdapter(adapter);
                    adapter.notifyItemInserted(popularCityList.size() - 1);
                }else{
                    trending_localities_wrapper.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getAboutGarvivik(final String url) {
        // Asks for the about text for city "all" with the current parent purpose as page type, so
        // the text follows the commercial, residential or pg choice.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getAboutGarvivik:" + url + " : " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        showAboutGarvivik(jsonObject);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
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
                params.put("city_id", "all");
                params.put("page_type", sessionManager.getParentPurposeSession());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void showAboutGarvivik(JSONObject jsonObject) {
        try {
            // A response without a data object throws here and only prints the trace, leaving the
            // block as the layout had it.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String heading = "";
            String content = "";
            if (dataObject.has("heading")) {
                heading = dataObject.getString("heading");
            }
            if (dataObject.has("content")) {
                content = dataObject.getString("content");
            }
            // The block appears only when both the heading and the content are non-empty. A
            // missing key counts as empty.
            if (TextUtils.isEmpty(heading) || TextUtils.isEmpty(content)) {
                about_hol_wrapper.setVisibility(View.GONE);
            } else {
                about_hol_wrapper.setVisibility(View.VISIBLE);
                // The double pass turns escaped markup into tags and then renders them. For
                // example "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" after the first pass and a
                // bold "Hi" after the second.
                about_hol_title.setText(Html.fromHtml(Html.fromHtml(heading).toString()));
                // The limit is measured on the raw string before any decoding. For example, 1000
                // characters show the first 800 plus "...", and checking Read More shows all 1000
                // while the label changes to Read Less.
                if (content.length() > 800) {
                    String textToBeShown = content.substring(0, 800) + "...";
                    // Both texts are captured in final locals so the toggle listener can switch
                    // between them on every check change.
                    final String fullContent = content;
                    final String showLessDescription = textToBeShown;
                    read_more_hol.setVisibility(View.VISIBLE);
                    about_hol_content.setText(Html.fromHtml(Html.fromHtml(textToBeShown).toString()));
                    read_more_hol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                read_more_hol.setText("Read Less");
                                about_hol_content.setText(Html.fromHtml(Html.fromHtml(fullContent).toString()));
                            } else {
                                read_more_hol.setText("Read More");
                                about_hol_content.setText(Html.fromHtml(Html.fromHtml(showLessDescription).toString()));
                            }
                        }
                    });
                } else {
                    // Short content hides the toggle and is shown in full through the same double
                    // decoding.
                    read_more_hol.setVisibility(View.GONE);
                    about_hol_content.setText(Html.fromHtml(Html.fromHtml(content).toString()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initPostYourRequirement() {
        // Opens the requirement posting screen for any visitor. Login is not checked here.
        post_your_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mContext,PostYourRequirementActivity.class);
                startActivity(i);
            }
        });
    }


    /**
     * Goes through VolleyUtils rather than a hand-built StringRequest, using the standard request
     * headers. The banner shimmer is shown first and hidden only in the success callback.
     */
    public void getBanners(String page, String city_id,String size) {
        String url = "https://www.realty-portal.example/apis/v1/banner/get_banner";
        Map<String,String> params = new HashMap<>();
        Map<String,String> headers =getRequestHeader();
        params.put("page",page);
        params.put("city_id",city_id);
        params.put("size",size);
        shimmer_banner_2.setVisibility(View.VISIBLE);
        VolleyUtils.getApiResponse(mContext, Request.Method.POST, url, params, headers, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                shimmer_banner_2.setVisibility(View.GONE);
                Timber.d("Banner Response ==>%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        // Only a 200 response reaches the per-banner filter. Other codes show the
                        // server's description or a generic message.
                        getBannerResonse(jsonObject);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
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
     * Only entries whose type is "app" and whose page is "app_all_india_page" (both ignoring case)
     * reach parseBannersData. Every other entry is skipped silently. Entries are handled in array
     * order, which decides which banner wins a section.
     */
    private void getBannerResonse(JSONObject jsonObject) {
        if(jsonObject.has("data")){
            try{
                // A data value that is not an array throws here and only prints the trace, so no
                // banner is placed.
                JSONArray array = jsonObject.getJSONArray("data");
                if(array.length() > 0){
                    for (int i=0;i<array.length();i++){
                        JSONObject bannerJson = (JSONObject) array.get(i);
                        if(bannerJson.has("type")){
                            String type = bannerJson.get("type").toString().trim();
                            if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("app")){
                                if(bannerJson.has("page")){
                                    String page = bannerJson.get("page").toString().trim();
                                    if(!TextUtils.isEmpty(page) && page.equalsIgnoreCase("app_all_india_page")){
                                        parseBannersData(bannerJson);
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void parseBannersData(JSONObject bannerJson) {
        // The five fields default to empty strings. They are read in order, so a missing key stops
        // the reading and leaves every later field, status included, empty. Because status is read
        // last, any missing key means the banner fails the status check and is skipped.
        String city_id = "",image_path = "",redirect_url="",status="",section="";
        try{
            section = bannerJson.get("section").toString().trim();
            image_path = bannerJson.get("imagePath").toString().trim();
            redirect_url = bannerJson.get("url").toString().trim();
            city_id = bannerJson.get("cityID").toString().trim();
            status = bannerJson.get("status").toString().trim();
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Only an active banner is routed, and only to a section that equals "1" to "4" ignoring
        // case. Any other section value is dropped.
        if(basicValidations.sanatizeString(status) && status.equalsIgnoreCase("active")){
            if(section.equalsIgnoreCase("1")){
                setBannerSection1(city_id,image_path,redirect_url,banner_section_1,banner_section_1_image,section);
            }
            if(section.equalsIgnoreCase("2")){
                setBannerSection2(city_id,image_path,redirect_url,banner_section_2,banner_section_2_image,section);
            }
            if(section.equalsIgnoreCase("3")){
                setBannerSection3(city_id,image_path,redirect_url,banner_section_3,banner_section_3_image,section);
            }
            if(section.equalsIgnoreCase("4")){
                setBannerSection4(city_id,image_path,redirect_url,banner_section_4,banner_section_4_image,section);
            }
        }
    }


    /**
     * A banner whose city id equals the session city always takes the section and marks it taken.
     * A fallback with city id "0" is applied only while the section is untaken, and any other city
     * id is ignored. In array order, a "0" banner followed by a city banner shows the city banner.
     * A city banner followed by a "0" banner keeps the city banner.
     */
    private void setBannerSection1(String city_id, String image_path, String redirect_url, FrameLayout banner_section_1, ImageView banner_section_1_image,String section) {
        if(city_id.equals(sessionManager.getCitySession())){
            // A city banner without an http image hides the section but still marks it taken, so
            // no later fallback can refill it.
            if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                Timber.d("imagePath==>%s",image_path);
                banner_section_1.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_1,banner_section_1_image,image_path,redirect_url,section);
            }else{
                banner_section_1.setVisibility(View.GONE);
            }
            isSection1Taken = true;
        }else if(city_id.equals("0")){
            if(!isSection1Taken){
                if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                    Timber.d("imagePathcity 0==>%s",image_path);
                    banner_section_1.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_1,banner_section_1_image,image_path,redirect_url,section);
                }else{
                    banner_section_1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rule as section 1, using isSection2Taken. A city-specific banner claims the section,
     * and "0" banners fill it only while it is unclaimed.
     */
    private void setBannerSection2(String city_id, String image_path, String redirect_url, FrameLayout banner_section_2, ImageView banner_section_2_image,String section) {
        if(city_id.equals(sessionManager.getCitySession())){
            if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                Timber.d("imagePath==>%s",image_path);
                banner_section_2.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_2,banner_section_2_image,image_path,redirect_url,section);
            }else{
                banner_section_2.setVisibility(View.GONE);
            }
            isSection2Taken = true;
        }else if(city_id.equals("0")){
            if(!isSection2Taken){
                if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                    Timber.d("imagePathcity 0==>%s",image_path);
                    banner_section_2.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_2,banner_section_2_image,image_path,redirect_url,section);
                }else{
                    banner_section_2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rule as section 1, using isSection3Taken.
     */
    private void setBannerSection3(String city_id, String image_path, String redirect_url, FrameLayout banner_section_3, ImageView banner_section_3_image,String section) {
        if(city_id.equals(sessionManager.getCitySession())){
            if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                Timber.d("imagePath==>%s",image_path);
                banner_section_3.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_3,banner_section_3_image,image_path,redirect_url,section);
            }else{
                banner_section_3.setVisibility(View.GONE);
            }
            isSection3Taken = true;
        }else if(city_id.equals("0")){
            if(!isSection3Taken){
                if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                    Timber.d("imagePathcity 0==>%s",image_path);
                    banner_section_3.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_3,banner_section_3_image,image_path,redirect_url,section);
                }else{
                    banner_section_3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rule as section 1, using isSection4Taken.
     */
    private void setBannerSection4(String city_id, String image_path, String redirect_url, FrameLayout banner_section_4, ImageView banner_section_4_image,String section) {
        if(city_id.equals(sessionManager.getCitySession())){
            if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                Timber.d("imagePath==>%s",image_path);
                banner_section_4.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_4,banner_section_4_image,image_path,redirect_url,section);
            }else{
                banner_section_4.setVisibility(View.GONE);
            }
            isSection4Taken = true;
        }else if(city_id.equals("0")){
            if(!isSection4Taken){
                if(!TextUtils.isEmpty(image_path) && image_path.startsWith("http")){
                    Timber.d("imagePathcity 0==>%s",image_path);
                    banner_section_4.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_4,banner_section_4_image,image_path,redirect_url,section);
                }else{
                    banner_section_4.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setBannerWebView(FrameLayout banner_section, ImageView banner_image, String image_path, String redirect_url, String section) {
        if(mContext != null) {
            // Loads the image at 512 by 512, fitted to centre and disk-cached, with one default
            // drawable shown while loading, on error and for a null path.
            RequestOptions options = new RequestOptions().override(512,512)
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text);
            options = options.fallback(R.drawable.property_default_bg_no_text);
            // Glide is bound to the application context, so the load is not tied to this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).load(image_path)
                    .apply(options).into(banner_image);
            // The image starts fully transparent and fades in over one second. The translation is
            // set to zero, so it does not move.
            banner_image.setAlpha(0.0f);
            banner_image.animate().setDuration(1000L).translationY(0.0f).alpha(1.0f).setListener(null);
            // Each placement replaces the section's click listener, so a section replaced by a
            // later banner opens the later banner's URL. A click logs a flash sale event with the
            // screen key and the section, then hands the URL to MenuBannerUtils with the login
            // user and session.
            banner_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseFlashSaleTracking(mContext.getResources().getString(R.string.AllIndiaActivityKey),section);
                    MenuBannerUtils.openWithUrl(mContext,
                            redirect_url,
                            loginUser,sessionManager);
                }
            });
        }
    }

    @Override
    public void onShortlistItemCheck(JSONObject listingObject, boolean isShortlisted) {
        // A check sends the shortlist endpoint and an uncheck sends the unshortlist endpoint. The
        // same flag later picks the toast text and the local change.
        if (isShortlisted) {
            sortPropertyAction(listingObject, "https://www.realty-portal.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(listingObject, "https://www.realty-portal.example/apis/v1/journey/unsort_element", false);
        }

    }

    /**
     * Sends a shortlist or unshortlist for a property or project. Id, title and link fall back
     * from the property keys to the project keys. If both are missing, the exception is caught and
     * that param and every later one is sent empty. The type "project" maps to "Proj" and any
     * other type to "Prop". With no type key, object_type is sent empty.
     */
    private void sortPropertyAction(final JSONObject propertyObject, String url, final boolean isShortlisted) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("SHORT UNSHORT RESPONSE%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    // On success the toast appears only when the listing has a type key, and the
                    // wording depends on whether it is a project. A logged-in user then gets fresh
                    // counts and a guest gets the local mirror.
                    if (response_code.equals("200")) {
                        if (propertyObject.has("type")) {
                            String propType = propertyObject.get("type").toString().trim();
                            if (propType.equalsIgnoreCase("project")) {
                                if (isShortlisted) {
                                    Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (isShortlisted) {
                                    Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        if (loginUser != null) {
                            getSeekerStatsOnLogin(false);
                        } else {
                            offlineShortlistAction(propertyObject,isShortlisted);
                        }
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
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
                String object_id = null, object_link = null, object_title = null, object_type = null;
                try {
                    if (propertyObject.has("propertyID")) {
                        object_id = propertyObject.get("propertyID").toString().trim();
                    } else {
                        object_id = propertyObject.get("projectID").toString().trim();
                    }
                    if (propertyObject.has("propertyName")) {
                        object_title = propertyObject.get("propertyName").toString().trim();
                    } else {
                        object_title = propertyObject.get("projectName").toString().trim();
                    }
                    if (propertyObject.has("propertyURL")) {
                        object_link = propertyObject.get("propertyURL").toString().trim();
                    } else {
                        object_link = propertyObject.get("link").toString().trim();
                    }
                    if (propertyObject.has("type")) {
                        String propType = propertyObject.get("type").toString().trim();
                        if (propType.equalsIgnoreCase("project")) {
                            object_type = "Proj";
                        } else {
                            object_type = "Prop";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The shortlist date is a four-digit year, two-digit month and two-digit day
                // joined by hyphens, taken from the device clock when the body is built.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = simpleDateFormat.format(date);
                Map<String, String> params = new HashMap<>();
                params.put("obj_id",object_id != null ? object_id : "");
                params.put("title",object_title != null ? object_title : "");
                // The site base is prefixed to the link read above, so the link is sent as a path
                // under the portal's root.
                params.put("url","https://www.realty-portal.example/" + object_link);
                params.put("dated",shortlistDate);
                params.put("object_type",object_type != null ? object_type : "");
                // The stored Google client id identifies the device for guests as well as for
                // users.
                params.put("client_id",sessionManager.getSessionGoogleClientID());

                // An unshortlist request carries no shortlist_status. A logged-in user's local row
                // is deleted here; a guest's only after the server has answered.
                if(isShortlisted){
                    params.put("shortlist_status","1");
                }else if(loginUser != null){
                    removeSqliteShortlistDetails(object_id);
                }
                Timber.d("SHORT UNSHORT PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // No retry policy is set here, so this request uses Volley's defaults rather than the 10
        // second timeout used elsewhere.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Runs only for guests, after the server accepted the change. Saving happens only for a
     * shortlist while no user is logged in. A removal deletes the guest's local row.
     */
    private void offlineShortlistAction(JSONObject propertyObject, boolean isShortlisted) {
        String object_id = null, object_link = null, object_title = null, object_type = null;
        try {
            if (propertyObject.has("propertyID")) {
                object_id = propertyObject.get("propertyID").toString().trim();
            } else {
                object_id = propertyObject.get("projectID").toString().trim();
            }
            if (propertyObject.has("propertyName")) {
                object_title = propertyObject.get("propertyName").toString().trim();
            } else {
                object_title = propertyObject.get("projectName").toString().trim();
            }
            if (propertyObject.has("propertyURL")) {
                object_link = propertyObject.get("propertyURL").toString().trim();
            } else {
                object_link = propertyObject.get("link").toString().trim();
            }
            if (propertyObject.has("type")) {
                String propType = propertyObject.get("type").toString().trim();
                if (propType.equalsIgnoreCase("project")) {
                    object_type = "Proj";
                } else {
                    object_type = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A removal deletes the guest's local row only now, after the server has answered,
        // matching the deletion done earlier for logged-in users.
        if(isShortlisted){
            if(loginUser == null){
                saveSqliteShortlistDetails(object_id,object_title,object_link,shortlistDate,object_type,sessionManager.getSessionGoogleClientID(),"1");
            }
        }else{
            removeSqliteShortlistDetails(object_id);
        }

    }



    /**
     * Wraps the fields in a ShortlistModel in constructor order and inserts one row into the local
     * shortlist table.
     */
    public void saveSqliteShortlistDetails(String shortlist_id, String property_title, String property_link, String dated, String object_type,String client_id,String shortlist_status) {
        ShortlistModel model = new ShortlistModel(shortlist_id, property_title, property_link, dated, object_type,client_id,shortlist_status);
        dbShortlist.insertShortlistDetails(model);
    }

    public void removeSqliteShortlistDetails(String shortlist_id) {
        // Deletes only when a row with that object id exists, so removing an unsaved id changes
        // nothing.
        if (dbShortlist.getShortlistByObjectID(shortlist_id) != null) {
            dbShortlist.deleteShortlistByID(shortlist_id);
        }
    }

    @Override
    public void onActionItemClick(JSONObject dataJson, String tag) {
        Timber.d("onActionItemClick: %s",dataJson.toString());
        if (tag != null) {
            // For a site visit already requested ("1"), a logged-in user gets the poster details
            // fetched with the site-visit flag, and a guest gets nothing. Otherwise the request
            // screen opens for a result, with the listing as JSON and the page name "listing".
            if (tag.equals("requestSiteVisit")) {
                try {
                    // A listing without the isSiteVisited key throws here and only prints the
                    // trace, so no screen opens.
                    String isSiteVisited = dataJson.get("isSiteVisited").toString().trim();
                    if (isSiteVisited.equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(dataJson, "https://www.realty-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (dataJson != null) {
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", dataJson.toString());
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("getContacted")) {
                try {
                    String isContacted = dataJson.get("isContacted").toString().trim();
                    if (isContacted.equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(dataJson, "https://www.realty-portal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (dataJson != null) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", dataJson.toString());
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Timber.d("onActionItemClick: tag%s", tag);
        }

    }

    /**
     * Fetches the poster's contact details with the login headers. On 200 it passes the data
     * object, the flag and the listing's userTypeName to showSuccessDialog. Code 453 opens the
     * login dialog.
     */
    public void getPosterDetails(final JSONObject detailsData, String url, boolean booleanFlag) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String typeName = detailsData.get("userTypeName").toString().trim();
                        showSuccessDialog(object, booleanFlag, typeName);
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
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
                // A type of "property", ignoring case, sends propertyKey. Any other type sends
                // projectKey. The seeker's mobile comes from loginUser, which every caller shown
                // here has checked is not null.
                String object_key = null, object = null;
                try {
                    object = detailsData.get("type").toString().trim();
                    if (object.equalsIgnoreCase("property")) {
                        object_key = detailsData.get("propertyKey").toString().trim();
                    } else {
                        object_key = detailsData.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("object", object);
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
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful site visit or contact request makes a logged-in user refresh the counts
        // with isfromUpdate true, so the screen restarts once the new counts are stored. Other
        // request codes are left to super.
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                if (loginUser != null) {
                    getSeekerStatsOnLogin(true);
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                if (loginUser != null) {
                    getSeekerStatsOnLogin(true);
                }
            }
        }
    }

    @Override
    public void onOfferClick(JSONObject dataObject) {
        // Shows the base class offer dialog for the tapped listing.
        if (mContext != null) {
            showOfferDialog(dataObject);
        }
    }

    public void getSeekerStatsOnLogin(boolean isfromUpdate) {
        if (loginUser != null) {
            if (sessionManager != null) {
                // Requires a logged-in user and a stored server status of "on". Otherwise no
                // request is made and the local counts stay as they were.
                if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                    final String url = "https://www.realty-portal.example/apis/v1/analytics/get_snippet_count";
                    StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Timber.d("seeker_action_count_on_login %s", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String response_code = jsonObject.get("response_code").toString().trim();
                                if (response_code.equals("200")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    JSONObject count = dataObject.getJSONObject("counts");
                                    // All five count keys are read before the table is flushed. A
                                    // missing key therefore ends in the error dialog and keeps the
                                    // old row instead of emptying the table.
                                    String viewed = count.get("viewed").toString().trim();
                                    String searched = count.get("searched").toString().trim();
                                    String shortlisted = count.get("shortlisted").toString().trim();
                                    String contacted = count.get("contacted").toString().trim();
                                    String site_visit = count.get("site_visit").toString().trim();
                                    SeekerStatsModel model = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewed, searched, shortlisted, contacted, site_visit);
                                    // The table holds one row. It is emptied and then refilled
                                    // with the new counts, the client id and the user id.
                                    dbSeekerStats.flushSeekerStatsTable();
                                    long updateStats = dbSeekerStats.insertStats(model);
                                    // The screen restarts only after a successful insert and only
                                    // when the refresh was asked for by an update.
                                    if (updateStats > 0) {
                                        if (isfromUpdate) {
                                            startActivity(getIntent());
                                        }
                                    }
                                } else if (jsonObject.has("response_desc")) {
                                    String response_desc = jsonObject.get("response_desc").toString().trim();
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
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("client_id", sessionManager.getSessionGoogleClientID());
                            Timber.d("CLIENT_ID_PARAM: %s", params);
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            return getLoginRequestHeader();
                        }
                    };
                    request.setShouldCache(false);
                    AppController.getmInstance(mContext).addToRequestQueue(request);
                }
            }
        }
    }

    private void getUserDetails() {
        final String url = "https://www.realty-portal.example/apis/v1/users/get_user_detail";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("ACCOUNT_USER_DETAILS %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String full_name = dataObject.get("full_name").toString().trim();
                        String mobile = dataObject.get("mobile").toString().trim();
                        String email_id = dataObject.get("email_id").toString().trim();
                        String profile_pic = dataObject.get("profile_pic").toString().trim();
                        // The account is updated locally only when the server's mobile number
                        // matches the stored one. A different number asks the user to log in again
                        // instead.
                        if (loginUser.getMobile().equals(mobile)) {
                            loginUser.setUserName(full_name);
                            loginUser.setMobile(mobile);
                            loginUser.setEmail(email_id);
                            loginUser.setProfileImgURL(profile_pic);
                            dbUser.updateUser(loginUser);
                        } else {
                            showLoginDialog("Your mobile number has been changed.Kindly login again");
                        }
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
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
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }

        };
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    private void syncBackgroundProcessOnLogin(AppUser user) {
        if (sessionManager != null) {
            // Sends the device's client id with the login headers so the server can run its sync
            // for this user. A 200 needs no further action, and code 453 opens the login dialog.
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                final String url = "https://www.realty-portal.example/apis/v1/analytics/sync_process";
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        Timber.d("VIEWED_RESPONSE %s", responseString);
                        try {
                            JSONObject jo = new JSONObject(responseString);
                            String response_code = jo.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                // nothing to do on success
                            } else if (response_code.equals("453")) {
                                String response_desc = jo.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jo.has("response_desc")) {
                                String response_desc = jo.get("response_desc").toString().trim();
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
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("client_id", sessionManager.getSessionGoogleClientID());
                        Timber.d("sync_param: %s", params);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return getLoginRequestHeader();
                    }
                };
                request.setShouldCache(false);
                AppController.getmInstance(mContext).addToRequestQueue(request);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecyclerItemClick(String identifier) {

    }

    @Override
    public void onCollectionBundleClick(JSONObject dataObject, String identifier, String identifierType) {
        // Opens the listing screen with a two-entry filter map holding the collection key and
        // "cltg" set to "1". Only the identifier is used from the tap.
        HashMap<String, String> params = new HashMap<>();
        params.put("collection_key",identifier);
        params.put("cltg","1");
        Intent intent = new Intent(mContext,IURListing.class);
        intent.putExtra("extra_search_filters",params);
        startActivity(intent);
    }

    public void appSignOut() {
        // The sign-out button lives in the first header view of the drawer, so it is looked up
        // there rather than bound.
        View headerView = navigation_view.getHeaderView(0);
        btn_sign_out = (Button) headerView.findViewById(R.id.btn_sign_out);
        if (loginUser != null) {
            btn_sign_out.setVisibility(View.VISIBLE);
            btn_sign_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The logout event is sent first, while the in-memory user still holds the
                    // details it reports. Then the local user table is flushed, login opens and
                    // this screen finishes.
                    trackLogoutBtnClickFirebase();//firebase event trigger-analytics
                    dbUser.flushUserTable();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            btn_sign_out.setVisibility(View.GONE);
        }
    }


    private boolean isViewVisible(View view) {
        // Fills the rectangle with the scroll view's hit area, then asks whether any part of the
        // given view is visible. getLocalVisibleRect returns true when at least one pixel shows.
        Rect scrollBounds = new Rect();
        nested_scroll_view.getHitRect(scrollBounds);
        return view.getLocalVisibleRect(scrollBounds);
    }


    @Override
    public void bottomNavClick(AHBottomNavigation bottom_nav) {
        // The five journey tabs map in order to searches, viewed, shortlisted, contacted and site
        // visits. Returning true lets the tapped tab be shown as selected.
        bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext,UserSearchActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext,ViewedPropertiesActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(mContext,ShortlistedActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(mContext,ContactedActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(mContext,NewSiteVisitActivity.class));
                        break;
                }

                return true;


            }
        });
    }
    @Override
    public void onBackPressed() {
        // A second press within two seconds of the first runs the normal back handling and then
        // sends the user to the home screen with a fresh main intent.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The handler is tied to the main looper because onBackPressed runs on the main thread.
        // The flag is cleared 2000 ms after the first press, so a slower second press only shows
        // the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
        // Compares the name of the city this screen was built with against the city now stored in
        // the session, which city selection may have changed.
        String init_city = cityModel.getName();
        String new_city = sessionManager.getCitySession();
        String new_city_name = dBcities.getCity(new_city).getName();
        boolean has_homepage = dbCityMeta.cityHasHomePage(new_city);
        // A concrete city without a home page opens the filter screen with a toast. A city with a
        // home page whose name differs opens the city dashboard. City "all" stays here.
        if(!new_city.equalsIgnoreCase("all")){
            if(!has_homepage){
                Toast.makeText(mContext, "Select a different city", Toast.LENGTH_LONG).show();
                startActivity(new Intent(mContext, FilterActivity.class));
            }else{
                if(!init_city.equals(new_city_name)){
                    startActivity(new Intent(mContext, NewUserDashboardActivity.class));
                }
            }
        }
        if(mContext != null) {
            // Returning from the luxury screen with that button still checked restarts this
            // screen, which presets the radio from the session again.
            if (filter_radio_nri_luxury.isChecked()) {
                startActivity(getIntent());
            }
        }
    }

    private void setFirebaseAnalyticsTracker() {
        // Reports this activity as the current analytics screen under the AllIndiaActivity string
        // resource.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.AllIndiaActivity), null);
    }

    public void trackLogoutBtnClickFirebase() {
        Timber.d("login_success:%s","dev_logout");
        if (loginUser != null) {
            Timber.d("login_success:%s","dev_logout_user");
            // Each user field is added only when it passes sanatizeString. The device name and
            // model are joined with an underscore.
            Bundle bundle = new Bundle();
            if(basicValidations.sanatizeString(loginUser.getMobile())){
                bundle.putString("seeker_mobile", loginUser.getMobile());
            }
            if(basicValidations.sanatizeString(loginUser.getUserName())) {
                bundle.putString("seeker_name", loginUser.getUserName());
            }

            if(basicValidations.sanatizeString(loginUser.getEmail())) {
                bundle.putString("seeker_email", loginUser.getEmail());
            }

            String device_model = Build.DEVICE+"_"+Build.MODEL;
            if(basicValidations.sanatizeString(device_model)) {
                bundle.putString("seeker_device_model", device_model);
            }

            // The time is formatted as month/day/year with 24-hour hours and minutes, and sent
            // under the key login_date_time.
            String logout_date_time = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());
            bundle.putString("login_date_time", logout_date_time);
            MyApplication.getmFirebaseAnalytics().logEvent("logout_btn_click", bundle);
        }
    }




    @Override
    public void onViewMicrositeClick(JSONObject dataObject) {
        // Opens the microsite only for a listing whose projectKey is present and passes
        // sanatizeString.
        if(dataObject.has("projectKey")){
            try {
                String projectKey = dataObject.get("projectKey").toString().trim();
                if(basicValidations.sanatizeString(projectKey)){
                    getMicrositeDetails(projectKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onShowAdvertiserDialogInterface(JSONObject dataObject) {
        try{
            // Opens the advertiser screen with the project id only when the id is present and
            // passes sanatizeString.
            if(dataObject.has("projectID")){
                String project_id = dataObject.get("projectID").toString().trim();
                if(basicValidations.sanatizeString(project_id)){
                    Intent intent = new Intent(mContext, AdvertiserActivity.class);
                    intent.putExtra("project_id",project_id);
                    startActivity(intent);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void recordScreenView() {
        mFirebaseAnalytics.setCurrentScreen(this, "HOL Landing Page", null);
        Bundle params = new Bundle();
        params.putString("item_category", "screen");
        params.putString("item_name", "HOL Landing Page");
        mFirebaseAnalytics.logEvent("view_item", params);
    }


}
