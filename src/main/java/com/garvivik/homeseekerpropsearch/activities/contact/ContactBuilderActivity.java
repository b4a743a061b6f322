/*
 * Lets a seeker send an enquiry about a property or project listing. It reads the listing from the
 * intent extras and, depending on the page, uses the embedded details, fetches them from the
 * server by key, or takes a flat advertiser payload. The form's state lives in filterMap. Text
 * watchers, the unit-type spinner, the bedroom checkboxes and the share checkbox write into it and
 * call enableSubmitButton, which enables submit and binds its click handler. A logged-in seeker's
 * submit posts the enquiry at once; anyone else verifies by OTP first, and onActivityResult saves
 * the typed name and email before posting. A successful post leads through an optional bank dialog
 * and a thank-you dialog either back to the caller with a result, or on to the contacted object's
 * details screen after refreshing stats and profile.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.flexbox.FlexboxLayout;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements BankLoanClickInterface so the bank adapter created in showBankLoanDialog can report
 * ticks back through onBankSelected. Network callbacks, dialogs and view listeners share the
 * instance fields below. The form state is therefore whatever the latest callback left there.
 * Helpers such as basicValidations, sessionManager, loginUser, userTypeName and the dialog and
 * header methods are inherited from BaseContactActivity.
 */
public class ContactBuilderActivity extends BaseContactActivity implements BankLoanClickInterface {

