/*
 * Shows the detail page for one unit type of a project, chosen by the project key, bedroom count
 * and property type ID in the launching intent. onCreate binds the views and reads those extras,
 * then starts separate POST requests for the unit detail, the gallery, the verified projects and
 * the banners. Their responses may arrive in any order. The unit-detail response is passed to a
 * chain of fill methods, each drawing one section from the same data object, and it also starts
 * the nearby-locality request. Fields stored from that response (detailsResponse, objectKey,
 * postedBy, isContacted, isSiteVisited) are read later by click handlers, and results from the
 * contact and site-visit forms return through onActivityResult, which reopens the screen.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.adapter.DetailPageNearByLocalityRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.OtherProjectsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.PDGridLayoutRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.BankRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.GridAmenetiesRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.MasterDetailPageHorizontalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.ProjectUnitDetailsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.core.VolleyCallback;
import com.garvivik.homeseekerpropsearch.core.VolleyUtils;
import com.garvivik.homeseekerpropsearch.model.ProjectModel;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.model.ViewedObjectModel;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.UnitTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as the callback target for unit, shortlist, action, offer, advertiser and image clicks. Of
 * the adapters built here, ProjectUnitDetailsRecyclerAdapter is the one given `this`, so its item
 * taps arrive in the interface methods further down.
 */
