/*
 * Verifies a four-digit login code for the mobile number passed in the "extra_mobile" extra. The
 * digits come either from four single-character fields or from a broadcast carrying an SMS, whose
 * first run of four digits is filled in and submitted at once. Both paths post the number and code
 * to the verify endpoint, save the returned user through DBUser, and then either run a sync
 * request or go straight to finishing with RESULT_OK and "mobile_verify_status" set to "success".
 * The shared otpDigitMap records which fields hold a digit and gates the submit button. A
 * 60-second countdown locks the resend link, and failed verify responses end it early so a new
 * code can be requested.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Also implements ResponseHandlerInterface, which supplies the toast, login dialog, network check
 * and the single progress dialog used by all three requests.
 */
public class VerifyOTPActivity extends AppCompatActivity implements ResponseHandlerInterface {

    private static final String TAG = VerifyOTPActivity.class.getSimpleName();

    /**
     * The activity itself, used as the context for toasts, dialogs, the request queue and the
     * session and database helpers.
     */
    private Context mContext = this;

    @BindView(R.id.label_mobile)
    TextView label_mobile;

    @BindView(R.id.otp_digit_1)
    EditText otp_digit_1;

    @BindView(R.id.otp_digit_2)
    EditText otp_digit_2;

    @BindView(R.id.otp_digit_3)
    EditText otp_digit_3;

    @BindView(R.id.otp_digit_4)
    EditText otp_digit_4;

    @BindView(R.id.id_login_submit)
    Button id_login_submit;

    @BindView(R.id.id_login_otp_resend)
    TextView id_login_otp_resend;

    @BindView(R.id.rl_edit_mobile)
    RelativeLayout rl_edit_mobile;

    @BindView(R.id.id_label_timer)
    TextView id_label_timer;

    /**
     * Set only after a user row is inserted, by reading the stored user back from the session, and
     * then handed to the sync step for its token.
     */
    AppUser loginUser;

    /**
     * One dialog is created in initMain and reused by every request; showProgressDialog and
     * hideProgressDialog check isShowing, so repeated calls neither stack nor fail.
     */
    ProgressDialog pDialog=null;

    SessionManager sessionManager;

    BasicValidations basicValidations;

    Class classNameExtra = null;

    /**
     * The bare number from the intent, without the "+91 " display prefix; it is sent as "mobile"
     * by both the verify and resend requests.
     */
    String mobileFromExtra = null;

    /**
     * Keys 1 to 4 hold the single-character string typed in the matching field, or null when that
     * field is empty; enableSubmitButton treats null as missing.
     */
    HashMap<Integer, String> otpDigitMap;

    /**
     * Replaced by a fresh timer on every resend click; the field always points at the latest one,
     * which is what cancel and onFinish act on.
     */
    CountDownTimer countDownTimer;

    DBUser dbUser;

    /**
     * One animation object shared by all four fields and restarted on each entered digit.
     */
    Animation openWithScale;

    static final int DIGIT_1_HASH_KEY = 1;
    static final int DIGIT_2_HASH_KEY = 2;
    static final int DIGIT_3_HASH_KEY = 3;
    static final int DIGIT_4_HASH_KEY = 4;
    static final int ENC_OTP_HASH_KEY = 5;

    /**
     * Holds the code most recently submitted, whether it came from the SMS path or the submit
     * button.
     */
    char[] otpCharArray = null;

