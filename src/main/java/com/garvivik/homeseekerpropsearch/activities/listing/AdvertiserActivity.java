/*
 * Shows the advertisers for one project, read from a "project_id" intent extra; without that extra
 * the screen closes at once. getAdvertisersDetail posts the ID and hands a 200 response to
 * getAdvertiserJsonResponse, which splits the "data" array into one "all_advertiser" list and the
 * per-property-type entries, kept in two shared fields. A property type spinner then drives a
 * bedroom-count spinner, and each choice rebuilds the recycler view with a new AdvertiserAdapter.
 * Adapter rows call back into onAdvertiserContact, which either fetches the poster's details for a
 * logged-in user who has already made contact or opens ContactBuilderActivity.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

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
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.CommonActionsActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.adapter.AdvertiserAdapter;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Serves as the AdvertiserContactInterface passed to every AdvertiserAdapter it creates, so
 * contact taps from list rows arrive at onAdvertiserContact.
 */
public class AdvertiserActivity extends CommonActionsActivity implements AdvertiserContactInterface {

    /**
     * Fixed title handed to setupToolbar in onCreate.
     */
    private static final String TITLE = "Authorized Booking Advertisers";

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    @BindView(R.id.list_recycler_view)
    RecyclerView list_recycler_view;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.propd_unit_wrapper)
    LinearLayout propd_unit_wrapper;
    /**
     * Shown when the server returns a non-empty "data" array and hidden when that array is empty.
     */
    @BindView(R.id.advertiser_main_layout)
    LinearLayout advertiser_main_layout;
    /**
     * Holds the bedroom-count spinner; it is visible only while a property type other than "all"
     * and "64" is chosen, or when the response carried no non-empty all-advertiser list.
     */
    @BindView(R.id.advertiser_unit_wrapper)
    LinearLayout advertiser_unit_wrapper;

    @BindView(R.id.spinner_advertiser_unit_label)
    Spinner spinner_advertiser_unit_label;
    @BindView(R.id.spinner_advertiser_unit)
    Spinner spinner_advertiser_unit;

    /**
     * The field initializer runs after the superclass constructor, so it holds this activity for
     * the Volley queue, the adapters and the base-class helpers.
     */
    private Context mContext = this;

    /**
     * Filled by getAdvertiserJsonResponse and read later by the property type spinner:
     * allAdvertiserJArray feeds the "All" choice and stays null when the response had no
     * "all_advertiser" array, while propTypeAdvertiserJArray is the remaining data array.
     */
    JSONArray allAdvertiserJArray = null,propTypeAdvertiserJArray = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertiser);
        // The content view must be set before ButterKnife.bind, which looks up every @BindView
        // field in it and fails on a missing id.
        ButterKnife.bind(this);
        initMain(mContext);
        setupToolbar(toolbar, TITLE);
        refreshActivity(swipeToRefresh);
        // Runs last so the request starts only after the views, toolbar and refresh handling are
        // in place.
        checkExtra();
    }

    private void checkExtra() {
        // Without a project ID nothing can be loaded, so the activity finishes instead of showing
        // an empty screen.
        if (getIntent().hasExtra("project_id")) {
            String projectID = getIntent().getStringExtra("project_id");
            getAdvertisersDetail(projectID);
        }else {
            finish();
        }
    }

    public void getAdvertisersDetail(final String projectID) {
        // The shimmer shows while loading and is hidden on any received response. The error
        // listener hides it too.
        shimmer_listing.setVisibility(View.VISIBLE);
        // A POST request whose form body comes from getParams and whose headers come from the base
        // class getRequestHeader.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://www.propfinder.example/apis/v1/Multiseller/get_advertisers_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("getAdvertisersDetails_response-%s", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as trimmed text, so both a numeric 200 and the
                            // string "200" count as success; any other code shows response_desc or
                            // a generic message.
                            if (jsonObject.get("response_code").toString().trim().equals("200")) {
                                getAdvertiserJsonResponse(jsonObject);
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    String msg = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(msg);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            // Covers a body that is not JSON or that lacks response_code; the
                            // shimmer has already been hidden at this point.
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
                Map<String, String> headers = new HashMap<String, String>();
                // The form fields are the project ID plus a fixed api_multiseller flag of "1".
                headers.put("project_id", projectID);
                headers.put("api_multiseller", "1");
                Timber.d("getAdvertisersDetail_param-%s", headers);
                return headers;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Sets a ten-second initial timeout with Volley's default retry count and backoff
        // multiplier; caching is off so each call reaches the server.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);
    }

    /**
     * Does nothing when "data" is missing or is not an array. JSON errors are only printed, which
     * leaves the layout as it was.
     */
    private void getAdvertiserJsonResponse(JSONObject jsonObject) {
        if (BasicValidations.isJSONArray(jsonObject, "data")) {
            try {
                JSONArray data = jsonObject.getJSONArray("data");
                if (data.length() > 0) {
                    advertiser_main_layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject subObject = (JSONObject) data.get(i);
                        // An entry that carries an "all_advertiser" array is the combined list
                        // rather than a property type. For example, data
                        // [{all_advertiser:[...]},{propertyTypeID:"12",...}] leaves
                        // allAdvertiserJArray set and data holding only the "12" entry.
                        if (BasicValidations.isJSONArray(subObject, "all_advertiser")) {
                            // keep only the property type entries in data
                            allAdvertiserJArray = subObject.getJSONArray("all_advertiser");
                            data.remove(i);

                        }

                    }
                    // This is the same array object as data; it is passed to setAdvertiserMenu and
                    // captured by that method's spinner listener.
                    propTypeAdvertiserJArray = data;

                    // With a non-empty combined list the screen opens on that list and the bedroom
                    // spinner is hidden; otherwise the spinner stays visible so a type can be
                    // chosen.
                    if(allAdvertiserJArray != null && allAdvertiserJArray.length() > 0){
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                        setAllAdvertiserList("all",allAdvertiserJArray);
                    }else {
                        advertiser_unit_wrapper.setVisibility(View.VISIBLE);
                    }
                    setAdvertiserMenu(propTypeAdvertiserJArray);
                } else {
                    advertiser_main_layout.setVisibility(View.GONE);
                }
            } catch (JSONException j) {
                j.printStackTrace();
            }
        }
    }

    /**
     * Builds the "All" view. It copies each object from the given array into a list, which is
     * empty when the array is null or empty, and installs a new AdvertiserAdapter through the
     * five-argument constructor, with allListType as the type argument. Each call replaces the
     * layout manager, animator and adapter of the shared recycler view.
     */
    private void setAllAdvertiserList(String allListType, JSONArray allAdvertiserJArray) throws JSONException {
        List<JSONObject> subTabUnitBeanList = new ArrayList<>();
        if (allAdvertiserJArray != null) {
            if (allAdvertiserJArray.length() > 0) {
                for (int j = 0; j < allAdvertiserJArray.length(); j++) {
                    JSONObject unitDetails = (JSONObject) allAdvertiserJArray.get(j);
                    subTabUnitBeanList.add(unitDetails);
                }
            }
        }

        Timber.d("setAdvertiserList: %s",subTabUnitBeanList.toString());

        AdvertiserAdapter listingAdapter = new AdvertiserAdapter(mContext, subTabUnitBeanList, R.layout.recycler_item_advertiser, allListType,  AdvertiserActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
        list_recycler_view.setLayoutManager(mLayoutManager);
        list_recycler_view.setItemAnimator(new DefaultItemAnimator());
        list_recycler_view.setAdapter(listingAdapter);
        listingAdapter.notifyItemInserted(subTabUnitBeanList.size() - 1);
    }

    /**
     * Fills the property type spinner from two parallel lists whose index 0 is the fixed
     * "all"/"All" entry, so spinner position n maps to propTypeIDList.get(n). Every data entry
     * needs propertyTypeID and propertyTypeName; otherwise a JSONException ends the method before
     * the adapter is set.
     */
    private void setAdvertiserMenu(JSONArray data) throws JSONException {
        List<String> propTypeIDList = new ArrayList<>();
        List<String> propTypeNameList = new ArrayList<>();

        propTypeIDList.add("all");
        propTypeNameList.add("All");
        for (int i = 0; i < data.length(); i++) {
            JSONObject propertyJsonObject = (JSONObject) data.get(i);
            String propertyTypeID = propertyJsonObject.get("propertyTypeID").toString().trim();
            String propertyTypeName = propertyJsonObject.get("propertyTypeName").toString().trim();

            propTypeIDList.add(propertyTypeID);
            // Display names pass through basicValidations.capitalizeFirstAlpha, while the IDs are
            // kept as trimmed text for later matching.
            propTypeNameList.add(basicValidations.capitalizeFirstAlpha(propertyTypeName));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AdvertiserActivity.this, R.layout.layout_custom_spinner, propTypeNameList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_advertiser_unit_label.setAdapter(arrayAdapter);
        spinner_advertiser_unit_label.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String propertyTypeID = propTypeIDList.get(position);
                String propertyTypeName = propTypeNameList.get(position);
                try {
                    // There are three outcomes. "all" reloads the combined list from the shared
                    // field. ID "64" only hides the bedroom spinner and leaves the current list in
                    // place. Any other ID shows the bedroom spinner and rebuilds it for that type.
                    if(propertyTypeID.equals("all")){
                        setAllAdvertiserList("all",allAdvertiserJArray);
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                    }else if (!propertyTypeID.equals("64")) {
                        advertiser_unit_wrapper.setVisibility(View.VISIBLE);
                        inflateAdvertiserUnits(propertyTypeID, propertyTypeName, data);
                    } else {
                        advertiser_unit_wrapper.setVisibility(View.GONE);
                    }
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Finds the first data entry whose propertyTypeID matches, ignoring case, and reads its
     * "unitDetails" array, then fills the bedroom spinner. For bedroomCount "3" the lists get "3"
     * and the label "3 BHK" in the same position, so a spinner position maps back to its count.
     * When no type matches, the spinner gets an empty adapter.
     */
    private void inflateAdvertiserUnits(final String propertyTypeID, final String propertyTypeName, final JSONArray data) throws JSONException {

        JSONArray unitDetailsFinalArray = null;
        for (int i = 0; i < data.length(); i++) {
            JSONObject propertyJsonObject = (JSONObject) data.get(i);
            String obtainedPropTypeID = propertyJsonObject.get("propertyTypeID").toString().trim();
            if (propertyTypeID.equalsIgnoreCase(obtainedPropTypeID)) {
                unitDetailsFinalArray = propertyJsonObject.getJSONArray("unitDetails");
                break;
            }
        }
        final List<String> bedRoomCountList = new ArrayList<>();
        final List<String> subTabLabelList = new ArrayList<>();
        if (unitDetailsFinalArray != null) {
            if (unitDetailsFinalArray.length() > 0) {
                for (int j = 0; j < unitDetailsFinalArray.length(); j++) {
                    JSONObject unitDetails = (JSONObject) unitDetailsFinalArray.get(j);
                    final String bedRoomCount = unitDetails.get("bedroomCount").toString().trim();
                    bedRoomCountList.add(bedRoomCount);
                    subTabLabelList.add(bedRoomCount + " BHK");
                }
            }
        }

        // Copied into a final local so the anonymous listener below can capture it.
        final JSONArray finalUnitDetailsFinalArray = unitDetailsFinalArray;

        Timber.d("subTabLabelList%s", bedRoomCountList);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AdvertiserActivity.this, R.layout.layout_custom_spinner, subTabLabelList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_advertiser_unit.setAdapter(arrayAdapter);
        spinner_advertiser_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection passes the raw count, not the label, so setAdvertiserList can
                // match it against bedroomCount.
                String bedRoomCount = bedRoomCountList.get(position);
                try {
                    setAdvertiserList(propertyTypeID, propertyTypeName, bedRoomCount, finalUnitDetailsFinalArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Takes the "advertisers" array of the first unit whose bedroomCount equals bedRoomCount,
     * ignoring case, and shows those objects; with no match the list is empty. Uses the
     * six-argument AdvertiserAdapter constructor, which carries the property type ID and name, and
     * replaces the recycler view's adapter and layout manager just as setAllAdvertiserList does.
     */
    private void setAdvertiserList(String propertyTypeID, String propertyTypeName, String bedRoomCount, JSONArray unitDetailsFinalArray) throws JSONException {
        List<JSONObject> subTabUnitBeanList = new ArrayList<>();
        JSONArray advertiserArray = null;
        for (int i = 0; i < unitDetailsFinalArray.length(); i++) {
            JSONObject subJsonObject = (JSONObject) unitDetailsFinalArray.get(i);
            String obtainedBedRoomCount = subJsonObject.get("bedroomCount").toString().trim();
            if (obtainedBedRoomCount.equalsIgnoreCase(bedRoomCount)) {
                advertiserArray = subJsonObject.getJSONArray("advertisers");
                break;
            }
        }

        if (advertiserArray != null) {
            if (advertiserArray.length() > 0) {
                for (int j = 0; j < advertiserArray.length(); j++) {
                    JSONObject advertiserDetails = (JSONObject) advertiserArray.get(j);
                    subTabUnitBeanList.add(advertiserDetails);
                }
            }
        }

        Timber.d("setAdvertiserList: %s",subTabUnitBeanList.toString());

        AdvertiserAdapter listingAdapter = new AdvertiserAdapter(mContext, subTabUnitBeanList, R.layout.recycler_item_advertiser, propertyTypeID, propertyTypeName, AdvertiserActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
        list_recycler_view.setLayoutManager(mLayoutManager);
        list_recycler_view.setItemAnimator(new DefaultItemAnimator());
        list_recycler_view.setAdapter(listingAdapter);
        listingAdapter.notifyItemInserted(subTabUnitBeanList.size() - 1);
    }


    /**
     * Called by adapter rows. Only the "contactAdvertiser" objective with an "is_contacted" key is
     * handled; other calls do nothing.
     */
    @Override
    public void onAdvertiserContact(JSONObject details, String objective, String propertyTypeId) {
        try {
            if (objective.equals("contactAdvertiser")) {
                if (details.has("is_contacted")) {
                    String isContacted = details.get("is_contacted").toString().trim();
                    // A logged-in user whose is_contacted is "1" gets the poster's details fetched
                    // directly instead of the contact form, with site-visit mode off.
                    if ((loginUser != null) && (isContacted.equals("1"))) {
                        String url = "https://www.propfinder.example/apis/v1/enquiry/get_enquiry_poster_detail";
                        getPosterAdvertiserDetails(details, url, false);
                    } else {
                        if (details != null) {
                            // From the "All" list the contact form opens without expecting a
                            // result. From a property-type list it also carries action_contact and
                            // is started for a result with request code
                            // AppConstants.REQUEST_CODE_CONTACT_BUILDER.
                            if (basicValidations.sanatizeString(propertyTypeId) && propertyTypeId.equalsIgnoreCase("all")) {
                                Intent intent = new Intent(AdvertiserActivity.this, ContactBuilderActivity.class);
                                intent.putExtra("object_details", details.toString());
                                intent.putExtra("page_name", "listing");
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(AdvertiserActivity.this, ContactBuilderActivity.class);
                                intent.putExtra("object_details", details.toString());
                                intent.putExtra("page_name", "listing");
                                intent.putExtra("action_contact", "contact_advertiser");
                                startActivityForResult(intent, AppConstants.REQUEST_CODE_CONTACT_BUILDER);
                            }
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }

                }
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }

    /**
     * Posts the object's type and key, with the logged-in user's mobile, to url behind a progress
     * dialog that a received response closes. A 200 response opens showSuccessDialog with the
     * returned "data" object, isSiteVisit and the userTypeName from detailsData. A 453 response
     * shows a login dialog with response_desc. Any other code shows response_desc or a generic
     * error.
     */
    public void getPosterAdvertiserDetails(final JSONObject detailsData, String url, boolean isSiteVisit) {
        showProgressDialog();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        Timber.d("getPosterAdvertiserDetails: %s", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseCode = jsonObject.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                String userTypeName = detailsData.get("userTypeName").toString().trim();
                                showSuccessDialog(dataJsonObject, isSiteVisit, userTypeName);
                            } else if (responseCode.equals("453")) {
                                String message = jsonObject.get("response_desc").toString().trim();
                                showLoginDialog(message);
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    String msg = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(msg);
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
                // Both keys are read before any put, so a missing "type" or "objKey" prints the
                // exception and sends an empty form.
                Map<String, String> headers = new HashMap<String, String>();
                try {
                    String objectType = detailsData.get("type").toString().trim();
                    String objKey = detailsData.get("objKey").toString().trim();
                    headers.put("object", objectType);
                    headers.put("seeker_mobile", loginUser.getMobile());
                    headers.put("obj_key", objKey);
                    Timber.d("get_enquiry_poster_details: %s", headers);
                } catch (JSONException j) {
                    j.printStackTrace();
                }
                return headers;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // No retry policy is set here, unlike in getAdvertisersDetail, so Volley's default timeout
        // applies.
        mStringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(mStringRequest);

    }


}
