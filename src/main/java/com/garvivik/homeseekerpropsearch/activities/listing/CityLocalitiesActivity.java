/*
 * Shows a paged list of localities for the city stored in the session, plus a toolbar search that
 * fetches locality summaries by first letter and then filters them locally. onCreate binds views
 * and reads the city in initConfig, which immediately posts the first-page request. getJsonResonse
 * fills rvJObjectList and installs the adapter, whose bottom-reached callback increments pageCount
 * and loads the next page through getLocationListPagination. Typed or spoken queries go through
 * setSearchListener, which calls getSearchList only for a one-letter query or after voice input,
 * and otherwise filters summaryList in memory. searchRequestId is shared by those two methods so
 * that responses for superseded searches are dropped.
 */
package com.garvivik.homeseekerpropsearch.activities.listing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.CommonActionsActivity;
import com.garvivik.homeseekerpropsearch.adapter.listing.CityLocalitiesRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.search.LocalitySearchRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Fields and helpers used below but not declared here, such as sessionManager, dBcities,
 * cityModel, basicValidations, the dialog helpers and getRequestHeader, come from
 * CommonActionsActivity.
 */
public class CityLocalitiesActivity extends CommonActionsActivity {

    /**
     * The activity itself, used as the context for adapters, toasts and the request queue.
     */
    private Context mContext = CityLocalitiesActivity.this;
    /**
     * Title suffix; setupToolbar prefixes it with the capitalised city name when one was found.
     */
    private String TITLE = "Trending Localities";
    /**
     * City id read from the session; it is posted as city_id on every page request.
     */
    String cityIdExtra;
    String cityNameExtra;
    /**
     * Backing list for the main adapter. The first page is appended here before the adapter is
     * created, and later pages reach the adapter through addJObject.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    CityLocalitiesRecyclerAdapter cityLocalitiesRecyclerAdapter;
    /**
     * Zero-based page index. The posted offset is pageCount * 50, so page 2 gives offset 100. It
     * is incremented before a next-page fetch and decremented when that fetch fails.
     */
    int pageCount = 0;
    /**
     * Page size kept as a string because it is posted as the limit param; it is parsed to int only
     * to compute the offset.
     */
    final String RESULT_LIMIT = "50";
    /**
     * Raw total_count from the first-page response, shown as the toolbar subtitle.
     */
    String totalLocalityCount = null;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    @BindView(R.id.shimmer_scroll_listing)
    ShimmerFrameLayout shimmer_scroll_listing;

