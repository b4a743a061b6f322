package com.garvivik.homeseekerpropsearch.activities.details;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.PDGridLayoutRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.ProjectUspResponsesAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Detail screen for a single project. It fills the USP list, header info and overview grid from
 * the project's JSON.
 */
public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements ActionClickInterface, ShortlistClickInterface, ShowMoreClickInterface, ProjUnitImageClickInterface, OfferClickInterface, AdvertiserContactInterface, AdvertiserDialogInterface {

    private Context mContext = this;

    @BindView(R.id.proj_usp_wrapper)
    LinearLayout proj_usp_wrapper;

    @BindView(R.id.proj_usp_label)
    TextView proj_usp_label;

    @BindView(R.id.proj_usp_recycler_view)
    RecyclerView proj_usp_recycler_view;

    @BindView(R.id.propd_name)
    TextView propd_name;

    @BindView(R.id.verified_badge)
    TextView verified_badge;

    @BindView(R.id.verified_badge_wrapper)
    FrameLayout verified_badge_wrapper;

    @BindView(R.id.rera_badge_wrapper)
    LinearLayout rera_badge_wrapper;

    @BindView(R.id.propd_price)
    TextView propd_price;

    @BindView(R.id.propd_units)
    LinearLayout propd_units;

    @BindView(R.id.propd_key)
    TextView propd_key;

    @BindView(R.id.propd_posted_by)
    TextView propd_posted_by;
    @BindView(R.id.propd_user_company_name)
    TextView propd_user_company_name;
    @BindView(R.id.propd_address)
    TextView propd_address;

    @BindView(R.id.overview_label)
    TextView overview_label;

    @BindView(R.id.propd_overview_card)
    LinearLayout propd_overview_card;

    @BindView(R.id.propd_overview_recycler_view)
    RecyclerView propd_overview_recycler_view;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.download_brochure_wrapper)
    LinearLayout download_brochure_wrapper;

    private PDGridLayoutRecyclerAdapter pdGridLayoutRecyclerAdapter;

    ArrayList<String> overViewArrListKey = new ArrayList<>();
    ArrayList<String> overViewArrListValue = new ArrayList<>();

    String postedBy = "";
    /**
     * Reads "usp_details" as one string of items separated by "#|#". When the key is missing or
     * the value fails sanatizeString, the wrapper's visibility is left unchanged.
     */
    private void setupProjectUsp(JSONObject jsonObject) {
        try {
            if (jsonObject.has("usp_details")) {
                String usp_details = jsonObject.get("usp_details").toString().trim();
                if (basicValidations.sanatizeString(usp_details)) {
                    // The pipe is escaped because split takes a regex. "A#|#B" becomes ["A", "B"].
                    String[] usps_arr = usp_details.split("#\\|#");
                    if (usps_arr.length > 0) {
                        proj_usp_wrapper.setVisibility(View.VISIBLE);
                        // Only the word "Project" is colored; the rest of the label uses the
                        // default text color.
                        proj_usp_label.setText(Html.fromHtml("<font color='#FF8F00'>Project </font>" + "USP's"));
                        ArrayList<String> usp_list = new ArrayList<>(Arrays.asList(usps_arr));
                        Timber.d("usp_list: %s", usp_list);
                        ProjectUspResponsesAdapter projectUspResponsesAdapter = new ProjectUspResponsesAdapter(mContext, R.layout.recycler_item_project_usp, usp_list);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                        proj_usp_recycler_view.setFocusable(false);
                        proj_usp_recycler_view.setLayoutManager(linearLayoutManager);
                        proj_usp_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        proj_usp_recycler_view.setHasFixedSize(true);
                        proj_usp_recycler_view.setAdapter(projectUspResponsesAdapter);
                        projectUspResponsesAdapter.notifyDataSetChanged();
                    } else {
                        proj_usp_wrapper.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupBasicInfo(JSONObject jsonObject) {
        try {

            // JSONObject.get throws JSONException for a missing key. Any absent field here
            // therefore ends the method, and none of the views below are updated.
            String projectName = jsonObject.get("projectName").toString().trim();
            String minPriceFormated = jsonObject.get("minPriceFormated").toString().trim();
            String maxPriceFormated = jsonObject.get("maxPriceFormated").toString().trim();
            final String postedBy = jsonObject.get("userTypeName").toString().trim();
            final String userUrlKey = jsonObject.get("userUrlKey").toString().trim();
            String userCompanyName = jsonObject.get("userCompanyName").toString().trim();
            String reraRegistrationNo = jsonObject.get("reraRegistrationNo").toString().trim();
            String projectAddress1 = jsonObject.get("projectAddress1").toString().trim();
            String projectAddress2 = jsonObject.get("projectAddress2").toString().trim();
            String googleLocName = jsonObject.get("googleLocName").toString().trim();
            String googleCityName = jsonObject.get("googleCityName").toString().trim();
            String projectKey = jsonObject.get("projectKey").toString().trim();
            String projectSubStatus = jsonObject.get("projectSubStatus").toString().trim();
            String userTypeName = jsonObject.get("userTypeName").toString().trim();
            String userTypeIDValue = jsonObject.get("userTypeID").toString().trim();
            // Captured as final so the brochure click listener can read it.
            final String brochurePdfPath = jsonObject.get("brochurePdfPath").toString().trim();
            JSONObject unitsDetails = null;

            if (jsonObject.get("units_details") instanceof JSONObject) {
                unitsDetails = jsonObject.getJSONObject("units_details");
            }
            String propertyUnitPriceRange = "";
            String priceOnReq = "";
            if (unitsDetails != null) {
                if (unitsDetails.has("propertyUnitPriceRange")) {
                    propertyUnitPriceRange = unitsDetails.get("propertyUnitPriceRange").toString().trim();
                }
                if (unitsDetails.has("priceOnReq")) {
                    priceOnReq = unitsDetails.get("priceOnReq").toString().trim();
                }
            }

            String isVerifiedPro = "";
            if (jsonObject.has("userVerified")) {
                isVerifiedPro = jsonObject.get("userVerified").toString().trim();
            }

            String propOwnerType = "";

            // The badge appears only when userVerified is "yes" and the type ID is 1 to 5. Any
            // other ID leaves propOwnerType empty, so the badge is hidden.
            if (basicValidations.sanatizeString(isVerifiedPro) && isVerifiedPro.equalsIgnoreCase("yes")) {
                if (userTypeIDValue.equalsIgnoreCase("1")) {
                    propOwnerType = "HSO Verified Owner";
                } else if (userTypeIDValue.equalsIgnoreCase("2") || userTypeIDValue.equalsIgnoreCase("4")) {
                    propOwnerType = "Verified " + userTypeName;
                } else if (userTypeIDValue.equalsIgnoreCase("3") || userTypeIDValue.equalsIgnoreCase("5")) {
                    propOwnerType = "Verified " + userTypeName;
                }
            }
            if (basicValidations.sanatizeString(propOwnerType)) {
                verified_badge_wrapper.setVisibility(View.VISIBLE);
                verified_badge.setText(Html.fromHtml(propOwnerType));
            } else {
                verified_badge_wrapper.setVisibility(View.GONE);
            }
            // Each call to this method adds one more listener. Earlier listeners stay attached.
            app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read once, on the first offset callback, and cached
                    // after that; -1 marks it as not read yet.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The offset runs from 0 when expanded down to -scrollRange when collapsed, so
                    // the sum is the pixels left before full collapse. For example, a range of 400
                    // at offset -300 leaves 100, which is under 120, so the title shows.
                    if (scrollRange + verticalOffset < 120) {
                        if (!TextUtils.isEmpty(projectName)) {
                            collapsingToolbarLayout.setTitle(basicValidations.capitalizeFirstAlpha(projectName));
                        } else {
                            collapsingToolbarLayout.setTitle("Project");
                        }
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle(" ");
                        isShow = false;
                    }
                }
            });

            // An empty sub-status leaves the price and unit views at their current visibility. An
            // archival status or a missing price range hides both.
            if (!TextUtils.isEmpty(projectSubStatus)) {
                if (projectSubStatus.toLowerCase().toLowerCase().contains("archival") || propertyUnitPriceRange.isEmpty()) {
                    propd_price.setVisibility(View.GONE);
                    propd_units.setVisibility(View.GONE);
                } else {
                    // When priceOnReq is "yes", the range text is shown as is, without the rupee
                    // prefix.
                    if (priceOnReq.equalsIgnoreCase("yes")) {
                        propd_price.setText(propertyUnitPriceRange);
                    } else {
                        propd_price.setText(AppConstants.RUPEE + " " + propertyUnitPriceRange);
                    }
                    propd_price.setVisibility(View.VISIBLE);
                    propd_units.setVisibility(View.VISIBLE);
                }
            }

            // The label uses the local userTypeName value, not the postedBy field.
            String posted_by = "Posted By: " + postedBy;
            propd_posted_by.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(posted_by)));

            if (!TextUtils.isEmpty(reraRegistrationNo)) {
                rera_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                rera_badge_wrapper.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(projectName)) {
                propd_name.setVisibility(View.VISIBLE);
                propd_name.setText(basicValidations.capitalizeFirstAlpha(projectName));
            } else {
                propd_name.setVisibility(View.GONE);
            }


            // With a verification badge, the company name is shown alone. Otherwise it gets a
            // small "by" prefix.
            if (basicValidations.sanatizeString(propOwnerType)) {
                propd_user_company_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(userCompanyName)));
            } else {
                String company = "<small>by</small> " + userCompanyName;
                propd_user_company_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(company)));
            }
            propd_user_company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value compared here is userTypeName, captured in the final local above,
                    // not the field of the same name. Only "agent" and "builder" open a profile;
                    // for other types a tap does nothing.
                    if (postedBy.equalsIgnoreCase("agent")) {
                        Intent intent = new Intent(mContext, NewAgentDetailsActivity.class);
                        intent.putExtra("userUrlKey", userUrlKey);
                        startActivity(intent);
                    } else if (postedBy.equalsIgnoreCase("builder")) {
                        Intent intent = new Intent(mContext, BuilderDetailsActivity.class);
                        intent.putExtra("userUrlKey", userUrlKey);
                        startActivity(intent);
                    }
                }
            });
            // The project key is upper-cased and put after a " | " separator.
            String propertyIdValue = " | Project Id: " + projectKey.toUpperCase();
            propd_key.setText(propertyIdValue);
            String fullAddress = "";
            // The branches cover all four empty and non-empty combinations of the two address
            // lines. Locality and city are always appended unchecked, so an empty one still leaves
            // its ", ". For example, "Tower A", "", "Sector 5", "Pune" gives "Tower A, Sector 5,
            // Pune".
            if (!TextUtils.isEmpty(projectAddress1) && !TextUtils.isEmpty(projectAddress2)) {
                fullAddress = projectAddress1 + ", " + projectAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (!TextUtils.isEmpty(projectAddress1) && TextUtils.isEmpty(projectAddress2)) {
                fullAddress = projectAddress1 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(projectAddress1) && !TextUtils.isEmpty(projectAddress2)) {
                fullAddress = projectAddress2 + ", " + googleLocName + ", " + googleCityName;
            } else if (TextUtils.isEmpty(projectAddress1) && TextUtils.isEmpty(projectAddress2)) {
                fullAddress = googleLocName + ", " + googleCityName;
            }
            // The address goes through Html.fromHtml, so any markup in the fields is rendered, not
            // shown as text.
            propd_address.setText(Html.fromHtml(fullAddress));

            // With no brochure path, the wrapper is hidden and no click listener is set.
            if(basicValidations.sanatizeString(brochurePdfPath)){
                download_brochure_wrapper.setVisibility(View.VISIBLE);
                download_brochure_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestStoragePermission(brochurePdfPath);
                    }
                });
            }else{
                download_brochure_wrapper.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds label-to-value rows for availability, area, price and possession, then shows them in
     * a grid. The card is hidden when no rows exist.
     */
    private void setOverViewDetails(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        List<String> propertyAreaList = new ArrayList<>();
        try {

            String projectSubStatus = jsonObject.get("projectSubStatus").toString().trim();

            JSONObject unitsDetails = null;

            // A units_details value that is not an object, such as a string or an array, is
            // treated as absent. A missing key still throws.
            if (jsonObject.get("units_details") instanceof JSONObject) {
                unitsDetails = jsonObject.getJSONObject("units_details");
            }

            JSONArray unitsAvailablility = null;
            if (jsonObject.get("units_availability") instanceof JSONArray) {
                unitsAvailablility = jsonObject.getJSONArray("units_availability");
            }
            if (unitsAvailablility != null && unitsAvailablility.length() > 0)
            {
                for (int i = 0; i < unitsAvailablility.length(); i++) {
                    // Each availability element must be a JSONObject. Any other element type
                    // throws ClassCastException, which the JSONException handler below does not
                    // catch.
                    JSONObject jObjUnit = (JSONObject) unitsAvailablility.get(i);
                    String propertyUnitBedRooms = jObjUnit.get("propertyUnitBedRooms").toString().trim();
                    String propertyUnitTypeNames = jObjUnit.get("propertyUnitTypeNames").toString().trim();
                    String propertyUnitTypeIDs = jObjUnit.get("propertyUnitTypeIDs").toString().trim();
                    // Type ID "71" gets a "Seat" suffix, "63" gets "RK", and any other ID gets
                    // "BHK". When the bedroom count is empty, only the type name is shown, with a
                    // leading space.
                    if (!TextUtils.isEmpty(propertyUnitBedRooms) && !propertyUnitTypeIDs.equalsIgnoreCase("71")) {
                        if (propertyUnitTypeIDs.equalsIgnoreCase("63")) {
                            propertyAreaList.add(propertyUnitBedRooms + " RK " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                        } else {
                            propertyAreaList.add(propertyUnitBedRooms + " BHK " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                        }
                    } else if (!TextUtils.isEmpty(propertyUnitBedRooms) && propertyUnitTypeIDs.equalsIgnoreCase("71")) {
                        propertyAreaList.add(propertyUnitBedRooms + " Seat " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                    } else {
                        propertyAreaList.add(" " + basicValidations.capitalizeFirstAlpha(propertyUnitTypeNames) + ",\n");
                    }
                }
                // List.toString wraps the entries in brackets and joins them with ", ". For
                // example "2 BHK Flat,\n" and "3 BHK Flat,\n" give "[2 BHK Flat,\n, 3 BHK
                // Flat,\n]".
                map.put("Availability", propertyAreaList.toString());
            }
            if (unitsDetails != null) {
                // When units_details is an object, both the square-foot and price range keys must
                // exist, or the whole overview is skipped. A blank area leaves out the "Area" row.
                String propertyUnitSqftRange = unitsDetails.get("propertyUnitSqftRange").toString().trim();
                if (basicValidations.sanatizeString(propertyUnitSqftRange)) {
                    map.put("Area", propertyUnitSqftRange + " sq. ft");
                }
                String propertyUnitPriceRange = unitsDetails.get("propertyUnitPriceRange").toString().trim();

                // This matches the literal text "price on request", unlike setupBasicInfo, which
                // checks the priceOnReq flag.
                if (propertyUnitPriceRange.equalsIgnoreCase("price on request")) {
                    map.put("Price", propertyUnitPriceRange);
                } else {
                    map.put("Price", AppConstants.RUPEE + " " + propertyUnitPriceRange);
                }

            }
            // An archival sub-status always shows possession as "Completed". Otherwise
            // projectCurrentStatus is required and shown.
            if (basicValidations.sanatizeString(projectSubStatus)) {
                if (!projectSubStatus.toLowerCase().contains("archival")) {
                    map.put("Possession", jsonObject.get("projectCurrentStatus").toString().trim());
                } else {
                    map.put("Possession", "Completed");
                }
            } else {
                map.put("Possession", jsonObject.get("projectCurrentStatus").toString().trim());
            }



            // Keys and values are read from the same unchanged HashMap, so their positions line up
            // pair by pair. The row order follows the map's iteration order, not the order the
            // entries were put.
            String keysArr[] = map.keySet().toArray(new String[0]);
            String valuesArr[] = map.values().toArray(new String[0]);
            // These lists are fields and are never cleared here, so every call appends another
            // full set of rows after the earlier ones.
            Collections.addAll(overViewArrListKey, keysArr);
            Collections.addAll(overViewArrListValue, valuesArr);

            if (overViewArrListKey.size() > 0) {
                propd_overview_card.setVisibility(View.VISIBLE);
                overview_label.setText(Html.fromHtml("<font color='#FF8F00'>Over</font>view"));
                propd_overview_recycler_view = (RecyclerView) findViewById(R.id.propd_overview_recycler_view);
                pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext, R.layout.recycler_item_pdetail_grid_view, overViewArrListKey, overViewArrListValue);
                // The overview is laid out in two columns.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                propd_overview_recycler_view.setLayoutManager(gridLayoutManager);
                propd_overview_recycler_view.setItemAnimator(new DefaultItemAnimator());
                propd_overview_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                pdGridLayoutRecyclerAdapter.notifyItemInserted(overViewArrListKey.size() - 1);
            } else {
                propd_overview_card.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