    /**
     * Listens for app-local "message_receiver" broadcasts with an "smsMessage" extra; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            try {
                // Get SMS message contents
                if (intent!=null && intent.getExtras()!=null && intent.getStringExtra("smsMessage")!=null) {
                    String smsMessage = intent.getStringExtra("smsMessage");
                    Timber.d("onReceive: LoginOtp received");
                    String otp=null;
                    // Takes the first run of four digits anywhere in the text; in "Code 123456"
                    // the match is "1234", because the pattern has no word boundaries.
                    Pattern pattern = Pattern.compile("(\\d{4})");
                    Matcher matcher = pattern.matcher(smsMessage);
                    if (matcher.find())
                    {
                        otp=matcher.group(0); // 4 digit number
                        // group(0) of this pattern is always four characters, so
                        // processOtpAutoVerify can index positions 0 to 3.
                        if (otp.length()==4) {
                            // auto verify otp
                            if (otpCharArray!=null){
                                otpCharArray=null;
                            }
                            otpCharArray = otp.toCharArray();
                            // Submits right away, without waiting for the user to press the
                            // button.
                            processOtpAutoVerify(otpCharArray);
                            Timber.d("parsed_otp");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing the message is only printed, so a malformed broadcast
                // cannot crash the screen.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initMain binds the views and builds the map that every later step reads,
        // and the timer starts last so the resend link is locked from the first second.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);

        initMain();
        // If the extra is missing this calls finish(), which only schedules closing; the rest of
        // onCreate still runs.
        checkIfExtra();
        setSmsRetrivalClient();
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, smsBroadcastReceiver, new IntentFilter("message_receiver"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        editMobileNumber();

        otpEditTextValidation();

        // With every digit key still null, this leaves the button disabled and grey.
        enableSubmitButton(otpDigitMap);

        initializeCountDownTimer();

        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        // Reports this screen through ScreenTracking, using the session for context.
        new ScreenTracking(mContext.getResources().getString(R.string.VerifyOTPActivityKey),sessionManager).doTrack();
    }

    private void initMain() {
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        basicValidations = new BasicValidations(mContext);
        // Builds the reusable progress dialog here so later show and hide calls never see a null
        // pDialog.
        pDialog=getProgressDialog();
        dbUser = new DBUser(mContext);
        otpDigitMap = new HashMap<Integer, String>();
        otpDigitMap.put(DIGIT_1_HASH_KEY,null);
        otpDigitMap.put(DIGIT_2_HASH_KEY,null);
        otpDigitMap.put(DIGIT_3_HASH_KEY,null);
        otpDigitMap.put(DIGIT_4_HASH_KEY,null);
        otpDigitMap.put(ENC_OTP_HASH_KEY,null);

        // Grows from zero to full size, pivoting on the view's bottom-left corner (x 0, y 1
        // relative to itself) over 100 ms, and does not keep its end state.
        openWithScale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        openWithScale.setFillAfter(false);
        openWithScale.setDuration(100);

        // The button stays off until enableSubmitButton sees all four digits.
        id_login_submit.setEnabled(false);
    }

    private void checkIfExtra() {
        if (getIntent().hasExtra("extra_mobile")) {
            // When the number is present the button reads "Verify" and the label shows the number
            // with a "+91 " prefix.
            id_login_submit.setText("Verify");
            mobileFromExtra = getIntent().getStringExtra("extra_mobile");
            setLabelFromBundle("+91 " + mobileFromExtra);
        }
        else{
            finish();
        }
    }

    private void setSmsRetrivalClient() {
        // Start and failure are only logged; manual entry works either way.
        SmsRetrieverClient client = SmsRetriever.getClient(mContext);
        // Starts SmsRetriever, which waits for ONE matching SMS message until timeout
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Timber.d("Successfully started retriever");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Timber.d("Failed to start retriever");
            }
        });
    }

    /**
     * Expects at least four characters. setText fires each field's TextWatcher, which already
     * stores the digit and moves focus; the map writes below then store the same values directly.
     */
    private void processOtpAutoVerify(char[] otpText) {
        otp_digit_1.setText(String.valueOf(otpText[0]));
        otp_digit_2.setText(String.valueOf(otpText[1]));
        otp_digit_3.setText(String.valueOf(otpText[2]));
        otp_digit_4.setText(String.valueOf(otpText[3]));

        otpDigitMap.put(DIGIT_1_HASH_KEY,String.valueOf(otpText[0]));
        otpDigitMap.put(DIGIT_2_HASH_KEY,String.valueOf(otpText[1]));
        otpDigitMap.put(DIGIT_3_HASH_KEY,String.valueOf(otpText[2]));
        otpDigitMap.put(DIGIT_4_HASH_KEY,String.valueOf(otpText[3]));

        // Unlike the button path, this path does not cancel the countdown before sending.
        getUserDetails(mobileFromExtra,otpText);
    }

