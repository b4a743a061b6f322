/*
 * Collects a property requirement (parent purpose, purpose, city, localities or projects, property
 * type, budget range and bedrooms) into the string map filterMap and hands that map to
 * PYRPersonalDetailsFragment. Its options come from a JSON filter string in the session, parsed
 * once in initMain; the rest of the class builds radio buttons, checkboxes and the range bar from
 * those parsed sections. onCreateView applies the session's saved choices first and registers the
 * change listeners after them. Changing parent purpose, purpose or city calls resetFilter, which
 * clears the map and restarts the hosting activity. The continue button forwards the map only when
 * a locality, a bedroom entry and a property type are all present.
 */
package com.garvivik.homeseekerpropsearch.activities.postyourrequirements;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Slide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.CitySelectActivity;
import com.garvivik.homeseekerpropsearch.activities.FilterSearchList;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Besides building the form, implements ResponseHandlerInterface: an error dialog, a login dialog,
 * a network check and a reusable progress dialog.
 */
public class PropertyRequirementFragment extends Fragment implements ResponseHandlerInterface {

    private static final String TAG = PropertyRequirementFragment.class.getSimpleName();
    /**
     * Tag used when the personal details fragment is added into the frame, so it can be found by
     * tag afterwards.
     */
    protected static final String tagPYRPersonalDetails = "PYR_PERSONAL_DETAILS";
    /**
     * Bundle key under which the whole filterMap goes to the next fragment; package-visible rather
     * than private.
     */
    static final String SHARED_MAP_HASH_KEY = "shared_hashmap";
    /**
     * Keys of filterMap. The map is put into the next fragment's arguments as is, so these strings
     * are the field names that step receives.
     */
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_REGION = "region";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_id";
    private static final String KEY_MIN_PRICE = "min_price";
    private static final String KEY_MAX_PRICE = "max_price";
    private static final String KEY_BEDROOM = "bedroom";
    private static final String KEY_ITEM_TYPE = "item_type";
    SessionManager sessionManager;
    DBUser dbUser;
    AppUser loginUser;
    BasicValidations basicValidations;
    ProgressDialog pDialog = null;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    PYRPersonalDetailsFragment pyrPersonalDetailsFragment;
    DBCityMeta dbCityMeta;
    DBcities dBcities;
    CityModel cityModel;
    String rupeeSymbol;
    /**
     * Every value is a string; list-valued entries hold a List.toString() form, e.g. locations
     * "12" and "15" are stored as "[12, 15]".
     */
    HashMap<String, String> filterMap = new HashMap<>();
    /**
     * Sections of the parsed session filter JSON, filled in order by initMain; if a lookup throws,
     * that field and the ones after it stay null.
     */
    JSONObject dataJson = null;
    JSONArray propTypeJArray = null;
    JSONArray bedroomsJArray = null;
    JSONObject buyPriceRange = null;
    JSONObject buyMinPriceRange = null;
    JSONObject buyMaxPriceRange = null;
    JSONObject rentPriceRange = null;
    JSONObject rentMinPriceRange = null;
    JSONObject rentMaxPriceRange = null;
    String filterString = null;
    /**
     * Location ids chosen through the add-more screen, as strings; removal in onActivityResult
     * matches by the same string.
     */
    List<String> locationArrayList = new ArrayList<>();
    /**
     * Bedroom ids from the checked boxes, or the single entry "0" when bedrooms do not apply; the
     * continue check needs it non-empty.
     */
    List<String> bedRoomArrayList = new ArrayList<>();
    List<String> propertyTypeArrList = new ArrayList<>();
    Toolbar toolbar;

    @BindView(R.id.rg_parent_purpose)
    RadioGroup rg_parent_purpose;

    @BindView(R.id.rg_purpose)
    RadioGroup rg_purpose;

    @BindView(R.id.residential)
    RadioButton residential;

    @BindView(R.id.commercial)
    RadioButton commercial;

    @BindView(R.id.pg)
    RadioButton pg;

    @BindView(R.id.sell)
    RadioButton sell;

    @BindView(R.id.rent)
    RadioButton rent;

    @BindView(R.id.lease)
    RadioButton lease;

    @BindView(R.id.range_bar)
    CrystalRangeSeekbar range_bar;

    @BindView(R.id.min_budget)
    TextView min_budget;

    @BindView(R.id.max_budget)
    TextView max_budget;

    @BindView(R.id.wrapper_property_type)
    FlexRadioGroup wrapper_property_type;

    @BindView(R.id.wrapper_bed_room)
    FlexboxLayout wrapper_bed_room;

    @BindView(R.id.wrapper_add_more)
    FlexboxLayout wrapper_add_more;

    @BindView(R.id.filter_add_more)
    TextView filter_add_more;

    @BindView(R.id.filter_add_more_checkbox)
    CheckBox filter_add_more_checkbox;

