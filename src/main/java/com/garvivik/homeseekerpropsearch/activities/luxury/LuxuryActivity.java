/*
 * Builds a luxury-homes landing screen with four horizontal sections: project of the month,
 * project showcase, guild and, for a specific city only, locality insights. Each section comes
 * from its own POST request carrying the chosen city id, and two GET requests store their raw
 * answers in the session. loadLuxuryHomeApi is the single entry for a section load: it cancels the
 * previous requests and empties the shared section lists, then issues new requests whose handlers
 * append into those lists and attach fresh adapters. Picking a city in the bottom sheet reruns
 * that load and stores the city in the session, which showLuxuryCount reads to title the header.
 * Taps on section rows drive shortlisting, site-visit and contact flows, whose answers update
 * local shortlist and seeker-stats tables.
 */
package com.garvivik.homeseekerpropsearch.activities.luxury;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.BaseSeekerActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.ContactBuilderActivity;
import com.garvivik.homeseekerpropsearch.activities.contact.RequestSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AdvertiserActivity;
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PostYourRequirementActivity;
import com.garvivik.homeseekerpropsearch.adapter.homepage.InventoryAdapter;
import com.garvivik.homeseekerpropsearch.adapter.luxury.LocalityInsightRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.luxury.LuxuryCityAdapter;
import com.garvivik.homeseekerpropsearch.adapter.luxury.LuxuryGuildAdapter;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.LocalityInsightClickInterface;
import com.garvivik.homeseekerpropsearch.core.LuxuryCityClickInterface;
import com.garvivik.homeseekerpropsearch.core.MicrositeClickInterface;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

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
 * The activity itself is handed to each adapter as its click listener, so the callback methods
 * near the end of the class are reached from taps on section rows and city rows.
 */
