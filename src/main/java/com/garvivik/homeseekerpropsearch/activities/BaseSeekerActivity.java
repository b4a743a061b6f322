/*
 * Serves as a shared base for the seeker screens. initMain loads the session, the logged-in user,
 * the local database helpers and a reusable progress dialog, and it must run before setupToolbar,
 * setNavigationDrawer or any dialog helper, because those read the fields it fills.
 * setNavigationDrawer wires the drawer toggle and builds the drawer header: the city picker, the
 * user card, the fixed menu rows, and two POST requests that fill a server-driven menu list and
 * the footer link paths. A city change comes back through onActivityResult into cityChangeAction
 * and selfRedirect, which reopen a screen chosen from the current activity class, the city session
 * and whether that city has a home page. The remaining methods are helpers that subclasses call:
 * bottom navigation setup, success, offer and error dialogs, request headers, a microsite lookup
 * and banner click wiring.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.deals.HotDealsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AgentListingActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.activities.luxury.LuxuryActivity;
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PostYourRequirementActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserInfoActivity;
import com.garvivik.homeseekerpropsearch.adapter.listing.NavMenuRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.AppSignatureHelper;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.core.ImageConfig;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.VolleyCallback;
import com.garvivik.homeseekerpropsearch.core.VolleyUtils;
import com.garvivik.homeseekerpropsearch.core.WebMenuClickInterface;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBSaveSearch;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBSubUser;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.DashboardActivity;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.MenuLinksTracking;
import com.garvivik.homeseekerpropsearch.tracking.PYPButtonTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.TollFreeButtonTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the drawer item callback, the response-handler hooks (error toast, login dialog,
 * network check, progress dialog) and the web-menu click callback, so that helpers here and the
 * menu adapter all call back into the same activity instance.
 */
public class BaseSeekerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ResponseHandlerInterface, WebMenuClickInterface {

    /**
     * Holds the server-built menu; it is looked up in setCustomNavigation and only gets an adapter
     * once a menu response with a non-empty data array has been parsed.
     */
    public RecyclerView dynamic_menu_recycler_view;
    public BasicValidations basicValidations;
    public CityModel cityModel;
    public SessionManager sessionManager;
    public DBUser dbUser;
    public DBSubUser dbSubUser;
    public AppUser loginUser;

    public DBSeekerStats dbSeekerStats;
    public DBShortlist dbShortlist;
    public DBSaveSearch dbSaveSearch;
    public DBcities dBcities;
    public DBCityMeta dbCityMeta;
    /**
     * Stays null until initMain loads it from DBSubUser.
     */
    public List<SubUserModel> subUserList = null;
    public List<CityModel> cityModelList = new ArrayList<>();
    public List<CityMetaModel> cityMetaModelList = new ArrayList<>();
    /**
     * Shared progress dialog. initMain builds it, showProgressDialog and hideProgressDialog toggle
     * it, and every call to getProgressDialog replaces it with a new instance.
     */
    public ProgressDialog pDialog = null;
    public AppSignatureHelper appSignatureHelper;
    public ImageConfig imageConfig;

    /**
     * Keys of the filter map that onWebMenuClick passes to IURListing as the extra_search_filters
     * extra.
     */
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_ITEM_TYPE = "item_type";
    public TextView first_letter_name;
    public TextView nav_head_user_name;
    public TextView nav_head_email;
    public TextView nav_head_mobile;
    public TextView city_name;
    public RelativeLayout navHome;
    public RelativeLayout navMyJourney;
    public RelativeLayout navMyAccount;
    public RelativeLayout navRecommendation;
    public CircleImageView profile_image;
    public RelativeLayout navMyDashboard;
    public RelativeLayout navPYP;
    public RelativeLayout navPYR;
    public RelativeLayout navVoice;
    public Spinner filter_city_names;
    public LinearLayout select_city_card;
    public TextView nav_login_button;
    public RelativeLayout nav_login_button_wrapper;
    public RelativeLayout nav_login_detail_wrapper;
    public RelativeLayout navHotDeals;
    public RelativeLayout navD_luxury_layout;
    public TextView navD_tollfree_number;
    public ImageView navD_tollfree_call;
    /**
     * Flat list that mixes synthetic header objects and raw child item objects in server order;
     * showWebMenu clears and rebuilds it on every menu response.
     */
    List<JSONObject> navMenuList = new ArrayList<>();
    /**
     * Maps each child menuItemKey to its itemLink. It is never cleared, so keys from earlier
     * responses stay and a repeated key is overwritten by the latest value.
     */
    HashMap<String, String> menuKeyUrlMap = new HashMap<>();
    /**
     * Default relative paths, replaced by showFooterWebMenu when the footer response arrives; a
     * click made before that response uses these defaults.
     */
    String aboutUsUrl = "/about-us/";
    String privacyPolicyUrl = "/privacy-policy/";
    String tncUrl = "/terms-conditions/";
    public RelativeLayout navD_about_us;
    public RelativeLayout navD_privacy_policy;
    public RelativeLayout navD_tnc;
    public RelativeLayout navD_rate_app;
    /**
     * The context passed to initMain and again to setNavigationDrawer; selfRedirect compares its
     * class against activity classes, so callers pass the activity itself.
     */
    Context mContext;
    Toolbar toolbar;
    DrawerLayout drawer_layout;
    NavigationView navigation_view;
    /**
     * Kept as a field so that hideFeedbackDialog can dismiss it from any of the dialog's three
     * buttons.
     */
    Dialog feedbackDialog;

    /**
     * Null until setupMenuBottomNavPanel creates them; public so subclasses can refer to the items
     * after setup.
     */
    public AHBottomNavigationItem homeAction;
    public AHBottomNavigationItem shortlistAction;
    public AHBottomNavigationItem searchAction;
    public AHBottomNavigationItem myJourneyAction;
    public AHBottomNavigationItem dashboardAction;

    /**
     * Only delegates to the superclass and sets no fields, so each subclass has to call initMain
     * itself after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the shared state that most other methods read; later calls such as setupToolbar
     * (basicValidations) and setCustomNavigation (sessionManager, dbCityMeta, loginUser) depend on
     * it having run.
     */
    public void initMain(Context context) {
        // Assigned first because everything below, including getProgressDialog at the end, builds
        // on this context.
        mContext = context;

        sessionManager = AppSession.getmInstance(mContext);
        // Branches throughout this class test loginUser for null to choose between logged-in and
        // logged-out behaviour, for example the drawer header, the PYP entry and the authorization
        // header.
        loginUser = sessionManager.getLoggedInUserById();

        dbUser = new DBUser(mContext);
        dbSubUser = new DBSubUser(mContext);
        subUserList = dbSubUser.getAllSubUser();

        dbSeekerStats = new DBSeekerStats(mContext);
        dbShortlist = new DBShortlist(mContext);
        dbSaveSearch = new DBSaveSearch(mContext);
        dBcities = new DBcities(mContext);
        cityModelList = dBcities.getAllCities();
        // The DBcities entry for the city key currently stored in the session; the city lists
        // above are loaded in full at the same time.
        cityModel = dBcities.getCity(sessionManager.getCitySession());
        dbCityMeta = new DBCityMeta(mContext);
        cityMetaModelList = dbCityMeta.getAllCities();
        basicValidations = new BasicValidations(mContext);
        // getProgressDialog also assigns pDialog itself, so this assignment stores the same
        // object.
        pDialog = getProgressDialog();
        appSignatureHelper = new AppSignatureHelper(mContext);
        imageConfig = new ImageConfig(mContext);
    }