public class UnitDetailsActivity extends BaseObjectDetailsActivity
        implements ActionClickInterface, ShortlistClickInterface, ShowMoreClickInterface,
        ProjUnitImageClickInterface, OfferClickInterface,AdvertiserDialogInterface {
    /**
     * Set to this activity in onCreate before any other step. It is the context given to every
     * adapter, dialog, toast and Volley queue lookup here, and the null checks on it guard UI work
     * in click handlers and loaders.
     */
    private Context mContext;
    /**
     * Shown only when the response's sampleFlatReady equals "1". Its click then opens the gallery
     * with the same extras as the count badge.
     */
    @BindView(R.id.proj_pd_sample_flat_wrapper)
    LinearLayout proj_pd_sample_flat_wrapper;

    private OtherProjectsRecyclerAdapter otherProjectsRecyclerAdapter;

    @BindView(R.id.propd_overview_recycler_view)
    RecyclerView propd_overview_recycler_view;
    @BindView(R.id.propd_details_recycler_view)
    RecyclerView propd_details_recycler_view;
    @BindView(R.id.propd_wall_finishes_recycler_view)
    RecyclerView propd_wall_finishes_recycler_view;
    @BindView(R.id.propd_flooring_recycler_view)
    RecyclerView propd_flooring_recycler_view;
    @BindView(R.id.propd_fitting_recycler_view)
    RecyclerView propd_fitting_recycler_view;
    @BindView(R.id.propd_bhk_dropdown)
    Spinner propd_bhk_dropdown;
    @BindView(R.id.overview_label)
    TextView overview_label;
    @BindView(R.id.propd_other_proj_recycler_view)
    RecyclerView propd_other_proj_recycler_view;
    @BindView(R.id.propd_ameneties_recycler_view)
    RecyclerView propd_ameneties_recycler_view;
    @BindView(R.id.banks_recycler_view)
    RecyclerView banks_recycler_view;
    @BindView(R.id.loc_based_property_recycler_view)
    RecyclerView loc_based_property_recycler_view;
    @BindView(R.id.multiseller_recycler_view)
    RecyclerView multiseller_recycler_view;
    @BindView(R.id.hso_verified_projects_recycler_view)
    RecyclerView hso_verified_projects_recycler_view;
    @BindView(R.id.detail_page_nearby_localities_recycler_view)
    RecyclerView detail_page_nearby_localities_recycler_view;
    @BindView(R.id.proj_usp_recycler_view)
    RecyclerView proj_usp_recycler_view;
    @BindView(R.id.propd_units)
    LinearLayout propd_units;
    @BindView(R.id.cover_image)
    ImageView cover_image;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Holds whichever grid adapter was created last. The overview and each of the four
     * specification groups assign a new one here, while each RecyclerView keeps its own, so this
     * field is not a handle to any particular section.
     */
    private PDGridLayoutRecyclerAdapter pdGridLayoutRecyclerAdapter;
    private GridAmenetiesRecyclerAdapter gridAmenetiesRecyclerAdapter;
    /**
     * The fill methods append to these section lists without clearing them first, so each list
     * holds every item added during this activity instance, and the adapters read these same
     * lists.
     */
    List<ProjectModel> otherProjectDetailsList = new ArrayList<>();
    List<ProjectModel> banksDetailsList = new ArrayList<>();
    List<ProjectModel> amenityDetailsList = new ArrayList<>();
    List<ProjectModel> visibleAmenityDetailsList = new ArrayList<>();
    List<ProjectModel> hiddenAmenityDetailsList = new ArrayList<>();
    /**
     * nearByJList backs the nearby-projects row, hsoVerifiedProjList the verified-project row and
     * nearByLocalityList the nearby-locality row. Each holds raw JSON objects passed straight to
     * its adapter.
     */
    List<JSONObject> nearByJList = new ArrayList<>();
    List<JSONObject> hsoVerifiedProjList = new ArrayList<>();
    List<JSONObject> nearByLocalityList = new ArrayList<>();
    @BindView(R.id.propd_overview_card)
    LinearLayout propd_overview_card;
    @BindView(R.id.pd_label_specification)
    TextView pd_label_specification;
    @BindView(R.id.propd_specification_card)
    CardView propd_specification_card;
    @BindView(R.id.propd_wall_finish_card)
    CardView propd_wall_finish_card;
    @BindView(R.id.propd_flooring_card)
    CardView propd_flooring_card;
    @BindView(R.id.propd_fitings_card)
    CardView propd_fitings_card;
    @BindView(R.id.propd_ameneties_wrapper)
    LinearLayout propd_ameneties_wrapper;
    @BindView(R.id.propd_banks_wrapper)
    LinearLayout propd_banks_wrapper;
    @BindView(R.id.propd_loc_avg_price)
    TextView propd_loc_avg_price;
    @BindView(R.id.propd_other_proj_wrapper)
    LinearLayout propd_other_proj_wrapper;
    @BindView(R.id.propd_locality_stats_wrapper)
    LinearLayout propd_locality_stats_wrapper;

    @BindView(R.id.hso_verified_project_wrapper)
    LinearLayout hso_verified_project_wrapper;
    @BindView(R.id.hso_verified_project_label)
    TextView hso_verified_project_label;
    @BindView(R.id.propd_nearby_listing_wrapper)
    LinearLayout propd_nearby_listing_wrapper;
    @BindView(R.id.propd_nearby_listing_label)
    TextView propd_nearby_listing_label;
    @BindView(R.id.proj_usp_wrapper)
    LinearLayout proj_usp_wrapper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.propd_name)
    TextView propd_name;
    @BindView(R.id.propd_key)
    TextView propd_key;
    @BindView(R.id.propd_user_company_name)
    TextView propd_user_company_name;
    @BindView(R.id.propd_address)
    TextView propd_address;
    @BindView(R.id.propd_price)
    TextView propd_price;
    @BindView(R.id.propd_posted_by)
    TextView propd_posted_by;

    @BindView(R.id.propd_attribute_wrapper)
    LinearLayout propd_attribute_wrapper;

    @BindView(R.id.details_unit_type_label)
    TextView details_unit_type_label;

    @BindView(R.id.prop_under_proj_title)
    TextView prop_under_proj_title;
    @BindView(R.id.propd_other_proj_label)
    TextView propd_other_proj_label;

    @BindView(R.id.details_container)
    LinearLayout details_container;
    @BindView(R.id.shimmer_cover_image)
    ShimmerFrameLayout shimmer_cover_image;
    @BindView(R.id.shimmer_details_card)
    ShimmerFrameLayout shimmer_details_card;
    /**
     * Raw body of the unit-detail response whose code was "200", kept as a string and null until
     * then. The gallery, contact and site-visit screens receive it whole as "object_details", the
     * nearby-locality adapter also gets it, and the contact and site-visit launchers refuse to
     * start while it is empty.
     */
    String detailsResponse = null;
    /**
     * Taken from projectKey in that response. The report-error screen and the unit image callback
     * read it at tap time, so it is null if either is used before the response arrives.
     */
    String objectKey = null;
    /**
     * These three copy userTypeName, isContacted and isSiteVisited from the response. The two
     * flags are compared with "1" to choose between fetching the poster's details and opening the
     * contact or site-visit form.
     */
    String postedBy = "";
    String isContacted = "";
    String isSiteVisited = "";
    /**
     * Set as a side effect inside sortPropertyAction's getParams to today's date as yyyy-MM-dd,
     * then read by offlineShortlistAction when the server answers. Volley builds the request body
     * before any response can arrive, so the date is filled in before the local row is saved.
     */
    String shortlistDate;
    /**
     * One flag per banner slot. Each is set once a banner for the session's city has been handled
     * in that slot, after which a banner with city "0" for the same slot is skipped. If the city
     * "0" banner is processed first, it is shown and then replaced by the city banner.
     */
    boolean isSection1Taken = false;
    boolean isSection2Taken = false;
    boolean isSection3Taken = false;
    @BindView(R.id.ameneties_label)
    TextView ameneties_label;
    @BindView(R.id.location_highlight_label)
    TextView location_highlight_label;
    @BindView(R.id.propd_loc_rental_yield_price)
    TextView propd_loc_rental_yield_price;
    @BindView(R.id.propd_location_highlight_wrapper)
    LinearLayout propd_location_highlight_wrapper;
    @BindView(R.id.explore_locality_wrapper)
    LinearLayout explore_locality_wrapper;
    @BindView(R.id.propd_get_direction_wrapper)
    LinearLayout propd_get_direction_wrapper;
    /**
     * Title for the collapsed toolbar. It stays "Property" until setupBasicInfo derives a unit
     * name, such as the bedroom count plus " BHK " plus the type names. The app bar listener reads
     * it on every offset change, so it always shows the latest value.
     */
    String unitDetailName = "Property";
    @BindView(R.id.offer_text)
    TextView offer_text;
    @BindView(R.id.offer_cardview)
    FrameLayout offer_cardview;
    @BindView(R.id.report_detail_error)
    LinearLayout report_detail_error;
    @BindView(R.id.proj_usp_label)
    TextView proj_usp_label;
    @BindView(R.id.propd_about_wrapper)
    LinearLayout propd_about_wrapper;
    @BindView(R.id.propd_about_text)
    TextView propd_about_text;
    @BindView(R.id.show_more_about_us)
    CheckBox show_more_about_us;
    @BindView(R.id.about_builder_wrapper)
    LinearLayout about_builder_wrapper;
    @BindView(R.id.about_builder_label)
    TextView about_builder_label;
    @BindView(R.id.about_builder_info)
    TextView about_builder_info;
    @BindView(R.id.read_more_builder_info)
    CheckBox read_more_builder_info;
    @BindView(R.id.read_more_specification)
    CheckBox read_more_specification;
    @BindView(R.id.specification_wrapper)
    LinearLayout specification_wrapper;
    @BindView(R.id.download_brochure_wrapper)
    LinearLayout download_brochure_wrapper;
    @BindView(R.id.checkbox_shortlisted)
    CheckBox checkbox_shortlisted;
    @BindView(R.id.checkbox_share)
    ImageView checkbox_share;
    @BindView(R.id.slider_image_count)
    TextView slider_image_count;
    
    @BindView(R.id.gallery_count_wrapper)
    FrameLayout gallery_count_wrapper;

    @BindView(R.id.propd_unit_recycler_view)
    RecyclerView propd_unit_recycler_view;

    @BindView(R.id.propd_details_wrapper)
    LinearLayout propd_details_wrapper;

    @BindView(R.id.spinner_units_prop_type)
    Spinner spinner_units_prop_type;
    @BindView(R.id.spinner_advertiser_unit_label)
    Spinner spinner_advertiser_unit_label;

    @BindView(R.id.spinner_advertiser_unit)
    Spinner spinner_advertiser_unit;
    @BindView(R.id.spinner_units_prop_type_types)
    Spinner spinner_units_prop_type_types;

    @BindView(R.id.spinner_units_bhk_wrapper)
    LinearLayout spinner_units_bhk_wrapper;

    @BindView(R.id.advertiser_label)
    TextView advertiser_label;
    @BindView(R.id.advertiser_layout)
    LinearLayout advertiser_layout;
    @BindView(R.id.advertiser_unit_wrapper)
    LinearLayout advertiser_unit_wrapper;

    @BindView(R.id.builder_image_wrapper)
    LinearLayout builder_image_wrapper;

    @BindView(R.id.builder_image)
    ImageView builder_image;

    @BindView(R.id.detail_activity_bottom_navigation)
    AHBottomNavigation detailsBottomNavView;
    /**
     * Built in setupDetailsBottomNavigationView. Site visit is added first (position 0) and
     * contact second (position 1); the notification badges and the tab switch depend on those
     * positions.
     */
    AHBottomNavigationItem bNavReqSiteVisit;
    AHBottomNavigationItem bNavContactBuilder;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.verified_badge)
    TextView verified_badge;

    @BindView(R.id.verified_badge_wrapper)
    FrameLayout verified_badge_wrapper;

    @BindView(R.id.post_your_req)
    Button post_your_req;

    @BindView(R.id.rera_badge_wrapper)
    LinearLayout rera_badge_wrapper;

    @BindView(R.id.banner_section_1)
    FrameLayout banner_section_1;
    @BindView(R.id.banner_section_2)
    FrameLayout banner_section_2;
    @BindView(R.id.banner_section_3)
    FrameLayout banner_section_3;

    @BindView(R.id.banner_section_1_image)
    ImageView banner_section_1_image;
    @BindView(R.id.banner_section_2_image)
    ImageView banner_section_2_image;

    @BindView(R.id.banner_section_3_image)
    ImageView banner_section_3_image;

    @BindView(R.id.nearby_localities_wrapper)
    LinearLayout nearby_localities_wrapper;

    @BindView(R.id.nearby_loc_label)
    TextView nearby_loc_label;

    @BindView(R.id.home_loan_wrapper)
    RelativeLayout home_loan_wrapper;

    @BindView(R.id.get_contacted_whatsapp)
    CardView get_contacted_whatsapp;


    /**
     * Key and value lists form parallel pairs: the grid adapter pairs entry i of a key list with
     * entry i of its value list, so both lists of a pair must be appended together.
     */
    ArrayList<String> overViewArrListKey = new ArrayList<>();
    ArrayList<String> overViewArrListValue = new ArrayList<>();
    ArrayList<String> specificationArrListKey = new ArrayList<>();
    ArrayList<String> specificationArrListValue = new ArrayList<>();
    ArrayList<String> wallFinishArrListKey = new ArrayList<>();
    ArrayList<String> wallFinishArrListValue = new ArrayList<>();
    ArrayList<String> flooringTypeArrListKey = new ArrayList<>();
    ArrayList<String> flooringTypeArrListValue = new ArrayList<>();
    ArrayList<String> fittingsTypeArrListKey = new ArrayList<>();
    ArrayList<String> fittingsTypeArrListValue = new ArrayList<>();
    /**
     * Bedroom labels and formatted rents from locality_data.avgRent, also kept in parallel. The
     * rent spinner's selected position indexes straight into the price list.
     */
    ArrayList<String> bhkDropdownArrList = new ArrayList<>();
    ArrayList<String> bhkPriceDropdownArrList = new ArrayList<>();
    /**
     * All gallery items from the gallery request, in category order. Its size is the count shown
     * on the cover, and openGallery makes the cover image clickable only when the list is
     * non-empty.
     */
    List<JSONObject> galleryList = new ArrayList<>();


    /**
     * The first three come from the intent extras and must all pass sanatizeString, or the screen
     * closes. unitBedRoom also builds the key used to find the unit list. parentPropertyType picks
     * banner placeholders and goes to the unit adapter, and isWhatsApp stays "0" unless the
     * response has that key.
     */
    String unitProjectKey = "";
    String unitBedRoom = "";
    String unitPropertyTypeID = "";
    String parentPropertyType = "";
    String isWhatsApp = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        mContext = this;
        initMain(mContext);
        // ButterKnife binding happens inside initConfig, so it must run after setContentView and
        // before setToolbar, checkExtra and every later step that reads a bound field; moving it
        // later would leave those fields null.
        initConfig();
        setToolbar(toolbar);
        // checkExtra calls finish() when an extra is missing, but finish only schedules the
        // closing. The setup calls below still run in that case.
        checkExtra();
        refreshActivity(swipeToRefresh);
        setupReportErrorActivity();
        initPostYourRequirement(post_your_req);
        // Requests banners for the page "app_proj_details_page" in the session city at size
        // "512X150". getBannerResonse later keeps only banners whose page matches that same
        // string.
        getBanners("app_proj_details_page", sessionManager.getCitySession(), "512X150");
        mFirebaseScreenTracking();
        // Counts this visit toward the feedback prompt; feedbackDialogHandler decides whether it
        // appears.
        showFeedbackDialog();
    }

    /**
     * Logs a screen-view event keyed by a string resource, with the session manager attached.
     */
    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.UnitDetailsActivityKey), sessionManager).doTrack();
    }

    /**
     * Every optional section starts hidden so nothing empty shows before the response. Each fill
     * method then shows its own section only when it has data for it.
     */
    private void initConfig() {
        ButterKnife.bind(this);
        propd_overview_card.setVisibility(View.GONE);
        propd_specification_card.setVisibility(View.GONE);
        propd_wall_finish_card.setVisibility(View.GONE);
        propd_flooring_card.setVisibility(View.GONE);
        propd_fitings_card.setVisibility(View.GONE);
        propd_ameneties_wrapper.setVisibility(View.GONE);
        propd_banks_wrapper.setVisibility(View.GONE);
        propd_loc_avg_price.setVisibility(View.GONE);
        propd_other_proj_wrapper.setVisibility(View.GONE);
        propd_locality_stats_wrapper.setVisibility(View.GONE);
        propd_nearby_listing_wrapper.setVisibility(View.GONE);
    }

    /**
     * Reads the three identifying extras. Absent extras keep the empty-string defaults, which then
     * fail the check below and close the screen.
     */
    private void checkExtra() {
        if (getIntent().hasExtra("project_key")) {
            unitProjectKey = getIntent().getStringExtra("project_key");
        }
        if (getIntent().hasExtra("bedroom")) {
            unitBedRoom = getIntent().getStringExtra("bedroom");
        }
        if (getIntent().hasExtra("property_type_id")) {
            unitPropertyTypeID = getIntent().getStringExtra("property_type_id");
        }
        // The three requests leave here without waiting on each other, so their responses can
        // arrive in any order; the gallery count and the verified-projects row may appear before
        // or after the main details.
        if (basicValidations.sanatizeString(unitProjectKey) && basicValidations.sanatizeString(unitBedRoom) && basicValidations.sanatizeString(unitPropertyTypeID)) {
            getMasterDetails(unitProjectKey, unitBedRoom, unitPropertyTypeID);
            Timber.d("unitDetailExtra: " + unitProjectKey + "," + unitBedRoom + "," + unitPropertyTypeID);
            getGalleryImages(unitProjectKey);
            // Reads the extra again instead of using unitProjectKey. Both hold the same value here
            // because the check above passed.
            getHSOVerifiedProject(getIntent().getStringExtra("project_key"));
        } else {
            finish();
        }

        // Opening from "poster" (any case) hides the bottom bar. It stays hidden because
        // setupDetailsBottomNavigationView later styles and fills the bar but never changes its
        // visibility.
        if (getIntent().hasExtra("intent_from") && getIntent().getStringExtra("intent_from").equalsIgnoreCase("poster")) {
            detailsBottomNavView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the unit detail and, on code "200", stores the shared fields and calls each section
     * filler in turn. The container stays hidden and the shimmers stay up until a response
     * arrives. On a non-200 code the shimmers go but the container stays hidden, so only the
     * dialog shows.
     */
    public void getMasterDetails(String unitProkey, String unitBedRoom, String unitPropertyType) {
        details_container.setVisibility(View.GONE);
        shimmer_cover_image.setVisibility(View.VISIBLE);
        shimmer_details_card.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/projects/get_unit_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_cover_image.setVisibility(View.GONE);
                        shimmer_details_card.setVisibility(View.GONE);
                        Timber.d("Unit_details_response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Codes are compared as trimmed strings, so a JSON number 200 and a
                            // string "200" both match.
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                details_container.setVisibility(View.VISIBLE);
                                detailsResponse = response;
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                // JSONObject.get throws when a key is missing. That jumps straight
                                // to the "Invalid Response" dialog and skips every filler below,
                                // leaving the container visible but empty.
                                objectKey = dataJson.get("projectKey").toString().trim();
                                final String coverImage = dataJson.get("projCoverImage").toString().trim();
                                final String shareUrl = dataJson.get("link").toString().trim();
                                postedBy = dataJson.get("userTypeName").toString().trim();
                                // The value is discarded; the call only makes a missing projectID
                                // end parsing through the catch below.
                                dataJson.get("projectID").toString().trim();
                                isContacted = dataJson.get("isContacted").toString().trim();
                                isSiteVisited = dataJson.get("isSiteVisited").toString().trim();
                                // These two keys are optional. When they are absent, the field
                                // defaults stay: "0" for isWhatsApp and an empty string for
                                // parentPropertyType.
                                if (dataJson.has("isWhatsApp")) {
                                    isWhatsApp = dataJson.get("isWhatsApp").toString().trim();
                                }
                                if (dataJson.has("parentPropertyType")) {
                                    parentPropertyType = dataJson.get("parentPropertyType").toString().trim();
                                }


                                // Each filler below catches its own JSON errors, so a missing key
                                // inside one section stops only that section and the others still
                                // fill. setupBasicInfo runs before setUnitDetails, so the latter
                                // sets the final visibility of the unit list.
                                shareDetails(shareUrl);
                                setViewedAction(dataJson);
                                shortProperty(dataJson);
                                setCoverImage(coverImage);
                                // openGallery checks galleryList, which the separate gallery
                                // request fills. If that response has not arrived yet, the cover
                                // image gets no click listener; the count badge gets its listener
                                // either way.
                                openGallery(detailsResponse, unitProkey, postedBy, isContacted);
                                setupOfferDetails(dataJson);
                                setupBasicInfo(dataJson);
                                setOverViewDetails(dataJson);
                                setUnitDetails(dataJson);
                                setupSpecifications(dataJson);
                                sendToExploreLocality(dataJson);
                                setAboutSections(dataJson);
                                builderOtherProjects(dataJson);
                                setAmeneties(dataJson);
                                setBanks(dataJson);
                                setLocationHighlight(dataJson);
                                setNearByListing(dataJson);
                                // Read again after the fillers. If the key is missing, the catch
                                // shows the invalid-response dialog even though the sections above
                                // are already on screen.
                                String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();
                                // Contact options are set up only for a non-empty sub-status that
                                // does not contain "archival" in any case. For example, "Archival"
                                // skips both the bottom-bar setup and the WhatsApp card setup.
                                if (!TextUtils.isEmpty(projectSubStatus) && !projectSubStatus.toLowerCase().contains("archival")) {
                                    setupDetailsBottomNavigationView(dataJson, isContacted, isSiteVisited);
                                    setWhatsAppEnquiry(dataJson, isWhatsApp,isContacted);
                                }
                                // The unit tracking event receives the whole data object.
                                mFirebaseEntityTracking(dataJson);

                                // The nearby-locality request waits for this response and is sent
                                // with the project key from the intent.
                                getNearByLocalityStats(unitProkey, "https://www.propertyportal.example/apis/v1/projects/get_nearby_loc_proj_data");


                            } else if (response_code.equals("453")) {
                                // Code "453" is answered with the login dialog carrying the
                                // server's description. Any other code with a description shows
                                // that text as an error, and a code without one shows the generic
                                // message.
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                // Network failures go to the shared error handler. The shimmers are not touched on
                // this path, so they stay visible.
                showVolleyErrorResponse(error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // All three values come from the intent extras, not from any earlier response.
                params.put("project_key", unitProkey);
                params.put("bedroom", unitBedRoom);
                params.put("property_type_id", unitPropertyType);
                Timber.d("Unit_details_param" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers come from getRequestHeader, which every StringRequest in this class
                // uses.
                return getRequestHeader();
            }
        };
        // Responses are never served from Volley's cache. This request waits 10000 ms per attempt
        // with the default retry count and backoff multiplier; the other requests here keep
        // Volley's default policy.
        stringRequest.setShouldCache(false);
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Shows the unit list only when project_detail_units is a JSON object and the sub-status
     * passes sanatizeString without containing "archival". If that value is any other JSON type,
     * the list is hidden and units_details is not read. A missing key throws and leaves the list's
     * visibility unchanged.
     */
    private void setUnitDetails(JSONObject dataJson) {
        try {
            String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();
            JSONObject projectDetailsUnitsJson = null;
            JSONObject selectedPropertyTypeJson = null;
            // The instanceof test covers a key that holds an array or another value, which
            // getJSONObject would reject with an exception.
            if (dataJson.get("project_detail_units") instanceof JSONObject) {
                projectDetailsUnitsJson = dataJson.getJSONObject("project_detail_units");
                selectedPropertyTypeJson = dataJson.getJSONObject("units_details");
            }
            if (basicValidations.sanatizeString(projectSubStatus) && !projectSubStatus.toLowerCase().toLowerCase().contains("archival")) {
                if (projectDetailsUnitsJson != null) {
                    propd_units.setVisibility(View.VISIBLE);
                    // Html.fromHtml renders the font tag, so "Unit" is drawn in the accent colour
                    // and "Types" in the default colour. The same pattern labels the other section
                    // headings.
                    details_unit_type_label.setText(Html.fromHtml("<font color='#FF8F00'>Unit</font> Types"));
                    inflatePropTypeRadio(dataJson, selectedPropertyTypeJson);
                } else {
                    propd_units.setVisibility(View.GONE);
                }
            } else {
                propd_units.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a one-entry, disabled spinner with the unit's type name, so the spinner works as a
     * fixed label. It then builds the second label and the unit list from the same unit data.
     */
    private void inflatePropTypeRadio(JSONObject dataJson, JSONObject typeJson) {
        String propertyUnitTypeNames = null;
        try {
            // If propertyUnitTypeNames is missing, the catch leaves the name null and it is still
            // passed to capitalizeFirstAlpha.
            propertyUnitTypeNames = typeJson.get("propertyUnitTypeNames").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> labelList = new ArrayList<>();
        labelList.add(basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_custom_spinner, labelList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_units_prop_type.setAdapter(adapter);
        spinner_units_prop_type.setEnabled(false);
        inflatePropSubType(dataJson, typeJson);


    }

    /**
     * Builds the second fixed label from the unit's type ID and bedroom count. ID "64" gives
     * "Plot", "63" gives bedrooms + " RK", and any other ID gives bedrooms + " BHK"; for example,
     * bedrooms "2" with ID "1" gives "2 BHK". Lowercasing does not affect these digit comparisons.
     */
    private void inflatePropSubType(JSONObject dataJson, JSONObject typeJson) {
        try {
            String propertyUnitBedRooms = typeJson.get("propertyUnitBedRooms").toString().trim().toLowerCase();
            // Both results are discarded. The calls only make a missing key skip the label and the
            // unit list through the catch.
            typeJson.get("propertyUnitTypeNames").toString().trim().toLowerCase();
            typeJson.get("propertyTypeKey").toString().trim().toLowerCase();
            String propertyUnitTypeIDs = typeJson.get("propertyUnitTypeIDs").toString().trim().toLowerCase();
            List<String> subTabLabelList = new ArrayList<>();
            if (!propertyUnitTypeIDs.equalsIgnoreCase("64")) {
                if (propertyUnitTypeIDs.equalsIgnoreCase("63")) {
                    subTabLabelList.add(propertyUnitBedRooms + " RK");
                } else {
                    subTabLabelList.add(propertyUnitBedRooms + " BHK");
                }
            } else {
                subTabLabelList.add("Plot");
            }
            Timber.d("subTabLabelList" + subTabLabelList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_custom_spinner, subTabLabelList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_units_prop_type_types.setAdapter(adapter);
            spinner_units_prop_type_types.setEnabled(false);
            showUnitDetails(dataJson, typeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up project_detail_units, then the entry for propertyTypeKey, then the array under the
     * bedroom key, and shows those objects in a horizontal list with this activity as the callback
     * target. An empty array leaves the list without an adapter.
     */
    private void showUnitDetails(JSONObject dataJson, JSONObject typeJsons) {
        final List<JSONObject> propTypeDetailList = new ArrayList<>();
        try {
            String propertyTypeKey = typeJsons.get("propertyTypeKey").toString().trim();
            JSONObject projectDetailsUnitsJson = dataJson.getJSONObject("project_detail_units");
            JSONObject propertyTypeJsons = projectDetailsUnitsJson.getJSONObject(propertyTypeKey);
            // The bedroom key comes from the intent extra, not the response. For any type other
            // than residential_plot, bedroom "3" gives "3-BHK"; residential_plot always uses
            // "Plot". A missing key throws, the catch absorbs it and the list stays empty.
            String bhkKey = "Plot";
            if (!propertyTypeKey.equalsIgnoreCase("residential_plot")) {
                bhkKey = unitBedRoom + "-BHK";
            }
            JSONArray detailsJsonArr = propertyTypeJsons.getJSONArray(bhkKey);
            if (detailsJsonArr.length() > 0) {
                for (int i = 0; i < detailsJsonArr.length(); i++) {
                    JSONObject detailsJson = (JSONObject) detailsJsonArr.get(i);
                    propTypeDetailList.add(detailsJson);
                }
                ProjectUnitDetailsRecyclerAdapter projectUnitDetailsRecyclerAdapter = new ProjectUnitDetailsRecyclerAdapter(mContext, bhkKey, propTypeDetailList, R.layout.recycler_item_unit_details, parentPropertyType, propertyTypeKey, this);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                propd_unit_recycler_view.setLayoutManager(mLinearLayoutManager);
                propd_unit_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_unit_recycler_view.setAdapter(projectUnitDetailsRecyclerAdapter);
                projectUnitDetailsRecyclerAdapter.notifyItemInserted(propTypeDetailList.size() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires three entry points to the gallery screen with identical extras: the count badge
     * always, the cover image only if galleryList already has items, and the sample-flat row
     * through setSampleFlat. The values are captured now, so later changes to the fields do not
     * reach these listeners.
     */
    private void openGallery(final String jsonData, final String unitPkey, final String postedBy, final String isContacted) {
        gallery_count_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    Intent intent = new Intent(mContext, GalleryActivity.class);
                    intent.putExtra("object_details", jsonData);
                    intent.putExtra("project_key", unitPkey);
                    intent.putExtra("posted_by", postedBy);
                    intent.putExtra("is_contacted", isContacted);
                    startActivity(intent);
                }
            }
        });
        if (galleryList != null && galleryList.size() > 0) {
            cover_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext != null) {
                        Intent intent = new Intent(mContext, GalleryActivity.class);
                        intent.putExtra("object_details", jsonData);
                        intent.putExtra("project_key", unitPkey);
                        intent.putExtra("posted_by", postedBy);
                        intent.putExtra("is_contacted", isContacted);
                        startActivity(intent);
                    }
                }
            });
        }
        setSampleFlat(jsonData, unitPkey, postedBy, isContacted);
    }

    /**
     * Parses the stored response string again to read sampleFlatReady, and only "1" shows the row.
     * Any exception, including a missing key, is caught broadly and leaves the row's visibility
     * unchanged.
     */
    private void setSampleFlat(final String jsonData, final String unitPkey, final String postedBy, final String isContacted) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject dataJson = jsonObject.getJSONObject("data");
            String sampleFlatReady = dataJson.get("sampleFlatReady").toString().trim();
            if (basicValidations.sanatizeString(sampleFlatReady)) {
                if (sampleFlatReady.equalsIgnoreCase("1")) {
                    proj_pd_sample_flat_wrapper.setVisibility(View.VISIBLE);
                    proj_pd_sample_flat_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mContext != null) {
                                Intent intent = new Intent(mContext, GalleryActivity.class);
                                intent.putExtra("object_details", jsonData);
                                intent.putExtra("project_key", unitPkey);
                                intent.putExtra("posted_by", postedBy);
                                intent.putExtra("is_contacted", isContacted);

                                startActivity(intent);
                            }

                        }
                    });
                } else {
                    proj_pd_sample_flat_wrapper.setVisibility(View.GONE);
                }

            } else {
                proj_pd_sample_flat_wrapper.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the project's gallery items in parallel with the unit detail. This screen uses only
     * the item count, through showImageCount, while the gallery screen receives the full page
     * response.
     */
    private void getGalleryImages(final String projectKey) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/galleries/get_project_gallery",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getGalleryImages" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                showImageCount(response);
                            } else if (response_code.equals("453")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                params.put("project_key", projectKey);
                Timber.d("PROJECT_DETAILS_PARAM: " + params);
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
     * Appends the seven category arrays to galleryList in a fixed order: elevation, interior,
     * exterior, master, 2D, 3D, video. A missing array throws and stops the later ones, but the
     * count still reflects what was added; for example, 3 elevation and 2 interior items with no
     * exterior key show "5".
     */
    private void showImageCount(String image_details_json) {

        try {
            JSONObject jsonObject = new JSONObject(image_details_json);
            JSONObject dataJson = jsonObject.getJSONObject("data");
            JSONArray elevationArray = dataJson.getJSONArray("elevation");
            if (elevationArray.length() > 0) {
                for (int i = 0; i < elevationArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) elevationArray.get(i);
                    galleryList.add(jsonObject1);
                }
            }
            JSONArray interiorArray = dataJson.getJSONArray("interior");
            if (interiorArray.length() > 0) {
                for (int i = 0; i < interiorArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) interiorArray.get(i);
                    galleryList.add(jsonObject1);
                }
            }
            JSONArray exteriorArray = dataJson.getJSONArray("exterior");
            if (exteriorArray.length() > 0) {
                for (int i = 0; i < exteriorArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) exteriorArray.get(i);
                    galleryList.add(jsonObject1);
                }
            }
            JSONArray masterArray = dataJson.getJSONArray("master");
            if (masterArray.length() > 0) {
                for (int i = 0; i < masterArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) masterArray.get(i);
                    galleryList.add(jsonObject1);
                }
            }
            JSONArray camera2DArray = dataJson.getJSONArray("2D");
            if (camera2DArray.length() > 0) {
                for (int i = 0; i < camera2DArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) camera2DArray.get(i);
                    galleryList.add(jsonObject1);
                }
            }
            JSONArray camera3DArray = dataJson.getJSONArray("3D");
            if (camera3DArray.length() > 0) {
                for (int i = 0; i < camera3DArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) camera3DArray.get(i);
                    galleryList.add(jsonObject1);
                }
            }
            JSONArray videoArray = dataJson.getJSONArray("video");
            if (videoArray.length() > 0) {
                for (int i = 0; i < videoArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) videoArray.get(i);
                    galleryList.add(jsonObject1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With zero items the badge is hidden, so its click listener cannot be reached.
        if (galleryList.size() > 0) {
            gallery_count_wrapper.setVisibility(View.VISIBLE);
            slider_image_count.setText(String.valueOf(galleryList.size()));

        } else {
            gallery_count_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shortlist checkbox only when the session's mongo status is "on". Its starting
     * state comes from the server flag for a logged-in user, or from the local dbShortlist for a
     * guest. The listener is attached after setChecked, so restoring the state sends no request.
     */
    private void shortProperty(final JSONObject dataJson) {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            checkbox_shortlisted.setVisibility(View.VISIBLE);
            try {
                String shortlistStatus = dataJson.get("isShortListed").toString().trim();
                final String objectID = dataJson.get("projectID").toString().trim();


                if (basicValidations.sanatizeString(shortlistStatus)) {
                    checkbox_shortlisted.setVisibility(View.VISIBLE);
                    if (loginUser != null) {
                        if (shortlistStatus.equalsIgnoreCase("1")) {
                            checkbox_shortlisted.setChecked(true);
                        } else {
                            checkbox_shortlisted.setChecked(false);
                        }
                    } else {
                        JSONObject unitsDetails = dataJson.getJSONObject("units_details");
                        // A guest lookup uses propertyID when present, otherwise
                        // projectID-typeIDs-bedrooms; for example, project "120", type "1" and
                        // bedrooms "2" give "120-1-2". offlineShortlistAction builds the same key,
                        // so saved rows are found again on the next visit.
                        String localID = dataJson.has("propertyID") ? dataJson.get("propertyID").toString().trim() : objectID + "-" + unitsDetails.get("propertyUnitTypeIDs").toString().trim() + "-" + unitsDetails.get("propertyUnitBedRooms").toString().trim();
                        if (dbShortlist.getShortlistByObjectID(localID) != null) {
                            checkbox_shortlisted.setChecked(true);
                        } else {
                            checkbox_shortlisted.setChecked(false);
                        }
                    }

                } else {
                    // If the flag fails sanatizeString the checkbox is hidden, but the listener
                    // below is still attached.
                    checkbox_shortlisted.setVisibility(View.GONE);
                }
                checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each toggle by the user logs a tracking event and posts to either the
                        // sort endpoint or the unsort endpoint.
                        if (isChecked) {
                            mFirebaseSortlistedClickTracking("sort", dataJson);
                            sortPropertyAction(dataJson, "https://www.propertyportal.example/apis/v1/journey/sort_element", true);
                        } else {
                            mFirebaseSortlistedClickTracking("unsort", dataJson);
                            sortPropertyAction(dataJson, "https://www.propertyportal.example/apis/v1/journey/unsort_element", false);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            checkbox_shortlisted.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a "sort" or "unsort" event with the unit data and session.
     */
    private void mFirebaseSortlistedClickTracking(String action, JSONObject unitDetails) {
        new SortlistClickTracking(action, unitDetails, sessionManager).doTrack();
    }

    /**
     * Posts a shortlist add or remove. On "200" it shows a toast worded by the data's type
     * ("project" versus any other value, and no toast when type is absent), then mirrors the
     * change locally through offlineShortlistAction.
     */
    private void sortPropertyAction(final JSONObject dataJson, final String requestURL, final boolean isSorted) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                if (dataJson.has("type")) {
                                    String itemType = dataJson.get("type").toString().trim();
                                    if (itemType.equalsIgnoreCase("project")) {
                                        if (isSorted) {
                                            Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();

                                        }
                                    } else {
                                        if (isSorted) {
                                            Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                                offlineShortlistAction(dataJson, isSorted);

                            } else if (response_code.equals("453")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                // If a key is missing, the catch leaves the remaining values null or empty, and
                // the request is still sent with them.
                String objectID = null;
                String title = null;
                String objectURL = null;
                // Unit details are sent as "typeIDs-bedrooms", for example "1-2", the same string
                // the viewed record uses.
                String unitRbaInOne = "";
                try {
                    objectID = dataJson.get("projectID").toString().trim();
                    title = dataJson.get("projectName").toString().trim();
                    objectURL = dataJson.get("link").toString().trim();
                    final JSONObject selectedPropertyTypeJson = dataJson.getJSONObject("units_details");
                    String bed = selectedPropertyTypeJson.get("propertyUnitTypeIDs").toString().trim() + "-" + selectedPropertyTypeJson.get("propertyUnitBedRooms").toString().trim();
                    unitRbaInOne = bed;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = formatter.format(date);

                Map<String, String> params = new HashMap<>();
                params.put("obj_id", objectID);
                params.put("title", title);
                // The response's relative link is sent with the site's base address in front of
                // it.
                params.put("url", "https://www.propertyportal.example/" + objectURL);
                params.put("dated", shortlistDate);
                params.put("object_type", "Unit");
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // shortlist_status is sent only when adding; a removal request leaves it out.
                if (isSorted) {
                    params.put("shortlist_status", "1");
                }
                params.put("unit_details", unitRbaInOne);

                Timber.d("SHORT UNSHORT PARAM: " + params);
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
     * Mirrors a confirmed shortlist change in the local store. The object ID is propertyID, or
     * projectID-typeIDs-bedrooms when that key is absent, matching the lookup in shortProperty.
     * The title and URL prefer the property fields and fall back to the project fields.
     */
    private void offlineShortlistAction(JSONObject unitDetails, boolean isSorted) {
        String objectID = null;
        String objectURL = null;
        String unitTitle = null;
        String unit_rba = null;
        try {
            final JSONObject selectedPropertyTypeJson = unitDetails.getJSONObject("units_details");
            unit_rba = selectedPropertyTypeJson.get("propertyUnitTypeIDs").toString().trim() + "-" + selectedPropertyTypeJson.get("propertyUnitBedRooms").toString().trim();
            if (unitDetails.has("propertyID")) {
                objectID = unitDetails.get("propertyID").toString().trim();
            } else {
                objectID = unitDetails.get("projectID").toString().trim() + "-" + unit_rba;
            }
            if (unitDetails.has("propertyName")) {
                unitTitle = unitDetails.get("propertyName").toString().trim();
            } else {
                unitTitle = unitDetails.get("projectName").toString().trim();
            }
            if (unitDetails.has("propertyURL")) {
                objectURL = unitDetails.get("propertyURL").toString().trim();
            } else {
                objectURL = unitDetails.get("link").toString().trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds are stored only when there is no loginUser. Removals delete any matching local row
        // whether or not a user is logged in.
        if (isSorted) {
            if (loginUser == null) {
                saveSqliteShortlistDetails(objectID, unitTitle, objectURL, shortlistDate, "Unit", sessionManager.getSessionGoogleClientID(), "1");
            }

        } else {
            removeSqliteShortlistDetails(objectID);
        }

    }

    /**
     * Wraps the arguments in a ShortlistModel and hands it to dbShortlist for insertion.
     */
    public void saveSqliteShortlistDetails(String objectID, String title, String URL, String shortlistDate, String objectType, String clientID, String flag) {
        ShortlistModel shortlistModel = new ShortlistModel(objectID, title, URL, shortlistDate, objectType, clientID, flag);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    /**
     * Deletes only when a row with that ID exists, so removing an unknown ID does nothing.
     */
    public void removeSqliteShortlistDetails(String objectID) {
        if (dbShortlist.getShortlistByObjectID(objectID) != null) {
            dbShortlist.deleteShortlistByID(objectID);
        }
    }

    /**
     * Callback from list items. It posts the same add or remove as the header checkbox, but sends
     * no tracking event and leaves the checkbox unchanged.
     */
    @Override
    public void onShortlistItemCheck(JSONObject dataJson, boolean isChecked) {
        if (isChecked) {
            sortPropertyAction(dataJson, "https://www.propertyportal.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(dataJson, "https://www.propertyportal.example/apis/v1/journey/unsort_element", false);
        }
    }

    /**
     * When the mongo status is "on", reports the view to the server and updates the local viewed
     * store: a guest gets a row saved, and a logged-in user has the row with the same key removed.
     * The local key is the unit string "typeIDs-bedrooms", for example "1-2", while the server
     * receives the project ID with that string as unit_details.
     */
    private void setViewedAction(final JSONObject dataJson) {

        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            try {
                String objectID = dataJson.get("projectID").toString().trim();
                String objectType = dataJson.get("type").toString().trim();
                String objectURL = dataJson.get("link").toString().trim();
                String title = dataJson.get("projectName").toString().trim();
                String clientId = sessionManager.getSessionGoogleClientID();
                String cityId = sessionManager.getCitySession();
                final JSONObject selectedPropertyTypeJson = dataJson.getJSONObject("units_details");
                String bed = selectedPropertyTypeJson.get("propertyUnitTypeIDs").toString().trim() + "-" + selectedPropertyTypeJson.get("propertyUnitBedRooms").toString().trim();

                // The server always receives the type "Unit", while the local row stores the
                // data's own type value.
                sendViewedFlagServer(objectID, "Unit", objectURL, title, clientId, cityId, bed);
                if (loginUser == null) {
                    saveSqliteViewedDetails(bed, objectType, objectURL, title, clientId, cityId);
                } else {
                    removeSqliteViewedDetails(bed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts the view record. Codes "200" and "107" are both accepted without any message; only
     * other codes show a dialog.
     */
    private void sendViewedFlagServer(final String ObjectID, final String ObjectType, final String ObjectURL, final String Title, final String ClientID, final String Cityid, final String bed) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/analytics/save_view_object",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("sendViewedFlagServer_RESPONSE" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {

                            } else if (response_code.equals("453")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (response_code.equals("107")) {

                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                params.put("obj_id", ObjectID);
                params.put("obj_type", ObjectType);
                params.put("obj_url", "https://www.propertyportal.example/" + ObjectURL);
                params.put("obj_title", Title);
                params.put("client_id", ClientID);
                params.put("city_id", Cityid);
                params.put("unit_details", bed);
                Timber.d("sendViewedFlagServer_PARAM: " + params);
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
     * Builds a ViewedObjectModel from the arguments and inserts it into dbViewed.
     */
    public void saveSqliteViewedDetails(String objectID, String objectType, String ObjectURL, String Title, String ClientID, String Cityid) {
        ViewedObjectModel viewedObjectModel = new ViewedObjectModel(objectID, objectType, ObjectURL, Title, ClientID, Cityid);
        dbViewed.insertViewedDetails(viewedObjectModel);
    }

    /**
     * Deletes only an existing row, so an unknown key does nothing.
     */
    public void removeSqliteViewedDetails(String objectID) {
        if (dbViewed.getViewedByObjectID(objectID) != null) {
            dbViewed.deleteViewedByID(objectID);
        }
    }


    /**
     * The share icon appears only when the link passes sanatizeString. Tapping it sends the base
     * address plus the link as plain text through the system chooser titled "Share via".
     */
    private void shareDetails(final String shareURL) {
        if (basicValidations.sanatizeString(shareURL)) {
            checkbox_share.setVisibility(View.VISIBLE);
            checkbox_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.propertyportal.example/" + shareURL);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            });
        } else {
            checkbox_share.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cover at its original size, scaled with fitCenter, caching both source and result
     * on disk. The same default drawable covers loading, errors and a null URL. Glide is given the
     * application context, so the load is tied to the application's lifecycle, not this
     * activity's.
     */
    private void setCoverImage(String imageURL) {
        if (mContext != null) {
            RequestOptions options = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            Glide.with(getApplicationContext()).load(imageURL).apply(options).into(cover_image);
            // The image starts fully transparent and fades in over 1000 ms; translationY(0) keeps
            // it in place.
            cover_image.setAlpha(0f);
            cover_image.animate().setDuration(1000).translationY(0).alpha(1f)
                    .setListener(null);
        }

    }

    /**
     * The offer card shows only when projectOfferContent exists and passes sanatizeString. Its
     * text is run through capitalizeFirstAlpha and then rendered as HTML.
     */
    private void setupOfferDetails(final JSONObject dataJson) {
        try {
            if (dataJson.has("projectOfferContent")) {
                String projectOfferContent = dataJson.get("projectOfferContent").toString().trim();
                if (basicValidations.sanatizeString(projectOfferContent)) {
                    offer_cardview.setVisibility(View.VISIBLE);
                    offer_text.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(projectOfferContent)));
                } else {
                    offer_cardview.setVisibility(View.GONE);
                }
            } else {
                offer_cardview.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header: title, price, company, badges, address, project key and brochure link.
     * Everything sits in one try, so one missing key among the reads at the top skips the whole
     * header; for example, no brochurePdfPath key leaves the title, price and address unset.
     */
    private void setupBasicInfo(final JSONObject dataJson) {
        try {
            final String projectName = dataJson.get("projectName").toString().trim();
            String propertyPurpose = dataJson.get("propertyPurpose").toString().trim();
            // Both values are discarded; reading them only makes a missing key abort the header.
            dataJson.get("minPriceFormated").toString().trim();
            dataJson.get("maxPriceFormated").toString().trim();
            final String postedBy = dataJson.get("userTypeName").toString().trim();
            final String userUrlKey = dataJson.get("userUrlKey").toString().trim();
            final String userCompanyName = dataJson.get("userCompanyName").toString().trim();
            final String reraNo = dataJson.get("reraRegistrationNo").toString().trim();
            String projectAddress1 = dataJson.get("projectAddress1").toString().trim();
            String projectAddress2 = dataJson.get("projectAddress2").toString().trim();
            String googleLocName = dataJson.get("googleLocName").toString().trim();
            String googleCityName = dataJson.get("googleCityName").toString().trim();
            String projectKey = dataJson.get("projectKey").toString().trim();
            String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();
            String userTypeName = dataJson.get("userTypeName").toString().trim();
            final String userTypeId = dataJson.get("userTypeID").toString().trim();
            final String brochurePdfPath = dataJson.get("brochurePdfPath").toString().trim();

            // unit_title is lowercased, passed through capitalizeFirstAlpha, and "Bhk" becomes
            // "BHK". This value is kept only when units_details is not a JSON object; otherwise
            // the block below replaces it.
            if (dataJson.has("unit_title")) {
                unitDetailName = dataJson.get("unit_title").toString().trim().toLowerCase();
                unitDetailName = basicValidations.capitalizeFirstAlpha(unitDetailName);
                if (unitDetailName.contains("Bhk")) {
                    unitDetailName = unitDetailName.replace("Bhk", "BHK");
                }
            }

            String priceRange = "";
            JSONObject selectedPropertyTypeJson = null;
            if (dataJson.get("units_details") instanceof JSONObject) {
                selectedPropertyTypeJson = dataJson.getJSONObject("units_details");
            }
            // Rebuilds the unit name from units_details. ID "64" uses the type names alone, "71"
            // uses bedrooms + " Seat " + names, and any other ID uses bedrooms + " BHK " + names;
            // for example, bedrooms "2" gives "2 BHK " followed by the capitalised names.
            if (selectedPropertyTypeJson != null) {
                priceRange = selectedPropertyTypeJson.get("propertyUnitPriceRange").toString().trim();
                String propertyUnitTypeIDs = selectedPropertyTypeJson.get("propertyUnitTypeIDs").toString().trim();
                String propertyUnitTypeNames = selectedPropertyTypeJson.get("propertyUnitTypeNames").toString().trim();
                String propertyUnitBedRooms = selectedPropertyTypeJson.get("propertyUnitBedRooms").toString().trim();
                if (propertyUnitTypeIDs.equalsIgnoreCase("64")) {
                    unitDetailName = basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames);
                } else if (propertyUnitTypeIDs.equalsIgnoreCase("71")) {
                    unitDetailName = propertyUnitBedRooms + " Seat " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames);
                } else {
                    unitDetailName = propertyUnitBedRooms + " BHK " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames);
                }

            }
            String verified_string = "";
            String verifiedBadge = "";
            if (dataJson.has("userVerified")) {
                verified_string = dataJson.get("userVerified").toString().trim();
            }
            // A badge needs userVerified "yes" and a user type ID of 1, 2, 3, 4 or 5. ID 1 gets
            // the fixed owner badge text, and the others get "Verified " plus userTypeName. Any
            // other ID gets no badge, even when verified.
            if (basicValidations.sanatizeString(verified_string) && verified_string.equalsIgnoreCase("yes")) {
                if (userTypeId.equalsIgnoreCase("1")) {
                    verifiedBadge = "HSO Verified Owner";
                } else if (userTypeId.equalsIgnoreCase("2") || userTypeId.equalsIgnoreCase("4")) {
                    verifiedBadge = "Verified " + userTypeName;
                } else if (userTypeId.equalsIgnoreCase("3") || userTypeId.equalsIgnoreCase("5")) {
                    verifiedBadge = "Verified " + userTypeName;
                }
            }
            if (basicValidations.sanatizeString(verifiedBadge)) {
                verified_badge_wrapper.setVisibility(View.VISIBLE);
                verified_badge.setText(Html.fromHtml(verifiedBadge));
            } else {
                verified_badge_wrapper.setVisibility(View.GONE);
            }
            // Shows unitDetailName as the collapsing-toolbar title once the bar is within 120 px
            // of fully collapsed. verticalOffset runs from 0 when expanded to minus the scroll
            // range when collapsed; for example, a range of 500 and an offset of -400 leave 100,
            // below 120, so the title shows.
            app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // scrollRange starts at -1, is read on the first callback and then kept. isShow
                // makes the blank title be set only once each time the bar leaves the collapsed
                // zone.
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    if (scrollRange + verticalOffset < 120) {
                        collapsingToolbarLayout.setTitle(unitDetailName);
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle(" ");
                        isShow = false;
                    }
                }
            });
            // An empty sub-status leaves both views as they were. "archival" or an empty price
            // range hides the price and the unit list; otherwise the price shows as the rupee sign
            // plus the range. setUnitDetails runs afterwards and sets the unit list's visibility
            // again.
            if (!TextUtils.isEmpty(projectSubStatus)) {
                if (projectSubStatus.toLowerCase().contains("archival") || priceRange.isEmpty()) {
                    propd_price.setVisibility(View.GONE);
                    propd_units.setVisibility(View.GONE);

                } else {
                    propd_price.setText(AppConstants.RUPEE + " " + priceRange);
                    propd_price.setVisibility(View.VISIBLE);
                    propd_units.setVisibility(View.VISIBLE);
                }
            }


            String posted_by_label = "Posted By: " + postedBy;
            propd_posted_by.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posted_by_label)));

            // The rera badge depends only on the registration number being non-empty.
            if (!TextUtils.isEmpty(reraNo)) {
                rera_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                rera_badge_wrapper.setVisibility(View.GONE);
            }

            // The title joins the formatted unit name, then " for Sale" when propertyPurpose is
            // "sell" (any case) or " for Rent" for every other purpose, then " in " plus the
            // capitalised project name.
            if (!TextUtils.isEmpty(unitDetailName)) {
                String formattedUnitName = basicValidations.formatRKBHKTitle(unitDetailName);
                String unitTitle;
                if (propertyPurpose.equalsIgnoreCase("sell")) {
                    unitTitle = formattedUnitName + " for Sale" + " in " + basicValidations.capitalizeFirstAlpha(projectName);
                } else {
                    unitTitle = formattedUnitName + " for Rent" + " in " + basicValidations.capitalizeFirstAlpha(projectName);
                }
                propd_name.setVisibility(View.VISIBLE);
                propd_name.setText(Html.fromHtml(unitTitle));
            } else {
                propd_name.setVisibility(View.GONE);
            }


            // With a badge, the company name stands alone; without one, it is prefixed by a small
            // "by".
            if (basicValidations.sanatizeString(verifiedBadge)) {
                propd_user_company_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(userCompanyName)));
            } else {
                String verifiedCompanyName = "<small>by</small> " + userCompanyName;
                propd_user_company_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(verifiedCompanyName)));
            }

            // Tapping the company name opens the agent or builder profile based on userTypeName
            // ("agent" or "builder", any case), passing userUrlKey. Other poster types do nothing.
            propd_user_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (postedBy.equalsIgnoreCase("agent")) {
                        Intent intent = new Intent(mContext, NewAgentDetailsActivity.class);
                        intent.putExtra("userUrlKey", userUrlKey);
                        startActivity(intent);
                    } else if (postedBy.equalsIgnoreCase("builder")) {
                        Intent intent = new Intent(mContext, BuilderDetailsActivity.class);
                        intent.putExtra("userUrlKey", userUrlKey);
                        startActivity(intent);
                    }
                }
            });

            // Shown as " | Project Id: " plus the upper-cased key.
            projectKey = " | "+"Project Id: " + projectKey.toUpperCase();
            propd_key.setText(projectKey);


            projectAddress1 = basicValidations.capitalizeFirstAlpha(projectAddress1);
            projectAddress2 = basicValidations.capitalizeFirstAlpha(projectAddress2);
            String projectAddress = "";
            if (!TextUtils.isEmpty(projectAddress1) && !TextUtils.isEmpty(projectAddress2)) {
                projectAddress = projectAddress1 + ", " + projectAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (!TextUtils.isEmpty(projectAddress1) && TextUtils.isEmpty(projectAddress2)) {
                projectAddress = projectAddress1 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(projectAddress1) && !TextUtils.isEmpty(projectAddress2)) {
                projectAddress = projectAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(projectAddress1) && TextUtils.isEmpty(projectAddress2)) {
                projectAddress = googleLocName + ", " + googleCityName;
            }
            propd_address.setText(Html.fromHtml(projectAddress));


            // The brochure row appears only when the path passes sanatizeString. Its click goes
            // through the storage-permission check before the download starts.
            if (basicValidations.sanatizeString(brochurePdfPath)) {
                download_brochure_wrapper.setVisibility(View.VISIBLE);
                download_brochure_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestStoragePermission(brochurePdfPath);
                    }
                });
            } else {
                download_brochure_wrapper.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the overview grid from a HashMap of label to value: Availability, Area, Price and
     * Possession. Keys and values are copied out by two passes over the same map, which visit
     * entries in the same order, so the pairs stay aligned. The on-screen order is the map's
     * order, not the order of the puts.
     */
    private void setOverViewDetails(final JSONObject dataJson) {
        HashMap<String, String> propDetailsItemList = new HashMap<>();
        List<String> aviabilityArray = new ArrayList<>();
        try {
            String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();

            JSONObject selectedPropertyTypeJson = null;
            if (dataJson.get("units_details") instanceof JSONObject) {
                selectedPropertyTypeJson = dataJson.getJSONObject("units_details");
            }

            JSONArray availabilityArr = null;
            if (dataJson.get("units_availability") instanceof JSONArray) {
                availabilityArr = dataJson.getJSONArray("units_availability");
            }
            if (availabilityArr != null) {
                if (availabilityArr.length() > 0) {
                    // Each availability entry follows the label rules. With bedrooms, ID "63"
                    // gives "RK", "71" gives "Seat" and any other ID gives "BHK"; with no
                    // bedrooms, only the type names are used. Every entry ends with ",\n".
                    for (int j = 0; j < availabilityArr.length(); j++) {
                        JSONObject jsonObject = (JSONObject) availabilityArr.get(j);
                        String propertyUnitBedRooms = jsonObject.get("propertyUnitBedRooms").toString().trim();
                        String propertyUnitTypeNames = jsonObject.get("propertyUnitTypeNames").toString().trim();
                        String propertyUnitTypeIDs = jsonObject.get("propertyUnitTypeIDs").toString().trim();
                        if (!TextUtils.isEmpty(propertyUnitBedRooms) && !propertyUnitTypeIDs.equalsIgnoreCase("71")) {
                            if (propertyUnitTypeIDs.equalsIgnoreCase("63")) {
                                aviabilityArray.add(propertyUnitBedRooms + " RK " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                            } else {
                                aviabilityArray.add(propertyUnitBedRooms + " BHK " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                            }
                        } else if (!TextUtils.isEmpty(propertyUnitBedRooms) && propertyUnitTypeIDs.equalsIgnoreCase("71")) {
                            aviabilityArray.add(propertyUnitBedRooms + " Seat " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                        } else {
                            aviabilityArray.add(basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                        }
                    }
                    // The value is the list's toString, so the entries "2 BHK A,\n" and "3 BHK
                    // B,\n" become "[2 BHK A,\n, 3 BHK B,\n]", including the brackets and the
                    // list's own ", " separators.
                    propDetailsItemList.put("Availability", aviabilityArray.toString());
                }
            }
            // Area and Price are added only when units_details is a JSON object.
            if (selectedPropertyTypeJson != null) {
                String propertyUnitSqftRange = selectedPropertyTypeJson.get("propertyUnitSqftRange").toString().trim();
                String propertyUnitPriceRange = selectedPropertyTypeJson.get("propertyUnitPriceRange").toString().trim();
                propDetailsItemList.put("Area", propertyUnitSqftRange + " sq. ft");
                propDetailsItemList.put("Price", AppConstants.RUPEE + " " + propertyUnitPriceRange);
            }

            // Possession is "Completed" for an archival sub-status, and projectCurrentStatus
            // otherwise, including when the sub-status fails sanatizeString.
            if (basicValidations.sanatizeString(projectSubStatus)) {
                if (!projectSubStatus.toLowerCase().contains("archival")) {
                    String projectCurrentStatus = dataJson.get("projectCurrentStatus").toString().trim();
                    propDetailsItemList.put("Possession", projectCurrentStatus);
                } else {
                    String line = "Completed";
                    propDetailsItemList.put("Possession", line);
                }
            } else {
                String projectCurrentStatus = dataJson.get("projectCurrentStatus").toString().trim();
                propDetailsItemList.put("Possession", projectCurrentStatus);
            }

            String[] keyItemsArray = propDetailsItemList.keySet().toArray(new String[0]);
            String[] valueItemsArray = propDetailsItemList.values().toArray(new String[0]);
            // Entries are appended to the field lists, which the grid adapter below then reads
            // directly.
            Collections.addAll(overViewArrListKey, keyItemsArray);
            Collections.addAll(overViewArrListValue, valueItemsArray);

            if (overViewArrListKey.size() > 0) {
                propd_overview_card.setVisibility(View.VISIBLE);
                overview_label.setText(Html.fromHtml("<font color='#FF8F00'>Over</font>view"));
                // This lookup returns the same view that ButterKnife already bound to this field.
                propd_overview_recycler_view = (RecyclerView) findViewById(R.id.propd_overview_recycler_view);
                pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, overViewArrListKey, overViewArrListValue);
                GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                propd_overview_recycler_view.setLayoutManager(mLayoutManager);
                propd_overview_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_overview_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                pdGridLayoutRecyclerAdapter.notifyItemInserted(overViewArrListKey.size() - 1);

            } else {
                propd_overview_card.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks project_attributes and fills up to four cards by exact group name: "PROJECT
     * SPECIFICATIONS", "WALL FINISHES", "FLOORING TYPE" and "FITTINGS". Other groups are ignored.
     * Each card shows only if its attrList is non-empty, and each has its own key and value lists
     * and its own two-column grid.
     */
    private void setupSpecifications(final JSONObject dataJson) {
        try {
            JSONArray projectAttributeJsonArray = dataJson.getJSONArray("project_attributes");
            if (projectAttributeJsonArray.length() > 0) {
                propd_attribute_wrapper.setVisibility(View.VISIBLE);
                for (int k = 0; k < projectAttributeJsonArray.length(); k++) {
                    JSONObject paObj = (JSONObject) projectAttributeJsonArray.get(k);
                    String attributeGroupName = paObj.get("attrGroupName").toString().trim();
                    JSONArray attrListJsonArray = paObj.getJSONArray("attrList");
                    // equals is case-sensitive, so a group named "Project Specifications" would
                    // not match.
                    if (attributeGroupName.equals("PROJECT SPECIFICATIONS")) {
                        if (attrListJsonArray.length() > 0) {
                            pd_label_specification.setText(Html.fromHtml("<font color='#FF8F00'>Project </font>Specifications"));
                            propd_specification_card.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attrListJsonArray.length(); i++) {
                                JSONObject attrListObj = (JSONObject) attrListJsonArray.get(i);
                                String attributeName = attrListObj.get("attrName").toString().trim();
                                String attributeValue = attrListObj.get("attrDetValue").toString().trim();
                                specificationArrListKey.add(attributeName);
                                specificationArrListValue.add(attributeValue);

                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, specificationArrListKey, specificationArrListValue);
                            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_details_recycler_view.setLayoutManager(mLayoutManager);
                            propd_details_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_details_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(specificationArrListKey.size() - 1);
                        } else {
                            propd_specification_card.setVisibility(View.GONE);
                        }
                    }
                    if (attributeGroupName.equals("WALL FINISHES")) {
                        if (attrListJsonArray.length() > 0) {
                            propd_wall_finish_card.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attrListJsonArray.length(); i++) {
                                JSONObject attrListObj = (JSONObject) attrListJsonArray.get(i);
                                String attributeName = attrListObj.get("attrName").toString().trim();
                                String attributeValue = attrListObj.get("attrDetValue").toString().trim();
                                wallFinishArrListKey.add(attributeName);
                                wallFinishArrListValue.add(attributeValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, wallFinishArrListKey, wallFinishArrListValue);
                            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_wall_finishes_recycler_view.setLayoutManager(mLayoutManager);
                            propd_wall_finishes_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_wall_finishes_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(wallFinishArrListKey.size() - 1);
                        } else {
                            propd_wall_finish_card.setVisibility(View.GONE);
                        }
                    }
                    if (attributeGroupName.equals("FLOORING TYPE")) {
                        if (attrListJsonArray.length() > 0) {
                            propd_flooring_card.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attrListJsonArray.length(); i++) {
                                JSONObject attrListObj = (JSONObject) attrListJsonArray.get(i);
                                String attributeName = attrListObj.get("attrName").toString().trim();
                                String attributeValue = attrListObj.get("attrDetValue").toString().trim();
                                flooringTypeArrListKey.add(attributeName);
                                flooringTypeArrListValue.add(attributeValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, flooringTypeArrListKey, flooringTypeArrListValue);
                            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_flooring_recycler_view.setLayoutManager(mLayoutManager);
                            propd_flooring_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_flooring_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(flooringTypeArrListKey.size() - 1);
                        } else {
                            propd_flooring_card.setVisibility(View.GONE);
                        }
                    }
                    if (attributeGroupName.equals("FITTINGS")) {
                        if (attrListJsonArray.length() > 0) {
                            propd_fitings_card.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attrListJsonArray.length(); i++) {
                                JSONObject attrListObj = (JSONObject) attrListJsonArray.get(i);
                                String attributeName = attrListObj.get("attrName").toString().trim();
                                String attributeValue = attrListObj.get("attrDetValue").toString().trim();
                                fittingsTypeArrListKey.add(attributeName);
                                fittingsTypeArrListValue.add(attributeValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, fittingsTypeArrListKey, fittingsTypeArrListValue);
                            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_fitting_recycler_view.setLayoutManager(mLayoutManager);
                            propd_fitting_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_fitting_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(fittingsTypeArrListKey.size() - 1);
                        } else {
                            propd_fitings_card.setVisibility(View.GONE);
                        }
                    }
                    // With more than one group, the read-more toggle appears and switches
                    // specification_wrapper between shown and hidden; with one group it stays
                    // hidden. The listener is set again on every pass of the loop, each time with
                    // the same behaviour.
                    if (projectAttributeJsonArray.length() > 1) {

                        read_more_specification.setVisibility(View.VISIBLE);
                        read_more_specification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    //CHECKED
                                    read_more_specification.setText("Read Less");
                                    specification_wrapper.setVisibility(View.VISIBLE);

                                } else {
                                    //UNCHECKED
                                    read_more_specification.setText("Read More");
                                    specification_wrapper.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        read_more_specification.setVisibility(View.GONE);
                    }
                }
            } else {
                // An empty project_attributes array hides the block; a missing key throws and
                // leaves the block as it is.
                propd_attribute_wrapper.setVisibility(View.GONE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the heading from userCompanyName and shows the builder's other projects as a horizontal
     * list of ProjectModel items. A missing key inside any item stops the loop, and no adapter is
     * attached.
     */
    private void builderOtherProjects(final JSONObject dataJson) {
        try {
            if (dataJson.has("userCompanyName")) {
                String projectName = dataJson.get("userCompanyName").toString().trim();
                if (!TextUtils.isEmpty(projectName)) {
                    projectName = "<font color='#FF8F00'>Other Projects by </font>" + basicValidations.capitalizeFirstAlpha(projectName);
                    propd_other_proj_label.setText(Html.fromHtml(projectName));
                } else {
                    propd_other_proj_label.setText(Html.fromHtml("<font color='#FF8F00'>Other </font>Projects"));
                }
            }
            JSONArray buildersOtherProjectsArr = dataJson.getJSONArray("builder_other_projects");
            if (buildersOtherProjectsArr.length() > 0) {
                propd_other_proj_wrapper.setVisibility(View.VISIBLE);
                for (int i = 0; i < buildersOtherProjectsArr.length(); i++) {
                    JSONObject buildersOtherProjectsJson = (JSONObject) buildersOtherProjectsArr.get(i);
                    String project_key = buildersOtherProjectsJson.get("projectKey").toString().trim();
                    String project_name = buildersOtherProjectsJson.get("projectName").toString().trim();
                    String projectCoverImage = buildersOtherProjectsJson.get("projectCoverImage").toString().trim();
                    String unitPriceRange = buildersOtherProjectsJson.get("unitPriceRange").toString().trim();
                    String googleLocationName = buildersOtherProjectsJson.get("googleLocName").toString().trim();
                    ProjectModel projectModel = new ProjectModel();
                    projectModel.setProjectKey(project_key);
                    projectModel.setProjectName(project_name);
                    projectModel.setProj_cov_img(projectCoverImage);
                    projectModel.setOutput_price(unitPriceRange);
                    projectModel.setGoogleLocName(googleLocationName);
                    otherProjectDetailsList.add(projectModel);
                }
                otherProjectsRecyclerAdapter = new OtherProjectsRecyclerAdapter(mContext, otherProjectDetailsList, R.layout.recycler_item_builder_other_projects);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                propd_other_proj_recycler_view.setLayoutManager(mLinearLayoutManager);
                propd_other_proj_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_other_proj_recycler_view.setHasFixedSize(true);
                propd_other_proj_recycler_view.setAdapter(otherProjectsRecyclerAdapter);
                otherProjectsRecyclerAdapter.notifyItemInserted(otherProjectDetailsList.size() - 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the approval banks as a horizontal row of names and images. The home-loan link is
     * wired outside the try, so it works even when the bank data is missing.
     */
    private void setBanks(final JSONObject dataJson) {
        try {
            JSONArray bankJsonArray = dataJson.getJSONArray("approval_banks");
            if (bankJsonArray.length() > 0) {
                propd_banks_wrapper.setVisibility(View.VISIBLE);
                for (int i = 0; i < bankJsonArray.length(); i++) {
                    JSONObject projectAttributeObj = (JSONObject) bankJsonArray.get(i);
                    String attributeImage = projectAttributeObj.get("attrOptionImage").toString().trim();
                    String attibuteName = projectAttributeObj.get("attrOptName").toString().trim();
                    ProjectModel projectModel = new ProjectModel();
                    projectModel.setAttributeImage(attributeImage);
                    projectModel.setAttributeName(attibuteName);
                    banksDetailsList.add(projectModel);
                }
                BankRecyclerAdapter bankRecyclerAdapter = new BankRecyclerAdapter(mContext, R.layout.recycler_item_bank_layout, banksDetailsList);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                banks_recycler_view.setLayoutManager(mLinearLayoutManager);
                banks_recycler_view.setItemAnimator(new DefaultItemAnimator());
                banks_recycler_view.setHasFixedSize(true);
                banks_recycler_view.setAdapter(bankRecyclerAdapter);
                bankRecyclerAdapter.notifyDataSetChanged();
            } else {
                propd_banks_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        home_loan_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed home-loan page through openWithCustomTabs.
                openWithCustomTabs("https://www.propertyportal.example/home-loan");
            }
        });
    }

    /**
     * Shows amenities as a horizontal row. Each item's attrClassName is stored as its image value
     * and attrOptName as its name; a missing amenities key hides the block.
     */
    private void setAmeneties(final JSONObject dataJson) {
        try {
            if (dataJson.has("amenities")) {
                JSONArray amenitiesJsonArray = dataJson.getJSONArray("amenities");
                if (amenitiesJsonArray.length() > 0) {
                    ameneties_label.setText(Html.fromHtml("<font color='#FF8F00'>Ame</font>nities"));
                    propd_ameneties_wrapper.setVisibility(View.VISIBLE);
                    for (int i = 0; i < amenitiesJsonArray.length(); i++) {
                        JSONObject aminityObj = (JSONObject) amenitiesJsonArray.get(i);
                        String attributeImage = aminityObj.get("attrClassName").toString().trim();
                        String attibuteName = aminityObj.get("attrOptName").toString().trim();
                        ProjectModel projectModel = new ProjectModel();
                        projectModel.setAttributeImage(attributeImage);
                        projectModel.setAttributeName(attibuteName);
                        amenityDetailsList.add(projectModel);
                    }
                    gridAmenetiesRecyclerAdapter = new GridAmenetiesRecyclerAdapter(mContext, R.layout.recycler_item_ameneties_layout, amenityDetailsList);
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    propd_ameneties_recycler_view.setLayoutManager(mLinearLayoutManager);
                    propd_ameneties_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    propd_ameneties_recycler_view.setHasFixedSize(true);
                    propd_ameneties_recycler_view.setAdapter(gridAmenetiesRecyclerAdapter);
                    gridAmenetiesRecyclerAdapter.notifyDataSetChanged();
                } else {
                    propd_ameneties_wrapper.setVisibility(View.GONE);
                }

            } else {
                propd_ameneties_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the project-description block and the poster's about block, each truncated with a
     * read-more toggle. It also loads the poster's profile image when one is given.
     */
    private void setAboutSections(final JSONObject dataJson) {
        try {
            final String projectName = dataJson.get("projectName").toString().trim();
            String userCompanyName = dataJson.get("userCompanyName").toString().trim();
            String userTypeName = dataJson.get("userTypeName").toString().trim();
            final String userAboutMe = dataJson.get("userAboutMe").toString().trim();
            final String projectDescription = dataJson.get("projectDescription").toString().trim();
            // If user_profile_image exists but fails sanatizeString, the image wrapper keeps
            // whatever visibility the layout gave it.
            if (dataJson.has("user_profile_image")) {
                final String user_profile_image = dataJson.get("user_profile_image").toString().trim();
                if (basicValidations.sanatizeString(user_profile_image)) {
                    if (mContext != null) {
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.icon_user_2)
                                .error(R.drawable.icon_user_2);
                        builder_image_wrapper.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(user_profile_image).apply(options).into(builder_image);
                    } else {
                        builder_image_wrapper.setVisibility(View.GONE);
                    }
                }
            } else {

                builder_image_wrapper.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(projectDescription)) {
                propd_about_wrapper.setVisibility(View.VISIBLE);
                String project_name = "<font color='#FF8F00'>About </font>" + basicValidations.capitalizeFirstAlpha(projectName);
                prop_under_proj_title.setText(Html.fromHtml(project_name));

                // A text longer than 201 characters shows its first 200 plus "..." and gets the
                // toggle. For example, 250 characters show 200 plus "...", while exactly 201 show
                // in full with no toggle. Collapsing again shows the first 200 without the "...".
                if (projectDescription.length() > 201) {
                    String propertyDesc200 = projectDescription.substring(0, 200) + "...";
                    show_more_about_us.setVisibility(View.VISIBLE);
                    // fromHtml is applied twice, so escaped markup in the text is rendered too.
                    // For example, "&lt;b&gt;x&lt;/b&gt;" first becomes "<b>x</b>" and then a bold
                    // x.
                    propd_about_text.setText(Html.fromHtml(Html.fromHtml(propertyDesc200).toString()));
                } else {
                    show_more_about_us.setVisibility(View.GONE);
                    propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDescription).toString()));
                }

                show_more_about_us.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            //CHECKED
                            show_more_about_us.setText("Read Less");
                            propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDescription).toString()));

                        } else {
                            //UNCHECKED
                            String propertyDesc200 = projectDescription.substring(0, 200);
                            show_more_about_us.setText("Read More");
                            propd_about_text.setText(Html.fromHtml(Html.fromHtml(propertyDesc200).toString()));
                        }
                    }
                });
            } else {
                propd_about_wrapper.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(userAboutMe)) {
                Timber.d("userAboutMe: %s", userAboutMe);
                about_builder_wrapper.setVisibility(View.VISIBLE);
                // The heading colours "About " plus userTypeName, then adds the capitalised
                // company name.
                String about_builder_name = "<font color='#FF8F00'>About " + userTypeName + "</font> - " + basicValidations.capitalizeFirstAlpha(userCompanyName);
                about_builder_label.setText(Html.fromHtml(about_builder_name));


                if (userAboutMe.length() > 201) {
                    String propertyDesc200 = userAboutMe.substring(0, 200) + "...";
                    read_more_builder_info.setVisibility(View.VISIBLE);
                    about_builder_info.setText(Html.fromHtml(Html.fromHtml(propertyDesc200).toString()));

                } else {
                    read_more_builder_info.setVisibility(View.GONE);
                    about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAboutMe).toString()));
                }
                read_more_builder_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            //CHECKED
                            read_more_builder_info.setText("Read Less");
                            about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAboutMe).toString()));

                        } else {
                            //UNCHECKED
                            String propertyDesc200 = userAboutMe.substring(0, 200);
                            read_more_builder_info.setText("Read More");
                            about_builder_info.setText(Html.fromHtml(Html.fromHtml(propertyDesc200).toString()));
                        }
                    }
                });

            } else {
                about_builder_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the locality block: the average price per square foot, and a rent spinner whose
     * selection sets the rent line.
     */
    private void setLocationHighlight(final JSONObject dataJson) {
        try {
            String googleLocName = dataJson.get("googleLocName").toString().trim();
            String locname = "<font color='#FF8F00'>About </font>" + googleLocName;
            location_highlight_label.setText(Html.fromHtml(locname));
            JSONObject localityDataJson = dataJson.getJSONObject("locality_data");
            String average_price = localityDataJson.get("avgPSF").toString().trim();
            if (!TextUtils.isEmpty(average_price)) {
                propd_loc_avg_price.setVisibility(View.VISIBLE);
                // formatINR's result is used when it passes sanatizeString; otherwise the rupee
                // sign and the raw value are shown.
                String outPut_Price = basicValidations.formatINR(average_price);
                if (basicValidations.sanatizeString(outPut_Price)) {
                    String avg_price = "<big><b>" + outPut_Price + "</b></big >/- <br/>Average PSF ";
                    propd_loc_avg_price.setText(Html.fromHtml(avg_price));
                } else {
                    String avg_price = "<big><b>" + AppConstants.RUPEE + " " + average_price + "</b></big >/- <br/>Average PSF ";
                    propd_loc_avg_price.setText(Html.fromHtml(avg_price));
                }

            } else {
                propd_loc_avg_price.setVisibility(View.GONE);
            }

            JSONArray priceArray = localityDataJson.getJSONArray("avgRent");
            if (priceArray.length() > 0) {
                propd_locality_stats_wrapper.setVisibility(View.VISIBLE);

                for (int i = 0; i < priceArray.length(); i++) {
                    JSONObject aminityobj = (JSONObject) priceArray.get(i);
                    String amout = aminityobj.get("price").toString().trim();
                    String bhk = aminityobj.get("room").toString().trim();
                    String is_studio_apartment = "";
                    if (aminityobj.has("is_studio_apartment")) {
                        is_studio_apartment = aminityobj.get("is_studio_apartment").toString().trim();
                    }
                    // An entry is labelled "RK" only when is_studio_apartment is "1". Every other
                    // entry, including those without the key, is labelled "BHK".
                    if (basicValidations.sanatizeString(is_studio_apartment) && is_studio_apartment.equalsIgnoreCase("1")) {
                        bhkDropdownArrList.add(bhk + " RK");
                    } else {
                        bhkDropdownArrList.add(bhk + " BHK");
                    }
                    String outPut_Price = basicValidations.formatINR(amout);
                    if (basicValidations.sanatizeString(outPut_Price)) {
                        bhkPriceDropdownArrList.add(outPut_Price);
                    } else {
                        bhkPriceDropdownArrList.add(AppConstants.RUPEE + " " + amout);
                    }
                }


                ArrayAdapter<String> bhkDropdownAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, bhkDropdownArrList);
                bhkDropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                propd_bhk_dropdown.setAdapter(bhkDropdownAdapter);
                propd_bhk_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The spinner position indexes the price list built in the same loop, so
                        // label i and price i always come from the same avgRent entry.
                        String avg_rent_yield = "Average rent <big><b>" + bhkPriceDropdownArrList.get(position) + "</b></big > per month for";
                        propd_loc_rental_yield_price.setText(Html.fromHtml(avg_rent_yield));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        String avg_rent_yield = "Average rent <big><b>" + bhkPriceDropdownArrList.get(0) + "</b></big > per month for";
                        propd_loc_rental_yield_price.setText(avg_rent_yield);
                    }
                });
            } else {
                propd_locality_stats_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the project key to the given URL and, on "200", hands data.nearby_object_data to
     * setNearByLocality. A response without that key is ignored without any message.
     */
    private void getNearByLocalityStats(String projectKey, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getNearByLocalityStats" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (dataJson.has("nearby_object_data")) {
                                    JSONArray priceArray = dataJson.getJSONArray("nearby_object_data");
                                    setNearByLocality(priceArray);
                                }
                            } else if (response_code.equals("453")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                params.put("project_key", projectKey);
                Timber.d("getHSOVerifiedProject_PARAM: " + params);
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
     * Shows nearby localities in a horizontal list. The adapter also receives the stored
     * detailsResponse string.
     */
    private void setNearByLocality(JSONArray priceArray) {
        try {
            if (priceArray.length() > 0) {
                nearby_localities_wrapper.setVisibility(View.VISIBLE);
                nearby_loc_label.setText(Html.fromHtml("<font color='#FF8F00'>Nearby </font> Locality"));
                for (int i = 0; i < priceArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) priceArray.get(i);
                    nearByLocalityList.add(jsonObject);
                }
                DetailPageNearByLocalityRecyclerAdapter detailPageNearByLocalityRecyclerAdapter = new DetailPageNearByLocalityRecyclerAdapter(mContext, nearByLocalityList, R.layout.recycler_item_details_nearby_locality, detailsResponse);
                LinearLayoutManager detailPageNearbyLocalityLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                detail_page_nearby_localities_recycler_view.setLayoutManager(detailPageNearbyLocalityLayoutManager);
                detail_page_nearby_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
                detail_page_nearby_localities_recycler_view.setAdapter(detailPageNearByLocalityRecyclerAdapter);
                detailPageNearByLocalityRecyclerAdapter.notifyItemInserted(nearByLocalityList.size() - 1);
            } else {
                nearby_localities_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the verified-project list for the project key, in parallel with the unit detail.
     */
    private void getHSOVerifiedProject(final String projectKey) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/projects/get_hso_verified_projects",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getHSOVerifiedProject" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                setHSOVerifiedProjectsListing(jsonObject);
                            } else if (response_code.equals("453")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                params.put("project_key", projectKey);
                Timber.d("getHSOVerifiedProject_PARAM: " + params);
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
     * Here "data" is an array of project objects, not an object as in the other responses. Each
     * one goes unchanged into the shared horizontal adapter.
     */
    private void setHSOVerifiedProjectsListing(JSONObject jsonObject) {
        try {
            JSONArray dataJsonArr = jsonObject.getJSONArray("data");
            if (dataJsonArr.length() > 0) {
                hso_verified_project_wrapper.setVisibility(View.VISIBLE);
                hso_verified_project_label.setText(Html.fromHtml("<font color='#FF8F00'>HSO Verified</font> Projects"));
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) dataJsonArr.get(i);
                    hsoVerifiedProjList.add(jsonObject1);

                }
                MasterDetailPageHorizontalRecyclerAdapter masterDetailPageHorizontalRecyclerAdapter = new MasterDetailPageHorizontalRecyclerAdapter(mContext, hsoVerifiedProjList);
                LinearLayoutManager nearbyLocationsLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                hso_verified_projects_recycler_view.setLayoutManager(nearbyLocationsLayoutManager);
                hso_verified_projects_recycler_view.setItemAnimator(new DefaultItemAnimator());
                hso_verified_projects_recycler_view.setAdapter(masterDetailPageHorizontalRecyclerAdapter);
                masterDetailPageHorizontalRecyclerAdapter.notifyDataSetChanged();
            } else {
                hso_verified_project_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows nearby projects from near_by_projects, using the same adapter type as the verified
     * list.
     */
    private void setNearByListing(final JSONObject dataJson) {
        try {
            // The value is discarded; the read only makes a missing googleLocName skip the
            // section.
            dataJson.get("googleLocName").toString().trim();
            JSONArray nearByPropertiesJsonArr = dataJson.getJSONArray("near_by_projects");
            if (nearByPropertiesJsonArr.length() > 0) {
                propd_nearby_listing_wrapper.setVisibility(View.VISIBLE);
                propd_nearby_listing_label.setText(Html.fromHtml("<font color='#FF8F00'>Nearby</font> Projects"));
                for (int i = 0; i < nearByPropertiesJsonArr.length(); i++) {
                    JSONObject jsonObject = (JSONObject) nearByPropertiesJsonArr.get(i);
                    nearByJList.add(jsonObject);
                }
                MasterDetailPageHorizontalRecyclerAdapter masterDetailPageHorizontalRecyclerAdapter = new MasterDetailPageHorizontalRecyclerAdapter(mContext, nearByJList);
                LinearLayoutManager nearbyLocationsLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                loc_based_property_recycler_view.setLayoutManager(nearbyLocationsLayoutManager);
                loc_based_property_recycler_view.setItemAnimator(new DefaultItemAnimator());
                loc_based_property_recycler_view.setAdapter(masterDetailPageHorizontalRecyclerAdapter);
                masterDetailPageHorizontalRecyclerAdapter.notifyDataSetChanged();
            } else {
                propd_nearby_listing_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The report screen receives the object type "Project" and objectKey as it stands at tap time.
     */
    private void setupReportErrorActivity() {
        report_detail_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReportDetailsError.class);
                intent.putExtra("object_type", "Project");
                intent.putExtra("object_key", objectKey);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the map links from the session's map flag. "1" always shows them and opens
     * ExploreLocalityActivity with the full data. "2" shows them only when latitude and longitude
     * are non-empty and opens a maps view intent with the coordinates as the destination. Any
     * other value hides them.
     */
    private void sendToExploreLocality(final JSONObject dataJson) {
        try {
            final String latitude = dataJson.get("projectLatitude").toString().trim();
            final String longitude = dataJson.get("projectLongitude").toString().trim();
            final String explore_locality_status = sessionManager.getGoogleMapFlag();
            final String mPropertyName = dataJson.get("projectName").toString().trim();
            final String mPropertyId = dataJson.get("projectID").toString().trim();
            final String cityName = dataJson.get("googleCityName").toString().trim();

            // The string test comes first and short-circuits, so parseInt runs only for values
            // other than "1". It also accepts forms such as "01".
            if (explore_locality_status.equalsIgnoreCase("1") || (Integer.parseInt(explore_locality_status) == 1)) {
                propd_get_direction_wrapper.setVisibility(View.VISIBLE);
                propd_location_highlight_wrapper.setVisibility(View.VISIBLE);
            } else if (explore_locality_status.equalsIgnoreCase("2") || (Integer.parseInt(explore_locality_status) == 2)) {
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    propd_get_direction_wrapper.setVisibility(View.VISIBLE);
                    propd_location_highlight_wrapper.setVisibility(View.VISIBLE);
                } else {
                    propd_get_direction_wrapper.setVisibility(View.GONE);
                    propd_location_highlight_wrapper.setVisibility(View.GONE);
                }
            } else {
                propd_get_direction_wrapper.setVisibility(View.GONE);
                propd_location_highlight_wrapper.setVisibility(View.GONE);
            }

            // The explore row and the direction row run the same branch, after logging a map
            // tracking event.
            explore_locality_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseMapClickTracking(mPropertyName, mPropertyId, cityName);
                    if (explore_locality_status.equalsIgnoreCase("1") || (Integer.parseInt(explore_locality_status) == 1)) {
                        Intent intent = new Intent(mContext, ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", dataJson.toString());
                        startActivity(intent);
                    } else if (explore_locality_status.equalsIgnoreCase("2") || (Integer.parseInt(explore_locality_status) == 2)) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                        startActivity(intent);
                    } else {
                        propd_get_direction_wrapper.setVisibility(View.GONE);
                        propd_location_highlight_wrapper.setVisibility(View.GONE);
                    }

                }
            });

            propd_get_direction_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseMapClickTracking(mPropertyName, mPropertyId, cityName);
                    if (explore_locality_status.equalsIgnoreCase("1") || (Integer.parseInt(explore_locality_status) == 1)) {
                        Intent intent = new Intent(mContext, ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", dataJson.toString());
                        startActivity(intent);
                    } else if (explore_locality_status.equalsIgnoreCase("2") || (Integer.parseInt(explore_locality_status) == 2)) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                        startActivity(intent);
                    } else {
                        propd_get_direction_wrapper.setVisibility(View.GONE);
                        propd_location_highlight_wrapper.setVisibility(View.GONE);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a map tap with the project name, ID and city.
     */
    private void mFirebaseMapClickTracking(String title, String objectID, String cityName) {
        new MapClickTracking(title, objectID, cityName, sessionManager).doTrack();
    }

    /**
     * Shows the WhatsApp card when isWhatsApp passes sanatizeString. On tap, a "1" WhatsApp flag
     * or a "1" contacted flag fetches the poster's number, but only for a logged-in user.
     * Otherwise the contact form opens for a result with "whatsapp" set to "1", and
     * onActivityResult opens the chat afterwards.
     */
    private void setWhatsAppEnquiry(final JSONObject dataJson, final String isWhatsApp,String isContacted) {
        if (basicValidations.sanatizeString(isWhatsApp)) {
            get_contacted_whatsapp.setVisibility(View.VISIBLE);
        } else {
            get_contacted_whatsapp.setVisibility(View.GONE);
        }
        get_contacted_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (basicValidations.sanatizeString(isWhatsApp) && isWhatsApp.equalsIgnoreCase("1")) {
                    // With no loginUser, this tap does nothing.
                    if (loginUser != null) {
                        getWhatsappPosterDetails(dataJson, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                    }
                }else if (basicValidations.sanatizeString(isContacted) && isContacted.equalsIgnoreCase("1")) {
                    if (loginUser != null) {
                        getWhatsappPosterDetails(dataJson, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                    }
                } else {
                    // The form needs the stored page response; before it arrives, an error dialog
                    // is shown instead.
                    if (!TextUtils.isEmpty(detailsResponse)) {
                        Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                        intent.putExtra("object_details", detailsResponse);
                        intent.putExtra("page_name", "details");
                        intent.putExtra("whatsapp", "1");
                        startActivityForResult(intent, AppConstants.REQUEST_CODE_CONTACT_WHATSAPP);
                    } else {
                        showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                    }
                }
            }
        });

    }


    /**
     * Styles the bottom bar, adds the site-visit tab (position 0) and the contact tab (position
     * 1), puts badges on tabs the user has already used, and routes taps. Every tap returns true.
     */
    private void setupDetailsBottomNavigationView(final JSONObject dataJson, final String isContacted, final String isSiteVisited) {
        detailsBottomNavView.setDefaultBackgroundColor(getResources().getColor(R.color.grey_200));
        detailsBottomNavView.setAccentColor(getResources().getColor(R.color.colorAccent));
        detailsBottomNavView.setInactiveColor(getResources().getColor(R.color.colorBottomNavigationInactive));
        detailsBottomNavView.setForceTint(true);
        detailsBottomNavView.setTranslucentNavigationEnabled(true);
        detailsBottomNavView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        detailsBottomNavView.setCurrentItem(-1);
        try {
            String userTypeName = dataJson.get("userTypeName").toString().trim();
            // The contact label uses the poster's type name; for example, userTypeName "Builder"
            // gives "Contact Builder".
            String contactTitle = "Contact " + userTypeName;
            bNavContactBuilder = new AHBottomNavigationItem(contactTitle, R.drawable.nav_contact);
            bNavReqSiteVisit = new AHBottomNavigationItem("Request Site Visit", R.drawable.nav_site_visit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        detailsBottomNavView.addItem(bNavReqSiteVisit);
        detailsBottomNavView.addItem(bNavContactBuilder);
        // Badges go on the positions where the items were added: "contacted" on 1 and "site
        // visited" on 0.
        if (isContacted.equals("1")) {
            AHNotification notification = new AHNotification.Builder()
                    .setText("contacted")
                    .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .build();
            detailsBottomNavView.setNotification(notification, 1);
        }
        if (isSiteVisited.equals("1")) {
            AHNotification notification = new AHNotification.Builder()
                    .setText("site visited")
                    .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .build();

            detailsBottomNavView.setNotification(notification, 0);
        }

        detailsBottomNavView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        // If already visited, a logged-in user gets the poster's details from the
                        // site-visit endpoint with isVisitedPoster true, and a guest gets nothing.
                        // Otherwise the site-visit form opens, not for a result.
                        if (isSiteVisited.equals("1")) {
                            if (loginUser != null) {
                                getPosterDetails(dataJson, "https://www.propertyportal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                            }
                        } else {
                            if (!TextUtils.isEmpty(detailsResponse)) {
                                Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                                intent.putExtra("object_details", detailsResponse);
                                intent.putExtra("page_name", "details");
                                startActivity(intent);
                            } else {
                                showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                            }
                        }
                        break;
                    case 1:
                        // Same pattern for contact, using the enquiry endpoint with
                        // isVisitedPoster false.
                        if (isContacted.equals("1")) {
                            if (loginUser != null) {
                                getPosterDetails(dataJson, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                            }
                        } else {
                            if (!TextUtils.isEmpty(detailsResponse)) {
                                Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                                intent.putExtra("object_details", detailsResponse);
                                intent.putExtra("page_name", "details");
                                startActivity(intent);
                            } else {
                                showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Requests banners through VolleyUtils with headers built here instead of getRequestHeader;
     * the authorization header is added only for a logged-in user. Unlike the other requests,
     * there is no separate branch for code "453".
     */
    public void getBanners(final String page, final String cityId, final String imageSize) {

        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        params.put("page", page);
        params.put("city_id", cityId);
        params.put("size", imageSize);
        headers.put("source", "api");
        headers.put("from", "hs_app");
        headers.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            headers.put("authorization", loginUser.getToken());
        }
        VolleyUtils.getApiResponse(mContext, Request.Method.POST, "https://www.propertyportal.example/apis/v1/banner/get_banner", params, headers, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Timber.d("Banner Response==>%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        getBannerResonse(jsonObject);
                    } else if (jsonObject.has("response_desc")) {
                        String resposne_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(resposne_desc);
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
     * Keeps only entries whose type is "app" and whose page is "app_proj_details_page" (any case).
     * Other entries are skipped without any message.
     */
    private void getBannerResonse(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            try {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject bannerObject = (JSONObject) dataArray.get(i);
                        if (bannerObject.has("type")) {
                            String type = bannerObject.get("type").toString().trim();
                            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("app")) {
                                if (bannerObject.has("page")) {
                                    String page = bannerObject.get("page").toString().trim();
                                    if (!TextUtils.isEmpty(page) && page.equalsIgnoreCase("app_proj_details_page")) {
                                        parseBannersData(bannerObject);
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
     * Reads one banner's fields in a single try. A missing key leaves the remaining fields as
     * empty strings, and an empty status then fails the "active" check. The section "1", "2" or
     * "3" picks the slot.
     */
    private void parseBannersData(JSONObject bannerObject) {
        String section = "";
        String bannerImage = "";
        String redirectionUrl = "";
        String cityId = "";
        String status = "";
        try {
            section = bannerObject.get("section").toString().trim();
            bannerObject.get("contentFormat").toString().trim();
            bannerImage = bannerObject.get("imagePath").toString().trim();
            redirectionUrl = bannerObject.get("url").toString().trim();
            cityId = bannerObject.get("cityID").toString().trim();
            status = bannerObject.get("status").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (basicValidations.sanatizeString(status) && status.equalsIgnoreCase("active")) {
            if (section.equalsIgnoreCase("1")) {
                setBannerSection1(cityId, bannerImage, redirectionUrl, banner_section_1, banner_section_1_image);
            }
            if (section.equalsIgnoreCase("2")) {
                setBannerSection2(cityId, bannerImage, redirectionUrl, banner_section_2, banner_section_2_image);
            }
            if (section.equalsIgnoreCase("3")) {
                setBannerSection3(cityId, bannerImage, redirectionUrl, banner_section_3, banner_section_3_image);
            }
        }
    }

    /**
     * Places a banner in slot 1. A banner for the session city is always applied and marks the
     * slot taken; a banner for city "0" is applied only while the slot is free. The image must be
     * non-empty and start with "http", or the slot is hidden. Banners for other cities are
     * ignored.
     */
    private void setBannerSection1(String server_city_id, String bannerImage, String redirectionUrl, View view, ImageView imageView) {
        if (server_city_id.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(bannerImage) && bannerImage.startsWith("http")) {
                Timber.d("imagePath==>%s", bannerImage);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imageView, bannerImage, redirectionUrl);
            } else {
                view.setVisibility(View.GONE);
            }
            isSection1Taken = true;
        } else if (server_city_id.equals("0")) {
            if (!isSection1Taken) {
                if (!TextUtils.isEmpty(bannerImage) && bannerImage.startsWith("http")) {
                    Timber.d("imagePathcity 0==>%s", bannerImage);
                    view.setVisibility(View.VISIBLE);
                    setBannerWebView(view, imageView, bannerImage, redirectionUrl);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rules as slot 1, applied to slot 2 with its own taken flag.
     */
    private void setBannerSection2(String server_city_id, String bannerImage, String redirectionUrl, View view, ImageView imageView) {
        if (server_city_id.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(bannerImage) && bannerImage.startsWith("http")) {
                Timber.d("imagePath==>%s", bannerImage);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imageView, bannerImage, redirectionUrl);
            } else {
                view.setVisibility(View.GONE);
            }
            isSection2Taken = true;
        } else if (server_city_id.equals("0")) {
            if (!isSection2Taken) {
                if (!TextUtils.isEmpty(bannerImage) && bannerImage.startsWith("http")) {
                    Timber.d("imagePathcity 0==>%s", bannerImage);
                    view.setVisibility(View.VISIBLE);
                    setBannerWebView(view, imageView, bannerImage, redirectionUrl);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rules as slot 1, applied to slot 3 with its own taken flag.
     */
    private void setBannerSection3(String server_city_id, String bannerImage, String redirectionUrl, View view, ImageView imageView) {
        if (server_city_id.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(bannerImage) && bannerImage.startsWith("http")) {
                Timber.d("imagePath==>%s", bannerImage);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imageView, bannerImage, redirectionUrl);
            } else {
                view.setVisibility(View.GONE);
            }
            isSection3Taken = true;
        } else if (server_city_id.equals("0")) {
            if (!isSection3Taken) {
                if (!TextUtils.isEmpty(bannerImage) && bannerImage.startsWith("http")) {
                    Timber.d("imagePathcity 0==>%s", bannerImage);
                    view.setVisibility(View.VISIBLE);
                    setBannerWebView(view, imageView, bannerImage, redirectionUrl);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads the banner image with a placeholder chosen by parentPropertyType: "commercial" gets
     * the commercial drawable and anything else the property one. parentPropertyType comes from
     * the unit-detail response, so a banner handled before it arrives gets the property
     * placeholder. Tapping opens redirectionUrl through MenuBannerUtils.
     */
    private void setBannerWebView(View view, ImageView imageView, String bannerImage, final String redirectionUrl) {
        if (mContext != null) {
            RequestOptions options;
            if (basicValidations.sanatizeString(parentPropertyType)) {
                if (parentPropertyType.equalsIgnoreCase("commercial")) {
                    options = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                            .error(R.drawable.commercial_default_bg_sm_no_text)
                            .fallback(R.drawable.commercial_default_bg_sm_no_text);
                } else {
                    options = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.property_default_bg_no_text)
                            .error(R.drawable.property_default_bg_no_text)
                            .fallback(R.drawable.property_default_bg_no_text);
                }
            } else {
                options = new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);
            }
            Glide.with(getApplicationContext()).load(bannerImage).apply(options).into(imageView);

            // Same 1000 ms fade-in as the cover image.
            imageView.setAlpha(0f);
            imageView.animate().setDuration(1000).translationY(0).alpha(1f).setListener(null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBannerUtils.openWithUrl(mContext, redirectionUrl, loginUser, sessionManager);
                }
            });
        }

    }

    /**
     * Handles the "requestSiteVisit" and "getContacted" tags from list items. The item's JSON, not
     * this page's response, goes to the forms with page_name "listing", for results handled in
     * onActivityResult. A null tag is only logged.
     */
    @Override
    public void onActionItemClick(JSONObject dataJson, String tag) {
        Timber.d("onActionItemClick: " + dataJson.toString());
        if (tag != null) {
            if (tag.equals("requestSiteVisit")) {
                try {
                    // When the flag is already "1", a logged-in user gets the poster's details and
                    // a guest gets nothing.
                    if (dataJson.get("isSiteVisited").toString().trim().equals("1")) {
                        if (loginUser != null) {

                            getPosterDetails(dataJson, "https://www.propertyportal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (dataJson != null) {
                            Intent siteVisitIntent = new Intent(mContext, RequestSiteVisitActivity.class);
                            siteVisitIntent.putExtra("object_details", dataJson.toString());
                            siteVisitIntent.putExtra("page_name", "listing");
                            startActivityForResult(siteVisitIntent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (tag.equals("getContacted")) {

                try {
                    if (dataJson.get("isContacted").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(dataJson, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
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
            Timber.d("onActionItemClick: tag" + tag);
        }
    }

    /**
     * Posts the object type, the logged-in seeker's mobile number and the object key. On "200" it
     * shows the poster's details, with userTypeName taken from the item JSON. getParams reads
     * loginUser directly, so callers invoke this only when loginUser is non-null.
     */
    public void getPosterDetails(final JSONObject dataJson, final String url, final boolean isVisitedPoster) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataJson1 = jsonObject.getJSONObject("data");
                                String userTypeName = dataJson.get("userTypeName").toString().trim();
                                showSuccessDialog(dataJson1, isVisitedPoster, userTypeName);
                            } else if (response_code.equals("453")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                String type = null;
                String objKey = null;
                try {
                    // Type "property" (any case) sends propertyKey; every other type sends
                    // projectKey.
                    type = dataJson.get("type").toString().trim();
                    if (type.equalsIgnoreCase("property")) {
                        objKey = dataJson.get("propertyKey").toString().trim();
                    } else {
                        objKey = dataJson.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("object", type);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objKey);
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
     * Same request as getPosterDetails plus whatsapp "1". On "200" it opens a WhatsApp chat with
     * posterMobile when the app is installed; otherwise it shows a toast and the usual poster
     * dialog.
     */
    public void getWhatsappPosterDetails(final JSONObject dataJson, final String url, final boolean isVisitedPoster) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails:_whatsapp " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataJson1 = jsonObject.getJSONObject("data");
                                String posterMobile = dataJson1.get("posterMobile").toString().trim();
                                if (isWhatsAppInstalled(mContext)) {
                                    openWhatsApp(posterMobile, dataJson, "unit");
                                } else {
                                    Toast.makeText(mContext, "WhatsApp is not installed !", Toast.LENGTH_SHORT).show();
                                    String userTypeName = dataJson.get("userTypeName").toString().trim();
                                    showSuccessDialog(dataJson1, isVisitedPoster, userTypeName);
                                }

                            } else if (response_code.equals("453")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(resposne_desc);
                            } else if (jsonObject.has("response_desc")) {
                                String resposne_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(resposne_desc);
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
                String type = null;
                String objKey = null;
                try {
                    type = dataJson.get("type").toString().trim();
                    if (type.equalsIgnoreCase("property")) {
                        objKey = dataJson.get("propertyKey").toString().trim();
                    } else {
                        objKey = dataJson.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("object", type);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objKey);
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

    /**
     * Asks for read and write storage together. If all are granted the download starts, and if any
     * is permanently denied the settings prompt opens. Rationale requests continue straight away
     * without an explanation, and a request error shows a toast with the error.
     */
    private void requestStoragePermission(final String file_name) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            saveBrochure(file_name);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void saveBrochure(String file_name) {
        String[] filePathArr = file_name.replace("https://", "").split("/");
        String brochureName = filePathArr[filePathArr.length - 1];
        Uri uri = Uri.parse(file_name);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Download");
        request.setTitle(brochureName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, brochureName);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Offers to open the app's settings page; both buttons cancel the dialog first.
     */
    private void showSettingsDialog() {
        if (mContext != null) {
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

    /**
     * Opens this app's page in the system settings. Request code 101 has no branch in
     * onActivityResult.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Shows the offer dialog for the tapped item.
     */
    @Override
    public void onOfferClick(JSONObject dataJson) {
        if (mContext != null) {
            showOfferDialog(mContext, dataJson);
        }
    }


    /**
     * After a successful site-visit or contact form with a logged-in user, restarts this screen
     * from its original intent, closes the current one and refreshes the seeker stats. The
     * WhatsApp case also restarts, then opens the chat with the returned mobile number and the
     * data object parsed from the returned "object_details", then closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                if (loginUser != null) {
                    // The same intent is started again, so a fresh copy of this screen is opened
                    // on top with the logged-in state.
                    startActivity(getIntent());
                    finish();
                    getSeekerStatsOnLogin();
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
                if (loginUser != null) {
                    startActivity(getIntent());
                    finish();
                    getSeekerStatsOnLogin();
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CONTACT_WHATSAPP) {
            if (resultCode == AppConstants.RESULT_CODE_CONTACT_WHATSAPP) {
                if (loginUser != null) {
                    startActivity(getIntent());

                    if (data != null) {
                        try {
                            String userMobileNo = data.getStringExtra("userMobile");
                            String objectDetails = data.getStringExtra("object_details");
                            JSONObject jsonObject = new JSONObject(objectDetails);
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            openWhatsApp(userMobileNo, dataJson, "unit");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Opens the gallery at the tapped image type, passing the stored page response and the item's
     * own JSON.
     */
    @Override
    public void onProjUnitImageClick(JSONObject dataJson, String tag) {
        Timber.d("imageType %s: ", tag);
        if (mContext != null) {
            Intent intent = new Intent(mContext, GalleryActivity.class);
            intent.putExtra("object_details", detailsResponse);
            intent.putExtra("project_key", objectKey);
            intent.putExtra("posted_by", postedBy);
            intent.putExtra("is_contacted", isContacted);
            intent.putExtra("project_unit_gallery_image_type", tag);
            intent.putExtra("project_unit_gallery_image_json_data", dataJson.toString());
            startActivity(intent);
        }
    }

    /**
     * Hides a feedback dialog that is still showing, which also marks it as seen;
     * hideFeedbackDialog sets that flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    /**
     * Opens the advertiser list for the item's projectID when it passes sanatizeString. Items
     * without that key do nothing.
     */
    @Override
    public void onShowAdvertiserDialogInterface(JSONObject jsonObject) {
        try {
            if (jsonObject.has("projectID")) {
                String projectID = jsonObject.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectID)) {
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
     * Reports the current screen name to analytics on every resume.
     */
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(UnitDetailsActivity.this, getString(R.string.UnitDetailsActivity), null);
    }

    /**
     * Logs a view of this unit with the full data object.
     */
    private void mFirebaseEntityTracking(JSONObject jsonObject) {
        new UnitTracking(jsonObject, sessionManager).doTrack();
    }

    /**
     * Counts and schedules only when the server flag is "1" and the session flag is still "0",
     * meaning the dialog has not been seen and dismissed before.
     */
    private void showFeedbackDialog() {
        if (sessionManager != null) {
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                    feedbackDialogHandler();
                }
            }
        }
    }

    /**
     * Increments the stored open counter on each call and schedules the dialog only when the value
     * read was 3, so it appears on the fourth counted open: reads of 0, 1 and 2 do nothing, 3
     * schedules, and 4 or more never do. It also needs the current time to be at most the stored
     * getCurrentDate value. isFinishing stops the dialog if the screen closed during the delay.
     */
    private void feedbackDialogHandler() {
        long pTime = Long.parseLong(sessionManager.getCurrentDate());
        int mCount = Integer.parseInt(sessionManager.getFeedbackDialogPropProjCount());
        sessionManager.setFeedbackDialogPropProjCount(String.valueOf(mCount + 1));
        if (mCount == 3) {
            long sTime = System.currentTimeMillis();
            if (sTime <= pTime) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Timber.d("listing_page_feedback: run");
                            openGooglePlayRatingDialog();
                        }
                    }
                }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_5SEC);

            }
        }
    }


    /**
     * Kept as a field so hideFeedbackDialog can dismiss it from onResume or from the dialog's own
     * buttons.
     */
    Dialog feedbackDialog;

    /**
     * Builds a non-cancelable, full-width dialog with three actions: rate in the store, open the
     * feedback form, or close. Each action hides the dialog first. With no context, the activity
     * finishes instead.
     */
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView feedbackGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIcon = feedbackDialog.findViewById(R.id.close_icon);
            TextView feedbackHSO = feedbackDialog.findViewById(R.id.goto_feedback);
            feedbackGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // The market scheme is tried first; ActivityNotFoundException falls back to
                    // the store's web page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.garvivik.homeseekerpropsearch")));
                    }
                }
            });

            feedbackHSO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            finish();
        }

    }

    @Override
    public void onShowMoreItemClick(String tag, String url) {

    }

    /**
     * Opens the in-app feedback form when a context is available.
     */
    public void openFeedBackForm() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sets the session flag to "1" only when the dialog is showing at dismissal, which stops
     * showFeedbackDialog from scheduling it again.
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                sessionManager.setFeedbackDialogSession("1");
                Timber.d("listing_page_feedback_onPause dialog_showing");
                feedbackDialog.dismiss();
            }
        }
    }

    /**
     * Logs a tap on the dialog's feedback-form button.
     */
    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    /**
     * Logs a tap on the dialog's rate-in-store button.
     */
    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }

}
