/*
 * Loads the plan entries of one campaign and lists them. onActivityCreated takes "camp_id" from
 * the arguments, and getPlanList posts it through the app's Volley queue while a shimmer
 * placeholder shows. A "200" reply passes its "data" object to getJsonResonse. That method reads
 * the "camp_data" array into rvJObjectList and binds a new DashboardPlanCampaignAdapter, or shows
 * the empty-state wrapper with its own label and icon when the array has no entries. Error codes
 * and unparsable bodies end in an error dialog.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardPlanCampaignAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanCampaignDetailsDashFragment extends BaseFragment {

    /**
     * A new instance is created on each non-empty response.
     */
    DashboardPlanCampaignAdapter dashboardPlanCampaignAdapter;
    String campID = "";
    /**
     * The same list instance is used for the fragment's lifetime; each load clears and refills it
     * before the adapter is built.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    /**
     * Created anew alongside the adapter, vertical and not reversed.
     */
    LinearLayoutManager mLayoutManager;

    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.no_listing_icon)
    ImageView no_listing_icon;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_campaign_details_common_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs a "camp_id" argument, which is sent as the only request parameter.
        campID = getArguments().getString("camp_id");
        getPlanList(campID);
    }

    private void getPlanList(String campID) {

        // Stays visible until one of the two listeners below hides it.
        shimmer_listing.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_campaign/plan_detail", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                shimmer_listing.setVisibility(View.GONE);
                try {

                    JSONObject jResponse = new JSONObject(response);
                    // Trimmed string comparison, so numeric and string codes of 200 are treated
                    // alike.
                    if (jResponse.get("response_code").toString().trim().equals("200")) {
                        JSONObject jsonObject = jResponse.getJSONObject("data");
                        getJsonResonse(jsonObject);
                    } else {
                        // Falls back to a fixed message only when the server gives no
                        // "response_desc".
                        if (jResponse.has("response_desc"))
                            showErrorDialog(jResponse.get("response_desc").toString().trim());
                        else
                            showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    // Covers bodies that are not JSON and replies missing "response_code" or
                    // "data".
                    showErrorDialog("Invalid Response.Please try again");
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_listing.setVisibility(View.GONE);
                // Reached for connection errors, timeouts after the retry, and non-success HTTP
                // statuses.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<>();
                // Uses the method parameter, which Volley reads through getParams when it builds
                // the body.
                stringStringMap.put("camp_id", campID);
                return stringStringMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // 10000 ms per attempt; with Volley's defaults, the single retry gets 20000 ms.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Each request goes to the network, bypassing Volley's cache.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    private void getJsonResonse(JSONObject jResponse) {

        // A reply without "camp_data" leaves every view untouched.
        if (jResponse.has("camp_data")) {

            try {
                JSONArray jsonArray = jResponse.getJSONArray("camp_data");
                if (jsonArray.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    rvJObjectList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo;
                        // Elements must be JSON objects, or the cast fails.
                        jo = (JSONObject) jsonArray.get(i);
                        // rvJObjectList is cleared first, so repeated loads do not accumulate
                        // entries.
                        rvJObjectList.add(jo);
                    }
                    dashboardPlanCampaignAdapter = new DashboardPlanCampaignAdapter(getContext(), R.layout.recycler_item_plan_campaign, rvJObjectList);
                    // getActivity() is dereferenced here with no attached check, so this path
                    // relies on the fragment still being attached when the reply arrives.
                    mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
                    listing_recycler_view.setFocusable(false);
                    // Declares that adapter changes do not alter the RecyclerView's own size.
                    listing_recycler_view.setHasFixedSize(true);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashboardPlanCampaignAdapter);
                    dashboardPlanCampaignAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                } else {
                    no_property_wrapper.setVisibility(View.VISIBLE);
                    // The empty-state text and icon differ from the inventory screen, although
                    // both use the same layout.
                    no_listing_label.setText("No plans for you yet.");
                    no_listing_icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_start_outline));

                }
            } catch (JSONException e) {
                // Parse errors are only printed to the stack trace; no dialog is shown.
                e.printStackTrace();
            }
        }

    }
}
