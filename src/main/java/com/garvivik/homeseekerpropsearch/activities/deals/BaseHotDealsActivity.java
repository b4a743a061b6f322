/*
 * Base activity that gives the hot-deals screens shared setup, networking helpers and dialogs. A
 * subclass must call initMain with a context before using anything else. It fills the session, the
 * user, the database helpers, the city lists, the validators and a prepared progress dialog, and
 * later methods read those fields: setupToolbar uses basicValidations, showLoginDialog uses
 * dbUser, and the dialog and toast helpers need mContext. Request headers carry the logged-in
 * user's token, and Volley failures become short toast messages. The progress dialog is shown and
 * hidden around requests and is dismissed on destroy, and contact or site-visit results appear in
 * a success dialog built from a JSON object.
 */
package com.garvivik.homeseekerpropsearch.activities.deals;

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
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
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

/**
 * Implements the dialog, network and progress methods of ResponseHandlerInterface, so request
 * handlers can report through any subclass.
 */
public class BaseHotDealsActivity extends AppCompatActivity implements ResponseHandlerInterface {

    // Declaring Variables
    Context mContext;
    /**
     * The logged-in user from the session. When it is null, getRequestHeader leaves out the
     * authorization header.
     */
    public AppUser loginUser;
    public DBUser dbUser;
    public DBSubUser dbSubUser;
    public DBCityMeta dbCityMeta;
    public SessionManager sessionManager;
    public DBViewed dbViewed;
    public DBSaveSearch dbSaveSearch;
    public DBShortlist dbShortlist;
    public DBSeekerStats dbSeekerStats;
    public DBcities dBcities;
    /**
     * Stays null until initMain loads it.
     */
    public List<SubUserModel> subUserList = null;
    /**
     * Empty until initMain replaces it with all cities from the database.
     */
    public List<CityModel> cityModelList = new ArrayList<>();
    public List<CityMetaModel> cityMetaModelList = new ArrayList<>();
    /**
     * The city whose key the session holds, looked up in initMain.
     */
    public CityModel cityModel;
    public BasicValidations basicValidations;
    public AppSignatureHelper appSignatureHelper;
    /**
     * Built in initMain. showProgressDialog rebuilds it if it is still null.
     */
    public ProgressDialog pDialog = null;
    /**
     * The Indian rupee symbol from the platform currency data, set in initMain.
     */
    public String rupeeSymbol;
    Toolbar toolbar;
    public ImageConfig imageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before the other helpers, since it stores the context that dialogs and toasts use.
     * The order inside matters too: sessionManager has to exist before the user and the city
     * session are read, and mContext must be set before getProgressDialog builds the dialog. Each
     * call creates fresh database helpers and reloads the lists, replacing any earlier values.
     */
    public void initMain( Context context ) {
        mContext = context;
        sessionManager = AppSession.getmInstance(mContext);
        loginUser = sessionManager.getLoggedInUserById();
        dbUser = new DBUser(mContext);
        dbSubUser = new DBSubUser(mContext);
        subUserList = dbSubUser.getAllSubUser();
        dbSeekerStats = new DBSeekerStats(mContext);
        dbViewed = new DBViewed(mContext);
        dbShortlist = new DBShortlist(mContext);
        dbSaveSearch = new DBSaveSearch(mContext);
        dBcities = new DBcities(mContext);
        cityModelList = dBcities.getAllCities();
        cityModel = dBcities.getCity( sessionManager.getCitySession() );
        dbCityMeta = new DBCityMeta(mContext);
        cityMetaModelList = dbCityMeta.getAllCities();
        basicValidations = new BasicValidations(mContext);
        pDialog = getProgressDialog();
        appSignatureHelper = new AppSignatureHelper(mContext);
        imageConfig = new ImageConfig(mContext);
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
    }

    //Toolbar elements
    public void setToolbar(Toolbar toolbar_dash) {
        // Makes the toolbar the action bar and routes its up arrow to onBackPressed, keeping
        // whatever title the toolbar already has.
        setSupportActionBar(toolbar_dash);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar_dash.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Works like setToolbar but also sets the title with its first letter capitalized, which needs
     * basicValidations from initMain.
     */
    public void setupToolbar(Toolbar toolbar_dash, String title) {
        setSupportActionBar(toolbar_dash);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(title));
        }

