/*
 * Android screen where a new seeker picks a purpose (buy, rent, lease or post a property), a
 * residential or commercial type, a city and a price range, and sees a live count of matching
 * listings before opening the results. onCreate binds the views and then runs skipThisActivity,
 * which marks the user as verified and, once the session reports that flag as "1", forwards to the
 * all-India or the city dashboard. The filter setters share one map, quickSearchMap: each selector
 * writes into it, getResultCount posts it to the count endpoint, and a positive count lets the
 * bottom button hand it to the listing screen. The price bar needs the ranges that initConfig
 * parses from the session filter JSON, and the city step reads the purpose entry that
 * setPurposeFilter writes, so those steps must run in that order. Choosing to post a property
 * swaps the search button for a post button that opens the poster web page or the login screen,
 * using a session id fetched by getPYPSession.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;
import com.garvivik.homeseekerpropsearch.tracking.PYPButtonTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Uses sessionManager, loginUser, dbUser, dBcities, dbSeekerStats, basicValidations, rupeeSymbol
 * and the dialog and header helpers without declaring them, so they come from
 * CommonActionsActivity; initMain is called before any of them are read.
 */
public class InitialUserRequirementActivity extends CommonActionsActivity {

    /**
     * ButterKnife fills these view fields during the bind call in onCreate; they are null until
     * then, so no setup method may run before binding.
     */
    @BindView(R.id.min_budget)
    TextView min_budget;
    @BindView(R.id.max_budget)
    TextView max_budget;
    @BindView(R.id.city_name)
    TextView city_name;
    @BindView(R.id.city_select_error)
    TextView city_select_error;
    @BindView(R.id.bottom_sticky_button)
    Button bottom_sticky_button;
    @BindView(R.id.select_city_card)
    LinearLayout select_city_card;
    @BindView(R.id.range_bar)
    CrystalRangeSeekbar range_bar;
    @BindView(R.id.filter_radio_purpose)
    RadioGroup filter_radio_purpose;
    @BindView(R.id.filter_radio_parent_prop_type)
    RadioGroup filter_radio_parent_prop_type;
    @BindView(R.id.filter_radio_buy)
    RadioButton filter_radio_buy;
    @BindView(R.id.filter_radio_rent)
    RadioButton filter_radio_rent;
    @BindView(R.id.filter_radio_lease)
    RadioButton filter_radio_lease;
    @BindView(R.id.filter_radio_pyp)
    RadioButton filter_radio_pyp;
    @BindView(R.id.spin_kit)
    SpinKitView spin_kit;
    @BindView(R.id.frame_layout_search_submit)
    FrameLayout frame_layout_search_submit;
    @BindView(R.id.filter_city_wrapper)
    FlexRadioGroup filter_city_wrapper;
    @BindView(R.id.filter_radio_residential)
    RadioButton filter_radio_residential;
    @BindView(R.id.filter_radio_commercial)
    RadioButton filter_radio_commercial;
    @BindView(R.id.goto_pyp)
    Button goto_pyp;
    @BindView(R.id.layout_overlay_parent_type)
    CardView layout_overlay_parent_type;
    @BindView(R.id.layout_overlay_price_range)
    CardView layout_overlay_price_range;
    @BindView(R.id.layout_parent_type)
    LinearLayout layout_parent_type;
    @BindView(R.id.layout_price_range)
    LinearLayout layout_price_range;

