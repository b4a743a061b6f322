/*
 * Base class for the poster fragments: it sets up shared session, validation and database helpers,
 * binds views, and supplies common UI and network helpers. onCreate calls initMain, so every
 * helper, the cached logged-in user and the sub-user list exist before onCreateView inflates the
 * subclass's layout from getLayoutResourceID and ButterKnife binds its fields. Volley error
 * handling feeds showErrorDialog. One ProgressDialog, held in pDialog, is built once and then
 * shown or hidden by the progress methods. Requests use getLoginRequestHeader, which reads the
 * token of the user loaded in initMain.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBSubUser;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public abstract class BaseFragment extends Fragment implements ResponseHandlerInterface {

    SessionManager sessionManager;
    BasicValidations basicValidations;
    /**
     * Single progress dialog shared by showProgressDialog and hideProgressDialog; initMain builds
     * it, so it is normally non-null after onCreate.
     */
    ProgressDialog pDialog = null;
    public DBUser dbUser;
    DBSubUser dbSubUser;
    DBSeekerStats dbSeekerStats;
    DBShortlist dbShortlist;
    /**
     * Logged-in user, read from the session once in initMain; getLoginRequestHeader takes its
     * token from here.
     */
    AppUser loginUser;
    /**
     * Sub-user rows are loaded once at creation, so later changes to the table are not reflected
     * until the fragment is recreated.
     */
    List<SubUserModel> subUserList = null;

    /**
     * Layout inflated by onCreateView; each subclass returns its own layout id.
     */
    protected abstract int getLayoutResourceID();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, before onCreateView, so the helpers and cached data are ready by the
        // time subclasses bind and populate their views.
        initMain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceID(), container, false);
        // Binds the subclass's annotated view fields to the newly inflated view; inflation uses
        // attachToRoot false because the fragment manager attaches the view itself.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Builds every helper from the current context, so the fragment must already be attached,
     * since getContext and getActivity supply the context for the helpers and the progress dialog.
     */
    public void initMain() {

        sessionManager = new SessionManager(getContext());
        basicValidations = new BasicValidations(getContext());
        dbUser = new DBUser(getContext());
        dbSubUser = new DBSubUser(getContext());

        // getProgressDialog already stores the dialog in pDialog, so this assignment only repeats
        // that.
        pDialog = getProgressDialog();
        loginUser = sessionManager.getLoggedInUserById();
        dbSeekerStats = new DBSeekerStats(getContext());
        dbShortlist = new DBShortlist(getContext());

        subUserList = dbSubUser.getAllSubUser();
    }

    /**
     * Styles the bottom navigation bar with the accent color for active items, forced tint,
     * translucent navigation, always-visible titles and the first tab selected; the overloads
     * below add a background color resource and a chosen starting tab.
     */
    public void configAHNavPanel(AHBottomNavigation aHNavigation) {
        // hide the elevation
        aHNavigation.setUseElevation(false);

        // set the active item color
        aHNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));

        aHNavigation.setInactiveColor(Color.parseColor("#747474"));

        // set the Enable tint
        aHNavigation.setForceTint(true);

        // Set to force Translucent Navigation
        aHNavigation.setTranslucentNavigationEnabled(true);

        aHNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // set default selected tab
        aHNavigation.setCurrentItem(0);

        // set red/orange red color
        aHNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

    }

    /**
     * bgcolor is a color resource id, resolved through getResources rather than used as a raw
     * color value.
     */
    public void configAHNavPanel(AHBottomNavigation aHNavigation, int bgcolor) {
        // hide the elevation
        aHNavigation.setUseElevation(false);

        // set the background color
        aHNavigation.setDefaultBackgroundColor(getResources().getColor(bgcolor));

        // set the active item color
        aHNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));

        aHNavigation.setInactiveColor(Color.parseColor("#747474"));

        // set the Enable tint
        aHNavigation.setForceTint(true);

        // Set to force Translucent Navigation
        aHNavigation.setTranslucentNavigationEnabled(true);

        aHNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // set default selected tab
        aHNavigation.setCurrentItem(0);

        // set red/orange red color
        aHNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

    }

    /**
     * currentSelectedTab is the zero-based index passed to setCurrentItem, so passing 0 gives the
     * same result as the shorter overloads.
     */
    public void configAHNavPanel(AHBottomNavigation aHNavigation, int bgcolor, int currentSelectedTab) {
        // hide the elevation
        aHNavigation.setUseElevation(false);

        // set the background color
        aHNavigation.setDefaultBackgroundColor(getResources().getColor(bgcolor));

        // set the active item color
        aHNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));

        aHNavigation.setInactiveColor(Color.parseColor("#747474"));

        // set the Enable tint
        aHNavigation.setForceTint(true);

        // Set to force Translucent Navigation
        aHNavigation.setTranslucentNavigationEnabled(true);

        aHNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // set default selected tab
        aHNavigation.setCurrentItem(currentSelectedTab);

        // set red/orange red color
        aHNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

    }



    /**
     * Returns a new map on each call; the authorization entry is the logged-in user's token, so
     * loginUser must have been loaded by initMain first.
     */
    public Map<String, String> getLoginRequestHeader() {
        Map<String, String> HEADER_PARAM = new HashMap<>();

        // Inserting Parameters
        HEADER_PARAM.put("source", "api");
        HEADER_PARAM.put("from", "hs_app");
        HEADER_PARAM.put("Referer", "com.garvivik.homeseekerpropsearch");
        HEADER_PARAM.put("authorization", loginUser.getToken());

        Timber.d("HEADER_PARAM: " + HEADER_PARAM);
        return HEADER_PARAM;
    }

    /**
     * Maps a Volley failure to a localized message; returns without showing anything when the
     * fragment is detached, since the strings are read through the activity.
     */
    public void showVolleyErrorResponse(VolleyError error) {
        if (getActivity() == null) {
            return;
        }
        // TimeoutError and NoConnectionError are checked first; in Volley, NoConnectionError is a
        // subclass of NetworkError, so this order gives it the timeout message instead of the
        // generic network one.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_network_timeout));
        } else if (error instanceof AuthFailureError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_auth_failure));
        } else if (error instanceof ServerError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_server_error));
        } else if (error instanceof NetworkError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_network_error));
        } else if (error instanceof ParseError) {
            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_parse_error));
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, so back presses and outside taps do not
     * close it and only the close button dismisses it; nothing is shown when the fragment has no
     * context.
     */
    @Override
    public  void showErrorDialog(String errorMsg){

        if (getContext() != null){
            final Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            // The transparent window background leaves only the custom layout's own background
            // visible; the window is widened to full width just before showing.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);

            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);

            error_message.setText(errorMsg);

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

    }

    /**
     * Reuses the error dialog layout with the close button relabelled to Login; pressing it signs
     * the user out instead of just closing the dialog.
     */
    @Override
    public  void showLoginDialog(String errorMsg){

        if (getContext() != null){
            final Dialog dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);

            TextView error_message = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_dialog = (TextView) dialog.findViewById(R.id.close_dialog);

            error_message.setText(errorMsg);
            close_dialog.setText("Login");

            close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Clears the stored user table before opening LoginActivity, and finishing the
                    // host activity removes it from the back stack so the user cannot return to
                    // it.
                    dbUser.flushUserTable();

                    Intent i = new Intent(getContext(), LoginActivity.class);
                    getActivity().startActivity(i);
                    getActivity().finish();

                }
            });

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

    }

    @Override
    public boolean isNetworkConnected() {
        // Requires the fragment to be attached, since the activity supplies the system service.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when the active network is connected. It does not check that the network actually
        // reaches the server.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public ProgressDialog getProgressDialog() {
        // ProgressDialog.show is the static factory that creates the dialog as non-cancelable;
        // dismissing it at once leaves a built but hidden instance, whose content is then replaced
        // with the custom progress layout and shown later by showProgressDialog.
        pDialog = ProgressDialog.show(getActivity(), null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);

        return pDialog;
    }

    @Override
    public void showProgressDialog() {
        // Builds the dialog if it was never created, and otherwise shows the existing one only
        // when it is hidden, so repeated calls do not stack dialogs.
        if (pDialog == null) {
            pDialog = getProgressDialog();
            pDialog.show();
        } else if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when the dialog is missing or already hidden, so callers can hide it after
        // every response without tracking its state.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
