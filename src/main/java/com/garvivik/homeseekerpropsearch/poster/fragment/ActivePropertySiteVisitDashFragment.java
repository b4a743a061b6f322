/*
 * Shows the poster's active properties as a paged list, where each row can open that property's
 * site visits, with an optional filter by sub-user. Every full load goes through getObjectList,
 * which clears the list, bumps listGeneration and posts for page 0. Its response fills
 * rvJObjectList and arms a bottom-reached listener that requests each next page through
 * getObjectPagination. Picking a sub-user or pressing reset in the bottom sheet changes subUserID
 * and starts a fresh load. pageCount, listGeneration and subUserID are shared by every request, so
 * each new load resets them through resetRecyclerViews before any new pages are appended.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardActivePropertyAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardSubUserAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.DashObjectSiteVisitListingPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
import com.garvivik.homeseekerpropsearch.poster.core.ViewSiteVisitsListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as the row-click listener for the property adapter and the pick listener for the sub-user
 * adapter, since both adapters are given this instance.
 */
public class ActivePropertySiteVisitDashFragment  extends BaseFragment implements ViewSiteVisitsListInterface,
SubUserActionInterface {

    private static final String TAG = "ActivePropertySiteVisitDashFragment";
    /**
     * Backing list handed to the adapter; first-page results are appended here, and it is emptied
     * on every reset.
     */
    List<JSONObject> rvJObjectList = new ArrayList<JSONObject>();
    DashboardActivePropertyAdapter dashboardActivePropertyAdapter;
    LinearLayoutManager mLayoutManager;

    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.ah_bottom_nav)
    AHBottomNavigation ah_bottom_nav;
    TextView reset_sub_user;
    AHBottomNavigationItem subUserAction;
    RecyclerView sub_user_recycler_view ;
    BottomSheetDialog subUserBottomSheetDialog;
    View subUserBottomSheetView;
    /**
     * Empty at start and after a reset; otherwise holds the picked sub-user's id, and it is sent
     * as is in every request.
     */
    String subUserID = "";
    DashboardSubUserAdapter dashboardSubUserAdapter ;
    /**
     * Zero-based page index; the request offset is pageCount times RESULT_LIMIT, so page 2 gives
     * limit_from 20.
     */
    int pageCount = 0;
    /**
     * Bumped on each reset; a pagination request remembers the value it started with and drops its
     * result if a reset happened in between.
     */
    int listGeneration = 0;
    final String RESULT_LIMIT = "10";
    boolean stopScroll = false;
    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_active_property_site_visit_dash_layout;
    }

    @Override
    public void onActivityCreated(
            @Nullable
                    Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads page 0 before the filter panel and sheet exist; the sheet is only shown from a tab
        // tap, which comes after initSubUserBottomSheet has built it.
        getObjectList(subUserID);
        setupFilterPanel();
        initSubUserBottomSheet();
    }

    private void getObjectList(final String subUserID) {
        // Clears old rows and the offset first, so the new first page starts from limit_from 0 and
        // is not appended to the previous filter's rows.
        resetRecyclerViews();
        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest strReq= new StringRequest(Request.Method.POST,"https://www.propertyportal.example/apis/v1/poster_property_visit/active_properties", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_active_property_-=>"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Compared as trimmed text, so either a numeric 200 or the string "200" counts
                    // as success.
                    if(jsonObject.get("response_code").toString().trim().equals("200")) {
                        /* xxxxxx Success response xxxxxx */
                        JSONObject data = jsonObject.getJSONObject("data");
                        getJsonResonse(data);
                    } else if(jsonObject.has("response_desc")){

                        showErrorDialog(jsonObject.get("response_desc").toString().trim());

                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {

                    // Reached when the body is not JSON or lacks response_code, or when a success
                    // reply has no data object.
                    showErrorDialog("Invalid Response.Please try again");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Hides the loading shimmer on network failure too, so it does not stay on screen.
                shimmer_listing.setVisibility(View.GONE);
                showVolleyErrorResponse(volleyError);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("subUserID",subUserID);
                // Offset equals pageCount times 10; right after resetRecyclerViews this is 0.
                param.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_active_property__param-"+param);
                return param;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getLoginRequestHeader();
            }
        };

        // Uses a 10 second timeout with Volley's default retry count and backoff; caching is
        // turned off, so each load asks the server again.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        strReq.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(strReq);
    }

    private void getJsonResonse(JSONObject data) {
        // A data object without properties leaves the list and the empty view untouched.
        if(data.has("properties")){
            try {
                JSONArray response = data.getJSONArray("properties");
                if(response.length()>0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        rvJObjectList.add(jsonObject);
                    }
                    // The adapter and layout manager are rebuilt on each first-page load around
                    // the same rvJObjectList.
                    dashboardActivePropertyAdapter = new DashboardActivePropertyAdapter(getContext(),
                            R.layout.recycler_item_dash_active_object_list_match_parent, rvJObjectList, this);
                    mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardActivePropertyAdapter);
                    dashboardActivePropertyAdapter.notifyItemInserted(rvJObjectList.size()-1);
                    // Each time the user reaches the last row, the page index goes up by one and
                    // the next page is requested with the current subUserID.
                    dashboardActivePropertyAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                        @Override
                        public void onBottomReached(int position) {
                            pageCount+=1;
                            performPagination();
                        }
                    });
                }else if(pageCount==0){
                    no_property_wrapper.setVisibility(View.VISIBLE);
                }else{
                    no_property_wrapper.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void performPagination() {
        getObjectPagination(subUserID);
    }

    private void getObjectPagination(final String subUserID) {
        // Captures the generation, so a reply that arrives after a sub-user change or reset is
        // ignored instead of being mixed into the new list.
        final int requestGeneration = listGeneration;
        StringRequest strReq= new StringRequest(Request.Method.POST,"https://www.propertyportal.example/apis/v1/poster_property_visit/active_properties", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Timber.d("poster_active_property__pagination-=>"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if(jsonObject.get("response_code").toString().trim().equals("200")) {
                        /* xxxxxx Success response xxxxxx */
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray response = data.getJSONArray("properties");
                        // An empty page adds nothing, but pageCount stays advanced.
                        if(response.length()>0 && requestGeneration == listGeneration) {
                            List<JSONObject> tempJobject = new ArrayList<JSONObject>();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) response.get(i);
                                tempJobject.add(jsonObject1);
                            }
                            // Later pages go in through the adapter's addJObject rather than
                            // through rvJObjectList directly.
                            dashboardActivePropertyAdapter.addJObject(tempJobject);
                        }
                    } else if(jsonObject.has("response_desc")){

                        showErrorDialog(jsonObject.get("response_desc").toString().trim());

                    } else {
                        showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {

                    showErrorDialog("Invalid Response.Please try again");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // No shimmer is shown for later pages, so only the error is reported.
                showVolleyErrorResponse(volleyError);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("subUserID",subUserID);
                // Same offset rule as the first page, e.g. after two bottom-reached events
                // pageCount is 2 and limit_from is "20".
                param.put("limit_from", String.valueOf(pageCount * Integer.parseInt(RESULT_LIMIT)));
                Timber.d("poster_active_property__pagination_param-"+param);
                return param;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getLoginRequestHeader();
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        strReq.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(strReq);

    }

    /**
     * Zeroes the offset, invalidates in-flight pages through listGeneration, and empties the
     * shared list, notifying the current adapter when one exists.
     */
    private void resetRecyclerViews() {
        pageCount = 0;
        listGeneration++;
        rvJObjectList.clear();
        if (dashboardActivePropertyAdapter != null) {
            dashboardActivePropertyAdapter.notifyDataSetChanged();
        }
        listing_recycler_view.removeAllViews();
    }

    private void setupFilterPanel() {
        // The filter tab is only added when sub-users exist; otherwise the bottom bar gets no item
        // and the sheet cannot be opened.
        if(subUserList!=null && subUserList.size()>0) {
            configAHNavPanel(ah_bottom_nav, R.color.grey_200, Color.WHITE);
            subUserAction = new AHBottomNavigationItem(R.string.sub_user_action, R.drawable.ic_user_dark, R.color.colorAccent);
            ah_bottom_nav.addItem(subUserAction);
            ah_bottom_nav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public boolean onTabSelected(int position, boolean wasSelected) {
                    // Position 0 is the single sub-user item added above.
                    if (position == 0) {
                        showSubUserBottomSheet();
                    }
                    return true;
                }
            });
        }
    }

    private void initSubUserBottomSheet() {
        // The sheet is built once and reused; resetSubUserList runs after reset_sub_user is looked
        // up, because it attaches the click listener to that view.
        subUserBottomSheetDialog = new BottomSheetDialog(getContext());
        subUserBottomSheetView  = getLayoutInflater().inflate(R.layout.dash_sub_user_bottom_sheet_sort,null);
        subUserBottomSheetDialog.setContentView(subUserBottomSheetView);
        reset_sub_user = (TextView) subUserBottomSheetView.findViewById(R.id.reset_sub_user);
        sub_user_recycler_view = (RecyclerView) subUserBottomSheetView.findViewById(R.id.sub_user_recycler_view);
        resetSubUserList();
        setSubUserListing();
    }

    private void setSubUserListing() {
        if(dbSubUser!=null) {
            List<SubUserModel> listFromDb = dbSubUser.getAllSubUser();
            if(listFromDb!=null && listFromDb.size()>0){
                // A "self" entry is put first so the poster can pick themselves; its id "self"
                // then becomes subUserID, and its email and mobile come from loginUser.
                listFromDb.add(0,new SubUserModel("self","Self",loginUser.getEmail(),"Active",loginUser.getMobile()));
                dashboardSubUserAdapter = new DashboardSubUserAdapter(getContext(), R.layout.recycler_item_dash_sub_user_list, listFromDb,this);
                LinearLayoutManager subUserLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                sub_user_recycler_view.setFocusable(false);
                sub_user_recycler_view.setLayoutManager(subUserLayoutManager);
                sub_user_recycler_view.setItemAnimator(new DefaultItemAnimator());
                sub_user_recycler_view.setAdapter(dashboardSubUserAdapter);
                dashboardSubUserAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showSubUserBottomSheet() {
        subUserBottomSheetDialog.show();
    }

    @Override
    public void onSubUserTabClick(SubUserModel model) {
        // The picked id replaces the filter, and its first name appears as a badge on tab 0 before
        // the list reloads from page 0.
        subUserID = model.getUserID();
        ah_bottom_nav.setNotification(model.getUserFirstName(), 0);
        subUserBottomSheetDialog.cancel();
        getObjectList(subUserID);
    }
    private void resetSubUserList() {
        reset_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset rebuilds the sub-user list, clears the tab selection and badge, and
                // reloads with an empty subUserID.
                sub_user_recycler_view.removeAllViews();
                subUserBottomSheetDialog.cancel();
                setSubUserListing();
                ah_bottom_nav.setCurrentItem(AHBottomNavigation.CURRENT_ITEM_NONE);
                ah_bottom_nav.setNotification("", 0);
                subUserID = "";
                getObjectList(subUserID);
            }
        });
    }

    @Override
    public void viewSiteVisitsClick(String[] data) {
        // Only an empty array is skipped; indices 0 to 4 are read, so callers pass at least five
        // values in this order.
        if(data.length>0){
            String objectID = data[0];
            String objectInfo = data[1];
            String siteVisitFor = data[2];
            String objectLoc = data[3];
            String objectKey = data[4];
            Intent intent  = new Intent(getContext(), DashObjectSiteVisitListingPosterActivity.class);
            intent.putExtra("SITE_VISIT_FOR",siteVisitFor);
            intent.putExtra("OBJECT_ID",objectID);
            intent.putExtra("OBJECT_INFO",objectInfo);
            // The type is fixed to Property for every row of this list.
            intent.putExtra("OBJECT_TYPE","Property");
            intent.putExtra("OBJECT_LOC",objectLoc);
            intent.putExtra("OBJECT_KEY",objectKey);
            startActivity(intent);
        }
    }

}
