/*
 * Verifies a four-digit one-time code for the mobile number passed in the launching intent, then
 * stores the user locally and hands a result back to the caller. Digits arrive either from four
 * single-character fields or from an SMS text broadcast inside the app. The field watchers fill
 * otpDigitMap and enable the submit button once all four are set; the SMS path fills the fields
 * and submits at once. Submission posts mobile and code to the verify endpoint, and on success
 * replaces the local user table with one row. syncBackgroundProcessOnLogin may then post a sync
 * call before setting the result and finishing. A 60-second timer locks the Resend link, which
 * restarts the timer and asks the server to send the code again.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * The overridden dialog, network and progress methods below come from ResponseHandlerInterface,
 * and every request callback in this class reports through them.
 */
public class CommonVerifyOtpActivity extends AppCompatActivity implements ResponseHandlerInterface {
    @BindView(R.id.id_login_otp_resend)
    TextView id_login_otp_resend;
    @BindView(R.id.id_label_timer)
    TextView id_label_timer;
    @BindView(R.id.id_login_submit)
    Button id_login_submit;
    @BindView(R.id.rl_edit_mobile)
    RelativeLayout rl_edit_mobile;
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
    BasicValidations basicValidations;
    /**
     * Keys 1 to 4 hold the single character typed into the matching digit field, or null while
     * that field is not filled; the submit button is enabled only when all four are non-null.
     */
    HashMap<Integer, String> otpDigitMap;
    /**
     * A single animation instance is shared by all four digit fields and restarted on whichever
     * field was just filled.
     */
    Animation openWithScale;
    /**
     * Holds the most recent Resend countdown; each call to initializeCountDownTimer overwrites it,
     * and both the submit click and onDestroy cancel it.
     */
    CountDownTimer countDownTimer;

    /**
     * The activity itself serves as the context for toasts, dialogs, the request queue and the SMS
     * client.
     */
    private Context mContext = this;
    private static final String TAG = CommonVerifyOtpActivity.class.getSimpleName();
    /**
     * Built once in initMain and then shown and hidden around each network call, never recreated.
     */
    ProgressDialog pDialog = null;
    DBUser dbUser;
    SessionManager sessionManager;
    AppUser loginUser;
    Class classNameExtra = null;
    /**
     * The number from the "extra_mobile" extra, sent as the "mobile" parameter in both the verify
     * and resend requests.
     */
    String mobileFromExtra = null, emailFromExtra = null;
    /**
     * The code last submitted, whether typed or parsed from an SMS; it is returned to the caller
     * as the "verifiedOtp" extra.
     */
    char[] otpCharArray = null;

