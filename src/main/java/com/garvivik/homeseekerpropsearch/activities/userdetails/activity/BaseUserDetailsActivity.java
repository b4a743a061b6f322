/*
 * Base activity for the user-details screens. initMain loads the session, the logged-in user and
 * several local database tables into public fields that subclasses read, builds a hidden progress
 * dialog and fires a status request. Navigation entries 0 to 2 go through getMongoStatus, which
 * stores the server's mongo_server_status in the session and opens the target screen only when
 * that stored value is "on"; entries 3 and 4 open their screens directly. The activity also
 * supplies shared Volley header maps, a microsite lookup that opens either a custom tab or the
 * project details screen, and the toast and dialog helpers of ResponseHandlerInterface. Many
 * helpers read mContext, sessionManager, basicValidations or loginUser, so initMain has to run
 * before them.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.FilterActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.AppSignatureHelper;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBSaveSearch;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBSubUser;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * onCreate only calls the superclass, so every field below stays null (or an empty list) until a
 * subclass calls initMain.
 */
public class BaseUserDetailsActivity extends AppCompatActivity implements ResponseHandlerInterface {

    Toolbar toolbar;
    /**
     * Context passed to initMain; every dialog, toast and request-queue lookup uses it, and most
     * helpers do nothing while it is null.
     */
    Context mContext;
    public SessionManager sessionManager;
    /**
     * Read once in initMain from the session; its token becomes the authorization header in
     * getRequestHeader and getLoginRequestHeader.
     */
    public AppUser loginUser;
    public DBSaveSearch dbSaveSearch;
    public DBUser dbUser;
    public DBSubUser dbSubUser;
    /**
     * Built hidden by getProgressDialog during initMain and then reused by showProgressDialog and
     * hideProgressDialog rather than being recreated.
     */
    public ProgressDialog pDialog = null;
    public List<SubUserModel> subUserList = null;
    public DBSeekerStats dbSeekerStats;
    public DBShortlist dbShortlist;
    public BasicValidations basicValidations;
    public DBcities dBcities;
    /**
     * Starts empty so that code reading it before initMain sees an empty list; initMain replaces
     * it with the rows from DBcities.
     */
    public List<CityModel> cityModelList = new ArrayList<>();
    public CityModel cityModel;
    public DBCityMeta dbCityMeta;
    public List<CityMetaModel> cityMetaModelList = new ArrayList<>();
    public AppSignatureHelper appSignatureHelper;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Order matters here: mContext must be set before getProgressDialog and AppController use it,
     * and sessionManager must exist before loginUser, cityModel and the area-unit reset read from
     * it.
     */
    public void initMain(Context mContext) {
        this.mContext = mContext;
        sessionManager = AppSession.getmInstance(mContext);
        loginUser = sessionManager.getLoggedInUserById();

        dbUser = new DBUser(this.mContext);
        dbSubUser = new DBSubUser(this.mContext);
        subUserList = dbSubUser.getAllSubUser();
        dbSeekerStats = new DBSeekerStats(this.mContext);
        dbShortlist = new DBShortlist(this.mContext);
        dbSaveSearch = new DBSaveSearch(this.mContext);
        dBcities = new DBcities(this.mContext);
        cityModelList = dBcities.getAllCities();
        // Looks up the city whose key is stored in the session, so the value follows whatever city
        // the session currently holds.
        cityModel = dBcities.getCity(sessionManager.getCitySession());
        dbCityMeta = new DBCityMeta(this.mContext);
        cityMetaModelList = dbCityMeta.getAllCities();
        basicValidations = new BasicValidations(this.mContext);
        // getProgressDialog assigns pDialog itself and also returns it, so this assignment stores
        // the same instance again.
        pDialog = getProgressDialog();
        appSignatureHelper = new AppSignatureHelper(this.mContext);
        // -1 only refreshes the stored server status; the response handler skips redirection for
        // -1, so opening a screen never navigates by itself.
        getMongoStatus(-1);
        //reset
        resetSessionAreaUnitTypeSelectedDetailsPage();
    }

