/*
 * Lets a user enter an email address, asks the server to send a one-time code to it, and hands off
 * to EmailVerifyOtpActivity to check that code. onCreate wires everything in a fixed order: views
 * and session state first, then the prefilled address from the intent or the logged-in user, then
 * the skip and text-watch listeners. A single-entry map holds the current address, and a null
 * value there is what disables the verify button. When the code screen reports success, the user
 * row in the local database is marked verified and the user is routed on by their
 * need-verification flag.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.garvivik.homeseekerpropsearch.activities.InitialUserRequirementActivity;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements ResponseHandlerInterface through the dialog, progress and network-check methods near
 * the end of the class.
 */
public class EmailVerifyActivity extends AppCompatActivity implements ResponseHandlerInterface {

    private static final String TAG = "EmailVerifyActivity";
    /**
     * Key of the only entry in emailMap; the same key is read to build the request body and to
     * pass the address to the code screen.
     */
    static final String USER_EMAIL_HASH_KEY = "email";
    @BindView(R.id.id_skip)
    TextView id_skip;
    @BindView(R.id.id_email)
    EditText id_email;
    @BindView(R.id.email_error)
    TextView email_error;
    @BindView(R.id.btn_verify_email)
    Button btn_verify_email;
    private Context mContext=this;
    SessionManager sessionManager;
    BasicValidations basicValidations;
    DBUser dbUser;
    /**
     * Holds the address to verify under USER_EMAIL_HASH_KEY, or null when the field is empty or
     * fails validation; both the button state and the request body are read from it.
     */
    HashMap<String,String>emailMap;
    /**
     * Null when no user is logged in. In that case skip and success close the screen instead of
     * routing onward, and no authorization header is sent.
     */
    AppUser loginUser;
    /**
     * Built once in initMain and reused by the show and hide methods.
     */
    ProgressDialog pDialog = null;
    Class classNameExtra = null;
    String emailFromExtra = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verify);
        // initMain must run first: it binds the views and creates emailMap and loginUser, which
        // checkIfExtra uses right away.
        initMain();
        checkIfExtra();
        // The text watcher is attached only after checkIfExtra has set the initial text, so a
        // prefilled address goes into emailMap as given rather than through isValidEmail.
        skipEmailVerification();
        verifyEmail();
        mFirebaseScreenTracking();
    }


    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.EmailVerifyActivityKey),sessionManager).doTrack();
    }

    /**
     * Picks the starting address in this order: the extra_email intent extra, then the logged-in
     * user's email, else an empty, disabled field. When extra_email is present it wins even if a
     * user is logged in.
     */
    private void checkIfExtra() {
        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("from_activity")) {
            classNameExtra = (Class) extras.getSerializable("from_activity");
        }

        if(getIntent().hasExtra("extra_email")){
            emailFromExtra = getIntent().getStringExtra("extra_email");
            id_email.setEnabled(true);
            id_email.setText(emailFromExtra);
            emailMap.put(USER_EMAIL_HASH_KEY,emailFromExtra);
            enableVerifyButton(emailMap);
        }else if(loginUser!= null){
            id_email.setEnabled(true);
            id_email.setText(loginUser.getEmail());
            emailMap.put(USER_EMAIL_HASH_KEY,loginUser.getEmail());
            enableVerifyButton(emailMap);
        } else {
            // With neither source the field is disabled, so no address can be typed and the button
            // stays off.
            id_email.setEnabled(false);
            id_email.setText("");
            enableVerifyButton(emailMap);
            emailMap.put(USER_EMAIL_HASH_KEY,null);
        }

    }

    private void initMain() {
        ButterKnife.bind(this);
        sessionManager= AppSession.getmInstance(mContext);
        basicValidations=new BasicValidations(mContext);
        pDialog = getProgressDialog();
        dbUser=new DBUser(mContext);
        emailMap=new HashMap<>();
        emailMap.put(USER_EMAIL_HASH_KEY,null);
        loginUser=sessionManager.getLoggedInUserById();

    }

    /**
     * A logged-in user is routed by getIsUserNeedVerified: "0" goes to
     * InitialUserRequirementActivity, any other value to NewUserDashboardActivity, and this screen
     * stays on the back stack. Without a user the screen just closes.
     */
    private void skipEmailVerification() {
        id_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loginUser!=null){
                    if(loginUser.getIsUserNeedVerified().equals("0")){
                        Intent newIntent=new Intent(mContext, InitialUserRequirementActivity.class);
                        startActivity(newIntent);

                    }else{
                        Intent newIntent=new Intent(mContext, NewUserDashboardActivity.class);
                        startActivity(newIntent);
                    }

                }else{
                    finish();
                }
            }
        });
    }

    private void verifyEmail() {
        id_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            // Runs on each edit, and the trimmed text picks one of three states: empty (no error,
            // button off), invalid (error shown, button off) or valid (error hidden, address
            // stored, button on).
            @Override public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                String user_email = id_email.getText().toString().trim();
                boolean valid = basicValidations.isValidEmail(user_email);
                if (!TextUtils.isEmpty(user_email)) {

                   if(valid) {
                       email_error.setVisibility(View.INVISIBLE);
                       email_error.setText(" ");
                       emailMap.put(USER_EMAIL_HASH_KEY, user_email);
                       enableVerifyButton(emailMap);
                   }else{
                       emailMap.put(USER_EMAIL_HASH_KEY, null);
                       email_error.setVisibility(View.VISIBLE);
                       email_error.setText("Enter a valid email address");
                       enableVerifyButton(emailMap);
                   }
                }else{
                    emailMap.put(USER_EMAIL_HASH_KEY, null);
                    email_error.setVisibility(View.INVISIBLE);
                    email_error.setText(" ");
                    enableVerifyButton(emailMap);
                }
                Timber.d("user info map:"+emailMap);
            }
            @Override public void afterTextChanged(Editable editable) { }
        });
    }

    /**
     * A non-null map value turns the button on and gives it a fresh click listener. That listener
     * reads the map at click time, so later edits change what is sent. When the button is off the
     * old listener stays, but a disabled button gets no clicks.
     */
    private void enableVerifyButton(HashMap<String, String> emailMap) {
        if (emailMap.get(USER_EMAIL_HASH_KEY) != null) {
            btn_verify_email.setEnabled(true);
            btn_verify_email.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            btn_verify_email.setTextColor(getResources().getColor(R.color.colorWhite));
            btn_verify_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestEmailOTP(emailMap);
                }
            });
        } else {
            btn_verify_email.setEnabled(false);
            btn_verify_email.setBackground(getResources().getDrawable(R.drawable.main_button));
            btn_verify_email.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }

    /**
     * Posts the address as form fields and branches on the response_code string in the JSON reply.
     * "200" opens the code-entry screen, "453" shows a dialog leading to login with the server's
     * text, and any other code shows response_desc if present, else a generic message. A reply
     * that is not JSON or lacks response_code throws JSONException and also gets the generic
     * message.
     */
    private void requestEmailOTP(final HashMap<String, String> emailMap) {
        // Both the success and the error listener hide this dialog as their first step.
        showProgressDialog();
        final String URL="https://www.realty-portal.example/apis/v1/users/register_email";
        StringRequest stringRequest=new StringRequest(Request.Method.POST,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("EMAIL_VERIFY_RESPONSE: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code=jsonObject.get("response_code").toString().trim();
                    if(response_code.equals("200")){
                        sendToVerifyOtp(emailMap.get(USER_EMAIL_HASH_KEY));
                    }else if(response_code.equals("453")){
                        String response_desc=jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);

                    } else if (jsonObject.has("response_desc")) {
                        String response_desc=jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    }else{
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                showVolleyErrorResponse(volleyError);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String, String>();
                // Volley asks for the body when it sends the request, so this takes whatever
                // emailMap holds at that moment.
                params.put("email_id",emailMap.get(USER_EMAIL_HASH_KEY));
                params.put("request_from","verify_email");
                Timber.d("verify_email_params: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String,String>params=new HashMap<String, String>();
                params.put("source","api");
                params.put("from","hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                // The authorization header is sent only when a user is logged in.
                if (loginUser != null) {
                    params.put("authorization",loginUser.getToken());
                }
                // the auth token is kept out of the log
                Map<String,String> loggedParams=new HashMap<String, String>(params);
                loggedParams.remove("authorization");
                Timber.d("verify_email_header: "+loggedParams);
                return params;
            }
        };
        // Caching is off so each tap reaches the server instead of replaying an earlier reply.
        stringRequest.setShouldCache(false);
        // Volley delivers both listeners on the main thread, so they may touch the views directly.
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Passes this class and the address as extras and waits for a result under
     * REQUEST_CODE_VERIFY_EMAIL, which onActivityResult handles.
     */
    private void sendToVerifyOtp(String email_id) {

        Intent emailOtpIntent=new Intent(mContext,EmailVerifyOtpActivity.class);
        emailOtpIntent.putExtra("from_activity",EmailVerifyActivity.class);
        emailOtpIntent.putExtra("extra_email",email_id);
        startActivityForResult(emailOtpIntent, AppConstants.REQUEST_CODE_VERIFY_EMAIL);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==AppConstants.REQUEST_CODE_VERIFY_EMAIL){
            // Any other result code, such as the user backing out of the code screen, leaves this
            // screen open and unchanged.
            if(resultCode==AppConstants.RESULT_CODE_VERIFY_EMAIL){
                // Without a logged-in user there is no row to update, so the screen just closes.
                if (loginUser == null) {
                    finish();
                    return;
                }
                // The flag is set on the in-memory user before the write, so it reads "1" in
                // memory even when the update changes no rows.
                loginUser.setIsEmailVerified("1");
                long isUpdated= dbUser.updateUser(loginUser);
                // Routing happens only when the update touched at least one row. For example,
                // updateUser returning 1 leads to the next screen, while 0 keeps the user here
                // with no message.
                if(isUpdated>0){
                    if (loginUser != null) {
                        // Same routing as the skip link, but here this screen finishes so Back
                        // does not return to it.
                        if(loginUser.getIsUserNeedVerified().equals("0")){
                            Intent newIntent=new Intent(mContext, InitialUserRequirementActivity.class);
                            startActivity(newIntent);
                            finish();
                        }else{
                            Intent newIntent=new Intent(mContext, NewUserDashboardActivity.class);
                            startActivity(newIntent);
                            finish();
                        }

                    } else {
                        finish();
                    }
                }

            }
        }

    }

    /**
     * Order matters: in Volley NoConnectionError is a kind of NetworkError, so it must be caught
     * in the first branch to get the timeout text instead of the generic network text. A
     * VolleyError of any type not listed shows nothing.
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

    @Override
    public void showErrorDialog(String issue_message) {

        if (mContext != null) {
            Toast.makeText(mContext,issue_message,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoginDialog(String message) {

            // The dialog cannot be cancelled, so the only way out is the Login button, which opens
            // LoginActivity and closes this screen.
            final Dialog dialog=new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);
            TextView err_mess=(TextView)dialog.findViewById(R.id.error_message);
            TextView logIn=(TextView)dialog.findViewById(R.id.close_dialog);
            err_mess.setText(message);
            logIn.setText("Login");
            logIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only an active network that is connected counts.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // ProgressDialog.show builds and shows the dialog, and dismissing it at once leaves a
        // created window. That window can then take a transparent background and the custom
        // spinner layout before anyone shows it.
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Does not show a dialog window for an activity that is already on its way out.
        if (!isFinishing()) {
            // pDialog is normally set in initMain, so this branch is only a fallback.
            if (pDialog == null) {
                pDialog = getProgressDialog();
                pDialog.show();
            } else if (!pDialog.isShowing())
                pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog window is not left attached to a destroyed
        // activity.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so returning from the code screen counts as another view of
        // this screen.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.EmailVerifyActivity),null);
    }
}
