/*
 * Shows one property listing. A details request keyed by the property_key extra fills the header,
 * attribute grids, description, amenity and furnishing strips, locality stats, nearby listings and
 * the contact controls, and its success then starts a nearby-locality request; gallery, HSO
 * verified property and banner requests run beside it. Requests go through Volley with headers
 * from the base activity, and most reply handlers follow one pattern: code 200 fills views, 453
 * opens a login dialog, and anything else shows the server text or a generic error. The raw
 * details reply and the property key are kept in fields so later taps can pass them to gallery,
 * contact, site visit and report screens. Shortlist and viewed marks go to the server and, for
 * guests, also to local tables, while a delayed rating dialog may appear based on session
 * counters.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.adapter.DetailPageNearByLocalityRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.PDGridLayoutRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.AvailableUnitsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.GridAmenetiesRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.MasterDetailPageHorizontalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.VolleyCallback;
import com.garvivik.homeseekerpropsearch.core.VolleyUtils;
import com.garvivik.homeseekerpropsearch.model.ProjectModel;
import com.garvivik.homeseekerpropsearch.model.PropertyModel;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.model.ViewedObjectModel;
import com.garvivik.homeseekerpropsearch.tracking.FlashSaleClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.PropertyTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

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
 * Activity for one property's details page; the four interfaces let other components hand
 * shortlist toggles, site visit or contact actions, offer taps and advertiser requests back to
 * this screen. The bound view fields below are injected by ButterKnife.bind in onCreate and are
 * null before that call.
 */
