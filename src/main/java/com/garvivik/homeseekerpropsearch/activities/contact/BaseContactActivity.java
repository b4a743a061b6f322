/*
 * Shared base for the contact and site-visit screens. A subclass calls initMain with itself to
 * load the session, the logged-in user, the city lists and a hidden progress dialog, and later
 * helpers rely on those fields. Around that state it builds Firebase Analytics bundles from a form
 * map keyed by the constants below, sets up the toolbar from a JSON payload, builds request
 * headers that carry the user's token, and turns Volley failures into toasts. It also implements
 * ResponseHandlerInterface with toast, dialog, connectivity and progress-dialog callbacks, and
 * hides the progress dialog on destroy.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Declares no abstract methods, so concrete screens extend it only to inherit these helpers and
 * the state they share.
 */
public abstract class BaseContactActivity extends AppCompatActivity implements ResponseHandlerInterface {

    /**
     * These fields stay null until initMain runs, and the helpers that use them (validations, user
     * table, session) depend on that call having happened first.
     */
    Context mContext;
    SessionManager sessionManager;
    DBUser dbUser;
    DBSeekerStats dbSeekerStats;
    BasicValidations basicValidations;
    /**
     * Shared by initMain, showProgressDialog and hideProgressDialog; getProgressDialog overwrites
     * it each time it is called.
     */
    ProgressDialog pDialog = null;
    AppUser loginUser;
    CityModel cityModel;
    DBcities dBcities;
    /**
     * Empty lists until initMain replaces them with the rows read from the city tables.
     */
    List<CityModel> cityModelList = new ArrayList<>();
    DBCityMeta dbCityMeta;
    List<CityMetaModel> cityMetaModelList = new ArrayList<>();
    /**
     * Set by setupToolbar from the payload's userTypeName when the type is project or property;
     * stays empty otherwise.
     */
    public String userTypeName = "";

    /**
     * Keys looked up in the formKeys map passed to the analytics methods; a key the caller did not
     * put yields a null value in the bundle.
     */
    static final String USER_NAME_HASH_KEY = "user_name";
    static final String USER_EMAIL_HASH_KEY = "user_email";
    static final String USER_MOBILE_HASH_KEY = "user_mobile";
    static final String DATE_HASH_KEY = "site_visit_date ";
    static final String TIME_HASH_KEY = "site_visit_time";
    static final String SHARED_DETAILS_HASH_KEY = "share_details";

    /**
     * Property keys whose values become the obj_bhk, obj_type_id and obj_type_name bundle entries.
     */
    static final String BEDROOM_HASH_KEY = "bedroom";
    static final String PROP_TYPE_HASH_KEY = "property_type";
    static final String PROP_TYPE_NAME_HASH_KEY = "property_type_name";

    /**
     * Must run before the other helpers. The session manager is fetched first because both the
     * logged-in user and the current city are read from it. The progress dialog is built here
     * already hidden, so later showProgressDialog calls only toggle its visibility.
     */
    public void initMain(Context context) {
        mContext = context;
        dbUser = new DBUser(mContext);
        dbSeekerStats = new DBSeekerStats(mContext);
        basicValidations = new BasicValidations(mContext);
        sessionManager = AppSession.getmInstance(mContext);
        loginUser = sessionManager.getLoggedInUserById();
        pDialog = getProgressDialog();
        dBcities = new DBcities(mContext);
        cityModelList = dBcities.getAllCities();
        cityModel = dBcities.getCity(sessionManager.getCitySession());
        dbCityMeta = new DBCityMeta(mContext);
        cityMetaModelList = dbCityMeta.getAllCities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies the seeker details and property fields from formKeys into a Bundle and logs it under
     * eventName. Only site_visit_action, compared case-insensitively, carries the chosen visit
     * date and time; any other event gets the current device time instead, as month/day/year and
     * 24-hour hours:minutes in the default locale and time zone.
     */
    public void sendSeekerActionDetails(String eventName, String objectType, String device, HashMap<String, String> formKeys) {
        Bundle bundle = new Bundle();
        bundle.putString("seeker_name", formKeys.get(USER_NAME_HASH_KEY));
        bundle.putString("seeker_email", formKeys.get(USER_EMAIL_HASH_KEY));
        bundle.putString("seeker_mobile", formKeys.get(USER_MOBILE_HASH_KEY));
        if (eventName.equalsIgnoreCase("site_visit_action")) {
            bundle.putString("site_visit_date", formKeys.get(DATE_HASH_KEY));
            bundle.putString("site_visit_time", formKeys.get(TIME_HASH_KEY));
        } else {
            String timeStamp = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());
            bundle.putString("contact_date_time", timeStamp);
        }
        bundle.putString("objectType", objectType);
        bundle.putString("device", device);
        bundle.putString("obj_type_id", formKeys.get(PROP_TYPE_HASH_KEY));
        bundle.putString("obj_type_name", formKeys.get(PROP_TYPE_NAME_HASH_KEY));
        bundle.putString("obj_bhk", formKeys.get(BEDROOM_HASH_KEY));
        MyApplication.getmFirebaseAnalytics().logEvent(eventName, bundle);
    }