        toolbar_dash.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * setStatusBarColor only takes effect once the translucent flag is cleared and the system-bar
     * background flag is set. With false nothing changes, and feature must not be null because it
     * is unboxed for the comparison.
     */
    public void changeStatusBarBg(Boolean feature) {
        if (feature == true) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blueGrey_800));
        }
    }

    /**
     * Pulling to refresh relaunches this activity with its own intent instead of reloading data in
     * place.
     */
    public void refreshActivity(SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setFlags replaces any flags already on the intent. With CLEAR_TOP and no
                // single-top flag, a running instance of this activity is finished and started
                // again.
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Stops the spinner right after the relaunch is requested; nothing here waits for
                // data.
                swipeToRefresh.setRefreshing(false);
                // Passing 0 for both animations makes the relaunch appear without a transition.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Builds the headers sent with API calls. The authorization entry holds the user's token and
     * is left out when no user is logged in, so anonymous calls still carry the other three
     * headers.
     */
    public Map<String, String> getRequestHeader() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", "api");
        params.put("from", "hs_app");
        params.put("Referer", "com.garvivik.homeseekerpropsearch");
        if (loginUser != null) {
            params.put("authorization", loginUser.getToken());
        }
        // log only the header names so the auth token stays out of the logs
        Timber.d("HEADER_PARAM: " + params.keySet());
        return params;
    }

    /**
     * Builds the same headers, but the token is added unconditionally, so loginUser must be
     * non-null here or a NullPointerException is thrown.
     */
    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", "api");
        params.put("from", "hs_app");
        params.put("Referer", "com.garvivik.homeseekerpropsearch");
        params.put("authorization", loginUser.getToken());
        Timber.d("HEADER_PARAM: " + params.keySet());
        return params;
    }

    /**
     * Shows a non-cancelable dialog with the poster's contact details after a contact or
     * site-visit request. mobile is the number quoted in the message text.
     */
    public void showSuccessDialog(JSONObject dataJson, boolean isVisit, String mobile) {
        String posterName = null, posterMobile = null, posterEmail = null, siteVisitOn = null;
        // The keys are read in order, so a missing key stops the block there and leaves that field
        // and every later one null. For example, without posterEmail, posterMobile also stays null
        // and both rows end up hidden.
        try {
            posterName = dataJson.get("posterName").toString().trim();
            posterEmail = dataJson.get("posterEmail").toString().trim();
            posterMobile = dataJson.get("posterMobile").toString().trim();
            if (isVisit) siteVisitOn = dataJson.get("siteVisitOn").toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No dialog is built unless initMain has supplied a context.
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

            // The visit and contact cases differ only in icon, heading and date row. In the
            // contact case the date row keeps whatever visibility the layout gives it.
            if (isVisit) {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_site_visit));
                date_time_wrapper.setVisibility(View.VISIBLE);
                thanks_label.setText("Thank you for your site visit");
                // siteVisitOn is expected as "<day> <month>, <year>-<time>". The text after "-"
                // becomes the time; the part before it is split on "," and " " into day, month and
                // year.
                // If the value is missing or lacks these parts, the date row is hidden.
                String[] dateAndTimeSplit = siteVisitOn != null ? siteVisitOn.split("-") : new String[0];
                String[] dateSplit = dateAndTimeSplit.length > 1 ? dateAndTimeSplit[0].split(",") : new String[0];
                String[] dayMonth = dateSplit.length > 1 ? dateSplit[0].split(" ") : new String[0];
                // Example: "d m, y-t" splits into "d m, y" and "t", then into "d m" and " y", then
                // into "d" and "m". The row shows "d" and "m  y", with the year keeping its
                // leading space. Only the text between the first and second "-" becomes the time.
                if (dayMonth.length > 1) {
                    String time = dateAndTimeSplit[1];
                    day_time.setText(time);

                    String dayPart = dayMonth[0];
                    String monthPart = dayMonth[1];

                    String dateAndYear = dateSplit[1];

                    day_date.setText(dayPart);
                    day_month_year.setText(monthPart + " " + dateAndYear);
                } else {
                    date_time_wrapper.setVisibility(View.GONE);
                }
            } else {
                action_icon.setImageDrawable(getDrawable(R.drawable.nav_contact));
                thanks_label.setText("Already Contacted");
            }

            // Html.fromHtml turns the br tags into line breaks, so the message shows as three
            // lines.
            String htmlString = "Your enquiry has been sent successfully. <br/>You can also make the first move by calling the " + mobile + ".<br/>Below are the contact details.";
            Spanned result = Html.fromHtml(htmlString);
            success_label.setText(result);

            // TextUtils.isEmpty already returns true for null, so the row is hidden for null, for
            // "" and, after the trim, for whitespace-only values.
            if (TextUtils.isEmpty(posterName) || posterName == null) {
                dialog_name.setVisibility(View.GONE);
            } else {
                dialog_name.setVisibility(View.VISIBLE);
                String sText = basicValidations.capitalizeFirstAlpha(posterName);
                dialog_name.setText(Html.fromHtml(sText));
            }

            if (TextUtils.isEmpty(posterEmail) || posterEmail == null) {
                dialog_email.setVisibility(View.GONE);
            } else {
                // A non-empty email without "@" is treated as absent and hidden.
                if (posterEmail.contains("@")) {
                    dialog_email.setVisibility(View.VISIBLE);
                    dialog_email.setText(Html.fromHtml(posterEmail));
                } else dialog_email.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(posterMobile) || posterMobile == null) {
                dialog_mobile.setVisibility(View.GONE);
            } else {
                dialog_mobile.setVisibility(View.VISIBLE);
                // Numbers that do not contain "+91" get that prefix, so "12345" shows as "+91-
                // 12345".
                if ( !posterMobile.contains("+91") ) dialog_mobile.setText(Html.fromHtml("+91- " + posterMobile));
                else dialog_mobile.setText(Html.fromHtml(posterMobile));
            }

            dialog_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The number is read again from the JSON at tap time, not from the shown
                        // text, so the "+91- " prefix never reaches the dialer. If the key is
                        // missing, the error is only logged and nothing opens.
                        String mobileNum = dataJson.get("posterMobile").toString().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobileNum));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // This button is the only way to close the dialog, since it is not cancelable.
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * The progress dialog is hidden for every error, but only the listed types produce a message;
     * any other VolleyError shows nothing.
     */
    public void showVolleyErrorResponse(VolleyError error) {
        hideProgressDialog();
        // NoConnectionError must be checked before NetworkError, its superclass in Volley, so it
        // gets the timeout message rather than the generic network one.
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

    @Override
    public void showErrorDialog(String errorMsg) {
        if (mContext != null) {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The close button dismisses the dialog and then finishes this activity without animation, so
     * the message ends the screen.
     */
    public void showDialogMessage(String message) {
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.layout_message_dialog);
            TextView error_message = dialog.findViewById(R.id.error_message);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);

            error_message.setText(message);

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
            TextView error_message = dialog.findViewById(R.id.error_message);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);

            error_message.setText(message);
            close_dialog.setText("Login");

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dbUser.flushUserTable();
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                }
            });

            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when the active network is connected. It does not test whether the internet
        // can actually be reached.
        return (netInfo != null && netInfo.isConnected());
    }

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

    @Override
    public void showProgressDialog() {
        // Showing a dialog while the activity is finishing would attach it to a window that is
        // going away, so the request is ignored then.
        if (!isFinishing()) {
            // Reuses the prepared dialog and only shows it when it is hidden, so repeated calls
            // never stack extra dialogs.
            if (pDialog == null) {
                pDialog = getProgressDialog();
                pDialog.show();
            } else if (!pDialog.isShowing()) pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the destroyed
        // activity's window.
        hideProgressDialog();
        super.onDestroy();
    }
}
