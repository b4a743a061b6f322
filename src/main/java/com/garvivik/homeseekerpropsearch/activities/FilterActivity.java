/*
 * Builds the property search filter screen. It reads option lists from a filter JSON kept in the
 * session, inflates checkboxes, radio buttons and spinners for each section, and mirrors every
 * choice into filterMap under API parameter names. A saved last search (searchJObject) pre-checks
 * controls and seeds filterMap during onCreate. Almost every change posts a snapshot of filterMap
 * to a count endpoint through getResultCount, whose reply enables the bottom button that opens the
 * listing. Changing parent purpose, purpose or city, or clearing filters, goes through
 * resetFilter, which restarts the activity. Device location is reverse-geocoded and replaces
 * locality chips with a coordinate search.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;
import com.garvivik.homeseekerpropsearch.tracking.FeaturedSearchTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.tracking.SearchButtonClickTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.AreaUnitDao;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The activity is its own ResponseHandlerInterface. The progress dialog methods are empty and
 * getProgressDialog returns null, so the only feedback from that interface is the toast in
 * showErrorDialog and the login dialog.
 */
public class FilterActivity extends AppCompatActivity implements ResponseHandlerInterface {
    /**
     * Holds the activity itself. It is used for dialogs, intents, toasts, database helpers and the
     * shared request queue, so it lives exactly as long as this screen.
     */
    private Context mContext = this;
    ProgressDialog pDialog = null;
    /**
     * Raw filter options JSON from the session. Its "data" object supplies every option array and
     * price range read in initView.
     */
    String filterString = null;
    JSONObject dataJson = null;
    private static final String TAG = "FilterActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spin_kit)
    SpinKitView spin_kit;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.bottom_sticky_button)
    Button bottom_sticky_button;
    @BindView(R.id.rg_parent_purpose)
    RadioGroup rg_parent_purpose;
    @BindView(R.id.rent)
    RadioButton rent;
    @BindView(R.id.lease)
    RadioButton lease;
    @BindView(R.id.sell)
    RadioButton sell;
    @BindView(R.id.residential)
    RadioButton residential;
    @BindView(R.id.commercial)
    RadioButton commercial;
    @BindView(R.id.pg)
    RadioButton pg;
    @BindView(R.id.rg_purpose)
    RadioGroup rg_purpose;
    @BindView(R.id.max_budget)
    TextView max_budget;
    @BindView(R.id.min_budget)
    TextView min_budget;
    @BindView(R.id.range_bar)
    CrystalRangeSeekbar range_bar;
    String rupeeSymbol;
    @BindView(R.id.wrapper_property_type)
    FlexboxLayout wrapper_property_type;
    @BindView(R.id.property_type_label)
    TextView property_type_label;
    @BindView(R.id.residential_alert)
    TextView residential_alert;
    @BindView(R.id.wrapper_bed_room)
    FlexboxLayout wrapper_bed_room;
    @BindView(R.id.wrapper_possession)
    FlexRadioGroup wrapper_possession;
    @BindView(R.id.wrapper_availability)
    FlexRadioGroup wrapper_availability;
    @BindView(R.id.wrapper_age_of_property)
    FlexRadioGroup wrapper_age_of_property;
    @BindView(R.id.wrapper_posted_by)
    FlexboxLayout wrapper_posted_by;
    @BindView(R.id.wrapper_ameneties)
    FlexboxLayout wrapper_ameneties;
    @BindView(R.id.furnishing_layout)
    LinearLayout furnishing_layout;
    @BindView(R.id.wrapper_furnishing_status)
    FlexRadioGroup wrapper_furnishing_status;
    @BindView(R.id.wrapper_entrance_facing)
    FlexRadioGroup wrapper_entrance_facing;
    @BindView(R.id.wrapper_bathroom)
    FlexboxLayout wrapper_bathroom;
    @BindView(R.id.wrapper_sale_type)
    FlexRadioGroup wrapper_sale_type;
    @BindView(R.id.spinner_city_names)
    Spinner spinner_city_names;
    @BindView(R.id.spinner_area_min)
    Spinner spinner_area_min;
    @BindView(R.id.spinner_area_max)
    Spinner spinner_area_max;
    @BindView(R.id.wrapper_add_more)
    FlexboxLayout wrapper_add_more;
    @BindView(R.id.filter_add_more)
    TextView filter_add_more;
    @BindView(R.id.filter_add_more_checkbox)
    CheckBox filter_add_more_checkbox;
    @BindView(R.id.possession_layout)
    LinearLayout possession_layout;
    @BindView(R.id.bathroom_layout)
    LinearLayout bathroom_layout;
    @BindView(R.id.availability_layout)
    LinearLayout availability_layout;
    @BindView(R.id.age_of_property_layout)
    LinearLayout age_of_property_layout;
    @BindView(R.id.entrance_facing_layout)
    LinearLayout entrance_facing_layout;
    @BindView(R.id.posted_by_layout)
    LinearLayout posted_by_layout;
    @BindView(R.id.bedroom_layout)
    LinearLayout bedroom_layout;
    @BindView(R.id.ameneties_layout)
    LinearLayout ameneties_layout;
    @BindView(R.id.sale_type_layout)
    LinearLayout sale_type_layout;
    @BindView(R.id.projects_only_layout)
    LinearLayout projects_only_layout;
    @BindView(R.id.projects_only_switch)
    SwitchCompat projects_only_switch;
    @BindView(R.id.select_city_card)
    LinearLayout select_city_card;
    @BindView(R.id.current_location_button)
    ImageView current_location_button;
    @BindView(R.id.current_location_wrapper)
    FrameLayout current_location_wrapper;
    @BindView(R.id.filter_applied_budget)
    TextView filter_applied_budget;
    @BindView(R.id.city_name)
    TextView city_name;
    @BindView(R.id.locality_alert)
    TextView locality_alert;
    @BindView(R.id.filter_area_label)
    TextView filter_area_label;
    @BindView(R.id.filter_current_location_checkbox)
    CheckBox filter_current_location_checkbox;

    /**
     * Option arrays, each filled once in initView from the session "data" object.
     * inflatePropertyType replaces propTypeJArray with its filtered subset, so any later call
     * filters the already narrowed array rather than the full list.
     */
    JSONArray propTypeJArray = null;
    JSONArray bedroomsJArray = null;
    JSONArray bathroomsJArray = null;
    JSONArray possessionJArray = null;
    JSONArray availabilityJArray = null;
    JSONArray saleTypeJArray = null;
    /**
     * Built in initView with a synthetic "Any" entry (id "0") placed ahead of the server entries,
     * so the first radio in the age section is always "Any".
     */
    JSONArray ageOfPropertyJArray = null;
    JSONArray postedByJArray = null;
    JSONArray amenitiesJArray = null;
    JSONArray furnishStatusJArray = null;
    JSONArray minAreaRangeJArray = null;
    JSONArray maxAreaRangeJArray = null;
    JSONArray entranceFacingJArray = null;
    CityModel cityModel;

    /**
     * Bottom sheet for picking the area unit. It is built once in initAreaUnitBottomSheetDialog
     * and reused every time the area label is tapped.
     */
    BottomSheetDialog areaUnitTypeBottomSheetDialog;
    View areaUnitTypeBottomSheetView;

    /**
     * Price range objects whose keys are price values. setMinMaxRangeBar reads the keys in the
     * order keys() returns them to get the slider bounds.
     */
    JSONObject buyPriceRange = null;
    JSONObject buyMinPriceRange = null;
    JSONObject buyMaxPriceRange = null;

    JSONObject rentPriceRange = null;
    JSONObject rentMinPriceRange = null;
    JSONObject rentMaxPriceRange = null;

    /**
     * Amenity ids currently selected, as strings. It is a field because the amenity checkbox
     * listeners and inflateAmeneties both write to it, and inflateAmeneties clears it on each
     * rebuild.
     */
    ArrayList<String> selectedAmenetiesArrList = new ArrayList<>();

    /**
     * Parallel to amenetiesArrIDs: the name at index i labels the checkbox whose view id is the id
     * at index i, so both arrays must keep the same length and order.
     */
    String[] amenetiesArr = {"Security", "Reserved Parking", "Visitor Parking", "Gymnasium", "Lift", "Power Back Up", "Vaastu Compliant", "Club House", "Swimming Pool", "Landscape - Flower Garden", "Worship", "24 Hours Water Supply", "Guest Accommodation", "Kids Play Area", "Service-Goods Lift", "CCTV"};

    /**
     * Each id becomes a checkbox view id and, joined with commas, the value of the amenities
     * parameter.
     */
    String[] amenetiesArrIDs = {"57", "58", "59", "246", "333", "338", "450", "452", "549", "550", "554", "560", "569", "573", "579", "584"};

    /**
     * The single source of request parameters, keyed by the KEY_ constants. getResultCount
     * snapshots it for each count request, and the View Properties button saves it as the last
     * search and passes it to the listing screen.
     */
    HashMap<String, String> filterMap = new HashMap<>();
    /**
     * Raw last search string from the session, and searchJObject is its parsed form. searchJObject
     * is null when nothing was saved, when parsing failed, or after resetFilter.
     */
    String lastSearch = null;
    JSONObject searchJObject;
    String lastMinPrice = null;
    String lastMaxPrice = null;
    String latitude;
    String longitude;
    Location currentLocation;
    /**
     * The chained assignment sets both to 0f, so the budget restore code can call longValue on
     * them even when a parse is skipped.
     */
    Float floatLastMinPrice, floatLastMaxPrice = floatLastMinPrice = 0f;
    final List<String> cityIDList = new ArrayList<>();
    BasicValidations basicValidations;
    SessionManager sessionManager;

    /**
     * Four parallel lists, one entry per locality chip: index i of each list describes the same
     * chip. Any removal has to take the same index out of all four, or chip ids and region ids
     * drift apart.
     */
    List<Integer> featuredIDArrayList = new ArrayList<>();
    List<String> featuredTypeArrayList = new ArrayList<>();
    List<String> featuredNameArrayList = new ArrayList<>();
    List<String> featuredRegionArrayList = new ArrayList<>();
    AppUser loginUser;
    DBCityMeta dbCityMeta;
    DBcities dBcities;
    /**
     * Last chosen spinner positions. Position 0 is the "Min Area"/"Max Area" placeholder and means
     * no limit, which the cross-check in filterArea relies on.
     */
    int minAreaSpinnerPosition;
    int maxAreaSpinnerPosition;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    LocationManager locationManager;
    TextView select_date_label;
    ArrayList<String> dateTimeArrList;
    /**
     * Chosen availability date formatted as MM/dd/yyyy. It is null when "Immediate" is picked or
     * no date has been chosen yet, which openDateDialg uses to decide whether to fill in today.
     */
    String dateString;

    /**
     * Parameter names shared by filterMap, the saved last search and the count request. A saved
     * search can only be restored if it uses these same keys.
     */
    private static final String KEY_AMENITIES = "amenities";
    private static final String KEY_AGE_OF_PROPERTY = "age_of_property";
    private static final String KEY_AVAILABLE = "available";
    private static final String KEY_BATHROOM = "bathroom";
    private static final String KEY_BEDROOM = "bedroom";
    private static final String KEY_POSSESSION = "possession";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_FURNISH_STATUS = "furnish_status";
    private static final String KEY_ITEM_TYPE = "item_type";
    private static final String KEY_MAX_AREA = "max_area";
    private static final String KEY_MIN_AREA = "min_area";
    private static final String KEY_MAX_PRICE = "max_price";
    private static final String KEY_MIN_PRICE = "min_price";
    private static final String KEY_POSTED_BY = "posted_by";
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_id";
    private static final String KEY_REGION = "region";
    private static final String KEY_RERA = "rera";
    private static final String KEY_COLLECTION_KEY = "collection_key";
    private static final String KEY_BATCH_ID = "batch_id";
    private static final String KEY_PAGE_TYPE = "page_type";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_SORT_BY = "sort_by";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_ENTRANCE_FACING = "entrance_facing";
    private static final String KEY_CLTG = "cltg";
    private static final String KEY_SALE_STATUS = "sale_status";
    private static final String KEY_CUR_LAT = "cur_lat";
    private static final String KEY_CUR_LNG = "cur_lng";
    private static final String KEY_SEARCH_TYPE = "search_type";
    private static final String KEY_ADD_MORE_NAME = "add_more_name";
    private static final String KEY_RADIUS = "radius";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps in onCreate run in a fixed order. initView must fill sessionManager and the
        // JSON arrays before any filter builder reads them, and getLastSearch must run before the
        // default filters so that they can restore saved choices.
        super.onCreate(savedInstanceState);
        // Window.requestFeature has to be called before any content is added, so this comes before
        // setContentView; calling it later throws.
        windowRequestFeature();
        setContentView(R.layout.activity_filter);
        initView();
        setupToolbar();
        setActivityTransition();
        refreshActivity();
        // Shows or hides the pg radio before parentpurposeDefaultFilter may check it.
        pgMenuOption();
        getLastSearch();
        // Sets page_type and which purpose buttons are visible before purposeDefaultFilter checks
        // one of them and builds the sections that depend on purpose.
        parentpurposeDefaultFilter();
        purposeDefaultFilter();
        filterAddMore();
        filterPurpose();
        filterCity();
        initAreaUnitBottomSheetDialog();
        // First fills the area spinners with the unfiltered range arrays. Picking a unit in the
        // bottom sheet later rebuilds them from a unit-filtered subset.
        filterArea(minAreaRangeJArray, maxAreaRangeJArray);
        filterPostedBy();
        // The current-location button is shown only when the session map flag is non-empty and
        // equals "1"; any other value hides it.
        String mapFlag = sessionManager.getGoogleMapFlag();
        if (basicValidations.sanatizeString(mapFlag)) {
            if (mapFlag.equalsIgnoreCase("1") || Integer.parseInt(mapFlag) == 1) {
                current_location_wrapper.setVisibility(View.VISIBLE);
            } else {
                current_location_wrapper.setVisibility(View.GONE);
            }
        } else {
            current_location_wrapper.setVisibility(View.GONE);
        }
        current_location_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("current_location_clicked");
                requestLocationPermission();
            }
        });
        mFirebaseScreenTracking();
    }
    /**
     * Sends a screen view event through ScreenTracking, using the screen key string resource and
     * the session.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking mFirebaseTracking = new ScreenTracking(
                mContext.getResources().getString(R.string.FilterActivityKey), sessionManager);
        mFirebaseTracking.doTrack();
    }

    /**
     * Binds views and loads everything the builders need: session, logged-in user, local city
     * databases, and every option array and price range from the stored filter JSON.
     */
    private void initView() {
        // Must run first: every @BindView field stays null until ButterKnife binds this activity.
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        basicValidations = new BasicValidations(mContext);
        // May be null when nobody is logged in. getResultCount then sends no authorization header.
        loginUser = sessionManager.getLoggedInUserById();
        dbCityMeta = new DBCityMeta(mContext);
        dBcities = new DBcities(mContext);
        filterString = sessionManager.getSessionFilterOption();
        try {
            dataJson = new JSONObject(filterString).getJSONObject("data");
            propTypeJArray = dataJson.getJSONArray("property_type");
            bedroomsJArray = dataJson.getJSONArray("bedrooms");
            bathroomsJArray = dataJson.getJSONArray("bathrooms");
            possessionJArray = dataJson.getJSONArray("possession");
            availabilityJArray = dataJson.getJSONArray("availability");
            saleTypeJArray = dataJson.getJSONArray("sale_type");
            // The age array starts with the synthetic "Any" entry and then copies the server
            // entries in order. For example, two server entries give three radios, with "Any" at
            // index 0 and id 0.
            ageOfPropertyJArray = new JSONArray();
            JSONObject anyAgeOfProperty = new JSONObject();
            anyAgeOfProperty.put("id", "0");
            anyAgeOfProperty.put("name", "Any");
            JSONArray ageOfProperty = dataJson.getJSONArray("age_of_property");
            if (ageOfProperty != null) {
                ageOfPropertyJArray.put(anyAgeOfProperty);
                for (int i = 0; i < ageOfProperty.length(); i++) {
                    JSONObject ageofPro = (JSONObject) ageOfProperty.get(i);
                    ageOfPropertyJArray.put(ageofPro);
                }
            }
            postedByJArray = dataJson.getJSONArray("posted_by");
            amenitiesJArray = dataJson.getJSONArray("amenities");
            furnishStatusJArray = dataJson.getJSONArray("furnish_status");
            minAreaRangeJArray = dataJson.getJSONArray("min_area_range");
            maxAreaRangeJArray = dataJson.getJSONArray("max_area_range");
            entranceFacingJArray = dataJson.getJSONArray("entrance_facing");
            buyPriceRange = dataJson.getJSONObject("buy_price_range");
            buyMaxPriceRange = buyPriceRange.getJSONObject("max_range");
            buyMinPriceRange = buyPriceRange.getJSONObject("min_range");
            rentPriceRange = dataJson.getJSONObject("rent_price_range");
            rentMaxPriceRange = rentPriceRange.getJSONObject("max_range");
            rentMinPriceRange = rentPriceRange.getJSONObject("min_range");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Symbol of the Indian rupee as the default locale renders it. It prefixes every budget
        // label.
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
    }

    /**
     * The pg radio is shown only when the session pg menu flag equals "1", ignoring case.
     */
    private void pgMenuOption() {
        if (sessionManager != null) {
            if (sessionManager.getPgMenuFlag().equalsIgnoreCase("1")) {
                pg.setVisibility(View.VISIBLE);
            } else {
                pg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the saved last search. If the stored text is not valid JSON, searchJObject stays null
     * and every section starts with its defaults.
     */
    private void getLastSearch() {
        lastSearch = sessionManager.getLastSearch();
        if (lastSearch != null) {
            try {
                searchJObject = new JSONObject(lastSearch);
                Timber.d("getLastSearch: " + searchJObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Restores the parent purpose from the session. Residential shows Sell and Rent, commercial
     * shows Sell and Lease, and any other value is treated as pg with only Rent. The matching
     * page_type goes into filterMap.
     */
    private void parentpurposeDefaultFilter() {
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("residential")) {
            residential.setChecked(true);
            sell.setVisibility(View.VISIBLE);
            rent.setVisibility(View.VISIBLE);
            lease.setVisibility(View.GONE);
            filterMap.put(KEY_PAGE_TYPE, "residential");
        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            commercial.setChecked(true);
            sell.setVisibility(View.VISIBLE);
            rent.setVisibility(View.GONE);
            lease.setVisibility(View.VISIBLE);
            filterMap.put(KEY_PAGE_TYPE, "commercial");
        } else {
            pg.setChecked(true);
            sell.setVisibility(View.GONE);
            rent.setVisibility(View.VISIBLE);
            lease.setVisibility(View.GONE);
            filterMap.put(KEY_PAGE_TYPE, "pg");
        }
        // On a user change, resetFilter runs first and restarts the activity. The rest of this
        // handler still runs on this instance and writes the parent purpose and purpose into the
        // session, which the restarted instance reads in onCreate.
        rg_parent_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checked_radio = radioGroup.findViewById(i);
                // The group reports the id of the newly checked button. The isChecked test makes
                // sure only a real selection is handled.
                if (checked_radio.isChecked()) {
                    range_bar.invalidate();
                    resetFilter();
                    String checkedRadioText = checked_radio.getText().toString().toLowerCase();
                    if (checkedRadioText.equalsIgnoreCase("residential")) {
                        sessionManager.setParentPurposeSession("residential");
                        sell.setVisibility(View.VISIBLE);
                        rent.setVisibility(View.VISIBLE);
                        lease.setVisibility(View.GONE);
                        // Each parent purpose gets a default purpose: Sell for residential and
                        // commercial, Rent for pg. It is stored in the session so the rebuilt
                        // sections below and the restarted screen agree.
                        sell.setChecked(true);
                        sessionManager.setPurposeSession("Sell");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                        filterMap.put(KEY_PAGE_TYPE, "residential");
                    } else if (checkedRadioText.equalsIgnoreCase("commercial")) {
                        sessionManager.setParentPurposeSession("commercial");
                        sell.setVisibility(View.VISIBLE);
                        rent.setVisibility(View.GONE);
                        lease.setVisibility(View.VISIBLE);
                        sell.setChecked(true);
                        sessionManager.setPurposeSession("Sell");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                        filterMap.put(KEY_PAGE_TYPE, "commercial");
                    } else {
                        sessionManager.setParentPurposeSession("pg");
                        sell.setVisibility(View.GONE);
                        rent.setVisibility(View.VISIBLE);
                        lease.setVisibility(View.GONE);
                        rent.setChecked(true);
                        sessionManager.setPurposeSession("Rent");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Rent");
                        filterMap.put(KEY_PAGE_TYPE, "pg");
                    }
                    setMinMaxRangeBar(sessionManager.getPurposeSession());
                    filterPropertyType(sessionManager.getParentPurposeSession(), sessionManager.getPurposeSession());
                    filterBudgetRange(sessionManager.getPurposeSession());
                    getResultCount("from:rg_parent_purpose");
                }
            }
        });
    }

    /**
     * Sets the purpose, city and item type defaults, builds the budget, property type,
     * project-only, entrance, availability and furnishing sections, and then shows or hides the
     * remaining sections from the saved search, if there is one.
     */
    private void purposeDefaultFilter() {
        filterMap.put(KEY_PROPERTY_PURPOSE, sessionManager.getPurposeSession());
        // Compared ignoring case. A purpose other than sell, rent or lease leaves every purpose
        // button unchecked, although filterMap still carries it.
        if (sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
            sell.setChecked(true);
        } else if (sessionManager.getPurposeSession().equalsIgnoreCase("rent")) {
            rent.setChecked(true);
        } else if (sessionManager.getPurposeSession().equalsIgnoreCase("lease")) {
            lease.setChecked(true);
        }
        filterMap.put(KEY_CITY_ID, sessionManager.getCitySession());
        filterMap.put(KEY_ITEM_TYPE, "property");
        // The slider bounds and step must be set before the budget listener is attached and before
        // a saved budget is shown, because both use the purpose-specific scale.
        setMinMaxRangeBar(sessionManager.getPurposeSession());
        filterBudgetRange(sessionManager.getPurposeSession());
        filterPropertyType(sessionManager.getParentPurposeSession(), sessionManager.getPurposeSession());
        filterProjectOnly(sessionManager.getPurposeSession());
        filterEntranceFacing(sessionManager.getPurposeSession(), false);
        filterAvailability(sessionManager.getPurposeSession());
        filterFurnishStatus(sessionManager.getPurposeSession());

        if (searchJObject != null) {
            if (searchJObject.has(KEY_PROPERTY_TYPE_ID)) {
                try {
                    // A saved property type list containing "64" hides the bedroom, possession,
                    // bathroom, sale type, age and amenity sections; any other list shows them.
                    // For example, "12,64" splits into ["12","64"], which contains "64".
                    if (Arrays.asList(searchJObject.get(KEY_PROPERTY_TYPE_ID).toString().trim().split(",")).contains("64")) {
                        filterBedRoom(true);
                        filterPossession(sessionManager.getPurposeSession(), true);
                        filterBathRoom(true);
                        filterSaleType(sessionManager.getPurposeSession(), true);
                        filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                        filterAmeneties(true);
                    } else {
                        filterBedRoom(false);
                        filterPossession(sessionManager.getPurposeSession(), false);
                        filterBathRoom(false);
                        filterSaleType(sessionManager.getPurposeSession(), false);
                        filterAgeOfProperty(sessionManager.getPurposeSession(), true);
                        filterAmeneties(false);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                filterBedRoom(false);
                filterPossession(sessionManager.getPurposeSession(), false);
                filterBathRoom(false);
                filterSaleType(sessionManager.getPurposeSession(), false);
                filterAgeOfProperty(sessionManager.getPurposeSession(), true);
                filterAmeneties(false);
            }
            // Runs after the property type branch, so the saved sale status decides the age
            // section in the end: "70" shows it, while "69" or any other value hides it.
            if (searchJObject.has(KEY_SALE_STATUS)) {
                try {
                    String sale_status = searchJObject.get(KEY_SALE_STATUS).toString().trim();
                    if (sale_status.equalsIgnoreCase("69")) {
                        filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                    } else if (sale_status.equalsIgnoreCase("70")) {
                        filterAgeOfProperty(sessionManager.getPurposeSession(), true);
                    } else {
                        filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                    }
                } catch (JSONException e) {
                    Timber.d(e.getMessage());
                }
            } else {
                filterAgeOfProperty(sessionManager.getPurposeSession(), false);
            }
            // A saved budget is restored as float, then long. For sell, 500000 and 25000000 are
            // the slider ends and mean no limit, so they are dropped from filterMap; for other
            // purposes the ends are 5000 and 200000. For example, a sell search saved as 500000 to
            // 10000000 keeps only max_price "10000000".
            if (searchJObject.has(KEY_MAX_PRICE) && searchJObject.has(KEY_MIN_PRICE)) {
                try {
                    lastMinPrice = searchJObject.get(KEY_MIN_PRICE).toString().trim();
                    Timber.d("filterBudgetRange: lastMinPrice" + lastMinPrice);
                    floatLastMinPrice = Float.parseFloat(lastMinPrice);

                    lastMaxPrice = searchJObject.get(KEY_MAX_PRICE).toString().trim();
                    floatLastMaxPrice = Float.parseFloat(lastMaxPrice);
                    setLastBudgetMinMaxValue(sessionManager.getPurposeSession(), floatLastMinPrice.longValue(), floatLastMaxPrice.longValue());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
                    if (floatLastMinPrice.longValue() == 500000) {
                        filterMap.remove(KEY_MIN_PRICE);
                    } else {
                        filterMap.put(KEY_MIN_PRICE, lastMinPrice);
                    }
                    if (floatLastMaxPrice.longValue() == 25000000) {
                        filterMap.remove(KEY_MAX_PRICE);
                    } else {
                        filterMap.put(KEY_MAX_PRICE, lastMaxPrice);
                    }
                } else {
                    if (floatLastMinPrice.longValue() == 5000) {
                        filterMap.remove(KEY_MIN_PRICE);
                    } else {
                        filterMap.put(KEY_MIN_PRICE, lastMinPrice);
                    }
                    if (floatLastMaxPrice.longValue() == 200000) {
                        filterMap.remove(KEY_MAX_PRICE);
                    } else {
                        filterMap.put(KEY_MAX_PRICE, lastMaxPrice);
                    }
                }
                Timber.d("finalValue: budget" + filterMap);
                getResultCount("from:last_search_budget_range ");
            } else if (searchJObject.has(KEY_MIN_PRICE) && !searchJObject.has(KEY_MAX_PRICE)) {
                try {
                    lastMinPrice = searchJObject.get(KEY_MIN_PRICE).toString().trim();
                    floatLastMinPrice = Float.parseFloat(lastMinPrice);
                    setLastBudgetMinMaxValue(sessionManager.getPurposeSession(), floatLastMinPrice.longValue(), null);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
                    if (floatLastMinPrice.longValue() == 500000) {
                        filterMap.remove(KEY_MIN_PRICE);
                    } else {
                        filterMap.put(KEY_MIN_PRICE, lastMinPrice);
                    }
                } else {
                    if (floatLastMinPrice.longValue() == 5000) {
                        filterMap.remove(KEY_MIN_PRICE);
                    } else {
                        filterMap.put(KEY_MIN_PRICE, lastMinPrice);
                    }
                }
                Timber.d("finalValue: budget" + filterMap);
                getResultCount("from:last_search_budget_range ");
            } else if (searchJObject.has(KEY_MAX_PRICE) && !searchJObject.has(KEY_MIN_PRICE)) {
                try {
                    lastMaxPrice = searchJObject.get(KEY_MAX_PRICE).toString().trim();
                    Timber.d("last_max_price: " + lastMaxPrice);
                    floatLastMaxPrice = Float.parseFloat(lastMaxPrice);
                    setLastBudgetMinMaxValue(sessionManager.getPurposeSession(), null, floatLastMaxPrice.longValue());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
                    if (floatLastMaxPrice.longValue() == 25000000) {
                        filterMap.remove(KEY_MAX_PRICE);
                    } else {
                        filterMap.put(KEY_MAX_PRICE, lastMaxPrice);
                    }
                } else {
                    if (floatLastMaxPrice.longValue() == 200000) {
                        filterMap.remove(KEY_MAX_PRICE);
                    } else {
                        filterMap.put(KEY_MAX_PRICE, lastMaxPrice);
                    }
                }
                Timber.d("finalValue: budget" + filterMap);
                getResultCount("from:last_search_budget_range ");
            }
        } else {
            filterBedRoom(false);
            filterBathRoom(false);
            filterAmeneties(false);
            filterPossession(sessionManager.getPurposeSession(), false);
            filterSaleType(sessionManager.getPurposeSession(), false);
            filterAgeOfProperty(sessionManager.getPurposeSession(), false);
        }
    }

    /**
     * Purpose changes follow the same reset-then-store pattern as the parent purpose. The button
     * text "buy" maps to the purpose value "Sell", "lease" maps to "Lease", and any other text
     * maps to "Rent". Every purpose-dependent section is rebuilt before the count is refreshed.
     */
    private void filterPurpose() {
        rg_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checked_radio = radioGroup.findViewById(i);
                if (checked_radio.isChecked()) {
                    range_bar.invalidate();
                    resetFilter();
                    String checkedRadioText = checked_radio.getText().toString().toLowerCase();
                    if (checkedRadioText.equals("buy")) {
                        sessionManager.setPurposeSession("Sell");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                    } else if (checkedRadioText.equals("lease")) {
                        sessionManager.setPurposeSession("Lease");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Lease");
                    } else {
                        sessionManager.setPurposeSession("Rent");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Rent");
                    }
                    setMinMaxRangeBar(sessionManager.getPurposeSession());
                    filterProjectOnly(sessionManager.getPurposeSession());
                    filterPropertyType(sessionManager.getParentPurposeSession(), sessionManager.getPurposeSession());
                    filterBudgetRange(sessionManager.getPurposeSession());
                    filterAvailability(sessionManager.getPurposeSession());
                    filterFurnishStatus(sessionManager.getPurposeSession());
                    filterPossession(sessionManager.getPurposeSession(), false);
                    filterSaleType(sessionManager.getPurposeSession(), false);
                    filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                    getResultCount("from:filterPurpose");
                }
            }
        });
    }

    /**
     * Shows the session city name from the local city metadata table. city_id is put into
     * filterMap even when no name is found. Tapping the card opens the city picker, whose result
     * comes back in onActivityResult.
     */
    private void filterCity() {
        CityMetaModel cityModel = dbCityMeta.getCity(sessionManager.getCitySession());
        if (cityModel != null) {
            city_name.setText(cityModel.getName());
        }
        filterMap.put(KEY_CITY_ID, sessionManager.getCitySession());
        select_city_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent citySelectIntent = new Intent(mContext, CitySelectActivity.class);
                startActivityForResult(citySelectIntent, AppConstants.REQUEST_CODE_CITY_SELECTION);
            }
        });
    }

    /**
     * Before the locality picker opens, the current-location parameters are removed and their
     * checkbox hidden, so a locality search and a coordinate search are never sent together.
     */
    private void filterAddMore() {
        filter_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_current_location_checkbox.setVisibility(View.GONE);
                removeFilterCurrentLocation();
                Intent filterSearchListIntent = new Intent(mContext, FilterSearchList.class);
                filterSearchListIntent.putExtra("from_activity", FilterActivity.class);
                filterSearchListIntent.putExtra("city_id", sessionManager.getCitySession());
                startActivityForResult(filterSearchListIntent, AppConstants.REQUEST_CODE_FILTER_ADD_MORE);
            }
        });
    }

    /**
     * Request codes: 4886 is the locality picker (result 4885 carries a region), 8685 is the city
     * picker (result 8586 carries a city), and 101 is the return from app settings. For the other
     * requests, a null intent or result code 0 ends processing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return from app settings (101) is let through without data. Every other request
        // needs a non-null intent and a result that is not cancelled.
        if (requestCode != 101 && (data == null || resultCode == RESULT_CANCELED)) return;
        if (requestCode == AppConstants.REQUEST_CODE_FILTER_ADD_MORE) {
            if (data != null && resultCode != RESULT_CANCELED) {
                if (resultCode == AppConstants.RESULT_CODE_FILTER_ADD_MORE) {
                    filterLocation(data);
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CITY_SELECTION) {
            // A new city first restarts the screen through resetFilter, then stores the city in
            // the session. The restarted instance reads that session value when its onCreate runs,
            // which is after this method returns.
            if (resultCode == AppConstants.RESULT_CODE_CITY_SELECTION) {
                resetFilter();
                CityMetaModel cm = (CityMetaModel) data.getSerializableExtra("key_city_details");
                city_name.setText(cm.getName());
                sessionManager.setCitySession(cm.getCityID());
                // The city id "all" is not sent as a filter. It opens AllIndiaActivity and closes
                // this screen.
                if (!cm.getCityID().equalsIgnoreCase("all")) {
                    filterMap.put(KEY_CITY_ID, sessionManager.getCitySession());
                    getResultCount("from:city Select");
                } else {
                    Intent allIndiaIntent = new Intent(mContext, AllIndiaActivity.class);
                    startActivity(allIndiaIntent);
                    finish();
                }
            }
        } else if (requestCode == 101) {
            // After returning from settings, location is tried again in case permission was
            // granted there.
            getDeviceLocation();
        }
    }

    /**
     * Adds one locality chip from the picker result. Chips are rebuilt from the four parallel
     * lists, and their region ids are joined into the region parameter. Selections that mix chip
     * types are rejected, and all chips are cleared.
     */
    private void filterLocation(Intent data) {
        if (data != null) {
            locality_alert.setVisibility(View.GONE);
            String regionID = data.getStringExtra("regionID");
            // A blank or missing region id leaves the chips and filterMap unchanged.
            if (basicValidations.sanatizeString(regionID)) {
                String regionName = data.getStringExtra("regionName");
                // the current time serves as the view id of the new location chip
                int newLocationID = (int) new Date().getTime();
                String type = data.getStringExtra("type");

                mFirebaseFeaturedSearchTracking(regionID, regionName, type);
                prepTypeID(regionID, type);
                // Computed before any list is updated, so choosing a region that is already shown
                // adds nothing and the lists stay aligned.
                boolean newRegion = !featuredRegionArrayList.contains(regionID);
                if (newRegion) {
                    featuredTypeArrayList.add(type);
                }
                // The set of chip types decides whether types are mixed. For example, types
                // [location, location] give a set of size 1 and the chips are rebuilt; [location,
                // Project] give size 2 and the else branch clears everything.
                HashSet<String> hashFeaturedTypeSet = new HashSet<>(featuredTypeArrayList);
                if (hashFeaturedTypeSet.size() <= 1 && hashFeaturedTypeSet.size() > 0) {
                    // Region, name and id are added only when the region is new, so picking the
                    // same region twice still yields a single chip.
                    if (newRegion) {
                        featuredRegionArrayList.add(regionID);
                    }
                    if (newRegion) {
                        featuredNameArrayList.add(regionName);
                    }
                    if (newRegion) {
                        featuredIDArrayList.add(newLocationID);
                    }
                    Timber.d("featuredIDArrayList: " + featuredIDArrayList);
                    Timber.d("featuredRegionArrayList: " + featuredRegionArrayList);
                    Timber.d("featuredTypeArrayList: " + featuredTypeArrayList);
                    // Chips are rebuilt from the lists each time rather than appended, so the
                    // views always match the lists.
                    wrapper_add_more.removeAllViews();
                    locality_alert.setVisibility(View.GONE);
                    for (int i = 0; i < featuredRegionArrayList.size(); i++) {
                        View root = getLayoutInflater().inflate(R.layout.inflate_layout_filter_checkbox, wrapper_add_more, false);
                        final CheckBox checkBox = root.findViewById(R.id.custom_filter_checkbox);
                        // The HTML entity adds a cross mark after the name as the remove hint.
                        checkBox.setText(Html.fromHtml(featuredNameArrayList.get(i) + " &#10005; "));
                        Timber.d("featuredName_inside_for: " + featuredNameArrayList.get(i));
                        // The chip view id is its entry in featuredIDArrayList, which lets the
                        // listener find the chip's index when it is unchecked.
                        checkBox.setId(featuredIDArrayList.get(i));
                        checkBox.setChecked(true);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                if (!isChecked) {
                                    int unchecked_locationID = checkBox.getId();
                                    Timber.d("unchecked_locationID: " + unchecked_locationID);
                                    // removedIndex is an int, so
                                    // featuredIDArrayList.remove(removedIndex) uses the
                                    // by-position overload, not remove(Object). All four lists
                                    // lose the same index.
                                    int removedIndex = featuredIDArrayList.indexOf(unchecked_locationID);
                                    featuredNameArrayList.remove(removedIndex);
                                    featuredRegionArrayList.remove(removedIndex);
                                    featuredTypeArrayList.remove(removedIndex);
                                    featuredIDArrayList.remove(removedIndex);
                                    Timber.d("unchecked_locationArrayList: " + featuredIDArrayList);
                                    Timber.d("unchecked_featuredRegionArrayList: " + featuredRegionArrayList);
                                    if (featuredRegionArrayList.size() > 0) {
                                        // The remaining region ids are joined with commas, for
                                        // example ["101","205"] becomes "101,205". When none are
                                        // left, the region key is removed.
                                        String final_collection_key = TextUtils.join(",", featuredRegionArrayList);
                                        filterMap.put(KEY_REGION, final_collection_key);
                                    } else {
                                        filterMap.remove(KEY_REGION);
                                    }
                                    wrapper_add_more.removeView(checkBox);
                                    getResultCount("from:location_remove_all");
                                }
                            }
                        });
                        wrapper_add_more.addView(checkBox);
                    }
                    if (featuredRegionArrayList.size() > 0) {
                        // Sent as the region parameter. One chip gives a single id with no comma.
                        String final_region_key = TextUtils.join(",", featuredRegionArrayList);
                        filterMap.put(KEY_REGION, final_region_key);
                    } else {
                        filterMap.remove(KEY_REGION);
                    }
                    getResultCount("from:location_something");
                } else {
                    wrapper_add_more.removeAllViews();
                    locality_alert.setVisibility(View.VISIBLE);
                    List<String> locationAlertList = new ArrayList<>(hashFeaturedTypeSet);
                    if (locationAlertList.size() > 0) {
                        // The message takes its first two names from the HashSet, whose iteration
                        // order is not defined, so the two types may appear in either order.
                        locality_alert.setText(locationAlertList.get(0) + " and " + locationAlertList.get(1) + " cannot be searched together. Please select one of them at a time");
                    }
                    // Mixed types wipe every chip and list, so the user starts the locality
                    // selection again.
                    hashFeaturedTypeSet.clear();
                    featuredTypeArrayList.clear();
                    featuredRegionArrayList.clear();
                    featuredNameArrayList.clear();
                    featuredIDArrayList.clear();
                    // The lists were just cleared, so this always ends by removing the region key.
                    if (featuredRegionArrayList.size() > 0) {
                        String final_collection_key = TextUtils.join(",", featuredRegionArrayList);
                        filterMap.put(KEY_REGION, final_collection_key);
                    } else {
                        filterMap.remove(KEY_REGION);
                    }
                    getResultCount("from:location_remove_all");
                }
            }
        }
    }

    /**
     * Splits a region id on "-". "Project" returns the part after the first dash, "location" the
     * part before it, "builder" the whole id, and any other type null. For example, "12-34" gives
     * "34" for Project and "12" for location.
     */
    private String prepTypeID(String regionID, String type) {
        String[] str_array = regionID.split("-");
        if (str_array != null && str_array.length > 0) {
            if (type.equalsIgnoreCase("Project")) {
                return str_array[1];
            } else if (type.equalsIgnoreCase("location")) {
                return str_array[0];
            } else if (type.equalsIgnoreCase("builder")) {
                return regionID;
            }
        }
        return null;
    }

    /**
     * Asks the fused provider for the last known location, then reverse-geocodes it with
     * getWebAddress. A null location shows a toast asking to turn location on. A failed task shows
     * nothing, and a missing permission is caught as SecurityException and only logged.
     */
    private void getDeviceLocation() {
        Timber.d("getDeviceLocation: getting the devices current location");
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        try {
            final Task location = mFusedLocationProviderClient.getLastLocation();
            location.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (task.isSuccessful()) {
                        Timber.d("onComplete: found location!");
                        currentLocation = (Location) task.getResult();
                        if (currentLocation != null) {
                            latitude = String.valueOf(currentLocation.getLatitude());
                            longitude = String.valueOf(currentLocation.getLongitude());
                            Timber.d("device location: " + latitude + "," + longitude);
                            // The coordinates go to the web geocoder, not to getAddress, which
                            // uses the platform Geocoder.
                            getWebAddress(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        } else {
                            showErrorDialog("To get the current location,turn on your device location");
                        }
                    }
                }
            });

        } catch (SecurityException e) {
            Timber.d("getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * Reverse-geocodes with the platform Geocoder, asking for one result. Its locality is matched
     * against the local city table, and the variable named state holds getSubLocality, which
     * becomes the chip label. Any exception inside is caught and only printed.
     */
    private void getAddress(Context mContext, double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(lat, lng, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);
                // The locality is kept in the currentCity field and reused in the "No Properties"
                // message.
                currentCity = addresses.get(0).getLocality();
                String state = addresses.get(0).getSubLocality();
                String subAdminArea = addresses.get(0).getSubAdminArea();
                String adminArea = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();
                Timber.d("getAddress:  address" + address);
                Timber.d("getAddress:  featuredName" + subAdminArea);
                Timber.d("getAddress:  subLocality" + state);
                Timber.d("getAddress:  city" + currentCity);
                Timber.d("getAddress:  state" + adminArea);
                Timber.d("getAddress:  postalCode" + postalCode);
                Timber.d("getAddress:  knownName" + knownName);

                // The city must exist by name in the local cities table. If it does not, only a
                // toast is shown and the filters stay as they were.
                CityModel cityModel = dBcities.getCityByName(currentCity);
                if (cityModel == null) {
                    showErrorDialog("No Properties to show in " + currentCity);
                } else {
                    String city_id = cityModel.getCityID();
                    sessionManager.setCitySession(city_id);
                    // Switching to a location search empties the locality chips and all four
                    // parallel lists, so no stale region ids remain.
                    cityIDList.clear();
                    filterCity();

                    wrapper_add_more.removeAllViews();
                    featuredTypeArrayList.clear();
                    featuredRegionArrayList.clear();
                    featuredNameArrayList.clear();
                    featuredIDArrayList.clear();
                    View root = getLayoutInflater().inflate(R.layout.inflate_layout_filter_checkbox, wrapper_add_more, false);
                    final CheckBox checkBox = root.findViewById(R.id.custom_filter_checkbox);
                    checkBox.setText(Html.fromHtml(state + " &#10005; "));
                    checkBox.setId((int) new Date().getTime());
                    checkBox.setChecked(true);
                    wrapper_add_more.addView(checkBox);
                    // Writes search_type, both coordinates and the radius "2" together.
                    // removeFilterCurrentLocation takes the same four keys out.
                    addFilterCurrentLocation(String.valueOf(lat), String.valueOf(lng), "2");
                    // Removing region makes the count use only the coordinate parameters.
                    filterMap.remove(KEY_REGION);
                    getResultCount("from:currentLocation");
                    // The listener is attached after setChecked(true), so building the chip does
                    // not trigger its own removal.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (!isChecked) {
                                wrapper_add_more.removeAllViews();
                                removeFilterCurrentLocation();
                                getResultCount("from:remove_currentLocation");
                            }
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String currentCity;

    /**
     * Reverse-geocodes through the maps geocoding web service and reads the address components of
     * the first result. When both a locality and a sublocality are found and the locality is a
     * known city, it switches the city and applies a current-location search, the same way
     * getAddress does.
     */
    public void getWebAddress(double lat, double lng) {
        String new_url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=true&key=YOUR_GOOGLE_MAPS_API_KEY";
        StringRequest request = new StringRequest(Request.Method.GET, new_url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Timber.d("getWebAddress " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONArray address = jobj.getJSONArray("results");
                    // An empty results array makes get(0) throw JSONException, which is caught
                    // below, so nothing changes on screen.
                    JSONObject addO = (JSONObject) address.get(0);
                    JSONArray addr = addO.getJSONArray("address_components");
                    String locality = "";
                    String subLocality = "";
                    for (int i = 0; i < addr.length(); i++) {
                        JSONObject obj = (JSONObject) addr.get(i);
                        JSONArray typ = obj.getJSONArray("types");
                        // Matches on the text of each component's types array. Any component whose
                        // types text contains "sublocality_level_1" sets subLocality, and any
                        // whose text contains "locality" sets locality; later components overwrite
                        // earlier ones.
                        if (typ.toString().contains("sublocality_level_1")) {
                            subLocality = obj.getString("short_name");
                        }
                        if (typ.toString().contains("locality")) {
                            locality = obj.getString("short_name");
                        }
                    }
                    // Both names are needed; when either is empty the response is silently
                    // ignored.
                    if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(subLocality)) {
                        Timber.d("webaddress_locality: " + locality + "," + subLocality);
                        CityModel cityModel = dBcities.getCityByName(locality);
                        if (cityModel == null) {
                            // Shown when the locality has no row in the local cities table; city
                            // and filters stay unchanged.
                            showErrorDialog("No Properties to show in " + locality);
                        } else {
                            String city_id = cityModel.getCityID();
                            sessionManager.setCitySession(city_id);
                            cityIDList.clear();
                            filterCity();
                            wrapper_add_more.removeAllViews();
                            featuredTypeArrayList.clear();
                            featuredRegionArrayList.clear();
                            featuredNameArrayList.clear();
                            featuredIDArrayList.clear();
                            View root = getLayoutInflater().inflate(R.layout.inflate_layout_filter_checkbox, wrapper_add_more, false);
                            final CheckBox checkBox = root.findViewById(R.id.custom_filter_checkbox);
                            checkBox.setText(Html.fromHtml(subLocality + " &#10005; "));
                            checkBox.setId((int) new Date().getTime());
                            checkBox.setChecked(true);
                            wrapper_add_more.addView(checkBox);
                            addFilterCurrentLocation(String.valueOf(lat), String.valueOf(lng), "2");
                            filterMap.remove(KEY_REGION);
                            getResultCount("from:currentLocation");
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (!isChecked) {
                                        wrapper_add_more.removeAllViews();
                                        removeFilterCurrentLocation();
                                        getResultCount("from:remove_currentLocation");
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }
        };

        // Ten-second timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so the same coordinates are always looked up again.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * These four keys describe a coordinate search as one unit. removeFilterCurrentLocation must
     * stay in step with this list.
     */
    private void addFilterCurrentLocation(String lat, String lng, String radius) {
        filterMap.put(KEY_SEARCH_TYPE, "current_location");
        filterMap.put(KEY_CUR_LAT, lat);
        filterMap.put(KEY_CUR_LNG, lng);
        filterMap.put(KEY_RADIUS, radius);
    }

    private void removeFilterCurrentLocation() {
        filterMap.remove(KEY_SEARCH_TYPE);
        filterMap.remove(KEY_CUR_LAT);
        filterMap.remove(KEY_CUR_LNG);
        filterMap.remove(KEY_RADIUS);
    }

    /**
     * The projects-only switch exists only for the exact purpose "Sell". It toggles item_type
     * between "project" and "property", and the entrance-facing section is hidden while projects
     * are chosen. Other purposes force "property" and hide the switch.
     */
    private void filterProjectOnly(String purpose) {
        if (purpose.equals("Sell")) {
            projects_only_layout.setVisibility(View.VISIBLE);
            if (searchJObject != null) {
                if (searchJObject.has(KEY_ITEM_TYPE)) {
                    String lastItmType = null;
                    try {
                        lastItmType = searchJObject.get(KEY_ITEM_TYPE).toString().trim();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Restores the saved item_type: "project" turns the switch on, any other value
                    // keeps property listings.
                    if (lastItmType.equalsIgnoreCase("project")) {
                        projects_only_switch.setChecked(true);
                        filterMap.put(KEY_ITEM_TYPE, "project");
                    } else {
                        projects_only_switch.setChecked(false);
                        filterMap.put(KEY_ITEM_TYPE, "property");
                    }
                    getResultCount("from:last_search_project_only ");
                }
            }
            // Attached after the restore above, so restoring the switch does not fire this
            // listener.
            projects_only_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        filterMap.put(KEY_ITEM_TYPE, "project");
                        filterEntranceFacing(sessionManager.getPurposeSession(), true);
                        getResultCount("from:project_only ");
                    } else {
                        filterMap.put(KEY_ITEM_TYPE, "property");
                        filterEntranceFacing(sessionManager.getPurposeSession(), false);
                        getResultCount("from:not_project_only ");
                    }
                }
            });
        } else {
            filterMap.put(KEY_ITEM_TYPE, "property");
            projects_only_switch.setChecked(false);
            projects_only_layout.setVisibility(View.GONE);
            filterEntranceFacing(sessionManager.getPurposeSession(), false);
            getResultCount("from:rent_property_only ");
        }
    }

    /**
     * The first valueChanged callback only installs the real listeners and changes nothing. After
     * that, each drag updates the labels and price keys, and the final-value listener refreshes
     * the count once the thumb is released.
     */
    private void filterBudgetRange(final String purpose) {
        range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number minValue, Number maxValue) {
                        // purpose is the value captured when this method ran. For sell, 25000000
                        // and 500000 are the slider ends and mean no limit, so they are removed.
                        // For example, dragging to 1000000–25000000 sends only min_price
                        // "1000000".
                        if (purpose.equalsIgnoreCase("sell")) {
                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            if (maxValue.longValue() == 25000000) {
                                filterMap.remove(KEY_MAX_PRICE);
                            } else {
                                filterMap.put(KEY_MAX_PRICE, String.valueOf(maxValue));
                            }
                            if (minValue.longValue() == 500000) {
                                filterMap.remove(KEY_MIN_PRICE);
                            } else {
                                filterMap.put(KEY_MIN_PRICE, String.valueOf(minValue));
                            }
                        } else {
                            // Other purposes use the rent scale: 200000 and 5000 are the ends, so
                            // they are removed rather than sent.
                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            if (maxValue.longValue() == 200000) {
                                filterMap.remove(KEY_MAX_PRICE);
                            } else {
                                filterMap.put(KEY_MAX_PRICE, String.valueOf(maxValue));
                            }
                            if (minValue.longValue() == 5000) {
                                filterMap.remove(KEY_MIN_PRICE);
                            } else {
                                filterMap.put(KEY_MIN_PRICE, String.valueOf(minValue));
                            }
                        }
                    }
                });
                // Sliding only updates labels and filterMap; the count request waits for the final
                // value, so a drag sends one request instead of one per step.
                range_bar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(Number minValue, Number maxValue) {
                        getResultCount("from:priceRangeBarListener");
                    }
                });
            }
        });
    }

    /**
     * Sets the slider bounds from the price range keys. The minimum is the first key of min_range;
     * the maximum is the second-to-last key of max_range plus one step. Sell steps by 500000 and
     * other purposes by 5000. For example, max keys ending in 24500000 and 30000000 give 24500000
     * + 500000 = 25000000.
     */
    private void setMinMaxRangeBar(String purpose) {
        if (purpose.toLowerCase().equals("sell")) {
            Iterator<String> s_keysItr = buyMinPriceRange.keys();
            List<String> s_keysList = new ArrayList<>();
            while (s_keysItr.hasNext()) {
                String key = s_keysItr.next();
                s_keysList.add(key);
            }
            // Needs at least one key in min_range, and the maximum below needs at least two keys
            // in max_range, or get throws IndexOutOfBoundsException.
            String s_minrange = s_keysList.get(0);
            Float s_min_range = Float.parseFloat(s_minrange);

            s_keysItr = buyMaxPriceRange.keys();
            s_keysList = new ArrayList<>();
            while (s_keysItr.hasNext()) {
                String key = s_keysItr.next();
                s_keysList.add(key);
            }
            String s_maxrange = s_keysList.get(s_keysList.size() - 1);

            range_bar.setMinValue(Float.parseFloat(s_minrange));
            range_bar.setSteps(500000);

            Float s_max_range = Float.parseFloat(s_keysList.get(s_keysList.size() - 2)) + 500000;
            //set max
            range_bar.setMaxValue(s_max_range);

            //set min & max values
            range_bar.setMinStartValue(Float.parseFloat(s_minrange))
                    .setMaxStartValue(s_max_range).apply();
            // Shows the full range in the min and max labels right away, before the user touches
            // the slider.
            setBudgetMinMaxValue("sell", s_min_range.longValue(), s_max_range.longValue());
        } else {
            Iterator<String> r_keysItr = rentMinPriceRange.keys();
            List<String> r_keysList = new ArrayList<>();
            while (r_keysItr.hasNext()) {
                String key = r_keysItr.next();
                r_keysList.add(key);
            }
            String r_minrange = r_keysList.get(0);
            Float r_min_range = Float.parseFloat(r_minrange);

            r_keysItr = rentMaxPriceRange.keys();
            r_keysList = new ArrayList<>();
            while (r_keysItr.hasNext()) {
                String key = r_keysItr.next();
                r_keysList.add(key);
            }
            String r_maxrange = r_keysList.get(r_keysList.size() - 1);

            range_bar.setMinValue(Float.parseFloat(r_minrange));
            range_bar.setSteps(5000);
            // Same rule on the rent scale: for example, a second-to-last key of 195000 gives
            // 195000 + 5000 = 200000.
            Float r_max_range = Float.parseFloat(r_keysList.get(r_keysList.size() - 2)) + 5000;

            //set max
            range_bar.setMaxValue(r_max_range);
            //set min & max values
            range_bar.setMinStartValue(Float.parseFloat(r_minrange))
                    .setMaxStartValue(r_max_range).apply();
            setBudgetMinMaxValue("rent", r_min_range.longValue(), r_max_range.longValue());

        }
    }

    /**
     * Formats slider values for the min and max labels. Sell works in lakhs (value / 100000 in
     * integer division) and switches to crores from 100 lakhs. Other purposes work in thousands
     * (value / 1000) and switch to lakhs from 100 thousands.
     */
    private void setBudgetMinMaxValue(String purpose, Number minValue, Number maxValue) {
        if (purpose.toLowerCase().equals("sell")) {
            // For example, 2500000 gives 25, shown as "25 Lac"; 15000000 gives 150, shown as 150 /
            // 100.0 = "1.5 Cr". A minimum above 250 lakhs leaves the label unchanged.
            long minlacs = minValue.longValue() / 100000;
            if (minlacs < 100) {
                min_budget.setText(rupeeSymbol + " " + minlacs + " " + "Lac");
            } else if (minlacs == 100) {
                min_budget.setText(rupeeSymbol + " " + "1" + " " + "Cr.");
            } else if (minlacs > 100 && minlacs <= 250) {
                min_budget.setText(rupeeSymbol + " " + minlacs / 100.0 + " " + "Cr");
            }
            long maxlacs = maxValue.longValue() / 100000;
            if (maxlacs < 100) {
                max_budget.setText(rupeeSymbol + " " + maxlacs + " " + "Lac");
            } else if (maxlacs == 100) {
                max_budget.setText(rupeeSymbol + " " + "1" + " " + "Cr.");
            } else if (maxlacs > 100 && maxlacs <= 249) {
                max_budget.setText(rupeeSymbol + " " + maxlacs / 100.0 + " " + "Cr");
            } else if (maxlacs > 249) {
                max_budget.setText(rupeeSymbol + " " + "2.5" + " " + "Cr+");
            }
        } else {
            // For example, 150000 gives 150, shown as "1.5 Lakhs". Below 100 thousands the raw
            // Number is printed through its own toString, with no unit.
            long minThousands = minValue.longValue() / 1000;
            if (minThousands < 100) {
                min_budget.setText(rupeeSymbol + " " + minValue);
            } else if (minThousands == 100) {
                min_budget.setText(rupeeSymbol + " " + "1" + " " + "Lakh");
            } else if (minThousands > 100 && minThousands <= 200) {
                min_budget.setText(rupeeSymbol + " " + minThousands / 100.0 + " " + "Lakhs");
            }
            long maxThosands = maxValue.longValue() / 1000;
            if (maxThosands < 100) {
                max_budget.setText(rupeeSymbol + " " + maxValue);
            } else if (maxThosands == 100) {
                max_budget.setText(rupeeSymbol + " " + "1" + " " + "Lakh");
            } else if (maxThosands > 100 && maxThosands <= 199) {
                max_budget.setText(rupeeSymbol + " " + maxThosands / 100.0 + " " + "Lakhs");
            } else if (maxThosands > 199) {
                max_budget.setText(rupeeSymbol + " " + "2" + " " + "Lakhs+");
            }
        }
    }

    /**
     * Formats a restored budget into the applied-budget label, using the same scales as
     * setBudgetMinMaxValue. A null side is skipped, so the label shows "min - max", a single
     * bound, or is hidden when both are null.
     */
    private void setLastBudgetMinMaxValue(String purpose, Number minValue, Number maxValue) {
        if (purpose.toLowerCase().equals("sell")) {
            String min = null;
            String max = null;
            if (minValue != null) {
                long minlacs = minValue.longValue() / 100000;
                if (minlacs < 100) {
                    min = rupeeSymbol + " " + minlacs + " " + "Lac";
                } else if (minlacs == 100) {
                    min = rupeeSymbol + " " + "1" + " " + "Cr.";
                } else if (minlacs > 100 && minlacs <= 250) {
                    min = rupeeSymbol + " " + minlacs / 100.0 + " " + "Cr";
                }
            }
            if (maxValue != null) {
                long maxlacs = maxValue.longValue() / 100000;
                if (maxlacs < 100) {
                    max = rupeeSymbol + " " + maxlacs + " " + "Lac";
                } else if (maxlacs == 100) {
                    max = rupeeSymbol + " " + "1" + " " + "Cr.";
                } else if (maxlacs > 100 && maxlacs <= 250) {
                    max = rupeeSymbol + " " + maxlacs / 100.0 + " " + "Cr";
                }
            }

            if (minValue != null && maxValue != null) {
                /*Last_Search found*/
                filter_applied_budget.setVisibility(View.VISIBLE);
                filter_applied_budget.setText(min + " - " + max);
            } else if (minValue != null && maxValue == null) {
                /*Last_Search found*/
                filter_applied_budget.setVisibility(View.VISIBLE);
                filter_applied_budget.setText(min);
            } else if (minValue == null && maxValue != null) {
                /*Last_Search found*/
                filter_applied_budget.setVisibility(View.VISIBLE);
                filter_applied_budget.setText(max);
            } else {
                filter_applied_budget.setVisibility(View.GONE);
            }
        } else {
            String min_lakhs = null;
            String max_lakhs = null;
            if (minValue != null) {
                long minThousands = minValue.longValue() / 1000;
                if (minThousands < 100) {
                    min_lakhs = rupeeSymbol + " " + minValue;
                } else if (minThousands == 100) {
                    min_lakhs = rupeeSymbol + " " + "1" + " " + "Lakh";
                } else if (minThousands > 100 && minThousands <= 200) {
                    min_lakhs = rupeeSymbol + " " + minThousands / 100.0 + " " + "Lakhs";
                }
            }
            if (maxValue != null) {
                long maxThosands = maxValue.longValue() / 1000;
                if (maxThosands < 100) {
                    max_lakhs = rupeeSymbol + " " + maxValue;
                } else if (maxThosands == 100) {
                    max_lakhs = rupeeSymbol + " " + "1" + " " + "Lakh";
                } else if (maxThosands > 100 && maxThosands <= 200) {
                    max_lakhs = rupeeSymbol + " " + maxThosands / 100.0 + " " + "Lakhs";
                }
            }

            if (minValue != null && maxValue != null) {
                /*Last_Search found*/
                filter_applied_budget.setVisibility(View.VISIBLE);
                filter_applied_budget.setText(min_lakhs + " - " + max_lakhs);
            } else if (minValue != null && maxValue == null) {
                /*Last_Search found*/
                filter_applied_budget.setVisibility(View.VISIBLE);
                filter_applied_budget.setText(min_lakhs);
            } else if (minValue == null && maxValue != null) {
                /*Last_Search found*/
                filter_applied_budget.setVisibility(View.VISIBLE);
                filter_applied_budget.setText(max_lakhs);
            } else {
                filter_applied_budget.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the property type key and checkboxes before rebuilding, so types from another parent
     * purpose never linger.
     */
    private void filterPropertyType(String parent_purpose, String purpose) {
        filterMap.remove(KEY_PROPERTY_TYPE_ID);
        wrapper_property_type.removeAllViews();
        inflatePropertyType(parent_purpose, purpose);
    }

    /**
     * Keeps only the types whose parentPropertyType matches the parent purpose ignoring case,
     * builds one checkbox each with the type id as its view id, restores saved ids, and keeps the
     * selected ids joined in property_type_id. Id 64 can only be selected on its own.
     */
    private void inflatePropertyType(String parent_purpose, String purpose) {
        JSONArray resultArray = new JSONArray();
        for (int i = 0; i < propTypeJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) propTypeJArray.get(i);
                String parent = jobj.get("parentPropertyType").toString().trim();
                if (parent.equalsIgnoreCase(parent_purpose.toLowerCase())) {
                    resultArray.put(jobj);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        propTypeJArray = resultArray;

        List<String> selectedPropertyTypeArrList = new ArrayList<>();
        List<String> lastPropTypeArrList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        String last_search_prop_type_added = null;
        if (searchJObject != null) {
            if (searchJObject.has(KEY_PROPERTY_TYPE_ID)) {
                try {
                    last_search_prop_type_added = searchJObject.get(KEY_PROPERTY_TYPE_ID).toString().trim();
                    // Saved ids are split on commas into both lists; for example "12,15"
                    // pre-selects ids 12 and 15.
                    lastPropTypeArrList.addAll(Arrays.asList(last_search_prop_type_added.split(",")));
                    selectedPropertyTypeArrList.addAll(lastPropTypeArrList);
                    Timber.d("previous_search_prop_type_added: " + selectedPropertyTypeArrList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lastPropTypeArrList.clear();
                selectedPropertyTypeArrList.clear();
                filterMap.remove(KEY_PROPERTY_TYPE_ID);
            }
        } else {
            lastPropTypeArrList.clear();
            selectedPropertyTypeArrList.clear();
            filterMap.remove(KEY_PROPERTY_TYPE_ID);
        }
        for (int i = 0; i < propTypeJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) propTypeJArray.get(i);
                final CheckBox checkBox = inflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_property_type, false).findViewById(R.id.custom_filter_checkbox);
                String propTypeName = jobj.get("propertyTypeName").toString().trim().toLowerCase();

                // For Rent, the type named "residential plot" gets no checkbox.
                if (purpose.equals("Rent") && propTypeName.toLowerCase().equals("residential plot")) {
                    continue;
                } else {
                    // Any type name containing "villa" gets the fixed label "Villa/House"; other
                    // names are capitalised.
                    if (propTypeName.contains("villa")) {
                        checkBox.setText("Villa/House");
                    } else {
                        checkBox.setText(basicValidations.capitalizeFirstAlpha(propTypeName));
                    }
                    checkBox.setId(Integer.valueOf(jobj.get("propertyTypeID").toString().trim()));
                    if (searchJObject != null) {
                        if (searchJObject.has(KEY_PROPERTY_TYPE_ID)) {
                            if (selectedPropertyTypeArrList.size() > 0) {
                                // Restored boxes are checked before their own listener is
                                // attached, so checking them sends no count. When the restored id
                                // is 64, the boxes already added are unchecked, and their
                                // listeners do fire and remove their ids.
                                if (lastPropTypeArrList.contains(String.valueOf(checkBox.getId()))) {
                                    checkBox.setChecked(true);
                                    final int checked_prop_type = checkBox.getId();
                                    final int propTypechildCount = wrapper_property_type.getChildCount();
                                    if (checked_prop_type == 64) {
                                        for (int n = 0; n < propTypechildCount; ++n) {
                                            View child_prop_type = wrapper_property_type.getChildAt(n);
                                            if (child_prop_type.getId() != checked_prop_type) {
                                                final CheckBox checkBox1 = (CheckBox) child_prop_type;
                                                checkBox1.setChecked(false);
                                            }
                                        }
                                    }
                                } else {
                                    residential_alert.setVisibility(View.GONE);
                                    checkBox.setChecked(false);
                                }
                            } else {
                                filterMap.remove(KEY_PROPERTY_TYPE_ID);
                            }
                        } else {
                            filterMap.remove(KEY_PROPERTY_TYPE_ID);
                        }
                    }

                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Id 64 is exclusive. Checking it unchecks every other box (each
                            // listener removes its own id), shows residential_alert, reduces the
                            // selection to "64" and hides the bedroom, possession, bathroom, sale
                            // type, age and amenity sections.
                            final int checked_prop_type = checkBox.getId();
                            final int propTypechildCount = wrapper_property_type.getChildCount();
                            if (checked_prop_type == 64) {
                                if (isChecked) {
                                    for (int n = 0; n < propTypechildCount; ++n) {
                                        View child_prop_type = wrapper_property_type.getChildAt(n);
                                        if (child_prop_type.getId() != checked_prop_type) {
                                            final CheckBox checkBox1 = (CheckBox) child_prop_type;
                                            checkBox1.setChecked(false);
                                        }
                                    }
                                    residential_alert.setVisibility(View.VISIBLE);
                                    if (selectedPropertyTypeArrList.size() > 0) {
                                        selectedPropertyTypeArrList.clear();
                                    }
                                    selectedPropertyTypeArrList.add(String.valueOf(checked_prop_type));
                                    filterBedRoom(true);
                                    filterPossession(sessionManager.getPurposeSession(), true);
                                    filterBathRoom(true);
                                    filterSaleType(sessionManager.getPurposeSession(), true);
                                    filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                                    filterAmeneties(true);
                                } else {

                                    // Unchecking 64 clears the others as well and shows those
                                    // sections again, with age of property visible.
                                    residential_alert.setVisibility(View.GONE);
                                    for (int n = 0; n < propTypechildCount; ++n) {
                                        View child_prop_type = wrapper_property_type.getChildAt(n);
                                        if (child_prop_type.getId() != checked_prop_type) {
                                            final CheckBox checkBox1 = (CheckBox) child_prop_type;
                                            checkBox1.setChecked(false);
                                        }
                                    }
                                    selectedPropertyTypeArrList.remove(String.valueOf(checked_prop_type));
                                    filterBedRoom(false);
                                    filterPossession(sessionManager.getPurposeSession(), false);
                                    filterBathRoom(false);
                                    filterSaleType(sessionManager.getPurposeSession(), false);
                                    filterAgeOfProperty(sessionManager.getPurposeSession(), true);
                                    filterAmeneties(false);
                                }
                            } else {
                                residential_alert.setVisibility(View.GONE);
                                if (isChecked) {
                                    // Checking another type while 64 is selected unchecks every
                                    // other box, 64 included. The listener on 64 then removes it
                                    // and restores the sections before this id is added.
                                    if (selectedPropertyTypeArrList.contains("64")) {
                                        Timber.d("checked out the residential plot");
                                        for (int n = 0; n < propTypechildCount; ++n) {
                                            View child_prop_type = wrapper_property_type.getChildAt(n);
                                            if (child_prop_type.getId() != checked_prop_type) {
                                                final CheckBox checkBox1 = (CheckBox) child_prop_type;
                                                checkBox1.setChecked(false);
                                            }
                                        }
                                    }
                                    CheckBox checked_checkbox_prop_type = wrapper_property_type.findViewById(checked_prop_type);
                                    checked_checkbox_prop_type.setChecked(true);
                                    selectedPropertyTypeArrList.add(String.valueOf(checked_prop_type));
                                } else {
                                    selectedPropertyTypeArrList.remove(String.valueOf(checked_prop_type));
                                }
                                filterBedRoom(false);
                                filterPossession(sessionManager.getPurposeSession(), false);
                                filterBathRoom(false);
                                filterSaleType(sessionManager.getPurposeSession(), false);
                                filterAgeOfProperty(sessionManager.getPurposeSession(), true);
                                filterAmeneties(false);
                            }
                            // The ids are joined in the order they were picked, for example
                            // ["12","15"] becomes "12,15". An empty selection removes the key.
                            if (selectedPropertyTypeArrList.size() > 0) {
                                String final_property_type_ID = TextUtils.join(",", selectedPropertyTypeArrList);
                                filterMap.put(KEY_PROPERTY_TYPE_ID, final_property_type_ID);
                            } else {
                                filterMap.remove(KEY_PROPERTY_TYPE_ID);
                            }
                            getResultCount("from: inflate_proptype_on check");
                        }
                    });
                    wrapper_property_type.addView(checkBox);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // After a restore, the key is written once from the restored list and the count is
        // refreshed once.
        if (searchJObject != null) {
            if (searchJObject.has(KEY_PROPERTY_TYPE_ID)) {
                if (selectedPropertyTypeArrList.size() > 0) {
                    String final_property_type_ID = TextUtils.join(",", selectedPropertyTypeArrList);
                    filterMap.put(KEY_PROPERTY_TYPE_ID, final_property_type_ID);
                } else {
                    filterMap.remove(KEY_PROPERTY_TYPE_ID);
                }
                getResultCount("from: inflatePropertyType");
            }
        }
    }

    /**
     * Bedrooms never apply to commercial. When displayZero is true the section is hidden and its
     * key removed; otherwise it is rebuilt from scratch.
     */
    private void filterBedRoom(boolean displayZero) {
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            wrapper_bed_room.removeAllViews();
            bedroom_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_BEDROOM);
        } else {
            if (displayZero) {
                wrapper_bed_room.removeAllViews();
                bedroom_layout.setVisibility(View.GONE);
                filterMap.remove(KEY_BEDROOM);
            } else {
                filterMap.remove(KEY_BEDROOM);
                bedroom_layout.setVisibility(View.VISIBLE);
                wrapper_bed_room.removeAllViews();
                inflateBedRoom();
            }
        }
    }

    /**
     * Builds the first six bedroom entries as checkboxes using the server ids and restores saved
     * ids. The value is sent as "1~" followed by the comma-joined ids.
     */
    private void inflateBedRoom() {
        List<String> selectedTypeArrList = new ArrayList<>();
        List<String> lastBedroomArrList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        if (searchJObject != null) {
            if (searchJObject.has(KEY_BEDROOM)) {
                try {
                    String bedroomRawString = searchJObject.get(KEY_BEDROOM).toString().trim();
                    Timber.d("inflateBedRoom: raw: " + bedroomRawString);
                    // Expects a saved value of the form prefix~ids and keeps the part after the
                    // tilde. For example, "1~2,3" restores ids 2 and 3, and the key is written
                    // back as "1~2,3".
                    String bedroomString = bedroomRawString.split("~")[1];
                    lastBedroomArrList.addAll(Arrays.asList(bedroomString.split(",")));
                    selectedTypeArrList.addAll(lastBedroomArrList);
                    Timber.d("inflateBedRoom: selectedTypeArrList: " + selectedTypeArrList);
                    if (selectedTypeArrList.size() > 0) {
                        String final_bedroom_key = "1" + "~" + TextUtils.join(",", selectedTypeArrList);
                        filterMap.put(KEY_BEDROOM, final_bedroom_key);
                        Timber.d("inflateBedRoom: filterMap: " + filterMap);
                    } else {
                        filterMap.remove(KEY_BEDROOM);
                    }
                    getResultCount("from: inflatebedrOOM");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            selectedTypeArrList.clear();
            filterMap.remove(KEY_BEDROOM);
        }
        // Reads exactly six entries, so bedroomsJArray must have at least six. Index 0 is labelled
        // "RK / BHK" and index 5 "5+ BHK".
        for (int i = 0; i < 6; i++) {
            try {
                JSONObject jobj = (JSONObject) bedroomsJArray.get(i);
                final CheckBox checkBox = inflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_bed_room, false).findViewById(R.id.custom_filter_checkbox);
                checkBox.setId(Integer.valueOf(jobj.get("id").toString().trim()));
                if (i == 0) {
                    checkBox.setText(jobj.get("name").toString().trim() + " " + "RK / BHK");
                } else {
                    if (i != 5) {
                        checkBox.setText(jobj.get("name").toString().trim() + " " + "BHK");
                    } else {
                        checkBox.setText("5+ BHK");
                    }
                }
                if (searchJObject != null) {
                    if (searchJObject.has(KEY_BEDROOM)) {
                        if (lastBedroomArrList.size() > 0) {
                            if (lastBedroomArrList.contains(String.valueOf(checkBox.getId()))) {
                                checkBox.setChecked(true);
                            }
                        } else {
                            filterMap.remove(KEY_BEDROOM);
                        }
                    } else {
                        filterMap.remove(KEY_BEDROOM);
                    }
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        int propertyID = checkBox.getId();
                        Timber.d("selectedTypeArrList_: " + selectedTypeArrList);
                        Timber.d("propertyID_: " + propertyID);

                        // Unchecking removes each of the five ids once through remove(Object), the
                        // String overload, leaving the other bedroom picks in place.
                        if (propertyID == 6) {
                            if (isChecked) {
                                // "5+" stands for bedroom ids 6 to 10
                                selectedTypeArrList.add(String.valueOf(6));
                                selectedTypeArrList.add(String.valueOf(7));
                                selectedTypeArrList.add(String.valueOf(8));
                                selectedTypeArrList.add(String.valueOf(9));
                                selectedTypeArrList.add(String.valueOf(10));
                                Timber.d("LargecheckedBDRUM: " + selectedTypeArrList + propertyID);
                            } else {
                                selectedTypeArrList.remove(String.valueOf(6));
                                selectedTypeArrList.remove(String.valueOf(7));
                                selectedTypeArrList.remove(String.valueOf(8));
                                selectedTypeArrList.remove(String.valueOf(9));
                                selectedTypeArrList.remove(String.valueOf(10));
                                Timber.d("largUncheckedBDRUM: " + selectedTypeArrList + propertyID);
                            }
                        } else {
                            if (isChecked) {
                                selectedTypeArrList.add(String.valueOf(propertyID));
                                Timber.d("checkedBDRUM: " + selectedTypeArrList + propertyID);
                            } else {
                                selectedTypeArrList.remove(String.valueOf(propertyID));
                                Timber.d("uncheckedBDRUM: " + selectedTypeArrList + propertyID);

                            }
                        }
                        // For example, picking id 2 and then the 5+ box gives
                        // ["2","6","7","8","9","10"], sent as "1~2,6,7,8,9,10".
                        if (selectedTypeArrList.size() > 0) {
                            String final_bedroom_key = "1" + "~" + TextUtils.join(",", selectedTypeArrList);
                            filterMap.put(KEY_BEDROOM, final_bedroom_key);
                        } else {
                            filterMap.remove(KEY_BEDROOM);
                        }
                        getResultCount("from:bedroom check");
                    }
                });
                wrapper_bed_room.addView(checkBox);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Possession shows only for non-commercial Sell, and only when displayAgeSection is false. In
     * every other case the section is hidden and its key removed.
     */
    private void filterPossession(String purpose, boolean displayAgeSection) {
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            wrapper_possession.removeAllViews();
            possession_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_POSSESSION);
        } else {
            if (purpose.toLowerCase().equals("sell")) {
                if (displayAgeSection) {
                    wrapper_possession.removeAllViews();
                    possession_layout.setVisibility(View.GONE);
                    filterMap.remove(KEY_POSSESSION);
                } else {
                    filterMap.remove(KEY_POSSESSION);
                    wrapper_possession.removeAllViews();
                    possession_layout.setVisibility(View.VISIBLE);
                    inflatePossession();
                }
            } else {
                wrapper_possession.removeAllViews();
                possession_layout.setVisibility(View.GONE);
                filterMap.remove(KEY_POSSESSION);
            }
        }
    }

    /**
     * Builds one radio per possession entry, with view id equal to its position. The chosen text
     * is sent unless it is "any". The first radio is re-checked after each add, so the default
     * selection fires the group listener.
     */
    private void inflatePossession() {
        LayoutInflater inflater = getLayoutInflater();
        String lastSearchPossession = null;
        if (searchJObject != null) {
            if (searchJObject.has(KEY_POSSESSION)) {
                try {
                    lastSearchPossession = searchJObject.get(KEY_POSSESSION).toString().trim();
                    Timber.d("last_search_possession_added: " + lastSearchPossession);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            filterMap.remove(KEY_POSSESSION);
        }
        for (int i = 0; i < possessionJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) possessionJArray.get(i);
                RadioButton checkBox = (RadioButton) inflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_possession, false).findViewById(R.id.custom_filter_radio);
                checkBox.setText(jobj.get("name").toString().trim());
                checkBox.setId(i);
                // The group listener is set again on each pass; every copy does the same thing, so
                // the last one set handles changes.
                wrapper_possession.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {
                        RadioButton checked_radio = flexRadioGroup.findViewById(i);
                        if (checked_radio.isChecked()) {
                            String purpose = checked_radio.getText().toString();
                            if (!purpose.toLowerCase().equals("any")) {
                                filterMap.put(KEY_POSSESSION, purpose);
                            } else {
                                filterMap.remove(KEY_POSSESSION);
                            }
                        }
                        getResultCount("from:possession check");
                    }
                });
                wrapper_possession.addView(checkBox);
                RadioButton default_selected_possession = (RadioButton) wrapper_possession.getChildAt(0);
                default_selected_possession.setChecked(true);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (searchJObject != null) {
            if (searchJObject.has(KEY_POSSESSION)) {
                if (lastSearchPossession != null) {
                    // A saved "ready to move" selects the radio at position 2 and "under
                    // construction" the one at position 1, which assumes those texts sit at those
                    // positions in possessionJArray.
                    if (lastSearchPossession.equalsIgnoreCase("ready to move")) {
                        RadioButton default_selected_possession = wrapper_possession.findViewById(2);
                        default_selected_possession.setChecked(true);
                    }
                    if (lastSearchPossession.equalsIgnoreCase("under construction")) {
                        RadioButton default_selected_possession = wrapper_possession.findViewById(1);
                        default_selected_possession.setChecked(true);
                    }
                } else {
                    filterMap.remove(KEY_POSSESSION);
                }
            } else {
                filterMap.remove(KEY_POSSESSION);
                RadioButton default_selected_possession = (RadioButton) wrapper_possession.getChildAt(0);
                default_selected_possession.setChecked(true);
            }
        }
    }

    /**
     * Same visibility rule as bedrooms: hidden for commercial or when displayZero is true,
     * otherwise rebuilt.
     */
    private void filterBathRoom(boolean displayZero) {
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            wrapper_bathroom.removeAllViews();
            bathroom_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_BATHROOM);
        } else {
            if (displayZero) {
                wrapper_bathroom.removeAllViews();
                bathroom_layout.setVisibility(View.GONE);
                filterMap.remove(KEY_BATHROOM);
            } else {
                wrapper_bathroom.removeAllViews();
                bathroom_layout.setVisibility(View.VISIBLE);
                filterMap.remove(KEY_BATHROOM);
                inflateBathroom();
            }
        }
    }

    /**
     * Builds bathroom checkboxes and restores saved ids. The entry at index 5 becomes "5+ BR" with
     * view id 635, whatever its own id is.
     */
    private void inflateBathroom() {
        List<String> selectedTypeArrList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        List<String> lastBathroomArrList = new ArrayList<>();
        if (searchJObject != null) {
            if (searchJObject.has(KEY_BATHROOM)) {
                try {
                    String last_search_bathroom_added = searchJObject.get(KEY_BATHROOM).toString().trim();
                    // The saved comma list is only read here, so the fixed-size list from
                    // Arrays.asList is enough.
                    lastBathroomArrList = Arrays.asList(last_search_bathroom_added.split(","));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            selectedTypeArrList.clear();
            filterMap.remove(KEY_BATHROOM);
        }
        for (int i = 0; i < bathroomsJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) bathroomsJArray.get(i);
                CheckBox checkBox = inflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_bathroom, false).findViewById(R.id.custom_filter_checkbox);
                if (i != 5) {
                    checkBox.setText(jobj.get("name").toString().trim() + " " + "BR");
                    checkBox.setId(Integer.valueOf(jobj.get("id").toString().trim()));
                } else {
                    checkBox.setText("5+" + " " + "BR");
                    checkBox.setId(635);
                }
                if (searchJObject != null) {
                    if (searchJObject.has(KEY_BATHROOM)) {
                        if (lastBathroomArrList.size() > 0) {
                            if (lastBathroomArrList.contains(String.valueOf(checkBox.getId()))) {
                                checkBox.setChecked(true);
                                int baTHROOMid = checkBox.getId();
                                if (baTHROOMid == 635) {
                                    // The 5+ box is kept as one element holding all five ids, so
                                    // checking or unchecking it adds or removes a single list
                                    // entry.
                                    selectedTypeArrList.add("635,636,637,638,639");
                                } else {
                                    selectedTypeArrList.add(String.valueOf(baTHROOMid));
                                }
                            }
                        } else {
                            filterMap.remove(KEY_BATHROOM);
                        }
                    } else {
                        filterMap.remove(KEY_BATHROOM);
                    }
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        int baTHROOMid = checkBox.getId();
                        if (baTHROOMid == 635) {
                            if (isChecked) {
                                // "5+" stands for bathroom ids 635 to 639
                                selectedTypeArrList.add("635,636,637,638,639");
                            } else {
                                selectedTypeArrList.remove("635,636,637,638,639");
                            }
                        } else {
                            if (isChecked) {
                                selectedTypeArrList.add(String.valueOf(baTHROOMid));
                            } else {
                                selectedTypeArrList.remove(String.valueOf(baTHROOMid));
                            }
                        }
                        // For example, a 2-bathroom box with id 631 plus 5+ gives
                        // "631,635,636,637,638,639" once joined.
                        if (selectedTypeArrList.size() > 0) {
                            String final_bathroom_key = TextUtils.join(",", selectedTypeArrList);
                            filterMap.put(KEY_BATHROOM, final_bathroom_key);
                        } else {
                            filterMap.remove(KEY_BATHROOM);
                        }
                        getResultCount("from:bathroom check");
                    }
                });
                wrapper_bathroom.addView(checkBox);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (searchJObject != null) {
            if (searchJObject.has(KEY_BATHROOM)) {
                if (selectedTypeArrList.size() > 0) {
                    String final_bathroom_key = TextUtils.join(",", selectedTypeArrList);
                    filterMap.put(KEY_BATHROOM, final_bathroom_key);
                } else {
                    filterMap.remove(KEY_BATHROOM);
                }
                getResultCount("from: inflateBATHROOM");
            }
        }
    }

    /**
     * Sale type shows only for non-commercial Sell when displayAgeSection is false; otherwise it
     * is hidden and sale_status removed.
     */
    private void filterSaleType(String purpose, boolean displayAgeSection) {
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            wrapper_sale_type.removeAllViews();
            sale_type_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_SALE_STATUS);
        } else {
            if (purpose.toLowerCase().equals("sell")) {
                if (displayAgeSection) {
                    wrapper_sale_type.removeAllViews();
                    sale_type_layout.setVisibility(View.GONE);
                    filterMap.remove(KEY_SALE_STATUS);
                } else {
                    wrapper_sale_type.removeAllViews();
                    sale_type_layout.setVisibility(View.VISIBLE);
                    filterMap.remove(KEY_SALE_STATUS);
                    inflateSaleType();
                }
            } else {
                wrapper_sale_type.removeAllViews();
                sale_type_layout.setVisibility(View.GONE);
                filterMap.remove(KEY_SALE_STATUS);
            }
        }
    }

    /**
     * Builds sale type radios. The "any" entry gets its position as view id and the others their
     * server id. The checked id becomes sale_status, and the text "resale" shows the age section
     * while any other choice hides it.
     */
    private void inflateSaleType() {
        LayoutInflater inflater = getLayoutInflater();
        String lastSearchSaleStatus = null;
        if (searchJObject != null) {
            if (searchJObject.has(KEY_SALE_STATUS)) {
                try {
                    lastSearchSaleStatus = searchJObject.get(KEY_SALE_STATUS).toString().trim();
                    Timber.d("last_search_sale_status_added: " + lastSearchSaleStatus);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            filterMap.remove(KEY_SALE_STATUS);
        }
        for (int i = 0; i < saleTypeJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) saleTypeJArray.get(i);
                RadioButton checkBox = (RadioButton) inflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_sale_type, false).findViewById(R.id.custom_filter_radio);
                String name = jobj.get("name").toString().trim();
                checkBox.setText(name);
                if (name.toLowerCase().equals("any")) {
                    checkBox.setId(i);
                } else {
                    checkBox.setId(Integer.valueOf(jobj.get("id").toString().trim()));
                }
                wrapper_sale_type.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {
                        RadioButton checked_radio = flexRadioGroup.findViewById(i);
                        boolean isChecked = checked_radio.isChecked();
                        String purpose = checked_radio.getText().toString().toLowerCase();
                        int saleStatus = checked_radio.getId();
                        if (isChecked) {
                            if (!purpose.toLowerCase().equals("any")) {
                                filterMap.put(KEY_SALE_STATUS, String.valueOf(saleStatus));
                                if (purpose.toLowerCase().equals("resale")) {
                                    filterAgeOfProperty(sessionManager.getPurposeSession(), true);
                                } else {
                                    filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                                }
                                getResultCount("inflateSaleType");
                            } else {
                                filterMap.remove(KEY_SALE_STATUS);
                                filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                                getResultCount("inflateSaleType");
                            }
                        }
                    }
                });
                wrapper_sale_type.addView(checkBox);
                // The first radio is checked after each add. This fires the listener, so the
                // default is applied to filterMap and counted.
                RadioButton default_selected_saletype = (RadioButton) wrapper_sale_type.getChildAt(0);
                default_selected_saletype.setChecked(true);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (searchJObject != null) {
            if (searchJObject.has(KEY_SALE_STATUS)) {
                if (lastSearchSaleStatus != null) {
                    // A saved status of 69 or 70 is matched by view id; 70 shows the age section
                    // and 69 hides it.
                    if (lastSearchSaleStatus.equalsIgnoreCase("69")) {
                        RadioButton default_selected_salestatus = wrapper_sale_type.findViewById(69);
                        default_selected_salestatus.setChecked(true);
                        filterAgeOfProperty(sessionManager.getPurposeSession(), false);
                    }
                    if (lastSearchSaleStatus.equalsIgnoreCase("70")) {
                        RadioButton default_selected_salestatus = wrapper_sale_type.findViewById(70);
                        default_selected_salestatus.setChecked(true);
                        filterAgeOfProperty(sessionManager.getPurposeSession(), true);
                    }
                } else {
                    filterMap.remove(KEY_SALE_STATUS);
                }
            } else {
                filterMap.remove(KEY_SALE_STATUS);
                RadioButton default_selected_salestatus = (RadioButton) wrapper_sale_type.getChildAt(0);
                default_selected_salestatus.setChecked(true);
            }
        }
    }

    /**
     * Amenities show for every purpose unless displayZero is true; each rebuild starts with the
     * key removed.
     */
    private void filterAmeneties(boolean displayZero) {
        if (displayZero) {
            wrapper_ameneties.removeAllViews();
            ameneties_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_AMENITIES);
        } else {
            wrapper_ameneties.removeAllViews();
            ameneties_layout.setVisibility(View.VISIBLE);
            filterMap.remove(KEY_AMENITIES);
            inflateAmeneties();
        }
    }

    /**
     * Rebuilds amenity boxes from the fixed arrays and restores saved ids.
     * selectedAmenetiesArrList is a field, cleared on every rebuild and refilled from a saved
     * search.
     */
    private void inflateAmeneties() {
        LayoutInflater inflater = getLayoutInflater();
        String last_search_amenities_added = null;
        selectedAmenetiesArrList.clear();
        if (searchJObject != null) {
            if (searchJObject.has(KEY_AMENITIES)) {
                selectedAmenetiesArrList.clear();
                try {
                    last_search_amenities_added = searchJObject.get(KEY_AMENITIES).toString().trim();
                    List<String> selectedTypeArrList = Arrays.asList(last_search_amenities_added.split(","));
                    selectedAmenetiesArrList.addAll(selectedTypeArrList);
                    Timber.d("last_search_amenities_added: " + selectedAmenetiesArrList);

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            selectedAmenetiesArrList.clear();
            filterMap.remove(KEY_PROPERTY_TYPE_ID);
        }

        // Boxes are built from the fixed local arrays, not from amenitiesJArray.
        for (int i = 0; i < amenetiesArr.length; i++) {
            final CheckBox checkBox = inflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_ameneties, false).findViewById(R.id.custom_filter_checkbox);
            checkBox.setText(amenetiesArr[i]);
            checkBox.setId(Integer.valueOf(amenetiesArrIDs[i]));
            if (searchJObject != null) {
                if (searchJObject.has(KEY_AMENITIES)) {
                    if (selectedAmenetiesArrList.size() > 0) {
                        // Matched against the saved comma list. A saved match writes the whole
                        // saved list into the amenities key.
                        if (Arrays.asList(last_search_amenities_added.split(",")).contains(String.valueOf(checkBox.getId()))) {
                            checkBox.setChecked(true);
                            int amenetyId = checkBox.getId();
                            String final_amenity_key = TextUtils.join(",", selectedAmenetiesArrList);
                            filterMap.put(KEY_AMENITIES, final_amenity_key);
                        } else {
                            checkBox.setChecked(false);
                        }
                    } else {
                        filterMap.remove(KEY_AMENITIES);
                    }
                }
            }
            // Each toggle adds or removes one id string, and the key is rewritten from the whole
            // list, for example ["57","246"] becomes "57,246".
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    String amenetyName = checkBox.getText().toString().toLowerCase();
                    int amenetyID = checkBox.getId();
                    if (isChecked) {
                        selectedAmenetiesArrList.add(String.valueOf(amenetyID));
                    } else {
                        selectedAmenetiesArrList.remove(String.valueOf(amenetyID));
                    }
                    if (selectedAmenetiesArrList.size() > 0) {
                        String final_amenetites_key = TextUtils.join(",", selectedAmenetiesArrList);
                        filterMap.put(KEY_AMENITIES, final_amenetites_key);
                    } else {
                        filterMap.remove(KEY_AMENITIES);
                    }
                    getResultCount("from ameneties check");
                }
            });
            wrapper_ameneties.addView(checkBox);
        }

        //for last_search
        if (searchJObject != null) {
            if (searchJObject.has(KEY_AMENITIES)) {
                if (selectedAmenetiesArrList.size() > 0) {
                    String final_amenetites_key = TextUtils.join(",", selectedAmenetiesArrList);
                    filterMap.put(KEY_AMENITIES, final_amenetites_key);
                } else {
                    filterMap.remove(KEY_AMENITIES);
                }
                getResultCount("from ameneties check");
            }
        }
    }

    /**
     * Availability is hidden for Sell and rebuilt for every other purpose.
     */
    private void filterAvailability(String purpose) {
        if (purpose.toLowerCase().equals("sell")) {
            wrapper_availability.removeAllViews();
            availability_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_AVAILABLE);
        } else {
            wrapper_availability.removeAllViews();
            availability_layout.setVisibility(View.VISIBLE);
            filterMap.remove(KEY_AVAILABLE);
            inflateAvailability();
        }
    }

    /**
     * Builds availability radios. The entry named "date" becomes "Select a date" with id 8888, and
     * every other entry gets id 1111. Choosing 8888 opens the calendar; choosing 1111 sends
     * "Immediate" and clears any chosen date.
     */
    private void inflateAvailability() {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < availabilityJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) availabilityJArray.get(i);
                RadioButton select_date_or_immediate = (RadioButton) inflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_availability, false).findViewById(R.id.custom_filter_radio);
                String name = jobj.get("name").toString().trim();
                if (name.equalsIgnoreCase("date")) {
                    select_date_or_immediate.setText("Select a date");
                    select_date_or_immediate.setId(8888);
                } else {
                    select_date_or_immediate.setText(name);
                    select_date_or_immediate.setId(1111);
                }
                wrapper_availability.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {
                        // Always looks up the date radio by 8888, whichever radio was chosen, so
                        // its label can be reset when "Immediate" is picked.
                        RadioButton checked_radio = flexRadioGroup.findViewById(8888);
                        if (i == 8888) {
                            openDateDialg(checked_radio);
                        } else if (i == 1111) {
                            checked_radio.setText("Select a Date");
                            dateString = null;
                            filterMap.put(KEY_AVAILABLE, "Immediate");
                        }
                        getResultCount("from:availability Immediate");
                    }
                });
                wrapper_availability.addView(select_date_or_immediate);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows a calendar dialog that can only be closed through its close label. Closing without a
     * pick fills in today's date as MM/dd/yyyy; the count is not refreshed on that path.
     */
    private void openDateDialg(RadioButton checkedRadio) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_calendar_view);
            final CalendarView calendarView = dialog.findViewById(R.id.calendar);
            setCalendar(calendarView, checkedRadio);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dateString == null) {
                        Date date = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                        dateString = formatter.format(date);
                        checkedRadio.setText(dateString);
                        filterMap.put(KEY_AVAILABLE, dateString);
                    }
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Each day picked becomes dateString, the radio label and the available value, and the count
     * is refreshed.
     */
    private void setCalendar(final CalendarView calendarView, final RadioButton checkedRadio) {
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence +1. Parsing and formatting again pads
                // to two digits: month 0, day 5 gives "1/5/" plus the year, which becomes "01/05/"
                // plus the year.
                dateString = month + 1 + "/" + dayOfMonth + "/" + year;
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                try {
                    Date date = formatter.parse(dateString);
                    dateString = formatter.format(date);
                    Timber.d("onSelectedDayChange: " + formatter.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                checkedRadio.setText(dateString);
                filterMap.put(KEY_AVAILABLE, dateString);
                Timber.d("Date_string: " + dateString);
                getResultCount("from:availability :select a date");
            }
        });
    }

    /*Sell*/
    private void filterAgeOfProperty(String purpose, boolean display) {
        // Age of property shows only for non-commercial Sell when display is true and the age
        // array is not empty; otherwise it is hidden and its key removed.
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            wrapper_age_of_property.removeAllViews();
            age_of_property_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_AGE_OF_PROPERTY);
        } else {
            if (purpose.toLowerCase().equals("sell")) {
                if (display) {
                    wrapper_age_of_property.removeAllViews();
                    age_of_property_layout.setVisibility(View.VISIBLE);
                    filterMap.remove(KEY_AGE_OF_PROPERTY);
                    if (ageOfPropertyJArray != null) {
                        if (ageOfPropertyJArray.length() > 0) {
                            inflateAgeOfProperty();
                        }
                    }
                } else {
                    wrapper_age_of_property.removeAllViews();
                    age_of_property_layout.setVisibility(View.GONE);
                    filterMap.remove(KEY_AGE_OF_PROPERTY);
                }
            } else {
                wrapper_age_of_property.removeAllViews();
                age_of_property_layout.setVisibility(View.GONE);
                filterMap.remove(KEY_AGE_OF_PROPERTY);
            }
        }
    }

    /**
     * Builds age radios with server ids, "Any" being id 0 at index 0. The chosen id is sent unless
     * the text is "any". A saved id then selects its radio, and that radio must exist among the
     * built ids.
     */
    private void inflateAgeOfProperty() {
        LayoutInflater inflater = getLayoutInflater();
        String last_aop = null;
        if (searchJObject != null) {
            if (searchJObject.has(KEY_AGE_OF_PROPERTY)) {
                try {
                    last_aop = searchJObject.get(KEY_AGE_OF_PROPERTY).toString().trim();
                    Timber.d("last_search_aop_added: " + last_aop);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            filterMap.remove(KEY_AGE_OF_PROPERTY);
        }
        for (int i = 0; i < ageOfPropertyJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) ageOfPropertyJArray.get(i);
                RadioButton checkBox = (RadioButton) inflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_age_of_property, false).findViewById(R.id.custom_filter_radio);
                String name = jobj.get("name").toString().trim();
                String id = jobj.get("id").toString().trim();
                checkBox.setText(name);
                checkBox.setId(Integer.valueOf(id));
                wrapper_age_of_property.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {
                        RadioButton checked_radio = flexRadioGroup.findViewById(i);
                        if (checked_radio.isChecked()) {
                            String prop_age = checked_radio.getText().toString();
                            if (!prop_age.equalsIgnoreCase("any")) {
                                int prop_age_id = checked_radio.getId();
                                filterMap.put(KEY_AGE_OF_PROPERTY, String.valueOf(prop_age_id));
                            } else {
                                filterMap.remove(KEY_AGE_OF_PROPERTY);
                            }
                        } else {
                            filterMap.remove(KEY_AGE_OF_PROPERTY);
                        }
                        getResultCount("from: age_of_prop: check");
                    }
                });
                wrapper_age_of_property.addView(checkBox);
                // The first radio is checked only if it is not checked yet, so the default fires
                // the listener once rather than on every pass.
                RadioButton default_selected_age_of_prop = (RadioButton) wrapper_age_of_property.getChildAt(0);
                if (!default_selected_age_of_prop.isChecked()) {
                    default_selected_age_of_prop.setChecked(true);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (searchJObject != null) {
            if (searchJObject.has(KEY_AGE_OF_PROPERTY)) {
                if (last_aop != null) {
                    RadioButton default_selected_age_of_prop = wrapper_age_of_property.findViewById(Integer.valueOf(last_aop));
                    default_selected_age_of_prop.setChecked(true);
                } else {
                    filterMap.remove(KEY_AGE_OF_PROPERTY);
                }
            }
        }
    }

    /**
     * Posted-by boxes are built once in onCreate and are not rebuilt when the purpose changes. The
     * "any" entry gets its position as view id, and the others their server id.
     */
    private void filterPostedBy() {
        List<String> selectedTypeArrList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        String last_search_posted_by_added = null;
        if (searchJObject != null) {
            if (searchJObject.has(KEY_POSTED_BY)) {
                try {
                    last_search_posted_by_added = searchJObject.get(KEY_POSTED_BY).toString().trim();
                    selectedTypeArrList.addAll(Arrays.asList(last_search_posted_by_added.split(",")));
                    Timber.d("last_search_posted_by_added: " + selectedTypeArrList);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            selectedTypeArrList.clear();
            filterMap.remove(KEY_POSTED_BY);

        }
        for (int i = 0; i < postedByJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) postedByJArray.get(i);
                final CheckBox checkBox = inflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_posted_by, false).findViewById(R.id.custom_filter_checkbox);
                String name = jobj.get("name").toString().trim();
                checkBox.setText(name);
                if (name.toLowerCase().equals("any")) {
                    checkBox.setId(i);
                } else {
                    checkBox.setId(Integer.valueOf(jobj.get("id").toString().trim()));
                }

                if (searchJObject != null) {
                    if (searchJObject.has(KEY_POSTED_BY)) {
                        if (selectedTypeArrList.size() > 0) {
                            // Restored boxes are checked before their listener is attached. The
                            // key is filled from the whole saved list.
                            if (Arrays.asList(last_search_posted_by_added.split(",")).contains(String.valueOf(checkBox.getId()))) {
                                checkBox.setChecked(true);
                                int posted_by_id = checkBox.getId();
                                String posted_by_ids = TextUtils.join(",", selectedTypeArrList);
                                filterMap.put(KEY_POSTED_BY, posted_by_ids);
                            } else {
                                checkBox.setChecked(false);
                            }
                        } else {
                            filterMap.remove(KEY_POSTED_BY);
                        }
                    }
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        String posted_by = checkBox.getText().toString().toLowerCase();
                        int posted_by_id = checkBox.getId();
                        // Checking "any" never adds its own id; it only removes it, so "any" on
                        // its own leaves the key out.
                        if (isChecked) {
                            if (posted_by.toLowerCase().equals("any")) {
                                selectedTypeArrList.remove(String.valueOf(posted_by_id));
                            } else {
                                selectedTypeArrList.add(String.valueOf(posted_by_id));
                            }
                        } else {
                            selectedTypeArrList.remove(String.valueOf(posted_by_id));
                        }
                        if (selectedTypeArrList.size() > 0) {
                            String posted_by_ids = TextUtils.join(",", selectedTypeArrList);
                            filterMap.put(KEY_POSTED_BY, posted_by_ids);
                        } else {
                            filterMap.remove(KEY_POSTED_BY);
                        }
                        getResultCount("from: POSTED_BY: check");
                    }
                });
                wrapper_posted_by.addView(checkBox);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (searchJObject != null) {
            if (searchJObject.has(KEY_POSTED_BY)) {
                if (selectedTypeArrList.size() > 0) {
                    String posted_by_ids = TextUtils.join(",", selectedTypeArrList);
                    filterMap.put(KEY_POSTED_BY, posted_by_ids);
                } else {
                    filterMap.remove(KEY_POSTED_BY);

                }
                getResultCount("from: POSTED_BY: check");
            }
        }
    }

    /**
     * For Sell, entrance facing is hidden while projects-only is on (displayEntranceFacing true)
     * and rebuilt otherwise. Every other purpose always rebuilds it.
     */
    private void filterEntranceFacing(String purpose, boolean displayEntranceFacing) {
        if (purpose.equals("Sell")) {
            if (displayEntranceFacing) {
                wrapper_entrance_facing.removeAllViews();
                entrance_facing_layout.setVisibility(View.GONE);
                filterMap.remove(KEY_ENTRANCE_FACING);
            } else {
                filterMap.remove(KEY_ENTRANCE_FACING);
                wrapper_entrance_facing.removeAllViews();
                entrance_facing_layout.setVisibility(View.VISIBLE);
                inflateEntranceFacing();
            }
        } else {
            filterMap.remove(KEY_ENTRANCE_FACING);
            wrapper_entrance_facing.removeAllViews();
            entrance_facing_layout.setVisibility(View.VISIBLE);
            inflateEntranceFacing();
        }
    }

    /**
     * Builds entrance-facing radios with server ids and checks the first after each add. A saved
     * id then re-selects its radio, so the saved value must be numeric and among the built ids.
     */
    private void inflateEntranceFacing() {
        LayoutInflater inflater = getLayoutInflater();
        String last_entrance_facing = null;
        if (searchJObject != null) {
            if (searchJObject.has(KEY_ENTRANCE_FACING)) {
                try {
                    last_entrance_facing = searchJObject.get(KEY_ENTRANCE_FACING).toString().trim();
                    Timber.d("last_search_eFacing_added: " + last_entrance_facing);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            filterMap.remove(KEY_ENTRANCE_FACING);
        }
        for (int i = 0; i < entranceFacingJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) entranceFacingJArray.get(i);
                RadioButton checkBox = (RadioButton) inflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_entrance_facing, false).findViewById(R.id.custom_filter_radio);
                String name = jobj.get("name").toString().trim();
                String id = jobj.get("id").toString().trim();
                checkBox.setText(name);
                checkBox.setId(Integer.valueOf(id));
                wrapper_entrance_facing.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {
                        RadioButton checked_radio = flexRadioGroup.findViewById(i);
                        if (checked_radio.isChecked()) {
                            String entrance_facing = checked_radio.getText().toString();
                            if (!entrance_facing.equalsIgnoreCase("any")) {
                                int eFacingId = checked_radio.getId();
                                filterMap.put(KEY_ENTRANCE_FACING, String.valueOf(eFacingId));
                            } else {
                                filterMap.remove(KEY_ENTRANCE_FACING);
                            }
                        } else {
                            filterMap.remove(KEY_ENTRANCE_FACING);
                        }
                        getResultCount("from entrance facing check");
                    }
                });
                wrapper_entrance_facing.addView(checkBox);
                RadioButton default_selected_e_facing = (RadioButton) wrapper_entrance_facing.getChildAt(0);
                default_selected_e_facing.setChecked(true);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (searchJObject != null) {
            if (searchJObject.has(KEY_ENTRANCE_FACING)) {
                Timber.d("last_search_eFacing_added:bottom " + last_entrance_facing);
                int eFacingId = Integer.valueOf(last_entrance_facing);
                RadioButton default_selected_e_facing = wrapper_entrance_facing.findViewById(eFacingId);
                default_selected_e_facing.setChecked(true);
            } else {
                filterMap.remove(KEY_ENTRANCE_FACING);
            }
        }
    }

    /**
     * Commercial always shows furnishing. Residential and pg show it except for Sell.
     */
    private void filterFurnishStatus(String purpose) {
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            wrapper_furnishing_status.removeAllViews();
            furnishing_layout.setVisibility(View.VISIBLE);
            filterMap.remove(KEY_FURNISH_STATUS);
            inflateFurnishingStatus();
        } else {
            if (purpose.toLowerCase().equals("sell")) {
                wrapper_furnishing_status.removeAllViews();
                furnishing_layout.setVisibility(View.GONE);
                filterMap.remove(KEY_FURNISH_STATUS);
            } else {
                wrapper_furnishing_status.removeAllViews();
                furnishing_layout.setVisibility(View.VISIBLE);
                filterMap.remove(KEY_FURNISH_STATUS);
                inflateFurnishingStatus();
            }
        }
    }

    /**
     * Builds furnishing radios with server ids. Nothing is checked by default and no saved choice
     * is restored. Whatever radio the user checks has its id sent, with no "any" exception.
     */
    private void inflateFurnishingStatus() {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < furnishStatusJArray.length(); i++) {
            try {
                JSONObject jobj = (JSONObject) furnishStatusJArray.get(i);
                RadioButton checkBox = (RadioButton) inflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_furnishing_status, false).findViewById(R.id.custom_filter_radio);
                checkBox.setText(jobj.get("name").toString().trim());
                checkBox.setId(Integer.valueOf(jobj.get("id").toString().trim()));
                wrapper_furnishing_status.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {
                        RadioButton checked_radio = flexRadioGroup.findViewById(i);
                        if (checked_radio.isChecked()) {
                            String furnishing_status = checked_radio.getText().toString().toLowerCase();
                            int furnish_status_id = checked_radio.getId();
                            filterMap.put(KEY_FURNISH_STATUS, String.valueOf(furnish_status_id));
                        }
                        getResultCount("from furnishing status check");
                    }
                });
                wrapper_furnishing_status.addView(checkBox);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills both area spinners with a placeholder at position 0 followed by the entry names, so
     * position i is entry i - 1. The values sent are the names themselves, not ids.
     */
    private void filterArea(JSONArray minRageArray, JSONArray maxRangeArray) {
        final List<String> minAreaValues = new ArrayList<String>();
        minAreaValues.add("Min Area");
        for (int i = 0; i < minRageArray.length(); i++) {
            try {
                String area = minRageArray.getJSONObject(i).get("name").toString().trim();
                minAreaValues.add(area);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        final List<String> maxAreaValues = new ArrayList<String>();
        maxAreaValues.add("Max Area");
        for (int j = 0; j < maxRangeArray.length(); j++) {
            try {
                String str = maxRangeArray.getJSONObject(j).get("name").toString().trim();
                maxAreaValues.add(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> areaMinAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, minAreaValues);
        areaMinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_area_min.setAdapter(areaMinAdapter);

        ArrayAdapter<String> areaMaxAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, maxAreaValues);
        areaMaxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_area_max.setAdapter(areaMaxAdapter);

        spinner_area_min.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps min at or below max. For example, with max at position 3, choosing min at
                // 5 resets max to the placeholder and removes max_area.
                if (i != 0) {
                    minAreaSpinnerPosition = i;
                    if ((maxAreaSpinnerPosition != 0) && (minAreaSpinnerPosition > maxAreaSpinnerPosition)) {
                        spinner_area_max.setSelection(0);
                        filterMap.remove(KEY_MAX_AREA);
                    }
                    String minArea = minAreaValues.get(i);
                    filterMap.put(KEY_MIN_AREA, minArea);
                } else {
                    filterMap.remove(KEY_MIN_AREA);
                }
                getResultCount("from: area_min check");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_area_max.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The mirror check: choosing a max below the current min resets min to the
                // placeholder and removes min_area.
                if (i != 0) {
                    maxAreaSpinnerPosition = i;
                    if ((minAreaSpinnerPosition != 0) && (maxAreaSpinnerPosition < minAreaSpinnerPosition)) {
                        spinner_area_min.setSelection(0);
                        filterMap.remove(KEY_MIN_AREA);
                    }
                    String maxArea = maxAreaValues.get(i);
                    filterMap.put(KEY_MAX_AREA, maxArea);
                    Timber.d("max Area : spinner: " + maxArea);
                } else {
                    filterMap.remove(KEY_MAX_AREA);
                }

                getResultCount("from: area_max check");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the area unit bottom sheet once. Picking a unit relabels the area heading, rebuilds
     * the spinners from the unit's ranges and stores the unit in the session.
     */
    private void initAreaUnitBottomSheetDialog() {
        areaUnitTypeBottomSheetDialog = new BottomSheetDialog(mContext);
        areaUnitTypeBottomSheetView = LayoutInflater.from(mContext).inflate(R.layout.frag_bottom_sheet_area_unit_type, null);
        areaUnitTypeBottomSheetDialog.setContentView(areaUnitTypeBottomSheetView);
        filter_area_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    areaUnitTypeBottomSheetDialog.show();
                }
            }
        });
        FlexRadioGroup area_unit_type_group = areaUnitTypeBottomSheetView.findViewById(R.id.area_unit_type_group);
        area_unit_type_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {
                RadioButton checked_radio = flexRadioGroup.findViewById(i);
                if (checked_radio.isChecked()) {
                    String areaType = checked_radio.getText().toString().toLowerCase();
                    String area_label = "Area ( " + basicValidations.capitalizeFirstAlpha(areaType) + " )";
                    filter_area_label.setText(Html.fromHtml(area_label));
                    // Always filtered from the full arrays loaded in initView, so switching units
                    // back and forth never narrows the choices further.
                    JSONArray minAreaRangeArr = AreaUnitDao.getAreaRangeByUnit(minAreaRangeJArray, areaType);
                    JSONArray maxAreaRangeArr = AreaUnitDao.getAreaRangeByUnit(maxAreaRangeJArray, areaType);
                    filterArea(minAreaRangeArr, maxAreaRangeArr);
                    Timber.d("minAreaRangeJArray: " + areaType + " : " + minAreaRangeArr);
                    sessionManager.setSessionAreaUnitTypeSelectedDetailPage(areaType);
                    areaUnitTypeBottomSheetDialog.cancel();
                }
            }
        });
    }

    /**
     * Queues a count request for the current filters. A JSON snapshot of filterMap is taken up
     * front and used for the parameters and tracking. Several requests can be in flight at once,
     * and the last reply handled decides the button state.
     */
    private synchronized void getResultCount(final String status) {
        Timber.d("filterMap: " + status + " : " + filterMap);
        final String filterOptions = new JSONObject(filterMap).toString();
        spin_kit.setVisibility(View.VISIBLE);
        // The button is blank while the spinner shows, until the reply sets "View Properties" or
        // "No Properties".
        bottom_sticky_button.setText("");
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.listings-api.example/apis/v2/search/get_property_count", new Response.Listener<String>() {
            public void onResponse(String response) {
                spin_kit.setVisibility(View.GONE);
                Timber.d("GET_PROP_COUNT " + status + ":" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String dataCount = data.get("count").toString().trim();
                        // A positive count enables the button and replaces its click listener. A
                        // zero, blank or non-numeric-looking count disables it.
                        if (basicValidations.sanatizeString(dataCount) && Integer.valueOf(dataCount) > 0) {
                            setBtnBackground(bottom_sticky_button, true);
                            bottom_sticky_button.setText(Html.fromHtml("<b>View Properties</b>"));
                            bottom_sticky_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mFirebaseSearchButtonClickTracking(filterOptions);
                                    // The click uses the live filterMap, not the snapshot: it
                                    // saves it as the last search and passes it as a serializable
                                    // extra to the listing.
                                    sessionManager.setLastSearch(filterMap);
                                    Intent listIntent = new Intent(mContext, IURListing.class);
                                    listIntent.putExtra("extra_search_filters", filterMap);
                                    startActivity(listIntent);
                                }
                            });
                        } else {
                            setBtnBackground(bottom_sticky_button, false);
                            bottom_sticky_button.setText(Html.fromHtml("No Properties"));
                        }
                    } else {
                        // Replies other than "200" show response_desc when present, or a generic
                        // message.
                        if (jsonObject.has("response_desc")) {
                            String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException ex) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spin_kit.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject searchOptions = new JSONObject(filterOptions);
                    // Defaults for city, item type and purpose are added only when the snapshot
                    // lacks them; snapshot entries are copied afterwards, so any value in the
                    // snapshot wins.
                    if (!searchOptions.has(KEY_CITY_ID)) {
                        params.put(KEY_CITY_ID, sessionManager.getCitySession());
                    }
                    if (!searchOptions.has(KEY_ITEM_TYPE)) {
                        params.put(KEY_ITEM_TYPE, "property");
                    }
                    if (!searchOptions.has(KEY_PROPERTY_PURPOSE)) {
                        params.put(KEY_PROPERTY_PURPOSE, "Sell");
                    }
                    Iterator<String> keys = searchOptions.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, searchOptions.get(key).toString());
                    }

                    // page_type is read from the snapshot taken when the request was queued, not
                    // from the live filterMap, and is left out when the snapshot lacks it.
                    if (searchOptions.has(KEY_PAGE_TYPE)) {
                        params.put(KEY_PAGE_TYPE, searchOptions.getString(KEY_PAGE_TYPE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Timber.d("filterResponse: " + filterOptions);
                Timber.d("search_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                // The authorization header is sent only when a user was logged in when the screen
                // opened.
                if (loginUser != null) {
                    headers.put("authorization", loginUser.getToken());
                }
                Timber.d("HEADER_PARAM: " + headers.keySet());
                return headers;
            }
        };

        // Same ten-second timeout and default retries as the geocoding call, and no caching, so
        // every count is fresh.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * true enables the button with the coloured background and white text; false disables it with
     * the plain background and grey text.
     */
    private void setBtnBackground(Button button, boolean showButton) {
        if (showButton) {
            button.setEnabled(true);
            button.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            button.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            button.setEnabled(false);
            button.setBackground(getResources().getDrawable(R.drawable.main_button));
            button.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.apply_filters);
        // The toolbar back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Content transitions must be requested before setContentView, which is why onCreate calls
     * this first.
     */
    private void windowRequestFeature() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    /**
     * Both entering and returning slide from the top over 300 ms.
     */
    private void setActivityTransition() {
        Window window = getWindow();
        // set animation when activity starts
        window.setEnterTransition(new Slide(Gravity.TOP).setDuration(300));
        // set animation when activity closes
        window.setReturnTransition(new Slide(Gravity.TOP).setDuration(300));
    }

    /**
     * Asks for fine and coarse location together. When both are granted the device location is
     * fetched; if either is permanently denied, a dialog offers app settings. No rationale is
     * shown: the request simply continues.
     */
    private void requestLocationPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            getDeviceLocation();
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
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
                        // Permission errors only show a toast; no location is requested.
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * "GOTO SETTINGS" opens the app settings page. "Cancel" closes the whole filter screen, not
     * just the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs few permissions. You can grant them in app settings.");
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
                finish();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 makes onActivityResult try the location again when the user comes back
        // from settings.
        startActivityForResult(intent, 101);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear action calls resetFilter, which wipes the saved search and filterMap and
        // restarts the screen with defaults.
        if (item.getItemId() == R.id.id_clear_filter) {
            resetFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the saved last search and filterMap, then relaunches this screen with its own intent
     * and no animation. Callers keep running after it returns, and anything they write to the
     * session is read by the new instance.
     */
    public void resetFilter() {
        sessionManager.resetLastSearch();
        searchJObject = null;
        filterMap.clear();
        Timber.d("filter map reset" + filterMap);
        Timber.d("after reset LastSearch" + sessionManager.getLastSearch());
        finish();
        // Relaunches the intent that opened this screen, so its extras carry over, with NEW_TASK
        // and CLEAR_TOP set.
        startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(0, 0);
    }

    /**
     * A swipe relaunches the same intent without clearing the stored last search. In the code
     * here, that search only changes when View Properties is tapped or the filter is reset.
     */
    private void refreshActivity() {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                swipeToRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    private void showVolleyErrorResponse(VolleyError error) {
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
        // the NetworkError branch. Timeouts and lost connections also disable the bottom button.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            bottom_sticky_button.setEnabled(false);
            bottom_sticky_button.setBackground(getResources().getDrawable(R.drawable.main_button));
            bottom_sticky_button.setTextColor(getResources().getColor(R.color.title_grey));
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

    @Override
    public void showErrorDialog(String message) {
        // Errors are shown as short toasts rather than dialogs.
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable dialog whose close label reads "Login". Tapping it opens
     * LoginActivity and closes this screen.
     */
    @Override
    public void showLoginDialog(String msg) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);
            TextView error_message = dialog.findViewById(R.id.error_message);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            error_message.setText(msg);
            close_dialog.setText("Login");
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    finish();
                }
            });
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Only a connected active network counts, whether or not it reaches the internet.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A missing active network and a network that is not connected both count as offline.
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics screen name is set again on every resume, including returns from the
        // listing or a picker.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = MyApplication.getmFirebaseAnalytics();
        firebaseAnalytics.setCurrentScreen(this, this.getString(R.string.FilterActivity), null);
    }


    /**
     * Records which locality, builder or project was chosen, with its id, name and type, through
     * FeaturedSearchTracking.
     */
    private void mFirebaseFeaturedSearchTracking(String regionID, String regionName, String type) {
        FeaturedSearchTracking mSearchTracking = new FeaturedSearchTracking(regionID, regionName, type, sessionManager);
        mSearchTracking.doTrack();
    }

    /**
     * Records the filter snapshot from the count request whose reply enabled the button.
     */
    private void mFirebaseSearchButtonClickTracking(String filterOptions) {
        SearchButtonClickTracking mSearchButtonClickTracking = new SearchButtonClickTracking(filterOptions, sessionManager);
        mSearchButtonClickTracking.doTrack();
    }

}
