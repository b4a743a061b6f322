/*
 * Shows the agents of the city stored in the session as a paged list, and lays a search view over
 * it that matches agents by company name from typed or spoken text. onCreate binds the views and
 * calls initConfig, which requests the first page; that response builds the list adapter and
 * registers a bottom-reached listener that advances pageCount and loads the next page through
 * getAgentListPagination. Query changes go to setSearchListener: the first character fetches a
 * summary of up to 100000 agents into summaryList, and later keystrokes filter that list locally
 * by prefix. searchRequestId lets only the newest search response update the screen. A speech
 * result comes back through onActivityResult and sets voiceInput so the next setSearchListener
 * call forces a fresh fetch.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.garvivik.homeseekerpropsearch.adapter.listing.AgentListingRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.adapter.search.AgentSearchRecyclerAdapter;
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
 * Uses sessionManager, dBcities, cityModel, basicValidations, getRequestHeader and the dialog
 * helpers from CommonActionsActivity.
 */
public class AgentListingActivity extends CommonActionsActivity {
    /**
     * The annotated view fields are filled by ButterKnife.bind in onCreate, which must run after
     * setContentView.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    /**
     * Placeholder shown only while the first page request is pending; both of its callbacks hide
     * it again.
     */
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.list_recycler_view)
    RecyclerView list_recycler_view;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    /**
     * The list wrapper and the search wrapper swap visibility so that only one of them shows at a
     * time: getSearchList shows the search one and an empty query shows the list again.
     */
    @BindView(R.id.agent_list_wrapper)
    LinearLayout agent_list_wrapper;
    @BindView(R.id.search_framelayout_wrapper)
    FrameLayout search_framelayout_wrapper;
    @BindView(R.id.search_list_recycler_view)
    RecyclerView search_list_recycler_view;
    /**
     * Placeholder shown below the list while a pagination request is pending.
     */
    @BindView(R.id.shimmer_scroll_listing)
    ShimmerFrameLayout shimmer_scroll_listing;
    /**
     * Placeholder shown while a search request is pending; stale responses leave it alone, because
     * the newer request's callbacks hide it.
     */
    @BindView(R.id.shimmer_details_name_search)
    ShimmerFrameLayout shimmer_details_name_search;

    /**
     * Read from the session in initConfig and sent as city_id with every list request.
     */
    String cityIdExtra;
    private Context mContext = this;
    /**
     * Holds the rows of the first page, and the list adapter is built on it; later pages reach the
     * adapter through addJObject.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    AgentListingRecyclerAdapter agentListingRecyclerAdapter;

    /**
     * Zero-based index of the last requested page. It goes back down when a page request fails.
     */
    int pageCount = 0;
    /**
     * True while a pagination request is in flight, so repeated bottom-reached events start no
     * second request; both pagination callbacks reset it.
     */
    private boolean pageLoading = false;
    /**
     * Page size as a string, sent as limit and parsed to an int for the offset: pageCount 2 gives
     * offset 2 * 20 = 40.
     */
    final String RESULT_LIMIT = "20";
    /**
     * summaryList holds every agent fetched for the current search; filteredList holds the subset
     * whose company name starts with the query and is cleared on every query change.
     */
    List<JSONObject> summaryList = new ArrayList<>();
    List<JSONObject> filteredList = new ArrayList<JSONObject>();
    /**
     * Raised by each search request and by clearing the query; a response whose captured id no
     * longer matches is dropped.
     */
    private int searchRequestId = 0;

    /**
     * Raw data array of the latest accepted search response.
     */
    JSONArray searchDataJsonArray;

    SearchView searchView;
    MenuItem micMenuItem;

    /**
     * Request code that onActivityResult matches to pick out the speech recognizer result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set after a speech result so that setSearchListener fetches whatever the query length is;
     * setSearchListener clears it again.
     */
    boolean voiceInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_listing);
        ButterKnife.bind(this);

        // initConfig sets cityModel, which setupToolbar and the search hint then read, so it must
        // run before them.
        initMain(mContext);
        initConfig();
        setupToolbar();
        refreshActivity(swipeToRefresh);

        /****************Tracking******************/
        mFirebaseScreenTracking();
    }

    /**
     * Reports this screen under the name held in a string resource.
     */
    private void mFirebaseScreenTracking(){
        String screenName = mContext.getResources().getString(R.string.AgentListingActivityKey);
        new ScreenTracking(screenName, sessionManager).doTrack();
    }


    /**
     * With a city id in the session, loads its model from the local city store and requests the
     * first page; without one the activity finishes. The search overlay starts hidden so the list
     * shows first.
     */
    private void initConfig() {
        cityIdExtra = sessionManager.getCitySession();
        if (cityIdExtra != null) {
            cityModel = dBcities.getCity(cityIdExtra);
            getAgentList();

        } else {
            finish();
        }

        search_framelayout_wrapper.setVisibility(View.GONE);

    }

    private void setupToolbar() {
        // Temporary subtitle; a successful first page replaces it with the server's total count.
        String subTitle = "Agents in " + cityModel.getName();
        super.setupToolbar(toolbar, subTitle);
    }


    /**
     * Requests the first page; pageCount is 0 here on the first call, so the offset is 0. A 200
     * response updates the subtitle when total_count passes sanatizeString and hands the body to
     * getJsonResonse; 453 opens the login dialog with the server text; any other code shows
     * response_desc or a generic message.
     */
    public void getAgentList() {
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertylistings.example/apis/v1/users/get_agents", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("getSearchList: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as trimmed text, so a numeric 200 and the string "200"
                    // both match.
                    String response_code = jsonObject.get("response_code").toString().trim();

                    if (response_code.equals("200")) {
                        String totalCount = jsonObject.get("total_count").toString().trim();
                        if(basicValidations.sanatizeString(totalCount)) {
                            getSupportActionBar().setSubtitle(totalCount + " Agents");
                        }

                        getJsonResonse(jsonObject);

                    } else if (response_code.equals("453")) {
                        showLoginDialog(jsonObject.get("response_desc").toString().trim());

                    } else {

                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException jse) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city_id", cityIdExtra);
                // Offset counts rows, not pages: pageCount 1 with limit 20 asks for rows from
                // offset 20.
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);

                Timber.d("agent_list_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };

        // Caching is off, so every call goes to the network and never returns a stored page.
        stringRequest.setShouldCache(false);

        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    private void performPagination(){
        getAgentListPagination();
    }

    /**
     * Loads the page given by pageCount, which the bottom-reached listener has already raised.
     * Rows from a 200 response are appended through the adapter; an empty data array appends
     * nothing and leaves pageCount raised. A 453, another code or a network error lowers pageCount
     * again, so the next bottom-reached event asks for the same offset.
     */
    public void getAgentListPagination() {
        shimmer_scroll_listing.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertylistings.example/apis/v1/users/get_agents", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmer_scroll_listing.setVisibility(View.GONE);
                // Cleared before parsing so that a later scroll to the bottom can request again,
                // whatever this response holds.
                pageLoading = false;
                Timber.d("getSearchList: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();

                    if (response_code.equals("200")) {
                        // A response without a data array throws JSONException, which the catch
                        // below turns into an error dialog.
                        JSONArray pagiJsonArray = jsonObject.getJSONArray("data");
                        if (pagiJsonArray.length() > 0) {
                            List<JSONObject> ResultsrvJObjectList = new ArrayList<>();
                            for (int i = 0; i < pagiJsonArray.length(); i++) {
                                JSONObject jsonobject = (JSONObject) pagiJsonArray.get(i);
                                ResultsrvJObjectList.add(jsonobject);
                            }

                            agentListingRecyclerAdapter.addJObject(ResultsrvJObjectList);
                        }

                    } else if (response_code.equals("453")) {
                        // Undoes the increment made before this request.
                        pageCount--;
                        showLoginDialog(jsonObject.get("response_desc").toString().trim());

                    } else {
                        pageCount--;

                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }

                } catch (JSONException jse) {
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_scroll_listing.setVisibility(View.GONE);
                // A network failure also rolls back the page, so the next attempt repeats this
                // offset.
                pageCount--;
                pageLoading = false;
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city_id", cityIdExtra);
                params.put("offset", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                params.put("limit", RESULT_LIMIT);

                Timber.d("agent_list_param: " + params);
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
     * Acts only when data is a JSON array. The rows are appended to rvJObjectList, and a new
     * adapter and layout manager are attached on every call, so the list shows whatever
     * rvJObjectList holds at that moment.
     */
    private void getJsonResonse(JSONObject jsonResponse) {
        if (BasicValidations.isJSONArray(jsonResponse, "data")) {
            try {
                JSONArray jArrayData = jsonResponse.getJSONArray("data");
                if(jArrayData.length() > 0) {
                    for (int i = 0; i < jArrayData.length(); i++) {
                        JSONObject jsonobject = (JSONObject) jArrayData.get(i);
                        rvJObjectList.add(jsonobject);
                    }

                    agentListingRecyclerAdapter = new AgentListingRecyclerAdapter(mContext, rvJObjectList, R.layout.recycler_item_agent_listing);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                    list_recycler_view.setLayoutManager(layoutManager);
                    list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    list_recycler_view.setAdapter(agentListingRecyclerAdapter);
                    agentListingRecyclerAdapter.notifyItemInserted(rvJObjectList.size()-1);

                    // Attached only when the first page had rows, so an empty first page never
                    // triggers pagination.
                    agentListingRecyclerAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            // Drops bottom-reached events while a page is still loading.
                            if (pageLoading) {
                                return;
                            }
                            pageLoading = true;
                            // Raised before the request because getParams reads pageCount when the
                            // request is built: after the first page this makes it 1 and the
                            // offset 20.
                            pageCount++;
                            performPagination();
                        }
                    });

                }
                else {
                    // The message appears only when the first page is empty; an empty later page
                    // shows nothing.
                    if(pageCount == 0) {
                        showErrorDialog("No records found");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles every query change. An empty query returns to the list, drops the summary and raises
     * searchRequestId so a pending search response is ignored. A one-character query, or any query
     * after speech input, starts a fetch into summaryList; otherwise the existing summary is
     * filtered locally.
     */
    private void setSearchListener(String query) {

        query = query.trim();
        filteredList.clear();

        // The query is trimmed first, so a query of only spaces counts as empty.
        if (query.length() == 0) {
            agent_list_wrapper.setVisibility(View.VISIBLE);
            search_framelayout_wrapper.setVisibility(View.GONE);
            summaryList.clear();
            searchRequestId++;

        } else if (query.length() == 1) {
            // Updating summary search list
            summaryList.clear();
            getSearchList(query, sessionManager.getCitySession(), "0", "100000", summaryList);
        }

        // A one-character spoken query starts two fetches here; the second raises searchRequestId,
        // so only its response is shown.
        if(voiceInput){
            // request from voice input
            summaryList.clear();
            voiceInput = false;
            getSearchList(query, sessionManager.getCitySession(), "0", "100000", summaryList);
        }

        // The fetch above is asynchronous, so when the first character is typed summaryList is
        // still empty here. The response handler then shows the fetched summary, filtered again if
        // the query grew meanwhile, and later keystrokes filter it.
        if(summaryList.size() > 0) {
            for (int i = 0; i < summaryList.size(); i++) {

                JSONObject jObject = summaryList.get(i);
                try {

                    // A row without userCompanyName throws, is logged and is left out of the
                    // results.
                    String companyName = jObject.get("userCompanyName").toString().trim();
                    // Case-insensitive prefix match using the default locale: query "ab" matches
                    // "ABC Realty" but not "Grab Homes".
                    if (companyName.toLowerCase().startsWith(query.toLowerCase())) {
                        filteredList.add(jObject);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            Timber.d("filteredList: " + filteredList);
            // A new adapter is attached for each keystroke, over filteredList, which the next call
            // clears and refills.
            AgentSearchRecyclerAdapter agentSearchRecyclerAdapter = new AgentSearchRecyclerAdapter(mContext, filteredList, R.layout.recycler_item_agent_listing);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
            search_list_recycler_view.setLayoutManager(linearLayoutManager);
            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
            search_list_recycler_view.setAdapter(agentSearchRecyclerAdapter);
            agentSearchRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a search and swaps the list view for the search overlay. The id taken here lets both
     * callbacks ignore the response once a newer search has started or the query has been cleared.
     * Rows of a 200 response go into the list passed in (here always summaryList) and are shown
     * unfiltered; an empty result hides the overlay and reports that nothing was found. The
     * cityIdExtra parameter hides the field of the same name.
     */
    public void getSearchList(String query, String cityIdExtra, String OFFSET, String LIMIT, List<JSONObject> summaryList) {
        // Pre-increment hands out a fresh id: the first search gets 1, and clearing the query
        // raises the counter to 2, so the response carrying 1 is then dropped.
        final int requestId = ++searchRequestId;
        agent_list_wrapper.setVisibility(View.GONE);
        search_framelayout_wrapper.setVisibility(View.VISIBLE);

        // Removes the rows of the previous search from the view before the new one loads.
        search_list_recycler_view.removeAllViews();
        shimmer_details_name_search.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.propertylistings.example/apis/v1/users/get_agent_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (requestId != searchRequestId) {
                    return;
                }
                shimmer_details_name_search.setVisibility(View.GONE);
                Timber.d("getSearchList: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();

                    if (response_code.equals("200")) {
                        searchDataJsonArray = jsonObject.getJSONArray("data");
                        if(searchDataJsonArray.length() > 0) {

                            for (int i = 0; i < searchDataJsonArray.length(); i++) {
                                JSONObject jsonobject = (JSONObject) searchDataJsonArray.get(i);
                                summaryList.add(jsonobject);
                            }

                            Timber.d("filteredList: " + filteredList);
                            // Shows the whole fetched summary, then narrows it if the query grew
                            // while the fetch was pending.
                            AgentSearchRecyclerAdapter agentSearchRecyclerAdapter = new AgentSearchRecyclerAdapter(mContext, summaryList, R.layout.recycler_item_agent_listing);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                            search_list_recycler_view.setLayoutManager(linearLayoutManager);
                            search_list_recycler_view.setItemAnimator(new DefaultItemAnimator());
                            search_list_recycler_view.setAdapter(agentSearchRecyclerAdapter);
                            agentSearchRecyclerAdapter.notifyDataSetChanged();
                            // Catches keystrokes made while the fetch was pending. Typing "a" and
                            // then "ab" before the response arrives gives "ab", which differs from
                            // "a", so setSearchListener narrows the fresh summary.
                            String currentQuery = searchView.getQuery().toString().trim();
                            if (currentQuery.length() > 1 && !currentQuery.equals(query))
                                setSearchListener(currentQuery);
                        }
                        else{
                            search_framelayout_wrapper.setVisibility(View.GONE);
                            showErrorDialog("No records found");
                        }


                    } else if (response_code.equals("453")) {
                        showLoginDialog(jsonObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else {
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                            Timber.d("response_code: " + response_code);

                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                            Timber.d("response_code: " + response_code);
                        }
                    }

                } catch (JSONException jse) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestId != searchRequestId) {
                    return;
                }
                shimmer_details_name_search.setVisibility(View.GONE);
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The typed character, or the whole spoken phrase, is sent as the char parameter.
                params.put("char", query);
                params.put("city_id", cityIdExtra);
                params.put("offset", OFFSET);
                params.put("limit", LIMIT);

                Timber.d("getSearchList_param: " + params);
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
     * Assigns searchView, which the search response and the mic handler both read. The maximum
     * width lets the expanded search view fill the toolbar, and the hint names the current city.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //inflate the menu items
        getMenuInflater().inflate(R.menu.toolbar_voice_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        String cityName = cityModel.getName();
        searchView.setQueryHint("Search Agents in "+cityName);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing more, because results already follow every text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Timber.d("onQueryTextChange: " + newText);
                //handle text change here
                setSearchListener(newText);
                return true;
            }
        });

        micMenuItem = menu.findItem(R.id.tBar_mic);


        return true;
    }

    /**
     * The mic item closes an open search view and then starts speech input. Every item returns
     * true and super is not called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //bind your menu items with its respective id's
        int id = item.getItemId();
        if (id == R.id.tBar_mic) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            promptSpeechInput();
        }

        return true;
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the device's default language and shows the speech
        // prompt.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext,
                    "Speech not supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful speech result that carries data. The first, most likely,
        // phrase is put into the expanded search view without submitting it.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    Timber.d("speech input result.: " + result);

                    searchView.setIconified(false);
                    searchView.setQuery(result.get(0),false);
                    // Set after setQuery: that call can fire onQueryTextChange while the flag is
                    // still false, and the explicit call below then does the forced fetch.
                    voiceInput = true;

                    setSearchListener(result.get(0));
                }
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the current screen to Firebase Analytics on every resume, not only on first
        // creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        /******************For Firebase Analytics Tracking**************/
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.AgentListingActivity),null);
    }
}