    private void setLabelFromBundle(String mobileString) {
        // Closes the screen when the label text would be empty.
        if (!TextUtils.isEmpty(mobileString)) {
            label_mobile.setText(mobileString);
        }
        else{
            finish();
        }
    }

    private void editMobileNumber() {
        rl_edit_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does anything only when classNameExtra is the login class; then it opens
                // LoginActivity and closes this screen.
                if (classNameExtra != null) {
                    if (classNameExtra.equals(LoginActivity.class)) {
                        Intent loginIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Every field follows the same rule: one character stores it in the map, highlights the field
     * and moves focus forward; anything else clears its key, resets the background and, for fields
     * 2 to 4, moves focus back. Each change then rechecks the button.
     */
    private void otpEditTextValidation() {

        otp_digit_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads and trims the field itself rather than s, so a field holding only
                // whitespace counts as empty.
                String str = otp_digit_1.getText().toString().trim();
                if (str.length()==1){
                    otpDigitMap.put(DIGIT_1_HASH_KEY,str);
                    otp_digit_2.requestFocus();

                    otpBgDark(otp_digit_1);
                    otp_digit_1.startAnimation(openWithScale);
                }
                else{
                    otpDigitMap.put(DIGIT_1_HASH_KEY,null);

                    otpBgDefault(otp_digit_1);
                }

                enableSubmitButton(otpDigitMap);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otp_digit_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = otp_digit_2.getText().toString().trim();
                if (str.length()==1){
                    otpDigitMap.put(DIGIT_2_HASH_KEY,str);
                    otp_digit_3.requestFocus();

                    otpBgDark(otp_digit_2);
                    otp_digit_2.startAnimation(openWithScale);
                }
                else{
                    otpDigitMap.put(DIGIT_2_HASH_KEY,null);
                    // Moving focus back when a field is cleared lets repeated backspaces walk from
                    // the last field to the first.
                    otp_digit_1.requestFocus();
                    otpBgDefault(otp_digit_2);
                }

                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otp_digit_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = otp_digit_3.getText().toString().trim();
                if (str.length()==1){
                    otpDigitMap.put(DIGIT_3_HASH_KEY,str);
                    otp_digit_4.requestFocus();

                    otpBgDark(otp_digit_3);
                    otp_digit_3.startAnimation(openWithScale);
                }
                else{
                    otpDigitMap.put(DIGIT_3_HASH_KEY,null);
                    otp_digit_2.requestFocus();

                    otpBgDefault(otp_digit_3);
                }

                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otp_digit_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = otp_digit_4.getText().toString().trim();
                if (str.length() == 1) {
                    otpDigitMap.put(DIGIT_4_HASH_KEY, str);
                    // Focus stays on the last field after it is filled.
                    otp_digit_4.requestFocus();

                    otpBgDark(otp_digit_4);
                    otp_digit_4.startAnimation(openWithScale);

                } else {
                    otpDigitMap.put(DIGIT_4_HASH_KEY, null);
                    otp_digit_3.requestFocus();

                    otpBgDefault(otp_digit_4);
                }

                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enables the button only when all four digit keys are non-null. The click listener reads
     * otpDigitMap when it is clicked, not the map passed in, so it always sends the latest digits.
     */
    private void enableSubmitButton(HashMap<Integer, String> digitMap) {
        if (digitMap.get(DIGIT_1_HASH_KEY)!=null && digitMap.get(DIGIT_2_HASH_KEY)!=null
                && digitMap.get(DIGIT_3_HASH_KEY)!=null && digitMap.get(DIGIT_4_HASH_KEY)!=null)
        {
            id_login_submit.setEnabled(true);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.colorWhite));

            id_login_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("OTP DIGIT Map keys: "+otpDigitMap.keySet());
                    // Joins the four stored strings in order; "1", "2", "3", "4" gives "1234".
                    String otp = otpDigitMap.get(DIGIT_1_HASH_KEY) + otpDigitMap.get(DIGIT_2_HASH_KEY)
                            + otpDigitMap.get(DIGIT_3_HASH_KEY) + otpDigitMap.get(DIGIT_4_HASH_KEY);
                    otpCharArray = otp.toCharArray();
                    getUserDetails(mobileFromExtra,otpCharArray);
                    // Cancelling stops the ticks without running onFinish, so resend stays locked
                    // while the request is pending and is unlocked only by
                    // allowResendAfterVerifyFailure.
                    countDownTimer.cancel();
                }
            });
        }
        else{
            id_login_submit.setEnabled(false);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }

