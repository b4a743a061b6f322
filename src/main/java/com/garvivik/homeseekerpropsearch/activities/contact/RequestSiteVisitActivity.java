/*
 * Collects a site-visit request for one property or project and posts it as an enquiry, then walks
 * the user through thank-you, optional home-loan bank, rating and return dialogs. onCreate reads
 * the intent and either uses the record passed in or fetches it by key; setFormfields then adds
 * project-only type and bedroom choices. Every input listener writes into the shared filterMap,
 * where null marks a missing or invalid value, and then calls enableSubmitButton, which enables
 * the button once the type's required values are present and re-attaches the submit handler. A
 * logged-in user's enquiry is sent at once, while a guest first gets an OTP and the request
 * continues in onActivityResult. After a saved enquiry, showSuccessDialog chooses the bank or
 * thank-you dialog from cached session values, and closing either returns a result to a listing
 * caller or refreshes the user and opens the details screen.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.BankLoanRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.BankLoanClickInterface;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements BankLoanClickInterface so the bank list adapter built in showBankLoanDialog can
 * report each check and uncheck back through onBankSelected.
 */
public class RequestSiteVisitActivity extends BaseContactActivity implements BankLoanClickInterface {

    private static final String TAG = "RequestSiteVisitActivity";

    /**
     * Field initializers run when the activity object is built, so this is the activity itself; it
     * is the context for dialogs, adapters, inflaters and the request queue throughout.
     */
    private Context mContext = this;

    /**
     * Keys of filterMap, the form state that becomes the enquiry parameters. A null value under a
     * key means the user has not given a usable value yet, and enableSubmitButton tests exactly
     * these nulls.
     */
    static final String USER_NAME_HASH_KEY = "user_name";
    static final String USER_EMAIL_HASH_KEY = "user_email";
    static final String USER_MOBILE_HASH_KEY = "user_mobile";
    static final String SHARED_DETAILS_HASH_KEY = "share_details";
    static final String DATE_HASH_KEY = "site_visit_date ";
    static final String TIME_HASH_KEY = "site_visit_time";
    static final String PROP_TYPE_HASH_KEY = "property_type";
    static final String PROP_TYPE_NAME_HASH_KEY = "property_type_name";
    static final String BEDROOM_HASH_KEY = "bedroom";
    /**
     * Present only once getUserProfileType shows the profile-type choice; it holds "seeker" or
     * "agent" and is read by updateUserTypeMarked.
     */
    static final String USER_PROFILE_TYPE = "user_type";


