/*
 * Collects a seeker's name, email and mobile number as the last step of posting a property
 * requirement, then submits them to the server along with the search filters passed in as fragment
 * arguments. Each editable field has a watcher that validates the text and writes either the value
 * or null into a shared map. After every change, the submit button is enabled only when all three
 * entries are non-null. A logged-in user's details are prefilled and locked, while a guest must
 * first request an OTP and verify it in another activity; the details are then sent when that
 * activity returns success. After a successful save the fragment runs a tracking call and, when
 * the session flag allows, refreshes the seeker's activity counts, stores them locally and shows a
 * thank-you dialog that closes the host activity.
 */
package com.garvivik.homeseekerpropsearch.activities.postyourrequirements;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.CommonVerifyOtpActivity;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.tracking.PYPRButtonTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the response-handler callbacks itself; showErrorDialog, showLoginDialog and
 * showProgressDialog do nothing when no activity is attached.
 */
public class PYRPersonalDetailsFragment extends Fragment implements ResponseHandlerInterface {

    @BindView(R.id.user_name)
    EditText user_name;
    @BindView(R.id.user_email)
    EditText user_email;
    @BindView(R.id.user_mobile)
    EditText user_mobile;
    @BindView(R.id.pyr_submit)
    Button pyr_submit;
    @BindView(R.id.user_email_error)
    TextView user_email_error;
    @BindView(R.id.user_mobile_error)
    TextView user_mobile_error;
    @BindView(R.id.user_name_error)
    TextView user_name_error;
    private static final String TAG = "PYRPersonalDetailsFragment";

    /**
     * One progress dialog is shared by all three network calls: each call shows it before
     * queueing, and its response and error listeners hide it first.
     */
    ProgressDialog pDialog = null;
    SessionManager sessionManager;
    BasicValidations basicValidations;
    DBUser dbUser;
    DBSeekerStats dbSeekerStats;
    /**
     * Null means no session user. The click listener reads it at click time to choose between a
     * direct submit and the OTP flow, and onActivityResult reloads it after verification.
     */
    AppUser loginUser;
    DBcities dBcities;
    CityModel cityModel;
    Toolbar toolbar;
    // Local Data Members
    HashMap<String, String> detailsMap = new HashMap<>();
    /**
     * Search filters received under the "shared_hashmap" argument; this stays null when no such
     * argument is given. sendDetailsToServer reads its property type, bedroom, purpose, city,
     * region and price keys, and the tracking call is passed the whole map.
     */
    HashMap<String, String> filterMap;


    /**
     * Keys into detailsMap. A key maps to null until its field holds text that passes validation,
     * and enableSubmitButton tests all three for non-null.
     */
    static final String USER_NAME_HASH_KEY = "user_name";
    static final String USER_EMAIL_HASH_KEY = "user_email";
    static final String USER_MOBILE_HASH_KEY = "user_mobile";