    @BindView(R.id.bedroom_layout)
    LinearLayout bedroom_layout;

    @BindView(R.id.select_city_card)
    LinearLayout select_city_card;

    @BindView(R.id.spinner_city_names)
    Spinner spinner_city_names;

    @BindView(R.id.city_name)
    TextView city_name;

    @BindView(R.id.pyr_btn_continue)
    Button pyr_btn_continue;

    @BindView(R.id.locality_label)
    TextView locality_label;

    @BindView(R.id.property_type_label)
    TextView property_type_label;

    @BindView(R.id.bedroom_label)
    TextView bedroom_label;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initMain must run before the rest because it binds the views and parses the JSON that
        // every later step reads.
        View view = inflater.inflate(R.layout.frag_property_requirement, container, false);
        initMain(view);
        setFragmentTitle();
        // The saved choices are applied before filterPurpose registers the purpose listener, so
        // checking the saved purpose button does not trigger resetFilter and restart the activity.
        parentpurposeDefaultFilter();
        purposeDefaultFilter();
        filterAddMore();
        filterPurpose();
        filterCity();
        return view;
    }

    private void initMain(View view) {
        // Binding first fills every @BindView field; the later steps in this method and in
        // onCreateView touch those views.
        ButterKnife.bind(this, view);
        sessionManager = new SessionManager(getActivity());
        basicValidations = new BasicValidations(getActivity());
        pDialog = getProgressDialog();
        dbUser = new DBUser(getActivity());
        dbCityMeta = new DBCityMeta(getActivity());
        dBcities = new DBcities(getActivity());
        // Looks up the session city through DBcities; the city name on screen is taken from
        // DBCityMeta in removeAllIndiaOption instead.
        cityModel = dBcities.getCity(sessionManager.getCitySession());
        loginUser = sessionManager.getLoggedInUserById();
        pyrPersonalDetailsFragment = new PYRPersonalDetailsFragment();
        // Currency.getSymbol() uses the default locale, so the prefix on the budget labels can
        // differ by device locale.
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
        filterString = sessionManager.getSessionFilterOption();
        try {
            // Expected shape: a top-level "data" object holding the "property_type" and "bedrooms"
            // arrays and the "buy_price_range" and "rent_price_range" objects, each with
            // "min_range" and "max_range" objects whose keys are the price steps.
            dataJson = new JSONObject(filterString).getJSONObject("data");
            propTypeJArray = dataJson.getJSONArray("property_type");
            bedroomsJArray = dataJson.getJSONArray("bedrooms");
            buyPriceRange = dataJson.getJSONObject("buy_price_range");
            buyMaxPriceRange = buyPriceRange.getJSONObject("max_range");
            buyMinPriceRange = buyPriceRange.getJSONObject("min_range");
            rentPriceRange = dataJson.getJSONObject("rent_price_range");
            rentMaxPriceRange = rentPriceRange.getJSONObject("max_range");
            rentMinPriceRange = rentPriceRange.getJSONObject("min_range");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // locationArrayList is still empty here, so the region starts as "[]"; both prices start
        // empty until the range bar reports values.
        filterMap.put(KEY_REGION, locationArrayList.toString());
        filterMap.put(KEY_MIN_PRICE, "");
        filterMap.put(KEY_MAX_PRICE, "");
    }

    private void setFragmentTitle() {
        // The toolbar belongs to the hosting activity, so its layout must contain R.id.toolbar.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Let us know your requirement");
    }

    /**
     * Any saved parent purpose other than residential or commercial falls through to pg.
     * Residential shows sell and rent, commercial shows sell and lease, pg shows rent only.
     */
    private void parentpurposeDefaultFilter() {
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("residential")) {
            residential.setChecked(true);
            sell.setVisibility(View.VISIBLE);
            rent.setVisibility(View.VISIBLE);
            lease.setVisibility(View.GONE);
        } else if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            commercial.setChecked(true);
            sell.setVisibility(View.VISIBLE);
            rent.setVisibility(View.GONE);
            lease.setVisibility(View.VISIBLE);
        } else {
            pg.setChecked(true);
            sell.setVisibility(View.GONE);
            rent.setVisibility(View.VISIBLE);
            lease.setVisibility(View.GONE);
        }

        // Registered after the default button is checked, so that initial check does not reach
        // resetFilter.
        rg_parent_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checkedRadioButton = radioGroup.findViewById(i);
                // The group also reports the button being unchecked; acting only on a checked
                // button keeps one change from being handled twice.
                if (checkedRadioButton.isChecked()) {
                    range_bar.invalidate();
                    // resetFilter restarts the activity, but this callback keeps running. The new
                    // activity is created after the callback returns, so the session values
                    // written below are what its fragment reads on start.
                    resetFilter();
                    // The choice is taken from the button label, so the layout's labels must read
                    // residential and commercial for those branches.
                    String parent_purpose = checkedRadioButton.getText().toString().toLowerCase();
                    if (parent_purpose.equalsIgnoreCase("residential")) {
                        sessionManager.setParentPurposeSession("residential");
                        sell.setVisibility(View.VISIBLE);
                        rent.setVisibility(View.VISIBLE);
                        lease.setVisibility(View.GONE);
                        sell.setChecked(true);
                        sessionManager.setPurposeSession("Sell");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                    } else if (parent_purpose.equalsIgnoreCase("commercial")) {
                        sessionManager.setParentPurposeSession("commercial");
                        sell.setVisibility(View.VISIBLE);
                        rent.setVisibility(View.GONE);
                        lease.setVisibility(View.VISIBLE);
                        sell.setChecked(true);
                        sessionManager.setPurposeSession("Sell");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                    } else {
                        sell.setVisibility(View.GONE);
                        rent.setVisibility(View.VISIBLE);
                        lease.setVisibility(View.GONE);
                        rent.setChecked(true);
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Rent");

                        // When the pg menu flag is "0" the session is not updated, and the calls
                        // below then use the previously saved parent purpose and purpose.
                        if (!sessionManager.getPgMenuFlag().equalsIgnoreCase("0")) {
                            sessionManager.setParentPurposeSession("pg");
                            sessionManager.setPurposeSession("Rent");
                        }
                    }
                    // Rebuilds the range bar, the property type buttons and the budget listener
                    // for the new purpose, then re-arms the continue button.
                    setMinMaxRangeBar(sessionManager.getPurposeSession());
                    filterPropertyType(sessionManager.getParentPurposeSession(), sessionManager.getPurposeSession());
                    filterBudgetRange(sessionManager.getPurposeSession());
                    getFilterResult("from:filterPurpose");
                }
            }
        });
    }

    private void purposeDefaultFilter() {
        // The saved purpose goes into the map as stored; matching is case-insensitive, and a value
        // other than sell, rent or lease leaves every purpose button unchecked.
        filterMap.put(KEY_PROPERTY_PURPOSE, sessionManager.getPurposeSession());
        if (sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
            sell.setChecked(true);
        } else if (sessionManager.getPurposeSession().equalsIgnoreCase("rent")) {
            rent.setChecked(true);
        } else if (sessionManager.getPurposeSession().equalsIgnoreCase("lease")) {
            lease.setChecked(true);
        }
        setMinMaxRangeBar(sessionManager.getPurposeSession());
        filterPropertyType(sessionManager.getParentPurposeSession(), sessionManager.getPurposeSession());
        filterBudgetRange(sessionManager.getPurposeSession());
        // false means the bedroom boxes are built unless the parent purpose is commercial.
        filterBedRoom(false);
        getFilterResult("from: purposeDefaultFilter ");
    }

    private void filterPurpose() {
        rg_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checkedRadioButton = radioGroup.findViewById(i);
                if (checkedRadioButton.isChecked()) {
                    range_bar.invalidate();
                    resetFilter();
                    String purpose = checkedRadioButton.getText().toString().toLowerCase();
                    // Only a label reading "buy" maps to Sell and only "lease" to Lease; any other
                    // label, the rent button included, maps to Rent.
                    if (purpose.equals("buy")) {
                        sessionManager.setPurposeSession("Sell");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                    } else if (purpose.equals("lease")) {
                        sessionManager.setPurposeSession("Lease");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Lease");
                    } else {
                        sessionManager.setPurposeSession("Rent");
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Rent");
                    }
                    setMinMaxRangeBar(sessionManager.getPurposeSession());
                    filterPropertyType(sessionManager.getParentPurposeSession(), sessionManager.getPurposeSession());
                    filterBudgetRange(sessionManager.getPurposeSession());
                    getFilterResult("from:filterPurpose");
                }
            }
        });
    }

    /**
     * A specific session city is shown and stored directly. For "all", the first city in
     * getAllCities order that is not "all india" and has isExplore "true" is used.
     */
    private void removeAllIndiaOption() {
        if (!sessionManager.getCitySession().equalsIgnoreCase("all")) {
            CityMetaModel cityMetaModel = dbCityMeta.getCity(sessionManager.getCitySession());
            city_name.setText(cityMetaModel.getName());
            filterMap.put(KEY_CITY_ID, sessionManager.getCitySession());
        } else {
            List<CityMetaModel> allCities = dbCityMeta.getAllCities();
            List<CityMetaModel> myallCities = new ArrayList<>();
            for (int i = 0; i < allCities.size(); i++) {
                CityMetaModel model = allCities.get(i);
                if (!model.getName().equalsIgnoreCase("all india")) {
                    if (model.getIsExplore().equalsIgnoreCase("true")) {
                        myallCities.add(model);
                    }
                }
            }

            // get(0) needs at least one matching city; with none it throws
            // IndexOutOfBoundsException.
            CityMetaModel lowest = myallCities.get(0);
            city_name.setText(lowest.getName());
            filterMap.put(KEY_CITY_ID, lowest.getCityID());
        }
    }

    private void filterCity() {
        removeAllIndiaOption();
        select_city_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getContext(), CitySelectActivity.class);
                // This extra asks the picker to hide its all-India entry; the chosen city comes
                // back through onActivityResult.
                mIntent.putExtra("key_hide_all_india_for_pyr", "value_hide_all_india_for_pyr");
                startActivityForResult(mIntent, AppConstants.REQUEST_CODE_CITY_SELECTION);
            }
        });

    }

    private void filterAddMore() {
        filter_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FilterSearchList.class);
                // The extra is the Class object, which is Serializable; the current city id is
                // passed so the list can be scoped to it.
                intent.putExtra("from_activity", PropertyRequirementFragment.class);
                intent.putExtra(KEY_CITY_ID, filterMap.get(KEY_CITY_ID));
                startActivityForResult(intent, AppConstants.REQUEST_CODE_FILTER_ADD_MORE);
            }
        });
    }

    /**
     * The outer listener does no work of its own: on its first value callback it replaces itself
     * with the listener that updates labels and the map, and adds the final-value listener.
     * purpose is captured here, so each purpose change registers a fresh pair.
     */
    private void filterBudgetRange(final String purpose) {
        range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number minValue, Number maxValue) {
                        if (purpose.equalsIgnoreCase("sell")) {
                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            // The sell top value 25000000 is stored as "+" for no upper limit.
                            // Example: max 25000000 gives "+" and setBudgetMinMaxValue shows "2.5
                            // Cr+" because 250 > 249.
                            if (maxValue.longValue() == 25000000) {
                                filterMap.put(KEY_MAX_PRICE, "+");
                            } else {
                                filterMap.put(KEY_MAX_PRICE, String.valueOf(maxValue));
                            }

                            // At the bottom of the range the literal "500000" is stored instead of
                            // String.valueOf(minValue), so that value's text does not depend on
                            // the Number subclass the bar passes.
                            if (minValue.longValue() == 500000) {
                                filterMap.put(KEY_MIN_PRICE, "500000");
                            } else {
                                filterMap.put(KEY_MIN_PRICE, String.valueOf(minValue));
                            }
                        } else {
                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            // Rent and lease share these limits: 200000 is stored as "+" (shown as
                            // "2 Lakhs+") and 5000 as the literal "5000".
                            if (maxValue.longValue() == 200000) {
                                filterMap.put(KEY_MAX_PRICE, "+");
                            } else {
                                filterMap.put(KEY_MAX_PRICE, String.valueOf(maxValue));
                            }

                            if (minValue.longValue() == 5000) {
                                filterMap.put(KEY_MIN_PRICE, "5000");
                            } else {
                                filterMap.put(KEY_MIN_PRICE, String.valueOf(minValue));
                            }
                        }
                    }
                });

                range_bar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(Number minValue, Number maxValue) {
                        // Runs when the thumb is released, only logging the map and re-arming the
                        // continue button.
                        getFilterResult("from:priceRangeBarListener");
                    }
                });
            }
        });
    }

    /**
     * Min is the first key of min_range. For max, the last key of max_range is checked for "+",
     * and the top is the key before it plus one step. This relies on keys() keeping the JSON's key
     * order and needs at least two max_range keys.
     */
    private void setMinMaxRangeBar(String purpose) {
        if (purpose.toLowerCase().equals("sell")) {

            Iterator<String> minRangeKeys = buyMinPriceRange.keys();
            List<String> minRangeList = new ArrayList<>();
            while (minRangeKeys.hasNext()) {
                String key = minRangeKeys.next();
                minRangeList.add(key);
            }
            String min_price = minRangeList.get(0);
            Float minBarValue = Float.parseFloat(min_price);

            Iterator<String> maxRangeKeys = buyMaxPriceRange.keys();
            List<String> maxRangeList = new ArrayList<>();
            while (maxRangeKeys.hasNext()) {
                String key = maxRangeKeys.next();
                maxRangeList.add(key);
            }
            String maxRange = maxRangeList.get(maxRangeList.size() - 1);
            range_bar.setMinValue(Float.parseFloat(min_price));
            range_bar.setSteps(500000);

            // Example: if the key before "+" is "24500000", the top is 25000000, the value
            // filterBudgetRange maps to "+".
            Float maxBarValue = Float.parseFloat(maxRangeList.get(maxRangeList.size() - 2)) + 500000;
            // When the last key is not "+", the bar's maximum is left as it was while the start
            // value is still set to maxBarValue.
            if (maxRange.equals("+")) {
                range_bar.setMaxValue(maxBarValue);
            }
            // Both thumbs start at the ends, so the whole range is selected until the user moves
            // one.
            range_bar.setMinStartValue(Float.parseFloat(min_price)).setMaxStartValue(maxBarValue).apply();
            // Labels are set directly here instead of waiting for a listener callback.
            setBudgetMinMaxValue("sell", minBarValue.longValue(), maxBarValue.longValue());

        } else {

            Iterator<String> minRangeKeys = rentMinPriceRange.keys();
            List<String> minRangeList = new ArrayList<>();
            while (minRangeKeys.hasNext()) {
                String key = minRangeKeys.next();
                minRangeList.add(key);
            }
            String min_price = minRangeList.get(0);
            Float minBarValue = Float.parseFloat(min_price);
            range_bar.setMinValue(minBarValue);
            Iterator<String> maxRangeKeys = rentMaxPriceRange.keys();
            List<String> maxRangeList = new ArrayList<>();
            while (maxRangeKeys.hasNext()) {
                String key = maxRangeKeys.next();
                maxRangeList.add(key);
            }
            String maxRange = maxRangeList.get(maxRangeList.size() - 1);
            range_bar.setSteps(5000);
            // Example: a key "195000" before "+" gives a top of 200000, the rent value
            // filterBudgetRange treats as "+".
            Float maxBarValue = Float.parseFloat(maxRangeList.get(maxRangeList.size() - 2)) + 5000;

            if (maxRange.equals("+")) {
                range_bar.setMaxValue(maxBarValue);
            }
            range_bar.setMinStartValue(Float.parseFloat(min_price))
                    .setMaxStartValue(maxBarValue).apply();
            setBudgetMinMaxValue("rent", minBarValue.longValue(), maxBarValue.longValue());
        }
    }

    /**
     * Sell values are counted in lakhs (integer division by 100000): 500000 shows "5 Lac",
     * 10000000 "1 Cr.", 15000000 "1.5 Cr", and a max above 249 lakhs "2.5 Cr+". A min above 250
     * lakhs leaves its label unchanged.
     */
    private void setBudgetMinMaxValue(String purpose, Number minValue, Number maxValue) {
        if (purpose.toLowerCase().equals("sell")) {
            long minBudget = minValue.longValue() / 100000;
            if (minBudget < 100) {
                min_budget.setText(rupeeSymbol + " " + minBudget + " Lac");
            } else if (minBudget == 100) {
                min_budget.setText(rupeeSymbol + " 1 Cr.");
            } else if ((minBudget > 100) && (minBudget <= 250)) {
                min_budget.setText(rupeeSymbol + " " + ((double) minBudget / 100) + " Cr");
            }

            long maxBudget = maxValue.longValue() / 100000;
            if (maxBudget < 100) {
                max_budget.setText(rupeeSymbol + " " + maxBudget + " Lac");
            } else if (maxBudget == 100) {
                max_budget.setText(rupeeSymbol + " 1 Cr.");
            } else if ((maxBudget > 100) && (maxBudget <= 249)) {
                max_budget.setText(rupeeSymbol + " " + ((double) maxBudget / 100) + " Cr");
            } else if (maxBudget > 249) {
                max_budget.setText(rupeeSymbol + " 2.5 Cr+");
            }

        } else {
            // Other purposes count in thousands: below 100 the raw value is printed, 100000 shows
            // "1 Lakh", 150000 "1.5 Lakhs", and a max above 199 "2 Lakhs+". A min above 200 leaves
            // its label unchanged.
            long minBudget = minValue.longValue() / 1000;
            if (minBudget < 100) {
                min_budget.setText(rupeeSymbol + " " + minValue);
            } else if (minBudget == 100) {
                min_budget.setText(rupeeSymbol + " 1 Lakh");
            } else if ((minBudget > 100) && (minBudget <= 200)) {
                min_budget.setText(rupeeSymbol + " " + ((double) minBudget / 100) + " Lakhs");
            }

            long maxBudget = maxValue.longValue() / 1000;
            if (maxBudget < 100) {
                max_budget.setText(rupeeSymbol + " " + maxValue);
            } else if (maxBudget == 100) {
                max_budget.setText(rupeeSymbol + " 1 Lakh");
            } else if ((maxBudget > 100) && (maxBudget <= 199)) {
                max_budget.setText(rupeeSymbol + " " + ((double) maxBudget / 100) + " Lakhs");
            } else if (maxBudget > 199) {
                max_budget.setText(rupeeSymbol + " 2 Lakhs+");
            }
        }
    }

    private void filterPropertyType(String parentPurpose, String purpose) {
        // The old type id is dropped so a type from the previous parent purpose cannot reach the
        // continue check.
        filterMap.remove(KEY_PROPERTY_TYPE_ID);
        wrapper_property_type.removeAllViews();
        inflatePropertyType(parentPurpose, purpose);
    }

    private void inflatePropertyType(String parentPurpose, String purpose) {
        JSONObject jsonObject;
        ArrayList<JSONObject> propType = new ArrayList<JSONObject>();
        for (int i = 0; i < propTypeJArray.length(); i++) {
            try {
                jsonObject = (JSONObject) propTypeJArray.get(i);
                // Keeps entries whose parentPropertyType equals the parent purpose, trimmed and
                // ignoring case.
                if (jsonObject.get("parentPropertyType").toString().trim().equalsIgnoreCase(parentPurpose.toLowerCase())) {
                    propType.add(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The field is replaced by the filtered list, so later calls start from this narrowed
        // array, not the full parsed one.
        propTypeJArray = new JSONArray(propType);
        Timber.d("pypr_propertyTYpe: " + propTypeJArray);
        LayoutInflater layoutInflater = getLayoutInflater();

        for (int i = 0; i < propTypeJArray.length(); i++) {
            try {
                JSONObject objectJSON = (JSONObject) propTypeJArray.get(i);
                // The row layout is inflated without attaching and its radio button taken out;
                // that button is what gets added to the group.
                RadioButton data = layoutInflater.inflate(R.layout.inflate_layout_filter_radio, wrapper_property_type, false).findViewById(R.id.custom_filter_radio);
                String propTypeName = objectJSON.get("propertyTypeName").toString().trim().toLowerCase();

                // Case-sensitive, matching the "Rent" the session stores; a residential plot gets
                // no button for rent.
                if (purpose.equals("Rent")) {
                    if (propTypeName.toLowerCase().equals("residential plot")) {
                        // residential plots are not offered for rent
                    } else {
                        data.setText(basicValidations.capitalizeFirstAlpha(propTypeName));
                        // The server's propertyTypeID becomes the view id, so the checked id in
                        // the listener is the type id itself.
                        data.setId(Integer.parseInt(objectJSON.get("propertyTypeID").toString().trim()));

                        // The same listener is set on the group for every button; each call
                        // replaces the previous identical one.
                        wrapper_property_type.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int checkedId) {
                                RadioButton checkedRadioButton = flexRadioGroup.findViewById(checkedId);
                                boolean isChecked = checkedRadioButton.isChecked();
                                int idd = checkedId;
                                // Stored before filterBedRoom runs because inflateBedRoom reads
                                // this id to decide the 63 labels.
                                filterMap.put(KEY_PROPERTY_TYPE_ID, String.valueOf(idd));
                                // Id 64 passes true, which hides the bedrooms and stores "[0]";
                                // any other id rebuilds the boxes and clears earlier picks.
                                if (idd == 64) {
                                    filterBedRoom(true);
                                } else {
                                    filterBedRoom(false);
                                }
                                getFilterResult("from:property type");
                            }
                        });
                        wrapper_property_type.addView(data);
                    }
                } else {
                    data.setText(basicValidations.capitalizeFirstAlpha(propTypeName));
                    data.setId(Integer.parseInt(objectJSON.get("propertyTypeID").toString().trim()));

                    wrapper_property_type.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int checkedId) {
                            RadioButton checkedRadioButton = flexRadioGroup.findViewById(checkedId);
                            boolean isChecked = checkedRadioButton.isChecked();
                            int idd = checkedId;
                            filterMap.put(KEY_PROPERTY_TYPE_ID, String.valueOf(idd));
                            if (idd == 64) {
                                filterBedRoom(true);
                            } else {
                                filterBedRoom(false);
                            }
                            getFilterResult("from:property type");
                        }
                    });
                    wrapper_property_type.addView(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void filterBedRoom(boolean isPlot) {

        // Commercial or isPlot hides the section and stores "[0]", so the non-empty bedroom check
        // on continue still passes.
        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")) {
            wrapper_bed_room.removeAllViews();
            bedroom_layout.setVisibility(View.GONE);
            bedRoomArrayList.clear();
            bedRoomArrayList.add("0");
            filterMap.put(KEY_BEDROOM, bedRoomArrayList.toString());
        } else if (isPlot) {
            wrapper_bed_room.removeAllViews();
            bedroom_layout.setVisibility(View.GONE);
            bedRoomArrayList.clear();
            bedRoomArrayList.add("0");
            filterMap.put(KEY_BEDROOM, bedRoomArrayList.toString());
        } else {
            // The list is cleared but the bedroom entry in the map keeps its old text until a box
            // changes.
            bedroom_layout.setVisibility(View.VISIBLE);
            wrapper_bed_room.removeAllViews();
            bedRoomArrayList.clear();
            inflateBedRoom();
        }
    }

    private void inflateBedRoom() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Builds boxes from the first six entries; JSONArray.get throws JSONException past the
        // end, which is caught, so a shorter array gives fewer boxes.
        for (int i = 0; i < 6; i++) {
            try {
                JSONObject objectJSON = (JSONObject) bedroomsJArray.get(i);
                CheckBox bedRoomCheckbox = layoutInflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_bed_room, false).findViewById(R.id.custom_filter_checkbox);

                String propType = filterMap.get(KEY_PROPERTY_TYPE_ID);
                // For property type 63, the first entry gets an " RK" label, and the BHK boxes are
                // made non-clickable.
                if (propType != null && propType.equalsIgnoreCase("63")) {
                    if (i == 0) {
                        bedRoomCheckbox.setText(objectJSON.get("name").toString().trim() + " RK");
                        bedRoomCheckbox.setId(Integer.parseInt(objectJSON.get("id").toString().trim()));
                    } else if (i == 5) {
                        bedRoomCheckbox.setText("5+ BHK");
                        bedRoomCheckbox.setId(Integer.parseInt(objectJSON.get("id").toString().trim()));
                        bedRoomCheckbox.setClickable(false);
                    } else {
                        bedRoomCheckbox.setText(objectJSON.get("name").toString().trim() + " BHK");
                        bedRoomCheckbox.setId(Integer.parseInt(objectJSON.get("id").toString().trim()));
                        bedRoomCheckbox.setClickable(false);
                    }
                } else {
                    // The sixth box is always labelled "5+ BHK" whatever its name field holds.
                    if (i == 5) {
                        bedRoomCheckbox.setText("5+ BHK");
                        bedRoomCheckbox.setId(Integer.parseInt(objectJSON.get("id").toString().trim()));
                    } else {
                        bedRoomCheckbox.setText(objectJSON.get("name").toString().trim() + " BHK");
                        bedRoomCheckbox.setId(Integer.parseInt(objectJSON.get("id").toString().trim()));
                    }
                    bedRoomCheckbox.setClickable(true);
                }


                bedRoomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int idd = bedRoomCheckbox.getId();
                        // Tested by id, not position: the box whose id is 6 adds one entry
                        // "6,7,8,9,10". Example: checking ids 2 and 6 stores "[2, 6,7,8,9,10]";
                        // unchecking removes the equal string.
                        if (idd == 6) {
                            if (isChecked) {
                                bedRoomArrayList.add("6,7,8,9,10");
                            } else {
                                bedRoomArrayList.remove("6,7,8,9,10");
                            }
                        } else {
                            if (isChecked) {
                                bedRoomArrayList.add(String.valueOf(idd));
                            } else {
                                bedRoomArrayList.remove(String.valueOf(idd));
                            }
                        }
                        filterMap.put(KEY_BEDROOM, bedRoomArrayList.toString());
                        getFilterResult("from:bedroom check");
                    }
                });
                wrapper_bed_room.addView(bedRoomCheckbox);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked locality or project becomes a checked chip; unchecking it is how the user
        // removes it.
        if (requestCode == AppConstants.REQUEST_CODE_FILTER_ADD_MORE) {
            if (resultCode == AppConstants.RESULT_CODE_FILTER_ADD_MORE) {
                if (data != null) {
                    wrapper_add_more.setVisibility(View.VISIBLE);
                    final String region_Id = data.getStringExtra("regionID");
                    String region_name = data.getStringExtra("regionName");
                    String type = data.getStringExtra("type");
                    // A type other than Project or location gives null, and Integer.parseInt below
                    // then throws NumberFormatException.
                    String locId = prepLocationId(region_Id, type);
                    final CheckBox checkBox = getLayoutInflater().inflate(R.layout.inflate_layout_filter_checkbox, wrapper_add_more, false).findViewById(R.id.custom_filter_checkbox);
                    checkBox.setText(Html.fromHtml(region_name + " &#10005; "));
                    checkBox.setId(Integer.parseInt(locId));
                    checkBox.setChecked(true);
                    // Picking the same location twice adds a second equal entry; each uncheck
                    // removes only one.
                    locationArrayList.add(locId);
                    filterMap.put(KEY_REGION, locationArrayList.toString());
                    getFilterResult("from:location");
                    wrapper_add_more.addView(checkBox);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!isChecked) {
                                int idd = checkBox.getId();
                                locationArrayList.remove(String.valueOf(idd));
                                wrapper_add_more.removeView(checkBox);
                                // childCount is read after this box is removed, so it counts
                                // only the boxes that remain.
                                int childCount = wrapper_add_more.getChildCount();
                                filterMap.put(KEY_REGION, locationArrayList.toString());
                                // Example: with ids "12" and "15" left, two chips give "[12, 15]";
                                // with only "12" left, one chip gives the bare "12"; no chips
                                // hides the row and stores null.
                                if (childCount >= 2) {
                                    filterMap.put(KEY_REGION, locationArrayList.toString());
                                } else if (childCount == 1) {
                                    filterMap.put(KEY_REGION, TextUtils.join("", locationArrayList));
                                } else if (childCount == 0) {
                                    wrapper_add_more.setVisibility(View.GONE);
                                    filterMap.put(KEY_REGION, null);
                                }
                                getFilterResult("from:location_remove_all");
                            }
                        }
                    });
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CITY_SELECTION) {
            if (resultCode == AppConstants.RESULT_CODE_CITY_SELECTION) {
                // resetFilter restarts the activity; the session city set below is what the new
                // instance shows in removeAllIndiaOption. This branch reads data without a null
                // check.
                resetFilter();
                CityMetaModel CityMetalObj = (CityMetaModel) data.getSerializableExtra("key_city_details");
                city_name.setText(CityMetalObj.getName());
                sessionManager.setCitySession(CityMetalObj.getCityID());
                filterMap.put(KEY_CITY_ID, CityMetalObj.getCityID());
            }
        }
    }

    /**
     * Example: "45-120" gives "120" for Project and "45" for location, compared ignoring case; a
     * Project id without "-" throws ArrayIndexOutOfBoundsException.
     */
    private String prepLocationId(String region_id, String type) {
        String regionId = null;
        String[] locationId = region_id.split("-");
        if (type.equalsIgnoreCase("Project")) {
            regionId = locationId[1];
        } else if (type.equalsIgnoreCase("location")) {
            regionId = locationId[0];
        }
        return regionId;
    }

    /**
     * Only logs the map with the caller's label and re-registers the continue listener, replacing
     * the previous one.
     */
    private void getFilterResult(String from) {
        Log.d(TAG, "filterMap: " + from + " : " + filterMap);
        setUpContinueAction();
    }

    /**
     * Checks run in order locality, bedrooms, property type; only the first missing one is marked
     * required, and each label that passes is reset. The button has no listener until the first
     * getFilterResult call, which purposeDefaultFilter makes in onCreateView.
     */
    private void setUpContinueAction() {
            pyr_btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!locationArrayList.isEmpty()) {
                        locality_label.setText("Locality or Project");
                        if (!bedRoomArrayList.isEmpty()) {
                            bedroom_label.setText("Bedrooms");
                            if (!TextUtils.isEmpty(filterMap.get(KEY_PROPERTY_TYPE_ID))) {
                                property_type_label.setText("Property Type");
                                sendToPersonalDetailsFragment();
                            } else {
                                property_type_label.setText(Html.fromHtml("Property Type" + " (<font color=\"#ff0000\">*required</font>)"));
                            }
                        } else {
                            bedroom_label.setText(Html.fromHtml("Bedrooms" + " (<font color=\"#ff0000\">*required</font>)"));
                        }
                    } else {
                        locality_label.setText(Html.fromHtml("Locality or Project" + " (<font color=\"#ff0000\">*required</font>)"));
                    }
                }
            });
    }

    private void sendToPersonalDetailsFragment() {
        pyrPersonalDetailsFragment.setEnterTransition(new Slide(Gravity.RIGHT));
        pyrPersonalDetailsFragment.setReturnTransition(new Slide(Gravity.RIGHT));
        Bundle mBundle = new Bundle();
        // HashMap is Serializable, so the whole map travels under SHARED_MAP_HASH_KEY.
        mBundle.putSerializable(SHARED_MAP_HASH_KEY, filterMap);
        pyrPersonalDetailsFragment.setArguments(mBundle);
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // This fragment is detached and the next one added in one commit; with no addToBackStack
        // call, back does not return here through the fragment manager.
        fragmentTransaction.detach(PropertyRequirementFragment.this);
        fragmentTransaction.add(R.id.pyr_frame_layout, pyrPersonalDetailsFragment, tagPYRPersonalDetails);
        fragmentTransaction.commit();
    }

    /**
     * Clears the map, finishes the host, and starts PostYourRequirementActivity with CLEAR_TOP and
     * NEW_TASK; the zero transitions make the restart look in place. The new fragment rebuilds
     * from session values.
     */
    public void resetFilter() {
        filterMap.clear();
        getActivity().finish();
        Intent intent = new Intent(getContext(), PostYourRequirementActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showErrorDialog(String err_msg) {
        if(getActivity()!=null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);
            TextView err_message = dialog.findViewById(R.id.error_message);
            TextView close_dioalog = dialog.findViewById(R.id.close_dialog);

            err_message.setText(Html.fromHtml(err_msg));
            close_dioalog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Set after setContentView so the window spans the full width over the transparent
            // background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    @Override
    public void showLoginDialog(String err_msg) {
        if(getActivity()!=null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);
            TextView err_message = dialog.findViewById(R.id.error_message);
            TextView close_dioalog = dialog.findViewById(R.id.close_dialog);

            err_message.setText(err_msg);
            close_dioalog.setText("Login");
            close_dioalog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                }
            });

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Reports true when the active network is connected, without checking that it can reach
        // the server.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {
        pDialog = ProgressDialog.show(getContext(), null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Shows the shared dialog only when it is not already visible, so repeated calls do not
        // stack.
        if (!pDialog.isShowing()) {
            if (pDialog != null)
                pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a visible dialog, so calling it twice is harmless.
        if (pDialog.isShowing()) {
            if (pDialog != null)
                pDialog.dismiss();
        }
    }
}
