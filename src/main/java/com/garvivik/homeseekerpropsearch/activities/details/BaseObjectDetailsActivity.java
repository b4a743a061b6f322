/*
 * Holds the state and helpers shared by the property and project detail screens. initMain fills
 * the public fields from the session and from local database helpers, so it must run before the
 * other helpers: they read mContext, basicValidations, loginUser, dbSeekerStats or dbUser and
 * either do nothing or fail without them. The dialog helpers build contact, site-visit, video-call
 * and offer pop-ups from a server JSON object. getSeekerStatsOnLogin sends a Volley POST with the
 * shared headers and stores the returned counts locally. Errors end in a Toast or a login dialog,
 * and a single ProgressDialog in pDialog is shown and hidden around requests.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PostYourRequirementActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.AppSignatureHelper;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.singleton.AppValidation;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBSaveSearch;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBSubUser;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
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
 * Implements ResponseHandlerInterface, so the error, login, network and progress callbacks below
 * are the handlers that screens and request callbacks call by that interface.
 */
public class BaseObjectDetailsActivity extends AppCompatActivity implements ResponseHandlerInterface {
    /**
     * Set only by initMain. Until then it is null, and showErrorDialog, showLoginDialog, the
     * success and offer dialogs, and initPostYourRequirement silently do nothing.
     */
    Context mContext;
    public BasicValidations basicValidations;

    /**
     * Read once in initMain from the session. It may be null: getRequestHeader then omits the
     * authorization header, and getSeekerStatsOnLogin skips its request.
     */
    public AppUser loginUser;
    public SessionManager sessionManager;
    public DBUser dbUser;
    public DBSubUser dbSubUser;
    public DBSeekerStats dbSeekerStats;
    public DBViewed dbViewed;
    public DBShortlist dbShortlist;
    public DBSaveSearch dbSaveSearch;
    /**
     * Built in initMain and shared by showProgressDialog and hideProgressDialog. If it is reset to
     * null, showProgressDialog rebuilds it before showing.
     */
    public ProgressDialog pDialog = null;
    public List<SubUserModel> subUserList = null;

    public DBcities dBcities;
    public CityModel cityModel;
    /**
     * Starts as an empty list so that code reading it before initMain sees no cities rather than
     * null; initMain then replaces it with the database rows.
     */
    public List<CityModel> cityModelList = new ArrayList<>();

    public AppSignatureHelper appSignatureHelper;

    Toolbar toolbar;

    public DBCityMeta dbCityMeta;
    /**
     * Same as cityModelList: empty until initMain loads every city meta row.
     */
    public List<CityMetaModel> cityMetaModelList = new ArrayList<>();

    /**
     * Only calls super; subclasses are expected to call initMain themselves once their layout and
     * context are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters here: sessionManager must exist before loginUser and the current city are
     * read from it, and mContext must be set before getProgressDialog, which builds the dialog on
     * that context.
     */
    public void initMain(Context context) {
        mContext = context;
        basicValidations = AppValidation.getmInstance(mContext);
        sessionManager = AppSession.getmInstance(mContext);
        // A snapshot taken at init time; a login or logout made later is not seen here until
        // initMain runs again.
        loginUser = sessionManager.getLoggedInUserById();

        dbUser = new DBUser(mContext);
        dbSubUser = new DBSubUser(mContext);
        // Loaded once, so later changes to the sub-user table are not seen until initMain runs
        // again.
        subUserList = dbSubUser.getAllSubUser();
        dbSeekerStats = new DBSeekerStats(mContext);
        dbViewed = new DBViewed(mContext);
        dbShortlist = new DBShortlist(mContext);
        dbSaveSearch = new DBSaveSearch(mContext);
        dBcities = new DBcities(mContext);
        cityModelList = dBcities.getAllCities();
        // Looks up the city whose key is stored in the session, so cityModel follows the city the
        // user last picked.
        cityModel = dBcities.getCity(sessionManager.getCitySession());

        dbCityMeta = new DBCityMeta(mContext);
        cityMetaModelList = dbCityMeta.getAllCities();

        //Progress Dialog
        pDialog = getProgressDialog();

        appSignatureHelper = new AppSignatureHelper(mContext);
    }

