/*
 * Verifies a four-digit one-time code for the logged-in user's password reset. The digits come
 * either from four single-character fields or from an SMS text relayed to a local broadcast
 * receiver. Each field's watcher stores its digit in otpDigitMap, or null when empty, and calls
 * enableSubmitButton, which enables the submit button only when all four digit entries are
 * non-null. Both the button and the SMS path end in userDetailsFromServer, which posts the code
 * with the session token; on response code "200" it hands RESULT_CODE_RESET_PASSWORD back to the
 * caller and finishes. A 60-second CountDownTimer keeps the resend link locked, and when it
 * finishes the link restarts the timer and asks the server to send a new code to the stored mobile
 * number.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The overridden dialog, progress and network methods near the end are this activity's
 * ResponseHandlerInterface implementation, and both server requests report through them.
 */
public class ResetPasswordOtpActivity extends AppCompatActivity implements ResponseHandlerInterface {

    /**
     * Set at construction, before onCreate, so it is already usable as the Context for dialogs,
     * toasts, the request queue and the SMS client.
     */
    private Context mContext = this;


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
    @BindView(R.id.id_label_timer)
    TextView id_label_timer;
    @BindView(R.id.rl_edit_mobile)
    RelativeLayout  rl_edit_mobile;
    @BindView(R.id.id_login_otp_resend)
    TextView id_login_otp_resend;
    @BindView(R.id.label_mobile)
    TextView label_mobile;