public class PropertyDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface,
        ShortlistClickInterface, OfferClickInterface, AdvertiserDialogInterface {

    /**
     * The activity itself, used as the Context for intents, toasts, adapters, dialogs and the
     * request queue.
     */
    private Context mContext = PropertyDetailsActivity.this;

    /**
     * Collapsing header parts: the offset listener in setupBasicInfo swaps the toolbar title, and
     * cover_image receives the Glide-loaded cover.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.cover_image)
    ImageView cover_image;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.details_container)
    LinearLayout details_container;

    /**
     * Loading placeholders shown while the details request is in flight and hidden as soon as a
     * reply is delivered to onResponse.
     */
    @BindView(R.id.shimmer_cover_image)
    ShimmerFrameLayout shimmer_cover_image;
    @BindView(R.id.shimmer_details_card)
    ShimmerFrameLayout shimmer_details_card;

    /**
     * Three banner slots, each a frame plus its image; parseBannersData routes a banner to a slot
     * by its section value 1, 2 or 3.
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

    /**
     * Badge with the gallery photo count; it stays hidden until showImageCount finds at least one
     * image, and a tap on it opens GalleryActivity.
     */
    @BindView(R.id.gallery_count_wrapper)
    FrameLayout gallery_count_wrapper;
    @BindView(R.id.slider_image_count)
    TextView slider_image_count;
    @BindView(R.id.propd_name)
    TextView propd_name;
    @BindView(R.id.propd_posted_by)
    TextView propd_posted_by;
    @BindView(R.id.propd_user_company_name)
    TextView propd_user_company_name;
    @BindView(R.id.propd_key)
    TextView propd_key;
    @BindView(R.id.propd_address)
    TextView propd_address;
    @BindView(R.id.propd_price)
    TextView propd_price;
    /**
     * Shortlist toggle; shown only when the session's mongo status is on, and its checked state
     * comes from the server flag or the local shortlist table.
     */
    @BindView(R.id.checkbox_shortlisted)
    CheckBox checkbox_shortlisted;

    @BindView(R.id.propd_about_wrapper)
    LinearLayout propd_about_wrapper;
    @BindView(R.id.propd_about_text)
    TextView propd_about_text;
    /**
     * Used as a Read More / Read Less toggle rather than a form field; visible only when the
     * description is longer than 201 characters.
     */
    @BindView(R.id.show_more_about_us)
    CheckBox show_more_about_us;
    @BindView(R.id.prop_under_proj_title)
    TextView prop_under_proj_title;

    @BindView(R.id.propd_overview_card)
    LinearLayout propd_overview_card;
    @BindView(R.id.propd_overview_recycler_view)
    RecyclerView propd_overview_recycler_view;
    @BindView(R.id.overview_label)
    TextView overview_label;

    @BindView(R.id.propd_specification_card)
    CardView propd_specification_card;
    @BindView(R.id.propd_details_recycler_view)
    RecyclerView propd_details_recycler_view;
    @BindView(R.id.propd_details_wrapper)
    LinearLayout propd_details_wrapper;
    @BindView(R.id.pd_label_specification)
    TextView pd_label_specification;

    @BindView(R.id.propd_ameneties_wrapper)
    LinearLayout propd_ameneties_wrapper;
    @BindView(R.id.propd_ameneties_recycler_view)
    RecyclerView propd_ameneties_recycler_view;
    @BindView(R.id.ameneties_label)
    TextView ameneties_label;

    @BindView(R.id.propd_furnishing_wrapper)
    LinearLayout propd_furnishing_wrapper;
    @BindView(R.id.furnishing_label)
    TextView furnishing_label;
    @BindView(R.id.propd_furnishing_recycler_view)
    RecyclerView propd_furnishing_recycler_view;

    @BindView(R.id.propd_loc_avg_price)
    TextView propd_loc_avg_price;
    @BindView(R.id.propd_loc_rental_yield_price)
    TextView propd_loc_rental_yield_price;
    /**
     * BHK picker for locality rent; its items and the prices in bhkPriceDropdownArrList share
     * indexes.
     */
    @BindView(R.id.propd_bhk_dropdown)
    Spinner propd_bhk_dropdown;
    @BindView(R.id.propd_locality_stats_wrapper)
    LinearLayout propd_locality_stats_wrapper;
    @BindView(R.id.location_highlight_label)
    TextView location_highlight_label;

    @BindView(R.id.nearby_localities_wrapper)
    LinearLayout nearby_localities_wrapper;
    @BindView(R.id.nearby_loc_label)
    TextView nearby_loc_label;
    @BindView(R.id.detail_page_nearby_localities_recycler_view)
    RecyclerView detail_page_nearby_localities_recycler_view;

    @BindView(R.id.propd_nearby_listing_wrapper)
    LinearLayout propd_nearby_listing_wrapper;
    @BindView(R.id.propd_nearby_listing_label)
    TextView propd_nearby_listing_label;
    @BindView(R.id.loc_based_property_recycler_view)
    RecyclerView loc_based_property_recycler_view;

    @BindView(R.id.propd_other_proj_label)
    TextView propd_other_proj_label;
    @BindView(R.id.propd_avail_unit_wrapper)
    LinearLayout propd_avail_unit_wrapper;
    @BindView(R.id.propd_avail_unit_recycler_view)
    RecyclerView propd_avail_unit_recycler_view;

    @BindView(R.id.hso_verified_project_wrapper)
    LinearLayout hso_verified_project_wrapper;
    @BindView(R.id.hso_verified_project_label)
    TextView hso_verified_project_label;
    @BindView(R.id.hso_verified_projects_recycler_view)
    RecyclerView hso_verified_projects_recycler_view;

    @BindView(R.id.propd_get_direction_wrapper)
    LinearLayout propd_get_direction_wrapper;
    @BindView(R.id.propd_location_highlight_wrapper)
    LinearLayout propd_location_highlight_wrapper;

    @BindView(R.id.explore_locality_wrapper)
    LinearLayout explore_locality_wrapper;

    @BindView(R.id.report_detail_error)
    LinearLayout report_detail_error;

    @BindView(R.id.propd_attribute_wrapper)
    LinearLayout propd_attribute_wrapper;

    /**
     * These adapter fields are reassigned per section: pdGridLayoutRecyclerAdapter ends up holding
     * whichever grid was built last, and gridAmenetiesRecyclerAdapter holds the furnishing adapter
     * when both strips exist. Each RecyclerView keeps its own adapter through setAdapter, so the
     * field only matters right after assignment.
     */
    private AvailableUnitsRecyclerAdapter availableUnitsRecyclerAdapter;
    private PDGridLayoutRecyclerAdapter pdGridLayoutRecyclerAdapter;
    private GridAmenetiesRecyclerAdapter gridAmenetiesRecyclerAdapter;
    /**
     * Backing lists for the other-units, amenity and furnishing strips; they are only appended to
     * and are never cleared in this class, so a second fill on the same instance adds after the
     * first.
     */
    List<PropertyModel> otherAvailableUnitList = new ArrayList<>();
    List<ProjectModel> amenityDetailsList = new ArrayList<>();
    List<ProjectModel> furnishingDetailsList = new ArrayList<>();

    /**
     * Raw JSON rows handed unchanged to the horizontal adapters for nearby properties, HSO
     * verified properties and nearby localities.
     */
    List<JSONObject> nearByJList = new ArrayList<>();
    List<JSONObject> hsoVerifiedProjList = new ArrayList<>();
    List<JSONObject> nearByLocalityList = new ArrayList<>();
    /**
     * Parallel key and value lists: entry i of each Key list labels entry i of its Value list in
     * the two-column grids, so both must always be appended together.
     */
    ArrayList<String> overViewArrListKey = new ArrayList<>();
    ArrayList<String> overViewArrListValue = new ArrayList<>();
    ArrayList<String> propDetailArrListKey = new ArrayList<>();
    ArrayList<String> propDetailArrListValue = new ArrayList<>();
    /**
     * bhkDropdownArrList holds spinner labels such as 2 BHK or 1 RK, and bhkPriceDropdownArrList
     * the formatted rent at the same index.
     */
    ArrayList<String> bhkDropdownArrList = new ArrayList<>();
    ArrayList<String> bhkPriceDropdownArrList = new ArrayList<>();
    /**
     * Gallery images from the gallery reply; stays null until that reply arrives, which is what
     * gates the cover image tap.
     */
    JSONArray imageList = null;

    /**
     * Client id sent as client_id with shortlist requests; checkExtra sets it synchronously,
     * before any Volley reply can be delivered on the main thread.
     */
    String clientID = null;
    /**
     * objectKey holds the details reply's propertyKey and feeds the report error screen;
     * detailsResponse is the whole raw reply string, passed on as object_details. Both stay null
     * until a 200 details reply.
     */
    String objectKey = null, detailsResponse = null;
    /**
     * Each flag is set once a banner for the session city fills its slot, so a later banner with
     * cityID 0 for the same slot is skipped; the flags are never reset.
     */
    boolean isSection1Taken = false, isSection2Taken = false, isSection3Taken = false;

    @BindView(R.id.verified_badge_wrapper)
    FrameLayout verified_badge_wrapper;
    @BindView(R.id.verified_badge)
    TextView verified_badge;

    @BindView(R.id.post_your_req)
    Button post_your_req;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    /**
     * Filled from the details reply before setCoverImage runs; commercial selects the commercial
     * placeholder art, and the empty default selects the property art.
     */
    String parentPropertyType = "";
    /**
     * WhatsApp flag from the details reply, left at 0 when the reply has no isWhatsApp key; the
     * card's tap handler treats only 1 as WhatsApp-enabled.
     */
    String isWhatsApp = "0";

    @BindView(R.id.checkbox_share)
    ImageView checkbox_share;
    /**
     * Today's date as yyyy-MM-dd, written while a shortlist request builds its params and read
     * again by offlineShortlistAction when the reply arrives.
     */
    String shortlistDate;

    @BindView(R.id.detail_activity_bottom_navigation)
    AHBottomNavigation detailsBottomNavView;
    /**
     * Tab 0 is Request Site Visit and tab 1 is Contact; badges and the tab listener rely on these
     * same positions.
     */
    AHBottomNavigationItem bNavReqSiteVisit, bNavContactBuilder;

    @BindView(R.id.get_contacted_whatsapp)
    CardView get_contacted_whatsapp;

    /**
     * Sets up views and config, then starts the requests. setContentView must come before
     * ButterKnife.bind so the bound views exist, and bind must come before initConfig and every
     * other step that touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_details);
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        setToolbar(toolbar);
        // Starts the details, gallery and HSO requests for the property_key extra, or closes the
        // screen when the extra is missing.
        checkExtra();
        refreshActivity(swipeToRefresh);
        setupReportErrorActivity();
        initPostYourRequirement(post_your_req);
        // Banner request for this page and the session city, asking for images sized 512X150.
        getBanners("app_prop_details_page", sessionManager.getCitySession(), "512X150");
        triggerInAppMessage();
        mFirebaseScreenTracking();
        // Reads session counters and may schedule a delayed rating dialog, so it runs after the
        // rest of the setup.
        showFeedbackDialog();
    }

    /**
     * Logs a screen-view event under the PropertyDetailsActivityKey string.
     */
    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.PropertyDetailsActivityKey), sessionManager).doTrack();
    }

    /**
     * Lifts suppression and fires the prop_detail_inapp_msg event only when in-app messages are
     * currently suppressed; when they are not, no event is triggered here.
     */
    private void triggerInAppMessage() {
        if (FirebaseInAppMessaging.getInstance().areMessagesSuppressed()) {
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            FirebaseInAppMessaging.getInstance().triggerEvent("prop_detail_inapp_msg");
        }
    }

    /**
     * Hides the data-driven sections up front; each setup method shows its section only when the
     * reply has content for it.
     */
    private void initConfig() {
        propd_posted_by.setVisibility(View.GONE);
        propd_user_company_name.setVisibility(View.GONE);
        propd_overview_card.setVisibility(View.GONE);
        propd_specification_card.setVisibility(View.GONE);
        propd_ameneties_wrapper.setVisibility(View.GONE);
        propd_loc_avg_price.setVisibility(View.GONE);
        propd_locality_stats_wrapper.setVisibility(View.GONE);
        propd_nearby_listing_wrapper.setVisibility(View.GONE);
    }

    private void checkExtra() {
        if (getIntent().hasExtra("property_key")) {
            String propertyKey = getIntent().getStringExtra("property_key");
            getMasterDetails(propertyKey);
            getGalleryImages(propertyKey);

            clientID = sessionManager.getSessionGoogleClientID();
            String urlHSOProperty = "https://www.estate-listings.example/apis/v1/properties/get_hso_verified_properties";
            getHSOVerifiedProperty(propertyKey, urlHSOProperty);
        } else {
            // finish only schedules the close; the intent_from and feedback checks below still run
            // on this pass.
            finish();
        }

        // Screens opened with intent_from poster (any case) hide the site visit and contact bar.
        if (getIntent().hasExtra("intent_from") && getIntent().getStringExtra("intent_from").equalsIgnoreCase("poster")) {
            detailsBottomNavView.setVisibility(View.GONE);
        }
        // May schedule the rating dialog when the intent carries the feedback-return extra;
        // showFeedbackDialog can call this again, but both runs share the one feedbackDialog.
        checkExtraForFeedbackDialog();
    }

    // Details Data
    public void getMasterDetails(String propertyKey) {
        // The shimmers show until onResponse runs; the network error path only calls
        // showVolleyErrorResponse and does not hide them.
        shimmer_cover_image.setVisibility(View.VISIBLE);
        shimmer_details_card.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.estate-listings.example/apis/v1/properties/get_properties_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden on every delivered reply, before the response code is even
                        // checked.
                        shimmer_cover_image.setVisibility(View.GONE);
                        shimmer_details_card.setVisibility(View.GONE);
                        Timber.d("PROPERTY DETAILS RESPONSE" + response);

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The code is compared as a trimmed string, so a numeric 200 and a
                            // string "200" in the JSON both match.
                            String responseCode = jObj.get("response_code").toString().trim();

                            // The keys read directly below must exist, or the outer catch reports
                            // an invalid response; the setup calls after them mostly catch their
                            // own JSON errors, so a missing key there only hides or skips its own
                            // section.
                            if (responseCode.equals("200")) {
                                details_container.setVisibility(View.VISIBLE);

                                // Kept whole so gallery, contact, site visit and nearby-locality
                                // screens all get the same reply through object_details.
                                detailsResponse = response;
                                JSONObject dataJson = jObj.getJSONObject("data");
                                // The report-error screen gets this propertyKey, while shortlist
                                // and viewed requests use propertyID.
                                objectKey = dataJson.get("propertyKey").toString().trim();

                                String propertyCoverImage = dataJson.get("propertyCoverImage").toString().trim();
                                String propertyURL = dataJson.get("propertyURL").toString().trim();
                                String postedBy = dataJson.get("userTypeName").toString().trim();
                                String isContacted = dataJson.get("isContacted").toString().trim();
                                String isSiteVisited = dataJson.get("isSiteVisited").toString().trim();
                                // Optional keys: when absent, isWhatsApp keeps its 0 default and
                                // parentPropertyType keeps its previous value.
                                if (dataJson.has("isWhatsApp")) {
                                    isWhatsApp = dataJson.get("isWhatsApp").toString().trim();
                                }
                                // Must be read before setCoverImage below, which picks its
                                // placeholder art from this field.
                                if (dataJson.has("parentPropertyType")) {
                                    parentPropertyType = dataJson.get("parentPropertyType").toString().trim();
                                }

                                // Beyond that, the calls are largely independent; the bottom bar
                                // and WhatsApp card get the isContacted, isSiteVisited and
                                // isWhatsApp values read above.
                                shareDetails(propertyURL);
                                setViewedAction(dataJson);
                                shortProperty(dataJson);
                                setCoverImage(propertyCoverImage);
                                openGallery(detailsResponse, propertyKey, postedBy, isContacted);
                                setupBasicInfo(dataJson);
                                setupPropDetails(dataJson);
                                setupDescription(dataJson);
                                sendToExploreLocality(dataJson);
                                otherAvailableUnits(dataJson);
                                setAmeneties(dataJson);
                                setFurnishing(dataJson);
                                setLocationHighlight(dataJson);
                                setNearByListing(dataJson);
                                setupDetailsBottomNavigationView(dataJson, isContacted, isSiteVisited);
                                setWhatsAppEnquiry(dataJson, isWhatsApp, isContacted);
                                mFirebaseEntityTracking(dataJson);

                                // Requested only after a successful details reply, so
                                // detailsResponse is already set when setNearByLocality hands it
                                // to its adapter.
                                String urlNearByLoc = "https://www.estate-listings.example/apis/v1/properties/get_nearby_loc_prop_data";
                                getNearByLocalityStats(propertyKey, urlNearByLoc);
                            } else if (responseCode.equals("453")) {
                                String responseText = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseText);
                            } else if (jObj.has("response_desc")) {
                                String responseText = jObj.get("response_desc").toString().trim();
                                showErrorDialog(responseText);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            // Bad JSON, or a missing required key such as propertyKey or
                            // isSiteVisited, lands here.
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts go to the base activity's shared handler.
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as a form field; getRequestHeader supplies the headers from the base
                // activity.
                params.put("property_key", propertyKey);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // No Volley cache, so each open fetches fresh data. The policy gives a 10000 ms first
        // timeout and one retry; with multiplier 1.0 the retry waits 10000 + 10000 × 1.0 = 20000
        // ms.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Shows and initialises the shortlist toggle, then attaches its add or remove listener.
     */
    private void shortProperty(JSONObject dataJson) {
        // With no sessionManager or a mongo status other than on, the toggle is hidden and no
        // listener is attached.
        if (sessionManager == null || !sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            checkbox_shortlisted.setVisibility(View.GONE);
            return;
        }

        checkbox_shortlisted.setVisibility(View.VISIBLE);

        try {
            // isShortListed decides visibility; propertyID is the key looked up in the local
            // shortlist table.
            String isShortListed = dataJson.get("isShortListed").toString().trim();
            String objectKey = dataJson.get("propertyID").toString().trim();

            if (basicValidations.sanatizeString(isShortListed)) {
                checkbox_shortlisted.setVisibility(View.VISIBLE);

                // Signed-in users get the server flag (1 means checked); guests get checked only
                // when the local table has a row for this propertyID.
                if (loginUser != null) {
                    if (isShortListed.equalsIgnoreCase("1")) {
                        checkbox_shortlisted.setChecked(true);
                    } else {
                        checkbox_shortlisted.setChecked(false);
                    }
                } else {
                    ShortlistModel shortlistModel = dbShortlist.getShortlistByObjectID(objectKey);
                    if (shortlistModel != null) {
                        checkbox_shortlisted.setChecked(true);
                    } else {
                        checkbox_shortlisted.setChecked(false);
                    }
                }
            } else {
                checkbox_shortlisted.setVisibility(View.GONE);
            }

            // Attached after setChecked above, so restoring the initial state does not fire a
            // request; every later toggle logs tracking first and then posts to the sort or unsort
            // endpoint.
            checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mFirebaseSortlistedClickTracking("sort", dataJson);
                        String url = "https://www.estate-listings.example/apis/v1/journey/sort_element";
                        sortPropertyAction(dataJson, url, true);
                    } else {
                        mFirebaseSortlistedClickTracking("unsort", dataJson);
                        String url = "https://www.estate-listings.example/apis/v1/journey/unsort_element";
                        sortPropertyAction(dataJson, url, false);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void mFirebaseSortlistedClickTracking(String status, JSONObject dataJson) {
        new SortlistClickTracking(status, dataJson, sessionManager).doTrack();
    }

    /**
     * POSTs a shortlist add or remove for dataJson to the given endpoint; on 200 it shows a toast
     * and mirrors the change locally through offlineShortlistAction.
     */
    private void sortPropertyAction(JSONObject dataJson, String url, boolean isChecked) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();

                            // The toast wording depends on type: project gives the project text,
                            // any other value the property text; without a type key no toast
                            // shows, but the local update still runs.
                            if (responseCode.equals("200")) {
                                if (dataJson.has("type")) {
                                    String type = dataJson.get("type").toString().trim();
                                    if (type.equalsIgnoreCase("project")) {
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
                                offlineShortlistAction(dataJson, isChecked);
                            } else if (responseCode.equals("453")) {
                                String responseText = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseText);
                            } else if (jObj.has("response_desc")) {
                                String responseText = jObj.get("response_desc").toString().trim();
                                showErrorDialog(responseText);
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
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Reads go in order, so a missing key stops the reads there and leaves it and the
                // later values null in the map.
                String objectKey = null, title = null, url = null, type = null;

                try {
                    objectKey = dataJson.get("propertyID").toString().trim();
                    title = dataJson.get("propertyName").toString().trim();
                    url = dataJson.get("propertyURL").toString().trim();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // getParams runs before the reply can arrive, so shortlistDate is already set when
                // offlineShortlistAction reads it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = sdf.format(date);
                type = "Prop";

                Map<String, String> params = new HashMap<>();
                params.put("obj_id", objectKey);
                params.put("title", title);
                params.put("url", "https://www.estate-listings.example/" + url);
                params.put("dated", shortlistDate);
                params.put("object_type", type);
                params.put("client_id", clientID);
                // shortlist_status 1 is sent only for adds; an unsort request carries no status
                // field.
                if (isChecked) {
                    params.put("shortlist_status", "1");
                }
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
     * Mirrors a successful server change into the local shortlist table.
     */
    private void offlineShortlistAction(JSONObject dataJson, boolean isChecked) {
        String objectKey = null, title = null, url = null, objectType = null;

        try {
            // Each value falls back from the property field to the project field, so JSON for a
            // project item passed through onShortlistItemCheck also resolves.
            objectKey = dataJson.has("propertyID") ? dataJson.get("propertyID").toString().trim() : dataJson.get("projectID").toString().trim();
            title = dataJson.has("propertyName") ? dataJson.get("propertyName").toString().trim() : dataJson.get("projectName").toString().trim();
            url = dataJson.has("propertyURL") ? dataJson.get("propertyURL").toString().trim() : dataJson.get("link").toString().trim();
            if (dataJson.has("type")) {
                String type = dataJson.get("type").toString().trim();
                // objectType stays null when there is no type; project (any case) maps to Proj and
                // any other type to Prop.
                objectType = type.equalsIgnoreCase("project") ? "Proj" : "Prop";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Adds are stored locally only for guests, whose toggle state shortProperty reads from
        // that table; removals delete any local row for every user.
        if (isChecked) {
            if (loginUser == null) {
                saveSqliteShortlistDetails(objectKey, title, url, shortlistDate, objectType, sessionManager.getSessionGoogleClientID(), "1");
            }
        } else {
            removeSqliteShortlistDetails(objectKey);
        }
    }

    public void saveSqliteShortlistDetails(String objectKey, String title, String urlKey, String date, String objectType, String tokenID, String type) {
        ShortlistModel shortlistModel = new ShortlistModel(objectKey, title, urlKey, date, objectType, tokenID, type);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    /**
     * Deletes only when a row exists, so removing an absent key changes nothing.
     */
    public void removeSqliteShortlistDetails(String objectKey) {
        ShortlistModel shortlistModel = dbShortlist.getShortlistByObjectID(objectKey);
        if (shortlistModel != null) {
            dbShortlist.deleteShortlistByID(objectKey);
        }
    }

    /**
     * Same add and remove flow as the shortlist toggle, without the click tracking event.
     */
    @Override
    public void onShortlistItemCheck(JSONObject dataJson, boolean isChecked) {
        if (isChecked) {
            String url = "https://www.estate-listings.example/apis/v1/journey/sort_element";
            sortPropertyAction(dataJson, url, true);
        } else {
            String url = "https://www.estate-listings.example/apis/v1/journey/unsort_element";
            sortPropertyAction(dataJson, url, false);
        }
    }

    /**
     * Records that this property was viewed, only when the mongo session status is on.
     */
    private void setViewedAction(JSONObject dataJson) {
        if (sessionManager == null || !sessionManager.getSessionMongoStatus().equalsIgnoreCase("on"))
            return;

        try {
            String objectKey = dataJson.get("propertyID").toString().trim();
            String objectType = dataJson.get("type").toString().trim();
            String objectURL = dataJson.get("propertyURL").toString().trim();
            String objectTitle = dataJson.get("propertyName").toString().trim();
            String tokenID = sessionManager.getSessionGoogleClientID();
            String cityID = sessionManager.getCitySession();

            sendViewedFlagServer(objectKey, objectType, objectURL, objectTitle, tokenID, cityID);
            // Guests keep a local viewed row; for signed-in users any local row for this key is
            // removed.
            if (loginUser == null) {
                saveSqliteViewedDetails(objectKey, objectType, objectURL, objectTitle, tokenID, cityID);
            } else {
                removeSqliteViewedDetails(objectKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the viewed mark; codes 200 and 107 are silent, 453 asks for login, and any other code
     * shows an error.
     */
    private void sendViewedFlagServer(String objectKey, String objectType, String objectURL, String objectTitle, String tokenID, String cityID) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.estate-listings.example/apis/v1/analytics/save_view_object",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();

                            if (responseCode.equals("200")) {
                                // saved, nothing to show
                            } else if (responseCode.equals("453")) {
                                String responseText = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseText);
                            } else if (responseCode.equals("107")) {
                                // already recorded, nothing to show
                            } else {
                                if (jObj.has("response_desc")) {
                                    String responseText = jObj.get("response_desc").toString().trim();
                                    showErrorDialog(responseText);
                                } else {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("obj_id", objectKey);
                // obj_type is the fixed value propDet here; the URL is the site base joined with
                // objectURL.
                params.put("obj_type", "propDet");
                params.put("obj_url", "https://www.estate-listings.example/" + objectURL);
                params.put("obj_title", objectTitle);
                params.put("client_id", tokenID);
                params.put("city_id", cityID);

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

    public void saveSqliteViewedDetails(String objectKey, String objectType, String objectURL, String objectTitle, String tokenID, String cityID) {
        ViewedObjectModel viewedObjectModel = new ViewedObjectModel(objectKey, objectType, objectURL, objectTitle, tokenID, cityID);
        dbViewed.insertViewedDetails(viewedObjectModel);
    }

    /**
     * Deletes only when a viewed row exists for the key.
     */
    public void removeSqliteViewedDetails(String objectKey) {
        ViewedObjectModel viewedObjectModel = dbViewed.getViewedByObjectID(objectKey);
        if (viewedObjectModel != null) {
            dbViewed.deleteViewedByID(objectKey);
        }
    }

    /**
     * The share icon appears only when propertyURL passes sanatizeString; a tap opens the system
     * chooser with the full listing link as plain text.
     */
    private void shareDetails(String propertyURL) {
        if (basicValidations.sanatizeString(propertyURL)) {
            checkbox_share.setVisibility(View.VISIBLE);
            checkbox_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    String shareMessage = "https://www.estate-listings.example/" + propertyURL;
                    share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(share, "Share via"));
                }
            });
        } else {
            checkbox_share.setVisibility(View.GONE);
        }
    }

    /**
     * The count badge always opens the gallery. The cover image does so only once the gallery
     * response has filled imageList; until then a tap on it does nothing.
     */
    private void openGallery(String detailsResponse, String objectKey, String postedBy, String isContacted) {
        // The extras carry the raw details reply and property key, so GalleryActivity receives the
        // same data this screen got, plus the poster type and contacted flag.
        gallery_count_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    Intent intent = new Intent(mContext, GalleryActivity.class);
                    intent.putExtra("object_details", detailsResponse);
                    intent.putExtra("property_key", objectKey);
                    intent.putExtra("posted_by", postedBy);
                    intent.putExtra("is_contacted", isContacted);
                    startActivity(intent);
                }
            }
        });

        {
            cover_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null && imageList != null && imageList.length() > 0) {
                        Intent intent = new Intent(mContext, GalleryActivity.class);
                        intent.putExtra("object_details", detailsResponse);
                        intent.putExtra("property_key", objectKey);
                        intent.putExtra("posted_by", postedBy);
                        intent.putExtra("is_contacted", isContacted);
                        startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Fetches the property's image list in parallel with the details request; only the count badge
     * and imageList depend on it.
     */
    private void getGalleryImages(String propertyKey) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.estate-listings.example/apis/v1/galleries/get_property_gallery",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();

                            if (responseCode.equals("200")) {
                                // The full reply string is handed on and parsed again in
                                // showImageCount.
                                showImageCount(response);
                            } else if (responseCode.equals("453")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseDesc);
                            } else if (jObj.has("response_desc")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showErrorDialog(responseDesc);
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
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("property_key", propertyKey);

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
     * Loads the cover at source size, fitted inside the view, with Glide caching both the source
     * and the transformed image on disk; placeholder, error and null-URL fallback all use one
     * drawable chosen by property type.
     */
    private void setCoverImage(String propertyCoverImage) {
        if (mContext != null) {
            RequestOptions options;
            // commercial (any case) picks the commercial drawable; any other type, or an empty
            // one, picks the property drawable.
            if (basicValidations.sanatizeString(parentPropertyType)) {
                if (parentPropertyType.equalsIgnoreCase("commercial")) {
                    options = new RequestOptions()
                            .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                            .error(R.drawable.commercial_default_bg_sm_no_text)
                            .fallback(R.drawable.commercial_default_bg_sm_no_text);
                } else {
                    options =
                            new RequestOptions()
                                    .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.property_default_bg_no_text)
                                    .error(R.drawable.property_default_bg_no_text)
                                    .fallback(R.drawable.property_default_bg_no_text);
                }
            } else {
                options =
                        new RequestOptions()
                                .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.property_default_bg_no_text)
                                .error(R.drawable.property_default_bg_no_text)
                                .fallback(R.drawable.property_default_bg_no_text);
            }
            // Glide is bound to the application context, so this load is not tied to the
            // activity's lifecycle.
            Glide.with(getApplicationContext())
                    .load(propertyCoverImage)
                    .apply(options)
                    .into(cover_image);
            // Animation
            cover_image.setAlpha(0.0f);
            // The view starts fully transparent and fades to opaque over 1000 ms; translationY(0)
            // keeps it at its laid-out position.
            cover_image.animate().setDuration(1000).translationY(0).alpha(1.0f).setListener(null);
        }
    }

    /**
     * Reads data.property_images into imageList and shows its length on the badge, so 7 images
     * show 7; an empty array hides the badge, and a missing key leaves imageList unchanged.
     */
    private void showImageCount(String details) {
        try {
            JSONObject pObj = new JSONObject(details);
            JSONObject data = pObj.getJSONObject("data");
            imageList = data.getJSONArray("property_images");
            if (imageList.length() > 0) {
                gallery_count_wrapper.setVisibility(View.VISIBLE);
                slider_image_count.setText(String.valueOf(imageList.length()));
            } else {
                gallery_count_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Fills the title, price, verified badge, company name, key and address, and wires the
     * collapsing title and the company link.
     */
    private void setupBasicInfo(JSONObject dataJson) {
        try {
            final String propertyPrice = dataJson.get("formattedPrice").toString().trim();
            final String postedBy = dataJson.get("userTypeName").toString().trim();
            final String userUrlKey = dataJson.get("userUrlKey").toString().trim();
            final String propertyName = dataJson.get("propertyName").toString().trim();
            final String propertyKey = dataJson.get("propertyKey").toString().trim();

            final String purpose = dataJson.get("propertyPurpose").toString().trim();
            String projectName = dataJson.get("projectName").toString().trim();
            String companyName = dataJson.get("userCompanyName").toString().trim();
            String googleLocName = dataJson.get("googleLocName").toString().trim();
            String propertyAddress1 = dataJson.get("propertyAddress1").toString().trim();
            String propertyAddress2 = dataJson.get("propertyAddress2").toString().trim();
            String googleCityName = dataJson.get("googleCityName").toString().trim();
            final String userTypeName = dataJson.get("userTypeName").toString().trim();
            final String userTypeID = dataJson.get("userTypeID").toString().trim();

            // propertyType is the lowercased name part before the type word plus the type word,
            // then reformatted by formatRKBHKTitle for display.
            String propertyType = buildPropertyName(dataJson);
            String propertyTypes = basicValidations.formatRKBHKTitle(propertyType);

            String userVerified = "";
            if (dataJson.has("userVerified")) {
                userVerified = dataJson.get("userVerified").toString().trim();
            }
            String verifiedText = "";
            // When userVerified is yes, userTypeID 1 gives the HSO owner text, IDs 2, 3, 4 and 5
            // give Verified plus the type name, and any other ID gives no badge.
            if (basicValidations.sanatizeString(userVerified) && userVerified.equalsIgnoreCase("yes")) {
                if (userTypeID.equalsIgnoreCase("1")) {
                    verifiedText = "HSO Verified Owner";
                } else if (userTypeID.equalsIgnoreCase("2") || userTypeID.equalsIgnoreCase("4")) {
                    verifiedText = "Verified " + userTypeName;
                } else if (userTypeID.equalsIgnoreCase("3") || userTypeID.equalsIgnoreCase("5")) {
                    verifiedText = "Verified " + userTypeName;
                }
            }
            if (basicValidations.sanatizeString(verifiedText)) {
                verified_badge_wrapper.setVisibility(View.VISIBLE);
                verified_badge.setText(Html.fromHtml(verifiedText));
            } else {
                verified_badge_wrapper.setVisibility(View.GONE);
            }

            final String fPropertyName = propertyTypes;
            // Shows the short title only when the bar is nearly collapsed; isShow keeps the blank
            // title from being reset on every scroll frame.
            app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The total scroll range is read once on the first callback and reused after
                    // that.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 when expanded to minus the range when collapsed.
                    // With a range of 600, an offset of -500 gives 100, under 120, so the title
                    // shows; at -400 the sum is 200 and the blank title is set once.
                    if (scrollRange + verticalOffset < 120) {
                        if (!TextUtils.isEmpty(propertyName)) {
                            collapsingToolbarLayout.setTitle(fPropertyName);
                        } else {
                            collapsingToolbarLayout.setTitle("Property");
                        }
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle(" ");//careful there should a space between double quote otherwise it wont work
                        isShow = false;
                    }
                }
            });

            // Price text is the rupee sign plus formattedPrice exactly as the server sends it.
            propd_price.setText(AppConstants.RUPEE + " " + propertyPrice);
            if (!TextUtils.isEmpty(propertyName)) {
                propd_name.setVisibility(View.VISIBLE);

                // sell (any case) appends for Sale; any other non-empty purpose appends for Rent,
                // and an empty purpose appends nothing.
                if (basicValidations.sanatizeString(purpose)) {
                    if (purpose.equalsIgnoreCase("sell")) {
                        propertyTypes = propertyTypes + " for Sale";
                    } else {
                        propertyTypes = propertyTypes + " for Rent";
                    }
                }
                String fromattedPropName = "";
                // With a project name the title becomes the type text, its purpose suffix, in, and
                // the capitalised project name.
                if (basicValidations.sanatizeString(projectName)) {
                    fromattedPropName = propertyTypes + " in " + basicValidations.capitalizeFirstAlpha(projectName);
                } else {
                    fromattedPropName = propertyTypes;
                }
                propd_name.setText(Html.fromHtml(fromattedPropName));
            } else {
                propd_name.setVisibility(View.GONE);
            }

            // The by prefix is dropped when a verified badge is shown, since the badge sits beside
            // the name.
            if (basicValidations.sanatizeString(companyName)) {
                propd_user_company_name.setVisibility(View.VISIBLE);
                if (basicValidations.sanatizeString(verifiedText)) {
                    propd_user_company_name.setText(basicValidations.capitalizeFirstAlpha(companyName));
                } else {
                    propd_user_company_name.setText("by " + basicValidations.capitalizeFirstAlpha(companyName));
                }
            } else {
                propd_user_company_name.setVisibility(View.GONE);
            }

            // Opens the agent or builder page by userTypeName; any other poster type does nothing
            // on tap, and the listener is set even when the name is hidden.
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

            // The key is shown uppercased after the Property Id label.
            propd_key.setText("Property Id: " + propertyKey.toUpperCase());

            String propertyAddress = "";
            if (!TextUtils.isEmpty(propertyAddress1) && !TextUtils.isEmpty(propertyAddress2)) {
                propertyAddress = propertyAddress1 + ", " + propertyAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (!TextUtils.isEmpty(propertyAddress1) && TextUtils.isEmpty(propertyAddress2)) {
                propertyAddress = propertyAddress1 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(propertyAddress1) && !TextUtils.isEmpty(propertyAddress2)) {
                propertyAddress = propertyAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(propertyAddress1) && TextUtils.isEmpty(propertyAddress2)) {
                propertyAddress = googleLocName + ", " + googleCityName;
            }
            propd_address.setText(Html.fromHtml(propertyAddress));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the overview and details grids from property_attributes groups named overview and
     * details; other group names are ignored, and an empty array hides the whole attribute block.
     */
    private void setupPropDetails(JSONObject dataJson) {
        JSONArray attributeArray;

        try {
            attributeArray = dataJson.getJSONArray("property_attributes");
            if (attributeArray.length() > 0) {
                propd_attribute_wrapper.setVisibility(View.VISIBLE);
                for (int i = 0; i < attributeArray.length(); i++) {
                    JSONObject attributeObj = (JSONObject) attributeArray.get(i);
                    String attrGroupName = attributeObj.get("attrGroupName").toString().trim();
                    JSONArray attrList = attributeObj.getJSONArray("attrList");
                    // The overview card appears only when its group has rows; otherwise it stays
                    // hidden from initConfig.
                    if (attrGroupName.equals("overview") && attrList.length() > 0) {
                        propd_overview_card.setVisibility(View.VISIBLE);
                        overview_label.setText(Html.fromHtml("<font color='#FF8F00'>" + "Over" + "</font>" + "view"));

                        for (int j = 0; j < attrList.length(); j++) {
                            JSONObject attrOvObj = (JSONObject) attrList.get(j);
                            String overviewAttrName = attrOvObj.get("attrName").toString().trim();
                            String overviewAttrValue = attrOvObj.get("attrDetValue").toString().trim();
                            // Rows named furnishing are compared ignoring case and left out of the
                            // overview grid.
                            if (!overviewAttrName.equalsIgnoreCase("furnishing")) {
                                overViewArrListKey.add(overviewAttrName);
                                overViewArrListValue.add(overviewAttrValue);
                            }
                        }

                        // These three keys are required once an overview group has rows; a missing
                        // one throws and skips the rest of the method, including any details
                        // group.
                        String propertyCurrentStatus = dataJson.get("propertyCurrentStatus").toString().trim();
                        String propertyTypeID = dataJson.get("propertyTypeID").toString().trim();
                        String possessionDate = dataJson.get("possessionDate").toString().trim();
                        // A possession row is added unless propertyTypeID is empty or 64; current
                        // status wins over possession date, and with neither nothing is added.
                        if (!TextUtils.isEmpty(propertyTypeID) && !propertyTypeID.equals("64")) {
                            if (!TextUtils.isEmpty(propertyCurrentStatus)) {
                                overViewArrListKey.add("Possession Status");
                                overViewArrListValue.add(propertyCurrentStatus);
                            } else if (!TextUtils.isEmpty(possessionDate)) {
                                overViewArrListKey.add("Possession Date");
                                overViewArrListValue.add(possessionDate);
                            }
                        }

                        // Two-column grid; setAdapter already binds the full lists before
                        // notifyItemInserted runs on the last index.
                        pdGridLayoutRecyclerAdapter =
                                new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, overViewArrListKey, overViewArrListValue);
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                        propd_overview_recycler_view.setLayoutManager(mLayoutManager);
                        propd_overview_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        propd_overview_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                        pdGridLayoutRecyclerAdapter.notifyItemInserted(overViewArrListKey.size() - 1);
                    }

                    // A details group with no rows explicitly hides the specification card.
                    if (attrGroupName.equals("details")) {
                        if (attrList.length() > 0) {
                            propd_specification_card.setVisibility(View.VISIBLE);
                            pd_label_specification.setText(Html.fromHtml("<font color='#FF8F00'>" + "Property " + "</font>" + "Details"));
                            for (int j = 0; j < attrList.length(); j++) {
                                JSONObject attrOvObj = (JSONObject) attrList.get(j);
                                String detailsCardAttrName = attrOvObj.get("attrName").toString().trim();
                                String detailsCardAttrValue = attrOvObj.get("attrDetValue").toString().trim();
                                String detailsAttributeID = attrOvObj.get("attributeID").toString().trim();

                                // Rows with attributeID 249 are left out of the details grid.
                                if (!detailsAttributeID.equalsIgnoreCase("249")) {
                                    propDetailArrListKey.add(detailsCardAttrName);
                                    propDetailArrListValue.add(detailsCardAttrValue);
                                }
                            }
                            pdGridLayoutRecyclerAdapter =
                                    new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, propDetailArrListKey, propDetailArrListValue);
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_details_recycler_view.setLayoutManager(mLayoutManager);
                            propd_details_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_details_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(propDetailArrListKey.size() - 1);

                        } else {
                            propd_specification_card.setVisibility(View.GONE);
                        }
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
     * Shows the description with a 200-character preview when it is long; an empty description
     * hides the section.
     */
    private void setupDescription(JSONObject dataJson) {
        try {
            final String propertyDescription = dataJson.get("propertyDescription").toString().trim();

            if (basicValidations.sanatizeString(propertyDescription)) {
                propd_about_wrapper.setVisibility(View.VISIBLE);
                prop_under_proj_title.setText(Html.fromHtml("<font color='#FF8F00'>" + "Property " + "</font> Description"));

                // The preview applies only past 201 characters: a 250-character text shows its
                // first 200 plus ..., while a 201-character text shows in full with no toggle.
                if (propertyDescription.length() > 201) {
                    String minDescription = propertyDescription.substring(0, 200) + "...";
                    show_more_about_us.setVisibility(View.VISIBLE);
                    // The double fromHtml first turns escaped markup into markup, then renders it.
                    // For example, "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" and then a bold x.
                    propd_about_text.setText(Html.fromHtml(Html.fromHtml(minDescription).toString()));
                } else {
                    show_more_about_us.setVisibility(View.GONE);
                    propd_about_text.setText(Html.fromHtml(Html.fromHtml(propertyDescription).toString()));
                }

                // Checked expands to the full text and Read Less; unchecked goes back to the first
                // 200 characters, this time without the ... suffix.
                show_more_about_us.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            show_more_about_us.setText("Read Less");
                            propd_about_text.setText(Html.fromHtml(Html.fromHtml(propertyDescription).toString()));
                        } else {
                            String minDescription = propertyDescription.substring(0, 200);
                            show_more_about_us.setText("Read More");
                            propd_about_text.setText(Html.fromHtml(Html.fromHtml(minDescription).toString()));
                        }
                    }
                });
            } else {
                propd_about_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the lowercased name up to the first match of the type name, then a space, then the
     * type name.
     */
    private String buildPropertyName(JSONObject dataJson) throws JSONException {
        String propName = dataJson.get("propertyName").toString().trim().toLowerCase();
        String propertyTypeName = dataJson.get("propertyTypeName").toString().trim().toLowerCase();

        // split treats propertyTypeName as a regular expression. For name 3 bhk villa in town with
        // type villa, the parts are "3 bhk " and " in town", so the result is "3 bhk  villa" with
        // two spaces; when the type is absent, part 0 is the whole name and the type is appended.
        String[] nameParts = propName.split(propertyTypeName, -1);
        return nameParts[0] + " " + propertyTypeName;
    }

    /**
     * Lists other units from other_units in a horizontal strip; an empty array hides the strip.
     */
    private void otherAvailableUnits(JSONObject dataJson) {
        try {
            JSONArray other_units = dataJson.getJSONArray("other_units");
            if (other_units.length() > 0) {
                String labelProjName = "";
                // The label is set only when projectName exists: a non-empty name gives Other
                // Units in the name, an empty one gives Other Units; without the key the label
                // keeps its existing text.
                if (dataJson.has("projectName")) {
                    String projectName = dataJson.get("projectName").toString().trim();
                    if (basicValidations.sanatizeString(projectName)) {
                        labelProjName = "<font color='#FF8F00'>" + "Other Units in " + "</font>" + basicValidations.capitalizeFirstAlpha(projectName);
                        propd_other_proj_label.setText(Html.fromHtml(labelProjName));
                    } else {
                        labelProjName = "<font color='#FF8F00'>" + "Other " + "</font>" + "Units";
                        propd_other_proj_label.setText(Html.fromHtml(labelProjName));
                    }
                }
                propd_avail_unit_wrapper.setVisibility(View.VISIBLE);
                // Each row needs all six keys; one missing key stops the loop, leaving the strip
                // visible with no adapter set.
                for (int i = 0; i < other_units.length(); i++) {
                    JSONObject otherUnitJObj = (JSONObject) other_units.get(i);
                    String propertyKey = otherUnitJObj.get("propertyKey").toString().trim();
                    String propertyName = otherUnitJObj.get("propertyName").toString().trim();
                    String propertyPrice = otherUnitJObj.get("propertyPrice").toString().trim();
                    String priceOnReq = otherUnitJObj.get("priceOnReq").toString().trim();
                    String builtUpArea = otherUnitJObj.get("builtUpArea").toString().trim();
                    String propertyCoverImage = otherUnitJObj.get("propertyCoverImage").toString().trim();

                    PropertyModel propertyModel = new PropertyModel();
                    propertyModel.setPropertyKey(propertyKey);
                    propertyModel.setPropertyName(propertyName);
                    propertyModel.setPrice(propertyPrice);
                    propertyModel.setBuiltUpArea(builtUpArea);
                    propertyModel.setPriceOnReq(priceOnReq);
                    propertyModel.setPropCoverImage(propertyCoverImage);

                    otherAvailableUnitList.add(propertyModel);
                }
                // This adapter gets the base context, while the other strips get the activity.
                availableUnitsRecyclerAdapter =
                        new AvailableUnitsRecyclerAdapter(getBaseContext(), otherAvailableUnitList, R.layout.recycler_item_pdetail_available_unit);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                propd_avail_unit_recycler_view.setLayoutManager(mLayoutManager);
                propd_avail_unit_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_avail_unit_recycler_view.setHasFixedSize(true);
                propd_avail_unit_recycler_view.setAdapter(availableUnitsRecyclerAdapter);
                availableUnitsRecyclerAdapter.notifyItemInserted(otherAvailableUnitList.size() - 1);
            } else {
                propd_avail_unit_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each amenities row has attrClassName stored as the model's image and attrOptName as its
     * name, shown in a horizontal strip; an empty array hides it.
     */
    private void setAmeneties(JSONObject dataJson) {
        JSONArray amenitiesArray = null;
        try {
            amenitiesArray = dataJson.getJSONArray("amenities");
            if (amenitiesArray.length() > 0) {
                ameneties_label.setText(Html.fromHtml("<font color='#FF8F00'>" + "Ame" + "</font>" + "nities"));
                propd_ameneties_wrapper.setVisibility(View.VISIBLE);

                for (int i = 0; i < amenitiesArray.length(); i++) {
                    JSONObject amenitiesObj = (JSONObject) amenitiesArray.get(i);
                    String attrClassName = amenitiesObj.get("attrClassName").toString().trim();
                    String attrOptName = amenitiesObj.get("attrOptName").toString().trim();

                    ProjectModel projectModel = new ProjectModel();
                    projectModel.setAttributeImage(attrClassName);
                    projectModel.setAttributeName(attrOptName);
                    amenityDetailsList.add(projectModel);
                }

                gridAmenetiesRecyclerAdapter =
                        new GridAmenetiesRecyclerAdapter(mContext, R.layout.recycler_item_ameneties_layout, amenityDetailsList);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                propd_ameneties_recycler_view.setLayoutManager(mLayoutManager);
                propd_ameneties_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_ameneties_recycler_view.setHasFixedSize(true);
                propd_ameneties_recycler_view.setAdapter(gridAmenetiesRecyclerAdapter);
                // notifyDataSetChanged after setAdapter redraws the list that the adapter already
                // holds.
                gridAmenetiesRecyclerAdapter.notifyDataSetChanged();
            } else {
                propd_ameneties_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setAmeneties but for the optional furnishings key; a missing key or an empty array
     * hides the strip.
     */
    private void setFurnishing(JSONObject dataJson) {
        JSONArray furnishiungsArray = null;
        try {
            if (dataJson.has("furnishings")) {
                furnishiungsArray = dataJson.getJSONArray("furnishings");
                if (furnishiungsArray.length() > 0) {
                    furnishing_label.setText(Html.fromHtml("<font color='#FF8F00'>" + "Fur" + "</font>" + "nishing"));
                    propd_furnishing_wrapper.setVisibility(View.VISIBLE);

                    for (int i = 0; i < furnishiungsArray.length(); i++) {
                        JSONObject furnishingsObj = (JSONObject) furnishiungsArray.get(i);
                        String attrClassName = furnishingsObj.get("attrClassName").toString().trim();
                        String attrOptName = furnishingsObj.get("attrOptName").toString().trim();

                        ProjectModel projectModel = new ProjectModel();
                        projectModel.setAttributeImage(attrClassName);
                        projectModel.setAttributeName(attrOptName);
                        furnishingDetailsList.add(projectModel);
                    }

                    // Reuses the gridAmenetiesRecyclerAdapter field; the amenities RecyclerView
                    // keeps its own adapter, so only the field's reference changes.
                    gridAmenetiesRecyclerAdapter =
                            new GridAmenetiesRecyclerAdapter(mContext, R.layout.recycler_item_ameneties_layout, furnishingDetailsList);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                    propd_furnishing_recycler_view.setLayoutManager(mLayoutManager);
                    propd_furnishing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    propd_furnishing_recycler_view.setHasFixedSize(true);
                    propd_furnishing_recycler_view.setAdapter(gridAmenetiesRecyclerAdapter);
                    gridAmenetiesRecyclerAdapter.notifyDataSetChanged();
                } else {
                    propd_furnishing_wrapper.setVisibility(View.GONE);
                }
            } else {
                propd_furnishing_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the locality block: the About label, the average price per square foot, and a
     * BHK-to-average-rent picker from locality_data.
     */
    private void setLocationHighlight(JSONObject dataJson) {
        try {
            String googleLocName = dataJson.get("googleLocName").toString().trim();
            String locationHighlight = "<font color='#FF8F00'>" + "About " + "</font>" + googleLocName;
            location_highlight_label.setText(Html.fromHtml(locationHighlight));

            // locality_data, avgPSF and avgRent are required; a missing one ends the method,
            // leaving the later parts of this block hidden.
            JSONObject locality_data = dataJson.getJSONObject("locality_data");

            String avgPSF = locality_data.get("avgPSF").toString().trim();
            // An empty avgPSF hides the price text; otherwise it is shown big and bold above an
            // Average PSF caption.
            if (!TextUtils.isEmpty(avgPSF)) {
                propd_loc_avg_price.setVisibility(View.VISIBLE);

                // formatINR's result is used when it passes sanatizeString; otherwise the raw
                // value is shown after the rupee sign.
                String avgPSFText = basicValidations.formatINR(avgPSF);
                if (basicValidations.sanatizeString(avgPSFText)) {
                    avgPSFText = "<big><b>" + avgPSFText + "</b></big >/- <br/>" + "Average PSF ";
                    propd_loc_avg_price.setText(Html.fromHtml(avgPSFText));
                } else {
                    avgPSFText = "<big><b>" + AppConstants.RUPEE + " " + avgPSF + "</b></big >/- <br/>" + "Average PSF ";
                    propd_loc_avg_price.setText(Html.fromHtml(avgPSFText));
                }
            } else {
                propd_loc_avg_price.setVisibility(View.GONE);
            }

            // Each avgRent row adds one label and one price at the same index; room 2, price 25000
            // and no studio flag add 2 BHK with 25000 formatted by formatINR.
            JSONArray avgRent = locality_data.getJSONArray("avgRent");
            if (avgRent.length() > 0) {
                propd_locality_stats_wrapper.setVisibility(View.VISIBLE);

                for (int i = 0; i < avgRent.length(); i++) {
                    JSONObject avgRentObj = (JSONObject) avgRent.get(i);
                    String avgRental = avgRentObj.get("price").toString().trim();
                    String bhk = avgRentObj.get("room").toString().trim();
                    String is_studio_apartment = "";
                    if (avgRentObj.has("is_studio_apartment")) {
                        is_studio_apartment = avgRentObj.get("is_studio_apartment").toString().trim();
                    }

                    // is_studio_apartment equal to 1 labels the row RK instead of BHK.
                    if (basicValidations.sanatizeString(is_studio_apartment) && is_studio_apartment.equalsIgnoreCase("1")) {
                        bhkDropdownArrList.add(bhk + " RK");
                    } else {
                        bhkDropdownArrList.add(bhk + " BHK");
                    }
                    String avgRentalText = basicValidations.formatINR(avgRental);
                    if (basicValidations.sanatizeString(avgRentalText)) {
                        bhkPriceDropdownArrList.add(avgRentalText);
                    } else {
                        bhkPriceDropdownArrList.add(AppConstants.RUPEE + " " + avgRental);
                    }
                }

                // The spinner uses the platform's simple item layouts over the BHK labels.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, bhkDropdownArrList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                propd_bhk_dropdown.setAdapter(adapter);

                // The selected position indexes bhkPriceDropdownArrList, which lines up with the
                // labels; Android normally reports the initial selection too, so the first price
                // shows without a tap.
                propd_bhk_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        String avgRentalText = "<big><b>" + bhkPriceDropdownArrList.get(pos) + "</b></big >/- <br/>" + "Average rent " + " for";
                        propd_loc_rental_yield_price.setText(Html.fromHtml(avgRentalText));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // With no selection the first row's price is shown.
                        String avgRentalText = "<big><b>" + bhkPriceDropdownArrList.get(0) + "</b></big >/- <br/>" + "Average rent for";
                        propd_loc_rental_yield_price.setText(avgRentalText);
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
     * Fetches nearby localities for this property; only a 200 reply with nearby_object_data fills
     * the strip.
     */
    private void getNearByLocalityStats(String propertyKey, String urlNearByLoc) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlNearByLoc,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getNearByLocalityStats" + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();

                            if (responseCode.equals("200")) {
                                JSONObject dataJson = jObj.getJSONObject("data");
                                // A 200 reply without nearby_object_data leaves the locality strip
                                // as it was.
                                if (dataJson.has("nearby_object_data")) {
                                    JSONArray nearbyObjectsArray = dataJson.getJSONArray("nearby_object_data");
                                    setNearByLocality(nearbyObjectsArray);
                                }
                            } else if (responseCode.equals("453")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseDesc);
                            } else if (jObj.has("response_desc")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showErrorDialog(responseDesc);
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
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("property_key", propertyKey);

                Timber.d("getNearByLocalityStats_PARAM: " + params);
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
     * Appends each nearby locality row and shows them in a horizontal strip; an empty array hides
     * it.
     */
    private void setNearByLocality(JSONArray nearbyObjectsArray) {
        try {
            if (nearbyObjectsArray.length() > 0) {
                nearby_localities_wrapper.setVisibility(View.VISIBLE);
                nearby_loc_label.setText(Html.fromHtml("<font color='#FF8F00'>" + "Nearby " + "</font> Locality"));
                for (int i = 0; i < nearbyObjectsArray.length(); i++) {
                    JSONObject nearByJObj = (JSONObject) nearbyObjectsArray.get(i);
                    nearByLocalityList.add(nearByJObj);
                }

                // Besides the rows, the adapter receives the raw details reply.
                DetailPageNearByLocalityRecyclerAdapter localitiRecyclerAdapter =
                        new DetailPageNearByLocalityRecyclerAdapter(mContext, nearByLocalityList, R.layout.recycler_item_details_nearby_locality, detailsResponse);
                RecyclerView.LayoutManager mLayoutManager
                        = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                detail_page_nearby_localities_recycler_view.setLayoutManager(mLayoutManager);
                detail_page_nearby_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
                detail_page_nearby_localities_recycler_view.setAdapter(localitiRecyclerAdapter);
                localitiRecyclerAdapter.notifyItemInserted(nearByLocalityList.size() - 1);
            } else {
                nearby_localities_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches HSO verified properties for this property at the given URL, in parallel with the
     * details request.
     */
    private void getHSOVerifiedProperty(String propertyKey, String urlNearByLoc) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlNearByLoc,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getHSOVerifiedProperty" + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();

                            if (responseCode.equals("200")) {
                                // On 200 the whole reply goes on, and setHSOVerifiedListing reads
                                // its data array.
                                setHSOVerifiedListing(jObj);
                            } else if (responseCode.equals("453")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseDesc);
                            } else if (jObj.has("response_desc")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showErrorDialog(responseDesc);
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
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("property_key", propertyKey);

                Timber.d("getHSOVerifiedProperty_PARAM: " + params);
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
     * Reads the reply's data array and passes its rows unchanged to the shared horizontal adapter;
     * an empty array hides the section.
     */
    private void setHSOVerifiedListing(JSONObject jObj) {
        try {
            JSONArray jArray = jObj.getJSONArray("data");
            if (jArray.length() > 0) {
                hso_verified_project_wrapper.setVisibility(View.VISIBLE);
                hso_verified_project_label.setText(Html.fromHtml("<font color='#FF8F00'>" + "HSO Verified" + "</font>" + " Properties"));
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject nearByJObj = (JSONObject) jArray.get(i);
                    hsoVerifiedProjList.add(nearByJObj);
                }

                MasterDetailPageHorizontalRecyclerAdapter hsoRecyclerAdapter =
                        new MasterDetailPageHorizontalRecyclerAdapter(mContext, hsoVerifiedProjList);
                RecyclerView.LayoutManager mLayoutManager
                        = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                hso_verified_projects_recycler_view.setLayoutManager(mLayoutManager);
                hso_verified_projects_recycler_view.setItemAnimator(new DefaultItemAnimator());
                hso_verified_projects_recycler_view.setAdapter(hsoRecyclerAdapter);
                hsoRecyclerAdapter.notifyDataSetChanged();
            } else {
                hso_verified_project_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows nearby_properties in a horizontal strip through the same adapter class as the HSO
     * list; an empty array hides it.
     */
    private void setNearByListing(JSONObject dataJson) {
        JSONArray nearbyPropertiesArray = null;
        try {
            // googleLocName is read first, so if it is missing the method stops before
            // nearby_properties is looked at.
            String googleLocName = dataJson.get("googleLocName").toString().trim();
            nearbyPropertiesArray = dataJson.getJSONArray("nearby_properties");

            if (nearbyPropertiesArray.length() > 0) {
                propd_nearby_listing_wrapper.setVisibility(View.VISIBLE);
                propd_nearby_listing_label.setText(Html.fromHtml("<font color='#FF8F00'>" + "Nearby" + "</font>" + " Properties"));

                for (int i = 0; i < nearbyPropertiesArray.length(); i++) {
                    JSONObject nearByJObj = (JSONObject) nearbyPropertiesArray.get(i);
                    nearByJList.add(nearByJObj);
                }

                MasterDetailPageHorizontalRecyclerAdapter nearByRecyclerAdapter =
                        new MasterDetailPageHorizontalRecyclerAdapter(mContext, nearByJList);
                RecyclerView.LayoutManager mLayoutManager
                        = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                loc_based_property_recycler_view.setLayoutManager(mLayoutManager);
                loc_based_property_recycler_view.setItemAnimator(new DefaultItemAnimator());
                loc_based_property_recycler_view.setAdapter(nearByRecyclerAdapter);
                nearByRecyclerAdapter.notifyDataSetChanged();
            } else {
                propd_nearby_listing_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * objectKey is read at tap time, so a tap before the details reply arrives sends a null key.
     */
    private void setupReportErrorActivity() {
        report_detail_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReportDetailsError.class);
                intent.putExtra("object_type", "Property");
                intent.putExtra("object_key", objectKey);
                startActivity(intent);
            }
        });
    }

    /**
     * Decides from the session's map flag whether the locality and directions blocks show, and
     * what a tap on either one opens.
     */
    private void sendToExploreLocality(final JSONObject dataJson) {
        try {
            final String lat = dataJson.get("propertyLatitude").toString().trim();
            final String longi = dataJson.get("propertyLongitude").toString().trim();
            final String explore_locality_status = sessionManager.getGoogleMapFlag();
            final String name = dataJson.get("propertyName").toString().trim();
            final String objectID = dataJson.get("propertyID").toString().trim();
            final String cityName = dataJson.get("googleCityName").toString().trim();

            // Flag 1 shows both blocks without checking coordinates. The parseInt half also
            // accepts forms such as 01, which the string comparison misses.
            if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                propd_get_direction_wrapper.setVisibility(View.VISIBLE);
                propd_location_highlight_wrapper.setVisibility(View.VISIBLE);
            } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                // Flag 2 shows the blocks only when both coordinates are non-empty.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longi)) {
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

            // On tap, tracking runs first; then flag 1 opens ExploreLocalityActivity with the
            // details JSON, flag 2 opens a map directions link to lat,long, and any other flag
            // hides both blocks.
            explore_locality_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseMapClickTracking(name, objectID, cityName);

                    if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                        Intent intent = new Intent(mContext, ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", dataJson.toString());
                        startActivity(intent);

                    } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + longi));
                        startActivity(intent);
                    } else {
                        propd_get_direction_wrapper.setVisibility(View.GONE);
                        propd_location_highlight_wrapper.setVisibility(View.GONE);
                    }
                }
            });

            // Same tap behaviour as the explore block above.
            propd_get_direction_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseMapClickTracking(name, objectID, cityName);

                    if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                        Intent intent = new Intent(mContext, ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", dataJson.toString());
                        startActivity(intent);

                    } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + longi));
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

    private void mFirebaseMapClickTracking(String name, String objectID, String cityName) {
        new MapClickTracking(name, objectID, cityName, sessionManager).doTrack();
    }

    /**
     * The card shows when isWhatsApp passes sanatizeString; the tap handler then checks the flag
     * values separately.
     */
    private void setWhatsAppEnquiry(final JSONObject dataJson, final String isWhatsApp, final String isContacted) {
        if (basicValidations.sanatizeString(isWhatsApp)) {
            get_contacted_whatsapp.setVisibility(View.VISIBLE);
        } else {
            get_contacted_whatsapp.setVisibility(View.GONE);
        }

        // Branch order is WhatsApp flag 1, then contacted flag 1; both fetch the poster number
        // only for a signed-in user and do nothing for a guest. Otherwise the contact form opens
        // for a result, with whatsapp set to 1.
        get_contacted_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // whatsapp click
                if (basicValidations.sanatizeString(isWhatsApp) && isWhatsApp.equalsIgnoreCase("1")) {
                    if (loginUser != null) {
                        String url = "https://www.estate-listings.example/apis/v1/enquiry/get_enquiry_poster_detail";
                        getWhatsappPosterDetails(dataJson, url, false);
                    }
                } else if (basicValidations.sanatizeString(isContacted) && isContacted.equalsIgnoreCase("1")) {
                    if (loginUser != null) {
                        String url = "https://www.estate-listings.example/apis/v1/enquiry/get_enquiry_poster_detail";
                        getWhatsappPosterDetails(dataJson, url, false);
                    }
                } else {
                    // Needs the details reply; the form's result comes back under
                    // REQUEST_CODE_CONTACT_WHATSAPP in onActivityResult.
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
     * Styles the bottom bar, adds the two tabs, and routes taps either to the poster lookup or to
     * the request screens.
     */
    private void setupDetailsBottomNavigationView(final JSONObject detailsData, final String isContacted, final String isSiteVisited) {
        detailsBottomNavView.setDefaultBackgroundColor(getResources().getColor(R.color.grey_200));
        detailsBottomNavView.setAccentColor(getResources().getColor(R.color.colorAccent));
        detailsBottomNavView.setInactiveColor(getResources().getColor(R.color.colorBottomNavigationInactive));
        detailsBottomNavView.setForceTint(true);
        detailsBottomNavView.setTranslucentNavigationEnabled(true);
        detailsBottomNavView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        detailsBottomNavView.setCurrentItem(-1);

        // If userTypeName is missing, the items are not built and both stay null when they are
        // added below.
        try {
            String userTypeName = detailsData.get("userTypeName").toString().trim();
            String contactTitle = "Contact " + userTypeName;
            bNavContactBuilder = new AHBottomNavigationItem(contactTitle, R.drawable.nav_contact);
            bNavReqSiteVisit = new AHBottomNavigationItem("Request Site Visit", R.drawable.nav_site_visit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adding order fixes the positions: site visit is 0 and contact is 1.
        detailsBottomNavView.addItem(bNavReqSiteVisit);
        detailsBottomNavView.addItem(bNavContactBuilder);

        // Badges mark past actions: contacted on the contact tab, site visted on the site visit
        // tab.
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
                    .setText("site visted")
                    .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .build();
            detailsBottomNavView.setNotification(notification, 0);
        }

        // Set listeners
        detailsBottomNavView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A tap on an action already done shows the poster's details instead, only for a
                // signed-in user; otherwise the matching request screen opens with the raw details
                // reply, or an error shows if there is none.
                switch (position) {
                    case 0: // REQUEST SITE VISIT
                        if (isSiteVisited.equals("1")) {
                            if (loginUser != null) getPosterDetails(detailsData,
                                    "https://www.estate-listings.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        } else if (!TextUtils.isEmpty(detailsResponse)) {
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", detailsResponse);
                            intent.putExtra("page_name", "details");
                            startActivity(intent);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                        break;

                    case 1: //CONTACT BUILDER
                        if (isContacted.equals("1")) {
                            if (loginUser != null) getPosterDetails(detailsData,
                                    "https://www.estate-listings.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        } else if (!TextUtils.isEmpty(detailsResponse)) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", detailsResponse);
                            intent.putExtra("page_name", "details");
                            startActivity(intent);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                        break;
                }
                // Returning true tells the bar the selection is handled.
                return true;
            }
        });
    }

    /**
     * Fetches banners through VolleyUtils with its own header map rather than getRequestHeader;
     * the authorization token is added only for a signed-in user.
     */
    public void getBanners(final String page, final String cityID, final String imageSize) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        params.put("page", page);
        params.put("city_id", cityID);
        params.put("size", imageSize);

        headers.put("source", "api");
        headers.put("from", "hs_app");
        headers.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            headers.put("authorization", loginUser.getToken());
        }

        VolleyUtils.getApiResponse(mContext, Request.Method.POST, "https://www.estate-listings.example/apis/v1/banner/get_banner", params, headers, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String responseCode = jObj.get("response_code").toString().trim();
                    // Here 453 is not special: it falls to response_desc or the generic error like
                    // any other non-200 code.
                    if (responseCode.equals("200")) {
                        getBannerResonse(jObj);
                    } else if (jObj.has("response_desc")) {
                        String responseText = jObj.get("response_desc").toString().trim();
                        showErrorDialog(responseText);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException jsonException) {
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
     * Keeps only banners whose type is app and whose page is app_prop_details_page, in array
     * order; that order matters for the slot rules in the setBannerSection methods.
     */
    private void getBannerResonse(JSONObject jObj) {
        if (jObj.has("data")) {
            try {
                JSONArray jsonArray = jObj.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject bannerObj = (JSONObject) jsonArray.get(i);
                        if (bannerObj.has("type")) {
                            String type = bannerObj.get("type").toString().trim();
                            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("app")) {
                                if (bannerObj.has("page")) {
                                    String pageName = bannerObj.get("page").toString().trim();
                                    if (!TextUtils.isEmpty(pageName) && pageName.equalsIgnoreCase("app_prop_details_page")) {
                                        parseBannersData(bannerObj);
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
     * Only banners with status active reach a slot; section 1, 2 or 3 picks the slot, and any
     * other section is dropped.
     */
    private void parseBannersData(JSONObject bannerObj) {
        try {
            // All five keys are required; a missing one drops only this banner.
            String section = bannerObj.get("section").toString().trim();
            String imagePath = bannerObj.get("imagePath").toString().trim();
            String url = bannerObj.get("url").toString().trim();
            String cityID = bannerObj.get("cityID").toString().trim();
            String status = bannerObj.get("status").toString().trim();

            if (basicValidations.sanatizeString(status) && status.equalsIgnoreCase("active")) {
                if (section.equalsIgnoreCase("1")) {
                    setBannerSection1(cityID, imagePath, url, banner_section_1, banner_section_1_image, section);
                }
                if (section.equalsIgnoreCase("2")) {
                    setBannerSection2(cityID, imagePath, url, banner_section_2, banner_section_2_image, section);
                }
                if (section.equalsIgnoreCase("3")) {
                    setBannerSection3(cityID, imagePath, url, banner_section_3, banner_section_3_image, section);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A banner for the session city always claims the slot, even when its image path cannot be
     * used and the slot is hidden; a cityID 0 banner is used only while no city banner has claimed
     * it. For cityID 0 then the session city, both section 1, the first shows and is then
     * replaced; in reverse order the cityID 0 banner is skipped.
     */
    private void setBannerSection1(String cityID, String imagePath, String url, View banner_section_1, ImageView banner_section_1_image, final String section) {
        if (cityID.equals(sessionManager.getCitySession())) {
            // Only non-empty paths starting with http are loaded.
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                banner_section_1.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_1, banner_section_1_image, imagePath, url, section);
            } else {
                banner_section_1.setVisibility(View.GONE);
            }
            isSection1Taken = true;
        } else if (cityID.equals("0")) {
            if (!isSection1Taken) {
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    banner_section_1.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_1, banner_section_1_image, imagePath, url, section);
                } else {
                    banner_section_1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rules as setBannerSection1, tracked by isSection2Taken.
     */
    private void setBannerSection2(String cityID, String imagePath, String url, View banner_section_2, ImageView banner_section_2_image, final String section) {
        if (cityID.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                banner_section_2.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_2, banner_section_2_image, imagePath, url, section);
            } else {
                banner_section_2.setVisibility(View.GONE);
            }
            isSection2Taken = true;
        } else if (cityID.equals("0")) {
            if (!isSection2Taken) {
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    banner_section_2.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_2, banner_section_2_image, imagePath, url, section);
                } else {
                    banner_section_2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rules as setBannerSection1, tracked by isSection3Taken.
     */
    private void setBannerSection3(String cityID, String imagePath, String url, View banner_section_3, ImageView banner_section_3_image, final String section) {
        if (cityID.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                banner_section_3.setVisibility(View.VISIBLE);
                setBannerWebView(banner_section_3, banner_section_3_image, imagePath, url, section);
            } else {
                banner_section_3.setVisibility(View.GONE);
            }
            isSection3Taken = true;
        } else if (cityID.equals("0")) {
            if (!isSection3Taken) {
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    banner_section_3.setVisibility(View.VISIBLE);
                    setBannerWebView(banner_section_3, banner_section_3_image, imagePath, url, section);
                } else {
                    banner_section_3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads the banner image with the same Glide options and fade as the property cover, and makes
     * the whole slot open the banner url through MenuBannerUtils.
     */
    private void setBannerWebView(View banner_section, ImageView bannerImage, String imagePath, final String url, final String section) {
        if (mContext != null) {
            RequestOptions options =
                    new RequestOptions()
                            .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.property_default_bg_no_text)
                            .error(R.drawable.property_default_bg_no_text)
                            .fallback(R.drawable.property_default_bg_no_text);

            Glide.with(getApplicationContext())
                    .load(imagePath)
                    .apply(options)
                    .into(bannerImage);
            // Animation
            bannerImage.setAlpha(0.0f);
            bannerImage.animate().setDuration(1000).translationY(0).alpha(1.0f).setListener(null);

            // The tap is logged with the screen key and slot number before the url opens.
            banner_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String screenName = mContext.getResources().getString(R.string.PropertyDetailsActivityKey);
                    mFirebaseFlashSaleTracking(screenName, section);
                    MenuBannerUtils.openWithUrl(mContext, url, loginUser, sessionManager);
                }
            });
        }

    }

    private void mFirebaseFlashSaleTracking(String screenName, String bannerSection) {
        new FlashSaleClickTracking(screenName, bannerSection, sessionManager).doTrack();
    }

    /**
     * Handles requestSiteVisit and getContacted actions sent with an item's JSON; any other
     * status, or a null one, is ignored.
     */
    @Override
    public void onActionItemClick(JSONObject dataJson, String status) {
        if (status != null) {
            if (status.equals("requestSiteVisit")) {
                try {
                    String isSiteVisited = dataJson.get("isSiteVisited").toString().trim();
                    // An action already done fetches poster details for a signed-in user;
                    // otherwise the form opens with page_name listing, and its result comes back
                    // through onActivityResult.
                    if (isSiteVisited.equals("1")) {
                        if (loginUser != null)
                            getPosterDetails(dataJson, "https://www.estate-listings.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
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
            } else if (status.equals("getContacted")) {
                try {
                    String isContacted = dataJson.get("isContacted").toString().trim();
                    if (isContacted.equals("1")) {
                        if (loginUser != null)
                            getPosterDetails(dataJson, "https://www.estate-listings.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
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
        }
    }

    /**
     * Looks up the poster of a property or project for the signed-in seeker and shows it in the
     * success dialog. Callers must check loginUser first, as every caller in this class does,
     * since getParams reads its mobile number.
     */
    public void getPosterDetails(final JSONObject dataJson, String url, final boolean isFromSiteVisit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();

                            if (responseCode.equals("200")) {
                                JSONObject posterJson = jObj.getJSONObject("data");
                                String userTypeName = dataJson.get("userTypeName").toString().trim();
                                // userTypeName comes from the caller's JSON, not from the reply;
                                // if it is missing, the outer catch reports an invalid response.
                                showSuccessDialog(posterJson, isFromSiteVisit, userTypeName);
                            } else if (responseCode.equals("453")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseDesc);
                            } else if (jObj.has("response_desc")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showErrorDialog(responseDesc);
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
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                String objectType = null, objectKey = null;
                try {
                    objectType = dataJson.get("type").toString().trim();
                    // type property (any case) selects propertyKey, and any other type selects
                    // projectKey; if type is missing, both values stay null.
                    objectKey = objectType.equalsIgnoreCase("property") ? dataJson.get("propertyKey").toString().trim() : dataJson.get("projectKey").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objectKey);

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
     * Same lookup as getPosterDetails plus whatsapp 1; on 200 it opens a chat with posterMobile,
     * or, without WhatsApp installed, shows a toast and the usual success dialog.
     */
    public void getWhatsappPosterDetails(final JSONObject dataJson, String url, final boolean isFromSiteVisit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails:_whatsapp " + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();

                            if (responseCode.equals("200")) {
                                JSONObject posterJson = jObj.getJSONObject("data");
                                String mobileNumber = posterJson.get("posterMobile").toString().trim();
                                // isWhatsAppInstalled and openWhatsApp come from the base
                                // activity; the object type passed is fixed as property.
                                if (isWhatsAppInstalled(mContext)) {
                                    openWhatsApp(mobileNumber, dataJson, "property");
                                } else {
                                    Toast.makeText(mContext, "WhatsApp is not installed !", Toast.LENGTH_SHORT).show();
                                    String userTypeName = dataJson.get("userTypeName").toString().trim();
                                    showSuccessDialog(posterJson, isFromSiteVisit, userTypeName);
                                }
                            } else if (responseCode.equals("453")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseDesc);
                            } else if (jObj.has("response_desc")) {
                                String responseDesc = jObj.get("response_desc").toString().trim();
                                showErrorDialog(responseDesc);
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
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                String objectType = null, objectKey = null;
                try {
                    objectType = dataJson.get("type").toString().trim();
                    objectKey = objectType.equalsIgnoreCase("property") ? dataJson.get("propertyKey").toString().trim() : dataJson.get("projectKey").toString().trim();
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

    /**
     * Shows the inherited offer dialog for the tapped item's JSON.
     */
    @Override
    public void onOfferClick(JSONObject dataJson) {
        if (mContext != null) {
            showOfferDialog(mContext, dataJson);
        }
    }

    /**
     * The request and result pairs are 1200 with 1300 for a site visit, 1400 with 1500 for
     * contact, and 1700 with 1800 for a WhatsApp contact. On success with a signed-in user, a
     * fresh copy of this screen starts with the same extras and this instance is finished.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
                if (loginUser != null) {
                    // Restarts the screen with its own intent so the new instance refetches
                    // details and flags; finish only schedules the close, so getSeekerStatsOnLogin
                    // below still runs.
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
                    // The restart comes first, then a chat opens with the number and details the
                    // form returned; a JSON error skips the chat, but finish still runs.
                    startActivity(getIntent());
                    if (data != null) {
                        try {
                            String number = data.getStringExtra("userMobile");
                            String details = data.getStringExtra("object_details");
                            JSONObject jObj = new JSONObject(details);
                            JSONObject dataJson = jObj.getJSONObject("data");
                            openWhatsApp(number, dataJson, "property");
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
     * Opens the advertiser screen for a non-empty projectID; JSON without projectID does nothing.
     */
    @Override
    public void onShowAdvertiserDialogInterface(JSONObject dataJson) {
        try {
            if (dataJson.has("projectID")) {
                String projectID = dataJson.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectID)) {
                    Intent infoTabIntent = new Intent(mContext, AdvertiserActivity.class);
                    infoTabIntent.putExtra("project_id", projectID);
                    startActivity(infoTabIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the analytics screen again and closes a rating dialog left open, which also marks it as
     * seen for this session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
        hideFeedbackDialog();
    }

    private void setFirebaseAnalyticsTracker() {
        // Reports the current screen under the PropertyDetailsActivity string name.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.PropertyDetailsActivity), null);
    }

    private void mFirebaseEntityTracking(JSONObject dataJson) {
        // Sends a property view event built from the details JSON.
        new PropertyTracking(dataJson, sessionManager).doTrack();
    }

    /**
     * One reusable rating dialog, created on first show and kept for later shows.
     */
    Dialog feedbackDialog;

    /**
     * Runs only when the server flag is 1 and this session has not yet seen the dialog, meaning
     * the session flag is 0.
     */
    private void showFeedbackDialog() {
        if (sessionManager != null
                && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")
                && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
            feedbackDialogHandler();
            checkExtraForFeedbackDialog();
        }
    }

    /**
     * Counts detail-screen opens and, on the qualifying open, schedules the rating dialog.
     */
    private void feedbackDialogHandler() {
        // Both stored values are strings parsed as numbers; the date value is compared with
        // System.currentTimeMillis, so it is read as epoch milliseconds.
        long currentDate = Long.parseLong(sessionManager.getCurrentDate());
        int viewedProdProjCount = Integer.parseInt(sessionManager.getFeedbackDialogPropProjCount());
        // The count is saved incremented before the check, and the check uses the old value: a
        // stored 3 becomes 4 and schedules the dialog, so it fires on one counted open only.
        sessionManager.setFeedbackDialogPropProjCount(String.valueOf(viewedProdProjCount + 1));

        if (viewedProdProjCount == 3) {
            // Scheduled only while the current time has not passed the stored value.
            if (System.currentTimeMillis() <= currentDate) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the delay ends, so a screen closed in the meantime shows
                        // nothing.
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
     * Shows the rating dialog with three actions: rate in the store, open the feedback form, or
     * close; each one dismisses the dialog first.
     */
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            // Reused when it already exists; setContentView below replaces its content each time,
            // and fresh listeners are bound to the new views.
            if (feedbackDialog == null) {
                feedbackDialog = new Dialog(mContext);
            }

            // Not cancelable, so only the three actions close it; the transparent window
            // background lets the layout's own background show.
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);

            TextView gotoGooglePlay = (TextView) feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIcon = (ImageView) feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = (TextView) feedbackDialog.findViewById(R.id.goto_feedback);

            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    try {
                        // Tries the store app URI first and falls back to the web store page when
                        // no app handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });
            gotoFeedback.setOnClickListener(new View.OnClickListener() {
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

            // Full width with content height, set on the window before show.
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            // Without a context, the screen closes instead of showing the dialog.
            finish();
        }
    }

    public void openFeedBackForm() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Dismisses only a visible dialog, and in doing so sets the session flag to 1, which stops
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

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    /**
     * Opens the rating dialog after the delay when the intent carries key_feedback_pyp_return
     * equal to value_feedback_pyp_return (any case); unlike showFeedbackDialog, it does not check
     * the server or session flags.
     */
    private void checkExtraForFeedbackDialog() {
        if (getIntent().hasExtra("key_feedback_pyp_return")) {
            String returning = getIntent().getStringExtra("key_feedback_pyp_return");
            if (returning.equalsIgnoreCase("value_feedback_pyp_return")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Timber.d("listing_page_feedback: run");
                            openGooglePlayRatingDialog();
                        }
                    }
                }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_8SEC);
            }
        }
    }
}
