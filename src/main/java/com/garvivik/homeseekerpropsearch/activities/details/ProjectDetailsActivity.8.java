package com.garvivik.homeseekerpropsearch.activities.details;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.adapter.AdvertiserAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MenuBannerUtils;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.tracking.FlashSaleClickTracking;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Project detail screen. It fills three city-based banner slots and shows the multiseller
 * advertisers, filtered by property type and then by bedroom count.
 */
public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface, ShortlistClickInterface, ShowMoreClickInterface, ProjUnitImageClickInterface, OfferClickInterface, AdvertiserContactInterface, AdvertiserDialogInterface {

    @BindView(R.id.advertiser_layout)
    LinearLayout advertiser_layout;

    @BindView(R.id.multiseller_recycler_view)
    RecyclerView multiseller_recycler_view;

    @BindView(R.id.advertiser_label)
    TextView advertiser_label;

    @BindView(R.id.spinner_advertiser_unit_label)
    Spinner spinner_advertiser_unit_label;

    @BindView(R.id.spinner_advertiser_unit)
    Spinner spinner_advertiser_unit;

    @BindView(R.id.advertiser_unit_wrapper)
    LinearLayout advertiser_unit_wrapper;

    private Context mContext = this;

    /*Banner Variable*/
    boolean isSection1Taken = false, isSection2Taken = false, isSection3Taken = false;

    /**
     * Banner slot 1. An entry for the session city wins over a city "0" entry. The image is shown
     * only when it is non-empty and starts with "http"; otherwise the view is hidden.
     */
    private void setBannerSection1(String section_city, String image, String link, View view, ImageView imgv, String section) {
        if (section_city.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePath==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }

            // The flag is set even when the image is unusable and the view is hidden. This keeps a
            // later city "0" default banner from filling a slot that a city-specific entry already
            // claimed.
            isSection1Taken = true;
        } else if (section_city.equals("0") && !isSection1Taken) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePathcity 0==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Banner slot 2 follows the same city-over-"0" rule as slot 1, using its own flag.
     */
    private void setBannerSection2(String section_city, String image, String link, View view, ImageView imgv, String section) {
        if (section_city.equals(sessionManager.getCitySession())) {

            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePath==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
            isSection2Taken = true;
        } else if (section_city.equals("0") && !isSection2Taken) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePathcity 0==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Banner slot 3 follows the same city-over-"0" rule as slot 1, using its own flag.
     */
    private void setBannerSection3(String section_city, String image, String link, View view, ImageView imgv, String section) {
        if (section_city.equals(sessionManager.getCitySession())) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePath==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
            isSection3Taken = true;
        } else if (section_city.equals("0") && !isSection3Taken) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                Timber.d("imagePathcity 0==>%s", image);
                view.setVisibility(View.VISIBLE);
                setBannerWebView(view, imgv, image, link, section);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Glide is bound to the application context, so the load is not tied to this activity's
     * lifecycle. The image is scaled to fit within 512x512, and the same drawable covers loading,
     * error and a null source.
     */
    private void setBannerWebView(View view, ImageView imgv, String image, final String link, final String section) {
        // mContext is set to this activity when the field is initialised.
        if (mContext != null) {
            final RequestOptions glideOptions = new RequestOptions()
                    .override(512, 512)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            Glide.with(getApplicationContext()).load(image).apply(glideOptions).into(imgv);

            // The image starts fully transparent and fades in over 1000 ms. translationY(0) keeps
            // it at its resting position.
            imgv.setAlpha(0f);
            imgv.animate().setDuration(1000).translationY(0).alpha(1.0f).setListener(null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked before the link is opened, so it is recorded even if
                    // opening fails.
                    mFirebaseFlashSaleTracking(mContext.getResources().getString(R.string.ProjectDetailsActivityKey), section);
                    MenuBannerUtils.openWithUrl(mContext, link, loginUser, sessionManager);
                }
            });
        }
    }

    private void mFirebaseFlashSaleTracking(String categoryName, String section) {
        FlashSaleClickTracking fbTrk = new FlashSaleClickTracking(categoryName, section, sessionManager);
        fbTrk.doTrack();
    }

    /*----------- On Contacting ADvertisers-----*/
    JSONArray allAdvertiserJArray = null, propTypeAdvertiserJArray = null;

    /**
     * Loads the advertisers of a project. On response code "200" the data is parsed. Otherwise the
     * server's response_desc is shown, or a generic message if there is none.
     */
    public void getAdvertisersDetail(final String projectID) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.listing-portal.example/apis/v1/Multiseller/get_advertisers_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseData) {
                        Timber.d("getAdvertisersDetails-%s", responseData);
                        try {
                            JSONObject response_result = new JSONObject(responseData);
                            String response_code = response_result.get("response_code").toString().trim();

                            if (response_code.equals("200")) {
                                getAdvertiserJsonResponse(response_result);
                            } else if (response_result.has("response_desc")) {
                                String response_desc = response_result.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException je) {
                            // This also covers a response that lacks response_code, not only a
                            // body that is not JSON.
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("project_id", projectID);
                // This flag is always sent as "1" with the project ID.
                params.put("api_multiseller", "1");
                Timber.d("getAdvertisersDetail_param-%s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Creating Volley Request Headers.
                Map<String, String> headers = getRequestHeader();
                return headers;
            }
        };

        // Each attempt may wait up to 10 seconds, with Volley's default retry count and backoff.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Caching is turned off so each call reaches the server.
        postRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);
    }

    private void getAdvertiserJsonResponse(JSONObject response_result) {
        try {
            // Advertisers details from data
            if (response_result.has("data")) {
                JSONArray advertiser_array = response_result.getJSONArray("data");
                if (advertiser_array.length() > 0) {
                    advertiser_layout.setVisibility(View.VISIBLE);
                    advertiser_label.setText(Html.fromHtml("<font color='#FF8F00'>Authorized </font>Advertiser"));
                    /*---------Get ALL ADVERTISER --------------*/
                    for (int k = 0; k < advertiser_array.length(); k++) {
                        JSONObject details = (JSONObject) advertiser_array.get(k);
                        if (details.has("all_advertiser")) {
                            allAdvertiserJArray = details.getJSONArray("all_advertiser");
                            //remove all_advertiser
                            advertiser_array.remove(k);
                        }
                    }
                    // This keeps a reference to the same array, not a copy. Later lookups by
                    // property type read from this trimmed data.
                    propTypeAdvertiserJArray = advertiser_array;
                    // When a combined list exists, it is shown straight away and the bedroom
                    // spinner is hidden. Otherwise the bedroom spinner is left visible for a
                    // per-type choice.
                    if (allAdvertiserJArray != null && allAdvertiserJArray.length() > 0) {
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                        setAllAdvertiserList("all", allAdvertiserJArray);
                    } else {
                        advertiser_unit_wrapper.setVisibility(View.VISIBLE);
                    }
                    setAdvertiserMenu(propTypeAdvertiserJArray);
                } else {
                    advertiser_layout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Replaces the list with the given advertisers. A null or empty array still installs an
     * adapter with no items. A new layout manager and adapter are set on every call.
     */
    private void setAllAdvertiserList(String propertyTypeID, JSONArray advertisers_array) throws JSONException {
        List<JSONObject> data = new ArrayList<JSONObject>();
        if (advertisers_array != null && advertisers_array.length() > 0) {
            for (int i = 0; i < advertisers_array.length(); i++) {
                data.add((JSONObject) advertisers_array.get(i));
            }
        }
        Timber.d("setAdvertiserList: %s", data.toString());
        AdvertiserAdapter adapter = new AdvertiserAdapter(mContext, data, R.layout.recycler_item_advertiser, propertyTypeID, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        multiseller_recycler_view.setLayoutManager(layoutManager);
        multiseller_recycler_view.setItemAnimator(new DefaultItemAnimator());
        multiseller_recycler_view.setAdapter(adapter);
        adapter.notifyItemInserted(data.size() - 1);
    }

    private void setAdvertiserMenu(final JSONArray advertiser_array_no_all) throws JSONException {
        Timber.d("advertiser_array_no_all : %s", advertiser_array_no_all);

        // These two lists stay index-aligned with the spinner positions. Position 0 is always the
        // synthetic "all"/"All" item, so server entries start at position 1.
        final List propTypeIDList = new ArrayList();
        final List propTypeNameList = new ArrayList();
        propTypeIDList.add("all");
        propTypeNameList.add("All");

        for (int i = 0; i < advertiser_array_no_all.length(); i++) {
            JSONObject details = (JSONObject) advertiser_array_no_all.get(i);
            // Each entry needs propertyTypeID and propertyTypeName. A missing key throws
            // JSONException, which ends the menu build and is only printed by the caller.
            String propertyTypeID = details.get("propertyTypeID").toString().trim();
            String propertyTypeName = details.get("propertyTypeName").toString().trim();

            propTypeIDList.add(propertyTypeID);
            // Only the display name is capitalised. The ID is kept as received because it is
            // compared against the data later.
            propTypeNameList.add(basicValidations.capitalizeFirstAlpha(propertyTypeName));
        }

        //Populate the spinner
        ArrayAdapter<String> projAdapter = new ArrayAdapter<>(this, R.layout.layout_custom_spinner, propTypeNameList);
        /*Set Drop Down Layout*/
        projAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_advertiser_unit_label.setAdapter(projAdapter);

        //action for spinner item selection
        spinner_advertiser_unit_label.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes both lists because they were filled in the same order.
                String propertyTypeID = (String) propTypeIDList.get(position);
                String propertyTypeName = (String) propTypeNameList.get(position);

                try {
                    if (propertyTypeID.equals("all")) { /*call manually for All*/
                        setAllAdvertiserList("all", allAdvertiserJArray);
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                    } else if (propertyTypeID.equals("64")) {
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                    } else {
                        advertiser_unit_wrapper.setVisibility(View.VISIBLE);
                        inflateAdertiserUnits(propertyTypeID, propertyTypeName, advertiser_array_no_all);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds the bedroom spinner for one property type. It uses the unitDetails of the first entry
     * whose propertyTypeID matches, ignoring case.
     */
    private void inflateAdertiserUnits(final String propertyTypeID, final String propTypeTag, JSONArray advertiser_array_no_all) throws JSONException {
        final List subTabLabelList = new ArrayList();
        final List subTabValueList = new ArrayList();

        JSONArray advertisers_array = null;
        int k = 0;
        for (k = 0; k < advertiser_array_no_all.length(); k++) {
            JSONObject details = (JSONObject) advertiser_array_no_all.get(k);
            String propertyTypeIDtemp = details.get("propertyTypeID").toString().trim();
            // find the unit details of the selected property type
            if (propertyTypeID.equalsIgnoreCase(propertyTypeIDtemp)) {
                advertisers_array = details.getJSONArray("unitDetails");
                break;
            }
        }
        //On Found - Set the Spinner
        if (advertisers_array.length() > 0) {
            for (int i = 0; i < advertisers_array.length(); i++) {

                JSONObject advertiser_det = (JSONObject) advertisers_array.get(i);
                String bedroomCount = advertiser_det.get("bedroomCount").toString().trim();

                // The raw bedroomCount is kept for matching and the label only adds a suffix. For
                // example, "3" is stored as the value "3" and shown as "3 BHK".
                subTabValueList.add(bedroomCount);
                subTabLabelList.add(bedroomCount + " BHK");
            }
        }

        Timber.d("subTabLabelList" + subTabValueList);
        //Populate the spinner
        ArrayAdapter<String> projAdapter = new ArrayAdapter<>(this, R.layout.layout_custom_spinner, subTabLabelList);
        /*Set Drop Down Layout*/
        projAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_advertiser_unit.setAdapter(projAdapter);
        //action for spinner item selection
        final JSONArray finalAdvertisers_array = advertisers_array;
        spinner_advertiser_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into subTabValueList because values and labels were added in
                // the same order.
                String bhkItem = (String) subTabValueList.get(position);
                try {
                    setAdvertiserList(propertyTypeID, propTypeTag, bhkItem, finalAdvertisers_array);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the advertisers of the first unit whose bedroomCount matches, ignoring case. This
     * adapter also receives propTypeTag, unlike the "all" list.
     */
    private void setAdvertiserList(final String propertyTypeID, final String propTypeTag, String bedroomCount, JSONArray advertisers_array) throws JSONException {
        JSONArray advertiserArray = null;
        int k = 0;
        for (k = 0; k < advertisers_array.length(); k++) {
            JSONObject details = (JSONObject) advertisers_array.get(k);
            String bhkCount = details.get("bedroomCount").toString().trim();
            // find the advertisers of the selected bedroom count
            if (bhkCount.equalsIgnoreCase(bedroomCount)) {
                advertiserArray = details.getJSONArray("advertisers");
                break;
            }
        }

        //On Found - Set the list
        List<JSONObject> data = new ArrayList<JSONObject>();
        if (advertiserArray.length() > 0 && advertiserArray != null) {
            for (int i = 0; i < advertiserArray.length(); i++) {
                data.add((JSONObject) advertiserArray.get(i));
            }
        }
        Timber.d("setAdvertiserList: %s", data.toString());
        AdvertiserAdapter adapter = new AdvertiserAdapter(mContext, data, R.layout.recycler_item_advertiser, propertyTypeID, propTypeTag, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        multiseller_recycler_view.setLayoutManager(layoutManager);
        multiseller_recycler_view.setItemAnimator(new DefaultItemAnimator());
        multiseller_recycler_view.setAdapter(adapter);
        adapter.notifyItemInserted(data.size() - 1);
    }

    /*-------------------------
     * Adapter Interface - calling
     * ----------------------------------*/
    @Override
    public void onAdvertiserContact(JSONObject detailsData, String action, String tabKey) {
        // Only the "contactAdvertiser" action is handled. An item without "is_contacted" does
        // nothing.
        if (action.equals("contactAdvertiser")) {
            //Check if already contacted?
            try {
                if (detailsData.has("is_contacted")) {
                    String isContact = detailsData.get("is_contacted").toString().trim();
                    // "1" means the advertiser was already contacted. The poster details are then
                    // fetched instead of opening the contact form, and only for a logged-in user;
                    // otherwise nothing happens.
                    if (isContact.equals("1")) {
                        if (loginUser != null) {
                            String userApiURL = "https://www.listing-portal.example/apis/v1/enquiry/get_enquiry_poster_detail";
                            getAdvertiserDetails(detailsData, userApiURL, false);
                        }

                    } else {//contact

                        if (detailsData != null) {
                            //Check for tabKey for All/builders
                            if (basicValidations.sanatizeString(tabKey) && tabKey.equalsIgnoreCase("all")) {
                                Intent contactBuilderIntent = new Intent(mContext, ContactBuilderActivity.class);
                                contactBuilderIntent.putExtra("object_details", detailsData.toString());
                                contactBuilderIntent.putExtra("page_name", "listing");
                                startActivity(contactBuilderIntent);
                            } else {
                                Intent contactBuilderIntent = new Intent(mContext, ContactBuilderActivity.class);
                                contactBuilderIntent.putExtra("object_details", detailsData.toString());
                                contactBuilderIntent.putExtra("page_name", "listing");
                                contactBuilderIntent.putExtra("action_contact", "contact_advertiser");
                                startActivityForResult(contactBuilderIntent, 1400);
                            }

                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Fetches the poster details of an already contacted advertiser. The detailsData must carry
     * "type", "objKey" and "userTypeName".
     */
    public void getAdvertiserDetails(final JSONObject detailsData, String URL, final boolean isSiteVisit) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseData) {
                        Timber.d("getAdvertiserDetails: " + responseData);
                        try {
                            JSONObject response_result = new JSONObject(responseData);
                            // A response without response_code throws JSONException and is
                            // reported as an invalid response.
                            String response_code = response_result.get("response_code").toString().trim();
                            if (response_code.equals("200")) { //Success detailed fetched

                                JSONObject objDetails = (JSONObject) response_result.getJSONObject("data");
                                // userTypeName is read from the tapped item, not from the server
                                // data. If it is missing, a successful response still ends in the
                                // invalid-response dialog.
                                String userType = detailsData.get("userTypeName").toString().trim();

                                showSuccessDialog(objDetails, isSiteVisit, userType);
                            } else if (response_code.equals("453")) { //login failure
                                String response_desc = response_result.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                            } else if (response_result.has("response_desc")) {
                                String response_desc = response_result.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException je) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // If "type" is missing, no parameters are sent. If only "objKey" is missing,
                    // object and seeker_mobile have already been added.
                    String type = detailsData.get("type").toString().trim();
                    String objKey = detailsData.get("objKey").toString().trim();
                    params.put("object", type);
                    // loginUser is never null on the path from onAdvertiserContact, which checks
                    // it before calling.
                    params.put("seeker_mobile", loginUser.getMobile());
                    params.put("obj_key", objKey);
                    Timber.d("get_enquiry_poster_details: " + params);

                } catch (JSONException je) {
                    je.printStackTrace();
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Creating Volley Request Headers.
                Map<String, String> headers = getRequestHeader();
                return headers;
            }
        };

        // No retry policy is set here, so Volley's default timeout and retries apply. Caching is
        // turned off so the data is fetched fresh.
        postRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(mContext).addToRequestQueue(postRequest);

    }
}