    /**
     * Needs basicValidations from initMain to capitalise the title; the up arrow is routed to
     * onBackPressed, so it behaves like the back key rather than navigating to a parent screen.
     */
    public void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(title));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The Boolean is unboxed, so a null argument throws, and false leaves the window untouched.
     * The translucent flag is cleared and the system-bar-background flag added so that
     * setStatusBarColor takes effect.
     */
    public void changeStatusBarBg(Boolean status) {
        if (status) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(BaseSeekerActivity.this, R.color.blueGrey_800));
        }
    }

    /**
     * Pull-to-refresh reloads the screen by starting the activity's own intent again rather than
     * by refetching data.
     */
    public void refreshActivity(SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setFlags replaces any flags the original intent carried with NEW_TASK and
                // CLEAR_TOP. The spinner is stopped at once instead of when data loads, and the
                // zero transition makes the relaunch appear in place.
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Must be called after initMain, because setCustomNavigation reads sessionManager, dbCityMeta,
     * basicValidations and loginUser. syncState aligns the toolbar's drawer icon with the drawer's
     * current open or closed state.
     */
    public void setNavigationDrawer(Context context, DrawerLayout drawer_layout, Toolbar toolbar, NavigationView navigation_view) {
        mContext = context;
        this.toolbar = toolbar;
        this.drawer_layout = drawer_layout;
        this.navigation_view = navigation_view;

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawer_layout,
                this.toolbar, R.string.open_drawer, R.string.close_drawer);
        this.drawer_layout.addDrawerListener(toggle);
        toggle.syncState();
        setCustomNavigation();
    }

    /**
     * Works on header view 0 of the NavigationView. It sets up the city and user sections, fires
     * the menu and footer requests (which answer asynchronously), then looks up each fixed row and
     * attaches its click handler.
     */
    private void setCustomNavigation() {
        View v = navigation_view.getHeaderView(0);

        setCityFilterListing(v);
        setUserDetails(v);
        getWebMenu();
        getFooterLink();

        navHome = v.findViewById(R.id.navD_home_layout);
        navHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With sessionManager present, the "all" city goes to AllIndiaActivity and any
                // other city to NewUserDashboardActivity; a null sessionManager makes the click do
                // nothing apart from tracking. This row, like the journey, recommendation and
                // account rows, does not close the drawer.
                mFirebaseMenuLinkTracking("home");
                if (sessionManager != null) {
                    if (sessionManager.getCitySession().equalsIgnoreCase("all")) {
                        Intent intent = new Intent(mContext, AllIndiaActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, NewUserDashboardActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        navMyJourney = v.findViewById(R.id.navD_journey_layout);
        navMyJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseMenuLinkTracking("my_journey");
                Intent intent = new Intent(mContext, UserJourneyActivity.class);
                startActivity(intent);
            }
        });
        navRecommendation = v.findViewById(R.id.navD_recommendation_layout);
        navRecommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseMenuLinkTracking("my_recommendation");
                Intent intent = new Intent(mContext, RecommendationActivity.class);
                startActivity(intent);
            }
        });

        navMyAccount = v.findViewById(R.id.navD_account_layout);
        navMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseMenuLinkTracking("my_account");
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                startActivity(intent);
            }
        });
        navMyDashboard = v.findViewById(R.id.navD_dashboard_layout);
        navMyDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashboard, PYP, PYR, hot deals and luxury rows close the drawer before
                // leaving, so it is not still open when the user comes back.
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                mFirebaseMenuLinkTracking("my_dashboard");
                Intent intent = new Intent(mContext, DashboardActivity.class);
                startActivity(intent);
            }
        });
        navPYP = v.findViewById(R.id.navD_pyp_layout);
        navPYP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                // Three outcomes: logged in with a non-empty PYP web-view session ID opens the
                // poster web screen on the URL from AppUrl after tracking; logged in with an empty
                // ID does nothing; logged out opens login and finishes this activity.
                if (loginUser != null) {
                    String PYP_webView_sessionID = sessionManager.getPYPWebViewSessionID();
                    if (!TextUtils.isEmpty(PYP_webView_sessionID)) {
                        mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_RHS_MENU);
                        String pypUrl = AppUrl.getAddPYPUrl(PYP_webView_sessionID);
                        Intent intent = new Intent(mContext, PYPPosterActivity.class);
                        intent.putExtra("pyp_url", pypUrl);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        navPYR = v.findViewById(R.id.navD_pyr_layout);
        navPYR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                Intent intent = new Intent(mContext, PostYourRequirementActivity.class);
                startActivity(intent);
            }
        });

        navHotDeals = v.findViewById(R.id.navD_hot_deals_layout);
        navHotDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                Intent intent = new Intent(mContext, HotDealsActivity.class);
                startActivity(intent);
            }
        });

        navD_luxury_layout = v.findViewById(R.id.navD_luxury_layout);
        navD_luxury_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                Intent intent = new Intent(mContext, LuxuryActivity.class);
                startActivity(intent);
            }
        });

        navD_tollfree_number = v.findViewById(R.id.navD_tollfree_number);
        navD_tollfree_call = v.findViewById(R.id.navD_tollfree_call);
        navD_tollfree_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number dialled is whatever text the layout shows in navD_tollfree_number,
                // trimmed; ACTION_DIAL only fills in the dialer and does not place the call.
                mFirebaseTollFreeButtonTracking();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + navD_tollfree_number.getText().toString().trim()));
                startActivity(intent);
            }
        });

        dynamic_menu_recycler_view = v.findViewById(R.id.dynamic_menu_recycler_view);

        navD_about_us = v.findViewById(R.id.navD_about_us);
        navD_privacy_policy = v.findViewById(R.id.navD_privacy_policy);
        navD_tnc = v.findViewById(R.id.navD_tnc);
        navD_rate_app = v.findViewById(R.id.navD_rate_app);

        // The rate row shows only when the server flag is "1" and the local feedback session is
        // "0". For example, flag "1" with session "1" (set once the feedback dialog has been
        // closed) hides it, and flag "0" hides it whatever the session says.
        if (sessionManager!=null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
            if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                navD_rate_app.setVisibility(View.VISIBLE);
            }else {
                navD_rate_app.setVisibility(View.GONE);
            }
        } else {
            navD_rate_app.setVisibility(View.GONE);
        }

        navD_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is built by appending the stored value, whether the default path or the
                // one from the footer response, to the site base, and it is opened only when
                // sanatizeString accepts that value; the privacy and terms rows below follow the
                // same pattern.
                if (basicValidations.sanatizeString(aboutUsUrl)) {
                    String url = "https://www.propertyportal.example" + aboutUsUrl;
                    openWithCustomTabs(url);
                }
            }
        });

        navD_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (basicValidations.sanatizeString(privacyPolicyUrl)) {
                    String url = "https://www.propertyportal.example" + privacyPolicyUrl;
                    openWithCustomTabs(url);
                }
            }
        });

        navD_tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (basicValidations.sanatizeString(tncUrl)) {
                    String url = "https://www.propertyportal.example" + tncUrl;
                    openWithCustomTabs(url);
                }
            }
        });


        navD_rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the drawer, then checks the same two flags again, so a click opens the
                // rating dialog only while both still allow it.
                if (drawer_layout!=null && drawer_layout.isDrawerOpen(Gravity.LEFT)) {
                    drawer_layout.closeDrawer(Gravity.LEFT);
                }
                if (sessionManager!=null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                    if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                        openGooglePlayRatingDialog();
                    }
                }
            }
        });
    }


    /**
     * The dialog cannot be cancelled, so only its three buttons close it, and each of them goes
     * through hideFeedbackDialog, which records that feedback was handled. Without a context the
     * activity finishes instead.
     */
    public void openGooglePlayRatingDialog() {
        if(mContext!=null){
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            final TextView goto_google_play = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            final TextView goto_feedback = feedbackDialog.findViewById(R.id.goto_feedback);
            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    final String appPackageName = "com.garvivik.homeseekerpropsearch";
                    // Tries the store app's market URI first; when no app can handle it,
                    // ActivityNotFoundException switches to the store's web page for the same
                    // package.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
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
            feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Opens the in-app feedback form; does nothing while mContext is null.
     */
    public void openFeedBackForm(){
        if (mContext != null) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Acts only while the dialog is showing. It hides the drawer's rate row and stores "1" in the
     * feedback session, so later drawer builds keep the row hidden. navD_rate_app must already
     * have been looked up by setCustomNavigation.
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            navD_rate_app.setVisibility(View.GONE);
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }

    /**
     * The label shows the DBCityMeta name for the session's city key; if no entry is found the
     * layout's default text stays. The picker is started for a result, which comes back in
     * onActivityResult.
     */
    private void setCityFilterListing(View v) {
        select_city_card = v.findViewById(R.id.select_city_card);
        city_name = v.findViewById(R.id.city_name);
        CityMetaModel selectedCity = dbCityMeta.getCity(sessionManager.getCitySession());
        if (selectedCity != null) {
            city_name.setText(selectedCity.getName());
        }
        select_city_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CitySelectActivity.class);
                startActivityForResult(intent, AppConstants.REQUEST_CODE_CITY_SELECTION);
            }
        });
    }

    private void mFirebaseTollFreeButtonTracking() {
        TollFreeButtonTracking firebaseTracking = new TollFreeButtonTracking(sessionManager);
        firebaseTracking.doTrack();
    }

    private void mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum pypButtonEnum) {
        PYPButtonTracking firebaseTracking = new PYPButtonTracking(pypButtonEnum, sessionManager);
        firebaseTracking.doTrack();
    }

    /**
     * Tracking keys use underscores: "properties-for-sale" becomes "properties_for_sale", while
     * keys such as "my_journey" pass through unchanged.
     */
    private void mFirebaseMenuLinkTracking(String key) {
        if (key.contains("-")) {
            key = key.replace("-", "_");
        }
        MenuLinksTracking firebaseTracking = new MenuLinksTracking(key, sessionManager);
        firebaseTracking.doTrack();
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        GotoFeedBackButtonClickTracking firebaseTracking = new GotoFeedBackButtonClickTracking(sessionManager);
        firebaseTracking.doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        RateUsFeedBackButtonClickTracking firebaseTracking = new RateUsFeedBackButtonClickTracking(sessionManager);
        firebaseTracking.doTrack();
    }

    /**
     * Both the request code and the result code must match. On a match, data is dereferenced, so
     * the picker has to return an intent; the label is updated before cityChangeAction runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_CITY_SELECTION && resultCode == AppConstants.RESULT_CODE_CITY_SELECTION) {
            CityMetaModel cityDetails = (CityMetaModel) data.getSerializableExtra("key_city_details");
            if (cityDetails != null) {
                city_name.setText(cityDetails.getName());
                cityChangeAction(cityDetails.getCityID());
            }
        }
    }

    /**
     * Does nothing when the key equals the current session city. Otherwise the session is updated
     * either way, but the redirect happens only if the drawer is open, in which case it is closed
     * first; if the drawer is closed, the new city is stored but no screen is reopened.
     */
    public void cityChangeAction(String cityKey) {
        if (!cityKey.equals(sessionManager.getCitySession())) {
            sessionManager.setCitySession(cityKey);
            if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.closeDrawer(GravityCompat.START);
                selfRedirect();
            }
        }
    }

    /**
     * Chooses what to reopen after a city change from the exact class of mContext, the session
     * city and whether DBCityMeta says that city has a home page. Classes not listed below,
     * including IURListing and any subclass of a listed class, get no redirect, since equals
     * compares classes exactly.
     */
    public void selfRedirect() {
        if (mContext != null) {
            String citySession = sessionManager.getCitySession();
            boolean hasHomePage = dbCityMeta.cityHasHomePage(citySession);
            // On the user dashboard, a specific city reopens the dashboard if the city has a home
            // page and FilterActivity if not. For "all", it opens AllIndiaActivity only when the
            // city-meta entry reports a home page, and otherwise stays put.
            if (mContext.getClass().equals(NewUserDashboardActivity.class)) {
                if (!citySession.equalsIgnoreCase("all")) {
                    Timber.d("selfRedirect:false %s", citySession);
                    if (hasHomePage) {
                        Intent x = new Intent(mContext, NewUserDashboardActivity.class);
                        startActivity(x);
                    } else {
                        Intent x = new Intent(mContext, FilterActivity.class);
                        startActivity(x);
                    }
                } else {
                    Timber.d("selfRedirect:true %s", citySession);
                    if (hasHomePage) {
                        Timber.d("selfRedirect:hashomepage %s", citySession);
                        Intent x = new Intent(mContext, AllIndiaActivity.class);
                        startActivity(x);
                    }
                }

            } else if (mContext.getClass().equals(IURListing.class)) {
                // No redirect from the listing page
            } else if (mContext.getClass().equals(RecommendationActivity.class)) {
                // Recommendation, journey and dashboard screens simply reopen themselves for a
                // specific city, whatever hasHomePage says. For "all" they follow the same
                // home-page rule as above.
                if (!citySession.equalsIgnoreCase("all")) {
                    Timber.d("selfRedirect:false %s", citySession);
                    Intent x = new Intent(mContext, RecommendationActivity.class);
                    startActivity(x);
                } else {
                    Timber.d("selfRedirect:true %s", citySession);
                    if (hasHomePage) {
                        Timber.d("selfRedirect:hashomepage %s", citySession);
                        Intent x = new Intent(mContext, AllIndiaActivity.class);
                        startActivity(x);
                    }
                }
            } else if (mContext.getClass().equals(UserJourneyActivity.class)) {
                if (!citySession.equalsIgnoreCase("all")) {
                    Timber.d("selfRedirect:false %s", citySession);
                    Intent x = new Intent(mContext, UserJourneyActivity.class);
                    startActivity(x);
                } else {
                    Timber.d("selfRedirect:true %s", citySession);
                    if (hasHomePage) {
                        Timber.d("selfRedirect:hashomepage %s", citySession);
                        Intent x = new Intent(mContext, AllIndiaActivity.class);
                        startActivity(x);
                    }
                }
            } else if (mContext.getClass().equals(DashboardActivity.class)) {
                if (!citySession.equalsIgnoreCase("all")) {
                    Timber.d("selfRedirect:false %s", citySession);
                    Intent x = new Intent(mContext, DashboardActivity.class);
                    startActivity(x);
                } else {
                    Timber.d("selfRedirect:true %s", citySession);
                    if (hasHomePage) {
                        Timber.d("selfRedirect:hashomepage %s", citySession);
                        Intent x = new Intent(mContext, AllIndiaActivity.class);
                        startActivity(x);
                    }
                }
            } else if (mContext.getClass().equals(AllIndiaActivity.class)) {
                // AllIndiaActivity uses the same table as the user dashboard branch: a specific
                // city goes to the dashboard or to FilterActivity, and "all" reopens
                // AllIndiaActivity only when the home-page lookup is true.
                if (!citySession.equalsIgnoreCase("all")) {
                    Timber.d("selfRedirect:false %s", citySession);
                    if (hasHomePage) {
                        Intent x = new Intent(mContext, NewUserDashboardActivity.class);
                        startActivity(x);
                    } else {
                        Intent x = new Intent(mContext, FilterActivity.class);
                        startActivity(x);
                    }
                } else {
                    Timber.d("selfRedirect:true %s", citySession);
                    if (hasHomePage) {
                        Timber.d("selfRedirect:hashomepage %s", citySession);
                        Intent x = new Intent(mContext, AllIndiaActivity.class);
                        startActivity(x);
                    }
                }

            }
        }
    }

    /**
     * Applies the dashboard branch's decision table without checking the current class or
     * mContext, for callers that always want a redirect after a city is picked. Example: city key
     * "all" with no home page starts nothing.
     */
    public void redirectOnCitySelect() {
        String citySession = sessionManager.getCitySession();
        boolean hasHomePage = dbCityMeta.cityHasHomePage(citySession);
        if (!citySession.equalsIgnoreCase("all")) {
            Timber.d("selfRedirect:false %s", citySession);
            if (hasHomePage) {
                Intent x = new Intent(mContext, NewUserDashboardActivity.class);
                startActivity(x);
            } else {
                Intent x = new Intent(mContext, FilterActivity.class);
                startActivity(x);
            }
        } else {
            Timber.d("selfRedirect:true %s", citySession);
            if (hasHomePage) {
                Timber.d("selfRedirect:hashomepage %s", citySession);
                Intent x = new Intent(mContext, AllIndiaActivity.class);
                startActivity(x);
            }
        }
    }

    /**
     * Fills the drawer header from loginUser. Logged-in users get name, email, mobile and avatar;
     * logged-out users get only a login button.
     */
    private void setUserDetails(View v) {
        nav_login_button = v.findViewById(R.id.nav_login_button);
        nav_login_button_wrapper = v.findViewById(R.id.nav_login_button_wrapper);
        nav_login_detail_wrapper = v.findViewById(R.id.nav_login_detail_wrapper);
        profile_image = v.findViewById(R.id.profile_image);
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseMenuLinkTracking("profile_pic");
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                startActivity(intent);
            }
        });
        first_letter_name = v.findViewById(R.id.first_letter_name);
        nav_head_user_name = v.findViewById(R.id.nav_head_user_name);
        nav_head_email = v.findViewById(R.id.nav_head_email);
        nav_head_mobile = v.findViewById(R.id.nav_head_mobile);
        // Each text row is shown only when its value is non-empty, so a user with no email on
        // record has no email row at all.
        if (loginUser != null) {
            nav_login_button_wrapper.setVisibility(View.GONE);
            nav_login_detail_wrapper.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(loginUser.getUserName())) {
                nav_head_user_name.setVisibility(View.VISIBLE);
                nav_head_user_name.setText(basicValidations.capitalizeFirstAlpha(loginUser.getUserName()));
            } else {
                nav_head_user_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(loginUser.getEmail())) {
                nav_head_email.setVisibility(View.VISIBLE);
                // The email is shown lower-cased, while the name goes through
                // capitalizeFirstAlpha.
                nav_head_email.setText(loginUser.getEmail().toLowerCase());
            } else {
                nav_head_email.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(loginUser.getMobile())) {
                nav_head_mobile.setVisibility(View.VISIBLE);
                // The "+91 " prefix is always prepended to the stored mobile, without checking
                // whether it is already there.
                nav_head_mobile.setText("+91 " + loginUser.getMobile());
            } else {
                nav_head_mobile.setVisibility(View.GONE);
            }

            String profile_img = loginUser.getProfileImgURL();
            String name = loginUser.getUserName();
            // Avatar choice: an image URL accepted by sanatizeString is loaded by Glide with the
            // user icon as placeholder and error image. Otherwise, a valid name shows its first
            // character upper-cased (a name starting with "k" shows "K"). Otherwise the image view
            // is shown and the same value is still handed to Glide with the same icons.
            if (basicValidations.sanatizeString(profile_img)) {
                first_letter_name.setVisibility(View.GONE);
                profile_image.setVisibility(View.VISIBLE);
                final RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.icon_user_2)
                        .error(R.drawable.icon_user_2);
                // Glide.with needs a context, so the load is skipped while mContext is null.
                if (mContext != null) {
                    Glide.with(mContext).load(loginUser.getProfileImgURL()).apply(options).into(profile_image);
                }
            } else if (basicValidations.sanatizeString(name)) {
                first_letter_name.setVisibility(View.VISIBLE);
                profile_image.setVisibility(View.GONE);
                char myChar = name.charAt(0);
                first_letter_name.setText(String.valueOf(myChar).toUpperCase());
            } else {
                profile_image.setVisibility(View.VISIBLE);
                first_letter_name.setVisibility(View.GONE);
                final RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.icon_user_2)
                        .error(R.drawable.icon_user_2);
                if (mContext != null) {
                    Glide.with(mContext).load(loginUser.getProfileImgURL()).apply(options).into(profile_image);
                }
            }

        } else {
            // Logged out: the login button opens LoginActivity without finishing the current
            // screen, unlike the PYP entries, which finish it.
            nav_login_button_wrapper.setVisibility(View.VISIBLE);
            nav_login_detail_wrapper.setVisibility(View.GONE);
            nav_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * POSTs with empty parameters and the same headers that getRequestHeader builds. A
     * response_code of "200" (compared as a string) goes to showWebMenu. Any other code shows
     * response_desc, or a generic message, as a toast, and an unparsable body shows the
     * invalid-response toast.
     */
    public void getWebMenu() {
        HashMap<String, String> param = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("source", "api");
        headerMap.put("from", "hs_app");
        headerMap.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            headerMap.put("authorization", loginUser.getToken());
        }
        VolleyUtils.getApiResponse(mContext, Request.Method.POST, "https://www.propertyportal.example/apis/v1/menu/get_menu", param, headerMap, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Timber.d("show menu response ==>%s", result);
                try {
                    JSONObject response = new JSONObject(result);
                    String response_code = response.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        showWebMenu(response);
                    } else {
                        if (response.has("response_desc")) {
                            showErrorDialog(response.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
                // Network failures go through showVolleyErrorResponse, which also hides the shared
                // progress dialog.
                showVolleyErrorResponse(result);
            }
        });

    }

    /**
     * Expects data to be an array of objects, each holding parent with menuItemName, menuItemKey
     * and a child array. Each parent becomes a synthetic header object marked nav_menu_head,
     * followed by its children as received. Example: two parents with three and two children give
     * seven entries.
     */
    private void showWebMenu(JSONObject responseObj) {
        if (!navMenuList.isEmpty()) {
            navMenuList.clear();
        }
        if (responseObj.has("data")) {
            try {
                JSONArray array = responseObj.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = (JSONObject) array.get(i);
                        JSONObject menu_item_object = dataObject.getJSONObject("parent");

                        String menuItemName = menu_item_object.get("menuItemName").toString().trim();
                        String menuItemKey = menu_item_object.get("menuItemKey").toString().trim();
                        HashMap<String, String> menuItemMap = new HashMap<>();
                        menuItemMap.put("nav_menu_head", "nav_menu_header");
                        menuItemMap.put("menuItemName", menuItemName);
                        menuItemMap.put("menuItemKey", menuItemKey);
                        JSONObject menuHeadObj = new JSONObject(menuItemMap);
                        navMenuList.add(menuHeadObj);

                        // Any parent or child lacking child, itemLink or menuItemKey throws
                        // JSONException, which is caught at the end with the list partly built and
                        // no adapter set.
                        JSONArray itemArray = menu_item_object.getJSONArray("child");
                        if (itemArray.length() > 0) {
                            for (int j = 0; j < itemArray.length(); j++) {
                                JSONObject itemObject = (JSONObject) itemArray.get(j);
                                navMenuList.add(itemObject);
                                String itemLinkUrl = itemObject.get("itemLink").toString().trim();
                                String menuItemKeyName = itemObject.get("menuItemKey").toString().trim();
                                // Records where each child leads, so onWebMenuClick can open keys
                                // it has no dedicated branch for.
                                menuKeyUrlMap.put(menuItemKeyName, itemLinkUrl);
                            }
                        }
                    }

                    // City-specific entries are hidden when all cities are selected
                    List<JSONObject> removeItems = new ArrayList<>();
                    // For the "all" city, five city-dependent keys are removed. Matches are
                    // collected first and removed in one removeAll after the loop, so the index
                    // loop never runs over a list that is shrinking. Example: seven entries
                    // containing the sale and rent children leave five.
                    if(sessionManager!=null){
                        if(sessionManager.getCitySession().equalsIgnoreCase("all")){
                            for (int i=0; i<navMenuList.size(); i++){
                                JSONObject singleMenuItem = navMenuList.get(i);
                                // Can't throw for these entries, since the parse loop above
                                // already read menuItemKey from every child and put one into every
                                // header; headers are compared too, so a header carrying one of
                                // the five keys is also dropped.
                                String itemKeyName = singleMenuItem.get("menuItemKey").toString().trim();
                                if (itemKeyName.equalsIgnoreCase("properties-for-sale")) {
                                    removeItems.add(singleMenuItem);
                                }
                                if (itemKeyName.equalsIgnoreCase("properties-for-rent")) {
                                    removeItems.add(singleMenuItem);
                                }
                                if (itemKeyName.equalsIgnoreCase("new-projects")) {
                                    removeItems.add(singleMenuItem);
                                }
                                if (itemKeyName.equalsIgnoreCase("agents-near-you")) {
                                    removeItems.add(singleMenuItem);
                                }
                                if (itemKeyName.equalsIgnoreCase("property-price-trends-in-your-city")) {
                                    removeItems.add(singleMenuItem);
                                }
                            }
                            navMenuList.removeAll(removeItems);
                        }
                    }

                    // Passes this activity as the click callback, so taps on dynamic rows arrive
                    // in onWebMenuClick. Fixed size is set because the rows do not change the
                    // RecyclerView's own size.
                    NavMenuRecyclerAdapter mAdapter = new NavMenuRecyclerAdapter(mContext, navMenuList, this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    dynamic_menu_recycler_view.setLayoutManager(mLayoutManager);
                    dynamic_menu_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    dynamic_menu_recycler_view.setHasFixedSize(true);
                    dynamic_menu_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyItemInserted(navMenuList.size() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onWebMenuClick(JSONObject jsonObject) {
        try {
            String menuItemKey = jsonObject.get("menuItemKey").toString().trim();
            mFirebaseMenuLinkTracking(menuItemKey);
            Timber.d("menuItemKey: %s", menuItemKey);
            if (menuItemKey.equalsIgnoreCase("properties-for-sale")) {
                HashMap<String, String> filterMap = new HashMap<>();
                filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                filterMap.put(KEY_ITEM_TYPE, "property");
                filterMap.put(KEY_CITY_ID, sessionManager.getCitySession());
                Intent x = new Intent(mContext, IURListing.class);
                x.putExtra("extra_search_filters", filterMap);
                startActivity(x);
            } else if (menuItemKey.equalsIgnoreCase("properties-for-rent")) {
                HashMap<String, String> filterMap = new HashMap<>();
                filterMap.put(KEY_PROPERTY_PURPOSE, "Rent");
                filterMap.put(KEY_ITEM_TYPE, "property");
                filterMap.put(KEY_CITY_ID, sessionManager.getCitySession());
                Intent x = new Intent(mContext, IURListing.class);
                x.putExtra("extra_search_filters", filterMap);
                startActivity(x);
            } else if (menuItemKey.equalsIgnoreCase("new-projects")) {
                // New projects use the Sell purpose with item_type "project" and add a
                // date-descending sort extra that the sale and rent branches do not send.
                HashMap<String, String> filterMap = new HashMap<>();

                filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                filterMap.put(KEY_ITEM_TYPE, "project");
                filterMap.put(KEY_CITY_ID, sessionManager.getCitySession());
                Intent x = new Intent(mContext, IURListing.class);
                x.putExtra("extra_search_filters", filterMap);
                x.putExtra("extra_sort_new_projects", "date/orderby/desc");
                startActivity(x);
            } else if (menuItemKey.equalsIgnoreCase("agents-near-you")) {
                Intent x = new Intent(mContext, AgentListingActivity.class);
                startActivity(x);
            } else if (menuItemKey.equalsIgnoreCase("property-price-trends-in-your-city")) {
                // The price-trend page is built as site base + itemLink + "/" + the current city's
                // key from DBcities, and it opens in the poster web screen rather than through
                // openWithCustomTabs.
                String itemLinkUrl = jsonObject.get("itemLink").toString().trim();
                CityModel currentCity = dBcities.getCity(sessionManager.getCitySession());
                String url = "https://www.propertyportal.example"+itemLinkUrl+"/"+currentCity.getKey();
                Intent intent = new Intent(mContext, PYPPosterActivity.class);
                intent.putExtra("pyp_url",url);
                startActivity(intent);
            }  else if (menuKeyUrlMap.containsKey(menuItemKey)) {
                String itemLinkUrl = menuKeyUrlMap.get(menuItemKey);
                String url = "https://www.propertyportal.example"+itemLinkUrl;
                Timber.d("Menu_url: %s", url);
                openWithCustomTabs(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All external pages opened from this class go through MenuBannerUtils together with the
     * current user and session.
     */
    public void openWithCustomTabs(String url) {
        MenuBannerUtils.openWithUrl(mContext,url,loginUser,sessionManager);
    }

    /**
     * Same request flow and error handling as getWebMenu; a successful response only updates the
     * three footer paths and does not touch any view.
     */
    public void getFooterLink() {
        HashMap<String, String> param = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("source", "api");
        headerMap.put("from", "hs_app");
        headerMap.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            headerMap.put("authorization", loginUser.getToken());
        }
        VolleyUtils.getApiResponse(mContext, Request.Method.POST, "https://www.propertyportal.example/apis/v1/menu/get_footer_links", param, headerMap, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Timber.d("GET_FOOTER_LINK ==>%s", result);

                try {
                    JSONObject response = new JSONObject(result);
                    String response_code = response.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        showFooterWebMenu(response);
                    } else {
                        if (response.has("response_desc")) {
                            showErrorDialog(response.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
                showVolleyErrorResponse(result);
            }
        });
    }

    /**
     * Scans every item's url. Values that are empty or rejected by sanatizeString are skipped, and
     * the rest are matched case-insensitively against about-us, then privacy-policy, then
     * terms-conditions, with the first match winning. A later item matching the same page
     * overwrites an earlier one.
     */
    private void showFooterWebMenu(JSONObject responseObj) {
        if (responseObj.has("data")) {
            try {
                JSONArray array = responseObj.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = (JSONObject) array.get(i);
                        String url = "";
                        if (dataObject.has("url")) {
                            url = dataObject.get("url").toString().trim();
                        }
                        if (basicValidations.sanatizeString(url)) {
                            if (url.toLowerCase().contains("about-us")) {
                                aboutUsUrl = url;
                            } else if (url.toLowerCase().contains("privacy-policy")) {
                                privacyPolicyUrl = url;
                            } else if (url.toLowerCase().contains("terms-conditions")) {
                                tncUrl = url;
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
     * The order of the addItem calls fixes each tab's position: home at 0, shortlist 1, search 2,
     * journey 3 and dashboard 4. Subclasses that select tabs by index depend on this order.
     */
    public void setupMenuBottomNavPanel(Context context, AHBottomNavigation bottomNavigation) {
        homeAction = new AHBottomNavigationItem(R.string.nav_home, R.drawable.nav_home, R.color.colorAccent);
        shortlistAction = new AHBottomNavigationItem(R.string.shortlisted, R.drawable.nav_heart, R.color.colorAccent);
        searchAction = new AHBottomNavigationItem(R.string.search, R.drawable.nav_search, R.color.colorAccent);
        myJourneyAction = new AHBottomNavigationItem(R.string.nav_my_journey, R.drawable.nav_myjourney, R.color.colorAccent);
        dashboardAction = new AHBottomNavigationItem(R.string.nav_my_dashboard, R.drawable.nav_mydashboard, R.color.colorAccent);

        bottomNavigation.addItem(homeAction);
        bottomNavigation.addItem(shortlistAction);
        bottomNavigation.addItem(searchAction);
        bottomNavigation.addItem(myJourneyAction);
        bottomNavigation.addItem(dashboardAction);
    }

    /**
     * Styles a bottom navigation that already has its items: accent and inactive tint, labels
     * always shown, translucent navigation and the notification badge colour.
     */
    public void configAHNavPanel(AHBottomNavigation bottomNavigation) {
        bottomNavigation.setUseElevation(false);
        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
        bottomNavigation.setForceTint(false);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
    }

    /**
     * Shows the enquiry confirmation. It reads the poster fields from dataJson and, for site
     * visits, also parses the visit date and time for display. The mobile argument is only
     * inserted into the message text.
     */
    public void showSuccessDialog(JSONObject dataJson, boolean isSiteVisit, String mobile) {
        String posterName = null;
        String posterEmail = null;
        String posterMobile = null;
        String siteVisitOn = null;
        // Fields are read in order (visit time, name, email, mobile), and the first missing one
        // aborts the rest. Example: a missing posterEmail leaves posterEmail and posterMobile null
        // while posterName is set.
        try {
            if (isSiteVisit) {
                siteVisitOn = dataJson.get("siteVisitOn").toString().trim();
            }
            posterName = dataJson.get("posterName").toString().trim();
            posterEmail = dataJson.get("posterEmail").toString().trim();
            posterMobile = dataJson.get("posterMobile").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_success_user_details);
            ImageView action_icon = dialog.findViewById(R.id.action_icon);
            TextView thanks_label = dialog.findViewById(R.id.thanks_label);
            TextView success_label = dialog.findViewById(R.id.success_label);
            TextView dialog_name = dialog.findViewById(R.id.dialog_name);
            TextView dialog_email = dialog.findViewById(R.id.dialog_email);
            TextView dialog_mobile = dialog.findViewById(R.id.dialog_mobile);
            TextView dialog_button_ok = dialog.findViewById(R.id.dialog_button_ok);


            LinearLayout date_time_wrapper = dialog.findViewById(R.id.date_time_wrapper);
            TextView day_date = dialog.findViewById(R.id.day_date);
            TextView day_month_year = dialog.findViewById(R.id.day_month_year);
            TextView day_time = dialog.findViewById(R.id.day_time);

            if (isSiteVisit) {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));

                date_time_wrapper.setVisibility(View.VISIBLE);
                thanks_label.setText("Thank you for your site visit");

                // Expects siteVisitOn in the form "<day> <month>,<year>-<time>". The first "-"
                // separates date from time, the "," separates day and month from year, and the
                // space separates day from month. The year text keeps any space that followed the
                // comma.
                String[] dateTimeArr = siteVisitOn.split("-");
                String dateStr = dateTimeArr[0];
                String timeStr = dateTimeArr[1];
                day_time.setText(timeStr);

                String[] dateTimeArr1 = dateStr.split(",");
                String dayDateMonthStr = dateTimeArr1[0];
                String yearStr = dateTimeArr1[1];

                String[] dateTimeArr2 = dayDateMonthStr.split(" ");
                String dateExtStr = dateTimeArr2[0];
                String monthStr = dateTimeArr2[1];

                day_date.setText(dateExtStr);
                day_month_year.setText(monthStr + " " + yearStr);

            } else {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_contact));
                thanks_label.setText("Already Contacted");
            }
            // The message is parsed as HTML so that the br tags become line breaks; the caller's
            // mobile string goes into it unescaped.
            String successText = "Your enquiry has been sent successfully. <br/>" +
                    "You can also make the first move by calling the " + mobile + ".<br/>" +
                    "Below are the contact details.";
            success_label.setText(Html.fromHtml(successText));

            // TextUtils.isEmpty is already true for null, so each field row is hidden both when
            // its value is missing and when the read above stopped early.
            if (!TextUtils.isEmpty(posterName) && posterName != null) {
                dialog_name.setVisibility(View.VISIBLE);
                dialog_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posterName)));
            } else {
                dialog_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterEmail) && posterEmail != null) {
                // An email without "@" is treated as absent and its row is hidden.
                if (posterEmail.contains("@")) {
                    dialog_email.setVisibility(View.VISIBLE);
                    dialog_email.setText(Html.fromHtml(posterEmail));
                } else {
                    dialog_email.setVisibility(View.GONE);
                }
            } else {
                dialog_email.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterMobile) && posterMobile != null) {
                dialog_mobile.setVisibility(View.VISIBLE);
                // A number that doesn't already contain "+91" is shown with a "+91- " prefix; the
                // number dialled on tap is still the raw posterMobile read again from dataJson.
                if (!posterMobile.contains("+91")) {
                    String mobile_number = "+91- " + posterMobile;
                    dialog_mobile.setText(Html.fromHtml(mobile_number));
                } else {
                    dialog_mobile.setText(Html.fromHtml(posterMobile));
                }
            } else {
                dialog_mobile.setVisibility(View.GONE);
            }


            dialog_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String mobile = dataJson.get("posterMobile").toString().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // getWindow is called here without the null check used above; the full-width,
            // wrap-height layout is applied after the content view is set.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Identical flow to showSuccessDialog; only the message says a video call was requested and
     * the non-site-visit icon is the video one.
     */
    public void showVideoCallSuccessDialog(JSONObject dataJson, boolean isSiteVisit, String mobile) {
        String posterName = null;
        String posterEmail = null;
        String posterMobile = null;
        String siteVisitOn = null;
        try {
            if (isSiteVisit) {
                siteVisitOn = dataJson.get("siteVisitOn").toString().trim();
            }
            posterName = dataJson.get("posterName").toString().trim();
            posterEmail = dataJson.get("posterEmail").toString().trim();
            posterMobile = dataJson.get("posterMobile").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_success_user_details);
            ImageView action_icon = dialog.findViewById(R.id.action_icon);
            TextView thanks_label = dialog.findViewById(R.id.thanks_label);
            TextView success_label = dialog.findViewById(R.id.success_label);
            TextView dialog_name = dialog.findViewById(R.id.dialog_name);
            TextView dialog_email = dialog.findViewById(R.id.dialog_email);
            TextView dialog_mobile = dialog.findViewById(R.id.dialog_mobile);
            TextView dialog_button_ok = dialog.findViewById(R.id.dialog_button_ok);


            LinearLayout date_time_wrapper = dialog.findViewById(R.id.date_time_wrapper);
            TextView day_date = dialog.findViewById(R.id.day_date);
            TextView day_month_year = dialog.findViewById(R.id.day_month_year);
            TextView day_time = dialog.findViewById(R.id.day_time);

            if (isSiteVisit) {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));

                date_time_wrapper.setVisibility(View.VISIBLE);
                thanks_label.setText("Thank you for your site visit");

                // Same "<day> <month>,<year>-<time>" split as in showSuccessDialog.
                String[] dateTimeArr = siteVisitOn.split("-");
                String dateStr = dateTimeArr[0];
                String timeStr = dateTimeArr[1];
                day_time.setText(timeStr);

                String[] dateTimeArr1 = dateStr.split(",");
                String dayDateMonthStr = dateTimeArr1[0];
                String yearStr = dateTimeArr1[1];

                String[] dateTimeArr2 = dayDateMonthStr.split(" ");
                String dateExtStr = dateTimeArr2[0];
                String monthStr = dateTimeArr2[1];

                day_date.setText(dateExtStr);
                day_month_year.setText(monthStr + " " + yearStr);

            } else {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_video));
                thanks_label.setText("Already Contacted");
            }
            String successText = "Your request for video call has been sent successfully. <br/>" +
                    "You can also make the first move by calling the " + mobile + ".<br/>" +
                    "Below are the contact details.";
            success_label.setText(Html.fromHtml(successText));

            if (!TextUtils.isEmpty(posterName) && posterName != null) {
                dialog_name.setVisibility(View.VISIBLE);
                dialog_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posterName)));
            } else {
                dialog_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterEmail) && posterEmail != null) {
                if (posterEmail.contains("@")) {
                    dialog_email.setVisibility(View.VISIBLE);
                    dialog_email.setText(Html.fromHtml(posterEmail));
                } else {
                    dialog_email.setVisibility(View.GONE);
                }
            } else {
                dialog_email.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterMobile) && posterMobile != null) {
                dialog_mobile.setVisibility(View.VISIBLE);
                if (!posterMobile.contains("+91")) {
                    String mobile_number = "+91- " + posterMobile;
                    dialog_mobile.setText(Html.fromHtml(mobile_number));
                } else {
                    dialog_mobile.setText(Html.fromHtml(posterMobile));
                }
            } else {
                dialog_mobile.setVisibility(View.GONE);
            }


            dialog_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String mobile = dataJson.get("posterMobile").toString().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Builds the common API headers and adds authorization only when a user is logged in. Only the
     * key names are logged, so the token value never reaches the log.
     */
    public Map<String, String> getRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("source", "api");
        headers.put("from", "hs_app");
        headers.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            headers.put("authorization", loginUser.getToken());
        }
        Timber.d("HEADER_PARAM: %s", headers.keySet());
        return headers;
    }

    /**
     * Always adds the authorization header, so it may only be called while loginUser is non-null.
     */
    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("source", "api");
        headers.put("from", "hs_app");
        headers.put("Referer", "com.garvivik.homeseekerpropsearch");
        headers.put("authorization", loginUser.getToken());
        Timber.d("HEADER_PARAM: %s", headers.keySet());
        return headers;
    }

    /**
     * Unlike the other dialogs here, this one keeps the default cancelable behaviour, so back or
     * an outside tap also closes it. If projectOfferContent is missing, the offer text keeps its
     * layout default.
     */
    public void showOfferDialog(JSONObject jsonObject) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_offer_dialog);
            TextView offer_text = (TextView) dialog.findViewById(R.id.offer_text);
            final TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);

            try {
                String projectOfferContent = jsonObject.get("projectOfferContent").toString().trim();
                offer_text.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(projectOfferContent)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * POSTs project_key and shows the progress dialog until a response or an error arrives. A
     * non-empty microsite value is opened as a web page; an empty one falls back to the native
     * ProjectDetailsActivity for the same key.
     */
    public void getMicrositeDetails(final String projectKey) {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/Microsite/get_microsite_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("getMicrositeDetails-%s", response);
                try {
                    JSONObject result = new JSONObject(response);
                    String response_code = result.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        String microsite = result.get("microsite").toString().trim();
                        if (mContext != null) {
                            if(basicValidations.sanatizeString(microsite)){
                                String webUrl = "";
                                // A microsite value not already containing the site base (compared
                                // case-insensitively) is treated as a path and prefixed with the
                                // base plus "/"; otherwise it is used as given.
                                if (!microsite.toLowerCase().contains("https://www.propertyportal.example")) {
                                    webUrl = "https://www.propertyportal.example/" + microsite;
                                } else {
                                    webUrl = microsite;
                                }
                                openWithCustomTabs(webUrl);
                            }else {
                                Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                                intent.putExtra("project_key", projectKey);
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        if (result.has("response_desc")) {
                            showErrorDialog(result.get("response_desc").toString().trim());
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
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("project_key", projectKey);
                Timber.d("getMicrositeDetails_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Sets a 10000 ms timeout with Volley's default retry count and backoff, and disables
        // response caching so each lookup reaches the server.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Same three-way PYP logic as the drawer entry, tracked as coming from the all-India page:
     * logged in with a session ID opens the poster screen, logged in without one does nothing,
     * logged out goes to login and finishes.
     */
    public void setPYPBanner(TextView empy_banner_view) {
        empy_banner_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(loginUser!=null){
                   String PYP_webView_sessionID = sessionManager.getPYPWebViewSessionID();
                   if(!TextUtils.isEmpty(PYP_webView_sessionID)){
                       mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_ALL_INDIA_PAGE);
                       String pypUrl = AppUrl.getAddPYPUrl(PYP_webView_sessionID);
                       Intent intent = new Intent(mContext, PYPPosterActivity.class);
                       intent.putExtra("pyp_url", pypUrl);
                       startActivity(intent);
                   }
               }else {
                   Intent intent = new Intent(mContext, LoginActivity.class);
                   startActivity(intent);
                   finish();
               }
            }
        });
    }

    /**
     * The buy-package, luxury, HSO and go-virtual banners all ignore clicks while mContext is
     * null; two open web pages and two start native screens.
     */
    public void setBuyPackages(TextView tv_buy_package) {
        tv_buy_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    openWithCustomTabs("https://www.propertyportal.example/dbho/advertise_with_us/index");
                }
            }
        });
    }

    public void setLuxuryBanner(TextView tv_luxury_page) {
        tv_luxury_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    Intent x = new Intent(mContext, LuxuryActivity.class);
                    startActivity(x);
                }
            }
        });
    }

    public void setHSOBanner(TextView v_banner_hso_view) {
        v_banner_hso_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    openWithCustomTabs("https://www.propertyportal.example/buying-assistance-program");
                }
            }
        });
    }

    public void setGoVirtualBanner(TextView v_banner_virtual_view) {
        v_banner_virtual_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    Intent intent = new Intent(mContext, PostYourRequirementActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Resets the details-page area unit to "sq. ft" in the session; does nothing without a session
     * manager.
     */
    public void resetSessionAreaUnitTypeSelectedDetailsPage() {
        if(sessionManager!=null){
            sessionManager.setSessionAreaUnitTypeSelectedDetailPage("sq. ft");
        }
    }
    /**
     * Always hides the progress dialog first. Order matters: in Volley, NoConnectionError is a
     * subclass of NetworkError, so it must be tested before the NetworkError branch to get the
     * timeout message. A VolleyError of any other type shows no message.
     */
    public void showVolleyErrorResponse(VolleyError error) {
        hideProgressDialog();
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        } else if (error instanceof AuthFailureError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_auth_failure));
        } else if (error instanceof ServerError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_server_error));
        } else if (error instanceof NetworkError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_error));
        } else if (error instanceof ParseError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_parse_error));
        }
    }

    /**
     * Despite the name, the message appears as a short toast, and only while mContext is set.
     */
    @Override
    public void showErrorDialog(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message dialog can't be cancelled; its close button dismisses it and finishes the
     * activity without a transition animation.
     */
    public void showDialogMessage(String msg) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_message_dialog);
            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);
            error_message.setText(msg);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Used when a login is required: the single button, relabelled "Login", clears the stored user
     * table, opens LoginActivity and finishes this screen.
     */
    @Override
    public void showLoginDialog(String str) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_error_dialog);
            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);


            error_message.setText(str);
            close_dialog.setText("Login");

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dbUser.flushUserTable();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Connected only when there is an active network and it reports itself as connected; no active
     * network counts as offline.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * ProgressDialog.show builds and shows the dialog, then the immediate dismiss leaves a ready
     * dialog whose content is swapped for the custom progress layout on a transparent background.
     * It needs mContext to be set first, and it overwrites pDialog on every call.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        if (pDialog.getWindow() != null) {
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    /**
     * Skipped while the activity is finishing. It creates the dialog if none exists and never
     * shows it twice.
     */
    @Override
    public void showProgressDialog() {
        if (!this.isFinishing()) {
            if (pDialog == null) {
                pDialog = getProgressDialog();
                pDialog.show();
            } else if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Hides the progress dialog before destruction so that its window is not left attached to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Reports every drawer menu item as handled without doing anything; drawer actions are wired
     * through the header views' click listeners instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }
}
