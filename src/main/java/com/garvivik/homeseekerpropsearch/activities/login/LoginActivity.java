/*
 * Runs the mobile-number login screen. On create it binds views, loads the session and stored
 * user, and first sends a user who is already logged in or partly onboarded to the matching next
 * screen. Otherwise it validates the typed number on each change, keeping the last valid number in
 * loginMobileMap and enabling the submit button only while that entry is non-null. Submitting
 * posts the number and the session's app signature with Volley. A response_code of 200 opens
 * LoginVerifyOtpActivity with the number, and other replies and network errors end as toasts. A
 * transparent progress dialog, built in initMain, is shown around the request.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.garvivik.homeseekerpropsearch.activities.AllIndiaActivity;
import com.garvivik.homeseekerpropsearch.activities.InitialUserRequirementActivity;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.ImageConfig;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginActivity extends AppCompatActivity implements ResponseHandlerInterface {
    /* login activity */

    BasicValidations basicValidations;
    /**
     * User record read from the session in initMain; it may be null, in which case appRedirection
     * skips its profile checks.
     */
    AppUser loginUser;
    ImageConfig imageConfig;
    private Context mContext = this;
    ProgressDialog pDialog = null;
    /**
     * Holds the single key USER_MOBILE_HASH_KEY, whose value is the last number that passed every
     * validation check, or null while the input is empty or invalid; enableSubmitButton and
     * requestForOTP both read it.
     */
    HashMap<String, String> loginMobileMap = new HashMap<>();
    static final String USER_MOBILE_HASH_KEY = "user_mobile";

    @BindView(R.id.id_skip)
    ImageView skip;
    @BindView(R.id.et_login_mobile)
    EditText et_login_mobile;
    @BindView(R.id.tv_input_error)
    TextView tv_input_error;
    @BindView(R.id.btn_login_submit)
    Button btn_login_submit;
    @BindView(R.id.flying_plane)
    ImageView flying_plane;
    SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initMain();
        // Order matters here: appRedirection needs sessionManager and loginUser from initMain, and
        // finish() inside it does not leave onCreate, so the remaining setup still runs on a
        // finishing activity.
        appRedirection();
        flyingPlaneAnim();
        skipMobileLogin();
        validateMobileNumber();
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.LoginActivityKey), sessionManager).doTrack();
    }

    private void initMain() {
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        basicValidations = new BasicValidations(mContext);
        // Built here, before any request can start, because showProgressDialog and
        // hideProgressDialog dereference pDialog directly.
        pDialog = getProgressDialog();
        loginUser = sessionManager.getLoggedInUserById();
        imageConfig = new ImageConfig(mContext);
        // Starts as null, meaning no valid number yet; the submit click listener is only attached
        // after a text change stores a non-null value.
        loginMobileMap.put(USER_MOBILE_HASH_KEY, null);
    }

    private void appRedirection() {

      /* check if user is already logged in*/
        if (sessionManager.isLoggedIn()) {

            // A city session of "all" is compared ignoring case, so "ALL" also matches and opens
            // the country-wide screen; any other value opens the dashboard.
            if (sessionManager.getCitySession().equalsIgnoreCase("all")) {
                startActivity(new Intent(mContext, AllIndiaActivity.class));
            } else {
                startActivity(new Intent(mContext, NewUserDashboardActivity.class));
            }
            // Finishing keeps Back from returning to login, and return skips the profile checks
            // below.
            finish();
            return;
        }

        // This check runs only when the session branch above did not start an activity.
        // Branch order matters: a new user goes to registration even if the email flag is also
        // "0".
        if (loginUser != null) {
            if (loginUser.getIsMobileVerified().equals("1") && loginUser.getIsNewUser().equals("1")) {
                /* redirect to registration*/
                startActivity(new Intent(mContext, RegisterActivity.class));
                finish();
            } else if (loginUser.getIsMobileVerified().equals("1") && loginUser.getIsEmailVerified().equals("0")) {

                startActivity(new Intent(mContext, EmailVerifyActivity.class));
                finish();
            } else if (loginUser.getIsMobileVerified().equals("1") && loginUser.getIsUserNeedVerified().equals("0")) {
                startActivity(new Intent(mContext, InitialUserRequirementActivity.class));
                finish();
            }
        }

    }

    private void flyingPlaneAnim() {
        // Starts fully transparent, then fades to alpha 1 over 1000 ms while moving to
        // translationY 0, so any vertical offset from the layout slides back into place;
        // setListener(null) drops any listener left on the view's animator.
        flying_plane.setAlpha(0f);
        flying_plane.animate().setDuration(1000).translationY(0).alpha(1f).setListener(null);
    }


    private void skipMobileLogin() {

        // Skip bypasses login and opens the requirements screen, finishing this one so Back does
        // not return here.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InitialUserRequirementActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void validateMobileNumber() {

        et_login_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String mobile = et_login_mobile.getText().toString().trim();
               /* check for input validation*/
                HashMap<String, Boolean> mobValidation = basicValidations.isValidMobileNumber(mobile);
                // Checks run in the order empty, count, pattern, so only the first failing rule
                // sets the message, and every branch stores or clears the number and refreshes the
                // button. An empty field hides the error text, so clearing the input shows no
                // complaint.
                if (!mobValidation.get("mobile_empty_error")) {

                    if (!mobValidation.get("mobile_count_error")) {
                        if (!mobValidation.get("mobile_pattern_error")) {

                            tv_input_error.setVisibility(View.INVISIBLE);
                            // Only this branch stores a number, so loginMobileMap is non-null
                            // exactly when the latest input passed all three checks.
                            loginMobileMap.put(USER_MOBILE_HASH_KEY, mobile);
                            enableSubmitButton(loginMobileMap);

                        } else {
                            loginMobileMap.put(USER_MOBILE_HASH_KEY, null);
                            tv_input_error.setVisibility(View.VISIBLE);
                            tv_input_error.setText("Mobile number should start with 9,8,7 or 6");
                            enableSubmitButton(loginMobileMap);

                        }

                    } else {
                        loginMobileMap.put(USER_MOBILE_HASH_KEY, null);
                        tv_input_error.setVisibility(View.VISIBLE);
                        tv_input_error.setText(" Enter 10 digit mobile number");
                        enableSubmitButton(loginMobileMap);

                    }

                } else {
                    loginMobileMap.put(USER_MOBILE_HASH_KEY, null);
                    tv_input_error.setVisibility(View.INVISIBLE);
                    enableSubmitButton(loginMobileMap);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Timber.d("afterTextChanged: " + editable);
            }
        });

    }

    /**
     * A non-null number enables and restyles the button and sets a fresh click listener, which
     * replaces any earlier one; null disables the button, so a listener set earlier cannot fire.
     */
    private void enableSubmitButton(HashMap<String, String> loginMobileMap) {

        if (loginMobileMap.get(USER_MOBILE_HASH_KEY) != null) {
            loginBtnUIAction(btn_login_submit, true);

            btn_login_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map is passed by reference, so the request reads whatever number it
                    // holds when its parameters are built.
                    requestForOTP(loginMobileMap);
                }
            });

        } else {
            loginBtnUIAction(btn_login_submit, false);

        }
    }

    private void requestForOTP(HashMap<String, String> mob) {

        // Shown before queueing and hidden in both the success and error listeners, so either
        // outcome dismisses it.
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/auth/send_login_otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("requestForOTP " + response);

                        try {

                            JSONObject jsonRootObject = new JSONObject(response);

                            // response_code is turned into text before comparing, so a JSON number
                            // 200 and the string "200" both count as success; a missing key throws
                            // JSONException and lands in the catch below.
                            String response_code = jsonRootObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                Intent intent = new Intent(mContext, LoginVerifyOtpActivity.class);
                                // The class object goes in as a Serializable extra telling the OTP
                                // screen where it was opened from.
                                intent.putExtra("from_activity", LoginActivity.class);
                                intent.putExtra("extra_mobile", mob.get(USER_MOBILE_HASH_KEY));
                                startActivity(intent);
                                finish();

                            } else {

                                // A non-200 reply shows the server's response_desc text when
                                // present, otherwise a generic message.
                                if (jsonRootObject.has("response_desc")) {

                                    String message = jsonRootObject.get("response_desc").toString().trim();
                                    showErrorDialog(message);
                                } else {
                                    showErrorDialog("Server is not responding,please try again");
                                }
                            }
                        } catch (JSONException ex) {
                            // A body that is not JSON, such as an HTML error page, ends here.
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
                // Sent as form fields of the POST body: the validated number and the app signature
                // kept in the session.
                Map<String, String> data = new HashMap<>();
                data.put("mobile", mob.get(USER_MOBILE_HASH_KEY));
                data.put("app_hash_key", sessionManager.getAppSignature());
                return data;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }
        };
        // With caching off, every submit reaches the server instead of reusing a stored reply.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Enabled state and styling are set together so the button never looks active while disabled,
     * or the reverse.
     */
    private void loginBtnUIAction(Button btn, boolean val) {
        if (val) {
            btn.setEnabled(true);
            btn.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            btn.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            btn.setEnabled(false);
            btn.setBackground(getResources().getDrawable(R.drawable.main_button));
            btn.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a visible dialog from outliving the activity
        // window it is attached to.
        hideProgressDialog();
        super.onDestroy();


    }


    // Helper Method
    private void showVolleyErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Timeout and no-connection share one message, and this check must come before
        // NetworkError because NoConnectionError is a Volley subtype of it; any other VolleyError
        // subtype shows no message.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        } else if (error instanceof AuthFailureError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_auth_failure));
        } else if (error instanceof ServerError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_server_error));
        } else if (error instanceof NetworkError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_error));
        } else if (error instanceof ParseError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_parse_error));
        }

    }

    @Override
    public void showErrorDialog(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // ProgressDialog.show builds the dialog window and it is dismissed at once so it starts
        // hidden; then the transparent background and the custom progress layout replace the
        // default frame.
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        if (pDialog.getWindow() != null) {
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        pDialog.setContentView(
                R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Shows only when not already visible, so repeated submits reuse the one dialog.
        if (!pDialog.isShowing() && (pDialog != null)) {
            pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog.isShowing()) {
            if (pDialog != null)
                pDialog.dismiss();

        }
    }

    @Override
    public void showLoginDialog(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name to Firebase Analytics on every resume, while ScreenTracking in
        // onCreate runs once per creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.LoginActivity), null);
    }


    @Override
    public boolean isNetworkConnected() {
        return true;
    }
}
