/*
 * Collects a feedback report about one listed object: it loads the report types from the server
 * into a spinner, checks the name, email and message fields as they are typed, and posts the
 * collected values back to the server. All input meets in filterMap, whose four keys start as null
 * in initConfig and are then overwritten by the spinner listener and the three text watchers. Each
 * of those writers then calls enableSubmitButton, which works out from the map alone whether the
 * submit button is active. checkExtra supplies the object type and key, which sendFeedBackReport
 * sends as they are. Both server calls handle their reply the same way, branching on its
 * response_code.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ReportDetailsError extends BaseObjectDetailsActivity {

    /**
     * Set to this activity in onCreate and used for resources, the request queue and the success
     * toast.
     */
    private Context mContext;
    private String TITLE = "Share Feedback";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinner_error_radio)
    Spinner spinner_error_radio;
    @BindView(R.id.user_name)
    EditText user_name;
    @BindView(R.id.user_email)
    EditText user_email;
    @BindView(R.id.user_name_error)
    TextView user_name_error;
    @BindView(R.id.user_email_error)
    TextView user_email_error;
    @BindView(R.id.report_message)
    EditText report_message;
    @BindView(R.id.report_message_error)
    TextView report_message_error;
    @BindView(R.id.msg_count)
    TextView msg_count;
    @BindView(R.id.submit_error_report)
    Button submit_error_report;
    @BindView(R.id.all_error)
    TextView all_error;

    /**
     * Keys into filterMap; the spinner key holds the chosen reportID from the server, not the
     * visible title.
     */
    static final String ERR_RADIO_HASH_KEY = "error_spinner";
    static final String USER_NAME_HASH_KEY = "user_name";
    static final String USER_EMAIL_HASH_KEY = "user_email";
    static final String ERR_MSG_HASH_KEY = "error_message";

    /**
     * A null value means the field is missing or invalid; the message key can also hold "" once
     * the message box has been emptied.
     */
    HashMap<String, String> filterMap;
    /**
     * Both stay null unless the starting intent carries both extras, and are then sent as null in
     * the report.
     */
    String objectType, objectKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before anything touches them, and filterMap must
        // exist before the request reply or any watcher writes into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details_error);
        mContext = this;
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        checkExtra();
        setupToolbar(toolbar, TITLE);
        getFeedbackType();
        setUserName();
        setUserEmail();
        setUpErrorMessage();
        mFirebaseScreenTracking();

    }

    /**
     * Runs once for each creation of the activity, while onResume reports the screen name again on
     * every resume.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking mTracking = new ScreenTracking(mContext.getResources().getString(R.string.ReportDetailsErrorKey), sessionManager);
        mTracking.doTrack();
    }

    /**
     * Reads the extras only when both are present; if only one is present, neither is read.
     */
    private void checkExtra() {
        if (getIntent().hasExtra("object_type") && getIntent().hasExtra("object_key")) {
            objectType = getIntent().getStringExtra("object_type");
            objectKey = getIntent().getStringExtra("object_key");
        }
    }

    /**
     * Every key starts as null, so the submit button stays disabled until the watchers store valid
     * values.
     */
    private void initConfig() {
        filterMap = new HashMap<>();
        filterMap.put(USER_NAME_HASH_KEY, null);
        filterMap.put(USER_EMAIL_HASH_KEY, null);
        filterMap.put(ERR_RADIO_HASH_KEY, null);
        filterMap.put(ERR_MSG_HASH_KEY, null);
    }

    /**
     * Fetches the report types with a GET request. Code 200 fills the spinner, code 453 shows a
     * login dialog with the server's text, and any other code shows the server's response_desc or
     * a fixed message. A reply that cannot be parsed shows an invalid-response dialog.
     */
    private void getFeedbackType() {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.propertyportal.example/apis/v1/feedback/get_feedback_type", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is hidden before any branching, so it closes whatever the
                // reply holds.
                hideProgressDialog();
                Timber.d("get feed back type: " + response);

                try {
                    JSONObject jResponseData = new JSONObject(response);
                    // The code is compared as a trimmed string, so a JSON number 200 and the
                    // string "200" both match.
                    String response_code = jResponseData.get("response_code").toString().trim();

                    if (response_code.equals("200")) {
                        JSONArray data = jResponseData.getJSONArray("data");

                        // set the data for the radio button for the items
                        inflateErrorRadios(data);

                    } else if (response_code.equals("453")) {
                        String response_desc = jResponseData.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                        Timber.d("response_code: " + response_code);
                    } else {
                        if (jResponseData.has("response_desc")) {
                            String response_desc = jResponseData.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
                            Timber.d("response_code: " + response_code);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + response_code);
                        }
                    }

                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from the base activity, so this request carries the same headers as
                // the other portal requests.
                return getRequestHeader();
            }
        };
        // Caching is off, so each opening of the screen fetches the list afresh instead of using a
        // stored reply.
        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Builds two index-aligned lists, IDs and titles, so that a spinner position maps straight to
     * a reportID. The adapter and listener are set again after each entry, so after the last pass
     * the spinner shows every parsed title. An entry that throws JSONException is logged and the
     * loop goes on to the next.
     */
    private void inflateErrorRadios(JSONArray data) {
        List<String> sp_filter_data = new ArrayList<>();
        List<String> sp_label_data = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = (JSONObject) data.get(i);
                sp_filter_data.add(obj.get("reportID").toString().trim());
                sp_label_data.add(obj.get("reportTitle").toString().trim());
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        this, android.R.layout.simple_spinner_item, sp_label_data);
                // Drop down layout style
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                spinner_error_radio.setAdapter(dataAdapter);
                spinner_error_radio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {

                        // The position indexes the ID list, so for a second entry with reportID
                        // "7" the map stores "7", not its title.
                        String filter_key = sp_filter_data.get(position);

                        filterMap.put(ERR_RADIO_HASH_KEY, filter_key);
                        enableSubmitButton();
                        Timber.d("onItemSelected: " + filterMap);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void setUserName() {
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes a box holding only spaces count as empty.
                String nBox = String.valueOf(s).trim();
                boolean userNameValid = basicValidations.isValidUserName(nBox);
                // Three outcomes: empty clears the value and hides the error, invalid clears the
                // value and shows the error, and valid stores the trimmed name. Each outcome then
                // recomputes the button state.
                if (!TextUtils.isEmpty(nBox)) {
                    if (userNameValid) {
                        user_name_error.setVisibility(View.INVISIBLE);
                        user_name_error.setText(" ");

                        filterMap.put(USER_NAME_HASH_KEY, nBox);
                        enableSubmitButton();
                    } else {
                        filterMap.put(USER_NAME_HASH_KEY, null);
                        user_name_error.setVisibility(View.VISIBLE);
                        user_name_error.setText("name should be min. 4 characters long");
                        enableSubmitButton();
                    }
                } else {
                    filterMap.put(USER_NAME_HASH_KEY, null);
                    user_name_error.setVisibility(View.INVISIBLE);
                    user_name_error.setText(" ");
                    // Focus is taken from the field once it is emptied.
                    user_name.clearFocus();
                    enableSubmitButton();
                }

                Timber.d("filterMap:" + filterMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    }

    private void setUserEmail() {
        user_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same three-way handling as the name box, using the email check.
                String cBox = String.valueOf(s).trim();
                boolean emailIdValid = basicValidations.isValidEmail(cBox);

                if (!TextUtils.isEmpty(cBox)) {
                    if (emailIdValid) {
                        user_email_error.setVisibility(View.INVISIBLE);
                        user_email_error.setText(" ");
                        filterMap.put(USER_EMAIL_HASH_KEY, cBox);
                        enableSubmitButton();
                    } else {
                        filterMap.put(USER_EMAIL_HASH_KEY, null);
                        user_email_error.setVisibility(View.VISIBLE);
                        user_email_error.setText("Enter a valid email address");
                        enableSubmitButton();
                    }
                } else {
                    // An emptied email clears the stored value without showing an error.
                    filterMap.put(USER_EMAIL_HASH_KEY, null);
                    user_email_error.setVisibility(View.INVISIBLE);
                    user_email.clearFocus();
                    user_email_error.setText(" ");
                    enableSubmitButton();
                }
                Timber.d("filterMap:" + filterMap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setUpErrorMessage() {
        report_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Like the other boxes, except that an emptied message is stored as "" rather than
                // null, so it is kept apart from an over-long message, which stores null.
                String eMessage = String.valueOf(s).trim();
                boolean eMessageValid = basicValidations.isValidErrorReport(eMessage);
                String eRadio = filterMap.get(ERR_RADIO_HASH_KEY);

                if (!TextUtils.isEmpty(eMessage)) {
                    if (eMessageValid) {
                        report_message_error.setVisibility(View.INVISIBLE);
                        report_message_error.setText(" ");
                        filterMap.put(ERR_MSG_HASH_KEY, eMessage);
                        enableSubmitButton();

                    } else {
                        filterMap.put(ERR_MSG_HASH_KEY, null);
                        report_message_error.setVisibility(View.VISIBLE);
                        report_message_error.setText("exceeded characters limit");
                        enableSubmitButton();
                    }
                } else {
                    // The "" is sent as an empty comment. For the 'other' type, enableSubmitButton
                    // rejects it just as it rejects null.
                    filterMap.put(ERR_MSG_HASH_KEY, "");
                    report_message_error.setVisibility(View.INVISIBLE);
                    report_message_error.setText(" ");
                    report_message.clearFocus();
                    enableSubmitButton();
                }
                Timber.d("filterMap:" + filterMap);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The subtraction runs before the string concatenation, so the label shows the
                // remaining allowance followed by " / 250". With 40 characters typed it shows the
                // limit minus 40.
                msg_count.setText(BasicValidations.ERROR_REPORT_LENGTH - report_message.length() + " / 250");
            }
        });
    }

    /**
     * Works out the button state from filterMap alone, so each call can fully replace the last
     * one. An enabled button gets the colored look and a click listener; a disabled one gets the
     * grey look, a null listener and a hint in all_error. For example, with 'other' selected, a
     * valid name and email, and "" as the message, the second branch fails and the hint asks for
     * name, email and message.
     */
    private void enableSubmitButton() {
        // with 'Other' selected in the error dropdown a message is required too
        if (!"other".equalsIgnoreCase(filterMap.get(ERR_RADIO_HASH_KEY))) {
            if (filterMap.get(USER_NAME_HASH_KEY) != null && filterMap.get(USER_EMAIL_HASH_KEY) != null) {
                all_error.setVisibility(View.INVISIBLE);
                submit_error_report.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                submit_error_report.setTextColor(getResources().getColor(R.color.colorWhite));
                submit_error_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this branch a report is sent only when a user is logged in; otherwise
                        // the login dialog is shown.
                        if(loginUser!=null) {
                            sendFeedBackReport();
                        } else {
                            showLoginDialog("Please login to share your feedback");
                        }

                    }
                });
            } else {
                all_error.setVisibility(View.VISIBLE);
                all_error.setText("Please enter your name and email");
                // Removing the listener makes taps on the greyed button do nothing.
                submit_error_report.setOnClickListener(null);
                submit_error_report.setBackground(getResources().getDrawable(R.drawable.main_button));
                submit_error_report.setTextColor(getResources().getColor(R.color.title_grey));

            }
        } else {
            if (filterMap.get(USER_NAME_HASH_KEY) != null && filterMap.get(USER_EMAIL_HASH_KEY) != null && filterMap.get(ERR_MSG_HASH_KEY) != null && filterMap.get(ERR_MSG_HASH_KEY) != "") {
                all_error.setVisibility(View.INVISIBLE);
                submit_error_report.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
                submit_error_report.setTextColor(getResources().getColor(R.color.colorWhite));
                submit_error_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For the 'other' type the click sends the report directly, without the
                        // loginUser check used in the first branch.
                        sendFeedBackReport();
                    }
                });
            } else {
                all_error.setVisibility(View.VISIBLE);
                all_error.setText("Please enter your name, email and message");
                submit_error_report.setOnClickListener(null);
                submit_error_report.setBackground(getResources().getDrawable(R.drawable.main_button));
                submit_error_report.setTextColor(getResources().getColor(R.color.title_grey));
            }
        }
    }


    /**
     * Posts the report as form parameters. On code 200 it shows the server's title and message as
     * a toast and closes the screen. Codes 453 and others, and unparsable replies, are handled as
     * in getFeedbackType.
     */
    private void sendFeedBackReport() {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/feedback/feedback_report", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Timber.d("get feed back type: " + response);

                try {
                    JSONObject jResponseData = new JSONObject(response);
                    String response_code = jResponseData.get("response_code").toString().trim();

                    if (response_code.equals("200")) {
                        JSONObject data = jResponseData.getJSONObject("data");
                        // For a title "Thanks" and a message "Received", the toast reads "Thanks .
                        // Received".
                        String response_Message = data.get("title").toString().trim()
                                + " . " + data.get("message").toString().trim();
                        if (mContext != null) {
                            Toast.makeText(mContext, response_Message, Toast.LENGTH_SHORT).show();
                        }

                        // The activity closes only on success; on any error the form stays open
                        // with its input intact.
                        finish();

                    } else if (response_code.equals("453")) {
                        String response_desc = jResponseData.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                        Timber.d("response_code: " + response_code);
                    } else {
                        if (jResponseData.has("response_desc")) {
                            String response_desc = jResponseData.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
                            Timber.d("response_code: " + response_code);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + response_code);
                        }
                    }

                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }

            }

        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
        }) {
            // Volley calls this when it builds the request body, so the values reflect filterMap
            // at send time, not when the button was enabled.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // The ID joins the session's client ID and the current time in milliseconds with
                // "_", so client ID X at 1000 ms gives "X_1000".
                String unique_request_id = sessionManager.getSessionGoogleClientID()
                        + "_" + (new Timestamp(System.currentTimeMillis()).getTime());
                param.put("report_id", filterMap.get(ERR_RADIO_HASH_KEY));
                param.put("object_type", objectType);
                param.put("object_key", objectKey);
                param.put("name", filterMap.get(USER_NAME_HASH_KEY));
                param.put("email", filterMap.get(USER_EMAIL_HASH_KEY));
                // The comment is never sent as null; a message that was over the limit or never
                // typed goes out as "".
                if (filterMap.get(ERR_MSG_HASH_KEY) == null) {
                    param.put("comment", "");
                } else {
                    param.put("comment", filterMap.get(ERR_MSG_HASH_KEY));
                }
                param.put("unique_request_id", unique_request_id);

                Timber.d("feedback_report_PARAM: " + param);

                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        request.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.ReportDetailsError), null);
    }
}