    /**
     * The field initializer captures the activity itself, so every Intent, resource lookup and
     * request-queue lookup below uses this activity as its context.
     */
    private Context mContext = InitialUserRequirementActivity.this;
    /**
     * These key names are sent unchanged as POST parameter names by getResultCount and are also
     * the keys of the map passed to the listing screen; the parent type goes out under the name
     * page_type.
     */
    private static final String KEY_PURPOSE = "property_purpose";
    private static final String KEY_BUDGET_MIN = "min_price";
    private static final String KEY_BUDGET_MAX = "max_price";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_PARENT_PROP_TYPE = "page_type";
    /**
     * Shared search state. It is written by each selector, read by getResultCount, pypPreChecking
     * and the listing button, and cleared by resetFilter and onDestroy. The purpose entry holds
     * Sell, Rent, Lease or pyp.
     */
    HashMap<String, String> quickSearchMap = new HashMap<>();
    /**
     * initConfig fills these from the session filter JSON. setMinMaxRangeBar reads the buy pair
     * for Sell and the rent pair for anything else, and it throws if the pair it needs is still
     * null.
     */
    JSONObject dataJson = null,
            buyPriceRange = null, buyMinPriceRange = null, buyMaxPriceRange = null,
            rentPriceRange = null, rentMinPriceRange = null, rentMaxPriceRange = null;
    /**
     * Set to true only after the last count reply reported more than zero listings; while it is
     * false the listing button ignores taps.
     */
    boolean isButtonEnabled = false;
    /**
     * Raw filter JSON string from the session; initConfig parses it.
     */
    String filterString = null;
    /**
     * Holds the last city returned by the city picker; it is set only in onActivityResult.
     */
    CityMetaModel cityMetaModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_user_requirement);
        ButterKnife.bind(this);
        initMain(mContext);
        // Called after binding. When the session reports the verified flag as "1", this starts a
        // dashboard and finishes the activity.
        skipThisActivity();
    }

    private void skipThisActivity() {
        // Mirrors the flag into the stored user record so that the local database and the session
        // agree.
        if (loginUser != null) {
            loginUser.setIsUserNeedVerified("1");
            dbUser.updateUser(loginUser);
        }
        sessionManager.setIsUserNeedVerified("1");
        if(sessionManager!= null && sessionManager.getIsUserNeedVerified().equals("1")){
                String cityID = sessionManager.getCitySession();
                // A city session of "all" (in any case) opens the all-India screen; any other city
                // id opens the city dashboard.
                if (cityID.equalsIgnoreCase("all")) {
                    startActivity(new Intent(mContext, AllIndiaActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(mContext, NewUserDashboardActivity.class));
                    finish();
                }

        }
    }

    /**
     * Sends a screen-view event keyed by a string resource through ScreenTracking.
     */
    private void mFirebaseScreenTracking(){
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.InitialUserRequirementActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Routes the user before any filter work. With both the verified flag and the IUR-to-PYP flag
     * at "1", it opens the poster page when a PYP session id is stored and the dashboard when none
     * is. With only the verified flag, it opens the dashboard. Otherwise, for a logged-in user, it
     * fetches the seeker stats and the PYP session id.
     */
    private void initConfig() {

        filterString = sessionManager.getSessionFilterOption();
        if (sessionManager.getIsUserNeedVerified().equals("1") && sessionManager.getSessionIURtoPYP().equals("1")){
            if (loginUser != null) {
                loginUser.setIsUserNeedVerified("1");
                dbUser.updateUser(loginUser);
            }
            // pypPreChecking or setPYPSessionID stores this id earlier. An empty id means no
            // poster page can be built, so the user goes to the dashboard instead.
            String session_id = sessionManager.getPYPWebViewSessionID();
            Timber.d("IUR_pypwebid: %s", session_id);
            Timber.d("IUR_loginUser: %s", loginUser);
            if (!TextUtils.isEmpty(session_id)) {
                String pyp_url = AppUrl.getAddPYPUrl(session_id);
                Intent pyp_intent = new Intent(mContext, PYPPosterActivity.class);
                pyp_intent.putExtra("pyp_url", pyp_url);
                pyp_intent.putExtra("key_iur_goto_pyp", "value_iur_goto_pyp");
                startActivity(pyp_intent);
                finish();
            } else {
                startActivity(new Intent(mContext, NewUserDashboardActivity.class));
                finish();
            }
        }else if(sessionManager.getIsUserNeedVerified().equals("1")){
            startActivity(new Intent(mContext, NewUserDashboardActivity.class));
            finish();
        }
        else {
            if (loginUser != null) {
                getSeekerStatsOnLogin();
                getPYPSession(); // called to set PYPWebViewSessionID
            }
        }

        // Parsing runs on every branch, because finish does not end this method. It expects
        // data.buy_price_range and data.rent_price_range, each holding min_range and max_range.
        // Any missing level stops parsing there and leaves the remaining fields null.
        try {
            dataJson = new JSONObject(filterString).getJSONObject("data");
            buyPriceRange = dataJson.getJSONObject("buy_price_range");
            buyMaxPriceRange = buyPriceRange.getJSONObject("max_range");
            buyMinPriceRange = buyPriceRange.getJSONObject("min_range");
            rentPriceRange = dataJson.getJSONObject("rent_price_range");
            rentMaxPriceRange = rentPriceRange.getJSONObject("max_range");
            rentMinPriceRange = rentPriceRange.getJSONObject("min_range");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The bottom button acts only when isButtonEnabled is true, which happens after a positive
     * count. It then marks the user verified, saves the map as the last search, passes the same
     * map as a Serializable extra to the listing screen and finishes.
     */
    private void viewListingButtonClick() {
        bottom_sticky_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isButtonEnabled) {
                    if (loginUser != null) {
                        loginUser.setIsUserNeedVerified("1");
                        dbUser.updateUser(loginUser);
                    }
                    sessionManager.setIsUserNeedVerified("1");
                    sessionManager.setLastSearch(quickSearchMap);
                    Intent iur_intent = new Intent(mContext, IURListing.class);
                    iur_intent.putExtra("extra_search_filters", quickSearchMap);
                    startActivity(iur_intent);
                    finish();
                }
            }
        });
    }

    /**
     * Restores the residential or commercial choice from the session. Residential shows Rent and
     * hides Lease, commercial does the reverse, and the choice is written to the map as page_type.
     * Any other session value leaves the radios and the map untouched.
     */
    private void setParentPropertyTypeFilter() {
        if(sessionManager.getParentPurposeSession().equalsIgnoreCase("residential")){
            filter_radio_residential.setChecked(true);
            filter_radio_rent.setVisibility(View.VISIBLE);
            filter_radio_lease.setVisibility(View.GONE);
            quickSearchMap.put(KEY_PARENT_PROP_TYPE,"residential");
        }else  if(sessionManager.getParentPurposeSession().equalsIgnoreCase("commercial")){
            filter_radio_commercial.setChecked(true);
            filter_radio_rent.setVisibility(View.GONE);
            filter_radio_lease.setVisibility(View.VISIBLE);
            quickSearchMap.put(KEY_PARENT_PROP_TYPE,"commercial");
        }

        // Switching the type first calls resetFilter, which empties the map and relaunches this
        // activity's own intent. It then resets the purpose to Sell, checks Buy, toggles Rent and
        // Lease as above and records the new type.
        filter_radio_parent_prop_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    resetFilter();
                    String selectedFilter = radioButton.getText().toString().toLowerCase();
                    if (selectedFilter.equalsIgnoreCase("residential")) {
                        sessionManager.setParentPurposeSession("residential");
                                sessionManager.setPurposeSession("Sell");
                                filter_radio_rent.setVisibility(View.VISIBLE);
                                filter_radio_lease.setVisibility(View.GONE);
                                filter_radio_buy.setChecked(true);
                                quickSearchMap.put(KEY_PURPOSE, "Sell");
                                quickSearchMap.put(KEY_PARENT_PROP_TYPE,"residential");

                    } else if (selectedFilter.equalsIgnoreCase("commercial")) {
                        sessionManager.setParentPurposeSession("commercial");
                                sessionManager.setPurposeSession("Sell");
                                filter_radio_rent.setVisibility(View.GONE);
                                filter_radio_lease.setVisibility(View.VISIBLE);
                                filter_radio_buy.setChecked(true);
                                quickSearchMap.put(KEY_PURPOSE, "Sell");
                                quickSearchMap.put(KEY_PARENT_PROP_TYPE,"commercial");

                    }

                    // Refreshes the count only when a city is in the map and the purpose is not
                    // pyp. The city check comes first, so the purpose is read only when a city
                    // exists.
                    if (quickSearchMap.containsKey(KEY_CITY_ID) && !quickSearchMap.get(KEY_PURPOSE).toLowerCase().equals("pyp"))
                        getResultCount("from:parent_prop_type");


                }
            }
        });
    }

    /**
     * Seeds the map and the price bar from the session purpose, checks the matching radio, then
     * listens for changes. It needs initConfig's parsed ranges, because setMinMaxRangeBar reads
     * them right away.
     */
    private void setPurposeFilter() {
        quickSearchMap.put(KEY_PURPOSE, sessionManager.getPurposeSession());
        // Any purpose other than sell (case-insensitive) takes the rent ranges here.
        setMinMaxRangeBar(sessionManager.getPurposeSession());

        if (sessionManager.getPurposeSession().equalsIgnoreCase("sell")) {
            filter_radio_buy.setChecked(true);
        } else if (sessionManager.getPurposeSession().equalsIgnoreCase("rent")) {
            filter_radio_rent.setChecked(true);
        } else if (sessionManager.getPurposeSession().equalsIgnoreCase("lease")) {
            filter_radio_lease.setChecked(true);
        }

        // Radio labels are matched in lower case: buy becomes Sell, rent becomes Rent, lease
        // becomes Lease with the rent price ranges, and post your property becomes pyp.
        filter_radio_purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    String selectedFilter = radioButton.getText().toString().toLowerCase();
                    range_bar.invalidate();

                    if (selectedFilter.equalsIgnoreCase("buy")) {
                        enablePYPLayoutOverlay(false);
                        sessionManager.setPurposeSession("Sell");
                        // setMinMaxRangeBar resets the bounds and labels first. setBudgetRange
                        // then rewires the change listeners so that the defaults for this purpose
                        // are dropped from the map.
                        setMinMaxRangeBar("Sell");
                        setBudgetRange("Sell");
                        quickSearchMap.put(KEY_PURPOSE, "Sell");
                        frame_layout_search_submit.setVisibility(View.VISIBLE);
                        goto_pyp.setVisibility(View.GONE);
                    } else if (selectedFilter.equalsIgnoreCase("rent")) {
                        enablePYPLayoutOverlay(false);
                        sessionManager.setPurposeSession("Rent");
                        setMinMaxRangeBar("Rent");
                        setBudgetRange("Rent");
                        quickSearchMap.put(KEY_PURPOSE, "Rent");
                        frame_layout_search_submit.setVisibility(View.VISIBLE);
                        goto_pyp.setVisibility(View.GONE);
                    } else if (selectedFilter.equalsIgnoreCase("lease")) {
                        enablePYPLayoutOverlay(false);
                        sessionManager.setPurposeSession("Lease");
                        // Lease reuses the rent ranges and rent defaults; only the stored purpose
                        // value differs.
                        setMinMaxRangeBar("Rent");
                        setBudgetRange("Rent");
                        quickSearchMap.put(KEY_PURPOSE, "Lease");
                        frame_layout_search_submit.setVisibility(View.VISIBLE);
                        goto_pyp.setVisibility(View.GONE);
                    } else if (selectedFilter.equalsIgnoreCase("post your property")) {
                        // PYP mode covers the type and price controls with overlays, hides the
                        // search submit frame and shows the post button. pypPreChecking enables
                        // that button only if a city is already chosen.
                        enablePYPLayoutOverlay(true);
                        quickSearchMap.put(KEY_PURPOSE, "pyp");
                        frame_layout_search_submit.setVisibility(View.GONE);

                        goto_pyp.setVisibility(View.VISIBLE);
                        mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum.FROM_PYP_INITIAL_REQUIREMENT_PAGE);
                        pypPreChecking();
                    }

                    // Same guard as the type listener: no count request without a city or while in
                    // PYP mode.
                    if (quickSearchMap.containsKey(KEY_CITY_ID) && !quickSearchMap.get(KEY_PURPOSE).toLowerCase().equals("pyp"))
                        getResultCount("from:purpose_sell");
                }
            }
        });

    }

    /**
     * Shows or hides both overlay cards together, so the type and price controls are blocked only
     * in PYP mode.
     */
    private void enablePYPLayoutOverlay(boolean show){
        if(show){
            layout_overlay_parent_type.setVisibility(View.VISIBLE);
            layout_overlay_price_range.setVisibility(View.VISIBLE);
        }else{
            layout_overlay_parent_type.setVisibility(View.GONE);
            layout_overlay_price_range.setVisibility(View.GONE);
        }
    }

    /**
     * Prefills the city from the IUR city scope stored in the session, takes its display name from
     * the local city table, and sets up the city picker. It reads the purpose entry from the map,
     * so setPurposeFilter must run first.
     */
    private void setCityFilterListing() {
        if (sessionManager != null && sessionManager.getIURCityPageScope() != null) {
            city_select_error.setVisibility(View.GONE);
            String iurCityID = sessionManager.getIURCityPageScope();
            CityModel cityModel = dBcities.getCity(iurCityID);
            city_name.setText(cityModel.getName());
            quickSearchMap.put(KEY_CITY_ID, iurCityID);
            if (!quickSearchMap.get(KEY_PURPOSE).toLowerCase().equals("pyp")) {
                // For a search purpose, the post button is greyed out and a count is requested; in
                // PYP mode the post button is enabled instead.
                enablePYPSubmitBtn(false);
                getResultCount("from:city");
            } else {
                enablePYPSubmitBtn(true);
            }
        } else
        {
            // With no stored city scope, the error label shows and the post button stays disabled
            // until a city is picked.
            city_select_error.setVisibility(View.VISIBLE);
            enablePYPSubmitBtn(false);
        }

        select_city_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cityIntent = new Intent(mContext, CitySelectActivity.class);
                // The picker reports back through onActivityResult with
                // REQUEST_CODE_CITY_SELECTION.
                startActivityForResult(cityIntent, AppConstants.REQUEST_CODE_CITY_SELECTION);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(intent == null && sessionManager.getIURCityPageScope() != null){
            city_select_error.setVisibility(View.GONE);
        }else{
            city_select_error.setVisibility(View.VISIBLE);
        }

        // Only a pick from the city screen with its own result code is applied. The chosen id goes
        // to the city session, the IUR city scope and the map, so setCityFilterListing can prefill
        // it later.
        if (requestCode == AppConstants.REQUEST_CODE_CITY_SELECTION && resultCode == AppConstants.RESULT_CODE_CITY_SELECTION) {
            cityMetaModel = (CityMetaModel) intent.getSerializableExtra("key_city_details");
            city_name.setText(cityMetaModel.getName());
            city_select_error.setVisibility(View.GONE);
            sessionManager.setCitySession(cityMetaModel.getCityID());
            sessionManager.setIURCityPageScope(cityMetaModel.getCityID());
            quickSearchMap.put(KEY_CITY_ID, cityMetaModel.getCityID());
            if (!quickSearchMap.get(KEY_PURPOSE).toLowerCase().equals("pyp")) {
                enablePYPSubmitBtn(false);
                getResultCount("from:city");
            } else {
                enablePYPSubmitBtn(true);
                // Run again so the post button gets its click handler now that a city exists.
                pypPreChecking();
            }

        }
    }

    /**
     * Enables the post button and attaches its handler only when a city is set and the purpose is
     * pyp; otherwise the button is disabled. The handler marks the user verified and then branches
     * on login state.
     */
    private void pypPreChecking(){
        if (quickSearchMap.containsKey(KEY_CITY_ID) && quickSearchMap.get(KEY_PURPOSE).toLowerCase().equals("pyp")){
            Timber.d("pypPreChecking_quicksearchmap: %s", quickSearchMap);
            enablePYPSubmitBtn(true);
            goto_pyp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionManager.setIsUserNeedVerified("1");
                    // Logged in with a stored PYP session id: the handler sets the IUR-to-PYP
                    // flag, saves the user and opens the poster page built from that id. Logged in
                    // with no id: nothing more happens on this tap.
                    if(loginUser != null){
                        String sessionIDPyp = sessionManager.getPYPWebViewSessionID();
                        if (!TextUtils.isEmpty(sessionIDPyp)) {
                            sessionManager.setSessionIURtoPYP("1");
                            loginUser.setIsUserNeedVerified("1");
                            dbUser.updateUser(loginUser);
                            String pyp_url = AppUrl.getAddPYPUrl(sessionIDPyp);
                            Intent pyp_intent = new Intent(mContext, PYPPosterActivity.class);
                            pyp_intent.putExtra("pyp_url", pyp_url);
                            pyp_intent.putExtra("key_iur_goto_pyp", "value_iur_goto_pyp");
                            startActivity(pyp_intent);
                            finish();
                        }
                    }else{

                        Timber.d("pypPreChecking_loginredirect: %s", quickSearchMap.toString());
                        // Logged out: the IUR-to-PYP flag is set before the login screen opens, so
                        // that initConfig, on seeing both flags at "1", routes toward the poster
                        // page.
                        sessionManager.setSessionIURtoPYP("1");
                        Intent login_intent = new Intent(mContext, LoginActivity.class);
                        startActivity(login_intent);
                        finish();

                    }

                }
            });

        }else{
            enablePYPSubmitBtn(false);
        }
    }

    /**
     * Posts with no body parameters and the login headers. On response code 200, setPYPSessionID
     * stores the poster web-view id. Any other code shows the server's description or a generic
     * message, and unparsable JSON shows an invalid-response message.
     */
    private void getPYPSession() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.listings.example/apis/v1/poster_dashboard/get_user_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        Timber.d("get_user_details" + "-" + responseString);
                        try {
                            JSONObject response_data = new JSONObject(responseString);
                            String json_status = response_data.get("response_code").toString().trim();
                            if (json_status.equals(String.valueOf(200))) {
                                setPYPSessionID(response_data);
                            } else if (response_data.has("response_desc")) {
                                showErrorDialog(response_data.get("response_desc").toString().trim());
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

        })
        {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        // 10-second timeout with Volley's default retry count and backoff. Caching is off, so each
        // call reaches the server.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Reads data.pyp_webview_id. When it is present, the id is stored and the IUR-to-PYP flag is
     * set to "1". A missing data object or id leaves the session unchanged, and JSON errors are
     * only printed.
     */
    private void setPYPSessionID(JSONObject jsonObject){
        if (jsonObject.has("data")) {
            try {
                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                if (dataJsonObj.has("pyp_webview_id")) {
                    try {
                        String generatedSessionID = dataJsonObj.get("pyp_webview_id").toString().trim();
                        if (this.sessionManager != null) {
                            this.sessionManager.setPYPWebViewSessionID(generatedSessionID);
                            this.sessionManager.setSessionIURtoPYP("1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs a change listener that, on its first call, replaces itself with the real handler
     * and adds the final-value listener. That first change event updates neither the labels nor
     * the map; from the next event on, drags update both.
     */
    private void setBudgetRange(final String purpose) {
        range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                range_bar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number minValue, Number maxValue) {

                        // Sell defaults: a max of 25,000,000 or a min of 500,000 counts as no
                        // limit and is removed from the map instead of being sent. Comparisons
                        // truncate to long. Example: a drag to 500,000–10,000,000 keeps only
                        // max_price in the map.
                        if (purpose.equalsIgnoreCase("sell")) {
                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            Float defaultMax = 25000000f;
                            if (maxValue.longValue() == defaultMax.longValue()) {
                                quickSearchMap.remove(KEY_BUDGET_MAX);
                            } else {
                                quickSearchMap.put(KEY_BUDGET_MAX, String.valueOf(maxValue));
                            }
                            Float defaultMin = 500000f;
                            if (minValue.longValue() == defaultMin.longValue()) {
                                quickSearchMap.remove(KEY_BUDGET_MIN);
                            } else {
                                quickSearchMap.put(KEY_BUDGET_MIN, String.valueOf(minValue));
                            }
                        } else {
                            // Rent and lease defaults: a max of 200,000 and a min of 5,000 are the
                            // values dropped from the map. Example: 5,000–50,000 sends only
                            // max_price.
                            setBudgetMinMaxValue(purpose, minValue, maxValue);
                            Float defaultMax = 200000f;
                            if (maxValue.longValue() == defaultMax.longValue()) {
                                quickSearchMap.remove(KEY_BUDGET_MAX);
                            } else {
                                quickSearchMap.put(KEY_BUDGET_MAX, String.valueOf(maxValue));
                            }
                            Float defaultMin = 5000f;
                            if (minValue.longValue() == defaultMin.longValue()) {
                                quickSearchMap.remove(KEY_BUDGET_MIN);
                            } else {
                                quickSearchMap.put(KEY_BUDGET_MIN, String.valueOf(minValue));
                            }
                        }
                    }
                });
                // Counts are fetched once the drag ends, not on every step, and only when a city
                // is set outside PYP mode.
                range_bar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(Number minValue, Number maxValue) {
                        if (quickSearchMap.containsKey(KEY_CITY_ID) && !quickSearchMap.get(KEY_PURPOSE).toLowerCase().equals("pyp"))
                            getResultCount("from:priceRangeBarListener");
                    }
                });
            }

        });
    }

    /**
     * Builds the bar from the key lists of min_range and max_range and relies on their JSON key
     * order. The first min key is the lower bound and start value; the second-to-last max key plus
     * one step is the upper start value. It needs at least one min key and two max keys, all
     * numeric except a final "+".
     */
    private void setMinMaxRangeBar(String purpose) {
        if (purpose.toLowerCase().equals("sell")) {
            ArrayList<String> minKeyList = new ArrayList<>();
            Iterator<String> minIterator = buyMinPriceRange.keys();
            while (minIterator.hasNext()) {
                String currentKey = minIterator.next();
                minKeyList.add(currentKey);
            }
            String minimumKey = minKeyList.get(0);
            Float minimumKeyFloat = Float.parseFloat(minimumKey);

            ArrayList<String> maxKeyList = new ArrayList<>();
            Iterator<String> maxIterator = buyMaxPriceRange.keys();
            while (maxIterator.hasNext()) {
                String currentKey = maxIterator.next();
                maxKeyList.add(currentKey);
            }
            //Get the last value i.e, last 2 for las min-max KEY.
            String maxKeyCheck = maxKeyList.get(maxKeyList.size() - 1);
            range_bar.setMinValue(Float.parseFloat(minimumKey));
            range_bar.setSteps(500000f);
            // Example: max keys ending in "24500000" and "+" give 24,500,000 + 500,000 =
            // 25,000,000, the same value setBudgetRange treats as no maximum.
            Float maxKeyFloat = Float.parseFloat(maxKeyList.get(maxKeyList.size() - 2)) + 500000f;


            //If max key too big, set the default Max Budget range to maximum.
            if (maxKeyCheck.equals("+"))
                range_bar.setMaxValue(maxKeyFloat);

            // The bar's absolute maximum is raised only when the key list ends in "+". Otherwise
            // setMaxValue is not called, and only the upper start thumb moves to maxKeyFloat.
            range_bar.setMinStartValue(Float.parseFloat(minimumKey))
                    .setMaxStartValue(maxKeyFloat)
                    .apply();

            // Updates the labels right away so they match the new bounds, formatted in lakhs and
            // crores.
            setBudgetMinMaxValue("sell", minimumKeyFloat.longValue(), maxKeyFloat.longValue());
        } else {
            ArrayList<String> minKeyList = new ArrayList<>();
            Iterator<String> minIterator = rentMinPriceRange.keys();
            while (minIterator.hasNext()) {
                String currentKey = minIterator.next();
                minKeyList.add(currentKey);
            }
            String minimumKey = minKeyList.get(0);
            Float minimumKeyFloat = Float.parseFloat(minimumKey);
            range_bar.setMinValue(minimumKeyFloat);

            ArrayList<String> maxKeyList = new ArrayList<>();
            Iterator<String> maxIterator = rentMaxPriceRange.keys();
            while (maxIterator.hasNext()) {
                String currentKey = maxIterator.next();
                maxKeyList.add(currentKey);
            }
            //Get the last value i.e, last 2 for las min-max KEY.
            String maxKeyCheck = maxKeyList.get(maxKeyList.size() - 1);

            // Rent steps are 5,000. Keys ending in "195000" and "+" yield 200,000, the rent
            // no-maximum default in setBudgetRange.
            range_bar.setSteps(5000f);
            Float maxKeyFloat = (Float.parseFloat(maxKeyList.get(maxKeyList.size() - 2))) + 5000f;
            //If max key too big, set the default Max Budget range to maximum.
            if (maxKeyCheck.equals("+"))
                range_bar.setMaxValue(maxKeyFloat);

            range_bar.setMinStartValue(Float.parseFloat(minimumKey))
                    .setMaxStartValue(maxKeyFloat)
                    .apply();

            // Lease also reaches this branch, so its labels are formatted as rent.
            setBudgetMinMaxValue("rent", minimumKeyFloat.longValue(), maxKeyFloat.longValue());


        }
    }

    /**
     * Formats the rupee labels. For sell, values are cut to whole lakhs by integer division by
     * 100,000. Below 100 they read Lac, exactly 100 reads 1 Cr., and above that they read as
     * crores with a decimal. The max label tops out at 2.5 Cr+. Example: 15,000,000 gives 150
     * lakhs, shown as 1.5 Cr.
     */
    private void setBudgetMinMaxValue(String purpose,
                                      Number minValue, Number maxValue) {

        if (purpose.toLowerCase().equals("sell")) {
            long minLacs = minValue.longValue() / 100000;
            long maxLacs = maxValue.longValue() / 100000;

            if (minLacs < 100) {
                min_budget.setText(rupeeSymbol + " " + minLacs + " Lac");
            } else if (minLacs == 100) {
                min_budget.setText(rupeeSymbol + " 1 Cr.");
            } else if (minLacs > 100 && minLacs <= 250) {
                double minCrs = minLacs / 100.0;
                min_budget.setText(rupeeSymbol + " " + minCrs + " Cr");
            }

            if (maxLacs < 100) {
                max_budget.setText(rupeeSymbol + " " + maxLacs + " Lac");
            } else if (maxLacs == 100) {
                max_budget.setText(rupeeSymbol + " 1 Cr.");
            } else if (maxLacs > 100 && maxLacs <= 249) {
                double maxCrs = maxLacs / 100.0;
                max_budget.setText(rupeeSymbol + " " + maxCrs + " Cr");
            } else if (maxLacs > 249) {
                max_budget.setText(rupeeSymbol + " 2.5 Cr+");
            }
        } else {

            // Rent values are cut to whole thousands. Under 100 thousand the raw Number is shown
            // as is; 150,000 gives 150, shown as 1.5 Lakhs; a max above 199 thousand reads 2
            // Lakhs+. A min above 200 thousand leaves its label unchanged.
            long minThousands = minValue.longValue() / 1000;
            long maxThousands = maxValue.longValue() / 1000;

            if (minThousands < 100) {
                min_budget.setText(rupeeSymbol + " " + minValue);
            } else if (minThousands == 100) {
                min_budget.setText(rupeeSymbol + " 1 Lakh");
            } else if (minThousands > 100 && minThousands <= 200) {
                double minLakh = minThousands / 100.0;
                min_budget.setText(rupeeSymbol + " " + minLakh + " Lakhs");
            }

            if (maxThousands < 100) {
                max_budget.setText(rupeeSymbol + " " + maxValue);
            } else if (maxThousands == 100) {
                max_budget.setText(rupeeSymbol + " 1 Lakh");
            } else if (maxThousands > 100 && maxThousands <= 199) {
                double maxLakh = maxThousands / 100.0;
                max_budget.setText(rupeeSymbol + " " + maxLakh + " Lakhs");
            } else if (maxThousands > 199) {
                max_budget.setText(rupeeSymbol + " 2 Lakhs+");
            }
        }
    }

    /**
     * Shows the spinner and blanks the button label until the reply arrives. The reply either
     * enables the listing button with the count in bold or greys it out as No Properties, and
     * errors go to a dialog.
     */
    private void getResultCount(String from) {
        Timber.d("quickSearchMap: " + from + " : " + quickSearchMap);
        city_select_error.setVisibility(View.GONE);
        // The map is copied to a JSON string now, so later selector changes cannot alter the
        // parameters of this queued request.
        final String filterOptions = new JSONObject(quickSearchMap).toString();
        spin_kit.setVisibility(View.VISIBLE);
        bottom_sticky_button.setText("");

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.listings.example/apis/v2/search/get_property_count",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        spin_kit.setVisibility(View.GONE);
                        Timber.d("GET_PROP_COUNT " + responseString);
                        try {
                            JSONObject response_data = new JSONObject(responseString);
                            String json_status = response_data.get("response_code").toString().trim();
                            if (json_status.equals(String.valueOf(200))) {
                                JSONObject datajson = response_data.getJSONObject("data");
                                String count = datajson.get("count").toString().trim();
                                // Only a count above zero sets isButtonEnabled. A zero count
                                // leaves the button disabled and its taps ignored.
                                if (basicValidations.sanatizeString(count) && Integer.valueOf(count) > 0) {
                                    isButtonEnabled = true;

                                    bottom_sticky_button.setEnabled(true);
                                    bottom_sticky_button.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                                    bottom_sticky_button.setTextColor(getResources().getColor(R.color.colorWhite));
                                    bottom_sticky_button.setText(Html.fromHtml("<b>View <big>" + count + "</big> Properties</b>"));
                                } else {
                                    isButtonEnabled = false;

                                    bottom_sticky_button.setEnabled(false);
                                    bottom_sticky_button.setBackground(getResources().getDrawable(R.drawable.main_button));
                                    bottom_sticky_button.setTextColor(getResources().getColor(R.color.title_grey));
                                    bottom_sticky_button.setText(Html.fromHtml("No Properties"));
                                }
                            } else if (response_data.has("response_desc")) {
                                String des = response_data.get("response_desc").toString().trim();
                                showErrorDialog(des);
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
                spin_kit.setVisibility(View.GONE);
                showVolleyErrorResponse(error);

            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                try {
                    // Defaults are added first and the map's entries copied after, so any map
                    // value overrides a default. Example: a map of city_id=12 and
                    // property_purpose=Rent sends those two plus item_type=property.
                    JSONObject jsonObject = new JSONObject(filterOptions);
                    if (!jsonObject.has("city_id")) {
                        // Fall back to the session city when none is selected.
                        params.put("city_id", sessionManager.getCitySession());
                    }
                    if (!jsonObject.has("item_type")) {
                        String item_type = "property";
                        params.put("item_type", item_type);
                    }
                    if (!jsonObject.has("property_purpose")) {
                        String purpose = "Sell";
                        params.put("property_purpose", purpose);
                    }

                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        Object value = jsonObject.get(key);
                        params.put(key, value.toString());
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
                // source, from and Referer label every call from this app. authorization is added
                // only for a logged-in user, with that user's token.
                Map<String, String> headers = new HashMap<>();
                String source = "api";
                String from = "hs_app";
                String Referer = "com.garvivik.homeseekerpropsearch";
                headers.put("source", source);
                headers.put("from", from);
                headers.put("Referer", Referer);
                // Logged before the token is added.
                Timber.d("HEADER_PARAM: " + headers);
                if (loginUser != null) {
                    headers.put("authorization", loginUser.getToken());
                }
                return headers;
            }
        };
        // Caching is off, so repeated filter changes each get a fresh count.
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Runs only when the session's mongo status is on (any case). It posts the client id and, on
     * 200, replaces the local stats table with one row of viewed, searched, shortlisted, contacted
     * and site-visit counts. loginUser must be non-null, because both the header and the row read
     * it; initConfig calls this only for a logged-in user.
     */
    public void getSeekerStatsOnLogin() {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            showProgressDialog();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://www.listings.example/apis/v1/analytics/get_snippet_count",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseString) {
                            hideProgressDialog();
                            try {
                                JSONObject response_data = new JSONObject(responseString);
                                String json_status = response_data.get("response_code").toString().trim();
                                if (json_status.equals(String.valueOf(200))) {
                                    JSONObject jsonObjectResponse = response_data.getJSONObject("data");
                                    JSONObject counts = jsonObjectResponse.getJSONObject("counts");
                                    String viewed = counts.get("viewed").toString().trim();
                                    String searched = counts.get("searched").toString().trim();
                                    String shortlisted = counts.get("shortlisted").toString().trim();
                                    String contacted = counts.get("contacted").toString().trim();
                                    String site_visit = counts.get("site_visit").toString().trim();

                                    SeekerStatsModel seekerStatsModel = new SeekerStatsModel(
                                            sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewed, searched, shortlisted, contacted, site_visit
                                    );
                                    // The table is flushed before the insert, so it holds one row.
                                    // The snippet flag is set only when the insert returns a
                                    // positive row id.
                                    dbSeekerStats.flushSeekerStatsTable();
                                    long id = dbSeekerStats.insertStats(seekerStatsModel);
                                    if (id > 0)
                                        sessionManager.setSnippetCountApiRun(true);
                                } else if (response_data.has("response_desc")) {
                                    String des = response_data.get("response_desc").toString().trim();
                                    showErrorDialog(des);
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
                    hideProgressDialog();
                    showVolleyErrorResponse(error);
                }

            }) {
                // The only body parameter is the client id from the session.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("client_id", sessionManager.getSessionGoogleClientID());
                    Timber.d("CLIENT_ID_PARAM: " + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    String source = "api";
                    String from = "hs_app";
                    String Referer = "com.garvivik.homeseekerpropsearch";
                    headers.put("source", source);
                    headers.put("from", from);
                    headers.put("Referer", Referer);
                    // Logged before the token is added.
                    Timber.d("HEADER_PARAM: " + headers);
                    headers.put("authorization", loginUser.getToken());
                    return headers;
                }
            };
            strReq.setShouldCache(false);
            AppController.getmInstance(mContext).addToRequestQueue(strReq);
        }
    }

    /**
     * Empties the shared map and starts this activity's own intent again with no transition
     * animation. This instance is not finished here.
     */
    public void resetFilter() {
        quickSearchMap.clear();
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Switches the post button between enabled (coloured background, white text) and disabled
     * (plain background, grey text); its click handler is attached separately by pypPreChecking.
     */
    private void enablePYPSubmitBtn(boolean isEnabled){
        if(isEnabled){
            goto_pyp.setEnabled(true);
            goto_pyp.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            goto_pyp.setTextColor(getResources().getColor(R.color.colorWhite));
        }else{
            goto_pyp.setEnabled(false);
            goto_pyp.setBackground(getResources().getDrawable(R.drawable.main_button));
            goto_pyp.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }

    /**
     * Fades a view to full opacity over 200 ms, resets its vertical offset and clears any listener
     * left by an earlier animation.
     */
    private void showView(final View v) {
        v.animate().setDuration(200).translationY(0).
                alpha(1.0f).setListener(null);
    }

    /**
     * Fades to zero opacity over 200 ms; the view keeps its space in the layout because its
     * visibility is not changed.
     */
    private void hideView(final View v) {
        v.animate().setDuration(200).translationY(0).
                alpha(0.0f).setListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared map when the activity is destroyed.
        quickSearchMap.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onResume() {
        // Reports the screen name to analytics on every resume, not only when the activity is
        // created.
        super.onResume();
        setFirebaseAnalyticsTracker();
    }
    private void setFirebaseAnalyticsTracker(){
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.InitialUserRequirementActivity), null);
    }
    /**
     * Sends a PYP button event tagged with the given source enum through PYPButtonTracking.
     */
    private void mFirebasePYPButtonTracking(PYPButtonTracking.ButtonEnum buttonEnum){
        PYPButtonTracking pypButtonTracking = new PYPButtonTracking(buttonEnum, sessionManager);
        pypButtonTracking.doTrack();
    }

}
