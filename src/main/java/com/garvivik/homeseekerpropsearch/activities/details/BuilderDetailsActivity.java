/*
 * Shows one builder's profile and a paged list of that builder's projects or properties, plus a
 * toolbar search over builders with voice input, shortlisting, and site-visit and contact actions.
 * onCreate reads the builder key from the intent. getBuilderDetails then fills the profile and tab
 * counts and attaches the tab listeners, while getBuilderListing loads the first page in parallel.
 * Scrolling to the bottom calls getBuilderListPagination for later pages. The fields type,
 * subType, url, pageCount and rvJObjectList are shared by the tab listeners, the refresh handler
 * and both listing loaders, so each load uses whatever tab state is current. The counters
 * listingRequestId and searchRequestId let responses of superseded requests drop out, and adapter
 * callbacks return through the three implemented interfaces.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.adapter.listing.MasterVerticalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.search.BuilderSearchRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.tracking.BuilderTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Passes itself three times to the listing adapter, once for each implemented interface. Shortlist
 * checkboxes, site-visit and contact buttons, and advertiser links in each row therefore all call
 * back into this activity.
 */
public class BuilderDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface, ShortlistClickInterface, AdvertiserDialogInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    /**
     * Taken from the intent extra "userUrlKey" and is null when that extra is absent. It is sent
     * as builder_key or user_key depending on the endpoint, and it is reused by every later
     * listing, refresh and pagination request.
     */
    String builderKey;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.layout_wrapper)
    LinearLayout layout_wrapper;
    @BindView(R.id.list_recycler_view)
    RecyclerView list_recycler_view;
    @BindView(R.id.search_list_recycler_view)
    RecyclerView search_list_recycler_view;

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_scroll_listing)
    ShimmerFrameLayout shimmer_scroll_listing;
    @BindView(R.id.shimmer_details_name_search)
    ShimmerFrameLayout shimmer_details_name_search;
    @BindView(R.id.verified_badge_wrapper)
    FrameLayout verified_badge_wrapper;
    @BindView(R.id.search_framelayout_wrapper)
    FrameLayout search_framelayout_wrapper;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;

    @BindView(R.id.profile_name)
    TextView profile_name;
    @BindView(R.id.profile_address)
    TextView profile_address;
    @BindView(R.id.profile_about)
    TextView profile_about;

    @BindView(R.id.profile_image)
    ImageView profile_image;
    @BindView(R.id.property_radio)
    RadioButton property_radio;
    @BindView(R.id.project_radio)
    RadioButton project_radio;
    @BindView(R.id.ongoing_proj_radio)
    RadioButton ongoing_proj_radio;
    @BindView(R.id.past_proj_radio)
    RadioButton past_proj_radio;
    @BindView(R.id.sell_prop_radio)
    RadioButton sell_prop_radio;
    @BindView(R.id.rent_prop_radio)
    RadioButton rent_prop_radio;

    @BindView(R.id.type_radio_group)
    RadioGroup type_radio_group;
    @BindView(R.id.project_type_radio_group)
    RadioGroup project_type_radio_group;
    @BindView(R.id.property_type_radio_group)
    RadioGroup property_type_radio_group;

    /**
     * Current top-level tab, "project" or "property". The default matches the tab the first
     * request from initConfig asks for. The tab listeners overwrite it, and refresh reuses it.
     */
    String type = "project";
    /**
     * Current sub-tab: "ongoing" or "past" for projects, "sell" or "rent" for properties. It
     * doubles as the key of the array read from the listing response's data object, and as the
     * value of current_status or prop_purpose.
     */
    String subType = "ongoing";
    /**
     * The five counts are kept as the strings the details response returns. They are compared with
     * "0" and parsed with Integer.parseInt in the tab logic, so they must be plain integer
     * strings. They stay null until a details response with code 200 arrives.
     */
    String sellCount;
    String rentCount;
    String propTotalCount;
    String ongoingCount;
    String pastCount;
    /**
     * Sum of ongoingCount and pastCount, computed locally; unlike propTotalCount, it is not read
     * from the server.
     */
    String projTotalCount;
    LinearLayoutManager mLayoutManager;
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;

    SearchView searchView;
    MenuItem micMenuItem;
    /**
     * Request code that lets onActivityResult tell the speech recognizer's result apart from the
     * site-visit and contact screens.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Written inside the shortlist request's getParams. It is read later by
     * offlineShortlistAction, so the date stored locally is the one from the most recently built
     * shortlist request body.
     */
    String shortlistDate;
    /**
     * Endpoint of the current tab. Besides choosing where to post, the loaders compare it with the
     * properties endpoint to decide which parameter names to send. Refresh and pagination reuse it
     * unchanged.
     */
    String url = "";
    /**
     * Zero-based page index for the current tab. The request offset is pageCount times 20, so page
     * 2 asks for offset 40. resetRecyclerViews sets it back to 0 on every first-page load.
     */
    int pageCount = 0;
    /**
     * Kept as a string because it is sent as the limit parameter, and parsed to an int for the
     * offset arithmetic.
     */
    final String RESULT_LIMIT = "20";
    /**
     * Items of the current tab's first page, handed to the adapter built in getJsonResonse. It is
     * cleared before each first-page request, so pages from an earlier tab are not mixed in.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Raised for every first-page load; responses of older loads are ignored.
     */
    int listingRequestId = 0;
    /**
     * Goes false once a pagination response returns an empty array, which stops further page
     * requests. resetRecyclerViews sets it back to true, and so does any later non-empty page.
     */
    boolean shouldSendRequest = true;
    /**
     * Raw array from the latest builder search response; its entries are copied into summaryList.
     */
    JSONArray searchDataJsonArray;
    /**
     * Builders returned for the first typed character, or for a voice query. Later keystrokes
     * filter this list locally instead of asking the server again.
     */
    List<JSONObject> summaryList = new ArrayList<>();
    /**
     * Subset of summaryList whose builder names start with the current query. It is rebuilt on
     * every text change.
     */
    List<JSONObject> filteredList = new ArrayList<>();
    /**
     * Set just before setSearchListener runs with a recognized phrase. This forces a fresh server
     * search even though the phrase is usually longer than one character. setSearchListener resets
     * it after one use.
     */
    boolean voiceInput = false;
    /**
     * Raised for every search request. A response is applied only while its captured id is still
     * the latest, so fast typing cannot show results for an older character.
     */
    int searchRequestId = 0;

    /**
     * Toolbar title used before the builder name is known, and kept when the returned name fails
     * sanatizeString.
     */
    private String TITLE = "Builder Details";
    /**
     * The activity itself, used wherever a Context is needed for toasts, dialogs, adapters and the
     * request queue.
     */
    private Context mContext = this;

    /**
     * Views are bound before initMain and initConfig, because initConfig starts a listing request
     * that immediately touches shimmer_listing and list_recycler_view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builder_details);
        ButterKnife.bind(this);

        initMain(mContext);
        initConfig();

        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);

        mFirebaseScreenTracking();
    }

    /**
     * Reports the screen view once per activity creation, using the screen key string and the
     * session. onResume separately sets the analytics current screen on every resume.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.BuilderDetailsActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Returns null rather than an empty string when the intent has no "userUrlKey" extra, so
     * initConfig's check decides whether anything loads at all.
     */
    private String checkExtra() {
        String userUrl = null;
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("userUrlKey")) {
            userUrl = bundle.getString("userUrlKey");
        }
        return userUrl;
    }

    /**
     * Fires the details request and the first listing request together, without waiting on each
     * other. url is set first so that refresh and pagination, which read the field, target the
     * projects endpoint. When the key fails sanatizeString nothing loads, and the tab listeners
     * are never attached, because only the details response attaches them.
     */
    private void initConfig() {
        builderKey = checkExtra();
        if (basicValidations.sanatizeString(builderKey)) {
            getBuilderDetails(builderKey);
            url = "https://www.property-portal.example/apis/v1/users/get_user_projects_by_status";
            getBuilderListing(builderKey, type, subType, "https://www.property-portal.example/apis/v1/users/get_user_projects_by_status");
        }
    }

    /**
     * The swipe spinner is stopped at once, and shimmer_listing, shown by getBuilderListing, acts
     * as the progress indicator instead. Only the current tab's first page reloads; the profile
     * and counts are not fetched again.
     */
    @Override
    public void refreshActivity(SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
                getBuilderListing(builderKey, type, subType, url);
            }
        });
    }

    /**
     * Posts builder_key with offset 0 and limit 1. On code 200 it fills the profile, then the
     * counts, and only then attaches the three radio listeners. Because of this order, any sub-tab
     * setCountRadioButton checks fires no listener load, which is why that method requests the
     * past list itself. Code 453 opens the login dialog with the server's description. A
     * JSONException thrown partway leaves the earlier steps applied and shows the invalid-response
     * dialog.
     */
    public void getBuilderDetails(final String builderKey) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/users/get_builder_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getBuilderDetails: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String response_code = jsonObj.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataJson = jsonObj.getJSONObject("data");
                                showBuilderProfile(dataJson);
                                setCountRadioButton(dataJson);
                                setRadioTypeListener();
                                setProjectTypeRadioListener();
                                setPropertyTypeRadioListener();
                                mFirebaseEntityTracking(dataJson, builderKey);
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else if (jsonObj.has("response_desc")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + response_code);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Handle error
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("builder_key", builderKey);
                params.put("offset", "0");
                params.put("limit", "1");
                Timber.d("getBuilderDetails_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // Timeout 10000 ms, one retry, backoff multiplier 1.0. Volley adds timeout times
        // multiplier on each retry, so the retry waits 20000 ms, for about 30 seconds in the worst
        // case. The other requests in this class set no retry policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * The ten fields read with get are all required; a missing key throws JSONException, which
     * stops the profile part way and reaches the caller's invalid-response dialog. userVerified is
     * the only optional field and defaults to an empty status.
     */
    private void showBuilderProfile(JSONObject dataJson) throws JSONException {
        String projectBuilderName = dataJson.get("projectBuilderName").toString().trim();
        String user_address1 = dataJson.get("userAddress1").toString().trim();
        String user_address2 = dataJson.get("userAddress2").toString().trim();
        String user_city = dataJson.get("cityName").toString().trim();
        String user_state = dataJson.get("stateName").toString().trim();
        String user_country = dataJson.get("countryName").toString().trim();
        String user_zip = dataJson.get("userZip").toString().trim();
        String user_company_logo = dataJson.get("userCompanyLogo").toString().trim();
        String user_profile_pic = dataJson.get("userProfilePicture").toString().trim();
        String user_about_me = dataJson.get("userAboutMe").toString().trim();

        String verifiedStatus = "";
        if (dataJson.has("userVerified")) {
            verifiedStatus = dataJson.get("userVerified").toString().trim();
        }
        if (basicValidations.sanatizeString(projectBuilderName)) {
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(projectBuilderName));
            profile_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(projectBuilderName)));
        } else {
            getSupportActionBar().setTitle(TITLE);
        }
        // Each non-empty part after the first is prefixed with ", ". When address1 is empty, the
        // built text therefore starts with a comma, and only that first character is removed
        // below. When every part is empty, the text is "", indexOf returns -1, and nothing is cut.
        StringBuilder stringBuilder = new StringBuilder();
        if (basicValidations.sanatizeString(user_address1)) {
            stringBuilder.append(user_address1);
        }
        if (basicValidations.sanatizeString(user_address2)) {
            stringBuilder.append(", ").append(user_address2);
        }
        if (basicValidations.sanatizeString(user_city)) {
            stringBuilder.append(", ").append(user_city);
        }
        if (basicValidations.sanatizeString(user_state)) {
            stringBuilder.append(", ").append(user_state);
        }
        if (basicValidations.sanatizeString(user_country)) {
            stringBuilder.append(", ").append(user_country);
        }
        if (basicValidations.sanatizeString(user_zip)) {
            stringBuilder.append(", ").append(user_zip);
        }
        String fullAddress = stringBuilder.toString();
        int index = stringBuilder.indexOf(",");
        if (index == 0) {
            fullAddress = fullAddress.substring(1);
        }

        profile_address.setText(fullAddress);

        // The user icon covers three cases: loading placeholder, failed load, and null model. The
        // company logo takes priority over the profile picture. When neither passes
        // sanatizeString, no load starts and the image view keeps its layout drawable.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_icon_user)
                .error(R.drawable.ic_icon_user)
                .fallback(R.drawable.ic_icon_user);
        if (mContext != null) {
            if (basicValidations.sanatizeString(user_company_logo)) {
                Glide.with(getApplicationContext())
                        .load(user_company_logo)
                        .apply(options)
                        .into(profile_image);
            } else {
                if (basicValidations.sanatizeString(user_profile_pic)) {
                    Glide.with(getApplicationContext())
                            .load(user_profile_pic)
                            .apply(options)
                            .into(profile_image);
                }
            }
        }

        // The about text itself is not shown here, only a tappable "About <name>" label that opens
        // the full text in a dialog. Concatenating the Spanned from Html.fromHtml with a String
        // keeps the text but drops its styling.
        if (basicValidations.sanatizeString(user_about_me)) {
            profile_about.setVisibility(View.VISIBLE);
            profile_about.setText("About " + Html.fromHtml(basicValidations.capitalizeFirstAlpha(projectBuilderName)));

            profile_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAboutUsDialog(dataJson);
                }
            });
        } else {
            profile_about.setVisibility(View.GONE);
        }

        // The badge shows only for a userVerified value equal to "yes", in any letter case. An
        // absent, empty or other value hides it.
        if (basicValidations.sanatizeString(verifiedStatus)) {
            if (verifiedStatus.equalsIgnoreCase("yes")) {
                verified_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                verified_badge_wrapper.setVisibility(View.GONE);
            }
        } else {
            verified_badge_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Needs propertyCount with sell, rent and total, and projectCount with ongoing and past; any
     * missing key throws JSONException to the caller. A tab with a zero total is disabled and
     * dimmed to half opacity. Its sub-buttons are only updated when the parent total is non-zero,
     * so under a zero total they keep their layout state.
     */
    private void setCountRadioButton(JSONObject dataJson) throws JSONException {
        sellCount = dataJson.getJSONObject("propertyCount").get("sell").toString().trim();
        rentCount = dataJson.getJSONObject("propertyCount").get("rent").toString().trim();
        propTotalCount = dataJson.getJSONObject("propertyCount").get("total").toString().trim();

        ongoingCount = dataJson.getJSONObject("projectCount").get("ongoing").toString().trim();
        pastCount = dataJson.getJSONObject("projectCount").get("past").toString().trim();
        // Example: ongoing "3" and past "0" give "3", so the project tab is enabled while the Past
        // sub-tab is disabled.
        projTotalCount = String.valueOf(Integer.parseInt(ongoingCount) + Integer.parseInt(pastCount));

        ongoing_proj_radio.setText("Ongoing (" + ongoingCount + ")");
        past_proj_radio.setText("Past (" + pastCount + ")");
        sell_prop_radio.setText("Sale (" + sellCount + ")");
        rent_prop_radio.setText("Rent / Lease(" + rentCount + ")");

        if (projTotalCount.equals("0")) {
            project_radio.setEnabled(false);
            project_radio.setAlpha(0.5f);
        } else {
            project_radio.setEnabled(true);
            project_radio.setAlpha(1.0f);

            if(ongoingCount.equals("0")) {
                ongoing_proj_radio.setEnabled(false);
                ongoing_proj_radio.setAlpha(0.5f);
            } else {
                ongoing_proj_radio.setEnabled(true);
                ongoing_proj_radio.setAlpha(1.0f);
            }

            if(pastCount.equals("0")) {
                past_proj_radio.setEnabled(false);
                past_proj_radio.setAlpha(0.5f);
            } else {
                past_proj_radio.setEnabled(true);
                past_proj_radio.setAlpha(1.0f);
            }
        }

        if (propTotalCount.equals("0")) {
            property_radio.setEnabled(false);
            property_radio.setAlpha(0.5f);
        } else {
            property_radio.setEnabled(true);
            property_radio.setAlpha(1.0f);

            if(sellCount.equals("0")) {
                sell_prop_radio.setEnabled(false);
                sell_prop_radio.setAlpha(0.5f);
            } else {
                sell_prop_radio.setEnabled(true);
                sell_prop_radio.setAlpha(1.0f);
            }

            if(rentCount.equals("0")) {
                rent_prop_radio.setEnabled(false);
                rent_prop_radio.setAlpha(0.5f);
            } else {
                rent_prop_radio.setEnabled(true);
                rent_prop_radio.setAlpha(1.0f);
            }
        }

        // Picks the first non-empty sub-tab. The first request from initConfig asked for ongoing
        // projects, so past is loaded from here. When both counts are 0, subType keeps its
        // previous value.
        if (Integer.parseInt(ongoingCount) > 0) {
            // No request is sent here, because initConfig already asked for ongoing projects with
            // the default type and subType.
            ongoing_proj_radio.setChecked(true);
            subType = "ongoing";
        } else if (Integer.parseInt(pastCount) > 0) {
            past_proj_radio.setChecked(true);
            subType = "past";
            getBuilderListing(builderKey, type, subType, url);
        }
    }

    /**
     * Switches between the project and property tabs and shows the matching sub-group. The
     * sub-group listeners do the loading whenever setChecked changes their checked button. A
     * sub-button that is already checked produces no callback, so that case is loaded here
     * directly. When both counts of a tab are zero, the list is hidden and nothing is requested.
     */
    private void setRadioTypeListener() {
        type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                boolean isChecked = radioButton.isChecked();
                int id = radioButton.getId();
                if (isChecked) {
                    if (id == R.id.project_radio) {
                        project_type_radio_group.setVisibility(View.VISIBLE);
                        property_type_radio_group.setVisibility(View.GONE);
                        type = "project";
                        // The url field is updated before the loads below, so pagination and
                        // refresh on this tab target the projects endpoint.
                        url = "https://www.property-portal.example/apis/v1/users/get_user_projects_by_status";
                        // The counts parsed here are filled by setCountRadioButton, which runs
                        // before this listener is attached.
                        // A sub-tab not checked yet loads its list from its own listener when
                        // checked; only one already checked is loaded here.
                        if (Integer.parseInt(ongoingCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "ongoing";
                            if (ongoing_proj_radio.isChecked()) {
                                getBuilderListing(builderKey, type, subType, url);
                            }
                            ongoing_proj_radio.setChecked(true);
                        } else if (Integer.parseInt(pastCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "past";
                            if (past_proj_radio.isChecked()) {
                                getBuilderListing(builderKey, type, subType, url);
                            }
                            past_proj_radio.setChecked(true);
                        } else {
                            list_recycler_view.setVisibility(View.GONE);
                        }
                    } else if (id == R.id.property_radio) {
                        property_type_radio_group.setVisibility(View.VISIBLE);
                        project_type_radio_group.setVisibility(View.GONE);
                        type = "property";
                        url = "https://www.property-portal.example/apis/v1/users/get_builder_properties";
                        // Prefers Sale over Rent / Lease, just as the project side prefers Ongoing
                        // over Past. Example: sell "0" and rent "4" check the rent sub-tab, whose
                        // listener loads rent properties from page 0.
                        if (Integer.parseInt(sellCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "sell";
                            if (sell_prop_radio.isChecked()) {
                                getBuilderListing(builderKey, type, subType, url);
                            }
                            sell_prop_radio.setChecked(true);
                        } else if (Integer.parseInt(rentCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "rent";
                            if (rent_prop_radio.isChecked()) {
                                getBuilderListing(builderKey, type, subType, url);
                            }
                            rent_prop_radio.setChecked(true);
                        } else {
                            list_recycler_view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every newly checked Ongoing or Past button reloads that list from page 0 through
     * getBuilderListing. type and url are reset as well, so a later refresh or pagination uses the
     * project endpoint even when the check came from code.
     */
    private void setProjectTypeRadioListener() {
        project_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                boolean isChecked = radioButton.isChecked();
                int id = radioButton.getId();
                type = "project";
                url = "https://www.property-portal.example/apis/v1/users/get_user_projects_by_status";
                if (isChecked) {
                    if (id == R.id.ongoing_proj_radio) {
                        subType = "ongoing";
                        getBuilderListing(builderKey, type, subType, url);
                    } else if (id == R.id.past_proj_radio) {
                        subType = "past";
                        getBuilderListing(builderKey, type, subType, url);
                    }
                }
            }
        });
    }

    /**
     * Mirror of the project sub-tab listener for Sale and Rent / Lease on the properties endpoint.
     * Each check restarts paging through getBuilderListing.
     */
    private void setPropertyTypeRadioListener() {
        property_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                boolean isChecked = radioButton.isChecked();
                int id = radioButton.getId();
                type = "property";
                url = "https://www.property-portal.example/apis/v1/users/get_builder_properties";
                if (isChecked) {
                    if (id == R.id.sell_prop_radio) {
                        subType = "sell";
                        getBuilderListing(builderKey, type, subType, url);
                    } else if (id == R.id.rent_prop_radio) {
                        subType = "rent";
                        getBuilderListing(builderKey, type, subType, url);
                    }
                }
            }
        });
    }

    /**
     * Loads the first page of a tab. It clears the paging state, shows the shimmer and takes a new
     * request id. A response is applied only while that id is still the latest, so switching tabs
     * quickly cannot let an older tab's list overwrite the newer one. Code 200 passes the parsed
     * object to getJsonResonse with the same key, type, subType and url, which the scroll listener
     * later reuses for pagination.
     */
    public void getBuilderListing(final String builderKey, final String type, final String subType, final String url) {
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        final int requestId = ++listingRequestId;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The stale check comes before the shimmer is hidden, so the shimmer stays
                        // visible for the newer request still in flight.
                        if (requestId != listingRequestId) {
                            return;
                        }
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("getBuilderListing: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String response_code = jsonObj.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                getJsonResonse(jsonObj, builderKey, type, subType, url);
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else if (jsonObj.has("response_desc")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + response_code);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Handle error
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The properties endpoint takes builder_key and prop_purpose, while the projects
                // endpoint takes user_key and current_status. The choice follows the url argument,
                // not the type argument, which is only logged.
                if (url.equals("https://www.property-portal.example/apis/v1/users/get_builder_properties")) {
                    params.put("builder_key", builderKey);
                    params.put("prop_purpose", subType);
                } else {
                    params.put("user_key", builderKey);
                    params.put("current_status", subType);
                }

                // Evaluated when Volley builds the request body, so it reads pageCount at that
                // moment; after resetRecyclerViews this is 0, giving offset 0 and limit 20.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("getBuilderListing: " + params);
                Timber.d("getBuilderListing_type: " + type + ":" + subType + ":" + url);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Responses are kept out of Volley's cache, so refresh and tab switches always fetch
        // current data.
        postRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Reads the array stored under the subType key inside data, so an "ongoing" request expects
     * data.ongoing. It appends the items to the just-cleared rvJObjectList, builds a new adapter
     * and layout manager, and installs a scroll listener that requests the next page. An empty
     * first page shows "No records found". A missing key is only printed, leaving the list empty
     * with the shimmer already hidden.
     */
    private void getJsonResonse(JSONObject jsonObj, String builderKey, String type, String subType, String url) {
        if (jsonObj.has("data")) {
            JSONArray collectionJsonArray = null;
            try {
                collectionJsonArray = jsonObj.getJSONObject("data").getJSONArray(subType);

                if (collectionJsonArray.length() > 0) {
                    for (int i = 0; i < collectionJsonArray.length(); i++) {
                        JSONObject new_obj = (JSONObject) collectionJsonArray.get(i);
                        rvJObjectList.add(new_obj);
                    }
                    masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJObjectList, this, this, this);
                    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    list_recycler_view.setLayoutManager(mLayoutManager);
                    list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    list_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                    masterVerticalRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    // Each first-page load replaces the scroll listener, so the captured
                    // builderKey, type, subType and url always belong to the latest tab.
                    if(nested_scroll_view != null) {
                        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // True only when scrolled fully to the end. With a 3000 px content
                                // child and an 1800 px viewport, it fires at scrollY 1200.
                                // pageCount is raised before performPagination checks
                                // shouldSendRequest, so it grows on every bottom hit even once
                                // loading has stopped.
                                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                    Timber.d("BOTTOM SCROLL: " + scrollY);
                                    pageCount++;
                                    performPagination(builderKey, type, subType, url);
                                }
                            }
                        });
                    }
                } else {
                    if (pageCount == 0) {
                        showErrorDialog("No records found");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gate that lets bottom-of-scroll events through only while the last page returned items.
     */
    private void performPagination(String builderKey, String type, String subType, String url) {
        if (shouldSendRequest) {
            getBuilderListPagination(builderKey, type, subType, url);
        }
    }

    /**
     * Loads the next page of the current tab. It captures the current listingRequestId without
     * raising it, so a page response that arrives after a tab switch or refresh is dropped. The
     * footer shimmer is hidden before that check so it never stays on screen. Items are appended
     * to the existing adapter through addJObject. An empty page sets shouldSendRequest to false,
     * ending pagination until the next reset.
     */
    public void getBuilderListPagination(final String builderKey, final String type, final String subType, final String url) {
        shimmer_scroll_listing.setVisibility(View.VISIBLE);
        final int requestId = listingRequestId;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_scroll_listing.setVisibility(View.GONE);
                        if (requestId != listingRequestId) {
                            return;
                        }
                        Timber.d("getBuilderListing: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String response_code = jsonObj.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataJson = jsonObj.getJSONObject("data");
                                JSONArray collectionJsonArray = dataJson.getJSONArray(subType);

                                if (collectionJsonArray.length() > 0) {
                                    shouldSendRequest = true;
                                    List<JSONObject> tempJSONObject = new ArrayList<JSONObject>();
                                    for (int i = 0; i < collectionJsonArray.length(); i++) {
                                        JSONObject new_obj = (JSONObject) collectionJsonArray.get(i);
                                        tempJSONObject.add(new_obj);
                                    }
                                    masterVerticalRecyclerAdapter.addJObject(tempJSONObject);
                                } else {
                                    shouldSendRequest = false;
                                }
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else if (jsonObj.has("response_desc")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + response_code);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Handle error
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (url.equals("https://www.property-portal.example/apis/v1/users/get_builder_properties")) {
                    params.put("builder_key", builderKey);
                    params.put("prop_purpose", subType);
                } else {
                    params.put("user_key", builderKey);
                    params.put("current_status", subType);
                }

                // Example: after the first bottom hit, pageCount is 1, giving offset 20 and limit
                // 20, the second block of twenty items.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);
                Timber.d("getBuilderListing: " + params);
                Timber.d("getBuilderListing_type: " + type + ":" + subType + ":" + url);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        postRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Prepares a fresh first page: paging restarts at 0, the item list and shown rows are cleared,
     * and pagination is allowed again.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        rvJObjectList.clear();
        list_recycler_view.removeAllViews();
        shouldSendRequest = true;
    }

    /**
     * A checked box posts to the shortlist endpoint and an unchecked box to the unshortlist
     * endpoint. sortPropertyAction then updates the local table to match.
     */
    @Override
    public void onShortlistItemCheck(JSONObject typeDetailsJson, boolean isChecked) {
        if (isChecked) {
            sortPropertyAction(typeDetailsJson, "https://www.property-portal.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(typeDetailsJson, "https://www.property-portal.example/apis/v1/journey/unsort_element", false);
        }
    }

    /**
     * Sends one shortlist change and, on code 200, shows a toast worded for a project or a
     * property. For a logged-in user, seeker stats are refreshed, and only a removal is mirrored
     * locally. For a guest, both adds and removals go to the local table through
     * offlineShortlistAction. No toast appears when the item JSON has no "type" field.
     */
    private void sortPropertyAction(final JSONObject typeDetailsJson, final String sortURL, final boolean isChecked) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, sortURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String response_code = jsonObj.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                if (typeDetailsJson.has("type")) {
                                    if ((typeDetailsJson.get("type").toString().trim()).equalsIgnoreCase("project")) {
                                        if (isChecked) {
                                            Toast.makeText(mContext,"Project added to your shortlisted list",Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext,"Project removed from your shortlisted list",Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (isChecked) {
                                            Toast.makeText(mContext,"Property added to your shortlisted list",Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext,"Property removed from your shortlisted list",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                if (loginUser != null) {
                                    getSeekerStatsOnLogin();
                                    if (!isChecked) {
                                        offlineShortlistAction(typeDetailsJson, false);
                                    }
                                } else {
                                    offlineShortlistAction(typeDetailsJson, isChecked);
                                }
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObj.has("response_desc")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                        //Handle error
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Each field falls back from the property key to the project key, for example
                // propertyID then projectID. A JSONException from a missing fallback is only
                // printed, leaving that value null in the map. object_type stays null when the
                // item has no "type".
                String obj_key = null, project_url = null, project_name = null, object_type = null;
                try {
                    if (typeDetailsJson.has("propertyID")) {
                        obj_key = typeDetailsJson.get("propertyID").toString().trim();
                    } else {
                        obj_key = typeDetailsJson.get("projectID").toString().trim();
                    }
                    if (typeDetailsJson.has("propertyName")) {
                        project_name = typeDetailsJson.get("propertyName").toString().trim();
                    } else {
                        project_name = typeDetailsJson.get("projectName").toString().trim();
                    }
                    if (typeDetailsJson.has("propertyURL")) {
                        project_url = typeDetailsJson.get("propertyURL").toString().trim();
                    } else {
                        project_url = typeDetailsJson.get("link").toString().trim();
                    }
                    if (typeDetailsJson.has("type")) {
                        if ((typeDetailsJson.get("type").toString().trim()).equalsIgnoreCase("project")) {
                            object_type = "Proj";
                        } else {
                            object_type = "Prop";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Formats today's date with a year-month-day pattern in the device's default
                // locale. The result is also stored in the shortlistDate field for the local save
                // that follows a successful response.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = simpleDateFormat.format(date);

                params.put("obj_id", obj_key);
                params.put("title", project_name);
                params.put("url", "https://www.property-portal.example/" + project_url);
                params.put("dated", shortlistDate);
                params.put("object_type", object_type);
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // Removing sends no shortlist_status. The local row is deleted only after the
                // server accepts the removal.
                if (isChecked) {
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

        postRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }


    /**
     * Extracts the same four fields as the shortlist request. It saves a local row only for a
     * checked item and a guest user, and deletes any local row for an unchecked item, whether or
     * not a user is logged in. The saved date is whatever shortlistDate the last built shortlist
     * request left.
     */
    private void offlineShortlistAction(JSONObject typeDetailsJson, boolean isChecked) {
        String obj_key = null, project_url = null, project_name = null, object_type = null;
        try {
            if (typeDetailsJson.has("propertyID")) {
                obj_key = typeDetailsJson.get("propertyID").toString().trim();
            } else {
                obj_key = typeDetailsJson.get("projectID").toString().trim();
            }
            if (typeDetailsJson.has("propertyName")) {
                project_name = typeDetailsJson.get("propertyName").toString().trim();
            } else {
                project_name = typeDetailsJson.get("projectName").toString().trim();
            }
            if (typeDetailsJson.has("propertyURL")) {
                project_url = typeDetailsJson.get("propertyURL").toString().trim();
            } else {
                project_url = typeDetailsJson.get("link").toString().trim();
            }
            if (typeDetailsJson.has("type")) {
                if ((typeDetailsJson.get("type").toString().trim()).equalsIgnoreCase("project")) {
                    object_type = "Proj";
                } else {
                    object_type = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isChecked) {
            if (loginUser == null) {
                saveSqliteShortlistDetails(obj_key, project_name, project_url, shortlistDate, object_type, sessionManager.getSessionGoogleClientID(), "1");
            }
        } else {
            removeSqliteShortlistDetails(obj_key);
        }
    }

    /**
     * Wraps the values in a ShortlistModel in constructor order and inserts it through
     * dbShortlist. The last argument receives the "1" passed by offlineShortlistAction.
     */
    public void saveSqliteShortlistDetails(String obj_key, String project_name, String project_url, String shortlistDate, String object_type, String sessionGoogleClientID, String deviceType) {
        ShortlistModel shortlistModel = new ShortlistModel(obj_key, project_name, project_url, shortlistDate, object_type, sessionGoogleClientID, deviceType);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    /**
     * Deletes only after a lookup by object id finds a row, so removing an item that was never
     * saved locally does nothing.
     */
    public void removeSqliteShortlistDetails(String obj_key) {
        ShortlistModel shortlistModel;
        shortlistModel = dbShortlist.getShortlistByObjectID(obj_key);
        if (shortlistModel != null) {
            dbShortlist.deleteShortlistByID(obj_key);
        }
    }

    /**
     * Handles the site-visit and contact buttons from a listing row. When the item's flag is "1",
     * the action was already done, and a logged-in user gets the poster's details fetched instead;
     * a guest in that case gets no response. Otherwise the matching form screen opens for a
     * result, with the item JSON as a string and page_name "listing". A missing flag key is only
     * printed.
     */
    @Override
    public void onActionItemClick(JSONObject objectDetails, String tagName) {
        Timber.d("onActionItemClick: " + objectDetails.toString());
        if (tagName != null) {
            if (tagName.equals("requestSiteVisit")) {
                try {
                    if (objectDetails.get("isSiteVisited").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(objectDetails, "https://www.property-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (objectDetails != null) {
                            Intent siteVisitIntent = new Intent(mContext, RequestSiteVisitActivity.class);
                            siteVisitIntent.putExtra("object_details", objectDetails.toString());
                            siteVisitIntent.putExtra("page_name", "listing");
                            startActivityForResult(siteVisitIntent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tagName.equals("getContacted")) {
                try {
                    if (objectDetails.get("isContacted").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(objectDetails, "https://www.property-portal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (objectDetails != null) {
                            Intent contactIntent = new Intent(mContext, ContactBuilderActivity.class);
                            contactIntent.putExtra("object_details", objectDetails.toString());
                            contactIntent.putExtra("page_name", "listing");
                            startActivityForResult(contactIntent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Timber.d("onActionItemClick: tag" + tagName);
        }
    }

    /**
     * Fetches the poster's contact details for an item the user already contacted or requested a
     * visit for. It uses the login header and loginUser's mobile, so callers must only call it
     * with a logged-in user, as onActionItemClick does. The object key comes from propertyKey or
     * projectKey, chosen by the item's "type". On code 200 the data goes to showSuccessDialog with
     * the item's userTypeName and the site-visit flag.
     */
    public void getPosterDetails(final JSONObject detailsData, final String url, final boolean isSiteVisit) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getPosterDetails: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String response_code = jsonObj.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                JSONObject dataJson = jsonObj.getJSONObject("data");
                                String type = detailsData.get("userTypeName").toString().trim();
                                showSuccessDialog(dataJson, isSiteVisit, type);
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (jsonObj.has("response_desc")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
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
                        //Handle error
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String objType = null;
                String objKey = null;
                try {
                    objType = detailsData.get("type").toString().trim();
                    if (objType.equalsIgnoreCase("property")) {
                        objKey = detailsData.get("propertyKey").toString().trim();
                    } else {
                        objKey = detailsData.get("projectKey").toString().trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                params.put("object", objType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objKey);

                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        postRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }


    /**
     * Codes 1300 and 1500 are the success results of the site-visit and contact screens. For a
     * logged-in user, a new copy of this screen starts with the same intent and replaces this one,
     * and seeker stats refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is only checked after the request code matches. Relaunching uses
        // getIntent(), so the new copy gets the same extras and builder key. getSeekerStatsOnLogin
        // still runs after finish, because finish only schedules the close. A guest's successful
        // result changes nothing here.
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
        } else if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Timber.d("speech input result.: " + result);
                searchView.setIconified(false);
                // Uses the recognizer's first result, the top match. The search view is expanded
                // first so the query text is visible.
                searchView.setQuery(result.get(0), false);
                voiceInput = true;
                setSearchListener(result.get(0));
            }
        }
    }

    /**
     * Asks the system recognizer for free-form speech in the device's language. The result arrives
     * in onActivityResult under REQ_CODE_SPEECH_INPUT. A device with no recognizer activity gets a
     * toast instead of a crash.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext, "Speech not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the builder's name, image and about text in a dialog that back and outside taps cannot
     * cancel, so only the close button dismisses it. A transparent window background lets the
     * layout draw its own shape. The image uses the same logo-then-profile-picture order as the
     * profile. A missing key is only printed, and no dialog appears.
     */
    public void openAboutUsDialog(final JSONObject dataJson) {
        try {
            String user_name = dataJson.get("projectBuilderName").toString().trim();
            String user_company_logo = dataJson.get("userCompanyLogo").toString().trim();
            String user_profile_pic = dataJson.get("userProfilePicture").toString().trim();
            String user_about_me = dataJson.get("userAboutMe").toString().trim();

            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_about_us_details);

            ImageView imageView = dialog.findViewById(R.id.image);
            TextView tvName = dialog.findViewById(R.id.name);
            TextView tvAboutMe = dialog.findViewById(R.id.info);
            TextView btClose = dialog.findViewById(R.id.close_dialog);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_user_2)
                    .fallback(R.drawable.icon_user_2)
                    .error(R.drawable.icon_user_2);

            if (mContext != null) {
                if (basicValidations.sanatizeString(user_company_logo)) {
                    Glide.with(getApplicationContext())
                            .load(user_company_logo)
                            .apply(options)
                            .into(imageView);
                } else {
                    if (basicValidations.sanatizeString(user_profile_pic)) {
                        Glide.with(getApplicationContext())
                                .load(user_profile_pic)
                                .apply(options)
                                .into(imageView);
                    }
                }
            }

            tvName.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(user_name)));
            if (basicValidations.sanatizeString(user_about_me)) {
                // The text is decoded twice. The first pass turns escaped markup into literal tags
                // and the second renders them. For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes
                // "<b>Hi</b>", then a bold "Hi".
                Spanned sp = Html.fromHtml(user_about_me);
                tvAboutMe.setText(Html.fromHtml(sp.toString()));
            } else {
                dialog.dismiss();
            }
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Full width and content height are set on the window before show, so the dialog is
            // not drawn at the default narrow size.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The hint names the current city from cityModel. Every text change runs setSearchListener,
     * which either fetches or filters. Submitting only collapses the search view, because results
     * are already shown while typing. The mic item is kept for later use.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.toolbar_voice_menu, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setMaxWidth(Integer.MAX_VALUE); //this line set the searchview to fullscreen

        String search = "Search Builders in " + cityModel.getName();
        searchView.setQueryHint(search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchMenuItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String p1) {
                Timber.d("onQueryTextChange: " + p1);
                setSearchListener(p1);
                return true;
            }
        });

        micMenuItem = menu.findItem(R.id.tBar_mic);

        return true;
    }

    /**
     * The mic item collapses the search view and starts speech input. Every item, including those
     * not handled, returns true, so none reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.tBar_mic) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            promptSpeechInput();
            return true;
        }

        return true;
    }

    /**
     * Queries the server only for the first character, or for a voice phrase, and caches the
     * result in summaryList. Longer text filters that cache by builder-name prefix, ignoring case.
     * Example: typing "s" fetches builders for "s", and "sh" then keeps only names starting with
     * "sh". Empty text hides the panel and clears the cache. On a fetch, the list is empty when
     * the loop below runs, so getSearchList's response fills the display.
     */
    private void setSearchListener(String newText) {
        search_framelayout_wrapper.setVisibility(View.VISIBLE);
        // Offset 0 and limit 10000 ask for the whole matching list in one request, since later
        // filtering happens only on this client.
        String search_result_limit = "10000";
        String search_offset = "0";

        newText = newText.trim();
        filteredList.clear();
        if (newText.length() == 0) {
            search_framelayout_wrapper.setVisibility(View.GONE);
            summaryList.clear();
        } else if (newText.length() == 1) {
            summaryList.clear();
            getSearchList(newText, sessionManager.getCitySession(), search_offset, search_result_limit, summaryList);
        }
        // A one-character voice phrase sends two requests here. Only the second one's response is
        // applied, because its newer searchRequestId makes the first stale.
        if (voiceInput) {
            summaryList.clear();
            voiceInput = false;
            getSearchList(newText, sessionManager.getCitySession(), search_offset, search_result_limit, summaryList);
        }

        if (summaryList.size() > 0) {
            for (int i = 0; i < summaryList.size(); i++) {
                JSONObject obj_search = summaryList.get(i);
                try {
                    if (obj_search.get("projectBuilderName").toString().trim().toLowerCase().startsWith(newText.toLowerCase())) {
                        filteredList.add(obj_search);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Timber.d("filteredList: " + filteredList);

            // A new adapter is built for each keystroke, because filteredList is rebuilt from
            // scratch every time.
            BuilderSearchRecyclerAdapter builderSearchRecyclerAdapter = new BuilderSearchRecyclerAdapter(mContext, filteredList, R.layout.recycler_item_locality_summary);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            search_list_recycler_view.setLayoutManager(linearLayoutManager);
            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
            search_list_recycler_view.setAdapter(builderSearchRecyclerAdapter);
            builderSearchRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the search character, city id, offset and limit, and appends every returned builder to
     * the given list, which is always summaryList. It shows them unfiltered. An empty data array
     * hides the panel and shows "No records found". The stale check runs before the shimmer is
     * hidden, so a newer request's shimmer stays visible.
     */
    public void getSearchList(final String search_txt, final String city_id, final String offset, final String limit, final List<JSONObject> summaryList) {
        shimmer_details_name_search.setVisibility(View.VISIBLE);
        search_framelayout_wrapper.setVisibility(View.VISIBLE);
        final int requestId = ++searchRequestId;
        //creating a string request to send request to the url

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/users/get_builder_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (requestId != searchRequestId) {
                            return;
                        }
                        shimmer_details_name_search.setVisibility(View.GONE);
                        Timber.d("getSearchList: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String response_code = jsonObj.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                search_framelayout_wrapper.setVisibility(View.VISIBLE);
                                searchDataJsonArray = jsonObj.getJSONArray("data");

                                if (searchDataJsonArray.length() > 0) {
                                    for (int i = 0; i < searchDataJsonArray.length(); i++) {
                                        JSONObject objectDetails = (JSONObject) searchDataJsonArray.get(i);
                                        summaryList.add(objectDetails);
                                    }
                                    Timber.d("filteredList: " + filteredList);
                                    BuilderSearchRecyclerAdapter builderSearchRecyclerAdapter = new BuilderSearchRecyclerAdapter(mContext, summaryList, R.layout.recycler_item_locality_summary);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                    search_list_recycler_view.setLayoutManager(linearLayoutManager);
                                    search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                                    search_list_recycler_view.setAdapter(builderSearchRecyclerAdapter);
                                    builderSearchRecyclerAdapter.notifyDataSetChanged();

                                } else {
                                    search_framelayout_wrapper.setVisibility(View.GONE);
                                    showErrorDialog("No records found");
                                }
                            } else if (response_code.equals("453")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else if (jsonObj.has("response_desc")) {
                                String response_desc = jsonObj.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + response_code);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Handle error
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("char", search_txt);
                params.put("city_id", city_id);
                params.put("offset", offset);
                params.put("limit", limit);
                Timber.d("getSearchList_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        postRequest.setShouldCache(false);
        //Adding the string request to the queue
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Opens the advertiser screen with the row's projectID as "project_id". Rows without a
     * projectID, or with one that fails sanatizeString, do nothing.
     */
    @Override
    public void onShowAdvertiserDialogInterface(JSONObject projectDetails) {
        String project_key;
        try {
            if(projectDetails.has("projectID")) {
                project_key = projectDetails.get("projectID").toString().trim();

                if(basicValidations.sanatizeString(project_key)) {
                    Intent advertisedByIntent = new Intent(mContext, AdvertiserActivity.class);
                    advertisedByIntent.putExtra("project_id", project_key);
                    startActivity(advertisedByIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the analytics current screen on every resume, including returns from the form and
     * speech screens. The one-time screen tracking in onCreate is separate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.BuilderDetailsActivity), null /* class override */);
    }

    /**
     * Reports the viewed builder with its details JSON, the session and the builder key. It runs
     * only after a details response with code 200.
     */
    private void mFirebaseEntityTracking(JSONObject jsonObject, String builderID) {
        BuilderTracking builderTracking = new BuilderTracking(jsonObject, sessionManager, builderID);
        builderTracking.doTrack();
    }
}
