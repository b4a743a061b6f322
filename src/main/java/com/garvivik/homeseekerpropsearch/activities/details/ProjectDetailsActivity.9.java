package com.garvivik.homeseekerpropsearch.activities.details;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ProjectTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface, ShortlistClickInterface,
        ShowMoreClickInterface, ProjUnitImageClickInterface, OfferClickInterface, AdvertiserContactInterface, AdvertiserDialogInterface {

    Dialog feedbackDialog;
    private Context mContext = this;
    String detailsResponse = null, objectKey = null, postedBy = "", isContacted = "";

    /**
     * Handles two tags. If the item already carries the flag "1", the poster's details are fetched
     * directly, but only for a logged-in user. Any other flag value opens the matching form for a
     * result.
     */
    @Override
    public void onActionItemClick(JSONObject objectData, String tag) {

        Timber.d("onActionItemClick: " + objectData.toString());

        if (tag != null) {

            if (tag.equals("requestSiteVisit")) {
                try {
                    // Only the exact string "1" after trimming counts as done. A missing key
                    // throws, is caught and does nothing.
                    String isSiteVisited = objectData.get("isSiteVisited").toString().trim();
                    if (isSiteVisited.equals("1")) {
                        if (loginUser != null) {
                            // true makes the success dialog show the site-visit variant.
                            getPosterDetails(objectData, "https://www.listing-portal.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (objectData != null) {
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            intent.putExtra("object_details", objectData.toString());
                            intent.putExtra("page_name", "listing");
                            // Request code 1200 is answered by result 1300 in onActivityResult.
                            startActivityForResult(intent, 1200);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (tag.equals("getContacted")) {
                try {
                    String isContacted = objectData.get("isContacted").toString().trim();
                    if (isContacted.equals("1")) {
                        if (loginUser != null) {
                            // false makes the success dialog show the contact variant.
                            getPosterDetails(objectData, "https://www.listing-portal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (objectData != null) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", objectData.toString());
                            intent.putExtra("page_name", "listing");
                            // Request code 1400 is answered by result 1500 in onActivityResult.
                            startActivityForResult(intent, 1400);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Timber.d("onActionItemClick: tag" + tag);
        }
    }

    /**
     * POSTs for the poster's details. Code "200" shows them; "453" asks the user to log in with
     * the server's message. Any other code shows response_desc if present, or a generic message.
     * An unparseable body or a missing key falls into the catch.
     */
    public void getPosterDetails(JSONObject objectData, String url, boolean isSiteVisited) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // userTypeName comes from the tapped item, not from the reply. If it is
                        // missing, the catch shows the invalid-response message even though the
                        // server answered 200.
                        String userTypeName = objectData.get("userTypeName").toString().trim();
                        showSuccessDialog(data, isSiteVisited, userTypeName);
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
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
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The type chooses the key: "property" in any letter case sends propertyKey; any
                // other type sends projectKey. If a key is missing, the exception is only printed
                // and that parameter stays null.
                String objectType = null;
                String projectOrPropertyKey = null;
                try {
                    objectType = objectData.get("type").toString().trim();
                    projectOrPropertyKey =
                            objectType.equalsIgnoreCase("property") ? objectData.get("propertyKey").toString().trim() : objectData.get(
                                    "projectKey").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                // loginUser is dereferenced here; the callers in this class check it before
                // sending.
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", projectOrPropertyKey);
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // Caching is turned off so every tap asks the server again instead of reusing a stored
        // reply.
        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }

    /**
     * Same flow as getPosterDetails, but it sends video_call=1 and shows the video-call dialog on
     * success.
     */
    public void getVideoPosterDetails(JSONObject objectData, String url, boolean isSiteVisited) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String userTypeName = objectData.get("userTypeName").toString().trim();
                        showVideoCallSuccessDialog(data, isSiteVisited, userTypeName);
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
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
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                String objectType = null;
                String projectOrPropertyKey = null;
                try {
                    objectType = objectData.get("type").toString().trim();
                    projectOrPropertyKey =
                            objectType.equalsIgnoreCase("property") ? objectData.get("propertyKey").toString().trim() : objectData.get(
                                    "projectKey").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", projectOrPropertyKey);
                params.put("video_call", "1");
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }

    /**
     * Same request as getPosterDetails plus whatsapp=1. On success it opens WhatsApp to
     * posterMobile if the app is installed. Otherwise it shows a toast and falls back to the
     * ordinary success dialog.
     */
    public void getWhatsappPosterDetails(JSONObject objectData, String url, boolean isSiteVisited) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getPosterDetails:_whatsapp %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String userMobile = data.get("posterMobile").toString().trim();
                        if (isWhatsAppInstalled(mContext)) {
                            openWhatsApp(userMobile, objectData, "project");
                        } else {
                            Toast.makeText(mContext, "WhatsApp is not installed !", Toast.LENGTH_SHORT).show();
                            String userTypeName = objectData.get("userTypeName").toString().trim();
                            showSuccessDialog(data, isSiteVisited, userTypeName);
                        }
                    } else if (response_code.equals("453")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    } else if (jsonObject.has("response_desc")) {
                        String response_desc = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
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

                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                String objectType = null;
                String projectOrPropertyKey = null;
                try {
                    objectType = objectData.get("type").toString().trim();
                    projectOrPropertyKey =
                            objectType.equalsIgnoreCase("property") ? objectData.get("propertyKey").toString().trim() : objectData.get(
                                    "projectKey").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<>();
                params.put("object", objectType);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", projectOrPropertyKey);
                params.put("whatsapp", "1");
                Timber.d("get_enquiry_poster_details_whatsapp: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }

    /**
     * The brochure is saved only when both storage permissions are granted. If either is
     * permanently denied, a dialog points the user to app settings. A plain denial does nothing.
     */
    private void requestStoragePermission(final String file_path) {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            saveBrochure(file_path);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    // Skips any rationale UI and re-asks immediately.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void saveBrochure(String url) {
        String url_name = url.replace("https://", "");
        String[] array = url_name.split("/");
        int last_index = array.length;

        String file_name = array[last_index - 1];
        Uri download_uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(download_uri);
        request.setDescription("Download");
        request.setTitle(file_name);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Either Wi-Fi or mobile data may carry the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Saves into the public Downloads folder under that name; the download manager handles
        // name collisions.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    private void showSettingsDialog() {
        if (mContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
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
                }
            });
            builder.show();
        }
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult has no branch for 101, so coming back from settings triggers nothing.
        // The user has to start the download again.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onOfferClick(JSONObject formDetails) {
        if (mContext != null) {
            showOfferDialog(mContext, formDetails);
        }
    }

    /**
     * A success result code is acted on only for its paired request: 1200 needs 1300, 1400 needs
     * 1500 and 1700 needs 1800. It also needs a logged-in user. The screen is then relaunched with
     * its own intent to reload state, and seeker stats are refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1200) {
            if (resultCode == 1300) {
                if (loginUser != null) {
                    startActivity(getIntent());
                    getSeekerStatsOnLogin();
                }
            }
        } else if (requestCode == 1400) {
            if (resultCode == 1500) {
                if (loginUser != null) {
                    startActivity(getIntent());
                    getSeekerStatsOnLogin();
                }
            }
        } else if (requestCode == 1700) {
            // This is the WhatsApp path after login: reopen WhatsApp using the returned mobile and
            // the "data" object inside the returned object_details JSON.
            if (resultCode == 1800) {
                if (loginUser != null) {
                    startActivity(getIntent());
                    if (data != null) {
                        try {
                            String userMobile = data.getStringExtra("userMobile");
                            String objectData = data.getStringExtra("object_details");
                            // If object_details is not JSON with a "data" object, the
                            // JSONException is swallowed and WhatsApp is not opened.
                            JSONObject jsonObject = new JSONObject(objectData);
                            JSONObject objectDetails = jsonObject.getJSONObject("data");
                            openWhatsApp(userMobile, objectDetails, "project");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the screen's cached detail fields to the gallery. They keep their initial null or
     * empty values unless assigned elsewhere in this class.
     */
    @Override
    public void onProjUnitImageClick(JSONObject imageData, String tag) {
        Timber.d("imageType %s: ", tag);
        if (mContext != null) {
            Intent intent = new Intent(mContext, GalleryActivity.class);
            intent.putExtra("object_details", detailsResponse);
            intent.putExtra("project_key", objectKey);
            intent.putExtra("posted_by", postedBy);
            intent.putExtra("is_contacted", isContacted);
            intent.putExtra("project_unit_gallery_image_type", tag);
            intent.putExtra("project_unit_gallery_image_json_data", imageData.toString());
            startActivity(intent);
        }
    }

    @Override
    public void onShowMoreItemClick(String tag, String url) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        setFirebaseAnalyticsTracker();
        // Returning to this screen with the rating dialog still up dismisses it, and that counts
        // as seen.
        hideFeedbackDialog();
    }

    @Override
    public void onShowAdvertiserDialogInterface(JSONObject object) {
        // Opens the advertiser screen only when projectID is present and passes sanatizeString;
        // otherwise the tap is ignored.
        try {
            if (object.has("projectID")) {
                String projectID = object.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(projectID)) {
                    Intent advertiser = new Intent(mContext, AdvertiserActivity.class);
                    advertiser.putExtra("project_id", projectID);
                    startActivity(advertiser);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.ProjectDetailsActivity), null);
    }

    private void mFirebaseEntityTracking(JSONObject response_data) {
        new ProjectTracking(response_data, sessionManager).doTrack();
    }

    /**
     * Offers the rating dialog only when the server flag is "1" and this session has not yet shown
     * it ("0").
     */
    private void showFeedbackDialog() {
        if (sessionManager != null) {
            if (sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1")
                    && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
                feedbackDialogHandler();
            }
        }
    }

    /**
     * Counts calls in a stored counter and schedules the rating dialog only on the call that reads
     * 3 (the fourth call). Later calls read 4, 5 and so on and skip it. The stored date is parsed
     * as epoch milliseconds, so the dialog is offered only while the current time has not passed
     * it. Non-numeric stored values throw NumberFormatException here.
     */
    private void feedbackDialogHandler() {
        long curr_time = Long.parseLong(sessionManager.getCurrentDate());
        int session_id = Integer.parseInt(sessionManager.getFeedbackDialogPropProjCount());
        // The counter is written back before the check, so the increment happens even when no
        // dialog is scheduled.
        sessionManager.setFeedbackDialogPropProjCount(String.valueOf(session_id + 1));

        if (session_id == 3) {
            if (System.currentTimeMillis() <= curr_time) {
                // The five-second delay can outlive the screen, so run() checks isFinishing()
                // before showing the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Timber.d("listing_page_feedback: run");
                            openGooglePlayRatingDialog();
                        }
                    }
                }, 5000);
            }
        }
    }

    /*Open Rating Dialog*/
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            // The dialog object is reused, but its content view and listeners are set again on
            // every call.
            if (feedbackDialog == null) {
                feedbackDialog = new Dialog(mContext);
            }
            // The dialog cannot be dismissed with back or an outside tap; only its three controls
            // close it, and each goes through hideFeedbackDialog.
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);

            TextView gotoGooglePlay = feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView close = feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = feedbackDialog.findViewById(R.id.goto_feedback);

            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    try {
                        // The market URI opens the Play Store app. If no app handles it, the web
                        // listing opens in a browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik" +
                                ".homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id" +
                                "=com.garvivik" +
                                ".homeseekerpropsearch")));
                    }
                }
            });

            gotoFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    openFeedBackForm();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFeedbackDialog();
                }
            });

            // The layout is set after setContentView so the width fills the screen and the height
            // wraps the content.
            feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            feedbackDialog.show();
        } else {
            finish();
        }
    }

    public void openFeedBackForm() {
        if (mContext != null) {
            Intent feedback = new Intent(mContext, FeedbackActivity.class);
            startActivity(feedback);
        }
    }

    /**
     * Marks the feedback session flag "1" only if the dialog was actually on screen.
     * showFeedbackDialog requires that flag to be "0", so a dialog once seen and dismissed is not
     * offered again.
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                sessionManager.setFeedbackDialogSession("1");
                Timber.d("listing_page_feedback_onPause %s", "dialog_showing");
                feedbackDialog.dismiss();
            }
        }
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }
}
