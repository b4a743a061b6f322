/*
 * Builds a filter form for the poster's own property list and returns the chosen filters to the
 * calling screen as a map of string keys to string values. Option data comes from two JSON strings
 * kept in the session: one supplies bedroom counts and the buy and rent price ranges, the other
 * supplies property types and the poster's localities. onCreate parses these into fields first.
 * Each filter section then builds its views and installs listeners that write into, or remove
 * from, the shared filterMap. Pressing the bottom button hands filterMap back with RESULT_OK and
 * closes the screen.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashFilterMyPropertyPosterActivity extends BasePosterActivity implements ResponseHandlerInterface {


    /**
     * Holds the activity itself as the Context for adapters, dialogs and resource lookups; the
     * lint warning about a static leak is suppressed on this field.
     */
    @SuppressLint("StaticFieldLeak")
    private Context mContext = this;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Title passed to setupToolbar in onCreate.
     */
    private String TITLE = "Apply Filters";


    /**
     * Keys written into filterMap and so into the result intent; the caller has to read the same
     * strings back.
     */
    private static final String KEY_SEARCH_BY_ID = "search_by_id_filter";
    private static final String KEY_PROPERTY_PURPOSE = "purpose_filter";
    private static final String KEY_MAX_PRICE = "budget_max_price_filter";
    private static final String KEY_MIN_PRICE = "budget_min_price_filter";
    private static final String KEY_CITY_LOCALITY = "city_filter";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_filter";
    private static final String KEY_DATE_UPDATED = "date_updated_filter";
    private static final String KEY_BEDROOM = "bedroom_filter";
    private static final String KEY_DATE_POSTED = "date_posted_filter";

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.rg_purpose)
    RadioGroup rg_purpose;
    @BindView(R.id.rent)
    RadioButton rent;
    @BindView(R.id.sell)
    RadioButton sell;
    @BindView(R.id.min_budget)
    TextView min_budget;
    @BindView(R.id.max_budget)
    TextView max_budget;
    @BindView(R.id.range_bar)
    CrystalRangeSeekbar range_bar;
    @BindView(R.id.spinner_city_names)
    Spinner spinner_city_names;
    @BindView(R.id.date_posted)
    Button date_posted;
    @BindView(R.id.date_updated)
    Button date_updated;
    @BindView(R.id.bottom_sticky_button)
    Button bottom_sticky_button;
    @BindView(R.id.search_id)
    EditText search_id;

    @BindView(R.id.wrapper_property_type)
    FlexboxLayout wrapper_property_type;

    @BindView(R.id.bedroom_layout)
    LinearLayout bedroom_layout;

    @BindView(R.id.wrapper_bed_room)
    FlexboxLayout wrapper_bed_room;

    @BindView(R.id.property_type_label)
    TextView property_type_label;

    /**
     * Raw session JSON. filterString feeds the bedrooms and price ranges, and filterPropDataString
     * feeds the property types and localities.
     */
    String filterString = null;
    String filterPropDataString = null;
    /**
     * The symbol comes from the default locale, so the prefix on the budget labels can differ with
     * the device language.
     */
    String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    /**
     * Parsed sections of the session JSON, filled by initClassFields and read by the filter
     * sections. Any that parsing does not reach stay null.
     */
    JSONObject dataJson = null;
    JSONObject dataPropFilterJson = null;
    JSONArray propTypeJArray = null;
    JSONArray bedroomsJArray = null;
    JSONArray cityLocalityJArray = null;
    /**
     * Only the keys of each min_range and max_range object are used, in the order keys() returns
     * them, to set the range bar limits.
     */
    JSONObject buyPriceRange = null;
    JSONObject buyMinPriceRange = null;
    JSONObject buyMaxPriceRange = null;

    JSONObject rentPriceRange = null;
    JSONObject rentMinPriceRange = null;
    JSONObject rentMaxPriceRange = null;


    //date
    String dateString;
    int day;
    int month, year;

    /**
     * Sole source of the result. A key is present only while its filter is set, except the two
     * date keys, which Cancel leaves mapped to null.
     */
    HashMap<String, String> filterMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_filter_my_property);
        //butter-knife use
        ButterKnife.bind(this);

        changeStatusBarBg(true);

        initMain(mContext);

        setupToolbar(toolbar, TITLE);

        getIntentExtra();


        // Must run before the filter sections below, which read the fields it parses;
        // filterPurpose reads the buy price range at once to size the range bar.
        initClassFields();

        // Sets the bar to the buy range and installs the purpose listener; no purpose key is
        // stored until the radio selection changes.
        filterPurpose();

        filterCityLocality();

        filterPropertyType();

        filterBedRoom();

        filterDatePosted();

        filterDateUpdated();

        filteByID();

        // Only installs the button listener; nothing is returned until the button is pressed.
        submitFilter();

        mFirebaseScreenTracking();

    }

    /**
     * Records the screen through ScreenTracking, using the screen name from resources and the
     * session manager.
     */
    private void mFirebaseScreenTracking() {
        //firebase Tracker
        String screenName = mContext.getResources().getString(R.string.DashFilterMyPropertyPosterActivityKey);
        ScreenTracking mScreenTracking = new ScreenTracking(screenName, sessionManager);
        mScreenTracking.doTrack();
    }

    /**
     * Parses both session strings. One try block covers every read, so the first missing key or
     * bad value skips all later assignments and leaves those fields null.
     */
    private void initClassFields() {

        filterString = sessionManager.getSessionFilterOption();

        filterPropDataString = sessionManager.getSessionDashPropFilterData();

        try {
            dataJson = new JSONObject(filterString).getJSONObject("data");

            //bedrooms
            bedroomsJArray = dataJson.getJSONArray("bedrooms");

            // Buy and rent each have their own min and max key sets; the keys themselves are the
            // price values used by setMinMaxRangeBar.
            buyPriceRange = dataJson.getJSONObject("buy_price_range");
            buyMaxPriceRange = buyPriceRange.getJSONObject("max_range");
            buyMinPriceRange = buyPriceRange.getJSONObject("min_range");

            rentPriceRange = dataJson.getJSONObject("rent_price_range");
            rentMaxPriceRange = rentPriceRange.getJSONObject("max_range");
            rentMinPriceRange = rentPriceRange.getJSONObject("min_range");

            //property type
            dataPropFilterJson = new JSONObject(filterPropDataString).getJSONObject("data");
            // Only residential property types become checkboxes.
            propTypeJArray = getResidentialPropertyType(dataPropFilterJson.getJSONArray("property_types"));

            // Localities come from the property filter data, not from the general filter options.
            cityLocalityJArray = dataPropFilterJson.getJSONArray("user_properties_localities");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new array holding the entries whose parentPropertyType equals residential,
     * ignoring case and surrounding spaces. Entries that fail to read are skipped with a logged
     * trace, so an empty input, or one where every entry fails, gives an empty array.
     */
    private JSONArray getResidentialPropertyType(JSONArray propTypes) {
        JSONArray resTypeJArray = new JSONArray();
        if (propTypes.length() > 0) {
            for (int i = 0; i < propTypes.length(); i++) {
                try {
                    JSONObject jsonObject = propTypes.getJSONObject(i);

                    String parentPropertyType = jsonObject.get("parentPropertyType").toString().trim();
                    if (parentPropertyType.equalsIgnoreCase("residential")) {
                        resTypeJArray.put(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return resTypeJArray;
    }


    /**
     * Fills the locality spinner from cityLocalityJArray. Two parallel lists are kept, names for
     * display and IDs for the filter, and each starts with a placeholder so that a spinner
     * position indexes the matching ID. A null or empty array leaves only the placeholder.
     */
    private void filterCityLocality() {

        List<String> cityLocIDList = new ArrayList<String>();
        cityLocIDList.add(0, "none");

        List<String> cityLocList = new ArrayList<String>();
        cityLocList.add(0, "Select Locality/City");

        if (cityLocalityJArray != null && cityLocalityJArray.length() > 0) {
            for (int i = 0; i < cityLocalityJArray.length(); i++) {
                JSONObject cityLocObj = null;
                try {
                    cityLocObj = (JSONObject) cityLocalityJArray.get(i);
                    // Both lists are appended in the same step so their positions stay aligned
                    // with the spinner rows.
                    cityLocIDList.add(cityLocObj.get("cityLocID").toString().trim());
                    cityLocList.add(cityLocObj.get("cityLocName").toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, cityLocList);

        // attaching data adapter to spinner
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_city_names.setAdapter(adapter);

        spinner_city_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder at position 0 removes any locality chosen earlier from
                // filterMap.
                if (position != 0) {
                    String cityLocID = cityLocIDList.get(position);
                    // The ID at the same position is stored, not the displayed name.
                    filterMap.put(KEY_CITY_LOCALITY, cityLocID);
                } else {
                    filterMap.remove(KEY_CITY_LOCALITY);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Sets the range bar and budget labels for buying first, then switches both between the buy
     * and rent ranges whenever the purpose radio changes.
     */
    private void filterPurpose() {

        String purpose = "Sell";

        setMinMaxRangeBar(purpose);

        filterBudgetRange(purpose);

        rg_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {


                RadioButton radioBtn = radioGroup.findViewById(radioButtonId);
                if (radioBtn.isChecked()) {

                    // Only a button whose label reads buy, in any case, maps to Sell; every other
                    // label maps to Rent. Each switch resets the bar to the full range of the new
                    // purpose and installs a budget listener bound to that purpose.
                    if (radioBtn.getText().toString().toLowerCase().equals("buy")) {
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Sell");
                        setMinMaxRangeBar("Sell");
                        filterBudgetRange("Sell");

                    } else {
                        filterMap.put(KEY_PROPERTY_PURPOSE, "Rent");
                        setMinMaxRangeBar("Rent");
                        filterBudgetRange("Rent");
                    }
                }
            }
        });

    }

    /**
     * Adds one checkbox per residential property type. The checkbox ID is set to the type's
     * numeric propertyTypeID, and all these checkboxes share one list of checked IDs.
     */
    private void filterPropertyType() {

        List<String> selectedPropertyTypeArrList = new ArrayList<String>();

        for (int i = 0; i < propTypeJArray.length(); i++) {
            JSONObject propTypeObj = null;

            try {
                propTypeObj = (JSONObject) propTypeJArray.get(i);
                LayoutInflater linf = getLayoutInflater();
                View layout = linf.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_property_type, false);
                CheckBox checkbox = layout.findViewById(R.id.custom_filter_checkbox);
                String propertyTypeName = propTypeObj.get("propertyTypeName").toString().trim().toLowerCase();


                // Any name containing villa is shown as Villa/House; other names are lowercased
                // and then passed to capitalizeFirstAlpha.
                if (propertyTypeName.contains("villa")) {
                    checkbox.setText("Villa/House");
                } else {
                    checkbox.setText(basicValidations.capitalizeFirstAlpha(propertyTypeName));
                }
                // Integer.valueOf throws NumberFormatException for a non-numeric ID, and the
                // JSONException catch below does not cover that exception.
                checkbox.setId(Integer.valueOf(propTypeObj.get("propertyTypeID").toString().trim()));
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        int checkedCheckboxID = checkbox.getId();

                        if (isChecked) {

                            selectedPropertyTypeArrList.add(String.valueOf(checkedCheckboxID));
                        } else {

                            // remove is called with a String, so it removes the first equal ID
                            // string rather than an index.
                            selectedPropertyTypeArrList.remove(String.valueOf(checkedCheckboxID));
                        }

                        // For example, checking IDs 3 then 7 stores "3,7"; unchecking 3 leaves
                        // "7"; unchecking 7 as well removes the key.
                        if (selectedPropertyTypeArrList.size() > 0) {


                            filterMap.put(KEY_PROPERTY_TYPE_ID, TextUtils.join(",", selectedPropertyTypeArrList));
                        } else {

                            filterMap.remove(KEY_PROPERTY_TYPE_ID);
                        }


                    }
                });
                wrapper_property_type.addView(checkbox);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Follows the same pattern as the property types, using each bedroom entry's id and name. Only
     * the first entry gets the RK / BHK suffix; for example, a first entry named 1 shows "1 RK /
     * BHK", and later entries end in BHK.
     */
    private void filterBedRoom() {

        List<String> selectedTypeArrList = new ArrayList<String>();

        for (int i = 0; i < bedroomsJArray.length(); i++) {
            JSONObject bedroomObj = null;

            try {
                bedroomObj = (JSONObject) bedroomsJArray.get(i);
                LayoutInflater linf = getLayoutInflater();
                View layout = linf.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_bed_room, false);
                CheckBox checkbox = layout.findViewById(R.id.custom_filter_checkbox);
                checkbox.setId(Integer.valueOf(bedroomObj.get("id").toString().trim()));
                if (i == 0) {
                    checkbox.setText(bedroomObj.get("name").toString().trim() + " RK / BHK");
                } else {
                    checkbox.setText(bedroomObj.get("name").toString().trim() + " BHK");
                }

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        int checkedCheckboxID = checkbox.getId();

                        if (isChecked) {

                            selectedTypeArrList.add(String.valueOf(checkedCheckboxID));
                        } else {

                            selectedTypeArrList.remove(String.valueOf(checkedCheckboxID));
                        }

                        if (selectedTypeArrList.size() > 0) {


                            filterMap.put(KEY_BEDROOM, TextUtils.join(",", selectedTypeArrList));
                        } else {

                            filterMap.remove(KEY_BEDROOM);
                        }
                    }
                });
                wrapper_bed_room.addView(checkbox);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * On the bar's first value change, the installed listener replaces itself with the one that
     * formats the labels and writes the price keys for the given purpose, and it also attaches the
     * final-value listener. Calling this again, as the purpose radio does, puts in a fresh outer
     * listener bound to the new purpose.
     */
    private void filterBudgetRange(String purpose) {

        range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {


                // The first change only swaps the listeners, so its own values reach neither the
                // labels nor filterMap.
                range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number minValue, Number maxValue) {
                        if (purpose.equalsIgnoreCase("sell")) {

                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            // A max of exactly 25000000 or a min of exactly 500000 keeps that
                            // price key out of filterMap; any other value is stored as its string
                            // form.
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
                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            // The rent branch uses 200000 and 5000 as the values that drop the
                            // keys.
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


                // This listener does nothing; filterMap is updated on every value change instead.
                range_bar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(Number minValue, Number maxValue) {

                    }
                });

            }
        });


    }


    /**
     * Sets the bar limits, step and starting thumbs from the price range keys. The first min_range
     * key becomes the minimum. The maximum is the second-to-last max_range key plus one step, and
     * it becomes the bar maximum only when the last key is "+". max_range needs at least two keys.
     */
    private void setMinMaxRangeBar(String purpose) {
        if (purpose.toLowerCase().equals("sell")) {

            Iterator minKeys = buyMinPriceRange.keys();
            List<String> minKeyList = new ArrayList<>();
            while (minKeys.hasNext()) {
                minKeyList.add((String) minKeys.next());
            }
            String minKey = minKeyList.get(0);
            Float minValue = Float.parseFloat(minKey);

            Iterator maxKeys = buyMaxPriceRange.keys();
            List<String> maxKeyList = new ArrayList<>();
            while (maxKeys.hasNext()) {
                maxKeyList.add((String) maxKeys.next());
            }
            String mxKey = maxKeyList.get(maxKeyList.size() - 1);

            range_bar.setMinValue(Float.parseFloat(minKey));
            range_bar.setSteps(500000);

            // For example, with max keys "1000000", "2000000", "+", maxValue is 2000000 + 500000 =
            // 2500000.
            Float maxValue = Float.parseFloat(maxKeyList.get(maxKeyList.size() - 2)) + 500000;

            if (mxKey.equals("+")) {
                range_bar.setMaxValue(maxValue);
            }

            Float maxStartValue = maxValue;

            // The thumbs start at the two ends, so the whole range is selected, and the labels are
            // set to match.
            range_bar.setMinStartValue(Float.parseFloat(minKey)).setMaxStartValue(maxStartValue).apply();

            setBudgetMinMaxValue("sell", minValue.longValue(), maxStartValue.longValue());

        } else {

            Iterator minKeys = rentMinPriceRange.keys();
            List<String> minKeyList = new ArrayList<>();
            while (minKeys.hasNext()) {
                minKeyList.add((String) minKeys.next());
            }
            String minKey = minKeyList.get(0);
            Float minValue = Float.parseFloat(minKey);
            range_bar.setMinValue(minValue);

            Iterator maxKeys = rentMaxPriceRange.keys();
            List<String> maxKeyList = new ArrayList<>();
            while (maxKeys.hasNext()) {
                maxKeyList.add((String) maxKeys.next());
            }
            String mxKey = maxKeyList.get(maxKeyList.size() - 1);

            range_bar.setSteps(5000);

            // Rent steps by 5000, so a second-to-last max key of "100000" gives a maximum of
            // 105000.
            Float maxValue = Float.parseFloat(maxKeyList.get(maxKeyList.size() - 2)) + 5000;

            if (mxKey.equals("+")) {
                range_bar.setMaxValue(maxValue);
            }

            Float maxStartValue = maxValue;

            range_bar.setMinStartValue(Float.parseFloat(minKey)).setMaxStartValue(maxStartValue).apply();

            setBudgetMinMaxValue("rent", minValue.longValue(), maxStartValue.longValue());
        }
    }


    /**
     * Writes the budget labels. Buy values are divided by 100000 with integer division and shown
     * as Lac below 100 units and as Cr from there up. Rent values are divided by 1000 and shown as
     * Lakhs from 100 units up. A value that fits no branch leaves its label unchanged.
     */
    private void setBudgetMinMaxValue(String purpose, Number minValue, Number maxValue) {

        if (purpose.toLowerCase().equals("sell")) {


            //text view for min budget
            long minValCalc = minValue.longValue() / 100000;

            // For example, 1550000 gives 15 and shows 15 Lac, and 12500000 gives 125 and shows
            // 1.25 Cr.
            if (minValCalc < 100) {
                min_budget.setText(rupeeSymbol + " " + minValCalc + " Lac");
            } else if (minValCalc == 100) {
                min_budget.setText(rupeeSymbol + " 1 Cr.");
            } else if (minValCalc > 100 && minValCalc <= 250) {
                min_budget.setText(rupeeSymbol + " " + (double) minValCalc / 100 + " Cr");
            }


            //text view max budget
            long maxValCalc = maxValue.longValue() / 100000;


            if (maxValCalc < 100) {
                max_budget.setText(rupeeSymbol + " " + maxValCalc + " Lac");
            } else if (maxValCalc == 100) {
                max_budget.setText(rupeeSymbol + " 1 Cr.");
            } else if (maxValCalc > 100 && maxValCalc <= 249) {
                max_budget.setText(rupeeSymbol + " " + (double) maxValCalc / 100 + " Cr");
            } else if (maxValCalc > 249) {
                max_budget.setText(rupeeSymbol + " 2.5 Cr+");
            }

        } else {

            //text view for min value
            long minValCalc = minValue.longValue() / 1000;

            // Below 100 units the raw value is shown, so 45000 shows as 45000; 150000 gives 150
            // and shows 1.5 Lakhs.
            if (minValCalc < 100) {
                min_budget.setText(rupeeSymbol + " " + minValue);
            } else if (minValCalc == 100) {
                min_budget.setText(rupeeSymbol + " 1 Lakh");
            } else if (minValCalc > 100 && minValCalc <= 200) {
                min_budget.setText(rupeeSymbol + " " + (double) minValCalc / 100 + " Lakhs");
            }


            //text view of max value
            long maxValCalc = maxValue.longValue() / 1000;


            if (maxValCalc < 100) {
                max_budget.setText(rupeeSymbol + " " + maxValue);
            } else if (maxValCalc == 100) {
                max_budget.setText(rupeeSymbol + " 1 Lakh");
            } else if (maxValCalc > 100 && maxValCalc <= 199) {
                max_budget.setText(rupeeSymbol + " " + (double) maxValCalc / 100 + " Lakhs");
            } else if (maxValCalc > 199) {
                max_budget.setText(rupeeSymbol + " 2 Lakhs+");
            }
        }

    }


    /**
     * Neither date key is set until its dialog is opened.
     */
    private void filterDatePosted() {
        date_posted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPostedDateDialg();
            }
        });
    }

    private void filterDateUpdated() {
        date_updated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpdatedDateDialg();
            }
        });
    }

    /**
     * Opens a calendar dialog for the posted date. Opening it alone stores today's date on the
     * button and in filterMap, and picking a day replaces both. Close keeps the current value,
     * while Cancel restores the button label and maps the key to null.
     */
    private void openPostedDateDialg() {

        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.layout_calendar_view);
            final CalendarView calendarView = dialog.findViewById(R.id.calendar);
            Calendar calendar = Calendar.getInstance();
            // The shared day, month and year fields are overwritten with today each time the
            // dialog opens.
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);

            // Calendar.MONTH is zero-based. Day and month are zero-padded here, so day 5 of month
            // 3 gives "05-03-" plus the year, matching a picked day.
            if (String.valueOf(month + 1).length() < 2) {
                dateString = (day < 10 ? "0" : "") + day + "-0" + (month + 1) + "-" + year;
            } else {
                dateString = (day < 10 ? "0" : "") + day + "-" + (month + 1) + "-" + year;
            }
            date_posted.setText(Html.fromHtml(dateString));
            filterMap.put(KEY_DATE_POSTED, dateString);

            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                    // The picked values are not padded here. Parsing and then formatting with
                    // dd-MM-yyyy pads them, so 5-3- plus the year becomes 05-03- plus the year, in
                    // the same form as the initial string.
                    dateString = dayOfMonth + "-" + (month + 1) + "-" + year;

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                    try {
                        Date strDate = simpleDateFormat.parse(dateString);

                        dateString = simpleDateFormat.format(strDate);
                        date_posted.setText(Html.fromHtml(dateString));
                        filterMap.put(KEY_DATE_POSTED, dateString);


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });

            ((TextView) dialog.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The layout's cancel link is made visible for this dialog.
            TextView cancelDialog = dialog.findViewById(R.id.cancel_dialog);
            cancelDialog.setVisibility(View.VISIBLE);
            cancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    date_posted.setText(Html.fromHtml("Date Posted"));
                    // put with null keeps the key present with a null value, while the other
                    // sections remove their keys.
                    filterMap.put(KEY_DATE_POSTED, null);
                    dialog.dismiss();
                }
            });


            // The window is sized after its content is set, so the dialog spans the screen width.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

        }

    }

    /**
     * Same flow as the posted-date dialog, but writing KEY_DATE_UPDATED and the date_updated
     * button.
     */
    private void openUpdatedDateDialg() {

        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.layout_calendar_view);
            final CalendarView calendarView = dialog.findViewById(R.id.calendar);
            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);

            if (String.valueOf(month + 1).length() < 2) {
                dateString = (day < 10 ? "0" : "") + day + "-0" + (month + 1) + "-" + year;
            } else {
                dateString = (day < 10 ? "0" : "") + day + "-" + (month + 1) + "-" + year;
            }
            date_updated.setText(Html.fromHtml(dateString));
            filterMap.put(KEY_DATE_UPDATED, dateString);


            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                    dateString = dayOfMonth + "-" + (month + 1) + "-" + year;

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                    try {
                        Date strDate = simpleDateFormat.parse(dateString);

                        dateString = simpleDateFormat.format(strDate);

                        date_updated.setText(Html.fromHtml(dateString));
                        filterMap.put(KEY_DATE_UPDATED, dateString);


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });

            ((TextView) dialog.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView cancelDialog = dialog.findViewById(R.id.cancel_dialog);
            cancelDialog.setVisibility(View.VISIBLE);
            cancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    date_updated.setText(Html.fromHtml("Date Updated"));
                    filterMap.put(KEY_DATE_UPDATED, null);
                    dialog.dismiss();
                }
            });


            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

        }

    }

    //date picker code ends here

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts this activity with the same intent and no transition animation. The new instance
     * builds its own empty filterMap, and clear() empties the map of this finishing instance.
     */
    public void resetFilter() {
        finish();
        startActivity(getIntent());
        overridePendingTransition(0, 0);
        filterMap.clear();
    }

    /**
     * Stores the trimmed search text under KEY_SEARCH_BY_ID on every change, and removes the key
     * when the text is empty or only spaces.
     */
    private void filteByID() {
        search_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String searchID = String.valueOf(s).trim();
                if (!TextUtils.isEmpty(searchID)) {

                    filterMap.put(KEY_SEARCH_BY_ID, searchID);

                } else {
                    filterMap.remove(KEY_SEARCH_BY_ID);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * HashMap is Serializable, so the whole map goes into the result intent under filterMap. The
     * caller receives RESULT_OK, and this screen then closes.
     */
    private void submitFilter() {
        bottom_sticky_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("filterMap", filterMap);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    /**
     * Reports the screen to Firebase Analytics on every resume, while the ScreenTracking call in
     * onCreate runs once per creation.
     */
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashFilterMyPropertyPosterActivity), null /* class override */);

    }
    /**
     * Called in onCreate before the JSON fields are parsed; it reads nothing.
     */
    private void getIntentExtra() {

    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
