package com.garvivik.homeseekerpropsearch.activities.details;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.DetailPageNearByLocalityRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.details.MasterDetailPageHorizontalRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Detail screen for a single project. Each section hides its wrapper when its data is empty and
 * shows it otherwise; server sections load through Volley POSTs.
 */
public class ProjectDetailsActivity extends BaseObjectDetailsActivity
					implements ActionClickInterface, ShortlistClickInterface, ShowMoreClickInterface,
     ProjUnitImageClickInterface,OfferClickInterface,AdvertiserContactInterface  , AdvertiserDialogInterface {

	private Context mContext = this;

    //page view
    @BindView(R.id.builder_image)
    ImageView builder_image;
    @BindView(R.id.propd_about_wrapper)
    LinearLayout propd_about_wrapper;
    @BindView(R.id.propd_about_text)
    TextView propd_about_text;
    @BindView(R.id.show_more_about_us)
    CheckBox show_more_about_us;
    @BindView(R.id.propd_nearby_listing_wrapper)
    LinearLayout propd_nearby_listing_wrapper;
    @BindView(R.id.propd_nearby_listing_label)
    TextView propd_nearby_listing_label;
    @BindView(R.id.prop_under_proj_title)
    TextView prop_under_proj_title;
    @BindView(R.id.loc_based_property_recycler_view)
    RecyclerView loc_based_property_recycler_view;
    @BindView(R.id.builder_image_wrapper)
    LinearLayout builder_image_wrapper;
	@BindView(R.id.about_builder_wrapper)
	LinearLayout about_builder_wrapper;
	@BindView(R.id.about_builder_label)
	TextView about_builder_label;
	@BindView(R.id.about_builder_info)
	TextView about_builder_info;
	@BindView(R.id.read_more_builder_info)
	CheckBox read_more_builder_info;
    @BindView(R.id.nearby_localities_wrapper)
    LinearLayout nearby_localities_wrapper;
    @BindView(R.id.nearby_loc_label)
    TextView nearby_loc_label;
    @BindView(R.id.detail_page_nearby_localities_recycler_view)
    RecyclerView detail_page_nearby_localities_recycler_view;
    @BindView(R.id.hso_verified_project_wrapper)
    LinearLayout hso_verified_project_wrapper;
    @BindView(R.id.hso_verified_project_label)
    TextView hso_verified_project_label;
    @BindView(R.id.hso_verified_projects_recycler_view)
    RecyclerView hso_verified_projects_recycler_view;
    @BindView(R.id.report_detail_error)
    LinearLayout report_detail_error;

    //Location Highlight
    @BindView(R.id.location_highlight_label)
    TextView location_highlight_label;
    @BindView(R.id.propd_locality_stats_wrapper)
    LinearLayout propd_locality_stats_wrapper;
    @BindView(R.id.propd_loc_avg_price)
    TextView propd_loc_avg_price;
    @BindView(R.id.propd_bhk_dropdown)
    Spinner propd_bhk_dropdown;
    @BindView(R.id.propd_loc_rental_yield_price)
    TextView propd_loc_rental_yield_price;

    /**
     * Backing lists for the horizontal recyclers. They are only appended to, never cleared here,
     * so each load adds to what earlier loads put in.
     */
    List<JSONObject>nearByJList =new ArrayList<>();
    List<JSONObject>hsoVerifiedProjList =new ArrayList<>();
    List<JSONObject>nearByLocalityList =new ArrayList<>();
    /**
     * Parallel lists: the label at index i in bhkDropdownArrList matches the price at index i in
     * bhkPriceDropdownArrList, and the spinner position indexes both.
     */
    ArrayList<String> bhkDropdownArrList =new ArrayList<>();
    ArrayList<String> bhkPriceDropdownArrList =new ArrayList<>();
    /**
     * Passed unchanged to the nearby-locality adapter.
     */
    String detailsResponse=null;
	String objectKey=null;

	/**
	 * Fills the project and builder "About" blocks. All five keys read first are required; if any
	 * is missing, get() throws and nothing below them runs.
	 */
	private void setAboutSections(JSONObject projJobj) {

		try {
			String projectName = projJobj.get("projectName").toString().trim();
			String companyName = projJobj.get("userCompanyName").toString().trim();
			String userTypeName = projJobj.get("userTypeName").toString().trim();
			String userAboutMe = projJobj.get("userAboutMe").toString().trim();
			String projectDescription = projJobj.get("projectDescription").toString().trim();


			String builder_image_url="";
			// With the key present but failing sanatizeString, the image wrapper keeps whatever
			// visibility it already had.
			if(projJobj.has("user_profile_image"))
			{
				builder_image_url = projJobj.get("user_profile_image").toString().trim();
				if (basicValidations.sanatizeString(builder_image_url)) {

					if (mContext != null) {
						RequestOptions options = new RequestOptions()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.ic_icon_user)
								.error(R.drawable.ic_icon_user)
								.fallback(R.drawable.ic_icon_user);
						builder_image_wrapper.setVisibility(View.VISIBLE);
						Glide.with(getApplicationContext()).load(builder_image_url).apply(options).into(builder_image);
					} else {
						builder_image_wrapper.setVisibility(View.GONE);
					}
				}
			}else
			{
				builder_image_wrapper.setVisibility(View.GONE);
			}
			//Project about
			if (basicValidations.sanatizeString(projectDescription)) {
				propd_about_wrapper.setVisibility(View.VISIBLE);
				String projectAboutTitle = "<font color='#FF8F00'>About </font>" + basicValidations.capitalizeFirstAlpha(projectName);
				prop_under_proj_title.setText(Html.fromHtml(projectAboutTitle));

				// Truncation counts raw characters, markup included, before any HTML parsing. A
				// 250-char description shows chars 0-199 plus "..." with the toggle visible; one
				// of exactly 201 chars is shown whole with no toggle.
				if (projectDescription.length() > 201) {
					String projectDesc = projectDescription.substring(0, 200) + "...";
					show_more_about_us.setVisibility(View.VISIBLE);
					// Double fromHtml: the inner pass turns escaped entities such as &lt;b&gt;
					// into literal tags, and the outer pass renders those tags.
					propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDesc).toString()));
				} else {
					show_more_about_us.setVisibility(View.GONE);
					propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDescription).toString()));
				}
				show_more_about_us.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							show_more_about_us.setText("Read Less");
							propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDescription).toString()));
						} else {
							// Collapsing re-cuts to 200 chars without the "..." added on first
							// display. This branch runs only after the box was checked, which
							// needs the toggle visible, so the text is over 201 chars and
							// substring cannot overflow.
							String projectDesc = projectDescription.substring(0, 200);
							show_more_about_us.setText("Read More");
							propd_about_text.setText(Html.fromHtml(Html.fromHtml(projectDesc).toString()));
						}
					}
				});
			} else {
				propd_about_wrapper.setVisibility(View.GONE);
			}
			//builder about
			if (basicValidations.sanatizeString(userAboutMe)) {
				about_builder_wrapper.setVisibility(View.VISIBLE);
				final String aboutBuilderTitle = "<font color='#FF8F00'>About " + userTypeName +"</font>" + " - " + basicValidations.capitalizeFirstAlpha(companyName);
				about_builder_label.setText(Html.fromHtml(aboutBuilderTitle));
				// Same 201/200 rule and double-decoding as the project description above.
				if (userAboutMe.length() > 201) {
					String userAbtMe = userAboutMe.substring(0, 200) + "...";
					read_more_builder_info.setVisibility(View.VISIBLE);
					about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAbtMe).toString()));

				} else {
					read_more_builder_info.setVisibility(View.GONE);
					about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAboutMe).toString()));
				}
				read_more_builder_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							read_more_builder_info.setText("Read Less");
							about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAboutMe).toString()));
						} else {
							String userAbtMe = userAboutMe.substring(0, 200);
							read_more_builder_info.setText("Read More");
							about_builder_info.setText(Html.fromHtml(Html.fromHtml(userAbtMe).toString()));
						}
					}
				});
			} else {
				about_builder_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * "locality_data", "avgPSF" and "avgRent" are required; a missing key aborts the method and
	 * leaves the remaining views untouched.
	 */
	private void setLocationHighlight(JSONObject objLocality) {
		try {

			String nearby_locality = "<font color='#FF8F00'>About </font>"+objLocality.get("googleLocName").toString().trim();
			location_highlight_label.setText(Html.fromHtml(nearby_locality));

			JSONObject locJobj = objLocality.getJSONObject("locality_data");
			String avgPSF = locJobj.get("avgPSF").toString().trim();
			if(TextUtils.isEmpty(avgPSF))
			{
				propd_loc_avg_price.setVisibility(View.GONE);
			}else
			{
				propd_loc_avg_price.setVisibility(View.VISIBLE);
				// When formatINR yields nothing usable, the raw figure is shown after the rupee
				// sign instead.
				String formatyedAvgPsf= basicValidations.formatINR(avgPSF);
				if(basicValidations.sanatizeString(formatyedAvgPsf))
				{
					String formattedAvgPSF = "<big><b>" + formatyedAvgPsf + "</b></big >/- <br/>Average PSF ";
					propd_loc_avg_price.setText(Html.fromHtml(formattedAvgPSF));
				}else
				{
					String formattedAvgPSF = "<big><b>" + AppConstants.RUPEE + " " +avgPSF+"</b></big >/- <br/>Average PSF ";
					propd_loc_avg_price.setText(Html.fromHtml(formattedAvgPSF));
				}
			}

			JSONArray avgRent = locJobj.getJSONArray("avgRent");
			if(avgRent.length()>0)
			{
				propd_locality_stats_wrapper.setVisibility(View.VISIBLE);
				for(int i=0; i<avgRent.length(); i++) {
					JSONObject jobjRentPrice = (JSONObject) avgRent.get(i);
					String price = jobjRentPrice.get("price").toString().trim();
					String room = jobjRentPrice.get("room").toString().trim();

					String is_studio_apartment="";
					if(jobjRentPrice.has("is_studio_apartment"))
					{
						is_studio_apartment = jobjRentPrice.get("is_studio_apartment").toString().trim();
					}
					// A studio flag of "1" labels the entry in RK, otherwise BHK: room "2" gives
					// "2 BHK", while room "1" with the flag gives "1 RK".
					if(basicValidations.sanatizeString(is_studio_apartment) && is_studio_apartment.equalsIgnoreCase("1"))
					{
						bhkDropdownArrList.add(room +" RK");
					}else {
						bhkDropdownArrList.add(room +" BHK");
					}

					// Same fallback as avgPSF: formatted price if valid, otherwise rupee sign plus
					// the raw value.
					String bhkRentPrice= basicValidations.formatINR(price);
					if(basicValidations.sanatizeString(bhkRentPrice))
					{
						bhkPriceDropdownArrList.add(bhkRentPrice);
					}else
					{
						bhkPriceDropdownArrList.add(AppConstants.RUPEE + " " +price);
					}
				}

				// The adapter wraps the field list itself, so later appends to bhkDropdownArrList
				// appear after a notify.
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(ProjectDetailsActivity.this, android.R.layout.simple_spinner_item, bhkDropdownArrList);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				propd_bhk_dropdown.setAdapter(spinnerArrayAdapter);

				propd_bhk_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The position maps straight into the price list because both lists are
						// filled in the same loop.
						String formattedAvgRent = "<big><b>" + bhkPriceDropdownArrList.get(position) + "</b></big >/- <br/>Average rent  for";
						propd_loc_rental_yield_price.setText(Html.fromHtml(formattedAvgRent));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// Index 0 always exists here because this listener is only set when
						// avgRent is non-empty.
						String formattedAvgRent = "<big><b>" + bhkPriceDropdownArrList.get(0) + "</b></big >/- <br/>Average rent for";
						propd_loc_rental_yield_price.setText(formattedAvgRent);
					}
				});
			}else
			{
				propd_locality_stats_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * locConID is sent as "project_key". Code 200 fills the nearby-locality strip, 453 asks the
	 * user to log in, and any other code shows response_desc or a generic message.
	 */
	private void getNearByLocalityStats(final String locConID, String API_URL) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				API_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Timber.d("getNearByLocalityStats"+response);
						try {
							JSONObject jObjResult = new JSONObject(response);
							// A body without "response_code" or non-JSON text ends in the
							// JSONException handler and the "Invalid Response" dialog.
							String response_code=jObjResult.get("response_code").toString().trim();
							if(response_code.equals("200")) {
								JSONObject data = jObjResult.getJSONObject("data");
								// Without "nearby_object_data" the section keeps its current
								// visibility.
								if(data.has("nearby_object_data"))
								{
									JSONArray nearby_object_data = data.getJSONArray("nearby_object_data");
									setNearByLocality(nearby_object_data);
								}
							}else if(response_code.equals("453")){
								String response_desc=jObjResult.get("response_desc").toString().trim();
								showLoginDialog(response_desc);
							}else{
								if(jObjResult.has("response_desc")) {
									String response_desc=jObjResult.get("response_desc").toString().trim();
									showErrorDialog(response_desc);
								}else{
									showErrorDialog("Server is not responding.Please try again");
								}
							}
						} catch (JSONException ex) {
							showErrorDialog("Invalid Response.Please try again");
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showVolleyErrorResponse(error);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("project_key", locConID);
				Timber.d("getHSOVerifiedProject_PARAM: "+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() {
				return getRequestHeader();
			}
		};

		// Each detail view should fetch fresh data, so Volley's response cache is bypassed.
		stringRequest.setShouldCache(false);
		AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
	}
	/**
	 * Appends the array to nearByLocalityList and shows the strip. An empty array hides the
	 * wrapper.
	 */
	private void setNearByLocality(JSONArray nearby_object_data)
	{
		try {
			if(nearby_object_data.length()>0) {
				nearby_localities_wrapper.setVisibility(View.VISIBLE);
				String nearby_locality = "<font color='#FF8F00'>Nearby </font> Locality" ;
				nearby_loc_label.setText(Html.fromHtml(nearby_locality));

				for (int i = 0; i < nearby_object_data.length(); i++) {
					JSONObject jsonObject = (JSONObject) nearby_object_data.get(i);
					nearByLocalityList.add(jsonObject);
				}

				DetailPageNearByLocalityRecyclerAdapter detailPageNearByLocalityRecyclerAdapter = new DetailPageNearByLocalityRecyclerAdapter(mContext, nearByLocalityList,
						R.layout.recycler_item_details_nearby_locality,detailsResponse);
				LinearLayoutManager layoutManager = new LinearLayoutManager(ProjectDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
				detail_page_nearby_localities_recycler_view.setLayoutManager(layoutManager);
				detail_page_nearby_localities_recycler_view.setItemAnimator(new DefaultItemAnimator());
				detail_page_nearby_localities_recycler_view.setAdapter(detailPageNearByLocalityRecyclerAdapter);
				// Signals only the final position; the adapter has just been attached, so the
				// first layout binds every row anyway.
				detailPageNearByLocalityRecyclerAdapter.notifyItemInserted(nearByLocalityList.size()-1);

			}else {
				nearby_localities_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same response-code handling as getNearByLocalityStats, but with a fixed endpoint; a 200
	 * hands the whole body to setHSOVerifiedProjectsListing.
	 */
	private void getHSOVerifiedProject(final String locConID) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.api-host.example/apis/v1/projects/get_hso_verified_projects",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Timber.d("getHSOVerifiedProject"+response);
						try {
							JSONObject jObjResult = new JSONObject(response);
							String response_code=jObjResult.get("response_code").toString().trim();
							if(response_code.equals("200")) {
								setHSOVerifiedProjectsListing(jObjResult);

							}else if(response_code.equals("453")){
								String response_desc=jObjResult.get("response_desc").toString().trim();
								showLoginDialog(response_desc);
							}else{
								if(jObjResult.has("response_desc")) {
									String response_desc=jObjResult.get("response_desc").toString().trim();
									showErrorDialog(response_desc);
								}else{
									showErrorDialog("Server is not responding.Please try again");
								}
							}
						} catch (JSONException ex) {
							showErrorDialog("Invalid Response.Please try again");
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showVolleyErrorResponse(error);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("project_key", locConID);
				Timber.d("getHSOVerifiedProject_PARAM: "+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() {
				return getRequestHeader();
			}
		};

		stringRequest.setShouldCache(false);
		AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
	}

	/**
	 * Here "data" must be an array of project objects, unlike the object read under the same key
	 * in getNearByLocalityStats; any other shape ends in the catch and the section is left as it
	 * was.
	 */
	private void setHSOVerifiedProjectsListing(JSONObject jObjResult) {
		try {
			JSONArray jsonArray = jObjResult.getJSONArray("data");
			if(jsonArray.length()>0) {
				hso_verified_project_wrapper.setVisibility(View.VISIBLE);
				String about_nearby_locality = "<font color='#FF8F00'>HSO Verified</font> Projects" ;
				hso_verified_project_label.setText(Html.fromHtml(about_nearby_locality));


				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObjProp = (JSONObject) jsonArray.get(i);
					hsoVerifiedProjList.add(jObjProp);
				}

				MasterDetailPageHorizontalRecyclerAdapter masterDetailPageHorizontalRecyclerAdapter= new MasterDetailPageHorizontalRecyclerAdapter(mContext, hsoVerifiedProjList);
				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				hso_verified_projects_recycler_view.setLayoutManager(layoutManager);
				hso_verified_projects_recycler_view.setItemAnimator(new DefaultItemAnimator());
				hso_verified_projects_recycler_view.setAdapter(masterDetailPageHorizontalRecyclerAdapter);
				masterDetailPageHorizontalRecyclerAdapter.notifyDataSetChanged();
			}else {
				hso_verified_project_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Reads "near_by_projects" from the project object already in memory; no request is made.
	 */
	private void setNearByProjectsListing(JSONObject projJobj) {
		try {

			JSONArray near_by_projects_array = projJobj.getJSONArray("near_by_projects");
			if(near_by_projects_array.length()>0) {
				propd_nearby_listing_wrapper.setVisibility(View.VISIBLE);
				String proj_near_by = "<font color='#FF8F00'>Nearby</font> Projects" ;
				propd_nearby_listing_label.setText(Html.fromHtml(proj_near_by));


				for (int i = 0; i < near_by_projects_array.length(); i++) {
					JSONObject jObjProp = (JSONObject) near_by_projects_array.get(i);
					nearByJList.add(jObjProp);
				}

				MasterDetailPageHorizontalRecyclerAdapter masterDetailPageHorizontalRecyclerAdapter= new MasterDetailPageHorizontalRecyclerAdapter(mContext, nearByJList);
				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				loc_based_property_recycler_view.setLayoutManager(layoutManager);
				loc_based_property_recycler_view.setItemAnimator(new DefaultItemAnimator());
				loc_based_property_recycler_view.setAdapter(masterDetailPageHorizontalRecyclerAdapter);
				masterDetailPageHorizontalRecyclerAdapter.notifyDataSetChanged();
			}else {
				propd_nearby_listing_wrapper.setVisibility(View.GONE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * objectKey is read when the row is tapped, not when the listener is set, so whatever value
	 * the field holds at click time is sent.
	 */
	private void setupReportErrorActivity() {
		report_detail_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent reportDetailError = new Intent(mContext, ReportDetailsError.class);
				reportDetailError.putExtra("object_type","Project");
				reportDetailError.putExtra("object_key", objectKey);
				startActivity(reportDetailError);
			}
		});
	}

}
