/*
 * Builds a filter screen for luxury listings and sends the chosen filters to LuxuryListing as one
 * string map. The city list and the property-type and possession options are loaded from
 * session-cached JSON when it is present. Otherwise they come from Volley requests, and each 200
 * response is stored in the session before it is shown. Choosing a city starts a POST that
 * rebuilds the location and budget spinners. The property-type checkboxes set isResidentialPlot,
 * which decides whether the possession spinner is shown. Every spinner and checkbox listener
 * writes into the shared filterMap, which the bottom button passes on unchanged.
 */
package com.garvivik.homeseekerpropsearch.activities.luxury;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The session manager, basicValidations, dialog helpers, initMain, setupToolbar and
 * getRequestHeader used below are not declared in this class, so they come from
 * CommonActionsActivity or one of its ancestors.
 */
public class LuxuryFilterActivity extends CommonActionsActivity {
    // region Constants
    private static final String KEY_CITY_ID = "city_id";
    /**
     * These keys name the entries of filterMap that LuxuryListing receives. city_id is also used
     * as the POST parameter name in getCityLocBudget.
     */
    private static final String KEY_REGION = "region";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_id";
    private static final String KEY_MIN_PRICE = "min_price";
    private static final String KEY_MAX_PRICE = "max_price";
    private static final String KEY_POSSESSION = "possession";
    // endregion
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinner_city_names)
    Spinner spinner_city_names;
    @BindView(R.id.spinner_city_location)
    Spinner spinner_city_location;
    @BindView(R.id.spinner_budget)
    Spinner spinner_budget;
    @BindView(R.id.spinner_possession)
    Spinner spinner_possession;
    @BindView(R.id.wrapper_property_type)
    FlexboxLayout wrapper_property_type;
    @BindView(R.id.wrapper_possession)
    FlexRadioGroup wrapper_possession;
    @BindView(R.id.bottom_sticky_button)
    Button bottom_sticky_button;
    @BindView(R.id.location_wrapper)
    LinearLayout location_wrapper;
    @BindView(R.id.budget_wrapper)
    LinearLayout budget_wrapper;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.filter_wrapper_main)
    LinearLayout filter_wrapper_main;
    @BindView(R.id.possession_layout)
    LinearLayout possession_layout;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.property_type_label)
    TextView property_type_label;
    // region Members
    private Context mContext = this;
    private String TITLE = "Apply Filters";
    /**
     * Set together by showFilterOption. possessionJArray stays null until filter options have been
     * parsed, and inflatePossessionSpinner checks for that.
     */
    JSONObject dataJson = null;
    JSONArray propTypeJArray = null;
    JSONArray possessionJArray = null;
    /**
     * initFields seeds every key with an empty string. Listeners then overwrite entries, and the
     * property-type and possession listeners can remove their keys entirely, so the map sent on
     * submit may lack those two keys.
     */
    HashMap<String, String> filterMap = new HashMap<>();
    /**
     * True only while checkbox id 64 is the selected property type. It is passed to
     * filterPossession, where true hides and clears the possession filter.
     */
    boolean isResidentialPlot = false;
    // endregion

    // region Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luxury_filter);
        // Views must be bound before any of the calls below touch the spinners, layouts or button.
        ButterKnife.bind(this);
        initMain(mContext);
        setupToolbar(toolbar,TITLE);
        refreshActivity();
        // The map must be seeded before checkSessionFilterOption runs. With cached filter options,
        // showFilterOption synchronously calls filterPossession, which removes the possession key,
        // and seeding afterwards would put it back as an empty string.
        initFields();
        checkSessionFilterOption();
        // Only attaches the click listener. The map is read at click time, so whatever the
        // listeners have written by then is what gets sent.
        submitFilter();
        // Runs once per creation of the screen. onResume separately reports the screen to
        // analytics on every resume.
        mFirebaseScreenTracking();
    }

    private void refreshActivity() {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Relaunches this screen's own intent with CLEAR_TOP, which recreates the
                        // activity. onCreate then reseeds filterMap and reloads from the session
                        // caches or the network.
                        startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        swipeToRefresh.setRefreshing(false);
                        // Zero resources suppress the transition animation, so the reload does not
                        // visibly slide.
                        overridePendingTransition(0, 0);
                    }
                }
        );
    }

    /**
     * The city list and the filter options are handled independently. Each one uses its
     * session-cached response string if present, and otherwise fetches and caches it.
     */
    private void checkSessionFilterOption() {
        if (sessionManager.getSessionLuxuryCitiesFilterOption() == null) {
            getLuxuryCities();
        } else {
            showLuxuryCities(sessionManager.getSessionLuxuryCitiesFilterOption());
        }

        if (sessionManager.getSessionHotDealLuxuryFilterOption() == null) {
            getFilterOptions();
        } else {
            try {
                // If the cached string no longer parses, the stack trace is printed and the
                // property-type and possession sections stay empty. No network fallback is
                // attempted.
                showFilterOption(new JSONObject(sessionManager.getSessionHotDealLuxuryFilterOption()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void mFirebaseScreenTracking() {
        // The tracking key comes from a string resource, and sessionManager is passed so
        // ScreenTracking can read session data.
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.LuxuryFilterActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    // endregion

    // region Custom

    private void initFields() {
        // Every filter starts empty, so LuxuryListing receives blank values for anything the user
        // never touches.
        filterMap.put(KEY_CITY_ID, "");
        filterMap.put(KEY_REGION, "");
        filterMap.put(KEY_PROPERTY_TYPE_ID, "");
        filterMap.put(KEY_MIN_PRICE, "");
        filterMap.put(KEY_MAX_PRICE, "");
        filterMap.put(KEY_POSSESSION, "");
    }

    // endregion

    // region API Calls

    public void getLuxuryCities() {
        // GET with no body. The response is a JSON object whose response_code is read as a string.
        // A missing response_code throws JSONException and shows the invalid-response dialog.
        StringRequest getCitiesRequest = new StringRequest(Request.Method.GET,
                "https://www.realty-api.example/apis/v2/luxury/luxury_cities",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getLuxuryCities_RESPONSE %s", response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String response_code = responseObject.get("response_code").toString().trim();
                            // Code 200 caches the raw response and renders it. Code 453 shows the
                            // login dialog. Any other code shows response_desc when present, and
                            // otherwise a generic message.
                            if (response_code.equals("200")) {
                                // The cached value is nulled before being replaced with the fresh
                                // response.
                                if (sessionManager.getSessionLuxuryCitiesFilterOption() != null)
                                    sessionManager.setSessionLuxuryCitiesFilterOption(null);
                                sessionManager.setSessionLuxuryCitiesFilterOption(response);
                                showLuxuryCities(response);
                            } else if (response_code.equals("453")) {
                                String response_desc = responseObject.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (responseObject.has("response_desc")) {
                                String response_desc = responseObject.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (final JSONException e) {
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
                // Volley only reads getParams for requests with a body, so this empty map has no
                // effect on the GET.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Disables Volley's response cache, so each call reaches the server. The session copy is
        // the only cache.
        getCitiesRequest.setShouldCache(false);
        // Requests go through the app-wide queue held by AppController, and the listeners run on
        // the main thread.
        AppController.getmInstance(mContext).addToRequestQueue(getCitiesRequest);
    }

    /**
     * Expects {"data":{"luxury_cities":[...]}}. If data or the array is missing or empty, nothing
     * is rendered and the screen stays open, because filterLuxuryCities is never called.
     */
    public void showLuxuryCities(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject data;
            if (responseObject.has("data")) {
                data = responseObject.getJSONObject("data");
                if (BasicValidations.isJSONArray(data, "luxury_cities")) {
                    JSONArray luxuryCities = data.getJSONArray("luxury_cities");
                    JSONArray filteredData = new JSONArray();
                    if (luxuryCities.length() > 0) {
                        for (int i = 0; i < luxuryCities.length(); i++) {
                            // Each element is copied into a fresh JSONArray before being handed to
                            // filterLuxuryCities.
                            JSONObject object = (JSONObject) luxuryCities.get(i);
                            filteredData.put(object);
                        }
                        filterLuxuryCities(filteredData);
                    }
                }
            }
        } catch (final JSONException e) {
            // Malformed JSON, including a cached string, ends here and shows the invalid-response
            // dialog.
            showErrorDialog("Invalid Response.Please try again");
        }
    }

    private void filterLuxuryCities(JSONArray filteredData) {
        // cityIDList and cityNameList are parallel: index i of each describes the same city, and
        // spinner positions map directly onto cityIDList.
        List<String> cityIDList = new ArrayList<>();
        List<String> cityNameList = new ArrayList<>();

        if (filteredData != null && filteredData.length() > 0) {
            for (int i = 0; i < filteredData.length(); i++) {
                try {
                    JSONObject object = (JSONObject) filteredData.get(i);
                    // Both values are read before either is added. An entry missing cityID or
                    // cityName throws and is skipped in both lists, which keeps the indexes
                    // aligned.
                    String cityID = object.get("cityID").toString().trim();
                    String cityName = object.get("cityName").toString().trim();

                    cityIDList.add(cityID);
                    cityNameList.add(cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter<String> locAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, cityNameList);
            locAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_city_names.setAdapter(locAdapter);
            // Restores the last chosen city from the session. For example, a stored "7" with ids
            // ["3","7"] selects position 1. An id no longer in the list leaves the default first
            // city.
            if (sessionManager.getLuxuryCitySession() != null) {
                if (cityIDList.indexOf(sessionManager.getLuxuryCitySession()) != -1)
                    spinner_city_names.setSelection(cityIDList.indexOf(sessionManager.getLuxuryCitySession()));
            }
            // Android spinners report the initial selection once laid out, so this runs for the
            // first or restored city without user input. That first call loads its locations and
            // budgets.
            spinner_city_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String cityLocationID = cityIDList.get(position);
                    // Persists the choice so the next visit preselects it. The stored value is
                    // then read back as the argument for the request.
                    sessionManager.setLuxuryCitySession(cityLocationID);
                    filterMap.put(KEY_CITY_ID, cityLocationID);
                    // The old region and price range belong to the previous city's lists, so they
                    // are cleared before those lists are rebuilt. Property type and possession are
                    // kept.
                    filterMap.put(KEY_REGION, "");
                    filterMap.put(KEY_MIN_PRICE, "");
                    filterMap.put(KEY_MAX_PRICE, "");
                    getCityLocBudget(sessionManager.getLuxuryCitySession());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // A null or empty city list closes the screen, since no other filter can be chosen
            // without a city.
            finish();
        }
    }

    public void getCityLocBudget(final String cityID) {
        // The dialog is hidden at the start of the success listener. The error path hands off to
        // showVolleyErrorResponse.
        showProgressDialog();
        StringRequest cityLocBudgetRequest = new StringRequest(Request.Method.POST,
                "https://www.realty-api.example/apis/v2/luxury/luxury_city_loc_bud",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("getCityLocBudget_RESPONSE %s", response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String response_code = responseObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                // The same response feeds both spinners. If showCityLocations
                                // throws, showBudget is skipped and the invalid-response dialog
                                // appears.
                                showCityLocations(responseObject);
                                showBudget(responseObject);
                            } else if (response_code.equals("453")) {
                                String response_desc = responseObject.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (responseObject.has("response_desc")) {
                                String response_desc = responseObject.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (final JSONException e) {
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
                // The city id is sent as a form field under the same key filterMap uses.
                params.put(KEY_CITY_ID, cityID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        cityLocBudgetRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(cityLocBudgetRequest);
    }

    private void showCityLocations(JSONObject cityLocJSON) throws JSONException {
        List<String> cityLocIDList = new ArrayList<>();
        // This placeholder id keeps index 0 aligned with "Select Location". Position 0 only
        // clears the region in filterMap.
        cityLocIDList.add("0-0-0");
        List<String> cityLocNameList = new ArrayList<>();
        cityLocNameList.add("Select Location");

        // getJSONObject throws if data is missing, and the exception propagates to the caller's
        // JSONException handler.
        JSONObject data = cityLocJSON.getJSONObject("data");
        if (BasicValidations.isJSONArray(data, "city_locations")) {
            JSONArray luxuryLocations = data.getJSONArray("city_locations");
            if (luxuryLocations.length() > 0) {
                for (int i = 0; i < luxuryLocations.length(); i++) {
                    // Unlike the city list, a single malformed location entry aborts the whole
                    // method, leaving the previous location adapter in place.
                    JSONObject object = (JSONObject) luxuryLocations.get(i);
                    String cityLocationID = object.get("cityLocID").toString().trim();
                    String cityLocationName = object.get("cityLocName").toString().trim();

                    cityLocIDList.add(cityLocationID);
                    cityLocNameList.add(cityLocationName);
                }
            }
        }
        ArrayAdapter<String> locAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, cityLocNameList);
        locAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Replacing the adapter resets the spinner to position 0, whose selection callback clears
        // the region.
        spinner_city_location.setAdapter(locAdapter);
        spinner_city_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and clears the region.
                if (position != 0) {
                    String cityLocationID = cityLocIDList.get(position);
                    filterMap.put(KEY_REGION, cityLocationID);
                } else {
                    filterMap.put(KEY_REGION, "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Builds two parallel lists: priceList holds the values sent to the API, and budgetLabelList
     * holds the text shown. Example: {"min":"100","max":"200","value1":"1","value2":"2"} adds
     * "100-200" and shows "1-2". Each entry adds to both lists or to neither, so positions
     * match.
     */
    private void showBudget(JSONObject budgetJSON) throws JSONException {
        List<String> priceList = new ArrayList<>();
        // The "0" placeholder keeps priceList aligned with the "Select your budget" label at index
        // 0. It is never read, because position 0 clears the prices instead.
        priceList.add("0");
        List<String> budgetLabelList = new ArrayList<>();
        budgetLabelList.add("Select your budget");

        JSONObject data = budgetJSON.getJSONObject("data");
        if (BasicValidations.isJSONArray(data, "budget_range")) {
            JSONArray budgetJSONArray = data.getJSONArray("budget_range");
            if (budgetJSONArray.length() > 0) {
                for (int i = 0; i < budgetJSONArray.length(); i++) {
                    JSONObject budgetJSONObject = (JSONObject) budgetJSONArray.get(i);
                    String min = budgetJSONObject.has("min") ? budgetJSONObject.get("min").toString().trim() : "";
                    String max = budgetJSONObject.has("max") ? budgetJSONObject.get("max").toString().trim() : "";

                    String price = "";
                    // Prices are built from whichever bounds sanatizeString accepts. For example,
                    // min "" and max "200" gives "-200", and both rejected gives "".
                    if (basicValidations.sanatizeString(min) && basicValidations.sanatizeString(max)) {
                        price = min + "-" + max;
                    } else if (basicValidations.sanatizeString(min) && !basicValidations.sanatizeString(max)) {
                        price = min;
                    } else if (!basicValidations.sanatizeString(min) && basicValidations.sanatizeString(max)) {
                        price = "-" + max;
                    }

                    String value1 = budgetJSONObject.has("value1") ? budgetJSONObject.get("value1").toString().trim() : "";
                    String value2 = budgetJSONObject.has("value2") ? budgetJSONObject.get("value2").toString().trim() : "";

                    // An entry without a label is skipped; one without a price clears both.
                    if (basicValidations.sanatizeString(value1) && basicValidations.sanatizeString(value2)) {
                        budgetLabelList.add(value1 + "-" + value2);
                        priceList.add(price);
                    } else if (basicValidations.sanatizeString(value1) && !basicValidations.sanatizeString(value2)) {
                        budgetLabelList.add(value1);
                        priceList.add(price);
                    }
                }
            }
        }
        ArrayAdapter<String> budgetAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, budgetLabelList);
        budgetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter per city resets the selection to the placeholder, which clears both prices
        // through the listener below.
        spinner_budget.setAdapter(budgetAdapter);
        spinner_budget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and clears both prices.
                if (position != 0) {
                    String budget = priceList.get(position);
                    // Example: "100-200" gives min_price 100 and max_price 200. A single value
                    // such as "100" sets min_price and clears max_price.
                    String budgets[] = budget.split("-");
                    // The split drops trailing empty strings but keeps leading ones. For example,
                    // "-200" gives ["", "200"], so min_price is "" and max_price is "200". An
                    // empty price "" gives [""], so both are cleared.
                    if (budgets.length > 1) {
                        filterMap.put(KEY_MIN_PRICE, budgets[0]);
                        filterMap.put(KEY_MAX_PRICE, budgets[1]);
                    } else {
                        filterMap.put(KEY_MIN_PRICE, budgets[0]);
                        filterMap.put(KEY_MAX_PRICE, "");
                    }
                } else {
                    filterMap.put(KEY_MIN_PRICE, "");
                    filterMap.put(KEY_MAX_PRICE, "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    // endregion

    // region Init Filters
    public void getFilterOptions() {
        // Same response-code handling as getLuxuryCities. Here the session value is overwritten
        // directly, without being nulled first.
        StringRequest getHotDealFilterOptionsRequest = new StringRequest(Request.Method.GET,
                "https://www.realty-api.example/apis/v2/property_deals/filter_options",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getHotDealFilterOptions_RESPONSE %s", response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String response_code = responseObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                sessionManager.setSessionHotDealLuxuryFilterOption(response);
                                showFilterOption(responseObject);
                            } else if (response_code.equals("453")) {
                                String response_desc = responseObject.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (responseObject.has("response_desc")) {
                                String response_desc = responseObject.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }

                        } catch (final JSONException e) {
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
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        getHotDealFilterOptionsRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(getHotDealFilterOptionsRequest);
    }

    public void showFilterOption(JSONObject responseObject) {
        try {
            dataJson = responseObject.getJSONObject("data");
            // Both arrays must exist. A missing one throws, and neither the checkboxes nor the
            // possession spinner are built.
            propTypeJArray = dataJson.getJSONArray("property_type");
            possessionJArray = dataJson.getJSONArray("possession");
            filterPropertyType(propTypeJArray);
            // isResidentialPlot is still false here, so the possession spinner is shown when the
            // options first load.
            filterPossession(isResidentialPlot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void filterPropertyType(JSONArray propTypeJArray) {
        // First pass: keeps only entries whose parentPropertyType is "residential", ignoring case.
        // An entry missing that field is skipped.
        ArrayList<JSONObject> filteredList = new ArrayList<>();
        for (int i = 0; i < propTypeJArray.length(); i++) {
            try {
                JSONObject object = (JSONObject) propTypeJArray.get(i);
                String parentPropertyType = object.get("parentPropertyType").toString().trim();
                if (parentPropertyType.equalsIgnoreCase("residential"))
                    filteredList.add(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray residentialFiltered = new JSONArray(filteredList);
        // Shared by every checkbox listener created below. It holds the checked type ids as
        // strings, and it is the source of the comma-joined property_type_id.
        List<String> selectedPropertyTypeArrList = new ArrayList<>();
        for (int i = 0; i < residentialFiltered.length(); i++) {
            try {
                JSONObject object = (JSONObject) residentialFiltered.get(i);
                // Inflated with the wrapper as parent for layout params, but not attached. The
                // checkbox is added explicitly at the end of the loop.
                View checkView = getLayoutInflater().inflate(R.layout.inflate_layout_filter_checkbox, wrapper_property_type, false);
                final CheckBox checkbox = checkView.findViewById(R.id.custom_filter_checkbox);
                String propertyTypeName = object.get("propertyTypeName").toString().trim();
                propertyTypeName = propertyTypeName.toLowerCase();
                // The name is lower-cased first, so any name containing "villa" is shown as
                // "Villa/House". Other names get their first letter capitalised.
                if (propertyTypeName.contains("villa")) {
                    checkbox.setText("Villa/House");
                } else {
                    checkbox.setText(basicValidations.capitalizeFirstAlpha(propertyTypeName));
                }
                // The checkbox's view id is set to the numeric propertyTypeID. The listener reads
                // it back to know which type changed and finds sibling checkboxes by it.
                checkbox.setId(Integer.valueOf(object.get("propertyTypeID").toString().trim()));
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        int id = checkbox.getId();
                        int childCount = wrapper_property_type.getChildCount();
                        CheckBox checkBox;
                        // Type 64 is the residential plot; it cannot be combined with other types
                        if (id == 64) {
                            if (b) {
                                // Each setChecked(false) here fires the sibling's own listener,
                                // which removes its id and sets isResidentialPlot false. The list
                                // is reset and the flag set to true only after the loop, so those
                                // nested callbacks cannot overwrite them.
                                for (int i = 0; i < childCount; i++) {
                                    View view = wrapper_property_type.getChildAt(i);
                                    if (view.getId() != id) {
                                        checkBox = ((CheckBox) view);
                                        checkBox.setChecked(false);
                                    }
                                }
                                if (selectedPropertyTypeArrList.size() > 0)
                                    selectedPropertyTypeArrList.clear();
                                selectedPropertyTypeArrList.add(String.valueOf(id));
                                isResidentialPlot = true;
                            } else {
                                // Unchecking type 64 also unchecks every other box, leaving no
                                // type selected.
                                for (int i = 0; i < childCount; i++) {
                                    View view = wrapper_property_type.getChildAt(i);
                                    if (view.getId() != id) {
                                        checkBox = ((CheckBox) view);
                                        checkBox.setChecked(false);
                                    }
                                }
                                selectedPropertyTypeArrList.remove(String.valueOf(id));
                                isResidentialPlot = false;
                            }
                        } else {
                            if (b) {
                                // When 64 is selected, unchecking it fires its listener, which
                                // unchecks every box except 64, including this one. That nested
                                // call removes this id from the list.
                                if (selectedPropertyTypeArrList.contains("64")) {
                                    for (int i = 0; i < childCount; i++) {
                                        View view = wrapper_property_type.getChildAt(i);
                                        if (view.getId() != id) {
                                            checkBox = ((CheckBox) view);
                                            checkBox.setChecked(false);
                                        }
                                    }
                                }
                                // Re-checks this box because the cascade above may have unchecked
                                // it. Re-checking fires this listener again, which is why the add
                                // below first checks for a duplicate.
                                checkBox = wrapper_property_type.findViewById(id);
                                checkBox.setChecked(true);
                                if (!selectedPropertyTypeArrList.contains(String.valueOf(id)))
                                    selectedPropertyTypeArrList.add(String.valueOf(id));
                            } else {
                                selectedPropertyTypeArrList.remove(String.valueOf(id));
                            }
                            isResidentialPlot = false;
                        }
                        // Ids are joined in the order they were checked. For example, ["12","15"]
                        // becomes "12,15". With nothing checked, the key is removed rather than
                        // left empty.
                        if (selectedPropertyTypeArrList.size() > 0) {
                            filterMap.put(KEY_PROPERTY_TYPE_ID, TextUtils.join(",", selectedPropertyTypeArrList));
                        } else {
                            filterMap.remove(KEY_PROPERTY_TYPE_ID);
                        }
                        // Runs after every change, so any property-type change rebuilds or hides
                        // the possession spinner and drops the previous possession choice.
                        filterPossession(isResidentialPlot);
                    }
                });
                wrapper_property_type.addView(checkbox);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void filterPossession(boolean toShow) {
        Timber.d("filterPossession:" + toShow);
        // True hides the section and drops the possession filter. False drops any earlier choice
        // and rebuilds the spinner, whose new adapter reselects position 0 and writes that
        // option's value.
        if (toShow) {
            possession_layout.setVisibility(View.GONE);
            filterMap.remove(KEY_POSSESSION);
        } else {
            filterMap.remove(KEY_POSSESSION);
            possession_layout.setVisibility(View.VISIBLE);
            inflatePossessionSpinner();
        }
    }

    private void inflatePossession() {
        // Adds one radio button per possession entry to the flex radio group, using the entry's
        // index as the view id.
        for (int i = 0; i < possessionJArray.length(); i++) {
            try {
                JSONObject object = (JSONObject) possessionJArray.get(i);
                View radioView = getLayoutInflater().inflate(R.layout.inflate_layout_filter_radio, wrapper_possession, false);
                final RadioButton radioButton = radioView.findViewById(R.id.custom_filter_radio);
                radioButton.setId(i);
                radioButton.setText(object.get("name").toString().trim());
                // The group listener is reassigned on every iteration. Only the last assignment
                // remains, but every version behaves the same way.
                wrapper_possession.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(FlexRadioGroup radioGroup, int id) {
                        RadioButton radioButton = radioGroup.findViewById(id);
                        if (radioButton.isChecked()) {
                            String possession = radioButton.getText().toString();
                            // An option named "any", in any case, removes the key. Any other
                            // option stores its display text.
                            if (!possession.toLowerCase().equals("any")) {
                                filterMap.put(KEY_POSSESSION, possession);
                            } else {
                                filterMap.remove(KEY_POSSESSION);
                            }
                        }
                    }
                });

                wrapper_possession.addView(radioButton);
                // After each add, the first button added is checked again. That fires the group
                // listener with the first option's text.
                RadioButton anyRadio = (RadioButton) wrapper_possession.getChildAt(0);
                Timber.d("anyRadio,%s", anyRadio.getText().toString().trim());
                anyRadio.setChecked(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void inflatePossessionSpinner() {
        List<String> possessionIDList = new ArrayList<>();
        List<String> possessionNameList = new ArrayList<>();

        // Nothing is rebuilt when options have not loaded or are empty, so the spinner keeps its
        // previous adapter.
        if (possessionJArray != null && possessionJArray.length() > 0) {
            for (int i = 0; i < possessionJArray.length(); i++) {
                try {
                    JSONObject object = (JSONObject) possessionJArray.get(i);
                    String possession = object.get("name").toString().trim();

                    possessionNameList.add(possession);
                    // Parallel lists: names are shown, and possessionIDList holds what is sent.
                    // "Any" entries get the marker "Any" instead of an id. For example,
                    // {"name":"Ready","id":"2"} sends "2".
                    if (possession.equalsIgnoreCase("any")) {
                        possessionIDList.add("Any");
                    } else {
                        possessionIDList.add(object.get("id").toString().trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, possessionNameList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_possession.setAdapter(adapter);
            spinner_possession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String possession = possessionIDList.get(position);
                    // The "Any" marker matches after lower-casing and removes the key, so no
                    // possession filter is sent.
                    if (!possession.toLowerCase().equals("any")) {
                        filterMap.put(KEY_POSSESSION, possession);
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

    // endregion

    // region Action
    private void submitFilter() {
        bottom_sticky_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listingIntent = new Intent(mContext,LuxuryListing.class);
                // HashMap is Serializable, so the map is serialized into the intent as it stands
                // at click time. Later edits on this screen do not affect a listing already
                // launched.
                listingIntent.putExtra("filterMap",filterMap);
                Timber.d("filterMap_luxury_listing: %s",filterMap.toString());
                startActivity(listingIntent);
            }
        });
    }
    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returning from the listing, unlike the ScreenTracking
        // call made once in onCreate.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        // The screen name comes from a string resource. The null class override leaves the default
        // screen class in place.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.LuxuryFilterActivity), null);
    }
}
