package com.garvivik.homeseekerpropsearch.activities.details;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.OtherProjectsRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.PDGridLayoutRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.BankRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.GridAmenetiesRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.model.ProjectModel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements
        ActionClickInterface,
        ShortlistClickInterface,
        ShowMoreClickInterface,
        ProjUnitImageClickInterface,
        OfferClickInterface,
        AdvertiserContactInterface,
        AdvertiserDialogInterface {
    private Context mContext = ProjectDetailsActivity.this;
    private PDGridLayoutRecyclerAdapter pdGridLayoutRecyclerAdapter;
    private OtherProjectsRecyclerAdapter otherProjectsRecyclerAdapter;
    private GridAmenetiesRecyclerAdapter gridAmenetiesRecyclerAdapter;

    JSONArray projectSpecificationsJArray = null;

    List<ProjectModel> otherProjectDetailsList = new ArrayList<>();
    List<ProjectModel> banksDetailsList = new ArrayList<>();


    ArrayList<String> specificationArrListKey = new ArrayList<>();
    ArrayList<String> specificationArrListValue = new ArrayList<>();

    ArrayList<String> wallFinishArrListKey = new ArrayList<>();
    ArrayList<String> wallFinishArrListValue = new ArrayList<>();

    ArrayList<String> flooringTypeArrListKey = new ArrayList<>();
    ArrayList<String> flooringTypeArrListValue = new ArrayList<>();

    ArrayList<String> fittingsTypeArrListKey = new ArrayList<>();
    ArrayList<String> fittingsTypeArrListValue = new ArrayList<>();

    List<ProjectModel> amenityDetailsList = new ArrayList<>();

    @BindView(R.id.home_loan_wrapper)
    RelativeLayout home_loan_wrapper;
    @BindView(R.id.banks_recycler_view)
    RecyclerView banks_recycler_view;
    @BindView(R.id.pd_label_specification)
    TextView pd_label_specification;

    @BindView(R.id.propd_attribute_wrapper)
    LinearLayout propd_attribute_wrapper;

    @BindView(R.id.propd_banks_wrapper)
    LinearLayout propd_banks_wrapper;
    @BindView(R.id.propd_specification_card)
    CardView propd_specification_card;
    @BindView(R.id.read_more_specification)
    CheckBox read_more_specification;
    @BindView(R.id.specification_wrapper)
    LinearLayout specification_wrapper;
    @BindView(R.id.propd_details_recycler_view)
    RecyclerView propd_details_recycler_view;

    @BindView(R.id.propd_wall_finish_card)
    CardView propd_wall_finish_card;
    @BindView(R.id.propd_wall_finishes_recycler_view)
    RecyclerView propd_wall_finishes_recycler_view;

    @BindView(R.id.propd_flooring_card)
    CardView propd_flooring_card;
    @BindView(R.id.propd_flooring_recycler_view)
    RecyclerView propd_flooring_recycler_view;

    @BindView(R.id.propd_fitings_card)
    CardView propd_fitings_card;
    @BindView(R.id.propd_fitting_recycler_view)
    RecyclerView propd_fitting_recycler_view;

    @BindView(R.id.propd_other_proj_label)
    TextView propd_other_proj_label;

    @BindView(R.id.ameneties_label)
    TextView ameneties_label;

    @BindView(R.id.propd_other_proj_wrapper)
    LinearLayout propd_other_proj_wrapper;
    @BindView(R.id.propd_other_proj_recycler_view)
    RecyclerView propd_other_proj_recycler_view;
    @BindView(R.id.propd_ameneties_wrapper)
    LinearLayout propd_ameneties_wrapper;
    @BindView(R.id.propd_ameneties_recycler_view)
    RecyclerView propd_ameneties_recycler_view;

    /**
     * Fills the specification, wall finish, flooring and fittings cards from the
     * "project_attributes" array. Each item needs "attrGroupName" and "attrList", and each
     * attrList entry needs "attrName" and "attrDetValue". Rows are appended to field lists that
     * are never cleared, so a second call adds its rows after the ones already collected.
     */
    private void setupSpecifications(JSONObject projectDetailsJObject) {
        String attrGroupName = null;
        String attrName = null;
        String attrDetValue = null;
        try {
            // A missing "project_attributes" key throws here and is caught below, leaving every
            // card as the layout declared it. A missing key further on stops the loop at that
            // point, so groups handled before it stay shown.
            JSONArray attributesArray = projectDetailsJObject.getJSONArray("project_attributes");
            if (attributesArray.length() > 0) {
                propd_attribute_wrapper.setVisibility(View.VISIBLE);
                pd_label_specification.setVisibility(View.VISIBLE);
                pd_label_specification.setText(Html.fromHtml("<font color='#FF8F00'>Project </font>Specifications"));
                for (int i = 0; i < attributesArray.length(); i++) {
                    // A non-object element throws ClassCastException, which the JSONException
                    // handler does not catch.
                    JSONObject attrListJObject = (JSONObject) attributesArray.get(i);
                    // Group names are trimmed and matched case-insensitively against four fixed
                    // names. A group with any other name fills no card but still counts towards
                    // the "more than one group" check below.
                    attrGroupName = attrListJObject.get("attrGroupName").toString().trim();
                    JSONArray attributeListJArray = attrListJObject.getJSONArray("attrList");
                    if (attrGroupName.equalsIgnoreCase("PROJECT SPECIFICATIONS")) {
                        if (attributeListJArray.length() > 0) {
                            // Once set, this field is never reset. The collapse logic below reads
                            // it to know whether a specification group with rows has been seen
                            // yet.
                            projectSpecificationsJArray = attributeListJArray;
                            propd_specification_card.setVisibility(View.VISIBLE);

                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                // get() throws when the key is absent. A JSON null arrives here as
                                // the text "null", not as an empty value.
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                specificationArrListKey.add(attrName);
                                specificationArrListValue.add(attrDetValue);
                            }
                            // The shared adapter field is reassigned for each matching group, so
                            // it ends up pointing at the last group's adapter. Each RecyclerView
                            // keeps the adapter it was given.
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, specificationArrListKey, specificationArrListValue);
                            // Two columns, so, for example, 5 rows lay out as 3 grid lines.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_details_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_details_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_details_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            // Only the last position is announced. With 4 rows that is position 3.
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(specificationArrListKey.size() - 1);
                        } else {
                            propd_specification_card.setVisibility(View.GONE);
                        }
                    }
                    if (attrGroupName.equalsIgnoreCase("WALL FINISHES")) {
                        if (attributeListJArray.length() > 0) {
                            propd_wall_finish_card.setVisibility(View.VISIBLE);

                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                wallFinishArrListKey.add(attrName);
                                wallFinishArrListValue.add(attrDetValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, wallFinishArrListKey, wallFinishArrListValue);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_wall_finishes_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_wall_finishes_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_wall_finishes_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(wallFinishArrListKey.size() - 1);
                        } else {
                            propd_wall_finish_card.setVisibility(View.GONE);
                        }
                    }
                    if (attrGroupName.equalsIgnoreCase("FLOORING TYPE")) {
                        if (attributeListJArray.length() > 0) {
                            propd_flooring_card.setVisibility(View.VISIBLE);

                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                flooringTypeArrListKey.add(attrName);
                                flooringTypeArrListValue.add(attrDetValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, flooringTypeArrListKey, flooringTypeArrListValue);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_flooring_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_flooring_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_flooring_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(flooringTypeArrListKey.size() - 1);
                        } else {
                            propd_flooring_card.setVisibility(View.GONE);
                        }
                    }

                    if (attrGroupName.equalsIgnoreCase("FITTINGS")) {
                        if (attributeListJArray.length() > 0) {
                            propd_fitings_card.setVisibility(View.VISIBLE);
                            for (int j = 0; j < attributeListJArray.length(); j++) {
                                JSONObject attrExtractJObject = (JSONObject) attributeListJArray.get(j);
                                attrName = attrExtractJObject.get("attrName").toString().trim();
                                attrDetValue = attrExtractJObject.get("attrDetValue").toString().trim();
                                fittingsTypeArrListKey.add(attrName);
                                fittingsTypeArrListValue.add(attrDetValue);
                            }
                            pdGridLayoutRecyclerAdapter = new PDGridLayoutRecyclerAdapter(mContext,
                                    R.layout.recycler_item_pdetail_grid_view, fittingsTypeArrListKey, fittingsTypeArrListValue);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                            propd_fitting_recycler_view.setLayoutManager(gridLayoutManager);
                            propd_fitting_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            propd_fitting_recycler_view.setAdapter(pdGridLayoutRecyclerAdapter);
                            pdGridLayoutRecyclerAdapter.notifyItemInserted(fittingsTypeArrListKey.size() - 1);
                        } else {
                            propd_fitings_card.setVisibility(View.GONE);
                        }
                    }


                    // With more than one attribute group, the extra groups start collapsed
                    // unless there is no project specification card to show first.
                    if (attributesArray.length() > 1) {
                        // This block runs on every pass of the group loop, not once after it. The
                        // final collapsed or expanded state therefore depends on whether the
                        // specification group had been reached by the last group in the array.
                        read_more_specification.setVisibility(View.VISIBLE);
                        // With no specification card to lead, the extra groups open expanded so
                        // the section is not left empty behind a collapsed toggle.
                        if (projectSpecificationsJArray == null) {
                            read_more_specification.setChecked(true);
                            read_more_specification.setText("Read Less");
                            specification_wrapper.setVisibility(View.VISIBLE);
                        } else {
                            // From the second pass on, the listener from the previous pass is
                            // already attached. This setChecked call fires it, and it applies the
                            // same text and visibility as the lines here.
                            read_more_specification.setChecked(false);
                            read_more_specification.setText("Read More");
                            specification_wrapper.setVisibility(View.GONE);
                        }
                        // A fresh listener replaces the previous one on each pass. Only one
                        // listener is ever active.
                        read_more_specification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                                if (isChecked) {
                                    read_more_specification.setText("Read Less");
                                    specification_wrapper.setVisibility(View.VISIBLE);
                                } else {
                                    read_more_specification.setText("Read More");
                                    specification_wrapper.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        read_more_specification.setVisibility(View.GONE);
                    }
                }

            } else {
                propd_attribute_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Parse failures are only logged. Views already made visible in this call stay
            // visible.
            e.printStackTrace();
        }

    }

    /**
     * Sets the "Other Projects" heading and fills a horizontal list from "builder_other_projects".
     * Items are appended to a field list, so repeated calls add duplicates.
     */
    private void builderOtherProjects(JSONObject projectDetailsJObject) {
        try {
            // Without "userCompanyName", the heading keeps its layout text. An empty or blank name
            // falls back to the generic heading.
            if (projectDetailsJObject.has("userCompanyName")) {
                String userCompanyName = projectDetailsJObject.get("userCompanyName").toString().trim();
                if (!TextUtils.isEmpty(userCompanyName)) {
                    String strHtmlString = "<font color='#FF8F00'>Other Projects by </font>" + basicValidations.capitalizeFirstAlpha(userCompanyName).toString();
                    propd_other_proj_label.setText(Html.fromHtml(strHtmlString));
                } else {
                    propd_other_proj_label.setText(Html.fromHtml("<font color='#FF8F00'>Other </font>Projects"));
                }

            }
            // A missing array throws and is caught, and the wrapper's visibility is left
            // unchanged. An empty array also leaves it unchanged, because there is no else branch.
            JSONArray builderOtherProjectArray = projectDetailsJObject.getJSONArray("builder_other_projects");
            if (builderOtherProjectArray.length() > 0) {
                propd_other_proj_wrapper.setVisibility(View.VISIBLE);
                for (int i = 0; i < builderOtherProjectArray.length(); i++) {
                    JSONObject projectOtherObject = (JSONObject) builderOtherProjectArray.get(i);
                    // Every item must carry all five keys. A missing one aborts the loop, and any
                    // items already collected are then not shown.
                    String projectKey = projectOtherObject.get("projectKey").toString().trim();
                    String project_name = projectOtherObject.get("projectName").toString().trim();
                    String project_cov_img = projectOtherObject.get("projectCoverImage").toString().trim();
                    String output_price = projectOtherObject.get("unitPriceRange").toString().trim();
                    String googleLocName = projectOtherObject.get("googleLocName").toString().trim();

                    ProjectModel pm = new ProjectModel();
                    pm.setProjectKey(projectKey);
                    pm.setProjectName(project_name);
                    pm.setProj_cov_img(project_cov_img);
                    pm.setOutput_price(output_price);
                    pm.setGoogleLocName(googleLocName);
                    otherProjectDetailsList.add(pm);
                }
                otherProjectsRecyclerAdapter = new OtherProjectsRecyclerAdapter(mContext, otherProjectDetailsList, R.layout.recycler_item_builder_other_projects);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                propd_other_proj_recycler_view.setLayoutManager(mLayoutManager);
                propd_other_proj_recycler_view.setItemAnimator(new DefaultItemAnimator());
                // Fixed size is declared because item changes are not expected to resize the
                // horizontal strip itself.
                propd_other_proj_recycler_view.setHasFixedSize(true);
                propd_other_proj_recycler_view.setAdapter(otherProjectsRecyclerAdapter);
                otherProjectsRecyclerAdapter.notifyItemInserted(otherProjectDetailsList.size() - 1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the approval bank strip from "approval_banks". Each item needs "attrOptionImage" and
     * "attrOptName".
     */
    private void setBanks(JSONObject projectDetailsJObject) {
        try {
            JSONArray approvalBanksArray = projectDetailsJObject.getJSONArray("approval_banks");
            if (approvalBanksArray.length() > 0) {
                propd_banks_wrapper.setVisibility(View.VISIBLE);
                for (int i = 0; i < approvalBanksArray.length(); i++) {
                    JSONObject approval_bank_object = (JSONObject) approvalBanksArray.get(i);
                    String attrOptionImage = approval_bank_object.get("attrOptionImage").toString().trim();
                    String attrOptName = approval_bank_object.get("attrOptName").toString().trim();

                    ProjectModel pm = new ProjectModel();
                    pm.setAttributeImage(attrOptionImage);
                    pm.setAttributeName(attrOptName);
                    banksDetailsList.add(pm);
                }
                BankRecyclerAdapter bankAdapter = new BankRecyclerAdapter(mContext, R.layout.recycler_item_bank_layout, banksDetailsList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                banks_recycler_view.setLayoutManager(mLayoutManager);
                banks_recycler_view.setItemAnimator(new DefaultItemAnimator());
                banks_recycler_view.setHasFixedSize(true);
                banks_recycler_view.setAdapter(bankAdapter);
                // A full refresh is used here, unlike the single-position insert used for the
                // other lists.
                bankAdapter.notifyDataSetChanged();

            } else {
                propd_banks_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is attached outside the try block, so the home loan link works even when the bank
        // data fails to parse.
        home_loan_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithCustomTabs("https://www.propertyportal.example/home-loan");
            }
        });
    }

    /**
     * Shows amenities only when the key exists and its array is non-empty. Both other cases hide
     * the wrapper.
     */
    private void setAmeneties(JSONObject projectDetailsJObject) {
        try {
            if (projectDetailsJObject.has("amenities")) {
                JSONArray amenities_arr = projectDetailsJObject.getJSONArray("amenities");
                if (amenities_arr.length() > 0) {
                    ameneties_label.setText(Html.fromHtml("<font color='#FF8F00'>Ame</font>nities"));
                    propd_ameneties_wrapper.setVisibility(View.VISIBLE);

                    for (int i = 0; i < amenities_arr.length(); i++) {
                        JSONObject amenities_arr_object = (JSONObject) amenities_arr.get(i);
                        // The class name, not an image URL, is stored as the attribute image. The
                        // amenity adapter reads it from that field.
                        String attrClassName = amenities_arr_object.get("attrClassName").toString().trim();
                        String attrOptName = amenities_arr_object.get("attrOptName").toString().trim();
                        ProjectModel pm = new ProjectModel();
                        pm.setAttributeImage(attrClassName);
                        pm.setAttributeName(attrOptName);
                        amenityDetailsList.add(pm);

                    }
                    gridAmenetiesRecyclerAdapter = new GridAmenetiesRecyclerAdapter(mContext, R.layout.recycler_item_ameneties_layout, amenityDetailsList);
                    // This uses the activity itself as the context, which is the same object as
                    // mContext.
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    propd_ameneties_recycler_view.setLayoutManager(llm);
                    propd_ameneties_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    propd_ameneties_recycler_view.setHasFixedSize(true);
                    propd_ameneties_recycler_view.setAdapter(gridAmenetiesRecyclerAdapter);
                    gridAmenetiesRecyclerAdapter.notifyDataSetChanged();

                } else {
                    propd_ameneties_wrapper.setVisibility(View.GONE);
                }
            } else {
                propd_ameneties_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
