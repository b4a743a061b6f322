/*
 * Shows a feedback form that collects a requirement choice, an experience rating and an optional
 * comment, and posts them to the server. onCreate binds the views, fills the shared filterMap with
 * defaults and user and session values, then attaches listeners. Each listener writes its choice
 * into filterMap and calls enableSubmitButton, which works out the submit button's state again
 * from the stored comment length. Pressing submit runs saveFeedback, whose Volley request reads
 * filterMap as it builds its POST parameters. The server reply then closes the screen, opens a
 * login dialog or shows an error dialog.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.tracking.SubmitFeedBackButtonClickTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Uses loginUser, sessionManager, basicValidations, the progress, login and error dialogs and
 * getRequestHeader from BaseSeekerActivity, since none of them is declared here.
 */
public class FeedbackActivity extends BaseSeekerActivity {

    private static final String TAG = "FeedbackActivity";

    /**
     * Set when the activity is constructed and refers to this same activity; it serves as the
     * Context for resources, toasts, analytics and the request queue.
     */
    private Context mContext = FeedbackActivity.this;

    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.nav_back_img)
    ImageView nav_back_img;
    @BindView(R.id.luxury_header_wrapper)
    LinearLayout luxury_header_wrapper;
    @BindView(R.id.rg_requirement)
    RadioGroup rg_requirement;
    @BindView(R.id.radio_search_for_prop)
    RadioButton radio_search_for_prop;
    @BindView(R.id.radio_post_your_prop)
    RadioButton radio_post_your_prop;
    @BindView(R.id.flex_rg_experience)
    FlexRadioGroup flex_rg_experience;
    @BindView(R.id.excellent)
    RadioButton excellent;
    @BindView(R.id.good)
    RadioButton good;
    @BindView(R.id.fair)
    RadioButton fair;
    @BindView(R.id.not_good)
    RadioButton not_good;
    @BindView(R.id.worst)
    RadioButton worst;
    @BindView(R.id.request_message)
    EditText request_message;
    @BindView(R.id.exceed_limit_error)
    TextView exceed_limit_error;
    @BindView(R.id.message_count)
    TextView message_count;
    @BindView(R.id.feedback_submit)
    Button feedback_submit;

    /**
     * Filter Map
     */
    HashMap<String, String> filterMap;
    /**
     * Filter parameter key
     */
    static final String FEEDBACK_REQUIREMENT = "requirement";
    /**
     * These keys are also the POST parameter names used in getParams, so renaming one changes what
     * the server receives.
     */
    static final String FEEDBACK_EXPERIENCE = "experience";
    static final String FEEDBACK_COMMENTS = "comments";
    static final String SEEKER_MOBILE = "seeker_mobile";
    static final String USER_ID = "user_id";

    //    For Session Tracking
    static final String GOOGLE_CLIENT_ID = "google_client_id";
    /**
     * Firebase Analytics instance
     */
    FirebaseAnalytics mFirebaseAnalytics;

    private String TITLE = "Feedback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must come after setContentView and before every later step, since each of them
        // touches bound view fields.
        ButterKnife.bind(this);
        initMain(mContext);
        setStatusBarTransparent();
        initPage();
        // initConfig creates filterMap and reads the inherited loginUser and sessionManager, so it
        // runs after initMain and before the listeners that write into filterMap.
        initConfig();
        filterRequirement();
        filterExperience();
        setFeedbackComments();
        //Firebase Screen Tracking
        mFirebaseScreenTracking();
    }

    /**
     * Firebase Activity Screen Tracking
     */
    private void mFirebaseScreenTracking() {
        // Reports this screen under the FeedbackActivityKey string resource, handing the inherited
        // sessionManager to the tracker.
        ScreenTracking obj = new ScreenTracking(mContext.getResources().getString(R.string.FeedbackActivityKey), sessionManager);
        obj.doTrack();
    }

    private void setStatusBarTransparent() {

        // Sends the header's back arrow to onBackPressed, the same path the system back key takes.
        nav_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initPage() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        // Alpha 150 out of 255 leaves the header background about 59% opaque.
        luxury_header_wrapper.getBackground().setAlpha(150);
    }

    private void initConfig() {

        // These defaults stand until a listener fires: requirement looking_property, experience
        // excellent and an empty comment. The empty comment must be present because
        // enableSubmitButton calls trim on it.
        filterMap = new HashMap<String, String>();

        filterMap.put(FEEDBACK_REQUIREMENT, "looking_property");
        filterMap.put(FEEDBACK_EXPERIENCE, "excellent");
        filterMap.put(FEEDBACK_COMMENTS, "");

        if (mContext != null) {

            // Without a logged-in user, mobile and user id are stored as empty strings rather than
            // left out, so getParams finds an entry for each key.
            if (loginUser != null) {

                filterMap.put(SEEKER_MOBILE, loginUser.getMobile());
                filterMap.put(USER_ID, loginUser.getUserID());
            } else {
                filterMap.put(SEEKER_MOBILE, "");
                filterMap.put(USER_ID, "");
            }

            // The client id is stored only when the session status equals "on", ignoring case; any
            // other status or a null sessionManager stores an empty string.
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                filterMap.put(GOOGLE_CLIENT_ID, sessionManager.getSessionGoogleClientID());
            } else {
                filterMap.put(GOOGLE_CLIENT_ID, "");
            }
        }
        // With the comment still empty this leaves the button enabled, and it also attaches the
        // click listener.
        enableSubmitButton();
    }

    private void filterRequirement() {
        rg_requirement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // The isChecked guard skips callbacks for a button that is not the selected one.
                if (radioButton.isChecked()) {

                    String rb = radioButton.getText().toString().toLowerCase();

                    // The label is lower-cased and then compared ignoring case. A label that
                    // matches neither text keeps the previous value, for example the default
                    // looking_property.
                    if (rb.equalsIgnoreCase("looking for property")) {
                        filterMap.put(FEEDBACK_REQUIREMENT, "looking_property");
                    } else if (rb.equalsIgnoreCase("posting your property")) {
                        filterMap.put(FEEDBACK_REQUIREMENT, "posting_property");
                    }

                    enableSubmitButton();
                }
            }
        });
    }

    private void filterExperience() {

        flex_rg_experience.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                if (radioButton.isChecked()) {

                    String rb = radioButton.getText().toString();

                    // Each recognised label stores the same word in lower case, so a button
                    // labelled Good stores good; an unmatched label keeps the prior rating.
                    if (rb.equalsIgnoreCase("excellent")) {
                        filterMap.put(FEEDBACK_EXPERIENCE, "excellent");
                    } else if (rb.equalsIgnoreCase("good")) {
                        filterMap.put(FEEDBACK_EXPERIENCE, "good");
                    } else if (rb.equalsIgnoreCase("fair")) {
                        filterMap.put(FEEDBACK_EXPERIENCE, "fair");
                    } else if (rb.equalsIgnoreCase("not_good")) {
                        filterMap.put(FEEDBACK_EXPERIENCE, "not_good");
                    } else if (rb.equalsIgnoreCase("worst")) {
                        filterMap.put(FEEDBACK_EXPERIENCE, "worst");
                    }
                }
                // Runs on every change, checked or not; it only recomputes the button from the
                // stored comment.
                enableSubmitButton();
            }
        });
    }

    private void setFeedbackComments() {

        request_message.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is the limit minus the raw, untrimmed length. The number is
                // joined into a format string that holds no specifiers, so it comes back
                // unchanged, and text beyond the limit shows a negative count.
                @SuppressLint("DefaultLocale") String remainingLength = String.format("" + (BasicValidations.REQUEST_MESSAGE_LENGTH - request_message.length()));
                message_count.setText(remainingLength + " / 500");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation and storage use the trimmed text while the counter uses the raw
                // length, so a field holding only spaces lowers the count but stores an empty
                // comment.
                String userFeedback = String.valueOf(s).trim();

                boolean fd = basicValidations.isValidFeedbackMessage(userFeedback);

                if (!TextUtils.isEmpty(userFeedback)) {
                    // Both branches store the comment; validity only toggles the over-limit
                    // message, and enableSubmitButton decides whether it can be sent.
                    if (fd) {
                        exceed_limit_error.setVisibility(View.GONE);
                        filterMap.put(FEEDBACK_COMMENTS, userFeedback);
                        enableSubmitButton();
                    } else {
                        exceed_limit_error.setVisibility(View.VISIBLE);
                        filterMap.put(FEEDBACK_COMMENTS, userFeedback);
                        enableSubmitButton();
                    }

                } else {

                    // An emptied field resets the comment to empty, hides the error and drops
                    // focus from the field.
                    filterMap.put(FEEDBACK_COMMENTS, "");
                    exceed_limit_error.setVisibility(View.GONE);
                    request_message.clearFocus();
                    enableSubmitButton();
                }
            }
        });
    }

    /**
     * Takes the trimmed length n of the stored comment: n from 1 to 3, or above
     * REQUEST_MESSAGE_LENGTH, disables the button with the grey style, while 0 or 4 up to the
     * limit enables it. For example "abc" gives n=3 and a disabled button, "good" gives n=4 and an
     * enabled one, and an empty comment can be sent.
     */
    private void enableSubmitButton() {

        // Throws if the comments entry is null, which is why initConfig stores an empty string
        // first.
        String trimComments = filterMap.get(FEEDBACK_COMMENTS);

        int commentLength = trimComments.trim().length();
        if (commentLength > 0 && commentLength < 4) {

//            change bg submit button
            Timber.d("commentLength 4" + commentLength);
            feedback_submit.setEnabled(false);
            feedback_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            feedback_submit.setTextColor(getResources().getColor(R.color.title_grey));

        } else if (commentLength > BasicValidations.REQUEST_MESSAGE_LENGTH) {

            Timber.d("commentLength 4" + commentLength);
            feedback_submit.setEnabled(false);
            feedback_submit.setBackground(getResources().getDrawable(R.drawable.main_button));
            feedback_submit.setTextColor(getResources().getColor(R.color.title_grey));
        } else {

            Timber.d("commentLength 4" + 500 + " " + commentLength);

            feedback_submit.setEnabled(true);
            feedback_submit.setBackground(getResources().getDrawable(R.drawable.main_colored_button));
            feedback_submit.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // The listener is set again on every call and each call replaces the previous one, so one
        // press runs saveFeedback once; a disabled button dispatches no clicks.
        feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFeedback();
            }
        });
    }

    private void saveFeedback() {
        // The dialog is hidden again in both the success and the error callback.
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v2/feedback/save_feedback",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("get feed back type: " + response);
                        try {

                            JSONObject obj = new JSONObject(response);
                            // get throws JSONException when response_code is absent, so such a
                            // body reaches the catch and shows the invalid-response dialog; the
                            // code is compared as trimmed text.
                            String response_code = obj.get("response_code").toString().trim();

                            // Only 200 counts as success: it logs the submit event, thanks the
                            // user and closes the screen.
                            if (response_code.equals("200")) {
                                // Firebase Tracking
                                mFirebaseSubmitFeedbackButtonClickTracking();

                                Toast.makeText(mContext, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (response_code.equals("453")) {
                                // A 453 code opens the login dialog with the server's description;
                                // if response_desc is missing, get throws and the catch handles
                                // it.
                                showLoginDialog(obj.get("response_desc").toString().trim());
                                Timber.d("response_code: " + response_code);
                            } else if (obj.has("response_desc")) {
                                // Any other code shows the server's description when the body has
                                // one, otherwise the generic not-responding message.
                                showErrorDialog(obj.get("response_desc").toString().trim());
                                Timber.d("response_code: " + response_code);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + response_code);
                            }
                        } catch (JSONException e) {

                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d("Bad json response");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        // Network failures and non-2xx HTTP statuses arrive here instead of
                        // onResponse, and the inherited showVolleyErrorResponse presents them.
                        showVolleyErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so these values are read
                // from filterMap at send time; initConfig put an entry under each key.
                Map<String, String> params = new HashMap<String, String>();

                params.put(FEEDBACK_REQUIREMENT, filterMap.get(FEEDBACK_REQUIREMENT));
                params.put(FEEDBACK_EXPERIENCE, filterMap.get(FEEDBACK_EXPERIENCE));
                params.put(FEEDBACK_COMMENTS, filterMap.get(FEEDBACK_COMMENTS));
                params.put(SEEKER_MOBILE, filterMap.get(SEEKER_MOBILE));
                params.put(USER_ID, filterMap.get(USER_ID));

//                session
                params.put(GOOGLE_CLIENT_ID, filterMap.get(GOOGLE_CLIENT_ID));

                Timber.d("feedback_PARAM: " + params);
                return params;
            }

            /**
             * Request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }

        };
        // With caching off, no cached response is reused for this request.
        stringRequest.setShouldCache(false);

        // Queued on the app-wide request queue and run asynchronously; Volley delivers the
        // callbacks above on the main thread.
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * User Click Submit Feedback Button Tracking
     */
    private void mFirebaseSubmitFeedbackButtonClickTracking() {
        // Runs only after a 200 response, so the event counts successful submissions, not raw
        // button presses.
        SubmitFeedBackButtonClickTracking obj = new SubmitFeedBackButtonClickTracking(sessionManager);
        obj.doTrack();
    }
}
