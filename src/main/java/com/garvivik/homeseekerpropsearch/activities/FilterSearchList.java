/*
 * Lets the user pick a locality, project or builder in the city given by the intent's city_id
 * extra, and hands the choice back to the caller as an activity result. On start it requests a
 * featured list. Each change to the toolbar search text, whether typed or from speech recognition,
 * requests a suggestion list instead, or the featured list again when the trimmed text is empty.
 * Both requests are tracked in listRequest, so a newer one cancels the older, and both responses
 * pass through showFilterSearchList, which fills one recycler view per category. The builder
 * section is hidden when the caller passed PropertyRequirementFragment as from_activity.
 */
package com.garvivik.homeseekerpropsearch.activities;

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
import com.garvivik.homeseekerpropsearch.activities.postyourrequirements.PropertyRequirementFragment;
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

/**
 * Each FilterSearchRecyclerAdapter built here gets this activity as its click listener, so taps on
 * any of the three lists come back to onFilterSearchItemClick.
 */
public class FilterSearchList extends CommonActionsActivity implements ResponseHandlerInterface, FilterSearchListClickInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.location_recycler_view)
    RecyclerView location_recycler_view;
    @BindView(R.id.project_recycler_view)
    RecyclerView project_recycler_view;
    @BindView(R.id.builder_recycler_view)
    RecyclerView builder_recycler_view;
    @BindView(R.id.location_list_layout)
    LinearLayout location_list_layout;
    @BindView(R.id.project_list_layout)
    LinearLayout project_list_layout;
    @BindView(R.id.builder_list_layout)
    LinearLayout builder_list_layout;
    @BindView(R.id.shimmer_featured_listing)
    ShimmerFrameLayout shimmer_featured_listing;
    @BindView(R.id.search_list_container)
    LinearLayout search_list_container;
    @BindView(R.id.res_404_container)
    LinearLayout res_404_container;
    @BindView(R.id.res_404_keyword)
    TextView res_404_keyword;
    /**
     * The activity itself, used as the context for requests, adapters, layout managers and toasts.
     */
    private Context mContext = this;
    private String TITLE = "Featured locality,project or builder";
    /**
     * Backing lists for the three sections; showFilterSearchList clears and refills them in place
     * on every response instead of replacing them.
     */
    List<JSONObject> locationSuggestList = new ArrayList<>();
    List<JSONObject> projectSuggestList = new ArrayList<>();
    List<JSONObject> builderSuggestList = new ArrayList<>();
    /**
     * City id read from the intent. It is sent with every request, and when it is absent or fails
     * sanatizeString the activity finishes without requesting anything.
     */
    String cityIdExtra;
    /**
     * Lets onActivityResult tell the speech recognizer's result apart from other results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Sent as the limit parameter of both requests; it is a string because the form parameters map
     * holds only strings.
     */
    final String RESULT_LIMIT = "5";
    /**
     * Sent as the type parameter of every request; nothing in this class reassigns it, so it is
     * always "all" here.
     */
    String type = "all";
    SearchView searchView;
    MenuItem micMenuItem;
    boolean voiceInput = false;
    /**
     * Caller class from the from_activity extra, or null. It is compared with
     * PropertyRequirementFragment to decide whether builders are shown and where the search hint's
     * city name comes from.
     */
    Class classNameExtra = null;
    /** The featured or suggestion request last sent; a newer one cancels it. */
    private StringRequest listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_search_list);
        // Binding must come before initConfig, because the request it starts and its callbacks
        // write to the bound views.
        ButterKnife.bind(this);
        initMain(mContext);
        initConfig();
        setupToolbar(toolbar, TITLE);
        mFirebaseScreenTracking();
    }

    /**
     * Records a screen view under the FilterSearchListKey string, using the session manager.
     */
    private void mFirebaseScreenTracking() {
        ScreenTracking screenTracking = new ScreenTracking(mContext.getResources().getString(R.string.FilterSearchListKey), sessionManager);
        screenTracking.doTrack();
    }

    /**
     * Reads the city id and either starts the featured request or finishes. from_activity is read
     * after the request is queued. That order still works because the response, which reads
     * classNameExtra, is delivered later on the main thread, after onCreate has returned.
     */
    private void initConfig() {
        cityIdExtra = checkExtra();
        if (basicValidations.sanatizeString(cityIdExtra)) {
            getFeaturedSearchList(cityIdExtra, type);
        } else {
            finish();
        }
        if (getIntent().hasExtra("from_activity")) {
            // The extra holds a Class object stored as a Serializable, which is why it is cast
            // back to Class.
            classNameExtra = (Class) getIntent().getExtras().getSerializable("from_activity");
        }

    }

    /**
     * Returns the city_id string extra, or null when the intent has no such key.
     */
    private String checkExtra() {
        String cityId = null;
        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("city_id")) {
            cityId = extras.getString("city_id");
        }
        return cityId;
    }


    /**
     * Shows the shimmer placeholder, hides the results and the not-found panel, then posts
     * city_id, type and limit. A 200 response fills the location and project sections, and the
     * builder section unless the caller is PropertyRequirementFragment. A 453 response shows the
     * login dialog, other codes show an error dialog, and unparseable JSON shows an
     * invalid-response message. Network failures go to showVolleyErrorResponse.
     */
    private void getFeaturedSearchList(final String cityId, final String type) {
        res_404_container.setVisibility(View.GONE);
        shimmer_featured_listing.setVisibility(View.VISIBLE);
        search_list_container.setVisibility(View.GONE);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.listings.example/apis/v1/search/get_filter_featured_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The placeholder is hidden before parsing, so it disappears in every branch,
                // error branches included.
                shimmer_featured_listing.setVisibility(View.GONE);
                Timber.d("getFeaturedSearchList: " + response);
                try {
                    JSONObject jsonObject_main = new JSONObject(response);
                    // The code is compared as trimmed text, so a numeric 200 and a string "200" in
                    // the JSON both match.
                    String status = jsonObject_main.get("response_code").toString().trim();
                    if (status.equals("200")) {
                        search_list_container.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = jsonObject_main.getJSONObject("data");

                        JSONArray locationJsonArray = jsonObject.getJSONArray("featured_locations");
                        showFilterSearchList(locationJsonArray, "location", locationSuggestList, location_recycler_view, location_list_layout);

                        JSONArray projectJsonArray = jsonObject.getJSONArray("featured_projects");
                        showFilterSearchList(projectJsonArray, "project", projectSuggestList, project_recycler_view, project_list_layout);
                        // Calling equals on the class constant also covers a null classNameExtra,
                        // which counts as "not from PropertyRequirementFragment" and shows
                        // builders.
                        if (!PropertyRequirementFragment.class.equals(classNameExtra)) {
                            // The section is made visible first; showFilterSearchList hides it
                            // again if featured_builders is empty.
                            builder_list_layout.setVisibility(View.VISIBLE);
                            JSONArray builderJsonArray = jsonObject.getJSONArray("featured_builders");
                            showFilterSearchList(builderJsonArray, "builder", builderSuggestList, builder_recycler_view, builder_list_layout);
                        } else {
                            builder_list_layout.setVisibility(View.GONE);
                        }
                    } else if (status.equals("453")) {
                        // A 453 code is handled apart from other errors: its response_desc goes to
                        // the login dialog rather than the error dialog.
                        String server_desc = jsonObject_main.get("response_desc").toString().trim();
                        showLoginDialog(server_desc);
                        Timber.d("response_code: " + status);
                    } else if (jsonObject_main.has("response_desc")) {
                        String server_desc = jsonObject_main.get("response_desc").toString().trim();
                        showErrorDialog(server_desc);
                        Timber.d("response_code: " + status);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("response_code: " + status);
                    }
                } catch (JSONException e) {
                    // A missing data object or array key also lands here, because getJSONObject
                    // and getJSONArray throw JSONException when the key is absent.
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
                // Volley calls this when it builds the POST body, so the values are the arguments
                // captured when this method was called.
                Map<String, String> params = new HashMap<>();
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
        // Only one list request is kept in flight. Cancelling the previous one stops its listener
        // from running, so an older, slower response cannot overwrite the lists after a newer
        // query.
        if (listRequest != null) {
            listRequest.cancel();
        }
        listRequest = stringRequest;
        // Caching is off so every reload or keyword reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Routes a query after trimming it. Empty text such as "   " reloads the featured list, while
     * " ab" asks for suggestions for "ab" using the session's purpose.
     */
    private void setSearchListener(String query) {
        String searchKeyword = query.trim();
        if (searchKeyword.length() == 0) {
            getFeaturedSearchList(cityIdExtra, type);
        } else if (searchKeyword.length() >= 1) {
            getSuggestedSearchList(cityIdExtra, sessionManager.getPurposeSession(), searchKeyword, type);
        }
    }

    /**
     * Fetches suggestions matching the keyword, using the session's purpose. It is called on every
     * query change and cancels the request sent before it.
     */
    public void getSuggestedSearchList(final String cityID, final String purpose, final String keyword, final String type) {
        res_404_container.setVisibility(View.GONE);
        shimmer_featured_listing.setVisibility(View.VISIBLE);
        search_list_container.setVisibility(View.GONE);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.listings.example/apis/v1/search/get_filter_suggest_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As in the featured request, the placeholder is hidden before parsing so that no
                // branch leaves it showing.
                shimmer_featured_listing.setVisibility(View.GONE);
                Timber.d("getSuggestedSearchList: " + response);
                try {
                    JSONObject jsonObject_main = new JSONObject(response);
                    String status = jsonObject_main.get("response_code").toString().trim();
                    if (status.equals("200")) {
                        JSONObject jsonObject = jsonObject_main.getJSONObject("data");
                        JSONArray locationJsonArray = jsonObject.getJSONArray("suggest_locations");
                        JSONArray projectJsonArray = jsonObject.getJSONArray("suggest_projects");
                        JSONArray builderJsonArray = jsonObject.getJSONArray("suggest_builders");
                        // Results are shown when at least one of the three arrays has entries. For
                        // example, 0 locations, 2 projects and 0 builders still shows the lists,
                        // and showFilterSearchList hides the two empty sections.
                        if ((locationJsonArray != null && locationJsonArray.length() > 0) || (projectJsonArray != null && projectJsonArray.length() > 0) || (builderJsonArray != null && builderJsonArray.length() > 0)) {
                            res_404_container.setVisibility(View.GONE);
                            search_list_container.setVisibility(View.VISIBLE);
                            showFilterSearchList(jsonObject.getJSONArray("suggest_locations"), "location", locationSuggestList, location_recycler_view, location_list_layout);
                            showFilterSearchList(jsonObject.getJSONArray("suggest_projects"), "project", projectSuggestList, project_recycler_view, project_list_layout);
                            if (!PropertyRequirementFragment.class.equals(classNameExtra)) {
                                builder_list_layout.setVisibility(View.VISIBLE);
                                showFilterSearchList(jsonObject.getJSONArray("suggest_builders"), "builder", builderSuggestList, builder_recycler_view, builder_list_layout);
                            } else {
                                builder_list_layout.setVisibility(View.GONE);
                            }
                        } else {
                            // All three arrays are empty: the not-found panel is shown, and
                            // search_list_container stays hidden from the start of the request.
                            res_404_container.setVisibility(View.VISIBLE);
                            // The keyword is HTML-escaped before it is wrapped in the font tag, so
                            // typed text such as <b> is shown literally instead of being parsed by
                            // Html.fromHtml.
                            String title = "We couldn't find <font color=\"#FFA000\">" + "\"" + TextUtils.htmlEncode(keyword) + "\"" + "</font>";
                            res_404_keyword.setText(Html.fromHtml(title));
                        }
                    } else if (status.equals("453")) {
                        String server_desc = jsonObject_main.get("response_desc").toString().trim();
                        showLoginDialog(server_desc);
                        Timber.d("response_code: " + status);
                    } else if (jsonObject_main.has("response_desc")) {
                        String server_desc = jsonObject_main.get("response_desc").toString().trim();
                        showErrorDialog(server_desc);
                        Timber.d("response_code: " + status);
                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                        Timber.d("response_code: " + status);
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
                // Unlike the featured request, this one also sends the purpose and the trimmed
                // keyword.
                Map<String, String> params = new HashMap<>();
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
        if (listRequest != null) {
            listRequest.cancel();
        }
        listRequest = stringRequest;
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Renders one category. A non-empty array replaces the list's contents with the array's
     * objects, shows the section, and attaches a new vertical adapter over that list. An empty
     * array clears the list, removes the old rows and hides the section.
     */
    private void showFilterSearchList(JSONArray jsonarray, String type, List<JSONObject> listname, RecyclerView recyclerview, LinearLayout linearLayout) {
        try {
            if (jsonarray.length() > 0) {
                listname.clear();
                recyclerview.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonarray.length(); i++) {
                    listname.add((JSONObject) jsonarray.get(i));
                }
                FilterSearchRecyclerAdapter adapter = new FilterSearchRecyclerAdapter(mContext, listname, this);
                recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recyclerview.setItemAnimator(new DefaultItemAnimator());
                recyclerview.setAdapter(adapter);
                adapter.notifyItemInserted(listname.size() - 1);
            } else {
                listname.clear();
                recyclerview.removeAllViews();
                linearLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by the adapters with the tapped item. When regionId passes sanatizeString, the
     * launching intent is reused as the result, so it carries regionID, regionName and type
     * alongside its original extras such as city_id. The activity then closes with
     * RESULT_CODE_FILTER_ADD_MORE. Otherwise the tap is ignored and the screen stays open.
     */
    @Override
    public void onFilterSearchItemClick(String regionId, String regionName, String regionType) {

        if (basicValidations.sanatizeString(regionId)) {
            Intent returnIntent = getIntent();
            returnIntent.putExtra("regionID", regionId);
            returnIntent.putExtra("regionName", regionName);
            returnIntent.putExtra("type", regionType);
            setResult(AppConstants.RESULT_CODE_FILTER_ADD_MORE, returnIntent);
            finish();
        }
    }


    /**
     * Opens the search field at once with a city-specific hint and wires every text change to
     * setSearchListener, so each keystroke sends a request. The hint normally uses cityModel's
     * name. When the caller is PropertyRequirementFragment, it uses the name dBcities gives for
     * cityIdExtra.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_voice_menu_dark, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconified(false);
        // Lets the field take the full toolbar width instead of the default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        String query = cityModel.getName();
        if (!PropertyRequirementFragment.class.equals(classNameExtra)) {
            searchView.setQueryHint("Enter locality,project or builder name in " + query);
        } else {
            query = dBcities.getCity(cityIdExtra).getName();
            searchView.setQueryHint("Enter locality,project or builder name in " + query);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting sends no request of its own, since the text was already searched as
                // it changed; it only collapses the field. Returning true marks the submit as
                // handled.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchMenuItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Timber.d("onQueryTextChange: " + s);
                setSearchListener(s);
                return true;
            }
        });
        micMenuItem = menu.findItem(R.id.tBar_mic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the mic item has an action; the method returns true for every item.
        switch (item.getItemId()) {
            case R.id.tBar_mic:
                promptSpeechInput();
                break;
        }
        return true;
    }


    /**
     * Launches the system speech recognizer in free-form mode, in the device locale's language
     * tag. If no app handles the intent, a short toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext, "Speech not supported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on this request code, a successful result and non-null data. The first entry
        // of EXTRA_RESULTS is used as the query.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Timber.d("speech input result.: " + result);
            searchView.setIconified(false);
            // Opens the field and shows the recognized text without submitting it.
            searchView.setQuery(result.get(0), false);
            voiceInput = true;
            setSearchListener(result.get(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set application screen for firebase
        setFirebaseAnalyticsTracker();

    }

    /**
     * Reports this activity to Firebase Analytics under the FilterSearchList string each time it
     * resumes.
     */
    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.FilterSearchList), null);
    }

}
