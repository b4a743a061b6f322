/*
 * An Android screen that checks an email address with a four-digit one-time code. The email
 * arrives as the "extra_email" intent extra and is shown in a label. Four one-character fields
 * write into a shared map keyed 1 to 4, and each text change updates the map, moves focus and
 * checks again whether all four digits are present. When they are, the submit button is enabled
 * and, on click, joins the digits and POSTs them with the email; a 200 reply hands the email back
 * to the caller through setResult and closes the screen. A 60-second countdown gates a resend link
 * that asks the server for a new code and restarts the countdown.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.CommonActionsActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EmailVerifyOtpActivity extends CommonActionsActivity {

    /**
     * Holds the activity itself; used for resources, screen tracking and the Volley request queue.
     */
    private Context mContext = this;

    @BindView(R.id.rl_edit_mobile)
    RelativeLayout rl_edit_mobile;

    @BindView(R.id.label_mobile)
    TextView label_mobile;

    @BindView(R.id.id_label_timer)
    TextView id_label_timer;

    @BindView(R.id.id_login_otp_resend)
    TextView id_login_otp_resend;

    @BindView(R.id.id_login_submit)
    Button id_login_submit;

    @BindView(R.id.otp_digit_1)
    EditText otp_digit_1;

    @BindView(R.id.otp_digit_2)
    EditText otp_digit_2;

    @BindView(R.id.otp_digit_3)
    EditText otp_digit_3;

    @BindView(R.id.otp_digit_4)
    EditText otp_digit_4;

    /**
     * Created in initializeCountDownTimer and cancelled on a successful verify and in onDestroy,
     * so both of those rely on onCreate having reached initializeCountDownTimer.
     */
    CountDownTimer countDownTimer;
    /**
     * One shared animation instance, replayed on whichever digit field has just been filled.
     */
    Animation openWithScale;

    /**
     * Keys 1 to 4 each hold a single trimmed digit string, or null while that field is empty;
     * enableSubmitButton and submitOtp read only these four keys.
     */
    HashMap<Integer, String> otpDigitMap = new HashMap<>();
    //OTP digit key in the map
    static final int DIGIT_1_HASH_KEY = 1;
    static final int DIGIT_2_HASH_KEY = 2;
    static final int DIGIT_3_HASH_KEY = 3;
    static final int DIGIT_4_HASH_KEY = 4;
    static final int ENC_OTP_HASH_KEY = 5;

    /**
     * Stays null unless checkIfExtra finds the extra; sent as email_id in both the verify request
     * and the resend request.
     */
    String emailFromExtra = null;
    /**
     * Rebuilt on every submit click from the four digits, e.g. "5","0","7","1" gives
     * ['5','0','7','1'], and turned back into "5071" in getParams.
     */
    char[] otpCharArray = null;
    private static final String TAG = "EmailVerifyOtpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // Binding must come before initConfig and the watchers, because they use the @BindView
        // fields that this call fills in.
        ButterKnife.bind(this);
        initMain(mContext);

        //INITILAIZATION
        initConfig();

        //checking if email extra
        checkIfExtra();

        //EDIT Email
        editEmailID();

        //OTP EDITTEXT VALIDATION
        otpEditTextValidation();

        //ENABLE SUBMIT BUTTON
        enableSubmitButton(otpDigitMap);

        //initializing timer
        initializeCountDownTimer();

        //firebase screen tracking
        mFirebaseScreenTracking();
    }

    /**
     * Builds a ScreenTracking with this screen's key string and the inherited sessionManager, then
     * sends it once per onCreate.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.EmailVerifyOtpActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    //INITILAIZATION
    private void initConfig() {
        //filling hashmap all values with null
        otpDigitMap.put(DIGIT_1_HASH_KEY, null);
        // Every slot starts as null, so the enableSubmitButton call in onCreate sees missing
        // digits and leaves the button disabled.
        otpDigitMap.put(DIGIT_2_HASH_KEY, null);
        otpDigitMap.put(DIGIT_3_HASH_KEY, null);
        otpDigitMap.put(DIGIT_4_HASH_KEY, null);
        otpDigitMap.put(ENC_OTP_HASH_KEY, null);

        //OPENING ANIMATION FOR EDITTEXT
        openWithScale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        // The scale runs from zero to full size around a pivot at the view's left edge and bottom
        // edge; with fillAfter false the field goes back to its normal state once the 100 ms run
        // ends.
        openWithScale.setFillAfter(false);
        openWithScale.setDuration(100);

        //button text and enabled status
        id_login_submit.setText("Verify");
        // Stays disabled until all four digit slots are filled.
        id_login_submit.setEnabled(false);
    }

    //CHECKING IF EMAIL EXTRA
    private void checkIfExtra() {
        // If the extra is absent, emailFromExtra stays null and the screen stays open with the
        // label's layout text. If it is present but empty, setLabelFromBundle closes the screen.
        if (getIntent().hasExtra("extra_email")) {
            emailFromExtra = getIntent().getStringExtra("extra_email");
            setLabelFromBundle(emailFromExtra);
        }
    }

    //IF HAVING EXTRA THEN SETTING EMAIL TO LABEL
    private void setLabelFromBundle(String emailFromExtra) {
        // TextUtils.isEmpty is true for both null and "", so either value closes the screen.
        if (!TextUtils.isEmpty(emailFromExtra)) {
            label_mobile.setText(emailFromExtra);
        } else {
            finish();
        }
    }

    //ON PRESSING BACK EDIT BUTTON CLOSED THE ACTIVITY
    private void editEmailID() {
        // The edit row only closes the screen, without calling setResult, so the caller does not
        // get a verified email back.
        rl_edit_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //OTP EDITTEXT VALIDATION
    private void otpEditTextValidation() {
        //EDITTEXT 1 TEXT WATCHER
        otp_digit_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field's whole current text instead of the charSequence argument. After
                // trimming, length 1 stores the digit. Length 0, such as after a delete or a lone
                // space, clears the slot, and so does a longer value: "12" also gives null.
                String otpDigit1 = otp_digit_1.getText().toString().trim();
                int length = otpDigit1.length();
                if (length == 1) {
                    // A filled first field hands focus to the second, so typing moves forward one
                    // field at a time.
                    otpDigitMap.put(DIGIT_1_HASH_KEY, otpDigit1);
                    //GETTING FOCUS ON NEXT EDITTEXT
                    otp_digit_2.requestFocus();
                    //COLOR OF EDITTEXT TO DARK
                    otpBgDark(otp_digit_1);
                    //SCALE ANIMATION
                    otp_digit_1.startAnimation(openWithScale);
                } else {
                    // The first field has no earlier field, so on clearing, focus is left where it
                    // is.
                    otpDigitMap.put(DIGIT_1_HASH_KEY, null);
                    //COLOR OF EDITTEXT TO DEFAULT
                    otpBgDefault(otp_digit_1);
                }

                //ENABLE SUBMIT BUTTON
                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //EDITTETX 2 TEXT WATCHER
        otp_digit_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as field 1, except that clearing this field sends focus back to field
                // 1, so repeated deletes walk focus backward.
                String otpDigit2 = otp_digit_2.getText().toString().trim();
                int length = otpDigit2.length();
                if (length == 1) {
                    otpDigitMap.put(DIGIT_2_HASH_KEY, otpDigit2);
                    //GETTING FOCUS ON NEXT EDITTEXT
                    otp_digit_3.requestFocus();
                    //COLOR OF EDITTEXT TO DARK
                    otpBgDark(otp_digit_2);
                    //SCALE ANIMATION
                    otp_digit_2.startAnimation(openWithScale);
                } else {
                    otpDigitMap.put(DIGIT_2_HASH_KEY, null);
                    //GETTING FOCUS ON PREVIOUS EDITTEXT
                    otp_digit_1.requestFocus();
                    //COLOR OF EDITTEXT TO DEFAULT
                    otpBgDefault(otp_digit_2);
                }

                //ENABLE SUBMIT BUTTON
                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //EDITTETX 3 TEXT WATCHER
        otp_digit_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as field 2, moving forward to field 4 or back to field 2.
                String otpDigit3 = otp_digit_3.getText().toString().trim();
                int length = otpDigit3.length();
                if (length == 1) {
                    otpDigitMap.put(DIGIT_3_HASH_KEY, otpDigit3);
                    //GETTING FOCUS ON NEXT EDITTEXT
                    otp_digit_4.requestFocus();
                    //COLOR OF EDITTEXT TO DARK
                    otpBgDark(otp_digit_3);
                    //SCALE ANIMATION
                    otp_digit_3.startAnimation(openWithScale);
                } else {
                    otpDigitMap.put(DIGIT_3_HASH_KEY, null);
                    //GETTING FOCUS ON PREVIOUS EDITTEXT
                    otp_digit_2.requestFocus();
                    //COLOR OF EDITTEXT TO DEFAULT
                    otpBgDefault(otp_digit_3);
                }

                //ENABLE SUBMIT BUTTON
                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //EDITTETX 4 TEXT WATCHER
        otp_digit_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String otpDigit4 = otp_digit_4.getText().toString().trim();
                int length = otpDigit4.length();
                if (length == 1) {
                    // The last field has no next field, so focus stays here after it is filled.
                    otpDigitMap.put(DIGIT_4_HASH_KEY, otpDigit4);
                    //KEEPING FOCUS ON LAST EDITTEXT
                    otp_digit_4.requestFocus();
                    //COLOR OF EDITTEXT TO DARK
                    otpBgDark(otp_digit_4);
                    //SCALE ANIMATION
                    otp_digit_4.startAnimation(openWithScale);
                } else {
                    // Clearing the last digit sends focus back to field 3, and the check below
                    // then disables the button again.
                    otpDigitMap.put(DIGIT_4_HASH_KEY, null);
                    //GETTING FOCUS ON PREVIOUS EDITTEXT
                    otp_digit_3.requestFocus();
                    //COLOR OF EDITTEXT TO DEFAULT
                    otpBgDefault(otp_digit_4);
                }

                //ENABLE SUBMIT BUTTON
                enableSubmitButton(otpDigitMap);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //COLOR OF EDITTEXT TO DARK
    private void otpBgDark(EditText editText) {
        // The filled look is a green circle with white text.
        editText.setBackground(getResources().getDrawable(R.drawable.circle_green));
        editText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    //COLOR OF EDITTEXT TO DEFAULT
    private void otpBgDefault(EditText editText) {
        // Only the background is put back; the text colour set by otpBgDark is not changed here.
        editText.setBackground(getResources().getDrawable(R.drawable.rounded_grey_bg));
    }

    //ENABLE SUBMIT BUTTON
    private void enableSubmitButton(HashMap<Integer, String> otpDigitMap) {
        //CHECKING WHETHER ANY OTP DIGIT IS MISSING
        if (otpDigitMap.get(DIGIT_1_HASH_KEY) == null || otpDigitMap.get(DIGIT_2_HASH_KEY) == null ||
                otpDigitMap.get(DIGIT_3_HASH_KEY) == null || otpDigitMap.get(DIGIT_4_HASH_KEY) == null) {

            // At least one slot is null, so the button is disabled and drawn in its grey style.
            id_login_submit.setEnabled(false);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.title_grey));

        } else {

            // All four slots are present. submitOtp is called on every change that leaves them all
            // filled, and each call attaches a new click listener to the button.
            id_login_submit.setEnabled(true);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.colorWhite));

            //SUBMIT OTP
            submitOtp(otpDigitMap);
        }
    }

    //SUBMIT OTP
    private void submitOtp(final HashMap<Integer, String> otpDigitMap) {
        // The listener keeps a reference to the map, so a click sends the digits as they are at
        // click time.
        id_login_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Timber.d("OTP DIGIT Map: " + String.valueOf(otpDigitMap));

                //CONCATINATE STRING
                String otpStr = otpDigitMap.get(DIGIT_1_HASH_KEY) + otpDigitMap.get(DIGIT_2_HASH_KEY) + otpDigitMap.get(DIGIT_3_HASH_KEY) +
                        otpDigitMap.get(DIGIT_4_HASH_KEY);

                // The digits are joined by string concatenation, e.g. "5"+"0"+"7"+"1" gives
                // "5071", which is then stored as a char array.
                otpCharArray = otpStr.toCharArray();

                serverVerificationStatus(emailFromExtra, otpCharArray);
            }
        });
    }

    //SERVER RESPONSE
    private void serverVerificationStatus(final String emailFromExtra, final char[] otpCharArray) {

        // The progress dialog shown here is hidden by both the success listener and the error
        // listener.
        showProgressDialog();
        String url = "https://api.homes.example/apis/v1/users/verify_email_by_otp";

        StringRequest stringRequest_verifyotp_step1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("EMAIL_VERIFY_OTP_RESPONSE: " + response);
                try {
                    // The reply must be a JSON object with response_code; a body that is not JSON,
                    // or a missing key, throws JSONException and falls through to the generic
                    // error.
                    JSONObject heartsObject = new JSONObject(response);

                    String response_code = heartsObject.get("response_code").toString().trim();
                    // The code is compared as text after toString, so a numeric 200 and the string
                    // "200" both match.
                    if (response_code.equals("200")) {
                        // Reuses the incoming intent as result data, with the email added back,
                        // under AppConstants.RESULT_CODE_VERIFY_EMAIL.
                        Intent emailVerifiedOtpIntent = getIntent();
                        emailVerifiedOtpIntent.putExtra("extra_email", emailFromExtra);
                        setResult(AppConstants.RESULT_CODE_VERIFY_EMAIL, emailVerifiedOtpIntent);
                        countDownTimer.cancel();
                        finish();

                    } else if (response_code.equals("453")) {
                        //AUTHORIZATION FAILED
                        String response_desc = heartsObject.get("response_desc").toString().trim();
                        // A 453 reply goes to the login dialog; if response_desc is missing, get
                        // throws and the generic error is shown.
                        showLoginDialog(response_desc);
                    } else if (heartsObject.has("response_desc")) {
                        // Any other code shows the server's own description when one is present,
                        // and the fixed message otherwise.
                        String response_desc = heartsObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    } else {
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
                // Network and HTTP failures go to the inherited Volley error handler after the
                // dialog is hidden.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email_id", emailFromExtra);
                // String.valueOf on a char array rebuilds the code string, e.g. "5071".
                params.put("otp", String.valueOf(otpCharArray));

                Timber.d("verify_EAMIL_otp: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                // The authorization header is sent only when a user is logged in; the fixed
                // headers go with every request.
                if (loginUser != null) {
                    headers.put("authorization", loginUser.getToken());
                }
                // Logs only the header names, so the token value is not written to the log.
                Timber.d("EMAIL_headers: " + headers.keySet());
                return headers;
            }
        };
        // Caching is off, so each verify goes to the server.
        stringRequest_verifyotp_step1.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest_verifyotp_step1);
    }

    //INITIALIZE COUNT DOWN TIMER
    private void initializeCountDownTimer() {
        //CALLING COUNTDOWN TIMER
        countDownTimer = new CountDownTimer(60000, 1000) {
            // The timer runs 60000 ms and ticks every 1000 ms; the label shows whole seconds left
            // by integer division, e.g. 45500 ms shows 45.
            @Override
            public void onTick(long millisUntilFinished) {

                // Each tick keeps the resend link unclickable and the seconds label visible.
                id_login_otp_resend.setText("Resend in");
                id_login_otp_resend.setClickable(false);
                id_label_timer.setVisibility(View.VISIBLE);
                id_label_timer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {

                // When time runs out, the seconds label is hidden and the resend link becomes
                // clickable.
                id_label_timer.setVisibility(View.GONE);
                id_login_otp_resend.setText("Resend");
                id_login_otp_resend.setClickable(true);
                // A resend click first starts a fresh countdown, whose ticks make the link
                // unclickable again, and then asks the server for a new code.
                id_login_otp_resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //resetting counter
                        initializeCountDownTimer();

                        emailOtpRequest(emailFromExtra);
                    }
                });
            }
        }.start();
    }

    //OTP REQUEST
    private void emailOtpRequest(final String emailFromExtra) {

        showProgressDialog();
        String url = "https://api.homes.example/apis/v1/users/register_email";

        // POSTs the email with request_from set to verify_email, using the same headers as the
        // verify request.
        StringRequest register_email = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //hiding progress
                        hideProgressDialog();

                        Timber.d("resend email otp: " + response);

                        try {
                            JSONObject heartsObject = new JSONObject(response);

                            String response_code = heartsObject.get("response_code").toString().trim();
                            // A new code was sent; the countdown already started by the click is
                            // the only visible change.
                            if (response_code.equals("200")) {
                                //OTP SENT, NOTHING TO SHOW
                            } else if (response_code.equals("453")) {
                                //AUTHORIZATION FAILED
                                String response_desc = heartsObject.get("response_desc").toString().trim();
                                // Same error handling as the verify reply: 453 opens the login
                                // dialog, other codes show their description or the generic
                                // message.
                                showLoginDialog(response_desc);
                            } else if (heartsObject.has("response_desc")) {
                                String response_desc = heartsObject.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }

                        } catch (JSONException e) {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        showVolleyErrorResponse(error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email_id", emailFromExtra);
                // This request carries no code, only the email and the purpose of the request.
                params.put("request_from", "verify_email");
                Timber.d("update_email_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                if (loginUser != null) {
                    headers.put("authorization", loginUser.getToken());
                }

                Timber.d("headers: " + headers.keySet());
                return headers;
            }
        };
        // No caching, so every resend reaches the server.
        register_email.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(register_email);
    }

    @Override
    public void onBackPressed() {
        // Leaving with back does not call setResult, so the caller gets no verified email.
        super.onBackPressed();
        finish();
    }

    //FIREBASE SCREEN TRACKING
    @Override
    protected void onResume() {
        // Records the screen name with analytics on every resume, not only on the first start.
        super.onResume();
        //SCREEN TRACKING
        setFirebaseAnalyticsTracker();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not touch the views after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    //SETTING FIREBASE ANALYTICS TRACKER
    private void setFirebaseAnalyticsTracker() {
        // Passes null as the class override, so only the screen name string is given.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.EmailVerifyOtpActivity), null /* class override */);
    }
}
