/*
 * Builds the hot-deals filter screen and returns the user's choices to the caller as a map of
 * string keys to string values. Filter options come from a cached session response or a GET
 * request, and the city list comes from an intent extra. Both are turned into spinners, checkboxes
 * and a range bar whose listeners write into the shared filterMap. Some listeners depend on each
 * other: a city change resets chosen locations, and a property type change rebuilds the possession
 * spinner. The submit button puts filterMap in the result intent with RESULT_OK and closes the
 * screen.
 */
package com.garvivik.homeseekerpropsearch.activities.deals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.CommonActionsActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class HotDealsFilterActivity extends CommonActionsActivity {
    private Context mContext = this;
    /**
     * These keys name entries in filterMap. The sort and city keys are also used as intent extra
     * names, read from the caller and passed to the location picker.
     */
    private static final String KEY_SORT_BY = "sort_by";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_ITEM_TYPE = "item_type";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_id";
    private static final String KEY_MIN_PRICE = "min_price";
    private static final String KEY_MAX_PRICE = "max_price";
    private static final String KEY_REGION = "region";
    private static final String KEY_POSSESSION = "possession";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.spinner_city_names)
    Spinner spinner_city_names;
    @BindView(R.id.wrapper_property_type)
    FlexboxLayout wrapper_property_type;
    @BindView(R.id.range_bar)
    CrystalRangeSeekbar range_bar;
    @BindView(R.id.min_budget)
    TextView min_budget;
    @BindView(R.id.max_budget)
    TextView max_budget;
    @BindView(R.id.property_type_label)
    TextView property_type_label;
    @BindView(R.id.possession_layout)
    LinearLayout possession_layout;
    @BindView(R.id.wrapper_possession)
    FlexRadioGroup wrapper_possession;
    @BindView(R.id.spinner_possession)
    Spinner spinner_possession;
    @BindView(R.id.location_main_wrapper)
    LinearLayout location_main_wrapper;
    @BindView(R.id.wrapper_add_more)
    FlexboxLayout wrapper_add_more;
    @BindView(R.id.filter_add_more)
    TextView filter_add_more;
    @BindView(R.id.bottom_sticky_button)
    Button bottom_sticky_button;

    private String TITLE = "Apply Filters";

    /**
     * filterString holds the cached filter-options JSON taken from the session, and
     * filterHotCitiesString holds the raw city response passed in by the caller.
     */
    String filterString = null, filterHotCitiesString = null;
    String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    /**
     * Parsed parts of the filter-options response, set by showFilterOption. possessionJArray is
     * read again each time the possession spinner is rebuilt.
     */
    JSONObject dataJson = null, buyPriceRange = null, buyMinPriceRange = null, buyMaxPriceRange = null;
    JSONArray cityJArray = null, propTypeJArray = null, possessionJArray = null;

    /**
     * These four lists run in parallel by index, one entry per chosen location: checkbox view ID,
     * location type, display name and region ID. They must be added to, removed from and cleared
     * together, or the index lookup made on uncheck goes out of step.
     */
    List<Integer> featuredIDArrayList = new ArrayList<>();
    List<String> featuredTypeArrayList = new ArrayList<>();
    List<String> featuredNameArrayList = new ArrayList<>();
    List<String> featuredRegionArrayList = new ArrayList<>();

    /**
     * Shared result of every filter control. Listeners put a key when a value is chosen and remove
     * it when the choice means no restriction, so an absent key sends no filter for it.
     */
    HashMap<String, String> filterMap = new HashMap<>();
    /**
     * Default sort, used when the caller passes no sort extra.
     */
    String sortOrder = "featured/orderby/desc";
    /**
     * True only while property type ID 64 is the selected type. It hides the possession section.
     */
    boolean isResidentialPlot = false;


    /**
     * The call order matters. The views must be bound before use, initClassFields must set the
     * city default "all" before filterLocation reads it, and getIntentExtra runs after the
     * defaults so it can override the sort order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_deals_filter);

        ButterKnife.bind(this);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        initClassFields();
        getIntentExtra();
        checkSessionFilterOption();
        filterLocation();
        submitFilter();
        mFirebaseScreenTracking();
    }

    // Reads the extras passed by the calling activity
    private void getIntentExtra() {
        // The bundle is only read behind hasExtra checks, so a launch with no extras leaves the
        // defaults in place.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("hot_deals_city_response")) {
            filterHotCitiesString = bundle.getString("hot_deals_city_response");
            getHotDealCities(filterHotCitiesString);
        }

        // GET SORT BY EXTRA
        if (getIntent().hasExtra(KEY_SORT_BY))
            sortOrder = bundle.getString(KEY_SORT_BY);

        // If the passed sort value fails this check, filterMap keeps the default sort that
        // initClassFields already put.
        if (basicValidations.sanatizeString(sortOrder))
            filterMap.put(KEY_SORT_BY, sortOrder);
    }

    /**
     * The network request runs only when the session holds no cached response. getFilterOptions
     * stores the response only on code 200, so later visits reuse it without a request.
     */
    private void checkSessionFilterOption() {
        if (sessionManager.getSessionHotDealLuxuryFilterOption() == null) {
            getFilterOptions();
        } else {
            try {
                filterString = sessionManager.getSessionHotDealLuxuryFilterOption();
                showFilterOption(new JSONObject(filterString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports this screen to the tracking helper under the string resource key.
     */
    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.HotDealsFilterActivityKey), sessionManager).doTrack();
    }

    /**
     * Sets the defaults that are sent when the user changes nothing: all cities, item type
     * project, purpose Sell and the current sort order. cityJArray starts empty so
     * getHotDealCities can append to it.
     */
    private void initClassFields() {
        cityJArray = new JSONArray();
        filterMap.put(KEY_CITY_ID, "all");
        filterMap.put(KEY_ITEM_TYPE, "project");
        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
        filterMap.put(KEY_SORT_BY, sortOrder);
    }

    /* ******************************************************GET -> API REQUEST************************************************************** */
    public void getFilterOptions() {
        // Volley GET request with caching turned off. A 200 response is saved to the session and
        // rendered, 453 shows the login dialog, any other code shows response_desc or a generic
        // message, and unparseable JSON shows the invalid-response dialog.
        String mrequestURL = "https://www.listings.example/apis/v2/property_deals/filter_options";
        StringRequest strReq = new StringRequest(Request.Method.GET, mrequestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getHotDealFilterOptions_RESPONSE %s", response);
                        try {
                            JSONObject root = new JSONObject(response);
                            String response_code = root.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                sessionManager.setSessionHotDealLuxuryFilterOption(response);
                                showFilterOption(root);
                            } else if (response_code.equals("453")) {
                                String response_desc = root.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else {
                                if (root.has("response_desc")) {
                                    String response_desc = root.get("response_desc").toString().trim();
                                    showErrorDialog(response_desc);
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
                        // Transport failures such as timeouts or HTTP errors go to the shared
                        // Volley error handler, not to the code checks above.
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The GET request sends no form parameters. Only the headers from getRequestHeader
                // go with it.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }

        };
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Handles cached and fresh responses alike. On code 200 it stores the data sections in fields,
     * then builds property type checkboxes, the possession spinner (shown because
     * isResidentialPlot starts false) and the budget range listener. Codes 453 and others are
     * handled the same way as in getFilterOptions.
     */
    public void showFilterOption(JSONObject root) {
        try {
            String response_code = root.get("response_code").toString().trim();
            if (response_code.equals("200")) {
                try {
                    // A JSONException from a missing section is only logged. The fields parsed
                    // before the failure keep their new values, and later ones keep their old
                    // values.
                    dataJson = root.getJSONObject("data");
                    propTypeJArray = dataJson.getJSONArray("property_type");
                    buyPriceRange = dataJson.getJSONObject("buy_price_range");
                    buyMaxPriceRange = buyPriceRange.getJSONObject("max_range");
                    buyMinPriceRange = buyPriceRange.getJSONObject("min_range");
                    possessionJArray = dataJson.getJSONArray("possession");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                filterPropertyType(propTypeJArray);
                filterPossession(isResidentialPlot);
                filterBudgetRange();
            } else if (response_code.equals("453")) {
                String response_desc = root.get("response_desc").toString().trim();
                showLoginDialog(response_desc);
            } else {
                if (root.has("response_desc")) {
                    String response_desc = root.get("response_desc").toString().trim();
                    showErrorDialog(response_desc);
                } else {
                    showErrorDialog("Server is not responding.Please try again");
                }
            }
        } catch (JSONException e) {
            showErrorDialog("Invalid Response.Please try again");
        }
    }

    // FILTER CITIES
    public void getHotDealCities(String hotDealCitiesString) {
        try {
            JSONObject root = new JSONObject(hotDealCitiesString);
            String response_code = root.get("response_code").toString().trim();
            if (response_code.equals("200")) {
                if (root.has("data")) {
                    try {
                        JSONObject dataJson = root.getJSONObject("data");
                        if (BasicValidations.isJSONArray(dataJson, "hot_deal_cities")) {
                            JSONArray cityJArray = dataJson.getJSONArray("hot_deal_cities");
                            if (cityJArray.length() > 0) {
                                for (int i = 0; i < cityJArray.length(); i++) {
                                    JSONObject cityObj = (JSONObject) cityJArray.get(i);
                                    // The local cityJArray shadows the field, so this.cityJArray
                                    // is needed to copy each city object into the field array.
                                    this.cityJArray.put(cityObj);
                                }
                                filterHotDealCities(this.cityJArray);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (response_code.equals("453")) {
                String response_desc = root.get("response_desc").toString().trim();
                showLoginDialog(response_desc);
            } else {
                if (root.has("response_desc")) {
                    String response_desc = root.get("response_desc").toString().trim();
                    showErrorDialog(response_desc);
                } else {
                    showErrorDialog("Server is not responding.Please try again");
                }
            }
        } catch (JSONException e) {
            showErrorDialog("Invalid Response.Please try again");
        }
    }

    /**
     * Builds two lists that line up by index, so the spinner position picked by the user maps
     * straight to a city ID. An ID of "all" (any case) is labelled "All Cities", and any other
     * city uses its googleCityName.
     */
    private void filterHotDealCities(JSONArray cityJSONArray) {
        final List<String> cityIDList = new ArrayList<>();
        final List<String> cityNameList = new ArrayList<>();

        if (cityJSONArray != null && cityJSONArray.length() > 0) {
            for (int i = 0; i < cityJSONArray.length(); i++) {
                JSONObject cityJson = null;
                try {
                    cityJson = (JSONObject) cityJSONArray.get(i);
                    String cityID = cityJson.get("cityID").toString().trim();
                    cityIDList.add(cityID);

                    String googleCityName = cityJson.get("googleCityName").toString().trim();

                    if (cityID.equalsIgnoreCase("all")) cityNameList.add("All Cities");
                    else cityNameList.add(googleCityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, cityNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_city_names.setAdapter(adapter);

        spinner_city_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                // A new city makes earlier location choices meaningless. The regions are cleared,
                // and the location section is shown or hidden again for the new city.
                String selectedCityID = cityIDList.get(selectedItemPosition);
                filterMap.put(KEY_CITY_ID, selectedCityID);
                resetLocation();
                filterLocation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //CHECK CITY IS NOT "All"
    private void filterLocation() {
        // For "all" the location section is hidden and any chosen regions are dropped, because
        // locations are only picked within one city.
        if (filterMap.get(KEY_CITY_ID).equalsIgnoreCase("all")) {
            location_main_wrapper.setVisibility(View.GONE);
            resetLocation();
        } else {
            location_main_wrapper.setVisibility(View.VISIBLE);
            filter_add_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city is checked again at click time because this listener stays attached
                    // after the city switches back to "all".
                    if (!filterMap.get(KEY_CITY_ID).equalsIgnoreCase("all")) {
                        Intent intent_filter_locations = new Intent(mContext, HotDealsLocationFilterActivity.class);
                        intent_filter_locations.putExtra("from_activity", HotDealsFilterActivity.class);
                        intent_filter_locations.putExtra(KEY_CITY_ID, filterMap.get(KEY_CITY_ID));
                        // The picker gets the current city ID. Its choice comes back through
                        // onActivityResult, matched by REQUEST_CODE_FILTER_ADD_MORE.
                        startActivityForResult(intent_filter_locations, AppConstants.REQUEST_CODE_FILTER_ADD_MORE);
                    }
                }
            });
        }
    }

    //RESET
    private void resetLocation() {
        // Clears the chips and all four parallel lists together and drops the region key, so no
        // stale region is submitted.
        wrapper_add_more.removeAllViews();
        featuredTypeArrayList.clear();
        featuredRegionArrayList.clear();
        featuredNameArrayList.clear();
        featuredIDArrayList.clear();
        filterMap.remove(KEY_REGION);
    }

    // RECEIVE SELECTED LOCATION .
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A location is handled only when the result carries data and both the request code and
        // the result code match the add-more pair.
        if (data != null && requestCode == AppConstants.REQUEST_CODE_FILTER_ADD_MORE && resultCode == AppConstants.RESULT_CODE_FILTER_ADD_MORE) {
            parseLocation(data);
        }
    }

    // Track add, remove items .
    private void parseLocation(Intent data) {
        // Adds one chosen location and then rebuilds all location chips. Nothing happens when the
        // regionID extra fails the check.
        if (data != null) {
            final String loc_region_ID = data.getStringExtra("regionID");
            if (basicValidations.sanatizeString(loc_region_ID)) {

                final String loc_name = data.getStringExtra("regionName");
                // The current time in milliseconds, cast to int, becomes the chip's view ID and
                // the key used on uncheck to find the entry's index in the parallel lists.
                final int loc_id = (int) (new Date().getTime());
                String loc_type = data.getStringExtra("type");

                prepTypeID(loc_region_ID, loc_type);

                // A location that is already selected is not added a second time.
                if (featuredRegionArrayList.contains(loc_region_ID)) return;

                // The new type is added before the set is built, so the set shows whether the new
                // location shares its type with those already chosen.
                featuredTypeArrayList.add(loc_type);
                HashSet<String> featuredTypeSet = new HashSet<>(featuredTypeArrayList);

                // Only locations of a single type can be selected together
                if (featuredTypeSet.size() <= 1 && featuredTypeSet.size() > 0) {

                    if (!featuredRegionArrayList.contains(loc_region_ID)) {
                        featuredRegionArrayList.add(loc_region_ID);
                        featuredNameArrayList.add(loc_name);
                        featuredIDArrayList.add(loc_id);
                    }

                    Timber.d("featuredIDArrayList: " + featuredIDArrayList);
                    Timber.d("featuredRegionArrayList: " + featuredRegionArrayList);
                    Timber.d("featuredTypeArrayList: " + featuredTypeArrayList);

                    // Every chip is recreated from the lists, with each checkbox checked and its
                    // label followed by a cross glyph.
                    wrapper_add_more.removeAllViews();
                    for (int i = 0; i < featuredRegionArrayList.size(); i++) {

                        // PREPARE CHECKBOX .
                        LayoutInflater layoutInflater = getLayoutInflater();
                        View parentView = layoutInflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_add_more, false);
                        CheckBox checkBox = parentView.findViewById(R.id.custom_filter_checkbox);

                        checkBox.setText(Html.fromHtml(featuredNameArrayList.get(i) + " " + "&#10005;" + " "));
                        Timber.d("featuredName_inside_for: " + featuredNameArrayList.get(i));
                        // The view ID ties this chip to its index in featuredIDArrayList for the
                        // removal below.
                        checkBox.setId(featuredIDArrayList.get(i));
                        checkBox.setChecked(true);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (!isChecked) {
                                    int unchecked_locationID = checkBox.getId();
                                    Timber.d("unchecked_locationID: " + unchecked_locationID);
                                    // FIND THAT ITEM ID IN ARRAYLIST AND REMOVE THAT ELEMENT .
                                    int arr_locationID = featuredIDArrayList.indexOf(unchecked_locationID);
                                    featuredNameArrayList.remove(arr_locationID);
                                    featuredRegionArrayList.remove(arr_locationID);
                                    featuredTypeArrayList.remove(arr_locationID);
                                    featuredIDArrayList.remove(arr_locationID);
                                    Timber.d("unchecked_locationArrayList: " + featuredIDArrayList);
                                    Timber.d("unchecked_featuredRegionArrayList: " + featuredRegionArrayList);

                                    if (featuredRegionArrayList.size() > 0)
                                        filterMap.put(KEY_REGION, TextUtils.join(",", featuredRegionArrayList));
                                    else filterMap.remove(KEY_REGION);

                                    wrapper_add_more.removeView(checkBox);
                                }
                            }
                        });

                        wrapper_add_more.addView(checkBox);
                    }
                    // Region IDs are joined with commas. For example, regions "r1" and "r2" give a
                    // region value of "r1,r2".
                    if (featuredRegionArrayList.size() > 0)
                        filterMap.put(KEY_REGION, TextUtils.join(",", featuredRegionArrayList));
                    else filterMap.remove(KEY_REGION);
                } else {
                    // Mixed types: clear all type derived lists and render layout
                    wrapper_add_more.removeAllViews();
                    new ArrayList<>(featuredTypeSet);

                    featuredTypeSet.clear();
                    featuredTypeArrayList.clear();
                    featuredRegionArrayList.clear();
                    featuredNameArrayList.clear();
                    featuredIDArrayList.clear();

                    if (featuredRegionArrayList.size() > 0)
                        filterMap.put(KEY_REGION, TextUtils.join(",", featuredRegionArrayList));
                    else filterMap.remove(KEY_REGION);
                }
            }
        }
    }

    // Extracts the ID part of a region ID for the given type
    private String prepTypeID(String region_id, String type) {
        String[] res_split = region_id.split("-");
        if (type.equalsIgnoreCase("Project")) {
            return res_split[1];
        } else if (type.equalsIgnoreCase("location")) {
            return res_split[0];
        } else if (type.equalsIgnoreCase("builder")) {
            return region_id;
        }
        return null;
    }


    /*Filter Property Type*/
    private void filterPropertyType(JSONArray propertyTypeJSONArray) {
        List<JSONObject> filterJSONList = new ArrayList<>();
        for (int i = 0; i < propertyTypeJSONArray.length(); i++) {
            JSONObject propertyTypeJson = null;
            try {
                propertyTypeJson = (JSONObject) propertyTypeJSONArray.get(i);

                String parentPropertyType = propertyTypeJson.get("parentPropertyType").toString().trim();
                if (parentPropertyType.equalsIgnoreCase("residential")) filterJSONList.add(propertyTypeJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // filtered json array fetches values only for residential
        JSONArray filteredJSONArray = new JSONArray(filterJSONList);

        // This list is captured by every checkbox listener, so all of them share one selection. It
        // is joined into the property_type_id value.
        final List<String> selectedPropertyTypeArrList = new ArrayList<>();
        for (int i = 0; i < filteredJSONArray.length(); i++) {
            JSONObject propertyTypeJson = null;
            try {
                propertyTypeJson = (JSONObject) filteredJSONArray.get(i);

                // PREPARE CHECKBOX .
                LayoutInflater layoutInflater = getLayoutInflater();
                View parentView = layoutInflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_property_type, false);
                CheckBox checkBox = parentView.findViewById(R.id.custom_filter_checkbox);

                // SET CHECKBOX TEXT
                String PROPERTY_TYPE_NAME = propertyTypeJson.get("propertyTypeName").toString().trim().toLowerCase();
                // Any name containing "villa" is shown as "Villa/House". Other names get their
                // first letter capitalized.
                if (PROPERTY_TYPE_NAME.contains("villa")) checkBox.setText("Villa/House");
                else {
                    checkBox.setText(basicValidations.capitalizeFirstAlpha(PROPERTY_TYPE_NAME));
                }
                checkBox.setId(Integer.valueOf(propertyTypeJson.get("propertyTypeID").toString().trim()));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int checklist_ID = checkBox.getId();
                        int wrapper_child_cnt = wrapper_property_type.getChildCount();
                        // Type 64 cannot be combined with other types. Checking it unchecks every
                        // other box, leaves only "64" in the list and sets isResidentialPlot.
                        // Unchecking it also unchecks the others and clears the flag.
                        if (checklist_ID == 64) {
                            if (isChecked) {
                                for (int i = 0; i < wrapper_child_cnt; i++) {
                                    View view = wrapper_property_type.getChildAt(i);
                                    int propertyTypeID = view.getId();

                                    // Each setChecked(false) here fires that box's own listener,
                                    // which removes its ID from the shared list before this
                                    // listener rewrites it.
                                    if (propertyTypeID != checklist_ID)
                                        ((CheckBox) view).setChecked(false);
                                }

                                if (selectedPropertyTypeArrList.size() > 0)
                                    selectedPropertyTypeArrList.clear();
                                selectedPropertyTypeArrList.add(String.valueOf(checklist_ID));
                                isResidentialPlot = true;
                            } else {
                                for (int i = 0; i < wrapper_child_cnt; i++) {
                                    View view = wrapper_property_type.getChildAt(i);
                                    int propertyTypeID = view.getId();

                                    if (propertyTypeID != checklist_ID)
                                        ((CheckBox) view).setChecked(false);
                                }
                                selectedPropertyTypeArrList.remove(String.valueOf(checklist_ID));
                                isResidentialPlot = false;
                            }
                        } else {
                            if (isChecked) {
                                // When 64 is selected, checking another type unchecks 64. Its
                                // listener then unchecks every box but itself, including the one
                                // just checked.
                                if (selectedPropertyTypeArrList.contains("64")) {
                                    for (int i = 0; i < wrapper_child_cnt; i++) {
                                        View view = wrapper_property_type.getChildAt(i);
                                        int propertyTypeID = view.getId();

                                        if (propertyTypeID != checklist_ID)
                                            ((CheckBox) view).setChecked(false);
                                    }
                                }

                                CheckBox selectedCheckBox = wrapper_property_type.findViewById(checklist_ID);
                                // Checking this box again undoes the cascade above. Without it,
                                // the newly picked type would end up unchecked. The nested
                                // listener call this triggers is why the add below first checks
                                // contains.
                                selectedCheckBox.setChecked(true);
                                if (!selectedPropertyTypeArrList.contains(String.valueOf(checklist_ID)))
                                    selectedPropertyTypeArrList.add(String.valueOf(checklist_ID));
                            } else {
                                selectedPropertyTypeArrList.remove(String.valueOf(checklist_ID));
                            }
                            isResidentialPlot = false;
                        }

                        // For example, types 3 and 5 checked give a property_type_id value of
                        // "3,5". An empty selection removes the key.
                        if (selectedPropertyTypeArrList.size() > 0)
                            filterMap.put(KEY_PROPERTY_TYPE_ID, TextUtils.join(",", selectedPropertyTypeArrList));
                        else filterMap.remove(KEY_PROPERTY_TYPE_ID);
                        // Each property type change rebuilds the possession spinner and drops any
                        // possession already chosen.
                        filterPossession(isResidentialPlot);
                    }
                });

                // ATTACH TO PARENT .
                wrapper_property_type.addView(checkBox);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*Filter item to take on the basis of budget range*/
    private void filterBudgetRange() {

        // CRYSTAL RANGE SEEK BAR LISTENER.
        range_bar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            // The first range bar callback replaces the listener with this one, which handles
            // every later change.
            range_bar.setOnRangeSeekbarChangeListener((minVal, maxVal) -> {
                setBudgetMinMaxValue(minVal, maxVal);

                // At the bar's extreme values, 25000000 for max and 500000 for min, the matching
                // price key is removed, so the full range sends no price bound.
                if (maxVal.longValue() == 25000000) filterMap.remove(KEY_MAX_PRICE);
                else
                    filterMap.put(KEY_MAX_PRICE, String.valueOf(maxVal));

                if (minVal.longValue() == 500000) filterMap.remove(KEY_MIN_PRICE);
                else
                    filterMap.put(KEY_MIN_PRICE, String.valueOf(minVal));
            });

            range_bar.setOnRangeSeekbarFinalValueListener((minVal, maxVal) -> {
            });
        });
    }

    /**
     * Values are shown in units of 100000 using integer division. For example, 1500000 gives 15
     * and shows "15 Lac", 10000000 shows "1 Cr.", and 12000000 gives 120, shown as "1.2 Cr".
     */
    private void setBudgetMinMaxValue(Number minLongRange, Number maxLongRange) {
        String crRange = "Cr";
        // CHECK NUMBER FITS INTO CRORE SCALE AND DISPLAYS ACCORDINGLY .

        // for min range
        long minValInt = minLongRange.longValue() / 100000;
        // The min label is set only for values up to 250 units. Above that the previous text
        // stays.
        if (minValInt < 100)
            min_budget.setText(rupeeSymbol + " " + minValInt + " Lac");
        else if (minValInt == 100)
            min_budget.setText(rupeeSymbol + " 1 Cr.");
        else if (minValInt > 100 && minValInt <= 250) {
            double formated_min_Value = ((double) minValInt / 100);
            min_budget.setText(rupeeSymbol + " " + formated_min_Value + " " + crRange);
        }

        // for max range
        long maxValInt = maxLongRange.longValue() / 100000;
        // The max label shows "2.5 Cr+" from 250 units (25000000) upward, which matches the value
        // at which no max price is sent.
        if (maxValInt < 100)
            max_budget.setText(rupeeSymbol + " " + maxValInt + " Lac");
        else if (maxValInt == 100)
            max_budget.setText(rupeeSymbol + " 1 Cr.");
        else if (maxValInt > 100 && maxValInt <= 249) {
            double formated_max_Value = ((double) maxValInt / 100);
            max_budget.setText(rupeeSymbol + " " + formated_max_Value + " " + crRange);
        } else if (maxValInt > 249) {
            max_budget.setText(rupeeSymbol + " 2.5 Cr+");
        }
    }

    /*Filter item to take on the basis of possession*/
    private void filterPossession(boolean isResidentialPlot) {
        // The possession key is removed in both branches. A type change never keeps an old
        // possession choice, and a plot selection hides the section completely.
        Timber.d("filterPossession:" + isResidentialPlot);
        if (isResidentialPlot) {
            possession_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_POSSESSION);
        } else {
            filterMap.remove(KEY_POSSESSION);
            possession_layout.setVisibility(View.VISIBLE);
            inflatePossessionSpinner();
        }
    }

    /**
     * Adds one radio button per possession entry, with the array index as its view ID, and checks
     * the first one. A checked label of "any" (any case) removes the possession key, and any other
     * label is stored as the value.
     */
    private void inflatePossession() {
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < possessionJArray.length(); i++) {
            JSONObject possessionJSON = null;
            try {
                possessionJSON = (JSONObject) possessionJArray.get(i);

                // INITIALISE RADIO BUTTON
                View parentView = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_possession, false);
                RadioButton radioButton = parentView.findViewById(R.id.custom_filter_radio);

                // ASSIGN RADIO OPTION TEXT
                radioButton.setText(possessionJSON.get("name").toString().trim());
                // Index IDs are unique within this group, which is all that findViewById in the
                // group listener needs.
                radioButton.setId(i);


                wrapper_possession.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                        // This will get the radiobutton that has changed in its check state
                        RadioButton checkedRadioButton = group.findViewById(checkedId);
                        // This puts the value (true/false) into the variable
                        boolean isChecked = checkedRadioButton.isChecked();
                        // If the radiobutton that has changed in check state is now checked...
                        if (isChecked) {
                            String possessionText = checkedRadioButton.getText().toString();
                            if (!possessionText.toLowerCase().equals("any")) {
                                filterMap.put(KEY_POSSESSION, possessionText);
                            } else {
                                filterMap.remove(KEY_POSSESSION);
                            }
                        }
                    }
                });

                // ATTACH TO PARENT .
                wrapper_possession.addView(radioButton);

                // FINALLY SET FIRST RADIO BUTTON AS DEFAULT .
                RadioButton defaultRadioButton = (RadioButton) wrapper_possession.getChildAt(0);
                defaultRadioButton.setChecked(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the possession spinner from possessionJArray with two lists aligned by index. Nothing
     * changes when the array is null or empty.
     */
    private void inflatePossessionSpinner() {
        final List<String> possessionIDList = new ArrayList<>();
        final List<String> possessionNameList = new ArrayList<>();

        if (possessionJArray != null && possessionJArray.length() > 0) {
            for (int i = 0; i < possessionJArray.length(); i++) {
                JSONObject possessionJSON = null;
                try {
                    possessionJSON = (JSONObject) possessionJArray.get(i);

                    String name = possessionJSON.get("name").toString().trim();
                    possessionNameList.add(name);

                    // An entry named "any" gets the ID "Any", so picking it removes the possession
                    // key. Any other entry sends its server id.
                    if (name.equalsIgnoreCase("any"))
                        possessionIDList.add("Any");
                    else {
                        String id = possessionJSON.get("id").toString().trim();
                        possessionIDList.add(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                    android.R.layout.simple_spinner_item, possessionNameList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_possession.setAdapter(adapter);

            spinner_possession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                    String selectedPossessionID = possessionIDList.get(selectedItemPosition);
                    if (!selectedPossessionID.toLowerCase().equals("any")) {
                        filterMap.put(KEY_POSSESSION, selectedPossessionID);
                    } else {
                        filterMap.remove(KEY_POSSESSION);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    /*Submit Filter*/
    private void submitFilter() {
        // The caller receives filterMap, a HashMap and so Serializable, under the "filterMap"
        // extra with RESULT_OK. Only keys still present in the map take part in the filter.
        bottom_sticky_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("filterMap", filterMap);
                Timber.d("filterMap_hot_deals: %s", filterMap.toString());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // The analytics screen is set on every resume, so returning from the location picker
        // reports this screen again.
        super.onResume();

        // FIREBASE ANALYTICS
        setFirebaseAnalyticsTracker();
    }

    // FIREBASE ANALYTICS
    private void setFirebaseAnalyticsTracker() {
        // Sets the current analytics screen name from a string resource, with no class override.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashFilterMyPropertyPosterActivity), null /* class override */);
    }
}
