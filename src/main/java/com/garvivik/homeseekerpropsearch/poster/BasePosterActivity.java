/*
 * Shared base for the poster screens. initMain loads the session, the logged-in user, the local
 * database helpers, the cached city lists and one reusable progress dialog into fields that
 * subclasses and request callbacks read. It must therefore run before setupToolbar,
 * getLoginRequestHeader or any request method. The toolbar, swipe-refresh and bottom-navigation
 * helpers give each screen a common look. getMicrositeDetails posts a project key with the headers
 * from getLoginRequestHeader, then opens the returned microsite in a Custom Tab or falls back to
 * the project details screen. Failures pass through showVolleyErrorResponse into showErrorDialog,
 * which sends the user to login on a "token invalid" message.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.AppSignatureHelper;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBSubUser;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Abstract, so only subclasses are launched; the dialog, network and progress methods below
 * implement ResponseHandlerInterface for them.
 */
public abstract class BasePosterActivity extends AppCompatActivity implements ResponseHandlerInterface {

    /**
     * Stays null until initMain calls getProgressDialog, so showProgressDialog and
     * hideProgressDialog do nothing before then.
     */
    ProgressDialog pDialog = null;
    /**
     * Set by initMain; the response callback in getMicrositeDetails checks it for null before
     * launching anything.
     */
    Context mContext;
    AppSignatureHelper appSignatureHelper;
    SessionManager sessionManager;
    BasicValidations basicValidations;
    /**
     * Starts as an empty list and is replaced by initMain with every city stored in DBcities.
     */
    List<CityModel> cityModelList = new ArrayList<>();
    /**
     * Null until initMain fills it from DBSubUser.
     */
    List<SubUserModel> subUserList = null;
    AppUser loginUser;
    DBSubUser dbSubUser;
    DBUser dbUser;
    DBSeekerStats dbSeekerStats;
    DBShortlist dbShortlist;
    DBcities dBcities;
    /**
     * The city whose key matches the session's current city, looked up in initMain.
     */
    CityModel cityModel;
    DBCityMeta dbCityMeta;
    List<CityMetaModel> cityMetaModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
     * paint its own status bar, so setStatusBarColor takes effect. Passing false leaves the window
     * untouched, and passing a null Boolean throws on unboxing.
     */
    public void changeStatusBarBg(Boolean changeStatusColor) {
        if (changeStatusColor) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blueGrey_800));
        }
    }

    /**
     * Fills the shared fields in dependency order: the session comes first because loginUser and
     * cityModel are read from it. Call it before setupToolbar, which needs basicValidations, and
     * before any request, because getLoginRequestHeader reads loginUser.
     */
    public void initMain(Context mContext) {
        this.mContext = mContext;
        sessionManager = AppSession.getmInstance(this);
        basicValidations = new BasicValidations(this);
        loginUser = sessionManager.getLoggedInUserById();
        dbUser = new DBUser(this);
        dbSubUser = new DBSubUser(this);
        dbSeekerStats = new DBSeekerStats(this);
        dbShortlist = new DBShortlist(this);
        // Builds the dialog here, hidden, so later show and hide calls reuse one instance.
        pDialog = getProgressDialog();
        subUserList = dbSubUser.getAllSubUser();
        dBcities = new DBcities(this);
        cityModelList = dBcities.getAllCities();
        // Uses the session's current city key to choose one entry from DBcities.
        cityModel = dBcities.getCity(sessionManager.getCitySession());
        dbCityMeta = new DBCityMeta(this);
        cityMetaModelList = dbCityMeta.getAllCities();
        appSignatureHelper = new AppSignatureHelper(this);
    }

    /**
     * Sets the toolbar as the action bar with a back arrow and a title passed through
     * capitalizeFirstAlpha; tapping the arrow calls onBackPressed.
     */
    public void setupToolbar(Toolbar toolbar, String TITLE) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(TITLE));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Same as the two-argument version, but when sentenceCase is false the title is shown exactly
     * as given.
     */
    public void setupToolbar(Toolbar toolbar, String TITLE, boolean sentenceCase) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (sentenceCase)
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(TITLE));
        else
            getSupportActionBar().setTitle(TITLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Pull-to-refresh relaunches this activity's own intent with NEW_TASK and CLEAR_TOP, so the
     * existing instance is brought to the top and refreshed. The spinner is stopped at once, and
     * the zero transition arguments suppress the switch animation.
     */
    public void refreshActivity(SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
            }
        });
    }


    /**
     * Every configAHNavPanel overload applies the same elevation, tint, translucency, title and
     * badge-colour settings. They differ only in background colour, active and inactive tab
     * colours, and the starting tab, which is 0 unless tabPosition is given. Colour arguments are
     * resource ids resolved through getResources().getColor, not ARGB values.
     */
    public void configAHNavPanel(AHBottomNavigation action_panel) {
        action_panel.setUseElevation(false);
        action_panel.setAccentColor(getResources().getColor(R.color.colorAccent));
        action_panel.setInactiveColor(Color.parseColor("#747474"));
        action_panel.setForceTint(true);
        action_panel.setTranslucentNavigationEnabled(true);
        action_panel.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        action_panel.setCurrentItem(0);
        action_panel.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
    }

    /**
     * Adds a background colour resource to the default panel setup; the starting tab stays at 0.
     */
    public void configAHNavPanel(AHBottomNavigation action_panel, int bgColor) {
        action_panel.setUseElevation(false);
        action_panel.setDefaultBackgroundColor(getResources().getColor(bgColor));
        action_panel.setAccentColor(getResources().getColor(R.color.colorAccent));
        action_panel.setInactiveColor(Color.parseColor("#747474"));
        action_panel.setForceTint(true);
        action_panel.setTranslucentNavigationEnabled(true);
        action_panel.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        action_panel.setCurrentItem(0);
        action_panel.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
    }

    /**
     * Like the previous overload, but selects tabPosition instead of tab 0.
     */
    public void configAHNavPanel(AHBottomNavigation action_panel, int bgColor, int tabPosition) {
        action_panel.setUseElevation(false);
        action_panel.setDefaultBackgroundColor(getResources().getColor(bgColor));
        action_panel.setAccentColor(getResources().getColor(R.color.colorAccent));
        action_panel.setInactiveColor(Color.parseColor("#747474"));
        action_panel.setForceTint(true);
        action_panel.setTranslucentNavigationEnabled(true);
        action_panel.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        action_panel.setCurrentItem(tabPosition);
        action_panel.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
    }

    /**
     * Takes its active and inactive tab colours from resources instead of colorAccent and the
     * fixed grey.
     */
    public void configAHNavPanel(AHBottomNavigation action_panel, int bgColor, int activeTabColor, int inactiveTabColor, int tabPosition) {
        action_panel.setUseElevation(false);
        action_panel.setDefaultBackgroundColor(getResources().getColor(bgColor));
        action_panel.setAccentColor(getResources().getColor(activeTabColor));
        action_panel.setInactiveColor(getResources().getColor(inactiveTabColor));
        action_panel.setForceTint(true);
        action_panel.setTranslucentNavigationEnabled(true);
        action_panel.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        action_panel.setCurrentItem(tabPosition);
        action_panel.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
    }

    /**
     * Custom colours as in the five-argument overload, with the selection fixed at tab 0.
     */
    public void configAHNavPanel(AHBottomNavigation action_panel, int bgColor, int activeTabColor, int inactiveTabColor) {
        action_panel.setUseElevation(false);
        action_panel.setDefaultBackgroundColor(getResources().getColor(bgColor));
        action_panel.setAccentColor(getResources().getColor(activeTabColor));
        action_panel.setInactiveColor(getResources().getColor(inactiveTabColor));
        action_panel.setForceTint(true);
        action_panel.setTranslucentNavigationEnabled(true);
        action_panel.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        action_panel.setCurrentItem(0);
        action_panel.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
    }


    /**
     * Builds a new map on every call, so each request carries whatever token loginUser holds at
     * send time; loginUser must already be set by initMain.
     */
    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("source", "api");
        headers.put("from", "hs_app");
        headers.put("Referer", "com.garvivik.homeseekerpropsearch");
        headers.put("authorization", loginUser.getToken());
        // only header names are logged, the token stays out of the log
        Timber.d("HEADER_PARAM: " + headers.keySet());
        return headers;
    }


    /**
     * Shows the shared progress dialog, then posts the project key. Both the success and the error
     * path hide the dialog before deciding what to show next.
     */
    public void getMicrositeDetails(String projectId) {
        showProgressDialog();
        final String projectKey = projectId;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/Microsite/get_microsite_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("getMicrositeDetails-%s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as trimmed text, so both a numeric 200 and the string
                    // "200" count as success.
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        String microsite = jsonObject.get("microsite").toString().trim();

                        // If basicValidations.sanatizeString accepts the microsite value, it opens
                        // in a Custom Tab; otherwise ProjectDetailsActivity opens with the same
                        // project_key.
                        if (basicValidations.sanatizeString(microsite)) {
                            if (mContext != null) {
                                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                                intentBuilder.setToolbarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                                intentBuilder.addDefaultShareMenuItem();
                                intentBuilder.setShowTitle(true);
                                CustomTabsIntent customTabsIntent = intentBuilder.build();
                                Bundle bundle = new Bundle();
                                bundle.putString("APP_GARVIVIK", "com.garvivik.homeseekerpropsearch");
                                // Browser.EXTRA_HEADERS carries the bundle's key and value as an
                                // extra HTTP request header when the Custom Tab loads the URL.
                                customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, bundle);
                                customTabsIntent.launchUrl(mContext, Uri.parse(microsite));
                            }
                        } else {
                            if (mContext != null) {
                                Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                                intent.putExtra("project_key", projectKey);
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        // A non-200 reply shows the server's response_desc when present, or a
                        // generic retry message otherwise.
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException e) {
                    // Raised for malformed JSON and also when "response_code" or "microsite" is
                    // absent, because JSONObject.get throws on a missing key.
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures go to the shared classifier, which also hides the
                // progress dialog.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body.
                Map<String, String> param = new HashMap<String, String>();
                param.put("project_key", projectKey);
                Timber.d("getMicrositeDetails_param-%s", param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley sends the request, not when it is created.
                return getLoginRequestHeader();
            }
        };

        // Allows a 10-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Disables Volley's response cache, so a repeated call always reaches the server.
        stringRequest.setShouldCache(false);
        // The request joins the app-wide queue from AppController, and Volley delivers both
        // callbacks on the main thread.
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Hides the dialog and maps the Volley error type to a string resource. NoConnectionError is
     * tested before NetworkError, its parent class, so it gets the timeout message. Errors of any
     * other type produce no message.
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
     * A case-insensitive "token invalid" clears the mobile-verified flag on loginUser, opens
     * LoginActivity and finishes this screen. The toast is still shown in that case.
     */
    @Override
    public void showErrorDialog(String message) {
        if (message.equalsIgnoreCase("token invalid")) {
            if (loginUser != null) {
                if (loginUser.getIsMobileVerified().equals("1"))
                    loginUser.setIsMobileVerified("0");
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * The dialog cannot be cancelled, and its only button both dismisses it and finishes the
     * activity, so it suits messages that end the screen.
     */
    public void showDialogMessage(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_message_dialog);
        TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
        TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);
        error_message.setText(message);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                overridePendingTransition(0, 0);
                finish();
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Uses the error layout with its button relabelled "Login". The button clears the
     * mobile-verified flag as showErrorDialog does, opens LoginActivity and finishes this screen.
     */
    @Override
    public void showLoginDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_error_dialog);
        TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
        TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);
        error_message.setText(message);
        close_dialog.setText("Login");
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (loginUser != null) {
                    if (loginUser.getIsMobileVerified().equals("1"))
                        loginUser.setIsMobileVerified("0");
                }
                startActivity(new Intent(BasePosterActivity.this, LoginActivity.class));
                finish();
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a connected active network counts. Whether the server is reachable is not checked.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * ProgressDialog.show creates a non-cancelable indeterminate dialog, which is dismissed at
     * once so it starts hidden. It then gets a transparent background and the custom progress
     * layout, and is stored in pDialog as well as returned.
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
     * The null check covers calls made before initMain, and the isShowing check prevents a second
     * show.
     */
    @Override
    public void showProgressDialog() {
        if (pDialog != null)
            if (!pDialog.isShowing())
                pDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated or early calls are harmless.
     */
    @Override
    public void hideProgressDialog() {
        if (pDialog != null)
            if (pDialog.isShowing())
                pDialog.dismiss();
    }

}
