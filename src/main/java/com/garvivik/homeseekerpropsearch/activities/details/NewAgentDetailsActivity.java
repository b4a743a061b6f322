/*
 * Shows one agent's profile and a paged list of their properties or projects, for the agent key
 * passed in the "userUrlKey" extra. On create, initConfig starts two requests: the profile request
 * and the first page of sale properties. The profile response fills the header, puts counts on the
 * radio buttons and only then attaches the radio listeners. The listeners write the shared type,
 * subType and url fields and call getAgentListing, which resets paging and stamps each load with
 * listingRequestId; reaching the bottom of the scroll view fetches further pages under that same
 * id. Item callbacks handle shortlisting, with a local store for guests, and open site-visit,
 * contact or advertiser screens, while the toolbar searches agents by typed or spoken text,
 * fetching after the first character and filtering locally after that.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.garvivik.homeseekerpropsearch.adapter.search.AgentSearchRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.tracking.AgentTracking;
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
 * Acts as the listener for the list adapter's action, shortlist and advertiser callbacks, so each
 * item in the list reports back to methods in this class.
 */
public class NewAgentDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface, ShortlistClickInterface, AdvertiserDialogInterface {
    /**
     * Holds the activity itself. It is used as the Context for requests, adapters, dialogs and
     * toasts, so none of these outlive the activity through a separate object.
     */
    private Context mContext = this;

