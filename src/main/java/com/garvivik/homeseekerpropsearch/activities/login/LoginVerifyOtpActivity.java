/*
 * Verifies a four-digit one-time code that the user types into four single-character fields or
 * that arrives in a "message_receiver" broadcast. It posts the code with the mobile number to a
 * verify endpoint, stores the returned user locally, and opens a next screen chosen from the
 * response's sub_status list. otpDigitMap is the shared state that ties the fields to the submit
 * button: each text watcher writes its digit or null, and enableSubmitButton enables submit only
 * when all four are set. All requests share one progress dialog and report failures as toasts. A
 * 60-second countdown gates the resend link. In onCreate, initMain must run first because it binds
 * the views and builds the map that the later steps read.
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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.InitialUserRequirementActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * Implements the handler interface's toast, login-dialog, progress-dialog and connectivity methods
 * further down; the request callbacks in this class report their results through them.
 */
public class LoginVerifyOtpActivity extends AppCompatActivity implements ResponseHandlerInterface {

    private static final String TAG = "LoginVerifyOtpActivity";
    private Context mContext = this;
    /**
     * The one progress dialog that every request in this class shows and hides. Because it is
     * shared, the first response to arrive hides it even if another request is still pending.
     */
    ProgressDialog pDialog = null;

    @BindView(R.id.otp_digit_1)
    EditText otp_digit_1;
    @BindView(R.id.otp_digit_2)
    EditText otp_digit_2;
    @BindView(R.id.otp_digit_3)
    EditText otp_digit_3;
    @BindView(R.id.otp_digit_4)
    EditText otp_digit_4;

    /**
     * Keys 1 to 4 hold the digit currently in the matching field, or null while that field does
     * not hold exactly one character. A null in any of them keeps the submit button disabled.
     */
    HashMap<Integer, String> otpDigitMap;
    /**
     * Keys into otpDigitMap; each number matches the position of an OTP field.
     */
    static final int DIGIT_1_HASH_KEY = 1;
    static final int DIGIT_2_HASH_KEY = 2;
    static final int DIGIT_3_HASH_KEY = 3;
    static final int DIGIT_4_HASH_KEY = 4;
    static final int ENC_OTP_HASH_KEY = 5;

    @BindView(R.id.id_login_submit)
    Button id_login_submit;
    @BindView(R.id.rl_edit_mobile)
    RelativeLayout rl_edit_mobile;
    Animation openWithScale;

    /**
     * The class passed as "from_activity". LoginActivity selects the mobile flow and any other
     * class selects the email flow. The edit-number click only acts when this equals
     * LoginActivity.
     */
    Class classNameExtra = null;
    /**
     * Read only in the LoginActivity flow; sent as the "mobile" parameter by both the verify and
     * the resend requests.
     */
    String mobileFromExtra = null;
    String emailFromExtra = null;

    SessionManager sessionManager;
    BasicValidations basicValidations;
    DBUser dbUser;

    @BindView(R.id.label_mobile)
    TextView label_mobile;

    @BindView(R.id.id_login_otp_resend)
    TextView id_login_otp_resend;

    @BindView(R.id.id_label_timer)
    TextView id_label_timer;

    @BindView(R.id.resend_wrapper)
    FrameLayout resend_wrapper;

    /**
     * Counts down the 60 seconds before resend is allowed. It is replaced each time resend is
     * tapped, cancelled on a successful verify and cancelled again in onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * The last code submitted, whether it came from the SMS path or the button. getUserDetails
     * sends its characters as the "otp" parameter.
     */
    char[] otpCharArray = null;