    /**
     * initMain must run first, because it binds the views and loads loginUser and the toolbar that
     * the title and prefill steps use.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_pyr_personal_detail, container, false);

        initMain(view);
        getBundleArgument();
        setFragmentTitle();

        // For a logged-in user, each non-empty profile value is shown, stored in detailsMap and
        // its field locked; no watcher is attached to a locked field, so only empty profile fields
        // get one. enableSubmitButton is called once here because locked fields never trigger it,
        // so with all three values present the button is enabled straight away.
        if (loginUser != null) {

            String prefillUserName = loginUser.getUserName();
            String prefillUserEmail = loginUser.getEmail();
            String prefillUserMobile = loginUser.getMobile();

            if (!TextUtils.isEmpty(prefillUserName)) {
                user_name.setText(loginUser.getUserName());
                detailsMap.put(USER_NAME_HASH_KEY, prefillUserName);
                user_name.setEnabled(false);
            } else {
                user_name.setEnabled(true);
                setUserName();
            }

            if (!TextUtils.isEmpty(prefillUserEmail)) {
                user_email.setText(loginUser.getEmail());
                detailsMap.put(USER_EMAIL_HASH_KEY, prefillUserEmail);
                user_email.setEnabled(false);
            } else {
                user_email.setEnabled(true);
                setUserEmail();
            }

            if (!TextUtils.isEmpty(prefillUserMobile)) {
                user_mobile.setText(loginUser.getMobile());
                detailsMap.put(USER_MOBILE_HASH_KEY, prefillUserMobile);
                user_mobile.setEnabled(false);
            } else {
                user_mobile.setEnabled(true);
                setUserMobile();
            }
            enableSubmitButton();

        } else {
            // For a guest, all three fields get watchers, and the button keeps its layout state
            // until the first text change calls enableSubmitButton.
            setUserName();
            setUserEmail();
            setUserMobile();
        }


        return view;
    }

    /**
     * Binds the annotated views, builds the session, validation and database helpers, and creates
     * the hidden progress dialog. getActivity must be non-null here or the toolbar lookup throws.
     */
    private void initMain(View view) {
        ButterKnife.bind(this, view);
        sessionManager = new SessionManager(getActivity());
        basicValidations = new BasicValidations(getActivity());
        dbSeekerStats = new DBSeekerStats(getActivity());
        pDialog = getProgressDialog();
        dbUser = new DBUser(getActivity());
        dBcities = new DBcities(getActivity());

        String sessionCity = sessionManager.getCitySession();
        cityModel = dBcities.getCity(sessionCity);
        loginUser = sessionManager.getLoggedInUserById();
        toolbar = Objects.requireNonNull(getActivity()).findViewById(R.id.toolbar);

        // Starts a fresh map whose three keys map to null, so no field counts as valid until
        // prefill or a watcher sets it.
        detailsMap = new HashMap<>();
        detailsMap.put(USER_NAME_HASH_KEY, null);
        detailsMap.put(USER_EMAIL_HASH_KEY, null);
        detailsMap.put(USER_MOBILE_HASH_KEY, null);

    }

    private void setFragmentTitle() {
        toolbar.setTitle(R.string.fill_contact_details);
    }

