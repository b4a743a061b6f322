/*
 * Shows a picker for the cities stored in the local city table and hands the chosen city back to
 * the screen that launched it. On create it loads the cities into cityMetaModelList and
 * allCityList, reads the hide flag from the intent, and then builds two lists shown in
 * popular_city_container: the explore-flagged cities and all cities. Opening the toolbar search
 * swaps in one search list backed by cityMetaModelList, and typed or spoken text is matched
 * against names and keys to show either the filtered list or a not-found message. Closing the
 * search rebuilds the explore list. Tapping a city logs a tracking event, returns the city through
 * the launching intent and finishes. Both query listeners call the citySelectAdapter field, which
 * only getCityList assigns, when that search is opened.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.search.CitySelectAdapter;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MyApplication;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.tracking.CityTracking;
import com.garvivik.homeseekerpropsearch.tracking.ScreenTracking;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class CitySelectActivity extends AppCompatActivity implements CitySelectAdapter.CityAdapterListener {

    /**
     * The activity itself, used for resources, the database helper and the adapters.
     */
    private final Context mContext = CitySelectActivity.this;
    public SessionManager sessionManager;
    /**
     * Only citySelectAdapter is assigned as a field, by getCityList. The query listeners filter
     * through it.
     */
    CitySelectAdapter citySelectAdapter, explorerCityAdapter, allCityAdapter;
    /**
     * cityMetaModelList feeds both the explore list and the search list. allCityList comes from
     * its own getAllCities call and may have "all india" removed from it in place.
     */
    List<CityMetaModel> cityMetaModelList = new ArrayList<>(), explorerCityList = new ArrayList<>(), allCityList = new ArrayList<>();
    DBCityMeta dBcityMeta;
    LinearLayoutManager mLayoutManager;
    SearchView searchView;
    MenuItem micMenuItem;
    /**
     * Set to true once a speech result has been put into the search box.
     */
    boolean voiceInput = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.search_list_container)
    LinearLayout search_list_container;
    @BindView(R.id.popular_city_container)
    LinearLayout popular_city_container;
    @BindView(R.id.explorer_city_recycler_view)
    RecyclerView explorer_city_recycler_view;
    @BindView(R.id.all_city_recycler_view)
    RecyclerView all_city_recycler_view;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;

    private String TITLE = "Select your city";
    /**
     * Matched in onActivityResult to recognise the result of the speech recogniser.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * When true, entries whose name equals "all india" in any case are kept out of the explore and
     * all-city lists. The search list, built from cityMetaModelList, is not filtered by it.
     */
    boolean hideAllIndiaOption = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);

        initMain();

        setupToolbar();

        // Must run before the lists are built, because the flag it sets decides whether "all
        // india" is dropped.
        getIntentExtra();

        // The lists are only built when the database returned at least one city. Otherwise both
        // recycler views are left without an adapter.
        if (cityMetaModelList != null && cityMetaModelList.size() > 0) {
            getExplorerCityList();
            getAllCityList();
        }
        mFirebaseScreenTracking();
    }

    private void mFirebaseScreenTracking() {
        new ScreenTracking(mContext.getResources().getString(R.string.CitySelectActivityKey), sessionManager).doTrack();
    }

    private void initMain() {
        // Binding must happen before any bound view field is touched, and setContentView must
        // already have run so the views exist.
        ButterKnife.bind(this);
        // sessionManager is passed to both the screen and city tracking helpers.
        sessionManager = AppSession.getmInstance(mContext);
        dBcityMeta = new DBCityMeta(mContext);
        cityMetaModelList = dBcityMeta.getAllCities();
        allCityList = dBcityMeta.getAllCities();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TITLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getIntentExtra() {
        // Only the presence of the extra matters. Its value is never read.
        if (getIntent().hasExtra("key_hide_all_india_for_pyr")) {
            hideAllIndiaOption = true;
        } else {
            hideAllIndiaOption = false;
        }
    }

    /**
     * Also called when the search view closes, to go back from search mode to the explore and
     * all-city view. For example, a city named "All India" with isExplore "TRUE" is skipped when
     * the flag is set and kept when it is not.
     */
    private void getExplorerCityList() {
        popular_city_container.setVisibility(View.VISIBLE);
        explorer_city_recycler_view.removeAllViews();
        listing_recycler_view.removeAllViews();
        // Clearing first keeps repeated calls, one per search close, from adding the same cities
        // again.
        explorerCityList.clear();
        search_list_container.setVisibility(View.GONE);

        for (int i = 0; i < cityMetaModelList.size(); i++) {
            CityMetaModel cityMetaModel = cityMetaModelList.get(i);
            if (hideAllIndiaOption) {
                if (!cityMetaModel.getName().equalsIgnoreCase("all india")) {
                    if (cityMetaModel.getIsExplore().equalsIgnoreCase("true")) {
                        explorerCityList.add(cityMetaModel);
                    }
                }
            } else {
                if (cityMetaModel.getIsExplore().equalsIgnoreCase("true")) {
                    explorerCityList.add(cityMetaModel);
                }
            }
        }

        // The local adapter and layout manager shadow the fields, so the search list's adapter is
        // left untouched.
        CitySelectAdapter citySelectAdapter = new CitySelectAdapter(mContext, R.layout.recycler_item_city_listing, explorerCityList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        explorer_city_recycler_view.setFocusable(false);
        explorer_city_recycler_view.setHasFixedSize(true);
        explorer_city_recycler_view.setLayoutManager(mLayoutManager);
        explorer_city_recycler_view.setItemAnimator(new DefaultItemAnimator());
        explorer_city_recycler_view.setAdapter(citySelectAdapter);
        // Drops view holders cached from any earlier adapter on this view.
        explorer_city_recycler_view.getRecycledViewPool().clear();
        citySelectAdapter.notifyItemInserted(explorerCityList.size() - 1);
    }

    /**
     * Binds allCityList to its recycler view. When the flag is set, entries named "all india" are
     * first removed from that list itself rather than from a copy.
     */
    private void getAllCityList() {
        popular_city_container.setVisibility(View.VISIBLE);
        all_city_recycler_view.removeAllViews();
        listing_recycler_view.removeAllViews();
        search_list_container.setVisibility(View.GONE);

        for (int i = 0; i < allCityList.size(); i++) {
            CityMetaModel cityMetaModel = allCityList.get(i);
            if (hideAllIndiaOption) {
                if (cityMetaModel.getName().equalsIgnoreCase("all india")) {
                    allCityList.remove(cityMetaModel);
                }
            }
        }

        CitySelectAdapter citySelectAdapter = new CitySelectAdapter(mContext, R.layout.recycler_item_city_listing, allCityList, this);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        all_city_recycler_view.setFocusable(false);
        all_city_recycler_view.setHasFixedSize(true);
        all_city_recycler_view.setLayoutManager(mLayoutManager);
        all_city_recycler_view.setItemAnimator(new DefaultItemAnimator());
        all_city_recycler_view.setAdapter(citySelectAdapter);
        all_city_recycler_view.getRecycledViewPool().clear();
        citySelectAdapter.notifyItemInserted(allCityList.size() - 1);
    }

    /**
     * Switches to search mode: hides the popular container, shows the search container and binds
     * the full cityMetaModelList. It stores the adapter in the field that both query listeners
     * filter through.
     */
    private void getCityList() {
        popular_city_container.setVisibility(View.GONE);
        explorer_city_recycler_view.removeAllViews();
        listing_recycler_view.removeAllViews();
        search_list_container.setVisibility(View.VISIBLE);

        citySelectAdapter = new CitySelectAdapter(mContext, R.layout.recycler_item_city_listing, cityMetaModelList, this);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listing_recycler_view.setFocusable(false);
        listing_recycler_view.setHasFixedSize(true);
        listing_recycler_view.setLayoutManager(mLayoutManager);
        listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
        listing_recycler_view.setAdapter(citySelectAdapter);
        listing_recycler_view.getRecycledViewPool().clear();
        citySelectAdapter.notifyItemInserted(cityMetaModelList.size() - 1);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_voice_menu_dark, menu);
        // Kept final so the submit handler can collapse this menu item.
        final MenuItem searchMenuItem = menu.findItem(R.id.tBar_searchView);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconified(true);
        // Lets the expanded search box take the full width of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("enter city name");
        //search close
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                getExplorerCityList();
                // Returning false keeps SearchView's default close handling, which clears the text
                // and iconifies the view.
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCityList();
            }
        });
        //search text listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchStr) {
                // The query is lower-cased and compared with lower-cased names. Keys are compared
                // exactly as stored.
                searchStr = searchStr.toLowerCase();
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                // Submitting closes the search UI while the filtered results stay visible.
                searchMenuItem.collapseActionView();

                // This list only decides which panel to show. The rows themselves come from the
                // adapter's own filter. For example, "pun" matches a city named "Pune", because
                // "pune" contains it, so the filtered list is shown. "xyz" with no match shows the
                // not-found panel instead.
                List<CityMetaModel> filterlist = new ArrayList<CityMetaModel>();
                for (CityMetaModel profile : cityMetaModelList) {
                    if (!profile.getName().toLowerCase().contains(searchStr)) {
                        if (!profile.getKey().contains(searchStr))
                            continue;
                    }
                    filterlist.add(profile);
                }

                if (!filterlist.isEmpty()) {
                    citySelectAdapter.getFilter().filter(searchStr);
                    search_list_container.setVisibility(View.VISIBLE);
                    no_property_wrapper.setVisibility(View.GONE);
                } else {
                    search_list_container.setVisibility(View.GONE);
                    no_property_wrapper.setVisibility(View.VISIBLE);
                    String notfoundText = "Oops! No matches are found.\n" +
                            "Maybe we are currently not available in '<big><b>" +
                            searchStr + "</b></big>' but will soon be operational.";
                    // Html.fromHtml renders the query inside big bold tags within the message.
                    no_listing_label.setText(Html.fromHtml(notfoundText));
                }
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String searchStr) {
                // Runs on every keystroke, and also when onActivityResult sets a spoken query. It
                // applies the same matching as submit but leaves the search view open.
                searchStr = searchStr.toLowerCase();

                List<CityMetaModel> filterlist = new ArrayList<CityMetaModel>();
                for (CityMetaModel profile : cityMetaModelList) {
                    if (!profile.getName().toLowerCase().contains(searchStr)) {
                        if (!profile.getKey().contains(searchStr))
                            continue;
                    }
                    filterlist.add(profile);
                }

                Timber.d("CityFilterLister: %s", filterlist);

                if (!filterlist.isEmpty()) {
                    citySelectAdapter.getFilter().filter(searchStr);
                    search_list_container.setVisibility(View.VISIBLE);
                    no_property_wrapper.setVisibility(View.GONE);
                } else {
                    search_list_container.setVisibility(View.GONE);
                    no_property_wrapper.setVisibility(View.VISIBLE);
                    String notfoundText = "Oops! No matches are found.\n" +
                            "Maybe we are currently not available in '<big><b>" +
                            searchStr + "</b></big>' but will soon be operational.";
                    no_listing_label.setText(Html.fromHtml(notfoundText));
                }
                return true;
            }
        });
        // The mic item's clicks arrive through onOptionsItemSelected.
        micMenuItem = menu.findItem(R.id.tBar_mic);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the mic item is acted on. Every item, handled or not, reports true as consumed.
        switch (id) {
            case R.id.tBar_mic:
                promptSpeechInput();
                break;

        }

        return true;
    }

    private void promptSpeechInput() {
        // Requests free-form recognition in the device's default locale, given as a language tag.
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
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Cancelled or empty results are ignored. Otherwise the first entry in
                // EXTRA_RESULTS is used.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The search view is expanded before the text is set. Because setQuery is
                    // called with submit false, it fires onQueryTextChange, which filters the list
                    // without a submit.
                    searchView.setIconified(false);
                    searchView.setQuery(result.get(0), false);
                    voiceInput = true;
                }
                break;
            }

        }
    }

    @Override
    public void onCitySelected(CityMetaModel cityMetaModel) {
        Map<String, String> mTrackingParams = new HashMap<>();

        mTrackingParams.put("id", cityMetaModel.getCityID());
        mTrackingParams.put("name", cityMetaModel.getName());
        mTrackingParams.put("key", cityMetaModel.getKey());
        mTrackingParams.put("isExplore", cityMetaModel.getIsExplore());
        mTrackingParams.put("isPopular", cityMetaModel.getIsPopular());
        mFirebaseCityTracking(cityMetaModel.getName());
        Timber.d("cityName clicked: " + cityMetaModel.getName());
        // Reuses the intent that started this activity, so its extras go back with the result. The
        // caller reads the city from "key_city_details" when the result code is
        // AppConstants.RESULT_CODE_CITY_SELECTION.
        Intent intent = getIntent();
        intent.putExtra("key_city_details", cityMetaModel);
        setResult(AppConstants.RESULT_CODE_CITY_SELECTION, intent);
        finish();
    }

    private void mFirebaseCityTracking(String cityName) {
        new CityTracking(cityName, sessionManager).doTrack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only on first creation.
        setFirebaseAnalyticsTracker();
    }

    private void setFirebaseAnalyticsTracker() {
        MyApplication.getmFirebaseAnalytics().setCurrentScreen(this, getString(R.string.CitySelectActivity), null);
    }
}
