/*
 * Shows a form for mailing a project update or activation request to the server and sends it. The
 * subject and project key and name come from intent extras, either given directly or read from a
 * JSON string, and go into filterMap. The message comes from the EditText as the user types. Every
 * text change re-checks that all four map values are non-null, and the submit button is enabled
 * only then. A click POSTs the four values with Volley and shows a success or error dialog based
 * on the reply.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UpdateRequestMailPosterActivity extends BasePosterActivity {

    /**
     * The activity itself, passed wherever a Context is needed: base-class setup, screen tracking
     * and the shared request queue.
     */
    private final Context mContext = this;

    // initialize layout
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;

    @BindView(R.id.subject_label)
    TextView subject_label;

    @BindView(R.id.mail_message)
    EditText mail_message;
    @BindView(R.id.message_error)
    TextView message_error;
    @BindView(R.id.submit_message)
    Button submit_message;

    /**
     * Title handed to setupToolbar in onCreate.
     */
    private String TITLE = "Mail to portal.example";
    /**
     * Stays empty unless a JSON_RESPONSE extra is present, and while empty parseIntentData is
     * skipped.
     */
    String jsonResponse = "";
    String actionType = "";
    String subjectLine = "";
    String projectName = "";
    String projectKey = "";

    // mail fields collected from the intent and the form
    HashMap<String,String> filterMap = new HashMap<>();

    // constants
    final static String SUBJECT_HASH_KEY = "subject";
    /**
     * The same keys are used to store values in filterMap and to read them back in
     * enableSubmitButton and getParams, so all three stay consistent only through these constants.
     */
    final static String MESSAGE_HASH_KEY = "message";
    final static String PROJECT_HASH_KEY = "project_key";
    final static String PROJECT_NAME_HASH_KEY = "project_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the bound views up
        // inside it.
        setContentView(R.layout.activity_update_request_mail);

        // Binding must come before setupToolbar, loadMain and getIntentExtra, because all of them
        // use the bound view fields.
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);

        setupToolbar(toolbar,TITLE);
        // Runs before getIntentExtra, so the null message entry is in place and the message is the
        // one value missing until the user types.
        loadMain();
        getIntentExtra();

        // The submit button's state and click listener are set only from this text listener, so
        // they change only when the message text changes.
        setRequestMessage();
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        // Reports the screen once per onCreate, using a string resource key and the inherited
        // sessionManager.
        new ScreenTracking(mContext.getResources().getString(R.string.UpdateRequestMailPosterActivityKey),
                sessionManager).doTrack();
    }

    private void loadMain() {
        action_panel.setVisibility(View.GONE);
        app_bar_layout.setElevation(4f);
        // Storing null makes the non-null check in enableSubmitButton fail for the message until
        // text is entered.
        filterMap.put(MESSAGE_HASH_KEY,null);
    }

    /**
     * Each extra is optional. The JSON string is handled last, so a project key, project name or
     * subject parsed from it overwrites values taken from PROJECT_KEY, PROJECT_TITLE or
     * SUBJECT_LINE.
     */
    private void getIntentExtra() {
        Bundle intentExtra = getIntent().getExtras();

        if(getIntent().hasExtra("JSON_RESPONSE")) {
            jsonResponse = intentExtra.getString("JSON_RESPONSE");
        }
        if(getIntent().hasExtra("ACTION_TYPE")) {
            // String.valueOf is used because ACTION_TYPE may not be a String extra, so any type
            // becomes text for the case-insensitive compare later.
            actionType = String.valueOf(intentExtra.get("ACTION_TYPE"));
        }
        if(getIntent().hasExtra("SUBJECT_LINE")) {
            subjectLine = intentExtra.getString("SUBJECT_LINE");
            if(!TextUtils.isEmpty(subjectLine)) {
                // Html.fromHtml renders any markup in the subject as styled text after the first
                // letter is capitalised.
                subject_label.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(subjectLine)));
                filterMap.put(SUBJECT_HASH_KEY,subjectLine);
            }else {
                finish();
            }
        }
        if(getIntent().hasExtra("PROJECT_TITLE")) {
            projectName = intentExtra.getString("PROJECT_TITLE");
            filterMap.put(PROJECT_NAME_HASH_KEY,projectName);
        }
        if(getIntent().hasExtra("PROJECT_KEY")) {
            projectKey= intentExtra.getString("PROJECT_KEY");
            filterMap.put(PROJECT_HASH_KEY,projectKey);
        }
        if(!jsonResponse.isEmpty()){
            parseIntentData(jsonResponse,actionType);
        }
    }

    /**
     * Reads projectKey and projectName, trimmed, from the JSON and builds the subject from
     * actionType. For example, "REQUEST_UPDATE" with name Green Park gives "Request to update
     * project 'Green Park'". Any other type keeps the subject from SUBJECT_LINE. If that is empty
     * too, the activity finishes. A missing key or malformed JSON throws JSONException, which is
     * only printed, and values stored before the failure remain in filterMap.
     */
    private void parseIntentData(String response, String actionType) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String projectKey = jsonObject.get("projectKey").toString().trim();
            filterMap.put(PROJECT_HASH_KEY,projectKey);
            String projectName = jsonObject.get("projectName").toString().trim();
            filterMap.put(PROJECT_NAME_HASH_KEY,projectName);
            if(actionType.equalsIgnoreCase("request_update")) {
                subjectLine = "Request to update project '"+projectName+"'";
            }
            if(actionType.equalsIgnoreCase("request_activate")) {
                subjectLine = "Request to activate project '"+projectName+"'";
            }
            if(!TextUtils.isEmpty(subjectLine)) {
                // Unlike the SUBJECT_LINE path, this subject is not passed through
                // capitalizeFirstAlpha.
                subject_label.setText(Html.fromHtml(subjectLine));
                filterMap.put(SUBJECT_HASH_KEY,subjectLine);
            }else {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* **
    * to add text change listener to enable/disable button
    * ** */

    private void setRequestMessage() {
        mail_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty, so it never enables submit.
                String message = String.valueOf(s).trim();
                basicValidations.isValidRequestMessage(message);

                if(!TextUtils.isEmpty(message)) {
                    filterMap.put(MESSAGE_HASH_KEY,message);
                    enableSubmitButton();
                } else {
                    // Putting null back means that clearing the text disables submit again on the
                    // following check.
                    filterMap.put(MESSAGE_HASH_KEY,null);
                    mail_message.clearFocus();
                    enableSubmitButton();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });
    }

    /**
     * Enables submit only when message, subject, project key and project name are all non-null.
     * For example, with project values from the intent, typing "hi" enables it, and deleting the
     * text shows message_error and disables it.
     */
    private void enableSubmitButton() {
        if(filterMap.get(MESSAGE_HASH_KEY)!=null && filterMap.get(SUBJECT_HASH_KEY)!=null && filterMap.get(PROJECT_HASH_KEY)!=null && filterMap.get(PROJECT_NAME_HASH_KEY)!=null) {
            message_error.setVisibility(View.GONE);
            submit_message.setEnabled(true);

            // The listener is given filterMap itself, and getParams reads from it when Volley
            // builds the body, so the values sent are those held at send time.
            submit_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmailHOAdmin(filterMap);
                }
            });
        }else {
            message_error.setVisibility(View.VISIBLE);
            submit_message.setEnabled(false);
        }
    }

    /**
     * Shows a progress dialog, then POSTs the mail. The listener compares response_code to "200"
     * as trimmed text. Otherwise it shows response_desc if present, or a generic message. A reply
     * that is not JSON, or has no response_code, throws JSONException and shows "Invalid
     * Response".
     */
    private void sendEmailHOAdmin(final HashMap<String, String> map) {
        showProgressDialog();

        String url = "https://www.portal.example/apis/v1/poster_dashboard/send_email_to_ho_admin";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("poster_email_to_ho_admin-"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if(jsonObject.get("response_code").toString().trim().equals("200")) {
                        showDialogMessage("e-mail sent successfully");
                    }
                    else if(jsonObject.has("response_desc"))
                        showErrorDialog(jsonObject.get("response_desc").toString().trim());
                    else
                        showErrorDialog("Server is not responding.Please try again");

                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are handled by the inherited showVolleyErrorResponse.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Maps the internal keys to the server's form fields: mail_subject, mail_message,
                // obj_name and obj_key.
                Map<String,String> params = new HashMap<>();
                params.put("mail_subject",map.get(SUBJECT_HASH_KEY));
                params.put("mail_message",map.get(MESSAGE_HASH_KEY));
                params.put("obj_name",map.get(PROJECT_NAME_HASH_KEY));
                params.put("obj_key",map.get(PROJECT_HASH_KEY));
                Timber.d("poster_email_to_ho_admin_param-"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Login headers come from the base class, so the request is sent as the signed-in
                // poster.
                return getLoginRequestHeader();
            }
        };

        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so every submit reaches the server.
        strReq.setShouldCache(false);
        // The request goes on the app-wide queue owned by AppController.
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen is reported again when the user returns to it, not
        // only on create.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.UpdateRequestMailPosterActivity),null);
    }

}