    /**
     * Map keys for the digit fields, in left-to-right order.
     */
    static final int DIGIT_1_HASH_KEY = 1;
    static final int DIGIT_2_HASH_KEY = 2;
    static final int DIGIT_3_HASH_KEY = 3;
    static final int DIGIT_4_HASH_KEY = 4;
    static final int ENC_OTP_HASH_KEY = 5;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // initMain must run first because it binds the views that checkIfExtra and the watchers
        // use.
        initMain();
        // finish() only schedules the close, so if the extra is missing the rest of onCreate still
        // runs with mobileFromExtra left null.
        checkIfExtra();
        setSmsRetrivalClient();
        // The receiver is registered under the app-defined "message_receiver" action and is not
        // exported, so broadcasts from other apps do not reach it; the SMS text is expected in a
        // "smsMessage" extra.
        ContextCompat.registerReceiver(this, smsBroadcastReceiver, new IntentFilter("message_receiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        editMobileNumber();
        otpEditTextValidation();
        // With every slot still null, this first call puts the button into its disabled grey look
        // before any typing.
        enableSubmitButton(otpDigitMap);
        initializeCountDownTimer();
        mFirebaseScreenTracking();
    }

    /**
     * Sends one screen-tracking event per onCreate, keyed by this screen's string resource and the
     * current session.
     */
    private void mFirebaseScreenTracking(){
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.CommonVerifyOtpActivityKey),sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Starts the Play services SMS Retriever; success and failure are only logged, so manual entry
     * keeps working either way.
     */
    private void setSmsRetrivalClient() {
        Task<Void> task = SmsRetriever.getClient(mContext).startSmsRetriever();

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
                Timber.d("Failed to start retriever");


            }
        });
    }

    /*While initializing*/
    private void initMain() {
        // ButterKnife.bind fills every @BindView field, so no view may be touched before this
        // call.
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        basicValidations = new BasicValidations(mContext);
        // getProgressDialog also assigns pDialog itself; the assignment here stores the same
        // object.
        pDialog = getProgressDialog();
        dbUser = new DBUser(mContext);
        otpDigitMap = new HashMap<>();
        otpDigitMap.put(DIGIT_1_HASH_KEY, null);
        otpDigitMap.put(DIGIT_2_HASH_KEY, null);
        otpDigitMap.put(DIGIT_3_HASH_KEY, null);
        otpDigitMap.put(DIGIT_4_HASH_KEY, null);
        otpDigitMap.put(ENC_OTP_HASH_KEY, null);
        // Scales from zero to full size, pivoting on the left-bottom corner, over 100 ms;
        // fillAfter false lets the field return to its normal drawing when the animation ends.
        openWithScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        openWithScale.setFillAfter(false);
        openWithScale.setDuration(100);
        id_login_submit.setEnabled(false);
        id_login_submit.setText("Verify");
    }

    /*Check and set extra if available*/
    private void checkIfExtra() {
        // Without "extra_mobile" there is no number to verify, so the screen closes.
        if (getIntent().hasExtra("extra_mobile")) {
            mobileFromExtra = getIntent().getStringExtra("extra_mobile");
            // The "+91 " prefix appears only on the label; requests send the raw extra value.
            setLabelFromBundle("+91 " + mobileFromExtra);
        } else {
            finish();
        }
    }


    private void setLabelFromBundle(String sentTo) {
        if (!TextUtils.isEmpty(sentTo)) {
            label_mobile.setText(sentTo);
        } else {
            finish();
        }
    }

    private void editMobileNumber() {
        // The row is hidden, so its click handler runs only if the row is shown again, and it
        // navigates only when classNameExtra equals LoginActivity.
        rl_edit_mobile.setVisibility(View.GONE);
        rl_edit_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classNameExtra != null) {
                    if (classNameExtra.equals(LoginActivity.class)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Each watcher reads the whole trimmed field, stores it when it is exactly one character and
     * clears the slot otherwise, then moves focus forward on fill and back on clear. Every change
     * ends with enableSubmitButton, so the button always reflects the map. setText calls from
     * processOtpAutoVerify fire these same watchers.
     */
    private void otpEditTextValidation() {
        otp_digit_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String digit1 = otp_digit_1.getText().toString().trim();
                // A pasted "12" has length 2 and clears slot 1, the same as an empty field.
                if (digit1.length() == 1) {
                    otpDigitMap.put(DIGIT_1_HASH_KEY, digit1);
                    otp_digit_2.requestFocus();
                    otpBgDark(otp_digit_1);
                    otp_digit_1.startAnimation(openWithScale);
                } else {
                    // Field 1 has no earlier field, so clearing it leaves focus where it is.
                    otpDigitMap.put(DIGIT_1_HASH_KEY, null);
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
                String digit2 = otp_digit_2.getText().toString().trim();
                if (digit2.length() == 1) {
                    otpDigitMap.put(DIGIT_2_HASH_KEY, digit2);
                    otp_digit_3.requestFocus();
                    otpBgDark(otp_digit_2);
                    otp_digit_2.startAnimation(openWithScale);
                } else {
                    otpDigitMap.put(DIGIT_2_HASH_KEY, null);
                    // Stepping focus back on clear lets repeated backspaces walk from right to
                    // left across the fields.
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
                String digit4 = otp_digit_4.getText().toString().trim();
                if (digit4.length() == 1) {
                    otpDigitMap.put(DIGIT_4_HASH_KEY, digit4);
                    // Field 4 is the last field, so it keeps focus instead of moving on.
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
     * When complete, the method enables the button, switches it to the coloured look and attaches
     * a fresh click listener each time, replacing any earlier one. When incomplete, it disables
     * the button, so the old listener gets no clicks.
     */
    private void enableSubmitButton(HashMap<Integer,String> map) {
        if (map.get(DIGIT_1_HASH_KEY) != null && map.get(DIGIT_2_HASH_KEY) != null &&
                map.get(DIGIT_3_HASH_KEY) != null && map.get(DIGIT_4_HASH_KEY) != null) {
            id_login_submit.setEnabled(true);
            id_login_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            id_login_submit.setTextColor(getResources().getColor(R.color.colorWhite));
            id_login_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.d("OTP DIGIT Map: "+otpDigitMap.keySet());
                    // Concatenating the four slots in key order gives the code, for example
                    // "1","2","3","4" gives "1234", whose char array is then sent and kept for the
                    // result.
                    String strOtp = otpDigitMap.get(DIGIT_1_HASH_KEY)+otpDigitMap.get(DIGIT_2_HASH_KEY)+otpDigitMap.get(DIGIT_3_HASH_KEY)+otpDigitMap.get(DIGIT_4_HASH_KEY);
                    otpCharArray = strOtp.toCharArray();

                    getUserDetails(mobileFromExtra,otpCharArray);
                    // Cancelling skips onFinish, so it is run here to make "Resend" clickable
                    // again on this screen after a manual submit.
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

//    _____________________________________GATHER USER DETAILS__________________--------------------


    private void getUserDetails(final String mobileFromExtra,final char[] otpCharArray)
    {
        // The dialog is shown before the request is queued, and both the success and error
        // listeners hide it first thing.
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.realestate.example/apis/v1/auth/verify_login_otp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("USER_DETAILS_RESPONSE length: "+response.length());

                try {
                    JSONObject responseObj = new JSONObject(response);
                    // The code is compared as trimmed text, so a numeric 200 and the string "200"
                    // both match.
                    String strCode = responseObj.get("response_code").toString().trim();
                    if (strCode.equals("200"))
                    {
                        // Emptying the table first leaves the new user as its only row.
                        dbUser.flushUserTable();
                        JSONObject dataObj = responseObj.getJSONObject("data");
                        // Each field is read with get(), so any missing key throws JSONException
                        // and ends in the generic message below.
                        String userId = dataObj.get("user_id").toString().trim();
                        // The user id is put in the session before the insert; getLoggedInUserById
                        // is called only after an insert succeeds.
                        sessionManager.setSessionUserID(userId);
                        String userName = dataObj.get("full_name").toString().trim();
                        String mobileNumber = dataObj.get("mobile").toString().trim();
                        String emailID = dataObj.get("email_id").toString().trim();
                        String token = dataObj.get("token").toString().trim();
                        String profilePic = dataObj.get("profile_pic").toString().trim();
                        // If sub_status is an empty array, every branch is skipped: no row is
                        // written, no message is shown and the screen stays open.
                        JSONArray strStatus = dataObj.getJSONArray("sub_status");

                        if (strStatus.length() > 0)
                        {
                            List<String> list = new ArrayList<String>();
                            for(int i = 0; i < strStatus.length(); i++){
                                // Entries are lowercased, so a status of "SUCCESS" still matches
                                // "success".
                                list.add(strStatus.getString(i).toLowerCase());
                            }

                            Timber.d("SUB_STATUS_USER_DETAILS: "+list);


                            // The checks run in order: success, then new_user or email_not_exists,
                            // then email_not_verified. A list such as ["new_user","success"] takes
                            // the success branch.
                            if (list.contains("success"))
                            {
                                // The four leading flag strings differ by branch: "0","1","1","0"
                                // here, "1","1","0","0" for a new user, and "0","1","0","0" for an
                                // unverified email.
                                AppUser appUser 		= new AppUser("0","1","1","0",userId,userName,mobileNumber,emailID,token,profilePic);
                                long userInsert = dbUser.insertUser(appUser);
                                // A positive value from insertUser counts as a stored row;
                                // anything else shows the retry message.
                                if (userInsert > 0)
                                {
                                    AppUser loggedInUser = sessionManager.getLoggedInUserById();

                                    syncBackgroundProcessOnLogin(loggedInUser);
                                }
                                else
                                {
                                    showErrorDialog("Something went wrong.Please try again");
                                }
                            }
                            else if (list.contains("new_user") || list.contains("email_not_exists"))
                            {
                                AppUser appUser 		= new AppUser("1","1","0","0",userId,userName,mobileNumber,emailID,token,profilePic);
                                long userInsert = dbUser.insertUser(appUser);
                                if (userInsert > 0)
                                {
                                    AppUser loggedInUser = sessionManager.getLoggedInUserById();
                                    syncBackgroundProcessOnLogin(loggedInUser);
                                }
                                else
                                {
                                    showErrorDialog("Something went wrong.Please try again");
                                }
                            }
                            else if ((list.contains("email_not_verified")))
                            {
                                AppUser appUser 		= new AppUser("0","1","0","0",userId,userName,mobileNumber,emailID,token,profilePic);
                                long userInsert = dbUser.insertUser(appUser);
                                if (userInsert > 0)
                                {AppUser loggedInUser = sessionManager.getLoggedInUserById();

                                    syncBackgroundProcessOnLogin(loggedInUser);
                                }
                                else
                                {
                                    showErrorDialog("Something went wrong.Please try again");
                                }
                            }
                            else
                            {
                                // A non-empty status list that holds none of the known values ends
                                // here.
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    }
                    else
                    {
                        // For a non-200 code, the server's own description is shown when present,
                        // otherwise a generic message.
                        if (responseObj.has("response_desc"))
                        {
                            String strDesc = responseObj.get("response_desc").toString().trim();
                            showErrorDialog(strDesc);
                        }
                        else
                        {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON, a missing key or a non-array sub_status all end here.
                    showErrorDialog("Server is not responding.Please try again");
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        })
        {
            // The method parameters shadow the fields of the same name, so the values passed in
            // are sent. String.valueOf(char[]) rebuilds the text, for example {'1','2','3','4'}
            // becomes "1234". Only the key names are logged.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> param = new HashMap<>();
                param.put("mobile",mobileFromExtra);
                param.put("otp",String.valueOf(otpCharArray));
                Timber.d("verify_login_otp: "+param.keySet());
                return param;
            }

            // These headers carry no authorization value, since the user has no token until this
            // call succeeds.
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> headers = new HashMap<>();
                headers.put("source","api");
                headers.put("from","hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }
        };
        // Caching is turned off so a repeated verify always reaches the server; the request then
        // goes through the app-wide queue from AppController.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }



    /*_____________________________SYN BACKGROUND PROCESS ON LOGIN-----------------------------------------*/

    private void syncBackgroundProcessOnLogin(final AppUser user){

        // When sessionManager is null, the user is already stored but nothing else happens. No
        // result is set and the screen stays open. When the status is not "on", the sync is
        // skipped and the result is returned at once.
        if (sessionManager != null)
        {
            // Only the value "on", in any letter case, turns on the sync call; any other value
            // takes the immediate-result branch.
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on"))
            {
                // The verify callback has already hidden the dialog, so it is shown again for this
                // second request.
                showProgressDialog();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.realestate.example/apis/v1/analytics/sync_process", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();

                        Timber.d("VIEWED_RESPONSE "+response);
                        try {
                            JSONObject responseObj = new JSONObject(response);

                            String strCode = responseObj.get("response_code").toString().trim();
                            // Only a 200 here produces the result for the caller.
                            if (strCode.equals("200"))
                            {
                                // Reusing the launching intent means the result carries the
                                // original extras plus "verifiedOtp".
                                Intent intent = getIntent();
                                intent.putExtra("verifiedOtp",String.valueOf(otpCharArray));
                                setResult(AppConstants.RESULT_CODE_VERIFY_MOBILE,intent);
                                finish();
                            }
                            else
                            {
                                // Code 453 reads response_desc with get(), so if that key is
                                // missing the catch shows the invalid-response message instead of
                                // the login dialog.
                                if (strCode.equals("453"))
                                {
                                    String strDesc = responseObj.get("response_desc").toString().trim();
                                    showLoginDialog(strDesc);
                                }
                                else if (responseObj.has("response_desc"))
                                {
                                    String strDesc = responseObj.get("response_desc").toString().trim();
                                    showErrorDialog(strDesc);
                                }
                                else
                                {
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
                })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String,String> param = new HashMap<>();
                        // The client id stored in the session is the only form parameter.
                        param.put("client_id",sessionManager.getSessionGoogleClientID());
                        Timber.d("sync_param: "+param);
                        return param;
                    }

                    @Override
                    public Map<String, String> getHeaders()  {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("source","api");
                        headers.put("from","hs_app");
                        // The token of the user just stored authorizes the sync call.
                        headers.put("authorization",user.getToken());
                        Timber.d("HEADER_PARAM: "+headers.keySet());
                        return headers;
                    }
                };
                // The sync response is likewise never cached.
                stringRequest.setShouldCache(false);
                AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
            }
            else
            {
                // With the sync turned off, the caller gets the same result and extra as on a
                // successful sync.
                Intent intent = getIntent();
                intent.putExtra("verifiedOtp",String.valueOf(otpCharArray));
                setResult(AppConstants.RESULT_CODE_VERIFY_MOBILE,intent);
                finish();
            }
        }
    }

    /*__________________________________OTP REQUEST TIMER -------------------------------------------*/

    private void initializeCountDownTimer(){
        // Runs for 60 s and ticks every 1 s; the label shows whole seconds left by integer
        // division, so 59500 ms shows "59". The timer is started as soon as it is built.
        countDownTimer =new CountDownTimer(60 * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                id_login_otp_resend.setText("Resend in");
                // Resend stays unclickable while the countdown runs.
                id_login_otp_resend.setClickable(false);
                id_label_timer.setVisibility(View.VISIBLE);
                id_label_timer.setText(String.valueOf(millisUntilFinished/1000));
            }
            @Override
            public void onFinish() {
                id_label_timer.setVisibility(View.GONE);
                id_login_otp_resend.setText("Resend");
                id_login_otp_resend.setClickable(true);
                // A new listener is attached each time a countdown ends, so Resend works only
                // after a full countdown or after the manual onFinish on submit.
                id_login_otp_resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Restarting the timer before sending the request locks Resend again at
                        // once, which blocks repeated taps during the request.
                        initializeCountDownTimer();
                        resendOtp();
                    }
                });
            }
        }.start();
    }

    /**
     * Asks the server to send a new code to the same number; a 200 is silent and any other code
     * shows a toast.
     */
    private void resendOtp(){
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.realestate.example/apis/v1/auth/send_login_otp", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("LOGIN_OTP_RESPONSE: "+response);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String strCode = responseObj.get("response_code").toString().trim();
                    // Only failures are reported; a successful resend changes nothing on screen
                    // apart from the restarted timer.
                    if (!strCode.equals("200"))
                    {
                        if (responseObj.has("response_desc"))
                        {
                            String strDesc = responseObj.get("response_desc").toString().trim();
                            showErrorDialog(strDesc);
                        }
                        else
                        {
                            showErrorDialog("Server is not responding,please try again");
                        }
                    }


                }
                catch (JSONException e) {
                    // Reached when the body is not JSON or has no response_code.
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
                Map<String,String> param = new HashMap<>();
                param.put("mobile",mobileFromExtra);
                Timber.d("LOGIN_PARAM: "+param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> headers = new HashMap<>();
                headers.put("source","api");
                headers.put("from","hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                Timber.d("LOGIN_HEADER: "+headers);
                return headers;
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Marks a filled digit with the green circle and white text.
     */
    private void otpBgDark(EditText otpDigit) {
        otpDigit.setBackground(getResources().getDrawable(R.drawable.circle_green));
        otpDigit.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Restores the empty-field background.
     */
    private void otpBgDefault(EditText otpDigit) {
        otpDigit.setBackground(getResources().getDrawable(R.drawable.rounded_grey_bg));
    }

    /**
     * NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
     * NetworkError to get the timeout message. Error types not listed show nothing.
     */
    private void showVolleyErrorResponse(VolleyError volleyError) {
        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        } else if (volleyError instanceof AuthFailureError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_auth_failure));
        } else if (volleyError instanceof ServerError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_server_error));
        } else if (volleyError instanceof NetworkError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_error));
        } else if (volleyError instanceof ParseError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_parse_error));
        }
    }

    /**
     * The message text is shown as a short toast rather than a dialog.
     */
    @Override
    public void showErrorDialog(String responseCode) {
        if (mContext != null) {
            Toast.makeText(mContext, responseCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out; the button opens the
     * login screen and closes this one.
     */
    @Override
    public void showLoginDialog(String responseCode) {
        final Dialog dialog = new Dialog(mContext);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_error_dialog);
        TextView errorMessage = dialog.findViewById(R.id.error_message);
        TextView closeDialog = dialog.findViewById(R.id.close_dialog);

        errorMessage.setText(responseCode);
        closeDialog.setText("Login");
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext,LoginActivity.class));
                finish();
            }
        });

        // The layout is set after setContentView, so the dialog fills the screen width and wraps
        // its height.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * ProgressDialog.show creates and shows the dialog, and it is dismissed at once so that it can
     * be restyled with a transparent window and the custom progress layout. It is returned hidden.
     * The final false makes it non-cancelable.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    /**
     * The isShowing guard stops a second show, for example when the sync call starts right after
     * the verify call.
     */
    @Override
    public void showProgressDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Dismissing only a visible dialog makes extra hide calls harmless.
     */
    @Override
    public void hideProgressDialog() {
        if (pDialog.isShowing()) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Hiding the dialog first keeps a showing window from outliving the activity.
        hideProgressDialog();
        // Cancelling stops onTick from updating views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        otpDigitMap.put(DIGIT_1_HASH_KEY, null);
        otpDigitMap.put(DIGIT_2_HASH_KEY, null);
        otpDigitMap.put(DIGIT_3_HASH_KEY, null);
        otpDigitMap.put(DIGIT_4_HASH_KEY, null);
        // This pairs with the registration in onCreate; the field is set at construction, so this
        // branch is taken whenever onDestroy runs.
        if(smsBroadcastReceiver!=null){
            unregisterReceiver(smsBroadcastReceiver);
        }
    }

    /**
     * Reports the screen name to Firebase Analytics on every resume, separately from the one-time
     * tracking in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    /**
     * Field initializers run before onCreate, so the receiver already exists when it is registered
     * there.
     */
    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no extras or no "smsMessage" text is ignored.
                if((intent != null) && (intent.getExtras() != null) && (intent.getStringExtra("smsMessage") != null)) {
                    String strMessage = intent.getStringExtra("smsMessage");
                    Timber.d("onReceive: LoginOtp received");
                    // Take the first 4-digit group of the SMS as the OTP
                    Pattern pattern = Pattern.compile("(\\d{4})");
                    Matcher matcher = pattern.matcher(strMessage);
                    String parsed_otp = "";
                    // find() returns the first run of four digits, so in "code 123456" the match
                    // is "1234".
                    if(matcher.find()){
                        parsed_otp = matcher.group(0);
                        if(parsed_otp.length() == 4){
                            if(otpCharArray!= null){
                                otpCharArray = null;
                            }
                            otpCharArray = parsed_otp.toCharArray();
                            // A parsed code is submitted straight away, with no button press.
                            processOtpAutoVerify(otpCharArray);
                            Timber.d("parsed_otp");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * setText fires each field's watcher, which already updates the map, focus and button; the
     * explicit puts write the same values again. Unlike the button path, this path leaves the
     * Resend timer running.
     */
    private void processOtpAutoVerify(char[] otpCharArray){
        otp_digit_1.setText(String.valueOf(otpCharArray[0]));
        otp_digit_2.setText(String.valueOf(otpCharArray[1]));
        otp_digit_3.setText(String.valueOf(otpCharArray[2]));
        otp_digit_4.setText(String.valueOf(otpCharArray[3]));

        otpDigitMap.put(DIGIT_1_HASH_KEY, String.valueOf(otpCharArray[0]));
        otpDigitMap.put(DIGIT_2_HASH_KEY, String.valueOf(otpCharArray[1]));
        otpDigitMap.put(DIGIT_3_HASH_KEY, String.valueOf(otpCharArray[2]));
        otpDigitMap.put(DIGIT_4_HASH_KEY, String.valueOf(otpCharArray[3]));
        // The array holds four chars from the regex match, so indexes 0 to 3 are always present.
        getUserDetails(mobileFromExtra,otpCharArray);

    }

    private void setFirebaseAnalyticsTracker() {
        // Passes the current activity and its screen-name string to Firebase Analytics.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.CommonVerifyOtpActivity), null);
    }
}
