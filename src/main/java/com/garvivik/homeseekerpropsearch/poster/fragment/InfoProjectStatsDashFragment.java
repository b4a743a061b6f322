/*
 * Shows a dashboard of one project's details. On activity creation it reads the "objectID"
 * argument and posts it with Volley, and a shimmer placeholder stays up until the reply or error
 * arrives. A response_code of "200" passes the data object to getJsonResonse. That method shows or
 * hides four detail rows (construction status, pricing, gallery, brochure), fills the units
 * heading and a horizontal unit list, and then fills the contact block. The project name and key
 * parsed there are captured by the four update icons' click listeners, which open
 * UpdateRequestMailPosterActivity with a request-type code and a subject line; any other reply
 * ends in an error dialog.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.UserInfoActivity;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashPropUnderProjAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.poster.UpdateRequestMailPosterActivity;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InfoProjectStatsDashFragment extends BaseFragment {

    private static final String TAG = "InfoProjectStatsDashFragment";
    @BindView(R.id.info_main_wrapper)
    LinearLayout info_main_wrapper;
    @BindView(R.id.construction_status_wrapper)
    LinearLayout construction_status_wrapper;
    @BindView(R.id.pricing_wrapper)
    LinearLayout pricing_wrapper;
    @BindView(R.id.gallery_wrapper)
    LinearLayout gallery_wrapper;
    @BindView(R.id.brochure_wrapper)
    LinearLayout brochure_wrapper;
    @BindView(R.id.proj_const_status)
    TextView proj_const_status;
    @BindView(R.id.update_request_const_status)
    ImageView update_request_const_status;
    @BindView(R.id.proj_price_details)
    TextView proj_price_details;
    @BindView(R.id.update_request_price_details)
    ImageView update_request_price_details;
    @BindView(R.id.gallery_image_count)
    TextView gallery_image_count;
    @BindView(R.id.update_request_gallery)
    ImageView update_request_gallery;
    @BindView(R.id.brochure_status)
    TextView brochure_status;
    @BindView(R.id.update_request_brochure)
    ImageView update_request_brochure;
    @BindView(R.id.prop_proj_wrapper)
    LinearLayout prop_proj_wrapper;
    @BindView(R.id.prop_under_proj_recycler_view)
    RecyclerView prop_under_proj_recycler_view;
    DashPropUnderProjAdapter dashPropUnderProjAdapter;
    LinearLayoutManager mLayoutManager;

    @BindView(R.id.mobile_number)
    TextView mobile_number;
    @BindView(R.id.change_phone_number)
    ImageView change_phone_number;
    @BindView(R.id.units_under_label)
    TextView units_under_label;
    @BindView(R.id.user_email)
    TextView user_email;
    @BindView(R.id.change_email)
    ImageView change_email;
    @BindView(R.id.verified_email)
    TextView verified_email;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    /**
     * projectTitle is overwritten with projectName on every successful parse; objectID holds the
     * fragment argument sent to the server.
     */
    String projectTitle = "";
    String objectID = "";

    /**
     * Request-type codes, one per update icon, passed as the ACTION_TYPE extra so the started
     * activity can tell which detail the request is about.
     */
    static final int REQUEST_TYPE_CONST_STATUS = 401;
    static final int REQUEST_TYPE_PRICING_DETAILS = 402;
    static final int REQUEST_TYPE_PROJ_GALLERY = 403;
    static final int REQUEST_TYPE_PROJ_BROCHURE = 404;
    /**
     * Currency.getSymbol() depends on the default locale, so this may be the rupee sign or the
     * plain code "INR"; it is prefixed to the pricing text.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_info_project_stats_dash_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listing_recycler_view.setVisibility(View.GONE);

        // The fragment must be created with arguments, because getArguments() returning null makes
        // this line throw; a missing "objectID" key yields null, which is then posted as the
        // parameter.
        objectID = getArguments().getString("objectID");
        getProjectInfo(objectID);
    }

    /**
     * Posts objectID as a form field with the login headers. Content is hidden behind the shimmer
     * until one of the two callbacks runs, and both callbacks restore the main wrapper first, so a
     * failure still leaves the layout visible.
     */
    private void getProjectInfo(final String objectID) {
        final String url = "https://www.property-portal.example/apis/v1/poster_project/project_info_dtl";

        shimmer_listing.setVisibility(View.VISIBLE);
        info_main_wrapper.setVisibility(View.GONE);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        info_main_wrapper.setVisibility(View.VISIBLE);
                        Timber.d("project_info-"+ objectID+"=>"+response);
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            // The code is read as text and trimmed, so both a numeric 200 and the
                            // string "200" pass, while 201 or "ok" fall through to the error
                            // branches.
                            if (jsonObjectResponse.get("response_code").toString().trim().equals("200")) {
                                JSONObject jsonObject = jsonObjectResponse.getJSONObject("data");

                                // extract json data
                                getJsonResonse(jsonObject);

                            } else if (jsonObjectResponse.has("response_desc")) {
                                // A non-200 reply shows the server's response_desc when the key
                                // exists; otherwise a generic message is shown.
                                showErrorDialog(jsonObjectResponse.get("response_desc").toString().trim());
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }

                        } catch (JSONException e) {
                            // Reached when the body is not JSON, or when response_code or data is
                            // missing; errors inside getJsonResonse are caught there and never
                            // reach this handler.
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The network-failure path hides the placeholder in the same way, then
                        // leaves the message to showVolleyErrorResponse.
                        shimmer_listing.setVisibility(View.GONE);
                        info_main_wrapper.setVisibility(View.VISIBLE);
                        showVolleyErrorResponse(error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // objectID is the only form field sent; identity comes from the headers below.
                params.put("objectID",objectID);
                Timber.d("project_info_param-"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Each attempt gets a 10-second timeout, with Volley's default retry count and backoff;
        // caching is off, so every open fetches fresh data.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Each of the four optional fields follows one pattern: if the key is absent or sanatizeString
     * rejects the value, the row is hidden; otherwise the row is shown with the first letter
     * capitalised. projectName, projectKey, units and contact_info are required, and a missing one
     * throws into the catch below, which skips every later step. For example, a missing projectKey
     * leaves the update icons without listeners and the unit list and contact block unfilled.
     */
    private void getJsonResonse(JSONObject jsonObject) {
        try {

            final String construction_status,pricing_details,gallery,brochure,projectName,projectKey;

            if(jsonObject.has("construction_status")){
                // A JSON null arrives here as the text "null", so sanatizeString alone decides
                // whether that row shows.
                construction_status = jsonObject.get("construction_status").toString().trim();
                if(basicValidations.sanatizeString(construction_status)){
                    construction_status_wrapper.setVisibility(View.VISIBLE);
                    proj_const_status.setText(basicValidations.capitalizeFirstAlpha(construction_status));
                }else{
                    construction_status_wrapper.setVisibility(View.GONE);
                }
            }else{
                construction_status_wrapper.setVisibility(View.GONE);
            }

            if(jsonObject.has("pricing_details")){
                pricing_details = jsonObject.get("pricing_details").toString().trim();
                if(basicValidations.sanatizeString(pricing_details)){
                    pricing_wrapper.setVisibility(View.VISIBLE);
                    // The symbol and a space go before the server text. For example, "45 lac"
                    // becomes "₹ 45 lac" when the symbol is the rupee sign.
                    String text = rupeeSymbol+" " + pricing_details;
                    proj_price_details.setText(basicValidations.capitalizeFirstAlpha(text));
                }else{
                    pricing_wrapper.setVisibility(View.GONE);
                }
            }else{
                pricing_wrapper.setVisibility(View.GONE);
            }

            if(jsonObject.has("gallery")){

                // The gallery value is shown as received text and is not parsed as a number.
                gallery = jsonObject.get("gallery").toString().trim();
                if(basicValidations.sanatizeString(gallery)){
                    gallery_wrapper.setVisibility(View.VISIBLE);
                    gallery_image_count.setText(basicValidations.capitalizeFirstAlpha(gallery));
                }else{
                    gallery_wrapper.setVisibility(View.GONE);
                }
            }else {
                gallery_wrapper.setVisibility(View.GONE);
            }

            if(jsonObject.has("brochure")){
                brochure = jsonObject.get("brochure").toString().trim();
                if(basicValidations.sanatizeString(brochure)){
                    brochure_wrapper.setVisibility(View.VISIBLE);
                    brochure_status.setText(basicValidations.capitalizeFirstAlpha(brochure));
                }else{
                    brochure_wrapper.setVisibility(View.GONE);
                }
            }else{
                brochure_wrapper.setVisibility(View.GONE);
            }

            projectName = jsonObject.get("projectName").toString().trim();
            projectKey = jsonObject.get("projectKey").toString().trim();
            // The field keeps the latest name, while the listeners below capture the local copies.
            projectTitle = projectName;

            // The listeners are installed only after both name and key parsed, so a click always
            // carries a non-null title and key.
            updateRequestDialogListener(projectName,projectKey);

            // Html.fromHtml turns the markup into styled text, so the project name appears larger
            // and bold after "Units Under".
            String text = "Units Under <big><b>"+ basicValidations.capitalizeFirstAlpha(projectName)+"</b></big>";
            units_under_label.setText(Html.fromHtml(text));

            // getJSONArray throws if "units" is missing or is not an array, and that skips both
            // the list and the contact block.
            JSONArray projectUnitsArray = jsonObject.getJSONArray("units");
            inflatePropUnderProjDetails(projectUnitsArray);
            // contact_info
            contactInfo(jsonObject);

        } catch (JSONException e) {
            // The failure is only logged, and views updated before the failing key keep their new
            // state.
            e.printStackTrace();
        }

    }

    /**
     * Calling setOnClickListener replaces any earlier listener, so after a new response each icon
     * carries the newest project name and key.
     */
    private void updateRequestDialogListener(final String projectTitle,final String projectKey) {
        update_request_const_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToUpdateActivity(REQUEST_TYPE_CONST_STATUS,"Update project construction status of project "+ projectTitle,projectTitle,projectKey);
            }
        });
        update_request_price_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToUpdateActivity(REQUEST_TYPE_PRICING_DETAILS,"Update price details of project "+ projectTitle,projectTitle,projectKey);
            }
        });
        update_request_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToUpdateActivity(REQUEST_TYPE_PROJ_GALLERY,"Add images and videos in project "+ projectTitle,projectTitle,projectKey);
            }
        });
        update_request_brochure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToUpdateActivity(REQUEST_TYPE_PROJ_BROCHURE,"Add brochure of project "+ projectTitle,projectTitle,projectKey);
            }
        });
    }

    /**
     * The four extras are packed under the keys ACTION_TYPE, SUBJECT_LINE, PROJECT_TITLE and
     * PROJECT_KEY, and UpdateRequestMailPosterActivity is started; renaming a key here breaks that
     * hand-off.
     */
    private void sendToUpdateActivity( int action_type,String subjectline,String projectTitle,String projectKey) {
        Intent intent = new Intent(getContext(),UpdateRequestMailPosterActivity.class);
        intent.putExtra("ACTION_TYPE", action_type);
        intent.putExtra("SUBJECT_LINE", subjectline);
        intent.putExtra("PROJECT_TITLE", projectTitle);
        intent.putExtra("PROJECT_KEY", projectKey);
        startActivity(intent);
    }

    TextView send_request;
    ImageView cancel_dialog;
    EditText message_edittext;
    TextView subject_title;
    private void showUpdateRequestDialog(final int action_type,final String subjectline, String projectTitle,String projectKey) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.frag_update_request_dialog);
        send_request = dialog.findViewById(R.id.send_request);
        message_edittext = dialog.findViewById(R.id.message_edittext);
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
        subject_title = dialog.findViewById(R.id.subject_title);

        String text="";

        if(action_type == REQUEST_TYPE_CONST_STATUS){
            text = "Update <b> project construction status </b> of project <b> "+ projectTitle+"</b>";
        }else if(action_type == REQUEST_TYPE_PRICING_DETAILS){
            text = "Update <b> price details </b> of project <b> "+ projectTitle+"</b>";
        }else if(action_type == REQUEST_TYPE_PROJ_GALLERY){
            text = "Add <b> images and videos </b> in project <b> "+ projectTitle+"</b>";
        }else if(action_type == REQUEST_TYPE_PROJ_BROCHURE){
            text = "Add <b> brochure </b> of project <b> "+ projectTitle+"</b>";
        }

        subject_title.setText(Html.fromHtml(text));

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * contact_info, ownerEmail and ownerPhone are required. If any is missing, the JSONException
     * skips the verified badge and leaves both change icons without listeners. The email is
     * lower-cased before display.
     */
    private void contactInfo(JSONObject jsonObject) {
        try {
            final String ownerEmail,ownerPhone,emailVerifiedStatus;
            JSONObject contactJsonObject = jsonObject.getJSONObject("contact_info");
            ownerEmail = contactJsonObject.get("ownerEmail").toString().trim().toLowerCase();
            ownerPhone = contactJsonObject.get("ownerPhone").toString().trim();

            mobile_number.setText(ownerPhone);
            user_email.setText(ownerEmail);

            // The verified badge is optional. Boolean.parseBoolean returns true only for "true" in
            // any case, so "1" or "yes" shows "Not Verified".
            if(contactJsonObject.has("emailVerifiedStatus")){
                emailVerifiedStatus = contactJsonObject.get("emailVerifiedStatus").toString().trim();
                if(basicValidations.sanatizeString(emailVerifiedStatus)){
                    verified_email.setVisibility(View.VISIBLE);

                    if(Boolean.parseBoolean(emailVerifiedStatus)){
                        verified_email.setText("Verified");
                    }else{
                        verified_email.setText("Not Verified");
                    }
                }else{
                    verified_email.setVisibility(View.GONE);
                }
            }else{
                verified_email.setVisibility(View.GONE);
            }

            // Both change icons open UserInfoActivity with no extras, so that screen decides what
            // to edit.
            change_phone_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent userinfoActivityIntent = new Intent(getContext(), UserInfoActivity.class);
                    startActivity(userinfoActivityIntent);
                }
            });

            change_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent userinfoActivityIntent = new Intent(getContext(), UserInfoActivity.class);
                    startActivity(userinfoActivityIntent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty array hides the whole units section. Otherwise a new adapter and horizontal layout
     * manager are built on every call, replacing any earlier ones.
     */
    private void inflatePropUnderProjDetails(JSONArray propUnderProjArray) {

        if(propUnderProjArray.length() > 0){
            prop_proj_wrapper.setVisibility(View.VISIBLE);
            dashPropUnderProjAdapter = new DashPropUnderProjAdapter(getContext(),R.layout.prop_under_proj_info_dash_layout, propUnderProjArray);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            prop_under_proj_recycler_view.setFocusable(false);
            // Fixed size tells the RecyclerView that adapter content changes do not alter its own
            // dimensions, so it can skip re-measuring.
            prop_under_proj_recycler_view.setHasFixedSize(true);
            prop_under_proj_recycler_view.setLayoutManager(mLayoutManager);
            prop_under_proj_recycler_view.setItemAnimator(new DefaultItemAnimator());
            prop_under_proj_recycler_view.setAdapter(dashPropUnderProjAdapter);
            dashPropUnderProjAdapter.notifyItemInserted(propUnderProjArray.length() - 1);
        } else{
            prop_proj_wrapper.setVisibility(View.GONE);
        }
        
    }

}
