package com.garvivik.homeseekerpropsearch.activities.details;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.OtherProjectsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.PDGridLayoutRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.GridAmenetiesRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.ProjectUnitDetailsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AreaUnitDropdownSelectInterface;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.model.ProjectModel;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that shows a single project's details.
 */
public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements
        ActionClickInterface, ShortlistClickInterface, ShowMoreClickInterface,
        ProjUnitImageClickInterface, OfferClickInterface, AdvertiserContactInterface,
        AdvertiserDialogInterface {
    /**
     * Hidden in checkExtra when the screen is opened with intent_from "poster".
     */
    @BindView(R.id.detail_activity_bottom_navigation)
    AHBottomNavigation detailsBottomNavView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.details_container)
    LinearLayout details_container;
    @BindView(R.id.shimmer_cover_image)
    ShimmerFrameLayout shimmer_cover_image;
    @BindView(R.id.shimmer_details_card)
    ShimmerFrameLayout shimmer_details_card;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.post_your_req)
    Button post_your_req;
    @BindView(R.id.cover_image)
    ImageView cover_image;
    @BindView(R.id.slider_image_count)
    TextView slider_image_count;
    @BindView(R.id.gallery_count_wrapper)
    FrameLayout gallery_count_wrapper;
    @BindView(R.id.banner_section_1)
    FrameLayout banner_section_1;
    @BindView(R.id.banner_section_1_image)
    ImageView banner_section_1_image;
    @BindView(R.id.banner_section_2)
    FrameLayout banner_section_2;
    @BindView(R.id.banner_section_2_image)
    ImageView banner_section_2_image;
    @BindView(R.id.verified_badge_wrapper)
    FrameLayout verified_badge_wrapper;
    @BindView(R.id.verified_badge)
    TextView verified_badge;
    @BindView(R.id.checkbox_share)
    ImageView checkbox_share;
    @BindView(R.id.rera_badge_wrapper)
    LinearLayout rera_badge_wrapper;
    @BindView(R.id.propd_name)
    TextView propd_name;
    @BindView(R.id.propd_address)
    TextView propd_address;
    @BindView(R.id.propd_price)
    TextView propd_price;
    @BindView(R.id.propd_key)
    TextView propd_key;
    @BindView(R.id.checkbox_shortlisted)
    CheckBox checkbox_shortlisted;
    @BindView(R.id.propd_posted_by)
    TextView propd_posted_by;
    @BindView(R.id.propd_user_company_name)
    TextView propd_user_company_name;
    @BindView(R.id.propd_get_direction_wrapper)
    LinearLayout propd_get_direction_wrapper;
    @BindView(R.id.banner_section_3)
    FrameLayout banner_section_3;
    @BindView(R.id.banner_section_3_image)
    ImageView banner_section_3_image;
    @BindView(R.id.propd_units)
    LinearLayout propd_units;
    @BindView(R.id.prop_under_proj_title)
    TextView prop_under_proj_title;
    @BindView(R.id.details_unit_type_label)
    TextView details_unit_type_label;
    @BindView(R.id.propd_unit_recycler_view)
    RecyclerView propd_unit_recycler_view;
    @BindView(R.id.proj_pd_sample_flat_wrapper)
    LinearLayout proj_pd_sample_flat_wrapper;
    @BindView(R.id.multiseller_recycler_view)
    RecyclerView multiseller_recycler_view;
    @BindView(R.id.propd_details_wrapper)
    LinearLayout propd_details_wrapper;
    @BindView(R.id.propd_details_recycler_view)
    RecyclerView propd_details_recycler_view;
    @BindView(R.id.propd_about_wrapper)
    LinearLayout propd_about_wrapper;
    @BindView(R.id.show_more_about_us)
    CheckBox show_more_about_us;
    @BindView(R.id.propd_about_text)
    TextView propd_about_text;
    @BindView(R.id.proj_usp_wrapper)
    LinearLayout proj_usp_wrapper;
    @BindView(R.id.proj_usp_label)
    TextView proj_usp_label;
    @BindView(R.id.proj_usp_recycler_view)
    RecyclerView proj_usp_recycler_view;
    @BindView(R.id.propd_overview_card)
    LinearLayout propd_overview_card;
    @BindView(R.id.overview_label)
    TextView overview_label;
    @BindView(R.id.propd_overview_recycler_view)
    RecyclerView propd_overview_recycler_view;
    @BindView(R.id.propd_specification_card)
    CardView propd_specification_card;
    @BindView(R.id.detail_page_nearby_localities_recycler_view)
    RecyclerView detail_page_nearby_localities_recycler_view;
    @BindView(R.id.propd_wall_finish_card)
    CardView propd_wall_finish_card;
    @BindView(R.id.propd_wall_finishes_recycler_view)
    RecyclerView propd_wall_finishes_recycler_view;
    @BindView(R.id.propd_flooring_card)
    CardView propd_flooring_card;
    @BindView(R.id.propd_flooring_recycler_view)
    RecyclerView propd_flooring_recycler_view;
    @BindView(R.id.propd_fitings_card)
    CardView propd_fitings_card;
    @BindView(R.id.propd_fitting_recycler_view)
    RecyclerView propd_fitting_recycler_view;
    @BindView(R.id.propd_bhk_dropdown)
    Spinner propd_bhk_dropdown;
    @BindView(R.id.propd_attribute_wrapper)
    LinearLayout propd_attribute_wrapper;
    @BindView(R.id.location_highlight_label)
    TextView location_highlight_label;
    @BindView(R.id.propd_location_highlight_wrapper)
    LinearLayout propd_location_highlight_wrapper;
    @BindView(R.id.download_brochure_wrapper)
    LinearLayout download_brochure_wrapper;
    @BindView(R.id.ameneties_label)
    TextView ameneties_label;
    @BindView(R.id.propd_ameneties_wrapper)
    LinearLayout propd_ameneties_wrapper;
    @BindView(R.id.propd_ameneties_recycler_view)
    RecyclerView propd_ameneties_recycler_view;
    private GridAmenetiesRecyclerAdapter gridAmenetiesRecyclerAdapter;
    @BindView(R.id.banks_recycler_view)
    RecyclerView banks_recycler_view;
    @BindView(R.id.propd_banks_wrapper)
    LinearLayout propd_banks_wrapper;
    @BindView(R.id.propd_other_proj_wrapper)
    LinearLayout propd_other_proj_wrapper;
    @BindView(R.id.propd_other_proj_label)
    TextView propd_other_proj_label;
    @BindView(R.id.propd_other_proj_recycler_view)
    RecyclerView propd_other_proj_recycler_view;
    @BindView(R.id.propd_locality_stats_wrapper)
    LinearLayout propd_locality_stats_wrapper;
    @BindView(R.id.propd_loc_avg_price)
    TextView propd_loc_avg_price;
    @BindView(R.id.propd_loc_rental_yield_price)
    TextView propd_loc_rental_yield_price;
    @BindView(R.id.propd_nearby_listing_wrapper)
    LinearLayout propd_nearby_listing_wrapper;
    @BindView(R.id.propd_nearby_listing_label)
    TextView propd_nearby_listing_label;
    @BindView(R.id.loc_based_property_recycler_view)
    RecyclerView loc_based_property_recycler_view;
    @BindView(R.id.hso_verified_project_wrapper)
    LinearLayout hso_verified_project_wrapper;
    @BindView(R.id.hso_verified_project_label)
    TextView hso_verified_project_label;
    @BindView(R.id.hso_verified_projects_recycler_view)
    RecyclerView hso_verified_projects_recycler_view;

    /**
     * This field initializer runs before onCreate and refers to the activity itself, so it already
     * holds a value when onCreate passes it to initMain.
     */
    private Context mContext = this;

    @BindView(R.id.get_contacted_whatsapp)
    CardView get_contacted_whatsapp;

    //For specification section
    @BindView(R.id.read_more_specification)
    CheckBox read_more_specification;
    @BindView(R.id.specification_wrapper)
    LinearLayout specification_wrapper;
    @BindView(R.id.pd_label_specification)
    TextView pd_label_specification;


    List<ProjectModel> otherProjectDetailsList = new ArrayList<>();
    private OtherProjectsRecyclerAdapter otherProjectsRecyclerAdapter;

    List<ProjectModel> banksDetailsList = new ArrayList<>();
    List<ProjectModel> amenityDetailsList = new ArrayList<>();
    List<ProjectModel> visibleAmenityDetailsList = new ArrayList<>();
    List<ProjectModel> hiddenAmenityDetailsList = new ArrayList<>();

    List<JSONObject> nearByJList = new ArrayList<>();
    private PDGridLayoutRecyclerAdapter pdGridLayoutRecyclerAdapter;

    List<JSONObject> hsoVerifiedProjList = new ArrayList<>();

    List<JSONObject> nearByLocalityList = new ArrayList<>();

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

    ArrayList<String> bhkDropdownArrList = new ArrayList<>();
    ArrayList<String> bhkPriceDropdownArrList = new ArrayList<>();

    List<JSONObject> galleryList = new ArrayList<>();

    /**
     * Stays null until the details response is stored.
     */
    String detailsResponse = null;
    String objectKey = null;
    String postedBy = "";

    String shortlistDate;

    AreaUnitDropdownSelectInterface areaUnitDropdownSelectInterface;

    @BindView(R.id.read_more_builder_info)
    CheckBox read_more_builder_info;

    @BindView(R.id.about_builder_wrapper)
    LinearLayout about_builder_wrapper;
    @BindView(R.id.about_builder_info)
    TextView about_builder_info;

    @BindView(R.id.about_builder_label)
    TextView about_builder_label;
    @BindView(R.id.builder_image)
    ImageView builder_image;
    @BindView(R.id.builder_image_wrapper)
    LinearLayout builder_image_wrapper;

    @BindView(R.id.advertiser_label)
    TextView advertiser_label;
    @BindView(R.id.advertiser_layout)
    LinearLayout advertiser_layout;
    @BindView(R.id.spinner_advertiser_unit_label)
    Spinner spinner_advertiser_unit_label;
    @BindView(R.id.spinner_advertiser_unit)
    Spinner spinner_advertiser_unit;
    @BindView(R.id.advertiser_unit_wrapper)
    LinearLayout advertiser_unit_wrapper;

    @BindView(R.id.spinner_units_prop_type)
    Spinner spinner_units_prop_type;
    @BindView(R.id.spinner_units_prop_type_types)
    Spinner spinner_units_prop_type_types;

    @BindView(R.id.spinner_area_unit_types)
    Spinner spinner_area_unit_types;
    @BindView(R.id.spinner_area_unit_type_wrapper)
    LinearLayout spinner_area_unit_type_wrapper;

    @BindView(R.id.spinner_units_bhk_wrapper)
    LinearLayout spinner_units_bhk_wrapper;

    ProjectUnitDetailsRecyclerAdapter projectUnitDetailsRecyclerAdapter;

    /**
     * Both advertiser arrays start as null rather than empty, so code that reads them must allow
     * for null before the data arrives.
     */
    JSONArray allAdvertiserJArray = null;
    JSONArray propTypeAdvertiserJArray = null;

    AHBottomNavigationItem bNavReqSiteVisit, bNavContactBuilder, bNavVideoEnquiry;
    String isContacted = "";
    String isSiteVisited = "";
    String isVideoCall = "";
    String isWhatsApp = "0";

    //Offer
    @BindView(R.id.offer_cardview)
    FrameLayout offer_cardview;
    @BindView(R.id.offer_text)
    TextView offer_text;

    //Nearby localities
    @BindView(R.id.nearby_localities_wrapper)
    LinearLayout nearby_localities_wrapper;
    @BindView(R.id.explore_locality_wrapper)
    LinearLayout explore_locality_wrapper;
    @BindView(R.id.nearby_loc_label)
    TextView nearby_loc_label;

    boolean isSection1Taken = false;
    boolean isSection2Taken = false;
    boolean isSection3Taken = false;

    JSONArray projectSpecificationsJArray = null;

    @BindView(R.id.home_loan_wrapper)
    RelativeLayout home_loan_wrapper;

    @BindView(R.id.report_detail_error)
    LinearLayout report_detail_error;

    String parentPropertyType = "";

    Dialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initConfig, because ButterKnife.bind there resolves
        // every @BindView field against this content view; binding earlier would leave the fields
        // null.
        setContentView(R.layout.activity_project_details);
        initMain(mContext);
        // Binding and hiding the sections must come before setToolbar and checkExtra, which use
        // the bound views, including toolbar and detailsBottomNavView.
        initConfig();
        setToolbar(toolbar);
        // If the "project_key" extra is absent, checkExtra calls finish(), but finish() does not
        // return from onCreate. Every call after this line still runs for that closing activity.
        checkExtra();
        refreshActivity(swipeToRefresh);
        setupReportErrorActivity();
        initPostYourRequirement(post_your_req);
        // Banners are requested for the "app_proj_details_page" placement, in the city stored in
        // the session, with the size string "512X150".
        getBanners("app_proj_details_page", sessionManager.getCitySession(), "512X150");
        triggerInAppMessage();
        mFirebaseScreenTracking();
        showFeedbackDialog();
    }

    /**
     * Screen tracking reads its screen key from the ProjectDetailsActivityKey string resource, so
     * changing that resource changes the name reported for this screen.
     */
    private void mFirebaseScreenTracking(){
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.ProjectDetailsActivityKey), sessionManager );
        screenTracking.doTrack();
    }

    /**
     * The event is fired only when messages are currently suppressed. In that case suppression is
     * lifted first, so a campaign tied to "proj_detail_inapp_msg" can display. When messages are
     * not suppressed, no event is triggered here.
     */
    private void triggerInAppMessage(){
        if(FirebaseInAppMessaging.getInstance().areMessagesSuppressed()){
            // Unsuppressing is global to FirebaseInAppMessaging, so it stays in effect after this
            // screen closes.
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            FirebaseInAppMessaging.getInstance().triggerEvent("proj_detail_inapp_msg");
        }
    }

    /**
     * Binds all views, then collapses every optional section. View.GONE also removes a section's
     * space, so an empty section takes no room until loaded data makes it visible again.
     */
    private void initConfig(){

        ButterKnife.bind(this);

        propd_overview_card.setVisibility(View.GONE);
        propd_specification_card.setVisibility(View.GONE);
        propd_wall_finish_card.setVisibility(View.GONE);
        propd_flooring_card.setVisibility(View.GONE);
        propd_fitings_card.setVisibility(View.GONE);
        propd_ameneties_wrapper.setVisibility(View.GONE);
        propd_banks_wrapper.setVisibility(View.GONE);
        // The average price text is hidden on its own as well as inside its locality stats
        // wrapper. Showing the wrapper therefore does not show this text.
        propd_loc_avg_price.setVisibility(View.GONE);
        propd_other_proj_wrapper.setVisibility(View.GONE);
        propd_locality_stats_wrapper.setVisibility(View.GONE);
        propd_nearby_listing_wrapper.setVisibility(View.GONE);
        hso_verified_project_wrapper.setVisibility(View.GONE);
    }

    /**
     * Loads the project named by the "project_key" intent extra, or closes the screen when there
     * is none. The master details, gallery images and verified-project list are all requested with
     * that same key.
     */
    private void checkExtra(){
        if( getIntent().hasExtra("project_key")){
            getMasterDetails(getIntent().getStringExtra("project_key"));
            getGalleryImages(getIntent().getStringExtra("project_key"));
            getHSOVerifiedProject(getIntent().getStringExtra("project_key"));
        }else{
            // finish() only asks the system to close the activity. The caller carries on with the
            // remaining onCreate steps.
            finish();
        }

        // The "intent_from" check runs whether or not the project key was present. Only the value
        // "poster", compared case-insensitively, changes the layout here.
        if( getIntent().hasExtra("intent_from")) {
            if (getIntent().getStringExtra("intent_from").equalsIgnoreCase("poster")) {
                // When opened with "intent_from" = "poster", the bottom navigation bar is removed
                // from the layout. Any other value leaves it as set in the layout.
                detailsBottomNavView.setVisibility(View.GONE);
            }
        }

    }


}
