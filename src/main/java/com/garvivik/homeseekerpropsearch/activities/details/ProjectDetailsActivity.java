/*
 * Shows one real-estate project. It reads project_key from the launching intent and sends POSTs
 * for the project details, its gallery and its HSO verified projects, plus a banner request, all
 * through the app's shared Volley queue. When the details call returns 200, the raw response is
 * kept in detailsResponse and the data object goes through a fixed sequence of section setters;
 * each setter shows its wrapper only when its slice of data is non-empty, and the last step
 * requests nearby locality data. Gallery and details responses can arrive in either order, so both
 * paths call openGallery and share galleryList, detailsResponse, postedBy and isContacted. Contact
 * actions fetch poster details for users who already enquired, and otherwise open a form whose
 * successful result restarts this screen.
 */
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
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.utils.AreaUnitDao;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import timber.log.Timber;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.model.ViewedObjectModel;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;
import java.text.SimpleDateFormat;
import java.util.Date;
import androidx.recyclerview.widget.GridLayoutManager;
import com.garvivik.homeseekerpropsearch.adapter.details.ProjectUspResponsesAdapter;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import java.util.Arrays;
import java.util.Collections;
import com.garvivik.homeseekerpropsearch.adapter.details.BankRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.DetailPageNearByLocalityRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.MasterDetailPageHorizontalRecyclerAdapter;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.core.VolleyCallback;
import com.garvivik.homeseekerpropsearch.core.VolleyUtils;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import com.android.volley.RetryPolicy;
import com.garvivik.homeseekerpropsearch.adapter.AdvertiserAdapter;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.tracking.FlashSaleClickTracking;
import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import androidx.appcompat.app.AlertDialog;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ProjectTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

/**
 * Screen that shows a single project's details.
 *
 * Project detail screen. It loads one project by key, fills the detail sections in order, and
 * drives three linked spinners: unit type, then sub type, then area unit.
 *
 * Project details screen: gallery count, shortlist state, view recording, sharing, cover image and
 * offer card for one project.
 *
 * Detail screen for a single project. It fills the USP list, header info and overview grid from
 * the project's JSON.
 *
 * Detail screen for a single project. Each section hides its wrapper when its data is empty and
 * shows it otherwise; server sections load through Volley POSTs.
 *
 * Project detail screen. It fills three city-based banner slots and shows the multiseller
 * advertisers, filtered by property type and then by bedroom count.
 */