public class LuxuryActivity extends BaseSeekerActivity implements RecyclerItemClickInterface, ActionClickInterface,
        ShortlistClickInterface, OfferClickInterface, MicrositeClickInterface, AdvertiserDialogInterface, LuxuryCityClickInterface, LocalityInsightClickInterface {

    private static final String TAG = "LuxuryActivity";
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinate_layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.post_your_req)
    TextView post_your_req;
    FirebaseAnalytics mFirebaseAnalytics;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.luxury_pom_wrapper)
    LinearLayout luxury_pom_wrapper;
    @BindView(R.id.shimmer_luxury_pom)
    ShimmerFrameLayout shimmer_luxury_pom;
    @BindView(R.id.luxury_pom_recycler_view)
    RecyclerView luxury_pom_recycler_view;
    @BindView(R.id.luxury_guild_wrapper)
    LinearLayout luxury_guild_wrapper;
    @BindView(R.id.shimmer_luxury_guild)
    ShimmerFrameLayout shimmer_luxury_guild;
    @BindView(R.id.luxury_guild_recycler_view)
    RecyclerView luxury_guild_recycler_view;
    @BindView(R.id.luxury_header_wrapper)
    LinearLayout luxury_header_wrapper;
    @BindView(R.id.project_gallery_wrapper)
    LinearLayout project_gallery_wrapper;
    @BindView(R.id.shimmer_project_gallery)
    ShimmerFrameLayout shimmer_project_gallery;
    @BindView(R.id.dash_gallery_proj_recycler_view)
    RecyclerView dash_gallery_proj_recycler_view;
    @BindView(R.id.luxury_intro_wrapper)
    LinearLayout luxury_intro_wrapper;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.locality_insight_wrapper)
    LinearLayout locality_insight_wrapper;
    @BindView(R.id.locality_insight_recycler_view)
    RecyclerView locality_insight_recycler_view;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.luxury_header_label)
    TextView luxury_header_label;
    @BindView(R.id.city_map_anchor)
    ImageView city_map_anchor;
    /**
     * Built only in initLuxuryCitiesBottomsheet after the cities request succeeds; the city anchor
     * that opens it gets its click listener in the same place, so a tap cannot reach a dialog that
     * does not exist yet.
     */
    BottomSheetDialog luxuryCityBottomSheetDialog;
    View luxuryCityBottomSheetView;
    /**
     * Looked up inside the inflated sheet view rather than bound by ButterKnife, because it lives
     * in the dialog's layout, not the activity's.
     */
    RecyclerView luxury_cities_recycler_view;

    @BindView(R.id.nav_back_img)
    ImageView nav_back_img;

    @BindView(R.id.listing_indicator_luxury_pom)
    ImageView listing_indicator_luxury_pom;

    @BindView(R.id.listing_indicator_project_gallery)
    ImageView listing_indicator_project_gallery;

    @BindView(R.id.listing_indicator_luxury_guild)
    ImageView listing_indicator_luxury_guild;


    @BindView(R.id.listing_indicator_locality_insight)
    ImageView listing_indicator_locality_insight;

    /**
     * Written as a side effect when sortPropertyAction's request builds its body, and read later
     * by offlineShortlistAction once the answer arrives, so a guest's local row carries the date
     * of the most recently built shortlist request.
     */
    String shortlistDate;

    @BindView(R.id.search_framelayout)
    FrameLayout search_framelayout;
    /**
     * Holds the activity itself; it is the context for adapters, intents, toasts and the request
     * queue.
     */
    private Context mContext = this;
    /**
     * Toolbar text until a project-of-the-month answer arrives; showLuxuryCount then replaces it
     * with the counted header text.
     */
    private String TITLE =   "Luxury Homes";

    /**
     * Posted as the key of every section request and also put into the filter map sent to the
     * listing screen.
     */
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_REGION = "region";

    /**
     * Each list backs one section's adapter; the show methods append to it and resetLuxuryHomeApi
     * empties it before a load, so one city's rows are not appended after another's.
     */
    List<JSONObject> luxuryPOMList = new ArrayList<>();
    List<JSONObject> projectGalleryList = new ArrayList<>();
    List<JSONObject> guildList = new ArrayList<>();
    List<JSONObject> localityInsightList = new ArrayList<>();
    /**
     * Holds the synthetic All India entry followed by the cached cities; emptied each time the
     * sheet is set up.
     */
    List<JSONObject> luxuryCityList = new ArrayList<>();
    /**
     * The section requests of the last load. resetLuxuryHomeApi cancels those still out, so a
     * late answer for an earlier city never reaches the emptied lists.
     */
    List<StringRequest> luxuryHomeRequests = new ArrayList<>();
    /**
     * The value "all" selects the all-India view: no locality insights and a header ending in
     * India. Only the first load in onCreate reads this field; a city change passes its id
     * directly.
     */
    String cityID="all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luxury);
        // Binding has to follow setContentView and come before every setup call below, since each
        // of them touches bound views.
        ButterKnife.bind(LuxuryActivity.this);
        initMain(mContext);
        // Starts with the app bar hidden over the intro block and wires the scroll listener that
        // swaps it in later.
        setStatusBarTransparent();
        refreshActivity();
        initPage();
        mFirebaseScreenTracking();
        // The first load uses the all-India id, so the locality insight section starts hidden.
        loadLuxuryHomeApi(cityID);
        initPostYourRequirement();

        // Both fetches fill session caches; the cities' answer also builds the city sheet and
        // shows the city anchor.
        getLuxuryCities();
        getFilterOptions();
        gotoLuxuryFilter();
    }

    /**
     * Tapping the search box opens the luxury filter screen without any extras.
     */
    private void gotoLuxuryFilter() {
        search_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LuxuryFilterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * On every scroll step the intro block's visibility decides which of the two controls shows:
     * while any part of the intro is on screen the app bar stays hidden and the floating back
     * image shows; once the intro has scrolled fully off, the app bar appears and the back image
     * hides.
     */
    private void setStatusBarTransparent() {
        app_bar_layout.setVisibility(View.GONE);
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int i, int i1, int i2, int i3) {
                boolean is_visible = isViewVisible(luxury_intro_wrapper);
                Timber.d("is_visible %s", is_visible);
                if (is_visible) {
                    app_bar_layout.setVisibility(View.GONE);
                    nav_back_img.setVisibility(View.VISIBLE);
                }else {
                    app_bar_layout.setVisibility(View.VISIBLE);
                    nav_back_img.setVisibility(View.GONE);
                }
            }
        });
        nav_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating back image does the same as the system back action.
                onBackPressed();
            }
        });
    }

    /**
     * getLocalVisibleRect overwrites the rectangle filled by getHitRect with the view's own
     * visible area and returns whether any of it is on screen, so the result stays true while even
     * a sliver of the view shows.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        nested_scroll_view.getHitRect(scrollBounds);
        if (view.getLocalVisibleRect(scrollBounds)) {
            return true;
        } else {
            return false;
        }
    }

    public void refreshActivity(){
        // refresh activity
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);
        // Pull to refresh relaunches this activity with its own launch intent; with CLEAR_TOP on a
        // standard activity the current instance is finished and recreated, which reruns onCreate
        // and therefore every fetch.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // The spinner is stopped at once rather than when data loads, since the recreated
                // screen shows its own shimmer placeholders while its requests run.
                swipeToRefresh.setRefreshing(false);
                // Zero enter and exit animations make the relaunch look like an in-place reload.
                overridePendingTransition(0, 0);
            }
        });
    }

    private void initPage() {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        // Alpha runs from 0 to 255, so 150 leaves the header background about 59 percent opaque,
        // while 255 keeps the intro background fully opaque.
        luxury_header_wrapper.getBackground().setAlpha(150);
        luxury_intro_wrapper.getBackground().setAlpha(255);
    }

    /**
     * Builds a tracker from this screen's key string and the session, and calls doTrack once per
     * creation of the activity.
     */
    private void mFirebaseScreenTracking() {
        // Firebase Screen Tracking
        ScreenTracking mFirebaseScreenTracking = new ScreenTracking(mContext.getResources().getString(R.string.LuxuryActivityKey), sessionManager);
        mFirebaseScreenTracking.doTrack();
    }

    /**
     * The reset has to run first, so that pending answers for the previous city are cancelled and
     * the lists emptied before any new request is queued. The three sections shown for every city
     * are then requested together and their answers arrive in any order. An id of "all", in any
     * letter case, hides the insight section; any other id shows its wrapper before the data
     * arrives.
     */
    private void loadLuxuryHomeApi(final String cityID) {
        // reset the state on each fresh call
        resetLuxuryHomeApi();

        getLuxuryPOM(cityID);
        getLuxuryProjectShowcase(cityID);
        getLuxuryGuild(cityID);

        // locality insights are shown only for a specific city
        if (!cityID.equalsIgnoreCase("all")) {
            locality_insight_wrapper.setVisibility(View.VISIBLE);
            // showLuxuryLocationInsights hides the wrapper again if the answer holds no rows.
            getLuxuryLocationInsights(cityID);
        }else{
            locality_insight_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shimmer placeholder, then posts city_id. A 200 answer goes to showLuxuryPOM; any
     * other code shows response_desc when present or a generic message; unparsable JSON also shows
     * the generic message. The same shape repeats in the other section fetchers below.
     */
    private void getLuxuryPOM(final String cityID) {
        shimmer_luxury_pom.setVisibility(View.VISIBLE);
        // Making string request
        StringRequest req = new StringRequest(Request.Method.POST,
                "https://www.propsite.example/apis/v2/luxury/luxury_homes", new Response.Listener<String>() {
            @Override
            public void onResponse(String String) {
                // The placeholder is hidden on every delivered answer, whatever its code, but not
                // on a network failure, where the error listener runs instead.
                shimmer_luxury_pom.setVisibility(View.GONE);
                Timber.d("getLuxuryHomeApi: ==>" + String);
                try {
                    final JSONObject response = new JSONObject(String);
                    // get throws JSONException when response_code is absent, which lands in the
                    // catch below with the generic message.
                    String response_code = response.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        showLuxuryPOM(response, cityID);
                    } else {
                        if (response.has("response_desc")) {
                            String message = response.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                showVolleyErrorResponse(volleyError);
                            }
                        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<>();
                // Volley reads these params when it builds the body, and the cityID captured here
                // is the one passed to this call, so a later city pick cannot change what this
                // request sends.
                params.put(KEY_CITY_ID, cityID);
                Timber.d("getLuxuryHomeApi_params: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // disabling cache
        req.setShouldCache(false);
        // A ten-second timeout with one retry. With a backoff multiplier of 1 the retry's timeout
        // grows by the full current value, so the second attempt waits up to 20 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));

        // Adding request to request queue
        luxuryHomeRequests.add(req);
        // Recorded in luxuryHomeRequests just above, so the next resetLuxuryHomeApi can cancel it
        // if it is still pending.
        AppController.getmInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Same request pattern as getLuxuryPOM, but for the showcase section; its 200 answer carries
     * the item array directly under data, and the handler needs no city id.
     */
    private void getLuxuryProjectShowcase(final String cityID) {
        shimmer_project_gallery.setVisibility(View.VISIBLE);
        // Making string request
        StringRequest req = new StringRequest(Request.Method.POST,
                "https://www.propsite.example/apis/v2/luxury/luxury_project_showcase", new Response.Listener<String>() {
            @Override
            public void onResponse(String String) {
                shimmer_project_gallery.setVisibility(View.GONE);
                Timber.d("getLuxuryProjectShowcase: ==>" + String);
                try {
                    final JSONObject response = new JSONObject(String);
                    String response_code = response.get("response_code").toString().trim();
                    if (response_code.equals("200")) {

                        showLuxuryProjectShowCase(response);
                    } else {
                        if (response.has("response_desc")) {
                            String message = response.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                Timber.d("getLuxuryProjectShowcase_params: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // disabling cache
        req.setShouldCache(false);
        // Same policy as the other section fetchers: up to 10 seconds, then one retry of up to 20
        // seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));

        // Adding request to request queue
        luxuryHomeRequests.add(req);
        AppController.getmInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Guild section fetch with the same request pattern; its 200 answer also carries the array
     * directly under data.
     */
    private void getLuxuryGuild(final String cityID) {
        shimmer_luxury_guild.setVisibility(View.VISIBLE);
        // Making string request
        StringRequest req = new StringRequest(Request.Method.POST,
                "https://www.propsite.example/apis/v2/luxury/luxury_guild", new Response.Listener<String>() {
            @Override
            public void onResponse(String String) {
                shimmer_luxury_guild.setVisibility(View.GONE);
                Timber.d("getLuxuryGuild: ==>" + String);
                try {
                    final JSONObject response = new JSONObject(String);
                    String response_code = response.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        showLuxuryGuild(response);
                    } else {
                        if (response.has("response_desc")) {
                            String message = response.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                Timber.d("getLuxuryGuild_params: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // disabling cache
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));

        // Adding request to request queue
        luxuryHomeRequests.add(req);
        AppController.getmInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Locality insight fetch. Unlike the other three it shows no shimmer, so its wrapper, made
     * visible by loadLuxuryHomeApi, stays empty until showLuxuryLocationInsights fills or hides
     * it.
     */
    private void getLuxuryLocationInsights(final String cityID) {
        // Making string request
        StringRequest req = new StringRequest(Request.Method.POST,
                "https://www.propsite.example/apis/v2/luxury/luxury_locality_insights", new Response.Listener<String>() {
            @Override
            public void onResponse(String String) {
                Timber.d("getLuxuryLocationInsights: ==>" + String);
                try {
                    final JSONObject response = new JSONObject(String);
                    String response_code = response.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        // cityID is passed on so that each insight row can hand it back through
                        // onLocalityInsightClick.
                        showLuxuryLocationInsights(response, cityID);
                    } else {
                        if (response.has("response_desc")) {
                            String message = response.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Server is not responding.Please try again");
                    Timber.d("onResponse:json response error");
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorResponse(volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<>();
                params.put(KEY_CITY_ID, cityID);
                Timber.d("getLuxuryLocationInsights_params: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // disabling cache
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));

        // Adding request to request queue
        luxuryHomeRequests.add(req);
        AppController.getmInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Updates the header from the same answer before building the list, so the header changes even
     * when project_of_month is empty. If data is missing or project_of_month is not an array, the
     * section stays as the reset left it and its wrapper's visibility is unchanged.
     */
    private void showLuxuryPOM(final JSONObject responseObj, String cityID) {

        // Set the Gallery Count
       showLuxuryCount(responseObj, cityID);

        if (responseObj.has("data")) {
            JSONObject data_object = null;
            try {
                data_object = responseObj.getJSONObject("data");
                if (BasicValidations.isJSONArray(data_object, "project_of_month")) {
                    JSONArray pom_arr = data_object.getJSONArray("project_of_month");
                    if (pom_arr.length() > 0) {
                        luxury_pom_wrapper.setVisibility(View.VISIBLE);

                        JSONObject pom_arr_obj = null;
                        // Items are appended in server order, so the first carousel card is the
                        // first array element.
                        for (int i = 0; i < pom_arr.length(); i++) {
                            //getting each property object from json array
                            pom_arr_obj = (JSONObject) pom_arr.get(i);
                            luxuryPOMList.add(pom_arr_obj);
                        }

                        // Inventory Adapter
                        InventoryAdapter LuxuryPOMRecyclerAdapter = new InventoryAdapter(mContext, luxuryPOMList,
                                R.layout.recycler_item_project_of_the_month, "lux_pom", this, LuxuryActivity.this, this);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        luxury_pom_recycler_view.setLayoutManager(mLayoutManager);
                        luxury_pom_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        luxury_pom_recycler_view.setHasFixedSize(true);
                        luxury_pom_recycler_view.setAdapter(LuxuryPOMRecyclerAdapter);
                        LuxuryPOMRecyclerAdapter.notifyItemInserted(luxuryPOMList.size() - 1);

                    } else {
                        luxury_pom_wrapper.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the header as count, a plus sign and "luxury homes in" followed by a place. With a
     * total_projects_count of 120 and a session city that resolves to a name, the text reads "120+
     * luxury homes in" followed by that name. For "all", or when no session city is stored, the
     * place is India. If the session city id has no row in dbCityMeta, the label keeps its
     * previous text.
     */
    private void showLuxuryCount(final JSONObject responseObj, String cityID) {
        if (responseObj.has("data")) {
            JSONObject data_object = null;
            try {
                data_object = responseObj.getJSONObject("data");
                // get throws when total_projects_count is missing, so the catch skips both the
                // header and setupToolbar.
                String luxury_total_count = data_object.get("total_projects_count").toString().trim();
                if (basicValidations.sanatizeString(luxury_total_count)) {
                    // The cityID of this answer, not the session value, chooses between the city
                    // and India branches, so switching back to All India shows India even though
                    // the session still holds the last picked city.
                    if(!cityID.equalsIgnoreCase("all")) {
// filter results here
                        if (sessionManager.getLuxuryCitySession() != null) {
                            String SESSION_CITY_ID = sessionManager.getLuxuryCitySession();
                            CityMetaModel cityobj = dbCityMeta.getCity(SESSION_CITY_ID);

                            if (cityobj != null) {
                                TITLE = luxury_total_count+"+ luxury homes in " + cityobj.getName();
                                // Html.fromHtml renders the text as HTML, so markup inside a city
                                // name or count would be interpreted rather than shown literally.
                                luxury_header_label.setText(Html.fromHtml(TITLE));
                            }
                        }else{
                            TITLE = luxury_total_count+"+ luxury homes in India";
                            luxury_header_label.setText(Html.fromHtml(TITLE));
                        }

                    }else{
                        TITLE = luxury_total_count+"+ luxury homes in India";
                        luxury_header_label.setText(Html.fromHtml(TITLE));
                    }
                }
                // Runs even when the count fails sanatizeString; in that case the toolbar gets
                // whatever TITLE held before, which is initially "Luxury Homes".
                setupToolbar(toolbar, TITLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Showcase rows come straight from the top-level data array, and an empty array hides the
     * section. Its adapter differs from the project-of-the-month one only by its tag string, since
     * both use the same row layout.
     */
    private void showLuxuryProjectShowCase(final JSONObject responseObj) {
        try {
            if (BasicValidations.isJSONArray(responseObj, "data")) {
                JSONArray pom_arr = responseObj.getJSONArray("data");
                if (pom_arr.length() > 0) {
                    project_gallery_wrapper.setVisibility(View.VISIBLE);

                    JSONObject pom_arr_obj = null;
                    for (int i = 0; i < pom_arr.length(); i++) {
                        //getting each property object from json array
                        pom_arr_obj = (JSONObject) pom_arr.get(i);
                        projectGalleryList.add(pom_arr_obj);
                    }

                    // Inventory Adapter
                    InventoryAdapter PROJGALLERYRecyclerAdapter = new InventoryAdapter(mContext, projectGalleryList,
                            R.layout.recycler_item_project_of_the_month, "lux_proj_showcase", this, LuxuryActivity.this, this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    dash_gallery_proj_recycler_view.setLayoutManager(mLayoutManager);
                    dash_gallery_proj_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    dash_gallery_proj_recycler_view.setHasFixedSize(true);
                    dash_gallery_proj_recycler_view.setAdapter(PROJGALLERYRecyclerAdapter);
                    PROJGALLERYRecyclerAdapter.notifyItemInserted(projectGalleryList.size() - 1);

                } else {
                    project_gallery_wrapper.setVisibility(View.GONE);
                }


                // The swipe hint shows only when there is something to scroll to: two or more
                // items show it, one or zero items hide it.
                if(pom_arr.length()>1){
                    listing_indicator_project_gallery.setVisibility(View.VISIBLE);
                }else {
                    listing_indicator_project_gallery.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guild section builder, with the same shape as the showcase one but its own adapter and row
     * layout.
     */
    private void showLuxuryGuild(final JSONObject responseObj) {
        try {
            if (BasicValidations.isJSONArray(responseObj, "data")) {
                JSONArray pom_arr = responseObj.getJSONArray("data");

                if (pom_arr.length() > 0) {
                    luxury_guild_wrapper.setVisibility(View.VISIBLE);

                    JSONObject pom_arr_obj = null;
                    for (int i = 0; i < pom_arr.length(); i++) {
                        //getting each property object from json array
                        pom_arr_obj = (JSONObject) pom_arr.get(i);
                        guildList.add(pom_arr_obj);
                    }

                    LuxuryGuildAdapter LuxuryGuildAdapter = new LuxuryGuildAdapter(mContext, guildList,
                            R.layout.recycler_item_luxury_guild, LuxuryActivity.this);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    luxury_guild_recycler_view.setLayoutManager(mLayoutManager);
                    luxury_guild_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    luxury_guild_recycler_view.setHasFixedSize(true);
                    luxury_guild_recycler_view.setAdapter(LuxuryGuildAdapter);
                    LuxuryGuildAdapter.notifyItemInserted(guildList.size() - 1);

                } else {
                    luxury_guild_wrapper.setVisibility(View.GONE);
                }

                // Same hint rule as the showcase: three guild entries show it, a single entry
                // hides it.
                if(pom_arr.length()>1){
                    listing_indicator_luxury_guild.setVisibility(View.VISIBLE);
                }else {
                    listing_indicator_luxury_guild.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Locality insight builder; it receives the city id so the adapter can pass it back when a row
     * is tapped.
     */
    private void showLuxuryLocationInsights(final JSONObject responseObj, String cityID) {
        try {
            if (BasicValidations.isJSONArray(responseObj, "data")) {
                JSONArray pom_arr = responseObj.getJSONArray("data");

                // An empty array hides the wrapper that loadLuxuryHomeApi made visible for this
                // city.
                if (pom_arr.length() > 0) {
                    locality_insight_wrapper.setVisibility(View.VISIBLE);

                    JSONObject pom_arr_obj = null;
                    for (int i = 0; i < pom_arr.length(); i++) {
                        //getting each property object from json array
                        pom_arr_obj = (JSONObject) pom_arr.get(i);
                        localityInsightList.add(pom_arr_obj);
                    }

                    LocalityInsightRecyclerAdapter LUX_LocalityInsightRecyclerAdapter = new LocalityInsightRecyclerAdapter(mContext, localityInsightList,
                            R.layout.recycler_item_locality_insight,  cityID,this);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    locality_insight_recycler_view.setLayoutManager(mLayoutManager);
                    locality_insight_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    locality_insight_recycler_view.setHasFixedSize(true);
                    locality_insight_recycler_view.setAdapter(LUX_LocalityInsightRecyclerAdapter);
                    LUX_LocalityInsightRecyclerAdapter.notifyItemInserted(localityInsightList.size() - 1);

                } else {
                    locality_insight_wrapper.setVisibility(View.GONE);
                }

                if(pom_arr.length()>1){
                    listing_indicator_locality_insight.setVisibility(View.VISIBLE);
                }else {
                    listing_indicator_locality_insight.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the luxury listing with a filter map of city_id and region, where region is the tapped
     * row's cityLocID. If cityLocID is missing, the JSONException skips the navigation entirely.
     * The map travels as a serializable extra under "filterMap".
     */
    @Override
    public void onLocalityInsightClick(JSONObject responseObj, String cityID) {
        HashMap<String, String> filterMap = new HashMap<>();
        filterMap.put(KEY_CITY_ID, cityID);

        try {
            filterMap.put(KEY_REGION, responseObj.get("cityLocID").toString().trim());
            Intent intent = new Intent(mContext, LuxuryListing.class);
            intent.putExtra("filterMap", filterMap);
            Timber.d("filterMap_luxury_activity: %s", filterMap.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling comes first, so no answer from the previous load can append to the lists cleared
     * next; Volley does not deliver responses for cancelled requests.
     */
    private void resetLuxuryHomeApi() {

        for (StringRequest request : luxuryHomeRequests) {
            request.cancel();
        }
        // Emptied after cancelling, so the list holds only the requests of the load that follows.
        luxuryHomeRequests.clear();

        luxuryPOMList.clear();
        projectGalleryList.clear();
        guildList.clear();
        localityInsightList.clear();

        // The adapters still attached read these lists, so they are told the lists are now empty.
        for (RecyclerView recyclerView : new RecyclerView[]{luxury_pom_recycler_view, dash_gallery_proj_recycler_view,
                luxury_guild_recycler_view, locality_insight_recycler_view}) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        luxury_pom_recycler_view.removeAllViews();
        dash_gallery_proj_recycler_view.removeAllViews();
        luxury_guild_recycler_view.removeAllViews();
        locality_insight_recycler_view.removeAllViews();

    }

    /**
     * The post-requirement link opens that screen without any extras.
     */
    private void initPostYourRequirement() {
        post_your_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PostYourRequirementActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the luxury city list with no parameters. On 200 it replaces the cached raw answer,
     * builds the city bottom sheet from that cache and reveals the map anchor. A 453 code shows
     * the login dialog with the server's message; other codes fall back to response_desc or a
     * generic message. No retry policy is set, so Volley's default applies.
     */
    public void getLuxuryCities() {
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                "https://www.propsite.example/apis/v2/luxury/luxury_cities", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Inside UI Thread
                Timber.d("getLuxuryCities_RESPONSE %s", response);
                try {
                    // parse json object
                    final JSONObject responseObj = new JSONObject(response);

                    // Response code
                    String response_code = responseObj.get("response_code").toString().trim();
                    //get the session
                    if (response_code.equals("200")) {
                        if (sessionManager.getSessionLuxuryCitiesFilterOption() != null) {
                            sessionManager.setSessionLuxuryCitiesFilterOption(null);
                        }
                        // The raw response string is cached. setLuxuryCityBottomsheet then parses
                        // it and expects data.luxury_cities to be an array.
                        sessionManager.setSessionLuxuryCitiesFilterOption(response);
                        initLuxuryCitiesBottomsheet();

                        // The anchor is revealed only after the sheet exists, since its click
                        // opens that sheet.
                        city_map_anchor.setVisibility(View.VISIBLE);

                    } else {
                        // For 453, response_desc is read without a has check, so a 453 answer
                        // lacking it falls into the catch and shows the invalid-response message.
                        if (response_code.equals("453")) {
                            String errorMessage = responseObj.get("response_desc").toString().trim();
                            showLoginDialog(errorMessage);
                        } else {
                            if (responseObj.has("response_desc")) {
                                String message = responseObj.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    }
                } catch (JSONException je) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyErrorResponse(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters needed
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        strRequest.setShouldCache(false);
        // Not recorded in luxuryHomeRequests, so a city change never cancels this request.
        AppController.getmInstance(mContext).addToRequestQueue(strRequest);
    }

    /**
     * Same response handling as getLuxuryCities, except that a 200 answer only replaces the cached
     * raw string under the hot-deal luxury key and touches no view.
     */
    public void getFilterOptions() {

        StringRequest strRequest = new StringRequest(Request.Method.GET,
                "https://www.propsite.example/apis/v2/property_deals/filter_options", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Inside UI Thread
                Timber.d("getHotDealFilterOptions_RESPONSE %s", response);
                try {
                    // parse json object
                    final JSONObject responseObj = new JSONObject(response);

                    // Response code
                    String response_code = responseObj.get("response_code").toString().trim();

                    //get the session
                    if (response_code.equals("200")) {
                        if (sessionManager.getSessionHotDealLuxuryFilterOption() != null) {
                            sessionManager.setSessionHotDealLuxuryFilterOption(null);
                        }
                        sessionManager.setSessionHotDealLuxuryFilterOption(response);

                    } else {
                        if (response_code.equals("453")) {
                            String errorMessage = responseObj.get("response_desc").toString().trim();
                            showLoginDialog(errorMessage);
                        } else {
                            if (responseObj.has("response_desc")) {
                                String message = responseObj.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    }
                } catch (JSONException je) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyErrorResponse(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters needed
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        strRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strRequest);
    }

    /**
     * Creates a new dialog and inflates its layout on every run. Emptying the list first keeps a
     * second run from stacking a second All India row and duplicate cities.
     */
    private void initLuxuryCitiesBottomsheet() {

        luxuryCityBottomSheetDialog = new BottomSheetDialog(mContext);
        // The parent is null because the view is placed in the dialog, which supplies its own
        // container.
        luxuryCityBottomSheetView = getLayoutInflater().inflate(R.layout.luxury_cities_bottom_sheet, null);
        luxuryCityBottomSheetDialog.setContentView(luxuryCityBottomSheetView);
        luxury_cities_recycler_view = luxuryCityBottomSheetView.findViewById(R.id.luxury_cities_recycler_view);

        luxuryCityList.clear();
        setLuxuryCityBottomsheet();

        //LuxuryCity bottomsheet button click
        city_map_anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLuxuryCitiesBottomSheet();
            }
        });
    }

    /**
     * All India is the first row, followed by the cached cities in server order; two cached
     * cities, for example, give a three-row list. If the cache is empty, unparsable or holds no
     * cities, no adapter is attached and the sheet stays empty, although the list still holds the
     * All India entry.
     */
    private void setLuxuryCityBottomsheet() {

        // Add AllIndia Object first
        JSONObject allIndia = createAllIndiaJsonObject();
        luxuryCityList.add(allIndia);

        // Cached luxury cities response from the session
        String cityData = "";
        if (sessionManager != null) {
            if (sessionManager.getSessionLuxuryCitiesFilterOption() != null) {
                cityData = sessionManager.getSessionLuxuryCitiesFilterOption();
            }
        }

        // Get the LuxuryCities List.
        try {
            if (basicValidations.sanatizeString(cityData)) {

                JSONObject cityObj = new JSONObject(cityData);
                if (cityObj.has("data")) {
                    JSONObject cityArrObj = cityObj.getJSONObject("data");

                    if (BasicValidations.isJSONArray(cityArrObj, "luxury_cities")) {
                        JSONArray luxury_cities = cityArrObj.getJSONArray("luxury_cities");
                        if (luxury_cities.length() > 0) {

                            JSONObject luxuryCityObj = null;
                            for (int i = 0; i < luxury_cities.length(); i++) {
                                //getting each property object from json array
                                luxuryCityObj = (JSONObject) luxury_cities.get(i);
                                luxuryCityList.add(luxuryCityObj);
                            }
                            String TAG = "LUXURYCITIES";
                            Log.d(TAG, "luxuryCityList" + luxuryCityList);

                            LuxuryCityAdapter luxuryCityAdapter = new LuxuryCityAdapter(mContext, R.layout.recycler_item_luxury_city_bottom_sheet,
                            luxuryCityList, LuxuryActivity.this);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                            luxury_cities_recycler_view.setFocusable(false);
                            luxury_cities_recycler_view.setLayoutManager(layoutManager);
                            luxury_cities_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            luxury_cities_recycler_view.setAdapter(luxuryCityAdapter);
                            // refreshing recycler view
                            luxuryCityAdapter.notifyItemInserted(luxuryCityList.size() - 1);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the synthetic first row. Its cityID of "all" is what onLuxuryCityClick passes to
     * loadLuxuryHomeApi to return to the all-India view; the remaining keys are present but empty.
     */
    private JSONObject createAllIndiaJsonObject() {
        Map<String, String> objMap = new HashMap<>();
        objMap.put("cityName", "All India");
        objMap.put("cityID", "all");
        objMap.put("cityKeyID", "");
        objMap.put("explore", "");
        objMap.put("isPopular", "");
        objMap.put("cityLat", "");
        objMap.put("cityLng", "");
        objMap.put("luxuryMinBudget", "");
        objMap.put("isSearchEnable", "");
        return new JSONObject(objMap);
    }

    /**
     * Called only from the map anchor's click listener set in initLuxuryCitiesBottomsheet.
     */
    private void showLuxuryCitiesBottomSheet() {
        luxuryCityBottomSheetDialog.show();
    }

    /**
     * Closes the sheet first, then reloads every section for the tapped city. All India reloads
     * without touching the session, so the last picked city stays stored. A row without cityID
     * throws before the load, leaving the current sections in place.
     */
    @Override
    public void onLuxuryCityClick(JSONObject responseObj) {
        luxuryCityBottomSheetDialog.cancel();
        try {
            String cityID = responseObj.get("cityID").toString().trim();
            loadLuxuryHomeApi(cityID);
            if (!cityID.equalsIgnoreCase("all")) {
                sessionManager.setLuxuryCitySession(cityID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A checked item is added through the sort endpoint and an unchecked one removed through the
     * unsort endpoint; isSorted carries the choice into both the request body and the answer
     * handling.
     */
    @Override
    public void onShortlistItemCheck(JSONObject jsonObject, boolean status) {
        if (status) {
            sortPropertyAction(jsonObject, "https://www.propsite.example/apis/v1/journey/sort_element", true);
        } else {
            sortPropertyAction(jsonObject, "https://www.propsite.example/apis/v1/journey/unsort_element", false);
        }
    }

    /**
     * Posts the item's id, title, url, date, type and client id. On 200 it shows a toast chosen by
     * item type, then either refreshes the logged-in user's stats or mirrors the change into the
     * local shortlist table for a guest. For a removal the local row is already deleted while the
     * body is built, before the server replies.
     */
    private void sortPropertyAction(final JSONObject dataJson, String API_URL, final boolean isSorted) {
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Inside UI Thread
                Timber.d("SHORT UNSHORT RESPONSE%s", response);
                try {
                    // parse json object
                    final JSONObject responseObj = new JSONObject(response);

                    // Response code
                    String response_code = responseObj.get("response_code").toString().trim();
                    //get the session
                    if (response_code.equals("200")) {

                        // A row without "type" gets no toast, but the stats or local table update
                        // below still runs.
                        String TYPE = "";
                        if (dataJson.has("type")) {
                            TYPE = dataJson.get("type").toString().trim();
                            if (TYPE.equalsIgnoreCase("project")) {

                                if (isSorted) {
                                    Toast.makeText(mContext, "Project added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Project removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (isSorted) {
                                    Toast.makeText(mContext, "Property added to your shortlisted list", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Property removed from your shortlisted list", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        // For a logged-in user the stats are refreshed with isCallActivity false,
                        // so the screen is not restarted.
                        if (loginUser != null) {
                            // While Insertion : only update singleton db
                            getSeekerStatsOnLogin(false);

                        } else {
                            // Update sqlite DB
                            offlineShortlistAction(dataJson, isSorted);
                        }

                    } else {
                        if (response_code.equals("453")) {
                            String errorMessage = responseObj.get("response_desc").toString().trim();
                            showLoginDialog(errorMessage);
                        } else {
                            if (responseObj.has("response_desc")) {
                                String message = responseObj.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    }

                } catch (JSONException je) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyErrorResponse(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                String TITLE = null;
                String URL = null;
                String OBJECTID = null;

                String TYPE = null;

                // Property rows carry propertyID, propertyName and propertyURL; project rows fall
                // back to projectID, projectName and link. If a fallback key is missing as well,
                // the JSONException stops the lookups and the later fields stay null.
                try {
                    //----------------------- PROPERTY ID------------------------------------------
                    if (dataJson.has("propertyID")) {
                        OBJECTID = dataJson.get("propertyID").toString().trim();
                    } else {
                        OBJECTID = dataJson.get("projectID").toString().trim();
                    }

                    //----------------------- PROPERTY NAME------------------------------------------
                    if (dataJson.has("propertyName")) {
                        TITLE = dataJson.get("propertyName").toString().trim();
                    } else {
                        TITLE = dataJson.get("projectName").toString().trim();
                    }

                    //-----------------------PROPERTY URL ------------------------------------------
                    if (dataJson.has("propertyURL")) {
                        URL = dataJson.get("propertyURL").toString().trim();
                    } else {
                        URL = dataJson.get("link").toString().trim();
                    }

                    // ---------------------PROPERTY TYPE --------------------------------------------
                    if (dataJson.has("type")) {
                        // "project" in any letter case maps to "Proj" and anything else to "Prop";
                        // with no type key, object_type stays null.
                        TYPE = dataJson.get("type").toString().trim();
                        if (TYPE.equalsIgnoreCase("project")) {
                            TYPE = "Proj";
                        } else {
                            TYPE = "Prop";
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Today's date as a four-digit year, month and day joined by hyphens, taken in the
                // device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                shortlistDate = dateFormat.format(date);

                // Posting shortlist parameters
                Map<String, String> params = new HashMap<>();
                params.put("obj_id", OBJECTID);
                params.put("title", TITLE);
                // The item's URL value is prefixed with the site root before it is posted.
                params.put("url", "https://www.propsite.example/" + URL);
                params.put("dated", shortlistDate);
                params.put("object_type", TYPE);
                params.put("client_id", sessionManager.getSessionGoogleClientID());

                // Only additions send shortlist_status; a removal is distinguished by its endpoint
                // alone.
                if (isSorted) {
                    params.put("shortlist_status", "1");
                } else {
                    // for offline shortlisting: Remove the property from sqlite table
                    removeSqliteShortlistDetails(OBJECTID);
                }

                Timber.d("SHORT UNSHORT PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        strRequest.setShouldCache(false);
        // Not recorded in luxuryHomeRequests, so a city change does not cancel a pending shortlist
        // call.
        AppController.getmInstance(mContext).addToRequestQueue(strRequest);

    }

    /**
     * Guest-side mirror of a successful shortlist change. It reads the same keys as the request
     * body, inserts a row with status "1" on an add, and deletes by id on a removal. The insert
     * uses the shortlistDate stored when the request body was built. On a removal, the deletion
     * already happened in getParams, so this second call finds no row and does nothing.
     */
    private void offlineShortlistAction(JSONObject dataJson, boolean isSorted) {

        String OBJECTID = null;
        String TITLE = null;
        String URL = null;
        String TYPE = null;
        try {
            if (dataJson.has("propertyID")) {
                OBJECTID = dataJson.get("propertyID").toString().trim();
            } else {
                OBJECTID = dataJson.get("projectID").toString().trim();
            }

            if (dataJson.has("propertyName")) {
                TITLE = dataJson.get("propertyName").toString().trim();
            } else {
                TITLE = dataJson.get("projectName").toString().trim();
            }

            if (dataJson.has("propertyURL")) {
                URL = dataJson.get("propertyURL").toString().trim();
            } else {
                URL = dataJson.get("link").toString().trim();
            }

            if (dataJson.has("type")) {
                TYPE = dataJson.get("type").toString().trim();
                if (TYPE.equalsIgnoreCase("project")) {
                    TYPE = "Proj";
                } else {
                    TYPE = "Prop";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // for offline shortlisting: Insert into sqlite table
        if (isSorted) {
            if (loginUser == null) {
                saveSqliteShortlistDetails(OBJECTID, TITLE, URL, shortlistDate, TYPE, sessionManager.getSessionGoogleClientID(), "1");
            }
        } else {
            // for offline shortlisting: Remove the property from sqlite table
            removeSqliteShortlistDetails(OBJECTID);
        }
    }

    /**
     * Wraps the values in a ShortlistModel and hands it to dbShortlist for insertion.
     */
    public void saveSqliteShortlistDetails(String objectID, String title, String url, String shortlistDate,
                                           String objectType, String clientId, String status) {

        // Insert into sqlite db
        ShortlistModel shortlistModel = new ShortlistModel(objectID, title, url, shortlistDate, objectType, clientId, status);
        dbShortlist.insertShortlistDetails(shortlistModel);
    }

    /**
     * Looks the id up first and deletes only when a row exists, so calling it twice for one id
     * leaves the table as after the first call.
     */
    public void removeSqliteShortlistDetails(String objectID) {
        // check session first from db
        ShortlistModel shortlistDetails = dbShortlist.getShortlistByObjectID(objectID);
        if (shortlistDetails != null) {
            // Delete the entry
            dbShortlist.deleteShortlistByID(objectID);
        }
    }

    /**
     * Handles two tags. For requestSiteVisit, an item already visited ("1") fetches the poster's
     * details for a logged-in user, while a guest gets nothing; otherwise the site-visit form
     * opens for a result, which onActivityResult uses to refresh stats. getContacted follows the
     * same split with the contact form, started without a result. A null tag is only logged, and
     * any other tag is ignored.
     */
    @Override
    public void onActionItemClick(JSONObject responseObj, String tag) {
        Timber.d("onActionItemClick: %s", responseObj.toString());

        if (tag != null) {
            if (tag.equals("requestSiteVisit")) {

                try {
                    // A missing isSiteVisited key throws, so the tap does nothing beyond printing
                    // the stack trace.
                    if (responseObj.get("isSiteVisited").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(responseObj, "https://www.propsite.example/apis/v1/enquiry/get_sitevisit_poster_detail", true);
                        }
                    } else {
                        if (responseObj != null) {
                            // get the propertyData
                            Intent intent = new Intent(mContext, RequestSiteVisitActivity.class);
                            // The whole item is passed as a JSON string, with page_name set to
                            // "listing".
                            intent.putExtra("object_details", responseObj.toString());
                            intent.putExtra("page_name", "listing");
                            startActivityForResult(intent, AppConstants.REQUEST_CODE_SITE_VISIT);

                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("getContacted")) {
                try {
                    if (responseObj.get("isContacted").toString().trim().equals("1")) {
                        if (loginUser != null) {
                            getPosterDetails(responseObj, "https://www.propsite.example/apis/v1/enquiry/get_enquiry_poster_detail", false);
                        }
                    } else {
                        if (responseObj != null) {
                            Intent intent = new Intent(mContext, ContactBuilderActivity.class);
                            intent.putExtra("object_details", responseObj.toString());
                            intent.putExtra("page_name", "listing");
                            startActivity(intent);
                        } else {
                            showErrorDialog("Cann't contact the builder.No Sufficient details available.");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Timber.d("onActionItemClick: tag%s", tag);
        }

    }

    /**
     * Posts the object type, the user's mobile number and the item's key with the login header. On
     * 200 it shows the success dialog with the server's poster data, isVisit and the item's
     * userTypeName. Both callers reach it only when loginUser is set, and getParams reads the
     * mobile number from loginUser.
     */
    public void getPosterDetails(final JSONObject data, String apiURL,
                                 final boolean isVisit) {

        StringRequest strRequest = new StringRequest(Request.Method.POST,
                apiURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Inside UI Thread
                Timber.d("getPosterDetails: %s", response);

                try {
                    // parse json object
                    final JSONObject responseObj = new JSONObject(response);

                    // Response code
                    String response_code = responseObj.get("response_code").toString().trim();
                    //get the session
                    if (response_code.equals("200")) {
                        JSONObject posterDetailObj = responseObj.getJSONObject("data");
                        // userTypeName is read from the tapped item, not from the answer; if it is
                        // missing, the dialog is skipped and the invalid-response message shows.
                        String USER_TYPE_NAME = data.get("userTypeName").toString().trim();
                        showSuccessDialog(posterDetailObj, isVisit, USER_TYPE_NAME);
                    } else {
                        if (response_code.equals("453")) {
                            String errorMessage = responseObj.get("response_desc").toString().trim();
                            showLoginDialog(errorMessage);
                        } else {
                            if (responseObj.has("response_desc")) {
                                String message = responseObj.get("response_desc").toString().trim();
                                showErrorDialog(message);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        }
                    }
                } catch (JSONException je) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyErrorResponse(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                String OBJECT_TYPE = null;
                String OBJECT_KEY = null;
                try {
                    OBJECT_TYPE = data.get("type").toString().trim();

                    // Only the type "property", in any letter case, uses propertyKey; any other
                    // type uses projectKey.
                    if (OBJECT_TYPE.equalsIgnoreCase("property")) {
                        OBJECT_KEY = data.get("propertyKey").toString().trim();
                    } else {
                        OBJECT_KEY = data.get("projectKey").toString().trim();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posting poster detail parameters
                Map<String, String> params = new HashMap<>();
                params.put("object", OBJECT_TYPE);
                params.put("seeker_mobile", loginUser.getMobile());
                params.put("obj_key", OBJECT_KEY);

                Timber.d("get_enquiry_poster_details: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Uses the login header, unlike the section fetches, which send getRequestHeader.
                return getLoginRequestHeader();
            }
        };

        strRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strRequest);
    }

    /**
     * Both the site-visit and the contact-builder result trigger the same stats refresh with a
     * restart, and only for a logged-in user; any other request and result pair is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConstants.REQUEST_CODE_SITE_VISIT && resultCode == AppConstants.RESULT_CODE_SITE_VISIT) {
            if (loginUser != null) {
                // No need to pass any parameter
                getSeekerStatsOnLogin(true);
            }
        }

        if (requestCode == AppConstants.REQUEST_CODE_CONTACT_BUILDER && resultCode == AppConstants.RESULT_CODE_CONTACT_BUILDER) {
            if (loginUser != null) {
                // No need to pass any parameter
                getSeekerStatsOnLogin(true);
            }
        }
    }

    /**
     * Offer taps open the offer dialog for the tapped item.
     */
    @Override
    public void onOfferClick(JSONObject jsonObject) {
        if (mContext != null) {
            showOfferDialog(jsonObject);
        }
    }

    @Override
    public void onRecyclerItemClick(String type) {

    }


    /**
     * Refreshes the seeker's action counts. It returns early for guests and when the session's
     * Mongo status is anything other than "on", ignoring letter case. On a 200 answer it reads
     * five counts and replaces the stats table's contents with one new row. When isCallActivity is
     * true and the insert returned a positive id, it then relaunches this screen with its launch
     * intent.
     */
    public void getSeekerStatsOnLogin( final boolean isCallActivity) {

        // Don't call for offline user
        if (loginUser == null) {
            return;
        }

        // check if Mongo status is ON
        if (sessionManager == null || !sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            return;
        }

        StringRequest strRequest = new StringRequest(Request.Method.POST,
                "https://www.propsite.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Inside UI Thread
                Timber.d("seeker_action_count_on_login %s", response);

                try {
                    // parse json object
                    final JSONObject responseObj = new JSONObject(response);

                    // Response code
                    String response_code = responseObj.get("response_code").toString().trim();
                    //get the session
                    if (response_code.equals("200")) {
                        // If any of the five count keys is missing, the code throws before the
                        // table is touched, and the invalid-response message shows.
                        JSONObject dataObj = responseObj.getJSONObject("data");
                        JSONObject countObj = dataObj.getJSONObject("counts");
                        String viewCount = countObj.get("viewed").toString().trim();
                        String searchCount = countObj.get("searched").toString().trim();
                        String shortlistCount = countObj.get("shortlisted").toString().trim();
                        String contactedCount = countObj.get("contacted").toString().trim();
                        String siteCount = countObj.get("site_visit").toString().trim();

                        // The row stores the session's client id and the logged-in user's id
                        // alongside the five counts.
                        SeekerStatsModel stats = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewCount, searchCount, shortlistCount, contactedCount, siteCount);

                        // Flush the old data and Insert the new data in singleton db
                        dbSeekerStats.flushSeekerStatsTable();
                        long status = dbSeekerStats.insertStats(stats);

                        // refresh path
                        if (status > 0 && isCallActivity) {
                            // A positive insert result is taken as success. A shortlist change
                            // calls with isCallActivity false and never gets here.
                            startActivity(getIntent());
                        }

                    } else {
                        if (responseObj.has("response_desc")) {
                            String message = responseObj.get("response_desc").toString().trim();
                            showErrorDialog(message);
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException je) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
               showVolleyErrorResponse(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting the client id
                Map<String, String> params = new HashMap<>();
                params.put("client_id", sessionManager.getSessionGoogleClientID());
                Timber.d("CLIENT_ID_PARAM: %s", params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        strRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(strRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so returning to this screen from a form counts as another
        // view.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        // Passing null as the class override leaves the screen class to the analytics default for
        // this activity.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this,
                getString(R.string.LuxuryActivity), null /* class override */);
    }

    /**
     * Only items with a projectKey that passes sanatizeString open the microsite details; any
     * other item does nothing.
     */
    @Override
    public void onViewMicrositeClick(JSONObject responseObj) {

        if (responseObj.has("projectKey")) {
            String proj_microsite_link = null;
            try {
                proj_microsite_link = responseObj.get("projectKey").toString().trim();
                if (basicValidations.sanatizeString(proj_microsite_link)) {
                    getMicrositeDetails(proj_microsite_link);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The advertiser screen opens with project_id only when projectID is present and passes
     * sanatizeString; any other item does nothing.
     */
    @Override
    public void onShowAdvertiserDialogInterface(JSONObject responseObj) {

        try {
            if (responseObj.has("projectID")) {
                String proj_id = responseObj.get("projectID").toString().trim();
                if (basicValidations.sanatizeString(proj_id)) {
                    Intent intent = new Intent(mContext, AdvertiserActivity.class);
                    intent.putExtra("project_id", proj_id);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
