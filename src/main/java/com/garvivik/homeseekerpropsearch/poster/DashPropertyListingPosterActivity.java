/*
 * Shows the poster's own property listings, one fragment per listing state, picked from a five-tab
 * action panel whose badges come from tab counts kept in the session. A second bottom panel offers
 * three actions: it opens a filter screen for a result, opens a sort sheet, and opens a sub-user
 * picker when sub-users exist. Each of these sets one of the shared fields listingType, sortOrder,
 * subUserID or filterMap, then calls replaceFragment, which builds a new fragment with all four
 * values as arguments. Filters can also come from the launching intent; they are dropped on the
 * first tab change. On create the activity also fetches filter option data into the session.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
import com.garvivik.homeseekerpropsearch.poster.fragment.ActivePropertyListingDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.DraftPropertyListingDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.ExpiredPropertyListingDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.InActivePropertyListingDashFragment;
import com.garvivik.homeseekerpropsearch.poster.fragment.RequestedPropertyListingDashFragment;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements SubUserActionInterface so the sub-user adapter can hand a chosen sub-user back
 * through onSubUserTabClick.
 */
public class DashPropertyListingPosterActivity extends BasePosterActivity implements SubUserActionInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_panel)
    AHBottomNavigation action_panel;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    private static final String TAG = DashPropertyListingPosterActivity.class.getSimpleName();
    private final Context mContext = this;
    private String TITLE="My Properties";
    FragmentManager fragmentManager;
    /**
     * The counts stay strings because they go straight into badge text. fragmentTag names the
     * shown fragment and is what replaceFragment uses to pick the fragment class.
     */
    String activePropCount,expiredPropCount="",inactivePropCount,requestedPropCount,draftPropCount,fragmentTag="";
    AHBottomNavigationItem activeAction,inactiveAction,draftAction,requestedAction,expireAction,filterAction,sortAction,subUserAction;

    Fragment fragment = null;
    /**
     * sortOrder starts as date_desc, the same value the "newest listing" sort option sets. An
     * empty subUserID is the value the reset action restores.
     */
    String listingType="Active",sortOrder="date_desc",subUserID ="";
    TextView reset_sub_user;
    BottomSheetDialog sortBottomSheetDialog,subUserBottomSheetDialog;
    FlexRadioGroup sort_radio_group;
    View sortBottomSheetView,subUserBottomSheetView;RecyclerView sub_user_recycler_view;
    DashboardSubUserAdapter dashboardSubUserAdapter;
    /**
     * Declared as HashMap rather than Map so it can go into fragment arguments through
     * putSerializable. It is filled from the launching intent, replaced whole by a filter result,
     * and emptied by pull-to-refresh.
     */
    HashMap<String,String> filterMap =new HashMap<>();

    /**
     * Request code that lets onActivityResult tell the filter screen's result apart.
     */
    private int GET_FILTER_REQUEST = 6884;
    /**
     * Non-null only while filters taken from the launching intent are in effect; a tab change or a
     * filter result sets it back to null.
     */
    JSONObject matchingPropJObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_property_listing);
        // Binding must come first, since every later setup step touches the bound views.
        ButterKnife.bind(this);
        changeStatusBarBg(true);
        initMain(mContext);
        setupToolbar(toolbar,TITLE);
        refreshActivity(swipeToRefresh);
        // Read before the first fragment is built so intent filters reach it through filterMap.
        getIntentExtra();
        setupActionPanel();
        // Badges are set by tab index, so the five tabs must already be added by setupActionPanel.
        setActionPanelNotification();
        setupFilterPanel();
        initSortBottomSheet();
        initSubUserBottomSheet();
        getPropertyFilterData();
        listingType = "Active";
        fragmentTag = "Active";
        // The first fragment is built only after filters, sort and sub-user state are in place,
        // and it always starts on the Active listing.
        setDefaultFragment(fragmentTag);
    }

    /**
     * Copies fields of the JSON passed under fromUniqueSeekerProfileMatchingProperty into
     * filterMap under filter keys; absent fields are skipped. For example
     * {"bhk":2,"min_price":"5000"} gives bedroom_filter=2 and budget_min_price_filter=5000. If the
     * string doesn't parse, the error is logged and matchingPropJObject stays null, so no filters
     * apply.
     */
    private void getIntentExtra() {
        Bundle bundle = getIntent().getExtras();
        if(getIntent().hasExtra("fromUniqueSeekerProfileMatchingProperty")) {
            try {
                matchingPropJObject = new JSONObject((String) bundle.get("fromUniqueSeekerProfileMatchingProperty"));
                Timber.d("matching filterMap "+matchingPropJObject);
                if(matchingPropJObject.has("purpose"))
                    filterMap.put("purpose_filter",matchingPropJObject.get("purpose").toString().trim());
                if(matchingPropJObject.has("localities_id"))
                    filterMap.put("city_filter",matchingPropJObject.get("localities_id").toString().trim());
                if(matchingPropJObject.has("prop_type_id"))
                    filterMap.put("property_type_filter",matchingPropJObject.get("prop_type_id").toString().trim());
                if(matchingPropJObject.has("bhk"))
                    filterMap.put("bedroom_filter",matchingPropJObject.get("bhk").toString().trim());
                if(matchingPropJObject.has("min_price"))
                    filterMap.put("budget_min_price_filter",matchingPropJObject.get("min_price").toString().trim());
                if(matchingPropJObject.has("max_price"))
                    filterMap.put("budget_max_price_filter",matchingPropJObject.get("max_price").toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stored count JSON and puts one badge per tab, at indices 0 to 4 in the order the
     * tabs were added. All five keys are read before any badge is set, so a missing key throws
     * before the first setNotification and leaves every badge unchanged.
     */
    private void setActionPanelNotification() {
        try {
            String session_count = sessionManager.getSessionDashTabCount();
            Timber.d("session_count"+session_count);
            JSONObject response = new JSONObject(session_count);
            activePropCount = response.get("count_active").toString().trim();
            inactivePropCount = response.get("count_inactive").toString().trim();
            draftPropCount = response.get("count_draft").toString().trim();
            requestedPropCount = response.get("count_request").toString().trim();
            expiredPropCount = response.get("count_expiry").toString().trim();

            action_panel.setNotification(activePropCount, 0);
            action_panel.setNotification(inactivePropCount, 1);
            action_panel.setNotification(draftPropCount, 2);
            action_panel.setNotification(requestedPropCount, 3);
            action_panel.setNotification(expiredPropCount, 4);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDefaultFragment(String tag) {

        // Builds the fragment from the current field values, the same way every other reload does.
        replaceFragment(tag,listingType,sortOrder,subUserID,filterMap);
    }

    /**
     * The add order fixes tab positions 0 to 4, which the switch below and the badge indices in
     * setActionPanelNotification both rely on.
     */
    private void setupActionPanel() {
        configAHNavPanel(action_panel);
        activeAction = new AHBottomNavigationItem(R.string.active, R.drawable.ic_active, R.color.colorAccent);
        inactiveAction = new AHBottomNavigationItem(R.string.inactive, R.drawable.ic_inactive, R.color.colorAccent);
        draftAction = new AHBottomNavigationItem(R.string.draft, R.drawable.ic_draft, R.color.colorAccent);
        requestedAction = new AHBottomNavigationItem(R.string.requested, R.drawable.ic_responses, R.color.colorAccent);
        expireAction = new AHBottomNavigationItem(R.string.expired, R.drawable.ic_close, R.color.colorAccent);

        action_panel.addItem(activeAction);
        action_panel.addItem(inactiveAction);
        action_panel.addItem(draftAction);
        action_panel.addItem(requestedAction);
        action_panel.addItem(expireAction);
         action_panel.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
             @Override
             public boolean onTabSelected(int position, boolean wasSelected) {
                 // listingType and fragmentTag get the same word; replaceFragment then picks the
                 // fragment class from fragmentTag.
                 switch (position) {
                     case 0:
                         listingType = "Active";
                         fragmentTag = "Active";
                         fragment = new ActivePropertyListingDashFragment();
                         break;
                     case 1:
                         listingType = "Inactive";
                         fragmentTag = "Inactive";
                         fragment = new InActivePropertyListingDashFragment();
                         break;
                     case 2:
                         listingType = "Draft";
                         fragmentTag = "Draft";
                         fragment = new DraftPropertyListingDashFragment();
                         break;
                     case 3:
                         listingType = "Request";
                         fragmentTag = "Request";
                         fragment = new RequestedPropertyListingDashFragment();
                         break;
                     case 4:
                         listingType = "Expiry";
                         fragmentTag = "Expiry";
                         fragment = new ExpiredPropertyListingDashFragment();
                 }
                 // filters taken over from a matching-property intent apply only to the first listing
                 if(matchingPropJObject != null) {
                     matchingPropJObject = null;
                     filterMap.clear();
                 }
                 replaceFragment(fragmentTag,listingType,sortOrder,subUserID,filterMap);
                 return true;
             }
         });


    }

    /**
     * Called for every reload. It refreshes the badges from the session, picks the fragment class
     * from fragName ignoring case, passes the four values as arguments and swaps it into
     * frameLayout under fragName as tag. A new instance is made each time, so the list reloads
     * with the current values. No back-stack entry is added, so Back does not step through earlier
     * views.
     */
    public void replaceFragment(String fragName,String listingType,String sortOrder,String subUserID, HashMap<String, String> filterMap) {
        setActionPanelNotification();
        if(fragName.equalsIgnoreCase("active")) {
            fragment = new ActivePropertyListingDashFragment();
        }else if(fragName.equalsIgnoreCase("inactive")) {
            fragment = new InActivePropertyListingDashFragment();
        }else if(fragName.equalsIgnoreCase("draft")) {
            fragment = new DraftPropertyListingDashFragment();
        }else if(fragName.equalsIgnoreCase("request")) {
            fragment = new RequestedPropertyListingDashFragment();
        }else if(fragName.equalsIgnoreCase("expiry")) {
            fragment = new ExpiredPropertyListingDashFragment();
        }
        Timber.d("sortOrder: "+sortOrder);
        Timber.d("fragment: "+fragment.toString());
        Bundle bundle=new Bundle();
        bundle.putString("listingType", listingType);
        bundle.putString("sortOrder", sortOrder);
        bundle.putString("subUserID", subUserID);
        bundle.putSerializable("filterMap",filterMap);
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout,fragment , fragName);
        // commit schedules the swap rather than running it at once.
        fragmentTransaction.commit();
    }

    /**
     * Tabs are filter at 0, sort at 1 and sub-user at 2. The sub-user tab is added only when the
     * base class holds a non-empty subUserList, so position 2 exists only then.
     */
    private void setupFilterPanel() {
        configAHNavPanel(ah_bottom_nav,R.color.grey_200, -1);
        filterAction = new AHBottomNavigationItem(R.string.filter_action, R.drawable.ic_filter, R.color.colorAccent);
        sortAction = new AHBottomNavigationItem(R.string.sort_by_action, R.drawable.ic_sort_by, R.color.colorAccent);
        subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);
        ah_bottom_nav.addItem(filterAction);
        ah_bottom_nav.addItem(sortAction);
        if (subUserList != null && subUserList.size() > 0)
            ah_bottom_nav.addItem(subUserAction);
        ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                           // The chosen filters come back in onActivityResult under
                           // GET_FILTER_REQUEST.
                           Intent intent = new Intent(mContext, DashFilterMyPropertyPosterActivity.class);
                           startActivityForResult(intent, GET_FILTER_REQUEST);
                        break;
                    case 1:
                        showSortBottomSheet();
                        break;
                    case 2:
                        showSubUserBottomSheet();
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Builds the sort sheet once. Picking an option shows its lower-cased label as the badge at
     * index 1, closes the sheet, maps the label to sortOrder and reloads. For example "Price Low
     * to High" becomes "price low to high", which gives price_asc. A label matching none of the
     * four keeps the old sortOrder but still reloads.
     */
    private void initSortBottomSheet() {
        sortBottomSheetDialog = new BottomSheetDialog(mContext);
        sortBottomSheetView = getLayoutInflater().inflate(R.layout.frag_dash_prop_bottom_sheet_sort, null);
        sortBottomSheetDialog.setContentView(sortBottomSheetView);
        sort_radio_group = sortBottomSheetView.findViewById(R.id.sort_radio_group);

        sort_radio_group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                RadioButton radio_btn = group.findViewById(checkedId);
                // Acts only for the button that became checked.
                if (radio_btn.isChecked()) {
                    String selectedOption = radio_btn.getText().toString().toLowerCase();
                    ah_bottom_nav.setNotification(selectedOption, 1);
                    sortBottomSheetDialog.cancel();
                    if(selectedOption.equalsIgnoreCase("newest listing"))
                        sortOrder = "date_desc";
                    else if(selectedOption.equalsIgnoreCase("oldest listing"))
                        sortOrder = "date_asc";
                    else if(selectedOption.equalsIgnoreCase("price high to low"))
                        sortOrder = "price_desc";
                    else if(selectedOption.equalsIgnoreCase("price low to high"))
                        sortOrder = "price_asc";

                    replaceFragment(fragmentTag,listingType,sortOrder,subUserID,filterMap);
                }
            }
        });
    }

    private void showSortBottomSheet() {
        sortBottomSheetDialog.show();
    }

    /**
     * Builds the sub-user sheet once: it wires the reset control, then fills the list.
     */
    private void initSubUserBottomSheet() {
        subUserBottomSheetDialog = new BottomSheetDialog(mContext);
        subUserBottomSheetView = getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort, null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);

        reset_sub_user = subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view = subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);
        resetSubUserList();
        setSubUserListing();

    }

    /**
     * Fills the list only when dbSubUser and a non-empty subUserList exist. It puts a "Self" entry
     * with id "self", taken from loginUser, at the front. The check on index 0 keeps a second Self
     * entry out when reset calls this again. The adapter gets this activity as its click callback.
     */
    private void setSubUserListing() {
        if(dbSubUser != null && subUserList !=null && subUserList.size()>0) {
            SubUserModel self = new SubUserModel("self","Self",loginUser.getEmail(),"Active",loginUser.getMobile());
            if(!"self".equals(subUserList.get(0).getUserID()))
                subUserList.add(0,self);
            dashboardSubUserAdapter = new DashboardSubUserAdapter(mContext, R.layout.recycler_item_dash_sub_user_list, subUserList,this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            sub_user_recycler_view.setFocusable(false);
            sub_user_recycler_view.setLayoutManager(mLayoutManager);
            sub_user_recycler_view.setItemAnimator(new DefaultItemAnimator());
            sub_user_recycler_view.setAdapter(dashboardSubUserAdapter);
            dashboardSubUserAdapter.notifyDataSetChanged();
        }
    }
    private void showSubUserBottomSheet() {
        subUserBottomSheetDialog.show();
    }

    /**
     * Stores the picked id, which is "self" for the Self entry, shows the first name as the badge
     * at index 2, closes the sheet and reloads with that id.
     */
    @Override
    public void onSubUserTabClick(SubUserModel subUserModel) {
        subUserID = subUserModel.getUserID();
        ah_bottom_nav.setNotification(subUserModel.getUserFirstName(), 2);
        subUserBottomSheetDialog.cancel();
        replaceFragment(fragmentTag,listingType,sortOrder,subUserID,filterMap);
    }
    /**
     * On reset it clears and rebuilds the list, deselects every filter-panel tab with -1, clears
     * the sub-user badge and empties subUserID before reloading.
     */
    private void resetSubUserList() {
        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();
                setSubUserListing();
                ah_bottom_nav.setCurrentItem(-1);
                ah_bottom_nav.setNotification("", 2);
                subUserID = "";
                replaceFragment(fragmentTag,listingType,sortOrder,subUserID,filterMap);
            }
        });
    }

    /**
     * Stops the spinner at once, since the reload happens through a fresh fragment rather than
     * here. Filters and the filter badge are cleared; sort order and sub-user are kept.
     */
    @Override
    public void refreshActivity(final SwipeRefreshLayout swipeToRefresh) {
        swipeToRefresh.setColorSchemeResources(R.color.colorAccent);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
                overridePendingTransition(0, 0);
                if(filterMap.size() > 0) {
                    filterMap.clear();
                    ah_bottom_nav.setNotification("",0);
                }

                setActionPanelNotification();
                replaceFragment(fragmentTag,listingType,sortOrder,subUserID,filterMap);

            }

        });
    }
    /**
     * The sub-user toolbar item is hidden here because sub-users are picked from the bottom panel.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_dashboard_home, menu);
        MenuItem sub_user_item = menu.findItem(R.id.tBar_sub_user);
        sub_user_item.setVisible(false);
        return true;
    }
    /**
     * Only the dashboard-home item does anything, yet true is returned for every item, so none is
     * passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tBar_dash_home) {
            Intent change_activity = new Intent(mContext, DashboardActivity.class);
            startActivity(change_activity);
        }
        return true;
    }
    /**
     * Fetches filter option data with the login headers. On response_code "200" the whole body
     * goes into the session. Otherwise it shows response_desc if present or a generic message, and
     * unparsable bodies show an invalid-response message.
     */
    private void getPropertyFilterData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,"https://www.listings.example/apis/v1/poster_dashboard/properties_filter_data",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("filter_data"+response);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    if(responseCode.equals("200")) {
                        sessionManager.setSessionDashPropFilterData(response);
                        Timber.d("session filter: "+sessionManager.getSessionFilterOption());
                    }else if(jsonObject.has("response_desc")) {
                        String errorMsgString = jsonObject.get("response_desc").toString().trim();
                        showErrorDialog(errorMsgString);
                    }else
                        showErrorDialog("Server is not responding.Please try again");
                } catch(JSONException e){
                    showErrorDialog("Invalid Response.Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Timber.d("filter_data_param-"+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // 10000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 10 s.
        // Caching is off so each launch asks the server again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(mContext).addToRequestQueue(stringRequest);
    }
    /**
     * Replaces filterMap whole with the filter screen's result. matchingPropJObject is set to null
     * so the next tab change keeps these filters instead of clearing them. A single space gives a
     * text-free badge on the filter tab while filters are set; an empty string clears it, as in
     * the refresh and reset paths.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_FILTER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                filterMap = (HashMap<String, String>) data.getSerializableExtra("filterMap");
                matchingPropJObject = null;
                if (filterMap.size() > 0)
                    ah_bottom_nav.setNotification(" ", 0);
                else
                    ah_bottom_nav.setNotification("", 0);
                Timber.d("filter_map_applied" + filterMap);
                replaceFragment(fragmentTag,listingType,sortOrder,subUserID,filterMap);
            }
        }
    }

}
