/*
 * Gives an activity shared helpers: it loads the session user, database helpers and cached city
 * lists, builds request headers, shows toasts and custom dialogs, maps Volley errors to messages,
 * and manages a reusable progress dialog. initMain must run before most other helpers. It sets
 * mContext, sessionManager, basicValidations, dbUser and pDialog, which the toolbar, dialog,
 * header and progress methods read. Dialog methods do nothing while mContext is null. The progress
 * dialog is created once in initMain, shown and hidden through showProgressDialog and
 * hideProgressDialog, and dismissed again in onDestroy.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.AppSignatureHelper;
import com.garvivik.homeseekerpropsearch.core.ImageConfig;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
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
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CommonActionsActivity extends AppCompatActivity implements ResponseHandlerInterface {

    /**
     * Reusable progress dialog; initMain and showProgressDialog create it through
     * getProgressDialog, and hideProgressDialog and onDestroy dismiss it.
     */
    public ProgressDialog pDialog = null;

    /**
     * Context used for session lookup, database helpers, dialogs and toasts; it stays null until
     * initMain runs.
     */
    Context mContext;

    public AppUser loginUser;

    public DBUser dbUser;
    public DBSubUser dbSubUser;
    /**
     * Snapshot of all sub-users, read once in initMain; later database changes are not reflected
     * until initMain runs again.
     */
    public List<SubUserModel> subUserList = null;

    public DBSeekerStats dbSeekerStats;
    public DBViewed dbViewed;
    public DBShortlist dbShortlist;
    public DBSaveSearch dbSaveSearch;

    public DBcities dBcities;
    /**
     * Filled with every stored city by initMain, replacing this empty initial list.
     */
    public List<CityModel> cityModelList = new ArrayList<>();
    /**
     * City matching the city saved in the session, looked up once in initMain.
     */
    public CityModel cityModel;

    public DBCityMeta dbCityMeta;
    public List<CityMetaModel> cityMetaModelList = new ArrayList<>();

    public SessionManager sessionManager;
    public BasicValidations basicValidations;
    public AppSignatureHelper appSignatureHelper;
    public ImageConfig imageConfig;
    /**
     * Symbol for the INR currency as java.util.Currency reports it for the default locale, so its
     * text can vary by locale.
     */
    public String rupeeSymbol;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initMain(Context mContext) {
        // The context must be assigned first, because every helper built below, and
        // getProgressDialog at the end, reads it.
        this.mContext = mContext;
        sessionManager = AppSession.getmInstance(this.mContext);
        loginUser = sessionManager.getLoggedInUserById();

        dbUser = new DBUser(this.mContext);
        dbSubUser = new DBSubUser(this.mContext);
        subUserList = dbSubUser.getAllSubUser();

        dbSeekerStats = new DBSeekerStats(this.mContext);
        dbViewed = new DBViewed(this.mContext);
        dbShortlist = new DBShortlist(this.mContext);
        dbSaveSearch = new DBSaveSearch(this.mContext);

        dBcities = new DBcities(this.mContext);
        cityModelList = dBcities.getAllCities();
        cityModel = dBcities.getCity(sessionManager.getCitySession());

        dbCityMeta = new DBCityMeta(this.mContext);
        cityMetaModelList = dbCityMeta.getAllCities();

        basicValidations = new BasicValidations(this.mContext);
        // Builds the progress dialog now, hidden, so later showProgressDialog calls only have to
        // show it.
        pDialog = getProgressDialog();
        appSignatureHelper = new AppSignatureHelper(this.mContext);
        imageConfig = new ImageConfig(this.mContext);

        Currency currencyInstance = Currency.getInstance("INR");
        rupeeSymbol = currencyInstance.getSymbol();
    }


    /**
     * SetToolbar
     */
    public void setToolbar(Toolbar toolbar) {
        // The toolbar becomes the action bar, and the up arrow calls onBackPressed rather than
        // relying on a parent activity declaration.
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * SetToolbar
     */
    public void setupToolbar(Toolbar toolbar, String toolbarTitle) {
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title goes through basicValidations, so initMain must have run before this
            // method is called.
            this.getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(toolbarTitle));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Handling Status Bar bg
     */
    public void changeStatusBarBg(Boolean enabled) {
        // A false argument leaves the window untouched; true replaces a translucent status bar
        // with an opaque one coloured blueGrey_800.
        if (enabled) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blueGrey_800));
        }
    }

    /**
     * Refreshing Activity by swipe layout
     */
    public void refreshActivity(SwipeRefreshLayout swipeToRefresh) {
        // Refresh items
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh relaunches this activity with its own intent. setFlags replaces any
                // flags that intent already carried with NEW_TASK and CLEAR_TOP.
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                swipeToRefresh.setRefreshing(false);
                // Passing zero for both animations suppresses the transition, so the relaunch
                // looks like an in-place reload.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * @return A Map of request headers
     */
    public Map<String, String> getRequestHeader() {
        Map<String, String> params = new HashMap<>();
        params.put("source", "api");
        params.put("from", "hs_app");
        params.put("Referer", "com.garvivik.homeseekerpropsearch");
        // Authorization is added only for a logged-in user, so anonymous requests carry just the
        // three fixed headers.
        if (loginUser != null) {
            params.put("authorization", loginUser.getToken());
        }
        // Only the header names are logged, not their values, so the token stays out of the log.
        Timber.d("HEADER_PARAM: " + params.keySet());
        return params;
    }


    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> params = new HashMap<>();
        params.put("source", "api");
        params.put("from", "hs_app");
        params.put("Referer", "com.garvivik.homeseekerpropsearch");
        // Unlike getRequestHeader, this expects loginUser to be set, because it calls getToken on
        // it without a null check.
        params.put("authorization", loginUser.getToken());
        Timber.d("HEADER_PARAM: " + params.keySet());
        return params;
    }


    /**
     * SHOWING USER DETAILS DIALOG
     */
    public void showSuccessDialog(JSONObject dataJson, boolean isSiteVisit, String siteVisitPhoneNumber) {
        String POSTER_NAME = null;
        String POSTER_EMAIL = null;
        String POSTER_MOBILE = null;
        String SITE_VISIT_ON = null;
        // siteVisitOn is read first when isSiteVisit is true. If any key is missing, the
        // JSONException skips the remaining reads, those fields stay null, and the checks below
        // hide their rows.
        try {
            if (isSiteVisit) {
                SITE_VISIT_ON = dataJson.get("siteVisitOn").toString().trim();
            }
            POSTER_NAME = dataJson.get("posterName").toString().trim();
            POSTER_EMAIL = dataJson.get("posterEmail").toString().trim();
            POSTER_MOBILE = dataJson.get("posterMobile").toString().trim();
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
            final ImageView actionIcon = dialog.findViewById(R.id.action_icon);
            final TextView thanksLabelTV = dialog.findViewById(R.id.thanks_label);
            final TextView successLabelTV = dialog.findViewById(R.id.success_label);
            final TextView dNameTV = dialog.findViewById(R.id.dialog_name);
            final TextView dEmailTV = dialog.findViewById(R.id.dialog_email);
            final TextView dMobileTV = dialog.findViewById(R.id.dialog_mobile);
            final TextView dialogButtonOKTV = dialog.findViewById(R.id.dialog_button_ok);

            LinearLayout dateTimeWrapper = dialog.findViewById(R.id.date_time_wrapper);
            final TextView dateTV = dialog.findViewById(R.id.day_date);
            final TextView dayMonthYearTV = dialog.findViewById(R.id.day_month_year);
            final TextView dayTimeTV = dialog.findViewById(R.id.day_time);

            if (isSiteVisit) {
                actionIcon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));
                dateTimeWrapper.setVisibility(View.VISIBLE);
                thanksLabelTV.setText("Thank you for your site visit");
                // siteVisitOn is split in three stages: on '-' into date and time, then the date
                // on ',' into day-month and year, then day-month on a space. A value shaped "DD
                // Mon,YYYY-HH:MM" gives dateTV "DD", dayMonthYearTV "Mon YYYY" and dayTimeTV
                // "HH:MM".
                String[] dateTimeArray = SITE_VISIT_ON.split("-");
                String dateText = dateTimeArray[0];
                String timeText = dateTimeArray[1];
                dayTimeTV.setText(timeText);
                String[] splitVisitDate = dateText.split(",");
                String day_month = splitVisitDate[0];
                String visit_year = splitVisitDate[1];
                String[] dateSplit = day_month.split(" ");
                String date = dateSplit[0];
                String month = dateSplit[1];
                dateTV.setText(date);
                dayMonthYearTV.setText(month + " " + visit_year);
            } else {
                actionIcon.setImageDrawable(getDrawable(R.drawable.nav_contact));
                thanksLabelTV.setText("Already Contacted");
            }
            // The phone number given by the caller is placed into HTML text, and the br tags
            // become line breaks.
            successLabelTV.setText(Html.fromHtml("Your enquiry has been sent successfully. <br/>" +
                    "You can also make the first move by calling the " + siteVisitPhoneNumber + "." +
                    "<br/>Below are the contact details."));
            if (!TextUtils.isEmpty(POSTER_NAME) && POSTER_NAME != null) {
                dNameTV.setVisibility(View.VISIBLE);
                dNameTV.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(POSTER_NAME)));
            } else {
                dNameTV.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(POSTER_EMAIL) && POSTER_EMAIL != null) {
                // An email is shown only if it contains '@'; any other non-empty value is hidden
                // the same way as an empty one.
                if (POSTER_EMAIL.contains("@")) {
                    dEmailTV.setVisibility(View.VISIBLE);
                    dEmailTV.setText(Html.fromHtml(POSTER_EMAIL));
                } else {
                    dEmailTV.setVisibility(View.GONE);
                }
            } else {
                dEmailTV.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(POSTER_MOBILE) && POSTER_MOBILE != null) {
                dMobileTV.setVisibility(View.VISIBLE);
                // A bare number such as a ten-digit mobile is shown as "+91- " followed by that
                // number. A value already containing "+91" is shown as is.
                if (!POSTER_MOBILE.contains("+91")) {
                    dMobileTV.setText(Html.fromHtml("+91- " + POSTER_MOBILE));
                } else {
                    dMobileTV.setText(Html.fromHtml(POSTER_MOBILE));
                }
            } else {
                dMobileTV.setVisibility(View.GONE);
            }
            dMobileTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The dialer receives the raw posterMobile from the JSON, not the prefixed
                        // text shown in the view.
                        String mobileNumber = dataJson.get("posterMobile").toString().trim();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + mobileNumber));
                        startActivity(callIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialogButtonOKTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Handling volley error response
     */
    public void showVolleyErrorResponse(VolleyError error) {
        // The progress dialog is hidden for every error. A Volley error that matches none of the
        // types below shows no message.
        hideProgressDialog();
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
        // the NetworkError branch to get the timeout message.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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
     * Despite the name, the message appears as a short toast, not a dialog.
     */
    @Override
    public void showErrorDialog(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialogMessage(String message) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_message_dialog);
            final TextView dMessage = dialog.findViewById(R.id.error_message);
            final TextView dialogButtonCloseTV = dialog.findViewById(R.id.close_dialog);
            dMessage.setText(message);
            dialogButtonCloseTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing this message also finishes the activity, so use it only for messages
                    // after which the screen cannot continue.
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
            final TextView dMessage = dialog.findViewById(R.id.error_message);
            final TextView dialogButtonCloseTV = dialog.findViewById(R.id.close_dialog);
            dMessage.setText(message);
            dialogButtonCloseTV.setText("Login");
            dialogButtonCloseTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored user table is cleared before LoginActivity opens, so the old
                    // session is not reused, and this activity then finishes.
                    dialog.dismiss();
                    dbUser.flushUserTable();
                    Intent goToLoginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(goToLoginIntent);
                    finish();
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only checks that the active network is connected, not that it reaches the internet.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // show() creates the dialog and its window. Dismissing it immediately lets the window
        // background and custom layout be set while it is hidden, ready for showProgressDialog.
        pDialog = ProgressDialog.show(mContext, null, null, false,
                false);
        pDialog.dismiss();
        if (pDialog.getWindow() != null) {
            pDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Nothing is shown while the activity is finishing. Otherwise the dialog is created if
        // absent and shown only if not already visible, so repeated calls do not stack.
        if (!isFinishing()) {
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
        // Safe to call repeatedly or before any dialog exists; only a visible dialog is dismissed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed.
        hideProgressDialog();
        super.onDestroy();
    }

}