    /**
     * Builds the WhatsApp send URL with the +91 country code in front, so number must hold only
     * the local digits; for example 9876543210 becomes phone=+919876543210.
     */
    public void openWhatsApp(String number) {
        Intent sendIntent = new Intent("android.intent.action.VIEW");
        String url = "http://api.whatsapp.com/send?phone=" + "+91" + number;
        sendIntent.setData(Uri.parse(url));
        startActivity(sendIntent);
    }


    /**
     * Detects WhatsApp by asking the package manager for its package info, where a
     * NameNotFoundException means it is absent. A null context counts as not installed.
     */
    public boolean isWhatsAppInstalled(Context context) {
        boolean whatsappInstalled;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                whatsappInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                whatsappInstalled = false;
            }
            return whatsappInstalled;
        } else {
            return false;
        }

    }

    /**
     * Builds the same bundle as sendSeekerActionDetails, but the date branch keys on sitevisit
     * rather than site_visit_action. The logged name comes from eventName: sitevisit, contact and
     * video each log their own skip_bank event, and any other name logs nothing.
     */
    public void trackBankSkipButtonOnContactEnquiry(String eventName, String objectType, String device, HashMap<String, String> formKeys) {
        Bundle bundle = new Bundle();
        bundle.putString("seeker_name", formKeys.get(USER_NAME_HASH_KEY));
        bundle.putString("seeker_email", formKeys.get(USER_EMAIL_HASH_KEY));
        bundle.putString("seeker_mobile", formKeys.get(USER_MOBILE_HASH_KEY));
        if (eventName.equalsIgnoreCase("sitevisit")) {
            bundle.putString("site_visit_date", formKeys.get(DATE_HASH_KEY));
            bundle.putString("site_visit_time", formKeys.get(TIME_HASH_KEY));
        } else {
            String timeStamp = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());
            bundle.putString("contact_date_time", timeStamp);
        }
        bundle.putString("objectType", objectType);
        bundle.putString("device", device);
        bundle.putString("obj_type_id", formKeys.get(PROP_TYPE_HASH_KEY));
        bundle.putString("obj_type_name", formKeys.get(PROP_TYPE_NAME_HASH_KEY));
        bundle.putString("obj_bhk", formKeys.get(BEDROOM_HASH_KEY));
        if (eventName.equalsIgnoreCase("sitevisit")) {
            MyApplication.getmFirebaseAnalytics().logEvent("skip_bank_site_visit_action", bundle);
        } else if (eventName.equalsIgnoreCase("contact")) {
            MyApplication.getmFirebaseAnalytics().logEvent("skip_bank_contact_action", bundle);
        } else if (eventName.equalsIgnoreCase("video")) {
            MyApplication.getmFirebaseAnalytics().logEvent("skip_bank_video_action", bundle);
        }
    }

    /**
     * Installs the toolbar as the action bar with an up arrow that acts as Back. Title and
     * subtitle are set only when the payload has a type key. For project or property, the matching
     * name and userTypeName are read, and a missing key throws JSONException. A contact title gets
     * the user type appended, so contact with userTypeName Agent becomes contact Agent.
     */
    public void setupToolbar(String title, Toolbar toolBar, JSONObject jsonObjectGet) throws JSONException {
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (jsonObjectGet.has("type")) {
            String type = jsonObjectGet.get("type").toString().trim();
            if (type.equalsIgnoreCase("project")) {
                String projectName = jsonObjectGet.get("projectName").toString().trim();
                userTypeName = jsonObjectGet.get("userTypeName").toString().trim();
                toolBar.setSubtitle(basicValidations.capitalizeFirstAlpha(projectName));
            } else if (type.equalsIgnoreCase("property")) {
                String propertyName = jsonObjectGet.get("propertyName").toString().trim();
                userTypeName = jsonObjectGet.get("userTypeName").toString().trim();
                toolBar.setSubtitle(basicValidations.capitalizeFirstAlpha(propertyName));
            }
            if (title.equalsIgnoreCase("contact")) {
                getSupportActionBar().setTitle(title + " " + userTypeName);
            } else {
                getSupportActionBar().setTitle(title);
            }
        }
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Headers for API calls. The authorization header is added only when a user is logged in, so
     * guests send just the three fixed headers.
     */
    public Map<String, String> getRequestHeader() {
        Map<String, String> HEADER_PARAM = new HashMap<>();
        HEADER_PARAM.put("source", "api");
        HEADER_PARAM.put("from", "hs_app");
        HEADER_PARAM.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            HEADER_PARAM.put("authorization", loginUser.getToken());
        }
        // Only header names are logged so the auth token stays out of the log
        Timber.d("HEADER_PARAM: " + HEADER_PARAM.keySet());
        return HEADER_PARAM;
    }


    /**
     * Same headers as getRequestHeader, but the token is always read, so loginUser must be
     * non-null when this is called.
     */
    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> HEADER_PARAM = new HashMap<>();
        HEADER_PARAM.put("source", "api");
        HEADER_PARAM.put("from", "hs_app");
        HEADER_PARAM.put("Referer", "com.garvivik.homeseekerpropsearch");

        HEADER_PARAM.put("authorization", loginUser.getToken());

        // Only header names are logged so the auth token stays out of the log
        Timber.d("HEADER_PARAM: " + HEADER_PARAM.keySet());
        return HEADER_PARAM;
    }

    /**
     * Hides any progress dialog first, since the request it covered has ended. TimeoutError and
     * NoConnectionError are tested before NetworkError because Volley's NoConnectionError is a
     * NetworkError subclass and would otherwise get the generic network message. Errors of any
     * other type produce no toast.
     */
    public void showVolleyErrorResponse(VolleyError error) {
        hideProgressDialog();
        error.printStackTrace();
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
     * Error messages appear as short toasts, not dialogs, whatever the callback's name suggests.
     */
    @Override
    public void showErrorDialog(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable message dialog whose single button closes both the dialog and this
     * activity, with the exit animation suppressed by overridePendingTransition(0, 0).
     */
    public void showDialogMessage(String errmessage) {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_message_dialog);

        TextView errMessage = dialog.findViewById(R.id.error_message);
        TextView ErrorOkText = dialog.findViewById(R.id.close_dialog);
        errMessage.setText(errmessage);
        ErrorOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                BaseContactActivity.this.overridePendingTransition(0, 0);
                BaseContactActivity.this.finish();
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * The button, relabelled Login, clears the stored user table before opening LoginActivity and
     * finishing this screen, so the login screen starts with no saved user.
     */
    @Override
    public void showLoginDialog(String errmessage) {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_error_dialog);

        TextView errMessage = dialog.findViewById(R.id.error_message);
        TextView ErrorOkText = dialog.findViewById(R.id.close_dialog);
        errMessage.setText(errmessage);
        ErrorOkText.setText("Login");
        ErrorOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                dbUser.flushUserTable();
                Intent intent = new Intent(BaseContactActivity.this, LoginActivity.class);
                startActivity(intent);
                BaseContactActivity.this.finish();
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as disconnected.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Showing and then at once dismissing the dialog forces it to be created. Its built-in
     * progress layout is therefore already installed, and the custom layout set afterwards
     * replaces it instead of being overwritten on first show. The dialog is returned hidden, with
     * a transparent background.
     */
    @Override
    public ProgressDialog getProgressDialog() {

        pDialog = ProgressDialog.show(this, null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    /**
     * Does nothing while the activity is finishing, so no dialog window is attached to a closing
     * screen. Otherwise it creates the dialog lazily, or shows the existing one again if it is
     * hidden.
     */
    @Override
    public void showProgressDialog() {
        if (isFinishing() == false) {
            if (pDialog == null) {
                pDialog = getProgressDialog();
                pDialog.show();
            } else if (pDialog != null && pDialog.isShowing() == false) {
                pDialog.show();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Dismissing before super.onDestroy keeps a still-visible dialog from outliving its activity's
     * window.
     */
    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

}