    /**
     * Installs the toolbar as the action bar and shows the up arrow, without changing the title.
     */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow calls onBackPressed, so it acts exactly like the back button and pops this
        // screen rather than opening a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Same as setToolbar but also sets the title. It uses basicValidations, so initMain must have
     * run first.
     */
    public void setupToolbar(Toolbar toolbar, String mainTitle) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(mainTitle));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The platform applies setStatusBarColor only when the window draws system bar backgrounds and
     * the translucent-status flag is clear, so both flags are set before the colour. A false
     * argument leaves the window untouched.
     */
    public void changeStatusBarBg(Boolean changeStatusBar) {
        if (changeStatusBar) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blueGrey_800));
        }
    }

    public void refreshActivity(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Relaunches this screen with its own intent. With CLEAR_TOP and the default
                // launch mode, the running instance is finished and a new one is created, so every
                // screen reloads its data from scratch.
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Stops the spinner on the old instance, which is going away; the new instance
                // starts without a spinner.
                swipeRefreshLayout.setRefreshing(false);
                // Zero animations make the relaunch look like an in-place refresh instead of a
                // screen transition.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Shows a non-cancelable pop-up with the poster's contact details after an enquiry. When
     * siteVisitSubmitted is true it also shows the visit date and time. The type argument is
     * inserted into the message text, for example "builder" gives "calling the builder.".
     */
    public void showSuccessDialog(final JSONObject dataJson, boolean siteVisitSubmitted, String type) {
        if (mContext != null) {

            String posterName = null;
            String posterEmail = null;
            String posterMobile = null;
            String siteVisitOn = null;
            // Keys are read in this order, and the first missing one throws. That field and every
            // later one then stay null. For example, when posterEmail is absent, the name is set
            // while the email and mobile stay null, and both rows are hidden.
            try {
                posterName = dataJson.get("posterName").toString().trim();
                posterEmail = dataJson.get("posterEmail").toString().trim();
                posterMobile = dataJson.get("posterMobile").toString().trim();
                if (siteVisitSubmitted) {
                    siteVisitOn = dataJson.get("siteVisitOn").toString().trim();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Dialog dialog = new Dialog(mContext);
            // With cancel turned off, back and outside taps do nothing, so the OK button is the
            // only way to close it.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // A transparent window lets the rounded shape of the custom layout show instead of
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.setContentView(R.layout.dialog_success_user_details);

            ImageView action_icon = dialog.findViewById(R.id.action_icon);
            TextView thanks_label = dialog.findViewById(R.id.thanks_label);
            TextView success_label = dialog.findViewById(R.id.success_label);
            TextView dialog_name = dialog.findViewById(R.id.dialog_name);
            TextView dialog_email = dialog.findViewById(R.id.dialog_email);
            TextView dialog_mobile = dialog.findViewById(R.id.dialog_mobile);
            TextView dialog_button_ok = dialog.findViewById(R.id.dialog_button_ok);

            LinearLayout date_time_wrapper = dialog.findViewById(R.id.date_time_wrapper);
            TextView day_date = dialog.findViewById(R.id.day_date);
            TextView day_month_year = dialog.findViewById(R.id.day_month_year);
            TextView day_time = dialog.findViewById(R.id.day_time);

            // The site-visit case swaps the icon and reveals the date and time block, which stays
            // hidden in the plain enquiry case.
            if (siteVisitSubmitted) {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));
                date_time_wrapper.setVisibility(View.VISIBLE);

                thanks_label.setText("Thank you for your site visit");
                // siteVisitOn must look like "<A> <B>,<C>-<D>". The text before the first '-' is
                // the date part and the text after it is the time (D). The date part splits on ','
                // into "A B" and C; the day label shows A and the month-year label "B C". For
                // example, "x y,z-t" shows "x" as the day, "y z" as the month and year and "t" as
                // the time. Missing '-', ',' or space makes the indexing throw. A null value, which
                // happens when a key was absent, leaves them unset.
                if (siteVisitOn != null) {
                    String[] dateTimeArray = siteVisitOn.split("-");
                    String date = dateTimeArray[0];
                    String time = dateTimeArray[1];
                    day_time.setText(time);
                    String[] dateArray = date.split(",");
                    String dayDate = dateArray[0];
                    String monthYear = dateArray[1];
                    String[] monthDate = dayDate.split(" ");
                    day_date.setText(monthDate[0]);
                    day_month_year.setText(monthDate[1] + " " + monthYear);
                }

            } else {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_contact));
                thanks_label.setText("Already Contacted");
            }
            success_label.setText(Html.fromHtml("Your enquiry has been sent successfully. <br/>You can also make the first move by calling the " + type + ".<br/>Below are the contact details."));

            // The name row shows only when the trimmed name is not empty; otherwise it is removed
            // from the layout with GONE.
            if (!TextUtils.isEmpty(posterName) && posterName != null) {
                dialog_name.setVisibility(View.VISIBLE);
                dialog_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posterName)));
            } else {
                dialog_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterEmail) && posterEmail != null) {
                // An email without '@' is treated as unusable and hidden, the same as an empty
                // one.
                if (posterEmail.contains("@")) {
                    dialog_email.setVisibility(View.VISIBLE);
                    dialog_email.setText(Html.fromHtml(posterEmail));
                } else {
                    dialog_email.setVisibility(View.GONE);
                }
            } else {
                dialog_email.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterMobile) && posterMobile != null) {
                dialog_mobile.setVisibility(View.VISIBLE);
                // A number that has no "+91" is shown with that prefix added, so "12345" displays
                // as "+91- 12345", while "+9112345" is shown unchanged.
                if (!posterMobile.contains("+91")) {
                    dialog_mobile.setText(Html.fromHtml("+91- " + posterMobile));
                } else {
                    dialog_mobile.setText(Html.fromHtml(posterMobile));
                }
            } else {
                dialog_mobile.setVisibility(View.GONE);
            }

            // Dials the raw posterMobile from the JSON, not the prefixed text on screen.
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is involved. If the key is absent, the tap does nothing.
            dialog_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String mobileNum = dataJson.get("posterMobile").toString().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobileNum));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            // The width is set after setContentView so that the dialog spans the screen width and
            // its height wraps the content.
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Matches showSuccessDialog, with a video icon and video-call wording. It parses the JSON
     * before checking mContext, and it splits siteVisitOn in the same format described in
     * showSuccessDialog.
     */
    public void showVideoCallSuccessDialog(final JSONObject dataJson, boolean siteVisitSubmitted, String type) {

        String posterName = null;
        String posterEmail = null;
        String posterMobile = null;
        String siteVisitOn = null;
        // As in showSuccessDialog, the first missing key stops the reads and leaves the remaining
        // fields null.
        try {
            posterName = dataJson.get("posterName").toString().trim();
            posterEmail = dataJson.get("posterEmail").toString().trim();
            posterMobile = dataJson.get("posterMobile").toString().trim();
            if (siteVisitSubmitted) {
                siteVisitOn = dataJson.get("siteVisitOn").toString().trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.setContentView(R.layout.dialog_success_user_details);

            ImageView action_icon = dialog.findViewById(R.id.action_icon);
            TextView thanks_label = dialog.findViewById(R.id.thanks_label);
            TextView success_label = dialog.findViewById(R.id.success_label);
            TextView dialog_name = dialog.findViewById(R.id.dialog_name);
            TextView dialog_email = dialog.findViewById(R.id.dialog_email);
            TextView dialog_mobile = dialog.findViewById(R.id.dialog_mobile);
            TextView dialog_button_ok = dialog.findViewById(R.id.dialog_button_ok);

            LinearLayout date_time_wrapper = dialog.findViewById(R.id.date_time_wrapper);
            TextView day_date = dialog.findViewById(R.id.day_date);
            TextView day_month_year = dialog.findViewById(R.id.day_month_year);
            TextView day_time = dialog.findViewById(R.id.day_time);

            // Only a site visit shows the date and time block. Otherwise the video icon and the
            // "Already Contacted" heading are used.
            if (siteVisitSubmitted) {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));
                date_time_wrapper.setVisibility(View.VISIBLE);

                thanks_label.setText("Thank you for your site visit");
                if (siteVisitOn != null) {
                    String[] dateTimeArray = siteVisitOn.split("-");
                    String date = dateTimeArray[0];
                    String time = dateTimeArray[1];
                    day_time.setText(time);
                    String[] dateArray = date.split(",");
                    String dayDate = dateArray[0];
                    String monthYear = dateArray[1];
                    String[] monthDate = dayDate.split(" ");
                    day_date.setText(monthDate[0]);
                    day_month_year.setText(monthDate[1] + " " + monthYear);
                }

            } else {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_video));
                thanks_label.setText("Already Contacted");
            }
            // Only this text and the icon differ from showSuccessDialog; the name, email and
            // mobile rules below are the same.
            success_label.setText(Html.fromHtml("Your request for video call has been sent successfully. <br/>You can also make the first move by calling the " + type + ".<br/>Below are the contact details."));

            if (!TextUtils.isEmpty(posterName) && posterName != null) {
                dialog_name.setVisibility(View.VISIBLE);
                dialog_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posterName)));
            } else {
                dialog_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterEmail) && posterEmail != null) {
                if (posterEmail.contains("@")) {
                    dialog_email.setVisibility(View.VISIBLE);
                    dialog_email.setText(Html.fromHtml(posterEmail));
                } else {
                    dialog_email.setVisibility(View.GONE);
                }
            } else {
                dialog_email.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(posterMobile) && posterMobile != null) {
                dialog_mobile.setVisibility(View.VISIBLE);
                // Gets the same "+91- " display prefix rule as showSuccessDialog, and the dial
                // action below also uses the raw JSON value.
                if (!posterMobile.contains("+91")) {
                    dialog_mobile.setText(Html.fromHtml("+91- " + posterMobile));
                } else {
                    dialog_mobile.setText(Html.fromHtml(posterMobile));
                }
            } else {
                dialog_mobile.setVisibility(View.GONE);
            }

            dialog_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String mobileNum = dataJson.get("posterMobile").toString().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobileNum));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * The click listener is attached only when initMain has already set mContext; otherwise the
     * button stays inert.
     */
    public void initPostYourRequirement(Button post_your_requirement) {
        if (mContext != null) {
            post_your_requirement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostYourRequirementActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds the headers used by this screen's requests. authorization is added only when a user
     * is logged in, so anonymous requests carry just the three fixed headers.
     */
    public Map<String, String> getRequestHeader() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("source", "api");
        headerMap.put("from", "hs_app");
        headerMap.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            String userToken = loginUser.getToken();
            headerMap.put("authorization", userToken);
        }
        // Logs only the header names, so the token value does not reach the log.
        Timber.d("HEADER_PARAM: " + headerMap.keySet());
        return headerMap;
    }

    /**
     * Unlike getRequestHeader, this always reads the token, so it needs a non-null loginUser.
     * getSeekerStatsOnLogin checks that before it sends the request that uses these headers.
     */
    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("source", "api");
        headerMap.put("from", "hs_app");
        headerMap.put("Referer", "com.garvivik.homeseekerpropsearch");
        String userToken = loginUser.getToken();
        headerMap.put("authorization", userToken);
        Timber.d("HEADER_PARAM: " + headerMap.keySet());
        return headerMap;
    }

    /**
     * Shows the project offer text in a pop-up. No setCancelable(false) is called, so back or an
     * outside tap also closes it, as well as the close button.
     */
    public void showOfferDialog(final JSONObject dataJson) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_offer_dialog);

            TextView offer_text = dialog.findViewById(R.id.offer_text);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);

            String offerContent = null;
            try {
                // If projectOfferContent is missing, the exception skips setText and the dialog
                // still opens with the layout's default text.
                offerContent = dataJson.get("projectOfferContent").toString().trim();
                offer_text.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(offerContent)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Same as the single-argument form, but it builds the dialog on the given context instead of
     * mContext. It still uses basicValidations, so initMain must have run first.
     */
    public void showOfferDialog(Context context, final JSONObject dataJson) {
        if (context != null) {
            final Dialog dialog = new Dialog(context);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_offer_dialog);

            TextView offer_text = dialog.findViewById(R.id.offer_text);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);

            String offerContent = null;
            try {
                offerContent = dataJson.get("projectOfferContent").toString().trim();
                offer_text.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(offerContent)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Fetches the user's activity counts and caches them in the local stats table. It runs only
     * when a user is logged in and the session flag reads "on", case ignored; otherwise nothing is
     * sent.
     */
    public void getSeekerStatsOnLogin() {
        if (loginUser != null && sessionManager != null) {
            if (sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://www.property-portal.example/apis/v1/analytics/get_snippet_count",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                Timber.d("seeker_action_count_on_login_details " + response);
                                try {
                                    JSONObject mainJson = new JSONObject(response);
                                    String response_code = mainJson.get("response_code").toString().trim();
                                    // The code is converted with toString before comparing, so
                                    // both a numeric 200 and a string "200" in the JSON count as
                                    // success.
                                    if (response_code.equals("200")) {
                                        JSONObject dataJson = mainJson.getJSONObject("data");
                                        JSONObject countsJson = dataJson.getJSONObject("counts");
                                        String viewed = countsJson.get("viewed").toString().trim();
                                        String searched = countsJson.get("searched").toString().trim();
                                        String shortlisted = countsJson.get("shortlisted").toString().trim();
                                        String contacted = countsJson.get("contacted").toString().trim();
                                        String site_visit = countsJson.get("site_visit").toString().trim();

                                        // The counts are stored as strings together with the
                                        // session client id and the user id. Any missing count key
                                        // throws and ends in the invalid-response toast.
                                        SeekerStatsModel statsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(),
                                                loginUser.getUserID(), viewed, searched, shortlisted, contacted, site_visit);
                                        // Clearing the table before the insert keeps at most one
                                        // stats row, so readers never see counts from an earlier
                                        // login.
                                        dbSeekerStats.flushSeekerStatsTable();
                                        dbSeekerStats.insertStats(statsModel);
                                    } else if (mainJson.has("response_desc")) {
                                        String reason = mainJson.get("response_desc").toString().trim();
                                        showErrorDialog(reason);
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
                        // Transport failures go to the shared handler, which also hides any
                        // progress dialog.
                        showVolleyErrorResponse(error);
                    }
                }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Posting parameters to URL.
                        Map<String, String> params = new HashMap<>();
                        // The request body carries only the session client id.
                        params.put("client_id", sessionManager.getSessionGoogleClientID());
                        Timber.d("CLIENT_ID_PARAM: " + params);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        // Sends the login headers, so the token is always present; the loginUser
                        // check above guarantees it exists.
                        return getLoginRequestHeader();
                    }
                };
                // Caching is off so that each login fetches fresh counts.
                strReq.setShouldCache(false);
                // The request is queued on the shared app-wide queue and runs asynchronously; the
                // listeners above run once it completes.
                AppController.getmInstance(mContext).addToRequestQueue(strReq);
            }
        }
    }

    /**
     * Returns true only when the context is non-null and the package manager can resolve
     * com.whatsapp. A missing package or a null context gives false.
     */
    public boolean isWhatsAppInstalled(Context context) {
        boolean isAppInstalled = false;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                isAppInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isAppInstalled = false;
            }
        }
        return isAppInstalled;
    }


    public void openWhatsApp(String mobileNum, JSONObject dataJSON, String type) {
        String sendMsg = prepWhatsAppMessage(dataJSON, type);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a view intent for the chat link. The number gets a +91 prefix, and the message
        // from prepWhatsAppMessage is URL-encoded so that spaces and commas survive in the query.
        intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=+91" + mobileNum + "&text=" + Uri.encode(sendMsg)));
        startActivity(intent);
    }

    public String prepWhatsAppMessage(JSONObject dataJson, String type) {
        String sendMsg = "Hi,I am interested in ";
        try {
            if (type.equalsIgnoreCase("property")) {
                String propertyName = dataJson.get("propertyName").toString().trim();
                sendMsg = "Hi,I am interested in " + propertyName;
            } else if (type.equalsIgnoreCase("project")) {
                String projectName = dataJson.get("projectName").toString().trim();
                sendMsg = "Hi,I am interested in " + projectName;
            } else if (type.equalsIgnoreCase("unit")) {
                String projectName = dataJson.get("projectName").toString().trim();
                String unitTitle = dataJson.get("unit_title").toString().trim();
                if (basicValidations.sanatizeString(unitTitle)) {
                    sendMsg = "Hi,I am interested in " + unitTitle + " in " + projectName;
                } else {
                    sendMsg = "Hi,I am interested in " + projectName;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendMsg;
    }

    /**
     * Hands the URL to MenuBannerUtils.openWithoutToken with this screen's context.
     */
    public void openWithCustomTabs(String url) {
        MenuBannerUtils.openWithoutToken(mContext, url);
    }

    /**
     * Maps a Volley failure to a message resource and shows it as a toast.
     */
    public void showVolleyErrorResponse(VolleyError error) {
        // The progress dialog is hidden first, so a failed request never leaves the spinner up.
        hideProgressDialog();
        // Checked before NetworkError because NoConnectionError is a subclass of NetworkError in
        // Volley. A lost connection therefore gets the timeout message rather than the generic
        // network one.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_timeout));
        } else if (error instanceof AuthFailureError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_auth_failure));
        } else if (error instanceof ServerError) {
            Timber.d("ProjectDetails_reason : %s", error.getLocalizedMessage());
            showErrorDialog(getApplicationContext().getString(R.string.error_server_error));
        } else if (error instanceof NetworkError) {
            showErrorDialog(getApplicationContext().getString(R.string.error_network_error));
        } else if (error instanceof ParseError) {
            // A plain VolleyError that matches none of these types only hides the progress dialog
            // and shows no message.
            showErrorDialog(getApplicationContext().getString(R.string.error_parse_error));
        }
    }

    /**
     * Shows a short toast rather than a dialog, and shows nothing if initMain has not set
     * mContext.
     */
    @Override
    public void showErrorDialog(String reason) {
        if (mContext != null) {
            Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a blocking pop-up whose single button, relabelled "Login", signs the user out and
     * moves to the login screen.
     */
    @Override
    public void showLoginDialog(String reason) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_error_dialog);

            TextView error_message = dialog.findViewById(R.id.error_message);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            error_message.setText(reason);
            close_dialog.setText("Login");
            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finish so its window is not leaked. The user
                    // table is flushed before LoginActivity starts, so the login screen finds no
                    // stored user.
                    dialog.dismiss();
                    dbUser.flushUserTable();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * A null active network, which the platform returns when there is no default network, counts
     * as not connected.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * ProgressDialog.show builds the dialog and attaches its window, with indeterminate and
     * cancelable both false. The result is stored in pDialog as well as returned.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        // Progress dialog with a transparent background and a custom layout
        pDialog = ProgressDialog.show(mContext, null, null, false, false);
        // The dialog is dismissed at once, so that building it in initMain does not put a spinner
        // on screen; showProgressDialog brings it back when needed.
        pDialog.dismiss();
        if (pDialog.getWindow() != null) {
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The default progress layout is replaced by the custom one, after the background has been
        // made transparent.
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Nothing is shown once the activity is finishing, because a dialog attached to a closing
        // window would not be displayed properly.
        if (!isFinishing()) {
            // A null pDialog is rebuilt here. The rebuilt dialog is already dismissed, so it is
            // shown explicitly.
            if (pDialog == null) {
                pDialog = getProgressDialog();
                pDialog.show();
            } else if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when no dialog exists or when it is already hidden, so it can be called
        // freely from every error path.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before super.onDestroy, so its window is closed while the
        // activity's window still exists.
        hideProgressDialog();
        super.onDestroy();
    }
}
