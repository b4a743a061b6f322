package com.garvivik.homeseekerpropsearch.activities.details;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.details.ProjectUnitDetailsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.utils.AreaUnitDao;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Project detail screen. It loads one project by key, fills the detail sections in order, and
 * drives three linked spinners: unit type, then sub type, then area unit.
 */
public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface, ShortlistClickInterface, ShowMoreClickInterface, ProjUnitImageClickInterface, OfferClickInterface, AdvertiserContactInterface, AdvertiserDialogInterface {

    private Context mContext = this;
    @BindView(R.id.shimmer_cover_image)
    ShimmerFrameLayout shimmer_cover_image;
    @BindView(R.id.shimmer_details_card)
    ShimmerFrameLayout shimmer_details_card;
    @BindView(R.id.details_container)
    LinearLayout details_container;
    @BindView(R.id.cover_image)
    ImageView cover_image;
    @BindView(R.id.gallery_count_wrapper)
    FrameLayout gallery_count_wrapper;
    @BindView(R.id.proj_pd_sample_flat_wrapper)
    LinearLayout proj_pd_sample_flat_wrapper;
    @BindView(R.id.spinner_units_prop_type)
    Spinner spinner_units_prop_type;
    @BindView(R.id.spinner_units_prop_type_types)
    Spinner spinner_units_prop_type_types;
    @BindView(R.id.spinner_area_unit_types)
    Spinner spinner_area_unit_types;

    @BindView(R.id.propd_unit_recycler_view)
    RecyclerView propd_unit_recycler_view;
    ProjectUnitDetailsRecyclerAdapter projectUnitDetailsRecyclerAdapter;
    @BindView(R.id.spinner_units_bhk_wrapper)
    LinearLayout spinner_units_bhk_wrapper;
    @BindView(R.id.propd_units)
    LinearLayout propd_units;
    @BindView(R.id.details_unit_type_label)
    TextView details_unit_type_label;
    List<JSONObject> galleryList = new ArrayList<>();

    //CLASS DATA
    String detailsResponse = null;
    String objectKey = null;
    String postedBy = "";
    String isContacted = "";
    String isSiteVisited = "";
    String isVideoCall = "";
    /**
     * Defaults to "0" when the response has no isWhatsApp key.
     */
    String isWhatsApp = "0";
    String parentPropertyType = "";


    public void getMasterDetails(final String projectKey) {
        // The content stays hidden behind the shimmer placeholders until a response arrives. The
        // success listener hides the shimmers for any response code.
        details_container.setVisibility(View.GONE);
        shimmer_cover_image.setVisibility(View.VISIBLE);
        shimmer_details_card.setVisibility(View.VISIBLE);
        String requestUrl = "https://www.propfinder.example/apis/v1/projects/get_project_detail";
        StringRequest req = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        shimmer_cover_image.setVisibility(View.GONE);
                        shimmer_details_card.setVisibility(View.GONE);
                        Timber.d("PROJECT DETAILS RESPONSE" + response);
                        // Every setup step below shares this try, so a JSONException stops the
                        // remaining steps, keeps the ones already applied, and shows the
                        // invalid-response dialog. org.json get() throws on a missing key, so
                        // projectKey, projCoverImage, link, userTypeName, projectID, isContacted,
                        // isSiteVisited and projectSubStatus must all be present.
                        try {
                            // Parsing json object response
                            JSONObject jObj = new JSONObject(response);

                            String request_code = jObj.get("response_code").toString().trim();
                            // response_code is compared as trimmed text. "200" renders the page,
                            // "453" asks the user to log in, and any other code shows
                            // response_desc or a generic message.
                            if (request_code.equals("200")) {
                                details_container.setVisibility(View.VISIBLE);
                                ProjectDetailsActivity.this.detailsResponse  = response;
                                JSONObject dataJson = jObj.getJSONObject("data");
                                objectKey = dataJson.get("projectKey").toString().trim();
                                String cover_image_url = dataJson.get("projCoverImage").toString().trim();
                                String share_url = dataJson.get("link").toString().trim();
                                postedBy = dataJson.get("userTypeName").toString().trim();
                                String projectID = dataJson.get("projectID").toString().trim();
                                isContacted = dataJson.get("isContacted").toString().trim();
                                isSiteVisited = dataJson.get("isSiteVisited").toString().trim();
                                // isVideoCall, isWhatsApp and parentPropertyType are optional.
                                // When absent, each keeps its current field value ("", "0" and ""
                                // on the first load).
                                if(dataJson.has("isVideoCall")) {
                                    isVideoCall = dataJson.get("isVideoCall").toString().trim();
                                }
                                if(dataJson.has("isWhatsApp")) {
                                    isWhatsApp = dataJson.get("isWhatsApp").toString().trim();
                                }
                                if(dataJson.has("parentPropertyType")) {
                                    parentPropertyType = dataJson.get("parentPropertyType").toString().trim();
                                }
                                if(basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                                    spinner_units_bhk_wrapper.setVisibility(View.VISIBLE);
                                }else{
                                    // INVISIBLE rather than GONE keeps the BHK spinner's space in
                                    // the layout for non-residential projects.
                                    spinner_units_bhk_wrapper.setVisibility(View.INVISIBLE);
                                }

                                shareDetails(share_url);
                                setViewedAction(dataJson);
                                shortProperty(dataJson);
                                setCoverImage(cover_image_url);
                                openGallery(detailsResponse, projectKey, postedBy, isContacted);
                                setupOfferDetails(dataJson);
                                setupBasicInfo(dataJson);
                                setupProjectUsp(dataJson);
                                setOverViewDetails(dataJson);
                                setUnitDetails(dataJson);
                                // Advertiser details are fetched only when isPromotedProject is
                                // "1".
                                if(dataJson.has("isPromotedProject")){
                                    String isPromotedProject = dataJson.get("isPromotedProject").toString().trim();
                                    if(isPromotedProject.equalsIgnoreCase("1")){
                                        getAdvertisersDetail(projectID);
                                    }
                                }

                                setupSpecifications(dataJson);
                                sendToExploreLocality(dataJson);
                                setAboutSections(dataJson);
                                builderOtherProjects(dataJson);
                                setAmeneties(dataJson);
                                setBanks(dataJson);
                                setLocationHighlight(dataJson);
                                setNearByProjectsListing(dataJson);

                                String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();
                                // An empty or archival sub status hides both the bottom contact
                                // bar and the WhatsApp enquiry.
                                if(!TextUtils.isEmpty(projectSubStatus) && !projectSubStatus.toLowerCase().contains("archival")) {
                                    setupDetailsBottomNavigationView(dataJson, isContacted, isSiteVisited, isVideoCall);
                                    setWhatsAppEnquiry(dataJson, isWhatsApp,  isContacted);
                                }
                                mFirebaseEntityTracking(dataJson);
                                // Nearby locality stats are requested last, and only after a
                                // successful response.
                                getNearByLocalityStats(projectKey, "https://www.propfinder.example/apis/v1/projects/get_nearby_loc_proj_data");
                            } else if (request_code.equals("453")) {
                                String errMsg = jObj.get("response_desc").toString().trim();
                                // response_desc is required here. If it is missing, get() throws
                                // and the invalid-response dialog appears instead of the login
                                // dialog.
                                showLoginDialog(errMsg);
                            } else {
                                if (jObj.has("response_desc")) {
                                    String errMsg = jObj.get("response_desc").toString().trim();
                                    showErrorDialog(errMsg);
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
                // Posting parameters to project details url
                Map<String, String> params = new HashMap<>();
                // The key is sent as a POST form parameter, not in the URL.
                params.put("project_key", projectKey);
                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                return getRequestHeader();
            }
        };
        // Caching is off, so each call posts a fresh request for the current contacted and visited
        // flags.
        req.setShouldCache(false);
        // Volley grows the timeout by the multiplier on each retry, so the first try waits 10000
        // ms and the single retry waits 10000 + 10000 × 1.0 = 20000 ms, up to about 30 s in all
        // before the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        AppController.getmInstance(mContext).addToRequestQueue(req);
    }

    private void setUnitDetails(JSONObject dataJson) {
        try {

            JSONObject dataUnitsObject = null;
            String projectSubStatus = dataJson.get("projectSubStatus").toString().trim();
            // Units are used only when project_detail_units is a JSON object. Any other type hides
            // the units section. If the key is missing, the catch leaves the section's visibility
            // unchanged.
            if(dataJson.get("project_detail_units") instanceof JSONObject) {
                dataUnitsObject = dataJson.getJSONObject("project_detail_units");
            }
            // Archival projects never show unit types, whatever the units data holds.
            if(basicValidations.sanatizeString(projectSubStatus) && !projectSubStatus.toLowerCase().toLowerCase().contains("archival")) {
                if(dataUnitsObject != null) {
                    propd_units.setVisibility(View.VISIBLE);
                    details_unit_type_label.setText(Html.fromHtml("<font color='#FF8F00'>Unit</font> Types"));
                    inflatePropTypeRadio(dataUnitsObject);
                    inflateAreaUnitTypeDropdown();
                }else{
                    propd_units.setVisibility(View.GONE);
                }
            }else{
                propd_units.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void inflateAreaUnitTypeDropdown() {
        final LinkedHashMap<String, String> area_unit_list = AreaUnitDao.getAreaUnitList();
        Iterator<String> keys = area_unit_list.keySet().iterator();
        // Keys and labels are collected in the same LinkedHashMap order, so the selected spinner
        // position maps back to its area unit code.
        final List<String> area_unit_key_list = new ArrayList<>();
        List<String> area_unit_value_list = new ArrayList<>();
        while (keys.hasNext()) {
          String key_unit  = keys.next();
          area_unit_key_list.add(key_unit);
          area_unit_value_list.add(area_unit_list.get(key_unit));
        }
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.layout_custom_spinner, area_unit_value_list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_area_unit_types.setAdapter(adapter);
        spinner_area_unit_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String area_unit_code = area_unit_key_list.get(position);
                // The chosen area unit is stored in the session before the unit cards are rebound,
                // so the rebind happens after the new choice is saved.
                sessionManager.setSessionAreaUnitTypeSelectedDetailPage(area_unit_code);
                if(projectUnitDetailsRecyclerAdapter != null){
                    projectUnitDetailsRecyclerAdapter.notifyDataSetChanged();
                }
                String testSqYard = AreaUnitDao.convertAreaUnit("1770 Sq. Ft", area_unit_code);
                Timber.d("UnitDropdown_debug: " + area_unit_code + "-----" + testSqYard);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void inflatePropTypeRadio(JSONObject unitsArray) {
       Iterator<String> keys = unitsArray.keys();

       // labelDataList keeps the raw keys for lookup and labelObjList keeps the display labels.
       // Both are filled in the same pass, so a spinner position indexes both.
       List<String> labelObjList = new ArrayList<>();
       final List<String> labelDataList = new ArrayList<>();
       while (keys.hasNext()){
           String unitType  = keys.next();
           try {
               // Only object-valued entries become unit types. Any other value is skipped in both
               // lists, which keeps them aligned.
               if(unitsArray.get(unitType) instanceof JSONObject) {
                   labelDataList.add(unitType);
                   // Underscores become spaces before capitalizeFirstAlpha, e.g.
                   // "studio_apartment" becomes "studio apartment". The raw key stays in
                   // labelDataList.
                   if (unitType.toLowerCase().contains("_")) {
                       unitType = unitType.replace("_", " ");
                   }
                   labelObjList.add(basicValidations.capitalizeFirstAlpha(unitType));
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.layout_custom_spinner, labelObjList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_units_prop_type.setAdapter(adapter);
        // Android spinners report their initial selection once laid out, so the first unit type
        // loads its sub types and units without a tap. An empty list selects nothing and loads
        // nothing.
        spinner_units_prop_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitTypeRawLabel = labelDataList.get(position);
                try {
                    JSONObject unitJsonObj = unitsArray.getJSONObject(unitTypeRawLabel);
                    inflatePropSubType(unitJsonObj, unitTypeRawLabel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void inflatePropSubType(final JSONObject unitObj, final String unitNameRaw) {
        Iterator<String> keys = unitObj.keys();
        final List<String> subTabKeyList = new ArrayList<>();
        List<String> subTabLabelList = new ArrayList<>();
        while (keys.hasNext()){
            String bhkTypeKey  = keys.next();
            try {
                // Only array-valued keys are listed, so any other value in the unit object never
                // appears as a sub type.
                if(unitObj.get(bhkTypeKey) instanceof JSONArray) {
                    subTabKeyList.add(bhkTypeKey);
                    if(bhkTypeKey.toLowerCase().contains("-")){
                        bhkTypeKey = bhkTypeKey.replace("-"," ");
                    }
                    // For studio apartments the BHK label becomes RK, e.g. "1-BHK" is shown as "1
                    // RK". The unchanged key stays in subTabKeyList for the lookup in
                    // showUnitDetails.
                    if(unitNameRaw.equalsIgnoreCase("studio_apartment")){
                        bhkTypeKey = bhkTypeKey.replaceAll("BHK", "RK");
                    }
                    subTabLabelList.add(bhkTypeKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Timber.d("subTabLabelList"+subTabLabelList);
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.layout_custom_spinner, subTabLabelList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_units_prop_type_types.setAdapter(adapter);
        spinner_units_prop_type_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String unitRentType = subTabKeyList.get(position);
                showUnitDetails(unitObj, unitRentType, unitNameRaw);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void showUnitDetails(JSONObject unitObj, String unitRentType, String unitTypeName) {
        List<JSONObject> unitsList = new ArrayList<>();
        try {
            JSONArray unitArray = unitObj.getJSONArray(unitRentType);
            // An empty array leaves the adapter and the recycler as they were, so the units
            // already shown stay visible.
            if(unitArray.length() > 0) {
                for (int i = 0; i < unitArray.length(); i++) {
                    unitsList.add((JSONObject) unitArray.get(i));
                }

                // A new adapter is built on every sub-type selection. This field is what the
                // area-unit listener refreshes, and it is null until the first non-empty unit list
                // is shown.
                projectUnitDetailsRecyclerAdapter = new ProjectUnitDetailsRecyclerAdapter(mContext, unitRentType, unitsList, R.layout.recycler_item_unit_details, parentPropertyType, unitTypeName, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                propd_unit_recycler_view.setLayoutManager(mLayoutManager);
                propd_unit_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_unit_recycler_view.setAdapter(projectUnitDetailsRecyclerAdapter);
                projectUnitDetailsRecyclerAdapter.notifyItemInserted(unitsList.size() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openGallery(final String detailsResponse, final String projectKey, final String postedBy, final String isContacted) {
        gallery_count_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext != null) {
                    Intent i = new Intent(mContext, GalleryActivity.class);
                    // The full raw details response goes to GalleryActivity, not a parsed subset.
                    i.putExtra("object_details", detailsResponse);
                    i.putExtra("project_key", projectKey);
                    i.putExtra("posted_by", postedBy);
                    i.putExtra("is_contacted", isContacted);
                    startActivity(i);
                }
            }
        });
        // The cover image opens the gallery only if galleryList has entries when this runs. The
        // gallery count wrapper always opens it.
        if(this.galleryList != null && this.galleryList.size()>0) {
            cover_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        Intent i = new Intent(mContext, GalleryActivity.class);
                        i.putExtra("object_details", detailsResponse);
                        i.putExtra("project_key", projectKey);
                        i.putExtra("posted_by", postedBy);
                        i.putExtra("is_contacted", isContacted);
                        startActivity(i);
                    }
                }
            });
        }
        setSampleFlat(detailsResponse, projectKey, postedBy, isContacted);
    }

    private void setSampleFlat(final String detailsResponse, final String projectKey, final String postedBy, final String isContacted) {
        try {
            // This reparses the stored response. A missing sampleFlatReady or any other exception
            // leaves the wrapper's visibility as it was.
            JSONObject jObj = new JSONObject(detailsResponse);
            JSONObject dataJson = jObj.getJSONObject("data");
            String sampleFlatReady = dataJson.get("sampleFlatReady").toString().trim();
            // The sample-flat entry is shown and made clickable only when sampleFlatReady is "1".
            if(basicValidations.sanatizeString(sampleFlatReady) && sampleFlatReady.equalsIgnoreCase("1")){
                proj_pd_sample_flat_wrapper.setVisibility(View.VISIBLE);
                proj_pd_sample_flat_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mContext != null){
                            Intent intent = new Intent(mContext, GalleryActivity.class);
                            intent.putExtra("object_details", detailsResponse);
                            intent.putExtra("project_key", projectKey);
                            intent.putExtra("posted_by", postedBy);
                            intent.putExtra("is_contacted", isContacted);
                            startActivity(intent);
                        }
                    }
                });
            }else{
                proj_pd_sample_flat_wrapper.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
