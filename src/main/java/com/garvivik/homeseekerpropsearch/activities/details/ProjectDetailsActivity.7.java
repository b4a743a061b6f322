package com.garvivik.homeseekerpropsearch.activities.details;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.core.VolleyCallback;
import com.garvivik.homeseekerpropsearch.core.VolleyUtils;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements
        ActionClickInterface,
        ShortlistClickInterface,
        ShowMoreClickInterface,
        ProjUnitImageClickInterface,
        OfferClickInterface,
        AdvertiserContactInterface,
        AdvertiserDialogInterface{
    private Context mContext = ProjectDetailsActivity.this;
    @BindView(R.id.explore_locality_wrapper) LinearLayout explore_locality_wrapper;
    @BindView(R.id.propd_get_direction_wrapper) LinearLayout propd_get_direction_wrapper;
    @BindView(R.id.detail_activity_bottom_navigation)
    AHBottomNavigation detailsBottomNavView;
    @BindView(R.id.get_contacted_whatsapp) CardView get_contacted_whatsapp;
    @BindView(R.id.propd_location_highlight_wrapper) LinearLayout propd_location_highlight_wrapper;
    @BindView(R.id.banner_section_1) FrameLayout banner_section_1;
    @BindView(R.id.banner_section_1_image) ImageView banner_section_1_image;
    @BindView(R.id.banner_section_2) FrameLayout banner_section_2;
    @BindView(R.id.banner_section_2_image) ImageView banner_section_2_image;
    @BindView(R.id.banner_section_3) FrameLayout banner_section_3;
    @BindView(R.id.banner_section_3_image) ImageView banner_section_3_image;
    String detailsResponse = null;
    AHBottomNavigationItem bNavReqSiteVisit,bNavContactBuilder,bNavVideoEnquiry;
    private void sendToExploreLocality(JSONObject dataJson) {
        try {
            // All five keys are read before any view changes. A missing key throws here, leaving
            // the wrappers at their layout visibility with no click listeners attached.
            final String projectLatitude = dataJson.get("projectLatitude").toString().trim();
            final String projectLongitude = dataJson.get("projectLongitude").toString().trim();
            // map flag: "1" opens the explore locality screen, "2" opens directions in maps
            final String explore_locality_status = sessionManager.getGoogleMapFlag();
            final String projectName = dataJson.get("projectName").toString().trim();
            final String projectID = dataJson.get("projectID").toString().trim();
            final String cityName = dataJson.get("googleCityName").toString().trim();
            // A flag of exactly "1" matches by string. Any other value goes on to
            // Integer.parseInt, which also accepts forms like "01" or "+1" as 1. A non-numeric
            // flag throws NumberFormatException, which the JSONException catch below does not
            // handle.
            if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1){
                propd_get_direction_wrapper.setVisibility(View.VISIBLE);
                propd_location_highlight_wrapper.setVisibility(View.VISIBLE);
            }else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2){
                // Mode 2 builds the directions link from the coordinates, so the wrappers are
                // shown only when both are present. Mode 1 shows them regardless.
                if(!TextUtils.isEmpty(projectLatitude) && !TextUtils.isEmpty(projectLongitude)){
                    propd_get_direction_wrapper.setVisibility(View.VISIBLE);
                    propd_location_highlight_wrapper.setVisibility(View.VISIBLE);
                }else{
                    propd_get_direction_wrapper.setVisibility(View.GONE);
                    propd_location_highlight_wrapper.setVisibility(View.GONE);
                }
            }else{
                propd_get_direction_wrapper.setVisibility(View.GONE);
                propd_location_highlight_wrapper.setVisibility(View.GONE);
            }
            // Both wrappers get the same handler. The flag and fields were captured once at setup,
            // so a later change to the session flag has no effect until this method runs again.
            explore_locality_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseMapClickTracking(projectName,projectID,cityName);
                    if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1){
                        Intent explore_locality_intent = new Intent(mContext,ExploreLocalityActivity.class);
                        explore_locality_intent.putExtra("detailsJson",dataJson.toString());
                        startActivity(explore_locality_intent);
                    }else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2){
                        Intent directionIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr="+projectLatitude+","+projectLongitude));
                        startActivity(directionIntent);
                    }else{
                        propd_get_direction_wrapper.setVisibility(View.GONE);
                        propd_location_highlight_wrapper.setVisibility(View.GONE);
                    }
                }
            });
            propd_get_direction_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseMapClickTracking(projectName,projectID,cityName);
                    if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1){
                        Intent explore_locality_intent = new Intent(mContext,ExploreLocalityActivity.class);
                        explore_locality_intent.putExtra("detailsJson",dataJson.toString());
                        startActivity(explore_locality_intent);
                    }else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2){
                        Intent directionIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr="+projectLatitude+","+projectLongitude));
                        startActivity(directionIntent);
                    }else{
                        propd_get_direction_wrapper.setVisibility(View.GONE);
                        propd_location_highlight_wrapper.setVisibility(View.GONE);
                    }
                }
            });
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Each map tap creates a new MapClickTracking with the project's name, id and city.
     */
    private void mFirebaseMapClickTracking(String projectName,String projectId,String cityName){
        new MapClickTracking(projectName,projectId,cityName,sessionManager).doTrack();
    }
    private void setWhatsAppEnquiry(final JSONObject dataJson,final String isWhatsApp,final String isContacted){
        // The card's visibility depends only on isWhatsApp passing sanatizeString, not on its
        // value. Which action runs is decided on click.
        if(basicValidations.sanatizeString(isWhatsApp)){
            get_contacted_whatsapp.setVisibility(View.VISIBLE);
        }else{
            get_contacted_whatsapp.setVisibility(View.GONE);
        }
        get_contacted_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WhatsApp and contacted branches call the same endpoint, and neither does
                // anything without a logged-in user.
                if(basicValidations.sanatizeString(isWhatsApp) && isWhatsApp.equalsIgnoreCase("1")){
                    if(loginUser!=null){
                        getWhatsappPosterDetails(dataJson,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                    }
                }else if(basicValidations.sanatizeString(isContacted) && isContacted.equalsIgnoreCase("1") ){
                    if(loginUser != null){
                        getWhatsappPosterDetails(dataJson,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                    }
                }else{
                    // detailsResponse must already be filled in for the contact screen to open.
                    // While it is still null or empty, an error dialog is shown instead.
                    if(!TextUtils.isEmpty(detailsResponse)){
                        Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                        intent.putExtra("object_details", detailsResponse);
                        intent.putExtra("page_name","details");
                        intent.putExtra("whatsapp","1");
                        startActivityForResult(intent,1700);
                    }else{
                        showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                    }
                }
            }
        });
    }
    private void setupDetailsBottomNavigationView(final JSONObject detailsData,final String isContacted,final String isSiteVisited,String isVideoCall){
        this.detailsBottomNavView.setDefaultBackgroundColor(getResources().getColor(R.color.grey_200));
        this.detailsBottomNavView.setAccentColor(getResources().getColor(R.color.colorAccent));
        this.detailsBottomNavView.setInactiveColor(getResources().getColor(R.color.colorBottomNavigationInactive));
        this.detailsBottomNavView.setForceTint(true);
        this.detailsBottomNavView.setTranslucentNavigationEnabled(true);
        this.detailsBottomNavView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // -1 leaves no tab highlighted at first.
        this.detailsBottomNavView.setCurrentItem(-1);
        String isPromotedProject = "0";
        try{
            if(detailsData.has("isPromotedProject")){
                isPromotedProject =  detailsData.get("isPromotedProject").toString().trim();
            }
            // This read happens before any item is added. A missing userTypeName throws here and
            // skips every addItem call, leaving the bar without items.
            String btnText = "Contact "+detailsData.get("userTypeName").toString().trim();
            bNavContactBuilder = new AHBottomNavigationItem(btnText, R.drawable.nav_contact);
            bNavReqSiteVisit = new AHBottomNavigationItem("Request Site Visit", R.drawable.nav_site_visit);
            // Items are added in this order: site visit, contact, then video. The notification
            // indices (0, 1, 2) and the switch cases in the tab listener depend on it, so
            // reordering these calls means updating all of them.
            this.detailsBottomNavView.addItem(bNavReqSiteVisit);
            this.detailsBottomNavView.addItem(bNavContactBuilder);
            if(detailsData.has("showVideoCallOption")){
                String showVideoCallOption = detailsData.get("showVideoCallOption").toString().trim();
                if(basicValidations.sanatizeString(showVideoCallOption) && showVideoCallOption.equalsIgnoreCase("1")){
                    bNavVideoEnquiry = new AHBottomNavigationItem("Video Call", R.drawable.nav_video);
                    this.detailsBottomNavView.addItem(bNavVideoEnquiry);
                    if(basicValidations.sanatizeString(isVideoCall) && isVideoCall.equals("1")){
                        AHNotification notification = new AHNotification.Builder()
                                .setText("video called")
                                .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                                .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                                .build();
                        // Index 2 is the video item. It exists only when showVideoCallOption is
                        // "1".
                        this.detailsBottomNavView.setNotification(notification, 2);
                    }
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        // isPromotedProject is reassigned above, so the anonymous listener needs this final copy
        // to capture it.
        final String isPromotedProjectFinal = isPromotedProject;
        // isContacted and isSiteVisited must be non-null here. Only isVideoCall is passed through
        // sanatizeString before equals.
        if(isContacted.equals("1")){
            AHNotification notification = new AHNotification.Builder()
                    .setText("contacted")
                    .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .build();
            this.detailsBottomNavView.setNotification(notification, 1);
        }
        if(isSiteVisited.equals("1")){
            AHNotification notification = new AHNotification.Builder()
                    .setText("site visited")
                    .setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .build();
            this.detailsBottomNavView.setNotification(notification, 0);
        }
        this.detailsBottomNavView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        if(isSiteVisited.equals("1")){
                            // Already visited projects fetch the site visit poster details only
                            // for a logged-in user. Logged-out users get no action.
                            if(loginUser != null)
                                getPosterDetails(detailsData,"https://www.listings.example/apis/v1/enquiry/get_sitevisit_poster_detail",true);
                        }
                        else{
                            if(!TextUtils.isEmpty(detailsResponse)){
                                Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                                intent.putExtra("object_details", detailsResponse);
                                intent.putExtra("page_name","details");
                                startActivity(intent);
                            }else{
                                showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                            }
                        }
                        break;
                    case 1:
                        if(isContacted.equals("1")){
                            if(loginUser != null){
                                // A promoted project always opens the advertiser screen, whether
                                // or not it was contacted. Only non-promoted, already contacted
                                // projects fetch poster details.
                                if(isPromotedProjectFinal.equals("1")){
                                    try{
                                        if(detailsData.has("projectID")){
                                            String projectID = detailsData.get("projectID").toString().trim();
                                            // Nothing happens on a blank projectID, so the tab tap
                                            // gives no feedback in that case.
                                            if(basicValidations.sanatizeString(projectID)){
                                                Intent intent = new Intent(mContext, AdvertiserActivity.class);
                                                intent.putExtra("project_id", projectID);
                                                startActivity(intent);
                                            }
                                        }
                                    } catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    getPosterDetails(detailsData,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                                }
                            }
                        }
                        else{
                            if(isPromotedProjectFinal.equals("1")){
                                try{
                                    if(detailsData.has("projectID")){
                                        String projectID = detailsData.get("projectID").toString().trim();
                                        if(basicValidations.sanatizeString(projectID)){
                                            Intent intent = new Intent(mContext, AdvertiserActivity.class);
                                            intent.putExtra("project_id", projectID);
                                            startActivity(intent);
                                        }
                                    }
                                } catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else{
                                if(!TextUtils.isEmpty(detailsResponse)){
                                    Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                                    intent.putExtra("object_details", detailsResponse);
                                    intent.putExtra("page_name","details");
                                    startActivity(intent);
                                }else{
                                    showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                                }
                            }
                        }
                        break;
                    // This case can only fire when the video item was added as the third item.
                    case 2:
                        if(basicValidations.sanatizeString(isVideoCall) && isVideoCall.equals("1")){
                            if(loginUser != null)
                                getVideoPosterDetails(detailsData,"https://www.listings.example/apis/v1/enquiry/get_enquiry_poster_detail",false);
                        }else{
                            if(!TextUtils.isEmpty(detailsResponse)){
                                Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                                intent.putExtra("object_details", detailsResponse);
                                intent.putExtra("page_name","details");
                                intent.putExtra("video_call","1");
                                startActivity(intent);
                            }else{
                                showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                            }
                        }
                        break;
                }
                // Returning true accepts the selection on every position, including a repeated tap
                // on the same tab.
                return true;
            }
        });
    }
    public void getBanners(final String page,final String cityId,final String size){
        Map<String,String> params = new HashMap<>();
        Map<String,String> headers = new HashMap<>();
        params.put("page",page);
        params.put("city_id",cityId);
        params.put("size",size);
        headers.put("source","api");
        headers.put("from","hs_app");
        headers.put("Referer","com.garvivik.homeseekerpropsearch");
        // The token header is sent only for a logged-in user. Banners are still requested without
        // it.
        if(loginUser != null)
            headers.put("authorization", loginUser.getToken());
        VolleyUtils.getApiResponse(mContext, Request.Method.POST, "https://www.listings.example/apis/v1/banner/get_banner", params, headers, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Timber.d("Banner Response==>%s",response);
                try{
                    JSONObject responseJson = new JSONObject(response);
                    // response_code is compared as text, so both a numeric 200 and the string
                    // "200" give "200" after toString.
                    if(responseJson.get("response_code").toString().trim().equals("200")){
                        getBannerResonse(responseJson);
                    }else{
                        if(responseJson.has("response_desc")){
                            showErrorDialog(responseJson.get("response_desc").toString().trim());
                        }else{
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                }catch (JSONException e){
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
            @Override
            public void onErrorResponse(VolleyError VolleyError) {
                showVolleyErrorResponse(VolleyError);
            }
        });
    }
    private void getBannerResonse(JSONObject responseJson){
        if(responseJson.has("data")){
            JSONArray dataArray = null;
            try{
                dataArray = responseJson.getJSONArray("data");
                if(dataArray.length()>0){
                    JSONObject json;
                    for(int s=0; s<dataArray.length(); s++){
                        // Each element must be a JSON object. Only entries with type "app" and
                        // page "app_proj_details_page" are passed on, and the comparisons ignore
                        // case.
                        json = (JSONObject) dataArray.get(s);
                        String type,page;
                        if(json.has("type")){
                            type = json.get("type").toString().trim();
                            if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("app")){
                                if(json.has("page")){
                                    page = json.get("page").toString().trim();
                                    if(!TextUtils.isEmpty(page) && page.equalsIgnoreCase("app_proj_details_page")){
                                        parseBannersData(json);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    private void parseBannersData(JSONObject json){
        String imagePath,url,cityId,status,section;
        // The fields start as "" so a read that throws leaves the rest empty rather than null. For
        // example, with no status key, status is "" and the active check below rejects the banner.
        imagePath = url = cityId = status = section = "";
        try{
            section = json.get("section").toString().trim();
            // The value is discarded. Its only effect is that a missing contentFormat throws and
            // skips the imagePath, url, cityID and status reads. Status then stays "" and the
            // banner is not shown.
            json.get("contentFormat").toString().trim();
            imagePath = json.get("imagePath").toString().trim();
            url = json.get("url").toString().trim();
            cityId = json.get("cityID").toString().trim();
            status = json.get("status").toString().trim();
        } catch (JSONException e){
            e.printStackTrace();
        }
        if(basicValidations.sanatizeString(status) && status.equalsIgnoreCase("active")){
            // The section checks are independent ifs, but a single value matches at most one.
            // Sections other than "1" to "3" are ignored.
            if(section.equalsIgnoreCase("1")){
                setBannerSection1(cityId,imagePath,url,banner_section_1,banner_section_1_image,section);
            }
            if(section.equalsIgnoreCase("2")){
                setBannerSection2(cityId,imagePath,url,banner_section_2,banner_section_2_image,section);
            }
            if(section.equalsIgnoreCase("3")){
                setBannerSection3(cityId,imagePath,url,banner_section_3,banner_section_3_image,section);
            }
        }
    }
}
