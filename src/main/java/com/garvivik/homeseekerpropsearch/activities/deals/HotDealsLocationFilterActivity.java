/*
 * Lets the user pick a location within a given city and returns that choice to the calling screen.
 * On start it reads the city id from the intent and loads a short featured list. After that, every
 * change of the toolbar search text, typed or spoken, sends a suggestion request, and an empty
 * query falls back to the featured list. Both requests share one sequence counter, so only the
 * reply to the newest request updates the screen, and both fill the same list and RecyclerView
 * through showFilterSearchList. Tapping a row puts the chosen region on the starting intent, sets
 * it as the result and closes the activity.
 */
package com.garvivik.homeseekerpropsearch.activities.deals;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.garvivik.homeseekerpropsearch.adapter.listing.FilterSearchRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.FilterSearchListClickInterface;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class HotDealsLocationFilterActivity extends CommonActionsActivity implements ResponseHandlerInterface, FilterSearchListClickInterface {

    private Context mContext = this;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    private String TITLE = "Search Location";
    String cityIdExtra;
    @BindView(R.id.location_recycler_view)
    RecyclerView location_recycler_view;
    @BindView(R.id.location_list_layout)
    LinearLayout location_list_layout;
    SearchView searchView;
    MenuItem micMenuItem;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place on every successful
     * reply, so whichever adapter is current reads from this one list.
     */
    List<JSONObject> locationSuggestList = new ArrayList<>();
    @BindView(R.id.shimmer_featured_listing)
    ShimmerFrameLayout shimmer_featured_listing;
    @BindView(R.id.search_list_container)
    LinearLayout search_list_container;
    @BindView(R.id.res_404_container)
    LinearLayout res_404_container;
    @BindView(R.id.res_404_keyword)
    TextView res_404_keyword;
    /**
     * Request code matched in onActivityResult to pick out the speech recogniser's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Sent as the limit form field, as the text 5, with both the featured and the suggestion
     * requests.
     */
    final String RESULT_LIMIT = "5";
    /**
     * Both requests post type as location; only the suggestion request also posts purpose.
     */
    final String type = "location";
    final String purpose = "Sell";
    boolean voiceInput = false;
    /**
     * Counts the requests this screen has started. Each request keeps the value it raised the
     * counter to, and a reply whose number is no longer the latest is dropped. Example: typing a
     * then ab starts requests 1 and 2; if the reply to 1 arrives after 2 began, 1 != 2 and it is
     * ignored.
     */
    private int latestSearchRequest = 0;
    Class classNameExtra = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_deals_location_filter);
        // Views must be bound before initConfig, because that call can start a request whose setup
        // shows and hides the shimmer and result containers straight away.
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        //Action bar configuration
        setupToolbar(toolbar, TITLE);
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking(){
        new ScreenTracking(mContext.getResources().getString(R.string.HotDealsLocationFilterActivityKey),sessionManager).doTrack();
    }

    private void initConfig(){
        //Check for city id extra
        cityIdExtra = checkExtra();
        // Without a usable city id no request can be built, so the screen closes. Otherwise the
        // featured locations load first, before any search text exists.
        if(basicValidations.sanatizeString(cityIdExtra)){
            //call featured locations api
            getFeaturedSearchList(cityIdExtra,type);
        }else{
            finish();
        }
        if (getIntent().hasExtra("from_activity")) {
            classNameExtra = (Class)getIntent().getExtras().getSerializable("from_activity");
        }
    }

    /**
     * Returns the city_id string extra, or null when the intent does not carry one.
     */
    private String checkExtra(){
        String cityID = null;
        final Bundle extras   =   getIntent().getExtras();
        if(getIntent().hasExtra("city_id")) {
            cityID  =   extras.getString("city_id");
        }
        return cityID;
    }

    /**
     * Posts city_id, type and limit and, on a 200 reply, shows data.featured_locations. Before
     * sending it hides the not-found panel and the list and shows the shimmer, so the screen reads
     * as loading until the reply arrives.
     */
    private void getFeaturedSearchList(final String cityId, final String type) {
        res_404_container.setVisibility(View.GONE);
        shimmer_featured_listing.setVisibility(View.VISIBLE);
        search_list_container.setVisibility(View.GONE);
        final int requestSeq = ++latestSearchRequest;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings.example/apis/v1/search/get_filter_featured_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A newer featured or suggestion request has started since this one, so this reply
                // would overwrite fresher results. Leave the screen as that newer request set it.
                if (requestSeq != latestSearchRequest) {
                    return;
                }
                shimmer_featured_listing.setVisibility(View.GONE);
                Timber.d("getFeaturedSearchList: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as trimmed text, so a numeric 200 and a string "200"
                    // both match. A missing response_code throws JSONException and ends in the
                    // invalid-response dialog below.
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        search_list_container.setVisibility(View.VISIBLE);
                        JSONObject dataJSON = jsonObject.getJSONObject("data");
                        showFilterSearchList(dataJSON.getJSONArray("featured_locations"),"location",locationSuggestList, location_recycler_view, location_list_layout);
                    } else if (response_code.equals("453")) {
                        showLoginDialog(jsonObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else if (jsonObject.has("response_desc")) {
                        showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("response_code: " + response_code);
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and HTTP error failures reach here instead of onResponse and go
                // to showVolleyErrorResponse.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", cityId);
                params.put("type", type);
                params.put("limit", RESULT_LIMIT);
                Timber.d("getFeaturedSearchList_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeader();
            }
        };
        // Caching is off, so each call reaches the server rather than reusing an earlier stored
        // reply.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Called on every query change and after speech input. Surrounding spaces are trimmed first,
     * so a query of only spaces counts as empty and reloads the featured list instead of searching
     * for blanks. Any other text runs a suggestion search with the trimmed keyword.
     */
    private void setSearchListener(String textValue){
        textValue = textValue.trim();
        if(textValue.length() == 0){
            getFeaturedSearchList(cityIdExtra,type);
        }else if(textValue.length() >= 1){
            getSuggestedSearchList(cityIdExtra,purpose, textValue,type);
        }
    }

    /**
     * Uses the same loading-state and sequence handling as getFeaturedSearchList. It also posts
     * purpose and keyword, reads data.suggest_locations, and shows a not-found panel when that
     * array is empty.
     */
    public void getSuggestedSearchList(final String cityID, final String purpose, final String keyword, final String type) {
        res_404_container.setVisibility(View.GONE);
        shimmer_featured_listing.setVisibility(View.VISIBLE);
        search_list_container.setVisibility(View.GONE);
        final int requestSeq = ++latestSearchRequest;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.listings.example/apis/v1/search/get_filter_suggest_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (requestSeq != latestSearchRequest) {
                    return;
                }
                shimmer_featured_listing.setVisibility(View.GONE);
                Timber.d("getSuggestedSearchList: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    if (response_code.equals("200")) {
                        JSONObject dataJSON = jsonObject.getJSONObject("data");
                        JSONArray suggest_locations  = dataJSON.getJSONArray("suggest_locations");
                        // An empty array leaves the list container hidden, as it was set before
                        // sending, and shows the not-found panel instead.
                        if(suggest_locations != null && suggest_locations.length() > 0){
                            res_404_container.setVisibility(View.GONE);
                            search_list_container.setVisibility(View.VISIBLE);
                            showFilterSearchList(dataJSON.getJSONArray("suggest_locations"),"location",locationSuggestList, location_recycler_view, location_list_layout);
                        }else{
                            res_404_container.setVisibility(View.VISIBLE);
                            // The keyword is HTML-escaped before going into the markup, so typed
                            // text such as a<b shows as written instead of being parsed as a tag.
                            // Only the surrounding font tag colours it.
                            String textValue = "We couldn't find <font color=\"#FFA000\">\""+TextUtils.htmlEncode(keyword)+"\"</font>";
                            res_404_keyword.setText(Html.fromHtml(textValue));
                        }
                    } else if (response_code.equals("453")) {
                        showLoginDialog(jsonObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else if (jsonObject.has("response_desc")) {
                        showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        Timber.d("response_code: " + response_code);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("response_code: " + response_code);
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
                    Timber.d("Bad json response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", cityID);
                params.put("purpose", purpose);
                params.put("keyword", keyword);
                params.put("type", type);
                params.put("limit", RESULT_LIMIT);
                Timber.d("getSuggested_search_list_param: " + params);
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
     * Replaces the contents of the given list and RecyclerView with the entries of dataArray. Each
     * call builds a new adapter and layout manager over jsonObjectArrayList, and every element of
     * dataArray must be a JSON object. An empty array clears the list and hides linearLayout.
     */
    private void showFilterSearchList(JSONArray dataArray, String filter_type, List<JSONObject> jsonObjectArrayList, RecyclerView recyclerView, LinearLayout linearLayout) {
        try {
            if (dataArray.length() > 0) {
                // The old rows are removed before filling, so a reply never appends to the
                // previous results.
                jsonObjectArrayList.clear();
                recyclerView.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) dataArray.get(i);
                    jsonObjectArrayList.add(jsonObject);
                }

                // This activity is passed as the click listener, so taps come back through
                // onFilterSearchItemClick.
                FilterSearchRecyclerAdapter filterSearchRecyclerAdapter = new FilterSearchRecyclerAdapter(mContext, jsonObjectArrayList, HotDealsLocationFilterActivity.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(filterSearchRecyclerAdapter);
                filterSearchRecyclerAdapter.notifyItemInserted(jsonObjectArrayList.size() - 1);
            } else {
                jsonObjectArrayList.clear();
                recyclerView.removeAllViews();
                linearLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFilterSearchItemClick(String reg_id, String name, String type) {
        if(basicValidations.sanatizeString(reg_id)){
            Intent returnIntent =   getIntent();
            returnIntent.putExtra("regionID",    reg_id);
            returnIntent.putExtra("regionName", name);
            returnIntent.putExtra("type", type);
            setResult(AppConstants.RESULT_CODE_FILTER_ADD_MORE, returnIntent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_voice_menu_dark, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchMenuItem.getActionView();
        // The search field opens expanded and may stretch to the toolbar's full width, so the user
        // can type at once.
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        String searchQueryHint = "Enter locality,project or builder name in "+cityModel.getName();
        searchView.setQueryHint(searchQueryHint);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does not search again, since onQueryTextChange already has; it only
                // collapses the search field.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchMenuItem.collapseActionView();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                Timber.d("onQueryTextChange: "+newText);
                setSearchListener(newText);
                return true;
            }
        });


        micMenuItem =   menu.findItem(R.id.tBar_mic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tBar_mic) {
            promptSpeechInput();
        }
        return true;
    }


    /** * Showing google speech input dialog * **/
    private void promptSpeechInput() {
        // Asks any installed recogniser for free-form speech in the device's default language. Its
        // reply comes back to onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // startActivityForResult throws ActivityNotFoundException when no app handles speech
            // recognition, and that becomes a short toast.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext, "Speech not supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * * Receiving speech input
     * */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Timber.d("speech input result.: " + result);
                    // The first result is the recogniser's best match. setQuery changes the text,
                    // which also fires onQueryTextChange, so the same keyword is requested twice
                    // and the reply to the earlier request is dropped by the sequence check.
                    searchView.setIconified(false);
                    searchView.setQuery(result.get(0), false);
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
        // Runs on every resume, so the analytics screen name is set again whenever the user
        // returns here, not only on first creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker(){
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.FilterSearchList), null /* class override */);
    }

}