    /**
     * Needs basicValidations from initMain to capitalise the title; the navigation icon then
     * behaves like the system back button.
     */
    public void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(title));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only acts when applyColor is true. Clearing the translucent flag and adding
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed for setStatusBarColor to take effect.
     */
    public void changeStatusBarBg(Boolean applyColor) {
        if (applyColor) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(BaseUserDetailsActivity.this, R.color.blueGrey_800));
        }
    }

    /**
     * Pull-to-refresh relaunches this activity's own intent with CLEAR_TOP and no transition
     * animation, so the screen reloads in place. The spinner is stopped straight away instead of
     * waiting for any data.
     */
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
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
     * nav_id 0, 1 and 2 (search, viewed, shortlisted) are gated by the server status check; 3
     * (contacted) and 4 (new site visit) open at once. Any other value does nothing.
     */
    public void userActivityActions(Context context, int nav_id) {
        if (nav_id == 0) {//UserSearchActivity
            checkMongoStatus(nav_id);
        } else if (nav_id == 1) {//ViewedPropertiesActivity
            checkMongoStatus(nav_id);
        } else if (nav_id == 2) {//ShortlistedActivity
            checkMongoStatus(nav_id);
        } else if (nav_id == 4) {//new site visit
            startActivity(new Intent(context, NewSiteVisitActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(0, 0);
        } else if (nav_id == 3) {//contacted
            startActivity(new Intent(context, ContactedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(0, 0);
        }

    }


    /**
     * All three branches pass the same id on to getMongoStatus; ids other than 0, 1 and 2 are
     * ignored here as well.
     */
    private void checkMongoStatus(int nav_id) {
        if (nav_id == 0) {
            //my search
            getMongoStatus(nav_id);
        } else if (nav_id == 1) {
            //viewed properties
            getMongoStatus(nav_id);
        } else if (nav_id == 2) {
            //shortlisted
            getMongoStatus(nav_id);
        }
    }

    /**
     * Shows the enquiry result. When isSuccessDialog is true it shows the site-visit variant with
     * the date block; when false it shows the "Already Contacted" variant. callTo is placed into
     * the message text. If a JSON key is missing, the JSONException stops the reads at that key,
     * so that field and every later one stay null and their rows are hidden; a missing
     * posterEmail, for example, also hides the mobile row.
     */
    public void showSuccessDialog(JSONObject jsonObject, boolean isSuccessDialog, String callTo) {

        // One-element final arrays; later code only reads element 0.
        final String[] posterName = {null};
        final String[] posterEmail = {null};
        final String[] posterMobile = {null};
        String siteVisitOn = null;
        try {
            posterName[0] = jsonObject.get("posterName").toString().trim();
            posterEmail[0] = jsonObject.get("posterEmail").toString().trim();
            posterMobile[0] = jsonObject.get("posterMobile").toString().trim();
            if (isSuccessDialog) {
                siteVisitOn = jsonObject.get("siteVisitOn").toString().trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a context no dialog is built, so the call is a silent no-op.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_success_user_details);
            ImageView action_icon = (ImageView) dialog.findViewById(R.id.action_icon);
            TextView thanks_label = (TextView) dialog.findViewById(R.id.thanks_label);
            TextView success_label = (TextView) dialog.findViewById(R.id.success_label);
            TextView dialog_name = (TextView) dialog.findViewById(R.id.dialog_name);
            TextView dialog_email = (TextView) dialog.findViewById(R.id.dialog_email);
            TextView dialog_mobile = (TextView) dialog.findViewById(R.id.dialog_mobile);
            TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
            LinearLayout date_time_wrapper = (LinearLayout) dialog.findViewById(R.id.date_time_wrapper);
            TextView day_date = (TextView) dialog.findViewById(R.id.day_date);
            TextView day_month_year = (TextView) dialog.findViewById(R.id.day_month_year);
            TextView day_time = (TextView) dialog.findViewById(R.id.day_time);

            if (isSuccessDialog) {
                // The site-visit variant swaps the icon and reveals the date/time block, which the
                // contacted variant leaves in its layout default state.
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));
                date_time_wrapper.setVisibility(View.VISIBLE);
                thanks_label.setText("Thank you for your site visit");

                String schedule = siteVisitOn;

                if (schedule != null) {
                    // Expected shape: a date part and a time part joined by '-', where the date part
                    // is "<word> <word>,<year>". day_date shows the first word, day_month_year the
                    // second word and the year, and day_time shows everything after the first '-'
                    // up to any second one.
                    String[] dayTimeSplit = schedule.split("-");
                    String dateStr = dayTimeSplit[0];
                    String timeStr = dayTimeSplit[1];

                    day_time.setText(timeStr);

                    String[] dateStrSplit = dateStr.split(",");


                    String dateDayMonth = dateStrSplit[0];
                    String dayMonthString = dateDayMonth.split(" ")[0];
                    String dateString = dateDayMonth.split(" ")[1];
                    String yearString = dateStrSplit[1];

                    day_date.setText(dayMonthString);
                    day_month_year.setText(dateString + " " + yearString);
                }

            } else {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_contact));
                thanks_label.setText("Already Contacted");
            }

            // Html.fromHtml turns the br tags into line breaks; callTo is inserted into the HTML
            // as it is.
            success_label.setText(Html.fromHtml("Your enquiry has been sent successfully." +
                    " <br/>You can also make the first move by calling the " + callTo + ".<br/>Below are the contact details."));
            // TextUtils.isEmpty already returns true for null, so an empty or absent name hides
            // the row.
            if (!TextUtils.isEmpty(posterName[0]) &&
                    posterName[0] != null) {
                dialog_name.setVisibility(View.VISIBLE);
                dialog_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posterName[0])));
            } else {
                dialog_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(posterEmail[0]) &&
                    posterEmail[0] != null) {
                // The email row shows only when the value contains '@'; any other non-empty text
                // hides it just like an empty value.
                if (posterEmail[0].contains("@")) {
                    dialog_email.setVisibility(View.VISIBLE);
                    dialog_email.setText(Html.fromHtml(posterEmail[0]));
                } else {
                    dialog_email.setVisibility(View.GONE);
                }
            } else {
                dialog_email.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterMobile[0]) &&
                    posterMobile[0] != null) {
                dialog_mobile.setVisibility(View.VISIBLE);
                // The displayed number gets a "+91- " prefix unless it already contains "+91"
                // anywhere.
                if (!posterMobile[0].contains("+91")) {
                    dialog_mobile.setText(Html.fromHtml("+91- " + posterMobile[0]));
                } else {
                    dialog_mobile.setText(Html.fromHtml(posterMobile[0]));
                }
            } else {
                dialog_mobile.setVisibility(View.GONE);
            }

            // The tap handler reads posterMobile again from jsonObject, so the dialer receives the
            // raw number without the prefix added for display. ACTION_DIAL only prefills the
            // dialer and does not place the call.
            dialog_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String posterMobile = jsonObject.get("posterMobile").toString().trim();

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + posterMobile));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The dialog is not cancelable, so this button is the only way to close it.
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // setLayout is applied after setContentView so that the dialog spans the full screen
            // width and wraps its height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }


    /**
     * GET request with no body parameters and without an authorization header. A "200"
     * response_code stores the status and then redirects unless nav_id is -1. Any other code shows
     * response_desc or a generic toast, malformed JSON shows "Invalid Response", and transport
     * failures go to showVolleyErrorResponse.
     */
    private void getMongoStatus(int nav_id) {
        final StringRequest request = new StringRequest(Request.Method.GET, "https://www.propsite.example/apis/v1/analytics/get_mongo_server_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String responses) {
                Timber.d("getMongoStatus %s", responses);
                try {
                    JSONObject responseObject = new JSONObject(responses);
                    if (responseObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject mongoObj = responseObject.getJSONObject("data");
                        String status = mongoObj.get("mongo_server_status").toString().trim();
                        if (!TextUtils.isEmpty(status)) {
                            // An empty status leaves the previously stored value in place, and the
                            // redirection below still runs against that older value.
                            sessionManager.setSessionMongoStatus(status);
                        }
                        //can be redirected
                        if (nav_id != -1) {
                            //check nav_id
                            redirectionAfterMongoStatusCheck(nav_id);
                        }
                    } else {
                        if (responseObject.has("response_desc")) {
                            String rmsg = responseObject.get("response_desc").toString().trim();
                            showErrorDialog(rmsg);
                        } else {
                            String rmsg = "Server is not responding.Please try again";
                            showErrorDialog(rmsg);
                        }
                    }
                } catch (JSONException e) {
                    String rmsg = "Invalid Response.Please try again";
                    showErrorDialog(rmsg);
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
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Same header set as getRequestHeader minus authorization, so this endpoint is
                // called the same way whether or not a user is logged in.
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                return params;
            }
        };

        // 10000 ms timeout, one retry, backoff multiplier 1: Volley adds timeout times multiplier
        // before the retry, so the second attempt waits 20000 ms. Caching is off, so each check
        // goes to the network.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Opens the screen only when the stored status equals "on", ignoring case; any other value
     * leaves the user on the current screen with no message.
     */
    private void redirectionAfterMongoStatusCheck(int nav_id) {
        if (nav_id == 0) {
            //my search
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                startActivity(new Intent(mContext, UserSearchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(0, 0);
            }
        } else if (nav_id == 1) {
            //viewed properties
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                startActivity(new Intent(mContext, ViewedPropertiesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(0, 0);
            }
        } else if (nav_id == 2) {
            //shortlisted
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                startActivity(new Intent(mContext, ShortlistedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * Each extra schedules the rating dialog after AppConstants.FEED_BACK_DIALOG_DELAY_TIME_5SEC.
     * When both extras are present, two dialogs are scheduled.
     */
    public void checkFeebackIntentExtra() {
        if (getIntent().hasExtra("feedback_from_contact_enquiry")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The extra is removed from the activity's intent before the dialog opens, so
                    // a later call to this method on the same intent does not schedule it again.
                    getIntent().removeExtra("feedback_from_contact_enquiry");
                    openGooglePlayRatingDialog();
                }
            }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_5SEC);
        }
        if (getIntent().hasExtra("feedback_from_sitevisit_enquiry")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getIntent().removeExtra("feedback_from_sitevisit_enquiry");
                    openGooglePlayRatingDialog();
                }
            }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_5SEC);
        }
    }

    /**
     * The rate button first tries the store app's market: scheme and falls back to the store web
     * page when no activity can handle it. The close button opens the feedback form instead, and
     * with no context the activity simply finishes.
     */
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_feedback_dialog);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            TextView gotoGooglePlay = (TextView) dialog.findViewById(R.id.goto_google_play);
            TextView closeDialog = (TextView) dialog.findViewById(R.id.close_dialog);
            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }
                }
            });
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    openFeedBackForm();
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } else {
            finish();
        }
    }

    public void openFeedBackForm() {
        if (mContext != null) {
            Intent feedbackActivity = new Intent(mContext, FeedbackActivity.class);
            startActivity(feedbackActivity);
        }
    }


    /**
     * The authorization header is added only when a user is logged in, so anonymous requests carry
     * just the three fixed headers.
     */
    public Map<String, String> getRequestHeader() {
        Map<String, String> params = new HashMap<>();
        params.put("source", "api");
        params.put("from", "hs_app");
        params.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            params.put("authorization", loginUser.getToken());
        }
        // only the header names are logged, the token stays out of the log
        Timber.d("HEADER_PARAM: %s", params.keySet());
        return params;
    }


    /**
     * Unlike getRequestHeader, this always reads loginUser's token, so callers need a logged-in
     * user loaded by initMain.
     */
    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> params = new HashMap<>();
        params.put("source", "api");
        params.put("from", "hs_app");
        params.put("Referer", "com.garvivik.homeseekerpropsearch");
        params.put("authorization", loginUser.getToken());
        Timber.d("HEADER_PARAM: %s", params.keySet());
        return params;
    }

    /**
     * POSTs project_key. On "200", a microsite value accepted by basicValidations.sanatizeString
     * opens in a Custom Tab; otherwise ProjectDetailsActivity opens with the same project_key.
     * Error codes, bad JSON and transport failures are reported the same way as in getMongoStatus.
     */
    public void getMicrositeDetails(final String project_key) {
        final StringRequest request = new StringRequest(Request.Method.POST, "https://www.propsite.example/apis/v1/Microsite/get_microsite_detail", new Response.Listener<String>() {
            @Override
            public void onResponse(String responses) {
                Timber.d("getMicrositeDetails-%s", responses);
                try {
                    JSONObject responseObject = new JSONObject(responses);
                    if (responseObject.get("response_code").toString().trim().equals("200")) {
                        String microsite = responseObject.get("microsite").toString().trim();
                        if (basicValidations.sanatizeString(microsite)) {
                            if (mContext != null) {
                                // The Custom Tab gets the app's dark primary colour, a default
                                // share item and the page title in its toolbar.
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                builder.setToolbarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                                builder.addDefaultShareMenuItem();
                                builder.setShowTitle(true);
                                CustomTabsIntent customTabsIntent = builder.build();
                                Bundle bundle = new Bundle();
                                bundle.putString("APP_GARVIVIK", "com.garvivik.homeseekerpropsearch");
                                // Browser.EXTRA_HEADERS asks the browser to send the bundle's
                                // entries as extra HTTP request headers when it loads the
                                // microsite.
                                customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, bundle);
                                customTabsIntent.launchUrl(mContext, Uri.parse(microsite));
                            }
                        } else {
                            if (mContext != null) {
                                Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                                intent.putExtra("project_key", project_key);
                                // Starts the activity through mContext rather than this activity,
                                // so the launch uses whatever context initMain received.
                                mContext.startActivity(intent);
                            }
                        }

                    } else {
                        if (responseObject.has("response_desc")) {
                            String rmsg = responseObject.get("response_desc").toString().trim();
                            showErrorDialog(rmsg);
                        } else {
                            String rmsg = "Server is not responding.Please try again";
                            showErrorDialog(rmsg);
                        }
                    }
                } catch (JSONException e) {
                    String rmsg = "Invalid Response.Please try again";
                    showErrorDialog(rmsg);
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
                Map<String, String> params = new HashMap<>();
                params.put("project_key", project_key);
                Timber.d("getMicrositeDetails_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Reuses getRequestHeader, so the token is sent only when a user is logged in.
                return getRequestHeader();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Null check covers calls made before initMain has created sessionManager.
     */
    public void resetSessionAreaUnitTypeSelectedDetailsPage() {
        if (sessionManager != null) {
            sessionManager.setSessionAreaUnitTypeSelectedDetailPage("sq. ft");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_basic_menu_dark, menu);
        return true;
    }

    /**
     * Every item reports as handled; only the search item does anything, opening FilterActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tBar_search) {
            startActivity(new Intent(mContext, FilterActivity.class));
        }
        return true;
    }

    /**
     * Show volley error response
     *
     * @param error error
     */
    public void showVolleyErrorResponse(VolleyError error) {
        //hide progress before display error
        hideProgressDialog();

        // The progress dialog is hidden first so the message is not left behind a spinner. In
        // Volley, NoConnectionError is a subclass of NetworkError, so it must be tested before the
        // NetworkError branch to get the timeout message. A base VolleyError matches no branch and
        // shows nothing.
        if (error instanceof com.android.volley.TimeoutError ||
                error instanceof NoConnectionError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        } else if (error instanceof AuthFailureError) {
            //error handling for authentication failure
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
    public void showErrorDialog(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, and its close button also finishes
     * the activity, so it suits errors after which the screen cannot continue.
     */
    public void showDialogMessage(String message) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_message_dialog);
            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);
            error_message.setText(message);
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    @Override
    public void showLoginDialog(String message) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_error_dialog);
            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);
            error_message.setText(message);
            close_dialog.setText("Login");
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dbUser.flushUserTable();
                    Intent mIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

        }
    }

    /**
     * Checking for all possible internet providers
     *
     * @return boolean value
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and is connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Progress dialog initialisation
     *
     * @return progress dialog
     */
    @Override
    public ProgressDialog getProgressDialog() {
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        pDialog.dismiss();
        if (pDialog.getWindow() != null) {
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    /**
     * show progress dialog
     */
    @Override
    public void showProgressDialog() {
        // Skipped while the activity is finishing. The dialog is created on demand if initMain
        // never ran, and is never shown twice.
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

    /**
     * hide progress dialog
     */
    @Override
    public void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden, so it can be called on every
        // error path.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before destruction keeps its window from staying attached to a
        // destroyed activity.
        hideProgressDialog();
        super.onDestroy();
    }
}
