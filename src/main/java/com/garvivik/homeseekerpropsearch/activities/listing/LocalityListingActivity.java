/*
 * Shows a paged two-column grid of localities for the city stored in the session, plus a toolbar
 * search panel that finds localities by typed or spoken text. onCreate requests the first page.
 * Each later page is requested when the nested scroll view reaches its bottom: pageCount sets the
 * server offset, and loadingNextPage and stopScroll stop extra requests. Search fetches a summary
 * list when the query reaches one character or arrives by voice, then filters it locally by name
 * prefix. searchRequestSeq tags each summary request so only the newest reply is drawn. Every
 * network call is a Volley POST using the headers from getRequestHeader and the same reply-code
 * handling.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.CommonActionsActivity;
import com.garvivik.homeseekerpropsearch.adapter.listing.LocationListingRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.search.LocalitySearchRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LocalityListingActivity extends CommonActionsActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.list_recycler_view)
    RecyclerView list_recycler_view;
    @BindView(R.id.onload_spin_kit)
    SpinKitView onload_spin_kit;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.search_framelayout_wrapper)
    FrameLayout search_framelayout_wrapper;
    @BindView(R.id.search_list_recycler_view)
    RecyclerView search_list_recycler_view;
    @BindView(R.id.shimmer_details_name_search)
    ShimmerFrameLayout shimmer_details_name_search;

    /**
     * The activity itself, passed as the Context to adapters, layout managers, toasts and the
     * Volley queue.
     */
    private Context mContext = this;
    /**
     * Joined after the city name with " - " to form the toolbar title.
     */
    private String TITLE = "Trending Localities";
    String cityIdExtra;
    String cityNameExtra;
    JSONArray locationDataJsonArray, searchDataJsonArray;
    /**
     * Holds the rows of every page loaded so far; showListing appends to it and rebuilds the grid
     * over the whole list.
     */
    List<JSONObject> locationArrayList = new ArrayList<>();
    /**
     * Counts the successful page replies and drives the offset: after two pages the next request
     * sends offset 2*10 = 20. It is incremented on code "200" even when the page is empty.
     */
    int pageCount = 0;
    /**
     * Both are 10, so each page's offset starts where the previous page's limit ended.
     */
    final String RESULT_LIMIT = "10";
    final int OFFSET_COUNT = 10;
    /**
     * Set once a scroll page comes back with an empty data array; after that the scroll listener
     * requests no more pages.
     */
    boolean stopScroll = false;
    /**
     * True while a scroll page is in flight, so repeated bottom-scroll events do not queue
     * duplicate requests for the same offset.
     */
    boolean loadingNextPage = false;
    /**
     * Taken from "total_count" in the first page's reply and shown as the toolbar subtitle.
     */
    String totalLocalityCount = null;

    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been created.
     */
    SearchView searchView;
    MenuItem micMenuItem;
    /**
     * summaryList holds the rows of the latest summary fetch. filteredList holds the prefix
     * matches for the current text and is rebuilt on each query change.
     */
    List<JSONObject> summaryList = new ArrayList<>(), filteredList = new ArrayList<>();
    /**
     * Incremented for each summary request and whenever the query is cleared; a reply whose
     * captured number no longer matches is dropped.
     */
    int searchRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locality_listing);
        // Binding must come before initConfig, because getLocationList and the scroll listener use
        // the bound views.
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        // Runs after initConfig because the title needs cityNameExtra, which initConfig sets.
        setupToolbar();
        refreshActivity(swipeToRefresh);
        mFirebaseScreenTracking();
    }

    /**
     * Builds a ScreenTracking from this screen's key string and the session manager, and calls
     * doTrack once per onCreate.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.LocalityListingActivityKey),sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Reads the city id from the session. With no city, finish() closes the screen. cityModel, set
     * here, is also read later by onCreateOptionsMenu for the query hint.
     */
    private void initConfig() {
        cityIdExtra = sessionManager.getCitySession();
        if(cityIdExtra!=null){
            cityModel = dBcities.getCity(cityIdExtra);
            cityNameExtra = cityModel.getName();
            getLocationList();
            if(nested_scroll_view!=null){
                // load the next page once the list is scrolled to the bottom
                nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Fires only when scrollY equals the largest scroll offset, which is the
                        // content height minus the viewport height. For example, with 3000 px of
                        // content in a 1800 px viewport it fires at scrollY 1200.
                        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                            Timber.d("BOTTOM SCROLL");
                            if(!stopScroll && !loadingNextPage){
                                getScrollLocationList();
                            }
                        }
                    }
                });
            }
        }else{
            finish();
        }
    }

    private void setupToolbar() {
        if(cityNameExtra!=null){
            String titleName = basicValidations.capitalizeFirstAlpha(cityNameExtra) + " - "+ TITLE;
            super.setupToolbar(toolbar, titleName);
        }
    }

    /**
     * Loads the first page behind the shimmer placeholder. On code "200" it bumps pageCount, shows
     * the total in the subtitle and appends the rows; an empty first page shows "No records
     * found".
     */
    public void getLocationList(){
        shimmer_view_container.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/localities/get_localities", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_view_container.setVisibility(View.GONE);
                Timber.d("getLocationList: " + response);
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String response_code = jSONObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        // Incremented before the next request's getParams reads it, so the
                        // following page asks for offset 10.
                        pageCount++;
                        // JSONObject.get throws JSONException when the key is absent, so a reply
                        // without "total_count" ends in the "Invalid Response" dialog below.
                        totalLocalityCount = jSONObject.get("total_count").toString().trim();
                        if(!TextUtils.isEmpty(totalLocalityCount)){
                            getSupportActionBar().setSubtitle(totalLocalityCount + " Localities");
                        }
                        locationDataJsonArray = jSONObject.getJSONArray("data");
                        if(locationDataJsonArray.length() > 0){
                            showListing(locationDataJsonArray);

                        }else{
                            showErrorDialog("No records found");
                        }
                    } else if (response_code.equals("453")) {
                        showLoginDialog(jSONObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else if (jSONObject.has("response_desc")) {
                        showErrorDialog(jSONObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("response_code: " + response_code);
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d(  "Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The placeholder is hidden on network failure too, so it never stays on screen
                // after the request ends.
                shimmer_view_container.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city_id", cityIdExtra);
                params.put("offset", String.valueOf(pageCount*OFFSET_COUNT));
                params.put("limit", RESULT_LIMIT);
                Timber.d("location_list_param: "+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is off, so each page request goes to the server rather than reusing a stored
        // reply for the same URL.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Uses the same endpoint and parameters as getLocationList, but shows the small spinner, marks
     * loadingNextPage for the duration, and on an empty page sets stopScroll instead of showing a
     * dialog.
     */
    public void getScrollLocationList(){
        onload_spin_kit.setVisibility(View.VISIBLE);
        loadingNextPage = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/localities/get_localities", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onload_spin_kit.setVisibility(View.GONE);
                // Cleared on both reply and error, so the next bottom scroll can retry the same
                // offset after a failure.
                loadingNextPage = false;
                Timber.d("getSearchList: " + response);
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String response_code = jSONObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        pageCount++;
                        locationDataJsonArray = jSONObject.getJSONArray("data");
                        if(locationDataJsonArray.length() > 0){
                            showListing(locationDataJsonArray);
                        }else{
                            // An empty page ends paging; with stopScroll set, the scroll listener
                            // issues no further requests.
                            stopScroll=true;
                        }
                    } else if (response_code.equals("453")) {
                        showLoginDialog(jSONObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else if (jSONObject.has("response_desc")) {
                        showErrorDialog(jSONObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("response_code: " + response_code);
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d(  "Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onload_spin_kit.setVisibility(View.GONE);
                loadingNextPage = false;
                showVolleyErrorResponse(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city_id", cityIdExtra);
                params.put("offset", String.valueOf(pageCount*OFFSET_COUNT));
                params.put("limit", RESULT_LIMIT);
                Timber.d("location_list_param: "+params);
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
     * Appends each row of the page to locationArrayList, then builds a fresh adapter over the
     * whole accumulated list. The grid therefore always shows every page loaded so far.
     * JSONException from reading a row goes to the caller's catch.
     */
    private void showListing(JSONArray jsonData) throws JSONException {
        for (int i = 0; i < jsonData.length(); i++) {
            JSONObject propertyObj = (JSONObject) jsonData.get(i);
            locationArrayList.add(propertyObj);
        }
        LocationListingRecyclerAdapter myCartAdapter = new LocationListingRecyclerAdapter(mContext,locationArrayList,R.layout.recycler_item_location_listing);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        list_recycler_view.setLayoutManager(gridLayoutManager);
        list_recycler_view.setItemAnimator(new DefaultItemAnimator());
        list_recycler_view.setAdapter(myCartAdapter);
        myCartAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_voice_menu, menu);
        MenuItem item = menu.findItem(R.id.tBar_searchView);
        // The search box is the action view of the tBar_searchView item. An unlimited max width
        // lets it stretch across the toolbar when expanded.
        searchView = (SearchView) item.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Relies on cityModel, which initConfig sets before the menu is created.
        String cityNameBasic = cityModel.getName();
        searchView.setQueryHint("Search Locality in "+cityNameBasic);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed with no action; all searching is driven by text changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Timber.d("onQueryTextChange: "+newText);
                // Every keystroke, including deletions down to empty, goes through
                // setSearchListener.
                setSearchListener(newText);
                return true;
            }
        });

        micMenuItem = menu.findItem(R.id.tBar_mic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The mic collapses an open search box first, then launches the recognizer; the recognized
        // text later reopens it. Every item is reported as handled.
        if (item.getItemId() == R.id.tBar_mic) {
            if(!searchView.isIconified()){
                searchView.setIconified(true);
            }
            promptSpeechInput();
        }
        return true;
    }

    /**
     * Starts the system speech recognizer in free-form mode, using the default locale's language
     * tag. The text comes back in onActivityResult under REQ_CODE_SPEECH_INPUT. If no app can
     * handle the intent, a toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext, "Speech not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code that lets onActivityResult tell the recognizer's result apart from others.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set when recognized text is applied, so that setSearchListener fetches a summary for the
     * whole spoken phrase rather than only at one character.
     */
    boolean voiceInput = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled or empty recognition is ignored.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Timber.d("speech input result.: "+result);
                    searchView.setIconified(false);
                    // The first entry is the recognizer's top hypothesis. setQuery with false
                    // fills the box without submitting it.
                    searchView.setQuery(result.get(0),false);
                    // Set just before the explicit call so that setSearchListener takes its voice
                    // branch and fetches.
                    voiceInput=true;
                    setSearchListener(result.get(0));
                }
                break;
            }

        }
    }

    /**
     * Clearing the text hides the panel and drops any pending reply. The first character starts a
     * fetch, and later characters filter the cached summary. For example, typing "a" fetches the
     * rows for "a"; typing "ab" then keeps the cached rows whose cityLocName starts with "ab" and
     * rebuilds the list from them.
     */
    private void setSearchListener(String query) {
        String a = query.trim();
        // Cleared on each call so it only ever holds matches for the current text.
        filteredList.clear();
        // the summary is fetched on the first character and filtered locally afterwards
        if (a.length() == 0) {
            search_framelayout_wrapper.setVisibility(View.GONE);
            summaryList.clear();
            // Bumping the sequence makes any summary request still in flight fail its freshness
            // check, so a late reply cannot reopen the hidden panel.
            searchRequestSeq++;
        } else if (a.length() == 1) {
            summaryList.clear();
            // getSearchList is asynchronous, so summaryList is still empty below. Its response
            // handler shows the rows instead.
            getSearchList(a, sessionManager.getCitySession(), "0", "10000",summaryList);
        }
        if(voiceInput){
            summaryList.clear();
            voiceInput=false;
            getSearchList(a, sessionManager.getCitySession(), "0", "10000",summaryList);
        }
        // When summaryList is empty, because it was just cleared or its fetch is pending, nothing
        // is drawn here.
        if (summaryList.size() > 0) {
            Timber.d("setSearchListener: " + summaryList);
            for (int i = 0; i < summaryList.size(); i++) {
                JSONObject jsonObject = summaryList.get(i);
                try {
                    String searchKey = jsonObject.get("cityLocName").toString().trim().toLowerCase();
                    // The match is a case-insensitive prefix: "Ab" matches a cityLocName of "abc
                    // nagar" but not "nagar abc".
                    if (searchKey.startsWith(a.toLowerCase())) {
                        filteredList.add(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A new adapter is built on every keystroke over the current filteredList.
            LocalitySearchRecyclerAdapter myCartAdapter = new LocalitySearchRecyclerAdapter(mContext, filteredList, R.layout.recycler_item_locality_summary);
            LinearLayoutManager myCartLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            search_list_recycler_view.setLayoutManager(myCartLayoutManager);
            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
            search_list_recycler_view.setAdapter(myCartAdapter);
            myCartAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the search panel with a shimmer. On success it appends the rows to the given list and
     * displays them, narrowed to the current query if it has changed. An empty result hides the
     * panel and shows "No records found".
     */
    public void getSearchList(String search_text,String city_id, String offset, String limit,List<JSONObject> summaryList){
        // The pre-increment gives each request its own number. If request A takes 5 and request B
        // then takes 6, A's reply sees 5 != 6 and is discarded.
        final int seq = ++searchRequestSeq;
        search_framelayout_wrapper.setVisibility(View.VISIBLE);
        shimmer_details_name_search.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/localities/get_localities_summary", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                        // A stale reply returns before touching any view, leaving the shimmer in
                        // place for the newer request.
                        if (seq != searchRequestSeq) {
                            return;
                        }
                        shimmer_details_name_search.setVisibility(View.GONE);
                        Timber.d("getSearchList: " + response);
                        try {
                            String response_code, response_desc;
                            JSONObject jSONObject = new JSONObject(response);
                            response_code = jSONObject.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                searchDataJsonArray = jSONObject.getJSONArray("data");
                                if(searchDataJsonArray.length() > 0){
                                    for (int i = 0; i < searchDataJsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) searchDataJsonArray.get(i);
                                        // Rows go into the list passed in; both callers pass the
                                        // activity's summaryList, so later keystrokes can filter
                                        // it locally.
                                        summaryList.add(jsonObject);
                                    }
                                    Timber.d("filteredList: "+filteredList);
                                    // Displays the full summary, or the prefix-matched rows if the
                                    // query changed while the fetch was pending.
                                    String current = searchView.getQuery().toString().trim().toLowerCase();
                                    List<JSONObject> shownList = summaryList;
                                    // Compares the trimmed, lowercased text now in the box with
                                    // the text that was fetched. If the user typed "a" and has
                                    // since reached "ab", only rows starting with "ab" are shown.
                                    if (!current.equals(search_text.toLowerCase())) {
                                        filteredList.clear();
                                        for (JSONObject row : summaryList) {
                                            if (row.optString("cityLocName").trim().toLowerCase().startsWith(current)) {
                                                filteredList.add(row);
                                            }
                                        }
                                        shownList = filteredList;
                                    }
                                    LocalitySearchRecyclerAdapter myCartAdapter = new LocalitySearchRecyclerAdapter(mContext, shownList, R.layout.recycler_item_locality_summary);
                                    LinearLayoutManager myCartLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                    search_list_recycler_view.setLayoutManager(myCartLayoutManager);
                                    search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                                    search_list_recycler_view.setAdapter(myCartAdapter);
                                    myCartAdapter.notifyDataSetChanged();
                                }else{
                                    // An empty result hides the panel as well as showing the
                                    // dialog.
                                    search_framelayout_wrapper.setVisibility(View.GONE);
                                    showErrorDialog("No records found");
                                }

                            } else if (response_code.equals("453")) {
                                response_desc = jSONObject.get("response_desc").toString().trim();
                                showLoginDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else if (jSONObject.has("response_desc")) {
                                response_desc = jSONObject.get("response_desc").toString().trim();
                                showErrorDialog(response_desc);
                                Timber.d("response_code: " + response_code);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                                Timber.d("response_code: " + response_code);
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                            Timber.d(  "Bad json response");
                        }
                    }
                }, new Response.ErrorListener() {

                    // handle error response
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the shimmer is hidden, but the panel stays open.
                shimmer_details_name_search.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Callers pass "10000" as the limit so that one reply covers all later local
                // filtering.
                Map<String, String> params = new HashMap<>();
                params.put("city_id", city_id);
                params.put("search_locality", search_text);
                params.put("limit", limit);
                Timber.d("getLocalitySummary_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is off, so every summary fetch goes to the server.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation, so the screen is
        // reported each time it is shown.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        // Reports this screen to Firebase Analytics under the LocalityListingActivity string name;
        // a null class override keeps the activity's own class name.
        MyApplication.getmFirebaseAnalytics().setCurrentScreen( this,getString(R.string.LocalityListingActivity),null /* class override */);
    }

}