    private static final String TAG = ContactBuilderActivity.class.getSimpleName();
    /**
     * Set to this activity when the instance is built and used as the Context for dialogs,
     * intents, resource lookups and the request queue.
     */
    private Context mContext = ContactBuilderActivity.this;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.seeker_action_image)
    ImageView seeker_action_image;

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

    /**
     * These are not bound by ButterKnife. These three inputs and the three error labels below are
     * assigned in checkLogin when no user is logged in and the form stub is inflated. They stay
     * null for a logged-in seeker, whose details come from loginUser instead.
     */
    EditText user_name;
    EditText user_email;
    EditText user_mobile;

    TextView user_name_error;
    TextView user_email_error;
    TextView user_mobile_error;

    @BindView(R.id.user_profile_type_wrapper)
    LinearLayout user_profile_type_wrapper;

    @BindView(R.id.user_profile_type_agent_radio)
    RadioButton user_profile_type_agent_radio;

    @BindView(R.id.user_profile_type_seeker_radio)
    RadioButton user_profile_type_seeker_radio;

    @BindView(R.id.user_profile_type_radio_group)
    RadioGroup user_profile_type_radio_group;

    @BindView(R.id.wrapper_project_fields)
    LinearLayout wrapper_project_fields;

    @BindView(R.id.site_visit_date_time_wrapper)
    LinearLayout site_visit_date_time_wrapper;

    @BindView(R.id.spinner_property_type)
    Spinner spinner_property_type;

    @BindView(R.id.wrapper_bedroom_layout)
    LinearLayout wrapper_bedroom_layout;

    @BindView(R.id.bedroom_error)
    TextView bedroom_error;

    @BindView(R.id.wrapper_bed_room)
    FlexboxLayout wrapper_bed_room;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.share_details)
    CheckBox share_details;

    @BindView(R.id.submit_bottom)
    Button submit_bottom;


    /**
     * Holds the "type" value read by setFormfields or setAdvertiserFormfields. The submit rules in
     * enableSubmitButton, showPriceRange and the enquiry parameters act on "project" or
     * "property", compared without case.
     */
    String objectType = null;
    /**
     * Listing JSON parsed from the "object_details" extra. On the details page it is a wrapper
     * whose "data" object becomes responseData. On other pages it is a flat payload read with keys
     * such as "purpose", "objKey" and "bhk". getMasterUnitDetails replaces it with the full unit
     * response, and the whatsapp result in sendDetailsToServer returns its text as object_details.
     */
    JSONObject responseJson = null;
    /**
     * The listing's "data" object as read by setFormfields, enableSubmitButton,
     * sendDetailsToServer and getUserDetails. It is set from the intent on the details page or by
     * a successful fetch, and stays null in the advertiser flow, which works from responseJson
     * alone.
     */
    JSONObject responseData = null;
    /**
     * Holds the "page_name" extra. "details" selects the embedded-data flow in getIntentData.
     * "listing" makes the thank-you and feedback dialogs return a result to the caller instead of
     * opening a details screen. The value is also sent as page_name with the enquiry.
     */
    String pageType = null;

    /**
     * The single store of the form's state, read by enableSubmitButton and sent by
     * sendDetailsToServer; a null value means that field is not yet valid. initPage seeds the
     * contact, type, bedroom, share and profile-type keys. getIntentData adds "video_call" and
     * "whatsapp" only when their extras equal "1", so containsKey on those two tells the enquiry
     * kind.
     */
    HashMap<String, String> filterMap = new HashMap<>();

    /**
     * Bedroom counts chosen for the current unit type, kept as strings. Its toString form is what
     * goes into BEDROOM_HASH_KEY: ticking 2 and then 3 gives "[2, 3]", a single "0" gives "[0]",
     * and a single empty string gives "[]".
     */
    ArrayList<String> selectedBedRoomArrList = new ArrayList<>();

    /**
     * Symbol that Currency reports for INR in the default locale, placed before the price text
     * shown by the price helpers.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    /**
     * Page label passed to setupToolbar and setupAdvertiserToolbar, where it starts the screen
     * title.
     */
    final String activityType = "Contact";
    /**
     * Submit button of the most recent bank dialog. It is a field because onBankSelected, called
     * by the adapter, enables and disables it.
     */
    TextView dialog_submit_bank;
    /**
     * Bank ids ticked in the bank dialog. onBankSelected adds and removes them by value,
     * saveBankLeads sends the list's toString form, such as "[4, 9]", as bank_id, and the list is
     * cleared after a successful save.
     */
    List<String> selectedBankForHomeLoanList = new ArrayList<>();

    /**
     * Purpose and parent type of the listing, read from the intent payload. A purpose containing
     * "sell" or "sale" picks the sale wording of the share checkbox and bank dialog, and the sale
     * branch of send_sms in saveBankLeads. A parent type of "residential" makes the unit-type
     * spinners offer bedroom checkboxes.
     */
    String propertyPurpose = "";
    String parentPropertyType = "";

    /**
     * True when the intent carries "is_object_unit_details". Project enquiries send it as
     * is_unit_detail "1" or "0".
     */
    boolean isUnitDetail = false;

    /**
     * Kept so that hideFeedbackDialog can dismiss the rating dialog from that dialog's own button
     * handlers.
     */
    Dialog feedbackDialog;
    /**
     * Client id sent as device_id with the enquiry. It stays empty unless getDeviceIdByMongoStatus
     * finds the session mongo status "on" and a stored client id.
     */
    String deviceID = "";

    /**
     * Keys into filterMap, local to this screen. sendDetailsToServer maps them onto its own
     * parameter names; for example, BEDROOM_HASH_KEY becomes obj_bhk and PROP_TYPE_HASH_KEY
     * becomes obj_type_id.
     */
    static final String USER_NAME_HASH_KEY = "user_name";
    static final String USER_EMAIL_HASH_KEY = "user_email";
    static final String USER_MOBILE_HASH_KEY = "user_mobile";
    static final String PROP_TYPE_HASH_KEY = "property_type";
    static final String PROP_TYPE_NAME_HASH_KEY = "property_type_name";
    static final String BEDROOM_HASH_KEY = "bedroom";
    static final String SHARED_DETAILS_HASH_KEY = "share_details";
    static final String USER_PROFILE_TYPE = "user_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_contact);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The call order matters. initPage binds views and seeds filterMap. checkLogin then fills
        // a logged-in seeker's contact keys, so the enableSubmitButton calls made while
        // getIntentData builds the form already see them. setShareDetails follows getIntentData
        // because it reads propertyPurpose. The profile-type check may run before a fetched
        // listing arrives; that is harmless, because with loginStatus false it does not use the
        // responseData it passes.
        initMain(mContext);
        initPage();
        checkLogin();
        getIntentData();
        checkUserProfileType();
        setShareDetails();
        mFirebaseScreenTracking();
        getDeviceIdByMongoStatus();
    }


    private void initPage() {
        // Must run first, since ButterKnife.bind fills the annotated views used below. The null
        // entries mark the contact, type, bedroom and profile fields as not yet valid. Sharing
        // starts as "1", and the checkbox listener in setShareDetails overwrites it when the box
        // is toggled. setFormfields shows the project fields again when units exist.
        ButterKnife.bind(this);
        filterMap.put(USER_NAME_HASH_KEY, null);
        filterMap.put(USER_EMAIL_HASH_KEY, null);
        filterMap.put(USER_MOBILE_HASH_KEY, null);
        filterMap.put(PROP_TYPE_HASH_KEY, null);
        filterMap.put(PROP_TYPE_NAME_HASH_KEY, null);
        filterMap.put(SHARED_DETAILS_HASH_KEY, "1");
        filterMap.put(BEDROOM_HASH_KEY, null);
        filterMap.put(USER_PROFILE_TYPE, null);
        selectedBedRoomArrList.clear();
        wrapper_project_fields.setVisibility(View.GONE);
        site_visit_date_time_wrapper.setVisibility(View.GONE);
        seeker_action_image.setImageDrawable(getResources().getDrawable(R.drawable.contact_illustration));
    }

    private void checkLogin() {
        // For a logged-in user, the stored account is shown read-only. A name, email or mobile
        // rejected by sanatizeString calls finish(), which only schedules closing, so the rest of
        // this branch still runs. filterMap receives the stored values directly, so
        // enableSubmitButton treats the contact part as complete without any text watcher.
        if (loginUser != null) {

            basic_info_wrapper.setVisibility(View.VISIBLE);

            if (basicValidations.sanatizeString(loginUser.getUserName())) {
                String name = basicValidations.capitalizeFirstAlpha(loginUser.getUserName());
                seeker_name.setText(name);
            } else {
                finish();
            }
            if (basicValidations.sanatizeString(loginUser.getEmail())) {
                String email = basicValidations.capitalizeFirstAlpha(loginUser.getEmail());
                seeker_email.setText(email);
            } else {
                finish();
            }
            if (basicValidations.sanatizeString(loginUser.getMobile())) {
                String mobile = basicValidations.capitalizeFirstAlpha(loginUser.getMobile());
                // The "+91- " prefix is for display only; filterMap below gets the stored mobile
                // unchanged.
                seeker_mobile.setText("+91- " + mobile);
            } else {
                finish();
            }

            // The stub stays uninflated and hidden, so user_name, user_email and user_mobile
            // remain null on this path.
            seeker_form_stub.setVisibility(View.GONE);

            filterMap.put(USER_NAME_HASH_KEY, loginUser.getUserName());
            filterMap.put(USER_EMAIL_HASH_KEY, loginUser.getEmail());
            filterMap.put(USER_MOBILE_HASH_KEY, loginUser.getMobile());


        } else {
            basic_info_wrapper.setVisibility(View.GONE);
            // ViewStub.inflate replaces the stub with its layout and works once per stub;
            // checkLogin runs once from onCreate, so that holds. The form views are looked up
            // inside the inflated view. The watchers attached next are what fill the contact keys
            // of filterMap.
            View view = seeker_form_stub.inflate();
            user_name = view.findViewById(R.id.user_name);
            user_email = view.findViewById(R.id.user_email);
            user_mobile = view.findViewById(R.id.user_mobile);

            user_name_error = view.findViewById(R.id.user_name_error);
            user_email_error = view.findViewById(R.id.user_email_error);
            user_mobile_error = view.findViewById(R.id.user_mobile_error);

            setUserName();
            setUserEmail();
            setUserMobile();
        }
    }

    private void getIntentData() {
        // Reads the listing passed in by the caller and picks how to build the form. Without
        // "page_name", or without "object_details", the screen closes. The details page embeds the
        // full listing. Other pages pass a flat payload that either describes an advertiser
        // contact, handled locally, or carries keys used to fetch the listing. JSON errors are
        // printed and leave the screen open without a form type.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("page_name")) {
            pageType = bundle.getString("page_name");
            // Recorded before the page-type branch so that both flows carry them. Any value other
            // than "1" leaves the key absent, and the enquiry is then a plain contact.
            if (getIntent().hasExtra("video_call")) {
                String vc = bundle.getString("video_call");
                if (vc.equalsIgnoreCase("1")) {
                    filterMap.put("video_call", vc);
                }
            }
            if (getIntent().hasExtra("whatsapp")) {
                String whatsapp = bundle.getString("whatsapp");
                if (whatsapp.equalsIgnoreCase("1")) {
                    filterMap.put("whatsapp", whatsapp);
                }
            }

            // Details page: the extra wraps the listing in "data", and the purpose key is
            // "propertyPurpose" rather than the flat payload's "purpose".
            if (pageType.equals("details")) {
                if (getIntent().hasExtra("object_details")) {
                    if (bundle != null) {
                        try {
                            String objectDetails = bundle.getString("object_details");
                            responseJson = new JSONObject(objectDetails);
                            responseData = responseJson.getJSONObject("data");
                            // Purpose and parent type are stored before setFormfields, so the
                            // spinner listener it installs can test parentPropertyType.
                            propertyPurpose = responseData.get("propertyPurpose").toString().trim();
                            parentPropertyType = responseData.get("parentPropertyType").toString().trim();
                            setupToolbar(activityType, toolbar, responseData);
                            setFormfields(responseData);
                            Timber.d("timber_responseJson: " + objectDetails);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    finish();
                }
            } else {
                if (getIntent().hasExtra("object_details")) {
                    if (bundle != null) {
                        try {
                            String objectDetails = bundle.getString("object_details");
                            responseJson = new JSONObject(objectDetails);
                            // Flat payload: purpose and parent type come from top-level keys
                            // before the branch, so setShareDetails and the spinner listeners can
                            // use them whichever branch follows.
                            propertyPurpose = responseJson.get("purpose").toString().trim();
                            parentPropertyType = responseJson.get("parentPropertyType").toString().trim();
                            // Advertiser contact: the toolbar and form are built straight from
                            // responseJson. No request is made, and responseData stays null.
                            if (getIntent().hasExtra("action_contact")) {
                                setupAdvertiserToolbar(activityType, toolbar, responseJson);
                                setAdvertiserFormfields(responseJson);
                            } else {
                                if (!getIntent().hasExtra("is_object_unit_details")) {
                                    isUnitDetail = false;
                                    // Keys are tried in this order: propertyKey fetches a
                                    // property, then projectKey or, failing that, objKey fetches a
                                    // project. A key that is present but empty closes the screen.
                                    // A payload with none of the three fetches nothing, and the
                                    // form stays without a type.
                                    if (responseJson.has("propertyKey")) {
                                        String pk = responseJson.get("propertyKey").toString().trim();
                                        if(!TextUtils.isEmpty(pk)) {
                                            getMasterPropertyDetails(pk);
                                        } else
                                            finish();
                                    } else if (responseJson.has("projectKey")) {
                                        String pk = responseJson.get("projectKey").toString().trim();
                                        if(!TextUtils.isEmpty(pk)) {
                                            getMasterProjectDetails(pk);
                                        } else
                                            finish();
                                    } else if (responseJson.has("objKey")) {
                                        String ok = responseJson.get("objKey").toString().trim();
                                        if(!TextUtils.isEmpty(ok)) {
                                            getMasterProjectDetails(ok);
                                        } else
                                            finish();
                                    }
                                } else {
                                    // Unit detail: projectKey, unitTypeIDs and unitBedRooms must
                                    // all be present, otherwise JSONObject.get throws and the
                                    // catch below prints it. Of the three, only an empty project
                                    // key closes the screen.
                                    isUnitDetail = true;
                                    String unitProjkey = responseJson.get("projectKey").toString().trim();
                                    String unitTypeId = responseJson.get("unitTypeIDs").toString().trim();
                                    String unitBedRoom = responseJson.get("unitBedRooms").toString().trim();
                                    if(!TextUtils.isEmpty(unitProjkey)) {
                                        getMasterUnitDetails(unitProjkey, unitBedRoom, unitTypeId);
                                    } else
                                        finish();
                                }
                            }
                            Timber.d("responseJson: " + objectDetails);
                        } catch (JSONException e) {
                            e.printStackTrace();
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
     * Fetches a project by key and builds the toolbar and form from its "data". The response is
     * parsed into a local responseJson that shadows the field, so the field keeps the intent
     * payload. Code "200" is success; "453" opens the login dialog with the server text; other
     * codes show "response_desc" when present. Unparsable JSON and transport errors also end in
     * error dialogs, after the progress dialog is hidden.
     */
    public void getMasterProjectDetails(String projectKey) {
        showProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/projects/get_project_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("CB_PROJECT DETAILS RESPONSE" + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    final String response_code = responseJson.get("response_code").toString().trim();
                    // Only the string "200" counts as success. The code goes through toString, so
                    // a numeric and a string code compare alike.
                    if (response_code.equals("200")) {
                        responseData = responseJson.getJSONObject("data");
                        setupToolbar(activityType, toolbar, responseData);
                        setFormfields(responseData);

                    } else if (response_code.equals("453")) {
                        final String response_desc = responseJson.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else {
                        if (responseJson.has("response_desc")) {
                            final String response_desc = responseJson.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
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
                params.put("project_key", projectKey);
                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // Caching is off, so every screen open posts a fresh request. getParams and getHeaders
        // supply the key and the shared request headers when Volley builds the request.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Same flow as getMasterProjectDetails, posting property_key and filling responseData from the
     * property's "data".
     */
    public void getMasterPropertyDetails(String propertyKey) {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/properties/get_properties_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("PROPERTY DETAILS RESPONSE" + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    final String response_code = responseJson.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        responseData = responseJson.getJSONObject("data");
                        setupToolbar(activityType, toolbar, responseData);
                        setFormfields(responseData);

                    } else if (response_code.equals("453")) {
                        final String response_desc = responseJson.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else {
                        if (responseJson.has("response_desc")) {
                            final String response_desc = responseJson.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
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
                params.put("property_key", propertyKey);
                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;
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
     * Fetches one unit type of a project, identified by project key, bedroom value and property
     * type id taken from the intent payload. Unlike the two fetches above, it shows no progress
     * dialog. On success it stores the whole response in the responseJson field before taking its
     * "data" as responseData.
     */
    public void getMasterUnitDetails(String unitProjectKey, String unitBedRoom, String unitPropertyTypeID) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/projects/get_unit_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("Unit_details_response_CFORM" + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    final String response_code = responseJson.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        ContactBuilderActivity.this.responseJson = new JSONObject(response);
                        responseData = ContactBuilderActivity.this.responseJson.getJSONObject("data");
                        setupToolbar(activityType, toolbar, responseData);
                        setFormfields(responseData);

                    } else if (response_code.equals("453")) {
                        final String response_desc = responseJson.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else {
                        if (responseJson.has("response_desc")) {
                            final String response_desc = responseJson.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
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
                Map<String, String> params = new HashMap<>();
                params.put("project_key", unitProjectKey);
                params.put("bedroom", unitBedRoom);
                params.put("property_type_id", unitPropertyTypeID);
                Timber.d("Unit_details_param" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        request.setShouldCache(false);
        // 10000 ms initial timeout, one retry, backoff multiplier 1.0. Volley adds timeout times
        // multiplier on a retry, so the second attempt waits 20000 ms, and a request can take
        // about 30 seconds before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Keeps USER_NAME_HASH_KEY in step with the name field on each text change. Text rejected by
     * sanatizeString clears the key, hides the error and drops focus. Accepted text is stored
     * trimmed when isValidUserName agrees; otherwise the key is cleared and the message is shown.
     * Each branch ends with enableSubmitButton, so the submit button follows the field.
     */
    private void setUserName() {
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String user_name_entered = String.valueOf(s).trim();
                // Computed before the sanatizeString test, but used only inside its accepting
                // branch.
                boolean user_name_status = basicValidations.isValidUserName(user_name_entered);
                if (basicValidations.sanatizeString(user_name_entered)) {
                    if (user_name_status) {
                        user_name_error.setVisibility(View.INVISIBLE);
                        user_name_error.setText(" ");
                        filterMap.put(USER_NAME_HASH_KEY, user_name_entered);
                        enableSubmitButton();
                    } else {
                        filterMap.put(USER_NAME_HASH_KEY, null);
                        user_name_error.setVisibility(View.VISIBLE);
                        Timber.d("user_name_error: %s", user_name_status);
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
     * Same three-way handling as setUserName, for the email field and isValidEmail. The stored
     * value is the trimmed text.
     */
    private void setUserEmail() {
        user_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String user_email_entered = String.valueOf(s).trim();
                boolean user_email_status = basicValidations.isValidEmail(user_email_entered);
                if (basicValidations.sanatizeString(user_email_entered)) {
                    if (user_email_status) {
                        user_email_error.setVisibility(View.INVISIBLE);
                        user_email_error.setText(" ");
                        filterMap.put(USER_EMAIL_HASH_KEY, user_email_entered);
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
     * Mobile counterpart of setUserName. The text is taken untrimmed. The flags from
     * isValidMobileNumber are tested in a fixed order, empty first, then digit count, then
     * pattern, so a value failing both count and pattern shows the count message. Error labels are
     * hidden with GONE here, which collapses their space, while the name and email labels use
     * INVISIBLE.
     */
    private void setUserMobile() {
        user_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String user_mobile_entered = String.valueOf(s);
                HashMap<String, Boolean> validation_status = basicValidations.isValidMobileNumber(user_mobile_entered);
                if (!validation_status.get("mobile_empty_error")) {
                    if (!validation_status.get("mobile_count_error")) {
                        if (!validation_status.get("mobile_pattern_error")) {
                            user_mobile_error.setVisibility(View.GONE);
                            user_mobile_error.setText(" ");
                            // This raw text is what the OTP request and the enquiry send as the
                            // mobile.
                            filterMap.put(USER_MOBILE_HASH_KEY, user_mobile_entered);
                            enableSubmitButton();
                        } else {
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
     * Sets objectType from "type" and builds the part of the form that depends on it. A "type" key
     * that is absent throws to the caller. Projects get a unit-type spinner only when
     * "units_availability" is a non-empty array; otherwise the type and bedroom are sent empty and
     * the contact fields alone enable the submit button. Properties need only the contact fields.
     */
    private void setFormfields(JSONObject responseData) throws JSONException {
        objectType = responseData.get("type").toString().trim();
        if (basicValidations.sanatizeString(objectType)) {
            if (objectType.equalsIgnoreCase("project")) {
                // Without units there is no type or bedroom to choose, so both are sent empty. The
                // type spinner replaces them when units are listed.
                filterMap.put(PROP_TYPE_HASH_KEY, "");
                filterMap.put(BEDROOM_HASH_KEY, "[]");
                enableSubmitButton();
                if (responseData.get("units_availability") instanceof JSONArray) {
                    JSONArray units_availability_data = responseData.getJSONArray("units_availability");
                    if (units_availability_data != null && units_availability_data.length() > 0) {
                        wrapper_project_fields.setVisibility(View.VISIBLE);
                        // A LinkedHashMap keeps the units in server order, so the spinner labels,
                        // the key array built from them and the units_availability array indexed
                        // by the listener are read in the same order.
                        HashMap<String, String> unitTypes = new LinkedHashMap<>();
                        for (int i = 0; i < units_availability_data.length(); i++) {
                            JSONObject jObjectAvail = (JSONObject) units_availability_data.get(i);
                            String unitID = jObjectAvail.get("propertyUnitTypeIDs").toString().trim();
                            String unitName = jObjectAvail.get("propertyUnitTypeNames").toString().trim();
                            unitTypes.put(unitID, basicValidations.capitalizeFirstAlpha(unitName));
                        }
                        setPropertyType(unitTypes, units_availability_data);
                    } else {
                        // An empty units array keeps the project fields hidden, and the empty type
                        // and bedroom set above stand.
                        wrapper_project_fields.setVisibility(View.GONE);
                    }
                }
            } else if (objectType.equalsIgnoreCase("property")) {
                String propertyName = responseData.get("propertyName").toString().trim();
                toolbar.setSubtitle(propertyName);
                enableSubmitButton();
            }
        } else {
            showErrorDialog("Something went wrong.Please try again");
            Timber.d("No property type defined");
        }
    }

    /**
     * Fills the unit-type spinner and reacts to selection. keySet and values of the same map are
     * copied into two arrays in matching order, so one spinner position picks both the type id and
     * its label. The keys land in an Object[], hence the String cast below. A Spinner usually
     * reports its first item once laid out, which applies the first unit type without a tap.
     */
    private void setPropertyType(HashMap<String, String> unitTypes, JSONArray responseData) {
        Object[] unitAvailKey = unitTypes.keySet().toArray(new String[0]);
        String[] unitAvailValue = unitTypes.values().toArray(new String[0]);
        List<String> spinnerValues = new ArrayList<>(Arrays.asList(unitAvailValue));

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(this, R.layout.layout_custom_spinner, spinnerValues);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_property_type.setAdapter(spinnerArrayAdapter);
        spinner_property_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A new unit type discards the previous bedroom choice by resetting the price
                // text, bedroom key and list, so submit stays off until a bedroom value is set
                // again. Residential units with a bedroom list get checkboxes. Residential units
                // without one count as "[0]". Other parent types get "[]" from a single empty
                // string and skip the picker.
                price.setText("");
                filterMap.put(PROP_TYPE_HASH_KEY, (String) unitAvailKey[position]);
                filterMap.put(PROP_TYPE_NAME_HASH_KEY, unitAvailValue[position]);
                filterMap.put(BEDROOM_HASH_KEY, null);
                selectedBedRoomArrList.clear();
                if (basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                    try {
                        JSONObject responseData_unit = (JSONObject) responseData.get(position);
                        String unitBedRooms = responseData_unit.get("propertyUnitBedRooms").toString().trim();
                        if (basicValidations.sanatizeString(unitBedRooms)) {
                            wrapper_bedroom_layout.setVisibility(View.VISIBLE);
                            setBedRooms(responseData_unit, responseData);
                        } else {
                            wrapper_bedroom_layout.setVisibility(View.GONE);
                            selectedBedRoomArrList.add("0");
                            filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            enableSubmitButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    wrapper_bedroom_layout.setVisibility(View.GONE);
                    selectedBedRoomArrList.add("");
                    filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                }

                enableSubmitButton();
                Timber.d("filter map: " + filterMap);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Applies the first unit type as if it were chosen, reading element 0 of the units
                // array. Unlike onItemSelected, it does not clear selectedBedRoomArrList or the
                // bedroom key first.
                price.setText("");
                filterMap.put(PROP_TYPE_HASH_KEY, (String) unitAvailKey[0]);
                filterMap.put(PROP_TYPE_NAME_HASH_KEY, unitAvailValue[0]);
                if (basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                    try {
                        JSONObject responseData_unit = (JSONObject) responseData.get(0);
                        String unitBedRooms = responseData_unit.get("propertyUnitBedRooms").toString().trim();
                        if (basicValidations.sanatizeString(unitBedRooms)) {
                            wrapper_bedroom_layout.setVisibility(View.VISIBLE);
                            setBedRooms(responseData_unit, responseData);
                        } else {
                            wrapper_bedroom_layout.setVisibility(View.GONE);
                            selectedBedRoomArrList.add("0");
                            filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            enableSubmitButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    wrapper_bedroom_layout.setVisibility(View.GONE);
                    selectedBedRoomArrList.add("");
                    filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                }
            }
        });
    }

    /**
     * Rebuilds the bedroom checkboxes for one unit from its comma-separated
     * "propertyUnitBedRooms"; for example, "2, 3" yields boxes 2 and 3 after trimming. The old
     * boxes are removed first, so switching unit type replaces rather than appends them. Each
     * box's view id is its parsed count, so an entry that is not an integer throws
     * NumberFormatException. The id is later turned back into the string kept in the selection
     * list.
     */
    private void setBedRooms(JSONObject responseData, JSONArray unitAvailabilityArr) {
        wrapper_bed_room.removeAllViews();
        String ubd = null;
        String utID = "";
        try {
            ubd = responseData.get("propertyUnitBedRooms").toString().trim();
            utID = responseData.get("propertyUnitTypeIDs").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final LayoutInflater inflater = getLayoutInflater();
        View inflatedView;

        String[] bedRoomCountsArr = ubd.split(",");
        if (bedRoomCountsArr.length > 0) {
            for (int i = 0; i < bedRoomCountsArr.length; i++) {
                inflatedView = inflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_bed_room, false);
                final CheckBox bedRoomCheckbox = inflatedView.findViewById(R.id.custom_filter_checkbox);
                String bedRoomCount = bedRoomCountsArr[i].trim();
                if (utID.equalsIgnoreCase("63")) {
                    bedRoomCheckbox.setText(bedRoomCount + " RK");
                } else {
                    bedRoomCheckbox.setText(bedRoomCount + " BHK");
                }
                bedRoomCheckbox.setId(Integer.parseInt(bedRoomCount));

                bedRoomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Ticking adds the count and shows this unit's price. Unticking removes
                        // the same string by value, and the last untick hides the price and shows
                        // the bedroom prompt. The key then holds the list text or null: with 2 and
                        // 3 ticked, unticking 2 gives "[3]", and with none ticked
                        // enableSubmitButton turns submit off for projects.
                        int id = bedRoomCheckbox.getId();
                        if (b) {
                            price.setVisibility(View.VISIBLE);
                            selectedBedRoomArrList.add(String.valueOf(id));
                            bedroom_error.setVisibility(View.GONE);
                            bedroom_error.setText(" ");
                            // responseData here is the unit object passed in, so showPriceRange
                            // reads that unit's own price fields.
                            showPriceRange(responseData);
                        } else {
                            selectedBedRoomArrList.remove(String.valueOf(id));
                            if (selectedBedRoomArrList.isEmpty()) {
                                price.setVisibility(View.GONE);
                                bedroom_error.setVisibility(View.VISIBLE);
                                bedroom_error.setText("*Please select your preferred BHK type");
                            }
                        }
                        if (selectedBedRoomArrList.size() > 0) {
                            filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                        } else {
                            filterMap.put(BEDROOM_HASH_KEY, null);
                        }
                        enableSubmitButton();
                        Timber.d("bedroom_filterMap:" + filterMap);
                    }
                });
                wrapper_bed_room.addView(bedRoomCheckbox);
            }
        }
    }

    /**
     * Writes the price line. Projects show "Price: " with rupeeSymbol and propertyUnitPriceRange;
     * other types show rupeeSymbol and formattedPrice. A priceOnReq equal to "yes", in any case,
     * shows "Price on Request" instead. When priceOnReq is absent or rejected by sanatizeString,
     * the price is shown. A missing price key throws, and the text stays empty because it was
     * cleared first.
     */
    private void showPriceRange(JSONObject responseData) {
        price.setText("");
        if (basicValidations.sanatizeString(objectType) && objectType.equalsIgnoreCase("project")) {
            try {
                String priceRange = responseData.get("propertyUnitPriceRange").toString().trim();
                String onReq = null;
                if (responseData.has("priceOnReq")) {
                    onReq = responseData.get("priceOnReq").toString().trim();
                }
                if (basicValidations.sanatizeString(onReq)) {
                    if (onReq.equalsIgnoreCase("yes")) {
                        price.setText("Price on Request");
                    } else {
                        price.setText("Price: " + rupeeSymbol + " " + priceRange);
                    }
                } else {
                    price.setText("Price: " + rupeeSymbol + " " + priceRange);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String formattedPrice = responseData.get("formattedPrice").toString().trim();
                String onReq = null;
                if (responseData.has("priceOnReq")) {
                    onReq = responseData.get("priceOnReq").toString().trim();
                }
                if (basicValidations.sanatizeString(onReq)) {
                    if (onReq.equalsIgnoreCase("yes")) {
                        price.setText("Price on Request");
                    } else {
                        price.setText(rupeeSymbol + " " + formattedPrice);
                    }
                } else {
                    price.setText(rupeeSymbol + " " + formattedPrice);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Chooses the share checkbox wording and keeps SHARED_DETAILS_HASH_KEY in step with the box. A
     * purpose containing "sell" or "sale" in any case gets the sale label. Other purposes accepted
     * by sanatizeString get the rent label. A rejected purpose leaves the layout text. The
     * listener stores "1" or "0" and reruns enableSubmitButton.
     */
    private void setShareDetails() {
        if (basicValidations.sanatizeString(propertyPurpose)) {
            if (propertyPurpose.toLowerCase().contains("sell") || propertyPurpose.toLowerCase().contains("sale")) {
                share_details.setText(mContext.getResources().getString(R.string.home_loan_checkbox_label_sell));
            } else {
                share_details.setText(mContext.getResources().getString(R.string.home_loan_checkbox_label_rent));
            }
        }
        share_details.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    filterMap.put(SHARED_DETAILS_HASH_KEY, "1");
                } else {
                    filterMap.put(SHARED_DETAILS_HASH_KEY, "0");
                }
                enableSubmitButton();
            }
        });
        Timber.d("share_filterMap:" + filterMap);
    }

    /**
     * Advertiser counterpart of setupToolbar, reading the flat payload. Both object types take the
     * subtitle from "objName" and set the inherited userTypeName, which the thank-you dialogs
     * later quote. The title joins the page label and userTypeName; for example, "Contact" and
     * "Builder" give "Contact Builder". An empty userTypeName falls back to "Contact Advertiser".
     * Without a "type" key no title or subtitle is set, but the back arrow is still wired.
     */
    public void setupAdvertiserToolbar(String activityPageName, Toolbar toolbar, JSONObject responseData) throws JSONException {
        //Setting the toolbar for the application
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (responseData.has("type")) {
            String type = responseData.get("type").toString().trim();
            if (type.equalsIgnoreCase("project")) {
                String projectName = responseData.get("objName").toString().trim();
                userTypeName = responseData.get("userTypeName").toString().trim();
                toolbar.setSubtitle(basicValidations.capitalizeFirstAlpha(projectName));
            } else if (type.equalsIgnoreCase("property")) {
                String propertyName = responseData.get("objName").toString().trim();
                userTypeName = responseData.get("userTypeName").toString().trim();
                toolbar.setSubtitle(basicValidations.capitalizeFirstAlpha(propertyName));
            }

            if (basicValidations.sanatizeString(userTypeName)) {
                getSupportActionBar().setTitle(activityPageName + " " + userTypeName);
            } else {
                getSupportActionBar().setTitle("Contact Advertiser");
            }
        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Advertiser counterpart of setFormfields. A project gets a one-entry spinner keyed by
     * "objTypeId" and labelled with "propertyUnitTypeNames". Unlike setFormfields, no empty
     * bedroom value is seeded, so submit waits for the spinner listener to set one. A property
     * needs only the contact fields and takes its subtitle from "objName".
     */
    private void setAdvertiserFormfields(JSONObject responseData) throws JSONException {
        objectType = responseData.get("type").toString().trim();
        if (basicValidations.sanatizeString(objectType)) {
            if (objectType.equalsIgnoreCase("project")) {
                wrapper_project_fields.setVisibility(View.VISIBLE);
                HashMap<String, String> unitTypes = new HashMap<>();
                String projectName = responseData.get("propertyUnitTypeNames").toString().trim();
                unitTypes.put(responseData.get("objTypeId").toString().trim(), basicValidations.capitalizeFirstAlpha(projectName));
                setAdvertiserPropertyType(unitTypes, responseData);
            } else if (objectType.equalsIgnoreCase("property")) {
                String propertyName = responseData.get("objName").toString().trim();
                toolbar.setSubtitle(propertyName);
                enableSubmitButton();
            }
        } else {
            showErrorDialog("Something went wrong.Please try again");
            Timber.d("No property type defined");
        }
    }

    /**
     * Same selection handling as setPropertyType with three differences. The bedroom list comes
     * from the payload's flat "unitsAvailable" string rather than a per-unit object. The type name
     * key is not stored. onNothingSelected does nothing.
     */
    private void setAdvertiserPropertyType(HashMap<String, String> unitTypes, final JSONObject responseData) {
        Object[] unitAvailKey = unitTypes.keySet().toArray(new String[0]);
        String[] unitAvailValue = unitTypes.values().toArray(new String[0]);
        List<String> spinnerValues = new ArrayList<>(Arrays.asList(unitAvailValue));

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerValues);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_property_type.setAdapter(spinnerArrayAdapter);
        spinner_property_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                price.setText("");
                filterMap.put(PROP_TYPE_HASH_KEY, (String) unitAvailKey[position]);
                filterMap.put(BEDROOM_HASH_KEY, null);
                selectedBedRoomArrList.clear();
                if (basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                    try {
                        String unitsAvailable = responseData.get("unitsAvailable").toString().trim();
                        if (basicValidations.sanatizeString(unitsAvailable)) {
                            wrapper_bedroom_layout.setVisibility(View.VISIBLE);
                            setAdvertiserBedRooms(unitsAvailable, responseData);
                        } else {
                            wrapper_bedroom_layout.setVisibility(View.GONE);
                            selectedBedRoomArrList.add("0");
                            filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            enableSubmitButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    wrapper_bedroom_layout.setVisibility(View.GONE);
                    selectedBedRoomArrList.add("");
                    filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                }

                enableSubmitButton();
                Timber.d("filter map: " + filterMap);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds bedroom checkboxes from the comma-separated unitsAvailable string, labelling every
     * box "BHK" and using the parsed count as the view id. Ticks and unticks update
     * selectedBedRoomArrList and BEDROOM_HASH_KEY as in setBedRooms, with the price coming from
     * the payload through showAdvertiserPriceRange.
     */
    private void setAdvertiserBedRooms(String unitsAvailable, final JSONObject responseData) {
        wrapper_bed_room.removeAllViews();

        final LayoutInflater inflater = getLayoutInflater();
        View inflatedView;

        String[] bedRoomCountsArr = unitsAvailable.split(",");

        for (int i = 0; i < bedRoomCountsArr.length; i++) {
            inflatedView = inflater.inflate(R.layout.inflate_layout_filter_checkbox, wrapper_bed_room, false);
            final CheckBox bedRoomCheckbox = inflatedView.findViewById(R.id.custom_filter_checkbox);
            final String bedRoomCount = bedRoomCountsArr[i];
            bedRoomCheckbox.setText(bedRoomCount + " BHK");
            bedRoomCheckbox.setId(Integer.parseInt(bedRoomCount));

            bedRoomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int id = bedRoomCheckbox.getId();
                    if (b) {
                        price.setVisibility(View.VISIBLE);
                        selectedBedRoomArrList.add(String.valueOf(id));
                        bedroom_error.setVisibility(View.GONE);
                        bedroom_error.setText(" ");
                        showAdvertiserPriceRange(responseData);
                    } else {
                        selectedBedRoomArrList.remove(String.valueOf(id));
                        if (selectedBedRoomArrList.isEmpty()) {
                            price.setVisibility(View.GONE);
                            bedroom_error.setVisibility(View.VISIBLE);
                            bedroom_error.setText("*Please select your preferred BHK type");
                        }
                    }
                    if (selectedBedRoomArrList.size() > 0) {
                        filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                    } else {
                        filterMap.put(BEDROOM_HASH_KEY, null);
                    }
                    enableSubmitButton();
                    Timber.d("bedroom_filterMap:" + filterMap);
                }
            });
            wrapper_bed_room.addView(bedRoomCheckbox);
        }

    }

    /**
     * Shows the payload's "formattedPrice" as HTML. Text containing "price on request", in any
     * case, is shown as it is. Anything else is wrapped in bold tags after rupeeSymbol; for
     * example, "45 Lac" becomes "<b>" + rupeeSymbol + " 45 Lac</b>". An empty or rejected value
     * hides the price line.
     */
    private void showAdvertiserPriceRange(JSONObject responseData) {
        price.setText("");
        try {
            String formattedPrice = responseData.get("formattedPrice").toString().trim();
            if (basicValidations.sanatizeString(formattedPrice)) {
                String onReq = formattedPrice.toLowerCase();
                price.setVisibility(View.VISIBLE);
                if (onReq.contains("price on request")) {
                    price.setText(Html.fromHtml(formattedPrice));
                } else {
                    String priceStr = "<b>" + rupeeSymbol + " " + formattedPrice + "</b>";
                    price.setText(Html.fromHtml(priceStr));
                }

            } else {
                price.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the form can be submitted and, when it can, binds the submit handler through
     * setupSubmitAction, so no handler exists before the form first becomes valid. The two halves
     * differ only for properties: the normal flow reads the type and bedroom from responseData,
     * the advertiser flow from responseJson. A disabled button keeps its earlier handler, but a
     * disabled view does not dispatch clicks.
     */
    private void enableSubmitButton() {
        if (!getIntent().hasExtra("action_contact")) {
            if (basicValidations.sanatizeString(objectType) && objectType.equalsIgnoreCase("project")) {
                // Projects need a bedroom value as well as the contact details. With units,
                // BEDROOM_HASH_KEY only becomes non-null once a unit type is chosen. For residential
                // units that have a bedroom list, at least one BHK box must also be ticked.
                if (filterMap.get(USER_NAME_HASH_KEY) != null &&
                        filterMap.get(USER_EMAIL_HASH_KEY) != null &&
                        filterMap.get(USER_MOBILE_HASH_KEY) != null &&
                        filterMap.get(BEDROOM_HASH_KEY) != null) {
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
                if (filterMap.get(USER_NAME_HASH_KEY) != null &&
                        filterMap.get(USER_EMAIL_HASH_KEY) != null &&
                        filterMap.get(USER_MOBILE_HASH_KEY) != null) {
                    // While a fetched property is still loading, responseData is null and submit
                    // stays off. setFormfields calls back here once the details arrive.
                    if (responseData != null) {
                        try {
                            // For a property, the type and bedroom are copied from the listing on
                            // each call, not chosen by the seeker. A "residential_plot" type key
                            // gives "[0]", a usable "bedroom" such as "3" gives "[3]", and an
                            // empty one gives "[]". An empty type key leaves the bedroom key as it
                            // was.
                            String ptID = responseData.get("propertyTypeID").toString().trim();
                            filterMap.put(PROP_TYPE_HASH_KEY, ptID);
                            String ptKey = responseData.get("propertyTypeKey").toString().trim();
                            selectedBedRoomArrList.clear();
                            if (basicValidations.sanatizeString(ptKey)) {
                                if (!ptKey.equalsIgnoreCase("residential_plot")) {
                                    String bhk = responseData.get("bedroom").toString().trim();
                                    if (basicValidations.sanatizeString(bhk)) {
                                        selectedBedRoomArrList.add(bhk);
                                    } else {
                                        selectedBedRoomArrList.add("");
                                    }

                                    filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                                } else {
                                    selectedBedRoomArrList.add("0");
                                    filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                                }
                            }
                            submit_bottom.setEnabled(true);
                            submit_bottom.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                            submit_bottom.setTextColor(getResources().getColor(R.color.colorWhite));
                            Timber.d("enableSubmitButton: " + filterMap);
                            setupSubmitAction(filterMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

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
        } else {
            // Advertiser projects follow the same rule as the normal flow: the contact fields plus
            // a bedroom value set by the spinner or checkboxes.
            if (basicValidations.sanatizeString(objectType) && objectType.equalsIgnoreCase("project")) {
                if (filterMap.get(USER_NAME_HASH_KEY) != null &&
                        filterMap.get(USER_EMAIL_HASH_KEY) != null &&
                        filterMap.get(USER_MOBILE_HASH_KEY) != null &&
                        filterMap.get(BEDROOM_HASH_KEY) != null) {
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
                if (filterMap.get(USER_NAME_HASH_KEY) != null &&
                        filterMap.get(USER_EMAIL_HASH_KEY) != null &&
                        filterMap.get(USER_MOBILE_HASH_KEY) != null) {
                    if (responseJson != null) {
                        try {
                            // Advertiser property: the type id comes from "objTypeId". When
                            // "propertyUnitTypeNames" does not contain "residential", the
                            // payload's "bhk" is sent as a one-item list; otherwise "[0]" is sent.
                            String ptID = responseJson.get("objTypeId").toString().trim();
                            filterMap.put(PROP_TYPE_HASH_KEY, ptID);
                            String ptKey = responseJson.get("propertyUnitTypeNames").toString().trim();
                            selectedBedRoomArrList.clear();
                            if (!ptKey.toLowerCase().contains("residential")) {
                                String bhk = responseJson.get("bhk").toString().trim();
                                selectedBedRoomArrList.add(bhk);
                                filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            } else {
                                selectedBedRoomArrList.add("0");
                                filterMap.put(BEDROOM_HASH_KEY, selectedBedRoomArrList.toString());
                            }
                            submit_bottom.setEnabled(true);
                            submit_bottom.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                            submit_bottom.setTextColor(getResources().getColor(R.color.colorWhite));
                            Timber.d("enableSubmitButton: " + filterMap);
                            setupSubmitAction(filterMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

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
    }

    /**
     * Replaces the submit click handler. The map passed in is the filterMap field itself, so the
     * handler sees edits made after binding. A logged-in seeker posts at once, preceded by
     * updateUserTypeMarked when the session profile-options flag is "0" and a profile type is set.
     * The two requests are queued back to back, and the enquiry does not wait for the update.
     * Anyone else goes through OTP first.
     */
    private void setupSubmitAction(HashMap<String, String> filterMap) {
        submit_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("On submit click: " + filterMap);
                if (loginUser != null) {
                    if (sessionManager != null && sessionManager.getSessionShowUserProfileOptions().equalsIgnoreCase("0")) {
                        if (filterMap.get(USER_PROFILE_TYPE) != null) {
                            updateUserTypeMarked(filterMap, responseData);
                        }
                    }
                    sendDetailsToServer(filterMap, responseData);
                } else {
                    requestForOTP(filterMap);
                }
            }
        });
    }

    /**
     * Asks the server to send an OTP to the entered mobile. On code "200", VerifyOTPActivity
     * starts for a result, with this class as "from_activity" and the mobile as "extra_mobile".
     * onActivityResult continues the flow under REQUEST_CODE_CONTACT_BUILDER_VERIFY_MOBILE. Other
     * codes, bad JSON and transport errors show an error dialog.
     */
    private void requestForOTP(HashMap<String, String> filterMap) {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/auth/send_login_otp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("response: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        Intent verifyIntent = new Intent(mContext, VerifyOTPActivity.class);
                        verifyIntent.putExtra("from_activity", ContactBuilderActivity.class);
                        verifyIntent.putExtra("extra_mobile", filterMap.get(USER_MOBILE_HASH_KEY));
                        startActivityForResult(verifyIntent, AppConstants.REQUEST_CODE_CONTACT_BUILDER_VERIFY_MOBILE);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            final String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding,please try again");
                        }
                    }

                } catch (JSONException js) {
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
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Resumes the enquiry after OTP verification. The flow continues only for a RESULT_OK reply to
     * this request code whose "mobile_verify_status" is "success". A missing loginUser is loaded
     * from the session, and the name and email typed in the form replace the stored ones and are
     * saved. An update count above zero lets the flow go on; otherwise an error is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER_VERIFY_MOBILE && resultCode == Activity.RESULT_OK) {
            String otpStatus = data.getStringExtra("mobile_verify_status");
            if (otpStatus.equals("success")) {

                if (loginUser == null) {
                    loginUser = sessionManager.getLoggedInUserById();
                }
                loginUser.setUserName(filterMap.get(USER_NAME_HASH_KEY));
                loginUser.setEmail(filterMap.get(USER_EMAIL_HASH_KEY));
                long update = dbUser.updateUser(loginUser);
                Timber.d("loginUserAfterOTPVerify: "+loginUser);
                if (update > 0) {
                    // With the session profile-options flag at "0", the profile check runs with
                    // loginStatus true and decides whether to post or to ask for a profile type
                    // first. Otherwise the enquiry is posted directly.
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

    /**
     * Posts the enquiry and picks the follow-up from the enquiry kind recorded in filterMap. A
     * video call is tracked and shows the video success dialog. For a whatsapp enquiry where
     * isWhatsAppInstalled reports true, the screen returns RESULT_CODE_CONTACT_WHATSAPP with the
     * poster's mobile, reusing the launch intent so its extras travel along. Otherwise the enquiry
     * is tracked as contact_whatsapp or contact_action and then goes through showSuccessDialog
     * with the response "data".
     */
    private void sendDetailsToServer(HashMap<String, String> filterMap, JSONObject responseData) {
        showProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/enquiry/save_enquiry", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("save_enquiry_response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject resopnseObj = jsonObject.getJSONObject("data");
                        String userMobile = resopnseObj.get("posterMobile").toString().trim();
                        // video_call is checked before whatsapp, so an enquiry flagged both ways
                        // is handled as a video call.
                        if (filterMap.containsKey("video_call")) {
                            sendSeekerActionDetails("video_contact_action", objectType, "android_app", filterMap);
                            showVideoCallSuccessDialog(resopnseObj);
                        } else if (filterMap.containsKey("whatsapp")) {
                            if (isWhatsAppInstalled(mContext)) {
                                Intent intent = getIntent();
                                intent.putExtra("userMobile", userMobile);
                                intent.putExtra("object_details", responseJson.toString());
                                setResult(AppConstants.RESULT_CODE_CONTACT_WHATSAPP, intent);
                                finish();
                            } else {
                                sendSeekerActionDetails("contact_whatsapp", objectType, "android_app", filterMap);
                                showSuccessDialog(resopnseObj);
                            }
                        } else {
                            sendSeekerActionDetails("contact_action", objectType, "android_app", filterMap);
                            showSuccessDialog(resopnseObj);
                        }

                    } else {
                        if (jsonObject.has("response_desc")) {
                            final String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            // Volley calls getParams when it builds the request body, so these values are read at
            // send time. The normal flow takes the key from responseData ("projectKey" or
            // "propertyKey"); the advertiser flow takes "objKey" from responseJson. The key is
            // read first, so a missing key leaves the map empty. video_call is sent only by the
            // normal project branch, and is_unit_detail only for projects.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (!getIntent().hasExtra("action_contact")) {
                    if (objectType.equalsIgnoreCase("project")) {
                        try {
                            String projectKey = responseData.get("projectKey").toString().trim();
                            String seekerName = filterMap.get(USER_NAME_HASH_KEY);
                            String seekerEmail = filterMap.get(USER_EMAIL_HASH_KEY);
                            String seekerMobile = filterMap.get(USER_MOBILE_HASH_KEY);
                            params.put("object", "Project");
                            params.put("device", "android_app");
                            params.put("obj_key", projectKey);
                            params.put("seeker_name", seekerName);
                            params.put("seeker_email", seekerEmail);
                            params.put("seeker_mobile", seekerMobile);
                            params.put("site_visit", "0");
                            params.put("obj_position", "0");
                            params.put("sharing_allowed", filterMap.get(SHARED_DETAILS_HASH_KEY));
                            params.put("country_code", "in");
                            params.put("page_name", pageType);
                            params.put("obj_type_id", filterMap.get(PROP_TYPE_HASH_KEY));
                            params.put("obj_bhk", filterMap.get(BEDROOM_HASH_KEY));
                            params.put("utm_source", "");
                            params.put("utm_medium", "");
                            params.put("utm_campaign", "");
                            params.put("referrer", "");
                            params.put("device_id", deviceID);
                            if (filterMap.containsKey("video_call")) {
                                params.put("video_call", "1");
                            }
                            if (filterMap.containsKey("whatsapp")) {
                                params.put("whatsapp", "1");
                            }
                            if (isUnitDetail) {
                                params.put("is_unit_detail", "1");
                            } else {
                                params.put("is_unit_detail", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else if (objectType.equalsIgnoreCase("property")) {
                        try {
                            String propertyKey = responseData.get("propertyKey").toString().trim();
                            String seekerName = filterMap.get(USER_NAME_HASH_KEY);
                            String seekerEmail = filterMap.get(USER_EMAIL_HASH_KEY);
                            String seekerMobile = filterMap.get(USER_MOBILE_HASH_KEY);
                            params.put("object", "Property");
                            params.put("device", "android_app");
                            params.put("obj_key", propertyKey);
                            params.put("seeker_name", seekerName);
                            params.put("seeker_email", seekerEmail);
                            params.put("seeker_mobile", seekerMobile);
                            params.put("site_visit", "0");
                            params.put("obj_position", "0");
                            params.put("sharing_allowed", filterMap.get(SHARED_DETAILS_HASH_KEY));
                            params.put("country_code", "in");
                            params.put("page_name", pageType);
                            params.put("obj_type_id", filterMap.get(PROP_TYPE_HASH_KEY));
                            params.put("obj_bhk", filterMap.get(BEDROOM_HASH_KEY));
                            params.put("utm_source", "");
                            params.put("utm_medium", "");
                            params.put("utm_campaign", "");
                            params.put("referrer", "");
                            params.put("device_id", deviceID);
                            if (filterMap.containsKey("whatsapp")) {
                                params.put("whatsapp", "1");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    if (objectType.equalsIgnoreCase("project")) {
                        try {
                            String projectKey = responseJson.get("objKey").toString().trim();
                            String seekerName = filterMap.get(USER_NAME_HASH_KEY);
                            String seekerEmail = filterMap.get(USER_EMAIL_HASH_KEY);
                            String seekerMobile = filterMap.get(USER_MOBILE_HASH_KEY);
                            params.put("object", "Project");
                            params.put("device", "android_app");
                            params.put("obj_key", projectKey);
                            params.put("seeker_name", seekerName);
                            params.put("seeker_email", seekerEmail);
                            params.put("seeker_mobile", seekerMobile);
                            params.put("site_visit", "0");
                            params.put("obj_position", "0");
                            params.put("sharing_allowed", filterMap.get(SHARED_DETAILS_HASH_KEY));
                            params.put("country_code", "in");
                            params.put("page_name", pageType);
                            params.put("obj_type_id", filterMap.get(PROP_TYPE_HASH_KEY));
                            params.put("obj_bhk", filterMap.get(BEDROOM_HASH_KEY));
                            params.put("utm_source", "");
                            params.put("utm_medium", "");
                            params.put("utm_campaign", "");
                            params.put("referrer", "");
                            params.put("device_id", deviceID);
                            if (filterMap.containsKey("whatsapp")) {
                                params.put("whatsapp", "1");
                            }
                            if (isUnitDetail) {
                                params.put("is_unit_detail", "1");
                            } else {
                                params.put("is_unit_detail", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else if (objectType.equalsIgnoreCase("property")) {
                        try {
                            String propertyKey = responseJson.get("objKey").toString().trim();
                            String seekerName = filterMap.get(USER_NAME_HASH_KEY);
                            String seekerEmail = filterMap.get(USER_EMAIL_HASH_KEY);
                            String seekerMobile = filterMap.get(USER_MOBILE_HASH_KEY);
                            params.put("object", "Property");
                            params.put("device", "android_app");
                            params.put("obj_key", propertyKey);
                            params.put("seeker_name", seekerName);
                            params.put("seeker_email", seekerEmail);
                            params.put("seeker_mobile", seekerMobile);
                            params.put("site_visit", "0");
                            params.put("obj_position", "0");
                            params.put("sharing_allowed", filterMap.get(SHARED_DETAILS_HASH_KEY));
                            params.put("country_code", "in");
                            params.put("page_name", pageType);
                            params.put("obj_type_id", filterMap.get(PROP_TYPE_HASH_KEY));
                            params.put("obj_bhk", filterMap.get(BEDROOM_HASH_KEY));
                            params.put("utm_source", "");
                            params.put("utm_medium", "");
                            params.put("utm_campaign", "");
                            params.put("referrer", "");
                            params.put("device_id", deviceID);
                            if (filterMap.containsKey("whatsapp")) {
                                params.put("whatsapp", "1");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
                Timber.d("save_enquiry_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }


    /**
     * Runs at start-up for a logged-in seeker whose session profile-options flag is "0". With
     * loginStatus false, the response only decides whether to show the profile-type choice, and
     * the responseData passed along is not used.
     */
    private void checkUserProfileType() {
        if (loginUser != null && sessionManager != null && sessionManager.getSessionShowUserProfileOptions().equalsIgnoreCase("0")) {
            getUserProfileType(false, filterMap, responseData);
        }
    }

    /**
     * Asks the server for the seeker's user type and whether profile options should be shown, and
     * stores the latter in the session. When both values are "0", the profile-type radio group
     * appears, with "seeker" preset in filterMap. After OTP (loginStatus true) that case also
     * hides the form pieces and posts nothing, so the seeker picks a type and submits again, now
     * on the logged-in path.
     */
    private void getUserProfileType(boolean loginStatus, HashMap<String, String> filterMap, JSONObject responseData) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/users/get_user_profile_enquiry_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("getUserProfileType-%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        final JSONObject resopnseObj = jsonObject.getJSONObject("data");
                        String userTypeId = "";
                        String showProfile = "";
                        if (resopnseObj.has("user_type_id")) {
                            userTypeId = resopnseObj.getString("user_type_id");
                        }
                        if (resopnseObj.has("show_user_profile_options")) {
                            showProfile = resopnseObj.getString("show_user_profile_options");
                            if (sessionManager != null) {
                                sessionManager.setSessionShowUserProfileOptions(showProfile);
                            }
                        }

                        // A value that is missing or rejected by sanatizeString counts as "do not
                        // show": the chooser is hidden, and a post-OTP call sends the enquiry
                        // straight away.
                        if (basicValidations.sanatizeString(userTypeId) && basicValidations.sanatizeString(showProfile)) {
                            if (userTypeId.equalsIgnoreCase("0") && showProfile.equalsIgnoreCase("0")) {
                                user_profile_type_wrapper.setVisibility(View.VISIBLE);
                                filterMap.put(USER_PROFILE_TYPE, "seeker");
                                inflateUserProfileTypeRadio();
                                if (loginStatus) {
                                    wrapper_project_fields.setVisibility(View.GONE);
                                    site_visit_date_time_wrapper.setVisibility(View.GONE);
                                    seeker_form_stub.setVisibility(View.GONE);
                                }
                            } else {
                                user_profile_type_wrapper.setVisibility(View.GONE);
                                if (loginStatus) {
                                    sendDetailsToServer(filterMap, responseData);
                                }
                            }
                        } else {
                            user_profile_type_wrapper.setVisibility(View.GONE);
                            if (loginStatus) {
                                sendDetailsToServer(filterMap, responseData);
                            }
                        }
                    } else {
                        if (jsonObject.has("response_desc")) {
                            final String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Maps the checked radio button's label to the profile type. The label "property seeker", in
     * any case, gives "seeker"; any other checked label gives "agent".
     */
    private void inflateUserProfileTypeRadio() {
        user_profile_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = radioGroup.findViewById(i);
                boolean selected = radioButton.isChecked();
                String radioLabel = radioButton.getText().toString().toLowerCase();
                if (selected) {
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
     * Sends the chosen user_type and, on code "200", stores the returned show_user_profile_options
     * in the session. Once that flag is no longer "0", later submits skip this call. No progress
     * dialog is shown, and its errors appear as dialogs separate from the enquiry sent alongside
     * it.
     */
    private void updateUserTypeMarked(HashMap<String, String> filterMap, JSONObject responseData) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/users/update_user_type_marked", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("updateUserTypeMarked " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        final JSONObject resopnseObj = jsonObject.getJSONObject("data");
                        if (resopnseObj.has("show_user_profile_options")) {
                            String showProfile = resopnseObj.getString("show_user_profile_options");
                            if (sessionManager != null) {
                                sessionManager.setSessionShowUserProfileOptions(showProfile);
                            }
                        }
                    } else {
                        if (jsonObject.has("response_desc")) {
                            final String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Refreshes the seeker's action counts, then the profile; does nothing without a logged-in
     * user. With the session mongo status "on", the counts for the stored client id are fetched,
     * the stats table is flushed and one new row inserted. getUserDetails runs only if that insert
     * returns a positive result. With any other status, getUserDetails runs straight away.
     */
    public void getSeekerStatsOnLogin() {
        if (loginUser != null) {
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                showProgressDialog();
                StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("seeker_action_count_on_login " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String responseCode = jsonObject.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                JSONObject countParentObj = jsonObject.getJSONObject("data");
                                JSONObject counts = countParentObj.getJSONObject("counts");
                                final String viewed = counts.get("viewed").toString().trim();
                                final String searched = counts.get("searched").toString().trim();
                                final String shorlisted = counts.get("shortlisted").toString().trim();
                                final String contacted = counts.get("contacted").toString().trim();
                                final String siteVisit = counts.get("site_visit").toString().trim();

                                SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewed, searched, shorlisted, contacted, siteVisit);
                                // Flushing first leaves the table holding just the row inserted
                                // next.
                                dbSeekerStats.flushSeekerStatsTable();
                                long insertStatus = dbSeekerStats.insertStats(seekerStatsModel);
                                if (insertStatus > 0) {
                                    getUserDetails();
                                }
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    final String responseDesc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(responseDesc);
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
                    public Map<String, String> getHeaders() {
                        return getLoginRequestHeader();
                    }
                };

                request.setShouldCache(false);
                AppController.getmInstance(mContext).addToRequestQueue(request);
            } else {
                getUserDetails();
            }
        }
    }

    /**
     * Reloads the account from the server. If the returned mobile matches the stored one, it saves
     * the name, mobile, email and picture locally and opens the details screen of the object just
     * contacted. That screen replaces this one, so back does not return to the form. A different
     * mobile means the number changed and shows the login dialog, as does code "453".
     */
    private void getUserDetails() {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.portal.example/apis/v1/users/get_user_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("ACCOUNT_USER_DETAILS " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        JSONObject resopnseObj = jsonObject.getJSONObject("data");

                        String userName = resopnseObj.get("full_name").toString().trim();
                        String userMobile = resopnseObj.get("mobile").toString().trim();
                        String userEmail = resopnseObj.get("email_id").toString().trim();
                        String profilePic = resopnseObj.get("profile_pic").toString().trim();

                        if (loginUser.getMobile().equals(userMobile)) {
                            loginUser.setUserName(userName);
                            loginUser.setMobile(userMobile);
                            loginUser.setEmail(userEmail);
                            loginUser.setProfileImgURL(profilePic);

                            long update = dbUser.updateUser(loginUser);
                            if (update > 0) {
                                // Any "type" other than "property" is opened as a project.
                                // The advertiser flow reads the flat payload and its "objKey".
                                boolean advertiser = responseData == null;
                                JSONObject details = advertiser ? responseJson : responseData;
                                String postDetails = details.get("type").toString().trim();
                                if (postDetails.equalsIgnoreCase("property")) {
                                    String propertyKey = details.get(advertiser ? "objKey" : "propertyKey").toString().trim();
                                    Intent propertyDetailsIntent = new Intent(mContext, PropertyDetailsActivity.class);
                                    propertyDetailsIntent.putExtra("property_key", propertyKey);
                                    startActivity(propertyDetailsIntent);
                                    finish();
                                } else {
                                    String projectKey = details.get(advertiser ? "objKey" : "projectKey").toString().trim();
                                    Intent projectDetailsIntent = new Intent(mContext, ProjectDetailsActivity.class);
                                    projectDetailsIntent.putExtra("project_key", projectKey);
                                    startActivity(projectDetailsIntent);
                                    finish();
                                }
                            }
                        } else {
                            showLoginDialog("Your mobile number has been changed.Kindly login again");
                        }
                    } else if (responseCode.equals("453")) {
                        final String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            final String response_desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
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
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Shows either the bank dialog or the thank-you dialog after an enquiry. A logged-in seeker
     * with no cached bank list starts a fetch with show false, which only fills the cache. The
     * choice below reads the cache as it is now, so on that first enquiry it falls through to the
     * thank-you dialog. A skip flag of "1" bypasses banks; otherwise a cached
     * show_bank_on_thanks_screen of "1" opens the bank dialog.
     */
    public void showSuccessDialog(JSONObject data) {
        if (loginUser != null && sessionManager.getBankListOptions() == null) {
            getBankList(data, false, "contact");
        }
        if (sessionManager.getSkipBankDialog() != null && sessionManager.getSkipBankDialog().equalsIgnoreCase("1")) {
            showThankYouDialog(data);
        } else {
            try {
                String showBanks = "0";
                if (sessionManager.getBankListOptions() != null) {
                    String bankListStr = sessionManager.getBankListOptions();
                    JSONObject bankListObject = new JSONObject(bankListStr);
                    if (bankListObject.has("data")) {
                        JSONObject bankListDataObj = bankListObject.getJSONObject("data");
                        if (bankListDataObj.has("show_bank_on_thanks_screen")) {
                            showBanks = bankListDataObj.get("show_bank_on_thanks_screen").toString().trim();
                        }
                    }
                }

                if (basicValidations.sanatizeString(showBanks) && showBanks.equalsIgnoreCase("1")) {
                    showBankLoanDialog(data, "contact");
                } else {
                    showThankYouDialog(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Video-call counterpart of showSuccessDialog. It passes "video" as the lead type, so the bank
     * dialog's skip and save paths end in the video thank-you dialog.
     */
    private void showVideoCallSuccessDialog(JSONObject data) {
        if (loginUser != null && sessionManager.getBankListOptions() == null) {
            getBankList(data, false, "video");
        }
        if (sessionManager.getSkipBankDialog() != null && sessionManager.getSkipBankDialog().equalsIgnoreCase("1")) {
            showVideoCallThankYouDialog(data);
        } else {
            try {
                String showBanks = "0";
                if (sessionManager.getBankListOptions() != null) {
                    String bankListStr = sessionManager.getBankListOptions();
                    JSONObject bankListObject = new JSONObject(bankListStr);
                    if (bankListObject.has("data")) {
                        JSONObject bankListDataObj = bankListObject.getJSONObject("data");
                        if (bankListDataObj.has("show_bank_on_thanks_screen")) {
                            showBanks = bankListDataObj.get("show_bank_on_thanks_screen").toString().trim();
                        }
                    }
                }

                if (basicValidations.sanatizeString(showBanks) && showBanks.equalsIgnoreCase("1")) {
                    showBankLoanDialog(data, "video");
                } else {
                    showVideoCallThankYouDialog(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Non-cancelable thank-you dialog listing the poster's contact details from the enquiry
     * response, so its OK button is the way out. The name and email appear only when
     * sanatizeString accepts them, and the email only if it contains "@". A mobile without "+91"
     * gets the "+91- " prefix. Tapping the mobile opens the dialer with the number filled in,
     * which ACTION_DIAL does without placing the call.
     */
    private void showThankYouDialog(final JSONObject data) {
        try {
            String userName = data.get("posterName").toString().trim();
            String userEmail = data.get("posterEmail").toString().trim();
            String userMobile = data.get("posterMobile").toString().trim();
            if (mContext != null) {
                final Dialog dialog = new Dialog(mContext);
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.dialog_success_user_details);
                ImageView action_icon = dialog.findViewById(R.id.action_icon);
                TextView thanks_label = dialog.findViewById(R.id.thanks_label);
                TextView success_label = dialog.findViewById(R.id.success_label);
                TextView dialog_name = dialog.findViewById(R.id.dialog_name);
                TextView dialog_email = dialog.findViewById(R.id.dialog_email);
                TextView dialog_mobile = dialog.findViewById(R.id.dialog_mobile);
                TextView dialog_button_ok = dialog.findViewById(R.id.dialog_button_ok);
                TextView day_date = dialog.findViewById(R.id.day_date);
                TextView day_time = dialog.findViewById(R.id.day_time);
                TextView day_month_year = dialog.findViewById(R.id.day_month_year);
                LinearLayout date_time_wrapper = dialog.findViewById(R.id.date_time_wrapper);
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_contact));
                thanks_label.setText("Thank you for contacting");
                success_label.setText(Html.fromHtml("Your enquiry has been sent successfully. <br/>You can also make the first move by calling the " + userTypeName + ".<br/>Below are the contact details."));

                if (basicValidations.sanatizeString(userName) && userName != null) {
                    dialog_name.setVisibility(View.VISIBLE);
                    dialog_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(userName)));
                } else {
                    dialog_name.setVisibility(View.GONE);
                }
                if (basicValidations.sanatizeString(userEmail) && userEmail != null) {
                    if (userEmail.contains("@")) {
                        dialog_email.setVisibility(View.VISIBLE);
                        dialog_email.setText(Html.fromHtml(userEmail));
                    } else {
                        dialog_email.setVisibility(View.GONE);
                    }
                } else {
                    dialog_email.setVisibility(View.GONE);
                }
                if (basicValidations.sanatizeString(userMobile) && userMobile != null) {
                    dialog_mobile.setVisibility(View.VISIBLE);
                    if (!userMobile.contains("+91")) {
                        dialog_mobile.setText(Html.fromHtml("+91- " + userMobile));
                    } else {
                        dialog_mobile.setText(Html.fromHtml(userMobile));
                    }
                } else {
                    dialog_mobile.setVisibility(View.GONE);
                }
                dialog_mobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String userMobile = data.get("posterMobile").toString().trim();
                            if (basicValidations.sanatizeString(userMobile) && userMobile != null) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + userMobile));
                                startActivity(callIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK routes on as follows. A server feedback flag of "1" with feedback
                        // session "0" opens the rating dialog, whose buttons take over. Otherwise
                        // a "listing" caller gets RESULT_CODE_CONTACT_BUILDER with the original
                        // object_details, and other pages refresh stats and open the details
                        // screen. The dialog is dismissed in every case.
                        if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                            if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                                openGooglePlayRatingDialog();
                            } else {
                                if (getIntent().getExtras().getString("page_name").equals("listing")) {
                                    Intent intent = getIntent();
                                    intent.putExtra("object_details", getIntent().getExtras().getString("object_details"));
                                    setResult(AppConstants.RESULT_CODE_CONTACT_BUILDER, intent);
                                    finish();
                                } else {
                                    getSeekerStatsOnLogin();
                                }
                            }
                        } else {
                            if (getIntent().getExtras().getString("page_name").equals("listing")) {
                                Intent intent = getIntent();
                                intent.putExtra("object_details", getIntent().getExtras().getString("object_details"));
                                setResult(AppConstants.RESULT_CODE_CONTACT_BUILDER, intent);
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
                    }
                });

                // Applied after setContentView, so the dialog spans the screen width and wraps its
                // height.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Video-call version of showThankYouDialog, with its own icon and text. Its OK handler
     * differs: with the server feedback flag "1", it opens the rating dialog when the feedback
     * session is "0" and otherwise just closes. The listing-result or stats route runs when the
     * flag is anything else.
     */
    private void showVideoCallThankYouDialog(final JSONObject data) {
        try {
            String userName = data.get("posterName").toString().trim();
            String userEmail = data.get("posterEmail").toString().trim();
            String userMobile = data.get("posterMobile").toString().trim();
            if (mContext != null) {
                final Dialog dialog = new Dialog(mContext);
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.dialog_success_user_details);
                ImageView action_icon = dialog.findViewById(R.id.action_icon);
                TextView thanks_label = dialog.findViewById(R.id.thanks_label);
                TextView success_label = dialog.findViewById(R.id.success_label);
                TextView dialog_name = dialog.findViewById(R.id.dialog_name);
                TextView dialog_email = dialog.findViewById(R.id.dialog_email);
                TextView dialog_mobile = dialog.findViewById(R.id.dialog_mobile);
                TextView dialog_button_ok = dialog.findViewById(R.id.dialog_button_ok);
                TextView day_date = dialog.findViewById(R.id.day_date);
                TextView day_time = dialog.findViewById(R.id.day_time);
                TextView day_month_year = dialog.findViewById(R.id.day_month_year);
                LinearLayout date_time_wrapper = dialog.findViewById(R.id.date_time_wrapper);
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_video));
                thanks_label.setText("Thank you for contacting");
                success_label.setText(Html.fromHtml("Your request for video call has been sent successfully.. <br/>You can also make the first move by calling the " + userTypeName + ".<br/>Below are the contact details."));

                if (basicValidations.sanatizeString(userName) && userName != null) {
                    dialog_name.setVisibility(View.VISIBLE);
                    dialog_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(userName)));
                } else {
                    dialog_name.setVisibility(View.GONE);
                }
                if (basicValidations.sanatizeString(userEmail) && userEmail != null) {
                    if (userEmail.contains("@")) {
                        dialog_email.setVisibility(View.VISIBLE);
                        dialog_email.setText(Html.fromHtml(userEmail));
                    } else {
                        dialog_email.setVisibility(View.GONE);
                    }
                } else {
                    dialog_email.setVisibility(View.GONE);
                }
                if (basicValidations.sanatizeString(userMobile) && userMobile != null) {
                    dialog_mobile.setVisibility(View.VISIBLE);
                    if (!userMobile.contains("+91")) {
                        dialog_mobile.setText(Html.fromHtml("+91- " + userMobile));
                    } else {
                        dialog_mobile.setText(Html.fromHtml(userMobile));
                    }
                } else {
                    dialog_mobile.setVisibility(View.GONE);
                }
                dialog_mobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String userMobile = data.get("posterMobile").toString().trim();
                            if (basicValidations.sanatizeString(userMobile) && userMobile != null) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + userMobile));
                                startActivity(callIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")) {
                            if (sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                                openGooglePlayRatingDialog();
                            }
                        } else {
                            if (getIntent().getExtras().getString("page_name").equals("listing")) {
                                Intent intent = getIntent();
                                intent.putExtra("object_details", getIntent().getExtras().getString("object_details"));
                                setResult(AppConstants.RESULT_CODE_CONTACT_BUILDER, intent);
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
                    }
                });

                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bank-choice dialog built from the cached bank list. Skip stores the skip flag "1" in the
     * session, so later enquiries go straight to the thank-you dialog; it then records the skip
     * and shows the thank-you dialog for the lead type. Submit starts disabled, becomes enabled
     * through onBankSelected, and saves leads only while at least one bank is ticked.
     */
    public void showBankLoanDialog(final JSONObject data, final String leadFor) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_show_bank_list);
            TextView dialog_skip_bank = dialog.findViewById(R.id.dialog_skip_bank);
            TextView bank_dialog_label = dialog.findViewById(R.id.bank_dialog_label);
            dialog_submit_bank = dialog.findViewById(R.id.dialog_submit_bank);
            RecyclerView bankRecyclerView = dialog.findViewById(R.id.bank_loan_recycler_view);
            if (basicValidations.sanatizeString(propertyPurpose)) {
                if (propertyPurpose.toLowerCase().contains("sell") || propertyPurpose.toLowerCase().contains("sale")) {
                    // The sale heading depends on the sharing choice. With sharing "1" the seeker
                    // is asked outright to choose a bank; otherwise they are asked only if they
                    // want a home loan.
                    if (filterMap.get(SHARED_DETAILS_HASH_KEY).equalsIgnoreCase("1")) {
                        bank_dialog_label.setText("Please choose your preferred bank");
                    } else {
                        bank_dialog_label.setText("If Looking for home loan,Please choose preferred bank");
                    }
                } else {
                    bank_dialog_label.setText("If Looking for home loan,Please choose preferred bank");
                }
            }

            dialog_skip_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            if (sessionManager != null) {
                                sessionManager.setSkipBankDialog("1");
                            }
                            dialog.dismiss();
                        }
                    }
                    trackBankSkipButtonOnContactEnquiry(leadFor, objectType, "android_app", filterMap);
                    if (leadFor.equalsIgnoreCase("video")) {
                        showVideoCallThankYouDialog(data);
                    } else {
                        showThankYouDialog(data);
                    }
                }
            });

            dialog_submit_bank.setEnabled(false);
            dialog_submit_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedBankForHomeLoanList != null && selectedBankForHomeLoanList.size() > 0) {
                        saveBankLeads(dialog, data, leadFor);
                    }
                }
            });

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            List<JSONObject> bankArrayList = new ArrayList<>();
            try {
                if (sessionManager.getBankListOptions() != null) {
                    String bankListStr = sessionManager.getBankListOptions();
                    JSONObject bankListObject = new JSONObject(bankListStr);
                    JSONObject bankListDataObj = bankListObject.getJSONObject("data");
                    Object bankListArrKeyObj = bankListDataObj.get("bank_detail");
                    if (bankListArrKeyObj instanceof JSONArray) {
                        JSONArray bankListArr = (JSONArray) bankListArrKeyObj;
                        // The dialog is shown only when bank_detail is a non-empty array; an empty
                        // array goes straight to the thank-you dialog. The adapter gets this
                        // activity as its click interface, and the banks are laid out in a
                        // horizontal row.
                        if (bankListArr.length() > 0) {
                            dialog.show();

                            for (int i = 0; i < bankListArr.length(); i++) {
                                JSONObject bankDetailObj = (JSONObject) bankListArr.get(i);
                                bankArrayList.add(bankDetailObj);
                            }

                            final BankLoanRecyclerAdapter adapter = new BankLoanRecyclerAdapter(mContext, R.layout.recycler_item_check_bank_list, bankArrayList, ContactBuilderActivity.this);
                            bankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                            bankRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            bankRecyclerView.setHasFixedSize(true);
                            bankRecyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            showThankYouDialog(data);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter callback for a bank tick. Ids are added or removed by value, and the submit button
     * follows the list size. Ticking 4 and 9 and then unticking 4 leaves one id and the button
     * enabled; unticking 9 as well disables it.
     */
    @Override
    public void onBankSelected(String bankId, boolean isChecked) {
        if (isChecked) {
            selectedBankForHomeLoanList.add(bankId);
        } else {
            selectedBankForHomeLoanList.remove(bankId);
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
     * Saves the ticked banks as home-loan leads for the logged-in seeker and the session city.
     * send_sms depends on the purpose: sale with sharing "1" sends "0", sale without sharing sends
     * "1", a purpose equal to "rent" sends "1", and other purposes omit it. On code "200" the
     * dialog closes, the selection clears, and the list is refetched with show true, so the
     * thank-you dialog follows the cache refresh.
     */
    public void saveBankLeads(Dialog dialog, JSONObject data, String leadFor) {
        showProgressDialog();

        final StringRequest request = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/bank/save_bank_lead", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("saveBankLeads-%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String responseCode = jsonObject.get("response_code").toString().trim();
                    if (responseCode.equals("200")) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        selectedBankForHomeLoanList.clear();
                        getBankList(data, true, leadFor);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            final String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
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
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Same retry policy as getMasterUnitDetails: 10000 ms, then one retry with the timeout
        // grown to 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Fetches the seeker's home-loan bank list for their mobile and caches the raw response text
     * in the session, where showSuccessDialog and showBankLoanDialog parse it. With show true, the
     * matching thank-you dialog follows, which is how saveBankLeads reaches it. The headers are
     * built here rather than through the shared helpers, adding the user's token as authorization
     * when logged in.
     */
    private void getBankList(JSONObject data, boolean show, String leadFor) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/bank/get_user_home_loan_bank_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getBankList:%s", response);
                try {
                    JSONObject resopnseObj = new JSONObject(response);
                    final String _responseCode = resopnseObj.get("response_code").toString().trim();
                    if (_responseCode.equals("200")) {
                        // Any cached list is cleared before the new response text is stored.
                        if (sessionManager.getBankListOptions() != null) {
                            sessionManager.setBankListOptions(null);
                        }
                        sessionManager.setBankListOptions(response);
                        if (show) {
                            if (leadFor.equalsIgnoreCase("video")) {
                                showVideoCallThankYouDialog(data);
                            } else {
                                showThankYouDialog(data);
                            }
                        }
                        Timber.d("session banks: %s", sessionManager.getBankListOptions());
                    } else {
                        if (resopnseObj.has("response_desc")) {
                            final String responseDesc = resopnseObj.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException js) {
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
            public Map<String, String> getHeaders() {
                final Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                if (loginUser != null) {
                    params.put("authorization", loginUser.getToken());
                }

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Rating dialog opened from the thank-you OK button. Rate tracks the click and opens the app's
     * store page through the market scheme, falling back to the web page when no app handles that
     * scheme. Feedback tracks the click and opens FeedbackActivity. Neither button finishes this
     * screen. The close icon applies the same listing-result or stats route as the thank-you
     * button.
     */
    public void openGooglePlayRatingDialog() {

        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView goto_google_play = feedbackDialog.findViewById(R.id.goto_google_play);

            ImageView close_icon = feedbackDialog.findViewById(R.id.close_icon);
            TextView goto_feedback = feedbackDialog.findViewById(R.id.goto_feedback);

            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });
            goto_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });
            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getIntent().getExtras().getString("page_name").equals("listing")) {
                        Intent intent = getIntent();
                        intent.putExtra("object_details", getIntent().getExtras().getString("object_details"));
                        setResult(AppConstants.RESULT_CODE_CONTACT_BUILDER, intent);
                        finish();
                    } else {
                        getSeekerStatsOnLogin();
                    }
                    hideFeedbackDialog();
                }
            });

            feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            finish();
        }
    }

    public void openFeedBackForm() {

        if (mContext != null) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        }
    }

    public void hideFeedbackDialog() {
        if (feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                feedbackDialog.dismiss();
            }
        }
    }

    /**
     * Reports the screen name on every resume, so returning from OTP verification, the dialer or
     * the feedback form reports it again. mFirebaseScreenTracking, by contrast, runs once from
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.ContactBuilderActivity), null);
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.ContactBuilderActivityKey), sessionManager).doTrack();
    }

    /**
     * Copies the session client id into deviceID when the mongo status is "on". A null id leaves
     * deviceID empty.
     */
    private void getDeviceIdByMongoStatus(){
        if (sessionManager != null) {
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                if (sessionManager.getSessionGoogleClientID() != null) {
                    deviceID = sessionManager.getSessionGoogleClientID();
                }
            }
        }
    }
}
