/*
 * Contract for screens that handle network responses: they show or hide a progress dialog, show
 * error or login dialogs with a message, report connectivity and expose the dialog.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.app.ProgressDialog;

public interface ResponseHandlerInterface {

    void showProgressDialog();

    void hideProgressDialog();

    void showErrorDialog(String message);

    void showLoginDialog(String message);

    boolean isNetworkConnected();

    ProgressDialog getProgressDialog();
}
