/*
 * Shows the signed-in poster's payment records, lets each row ask the server to email an invoice,
 * and can prompt the user to rate the app. onCreate binds the views and posts the list request; on
 * a "200" response_code, each object in data.payments is appended to rvJObjectList and handed to a
 * new DashboardPaymentsAdapter. The adapter gets this activity as its SendInvoiceEmailInterface,
 * so invoice taps come back to sendInvoiceEmailClicked with an order id. The rating prompt is
 * scheduled on feedbackHandler only while the session's feedback flag is "0"; dismissing it sets
 * the flag to "1", and onDestroy drops any prompt still pending.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.FeedbackActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardPaymentsAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.core.SendInvoiceEmailInterface;
import com.garvivik.homeseekerpropsearch.tracking.GotoFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.RateUsFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements SendInvoiceEmailInterface so the payments adapter can route its invoice button to the
 * request built in sendInvoiceEmailClicked.
 */
public class DashMyPaymentsPosterActivity extends BasePosterActivity implements SendInvoiceEmailInterface {
    /**
     * Set to the activity itself and assigned nowhere else here, so the mContext != null guards
     * below pass whenever they run.
     */
    private Context mContext = this;
    private String TITLE = "Orders & Payments";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    DashboardPaymentsAdapter dashboardPaymentsAdapter;
    /**
     * The same list instance is passed to the adapter, so rows are read from it; getJsonResponse
     * only appends and nothing here clears it.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    /**
     * Stays null until openGooglePlayRatingDialog first runs; the 90-second runnable uses that
     * null to avoid opening a second prompt.
     */
    Dialog feedbackDialog;
    /**
     * Created when the activity is constructed, on the main thread, so the delayed prompt
     * runnables run on the UI thread and may touch views.
     */
    private final Handler feedbackHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_my_payments);
        // Must run before setupToolbar and getPaymentList, which read the bound toolbar and
        // shimmer_listing fields.
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        getPaymentList();
        mFirebaseScreenTracking();
        // The prompt is scheduled last, after the list request has been queued.
        showFeedbackDialog();
    }
    private void mFirebaseScreenTracking(){
        // Logs a screen view under the name stored in the DashMyPaymentsPosterActivityKey string
        // resource.
        new ScreenTracking(mContext.getResources().getString(R.string.DashMyPaymentsPosterActivityKey),sessionManager).doTrack();
    }


    /**
     * Loads the payment list. The shimmer stays visible until a response or an error arrives.
     * The body has no parameters, so the login headers alone identify the poster.
     */
    private void getPaymentList() {
        shimmer_listing.setVisibility(View.VISIBLE);
        final String URL = "https://www.property-portal.example/apis/v1/poster_payment/get_payment_list";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Hidden before parsing, so the placeholder goes away even when the body
                        // turns out not to be valid JSON.
                        shimmer_listing.setVisibility(View.GONE);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // The code is compared as trimmed text, so a numeric 200 and the
                            // string "200" both match.
                            if (jsonResponse.get("response_code").toString().trim().equals("200")) {
                                // A missing or non-object "data" throws JSONException, which lands
                                // in the catch below and shows "Invalid Response".
                                JSONObject jsonData = jsonResponse.getJSONObject("data");
                                getJsonResponse(jsonData);
                            } else {
                                // A non-200 reply shows the server's own response_desc when
                                // present and a generic message otherwise.
                                if (jsonResponse.has("response_desc")) {
                                    showErrorDialog(jsonResponse.get("response_desc").toString().trim());
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_listing.setVisibility(View.GONE);
                // Network failures and timeouts go to the base class's Volley error handling
                // instead of the parsing above.
                showVolleyErrorResponse(error);

            }


        }) {

            @Override
            protected Map<String, String> getParams() {
                // The request is sent with no form fields.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {

                // The poster is identified by the logged-in headers alone.
                return getLoginRequestHeader();
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off, every load reaches the server; the policy above gives each attempt a
        // 10000 ms timeout and Volley's default retry count and backoff.
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);

    }
    /**
     * Without a "payments" key nothing changes: no adapter is built and the empty-state view keeps
     * its current visibility. A non-empty array hides the empty state and fills the list; an empty
     * array shows the empty state instead. For example, a three-element array adds three rows.
     */
    private void getJsonResponse(JSONObject jsonData) {
        if (jsonData.has("payments")) {
            try {
                JSONArray jsonPaymentsArray = jsonData.getJSONArray("payments");
                if (jsonPaymentsArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < jsonPaymentsArray.length(); i++) {
                        JSONObject mJsonObject = (JSONObject) jsonPaymentsArray.get(i);
                        rvJObjectList.add(mJsonObject);
                    }

                    // A new adapter is built on each call; passing this registers the activity as
                    // the invoice-email callback.
                    dashboardPaymentsAdapter = new DashboardPaymentsAdapter(mContext, R.layout.recycler_item_payment_listing, rvJObjectList,this);
                    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setHasFixedSize(true);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardPaymentsAdapter);
                    dashboardPaymentsAdapter.notifyItemInserted(rvJObjectList.size() - 1);
                } else {
                    no_property_wrapper.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // A parse failure only logs, leaving any views already changed above as they are.
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_poster_dashboard, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the dashboard-home item opens a screen; this activity stays on the back stack
        // beneath it.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.tBar_dash_home) {
            Intent intent = new Intent(mContext, DashboardActivity.class);
            startActivity(intent);
        }
        // Every selection is reported as handled, including items other than dashboard-home.
        return true;
    }

    @Override
    public void sendInvoiceEmailClicked(final String orderID) {
        showProgressDialog();
        final String URL = "https://www.property-portal.example/apis/v1/poster_payment/send_invoice";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.get("response_code").toString().trim().equals("200")) {
                                // A "200" code only confirms the request; the text tells the user
                                // to check their registered email.
                                showDialogMessage("Invoice sent to your registered email");
                            } else {
                                if (jsonResponse.has("response_desc")) {
                                    showErrorDialog(jsonResponse.get("response_desc").toString().trim());
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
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
                Map<String, String> paramV = new HashMap<>();
                // The order id travels as a form field in the POST body.
                paramV.put("order_id", orderID);
                return paramV;
            }

            @Override
            public Map<String, String> getHeaders() {

                return  getLoginRequestHeader();
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The same 10-second timeout and no-cache settings as the list request.
        jsonObjReq.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(jsonObjReq);
    }
    @Override
    public void showDialogMessage(String errMsg) {
        if (mContext != null){
            final Dialog dialog = new Dialog(mContext);
            dialog.setCancelable(false);
            // The transparent window background lets the layout's own background and shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_message_dialog);
            TextView errorMessage = (TextView)dialog.findViewById(R.id.error_message);
            TextView closeDialog = (TextView)dialog.findViewById(R.id.close_dialog);
            //set the text value
            errorMessage.setText(errMsg);

            //set the click event
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //get the height and width of dialog
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width, height sized to the content.
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            //set the height and width of dialog
            dialog.getWindow().setLayout(width,height);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
        // A prompt still on screen when the activity resumes is dismissed and recorded as seen, so
        // it is not offered again.
        hideFeedbackDialog();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashMyPaymentsPosterActivity), null);
    }

    /**
     * A launch carrying the feedback-return extra gets the rating prompt after 8 seconds instead
     * of 90.
     */
    private void checkExtraForFeedbackDialog(){
        // The 8-second prompt is scheduled only when the extra equals "value_feedback_pyp_return",
        // compared without regard to case.
        if (getIntent().hasExtra("key_feedback_pyp_return") && getIntent().getStringExtra("key_feedback_pyp_return").equalsIgnoreCase("value_feedback_pyp_return")) {
            feedbackHandler.postDelayed(new Runnable() {
                public void run() {
                    // This runnable does not check feedbackDialog; once it opens the prompt, the
                    // 90-second runnable finds feedbackDialog set and does nothing.
                    if (!isFinishing()) {
                        Timber.d("listing_page_feedback: run");
                        openGooglePlayRatingDialog();
                    }
                }
            }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_8SEC);
        }
    }

    private void showFeedbackDialog() {
        // Both timers depend on the server flag being "1" and the session flag being "0". After
        // hideFeedbackDialog sets the session flag to "1", later creations schedule nothing.
        if (sessionManager != null && sessionManager.getFeedbackDialogServerFlag().equalsIgnoreCase("1") && sessionManager.getFeedbackDialogSession().equalsIgnoreCase("0")) {
            feedbackDialogHandler();
            checkExtraForFeedbackDialog();
        }
    }


    /**
     * Shows the rating prompt 90 seconds after creation, unless the activity is finishing by then
     * or the 8-second prompt has already been opened.
     */
    private void feedbackDialogHandler() {
        feedbackHandler.postDelayed(new Runnable() {
            public void run() {
                if(!isFinishing() && feedbackDialog == null) {
                    Timber.d("listing_page_feedback: run");
                    openGooglePlayRatingDialog();
                }
            }
        }, AppConstants.FEED_BACK_DIALOG_DELAY_TIME_90SEC);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending prompt runnable, so neither timer opens a dialog after the
        // activity has gone.
        feedbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds and shows the rating prompt, replacing any earlier dialog stored in feedbackDialog.
     * Each button first hides the prompt, which also marks it as seen.
     */
    public void openGooglePlayRatingDialog() {
        if (mContext != null) {
            feedbackDialog = new Dialog(mContext);
            // Not cancelable, so the close icon or one of the two buttons is the only way out.
            feedbackDialog.setCancelable(false);
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            feedbackDialog.setContentView(R.layout.layout_feedback_dialog);
            TextView gotoGooglePlay = (TextView) feedbackDialog.findViewById(R.id.goto_google_play);
            ImageView closeIcon = (ImageView) feedbackDialog.findViewById(R.id.close_icon);
            TextView gotoFeedback = (TextView) feedbackDialog.findViewById(R.id.goto_feedback);

            //set the click event
            gotoGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseRateUsFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    try {
                        // The market: URI opens the Play Store app; if no app handles it,
                        // ActivityNotFoundException falls back to the same listing over https.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvivik.homeseekerpropsearch")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvivik.homeseekerpropsearch")));
                    }


                }
            });
            gotoFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseGotoFeedbackButtonClickTracking();
                    hideFeedbackDialog();
                    // Opens the in-app feedback form after the prompt is dismissed.
                    openFeedBackForm();
                }
            });

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideFeedbackDialog();
                }
            });

            //get the height and width of dialog
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            //set the height and width of dialog
            feedbackDialog.getWindow().setLayout(width, height);
            feedbackDialog.show();
        } else {
            finish();
        }
    }

    public void openFeedBackForm() {
        // Starts FeedbackActivity on top of this screen without finishing it.
        if(mContext!=null) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Acts only while the prompt is on screen, so the seen flag is set only when a prompt was
     * actually dismissed.
     */
    private void hideFeedbackDialog() {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            sessionManager.setFeedbackDialogSession("1");
            Timber.d("listing_page_feedback_onPause dialog_showing");
            feedbackDialog.dismiss();
        }
    }

    private void mFirebaseGotoFeedbackButtonClickTracking() {
        // Logs the tap on the feedback button.
        new GotoFeedBackButtonClickTracking(sessionManager).doTrack();
    }

    private void mFirebaseRateUsFeedbackButtonClickTracking() {
        // Logs the tap on the rate-us button.
        new RateUsFeedBackButtonClickTracking(sessionManager).doTrack();
    }
}
