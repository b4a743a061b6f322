/*
 * Shows one seeker's contact details and their list of enquiries to a poster, and lets the poster
 * change each enquiry's status flag or open the linked property or project. onCreate reads the
 * seeker's name, email, mobile and lead id from the intent and shows them as text, tappable unless
 * masked. It then posts the lead id and mobile to fetch the enquiries that fill the RecyclerView.
 * A separate request sent at start fills two parallel lists of flag names and IDs. The adapter
 * calls back into onEditFlagClick, which builds a bottom sheet of radio buttons from those lists.
 * A changed selection posts the new status and restarts this activity with its own intent, which
 * reloads everything, while sendToActivity opens the detail screen for a row.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardViewResponseSeekerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Serves as both adapter callbacks, so getJsonResonse passes this activity to the adapter twice,
 * once for flag edits and once for opening details.
 */
public class DashViewResponseSeekerPosterActivity extends BasePosterActivity implements ResponseEditFlagInterface, ActivityIntentInterface {

    private static final String TAG = "DashViewResponseSeekerPosterActivity";
    /**
     * Holding the activity itself as a field gives the request listeners, adapter and dialogs one
     * context to share.
     */
    private final Context mContext = this;
    private String TITLE = "Responses";

    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;


    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;

    @BindView(R.id.name_label)
    TextView name_label;

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.mobile_label)
    TextView mobile_label;

    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;

    @BindView(R.id.no_listing_label)
    TextView no_listing_label;


    /**
     * Rebuilt on every edit-flag tap in initResponseFlagBottomSheet, so these always refer to the
     * most recently opened sheet.
     */
    BottomSheetDialog responseFlagBottomSheetDialog;
    View responseFlagBottomSheetView;
    FlexRadioGroup flag_radio_wrapper;


    DashboardViewResponseSeekerAdapter dashboardViewResponseSeekerAdapter;

    /**
     * Parallel lists filled together by inflateFlagTypeLayout: index i of flagNameList labels the
     * flag whose ID sits at index i of flagIDList.
     */
    final List<String> flagIDList = new ArrayList<>();
    final List<String> flagNameList = new ArrayList<>();

    /**
     * Overwritten on every radio selection in the bottom sheet, before the change check decides
     * whether to send an update.
     */
    String checkedFlagID = "";
    String checkedFlagName = "";

    LinearLayoutManager mLayoutManager;
    /**
     * Rows backing the adapter; resetRecyclerViews empties it before each load so rows are not
     * duplicated.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Empty defaults remain whenever the matching intent extra is absent, and these values are
     * what setProfileDetails and getResponseList receive.
     */
    String seeker_name = "";
    String seeker_email = "";
    String seeker_mobile = "";
    String encrypt_lead_id = "";


    /**
     * Read only in getJsonResonse, where a value of 0 makes an empty result show the no-results
     * wrapper.
     */
    int pageCount = 0;
    final String RESULT_LIMIT = "10";
    boolean stopScroll = false;

    /**
     * getIntentExtra must run before setProfileDetails and getResponseList because both read the
     * fields it fills. getResponseFormFields only queues a request, so the flag lists fill later,
     * whenever its answer arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_view_response_seeker);
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        // Until this request answers, flagNameList is empty and a bottom sheet opened from a row
        // would contain no radio buttons.
        getResponseFormFields();
        getIntentExtra();
        setProfileDetails(seeker_name, seeker_email, seeker_mobile);
        getResponseList(encrypt_lead_id, seeker_mobile);
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {

        // The screen key comes from a string resource and is sent together with the session
        // manager.
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.DashViewResponseSeekerPosterActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Each extra is read only if the intent has it, so a missing extra leaves its field at the
     * empty default.
     */
    private void getIntentExtra() {
        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("seeker_name")) {
            seeker_name = extras.getString("seeker_name");
        }
        if (getIntent().hasExtra("seeker_email")) {
            seeker_email = extras.getString("seeker_email");
        }
        if (getIntent().hasExtra("seeker_mobile")) {
            seeker_mobile = extras.getString("seeker_mobile");
        }
        if (getIntent().hasExtra("encrypt_lead_id")) {
            encrypt_lead_id = extras.getString("encrypt_lead_id");
        }

    }

    /**
     * Each of the three values is shown only when sanatizeString accepts it and is hidden with
     * GONE otherwise. The email and mobile become tappable only when they lack "xxxx".
     */
    private void setProfileDetails(String name, String email_key, String seeker_mobile) {
        if (basicValidations.sanatizeString(name)) {
            name_label.setVisibility(View.VISIBLE);
            name_label.setText(basicValidations.capitalizeFirstAlpha(name));
        } else {
            name_label.setVisibility(View.GONE);
        }

        if (basicValidations.sanatizeString(email_key)) {
            email.setVisibility(View.VISIBLE);
            final String seeker_email = email_key;
            // A value containing "xxxx" in any letter case is shown as plain text, with no
            // underline and no tap action.
            if (!email_key.toLowerCase().contains("xxxx")) {
                String formattedEmail = "<u>" + email_key + "</u>";
                // Only the displayed text is lowercased, tags included; the mailto link keeps the
                // address exactly as it was passed in.
                email.setText(Html.fromHtml(formattedEmail.toLowerCase()));

                email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chooser is titled with the address, and the mailto URI fills in the
                        // recipient.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + seeker_email));
                        startActivity(Intent.createChooser(emailIntent, "Mail to " + seeker_email));
                    }
                });
            } else {
                email.setText(Html.fromHtml(email_key));
            }
        } else {
            email.setVisibility(View.GONE);
        }

        if (basicValidations.sanatizeString(seeker_mobile)) {
            mobile_label.setVisibility(View.VISIBLE);
            final String final_mobile = seeker_mobile;

            // Same rule as the email: any "xxxx" in the number disables the underline and the dial
            // action.
            if (!seeker_mobile.toLowerCase().contains("xxxx")) {
                String formattedMobile = "<u>" + seeker_mobile + "</u>";
                mobile_label.setText(Html.fromHtml(formattedMobile));

                mobile_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + final_mobile));
                        startActivity(intent);
                    }
                });
            } else {
                mobile_label.setText(Html.fromHtml(seeker_mobile));
            }
        } else {
            mobile_label.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any previous rows first so a reload does not append duplicates. The shimmer stands in
     * for the list until the response or an error arrives.
     */
    private void getResponseList(String lead_id, String seeker_mobile) {
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);

        // On code 200 the data object goes to getJsonResonse. Any other code shows response_desc,
        // or a fixed message when that is absent, and text that fails to parse shows an
        // invalid-response dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/poster_responses/get_lead_det", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden on both the success and error paths so the placeholder never outlives the
                // request.
                shimmer_listing.setVisibility(View.GONE);

                Timber.d("poster_seeker_response_+list-" + lead_id + "=>" + response);
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // toString().trim() lets both a numeric 200 and the string "200" match.
                    String response_code = responseObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject jsonObject = responseObject.getJSONObject("data");
                        getJsonResonse(jsonObject);
                    } else {
                        if (responseObject.has("response_desc")) {
                            showErrorDialog(responseObject.get("response_desc").toString().trim());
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
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The lead id and phone are the method arguments captured when the request was
                // built, not whatever the fields hold later.
                params.put("lead_id", lead_id);
                params.put("seeker_phone", seeker_mobile);
                Timber.d("poster_seeker_response_list_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Every request in this activity sends the same login headers from
                // getLoginRequestHeader.
                return getLoginRequestHeader();
            }

        };

        // 10000 ms timeout with one retry and a backoff multiplier of 1.0: the retry's timeout
        // grows by 10000 × 1.0, so it waits 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // Caching is off, so every load and every reload after a status change goes to the server.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Only an "enquires" array changes the screen; if that key is missing, neither the list nor
     * the empty-state wrapper is touched.
     */
    private void getJsonResonse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("enquires")) {
                JSONArray enquires = jsonObject.getJSONArray("enquires");
                // A non-empty array hides the empty state and appends every element to
                // rvJObjectList. The list was cleared by resetRecyclerViews, so it holds just this
                // response.
                if (enquires.length() > 0) {

                    no_property_wrapper.setVisibility(View.GONE);

                    for (int i = 0; i < enquires.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) enquires.get(i);
                        rvJObjectList.add(jsonObject1);
                    }
                    // A new adapter and layout manager are built on each successful load and
                    // attached to the list.
                    dashboardViewResponseSeekerAdapter = new DashboardViewResponseSeekerAdapter(mContext, R.layout.recycler_item_dash_view_response_seeker_listing, rvJObjectList, this, this);
                    mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardViewResponseSeekerAdapter);
                    // Signals the last index, e.g. 3 enquiries give size 3 and index 2.
                    dashboardViewResponseSeekerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                } else {
                    // An empty array shows the no-results wrapper only for page 0 and hides it for
                    // any later page.
                    if (pageCount == 0) {
                        no_property_wrapper.setVisibility(View.VISIBLE);
                    } else {
                        no_property_wrapper.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both the backing data and the list's child views before a fresh load.
     */
    private void resetRecyclerViews() {
        rvJObjectList.clear();
        listing_recycler_view.removeAllViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_poster_dashboard, menu);
        return true;
    }

    /**
     * Only the home item acts, opening DashboardActivity; every item selection returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.tBar_dash_home) {
            Intent intent = new Intent(mContext, DashboardActivity.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Sends no parameters, only the login headers. On code 200 the whole response object goes to
     * getResponseFormFieldJson, and errors are shown as in getResponseList.
     */
    private void getResponseFormFields() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/poster_responses/get_response_form_fields",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("poster_response_form_field-" + response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String response_code = responseObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                getResponseFormFieldJson(responseObject);
                            } else {
                                if (responseObject.has("response_desc")) {
                                    showErrorDialog(responseObject.get("response_desc").toString().trim());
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

                Map<String, String> params = new HashMap<>();
                Timber.d("poster_response_form_field_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Expects data.user_flags to be an object. If either key is missing, the exception is logged
     * and the flag lists stay as they were.
     */
    private void getResponseFormFieldJson(JSONObject responseObject) {
        if (responseObject.has("data")) {
            try {
                JSONObject data = responseObject.getJSONObject("data");
                JSONObject user_flags = data.getJSONObject("user_flags");
                inflateFlagTypeLayout(user_flags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each key of user_flags becomes a flag name and its string value becomes the matching ID,
     * e.g. {"Hot":"2"} adds "Hot" to flagNameList and "2" to flagIDList. The lists are appended
     * to, never cleared.
     */
    private void inflateFlagTypeLayout(JSONObject user_flags) {
        Iterator<String> keys = user_flags.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            flagNameList.add(key);
            try {
                String flag_key_value = (String) user_flags.get(key);
                flagIDList.add(flag_key_value);
            } catch (JSONException e) {
            }

        }

    }

    /**
     * type and the other arguments come from the adapter; each tap builds a new sheet before
     * showing it.
     */
    @Override
    public void onEditFlagClick(String type, JSONObject rvObject, int position, String rvFlagName, String rvFlagID) {
        initResponseFlagBottomSheet(rvFlagName, rvFlagID, rvObject, position);
        responseFlagBottomSheetDialog.show();
    }


    /**
     * One radio button is added per flag name, and the button whose ID equals rvFlagID is
     * pre-checked. Choosing a different button closes the sheet and posts the new status for this
     * row.
     */
    private void initResponseFlagBottomSheet(String rvFlagName, final String rvFlagID, final JSONObject rvObject, final int position) {
        responseFlagBottomSheetDialog = new BottomSheetDialog(mContext);
        responseFlagBottomSheetView = getLayoutInflater().inflate(R.layout.layout_response_edit_flag_bottom_sheet, null);
        responseFlagBottomSheetDialog.setContentView(responseFlagBottomSheetView);
        flag_radio_wrapper = responseFlagBottomSheetView.findViewById(R.id.flag_radio_wrapper);
        LayoutInflater mInflater = getLayoutInflater();
        Timber.d("fragNameList" + flagNameList);
        for (int i = 0; i < flagNameList.size(); i++) {
            View baseView = mInflater.inflate(R.layout.inflate_layout_filter_radio, flag_radio_wrapper, false);
            final RadioButton flag_radio_button = baseView.findViewById(R.id.custom_filter_radio);
            flag_radio_button.setText(flagNameList.get(i));
            // The flag ID string is parsed into the button's view id, so flag IDs must be numeric
            // strings. This view id is also how the current flag is found later.
            flag_radio_button.setId(Integer.valueOf(flagIDList.get(i)));
            flag_radio_wrapper.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlexRadioGroup radioGroup, int i) {
                    RadioButton checkedFlagbutton = radioGroup.findViewById(i);
                    checkedFlagName = checkedFlagbutton.getText().toString();
                    checkedFlagID = String.valueOf(checkedFlagbutton.getId());
                    // only a change of flag is sent to the server
                    if (!checkedFlagID.equals(rvFlagID)) {
                        responseFlagBottomSheetDialog.dismiss();
                        updateLeadStatus(checkedFlagID, rvObject, position);
                    }


                }
            });
            flag_radio_wrapper.addView(flag_radio_button);
        }
        // Checked after the listener is attached. Its ID equals rvFlagID, so the listener's
        // comparison sends no update for this initial check.
        RadioButton initRadio = flag_radio_wrapper.findViewById(Integer.valueOf(rvFlagID));
        if (initRadio != null) {
            initRadio.setChecked(true);
        }
    }

    /**
     * Shows a progress dialog that is hidden once a response arrives. The new status ID and the
     * row's prop_proj_det fields are posted to the update endpoint.
     */
    private void updateLeadStatus(String checkedFlagID, final JSONObject rvObject, final int position) {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/apis/v1/poster_responses/update_lead_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("poster_response_update_lead_status-" + response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String response_code = responseObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                // On success the activity restarts with its own intent, so the
                                // same seeker extras reload the list showing the updated flag.
                                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                if (responseObject.has("response_desc")) {
                                    showErrorDialog(responseObject.get("response_desc").toString().trim());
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

                Map<String, String> params = new HashMap<>();
                params.put("status", checkedFlagID);

                try {
                    // All three values are read before any is added, so if any key is missing,
                    // only "status" is sent.
                    String object_id = rvObject.getJSONObject("prop_proj_det").get("object_id").toString().trim();
                    String object_type = rvObject.getJSONObject("prop_proj_det").get("object_type").toString().trim();
                    String lead_id = rvObject.getJSONObject("prop_proj_det").get("lead_id").toString().trim();
                    params.put("object_id", object_id);
                    params.put("object_type", object_type);
                    params.put("lead_id", lead_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                Timber.d("poster_response_update_lead_status_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    @Override
    public void sendToActivity(String identifier, JSONObject rvObject) {
        // Only this identifier, matched case-insensitively, is handled. A row without
        // prop_proj_det, either key, or a type of property or project opens nothing.
        if (identifier.equalsIgnoreCase("view_action_from_seeker_response")) {
            try {
                if (rvObject.has("prop_proj_det")) {
                    JSONObject prop_proj_det = rvObject.getJSONObject("prop_proj_det");
                    if (prop_proj_det.has("prop_proj_type") && prop_proj_det.has("prop_proj_key")) {
                        String prop_proj_type = prop_proj_det.get("prop_proj_type").toString().trim();
                        String prop_proj_key = prop_proj_det.get("prop_proj_key").toString().trim();
                        if (basicValidations.sanatizeString(prop_proj_key) && basicValidations.sanatizeString(prop_proj_type)) {
                            Timber.d("ViewResponseKey"+prop_proj_key);
                            // "property" opens PropertyDetailsActivity with a property_key extra;
                            // "project" opens ProjectDetailsActivity with a project_key extra.
                            if (prop_proj_type.equalsIgnoreCase("property")) {
                                Intent mIntent = new Intent(mContext, PropertyDetailsActivity.class);
                                mIntent.putExtra("property_key", prop_proj_key);
                                startActivity(mIntent);
                            } else if (prop_proj_type.equalsIgnoreCase("project")) {
                                Intent mIntent = new Intent(mContext, ProjectDetailsActivity.class);
                                mIntent.putExtra("project_key", prop_proj_key);
                                startActivity(mIntent);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onResume() {
        // The analytics screen name is set again on every resume, not only on first creation.
        super.onResume();
        setFirebaseAnalyticsTracker();
    }
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.DashViewResponseSeekerPosterActivity), null);
    }

}