    /**
     * Handles the broadcast registered in onCreate. It takes the "smsMessage" extra and, when that
     * text contains four consecutive digits, fills the fields and sends the verify request
     * straight away, without the user pressing submit. Any exception is printed and otherwise
     * ignored, so a malformed broadcast leaves the screen unchanged.
     */
    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getExtras() != null) {
                    String message = intent.getStringExtra("smsMessage");
                    if (message != null) {
                        Timber.d("onReceive: LoginOtp received");
                        // find() returns the first run of four digits anywhere in the text. "Your
                        // code is 4821." yields "4821", and "ref 123456" yields "1234", because
                        // the pattern has no word boundaries.
                        String patternOTP = "(\\d{4})";
                        Pattern pattern = Pattern.compile(patternOTP);
                        Matcher matcher = pattern.matcher(message);
                        if (matcher.find()) {
                            String otp = matcher.group(0);
                            if (otp != null && otp.length() == 4) {
                                if (otpCharArray != null) {
                                    otpCharArray = null;
                                }
                                // Replaces the previous code so the field always holds the latest
                                // message's digits.
                                otpCharArray = otp.toCharArray();
                                processOtpAutoVerify(otpCharArray);
                                Timber.d("parsed_otp");
                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // Binds the views and creates otpDigitMap. checkIfExtra, the text watchers and
        // enableSubmitButton all depend on both.
        initMain();
        // May call finish(), but onCreate still runs the remaining steps, because finish() does
        // not return from this method.
        checkIfExtra();
        // Only starts the retriever; success or failure is just logged, and messages reach this
        // screen only through smsBroadcastReceiver.
        setSmsRetrivalClient();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered only on API 26 and above, with RECEIVER_NOT_EXPORTED so broadcasts from
            // other apps are not delivered. On older devices the code has to be typed by hand.
            registerReceiver(smsBroadcastReceiver, new IntentFilter("message_receiver"), Context.RECEIVER_NOT_EXPORTED);
        }
        editMobileNumber();
        otpEditTextValidation();
        // All four digits are null at this point, so this applies the disabled styling before any
        // input.
        enableSubmitButton(otpDigitMap);
        // Starts the resend countdown as soon as the screen opens.
        initCountDownTimer();
        mFirebaseScreenTracking();
    }


    private void mFirebaseScreenTracking() {
        // The screen key comes from string resources; ScreenTracking receives the session so
        // doTrack can use it.
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.LoginVerifyOtpActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Asks Play services to start SMS retrieval. The Task callbacks only log, and a failure leaves
     * manual entry as the only path.
     */
    private void setSmsRetrivalClient() {
        Task<Void> task = SmsRetriever.getClient(mContext).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Successfully started retriever, expect broadcast intent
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

    private void initMain() {
        // Must run before any bound view is touched, including the setEnabled call at the end of
        // this method.
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        basicValidations = new BasicValidations(mContext);
        // Assigns pDialog up front (getProgressDialog also sets the field), so showProgressDialog
        // normally takes its non-null branch.
        pDialog = getProgressDialog();
        dbUser = new DBUser(mContext);
        otpDigitMap = new HashMap<>();
        otpDigitMap.put(DIGIT_1_HASH_KEY, null);
        otpDigitMap.put(DIGIT_2_HASH_KEY, null);
        otpDigitMap.put(DIGIT_3_HASH_KEY, null);
        otpDigitMap.put(DIGIT_4_HASH_KEY, null);
        otpDigitMap.put(ENC_OTP_HASH_KEY, null);
        // Grows a view from zero to full size on both axes, pivoting at its left edge (x 0.0) and
        // bottom edge (y 1.0). It runs for 100 ms, and fillAfter false returns the view to its
        // normal state afterwards. It is started on a field each time that field receives a digit.
        openWithScale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        openWithScale.setFillAfter(false);
        openWithScale.setDuration(100);
        id_login_submit.setEnabled(false);
    }

    private void checkIfExtra() {

        // bundle is non-null whenever the "from_activity" check below passes, since that extra
        // lives in it.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("from_activity") == true) {

            classNameExtra = (Class) bundle.getSerializable("from_activity");
            // The mobile flow labels the button "Login" and shows "+91 " plus the number. Because
            // of that prefix the label is never empty, so setLabelFromBundle does not finish the
            // screen in this flow.
            if (classNameExtra.equals(LoginActivity.class) == true) {

                id_login_submit.setText("Login");
                mobileFromExtra = getIntent().getStringExtra("extra_mobile");
                setLabelFromBundle("+91 " + mobileFromExtra);

            } else {

                id_login_submit.setText("Verify");
                // In the email flow, without "extra_email" the label keeps its layout text and the
                // screen stays open.
                if (getIntent().hasExtra("extra_email") == true) {
                    emailFromExtra = getIntent().getStringExtra("extra_email");
                    setLabelFromBundle(emailFromExtra);
                }
            }

        } else {
            finish();
        }

    }

    /**
     * Needs at least four characters; the SMS receiver passes exactly four. setText fires each
     * field's text watcher, which also stores the digit, moves focus and calls enableSubmitButton.
     * The map writes below repeat what the watchers already stored before the request is sent.
     */
    private void processOtpAutoVerify(char[] otpCharArray) {

        otp_digit_1.setText(String.valueOf(otpCharArray[0]));
        otp_digit_2.setText(String.valueOf(otpCharArray[1]));
        otp_digit_3.setText(String.valueOf(otpCharArray[2]));
        otp_digit_4.setText(String.valueOf(otpCharArray[3]));

        otpDigitMap.put(DIGIT_1_HASH_KEY, String.valueOf(otpCharArray[0]));
        otpDigitMap.put(DIGIT_2_HASH_KEY, String.valueOf(otpCharArray[1]));
        otpDigitMap.put(DIGIT_3_HASH_KEY, String.valueOf(otpCharArray[2]));
        otpDigitMap.put(DIGIT_4_HASH_KEY, String.valueOf(otpCharArray[3]));

        getUserDetails(mobileFromExtra,otpCharArray);
    }

    /**
     * A null or empty label closes the screen.
     */
    private void setLabelFromBundle(String label) {

        if (TextUtils.isEmpty(label) != true) {
            label_mobile.setText(label);
        } else {
            finish();
        }
    }

    private void editMobileNumber() {
        rl_edit_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison runs at click time; in the email flow a tap does nothing.
                if (classNameExtra.equals(LoginActivity.class) == true) {

                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * Each watcher reads its field's whole trimmed text rather than the change arguments. Exactly
     * one character records the digit, moves focus forward, turns the field green and plays the
     * scale animation. Any other length, empty or more than one character, clears that digit and
     * resets the background. For example, deleting the digit in field 3 gives length 0, so key 3
     * becomes null, focus moves to field 2 and submit is disabled.
     */
    private void otpEditTextValidation() {


        otp_digit_1.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Field 1 has no earlier field, so clearing it leaves focus where it is.
                String digit1 = otp_digit_1.getText().toString().trim();
                if (digit1.length() == 1) {
                    otpDigitMap.put(DIGIT_1_HASH_KEY, digit1);
                    otp_digit_2.requestFocus();
                    otpBgDark(otp_digit_1);
                    otp_digit_1.startAnimation(openWithScale);
                } else {
                    //put invalid value to digit1
                    otpDigitMap.put(DIGIT_1_HASH_KEY, null);
                    otpBgDefault(otp_digit_1);
                }
                enableSubmitButton(otpDigitMap);
            }
        });

        otp_digit_2.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Clearing field 2 moves focus back to field 1, which makes backspace walk to the
                // left.
                String digit2 = otp_digit_2.getText().toString().trim();
                if (digit2.length() == 1) {
                    otpDigitMap.put(DIGIT_2_HASH_KEY, digit2);
                    otp_digit_3.requestFocus();
                    otpBgDark(otp_digit_2);
                    otp_digit_2.startAnimation(openWithScale);
                } else {
                    //backspace must focus on previous edit text
                    otpDigitMap.put(DIGIT_2_HASH_KEY, null);
                    otp_digit_1.requestFocus();
                    otpBgDefault(otp_digit_2);
                }

                enableSubmitButton(otpDigitMap);
            }
        });

        otp_digit_3.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Field 3 advances to field 4 on a digit and falls back to field 2 when cleared.
                String digit3 = otp_digit_3.getText().toString().trim();
                if (digit3.length() == 1) {
                    otpDigitMap.put(DIGIT_3_HASH_KEY, digit3);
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
        });

        otp_digit_4.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The last field keeps focus on itself when it gets a digit and hands focus to
                // field 3 when cleared.
                String digit4 = otp_digit_4.getText().toString().trim();
                if (digit4.length() == 1) {
                    otpDigitMap.put(DIGIT_4_HASH_KEY, digit4);
                    otp_digit_4.requestFocus();
                    otpBgDark(otp_digit_4);
                    otp_digit_4.startAnimation(openWithScale);

                } else {
                    otpDigitMap.put(DIGIT_4_HASH_KEY, null);
                    otp_digit_3.requestFocus();
                    otpBgDefault(otp_digit_4);
                }
                // Runs after every change, so the button state always follows the current four
                // digits.
                enableSubmitButton(otpDigitMap);
            }
        });


    }

    /**
     * Every call passes the activity's own map, which is also shadowed by this parameter. Each
     * time all four digits are present, a new click listener replaces the previous one. In the
     * disabled branch the old listener stays attached, but setEnabled(false) stops it from firing.
     */
    private void enableSubmitButton(HashMap<Integer, String> otpDigitMap) {

        if (otpDigitMap.get(DIGIT_1_HASH_KEY) != null && otpDigitMap.get(DIGIT_2_HASH_KEY) != null &&
                otpDigitMap.get(DIGIT_3_HASH_KEY) != null && otpDigitMap.get(DIGIT_4_HASH_KEY) != null) {
            id_login_submit.setEnabled(true);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.colorWhite));
            id_login_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Timber.d("OTP DIGIT Map keys: " + otpDigitMap.keySet());

                    // The digits are read when the button is clicked, not when it was enabled.
                    // Keys "4", "8", "2", "1" join to "4821", and that becomes the char array sent
                    // by getUserDetails.
                    String otp =otpDigitMap.get(DIGIT_1_HASH_KEY) +
                            otpDigitMap.get(DIGIT_2_HASH_KEY) +
                            otpDigitMap.get(DIGIT_3_HASH_KEY) +
                            otpDigitMap.get(DIGIT_4_HASH_KEY);

                    otpCharArray = otp.toCharArray();

                    getUserDetails(mobileFromExtra,otpCharArray);
                }
            });

        } else {
            id_login_submit.setEnabled(false);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.title_grey));
        }

    }

    /**
     * Posts the mobile number and code as form fields. On response_code "200" it reads the user
     * fields from "data" and routes on sub_status. Priority is "success" first, then "new_user" or
     * "email_not_exists", then "email_not_verified". Any missing key in "data" throws
     * JSONException and shows the generic server message.
     */
    private void getUserDetails(final String mobileFromExtra,final char[] otpCharArray) {

        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.backend-host.example/apis/v1/auth/verify_login_otp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("getUserDetails " + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String RESPONSE_CODE = jsonObject.get("response_code").toString().trim();

                    // The code is compared as trimmed text, so a numeric 200 in the JSON also
                    // matches.
                    if (RESPONSE_CODE.equals("200")) {

                        // Stops the resend countdown once the code is accepted, even if a later
                        // step keeps the user on this screen.
                        countDownTimer.cancel();

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String USER_ID = jsonObject1.get("user_id").toString().trim();
                        // The user id is stored in the session before the local insert and before
                        // the getLoggedInUserById lookups that follow.
                        sessionManager.setSessionUserID(USER_ID);
                        String USER_NAME = jsonObject1.get("full_name").toString().trim();
                        String USER_MOBILE = jsonObject1.get("mobile").toString().trim();
                        String USER_EMAIL = jsonObject1.get("email_id").toString().trim();
                        String USER_TOKEN = jsonObject1.get("token").toString().trim();
                        String USER_PROFILE_IMG = jsonObject1.get("profile_pic").toString().trim();

                        JSONArray jsonArraySubStatus = jsonObject1.getJSONArray("sub_status");
                        // An empty sub_status array does nothing more, so the user stays on this
                        // screen with the countdown already cancelled.
                        if (jsonArraySubStatus.length() > 0) {
                            List<String> szSubStatusList = new ArrayList<String>();
                            for (int i = 0; i < jsonArraySubStatus.length(); i++) {
                                // Lower-cased before matching, so "New_User" matches the
                                // "new_user" branch.
                                szSubStatusList.add(jsonArraySubStatus.getString(i).toLowerCase());
                            }
                            Timber.d("SUB_STATUS_USER_DETAILS: " + szSubStatusList);
                            if (szSubStatusList.contains("success") == true) {

                                // The first four string arguments differ by branch:
                                // ("0","1","1","0") here, ("1","1","0","0") for a new user and
                                // ("0","1","0","0") for an unverified email. The rest of each
                                // AppUser comes from the response.
                                AppUser appUser = new AppUser("0","1","1","0",USER_ID,USER_NAME,USER_MOBILE,USER_EMAIL,USER_TOKEN,USER_PROFILE_IMG);
                                long status = dbUser.insertUser(appUser);
                                // A non-positive insert result shows an error and does not
                                // navigate.
                                if (status > 0) {
                                    AppUser user = sessionManager.getLoggedInUserById();
                                    // The analytics sync is queued and not awaited. This screen
                                    // finishes right after, so its response can arrive after
                                    // finish(), which is the case showLoginDialog checks for.
                                    syncBackgroundProcessOnLogin(user);
                                    Intent intent = new Intent(mContext, InitialUserRequirementActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    showErrorDialog("Something went wrong.Please try again");
                                }

                            } else if (szSubStatusList.contains("new_user") == true || szSubStatusList.contains("email_not_exists") == true) {

                                AppUser appUser = new AppUser("1","1","0","0",USER_ID,USER_NAME,USER_MOBILE,USER_EMAIL,USER_TOKEN,USER_PROFILE_IMG);
                                long status = dbUser.insertUser(appUser);
                                if (status > 0) {
                                    AppUser user = sessionManager.getLoggedInUserById();
                                    syncBackgroundProcessOnLogin(user);
                                    // When the session flag is "1", navigation waits for
                                    // getPYPSession, which only opens RegisterActivity if that
                                    // response carries a webview id. Otherwise RegisterActivity
                                    // opens at once.
                                    if (sessionManager != null && sessionManager.getSessionIURtoPYP().equals("1")) {
                                        Intent intent = new Intent(mContext, RegisterActivity.class);
                                        getPYPSession(USER_TOKEN,intent);
                                    }else {
                                        Intent intent = new Intent(mContext, RegisterActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }else {
                                    showErrorDialog("Something went wrong.Please try again");
                                }

                            } else if (szSubStatusList.contains("email_not_verified") == true) {

                                AppUser appUser = new AppUser("0","1","0","0",USER_ID,USER_NAME,USER_MOBILE,USER_EMAIL,USER_TOKEN,USER_PROFILE_IMG);
                                long status = dbUser.insertUser(appUser);
                                if (status > 0) {
                                    AppUser user = sessionManager.getLoggedInUserById();
                                    syncBackgroundProcessOnLogin(user);
                                    // Same as the new-user branch, but the next screen is
                                    // EmailVerifyActivity.
                                    if (sessionManager != null && sessionManager.getSessionIURtoPYP().equals("1")) {
                                        Intent intent = new Intent(mContext, EmailVerifyActivity.class);
                                        getPYPSession(USER_TOKEN,intent);
                                    }else {
                                        Intent intent = new Intent(mContext, EmailVerifyActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }else {
                                    showErrorDialog("Something went wrong.Please try again");
                                }

                            }else {
                                // Reached when sub_status is non-empty but contains none of the
                                // handled values.
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }

                    } else {
                        // A non-200 response code shows the server's response_desc when present,
                        // and the generic message otherwise.
                        if (jsonObject.has("response_desc")){
                            String RESPONSE_DESC = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(RESPONSE_DESC);
                        }else {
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
            // Volley calls this while building the POST body. It reads the final parameters
            // captured when the request was created, not the fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileFromExtra);
                // String.valueOf(char[]) builds a string from the characters, so {'4','8','2','1'}
                // becomes "4821".
                params.put("otp", String.valueOf(otpCharArray));
                Timber.d("verify_login_otp: " + params.keySet());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("from", "hs_app");
                Timber.d("login_headers: " + params);
                return params;
            }
        };
        // The response is not cached, so each submit gets a fresh result from the server.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);

    }

    /**
     * Runs only when the session mongo status is "on", ignoring case. A 200 response logs the
     * login analytics event. A 453 opens a dialog that can't be cancelled, whose button clears the
     * stored user and returns to login; if this screen has already finished, both happen at once.
     * It shares pDialog with the verify request.
     */
    private void syncBackgroundProcessOnLogin(final AppUser user) {

        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on") == true) {
            // Shows the shared dialog while the screen is still open. Because the screen usually
            // finishes right after, onDestroy ends up dismissing it.
            showProgressDialog();
            StringRequest request = new StringRequest(Request.Method.POST, "https://www.backend-host.example/apis/v1/analytics/sync_process", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideProgressDialog();
                    Timber.d("VIEWED_RESPONSE " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String RESPONSE_CODE = jsonObject.get("response_code").toString().trim();
                        if (RESPONSE_CODE.equals("200")) {
                            // Logs the login event only after the sync succeeds; if the session
                            // setting is not "on", the event is never logged from this class.
                            trackLoginBtnClickFirebase();
                        } else if (RESPONSE_CODE.equals("453")) {
                            String RESPONSE_DESC = jsonObject.get("response_desc").toString().trim();
                            showLoginDialog(RESPONSE_DESC);
                        } else if (jsonObject.has("response_desc")) {
                            String RESPONSE_DESC = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(RESPONSE_DESC);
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
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    // The body carries only the client id held in the session.
                    params.put("client_id", sessionManager.getSessionGoogleClientID());
                    Timber.d("sync_param: " + params);
                    return params;
                }

                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("source", "api");
                    params.put("from", "hs_app");
                    // Uses the token of the user captured when the sync started, not a fresh
                    // session lookup.
                    params.put("authorization", user.getToken());
                    Timber.d("HEADER_PARAM: " + params.keySet());
                    return params;
                }
            };

            request.setShouldCache(false);
            AppController.getmInstance(mContext).addToRequestQueue(request);
        }

    }

    private void initCountDownTimer() {

        // Runs for 60000 ms with 1000 ms ticks. Each tick shows the whole seconds left, so 45300
        // ms displays "45". On finish the resend link turns coloured and clickable.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                id_login_otp_resend.setText("Resend in");
                id_login_otp_resend.setClickable(false);
                id_label_timer.setVisibility(View.VISIBLE);
                id_login_otp_resend.setTextColor(getResources().getColor(R.color.title_grey));
                id_label_timer.setText(String.valueOf(millisUntilFinished / 1000));

            }

            public void onFinish() {
                id_label_timer.setVisibility(View.GONE);
                id_login_otp_resend.setText("Resend");
                id_login_otp_resend.setClickable(true);
                resend_wrapper.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                id_login_otp_resend.setTextColor(getResources().getColor(R.color.colorWhite));
                id_login_otp_resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restarts the countdown before sending, so the link is locked again on
                        // the next tick. The new timer replaces the field, and that is the one a
                        // later successful verify cancels.
                        initCountDownTimer();
                        resendOtp();
                    }
                });

            }

        };
        countDownTimer.start();
    }

    /**
     * Posts the mobile number and the session's app signature to the send endpoint. On response
     * code 200 nothing is shown; only failures produce a toast.
     */
    private void resendOtp() {

        showProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.backend-host.example/apis/v1/auth/send_login_otp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("LOGIN_OTP_RESPONSE: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String RESPONSE_CODE = jsonObject.get("response_code").toString().trim();

                    if (!RESPONSE_CODE.equals("200")) {
                        if (jsonObject.has("response_desc")) {
                            String RESPONSE_DESC = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(RESPONSE_DESC);
                        }else {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileFromExtra);
                // The app signature is read from the session each time the request body is built.
                params.put("app_hash_key", sessionManager.getAppSignature());
                Timber.d("LOGIN_PARAM: " + params);
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("from", "hs_app");
                Timber.d("LOGIN_HEADER: " + params);
                return params;
            }
        };
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);

    }

    private void otpBgDark(EditText otp) {

        // Marks a filled field green with white text. otpBgDefault resets only the background, not
        // the text colour.
        otp.setBackground(getResources().getDrawable(R.drawable.circle_green));
        otp.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void otpBgDefault(EditText otp) {

        otp.setBackground(getResources().getDrawable(R.drawable.rounded_grey_bg));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and cancels the timer before the activity is torn down, so no later
        // tick or callback touches this screen's dialog or timer views.
        hideProgressDialog();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();

        otpDigitMap.put(DIGIT_1_HASH_KEY, null);
        otpDigitMap.put(DIGIT_2_HASH_KEY, null);
        otpDigitMap.put(DIGIT_3_HASH_KEY, null);
        otpDigitMap.put(DIGIT_4_HASH_KEY, null);

        // the receiver is only registered on API 26 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && smsBroadcastReceiver != null) {
            unregisterReceiver(smsBroadcastReceiver);
        }

    }

    private void showVolleyErrorResponse(VolleyError error) {

        // NoConnectionError is a subclass of NetworkError in Volley, so it is tested first and
        // gets the timeout message. A VolleyError of any type not listed here shows nothing.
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

    /**
     * Shows the message as a short toast rather than a dialog.
     */
    @Override
    public void showErrorDialog(String message) {

        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showLoginDialog(String message) {

        // Once this screen has moved on there is no window for the dialog, so the stored user is
        // cleared and login opened straight away, as the dialog's button would do.
        if (isFinishing()) {
            showErrorDialog(message);
            dbUser.flushUserTable();
            startActivity(new Intent(mContext, LoginActivity.class));
        } else if (mContext != null) {
            // Built only while the screen is still open. Its single button, relabelled "Login", is
            // the only way out because the dialog cannot be cancelled.
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_error_dialog);

            TextView msg = (TextView) dialog.findViewById(R.id.error_message);
            TextView btn = (TextView) dialog.findViewById(R.id.close_dialog);
            msg.setText(message);
            btn.setText("Login");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dbUser.flushUserTable();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            // Applied after setContentView so the dialog spans the full width and wraps its
            // content height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }


    }

    @Override
    public boolean isNetworkConnected() {
        // Returns true only when an active network exists and reports itself connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {

        // Creates a non-cancellable dialog with no title or message, then dismisses it at once.
        // The result is a hidden, styled dialog ready for later show() calls. It also assigns
        // pDialog as a side effect.
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        if (pDialog.getWindow() != null) {
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Skipped while finishing, so no dialog is attached to a window that is going away. An
        // already showing dialog is not shown twice.
        if (!isFinishing()) {
            if (pDialog == null) {
                pDialog = getProgressDialog();
                pDialog.show();
            } else {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
        }

    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when the dialog is null or already hidden, so extra calls from several
        // responses do no harm.
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen on every resume, not only on creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.LoginVerifyOtpActivity), null);
    }


    /**
     * Builds a bundle from the session's logged-in user and logs it as "login_btn_click". Mobile,
     * name, email and device are each added only when the sanitize check passes. No event is
     * logged when there is no session or no stored user.
     */
    public void trackLoginBtnClickFirebase() {

        if (sessionManager != null) {
            Timber.d("login_success:%s", "sample_session");
            AppUser appUser = sessionManager.getLoggedInUserById();
            if (appUser != null) {
                Timber.d("login_success:%s", appUser.getUserName());
                Bundle params = new Bundle();
                if (basicValidations.sanatizeString(appUser.getMobile())) {
                    params.putString("seeker_mobile", appUser.getMobile());
                }

                if (basicValidations.sanatizeString(appUser.getUserName())) {
                    params.putString("seeker_name", appUser.getUserName());
                }

                if (basicValidations.sanatizeString(appUser.getEmail())) {
                    params.putString("seeker_email", appUser.getEmail());
                }

                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                // Device and model are joined with an underscore; device "abc" and model "XY1"
                // give "abc_XY1".
                String DEVICE_AND_MODEL = Build.DEVICE + "_" + Build.MODEL;//gives a detailed string
                if (basicValidations.sanatizeString(DEVICE_AND_MODEL)) {
                    params.putString("seeker_device_model", DEVICE_AND_MODEL);
                }
                // Formatted as month/day/four-digit year and 24-hour time, using the device's
                // default locale and time zone.
                params.putString("login_date_time", simpleDateFormat1.format(new Date()));
                MyApplication.getmFirebaseAnalytics().logEvent("login_btn_click", params);
            }

        }


    }

    /**
     * Posts an empty body with the login token in the headers and shows no progress dialog. On
     * response code 200, setPYPSessionID decides whether to open gotoIntent. Any error is toasted
     * and leaves the user on this screen.
     */
    private void getPYPSession(final String token, final Intent gotoIntent) {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.backend-host.example/apis/v1/poster_dashboard/get_user_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("get_user_details-%s",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String RESPONSE_CODE = jsonObject.get("response_code").toString().trim();

                    if (RESPONSE_CODE.equals("200")) {
                        setPYPSessionID(jsonObject,gotoIntent);

                    } else {
                        if (jsonObject.has("response_desc")) {
                            String RESPONSE_DESC = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(RESPONSE_DESC);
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
                return new HashMap<String, String>();
            }

            public Map<String, String> getHeaders() {
                return getLoginRequestHeader(token);
            }
        };
        // Each attempt waits 10000 ms before timing out, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);

    }



    private void setPYPSessionID(JSONObject jsonObject, Intent gotoIntent) {

        // Navigation happens only when both "data" and its "pyp_webview_id" are present; if either
        // is missing, nothing happens and this screen stays.
        if (jsonObject.has("data")) {
            try {
                jsonObject = jsonObject.getJSONObject("data");
                if (jsonObject.has("pyp_webview_id")) {
                    try {
                        String pypSessionID = jsonObject.get("pyp_webview_id").toString().trim();

                        if (sessionManager != null) {
                            // The id is stored before the next screen starts.
                            sessionManager.setPYPWebViewSessionID(pypSessionID);
                        }

                        startActivity(gotoIntent);
                        finish();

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
     * Adds the token as the "authorization" header next to the fixed source, from and Referer
     * values. Only the header names are logged, not the token.
     */
    public Map<String, String> getLoginRequestHeader(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "api");
        params.put("from", "hs_app");
        params.put("Referer", "com.garvivik.homeseekerpropsearch");
        params.put("authorization", token);
        Timber.d("HEADER_PARAM: " + params.keySet());
        return params;
    }
}