    private void getUserDetails(final String mobile, final char[] otp) {
        // Posts mobile and code as form parameters. On success it stores the user; on error it
        // shows a message and unlocks resend.
        showProgressDialog();

        StringRequest userDetailsReq = new StringRequest(Request.Method.POST, "https://www.listing-portal.example/apis/v1/auth/verify_login_otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String loginResponse) {
                        hideProgressDialog();
                        Timber.d("USER_DETAILS_RESPONSE: " + loginResponse);
                        try {
                            JSONObject jsonRootObject = new JSONObject(loginResponse);
                            // The code is read as text, so a numeric 200 or the string "200" both
                            // match.
                            String responseCode = jsonRootObject.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                // A missing "data" object or any missing field below throws
                                // JSONException, which ends in the catch block: a generic toast
                                // and an unlocked resend.
                                JSONObject dataObject = jsonRootObject.getJSONObject("data");
                                String user_id = dataObject.get("user_id").toString().trim();
                                // The user id goes into the session before the status check and
                                // the database insert, so it is stored even when the insert later
                                // fails.
                                sessionManager.setSessionUserID(user_id);

                                String user_full_name = dataObject.get("full_name").toString().trim();
                                String mobile_no = dataObject.get("mobile").toString().trim();
                                String user_email = dataObject.get("email_id").toString().trim();
                                String token = dataObject.get("token").toString().trim();
                                String profile_pic = dataObject.get("profile_pic").toString().trim();

                                long id = 0;
                                // Statuses are lower-cased and checked in a fixed order:
                                // "success", then "new_user" or "email_not_exists", then
                                // "email_not_verified"; the first match wins. If the array is
                                // empty, nothing more happens and the timer stays cancelled.
                                JSONArray subStatusArray = dataObject.getJSONArray("sub_status");
                                if (subStatusArray.length()>0) {
                                    List<String> status = new ArrayList<String>();
                                    for (int i = 0; i < subStatusArray.length(); i++) {
                                        status.add(subStatusArray.getString(i).toLowerCase());
                                    }
                                    Timber.d("SUB_STATUS_USER_DETAILS: " + status);
                                    if (status.contains("success")) {
                                        // The three status branches build the same user and differ
                                        // only in the first and third flag arguments.
                                        AppUser thisLogin = new AppUser("0", "1", "1", "0",user_id,user_full_name,mobile_no,user_email,token,profile_pic);
                                        id = dbUser.insertUser(thisLogin);
                                    } else if (status.contains("new_user") || status.contains("email_not_exists")) {
                                        AppUser thisLogin = new AppUser("1", "1", "0", "0",user_id,user_full_name,mobile_no,user_email,token,profile_pic);
                                        id = dbUser.insertUser(thisLogin);
                                    } else if (status.contains("email_not_verified")) {
                                        AppUser thisLogin = new AppUser("0", "1", "0", "0",user_id,user_full_name,mobile_no,user_email,token,profile_pic);
                                        id = dbUser.insertUser(thisLogin);
                                    } else{
                                        // An unknown status leaves id at 0, so the check below
                                        // also shows its own message and unlocks resend.
                                        showErrorDialog("Server is not responding.Please try again");
                                    }

                                    // A positive row id from insertUser counts as a stored user;
                                    // the session then reads that user back.
                                    if (id>0) {
                                        loginUser = sessionManager.getLoggedInUserById();

                                        syncBackgroundProcessOnLogin(loginUser);
                                    }
                                    else{
                                        showErrorDialog("Something went wrong.Please try again");
                                        Timber.d("Problem in inserting user details to db.");
                                        allowResendAfterVerifyFailure();
                                    }
                                }
                            }
                            else if (jsonRootObject.has("response_desc")) {
                                String message = jsonRootObject.get("response_desc").toString().trim();
                                showErrorDialog(message);
                                allowResendAfterVerifyFailure();
                            }
                            else{
                                showErrorDialog("Server is not responding.Please try again");
                                allowResendAfterVerifyFailure();
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Server is not responding.Please try again");
                            allowResendAfterVerifyFailure();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
                allowResendAfterVerifyFailure();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("mobile",mobile);
                // String.valueOf(char[]) builds a string from the characters, so {'1','2','3','4'}
                // is sent as "1234".
                params.put("otp",String.valueOf(otp));
                Timber.d("verify_login_otp: "+params.keySet());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("source","api");
                headers.put("from","hs_app");
                headers.put("Referer","com.garvivik.homeseekerpropsearch");
                Timber.d("login_headers: "+headers);
                return headers;
            }
        };
        // Caching is off so every code check reaches the server.
        userDetailsReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(userDetailsReq);
    }

