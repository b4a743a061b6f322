/*
 * Shows the surroundings of a listing in two swipeable tabs, nearby places and commute, and titles
 * the toolbar from a JSON object passed in the launching intent under "detailsJson". onCreate
 * binds views, makes the toolbar the action bar, fills the pager, then reads the extra, so the
 * action bar exists before checkExtra sets titles on it. A "project" is titled by projectName and
 * a "property" by a title rebuilt from propertyName, with googleLocName as subtitle in both. Any
 * other type closes the screen, as does a missing extra or a JSON object that could not be parsed.
 * The visit is reported once on creation and again on every resume.
 */
package com.garvivik.homeseekerpropsearch.activities.location;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.ViewPagerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ExploreLocalityActivity extends AppCompatActivity {
    private static final String TAG = "ExploreLocalityActivity";
    private Context mContext= this;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Created empty in initMain and filled in setupViewPager, so initMain has to run first.
     */
    ViewPagerAdapter viewPagerAdapter;

    private int[] tabIcons = {R.drawable.ic_map_primary_dark, R.drawable.ic_sitevisit_primary_dark};

    String detailsJsonString;
    /**
     * Stays null when the extra is missing or its text is not valid JSON; checkExtra's later null
     * check relies on this.
     */
    JSONObject dataJson;
    String locationLatitude;
    String locationLongitude ;
    BasicValidations basicValidations;
    String toolbarTitle = "Explore Locality";
    /**
     * Set in initMain and handed to ScreenTracking, so tracking has to come after initMain.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_locality);
        // Order matters: bindings and the adapter come from initMain, and checkExtra calls
        // getSupportActionBar(), which is only non-null after setupToolbar.
        initMain();
        setupToolbar();
        setupViewPager();
        checkExtra();
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking(){
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.ExploreLocalityActivityKey),sessionManager);
        screenTracking.doTrack();
    }

    private void initMain(){
        ButterKnife.bind(this);
        sessionManager = AppSession.getmInstance(mContext);
        basicValidations = new BasicValidations(mContext);

        // With only two pages, a limit of 3 keeps both fragments alive when switching tabs instead
        // of rebuilding them.
        viewPager.setOffscreenPageLimit(3);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Alpha runs from 0 to 255, so 180 leaves the tab strip background about 70% opaque.
        tabLayout.getBackground().setAlpha(180);
    }

    private void checkExtra(){
        if(getIntent().hasExtra("detailsJson")){
            detailsJsonString = getIntent().getStringExtra("detailsJson");

            try {
                dataJson = new JSONObject(detailsJsonString);
                Timber.d("checkExtra: "+ dataJson );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(mContext, "Something went wrong,Please try after some time in check", Toast.LENGTH_SHORT).show();
            finish();
        }


        if(dataJson != null){


            try {
                // JSONObject.get throws when a key is absent; the catch below swallows it, leaving
                // the title as set so far.
                String type = dataJson.get("type").toString().trim();
                if(type.equalsIgnoreCase("project")){
                    String projectName = dataJson.get("projectName").toString().trim();

                    String googleLocName = dataJson.get("googleLocName").toString().trim();
                    getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(projectName));
                    toolbar.setSubtitle(googleLocName);

                }else if(type.equalsIgnoreCase("property")){
                    String propertyName = dataJson.get("propertyName").toString().trim();
                    String googleLocName = dataJson.get("googleLocName").toString().trim();

                    // An empty propertyName falls back to the fixed title "Property".
                    if(!TextUtils.isEmpty(propertyName)){
                        if(propertyName.toLowerCase().contains("bhk")){
                            // Rebuild the title around the BHK count, dropping "individual"
                            String[] bhk = propertyName.toLowerCase().split("bhk");
                            // Example: "3 BHK Individual House" lowercases and splits into "3 "
                            // and " individual house"; removing "individual" and trimming gives
                            // "house", so the title is built from "3 " + " BHK " + "house".
                            if(bhk.length > 1){
                                if(bhk[1].contains("individual")){
                                    bhk[1] = bhk[1].replace("individual", "");
                                }
                                getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(bhk[0])+" BHK "+ basicValidations.capitalizeFirstAlpha(bhk[1].trim()));
                            }else{
                                // A name ending in the marker, such as "2BHK", splits into just
                                // "2" because split drops trailing empty strings, giving "2 BHK".
                                getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(bhk[0])+" BHK");
                            }
                        }else{
                            getSupportActionBar().setTitle(basicValidations.capitalizeFirstAlpha(propertyName));
                        }
                    }else{
                        getSupportActionBar().setTitle("Property");
                    }
                    toolbar.setSubtitle(googleLocName);
                }else{
                    // An unrecognised type closes the screen without any message.
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            Toast.makeText(mContext, "Something went wrong,Please try after some time if null", Toast.LENGTH_SHORT).show();
            finish();
        }


    }
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        NearbyLocalityFragment nearbyLocalityFragment = new NearbyLocalityFragment();
        // The order of addFrag calls fixes the tab order: nearby first, commute second.
        viewPagerAdapter.addFrag(nearbyLocalityFragment, getResources().getString(R.string.nearBy));

        CommuteLocalityFragment commuteLocalityFragment = new CommuteLocalityFragment();
        viewPagerAdapter.addFrag(commuteLocalityFragment, getResources().getString(R.string.commute));

        viewPager.setAdapter(viewPagerAdapter);
        // Builds the tabs from the adapter's pages and keeps tab selection and swiping in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reports this one again, unlike
        // ScreenTracking, which runs once per onCreate.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        // Passing null as the class override lets Firebase record the activity's own class name.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,getString(R.string.ExploreLocalityActivity),null);

    }
}