    /**
     * responseJson holds the parsed intent extra, or for unit lookups the whole server reply;
     * responseData holds the record itself, the "data" object, which setupToolbar, setFormfields,
     * enableSubmitButton, sendDetailsToServer and getUserDetails read. It stays null until the
     * record is available.
     */
    JSONObject responseJson = null;
    JSONObject responseData = null;
    /**
     * Value of the "page_name" extra. "details" means the full record came with the intent, and
     * "listing" makes the closing steps return a result instead of opening a details screen.
     */
    String pageType = "";
    HashMap<String, String> filterMap = new HashMap<>();
    /**
     * Bedroom values chosen or derived for the current type. Its toString form is what filterMap
     * stores under BEDROOM_HASH_KEY: ticking 2 and 3 gives "[2, 3]", a bedroom-less unit gives
     * "[0]", and a list holding one empty string prints as "[]".
     */
    ArrayList<String> selectedBedRoomArrList = new ArrayList<>();
    /**
     * Symbol for INR in the default locale, placed before every price that showPriceRange writes.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    /**
     * Captured when the activity is built; setDateTime takes today's day, month and year from it
     * for the default visit date.
     */
    Calendar currentCalendar = Calendar.getInstance();
    String dateString;
    int day, month, year;
    /**
     * Index 0 is a placeholder that the time listener ignores; indices 1 to 13 are hourly slots
     * from 07:00 AM to 07:00 PM. The slots share the "hh:00 a" shape used for the current hour, so
     * the listener can compare list positions to tell past slots from later ones.
     */
    String[] timeArray = {"Select time", "07:00 AM", "08:00 AM", "09:00 AM", "10:00 AM", "11:00 AM", "12:00 PM", "01:00 PM", "02:00 PM", "03:00 PM", "04:00 PM", "05:00 PM", "06:00 PM", "07:00 PM"};
    final String activityType = "Request site visit";
    String propertyPurpose = "";
    String parentPropertyType = "";
    /**
     * Set when the intent carries "is_object_unit_details"; sendDetailsToServer sends it as
     * is_unit_detail for projects only.
     */
    boolean isUnitDetail = false;
    /**
     * Filled by getDeviceIdByMongoStatus only when the session status is "on" and a client id
     * exists; otherwise it stays empty.
     */
    String deviceID = "";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.basic_info_wrapper)
    LinearLayout basic_info_wrapper;

    @BindView(R.id.seeker_name)
    TextView seeker_name;
    @BindView(R.id.seeker_email)
    TextView seeker_email;
    @BindView(R.id.seeker_mobile)
    TextView seeker_mobile;
    @BindView(R.id.seeker_form_stub)
    ViewStub seeker_form_stub;

    //From the inflated form layout
    EditText user_name, user_email, user_mobile;
    /**
     * These error labels and the three inputs above exist only for guests: checkLogin assigns them
     * after inflating the stub. For a logged-in user they stay null, so only the guest path may
     * touch them.
     */
    TextView user_name_error, user_email_error, user_mobile_error;

    @BindView(R.id.share_details)
    CheckBox share_details;

    @BindView(R.id.wrapper_project_fields)
    LinearLayout wrapper_project_fields;

    @BindView(R.id.wrapper_bedroom_layout)
    LinearLayout wrapper_bedroom_layout;
    @BindView(R.id.spinner_property_type)
    Spinner spinner_property_type;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.wrapper_bed_room)
    FlexboxLayout wrapper_bed_room;

    @BindView(R.id.select_date)
    TextView select_date;
    @BindView(R.id.spinner_select_time)
    Spinner spinner_select_time;
    @BindView(R.id.time_error)
    TextView time_error;

    /**
     * Enabled and restyled only by enableSubmitButton; its click handler is replaced by
     * setupSubmitAction on each call that finds all required values present.
     */
    @BindView(R.id.submit_bottom)
    Button submit_bottom;

    @BindView(R.id.bedroom_error)
    TextView bedroom_error;


    /**
     * Made visible by getUserProfileType only when the server reports both user_type_id and
     * show_user_profile_options as "0".
     */
    @BindView(R.id.user_profile_type_wrapper)
    LinearLayout user_profile_type_wrapper;
    @BindView(R.id.user_profile_type_radio_group)
    RadioGroup user_profile_type_radio_group;
    @BindView(R.id.user_profile_type_seeker_radio)
    RadioButton user_profile_type_seeker_radio;
    @BindView(R.id.user_profile_type_agent_radio)
    RadioButton user_profile_type_agent_radio;

    @BindView(R.id.site_visit_date_time_wrapper)
    LinearLayout site_visit_date_time_wrapper;
    @BindView(R.id.seeker_action_image)
    ImageView seeker_action_image;

    /**
     * Record type read by setFormfields, "project" or "Property". While it is null,
     * enableSubmitButton matches neither branch and leaves the button in its layout state, so
     * nothing can be submitted before the record loads.
     */
    String objectType = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_contact);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initMain(mContext);
        initPage();
        getIntentData();
        checkLogin();
        checkUserProfileType();
        setDateTime();
        setTime();
        setShareDetails();
        mFirebaseScreenTracking();
        getDeviceIdByMongoStatus();
    }

    private void mFirebaseScreenTracking () {
        // Reports this screen once per creation, named by the string resource and tied to the
        // session.
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.RequestSiteVisitActivityKey),sessionManager);
        screenTracking.doTrack();
    }


    private void initPage() {
        // Binding must come first because every @BindView field is null until here. Seeding the
        // keys with null makes enableSubmitButton treat every required value as missing; sharing
        // starts at "1" and the bedroom choices start empty.
        ButterKnife.bind(this);
        filterMap.put(USER_NAME_HASH_KEY, null);
        filterMap.put(USER_EMAIL_HASH_KEY, null);
        filterMap.put(USER_MOBILE_HASH_KEY, null);
        filterMap.put(PROP_TYPE_HASH_KEY, null);
        filterMap.put(PROP_TYPE_NAME_HASH_KEY, null);
        filterMap.put(DATE_HASH_KEY, null);
        filterMap.put(TIME_HASH_KEY, null);
        filterMap.put(SHARED_DETAILS_HASH_KEY, "1");
        selectedBedRoomArrList.clear();
        filterMap.put(BEDROOM_HASH_KEY, null);

        // Project-only fields stay hidden until setFormfields finds a non-empty units list.
        wrapper_project_fields.setVisibility(View.GONE);

        // The site-visit illustration marks which contact action this shared layout is serving.
        seeker_action_image.setImageDrawable(getResources().getDrawable(R.drawable.sitevisit_illustration));
    }

    /**
     * For a logged-in user the stored name, email and mobile fill both the read-only header and
     * filterMap, so those three requirements are met without typing. An empty stored value calls
     * finish(), which only schedules the close; the method keeps running. A guest instead gets the
     * editable form, whose watchers fill the same keys.
     */
    private void checkLogin() {
        if (loginUser != null) {
            basic_info_wrapper.setVisibility(View.VISIBLE);
            Timber.d("requestsitevisit: %s", loginUser.getUserName());

            if (!TextUtils.isEmpty(loginUser.getUserName())) {
                String capitalizedString = basicValidations.capitalizeFirstAlpha(loginUser.getUserName());
                seeker_name.setText(Html.fromHtml(capitalizedString));
            } else {
                finish();
            }

            if (!TextUtils.isEmpty(loginUser.getEmail())) {
                String capitalizedString = basicValidations.capitalizeFirstAlpha(loginUser.getEmail());
                seeker_email.setText(capitalizedString);
            } else {
                finish();
            }

            if (!TextUtils.isEmpty(loginUser.getMobile())) {
                String capitalizedString = basicValidations.capitalizeFirstAlpha(loginUser.getMobile());
                // The "+91- " prefix is for display only; filterMap below keeps the stored mobile
                // without it.
                seeker_mobile.setText("+91- " + capitalizedString);
            } else {
                finish();
            }

            seeker_form_stub.setVisibility(View.GONE);
            filterMap.put(USER_NAME_HASH_KEY, loginUser.getUserName());
            filterMap.put(USER_EMAIL_HASH_KEY, loginUser.getEmail());
            filterMap.put(USER_MOBILE_HASH_KEY, loginUser.getMobile());
        } else {

            basic_info_wrapper.setVisibility(View.GONE);
            // A ViewStub can be inflated only once; this branch runs once per onCreate, and the
            // returned layout is where the guest fields are looked up before their watchers are
            // attached.
            View inflated = seeker_form_stub.inflate();

            user_name = inflated.findViewById(R.id.user_name);
            user_email = inflated.findViewById(R.id.user_email);
            user_mobile = inflated.findViewById(R.id.user_mobile);

            user_name_error = inflated.findViewById(R.id.user_name_error);
            user_email_error = inflated.findViewById(R.id.user_email_error);
            user_mobile_error = inflated.findViewById(R.id.user_mobile_error);

            setUserName();
            setUserEmail();
            setUserMobile();
        }
    }

    /**
     * A missing "page_name" or "object_details" extra closes the screen. For "details" the extra
     * already holds a server reply, so its "data" object is used at once. For any other page the
     * extra holds keys and one of three requests fetches the record: unit details when
     * "is_object_unit_details" is present, property details when "propertyKey" exists, otherwise
     * project details. A missing JSON key throws JSONException, which is only printed, and the
     * form then has no record.
     */
    private void getIntentData() {
        Bundle intentBundle = getIntent().getExtras();
        if (getIntent().hasExtra("page_name")) {
            pageType = intentBundle.getString("page_name");

            if (pageType.equals("details")) {
                //From the details page can get project and property
                if (getIntent().hasExtra("object_details")) {
                    if (intentBundle != null) {
                        try {
                            String object = intentBundle.getString("object_details");

                            responseJson = new JSONObject(object);
                            responseData = responseJson.getJSONObject("data");
                            // The details reply names the purpose "propertyPurpose", while the
                            // listing extra below names it "purpose"; both feed propertyPurpose
                            // for labels and send_sms.
                            propertyPurpose = responseData.get("propertyPurpose").toString().trim();
                            parentPropertyType = responseData.get("parentPropertyType").toString().trim();
                            //Setup the toolbar
                            setupToolbar(activityType, toolbar, responseData);
                            // setFormfields runs synchronously here, so objectType is already set
                            // when onCreate continues.
                            setFormfields(responseData);

                            Timber.d("responseJson: %s", object);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    finish();
                }

            } else {

                if (getIntent().hasExtra("object_details")) {
                    if (intentBundle != null) {

                        try {

                            String object = intentBundle.getString("object_details");
                            responseJson = new JSONObject(object);
                            propertyPurpose = responseJson.get("purpose").toString().trim();
                            parentPropertyType = responseJson.get("parentPropertyType").toString().trim();

                            // hasExtra tests only presence; the extra's value is never read.
                            if (getIntent().hasExtra("is_object_unit_details")) {
                                isUnitDetail = true;
                                // The unit lookup needs the project key plus the unit's bedrooms
                                // and type IDs, all sent as trimmed strings; an empty project key
                                // closes the screen instead.
                                String projectKey = responseJson.get("projectKey").toString().trim();
                                String unitTypeIds = responseJson.get("unitTypeIDs").toString().trim();
                                String unitBedRooms = responseJson.get("unitBedRooms").toString().trim();
                                if (!TextUtils.isEmpty(projectKey)) {
                                    getMasterUnitDetails(projectKey, unitBedRooms, unitTypeIds);
                                } else {
                                    finish();
                                }


                            } else {
                                isUnitDetail = false;
                                // Without "propertyKey" the extra is treated as a project and must
                                // carry "projectKey".
                                if (responseJson.has("propertyKey")) {
                                    String propertyKey = responseJson.get("propertyKey").toString().trim();
                                    if (!TextUtils.isEmpty(propertyKey)) {
                                        getMasterPropertyDetails(propertyKey);
                                    } else {
                                        finish();
                                    }

                                } else {
                                    String projectKey = responseJson.get("projectKey").toString().trim();
                                    if (!TextUtils.isEmpty(projectKey)) {
                                        getMasterProjectDetails(projectKey);
                                    } else {
                                        finish();
                                    }
                                }
                            }


                            Timber.d("responseJson: %s", object);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Posts project_key and, on response_code "200", stores "data" in responseData and builds the
     * toolbar and form from it. "453" shows the login dialog with the server text; other codes
     * show response_desc or a generic message, and unparsable JSON shows "Invalid Response".
     * Network failures go to showVolleyErrorResponse. The progress dialog is hidden first in both
     * listeners.
     */
    public void getMasterProjectDetails(final String projectKey) {
        showProgressDialog();
        StringRequest masterProjectDetailsRequest = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/projects/get_project_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();

                Timber.d("PROJECT DETAILS RESPONSE" + response);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    String response_code = rootObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {

                        responseData = rootObject.getJSONObject("data");


                        //Setup the toolbar
                        setupToolbar(activityType, toolbar, responseData);
                        //set the formfields
                        setFormfields(responseData);

                    } else if (response_code.equals("453")) {
                        String message = rootObject.get("response_desc").toString().trim();
                        showLoginDialog(message);
                    } else {
                        if (rootObject.has("response_desc")) {
                            String message = rootObject.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException je) {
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("project_key", projectKey);

                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getRequestHeader();
            }
        };
        // With caching off, every open of the screen receives the current record from the server.
        masterProjectDetailsRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(masterProjectDetailsRequest);
    }

    /**
     * Same flow as getMasterProjectDetails, keyed by property_key against the property endpoint;
     * the reply's "type" then sends setFormfields down its property branch.
     */
    public void getMasterPropertyDetails(final String propertyKey) {
        showProgressDialog();
        StringRequest masterProjectDetailsRequest = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/properties/get_properties_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();

                Timber.d("PROPERTY DETAILS RESPONSE" + response);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    String response_code = rootObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {

                        responseData = rootObject.getJSONObject("data");


                        //Setup the toolbar
                        setupToolbar(activityType, toolbar, responseData);
                        //set the formfields
                        setFormfields(responseData);

                    } else if (response_code.equals("453")) {
                        String message = rootObject.get("response_desc").toString().trim();
                        showLoginDialog(message);
                    } else {
                        if (rootObject.has("response_desc")) {
                            String message = rootObject.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException je) {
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("property_key", propertyKey);

                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getRequestHeader();
            }
        };
        masterProjectDetailsRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(masterProjectDetailsRequest);
    }

    /**
     * Posts the project key with the unit's bedrooms and type IDs. Unlike the two detail fetches
     * it shows no progress dialog, and on success it replaces responseJson with the full reply
     * before taking "data".
     */
    public void getMasterUnitDetails(final String unitProjectKey, final String unitBedRoom, final String unitPropertyTypeID) {
        StringRequest unitDetailsCform = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/projects/get_unit_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.d("Unit_details_response_CFORM" + response);

                try {
                    JSONObject rootObject = new JSONObject(response);
                    String response_code = rootObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {

                        responseJson = new JSONObject(response);

                        //Get the data
                        responseData = responseJson.getJSONObject("data");

                        //Setup the toolbar
                        setupToolbar(activityType, toolbar, responseData);
                        //set the formfields
                        setFormfields(responseData);
                    } else if (response_code.equals("453")) {
                        String message = rootObject.get("response_desc").toString().trim();
                        showLoginDialog(message);
                    } else {
                        if (rootObject.has("response_desc")) {
                            String message = rootObject.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException je) {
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
                Map<String, String> params = new HashMap<>();

                params.put("project_key", unitProjectKey);
                params.put("bedroom", unitBedRoom);
                params.put("property_type_id", unitPropertyTypeID);

                Timber.d("Unit_details_param" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getRequestHeader();
            }
        };
        unitDetailsCform.setShouldCache(false);
        // Each attempt may wait 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        unitDetailsCform.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(unitDetailsCform);

    }


    /**
     * Each change re-validates the trimmed name. A valid name is stored and its error hidden; a
     * non-empty invalid one sets the key to null and shows the rule; an empty one sets null, hides
     * the error and clears focus. Every branch calls enableSubmitButton, so a valid name typed
     * last enables the button and making it invalid again disables it.
     */
    private void setUserName() {

        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String username = String.valueOf(s).trim();
                boolean isVerifiedUserName = basicValidations.isValidUserName(username);

                if (!TextUtils.isEmpty(username)) {
                    if (isVerifiedUserName) {
                        user_name_error.setVisibility(View.INVISIBLE);
                        user_name_error.setText(" ");
                        filterMap.put(USER_NAME_HASH_KEY, username);
                        enableSubmitButton();
                    } else {
                        filterMap.put(USER_NAME_HASH_KEY, null);
                        user_name_error.setVisibility(View.VISIBLE);
                        user_name_error.setText("min. 4 characters long and must not contains any digit");
                        enableSubmitButton();
                    }
                } else {
                    filterMap.put(USER_NAME_HASH_KEY, null);
                    user_name_error.setVisibility(View.INVISIBLE);
                    user_name_error.setText(" ");
                    user_name.clearFocus();
                    enableSubmitButton();
                }

                Timber.d("username_filterMap:" + filterMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Same three-way pattern as the name watcher, using isValidEmail on the trimmed text and
     * storing the trimmed address.
     */
    private void setUserEmail() {

        user_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String email = String.valueOf(s).trim();
                boolean isVerifiedEmail = basicValidations.isValidEmail(email);

                if (!TextUtils.isEmpty(email)) {
                    if (isVerifiedEmail) {
                        user_email_error.setVisibility(View.INVISIBLE);
                        user_email_error.setText(" ");
                        filterMap.put(USER_EMAIL_HASH_KEY, email);
                        enableSubmitButton();
                    } else {
                        filterMap.put(USER_EMAIL_HASH_KEY, null);
                        user_email_error.setVisibility(View.VISIBLE);
                        user_email_error.setText("Enter a valid email address");
                        enableSubmitButton();
                    }
                } else {
                    filterMap.put(USER_EMAIL_HASH_KEY, null);
                    user_email_error.setVisibility(View.INVISIBLE);
                    user_email.clearFocus();
                    user_email_error.setText(" ");
                    enableSubmitButton();
                }
                Timber.d("email_filterMap:" + filterMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The validator returns three flags checked in order: empty, count, pattern; only when all are
     * false is the number stored. Unlike name and email, the text is validated and stored as
     * typed, without trim. An empty field hides its error with GONE rather than INVISIBLE and
     * clears the key.
     */
    private void setUserMobile() {
        user_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                HashMap<String, Boolean> outputMap = basicValidations.isValidMobileNumber(String.valueOf(s));

                if (!outputMap.get("mobile_empty_error")) {
                    if (!outputMap.get("mobile_count_error")) {
                        if (!outputMap.get("mobile_pattern_error")) {
                            user_mobile_error.setVisibility(View.GONE);
                            user_mobile_error.setText(" ");
                            filterMap.put(USER_MOBILE_HASH_KEY, String.valueOf(s));
                            enableSubmitButton();
                        } else {
                            //set null in filter map
                            filterMap.put(USER_MOBILE_HASH_KEY, null);
                            user_mobile_error.setVisibility(View.VISIBLE);
                            user_mobile_error.setText("Mobile number should start with 9,8,7 or 6");
                            enableSubmitButton();
                        }
                    } else {
                        filterMap.put(USER_MOBILE_HASH_KEY, null);
                        user_mobile_error.setVisibility(View.VISIBLE);
                        user_mobile_error.setText(" Enter 10 digit mobile number");
                        enableSubmitButton();
                    }
                } else {
                    //clear the filter map for mobile number
                    filterMap.put(USER_MOBILE_HASH_KEY, null);
                    user_mobile_error.setVisibility(View.GONE);
                    user_mobile_error.setText(" ");
                    user_mobile.clearFocus();
                    enableSubmitButton();
                }

                Timber.d("mobile_filterMap:" + filterMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets objectType from "type"; when sanatizeString rejects it an error dialog is shown. For
     * "project" in any case the type and bedroom keys first get defaults that already satisfy
     * enableSubmitButton, and a non-empty units_availability array then maps each unit's type ID
     * to its capitalized type name and builds the spinner. "Property" must match case exactly to
     * set the toolbar subtitle, while enableSubmitButton compares case-insensitively.
     */
    private void setFormfields(JSONObject jsonObject) throws JSONException {
        //First is for getting the type
        objectType = jsonObject.get("type").toString().trim();
        boolean isObjectType = basicValidations.sanatizeString(objectType);
        if (isObjectType) {
            if (objectType.equalsIgnoreCase("project")) {
                Object unitAvailability = jsonObject.get("units_availability");
                // Without units there is no type or bedroom to choose, so both are sent empty. The
                // type spinner replaces them when units are listed.
                filterMap.put(PROP_TYPE_HASH_KEY, "");
                filterMap.put(BEDROOM_HASH_KEY, "[]");
                // A units_availability that is not a JSONArray skips the spinner entirely, leaving
                // the "" and "[]" defaults in place.
                if (unitAvailability instanceof JSONArray) {
                    JSONArray unitAvailArray = jsonObject.getJSONArray("units_availability");
                    if (unitAvailArray != null && unitAvailArray.length() > 0) {

                        //First set the wrapper visibility
                        wrapper_project_fields.setVisibility(View.VISIBLE);

                        //Now set the property type spinner
                        HashMap<String, String> unitAvailMap = new HashMap<>();
                        // A later unit with the same type ID replaces the earlier name, so each
                        // type ID appears once in the spinner.
                        for (int k = 0; k < unitAvailArray.length(); k++) {

                            JSONObject unitObject = (JSONObject) unitAvailArray.get(k);


                            String keyName = unitObject.get("propertyUnitTypeIDs").toString().trim();
                            String valueName = unitObject.get("propertyUnitTypeNames").toString().trim();

                            unitAvailMap.put(keyName, basicValidations.capitalizeFirstAlpha(valueName));

                        }

                        setPropertyType(unitAvailMap, unitAvailArray);


                    } else {
                        wrapper_project_fields.setVisibility(View.GONE);
                    }
                }
            } else if (objectType.equals("Property")) {
                String propName = jsonObject.get("propertyName").toString().trim();
                toolbar.setSubtitle(propName);
            }
        } else {
            showErrorDialog("Something went wrong.Please try again");
            Timber.d("No property type defined");
        }
    }

    /**
     * Keys and values come from one unchanged HashMap, whose keySet and values iterate in the same
     * order, so position i in both arrays refers to one unit type; the spinner shows names in that
     * order rather than the server's. Choosing a type clears price, bedroom key and chosen
     * bedrooms and rebuilds them for the new type.
     */
    private void setPropertyType(HashMap<String, String> unitAvailMap, final JSONArray unitAvailArray) {
        final String[] unitAvailKey = unitAvailMap.keySet().toArray(new String[0]);
        final String[] unitAvailValue = unitAvailMap.values().toArray(new String[0]);
        //Set the adapter here
        ArrayList<String> propertyTypeArrList = new ArrayList<>(Arrays.asList(unitAvailValue));
        ArrayAdapter<String> propTypeAdapter = new ArrayAdapter<>(mContext, R.layout.layout_custom_spinner, propertyTypeArrList);
        propTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_property_type.setAdapter(propTypeAdapter);

        spinner_property_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //clear the view
                price.setText("");

                //first is property type
                filterMap.put(PROP_TYPE_HASH_KEY, unitAvailKey[position]);
                filterMap.put(PROP_TYPE_NAME_HASH_KEY, unitAvailValue[position]);

                //second is for bedroom
                //clear values
                filterMap.put(BEDROOM_HASH_KEY, null);
                selectedBedRoomArrList.clear();

                // Only residential projects ask for bedrooms. A residential unit with bedrooms
                // gets checkboxes and the key stays null until one is ticked, which keeps submit
                // disabled; one with no bedrooms sends "[0]". A non-residential project sends
                // "[]", because a list holding one empty string prints that way.
                if (basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                    try {
                        // The spinner position only yields a type ID, so the full unit object is
                        // looked up again in the original array.
                        JSONObject unitObject = findUnitByTypeId(unitAvailArray, unitAvailKey[position]);
                        String bedRoom = unitObject.get("propertyUnitBedRooms").toString().trim();
                        if (!TextUtils.isEmpty(bedRoom)) {
                            //Make visible and set Bedroom
                            wrapper_bedroom_layout.setVisibility(View.VISIBLE);
                            setBedRooms(unitObject, unitAvailArray);


                        } else {
                            //When the unit has no bedrooms hide the bedroom layout
                            wrapper_bedroom_layout.setVisibility(View.GONE);
                            //add 0 to the bedroom list also added to the filterMap  directly
                            selectedBedRoomArrList.add("0");
                            //Set the value to the filter map
                            filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            //Enable submit
                            enableSubmitButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //When project is not residential hide the bedroom layout
                    wrapper_bedroom_layout.setVisibility(View.GONE);
                    //add empty string to the bedroom list also added to the filterMap  directly
                    selectedBedRoomArrList.add("");
                    //Set the value to the filter map
                    filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                }
                //last is to enable the submit button
                enableSubmitButton();
                Timber.d("filter map: " + filterMap);
            }


            // Applies the first type as if it had been chosen, using the same residential test and
            // bedroom defaults as onItemSelected.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                //clear the view
                price.setText("");
                //first is property type
                filterMap.put(PROP_TYPE_HASH_KEY, unitAvailKey[0]);
                filterMap.put(PROP_TYPE_NAME_HASH_KEY, unitAvailValue[0]);

                //second is for bedroom
                if (basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                    try {
                        JSONObject unitObject = findUnitByTypeId(unitAvailArray, unitAvailKey[0]);
                        String bedRoom = unitObject.get("propertyUnitBedRooms").toString().trim();
                        if (basicValidations.sanatizeString(bedRoom)) {
                            setBedRooms(unitObject, unitAvailArray);
                        } else {
                            //When the unit has no bedrooms hide the bedroom layout
                            wrapper_bedroom_layout.setVisibility(View.GONE);
                            //add 0 to the bedroom list also added to the filterMap  directly
                            selectedBedRoomArrList.add("0");
                            //Set the value to the filter map
                            filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            //Enable submit
                            enableSubmitButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //When project is not residential hide the bedroom layout
                    wrapper_bedroom_layout.setVisibility(View.GONE);
                    //add empty string to the bedroom list also added to the filterMap  directly
                    selectedBedRoomArrList.add("");
                    //Set the value to the filter map
                    filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                }
            }
        });

    }

    /**
     * Scans every unit and returns the last one whose trimmed propertyUnitTypeIDs equals typeId;
     * when none matches it returns the first unit. An empty array would make get(0) throw, but
     * both callers reach here only with a non-empty array.
     */
    private JSONObject findUnitByTypeId(JSONArray unitAvailArray, String typeId) throws JSONException {
        JSONObject found = (JSONObject) unitAvailArray.get(0);
        for (int k = 0; k < unitAvailArray.length(); k++) {
            JSONObject unit = (JSONObject) unitAvailArray.get(k);
            if (unit.get("propertyUnitTypeIDs").toString().trim().equals(typeId)) {
                found = unit;
            }
        }
        return found;
    }

    /**
     * Rebuilds the bedroom checkboxes for one unit from its comma-separated propertyUnitBedRooms.
     * For "2, 3" it adds boxes labelled "2 BHK" and "3 BHK", or " RK" labels when the unit's type
     * ID is "63", with view ids 2 and 3. removeAllViews runs first so boxes from an earlier type
     * do not remain.
     */
    private void setBedRooms(final JSONObject unitObject, JSONArray unitAvailArray) {

        wrapper_bed_room.removeAllViews();

        String bedRoom = null;
        String unit_prop_type_id = "";

        try {
            bedRoom = unitObject.get("propertyUnitBedRooms").toString().trim();
            unit_prop_type_id = unitObject.get("propertyUnitTypeIDs").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = getLayoutInflater();

        String[] bedRoomArr = bedRoom.split(",");

        if (bedRoomArr.length > 0) {
            for (int i = 0; i < bedRoomArr.length; i++) {
                View inflatedView = layoutInflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_bed_room, false);
                final CheckBox bedRoomCheckbox = inflatedView.findViewById(R.id.custom_filter_checkbox);

                final String bedRoomValue = bedRoomArr[i].trim();
                if (TextUtils.isEmpty(unit_prop_type_id)) {
                    bedRoomCheckbox.setText(bedRoomValue + " BHK");
                } else {
                    if (unit_prop_type_id.equalsIgnoreCase("63")) {
                        bedRoomCheckbox.setText(bedRoomValue + " RK");
                    } else {
                        bedRoomCheckbox.setText(bedRoomValue + " BHK");
                    }
                }


                // The bedroom count doubles as the view id so the listener can read it back; this
                // needs each value to parse as an int.
                bedRoomCheckbox.setId(Integer.parseInt(bedRoomValue));

                // Ticking adds the count to selectedBedRoomArrList, hides the BHK error and shows
                // the unit's price; unticking removes that count and shows the error once none
                // remain. The key then holds the list text, e.g. ticking 2 then 3 gives "[2, 3]",
                // or null when the list empties, which disables submit.
                bedRoomCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    int id = bedRoomCheckbox.getId();
                    if (isChecked) {
                        price.setVisibility(View.VISIBLE);
                        selectedBedRoomArrList.add(String.valueOf(id));
                        bedroom_error.setVisibility(View.GONE);
                        bedroom_error.setText(" ");
                        showPriceRange(unitObject);
                    } else {

                        price.setVisibility(View.GONE);
                        selectedBedRoomArrList.remove(String.valueOf(id));
                        if (selectedBedRoomArrList.isEmpty()) {
                            bedroom_error.setVisibility(View.VISIBLE);
                            bedroom_error.setText("*Please select your preferred BHK type");
                        }
                    }

                    if (selectedBedRoomArrList.size() > 0) {
                        filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                    } else {
                        filterMap.put(BEDROOM_HASH_KEY, null);
                    }

                    //check for submit button also at last
                    enableSubmitButton();
                    Timber.d("bedroom_filterMap:" + filterMap);
                });

                wrapper_bed_room.addView(bedRoomCheckbox);
            }
        }
    }

    /**
     * For projects the unit's propertyUnitPriceRange is shown after "Price: " and the currency
     * symbol, so a range "45 L - 60 L" reads "Price: <symbol> 45 L - 60 L"; for other types
     * formattedPrice follows the symbol without that prefix. A priceOnReq of "yes" in any case
     * replaces either with "Price on Request"; a missing flag falls through to the price.
     */
    private void showPriceRange(JSONObject unitObject) {
        price.setText("");

        boolean isObjectType = basicValidations.sanatizeString(objectType);

        if (isObjectType && objectType.equalsIgnoreCase("project")) {
            try {
                String price_range = unitObject.get("propertyUnitPriceRange").toString().trim();
                String priceOnreq = null;

                if (unitObject.has("priceOnReq")) {
                    priceOnreq = unitObject.get("priceOnReq").toString().trim();
                }
                if (basicValidations.sanatizeString(priceOnreq)) {
                    if (priceOnreq.equalsIgnoreCase("yes")) {
                        price.setText("Price on Request");
                    } else {
                        String formatted_price = rupeeSymbol + " " + price_range;
                        price.setText("Price: " + formatted_price);
                    }
                } else {
                    String formatted_price = rupeeSymbol + " " + price_range;
                    price.setText("Price: " + formatted_price);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                String priceOnreq = null;
                String price_range = unitObject.get("formattedPrice").toString().trim();
                if (unitObject.has("priceOnReq")) {
                    priceOnreq = unitObject.get("priceOnReq").toString().trim();
                }
                if (basicValidations.sanatizeString(priceOnreq)) {
                    if (priceOnreq.equalsIgnoreCase("yes")) {
                        price.setText("Price on Request");
                    } else {
                        String formatted_price = rupeeSymbol + " " + price_range;
                        price.setText(formatted_price);
                    }
                } else {
                    String formatted_price = rupeeSymbol + " " + price_range;
                    price.setText(formatted_price);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }


    /**
     * Picks the checkbox label from propertyPurpose: a purpose containing "sell" or "sale" in any
     * case uses the sale label, any other accepted purpose the rent label, and a rejected one
     * keeps the layout's text. The checkbox writes "1" or "0" under SHARED_DETAILS_HASH_KEY, which
     * is sent as sharing_allowed and also steers the bank dialog label and send_sms.
     */
    private void setShareDetails() {
        if (basicValidations.sanatizeString(propertyPurpose)) {
            if (propertyPurpose.toLowerCase().contains("sell") || propertyPurpose.toLowerCase().contains("sale")) {
                share_details.setText(mContext.getResources().getString(R.string.home_loan_checkbox_label_sell));
            } else {
                share_details.setText(mContext.getResources().getString(R.string.home_loan_checkbox_label_rent));
            }
        }

        share_details.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                filterMap.put(SHARED_DETAILS_HASH_KEY, "1");
            } else {
                filterMap.put(SHARED_DETAILS_HASH_KEY, "0");
            }
            enableSubmitButton();
        });

        Timber.d("share_filterMap:" + filterMap);
    }

    /**
     * Defaults the visit date to today as day/month/year with a 1-based month zero-padded to two
     * digits and the day unpadded: day 5 of month index 2 gives "5/03/" followed by the year. The
     * time listener later parses this with "dd/MM/yyyy", which accepts the single-digit day.
     */
    private void setDateTime() {
        day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        month = currentCalendar.get(Calendar.MONTH);
        year = currentCalendar.get(Calendar.YEAR);

        if (String.valueOf(month + 1).length() < 2) {
            dateString = day + "/0" + (month + 1) + "/" + year;
        } else {
            dateString = day + "/" + (month + 1) + "/" + year;
        }

        select_date.setText(dateString);
        // Storing the date here means the date key is filled before any other input, which is why
        // enableSubmitButton does not test it.
        filterMap.put(DATE_HASH_KEY, dateString);

        select_date.setOnClickListener(v -> openDateDialg());
    }

    /**
     * Shows the calendar in a non-cancelable dialog; only the close label dismisses it, and
     * picking a date updates the form while the dialog stays open.
     */
    private void openDateDialg() {
        if (mContext != null) {

            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_calendar_view);

            CalendarView calendarView = dialog.findViewById(R.id.calendar);

            setCalendar(calendarView);

            TextView closeDialog = dialog.findViewById(R.id.close_dialog);

            closeDialog.setOnClickListener(v -> {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    private void setCalendar(CalendarView calendarView) {
        // Days before today cannot be picked, so the chosen visit date is today or later.
        calendarView.setMinDate(System.currentTimeMillis() - 1000);

        // A new date invalidates the earlier time check, so the time key is cleared and the
        // spinner goes back to the placeholder, keeping submit disabled until a slot is chosen
        // again for this date. The month argument is 0-based and padded the same way as in
        // setDateTime.
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            if (String.valueOf(month + 1).length() < 2) {
                dateString = dayOfMonth + "/0" + (month + 1) + "/" + year;
            } else {
                dateString = dayOfMonth + "/" + (month + 1) + "/" + year;
            }
            select_date.setText(dateString);
            filterMap.put(DATE_HASH_KEY, dateString);
            time_error.setVisibility(View.GONE);
            spinner_select_time.setSelection(0);
            filterMap.put(TIME_HASH_KEY, null);
            enableSubmitButton();
            Timber.d("Date_string: " + dateString);
        });
    }

    private void setTime() {

        ArrayList<String> timeArrList = new ArrayList<>(Arrays.asList(timeArray));

        ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, timeArrList);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_select_time.setAdapter(timeAdapter);

        spinner_select_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //First entry is the "Select time" placeholder
                if (position != 0) {
                    // "hh:00 a" rounds the current time down to its hour in the same shape as the
                    // slots, e.g. 14:35 gives "02:00 PM"; the replace calls uppercase a lowercase
                    // am/pm marker so indexOf can match the list.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:00 a");
                    String nowTime = simpleDateFormat.format(new Date()).replace("am", "AM").replace("pm", "PM");
                    String selectedTime = timeArrList.get(position);

                    Timber.d("now and selected time: " + nowTime + ":" + selectedTime);

                    try {
                        // Both parses only feed the log; their results play no part in the
                        // decision below.
                        simpleDateFormat.parse(nowTime);
                        Date time_selected = simpleDateFormat.parse(selectedTime);

                        Log.d(TAG, "parse_selected_time:" + time_selected.toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String pattern = "dd/MM/yyyy";
                    SimpleDateFormat format = new SimpleDateFormat(pattern);
                    try {
                        Date today = new Date();
                        // The stored date parses to midnight of that day, so compareTo(today) > 0
                        // holds only for a later day, where any slot is accepted. For today,
                        // midnight is before now, so the hour comparison below decides.
                        Date selected_date = format.parse(filterMap.get(DATE_HASH_KEY));

                        if (selected_date.compareTo(today) > 0) {
                            filterMap.put(TIME_HASH_KEY, timeArrList.get(position));
                            enableSubmitButton();
                        } else {

                            Timber.d("filter_map_in@:" + filterMap);

                            //indexOf returns -1 when the current hour is not in the list
                            //before the first slot every slot is later; after the last one do not proceed
                            if (timeArrList.indexOf(nowTime) != -1 || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 7) {
                                // Trace: at 14:35 nowTime is "02:00 PM" at index 8, so "03:00 PM"
                                // (9) is accepted and "02:00 PM" or earlier is rejected. At 05:10
                                // nowTime is not listed, its index is -1 and any slot passes.
                                // During the 19:00 hour nowTime is the last slot, so none is
                                // later; at 20:10 neither test holds and the outer else rejects
                                // every slot.
                                int timeNowIndex = timeArrList.indexOf(nowTime);
                                int selectedTimeIndex = timeArrList.indexOf(selectedTime);

                                if (selectedTimeIndex > timeNowIndex) {
                                    time_error.setVisibility(View.GONE);
                                    Timber.d("elapsed@>:");
                                    filterMap.put(TIME_HASH_KEY, timeArrList.get(position));
                                    enableSubmitButton();
                                } else {
                                    Timber.d("elapsed@<:");
                                    time_error.setVisibility(View.VISIBLE);
                                    time_error.setText("Select a valid time");
                                    filterMap.put(TIME_HASH_KEY, null);
                                    enableSubmitButton();
                                }
                            } else {
                                Timber.d("elapsed@<>:");
                                time_error.setVisibility(View.VISIBLE);
                                time_error.setText("Select a valid time.");
                                filterMap.put(TIME_HASH_KEY, null);
                                enableSubmitButton();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Timber.d("filter map: " + filterMap);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no slot selected the time key is null, so submit stays disabled.
                filterMap.put(TIME_HASH_KEY, null);
                enableSubmitButton();
            }
        });

    }

    /**
     * Single gate for the submit button, called after every input change. Projects need name,
     * email, mobile, bedroom and time; properties need name, email, mobile and time plus a loaded
     * responseData, and take their type and bedroom from the record instead of the form. When
     * objectType is null or neither type, the button is left as it is. Each enabling call
     * re-attaches the submit handler.
     */
    private void enableSubmitButton() {
        if (basicValidations.sanatizeString(objectType) && objectType.equalsIgnoreCase("project")) {
            if (filterMap.get(USER_NAME_HASH_KEY) != null && filterMap.get(USER_EMAIL_HASH_KEY) != null &&
                    filterMap.get(USER_MOBILE_HASH_KEY) != null && filterMap.get(BEDROOM_HASH_KEY) != null
                    && filterMap.get(TIME_HASH_KEY) != null) {
                submit_bottom.setEnabled(true);
                submit_bottom.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                submit_bottom.setTextColor(getResources().getColor(R.color.colorWhite));

                Timber.d("enableSubmitButton: Project:" + filterMap);
                setupSubmitAction(filterMap);
            } else {
                submit_bottom.setEnabled(false);
                submit_bottom.setBackground(getResources().getDrawable(R.drawable.main_button));
                submit_bottom.setTextColor(getResources().getColor(R.color.title_grey));
            }
        } else if (basicValidations.sanatizeString(objectType) && objectType.equalsIgnoreCase("property")) {
            if (filterMap.get(USER_NAME_HASH_KEY) != null && filterMap.get(USER_EMAIL_HASH_KEY) != null &&
                    filterMap.get(USER_MOBILE_HASH_KEY) != null && filterMap.get(TIME_HASH_KEY) != null) {
                if (responseData != null) {
                    try {
                        // For properties the type ID and bedroom are taken from the record on
                        // every enabling call. A "residential_plot" type key sends "[0]"; other
                        // types send the record's bedroom, e.g. "3" gives "[3]", and one that
                        // sanatizeString rejects gives "[]".
                        String propertyTypeId = responseData.get("propertyTypeID").toString().trim();
                        filterMap.put(PROP_TYPE_HASH_KEY, propertyTypeId);

                        String propertyTypeKey = responseData.get("propertyTypeKey").toString().trim();
                        selectedBedRoomArrList.clear();
                        boolean isPropertyTypeKey = basicValidations.sanatizeString(propertyTypeKey);
                        if (isPropertyTypeKey) {
                            if (!propertyTypeKey.equalsIgnoreCase("residential_plot")) {
                                String bedNum = responseData.get("bedroom").toString().trim();
                                if (basicValidations.sanatizeString(bedNum)) {
                                    selectedBedRoomArrList.add(bedNum);
                                } else {
                                    //add empty string to the list
                                    selectedBedRoomArrList.add("");
                                }

                                filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            } else {
                                //put 0 for bedroom values since plots will have no bedroom field
                                selectedBedRoomArrList.add("0");
                                filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    submit_bottom.setEnabled(true);
                    submit_bottom.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                    submit_bottom.setTextColor(getResources().getColor(R.color.colorWhite));

                    Timber.d("enableSubmitButton: " + filterMap);
                    setupSubmitAction(filterMap);
                } else {
                    submit_bottom.setEnabled(false);
                    submit_bottom.setBackground(getResources().getDrawable(R.drawable.main_button));
                    submit_bottom.setTextColor(getResources().getColor(R.color.title_grey));
                }
            } else {
                submit_bottom.setEnabled(false);
                submit_bottom.setBackground(getResources().getDrawable(R.drawable.main_button));
                submit_bottom.setTextColor(getResources().getColor(R.color.title_grey));
            }
        }
    }

    /**
     * The click reads the map at click time, and the map passed in is the filterMap field itself,
     * so later edits are included. A logged-in user posts at once, preceded by
     * updateUserTypeMarked when the session's profile-option flag is "0"; both requests are queued
     * together and neither waits for the other. A guest is first sent an OTP.
     */
    private void setupSubmitAction(final HashMap<String, String> filterMap) {
        submit_bottom.setOnClickListener(v -> {
            Timber.d("On submit click: " + filterMap);

            if (loginUser != null) {
                if (sessionManager != null) {
                    if (sessionManager.getSessionShowUserProfileOptions().equalsIgnoreCase("0")) {
                        updateUserTypeMarked(filterMap, responseData);
                    }
                }
                sendDetailsToServer(filterMap, responseData);

            } else {
                requestForOTP(filterMap);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_REQ_SITE_VISIT_VERIFY_MOBILE) {
            if (resultCode == Activity.RESULT_OK) {
                String mobileVerifyStatus = data.getStringExtra("mobile_verify_status");

                if (mobileVerifyStatus.equals("success")) {

                    if (loginUser == null) {
                        loginUser = sessionManager.getLoggedInUserById();
                    }

                    loginUser.setUserName(filterMap.get(USER_NAME_HASH_KEY));
                    loginUser.setEmail(filterMap.get(USER_EMAIL_HASH_KEY));

                    long authID = dbUser.updateUser(loginUser);
                    if (authID > 0) {
                        if (sessionManager != null && sessionManager.getSessionShowUserProfileOptions().equalsIgnoreCase("0")) {
                            getUserProfileType(true, filterMap, responseData);
                        } else {
                            sendDetailsToServer(filterMap, responseData);
                        }
                    } else {
                        showErrorDialog("Something went wrong.Please try again");
                    }
                }

            }
        }
    }

    /**
     * Posts the typed mobile; on "200" it opens VerifyOTPActivity for a result under
     * REQUEST_CODE_REQ_SITE_VISIT_VERIFY_MOBILE, so the flow resumes in onActivityResult. Other
     * codes show response_desc or a generic message.
     */
    private void requestForOTP(HashMap<String, String> filterMap) {
        showProgressDialog();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/auth/send_login_otp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        Intent intent = new Intent(mContext, VerifyOTPActivity.class);
                        // The class object is passed as a Serializable extra so the OTP screen can
                        // tell which screen sent it.
                        intent.putExtra("from_activity", RequestSiteVisitActivity.class);
                        intent.putExtra("extra_mobile", filterMap.get(USER_MOBILE_HASH_KEY));
                        startActivityForResult(intent, AppConstants.REQUEST_CODE_REQ_SITE_VISIT_VERIFY_MOBILE);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding,please try again");
                        }
                    }
                } catch (JSONException je) {

                    showErrorDialog("Server response is not valid,please try after sometime");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("mobile", filterMap.get(USER_MOBILE_HASH_KEY));

                Timber.d("LOGIN_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getRequestHeader();
            }
        };
        loginRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(loginRequest);
    }

    /**
     * Builds the enquiry from filterMap and the record. Both branches send the same fields except
     * obj_key, taken from projectKey or propertyKey, and is_unit_detail, sent only for projects.
     * If objectType is neither type no parameters are sent. obj_bhk carries the bracketed list
     * text, e.g. "[2, 3]". On "200" the seeker action is recorded and showSuccessDialog receives
     * the reply's "data", which the thank-you dialog reads for poster details and visit time.
     */
    private void sendDetailsToServer(final HashMap<String, String> filterMap, final JSONObject responseData) {
        showProgressDialog();
        StringRequest giveEnquiryRequest = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/enquiry/save_enquiry", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("save_enquiry_response: " + response);

                try {
                    JSONObject object = new JSONObject(response);
                    String responeCode = object.get("response_code").toString().trim();
                    if (responeCode.equals("200")) {

                        JSONObject dataJson = object.getJSONObject("data");

                        sendSeekerActionDetails("site_visit_action", objectType, "android_app", filterMap);

                        showSuccessDialog(dataJson);
                    } else {

                        if (object.has("response_desc")) {
                            String message = object.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }

                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                String obj_key = null;

                boolean isObjectType = basicValidations.sanatizeString(objectType);

                if (isObjectType) {
                    if (basicValidations.sanatizeString(objectType) && objectType.equalsIgnoreCase("project")) {
                        try {
                            obj_key = responseData.get("projectKey").toString().trim();
                            String seekerName = filterMap.get(USER_NAME_HASH_KEY);
                            String seekerEmail = filterMap.get(USER_EMAIL_HASH_KEY);
                            String seekerMobile = filterMap.get(USER_MOBILE_HASH_KEY);

                            params.put("object", "Project");
                            params.put("device", "android_app");
                            params.put("obj_key", obj_key);
                            params.put("seeker_name", seekerName);
                            params.put("seeker_email", seekerEmail);
                            params.put("seeker_mobile", seekerMobile);
                            params.put("site_visit_date", filterMap.get(DATE_HASH_KEY));
                            params.put("site_visit", "1");
                            params.put("site_visit_time", filterMap.get(TIME_HASH_KEY));
                            params.put("obj_position", "0");
                            params.put("sharing_allowed", filterMap.get(SHARED_DETAILS_HASH_KEY));
                            params.put("country_code", "in");
                            params.put("page_name", pageType);
                            params.put("obj_type_id", filterMap.get(PROP_TYPE_HASH_KEY));
                            params.put("obj_bhk", filterMap.get(BEDROOM_HASH_KEY));
                            // The utm and referrer fields are sent as a single space rather than
                            // left out.
                            params.put("utm_source", " ");
                            params.put("utm_medium", " ");
                            params.put("utm_campaign", " ");
                            params.put("referrer", " ");
                            // The client id is read from the session when the request body is
                            // built.
                            params.put("device_id", sessionManager.getSessionGoogleClientID());
                            if (isUnitDetail) {
                                params.put("is_unit_detail", "1");
                            } else {
                                params.put("is_unit_detail", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (basicValidations.sanatizeString(objectType) && objectType.equalsIgnoreCase("property")) {
                        try {

                            obj_key = responseData.get("propertyKey").toString().trim();

                            params.put("object", "Property");
                            params.put("device", "android_app");
                            params.put("obj_key", obj_key);
                            params.put("seeker_name", filterMap.get(USER_NAME_HASH_KEY));
                            params.put("seeker_email", filterMap.get(USER_EMAIL_HASH_KEY));
                            params.put("seeker_mobile", filterMap.get(USER_MOBILE_HASH_KEY));
                            params.put("site_visit_date", filterMap.get(DATE_HASH_KEY));
                            params.put("site_visit", "1");
                            params.put("site_visit_time", filterMap.get(TIME_HASH_KEY));
                            params.put("obj_position", "0");
                            params.put("sharing_allowed", filterMap.get(SHARED_DETAILS_HASH_KEY));
                            params.put("country_code", "in");
                            params.put("page_name", pageType);
                            params.put("obj_type_id", filterMap.get(PROP_TYPE_HASH_KEY));
                            params.put("obj_bhk", filterMap.get(BEDROOM_HASH_KEY));
                            params.put("utm_source", " ");
                            params.put("utm_medium", " ");
                            params.put("utm_campaign", " ");
                            params.put("referrer", " ");
                            params.put("device_id", sessionManager.getSessionGoogleClientID());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


                Timber.d("save_enquiry_param: " + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getLoginRequestHeader();
            }
        };
        giveEnquiryRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(giveEnquiryRequest);
    }

    /**
     * At start-up, for a logged-in user whose session flag is "0", asks whether to show the
     * profile-type choice. Passing false means the reply only changes the UI; responseData may
     * still be null here and is not used on that path.
     */
    private void checkUserProfileType() {
        if (loginUser != null && sessionManager != null) {
            if (sessionManager.getSessionShowUserProfileOptions().equalsIgnoreCase("0")) {
                getUserProfileType(false, filterMap, responseData);
            }
        }
    }

    /**
     * Stores the returned show_user_profile_options in the session. When both user_type_id and
     * that flag are "0", the seeker/agent choice appears with "seeker" stored; after OTP it also
     * hides the date, time, project fields and contact form, so the user picks a type and presses
     * submit again, which then goes through updateUserTypeMarked and sendDetailsToServer.
     * Otherwise the choice is hidden and, after OTP, the enquiry is sent at once.
     */
    private void getUserProfileType(final boolean isLoginVerifyOtp, final HashMap<String, String> filterMap, final JSONObject responseData) {
        StringRequest userProfileType = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/users/get_user_profile_enquiry_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("getUserProfileType-%s", response);

                try {
                    JSONObject object = new JSONObject(response);

                    String responseCode = object.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject dataJson = object.getJSONObject("data");
                        String user_type_id = "";
                        String show_user_profile_options = "";

                        if (dataJson.has("user_type_id")) {
                            user_type_id = dataJson.getString("user_type_id");
                        }
                        if (dataJson.has("show_user_profile_options")) {
                            show_user_profile_options = dataJson.getString("show_user_profile_options");
                            if (sessionManager != null) {
                                sessionManager.setSessionShowUserProfileOptions(show_user_profile_options);
                            }
                        }

                        boolean isUserProfileOptions = basicValidations.sanatizeString(user_type_id)
                                && basicValidations.sanatizeString(show_user_profile_options);

                        if (isUserProfileOptions) {
                            if (user_type_id.equalsIgnoreCase("0") && show_user_profile_options.equalsIgnoreCase("0")) {
                                user_profile_type_wrapper.setVisibility(View.VISIBLE);
                                filterMap.put(USER_PROFILE_TYPE, "seeker");
                                inflateUserProfileTypeRadio();

                                if (isLoginVerifyOtp) {
                                    //hide the site visit date
                                    wrapper_project_fields.setVisibility(View.GONE);
                                    site_visit_date_time_wrapper.setVisibility(View.GONE);

                                    seeker_form_stub.setVisibility(View.GONE);
                                }

                            } else {

                                user_profile_type_wrapper.setVisibility(View.GONE);

                                if (isLoginVerifyOtp) {
                                    sendDetailsToServer(filterMap, responseData);
                                }
                            }
                        } else {
                            user_profile_type_wrapper.setVisibility(View.GONE);

                            if (isLoginVerifyOtp) {
                                sendDetailsToServer(filterMap, responseData);
                            }

                        }
                    } else {
                        if (object.has("response_desc")) {
                            String message = object.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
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
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getLoginRequestHeader();
            }
        };
        userProfileType.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        userProfileType.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(userProfileType);
    }

    /**
     * Maps the checked radio's label: "property seeker" in any case gives "seeker", any other
     * label gives "agent". The listener fires only on a change, so without a tap the map keeps the
     * "seeker" set in getUserProfileType.
     */
    private void inflateUserProfileTypeRadio() {
        user_profile_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                String radioLabel = checkedRadioButton.getText().toString().toLowerCase();

                if (isChecked) {
                    if (radioLabel.toLowerCase().equals("property seeker")) {
                        filterMap.put(USER_PROFILE_TYPE, "seeker");
                    } else {
                        filterMap.put(USER_PROFILE_TYPE, "agent");
                    }
                }

            }
        });
    }

    /**
     * Posts user_type when one was chosen, otherwise an empty body. On "200" the returned
     * show_user_profile_options replaces the session flag, which decides whether the next submit
     * marks the type again and whether the start-up check runs.
     */
    private void updateUserTypeMarked(final HashMap<String, String> filterMap, final JSONObject responseData) {
        StringRequest updateUserProfileType = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/users/update_user_type_marked", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                Timber.d("updateUserTypeMarked " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String responeCode = object.get("response_code").toString().trim();
                    if (responeCode.equals("200")) {

                        JSONObject dataJson = object.getJSONObject("data");

                        if (dataJson.has("show_user_profile_options")) {
                            String show_user_profile_options = dataJson.getString("show_user_profile_options");
                            if (sessionManager != null) {
                                sessionManager.setSessionShowUserProfileOptions(show_user_profile_options);
                            }
                        }

                    } else {

                        if (object.has("response_desc")) {
                            String message = object.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }

                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                if (filterMap.get(USER_PROFILE_TYPE) != null) {
                    params.put("user_type", filterMap.get(USER_PROFILE_TYPE));
                }
                Timber.d("updateUserTypeMarked_param: " + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getLoginRequestHeader();
            }
        };
        updateUserProfileType.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(updateUserProfileType);
    }

    /**
     * Runs only for a logged-in user. With session status "on" it fetches the viewed, searched,
     * shortlisted, contacted and site-visit counts, replaces the local stats table with one row,
     * and calls getUserDetails only when the insert reports a positive count. With another status,
     * or with no session manager, it goes straight to getUserDetails.
     */
    public void getSeekerStatsOnLogin() {
        if (loginUser != null) {
            if (sessionManager != null) {
                String mongoSessionStatus = sessionManager.getSessionMongoStatus();
                //check mongo status
                if (mongoSessionStatus.equalsIgnoreCase("on")) {
                    showProgressDialog();
                    StringRequest seekerActionCount = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgressDialog();
                            Timber.d("seeker_action_count_on_login " + response);

                            try {
                                JSONObject object = new JSONObject(response);
                                String responeCode = object.get("response_code").toString().trim();
                                if (responeCode.equals("200")) {
                                    JSONObject data = object.getJSONObject("data");
                                    JSONObject countJson = data.getJSONObject("counts");
                                    String seeker_viewed = countJson.get("viewed").toString().trim();
                                    String seeker_searched = countJson.get("searched").toString().trim();
                                    String seeker_shortlisted = countJson.get("shortlisted").toString().trim();
                                    String seeker_same_number_of_enquiries = countJson.get("contacted").toString().trim();
                                    String seeker_sitevisits = countJson.get("site_visit").toString().trim();

                                    SeekerStatsModel seekerStats = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(),
                                            seeker_viewed, seeker_searched, seeker_shortlisted, seeker_same_number_of_enquiries, seeker_sitevisits);
                                    //Store the stats locally, first flush the table
                                    dbSeekerStats.flushSeekerStatsTable();
                                    long affectedRows = dbSeekerStats.insertStats(seekerStats);
                                    if (affectedRows > 0) {
                                        getUserDetails();
                                    }

                                } else {

                                    if (object.has("response_desc")) {
                                        String message = object.get("response_desc").toString().trim();
                                        showErrorDialog(message);
                                    } else {
                                        showErrorDialog("Server is not responding.Please try again");
                                    }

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
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();

                            params.put("client_id", sessionManager.getSessionGoogleClientID());
                            Timber.d("CLIENT_ID_PARAM: " + params);
                            return params;

                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return getLoginRequestHeader();
                        }
                    };
                    seekerActionCount.setShouldCache(false);
                    AppController.getmInstance(mContext).addToRequestQueue(seekerActionCount);
                } else {
                    getUserDetails();
                }
            } else {
                getUserDetails();
            }
        }
    }

    /**
     * Refreshes the account from the server. When the server mobile equals the local one, the
     * local user takes the server's name, mobile, email and picture, and after a positive save
     * count the details screen for responseData's type opens and this screen finishes. A different
     * mobile asks the user to log in again.
     */
    private void getUserDetails() {
        showProgressDialog();
        StringRequest getUserDetails = new StringRequest(Request.Method.GET, "https://api.propertyportal.example/apis/v1/users/get_user_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("ACCOUNT_USER_DETAILS " + response);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    String response_code = rootObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {

                        JSONObject dataObject = rootObject.getJSONObject("data");

                        //Trim all the strings
                        String userName = dataObject.get("full_name").toString().trim();
                        String userMobile = dataObject.get("mobile").toString().trim();
                        String userEmail = dataObject.get("email_id").toString().trim();
                        String userProfileImg = dataObject.get("profile_pic").toString().trim();

                        if (loginUser.getMobile().equals(userMobile)) {
                            loginUser.setUserName(userName);
                            loginUser.setMobile(userMobile);
                            loginUser.setEmail(userEmail);
                            loginUser.setProfileImgURL(userProfileImg);
                            long userUpdated = dbUser.updateUser(loginUser);

                            if (userUpdated > 0) {

                                Timber.d("backtoresponseData: " + responseData);

                                // "property" in any case opens property details by propertyKey;
                                // any other type opens project details by projectKey.
                                if (responseData.get("type").toString().trim().equalsIgnoreCase("property")) {

                                    String propertyKey = responseData.get("propertyKey").toString().trim();

                                    Intent intent = new Intent(mContext, PropertyDetailsActivity.class);
                                    intent.putExtra("property_key", propertyKey);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    String propertyKey = responseData.get("projectKey").toString().trim();

                                    Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                                    intent.putExtra("project_key", propertyKey);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            //mobile number changed, ask the user to log in again
                            showLoginDialog("Your mobile number has been changed.Kindly login again");
                        }


                    } else if (response_code.equals("453")) {
                        String message = rootObject.get("response_desc").toString().trim();
                        showLoginDialog(message);
                    } else {
                        if (rootObject.has("response_desc")) {
                            String message = rootObject.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException je) {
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
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getLoginRequestHeader();
            }
        };
        getUserDetails.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(getUserDetails);
    }

    //Site visit success dialog

    public void showSuccessDialog(JSONObject jsondata) {
        // Chooses the next dialog after a saved enquiry. A skip flag of "1" goes straight to
        // thanks. Otherwise the cached bank list's data.show_bank_on_thanks_screen decides: "1"
        // opens the bank dialog, anything else thanks. The bank list requested just below arrives
        // later, so with no cache yet the value stays "0" and thanks is shown.
        String show_bank_on_thank_you = "0";


        if (loginUser != null && sessionManager.getBankListOptions() == null) {
            //Fetch the list of all the banks right away and store it in the session
            getBankList(jsondata, false);
        }

        if (sessionManager.getSkipBankDialog() != null && sessionManager.getSkipBankDialog().equalsIgnoreCase("1")) {
            //Simply skip to dialog
            showThankYouDialog(jsondata);
        } else {
            try {
                if (sessionManager.getBankListOptions() != null) {
                    String bankListOption = sessionManager.getBankListOptions();
                    JSONObject object = new JSONObject(bankListOption);
                    if (object.has("data")) {
                        JSONObject dataJson = object.getJSONObject("data");
                        if (dataJson.has("show_bank_on_thanks_screen")) {
                            show_bank_on_thank_you = dataJson.get("show_bank_on_thanks_screen").toString().trim();
                        }
                    }
                }

                if (basicValidations.sanatizeString(show_bank_on_thank_you) && show_bank_on_thank_you.equalsIgnoreCase("1")) {
                    //Show Bank loan dialog
                    showBankLoanDialog(jsondata);
                } else {
                    showThankYouDialog(jsondata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads poster name, email, mobile and siteVisitOn from the enquiry reply; a missing key
     * throws JSONException before the dialog is built, so no dialog appears.
     */
    private void showThankYouDialog(JSONObject dataJson) {
        try {

            String posterName = dataJson.get("posterName").toString().trim();
            String posterEmail = dataJson.get("posterEmail").toString().trim();
            String posterMobile = dataJson.get("posterMobile").toString().trim();
            String siteVistOn = dataJson.get("siteVisitOn").toString().trim();


            if (mContext != null) {

                final Dialog dialog = new Dialog(mContext);
                dialog.setCancelable(false);

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                dialog.setContentView(R.layout.dialog_success_user_details);

                ImageView actionIcon = dialog.findViewById(R.id.action_icon);

                TextView thanksLabel = dialog.findViewById(R.id.thanks_label);
                TextView successLabel = dialog.findViewById(R.id.success_label);

                TextView dialogName = dialog.findViewById(R.id.dialog_name);
                TextView dialogEmail = dialog.findViewById(R.id.dialog_email);
                TextView dialogMobile = dialog.findViewById(R.id.dialog_mobile);
                TextView dialogButtonOk = dialog.findViewById(R.id.dialog_button_ok);

                LinearLayout dateTimeWrapper = dialog.findViewById(R.id.date_time_wrapper);
                TextView dayDate = dialog.findViewById(R.id.day_date);
                TextView dayMonthYear = dialog.findViewById(R.id.day_month_year);
                TextView dayTime = dialog.findViewById(R.id.day_time);


                actionIcon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));
                dateTimeWrapper.setVisibility(View.VISIBLE);
                thanksLabel.setText("Thank you for your site visit");


                //Split into date part and time part
                String[] dateArr = siteVistOn.split("-");
                // siteVisitOn is expected as "<day> <month>, <year> - <time>": the "-" split gives
                // date and time, the date splits on "," into day-month and year, and day-month
                // splits on a space. The year and time pieces keep their surrounding spaces. A
                // string lacking any separator fails on an array index, which the JSONException
                // handler does not catch.
                String day_day = dateArr[0];
                dayTime.setText(dateArr[1]);

                String[] data = day_day.split(",");
                String datePart = data[0];
                String yearPart = data[1];


                String[] monthDay = datePart.split(" ");
                String date1 = monthDay[0];
                String month = monthDay[1];

                dayDate.setText(date1);
                dayMonthYear.setText(month + " " + yearPart);


                successLabel.setText(Html.fromHtml("Your enquiry has been sent successfully. <br/>You can also make the first move by calling the " + userTypeName + ".<br/>Below are the contact details."));


                boolean isPosterName = !TextUtils.isEmpty(posterName) && posterName != null;
                boolean isPosterEmail = !TextUtils.isEmpty(posterEmail) && posterEmail != null;
                boolean isPosterMobile = !TextUtils.isEmpty(posterMobile) && posterMobile != null;

                // Each contact line shows only when its value is non-empty; email also needs an
                // "@", and the mobile gets "+91- " unless it already contains "+91".
                if (isPosterName) {
                    dialogName.setVisibility(View.VISIBLE);
                    String posterNameString = basicValidations.capitalizeFirstAlpha(posterName);
                    dialogName.setText(Html.fromHtml(posterNameString));
                } else {
                    dialogName.setVisibility(View.GONE);
                }

                if (isPosterEmail) {
                    if (posterEmail.contains("@")) {
                        dialogEmail.setVisibility(View.VISIBLE);
                        dialogEmail.setText(Html.fromHtml(posterEmail));
                    } else {
                        dialogEmail.setVisibility(View.GONE);
                    }
                } else {
                    dialogEmail.setVisibility(View.GONE);
                }

                if (isPosterMobile) {
                    dialogMobile.setVisibility(View.VISIBLE);
                    if (!posterMobile.contains("+91")) {
                        dialogMobile.setText(Html.fromHtml("+91- " + posterMobile));
                    } else {
                        dialogMobile.setText(Html.fromHtml(posterMobile));
                    }
                } else {
                    dialogMobile.setVisibility(View.GONE);
                }


                // Dials the raw posterMobile re-read from the reply, without the display prefix;
                // an empty value does nothing.
                dialogMobile.setOnClickListener(v -> {

                    try {
                        String phoneNumber = dataJson.get("posterMobile").toString().trim();
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber != null) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                // When the server feedback flag is "1" and the session marks the rating prompt as
                // not yet shown ("0"), the rating dialog opens. Otherwise a "listing" caller gets
                // RESULT_CODE_SITE_VISIT with its object_details back and this screen finishes,
                // and any other caller goes through getSeekerStatsOnLogin to the details screen.
                // Both tests read the same page name.
                dialogButtonOk.setOnClickListener(v -> {
                    if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                        //show feedback dialog
                        if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                            openGooglePlayRatingDialog();
                        } else {
                            if (getIntent().getExtras().getString("page_name").equals("listing")) {
                                Intent intent = getIntent();
                                intent.putExtra("object_details", getIntent().getExtras().getString("object_details"));
                                setResult(AppConstants.RESULT_CODE_SITE_VISIT, intent);
                                finish();
                            } else {
                                getSeekerStatsOnLogin();
                            }
                        }
                    } else {
                        //Skip the feedback dialog directly
                        if (pageType.equals("listing")) {
                            Intent intent = getIntent();
                            intent.putExtra("object_details", getIntent().getExtras().getString("object_details"));
                            setResult(AppConstants.RESULT_CODE_SITE_VISIT, intent);
                            finish();
                        } else {
                            getSeekerStatsOnLogin();
                        }
                    }

                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });


                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in a field so onBankSelected can style the submit label of the bank dialog most
     * recently built.
     */
    TextView dialog_submit_bank;

    /**
     * Opens only when the cached bank list has a non-empty bank_detail array; an empty array goes
     * to thanks instead. The label asks firmly for a bank only for sale purposes with sharing "1";
     * other accepted purposes get the conditional wording.
     */
    public void showBankLoanDialog(final JSONObject posterDetailJson) {

        if (mContext != null) {

            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_show_bank_list);

            TextView dialog_skip_bank = dialog.findViewById(R.id.dialog_skip_bank);
            TextView bankDialogLabel = dialog.findViewById(R.id.bank_dialog_label);
            dialog_submit_bank = dialog.findViewById(R.id.dialog_submit_bank);

            RecyclerView recyclerView = dialog.findViewById(R.id.bank_loan_recycler_view);

            if (basicValidations.sanatizeString(propertyPurpose)) {
                if (propertyPurpose.toLowerCase().contains("sell") || propertyPurpose.toLowerCase().contains("sale")) {
                    if (filterMap.get(SHARED_DETAILS_HASH_KEY).equalsIgnoreCase("1")) {
                        bankDialogLabel.setText("Please choose your preferred bank");
                    } else {
                        bankDialogLabel.setText("If Looking for home loan,Please choose preferred bank");
                    }
                } else {
                    bankDialogLabel.setText("If Looking for home loan,Please choose preferred bank");
                }
            }


            // Skipping stores the skip flag, so later enquiries in this session go straight to
            // thanks, records the skip and then shows thanks.
            dialog_skip_bank.setOnClickListener(v -> {
                //Hide the dialog by first checking conditions
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        if (sessionManager != null) {
                            //put this session
                            sessionManager.setSkipBankDialog("1");
                        }

                        dialog.dismiss();
                    }
                }
                //then go to show thank you dialog

                trackBankSkipButtonOnContactEnquiry("sitevisit", objectType, "android_app", filterMap);
                showThankYouDialog(posterDetailJson);
            });

            // Submit starts disabled; onBankSelected enables it once a bank is checked, and the
            // click repeats the non-empty test before saving.
            dialog_submit_bank.setEnabled(false);
            dialog_submit_bank.setOnClickListener(v -> {
                //First check if array is empty or not
                if (selectedBankForHomeLoanList != null && selectedBankForHomeLoanList.size() > 0) {
                    saveBankLeads(dialog, posterDetailJson);
                }
            });

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            List<JSONObject> bankloanArrList = new ArrayList<>();

            try {
                if (sessionManager.getBankListOptions() != null) {

                    String bankListOption = sessionManager.getBankListOptions();
                    JSONObject object = new JSONObject(bankListOption);
                    JSONObject dataJson = object.getJSONObject("data");
                    Object bankDetailObj = dataJson.get("bank_detail");

                    if (bankDetailObj instanceof JSONArray) {

                        JSONArray bankDetailArr = (JSONArray) bankDetailObj;

                        if (bankDetailArr.length() > 0) {

                            dialog.show();

                            for (int i = 0; i < bankDetailArr.length(); i++) {
                                JSONObject singleBank = (JSONObject) bankDetailArr.get(i);

                                bankloanArrList.add(singleBank);
                            }

                            // The adapter receives this activity as its click interface, so each
                            // bank checkbox lands in onBankSelected; banks scroll horizontally.
                            BankLoanRecyclerAdapter bankLoanListAdapter = new BankLoanRecyclerAdapter(mContext, R.layout.recycler_item_check_bank_list, bankloanArrList, this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setAdapter(bankLoanListAdapter);
                            bankLoanListAdapter.notifyDataSetChanged();

                        } else {
                            //Bank list is empty then show thank you dialog
                            showThankYouDialog(posterDetailJson);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values reported by the bank adapter, sent as the list text under bank_id and cleared after a
     * saved lead.
     */
    List<String> selectedBankForHomeLoanList = new ArrayList<>();

    /**
     * remove takes out one matching entry, so the list follows check and uncheck pairs. The submit
     * label is enabled and coloured for one or more entries and greyed out for none.
     */
    @Override
    public void onBankSelected(String bankName, boolean isChecked) {
        if (isChecked) {
            selectedBankForHomeLoanList.add(bankName);
        } else {
            selectedBankForHomeLoanList.remove(bankName);
        }

        if (selectedBankForHomeLoanList != null && selectedBankForHomeLoanList.size() > 0) {
            dialog_submit_bank.setEnabled(true);
            dialog_submit_bank.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            dialog_submit_bank.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            dialog_submit_bank.setEnabled(false);
            dialog_submit_bank.setBackground(getResources().getDrawable(R.drawable.main_button));
            dialog_submit_bank.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }

    /**
     * Posts the logged-in user's name, email, mobile, city, chosen banks and source. send_sms is
     * "0" only for sale purposes with sharing "1"; it is "1" for other sale cases and for a
     * purpose equal to "rent", and absent otherwise. On "200" the dialog closes, the selection
     * clears and getBankList with true refreshes the cache before showing thanks.
     */
    public void saveBankLeads(final Dialog dialog, final JSONObject posterDetailJson) {
        showProgressDialog();
        StringRequest getBankListRequest = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/bank/save_bank_lead", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideProgressDialog();

                Timber.d("saveBankLeads-%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {


                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        //clear all array
                        selectedBankForHomeLoanList.clear();


                        //if success refresh the bank list
                        getBankList(posterDetailJson, true);


                    } else {
                        if (jsonObject.has("response_desc")) {
                            String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException je) {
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
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("seeker_name", loginUser.getUserName());
                params.put("seeker_email", loginUser.getEmail());
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("city_id", sessionManager.getCitySession());
                params.put("bank_id", selectedBankForHomeLoanList.toString());
                params.put("source", "android_contact");

                if (propertyPurpose.toLowerCase().contains("sell") || propertyPurpose.toLowerCase().contains("sale")) {
                    if (filterMap.get(SHARED_DETAILS_HASH_KEY).equalsIgnoreCase("1")) {
                        params.put("send_sms", "0");
                    } else {
                        params.put("send_sms", "1");
                    }
                } else if (propertyPurpose.equalsIgnoreCase("rent")) {
                    params.put("send_sms", "1");
                }


                Timber.d("save_bank_leads_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getRequestHeader();
            }
        };
        getBankListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getBankListRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(getBankListRequest);
    }

    /**
     * Fetches the bank list for the user's mobile and, on "200", stores the raw reply in the
     * session, where showSuccessDialog and showBankLoanDialog parse it later. With showThankDialog
     * true it then opens thanks for the given enquiry reply. It builds its own headers with the
     * user's token instead of the shared header helpers.
     */
    private void getBankList(final JSONObject jsonObject, final boolean showThankDialog) {
        StringRequest getBankListRequest = new StringRequest(Request.Method.POST, "https://api.propertyportal.example/apis/v1/bank/get_user_home_loan_bank_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getBankList:%s", response);

                try {
                    JSONObject responseJson = new JSONObject(response);

                    String responseCode = responseJson.get("response_code").toString().trim();

                    if (responseCode.equals("200")) {
                        //save this response into the session
                        if (sessionManager.getBankListOptions() != null) {
                            sessionManager.setBankListOptions(null);
                        }

                        //save the bank details response to the session
                        sessionManager.setBankListOptions(response);

                        //Show the thank you dialog
                        if (showThankDialog) {
                            showThankYouDialog(jsonObject);
                        }


                        Timber.d("session banks: %s", sessionManager.getBankListOptions());

                    } else {
                        if (responseJson.has("response_desc")) {
                            String responseDesc = responseJson.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException je) {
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

                Map<String, String> params = new HashMap<>();
                params.put("mobile", loginUser.getMobile());
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();

                header.put("source", "api");
                header.put("from", "hs_app");
                header.put("Referer", "com.garvivik.homeseekerpropsearch");
                if (loginUser != null) {
                    header.put("authorization", loginUser.getToken());
                }
                return header;
            }
        };
        getBankListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getBankListRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(getBankListRequest);
    }


    Dialog feedbackDialog;


    /**
     * Three exits: rate tries the store app's link and falls back to the web page when no activity
     * can open it; feedback opens FeedbackActivity; close takes the same listing-or-details route
     * as the thank-you OK button. Rate and feedback are tracked first, and all three call
     * hideFeedbackDialog. Without a context the screen just finishes.
     */
    public void openGooglePlayRatingDialog() {

        if (mContext != null) {

            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);

            TextView gotoGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView feedbackDialogIcon = feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = feedbackDialog.findViewById(R.id.goto_feedback);

            gotoGooglePlay.setOnClickListener(v -> {
                //track_firebase
                mFirebaseRateUsFeedbackButtonClickTracking();

                hideFeedbackDialog();
                //open google play link
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                }

            });

            gotoFeedback.setOnClickListener(v -> {
                //track_firebase
                mFirebaseGotoFeedbackButtonClickTracking();

                hideFeedbackDialog();
                openFeedBackForm();
            });

            feedbackDialogIcon.setOnClickListener(v -> {

                if (pageType.equals("listing")) {
                    Intent intent = getIntent();
                    intent.putExtra("object_details", getIntent().getExtras().getString("object_details"));
                    setResult(AppConstants.RESULT_CODE_SITE_VISIT, intent);
                    finish();
                } else {
                    getSeekerStatsOnLogin();
                }

                hideFeedbackDialog();

            });
            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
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
     * Sets the session flag to "1" only while the dialog is on screen; because the OK button opens
     * this prompt only while the flag is "0", it is not offered there again.
     */
    public void hideFeedbackDialog() {
        if (feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                //Remember that the feedback dialog has been shown
                sessionManager.setFeedbackDialogSession("1");
                feedbackDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker () {
        FirebaseAnalytics mFirebaseAnalytics = MyApplication.getmFirebaseAnalytics();
        mFirebaseAnalytics.setCurrentScreen(this,getString(R.string.RequestSiteVisitActivity),null);
    }

    private void mFirebaseGotoFeedbackButtonClickTracking () {
        GotoFeedBackButtonClickTracking gotoFeedBackButtonClickTracking = new GotoFeedBackButtonClickTracking(sessionManager);
        gotoFeedBackButtonClickTracking.doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking () {
        RateUsFeedBackButtonClickTracking rateUsFeedBackButtonClickTracking = new RateUsFeedBackButtonClickTracking(sessionManager);
        rateUsFeedBackButtonClickTracking.doTrack();
    }

    /**
     * deviceID changes only when the session exists, its status is "on" and a client id is stored;
     * otherwise it keeps its empty start value.
     */
    private void getDeviceIdByMongoStatus () {

        if (sessionManager != null) {
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                if (sessionManager.getSessionGoogleClientID() != null) {
                    deviceID = sessionManager.getSessionGoogleClientID();
                }
            }
        }
    }

}
