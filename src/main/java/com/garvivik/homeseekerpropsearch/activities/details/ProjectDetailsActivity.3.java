package com.garvivik.homeseekerpropsearch.activities.details;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShowMoreClickInterface;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.model.ViewedObjectModel;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Project details screen: gallery count, shortlist state, view recording, sharing, cover image and
 * offer card for one project.
 */
public class ProjectDetailsActivity extends BaseObjectDetailsActivity implements
        ActionClickInterface,
        ShortlistClickInterface,
        ShowMoreClickInterface,
        ProjUnitImageClickInterface,
        OfferClickInterface,
        AdvertiserContactInterface,
        AdvertiserDialogInterface {

    /**
     * The Toasts and the request queue below use this activity as their context.
     */
    private Context mContext = this;

    List<JSONObject> galleryList = new ArrayList<>();
    String shortlistDate, parentPropertyType="";
    @BindView(R.id.slider_image_count) TextView slider_image_count;

    @BindView(R.id.gallery_count_wrapper)FrameLayout gallery_count_wrapper;
    @BindView(R.id.checkbox_shortlisted) CheckBox checkbox_shortlisted;
    @BindView(R.id.checkbox_share)ImageView checkbox_share;
    @BindView(R.id.cover_image)ImageView cover_image;
    @BindView(R.id.offer_cardview)FrameLayout offer_cardview;
    @BindView(R.id.offer_text)TextView offer_text;


    /**
     * Posts the project key and fills the gallery counter from the reply.
     */
    private void getGalleryImages(String project_key) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/galleries/get_project_gallery",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("getGalleryImages" + response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String gallery_response_code = obj.get("response_code").toString().trim();
                            // Only "200" counts as success and "453" asks the user to log in. Any
                            // other code shows the server's response_desc, or a generic message
                            // when none is sent. A 453 reply without response_desc throws and ends
                            // in the "Invalid Response" dialog.
                            if (gallery_response_code.equals("200")) {
                                showImageCount(response);
                            } else if (gallery_response_code.equals("453")) {
                                String gallery_response_desc = obj.get("response_desc").toString().trim();
                                showLoginDialog(gallery_response_desc);
                            } else if (obj.has("response_desc")) {
                                String gallery_response_desc = obj.get("response_desc").toString().trim();
                                showErrorDialog(gallery_response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport failures and non-2xx HTTP statuses come here instead of going
                        // through the response_code checks above.
                        showVolleyErrorResponse(volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("project_key", project_key);
                Timber.d("PROJECT_DETAILS_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is off, so every call reaches the server instead of replaying a stored reply.
        stringRequest.setShouldCache(false);
        // add the stringRequest to request queue and send
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void showImageCount(String response) {
        //IMAGE FROM GALLERY
        try {
            // The categories are read in a fixed order: elevation, interior, exterior, master, 2D,
            // 3D, video. getJSONArray throws when a key is missing, so the categories after it are
            // skipped. The ones already read stay in galleryList and are still counted below. Each
            // element must be a JSON object for the cast to succeed.
            JSONObject dataObject = new JSONObject(response).getJSONObject("data");
            //ELEVATION
            JSONArray elevationArray = dataObject.getJSONArray("elevation");
            if (elevationArray.length() > 0) {
                for (int i = 0; i < elevationArray.length(); i++) {
                    JSONObject json_data = (JSONObject) elevationArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //INTERIOR
            JSONArray interiorArray = dataObject.getJSONArray("interior");
            if (interiorArray.length() > 0) {
                for (int i = 0; i < interiorArray.length(); i++) {
                    JSONObject json_data = (JSONObject) interiorArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //EXTERIOR
            JSONArray exteriorArray = dataObject.getJSONArray("exterior");
            if (exteriorArray.length() > 0) {
                for (int i = 0; i < exteriorArray.length(); i++) {
                    JSONObject json_data = (JSONObject) exteriorArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //MASTER
            JSONArray masterArray = dataObject.getJSONArray("master");
            if (masterArray.length() > 0) {
                for (int i = 0; i < masterArray.length(); i++) {
                    JSONObject json_data = (JSONObject) masterArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //2D
            JSONArray twoDArray = dataObject.getJSONArray("2D");
            if (twoDArray.length() > 0) {
                for (int i = 0; i < twoDArray.length(); i++) {
                    JSONObject json_data = (JSONObject) twoDArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //3D
            JSONArray threeDArray = dataObject.getJSONArray("3D");
            if (threeDArray.length() > 0) {
                for (int i = 0; i < threeDArray.length(); i++) {
                    JSONObject json_data = (JSONObject) threeDArray.get(i);
                    galleryList.add(json_data);
                }
            }
            //VIDEO
            JSONArray videoArray = dataObject.getJSONArray("video");
            if (videoArray.length() > 0) {
                for (int i = 0; i < videoArray.length(); i++) {
                    JSONObject json_data = (JSONObject) videoArray.get(i);
                    galleryList.add(json_data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // galleryList is appended to, not replaced, so the count is everything the list holds. For
        // example, 3 elevation and 2 interior images with the other categories empty show "5". An
        // empty list hides the counter.
        if(galleryList.size()>0){
            gallery_count_wrapper.setVisibility(View.VISIBLE);
            slider_image_count.setText(String.valueOf(galleryList.size()));
        }else {
            gallery_count_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shortlist checkbox only when the session's Mongo status is "on". Otherwise it is
     * hidden and no listener is attached.
     */
    private void shortProperty(final JSONObject dataJson) {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            checkbox_shortlisted.setVisibility(View.VISIBLE);
            try {
                // get throws when "isShortListed" or "projectID" is absent. The catch then skips
                // attaching the listener, so the checkbox stays visible from the line above but
                // sends nothing.
                String checkStatus = dataJson.get("isShortListed").toString().trim();
                String objKey = dataJson.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(checkStatus)) {
                    checkbox_shortlisted.setVisibility(View.VISIBLE);
                    // Logged-in users take the state from the server flag, where "1" means
                    // shortlisted. Guests take it from whether a local row exists for this
                    // project.
                    if (loginUser != null) {
                        if (checkStatus.equalsIgnoreCase("1")) {
                            checkbox_shortlisted.setChecked(true);
                        } else {
                            checkbox_shortlisted.setChecked(false);
                        }
                    } else {
                        ShortlistModel objectDetails = dbShortlist.getShortlistByObjectID(objKey);
                        if (objectDetails != null) {
                            checkbox_shortlisted.setChecked(true);
                        } else {
                            checkbox_shortlisted.setChecked(false);
                        }
                    }
                } else {
                    checkbox_shortlisted.setVisibility(View.GONE);
                }
                // The listener is attached only after the initial checked state is set, so
                // restoring the saved state above does not send a sort or unsort request.
                // Attaching it before the setChecked calls would fire one on every load.
                checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            mFirebaseSortlistedClickTracking("sort", dataJson);
                            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/sort_element", true);
                        } else {
                            mFirebaseSortlistedClickTracking("unsort", dataJson);
                            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/unsort_element", false);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            checkbox_shortlisted.setVisibility(View.GONE);
        }
    }

    /**
     * URL decides sort or unsort, and flag must match it, since flag picks the toast, the
     * shortlist_status field and the local add or remove.
     */
    private void sortPropertyAction(final JSONObject dataJson, final String URL, final boolean flag) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("SHORT UNSHORT RESPONSE" + response);

                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String search_response_code = obj.get("response_code").toString().trim();
                            if (search_response_code.equals("200")) {
                                if (dataJson.has("type")) {
                                    String obj_type = dataJson.get("type").toString().trim();
                                    if (obj_type.equalsIgnoreCase("project")) {
                                        if (flag) {
                                            Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (flag) {
                                            Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                // Runs for every 200 reply, even when dataJson has no "type" and
                                // no toast was shown. In that case the guest's local row is saved
                                // with a null object_type.
                                offlineShortlistAction(dataJson, flag);
                            } else if (search_response_code.equals("453")) {
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showLoginDialog(search_response_desc);
                            } else if (obj.has("response_desc")) {
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showErrorDialog(search_response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                String object_key = null;
                String object_name = null;
                String object_url = null;
                try {
                    object_key = dataJson.get("projectID").toString().trim();
                    object_name = dataJson.get("projectName").toString().trim();
                    object_url = dataJson.get("link").toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Formats the current day as year-month-day in the device's default time zone.
                SimpleDateFormat simpletimeformat = new SimpleDateFormat("yyyy-MM-dd");
                Date date_time = new Date();
                // shortlistDate is written here, when Volley builds the request body, which
                // happens before any reply arrives. offlineShortlistAction later reads this field
                // to date the local row, so the field holds the date of the latest request.
                shortlistDate = simpletimeformat.format(date_time);
                Map<String, String> params = new HashMap<>();
                params.put("obj_id", object_key);
                params.put("title", object_name);
                // object_url is a path relative to the site and is prefixed with the base address
                // here.
                params.put("url", "https://www.listings.example/" + object_url);
                params.put("dated", shortlistDate);
                params.put("object_type", "Proj");
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                // shortlist_status is sent only when adding. An unsort request carries the same
                // fields without it.
                if (flag) {
                    params.put("shortlist_status", "1");
                }
                Timber.d("SHORT UNSHORT PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // add the stringRequest to request queue and send
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Property fields are preferred, with the project fields used when they are absent. Any
     * missing key stops reading, leaving the later values null.
     */
    private void offlineShortlistAction(JSONObject dataJson, boolean flag) {

        String object_key = null;
        String object_type = null;
        String object_name = null;
        String object_url = null;

        try {
            if (dataJson.has("propertyID")) {
                object_key = dataJson.get("propertyID").toString().trim();
            } else {
                object_key = dataJson.get("projectID").toString().trim();
            }
            if (dataJson.has("propertyName")) {
                object_name = dataJson.get("propertyName").toString().trim();
            } else {
                object_name = dataJson.get("projectName").toString().trim();
            }
            if (dataJson.has("propertyURL")) {
                object_url = dataJson.get("propertyURL").toString().trim();
            } else {
                object_url = dataJson.get("link").toString().trim();
            }
            if (dataJson.has("type")) {
                String obj_type = dataJson.get("type").toString().trim();
                if (obj_type.equalsIgnoreCase("project")) {
                    object_type = "Proj";
                } else {
                    object_type = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adding keeps a local row only for guests. Removing deletes the local row whatever the
        // login state, so a row left over from guest use is cleared on unsort.
        if (flag) {
            // only guests keep a local copy of the shortlist
            if (loginUser == null) {
                saveSqliteShortlistDetails(object_key, object_name, object_url, shortlistDate, object_type, sessionManager.getSessionGoogleClientID(), "1");
            }
        } else {
            removeSqliteShortlistDetails(object_key);
        }
    }

    public void saveSqliteShortlistDetails(String obj_id, String obj_title, String obj_url, String prop_shortlist_date, String obj_type, String cli_id, String flag) {
        ShortlistModel shortlistModel = new ShortlistModel(obj_id, obj_title, obj_url, prop_shortlist_date, obj_type, cli_id, flag);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    /**
     * Looks the row up before deleting, so only an existing row is removed. With no row, nothing
     * happens.
     */
    public void removeSqliteShortlistDetails(String obj_id) {
        ShortlistModel objectDetails = dbShortlist.getShortlistByObjectID(obj_id);
        if (objectDetails != null) {
            dbShortlist.deleteShortlistByID(obj_id);
        }
    }

    @Override
    public void onShortlistItemCheck(JSONObject dataJson, boolean flag) {
        if (flag) {
            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(dataJson, "https://www.listings.example/apis/v1/journey/unsort_element", false);
        }
    }

    private void mFirebaseSortlistedClickTracking(String action, JSONObject dataJson) {
        new SortlistClickTracking(action, dataJson, sessionManager).doTrack();
    }

    /**
     * Records a view only when the session's Mongo status is "on". A missing field throws and
     * nothing is sent or stored.
     */
    private void setViewedAction(JSONObject dataJson) {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            try {
                String object_key = dataJson.get("projectID").toString().trim();
                String object_type = dataJson.get("type").toString().trim();
                String object_url = dataJson.get("link").toString().trim();
                String object_title = dataJson.get("projectName").toString().trim();
                String client_id = sessionManager.getSessionGoogleClientID();
                String city_id = sessionManager.getCitySession();


                // The server is told in every case. The local copy is kept only for guests, and
                // for a logged-in user any local row for this project is removed.
                sendViewedFlagServer(object_key, object_type, object_url, object_title, client_id, city_id);
                if (loginUser == null) {
                    saveSqliteViewedDetails(object_key, object_type, object_url, object_title, client_id, city_id);
                } else {
                    removeSqliteViewedDetails(object_key);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendViewedFlagServer(final String object_key, final String object_type, final String object_url, final String object_title, final String client_id, final String city_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/analytics/save_view_object",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("sendViewedFlagServer_RESPONSE" + response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String search_response_code = obj.get("response_code").toString().trim();
                            if (search_response_code.equals("200")) {
                                //Nothing to do
                            } else if (search_response_code.equals("453")) {
                                //Session is expired
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showLoginDialog(search_response_desc);
                            } else if (search_response_code.equals("107")) {
                                //Nothing to do
                            } else if (obj.has("response_desc")) {
                                String search_response_desc = obj.get("response_desc").toString().trim();
                                showErrorDialog(search_response_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("obj_id", object_key);
                // obj_type is always "projDet" here. The object_type argument is not put into the
                // request.
                params.put("obj_type", "projDet");
                params.put("obj_url", "https://www.listings.example/" + object_url);
                params.put("obj_title", object_title);
                params.put("client_id", client_id);
                params.put("city_id", city_id);

                Timber.d("sendViewedFlagServer_PARAM: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        stringRequest.setShouldCache(false);
        // add the stringRequest to request queue and send
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    public void saveSqliteViewedDetails(String obj_id, String obj_type, String obj_url, String obj_title, String cli_id, String city_id) {
        ViewedObjectModel viewedObjectModel = new ViewedObjectModel(obj_id, obj_type, obj_url, obj_title, cli_id, city_id);
        dbViewed.insertViewedDetails(viewedObjectModel);
    }

    public void removeSqliteViewedDetails(String obj_id) {
        ViewedObjectModel objectDetails = dbViewed.getViewedByObjectID(obj_id);
        if (objectDetails != null) {
            dbViewed.deleteViewedByID(obj_id);
        }
    }

    private void shareDetails(final String link){
        // The share button is shown, and its click handler attached, only for a link that passes
        // the check.
        if(basicValidations.sanatizeString(link)){
            checkbox_share.setVisibility(View.VISIBLE);
            checkbox_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The shared text is the site's base address followed by the object's relative
                    // link.
                    share.putExtra(Intent.EXTRA_TEXT, "https://www.listings.example/" + link);
                    startActivity(Intent.createChooser(share, "Share via"));
                }
            });
        }
        else {
            checkbox_share.setVisibility(View.GONE);
        }
    }

    private void setCoverImage(String coverImage) {
        if(mContext!=null){
            RequestOptions propBgRequestOptions;
            // Only "commercial", in any letter case, picks the commercial background. An empty
            // parentPropertyType, its default, falls back to the property background like any
            // other value.
            if(basicValidations.sanatizeString(parentPropertyType)){
                if(parentPropertyType.equalsIgnoreCase("commercial")){
                    // SIZE_ORIGINAL loads the image at full resolution. The placeholder shows
                    // while loading, error on failure, and fallback when coverImage is null.
                    propBgRequestOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                            .error(R.drawable.commercial_default_bg_sm_no_text)
                            .fallback(R.drawable.commercial_default_bg_sm_no_text);
                }
                else {
                    propBgRequestOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.property_default_bg_no_text)
                            .error(R.drawable.property_default_bg_no_text)
                            .fallback(R.drawable.property_default_bg_no_text);
                }
            }
            else {
                propBgRequestOptions = new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);
            }
            Glide.with(getApplicationContext())
                    .load(coverImage)
                    .apply(propBgRequestOptions)
                    .into(cover_image);
            // The image starts fully transparent and fades in over 1000 ms. translationY(0f)
            // returns the view to its layout position.
            cover_image.setAlpha(0f);
            cover_image.animate()
                    .setDuration(1000)
                    .translationY(0f)
                    .alpha(1f)
                    .setListener(null);

        }
    }

    private void setupOfferDetails(JSONObject dataJson) {
        try {
            // The card is hidden when the key is absent or its value fails the check. Otherwise
            // the first letter is capitalised and the text is then rendered as HTML.
            if(dataJson.has("projectOfferContent")){
            String offerKey = dataJson.get("projectOfferContent").toString().trim();
            if(basicValidations.sanatizeString(offerKey)){
                offer_cardview.setVisibility(View.VISIBLE);
                String offerWithCapitals = basicValidations.capitalizeFirstAlpha(offerKey);
                offer_text.setText(Html.fromHtml(offerWithCapitals));
            }else {
                offer_cardview.setVisibility(View.GONE);
            }
        }else {
                offer_cardview.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
