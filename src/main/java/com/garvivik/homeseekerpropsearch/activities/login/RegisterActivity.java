/*
 * Drives the sign-up screen: three text watchers check the name, email and password as the user
 * types and record each accepted value in userInfoMap, or null when it is rejected or empty. Each
 * watcher then calls enableRegisterButton, which enables submit only once all three entries are
 * non-null. Tapping submit posts the map's values, with the session user's token, through the
 * shared Volley queue. A 200 reply updates the local user row and opens
 * InitialUserRequirementActivity; a 453 reply offers a dialog that leads to LoginActivity; other
 * replies and network errors show as toasts.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RegisterActivity  extends AppCompatActivity implements ResponseHandlerInterface {
    private static final String TAG = "RegisterActivity";
    /**
     * The activity itself, used as the context for toasts, dialogs, intents and the helper objects
     * built in initMain.
     */
    private Context mContext = RegisterActivity.this;
    /**
     * Read from the session in initMain; requestRegistration reads its token for the header and
     * writes its fields, so the session must already hold a user when this screen opens.
     */
    AppUser loginUser;

    @BindView(R.id.id_register_name)
    EditText id_register_name;

    @BindView(R.id.name_error)
    TextView name_error;

    @BindView(R.id.id_register_email)
    EditText id_register_email;

    @BindView(R.id.id_register_password)
    EditText id_register_password;

    @BindView(R.id.email_error)
    TextView email_error;

    @BindView(R.id.password_error)
    TextView password_error;

    @BindView(R.id.view_password)
    CheckBox  view_password;

    @BindView(R.id.id_register_submit)
    Button  id_register_submit;

    /**
     * Holds exactly the three keys below; a null value means that field is currently empty or
     * invalid, and a string means it passed validation, so the map alone decides whether submit is
     * allowed.
     */
    HashMap<String,String>  userInfoMap;

    BasicValidations basicValidations;

    ProgressDialog pDialog = null;

    /**
     * These keys only index userInfoMap; the form fields sent to the server are named separately
     * in getParams, e.g. the email goes out as "email_id".
     */
    static final String USER_NAME_HASH_KEY="full_name";

    static final String USER_EMAIL_HASH_KEY="user_email";

    static final String USER_PASSWORD_HASH_KEY="user_password";

    DBUser  dbUser;

    SessionManager  sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // initMain must run first, because it binds the view fields and creates the map that the
        // watchers and enableRegisterButton read.
        initMain();
        registerFullNameValidation();
        registerEmailValidation();
        registerPasswordValidation();
        showPasswordVisible();
        // With all three values still null, this puts the button into its disabled, grey look
        // before any typing.
        enableRegisterButton(userInfoMap);
        // Only writes signing-certificate hashes to the debug log; nothing else in the screen uses
        // the result.
        getKeyHash();
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking(){
        ScreenTracking screenTracking=new ScreenTracking(mContext.getResources().getString(R.string.RegisterActivityKey),sessionManager);
        screenTracking.doTrack();
    }

    private void initMain(){
        // Assigns every @BindView field, so no view may be touched before this call.
        ButterKnife.bind(this);
        sessionManager=AppSession.getmInstance(mContext);
        loginUser=sessionManager.getLoggedInUserById();
        basicValidations=new BasicValidations(mContext);
        pDialog = getProgressDialog();
        dbUser = new DBUser(mContext);
        id_register_submit.setEnabled(false);
        userInfoMap=new HashMap<String,String>();
        // Pre-seeding nulls keeps the three keys present from the start, and get returns null for
        // each until a watcher stores a valid value.
        userInfoMap.put(USER_NAME_HASH_KEY,null); userInfoMap.put(USER_EMAIL_HASH_KEY,null);userInfoMap.put(USER_PASSWORD_HASH_KEY,null);
    }

    /**
     * For each signing certificate of the package, computes a SHA-1 digest (the JDK's "SHA"
     * algorithm), Base64-encodes it with default flags and logs it; failures are only logged.
     */
    private void  getKeyHash(){
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.garvivik.homeseekerpropsearch", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String s = new String(Base64.encode(md.digest(), 0));
                Timber.d("hash key"+ s);
            }
        }
        catch (PackageManager.NameNotFoundException e1) {
            Timber.d( "name not found"+ e1.toString());
        }
        catch (NoSuchAlgorithmException e) {
            Timber.d("no such an algorithm"+  e.toString());
        }
        catch (Exception e) {
            Timber.d("exception"+  e.toString());
        }
    }

    private void registerFullNameValidation(){
        id_register_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means surrounding spaces do not count, so "  ab " is judged as "ab",
                // and a field of only spaces is treated as empty.
                String name=String.valueOf(s).trim();
                boolean isValidName=basicValidations.isValidUserName(name);
                // Three outcomes: empty clears the error and stores null, valid hides the error
                // and stores the name, and invalid shows the message and stores null; every branch
                // re-evaluates the button.
                if(!TextUtils.isEmpty(name)) {
                    if (isValidName) {
                        // INVISIBLE rather than GONE keeps the error line's space, so fields below
                        // do not shift as messages come and go.
                        name_error.setVisibility(View.INVISIBLE);
                        name_error.setText(" ");
                        userInfoMap.put(USER_NAME_HASH_KEY,name);
                        enableRegisterButton(userInfoMap);
                    } else {
                        userInfoMap.put(USER_NAME_HASH_KEY,null);
                        name_error.setVisibility(View.VISIBLE);
                        name_error.setText("name should be min. 3 characters long");
                        enableRegisterButton(userInfoMap);
                    }
                }
                else {
                    userInfoMap.put(USER_NAME_HASH_KEY,null);
                    name_error.setVisibility(View.INVISIBLE);
                    name_error.setText(" ");
                    enableRegisterButton(userInfoMap);
                }
                // Logs only the key set, so the entered values, including the password, stay out
                // of the log.
                Timber.d("userInfoMap:"+userInfoMap.keySet());
            }
        });
    }


    private void registerEmailValidation(){
        id_register_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field directly instead of the callback's text; both hold the same
                // content at this point.
                String email=id_register_email.getText().toString().trim();
                boolean isValidEmail=basicValidations.isValidEmail(email);
                if(!TextUtils.isEmpty(email)) {
                    if (isValidEmail) {
                        email_error.setVisibility(View.INVISIBLE);
                        email_error.setText(" ");
                        userInfoMap.put(USER_EMAIL_HASH_KEY,email);
                        enableRegisterButton(userInfoMap);
                    } else {
                        userInfoMap.put(USER_EMAIL_HASH_KEY,null);
                        email_error.setVisibility(View.VISIBLE);
                        email_error.setText("Enter a valid email address");
                        enableRegisterButton(userInfoMap);
                    }
                } else {
                    userInfoMap.put(USER_EMAIL_HASH_KEY,null);
                    email_error.setVisibility(View.INVISIBLE);
                    email_error.setText(" ");
                    enableRegisterButton(userInfoMap);
                }
                Timber.d("user info map:"+userInfoMap.keySet());
            }
        });
    }

    private void registerPasswordValidation(){
        id_register_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is what gets stored and later sent, so leading or trailing
                // spaces in a password are dropped.
                String password=id_register_password.getText().toString().trim();
                boolean isValidPassword=basicValidations.isValidMinPassword(password);
                if(!TextUtils.isEmpty(password)) {
                    if (isValidPassword) {
                        password_error.setVisibility(View.INVISIBLE);
                        password_error.setText(" ");
                        userInfoMap.put(USER_PASSWORD_HASH_KEY,password);
                        enableRegisterButton(userInfoMap);
                    } else {
                        userInfoMap.put(USER_PASSWORD_HASH_KEY,null);
                        password_error.setVisibility(View.VISIBLE);
                        password_error.setText("Minimum 6 characters required.");
                        enableRegisterButton(userInfoMap);
                    }
                } else {
                    userInfoMap.put(USER_PASSWORD_HASH_KEY,null);
                    password_error.setVisibility(View.INVISIBLE);
                    password_error.setText(" ");
                    enableRegisterButton(userInfoMap);
                }
                Timber.d("user info map:"+userInfoMap.keySet());
            }
        });
    }



    /**
     * The parameter shadows the field but is the same map, and the click listener keeps that
     * reference, so requestRegistration reads the values current at tap time. Example: a valid
     * name and email with password "abc" rejected leaves the password null, so the button stays
     * disabled.
     */
    private void enableRegisterButton(final HashMap<String,String> userInfoMap){
        if(userInfoMap.get(USER_EMAIL_HASH_KEY)!=null && userInfoMap.get(USER_PASSWORD_HASH_KEY)!=null && userInfoMap.get(USER_NAME_HASH_KEY)!=null){
            id_register_submit.setEnabled(true);
            id_register_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            id_register_submit.setTextColor(getResources().getColor(R.color.colorWhite));
            // Every call on the enabled path sets a fresh listener that replaces the previous one,
            // so repeated keystrokes never stack multiple requests per tap.
            id_register_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRegistration(userInfoMap);
                }
            });
        }
        else{
            // The listener from an earlier enabled state stays attached, but a disabled button
            // receives no clicks.
            id_register_submit.setEnabled(false);
            id_register_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            id_register_submit.setTextColor(getResources().getColor(R.color.title_grey));
        }
    }

    private void requestRegistration(final HashMap<String,String> userInfoMap){
        // The dialog is shown before queuing; onResponse hides it first, and the error path hides
        // it inside showVolleyErrorResponse.
        showProgressDialog();
        String postURL = "https://www.listings-portal.example/apis/v1/users/register_email";
        StringRequest request = new StringRequest(Request.Method.POST, postURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("REGISTRATION_RESPONSE: "+response);
                        try{
                            JSONObject mainJsonObject=new JSONObject(response);
                            // Comparing the trimmed string form means both a numeric 200 and a
                            // string "200" in the JSON match.
                            String response_code= mainJsonObject.get("response_code").toString().trim();
                            if(response_code.equals("200")){
                                JSONObject data=mainJsonObject.getJSONObject("data");
                                // Lower-casing makes the check case-insensitive;
                                // "email_not_verified" stores verified "0", and any other status
                                // stores "1".
                                String userStatus=data.get("sub_status").toString().trim().toLowerCase();
                                if(userStatus.equals("email_not_verified")){
                                    loginUser.setIsNewUser("0"); loginUser.setIsEmailVerified("0");
                                } else{
                                    loginUser.setIsNewUser("0");loginUser.setIsEmailVerified("1");
                                }
                                loginUser.setEmail(userInfoMap.get(USER_EMAIL_HASH_KEY));loginUser.setUserName(userInfoMap.get(USER_NAME_HASH_KEY));
                                // Only a positive result from updateUser counts as saved; finish
                                // then removes this screen so Back does not return to
                                // registration.
                                long ID=dbUser.updateUser(loginUser);
                                if(ID>0){
                                    Intent i=new Intent(mContext,InitialUserRequirementActivity.class);
                                    startActivity(i);
                                    finish();
                                } else{
                                    showErrorDialog("Something went wrong.Please try again");
                                }
                            } else if(response_code.equals("453")){
                                // A 453 reply without response_desc makes get throw, which lands
                                // in the catch below and shows the generic message.
                                String response_desc = mainJsonObject.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if(mainJsonObject.has("response_desc")){
                                String error_desc= mainJsonObject.get("response_desc").toString().trim();
                                showErrorDialog(error_desc);
                            } else{
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch(JSONException ex){
                            showErrorDialog("Server is not responding.Please try again");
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
                Map<String, String> login_params = new HashMap<>();
                login_params.put("full_name", userInfoMap.get(USER_NAME_HASH_KEY));
                login_params.put("email_id", userInfoMap.get(USER_EMAIL_HASH_KEY));
                login_params.put("password", userInfoMap.get(USER_PASSWORD_HASH_KEY));
                login_params.put("login_by", "");
                login_params.put("request_from","registration");
                Timber.d( "login_params: " + login_params.keySet());
                return login_params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> postHeaders = new HashMap<>();
                postHeaders.put("source", "api");
                postHeaders.put("from", "hs_app");
                postHeaders.put("Referer", "com.garvivik.homeseekerpropsearch");
                // The header value comes from the session user loaded in initMain.
                postHeaders.put("authorization", loginUser.getToken());
                Timber.d( "login_headers: " + postHeaders.keySet());
                return postHeaders;
            }
        };
        // Disables Volley's response cache for this POST, so each registration reply comes from
        // the server.
        request.setShouldCache(false);

        // Volley delivers both callbacks on the main thread, which is why they can update views
        // and start activities directly.
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }


    private void showPasswordVisible(){
        view_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isPasswordVisible) {
                Timber.d("isPasswordVisible: "+isPasswordVisible);
                if (!isPasswordVisible) {
                    id_register_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    id_register_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
    }


    /**
     * Order matters: NoConnectionError extends NetworkError in Volley, so it must be tested before
     * the NetworkError branch; a plain VolleyError matches none and only dismisses the dialog.
     */
    public void showVolleyErrorResponse(VolleyError error) {
        hideProgressDialog();
        if(error instanceof TimeoutError || error instanceof NoConnectionError){
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        } else if(error instanceof AuthFailureError){
            showErrorDialog(getApplicationContext().getString(R.string.error_auth_failure));
        }  else if(error instanceof ServerError){
            showErrorDialog(getApplicationContext().getString(R.string.error_server_error));
        } else if(error instanceof NetworkError){
            showErrorDialog(getApplicationContext().getString(R.string.error_network_error));
        } else if(error instanceof ParseError){
            showErrorDialog(getApplicationContext().getString(R.string.error_parse_error));
        }
    }

    @Override
    public void showErrorDialog(String message) {
        if(mContext!=null){
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoginDialog(final String message) {
        // Non-cancelable, so Back and outside taps do nothing and the relabelled button is the
        // only exit: it empties the local user table, opens LoginActivity and finishes this
        // screen.
        if(mContext!=null){
            final Dialog dialog=new Dialog(mContext);
            dialog.setCancelable(false);
            if(dialog.getWindow()!=null){
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_error_dialog);
            final TextView error_message=(TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog=(TextView) dialog.findViewById(R.id.close_dialog);
            error_message.setText(message);
            close_dialog.setText("Login");
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dbUser.flushUserTable();
                    Intent i=new Intent(mContext, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            // Set after setContentView so the dialog spans the screen width and wraps its content
            // height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**Network Check*/
    @Override
    public boolean isNetworkConnected() {
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**For ProgressDialog*/
    @Override
    public ProgressDialog getProgressDialog() {
        // Showing then dismissing at once creates the dialog's window, so its background and
        // content can be replaced here; later shows reuse this transparent spinner layout.
        pDialog = ProgressDialog.show(mContext,null,null,false,false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
        }

    @Override
    public void showProgressDialog() {
        // The isShowing guard keeps a second request from calling show on an already visible
        // dialog.
        if(pDialog!=null && !pDialog.isShowing()){
            pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if(pDialog.isShowing() && pDialog!=null){
            pDialog.dismiss();
        }
    }



    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog's window from outliving the activity.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker(){
        // Reports this screen to Firebase Analytics on every resume, not only on first creation.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.RegisterActivity),null);
    }
}