    @BindView(R.id.list_recycler_view)
    RecyclerView list_recycler_view;

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.shimmer_details_name_search)
    ShimmerFrameLayout shimmer_details_name_search;

    @BindView(R.id.search_list_recycler_view)
    RecyclerView search_list_recycler_view;

    @BindView(R.id.search_framelayout_wrapper)
    FrameLayout search_framelayout_wrapper;

    /**
     * Assigned in onCreateOptionsMenu and null until the menu has been inflated.
     */
    SearchView searchView;
    /**
     * Data array of the most recent accepted summary response.
     */
    JSONArray searchDataJsonArray;
    /**
     * Summaries fetched for the first letter of the query. getSearchList fills it asynchronously,
     * and setSearchListener filters it for longer queries.
     */
    List<JSONObject> summaryList = new ArrayList<>();
    /**
     * Entries of summaryList whose cityLocName starts with the current query; cleared and rebuilt
     * on every query change.
     */
    List<JSONObject> filteredList = new ArrayList<>();
    /**
     * Request code that routes the speech recogniser's result back into onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set just before a spoken query is passed to setSearchListener; it forces a fresh fetch
     * whatever the query length, and setSearchListener resets it.
     */
    boolean voiceInput = false;
    MenuItem micMenuItem;
    /**
     * Generation counter for searches. Each getSearchList call takes the next value, and a
     * response whose value is no longer current is ignored. Clearing the query also increments it,
     * so any response still in flight is discarded.
     */
    int searchRequestId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_localities);
        // Views must be bound before initConfig, because getLocationList shows shimmer_listing
        // straight away.
        ButterKnife.bind(this);
        initMain(mContext);
        // Runs before setupToolbar so that cityNameExtra is already set for the title.
        initConfig();
        setupToolbar();
        refreshActivity(swipeToRefresh);
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(
                mContext.getResources().getString(R.string.CityLocalitiesActivityKey),
                sessionManager)
                .doTrack();
    }

    /**
     * Resolves the session city to its stored model and name, then starts the first-page fetch
     * with pageCount 0 (offset 0). With no city, finish() only schedules closing, so onCreate
     * still goes on to setupToolbar, which uses the bare title.
     */
    private void initConfig() {
        cityIdExtra = sessionManager.getCitySession();
        if (cityIdExtra != null) {
            cityModel = dBcities.getCity(cityIdExtra);
            cityNameExtra = cityModel.getName();
            getLocationList();
        } else {
            finish();
        }
    }

    private void setupToolbar() {
        String title = TITLE;
        // With a city name the title reads "<City> - Trending Localities"; without one it is just
        // the suffix.
        if (cityNameExtra != null)
            title = basicValidations.capitalizeFirstAlpha(cityNameExtra) + " - " + TITLE;

        super.setupToolbar(toolbar, title);
    }


    public void getLocationList() {
        // The shimmer is hidden again in both the success and the error listener.
        shimmer_listing.setVisibility(View.VISIBLE);
        String url_locations = "https://www.listings.example/apis/v1/localities/get_localities";
        StringRequest locationsListRequest = new StringRequest(Request.Method.POST, url_locations,

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_listing.setVisibility(View.GONE);
                        Timber.d("getLocationList: " + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();
                            // A 200 shows the count and builds the list, a 453 shows a login
                            // dialog with the server's text, and any other code shows
                            // response_desc or a generic message. A body that is not valid JSON
                            // shows the "Invalid Response" dialog.
                            if (responseCode.equals("200")) {
                                totalLocalityCount = jObj.get("total_count").toString().trim();
                                // The subtitle is set only when basicValidations.sanatizeString
                                // accepts the count; otherwise the toolbar has no subtitle.
                                if (basicValidations.sanatizeString(totalLocalityCount))
                                    getSupportActionBar().setSubtitle(totalLocalityCount + " Localities");
                                getJsonResonse(jObj);
                            } else if (responseCode.equals("453")) {
                                String responseMsg = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseMsg);
                            } else {
                                if (jObj.has("response_desc")) {
                                    String responseMsg = jObj.get("response_desc").toString().trim();
                                    showErrorDialog(responseMsg);
                                } else showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_listing.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to server
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", cityIdExtra);
                // The offset is read from pageCount when Volley builds the body; for this
                // first-page call it is 0.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);

                Timber.d("location_list_param: " + params);
                return params;
            }

            // getRequestHeader supplies the headers for every request in this class.
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }

        };
        // Turns off Volley's response cache so each page is fetched from the server.
        locationsListRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(locationsListRequest);
    }

    /**
     * Acts only when "data" is a JSON array; otherwise nothing is shown and no dialog appears.
     * Each element is appended to rvJObjectList, then a new adapter, layout manager and animator
     * are installed. An empty array shows "No records found" only for the first page, and a
     * JSONException is only logged.
     */
    private void getJsonResonse(JSONObject jObj) {
        if (BasicValidations.isJSONArray(jObj, "data")) {
            try {
                JSONArray jsonArray = jObj.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        rvJObjectList.add(jsonObject);
                    }

                    cityLocalitiesRecyclerAdapter = new CityLocalitiesRecyclerAdapter(mContext, rvJObjectList, R.layout.recycler_item_city_localities);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    list_recycler_view.setLayoutManager(linearLayoutManager);
                    list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    list_recycler_view.setAdapter(cityLocalitiesRecyclerAdapter);
                    // Notifies for the last appended position after the adapter has been attached.
                    cityLocalitiesRecyclerAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                    // Reaching the bottom advances pageCount first, so the pagination request
                    // computes the offset of the next page.
                    cityLocalitiesRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount++;
                            performPagination();
                        }
                    });
                } else {
                    if (pageCount == 0) {
                        showErrorDialog("No records found");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void performPagination() {
        // Loads page pageCount, which the bottom-reached callback has already advanced; pageCount
        // 1 posts offset 50 and limit 50. Results are appended through addJObject instead of
        // rebuilding the adapter. An empty page keeps the increment. A 453, any other code or a
        // network error rolls pageCount back, so the next bottom-reach asks for the same page
        // again.
        getLocationListPagination();
    }

    public void getLocationListPagination() {
        shimmer_scroll_listing.setVisibility(View.VISIBLE);
        String url_locations = "https://www.listings.example/apis/v1/localities/get_localities";
        StringRequest locationsListRequest = new StringRequest(Request.Method.POST, url_locations,

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        shimmer_scroll_listing.setVisibility(View.GONE);
                        Timber.d("getSearchList: " + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    List<JSONObject> hashMapJsonObjects = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        hashMapJsonObjects.add(jsonObject);
                                    }
                                    cityLocalitiesRecyclerAdapter.addJObject(hashMapJsonObjects);
                                }
                            } else if (responseCode.equals("453")) {
                                // Undo the increment so the failed page is requested again next
                                // time.
                                pageCount--;
                                String responseMsg = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseMsg);
                            } else {
                                pageCount--;
                                if (jObj.has("response_desc")) {
                                    String responseMsg = jObj.get("response_desc").toString().trim();
                                    showErrorDialog(responseMsg);
                                } else showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_scroll_listing.setVisibility(View.GONE);
                        // A network failure also rolls back the page so that the same offset is
                        // retried.
                        pageCount--;
                        showVolleyErrorResponse(error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to server
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", cityIdExtra);
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);

                Timber.d("location_list_param: " + params);
                return params;
            }

            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }

        };
        locationsListRequest.setShouldCache(false);
        // Allows 10 seconds for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        locationsListRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(locationsListRequest);
    }



    //****************************************SEARCH********************************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the voice menu and sets up the SearchView. The hint reads cityModel, which
        // initConfig sets before the menu is built.
        getMenuInflater().inflate(R.menu.toolbar_voice_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        String city = cityModel.getName();
        searchView.setQueryHint("Search Locality in " + city);

        // Submitting does nothing beyond consuming the event; every text change, including
        // clearing, goes to setSearchListener.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Timber.d("onQueryTextChange: " + newText);

                setSearchListener(newText);
                return true;
            }
        });

        micMenuItem = menu.findItem(R.id.tBar_mic);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tBar_mic:
                // An open search field is collapsed before the recogniser is launched;
                // onActivityResult reopens it with the spoken text.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                promptSpeechInput();
                break;
            default:
                break;
        }
        return true;
    }

    private void promptSpeechInput() {
        // Free-form recognition in the device's default language. If no activity handles the
        // intent, a toast is shown instead.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only a successful result that carries data is used, and only its first
                // hypothesis.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Timber.d("speech input result.: " + result);

                    // setQuery fires onQueryTextChange while voiceInput is still false. The flag
                    // and the explicit call that follow then force a fresh fetch for the whole
                    // spoken phrase, even when it is longer than one letter.
                    searchView.setIconified(false);
                    searchView.setQuery(result.get(0), false);
                    voiceInput = true;
                    setSearchListener(result.get(0));
                }
                break;
            }

        }
    }


    private void setSearchListener(String newText) {
        // Trace: an empty query hides the panel, clears the cache and bumps searchRequestId. A
        // query of "b" clears the cache and fetches summaries for "b". Typing "ba" fetches nothing
        // and keeps the cached entries whose cityLocName starts with "ba", ignoring case. Because
        // the fetch is asynchronous, summaryList is still empty right after a one-letter fetch, so
        // filtering is skipped until getSearchList re-runs this method.
        String search = newText.trim();
        filteredList.clear();
        if (search.length() == 0) {
            search_framelayout_wrapper.setVisibility(View.GONE);
            summaryList.clear();
            searchRequestId++;
        } else if (search.length() == 1) {
            summaryList.clear();
            getSearchList(search, sessionManager.getCitySession(), "0", "1000000", summaryList);
        }

        // Voice input always refetches. If the spoken text is a single letter, the fetch above is
        // superseded by this one through searchRequestId.
        if (voiceInput) {
            summaryList.clear();
            voiceInput = false;
            getSearchList(search, sessionManager.getCitySession(), "0", "1000000", summaryList);
        }
        // Filtering runs only when summaries are cached, and a new adapter is built over
        // filteredList each time.
        if (summaryList.size() > 0) {
            Timber.d("setSearchListener: " + summaryList);
            for (int i = 0; i < summaryList.size(); i++) {
                JSONObject jsonObject = summaryList.get(i);
                try {
                    String cityLocName = jsonObject.get("cityLocName").toString().trim();
                    if (cityLocName.toLowerCase().startsWith(search.toLowerCase()))
                        filteredList.add(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            LocalitySearchRecyclerAdapter search_list_adapter = new LocalitySearchRecyclerAdapter(mContext, filteredList, R.layout.recycler_item_city_localities);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            search_list_recycler_view.setLayoutManager(linearLayoutManager);
            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
            search_list_recycler_view.setAdapter(search_list_adapter);
            search_list_adapter.notifyDataSetChanged();
        }
    }

    //----------------------------------------SEARCH LIST--------------------------
    public void getSearchList(final String locality, final String city_id, final String offset, final String limit, List<JSONObject> summaryList) {
        // Opens the search panel with its shimmer, then posts the city, the query and the limit to
        // the summary endpoint. Results are appended to the given list, which is summaryList, and
        // are first shown unfiltered.
        search_framelayout_wrapper.setVisibility(View.VISIBLE);
        shimmer_details_name_search.setVisibility(View.VISIBLE);
        // Takes a new generation number; the response below is used only while it is still the
        // current one.
        final int requestId = ++searchRequestId;
        String url_locations = "https://www.listings.example/apis/v1/localities/get_localities_summary";
        StringRequest locationsListRequest = new StringRequest(Request.Method.POST, url_locations,

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A stale response is dropped before it can touch the shimmer or the list,
                        // so the newer request's loading state is kept.
                        if (requestId != searchRequestId) return;
                        shimmer_details_name_search.setVisibility(View.GONE);
                        Timber.d("getSearchList: " + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String responseCode = jObj.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                searchDataJsonArray = jObj.getJSONArray("data");
                                if (searchDataJsonArray.length() > 0) {
                                    for (int i = 0; i < searchDataJsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) searchDataJsonArray.get(i);
                                        summaryList.add(jsonObject);
                                    }
                                    Timber.d("filteredList: " + filteredList);
                                    LocalitySearchRecyclerAdapter search_list_adapter = new LocalitySearchRecyclerAdapter(mContext, summaryList, R.layout.recycler_item_city_localities);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                                    search_list_recycler_view.setLayoutManager(linearLayoutManager);
                                    search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                                    search_list_recycler_view.setAdapter(search_list_adapter);
                                    search_list_adapter.notifyDataSetChanged();
                                    // If the user typed further letters while waiting, re-running
                                    // setSearchListener with the current text filters the
                                    // summaries that just arrived. A length above one keeps that
                                    // call from fetching again.
                                    String currentQuery = searchView.getQuery().toString().trim();
                                    if (currentQuery.length() > 1 && !currentQuery.equals(locality))
                                        setSearchListener(currentQuery);
                                } else {
                                    // An empty result hides the search panel and shows "No records
                                    // found".
                                    search_framelayout_wrapper.setVisibility(View.GONE);
                                    showErrorDialog("No records found");
                                }
                            } else if (responseCode.equals("453")) {
                                String responseMsg = jObj.get("response_desc").toString().trim();
                                showLoginDialog(responseMsg);
                            } else {
                                if (jObj.has("response_desc")) {
                                    String responseMsg = jObj.get("response_desc").toString().trim();
                                    showErrorDialog(responseMsg);
                                } else showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_details_name_search.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to server
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", city_id);
                params.put("search_locality", locality);
                params.put("limit", limit);

                Timber.d("getLocalitySummary_param: " + params);
                return params;
            }

            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }

        };
        locationsListRequest.setShouldCache(false);
        // Same 10-second first-attempt timeout and default retry settings as the pagination
        // request.
        locationsListRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getmInstance(mContext).addToRequestQueue(locationsListRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is reported on every resume, not only when the activity is created.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(CityLocalitiesActivity.this, getString(R.string.CityLocalitiesActivity), null);
    }
}