    private void getBundleArgument() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("shared_hashmap") != null) {
            // The argument is cast straight to a map of strings, so the caller must store a
            // HashMap of String to String under this key.
            filterMap = (HashMap<String, String>) bundle.getSerializable("shared_hashmap");
            Log.d(TAG, "getBundleArgument: " + filterMap);
        }
    }


    /**
     * Runs on every edit of the name field. The trimmed text is validated by BasicValidations, the
     * map entry is set to the text or null, and every branch ends with a button refresh.
     */
    private void setUserName() {
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed before validation and storage, so typing " abcd " stores "abcd". Text
                // made only of spaces becomes empty and takes the empty branch.
                String name_text = String.valueOf(s).trim();
                boolean validName = basicValidations.isValidUserName(name_text);
                if (!TextUtils.isEmpty(name_text)) {
                    if (validName) {
                        user_name_error.setVisibility(View.INVISIBLE);
                        user_name_error.setText(" ");
                        detailsMap.put(USER_NAME_HASH_KEY, name_text);
                        enableSubmitButton();
                    } else {
                        detailsMap.put(USER_NAME_HASH_KEY, null);
                        user_name_error.setVisibility(View.VISIBLE);
                        user_name_error.setText("name should be min. 4 characters long");
                        enableSubmitButton();
                    }
                } else {
                    // An emptied field clears its entry without showing an error, so an erased
                    // field is not flagged, and focus is dropped from the field.
                    detailsMap.put(USER_NAME_HASH_KEY, null);
                    user_name_error.setVisibility(View.INVISIBLE);
                    user_name_error.setText(" ");
                    user_name.clearFocus();
                    enableSubmitButton();
                }
                Log.d(TAG, "detailsMap:" + detailsMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Follows the same pattern as the name watcher but uses isValidEmail. While an address fails,
     * its error text shows and the entry stays null, so the button stays disabled until the
     * address passes.
     */
    private void setUserEmail() {
        user_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Leading and trailing spaces are removed here as well, so a pasted address with a
                // trailing space is validated and stored without it.
                String email_text = String.valueOf(s).trim();
                boolean validEmail = basicValidations.isValidEmail(email_text);
                if (!TextUtils.isEmpty(email_text)) {
                    if (validEmail) {
                        user_email_error.setVisibility(View.INVISIBLE);
                        user_email_error.setText(" ");
                        detailsMap.put(USER_EMAIL_HASH_KEY, email_text);
                        enableSubmitButton();
                    } else {
                        detailsMap.put(USER_EMAIL_HASH_KEY, null);
                        user_email_error.setVisibility(View.VISIBLE);
                        user_email_error.setText("Enter a valid email address");
                        enableSubmitButton();
                    }
                } else {
                    detailsMap.put(USER_EMAIL_HASH_KEY, null);
                    user_email_error.setVisibility(View.INVISIBLE);
                    user_email.clearFocus();
                    user_email_error.setText(" ");
                    enableSubmitButton();
                }
                Log.d(TAG, "detailsMap:" + detailsMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Unlike the other two watchers, this one does not trim the mobile text. The validator returns
     * a map of three flags, checked in the order empty, count, pattern, so the first flag that is
     * set decides which message appears.
     */
    private void setUserMobile() {
        user_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                HashMap<String, Boolean> violationsMap = basicValidations.isValidMobileNumber(String.valueOf(s));

                if (!violationsMap.get("mobile_empty_error")) {

                    if (!violationsMap.get("mobile_count_error")) {

                        if (!violationsMap.get("mobile_pattern_error")) {
                            user_mobile_error.setVisibility(View.INVISIBLE);
                            user_mobile_error.setText(" ");
                            // Stores the untrimmed text exactly as typed, and that is the value
                            // requestForOTP and the save request later send.
                            detailsMap.put(USER_MOBILE_HASH_KEY, String.valueOf(s));
                            enableSubmitButton();

                        } else {
                            detailsMap.put(USER_MOBILE_HASH_KEY, null);
                            user_mobile_error.setVisibility(View.VISIBLE);
                            user_mobile_error.setText("Mobile number should start with 9,8,7 or 6");
                            enableSubmitButton();
                        }
                    } else {
                        detailsMap.put(USER_MOBILE_HASH_KEY, null);
                        user_mobile_error.setVisibility(View.VISIBLE);
                        user_mobile_error.setText(" Enter 10 digit mobile number");
                        enableSubmitButton();
                    }
                } else {
                    // An empty number is handled like the other empty fields: the entry is
                    // cleared, no error is shown and focus is dropped.
                    detailsMap.put(USER_MOBILE_HASH_KEY, null);
                    user_mobile_error.setVisibility(View.INVISIBLE);
                    user_mobile_error.setText(" ");
                    user_mobile.clearFocus();
                    enableSubmitButton();
                }
                Log.d(TAG, "detailsMap:" + detailsMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Recomputes the button state from detailsMap: with all three entries non-null it is enabled
     * and styled as active, otherwise it is disabled and greyed. The click listener is set again
     * on each enabling call, replacing the earlier one.
     */
    private void enableSubmitButton() {
        if (detailsMap.get(USER_NAME_HASH_KEY) != null && detailsMap.get(USER_EMAIL_HASH_KEY) != null
                && detailsMap.get(USER_MOBILE_HASH_KEY) != null) {
            pyr_submit.setEnabled(true);
            pyr_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            pyr_submit.setTextColor(getResources().getColor(R.color.colorWhite));

            pyr_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginUser != null) {
                        sendDetailsToServer();
                    } else {
                        // A guest must verify the mobile number first. The mobile entry is
                        // non-null here, because every watcher branch refreshes the button and it
                        // is enabled only while all three entries are set.
                        requestForOTP(detailsMap.get(USER_MOBILE_HASH_KEY));
                    }
                }
            });
        } else {
            pyr_submit.setEnabled(false);
            pyr_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            pyr_submit.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }

    /**
     * POSTs the mobile number to the OTP endpoint as a form parameter. On a success code it opens
     * CommonVerifyOtpActivity with the number, and onActivityResult continues the submission once
     * verification reports success.
     */
    private void requestForOTP(final String mobile) {

        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/auth/send_login_otp", new Response.Listener<String>() {
            public void onResponse(String response) {
                hideProgressDialog();
                Log.d(TAG, "LOGIN_OTP_RESPONSE: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as trimmed text, so both a JSON number 200 and a string
                    // "200" count as success. A missing response_code throws JSONException and
                    // lands in the catch below.
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {

                        Intent intent_verify_otp = new Intent(getActivity(), CommonVerifyOtpActivity.class);
                        intent_verify_otp.putExtra("extra_mobile", mobile);
                        // 600: request code for the OTP verification screen
                        startActivityForResult(intent_verify_otp, AppConstants.REQUEST_CODE_VERIFY_MOBILE);

                    } else {
                        // On a non-success response the OTP screen is not opened. The server's
                        // response_desc is shown as a toast when present, otherwise a generic
                        // message.
                        if (jsonObject.has("response_desc")) {
                            String response_desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
                        } else {
                            showErrorDialog("Server is not responding,please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server response is not valid,please try after sometime");
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                showVolleyErrorResponse(volleyError);

            }
        }) {
            // Volley calls getParams to build the form-encoded POST body and getHeaders for the
            // request headers when it sends the request from the queue.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("mobile", mobile);
                Log.d(TAG, "LOGIN_PARAM: " + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("source", "api");
                header.put("from", "hs_app");
                header.put("Referer", "com.garvivik.homeseekerpropsearch");
                Log.d(TAG, "LOGIN_HEADER: " + header);
                return header;
            }
        };
        // Turns caching off, so the response is neither kept in nor served from Volley's cache.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getActivity()).addToRequestQueue(stringRequest);

    }


    /**
     * Saves the requirement with the validated contact details and the filters. getHeaders reads
     * loginUser's token, so on the guest path this runs only after onActivityResult has reloaded
     * the user from the session.
     */
    private void sendDetailsToServer() {

        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/requirement/save_requirement", new Response.Listener<String>() {
            public void onResponse(String response) {
                hideProgressDialog();
                Log.d(TAG, "PYR_response " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {

                        // loginUser is non-null on every path that reaches this point, so the
                        // stats refresh is attempted after each successful save. The tracking call
                        // runs whether or not the refresh goes ahead.
                        if (loginUser != null)
                            getSeekerStatsOnLogin();

                        mFirebasePYPRButtonTracking();

                    } else {
                        if (jsonObject.has("response_desc")) {
                            String response_desc = jsonObject.get("response_desc").toString().trim();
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
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                showVolleyErrorResponse(volleyError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("device", "android_app");
                param.put("seeker_name", detailsMap.get(USER_NAME_HASH_KEY));
                param.put("seeker_email", detailsMap.get(USER_EMAIL_HASH_KEY));
                param.put("seeker_mobile", detailsMap.get(USER_MOBILE_HASH_KEY));
                // Maps filter keys to the server's field names; for example, the filter's "region"
                // goes out as city_loc_id and "bedroom" as obj_bhk.
                param.put("obj_type_id", filterMap.get("property_type_id"));
                param.put("obj_bhk", filterMap.get("bedroom"));
                param.put("obj_purpose", filterMap.get("property_purpose"));
                param.put("city_id", filterMap.get("city_id"));
                param.put("city_loc_id", filterMap.get("region"));
                param.put("obj_min_price", filterMap.get("min_price"));
                param.put("obj_max_price", filterMap.get("max_price"));
                // The campaign, referrer and device fields are sent as a single space rather than
                // left out.
                param.put("utm_source", " ");
                param.put("utm_medium", " ");
                param.put("utm_campaign", " ");
                param.put("referrer", " ");
                param.put("device_id", " ");
                Log.d(TAG, "getParams: " + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("source", "api");
                header.put("from", "hs_app");
                header.put("Referer", "com.garvivik.homeseekerpropsearch");
                header.put("authorization", loginUser.getToken());
                // Only the header names are logged, so the token value stays out of the log.
                Log.d(TAG, "HEADER_PARAM: " + header.keySet());
                return header;
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Called only from the success branch of the save response, after the optional stats refresh
     * has been started.
     */
    private void mFirebasePYPRButtonTracking() {
        PYPRButtonTracking pyprButtonTracking = new PYPRButtonTracking(detailsMap, filterMap, sessionManager);
        pyprButtonTracking.doTrack();
    }


    /**
     * Resumes the guest path started by requestForOTP; other request codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 600: OTP verification request, 700: OTP verified
        if (requestCode == AppConstants.REQUEST_CODE_VERIFY_MOBILE) {

            // Any other result code sends nothing and leaves loginUser unchanged, so the user can
            // tap submit again.
            if (resultCode == AppConstants.RESULT_CODE_VERIFY_MOBILE) {
                // Reloaded from the session because loginUser was null when the OTP was requested,
                // and sendDetailsToServer reads the token from it.
                loginUser = sessionManager.getLoggedInUserById();
                sendDetailsToServer();
            }
        }
    }


    /**
     * Runs only when a user and session manager are present and getSessionMongoStatus returns
     * "on", ignoring case. Otherwise it does nothing, and no thank-you dialog appears after
     * saving.
     */
    public void getSeekerStatsOnLogin() {
        if (loginUser != null && sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {


            showProgressDialog();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.property-portal.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                public void onResponse(String response) {
                    hideProgressDialog();
                    Log.d(TAG, "seeker_action_count_on_login " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.get("response_code").toString().trim().equals("200")) {

                            // Expects data.counts to hold viewed, searched, shortlisted, contacted
                            // and site_visit. A missing key throws JSONException and shows the
                            // invalid-response toast instead of the dialog.
                            JSONObject mongo_data = jsonObject.getJSONObject("data");
                            JSONObject counts = mongo_data.getJSONObject("counts");

                            String view_string = counts.get("viewed").toString().trim();
                            String search_string = counts.get("searched").toString().trim();
                            String shortlist_string = counts.get("shortlisted").toString().trim();
                            String contact_string = counts.get("contacted").toString().trim();
                            String site_visit_string = counts.get("site_visit").toString().trim();

                            SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(),
                                    loginUser.getUserID(), view_string, search_string, shortlist_string,
                                    contact_string, site_visit_string);

                            // The table is flushed before the insert, so afterwards it holds only
                            // the counts just fetched for this client ID and user.
                            dbSeekerStats.flushSeekerStatsTable();
                            long insert_user_id = dbSeekerStats.insertStats(seekerStatsModel);

                            // The thank-you dialog appears only when the insert returns a positive
                            // row ID; a result of zero or less shows nothing at all.
                            if (insert_user_id > 0) {

                                String title = "<big>Thank You </big><br/> We'll start sending matching properties on your email. ";
                                showThanksDialog(title);
                            }

                        } else {
                            if (jsonObject.has("response_desc")) {
                                String response_desc = jsonObject.get("response_desc").toString().trim();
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
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgressDialog();
                    showVolleyErrorResponse(volleyError);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("client_id", sessionManager.getSessionGoogleClientID());
                    Log.d(TAG, "CLIENT_ID_PARAM: " + param);
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> header = new HashMap<>();
                    header.put("source", "api");
                    header.put("from", "hs_app");
                    header.put("Referer", "com.garvivik.homeseekerpropsearch");
                    header.put("authorization", loginUser.getToken());
                    Log.d(TAG, "HEADER_PARAM: " + header.keySet());
                    return header;
                }
            };
            stringRequest.setShouldCache(false);
            AppController.getmInstance(getActivity()).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Reuses the error-dialog layout. Back and outside touches cannot cancel it, so the close
     * button is the only way out, and that button also finishes the host activity.
     */
    private void showThanksDialog(String title) {
        if (getActivity() != null) {
            final Dialog error_dialog = new Dialog(getActivity());
            error_dialog.setCancelable(false);
            error_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            error_dialog.setContentView(R.layout.layout_error_dialog);
            TextView error_message = error_dialog.findViewById(R.id.error_message);
            TextView close_dialog = error_dialog.findViewById(R.id.close_dialog);

            // Html.fromHtml renders the tags in the title, so the <big> heading and the <br/> line
            // break display as formatting instead of raw text.
            error_message.setText(Html.fromHtml(title));

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    error_dialog.dismiss();
                    getActivity().finish();


                }
            });
            error_dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            error_dialog.show();
        }

    }


    /**
     * Hides any progress dialog still showing before resuming, such as one left open while the OTP
     * screen was in front.
     */
    @Override
    public void onResume() {
        hideProgressDialog();
        super.onResume();
    }

    /**
     * Turns a Volley failure into one toast message. NoConnectionError is a subtype of
     * NetworkError, so it must be tested before the NetworkError branch to get the timeout
     * message. A failure type matching none of the branches shows nothing.
     */
    private void showVolleyErrorResponse(VolleyError volleyError) {
        hideProgressDialog();
        if (getActivity() == null) {
            return;
        }
        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_network_timeout));

        } else if (volleyError instanceof AuthFailureError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_auth_failure));

        } else if (volleyError instanceof ServerError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_server_error));

        } else if (volleyError instanceof NetworkError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_network_error));

        } else if (volleyError instanceof ParseError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_parse_error));

        }
    }

    /**
     * Shows a short toast rather than a dialog, and nothing when the fragment is detached.
     */
    @Override
    public void showErrorDialog(String title) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancellable dialog whose button, relabelled Login, leads out of this screen to
     * the login flow.
     */
    @Override
    public void showLoginDialog(String title) {
        if (getActivity() != null) {
            final Dialog error_dialog = new Dialog(getActivity());
            error_dialog.setCancelable(false);
            if (error_dialog.getWindow() != null)
                error_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            error_dialog.setContentView(R.layout.layout_error_dialog);
            TextView error_message = error_dialog.findViewById(R.id.error_message);
            TextView close_dialog = error_dialog.findViewById(R.id.close_dialog);

            error_message.setText(title);
            close_dialog.setText("Login");
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error_dialog.dismiss();
                    // The local user table is cleared before LoginActivity opens, so the next
                    // screen starts without a stored user; the current activity is then finished.
                    dbUser.flushUserTable();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            error_dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            error_dialog.show();
        }

    }


    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when an active network is connected. It does not check that the server is reachable.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * ProgressDialog.show builds and displays the dialog, and the immediate dismiss hides it
     * again. What is returned is a built, hidden dialog with a transparent background and the
     * custom progress-bar layout, ready for later show calls.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        pDialog = ProgressDialog.show(getContext(), null, null, false, false);
        pDialog.dismiss();
        if (pDialog.getWindow() != null)
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    /**
     * Does nothing while the activity is missing or finishing, so no window is shown on a closing
     * activity. It creates the dialog lazily if none exists and does not show it again while it is
     * already showing.
     */
    @Override
    public void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pDialog == null) {
                pDialog = getProgressDialog();
                pDialog.show();
            } else {
                if (!pDialog.isShowing())
                    pDialog.show();
            }
        }

    }

    /**
     * Dismisses only a dialog that is showing, so the repeated calls from the listeners, onResume
     * and showVolleyErrorResponse are harmless.
     */
    @Override
    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

    }
}