    private void syncBackgroundProcessOnLogin(final AppUser loginUser) {
        // When the session's status is "on" (any letter case), a sync request runs first and the
        // screen closes only on its 200. Otherwise the screen closes at once with the same success
        // result.
        if (sessionManager!=null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            showProgressDialog();

            StringRequest syncRequest = new StringRequest(Request.Method.POST, "https://www.listing-portal.example/apis/v1/analytics/sync_process",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgressDialog();
                            Timber.d("VIEWED_RESPONSE " + response);
                            try {
                                JSONObject rootObject = new JSONObject(response);
                                String responseCode = rootObject.get("response_code").toString().trim();
                                if (responseCode.equals("200")) {

                                    // Gives the caller the same success result as the branch with
                                    // no sync, then closes.
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("mobile_verify_status","success");
                                    setResult(RESULT_OK,returnIntent);
                                    finish();
                                } else if (responseCode.equals("453")) {
                                    String message = rootObject.get("response_desc").toString().trim();
                                    // Code 453 shows a dialog that can only be left through its
                                    // Login button.
                                    showLoginDialog(message);
                                } else if (rootObject.has("response_desc")){
                                    String message = rootObject.get("response_desc").toString().trim();
                                    showErrorDialog(message);
                                } else{
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            } catch (JSONException e) {
                                // A failed sync shows a toast but does not unlock resend; the user
                                // row has already been stored by this point.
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
                    Map<String, String> parameter = new HashMap<String, String>();
                    parameter.put("client_id", sessionManager.getSessionGoogleClientID());
                    Timber.d("sync_param: " + parameter);
                    return parameter;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("source", "api");
                    headers.put("from", "hs_app");
                    // Authorises the sync with the token saved from the verify response.
                    headers.put("authorization", loginUser.getToken());
                    Timber.d("HEADER_PARAM: " + headers.keySet());
                    return headers;
                }
            };
            syncRequest.setShouldCache(false);
            AppController.getmInstance(mContext).addToRequestQueue(syncRequest);
        }
        else{
            Intent returnIntent = new Intent();
            returnIntent.putExtra("mobile_verify_status","success");
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    }

    private void initializeCountDownTimer() {
        // Runs 60000 ms with 1000 ms ticks; integer division shows whole seconds left, so 42500 ms
        // shows "42".
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                id_login_otp_resend.setText("Resend in");
                id_login_otp_resend.setClickable(false);
                id_label_timer.setVisibility(View.VISIBLE);
                id_label_timer.setText(String.valueOf(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                id_label_timer.setVisibility(View.GONE);
                id_login_otp_resend.setText("Resend");
                id_login_otp_resend.setClickable(true);
                // Each click starts a new timer before resending, so the link locks again while
                // the new code is awaited.
                id_login_otp_resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initializeCountDownTimer();
                        resendOtp();
                    }
                });
            }
        }.start();
    }

    private void allowResendAfterVerifyFailure() {
        // Cancelling and then calling onFinish directly unlocks resend at once, without waiting
        // for the remaining seconds.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    private void resendOtp() {
        // Posts only the mobile number. A 200 needs no action, since the new code arrives by SMS
        // or manual entry, and any other answer shows a toast.
        showProgressDialog();
        StringRequest userAuth = new StringRequest(Request.Method.POST, "https://www.listing-portal.example/apis/v1/auth/send_login_otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String authResponse) {
                        hideProgressDialog();
                        Timber.d("LOGIN_OTP_RESPONSE: "+authResponse);
                        try {
                            JSONObject root = new JSONObject(authResponse);
                            String responseCode = root.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                            } else if (root.has("response_desc")){
                                String message=root.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else{
                                showErrorDialog("Server is not responding,please try again");
                            }
                        } catch (JSONException e) {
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
                Map<String,String> authParam=new HashMap<String, String>();
                // Uses the same bare number that the verify request sends.
                authParam.put("mobile",mobileFromExtra);
                Timber.d("LOGIN_PARAM: "+authParam);
                return authParam;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> authHeader = new HashMap<String, String>();
                authHeader.put("source","api");
                authHeader.put("from","hs_app");
                authHeader.put("Referer","com.garvivik.homeseekerpropsearch");
                Timber.d("LOGIN_HEADER: "+authHeader);
                return authHeader;
            }
        };
        userAuth.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(userAuth);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the digit keys as the screen is torn down.
        otpDigitMap.put(DIGIT_1_HASH_KEY,null);
        otpDigitMap.put(DIGIT_2_HASH_KEY,null);
        otpDigitMap.put(DIGIT_3_HASH_KEY,null);
        otpDigitMap.put(DIGIT_4_HASH_KEY,null);

        if (smsBroadcastReceiver!=null)
            unregisterReceiver(smsBroadcastReceiver);

        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    private void otpBgDark(EditText editText) {
        // Marks a filled field with a green circle and white text.
        editText.setBackground(getResources().getDrawable(R.drawable.circle_green));
        editText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void otpBgDefault(EditText editText){
        // Resets only the background of an emptied field; the text colour is left as it was.
        editText.setBackground(getResources().getDrawable(R.drawable.rounded_grey_bg));
    }

    private void showVolleyErrorResponse(VolleyError e) {
        // Order matters: Volley's NoConnectionError is a kind of NetworkError, so it is checked
        // first and gets the timeout message. A VolleyError of none of these types shows nothing.
        if (e instanceof TimeoutError || e instanceof NoConnectionError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        } else if (e instanceof AuthFailureError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_auth_failure));
        } else if (e instanceof ServerError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_server_error));
        } else if (e instanceof NetworkError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_error));
        } else if (e instanceof ParseError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_parse_error));
        }
    }

    @Override
    public void showErrorDialog(String message) {
        if (mContext!=null) {
            // Errors appear as short toasts, not dialogs, and only while a context is set.
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoginDialog(String message) {
        final Dialog dialog = new Dialog(mContext);
        // The dialog cannot be dismissed with back or an outside tap; its Login button opens
        // LoginActivity and closes this screen.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_error_dialog);
        TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
        TextView dismiss = (TextView) dialog.findViewById(R.id.close_dialog);
        error_message.setText(message);
        dismiss.setText("Login");
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }
        });
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // True only when the active network is connected. It does not test internet access.
        return cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // Showing and dismissing at once creates the dialog window, so its background and custom
        // content view can be set now; later show calls reuse this setup.
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);

        // Also stored in pDialog, which initMain then assigns again.
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Skips show when the dialog is already visible, so an auto-submit during another request
        // does not fail.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the screen is reported again each time.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        // Reports the current screen name to the app's analytics instance, with no class override.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.VerifyOTPActivity), null /* class override */);
    }
}