    ProgressDialog pDialog = null;
    Animation openWithScale;
    /**
     * Keys 1 to 4 hold the digit in the matching field as a one-character string, or null while
     * that field does not hold exactly one character; enableSubmitButton treats any null among
     * them as an incomplete code.
     */
    HashMap<Integer, String> otpDigitMap;
    static final int DIGIT_1_HASH_KEY = 1;
    static final int DIGIT_2_HASH_KEY = 2;
    static final int DIGIT_3_HASH_KEY = 3;
    static final int DIGIT_4_HASH_KEY = 4;
    static final int ENC_OTP_HASH_KEY = 5;
    AppUser loginUser;
    Class classNameExtra=null;
    /**
     * Filled from the stored user record in initMain and sent as the mobile parameter when a new
     * code is requested.
     */
    String mobileFromExtra=null;
    CountDownTimer countDownTimer;
    SessionManager sessionManager;
    DBUser dbUser;
    BasicValidations basicValidations;
    /**
     * Holds the code last submitted, from either the button or the SMS receiver, as one char per
     * digit.
     */
    char[] otpCharArray=null;
    private final static String TAG = "ResetPasswordOtpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // Must run first: the watchers, the receiver's auto-fill, the progress dialog and both
        // requests rely on the views, map, user and dialog set up here.
        initMain();
        setSmsRetrivalClient();
        // Listens for the in-app action "message_receiver" and is not exported, so it only
        // receives broadcasts sent from inside the app; it expects the SMS text in a "smsMessage"
        // extra.
        ContextCompat.registerReceiver(this, smsBroadcastReceiver, new
                IntentFilter("message_receiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        otpEditTextValidation();
        // All four digits are still null here, so this call leaves the button disabled and grey.
        enableSubmitButton(otpDigitMap);
        // Starts the first 60-second countdown at once, so resend is locked as soon as the screen
        // opens.
        initializeCountDownTimer();
        mFirebaseScreenTracking();

    }
    private void mFirebaseScreenTracking() {

        ScreenTracking screenTracking=new ScreenTracking(mContext.getResources().getString(R.string.ResetPasswordOtpActivityKey),sessionManager);
        screenTracking.doTrack();

    }
    private void setSmsRetrivalClient() {
        // Starts the Play services SMS Retriever; success and failure are only logged, so if it
        // fails the user simply types the digits.
        SmsRetrieverClient client = SmsRetriever.getClient(mContext);
        Task<Void> task = client.startSmsRetriever();
// Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
// Successfully started retriever, expect broadcast intent
                Timber.d("Successfully started retriever");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
// Failed to start retriever
                Timber.d("Failed to start retriever");
            }
        });

    }
    @Override
    protected void onResume(){
        super.onResume();
        setFirebaseAnalyticsTracker();
    }
    private void setFirebaseAnalyticsTracker() {
        // Runs on every resume, while the screen tracking in onCreate runs once per activity
        // instance.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.ResetPasswordOtpActivity),null);
    }

    private void initMain() {
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        // The logged-in user supplies both the mobile number for resending and the token used as
        // the authorization header when verifying.
        loginUser = sessionManager.getLoggedInUserById();
        mobileFromExtra = loginUser.getMobile();
        basicValidations=new BasicValidations(mContext);
        // Built once and reused; showProgressDialog and hideProgressDialog assume it is non-null.
        pDialog = getProgressDialog();
        dbUser = new DBUser(mContext);
        otpDigitMap = new HashMap<Integer, String>();
        otpDigitMap.put(DIGIT_1_HASH_KEY, null);
        otpDigitMap.put(DIGIT_2_HASH_KEY, null);
        otpDigitMap.put(DIGIT_3_HASH_KEY, null);
        otpDigitMap.put(DIGIT_4_HASH_KEY, null);
        otpDigitMap.put(ENC_OTP_HASH_KEY, null);
        // Grows a digit field from zero to full size over 100 ms, pivoting on its left edge and
        // bottom edge.
        openWithScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        openWithScale.setFillAfter(false);
        openWithScale.setDuration(100);
        // The edit-mobile row is hidden because the number comes from the session.
        rl_edit_mobile.setVisibility(View.GONE);
        // Stays disabled until enableSubmitButton sees all four digits.
        id_login_submit.setEnabled(false);
        id_login_submit.setText("Verify");

    }
    /**
     * Expects at least four characters. Setting each field's text also fires that field's watcher,
     * which stores the digit and moves focus; the map writes after it store the same values again.
     */
    private  void processOtpAutoVerify(char[] otpCharParam){
        otp_digit_1.setText(String.valueOf(otpCharParam[0]));
        otp_digit_2.setText(String.valueOf(otpCharParam[1]));
        otp_digit_3.setText(String.valueOf(otpCharParam[2]));
        otp_digit_4.setText(String.valueOf(otpCharParam[3]));
        otpDigitMap.put(DIGIT_1_HASH_KEY, String.valueOf(otpCharParam[0]));
        otpDigitMap.put(DIGIT_2_HASH_KEY, String.valueOf(otpCharParam[1]));
        otpDigitMap.put(DIGIT_3_HASH_KEY, String.valueOf(otpCharParam[2]));
        otpDigitMap.put(DIGIT_4_HASH_KEY, String.valueOf(otpCharParam[3]));

        // Submits right away, so an SMS code is verified without a button tap; unlike the button
        // path, this does not cancel the countdown.
        userDetailsFromServer(otpCharParam);
    }



    /**
     * Each watcher reads the whole field, trimmed. Exactly one character stores the digit, styles
     * and animates the field and moves focus forward. Anything else, empty or longer, stores null
     * and restores the default background, and fields 2 to 4 move focus back. For example,
     * clearing field 3 nulls key 3 and focuses field 2.
     */
    private void otpEditTextValidation() {

        otp_digit_1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {
                // Reads the field itself rather than changedText, and trimming makes a lone space
                // count as empty.
                String otp_digit_1_fromET = otp_digit_1.getText().toString().trim();
                if (otp_digit_1_fromET.length() == 1) {
                    otpDigitMap.put(DIGIT_1_HASH_KEY, otp_digit_1_fromET);
                    otp_digit_2.requestFocus();
                    otpBgDark(otp_digit_1);
                    otp_digit_1.startAnimation(openWithScale);
                } else {
                    // Field 1 has no earlier field, so focus stays where it is.
                    otpDigitMap.put(DIGIT_1_HASH_KEY, null);
                    otpBgDefault(otp_digit_1);
                }

                // Rechecked after every change, so removing any digit disables the button again.
                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        otp_digit_2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {

                String otp_digit_2_fromET = otp_digit_2.getText().toString().trim();
                if (otp_digit_2_fromET.length() == 1) {
                    otpDigitMap.put(DIGIT_2_HASH_KEY, otp_digit_2_fromET);
                    otp_digit_3.requestFocus();
                    otpBgDark(otp_digit_2);
                    otp_digit_2.startAnimation(openWithScale);
                } else {
                    otpDigitMap.put(DIGIT_2_HASH_KEY, null);
                    otp_digit_1.requestFocus();
                    otpBgDefault(otp_digit_2);
                }
                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        otp_digit_3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {

                String otp_digit_3_fromET = otp_digit_3.getText().toString().trim();
                if (otp_digit_3_fromET.length() == 1) {
                    otpDigitMap.put(DIGIT_3_HASH_KEY, otp_digit_3_fromET);
                    otp_digit_4.requestFocus();
                    otpBgDark(otp_digit_3);
                    otp_digit_3.startAnimation(openWithScale);
                } else {
                    otpDigitMap.put(DIGIT_3_HASH_KEY, null);
                    otp_digit_2.requestFocus();
                    otpBgDefault(otp_digit_3);
                }
                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        otp_digit_4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {

                String otp_digit_4_fromET = otp_digit_4.getText().toString().trim();
                if (otp_digit_4_fromET.length() == 1) {
                    otpDigitMap.put(DIGIT_4_HASH_KEY, otp_digit_4_fromET);
                    // The last field keeps focus instead of moving on.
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
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes that field. Each
     * time the code becomes complete, a new click listener replaces the previous one.
     */
    private void enableSubmitButton(HashMap<Integer, String> otpDigitMap) {

        if (otpDigitMap.get(DIGIT_1_HASH_KEY) != null && otpDigitMap.get(DIGIT_2_HASH_KEY) != null && otpDigitMap.get(DIGIT_3_HASH_KEY) != null && otpDigitMap.get(DIGIT_4_HASH_KEY) != null) {
            id_login_submit.setEnabled(true);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.colorWhite));

            id_login_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strOtp;
                    Timber.d("OTP DIGIT Map: " + otpDigitMap);
                    // Joins the four one-character strings, for example "1","2","3","4" into
                    // "1234", before splitting it into chars.
                    strOtp =
                            otpDigitMap.get(DIGIT_1_HASH_KEY) +
                            otpDigitMap.get(DIGIT_2_HASH_KEY) +
                            otpDigitMap.get(DIGIT_3_HASH_KEY) +
                            otpDigitMap.get(DIGIT_4_HASH_KEY);
                    otpCharArray = strOtp.toCharArray();
                     userDetailsFromServer(otpCharArray);
                     // Cancelling skips onFinish, so it is run here to make the resend link
                     // clickable again after a manual submit.
                     countDownTimer.cancel();
                     countDownTimer.onFinish();
                }
            });
        } else {
            id_login_submit.setEnabled(false);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.title_grey));
        }

    }

    /**
     * Shows the progress dialog and posts the code as the form field "otp". The reply's
     * response_code is compared as a trimmed string, and each outcome hides the dialog first.
     */
    private void userDetailsFromServer(final char[] otpCharArray) {

        showProgressDialog();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "https://api.propertyapp.example/apis/v1/users/verify_otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("ACCOUNT_VERIFY_OTP_RESPONSE: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without response_code makes get throw JSONException, which
                            // lands in the catch and shows the generic message.
                            String response_code = jsonObject.get("response_code").toString().trim();
                            if (response_code.equals("200"))
                            {

                                Intent data=getIntent();
                                // Returns the activity's own starting intent with
                                // RESULT_CODE_RESET_PASSWORD, so a caller that started this screen
                                // for a result can continue the reset.
                                setResult(AppConstants.RESULT_CODE_RESET_PASSWORD,data);
                                finish();

                            }
                            else if(response_code.equals("453")) {

                                String response_desc = jsonObject.get("response_desc").toString().trim();
                                // Code "453" is checked before the generic description branch and
                                // opens the non-cancelable dialog whose button leads to
                                // LoginActivity.
                                showLoginDialog(response_desc);
                            }
                            else if (jsonObject.has("response_desc")){

                                // Any other code with a response_desc shows that text as a toast;
                                // without one, a fixed message is shown.
                                String response_desc = jsonObject.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);

                            }
                            else {

                                showErrorDialog("Server is not responding.Please try again");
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
                // String.valueOf on a char array builds the digits as text, for example
                // {'1','2','3','4'} becomes "1234"; Volley reads this when it builds the body,
                // using the array captured when the request was created.
                params.put("otp", String.valueOf(otpCharArray));
                Timber.d("reset_password_param: " + params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                // The token comes from the user loaded in initMain.
                headers.put("authorization", loginUser.getToken());
                // only the header names are logged, the token stays out of the log
                Timber.d("RESET_PASSWORD_HEADER: " + headers.keySet());
                return headers;
            }
        };
        // The response is not cached, so every attempt is answered by the server.
        mStringRequest.setShouldCache(false);
        // Added to the app-wide Volley queue, which delivers both listeners on the main thread, so
        // they can update views directly.
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }
    /**
     * Counts down 60,000 ms with a tick every 1,000 ms. Each call creates and starts a new timer
     * and stores it in countDownTimer, which is the one that submit and onDestroy cancel.
     */
    private void initializeCountDownTimer() {

        countDownTimer = new CountDownTimer(60000,1000) //60 sec and 1sec interval

        {
            @Override
            public void onTick(long millisUntilFinished) {
                //CountDown Timer
                id_login_otp_resend.setText("Resend in");
                id_login_otp_resend.setClickable(false);
                id_label_timer.setVisibility(View.VISIBLE);
                // Whole seconds by integer division, for example 59,400 ms shows "59".
                id_label_timer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {

                // Also called directly after a manual submit. It hides the seconds label and makes
                // the link clickable; the click listener is attached only here, so taps during the
                // countdown do nothing.
                id_label_timer.setVisibility(View.GONE);
                id_login_otp_resend.setText("Resend");
                id_login_otp_resend.setClickable(true);
                id_login_otp_resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The timer is restarted before the request, so the link locks for another
                        // 60 seconds while the new code is sent.
                        initializeCountDownTimer();
                        resendOtp();
                    }
                });
            }
        }.start();


    }
    /**
     * Posts the stored mobile number without an authorization header. A "200" reply shows nothing;
     * only other codes, unparsable replies and Volley errors produce a message.
     */
    private void resendOtp() {

        showProgressDialog();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "https://api.propertyapp.example/apis/v1/auth/send_login_otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();

                        Timber.d("LOGIN_OTP_RESPONSE: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String response_code = jsonObject.get("response_code").toString().trim();
                            // Success is silent, since the new code arrives by SMS or is typed in.
                            if (!response_code.equals("200")) {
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
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobileFromExtra);
                Timber.d("LOGIN_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");

                Timber.d("LOGIN_HEADER: " + headers);
                return headers;
            }
        };


        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);

    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        // The digit entries are reset after the parent's onDestroy has run.
        otpDigitMap.put(DIGIT_1_HASH_KEY, null);
        otpDigitMap.put(DIGIT_2_HASH_KEY, null);
        otpDigitMap.put(DIGIT_3_HASH_KEY, null);
        otpDigitMap.put(DIGIT_4_HASH_KEY, null);
    }

    /**
     * Marks a filled field with the green circle and white text.
     */
    private void otpBgDark(EditText editText) {
        editText.setBackground(getResources().getDrawable(R.drawable.circle_green));
        editText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void otpBgDefault(EditText editText) {
        // Restores only the background; the text color is left unchanged.
        editText.setBackground(getResources().getDrawable(R.drawable.rounded_grey_bg));
    }

    /**
     * Picks a string resource by Volley error type. TimeoutError and NoConnectionError are tested
     * before NetworkError because Volley's NoConnectionError is a NetworkError subclass and would
     * otherwise get the generic network message. Any other error type shows nothing.
     */
    private void showVolleyErrorResponse(VolleyError error) {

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
    public void showErrorDialog(String error_desc) {
        // Shown as a short toast.
        if (mContext != null) {
            Toast.makeText(mContext, error_desc, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoginDialog(String error_desc) {

        // Non-cancelable, so back presses and outside taps do not close it; the only way out is
        // the Login button, which opens LoginActivity and finishes this screen.
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.layout_error_dialog);
        TextView error_message = (TextView) alertDialog.findViewById(R.id.error_message);
        TextView close = (TextView) alertDialog.findViewById(R.id.close_dialog);
        error_message.setText(error_desc);
        close.setText("Login");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                mContext.startActivity(
                        new Intent(mContext, LoginActivity.class));
                finish();
            }
        });


        // The width is set after setContentView so the dialog spans the screen's width and wraps
        // its height.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();

    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network that is connected counts.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {

        // ProgressDialog.show builds the dialog window and is dismissed at once, so the window can
        // be given a transparent background and a custom layout and shown later. Its last argument
        // makes it non-cancelable, so the user cannot back out while a request runs.
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // The guard prevents a second show when a verify and a resend overlap; whichever reply
        // arrives first hides the dialog.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    /**
     * Reads the SMS text from the "smsMessage" extra, takes the first four consecutive digits as
     * the code and hands it to processOtpAutoVerify. Any exception is caught and printed, so a
     * malformed broadcast cannot crash the screen.
     */
    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {


                if (intent != null && intent.getExtras() != null && intent.getStringExtra("smsMessage") != null) {

                    String smsMessage = intent.getStringExtra("smsMessage");

                    Timber.d("onReceive: LoginOtp: " + smsMessage);

                    // the first group of four digits in the SMS is taken as the OTP
                    Pattern pattern = Pattern.compile("(\\d{4})");
                    Matcher matcher = pattern.matcher(smsMessage);

                    if (matcher.find()) {
                        // Group 0 is the whole match; for the text "Code 123456 arrived", find
                        // stops at "1234".
                        String parsed_otp = matcher.group(0);
                        if (parsed_otp.length() == 4) {

                         if (otpCharArray != null)
                          {
                              otpCharArray = null;
                          }
                          otpCharArray = parsed_otp.toCharArray();
                          // Fills the fields and submits at once, without waiting for the user.
                          processOtpAutoVerify(otpCharArray);


                            Timber.d("parsed_otp" + parsed_otp);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
