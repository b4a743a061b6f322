/*
 * Shows the photo and video gallery of one property or project listing, plus a button for reaching
 * whoever posted it. onCreate reads the listing key and the serialized details JSON from the
 * intent, then posts the key to a gallery endpoint with Volley. The response fills lists of JSON
 * image entries, and each list backs a ViewPager through DetailsGalleryPagerAdapter. A property
 * response fills one combined pager. A project response fills up to seven category pagers plus the
 * combined one, builds a radio tab for each non-empty category, and the checked tab decides which
 * pager is visible. The caption and the "n/total" counter are shared by every pager, and the
 * contact button chooses among the advertiser screen, a poster-details request and the builder
 * contact form from the is_contacted extra, the login state and the isPromotedProject flag.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.adapter.DetailsGalleryPagerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ViewPagerSwipeListener;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GalleryActivity extends BaseObjectDetailsActivity implements ViewPagerSwipeListener
{
    /**
     * The activity itself, used as the Context for resources, intents, the pager adapters and the
     * Volley request queue.
     */
    private Context mContext = this;
    /**
     * Holds the radio tabs built at runtime for project galleries: an "All" tab first, then one
     * per non-empty category. The numeric IDs set on these buttons are what the checked-change
     * listener compares against.
     */
    @BindView(R.id.gallery_radio_menu)
    RadioGroup gallery_radio_menu;
    @BindView(R.id.contact_button)
    Button contact_button;
    /**
     * image_count and caption are shared by all eight pagers, so whichever code ran last decides
     * what they show: page selection, a tab switch or adapter setup.
     */
    @BindView(R.id.image_count)
    TextView image_count;
    @BindView(R.id.caption)
    TextView caption;
    
    @BindView(R.id.horizontal_scrollview)
    HorizontalScrollView horizontal_scrollview;
    
    /**
     * gallery_viewPage shows the combined list, meaning every property image or every project
     * image across categories. The seven pagers below each show one project category and are shown
     * or hidden by the radio tabs.
     */
    @BindView(R.id.gallery_viewPage)
    ViewPager gallery_viewPage;
    @BindView(R.id.elevation_viewPage)
    ViewPager elevation_viewPage;
    @BindView(R.id.interior_viewPage)
    ViewPager interior_viewPage;
    @BindView(R.id.exterior_viewPage)
    ViewPager exterior_viewPage;
    @BindView(R.id.master_viewPage)
    ViewPager master_viewPage;
    @BindView(R.id.twoD_viewPage)
    ViewPager twoD_viewPage;
    @BindView(R.id.threeD_viewPage)
    ViewPager threeD_viewPage;
    @BindView(R.id.video_viewPage)
    ViewPager video_viewPage;
    
    /**
     * Filled from intent extras in checkExtra. objectKey is whichever of project_key or
     * property_key was present, and detailsResponse is kept as the raw string so it can be
     * forwarded to the builder contact screen.
     */
    String objectKey, postedBy, isContacted, detailsResponse;
    /**
     * detailsjson is the parsed object_details extra and detailsData is its "data" object. Both
     * stay null when the extra is missing or does not parse.
     */
    JSONObject detailsjson;
    JSONObject detailsData;
    
    /**
     * Optional intent extra read in showProjectGallery. A value of "twod" or "threed", in any
     * case, preselects that category tab and makes its pager visible. The empty default leaves the
     * "All" tab selected.
     */
    String projectUnitGalleryImageType = "";
    JSONObject projectUnitGalleryImageJsonData;
    
    /**
     * Combined list behind gallery_viewPage. For properties it is cleared and refilled from
     * property_images; for projects, every category entry is appended in category order. None of
     * these list fields is reassigned anywhere in the class, so the page listeners created in
     * initConfig before any data arrives still read the filled lists.
     */
    List<JSONObject> galleryList = new ArrayList<>();
    /**
     * One list per project category, filled only by setGalleryTabRadio. After a project response,
     * a category list is non-empty exactly when its radio tab was added, which lets the tab
     * listener read element 0 of the selected category.
     */
    List<JSONObject> elevationArrayList = new ArrayList<>();
    List<JSONObject> interiorArrayList = new ArrayList<>();
    List<JSONObject> exteriorArrayList = new ArrayList<>();
    List<JSONObject> masterArrayList = new ArrayList<>();
    List<JSONObject> twoDArrayList = new ArrayList<>();
    List<JSONObject> threeDArrayList = new ArrayList<>();
    List<JSONObject> videoArrayList = new ArrayList<>();
    
    /**
     * The order of these calls matters. The layout must be bound before any view field is touched,
     * and checkExtra fills the key fields and detailsData before initContactButton reads them.
     * checkExtra only starts the gallery request; the lists are filled when its response is
     * handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        // initMain is defined in a superclass, as are basicValidations, sessionManager and
        // loginUser, which this class uses without declaring them.
        initMain(mContext);
        checkExtra();//check intent key for details
        initConfig(); //initilaize viewpage listeners
        // This reads detailsData, which is set only when the details extra parsed.
        initContactButton();
        // Tracks the screen once per creation; onResume separately reports the current screen each
        // time the activity returns to the foreground.
        mFirebaseScreenTracking();
    }

    /**
     * Builds a ScreenTracking from this screen's key string and the inherited sessionManager, and
     * fires it straight away.
     */
    private void mFirebaseScreenTracking()
    {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.GalleryActivityKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Chooses the gallery source from the intent. project_key wins when both keys are present,
     * property_key is used otherwise, and with neither the activity finishes. finish() only
     * schedules the close, so onCreate carries on with the remaining setup after it.
     */
    private void checkExtra()
    {
        // extras is only dereferenced inside the two branches, where hasExtra has just confirmed
        // that the intent carries extras.
        Bundle extras = getIntent().getExtras();
        //check object key
        if (getIntent().hasExtra("project_key"))
        {
            objectKey = getIntent().getStringExtra("project_key");
            // posted_by and is_contacted come from getStringExtra, which yields null when the
            // caller did not supply them.
            postedBy = getIntent().getStringExtra("posted_by");
            isContacted = getIntent().getStringExtra("is_contacted");
            detailsResponse = extras.getString("object_details");

            try
            {
                // A missing object_details extra is replaced by an empty string, so the JSONObject
                // constructor throws a JSONException that is caught below. In that case
                // detailsjson and detailsData stay null, and the gallery request is still sent.
                detailsjson = new JSONObject(detailsResponse == null ? "" : detailsResponse);
                // getJSONObject throws when "data" is absent or is not an object, which leaves
                // detailsData null even though detailsjson was set.
                detailsData = detailsjson.getJSONObject("data");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            //get project gallery 
            getGalleryImages(objectKey, "https://www.propertyportal.example/apis/v1/galleries/get_project_gallery", "project_key");
        }
        else if (getIntent().hasExtra("property_key"))
        {
            objectKey = getIntent().getStringExtra("property_key");
            postedBy = getIntent().getStringExtra("posted_by");
            isContacted = getIntent().getStringExtra("is_contacted");
            // Same extras and parsing as the project branch. Only the endpoint and the object type
            // passed on differ, and that type later picks both the POST parameter name and how the
            // response is read.
            detailsResponse = extras.getString("object_details");

            try
            {
                detailsjson = new JSONObject(detailsResponse == null ? "" : detailsResponse);
                detailsData = detailsjson.getJSONObject("data");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            //get property gallery 
            getGalleryImages(objectKey, "https://www.propertyportal.example/apis/v1/galleries/get_property_gallery", "property_key");
        }
        else
        {
            finish();
        }
    }

    /**
     * Attaches one page listener per pager, pairing each pager with the list that will later back
     * its adapter. The lists are still empty at this point; the listeners keep references to them
     * and read whatever the lists hold when a page is selected.
     */
    private void initConfig()
    {
        //set pager onchange listener to update caption and gallery position
        setViewPageListener(gallery_viewPage, galleryList);
        setViewPageListener(elevation_viewPage, elevationArrayList);
        setViewPageListener(interior_viewPage, interiorArrayList);
        setViewPageListener(exterior_viewPage, exteriorArrayList);
        setViewPageListener(master_viewPage, masterArrayList);
        setViewPageListener(twoD_viewPage, twoDArrayList);
        setViewPageListener(threeD_viewPage, threeDArrayList);
        setViewPageListener(video_viewPage, videoArrayList);
    }

    /**
     * Keeps the shared caption and counter in step with the selected page. The entry at the
     * selected position supplies the caption, which is trimmed, lowercased and passed through
     * formatGalleryImageCaption. The counter is one-based: selecting position 2 in a list of 5
     * shows "3/5". An entry without a "caption" key throws before either view is written, so both
     * keep their old text.
     */
    private void setViewPageListener(ViewPager viewPager, final List<JSONObject> jsonObjectList)
    {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                JSONObject jsonObject = jsonObjectList.get(position);
                Timber.d("onPageSelected-" + viewPager + ":" + jsonObject);
                try
                {
                    String captionString = jsonObject.get("caption").toString().trim().toLowerCase();
                    //format caption
                    String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                    caption.setText(formatCaption);
                    image_count.setText((position + 1) + "/" + jsonObjectList.size());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // Scroll progress and scroll-state changes need no handling; only a settled page
            // selection updates the caption and counter.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            
            }
        });
    }

    /**
     * Sets the button label from postedBy and wires up the click handling. The promoted flag is
     * read once here and then stays fixed for the life of the listener. It falls back to "0" when
     * detailsData is null, lacks isPromotedProject, or the read throws.
     */
    private void initContactButton()
    {
        if (basicValidations.sanatizeString(postedBy))
        {
            // The label is rendered through Html.fromHtml. When sanatizeString rejects postedBy,
            // the button keeps the text it has from the layout.
            String posterName = "Contact " + basicValidations.capitalizeFirstAlpha(postedBy);
            contact_button.setText(Html.fromHtml(posterName));
        }
        String isPromoted = "0";
        // has() guards the read, and toString turns a value of any JSON type into text, so a
        // numeric 1 and a string "1" both match "1" in the click handler.
        if (detailsData != null && detailsData.has("isPromotedProject"))
        {
            try
            {
                isPromoted = detailsData.get("isPromotedProject").toString().trim();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Copied into a final local because the anonymous click listener can only capture
        // effectively final variables, and isPromoted may be reassigned above.
        final String isPromotedProject = isPromoted;
        contact_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When is_contacted is "1" and a user is logged in, a promoted project opens the
                // advertiser screen and any other listing requests poster details; with no
                // logged-in user the click does nothing. For any other is_contacted value, a
                // promoted project again opens the advertiser screen, and otherwise the builder
                // contact form opens.
                if (isContacted.equals("1"))
                {
                    if (loginUser != null)
                    {
                        if (isPromotedProject.equals("1"))
                        {
                            //promoted project
                            //open advertiser
                            try
                            {
                                // The advertiser screen opens only when detailsData has a
                                // projectID that passes sanatizeString; otherwise the click ends
                                // without visible effect.
                                if (detailsData.has("projectID"))
                                {
                                    // toString().trim() treats a numeric or string projectID alike
                                    // before it is sent as the project_id extra.
                                    String projectId = detailsData.get("projectID").toString().trim();
                                    if (basicValidations.sanatizeString(projectId))
                                    {
                                        Intent intent = new Intent(mContext, AdvertiserActivity.class);
                                        intent.putExtra("project_id", projectId);
                                        startActivity(intent);
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            
                        }
                        else
                        {
                            // isFromVisitDialog is false here; getPosterDetails only forwards it
                            // to showSuccessDialog together with the server's poster data.
                            getPosterDetails(detailsData, "https://www.propertyportal.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    }
                }
                else if (isPromotedProject.equals("1"))
                {
                    //promoted project
                    //open advertiser
                    try
                    {
                        if (detailsData.has("projectID"))
                        {
                            String projectId = detailsData.get("projectID").toString().trim();
                            if (basicValidations.sanatizeString(projectId))
                            {
                                Intent intent = new Intent(mContext, AdvertiserActivity.class);
                                intent.putExtra("project_id", projectId);
                                startActivity(intent);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    //contact builder
                    if (basicValidations.sanatizeString(detailsResponse))
                    {
                        Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                        intent.putExtra("object_details", detailsResponse);
                        intent.putExtra("page_name", "details");
                        startActivity(intent);
                    }
                    else
                    {
                        showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                    }
                }
            }
        });
    }
    
    /**
     * Posts the listing key to the given gallery endpoint and routes the reply by objectType:
     * "project_key" goes to showProjectGallery and anything else goes to showPropertyGallery. A
     * progress dialog is shown before sending and is hidden first in both the success and the
     * error callback.
     */
    private void getGalleryImages(final String objectKey, String galleryUrl, final String objectType)
    {
        showProgressDialog();
        
        StringRequest strReq = new StringRequest(Request.Method.POST,
                galleryUrl, new Response.Listener<String>()
        {
            
            @Override
            public void onResponse(String response)
            {
                hideProgressDialog();
                Timber.d("getGalleryImages" + response);
                try
                {
                    JSONObject jObj = new JSONObject(response);
                    // The status is the body's response_code, compared as a trimmed string. "200"
                    // shows the gallery, "453" opens the login dialog with the server's text, and
                    // any other code shows response_desc when present or a generic message. A body
                    // that is not JSON, or lacks response_code, ends in the "Invalid Response"
                    // dialog.
                    String responseCode = jObj.get("response_code").toString().trim();
                    
                    if (responseCode.equals("200"))
                    {
                        
                        // objectType is the literal passed by checkExtra, so "project_key" selects
                        // the category layout and "property_key" selects the single-list layout.
                        if (objectType.equals("project_key"))
                        {
                            showProjectGallery(response);
                        }
                        else
                        {
                            showPropertyGallery(response);
                        }
                        
                    }
                    else if (responseCode.equals("453"))
                    {
                        String response_desc = jObj.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    }
                    else if (jObj.has("response_desc"))
                    {
                        String response_desc = jObj.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    }
                    else
                    {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                }
                catch (JSONException e)
                {
                    showErrorDialog("Invalid Response.Please try again");
                }
                
            }
        }, new Response.ErrorListener()
        {
            
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // showVolleyErrorResponse is inherited and receives the raw VolleyError; no list
                // or pager is filled on this path.
                hideProgressDialog();
                showVolleyErrorResponse(error);
            }
            
        })
        {
            
            // Volley form-encodes this map as the POST body. The parameter name equals the object
            // type, so the server receives either project_key or property_key with the listing key
            // as its value.
            @Override
            protected Map<String, String> getParams()
            {
                // Posting parameters to gallery url 
                Map<String, String> params = new HashMap<>();
                if (objectType.equalsIgnoreCase("project_key"))
                {
                    params.put("project_key", objectKey);
                }
                else
                {
                    params.put("property_key", objectKey);
                }
                Timber.d("OBJECT_KEY: " + params);
                return params;
            }
            
            @Override
            public Map<String, String> getHeaders()
            {
                // Headers come from the inherited getRequestHeader, whereas the poster-details
                // request uses getLoginRequestHeader.
                return getRequestHeader();
            }
        };
        
        // disabling response caching
        strReq.setShouldCache(false);
        
        // Adding request to request queue
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Refills the combined list from data.property_images and puts it on gallery_viewPage.
     * Clearing first keeps a repeated response from appending duplicates. With an empty array, the
     * pager gets no adapter and the caption and counter keep their old text. A missing data or
     * property_images key aborts the method through the outer catch.
     */
    private void showPropertyGallery(String response)
    {
        if (!galleryList.isEmpty())
        {
            galleryList.clear();
        }
        try
        {
            JSONObject jObject = new JSONObject(response);
            JSONObject dataObject = jObject.getJSONObject("data");
            JSONArray propertyImagesArray = dataObject.getJSONArray("property_images");
            if (propertyImagesArray.length() > 0)
            {
                for (int i = 0; i < propertyImagesArray.length(); i++)
                {
                    JSONObject jsonObject = (JSONObject) propertyImagesArray.get(i);
                    galleryList.add(jsonObject);
                }
            }
            if (galleryList.size() > 0)
            {
                // The activity is passed as the adapter's ViewPagerSwipeListener, so swipes the
                // adapter reports arrive at onViewPageSwipe in this class.
                DetailsGalleryPagerAdapter adapter = new DetailsGalleryPagerAdapter(mContext, galleryList, this);
                gallery_viewPage.setAdapter(adapter);
                //update gallary  caption
                JSONObject jsonObject = galleryList.get(0);
                Timber.d("onPageSelected-galleryList: " + jsonObject);
                try
                {
                    String captionString = jsonObject.get("caption").toString().trim().toLowerCase();
                    //format caption
                    String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                    
                    caption.setText(formatCaption);
                    image_count.setText("1" + "/" + galleryList.size());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the project tabs and pagers from one response. It first reads the optional
     * preselection extras, then requires all seven category arrays under data. If any array is
     * missing, getJSONArray throws and nothing is built: no "All" tab, no category tab and no tab
     * listener. The "All" tab is added first, then each non-empty category, and the listener is
     * attached last.
     */
    private void showProjectGallery(String response)
    {
        if (getIntent().hasExtra("project_unit_gallery_image_type"))
        {
            // The type is stored before the JSON extra is parsed, so preselection still works even
            // if that JSON fails to parse.
            projectUnitGalleryImageType = getIntent().getStringExtra("project_unit_gallery_image_type");
            String galleryImageJsonString = getIntent().getStringExtra("project_unit_gallery_image_json_data");
            try
            {
                projectUnitGalleryImageJsonData = new JSONObject(galleryImageJsonString);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            JSONObject jObject = new JSONObject(response);
            JSONObject dataObject = jObject.getJSONObject("data");
            
            // Keys are read exactly as given, including the uppercase "2D" and "3D".
            JSONArray elevationArray = dataObject.getJSONArray("elevation");
            JSONArray interiorArray = dataObject.getJSONArray("interior");
            JSONArray exteriorArray = dataObject.getJSONArray("exterior");
            JSONArray masterArray = dataObject.getJSONArray("master");
            JSONArray twoDArray = dataObject.getJSONArray("2D");
            JSONArray threeDArray = dataObject.getJSONArray("3D");
            JSONArray videoArray = dataObject.getJSONArray("video");
            
            // The radio is inflated without being attached, then added to the group on its own. It
            // gets the fixed ID 4886, which the tab listener treats as "All"; the categories use
            // IDs 1 to 7, so no two tabs share an ID.
            View gallery_tab = getLayoutInflater().inflate(R.layout.inflate_layout_filter_radio, gallery_radio_menu, false);
            RadioButton gallery_radio = (RadioButton) gallery_tab.findViewById(R.id.custom_filter_radio);
            gallery_radio.setText("All");
            gallery_radio.setId(Integer.parseInt("4886"));
            gallery_radio_menu.addView(gallery_radio);
            // "All" starts checked only when there is no preselected unit type; otherwise the
            // matching category radio is checked further down. setChecked runs before the group
            // listener exists, so it shows and hides no pager by itself.
            if (!basicValidations.sanatizeString(projectUnitGalleryImageType))
            {
                gallery_radio.setChecked(true);
            }
            
            //this method is used to set all gallery tabs as radio button and its related images
            setGalleryTabRadio(elevationArray, elevationArrayList, elevation_viewPage, "Elevation", "1");
            setGalleryTabRadio(interiorArray, interiorArrayList, interior_viewPage, "Interior", "2");
            setGalleryTabRadio(exteriorArray, exteriorArrayList, exterior_viewPage, "Exterior", "3");
            setGalleryTabRadio(masterArray, masterArrayList, master_viewPage, "Master", "4");
            setGalleryTabRadio(twoDArray, twoDArrayList, twoD_viewPage, "2D", "5");
            setGalleryTabRadio(threeDArray, threeDArrayList, threeD_viewPage, "3D", "6");
            setGalleryTabRadio(videoArray, videoArrayList, video_viewPage, "Video", "7");
            
            //set up all gallery adapter
            setGalleryAdapterImges(galleryList, gallery_viewPage);
            
            //set up project unit gallery adapter
            if (basicValidations.sanatizeString(projectUnitGalleryImageType) && projectUnitGalleryImageType.equalsIgnoreCase("twod"))
            {
                //select 2d gallery radio button
                RadioButton setGalleryRadio = gallery_radio_menu.findViewById(Integer.parseInt("5"));
                if (setGalleryRadio != null)
                {
                    setGalleryRadio.setChecked(true);
                }
                //set up 2d gallery adapter
                setGalleryAdapterImges(twoDArrayList, twoD_viewPage);
                
            }
            else if (basicValidations.sanatizeString(projectUnitGalleryImageType) && projectUnitGalleryImageType.equalsIgnoreCase("threed"))
            {
                //select 3d gallery radio button
                RadioButton setGalleryRadio = gallery_radio_menu.findViewById(Integer.parseInt("6"));
                if (setGalleryRadio != null)
                {
                    setGalleryRadio.setChecked(true);
                }
                //set up 3d gallery adapter
                setGalleryAdapterImges(threeDArrayList, threeD_viewPage);
            }
            
            // Attached after the initial checks, so it only responds to checks made from here on.
            // On a check it hides the combined pager, then for each of the eight IDs shows the
            // matching pager and hides the others. It also rewrites the caption and a "1/N"
            // counter from the first entry of the selected list; reading element 0 of a category
            // list relies on that category's tab existing only when the list is non-empty.
            gallery_radio_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                                          {
                                                              @Override
                                                              public void onCheckedChanged(RadioGroup group, int checkedId)
                                                              {
                                                                  // The group reports the newly checked ID, and the
                                                                  // button is looked up to confirm its state. If it
                                                                  // reports unchecked, only the combined pager is
                                                                  // shown and the other pagers keep their visibility.
                                                                  RadioButton rbtn = group.findViewById(checkedId);
                                                                  boolean isChecked = rbtn.isChecked();
                                                                  if (isChecked)
                                                                  {
                                                                      // Hidden up front and shown again only in the "All"
                                                                      // branch below, so a check of any of the eight tab
                                                                      // IDs leaves only that tab's pager visible.
                                                                      gallery_viewPage.setVisibility(View.GONE);
                                                                      
                                                                      if (checkedId == 1)
                                                                      {
                                                                          elevation_viewPage.setVisibility(View.VISIBLE);
                                                                          
                                                                          //update gallary  caption
                                                                          JSONObject jsonObject = elevationArrayList.get(0);
                                                                          Timber.d("onPageSelected-galleryList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              // The elevation caption is lowercased before
                                                                              // formatting, as in the page listener; the other tab
                                                                              // branches pass the trimmed caption unchanged.
                                                                              String captionString = jsonObject.get("caption").toString().trim().toLowerCase();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + elevationArrayList.size());
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      else
                                                                      {
                                                                          elevation_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      if (checkedId == 2)
                                                                      {
                                                                          interior_viewPage.setVisibility(View.VISIBLE);
                                                                          
                                                                          //update gallary  caption
                                                                          JSONObject jsonObject = interiorArrayList.get(0);
                                                                          Timber.d("onPageSelected-galleryList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              String captionString = jsonObject.get("caption").toString().trim();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + interiorArrayList.size());
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                          
                                                                      }
                                                                      else
                                                                      {
                                                                          interior_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      
                                                                      if (checkedId == 3)
                                                                      {
                                                                          exterior_viewPage.setVisibility(View.VISIBLE);
                                                                          
                                                                          //update gallary caption
                                                                          JSONObject jsonObject = exteriorArrayList.get(0);
                                                                          Timber.d("onPageSelected-galleryList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              String captionString = jsonObject.get("caption").toString().trim();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + exteriorArrayList.size());
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      else
                                                                      {
                                                                          exterior_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      if (checkedId == 4)
                                                                      {
                                                                          master_viewPage.setVisibility(View.VISIBLE);
                                                                          //update gallary  caption
                                                                          JSONObject jsonObject = masterArrayList.get(0);
                                                                          Timber.d("onPageSelected-galleryList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              String captionString = jsonObject.get("caption").toString().trim();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + masterArrayList.size());
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      else
                                                                      {
                                                                          master_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      
                                                                      if (checkedId == 5)
                                                                      {
                                                                          // Checking the 2D or 3D tab shows that pager even
                                                                          // when setGalleryAdapterImges hid it during setup,
                                                                          // because there was no matching preselected type.
                                                                          twoD_viewPage.setVisibility(View.VISIBLE);
                                                                          
                                                                          //update gallary  caption
                                                                          JSONObject jsonObject = twoDArrayList.get(0);
                                                                          Timber.d("onPageSelected-twoDList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              String captionString = jsonObject.get("caption").toString().trim();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + twoDArrayList.size());
                                                                              
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      else
                                                                      {
                                                                          twoD_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      if (checkedId == 6)
                                                                      {
                                                                          threeD_viewPage.setVisibility(View.VISIBLE);
                                                                          
                                                                          //update gallary  caption
                                                                          JSONObject jsonObject = threeDArrayList.get(0);
                                                                          Timber.d("onPageSelected-threeDList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              String captionString = jsonObject.get("caption").toString().trim();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + threeDArrayList.size());
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      else
                                                                      {
                                                                          threeD_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      if (checkedId == 7)
                                                                      {
                                                                          video_viewPage.setVisibility(View.VISIBLE);
                                                                          
                                                                          //update gallary  caption
                                                                          JSONObject jsonObject = videoArrayList.get(0);
                                                                          Timber.d("onPageSelected-VideoList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              String captionString = jsonObject.get("caption").toString().trim();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + videoArrayList.size());
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      else
                                                                      {
                                                                          video_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      // 4886 is the ID given to the "All" radio in
                                                                      // showProjectGallery. This branch restores the
                                                                      // combined pager and sets the caption and count from
                                                                      // galleryList's first entry.
                                                                      if (checkedId == 4886)
                                                                      {
                                                                          gallery_viewPage.setVisibility(View.VISIBLE);
                                                                          //update gallary  caption
                                                                          JSONObject jsonObject = galleryList.get(0);
                                                                          Timber.d("onPageSelected-galleryList: " + jsonObject);
                                                                          try
                                                                          {
                                                                              String captionString = jsonObject.get("caption").toString().trim();
                                                                              //format caption
                                                                              String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                                                                              caption.setText(formatCaption);
                                                                              image_count.setText("1" + "/" + galleryList.size());
                                                                          }
                                                                          catch (JSONException e)
                                                                          {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      else
                                                                      {
                                                                          gallery_viewPage.setVisibility(View.GONE);
                                                                      }
                                                                      
                                                                  }
                                                                  else
                                                                  {
                                                                      //show all gallery when unchecked
                                                                      gallery_viewPage.setVisibility(View.VISIBLE);
                                                                  }
                                                              }
                                                          }
            );
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * this method is used to set all gallery tabs as radio button and its related images
     *
     * @param resultJsonArray
     * @param resultList
     * @param viewPager
     * @param radioButtonText
     * @param radioButtonId
     * @throws JSONException
     */
    private void setGalleryTabRadio(final JSONArray resultJsonArray, final List<JSONObject> resultList, ViewPager viewPager, String radioButtonText, String radioButtonId) throws JSONException
    {
        //set up radio menu for available gallery images
        if (resultJsonArray.length() > 0)
        {
            // An empty array adds no tab and leaves both lists untouched. Otherwise the new radio
            // takes its label and numeric ID from the arguments, so radioButtonId must parse as an
            // int, or Integer.parseInt throws NumberFormatException. Each entry is then added, in
            // array order, to both the category list and the combined galleryList.
            View gallery_tab = getLayoutInflater().inflate(R.layout.inflate_layout_filter_radio, gallery_radio_menu, false);
            RadioButton gallery_radio = (RadioButton) gallery_tab.findViewById(R.id.custom_filter_radio);
            gallery_radio.setText(radioButtonText);
            gallery_radio.setId(Integer.parseInt(radioButtonId));
            gallery_radio_menu.addView(gallery_radio);
            
            //generate gallery images
            for (int i = 0; i < resultJsonArray.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) resultJsonArray.get(i);
                resultList.add(jsonObject);
                galleryList.add(jsonObject);
            }
            //set up gallery list to adapter
            setGalleryAdapterImges(resultList, viewPager);
        }
    }

    /**
     * Puts a new adapter on the given pager and resets the shared caption and counter to the
     * list's first entry; an empty list changes nothing. Every non-empty call also sets the 2D and
     * 3D pagers visible only when the preselected type names them. With type "ThreeD", for
     * example, each call shows the 3D pager and hides the 2D one, while the other pagers'
     * visibility is left unchanged.
     */
    private void setGalleryAdapterImges(List<JSONObject> anyList, ViewPager anyViewPager)
    {
        if (anyList.size() > 0)
        {
            if (basicValidations.sanatizeString(projectUnitGalleryImageType) && projectUnitGalleryImageType.equalsIgnoreCase("twod"))
            {
                twoD_viewPage.setVisibility(View.VISIBLE);
            }
            else
            {
                twoD_viewPage.setVisibility(View.GONE);
            }
            
            if (basicValidations.sanatizeString(projectUnitGalleryImageType) && projectUnitGalleryImageType.equalsIgnoreCase("threed"))
            {
                threeD_viewPage.setVisibility(View.VISIBLE);
            }
            else
            {
                threeD_viewPage.setVisibility(View.GONE);
            }
            DetailsGalleryPagerAdapter adapter = new DetailsGalleryPagerAdapter(mContext, anyList, this);
            anyViewPager.setAdapter(adapter);
            //update gallary  caption
            JSONObject jsonObject = anyList.get(0);
            try
            {
                // The caption here is trimmed but not lowercased before formatting. If the caption
                // key is missing, the exception leaves both views as they were, although the
                // adapter has already been set.
                String captionString = jsonObject.get("caption").toString().trim();
                //format caption
                String formatCaption = basicValidations.formatGalleryImageCaption(captionString);
                caption.setText(formatCaption);
                image_count.setText("1" + "/" + anyList.size());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * This method is used to get poster details
     *
     * @param detailsData
     * @param enquiry_poster_details_url
     * @param isFromVisitDialog
     */
    public void getPosterDetails(final JSONObject detailsData, String enquiry_poster_details_url, final boolean isFromVisitDialog)
    {
        // Posts the listing's type and key, with the logged-in user's mobile number, to the given
        // endpoint. On a "200" reply it passes the reply's data object, the isFromVisitDialog flag
        // and the listing's userTypeName to showSuccessDialog. Other codes are handled as in the
        // gallery request, but no progress dialog is shown or hidden here.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                enquiry_poster_details_url, new Response.Listener<String>()
        {
            
            @Override
            public void onResponse(String response)
            {
                Timber.d("getPosterDetails: " + response);
                //pass response
                try
                {
                    JSONObject jObj = new JSONObject(response);
                    String responseCode = jObj.get("response_code").toString().trim();
                    
                    if (responseCode.equals("200"))
                    {
                        JSONObject dataObject = jObj.getJSONObject("data");
                        // This local shadows the postedBy field and is read from detailsData, not
                        // from the reply. A details object without userTypeName therefore ends in
                        // the "Invalid Response" dialog even when the server returned 200.
                        String postedBy = detailsData.get("userTypeName").toString().trim();
                        
                        showSuccessDialog(dataObject, isFromVisitDialog, postedBy);
                        
                    }
                    else if (responseCode.equals("453"))
                    {
                        String response_desc = jObj.get("response_desc").toString().trim();
                        showLoginDialog(response_desc);
                    }
                    else if (jObj.has("response_desc"))
                    {
                        String response_desc = jObj.get("response_desc").toString().trim();
                        showErrorDialog(response_desc);
                    }
                    else
                    {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                }
                catch (JSONException e)
                {
                    showErrorDialog("Invalid Response.Please try again");
                }
                
            }
        }, new Response.ErrorListener()
        {
            
            @Override
            public void onErrorResponse(VolleyError error)
            {
                showVolleyErrorResponse(error);
            }
            
        })
        {
            
            @Override
            protected Map<String, String> getParams()
            {
                // Posting params to poster details url 
                Map<String, String> params = new HashMap<>();
                // The listing type picks which key is sent: "property", in any case, sends
                // propertyKey, and any other type sends projectKey.
                String object = null, objectKey = null;
                try
                {
                    object = detailsData.get("type").toString().trim();
                    if (object.equalsIgnoreCase("property"))
                    {
                        objectKey = detailsData.get("propertyKey").toString().trim();
                    }
                    else
                    {
                        objectKey = detailsData.get("projectKey").toString().trim();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                params.put("object", object);
                // loginUser is read here without a check, so callers must already have confirmed a
                // logged-in user, as the contact button does before calling.
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", objectKey);
                Timber.d("get_enquiry_poster_details: " + params);
                return params;
            }
            
            @Override
            public Map<String, String> getHeaders()
            {
                return getLoginRequestHeader();
            }
        };
        
        // disabling response caching
        strReq.setShouldCache(false);
        
        // Adding request to request queue
        AppController.getmInstance(mContext).addToRequestQueue(strReq);
    }
    
    //tracking firebase analytics
    @Override
    protected void onResume()
    {
        // Reported on every resume, so coming back from the advertiser, poster or builder screens
        // reports this screen again.
        super.onResume();
        setFirebaseAnalyticsTracker();
    }
    
    private void setFirebaseAnalyticsTracker()
    {
        // The screen name comes from the GalleryActivity string resource, which is separate from
        // the GalleryActivityKey string that ScreenTracking uses in onCreate.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.GalleryActivity), null);
    }
    
    /**
     * The pager adapters receive this activity as their ViewPagerSwipeListener. Swipes they report
     * cause no action here, because page changes are already handled by the listeners from
     * setViewPageListener.
     */
    @Override
    public void onViewPageSwipe(String position)
    {
    
    }
}
