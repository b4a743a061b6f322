/*
 * Runs the launch screen. It records the install referrer once and reads the launching intent.
 * Then, when a network is up, it walks a strict chain of server calls in which each success
 * callback starts the next: app settings (with a possible forced update), the active-city list,
 * filter options, the bank list for logged-in users, the advertising id, the status check and,
 * when that status is "on", client-id tracking. The chain ends by opening the welcome screen or,
 * for a VIEW intent, by routing the link's path to a detail, listing, login or web screen. State
 * is shared through the AppSession singleton, the two city tables and this activity's fields.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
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
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FilterActivity;
import com.garvivik.homeseekerpropsearch.activities.NewUserDashboardActivity;
import com.garvivik.homeseekerpropsearch.activities.details.BuilderDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AgentListingActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PostYourRequirementActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.AppSignatureHelper;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;
import com.garvivik.homeseekerpropsearch.tracking.DeepLinkReferrerTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements ResponseHandlerInterface, but only showErrorDialog and isNetworkConnected do real
 * work here. The progress and login callbacks are empty because this screen shows its loading
 * state with spin_kit.
 */
public class SplashActivity extends AppCompatActivity implements ResponseHandlerInterface {

    private static final String TAG = "SplashActivity";

    /**
     * These keys name both the fields read from the search-URL JSON in parseParamsFromResponse and
     * the entries of the filter map handed to IURListing. Renaming one changes both sides at once.
     */
    private static final String KEY_CLTG = "cltg";
    private static final String KEY_COLLECTION_KEY = "collection_key";
    private static final String KEY_ITEM_TYPE = "item_type";
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_MIN_PRICE = "min_price";
    private static final String KEY_MAX_PRICE = "max_price";
    private static final String KEY_REGION = "region";
    private static final String KEY_PROPERTY_TYPE_ID = "property_type_id";
    private static final String KEY_BEDROOM = "bedroom";
    private static final String KEY_CITY_ID = "city_id";