    /**
     * Default toolbar title, shown until the profile loads and used again when the profile has
     * neither a company name nor an agent name to show.
     */
    private String TITLE = "Agent Details";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.profile_image)
    ImageView profile_image;
    @BindView(R.id.profile_name)
    TextView profile_name;
    @BindView(R.id.profile_about)
    TextView profile_about;
    @BindView(R.id.agent_name)
    TextView agent_name;
    @BindView(R.id.profile_email)
    TextView profile_email;
    @BindView(R.id.profile_mobile)
    TextView profile_mobile;
    @BindView(R.id.profile_address)
    TextView profile_address;
    @BindView(R.id.gold_badge_wrapper)
    FrameLayout gold_badge_wrapper;
    @BindView(R.id.verified_badge_wrapper)
    FrameLayout verified_badge_wrapper;

    @BindView(R.id.list_recycler_view)
    RecyclerView list_recycler_view;

    @BindView(R.id.type_radio_group)
    RadioGroup type_radio_group;

    @BindView(R.id.project_radio)
    RadioButton project_radio;
    @BindView(R.id.property_radio)
    RadioButton property_radio;

    @BindView(R.id.project_type_radio_group)
    RadioGroup project_type_radio_group;
    @BindView(R.id.ongoing_proj_radio)
    RadioButton ongoing_proj_radio;
    @BindView(R.id.past_proj_radio)
    RadioButton past_proj_radio;

    @BindView(R.id.property_type_radio_group)
    RadioGroup property_type_radio_group;
    @BindView(R.id.sell_prop_radio)
    RadioButton sell_prop_radio;
    @BindView(R.id.rent_prop_radio)
    RadioButton rent_prop_radio;

    @BindView(R.id.shimmer_details_name_search)
    ShimmerFrameLayout shimmer_details_name_search;

    /**
     * Layout manager and adapter are rebuilt on each successful first-page load. Pagination then
     * appends to masterVerticalRecyclerAdapter, so a page can only be added after a first page has
     * created it.
     */
    LinearLayoutManager mLayoutManager;
    MasterVerticalRecyclerAdapter masterVerticalRecyclerAdapter;
    /**
     * The counts are kept as the strings the server sent. Radio handlers parse them with
     * Integer.parseInt to choose a sub-tab, and setCountRadioButton compares them to the exact
     * text "0" to disable a button.
     */
    String agentKey, sellCount, rentCount, propTotalCount, ongoingCount, pastCount, projTotalCount;

    @BindView(R.id.layout_wrapper)
    LinearLayout layout_wrapper;
    @BindView(R.id.search_framelayout_wrapper)
    FrameLayout search_framelayout_wrapper;
    @BindView(R.id.search_list_recycler_view)
    RecyclerView search_list_recycler_view;

    /**
     * Current tab state, shared by the radio listeners, pull-to-refresh and the scroll-pagination
     * listener. The defaults match the first listing request made in initConfig: properties for
     * sale from the property-listing URL.
     */
    String type = "property", subType = "sell", url = "";

    MenuItem micMenuItem;
    SearchView searchView;
    /**
     * Request code that marks the speech recognizer's result, so onActivityResult can tell it
     * apart from the site-visit and contact results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    //pagination
    int pageCount = 0;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.shimmer_scroll_listing)
    ShimmerFrameLayout shimmer_scroll_listing;
    /**
     * Page size, kept as a string so it can be sent as the limit parameter as is. It is parsed
     * again to work out the offset; page 2 (pageCount 1) gets offset 1 × 20 = 20.
     */
    final String RESULT_LIMIT = "20";
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    /**
     * Items of the current listing. A first-page load fills it and hands it to a new adapter;
     * resetRecyclerViews clears it whenever a new listing starts.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Raised for every first-page load; responses of older loads are ignored.
     */
    int listingRequestId = 0;
    /**
     * Set to false by a pagination response with no items, which stops further page requests until
     * resetRecyclerViews sets it back to true for the next listing.
     */
    boolean shouldSendRequest = true;

    //search list data model
    List<JSONObject> summaryList = new ArrayList<>();
    /**
     * Last "data" array from the agent search response; it is kept only as the source that
     * summaryList is filled from.
     */
    JSONArray searchDataJsonArray;
    /**
     * Results of the local prefix filter in setSearchListener. It is cleared on every query change
     * before being refilled.
     */
    List<JSONObject> filteredList = new ArrayList<>();
    /**
     * Set by a speech result so the next setSearchListener call fetches from the server for the
     * whole spoken phrase, whatever its length. It is reset there right away.
     */
    boolean voiceInput = false;
    /**
     * Raised for every agent search request. A response is dropped when its captured id no longer
     * matches, so only the latest search fills the list.
     */
    int searchRequestId = 0;
    /**
     * Written in the shortlist request's getParams. offlineShortlistAction reads it later, in the
     * success handler, so the local row gets the same date that was sent to the server.
     */
    String shortlistDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class setup must run first. ButterKnife must bind the views before initConfig,
        // because the requests started there show shimmer views and reset the recycler view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_agent_details);
        ButterKnife.bind(this);
        // initMain comes before initConfig because the requests started there use sessionManager
        // and basicValidations from the base activity.
        initMain(mContext);
        initConfig();
        // The toolbar gets the default title here. showAgentProfile replaces it once the profile
        // response arrives.
        setupToolbar(toolbar, TITLE);
        // Pull-to-refresh is wired after initConfig, so its handler reuses whatever agentKey
        // initConfig read.
        refreshActivity(swipeToRefresh);
        mFirebaseScreenTracking();
    }

    /**
     * Records the screen view once per creation; setFirebaseAnalyticsTracker in onResume runs on
     * every resume instead.
     */
    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.NewAgentDetailsActivityKey), sessionManager).doTrack();
    }

    /**
     * Returns the agent key from the launching intent, or null when the "userUrlKey" extra is
     * absent.
     */
    private String checkExtra() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String userUrlData;

        // hasExtra is checked first, so getExtras is only read when the extra exists and the
        // bundle cannot be null at that point.
        if (intent.hasExtra("userUrlKey")) {
            userUrlData = extras.getString("userUrlKey");
        } else {
            return null;
        }
        return userUrlData;
    }

    /**
     * When the key fails validation, no request is sent and the screen keeps its empty layout.
     */
    private void initConfig() {
        agentKey = checkExtra();
        if (basicValidations.sanatizeString(agentKey)) {
            getAgentDetails(agentKey);
            // Sets the property-listing URL before the first listing, matching the default type
            // "property" and subType "sell". The radio listeners later switch url along with type.
            url = "https://www.estate-portal.example/apis/v1/users/get_builder_properties";
            getAgentListing(agentKey, type, subType, url);
        }
    }

    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
        // Only the listing is reloaded on a pull; the profile header and the counts stay as they
        // were first loaded.
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, so the pull gesture only starts the reload.
                // Progress is then shown by the listing shimmer from getAgentListing.
                swipeToRefresh.setRefreshing(false);
                getAgentListing(agentKey, type, subType, url);
            }
        });
    }

    //getAgentDetails
    public void getAgentDetails(final String agentKey) {

        // POSTs the agent key and reads a JSON envelope with response_code. On "200", data holds
        // the profile fields and the propertyCount and projectCount objects used below.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.estate-portal.example/apis/v1/users/get_agent_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getAgentDetails: " + response);
                        try {
                            JSONObject mainResObj = new JSONObject(response);
                            // response_code is read with get, so an envelope without it throws
                            // JSONException and the catch shows the "Invalid Response" dialog.
                            String responseCode = mainResObj.get("response_code").toString().trim();
                            // The order matters. showAgentProfile or setCountRadioButton can throw
                            // JSONException on a missing field; the catch then shows an error and
                            // the radio listeners are never attached.
                            if (responseCode.equals("200")) {

                                JSONObject dataJson = mainResObj.getJSONObject("data");
                                showAgentProfile(dataJson);
                                setCountRadioButton(dataJson);
                                // The radio listeners are attached only after setCountRadioButton
                                // has pre-checked the sale or rent button. That earlier
                                // programmatic check therefore does not start a listing request
                                // through them.
                                setRadioTypeListener();
                                setProjectTypeRadioListener();
                                setPropertyTypeRadioListener();
                                mFirebaseEntityTracking(dataJson, agentKey);
                            } else if (responseCode.equals("453")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showLoginDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else if (mainResObj.has("response_desc")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showErrorDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + responseCode);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            // Only one profile is wanted, so offset is "0" and limit is "1".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("agent_key", agentKey);
                param.put("offset", "0");
                param.put("limit", "1");
                Timber.d("getAgentDetails_param: " + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Allows a 10 second timeout with one retry, using Volley's default backoff multiplier.
        // The listing requests keep the queue's default policy instead.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go through the shared queue held by AppController, so the response runs on the
        // main thread and can touch views.
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Fills the header from the profile JSON. The fields read with get are required and throw
     * JSONException when missing. The four flags checked with has are optional and default to
     * empty.
     */
    private void showAgentProfile(final JSONObject dataJson) throws JSONException {

        String company_name = dataJson.get("projectBuilderName").toString().trim();
        String first_name = dataJson.get("userFirstName").toString().trim();
        String last_name = dataJson.get("userLastName").toString().trim();

        String address1 = dataJson.get("userAddress1").toString().trim();
        String address2 = dataJson.get("userAddress2").toString().trim();
        String city = dataJson.get("cityName").toString().trim();
        String state = dataJson.get("stateName").toString().trim();
        String country = dataJson.get("countryName").toString().trim();
        String pin_code = dataJson.get("userZip").toString().trim();

        String userCompanyLogo = dataJson.get("userCompanyLogo").toString().trim();
        String userProfilePicture = dataJson.get("userProfilePicture").toString().trim();
        String phone = dataJson.get("userPhone").toString().trim();
        // A missing display flag leaves this empty, and the email and phone checks below then hide
        // their rows.
        String phone_show_status = "";
        if (dataJson.has("userPhoneDisplay")) {
            phone_show_status = dataJson.get("userPhoneDisplay").toString().trim();
        }
        String email_id = dataJson.get("userEmail").toString().trim();
        String email_show_status = "";
        if (dataJson.has("userEmailDisplay")) {
            email_show_status = dataJson.get("userEmailDisplay").toString().trim();
        }
        String userAboutMe = dataJson.get("userAboutMe").toString().trim();
        String gold_partner = "";
        if (dataJson.has("userGoldPartner")) {
            gold_partner = dataJson.get("userGoldPartner").toString().trim();
        }

        String verified = "";
        if (dataJson.has("userVerified")) {
            verified = dataJson.get("userVerified").toString().trim();
        }

        // The company name is shown as the profile heading and is also preferred for the toolbar
        // title below.
        if (basicValidations.sanatizeString(company_name)) {
            profile_name.setVisibility(View.VISIBLE);
            profile_name.setText(basicValidations.capitalizeFirstAlpha(company_name));
        } else {
            profile_name.setVisibility(View.GONE);
        }

        // Builds "first last", adding the space only when there is a last name. A last name alone
        // gives " Smith", and the trim below removes the leading space.
        StringBuilder fullName = new StringBuilder();
        if (basicValidations.sanatizeString(first_name)) {
            fullName.append(first_name);
        }

        if (basicValidations.sanatizeString(last_name)) {
            fullName.append(" ");
            fullName.append(last_name);
        }

        // The name is always written into the agent row, even when empty, so the row keeps its
        // "Agent name:" label.
        String agentIntro = fullName.toString().trim();
        String htmlAgent = "<small>Agent name:</small> <b>" + basicValidations.capitalizeFirstAlpha(agentIntro) + "</b>";
        agent_name.setText(Html.fromHtml(htmlAgent));

        // The title prefers the company name, then the agent's full name, then the default title.
        if (basicValidations.sanatizeString(company_name)) {
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(company_name));
        } else if (basicValidations.sanatizeString(htmlAgent)) {
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(agentIntro));
        } else {
            getSupportActionBar().setTitle(TITLE);
        }

        // Email is shown only when the flag reads as 1 and an address exists. "0", "1", "01" and
        // "+1" are all recognised through parsesTo; a flag such as "yes" hides the row.
        if (basicValidations.sanatizeString(email_show_status)) {
            if (email_show_status.equalsIgnoreCase("0") || parsesTo(email_show_status, 0)) {
                profile_email.setVisibility(View.GONE);
            } else if (email_show_status.equalsIgnoreCase("1") || parsesTo(email_show_status, 1)) {
                if (basicValidations.sanatizeString(email_id)) {
                    profile_email.setVisibility(View.VISIBLE);
                    String htmlMail = "<small>Email:</small> <b>" + email_id + "</b>";
                    profile_email.setText(Html.fromHtml(htmlMail));
                } else {
                    profile_email.setVisibility(View.GONE);
                }
            } else {
                profile_email.setVisibility(View.GONE);
            }
        } else {
            profile_email.setVisibility(View.GONE);
        }

        // Phone follows the same flag rules as email. When it is shown, the row also gets a tap
        // handler that opens the dialer.
        if (basicValidations.sanatizeString(phone_show_status)) {
            if (phone_show_status.equalsIgnoreCase("0") || parsesTo(phone_show_status, 0)) {
                profile_mobile.setVisibility(View.GONE);
            } else if (phone_show_status.equalsIgnoreCase("1") || parsesTo(phone_show_status, 1)) {
                if (basicValidations.sanatizeString(phone)) {
                    profile_mobile.setVisibility(View.VISIBLE);
                    String htmlNo = "<small>Phone:</small> <b>+91-" + phone + "</b>";
                    profile_mobile.setText(Html.fromHtml(htmlNo));
                    profile_mobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL only fills in the number in the dialer; the user still
                            // places the call.
                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    });
                } else {
                    profile_mobile.setVisibility(View.GONE);
                }
            } else {
                profile_mobile.setVisibility(View.GONE);
            }
        } else {
            profile_mobile.setVisibility(View.GONE);
        }

        // Joins the non-empty parts with ", ". With address1 empty and address2 "Block A", city
        // "Central", the builder holds ", Block A, Central".
        StringBuilder fullAddress = new StringBuilder();
        if (basicValidations.sanatizeString(address1)) {
            fullAddress.append(address1);
        }
        if (basicValidations.sanatizeString(address2)) {
            fullAddress.append(", ");
            fullAddress.append(address2);
        }
        if (basicValidations.sanatizeString(city)) {
            fullAddress.append(", ");
            fullAddress.append(city);
        }
        if (basicValidations.sanatizeString(state)) {
            fullAddress.append(", ");
            fullAddress.append(state);
        }
        if (basicValidations.sanatizeString(country)) {
            fullAddress.append(", ");
            fullAddress.append(country);
        }
        if (basicValidations.sanatizeString(pin_code)) {
            fullAddress.append(", ");
            fullAddress.append(pin_code);
        }
        String fullAddrs = fullAddress.toString();
        String rem = fullAddrs;
        // Only the leading comma is dropped, so ", Block A, Central" becomes " Block A, Central".
        // An address with all parts empty gives an empty bold value under the label.
        if (fullAddress.indexOf(",") == 0) {
            rem = fullAddrs.substring(1);
        }

        // The address row has no visibility check and stays visible even when the address is
        // empty.
        String html = "<small>Address:</small> <b>" + rem + "</b>";
        profile_address.setText(Html.fromHtml(html));

        // DiskCacheStrategy.ALL keeps both the source image and the resized result. The same
        // default drawable shows while loading, on failure and for a null model.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.property_default_bg_no_text)
                .error(R.drawable.property_default_bg_no_text)
                .fallback(R.drawable.property_default_bg_no_text);
        if (mContext != null) {
            // The company logo is preferred over the profile picture. With neither, the image view
            // keeps whatever the layout gave it.
            if (basicValidations.sanatizeString(userCompanyLogo)) {
                Glide.with(getApplicationContext()).load(userCompanyLogo).apply(requestOptions).into(profile_image);
            } else if (basicValidations.sanatizeString(userProfilePicture)) {
                Glide.with(getApplicationContext()).load(userProfilePicture).apply(requestOptions).into(profile_image);
            }
        }

        // The about link shows only when about text exists. Tapping it opens openAboutUsDialog
        // with the same profile JSON, which reads its fields again there.
        if (basicValidations.sanatizeString(userAboutMe)) {
            profile_about.setVisibility(View.VISIBLE);
            // Labels the link with the company name, so an agent without one sees just "About ".
            profile_about.setText("About " + basicValidations.capitalizeFirstAlpha(company_name));
            profile_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAboutUsDialog(dataJson);
                }
            });
        } else {
            profile_about.setVisibility(View.GONE);
        }

        // The verified badge shows only for "yes" in any letter case; any other value, or a
        // missing field, hides it.
        if (basicValidations.sanatizeString(verified)) {
            if (verified.equalsIgnoreCase("yes")) {
                verified_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                verified_badge_wrapper.setVisibility(View.GONE);
            }
        } else {
            verified_badge_wrapper.setVisibility(View.GONE);
        }

        // The gold badge uses the numeric rule: "1", "01" or "+1" show it, while "0", "true" or a
        // missing field hide it.
        if (basicValidations.sanatizeString(gold_partner)) {
            if (gold_partner.equalsIgnoreCase("1") || parsesTo(gold_partner, 1)) {
                gold_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                gold_badge_wrapper.setVisibility(View.GONE);
            }
        } else {
            gold_badge_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the whole string parses as an int equal to number. "+1" matches 1,
     * while "1.0", " 1" or "abc" give false instead of throwing.
     */
    private static boolean parsesTo(String value, int number) {
        try {
            return Integer.parseInt(value) == number;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Reads the counts, labels and enables the sub-tabs, and picks the first property sub-tab. A
     * missing count object or key throws JSONException to getAgentDetails' catch.
     */
    private void setCountRadioButton(final JSONObject dataJson) throws JSONException {
        // The counts are kept as strings: labels show them as sent, and the checks below compare
        // them to the text "0".
        sellCount = dataJson.getJSONObject("propertyCount").get("sell").toString().trim();
        rentCount = dataJson.getJSONObject("propertyCount").get("rent").toString().trim();
        propTotalCount = dataJson.getJSONObject("propertyCount").get("total").toString().trim();
        ongoingCount = dataJson.getJSONObject("projectCount").get("ongoing").toString().trim();
        pastCount = dataJson.getJSONObject("projectCount").get("past").toString().trim();
        // The project total is summed from the two parsed counts, while the property total comes
        // from the server's own "total". With ongoing "3" and past "0", projTotalCount is "3".
        projTotalCount = String.valueOf(Integer.parseInt(ongoingCount) + Integer.parseInt(pastCount));

        // Each label carries its count, so "Sale (5)" tells the user how many items the tab holds
        // before it is picked.
        ongoing_proj_radio.setText("Ongoing (" + ongoingCount + ")");
        past_proj_radio.setText("Past (" + pastCount + ")");
        sell_prop_radio.setText("Sale (" + sellCount + ")");
        rent_prop_radio.setText("Rent / Lease(" + rentCount + ")");

        // Only the exact string "0" disables a tab. A disabled tab is also drawn at half opacity.
        // When the project total is zero, the two project sub-tabs are left in the state the
        // layout gave them.
        if (projTotalCount.equals("0")) {
            project_radio.setEnabled(false);
            project_radio.setAlpha(0.5f);
        } else {
            project_radio.setEnabled(true);
            project_radio.setAlpha(1.0f);

            if (ongoingCount.equals("0")) {
                ongoing_proj_radio.setEnabled(false);
                ongoing_proj_radio.setAlpha(0.5f);
            } else {
                ongoing_proj_radio.setEnabled(true);
                ongoing_proj_radio.setAlpha(1.0f);
            }

            if (pastCount.equals("0")) {
                past_proj_radio.setEnabled(false);
                past_proj_radio.setAlpha(0.5f);
            } else {
                past_proj_radio.setEnabled(true);
                past_proj_radio.setAlpha(1.0f);
            }
        }

        // The property tabs follow the same pattern as the project tabs: the top button goes
        // first, and sub-tabs are toggled only when the total is non-zero.
        if (propTotalCount.equals("0")) {
            property_radio.setEnabled(false);
            property_radio.setAlpha(0.5f);
        } else {
            property_radio.setEnabled(true);
            property_radio.setAlpha(1.0f);

            if (sellCount.equals("0")) {
                sell_prop_radio.setEnabled(false);
                sell_prop_radio.setAlpha(0.5f);
            } else {
                sell_prop_radio.setEnabled(true);
                sell_prop_radio.setAlpha(1.0f);
            }

            if (rentCount.equals("0")) {
                rent_prop_radio.setEnabled(false);
                rent_prop_radio.setAlpha(0.5f);
            } else {
                rent_prop_radio.setEnabled(true);
                rent_prop_radio.setAlpha(1.0f);
            }
        }

        // Sale is preferred over rent as the initial selection. The first request from initConfig
        // asked for sales, so rent is loaded from here. When both are zero, no button is checked
        // and subType keeps its previous value.
        if (Integer.parseInt(sellCount) > 0) {
            // No new request is needed for sale, because initConfig already asked for properties
            // for sale.
            sell_prop_radio.setChecked(true);
            subType = "sell";
        } else if (Integer.parseInt(rentCount) > 0) {
            rent_prop_radio.setChecked(true);
            subType = "rent";
            getAgentListing(agentKey, type, subType, url);
        }
    }

    /**
     * Handles switches between the project and property groups. It shows that group's sub-tabs,
     * points url at its endpoint and selects the first sub-tab that has items.
     */
    private void setRadioTypeListener() {
        type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button is looked up by the id RadioGroup passes in. Only the newly checked
                // button's event is acted on.
                RadioButton checked_radio = group.findViewById(checkedId);
                boolean isChecked = checked_radio.isChecked();
                int id = checked_radio.getId();
                if (isChecked) {
                    // Switching to projects changes the shared url, so pagination and
                    // pull-to-refresh from then on query the project endpoint.
                    if (id == R.id.project_radio) {
                        project_type_radio_group.setVisibility(View.VISIBLE);
                        property_type_radio_group.setVisibility(View.GONE);

                        type = "project";
                        url = "https://www.estate-portal.example/apis/v1/users/get_user_projects_by_status";

                        // When switching type, the first non-empty sub-status is selected, ongoing
                        // before past. With no items at all, the list is hidden and no request is
                        // sent. A sub-tab not checked yet loads its list from its own listener
                        // when checked; only one already checked is loaded here.
                        if (Integer.parseInt(ongoingCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "ongoing";
                            if (ongoing_proj_radio.isChecked()) {
                                getAgentListing(agentKey, type, subType, url);
                            }
                            ongoing_proj_radio.setChecked(true);
                        } else if (Integer.parseInt(pastCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "past";
                            if (past_proj_radio.isChecked()) {
                                getAgentListing(agentKey, type, subType, url);
                            }
                            past_proj_radio.setChecked(true);
                        } else {
                            list_recycler_view.setVisibility(View.GONE);
                        }
                    } else if (id == R.id.property_radio) {
                        property_type_radio_group.setVisibility(View.VISIBLE);
                        project_type_radio_group.setVisibility(View.GONE);
                        type = "property";
                        url = "https://www.estate-portal.example/apis/v1/users/get_builder_properties";

                        // Both property counts are zero here only if the property button was
                        // enabled with a non-zero total. In that case the list is hidden and no
                        // request is sent.
                        if (Integer.parseInt(sellCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "sell";
                            if (sell_prop_radio.isChecked()) {
                                getAgentListing(agentKey, type, subType, url);
                            }
                            sell_prop_radio.setChecked(true);
                        } else if (Integer.parseInt(rentCount) > 0) {
                            list_recycler_view.setVisibility(View.VISIBLE);
                            subType = "rent";
                            if (rent_prop_radio.isChecked()) {
                                getAgentListing(agentKey, type, subType, url);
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
     * Each checked project sub-tab starts a fresh first-page load. It also writes type and url, so
     * the shared state stays correct even when this fires without the top group changing.
     */
    private void setProjectTypeRadioListener() {
        project_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checked_radio = group.findViewById(checkedId);
                boolean isChecked = checked_radio.isChecked();
                int id = checked_radio.getId();
                // These are assigned before the isChecked test, so an unchecked event still
                // switches the shared state to projects.
                type = "project";
                url = "https://www.estate-portal.example/apis/v1/users/get_user_projects_by_status";
                if (isChecked) {
                    if (id == R.id.ongoing_proj_radio) {
                        subType = "ongoing";
                        getAgentListing(agentKey, type, subType, url);
                    } else if (id == R.id.past_proj_radio) {
                        subType = "past";
                        getAgentListing(agentKey, type, subType, url);
                    }
                }
            }
        });
    }

    /**
     * The property counterpart of the project listener: "sell" or "rent" becomes prop_purpose in
     * the request.
     */
    private void setPropertyTypeRadioListener() {
        property_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checked_radio = group.findViewById(checkedId);
                boolean isChecked = checked_radio.isChecked();
                int id = checked_radio.getId();
                // Keeps the shared state on properties, so pagination and refresh follow the
                // sub-tab last checked.
                type = "property";
                url = "https://www.estate-portal.example/apis/v1/users/get_builder_properties";
                if (isChecked) {
                    if (id == R.id.sell_prop_radio) {
                        subType = "sell";
                        getAgentListing(agentKey, type, subType, url);
                    } else if (id == R.id.rent_prop_radio) {
                        subType = "rent";
                        getAgentListing(agentKey, type, subType, url);
                    }
                }
            }
        });
    }

    //get all properties of builder
    public void getAgentListing(final String agentKey, final String type, final String subType, final String url) {

        // Starting a new listing clears the page index, the item list and the end-of-list flag,
        // and responses of earlier listings are ignored. This means an earlier listing's pages
        // cannot mix into this one.
        resetRecyclerViews();
        // The full-list shimmer stays until the current load's response arrives; a dropped stale
        // response does not hide it.
        shimmer_listing.setVisibility(View.VISIBLE);
        // Each first-page load takes the next id. If initConfig's sale request gets 1 and
        // setCountRadioButton then asks for rent with id 2, a late sale response sees 1 ≠ 2 and is
        // ignored.
        final int requestId = ++listingRequestId;

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the newest first-page load may touch the shimmer or the list.
                        if (requestId != listingRequestId) {
                            return;
                        }
                        // The shimmer is hidden before parsing, so an error dialog is not drawn
                        // over a loading shimmer.
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("getAgentListing: " + response);
                        try {
                            JSONObject mainResObj = new JSONObject(response);
                            String responseCode = mainResObj.get("response_code").toString().trim();
                            // Only code 200 reaches the list. The other codes use the same login
                            // or error dialog rules as the profile request.
                            if (responseCode.equals("200")) {

                                // Passes this load's own parameters on, so the pagination listener
                                // installed there keeps fetching the same type and sub-type.
                                getJsonResonse(mainResObj, agentKey, type, subType, url);

                            } else if (responseCode.equals("453")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showLoginDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else if (mainResObj.has("response_desc")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showErrorDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + responseCode);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            // Volley calls getParams when it builds the request body, so the offset uses pageCount
            // at send time. That is 0 right after resetRecyclerViews.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                // The URL decides the parameter names: the property URL takes builder_key and
                // prop_purpose, and the project URL takes user_key and current_status, each
                // carrying the same key and sub-type.
                if (url.equals("https://www.estate-portal.example/apis/v1/users/get_builder_properties")) {
                    param.put("builder_key", agentKey);
                    param.put("prop_purpose", subType);
                } else {
                    param.put("user_key", agentKey);
                    param.put("current_status", subType);
                }
                // offset = pageCount × 20. The first page asks for items 0 to 19, and pageCount 2
                // gives offset 40.
                param.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                param.put("limit", RESULT_LIMIT);

                Timber.d("getAgentListing: " + param);
                Timber.d("getAgentListing_type: " + type + ":" + subType + ":" + url);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is turned off so a refresh or a tab switch always fetches fresh data rather than
        // Volley's stored response.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Handles a first page: appends its items, builds a new adapter over rvJObjectList and
     * installs the scroll listener that drives pagination.
     */
    private void getJsonResonse(JSONObject mainResObj, final String agentKey, final String type, final String subType, final String url) {
        // A response without "data" is ignored, leaving the list empty with no message.
        if (mainResObj.has("data")) {
            try {
                // The array sits under the sub-type's name, so a "sell" load reads data.sell and
                // an "ongoing" load reads data.ongoing. A missing key throws and is only printed.
                JSONArray resultArray = mainResObj.getJSONObject("data").getJSONArray(subType);
                if (resultArray.length() > 0) {
                    // Items are appended to rvJObjectList, which resetRecyclerViews has just
                    // cleared, so the list holds exactly this page.
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject jobj = (JSONObject) resultArray.get(i);
                        rvJObjectList.add(jobj);
                    }
                    // The activity is passed for the adapter's listener parameters, so item taps
                    // call back into onActionItemClick, onShortlistItemCheck and
                    // onShowAdvertiserDialogInterface.
                    masterVerticalRecyclerAdapter = new MasterVerticalRecyclerAdapter(mContext, rvJObjectList, NewAgentDetailsActivity.this, NewAgentDetailsActivity.this, NewAgentDetailsActivity.this);
                    // The layout manager is vertical and not reversed, so items appear in server
                    // order from the top.
                    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    list_recycler_view.setLayoutManager(mLayoutManager);
                    list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    list_recycler_view.setAdapter(masterVerticalRecyclerAdapter);
                    // A new adapter is set just above, so this notification comes after the
                    // adapter already sees the whole list.
                    masterVerticalRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    // Setting the listener replaces the one from any earlier load, so only the
                    // current listing's parameters are used for paging.
                    if (nested_scroll_view != null) {
                        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // The bottom is reached when scrollY equals the content height
                                // minus the viewport height. With 3000 px of content in an 1800 px
                                // view, that happens at scrollY 1200.
                                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                    Timber.d("BOTTOM SCROLL: " + scrollY);
                                    // The page index advances before the request, so getParams
                                    // sends offset 20 for the first extra page. It still advances
                                    // when performPagination declines to send.
                                    pageCount++;

                                    // The parameters captured from this load are used rather than
                                    // the shared fields, so paging stays on the listing this
                                    // listener was made for.
                                    performPagination(agentKey, type, subType, url);
                                }
                            }
                        });
                    }
                } else {
                    // "No records found" is shown only for an empty first page. Empty later pages
                    // are handled quietly in getAgentListPagination.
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
     * Sends the next page only while the last page had items. Once an empty page arrives, reaching
     * the bottom again sends nothing until a new listing resets the flag.
     */
    private void performPagination(String agentKey, String type, String subType, String url) {
        if (shouldSendRequest) {
            getAgentListPagination(agentKey, type, subType, url);
        }
    }

    //get all properties of builder for pagination
    public void getAgentListPagination(final String agentKey, final String type, final String subType, final String url) {

        // A separate bottom shimmer shows while a further page loads, so the items already shown
        // stay visible.
        shimmer_scroll_listing.setVisibility(View.VISIBLE);
        // The current id is captured without raising it. A page request therefore belongs to the
        // listing in progress, and its response is dropped if a new first-page load starts
        // meanwhile.
        final int requestId = listingRequestId;

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The bottom shimmer is hidden before the stale check, so it also
                        // disappears when the response is dropped.
                        shimmer_scroll_listing.setVisibility(View.GONE);
                        // A page fetched for an earlier listing is never added to the current
                        // adapter.
                        if (requestId != listingRequestId) {
                            return;
                        }
                        Timber.d("getAgentListing: " + response);
                        try {
                            JSONObject mainResObj = new JSONObject(response);
                            String responseCode = mainResObj.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                JSONArray resultArray = mainResObj.getJSONObject("data").getJSONArray(subType);
                                if (resultArray.length() > 0) {
                                    // A page with items keeps paging open, and its items are
                                    // appended to the adapter through addJObject rather than
                                    // rebuilding it.
                                    shouldSendRequest = true;

                                    List<JSONObject> projectResultsDetails = new ArrayList<>();
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject jobj = (JSONObject) resultArray.get(i);
                                        projectResultsDetails.add(jobj);
                                    }
                                    masterVerticalRecyclerAdapter.addJObject(projectResultsDetails);
                                } else {
                                    // An empty page marks the end of the listing for
                                    // performPagination.
                                    shouldSendRequest = false;
                                }
                            } else if (responseCode.equals("453")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showLoginDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else if (mainResObj.has("response_desc")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showErrorDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + responseCode);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            // Uses the same parameter rules as the first-page request. The offset comes from
            // pageCount, which the scroll listener raised just before sending.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                if (url.equals("https://www.estate-portal.example/apis/v1/users/get_builder_properties")) {
                    param.put("builder_key", agentKey);
                    param.put("prop_purpose", subType);
                } else {
                    param.put("user_key", agentKey);
                    param.put("current_status", subType);
                }
                // The offset is read when Volley builds the body. With pageCount 1 it sends offset
                // 20 and limit 20.
                param.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                param.put("limit", RESULT_LIMIT);

                Timber.d("getAgentListing: " + param);
                Timber.d("getAgentListing_type: " + type + ":" + subType + ":" + url);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Clears paging for a new listing: page 0, no items, paging allowed. getAgentListing calls it
     * before raising listingRequestId.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        rvJObjectList.clear();
        // Removes the old rows at once so the previous listing does not stay on screen while the
        // new one loads.
        list_recycler_view.removeAllViews();
        shouldSendRequest = true;
    }

    //regarding property and project shortlisting
    @Override
    public void onShortlistItemCheck(JSONObject dataJson, boolean isChecked) {
        // The checkbox state picks the endpoint: checking adds the item to the shortlist and
        // unchecking removes it. The same flag also tells sortPropertyAction which toast and which
        // local-store step to run.
        if (isChecked) {
            sortPropertyAction(dataJson, "https://www.estate-portal.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(dataJson, "https://www.estate-portal.example/apis/v1/journey/unsort_element", false);
        }
    }

    /**
     * Sends the shortlist change. On success it toasts by item type, then refreshes seeker stats
     * for a logged-in user, or updates the local shortlist store for a guest.
     */
    private void sortPropertyAction(final JSONObject dataJson, String url, final boolean isChecked) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE" + response);
                        try {
                            JSONObject mainResObj = new JSONObject(response);
                            String responseCode = mainResObj.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                // Items without a type field get no toast. "project" in any letter
                                // case gets the project wording; any other type gets the property
                                // wording.
                                if (dataJson.has("type")) {
                                    if (dataJson.get("type").toString().trim().equalsIgnoreCase("project")) {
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

                                // Logged-in users rely on the server copy. Guests keep their
                                // shortlist in the local store through offlineShortlistAction.
                                if (loginUser != null)
                                    getSeekerStatsOnLogin();
                                else {
                                    offlineShortlistAction(dataJson, isChecked);
                                }
                            } else if (responseCode.equals("453")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showLoginDialog(errorMsg);
                            } else if (mainResObj.has("response_desc")) {
                                String responseDescription = mainResObj.get("response_desc").toString().trim();
                                showErrorDialog(responseDescription);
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
                // Locals start null so that, after a JSONException, the sent values fall back to
                // empty strings below.
                String propertyID = null;
                String propertyName = null;
                String propertyName_URL = null;
                String objectType = null;

                try {
                    // Property fields are preferred, and project fields are used when the property
                    // key is absent. A missing fallback key throws, leaving the later fields null;
                    // a null id, title or type is sent as an empty string.
                    if (dataJson.has("propertyID"))
                        propertyID = dataJson.get("propertyID").toString().trim();
                    else
                        propertyID = dataJson.get("projectID").toString().trim();

                    if (dataJson.has("propertyName"))
                        propertyName = dataJson.get("propertyName").toString().trim();
                    else
                        propertyName = dataJson.get("projectName").toString().trim();

                    if (dataJson.has("propertyURL"))
                        propertyName_URL = dataJson.get("propertyURL").toString().trim();
                    else
                        propertyName_URL = dataJson.get("link").toString().trim();

                    if (dataJson.has("type")) {
                        // The server expects "Proj" or "Prop". Without a type field, object_type
                        // is sent empty.
                        objectType = dataJson.get("type").toString().trim().equalsIgnoreCase("project") ? "Proj" : "Prop";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The date is formatted as year-month-day in the default locale from the current
                // clock, for example 2024-03-09.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // Stored in the field so the guest path in the success handler saves the same date
                // that was sent here.
                shortlistDate = dateFormat.format(date);

                Map<String, String> param = new HashMap();
                param.put("obj_id", propertyID != null ? propertyID : "");
                param.put("title", propertyName != null ? propertyName : "");
                // The item's relative URL is appended to the site's base address to form the
                // absolute link sent as url.
                param.put("url", "https://www.estate-portal.example/" + propertyName_URL);
                param.put("dated", shortlistDate);
                param.put("object_type", objectType != null ? objectType : "");
                // client_id comes from the session, so a guest's shortlist is tied to that stored
                // client id.
                param.put("client_id", sessionManager.getSessionGoogleClientID());

                // Only additions carry shortlist_status. For a logged-in user's removal, the local
                // row is deleted here, while the request body is being built and before the server
                // answers.
                if (isChecked) {
                    param.put("shortlist_status", "1");
                } else if (loginUser != null) {
                    // A guest's local row is removed in the success handler. Additions send
                    // shortlist_status "1"; removals send no status field.
                    removeSqliteShortlistDetails(propertyID);
                }

                Timber.d("SHORT UNSHORT PARAM: " + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    //save details for offline shortlist
    private void offlineShortlistAction(final JSONObject dataJson, final boolean isChecked) {

        // Reads the same fields as the request's getParams with the same property-then-project
        // fallback, so the local row matches what was sent.
        String propertyID = null;
        String propertyName = null;
        String propertyName_URL = null;
        String objectType = null;

        try {
            if (dataJson.has("propertyID"))
                propertyID = dataJson.get("propertyID").toString().trim();
            else
                propertyID = dataJson.get("projectID").toString().trim();

            if (dataJson.has("propertyName"))
                propertyName = dataJson.get("propertyName").toString().trim();
            else
                propertyName = dataJson.get("projectName").toString().trim();

            if (dataJson.has("propertyURL"))
                propertyName_URL = dataJson.get("propertyURL").toString().trim();
            else
                propertyName_URL = dataJson.get("link").toString().trim();

            if (dataJson.has("type")) {
                objectType = dataJson.get("type").toString().trim().equalsIgnoreCase("project") ? "Proj" : "Prop";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Guests get a local row with status "1" on add. Removal deletes the local row whoever the
        // user is.
        if (isChecked) {
            if (loginUser == null)
                saveSqliteShortlistDetails(propertyID, propertyName, propertyName_URL, shortlistDate, objectType, sessionManager.getSessionGoogleClientID(), "1");
        } else {
            removeSqliteShortlistDetails(propertyID);
        }
    }

    //shortlist paramters add offline
    public void saveSqliteShortlistDetails(String objectId, String objectName, String objectLink, String dateTime, String objectType, String clientId, String status) {
        // Wraps the values in a ShortlistModel and inserts it through dbShortlist. The argument
        // order must match the model's constructor.
        ShortlistModel mShortlistModel = new ShortlistModel(objectId, objectName, objectLink, dateTime, objectType, clientId, status);
        dbShortlist.insertShortlistDetails(mShortlistModel);
    }

    //remove shortlist paramters
    public void removeSqliteShortlistDetails(String objectID) {
        // Deletes only when a row for that id exists, so removing an item that was never stored
        // locally does nothing.
        if (dbShortlist.getShortlistByObjectID(objectID) != null) {
            dbShortlist.deleteShortlistByID(objectID);
        }
    }

    //interact with item click
    @Override
    public void onActionItemClick(JSONObject dataObj, String interactionType) {
        Timber.d("onActionItemClick: " + dataObj.toString());

        // A null interaction type is only logged. Any type other than the two known ones is
        // ignored.
        if (interactionType != null) {
            if (interactionType.equals("requestSiteVisit")) {
                try {
                    // isSiteVisited is read with get, so an item without it throws JSONException
                    // and nothing opens.
                    String siteVisitedStatus = dataObj.get("isSiteVisited").toString().trim();
                    // "1" means the visit was already requested. A logged-in user then sees the
                    // poster's details from the server, and a guest gets no response.
                    if (siteVisitedStatus.equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(dataObj, "https://www.estate-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (dataObj != null) {
                            // The form gets the whole item as a JSON string and the "listing" page
                            // name, and is started for a result so a login done there can be
                            // handled in onActivityResult.
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", "" + dataObj);
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_SITE_VISIT);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (interactionType.equals("getContacted")) {
                try {
                    String contactedStatus = dataObj.get("isContacted").toString().trim();
                    // The contact flow mirrors the site-visit flow, with its own poster-detail URL
                    // and isSiteVisitType false.
                    if (contactedStatus.equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(dataObj, "https://www.estate-portal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (dataObj != null) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", "" + dataObj);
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
            Timber.d("onActionItemClick: tag" + interactionType);
        }
    }

    /**
     * Fetches the poster's details for an item the user already contacted or asked to visit, then
     * shows them in the success dialog. isSiteVisitType is passed through to that dialog.
     */
    public void getPosterDetails(final JSONObject objectDetails, String url, final boolean isSiteVisitType) {

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: " + response);
                try {
                    JSONObject mainResObj = new JSONObject(response);
                    String responseCode = mainResObj.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject dataJson = mainResObj.getJSONObject("data");
                        // The dialog also gets the item's userTypeName; an item without it throws,
                        // and the "Invalid Response" dialog is shown instead.
                        String objectType = objectDetails.get("userTypeName").toString().trim();
                        showSuccessDialog(dataJson, isSiteVisitType, objectType);
                    } else if (responseCode.equals("453")) {
                        String errorMsg = mainResObj.get("response_desc").toString().trim();
                        showLoginDialog(errorMsg);
                    } else if (mainResObj.has("response_desc")) {
                        String responseDescription = mainResObj.get("response_desc").toString().trim();
                        showErrorDialog(responseDescription);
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

                String objectName = null, objectKey = null;
                try {

                    // A missing type throws before objectKey is set, leaving both null in the
                    // parameters.
                    objectName = objectDetails.get("type").toString().trim();

                    // Only the exact type "property", in any letter case, uses propertyKey; every
                    // other type is looked up as a project key.
                    if (objectName.equalsIgnoreCase("property"))
                        objectKey = objectDetails.get("propertyKey").toString().trim();
                    else
                        objectKey = objectDetails.get("projectKey").toString().trim();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> param = new HashMap<String, String>();
                param.put("object", objectName);
                // The seeker's mobile comes from loginUser. onActionItemClick calls this method
                // only after checking that loginUser is not null.
                param.put("seeker_mobile", loginUser.getMobile());
                param.put("obj_key", objectKey);

                Timber.d("get_enquiry_poster_details: " + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Uses the logged-in header set, unlike the other requests in this class, which
                // use getRequestHeader.
                return getLoginRequestHeader();
            }
        };
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A matching result code from either form means the user logged in there. The screen is
        // then recreated from the same intent, so it reloads the same agent in the logged-in
        // state.
        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT) {
            if (resultCode == AppConstants.RESULT_CODE_SITE_VISIT) { //when login call back come from sitevisit activity
                if (loginUser != null) {
                    // The new instance starts from the same intent and its extras. finish then
                    // closes this one so the back stack keeps a single copy.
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

            // A cancelled recognizer or missing data leaves the search untouched.
            if (resultCode == RESULT_OK && null != data) {

                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Timber.d("speech input result.: " + result);

                searchView.setIconified(false);
                // Only the first, most likely transcription is used. The search view is opened and
                // given the text without submitting it.
                searchView.setQuery(result.get(0), false);
                // The flag is set before the direct call below, so setSearchListener fetches for
                // the whole phrase even if it is longer than one character.
                voiceInput = true;
                setSearchListener(result.get(0));
            }
        }
    }

    //based on speech to text conversion pass into search string query
    private void promptSpeechInput() {
        // Asks the system recognizer for free-form speech in the device's default language. The
        // result comes back to onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The default locale is passed as a language tag, such as "en-US", as the recognizer
        // expects.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            //when there is speech recognizer service available
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext,
                    "Speech not supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the agent's name, image and about text in a modal dialog. Any missing required field
     * throws JSONException, and then no dialog appears.
     */
    public void openAboutUsDialog(final JSONObject dataJson) {
        try {

            String company_name = dataJson.get("projectBuilderName").toString().trim();
            String userCompanyLogo = dataJson.get("userCompanyLogo").toString().trim();
            String userProfilePicture = dataJson.get("userProfilePicture").toString().trim();
            String aboutUs_Info = dataJson.get("userAboutMe").toString().trim();

            // The dialog cannot be cancelled by back or an outside tap, so the close button is the
            // way out.
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            // A transparent window background lets the layout's own background shape show without
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_about_us_details);
            ImageView image = (ImageView) dialog.findViewById(R.id.image);
            TextView name = (TextView) dialog.findViewById(R.id.name);
            TextView info = (TextView) dialog.findViewById(R.id.info);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.icon_user_2)
                    .fallback(R.drawable.icon_user_2)
                    .error(R.drawable.icon_user_2);
            // The image uses the same logo-before-picture order as the header, with a user icon as
            // placeholder, error and fallback image.
            if (mContext != null) {
                if (basicValidations.sanatizeString(userCompanyLogo)) {
                    Glide.with(getApplicationContext()).load(userCompanyLogo).apply(requestOptions).into(image);
                } else if (basicValidations.sanatizeString(userProfilePicture)) {
                    Glide.with(getApplicationContext()).load(userProfilePicture).apply(requestOptions).into(image);
                }
            }

            // The name goes through capitalizeFirstAlpha and then HTML parsing, so entities in the
            // company name show as characters.
            name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(company_name)));

            if (basicValidations.sanatizeString(aboutUs_Info)) {
                // The text is parsed twice. The first pass turns escaped markup into literal tags,
                // and toString drops any spans. The second pass renders those tags. For example,
                // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then bold "Hi".
                Spanned spanned = Html.fromHtml(aboutUs_Info);
                info.setText(Html.fromHtml(spanned.toString()));
            } else {
                dialog.dismiss();
            }

            // The close button is the dialog's only dismissal path, because setCancelable(false)
            // turns off back and outside taps.
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The size is set before show: full screen width, with the height wrapping the
            // content.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setSearchListener(String query) {

        // Trims first, so "  " counts as empty and " a" counts as the one-character query "a".
        query = query.trim();
        filteredList.clear();
        // An empty query returns to the profile layout and drops the cached results, so the next
        // character fetches again.
        if (query.length() == 0) {
            layout_wrapper.setVisibility(View.VISIBLE);
            search_framelayout_wrapper.setVisibility(View.GONE);
            summaryList.clear();
        } else {
            // The first character fetches every matching agent with offset 0 and a very large
            // limit, so later characters can filter the cached list without a server call.
            if (query.length() == 1) {
                summaryList.clear();
                String offsetVar = "0";
                String limitVar = "1000000";
                getSearchList(query, sessionManager.getCitySession(), offsetVar, limitVar, summaryList);
            }
        }

        // A spoken query refetches for the whole phrase. summaryList is filled only when that
        // response arrives, so on this call the filter below sees an empty list and the response
        // handler shows the full results.
        if (voiceInput) {
            summaryList.clear();
            voiceInput = false;

            String offsetVar = "0";
            String limitVar = "1000000";
            getSearchList(query, sessionManager.getCitySession(), offsetVar, limitVar, summaryList);
        }

        // Queries longer than one character filter the cached list. After "a" fetched agents,
        // typing "ab" keeps only those whose company name starts with "ab", ignoring letter case.
        if (summaryList.size() > 0) {

            for (int i = 0; i < summaryList.size(); i++) {
                JSONObject mObj = summaryList.get(i);
                String companyName = null;
                try {
                    companyName = mObj.get("userCompanyName").toString().trim();
                    // Items without userCompanyName throw and are skipped; the filter still checks
                    // the rest.
                    if (companyName.toLowerCase().startsWith(query.toLowerCase())) {
                        filteredList.add(mObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Timber.d("filteredList: " + filteredList);
            // A new adapter over filteredList replaces the list shown from the last fetch or
            // filter.
            AgentSearchRecyclerAdapter searchRecyclerAdapter = new AgentSearchRecyclerAdapter(mContext, filteredList, R.layout.recycler_item_agent_listing);
            LinearLayoutManager mLayoutManager_dist = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            search_list_recycler_view.setLayoutManager(mLayoutManager_dist);
            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
            search_list_recycler_view.setAdapter(searchRecyclerAdapter);
            searchRecyclerAdapter.notifyDataSetChanged();
        }
    }

    //fetchSearchData
    public void getSearchList(final String query, final String cityID, final String offsetVar, final String limitVar, final List<JSONObject> summaryList) {

        // Swaps the profile layout for the search panel and clears old rows before the request, so
        // stale results don't show while it loads.
        layout_wrapper.setVisibility(View.GONE);
        search_framelayout_wrapper.setVisibility(View.VISIBLE);
        search_list_recycler_view.removeAllViews();
        shimmer_details_name_search.setVisibility(View.VISIBLE);
        // Each search takes the next id. A fast second search makes the first response stale, so
        // it is dropped without touching the list.
        final int requestId = ++searchRequestId;

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.estate-portal.example/apis/v1/users/get_agent_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A dropped response also leaves the search shimmer visible; the newest
                        // response hides it.
                        if (requestId != searchRequestId) {
                            return;
                        }
                        shimmer_details_name_search.setVisibility(View.GONE);
                        Timber.d("getSearchList: " + response);
                        try {
                            JSONObject mainResObj = new JSONObject(response);
                            String responseCode = mainResObj.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {

                                // Every agent in the response is appended to the list passed in.
                                // That is the activity's summaryList, which the caller cleared
                                // before the fetch.
                                searchDataJsonArray = mainResObj.getJSONArray("data");
                                if (searchDataJsonArray.length() > 0) {
                                    for (int i = 0; i < searchDataJsonArray.length(); i++) {
                                        JSONObject jobj = (JSONObject) searchDataJsonArray.get(i);
                                        // The cast expects each array element to be a JSON object.
                                        summaryList.add(jobj);
                                    }
                                    Timber.d("filteredList: " + filteredList);
                                    // Shows the unfiltered fetched list; filtering only happens on
                                    // later keystrokes through setSearchListener.
                                    AgentSearchRecyclerAdapter searchRecyclerAdapter = new AgentSearchRecyclerAdapter(mContext, summaryList, R.layout.recycler_item_agent_listing);
                                    LinearLayoutManager mLayoutManager_dist = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                    search_list_recycler_view.setLayoutManager(mLayoutManager_dist);
                                    search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                                    search_list_recycler_view.setAdapter(searchRecyclerAdapter);
                                    searchRecyclerAdapter.notifyDataSetChanged();
                                } else {
                                    // With no matches, the search panel is hidden while the
                                    // profile layout stays hidden, and the error dialog reports
                                    // that nothing was found.
                                    search_framelayout_wrapper.setVisibility(View.GONE);
                                    showErrorDialog("No records found");
                                }
                            } else if (responseCode.equals("453")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showLoginDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else if (mainResObj.has("response_desc")) {
                                String errorMsg = mainResObj.get("response_desc").toString().trim();
                                showErrorDialog(errorMsg);
                                Timber.d("response_code: " + responseCode);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + responseCode);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response");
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
                // char is the query text: one typed character, or the whole spoken phrase. city_id
                // is the city stored in the session.
                Map<String, String> param = new HashMap<String, String>();
                param.put("char", query);
                param.put("city_id", cityID);
                param.put("offset", offsetVar);
                param.put("limit", limitVar);

                Timber.d("getSearchList_param: " + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Not cached, so typing the same first character again fetches current results.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuItem searchMenuItem;
        // Inflate the menu; this adds items to the global action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_voice_menu, menu);

        // The menu must be inflated before these lookups. onActivityResult and
        // onOptionsItemSelected rely on searchView being set here.
        searchMenuItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Removes the default width cap so the expanded search field spans the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        String cityName = cityModel.getName();
        // The hint names the session's city, because the search is limited to that city through
        // city_id.
        searchView.setQueryHint("Search Agents in " + cityName);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting closes and collapses the search; results are already driven by text
                // changes, so submit triggers no search.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchMenuItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Timber.d("onQueryTextChange: " + newText);
                // Every keystroke goes through setSearchListener. Clearing the field restores the
                // profile, the first character fetches, and longer text filters.
                setSearchListener(newText);
                return true;
            }
        });
        // Kept only as a reference; the mic tap is handled by id in onOptionsItemSelected.
        micMenuItem = menu.findItem(R.id.tBar_mic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search view is closed first so the recognizer result can reopen it with the spoken
        // text.
        if (id == R.id.tBar_mic) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            promptSpeechInput();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, including returns from the form, dialer or
        // speech screens.
        setFirebaseAnalyticsTracker();
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject objectJson) {
        try {
            // Only items with a non-empty projectID open the advertiser screen; property items and
            // blank ids are ignored.
            if (objectJson.has("projectID")) {
                String projID = objectJson.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projID)) {
                    Intent i = new Intent(mContext, AdvertiserActivity.class);
                    i.putExtra("project_id", projID);
                    startActivity(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setFirebaseAnalyticsTracker() {
        // Passing null as the class override makes analytics record this activity's own class name
        // for the screen.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.NewAgentDetailsActivity), null /* class override */);
    }

    private void mFirebaseEntityTracking(JSONObject builderJsonObj, String builderKey) {
        // Sent only after a successful profile load, with the profile JSON and the agent key.
        new AgentTracking(builderJsonObj, sessionManager, builderKey).doTrack();
    }
}