public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements
        ActionClickInterface, ShortlistClickInterface, ShowMoreClickInterface,
        ProjUnitImageClickInterface, OfferClickInterface, AdvertiserContactInterface,
        AdvertiserDialogInterface {
    /**
     * Bottom bar whose tab positions 0, 1 and 2 are site visit, contact and the optional video
     * call. The badges and the tab listener in setupDetailsBottomNavigationView both address tabs
     * by these indexes. checkExtra hides the bar when the screen is opened with intent_from equal
     * to poster.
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
    /**
     * Loading placeholders. getMasterDetails shows them while its request runs and hides them as
     * soon as any response arrives, before the response code is checked, so they do not stay on
     * screen after an error.
     */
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
    /**
     * Holds the total number of gallery items across all categories. showImageCount sets it from
     * galleryList.size().
     */
    @BindView(R.id.slider_image_count)
    TextView slider_image_count;
    /**
     * Badge over the cover image that opens the gallery. showImageCount shows it only when at
     * least one gallery item was parsed, and openGallery gives it a click listener whether or not
     * the gallery has loaded yet.
     */
    @BindView(R.id.gallery_count_wrapper)
    FrameLayout gallery_count_wrapper;
    /**
     * First of three banner slots. parseBannersData routes each banner to a slot by its section
     * number "1", "2" or "3".
     */
    @BindView(R.id.banner_section_1)
    FrameLayout banner_section_1;
    @BindView(R.id.banner_section_1_image)
    ImageView banner_section_1_image;
    @BindView(R.id.banner_section_2)
    FrameLayout banner_section_2;
    @BindView(R.id.banner_section_2_image)
    ImageView banner_section_2_image;
    /**
     * Shown only when setupBasicInfo derives a non-empty owner label from userVerified and
     * userTypeID.
     */
    @BindView(R.id.verified_badge_wrapper)
    FrameLayout verified_badge_wrapper;
    @BindView(R.id.verified_badge)
    TextView verified_badge;
    /**
     * Share icon. shareDetails shows it and attaches a share chooser only when the response
     * carries a link.
     */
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
    /**
     * Shortlist toggle. Its initial state comes from the server flag for logged-in users and from
     * the local shortlist table for guests; see shortProperty.
     */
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
    /**
     * Unit-types section. Both setupBasicInfo and setUnitDetails change its visibility.
     * setUnitDetails runs later in getMasterDetails, so whenever it completes, its setting is the
     * one that stands.
     */
    @BindView(R.id.propd_units)
    LinearLayout propd_units;
    @BindView(R.id.prop_under_proj_title)
    TextView prop_under_proj_title;
    @BindView(R.id.details_unit_type_label)
    TextView details_unit_type_label;
    /**
     * Horizontal list of unit cards. showUnitDetails gives it a new adapter each time a sub type
     * is chosen.
     */
    @BindView(R.id.propd_unit_recycler_view)
    RecyclerView propd_unit_recycler_view;
    /**
     * Sample-flat link. setSampleFlat shows it only when sampleFlatReady is "1".
     */
    @BindView(R.id.proj_pd_sample_flat_wrapper)
    LinearLayout proj_pd_sample_flat_wrapper;
    /**
     * Vertical advertiser list. setAllAdvertiserList and setAdvertiserList each install a new
     * adapter here, replacing whatever list was shown before.
     */
    @BindView(R.id.multiseller_recycler_view)
    RecyclerView multiseller_recycler_view;
    @BindView(R.id.propd_details_wrapper)
    LinearLayout propd_details_wrapper;
    @BindView(R.id.propd_details_recycler_view)
    RecyclerView propd_details_recycler_view;
    @BindView(R.id.propd_about_wrapper)
    LinearLayout propd_about_wrapper;
    /**
     * Read More / Read Less toggle for the project description. It is shown only when the
     * description is longer than 201 characters.
     */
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
    /**
     * Spinner of bedroom labels in the locality stats card. Selecting position i shows
     * bhkPriceDropdownArrList entry i.
     */
    @BindView(R.id.propd_bhk_dropdown)
    Spinner propd_bhk_dropdown;
    /**
     * Wrapper for all specification groups. setupSpecifications hides it when project_attributes
     * is empty.
     */
    @BindView(R.id.propd_attribute_wrapper)
    LinearLayout propd_attribute_wrapper;
    //Location Highlight
    @BindView(R.id.location_highlight_label)
    TextView location_highlight_label;
    /**
     * Location highlight block. sendToExploreLocality shows or hides it together with the
     * get-direction link, based on the session map flag.
     */
    @BindView(R.id.propd_location_highlight_wrapper)
    LinearLayout propd_location_highlight_wrapper;
    /**
     * Brochure download link. It is visible only when brochurePdfPath is non-empty; a tap goes
     * through the storage permission check before the download starts.
     */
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
     * The activity itself, used as the Context for intents, adapters, toasts and dialogs. It is
     * private, set at construction and not reassigned in this class, so the mContext != null
     * guards below never fail.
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


    /**
     * Other projects by the same company. builderOtherProjects appends one ProjectModel per entry
     * of builder_other_projects.
     */
    List<ProjectModel> otherProjectDetailsList = new ArrayList<>();
    private OtherProjectsRecyclerAdapter otherProjectsRecyclerAdapter;

    /**
     * Approval banks. setBanks appends one model per entry, holding the image and the name.
     */
    List<ProjectModel> banksDetailsList = new ArrayList<>();
    /**
     * Amenities. setAmeneties appends one model per entry of the amenities array.
     */
    List<ProjectModel> amenityDetailsList = new ArrayList<>();
    List<ProjectModel> visibleAmenityDetailsList = new ArrayList<>();
    List<ProjectModel> hiddenAmenityDetailsList = new ArrayList<>();

    /**
     * Raw JSON rows of near_by_projects, appended by setNearByProjectsListing and shown by a
     * horizontal adapter.
     */
    List<JSONObject> nearByJList = new ArrayList<>();
    /**
     * A single adapter field that setOverViewDetails and each specification group in
     * setupSpecifications overwrite in turn. After they run it refers to the last grid built. Each
     * RecyclerView keeps its own adapter, so the earlier grids still display.
     */
    private PDGridLayoutRecyclerAdapter pdGridLayoutRecyclerAdapter;

    /**
     * Rows from the HSO verified projects response. setHSOVerifiedProjectsListing appends to this
     * list.
     */
    List<JSONObject> hsoVerifiedProjList = new ArrayList<>();

    /**
     * Rows of nearby_object_data from the nearby-locality request. setNearByLocality appends to
     * this list.
     */
    List<JSONObject> nearByLocalityList = new ArrayList<>();

    /**
     * Overview labels and values as two parallel lists: label i is shown with value i in the
     * two-column grid. setOverViewDetails appends both from the same HashMap.
     */
    ArrayList<String> overViewArrListKey = new ArrayList<>();
    ArrayList<String> overViewArrListValue = new ArrayList<>();

    /**
     * Each of these key/value pairs feeds one specification card. setupSpecifications appends
     * attrName to the key list and attrDetValue to the value list at the same index.
     */
    ArrayList<String> specificationArrListKey = new ArrayList<>();
    ArrayList<String> specificationArrListValue = new ArrayList<>();

    ArrayList<String> wallFinishArrListKey = new ArrayList<>();
    ArrayList<String> wallFinishArrListValue = new ArrayList<>();

    ArrayList<String> flooringTypeArrListKey = new ArrayList<>();
    ArrayList<String> flooringTypeArrListValue = new ArrayList<>();

    ArrayList<String> fittingsTypeArrListKey = new ArrayList<>();
    ArrayList<String> fittingsTypeArrListValue = new ArrayList<>();

    /**
     * Parallel lists built by setLocationHighlight: a bedroom label such as "2 BHK" or "1 RK" at
     * index i and its formatted average rent at the same index. The spinner reads the price list
     * by the selected position.
     */
    ArrayList<String> bhkDropdownArrList = new ArrayList<>();
    ArrayList<String> bhkPriceDropdownArrList = new ArrayList<>();

    /**
     * Gallery items flattened from the seven category arrays in the order elevation, interior,
     * exterior, master, 2D, 3D, video. Its size is the count on the cover, and openGallery checks
     * it before making the cover image clickable.
     */
    List<JSONObject> galleryList = new ArrayList<>();

    //CLASS DATA
    String detailsResponse = null;
    /**
     * objectKey holds projectKey from the last successful details response and is sent by the
     * error report and the unit-image gallery. detailsResponse, just above, keeps that whole raw
     * response string. It stays null until the first 200 response, which is why showImageCount and
     * the contact paths test it before use.
     */
    String objectKey = null;
    /**
     * userTypeName from the details response, passed on to the gallery. It stays empty until
     * details arrive.
     */
    String postedBy = "";

    /**
     * Set inside sortPropertyAction's getParams when the request body is built, then read by
     * offlineShortlistAction when the response arrives. This makes the local shortlist row carry
     * the same year-month-day date the server received.
     */
    String shortlistDate;

    AreaUnitDropdownSelectInterface areaUnitDropdownSelectInterface;

    /**
     * Read More / Read Less toggle for the builder description, shown only when that text is
     * longer than 201 characters.
     */
    @BindView(R.id.read_more_builder_info)
    CheckBox read_more_builder_info;

    @BindView(R.id.about_builder_wrapper)
    LinearLayout about_builder_wrapper;
    @BindView(R.id.about_builder_info)
    TextView about_builder_info;

    @BindView(R.id.about_builder_label)
    TextView about_builder_label;
    //page view
    @BindView(R.id.builder_image)
    ImageView builder_image;
    @BindView(R.id.builder_image_wrapper)
    LinearLayout builder_image_wrapper;

    @BindView(R.id.advertiser_label)
    TextView advertiser_label;
    @BindView(R.id.advertiser_layout)
    LinearLayout advertiser_layout;
    /**
     * Property-type spinner for advertisers. Position 0 is always the added "All" entry; see
     * setAdvertiserMenu.
     */
    @BindView(R.id.spinner_advertiser_unit_label)
    Spinner spinner_advertiser_unit_label;
    /**
     * Bedroom-count spinner for advertisers. inflateAdertiserUnits fills it for the chosen
     * property type.
     */
    @BindView(R.id.spinner_advertiser_unit)
    Spinner spinner_advertiser_unit;
    /**
     * Holds the bedroom spinner. It is hidden for "All", for property type ID "64", and when an
     * all-advertisers list is shown first.
     */
    @BindView(R.id.advertiser_unit_wrapper)
    LinearLayout advertiser_unit_wrapper;

    /**
     * First of the linked unit spinners: its choice fills spinner_units_prop_type_types, whose
     * choice fills the unit list.
     */
    @BindView(R.id.spinner_units_prop_type)
    Spinner spinner_units_prop_type;
    @BindView(R.id.spinner_units_prop_type_types)
    Spinner spinner_units_prop_type_types;

    /**
     * Area-unit spinner. Its selection is stored in the session and the unit list is asked to
     * redraw.
     */
    @BindView(R.id.spinner_area_unit_types)
    Spinner spinner_area_unit_types;
    @BindView(R.id.spinner_area_unit_type_wrapper)
    LinearLayout spinner_area_unit_type_wrapper;

    /**
     * Holds the bedroom selector. getMasterDetails makes it VISIBLE only for a residential
     * parentPropertyType and INVISIBLE otherwise, which keeps its space in the layout.
     */
    @BindView(R.id.spinner_units_bhk_wrapper)
    LinearLayout spinner_units_bhk_wrapper;

    /**
     * Created anew by showUnitDetails for each selected sub type, and null until the first
     * selection. The area-unit listener calls notifyDataSetChanged on it so unit cards redraw
     * after the stored unit changes.
     */
    ProjectUnitDetailsRecyclerAdapter projectUnitDetailsRecyclerAdapter;

    /**
     * The list found under all_advertiser in the advertisers response. It is shown for the "All"
     * spinner choice and stays null when no such entry exists.
     */
    JSONArray allAdvertiserJArray = null;
    /**
     * The advertisers response data after the all_advertiser entry is taken out, so it holds only
     * per-property-type entries with their unitDetails.
     */
    JSONArray propTypeAdvertiserJArray = null;

    /**
     * Bottom bar items, created in setupDetailsBottomNavigationView. The video item is created
     * only when showVideoCallOption is "1".
     */
    AHBottomNavigationItem bNavReqSiteVisit, bNavContactBuilder, bNavVideoEnquiry;
    /**
     * Flags copied from the details response, where "1" means the user already contacted, visited
     * or video-called. Empty defaults remain when a key is absent.
     */
    String isContacted = "";
    String isSiteVisited = "";
    String isVideoCall = "";
    /**
     * Defaults to "0" when the response has no isWhatsApp key.
     */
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

    /*Banner Variable*/
    boolean isSection1Taken = false;
    /**
     * These flags together with isSection1Taken above record that a banner for the user's own city
     * has filled a slot. Once a slot is taken, a later city "0" banner for the same section is
     * skipped, so a city match always wins over the general banner.
     */
    boolean isSection2Taken = false;
    boolean isSection3Taken = false;

    /**
     * Stays null unless a PROJECT SPECIFICATIONS group with at least one attribute is found.
     * setupSpecifications uses null here to decide whether the extra groups start expanded.
     */
    JSONArray projectSpecificationsJArray = null;

    @BindView(R.id.home_loan_wrapper)
    RelativeLayout home_loan_wrapper;

    /**
     * Link to the error-report screen, wired by setupReportErrorActivity.
     */
    @BindView(R.id.report_detail_error)
    LinearLayout report_detail_error;

    /**
     * parentPropertyType from the details response. It decides the cover placeholder, the bedroom
     * selector's visibility and what the unit adapter receives, so getMasterDetails sets it before
     * calling setCoverImage and setUnitDetails.
     */
    String parentPropertyType = "";

    /**
     * Rating dialog, created on first use in openGooglePlayRatingDialog and reused afterwards.
     * hideFeedbackDialog treats a non-null, showing dialog as a dismissal and records it in the
     * session.
     */
    Dialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        // setContentView must come before initConfig, because ButterKnife.bind looks up every
        // @BindView id in this layout. checkExtra runs after binding because it may hide the
        // bottom bar and it starts requests whose callbacks write into bound views.
        initMain(mContext);
        initConfig();
        setToolbar(toolbar);
        checkExtra();
        refreshActivity(swipeToRefresh);
        setupReportErrorActivity();
        initPostYourRequirement(post_your_req);
        // Banner request for this page and the session city, asking for the 512X150 size. It runs
        // in parallel with the detail requests.
        getBanners("app_proj_details_page", sessionManager.getCitySession(), "512X150");
        triggerInAppMessage();
        mFirebaseScreenTracking();
        // Counts this opening toward the rating prompt and may schedule the prompt; see
        // feedbackDialogHandler.
        showFeedbackDialog();
    }

    /**
     * Reports this screen to the app's screen tracker under the ProjectDetailsActivityKey string
     * resource.
     */
    private void mFirebaseScreenTracking(){
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.ProjectDetailsActivityKey), sessionManager );
        screenTracking.doTrack();
    }

    /**
     * The in-app message event is triggered only when messages are currently suppressed: they are
     * unsuppressed first and then the event fires. If messages are already unsuppressed, nothing
     * is triggered here.
     */
    private void triggerInAppMessage(){
        if(FirebaseInAppMessaging.getInstance().areMessagesSuppressed()){
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            FirebaseInAppMessaging.getInstance().triggerEvent("proj_detail_inapp_msg");
        }
    }

    private void initConfig(){

        // Must run before any bound field is touched; every view field in this class is null until
        // this call.
        ButterKnife.bind(this);

        // These sections start hidden. Each section setter shows its wrapper again only when its
        // data is non-empty, so a section whose setter never runs or throws early stays hidden.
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
        hso_verified_project_wrapper.setVisibility(View.GONE);
    }

    /**
     * Starts the details, gallery and HSO verified requests in parallel, all keyed by the same
     * project_key extra. Without that extra the activity finishes, although the intent_from check
     * below still runs before finish takes effect.
     */
    private void checkExtra(){
        if( getIntent().hasExtra("project_key")){
            getMasterDetails(getIntent().getStringExtra("project_key"));
            getGalleryImages(getIntent().getStringExtra("project_key"));
            getHSOVerifiedProject(getIntent().getStringExtra("project_key"));
        }else{
            finish();
        }

        // Screens opened from a poster (intent_from "poster") hide the contact bar.
        if( getIntent().hasExtra("intent_from")) {
            if (getIntent().getStringExtra("intent_from").equalsIgnoreCase("poster")) {
                detailsBottomNavView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches the project and, on a 200 response, drives the whole page. It stores the shared
     * fields, then calls the section setters in a fixed order, then chains the nearby-locality
     * request. Response code 453 shows the login dialog; any other code shows response_desc or a
     * generic message. A pull-to-refresh is expected to call this again with the same key.
     */
    public void getMasterDetails(final String projectKey) {
        // Content stays hidden behind the shimmer placeholders until a 200 response makes it
        // visible again.
        details_container.setVisibility(View.GONE);
        shimmer_cover_image.setVisibility(View.VISIBLE);
        shimmer_details_card.setVisibility(View.VISIBLE);
        String requestUrl = "https://www.propfinder.example/apis/v1/projects/get_project_detail";
        StringRequest req = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Placeholders are cleared before the code is checked, so errors and
                        // success both end the loading state.
                        shimmer_cover_image.setVisibility(View.GONE);
                        shimmer_details_card.setVisibility(View.GONE);
                        Timber.d("PROJECT DETAILS RESPONSE" + response);
                        try {
                            // Parsing json object response
                            JSONObject jObj = new JSONObject(response);

                            // response_code is compared as trimmed text, so a numeric 200 and a
                            // string "200" both match.
                            String request_code = jObj.get("response_code").toString().trim();
                            if (request_code.equals("200")) {
                                details_container.setVisibility(View.VISIBLE);
                                // Stored before any setter runs, because openGallery,
                                // setSampleFlat, the nearby-locality adapter and the contact paths
                                // read detailsResponse.
                                ProjectDetailsActivity.this.detailsResponse  = response;
                                JSONObject dataJson = jObj.getJSONObject("data");
                                objectKey = dataJson.get("projectKey").toString().trim();
                                String cover_image_url = dataJson.get("projCoverImage").toString().trim();
                                String share_url = dataJson.get("link").toString().trim();
                                postedBy = dataJson.get("userTypeName").toString().trim();
                                String projectID = dataJson.get("projectID").toString().trim();
                                isContacted = dataJson.get("isContacted").toString().trim();
                                isSiteVisited = dataJson.get("isSiteVisited").toString().trim();
                                // Optional keys. When a key is absent, the field keeps its current
                                // value: empty for video call, "0" for WhatsApp, empty for parent
                                // type.
                                if(dataJson.has("isVideoCall")) {
                                    isVideoCall = dataJson.get("isVideoCall").toString().trim();
                                }
                                if(dataJson.has("isWhatsApp")) {
                                    isWhatsApp = dataJson.get("isWhatsApp").toString().trim();
                                }
                                if(dataJson.has("parentPropertyType")) {
                                    parentPropertyType = dataJson.get("parentPropertyType").toString().trim();
                                }
                                // Only a residential project shows the bedroom selector; any other
                                // or empty type makes the wrapper INVISIBLE.
                                if(basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                                    spinner_units_bhk_wrapper.setVisibility(View.VISIBLE);
                                }else{
                                    spinner_units_bhk_wrapper.setVisibility(View.INVISIBLE);
                                }

                                // The order matters: parentPropertyType is already set for
                                // setCoverImage and setUnitDetails, and detailsResponse is already
                                // stored for openGallery and setSampleFlat.
                                shareDetails(share_url);
                                setViewedAction(dataJson);
                                shortProperty(dataJson);
                                setCoverImage(cover_image_url);
                                openGallery(detailsResponse, projectKey, postedBy, isContacted);
                                setupOfferDetails(dataJson);
                                setupBasicInfo(dataJson);
                                setupProjectUsp(dataJson);
                                setOverViewDetails(dataJson);
                                setUnitDetails(dataJson);
                                // Advertisers are requested only for promoted projects, those with
                                // isPromotedProject equal to "1".
                                if(dataJson.has("isPromotedProject")){
                                    String isPromotedProject = dataJson.get("isPromotedProject").toString().trim();
                                    if(isPromotedProject.equalsIgnoreCase("1")){
                                        getAdvertisersDetail(projectID);
                                    }
                                }

                                setupSpecifications(dataJson);
                                sendToExploreLocality(dataJson);
                                setAboutSections(dataJson);
                                builderOtherProjects(dataJson);
                                setAmeneties(dataJson);
                                setBanks(dataJson);
                                setLocationHighlight(dataJson);
                                setNearByProjectsListing(dataJson);

                                // Archival projects, and those with an empty sub status, get
                                // neither the bottom contact bar nor the WhatsApp card. Their
                                // listeners are never set up for this response.
                                String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();
                                if(!TextUtils.isEmpty(projectSubStatus) && !projectSubStatus.toLowerCase().contains("archival")) {
                                    setupDetailsBottomNavigationView(dataJson, isContacted, isSiteVisited, isVideoCall);
                                    setWhatsAppEnquiry(dataJson, isWhatsApp,  isContacted);
                                }
                                mFirebaseEntityTracking(dataJson);
                                // Nearby-locality data is requested only after the details
                                // succeed, using the key this method was called with.
                                getNearByLocalityStats(projectKey, "https://www.propfinder.example/apis/v1/projects/get_nearby_loc_proj_data");
                            } else if (request_code.equals("453")) {
                                String errMsg = jObj.get("response_desc").toString().trim();
                                showLoginDialog(errMsg);
                            } else {
                                if (jObj.has("response_desc")) {
                                    String errMsg = jObj.get("response_desc").toString().trim();
                                    showErrorDialog(errMsg);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            // A missing required key read directly here, such as data or
                            // projCoverImage, ends in this dialog. The section setters catch their
                            // own JSON errors and do not reach this handler.
                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP errors go to the shared Volley error display.
                showVolleyErrorResponse(error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to project details url
                Map<String, String> params = new HashMap<>();
                // The only POST field is the project key this request was started with.
                params.put("project_key", projectKey);
                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                return getRequestHeader();
            }
        };
        // Not cached, so every call, including a refresh, goes to the server.
        req.setShouldCache(false);
        // 10 s first timeout, one retry, backoff multiplier 1.0. Volley grows the timeout by
        // timeout times multiplier on each retry, so the retry waits 10000 + 10000 × 1.0 = 20000
        // ms.
        req.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        AppController.getmInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Shows the unit-types section only for a non-archival project whose project_detail_units is a
     * JSON object, and then builds the unit spinners from that object. A JSON error is only logged
     * and leaves the visibility unchanged.
     */
    private void setUnitDetails(JSONObject dataJson) {
        try {

            JSONObject dataUnitsObject = null;
            String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();
            // The instanceof check keeps dataUnitsObject null when the value is an array, a string
            // or JSON null, and null leads to the hidden branch below.
            if(dataJson.get("project_detail_units") instanceof JSONObject) {
                dataUnitsObject = dataJson.getJSONObject("project_detail_units");
            }
            if(basicValidations.sanatizeString(projectSubStatus) && !projectSubStatus.toLowerCase().toLowerCase().contains("archival")) {
                if(dataUnitsObject != null) {
                    propd_units.setVisibility(View.VISIBLE);
                    details_unit_type_label.setText(Html.fromHtml("<font color='#FF8F00'>Unit</font> Types"));
                    // Installing the adapters lets the spinner report its initial position-0
                    // selection once laid out. That cascades into the sub-type spinner and the
                    // unit list with no tap needed.
                    inflatePropTypeRadio(dataUnitsObject);
                    inflateAreaUnitTypeDropdown();
                }else{
                    propd_units.setVisibility(View.GONE);
                }
            }else{
                propd_units.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the area-unit spinner from AreaUnitDao. Codes and labels go into two lists filled in
     * the same LinkedHashMap iteration, so spinner position i maps back to unit code i.
     */
    private void inflateAreaUnitTypeDropdown() {
        final LinkedHashMap<String, String> area_unit_list = AreaUnitDao.getAreaUnitList();
        Iterator<String> keys = area_unit_list.keySet().iterator();
        final List<String> area_unit_key_list = new ArrayList<>();
        List<String> area_unit_value_list = new ArrayList<>();
        while (keys.hasNext()) {
          String key_unit  = keys.next();
          area_unit_key_list.add(key_unit);
          area_unit_value_list.add(area_unit_list.get(key_unit));
        }
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.layout_custom_spinner, area_unit_value_list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_area_unit_types.setAdapter(adapter);
        spinner_area_unit_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code, not the label, is stored in the session for the detail page, and the
                // unit list is notified so cards redraw with it.
                String area_unit_code = area_unit_key_list.get(position);
                sessionManager.setSessionAreaUnitTypeSelectedDetailPage(area_unit_code);
                if(projectUnitDetailsRecyclerAdapter != null){
                    projectUnitDetailsRecyclerAdapter.notifyDataSetChanged();
                }
                // Debug-only: it converts a fixed sample area to the chosen unit and only logs the
                // result.
                String testSqYard = AreaUnitDao.convertAreaUnit("1770 Sq. Ft", area_unit_code);
                Timber.d("UnitDropdown_debug: " + area_unit_code + "-----" + testSqYard);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fills the unit-type spinner with one entry per object-valued key of the units object. Keys
     * whose values are not objects are skipped. labelDataList keeps the raw keys and labelObjList
     * the display text at the same index; selection looks up the raw key, so display formatting
     * never has to be reversed.
     */
    private void inflatePropTypeRadio(JSONObject unitsArray) {
       Iterator<String> keys = unitsArray.keys();

       List<String> labelObjList = new ArrayList<>();
       final List<String> labelDataList = new ArrayList<>();
       while (keys.hasNext()){
           String unitType  = keys.next();
           try {
               if(unitsArray.get(unitType) instanceof JSONObject) {
                   // The raw key is stored before underscores are replaced. For example,
                   // "studio_apartment" is kept for the lookup, while "studio apartment" goes
                   // through capitalizeFirstAlpha for display.
                   labelDataList.add(unitType);
                   if (unitType.toLowerCase().contains("_")) {
                       unitType = unitType.replace("_", " ");
                   }
                   labelObjList.add(basicValidations.capitalizeFirstAlpha(unitType));
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.layout_custom_spinner, labelObjList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_units_prop_type.setAdapter(adapter);
        spinner_units_prop_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a unit type rebuilds the sub-type spinner from that type's object.
                String unitTypeRawLabel = labelDataList.get(position);
                try {
                    JSONObject unitJsonObj = unitsArray.getJSONObject(unitTypeRawLabel);
                    inflatePropSubType(unitJsonObj, unitTypeRawLabel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the sub-type spinner with one entry per array-valued key of the chosen unit type. Raw
     * keys and display labels stay at matching indexes. Hyphens become spaces, and under
     * studio_apartment "BHK" becomes "RK", so the key "1-BHK" is displayed as "1 RK" but still
     * looked up as "1-BHK".
     */
    private void inflatePropSubType(final JSONObject unitObj, final String unitNameRaw) {
        Iterator<String> keys = unitObj.keys();
        final List<String> subTabKeyList = new ArrayList<>();
        List<String> subTabLabelList = new ArrayList<>();
        while (keys.hasNext()){
            String bhkTypeKey  = keys.next();
            try {
                if(unitObj.get(bhkTypeKey) instanceof JSONArray) {
                    subTabKeyList.add(bhkTypeKey);
                    if(bhkTypeKey.toLowerCase().contains("-")){
                        bhkTypeKey = bhkTypeKey.replace("-"," ");
                    }
                    if(unitNameRaw.equalsIgnoreCase("studio_apartment")){
                        bhkTypeKey = bhkTypeKey.replaceAll("BHK", "RK");
                    }
                    subTabLabelList.add(bhkTypeKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Timber.d("subTabLabelList"+subTabLabelList);
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.layout_custom_spinner, subTabLabelList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_units_prop_type_types.setAdapter(adapter);
        spinner_units_prop_type_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The raw key selects which unit array showUnitDetails renders.
                String unitRentType = subTabKeyList.get(position);
                showUnitDetails(unitObj, unitRentType, unitNameRaw);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Renders the units under one sub-type key as horizontal cards, passing the parent property
     * type, the unit type name and this activity to a new adapter. When the array is empty nothing
     * is replaced and the previous cards stay. A JSON error is only logged.
     */
    private void showUnitDetails(JSONObject unitObj, String unitRentType, String unitTypeName) {
        List<JSONObject> unitsList = new ArrayList<>();
        try {
            JSONArray unitArray = unitObj.getJSONArray(unitRentType);
            if(unitArray.length() > 0) {
                for (int i = 0; i < unitArray.length(); i++) {
                    unitsList.add((JSONObject) unitArray.get(i));
                }

                // The new adapter is stored in the field so the area-unit spinner can ask it to
                // redraw.
                projectUnitDetailsRecyclerAdapter = new ProjectUnitDetailsRecyclerAdapter(mContext, unitRentType, unitsList, R.layout.recycler_item_unit_details, parentPropertyType, unitTypeName, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                propd_unit_recycler_view.setLayoutManager(mLayoutManager);
                propd_unit_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_unit_recycler_view.setAdapter(projectUnitDetailsRecyclerAdapter);
                projectUnitDetailsRecyclerAdapter.notifyItemInserted(unitsList.size() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every gallery entry point on this screen to GalleryActivity with the same four extras:
     * the raw details response, the project key, the poster type and the contacted flag. It ends
     * by refreshing the sample-flat link from the same response.
     */
    private void openGallery(final String detailsResponse, final String projectKey, final String postedBy, final String isContacted) {
        gallery_count_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext != null) {
                    Intent i = new Intent(mContext, GalleryActivity.class);
                    i.putExtra("object_details", detailsResponse);
                    i.putExtra("project_key", projectKey);
                    i.putExtra("posted_by", postedBy);
                    i.putExtra("is_contacted", isContacted);
                    startActivity(i);
                }
            }
        });
        // The cover image opens the gallery only if galleryList has entries when this runs, and
        // showImageCount runs this again once the gallery loads. The gallery count wrapper always
        // opens it.
        if(this.galleryList != null && this.galleryList.size()>0) {
            cover_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        Intent i = new Intent(mContext, GalleryActivity.class);
                        i.putExtra("object_details", detailsResponse);
                        i.putExtra("project_key", projectKey);
                        i.putExtra("posted_by", postedBy);
                        i.putExtra("is_contacted", isContacted);
                        startActivity(i);
                    }
                }
            });
        }
        // setSampleFlat parses the response string again rather than taking the data object.
        setSampleFlat(detailsResponse, projectKey, postedBy, isContacted);
    }

    /**
     * Shows the sample-flat link when sampleFlatReady is "1" and hides it otherwise. Any
     * exception, including a missing key, is only logged and leaves the link's visibility as it
     * was.
     */
    private void setSampleFlat(final String detailsResponse, final String projectKey, final String postedBy, final String isContacted) {
        try {
            JSONObject jObj = new JSONObject(detailsResponse);
            JSONObject dataJson = jObj.getJSONObject("data");
            String sampleFlatReady = dataJson.get("sampleFlatReady").toString().trim();
            if(basicValidations.sanatizeString(sampleFlatReady) && sampleFlatReady.equalsIgnoreCase("1")){
                proj_pd_sample_flat_wrapper.setVisibility(View.VISIBLE);
                proj_pd_sample_flat_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mContext != null){
                            Intent intent = new Intent(mContext, GalleryActivity.class);
                            intent.putExtra("object_details", detailsResponse);
                            intent.putExtra("project_key", projectKey);
                            intent.putExtra("posted_by", postedBy);
                            intent.putExtra("is_contacted", isContacted);
                            startActivity(intent);
                        }
                    }
                });
            }else{
                proj_pd_sample_flat_wrapper.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the project gallery in parallel with the details request. It uses the same 200, 453
     * and error handling, but sets no retry policy, so Volley's defaults apply.
     */
    private void getGalleryImages(String project_key) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/galleries/get_project_gallery",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getGalleryImages" + response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String gallery_response_code = obj.get("response_code").toString().trim();
                            if (gallery_response_code.equals("200")) {
                                // Only a 200 response is parsed into galleryList.
                                showImageCount(response);
                            } else if (gallery_response_code.equals("453")) {
                                String gallery_response_desc = obj.get("response_desc").toString().trim();
                                showLoginDialog(gallery_response_desc);
                            } else if (obj.has("response_desc")) {
                                String gallery_response_desc = obj.get("response_desc").toString().trim();
                                showErrorDialog(gallery_response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("project_key", project_key);
                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // add the stringRequest to request queue and send
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Appends the seven category arrays to galleryList in a fixed order. getJSONArray throws on a
     * missing category key, so items added before that point stay while later categories are
     * skipped. For example, 3 elevation and 2 interior items with no exterior key give a count of
     * 5.
     */
    private void showImageCount(String response) {
        //IMAGE FROM GALLERY
        try {
            JSONObject dataObject = new JSONObject(response).getJSONObject("data");
            //ELEVATION
            JSONArray elevationArray = dataObject.getJSONArray("elevation");
            if (elevationArray.length() > 0) {
                for (int i = 0; i < elevationArray.length(); i++) {
                    JSONObject json_data = (JSONObject) elevationArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //INTERIOR
            JSONArray interiorArray = dataObject.getJSONArray("interior");
            if (interiorArray.length() > 0) {
                for (int i = 0; i < interiorArray.length(); i++) {
                    JSONObject json_data = (JSONObject) interiorArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //EXTERIOR
            JSONArray exteriorArray = dataObject.getJSONArray("exterior");
            if (exteriorArray.length() > 0) {
                for (int i = 0; i < exteriorArray.length(); i++) {
                    JSONObject json_data = (JSONObject) exteriorArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //MASTER
            JSONArray masterArray = dataObject.getJSONArray("master");
            if (masterArray.length() > 0) {
                for (int i = 0; i < masterArray.length(); i++) {
                    JSONObject json_data = (JSONObject) masterArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //2D
            JSONArray twoDArray = dataObject.getJSONArray("2D");
            if (twoDArray.length() > 0) {
                for (int i = 0; i < twoDArray.length(); i++) {
                    JSONObject json_data = (JSONObject) twoDArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //3D
            JSONArray threeDArray = dataObject.getJSONArray("3D");
            if (threeDArray.length() > 0) {
                for (int i = 0; i < threeDArray.length(); i++) {
                    JSONObject json_data = (JSONObject) threeDArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //VIDEO
            JSONArray videoArray = dataObject.getJSONArray("video");
            if (videoArray.length() > 0) {
                for (int i = 0; i < videoArray.length(); i++) {
                    JSONObject json_data = (JSONObject) videoArray.get(i);
                    galleryList.add(json_data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A count above zero shows the badge with the total. Zero hides it.
        if(galleryList.size()>0){
            gallery_count_wrapper.setVisibility(View.VISIBLE);
            slider_image_count.setText(String.valueOf(galleryList.size()));
            // When the details arrived first, openGallery runs again now so the cover image
            // becomes clickable. When the details arrive later, getMasterDetails' own openGallery
            // call already sees the filled list.
            if(detailsResponse != null) {
                openGallery(detailsResponse, getIntent().getStringExtra("project_key"), postedBy, isContacted);
            }
        }else {
            gallery_count_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the shortlist toggle only when the session status flag equals "on"; otherwise the
     * toggle is hidden. Logged-in users get the server's isShortListed value, where "1" means
     * checked. Guests are checked when the local table has a row for projectID. An empty
     * isShortListed hides the toggle, but the listener is still attached.
     */
    private void shortProperty(final JSONObject dataJson) {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            checkbox_shortlisted.setVisibility(View.VISIBLE);
            try {
                String checkStatus = dataJson.get("isShortListed").toString().trim();
                String objKey = dataJson.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(checkStatus)) {
                    checkbox_shortlisted.setVisibility(View.VISIBLE);
                    if (loginUser != null) {
                        if (checkStatus.equalsIgnoreCase("1")) {
                            checkbox_shortlisted.setChecked(true);
                        } else {
                            checkbox_shortlisted.setChecked(false);
                        }
                    } else {
                        ShortlistModel objectDetails = dbShortlist.getShortlistByObjectID(objKey);
                        if (objectDetails != null) {
                            checkbox_shortlisted.setChecked(true);
                        } else {
                            checkbox_shortlisted.setChecked(false);
                        }
                    }
                } else {
                    checkbox_shortlisted.setVisibility(View.GONE);
                }
                // The listener is attached after the initial setChecked calls, so setting the
                // starting state does not send a shortlist request.
                checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checking sends an add request and unchecking sends a remove request,
                        // each tracked first under the action names sort or unsort.
                        if (isChecked) {
                            mFirebaseSortlistedClickTracking("sort", dataJson);
                            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/sort_element", true);
                        } else {
                            mFirebaseSortlistedClickTracking("unsort", dataJson);
                            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/unsort_element", false);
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
     * Adds (flag true) or removes (flag false) this project on the server's shortlist. On a 200
     * response it shows a toast worded for a project or a property by the data's type, then
     * mirrors the change locally through offlineShortlistAction. Code 453 shows the login dialog.
     */
    private void sortPropertyAction(final JSONObject dataJson, final String URL, final boolean flag) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE" + response);

                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String search_response_code = obj.get("response_code").toString().trim();
                            if (search_response_code.equals("200")) {
                                if (dataJson.has("type")) {
                                    String obj_type = dataJson.get("type").toString().trim();
                                    if (obj_type.equalsIgnoreCase("project")) {
                                        if (flag) {
                                            Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (flag) {
                                            Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                // The local table is updated only after the server confirms with
                                // 200.
                                offlineShortlistAction(dataJson, flag);
                            } else if (search_response_code.equals("453")) {
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showLoginDialog(search_response_desc);
                            } else if (obj.has("response_desc")) {
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showErrorDialog(search_response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                String object_key = null;
                String object_name = null;
                String object_url = null;
                try {
                    // A missing projectID, projectName or link is only logged, and the matching
                    // parameter is sent as null.
                    object_key = dataJson.get("projectID").toString().trim();
                    object_name = dataJson.get("projectName").toString().trim();
                    object_url = dataJson.get("link").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpletimeformat = new SimpleDateFormat("yyyy-MM-dd");
                Date date_time = new Date();
                // The date string is stored in the field as well as sent, so
                // offlineShortlistAction can save the same value.
                shortlistDate = simpletimeformat.format(date_time);
                Map<String, String> params = new HashMap<>();
                params.put("obj_id", object_key);
                params.put("title", object_name);
                // link is a relative path; it is prefixed with the site's base address before
                // sending.
                params.put("url", "https://www.listings.example/" + object_url);
                params.put("dated", shortlistDate);
                params.put("object_type", "Proj");
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // Only adds carry shortlist_status "1"; remove requests send the same fields
                // without it.
                if (flag) {
                    params.put("shortlist_status", "1");
                }
                Timber.d("SHORT UNSHORT PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // add the stringRequest to request queue and send
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Mirrors a confirmed shortlist change in the local table. Property keys are preferred and
     * project keys are the fallback, so the same method works for data shaped as either.
     * object_type stays null when the data has no type.
     */
    private void offlineShortlistAction(JSONObject dataJson, boolean flag) {

        String object_key = null;
        String object_type = null;
        String object_name = null;
        String object_url = null;

        try {
            if (dataJson.has("propertyID")) {
                object_key = dataJson.get("propertyID").toString().trim();
            } else {
                object_key = dataJson.get("projectID").toString().trim();
            }
            if (dataJson.has("propertyName")) {
                object_name = dataJson.get("propertyName").toString().trim();
            } else {
                object_name = dataJson.get("projectName").toString().trim();
            }
            if (dataJson.has("propertyURL")) {
                object_url = dataJson.get("propertyURL").toString().trim();
            } else {
                object_url = dataJson.get("link").toString().trim();
            }
            if (dataJson.has("type")) {
                String obj_type = dataJson.get("type").toString().trim();
                if (obj_type.equalsIgnoreCase("project")) {
                    object_type = "Proj";
                } else {
                    object_type = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds are stored only for guests, since logged-in users read shortlist state from the
        // server. Removals apply to everyone; removeSqliteShortlistDetails deletes only a row that
        // exists.
        if (flag) {
            // only guests keep a local copy of the shortlist
            if (loginUser == null) {
                saveSqliteShortlistDetails(object_key, object_name, object_url, shortlistDate, object_type, sessionManager.getSessionGoogleClientID(), "1");
            }
        } else {
            removeSqliteShortlistDetails(object_key);
        }
    }

    /**
     * Inserts one local shortlist row built from the given fields.
     */
    public void saveSqliteShortlistDetails(String obj_id, String obj_title, String obj_url, String prop_shortlist_date, String obj_type, String cli_id, String flag) {
        ShortlistModel shortlistModel = new ShortlistModel(obj_id, obj_title, obj_url, prop_shortlist_date, obj_type, cli_id, flag);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    /**
     * Deletes the local shortlist row for obj_id only after a lookup finds it, so an absent id is
     * a no-op.
     */
    public void removeSqliteShortlistDetails(String obj_id) {
        ShortlistModel objectDetails = dbShortlist.getShortlistByObjectID(obj_id);
        if (objectDetails != null) {
            dbShortlist.deleteShortlistByID(obj_id);
        }
    }

    /**
     * Shortlist callback for items inside adapters. It sends the same add or remove request as the
     * header toggle, but without click tracking.
     */
    @Override
    public void onShortlistItemCheck(JSONObject dataJson, boolean flag) {
        if (flag) {
            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/unsort_element", false);
        }
    }

    private void mFirebaseSortlistedClickTracking(String action, JSONObject dataJson) {
        new SortlistClickTracking(action, dataJson, sessionManager).doTrack();
    }

    /**
     * When the session status flag is "on", it reports this view to the server for every user. A
     * guest also gets a local viewed row; for a logged-in user, any local row for this project is
     * removed.
     */
    private void setViewedAction(JSONObject dataJson) {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            try {
                String object_key = dataJson.get("projectID").toString().trim();
                String object_type = dataJson.get("type").toString().trim();
                String object_url = dataJson.get("link").toString().trim();
                String object_title = dataJson.get("projectName").toString().trim();
                String client_id = sessionManager.getSessionGoogleClientID();
                String city_id = sessionManager.getCitySession();


                sendViewedFlagServer(object_key, object_type, object_url, object_title, client_id, city_id);
                if (loginUser == null) {
                    saveSqliteViewedDetails(object_key, object_type, object_url, object_title, client_id, city_id);
                } else {
                    removeSqliteViewedDetails(object_key);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one view record. Codes 200 and 107 are accepted silently, 453 shows the login dialog,
     * and other codes show an error. The obj_type sent is the fixed string projDet.
     */
    private void sendViewedFlagServer(final String object_key, final String object_type, final String object_url, final String object_title, final String client_id, final String city_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/analytics/save_view_object",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("sendViewedFlagServer_RESPONSE" + response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String search_response_code = obj.get("response_code").toString().trim();
                            if (search_response_code.equals("200")) {
                                //Nothing to do
                            } else if (search_response_code.equals("453")) {
                                //Session is expired
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showLoginDialog(search_response_desc);
                            } else if (search_response_code.equals("107")) {
                                //Nothing to do
                            } else if (obj.has("response_desc")) {
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showErrorDialog(search_response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("obj_id", object_key);
                params.put("obj_type", "projDet");
                params.put("obj_url", "https://www.listings.example/" + object_url);
                params.put("obj_title", object_title);
                params.put("client_id", client_id);
                params.put("city_id", city_id);

                Timber.d("sendViewedFlagServer_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // add the stringRequest to request queue and send
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Inserts one local viewed row.
     */
    public void saveSqliteViewedDetails(String obj_id, String obj_type, String obj_url, String obj_title, String cli_id, String city_id) {
        ViewedObjectModel viewedObjectModel = new ViewedObjectModel(obj_id, obj_type, obj_url, obj_title, cli_id, city_id);
        dbViewed.insertViewedDetails(viewedObjectModel);
    }

    /**
     * Deletes the local viewed row for obj_id only if a lookup finds it.
     */
    public void removeSqliteViewedDetails(String obj_id) {
        ViewedObjectModel objectDetails = dbViewed.getViewedByObjectID(obj_id);
        if (objectDetails != null) {
            dbViewed.deleteViewedByID(obj_id);
        }
    }

    /**
     * Shows the share icon only when a link is present. The text shared is the link prefixed with
     * the site's base address, offered through the system chooser.
     */
    private void shareDetails(final String link){
        if(basicValidations.sanatizeString(link)){
            checkbox_share.setVisibility(View.VISIBLE);
            checkbox_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "https://www.listings.example/" + link);
                    startActivity(Intent.createChooser(share, "Share via"));
                }
            });
        }
        else {
            checkbox_share.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cover at original size with a placeholder chosen by parentPropertyType: the
     * commercial image for "commercial", and the property image for any other or empty type. The
     * same image serves as placeholder, error and fallback.
     */
    private void setCoverImage(String coverImage) {
        if(mContext!=null){
            RequestOptions propBgRequestOptions;
            if(basicValidations.sanatizeString(parentPropertyType)){
                if(parentPropertyType.equalsIgnoreCase("commercial")){
                    propBgRequestOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                            .error(R.drawable.commercial_default_bg_sm_no_text)
                            .fallback(R.drawable.commercial_default_bg_sm_no_text);
                }
                else {
                    propBgRequestOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.property_default_bg_no_text)
                            .error(R.drawable.property_default_bg_no_text)
                            .fallback(R.drawable.property_default_bg_no_text);
                }
            }
            else {
                propBgRequestOptions = new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);
            }
            Glide.with(getApplicationContext())
                    .load(coverImage)
                    .apply(propBgRequestOptions)
                    .into(cover_image);
            // The image starts fully transparent and fades in over 1000 ms.
            cover_image.setAlpha(0f);
            cover_image.animate()
                    .setDuration(1000)
                    .translationY(0f)
                    .alpha(1f)
                    .setListener(null);

        }
    }

    /**
     * Shows the offer card when projectOfferContent is present and non-empty, rendering it as HTML
     * after capitalizeFirstAlpha.
     */
    private void setupOfferDetails(JSONObject dataJson) {
        try {
            if(dataJson.has("projectOfferContent")){
            String offerKey = dataJson.get("projectOfferContent").toString().trim();
            if(basicValidations.sanatizeString(offerKey)){
                offer_cardview.setVisibility(View.VISIBLE);
                String offerWithCapitals = basicValidations.capitalizeFirstAlpha(offerKey);
                offer_text.setText(Html.fromHtml(offerWithCapitals));
            }else {
                offer_cardview.setVisibility(View.GONE);
            }
        }else {
                offer_cardview.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits usp_details on the literal separator "#|#" and lists each part, so "Gym#|#Pool" gives
     * two rows. When the key is absent or the text fails sanatizeString, this method does not
     * change the wrapper's visibility.
     */
    private void setupProjectUsp(JSONObject jsonObject) {
        try {
            if (jsonObject.has("usp_details")) {
                String usp_details = jsonObject.get("usp_details").toString().trim();
                if (basicValidations.sanatizeString(usp_details)) {
                    String[] usps_arr = usp_details.split("#\\|#");
                    if (usps_arr.length > 0) {
                        proj_usp_wrapper.setVisibility(View.VISIBLE);
                        proj_usp_label.setText(Html.fromHtml("<font color='#FF8F00'>Project </font>" + "USP's"));
                        ArrayList<String> usp_list = new ArrayList<>(Arrays.asList(usps_arr));
                        Timber.d("usp_list: %s", usp_list);
                        ProjectUspResponsesAdapter projectUspResponsesAdapter = new ProjectUspResponsesAdapter(mContext, R.layout.recycler_item_project_usp, usp_list);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                        proj_usp_recycler_view.setFocusable(false);
                        proj_usp_recycler_view.setLayoutManager(linearLayoutManager);
                        proj_usp_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        proj_usp_recycler_view.setHasFixedSize(true);
                        proj_usp_recycler_view.setAdapter(projectUspResponsesAdapter);
                        projectUspResponsesAdapter.notifyDataSetChanged();
                    } else {
                        proj_usp_wrapper.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header: name, price, poster, verified badge, RERA badge, company link, project id,
     * address and brochure link. It also makes the collapsing toolbar show the project name once
     * the bar is nearly collapsed. A missing required key is only logged, leaving later header
     * fields unset.
     */
    private void setupBasicInfo(JSONObject jsonObject) {
        try {

            String projectName = jsonObject.get("projectName").toString().trim();
            String minPriceFormated = jsonObject.get("minPriceFormated").toString().trim();
            String maxPriceFormated = jsonObject.get("maxPriceFormated").toString().trim();
            final String postedBy = jsonObject.get("userTypeName").toString().trim();
            final String userUrlKey = jsonObject.get("userUrlKey").toString().trim();
            String userCompanyName = jsonObject.get("userCompanyName").toString().trim();
            String reraRegistrationNo = jsonObject.get("reraRegistrationNo").toString().trim();
            String projectAddress1 = jsonObject.get("projectAddress1").toString().trim();
            String projectAddress2 = jsonObject.get("projectAddress2").toString().trim();
            String googleLocName = jsonObject.get("googleLocName").toString().trim();
            String googleCityName = jsonObject.get("googleCityName").toString().trim();
            String projectKey = jsonObject.get("projectKey").toString().trim();
            String projectSubStatus = jsonObject.get("projectSubStatus").toString().trim();
            String userTypeName = jsonObject.get("userTypeName").toString().trim();
            String userTypeIDValue = jsonObject.get("userTypeID").toString().trim();
            final String brochurePdfPath = jsonObject.get("brochurePdfPath").toString().trim();
            JSONObject unitsDetails = null;

            // units_details may be absent or non-object; price range and price-on-request then
            // stay empty, which hides the price below.
            if (jsonObject.get("units_details") instanceof JSONObject) {
                unitsDetails = jsonObject.getJSONObject("units_details");
            }
            String propertyUnitPriceRange = "";
            String priceOnReq = "";
            if (unitsDetails != null) {
                if (unitsDetails.has("propertyUnitPriceRange")) {
                    propertyUnitPriceRange = unitsDetails.get("propertyUnitPriceRange").toString().trim();
                }
                if (unitsDetails.has("priceOnReq")) {
                    priceOnReq = unitsDetails.get("priceOnReq").toString().trim();
                }
            }

            String isVerifiedPro = "";
            if (jsonObject.has("userVerified")) {
                isVerifiedPro = jsonObject.get("userVerified").toString().trim();
            }

            String propOwnerType = "";

            // The badge text depends on userTypeID when userVerified is "yes": "1" gives "HSO
            // Verified Owner", and "2", "3", "4" or "5" give "Verified " plus userTypeName. For
            // example, "2" with "Builder" gives "Verified Builder". Any other combination leaves
            // the label empty and the badge hidden.
            if (basicValidations.sanatizeString(isVerifiedPro) && isVerifiedPro.equalsIgnoreCase("yes")) {
                if (userTypeIDValue.equalsIgnoreCase("1")) {
                    propOwnerType = "HSO Verified Owner";
                } else if (userTypeIDValue.equalsIgnoreCase("2") || userTypeIDValue.equalsIgnoreCase("4")) {
                    propOwnerType = "Verified " + userTypeName;
                } else if (userTypeIDValue.equalsIgnoreCase("3") || userTypeIDValue.equalsIgnoreCase("5")) {
                    propOwnerType = "Verified " + userTypeName;
                }
            }
            if (basicValidations.sanatizeString(propOwnerType)) {
                verified_badge_wrapper.setVisibility(View.VISIBLE);
                verified_badge.setText(Html.fromHtml(propOwnerType));
            } else {
                verified_badge_wrapper.setVisibility(View.GONE);
            }
            app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                // State of the listener: scrollRange is read once on the first callback, and
                // isShow keeps the blank title from being set again on every offset change.
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The title appears when less than 120 px of scroll remain. With a 500 px
                    // range, an offset of -400 leaves 100 and shows the name; an offset of -300
                    // leaves 200 and blanks it.
                    if (scrollRange + verticalOffset < 120) {
                        if (!TextUtils.isEmpty(projectName)) {
                            collapsingToolbarLayout.setTitle(basicValidations.capitalizeFirstAlpha(projectName));
                        } else {
                            collapsingToolbarLayout.setTitle("Project");
                        }
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle(" ");
                        isShow = false;
                    }
                }
            });

            // The price and unit sections hide for an archival project or an empty price range.
            // With priceOnReq "yes" the range is shown as-is; otherwise it is prefixed with
            // AppConstants.RUPEE and a space.
            if (!TextUtils.isEmpty(projectSubStatus)) {
                if (projectSubStatus.toLowerCase().toLowerCase().contains("archival") || propertyUnitPriceRange.isEmpty()) {
                    propd_price.setVisibility(View.GONE);
                    propd_units.setVisibility(View.GONE);
                } else {
                    if (priceOnReq.equalsIgnoreCase("yes")) {
                        propd_price.setText(propertyUnitPriceRange);
                    } else {
                        propd_price.setText(AppConstants.RUPEE + " " + propertyUnitPriceRange);
                    }
                    propd_price.setVisibility(View.VISIBLE);
                    propd_units.setVisibility(View.VISIBLE);
                }
            }

            String posted_by = "Posted By: " + postedBy;
            propd_posted_by.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posted_by)));

            if (!TextUtils.isEmpty(reraRegistrationNo)) {
                rera_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                rera_badge_wrapper.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(projectName)) {
                propd_name.setVisibility(View.VISIBLE);
                propd_name.setText(basicValidations.capitalizeFirstAlpha(projectName));
            } else {
                propd_name.setVisibility(View.GONE);
            }


            // The small "by" prefix is used only when there is no verified badge. With a badge,
            // the company name stands alone.
            if (basicValidations.sanatizeString(propOwnerType)) {
                propd_user_company_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(userCompanyName)));
            } else {
                String company = "<small>by</small> " + userCompanyName;
                propd_user_company_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(company)));
            }
            // Opens the agent or builder profile by poster type using userUrlKey. Other poster
            // types do nothing on tap.
            propd_user_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            String propertyIdValue = " | Project Id: " + projectKey.toUpperCase();
            propd_key.setText(propertyIdValue);
            String fullAddress = "";
            if (!TextUtils.isEmpty(projectAddress1) && !TextUtils.isEmpty(projectAddress2)) {
                fullAddress = projectAddress1 + ", " + projectAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (!TextUtils.isEmpty(projectAddress1) && TextUtils.isEmpty(projectAddress2)) {
                fullAddress = projectAddress1 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(projectAddress1) && !TextUtils.isEmpty(projectAddress2)) {
                fullAddress = projectAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(projectAddress1) && TextUtils.isEmpty(projectAddress2)) {
                fullAddress = googleLocName + ", " + googleCityName;
            }
            propd_address.setText(Html.fromHtml(fullAddress));

            // A tap requests storage permission, and the download starts only once that is
            // granted.
            if(basicValidations.sanatizeString(brochurePdfPath)){
                download_brochure_wrapper.setVisibility(View.VISIBLE);
                download_brochure_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestStoragePermission(brochurePdfPath);
                    }
                });
            }else{
                download_brochure_wrapper.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the overview grid from up to four rows: Availability, Area, Price and Possession.
     * Rows are appended to the overview field lists. Rows appear in HashMap iteration order, not
     * the order in which they are added below.
     */
    private void setOverViewDetails(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        List<String> propertyAreaList = new ArrayList<>();
        try {

            String projectSubStatus = jsonObject.get("projectSubStatus").toString().trim();

            JSONObject unitsDetails = null;

            if (jsonObject.get("units_details") instanceof JSONObject) {
                unitsDetails = jsonObject.getJSONObject("units_details");
            }

            JSONArray unitsAvailablility = null;
            if (jsonObject.get("units_availability") instanceof JSONArray) {
                unitsAvailablility = jsonObject.getJSONArray("units_availability");
            }
            if (unitsAvailablility != null && unitsAvailablility.length() > 0)
            {
                for (int i = 0; i < unitsAvailablility.length(); i++) {
                    JSONObject jObjUnit = (JSONObject) unitsAvailablility.get(i);
                    String propertyUnitBedRooms = jObjUnit.get("propertyUnitBedRooms").toString().trim();
                    String propertyUnitTypeNames = jObjUnit.get("propertyUnitTypeNames").toString().trim();
                    String propertyUnitTypeIDs = jObjUnit.get("propertyUnitTypeIDs").toString().trim();
                    // Each availability row is the bedroom count plus "RK" for type ID "63",
                    // "Seat" for "71" or "BHK" otherwise, followed by the type name and ",\n". An
                    // empty bedroom count gives only the name. For example, bedrooms "2" with type
                    // "10" gives "2 BHK <name>,\n".
                    if (!TextUtils.isEmpty(propertyUnitBedRooms) && !propertyUnitTypeIDs.equalsIgnoreCase("71")) {
                        if (propertyUnitTypeIDs.equalsIgnoreCase("63")) {
                            propertyAreaList.add(propertyUnitBedRooms + " RK " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                        } else {
                            propertyAreaList.add(propertyUnitBedRooms + " BHK " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                        }
                    } else if (!TextUtils.isEmpty(propertyUnitBedRooms) && propertyUnitTypeIDs.equalsIgnoreCase("71")) {
                        propertyAreaList.add(propertyUnitBedRooms + " Seat " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                    } else {
                        propertyAreaList.add(" " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                    }
                }
                // List.toString wraps the rows in brackets and joins them with ", ", so two rows
                // read "[2 BHK …,\n, 3 BHK …,\n]".
                map.put("Availability", propertyAreaList.toString());
            }
            if (unitsDetails != null) {
                String propertyUnitSqftRange = unitsDetails.get("propertyUnitSqftRange").toString().trim();
                if (basicValidations.sanatizeString(propertyUnitSqftRange)) {
                    map.put("Area", propertyUnitSqftRange + " sq. ft");
                }
                String propertyUnitPriceRange = unitsDetails.get("propertyUnitPriceRange").toString().trim();

                // The literal "price on request", in any case, is shown without the currency
                // prefix; any other range gets AppConstants.RUPEE.
                if (propertyUnitPriceRange.equalsIgnoreCase("price on request")) {
                    map.put("Price", propertyUnitPriceRange);
                } else {
                    map.put("Price", AppConstants.RUPEE + " " + propertyUnitPriceRange);
                }

            }
            // Archival projects always read "Completed"; others, including an empty sub status,
            // show projectCurrentStatus.
            if (basicValidations.sanatizeString(projectSubStatus)) {
                if (!projectSubStatus.toLowerCase().contains("archival")) {
                    map.put("Possession", jsonObject.get("projectCurrentStatus").toString().trim());
                } else {
                    map.put("Possession", "Completed");
                }
            } else {
                map.put("Possession", jsonObject.get("projectCurrentStatus").toString().trim());
            }



            String keysArr[] = map.keySet().toArray(new String[0]);
            String valuesArr[] = map.values().toArray(new String[0]);
            Collections.addAll(overViewArrListKey, keysArr);
            Collections.addAll(overViewArrListValue, valuesArr);

            if (overViewArrListKey.size() > 0) {
                propd_overview_card.setVisibility(View.VISIBLE);
                overview_label.setText(Html.fromHtml("<font color='#FF8F00'>Over</font>view"));
                propd_overview_recycler_view = (RecyclerView) findViewById(R.id.propd_overview_recycler_view);
                pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, overViewArrListKey, overViewArrListValue);
                // Two-column grid: each label/value pair fills one cell.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                propd_overview_recycler_view.setLayoutManager(gridLayoutManager);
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
     * Routes each attribute group by name to its own card: project specifications, wall finishes,
     * flooring type and fittings. Group names outside these four are ignored. Each recognized
     * non-empty group appends its attrName/attrDetValue pairs to its own parallel lists and gets a
     * two-column grid. The wrapper hides only when project_attributes is empty.
     */
    private void setupSpecifications(JSONObject projectDetailsJObject) {
        String attrGroupName = null;
        String attrName = null;
        String attrDetValue = null;
        try {
            JSONArray attributesArray = projectDetailsJObject.getJSONArray("project_attributes");
            if (attributesArray.length() > 0) {
                propd_attribute_wrapper.setVisibility(View.VISIBLE);
                pd_label_specification.setVisibility(View.VISIBLE);
                pd_label_specification.setText(Html.fromHtml("<font color='#FF8F00'>Project </font>Specifications"));
                for (int i = 0; i < attributesArray.length(); i++) {
                    JSONObject attrListJObject = (JSONObject) attributesArray.get(i);
                    attrGroupName = attrListJObject.get("attrGroupName").toString().trim();
                    JSONArray attributeListJArray = attrListJObject.getJSONArray("attrList");
                    if (attrGroupName.equalsIgnoreCase("PROJECT SPECIFICATIONS")) {
                        if (attributeListJArray.length() > 0) {
                            // Remembered so the expand state below can tell whether a project
                            // specifications card exists.
                            projectSpecificationsJArray = attributeListJArray;
                            propd_specification_card.setVisibility(View.VISIBLE);

                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                specificationArrListKey.add(attrName);
                                specificationArrListValue.add(attrDetValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, specificationArrListKey, specificationArrListValue);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_details_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_details_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_details_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(specificationArrListKey.size() - 1);
                        } else {
                            propd_specification_card.setVisibility(View.GONE);
                        }
                    }
                    if (attrGroupName.equalsIgnoreCase("WALL FINISHES")) {
                        if (attributeListJArray.length() > 0) {
                            propd_wall_finish_card.setVisibility(View.VISIBLE);

                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                wallFinishArrListKey.add(attrName);
                                wallFinishArrListValue.add(attrDetValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, wallFinishArrListKey, wallFinishArrListValue);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_wall_finishes_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_wall_finishes_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_wall_finishes_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(wallFinishArrListKey.size() - 1);
                        } else {
                            propd_wall_finish_card.setVisibility(View.GONE);
                        }
                    }
                    if (attrGroupName.equalsIgnoreCase("FLOORING TYPE")) {
                        if (attributeListJArray.length() > 0) {
                            propd_flooring_card.setVisibility(View.VISIBLE);

                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                flooringTypeArrListKey.add(attrName);
                                flooringTypeArrListValue.add(attrDetValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, flooringTypeArrListKey, flooringTypeArrListValue);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_flooring_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_flooring_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_flooring_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(flooringTypeArrListKey.size() - 1);
                        } else {
                            propd_flooring_card.setVisibility(View.GONE);
                        }
                    }

                    if (attrGroupName.equalsIgnoreCase("FITTINGS")) {
                        if (attributeListJArray.length() > 0) {
                            propd_fitings_card.setVisibility(View.VISIBLE);
                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                fittingsTypeArrListKey.add(attrName);
                                fittingsTypeArrListValue.add(attrDetValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, fittingsTypeArrListKey, fittingsTypeArrListValue);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_fitting_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_fitting_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_fitting_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(fittingsTypeArrListKey.size() - 1);
                        } else {
                            propd_fitings_card.setVisibility(View.GONE);
                        }
                    }


                    // With more than one attribute group, the extra groups start collapsed
                    // unless there is no project specification card to show first.
                    if (attributesArray.length() > 1) {
                        read_more_specification.setVisibility(View.VISIBLE);
                        // This block runs once per group inside the loop, so the final state
                        // follows the last pass. For example, with the groups [WALL FINISHES,
                        // PROJECT SPECIFICATIONS], the first pass expands and the second
                        // collapses, so the section ends collapsed.
                        if (projectSpecificationsJArray == null) {
                            read_more_specification.setChecked(true);
                            read_more_specification.setText("Read Less");
                            specification_wrapper.setVisibility(View.VISIBLE);
                        } else {
                            read_more_specification.setChecked(false);
                            read_more_specification.setText("Read More");
                            specification_wrapper.setVisibility(View.GONE);
                        }
                        // The toggle text and the wrapper visibility always change together.
                        read_more_specification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                                if (isChecked) {
                                    read_more_specification.setText("Read Less");
                                    specification_wrapper.setVisibility(View.VISIBLE);
                                } else {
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
                propd_attribute_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Titles the section with the company name when present. It then shows the other projects from
     * builder_other_projects as horizontal cards, with key, name, cover, price range and locality.
     * A missing array throws, the error is only logged, and the section stays hidden.
     */
    private void builderOtherProjects(JSONObject projectDetailsJObject) {
        try {
            if (projectDetailsJObject.has("userCompanyName")) {
                String userCompanyName = projectDetailsJObject.get("userCompanyName").toString().trim();
                if (!TextUtils.isEmpty(userCompanyName)) {
                    String strHtmlString = "<font color='#FF8F00'>Other Projects by </font>" + basicValidations.capitalizeFirstAlpha(userCompanyName);
                    propd_other_proj_label.setText(Html.fromHtml(strHtmlString));
                } else {
                    propd_other_proj_label.setText(Html.fromHtml("<font color='#FF8F00'>Other </font>Projects"));
                }

            }
            // Read whether or not userCompanyName exists, so the label may be set while the
            // section itself stays hidden.
            JSONArray builderOtherProjectArray = projectDetailsJObject.getJSONArray("builder_other_projects");
            if (builderOtherProjectArray.length() > 0) {
                propd_other_proj_wrapper.setVisibility(View.VISIBLE);
                for (int i = 0; i < builderOtherProjectArray.length(); i++) {
                    JSONObject projectOtherObject = (JSONObject) builderOtherProjectArray.get(i);
                    String projectKey = projectOtherObject.get("projectKey").toString().trim();
                    String project_name = projectOtherObject.get("projectName").toString().trim();
                    String project_cov_img = projectOtherObject.get("projectCoverImage").toString().trim();
                    String output_price = projectOtherObject.get("unitPriceRange").toString().trim();
                    String googleLocName = projectOtherObject.get("googleLocName").toString().trim();

                    ProjectModel pm = new ProjectModel();
                    pm.setProjectKey(projectKey);
                    pm.setProjectName(project_name);
                    pm.setProj_cov_img(project_cov_img);
                    pm.setOutput_price(output_price);
                    pm.setGoogleLocName(googleLocName);
                    otherProjectDetailsList.add(pm);
                }
                otherProjectsRecyclerAdapter = new OtherProjectsRecyclerAdapter(mContext, otherProjectDetailsList, R.layout.recycler_item_builder_other_projects);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                propd_other_proj_recycler_view.setLayoutManager(mLayoutManager);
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
     * Shows approval banks as horizontal logo cards, or hides the section when the array is empty.
     * The home-loan link is wired after the try block, so it works even when the banks key is
     * missing.
     */
    private void setBanks(JSONObject projectDetailsJObject) {
        try {
            JSONArray approvalBanksArray = projectDetailsJObject.getJSONArray("approval_banks");
            if (approvalBanksArray.length() > 0) {
                propd_banks_wrapper.setVisibility(View.VISIBLE);
                for (int i = 0; i < approvalBanksArray.length(); i++) {
                    JSONObject approval_bank_object = (JSONObject) approvalBanksArray.get(i);
                    String attrOptionImage = approval_bank_object.get("attrOptionImage").toString().trim();
                    String attrOptName = approval_bank_object.get("attrOptName").toString().trim();

                    ProjectModel pm = new ProjectModel();
                    pm.setAttributeImage(attrOptionImage);
                    pm.setAttributeName(attrOptName);
                    banksDetailsList.add(pm);
                }
                BankRecyclerAdapter bankAdapter = new BankRecyclerAdapter(mContext, R.layout.recycler_item_bank_layout, banksDetailsList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                banks_recycler_view.setLayoutManager(mLayoutManager);
                banks_recycler_view.setItemAnimator(new DefaultItemAnimator());
                banks_recycler_view.setHasFixedSize(true);
                banks_recycler_view.setAdapter(bankAdapter);
                bankAdapter.notifyDataSetChanged();

            } else {
                propd_banks_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        home_loan_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithCustomTabs("https://www.propertyportal.example/home-loan");
            }
        });
    }

    /**
     * Shows amenities as a horizontal list. Each entry's attrClassName goes into the model's image
     * field and attrOptName into its name. A missing or empty amenities array hides the section.
     */
    private void setAmeneties(JSONObject projectDetailsJObject) {
        try {
            if (projectDetailsJObject.has("amenities")) {
                JSONArray amenities_arr = projectDetailsJObject.getJSONArray("amenities");
                if (amenities_arr.length() > 0) {
                    ameneties_label.setText(Html.fromHtml("<font color='#FF8F00'>Ame</font>nities"));
                    propd_ameneties_wrapper.setVisibility(View.VISIBLE);

                    for (int i = 0; i < amenities_arr.length(); i++) {
                        JSONObject amenities_arr_object = (JSONObject) amenities_arr.get(i);
                        String attrClassName = amenities_arr_object.get("attrClassName").toString().trim();
                        String attrOptName = amenities_arr_object.get("attrOptName").toString().trim();
                        ProjectModel pm = new ProjectModel();
                        pm.setAttributeImage(attrClassName);
                        pm.setAttributeName(attrOptName);
                        amenityDetailsList.add(pm);

                    }
                    gridAmenetiesRecyclerAdapter = new GridAmenetiesRecyclerAdapter(mContext, R.layout.recycler_item_ameneties_layout, amenityDetailsList);
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    propd_ameneties_recycler_view.setLayoutManager(llm);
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
	 * Fills the project About and builder About sections and the builder photo. Each description
	 * longer than 201 characters starts as its first 200 characters plus "..." with a Read More
	 * toggle. For example, a 250-character text is cut to 200 plus "...", while a 201-character
	 * text is shown whole with no toggle.
	 */
	private void setAboutSections(JSONObject projJobj) {

		try {
			String projectName = projJobj.get("projectName").toString().trim();
			String companyName = projJobj.get("userCompanyName").toString().trim();
			String userTypeName = projJobj.get("userTypeName").toString().trim();
			String userAboutMe = projJobj.get("userAboutMe").toString().trim();
			String projectDescription = projJobj.get("projectDescription").toString().trim();


			String builder_image_url="";
			// When the key exists but the URL fails sanatizeString, the photo wrapper keeps its
			// current visibility.
			if(projJobj.has("user_profile_image"))
			{
				builder_image_url = projJobj.get("user_profile_image").toString().trim();
				if (basicValidations.sanatizeString(builder_image_url)) {

					if (mContext != null) {
						RequestOptions options = new RequestOptions()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.ic_icon_user)
								.error(R.drawable.ic_icon_user)
								.fallback(R.drawable.ic_icon_user);
						builder_image_wrapper.setVisibility(View.VISIBLE);
						Glide.with(getApplicationContext()).load(builder_image_url).apply(options).into(builder_image);
					} else {
						builder_image_wrapper.setVisibility(View.GONE);
					}
				}
			}else
			{
				builder_image_wrapper.setVisibility(View.GONE);
			}
			//Project about
			if (basicValidations.sanatizeString(projectDescription)) {
				propd_about_wrapper.setVisibility(View.VISIBLE);
				String projectAboutTitle = "<font color='#FF8F00'>About </font>" + basicValidations.capitalizeFirstAlpha(projectName);
				prop_under_proj_title.setText(Html.fromHtml(projectAboutTitle));

				if (projectDescription.length() > 201) {
					String projectDesc = projectDescription.substring(0, 200) + "...";
					show_more_about_us.setVisibility(View.VISIBLE);
					// Double fromHtml: the inner pass turns escaped entities such as &lt;b&gt;
					// into literal tags, and the outer pass renders those tags.
					propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDesc).toString()));
				} else {
					show_more_about_us.setVisibility(View.GONE);
					propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDescription).toString()));
				}
				show_more_about_us.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Checked shows the full text; unchecked returns to the first 200
						// characters, this time without the "...".
						if (isChecked) {
							show_more_about_us.setText("Read Less");
							propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDescription).toString()));
						} else {
							String projectDesc = projectDescription.substring(0, 200);
							show_more_about_us.setText("Read More");
							propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDesc).toString()));
						}
					}
				});
			} else {
				propd_about_wrapper.setVisibility(View.GONE);
			}
			//builder about
			if (basicValidations.sanatizeString(userAboutMe)) {
				about_builder_wrapper.setVisibility(View.VISIBLE);
				// The title reads "About <userTypeName> - <company>", with the first part
				// coloured.
				final String aboutBuilderTitle = "<font color='#FF8F00'>About " + userTypeName +"</font>" + " - " + basicValidations.capitalizeFirstAlpha(companyName);
				about_builder_label.setText(Html.fromHtml(aboutBuilderTitle));
				if (userAboutMe.length() > 201) {
					String userAbtMe = userAboutMe.substring(0, 200) + "...";
					read_more_builder_info.setVisibility(View.VISIBLE);
					about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAbtMe).toString()));

				} else {
					read_more_builder_info.setVisibility(View.GONE);
					about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAboutMe).toString()));
				}
				read_more_builder_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							read_more_builder_info.setText("Read Less");
							about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAboutMe).toString()));
						} else {
							String userAbtMe = userAboutMe.substring(0, 200);
							read_more_builder_info.setText("Read More");
							about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAbtMe).toString()));
						}
					}
				});
			} else {
				about_builder_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the locality card: the heading, average price per square foot, and a spinner of
	 * average rents by bedroom count, all from locality_data. The rent section hides when avgRent
	 * is empty. A missing key is only logged.
	 */
	private void setLocationHighlight(JSONObject objLocality) {
		try {

			String nearby_locality = "<font color='#FF8F00'>About </font>"+objLocality.get("googleLocName").toString().trim();
			location_highlight_label.setText(Html.fromHtml(nearby_locality));

			JSONObject locJobj = objLocality.getJSONObject("locality_data");
			String avgPSF = locJobj.get("avgPSF").toString().trim();
			if(TextUtils.isEmpty(avgPSF))
			{
				propd_loc_avg_price.setVisibility(View.GONE);
			}else
			{
				propd_loc_avg_price.setVisibility(View.VISIBLE);
				// formatINR output is used when it passes sanatizeString; otherwise the raw value
				// is shown after AppConstants.RUPEE.
				String formatyedAvgPsf= basicValidations.formatINR(avgPSF);
				if(basicValidations.sanatizeString(formatyedAvgPsf))
				{
					String formattedAvgPSF = "<big><b>" + formatyedAvgPsf + "</b></big >/- <br/>Average PSF ";
					propd_loc_avg_price.setText(Html.fromHtml(formattedAvgPSF));
				}else
				{
					String formattedAvgPSF = "<big><b>" + AppConstants.RUPEE + " " +avgPSF+"</b></big >/- <br/>Average PSF ";
					propd_loc_avg_price.setText(Html.fromHtml(formattedAvgPSF));
				}
			}

			JSONArray avgRent = locJobj.getJSONArray("avgRent");
			if(avgRent.length()>0)
			{
				propd_locality_stats_wrapper.setVisibility(View.VISIBLE);
				for(int i=0; i<avgRent.length(); i++) {
					JSONObject jobjRentPrice = (JSONObject) avgRent.get(i);
					String price = jobjRentPrice.get("price").toString().trim();
					String room = jobjRentPrice.get("room").toString().trim();

					String is_studio_apartment="";
					if(jobjRentPrice.has("is_studio_apartment"))
					{
						is_studio_apartment = jobjRentPrice.get("is_studio_apartment").toString().trim();
					}
					// is_studio_apartment "1" labels the row "RK", and any other or missing value
					// labels it "BHK". For example, room "2" with no flag gives "2 BHK".
					if(basicValidations.sanatizeString(is_studio_apartment) && is_studio_apartment.equalsIgnoreCase("1"))
					{
						bhkDropdownArrList.add(room +" RK");
					}else {
						bhkDropdownArrList.add(room +" BHK");
					}

					// The price list gets one entry per row, either formatted or prefixed with the
					// raw value, so it stays index-aligned with the label list.
					String bhkRentPrice= basicValidations.formatINR(price);
					if(basicValidations.sanatizeString(bhkRentPrice))
					{
						bhkPriceDropdownArrList.add(bhkRentPrice);
					}else
					{
						bhkPriceDropdownArrList.add(AppConstants.RUPEE + " " +price);
					}
				}

				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(ProjectDetailsActivity.this, android.R.layout.simple_spinner_item, bhkDropdownArrList);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				propd_bhk_dropdown.setAdapter(spinnerArrayAdapter);

				// The spinner position indexes the price list directly, relying on the two lists
				// being filled together above.
				propd_bhk_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						String formattedAvgRent = "<big><b>" + bhkPriceDropdownArrList.get(position) + "</b></big >/- <br/>Average rent  for";
						propd_loc_rental_yield_price.setText(Html.fromHtml(formattedAvgRent));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						String formattedAvgRent = "<big><b>" + bhkPriceDropdownArrList.get(0) + "</b></big >/- <br/>Average rent for";
						propd_loc_rental_yield_price.setText(formattedAvgRent);
					}
				});
			}else
			{
				propd_locality_stats_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests nearby locality data for the given project key, which goes into the project_key
	 * field, and hands nearby_object_data to setNearByLocality. A 200 response without that key
	 * changes nothing.
	 */
	private void getNearByLocalityStats(final String locConID, String API_URL) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				API_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Timber.d("getNearByLocalityStats"+response);
						try {
							JSONObject jObjResult = new JSONObject(response);
							String response_code=jObjResult.get("response_code").toString().trim();
							if(response_code.equals("200")) {
								JSONObject data = jObjResult.getJSONObject("data");
								if(data.has("nearby_object_data"))
								{
									JSONArray nearby_object_data = data.getJSONArray("nearby_object_data");
									setNearByLocality(nearby_object_data);
								}
							}else if(response_code.equals("453")){
								String response_desc=jObjResult.get("response_desc").toString().trim();
								showLoginDialog(response_desc);
							}else{
								if(jObjResult.has("response_desc")) {
									String response_desc=jObjResult.get("response_desc").toString().trim();
									showErrorDialog(response_desc);
								}else{
									showErrorDialog("Server is not responding.Please try again");
								}
							}
						} catch (JSONException ex) {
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("project_key", locConID);
				Timber.d("getHSOVerifiedProject_PARAM: "+params);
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
	 * Shows nearby localities as horizontal cards and hands the adapter the raw details response
	 * along with the rows. An empty array hides the section.
	 */
	private void setNearByLocality(JSONArray nearby_object_data)
	{
		try {
			if(nearby_object_data.length()>0) {
				nearby_localities_wrapper.setVisibility(View.VISIBLE);
				String nearby_locality = "<font color='#FF8F00'>Nearby </font> Locality" ;
				nearby_loc_label.setText(Html.fromHtml(nearby_locality));

				for (int i = 0; i < nearby_object_data.length(); i++) {
					JSONObject jsonObject = (JSONObject) nearby_object_data.get(i);
					nearByLocalityList.add(jsonObject);
				}

				DetailPageNearByLocalityRecyclerAdapter detailPageNearByLocalityRecyclerAdapter = new DetailPageNearByLocalityRecyclerAdapter(mContext, nearByLocalityList,
						R.layout.recycler_item_details_nearby_locality,detailsResponse);
				LinearLayoutManager layoutManager = new LinearLayoutManager(ProjectDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
				detail_page_nearby_localities_recycler_view.setLayoutManager(layoutManager);
				detail_page_nearby_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
				detail_page_nearby_localities_recycler_view.setAdapter(detailPageNearByLocalityRecyclerAdapter);
				detailPageNearByLocalityRecyclerAdapter.notifyItemInserted(nearByLocalityList.size()-1);

			}else {
				nearby_localities_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests HSO verified projects for the given project key. It runs in parallel with the
	 * details request, so it does not depend on detailsResponse.
	 */
	private void getHSOVerifiedProject(final String locConID) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.api-host.example/apis/v1/projects/get_hso_verified_projects",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Timber.d("getHSOVerifiedProject"+response);
						try {
							JSONObject jObjResult = new JSONObject(response);
							String response_code=jObjResult.get("response_code").toString().trim();
							if(response_code.equals("200")) {
								setHSOVerifiedProjectsListing(jObjResult);

							}else if(response_code.equals("453")){
								String response_desc=jObjResult.get("response_desc").toString().trim();
								showLoginDialog(response_desc);
							}else{
								if(jObjResult.has("response_desc")) {
									String response_desc=jObjResult.get("response_desc").toString().trim();
									showErrorDialog(response_desc);
								}else{
									showErrorDialog("Server is not responding.Please try again");
								}
							}
						} catch (JSONException ex) {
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("project_key", locConID);
				Timber.d("getHSOVerifiedProject_PARAM: "+params);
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
	 * Shows the HSO verified projects in data as horizontal cards, or hides the section when the
	 * array is empty.
	 */
	private void setHSOVerifiedProjectsListing(JSONObject jObjResult) {
		try {
			JSONArray jsonArray = jObjResult.getJSONArray("data");
			if(jsonArray.length()>0) {
				hso_verified_project_wrapper.setVisibility(View.VISIBLE);
				String about_nearby_locality = "<font color='#FF8F00'>HSO Verified</font> Projects" ;
				hso_verified_project_label.setText(Html.fromHtml(about_nearby_locality));


				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObjProp = (JSONObject) jsonArray.get(i);
					hsoVerifiedProjList.add(jObjProp);
				}

				MasterDetailPageHorizontalRecyclerAdapter masterDetailPageHorizontalRecyclerAdapter= new MasterDetailPageHorizontalRecyclerAdapter(mContext, hsoVerifiedProjList);
				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				hso_verified_projects_recycler_view.setLayoutManager(layoutManager);
				hso_verified_projects_recycler_view.setItemAnimator(new DefaultItemAnimator());
				hso_verified_projects_recycler_view.setAdapter(masterDetailPageHorizontalRecyclerAdapter);
				masterDetailPageHorizontalRecyclerAdapter.notifyDataSetChanged();
			}else {
				hso_verified_project_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Shows near_by_projects from the details data as horizontal cards, or hides the section when
	 * the array is empty.
	 */
	private void setNearByProjectsListing(JSONObject projJobj) {
		try {

			JSONArray near_by_projects_array = projJobj.getJSONArray("near_by_projects");
			if(near_by_projects_array.length()>0) {
				propd_nearby_listing_wrapper.setVisibility(View.VISIBLE);
				String proj_near_by = "<font color='#FF8F00'>Nearby</font> Projects" ;
				propd_nearby_listing_label.setText(Html.fromHtml(proj_near_by));


				for (int i = 0; i < near_by_projects_array.length(); i++) {
					JSONObject jObjProp = (JSONObject) near_by_projects_array.get(i);
					nearByJList.add(jObjProp);
				}

				MasterDetailPageHorizontalRecyclerAdapter masterDetailPageHorizontalRecyclerAdapter= new MasterDetailPageHorizontalRecyclerAdapter(mContext, nearByJList);
				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				loc_based_property_recycler_view.setLayoutManager(layoutManager);
				loc_based_property_recycler_view.setItemAnimator(new DefaultItemAnimator());
				loc_based_property_recycler_view.setAdapter(masterDetailPageHorizontalRecyclerAdapter);
				masterDetailPageHorizontalRecyclerAdapter.notifyDataSetChanged();
			}else {
				propd_nearby_listing_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The report link reads objectKey when tapped, so a tap before the details load sends a null
	 * key.
	 */
	private void setupReportErrorActivity() {
		report_detail_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent reportDetailError = new Intent(mContext, ReportDetailsError.class);
				reportDetailError.putExtra("object_type","Project");
				reportDetailError.putExtra("object_key", objectKey);
				startActivity(reportDetailError);
			}
		});
	}

    /**
     * Decides whether the map links show and what they open, from the session map flag. "1" always
     * shows them and opens the explore-locality screen with the data JSON. "2" shows them only
     * when both coordinates are non-empty and opens a maps directions view. Any other value hides
     * them. Map taps are tracked with the name, id and city.
     */
    private void sendToExploreLocality(JSONObject dataJson) {
        try {
            final String projectLatitude = dataJson.get("projectLatitude").toString().trim();
            final String projectLongitude = dataJson.get("projectLongitude").toString().trim();
            // map flag: "1" opens the explore locality screen, "2" opens directions in maps
            final String explore_locality_status = sessionManager.getGoogleMapFlag();
            final String projectName = dataJson.get("projectName").toString().trim();
            final String projectID = dataJson.get("projectID").toString().trim();
            final String cityName = dataJson.get("googleCityName").toString().trim();
            // The text check comes first, and the parse also accepts numeric forms such as "01",
            // which equals 1.
            if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1){
                propd_get_direction_wrapper.setVisibility(View.VISIBLE);
                propd_location_highlight_wrapper.setVisibility(View.VISIBLE);
            }else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2){
                if(!TextUtils.isEmpty(projectLatitude) && !TextUtils.isEmpty(projectLongitude)){
                    propd_get_direction_wrapper.setVisibility(View.VISIBLE);
                    propd_location_highlight_wrapper.setVisibility(View.VISIBLE);
                }else{
                    propd_get_direction_wrapper.setVisibility(View.GONE);
                    propd_location_highlight_wrapper.setVisibility(View.GONE);
                }
            }else{
                propd_get_direction_wrapper.setVisibility(View.GONE);
                propd_location_highlight_wrapper.setVisibility(View.GONE);
            }
            // The explore link and the direction link run identical handlers, so either one opens
            // the same destination.
            explore_locality_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseMapClickTracking(projectName,projectID,cityName);
                    if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1){
                        Intent explore_locality_intent = new Intent(mContext,ExploreLocalityActivity.class);
                        explore_locality_intent.putExtra("detailsJson",dataJson.toString());
                        startActivity(explore_locality_intent);
                    }else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2){
                        // The project's latitude and longitude become the directions destination.
                        Intent directionIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr="+projectLatitude+","+projectLongitude));
                        startActivity(directionIntent);
                    }else{
                        propd_get_direction_wrapper.setVisibility(View.GONE);
                        propd_location_highlight_wrapper.setVisibility(View.GONE);
                    }
                }
            });
            propd_get_direction_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseMapClickTracking(projectName,projectID,cityName);
                    if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1){
                        Intent explore_locality_intent = new Intent(mContext,ExploreLocalityActivity.class);
                        explore_locality_intent.putExtra("detailsJson",dataJson.toString());
                        startActivity(explore_locality_intent);
                    }else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2){
                        Intent directionIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr="+projectLatitude+","+projectLongitude));
                        startActivity(directionIntent);
                    }else{
                        propd_get_direction_wrapper.setVisibility(View.GONE);
                        propd_location_highlight_wrapper.setVisibility(View.GONE);
                    }
                }
            });
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    private void mFirebaseMapClickTracking(String projectName,String projectId,String cityName){
        new MapClickTracking(projectName,projectId,cityName,sessionManager).doTrack();
    }
    /**
     * Shows the WhatsApp card when isWhatsApp passes sanatizeString. If the user already enquired
     * by WhatsApp or by contact and is logged in, a tap fetches the poster's number; a guest in
     * that state gets no action. Otherwise it opens the contact form for a result, and
     * onActivityResult continues from there.
     */
    private void setWhatsAppEnquiry(final JSONObject dataJson,final String isWhatsApp,final String isContacted){
        if(basicValidations.sanatizeString(isWhatsApp)){
            get_contacted_whatsapp.setVisibility(View.VISIBLE);
        }else{
            get_contacted_whatsapp.setVisibility(View.GONE);
        }
        get_contacted_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(basicValidations.sanatizeString(isWhatsApp) && isWhatsApp.equalsIgnoreCase("1")){
                    if(loginUser!=null){
                        getWhatsappPosterDetails(dataJson,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                    }
                }else if(basicValidations.sanatizeString(isContacted) && isContacted.equalsIgnoreCase("1") ){
                    if(loginUser != null){
                        getWhatsappPosterDetails(dataJson,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                    }
                }else{
                    if(!TextUtils.isEmpty(detailsResponse)){
                        Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                        intent.putExtra("object_details", detailsResponse);
                        intent.putExtra("page_name","details");
                        intent.putExtra("whatsapp","1");
                        startActivityForResult(intent,AppConstants.REQUEST_CODE_CONTACT_WHATSAPP);
                    }else{
                        showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                    }
                }
            }
        });
    }
    /**
     * Builds the bottom bar each time the details load: site visit at position 0, contact at 1 and
     * an optional video call at 2. Red badges mark actions already done. The tab listener reopens
     * the poster details for logged-in users who already acted, sends promoted projects' contact
     * taps to AdvertiserActivity, and otherwise opens the matching form.
     */
    private void setupDetailsBottomNavigationView(final JSONObject detailsData,final String isContacted,final String isSiteVisited,String isVideoCall){
        this.detailsBottomNavView.setDefaultBackgroundColor(getResources().getColor(R.color.grey_200));
        this.detailsBottomNavView.setAccentColor(getResources().getColor(R.color.colorAccent));
        this.detailsBottomNavView.setInactiveColor(getResources().getColor(R.color.colorBottomNavigationInactive));
        this.detailsBottomNavView.setForceTint(true);
        this.detailsBottomNavView.setTranslucentNavigationEnabled(true);
        this.detailsBottomNavView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // No tab starts selected, so the first tap on any tab fires the listener.
        this.detailsBottomNavView.setCurrentItem(-1);
        String isPromotedProject = "0";
        try{
            if(detailsData.has("isPromotedProject")){
                isPromotedProject =  detailsData.get("isPromotedProject").toString().trim();
            }
            String btnText = "Contact "+detailsData.get("userTypeName").toString().trim();
            bNavContactBuilder = new AHBottomNavigationItem(btnText, R.drawable.nav_contact);
            bNavReqSiteVisit = new AHBottomNavigationItem("Request Site Visit", R.drawable.nav_site_visit);
            this.detailsBottomNavView.addItem(bNavReqSiteVisit);
            this.detailsBottomNavView.addItem(bNavContactBuilder);
            if(detailsData.has("showVideoCallOption")){
                String showVideoCallOption = detailsData.get("showVideoCallOption").toString().trim();
                if(basicValidations.sanatizeString(showVideoCallOption) && showVideoCallOption.equalsIgnoreCase("1")){
                    bNavVideoEnquiry = new AHBottomNavigationItem("Video Call", R.drawable.nav_video);
                    this.detailsBottomNavView.addItem(bNavVideoEnquiry);
                    if(basicValidations.sanatizeString(isVideoCall) && isVideoCall.equals("1")){
                        AHNotification notification = new AHNotification.Builder()
                                .setText("video called")
                                .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                                .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                                .build();
                        // The video badge uses index 2 because the video item is added third.
                        this.detailsBottomNavView.setNotification(notification, 2);
                    }
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        // isPromotedProject is reassigned above, so a final copy is needed for the anonymous
        // listener.
        final String isPromotedProjectFinal = isPromotedProject;
        if(isContacted.equals("1")){
            AHNotification notification = new AHNotification.Builder()
                    .setText("contacted")
                    .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .build();
            this.detailsBottomNavView.setNotification(notification, 1);
        }
        if(isSiteVisited.equals("1")){
            AHNotification notification = new AHNotification.Builder()
                    .setText("site visited")
                    .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .build();
            this.detailsBottomNavView.setNotification(notification, 0);
        }
        this.detailsBottomNavView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        // A logged-in user who already visited sees the poster's details; a guest
                        // in that state gets no action.
                        if(isSiteVisited.equals("1")){
                            if(loginUser != null)
                                getPosterDetails(detailsData,"https://www.listings.example/apis/v1/enquiry/get_sitevisit_poster_detail",true);
                        }
                        else{
                            if(!TextUtils.isEmpty(detailsResponse)){
                                Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                                intent.putExtra("object_details", detailsResponse);
                                intent.putExtra("page_name","details");
                                startActivity(intent);
                            }else{
                                showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                            }
                        }
                        break;
                    case 1:
                        if(isContacted.equals("1")){
                            if(loginUser != null){
                                // For promoted projects the contact tab opens the advertiser list,
                                // whether or not the user already contacted.
                                if(isPromotedProjectFinal.equals("1")){
                                    try{
                                        if(detailsData.has("projectID")){
                                            String projectID = detailsData.get("projectID").toString().trim();
                                            if(basicValidations.sanatizeString(projectID)){
                                                Intent intent = new Intent(mContext, AdvertiserActivity.class);
                                                intent.putExtra("project_id", projectID);
                                                startActivity(intent);
                                            }
                                        }
                                    } catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    getPosterDetails(detailsData,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                                }
                            }
                        }
                        else{
                            if(isPromotedProjectFinal.equals("1")){
                                try{
                                    if(detailsData.has("projectID")){
                                        String projectID = detailsData.get("projectID").toString().trim();
                                        if(basicValidations.sanatizeString(projectID)){
                                            Intent intent = new Intent(mContext, AdvertiserActivity.class);
                                            intent.putExtra("project_id", projectID);
                                            startActivity(intent);
                                        }
                                    }
                                } catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else{
                                if(!TextUtils.isEmpty(detailsResponse)){
                                    Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                                    intent.putExtra("object_details", detailsResponse);
                                    intent.putExtra("page_name","details");
                                    startActivity(intent);
                                }else{
                                    showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                                }
                            }
                        }
                        break;
                    case 2:
                        if(basicValidations.sanatizeString(isVideoCall) && isVideoCall.equals("1")){
                            if(loginUser != null)
                                getVideoPosterDetails(detailsData,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                        }else{
                            if(!TextUtils.isEmpty(detailsResponse)){
                                Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                                intent.putExtra("object_details", detailsResponse);
                                intent.putExtra("page_name","details");
                                intent.putExtra("video_call","1");
                                startActivity(intent);
                            }else{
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
     * Requests banners for one page, city and size through VolleyUtils, with explicit headers
     * instead of getRequestHeader. The authorization token is added only when a user is logged in.
     */
    public void getBanners(final String page,final String cityId,final String size){
        Map<String,String> params = new HashMap<>();
        Map<String,String> headers = new HashMap<>();
        params.put("page",page);
        params.put("city_id",cityId);
        params.put("size",size);
        headers.put("source","api");
        headers.put("from","hs_app");
        headers.put("Referer","com.garvivik.homeseekerpropsearch");
        if(loginUser != null)
            headers.put("authorization", loginUser.getToken());
        VolleyUtils.getApiResponse(mContext, Request.Method.POST, "https://www.listings.example/apis/v1/banner/get_banner", params, headers, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Timber.d("Banner Response==>%s",response);
                try{
                    JSONObject responseJson = new JSONObject(response);
                    if(responseJson.get("response_code").toString().trim().equals("200")){
                        getBannerResonse(responseJson);
                    }else{
                        if(responseJson.has("response_desc")){
                            showErrorDialog(responseJson.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                }catch (JSONException e){
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
            @Override
            public void onErrorResponse(VolleyError VolleyError) {
                showVolleyErrorResponse(VolleyError);
            }
        });
    }
    /**
     * Keeps only banner entries whose type is "app" and whose page is this project page, and
     * passes each one on to parseBannersData.
     */
    private void getBannerResonse(JSONObject responseJson){
        if(responseJson.has("data")){
            JSONArray dataArray = null;
            try{
                dataArray = responseJson.getJSONArray("data");
                if(dataArray.length()>0){
                    JSONObject json;
                    for(int s=0; s<dataArray.length(); s++){
                        json = (JSONObject) dataArray.get(s);
                        String type,page;
                        if(json.has("type")){
                            type = json.get("type").toString().trim();
                            if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("app")){
                                if(json.has("page")){
                                    page = json.get("page").toString().trim();
                                    if(!TextUtils.isEmpty(page) && page.equalsIgnoreCase("app_proj_details_page")){
                                        parseBannersData(json);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Routes one active banner to its slot by section. Its value is not kept, but a missing
     * contentFormat throws here, which leaves the later fields empty; with an empty status the
     * banner is skipped.
     */
    private void parseBannersData(JSONObject json){
        String imagePath,url,cityId,status,section;
        imagePath = url = cityId = status = section = "";
        try{
            section = json.get("section").toString().trim();
            json.get("contentFormat").toString().trim();
            imagePath = json.get("imagePath").toString().trim();
            url = json.get("url").toString().trim();
            cityId = json.get("cityID").toString().trim();
            status = json.get("status").toString().trim();
        } catch (JSONException e){
            e.printStackTrace();
        }
        if(basicValidations.sanatizeString(status) && status.equalsIgnoreCase("active")){
            if(section.equalsIgnoreCase("1")){
                setBannerSection1(cityId,imagePath,url,banner_section_1,banner_section_1_image,section);
            }
            if(section.equalsIgnoreCase("2")){
                setBannerSection2(cityId,imagePath,url,banner_section_2,banner_section_2_image,section);
            }
            if(section.equalsIgnoreCase("3")){
                setBannerSection3(cityId,imagePath,url,banner_section_3,banner_section_3_image,section);
            }
        }
    }

    /**
     * A banner for the session city fills the slot and marks it taken, even when its image is not
     * an http URL and the slot is hidden. A city "0" banner fills the slot only while it is
     * untaken. With the order [city "0", own city], the own-city banner replaces the first; with
     * [own city, "0"], the "0" banner is skipped.
     */
    private void setBannerSection1(String section_city, String image, String link, View view, ImageView imgv, String section) {
        if (section_city.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePath==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }

            isSection1Taken = true;
        } else if (section_city.equals("0") && !isSection1Taken) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePathcity 0==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as section 1, applied to slot 2 and isSection2Taken.
     */
    private void setBannerSection2(String section_city, String image, String link, View view, ImageView imgv, String section) {
        if (section_city.equals(sessionManager.getCitySession())) {

            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePath==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
            isSection2Taken = true;
        } else if (section_city.equals("0") && !isSection2Taken) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePathcity 0==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as section 1, applied to slot 3 and isSection3Taken.
     */
    private void setBannerSection3(String section_city, String image, String link, View view, ImageView imgv, String section) {
        if (section_city.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePath==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
            isSection3Taken = true;
        } else if (section_city.equals("0") && !isSection3Taken) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePathcity 0==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the banner image at 512×512 with a 1000 ms fade-in. A tap records a banner click for
     * this screen's key and section, then hands the link to MenuBannerUtils.
     */
    private void setBannerWebView(View view, ImageView imgv, String image, final String link, final String section) {
        if (mContext != null) {
            final RequestOptions glideOptions = new RequestOptions()
                    .override(512, 512)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            Glide.with(getApplicationContext()).load(image).apply(glideOptions).into(imgv);

            imgv.setAlpha(0f);
            imgv.animate().setDuration(1000).translationY(0).alpha(1.0f).setListener(null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseFlashSaleTracking(mContext.getResources().getString(R.string.ProjectDetailsActivityKey), section);
                    MenuBannerUtils.openWithUrl(mContext, link, loginUser, sessionManager);
                }
            });
        }
    }

    /**
     * Logs a banner click with the screen key and section number.
     */
    private void mFirebaseFlashSaleTracking(String categoryName, String section) {
        FlashSaleClickTracking fbTrk = new FlashSaleClickTracking(categoryName, section, sessionManager);
        fbTrk.doTrack();
    }

    /*----------- On Contacting ADvertisers-----*/

    public void getAdvertisersDetail(final String projectID) {
        // Asks for the project's multiseller advertisers and passes a 200 response to
        // getAdvertiserJsonResponse. Code 453 has no special branch here and falls through to the
        // response_desc message. It uses a 10 s timeout with Volley's default retry count and
        // backoff multiplier.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.listing-portal.example/apis/v1/Multiseller/get_advertisers_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseData) {
                        Timber.d("getAdvertisersDetails-%s", responseData);
                        try {
                            JSONObject response_result = new JSONObject(responseData);
                            String response_code = response_result.get("response_code").toString().trim();

                            if (response_code.equals("200")) {
                                getAdvertiserJsonResponse(response_result);
                            } else if (response_result.has("response_desc")) {
                                String response_desc = response_result.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException je) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("project_id", projectID);
                params.put("api_multiseller", "1");
                Timber.d("getAdvertisersDetail_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Creating Volley Request Headers.
                return getRequestHeader();
            }
        };

        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        postRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Splits the advertisers response into the all_advertiser list and the per-type entries, shows
     * the all list first when it is non-empty, and then builds the property-type spinner. An empty
     * data array hides the whole advertiser section.
     */
    private void getAdvertiserJsonResponse(JSONObject response_result) {
        try {
            // Advertisers details from data
            if (response_result.has("data")) {
                JSONArray advertiser_array = response_result.getJSONArray("data");
                if (advertiser_array.length() > 0) {
                    advertiser_layout.setVisibility(View.VISIBLE);
                    advertiser_label.setText(Html.fromHtml("<font color='#FF8F00'>Authorized </font>Advertiser"));
                    /*---------Get ALL ADVERTISER --------------*/
                    for (int k = 0; k < advertiser_array.length(); k++) {
                        JSONObject details = (JSONObject) advertiser_array.get(k);
                        // The entry holding all_advertiser is taken out of the array, so
                        // propTypeAdvertiserJArray keeps only entries with propertyTypeID and
                        // unitDetails.
                        if (details.has("all_advertiser")) {
                            allAdvertiserJArray = details.getJSONArray("all_advertiser");
                            //remove all_advertiser
                            advertiser_array.remove(k);
                        }
                    }
                    propTypeAdvertiserJArray = advertiser_array;
                    if (allAdvertiserJArray != null && allAdvertiserJArray.length() > 0) {
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                        setAllAdvertiserList("all", allAdvertiserJArray);
                    } else {
                        advertiser_unit_wrapper.setVisibility(View.VISIBLE);
                    }
                    setAdvertiserMenu(propTypeAdvertiserJArray);
                } else {
                    advertiser_layout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Shows the given advertisers with the tag "all" in place of a property type id. A null or
     * empty array produces an empty list rather than an error.
     */
    private void setAllAdvertiserList(String propertyTypeID, JSONArray advertisers_array) throws JSONException {
        List<JSONObject> data = new ArrayList<JSONObject>();
        if (advertisers_array != null && advertisers_array.length() > 0) {
            for (int i = 0; i < advertisers_array.length(); i++) {
                data.add((JSONObject) advertisers_array.get(i));
            }
        }
        Timber.d("setAdvertiserList: %s", data.toString());
        AdvertiserAdapter adapter = new AdvertiserAdapter(mContext, data, R.layout.recycler_item_advertiser, propertyTypeID, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        multiseller_recycler_view.setLayoutManager(layoutManager);
        multiseller_recycler_view.setItemAnimator(new DefaultItemAnimator());
        multiseller_recycler_view.setAdapter(adapter);
        adapter.notifyItemInserted(data.size() - 1);
    }

    /**
     * Builds the property-type spinner with "All" prepended, so IDs and names sit one position
     * after their index in the array. For example, entries with IDs "5" and "7" give the ID list
     * ["all", "5", "7"]. The spinner's initial position-0 selection redisplays the all list.
     */
    private void setAdvertiserMenu(final JSONArray advertiser_array_no_all) throws JSONException {
        Timber.d("advertiser_array_no_all : %s", advertiser_array_no_all);

        final List propTypeIDList = new ArrayList();
        final List propTypeNameList = new ArrayList();
        propTypeIDList.add("all");
        propTypeNameList.add("All");

        for (int i = 0; i < advertiser_array_no_all.length(); i++) {
            JSONObject details = (JSONObject) advertiser_array_no_all.get(i);
            String propertyTypeID = details.get("propertyTypeID").toString().trim();
            String propertyTypeName = details.get("propertyTypeName").toString().trim();

            propTypeIDList.add(propertyTypeID);
            propTypeNameList.add(basicValidations.capitalizeFirstAlpha(propertyTypeName));
        }

        //Populate the spinner
        ArrayAdapter<String> projAdapter = new ArrayAdapter<>(this, R.layout.layout_custom_spinner, propTypeNameList);
        /*Set Drop Down Layout*/
        projAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_advertiser_unit_label.setAdapter(projAdapter);

        //action for spinner item selection
        spinner_advertiser_unit_label.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String propertyTypeID = (String) propTypeIDList.get(position);
                String propertyTypeName = (String) propTypeNameList.get(position);

                try {
                    // "All" shows the all list again, "64" only hides the bedroom spinner and
                    // keeps the current list, and any other type opens its bedroom spinner.
                    if (propertyTypeID.equals("all")) { /*call manually for All*/
                        setAllAdvertiserList("all", allAdvertiserJArray);
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                    } else if (propertyTypeID.equals("64")) {
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                    } else {
                        advertiser_unit_wrapper.setVisibility(View.VISIBLE);
                        inflateAdertiserUnits(propertyTypeID, propertyTypeName, advertiser_array_no_all);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Finds the unitDetails of the chosen property type and fills the bedroom spinner. Raw counts
     * go into subTabValueList and labels into subTabLabelList at the same index, so a count of "3"
     * is labelled "3 BHK". Selecting an item lists that bedroom count's advertisers.
     */
    private void inflateAdertiserUnits(final String propertyTypeID, final String propTypeTag, JSONArray advertiser_array_no_all) throws JSONException {
        final List subTabLabelList = new ArrayList();
        final List subTabValueList = new ArrayList();

        JSONArray advertisers_array = null;
        int k = 0;
        for (k = 0; k < advertiser_array_no_all.length(); k++) {
            JSONObject details = (JSONObject) advertiser_array_no_all.get(k);
            String propertyTypeIDtemp = details.get("propertyTypeID").toString().trim();
            // find the unit details of the selected property type
            if (propertyTypeID.equalsIgnoreCase(propertyTypeIDtemp)) {
                advertisers_array = details.getJSONArray("unitDetails");
                break;
            }
        }
        //On Found - Set the Spinner
        if (advertisers_array.length() > 0) {
            for (int i = 0; i < advertisers_array.length(); i++) {

                JSONObject advertiser_det = (JSONObject) advertisers_array.get(i);
                String bedroomCount = advertiser_det.get("bedroomCount").toString().trim();

                subTabValueList.add(bedroomCount);
                subTabLabelList.add(bedroomCount + " BHK");
            }
        }

        Timber.d("subTabLabelList" + subTabValueList);
        //Populate the spinner
        ArrayAdapter<String> projAdapter = new ArrayAdapter<>(this, R.layout.layout_custom_spinner, subTabLabelList);
        /*Set Drop Down Layout*/
        projAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_advertiser_unit.setAdapter(projAdapter);
        //action for spinner item selection
        final JSONArray finalAdvertisers_array = advertisers_array;
        spinner_advertiser_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String bhkItem = (String) subTabValueList.get(position);
                try {
                    setAdvertiserList(propertyTypeID, propTypeTag, bhkItem, finalAdvertisers_array);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Finds the entry whose bedroomCount matches, case-insensitively, and shows its advertisers,
     * tagged with the property type id and name.
     */
    private void setAdvertiserList(final String propertyTypeID, final String propTypeTag, String bedroomCount, JSONArray advertisers_array) throws JSONException {
        JSONArray advertiserArray = null;
        int k = 0;
        for (k = 0; k < advertisers_array.length(); k++) {
            JSONObject details = (JSONObject) advertisers_array.get(k);
            String bhkCount = details.get("bedroomCount").toString().trim();
            // find the advertisers of the selected bedroom count
            if (bhkCount.equalsIgnoreCase(bedroomCount)) {
                advertiserArray = details.getJSONArray("advertisers");
                break;
            }
        }

        //On Found - Set the list
        List<JSONObject> data = new ArrayList<JSONObject>();
        if (advertiserArray.length() > 0 && advertiserArray != null) {
            for (int i = 0; i < advertiserArray.length(); i++) {
                data.add((JSONObject) advertiserArray.get(i));
            }
        }
        Timber.d("setAdvertiserList: %s", data.toString());
        AdvertiserAdapter adapter = new AdvertiserAdapter(mContext, data, R.layout.recycler_item_advertiser, propertyTypeID, propTypeTag, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        multiseller_recycler_view.setLayoutManager(layoutManager);
        multiseller_recycler_view.setItemAnimator(new DefaultItemAnimator());
        multiseller_recycler_view.setAdapter(adapter);
        adapter.notifyItemInserted(data.size() - 1);
    }

    /*-------------------------
     * Adapter Interface - calling
     * ----------------------------------*/
    @Override
    public void onAdvertiserContact(JSONObject detailsData, String action, String tabKey) {
        // Handles only the contactAdvertiser action, and only for advertiser data that carries
        // is_contacted. "1" fetches the advertiser's details for logged-in users. Otherwise the
        // contact form opens: plainly for the "all" tab, and for a result with action_contact set
        // for a property-type tab.
        if (action.equals("contactAdvertiser")) {
            //Check if already contacted?
            try {
                if (detailsData.has("is_contacted")) {
                    String isContact = detailsData.get("is_contacted").toString().trim();
                    if (isContact.equals("1")) {
                        if (loginUser != null) {
                            String userApiURL = "https://www.listing-portal.example/apis/v1/enquiry/get_enquiry_poster_detail";
                            getAdvertiserDetails(detailsData, userApiURL, false);
                        }

                    } else {//contact

                        if (detailsData != null) {
                            //Check for tabKey for All/builders
                            if (basicValidations.sanatizeString(tabKey) && tabKey.equalsIgnoreCase("all")) {
                                Intent contactBuilderIntent = new Intent(mContext, ContactBuilderActivity.class);
                                contactBuilderIntent.putExtra("object_details", detailsData.toString());
                                contactBuilderIntent.putExtra("page_name", "listing");
                                startActivity(contactBuilderIntent);
                            } else {
                                Intent contactBuilderIntent = new Intent(mContext, ContactBuilderActivity.class);
                                contactBuilderIntent.putExtra("object_details", detailsData.toString());
                                contactBuilderIntent.putExtra("page_name", "listing");
                                contactBuilderIntent.putExtra("action_contact", "contact_advertiser");
                                startActivityForResult(contactBuilderIntent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                            }

                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Fetches an advertiser's contact details and shows them in the success dialog, labelled with
     * the data's userTypeName. The request body uses the advertiser's type and objKey plus the
     * logged-in user's mobile, so callers check loginUser first.
     */
    public void getAdvertiserDetails(final JSONObject detailsData, String URL, final boolean isSiteVisit) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseData) {
                        Timber.d("getAdvertiserDetails: " + responseData);
                        try {
                            JSONObject response_result = new JSONObject(responseData);
                            String response_code = response_result.get("response_code").toString().trim();
                            if (response_code.equals("200")) { //Success detailed fetched

                                JSONObject objDetails = response_result.getJSONObject("data");
                                String userType = detailsData.get("userTypeName").toString().trim();

                                showSuccessDialog(objDetails, isSiteVisit, userType);
                            } else if (response_code.equals("453")) { //login failure
                                String response_desc = response_result.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (response_result.has("response_desc")) {
                                String response_desc = response_result.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException je) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                try {
                    String type = detailsData.get("type").toString().trim();
                    String objKey = detailsData.get("objKey").toString().trim();
                    params.put("object", type);
                    params.put("seeker_mobile", loginUser.getMobile());
                    params.put("obj_key", objKey);
                    Timber.d("get_enquiry_poster_details: " + params);

                } catch (JSONException je) {
                    je.printStackTrace();
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Creating Volley Request Headers.
                return getRequestHeader();
            }
        };

        postRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);

    }

    /**
     * Handles action buttons raised by listing adapters. Tag requestSiteVisit uses isSiteVisited
     * and tag getContacted uses isContacted: an existing "1" shows poster details to logged-in
     * users, and otherwise the matching form opens for a result. A null tag is only logged.
     */
    @Override
    public void onActionItemClick(JSONObject objectData, String tag) {

        Timber.d("onActionItemClick: " + objectData.toString());

        if (tag != null) {

            if (tag.equals("requestSiteVisit")) {
                try {
                    String isSiteVisited = objectData.get("isSiteVisited").toString().trim();
                    if (isSiteVisited.equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(objectData, "https://www.listing-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (objectData != null) {
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", objectData.toString());
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (tag.equals("getContacted")) {
                try {
                    String isContacted = objectData.get("isContacted").toString().trim();
                    if (isContacted.equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(objectData, "https://www.listing-portal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (objectData != null) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", objectData.toString());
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
     * Fetches the poster's contact details for a listed object and shows the success dialog, with
     * isSiteVisited choosing its variant. obj_key is propertyKey when type is "property" and
     * projectKey for any other type. The request reads loginUser's mobile, so callers check for a
     * logged-in user first.
     */
    public void getPosterDetails(JSONObject objectData, String url, boolean isSiteVisited) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String userTypeName = objectData.get("userTypeName").toString().trim();
                        showSuccessDialog(data, isSiteVisited, userTypeName);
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
                String objectType = null;
                String projectOrPropertyKey = null;
                try {
                    objectType = objectData.get("type").toString().trim();
                    projectOrPropertyKey =
                            objectType.equalsIgnoreCase("property") ? objectData.get("propertyKey").toString().trim() : objectData.get(
                                    "projectKey").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", projectOrPropertyKey);
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }

    /**
     * Same as getPosterDetails, but it adds video_call "1" to the request and shows the video-call
     * success dialog.
     */
    public void getVideoPosterDetails(JSONObject objectData, String url, boolean isSiteVisited) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String userTypeName = objectData.get("userTypeName").toString().trim();
                        showVideoCallSuccessDialog(data, isSiteVisited, userTypeName);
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
                String objectType = null;
                String projectOrPropertyKey = null;
                try {
                    objectType = objectData.get("type").toString().trim();
                    projectOrPropertyKey =
                            objectType.equalsIgnoreCase("property") ? objectData.get("propertyKey").toString().trim() : objectData.get(
                                    "projectKey").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", projectOrPropertyKey);
                params.put("video_call", "1");
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }

    /**
     * Same request as getPosterDetails with whatsapp "1" added. On 200 it opens a WhatsApp chat
     * with posterMobile when the app is installed; otherwise it shows a toast followed by the
     * ordinary success dialog.
     */
    public void getWhatsappPosterDetails(JSONObject objectData, String url, boolean isSiteVisited) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails:_whatsapp %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String userMobile = data.get("posterMobile").toString().trim();
                        if (isWhatsAppInstalled(mContext)) {
                            openWhatsApp(userMobile, objectData, "project");
                        } else {
                            Toast.makeText(mContext, "WhatsApp is not installed !", Toast.LENGTH_SHORT).show();
                            String userTypeName = objectData.get("userTypeName").toString().trim();
                            showSuccessDialog(data, isSiteVisited, userTypeName);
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
                String objectType = null;
                String projectOrPropertyKey = null;
                try {
                    objectType = objectData.get("type").toString().trim();
                    projectOrPropertyKey =
                            objectType.equalsIgnoreCase("property") ? objectData.get("propertyKey").toString().trim() : objectData.get(
                                    "projectKey").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", projectOrPropertyKey);
                params.put("whatsapp", "1");
                Timber.d("get_enquiry_poster_details_whatsapp: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }

    /**
     * Asks for read and write storage permission together. The brochure downloads only when both
     * are granted. Any permanent denial offers the app settings, and the rationale callback simply
     * continues the request.
     */
    private void requestStoragePermission(final String file_path) {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            saveBrochure(file_path);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void saveBrochure(String url) {
        String url_name = url.replace("https://", "");
        String[] array = url_name.split("/");
        int last_index = array.length;

        String file_name = array[last_index - 1];
        Uri download_uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(download_uri);
        request.setDescription("Download");
        request.setTitle(file_name);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Explains that the permission was denied and offers a shortcut to this app's system settings
     * page.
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
     * Opens this app's details page in the system settings, with request code 101.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Opens the offer form dialog with the offer data from the adapter.
     */
    @Override
    public void onOfferClick(JSONObject formDetails) {
        if (mContext != null) {
            showOfferDialog(mContext, formDetails);
        }
    }

    /**
     * After a successful site-visit, contact or WhatsApp form, a logged-in user gets this screen
     * relaunched from its own intent and the current instance finished, so the sections reload
     * with updated flags. The first two cases also refresh the seeker's stats. For WhatsApp, the
     * returned mobile and the data object inside object_details open the chat before finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                if (loginUser != null) {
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
                            String userMobile = data.getStringExtra("userMobile");
                            String objectData = data.getStringExtra("object_details");
                            JSONObject jsonObject = new JSONObject(objectData);
                            JSONObject objectDetails = jsonObject.getJSONObject("data");
                            openWhatsApp(userMobile, objectDetails, "project");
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
     * Opens the gallery for one unit image, adding the image type tag and its JSON to the usual
     * gallery extras.
     */
    @Override
    public void onProjUnitImageClick(JSONObject imageData, String tag) {
        Timber.d("imageType %s: ", tag);
        if (mContext != null) {
            Intent intent = new Intent(mContext, GalleryActivity.class);
            intent.putExtra("object_details", detailsResponse);
            intent.putExtra("project_key", objectKey);
            intent.putExtra("posted_by", postedBy);
            intent.putExtra("is_contacted", isContacted);
            intent.putExtra("project_unit_gallery_image_type", tag);
            intent.putExtra("project_unit_gallery_image_json_data", imageData.toString());
            startActivity(intent);
        }
    }

    @Override
    public void onShowMoreItemClick(String tag, String url) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reports the current screen, then dismisses a rating dialog that is still showing,
        // which also marks it as seen.
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    /**
     * Opens the advertiser list for the given projectID, when present and non-empty.
     */
    @Override
    public void onShowAdvertiserDialogInterface(JSONObject object) {
        try {
            if (object.has("projectID")) {
                String projectID = object.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectID)) {
                    Intent advertiser = new Intent(mContext, AdvertiserActivity.class);
                    advertiser.putExtra("project_id", projectID);
                    startActivity(advertiser);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the current screen name in analytics from the ProjectDetailsActivity string resource.
     */
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.ProjectDetailsActivity), null);
    }

    /**
     * Tracks the loaded project's details.
     */
    private void mFirebaseEntityTracking(JSONObject response_data) {
        new ProjectTracking(response_data, sessionManager).doTrack();
    }

    /**
     * The rating prompt is considered only while the server flag is "1" and the session still says
     * "0", meaning it has not been dismissed.
     */
    private void showFeedbackDialog() {
        if (sessionManager != null) {
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")
                    && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                feedbackDialogHandler();
            }
        }
    }

    /**
     * Reads the opening count and stores it plus one. The dialog is scheduled only when the count
     * read is exactly 3 and the current time is not past the stored time value. For example,
     * reading "3" stores "4" and schedules it; the next opening reads 4 and schedules nothing. The
     * delayed task skips the dialog when the activity is finishing.
     */
    private void feedbackDialogHandler() {
        long curr_time = Long.parseLong(sessionManager.getCurrentDate());
        int session_id = Integer.parseInt(sessionManager.getFeedbackDialogPropProjCount());
        sessionManager.setFeedbackDialogPropProjCount(String.valueOf(session_id + 1));

        if (session_id == 3) {
            if (System.currentTimeMillis() <= curr_time) {
                new Handler().postDelayed(new Runnable() {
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

    /*Open Rating Dialog*/
    public void openGooglePlayRatingDialog() {
        // Builds a non-cancelable dialog with a transparent background. Each button first hides
        // the dialog, which marks the prompt as seen, before rating in the store, opening the
        // feedback form, or just closing. The store page opens through the market scheme and falls
        // back to the web page when no app handles it.
        if (mContext != null) {
            if (feedbackDialog == null) {
                feedbackDialog = new Dialog(mContext);
            }
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);

            TextView gotoGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close = feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = feedbackDialog.findViewById(R.id.goto_feedback);

            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik" +
                                ".homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id" +
                                "=com.garvivik" +
                                ".homeseekerpropsearch")));
                    }
                }
            });

            gotoFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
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
     * Opens the in-app feedback form.
     */
    public void openFeedBackForm() {
        if (mContext != null) {
            Intent feedback = new Intent(mContext, FeedbackActivity.class);
            startActivity(feedback);
        }
    }

    /**
     * Marks the prompt as seen in the session only when the dialog is actually showing, then
     * dismisses it.
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                sessionManager.setFeedbackDialogSession("1");
                Timber.d("listing_page_feedback_onPause %s", "dialog_showing");
                feedbackDialog.dismiss();
            }
        }
    }

    /**
     * Tracks a tap on the feedback button.
     */
    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    /**
     * Tracks a tap on the rate-us button.
     */
    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }
}