    /**
     * Holds the activity itself. Every request, dialog and database helper below uses it as its
     * Context, so it is never null while the activity lives.
     */
    private final Context mContext = this;
    private AppSession sessionManager;
    private DBcities dBcities;
    private DBCityMeta dbCityMeta;
    public BasicValidations basicValidations;
    private AppUser loginUser;
    /**
     * Stays -1 when the package lookup fails. In that case any positive version the server demands
     * in a force_update entry is larger; for example a required 40 against -1 shows the update
     * dialog.
     */
    private int versionCode = -1;
    /**
     * Keeps the raw body of the last successful response from most requests in the chain.
     * getMongoStatus and getUrlParams do not set it.
     */
    String debugResponse = "";
    private Animation fade_splash_animation;
    private String deviceID;
    /**
     * Set once by checkDeepLinkIntent. It is read at the end of the chain to choose between
     * deep-link routing and the welcome screen.
     */
    boolean isDeepLink;
    /**
     * A single thread, so the install-referrer connection is started off the main thread and never
     * runs twice at once from this activity.
     */
    private final Executor  backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Key of a boolean in this activity's own preferences file (getPreferences, not the default
     * shared file). It is set only after the referrer was read successfully.
     */
    private final String prefKey = "HOLAPP_InstallReferrer";
    /**
     * The launching intent and its action, kept so getDynamicLinkIntent can check them again at
     * the end of the chain. intentAction becomes null when the intent carries no action.
     */
    Intent dynamicLinkIntent = null;
    String intentAction = "";

    // Deletes the app data directory except the "lib" folder
    public static void deleteCache(Context context) {
        // The parent of the cache directory is the app's data directory, so each top-level entry
        // there is removed recursively. Any exception is only printed, and whatever was already
        // deleted stays deleted.
        try {
            File dir = context.getCacheDir();
            File file = new File(dir.getParent());
            if (file.exists()) {
                String[] fileNames = file.list();
                for (String fileName : fileNames) {
                    if (!fileName.equals("lib")) {
                        deleteDir(new File(file, fileName));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, because File.delete removes only an empty directory. The first child
     * that cannot be deleted stops the walk and returns false, leaving the remaining entries in
     * place. A null or nonexistent path returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since window features
        // are fixed once content is set. The full-screen flag also hides the status bar.
        requestWindowFeature();
        setContentView(R.layout.activity_splash);

        // In-app messages are suppressed while this screen runs, so none can appear over the
        // splash during startup.
        disableAutoTriggerInAppMessaging();

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        // Both checks read only the intent and preferences, so they can run before initMain. The
        // referrer work is handed to a background thread straight away. The FirebaseAnalytics
        // instance above is created but not kept; later tracking goes through MyApplication.
        checkInstallReferrer();
        checkDeepLinkIntent();

        // initMain must run first. The animations use the views it binds and the animation it
        // loads, and every call below needs sessionManager.
        initMain();

        startAnimation(fade_splash_animation, logo);
        startAnimation(fade_splash_animation, logo_text);

        // The version code is read before the network chain starts, because the force_update check
        // in getServerAppSettingResponse compares against it.
        getCurrentAppVersion();

        // The feedback state is reset before the chain. proceedAfterPermission then starts the
        // network work without asking for any runtime permission first.
        checkFeedbackDialogSession();
        feedbackDialogPropProjDetailAction();
        proceedAfterPermission();


    }

    private void mFirebaseScreenTracking(){
        // Tracks the splash screen under a key from string resources. It needs sessionManager and
        // is called from getMongoStatus once the status response arrives, before any navigation.
        String item_id=mContext.getResources().getString(R.string.SplashActivityKey);
        new ScreenTracking(item_id,sessionManager).doTrack();
    }


    private void disableAutoTriggerInAppMessaging() {
        FirebaseInAppMessaging firebaseInAppMessaging = FirebaseInAppMessaging.getInstance();
        firebaseInAppMessaging.setMessagesSuppressed(true);
    }

    private void checkDeepLinkIntent() {
        // A launch counts as a deep link only when its action is ACTION_VIEW. A VIEW intent
        // without data still sets isDeepLink, and getDynamicLinkIntent then simply finishes the
        // screen.
        dynamicLinkIntent = getIntent();
        if(dynamicLinkIntent!= null){
            intentAction = dynamicLinkIntent.getAction();
        }
        isDeepLink = (dynamicLinkIntent != null &&
                Intent.ACTION_VIEW.equals(intentAction));
    }

    void checkInstallReferrer() {
        // Once the flag is true, later launches skip the Play referrer connection entirely. Until
        // then each launch tries again, because only an OK response sets the flag.
        Boolean isReferrerSet = getPreferences( Activity.MODE_PRIVATE).getBoolean(prefKey, false);
        if(isReferrerSet){
            return;
        }
        InstallReferrerClient referrerClient;
        // The client is built on the main thread but connected from backgroundExecutor.
        referrerClient = InstallReferrerClient.newBuilder(this).build();

        backgroundExecutor.execute(() -> getInstallReferrerFromClient(referrerClient));
    }

    void getInstallReferrerFromClient(InstallReferrerClient referrerClient) {
        // Each branch of the switch ends the connection, so the service binding is released
        // whatever the response code. Only the OK branch reads details and records the flag.
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        ReferrerDetails response = null;
                        try {
                            // If the remote call fails, the connection is closed and the flag
                            // stays false, so the next launch retries.
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            referrerClient.endConnection();
                            return;
                        }
                        String referrerUrl = response.getInstallReferrer();
                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                        long appInstallTime = response.getInstallBeginTimestampSeconds();
                        boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                        Timber.d("referrerUrl"+referrerUrl+":"+referrerClickTime+":"+appInstallTime+":"+instantExperienceLaunched);

                        // The referrer string is queued for analytics on the main thread. The flag
                        // is then written with commit, which is synchronous, so it is on disk
                        // before the connection closes and the next launch skips this work.
                        trackInstallReferrer(referrerUrl);
                        SharedPreferences.Editor editor  = getPreferences( Activity.MODE_PRIVATE).edit();
                        editor.putBoolean(prefKey,true);
                        editor.commit();
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        referrerClient.endConnection();
                        break;
                    default:
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    /**
     * Builds an INSTALL_REFERRER intent with the referrer URL as its "referrer" extra and passes
     * it straight to onReceive of a new CampaignTrackingReceiver. This lets the analytics library
     * process the campaign data as if the broadcast had arrived. The Handler moves the call from
     * the referrer callback onto the main looper.
     */
    private void trackInstallReferrer(final String referrerUrl) {

        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // this new handler points at the main thread
                CampaignTrackingReceiver campaignTrackingReceiver=new  CampaignTrackingReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer",referrerUrl);
                // Then call the onReceive method,
                // giving it the newly created Intent above
                campaignTrackingReceiver.onReceive(getApplicationContext(),intent);
            }
        });


    }

    private void trackInstallReferrerforGTM(final String referrerUrl) {

        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // this new handler points at the main thread
                InstallReferrerReceiver installReferrerReceiver=new InstallReferrerReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer",referrerUrl);
                installReferrerReceiver.onReceive(getApplicationContext(),intent);
                // Then call the onReceive method,
                // giving it the newly created Intent above

            }
        });


    }

    /**
     * ButterKnife.bind in initMain fills these views, so they are null before it runs. Each
     * request shows spin_kit, the loading indicator, and hides it again when a response arrives.
     */
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.logo_text)
    ImageView logo_text;
    @BindView(R.id.spin_kit)
    SpinKitView spin_kit;


    private void requestWindowFeature() {
        // For hiding status bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


  private void initMain() {
        ButterKnife.bind(this);

        // loginUser is null when nobody is logged in. That null decides whether authorization
        // headers are sent and whether getBankList runs.
        sessionManager = AppSession.getmInstance(mContext);
        loginUser = sessionManager.getLoggedInUserById();

        dBcities = new DBcities(mContext);
        dbCityMeta = new DBCityMeta(mContext);
        basicValidations=new BasicValidations(mContext);

        // The first signature returned by AppSignatureHelper is stored in the session.
        AppSignatureHelper appSignatureHelper=new AppSignatureHelper(mContext);
        String appSignature =appSignatureHelper.getAppSignatures().get(0);
        sessionManager.setAppSignature(appSignature);

        fade_splash_animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_splash_animation);
    }

    private void startAnimation(Animation animation, View view) {
        view.startAnimation(animation);
    }

    //To get current Running Application version and code
    private void getCurrentAppVersion() {
        try {
            // getting the current running application version using package manager
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

            // From API 28 the version code is read as a long and cast to int, which keeps only its
            // low 32 bits. Older releases read the int field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) pInfo.getLongVersionCode();
            } else {
                versionCode = pInfo.versionCode;
            }

            // The stored value is cleared first and then overwritten with the string form of the
            // code, for example "57".
            if (sessionManager.getAppNativeVersionCode() != null) {
                sessionManager.setAppNativeVersionCode(null);
            }
            sessionManager.setAppNativeVersionCode(String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    private void setAppPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // continue with the next step
                    proceedAfterPermission();
                } else if (report.isAnyPermissionPermanentlyDenied()) {
                    // offer to open the app settings
                    showSettingsDialog();
                } else {
                    // close the current screen
                    finish();
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating Users to app settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                token.continuePermissionRequest();
            }
        }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }).
                onSameThread().
                check();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs few permissions. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Request code 101 is the app-settings screen opened by openSettings. Returning from it
     * restarts the network chain whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            proceedAfterPermission();
        }
    }

    /**
     * Starts the launch chain straight away; there is no wait before the network check.
     */
    private void proceedAfterPermission() {
        postSplashDelay();
    }


    private void postSplashDelay() {

        // With no connected network the chain never starts. A toast is shown and the splash stays
        // on screen.
        if (isNetworkConnected()) {
            getServerAppSetting();
        } else {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        }
    }

    private void getServerAppSetting() {

        spin_kit.setVisibility(View.VISIBLE);
        // Posts device=android. The success listener checks only response_code. Any code other
        // than "200" shows response_desc, or a generic message, as a toast, and the chain stops
        // there.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.propertyportal.example/apis/v1/App_settings/get_settings",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spin_kit.setVisibility(View.GONE);
                        debugResponse = response;

                        try {
                            JSONObject rootObject = new JSONObject(response);
                            // response_code is compared as trimmed text, so both a number 200 and
                            // a string "200" match.
                            if (rootObject.get("response_code").toString().trim().
                                    equals("200")) {

                                getServerAppSettingResponse(rootObject);
                            } else if (rootObject.has("response_desc")) {
                                String message = rootObject.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                String message = "Server is not responding.Please try again";
                                showErrorDialog(message);
                            }
                        } catch (JSONException e) {
                            String message = "Invalid Response.Please try again";
                            showErrorDialog(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // An error with no network response, such as a timeout, is shown as a
                        // Volley error.
                        if (error != null) {
                            // Only an error that carries a body is inspected. A JSON body whose
                            // response_code is "453" and which has response_desc wipes the app
                            // data through deleteCache and closes the screen. A 453 without
                            // response_desc does nothing. Any other code, an empty code, a body
                            // that is not JSON, or a missing body falls back to
                            // showVolleyErrorResponse.
                            if (error.networkResponse != null) {
                                if (error.networkResponse.data != null) {
                                    String errorResponse = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                    try {
                                        JSONObject rootObject = new JSONObject(errorResponse);
                                        String responseCode = rootObject.get("response_code").toString().trim();
                                        if (responseCode != null && !TextUtils.isEmpty(responseCode)) {
                                            if (responseCode.equals("453")) {
                                                if (rootObject.has("response_desc")) {
                                                    deleteCache(mContext);
                                                    finish();
                                                }
                                            } else {
                                                showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/App_settings/get_settings");
                                            }
                                        } else {
                                            showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/App_settings/get_settings");
                                        }
                                    } catch (JSONException e) {
                                        showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/App_settings/get_settings");
                                    }
                                } else {
                                    showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/App_settings/get_settings");
                                }
                            } else {
                                showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/App_settings/get_settings");
                            }
                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device", "android");

                return params;
            }

            // The same three fixed headers go with every chain request. Authorization is added
            // only when a user is logged in.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");

                if (loginUser != null) {
                    params.put("authorization", loginUser.getToken());
                }

                return params;
            }
        };

        // The first attempt times out after 10 000 ms. With Volley's default single retry and a
        // backoff multiplier of 1, the retry waits 10 000 + 10 000 × 1 = 20 000 ms before failing.
        // Caching is off, so each launch reads fresh settings.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Each element of data is a setting object with device, title and status; version is also read
     * for some titles. Only entries whose device is "android", compared case-insensitively, are
     * handled. Each title is tested separately, so one entry matches at most one title.
     */
    private void getServerAppSettingResponse(JSONObject rootObject) {

        // When data is absent nothing happens and the chain stops here. A missing field in any
        // entry throws JSONException, which is printed and ends the loop.
        if (rootObject.has("data")) {
            try {

                JSONArray device_setting_array = rootObject.getJSONArray("data");
                // An empty data array goes straight on to getActiveCityNames.
                if (device_setting_array.length() > 0) {
                    for (int i = 0; i < device_setting_array.length(); i++) {

                        JSONObject obj = device_setting_array.getJSONObject(i);
                        String device = obj.get("device").toString().trim();
                        String title = obj.get("title").toString().trim();
                        if (device.equalsIgnoreCase("android")) {
                            // The chain continues only from here: a force_update entry either
                            // shows the blocking update dialog or calls getActiveCityNames. The
                            // loop keeps running after either call, so later entries still update
                            // the session while the city request is in flight.
                            if (title.equalsIgnoreCase("force_update")) {
                                String status = obj.get("status").toString().trim();
                                // The text test matches "1". The parse test also accepts a numeric
                                // form such as "01".
                                if (status.equalsIgnoreCase("1") || Integer.parseInt(status) == 1) {
                                    String version = obj.get("version").toString().trim();
                                    // An update is forced only when the version passes
                                    // sanatizeString and the installed code is lower. For example,
                                    // server version "60" against versionCode 57 shows the dialog,
                                    // while "57" or a rejected value moves on to the city list.
                                    if (basicValidations.sanatizeString(version) && versionCode < Integer.parseInt(version)) {
                                        showForceUpdateDialog();

                                    } else {
                                        getActiveCityNames();
                                    }
                                } else {
                                    getActiveCityNames();
                                }
                            }
                            if (title.equalsIgnoreCase("notification")) {
                                String status = obj.get("status").toString().trim();

                                // The notification status is stored as given. A valid version from
                                // the same entry replaces the stored app version; an invalid one
                                // leaves the old value.
                                if (sessionManager.getNotificationUpdateStatus() != null) {
                                    sessionManager.setNotificationUpdateStatus(null);
                                }
                                sessionManager.setNotificationUpdateStatus(status);

                                String version = obj.get("version").toString().trim();
                                if (basicValidations.sanatizeString(version)) {
                                    if (sessionManager.getAppVersion() != null) {
                                        sessionManager.setAppVersion(null);
                                    }
                                    sessionManager.setAppVersion(version);
                                }
                            }
                            // The map flag is stored as the raw status text, replacing any earlier
                            // value.
                            if (title.equalsIgnoreCase("google_map")) {
                                String status = obj.get("status").toString().trim();
                                if (sessionManager.getGoogleMapFlag() != null) {
                                    sessionManager.setGoogleMapFlag(null);
                                }
                                sessionManager.setGoogleMapFlag(status);
                            }

                            // The video enquiry flag ends up as the raw status text, whatever its
                            // previous value.
                            if (title.equalsIgnoreCase("video_call")) {
                                String status = obj.get("status").toString().trim();

                                if (sessionManager.getVideoEnquiryFlag() != "0") {
                                    sessionManager.setVideoEnquiryFlag("0");
                                }
                                sessionManager.setVideoEnquiryFlag(status);

                            }

                            // When PG was enabled and the server now sends "0", a user whose
                            // parent purpose is "pg" is moved to "residential" with purpose
                            // "Sell", so the session no longer points at PG. In every case the
                            // flag then becomes the server status.
                            if (title.equalsIgnoreCase("pg_menu")) {
                                String status = obj.get("status").toString().trim();

                                if (!sessionManager.getPgMenuFlag().equalsIgnoreCase("0")) {
                                    if (status.equalsIgnoreCase("0")) {
                                        sessionManager.setPgMenuFlag("0");
                                        if (sessionManager.getParentPurposeSession().equalsIgnoreCase("pg")) {
                                            sessionManager.setParentPurposeSession("residential");
                                            sessionManager.setPurposeSession("Sell");
                                        }
                                    }
                                }
                                sessionManager.setPgMenuFlag(status);
                            }
                            // A status that passes sanatizeString is kept only when it is "1" or
                            // "0"; any other value, for example "2", is stored as "0". A status
                            // that fails sanatizeString leaves the flag unchanged.
                            if (title.equalsIgnoreCase("feedback")) {
                                String status = obj.get("status").toString().trim();
                                if (basicValidations.sanatizeString(status)) {
                                    if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("0")) {
                                        sessionManager.setFeedbackDialogServerFlag(status);
                                    } else {
                                        sessionManager.setFeedbackDialogServerFlag("0");
                                    }
                                }
                            }
                        } else {
                            // An entry for another device is skipped, and the loop still
                            // processes the remaining entries.
                            continue;
                        }
                    }
                } else {
                    getActiveCityNames();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Part of ResponseHandlerInterface. This screen has no progress dialog, so null is returned.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        return null;
    }

    @Override
    public void showLoginDialog(String errorType) {

    }

    /**
     * The dialog cannot be cancelled, so its only way out is the store button. That button opens
     * the store app through a market: URI and falls back to the web store page when no app can
     * handle it. It then finishes the splash, so the chain goes no further.
     */
    private void showForceUpdateDialog() {

        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            // The transparent window background lets the custom layout draw its own shape. The
            // width is stretched to full screen after the content is set.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_force_update_dialog);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            TextView goto_google_play = (TextView) dialog.findViewById(R.id.goto_google_play);
            message.setText(R.string.force_update_message);
            goto_google_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                    finish();
                }
            });
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } else {
            finish();
        }
    }

    private void getActiveCityNames() {

        spin_kit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://www.propertyportal.example/apis/v1/search/active_cities",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spin_kit.setVisibility(View.GONE);
                        debugResponse = response;

                        try {
                            JSONObject rootObject = new JSONObject(response);
                            // On "200", both city tables are emptied before any insert, so the
                            // local list mirrors the last successful response. Each city goes into
                            // both tables; the meta table also keeps isExplore and isPopular.
                            if (rootObject.get("response_code").toString().trim().equals("200")) {
                                //SUCCESS//
                                //save city value to db
                                dBcities.flushCityTable();
                                dbCityMeta.flushCityTable();
                                JSONObject root_obj_data = rootObject.getJSONObject("data");
                                JSONArray cities_array = root_obj_data.getJSONArray("cities");
                                // With an empty cities array the tables stay empty and no "all"
                                // row is added. The chain still moves on to getFilterOptions.
                                if (cities_array.length() > 0) {
                                    for (int i = 0; i < cities_array.length(); i++) {
                                        JSONObject obj_city = cities_array.getJSONObject(i);
                                        String city_id = obj_city.get("id").toString().trim();
                                        String city_name = obj_city.get("name").toString().trim();
                                        String city_key = obj_city.get("key").toString().trim();
                                        String city_explore = obj_city.get("isExplore").toString().trim();
                                        String city_popular = obj_city.get("isPopular").toString().trim();

                                        CityMetaModel cityMeta = new CityMetaModel(city_id, city_name, city_key, city_explore, city_popular);
                                        dbCityMeta.insertCity(cityMeta);

                                        CityModel city = new CityModel(city_id, city_name, city_key);
                                        dBcities.insertCity(city);
                                    }

                                    // An "All India" row with id "all" is added to each table when
                                    // the server did not send one. After a non-empty response, a
                                    // lookup by id "all" therefore always finds a row.
                                    if (dbCityMeta.getCity("all") == null) {

                                        CityMetaModel city = new CityMetaModel("all", "All India", "all_india", "true", "1");
                                        dbCityMeta.insertCity(city);
                                    }
                                    if (dBcities.getCity("all") == null) {

                                        CityModel city = new CityModel("all", "All India", "all_india");
                                        dBcities.insertCity(city);
                                    }
                                }

                                getFilterOptions();
                            } else if (rootObject.has("response_desc")) {
                                String message = rootObject.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                String message = "Server is not responding.Please try again";
                                showErrorDialog(message);
                            }
                        } catch (JSONException e) {
                            String message = "Invalid Response.Please try again";
                            showErrorDialog(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Any transport error here goes straight to showVolleyErrorResponse;
                        // unlike the settings call, there is no 453 check.
                        showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/search/active_cities");
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    private void getFilterOptions() {

        spin_kit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://www.propertyportal.example/apis/v2/search/filter_options",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spin_kit.setVisibility(View.GONE);
                        debugResponse = response;
                        try {
                            JSONObject rootObject = new JSONObject(response);
                            if (rootObject.get("response_code").toString().trim().equals("200")) {

                                // The whole raw response string, not a parsed form, is stored in
                                // the session, replacing the previous one.
                                if (sessionManager.getSessionFilterOption() != null) {
                                    sessionManager.setSessionFilterOption(null);
                                }
                                sessionManager.setSessionFilterOption(response);

                                // Logged-in users fetch their bank list first, and that request
                                // then reads the advertising id. Guests read it directly. Once
                                // read, SplashAsyncTask calls getMongoStatus.
                                if (loginUser != null) {
                                    getBankList();
                                } else {
                                    getDeviceID();
                                }
                            } else if (rootObject.has("response_desc")) {
                                String message = rootObject.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                String message = "Server is not responding.Please try again";
                                showErrorDialog(message);
                            }
                        } catch (JSONException e) {
                            String message = "Invalid Response.Please try again";
                            showErrorDialog(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/search/filter_options");
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    //get bank list for home loan
    private void getBankList() {

        // The skip-bank flag is reset to "0" only when a value is already stored; a null stays
        // null.
        if (sessionManager.getSkipBankDialog() != null)
            sessionManager.setSkipBankDialog("0");

        spin_kit.setVisibility(View.VISIBLE);
        // Sends the user's mobile as the only parameter. getParams reads loginUser without a check
        // because getFilterOptions calls this method only for a logged-in user.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.propertyportal.example/apis/v1/bank/get_user_home_loan_bank_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                spin_kit.setVisibility(View.GONE);
                debugResponse = response;
                try {
                    JSONObject rootObject = new JSONObject(response);
                    if (rootObject.get("response_code").toString().trim().equals("200")) {

                        if (sessionManager.getBankListOptions() != null) {
                            sessionManager.setBankListOptions(null);
                        }
                        // Like the filter options, the raw response is stored as it is, and then
                        // the advertising-id read starts.
                        sessionManager.setBankListOptions(response);
                        getDeviceID();
                    } else if (rootObject.has("response_desc")) {
                        String message = rootObject.get("response_desc").toString().trim();
                        showErrorDialog(message);
                    } else {
                        String message = "Server is not responding.Please try again";
                        showErrorDialog(message);
                    }
                } catch (JSONException e) {
                    String message = "Invalid Response.Please try again";
                    showErrorDialog(message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/search/filter_options");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", loginUser.getMobile());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                if(loginUser!=null){
                    params.put("authorization", loginUser.getToken());
                }
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    // Reads the advertising ID in the background, then checks the mongo server status
    private class SplashAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... strings) {
            // AdvertisingIdClient blocks while it talks to Play services, so it must run on this
            // background thread. Any failure leaves idInfo null, and the resulting
            // NullPointerException is caught. deviceID then keeps its previous value, which is
            // null on a fresh screen.
            AdvertisingIdClient.Info idInfo = null;
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                deviceID = idInfo.getId();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            return deviceID;
        }

        @Override
        protected void onPostExecute(String device_id) {
            // Back on the main thread, only a non-null id continues to getMongoStatus. Otherwise
            // nothing further is started.
            if (deviceID != null) {
                getMongoStatus();
            }
        }
    }

    /**
     * Each call starts a new task, and AsyncTask runs tasks one at a time on its shared serial
     * executor.
     */
    private void getDeviceID() {
        new SplashAsyncTask().execute();
    }

    private void getMongoStatus() {

        spin_kit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://www.propertyportal.example/apis/v1/analytics/get_mongo_server_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spin_kit.setVisibility(View.GONE);

                        try {
                            JSONObject rootObject = new JSONObject(response);
                            if (rootObject.get("response_code").toString().trim().equals("200")) {

                                JSONObject root_obj_data = rootObject.getJSONObject("data");
                                String mongo_server_status = root_obj_data.get("mongo_server_status").toString().trim();

                                // An empty status leaves the previously stored one in place, so
                                // the decision below may use a value saved on an earlier launch.
                                if(!TextUtils.isEmpty(mongo_server_status)){
                                    sessionManager.setSessionMongoStatus(mongo_server_status);
                                }
                                mFirebaseScreenTracking();
                                // Status "on", in any case, goes through getGoogleClientID and
                                // saveLoggedInTracking before routing. Any other value routes at
                                // once: to getDynamicLinkIntent for a VIEW launch, or to
                                // WelcomeActivity otherwise.
                                if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                                    getGoogleClientID();
                                }else{
                                    if(isDeepLink) {
                                        getDynamicLinkIntent();
                                    }else{
                                        Intent intent = new Intent(mContext, WelcomeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                            } else if (rootObject.has("response_desc")) {
                                String message = rootObject.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                String message = "Server is not responding.Please try again";
                                showErrorDialog(message);
                            }
                        } catch (JSONException e) {
                            String message = "Invalid Response.Please try again";
                            showErrorDialog(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/analytics/get_client_id_by_analytics_id");
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Posts deviceID, the advertising id, under google_client_id and expects a client_id back in
     * data.
     */
    private void getGoogleClientID() {

        spin_kit.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.propertyportal.example/apis/v1/analytics/get_client_id_by_analytics_id",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spin_kit.setVisibility(View.GONE);
                        debugResponse = response;

                        try {
                            JSONObject rootObject = new JSONObject(response);
                            if (rootObject.get("response_code").toString().trim().equals("200")) {

                                JSONObject root_obj_data = rootObject.getJSONObject("data");
                                String google_client_id = root_obj_data.get("client_id").toString().trim();
                                // Only a non-empty client_id is stored and passed on to
                                // saveLoggedInTracking. An empty one ends the chain without
                                // navigating anywhere.
                                if(!TextUtils.isEmpty(google_client_id)){
                                    if(sessionManager.getSessionGoogleClientID() != null){
                                        sessionManager.setSessionGoogleClientID(null);
                                    }
                                    sessionManager.setSessionGoogleClientID(google_client_id);
                                    saveLoggedInTracking(google_client_id);
                                }
                            } else if (rootObject.has("response_desc")) {
                                String message = rootObject.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                String message = "Server is not responding.Please try again";
                                showErrorDialog(message);
                            }
                        } catch (JSONException e) {
                            String message = "Invalid Response.Please try again";
                            showErrorDialog(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/analytics/get_client_id_by_analytics_id");
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("google_client_id", deviceID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    private void saveLoggedInTracking(String google_client_id) {

        spin_kit.setVisibility(View.VISIBLE);
        // Posts the client id as gcl_id with device=android. Only a "200" answer lets the screen
        // leave, through the same deep-link or welcome choice that getMongoStatus makes.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.propertyportal.example/apis/v1/users/save_logged_in_tracking",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        spin_kit.setVisibility(View.GONE);
                        debugResponse = response;

                        try {
                            JSONObject rootObject = new JSONObject(response);
                            if (rootObject.get("response_code").toString().trim().equals("200")) {

                                if(isDeepLink) {
                                    getDynamicLinkIntent();
                                }else{
                                    Intent intent = new Intent(mContext, WelcomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (rootObject.has("response_desc")) {
                                String message = rootObject.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                String message = "Server is not responding.Please try again";
                                showErrorDialog(message);
                            }
                        } catch (JSONException e) {
                            String message = "Invalid Response.Please try again";
                            showErrorDialog(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        showVolleyErrorResponse(error, "https://www.propertyportal.example/apis/v1/users/save_logged_in_tracking");
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gcl_id", google_client_id);
                params.put("device", "android");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                if (loginUser != null) {
                    params.put("authorization", loginUser.getToken());
                }
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

     /**
      * Checks the stored intent again rather than relying on isDeepLink alone. A VIEW intent with
      * data first records its referrer, then is routed only when its host equals the site's own
      * host, compared case-insensitively. Any other host, or no data, finishes the splash without
      * opening a screen. A non-VIEW launch goes to the welcome screen.
      */
     private void  getDynamicLinkIntent(){

        if(dynamicLinkIntent!=null && Intent.ACTION_VIEW.equals(intentAction)) {
            Uri uri = dynamicLinkIntent.getData();
            if (uri != null) {

                mFirebaseDeepLinkReferrerTracking();
                if (uri.getHost().equalsIgnoreCase("www.propertyportal.example")) {
                    sendUTMDetails(uri);
                    deepLinkRedirection(uri);
                } else{
                    finish();
                }
            } else {
                finish();
            }
        }else{
            redirectToWelcome();
        }
    }

    /**
     * Any query key containing "source", "medium" or "campaign", in any case, fills the matching
     * value, so utm_source and Source both count. When two keys contain the same word, the one
     * iterated last wins. For example, ?utm_source=mail&utm_campaign=spring logs campaign_details
     * and APP_OPEN, each with source=mail and campaign=spring. A link with none of these keys logs
     * nothing.
     */
    private void sendUTMDetails(Uri url) {
        String source="";
        String medium="";
        String campaign="";

        Set<String> queryKeySet = url.getQueryParameterNames();
        int queryKeyCount = queryKeySet.size();

        if(queryKeyCount>0) {
            for (String queryKey : queryKeySet) {
                if(queryKey.toLowerCase().contains("source")){
                    source=url.getQueryParameter(queryKey);
                }
                if(queryKey.toLowerCase().contains("medium")){
                    medium=url.getQueryParameter(queryKey);
                }
                if(queryKey.toLowerCase().contains("campaign")){
                    campaign=url.getQueryParameter(queryKey);
                }


            }
        }
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(source))
            bundle.putString("source",source);
        if(!TextUtils.isEmpty(medium))
            bundle.putString("medium",medium);
        if(!TextUtils.isEmpty(campaign))
            bundle.putString("campaign",campaign);
        if(!TextUtils.isEmpty(source) || !TextUtils.isEmpty(medium) || !TextUtils.isEmpty(campaign)  ) {
            MyApplication.getmFirebaseAnalytics().logEvent("campaign_details", bundle);
            MyApplication.getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
        }

    }

    /**
     * Tests the path in a fixed order and opens the first matching screen, so the order matters. A
     * purpose or cltg search URL wins over everything else. "/property-dealers-in-" must be tested
     * before "/property-dealers" because it contains it. The last branch treats the remaining
     * segments as a city key. A branch whose key is empty, or whose city is not in dbCityMeta,
     * starts no screen.
     */
    private void deepLinkRedirection(Uri url){
        String path = url.getPath();
        List<String> pathSegment = url.getPathSegments();
        String projectKey="";
        String propertyKey="";

        // These two tests are case-sensitive, unlike the later ones, which lower-case the path.
        // Both search kinds rebuild the URL and ask the server for its filters.
        if(path!=null && (path.contains("-for-sale") || path.contains("-for-rent"))){
            getSearchParamsFromUrl(url,"searchTypePurpose");
        }else if(path!=null && path.contains("/cltg")){
            getSearchParamsFromUrl(url,"searchTypeCltg");
        }else if(url.toString().contains("apptoken")){
            // "apptoken" is matched anywhere in the full URL, query included, and the whole URL is
            // opened through MenuBannerUtils.
            MenuBannerUtils.openWithUrl(mContext,url.toString(),loginUser,sessionManager);
            finish();
        }else if (path!=null && path.toLowerCase().contains("/pdet")) {
          // For example, segments [x, some-project, pdet] give index 1, so the key is
          // "some-project". A "pdet" segment at index 0, or no exact "pdet" segment at all (such
          // as "/pdetails"), gives -1 and an empty key.
          int indexPDET= getObjectKeyFromPathSegment(pathSegment,"pdet");
          projectKey = indexPDET >= 0 ? pathSegment.get(indexPDET).trim() : "";
          if(!TextUtils.isEmpty(projectKey)){
            Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
            intent.putExtra("project_key", projectKey);
            startActivity(intent);
            finish();
        }

        }else if (path!=null && path.toLowerCase().contains("/srchdet")) {
            // Same lookup as for pdet: the property key is the segment just before "srchdet".
            int indexSRCHDET= getObjectKeyFromPathSegment(pathSegment,"srchdet");
            propertyKey = indexSRCHDET >= 0 ? pathSegment.get(indexSRCHDET).trim() : "";
            if(!TextUtils.isEmpty(propertyKey)){
            Intent intent = new Intent(mContext, PropertyDetailsActivity.class);
            intent.putExtra("property_key", propertyKey);
            startActivity(intent);
            finish();
        }

        }else if (path!=null && path.toLowerCase().contains("/post-your-requirements")) {
            startActivity(new Intent(mContext, PostYourRequirementActivity.class));
            finish();
        }else if (path!=null && path.toLowerCase().contains("/post-property")) {

            // A logged-in user with a stored PYP web session id opens the poster web view at the
            // URL built by AppUrl.getAddPYPUrl; with no session id nothing opens. A guest goes to
            // LoginActivity.
            if(loginUser != null){
                String post_property_sessionID = sessionManager.getPYPWebViewSessionID();
                if(!TextUtils.isEmpty(post_property_sessionID)) {
                    String webViewUrl = AppUrl.getAddPYPUrl(post_property_sessionID);
                    Intent intent = new Intent(mContext, PYPPosterActivity.class);
                    intent.putExtra("pyp_url", webViewUrl);
                    startActivity(intent);
                    finish();
                }
            }else{
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
        else if (path!=null && path.toLowerCase().contains("/property-dealers-in-")) {

            // The city key is the text after the last hyphen of the last segment; for example,
            // "property-dealers-in-xyz" gives "xyz". A city key that itself contains a hyphen
            // yields only its last part. The key is resolved through dbCityMeta to a city id,
            // which is saved in the session before the agent list opens.
            String[] pathArray =url.getLastPathSegment().split("-");
            String city_key=pathArray[pathArray.length - 1];
            CityMetaModel cityMetaModel = dbCityMeta.getCityByKey(city_key);
            if(cityMetaModel != null && sessionManager!= null){
                String city_ID=cityMetaModel.getCityID();
                sessionManager.setCitySession(city_ID);
                Intent intent = new Intent(mContext, AgentListingActivity.class);
                startActivity(intent);
                finish();
            }


        }
        
        else if (path!=null && path.toLowerCase().contains("/property-dealers")) {
            // Any other dealers path treats its last segment as the agent key.
            String user_key = url.getLastPathSegment();
            if(!TextUtils.isEmpty(user_key)){
                Intent intent = new Intent(mContext, NewAgentDetailsActivity.class);
                intent.putExtra("userUrlKey",user_key);
                startActivity(intent);
                finish();
            }
        }
        else if (path!=null && path.toLowerCase().contains("/agents/details")) {

            // The segment count separates a city listing from an agent profile, and a "mobile"
            // anywhere in the path adds one segment. Without it, four segments such as
            // /agents/details/a/b open the list for city key b, and three open the profile named
            // by the last segment. With it, the counts are five and four. Any other count opens
            // nothing.
            if(!path.toLowerCase().contains("mobile")) {
                if (pathSegment.size() == 4) {
                    String city_key = url.getLastPathSegment();
                    CityMetaModel cityMetaModel = dbCityMeta.getCityByKey(city_key);
                    if (cityMetaModel != null){
                        String city_ID = cityMetaModel.getCityID();
                        if (sessionManager != null) {
                            sessionManager.setCitySession(city_ID);
                            Intent intent = new Intent(mContext, AgentListingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else if (pathSegment.size() == 3) {
                    String user_key = url.getLastPathSegment();
                    if (!TextUtils.isEmpty(user_key)) {
                        Intent intent = new Intent(mContext, NewAgentDetailsActivity.class);
                        intent.putExtra("userUrlKey", user_key);
                        startActivity(intent);
                        finish();
                    }
                }
            }else{
                if (pathSegment.size() == 5) {
                    String city_key = url.getLastPathSegment();

                    CityMetaModel cityMetaModel = dbCityMeta.getCityByKey(city_key);
                    if (cityMetaModel != null){
                        String city_ID = cityMetaModel.getCityID();
                        if (sessionManager != null) {
                            sessionManager.setCitySession(city_ID);
                            Intent intent = new Intent(mContext, AgentListingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else if (pathSegment.size() == 4) {
                    String user_key = url.getLastPathSegment();
                    if (!TextUtils.isEmpty(user_key)) {
                        Intent intent = new Intent(mContext, NewAgentDetailsActivity.class);
                        intent.putExtra("userUrlKey", user_key);
                        startActivity(intent);
                        finish();
                    }
                }
            }



        }
        else if (path!=null && path.toLowerCase().contains("/builders/details")) {
            // The builder key is the last path segment.
            String user_key = url.getLastPathSegment();
            if(!TextUtils.isEmpty(user_key)){
                Intent intent = new Intent(mContext, BuilderDetailsActivity.class);
                intent.putExtra("userUrlKey",user_key);
                startActivity(intent);
                finish();
            }
        }else if (path!=null && (path.toLowerCase().contains("/home-buying-guide") || path.toLowerCase().contains("/hol/") || path.toLowerCase().contains("real-estate-news") || path.toLowerCase().contains("/about-us") || path.toLowerCase().contains("/privacy-policy") || path.toLowerCase().contains("/terms-conditions") || path.toLowerCase().contains("/advertise_with_us"))) {
            // Content pages such as guides, news and policy pages are opened through
            // MenuBannerUtils with the full URL.
            MenuBannerUtils.openWithUrl(mContext,url.toString(),loginUser,sessionManager);
            finish();
        }else{
            // Copies the segments so that a leading "mobile" can be dropped without touching the
            // Uri's list; for example, /mobile/xyz becomes [xyz]. No segments open the dashboard,
            // one segment is tried as a city key, and anything longer goes to backToBrowser.
            List<String> tempList = new ArrayList<>();

            if (pathSegment.size() > 0) {
                for (int i = 0; i < pathSegment.size(); i++) {
                    tempList.add(pathSegment.get(i));
                }
            }

            if (tempList.size() > 0 && tempList.get(0).equalsIgnoreCase("mobile"))
                tempList.remove(0);

            if (tempList.size() == 0) {
                startActivity(new Intent(mContext, NewUserDashboardActivity.class));
                finish();
            } else if (tempList.size() == 1) {
                String city_key = tempList.get(0);
                CityMetaModel city = dbCityMeta.getCityByKey(city_key);
                if (city != null) {
                    String city_ID = city.getCityID();
                    if (sessionManager != null && !TextUtils.isEmpty(city_ID)) {

                        sessionManager.setCitySession(city_ID);
                        // A known city is saved to the session first. Cities flagged with a home
                        // page open the dashboard, and the others open the filter screen. An
                        // unknown key hands the URL to backToBrowser.
                        if(dbCityMeta.cityHasHomePage(city_ID)){
                            startActivity(new Intent(mContext, NewUserDashboardActivity.class));
                            finish();
                        }else {
                            startActivity(new Intent(mContext, FilterActivity.class));
                            finish();
                        }
                    }
                }else{
                    backToBrowser(url.toString());
                }
            }else{
                backToBrowser(url.toString());
            }
        }
    }

    // Returns the index of the segment just before the given key
    private int getObjectKeyFromPathSegment(List<String> pathSegment,String key){
        // Only the first exact, case-insensitive match counts. When the key is missing, index
        // stays 0 and the decrement returns -1, the same result as a key at position 0, so callers
        // must test for a negative value.
        int index=0;
        for (int i = 0; i < pathSegment.size(); i++) {
                if (pathSegment.get(i).equalsIgnoreCase(key)) {
                    index = i;
                    break;
                }
            }
            index--;
        return index;

    }

    private void getSearchParamsFromUrl(Uri url,String searchType){
        String host = url.getHost();
        String path = url.getPath();

        // Rewrites the path into its /amp form. With both /mobile and /amp present, every
        // "/mobile" is removed; for example, /mobile/amp/flats-for-sale becomes
        // /amp/flats-for-sale. A path with /amp only is kept as it is. These are substring tests,
        // so a segment that merely starts with "/amp" also counts.
        if(path.contains("/mobile") && path.contains("/amp")){
            path = path.replace("/mobile", "");
        }else if(path.contains("/mobile") && !path.contains("/amp")){
            // Only the first "/mobile" is swapped. For example, "/mobile/mobile-homes" becomes
            // "/amp/mobile-homes".
            path = path.replaceFirst("/mobile", "/amp");
        }else if(!path.contains("/mobile") && !path.contains("/amp")){
            // For example, /flats-for-rent becomes /amp/flats-for-rent.
            path = ("/amp")+path;
        }
        // Only scheme, host and path are kept, so the link's query string is not sent. The scheme
        // is always https. Every "BHK" becomes "bhk"; for example, 2BHK-flats becomes 2bhk-flats.
        String url_string = "https://" + host + path;
        if(url_string.contains("BHK"))
            url_string=url_string.replace("BHK","bhk");
        getUrlParams(url_string,searchType);

    }

    private void getUrlParams(final String url, final String searchType) {
        spin_kit.setVisibility(View.VISIBLE);
        // Posts an empty body to the rebuilt page URL and expects JSON filter data back. A body
        // that is not JSON hands the rebuilt URL to backToBrowser and shows a "Loading..." toast.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    spin_kit.setVisibility(View.GONE);
                    JSONObject rootObject = new JSONObject(response);
                    parseParamsFromResponse(rootObject,searchType);
                } catch (JSONException e) {
                    backToBrowser(url);
                    showErrorDialog("Loading...");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                spin_kit.setVisibility(View.GONE);
                // An error whose message holds the follow-up-request limit text, as raised when
                // redirects keep repeating, also goes back to the browser. Other errors show the
                // generic toast and leave the splash open.
                if(error.getMessage() != null && error.getMessage().contains("java.net.ProtocolException: Too many follow-up requests: 21")){
                    backToBrowser(url);
                }else {
                    showVolleyErrorResponse(error,url);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X_REQUESTED_WITH", "com.garvivik.homeseekerpropsearch");
                params.put("Referer","com.garvivik.homeseekerpropsearch");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    private void parseParamsFromResponse(JSONObject rootObject, String searchType){

        HashMap<String,String> filterParams = new HashMap<>();

        try {
            // For a purpose search, city, item type and purpose always get a value. A city_id in
            // the response also becomes the session city; otherwise the session city is used.
            // item_type and property_purpose default to "Property" and "Sell". Price, region,
            // property type and bedroom are added only when present and non-empty.
            if(searchType.equalsIgnoreCase("searchTypePurpose")){
                if (!rootObject.has(KEY_CITY_ID)) {
                    filterParams.put(KEY_CITY_ID, sessionManager.getCitySession());
                } else {
                    String city_id = rootObject.get(KEY_CITY_ID).toString().trim();
                    sessionManager.setCitySession(city_id);
                    filterParams.put(KEY_CITY_ID, city_id);
                }

                if (!rootObject.has(KEY_ITEM_TYPE)) {
                    filterParams.put(KEY_ITEM_TYPE, "Property");
                } else {
                    String item_type = rootObject.get(KEY_ITEM_TYPE).toString().trim();
                    filterParams.put(KEY_ITEM_TYPE, item_type);
                }
                if (!rootObject.has(KEY_PROPERTY_PURPOSE)) {
                    filterParams.put(KEY_PROPERTY_PURPOSE, "Sell");
                } else {
                    String property_purpose = rootObject.get(KEY_PROPERTY_PURPOSE).toString().trim();
                    filterParams.put(KEY_PROPERTY_PURPOSE, property_purpose);
                }

                if(rootObject.has(KEY_MIN_PRICE)){
                    String min_price = rootObject.get(KEY_MIN_PRICE).toString().trim();
                    if(!TextUtils.isEmpty(min_price))
                        filterParams.put(KEY_MIN_PRICE, min_price);
                }
                if(rootObject.has(KEY_MAX_PRICE)){
                    String max_price = rootObject.get(KEY_MAX_PRICE).toString().trim();
                    if(!TextUtils.isEmpty(max_price))
                        filterParams.put(KEY_MAX_PRICE, max_price);
                }

                if(rootObject.has(KEY_REGION)) {
                    String region = rootObject.get(KEY_REGION).toString().trim();
                    if(!TextUtils.isEmpty(region))
                        filterParams.put(KEY_REGION, region);
                }

                if(rootObject.has(KEY_PROPERTY_TYPE_ID)){
                    String property_type_id = rootObject.get(KEY_PROPERTY_TYPE_ID).toString().trim();
                    if(!TextUtils.isEmpty(property_type_id))
                        filterParams.put(KEY_PROPERTY_TYPE_ID, property_type_id);
                }


                if(rootObject.has(KEY_BEDROOM)){
                    String bedroom = rootObject.get(KEY_BEDROOM).toString().trim();
                    if(!TextUtils.isEmpty(bedroom))
                        filterParams.put(KEY_BEDROOM, bedroom);
                }
            }else if(searchType.equalsIgnoreCase("searchTypeCltg")){
                if(rootObject.has(KEY_CLTG)){
                    String cltg = rootObject.get(KEY_CLTG).toString().trim();
                    if(!TextUtils.isEmpty(cltg))
                        filterParams.put(KEY_CLTG, cltg);
                }
                if(rootObject.has(KEY_COLLECTION_KEY)) {
                    String collection_key = rootObject.get(KEY_COLLECTION_KEY).toString().trim();
                    if(!TextUtils.isEmpty(collection_key))
                        filterParams.put(KEY_COLLECTION_KEY, collection_key);
                }
            }
            // IURListing opens with the map as a Serializable extra. For example,
            // {"city_id":"7","bedroom":"2"} yields city_id=7, item_type=Property,
            // property_purpose=Sell and bedroom=2. A cltg search passes only cltg and
            // collection_key, and an unknown searchType opens the listing with an empty map.
            Intent intent = new Intent(mContext, IURListing.class);
            intent.putExtra("extra_search_filters", filterParams);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the stored intent is not a VIEW launch; the splash closes behind the welcome
     * screen.
     */
    private void redirectToWelcome(){
        startActivity(new Intent(mContext, WelcomeActivity.class));
        finish();
    }

    /**
     * Hands the URL to MenuBannerUtils along with the current user and session, then closes the
     * splash, so this activity does no further routing.
     */
    private void backToBrowser(String url){
        MenuBannerUtils.openWithUrl(mContext,url,loginUser,sessionManager);
        finish();
    }


    /**
     * In Volley, NoConnectionError extends NetworkError, so it must be tested before the
     * NetworkError branch. This order keeps an offline failure on the timeout message.
     */
    private void showVolleyErrorResponse(VolleyError error,String errorURL) {

        //Displaying the correct toast messages according to error type generated in Volley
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
        } else {
            showErrorDialog(getApplicationContext().getString(R.string.error_other_error));
        }
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        // Errors appear as short toasts, not dialogs. The callers do not finish the screen
        // afterwards, so the splash stays open.
        if (mContext != null)
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A connected active network only means a default network is up. It does not prove the server
     * can be reached.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // The active network is fetched twice. The result is true only when one exists and reports
        // itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is sent again on every resume, including a return from the store or the
        // settings screen. Failures are only printed.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker(){
        try{
            MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.SplashActivity),null /* class override */);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Activity.getReferrer gives the referrer carried by the intent or the calling app. Only a
     * non-empty value is tracked, together with sessionManager.
     */
    private void mFirebaseDeepLinkReferrerTracking(){
        String referrer="";

        if(getReferrer()!=null)
            referrer=getReferrer().toString();
        if(!TextUtils.isEmpty(referrer)) {
            new DeepLinkReferrerTracking(referrer,sessionManager).doTrack();
        }
    }

    private Uri getReferrerCompatible(Activity activity) {
        Intent intent = activity.getIntent();

        Uri referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
        if (referrer != null) {
            return referrer;
        }

        String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
        if (referrerName != null) {
            try {
                return Uri.parse(referrerName);
            } catch (ParseException e) {
                return null;
            }
        }

        return null;
    }


    /**
     * Resets the per-launch feedback dialog flag to "0" on every start.
     */
    private void checkFeedbackDialogSession() {
        if (sessionManager != null) {
            sessionManager.setFeedbackDialogSession("0");
        }

    }
    /**
     * Keeps a daily window for the property and project feedback count. The boundary is the next
     * local midnight: at 15:00 the calendar lands on 00:00:00.000 of the following day. A zero
     * count moves the stored boundary there. Once the current time passes a stored boundary, the
     * boundary moves to the new next midnight and the count goes back to "0".
     */
    private void feedbackDialogPropProjDetailAction(){
        if (sessionManager != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1); //add 1 day to calendar
            calendar.set(Calendar.HOUR_OF_DAY, 0);//set hour to midnight
            calendar.set(Calendar.MINUTE, 0);//set minutes to zero
            calendar.set(Calendar.SECOND, 0);//set seconds to zero
            calendar.set(Calendar.MILLISECOND, 0);//set milliseconds to zero
            if (Integer.parseInt(sessionManager.getFeedbackDialogPropProjCount()) == 0) {

                sessionManager.setCurrentDate(String.valueOf(calendar.getTimeInMillis()));
            }

            // Example: with count "2" and a stored boundary at the midnight that started today, at
            // 09:00 the time is past it. The boundary becomes tomorrow's midnight and the count
            // returns to "0".
            Long currentDate = Long.parseLong(sessionManager.getCurrentDate());
            if (System.currentTimeMillis() > currentDate) {

                sessionManager.setCurrentDate(String.valueOf(calendar.getTimeInMillis()));
                sessionManager.setFeedbackDialogPropProjCount("0");
            }
        }
    }
}
